/*
 * Defines the table options compared for MySQL, pairing each keyword with a check on the matching
 * DbTable field; COLLATE, for instance, reads tableCollation.
 */
package xin.zznzzn.magic.db.enums;

/**
 * mysql 表更新字段列表
 */
public class MysqlTableModifyField {

    public static final ModifyTableField ENGINE = new ModifyTableField("ENGINE",ModifyTableField.getCheckByFieldName("engine"));
    public static final ModifyTableField CHARACTER = new ModifyTableField("CHARACTER SET",ModifyTableField.getCheckByFieldName("characterSetName"));
    public static final ModifyTableField COLLATE = new ModifyTableField("COLLATE",ModifyTableField.getCheckByFieldName("tableCollation"));

};
