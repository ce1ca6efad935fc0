/*
 * Holds one entry with an int DictionaryValue, Description and DictionaryIcon strings, and an int
 * showNum, each with a getter and setter and no other logic.
 */
package com.talbetec.main.activity.modular.mine.model;

public class ShooptitleBean {
    private int DictionaryValue;
    private String Description;
    private String DictionaryIcon;
    /**
     * showNum is not tied to the other fields; it starts at 0 and changes only through setShowNum.
     */
    private int showNum;
    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }
    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDictionaryIcon() {
        return DictionaryIcon;
    }

    public void setDictionaryIcon(String DictionaryIcon) {
        this.DictionaryIcon = DictionaryIcon;
    }

    public int getDictionaryValue() {
        return DictionaryValue;
    }

    public void setDictionaryValue(int DictionaryValue) {
        this.DictionaryValue = DictionaryValue;
    }
}
