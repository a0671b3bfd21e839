/*
 * Checks that SqlUtils.getVersion returns the same text as select version() over plain JDBC, and
 * that a failing connection surfaces as JsSqlException.
 */
package xin.zznzzn.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.ResultSet;

import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.jupiter.api.Test;

import xin.zznzzn.magic.exception.JsSqlException;

class SqlUtilsTest {

    /**
     * Builds a MyBatis session factory over an unpooled data source, with the password varied per
     * test.
     */
    private static SqlSessionFactory factory(String password) {
        UnpooledDataSource dataSource = new UnpooledDataSource("com.mysql.cj.jdbc.Driver", TestDb.URL, TestDb.USER, password);
        return new SqlSessionFactoryBuilder().build(new Configuration(new Environment("test", new JdbcTransactionFactory(), dataSource)));
    }

    @Test
    void getVersionReturnsTheServerVersion() throws Exception {
        String expected;
        try (Connection connection = TestDb.connect(""); ResultSet rs = connection.createStatement().executeQuery("select version()")) {
            rs.next();
            expected = rs.getString(1);
        }
        assertEquals(expected, new SqlUtils(factory(TestDb.PASSWORD)).getVersion());
    }

    @Test
    void getVersionFailureIsJsSqlException() {
        // The altered password makes the connection fail, and the failure must come out as
        // JsSqlException.
        assertThrows(JsSqlException.class, () -> new SqlUtils(factory(TestDb.PASSWORD + "-wrong")).getVersion());
    }
}
