/*
 * Builds a Dialog from values collected on AttentionDialog.Builder: the builder inflates the
 * layout and wires click listeners onto its views, then build() hands itself to the private
 * constructor, which applies style, content, outside-touch cancelling and a window size converted
 * from dp. Calls must go view() before addViewOnclick(), and view() before build(); a size never
 * set stays 0.
 */
package com.talbetec.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A dialog of a given layout, style and size in dp, built with AttentionDialog.Builder.
 */
public class AttentionDialog extends Dialog {

    private AttentionDialog(Builder builder) {
        super(builder.context, builder.styleRes);
        setContentView(builder.view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        // Converts dp to pixels by display density, truncating: 300 dp at density 2.75 gives 825
        // px, while a size left at 0 gives a 0-pixel side.
        float density = builder.context.getResources().getDisplayMetrics().density;
        getWindow().setLayout((int) (builder.widthdp * density), (int) (builder.heightdp * density));
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int styleRes;
        private int widthdp;
        private int heightdp;
        private boolean cancelTouchout;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        /** Inflates the content; call it before addViewOnclick. */
        public Builder view(int layoutRes) {
            // Inflated without a parent, so the root's XML layout params are not applied; the
            // window size comes from widthdp and heightdp instead.
            view = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        public Builder style(int styleRes) {
            this.styleRes = styleRes;
            return this;
        }

        public Builder heightdp(int heightdp) {
            this.heightdp = heightdp;
            return this;
        }

        public Builder widthdp(int widthdp) {
            this.widthdp = widthdp;
            return this;
        }

        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            // Throws NullPointerException if view() was not called first or the id is not in the
            // inflated layout.
            view.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        public AttentionDialog build() {
            return new AttentionDialog(this);
        }
    }
}
