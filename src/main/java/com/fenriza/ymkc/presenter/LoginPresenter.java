/*
 * Validates login input and sends login and verification-code requests, with replies reaching the
 * view through HttpResultObserver tagged by endpoint path. login checks that the phone number is
 * present and well formed, then requires a code unless the login is silent. Silent logins also
 * show no loading state. loginWithPassword is the non-silent form of login.
 */
package com.fenriza.ymkc.presenter;

import android.text.TextUtils;

import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.http.HttpResultObserver;
import com.fenriza.commoncore.util.DeviceInfo;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.StringUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.api.ApiClient;
import com.fenriza.ymkc.app.KCApplication;
import com.fenriza.ymkc.filelist.view.UserInfoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter {

	public LoginPresenter(UserInfoView view) {
		super.mView = view;
	}

	/**
	 * Only a non-empty code or password is added to the body. Example: a silent call with an empty
	 * code and password "pw" passes validation and sends loginName and loginPwd with no loading
	 * shown. The same call with isSilentLogin false stops at the empty-code toast.
	 */
	public void login(String phoneNumber, String verificationCode, String password, boolean isSilentLogin) {
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtils.showToast(R.string.toast_mobile_empty);
			return;
		}
		if (!StringUtils.isMobileNumber(phoneNumber)) {
			ToastUtils.showToast(R.string.toast_please_input_mobile);
			return;
		}
		if (!isSilentLogin && TextUtils.isEmpty(verificationCode)) {
			ToastUtils.showToast(R.string.toast_verification_code_empty);
			return;
		}
		if (!isSilentLogin) {
			mView.showLoading("/api/passport/login");
		}
		// The 5 is only the map's starting capacity; three keys at most are added.
		Map<String, String> temp = new HashMap<>(5);
		temp.put("loginName", phoneNumber);
		if (!TextUtils.isEmpty(verificationCode)) {
			temp.put("validCode", verificationCode);
		}
		if (!TextUtils.isEmpty(password)) {
			temp.put("loginPwd", password);
		}
		Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(temp));
		ApiClient.getApiService().login(params)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new HttpResultObserver("/api/passport/login", mView));
	}

	public void loginWithPassword(String phoneNumber, String verificationCode, String password) {
		login(phoneNumber, verificationCode, password, false);
	}

	/**
	 * Unlike login, the phone number is not checked here. The request carries the phone number and
	 * a device id from DeviceInfo.getUuid built on the application context.
	 */
	public void sendVerificationCode(String phoneNumber) {
		mView.showLoading("/api/passport/send");
		Map<String, String> temp = new HashMap<>(3);
		temp.put("phone", phoneNumber);
		temp.put("deviceId", DeviceInfo.getUuid(KCApplication.getAppContext()));

		Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(temp));
		ApiClient.getApiService().sendVerifyCode(params)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new HttpResultObserver("/api/passport/send", mView));
	}
}
