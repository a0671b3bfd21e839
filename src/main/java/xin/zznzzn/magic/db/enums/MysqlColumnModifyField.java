/*
 * Defines the column attributes compared when deciding whether a MySQL column differs, one
 * constant per checked DbTableColumn field. Each check reads its field by name through reflection.
 */
package xin.zznzzn.magic.db.enums;

/**
 * mysql 字段修改
 */
public class MysqlColumnModifyField {

    /**
     * Comparing columnType also covers dataType, length and scale, because DbTableColumn rebuilds
     * it from them.
     */
    public static final ModifyColumnField COLUMNTYPE = new ModifyColumnField(ModifyColumnField.getCheckByFieldName("columnType"));
    public static final ModifyColumnField ISNULLABLE = new ModifyColumnField(ModifyColumnField.getCheckByFieldName("isNullable"));
    public static final ModifyColumnField COLUMNDEFAULT = new ModifyColumnField(ModifyColumnField.getCheckByFieldName("columnDefault"));
    public static final ModifyColumnField CHARACTERSETNAME = new ModifyColumnField(ModifyColumnField.getCheckByFieldName("characterSetName"));
    public static final ModifyColumnField COLLATIONNAME = new ModifyColumnField(ModifyColumnField.getCheckByFieldName("collationName"));
    public static final ModifyColumnField COLUMNCOMMENT = new ModifyColumnField(ModifyColumnField.getCheckByFieldName("columnComment"));

};
