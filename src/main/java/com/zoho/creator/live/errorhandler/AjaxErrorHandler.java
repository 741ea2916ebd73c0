package com.zoho.creator.live.errorhandler;

public interface AjaxErrorHandler
{
	enum AjaxErrors{
		OP_HYBRID_APP_IN_UPDATE
	}
	/**
	 * Interface fields are implicitly public static final, so STATUS is a shared constant key.
	 */
	public String STATUS="status";
	public void handleAjaxError();
}
