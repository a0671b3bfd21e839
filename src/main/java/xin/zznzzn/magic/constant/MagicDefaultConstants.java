/*
 * Builds four static lookup tables once, at class load, keyed by the string values of
 * MagicDataType and MagicType. For each data type they give a SQL column-type template with {}
 * placeholders, the JDBCType it maps to, and the default numbers for those placeholders; the
 * fourth table gives a name pattern per magic type. The template and default-array tables go
 * together: each default array holds exactly as many numbers as its template has {} slots.
 */
package xin.zznzzn.magic.constant;

import java.sql.JDBCType;
import java.util.HashMap;
import java.util.Map;

import xin.zznzzn.magic.enums.MagicDataType;
import xin.zznzzn.magic.enums.MagicType;

/**
 * ClassName: MagicDefaultConstants
 * Package: xin.zznzzn.magic.constant
 * Description: 默认常量
 * 物理层的默认配置项
 */
public class MagicDefaultConstants {
    
    /**
     * Data type value to SQL type template, for example "varchar({})".
     */
    public static final Map<String, String> COLUMN_TYPE_MAP;
    /**
     * Data type value to JDBC type; TEXT shares VARCHAR, and DATETIME shares DATE.
     */
    public static final Map<String, JDBCType> COLUMN_TYPE_JDBC_MAP;
    /**
     * Default placeholder numbers per data type; an empty array means the template has no
     * placeholder.
     */
    public static final Map<String, Integer[]> COLUMN_TYPE_DEFAULT_MAP;
    /**
     * Magic type value to a name pattern holding an {a} placeholder.
     */
    public static final Map<String, String> MAGIC_TYPE_PREFIX_MAP;

    static {
        // Each map is sized to the number of enum constants it is keyed by.
        COLUMN_TYPE_MAP = new HashMap<>(MagicDataType.values().length);
        COLUMN_TYPE_JDBC_MAP = new HashMap<>(MagicDataType.values().length);
        COLUMN_TYPE_DEFAULT_MAP = new HashMap<>(MagicDataType.values().length);
        MAGIC_TYPE_PREFIX_MAP = new HashMap<>(MagicType.values().length);
        COLUMN_TYPE_MAP.put(MagicDataType.STRING.getValue(), "varchar({})");
        COLUMN_TYPE_MAP.put(MagicDataType.TEXT.getValue(), "text");
        COLUMN_TYPE_MAP.put(MagicDataType.INT.getValue(), "int({})");
        // Takes two numbers in order; with the defaults 10 and 2, filling the slots gives
        // DECIMAL(10,2).
        COLUMN_TYPE_MAP.put(MagicDataType.DECIMAL.getValue(), "DECIMAL({},{})");
        COLUMN_TYPE_MAP.put(MagicDataType.DATE.getValue(), "date");
        COLUMN_TYPE_MAP.put(MagicDataType.DATETIME.getValue(), "datetime");
        COLUMN_TYPE_MAP.put(MagicDataType.CHAR.getValue(), "char({})");
        // Filling the single slot of "varchar({})" with 500 gives varchar(500); CHAR's 36 gives
        // char(36) in the same way.
        COLUMN_TYPE_DEFAULT_MAP.put(MagicDataType.STRING.getValue(), new Integer[]{500});
        COLUMN_TYPE_DEFAULT_MAP.put(MagicDataType.TEXT.getValue(), new Integer[]{});
        COLUMN_TYPE_DEFAULT_MAP.put(MagicDataType.INT.getValue(), new Integer[]{10});
        COLUMN_TYPE_DEFAULT_MAP.put(MagicDataType.DECIMAL.getValue(), new Integer[]{10, 2});
        COLUMN_TYPE_DEFAULT_MAP.put(MagicDataType.DATE.getValue(), new Integer[]{});
        COLUMN_TYPE_DEFAULT_MAP.put(MagicDataType.DATETIME.getValue(), new Integer[]{});
        COLUMN_TYPE_DEFAULT_MAP.put(MagicDataType.CHAR.getValue(), new Integer[]{36});
        COLUMN_TYPE_JDBC_MAP.put(MagicDataType.STRING.getValue(), JDBCType.VARCHAR);
        COLUMN_TYPE_JDBC_MAP.put(MagicDataType.TEXT.getValue(), JDBCType.VARCHAR);
        COLUMN_TYPE_JDBC_MAP.put(MagicDataType.INT.getValue(), JDBCType.INTEGER);
        COLUMN_TYPE_JDBC_MAP.put(MagicDataType.DECIMAL.getValue(), JDBCType.DECIMAL);
        COLUMN_TYPE_JDBC_MAP.put(MagicDataType.DATE.getValue(), JDBCType.DATE);
        COLUMN_TYPE_JDBC_MAP.put(MagicDataType.DATETIME.getValue(), JDBCType.DATE);
        COLUMN_TYPE_JDBC_MAP.put(MagicDataType.CHAR.getValue(), JDBCType.CHAR);
        // Tables get a "T_" prefix before {a}; columns use {a} alone.
        MAGIC_TYPE_PREFIX_MAP.put(MagicType.TABLE.getValue(), "T_{a}");
        MAGIC_TYPE_PREFIX_MAP.put(MagicType.COLUMN.getValue(), "{a}");
    }
}
