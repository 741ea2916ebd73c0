package com.zoho.creator.applicationdetails;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCInsertStatement;
import com.zoho.creator.cda.access.db.ZCUpdateStatement;
import com.zoho.creator.edit.util.ServiceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Stores and reads one application's row in Application_Details, always matching on the APP_ID
 * given at construction. The package-level methods only delegate to the private *New methods.
 */
public class ApplicationDetailsApiImpl {

	private Long appId;

	private static final Logger LOGGER = Logger.getLogger(ApplicationDetailsApiImpl.class.getName());

	/**
	 * Creates an instance for the given application id
	 * 
	 * @param appId
	 */
	ApplicationDetailsApiImpl(Long appId) {
		this.appId = appId;
	}

	/**
	 * This method used to store the API Details
	 * 
	 * @param apiObject
	 */
	void setAppDSDetails(JSONObject apiObject) {
		setAppDSDetailsNew(apiObject);
	}

	/**
	 * This method used to store the linkname
	 * 
	 * @param appLinkName
	 */
	void changeAppLinkName(String appLinkName) {
		changeAppLinkNameNew(appLinkName);
	}

	/**
	 * This method used to store the application name
	 * 
	 * @param appName
	 */
	void changeAppName(String appName) {
		changeAppNameNew(appName);
	}

	/**
	 * This method used to store the owner name
	 * 
	 * @param ownerName
	 * @throws Exception
	 */
	void changeOwnerName(String ownerName) throws Exception {
		changeOwnerNameNew(ownerName);
	}

	/**
	 * This method used to store the Zid
	 * 
	 * @param zId
	 * @throws Exception
	 */
	void changeScopeId(String zId) throws Exception {
		changeScopeIdNew(zId);
	}

	/**
	 * This method used to get the application details
	 * 
	 * @return
	 */
	JSONObject getAppDetails() {
		return getAppDetailsNew();
	}

	/**
	 * This method used to get the application API details
	 * 
	 * @return
	 */
	JSONObject getAppDS() {
		return getAppDSNew();
	}

	/**
	 * This method is used to delete the application
	 */
	void deleteApplication() {
		deleteApplicationNew();
	}

	/**
	 * This method is used to insert the application details
	 * 
	 * @param appName
	 * @param linkName
	 * @param ownerId
	 * @param creationTime
	 * @throws Exception
	 */
	void insertApplication(String appName, String linkName, Long ownerId, Object creationTime) throws Exception {
		// The owner must resolve to a screen name before anything is written; otherwise this
		// throws and no row is inserted. This is the only failure insertApplication passes on to
		// the caller.
		if (AppCreatorUtil.getScreenNameFromZuid(ownerId) == null) {
			throw new Exception("OWNER_NAME is NULL in ApplicationDetailsApi : appName - " + appName + " ; linkName - "
					+ linkName + " ; sharedBy - " + ownerId);
		}
		// A LinkedHashSet keeps insertion order, so the setValue indexes 1 to 7 below must follow
		// this column order exactly.
		LinkedHashSet<Column> colList = new LinkedHashSet<Column>();
		colList.add(Column.getColumn("Application_Details", "APP_ID"));
		colList.add(Column.getColumn("Application_Details", "APP_NAME"));
		colList.add(Column.getColumn("Application_Details", "LINK_NAME"));
		colList.add(Column.getColumn("Application_Details", "OWNER_NAME"));
		colList.add(Column.getColumn("Application_Details", "SCOPE_ID"));
		colList.add(Column.getColumn("Application_Details", "CREATION_TIME"));
		colList.add(Column.getColumn("Application_Details", "SERVICE_ID"));
		try (ZCInsertStatement statement = CreatorDataAccess.getInsertStatement("Application_Details", colList);) {
			statement.setValue(1, MetaDataUtil.getJavaSQLType("BIGINT"), appId);
			statement.setValue(2, MetaDataUtil.getJavaSQLType("CHAR"), appName);
			statement.setValue(3, MetaDataUtil.getJavaSQLType("CHAR"), linkName);
			// The screen name is looked up a second time here, after the null check above.
			statement.setValue(4, MetaDataUtil.getJavaSQLType("CHAR"), AppCreatorUtil.getScreenNameFromZuid(ownerId));
			// SCOPE_ID starts out as the owner's id; changeScopeId can later replace it.
			statement.setValue(5, MetaDataUtil.getJavaSQLType("BIGINT"), ownerId);
			statement.setValue(6, MetaDataUtil.getJavaSQLType("TIMESTAMP"), creationTime);
			// Records the service type of the current context at insert time.
			statement.setValue(7, MetaDataUtil.getJavaSQLType("INTEGER"), ServiceUtil.getCurrentServiceType());
			statement.executeUpdate();
		} catch (Exception e) {
			// Write failures are logged and swallowed, so the caller cannot tell whether the row
			// was inserted.
			LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - WRITE EXCEPTION", e);
		}
	}

	/***************************************************
	 * This method used to store the API Details
	 * 
	 * @param apiObject
	 */
	private void setAppDSDetailsNew(JSONObject apiObject) {
		Column appIdColumn = Column.getColumn("Application_Details", "APP_ID");
		UpdateQuery query = new UpdateQueryImpl("Application_Details");
		// comparator 0 is equality
		query.setCriteria(new Criteria(appIdColumn, appId, 0));
		// Saved as JSON text; getAppDS parses it back into a JSONObject.
		query.setUpdateColumn("APPDS_DETAILS", apiObject.toString());
		try (ZCUpdateStatement statement = CreatorDataAccess.getUpdateStatement(query);) {
			statement.executeUpdate();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - WRITE APPLICATION DS EXCEPTION", e);
		}
	}

	/**
	 * 
	 * This method is used to delete the application
	 */
	private void deleteApplicationNew() {
		Column appIdColumn = Column.getColumn("Application_Details", "APP_ID");
		DeleteQuery deleteQuery = new DeleteQueryImpl("Application_Details");
		// Removes every row with this APP_ID; a failed delete is only logged.
		deleteQuery.setCriteria(new Criteria(appIdColumn, appId, 0));
		try {
			CreatorDataAccess.delete(deleteQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - DELETE APPLICATION  EXCEPTION", e);
		}
	}

	/**
	 * This method used to store the linkname
	 * 
	 * @param appLinkName
	 */
	private void changeAppLinkNameNew(String appLinkName) {
		Column appIdColumn = Column.getColumn("Application_Details", "APP_ID");
		UpdateQuery query = new UpdateQueryImpl("Application_Details");
		query.setCriteria(new Criteria(appIdColumn, appId, 0));
		query.setUpdateColumn("LINK_NAME", appLinkName);
		try (ZCUpdateStatement statement = CreatorDataAccess.getUpdateStatement(query);) {
			statement.executeUpdate();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - CHANGE APP LINK NAME EXCEPTION", e);
		}
	}

	/**
	 * This method used to store the application name
	 * 
	 * @param appName
	 */
	private void changeAppNameNew(String appName) {
		Column appIdColumn = Column.getColumn("Application_Details", "APP_ID");
		UpdateQuery query = new UpdateQueryImpl("Application_Details");
		query.setCriteria(new Criteria(appIdColumn, appId, 0));
		query.setUpdateColumn("APP_NAME", appName);
		try (ZCUpdateStatement statement = CreatorDataAccess.getUpdateStatement(query);) {
			statement.executeUpdate();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - CHANGE APP NAME EXCEPTION", e);
		}
	}

	/**
	 * This method used to store the owner name
	 * 
	 * @param ownerName
	 * @throws Exception
	 */
	private void changeOwnerNameNew(String ownerName) throws Exception {
		// Null or empty names are rejected before any query is built; a database failure after
		// this point is logged and passed on to the caller.
		if (ownerName == null || "".equals(ownerName)) {
			throw new Exception("OWNER_NAME is NULL in ApplicationDetailsApi : changeOwnerName :: ownerName - " + ownerName);
		}
		Column appIdColumn = Column.getColumn("Application_Details", "APP_ID");
		UpdateQuery query = new UpdateQueryImpl("Application_Details");
		query.setCriteria(new Criteria(appIdColumn, appId, 0));
		query.setUpdateColumn("OWNER_NAME", ownerName);
		try (ZCUpdateStatement statement = CreatorDataAccess.getUpdateStatement(query);) {
			statement.executeUpdate();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - CHANGE OWNER NAME EXCEPTION", e);
			throw e;
		}
	}

	/**
	 * This method used to store the Zid
	 * 
	 * @param zId
	 * @throws Exception
	 */
	private void changeScopeIdNew(String zId) throws Exception {
		if (zId == null || "".equals(zId)) {
			throw new Exception("ZID is NULL in ApplicationDetailsApi : changeZid :: zid - " + zId);
		}
		Column appIdColumn = Column.getColumn("Application_Details", "APP_ID");
		UpdateQuery query = new UpdateQueryImpl("Application_Details");
		query.setCriteria(new Criteria(appIdColumn, appId, 0));
		// Runs outside the try, so a non-numeric zId reaches the caller as a NumberFormatException
		// instead of being logged.
		query.setUpdateColumn("SCOPE_ID", Long.parseLong(zId));
		try (ZCUpdateStatement statement = CreatorDataAccess.getUpdateStatement(query);) {
			statement.executeUpdate();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - CHANGE SCOPEID NAME EXCEPTION", e);
			throw e;
		}
	}

	/**
	 * This method used to get the application details
	 * 
	 * @return
	 */
	private JSONObject getAppDetailsNew() {
		JSONObject appDetailsJSON = new JSONObject();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Details"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Details", "*"));
		selectQuery.setCriteria(new Criteria(Column.getColumn("Application_Details", "APP_ID"), appId, 0));
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery);) {
			// With no matching row the result is an empty JSONObject; if several rows match, the
			// last one overwrites the earlier keys.
			while (dataSet.next()) {
				appDetailsJSON.put("APPLICATION_NAME", dataSet.getValue("APP_NAME"));
				appDetailsJSON.put("LINK_NAME", dataSet.getValue("LINK_NAME"));
				appDetailsJSON.put("OWNER_NAME", dataSet.getValue("OWNER_NAME"));
				appDetailsJSON.put("ZID", dataSet.getValue("SCOPE_ID"));
				Date creationDate = (Date) dataSet.getValue("CREATION_TIME");
				// Formats to millisecond precision in the JVM's default time zone. A new formatter
				// per row means no SimpleDateFormat is shared between threads.
				SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				if (creationDate != null) {
					appDetailsJSON.put("CREATION_DATE", sdfDate.format(creationDate));
				}
				// CREATION_DATE and SERVICE keys are omitted when their columns are null, so
				// callers must allow for them being absent.
				if (dataSet.getValue("SERVICE_ID") != null) {
					appDetailsJSON.put("SERVICE", dataSet.getValue("SERVICE_ID"));
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - READ EXCEPTION", e);
		}
		// Also returned after a read failure, holding whatever keys were set before the error.
		return appDetailsJSON;
	}

	/**
	 * This method used to get the application API details
	 * 
	 * @return
	 */
	private JSONObject getAppDSNew() {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Details"));
		sq.addSelectColumn(Column.getColumn("Application_Details", "APPDS_DETAILS"));
		sq.setCriteria(new Criteria(Column.getColumn("Application_Details", "APP_ID"), appId, 0));
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(sq);) {
			while (dataSet.next()) {
				if (dataSet.getValue("APPDS_DETAILS") != null) {
					// The first row with a non-null value wins. Text that is not valid JSON is
					// caught below and logged.
					JSONObject appDsJSON = new JSONObject((String) dataSet.getValue("APPDS_DETAILS"));
					return appDsJSON;
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - READ APPDS EXCEPTION", e);
		}
		// Null means no row, only null values, or a read or parse failure; callers cannot tell
		// these apart.
		return null;
	}

}
