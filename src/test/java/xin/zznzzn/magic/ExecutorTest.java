/*
 * Runs SimpleExecutor against a real schema holding two person rows. One test pins how
 * BeanResultHandler maps columns to fields and what getOne returns. Another pins rollback, commit
 * and close on a connection with auto-commit off. The last pins that every statement the executor
 * opens gets closed, even when the result handler throws.
 */
package xin.zznzzn.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.executor.ExecutorException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xin.zznzzn.magic.db.executor.BaseExecutor;
import xin.zznzzn.magic.db.executor.SimpleExecutor;
import xin.zznzzn.magic.db.parse.WrapperSqlParse;
import xin.zznzzn.magic.db.result.BeanResultHandler;
import xin.zznzzn.magic.db.transaction.JdbcTransactionFactory;

class ExecutorTest {

    private static final String SCHEMA = "magic_test_executor";

    /**
     * Plain bean that query results are mapped onto; only id matches a column name exactly.
     */
    static class Person {
        Integer id;
        String userName;
        String nickName;
        /**
         * No column maps to this field, and the test expects it to end null despite the
         * initializer.
         */
        String missing = "initial";
    }

    @BeforeAll
    static void setUp() throws Exception {
        TestDb.create(SCHEMA, "create table person (id int primary key, user_name varchar(20))",
                "insert into person values (1, 'ann'), (2, 'bob')");
    }

    @AfterAll
    static void tearDown() throws Exception {
        TestDb.drop(SCHEMA);
    }

    @Test
    void queryFillsBeansByExactAndSnakeNames() throws Exception {
        try (Connection connection = TestDb.connect(SCHEMA)) {
            BaseExecutor executor = new SimpleExecutor(JdbcTransactionFactory.getJdbcTransaction(connection));
            BeanResultHandler<Person> handler = new BeanResultHandler<>(Person.class);
            // The parameter 3 selects both rows, and ordering by id puts ann at index 0. user_name
            // must map to userName, and the upper-case alias NICK_NAME to nickName.
            executor.query(WrapperSqlParse.getBoundSql(
                    "select id, user_name, upper(user_name) as NICK_NAME from person where id < ? order by id", 3), handler);
            List<Person> people = handler.getList();
            assertEquals(2, people.size());
            assertEquals(1, people.get(0).id);
            assertEquals("ann", people.get(0).userName);
            assertEquals("BOB", people.get(1).nickName);
            assertNull(people.get(0).missing);
            assertEquals("bob", executor.getOne(WrapperSqlParse.getBoundSql("select user_name from person where id = ?", 2)));
            // No row has id 9, so getOne returns null rather than throwing.
            assertNull(executor.getOne(WrapperSqlParse.getBoundSql("select user_name from person where id = ?", 9)));
        }
    }

    @Test
    void updateCommitRollbackAndClose() throws Exception {
        // Not in try-with-resources, because closing the executor at the end must be what closes
        // this connection.
        Connection connection = TestDb.connect(SCHEMA);
        // With auto-commit off, the insert stays pending until the executor commits or rolls back.
        connection.setAutoCommit(false);
        BaseExecutor executor = new SimpleExecutor(JdbcTransactionFactory.getJdbcTransaction(connection));
        String count = "select count(*) from person";

        // update returns the affected row count, 1 for a single-row insert.
        assertEquals(1, executor.update(WrapperSqlParse.getBoundSql("insert into person values (?, ?)", 3, "cid")));
        executor.rollback(true);
        // The rollback undid row 3, so the count is back to the two seeded rows.
        assertEquals("2", executor.getOne(WrapperSqlParse.getBoundSql(count)));

        assertEquals(1, executor.update(WrapperSqlParse.getBoundSql("insert into person values (?, ?)", 4, "dan")));
        executor.commit(true);
        // A second connection sees row 4 only if the commit really reached the server.
        try (Connection other = TestDb.connect(SCHEMA)) {
            assertEquals("3", new SimpleExecutor(JdbcTransactionFactory.getJdbcTransaction(other))
                    .getOne(WrapperSqlParse.getBoundSql(count)));
        }

        executor.close(false);
        assertTrue(executor.isClosed());
        assertTrue(connection.isClosed());
        // A closed executor refuses commit with MyBatis's ExecutorException.
        assertThrows(ExecutorException.class, () -> executor.commit(true));
    }

    @Test
    void statementsAreClosedAfterQueryUpdateAndFailedHandler() throws Exception {
        List<Statement> statements = new ArrayList<>();
        try (Connection real = TestDb.connect(SCHEMA)) {
            // Dynamic proxy that forwards every call to the real connection and records each
            // Statement the calls return.
            Connection tracking = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {Connection.class}, (proxy, method, args) -> {
                        Object result = method.invoke(real, args);
                        if (result instanceof Statement) {
                            statements.add((Statement) result);
                        }
                        return result;
                    });
            BaseExecutor executor = new SimpleExecutor(JdbcTransactionFactory.getJdbcTransaction(tracking));
            executor.getOne(WrapperSqlParse.getBoundSql("select count(*) from person"));
            executor.update(WrapperSqlParse.getBoundSql("update person set user_name = user_name where id = ?", 1));
            // The handler throws on first use; the exception must reach the caller unchanged.
            assertThrows(IllegalStateException.class, () -> executor.query(WrapperSqlParse.getBoundSql("select id from person"),
                    resultSet -> { throw new IllegalStateException("handler failed"); }));
            // One statement each for getOne, update and the failed query, and each must be closed.
            assertEquals(3, statements.size());
            for (Statement statement : statements) {
                assertTrue(statement.isClosed());
            }
        }
    }
}
