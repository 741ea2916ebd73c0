package com.zoho.creator.cpa.ddl.bean;

import com.zoho.creator.cpa.ddl.cassandra.DDLQueryType;

import org.json.JSONObject;

/**
 * Entry point for DDL requests that arrive as JSON. The query type, not the JSON content, decides
 * which class the object is parsed into.
 */
public interface DDLJsonExecutorBean {
	
	/**
	 * Executes a DDL query with the help of a DDLOperations object constructed using given ddlQueryObject based on the type of DDL query.
	 * 
	 * @param ddlQueryObject json of the ddl query
	 * @param queryType type of the ddl query
	 * @param creatorSpaceId creatorSpaceId
	 * @return true if the execution was successful
	 * @throws Exception if any error occurred during execution
	 */
	public boolean execute(JSONObject ddlQueryObject, DDLQueryType queryType, Long creatorSpaceId) throws Exception;
}
