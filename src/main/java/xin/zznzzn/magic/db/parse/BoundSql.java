/*
 * Holds one parsed statement: the source text with #{} tokens, the ?-placeholder text added
 * afterwards through setSql, the parameter mappings in the order of the ? marks, and the map of
 * values by name.
 */
package xin.zznzzn.magic.db.parse;

import java.util.List;
import java.util.Map;

import lombok.Data;
import xin.zznzzn.magic.db.mapping.ParameterMapping;

/**
 * 已经包含实际属性的SQL语句, 可以直接取值执行
 * 
 */
@Data
public class BoundSql {
	// 原始sql语句
	private final String originSql;
	// 解析后的sql语句
	private String sql;
	// sql参数映射列表
	private final List<ParameterMapping> parameterMappings;
	// 包含的参数
	private final Map<String, Object> metaParameters;

	public BoundSql(String originSql, List<ParameterMapping> parameterMappings, Map<String, Object> metaParameters) {
		this.originSql = originSql;
		this.parameterMappings = parameterMappings;
		this.metaParameters = metaParameters;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
