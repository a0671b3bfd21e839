/*
 * Extends Hutool's StrUtil so all its static helpers are reachable here, and adds humpToLine as a
 * camel-to-underscore alias.
 */
package xin.zznzzn.utils;

import cn.hutool.core.util.StrUtil;

/**
 * 字符串工具类, hutool的StrUtil加上驼峰转下划线
 */
public class StrUtils extends StrUtil {

    /**
     * 驼峰转下划线, 比如 tableName 转为 table_name
     */
    public static String humpToLine(String str) {
        return toUnderlineCase(str);
    }
}
