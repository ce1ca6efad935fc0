/*
 * Hosts the main screen: a three-tab bottom bar whose first tab carries a red spot for unread
 * messages. On creation it reads the user id, cuid and start flags from the intent or shared
 * preferences, builds the tab bar, registers a local broadcast receiver and starts a usage-log
 * request that repeats every five minutes. After init it asks for runtime permissions and logs
 * into the IM SDK (TIMManager) with a signature fetched from the server, then turns on offline
 * push and vendor push registration. Each resume refetches the user's organization list to set
 * unname and iscanbuy, sometimes posting a selected cuid back to the server. This state lives in
 * public static fields, so other classes can read it.
 */
package com.talbetec.main.activity.modular.home.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import cn.magicwindow.Session;

import com.alibaba.fastjson.JSON;
import com.hjm.bottomtabbar.BottomTabBar;
import com.huawei.android.pushagent.PushManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.configure.ConstantManager;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.mine.fragment.MineFragment;
import com.talbetec.main.activity.modular.mine.model.UniversityListBean;
import com.talbetec.main.activity.modular.qunliao.fragment.MyNewsFragment;
import com.talbetec.main.activity.modular.qunliao.tencent.FriendshipEvent;
import com.talbetec.main.activity.modular.qunliao.tencent.GroupEvent;
import com.talbetec.main.activity.modular.qunliao.tencent.MessageEvent;
import com.talbetec.main.activity.modular.qunliao.tencent.RefreshEvent;
import com.talbetec.main.activity.modular.study.fragment.StudyFragment;
import com.talbetec.main.activity.utils.BroadCastManager;
import com.talbetec.main.activity.utils.LogUtil;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.PushUtil;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeActivity extends BaseActivity {

    /**
     * Set only by getlist from the organization list. For example, with entries [A(cuid 5, admin),
     * B(cuid 7, not admin, not selected)], cuid 7 and type 0, the first pass sets it false because
     * 5 differs from 7, and the second pass sets it true from A, the list's first entry.
     */
    public static boolean iscanbuy = false;
    /**
     * Comes from the intent's "cuid" extra when type is 2, and from the stored main cuid
     * otherwise. It is sent in every log report and matched against list entries in getlist.
     */
    public static int cuid;

    @ViewInject(R.id.bottom_tab_bar)
    BottomTabBar bottom_tab_bar;
    private LocalReceiver mReceiver;
    /**
     * Request code of the permission request in registerP.
     */
    private static final int REQUEST_CODE_PERMISSION_MULTI = 101;
    /**
     * The field initializer is always replaced in initView by the "flagss" extra, which gives -1
     * when the extra is absent. The result selects the starting tab.
     */
    private int flag = 1;

    /**
     * The intent's "type" extra, 0 when absent. The value 2 makes cuid come from the intent and
     * makes getlist post every admin entry as the selected one.
     */
    public static int type;
    /**
     * Moved to the current time on each log tick, so each report covers beginTime up to now.
     */
    private long endTime;
    /**
     * Set once, in logsquest, so reports are cumulative. The first tick, about 100 ms in, covers
     * about 100 ms; a tick five minutes later covers about five minutes.
     */
    private long beginTime;
    public static String unname;
    public static FragmentManager fm;
    public static FragmentTransaction transaction;
    public static List<Fragment> fragments = new ArrayList<>();
    public static Fragment fragment;
    /**
     * Request code for the platform permission request in initDataAfter.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    /**
     * Unread-spot state for tab 0. The "xiaoxi" broadcast and getNOread set it, selecting tab 0
     * clears it, and the other tabs re-show it.
     */
    public static boolean reddian = false;
    /**
     * num holds the unread count computed by getNOread.
     */
    private long num, sun_num = 0;

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Injection has to run before initData, which calls methods on bottom_tab_bar.
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.primss));// 设置头部颜色
        // Copies the stored user id into a global used outside this class.
        ConstantManager.USERID = ExampleApplication.sharedPreferences.readUserId();
        type = getIntent().getIntExtra("type", 0);
        flag = getIntent().getIntExtra("flagss", -1);
        unname = getIntent().getStringExtra("qiyename");
        if (type == 2) {
            // getIntExtra gives 0 if type is 2 but no "cuid" extra was sent.
            cuid = getIntent().getIntExtra("cuid", 0);
        } else {
            cuid = ExampleApplication.sharedPreferences.readMAINCUID();
        }
        // Builds the tab bar before the receiver is registered, so a "xiaoxi" broadcast always
        // finds bottom_tab_bar set.
        initData();
        // Any exception during registration is printed and swallowed, so the screen still opens
        // without the receiver. onDestroy undoes this registration.
        try { // 注册本地广播
            IntentFilter filter = new IntentFilter();
            filter.addAction("qiyename");
            filter.addAction("xiaoxi");
            mReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(this, mReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logsquest();
    }

    /**
     * Starts the periodic usage report on a Handler bound to the calling (main) thread.
     */
    private void logsquest() {
        //定时多久发送一次
        Handler myHandler = new Handler();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The reports stop with the screen.
                if (isDestroyed()) {
                    return;
                }
                // Each run stamps the report's end time before building the request.
                endTime = System.currentTimeMillis();

                LogUtils.e("开始记录时间", "---");
                //这个数字表示多久发送一次请求
                myHandler.postDelayed(this, 1000 * 60 * 5);
                // An empty id skips the request for this tick. Long.valueOf needs a numeric id, or
                // it throws inside the handler.
                if (!ExampleApplication.sharedPreferences.readUserId().equals("")) {
                    LogUtils.e("记录的请求地址", InterfaceUrl.logs(cuid, Long.valueOf(ExampleApplication.sharedPreferences.readUserId()), beginTime, endTime, 1L));
                    HttpXUtils3Manager.getHttpRequest(InterfaceUrl.logs(cuid, Long.valueOf(ExampleApplication.sharedPreferences.readUserId()), beginTime, endTime, 1L), null, new XUtils3Callback() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.e("开始记录时间返回", result);
                        }

                        @Override
                        public void onError(int code, String message) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        };
        // The first run comes after 100 ms. It cannot run before beginTime is set on the next
        // line, because both happen on the same thread and the task only runs after this method
        // returns.
        myHandler.postDelayed(task, 100);
        beginTime = System.currentTimeMillis();
    }

    private void initview() {

    }

    /**
     * Null or empty values are ignored, so a "qiyename" broadcast without an "order" extra keeps
     * the current unname.
     */
    private void loadData(String orderid) {
        if (orderid != null && !orderid.equals("")) {
            unname = orderid;
            LogUtils.e("广播传值==", unname);
        }
    }

    /**
     * Receives the two actions registered in initView: "xiaoxi" updates the unread spot and
     * "qiyename" updates unname.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("xiaoxi")) {
                boolean readdianss = intent.getBooleanExtra("reddian", false);
                reddian = readdianss;
                // Index 0 is the messages tab (MyNewsFragment). A missing "reddian" extra clears
                // the spot.
                bottom_tab_bar.setSpot(0, readdianss);
            } else if (intent.getAction().equals("qiyename")) {
                String orderid = intent.getStringExtra("order");
                loadData(orderid);
            }
        }
    }

    /**
     * Becomes true once initData has built the tab bar.
     */
    private boolean isfrist = false;

    @Override
    public void initDataAfter() {
        if (!isfrist) {
        }
        List<String> permissionsList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionsList.size() == 0) {
                initChatDate();
            } else {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_PHONE_PERMISSIONS);
                initChatDate();
            }
        } else {
            initChatDate();
        }
        registerP();
    }

    //初始化数据
    private void initData() {
        // Tabs are indexed in the order added: 0 messages, 1 study, 2 mine. With a spot set while
        // tab 2 is shown, switching to tab 0 hides the spot and sets reddian to false, so a later
        // switch to tab 1 keeps the spot hidden.
        bottom_tab_bar.init(getSupportFragmentManager(), 720, 1280)
                .setFontSize(20)
                .setImgSize(50, 50)
                .setTabPadding(20, 5, 20)
                .setChangeColor(getResources().getColor(R.color.qianlan), getResources().getColor(R.color.all_3))
                .addTabItem("消息", R.mipmap.xiaoxi_xuanzhong, R.mipmap.xiaoxi, MyNewsFragment.class)
                .addTabItem("学习", R.mipmap.xuexi_xuanzhong, R.mipmap.xuexi, StudyFragment.class)
                .addTabItem("我的", R.mipmap.wode_xuanzhong, R.mipmap.wode, MineFragment.class)
                .setTabBarBackgroundColor(Color.WHITE)
                .isShowDivider(false)
                .setOnTabChangeListener(new BottomTabBar.OnTabChangeListener() {
                    @Override
                    public void onTabChange(int position, String name, View view) {
                        if (position == 0) {
                            bottom_tab_bar.setSpot(0, false);
                            reddian = false;
                        } else {
                            bottom_tab_bar.setSpot(0, reddian);
                        }
                    }
                }).setCurrentTab(flag);
        isfrist = true;
    }

    @Override
    public void setListener() {
        bottom_tab_bar.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets unname from the launch intent, which drops any value a "qiyename"
        // broadcast set. getlist may then overwrite it when its response arrives.
        unname = getIntent().getStringExtra("qiyename");
        // Integer.parseInt requires the stored user id to be a number within int range; an empty id
        // (no user) asks for no list.
        if (!ExampleApplication.sharedPreferences.readUserId().equals("")) {
            getlist(Integer.parseInt(ExampleApplication.sharedPreferences.readUserId()));
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView.
        BroadCastManager.getInstance().unregisterReceiver(this, mReceiver);
        super.onDestroy();
    }


    /**
     * Asks for contacts and storage through AndPermission under request code 101. With a null
     * callback the result is not handled here; only the rationale dialog reacts, shown when the
     * library reports a permission the user denied before.
     */
    private void registerP() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permission(Permission.CONTACTS, Permission.STORAGE)
                .callback(null)
                // rationale功能：在用户拒绝了你的某个权限后，你可以做出适当的提示。
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 直接执行这个以给用户提示。
                        AndPermission.rationaleDialog(HomeActivity.this, rationale).show();
                    }
                })
                .start();
    }

    /**
     * The conversation with peer "admin" is read as one-to-one, and every other conversation as a
     * group. num is reassigned on each pass, so it ends with the last conversation's unread count.
     * An empty list leaves num unchanged, and reddian becomes num != 0.
     */
    private void getNOread() { // 获取未读数
        List<TIMConversation> listTim = TIMManagerExt.getInstance().getConversationList();
        for (int i = 0; i < listTim.size(); i++) {
            if (listTim.get(i).getPeer().equals("admin")) {
                TIMConversation con = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "admin");
                TIMConversationExt conExt = new TIMConversationExt(con);
                num = conExt.getUnreadMessageNum();
            } else {
                TIMConversation con = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(listTim.get(i).getPeer()));
                TIMConversationExt conExt = new TIMConversationExt(con);
                num = conExt.getUnreadMessageNum();
            }
        }
        if (num == 0) {
            reddian = false;
        } else {
            reddian = true;
        }
    }

    //腾讯登录
    private void initChatDate() {
        // The status and connection listeners do nothing. The config is then passed through the
        // event singletons, and the value returned by FriendshipEvent, GroupEvent and MessageEvent
        // replaces it each time.
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
            }

            @Override
            public void onUserSigExpired() {
            }
        }).setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int code, String desc) {
            }

            @Override
            public void onWifiNeedAuth(String name) {

            }
        });
        RefreshEvent.getInstance().init(userConfig);
        userConfig = FriendshipEvent.getInstance().init(userConfig);//将好友和群关系变化的监听器进行绑定
        userConfig = GroupEvent.getInstance().init(userConfig);
        // 设置新消息监听器
        userConfig = MessageEvent.getInstance().init(userConfig);
        // The config is installed on TIMManager before the login request below is sent.
        TIMManager.getInstance().setUserConfig(userConfig);
        // The dialog is dismissed on success, on error and in onFinished, so it closes whichever
        // way the request ends.
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getimlogin(ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    LoadingDialogAnim.dismiss(mContext);
                    // The response must hold {"result":{"usersig":...}}. A JSONException is
                    // printed and the login is not attempted.
                    JSONObject object = new JSONObject(result);
                    JSONObject result1 = object.getJSONObject("result");
                    String usersig = result1.getString("usersig");
                    // Logs in with the stored user id and the server-issued signature. A failed
                    // login is ignored.
                    TIMManager.getInstance().login(
                            ExampleApplication.sharedPreferences.readUserId(), //用户帐号
                            usersig, //用户签名
                            new TIMCallBack() {//回调接口
                                @Override
                                public void onSuccess() {
                                    // 去厂家申请推送
                                    PushUtil.getInstance();
                                    MessageEvent.getInstance();
                                    TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                                    settings.setEnabled(true);//开启离线推送
                                    settings.setC2cMsgRemindSound(Uri.parse("android.resource://" + HomeActivity.this.getPackageName() + "/" + R.raw.beep_once));
                                    settings.setGroupMsgRemindSound(Uri.parse("android.resource://" + HomeActivity.this.getPackageName() + "/" + R.raw.beep_once));
                                    TIMManager.getInstance().setOfflinePushSettings(settings);
                                    // Reads the settings back from the SDK and applies them again.
                                    TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
                                        @Override
                                        public void onError(int code, String desc) {

                                        }

                                        @Override
                                        public void onSuccess(TIMOfflinePushSettings settings) {
                                            // 获取离线推送设置成功
                                            TIMManager.getInstance().setOfflinePushSettings(settings);
                                        }
                                    });
                                    //申请小米推送
                                    String deviceMan = Build.MANUFACTURER;
                                    // Exact, case-sensitive manufacturer match. Mi push registers
                                    // only when shouldMiInit confirms the main process, a "HUAWEI"
                                    // device requests a PushManager token, and any other device
                                    // registers nothing.
                                    if (deviceMan.equals("Xiaomi") && shouldMiInit()) {
                                        MiPushClient.registerPush(getApplicationContext(), ConstantManager.MIPUSH_APPID, ConstantManager.MIPUSH_APPKEY);
                                    } else if (deviceMan.equals("HUAWEI")) {
                                        //申请华为推送
                                        PushManager.requestToken(HomeActivity.this);
                                    }
                                }

                                @Override
                                public void onError(int i, String s) {
                                }
                            });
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

    /**
     * Loads the user's organizations and derives unname, iscanbuy and possibly a server-side
     * selected cuid. unlist collects the entries where the user is admin, in list order.
     */
    private void getlist(int userid) {
        LoadingDialogAnim.show(mContext);
        List<UniversityListBean.ResultBean> unlist = new ArrayList<>();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getculist(userid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mContext);
                LogUtils.e(TAG, result + "");
                // fastjson maps the response body onto UniversityListBean, whose result list
                // drives the loop.
                UniversityListBean universityListBean = JSON.parseObject(result.toString(), UniversityListBean.class);
                List<UniversityListBean.ResultBean> result1 = universityListBean.getResult();
                for (UniversityListBean.ResultBean resultBean : result1) {
                    LogUtils.e(TAG + "yemian用于判断得CUID=", cuid + "");
                    // When several entries share cuid, the last match sets unname.
                    if (resultBean.getCuid() == cuid) {
                        unname = resultBean.getName();
                    }
                    if (resultBean.getIsadmin() == 1) {
                        unlist.add(resultBean);
                    }
                    // This block runs only while at most one admin entry has been collected. Once
                    // a second one appears, later entries no longer change iscanbuy here.
                    if (unlist.size() == 1 || unlist.size() == 0) {
                        LogUtils.e("我的企业的数量=unlist.size=", unlist.size() + "");
                        // For an admin entry, iscanbuy is true only when its cuid is the current
                        // one.
                        if (resultBean.getIsadmin() == 1) {
                            if (resultBean.getCuid() == cuid) {
                                iscanbuy = true;
                                LogUtil.e("1cuid=", "true");
                            } else {
                                iscanbuy = false;
                                LogUtil.e("1cuid=", "false");
                            }
                        } else if (resultBean.getIsselect() == 1) {
                            if (resultBean.getIsadmin() == 1) {
                                iscanbuy = true;
                                LogUtil.e("2cuid=", "true");
                            } else {
                                iscanbuy = false;
                                LogUtil.e("2cuid=", "false");
                            }
                        } else {
                            if (result1.get(0).getIsadmin() == 1) {
                                iscanbuy = true;
                                LogUtil.e("3cuid=", "true");
                                setselectcu(ExampleApplication.sharedPreferences.readUserId(), result1.get(0).getCuid());
                            } else {
                                LogUtil.e("3cuid=", "false");
                                setselectcu(ExampleApplication.sharedPreferences.readUserId(), result1.get(0).getCuid());
                                iscanbuy = false;
                            }
                        }
                    }
                    // This check runs inside the outer loop. With type 2, each list entry re-posts
                    // every admin entry collected so far, and iscanbuy ends true as soon as unlist
                    // is non-empty.
                    if (type == 2) {
                        LogUtils.e("我的企业unlist.size=", unlist.size() + "");
                        for (UniversityListBean.ResultBean bean : unlist) {
                            if (type == 2 && bean.getIsadmin() == 1) {
                                LogUtils.e("主企业和选择判断", "==");
                                iscanbuy = true;
                                setselectcu(ExampleApplication.sharedPreferences.readUserId(), bean.getCuid());
                            }
                        }
                    }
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

    /**
     * Posts the chosen cuid for the user. The reply, or the error message, is only logged.
     */
    private void setselectcu(String userid, int cuid) {
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.setselectcu(userid, cuid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mContext);
                LogUtil.e("setselectcu", result + "");
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
                LogUtil.e("setselectcu", message + "");
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);

            }
        });
    }

    /**
     * Time of the last "press again to exit" toast. Its start value of 0 makes the first back
     * press always show the toast.
     */
    private long exitTime = 0;//退出应用的时间

    //在activity中的按键响应方法：
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        //扫描监听按键事件
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancelAll();
                Session.onKillProcess();
                finish();
            }
            handled = true;//设置此次事件已经被处理了
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    //小米推送
    private boolean shouldMiInit() {
        // Returns true only if the running processes include one with this pid whose name equals
        // the package name, which is the app's default main process.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
