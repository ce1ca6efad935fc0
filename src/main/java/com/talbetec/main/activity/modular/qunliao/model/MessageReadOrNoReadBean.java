package com.talbetec.main.activity.modular.qunliao.model;

import java.io.Serializable;

/**
 * Base of chat message beans that are passed between screens.
 */
public class MessageReadOrNoReadBean implements Serializable {
}
