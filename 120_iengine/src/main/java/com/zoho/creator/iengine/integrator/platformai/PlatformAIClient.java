/*
 * Sends chat, vision and completion requests for the OP system services through the platform AI
 * connector library, and validates access tokens. Each request method looks up the service's
 * ZCConnection and takes its api_key as the access token. It then tags the JSON payload with the
 * model category and calls generate on a connector named for the vendor. Calling any static method
 * first initializes the class, whose static field builds the single instance, so
 * AIClientConnector.initialize with the OP server home runs before any request.
 */
package com.zoho.creator.iengine.integrator.platformai;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.platformai.ai.connector.AIClientConnector;
import com.zoho.platformai.ai.constants.PlatformAIConstants;

import org.json.JSONObject;

public class PlatformAIClient
{
	private static PlatformAIClient platformAIClient = new PlatformAIClient();

	private PlatformAIClient() {
		AIClientConnector.initialize(IEClientFactory.getInstance().getClientProperties().getOPServerHome(), null);
	}

	public static PlatformAIClient getInstance()
	{
		return platformAIClient;
	}

	public static final String API_KEY = "api_key";

	public static JSONObject chat(Connections.SystemService systemService, String data) throws Exception
	{
		return getResponse(systemService, data, PlatformAIConstants.ModelType.CHAT);
	}

	public static JSONObject vision(Connections.SystemService systemService, String data) throws Exception
	{
		return getResponse(systemService, data, PlatformAIConstants.ModelType.IMAGE);
	}

	public static JSONObject completion(Connections.SystemService systemService, String data) throws Exception
	{
		return getResponse(systemService, data, PlatformAIConstants.ModelType.COMPLETION);
	}

	public static JSONObject validateToken(String data, Connections.SystemService systemService) throws Exception
	{
		JSONObject tokenObj = new JSONObject();
		tokenObj.put("access_token", data);

		AIClientConnector clientConnector = null;
		// Only OPENAI_OP and ANTHROPIC_OP pick a connector here, so callers must pass one of those
		// two.
		switch (systemService)
		{
			case OPENAI_OP:
				clientConnector =  new AIClientConnector("openai");
				break;

			case ANTHROPIC_OP:
				clientConnector =  new AIClientConnector("anthropic");
				break;
		}


		return clientConnector.validateToken(tokenObj);

	}

	private static JSONObject getResponse(Connections.SystemService systemService, String data, PlatformAIConstants.ModelType modelType) throws Exception
	{
		ZCConnection systemConnection = null;
		AIClientConnector clientConnector = null;
		switch (systemService)
		{
			case OPENAI_OP:
				systemConnection = ZCConnection.getInstance(Connections.SystemService.OPENAI_OP);
				clientConnector =  new AIClientConnector("openai");
				break;

			case GOOGLE_OP:
				systemConnection = ZCConnection.getInstance(Connections.SystemService.GOOGLE_OP);
				break;

			case ANTHROPIC_OP:
				systemConnection = ZCConnection.getInstance(Connections.SystemService.ANTHROPIC_OP);
				clientConnector =  new AIClientConnector("anthropic");
				break;
		}

		JSONObject tokenObj = new JSONObject();
		// The stored api_key from the connection's auth details is sent as access_token, the same
		// token shape that validateToken builds from its argument.
		tokenObj.put("access_token", systemConnection.getAuthDetails().optString(API_KEY));

		JSONObject dataObj = new JSONObject(data);
		// The category is the model type's toString in lower case; with the default enum toString,
		// ModelType.CHAT gives "chat".
		dataObj.put("category", modelType.toString().toLowerCase());

		return clientConnector.generate(tokenObj, dataObj);
	}
}
