/*
 * Shows one offline course's details and leads into signing up for it. On start it reads id and
 * type from the launching intent and requests the course detail JSON, which fastjson parses into
 * detial. The success callback fills the fields that the buttons use: the cover URL, the name and
 * the price. It also downloads the description image to a file and shows it in the zoomable view.
 * The sign-up button passes id, cover, name and price to XianxiakechengBuytwo. The share button
 * builds a ShareBean from detial. Until that response arrives, these fields keep their defaults of
 * 0 or null.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.umeng.socialize.UMShareAPI;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.mine.model.KechengDetailsxianxiaBean;
import com.talbetec.main.activity.utils.LogUtil;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.bean.ShareBean;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;
import com.talbetec.main.activity.widget.dialog.ShareBottomDialog;

import java.io.File;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class XianxiaKechenActivity extends BaseActivity {
    @ViewInject(R.id.xianxia_img)
    private SubsamplingScaleImageView xianxia_img;
    @ViewInject(R.id.xianxia_img_buy)
    private ImageView xianxia_img_buy;
    /**
     * Whole parsed response; kept so that detial can be read from it in the success callback.
     */
    private KechengDetailsxianxiaBean kechengDetailsxianxiaBean;
    private int id;
    /**
     * Long description image URL; it is downloaded to a file rather than loaded into an ImageView.
     */
    private String coursedescriptionpic;
    /**
     * Cover image URL, forwarded to the purchase screen as the "pic" extra.
     */
    private String coursecoverpic;

    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.img_right)
    private ImageView img_right;
    /**
     * Course price as an int from the detail response, forwarded as the "price" extra.
     */
    private int courseprice;
    /**
     * Course type from the "type" extra, passed along with id when the detail URL is built.
     */
    private int type;
    private String coursename;
    /**
     * Null until the detail request succeeds; the share handler checks it before use.
     */
    KechengDetailsxianxiaBean.ResultBean.DetialBean detial;

    @Override
    public int bindLayout() {
        return R.layout.activity_xianxia_kechen;
    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * Loads imageUrl into imageview without disk caching and resizes the view's height so the
     * image fills the current width at its own aspect ratio. errResId serves as both the
     * placeholder and the error image.
     */
    public static void loadIntoUseFitWidth(Context mContext, String imageUrl, int errResId, final ImageView imageview) {

        Glide.with(mContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                if (imageview != null) {
                    // FIT_XY stretches the drawable into exactly the box computed below; since
                    // that box matches the image ratio, nothing is visibly distorted.
                    if (imageview.getScaleType() != ImageView.ScaleType.FIT_XY) {
                        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    ViewGroup.LayoutParams params = imageview.getLayoutParams();
                    // Content width excludes horizontal padding. For example, a 1080px-wide view
                    // with no padding and a 540x900 image gives scale 2.0 and a content height of
                    // 1800px. The width comes from the current layout, so a view not yet measured
                    // reports 0 and ends up only as tall as its vertical padding.
                    int vw = imageview.getWidth() - imageview.getPaddingLeft() - imageview.getPaddingRight();
                    float scale = (float) vw / (float) resource.getIntrinsicWidth();
                    int vh = Math.round(resource.getIntrinsicHeight() * scale);
                    // Vertical padding is added back because LayoutParams.height covers the whole
                    // view, not just its content.
                    params.height = vh + imageview.getPaddingTop() + imageview.getPaddingBottom();
                    imageview.setLayoutParams(params);
                }
                // Returning false lets Glide go on and put the drawable into the view itself;
                // returning true here would skip that step.
                return false;
            }
        }).placeholder(errResId).error(errResId).into(imageview);
    }


    @Override
    public void initView(View view) {
        x.view().inject(this);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. On those versions the bar is
        // white and drawn with dark icons; older versions get the R.color.qianlan tint instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.white));
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        } else {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, (getResources().getColor(R.color.qianlan)));
        }

        String title = getIntent().getStringExtra("title");
        if (title != null) {
            tv_title.setText("课程详情");
        } else {
            tv_title.setText("课程详情");
        }
        // Both extras default to 0 when absent, and both go into InterfaceUrl.coursetopicdetial.
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        initdata(type, id);
        // With a custom minimum scale type and a minimum of 1.0, the user cannot zoom out past one
        // image pixel per screen pixel.
        xianxia_img.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);//设置显示规则
        xianxia_img.setMinScale(1.0f);//设置最小缩放


    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        xianxia_img_buy.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        img_right.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.xianxia_img_buy:
                //点击立即报名
                Intent intent = new Intent(XianxiaKechenActivity.this, XianxiakechengBuytwo.class);
                // These keys are the ones XianxiakechengBuytwo reads ("id", "pic", "title",
                // "price"). Before the detail response arrives they carry 0 or null.
                intent.putExtra("id", id);
                intent.putExtra("pic", coursecoverpic);
                intent.putExtra("title", coursename);
                intent.putExtra("price", courseprice);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_right:
                // detial is assigned only in the detail request's onSuccess, so there is nothing
                // to share before that response has arrived.
                if (detial == null) break;
                // Text and title come from the loaded course; the image, id and target link are
                // fixed values.
                ShareBean shareBean = new ShareBean();
                shareBean.setText(detial.getCourserecommend());
                shareBean.setTitle(detial.getCoursename());
                shareBean.setImgUrl("https://images.example/imgurl/cuimg/culogo1531914183405.jpg");
                shareBean.setId(1);
                shareBean.setTargetUrl("http://www.baidu.com");
                new ShareBottomDialog(XianxiaKechenActivity.this, shareBean);

                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog, then issues the GET request. The dialog is dismissed from
     * onSuccess or onError and again from onFinished, so it may get two dismiss calls.
     */
    private void initdata(int type, int id) {
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.coursetopicdetial(type, id), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, result);
                // This assumes the body has result.detial; if either is missing, the next line
                // throws inside the callback before the dialog is dismissed here.
                kechengDetailsxianxiaBean = JSON.parseObject(result.toString(), KechengDetailsxianxiaBean.class);
                detial = kechengDetailsxianxiaBean.getResult().getDetial();
                coursedescriptionpic = detial.getCoursedescriptionpic();
                // downloadOnly delivers a local File instead of a decoded Drawable.
                // SubsamplingScaleImageView needs this because it decodes tiles itself from a URI.
                Glide.with(XianxiaKechenActivity.this).load(coursedescriptionpic).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        // The image opens at scale 2, with the image's top-left point placed at
                        // the view centre and orientation 0.
                        xianxia_img.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(2f, new PointF(0, 0), 0));

                    }
                });
                LogUtils.e("线下课程图片地址", coursedescriptionpic + "---");
                // These three values are what the sign-up button forwards; they stay at their
                // defaults until this point runs.
                coursecoverpic = detial.getCoursecoverpic();
                coursename = detial.getCoursename();
                courseprice = detial.getCourseprice();

                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onError(int code, String message) {

                LogUtils.e(TAG, message);

                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    /**
     * The share SDK is handed the result first, so share screens launched from ShareBottomDialog
     * can report back; after that the normal Activity handling runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        LogUtil.e("TAG>>>", String.valueOf(data));
        super.onActivityResult(requestCode, resultCode, data);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

}
