/*
 * Backs RestoreTxnTimeoutApi.getInstance with an eagerly built singleton whose write, read and
 * list operations each throw a plain Exception.
 */
package com.zoho.creator.dmo.api;

import com.zoho.creator.dmo.util.RestoreTxnTimeout;

import java.util.List;

public class RestoreTxnTimeoutImpl implements RestoreTxnTimeoutApi{


	private static final RestoreTxnTimeoutImpl INSTANCE = new RestoreTxnTimeoutImpl();

	/**
	 * Unlike the operations, this returns normally, so failure shows up only when a method is
	 * called.
	 */
	public static RestoreTxnTimeoutImpl getInstance(){

		return INSTANCE;
	}

	@Override
	public void writeTxnTimeout(RestoreTxnTimeout restoreTxnTimeout) throws Exception {
		throw new Exception("AppRestoreTxnTimeoutImpl is not supported for Backup Restore");
	}

	@Override
	public RestoreTxnTimeout readTxnTimeout(String timeOutIdentifier) throws Exception {
		throw new Exception("AppRestoreTxnTimeoutImpl is not supported for Backup Restore");
	}

	@Override
	public List<RestoreTxnTimeout> getAllTxnTimeouts() throws Exception {
		throw new Exception("AppRestoreTxnTimeoutImpl is not supported for Backup Restore");
	}

}
