/*
 * Sent without a callback, so the provider's answer is never seen.
 */
package com.nearme.game.sdk.common.model.biz;

public class ReportParam implements java.io.Serializable {
	public String eventId;
	public String content;
}
