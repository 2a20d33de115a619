/* A plain stand-in for the game center app and its sign-in, billing, forum and VIP services. */
package gamecenter;

import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.nearme.game.sdk.common.model.biz.*;

import org.json.JSONObject;

import java.util.*;

public class GameCenterStub extends ContentProvider {

	public final List<Object> reports = new ArrayList<>();
	public String token;
	public String ssoid;

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Object param = extras.getSerializable("param");
		switch (method) {
			case "login":
				token = UUID.randomUUID().toString();
				ssoid = "" + new Random().nextInt(1 << 30);
			case "tokenAndSsoid":
				return account("token", token);
			case "verifiedInfo":
				return account("verified", false);
			case "vipGrade":
				return account("vipGrade", 0);
			case "userInfo":
				ReqUserInfoParam user = (ReqUserInfoParam) param;
				return user.token.equals(token) && user.ssoid.equals(ssoid)
						? account("nickName", "player" + ssoid) : answer(1, "unknown account");
			case "forumUrl":
				return answer(0, "http://localhost/forum?appId=" + extras.getString("appId"));
			case "region":
				return answer(0, Locale.getDefault().getCountry());
			case "reportUserGameInfo":
				if (((ReportUserGameInfoParam) param).roleId == null) {
					return answer(1, "no role id");
				}
				// A full role is kept as a report.
			case "report":
				reports.add(param);
				return answer(0, "");
			default: // pay and singlePay
				return answer(1, "unpaid: " + ((PayInfo) param).order);
		}
	}

	private Bundle account(String key, Object value) {
		return token == null ? answer(1, "not logged in")
				: answer(0, new JSONObject(Map.of("ssoid", ssoid, key, value)));
	}

	private static Bundle answer(int code, Object msg) {
		Bundle answer = new Bundle();
		answer.putInt("code", code);
		answer.putString("msg", msg.toString());
		return answer;
	}

	@Override public boolean onCreate() { return true; }
	@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
	@Override public String getType(Uri u) { return null; }
	@Override public Uri insert(Uri u, ContentValues v) { return null; }
	@Override public int delete(Uri u, String s, String[] a) { return 0; }
	@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
