/*
 * Starts an in-app payment through either Alipay or WeChat. Pay picks the channel, and each
 * channel posts the PayBeforeBean fields to its own server endpoint while a loading dialog shows,
 * then reads the signed order from the JSON "result" object. The Alipay path hands the order
 * string to PayTask on a background thread and returns the outcome to the calling thread through a
 * Handler, reporting success only for status 9000. The WeChat path copies the response into a
 * PayAfterBean, sends a PayReq through IWXAPI, and then calls PayCallBack.
 */
package com.talbetec.main.activity.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.configure.ConstantManager;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.utils.LoadingDialog;
import com.talbetec.main.activity.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {
    /**
     * Message.what tag for the Alipay result; handleMessage ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Only WECHAT selects WeChat; ALIPAY and NO both fall through to Alipay, and a null type
     * throws NullPointerException at equals. PayCallBack is invoked later from the network or
     * Handler callbacks.
     */
    public static void Pay(Context context, PayBeforeBean payBeforeBean, PayEnum type, PayCallBack payCallBack) {
        if (type.equals(PayEnum.WECHAT)) {
            getWeChatInfo(context, payBeforeBean, payCallBack);
        } else {
            getAlipayInfo(context, payBeforeBean, payCallBack);
        }
    }

    /**
     * 构造支付宝信息
     */
    private static void getAlipayInfo(Context context, PayBeforeBean payBeforeBean, PayCallBack payCallBack) {
        // Every network callback below dismisses the dialog, so it stays up until the server
        // answers.
        LoadingDialog.show(context);
        // Created before the request so the response handler can store the order number in it and
        // mHandler can pass this same object to onSuccess after payment.
        final PayAfterBean payAfterBean = new PayAfterBean();
        // The no-argument Handler binds to the Looper of the thread calling this method, so Pay
        // must be called from a thread with a Looper, normally the main thread; handleMessage then
        // runs there.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        // msg.obj is the Map that payV2 returned on the worker thread below.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            payCallBack.onSuccess(payAfterBean);
                        } else {
                            Toast.makeText(ExampleApplication.getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        // Request body for the Alipay order endpoint; getCiud is sent under the key cuid, and ip
        // is not included here.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("userid", payBeforeBean.getUserid());
        stringObjectHashMap.put("money", payBeforeBean.getMoney());
        stringObjectHashMap.put("productid", payBeforeBean.getProductid());
        stringObjectHashMap.put("cuid", payBeforeBean.getCiud());
        stringObjectHashMap.put("isonline", payBeforeBean.getIsonline());
        stringObjectHashMap.put("roundid", payBeforeBean.getRoundid());
        stringObjectHashMap.put("count", payBeforeBean.getCount());
        stringObjectHashMap.put("isupgrade", payBeforeBean.getIsupgrade());
        stringObjectHashMap.put("stairid", payBeforeBean.getStairid());

        LogUtils.e("userid=", payBeforeBean.getUserid() + "");
        LogUtils.e("cuid=", payBeforeBean.getCiud() + "");
        LogUtils.e("money=", payBeforeBean.getMoney() + "");
        LogUtils.e("productid=", payBeforeBean.getProductid() + "");
        LogUtils.e("isonline=", payBeforeBean.getIsonline() + "");
        LogUtils.e("roundid=", payBeforeBean.getRoundid() + "");
        LogUtils.e("count=", payBeforeBean.getCount() + "");
        LogUtils.e("isupgrade=", payBeforeBean.getIsupgrade() + "");
        LogUtils.e("stairid=", payBeforeBean.getStairid() + "");
        // The server reply drives the rest: onSuccess parses the order and starts Alipay, while
        // onError reports a failure.
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.alipay(), stringObjectHashMap, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // The dialog is closed before parsing, so it is not left up while the Alipay
                // screen shows or after a JSON error.
                LoadingDialog.dismiss(context);
                LogUtils.e("onSuccessresult=", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects a body like {"result":{"ordernum":...,"ordersign":...}}; a missing
                    // object or key throws JSONException and goes to onFailure without starting
                    // payment.
                    JSONObject result1 = jsonObject.getJSONObject("result");
                    String ordernum = result1.getString("ordernum");
                    payAfterBean.setOrdernum(ordernum);
                    // Declared final so the Runnable below can capture it; the signed order string
                    // is passed unchanged to payV2.
                    final String ordersign = result1.getString("ordersign");

                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // context must be an Activity; otherwise this cast throws
                            // ClassCastException on the worker thread, where nothing catches it.
                            PayTask alipay = new PayTask((Activity) context);
                            // payV2 blocks until the payment screen finishes, which is why it runs
                            // on its own thread rather than the caller's.
                            Map<String, String> result = alipay.payV2(ordersign, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // Posts the result map back to the thread that built mHandler, where
                            // the status check and the PayCallBack call run.
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (JSONException e) {
                    // Reported with a fixed message; the dialog was already dismissed above.
                    payCallBack.onFailure("Json解析错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                LoadingDialog.dismiss(context);
                // The failure text joins the code and message with two underscores, e.g. errorNo
                // 500 and strMsg "Server Error" give "500__Server Error".
                payCallBack.onFailure(errorNo + "__" + strMsg);
            }

            @Override
            public void onFinished() {
                // Closes the dialog here too, so any path that reaches onFinished leaves it
                // dismissed.
                LoadingDialog.dismiss(context);
            }
        });
    }

    /**
     * 构造微信信息
     */
    private static void getWeChatInfo(Context context, PayBeforeBean payBeforeBean, PayCallBack payCallBack) {
        LoadingDialog.show(context);

        // Same keys as the Alipay request plus ip, with getCiud again sent under cuid.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("userid", payBeforeBean.getUserid());
        stringObjectHashMap.put("cuid", payBeforeBean.getCiud());
        stringObjectHashMap.put("productid", payBeforeBean.getProductid());
        stringObjectHashMap.put("isonline", payBeforeBean.getIsonline());
        stringObjectHashMap.put("roundid", payBeforeBean.getRoundid());
        stringObjectHashMap.put("count", payBeforeBean.getCount());
        stringObjectHashMap.put("isupgrade", payBeforeBean.getIsupgrade());
        stringObjectHashMap.put("money", payBeforeBean.getMoney());
        stringObjectHashMap.put("stairid", payBeforeBean.getStairid());
        stringObjectHashMap.put("ip", payBeforeBean.getIp());

        LogUtils.e("userid=", payBeforeBean.getUserid() + "");
        LogUtils.e("cuid=", payBeforeBean.getCiud() + "");
        LogUtils.e("money=", payBeforeBean.getMoney() + "");
        LogUtils.e("productid=", payBeforeBean.getProductid() + "");
        LogUtils.e("isonline=", payBeforeBean.getIsonline() + "");
        LogUtils.e("roundid=", payBeforeBean.getRoundid() + "");
        LogUtils.e("count=", payBeforeBean.getCount() + "");
        LogUtils.e("isupgrade=", payBeforeBean.getIsupgrade() + "");
        LogUtils.e("stairid=", payBeforeBean.getStairid() + "");
        LogUtils.e("ip=", payBeforeBean.getIp() + "");
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.rechargeWeChatOrder(), stringObjectHashMap, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("onSuccessresult=", result);
                LoadingDialog.dismiss(context);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The result object must carry package, appid, sign, partnerid, prepayid,
                    // noncestr and timestamp; if any one is missing, getString throws
                    // JSONException and nothing is sent to WeChat.
                    JSONObject result1 = jsonObject.getJSONObject("result");
                    // A fresh bean is created per response, and only this path fills the WeChat
                    // fields that getWeChatPay reads.
                    PayAfterBean payAfterBean = new PayAfterBean();

                    payAfterBean.setPackages(result1.getString("package"));
                    payAfterBean.setAppid(result1.getString("appid"));

                    payAfterBean.setSign(result1.getString("sign"));
                    payAfterBean.setPartnerid(result1.getString("partnerid"));
                    payAfterBean.setPrepayid(result1.getString("prepayid"));
                    payAfterBean.setNoncestr(result1.getString("noncestr"));
                    payAfterBean.setTimestamp(result1.getString("timestamp"));
                    // ordernum is taken from the partnerid field of the response, so it equals
                    // getPartnerid here.
                    payAfterBean.setOrdernum(result1.getString("partnerid"));

                    // A false from getWeChatPay only shows a toast.
                    if (!getWeChatPay(context, payAfterBean)) {
                        Toast.makeText(ExampleApplication.getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    // onSuccess runs whether or not sendReq returned true, so it marks that the
                    // order was created and the request attempted, not that payment finished.
                    payCallBack.onSuccess(payAfterBean);
                } catch (JSONException e) {
                    payCallBack.onFailure("Json解析错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                LoadingDialog.dismiss(context);
                LogUtils.e("onError=", strMsg);
                payCallBack.onFailure(errorNo + "__" + strMsg);
            }

            @Override
            public void onFinished() {
                LoadingDialog.dismiss(context);
            }
        });
    }

    /**
     * 开始微信支付
     */
    private static boolean getWeChatPay(Context context, PayAfterBean payWeChatBean) {
        // Copies each field into a PayReq exactly as the server returned it, logging every value
        // on the way.
        PayReq req = new PayReq();

        req.appId = payWeChatBean.getAppid();
        LogUtils.e("Appid=", payWeChatBean.getAppid());

        req.nonceStr = payWeChatBean.getNoncestr();
        LogUtils.e("getNoncestr=", payWeChatBean.getNoncestr());

        req.packageValue = payWeChatBean.getPackages();
        LogUtils.e("getPackages=", payWeChatBean.getPackages());

        req.partnerId = payWeChatBean.getPartnerid();
        LogUtils.e("getPartnerid=", payWeChatBean.getPartnerid());

        req.prepayId = payWeChatBean.getPrepayid();
        LogUtils.e("getPrepayid=", payWeChatBean.getPrepayid());

        req.timeStamp = payWeChatBean.getTimestamp();
        LogUtils.e("getTimestamp=", payWeChatBean.getTimestamp());

        req.sign = payWeChatBean.getSign();
        LogUtils.e("Sign=", payWeChatBean.getSign());

        // 通过WXAPIFactory工厂获取IWXAPI的实例
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, ConstantManager.WECHAT, false);
        // 将应用的appId注册到微信
        wxapi.registerApp(ConstantManager.WECHAT);
        // Returns the result of sendReq; the caller uses a false value only to show a toast.
        return wxapi.sendReq(req);
    }
}
