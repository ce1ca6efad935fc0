/*
 * TextWatcher that stores an answer field's text in a shared map, keyed by the row position read
 * from the EditText's tag at each change. This way, text typed into a recycled row is saved under
 * the row it currently shows.
 */
package com.talbetec.main.activity.modular.work.lister;

import android.text.Editable;
import android.text.TextWatcher;

import com.talbetec.main.activity.modular.work.adapter.WriteWorkAdapter;

import java.util.HashMap;

/**
 * Keeps an answer row's text in contents under the row position held in the EditText's tag.
 */
public class MyTextChangedListener implements TextWatcher {

    private WriteWorkAdapter.ViewHoler holder;
    private HashMap<Integer, String> contents;

    public MyTextChangedListener(WriteWorkAdapter.ViewHoler holder, HashMap<Integer, String> contents) {
        this.holder = holder;
        this.contents = contents;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The tag must hold an Integer position before any typing; a non-Integer tag throws
        // ClassCastException, and a missing tag stores the text under a null key.
        contents.put((Integer) holder.ed_write.getTag(), s.toString());
    }
}
