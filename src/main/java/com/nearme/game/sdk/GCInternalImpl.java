package com.nearme.game.sdk;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.os.Bundle;

import com.nearme.game.sdk.callback.*;
import com.nearme.game.sdk.common.model.biz.*;

/** Asks the game center app: requests go to its provider, pages open by intent. */
class GCInternalImpl {

	/**
	 * Provider authority that every request targets; the test registers its stub under this same
	 * value.
	 */
	static final String AUTHORITY = "com.nearme.game.sdk.gamecenter";
	/**
	 * Boolean extra read by startFromGameCenter; an intent without it counts as false.
	 */
	static final String EXTRA_FROM_GAME_CENTER = "fromGameCenter";
	/** The SDK's own code: no game center answered or opened. */
	static final int CODE_NO_GAME_CENTER = -1000;

	private final Context mContext;
	private final String mAppId;

	/**
	 * Uses settings.appKey as the app id, so settings must not be null.
	 */
	GCInternalImpl(Context context, GameCenterSettings settings) { this(context, settings.appKey); }

	GCInternalImpl(Context context, String appId) {
		mContext = context;
		mAppId = appId;
	}

	/**
	 * The context is unused; only the intent's extra decides.
	 */
	static boolean startFromGameCenter(Context context, Intent intent) {
		return intent.getBooleanExtra(EXTRA_FROM_GAME_CENTER, false);
	}

	/**
	 * The home page opens first when switchTo is set. exitGame runs either way, because jump
	 * catches a missing activity and has no callback to report it to.
	 */
	void onExit(Activity activity, GameExitCallback callback, boolean switchTo) {
		if (switchTo) {
			launchGameCenter(activity);
		}
		callback.exitGame();
	}

	void onAppExit(GameExitCallback callback) { callback.exitGame(); }
	/**
	 * The context arguments of the login and pay methods are ignored; every request uses the
	 * constructor's context.
	 */
	void doLogin(Context context, ApiCallback callback) { request("login", null, callback); }

	void doSinglePayRequest(Context context, PayInfo payInfo, SinglePayCallback callback) {
		request("singlePay", payInfo, callback);
	}

	void doPayRequest(Context context, PayInfo payInfo, ApiCallback callback) {
		request("pay", payInfo, callback);
	}

	void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
		request("userInfo", param, callback);
	}

	void doGetTokenAndSsoid(ApiCallback callback) { request("tokenAndSsoid", null, callback); }
	void doGetVerifiedInfo(ApiCallback callback) { request("verifiedInfo", null, callback); }
	void doGetForumUrl(ApiCallback callback) { request("forumUrl", null, callback); }
	void doGetRegion(ApiCallback callback) { request("region", null, callback); }
	/**
	 * Reports pass no callback, so the provider's answer is dropped in answer.
	 */
	void doReportData(ReportParam param) { request("report", param, null); }

	void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
		request("reportUserGameInfo", param, callback);
	}

	void doGetVIPGrade(ApiCallback callback) { request("vipGrade", null, callback); }
	/**
	 * Only this jump uses the caller's context; the others use mContext.
	 */
	void launchGameCenter(Context context) { jump(context, "home", null); }
	void doJumpGCPrivilegePage(ApiCallback callback) { jump(mContext, "privilege", callback); }

	void doJumpPostsDetail(String params, ApiCallback callback) {
		// Uri.encode escapes the whole value so that its own = and & stay inside one query value.
		// For example, "id=5&x" becomes "id%3D5%26x".
		jump(mContext, "posts?params=" + Uri.encode(params), callback);
	}

	void doJumpGameRecommend(String packageName, String appName) {
		// Only appName is encoded, so "My Game" becomes "My%20Game"; packageName is inserted as
		// given.
		jump(mContext, "recommend?pkgName=" + packageName + "&appName=" + Uri.encode(appName), null);
	}

	private void request(String method, java.io.Serializable param, ApiCallback callback) {
		Bundle extras = new Bundle();
		extras.putString("appId", mAppId);
		// param is null for the calls that take none.
		extras.putSerializable("param", param);
		Bundle answer = null;
		try {
			// The provider's root URI is the target, and the method name selects the operation on
			// the provider side.
			answer = mContext.getContentResolver().call(Uri.parse("content://" + AUTHORITY),
					method, null, extras);
		} catch (IllegalArgumentException e) {
			// No game center on this phone.
		}
		// A null answer fails with the method name as the message, for example "login" with -1000.
		if (answer == null) {
			answer(callback, CODE_NO_GAME_CENTER, method);
		} else {
			// Otherwise the provider's code and msg are passed on; a Bundle without "code" reads
			// as 0 and so counts as success.
			answer(callback, answer.getInt("code"), answer.getString("msg"));
		}
	}

	private static void jump(Context context, String page, ApiCallback callback) {
		// 0 means the page opened, and the page string becomes the success message.
		int code = 0;
		try {
			// FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context such as the
			// application.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("gamecenter://" + page))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			code = CODE_NO_GAME_CENTER;
		}
		answer(callback, code, page);
	}

	private static void answer(ApiCallback callback, int code, String msg) {
		// Code 0 is the only success code; a null callback makes both branches no-ops.
		if (callback != null && code == 0) {
			callback.onSuccess(msg);
		} else if (callback != null) {
			callback.onFailure(msg, code);
		}
	}
}
