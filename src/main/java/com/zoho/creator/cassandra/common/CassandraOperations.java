/*
 * Abstract contract for mail-list and payment-callback storage. Its static factory creates a
 * CassandraOPImpl on the first call and returns that same object on later calls. Because the
 * static field is public, it can also be assigned directly, and getInstance then returns whatever
 * non-null object it holds.
 */
package com.zoho.creator.cassandra.common;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class CassandraOperations {

	public static CassandraOperations cassandraOPObj = null;

	public static CassandraOperations getInstance() throws Exception {
		if (cassandraOPObj == null) {
			cassandraOPObj = new CassandraOPImpl();
		}
		return cassandraOPObj;
	}

	public abstract boolean isMailListPopulated(String uid) throws Exception;

	public abstract boolean makeMailListEntry(String uid) throws Exception;

	public abstract UUID savePaymentCallBackDetails(Long scopeId, Long formId, Long paymentConfigId, Long recLinkId,String callbackUrl) throws Exception; 
	
	public abstract Map<String,Object> getPaymentCallbackMap(Long scopeId,String sessionId) throws Exception;
	
	public abstract List<UUID> getPaymentIds(Long scopeId, Long formId, Integer limit) throws Exception;
	
	public abstract void deletePaymentCallBackDetails(Long scopeId, UUID paymentId) throws Exception;
	
}
