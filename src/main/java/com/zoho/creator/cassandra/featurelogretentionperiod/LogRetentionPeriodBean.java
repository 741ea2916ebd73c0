/*
 * Declares storing, changing, removing and reading back per-feature log retention periods in
 * seconds, keyed by LoggingFeature values.
 */
package com.zoho.creator.cassandra.featurelogretentionperiod;

import com.zoho.creator.metaobject.account.AccountMeta;

import java.util.HashMap;

public interface LogRetentionPeriodBean {
	
	public void add(AccountMeta.LoggingFeature feature, int retentionPeriodInSeconds) throws Exception;
	
	public void update(AccountMeta.LoggingFeature feature, int retentionPeriodInSeconds) throws Exception;
	
	public void delete(AccountMeta.LoggingFeature feature) throws Exception;
	
	public HashMap<AccountMeta.LoggingFeature, Integer> getAllRetentionPeriods() throws Exception;
}
