/*
 * Single-constant data source enum: DEFAULT holds a Chinese label in name, and getValue gives
 * default. getByName and getByValue scan values() and return null on no match.
 */
package xin.zznzzn.magic.enums;

public enum MagicEntityDatasource {

    DEFAULT("默认");

    private  String name;

    private final  String PREFIX =  "_";


    MagicEntityDatasource(String name){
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

    public static MagicEntityDatasource getByName(String name){
        for(MagicEntityDatasource item : values()){
            if(item.getName().equals(name)){
                return item;
            }
        }
        return null;
    }

    public static MagicEntityDatasource getByValue(String value){
        for(MagicEntityDatasource item : values()){
            if(item.getValue().equals(value)){
                return item;
            }
        }
        return null;
    }

    /**
     * True only for the string default; any other string or null gives false.
     */
    public  boolean equals(String value){
        return this.getValue().equals(value);
    }

}
