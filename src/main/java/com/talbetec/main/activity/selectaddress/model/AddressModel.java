/*
 * Serializable wrapper whose body holds the address province list.
 */
package com.talbetec.main.activity.selectaddress.model;

import java.io.Serializable;

public class AddressModel implements Serializable {

    public AddressDtailsEntity body;
}
