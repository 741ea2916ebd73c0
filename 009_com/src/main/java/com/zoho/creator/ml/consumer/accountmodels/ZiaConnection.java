/*
 * Sends one HTTP request to the ML service for a given MLModule and keeps its JSON reply. The
 * constructor picks GET, POST or DELETE from the module and adds authorization and timeouts.
 * Callers then add query parameters or multipart file parts and call execute. After execute,
 * isValidateResponse and getData read the parsed body held in result. result starts as an empty
 * JSONObject and is replaced on each successful parse, so those readers see the last reply.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.connection.MLConnector;
import com.zoho.creator.mlengine.utils.MLUtils;

import java.io.InputStream;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ZiaConnection {
	
	private static final Logger LOGGER = Logger.getLogger(ZiaConnection.class.getName());
	
	/**
	 * Values are in milliseconds and go to the connection's timeout setters in createConnection.
	 */
	public static final int ZIA_TRAIN_TIMEOUT 	= 300000;	// 5 mins
	public static final int ZIA_UPDATE_TIMEOUT	= 60000;	// 1 min
	public static final int ZIA_GENERAL_TIMEOUT = 3000;		// 3 secs
		
	private MLUtils.MLResources.MLModule mlModule;
	/**
	 * Set once in createConnection; addParameter, addFormBody and execute all act on this same
	 * request object.
	 */
	private MLConnection<?> connection;
	private JSONObject result = new JSONObject();	
	private CloseableHttpResponse httpResponse;	
	
	public JSONObject getResult() {
		return result;
	}
	
	public ZiaConnection(MLUtils.MLResources.MLModule mlModule) {
		this.mlModule = mlModule;		
		this.createConnection();
	}
	
	public void addParameter(String key, String value)	{
		this.connection.addParameter(key, value);
	}
	
	/**
	 * Each part is sent as application/octet-stream under the given field key and file name.
	 */
	public void addFormBody(String key, InputStream iStream, String fileName)	{
		this.connection.addFormBody(key, iStream, ContentType.APPLICATION_OCTET_STREAM, fileName);
	}
	
	private void createConnection()
	{
		// FEWSHOT_DELETE uses DELETE, the query, train and RFC/RFR modules use POST, and
		// FEWSHOT_STATUS and MODEL_DETAILS use GET.
		switch(this.mlModule)
		{
			case FEWSHOT_DELETE: this.connection = MLConnector.getDeleteMethod(this.mlModule); break;
			case FEWSHOT_UNIQ_QUERY: case FEWSHOT_MTQ_QUERY: case FEWSHOT_TAIN: case RFC: case RFR: this.connection = MLConnector.getPostMethod(this.mlModule);break;
			case FEWSHOT_STATUS: case MODEL_DETAILS: this.connection = MLConnector.getGetMethod(this.mlModule);break;
			default: break;
		}
		this.connection.populateZLabsAuthorization();
		// Every module gets the 300000 ms socket timeout, while pool-lease and connect waits are
		// capped at 3000 ms.
		this.connection.setSocketRequestTimeout(ZIA_TRAIN_TIMEOUT).setConnectionRequestTimeout(ZIA_GENERAL_TIMEOUT).setConnectTimeout(ZIA_GENERAL_TIMEOUT);
	}
	
	/**
	 * Returns TRUE only for HTTP 200; any other code is logged with the body, and any exception is
	 * logged and yields FALSE.
	 */
	public Boolean execute()
	{
		Boolean status = Boolean.FALSE;
		try
		{
			httpResponse = this.connection.execute();
			Optional<String> responseOpt = Optional.of(EntityUtils.toString(httpResponse.getEntity()));
			String response = responseOpt.orElse(null);
			// The body is parsed whatever the status code, so an error reply's JSON is still
			// readable through getResult and getData.
			result = Objects.nonNull(response) ? new JSONObject(response) : new JSONObject();
			if(httpResponse.getStatusLine().getStatusCode() == 200) {
				status = Boolean.TRUE;
			}
			else {
				LOGGER.log(Level.SEVERE, "HTTP Response code is {0} and result is {1}", new Object[] {httpResponse.getStatusLine().getStatusCode(), result.toString()});
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return status;
	}
	
	/**
	 * A reply counts as valid when "message" equals "OK" or "status" equals "ok", ignoring case,
	 * with "message" checked first.
	 */
	public Boolean isValidateResponse() {
		if(this.result.has("message") && this.result.getString("message").equalsIgnoreCase("OK")) {
			return Boolean.TRUE;
		}
		if(this.result.has("status") && this.result.getString("status").equalsIgnoreCase("ok")) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Returns a new empty object when the reply has no "data" key, so callers never get null from
	 * here.
	 */
	public JSONObject getData() {
		JSONObject dataObj = new JSONObject();
		if(this.result.has("data")) 
		{
			dataObj = this.result.getJSONObject("data");
		}
		return dataObj;
	}
	
}
