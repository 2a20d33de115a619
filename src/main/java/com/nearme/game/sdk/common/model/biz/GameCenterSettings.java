/*
 * appKey becomes the app id sent with every request.
 */
package com.nearme.game.sdk.common.model.biz;

public class GameCenterSettings implements java.io.Serializable {
	public String appKey;
	public String pkgName;
	public int versionCode;
	public String versionName;
}
