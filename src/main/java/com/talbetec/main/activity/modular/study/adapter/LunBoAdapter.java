/*
 * Pager adapter for an endless banner carousel built from a list of BannersBean. It reports a huge
 * page count and maps each page back into the list with a modulo, so the pages repeat in a loop.
 * Tapping a banner whose jump flag is 1 fetches that banner's detail by id. When the returned type
 * is 1, it opens WebActivity with the URL and title. Because every page is reported as changed,
 * notifyDataSetChanged rebuilds all pages from the current list contents.
 */
package com.talbetec.main.activity.modular.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.other.WebActivity;
import com.talbetec.main.activity.modular.study.model.BannersBean;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LunBoAdapter extends PagerAdapter {
    /**
     * 图片
     */
    private List<BannersBean> picList;
    private LayoutInflater mInflater;
    private Context mcontext;
    private ImageView imageView;

    public LunBoAdapter(List<BannersBean> list, Context context) {
        picList = list;
        mcontext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
	public int getCount() {
        // Integer.MAX_VALUE lets the pager scroll forward almost without limit. An empty or null
        // list reports 0 pages, so instantiateItem is never called and its modulo never divides by
        // zero.
        return picList == null || picList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
	public Object instantiateItem(ViewGroup container, final int position) {
        View view = mInflater.inflate(R.layout.banner_item_adapter, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview_banner_item);
        // Wraps the pager position onto the list, e.g. with 3 banners, position 7 gives index 1.
        // The final index is captured by the click listener below.
        final int index = position % picList.size();
        GlideDownLoadImage.getInstance().loadImage(mcontext, picList.get(index).getPictureURL(), imageView);
        // The view is added to the container and then returned as the page key, which is what
        // isViewFromObject compares against.
        container.addView(view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Banners with any jump value other than 1 ignore taps.
                if (picList.get(index).getIsJump() == 1) {
                    getBannerById(picList.get(index).getId());
                }
            }
        });
        return view;
    }

    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {

        // The object is the View returned by instantiateItem for this position.
        container.removeView((View) object);
    }

    @Override
	public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
	public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone, so notifyDataSetChanged
        // destroys and recreates them from the list.
        return POSITION_NONE;
    }

    /**
     * Shows the loading dialog, then GETs the banner detail for this id and reads the fields under
     * "result". Only type 1 leads to navigation.
     */
    private void getBannerById(int id) {
        LoadingDialogAnim.show(mcontext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getBannerById(id), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mcontext);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject object1 = object.getJSONObject("result");
                    String title = object1.getString("title");
                    String typevalue = object1.getString("typevalue");
                    String context = object1.getString("context");
                    int type = object1.getInt("type");
                    Intent intent = null;
                    Bundle bundle = new Bundle();
                    // For type 1, typevalue is handed to WebActivity as "url" and the title as
                    // "titles".
                    if (type == 1) {
                        intent = new Intent(mcontext, WebActivity.class);
                        bundle.putString("url", typevalue);
                        bundle.putString("titles", title);
                    }
                    // only type 1 banners open a page
                    if (intent != null) {
                        intent.putExtras(bundle);
                        mcontext.startActivity(intent);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mcontext);
            }

            @Override
            public void onFinished() {
                // The dialog is dismissed on success, on error and again here, so it closes
                // whichever callbacks run.
                LoadingDialogAnim.dismiss(mcontext);
            }
        });
    }
}
