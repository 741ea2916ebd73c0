/*
 * Static helpers that tie the account's AI service settings to the remote AI portal and its
 * API-key tokens. The account id comes from the ZC_Account table, and AIServiceMeta is built from
 * it to read the stored portal, active service, token and feature values. AIServiceMetaWriter
 * saves local changes, and AIServiceConnectorImpl makes the remote token calls. When a key is
 * first added without a portal, the code creates the portal, saves and activates the service, and
 * only then creates the token against that portal.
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
import com.zoho.creator.iengine.constants.aiservice.AIService;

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

	/**
	 * JSON key for the key value in token request bodies.
	 */
	public static final String API_KEY = "api_key";

	/**
	 * JSON key for the token id in the token update body.
	 */
	public static final String TOKEN_ID = "token_id";

	public static Long getServiceOrgId(Long zuid) throws Exception {
		return SpaceUtil.getSpaceIdForAdminZuid(zuid);
	}

	public static Long getSuperAdminZuid() {
		return AuthUtil.getSuperAdminZuid();
	}

	/**
	 * The portal id has to be set on the meta before createToken, because the connector is built
	 * from that meta. The new token is stored locally under the portal and the meta's active
	 * service id, and the token id is returned.
	 */
	public static Long createPortalAndAddApiKey(AIService aiService, String apiKey) throws Exception {

		Long accountId = getAccountId();
		AIServiceMeta aiServiceMeta = new AIServiceMeta(accountId);

		Long portalId = aiServiceMeta.getPortalId();
		AIServiceMetaWriter aiServiceMetaWriter = new AIServiceMetaWriter(accountId);

		if (portalId == null) {
			portalId = createPortalAndSaveService(aiService);
		}
		aiServiceMeta.setPortalId(portalId);
		Long tokenId = createToken(aiServiceMeta, apiKey);
		aiServiceMetaWriter.saveToken(portalId, tokenId, aiServiceMeta.getActiveAIServiceId());

		return tokenId;
	}

	private static Long createPortal() throws Exception {
		PlatformAIOrgConnector platformAIOrgConnector = new PlatformAIOrgConnector();
		return platformAIOrgConnector.createOrganisation();
	}

	private static Long createToken(AIServiceMeta aiServiceMeta, String apiKey) throws Exception {
		AIServiceConnector aiServiceConnector = new AIServiceConnectorImpl(aiServiceMeta);
		JSONObject data = new JSONObject();
		data.put(API_KEY, apiKey);
		return aiServiceConnector.addAPIKeyToken(data.toString());
	}

	/**
	 * The service is saved and activated only when portal creation returned an id. The returned id
	 * may be null.
	 */
	public static Long createPortalAndSaveService(AIService aiService) throws Exception {
		AIServiceMetaWriter aiServiceMetaWriter = new AIServiceMetaWriter(getAccountId());

		Long portalId = createPortal();
		aiServiceMetaWriter.savePortal(portalId);

		if (portalId != null) {
			saveAndActivateService(aiService);
		}
		return portalId;
	}

	/**
	 * Uses the existing service row if there is one. Otherwise it saves a new row with that
	 * service's default feature value. Either way the service then becomes the active one.
	 */
	public static void saveAndActivateService(AIService aiService) throws Exception {
		AIServiceMetaWriter aiServiceMetaWriter = new AIServiceMetaWriter(getAccountId());
		Long aiServiceId = aiServiceMetaWriter.getAIServiceId(aiService.getServiceId());

		if (aiServiceId == null) {
			aiServiceId = aiServiceMetaWriter.saveService(aiService.getServiceId(),
					AIServiceAccountProperty.Service_Default_Feature_Value.getInstance(aiService.getServiceId()).getFeatureValue());
		}
		aiServiceMetaWriter.createOrUpdateActiveAIService(aiServiceId);
	}

	/**
	 * Sends {"token_id": tokenId, "api_key": apiKey} to the remote update call. No local record is
	 * changed.
	 */
	public static void updateToken(Long accountId, Long tokenId, String apiKey) throws Exception {

		AIServiceMeta aiServiceMeta = new AIServiceMeta(accountId);
		AIServiceConnector aiServiceConnector = new AIServiceConnectorImpl(aiServiceMeta);

		JSONObject data = new JSONObject();
		data.put(TOKEN_ID, tokenId);
		data.put(API_KEY, apiKey);

		aiServiceConnector.updateAPIKeyToken(data.toString());
	}

	/**
	 * Local token rows are removed only after the remote delete reports success. If the active
	 * service is OpenAI, all rows for that service's tokens are also removed. Returns false and
	 * changes nothing locally when the remote delete fails.
	 */
	public static boolean deleteToken(Long accountId, Long tokenId) throws Exception {

		AIServiceMeta aiServiceMeta = new AIServiceMeta(accountId);
		AIServiceConnector aiServiceConnector = new AIServiceConnectorImpl(aiServiceMeta);

		if (aiServiceConnector.deleteAPIKeyToken()) {
			AIServiceMetaWriter aiServiceMetaWriter = new AIServiceMetaWriter(accountId);
			aiServiceMetaWriter.deleteToken(tokenId);
			if (aiServiceMeta.getActiveAIService().equals(AIService.OPENAI)) {
				aiServiceMetaWriter.deleteTokenByService(AIService.OPENAI.getServiceId());
			}
			return true;
		}
		return false;
	}

	/**
	 * Reads only the first row's first column. The dataset is closed by try-with-resources even
	 * when reading fails.
	 */
	public static Long getAccountId() throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			zcDataSet.next();
			return (Long) zcDataSet.getValue(1);
		}
	}

	/**
	 * Holds just the meta's single token id, which may be null.
	 */
	public static Set<Long> getAITokens(AIServiceMeta aiServiceMeta) {
		Set<Long> tokens = new HashSet<>();
		tokens.add(aiServiceMeta.getTokenId());
		return tokens;
	}

	/**
	 * Fetches every remote API-key token and keeps only the one whose id matches the token stored
	 * for this account.
	 */
	public static List<ApiKeyTokenBean> fetchAITokenBeans(AIServiceMeta aiServiceMeta) throws Exception {
		Set<Long> tokens = getAITokens(aiServiceMeta);
		AIServiceConnector aiServiceConnector = new AIServiceConnectorImpl(aiServiceMeta);
		return aiServiceConnector.getAPIKeyTokens().stream().filter(apiKeyToken -> tokens.contains(apiKeyToken.getTokenId())).collect(Collectors.toList());
	}

	public static void updateAIFeatureProperty(Long accountId, AIService aiService, Long featurePropertyValue) throws Exception {
		AIServiceMetaWriter aiServiceMetaWriter = new AIServiceMetaWriter(accountId);
		aiServiceMetaWriter.updateFeatureProperty(featurePropertyValue, aiService.getServiceId());
	}

	/**
	 * Always throws after logging, so a call never returns normally.
	 */
	public static void throwAIException(String message) throws AIException {
		LOGGER.log(Level.SEVERE, "AI_SERVICE_ERROR:{0}", message);
		throw new AIException(message);
	}

	/**
	 * With an active service the result looks like {"activeAIService": id, "hasToken": true/false,
	 * "features": {...}, "mode": 1}. Without one it is just {"activeAIService": 0}.
	 */
	public static JSONObject getAIServiceConfigurations() throws Exception {
		JSONObject configurations = new JSONObject();
		AIServiceMeta aiServiceMeta = new AIServiceMeta(getAccountId());
		if (aiServiceMeta.getActiveAIService() != null) {
			configurations.put("activeAIService", aiServiceMeta.getActiveAIService().getServiceId());
			configurations.put("hasToken", (aiServiceMeta.getTokenId() != null) ? Boolean.TRUE : Boolean.FALSE);
			configurations.put("features", getFeatureProperties(aiServiceMeta.getFeatureProperty()));
			configurations.put("mode", 1);
		} else {
			configurations.put("activeAIService", 0);
		}
		return configurations;
	}

	/**
	 * Gives one boolean per id in AIServiceAccountProperty.featuresList, keyed by the id's string
	 * form. featureValue must not be null, because intValue is called on it.
	 */
	public static JSONObject getFeatureProperties(Integer featureValue) {
		JSONObject features = new JSONObject();
		AIServiceAccountProperty featureProperty = new AIServiceAccountProperty(featureValue.intValue());
		AIServiceAccountProperty.featuresList.forEach(featureId -> features.put(featureId.toString(), featureProperty.isFeatureEnabled(featureId)));
		return features;
	}
}
