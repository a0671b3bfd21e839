/*
 * Single-constant entity type enum: TABLE carries a Chinese label as its name, and getValue yields
 * table. Lookups by name or value scan values() and return null when nothing matches.
 */
package xin.zznzzn.magic.enums;

public enum MagicEntityType {

    /**
     * type
     */
    TABLE("主表");

    private  String name;

    private final  String PREFIX =  "_";


    MagicEntityType(String name){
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

    public static MagicEntityType getByName(String name){
        for(MagicEntityType item : values()){
            if(item.getName().equals(name)){
                return item;
            }
        }
        return null;
    }

    /**
     * getByValue("TABLE") returns null, because values are compared exactly against the lowercased
     * constant name.
     */
    public static MagicEntityType getByValue(String value){
        for(MagicEntityType item : values()){
            if(item.getValue().equals(value)){
                return item;
            }
        }
        return null;
    }

    public  boolean equals(String value){
        return this.getValue().equals(value);
    }

}
