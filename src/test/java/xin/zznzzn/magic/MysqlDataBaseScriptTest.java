/*
 * Builds table definitions in memory and runs each script MysqlDataBaseScript generates on a real
 * server: create, add column, modify, drop column and drop table. After each step it reads the
 * schema back through MysqlDataBaseStructure to check what the server now holds.
 */
package xin.zznzzn.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xin.zznzzn.magic.db.dto.DbTable;
import xin.zznzzn.magic.db.dto.DbTableColumn;
import xin.zznzzn.magic.db.executor.BaseExecutor;
import xin.zznzzn.magic.db.executor.SimpleExecutor;
import xin.zznzzn.magic.db.impl.MysqlDataBaseScript;
import xin.zznzzn.magic.db.parse.WrapperSqlParse;
import xin.zznzzn.magic.db.structure.MysqlDataBaseStructure;
import xin.zznzzn.magic.db.transaction.JdbcTransactionFactory;

class MysqlDataBaseScriptTest {

    private static final String SCHEMA = "magic_test_script";

    @BeforeAll
    static void setUp() throws Exception {
        TestDb.create(SCHEMA);
    }

    @AfterAll
    static void tearDown() throws Exception {
        TestDb.drop(SCHEMA);
    }

    @Test
    void scriptsRunOnTheServer() throws Exception {
        // id is flagged primary by its key and is not nullable.
        DbTableColumn id = TestDb.column("id", "int(11)", false);
        id.setColumnKey("PRI");
        DbTableColumn note = TestDb.column("note", "varchar(20)", true);
        DbTableColumn status = TestDb.column("status", "varchar(10)", false);
        // status is NOT NULL with a default and a comment, so all three must appear in the create
        // script.
        status.setColumnDefault("new");
        status.setColumnComment("state");
        DbTable orders = TestDb.table("orders", id, note, status);
        // Added after creation with its own default, to check that add-column scripts carry
        // defaults.
        DbTableColumn added = TestDb.column("z", "varchar(5)", true);
        added.setColumnDefault("x");

        MysqlDataBaseScript script = new MysqlDataBaseScript();
        try (Connection connection = TestDb.connect(SCHEMA)) {
            BaseExecutor executor = new SimpleExecutor(JdbcTransactionFactory.getJdbcTransaction(connection));
            // The structure reader uses the executor's transaction, so both work on one connection
            // and reads see each script's effect straight away.
            MysqlDataBaseStructure structure = new MysqlDataBaseStructure(executor.getTransaction());
            executor.update(WrapperSqlParse.getBoundSql(script.getCreateScript(orders)));
            executor.update(WrapperSqlParse.getBoundSql(script.getAddColumnScript(orders, added)));

            Map<String, DbTableColumn> read = columns(structure, "orders");
            assertEquals("NO", read.get("id").getIsNullable());
            assertTrue(read.get("id").fieldIsPrimary());
            assertEquals("YES", read.get("note").getIsNullable());
            assertEquals("varchar(20)", read.get("note").getColumnType());
            assertEquals("NO", read.get("status").getIsNullable());
            // Only the presence of a default is checked, not its text.
            assertNotNull(read.get("status").getColumnDefault());
            assertEquals("state", read.get("status").getColumnComment());
            assertNotNull(read.get("z").getColumnDefault());

            // Identical new and old definitions produce no script at all, so null is returned.
            assertNull(script.getModifyColumnScript(orders, note, TestDb.column("note", "varchar(20)", true)));
            DbTableColumn wider = TestDb.column("note", "varchar(40)", true);
            // Arguments are the table, the new column, then the old column; this widens note from
            // 20 to 40.
            executor.update(WrapperSqlParse.getBoundSql(script.getModifyColumnScript(orders, wider, note)));
            assertEquals("varchar(40)", columns(structure, "orders").get("note").getColumnType());
            // With an empty map in place of an old column, a script is still produced; it sets
            // note back to varchar(20).
            executor.update(WrapperSqlParse.getBoundSql(script.getModifyColumnScript(orders, note, Collections.emptyMap())));
            assertEquals("varchar(20)", columns(structure, "orders").get("note").getColumnType());

            executor.update(WrapperSqlParse.getBoundSql(script.getDropColumnScript(orders, added)));
            // z is gone, leaving id, note and status.
            assertEquals(3, columns(structure, "orders").size());
            executor.update(WrapperSqlParse.getBoundSql(script.getDropScript(orders)));
            // getTable returns null for a table that no longer exists.
            assertNull(structure.getTable("orders"));
        }
    }

    private static Map<String, DbTableColumn> columns(MysqlDataBaseStructure structure, String table) {
        // Keyed by column name; Collectors.toMap would throw on a duplicate name.
        return structure.getTableColumns(table).stream().collect(Collectors.toMap(DbTableColumn::getColumnName, Function.identity()));
    }
}
