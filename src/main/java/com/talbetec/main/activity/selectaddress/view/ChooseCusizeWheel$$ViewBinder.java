/*
 * ButterKnife binder for ChooseCusizeWheel: bind finds the wheel and two buttons in the source
 * view, assigns the wheel field and routes the button clicks to confirm and cancel; unbind clears
 * the field.
 */
package com.talbetec.main.activity.selectaddress.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.selectaddress.view.wheelview.MyWheelView;

public class ChooseCusizeWheel$$ViewBinder<T extends ChooseCusizeWheel> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout lacks this id, so the
        // layout must contain all three ids.
        view = finder.findRequiredView(source, R.id.province_wheel, "field 'provinceWheel'");
        target.provinceWheel = finder.castView(view, R.id.province_wheel, "field 'provinceWheel'");
        view = finder.findRequiredView(source, R.id.confirm_button, "method 'confirm'");
        // The debouncing listener drops rapid repeat clicks, so a quick double tap does not report
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
        view = finder.findRequiredView(source, R.id.cancel_button, "method 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field is cleared; the click listeners stay on the buttons.
        target.provinceWheel = null;
    }
}
