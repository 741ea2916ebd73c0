package com.zoho.creator.publicdbtracker;

import com.zoho.commons.db.rdbms.util.TransactionType;
import com.zoho.creator.config.util.PropertiesUtil;

public class PublicDBUtil {
	
	public static TransactionType getTransactionType() throws Exception {
		// On-premise always joins the current transaction, whether or not the public DB was
		// written.
		if(PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			return TransactionType._SUPPORTS;
		}
		// Join the current transaction only if it has already written to the public DB
		return PublicDBWriteTracker.hasWriteHappened() ?  TransactionType._SUPPORTS : TransactionType._NO_SUPPORT;
	}
}
