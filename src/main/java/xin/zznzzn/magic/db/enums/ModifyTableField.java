/*
 * Wraps a predicate over two table definitions together with the option keyword it concerns.
 * getCheckByFieldName builds a predicate that reads one named field reflectively from both tables
 * and tests null-safe equality, so true means unchanged.
 */
package xin.zznzzn.magic.db.enums;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;

import java.util.function.BiFunction;

import lombok.Data;
import xin.zznzzn.magic.db.dto.DbTable;

/**
 * 表修改字段列表
 */
@Data
public class ModifyTableField {

    private BiFunction<DbTable, DbTable, Boolean> check;
    /**
     * Option keyword such as "ENGINE" or "CHARACTER SET"; it is kept apart from the field name the
     * check reads.
     */
    private String attrName;

    public ModifyTableField(String attrName, BiFunction<DbTable, DbTable, Boolean> check) {
        this.attrName = attrName;
        this.check = check;
    }

    public static BiFunction<DbTable, DbTable, Boolean> getCheckByFieldName(String fieldName) {
        return (form, to) -> {
            Object formVal = ReflectUtil.getFieldValue(form, fieldName);
            Object toVal = ReflectUtil.getFieldValue(to, fieldName);
            return ObjectUtil.equals(formVal, toVal);
        };
    }

};
