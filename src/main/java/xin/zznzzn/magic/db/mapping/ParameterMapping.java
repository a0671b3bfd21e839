/*
 * Lombok @Data bean describing one SQL parameter: its property name and its Java and JDBC types.
 */
package xin.zznzzn.magic.db.mapping;

import lombok.Data;
import org.apache.ibatis.type.JdbcType;

/**
 * SQL参数映射
 */
@Data
public class ParameterMapping {

    private Integer numericScale;

    private Class<?> javaType;

    private JdbcType jdbcType;

    /**
     * 字段名称
     */
    private String property;

}
