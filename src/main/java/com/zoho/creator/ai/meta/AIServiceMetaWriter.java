/*
 * Records an account's AI integration setup in persistence tables: the portal link, each
 * integrated AI service, which service is active, tokens bound to a service, and the feature
 * property values. Every write and lookup is scoped to the account id given at construction.
 * getAIServiceId maps a service code to the account's stored service id, and saveToken,
 * deleteTokenByService and updateFeatureProperty rely on it. So a service must be stored through
 * saveService before tokens or feature updates can attach to it by code; until then those calls
 * throw or skip.
 */
package com.zoho.creator.ai.meta;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.aiservice.AIService;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AIServiceMetaWriter {

	private static Logger logger = Logger.getLogger(AIServiceMetaWriter.class.getName());

	/**
	 * Account every inserted row is stamped with and every query is filtered by; it is not checked
	 * for null here.
	 */
	private Long accountId;

	public AIServiceMetaWriter(Long accountId) {
		this.accountId = accountId;
	}
	
	/**
	 * Both rows go into one DataObject and are written by a single add call. The integration row
	 * is seeded with the OpenAI default feature value. Existing rows for the account are not
	 * checked first.
	 */
	public void savePortal(Long portalId) throws Exception {
		DataObject dataObject = new WritableDataObject();
		Row platformIntegerationRow = new Row("PlatformAI_Integration");
		platformIntegerationRow.set("ZC_ACCOUNT_ID", this.accountId);
		platformIntegerationRow.set("PLATFORM_AI_PORTAL_ID", portalId);
		platformIntegerationRow.set("FEATURE_PROPERTY", AIServiceAccountProperty.Service_Default_Feature_Value.OPENAI.getFeatureValue());
		dataObject.addRow(platformIntegerationRow);
		Row platformAIPortalRow = new Row("PlatformAI_Portal");
		platformAIPortalRow.set("ZC_ACCOUNT_ID", this.accountId);
		platformAIPortalRow.set("PLATFORM_AI_PORTAL_ID", portalId);
		dataObject.addRow(platformAIPortalRow);
		AppCreatorUtil.getPersistence().add(dataObject);
	}
	
	/**
	 * AI_SERVICE_ID is never set here; it is read back from the same row object after add, so the
	 * returned value is whatever the persistence layer filled into that row on insert.
	 */
	public Long saveService(Integer service, Integer featureProperty) throws Exception {
		DataObject dataObject = new WritableDataObject();
		Row platformIntegratedAIServiceRow = new Row("PlatformAI_Integrated_AI_Service");
		platformIntegratedAIServiceRow.set("ZC_ACCOUNT_ID", this.accountId);
		platformIntegratedAIServiceRow.set("AI_SERVICE", service);
		platformIntegratedAIServiceRow.set("FEATURE_PROPERTY", featureProperty);
		dataObject.addRow(platformIntegratedAIServiceRow);
		AppCreatorUtil.getPersistence().add(dataObject);
		return (Long) platformIntegratedAIServiceRow.getLong("AI_SERVICE_ID");
	}

	/**
	 * Keeps one active-service row per account: an update if a row for the account exists,
	 * otherwise an insert. A null id makes the call do nothing.
	 */
	public void createOrUpdateActiveAIService(Long aiServiceId) throws Exception {
		if (aiServiceId != null) {
			SelectQuery platformAISelectQuery = new SelectQueryImpl(new Table("PlatformAI_Active_AI_Service"));
			// Only the account column is selected, because the query just tests whether a row
			// exists.
			platformAISelectQuery.addSelectColumn(new Column("PlatformAI_Active_AI_Service", "ZC_ACCOUNT_ID"));
			platformAISelectQuery.setCriteria(
					ZCCriteria.get(new Column("PlatformAI_Active_AI_Service", "ZC_ACCOUNT_ID"), this.accountId, 0));
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(platformAISelectQuery)) {
				if (zcDataSet.next()) {
					UpdateQuery query = new UpdateQueryImpl("PlatformAI_Active_AI_Service");
					query.setCriteria(ZCCriteria.get(new Column("PlatformAI_Active_AI_Service", "ZC_ACCOUNT_ID"), this.accountId, 0));
					query.setUpdateColumn("AI_SERVICE_ID", (Long) aiServiceId);
					ZohoCreatorUtil.getPersistence().update(query);
				} else {
					DataObject dataObject = new WritableDataObject();
					Row platformAIActiveAIService = new Row("PlatformAI_Active_AI_Service");
					platformAIActiveAIService.set("ZC_ACCOUNT_ID", this.accountId);
					platformAIActiveAIService.set("AI_SERVICE_ID", aiServiceId);
					dataObject.addRow(platformAIActiveAIService);
					AppCreatorUtil.getPersistence().add(dataObject);
				}
			} catch (ZCLSQLException e) {
				logger.log(Level.SEVERE, "Error while fetching platform integration details for account {0}", new Object[] { accountId, e });
				throw e;
			}
		}
	}

	/**
	 * The account token row and the service-token link row are added together in one add call,
	 * each with sequence number 1.
	 */
	public void saveToken(Long portalId, Long tokenId, Long aiServiceId) throws Exception {
		DataObject dataObject = new WritableDataObject();
		Row platformTokenRow = new Row("PlatformAI_Token");
		platformTokenRow.set("ZC_ACCOUNT_ID", accountId);
		platformTokenRow.set("TOKEN_REFERENCE_ID", tokenId);
		platformTokenRow.set("SEQUENCE_NUMBER", 1);
		dataObject.addRow(platformTokenRow);
		
		// With no service id given, the account's OpenAI service is used. If that is not
		// integrated either, the exception is thrown before anything is persisted.
		if (aiServiceId == null) {
			aiServiceId = getAIServiceId(AIService.OPENAI.getServiceId());
			if (aiServiceId == null) {
				throw new Exception("AI_ASSISTED_DEVELOPMENT :: AI Service is not Integrated.");
			}
		}
		
		Row platformServiceTokenRow = new Row("PlatformAI_Integrated_AI_Service_Tokens");
		platformServiceTokenRow.set("AI_SERVICE_ID", aiServiceId);
		platformServiceTokenRow.set("SEQUENCE_NUMBER", 1);
		platformServiceTokenRow.set("TOKEN_REFERENCE_ID", tokenId);
		
		dataObject.addRow(platformServiceTokenRow);
		AppCreatorUtil.getPersistence().add(dataObject);
	}
	
	/**
	 * The criteria match the token reference alone, not the account.
	 */
	public void deleteToken(Long tokenId) throws Exception {
		Criteria tokenDeleteCriteria = ZCCriteria.get(new Column("PlatformAI_Token", "TOKEN_REFERENCE_ID"), tokenId, 0); 
		AppCreatorUtil.getPersistence().delete(tokenDeleteCriteria);
	}

	/**
	 * Removes every token link of the account's service with this code. If the service has no
	 * stored id, nothing is deleted.
	 */
	public void deleteTokenByService(Integer aiService) throws Exception {
		Long aiServiceId = this.getAIServiceId(aiService);
		if (aiServiceId != null) {
			Criteria tokenDeleteCriteria = ZCCriteria.get(new Column("PlatformAI_Integrated_AI_Service_Tokens", "AI_SERVICE_ID"), aiServiceId, 0); 
			AppCreatorUtil.getPersistence().delete(tokenDeleteCriteria);
		}
	}
	
	/**
	 * For OpenAI the value is also written to the account's PlatformAI_Integration row, the one
	 * savePortal seeds. Example: OpenAI with no integrated-service row updates only that
	 * integration row, because getAIServiceId returns null and the second update is skipped.
	 */
	public void updateFeatureProperty(Long featureProperty, Integer aiService) throws Exception {
		if (AIService.OPENAI.getServiceId().equals(aiService)) {
			UpdateQuery oldQuery = new UpdateQueryImpl("PlatformAI_Integration");
			oldQuery.setCriteria(ZCCriteria.get(new Column("PlatformAI_Integration", "ZC_ACCOUNT_ID"), accountId, 0));
			oldQuery.setUpdateColumn("FEATURE_PROPERTY", featureProperty); 
			ZohoCreatorUtil.getPersistence().update(oldQuery);
		}
		
		Long aiServiceId = this.getAIServiceId(aiService);
		if (aiServiceId != null) {
			UpdateQuery query = new UpdateQueryImpl("PlatformAI_Integrated_AI_Service");
			query.setCriteria(ZCCriteria.get(new Column("PlatformAI_Integrated_AI_Service", "AI_SERVICE_ID"), aiServiceId, 0));
			query.setUpdateColumn("FEATURE_PROPERTY", featureProperty); 
			ZohoCreatorUtil.getPersistence().update(query);
		}
	}

	/**
	 * Filters by both service code and account, and returns the AI_SERVICE_ID of the first
	 * matching row, or null when none matches.
	 */
	public Long getAIServiceId(Integer aiService) throws ZCLSQLException {
		SelectQuery selectQuery =
				new SelectQueryImpl(new Table("PlatformAI_Integrated_AI_Service"));
		selectQuery.addSelectColumn(new Column("PlatformAI_Integrated_AI_Service", "AI_SERVICE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("PlatformAI_Integrated_AI_Service", "AI_SERVICE"), aiService, 0)
				.and(ZCCriteria.get(new Column("PlatformAI_Integrated_AI_Service", "ZC_ACCOUNT_ID"), this.accountId, 0))); 
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				return (Long) zcDataSet.getValue("AI_SERVICE_ID");
			}
		} catch (ZCLSQLException e) {
			logger.log(Level.SEVERE, "Error while fetching AI_SERVICE_ID for account {0}", new Object[] { accountId, e });
			throw e;
		}
		return null;
	}

}
