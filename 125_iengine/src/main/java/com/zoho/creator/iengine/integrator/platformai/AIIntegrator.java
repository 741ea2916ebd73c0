package com.zoho.creator.iengine.integrator.platformai;

import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.platformai.PlatformAIInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.platformai.AIAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Proxies AI requests for the active AI service. Each request sets its body and the account
 * headers, adds a token reference header when a proxied connection was resolved, and calls the
 * endpoint looked up by aiServiceLinkName.
 */
public class AIIntegrator extends PlatformAIProxy<AIAPI>{
	
	/** The Logger */
	private static final Logger LOGGER = Logger.getLogger(AIIntegrator.class.getName());
	
	/** hold the proxied  conn */
	private ZCConnection proxiedConn;
	
	/** holds the name of the AI Service  */
	private String aiServiceLinkName;
	
	private static final String OPENAI_API_LINKNAME = "openai";
	
	private static final String GOOGLE_API_LINKNAME = "google_ai";
	
	private static final String ANTHROPIC_API_LINKNAME = "anthropic";
	
	/**
	 * Client feature flag that chat checks to choose its longer socket timeout.
	 */
	private static final int AGENTIC_APP_CREATION_FEATURE_ID = 671;

	/** Resolves the proxied connection and link name of the active AI service */
	public AIIntegrator(PlatformAIInfo platformAiInfo) throws Exception {
		this.platformAIInfo = platformAiInfo;
		obtainProxyOrgId();
		AIService aiService = platformAIInfo.getActiveAIService ();
		switch(aiService){
		case OPENAI :
			proxiedConn = ZCConnection.getInstance (Connections.SystemService.OPENAI);
			aiServiceLinkName = OPENAI_API_LINKNAME;
			break;
		case ZIA :
			proxiedConn = ZCConnection.getInstance (Connections.SystemService.ZIA);
			// ZIA takes its connector link name while the other services use the constants above.
			// The ZIA log lines in the request methods compare against this same value.
			aiServiceLinkName = Connections.SystemService.ZIA.getConnectorLinkName ();
			break;
		case GOOGLE:
			proxiedConn = ZCConnection.getInstance (Connections.SystemService.GOOGLE);
			aiServiceLinkName = GOOGLE_API_LINKNAME;
			break;
			
		case ANTHROPIC :
			proxiedConn = ZCConnection.getInstance (Connections.SystemService.ANTHROPIC);
			aiServiceLinkName = ANTHROPIC_API_LINKNAME;
			break;
		// An unknown service leaves proxiedConn null and the link name null. The null checks below
		// then skip the token reference header.
		default:
			aiServiceLinkName = null; 
		}
	}
	
	public String obtainProxyOrgId()throws Exception
	{
		return obtainOrgId();
	}
	
	
	public static AIIntegrator getInstance(PlatformAIInfo platformAiInfo) throws Exception
	{
		return new AIIntegrator(platformAiInfo);
	}
	
	
	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	@Override
	public void preProcess()throws Exception
	{
		super.preProcess();
		// Service headers are set only after the base pre-processing has run.
		setServiceHeaders();
	}
	
	
	/**
	 * This method used to add the user api key for openai,gemni etc.,,
	 * @param data api key,
	 * @return Integresponse.
	 * @throws Exception throw exception. 
	 */
	@Override
	public IntegResponseInfo addAPIKeyToken(String data) throws Exception {
		// The raw key is wrapped as {"api_key": data}. Unlike update, no token reference id is
		// added.
		JSONObject dataObj = new JSONObject ();
		dataObj.put ("api_key", data);
		this.setRequestBody(dataObj.toString ());
		setAccountHeaders ();
		return connectAndExecute(AIAPI.ADD_TOKEN,AIAPI.ADD_TOKEN.get(aiServiceLinkName));
	}
	
	/**
	 * This method used to update the user api key for openai,gemni etc.,,
	 * @param data api key,
	 * @return Integresponse.
	 * @throws Exception throw exception. 
	 */
	@Override
	public IntegResponseInfo updateAPIKeyToken(String data) throws Exception {
		// Here data must be JSON object text. filldataMap adds the token reference id to it, which
		// needs proxiedConn to be set.
		setRequestBody(filldataMap(data));
		setAccountHeaders ();
		return connectAndExecute(AIAPI.UPDATE_TOKEN,AIAPI.UPDATE_TOKEN.get(aiServiceLinkName));
	}
	
	
	/**
	 * This method used to delete the user api key for openai,gemni etc.,,
	 * @return Integresponse.
	 * @throws Exception throw exception. 
	 */
	@Override
	public IntegResponseInfo deleteAPIKeyToken() throws Exception {
		setAccountHeaders ();
		if(proxiedConn!=null)
		{
			// This header is sent only when a connection was resolved. Its value is the proxied
			// auth id of the connection's primary authorization.
			setAdditionalHeader (ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey (), proxiedConn.getPrimaryConnectedAuthorization ().getProxiedAuthId ());
		}
		return connectAndExecute(AIAPI.DELETE_TOKEN,AIAPI.DELETE_TOKEN.get(aiServiceLinkName));
	}

	/**
	 * This method used to get the user api key for openai,gemni etc.,,
	 * @return Integresponse.
	 * @throws Exception throw exception. 
	 */
	@Override
	public IntegResponseInfo getAPIKeyToken() throws Exception {
		setAccountHeaders ();
		if(proxiedConn!=null)
		{
			setAdditionalHeader (ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey (), proxiedConn.getPrimaryConnectedAuthorization ().getProxiedAuthId ());
		}
		return connectAndExecute(AIAPI.GET_TOKEN,AIAPI.GET_TOKEN.get(aiServiceLinkName));
	}

	/**
	 * This method used to get the ai completion text data
	 * @param data data,
	 * @return Integresponse.
	 * @throws Exception throw exception. 
	 */
	@Override
	public IntegResponseInfo completion(String data) throws Exception 
	{
		setRequestBody(data);		
		setAccountHeaders ();
		if(proxiedConn!=null)
		{
			setAdditionalHeader (ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey (), proxiedConn.getPrimaryConnectedAuthorization ().getProxiedAuthId ());
		}
		// The constant goes first in equals, so a null link name from the default case does not
		// throw.
		if(Connections.SystemService.ZIA.getConnectorLinkName ().equals (aiServiceLinkName))
		{
			LOGGER.log (Level.SEVERE,"AI_ASSISTED_DEVELOPMENT :: Call Triggered for Zoho LLM Completion.");
		}
		return connectAndExecute(AIAPI.COMPLETION, AIAPI.COMPLETION.get(aiServiceLinkName));
	}
	

	/**
	 * This method used to get the chat data for the given reqeust
	 * @param data chat data,
	 * @return Integresponse.
	 * @throws Exception throw exception. 
	 */
	@Override
	public IntegResponseInfo chat(String data) throws Exception {
		setRequestBody(data);
		setAccountHeaders ();
		// OpenAI and Anthropic connectors get 240 s when the feature flag is on. Every other case
		// gets 120 s.
		if (proxiedConn != null && (Connections.SystemService.OPENAI.getConnectorLinkName ().equals (proxiedConn.getConnector ().getLinkName ())
				|| Connections.SystemService.ANTHROPIC.getConnectorLinkName ().equals (proxiedConn.getConnector ().getLinkName ()))
				&& IEClientFactory.getInstance ().getClientProperties ().isFeatureEnabled (AGENTIC_APP_CREATION_FEATURE_ID)) {
			setSocketTimeout (240000); //240 seconds
		} else {
			setSocketTimeout (120000); //120 seconds
		}
		if(proxiedConn!=null)
		{
			setAdditionalHeader (ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey (), proxiedConn.getPrimaryConnectedAuthorization ().getProxiedAuthId ());
		}
		if(Connections.SystemService.ZIA.getConnectorLinkName ().equals (aiServiceLinkName))
		{
			LOGGER.log (Level.SEVERE,"AI_ASSISTED_DEVELOPMENT :: Call Triggered for Zoho LLM Chat.");
		}
		return connectAndExecute(AIAPI.CHAT, AIAPI.CHAT.get(aiServiceLinkName));
	}
	
	/**
	 * This method used to get the vision image data for the given reqeust
	 * @param data vision data,
	 * @return Integresponse.
	 * @throws Exception throw exception. 
	 */
	@Override
	public IntegResponseInfo vision(String data) throws Exception {
		setRequestBody(data);
		setAccountHeaders ();
		// Vision always uses a fixed 60 s timeout.
		setSocketTimeout(60000); //60 seconds
		if(proxiedConn!=null)
		{
			setAdditionalHeader (ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey (), proxiedConn.getPrimaryConnectedAuthorization ().getProxiedAuthId ());
		}
		if(Connections.SystemService.ZIA.getConnectorLinkName ().equals (aiServiceLinkName))
		{
			LOGGER.log (Level.SEVERE,"AI_ASSISTED_DEVELOPMENT :: Call Triggered for Zoho LLM Vision.");
		}
		return connectAndExecute(AIAPI.VISION, AIAPI.VISION.get(aiServiceLinkName));
	}

	
	/**
	 * This method used to get the Chat Completion data for the given reqeust , same like completion 
	 * @param data chat completion data,
	 * @return Integresponse.
	 * @throws Exception throw exception. 
	 */
	@Override
	public IntegResponseInfo chatCompletion(String data) throws Exception {
		setRequestBody(data);
		setAccountHeaders ();
		if(proxiedConn!=null)
		{
			setAdditionalHeader (ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey (), proxiedConn.getPrimaryConnectedAuthorization ().getProxiedAuthId ());
		}
		if(Connections.SystemService.ZIA.getConnectorLinkName ().equals (aiServiceLinkName))
		{
			LOGGER.log (Level.SEVERE,"AI_ASSISTED_DEVELOPMENT :: Call Triggered for Zoho LLM ChatCompletion.");
		}
		return connectAndExecute(AIAPI.CHAT_COMPETION, AIAPI.CHAT_COMPETION.get(aiServiceLinkName));
	}

	
	/**
	 * This method used to get the embeddings text data for the given request
	 * @param data embeddings data,
	 * @return Integresponse.
	 * @throws Exception throw exception. 
	 */
	@Override
	public IntegResponseInfo embeddings(String data) throws Exception {
		setRequestBody(data);
		setAccountHeaders ();
		if(proxiedConn!=null)
		{
			setAdditionalHeader (ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey (), proxiedConn.getPrimaryConnectedAuthorization ().getProxiedAuthId ());
		}
		if(Connections.SystemService.ZIA.getConnectorLinkName ().equals (aiServiceLinkName))
		{
			LOGGER.log (Level.SEVERE,"AI_ASSISTED_DEVELOPMENT :: Call Triggered for Zoho LLM embeddings.");
		}
		return connectAndExecute(AIAPI.EMBEDDINGS, AIAPI.EMBEDDINGS.get(aiServiceLinkName));
	}

	/**
	 * Parses data as a JSON object, so text that is not an object throws. It then adds the proxied
	 * auth id under the token reference key. For example, {"api_key":"k"} gains a second entry
	 * holding that id.
	 */
	private String filldataMap(String data) throws Exception
	{
		JSONObject dataObj = new JSONObject (data);	
		dataObj.put (ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey (), proxiedConn.getPrimaryConnectedAuthorization ().getProxiedAuthId ());
		return dataObj.toString ();
	}
}
