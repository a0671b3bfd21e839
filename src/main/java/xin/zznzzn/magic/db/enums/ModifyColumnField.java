/*
 * Wraps a predicate that compares two column definitions and returns true when the checked aspect
 * is unchanged. getCheckByFieldName builds such a predicate for one named field.
 */
package xin.zznzzn.magic.db.enums;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;

import java.util.function.BiFunction;

import lombok.Data;
import xin.zznzzn.magic.db.dto.DbTableColumn;

/**
 * 字段修改字段列表
 */
@Data
public class ModifyColumnField {

    private BiFunction<DbTableColumn, DbTableColumn, Boolean> check;

    public ModifyColumnField(BiFunction<DbTableColumn, DbTableColumn, Boolean> check) {
        this.check = check;
    }

    /**
     * The field is read by reflection from both columns when the check runs, and the values are
     * compared with a null-safe equals, so two nulls count as equal.
     */
    public static BiFunction<DbTableColumn, DbTableColumn, Boolean> getCheckByFieldName(String fieldName) {
        return (form, to) -> {
            Object formVal = ReflectUtil.getFieldValue(form, fieldName);
            Object toVal = ReflectUtil.getFieldValue(to, fieldName);
            return ObjectUtil.equals(formVal, toVal);
        };
    }

};
