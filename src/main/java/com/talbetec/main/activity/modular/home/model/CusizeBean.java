/*
 * Holds one dictionary entry: a count to show, a description, an icon string and an integer value.
 * The constructor sets all four, and setters can change each one. No value is checked, so null
 * strings and any int are stored as given.
 */
package com.talbetec.main.activity.modular.home.model;

public class CusizeBean {
    private  int showNum;
    private  String Description;
    private  String DictionaryIcon ;
    private  int DictionaryValue ;
    /**
     * Arguments come in the order showNum, Description, DictionaryIcon, DictionaryValue, with one
     * int first and the other last.
     */
    public CusizeBean(int showNum,String Description,String DictionaryIcon ,int DictionaryValue ) {
       this.showNum=showNum;
       this.Description=Description;
        this. DictionaryIcon =DictionaryIcon;
        this.DictionaryValue= DictionaryValue;
    }
    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDictionaryIcon() {
        return DictionaryIcon;
    }

    public void setDictionaryIcon(String dictionaryIcon) {
        DictionaryIcon = dictionaryIcon;
    }

    public int getDictionaryValue() {
        return DictionaryValue;
    }
    public void setDictionaryValue(int dictionaryValue) {
        DictionaryValue = dictionaryValue;
    }
}
