/*
 * Holds static write helpers for rows in Zia_Model, Zia_Model_Version and
 * Zia_Model_Active_Version. Each method builds one update, delete or insert keyed on a model or
 * version ID and runs it through ZohoCreatorUtil's persistence. Boolean results are true when the
 * affected row count is above zero. AccountModelManager.makeActiveVersion chooses between the two
 * package-private active-version helpers: it inserts when a model has no active version and
 * updates otherwise.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountModelPersistence {
	private static final Logger LOGGER = Logger.
			getLogger(AccountModelPersistence.class.getName());
	
	/**
	 * Stamps MODIFIED_DATETIME with the current millis and returns that same value; the change is
	 * logged at SEVERE level.
	 */
	public static Long updateModelUpdatedTime(Long ziaModelID) throws Exception {
		Long currentTime = System.currentTimeMillis();
		UpdateQuery query = new UpdateQueryImpl("Zia_Model");
    	query.setCriteria(ZCCriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
    	query.setUpdateColumn("MODIFIED_DATETIME", currentTime);
    	ZohoCreatorUtil.getPersistence().update(query);
		LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: ZIAMODEL updated time for model {0} is changed to {1} ::: ", new Object[] {
                 ziaModelID.toString(), currentTime.toString() });
		return currentTime;
	}
	
	/**
	 * Writes the display name and the link name together in one update; the caller supplies the
	 * link name as is, and true means at least one row changed.
	 */
	public static Boolean renameModelName(Long ziaModelID, String modelName, String modelLinkName) throws Exception {
		Boolean result = Boolean.FALSE;
		UpdateQuery query = new UpdateQueryImpl("Zia_Model");
    	query.setCriteria(ZCCriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
    	query.setUpdateColumn("DISPLAY_NAME", modelName);
    	query.setUpdateColumn("LINK_NAME", modelLinkName);
    	result =  ZohoCreatorUtil.getPersistence().update(query) > 0 ;
    	LOGGER.log(Level.INFO, "[ML-STATUS] ::: ZIAMODEL {0} name {1} changed successfully", new Object[] { ziaModelID.toString(), modelName });
    	return result;
	}
	
	/**
	 * Sets PUBLISH_STATUS to PUBLISHED and returns true when at least one row was updated.
	 */
	public static Boolean publishModel(Long ziaModelID) throws Exception {
		Boolean result = Boolean.FALSE;
		UpdateQuery query = new UpdateQueryImpl("Zia_Model");
    	query.setCriteria(ZCCriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
    	query.setUpdateColumn("PUBLISH_STATUS", ZiaModelUtils.ZiaPublishStatus.PUBLISHED.getStatus());
    	result =  ZohoCreatorUtil.getPersistence().update(query) > 0;
    	LOGGER.log(Level.INFO, "[ML-STATUS] ::: ZIAMODEL {0} published successfully", new Object[] { ziaModelID.toString() });
    	return result;
	}

	/**
	 * Only the Zia_Model row is deleted by this query; rows in the child, version and
	 * active-version tables are not touched here.
	 */
	public static Boolean deleteModel(Long ziaModelID) throws Exception {
		Boolean result = Boolean.FALSE;
		DeleteQuery query = new DeleteQueryImpl("Zia_Model");
		query.setCriteria(ZCCriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
		result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
		LOGGER.log(Level.INFO, "[ML-STATUS] ::: ZIAMODEL {0} deleted successfully", new Object[] { ziaModelID.toString() });
		return result;
	}

	/**
	 * Removes one version row by its version ID; it does not check or clear an active-version row
	 * that points to it.
	 */
	static Boolean deleteModelVersion(Long ziaModelVersionID) throws Exception {
		Boolean result = Boolean.FALSE;
		DeleteQuery query = new DeleteQueryImpl("Zia_Model_Version");
		query.setCriteria(ZCCriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_VERSION_ID"), ziaModelVersionID, 0));
		result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
		LOGGER.log(Level.INFO, "[ML-STATUS] ::: ZIAMODELVERSION {0} deleted successfully", ziaModelVersionID.toString());
		return result;
	}
	
	/**
	 * Inserts the model's first active-version row and returns the version ID read back from that
	 * row after the add.
	 */
	static Long addActiveModelVersion(Long ziaModelID, Long ziaModelVersionID) throws Exception {
		Long activeVersionID = 0l;
		DataObject dataObject = new WritableDataObject();
		Row activeVersionRow = new Row("Zia_Model_Active_Version");
		activeVersionRow.set("ZIA_MODEL_ID", ziaModelID);
		activeVersionRow.set("ZIA_MODEL_VERSION_ID", ziaModelVersionID);
		dataObject.addRow(activeVersionRow);	
		ZohoCreatorUtil.getPersistence().add(dataObject);
		activeVersionID = (Long) activeVersionRow.get("ZIA_MODEL_VERSION_ID");
		return activeVersionID;
	}

	/**
	 * Points the model's existing active-version row at the new version and returns the number of
	 * rows updated, which is 0 when the model has no such row.
	 */
	static int changeActiveModelVersion(Long ziaModelID, Long ziaModelVersionID) throws Exception {
		int result = 0;
		UpdateQuery query = new UpdateQueryImpl("Zia_Model_Active_Version");
		query.setCriteria(ZCCriteria.get(new Column("Zia_Model_Active_Version", "ZIA_MODEL_ID"), ziaModelID, 0));
		query.setUpdateColumn("ZIA_MODEL_VERSION_ID", ziaModelVersionID);
		result = ZohoCreatorUtil.getPersistence().update(query);
		return result;
	}
}
