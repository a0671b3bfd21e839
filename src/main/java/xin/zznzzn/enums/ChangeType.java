/*
 * Kinds of change a diff item records: add, change or delete.
 */
package xin.zznzzn.enums;

/**
 * 变更类型
 */
public enum ChangeType {
    ADD,
    CHANGE,
    DELETE;
}
