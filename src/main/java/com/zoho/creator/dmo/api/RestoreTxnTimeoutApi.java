package com.zoho.creator.dmo.api;

import com.zoho.creator.dmo.util.RestoreTxnTimeout;

import java.util.List;

public interface RestoreTxnTimeoutApi {

	/**
	 * Returns the RestoreTxnTimeoutImpl singleton. Every method on it throws, so callers must
	 * handle Exception on each call.
	 */
	public static RestoreTxnTimeoutApi getInstance() throws Exception{

		return RestoreTxnTimeoutImpl.getInstance();
	}



	/**
	 * This method is used for both adding newTxnTimeout and updating existing.
	 * */
	public abstract void writeTxnTimeout(RestoreTxnTimeout restoreTxnTimeout) throws Exception;


	/***
	 * @return TxnTimeOut based on ID.
	 * @throws Exception
	 */
	public RestoreTxnTimeout readTxnTimeout(String timeOutIdentifier) throws Exception;


	/**
	 * @return Returns all TxnTimeOut available.
	 * @throws Exception
	 */
	public List<RestoreTxnTimeout> getAllTxnTimeouts() throws Exception;


}
