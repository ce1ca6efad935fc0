package com.talbetec.main.activity.modular.qunliao.model;

/**
 * One expression asset: its file name under assets/emoticon and the number in that name.
 */
public class DynamicExpression {
    private String id;
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
