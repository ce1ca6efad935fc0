/*
 * Runs a group chat screen on the Tencent IM SDK and sends text, images, photos, video and voice.
 * Startup reads the intent extras and builds the list, adapter and ChatPresenter. It then fetches
 * group info over HTTP, and only that success callback starts the presenter. The presenter pushes
 * messages back through the ChatView callbacks. Each callback turns an SDK message into a Message
 * with MessageFactory and either adds it to the shared messageList or hides it. Several fields are
 * static, so other screens can read group data and reach the current instance.
 */
package com.talbetec.main.activity.modular.qunliao.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.qunliao.adapter.ChatAdapter;
import com.talbetec.main.activity.modular.qunliao.interfacebase.ChangeVoiceMessage;
import com.talbetec.main.activity.modular.qunliao.model.AttentChat;
import com.talbetec.main.activity.modular.qunliao.model.CrashMessageBean;
import com.talbetec.main.activity.modular.qunliao.model.GroupInformationBean;
import com.talbetec.main.activity.modular.qunliao.model.InsertModel;
import com.talbetec.main.activity.modular.qunliao.model.LibraryMessageBean;
import com.talbetec.main.activity.modular.qunliao.model.MsgNoReadBean;
import com.talbetec.main.activity.modular.qunliao.tencent.ChatInput;
import com.talbetec.main.activity.modular.qunliao.tencent.ChatPresenter;
import com.talbetec.main.activity.modular.qunliao.tencent.ChatView;
import com.talbetec.main.activity.modular.qunliao.tencent.CrashMessage;
import com.talbetec.main.activity.modular.qunliao.tencent.FileUtil;
import com.talbetec.main.activity.modular.qunliao.tencent.GiftMessage;
import com.talbetec.main.activity.modular.qunliao.tencent.GroupSystemMessage;
import com.talbetec.main.activity.modular.qunliao.tencent.ImageMessage;
import com.talbetec.main.activity.modular.qunliao.tencent.ImagePreviewActivity;
import com.talbetec.main.activity.modular.qunliao.tencent.InterLiveMessage;
import com.talbetec.main.activity.modular.qunliao.tencent.LiveMessage;
import com.talbetec.main.activity.modular.qunliao.tencent.MediaUtil;
import com.talbetec.main.activity.modular.qunliao.tencent.Message;
import com.talbetec.main.activity.modular.qunliao.tencent.MessageFactory;
import com.talbetec.main.activity.modular.qunliao.tencent.PeopleQuitLiveMessage;
import com.talbetec.main.activity.modular.qunliao.tencent.RecorderUtil;
import com.talbetec.main.activity.modular.qunliao.tencent.TemplateTitle;
import com.talbetec.main.activity.modular.qunliao.tencent.TextMessage;
import com.talbetec.main.activity.modular.qunliao.tencent.VideoMessage;
import com.talbetec.main.activity.modular.qunliao.tencent.VoiceMessage;
import com.talbetec.main.activity.modular.qunliao.tencent.VoiceSendingView;
import com.talbetec.main.activity.utils.FileUtils;
import com.talbetec.main.activity.utils.LogUtil;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.Util;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 一起聊聊天界面
 */
public class ChatRoomActivity extends BaseActivity implements ChatView, ChangeVoiceMessage {

    /**
     * Static group data is shared across the class. GroupName, Logo and collageID are filled by
     * the group-info request, so they keep the values of the last group opened.
     */
    public static String CompanyID;
    public static String GroupName;
    private static final int REQUEST_CODE_PERMISSION_MULTI = 100;
    public ProgressBar progress;
    public RelativeLayout rl_video;
    public PullToRefreshListView listView;
    public boolean isFirstInter = true;
    /**
     * Both test_a and instance are set to the newest activity in initView. The static permission
     * checks depend on instance being set before they are called.
     */
    public static ChatRoomActivity test_a = null;
    public static int groupid;
    public MediaPlayer mp;
    public String VideoPath;
    private static final int GROUPSETTING = 10;
    private static final int IMAGE_STORE = 200;
    /**
     * Request code for the camera intent. onActivityResult compares requestCode against it, and on
     * success previews the file held in mfile.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int FILE_CODE = 300;
    private static final int IMAGE_PREVIEW = 400;
    private static final int ISLIVE = 1;
    private static final String LIVETYPE = "2";
    public static RelativeLayout rl_tishi_zhibo;
    public static TextView mTextViewLiveTitle;
    private ChatAdapter adapter;
    private ChatInput input;
    private TIMConversation conversation;
    private PopupWindow mPopupWindow_share;
    private TemplateTitle mTemplateTitle;
    /**
     * Shared with ChatPresenter and ChatAdapter. Older pages are inserted at index 0 and live
     * messages are appended at the end, so the list runs oldest to newest.
     */
    private List<Message> messageList = new ArrayList<>();
    private Handler handler = new Handler();
    private com.tencent.imsdk.TIMConversationType type;
    private RecorderUtil recorder = new RecorderUtil();
    private Uri fileUri;
    private ChatPresenter presenter;
    private VoiceSendingView voiceSendingView;
    private TemplateTitle title;
    private int popupWidth;
    private int popupHeight;
    private Timer timer;
    private int[] location;
    private String mFileName;
    private String mFilePath;
    private AnimationDrawable frameAnimatio;
    private Context mContext;
    String NickName;
    LibraryMessageBean shareMessageBean;

    public static String nacard;
    /**
     * Countdown start for the voice timer. The first tick runs at once and drops recLen to 60, so
     * it reaches 0 about 60 seconds after recording starts.
     */
    private final int RECLEM = 61;//录音方法使用
    private int recLen = RECLEM;//录音方法使用
    /**
     * Set only by the timer when the limit is hit. It stops endSendVoice from sending the same
     * recording a second time.
     */
    private boolean isOutTime = false;
    private long noReadMsgCount;
    /**
     * Cleared when a recording is cancelled, too short or already sent. The timer auto-sends only
     * while this is true.
     */
    private boolean isEndSendVoice = true;
    private int membernum;
    private int msgposition;//控件id绑定的列表position
    LibraryMessageBean libraryMessageBean;

    private PopupWindow pop_canback, pop_noback;
    private RelativeLayout root;
    private  boolean isFirst = true;
    boolean isStartTalkGroup;

    private GroupInformationBean mGroupInformationBean;
    /**
     * Starts as one less than the "peopleCount" extra. It is the initial unread count on each new
     * message, and read receipts are subtracted from it.
     */
    public static int personCount;
    public static int collageID; //集团ID
    public static String Name, Logo;
    public static ChatRoomActivity instance = null;
    public static int REQUEST_USER_CODE_CLICK = 11;
    public String direction = "";

    @Override
    public int bindLayout() {
        // Keeps the soft keyboard from opening automatically when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 隐藏打开页面的时候软键盘弹起
        return R.layout.qiye_chat_room;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        test_a = this;
        mTemplateTitle = (TemplateTitle) findViewById(R.id.chat_title);
        Intent intent = getIntent();
        try {
            // A missing extra gives 0 - 1 = -1. Every read is wrapped in the try, so a bad
            // Serializable extra leaves the later fields at their defaults.
            personCount = intent.getIntExtra("peopleCount", 0) - 1;
            groupid = intent.getIntExtra("GroupID", 0);
            membernum = intent.getIntExtra("MEMBERNUM", -1);
            isStartTalkGroup = intent.getBooleanExtra("isStartTalkGroup", false);
            direction = intent.getStringExtra("direction");
            libraryMessageBean = (LibraryMessageBean) intent.getSerializableExtra("libraryMessageBean");
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = this;
        this.mContext = ChatRoomActivity.this;
        // Must run before GroupbyUserID. That request's success callback uses presenter and title,
        // which are created here.
        initView();
        getmyName();
        GroupbyUserID();
        mTemplateTitle.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents = new Intent(ChatRoomActivity.this, GroupInfoActivity.class);
                startActivity(intents);
            }
        });
        registerP();
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {

    }


    @Override
    public void widgetClick(View v) {

    }

    private void registerP() {
        // Asks for microphone and camera together. Results go to this activity's callback, and a
        // rationale dialog is shown when the library asks for one.
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permission(Permission.MICROPHONE, Permission.CAMERA)
                .callback(this)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(ChatRoomActivity.this, rationale).show();
                    }
                })
                .start();
    }

    private void getmyName() {
        // Fetches the current user's group name card for the numeric group id as a string. It
        // stores the card in the static nacard, and errors are ignored.
        TIMGroupManagerExt.getInstance().getSelfInfo(groupid + "", new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                Log.i("fdsfdsf", timGroupSelfInfo.getNameCard());
                nacard = timGroupSelfInfo.getNameCard();

            }
        });
    }

    public void setMediaPlayer(final MediaPlayer mp) {
        this.mp = mp;
    }

    private void GroupbyUserID() {
        // Shows a loading dialog. Each of the three callbacks dismisses it, so success or failure
        // both close it.
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getonegroup(groupid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.LogAll("获取群信息", "" + result);
                LoadingDialogAnim.dismiss(mContext);
                // Parses the response with fastjson into GroupInformationBean, then copies name,
                // logo and CUID into the static fields.
                mGroupInformationBean = JSON.parseObject(result, GroupInformationBean.class);
                GroupName = mGroupInformationBean.getResult().getGroupName();
                Logo = mGroupInformationBean.getResult().getLogo();
                collageID = mGroupInformationBean.getResult().getCUID();
                title.setTitleText(GroupName);
                // The presenter starts only here. Messages therefore load only after the
                // group-info request has succeeded.
                presenter.start();
                presenter.setChatRoomMessage(GroupName, ExampleApplication.sharedPreferences.readUSERNAME(), membernum);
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
     * 检查摄像头权限
     *
     * @return true, 有权限；false，无权限
     */
    public static boolean checkCAMERA() {
        try {
            {
                // Uses the static instance as the Context, so an activity must exist first. Any
                // exception is printed and the method falls through to return true.
                int pCamera = PermissionChecker.checkCallingOrSelfPermission(instance, Manifest.permission.CAMERA);
                if (pCamera != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e("TAG", "do not have CAMERA permission, please check");
                    Util.showToast(instance, "请在应用权限内手动给予摄像头权限");
                    // 如果没有权限，则返回
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 检查麦克风权限
     *
     * @return true, 有权限；false，无权限
     */
    public static boolean checkAUDIO() {
        try {
            {
                // Works the same as checkCAMERA but for RECORD_AUDIO. The user is told by toast to
                // grant the permission by hand.
                int pRecordAudio = PermissionChecker.checkCallingOrSelfPermission(instance, Manifest.permission.RECORD_AUDIO);
                if (pRecordAudio != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e("TAG", "do not have AudioRecord permission, please check");
                    Util.showToast(instance, "请在应用权限内手动给予本地录音权限");
                    // 如果没有权限，则返回
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void initView() {
        // Runs while groupid is already set from the intent, because the SDK conversation is
        // looked up by that id.
        noReadMsgCount = getNoReadMsgCount();
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        progress = (ProgressBar) findViewById(R.id.progress);
        input = (ChatInput) findViewById(R.id.input_panel);
        input.requestFocus();
        input.setChatView(this);
        input.setFragmentManager(getSupportFragmentManager());
        /*********************************** 直播有关 *****************************************/
        //直播提示
        rl_tishi_zhibo = (RelativeLayout) findViewById(R.id.rl_tishi_zhibo);
        mTextViewLiveTitle = (TextView) findViewById(R.id.textview_live_title);
        listView = (PullToRefreshListView) findViewById(R.id.list);
        // With TRANSCRIPT_MODE_NORMAL the list scrolls to new items only when it is already at the
        // bottom.
        listView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        String groupId = groupid + "";
        // The presenter shares messageList with the adapter. It calls back into this activity
        // through the ChatView methods.
        presenter = new ChatPresenter(this, groupId, TIMConversationType.Group, messageList, isStartTalkGroup);
        title = (TemplateTitle) findViewById(R.id.chat_title);
        adapter = new ChatAdapter(this, R.layout.item_message, messageList);
        listView.setAdapter(adapter);
        cancelTimer();
        adapter.notifyDataSetChanged();
        listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Touching the message list collapses the input panel, so any open keyboard or
                    // emoji area is hidden.
                    case MotionEvent.ACTION_DOWN:
                        try {
                            input.setInputMode(ChatInput.InputMode.NONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return false;
            }
        });
        // Long press on a row opens a context menu for the inner ListView.
        registerForContextMenu(listView.getRefreshableView());
        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);
        listViewScrollUpSe();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        Log.e("GroupSystem", "3");
                        // Pulling down asks for messages older than the first one in the list, or
                        // passes null when the list is empty. The result arrives in
                        // showMessage(List).
                        presenter.getMessage(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
                    }
                });

    }


    @Override
    public void onClick(View v) {
        Message message = messageList.get(msgposition);
        v.getId();
    }

    private void intentshare(final TIMMessage msg) {
    }


    private void initUnread() {
    }

    /**
     * 获取状态栏高度
     **/
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the system "status_bar_height" dimension by name. It returns 0 when the
        // resource id is 0, meaning not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Counts unread group messages, leaving out the kinds the list hides. The SDK unread count
     * says how many recent messages to fetch. One is subtracted for each live, gift, quit-live or
     * crash message, so 5 unread with 2 gifts gives 3. A null fetch gives 0.
     */
    private long getNoReadMsgCount() {
        TIMConversation con = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupid + "");
        final TIMConversationExt conExt = new TIMConversationExt(con);
        long count = conExt.getUnreadMessageNum();
        List<TIMMessage> lastMsgs = conExt.getLastMsgs(count);
        if (lastMsgs != null) {
            Message mMessage = null;
            for (int i = 0; i < lastMsgs.size(); i++) {
                TIMMessage timMessage = lastMsgs.get(i);
                mMessage = MessageFactory.getMessage(timMessage);
                if (mMessage instanceof VoiceMessage) {
                    ((VoiceMessage) mMessage).setChangeVoiceMessage(this);
                }
                if (mMessage instanceof PeopleQuitLiveMessage || mMessage instanceof GiftMessage
                        || mMessage instanceof InterLiveMessage || mMessage instanceof LiveMessage
                        || mMessage instanceof CrashMessage) {
                    count = count - 1;
                }
            }
        } else {
            count = 0;
        }
        return count;
    }


    private void listViewScrollUpSe() {
        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "firstVisibleItem---》》: " + firstVisibleItem);
                Log.i("onScroll", "visibleItemCount: " + visibleItemCount);
                Log.i("onScroll", "totalItemCount: " + totalItemCount);
                // Only logs scroll positions. isFirst is cleared on the first scroll event that
                // happens after messages exist.
                if(messageList.size()>0){
                    if(isFirst){
                        isFirst = false;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps typed text as a draft when leaving the screen, or clears the draft with null. It
        // also marks messages read and stops any audio that is playing.
        if (input.getText().length() > 0) {
            TextMessage message = new TextMessage(input.getText());
            presenter.saveDraft(message.getMessage());
        } else {
            presenter.saveDraft(null);
        }
        presenter.readMessages();
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter and media, and pauses Glide requests for the application context.
        presenter.stop();
        MediaUtil.getInstance().stop();
        Glide.with(ExampleApplication.getContext()).pauseRequests();
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only refreshes the list. It also resets the voice timer state through
        // cancelTimer.
        if (message == null) {
            cancelTimer();
            adapter.notifyDataSetChanged();
        } else {
            Message mMessage = MessageFactory.getMessage(message);
            if (mMessage instanceof GroupSystemMessage) { //若提示自己被踢出，则退出群聊
                GroupSystemMessage systemMessage = (GroupSystemMessage) mMessage;
                String summary = systemMessage.getSummary();
                LogUtils.e("summary", "--" + summary);
                // If the system message summary contains the current user id, the screen closes.
                if(summary.contains(ExampleApplication.sharedPreferences.readUserId())){
                    finish();
                }
            }

            if (mMessage instanceof VoiceMessage) {
                ((VoiceMessage) mMessage).setChangeVoiceMessage(this);
            }
            // These kinds are never added to the list. A CrashMessage carries a read count for
            // another message. For example, personCount 9 and readCount 4 set that message's
            // unread display to "5".
            if (mMessage instanceof PeopleQuitLiveMessage || mMessage instanceof GiftMessage
                    || mMessage instanceof InterLiveMessage || mMessage instanceof CrashMessage
                    || mMessage instanceof LiveMessage || mMessage instanceof PeopleQuitLiveMessage) {
                if (mMessage instanceof CrashMessage) {
                    CrashMessage crashMsg = (CrashMessage) mMessage;
                    CrashMessageBean crashMessageBean = crashMsg.getCrashMessageBean();
                    String msgID = crashMessageBean.getMsgID();
                    forReadCountListItem(msgID, (personCount - crashMessageBean.getReadCount()) + "");
                }
            } else {
                if (mMessage != null) {
                    // setHasTime compares against the last message shown, or null for the first
                    // one. The message class uses this to decide whether to show a time label.
                    if (messageList.size() == 0) {
                        mMessage.setHasTime(null);
                    } else {
                        mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                    }
                    //增加未读消息人数显示
                    if (messageList.size() >= 0) {
                        cancelTimer();
                        // Each new message gets a MsgNoReadBean with its id, sender, this group
                        // and the current reader. The unread count starts at personCount, and
                        // crash messages lower it later through forReadCountListItem.
                        MsgNoReadBean msgNoReadBean = new MsgNoReadBean();
                        msgNoReadBean.setMsgId(message.getMsgId());
                        msgNoReadBean.setReadUserId(ExampleApplication.sharedPreferences.readUserId());
                        msgNoReadBean.setSenderUserId(message.getSender());
                        msgNoReadBean.setNoReadCount(personCount + "");
                        msgNoReadBean.setGroupId(groupid + "");
                        mMessage.setMsgNoReadBean(msgNoReadBean);
                        messageList.add(mMessage);
                        adapter.notifyDataSetChanged();
                    }
                    try {
                        // Scrolls to the newest row. Errors from the list widget are caught and
                        // printed.
                        listView.getRefreshableView().setSelection(adapter.getCount() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mMessage instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) mMessage;
            }
            if (mMessage instanceof InterLiveMessage) {
                // An InterLiveMessage has its remove() called after it has been handled.
                mMessage.remove();
            }
        }
        // Ends any pull-to-refresh that is in progress, whichever branch ran.
        listView.onRefreshComplete();
    }

    int newMsgNum;

    /**
     * Receives a page of history. Each kept message is inserted at index 0, so input [A, B, C]
     * ends up as C, B, A above the existing rows. Each message's time check looks at the next
     * element, which ends up just above it. The last element always shows its time.
     */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        newMsgNum = 0;
        Log.i("showMessage", "showMessage: " + messages.size());
        for (int i = 0; i < messages.size(); i++) {
            TIMMessage timMessage = messages.get(i);
            Message mMessage = MessageFactory.getMessage(timMessage);
            if (mMessage instanceof VoiceMessage) {
                ((VoiceMessage) mMessage).setChangeVoiceMessage(this);
            }
            // Skips deleted messages and the live, gift, quit-live and crash kinds. newMsgNum
            // counts only what was inserted.
            if (mMessage != null && timMessage.status() != TIMMessageStatus.HasDeleted
                    && !(mMessage instanceof PeopleQuitLiveMessage) && !(mMessage instanceof GiftMessage)
                    && !(mMessage instanceof InterLiveMessage) && !(mMessage instanceof LiveMessage)
                    && !(mMessage instanceof CrashMessage) && !(mMessage instanceof PeopleQuitLiveMessage)) {
                newMsgNum++;
                if (i != messages.size() - 1) {
                    mMessage.setHasTime(messages.get(i + 1));
                }
                if (i == messages.size() - 1) {
                    mMessage.setHasTimes(true);
                }
                messageList.add(0, mMessage);
            }
        }
        adapter.notifyDataSetChanged();
        if (messageList.size() > 0) {
            cancelTimer();
            // On the first load the list jumps to the newest message. Later pages select position
            // newMsgNum after 200 ms. For example, after 20 older rows are added, row 20 is the
            // row that was at the top before, so the view stays where the user was.
            if (isFirstInter) {
                adapter.notifyDataSetChanged();
                listView.getRefreshableView().setSelection(messageList.size() - 1);
            } else {
                listView.getRefreshableView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        listView.getRefreshableView().setSelection(newMsgNum);
                    }
                }, 200);
            }
            isFirstInter = false;
        }
        listView.onRefreshComplete();
    }


    /**
     * 发送消息成功后触发
     * @param message 发送的消息
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // Shows the sent message through the same append path as incoming messages, then shows a
        // confirmation toast.
        showMessage(message);
        Util.showToast(ChatRoomActivity.this, "发送成功");
    }


    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Finds the failed message by its unique id. Only error code 80001 is handled: it sets the
        // chat_content_bad text as that message's description and refreshes the list.
        long id = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() == id) {
                switch (code) {
                    case 80001:
                        msg.setDesc(getString(R.string.chat_content_bad));
                        cancelTimer();
                        adapter.notifyDataSetChanged();
                        break;
                }

            }
        }
    }

    @Override
    public void clearAllMessage() {
        messageList.clear();
    }

    @Override
    public void sendImage() {
        // Opens a picker for any image type. The result comes back under IMAGE_STORE.
        final Intent intent_album = new Intent(Intent.ACTION_GET_CONTENT);
        intent_album.setType("image/*");
        startActivityForResult(intent_album, IMAGE_STORE);
    }


    @Override
    public void sendPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A photo is taken only when external storage is mounted. Otherwise the error is logged
        // and nothing opens.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            FileUtils.init();
            mFilePath = FileUtils.getFileDir() + File.separator;
            // 文件路径
            File path = new File(mFilePath);
            if (!path.exists()) {
                path.mkdirs();
            }
            // The file name is the current time in milliseconds plus ".jpg". An old file with the
            // same name is deleted first.
            mFileName = System.currentTimeMillis() + ".jpg";
            mfile = new File(path, mFileName);
            // 若文件已存在则先删除
            if (mfile.exists()) {
                mfile.delete();
            }
            fileUri = Uri.fromFile(mfile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(this,
                        "com.talbetec.main.activity.fileprovider", mfile);
            }
            // 通过隐式意图打开相机app进行拍照
            takePicture(this, fileUri, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } else {
            Log.e("main", "sdcard not exists");
        }
    }

    File mfile;

    /**
     * Starts the system camera with EXTRA_OUTPUT set, so the full-size photo is written to
     * imageUri and not returned in the result intent.
     */
    public static void takePicture(Activity activity, Uri imageUri,
                                   int requestCode) {
        Intent intentCamera = new Intent();
        // 使用隐式意图，调用系统相机拍照
        intentCamera.setAction("android.media.action.IMAGE_CAPTURE");
        // 指定调用相机拍照后照片的储存路径
        intentCamera.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                imageUri);
        activity.startActivityForResult(intentCamera, requestCode);
    }

    @Override
    public void sendText() {
        // Text that is blank after trimming is rejected with a toast.
        if (input.getText().toString().trim().equals("")) {
            Util.showToast(ChatRoomActivity.this, "发送内容不可为空");
        } else {
            /**
             * @符号处理
             */
            if (input.getAttentIDList() != null && input.getAttentIDList().size() > 0) {
                // Mentioned users are encoded at the end of the text: one leading marker
                // character, then each ID followed by a separator. For example, IDs 12 and 34 add
                // "〆12曱34曱".
                String str = "〆";
                for (int i = 0; i < input.getAttentIDList().size(); i++) {
                    str = str + ((InsertModel) input.getAttentIDList().get(i)).getID() + "曱";
                }
                input.getText().append(str);
            }

            Message message = new TextMessage(input.getText());
            presenter.sendMessage(message.getMessage());
            // The input is cleared only after the message has been handed to the presenter.
            input.setText("");
        }
    }

    @Override
    public void sendFile() {

    }

    @Override
    public void startSendVoice() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        isOutTime = false;
        isEndSendVoice = true;
        // A fresh timer ticks every second from now on. recLen is reset so each recording gets the
        // full countdown.
        timer = new Timer();
        timer.schedule(new validBtnTask(), 0, 1000);
        recLen = RECLEM;
        recorder.startRecording();
        // Stops any voice animation that is playing and stops media playback, so it is not
        // recorded.
        if (frameAnimatio != null) {
            frameAnimatio.stop();
            frameAnimatio.selectDrawable(0);
        }
        MediaUtil.getInstance().stop();
    }

    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();

        // Recordings shorter than 2 time units are dropped with a too-short toast. A longer one is
        // sent only if the timer has not already auto-sent it. For example, an interval of 5 sends
        // once, and an interval of 1 sends nothing.
        if (recorder.getTimeInterval() < 2) {//time < 2
            recLen = RECLEM;
            isEndSendVoice = false;
            cancelTimer();
            Util.showToast(ChatRoomActivity.this, getResources().getString(R.string.chat_audio_too_short));
        } else if (!isOutTime && isEndSendVoice && recorder.getTimeInterval() > 1) {
            isOutTime = false;
            cancelTimer();
            Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath(), ChatRoomActivity.this);
            presenter.sendMessage(message.getMessage());
            isEndSendVoice = false;
        }

        // Reset so the next recording can be sent or auto-sent.
        isEndSendVoice = true;
    }

    @Override
    public void sendVideo(String fileName) {
        Message message = new VideoMessage(fileName);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void cancelSendVoice() {
        // Stops recording without sending. Clearing isEndSendVoice also stops a pending timer tick
        // from auto-sending.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        recLen = RECLEM;
        isEndSendVoice = false;
        cancelTimer();
    }

    @Override
    public void sending() {

    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // Appends the saved draft to any text already in the input box.
        input.getText().append(TextMessage.getString(draft.getElems(), this));
    }


    @Override
    public void locationList() {
        listView.getRefreshableView().setSelection(messageList.size() - 1);
    }

    @Override
    public void showToast(String msg) {

    }


    @Override
    public void showRevokeMessage(TIMMessageLocator timMessageLocator) {
        // Refreshes the list when any row matches the revoke locator. The rows themselves are not
        // removed here.
        for (Message msg : messageList) {
            TIMMessageExt ext = new TIMMessageExt(msg.getMessage());
            if (ext.checkEquals(timMessageLocator)) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void sendLibrary() {

    }

    @Override
    public void startLive() {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK && fileUri != null) {
                // Previews the file in mfile, not fileUri, because on Android N and later fileUri
                // is a content URI.
                showImagePreview(Uri.fromFile(mfile).getPath());
            }
        } else if (requestCode == IMAGE_STORE) {
            if (resultCode == RESULT_OK && data != null) {
                // FileUtil turns the content URI from the picker into a file path.
                // showImagePreview ignores a null path.
                showImagePreview(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == IMAGE_PREVIEW) {
            if (resultCode == RESULT_OK) {
                // The preview screen returns the path and an original-size flag.
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                if (file.exists() && file.length() > 0) {
                    // Files over 10 * 1024 * 1024 = 10,485,760 bytes are refused. Missing or empty
                    // files get a not-exist toast.
                    if (file.length() > 10 * 1024 * 1024) {
                        Util.showToast(ChatRoomActivity.this, getString(R.string.chat_file_too_large));
                    } else {
                        Message message = new ImageMessage(path, isOri);
                        presenter.sendMessage(message.getMessage());
                    }
                } else {
                    Util.showToast(ChatRoomActivity.this, getString(R.string.chat_file_not_exist));
                }
            }

        } else if (requestCode == GROUPSETTING) {//群组设置
            // Any result code other than 8 from group settings closes this chat.
            if (resultCode != 8)
                finish();
        } else if (requestCode == REQUEST_USER_CODE_CLICK) {
            // A result with data sets the chosen @ target on the input. A result with no data
            // inserts a bare "@".
            if (data != null) {
                AttentChat attentChat = (AttentChat) data.getSerializableExtra("AttentChat");
                if (attentChat != null) {
                    input.setAttent(attentChat);
                }
            } else {
                input.addEditText("@");
            }
        }
    }

    private void showImagePreview(String path) {
        if (path != null) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, IMAGE_PREVIEW);
        }
    }

    private void showImagePreview(Uri path) {
        if (path != null) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("path", path.toString());
            startActivityForResult(intent, IMAGE_PREVIEW);
        }
    }

    @Override
    public void changeVoiceMessage(AnimationDrawable frameAnimatio) {
        this.frameAnimatio = frameAnimatio;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Updates the unread count of every row whose bean has msgId, then refreshes the list once.
     */
    private void forReadCountListItem(final String msgId, final String noReadCount) {
        for (int i = 0; i < messageList.size(); i++) {
            Message message = messageList.get(i);
            MsgNoReadBean msgNoReadBean = message.getMsgNoReadBean();
            if (msgNoReadBean != null && msgId.equals(msgNoReadBean.getMsgId())) {
                msgNoReadBean.setNoReadCount(noReadCount);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the Timer's own thread. Only the counter is changed there, and view, recorder and
     * send work is posted with runOnUiThread.
     */
    private class validBtnTask extends TimerTask {
        @Override
        public void run() {
            recLen--;
            // When the count reaches 0 while sending is still allowed, the recording is stopped
            // and sent automatically. isOutTime then stops endSendVoice from sending it again.
            if (recLen == 0 && isEndSendVoice) {
                recLen = RECLEM;
                isOutTime = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        voiceSendingView.release();
                        voiceSendingView.setVisibility(View.GONE);
                        recorder.stopRecording();
                        Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath(), ChatRoomActivity.this);
                        presenter.sendMessage(message.getMessage());
                        isEndSendVoice = false;
                        cancelTimer();
                    }
                });
                isEndSendVoice = true;
                cancelTimer();
            } else if (recLen < 0) {
                cancelTimer();
            }
        }
    }

    /**
     * Stops the timer and resets recLen to RECLEM on every call. This is why many list-refresh
     * paths call it.
     */
    private void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            recLen = RECLEM;
        } catch (Exception e) {
            Util.showToast(mContext, "计时器取消异常异常");
        }
    }

    public static ChatRoomActivity getInstance() {
        return instance;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open video overlay and releases its MediaPlayer, and consumes the
        // key. When direction is "OfflineFush", back is always consumed and the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if (isVideoOpen) {
                isVideoOpen = false;
                rl_video.setVisibility(View.GONE);
                if (mp != null) {
                    Log.i("onKeyDown", "onKeyDown:release ");
                    mp.release();
                    mp = null;
                }
                return true;//不执行下面代码
            } else {
                if (direction != null) {
                    if (direction.equals("OfflineFush")) {
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isVideoOpen = false;
    public boolean isDownOk = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-applies the static GroupName and refreshes the list when the user returns to this
        // screen.
        title.setTitleText(GroupName);
        adapter.notifyDataSetChanged();
    }
}
