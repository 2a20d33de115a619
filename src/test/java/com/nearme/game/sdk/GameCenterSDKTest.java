/*
 * Robolectric tests drive the SDK against a content provider registered under the SDK's authority,
 * so requests take the real ContentResolver path. The test class serves as every callback:
 * onSuccess records code 0, onFailure records the message and code, and exitGame counts calls, so
 * each assertion reads the latest msg and code. Each test gets a new provider, and the singleton
 * is cleared afterwards. Page opens are checked through the queue of started activities.
 */
package com.nearme.game.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;

import com.nearme.game.sdk.callback.*;
import com.nearme.game.sdk.common.model.biz.*;

import gamecenter.GameCenterStub;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GameCenterSDKTest implements SinglePayCallback, GameExitCallback {

	private final Application app = RuntimeEnvironment.getApplication();
	private GameCenterStub stub;
	private String msg;
	/**
	 * Starts at -1, a value that neither the stub nor the SDK sends, so an unchanged code shows
	 * that no callback arrived.
	 */
	private int code = -1;
	private int exits;

	/**
	 * Folding success into onFailure with code 0 lets every assertion check msg and code the same
	 * way.
	 */
	public void onSuccess(String resultMsg) { onFailure(resultMsg, 0); }

	public void onFailure(String resultMsg, int resultCode) {
		msg = resultMsg;
		code = resultCode;
	}

	public void exitGame() { exits++; }

	@Before
	public void installGameCenter() {
		// A new stub for each test, so its token, ssoid and reports start empty.
		stub = Robolectric.setupContentProvider(GameCenterStub.class, GCInternalImpl.AUTHORITY);
	}

	/** As a new game process. */
	@After
	public void forgetSdk() {
		// Clears the static sInstance by reflection, so the next test's init starts with no
		// instance.
		org.robolectric.util.ReflectionHelpers.setStaticField(GameCenterSDK.class, "sInstance", null);
	}

	private GameCenterSDK sdk() {
		// Uses app id "app1", which the forum URL test expects to see echoed back.
		GameCenterSDK.init("app1", app);
		return GameCenterSDK.getInstance();
	}

	@Test
	public void initInMainProcessOnly() {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		assertFalse(GameCenterSDK.isFromGameCenter(app, launch));
		launch.putExtra(GCInternalImpl.EXTRA_FROM_GAME_CENTER, true);
		assertTrue(GameCenterSDK.isFromGameCenter(app, launch));
		// Before any init, getInstance is expected to throw.
		assertThrows(RuntimeException.class, GameCenterSDK::getInstance);
		assertNotNull(sdk());
		forgetSdk();
		// Replaces the running-process list with a single ":remote" process; init is then expected
		// to throw.
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(
				new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":remote", 0, null)));
		assertThrows(RuntimeException.class, this::sdk);
	}

	@Test
	public void deprecatedInitFillsSettings() {
		android.content.pm.PackageInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName());
		// Gives init(settings, app) version values to copy. One concatenated assertion checks
		// pkgName, versionCode and versionName together.
		info.versionCode = 7;
		info.versionName = "1.7";
		GameCenterSettings settings = new GameCenterSettings();
		GameCenterSDK.init(settings, app);
		assertEquals(app.getPackageName() + 7 + "1.7",
				settings.pkgName + settings.versionCode + settings.versionName);
		assertNotNull(GameCenterSDK.getInstance());
	}

	@Test
	public void signedInAccount() {
		sdk().doGetTokenAndSsoid(this);
		// Before login, the stub answers 1 with "not logged in".
		assertEquals(1, code);
		sdk().doLogin(app, this);
		String account = msg;
		// login creates a new token and ssoid, then falls through to the tokenAndSsoid answer, so
		// its JSON contains both.
		assertTrue(code == 0 && account.contains(stub.token) && account.contains(stub.ssoid));
		sdk().doGetTokenAndSsoid(this);
		// The stub keeps the login's values, so a later tokenAndSsoid request must give the same
		// message.
		assertEquals(account, msg);
		sdk().doGetVerifiedInfo(this);
		assertTrue(msg.contains("verified"));
		sdk().doGetVIPGrade(this);
		assertTrue(msg.contains("vipGrade"));
	}

	@Test
	public void userInfoOnlyForTheLoginsToken() {
		sdk().doLogin(app, this);
		ReqUserInfoParam param = new ReqUserInfoParam();
		param.token = stub.token;
		param.ssoid = stub.ssoid;
		sdk().doGetUserInfo(param, this);
		assertTrue(msg.contains("nickName"));
		// A token that differs from the login's token makes the stub answer 1.
		param.token = "other";
		sdk().doGetUserInfo(param, this);
		assertEquals(1, code);
	}

	@Test
	public void forumUrlAndRegion() {
		sdk().doGetForumUrl(this);
		assertTrue(msg.endsWith("=app1"));
		sdk().doGetRegion(this);
		assertEquals(Locale.getDefault().getCountry(), msg);
	}

	@Test
	public void reportsReachTheGameCenter() {
		ReportParam event = new ReportParam();
		// doReportData has no callback, so only stub.reports shows that the event arrived.
		sdk().doReportData(event);
		ReportUserGameInfoParam role = new ReportUserGameInfoParam();
		sdk().doReportUserGameInfoData(role, this);
		// A role without roleId is refused with code 1 and is not recorded, so reports ends up
		// holding only the event and the completed role, in that order.
		assertEquals(1, code);
		role.roleId = "r1";
		sdk().doReportUserGameInfoData(role, this);
		assertEquals(0, code);
		assertEquals(List.of(event, role), stub.reports);
	}

	@Test
	public void paymentsAnswerUnpaid() {
		PayInfo payInfo = new PayInfo();
		payInfo.order = "order1";
		sdk().doPay(app, payInfo, this);
		// The stub never pays: both pay calls are expected to fail with code 1 and "unpaid: "
		// followed by the order.
		assertEquals("unpaid: order1" + 1, msg + code);
		payInfo.order = "order2";
		sdk().doSinglePay(app, payInfo, this);
		assertEquals("unpaid: order2" + 1, msg + code);
	}

	@Test
	public void requestWithoutGameCenterFails() {
		// Resetting the shadow resolver drops the registered stub, so call finds no provider and
		// login reports CODE_NO_GAME_CENTER.
		org.robolectric.shadows.ShadowContentResolver.reset();
		sdk().doLogin(app, this);
		assertEquals(GCInternalImpl.CODE_NO_GAME_CENTER, code);
	}

	private String nextPage() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Every jump must set exactly FLAG_ACTIVITY_NEW_TASK; the method returns the page URI.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
		return intent.getDataString();
	}

	@Test
	public void pagesOpen() {
		sdk().launchGameCenter(app);
		assertEquals("gamecenter://home", nextPage());
		sdk().jumpPostsDetail("id=5&x", this);
		assertEquals("gamecenter://posts?params=id%3D5%26x", nextPage());
		sdk().jumpGameRecommend("com.example", "My Game");
		assertEquals("gamecenter://recommend?pkgName=com.example&appName=My%20Game", nextPage());
		sdk().jumpPrivilege(this);
		assertEquals("gamecenter://privilege" + 0, nextPage() + code);
		shadowOf(app).checkActivities(true);
		sdk().jumpPrivilege(this);
		assertEquals(GCInternalImpl.CODE_NO_GAME_CENTER, code);
	}

	@Test
	public void exits() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The two-argument onExit is expected to open the home page, and the false variant opens
		// nothing. Together with onAppExit, that makes three exitGame calls.
		sdk().onExit(activity, this);
		assertEquals("gamecenter://home", nextPage());
		sdk().onExit(activity, this, false);
		assertNull(shadowOf(app).getNextStartedActivity());
		sdk().onAppExit(this);
		assertEquals(3, exits);
	}
}
