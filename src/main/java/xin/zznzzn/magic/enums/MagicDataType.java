/*
 * Lists column data types, each with a display label such as DateTime. getValue gives the
 * lowercased constant name, and the static lookups search by label or by value and return null
 * when nothing matches.
 */
package xin.zznzzn.magic.enums;

public enum  MagicDataType {

    /**
     * string
     */
    STRING("String"),

    /**
     * text
     */
    TEXT("Text"),

    /**
     * number
     */
    INT("Int"),

    /**
     * decimal
     */
    DECIMAL("Decimal"),

    /**
     * char
     */
    CHAR("Char"),

    /**
     * Date
     */
    DATE("Date"),

    /**
     * DATETIME
     */
    DATETIME("DateTime");

    private  String name;

    private final  String PREFIX =  "_";


    MagicDataType(String name){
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

    public static MagicDataType getByName(String name){
        for(MagicDataType item : values()){
            if(item.getName().equals(name)){
                return item;
            }
        }
        return null;
    }

    public static MagicDataType getByValue(String value){
        for(MagicDataType item : values()){
            // Matching is exact, so getByValue("datetime") finds DATETIME but
            // getByValue("DateTime") returns null; that string matches through getByName instead.
            if(item.getValue().equals(value)){
                return item;
            }
        }
        return null;
    }

    /**
     * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
     * static type is String.
     */
    public  boolean equals(String value){
        return this.getValue().equals(value);
    }


}
