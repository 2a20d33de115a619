/*
 * Role data placed in the request extras as a Serializable.
 */
package com.nearme.game.sdk.common.model.biz;

public class ReportUserGameInfoParam implements java.io.Serializable {
	public String roleId;
}
