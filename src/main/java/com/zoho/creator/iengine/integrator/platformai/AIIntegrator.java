/*
 * Sends API-key token management calls and completion, chat and vision requests for the currently
 * active AI service to proxied endpoints. The constructor first obtains the organisation id, then
 * reads the active service. From that it stores a link name, which picks each endpoint through the
 * AIAPI get call. For OpenAI, Google and Anthropic it also stores a system connection, whose token
 * reference id goes out with requests. Each request method sets its body and account headers, adds
 * the token reference when a connection exists, and then calls connectAndExecute.
 */
package com.zoho.creator.iengine.integrator.platformai;

import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.platformai.AIAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AIIntegrator extends PlatformAIProxy<AIAPI>
{
	/**
	 * Stays null for ZIA and for any service outside the switch cases, which is why every use is
	 * guarded.
	 */
	private ZCConnection proxiedConn;

	/**
	 * Null for services outside the four cases; completion, chat and vision call equals on it, so
	 * they need a non-null value.
	 */
	private String aiServiceLinkName;

	private static final Logger LOGGER = Logger.getLogger(AIIntegrator.class.getName());

	public AIIntegrator() throws Exception
	{
		// The returned id is not kept here; only the call itself matters before the active service
		// is read.
		obtainProxyOrgId();
		AIService aiService = platformAIInfo.getActiveAIService();
		switch (aiService) {
			case OPENAI:
				proxiedConn = ZCConnection.getInstance(Connections.SystemService.OPENAI);
				aiServiceLinkName = "openai";
				break;
			case ZIA:
				// ZIA takes its link name from the connector and gets no connection, so its
				// requests carry no token reference.
				aiServiceLinkName = Connections.SystemService.ZIA.getConnectorLinkName();
				break;
			case GOOGLE:
				proxiedConn = ZCConnection.getInstance(Connections.SystemService.GOOGLE);
				aiServiceLinkName = "google_ai";
				break;
			case ANTHROPIC:
				proxiedConn = ZCConnection.getInstance(Connections.SystemService.ANTHROPIC);
				aiServiceLinkName = "anthropic";
				break;
			default:
				aiServiceLinkName = null;
				break;
		}
	}

	public String obtainProxyOrgId() throws Exception
	{
		return obtainOrgId();
	}

	public static AIIntegrator getInstance() throws Exception
	{
		return new AIIntegrator();
	}

	@Override
	public BaseQuery initQuery()
	{
		// No query object is built for these calls.
		return null;
	}

	@Override
	public void preProcess() throws Exception
	{
		// The parent's preparation runs before the service headers are added.
		super.preProcess();
		setServiceHeaders();
	}

	@Override
	public IntegResponseInfo addAPIKeyToken(String data) throws Exception
	{
		JSONObject dataObj = new JSONObject();
		// The raw key is wrapped as a single field, so "abc" becomes {"api_key":"abc"}; unlike an
		// update, no token reference is added.
		dataObj.put("api_key", data);
		setRequestBody(dataObj.toString());
		setAccountHeaders();
		return connectAndExecute(AIAPI.ADD_TOKEN, AIAPI.ADD_TOKEN.get(aiServiceLinkName));
	}

	/**
	 * data must be a JSON object string. When a proxied connection exists, its token reference is
	 * merged into it before sending.
	 */
	@Override
	public IntegResponseInfo updateAPIKeyToken(String data) throws Exception
	{
		setRequestBody(filldataMap(data));
		setAccountHeaders();
		return connectAndExecute(AIAPI.UPDATE_TOKEN, AIAPI.UPDATE_TOKEN.get(aiServiceLinkName));
	}

	@Override
	public IntegResponseInfo deleteAPIKeyToken() throws Exception
	{
		setAccountHeaders();
		if (proxiedConn != null)
		{
			// Delete and get send no body, so the token reference travels as a header instead.
			setAdditionalHeader(ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey(), proxiedConn.getConfigParam(ConnectionConstants.ConfigParam.TOKEN_REF_ID));
		}
		return connectAndExecute(AIAPI.DELETE_TOKEN, AIAPI.DELETE_TOKEN.get(aiServiceLinkName));
	}

	@Override
	public IntegResponseInfo getAPIKeyToken() throws Exception
	{
		setAccountHeaders();
		if (proxiedConn != null)
		{
			setAdditionalHeader(ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey(), proxiedConn.getConfigParam(ConnectionConstants.ConfigParam.TOKEN_REF_ID));
		}
		return connectAndExecute(AIAPI.GET_TOKEN, AIAPI.GET_TOKEN.get(aiServiceLinkName));
	}

	@Override
	public IntegResponseInfo completion(String data) throws Exception
	{
		setRequestBody(data);
		setAccountHeaders();
		if (proxiedConn != null)
		{
			setAdditionalHeader(ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey(), proxiedConn.getConfigParam(ConnectionConstants.ConfigParam.TOKEN_REF_ID));
		}
		// The call is logged only when the link name matches the ZIA connector's.
		if (aiServiceLinkName.equals(Connections.SystemService.ZIA.getConnectorLinkName()))
		{
			LOGGER.log(Level.SEVERE, "AI_ASSISTED_DEVELOPMENT :: Call Triggered for Zoho LLM Completion.");
		}
		return connectAndExecute(AIAPI.COMPLETION, AIAPI.COMPLETION.get(aiServiceLinkName));
	}

	@Override
	public IntegResponseInfo chat(String data) throws Exception
	{
		setRequestBody(data);
		setAccountHeaders();
		if (proxiedConn != null)
		{
			setAdditionalHeader(ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey(), proxiedConn.getConfigParam(ConnectionConstants.ConfigParam.TOKEN_REF_ID));
		}
		if (aiServiceLinkName.equals(Connections.SystemService.ZIA.getConnectorLinkName()))
		{
			LOGGER.log(Level.SEVERE, "AI_ASSISTED_DEVELOPMENT :: Call Triggered for Zoho LLM Chat.");
		}
		return connectAndExecute(AIAPI.CHAT, AIAPI.CHAT.get(aiServiceLinkName));
	}

	@Override
	public IntegResponseInfo vision(String data) throws Exception
	{
		setRequestBody(data);
		setAccountHeaders();
		if (proxiedConn != null)
		{
			setAdditionalHeader(ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey(), proxiedConn.getConfigParam(ConnectionConstants.ConfigParam.TOKEN_REF_ID));
		}
		if (aiServiceLinkName.equals(Connections.SystemService.ZIA.getConnectorLinkName()))
		{
			LOGGER.log(Level.SEVERE, "AI_ASSISTED_DEVELOPMENT :: Call Triggered for Zoho LLM Vision.");
		}
		return connectAndExecute(AIAPI.VISION, AIAPI.VISION.get(aiServiceLinkName));
	}

	private String filldataMap(String data) throws Exception
	{
		// This throws if data is not a JSON object. Because put replaces any existing value, a
		// token reference key already in data is overwritten by the connection's value.
		JSONObject dataObj = new JSONObject(data);
		if (proxiedConn != null)
		{
			dataObj.put(ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey(), proxiedConn.getConfigParam(ConnectionConstants.ConfigParam.TOKEN_REF_ID));
		}

		return dataObj.toString();
	}
}
