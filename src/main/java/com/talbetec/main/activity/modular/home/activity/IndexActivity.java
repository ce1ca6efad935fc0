/*
 * Splash screen shown at launch: it initializes push messaging, stores the push registration ID
 * and switches to full screen. It then fetches the server domain settings, and on success starts a
 * countdown through mhandler that routes the user to the welcome, login or home screen. The
 * timers, mhandler and intentNext share the time and timer fields. The countdown runs only while
 * the static isForeground flag is set; onPause clears that flag and cancels the timers, and
 * onRestart routes at once instead of waiting. Every route through intentNext finishes this
 * activity.
 */
package com.talbetec.main.activity.modular.home.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.configure.ConfigEnvironmental;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.mine.model.UniversityListBean;
import com.talbetec.main.activity.utils.CommonUtils;
import com.talbetec.main.activity.utils.ExampleUtil;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.widget.view.CustomVideoView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class IndexActivity extends BaseActivity {

    @ViewInject(R.id.img_guangao)
    private ImageView img_guangao;


    @ViewInject(R.id.te_tguangao)
    private TextView te_tguangao;


    @ViewInject(R.id.video_guangao)
    private CustomVideoView video_guangao;//自定义视频

    @ViewInject(R.id.img_zhegai)
    private ImageView img_zhegai;//视频播放界面时的遮盖

    private int time;
    private int duration;//广告的时长
    private Timer timer2;

    private int jumpType;

    private Timer timer = null;



    @Override
    public int bindLayout() {
        // When an existing instance is brought to the front instead of a new one being created,
        // this instance closes; the layout id is still returned so setup can carry on until the
        // finish takes effect.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }

        return R.layout.activity_index;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Fills every @ViewInject field; they stay null until this runs, so te_tguangao and the
        // other views cannot be used before it.
        x.view().inject(this);
        JPushInterface.init(getApplicationContext());
        // The device id is only logged here, never stored.
        String udid = ExampleUtil.getImei(getApplicationContext(), "");
        if (null != udid) LogUtils.e("udid", "=" + udid);
        String appKey = ExampleUtil.getAppKey(getApplicationContext());
        if (null != udid) LogUtils.e("udid", "=" + udid);
        if (null == appKey) {
            LogUtils.e("appKey", "=激光appkeyyichang");
        }else
        {
            LogUtils.e("appKey", "=" + appKey);
        }
        // Stored in the static field and in preferences only when non-null, so otherwise a
        // previously saved ID is kept.
        registrationID = JPushInterface.getRegistrationID(this);

        if(registrationID!=null){
            ExampleApplication.sharedPreferences.SaveregistrationID(registrationID);
            LogUtils.e("SP"+"=registrationID","=" + registrationID);
        }

        LogUtils.e("registrationID", "=" + registrationID);




        //进入APP设置全屏
        CommonUtils.setIsfull(this,true);


    }

    @Override
    public void initDataAfter() {
        //第一步取数据
        getDomainName();
    }

    /**
     * Picks the production or test domain URL by ConfigEnvironmental.mIsenvironmental. On success,
     * all five keys Pay, Host, Back, CuApi and CuBack must be present under "result"; any missing
     * one throws JSONException and the activity closes without routing. A network error also
     * closes it.
     */
    private void getDomainName() {
        String URL;
        if(ConfigEnvironmental.mIsenvironmental) {
            URL= ConfigEnvironmental.ZSDomainName;
        }
        else {
            URL= ConfigEnvironmental.TestDomainName;
        }
        HttpXUtils3Manager.getHttpRequest(URL, null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("url==", result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject resultobj = object.getJSONObject("result");
                    String pay = resultobj.getString("Pay");
                    String host = resultobj.getString("Host");
                    String back = resultobj.getString("Back");
                    String CuBack = resultobj.getString("CuBack");//服务端企业大学业务接口地址
                    String CuApi = resultobj.getString("CuApi");//服务端地址
                    ConfigEnvironmental.setDomainName(host, pay, back, CuApi, CuBack);
                    // Clearing pending message 0 first means a repeated success still leaves only
                    // one countdown queued, starting one second later.
                    mhandler.removeMessages(0);
                    mhandler.sendEmptyMessageDelayed(0, 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }


            }

            @Override
            public void onError(int code, String message) {
                finish();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void setListener() {
        // This activity is the listener, so clicks arrive in widgetClick.
        te_tguangao.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.te_tguangao:
                // Skip routes at once; because intentNext finishes the activity, onPause then
                // cancels the running countdown so it does not route a second time.
                intentNext();
                isfirst = true;
                break;

        }
    }

    private void getNotes() {
        // Reads the ad settings: ADDuration becomes the countdown length, Url the image and
        // JumpType is kept in jumpType. The countdown starts before the image load, so a Glide
        // failure does not block routing. A parse error or request error falls back to a
        // three-second countdown.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getNotes(0), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject resultobj = object.getJSONObject("result");
                    //得到广告的时间
                    time = resultobj.getInt("ADDuration");
                    //得到广告图片
                    String imageurl = resultobj.getString("Url");
                    jumpType = resultobj.getInt("JumpType");

                        //倒计时
                        timer = new Timer();
                        // First tick after one second, then one per second; with ADDuration 5 the
                        // skip text reads 4, 3, 2, 1, 0 and routing happens on the fifth tick.
                        timer.schedule(new mTimerTask(), 1000, 1000);


                    try {
                        //动态加载网络图片
                        Glide.with(IndexActivity.this).load(imageurl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_guangao);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();


                    time = 3;
                    //倒计时
                    timer = new Timer();
                    timer.schedule(new mTimerTask(), 1000, 1000);
                }

            }

            @Override
            public void onError(int errorCode, String result) {
                LogUtils.i("result", result);



                time = 3;
                //倒计时
                timer = new Timer();
                timer.schedule(new mTimerTask(), 1000, 1000);

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 取消timer
     *
     * @param timer
     */
    private void cancleTimer(Timer timer) {
        // A timer that was never created, such as one before the domain reply arrives, is still
        // null here.
        if (null != timer) {
            timer.cancel();
        }
    }

    //跳转判定方法
    private void intentNext() {
        // Routing order: a true isLogined flag goes to the welcome page. Otherwise an empty saved
        // user id goes to login, and any other id opens HomeActivity with flagss 1 and the stored
        // enterprise name. The saved id must parse as a decimal integer for Integer.parseInt.
        // getlist runs asynchronously, so HomeActivity receives the name that was stored before
        // its reply arrives.
        boolean isLogined= ExampleApplication.sharedPreferences.getisLogined();//是否进入过app字段 true：进入过
        if (isLogined){
            //进入欢迎页
            startActivity(new Intent(IndexActivity.this, WelcomePageActivity.class));
        }
        else {
           String sysid=ExampleApplication.sharedPreferences.readUserId();
           if(sysid.equals("")){
                //为空还是没登录状态进入登录页
               startActivity(new Intent(IndexActivity.this, LoginActivity.class));
           }else{
               //sysid不为空进入主页
               getlist(Integer.parseInt(ExampleApplication.sharedPreferences.readUserId()));
               Intent intent = new Intent(IndexActivity.this, HomeActivity.class);
               intent.putExtra("flagss", 1);
               intent.putExtra("qiyename", ExampleApplication.sharedPreferences.readqiyename());
               startActivity(intent);
           }
        }
        // Runs on every branch, so the splash never stays in the back stack.
        finish();

    }



    @Override
    protected void onRestart() {
        // Coming back after leaving (for example pressing Home during the countdown) routes
        // straight away, because onPause has already cancelled the timers.
        intentNext();
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Cancelling on pause stops a tick from routing while the activity is in the background.
        cancleTimer(timer);
        cancleTimer(timer2);
        // isForeground is static and shared by every instance; mhandler reads it before starting a
        // countdown.
        isForeground = false;
        super.onPause();

    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        cancleTimer(timer);
        cancleTimer(timer2);
        super.onDestroy();
    }

    /**
     * Runs on the Timer thread, so the view work is posted to the UI thread. With time 3, the
     * ticks show 2, 1, 0 and the third tick routes and cancels; a start value of 0 routes on the
     * first tick.
     */
    class mTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    te_tguangao.setVisibility(View.VISIBLE);
                    if (time > 0) {
                        time--;
                        te_tguangao.setText("跳过" + time);
                    }
                    if (time == 0) {
                                intentNext();

                        cancleTimer(timer);
                    }
                }
            });
        }
    }

    //关闭当前入口组件，启用newsLuncherActivity入口
    protected void changIcon() {
        // DONT_KILL_APP keeps the process alive while this component is disabled and the named
        // launcher component is enabled, so the launcher switches to the other entry point.
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(getComponentName(),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(
                new ComponentName(IndexActivity.this,
                        "com.yunxuekeji.talbetec.newsLuncherActivity"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);


        // Builds the intent that home-screen apps answer, for querying the installed launchers.
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        mHomeIntent.addCategory(Intent.CATEGORY_DEFAULT);

        List<ResolveInfo> appProcessList = pm.queryIntentActivities(mHomeIntent, 0);

        for (ResolveInfo appProcess : appProcessList) {
            if (appProcess.activityInfo != null) {
                ActivityManager am = (ActivityManager)
                        getSystemService(Context.ACTIVITY_SERVICE);
            }
        }
    }


    // for receive customer msg from jpush server

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static boolean isForeground = false;
    /**
     * Public and static so it can be read without an instance of this activity.
     */
    public static String registrationID = null;
    private MessageReceiver mMessageReceiver;

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent inside this app with
     * MESSAGE_RECEIVED_ACTION reach the receiver.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Same countdown as mTimerTask but on duration for the video ad; at zero it pauses the video
     * and clears its drawing cache before routing and cancelling timer2.
     */
    class mTimerTask2 extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (duration > 0) {
                        duration--;
                        te_tguangao.setText("跳过" + duration);
                    }
                    if (duration == 0) {
                        video_guangao.pause();
                        video_guangao.destroyDrawingCache();
                            intentNext();
                        cancleTimer(timer2);
                    }

                }
            });
        }
    }

    /**
     * Created during construction on the main thread, so its messages run on the main looper.
     */
    mHandler mhandler = new mHandler(this);

    public class mHandler extends Handler {
        WeakReference<IndexActivity> activity;

        public mHandler(IndexActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets a message that arrives after the activity has been collected
            // be dropped instead of starting a timer; so is one that arrives once the splash has
            // been paused or closed (onRestart moves on when the user comes back).
            IndexActivity mactivity = activity.get();
            if (mactivity == null || !isForeground) {
                return;
            }
            // The domain-reply path always uses a fixed three-second countdown; each message
            // creates a new Timer in the shared timer field.
            time = 3;
            //倒计时
            timer = new Timer();
            timer.schedule(new mTimerTask(), 1000, 1000);
        }
    }

    /**
     * Loads the user's university list with fastjson. An entry with isselect 1 stores its cuid (as
     * MAINCUID and setmancu) and name. An entry with ismaincu 1 stores itself and stops the loop.
     * Until one of these matches, every pass writes entry 0. Example: [A, B(isselect 1),
     * C(ismaincu 1)] stores A, then B, then C, so C is kept. An empty list stores nothing, and
     * request errors are ignored.
     */
    private void getlist(int userid) {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getculist(userid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("没有默认企业大学",""+result);

                UniversityListBean universityListBean = JSON.parseObject(result.toString(), UniversityListBean.class);

                List<UniversityListBean.ResultBean> result1=universityListBean.getResult();
                for(int i=0;i<result1.size();i++){

                    if(result1.get(i).getIsselect()==1){

                        LogUtils.e("有选择进入企业设置的企业大学CUDI=",result1.get(i).getCuid()+"名称="+result1.get(i).getName());

                        ExampleApplication.sharedPreferences.saveMAINCUID(result1.get(i).getCuid());
                        ExampleApplication.sharedPreferences.savesetmancu(result1.get(i).getCuid());
                        ExampleApplication.sharedPreferences.saveqiyename(result1.get(i).getName());
                        issetuniversity=true;
                    }
                    if(result1.get(i).getIsmaincu()==1){

                        LogUtils.e("有主企业设置的企业大学CUDI=",result1.get(i).getCuid()+"名称="+result1.get(i).getName());

                        ExampleApplication.sharedPreferences.saveMAINCUID(result1.get(i).getCuid());
                        ExampleApplication.sharedPreferences.savesetmancu(result1.get(i).getCuid());
                        ExampleApplication.sharedPreferences.saveqiyename(result1.get(i).getName());
                        issetuniversity=true;
                        break;
                    }

                    if(!issetuniversity){
                        LogUtils.e("初次登录的ID","---------");

                        ExampleApplication.sharedPreferences.saveMAINCUID(result1.get(0).getCuid());
                        ExampleApplication.sharedPreferences.savesetmancu(result1.get(0).getCuid());
                        ExampleApplication.sharedPreferences.saveqiyename(result1.get(0).getName());

                    }



                }
                LogUtils.e("最终保存企业大学readsetmancu=",""+ExampleApplication.sharedPreferences.readsetmancu());
                LogUtils.e("最终保存企业大学CUDI=",""+ExampleApplication.sharedPreferences.readMAINCUID());
                LogUtils.e("最终保存企业大学name=",""+ExampleApplication.sharedPreferences.readqiyename());

            }

            @Override
            public void onError(int errorCode,String result) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Once set to true by getlist it stays true for the life of this instance.
     */
    boolean issetuniversity=false;
    private boolean isfirst=false;
}
