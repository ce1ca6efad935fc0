package com.talbetec.main.activity.modular.qunliao.model;

import java.io.Serializable;

/**
 * The member picked for an @-mention; the picker returns it as the "AttentChat" extra.
 */
public class AttentChat implements Serializable {
    private String id;
    private String name;

    public AttentChat(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
