/*
 * Lists the supported data source kinds, each with a display name, and finds a constant by that
 * name or by its value. The value comes from the constant's identifier, with a leading underscore
 * dropped or else lowercased, so MYSQL gives "mysql". Both lookups return null when nothing
 * matches.
 */
package xin.zznzzn.magic.db.enums;

/**
 * 数据源类型
 */
public enum DataSourceType {

    MYSQL("mysql");

    private String name;
    private final String PREFIX = "_";

    private DataSourceType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        if (this.name().startsWith(PREFIX)) {
            return this.name().substring(1);
        } else {
            return this.name().toLowerCase();
        }
    }

    public static DataSourceType getByName(String name) {
        for (DataSourceType item : DataSourceType.values()) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public static DataSourceType getByValue(String value) {
        for (DataSourceType item : DataSourceType.values()) {
            if (item.getValue().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Overload taking a String, comparing against getValue; it does not override Object.equals.
     */
    public boolean equals(String value) {
        return this.getValue().equals(value);
    }

};
