/*
 * Supplies an OAuth access token and the account's owner name and service URL, keeping them as one
 * line of JSON in a credentials file. The static initializer runs loadBasicDetails; if no file
 * exists, this prompts on the console for setup and requests the first token. If it fails, the
 * error is logged and both fields stay null. getAccessToken reuses the stored token until its
 * computed expiry minute and otherwise asks generateAndStoreAccessToken for a new one through the
 * refresh token. That method posts a multipart form to the token URL, merges the earlier
 * credentials into the response and rewrites the file. logout deletes the file so that the next
 * setup starts over.
 */
package com.zoho.creator.client.common;

import com.zoho.creator.client.tool.util.ToolUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class OAuth2Util {
	/**
	 * Shared by file reads and console prompts; each use assigns a new Scanner.
	 */
	private static Scanner scanner;
	private static String ownerName;
	private static String serviceUrl;
	private static Logger logger = Logger.getLogger(OAuth2Util.class.getName());
	
	static {
		// Exceptions cannot leave a static initializer, so they are logged here instead.
		try {
			loadBasicDetails();
		}catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage());
		}
	}
	
	public static Map<String,String> getAuthorizationMap() throws Exception {
		Map<String,String> authorizationMap = new HashMap<String,String>();
		// Each call may hit the network when the stored token has expired.
		authorizationMap.put("Authorization","Zoho-oauthtoken "+getAccessToken());
		return authorizationMap;
	}
	
	public static String getAccessToken() throws Exception {
		File accessTokenFileObj = new File(ZohoConstants.CLIENT_CREDENTIALS_FILE_PATH);
		if(accessTokenFileObj.exists()) {
				scanner = new Scanner(accessTokenFileObj);
				String jsonFileContent = scanner.nextLine();
				scanner.close();
				JSONObject fileContentJSON = new JSONObject(jsonFileContent);
				// Example: created at 1,000,000,000,000 ms gives 16,666,666 minutes after
				// truncation; expires_in 3600 s adds 60, so the token is reused while the current
				// minute is below 16,666,726.
				Long createdTimeMinutes = fileContentJSON.getLong(ZohoConstants.CREATED_TIME_MILLI_SECONDS)/1000/60;
				int expiresInMinutes = fileContentJSON.getInt(ZohoConstants.EXPIRES_IN)/60;
				Long expiryTimeMinutes = createdTimeMinutes+expiresInMinutes;
				Long currentTimeMinutes = System.currentTimeMillis()/1000/60;
				if(expiryTimeMinutes>currentTimeMinutes) {
					return fileContentJSON.getString(ZohoConstants.ACCESS_TOKEN);
				}else {
					// Passing the stored JSON makes the object non-empty, which selects the
					// refresh-token grant.
					return generateAndStoreAccessToken(fileContentJSON).getString(ZohoConstants.ACCESS_TOKEN);
				}
		}else {
			// An empty object selects the interactive authorization-code path.
			return generateAndStoreAccessToken(new JSONObject()).getString(ZohoConstants.ACCESS_TOKEN);
		}
	}

	public static String getServiceUrl() {
		return serviceUrl;
	}

	public static String getOwnerName() {
		return ownerName;
	}
	
	public static void loadBasicDetails() throws Exception {
		JSONObject clientContentJson;
		File clientDetails = new File(ZohoConstants.CLIENT_CREDENTIALS_FILE_PATH);
		// Only the first line is read, matching the single-line JSON the file is written as.
		if (clientDetails.exists()) {
			scanner = new Scanner(clientDetails);
			clientContentJson = new JSONObject(scanner.nextLine());
			scanner.close();
		}else {
			clientContentJson = generateAndStoreAccessToken(new JSONObject());
		}
		// getString throws if the key is absent, which the static initializer logs.
		ownerName = clientContentJson.getString(ZohoConstants.OWNER_NAME);
		serviceUrl = clientContentJson.getString(ZohoConstants.CREATOR_URL_NAME);
	}
	
	/**
	 * Only the file is removed; ownerName and serviceUrl remain cached in memory.
	 */
	public static void logout() {
		new File(ZohoConstants.CLIENT_CREDENTIALS_FILE_PATH).delete();
		ToolUtil.newLine();
		ToolUtil.showMessageWithNewLine("Client Details cleared successfully!!");
		ToolUtil.newLine();
	}
	
	private static JSONObject generateAndStoreAccessToken(JSONObject clientCredentials) throws Exception {
		// The first two parts depend on the grant type; the last two are always the client ID and
		// secret.
		Part[] paramsPart = new Part[4];
		// A non-empty object is taken to be stored credentials that include a refresh token.
		if (clientCredentials.length() > 0) {
			paramsPart[0] = new StringPart(ZohoConstants.GRANT_TYPE, ZohoConstants.REFRESH_TOKEN);
			paramsPart[1] = new StringPart(ZohoConstants.REFRESH_TOKEN, clientCredentials.getString(ZohoConstants.REFRESH_TOKEN));
		}else {
			// The configuration directory must exist before the credentials file is written below.
			FileOperations.createConfDirectory();
			scanner = new Scanner(System.in);
			ToolUtil.requireInput("\n1. .com\n2. .eu\n3. .com.cn\n4. .in\n5. .com.au"
									      + "\n\nChoose your DC : ");
			// nextInt throws on non-numeric input; the chosen number is passed on as a string key.
			String dcKey = Integer.toString(scanner.nextInt());
			clientCredentials.put(ZohoConstants.IAM_URL_NAME, ZohoConstants.getIAMUrl(dcKey)+ZohoConstants.TOKEN_GENERATION_PATH);
			clientCredentials.put(ZohoConstants.CREATOR_URL_NAME, ZohoConstants.getCreatorUrl(dcKey));
			ToolUtil.requireInput("Enter Owner Name : ");
			clientCredentials.put(ZohoConstants.OWNER_NAME, scanner.next());
			ToolUtil.requireInput("Enter Client ID : ");
			clientCredentials.put(ZohoConstants.CLIENT_ID, scanner.next());
			ToolUtil.requireInput("Enter Client Secret : ");
			clientCredentials.put(ZohoConstants.CLIENT_SECRET, scanner.next());
			ToolUtil.requireInput("Enter Authorization Code : ");
			paramsPart[0] = new StringPart(ZohoConstants.CODE, scanner.next());
			paramsPart[1] = new StringPart(ZohoConstants.GRANT_TYPE, ZohoConstants.AUTHORIZATION_CODE);
		}
		paramsPart[2] = new StringPart(ZohoConstants.CLIENT_ID,clientCredentials.getString(ZohoConstants.CLIENT_ID));
		paramsPart[3] = new StringPart(ZohoConstants.CLIENT_SECRET,clientCredentials.getString(ZohoConstants.CLIENT_SECRET));
		String requestUrl = clientCredentials.getString(ZohoConstants.IAM_URL_NAME);
		HttpClient httpClient = new HttpClient();
	    PostMethod postMethod = new PostMethod(requestUrl);
	    postMethod.setRequestEntity ( new MultipartRequestEntity ( paramsPart , postMethod.getParams()));
	    httpClient.executeMethod ( postMethod );
	    InputStream is = postMethod.getResponseBodyAsStream ();
	    String responseString = IOUtils.toString(is, "UTF-8");
	    // Releases pooled connections once the body has been read.
	    httpClient.getHttpConnectionManager().closeIdleConnections(0);
	    JSONObject responseJSON = new JSONObject(responseString);
	    // The local time of receipt becomes the base that getAccessToken measures expiry from.
	    responseJSON.put(ZohoConstants.CREATED_TIME_MILLI_SECONDS, System.currentTimeMillis());
	    if(responseJSON.has(ZohoConstants.ACCESS_TOKEN)) {
		    // Keys missing from the response, such as the client ID, secret and URLs, are copied
		    // over and the response's values win, so the rewritten file stays complete for the
		    // next refresh.
		    Iterator jsonKeys = clientCredentials.keys();
		    while(jsonKeys.hasNext()) {
		    	String jsonKey = (String) jsonKeys.next();
		    	if(!responseJSON.has(jsonKey)) {
		    		responseJSON.put(jsonKey, clientCredentials.getString(jsonKey));
		    	}
		    }
		    FileWriter accessTokenFileWriter = new FileWriter(ZohoConstants.CLIENT_CREDENTIALS_FILE_PATH);
		    accessTokenFileWriter.write(responseJSON.toString());
		    accessTokenFileWriter.close();
		    return responseJSON;
	    }else {
	    	// A response without an access token leaves the existing file unchanged.
	    	throw new Exception("Something went wrong. Try again.");
	    }
	}
}
