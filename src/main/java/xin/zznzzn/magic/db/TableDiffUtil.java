/*
 * Compares a source ("form") schema with a target ("to") schema and turns each difference into a
 * ChangeItem that carries a MySQL script built by MysqlDataBaseScript. databaseDiff loads every
 * table's columns from its DataBaseStructure, pairs tables by name and calls tableDiff once per
 * pair. tableDiff pairs columns by name in the same way. Names found only on the form side become
 * ADD items, names found only on the to side become DELETE items, and names on both sides become
 * CHANGE items when the modify script is not blank.
 */
package xin.zznzzn.magic.db;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xin.zznzzn.enums.ChangeType;
import xin.zznzzn.exception.BusinessException;
import xin.zznzzn.exception.CommonException;
import xin.zznzzn.magic.db.dto.ChangeItem;
import xin.zznzzn.magic.db.dto.DbTable;
import xin.zznzzn.magic.db.dto.DbTableColumn;
import xin.zznzzn.magic.db.enums.TargetType;
import xin.zznzzn.magic.db.impl.MysqlDataBaseScript;
import xin.zznzzn.magic.db.structure.DataBaseStructure;

/**
 * ClassName: TableDiffUtil
 * Package: xin.zznzzn.magic.db
 * Description: 表差异化对比工具类
 */
public class TableDiffUtil {

    /**
     * Every script in the result comes from this one MySQL generator.
     */
    DataBaseScript script = new MysqlDataBaseScript();

    /**
     * 对比两张表的差异
     *
     * @param formTable 前端表
     * @param toTable   后台表
     */
    public List<ChangeItem> tableDiff(DbTable formTable, DbTable toTable) {
        // One side may be null, and then the whole table is created or dropped; both null has
        // nothing to compare.
        if (formTable == null && toTable == null) {
            throw new BusinessException("对比对象不存在！");
        }
        ChangeItem changeItem = null;
        // A table missing on the form side is dropped from the to side as a single item.
        if (formTable == null) {
            changeItem = new ChangeItem(TargetType.TABLE, ChangeType.DELETE);
            changeItem.setScript(script.getDropScript(toTable));
            return Collections.singletonList(changeItem);
        }
        // A table missing on the to side is created from the form definition as a single item.
        if (toTable == null) {
            changeItem = new ChangeItem(TargetType.TABLE, ChangeType.ADD);
            changeItem.setScript(script.getCreateScript(formTable));
            return Collections.singletonList(changeItem);
        }
        // 遍历子元素

        // 1，遍历前端字段，检查数据库是否存在
        List<ChangeItem> res = new ArrayList<>();
        // Columns are keyed by name; if two columns share a name, the later one overwrites the
        // earlier.
        Map<String, DbTableColumn> toColumnMap = new HashMap<>(toTable.getColumns().size());
        toTable.getColumns().forEach(item -> {
            toColumnMap.put(item.getColumnName(), item);
        });
        for (DbTableColumn formColumn : formTable.getColumns()) {
            DbTableColumn toColumn = toColumnMap.get(formColumn.getColumnName());
            if (toColumn == null) {
                ChangeItem item = new ChangeItem(TargetType.COLUMN, ChangeType.ADD);
                item.setScript(script.getAddColumnScript(toTable, formColumn));
                res.add(item);
            } else {
                // The generator compares the two columns, and a blank result means they match, so
                // no item is added.
                String modifyColumnScript = script.getModifyColumnScript(toTable, formColumn, toColumn);
                if (StrUtil.isNotBlank(modifyColumnScript)) {
                    ChangeItem item = new ChangeItem(TargetType.COLUMN, ChangeType.CHANGE);
                    item.setScript(modifyColumnScript);
                    res.add(item);
                }
                // Matched names are removed, so only to-side columns with no form-side counterpart
                // remain for the delete pass.
                toColumnMap.remove(toColumn.getColumnName());
            }
        }
        // 2，遍历剩余字段，判断删除
        for (String columnName : toColumnMap.keySet()) {
            ChangeItem item = new ChangeItem(TargetType.COLUMN, ChangeType.DELETE);
            item.setScript(script.getDropColumnScript(toTable, toColumnMap.get(columnName)));
            res.add(item);
        }

        // Adds and changes follow the form column order, and all deletes come after them.
        return res;
    }

    /**
     * 对比两个数据库之间的差异
     *
     * @param form 前端数据库
     * @param to   后台数据库
     */
    public List<ChangeItem> databaseDiff(DataBaseStructure form, DataBaseStructure to) {
        // Fails when either structure is null or empty under hutool's emptiness check.
        if (!ObjectUtil.isAllNotEmpty(form, to)) {
            throw new CommonException("Database is null!");
        }
        List<DbTable> formTables = form.getTables();
        List<DbTable> toTables = to.getTables();
        // Each table's column list is replaced with the columns its structure reports, before any
        // comparison.
        formTables.forEach(item -> item.setColumns(form.getTableColumns(item.getTableName())));
        toTables.forEach(item -> item.setColumns(to.getTableColumns(item.getTableName())));
        List<ChangeItem> res = new ArrayList<>();
        Map<String, DbTable> toTableMap = new HashMap<>(toTables.size());
        toTables.forEach(item -> {
            toTableMap.put(item.getTableName(), item);
        });
        // 1，遍历前端表，检查数据库表是否存在
        for (DbTable formTable : formTables) {
            DbTable toTable = toTableMap.get(formTable.getTableName());
            if (toTable != null) {
                // Removing matched names leaves only to-side tables with no form-side counterpart
                // for the drop pass; an unmatched form table reaches tableDiff with a null toTable
                // and is created.
                toTableMap.remove(formTable.getTableName());
            }
            List<ChangeItem> changeItems = tableDiff(formTable, toTable);
            res.addAll(changeItems);
        }
        // 2, 遍历剩余的表，执行删除操作
        for (String tableName : toTableMap.keySet()) {
            // Passing null as the form side makes tableDiff return a single DROP item.
            List<ChangeItem> changeItems = tableDiff(null, toTableMap.get(tableName));
            res.addAll(changeItems);
        }
        return res;
    }
}
