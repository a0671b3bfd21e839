/*
 * Checks that the constant maps agree with the enums and that enum lookups behave as pinned.
 */
package xin.zznzzn.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.util.StrUtil;

import java.sql.JDBCType;

import org.junit.jupiter.api.Test;

import xin.zznzzn.magic.constant.MagicDefaultConstants;
import xin.zznzzn.magic.db.enums.DataSourceType;
import xin.zznzzn.magic.db.enums.TargetType;
import xin.zznzzn.magic.enums.MagicColumnPrimaryProperty;
import xin.zznzzn.magic.enums.MagicDataType;
import xin.zznzzn.magic.enums.MagicEntityDatasource;
import xin.zznzzn.magic.enums.MagicEntityType;
import xin.zznzzn.magic.enums.MagicType;
import xin.zznzzn.magic.enums.MagicWidgetType;

class MagicConstantsTest {

    @Test
    void everyDataTypeHasTemplateLengthsAndJdbcType() {
        // For every data type there must be a JDBC type, and the count of {} placeholders in its
        // template must equal the number of default lengths.
        for (MagicDataType type : MagicDataType.values()) {
            String template = MagicDefaultConstants.COLUMN_TYPE_MAP.get(type.getValue());
            Integer[] lengths = MagicDefaultConstants.COLUMN_TYPE_DEFAULT_MAP.get(type.getValue());
            assertNotNull(MagicDefaultConstants.COLUMN_TYPE_JDBC_MAP.get(type.getValue()), type.name());
            assertEquals(StrUtil.count(template, "{}"), lengths.length, type.name());
        }
        String decimal = MagicDataType.DECIMAL.getValue();
        // The DECIMAL template has two placeholders; formatting it with its defaults 10 and 2
        // gives DECIMAL(10,2). The cast spreads the lengths as separate format arguments.
        assertEquals("DECIMAL(10,2)", StrUtil.format(MagicDefaultConstants.COLUMN_TYPE_MAP.get(decimal),
                (Object[]) MagicDefaultConstants.COLUMN_TYPE_DEFAULT_MAP.get(decimal)));
        assertSame(JDBCType.INTEGER, MagicDefaultConstants.COLUMN_TYPE_JDBC_MAP.get("int"));
        for (MagicType type : MagicType.values()) {
            // Every type's prefix pattern holds the {a} placeholder; for table it is T_{a}.
            assertTrue(MagicDefaultConstants.MAGIC_TYPE_PREFIX_MAP.get(type.getValue()).contains("{a}"), type.name());
        }
        assertEquals("T_{a}", MagicDefaultConstants.MAGIC_TYPE_PREFIX_MAP.get("table"));
    }

    @Test
    void enumsLookUpByNameAndValue() {
        // getByName matches the display name ("DateTime") and getByValue matches the lower-case
        // value ("datetime").
        assertSame(MagicDataType.DATETIME, MagicDataType.getByName("DateTime"));
        assertSame(MagicDataType.DATETIME, MagicDataType.getByValue("datetime"));
        // Lookup by value is case-sensitive, so the display name finds nothing and returns null.
        assertNull(MagicDataType.getByValue("DateTime"));
        // The enum's equals overload takes a String and compares it with the value.
        assertTrue(MagicDataType.DATETIME.equals("datetime"));
        assertEquals("primary_key", MagicColumnPrimaryProperty.PRIMARY_KEY.getValue());
        assertSame(MagicColumnPrimaryProperty.PRIMARY_KEY, MagicColumnPrimaryProperty.getByName("PRIMARY_KEY"));
        assertSame(MagicEntityDatasource.DEFAULT, MagicEntityDatasource.getByValue("default"));
        assertSame(MagicEntityType.TABLE, MagicEntityType.getByName("主表"));
        assertSame(MagicType.COLUMN, MagicType.getByName("字段"));
        assertSame(MagicWidgetType.EDIT, MagicWidgetType.getByValue("edit"));
        assertSame(TargetType.PRIMARY_KEY, TargetType.getByValue("primary_key"));
        assertSame(TargetType.TABLE, TargetType.getByName("表"));
        assertSame(DataSourceType.MYSQL, DataSourceType.getByName("mysql"));
        // Unknown values return null rather than throwing.
        assertNull(MagicType.getByValue("nope"));
    }
}
