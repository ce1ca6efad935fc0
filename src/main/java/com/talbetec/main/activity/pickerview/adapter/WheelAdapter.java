/*
 * Item source for a wheel: lookup by index, count and reverse lookup.
 */
package com.talbetec.main.activity.pickerview.adapter;

public interface WheelAdapter<T>  {
    T getItem(int index);
    int getItemsCount();
    int indexOf(T obj);
}
