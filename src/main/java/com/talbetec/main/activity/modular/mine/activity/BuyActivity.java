/*
 * Runs the purchase of an online course. It loads the course's pricing for the user, then collects
 * a company, then either a tier or a seat count, then a payment channel, and passes a
 * PayBeforeBean to PayUtils. The isstair value in the pricing response decides between the tier
 * layout and the count layout, and the click handler, popups and network callbacks work together
 * through the selection fields. An Alipay success checks the order at once, while a WeChat success
 * stores the order number and checking waits for the "com.finish.activity" broadcast. Checking
 * runs firstcheckPay, which may fall back to secondCheckPay, and both open PayResultActivity.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.mine.adapter.PopWindowAdapter;
import com.talbetec.main.activity.modular.mine.adapter.PopmoneyAdapter;
import com.talbetec.main.activity.modular.mine.model.KechenDetailsBean;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * desc：在线课程购买界面
 */

public class BuyActivity extends BaseActivity {
    @ViewInject(R.id.parentView)
    private RelativeLayout parentView;
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.img_buy)
    private ImageView img_buy;
    @ViewInject(R.id.buy_img_pic)
    private ImageView buy_img_pic;
    @ViewInject(R.id.buy_tv_title)
    private TextView buy_tv_title;
    @ViewInject(R.id.buy_tv_introduce)
    private TextView buy_tv_introduce;
    @ViewInject(R.id.buy_tv_company)
    private TextView buy_tv_company;
    @ViewInject(R.id.buy_tv_set)
    private TextView buy_tv_set;
    @ViewInject(R.id.buy_tv_one)
    private TextView buy_tv_one;
    @ViewInject(R.id.buy_pay_img)
    private ImageView buy_pay_img;
    @ViewInject(R.id.buy_pay_tv)
    private TextView buy_pay_tv;
    @ViewInject(R.id.buy_linear_num)
    private LinearLayout buy_linear_num;
    @ViewInject(R.id.buy_linear_company)
    private LinearLayout buy_linear_company;
    @ViewInject(R.id.buy_pay_choose)
    private LinearLayout buy_pay_choose;
    @ViewInject(R.id.tv_add)
    private ImageView tv_add;
    @ViewInject(R.id.tv_reduce)
    private ImageView tv_reduce;
    @ViewInject(R.id.linear_number)
    private LinearLayout linear_number;
    @ViewInject(R.id.linear_money)
    private LinearLayout linear_money;
    @ViewInject(R.id.linearlayout_text)
    private LinearLayout linearlayout_text;
    @ViewInject(R.id.tv_number)
    private EditText tv_number;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    /**
     * Latest pricing response. initdata sets it, and getmoeyshow replaces it each time a company
     * is picked.
     */
    KechenDetailsBean buybean;
    private String imgurl;
    private String title;
    private int listsize;
    private String trim;
    private String trim1;
    WindowManager.LayoutParams lp;
    private PopupWindow popWindowss;
    private PopupWindow popupWindowmoney;
    private PopupWindow popWindowchoose;
    private ListView listView;
    PopWindowAdapter popWindowAdapter;
    private PopmoneyAdapter popmoneyAdapter1;
    private LinearLayout linear_zfb, linear_wx;
    @ViewInject(R.id.gray_layout)
    private View gray_layout;
    private ImageView zfb_guan, zfb_kai, wx_kai, wx_guan;
    /**
     * Course id from the "id" intent extra, or 0 when absent. It is sent in both pricing requests
     * and in the order.
     */
    int productids;
    private TextView pop_tv_ok;
    /**
     * Unit price taken from the first pricelist entry in count mode. Amounts are divided by 100
     * and shown with two decimals, so 1999 displays as 19.99 per seat.
     */
    private int price;
    /**
     * Current seat count in count mode. It is read back from the text field before each change and
     * before ordering, and is sent as the order count.
     */
    private int min;
    private DecimalFormat df;
    /**
     * Pricing mode from the server: 1 shows the tier picker and 0 shows the seat counter with its
     * total.
     */
    private int isstair;
    /**
     * Price of the tier last tapped in the tier popup, sent unchanged as the order money in tier
     * mode.
     */
    private int pricess;
    /**
     * Id of the tier last tapped, sent as the order's stair id in tier mode.
     */
    private int jetiid;
    int isselectcompany = 0;
    @ViewInject(R.id.tv_details_title)
    private TextView tv_details_title;
    /**
     * Companies shown in the company popup, keeping only entries whose isadmin is 1. newlist is
     * scratch space used to move the picked company to the front.
     */
    List<UniversityListBean.ResultBean> list = new ArrayList<>();
    List<UniversityListBean.ResultBean> newlist = new ArrayList<>();  //处理选中公司名字
    /**
     * Tiers shown in the tier popup, refilled by getmoeyshow. The list below is the scratch copy
     * used to reorder them.
     */
    private List<KechenDetailsBean.ResultBean.PricelistBean> pricelistBeans = new ArrayList<>();  //档次
    private List<KechenDetailsBean.ResultBean.PricelistBean> newpricelistBeans = new ArrayList<>();  //档次

    /**
     * Set once a company is picked. It gates the tier popup and stops showcompany from fetching
     * again, so the list loaded first is reused afterwards.
     */
    boolean iscompantchoose = false;
    int type = 0;
    /**
     * Lowest allowed seat count, copied from the first pricelist entry's min. Both the minus
     * button and the buy check stop at it.
     */
    private int Minimum = 0;
    /**
     * Becomes 1 when a tier is tapped. While it is 0, the buy handler runs the company and
     * seat-count checks.
     */
    int isupgrade = 0;
    /**
     * Id of the picked company, sent through setCiud in the order. It stays 0 until a company is
     * picked.
     */
    int cuid = 0;
    private boolean ischooseperson = false;//档位是否选中
    /**
     * Chosen payment channel. NO blocks the purchase, and the toggles in the payment popup switch
     * it between WECHAT, ALIPAY and NO.
     */
    private PayEnum payEnum = PayEnum.NO;
    private PayBeforeBean payBeforeBeans;
    /**
     * Order number saved after a WeChat order is created. MyReceiver reads it when the broadcast
     * arrives.
     */
    private String mOrdernum = "";
    /**
     * Works with s1 so the plus button starts from the text in the field rather than from min.
     */
    private boolean isEditext = false;
    /**
     * True when the company's tier list holds a tier with ispay 1. In tier mode it becomes the
     * order's isupgrade flag.
     */
    private boolean isshengji = false;
    /**
     * Required before buying in either mode. Only a company pick sets it true.
     */
    private boolean ischoosecompany = false;
    /**
     * Required before buying in tier mode. Only a tier tap sets it true.
     */
    private boolean ischoosestair = false;
    PaySuccessDialog paySuccessDialog;
    private int isupgradesss = 0;
    private TextWatcher editclick = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {//输入后的监听
            // setText calls made by this class fire this as well as typing does, so s1 holds the
            // field's latest text from whichever source changed it.
            isEditext = true;
            s1 = s.toString();
        }
    };
    private String s1;

    @Override
    public int bindLayout() {
        return R.layout.activity_buy;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // xUtils injection fills every @ViewInject field, so it must run before any of those views
        // is touched below.
        x.view().inject(this);
        // The light status bar flag exists from API 23 on. Those versions get a white toolbar with
        // dark status icons, and older versions get a colored toolbar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("课程购买");
        // Registered here and unregistered in onDestroy. The receiver starts the order check after
        // a WeChat payment.
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.finish.activity");
        registerReceiver(receiver, intentFilter);
        lp = getWindow().getAttributes();
        // Extras from the caller are the course id, cover image url, title and lesson count. The
        // lesson count is used only in the "共N节课" label.
        productids = getIntent().getIntExtra("id", 0);
        imgurl = getIntent().getStringExtra("imgurl");
        title = getIntent().getStringExtra("title");
        listsize = getIntent().getIntExtra("size", 0);
        // The header is filled only when an image url was passed, so the title and lesson count
        // are skipped along with it.
        if (imgurl != null) {
            GlideDownLoadImage.getInstance().loadImageplaceholder(this, imgurl, buy_img_pic);
            buy_tv_title.setText(title);
            buy_tv_introduce.setText("共" + listsize + "节课");
        }
        // Loads pricing with the saved user id and the company id kept in HomeActivity.
        initdata(Integer.valueOf(ExampleApplication.sharedPreferences.readUserId()), HomeActivity.cuid, productids);
        tv_number.addTextChangedListener(editclick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView.
        unregisterReceiver(receiver);
    }

    private void initdata(int userid, int cuid, int id) {
        LoadingDialog.show(this);
        // The loading dialog shown above is dismissed on both success and error.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.onlinetopicprice(userid, cuid, id), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, result);
                buybean = JSON.parseObject(result.toString(), KechenDetailsBean.class);
                isstair = buybean.getResult().getIsstair();  //是否按档位 0不按档 1按档位
                // Tier mode: shows the company-size picker row and hides the seat counter and
                // total.
                if (isstair == 1) {
                    buy_linear_num.setVisibility(View.VISIBLE);
                    linearlayout_text.setVisibility(View.VISIBLE);
                    linear_number.setVisibility(View.GONE);
                    linear_money.setVisibility(View.GONE);
                }
                // Count mode: the first pricelist entry supplies both the unit price and the
                // minimum count, and the counter starts at that minimum.
                if (isstair == 0) {
                    buy_linear_num.setVisibility(View.GONE);
                    linearlayout_text.setVisibility(View.GONE);
                    linear_number.setVisibility(View.VISIBLE);
                    linear_money.setVisibility(View.VISIBLE);
                    if (buybean != null) {
                        price = buybean.getResult().getPricelist().get(0).getPrice();
                        min = buybean.getResult().getPricelist().get(0).getMin();
                        LogUtils.e("tag", price + "-----" + min);
                        tv_number.setText(min + "");
                        Minimum = min;
                        // Total = price × count / 100, rounded half-up to two places. For example,
                        // price 1999 and min 3 give 5997 / 100 = 59.97, shown as "59.97".
                        double v = new BigDecimal((float) price * min / 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        LogUtils.e("ATGTAG", v + "---");
                        String s = doubleToString(v);
                        tv_money.setText(s);
                    }
                }
                LoadingDialog.dismiss(BuyActivity.this);
            }

            @Override
            public void onError(int code, String message) {
                // On failure only the dialog closes. No layout is switched and no price is shown.
                LoadingDialog.dismiss(BuyActivity.this);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        img_buy.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        buy_linear_num.setOnClickListener(this);
        buy_linear_company.setOnClickListener(this);
        buy_pay_choose.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_reduce.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Created on every click. Only the minus button's log line uses it.
        df = new DecimalFormat("#####0.00");
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            // The tier popup opens only after a company is picked. The pay-method row stays hidden
            // only while both the tier label and the company label still read "请选择".
            case R.id.buy_linear_num:
                if (iscompantchoose) {
                    showmoeypop();
                    // Every popup here opens anchored to the bottom of the decor view.
                    popupWindowmoney.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    ToastUtils.showToast("请选择所属企业");
                }
                trim = buy_tv_set.getText().toString().trim();
                trim1 = buy_tv_company.getText().toString().trim();
                if (trim.equals("请选择") && trim1.equals("请选择")) {
                    buy_pay_choose.setVisibility(View.GONE);
                } else {
                    buy_pay_choose.setVisibility(View.VISIBLE);
                }
                break;

            // The company popup is rebuilt each time. The pay-method row shows once a company is
            // named, or at once in count mode, and stays hidden in tier mode until then.
            case R.id.buy_linear_company:
                showcompany();
                popWindowss.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                String trims = buy_tv_company.getText().toString().trim();
                if (!trims.equals("请选择")) {
                    buy_pay_choose.setVisibility(View.VISIBLE);
                } else if (isstair == 1) {
                    buy_pay_choose.setVisibility(View.GONE);
                } else {
                    buy_pay_choose.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.buy_pay_choose://支付方式
                showpop();
                popWindowchoose.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;

            // Checks run in order. Tier mode needs a company and a tier. While isupgrade is 0,
            // which here means count mode because a tier tap sets it to 1, the handler needs a
            // company and a count not below Minimum. Both modes need a payment channel. A failed
            // check shows a toast and returns before any order is built.
            case R.id.img_buy://点击立即购买
                LogUtils.e("TAGTAG>>>>>>>>", "" + isstair);
                if (isstair == 1) {
                    if (ischoosecompany != true) {
                        ToastUtils.showToast("请选择企业");
                        return;
                    }
                    if (ischoosestair == true) {

                    } else {
                        ToastUtils.showToast("请选择公司规模");
                        return;
                    }
                }
                if (isupgrade == 0) {
                    if (ischoosecompany != true) {
                        ToastUtils.showToast("请选择企业");
                        return;
                    }
                    // The count in the field replaces min, so the order uses what the buyer sees.
                    String s1 = tv_number.getText().toString();
                    LogUtils.e("当前钱数", s1 + "");
                    int i = Integer.valueOf(s1);
                    if (i < Minimum) {
                        ToastUtils.showToast("最小购买量为" + Minimum);
                        return;
                    }
                    min = i;
                }

                if (payEnum.equals(PayEnum.NO)) {
                    ToastUtils.showToast("请选择支付方式");
                    return;
                }

                // These fields are common to both modes. Online purchases send isonline 1 and
                // round id 0.
                Integer userid = Integer.valueOf(ExampleApplication.sharedPreferences.readUserId());
                payBeforeBeans = new PayBeforeBean();
                payBeforeBeans.setUserid(userid);
                payBeforeBeans.setCiud(cuid);
                payBeforeBeans.setIp(IPUtils.getIPAddress(this));
                payBeforeBeans.setIsonline(1);
                payBeforeBeans.setProductid(productids);
                payBeforeBeans.setRoundid(0);

                // Count mode sends stair id 0, money price × count (1999 × 3 = 5997, in the same
                // units the screen divides by 100), the count, and isupgrade 0. Tier mode sends
                // the tapped tier's id and price, with isupgrade taken from isshengji.
                if (isstair == 0) {
                    payBeforeBeans.setIsupgrade(0);
                }
                if (isstair == 0) {
                    payBeforeBeans.setStairid(0);
                }
                if (isstair == 1) {
                    payBeforeBeans.setStairid(jetiid);
                }
                if (isstair == 0) {
                    payBeforeBeans.setMoney(price * min);
                }
                if (isstair == 1) {
                    payBeforeBeans.setMoney(pricess);
                }
                if (isstair == 0) {
                    payBeforeBeans.setCount(min);
                }
                if (isstair == 1) {
                    payBeforeBeans.setCount(min);
                }
                if (isstair == 0) {
                    payBeforeBeans.setIsupgrade(0);//设置是否升级
                }
                LogUtils.e("是否是档位升级setIsupgrade=", "" + isupgradesss);

                if (isstair == 1) {
                    if (isshengji == true) {
                        LogUtils.e("档位升级", "---");
                        payBeforeBeans.setIsupgrade(1);//设置是否升级
                    } else {
                        LogUtils.e("档位未升级", "---");
                        payBeforeBeans.setIsupgrade(0);//设置是否升级
                    }
                }
                // onSuccess carries the order number, and the order's paid state is then read back
                // from the server.
                PayUtils.Pay(this, payBeforeBeans, payEnum, new PayCallBack() {  //跳转微信/支付宝支付
                    @Override
                    public void onSuccess(PayAfterBean payAfterBean) {
                        if (payEnum.equals(PayEnum.ALIPAY)) {
                            LogUtils.e("TAG", "支付成功123");
                            LogUtils.e("TAG", "=" + payAfterBean.toString());
                            // Alipay starts the check at once. For WeChat the number is only
                            // stored, and the check starts when MyReceiver gets the broadcast.
                            firstcheckPay(payAfterBean.getOrdernum());
                        } else if (payEnum.equals(PayEnum.WECHAT)) {
                            mOrdernum = payAfterBean.getOrdernum();
                            //接收广播后查询订单状态
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showToast("下单失败");
                        // Closes any loading dialog still open. The buyer stays on this screen and
                        // can try again.
                        LoadingDialog.dismiss(mContext);
                        LogUtils.e("下单失败信息=", error + "--");
                    }
                });
                break;

            case R.id.tv_add:
                //点击+号。金额上升
                if (isEditext == true) {
                    min = Integer.valueOf(s1);
                }
                min++;
                double sss = new BigDecimal((float) price * min / 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                tv_number.setText(min + "");
                String doubleToStr = doubleToString(sss);
                tv_money.setText(doubleToStr + "");

                break;
            case R.id.tv_reduce:
                //点击-号。金额下降
                min = Integer.valueOf(tv_number.getText().toString());
                LogUtils.e("min====", min + "");
                if (min > Minimum) {
                    min--;
                    LogUtils.e("tagtag", "最小购买数量" + Minimum);
                    tv_number.setText(min + "");
                    double ssss = new BigDecimal((float) price * min / 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    String doubleToString = doubleToString(ssss);
                    LogUtils.e("价格", "价格" + df.format(ssss));
                    tv_money.setText(doubleToString + "");
                } else {
                    tv_number.setText(Minimum + "");
                    double s = new BigDecimal((float) price * Minimum / 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    String doubleTo = doubleToString(s);
                    LogUtils.e("价格", "价格" + s);
                    tv_money.setText(doubleTo + "");
                    ToastUtils.showToast("最小购买数量");
                }
                break;
        }
    }

    /**
     * The "0.00" pattern always prints two decimals, so 59.9 becomes "59.90". The decimal
     * separator follows the default locale, because DecimalFormat(String) uses it.
     */
    public static String doubleToString(double num) {
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * First order check, delayed 4000 ms. The buy button is disabled from here until the request
     * finishes.
     */
    private void firstcheckPay(final String ordernum) {
        LoadingDialogAnim.show(this);
        img_buy.setClickable(false);
        // Posting through img_buy runs the request on the main thread after the delay.
        img_buy.postDelayed(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                // The order number is the only field in the check request.
                stringObjectHashMap.put("ordernum", ordernum);
                HttpXUtils3Manager.postHttpRequest(InterfaceUrl.checkOrder(), stringObjectHashMap, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("TAG", "支付完成");
                        LogUtils.e("TAG", "result" + result);
                        try {
                            // A result of 1 opens PayResultActivity with payresuit true and type
                            // 1. Any other value, or a network error, moves on to secondCheckPay.
                            // A response without an int "result" only prints the stack trace.
                            int anInt = new JSONObject(result).getInt("result");
                            if (anInt == 1) {
                                Intent intent = new Intent(BuyActivity.this, PayResultActivity.class);
                                if (anInt == 1) {
                                    intent.putExtra("payresuit", true);
                                    intent.putExtra("type", 1);
                                }
                                if (anInt == 0) {
                                    intent.putExtra("payresuit", false);
                                }
                                LoadingDialogAnim.dismiss(BuyActivity.this);
                                img_buy.setClickable(true);
                                mContext.startActivity(intent);
                            } else {
                                secondCheckPay(ordernum);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        img_buy.setClickable(true);
                        secondCheckPay(ordernum);
                    }

                    @Override
                    public void onFinished() {
                        // Runs after success or error and re-enables the buy button.
                        img_buy.setClickable(true);
                        LoadingDialogAnim.dismiss(BuyActivity.this);
                    }
                });
            }
        }, 4000);

    }

    /**
     * This is the last check. It is sent at once with no delay; an unpaid order (0) opens the
     * failure screen.
     */
    private void secondCheckPay(String ordernum) {
        LoadingDialogAnim.show(this);
        final HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("ordernum", ordernum);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.checkOrder(), stringObjectHashMap, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(BuyActivity.this);
                LogUtils.e("TAG", "第二次校验订单");
                LogUtils.e("TAG", "第二次校验订单" + result);

                try {
                    int anInt = new JSONObject(result).getInt("result");
                    // Values other than 0 and 1 open no screen, so the buyer stays here with the
                    // spinner closed.
                    if (anInt == 1 || anInt == 0) {
                        Intent intent = new Intent(BuyActivity.this, PayResultActivity.class);
                        if (anInt == 1) {
                            intent.putExtra("payresuit", true);
                            intent.putExtra("type", 1);
                        }
                        if (anInt == 0) {
                            intent.putExtra("payresuit", false);
                        }
                        LoadingDialogAnim.dismiss(BuyActivity.this);
                        mContext.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(BuyActivity.this);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(BuyActivity.this);
            }
        });
    }

    //选择所属企业
    private void showcompany() {
        // newlist is scratch space and must start empty for each reorder.
        newlist.clear();
        // The list is fetched only until a company has been picked. After that, the reordered list
        // kept in memory is shown again.
        if (iscompantchoose != true) {
            // The callback notifies popWindowAdapter, which this method assigns further down.
            HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getculist(Integer.valueOf(ExampleApplication.sharedPreferences.readUserId()).intValue()), null, new XUtils3Callback() {
                @Override
                public void onSuccess(String result) {
                    LoadingDialog.dismiss(mContext);
                    list.clear();
                    LogUtils.e(TAG, result + "");
                    UniversityListBean universityListBean = JSON.parseObject(result.toString(), UniversityListBean.class);
                    List<UniversityListBean.ResultBean> result1 = universityListBean.getResult();
                    for (UniversityListBean.ResultBean resultBean : result1) {
                        if (resultBean.getIsadmin() == 1) {
                            list.add(resultBean);
                        }
                    }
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
        View parentView = LayoutInflater.from(this).inflate(R.layout.pop_layout, null);
        ListView lv = (ListView) parentView.findViewById(R.id.mylist);
        TextView view1 = (TextView) parentView.findViewById(R.id.view_line1);

        view1.setText("所属企业");

        // Each call makes a new popup and adapter, both backed by the shared list. The window
        // stays dimmed to half opacity until the popup is dismissed.
        popWindowss = new PopupWindow(this);
        popWindowss.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindowss.setHeight(800);
        popWindowss.setFocusable(true);
        popWindowss.setContentView(parentView);
        popWindowss.setOutsideTouchable(true);
        popWindowss.setBackgroundDrawable(new BitmapDrawable());
        popWindowAdapter = new PopWindowAdapter(this, list);
        backgroundAlpha(0.5f);
        lv.setAdapter(popWindowAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick marks only that company, loads its tiers, resets the tier label and
                // records its cuid. The picked company then moves to the front, so [A, B, C] with
                // B picked becomes [B, A, C].
                for (UniversityListBean.ResultBean bean : list) {
                    bean.setIschoose(false);
                }
                ischoosecompany = true;
                buy_tv_company.setText(list.get(position).getName());
                getmoeyshow(list.get(position).getCuid());
                buy_tv_set.setText("请选择");
                isselectcompany = 1;  //选中公司

                cuid = list.get(position).getCuid();
                backgroundAlpha(1f);
                list.get(position).setIschoose(true);
                newlist.add(list.get(position));   //被选中公司放在第一个
                list.remove(position);   //删除被选中公司
                newlist.addAll(list);   //其余公司放在后面
                list.clear();
                list.addAll(newlist);
                newlist.clear();
                popWindowss.dismiss();
                popWindowAdapter.notifyDataSetChanged();
                iscompantchoose = true;
            }
        });
        popWindowss.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });

    }

    @Override
    protected void onResume() {
        // Closes any loading dialog still open whenever the activity comes back to the foreground.
        LoadingDialog.dismiss(mContext);
        LogUtils.e(TAG, "onResume");
        super.onResume();
    }

    /**
     * Requests pricing again for the picked company and replaces the tier list with its pricelist.
     */
    private void getmoeyshow(int cuids) {
        newpricelistBeans.clear();
        LogUtils.e("选择档位接口=", InterfaceUrl.onlinetopicprice(Integer.valueOf(ExampleApplication.sharedPreferences.readUserId()).intValue(), cuids, productids));

        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.onlinetopicprice(Integer.valueOf(ExampleApplication.sharedPreferences.readUserId()).intValue(), cuids, productids), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("档位升级的课程价钱==", result.toString() + "--");
                LogUtils.e(TAG, result);
                pricelistBeans.clear();
                buybean = JSON.parseObject(result.toString(), KechenDetailsBean.class);
                pricelistBeans.addAll(buybean.getResult().getPricelist());
                // Stops at the first tier with ispay 1 and leaves isshengji true. Each earlier
                // tier sets it false, and an empty list keeps the previous value. For example,
                // ispay [0, 1, 0] gives true and [0, 0] gives false.
                for (KechenDetailsBean.ResultBean.PricelistBean pricelistBean : pricelistBeans) {
                    if (pricelistBean.getIspay() == 1) {
                        isshengji = true;
                        break;
                    }
                    isshengji = false;
                }
                popmoneyAdapter1.notifyDataSetChanged();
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

    //价钱显示
    private void showmoeypop() {
        // Like showcompany, this builds a new popup on every call, here over pricelistBeans, whose
        // contents come from getmoeyshow for the picked company.
        View parentView = LayoutInflater.from(this).inflate(R.layout.pop_layout, null);
        listView = (ListView) parentView.findViewById(R.id.mylist);
        TextView view1 = (TextView) parentView.findViewById(R.id.view_line1);
        view1.setText("公司规模");

        popupWindowmoney = new PopupWindow(this);
        popupWindowmoney.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowmoney.setHeight(800);
        popupWindowmoney.setFocusable(true);
        popupWindowmoney.setContentView(parentView);
        popupWindowmoney.setOutsideTouchable(true);
        popupWindowmoney.setBackgroundDrawable(new BitmapDrawable());
        popmoneyAdapter1 = new PopmoneyAdapter(this, pricelistBeans);
        backgroundAlpha(0.5f);
        listView.setAdapter(popmoneyAdapter1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped tier becomes the chosen one, and its price and id are kept for the
                // order even when its ispay is not 0. In that case the label is left as it was and
                // a toast is shown.
                for (KechenDetailsBean.ResultBean.PricelistBean pricelistBean : pricelistBeans) {
                    pricelistBean.setIschoose(false);
                }
                ischoosestair = true;
                pricelistBeans.get(position).setIschoose(true);  //被选中
                pricess = pricelistBeans.get(position).getPrice();
                jetiid = pricelistBeans.get(position).getId();
                if (pricelistBeans.get(position).getIspay() == 0) {
                    // getPrice() / 100 is integer division, so the label shows whole units only.
                    buy_tv_set.setText(pricelistBeans.get(position).getMax() + "人,￥" + pricelistBeans.get(position).getPrice() / 100);
                } else {
                    ToastUtils.showToast("此档位课程已购买");  //弹出已购买
                }
                // Moves the tapped tier to the front, the same reordering the company list uses.
                newpricelistBeans.add(pricelistBeans.get(position));
                LogUtils.e("TAG", newpricelistBeans.get(0).getMax() + "");
                pricelistBeans.remove(position);   //删除被选中档位
                newpricelistBeans.addAll(pricelistBeans);   //把未被选中的都放完
                if (newpricelistBeans.size() > 1) {
                    LogUtils.e("TAG", newpricelistBeans.get(1).getMax() + "");
                }
                pricelistBeans.clear();
                pricelistBeans.addAll(newpricelistBeans);
                newpricelistBeans.clear();
                ischooseperson = true;  //选中
                popmoneyAdapter1.notifyDataSetChanged();
                // Marks a tier as chosen, so the buy handler skips the seat-count checks.
                isupgrade = 1;
                popupWindowmoney.dismiss();
            }
        });
        popupWindowmoney.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 while a popup is open and 1 when it
     * closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND is added on every call and is not cleared here.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    boolean iszfb = false;
    boolean iswx = false;

    //支付方式弹窗
    private void showpop() {
        // The payment popup is rebuilt on every open. Each channel has an on icon and an off icon,
        // and a tap shows one of the pair and hides the other.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_pay_choose, null);
        popWindowchoose = new PopupWindow(this);
        popWindowchoose.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindowchoose.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindowchoose.setFocusable(true);
        popWindowchoose.setContentView(contentView);
        popWindowchoose.setOutsideTouchable(true);
        popWindowchoose.setBackgroundDrawable(new BitmapDrawable());
        linear_zfb = (LinearLayout) contentView.findViewById(R.id.linear_zfb);
        linear_wx = (LinearLayout) contentView.findViewById(R.id.linear_wx);
        zfb_guan = (ImageView) contentView.findViewById(R.id.zfb_guan);
        zfb_kai = (ImageView) contentView.findViewById(R.id.zfb_kai);
        wx_kai = (ImageView) contentView.findViewById(R.id.wx_kai);
        wx_guan = (ImageView) contentView.findViewById(R.id.wx_guan);
        pop_tv_ok = (TextView) contentView.findViewById(R.id.pop_tv_ok);
        backgroundAlpha(0.5f);

        // Tapping a channel's row or its off icon selects that channel and switches the other
        // channel's icons to off.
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
        //微信-开-关
        wx_guan.setOnClickListener(new View.OnClickListener() {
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
        wx_kai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the on icon clears the channel to NO without touching the other
                // channel's icons.
                iswx = false;
                payEnum = PayEnum.NO;
                wx_kai.setVisibility(View.GONE);
                wx_guan.setVisibility(View.VISIBLE);
            }
        });
        //支付宝-开-关
        zfb_guan.setOnClickListener(new View.OnClickListener() {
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
        //支付方式-确认
        pop_tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only updates the label and icon, because the taps have already set
                // payEnum. With neither flag true, the label keeps its old text.
                if (iswx == true) {
                    buy_pay_tv.setText("微信支付");
                    GlideDownLoadImage.getInstance().loadImage(mContext, R.mipmap.weixin_zhifu, buy_pay_img);
                }
                if (iszfb == true) {
                    buy_pay_tv.setText("支付宝支付");
                    GlideDownLoadImage.getInstance().loadImage(mContext, R.mipmap.zhifubao_zhifu, buy_pay_img);
                }
                // The dismiss listener below also restores the alpha.
                popWindowchoose.dismiss();
                backgroundAlpha(1);
            }
        });
        popWindowchoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
    }

    /**
     * Builds a full-width, centered dialog from dialog_prompt. It closes from its OK area, from a
     * touch outside, or from back.
     */
    public void createClearCatchDialog() {
        final Dialog mDialog = new Dialog(this, R.style.dialog_bottom_full);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View view = View.inflate(this, R.layout.dialog_prompt, null);
        RelativeLayout relat_dialog_ok = (RelativeLayout) view.findViewById(R.id.relat_dialog_ok);

        relat_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    private MyReceiver receiver;

    /**
     * Receives "com.finish.activity" while registered, between initView and onDestroy.
     */
    class MyReceiver extends BroadcastReceiver {
        public MyReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the order whose number the WeChat branch saved.
            firstcheckPay(mOrdernum);
        }
    }
}
