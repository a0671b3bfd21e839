/*
 * Names what a schema change applies to, each constant with a Chinese display name. The value is
 * the identifier lowercased, so TABLE_OPTION gives "table_option". getByName matches the display
 * name and getByValue the derived value, each returning null when nothing matches.
 */
package xin.zznzzn.magic.db.enums;

/**
 * 修改对像
 */
public enum TargetType {

  TABLE("表"),
  COLUMN("列"),
  TABLE_OPTION("表选项"),
  PRIMARY_KEY("主键");

  private String name;
  private final String PREFIX = "_";

  private TargetType(String name) {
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

  public static TargetType getByName(String name) {
    for (TargetType item : TargetType.values()) {
      if (item.getName().equals(name)) {
        return item;
      }
    }
    return null;
  }

  public static TargetType getByValue(String value) {
    for (TargetType item : TargetType.values()) {
      if (item.getValue().equals(value)) {
        return item;
      }
    }
    return null;
  }

  /**
   * Overload comparing a string with getValue, such as "primary_key"; it does not override
   * Object.equals.
   */
  public boolean equals(String value) {
    return this.getValue().equals(value);
  }

};
