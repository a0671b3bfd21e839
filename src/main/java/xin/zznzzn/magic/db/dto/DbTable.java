package xin.zznzzn.magic.db.dto;

import java.util.List;

import lombok.Data;

/**
 * <p>
 * 数据库表
 * </p>
 */
@Data
public class DbTable {

    /**
     * 表名
     */
    private String tableName;
    /**
     * 存储引擎
     */
    private String engine;
    /**
     * 表备注
     */
    private String tableComment;
    /**
     * 表类型
     */
    private String tableType;
    /**
     * 版本
     */
    private Long version;
    /**
     * 行格式
     */
    private String rowFormat;
    /**
     * 自增值
     */
    private Long autoIncrement;
    /**
     * 字符集校对规则
     */
    private String tableCollation;
    /**
     * 字符编码
     */
    private String characterSetName;
    /**
     * 表字段
     */
    private List<DbTableColumn> columns;
}
