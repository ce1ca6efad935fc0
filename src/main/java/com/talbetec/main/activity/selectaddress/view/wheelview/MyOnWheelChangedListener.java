package com.talbetec.main.activity.selectaddress.view.wheelview;

/**
 * Called when the current item of a MyWheelView changes.
 */
public interface MyOnWheelChangedListener {
    void onChanged(MyWheelView wheel, int oldValue, int newValue);
}
