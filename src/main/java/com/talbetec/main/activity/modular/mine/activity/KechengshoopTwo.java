/*
 * Shows a course store screen as one tab per course category, with the categories loaded from a
 * dictionary lookup. initView injects the views, styles the status bar, sets the title and then
 * calls initdata. initdata shows a loading dialog and runs an HTTP GET. On success it turns each
 * returned entry into a tab title plus a KechengStoreFragment, then hands both lists to a
 * CourseViewPagerAdapter that is linked to the TabLayout. The remaining lifecycle hooks are empty.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.mine.adapter.CourseViewPagerAdapter;
import com.talbetec.main.activity.modular.mine.fragment.KechengStoreFragment;
import com.talbetec.main.activity.modular.mine.model.ShooptitleBean;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class KechengshoopTwo extends BaseActivity{
    @ViewInject(R.id.iv_back)
    private RelativeLayout  iv_back;
    @ViewInject(R.id.vp_star_list)
    private ViewPager mViewPager;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tl_start_list)
    private TabLayout tl_start_list;

    /**
     * titles and fragments are parallel lists. Each loop pass appends to both, so title i labels
     * fragment i. They are never cleared, so a repeated initdata call would append after the
     * existing tabs.
     */
    List<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_kechengshoop_two;
    }
    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // The xUtils injection has to run before any @ViewInject field is read; until then
        // tv_title and the other views are null.
        x.view().inject(this);

        // The light-status-bar flag only exists from API 23. Newer devices therefore get a white
        // bar with dark icons, and older ones get a coloured bar so that the light icons stay
        // readable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.white));
            // 状态栏字体颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.qianlan));
        }

        tv_title.setText("课程商城");
        // The argument is the parent key for the dictionary lookup; the child entries it returns
        // become the tabs.
        initdata("CUCOURSETYPE");

    }

    private void initdata(String CUCOURSETYPE) {
        // Each callback path (success, error, finished) dismisses this dialog.
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getdictionaryswithpid(CUCOURSETYPE), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                LoadingDialogAnim.dismiss(mContext);
                LogUtils.e("TAG标题返回=",s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // If "result" is missing or is not an array, this throws a JSONException. The
                    // catch below handles it, and the pager is left without an adapter.
                    JSONArray jsonArray=jsonObject.getJSONArray("result");
                    // An empty array also leaves the pager without an adapter and without tabs.
                    if (jsonArray.length()>0) {
                        LogUtils.e("jsonArray=",jsonArray.toString());
                        List<ShooptitleBean> tasks = JSON.parseArray(jsonArray.toString(), ShooptitleBean.class);
                        for (ShooptitleBean element : tasks) {
                            titles.add( element.getDescription());
                            // The description becomes the tab label. The dictionary value and the
                            // static HomeActivity.cuid, read at this moment, are passed to the
                            // fragment.
                            fragments.add(KechengStoreFragment.newInstance(KechengshoopTwo.this, element.getDictionaryValue(),HomeActivity.cuid));
                        }

                        // For example, 4 categories give MODE_FIXED, where the tabs share the full
                        // width. 5 or more switch to MODE_SCROLLABLE so the labels are not
                        // squeezed.
                        if (titles.size()<5){
                            tl_start_list.setTabMode(TabLayout.MODE_FIXED);
                        }else {
                            tl_start_list.setTabMode(TabLayout.MODE_SCROLLABLE);
                        }

                        CourseViewPagerAdapter adapter = new CourseViewPagerAdapter(getSupportFragmentManager(),fragments, titles);
                        mViewPager.setAdapter(adapter);
                        // The adapter is set first so that setupWithViewPager can build the tabs
                        // from it.
                        tl_start_list.setupWithViewPager(mViewPager);
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed, and the screen stays without tabs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    @Override
    public void setListener() {

    }
    @Override
    public void widgetClick(View v) {

    }



    @Override
    public void initDataAfter() {

    }
}
