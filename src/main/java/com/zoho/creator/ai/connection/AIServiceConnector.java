/*
 * Defines how API key tokens are managed and queries are sent to an AI service. Every method
 * declares Exception, so callers must handle failures.
 */
package com.zoho.creator.ai.connection;

import com.zoho.creator.ai.bean.ApiKeyTokenBean;

import java.util.List;

public interface AIServiceConnector {

	Long addAPIKeyToken(String data) throws Exception;

	boolean updateAPIKeyToken(String data) throws Exception;

	boolean deleteAPIKeyToken() throws Exception;

	List<ApiKeyTokenBean> getAPIKeyTokens() throws Exception;

	String query(Integer apiType, String data) throws Exception;
	
}
