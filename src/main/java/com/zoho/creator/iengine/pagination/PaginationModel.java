package com.zoho.creator.iengine.pagination;

import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;

import org.json.JSONObject;

public abstract class PaginationModel {
	
	/**
	 * Separator between cursor fields; no field value may contain it.
	 */
	protected final static String CURSOR_DELIMITER = "@|@";
	/**
	 * Same separator escaped for String.split, where a bare | would mean alternation.
	 */
	protected static final String CURSOR_DELIMITER_REGEX = "@\\|@";
	
	/**
	 * Fetched once per instance; getCursor encrypts with it and the factory decrypts with a client
	 * from the same source.
	 */
	protected final IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
	
	protected PaginationType paginationType;
	protected Integer limit;
	
	public PaginationType getPaginationType() {
		return paginationType;
	}
	
	/**
	 * @return Encrypted value for cursor pagination
	 */
	public abstract String getCursor() throws Exception;
	
	public JSONObject getPaginationMeta() throws Exception {
		JSONObject paginationMeta = new JSONObject();
		// The type is written as its integer code, the same value the cursor carries.
		paginationMeta.put(PaginationConstants.PAGINATION_TYPE, paginationType.getTypeInt());
		paginationMeta.put(PaginationConstants.LIMIT, limit);
		return paginationMeta;
	}
	
	/**
	 * Prepares the current object to do the consecutive fetch. This method will modify the properties
	 * automatically based on the pagination type.
	 * @throws UnsupportedOperationException - For case timestamp, keyset and cursor type, there is no common format of fetching the 
	 * next set of data. Properties should be modify manually for those cases
	 */
	public void prepareForNextPagination() throws UnsupportedOperationException {
		throw new UnsupportedOperationException(paginationType.name() + " pagination type does not support this operation. "
				+ "Pagination properties should be adjusted manually for this case.");
	}
	
}
