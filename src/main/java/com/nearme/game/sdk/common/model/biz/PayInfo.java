/*
 * Serializable so that it can travel in the request's extras Bundle.
 */
package com.nearme.game.sdk.common.model.biz;

public class PayInfo implements java.io.Serializable {
	public String order;
}
