/*
 * Tells tables from columns: TABLE and COLUMN each hold a Chinese label, and getValue gives table
 * and column. Unlike valueOf, the static lookups return null for unknown input instead of
 * throwing.
 */
package xin.zznzzn.magic.enums;

public enum  MagicType {

    /**
     * 表
     */
    TABLE("表格"),

    /**
     * 字段
     */
    COLUMN("字段");

    private  String name;

    private final  String PREFIX =  "_";


    MagicType(String name){
        this.name = name;
    }

    public  String getName(){
        return name;
    }

    public String getValue(){
        if(this.name().startsWith(PREFIX)){
            return  this.name().substring(1);
        }
        return this.name().toLowerCase();
    }

    public static MagicType getByName(String name){
        for(MagicType item : values()){
            if(item.getName().equals(name)){
                return item;
            }
        }
        return null;
    }

    public static MagicType getByValue(String value){
        for(MagicType item : values()){
            if(item.getValue().equals(value)){
                return item;
            }
        }
        return null;
    }

    /**
     * Compares against the value, so COLUMN.equals("column") is true but COLUMN.equals("COLUMN")
     * is false.
     */
    public  boolean equals(String value){
        return this.getValue().equals(value);
    }

}
