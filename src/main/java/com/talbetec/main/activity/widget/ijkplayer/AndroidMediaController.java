package com.talbetec.main.activity.widget.ijkplayer;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's MediaController as the app's IMediaController. Views passed to showOnce are
 * shown together with the controller and hidden again with it.
 */
public class AndroidMediaController extends MediaController implements IMediaController {

    private final List<View> mShowOnceViews = new ArrayList<View>();

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    @Override
    public void showOnce(View view) {
        mShowOnceViews.add(view);
        view.setVisibility(View.VISIBLE);
        show();
    }

    @Override
    public void hide() {
        super.hide();
        for (View view : mShowOnceViews) {
            view.setVisibility(View.GONE);
        }
        mShowOnceViews.clear();
    }
}
