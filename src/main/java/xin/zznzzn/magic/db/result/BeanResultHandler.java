/*
 * Maps the rows of a JDBC ResultSet into instances of a bean class. handleResult first indexes
 * column labels by position. Then, for every row, it creates an instance through the no-argument
 * constructor and fills each reflected field from a column. A field matches a label by exact name,
 * then by its humpToLine form in lower case, then in upper case. Values are read with the
 * registry's unknown type handler, and rows from every call gather in the one list that getList
 * returns.
 */
package xin.zznzzn.magic.db.result;

import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.SneakyThrows;
import xin.zznzzn.magic.db.type.TypeHandlerRegistry;
import xin.zznzzn.utils.StrUtils;

/**
 * 将结果集映射为Bean列表
 * @param <T>
 */
public class BeanResultHandler<T> implements ResultHandler {

    // 返回对象
    private final List<T> list = new ArrayList<>();
    // 结果类型
    private Class<T> type;

    /**
     * Maps each label to its 1-based column index and is rebuilt by each handleResult call;
     * getColumnName reads it, so it is valid only during or after that call.
     */
    private Map<String, Integer> columnMap;

    public BeanResultHandler(Class<T> type) {
        this.type = type;
    }

    @SneakyThrows
    @Override
    public void handleResult(ResultSet resultSet) {
        final Field[] fields = ReflectUtil.getFields(type);
        // 取列头
        final ResultSetMetaData metaData = resultSet.getMetaData();
        final int columnCount = metaData.getColumnCount();
        columnMap = new HashMap<>(columnCount);
        for (int i = 1; i <= columnCount; i++) {
            // When labels repeat, the last column's index wins.
            columnMap.put(metaData.getColumnLabel(i), i);
        }
        while (resultSet.next()) {
            final T instance = ReflectUtil.newInstance(type);
            for (Field field : fields) {
                Object val = null;
                // 判断是否需要查询
                String columnName = getColumnName(field.getName());
                if (StrUtil.isNotBlank(columnName)) {
                    final Integer columnIndex = columnMap.get(columnName);
                    // columnIndex is never null here, because getColumnName returns only keys
                    // already in columnMap.
                    val = TypeHandlerRegistry.INSTANCE.getUnknownTypeHandler().getResult(resultSet, columnIndex);
                }
                // A field with no matching column is set to null, replacing any value the
                // constructor gave it.
                ReflectUtil.setFieldValue(instance, field, val);
            }
            list.add(instance);
        }
    }

    /**
     * Returns the first of three label forms found in columnMap, or null. For field userName to
     * match a label USER_NAME, humpToLine must yield user_name in some letter case.
     */
    private String getColumnName(String fieldName) {
        if (columnMap.containsKey(fieldName)) {
            return fieldName;
        }
        //驼峰转下划线再转换为小写
        String columnName = StrUtils.humpToLine(fieldName);
        columnName = columnName.toLowerCase(Locale.ROOT);
        if (columnMap.containsKey(columnName)) {
            return columnName;
        }
        //驼峰转下划线再转换为大写
        columnName = StrUtils.humpToLine(fieldName);
        columnName = columnName.toUpperCase(Locale.ROOT);
        if (columnMap.containsKey(columnName)) {
            return columnName;
        }
        return null;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<T> getList() {
        return list;
    }
}
