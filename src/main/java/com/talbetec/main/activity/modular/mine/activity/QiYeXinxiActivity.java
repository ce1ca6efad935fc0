/*
 * Shows and edits a company profile: its logo, company name and address. On start it fetches the
 * profile for HomeActivity.cuid, then requests a city dictionary, fills the address wheel with it
 * and turns the stored address value into display text, with a loading dialog spanning that chain.
 * Tapping the logo opens a picker dialog; the camera or gallery result is cropped square,
 * downscaled, compressed, saved, shown rounded and uploaded as Base64. Choosing an area on the
 * wheel posts its area id. The company name is edited in MineSetActivity under request code 9.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.mine.model.UniversityDetailsBean;
import com.talbetec.main.activity.selectaddress.model.AddressDtailsEntity;
import com.talbetec.main.activity.selectaddress.model.AddressModel;
import com.talbetec.main.activity.selectaddress.utils.Utils;
import com.talbetec.main.activity.selectaddress.view.ChooseAddressWheel;
import com.talbetec.main.activity.selectaddress.view.listener.OnAddressChangeListener;
import com.talbetec.main.activity.utils.BitMapUtils;
import com.talbetec.main.activity.utils.CommonUtils;
import com.talbetec.main.activity.utils.FileCache;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.utils.encrypt.MD5;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;
import com.talbetec.main.activity.widget.dialog.DialogManager;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QiYeXinxiActivity extends BaseActivity implements OnAddressChangeListener {

    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.imag_pic)
    private ImageView imag_pic;

    @ViewInject(R.id.line_company)
    private LinearLayout line_company;

    @ViewInject(R.id.tv_company)

    private TextView tv_company;

    @ViewInject(R.id.line_address)
    private LinearLayout line_address;

    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    /**
     * Created in initWheel. initData fills it with provinces and uses it to turn addressss into
     * text, so it must exist before the city response is handled.
     */
    private ChooseAddressWheel chooseAddressWheel = null;
    /**
     * Address value from the profile response, used as the lookup key for
     * chooseAddressWheel.getaddress. setAddress does not change it.
     */
    private String addressss;
    private String logo,name;

    @Override
    public int bindLayout() {
        return R.layout.activity_qi_ye_xinxi;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Must run before tv_title or any other @ViewInject field is used; until then those fields
        // are null.
        x.view().inject(this);
        // On API 23 and later, the light-status-bar flag makes status icons draw dark over the
        // white bar. Older versions lack that flag and use R.color.qianlan instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.white));
            //浅色状态栏，深色图标
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("企业信息");
        // initdata starts the profile request, whose callbacks chain into getAddress and initData;
        // those use the wheel created on the next line.
        initdata(HomeActivity.cuid);
        initWheel();

    }

    @Override
    public void initDataAfter() {

    }

    private void initData(String address) {
        // This dismisses the loading dialog that initdata shows. initdata's own callbacks never
        // dismiss it, so it stays up until the city list arrives (or its request fails).
        LoadingDialogAnim.dismiss(mContext);
        // Gson returns null for a null or empty string, so model is checked. A response with no
        // body returns without touching the address text, while a null result list only leaves the
        // wheel without provinces.
        Gson gson = new Gson();
        AddressModel model = gson.fromJson(address,AddressModel.class);
        if (model != null) {
            AddressDtailsEntity data = model.body;
            if (data == null)return;
            if (data.result != null) {
                chooseAddressWheel.setProvince(data.result);
            }
        }

        // getaddress looks up addressss, which the initdata response sets before this request
        // starts.
        String addressText = chooseAddressWheel.getaddress(addressss);
        // A null lookup leaves tv_address unchanged and is only logged.
        if (addressText!=null) {
            LogUtils.e(">>>>>>>>>>>", addressText);
            tv_address.setText(addressText);
        } else {
            LogUtils.e("getaddress", "空");
        }

    }

    private void initWheel() {
        chooseAddressWheel = new ChooseAddressWheel(this);
        chooseAddressWheel.setOnAddressChangeListener(this);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        imag_pic.setOnClickListener(this);
        line_company.setOnClickListener(this);
        line_address.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.imag_pic:
                // 自定义弹出框
                DialogManager.createPickImageDialogsqiye(this);
                break;
            case R.id.line_company:
                // Opens MineSetActivity with the current name under request 9. onActivityResult
                // reads the edited name from the "qiye" extra when the result code is also 9.
                Intent intent = new Intent(QiYeXinxiActivity.this, MineSetActivity.class);
                intent.putExtra("title", "企业信息");
                intent.putExtra("text", tv_company.getText().toString());
                startActivityForResult(intent, 9);
                break;
            case R.id.line_address:
                // Hides the keyboard before the wheel pops up.
                Utils.hideKeyBoard(QiYeXinxiActivity.this);
                chooseAddressWheel.show(v);
                break;

        }
    }

    /**
     * Last Base64 text read from the saved logo. It persists between calls, so if the file is
     * missing, the previous value (null at first) is what setHeadImage uploads.
     */
    private String encodeBase64File;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A missing bundle or "qiye" extra sets the name to null, which the TextView shows as
        // empty text.
        if (requestCode == 9 && resultCode == 9) {
            Bundle bundle = data.getExtras();
            String name = null;
            if (bundle != null) {
                Log.e("TAG", bundle.getString("qiye") + "-");
                name = bundle.getString("qiye");

            }
            tv_company.setText(name);
        }
        // Codes 14 and 33 both crop DialogManager.tempFileqiye: 14 only on
        // RESULT_OK, 33 whatever the result code. Code 13 crops the picked gallery URI. Every crop
        // is started with request 88, whose result is handled below.
        if (requestCode == 14 && resultCode == RESULT_OK) {//相机 调用裁剪功能
            startPhotoZoom(Uri.fromFile(DialogManager.tempFileqiye), 150);
        }
        if (requestCode == 13 && data != null) {//相册
            Log.i("qiyelog", "smdongxi==" + data.getData());
            startPhotoZoom(data.getData(), 150);
        }
        // Request 88 is the crop. The pixels are not taken from this intent but read back from
        // temp.jpg in setPicToView.
        if (requestCode == 88 && data != null) {//裁剪后结果 进行设置
            setPicToView(data);
        }
        if (requestCode == 33) {
            startPhotoZoom(Uri.fromFile(DialogManager.tempFileqiye), 150);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param head     头像
     * @param headView 要显示头像该View
     */
    private void setHeadImage(Bitmap head, ImageView headView) {

        // If toRoundBitmap gives null, the view keeps its old image, but the encoding and upload
        // below still run.
        Bitmap bitmap = BitMapUtils.toRoundBitmap(head);
        if (bitmap !=null) {
            headView.setImageBitmap(bitmap);
        }else{
            LogUtils.e(TAG,"bit空");
        }
        try {
            // Reads back qiyedaxuelogo.jpg from the talbetec folder of external storage, the name
            // setPicToView passes to FileCache.saveMyBitmap. Exceptions are only printed and leave
            // encodeBase64File as it was.
            File file = new File(Environment.getExternalStorageDirectory() + "/talbetec/qiyedaxuelogo.jpg");
            if (file.exists()) {
                encodeBase64File = CommonUtils.encodeBase64File(Environment.getExternalStorageDirectory() + "/talbetec/qiyedaxuelogo.jpg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The upload runs even when no new Base64 text was produced in this call.
        updatapic(HomeActivity.cuid, encodeBase64File);
    }

    /**
     * @param uri  传入文件uri地址
     * @param size 截取区域大小
     */
    private void startPhotoZoom(Uri uri, int size) {
        // The crop writes its JPEG to temp.jpg in external storage instead of returning the data
        // (return-data is false), and setPicToView reads that same file.
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        Log.e("qiyelog", "裁剪");
        intent.putExtra("crop", "true");
        // An aspect of 1:1 forces a square crop, and outputX/outputY scale it to size by size,
        // which is 150 by 150 for every caller here.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        startActivityForResult(intent, 88);
    }

    //保存裁剪之后的图片数据
    private void setPicToView(Intent picdata) {
        if (picdata != null) {

            // The same temp.jpg URI the crop was told to write to. A read failure leaves bitmap
            // null, so nothing is saved or uploaded.
            Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
            Bitmap bitmap = null;
            try {
                bitmap = getBitmapFormUri(QiYeXinxiActivity.this, imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                try {
                    // Saving comes first because setHeadImage encodes the saved file for upload.
                    // An exception while saving skips both the display and the upload.
                    FileCache.saveMyBitmap("qiyedaxuelogo.jpg", bitmap);
                    setHeadImage(bitmap, imag_pic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        // This first pass decodes only the bounds, so no pixels are allocated. An outWidth or
        // outHeight of -1 means the stream could not be decoded, and null is returned.
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        // 图片分辨率以480x800为标准
        float hh = 800f;// 这里设置高度为800f 　
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // The scale factor comes from the longer side. A 2000x1500 image gives 2000/480 = 4.16,
        // truncated to 4. A 1080x1920 image gives 1920/800 = 2.4, so 2. A square image, or one
        // within 480 wide and 800 high, keeps 1.
        if (originalWidth > originalHeight && originalWidth > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0)
            be = 1;
        // 比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be; // 设置缩放比例
        bitmapOptions.inDither = true; // 抖动
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The bounds pass consumed the first stream, so a second one is opened for the real
        // decode.
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        return compressImage(bitmap);// 再进行质量压缩
    }

    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // The loop runs while the JPEG is at least 101 KiB, because integer division counts up to
        // 103,423 bytes as 100. Each pass re-encodes the original bitmap at the current quality:
        // 100 on the first pass, then 90, 80 and so on.
        while (baos.toByteArray().length / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中       
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Decodes the final bytes into a new Bitmap, so the caller gets the quality-reduced pixels
        // rather than the input image.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片  
        return bitmap;
    }

    @Override
    public void onAddressChange(String province, String city, String district, String areaid) {
        // Joins the three names with single spaces for display; only areaid is sent to the server.
        setAddress(province + " " + city + " " + district, areaid);
    }

    private String areaidss;

    private void setAddress(String s, String areaid) {
        tv_address.setText(s);
        areaidss = areaid;
        // The area id is sent to updateaddress as its "address" field.
        updataaddress(HomeActivity.cuid, areaid);
        LogUtils.e(TAG,areaid+">>");
    }

    private void getAddress() {
        RequestParams params = new RequestParams(InterfaceUrl.getdictionaryswithpid("SUOZAICHENGSHI"));
        params.setCacheMaxAge(0);
        // Connect timeout of 60,000 ms.
        params.setConnectTimeout(60000);
        String key = "YOUR_STORE_KEY";
        String webSite = InterfaceUrl.getdictionaryswithpid("SUOZAICHENGSHI");
        long time = System.currentTimeMillis();
        // storeKey is the MD5 of the key, the request URL and the current time in milliseconds,
        // concatenated. The same URL and time are sent in the webSite and time headers.
        String md5 = key + webSite + time;
        String storeKey = MD5.md5(md5);
        params.setHeader("storeKey", storeKey);//自定义请求头
        params.setHeader("webSite", InterfaceUrl.getdictionaryswithpid("SUOZAICHENGSHI"));
        params.setHeader("time", time + "");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, result);
                // On success, initData parses the body and dismisses the loading dialog; onError
                // dismisses it directly.
                initData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void updataaddress(int cuid, String address) {
        Map<String, Object> map = new HashMap<>();
        map.put("cuid", cuid);
        map.put("address", address);
        // setAddress has already shown the new text before this request. A failure only shows a
        // toast, and the text stays as chosen.
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.updateaddress(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(QiYeXinxiActivity.this.TAG, result);
                ToastUtils.showToast("修改成功");

            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast("修改失败" + message);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void updatapic(int cuid, String base64) {
        Map<String, Object> map = new HashMap<>();
        map.put("cuid", cuid);
        map.put("logo", base64);
        // The dialog is dismissed in both onSuccess and onError.
        LoadingDialogAnim.show(this);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.updateculogo(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(QiYeXinxiActivity.this);
                LogUtils.e(QiYeXinxiActivity.this.TAG, result);
                ToastUtils.showToast("修改成功");
                try {
                    // The response's "result" field holds the new logo URL, which is stored in
                    // shared preferences and reloaded into imag_pic as a circle. A body without
                    // that field throws JSONException, which is only printed after the success
                    // toast has already shown.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String img_url = jsonObject.getString("result");
                    LogUtils.e("img_url=", img_url);
                    ExampleApplication.sharedPreferences.saveQYHEADIMG(img_url);
                    GlideDownLoadImage.getInstance().loadCircleImage(QiYeXinxiActivity.this,img_url, imag_pic);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(QiYeXinxiActivity.this);
                ToastUtils.showToast("修改失败" + message);
            }

            @Override
            public void onFinished() {

            }
        });
    }
    private void initdata(int cuid) {
        LogUtils.e("TAG", "企业信息" + InterfaceUrl.getonecu(cuid));
        // Dismissed not by this request's callbacks but at the end of the city request, in
        // initData or getAddress's onError.
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getonecu(cuid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(QiYeXinxiActivity.this.TAG + "TAG", result.toString());
                UniversityDetailsBean universityDetailsBean = JSON.parseObject(result.toString(), UniversityDetailsBean.class);
                
                // addressss is read later by initData's wheel lookup; logo and name are only
                // displayed here.
                addressss = universityDetailsBean.getResult().getAddress();
                logo = universityDetailsBean.getResult().getLogo();
                LogUtils.e("logo=", logo);
                name = universityDetailsBean.getResult().getName();
                GlideDownLoadImage.getInstance().loadCircleImage(QiYeXinxiActivity.this, logo, imag_pic);
                tv_company.setText(name);
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFinished() {
                // Chains the city-dictionary request after the profile request ends, so a
                // successful profile response has set addressss before initData looks it up.
                getAddress();
            }
        });
    }
}
