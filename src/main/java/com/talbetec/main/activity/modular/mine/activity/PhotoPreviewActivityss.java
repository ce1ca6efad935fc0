/*
 * Shows a swipeable preview of the image paths passed in EXTRA_PHOTOS, opening at
 * EXTRA_CURRENT_ITEM, and lets the user delete the page in view. The paths list is the state
 * shared by the pager adapter, the delete button and the exit handlers. Deletes shrink it. The
 * back arrow, system back and deleting the last photo each send the remaining list back under
 * EXTRA_RESULT with RESULT_OK, so the caller can replace its own selection with it.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.mine.adapter.PhotoPagerAdapterss;
import com.talbetec.main.activity.utils.LogUtil;
import com.talbetec.main.activity.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class PhotoPreviewActivityss extends AppCompatActivity {

    /**
     * Intent keys: the caller supplies the start index and the path list, and reads the surviving
     * list back from EXTRA_RESULT.
     */
    public final static String EXTRA_CURRENT_ITEM = "extra_current_item";
    public final static String EXTRA_PHOTOS = "extra_photos";
    public final static String EXTRA_RESULT = "preview_result";
    public static final int REQUEST_PREVIEW = 99;
    RelativeLayout iv_back;
    private ViewPager mViewPager;
    private PhotoPagerAdapterss mPagerAdapter;
    /**
     * Working copy of the incoming paths. The adapter is built on it and it is what gets returned,
     * so removals here are what the caller receives.
     */
    private ArrayList<String> paths;
    private int currentItem = 0;
    private TextView title;
    TextView tv_baocun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview_activityss );
        initViews();

        paths = new ArrayList<String>();

        ArrayList<String> pathArr = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        // 去掉拍照占位项
        if (pathArr != null) {
            // An explicit Iterator is used so remove() can drop matching entries mid-loop;
            // removing through the list inside a for-each would throw
            // ConcurrentModificationException.
            for (Iterator<String> it = pathArr.iterator(); it.hasNext(); ) {
                if ("paizhao".equals(it.next())) {
                    it.remove();
                }
            }
        }
        // With no EXTRA_PHOTOS the list stays empty, so the pager has no pages and pressing delete
        // finishes at once with an empty result.
        if (pathArr != null) {
            paths.addAll(pathArr);
            Log.e("TAG",pathArr.size()+"");
        }
        Log.e("TAG",paths.size()+"");
        // If the extra is missing, the preview opens on the first page.
        currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        mPagerAdapter = new PhotoPagerAdapterss(this, paths);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(currentItem);
        // The limit equals the photo count, so every page stays built once created; for example, 5
        // photos keep all 5 pages alive rather than only the neighbours of the current one.
        mViewPager.setOffscreenPageLimit(paths.size());
        LogUtil.e("传过来的集合大小=",""+paths.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.e("onPageScrolled",""+position);
                // pos records the position that onPageScrolled reports, and the delete button
                // removes the path at that index.
                pos=position;
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("onPageSelected",""+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.e("onPageScrollStateChanged",""+state);
            }
        });
        tv_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LogUtil.e("删除的坐标pos=",""+pos);

                // Deleting keeps the screen open. It finishes only when the list is empty, and
                // then returns the empty list as its result.
                if (!paths.isEmpty()) paths.remove(pos);

                // Tells the adapter that the list shrank so the pager rebuilds its pages from
                // paths.
                mPagerAdapter.notifyDataSetChanged();
                LogUtils.e("删除操作paths.size=",""+paths.size());
                if (paths.size() == 0) {
                    Intent intent = new Intent();
                    LogUtils.e("删除操作paths.size=",""+paths.size());
                    // The ArrayList goes in as a Serializable extra, so the caller receives an
                    // empty list rather than a missing extra.
                    intent.putExtra(EXTRA_RESULT, paths);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                LogUtils.e("返回键paths.size=",""+paths.size());
                intent.putExtra(EXTRA_RESULT, paths);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.viewpagssss);
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        tv_baocun = (TextView) findViewById(R.id.tv_baocun);
        tv_baocun.setText("删除");
        tv_baocun.setTextColor(this.getResources().getColor(R.color.all_3));
        tv_baocun.setVisibility(View.VISIBLE);
        title.setText("预览");
    }

    @Override
    public void onBackPressed() {
        // System back returns the current list with RESULT_OK, the same result as the on-screen
        // back arrow.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }


    /**
     * Index of the page to delete. It starts at 0 and is rewritten from onPageScrolled.
     */
    private int pos;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_preview, menu);
        return true;
    }
}
