/*
 * Loads, for one account, the portal id, the active AI service, its feature property and a token
 * reference in a single joined query run by the constructor. The getters then return those cached
 * values, and nothing is reloaded later. A null account id skips the query and leaves every loaded
 * field null, which InternalAIServiceMeta relies on when it sets the service itself.
 */
package com.zoho.creator.ai.meta;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.iengine.constants.aiservice.AIService;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AIServiceMeta {
	private static Logger logger = Logger.getLogger(AIServiceMeta.class.getName());
	
	private Long accountId;
	private Long portalId;
	private Long tokenId;
	/**
	 * Stays false unless a subclass calls setInternalAPI.
	 */
	private boolean isInternalAPI;
	private Integer featureProperty;
	private AIService activeAIService;
	private Long activeAIServiceId;
	
	public static Logger getLogger() {
		return logger;
	}

	public AIService getActiveAIService() {
		return activeAIService;
	}

	public void settAIService(AIService aiService) {
		this.activeAIService = aiService;
	}

	public static AIServiceMeta getInstance(Long accountId) throws ZCLSQLException {
		return new AIServiceMeta(accountId);
	}

	/**
	 * Throws ZCLSQLException when the lookup fails; a missing row does not throw.
	 */
	public AIServiceMeta(Long accountId) throws ZCLSQLException {
		if (accountId != null) {
			this.accountId = accountId;
			queryAndFillMeta();
		}
	}
	
	/**
	 * Joins the portal to the account's integrated services, then to the active-service row by
	 * AI_SERVICE_ID, and, with a different join type, to the service's token rows, all restricted
	 * by the portal's ZC_ACCOUNT_ID.
	 */
	private void queryAndFillMeta() throws ZCLSQLException {
		SelectQuery selectQuery =
				new SelectQueryImpl(new Table("PlatformAI_Portal"));
		selectQuery.addJoin(new Join("PlatformAI_Portal", "PlatformAI_Integrated_AI_Service", new String[] { "ZC_ACCOUNT_ID" }, new String[] { "ZC_ACCOUNT_ID" }, 2)); 
		selectQuery.addJoin(new Join("PlatformAI_Integrated_AI_Service", "PlatformAI_Active_AI_Service", new String[] { "AI_SERVICE_ID" }, new String[] { "AI_SERVICE_ID" }, 2)); 
		selectQuery.addJoin(new Join("PlatformAI_Integrated_AI_Service", "PlatformAI_Integrated_AI_Service_Tokens", new String[] { "AI_SERVICE_ID" }, new String[] { "AI_SERVICE_ID" }, 1));
		selectQuery.addSelectColumn(new Column("PlatformAI_Portal", "PLATFORM_AI_PORTAL_ID"));
		selectQuery.addSelectColumn(new Column("PlatformAI_Active_AI_Service", "AI_SERVICE_ID"));
		selectQuery.addSelectColumn(new Column("PlatformAI_Integrated_AI_Service", "AI_SERVICE"));
		selectQuery.addSelectColumn(new Column("PlatformAI_Integrated_AI_Service", "FEATURE_PROPERTY"));
		selectQuery.addSelectColumn(new Column("PlatformAI_Integrated_AI_Service_Tokens", "TOKEN_REFERENCE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("PlatformAI_Portal", "ZC_ACCOUNT_ID"), accountId, 0)); 
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// Only the first row is read. If the join yields several rows, for example one per
			// token, the rest are ignored, and with no row every field stays null.
			if (zcDataSet.next()) {
				this.portalId = (Long) zcDataSet.getValue("PLATFORM_AI_PORTAL_ID");
				this.activeAIServiceId = (Long) zcDataSet.getValue("AI_SERVICE_ID");
				this.tokenId = (Long) zcDataSet.getValue("TOKEN_REFERENCE_ID");
				// AI_SERVICE is stored as an integer code and turned into an AIService through its
				// getInstance.
				this.activeAIService = AIService.getInstance((Integer) zcDataSet.getValue("AI_SERVICE"));
				this.featureProperty = (Integer) zcDataSet.getValue("FEATURE_PROPERTY");
			}
		} catch (ZCLSQLException e) {
			logger.log(Level.SEVERE, "Error while fetching platform integration details for account {0}", new Object[] { accountId, e });
			throw e;
		}
	}

	public Long getAccountId() {
		return accountId;
	}

	public Long getPortalId() {
		return portalId;
	}

	public void setPortalId(Long portalId) {
		this.portalId = portalId;
	}
	
	public Long getTokenId() {
		return tokenId;
	}

	public Integer getFeatureProperty() {
		return featureProperty;
	}

	public Boolean IsInternalAPI() {
		return this.isInternalAPI;
	}

	protected void setInternalAPI(boolean isInternalAPI) {
		this.isInternalAPI = isInternalAPI;
	}

	public Long getActiveAIServiceId() {
		return activeAIServiceId;
	}

	public void setActiveAIServiceId(Long activeAIServiceId) {
		this.activeAIServiceId = activeAIServiceId;
	}

}
