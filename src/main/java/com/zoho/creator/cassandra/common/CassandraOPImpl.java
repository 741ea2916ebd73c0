package com.zoho.creator.cassandra.common;

import com.site24x7.cassandra.util.UUIDGenereation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

/**
 * <p>
 * Implementation of {@link com.zoho.creator.cassandra.common.CassandraOperations}
 * <p>Consult @see {@link com.zoho.creator.cassandra.common.CassandraOperations}
 * for more details.
 * 
 */
public class CassandraOPImpl extends CassandraOperations {
	private static final Logger LOGGER = Logger.getLogger(CassandraOPImpl.class
			.getName());

	@Override
	public boolean isMailListPopulated(String uid) throws Exception  {
		// Always reports the mail list as not populated.
		return false;
	}

	@Override
	public boolean makeMailListEntry(String uid) throws Exception  {
		// Always returns false, and no entry is written.
		return false;
	}
    
	@Override
	public UUID savePaymentCallBackDetails(Long scopeId, Long formId, Long paymentConfigId, Long recLinkId, String callbackUrl) throws Exception
	{
		// Nothing is stored; only a fresh time UUID is returned
		UUID uuid=UUIDGenereation.getTimeUUID();
		return uuid;
	}

	/**
	 * Returns null for every scope and session, so callers must treat null as "no callback
	 * details".
	 */
	@Override
	public Map<String, Object> getPaymentCallbackMap(Long scopeId, String sessionId) throws Exception
	{
		// Do nothing
		return null;
	}

	/**
	 * savePaymentCallBackDetails keeps nothing, so no scope or form has stored payment ids.
	 */
	@Override
	public List<UUID> getPaymentIds(Long scopeId, Long formId, Integer limit) throws Exception
	{
		return new ArrayList<>();
	}

	@Override
	public void deletePaymentCallBackDetails(Long scopeId, UUID paymentId) throws Exception
	{
		// Nothing is stored, so there is nothing to remove
	}
	
}
