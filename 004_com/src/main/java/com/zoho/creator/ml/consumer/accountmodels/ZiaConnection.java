package com.zoho.creator.ml.consumer.accountmodels;

import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.connection.MLConnector;
import com.zoho.creator.mlengine.utils.MLUtils;

import java.io.InputStream;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ZiaConnection
{
	private static final Logger LOGGER = Logger.getLogger(ZiaConnection.class.getName());
	
	public static final int ZIA_TRAIN_TIMEOUT   	= 300000;
	public static final int ZIA_UPDATE_TIMEOUT   	= 60000;
	public static final int ZIA_GENERAL_TIMEOUT 	= 3000;
	
	private MLUtils.MLResources.MLModule mlModule;
	private MLConnection<?> connection;
	
	private CloseableHttpResponse httpResponse;
	
	public ZiaConnection(MLUtils.MLResources.MLModule mlModule) throws Exception {
		this.mlModule = mlModule;
		
		createConnection();
		addAuth();
	}
	
	/**
	 * The explicit HTTP method overrides the method the module would otherwise select.
	 */
	public ZiaConnection(MLUtils.MLResources.MLModule mlModule, MLConnection.HttpMethod httpMethod) throws Exception {
		this.mlModule = mlModule;
		
		createConnection(httpMethod);
		addAuth();
	}
	
	public void addParameter(String key, String value)
	{
		connection.addParameter(key, value);
	}
	
	public void addFormBody(String key, InputStream iStream, String fileName)
	{
		connection.addFormBody(key, iStream, ContentType.APPLICATION_OCTET_STREAM, fileName);
	}
	
	private void createConnection()
	{
		switch(mlModule)
		{
			case CIE_DELETE 	:
				connection = MLConnector.getDeleteMethod(mlModule);
				break;
			case FEWSHOT_TAIN 	:
			case RFC :
			case RFR :
			case OCR_COORDS :
			case CIE_TRAIN 		:
			case CIE_QUERY 		:
				connection = MLConnector.getPostMethod(mlModule);
				break;
			case MODEL_DETAILS 	:
			case CIE_STATUS 	: 
				connection = MLConnector.getGetMethod(mlModule);
				break;
			default: 
		}
	}
	
	private void createConnection(MLConnection.HttpMethod httpMethod)
	{
		switch(httpMethod)
		{
			case DELETE :
				connection = MLConnector.getDeleteMethod(mlModule);
				break;
			case POST :
				connection = MLConnector.getPostMethod(mlModule);
				break;
			case GET :
				connection = MLConnector.getGetMethod(mlModule);
				break;
			default : 
		}
	}
	
	/**
	 * Add ISC Authentication for the Request
	 * 
	 * @throws Exception
	 */
	private void addAuth() throws Exception
	{
		connection.populateISCSignature();
		// Every request, whatever the module, gets the long training socket timeout; only the
		// connection-pool wait and the connect use the short general timeout.
		connection.setSocketRequestTimeout(ZIA_TRAIN_TIMEOUT).setConnectionRequestTimeout(ZIA_GENERAL_TIMEOUT).setConnectTimeout(ZIA_GENERAL_TIMEOUT);
	}
	
	/**
	 * Validate the HTTP Response and return the status
	 * If the HTTP repsonse is not success (Response code is other than 200), response will be logged and false will be returned.
	 * 
	 * @return Always true if the response is success. False otherwise.
	 * @throws Exception
	 */
	private Boolean execute() throws Exception
	{
		Boolean status = Boolean.FALSE;
		
		// The response is kept in a field so getResult and getContent can read its entity after
		// the status check; each call of this method sends the request again.
		httpResponse = connection.execute();
		
		if(Objects.isNull(httpResponse)) 
		{
			LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: HTTP Response is EMPTY");
		} 
		else if(httpResponse.getStatusLine().getStatusCode() == 200) 
		{
			status = Boolean.TRUE;
		} 
		else 
		{
			// Reading the error body consumes the entity, so after a false return the body cannot
			// be read a second time.
			String response =  Objects.nonNull(httpResponse.getEntity()) ? EntityUtils.toString(httpResponse.getEntity()) : null;
			LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: HTTP Response code is {0} and result is {1}", new Object[] {httpResponse.getStatusLine().getStatusCode(), response});
		}
		
		return status;
	}
	
	/**
	 * Execute the request and validate the response.
	 * If ZIA API returns JSON result, this method should be used to get result object.
	 * 
	 * @return Result JSON OBject. Empty JSON object is returned if the HTTP Response is not success, response code does not match, HTTP response is Empty
	 * @throws Exception
	 */
	public JSONObject getResult() throws Exception
	{
		if(execute()) 
		{
			String response = EntityUtils.toString(httpResponse.getEntity());
			// A 200 response whose body is not a JSON object makes the JSONObject constructor
			// throw, unlike the failure paths that return an empty object.
			return Objects.nonNull(response) ? new JSONObject(response) : new JSONObject();
			
		} 
		else 
		{
			return new JSONObject();
		}
	}
	
	/**
	 * Validate the HTTP Response code and return the stream content of the HTTP Response
	 * 
	 * @return HTTP Response content Stream
	 * @throws Exception
	 */
	public InputStream getContent() throws Exception
	{
		if(execute()) 
		{
			// Nothing in this class closes httpResponse; the caller owns the returned stream and
			// must close it.
			return httpResponse.getEntity().getContent();
		} 
		else 
		{
			return null;
		}
	}
	
}
