/*
 * Shows and submits an application form for opening an enterprise account: company name, logo,
 * size, region, industry, credential name and number, the applicant's ID card name, number and
 * photos, and a mobile number. initView injects the views and reads "applyid" from the intent. Any
 * value other than 0 (including the default -2) makes getinfo prefill the form from the server and
 * lock the phone field. Region and size wheels are filled by getAddress, which then calls
 * selectguimo. Picked images go to SharedPreferences as Base64, where the submit click reads them
 * back before postapplycu sends everything.
 */
package com.talbetec.main.activity.modular.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ActivityManager;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.model.LocationbusinessBean;
import com.talbetec.main.activity.pickerview.view.WheelView;
import com.talbetec.main.activity.selectaddress.model.AddressDtailsEntity;
import com.talbetec.main.activity.selectaddress.model.AddressModel;
import com.talbetec.main.activity.selectaddress.model.CusizeDtailsEntity;
import com.talbetec.main.activity.selectaddress.model.CusizeModel;
import com.talbetec.main.activity.selectaddress.view.ChooseAddressWheel;
import com.talbetec.main.activity.selectaddress.view.ChooseCusizeWheel;
import com.talbetec.main.activity.selectaddress.view.listener.OnAddressChangeListener;
import com.talbetec.main.activity.selectaddress.view.listener.OnCusizeChangeListener;
import com.talbetec.main.activity.utils.ImageUtils;
import com.talbetec.main.activity.utils.PhotoUtils;
import com.talbetec.main.activity.utils.SharedPreferencesUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.utils.Utils;
import com.talbetec.main.activity.utils.encrypt.MD5;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;
import com.talbetec.main.activity.widget.dialog.DialogManager;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;
import com.talbetec.main.activity.widget.view.HeaderGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用户开通界面
 */
public class RegisterActivity extends BaseActivity implements OnAddressChangeListener, OnCusizeChangeListener {


	@ViewInject(R.id.edit_qiye_name)
	EditText edit_qiye_name;


	@ViewInject(R.id.edit_person_size)
	TextView edit_person_size;//企业规模

	@ViewInject(R.id.edit_area)
	TextView edit_area;

	@ViewInject(R.id.edit_qiyedaxue_name)
	EditText edit_qiyedaxue_name;

	@ViewInject(R.id.edit_papers_num)
	EditText edit_papers_num;

	@ViewInject(R.id.edit_card_name)
	EditText edit_card_name;

	@ViewInject(R.id.edit_id_card)
	EditText edit_id_card;

	@ViewInject(R.id.edit_phone)
	EditText edit_phone;

	@ViewInject(R.id.te_title)
	TextView te_title;

	@ViewInject(R.id.tv_content)
	TextView tc_content;


	@ViewInject(R.id.img_logo_uploading)
	ImageView img_logo_uploading;


	@ViewInject(R.id.but_uploading)
	Button but_uploading;

	@ViewInject(R.id.img_zhizhao)
	ImageView img_zhizhao;


	@ViewInject(R.id.img_zhengmian)
	ImageView img_zhengmian;

	@ViewInject(R.id.img_fanmian)
	ImageView img_fanmian;
	@ViewInject(R.id.edit_hangye)
	TextView edit_hangye;
	@ViewInject(R.id.but_uploading_zheng)
	Button but_uploading_zheng;
	@ViewInject(R.id.but_uploading_fan)
	Button but_uploading_fan;
	@ViewInject(R.id.but_ketong)
	Button but_ketong;
	@ViewInject(R.id.imageview_finish_upload_list)
	ImageView imageview_finish_upload_list;

	/**
	 * Both wheels are created in initWheel, which must run before getAddress or getinfo deliver
	 * data to initData and initData1.
	 */
	private ChooseAddressWheel chooseAddressWheel = null;
	private ChooseCusizeWheel chooseCusizeWheel = null;
	private ImageView imageView;
	/**
	 * Slot code for the image being picked: 1 logo, 2 licence, 3 ID front, 4 ID back. It is set
	 * together with imageView on the click, and onActivityResult hands both to ImageUtils once the
	 * crop returns.
	 */
	private int tag;
	/**
	 * Static handle to the latest created instance, assigned in initView.
	 */
	public static RegisterActivity instance = null;
	/**
	 * 0 means a new application; any other value (the missing-extra default is -2) is treated as
	 * an existing application to load and resubmit.
	 */
	private int applyid;
	private String base64;

	@Override
	public int bindLayout() {
		return R.layout.activity_register;
	}

	@Override
	public View bindView() {
		return null;
	}

	/**
	 * Crop size handed to ImageUtils.startPhotoZoom in onActivityResult.
	 */
	private static final int OUTPUT_X = 480;
	private static final int OUTPUT_Y = 480;

	@Override
	public void initView(View view) {
		// A permit-all thread policy stops StrictMode from flagging disk or network work done on
		// the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Binds every @ViewInject field; it must come before any of those fields is touched below.
		x.view().inject(RegisterActivity.this);
		setOrChangeTranslucentColor((Toolbar)findViewById(R.id.toolbar_title_text),null,getResources().getColor(R.color.primss));
		te_title.setText("申请开通");
		tc_content.setText("申请状态");


		instance = this;
		edit_card_name.setFilters(new InputFilter[]{inputFilter});
		edit_qiye_name.setFilters(new InputFilter[]{inputFilter});
		edit_qiyedaxue_name.setFilters(new InputFilter[]{inputFilter});
		edit_papers_num.setFilters(new InputFilter[]{inputFilter});
		//限制edittext长度
		edit_qiye_name.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(20)});
		edit_qiyedaxue_name.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(20)});
		applyid = getIntent().getIntExtra("applyid",-2);

		if (applyid!=0){
			getinfo();
			edit_phone.setEnabled(false);
		}
		initHint();
		initWheel();
		if (applyid==0) getAddress(); // a loaded application asks for the dictionaries once its codes are in (getinfo)
	}
	private String logo64;

	/**
	 * Loads a saved application by applyid and copies each field into the form. It keeps
	 * addresscha, industrytype and cusize as fields so the wheel and industry lookups can
	 * preselect them later. getString and getInt throw JSONException for a missing key, and the
	 * catch then leaves the rest of the form unfilled.
	 */
	private void getinfo(){
		LoadingDialogAnim.show(mContext);
		HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getapplyinfo(applyid), null, new XUtils3Callback() {
			@Override
			public void onSuccess(String result) {
				LoadingDialogAnim.dismiss(mContext);
				try {
					 JSONObject obj = new JSONObject(result);
					JSONObject resultobj = obj.getJSONObject("result");
					int locationbusiness_id = resultobj.getInt("id");
					String locationbusiness_name = resultobj.getString("name");
					String locationbusiness_logo = resultobj.getString("logo");
					addresscha=resultobj.getString("address");
					String locationbusiness_licenceimg = resultobj.getString("licenceimg");
					String locationbusiness_cupapername = resultobj.getString("cupapername");
					String locationbusiness_cupapernum = resultobj.getString("cupapernum");
					String locationbusiness_idcardz = resultobj.getString("idcardz");
					String locationbusiness_idcardf = resultobj.getString("idcardf");
					String locationbusiness_realname = resultobj.getString("realname");
					String locationbusiness_idcard = resultobj.getString("idcard");
					industrytype = resultobj.getString("industrytype");
					String locationbusiness_mobile = resultobj.getString("mobile");
					cusize = resultobj.getInt("cusize");
					edit_qiye_name.setText(locationbusiness_name);
					GlideDownLoadImage.getInstance().loadCircleImagequn(mContext,locationbusiness_logo, img_logo_uploading);
					edit_area.setText(addresscha);
					edit_person_size.setText(cusize+"");
					GlideDownLoadImage.getInstance().loadImage(mContext,locationbusiness_licenceimg,img_zhizhao);
					edit_qiyedaxue_name.setText(locationbusiness_cupapername);
					edit_papers_num.setText(locationbusiness_cupapernum);
					GlideDownLoadImage.getInstance().loadImage(mContext,locationbusiness_idcardz,img_zhengmian);
					GlideDownLoadImage.getInstance().loadImage(mContext,locationbusiness_idcardf,img_fanmian);
					edit_card_name.setText(locationbusiness_realname);
					edit_id_card.setText(locationbusiness_idcard);
					edit_phone.setText(locationbusiness_mobile);
					// Both lookups run only after industrytype, addresscha and cusize are set,
					// because their callbacks compare against those values.
					getIndustry();
					getAddress();

					// The four images are cached as Base64 only when no logo is stored yet. The
					// submit click reads the keys logo, zhizhao, zhen and fan, so a loaded
					// application passes the upload checks without re-picking photos.
					String param = (String) SharedPreferencesUtils.getParam(mContext, "logo", "");
					if (param.equals("")) {
						// Downloading and encoding run off the main thread. The four images are
						// fetched one after another, and each is stored as soon as it is encoded.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Bitmap bitmap = ImageUtils.getBitmap(locationbusiness_logo,RegisterActivity.this);
								String bitmapToBase64 = ImageUtils.bitmapToBase64(bitmap);
								SharedPreferencesUtils.setParam(mContext, "logo", bitmapToBase64);

								Bitmap bitmaplice = ImageUtils.getBitmap(locationbusiness_licenceimg, RegisterActivity.this);
								String bitmapToBaselice = ImageUtils.bitmapToBase64(bitmaplice);
								SharedPreferencesUtils.setParam(mContext, "zhizhao", bitmapToBaselice);

								Bitmap bitmapidcardz = ImageUtils.getBitmap(locationbusiness_idcardz, RegisterActivity.this);
								String bitmapToBaseidcardz = ImageUtils.bitmapToBase64(bitmapidcardz);
								SharedPreferencesUtils.setParam(mContext, "zhen", bitmapToBaseidcardz);

								Bitmap bitmapidcardf = ImageUtils.getBitmap(locationbusiness_idcardf, RegisterActivity.this);
								String bitmapToBaseidcardf = ImageUtils.bitmapToBase64(bitmapidcardf);
								SharedPreferencesUtils.setParam(mContext, "fan", bitmapToBaseidcardf);
							}
						}).start();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int code, String message) {
				LoadingDialogAnim.dismiss(mContext);
				ToastUtils.showToast("请求失败");
			}

			@Override
			public void onFinished() {
				// onSuccess and onError dismiss the dialog too; dismissing here as well covers
				// every way the request can end.
				LoadingDialogAnim.dismiss(mContext);
			}
		});
	}
	/**
	 * Each required text field gets the same hint, sized by sethint.
	 */
	private void initHint() {
		sethint("必填项",edit_qiye_name);
		sethint("必填项",edit_qiyedaxue_name);
		sethint("必填项",edit_papers_num);
		sethint("必填项",edit_card_name);
		sethint("必填项",edit_id_card);
		sethint("必填项",edit_phone);

	}



	@Override
	public void initDataAfter() {

	}


	/**
	 * Fetches the region dictionary with xUtils directly rather than through HttpXUtils3Manager.
	 * It adds three headers: the MD5 of a fixed prefix, the URL and the current millisecond time,
	 * the URL itself, and that same time. The same time value goes into both the hash and the
	 * header so the server can recompute the signature.
	 */
	private void getAddress() {
		String url = InterfaceUrl.getdictionaryswithpid("SUOZAICHENGSHI");
		RequestParams params = new RequestParams(url);
		// A max age of 0 keeps the request from being answered from the xUtils cache.
		params.setCacheMaxAge(0000L);
		params.setConnectTimeout(60 * 1000);
		long time = System.currentTimeMillis();
		String sign = MD5.md5("YOUR_STORE_KEY" + InterfaceUrl.getdictionaryswithpid("SUOZAICHENGSHI") + time);
		params.setHeader("storeKey", sign);
		params.setHeader("webSite", InterfaceUrl.getdictionaryswithpid("SUOZAICHENGSHI"));
		params.setHeader("time", time + "");

		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// 解析result
				initData(result);
				// The size dictionary is requested only after the region data arrives. If the
				// region request fails, the callbacks below do nothing and selectguimo is never
				// called.
				selectguimo();

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 初始化滚轮
	 */
	private void initWheel() {
		chooseAddressWheel = new ChooseAddressWheel(this);

		chooseAddressWheel.setOnAddressChangeListener(this);

		chooseCusizeWheel = new ChooseCusizeWheel(this);

		chooseCusizeWheel.setOncusizeChangeListener(this);
	}

	/**
	 * 设置数据
	 */
	private void initData(String address) {
		Gson gson = new Gson();
		AddressModel addressModel = gson.fromJson(address, AddressModel.class);
		if (addressModel != null) {
			AddressDtailsEntity addressDtailsModel = addressModel.body;
			if (addressDtailsModel != null && addressDtailsModel.result != null) {
				chooseAddressWheel.setProvince(addressDtailsModel.result);
				if (applyid!=0){
					chooseAddressWheel.confirm(addresscha);
				}
			}
		}
	}
	/**
	 * Same flow as initData for the company-size dictionary. For a loaded application it
	 * preselects the integer cusize read by getinfo.
	 */
	private void initData1(String address) {
		Gson gson = new Gson();
		CusizeModel cusizeModel = gson.fromJson(address, CusizeModel.class);
		if (cusizeModel != null) {
			CusizeDtailsEntity cusizeDtailsModel = cusizeModel.body;
			if (cusizeDtailsModel != null && cusizeDtailsModel.result != null) {
				chooseCusizeWheel.setProvince(cusizeDtailsModel.result);
				if (applyid!=0){
					chooseCusizeWheel.confirm(cusize);
				}
			}
		}
	}



	@Override
	public void setListener() {
		imageview_finish_upload_list.setOnClickListener(this);
		img_logo_uploading.setOnClickListener(this);
		tc_content.setOnClickListener(this);
		but_uploading.setOnClickListener(this);
		but_uploading_zheng.setOnClickListener(this);
		but_uploading_fan.setOnClickListener(this);
		edit_area.setOnClickListener(this);
		but_ketong.setOnClickListener(this);
		edit_person_size.setOnClickListener(this);
		edit_hangye.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.imageview_finish_upload_list:
				finish();
				break;
			case R.id.edit_hangye:
				Intent intent = new Intent(RegisterActivity.this, SelectIndustryActivity.class);
				startActivityForResult(intent, 8);
				break;
			case R.id.tv_content:
				Intent tvintent = new Intent(RegisterActivity.this, QueryStateActivity.class);
				startActivity(tvintent);
				break;

			case R.id.but_ketong://开通操作
				// isFastClick guards against a quick second tap starting a duplicate submission.
				if (!Utils.isFastClick()) {
					// Images come from SharedPreferences rather than the ImageViews, so only
					// pictures that were stored (by getinfo's thread or by the picking flow) count
					// as uploaded.
					logo64 = (String) SharedPreferencesUtils.getParam(this, "logo", "");
					zhizhao = (String) SharedPreferencesUtils.getParam(this, "zhizhao", "");
					zhen = (String) SharedPreferencesUtils.getParam(this, "zhen", "");
					fan = (String) SharedPreferencesUtils.getParam(this, "fan", "");

					qiyename = edit_qiye_name.getText().toString();
					scale = edit_person_size.getText().toString();
					area = edit_area.getText().toString();
					qiyeidname = edit_qiyedaxue_name.getText().toString();
					papersnum = edit_papers_num.getText().toString();
					cardname = edit_card_name.getText().toString();
					cardnum = edit_id_card.getText().toString();
					phonenum = edit_phone.getText().toString();

					// The checks run in order and stop at the first failure. A 10-digit number
					// shows the phone message before any other field is examined, and the ID
					// format is checked before the empty-field checks.
					if (phonenum.length()!=11){
						ToastUtils.showToast("请输入正确的手机号");
						return;
					}
					if (!isLegalId(cardnum)){
						ToastUtils.showToast("请输入正确的身份证号");
						return;
					}
					if (qiyename == null || qiyename.equals("")) {
						ToastUtils.showToast("请填写企业名称");
						return;
					}

					if (scale == null || scale.equals("")) {
						ToastUtils.showToast("请填写人员规模");
						return;
					}

					if (area == null || area.equals("")) {
						ToastUtils.showToast("请填写所在地区");
						return;
					}

					if (qiyeidname == null || qiyeidname.equals("")) {
						ToastUtils.showToast("请填写企业大学证件名称");
						return;
					}

					if (papersnum == null || papersnum.equals("")) {
						ToastUtils.showToast("请填写证件号码");
						return;
					}

					if (cardname == null || cardname.equals("")) {
						ToastUtils.showToast("请填写身份证姓名");
						return;
					}

					if (cardnum == null || cardnum.equals("")) {
						ToastUtils.showToast("请填写身份证号码");
						return;
					}

					if (phonenum == null || phonenum.equals("")) {
						ToastUtils.showToast("请填写手机号码");
						return;
					}
					if (logo64 == null || logo64.equals("")) {
						ToastUtils.showToast("请上传企业LOGO");
						return;
					}
					if (zhizhao == null || zhizhao.equals("")) {
						ToastUtils.showToast("请上传营业执照");
						return;
					}
					if (zhen == null || zhen.equals("")) {
						ToastUtils.showToast("请上传身份证正面");
						return;
					}
					if (fan == null || fan.equals("")) {
						ToastUtils.showToast("请上传身份证反面");
						return;
					}
					postapplycu();
				}

				break;
			case R.id.but_uploading:
				// imageView and tag are set right after the picker dialog opens. They stay unused
				// until onActivityResult, and a later button press overwrites them.
				DialogManager.createPickImageDialog(RegisterActivity.this);
				imageView = img_zhizhao;
				tag = 2;
				break;
			case R.id.but_uploading_fan:
				DialogManager.createPickImageDialog(RegisterActivity.this);
				imageView = img_fanmian;
				tag = 4;
				break;
			case R.id.but_uploading_zheng:
				DialogManager.createPickImageDialog(RegisterActivity.this);
				imageView = img_zhengmian;
				tag = 3;
				break;
			case R.id.img_logo_uploading:
				DialogManager.createPickImageDialog(RegisterActivity.this);
				imageView = img_logo_uploading;
				tag = 1;
				break;
			case R.id.edit_area:
				// The keyboard is hidden before the popup wheel shows, so it doesn't cover the
				// wheel.
				com.talbetec.main.activity.selectaddress.utils.Utils.hideKeyBoard(RegisterActivity.this);
				chooseAddressWheel.show(v);
				break;
			case R.id.edit_person_size:
				com.talbetec.main.activity.selectaddress.utils.Utils.hideKeyBoard(RegisterActivity.this);
				chooseCusizeWheel.show(v);

				break;
		}
	}

	private String zhizhao;
	private String zhen, fan;

	/**
	 * Fetches the company-size dictionary, signed the same way as getAddress, and passes the body
	 * to initData1. Only this request shows the loading dialog. onFinished dismisses it whether
	 * the request succeeds or fails.
	 */
	private void selectguimo() {
		String url = InterfaceUrl.getdictionarys("CUSIZE");
		RequestParams params = new RequestParams(url);

		params.setCacheMaxAge(0000L);
		params.setConnectTimeout(60 * 1000);
		long time = System.currentTimeMillis();
		String sign = MD5.md5("YOUR_STORE_KEY" + InterfaceUrl.getdictionarys("CUSIZE") + time);
		params.setHeader("storeKey", sign);
		params.setHeader("webSite", InterfaceUrl.getdictionarys("CUSIZE"));
		params.setHeader("time", time + "");
		LoadingDialogAnim.show(mContext);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LoadingDialogAnim.dismiss(mContext);
				// 解析result
				initData1(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				LoadingDialogAnim.dismiss(mContext);
			}
		});
	}

	private Uri cropImageUri;

	/**
	 * Sends the form through HttpXUtils3Manager. Name and number fields come from the texts
	 * captured at submit time. industrytype, cusize and address come from indu, personvalue and
	 * areaidss, which the industry picker, the size wheel and the address wheel set. The displayed
	 * texts are not sent for those three.
	 */
	private void postapplycu() {//开通操作
		HashMap<String, Object> params1 = new HashMap<>();
		// For a new application this is 0. For a loaded one it is the id from the intent.
		params1.put("applyid", applyid);
		params1.put("name", qiyename);
		params1.put("logo", logo64);
		params1.put("industrytype", indu);
		params1.put("cusize", personvalue);
		params1.put("address", areaidss);
		params1.put("licence", zhizhao);
		params1.put("cupapername", qiyeidname);
		params1.put("cupapernum", papersnum);
		params1.put("idcardz", zhen);
		params1.put("idcardf", fan);
		params1.put("realname", cardname);
		params1.put("idcard", cardnum);
		params1.put("mobile", phonenum);
		JSONObject obj1 = new JSONObject();
		try {
			obj1.put("applyid", 0);
			obj1.put("name", qiyename);
			obj1.put("logo", logo64);
			obj1.put("cusize", personvalue);
			obj1.put("address", areaidss);
			obj1.put("licence", zhizhao);
			obj1.put("cupapername", qiyeidname);
			obj1.put("cupapernum", papersnum);
			obj1.put("idcardz", zhen);
			obj1.put("idcardf", fan);
			obj1.put("realname", cardname);
			obj1.put("idcard", cardnum);
			obj1.put("mobile", phonenum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LoadingDialogAnim.show(mContext);
		HttpXUtils3Manager.postHttpRequest(InterfaceUrl.applycu(), params1, new XUtils3Callback() {
			@Override
			public void onSuccess(String result) {
				LoadingDialogAnim.dismiss(mContext);
				ToastUtils.showToast("申请成功");
				// On success the login screen opens and the result, state and register screens are
				// popped from ActivityManager's stack.
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				ActivityManager.getScreenManager().popActivity(QueryResultActivity.class);
				ActivityManager.getScreenManager().popActivity(QueryStateActivity.class);
				ActivityManager.getScreenManager().popActivity(RegisterActivity.class);
			}

			@Override
			public void onError(int code, String message) {
				ToastUtils.showToast("申请失败");
			}

			@Override
			public void onFinished() {
				LoadingDialogAnim.dismiss(mContext);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera capture: it is cropped only when the result is OK, reading the file DialogManager
		// wrote to tempFile.
		if (requestCode == 1 && resultCode == RESULT_OK) {//拍照
			//裁剪图片
			ImageUtils.startPhotoZoom((Activity) mContext, Uri.fromFile(DialogManager.tempFile), OUTPUT_X);
		} else if (requestCode == 2) {//相册
			String xiaoqiang = "smdongxi==";
			if (data != null) {
				Log.i("xiaoqiang", xiaoqiang + data.getData());
				ImageUtils.startPhotoZoom(this, data.getData(), OUTPUT_X);
			}
		} else if (requestCode == 3) {//裁剪返回
			if (data != null) {
				ImageUtils.setPicToView(this, data, imageView, tag);//图片显示
			}
		} else if (requestCode == 99) {//裁剪完成
			Bitmap bit = PhotoUtils.getBitmapFromUri(cropImageUri, this);
			ImageUtils.setHeadImage(this, bit, imageView, tag);
		} else if (requestCode == 8 && data != null) {

			String str = data.getStringExtra("str");

			if (str != null && !str.equals("")) {
				edit_hangye.setText(str);
				indu = data.getStringExtra("charvalue");
			}
		}
	}


	private int cusize;
	/**
	 * Integer code sent as cusize. It is set by the size wheel, by the size dialog, or defaults to
	 * 0.
	 */
	private int personvalue;
	private List<String> liststring = new ArrayList<String>();
	private List<Integer> listvalue = new ArrayList<Integer>();
	private int index;
	String slect_guimo = "";
	private String indu;
	private String industrs;
	private String industrytype;
	private String addresscha;

	/**
	 * The three names are joined with single spaces for display, while only areaid is kept for
	 * submission. For example, "A", "B", "C" with id "7" shows "A B C" and stores "7".
	 */
	@Override
	public void onAddressChange(String province, String city, String district, String areaid) {
		setAddress(province + " " + city + " " + district, areaid);
	}

	/**
	 * 封装页面操作
	 */
	private void setAddress(String address, String id) {
		edit_area.setText(address);
		areaidss = id;
	}

	private String qiyename, scale, area, qiyeidname, papersnum, cardname, cardnum, phonenum;
	private String areaidss;


	/**
	 * Bottom dialog with a WheelView over liststring. The submit button reads personvalue from
	 * listvalue at position index - 2. With item "X", index 3 and listvalue[1] = 50, the label
	 * becomes "X---50---3". Submitting with nothing selected sets the label to "1-50人" and the
	 * value to 1.
	 */
	public void createPickSexDialog() {
		final Dialog mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
		mShareDialog.setCanceledOnTouchOutside(true);
		mShareDialog.setCancelable(true);
		Window window = mShareDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);  //dialog显示在底部
		View view = View.inflate(this, R.layout.dialog_pick_guimo, null);
		// 设置自定义Dialog的Content
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setItems(liststring);
		wv.setSeletion(0);
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				Log.d("TAG", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
				slect_guimo = item;
				index = selectedIndex;
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mShareDialog.dismiss();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (slect_guimo != null && !slect_guimo.equals("")) {
					personvalue = listvalue.get(index - 2);

					edit_person_size.setText(slect_guimo + "---" + personvalue + "---" + index);
					mShareDialog.dismiss();
				} else {
					edit_person_size.setText("1-50人");
					personvalue = 1;

					mShareDialog.dismiss();
				}

			}
		});

		window.setContentView(view);
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mShareDialog.show();

	}



	/**
	 * Rejects a whole insertion when any character in it is in U+2600–U+27FF or is a surrogate
	 * pair led by D83C or D83D. Returning "" drops the inserted text and shows a toast. Returning
	 * null keeps the input unchanged.
	 */
	InputFilter inputFilter = new InputFilter() {
		Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		@Override
		public CharSequence filter(CharSequence charSequence, int i, int i1, android.text.Spanned spanned, int i2, int i3) {
			Matcher emojiMatcher = emoji.matcher(charSequence);
			if (emojiMatcher.find()) {
				ToastUtils.showToast("不支持输入表情");
				return "";
			}
			return null;
		}
	};

	/**
	 * Wraps the hint in an AbsoluteSizeSpan of 13 with dip=true, so the hint renders at 13dp
	 * whatever the EditText's own text size is.
	 */
	private void sethint(String s,EditText ed){

		SpannableString ss = new SpannableString(s);

		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);

		// The span covers the full string, [0, length).
		ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		ed.setHint(new SpannedString(ss));
	}

	/**
	 * The code value must be a decimal integer string, such as "50" giving 50. Anything else makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	@Override
	public void onCusizeChange(String cusize, String cusizeValue) {
		edit_person_size.setText(cusize);
		personvalue = Integer.parseInt(cusizeValue);
	}

	/**
	 * Fetches the industry dictionary as groups, each with a "Dictionarys" array. It scans every
	 * entry for the DictionaryValueChar equal to the industrytype getinfo read, then shows that
	 * entry's Description and stores the code in indu. If several entries match, the last one
	 * wins. If none match, the label and indu stay as they were. The grid views and bean lists
	 * built per group are not attached to anything in this class.
	 */
	private void getIndustry() {
		LoadingDialogAnim.show(mContext);
		HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getdictionaryswithpid("QIYEDAXUEHANGYE"), null, new XUtils3Callback() {

			@Override
			public void onSuccess(String result) {
				LoadingDialogAnim.dismiss(mContext);
				com.tencent.mm.opensdk.utils.Log.e("所在行业列表", "" + result);
				try {
					JSONObject object = new JSONObject(result);
					JSONArray array = object.getJSONArray("result");
					// Any missing key throws JSONException, which ends the scan at that point.
					// Matches found earlier stay applied.
					for (int i = 0; i < array.length(); i++) {
						HeaderGridView gridView = new HeaderGridView(RegisterActivity.this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						gridView.setLayoutParams(params);
						gridView.setNumColumns(3);
						gridView.setBackgroundResource(R.color.white);
						JSONObject object1 = array.getJSONObject(i);
						String Description = object1.getString("Description");
						JSONArray array1 = object1.getJSONArray("Dictionarys");
						List<LocationbusinessBean> gridBeans = new ArrayList<>();
						if (array1.length() > 0) {
							for (int j = 0; j < array1.length(); j++) {
								JSONObject object2 = array1.getJSONObject(j);
								String Description1 = object2.getString("Description");
								String DictionaryValueChar = object2.getString("DictionaryValueChar");
								LocationbusinessBean bean = new LocationbusinessBean(Description1, DictionaryValueChar);
								gridBeans.add(bean);

								if (DictionaryValueChar.equals(industrytype)){
									edit_hangye.setText(Description1);
									indu = DictionaryValueChar;
								}

							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(int code, String message) {
				ToastUtils.showToast("请求失败");

			}

			@Override
			public void onFinished() {
				LoadingDialogAnim.dismiss(mContext);
			}
		});
	}

	/**
	 * Checks format only: 15 digits, or 17 digits followed by a digit or X. Upper-casing first
	 * lets a lowercase x pass, so "11010519491231002x" matches. A null id throws
	 * NullPointerException.
	 */
	public static boolean isLegalId(String id) {
		return id.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
	}
}
