/*
 * Single-statement updates and deletes on Zia_Model and Zia_Model_Version, each keyed by one id
 * and run through ZohoCreatorUtil.getPersistence(). The Boolean methods return TRUE only when the
 * statement affected at least one row. A DataAccessException is logged and leaves FALSE.
 * AccountModelManager calls these methods for renames, publishing and the modified-time bump after
 * its changes.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountModelPersistence {

	private static final Logger LOGGER = Logger.getLogger(AccountModelPersistence.class.getName());

	private AccountModelPersistence() {

	}

	/**
	 * Returns the timestamp it tried to write, even when the update failed or matched no row, so
	 * the return does not confirm the write.
	 */
	public static Long updateModelUpdatedTime(Long ziaModelID) {
		Long currentTime = System.currentTimeMillis();
		try {
			UpdateQuery query = new UpdateQueryImpl("Zia_Model");
			query.setCriteria(CDACriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
			query.setUpdateColumn("MODIFIED_DATETIME", currentTime);
			ZohoCreatorUtil.getPersistence().update(query);
			LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: Zia model updated time for model {0} is changed to {1} ::: ", new Object[]{ziaModelID.toString(), currentTime.toString()});
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return currentTime;
	}

	/**
	 * Writes DISPLAY_NAME exactly as given. AccountModelManager.renameModelName normalizes the
	 * name first, and MODIFIED_DATETIME is not touched here.
	 */
	public static Boolean renameModelName(Long ziaModelID, String modelName) {

		Boolean result = Boolean.FALSE;

		try {
			UpdateQuery query = new UpdateQueryImpl("Zia_Model");
			query.setCriteria(CDACriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
			query.setUpdateColumn("DISPLAY_NAME", modelName);

			result = (ZohoCreatorUtil.getPersistence().update(query) > 0);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}

		return result;
	}

	/**
	 * Sets PUBLISHED with no deployment check; AccountModelManager.publishModel applies that check
	 * before calling. On error only the message is logged.
	 */
	public static Boolean publishModel(Long ziaModelID) {

		Boolean result = Boolean.FALSE;

		try {
			UpdateQuery query = new UpdateQueryImpl("Zia_Model");
			query.setCriteria(CDACriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
			query.setUpdateColumn("PUBLISH_STATUS", ZiaModelUtils.ZiaPublishStatus.PUBLISHED.getStatus());

			result = (ZohoCreatorUtil.getPersistence().update(query) > 0);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}

		return result;
	}

	/**
	 * Deletes the Zia_Model row alone. The success log line runs whenever the delete does not
	 * throw, even when zero rows matched and the result is FALSE.
	 */
	public static Boolean deleteModel(Long ziaModelID) {
		Boolean result = Boolean.FALSE;
		try {
			DeleteQuery query = new DeleteQueryImpl("Zia_Model");
			query.setCriteria(CDACriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
			result = (ZohoCreatorUtil.getPersistence().delete(query) > 0);
			LOGGER.log(Level.INFO, "[ML-STATUS] ::: Zia model {0} deleted successfully ::: ", new Object[]{ziaModelID.toString()});
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Deletes one Zia_Model_Version row by its id. As in deleteModel, the info log runs whenever
	 * no exception occurs, whatever the row count.
	 */
	public static Boolean deleteModelVersion(Long ziaModelVersionID) {
		Boolean result = Boolean.FALSE;
		try {
			DeleteQuery query = new DeleteQueryImpl("Zia_Model_Version");
			query.setCriteria(CDACriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_VERSION_ID"), ziaModelVersionID, 0));
			result = (ZohoCreatorUtil.getPersistence().delete(query) > 0);
			LOGGER.log(Level.INFO, "[ML-STATUS] ::: Model version {0} deleted successfully", ziaModelVersionID.toString());
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return result;
	}

}
