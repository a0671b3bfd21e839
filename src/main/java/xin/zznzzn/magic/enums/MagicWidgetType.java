/*
 * Tells display widgets from editable ones: SHOW and EDIT carry Chinese labels, and getValue gives
 * show and edit. getByName and getByValue each scan values() and return null when no constant
 * matches.
 */
package xin.zznzzn.magic.enums;

public enum  MagicWidgetType {
    SHOW("展示"),

    EDIT("编辑");

    private  String name;

    private final  String PREFIX =  "_";


    MagicWidgetType(String name){
        this.name = name;
    }

    public  String getName(){
        return name;
    }

    /**
     * Returns the lowercased constant name unless it starts with the prefix, which neither
     * constant does.
     */
    public String getValue(){
        if(this.name().startsWith(PREFIX)){
            return  this.name().substring(1);
        }
        return this.name().toLowerCase();
    }

    public static MagicWidgetType getByName(String name){
        for(MagicWidgetType item : values()){
            if(item.getName().equals(name)){
                return item;
            }
        }
        return null;
    }

    public static MagicWidgetType getByValue(String value){
        for(MagicWidgetType item : values()){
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
