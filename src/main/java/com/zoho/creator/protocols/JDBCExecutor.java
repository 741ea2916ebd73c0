/*
 * Runs one JDBC integration call. executeApi reads host, port, database, operation and SQL from
 * the executor's request parameters and the credentials from its auth info, then fills a JDBCQuery
 * and passes it to JDBCTaskUtil.executeQuery. The result JSON, or the error JSON of a
 * JDBCException, becomes the body of an IntegResponseInfo with a JSON content-type header.
 */
package com.zoho.creator.protocols;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.Executor;
import com.zoho.creator.iengine.executor.op.OPExecutionManager;
import com.zoho.creator.protocols.jdbc.JDBCException;
import com.zoho.creator.protocols.jdbc.JDBCQuery;
import com.zoho.creator.protocols.jdbc.JDBCTaskUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class JDBCExecutor implements OPExecutionManager {

	protected static final Logger LOGGER = Logger.getLogger(JDBCExecutor.class.getName());

	@Override
	public IntegResponseInfo executeApi(Executor executor) {
		JSONObject authInfoJson = executor.getConnectionAuthInfo().getAuthInfo();
		Map<String, String> reqParams = executor.getRequestParams();
		JDBCTaskUtil.SQLType sqlType = null;
		try {
			// The SQL dialect comes from the connector's service link name. If that lookup throws,
			// or the name matches no SQLType, sqlType stays null.
			sqlType = JDBCTaskUtil.SQLType.getSQLType(executor.getProxiedConnection().getConnector().getServiceLinkName());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while getting connector", e);
		}
		JDBCQuery query = new JDBCQuery();
		query.setSQLType(sqlType);
		query.setHost(reqParams.get("host"));
		query.setDatabase(reqParams.get("database"));
		// port and operation_type must be present and numeric, or Integer.parseInt throws here
		// before any query runs.
		query.setPort(Integer.parseInt(reqParams.get("port")));
		query.setSQLOperation(JDBCTaskUtil.SqlOperation.getSQLOperation(Integer.parseInt(reqParams.get("operation_type"))));
		query.setDBQuery(reqParams.get("query"));
		query.setUsername(authInfoJson.optString("username"));
		query.setPassword(authInfoJson.optString("password"));
		// The whole parameter map is kept as the payload so that JDBCTaskUtil can read
		// dialect-specific keys from it later.
		query.setPayload(new JSONObject(reqParams));
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("content-type", "application/json");
		String response;
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try {
			response = JDBCTaskUtil.executeQuery(query).toString();
		} catch (JDBCException e) {
			response = e.getErrorJson().toString();
		}
		// Query errors still return status 200, so callers tell failure apart by the status field
		// inside the body.
		responseInfo.setStatusCode(200);
		responseInfo.setData(response);
		responseInfo.setRawResponse(response);
		responseInfo.setResponseHeaders(headers);
		return responseInfo;
	}
}
