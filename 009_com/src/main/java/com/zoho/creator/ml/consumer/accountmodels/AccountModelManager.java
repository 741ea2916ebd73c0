/*
 * Static helpers that manage account-level Zia models through the Zia_Model, Zia_Model_Version,
 * Zia_Model_Training_Failure and Zia_Model_Active_Version tables. Reads go through AccountModel
 * and AccountModelVersion instances, and the two row builders return unsaved rows for the caller
 * to persist. Writes go either straight to the persistence layer or through
 * AccountModelPersistence, and deletes are routed by model type to ODModelManager. Most writers
 * catch the persistence exception, log it and return FALSE, 0 or nothing instead of throwing.
 * Renaming, publishing, deleting a version and changing the active version also refresh the
 * model's modified time.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.ml.consumer.od.ODModelManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountModelManager {

	private static final Logger LOGGER = Logger.getLogger(AccountModelManager.class.getName());

	/**
	 * Every member is static, so the private constructor keeps the class from being instantiated.
	 */
	private AccountModelManager() {

	}

	/**
	 * Returns the IDs of every Zia_Model row, with no criteria applied; an empty table gives an
	 * empty list.
	 */
	public static List<Long> getAccountModels() {
		List<Long> models = new ArrayList<>();
		try {
			SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
			query.addSelectColumn(new Column("Zia_Model", "ZIA_MODEL_ID"));
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
			if (!dataObject.isEmpty()) {
				Iterator<?> rowIterator = dataObject.getRows("Zia_Model");
				while (rowIterator.hasNext()) {
					models.add((Long) ((Row) rowIterator.next()).get("ZIA_MODEL_ID"));
				}
			}
		} catch (Exception e) {
			// Any failure is only logged, so the caller gets the IDs added before the failure,
			// possibly none, rather than an exception.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}

		return models;
	}

	public static AccountModel getAccountModel(Long ziaModelID) {
		// A null ID fails here with a NullPointerException from toString before any lookup is
		// made.
		LOGGER.log(Level.INFO, "FETCH AI MODEL FOR MODEL ID {0}", ziaModelID.toString());
		AccountModel model = AccountModel.getInstance(ziaModelID);
		return model;
	}

	public static AccountModelVersion getAccountModelVersion(Long ziaModelVersionID) {
		LOGGER.log(Level.INFO, "FETCH AI MODEL VERSION FOR MODEL VERSION ID {0}", ziaModelVersionID.toString());
		AccountModelVersion modelVersion = AccountModelVersion.getInstance(ziaModelVersionID);
		return modelVersion;
	}

	/**
	 * The name is normalised first so the link name below is built from the stored display name.
	 * On any exception an IllegalStateException is thrown, so no partly filled row reaches the caller.
	 */
	public static Row getNewAccountModelRow(String modelName) {
		Row accountModelRow = new Row("Zia_Model");
		try {
			modelName = ZiaModelUtils.generateAccountModelName(modelName);
			Long currentTime = System.currentTimeMillis();
			// The creator and modifier are both the current login user, and the account comes from
			// the current meta context, so this must run inside a user request.
			Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			Long zcAccountID = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();

			// Fill the new Zia_Model row; the caller persists it.
			accountModelRow.set("ZC_ACCOUNT_ID", zcAccountID);
			accountModelRow.set("DISPLAY_NAME", modelName);
			accountModelRow.set("LINK_NAME", ZiaModelUtils.generateAccountModelLinkName(zcAccountID, modelName));
			// Every new model starts as INITIALIZING and PRIVATE; publishModel later changes the
			// publish status.
			accountModelRow.set("MODEL_STATE", ZiaModelUtils.ZiaModelStatus.INITIALIZING.getStatus());
			accountModelRow.set("PUBLISH_STATUS", ZiaModelUtils.ZiaPublishStatus.PRIVATE.getStatus());
			accountModelRow.set("CREATED_DATETIME", currentTime);
			accountModelRow.set("MODIFIED_DATETIME", currentTime);
			accountModelRow.set("CREATED_BY", loginUserID);
			accountModelRow.set("MODIFIED_BY", loginUserID);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new IllegalStateException(e);
		}

		return accountModelRow;
	}

	public static Boolean renameModelName(Long ziaModelID, String modelName) {
		Boolean result = Boolean.FALSE;
		modelName = ZiaModelUtils.generateAccountModelName(modelName);
		// The name is normalised before the comparison, so a new name that normalises to the
		// stored one counts as unchanged and returns FALSE without any write.
		if (!getAccountModel(ziaModelID).getModelName().equals(modelName)) {
			result = AccountModelPersistence.renameModelName(ziaModelID, modelName);
			// The modified time is refreshed whenever the names differ, whether or not the rename
			// call reported success.
			AccountModelPersistence.updateModelUpdatedTime(ziaModelID);
			LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: Zia model name for model {0} is changed to {1} ::: ", new Object[]{ziaModelID.toString(), modelName});
		}
		return result;
	}

	public static Boolean publishModel(Long ziaModelID) {
		Boolean result = Boolean.FALSE;
		// Only a deployed model is published; otherwise nothing is written and FALSE is returned.
		if (getAccountModel(ziaModelID).isModelDeployed()) {
			AccountModelPersistence.publishModel(ziaModelID);
			AccountModelPersistence.updateModelUpdatedTime(ziaModelID);
			LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: Zia model {0} is published ::: ", new Object[]{ziaModelID.toString()});
			// TRUE is set once the persistence calls return, without checking their outcome.
			result = Boolean.TRUE;
		}
		return result;
	}

	public static Boolean deleteModel(Long ziaModelID) {
		Boolean result = Boolean.FALSE;
		ZiaModelUtils.ZiaModelGroup ziaModelType = ZiaModelUtils.getModelType(ziaModelID);
		// Only object-detection models are handled here; any other type leaves the result FALSE
		// and deletes nothing.
		switch (ziaModelType) {
			case OBJECTDETECTION:
				result = ODModelManager.deleteODModel(ziaModelID);
				break;
			default:
				break;
		}
		return result;
	}

	public static Boolean deleteModelVersion(Long ziaModelVersionID) {
		Boolean result = Boolean.FALSE;
		// The type is stored per model, so the parent model ID is looked up from the version
		// before dispatching.
		Long ziaModelID = getAccountModelVersion(ziaModelVersionID).getZiaModelID();
		ZiaModelUtils.ZiaModelGroup ziaModelType = ZiaModelUtils.getModelType(ziaModelID);
		switch (ziaModelType) {
			case OBJECTDETECTION:
				result = ODModelManager.deleteODModelVersion(ziaModelVersionID);
				break;
			default:
				break;
		}
		// The parent model's modified time is refreshed even when the type is not handled or the
		// delete returned FALSE.
		AccountModelPersistence.updateModelUpdatedTime(ziaModelID);
		return result;
	}

	public static Row getNewModelVersionRow(Long ziaModelID, String mlModelID, ZiaModelUtils.ZiaVersionStatus versionStatus) {
		Row modelVersionRow = new Row("Zia_Model_Version");
		Long currentTime = System.currentTimeMillis();

		// Fill the new Zia_Model_Version row; the caller persists it.
		modelVersionRow.set("ZIA_MODEL_ID", ziaModelID);
		// The version number is computed when the row is built, not when it is saved.
		modelVersionRow.set("VERSION_NUMBER", ZiaModelUtils.getNewVersionNumber(ziaModelID));
		modelVersionRow.set("ML_MODEL_ID", mlModelID);
		modelVersionRow.set("STATUS", versionStatus.getStatus());
		modelVersionRow.set("CREATED_DATETIME", currentTime);
		modelVersionRow.set("MODIFIED_DATETIME", currentTime);

		return modelVersionRow;
	}

	public static Long addModelFailure(Long ziaModelID, int errorType) {
		Long result = 0L;
		try {
			DataObject dataObject = new WritableDataObject();
			Row failureRow = new Row("Zia_Model_Training_Failure");

			failureRow.set("ZIA_MODEL_ID", ziaModelID);
			failureRow.set("ERROR_CODE", errorType);

			dataObject.addRow(failureRow);
			ZohoCreatorUtil.getPersistence().add(dataObject);
			// The value read back is the model ID that was set, not a generated failure ID, so a
			// non-zero result only shows that the add returned without error; 0 means it failed.
			result = (Long) failureRow.get("ZIA_MODEL_ID");
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return result;
	}

	public static Boolean deleteModelFailure(Long ziaModelID) {
		Boolean result = Boolean.FALSE;
		try {
			DeleteQuery query = new DeleteQueryImpl("Zia_Model_Training_Failure");
			query.setCriteria(CDACriteria.get(new Column("Zia_Model_Training_Failure", "ZIA_MODEL_ID"), ziaModelID, 0));
			// TRUE only when at least one failure row was removed; a model with no failure rows
			// gives FALSE just like a database error.
			result = (ZohoCreatorUtil.getPersistence().delete(query) > 0);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}

		return result;
	}

	public static void updateModelState(Long ziaModelID, ZiaModelUtils.ZiaModelStatus ziaModelStatus) {
		try {
			UpdateQuery query = new UpdateQueryImpl("Zia_Model");
			query.setCriteria(CDACriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
			query.setUpdateColumn("MODEL_STATE", ziaModelStatus.getStatus());
			ZohoCreatorUtil.getPersistence().update(query);
			LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: Zia model state changed for Zia model {0} is set to {1} ::: ", new Object[]{ziaModelID.toString(), ziaModelStatus.toString()});
		} catch (DataAccessException e) {
			// Errors are logged without the stack trace and not rethrown, so callers cannot tell
			// whether the state was changed.
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}

	public static void updateModelVesrionStatus(Long ziaModelVersionID, ZiaModelUtils.ZiaVersionStatus ziaVersionStatus) {
		try {
			UpdateQuery query = new UpdateQueryImpl("Zia_Model_Version");
			query.setCriteria(CDACriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_VERSION_ID"), ziaModelVersionID, 0));
			query.setUpdateColumn("STATUS", ziaVersionStatus.getStatus());
			ZohoCreatorUtil.getPersistence().update(query);
			LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: Model version status updated to {0} for model version {1} ", new Object[]{ziaVersionStatus.toString(), ziaModelVersionID.toString()});
		} catch (DataAccessException e) {
			// As with updateModelState, a failed update is only logged and the caller is not told.
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}

	public static Long makeActiveVersion(Long ziaModelVersionID) {
		Long activeVersionID = 0L;
		AccountModelVersion accountModelVersion = AccountModelVersion.getInstance(ziaModelVersionID);
		AccountModel accountModel = getAccountModel(accountModelVersion.getZiaModelID());
		// Only a PROCESSED version is written to the active-version table: a new row when the
		// model has no active version yet, otherwise an update of the existing row.
		if (accountModelVersion.getZiaVersionStatus().equals(ZiaModelUtils.ZiaVersionStatus.PROCESSED)) {
			boolean stored;
			if (Objects.isNull(accountModel.getActiveVersion())) {
				stored = addActiveModelVersion(accountModelVersion.getZiaModelID(), ziaModelVersionID) > 0;
			} else {
				stored = changeActiveModelVersion(accountModelVersion.getZiaModelID(), ziaModelVersionID) > 0;
			}
			// For example, with version 42 PROCESSED and an existing active row, an update that
			// matches no row returns 0, so 0 is returned and the modified time is left alone.
			if (!stored) {
				return activeVersionID;
			}
		}
		// A version that is not PROCESSED skips the branch above, so nothing is stored, yet its ID
		// is still returned and the modified time refreshed.
		activeVersionID = ziaModelVersionID;
		AccountModelPersistence.updateModelUpdatedTime(accountModelVersion.getZiaModelID());
		LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: Changed active version {0} for model id {1} ::: ", new Object[]{ziaModelVersionID.toString(), accountModelVersion.getZiaModelID().toString()});
		return activeVersionID;
	}

	/**
	 * Inserts the model's first active-version row and returns the version ID read back from it,
	 * or 0 on error; makeActiveVersion treats anything above 0 as stored.
	 */
	private static Long addActiveModelVersion(Long ziaModelID, Long ziaModelVersionID) {
		Long activeVersionID = 0L;
		try {
			DataObject dataObject = new WritableDataObject();
			Row activeVersionRow = new Row("Zia_Model_Active_Version");

			activeVersionRow.set("ZIA_MODEL_ID", ziaModelID);
			activeVersionRow.set("ZIA_MODEL_VERSION_ID", ziaModelVersionID);

			dataObject.addRow(activeVersionRow);

			ZohoCreatorUtil.getPersistence().add(dataObject);
			activeVersionID = (Long) activeVersionRow.get("ZIA_MODEL_VERSION_ID");
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return activeVersionID;
	}

	/**
	 * Points the model's existing active-version row at the new version and returns the updated
	 * row count, which is 0 when no row matches or the update fails.
	 */
	private static int changeActiveModelVersion(Long ziaModelID, Long ziaModelVersionID) {
		int result = 0;

		try {
			UpdateQuery query = new UpdateQueryImpl("Zia_Model_Active_Version");

			query.setCriteria(CDACriteria.get(new Column("Zia_Model_Active_Version", "ZIA_MODEL_ID"), ziaModelID, 0));
			query.setUpdateColumn("ZIA_MODEL_VERSION_ID", ziaModelVersionID);

			result = ZohoCreatorUtil.getPersistence().update(query);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}

		return result;
	}

}
