/*
 * Event object carrying one boolean, show, set once at construction.
 */
package com.talbetec.main.activity.modular.home.activity;

public class MessageEvent {

    public boolean show;

    public MessageEvent(boolean show) {
        this.show = show;
    }

}
