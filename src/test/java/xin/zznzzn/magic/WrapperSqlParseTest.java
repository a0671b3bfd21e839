/*
 * Tests how WrapperSqlParse turns SQL into a BoundSql whose SQL uses ? placeholders, from four
 * kinds of input: #{name} tokens with a map, positional args, QueryWrapper conditions, or an inner
 * BoundSql spliced into outer SQL. Each test checks the rewritten SQL and the bound values. Values
 * are read by looking up each parameter mapping's property in the BoundSql's meta parameters.
 */
package xin.zznzzn.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import xin.zznzzn.exception.CommonException;
import xin.zznzzn.magic.db.mapping.ParameterMapping;
import xin.zznzzn.magic.db.parse.BoundSql;
import xin.zznzzn.magic.db.parse.WrapperSqlParse;

class WrapperSqlParseTest {

    /**
     * Values are collected in parameter-mapping order, so comparing against a List checks both
     * each value and its placeholder position.
     */
    private static List<Object> values(BoundSql boundSql) {
        return boundSql.getParameterMappings().stream().map(ParameterMapping::getProperty)
                .map(boundSql.getMetaParameters()::get).collect(Collectors.toList());
    }

    @Test
    void namedTokensBecomePlaceholdersInOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("name", "ann");
        params.put("age", 30);
        BoundSql boundSql = WrapperSqlParse.getBoundSql("select * from person where age > #{age} and name = #{name}", params);
        assertEquals("select * from person where age > ? and name = ?", boundSql.getSql());
        // The expected order follows where the tokens sit in the SQL (age before name), not the
        // map's contents.
        assertEquals(List.of(30, "ann"), values(boundSql));

        // Without a map, each token is still expected to become a ? with a mapping named after it.
        BoundSql noValues = WrapperSqlParse.getBoundSql("select * from person where id = #{id}");
        assertEquals("select * from person where id = ?", noValues.getSql());
        assertEquals("id", noValues.getParameterMappings().get(0).getProperty());
    }

    @Test
    void argsBindQuestionMarksInOrder() {
        BoundSql boundSql = WrapperSqlParse.getBoundSql("select * from person where id = ? and name = ?", 7, "bob");
        assertEquals("select * from person where id = ? and name = ?", boundSql.getSql());
        assertEquals(List.of(7, "bob"), values(boundSql));

        // Passing two args for a single ? is expected to raise CommonException rather than drop
        // the extra value.
        assertThrows(CommonException.class, () -> WrapperSqlParse.getBoundSql("select * from person where id = ?", 1, 2));
    }

    @Test
    void queryWrapperConditionsBecomeWhere() {
        QueryWrapper<Object> wrapper = new QueryWrapper<>();
        wrapper.eq("name", "ann").gt("age", 18);
        BoundSql boundSql = WrapperSqlParse.getBoundSql("select * from person", wrapper);
        // The wrapper's conditions are expected in parentheses after an added " where ", with
        // values in condition order.
        assertEquals("select * from person where (name = ? AND age > ?)", boundSql.getSql());
        assertEquals(List.of("ann", 18), values(boundSql));

        // An empty wrapper is expected to leave the SQL unchanged, with no where clause.
        assertEquals("select * from person", WrapperSqlParse.getBoundSql("select * from person", new QueryWrapper<>()).getSql());
    }

    @Test
    void appendWrapsABoundSql() {
        BoundSql inner = WrapperSqlParse.getBoundSql("select * from person where id = ?", 7);
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 5);
        // {} is replaced by the inner SQL, and the inner values come before the outer #{limit}
        // value, giving [7, 5].
        BoundSql outer = WrapperSqlParse.appendBoundSql("select count(*) from ({}) t limit #{limit}", inner, params);
        assertEquals("select count(*) from (select * from person where id = ?) t limit ?", outer.getSql());
        assertEquals(List.of(7, 5), values(outer));

        BoundSql fromPlainSql = WrapperSqlParse.appendBoundSql("select count(*) from ({}) t limit #{limit}",
                WrapperSqlParse.getBoundSql("select * from person"), params);
        // An inner BoundSql with no mappings adds no values, so only the limit value 5 is bound.
        assertEquals(List.of(5), values(fromPlainSql));
    }
}
