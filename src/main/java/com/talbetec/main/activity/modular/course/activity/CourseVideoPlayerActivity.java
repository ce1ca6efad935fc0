/*
 * Drives one video view from two sources. play() picks a section itself: the offline file, the
 * loaded section, the history's section or the outline's first row. setPlayCourse receives
 * sections chosen in the outline, and both paths end in startVideo, which arms the trial poll.
 * canWatchAll turns isshoporstudy and isFree into the trial rule, and recordLearnTime runs before
 * each section switch, on pause and on completion. The public statics are overwritten by each new
 * player and are only usable after its initView. While bottomIsShow is true, setPlayCourse ignores
 * every section.
 */
package com.talbetec.main.activity.modular.course.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.course.fragment.DirectoryFragment;
import com.talbetec.main.activity.modular.course.fragment.SeatWorkFragment;
import com.talbetec.main.activity.modular.course.model.ChildrenBean;
import com.talbetec.main.activity.modular.course.model.CoursenewBean;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;
import com.talbetec.main.activity.widget.ijkplayer.IjkVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The course player. Online (extra courseId) it hosts DirectoryFragment (outline, download
 * selection) and SeatWorkFragment (homework) under the video; offline (HuancunZhangjie's extras
 * couresid/dbUrl) it plays the downloaded file alone. In shop mode (isshoporstudy 222) the course
 * is not bought: a section with isfree 0 is not played and one with isfree > 0 stops after that
 * many seconds, both showing the buy overlay. In study mode (111) the watched position of a
 * section (seconds) is sent with recordlearntime when leaving it, pausing or finishing; the
 * history hands it back as Partid/Duration, which the play button resumes.
 */
public class CourseVideoPlayerActivity extends BaseActivity implements DirectoryFragment.onDataIsAllSelectedListener {

    /**
     * Static, so every new player overwrites these and they keep pointing at the last player's
     * values and views.
     */
    public static String coursename;
    public static String teachername;
    public static String recommend;
    /**
     * 111 is study mode, 222 is shop mode. Any other value plays without limits and records
     * nothing.
     */
    public static int isshoporstudy;
    public static RelativeLayout rl_buy_course;
    public static TextView tv_hint_let_the_end;
    public static TextView tv_course_title;
    public static ImageView img_play;
    public static boolean bottomIsShow;
    /**
     * Set when download selection starts; in this class it is cleared only by a new player's
     * initView.
     */
    public static boolean huancuntag;
    public static LinearLayout mLineBottomSave;
    /**
     * Section id from the history, or -1; play() resumes this section at resumeSeconds.
     */
    public int partid;

    private IjkVideoView video_view;
    private ImageView img_course_cover;
    private TextView tv_tab_directory;
    private TextView tv_tab_work;
    private TextView tv_download;
    private TextView tv_all_select;
    private DirectoryFragment directoryFragment;
    private SeatWorkFragment seatWorkFragment;
    private Handler handler = new Handler();

    private int courseId;
    /**
     * -1 when the extra is absent, and that disables recordLearnTime.
     */
    private int topid;
    private boolean isFree;
    private int resumeSeconds;
    private String dbUrl;
    /**
     * Null until a source is loaded. Once set, play() resumes it instead of choosing a section
     * again.
     */
    private String playingUrl;
    /**
     * -1 means no section is loaded, so recordLearnTime sends nothing.
     */
    private int playingPartid = -1;
    /**
     * The playing section's isfree value; only values above 0 arm trialCheck.
     */
    private int freetime = -1;

    /** Stops a trial at its length (freetime seconds) and shows the buy overlay. */
    private Runnable trialCheck = new Runnable() {
        @Override
        public void run() {
            // Checked every 500 ms, so a trial can run up to half a second past its limit. For
            // example, freetime 30 stops once the position reaches 30000 ms, and after that no
            // further check is posted.
            if (video_view.getCurrentPosition() >= freetime * 1000) {
                video_view.pause();
                rl_buy_course.setVisibility(View.VISIBLE);
                tv_hint_let_the_end.setText("试看结束，购买后观看完整课程");
            } else {
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_course_video_player;
    }

    @Override
    public View bindView() {
        // Null makes BaseActivity inflate bindLayout() instead.
        return null;
    }

    @Override
    public void initView(View view) {
        video_view = (IjkVideoView) findViewById(R.id.video_view);
        img_course_cover = (ImageView) findViewById(R.id.img_course_cover);
        img_play = (ImageView) findViewById(R.id.img_play);
        tv_course_title = (TextView) findViewById(R.id.tv_course_title);
        rl_buy_course = (RelativeLayout) findViewById(R.id.rl_buy_course);
        tv_hint_let_the_end = (TextView) findViewById(R.id.tv_hint_let_the_end);
        mLineBottomSave = (LinearLayout) findViewById(R.id.line_bottom_save);
        tv_all_select = (TextView) findViewById(R.id.tv_all_select);
        tv_tab_directory = (TextView) findViewById(R.id.tv_tab_directory);
        tv_tab_work = (TextView) findViewById(R.id.tv_tab_work);
        tv_download = (TextView) findViewById(R.id.tv_download);
        // Reset here because these statics may still hold an earlier player's state.
        bottomIsShow = false;
        huancuntag = false;

        Bundle extras = getIntent().getExtras();
        // The offline path returns early and leaves directoryFragment null. play() relies on that
        // null to tell the two modes apart.
        if (extras.containsKey("couresid")) {
            // Offline: a downloaded section, no outline and no homework.
            dbUrl = extras.getString("dbUrl");
            tv_course_title.setText(extras.getString("sectionName"));
            GlideDownLoadImage.getInstance().loadImage(this, extras.getString("courseImage"), img_course_cover);
            findViewById(R.id.line_tabs).setVisibility(View.GONE);
            return;
        }
        // When absent, Partid and topid fall back to -1 and Duration to 0.
        courseId = extras.getInt("courseId");
        topid = extras.getInt("topid", -1);
        isFree = extras.getBoolean("isFree");
        partid = extras.getInt("Partid", -1);
        resumeSeconds = extras.getInt("Duration");
        coursename = extras.getString("courseName");
        teachername = extras.getString("teachername");
        recommend = extras.getString("recommend");
        isshoporstudy = extras.getInt("isshoporstudy");
        tv_course_title.setText(coursename);
        tv_course_title.setVisibility(extras.getBoolean("titleshow") ? View.VISIBLE : View.GONE);
        GlideDownLoadImage.getInstance().loadImage(this, extras.getString("courseimg"), img_course_cover);
        // Downloads only for a course in the learning plan whose topic is known (the DB row needs it).
        tv_download.setVisibility(isshoporstudy == 111 && extras.getParcelable("courseBean") != null ? View.VISIBLE : View.GONE);

        // The outline gets the course id as text under courseId, while the homework fragment gets
        // it as an int under courseid.
        Bundle dirArgs = new Bundle();
        dirArgs.putString("courseId", String.valueOf(courseId));
        dirArgs.putString("courseName", coursename);
        dirArgs.putParcelable("courseBean", extras.getParcelable("courseBean"));
        dirArgs.putInt("createdon", extras.getInt("createdon", -1));
        dirArgs.putInt("topid", topid);
        dirArgs.putBoolean("isFree", isFree);
        directoryFragment = new DirectoryFragment();
        directoryFragment.setArguments(dirArgs);
        directoryFragment.setLookState(canWatchAll());
        Bundle workArgs = new Bundle();
        workArgs.putInt("courseid", courseId);
        seatWorkFragment = new SeatWorkFragment();
        seatWorkFragment.setArguments(workArgs);
        // Both fragments share one container with homework hidden, so showTab only shows and hides
        // them and their state survives tab switches.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_course_content, directoryFragment)
                .add(R.id.fl_course_content, seatWorkFragment)
                .hide(seatWorkFragment)
                .commit();
    }

    @Override
    public void setListener() {
        findViewById(R.id.iv_player_back).setOnClickListener(this);
        findViewById(R.id.tv_go_buy).setOnClickListener(this);
        video_view.setOnClickListener(this);
        img_play.setOnClickListener(this);
        tv_tab_directory.setOnClickListener(this);
        tv_tab_work.setOnClickListener(this);
        tv_download.setOnClickListener(this);
        tv_all_select.setOnClickListener(this);
        findViewById(R.id.tv_sure_download).setOnClickListener(this);
        // A finished section is recorded at its end position. playingUrl stays set, so the play
        // button goes back through startVideo with the same section.
        video_view.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                recordLearnTime();
                img_play.setVisibility(View.VISIBLE);
            }
        });
        // playingUrl is left as it is, so pressing play retries the same source.
        video_view.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                ToastUtils.showToast("视频播放失败");
                img_play.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    @Override
    public void initDataAfter() {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_player_back:
            case R.id.tv_go_buy:
                // The purchase lives on the course page this player was opened from.
                finish();
                break;
            case R.id.video_view:
                // Tapping the video only pauses it; playback resumes through img_play.
                if (video_view.isPlaying()) {
                    video_view.pause();
                    recordLearnTime();
                    img_play.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_play:
                play();
                break;
            case R.id.tv_tab_directory:
                showTab(true);
                break;
            case R.id.tv_tab_work:
                showTab(false);
                break;
            case R.id.tv_download:
                showTab(true);
                huancuntag = true;
                setShowSaveCheck(true);
                directoryFragment.setRelativeVisiter(true);
                directoryFragment.expListExpand();
                setBottomLineVisorGone(true);
                // Rereads the ticks so the select-all text matches them when selection starts.
                onDataSelected(false);
                break;
            case R.id.tv_all_select:
                // The button's own text holds the state. If it reads the deselect-all text,
                // everything is unticked; otherwise everything is ticked. onDataSelected then
                // rereads the ticks.
                boolean all = !"取消全选".equals(tv_all_select.getText().toString());
                directoryFragment.setListCheckFalse(all);
                onDataSelected(all);
                break;
            case R.id.tv_sure_download:
                // With nothing chosen, a hint shows and selection stays open. Otherwise the chosen
                // sections are queued and the outline's cancel button is clicked in code.
                directoryFragment.getChooseListData();
                if (directoryFragment.listChoose.size() == 0) {
                    ToastUtils.showToast("请选择要下载的章节");
                } else {
                    directoryFragment.addDownLoadList();
                    DirectoryFragment.tv_cancel.performClick();
                }
                break;
        }
    }

    /** The play button: resumes the current section, or starts the history's section (at its
     * position) or the first one. */
    private void play() {
        // No outline means the offline launch.
        if (directoryFragment == null) {
            if (dbUrl == null) {
                ToastUtils.showToast("本地视频不存在");
                return;
            }
            if (playingUrl == null) {
                playingUrl = dbUrl;
                video_view.setVideoURI(dbUrl.startsWith("/") ? Uri.fromFile(new File(dbUrl)) : Uri.parse(dbUrl));
            }
            startVideo();
            return;
        }
        // A source already loaded, from here or from the outline, is resumed instead of chosen
        // again.
        if (playingUrl != null) {
            startVideo();
            return;
        }
        List<ChildrenBean> rows = outline();
        if (rows.isEmpty()) {
            ToastUtils.showToast("暂无课程视频");
            return;
        }
        // The first row is the fallback. If several rows carry partid, the last match wins.
        ChildrenBean target = rows.get(0);
        for (ChildrenBean bean : rows) {
            if (bean.getId() == partid) {
                target = bean;
            }
        }
        // Only the target keeps its check flag, and each outline adapter that exists is told to
        // redraw.
        for (ChildrenBean bean : rows) {
            bean.setCheck(bean == target);
        }
        if (directoryFragment.expAdapter1 != null) {
            directoryFragment.expAdapter1.notifyDataSetChanged();
        }
        if (directoryFragment.courseListAdapter1 != null) {
            directoryFragment.courseListAdapter1.notifyDataSetChanged();
        }
        tv_course_title.setVisibility(View.GONE);
        // groupPos and childPos are passed as 0; setPlayCourse does not read them.
        setPlayCourse(target.getUrl(), target.getIsfree(), 0, 0, target.getId());
        // Only the history's own section resumes: for example, Duration 95 seeks to 95000 ms.
        if (target.getId() == partid) {
            video_view.seekTo(resumeSeconds * 1000);
        }
    }

    private void startVideo() {
        img_play.setVisibility(View.GONE);
        img_course_cover.setVisibility(View.GONE);
        video_view.start();
        // Any pending check is removed before a new one is posted, so at most one runs.
        handler.removeCallbacks(trialCheck);
        // Only a course that is not bought and whose section has a positive trial length is
        // checked; -1 plays freely.
        if (!canWatchAll() && freetime > 0) {
            handler.postDelayed(trialCheck, 500);
        }
    }

    /**
     * Plays a section chosen in the outline. freetime is its isfree: -1 unrestricted, 0 no trial,
     * above 0 the trial length in seconds (both only bind while the course is not bought).
     */
    public void setPlayCourse(String url, int freetime, int groupPos, int childPos, int sectionId) {
        if (bottomIsShow) {
            return;
        }
        // The previous section is recorded first, while video_view still reports its position.
        recordLearnTime();
        handler.removeCallbacks(trialCheck);
        rl_buy_course.setVisibility(View.GONE);
        // For example, in shop mode with isFree false and isfree 0, playback stops and playingUrl
        // is cleared so the play button would choose again. The buy overlay then shows without a
        // play button.
        if (!canWatchAll() && freetime == 0) {
            video_view.stopPlayback();
            playingUrl = null;
            playingPartid = -1;
            img_play.setVisibility(View.GONE);
            rl_buy_course.setVisibility(View.VISIBLE);
            tv_hint_let_the_end.setText("本节不支持试看");
            return;
        }
        this.freetime = freetime;
        playingUrl = url;
        playingPartid = sectionId;
        video_view.setVideoURI(Uri.parse(url));
        startVideo();
    }

    /** A course in the learning plan, or a free one, plays without trial limits. */
    private boolean canWatchAll() {
        // Shop mode with isFree false gives false; study mode, or shop mode with isFree true,
        // gives true.
        return isshoporstudy != 222 || isFree;
    }

    /** Sends the watched position (seconds) of the playing section; study mode only. */
    private void recordLearnTime() {
        // Skips modes other than study, times when no section is loaded, and a missing topic id.
        if (isshoporstudy != 111 || playingPartid == -1 || topid < 0) {
            return;
        }
        // Milliseconds are cut to whole seconds, and below one second nothing is sent: 999 ms
        // gives 0.
        long learnTime = video_view.getCurrentPosition() / 1000;
        if (learnTime <= 0) {
            return;
        }
        // Results are ignored. A stored user id that is not a number makes parseInt throw here.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.recordlearntime(HomeActivity.cuid,
                Integer.parseInt(ExampleApplication.sharedPreferences.readUserId()), topid, courseId,
                learnTime, playingPartid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(int errorCode, String result) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** All section rows of the outline: the chapters' sections, or the flat list. */
    private List<ChildrenBean> outline() {
        List<ChildrenBean> rows = new ArrayList<>();
        // Chapter sections come first; the flat list is used only when no chapter has sections.
        for (CoursenewBean group : directoryFragment.groupList1) {
            rows.addAll(group.getChildren());
        }
        if (rows.isEmpty()) {
            rows.addAll(directoryFragment.listViewList1);
        }
        return rows;
    }

    private void showTab(boolean directory) {
        // Leaving the outline while selecting downloads first clicks the outline's cancel button.
        if (!directory && bottomIsShow) {
            DirectoryFragment.tv_cancel.performClick();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (directory) {
            transaction.show(directoryFragment).hide(seatWorkFragment);
        } else {
            transaction.show(seatWorkFragment).hide(directoryFragment);
        }
        transaction.commit();
        tv_tab_directory.setTextColor(getResources().getColor(directory ? R.color.primss : R.color.txt_3));
        tv_tab_work.setTextColor(getResources().getColor(directory ? R.color.txt_3 : R.color.primss));
    }

    private void setShowSaveCheck(boolean show) {
        directoryFragment.setShowSaveCheck(show);
        directoryFragment.setOkIsVisible();
    }

    /** Shows or hides the download bar; hiding it also leaves the selection (ticks cleared). */
    public static void setBottomLineVisorGone(boolean isShow) {
        // Static, so it works on the latest player's mLineBottomSave. Hiding casts that view's
        // context back to the player and uses its outline, which only the online mode has.
        bottomIsShow = isShow;
        mLineBottomSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow) {
            CourseVideoPlayerActivity player = (CourseVideoPlayerActivity) mLineBottomSave.getContext();
            player.directoryFragment.setListCheckFalse(false);
            player.setShowSaveCheck(false);
        }
    }

    public void setAllSelectTextViewText() {
        tv_all_select.setText("取消全选");
    }

    public void setNoAllSelectTextViewText() {
        tv_all_select.setText("全选");
    }

    /** Sets the select-all text from the ticks themselves. */
    @Override
    public void onDataSelected(boolean isAllSelected) {
        // The argument is ignored. For example, 3 rows with 2 ticked show the select-all text, and
        // all 3 ticked show the deselect-all text. An empty outline never shows the deselect-all
        // text.
        boolean all = true;
        List<ChildrenBean> rows = outline();
        for (ChildrenBean bean : rows) {
            all &= bean.isCheckSave();
        }
        if (all && !rows.isEmpty()) {
            setAllSelectTextViewText();
        } else {
            setNoAllSelectTextViewText();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses, records and offers the play button, just like tapping the
        // video.
        if (video_view.isPlaying()) {
            video_view.pause();
            recordLearnTime();
            img_play.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The trial check is removed first so it cannot run against a stopped view.
        handler.removeCallbacks(trialCheck);
        video_view.stopPlayback();
        super.onDestroy();
    }
}
