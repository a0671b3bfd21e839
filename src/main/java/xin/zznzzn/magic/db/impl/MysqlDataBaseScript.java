/*
 * Builds MySQL DDL text for a DbTable: create and drop table, and add, drop and modify column
 * statements. Every column clause comes from getColumnScript, and the create statement ends with
 * table options from getSetDbOption, where blank values fall back to defaults. The form/to
 * overload compares two columns through the ModifyColumnField checks held as static fields of
 * MysqlColumnModifyField, and returns a MODIFY statement only when some check fails.
 */
package xin.zznzzn.magic.db.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import xin.zznzzn.magic.db.DataBaseScript;
import xin.zznzzn.magic.db.dto.DbTable;
import xin.zznzzn.magic.db.dto.DbTableColumn;
import xin.zznzzn.magic.db.enums.ModifyColumnField;
import xin.zznzzn.magic.db.enums.MysqlColumnModifyField;

/**
 * 基于Mysql的DDL语句构建。
 */
public class MysqlDataBaseScript implements DataBaseScript {

    @Override
    public String getDropScript(DbTable dbTable) {
        return StrUtil.format("DROP TABLE `{}`;", dbTable.getTableName());
    }

    /**
     * 创建相同表
     * @param dbTable 表对象
     * @return ddl sql
     */
    @Override
    public String getCreateScript(DbTable dbTable) {
        Assert.notNull(dbTable, "DbTable is Null!");
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE `").append(dbTable.getTableName()).append("`");
        sb.append(" (\n");
        // Holds the last column flagged as primary, so when several columns are flagged only that
        // one goes into the PRIMARY KEY clause.
        DbTableColumn priKey = null;
        List<DbTableColumn> columns = dbTable.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            DbTableColumn column = columns.get(i);
            if (column.fieldIsPrimary()) {
                priKey = column;
            }
            String columnScript = this.getColumnScript(column);
            // 拼接字段脚本
            sb.append(columnScript);
            // Columns are comma-separated, and the last one also gets a comma only when a primary
            // key line follows. For columns a and b with b primary, the body is a, b, then PRIMARY
            // KEY (`b`) USING BTREE.
            if ((i + 1) != columns.size()) {
                sb.append(",\n");
            } else if ((i + 1) == columns.size() && priKey != null) {
                // 有主键，需要换行
                sb.append(",\n");
            }
        }
        if (priKey != null) {
            sb.append("PRIMARY KEY (`").append(priKey.getColumnName()).append("`) USING BTREE");
        }
        // The closing parenthesis is followed by the options; with all options blank this gives
        // ENGINE = InnoDB CHARACTER SET = utf8mb4 ... ROW_FORMAT = Compact.
        sb.append(" ) ").append(this.getSetDbOption(dbTable)).append(";");
        return sb.toString();
    }

    /**
     * 根据列对象，获取修改语句
     * @param dbTable 表对象
     * @param column  列对象
     * @param editFieldMap 需要修改的字段
     */
    @Override
    public String getModifyColumnScript(DbTable dbTable, DbTableColumn column, Map<String, String> editFieldMap) {
        // MODIFY COLUMN restates the full definition, so name, type, nullability, default and
        // comment all come from column.
        StringBuffer sb = new StringBuffer();
        sb.append("ALTER TABLE `").append(dbTable.getTableName()).append("`")
                .append(" MODIFY COLUMN ")
                .append(this.getColumnScript(column))
                .append(";");
        return sb.toString();
    }

    /**
     * 删除column脚本
     * @param dbTable 表对象
     * @param column  列对象
     * @return DROP 脚本
     */
    @Override
    public String getDropColumnScript(DbTable dbTable, DbTableColumn column) {
        StringBuffer sb = new StringBuffer();
        sb.append("ALTER TABLE `").append(dbTable.getTableName()).append("`")
                .append(" DROP COLUMN ")
                .append("`").append(column.getColumnName()).append("`")
                .append(";");
        return sb.toString();
    }

    @Override
    public String getAddColumnScript(DbTable dbTable, DbTableColumn column) {
        StringBuffer sb = new StringBuffer();
        sb.append("ALTER TABLE `").append(dbTable.getTableName()).append("`")
                .append(" ADD COLUMN ")
                .append(this.getColumnScript(column))
                .append(";");
        return sb.toString();
    }

    /**
     * 修改表列脚本
     * @param dbTable 源对象
     * @param form    源列对象
     * @param to      目标列对象
     * @return MODIFY 脚本
     */
    @Override
    public String getModifyColumnScript(DbTable dbTable, DbTableColumn form, DbTableColumn to) {
        // Any static field whose value is not a ModifyColumnField is passed over.
        Field[] fields = ReflectUtil.getFields(MysqlColumnModifyField.class);
        for (Field field : fields) {
            Object o = ReflectUtil.getStaticFieldValue(field);
            if (o instanceof ModifyColumnField) {
                ModifyColumnField columnField = (ModifyColumnField) o;
                // Every failing check yields the same statement, so the order in which fields are
                // reached does not change the result; the statement is built from form through the
                // Map overload.
                if (!columnField.getCheck().apply(form, to)) {
                    // 构建脚本
                    return this.getModifyColumnScript(dbTable, form, Collections.emptyMap());
                }
            }
        }
        // null means every check passed, so the caller has nothing to run.
        return null;
    }

    public String getSetDbOption(DbTable dbTable) {
        StringBuffer sb = new StringBuffer();
        // Blank values fall back to InnoDB, utf8mb4, utf8mb4_general_ci, an empty comment and
        // Compact.
        sb.append("ENGINE = ").append(this.getOptionValue(dbTable.getEngine(), "InnoDB")).append(" ");
        sb.append("CHARACTER SET = ").append(this.getOptionValue(dbTable.getCharacterSetName(), "utf8mb4")).append(" ");
        sb.append("COLLATE = ").append(this.getOptionValue(dbTable.getTableCollation(),"utf8mb4_general_ci")).append(" ");
        sb.append("COMMENT = '").append(this.getOptionValue(dbTable.getTableComment(),"")).append("' ");
        sb.append("ROW_FORMAT = ").append(this.getOptionValue(dbTable.getRowFormat(),"Compact"));
        return sb.toString();
    }

    /**
     * Gives a single column clause with no trailing comma; for example, column id of type
     * bigint(20), not nullable, with no default and no comment gives `id` bigint(20) NOT NULL
     * COMMENT ''.
     */
    public String getColumnScript(DbTableColumn column){
        StringBuffer sb = new StringBuffer();
        sb.append("`").append(column.getColumnName()).append("`").append(" ") // 字段名
                .append(column.getColumnType()).append(" ")                  // 字段类型
                .append(column.fieldCanNull() ? "NULL " : "NOT NULL ");      // 是否为NULL
        // 默认值
        if(StrUtil.isNotBlank(column.getColumnDefault())){
            // A blank default adds no DEFAULT clause; otherwise the value is wrapped in single
            // quotes, so even numeric defaults are written as quoted text.
            sb.append("DEFAULT ").append(StrUtil.format("'{}'",column.getColumnDefault())).append(" ");
        }
        // 注释
        sb.append("COMMENT ");
        // A blank comment still emits COMMENT '', so every clause ends the same way.
        if(StrUtil.isBlank(column.getColumnComment())){
            sb.append("''");
        } else {
            sb.append(StrUtil.format("'{}'",column.getColumnComment()));
        }
        return sb.toString();
    }

    /**
     * 获取选项值，为空时取默认值
     */
    private String getOptionValue(String val,String defaultVal){
        return StrUtil.isBlank(val) ? defaultVal : val;
    }

    /**
     * 是否存在编辑的字段
     */
    private boolean checkEditField(String field, List<String> editField){
        // A null or empty list counts every field as edited; otherwise only the listed names
        // match.
        if(CollectionUtil.isEmpty(editField)){
            return true;
        }
        return editField.contains(field);
    }
}
