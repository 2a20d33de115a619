/*
 * Token and ssoid pair sent with the userInfo request.
 */
package com.nearme.game.sdk.common.model.biz;

public class ReqUserInfoParam implements java.io.Serializable {
	public String token;
	public String ssoid;
}
