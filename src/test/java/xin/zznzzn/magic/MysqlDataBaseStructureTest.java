/*
 * Checks what MysqlDataBaseStructure reads from a real schema: the current database, charset by
 * collation, table metadata, column metadata with and without loading columns, and that close()
 * closes the connection.
 */
package xin.zznzzn.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xin.zznzzn.magic.db.dto.DbTable;
import xin.zznzzn.magic.db.dto.DbTableColumn;
import xin.zznzzn.magic.db.enums.DataSourceType;
import xin.zznzzn.magic.db.structure.MysqlDataBaseStructure;
import xin.zznzzn.magic.db.transaction.JdbcTransactionFactory;

class MysqlDataBaseStructureTest {

    private static final String SCHEMA = "magic_test_structure";

    @BeforeAll
    static void setUp() throws Exception {
        // customer covers a decimal column, a nullable column, a column comment, engine, table
        // comment and collation. The table named it's has a quote in its name, to check that names
        // are passed without breaking the SQL.
        TestDb.create(SCHEMA,
                "create table customer (id int not null primary key, price decimal(10,2) null, "
                        + "name varchar(20) not null comment 'full name') engine=InnoDB comment 'buyers' "
                        + "collate utf8mb4_general_ci",
                "create table `it's` (id int)");
    }

    @AfterAll
    static void tearDown() throws Exception {
        TestDb.drop(SCHEMA);
    }

    @Test
    void readsTablesAndColumns() throws Exception {
        // Left open on purpose: structure.close() at the end must close it.
        Connection connection = TestDb.connect(SCHEMA);
        MysqlDataBaseStructure structure = new MysqlDataBaseStructure(JdbcTransactionFactory.getJdbcTransaction(connection));
        assertEquals(SCHEMA, structure.getCurrentDatabase());
        assertEquals(SCHEMA, structure.getCurrentDataBase());
        assertEquals(DataSourceType.MYSQL, structure.getDataSourceType());
        // A known collation maps to its charset; an unknown one gives null.
        assertEquals("utf8mb4", structure.getCharsetByCollation("utf8mb4_general_ci"));
        assertNull(structure.getCharsetByCollation("no_such_collation"));

        List<DbTable> tables = structure.getTables();
        // Sorted before comparing, so the order getTables returns does not matter.
        assertEquals(List.of("customer", "it's"), tables.stream().map(DbTable::getTableName).sorted().collect(Collectors.toList()));

        DbTable customer = structure.getTable("customer");
        assertEquals("InnoDB", customer.getEngine());
        assertEquals("buyers", customer.getTableComment());
        assertEquals("utf8mb4_general_ci", customer.getTableCollation());
        assertEquals("utf8mb4", customer.getCharacterSetName());
        // Without the true flag, getTable leaves the columns null.
        assertNull(customer.getColumns());
        assertNull(structure.getTable("no_such_table", true));

        List<DbTableColumn> columns = structure.getTable("customer", true).getColumns();
        assertEquals(3, columns.size());
        DbTableColumn price = columns.stream().filter(c -> "price".equals(c.getColumnName())).findFirst().get();
        assertEquals("decimal", price.getDataType());
        // decimal(10,2) splits into a data length of 10 and a point length of 2.
        assertEquals(10, price.getDataLength());
        assertEquals(2, price.getPointLength());
        assertEquals("decimal(10,2)", price.getColumnType());
        assertTrue(price.fieldCanNull());
        DbTableColumn id = columns.stream().filter(c -> "id".equals(c.getColumnName())).findFirst().get();
        assertTrue(id.fieldIsPrimary());
        // Reading columns of the quoted-name table must still work and find its single column.
        assertEquals(1, structure.getTableColumns("it's").size());

        structure.close();
        assertTrue(connection.isClosed());
    }
}
