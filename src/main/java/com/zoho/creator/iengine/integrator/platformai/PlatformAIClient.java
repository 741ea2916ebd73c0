/*
 * Sends chat, vision and completion requests to the OPENAI_OP, GOOGLE_OP and ANTHROPIC_OP services
 * through AIClientConnector, and checks a raw API key for one of them. The public static methods
 * all call getResponse with a model type. getResponse reads the key from the service's system
 * connection, adds the category to the request JSON and hands both to the connector.
 */
package com.zoho.creator.iengine.integrator.platformai;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.platformai.ai.connector.AIClientConnector;
import com.zoho.platformai.ai.constants.PlatformAIConstants;

import org.json.JSONObject;

public class PlatformAIClient {

	/**
	 * Static initialisation runs the private constructor when the class is first loaded, so the
	 * connector is initialised before any static method here runs, even if getInstance is never
	 * called.
	 */
	private static PlatformAIClient platformAIClient = new PlatformAIClient();

	public static final String API_KEY = "api_key";

	/**
	 * AIClientConnector must be initialised with the OP server home before any connector is built.
	 */
	private PlatformAIClient() {
		AIClientConnector.initialize(IEClientFactory.getInstance().getClientProperties().getOPServerHome());
	}

	public static PlatformAIClient getInstance() {
		return platformAIClient;
	}

	public static JSONObject chat(Connections.SystemService AISystemService, String data) throws Exception {
		return getResponse(AISystemService, data, PlatformAIConstants.ModelType.CHAT);
	}

	public static JSONObject vision(Connections.SystemService AISystemService, String data) throws Exception {
		return getResponse(AISystemService, data, PlatformAIConstants.ModelType.IMAGE);
	}

	public static JSONObject completion(Connections.SystemService AISystemService, String data) throws Exception {
		return getResponse(AISystemService, data, PlatformAIConstants.ModelType.COMPLETION);
	}

	/**
	 * Wraps the caller-supplied key as access_token instead of reading a stored connection, so a
	 * key can be checked before it is saved.
	 */
	public static JSONObject validateToken(String data, Connections.SystemService AISystemService) throws Exception {
		JSONObject tokenObj = new JSONObject();
		tokenObj.put("access_token", data);
		AIClientConnector clientConnector = null;
		// Only the three _OP services are mapped to a connector link name here.
		switch (AISystemService) {
		case OPENAI_OP:
			clientConnector = new AIClientConnector("openai");
			break;
		case GOOGLE_OP:
			clientConnector = new AIClientConnector("google_ai");
			break;
		case ANTHROPIC_OP:
			clientConnector = new AIClientConnector("anthropic");
			break;
		}
		return clientConnector.validateToken(tokenObj);
	}

	/**
	 * The switch picks both the stored system connection that holds the key and the connector link
	 * name for the same service.
	 */
	private static JSONObject getResponse(Connections.SystemService AISystemService, String data, PlatformAIConstants.ModelType modelType)
			throws Exception {
		ZCConnection systemConnection = null;
		AIClientConnector clientConnector = null;
		switch (AISystemService) {
		case OPENAI_OP:
			systemConnection = ZCConnection.getInstance(Connections.SystemService.OPENAI_OP);
			clientConnector = new AIClientConnector("openai");
			break;
		case GOOGLE_OP:
			systemConnection = ZCConnection.getInstance(Connections.SystemService.GOOGLE_OP);
			clientConnector = new AIClientConnector("google_ai");
			break;
		case ANTHROPIC_OP:
			systemConnection = ZCConnection.getInstance(Connections.SystemService.ANTHROPIC_OP);
			clientConnector = new AIClientConnector("anthropic");
			break;
		}
		JSONObject tokenObj = new JSONObject();
		// optString yields an empty string rather than throwing when the auth details have no
		// api_key entry.
		tokenObj.put("access_token", systemConnection.getAuthDetails().optString(API_KEY));
		JSONObject dataObj = new JSONObject(data);
		// The request's category field is overwritten with the model type in lower case, so the
		// caller's data cannot choose it.
		dataObj.put("category", modelType.toString().toLowerCase());
		return clientConnector.generatePAIFormatData(tokenObj, dataObj);
	}
}
