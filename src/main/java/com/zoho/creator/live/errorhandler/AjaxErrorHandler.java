package com.zoho.creator.live.errorhandler;

public interface AjaxErrorHandler
{
	enum AjaxErrors{
		OP_HYBRID_APP_IN_UPDATE,
		/**
		 * The live app cannot be used while it is being updated.
		 */
		LIVE_APP_LOCKED
	}
	enum ErrorCode{
		C6_MANAGED_APP_IN_UPDATE,
		HYBRID_APP_IN_UPDATE
	}
	/**
	 * Interface fields are implicitly public static final, so STATUS is a shared constant key.
	 */
	public String STATUS="status";
	public void handleAjaxError();
}
