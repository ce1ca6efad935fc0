package com.talbetec.main.activity.modular.home.model;

/**
 * One industry of the QIYEDAXUEHANGYE dictionary: its label and its code.
 */
public class LocationbusinessBean {

    private String Description;
    private String DictionaryValueChar;

    public LocationbusinessBean(String description, String dictionaryValueChar) {
        Description = description;
        DictionaryValueChar = dictionaryValueChar;
    }

    public String getDescription() {
        return Description;
    }

    public String getDictionaryValueChar() {
        return DictionaryValueChar;
    }
}
