/*
 * Checks TableDiffUtil on in-memory tables and on two real schemas. The form side is the target
 * shape: tables and columns only in form are added, those only in to are dropped, and columns
 * whose types differ are modified to form's type. A null side turns into a whole-table create or
 * drop.
 */
package xin.zznzzn.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import xin.zznzzn.enums.ChangeType;
import xin.zznzzn.exception.BusinessException;
import xin.zznzzn.exception.CommonException;
import xin.zznzzn.magic.db.TableDiffUtil;
import xin.zznzzn.magic.db.dto.ChangeItem;
import xin.zznzzn.magic.db.dto.DbTable;
import xin.zznzzn.magic.db.dto.DbTableColumn;
import xin.zznzzn.magic.db.enums.TargetType;
import xin.zznzzn.magic.db.structure.MysqlDataBaseStructure;
import xin.zznzzn.magic.db.transaction.JdbcTransactionFactory;

class TableDiffUtilTest {

    /**
     * Every table built here starts with the primary key column id, followed by the given columns.
     * A mutable copy replaces the list, because TestDb.table stores an immutable one.
     */
    private static DbTable customer(DbTableColumn... columns) {
        DbTableColumn id = TestDb.column("id", "int(11)", false);
        id.setColumnKey("PRI");
        List<DbTableColumn> all = new ArrayList<>(List.of(id));
        all.addAll(List.of(columns));
        DbTable table = TestDb.table("customer");
        table.setColumns(all);
        return table;
    }

    private static void assertItem(ChangeItem item, TargetType target, ChangeType change, String scriptStart) {
        assertEquals(target, item.getTargetType());
        assertEquals(change, item.getChangeType());
        // Only the script's start is compared; the full script is the failure message.
        assertTrue(item.getScript().startsWith(scriptStart), item.getScript());
    }

    @Test
    void tableDiffGivesColumnItems() {
        DbTable form = customer(TestDb.column("name", "varchar(30)", true), TestDb.column("email", "varchar(50)", true));
        DbTable to = customer(TestDb.column("name", "varchar(20)", true), TestDb.column("phone", "varchar(20)", true));
        // name differs in length, email is only in form, and phone is only in to.
        List<ChangeItem> items = new TableDiffUtil().tableDiff(form, to);
        assertEquals(3, items.size());
        // The list order is changes first, then adds, then deletes. MODIFY uses form's
        // varchar(30).
        assertItem(items.get(0), TargetType.COLUMN, ChangeType.CHANGE, "ALTER TABLE `customer` MODIFY COLUMN `name` varchar(30) ");
        assertItem(items.get(1), TargetType.COLUMN, ChangeType.ADD, "ALTER TABLE `customer` ADD COLUMN `email` varchar(50) ");
        assertItem(items.get(2), TargetType.COLUMN, ChangeType.DELETE, "ALTER TABLE `customer` DROP COLUMN `phone`;");
        // Equal column sets give an empty list.
        assertTrue(new TableDiffUtil().tableDiff(form, customer(TestDb.column("name", "varchar(30)", true),
                TestDb.column("email", "varchar(50)", true))).isEmpty());
    }

    @Test
    void tableDiffWithOneSideMissing() {
        DbTable table = customer();
        // With no form table, the result is one DROP of the to table.
        List<ChangeItem> dropped = new TableDiffUtil().tableDiff(null, table);
        assertEquals(1, dropped.size());
        assertItem(dropped.get(0), TargetType.TABLE, ChangeType.DELETE, "DROP TABLE `customer`;");
        // With no to table, the result is one CREATE built from the form table's columns.
        List<ChangeItem> created = new TableDiffUtil().tableDiff(table, null);
        assertEquals(1, created.size());
        assertItem(created.get(0), TargetType.TABLE, ChangeType.ADD, "CREATE TABLE `customer` (\n`id` int(11) ");

        // Both sides null fail with different exception types in tableDiff and databaseDiff.
        assertThrows(BusinessException.class, () -> new TableDiffUtil().tableDiff(null, null));
        assertThrows(CommonException.class, () -> new TableDiffUtil().databaseDiff(null, null));
    }

    @Test
    void databaseDiffComparesTwoSchemas() throws Exception {
        TestDb.create("magic_test_diff_a", "create table customer (id int primary key, name varchar(30), email varchar(50))",
                "create table only_a (id int)");
        TestDb.create("magic_test_diff_b", "create table customer (id int primary key, name varchar(20), phone varchar(20))",
                "create table only_b (id int)");
        try (MysqlDataBaseStructure form = new MysqlDataBaseStructure(JdbcTransactionFactory.getJdbcTransaction(TestDb.connect("magic_test_diff_a")));
             MysqlDataBaseStructure to = new MysqlDataBaseStructure(JdbcTransactionFactory.getJdbcTransaction(TestDb.connect("magic_test_diff_b")))) {
            Map<String, ChangeItem> items = new TableDiffUtil().databaseDiff(form, to).stream()
                    .collect(Collectors.toMap(item -> item.getTargetType() + " " + item.getChangeType(), Function.identity()));
            assertEquals(5, items.size(), items.toString());
            // The plain int column must come back from the server as int(11) for this prefix to
            // match.
            assertItem(items.get("TABLE ADD"), TargetType.TABLE, ChangeType.ADD, "CREATE TABLE `only_a` (\n`id` int(11) ");
            assertItem(items.get("TABLE DELETE"), TargetType.TABLE, ChangeType.DELETE, "DROP TABLE `only_b`;");
            assertItem(items.get("COLUMN ADD"), TargetType.COLUMN, ChangeType.ADD, "ALTER TABLE `customer` ADD COLUMN `email` varchar(50) ");
            assertItem(items.get("COLUMN CHANGE"), TargetType.COLUMN, ChangeType.CHANGE, "ALTER TABLE `customer` MODIFY COLUMN `name` varchar(30) ");
            assertItem(items.get("COLUMN DELETE"), TargetType.COLUMN, ChangeType.DELETE, "ALTER TABLE `customer` DROP COLUMN `phone`;");
        } finally {
            TestDb.drop("magic_test_diff_a");
            TestDb.drop("magic_test_diff_b");
        }
    }
}
