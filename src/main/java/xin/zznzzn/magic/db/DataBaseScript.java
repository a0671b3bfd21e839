package xin.zznzzn.magic.db;

import java.util.Map;

import xin.zznzzn.magic.db.dto.DbTable;
import xin.zznzzn.magic.db.dto.DbTableColumn;

/**
 * ClassName: DataBaseScript
 * Package: xin.zznzzn.magic.db
 * Description: 数据库脚本接口
 */
public interface DataBaseScript {

    /**
     * 获取删除表脚本
     *
     * @param table 表对象
     */
    String getDropScript(DbTable table);

    /**
     * 获取创建表脚本
     *
     * @param table 表对象
     */
    String getCreateScript(DbTable table);

    /**
     * 获取修改字段的脚本
     *
     * @param table    表对象
     * @param toColumn 字段对象
     * @param param    发生变化的参数
     */
    String getModifyColumnScript(DbTable table, DbTableColumn toColumn, Map<String, String> param);

    /**
     * 获取删除字段的脚本
     *
     * @param dbTable  表对象
     * @param toColumn 字段对象
     */
    String getDropColumnScript(DbTable dbTable, DbTableColumn toColumn);

    /**
     * 获取新增字段的脚本
     *
     * @param dbTable  表对象
     * @param column 字段对象
     */
    String getAddColumnScript(DbTable dbTable, DbTableColumn column);

    /**
     * 获取修改字段的脚本
     *
     * @param dbTable        表对象
     * @param fromColDbTable 前端字段对象
     * @param toColDbTable   后台字段对象
     */
    String getModifyColumnScript(DbTable dbTable, DbTableColumn fromColDbTable, DbTableColumn toColDbTable);
}
