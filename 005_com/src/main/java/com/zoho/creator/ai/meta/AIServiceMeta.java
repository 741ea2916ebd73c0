/*
 * Loads one account's AI integration record when the object is built and exposes it through
 * getters. The constructor fixes the service to OPENAI and then runs a single query that joins the
 * integration and token tables on ZC_ACCOUNT_ID. The portal id, feature property and token
 * reference id come only from the first row. If no row matches, all three stay null. A SQL failure
 * is logged and rethrown, so construction fails instead of returning a partly filled object.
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
	private Long featureProperty;
	private AIService aiService;
	
	public AIServiceMeta(Long accountId) {
		this.accountId = accountId;
		// Nothing in this class changes the service after this point, whatever the query returns.
		this.aiService = AIService.OPENAI;
		queryAndFillMeta();
	}
	
	public static Logger getLogger() {
		return logger;
	}

	public AIService getAIService() {
		return aiService;
	}
	
	/**
	 * Builds a new instance on every call with no caching, so each call runs the database query
	 * again.
	 */
	public static AIServiceMeta getInstance(Long accountId) {
		return new AIServiceMeta(accountId);
	}

	private void queryAndFillMeta() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("PlatformAI_Integration"));
		selectQuery.addJoin(new Join("PlatformAI_Integration","PlatformAI_Token",new String[] {"ZC_ACCOUNT_ID"},new String[] {"ZC_ACCOUNT_ID"},1));
		selectQuery.addSelectColumn(new Column("PlatformAI_Integration","PLATFORM_AI_PORTAL_ID"));
		selectQuery.addSelectColumn(new Column("PlatformAI_Integration","FEATURE_PROPERTY"));
		selectQuery.addSelectColumn(new Column("PlatformAI_Token","TOKEN_REFERENCE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("PlatformAI_Integration","ZC_ACCOUNT_ID"), this.accountId,0));
		try {
			try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);){
				// If the join yields several rows, for example several tokens for one account,
				// only the first is read.
				if(zcDataSet.next()) {
					// The casts expect the values to come back as Long; any other type throws
					// ClassCastException.
					this.portalId = (Long)zcDataSet.getValue("PLATFORM_AI_PORTAL_ID");
					this.tokenId = (Long)zcDataSet.getValue("TOKEN_REFERENCE_ID");
					this.featureProperty = (Long)zcDataSet.getValue("FEATURE_PROPERTY");
				}
			}
			
		}catch (ZCLSQLException e) {
			logger.log(Level.SEVERE, "Error while fetching platform integration details for account {0}",new Object[] {this.accountId,e});
			// Wrapping the checked exception makes the constructor, and so getInstance, fail with
			// an unchecked exception.
			throw new IllegalStateException("Error while fetching platform integration details for account " + this.accountId, e);
		}
		
	}

	public Long getAccountId() {
		return accountId;
	}

	public Long getPortalId() {
		return portalId;
	}

	public Long getTokenId() {
		return tokenId;
	}

	public Long getFeatureProperty() {
		return featureProperty;
	}
	
	
	
}
