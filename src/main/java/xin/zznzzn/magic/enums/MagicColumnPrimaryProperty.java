/*
 * Marks whether a column is a primary key. Each constant stores a label in name, and getValue
 * derives a lowercase code from the constant name. getByName and getByValue look up by either one
 * and return null on no match.
 */
package xin.zznzzn.magic.enums;

public enum MagicColumnPrimaryProperty {


    PRIMARY_KEY("PRIMARY_KEY"),

    NONE("NONE");

    private  String name;

    private final  String PREFIX =  "_";


    MagicColumnPrimaryProperty(String name){
        this.name = name;
    }

    public  String getName(){
        return name;
    }

    public String getValue(){
        // No constant here starts with the underscore prefix, so every value is the lowercased
        // constant name: PRIMARY_KEY gives primary_key.
        if(this.name().startsWith(PREFIX)){
            return  this.name().substring(1);
        }
        return this.name().toLowerCase();
    }

    public static MagicColumnPrimaryProperty getByName(String name){
        for(MagicColumnPrimaryProperty item : values()){
            if(item.getName().equals(name)){
                return item;
            }
        }
        return null;
    }

    public static MagicColumnPrimaryProperty getByValue(String value){
        for(MagicColumnPrimaryProperty item : values()){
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
