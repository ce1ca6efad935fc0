/*
 * Shows one course topic: a header image, the title, the introduction and a list of its courses,
 * with a button that opens the purchase screen. initView reads url, id and type from the launching
 * Intent, shows the url image, sets up a non-scrolling list and starts the detail request. The
 * callback fills the text views and appends the courses to the list the adapter holds. It also
 * records the course name, the course count and the picture url, and replaces the header image.
 * widgetClick passes those recorded values to BuyActivity, so what it sends depends on whether the
 * response has arrived.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.mine.adapter.KechengDetailsAdapter;
import com.talbetec.main.activity.modular.mine.model.KeChengDetailsBean;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课程详情页面
 */

public class KechenDetailsActivity extends BaseActivity {

    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;

    @ViewInject(R.id.img_details)
    private ImageView img_details;
    @ViewInject(R.id.img_buy)
    private ImageView img_buy;
    @ViewInject(R.id.tv_details_title)
    private TextView tv_details_title;
    @ViewInject(R.id.tv_details_introduce)
    private TextView tv_details_introduce;
    @ViewInject(R.id.my_recyc)
    private RecyclerView my_recyc;
    /**
     * Image address from the Intent; it is shown in the header until the picture url from the
     * response replaces it.
     */
    private String url;
     //课程列表
    private List<KeChengDetailsBean.ResultBean.CourselistBean> list = new ArrayList<>();
    KechengDetailsAdapter adapter;
    //课程详情总布局
    KeChengDetailsBean keChengDetailsBean;
    private KeChengDetailsBean.ResultBean.DetialBean detialBean;
    private String detialBeanContext;
    private String coursename;
    private int id;
    private int type;
    /**
     * Number of courses in the topic, sent to BuyActivity as size; it stays 0 and is not sent
     * until a response with courses arrives.
     */
    private int listsize;
    private String pictureurl;
    @Override
    public int bindLayout() {
        return R.layout.activity_kechen_details;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        url = getIntent().getStringExtra("url");
        GlideDownLoadImage.getInstance().loadImageplaceholder(mContext,url,img_details);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        my_recyc.setLayoutManager(layoutManager);
        // From Lollipop on, the content is laid out behind a transparent status bar, so the header
        // image reaches the top edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Both extras default to 0 when missing; together they select the detail address that
        // initdata requests.
        id=getIntent().getIntExtra("id",0);
        type=getIntent().getIntExtra("type",0);
        initdata(type,id);
        // The adapter is created just after the request starts and is bound to list. The callback
        // only appends to list and calls notifyDataSetChanged, so it relies on the adapter being
        // set by the time the response is handled.
        adapter=new KechengDetailsAdapter();
        adapter.setList(KechenDetailsActivity.this,list);
        my_recyc.setAdapter(adapter);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        img_buy.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.img_buy:
                Intent intent=new Intent(this,BuyActivity.class);
                intent.putExtra("id",id);
                // size is added only once courses have loaded; coursename and pictureurl are still
                // null if the button is pressed before the response.
                if (listsize>0){
                    intent.putExtra("size",listsize);
                }
                intent.putExtra("title",coursename);
                intent.putExtra("imgurl",pictureurl);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
    private void initdata(int type,int id){
        // The loading dialog shown here is dismissed in both onError and onFinished.
        LoadingDialogAnim.show(mContext);
        LogUtils.e(TAG,"="+InterfaceUrl.coursetopicdetial(type,id));
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.coursetopicdetial(type,id), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG,result);
                // fastjson maps the whole body onto KeChengDetailsBean, and the next line reads
                // result and its detial directly, so the body must contain both.
                keChengDetailsBean= JSON.parseObject(result.toString(), KeChengDetailsBean.class);
                detialBean=keChengDetailsBean.getResult().getDetial();
                detialBeanContext=detialBean.getContext();
                tv_details_introduce.setText(detialBeanContext);
                // Courses are appended rather than replaced; this request runs once per creation,
                // from initView, so the list starts empty.
                list.addAll(keChengDetailsBean.getResult().getCourselist());
                //将课程的列表的size传回
                if (list.size()>0){
                    listsize=list.size();
                }
                adapter.notifyDataSetChanged();
                //课程名称
                coursename=detialBean.getCoursename();
                detialBean.getPersonalprice();

                detialBean.getId();
                tv_details_title.setText(coursename);
                pictureurl=detialBean.getPictureurl();
                // The picture url from the response replaces the image first loaded from the
                // Intent url.
                GlideDownLoadImage.getInstance().loadImage(mContext,pictureurl,img_details);

            }

            @Override
            public void onError(int code, String message) {
                LogUtils.e(TAG,message);
                LoadingDialogAnim.dismiss(mContext);

            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }
}
