/*
 * Turns SQL written with #{name} tokens, with ? placeholders, or taken from a MyBatis-Plus
 * QueryWrapper into a BoundSql. Every public entry point ends in the private getBoundSql. There
 * MyBatis's GenericTokenParser hands each #{...} token to a WrapperTokenHandler, which records one
 * ParameterMapping per token in order and puts ? in its place. The ? variant first rewrites each ?
 * into a generated #{} name. appendBoundSql reparses a formatted SQL with merged values.
 */
package xin.zznzzn.magic.db.parse;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.apache.ibatis.parsing.GenericTokenParser;
import xin.zznzzn.exception.CommonException;
import xin.zznzzn.magic.db.mapping.ParameterMapping;
import xin.zznzzn.utils.StrUtils;

/**
 * 封装wrapper的SQL解析处理
 * 
 */
public class WrapperSqlParse {

    /**
     * 从wrapper中解析sql
     * @param mainSql 主体SQL语句
     * @param wrapper
     * @return
     */
    public static BoundSql getBoundSql(String mainSql, QueryWrapper<?> wrapper) {
        // 实际查询语句
        String sql = wrapper.getSqlSegment();
        // The values the wrapper collected while building its condition; they become the
        // BoundSql's parameter map.
        Map<String, Object> pairs = wrapper.getParamNameValuePairs();
        String targetSql;
        // A blank segment means no condition, so no where is added; otherwise the segment follows
        // a single where unchanged.
        if (StrUtils.isNotBlank(sql)) {
            targetSql = mainSql + " where " + sql;
        } else {
            targetSql = mainSql;
        }
        // With this prefix stripped, a token such as #{ew.paramNameValuePairs.name} yields the
        // property name alone.
        return getBoundSql(targetSql, pairs, "ew.paramNameValuePairs.");
    }

    /**
     * 解析SQL
     * @param sql #{}格式, 比如 select * from student where name = #{name}
     * @return
     */
    public static BoundSql getBoundSql(String sql) {
        // The Map overload is chosen over the varargs one, so this parses with no parameter
        // values. The map is mutable because appendBoundSql writes into it.
        return getBoundSql(sql, new HashMap<>());
    }

    /**
     * 拼接sql
     * @param sql
     * @param originBoundSql
     * @param params
     * @return
     */
    public static BoundSql appendBoundSql(final String sql, BoundSql originBoundSql, Map<String, Object> params) {
        // sql is used as a format template with the unparsed original SQL as argument, so the
        // result still carries #{} tokens and is parsed again below.
        String finishSql = StrUtils.format(sql, originBoundSql.getOriginSql());
        // Writes params into originBoundSql's own map, so that map must be mutable and is changed
        // for the caller; on a shared key the value from params replaces the old one.
        originBoundSql.getMetaParameters().putAll(params);
        // A fresh map keeps the returned BoundSql from sharing the original's map. After the line
        // above, the original map already holds every entry of params, so the two putAll calls end
        // with its contents.
        final Map<String, Object> newParams = new HashMap<>(params.size() + originBoundSql.getMetaParameters().size());
        newParams.putAll(params);
        newParams.putAll(originBoundSql.getMetaParameters());
        return getBoundSql(finishSql, newParams);
    }

    /**
     * 解析SQL
     * @param sql 使用?作为占位符, 比如 select * from student where name = ?, args = ["zs"]
     * @param args
     * @return
     */
    public static BoundSql getBoundSql(String sql, Object... args) {
        final Map<String, Object> metaParameters = new HashMap<>(args.length);
        // These five random digits keep the generated names of separate calls apart unless the
        // same digits are drawn, which matters once appendBoundSql merges maps.
        final String randomStr = RandomUtil.randomNumbers(5);
        // Every ? character counts, including one inside a quoted literal; with no args the SQL
        // must contain no ?.
        int count = StrUtils.count(sql, '?');
        if (count != args.length) {
            throw new CommonException("参数数量不匹配！请核对！");
        } else {
            // 依次将?替换为#{参数名}并记录参数值
            for (int i = 0; i < args.length; i++) {
                String property = "params" + randomStr + i;
                // Each pass takes the first ? still left, because earlier ones are now tokens
                // without ?. E.g. args ["zs", 18] and digits 01234 turn name = ? and age = ? into
                // name = #{params012340} and age = #{params012341}.
                int index = StrUtil.indexOf(sql, '?');
                sql = StrUtil.replace(sql, index, index + 1, "#{" + property + "}");
                metaParameters.put(property, args[i]);
            }
        }
        // Parsing turns the generated tokens back into ? and records their names in order.
        return getBoundSql(sql, metaParameters);
    }

    /**
     * Token content is used unchanged as the property name.
     */
    public static BoundSql getBoundSql(String originSql, Map<String, Object> params) {
        return getBoundSql(originSql, params, null);
    }

    private static BoundSql getBoundSql(String originSql, Map<String, Object> params, String replaceStr) {
        // A new handler for each call, since it accumulates mappings as it goes.
        final WrapperTokenHandler tokenHandler = new WrapperTokenHandler(params, replaceStr);
        GenericTokenParser tokenParser = new GenericTokenParser("#{", "}", tokenHandler);
        // Each #{...} becomes ?, and the handler's mapping list grows in the same order as the ?
        // marks.
        String sql = tokenParser.parse(originSql);
        // The params map itself is stored, not a copy.
        BoundSql boundSql = new BoundSql(originSql, tokenHandler.getParameterMappings(), params);
        boundSql.setSql(sql);
        return boundSql;
    }

    /**
     * Token callback for one parse; its mapping list keeps growing across tokens, so one instance
     * serves one SQL string.
     */
    @Data
    static class WrapperTokenHandler implements TokenHandler {

        // parameterMappings列表
        private List<ParameterMapping> parameterMappings = new ArrayList<>();
        // 参数值对
        Map<String, Object> pairs;
        // 需要删除的内容
        private String replaceStr;

        public WrapperTokenHandler(Map<String, Object> pairs) {
            this(pairs, null);
        }

        public WrapperTokenHandler(Map<String, Object> pairs, String replaceStr) {
            this.pairs = pairs;
            this.replaceStr = replaceStr;
        }

        /**
         * With a non-blank replaceStr, every occurrence of it is removed from the content. The
         * type is always Object, and ? replaces the whole token.
         */
        @Override
        public String handleToken(String content) {
            // 获取参数名
            String key = StrUtil.isBlank(replaceStr) ? content :  StrUtil.replace(content, replaceStr, "");
            // 根据参数名构造parameterMapping
            ParameterMapping parameterMapping = new ParameterMapping();
            parameterMapping.setProperty(key);
            // 获取参数类型
            parameterMapping.setJavaType(Object.class);
            parameterMappings.add(parameterMapping);
            return "?";
        }
    }



}
