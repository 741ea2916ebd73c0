/*
 * Manages an account's link to the AI service. It finds the account id in ZC_Account and loads the
 * account's stored portal and token through AIServiceMeta. It calls the service through connectors
 * to create portals and to add, update, delete or list API key tokens, then records the results
 * with AIServiceMetaWriter. Portal and token ids flow from the service into stored metadata, and
 * later calls read them back by account id. getAIServiceConfigurations turns the stored token and
 * feature property value into a JSON summary.
 */
package com.zoho.creator.ai;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.ai.bean.ApiKeyTokenBean;
import com.zoho.creator.ai.connection.AIServiceConnector;
import com.zoho.creator.ai.connection.AIServiceConnectorImpl;
import com.zoho.creator.ai.connection.PlatformAIOrgConnector;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.ai.meta.AIServiceMetaWriter;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class AIConnectionUtil {

	private static final Logger LOGGER = Logger.getLogger(AIConnectionUtil.class.getName());

	public static final String ZOHO_CREATOR = "ZohoCreator";
	public static final String API_KEY = "api_key";
	public static final String TOKEN_ID = "token_id";

	/**
	 * To get service orgId using super admin zuid
	 * 
	 * @param superAdminZuid
	 * @return
	 * @throws Exception
	 */
	public static Long getServiceOrgId(Long superAdminZuid) throws Exception {
		return SpaceUtil.getSpaceIdForAdminZuid(superAdminZuid);
	}

	/**
	 * To fetch super admin ID/User ID
	 * @return
	 */
	public static Long getSuperAdminZuid() {
		return AuthUtil.getSuperAdminZuid();
	}
	
	/**
	 * To create portal and add token to an application
	 * @param apiKey
	 * @throws Exception
	 */
	public static Long createPortalAndAddApiKey(String apiKey) throws Exception {

		Long accountId = getAccountId();
		AIServiceMeta aiServiceMeta = new AIServiceMeta(accountId);
		Long portalId = aiServiceMeta.getPortalId();
		AIServiceMetaWriter aiServiceMetaWriter = new AIServiceMetaWriter(accountId);

		// A portal is created and saved only when none is stored yet, so repeated calls reuse one
		// portal. It has to exist before the token, because the token is created under its id.
		if (portalId == null) {
			portalId = createPortal();
			aiServiceMetaWriter.savePortal(portalId, AIServiceAccountProperty.DEFAULT_FEATURE_PROPERTY_VALUE);
		}
		// Every call adds a new token at the service, even when one is already stored; the id
		// returned is the one saved for the portal.
		Long tokenId = createToken(portalId, apiKey);
		aiServiceMetaWriter.saveToken(portalId, tokenId);
		return tokenId;

	}

	/**
	 * Creates an organisation (aka portal) in service.
	 * @return portal id
	 * @throws Exception
	 */
	public static Long createPortal() throws Exception {
		PlatformAIOrgConnector platformAIOrgConnector = new PlatformAIOrgConnector();
		return platformAIOrgConnector.createOrganisation();
	}

	/**
	 * Creates api key token in AI service for a portal.
	 * @param portalId OrgId
	 * @param API_KEY
	 * @return token id
	 * @throws Exception
	 */
	public static Long createToken(Long portalId, String API_KEY) throws Exception {
		// Adding a token needs no token id, so the connector gets null.
		AIServiceConnector aiServiceConnector = new AIServiceConnectorImpl(portalId, null);
		JSONObject data = new JSONObject();
		// The parameter named API_KEY shadows the class constant, so the key name is qualified
		// here. Without the qualifier the caller's key itself would become the JSON name.
		data.put(AIConnectionUtil.API_KEY, API_KEY);

		return aiServiceConnector.addAPIKeyToken(data.toString());
	}
	
	/**
	 * Updates a token in AI service for the portal of an account.
	 * @param accountId
	 * @param tokenId				
	 * @param API_KEY
	 * @throws Exception
	 */
	public static void updateToken(Long accountId, Long tokenId, String API_KEY) throws Exception {
		AIServiceMeta aiServiceMeta = new AIServiceMeta(accountId);
		// The connector gets no token id; the id travels in the JSON body under token_id, together
		// with the new key.
		AIServiceConnector aiServiceConnector = new AIServiceConnectorImpl(aiServiceMeta.getPortalId(), null);
		JSONObject data=new JSONObject();
		data.put(AIConnectionUtil.TOKEN_ID, tokenId);
		data.put(AIConnectionUtil.API_KEY, API_KEY);
		
		aiServiceConnector.updateAPIKeyToken(data.toString());
	}

	public static boolean deleteToken(Long accountId, Long tokenId) throws Exception {
		AIServiceMeta aiServiceMeta = new AIServiceMeta(accountId);
		AIServiceConnector aiServiceConnector = new AIServiceConnectorImpl(aiServiceMeta.getPortalId(), tokenId);
		// The stored token record is removed only after the service reports success. When the
		// service returns false, the record is kept and false is returned.
		if (aiServiceConnector.deleteAPIKeyToken()) {
			AIServiceMetaWriter aiServiceMetaWriter = new AIServiceMetaWriter(accountId);
			aiServiceMetaWriter.deleteToken(tokenId);
			return true;
		}
		return false;
	}

	/**
	 * To fetch account id
	 * 
	 * @return
	 * @throws ZCLSQLException
	 */
	public static Long getAccountId() throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		
		// Only the first column of the first row is read, so the code relies on ZC_Account holding
		// a row. The data set is closed by try-with-resources.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			zcDataSet.next();
			Long accountId = (Long) zcDataSet.getValue(1);
			return accountId;
		}
		
	}

	public static Set<Long> getAITokens(AIServiceMeta aiServiceMeta) {
		Set<Long> tokens = new HashSet<Long>();
		// The set holds exactly one entry, the stored token id, which is null when no token is
		// stored.
		tokens.add(aiServiceMeta.getTokenId());
		return tokens;
	}

	/**
	 * Returns AI tokens which exist in AI service and are currently
	 * attached to application.
	 * 
	 * @param aiServiceMeta
	 * @return
	 * @throws Exception
	 */
	public static List<ApiKeyTokenBean> fetchAITokenBeans(AIServiceMeta aiServiceMeta) throws Exception {

		Set<Long> tokens = getAITokens(aiServiceMeta);
		AIServiceConnector aiServiceConnector = new AIServiceConnectorImpl(aiServiceMeta.getPortalId(), null);
		// The service's full token list is filtered to the ids in the stored set. For example,
		// service tokens 5 and 7 with stored id 7 give a list holding only token 7.
		List<ApiKeyTokenBean> activeTokenBeans = aiServiceConnector.getAPIKeyTokens().stream()
				.filter(apiKeyToken -> tokens.contains(apiKeyToken.getTokenId()))
				.collect(Collectors.toList());

		return activeTokenBeans;
	}
	
	public static void updateAIFeatureProperty(Long accountId, Long featurePropertyValue) throws Exception {
		AIServiceMetaWriter aiServiceMetaWriter=new AIServiceMetaWriter(accountId);
		aiServiceMetaWriter.updateFeatureProperty(featurePropertyValue);
	}
	
	public static void throwAIException(String exceptionMessage) throws AIException{
		// Logs at SEVERE before throwing, so this method never returns normally.
		LOGGER.log(Level.SEVERE, "AI_SERVICE_ERROR:{0}",exceptionMessage);
		throw new AIException(exceptionMessage);
	}

	public static JSONObject getAIServiceConfigurations() throws Exception{
		JSONObject configurations=new JSONObject();
		AIServiceMeta aiServiceMeta= new AIServiceMeta(getAccountId());
		
		// Without a stored token the result holds only hasToken false. With one, it also carries
		// the feature map and mode 1, for example {hasToken:true, features:{...}, mode:1}.
		if(aiServiceMeta.getTokenId()!=null) {
			configurations.put("hasToken",true);
			configurations.put("features", getFeatureProperties(aiServiceMeta.getFeatureProperty()));
			configurations.put("mode", 1);
		}else {
			configurations.put("hasToken",false);
		}
		return configurations;
	}
	
	public static JSONObject getFeatureProperties(Long featureValue) {
		JSONObject features=new JSONObject();
		
		AIServiceAccountProperty featureProperty = new AIServiceAccountProperty(featureValue);
		// Each id in featuresList becomes a key, in its toString form, mapped to whether that
		// feature is enabled in featureValue.
		AIServiceAccountProperty.featuresList.forEach(featureId->{
			features.put(featureId.toString(), featureProperty.isFeatureEnabled(featureId));
		});
		
		return features;
	}
}
