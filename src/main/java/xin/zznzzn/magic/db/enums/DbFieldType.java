/*
 * Lists the column field types as bare constants with no attached data.
 */
package xin.zznzzn.magic.db.enums;

/**
 * 表字段类型
 */
public enum DbFieldType {

    TEXT,
    LONGTEXT,
    BOOLEAN,
    DECIMAL,
    MONEY,
    DATE,
    DATETIME,

};
