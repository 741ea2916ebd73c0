/*
 * Writes an account's AI integration data: one integration row holding the portal id and feature
 * mask, plus token rows keyed by account. Each method builds its own data object or query and
 * calls the persistence layer directly; the only shared state is the account id given at
 * construction. Exceptions from the persistence layer reach the caller unchanged.
 */
package com.zoho.creator.ai.meta;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

public class AIServiceMetaWriter {
	private Long accountId;

	public AIServiceMetaWriter(Long accountId) {
		this.accountId = accountId;
	}

	/**
	 * Inserts a new integration row rather than updating one; updateFeatureProperty changes the
	 * stored mask later.
	 */
	public void savePortal(Long portalId, Long featureProperty) throws Exception {
		DataObject dataObject = new WritableDataObject();
		Row platformIntegerationRow = new Row("PlatformAI_Integration");
		platformIntegerationRow.set("ZC_ACCOUNT_ID", this.accountId);
		platformIntegerationRow.set("PLATFORM_AI_PORTAL_ID", portalId);
		platformIntegerationRow.set("FEATURE_PROPERTY", featureProperty);
		dataObject.addRow(platformIntegerationRow);
		AppCreatorUtil.getPersistence().add(dataObject);
	}

	/**
	 * Inserts one token row for this account with SEQUENCE_NUMBER fixed at 1.
	 */
	public void saveToken(Long portalId, Long tokenId) throws Exception {
		DataObject dataObject = new WritableDataObject();
		Row platformTokenRow = new Row("PlatformAI_Token");
		platformTokenRow.set("ZC_ACCOUNT_ID", this.accountId);
		platformTokenRow.set("TOKEN_REFERENCE_ID", tokenId);
		platformTokenRow.set("SEQUENCE_NUMBER", 1);
		dataObject.addRow(platformTokenRow);
		AppCreatorUtil.getPersistence().add(dataObject);
	}
	
	/**
	 * Rows are matched on the token reference id alone; accountId plays no part in the delete.
	 */
	public void deleteToken(Long tokenId) throws Exception {
		Criteria tokenDeleteCriteria = ZCCriteria.get(new Column("PlatformAI_Token","TOKEN_REFERENCE_ID"),tokenId,0);
		AppCreatorUtil.getPersistence().delete(tokenDeleteCriteria);
	}
	/**
	 * Overwrites FEATURE_PROPERTY on this account's integration rows with the whole new value, so
	 * callers pass the full combined mask, not a single feature bit.
	 */
	public void updateFeatureProperty(Long featureProperty) throws Exception {
		UpdateQuery query = new UpdateQueryImpl("PlatformAI_Integration");
		query.setCriteria(ZCCriteria.get(new Column("PlatformAI_Integration","ZC_ACCOUNT_ID"),this.accountId,0));
		query.setUpdateColumn("FEATURE_PROPERTY",featureProperty);
		ZohoCreatorUtil.getPersistence().update(query);
	}

}
