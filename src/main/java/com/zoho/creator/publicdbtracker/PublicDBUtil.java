/*
 * Picks the transaction type for public DB work: always _SUPPORTS on-premise; otherwise _SUPPORTS
 * only once a write was recorded in the current transaction, and _NO_SUPPORT before that.
 */
package com.zoho.creator.publicdbtracker;

import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.config.util.PropertiesUtil;

public class PublicDBUtil {

    public static TransactionType getTransactionType() {
        if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
            return TransactionType._SUPPORTS;
        }
        return PublicDBWriteTracker.hasWriteHappened() ? TransactionType._SUPPORTS : TransactionType._NO_SUPPORT;
    }
}
