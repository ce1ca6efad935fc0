package com.talbetec.main.activity.modular.qunliao.model;

/**
 * One @-mention typed into the chat input: the mentioned user id and the text inserted for it.
 */
public class InsertModel {
    private String ID;
    private String text;

    public InsertModel(String ID, String text) {
        this.ID = ID;
        this.text = text;
    }

    public String getID() {
        return ID;
    }

    public String getText() {
        return text;
    }
}
