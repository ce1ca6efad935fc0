/*
 * Package-private holder that caches a RelativeLayout and two views, viewChild and tvRmove, so
 * they are looked up once and reused.
 */
package com.talbetec.main.activity.modular.qunliao.view;

import android.view.View;
import android.widget.RelativeLayout;

class ViewHolder {

    RelativeLayout viewContent;
    View viewChild;
    View tvRmove;
}
