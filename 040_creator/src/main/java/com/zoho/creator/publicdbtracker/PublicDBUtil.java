/*
 * Chooses the transaction type for public database work: _SUPPORTS on premise, otherwise _SUPPORTS
 * only once the write tracker reports a write, else _NO_SUPPORT.
 */
package com.zoho.creator.publicdbtracker;

import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.config.util.PropertiesUtil;

public class PublicDBUtil {
	
	public static TransactionType getTransactionType() throws Exception{
		if(PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			return TransactionType._SUPPORTS;
		}
		return PublicDBWriteTracker.hasWriteHappened() ? TransactionType._SUPPORTS : TransactionType._NO_SUPPORT;
	}

}
