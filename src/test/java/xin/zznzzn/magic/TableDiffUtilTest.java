package xin.zznzzn.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import xin.zznzzn.enums.ChangeType;
import xin.zznzzn.exception.BusinessException;
import xin.zznzzn.exception.CommonException;
import xin.zznzzn.magic.db.TableDiffUtil;
import xin.zznzzn.magic.db.dto.ChangeItem;
import xin.zznzzn.magic.db.dto.DbTable;
import xin.zznzzn.magic.db.dto.DbTableColumn;
import xin.zznzzn.magic.db.enums.TargetType;

class TableDiffUtilTest {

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
        assertTrue(item.getScript().startsWith(scriptStart), item.getScript());
    }

    @Test
    void tableDiffGivesColumnItems() {
        DbTable form = customer(TestDb.column("name", "varchar(30)", true), TestDb.column("email", "varchar(50)", true));
        DbTable to = customer(TestDb.column("name", "varchar(20)", true), TestDb.column("phone", "varchar(20)", true));
        List<ChangeItem> items = new TableDiffUtil().tableDiff(form, to);
        assertEquals(3, items.size());
        assertItem(items.get(0), TargetType.COLUMN, ChangeType.CHANGE, "ALTER TABLE `customer` MODIFY COLUMN `name` varchar(30) ");
        assertItem(items.get(1), TargetType.COLUMN, ChangeType.ADD, "ALTER TABLE `customer` ADD COLUMN `email` varchar(50) ");
        assertItem(items.get(2), TargetType.COLUMN, ChangeType.DELETE, "ALTER TABLE `customer` DROP COLUMN `phone`;");
        assertTrue(new TableDiffUtil().tableDiff(form, customer(TestDb.column("name", "varchar(30)", true),
                TestDb.column("email", "varchar(50)", true))).isEmpty());
    }

    @Test
    void tableDiffWithOneSideMissing() {
        DbTable table = customer();
        List<ChangeItem> dropped = new TableDiffUtil().tableDiff(null, table);
        assertEquals(1, dropped.size());
        assertItem(dropped.get(0), TargetType.TABLE, ChangeType.DELETE, "DROP TABLE `customer`;");
        List<ChangeItem> created = new TableDiffUtil().tableDiff(table, null);
        assertEquals(1, created.size());
        assertItem(created.get(0), TargetType.TABLE, ChangeType.ADD, "CREATE TABLE `customer` (\n`id` int(11) ");

        assertThrows(BusinessException.class, () -> new TableDiffUtil().tableDiff(null, null));
        assertThrows(CommonException.class, () -> new TableDiffUtil().databaseDiff(null, null));
    }
}
