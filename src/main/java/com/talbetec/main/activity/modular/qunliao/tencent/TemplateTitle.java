/*
 * Custom title bar that inflates its own layout into itself and wires the back control to finish
 * the hosting activity. It has two setters: one for the title text, and setMoreImgAction, which
 * makes the more button visible and attaches its click listener.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;

/**
 * 标题栏: back, the title, and an optional "more" button.
 */
public class TemplateTitle extends RelativeLayout {

    private TextView title;
    private View more;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children to this RelativeLayout, so
        // the findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.chat_template_title, this);
        title = (TextView) findViewById(R.id.chat_title_text);
        more = findViewById(R.id.chat_title_more);
        // The cast requires the view's context to be an Activity; the back control closes that
        // activity.
        findViewById(R.id.chat_title_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setMoreImgAction(OnClickListener listener) {
        more.setVisibility(VISIBLE);
        more.setOnClickListener(listener);
    }
}
