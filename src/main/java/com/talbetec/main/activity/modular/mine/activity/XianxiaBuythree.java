/*
 * Runs the purchase screen for a scheduled course round, from picking a quantity, company and
 * payment method to confirming the order. initView reads the course details from the launching
 * Intent and shows a first price for one unit. The company and payment popups fill the cuid and
 * payEnum fields, which the buy button checks before PayUtils.Pay places the order. Once the order
 * is placed, the result is checked in firstcheckPay and, if needed, once more in secondCheckPay;
 * both open PayResultActivity. An Alipay order goes to that check right away, while a WeChat order
 * waits for the "com.finish.activity" broadcast handled by MyReceiver.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.mine.adapter.PopWindowAdapter;
import com.talbetec.main.activity.modular.mine.model.UniversityListBean;
import com.talbetec.main.activity.utils.IPUtils;
import com.talbetec.main.activity.utils.LoadingDialog;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;
import com.talbetec.main.activity.utils.pay.PayAfterBean;
import com.talbetec.main.activity.utils.pay.PayBeforeBean;
import com.talbetec.main.activity.utils.pay.PayCallBack;
import com.talbetec.main.activity.utils.pay.PayEnum;
import com.talbetec.main.activity.utils.pay.PayUtils;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;
import com.talbetec.main.activity.widget.dialog.PaySuccessDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class XianxiaBuythree extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.buy_pay_choose)
    private LinearLayout buy_pay_choose;
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.tv_add)
    private ImageView tv_add;
    @ViewInject(R.id.tv_reduce)
    private ImageView tv_reduce;
    @ViewInject(R.id.xianxie_img_pic)
    private ImageView xianxie_img_pic;
    @ViewInject(R.id.tv_changci)
    private TextView tv_changci;
    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.kecheng_title)
    private TextView kecheng_title;
    @ViewInject(R.id.xianxia_img_buy)
    private TextView xianxia_img_buy;
    @ViewInject(R.id.buy_linear_company)
    private LinearLayout buy_linear_company;

    @ViewInject(R.id.buy_tv_company)
    private TextView buy_tv_company;
    private PopWindowAdapter popWindowAdapter;
    @ViewInject(R.id.buy_pay_img)
    private ImageView buy_pay_img;
    @ViewInject(R.id.buy_pay_tv)
    private TextView buy_pay_tv;
    PaySuccessDialog paySuccessDialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_xianxia_buythree;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Injection has to run before any @ViewInject field is used, or those fields stay null.
        x.view().inject(this);
        // On Android M and above, the toolbar is tinted white and the status bar is given dark
        // icons (light-status-bar flag); older versions get the other toolbar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOrChangeTranslucentColor(((Toolbar) findViewById(R.id.toolbar_title_text)), null, getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            setOrChangeTranslucentColor(((Toolbar) findViewById(R.id.toolbar_title_text)), null, getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("课程购买");
        // The receiver stays registered for the activity's whole lifetime and is unregistered in
        // onDestroy.
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.finish.activity");
        registerReceiver(receiver, intentFilter);

        String name = getIntent().getStringExtra("name");
        String img = getIntent().getStringExtra("img");
        // The price is an integer in hundredths of the displayed amount, so every display divides
        // it by 100. A missing extra gives 0.
        price = getIntent().getIntExtra("price", 0);
        String title = getIntent().getStringExtra("title");
        Roundid = getIntent().getIntExtra("Roundid", 0);
        long begintime = getIntent().getLongExtra("Begintime", 0);
        long endtime = getIntent().getLongExtra("Endtime", 0);
        id = getIntent().getIntExtra("id", 0);
        kecheng_title.setText("" + title);
        tv_changci.setText("" + name);
        tv_number.setText("" + number);
        // Example: price 1999 gives (float)1999 / 100 = 19.99f. That float is held as about
        // 19.98999977, and rounding half-up to 2 places brings it back to 19.99, shown as "19.99".
        double doubleFromBigDecimal = new BigDecimal((float) price * 1 / 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String s = doubleToString(doubleFromBigDecimal);
        tv_money.setText("" + s);


        // Missing Begintime or Endtime extras default to 0 and are then formatted as the epoch day
        // in the device time zone.
        tv_time.setText(timeforString(begintime) + " 至 " + timeforString(endtime));
        // img
        if (img != null) {
            GlideDownLoadImage.getInstance().loadImage(this, img, xianxie_img_pic);
        } else {
            LogUtils.e(TAG, "图片地址为空");
        }
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_reduce.setOnClickListener(this);
        xianxia_img_buy.setOnClickListener(this);
        buy_linear_company.setOnClickListener(this);
        buy_pay_choose.setOnClickListener(this);
    }

    /**
     * The "0.00" pattern always prints exactly two decimals, so 5.0 becomes "5.00". Callers pass
     * values already rounded to 2 places.
     */
    public static String doubleToString(double num) {
        // 保留两位小数
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }

    //点击事件
    @Override
    public void widgetClick(View v) {
        // Receives the clicks wired in setListener. Each popup is rebuilt by its show method and
        // only then displayed at the bottom of the window.
        switch (v.getId()) {
            case R.id.buy_linear_company:
                showcompany();
                popWindowss.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.buy_pay_choose:
                showpop();
                popWindowchoose.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_back:
                finish();

                break;
            case R.id.tv_add:
                // There is no upper limit. The total is recomputed from the unit price times the
                // count, e.g. price 1999 with number 3 gives 59.97.
                number++;
                double prices= new BigDecimal((float) price * number/100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                tv_number.setText("" + number);
                String s=doubleToString(prices);
                tv_money.setText("" + s);
                break;
            case R.id.tv_reduce:
                // The count is decremented first and then checked. From 3 it becomes 2 and shows 2
                // × price. From 2 or 1 the else branch pins it at 1, shows the single price and
                // shows the minimum-quantity toast.
                number--;
                if(number>1){
                    double pricess = new BigDecimal((float) price * number/100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    String ss=doubleToString(pricess);
                    tv_money.setText("" + ss);
                    tv_number.setText(""+number);
                }else{

                    number=1;
                    double pricessss = new BigDecimal((float) price * 1 /100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    String sss=doubleToString(pricessss);
                    tv_money.setText("" + sss);
                    tv_number.setText("1");
                    ToastUtils.showToast("最小购买数量为1");
                }
                break;
            case R.id.xianxia_img_buy:
                //支付

                if(!ischoosecompany){
                    ToastUtils.showToast("请选择企业");
                }else{
                    if(payEnum.equals(PayEnum.NO)){
                        ToastUtils.showToast("请选择支付方式");
                    }else{
                        // The stored user id is a string, and Integer.valueOf throws
                        // NumberFormatException if it is not numeric.
                        Integer userid = Integer.valueOf(ExampleApplication.sharedPreferences.readUserId());
                        final PayBeforeBean payBeforeBeans = new PayBeforeBean();
                        payBeforeBeans.setUserid(userid);
                        payBeforeBeans.setCiud(cuid);//企业用户（cuid  选择过了）
                        payBeforeBeans.setCount(number);//课程数量  （见页面）
                        // The amount is sent in the same integer unit as price. For example, 3 ×
                        // 1999 = 5999 is sent, not 59.97.
                        payBeforeBeans.setMoney(number * price);//课程价格（数量X单价）
                        payBeforeBeans.setIp(IPUtils.getIPAddress(this));//ip
                        payBeforeBeans.setStairid(0);//无需传参数，写0就行
                        payBeforeBeans.setIsonline(0);//无需传此参数，写0就行
                        payBeforeBeans.setProductid(id);
                        payBeforeBeans.setRoundid(Roundid);
                        payBeforeBeans.setIsupgrade(0);//无需啊传此参数，写0就行
                        PayUtils.Pay(this, payBeforeBeans, payEnum, new PayCallBack() {
                            @Override
                            public void onSuccess(PayAfterBean payAfterBean) {
                                // Alipay returns here once its flow ends, so verification starts
                                // at once. For WeChat only the order number is kept, and the check
                                // starts when MyReceiver gets its broadcast.
                                if (payEnum.equals(PayEnum.ALIPAY)) {
                                    firstcheckPay(payAfterBean.getOrdernum());
                                } else if (payEnum.equals(PayEnum.WECHAT)) {
                                    mOrdernum = payAfterBean.getOrdernum();
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                LoadingDialog.dismiss(mContext);
                                ToastUtils.showToast("下单失败");
                            }
                        });
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Turns epoch milliseconds into a year-month-day string in the device's default time zone.
     */
    public String timeforString(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

    private PopupWindow popWindowss;
    private PopupWindow popWindowchoose;
    /**
     * Set once a company has been picked; from then on showcompany stops refetching and reuses the
     * reordered list.
     */
    boolean iscompantchoose = false;
    /**
     * Gates the buy button. It is set in the same item click as iscompantchoose.
     */
    private boolean ischoosecompany = false;
    /**
     * Purchase quantity, kept at 1 or more by the reduce branch and sent as the order count.
     */
    private int number = 1;
    private int price;
    private int Roundid;
    private int id;
    /**
     * Company id from the selected list entry. It stays 0 until an item is clicked.
     */
    private int cuid;

    private MyReceiver receiver;
    /**
     * Order number from a WeChat order, read later by MyReceiver to start the check.
     */
    private String mOrdernum = "";

    /**
     * 所属企业
     */
    private void showcompany() {
        // Until a company is chosen, each open refetches the user's companies. Only entries with
        // isadmin == 1 go into list.
        newlist.clear();
        if (!iscompantchoose) {
            HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getculist(Integer.valueOf(ExampleApplication.sharedPreferences.readUserId())), null, new XUtils3Callback() {
                @Override
                public void onSuccess(String result) {
                    LoadingDialog.dismiss(mContext);
                    list.clear();
                    LogUtils.e(TAG, "" + result);
                    UniversityListBean universityListBean = JSON.parseObject(result.toString(), UniversityListBean.class);
                    List<UniversityListBean.ResultBean> result1 = universityListBean.getResult();
                    for (UniversityListBean.ResultBean resultBean : result1) {
                        if (resultBean.getIsadmin() == 1) {
                            list.add(resultBean);
                        }
                    }
                    // popWindowAdapter is assigned further down in this method, before this
                    // callback refreshes it.
                    popWindowAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int code, String message) {
                    LoadingDialog.dismiss(mContext);
                }


                @Override
                public void onFinished() {
                    LoadingDialog.dismiss(mContext);
                }
            });
        }
        // A new PopupWindow and adapter are created on every open, and both wrap the shared list
        // field.
        View parentView = LayoutInflater.from(this).inflate(R.layout.pop_layout, null);
        ListView lv = parentView.findViewById(R.id.mylist);

        TextView view_line1 = parentView.findViewById(R.id.view_line1);
        view_line1.setText("所属企业");
        popWindowss = new PopupWindow(this);
        popWindowss.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The height is a fixed 800 pixels, not density-scaled, while the width fills the screen.
        popWindowss.setHeight(800);
        popWindowss.setFocusable(true);
        popWindowss.setContentView(parentView);
        popWindowss.setOutsideTouchable(true);
        popWindowss.setBackgroundDrawable(new BitmapDrawable());
        //popWindowss绑定适配器
        popWindowAdapter = new PopWindowAdapter(this, list);
        // Dims the whole activity window while the popup is up. Dismissal or an item click
        // restores it to 1.0.
        backgroundAlpha(0.5f);

        lv.setAdapter(popWindowAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one entry may carry ischoose, so all flags are cleared before the clicked
                // one is set.
                for (UniversityListBean.ResultBean bean : list) {
                    bean.setIschoose(false);
                }
                ischoosecompany = true;
                buy_tv_company.setText(list.get(position).getName());
                cuid = list.get(position).getCuid();
                backgroundAlpha(1.0f);
                list.get(position).setIschoose(true);
                // 选中的企业移到列表首位
                newlist.add(list.get(position));
                // Example: with list [A, B, C] and position 2 clicked, newlist becomes [C], list
                // becomes [A, B], newlist becomes [C, A, B], and list is refilled to [C, A, B].
                // newlist is then emptied for the next click.
                list.remove(position);
                newlist.addAll(list);
                list.clear();
                list.addAll(newlist);
                newlist.clear();
                popWindowss.dismiss();
                popWindowAdapter.notifyDataSetChanged();
                // Setting this skips the network fetch on later opens, so the reordered list, with
                // the chosen company first, is shown again.
                iscompantchoose = true;

            }
        });
        // Tapping outside or pressing back dismisses without a selection, so the dim has to be
        // cleared here as well.
        popWindowss.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

    }

    private ImageView zfb_kai;
    private ImageView zfb_guan;
    private ImageView wx_kai;
    private ImageView wx_guan;
    private TextView pop_tv_ok;

    /**
     * Track which method is highlighted in the popup. Only the confirm button reads them, to
     * update the label and icon on the main screen.
     */
    boolean iszfb = false;
    boolean iswx = false;
    private LinearLayout linear_zfb;
    private LinearLayout linear_wx;
    private PopupWindow popupWindowmoney;
    /**
     * Starts as NO, which the buy button rejects. The popup rows set it directly, so it changes
     * even if the popup is closed without confirming.
     */
    private PayEnum payEnum = PayEnum.NO;

    /**
     * Companies shown by the popup adapter. It is replaced in place so the adapter keeps the same
     * list object.
     */
    List<UniversityListBean.ResultBean> list = new ArrayList<>();
    /**
     * Scratch list used only while moving the clicked company to the front. It is emptied after
     * each use.
     */
    List<UniversityListBean.ResultBean> newlist = new ArrayList<>();

    /**
     * 选择支付方式
     */
    private void showpop() {
        // The popup and its views are inflated fresh on each open, so the highlight icons start
        // from the layout's default state. payEnum and the flags keep their previous values.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_pay_choose, null);
        popWindowchoose = new PopupWindow(this);
        popWindowchoose.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popWindowchoose.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popWindowchoose.setFocusable(true);
        popWindowchoose.setContentView(contentView);
        popWindowchoose.setOutsideTouchable(true);
        popWindowchoose.setBackgroundDrawable(new BitmapDrawable());
        zfb_guan = contentView.findViewById(R.id.zfb_guan);
        zfb_kai = contentView.findViewById(R.id.zfb_kai);
        wx_kai = contentView.findViewById(R.id.wx_kai);
        wx_guan = contentView.findViewById(R.id.wx_guan);
        pop_tv_ok = contentView.findViewById(R.id.pop_tv_ok);
        linear_zfb = contentView.findViewById(R.id.linear_zfb);
        linear_wx = contentView.findViewById(R.id.linear_wx);
        backgroundAlpha(0.5f);

        // Choosing WeChat shows its "on" icon and switches the Alipay row to its "off" icon, so
        // only one method is highlighted.
        linear_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iswx = true;
                payEnum = PayEnum.WECHAT;
                iszfb = false;
                wx_kai.setVisibility(View.VISIBLE);
                wx_guan.setVisibility(View.GONE);

                zfb_guan.setVisibility(View.VISIBLE);
                zfb_kai.setVisibility(View.GONE);


            }
        });
        // Tapping the highlighted WeChat icon clears the choice back to NO.
        wx_kai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iswx = false;
                payEnum = PayEnum.NO;
                wx_kai.setVisibility(View.GONE);
                wx_guan.setVisibility(View.VISIBLE);

            }
        });
        // The Alipay row mirrors the WeChat row: it selects ALIPAY and switches WeChat to its
        // "off" icon.
        linear_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iszfb = true;
                payEnum = PayEnum.ALIPAY;
                iswx = false;

                zfb_kai.setVisibility(View.VISIBLE);
                zfb_guan.setVisibility(View.GONE);

                wx_guan.setVisibility(View.VISIBLE);
                wx_kai.setVisibility(View.GONE);

            }
        });
        zfb_kai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iszfb = false;
                payEnum = PayEnum.NO;
                zfb_kai.setVisibility(View.GONE);
                zfb_guan.setVisibility(View.VISIBLE);

            }
        });
        pop_tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main-screen label changes only when a method is highlighted. With neither
                // flag set, the label stays as it was and the popup simply closes.
                if (iswx) {

                    buy_pay_tv.setText("微信支付");
                    GlideDownLoadImage.getInstance().loadImage(mContext, R.mipmap.weixin_zhifu, buy_pay_img);
                }
                if (iszfb) {

                    buy_pay_tv.setText("支付宝支付");
                    GlideDownLoadImage.getInstance().loadImage(mContext, R.mipmap.zhifubao_zhifu, buy_pay_img);
                }
                popWindowchoose.dismiss();
                backgroundAlpha(1.0f);
            }
        });
        popWindowchoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }




    /**
     * Changes the alpha of the activity's own window, so 0.5 makes the screen behind the popup
     * half transparent.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(receiver);
    }

    //第一次校验是否支付成功
    private void firstcheckPay(final String ordernum) {
        // Shows the loading animation and blocks the buy button while the check is pending.
        LoadingDialogAnim.show(this);
        xianxia_img_buy.setClickable(false);
        // The order check is sent 4000 ms later, giving the server time to record the payment.
        xianxia_img_buy.postDelayed(new Runnable() {
            @Override
            public void run() {

                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("ordernum", ordernum);
                HttpXUtils3Manager.postHttpRequest(InterfaceUrl.checkOrder(), stringObjectHashMap, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("线下订单检验第一次返回=", "" + result);
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(result);
                            int anInt = jsonObject1.getInt("result");
                            // A result of 1 opens the result page as paid with type 2. Any other
                            // value, like a network error, moves on to secondCheckPay.
                            if (anInt == 1) {
                                Intent intent = new Intent(XianxiaBuythree.this, PayResultActivity.class);
                                if (anInt == 1) {
                                    intent.putExtra("payresuit", true);
                                    intent.putExtra("type", 2);
                                }
                                if (anInt == 0) {
                                    intent.putExtra("payresuit", false);
                                }
                                LoadingDialogAnim.dismiss(XianxiaBuythree.this);
                                xianxia_img_buy.setClickable(true);
                                mContext.startActivity(intent);
                            } else {
                                // secondCheckPay is started without delay and is the last check.
                                secondCheckPay(ordernum);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        xianxia_img_buy.setClickable(true);
                        secondCheckPay(ordernum);
                    }

                    @Override
                    public void onFinished() {
                        xianxia_img_buy.setClickable(true);
                        LoadingDialogAnim.dismiss(XianxiaBuythree.this);
                    }
                });
            }
        }, 4000);

    }

    @Override
    protected void onResume() {
        // Runs when the user comes back from an external payment app, so a loading dialog left
        // open by the order step is cleared.
        LoadingDialog.dismiss(mContext);
        LogUtils.e(TAG, "onResume");
        super.onResume();
    }

    /**
     * Every broadcast with the "com.finish.activity" action starts a payment check using the last
     * WeChat order number.
     */
    class MyReceiver extends BroadcastReceiver {
        public MyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            firstcheckPay(mOrdernum);
        }
    }

    //第二次校验是否支付成功
    private void secondCheckPay(final String ordernum) {
        // Unlike the first check, it has no delay and does not touch the buy button.
        LoadingDialogAnim.show(this);
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("ordernum", ordernum);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.checkOrder(), stringObjectHashMap, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(XianxiaBuythree.this);
                LogUtils.e("TAG", "第二次校验订单");
                LogUtils.e("TAG", "第二次校验订单" + result);
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(result);
                    int anInt = jsonObject1.getInt("result");
                    // Only 1 (paid, type 2) or 0 (not paid) opens PayResultActivity. Any other
                    // value just closes the loading animation and leaves the user on this screen.
                    if (anInt == 1 || anInt == 0) {
                        Intent intent = new Intent(XianxiaBuythree.this, PayResultActivity.class);
                        if (anInt == 1) {
                            intent.putExtra("payresuit", true);
                            intent.putExtra("type", 2);
                        }
                        if (anInt == 0) {
                            intent.putExtra("payresuit", false);
                        }
                        LoadingDialogAnim.dismiss(XianxiaBuythree.this);
                        mContext.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(XianxiaBuythree.this);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(XianxiaBuythree.this);
            }
        });
    }

}
