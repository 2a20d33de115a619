/*
 * Exposes a process-wide singleton facade over GCInternalImpl. One of the two init overloads must
 * run first, and only in the app's main process. It builds the single instance under a class lock,
 * and that instance's constructor stores the implementation in a static field. Every instance
 * method simply forwards its arguments to that stored implementation. getInstance throws until
 * init has succeeded, while isFromGameCenter is static and works without init.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportParam;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.nearme.game.sdk.common.util.AppUtil;

public class GameCenterSDK {

    /**
     * Stays null until an init call passes the main-process check, so getInstance keeps throwing
     * before that point and in any other process.
     */
    private static GameCenterSDK sInstance;
    /**
     * Static and assigned only by the private constructors, which run at most once under the class
     * lock, so every forwarding method uses the same implementation.
     */
    private static GCInternalImpl sInternalImpl;

    /**
     * Throws instead of creating an instance lazily, because creation needs a Context and an app
     * id or settings that only init receives.
     */
    public static GameCenterSDK getInstance() {
        if (null == sInstance) {
            throw new RuntimeException("GameCenterSDK must be init before call getInstance().");
        }
        return sInstance;
    }

    private GameCenterSDK(GameCenterSettings settings, Context context) {
        sInternalImpl = new GCInternalImpl(context, settings);
    }

    private GameCenterSDK(String appId, Context context) {
        sInternalImpl = new GCInternalImpl(context, appId);
    }

    /**
     * 初始化SDK
     *
     * @param settings
     * @param context
     */
    @Deprecated
    public static void init(GameCenterSettings settings, Context context) {
        // Returning here leaves sInstance null, so a later getInstance call in a secondary process
        // throws rather than running a second implementation.
        if (!isMainProcess(context)) {
            return;
        }
        
        // The outer check skips locking once init has succeeded, and the inner check stops two
        // racing threads from both building an instance.
        if (null == sInstance) {
            synchronized (GameCenterSDK.class) {
                if (null == sInstance) {
                    // Fills the caller's settings object in place with package and version data
                    // before handing it to the implementation.
                    settings.pkgName = context.getPackageName();
                    try {
                        PackageInfo info = context.getPackageManager().getPackageInfo(
                                settings.pkgName, 0);
                        settings.versionCode = info.versionCode;
                        settings.versionName = info.versionName;
                    } catch (Exception e) {
                        // If the package lookup fails, the version fields keep whatever the caller
                        // set, and init still goes on to create the instance.
                        e.printStackTrace();
                    }
                    sInstance = new GameCenterSDK(settings, context);
                }
            }
        }
    }

    /**
     * 初始化SDK
     *
     * @param appId
     * @param context
     */
    public static void init(String appId, Context context) {
        if (!isMainProcess(context)) {
            return;
        }
        
        if (null == sInstance) {
            synchronized (GameCenterSDK.class) {
                if (null == sInstance) {
                    // Only the first successful call wins, so a later init with a different appId,
                    // or with either overload, is ignored.
                    sInstance = new GameCenterSDK(appId, context);
                }
            }
        }
    }

    public void doGetRegion(ApiCallback callback) {
        sInternalImpl.doGetRegion(callback);
    }

    /**
     * Returns true only when the process name equals the package name and the value from applying
     * AppUtil.getPPid twice to this pid is 0, 1 or -1.
     */
    private static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();

        String proc = AppUtil.getCurrentProcessName(context);
        if (packageName.equals(proc)) {
            int ppid = AppUtil.getPPid(AppUtil.getPPid(Process.myPid()));
            // Math.abs lets both 1 and -1 pass; for example, a result of 1 or -1 returns true,
            // while 1234 falls through to false.
            if (1 == Math.abs(ppid) || 0 == ppid) {
                return true;
            }
        }
        return false;
    }

    /**
     * 退出接口
     *
     * @param activity
     * @param callback
     */
    public void onExit(Activity activity, GameExitCallback callback) {
    	// Equivalent to the three-argument overload with switchTo set to true.
    	sInternalImpl.onExit(activity, callback, true);
    }
    
    public void onExit(Activity activity, GameExitCallback callback, boolean switchTo) {
    	sInternalImpl.onExit(activity, callback, switchTo);
    }
    
    /**
     * 全局退出
     *
     * @param callback
     */
    public void onAppExit(GameExitCallback callback) {
        sInternalImpl.onAppExit(callback);
    }

    /**
     * 登录接口，获取用户ssoid和token
     *
     * @param context
     */
    public void doLogin(Context context,ApiCallback callback) {
        sInternalImpl.doLogin(context,callback);
    }

    /**
     * 计费点接口
     * @param context
     * @param payInfo
     * @param callback
     */
    public void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
        // The single-pay flow takes a SinglePayCallback, unlike doPay, which reports through an
        // ApiCallback.
        sInternalImpl.doSinglePayRequest(context, payInfo, callback);
    }
    
    /**
     * 计费接口
     * @param context
     * @param payInfo
     * @param callback
     */
    public void doPay(Context context, PayInfo payInfo, ApiCallback callback) {
        sInternalImpl.doPayRequest(context, payInfo, callback);
    }
    
    /**
     * 获取用户信息接口
     *
     * @param reqUserInfoParam
     * @param callback
     */
    public void doGetUserInfo(ReqUserInfoParam reqUserInfoParam, ApiCallback callback) {
        sInternalImpl.doGetUserInfo(reqUserInfoParam, callback);
    }
    
    /**
     * 获取登录的token和ssoid
     *
     * @param callback
     */
    public void doGetTokenAndSsoid(ApiCallback callback) {
        sInternalImpl.doGetTokenAndSsoid( callback);
    }

    /**
     * 获取认证信息
     *
     * @param callback
     */
    public void doGetVerifiedInfo(ApiCallback callback) {
        sInternalImpl.doGetVerifiedInfo( callback);
    }
    
    /**
     * 获取游戏论坛访问的网址
     *
     * @param callback
     */
    public void doGetForumUrl(ApiCallback callback) {
        sInternalImpl.doGetForumUrl(callback);
    }
    
	/**
	 * 自定义埋点上报
	 * @param reportParam
	 */
	public void doReportData(ReportParam reportParam){
		sInternalImpl.doReportData(reportParam);
	}
	
	/**
	 * 游戏角色数据上报
	 * @param reportUserGameInfoParam
	 */
	public void doReportUserGameInfoData(ReportUserGameInfoParam reportUserGameInfoParam, ApiCallback callback){
		sInternalImpl.doReportUserGameInfoData(reportUserGameInfoParam, callback);
	}
	
	/**
	 * 获取VIP等级
	 * @param callback
	 */
	public void doGetVIPGrade(ApiCallback callback){
		sInternalImpl.doGetVIPGrade(callback);
	}
	
    /**
     * 是否从游戏中心启动游戏
     *
     * @param context
     * @param intent
     */
    public static boolean isFromGameCenter(Context context, Intent intent) {
        // Static and not routed through sInternalImpl, so it can be called before init or in a
        // process where init returned early.
        return GCInternalImpl.startFromGameCenter(context, intent);
    }

    /**
     * 跳转游戏中心
     *
     * @param context
     */
    public void launchGameCenter(Context context) {
        sInternalImpl.launchGameCenter(context);
    }

   
    /**
     * 跳转至游戏中心特权页
     */
    public void jumpPrivilege(ApiCallback callback) {
        sInternalImpl.doJumpGCPrivilegePage(callback);
    }

    /**
     * 跳转至帖子详情页
     *
     * @param params
     */
    public void jumpPostsDetail(String params, ApiCallback callback) {
        sInternalImpl.doJumpPostsDetail(params, callback);
    }

    /**
     * 跳转至游戏推荐页
     *
     * @param packageName
     * @param appName
     */
    public void jumpGameRecommend(String packageName, String appName) {
        // Takes no callback, so the caller gets no result from this jump.
        sInternalImpl.doJumpGameRecommend(packageName, appName);
    }
}
