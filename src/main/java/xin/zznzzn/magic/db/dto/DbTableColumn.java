/*
 * Holds the metadata of one table column and keeps the combined type string, such as
 * "decimal(10,2)", in step with its parts: data type, length and scale. Setting the type string
 * parses it into those parts, and setting any part rebuilds the string through computeColumnType.
 * Nullability and key stay plain strings, checked against "YES" and "PRI".
 */
package xin.zznzzn.magic.db.dto;

import cn.hutool.core.util.StrUtil;

import java.util.List;

import lombok.Data;

/**
 * <p>
 * 数据库表字段
 * </p>
 */
@Data
public class DbTableColumn {

    /**
     * 字段名称
     */
    private String columnName;
    /**
     * 字段备注
     */
    private String columnComment;
    /**
     * 字段数据类型
     */
    private String dataType;
    /**
     * 字段类型(数据类型+长度)
     */
    private String columnType;
    /**
     * 字段键值(主键:PRI)
     */
    private String columnKey;
    /**
     * 字段是否允许为空
     */
    private String isNullable;
    /**
     * 字段默认值
     */
    private String columnDefault;
    /**
     * 字段顺序
     */
    private Integer ordinalPosition;
    /**
     * 字段数据精度
     */
    private Integer dataLength;
    /**
     * 数据精度小数点长度
     */
    private Integer pointLength;
    /**
     * 字符编码
     */
    private String characterSetName;
    /**
     * 字符集校对规则
     */
    private String collationName;

    /**
     * Maps a flag to the "YES"/"NO" form that fieldCanNull compares against.
     */
    public void setIsNullable(boolean nullable) {
        isNullable = nullable ? "YES" : "NO";
    }

    public void setIsNullable(String isNullable) {
        this.isNullable = isNullable;
    }

    /**
     * Rebuilds the type from its parts: "decimal", 10 and 2 give "decimal(10,2)"; a scale without
     * a length is dropped; a null dataType appends the text "null".
     */
    private void computeColumnType() {
        StringBuffer sb = new StringBuffer();
        sb.append(dataType);
        if (getDataLength() != null) {
            sb.append("(").append(getDataLength());
            if (getPointLength() != null) {
                sb.append(",").append(getPointLength());
            }
            sb.append(")");
        }
        this.columnType = sb.toString();
    }

    /**
     * The stored string is overwritten by the part setters, so the result is the rebuilt form:
     * "decimal(10, 2)" ends as "decimal(10,2)".
     */
    public void setColumnType(String columnType) {
        this.columnType = columnType;
        if (StrUtil.isEmpty(columnType)) {
            this.setDataType(null);
            this.setPointLength(null);
            this.setDataLength(null);
            // The null-setters above rebuild the type as "null", so the empty input is put back
            // here.
            this.columnType = columnType;
            return;
        }

        // Text between the first "(" and the last ")" is split on commas; non-numeric parts such
        // as enum values make parseInt throw NumberFormatException.
        if (columnType.contains("(")) {
            this.setDataType(columnType.substring(0, columnType.indexOf("(")));
            String item = columnType;
            item = item.substring(item.indexOf("(") + 1);
            item = item.substring(0,item.lastIndexOf(")"));
            List<String> lengthArr = StrUtil.split(item, ",");
            if (lengthArr.size() == 2) {
                this.setPointLength(Integer.parseInt(StrUtil.trim(lengthArr.get(1))));
            } else {
                this.setPointLength(null);
            }
            // Length is set last, so the final rebuild sees the new type, scale and length
            // together.
            this.setDataLength(Integer.parseInt(StrUtil.trim(lengthArr.get(0))));
        } else {
            this.setDataType(columnType);
            this.setPointLength(null);
            this.setDataLength(null);
        }
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
        this.computeColumnType();
    }

    public void setDataLength(Integer dataLength) {
        this.dataLength = dataLength;
        this.computeColumnType();
    }

    public void setPointLength(Integer pointLength) {
        this.pointLength = pointLength;
        this.computeColumnType();
    }

    public Boolean fieldCanNull() {
        return "YES".equals(this.isNullable);
    }

    public Boolean fieldIsPrimary() {
        return "PRI".equals(this.columnKey);
    }
}
