/*
 * Fragment for the study home screen: a grid of tiles that open study activities, an
 * auto-scrolling banner carousel, unread badges for feedback and tests, and a company-name label.
 * Each onResume fetches the banner list and the study counts. The banner response refills the
 * shared mLunboList in place, sets up the pager and its dot row, and starts the handler loop that
 * advances pages. currentIndex is shared by that loop and the page listener, which both move it.
 * The label shows the stored company name until a "qiyename" broadcast arrives. After that, guanbo
 * stays true and only broadcasts change the label.
 */
package com.talbetec.main.activity.modular.study.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseFragment;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.course.activity.MyCourseActivity;
import com.talbetec.main.activity.modular.document.activity.MyDocumentActivity;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.honor.activity.MyHonorActivity;
import com.talbetec.main.activity.modular.live.activity.MyLiveActivity;
import com.talbetec.main.activity.modular.note.activity.MyNoteActivity;
import com.talbetec.main.activity.modular.qunliao.activity.GroupActivity;
import com.talbetec.main.activity.modular.study.adapter.LunBoAdapter;
import com.talbetec.main.activity.modular.study.model.BannersBean;
import com.talbetec.main.activity.modular.work.activity.MyNetWorkActivity;
import com.talbetec.main.activity.modular.work.activity.TestActivity;
import com.talbetec.main.activity.utils.BroadCastManager;
import com.talbetec.main.activity.utils.DensityUtil;
import com.talbetec.main.activity.utils.ScreenUtils;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyFragment extends BaseFragment {
    private Banner banner;
    private ViewPager mLuboViewPager;
    private LinearLayout mLunboLinearLayout;
    private RelativeLayout re_course, re_live, re_work, re_biji, re_exam, re_coupleback, re_file, re_honor, re_groupchat;
    /**
     * The same list object is passed to every LunBoAdapter and is only cleared and refilled, never
     * reassigned, so an adapter already set on the pager sees new contents.
     */
    private List<BannersBean> mLunboList = new ArrayList<>();
    /**
     * Drawable id chosen for each indicator dot, rebuilt on every drawIndicator call.
     */
    private int[] mImages;
    private List<String> strimage = new ArrayList<>();
    private List<String> strTitle = new ArrayList<>();
    /**
     * Pager position within the adapter's very large range, not a list index. It is set by
     * onPageScrolled and incremented by the handler, and it is reduced with a modulo wherever a
     * dot is picked.
     */
    private int currentIndex = 0;
    /**
     * Last scrolled pager position; drawIndicator uses it to decide which dot starts highlighted.
     */
    private int drawIndex;
    private static final int SCROLL_WHAT = 90001;
    private TextView iskaoshireadnum, isfankuireadnum;
    private LocalReceiver mReceiver;
    private TextView qiye_name;

    /**
     * Each SCROLL_WHAT message advances one page and posts the next one 3 seconds later, so the
     * loop keeps running until removeMessages clears it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_WHAT:
                    // The pre-increment moves to the page after the one the listener last
                    // recorded, because onPageScrolled also rewrites currentIndex.
                    mLuboViewPager.setCurrentItem(++currentIndex);
                    mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 3000);
                    break;
            }
        }

    };

    @Override
	public int bindLayout() {
        return R.layout.fragment_study;
    }

    /**
     * Set to true by LocalReceiver. From then on, onHiddenChanged and onResume stop overwriting
     * the label with the stored name.
     */
    private boolean guanbo = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !guanbo) {
            // Names longer than 10 characters are cut to the first 10 plus "...". For example, a
            // 12-character name shows 10 characters followed by "...", while a 10-character name
            // is shown whole.
            if (ExampleApplication.sharedPreferences.readqiyename().length() > 10) {
                qiye_name.setText(ExampleApplication.sharedPreferences.readqiyename().substring(0, 10) + "...");
            } else {
                qiye_name.setText(ExampleApplication.sharedPreferences.readqiyename());
            }
        }
    }

    @Override
	public void initView(View view) {
        mLuboViewPager = (ViewPager) view.findViewById(R.id.vp_banner_start_teacher);
        mLunboLinearLayout = (LinearLayout) view.findViewById(R.id.line_dot);
        re_course = (RelativeLayout) view.findViewById(R.id.re_course);
        re_live = (RelativeLayout) view.findViewById(R.id.re_live);
        re_work = (RelativeLayout) view.findViewById(R.id.re_work);
        re_biji = (RelativeLayout) view.findViewById(R.id.re_biji);
        re_exam = (RelativeLayout) view.findViewById(R.id.re_exam);
        re_coupleback = (RelativeLayout) view.findViewById(R.id.re_coupleback);
        re_file = (RelativeLayout) view.findViewById(R.id.re_file);
        re_honor = (RelativeLayout) view.findViewById(R.id.re_honor);
        re_groupchat = (RelativeLayout) view.findViewById(R.id.re_groupchat);
        iskaoshireadnum = (TextView) view.findViewById(R.id.iskaoshireadnum);
        isfankuireadnum = (TextView) view.findViewById(R.id.isfankuireadnum);
        banner = (Banner) view.findViewById(R.id.banner);
        qiye_name = (TextView) view.findViewById(R.id.qiye_name);

        // All nine tiles use this fragment as their listener; widgetClick below handles their view
        // ids.
        re_course.setOnClickListener(this);
        re_live.setOnClickListener(this);
        re_work.setOnClickListener(this);
        re_biji.setOnClickListener(this);
        re_exam.setOnClickListener(this);
        re_coupleback.setOnClickListener(this);
        re_file.setOnClickListener(this);
        re_honor.setOnClickListener(this);
        re_groupchat.setOnClickListener(this);
        Log.e("lunbo", "111111111");
        // The cast of mContext to Activity and the registration both sit inside the try. A failure
        // is only printed, and the label then updates only from the stored name.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("qiyename");
            mReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver((Activity) mContext,mReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
	public void doBusiness(Context mContext) {

    }

    /**
     * 获取轮播图接口列表
     */
    private void getBannerList() {
        strimage.clear();
        strTitle.clear();
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getBannerList(), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mContext);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray result1 = jsonObject.getJSONArray("result");
                    // The list is cleared before parsing. Every element must carry all the keys
                    // read below, because getString or getInt throws on a missing key, which stops
                    // the loop at that element and skips the carousel setup.
                    mLunboList.clear();
                    if (result1.length() > 0) {
                        for (int j = 0; j < result1.length(); j++) {
                            JSONObject obj = result1.getJSONObject(j);
                            String StartDate = obj.getString("StartDate");
                            String TypeValue = obj.getString("TypeValue");
                            String Title = obj.getString("Title");
                            String PictureURL = obj.getString("PictureURL");
                            String OverDate = obj.getString("OverDate");
                            int Type = obj.getInt("Type");
                            int isjump = obj.getInt("IsJump");
                            int State = obj.getInt("State");
                            int id = obj.getInt("id");
                            int ClickNum = obj.getInt("ClickNum");
                            // Only the jump flag, type, type value, title, picture URL and id are
                            // kept in the bean.
                            BannersBean bean = new BannersBean(isjump, Type, TypeValue, Title, PictureURL, id);
                            mLunboList.add(bean);
                        }
                    }
                    // Order matters: the pager and adapter are set first, then the dots are drawn
                    // for the new list size. Auto-scroll starts only when there are at least two
                    // banners.
                    initViewLuoBo(mContext);
                    drawIndicator(mContext);
                    if (mLunboList.size() > 1) {
                        startScheduled();
                    }
                } catch (Exception e) {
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
	public void onStart() {
        super.onStart();
        Log.e("lunbo", "3333333");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both server requests run on every resume, so the banners and badges are refreshed each
        // time the screen returns.
        getBannerList();
        Log.e("lunbo", "22222222");
        // The label update runs 500 ms after resume on the thread that created this Handler, and
        // it is skipped once a broadcast has set the name.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!guanbo) {
                    if (ExampleApplication.sharedPreferences.readqiyename().length() > 10) {
                        qiye_name.setText(ExampleApplication.sharedPreferences.readqiyename().substring(0, 10) + "...");
                    } else {
                        qiye_name.setText(ExampleApplication.sharedPreferences.readqiyename());
                    }
                }
            }
        }, 500);

        studyInfo();
    }

    /**
     * Sends the home cuid and the stored user id to the study-info endpoint, then turns the two
     * unread counts into badges. parseLong throws before any request is made if the stored id is
     * not numeric.
     */
    private void studyInfo() {
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.studyinfo(HomeActivity.cuid,
                Long.parseLong(ExampleApplication.sharedPreferences.readUserId())), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mContext);
                try {
                    JSONObject issuccess = new JSONObject(result);
                    JSONObject object = issuccess.getJSONObject("result");
                    int myFeadbackCount = object.getInt("MyFeadbackCount");
                    int myTestReadedCount = object.getInt("MyTestReadedCount");
                    // Badge rule, used for both counts: 0 hides the badge, above 99 shows "99+",
                    // and anything else shows the number. For example, 150 shows "99+" and 5 shows
                    // "5".
                    if (myFeadbackCount == 0) {
                        isfankuireadnum.setVisibility(View.GONE);
                    } else if (myFeadbackCount > 99) {
                        isfankuireadnum.setVisibility(View.VISIBLE);
                        isfankuireadnum.setText("99+");
                    } else {
                        isfankuireadnum.setVisibility(View.VISIBLE);
                        isfankuireadnum.setText(myFeadbackCount + "");
                    }
                    if (myTestReadedCount == 0) {
                        iskaoshireadnum.setVisibility(View.GONE);
                    } else if (myTestReadedCount > 99) {
                        iskaoshireadnum.setVisibility(View.VISIBLE);
                        iskaoshireadnum.setText("99+");
                    } else {
                        iskaoshireadnum.setVisibility(View.VISIBLE);
                        iskaoshireadnum.setText(myTestReadedCount + "");
                    }
                } catch (JSONException e) {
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
    public void widgetClick(View v) {
        // Exam and feedback both open TestActivity and differ only in the "type" extra, 1 or 2.
        switch (v.getId()) {
            case R.id.re_course:
                Intent intent = new Intent(getActivity(), MyCourseActivity.class);
                startActivity(intent);
                break;
            case R.id.re_live:
                Intent intent1 = new Intent(getActivity(), MyLiveActivity.class);
                startActivity(intent1);
                break;
            case R.id.re_work:
                Intent intent2 = new Intent(getActivity(), MyNetWorkActivity.class);
                startActivity(intent2);
                break;
            case R.id.re_biji:
                Intent intent3 = new Intent(getActivity(), MyNoteActivity.class);
                startActivity(intent3);
                break;
            case R.id.re_exam:
                Intent intent4 = new Intent(getActivity(), TestActivity.class);
                intent4.putExtra("type", 1);
                startActivity(intent4);
                break;
            case R.id.re_coupleback:
                Intent intent5 = new Intent(getActivity(), TestActivity.class);
                intent5.putExtra("type", 2);
                startActivity(intent5);
                break;
            case R.id.re_file:
                Intent intent6 = new Intent(getActivity(), MyDocumentActivity.class);
                startActivity(intent6);
                break;
            case R.id.re_honor:
                Intent intent7 = new Intent(getActivity(), MyHonorActivity.class);
                startActivity(intent7);
                break;
            case R.id.re_groupchat:
                Intent intent8 = new Intent(getActivity(), GroupActivity.class);
                startActivity(intent8);
                break;
        }
    }

    /**
     * 初始化viewPager
     */
    private void initViewLuoBo(Context context) {
        // The pager spans the screen width, with height = width / 2.46 truncated. For example, a
        // width of 1080 gives a height of 439.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams = mLuboViewPager.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (screenWidth / 2.46);
        mLuboViewPager.setLayoutParams(layoutParams);
        LunBoAdapter mLunBoAdapter = new LunBoAdapter(mLunboList, context);

        // A new adapter is set only when there are banners. With an empty list, the existing
        // adapter shares the now-empty list, so its count drops to 0 and notifyDataSetChanged
        // clears its pages.
        if (mLunboList.size() > 0) {
            mLuboViewPager.setAdapter(mLunBoAdapter);
        } else if (mLuboViewPager.getAdapter() != null) {
            mLuboViewPager.getAdapter().notifyDataSetChanged();
        }
        // The listener is replaced on every call. onPageScrolled fires repeatedly during drags and
        // settles, each time recording the leftmost visible position and recoloring the dots.
        mLuboViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentIndex = position;
                drawIndex = position;
                changeIndicator();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 绘制指示器
     */
    private void drawIndicator(Context context) {
        // A single banner gets no dots. Otherwise the row is rebuilt from scratch, and an empty
        // list just clears it.
        if (mLunboList == null || mLunboList.size() == 1) {
        } else {
            mLunboLinearLayout.removeAllViews();
            mImages = new int[mLunboList.size()];
            for (int i = 0; i < mImages.length; i++) {
                ImageView imageView = new ImageView(context);
                // The dot for drawIndex modulo the list size starts white. For example, drawIndex
                // 7 with 3 banners highlights dot 1.
                if (i == drawIndex % mLunboList.size()) {
                    mImages[i] = R.mipmap.dian_baise;
                } else {
                    mImages[i] = R.mipmap.dian_huise;
                }
                // Each dot is 7 dp square with a 10 dp left margin.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 7), DensityUtil.dip2px(getActivity(), 7));
                lp.setMargins(DensityUtil.dip2px(getActivity(), 10), 0, 0, 0);
                imageView.setLayoutParams(lp);
                imageView.setBackgroundResource(mImages[i]);
                mLunboLinearLayout.addView(imageView);
            }

        }
    }

    /**
     * 开启定时器更换图片
     */
    private void startScheduled() {
        // Pending scroll messages are removed first, so repeated resumes and reloads never run two
        // advance loops at once.
        mHandler.removeMessages(SCROLL_WHAT);
        if (mLunboList.size() > 1) {
            // The first automatic advance comes after 5 seconds; the handler then repeats every 3
            // seconds.
            mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 5000);
        }
        if (mLunboList.size() == 1) {

        }

    }

    /**
     * 改变小圆点
     */
    private void changeIndicator() {
        // Dots are only recolored for two or more banners. All dots are set grey, then the current
        // one white. Since the size is above 1, the neighbor indices below never equal the current
        // one, so they cannot undo the white dot.
        if (mLunboList.size() > 1) {
            for (int i = 0; i < mLunboLinearLayout.getChildCount(); i++) {
                mLunboLinearLayout.getChildAt(i).setBackgroundResource(R.mipmap.dian_huise);
            }
            mLunboLinearLayout.getChildAt(currentIndex % mLunboList.size()).setBackgroundResource(R.mipmap.dian_baise);
            // Without this guard, position 0 would give (-1) % size = -1 in Java, and
            // getChildAt(-1) returns null.
            if (currentIndex != 0) {
                mLunboLinearLayout.getChildAt((currentIndex - 1) % mLunboList.size()).setBackgroundResource(R.mipmap.dian_huise);
            }
            // For example, currentIndex 4 with 3 banners makes dot 1 white and keeps dots 0 and 2
            // grey.
            mLunboLinearLayout.getChildAt((currentIndex + 1) % mLunboList.size()).setBackgroundResource(R.mipmap.dian_huise);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration done in initView, using the same receiver and Activity cast.
        BroadCastManager.getInstance().unregisterReceiver((Activity) mContext,mReceiver);
    }

    /**
     * Handles the "qiyename" action by showing the "order" extra as the company name, truncated to
     * 10 characters plus "..." like the stored name. It also sets guanbo so later stored-name
     * updates are skipped.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("qiyename")) {
                guanbo = true;
                String orderid = intent.getStringExtra("order");
                if (orderid.length() > 10) {
                    qiye_name.setText(orderid.substring(0, 10) + "...");
                } else {
                    qiye_name.setText(orderid);
                }
            }
        }
    }
}
