package com.zoho.creator.customapp.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppDeploymentRequestSearchTerms;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppSearchTerms;
import com.zoho.creator.customapp.pojo.search.PrivateShareClientSearchTerms;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.persistence.DevZoneDBAccess;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.pojo.search.PaginationParams;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.entitymodel.appcreator.Private_Share_App;
import com.zoho.creator.entitymodel.appcreator.Private_Share_App_Associated_Clients;
import com.zoho.creator.entitymodel.appcreator.Private_Share_App_Deployment_Request;
import com.zoho.creator.entitymodel.appcreator.Private_Share_App_Installed_Clients;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Static helpers that build or run queries on the private share tables. Methods returning a query
 * or a DataObject row leave execution or persisting to the caller.
 */
public class PrivateShareDAOUtil {
	/**
	 * Not instantiable; all members are static.
	 */
	private PrivateShareDAOUtil() {
	}
	
	/**
	 * Adds a new private share app record to the provided DataObject.
	 *
	 * @param dataObject DataObject interface to add the record to
	 * @param appId appId to be stored in the record
	 * @return Row added to Private_Share_App table   
	 * @throws DataAccessException if any error occurs while accessing the Private_Share_App table
	 */
	public static Row addPrivateShareAppRow(DataObject dataObject, long appId) throws DataAccessException {
		// Only the row is added to the DataObject; nothing is written until the caller persists
		// it.
		Row privateShareAppRow = new Row("Private_Share_App");
		privateShareAppRow.set("APPLICATION_ID", appId);
		dataObject.addRow(privateShareAppRow);
		return privateShareAppRow;
	}

	/**
	 * Retrieves a row from the Private_Share_App table based on the provided appId.
	 *
	 * @param appId ID of the application
	 * @return Row representing the private share app row, or null if not found
	 * */
	public static Row getPrivateShareAppRow(long appId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Private_Share_App"));
		selectQuery.addSelectColumn(new Column("Private_Share_App", "APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(
			new Column("Private_Share_App", "APPLICATION_ID"), appId, 0
		));
		// Only APPLICATION_ID is selected, so the returned row is useful as an existence marker.
		// It is null when the app has no private share row.
		return DataAccess.get(selectQuery).getRow("Private_Share_App");
	}

	/**
	 * Checks if the given application ID corresponds to a private share app.
	 *
	 * @param appId ID of the application
	 * @return true if the application is a private share app, false otherwise
	 */
	public static boolean isPrivateShareApp(long appId) throws DataAccessException {
		Row privateShareAppRow = getPrivateShareAppRow(appId);
		return privateShareAppRow != null;
	}
	
	/**
	 * Adds a new row to the Client_Details table.
	 *
	 * @param dObj the DataObject to add the row to
	 * @param clientSpaceId the ID of the client's space
	 * @param clientEmailId the client's email ID
	 * @param status the status of the client
	 * @param createdDateTime the timestamp when the record was created
	 * @param zcAccountId the account ID associated with the client
	 * @return the Row object representing the added row
	 * */
	public static Row addClientDetailsRow(DataObject dObj, long clientSpaceId, String clientEmailId, String status, long createdDateTime, long zcAccountId)
			throws DataAccessException {
		Row clientDetailsRow = new Row("Client_Details");
		clientDetailsRow.set("CLIENT_SPACE_ID", clientSpaceId);
		clientDetailsRow.set("CLIENT_EMAIL_ID", clientEmailId);
		clientDetailsRow.set("STATUS", status);
		clientDetailsRow.set("CREATED_DATETIME", createdDateTime);
		clientDetailsRow.set("ZC_ACCOUNT_ID", zcAccountId);
		dObj.addRow(clientDetailsRow);
		return clientDetailsRow;
	}

	/**
	 * Fetches a client details DataObject from the database for the given client ID.
	 *
	 * @param clientId The ID of the client to fetch details for.
	 * @return A DataObject containing the client details.
	 * @throws DataAccessException If an error occurs while accessing the database.
	 */
	public static DataObject getClientDetailsDO(long clientId) throws DataAccessException {
		SelectQuery selectQuery = getClientDetailsSelectQuery();
		Criteria clientIdCriteria = ZCCriteria.get(
			new Column("Client_Details", "CLIENT_ID"), 
			clientId, 
			0
		);
		selectQuery.setCriteria(clientIdCriteria);
		return DataAccess.get(selectQuery);
	}

	/**
	 * Retrieves a Row containing client details from the DataObject for the given client ID.
	 *
	 * @param clientId The ID of the client to retrieve details for.
	 * @return A Row containing the client details.
	 * @throws DataAccessException If an error occurs while accessing the database.
	 */
	public static Row getClientDetailsRow(long clientId) throws DataAccessException {
		return getClientDetailsDO(clientId).getRow("Client_Details");
	}

	public static boolean isPrivateShareClientActive(long clientId) throws DataAccessException {
		SelectQuery statusQuery = new SelectQueryImpl(new Table("Client_Details"));
		statusQuery.addSelectColumn(new Column("Client_Details", "CLIENT_ID"));
		statusQuery.addSelectColumn(new Column("Client_Details", "STATUS"));
		statusQuery.setCriteria(ZCCriteria.get(new Column("Client_Details", "CLIENT_ID"), clientId, 0));
		Row clientDetails = DataAccess.get(statusQuery).getRow("Client_Details");
		// Expects an existing client: the row from getRow is used without a null check. Any STATUS
		// other than the ACTIVE value, including null, gives false.
		return PrivateShareDataModelConstants.PrivateShareClientStatus.ACTIVE.equalsToValue(clientDetails.getString("STATUS"));
	}

	/**
	 * Retrieves the private share client ID for the specified client space ID.
	 *
	 * @param spaceId the client space ID to retrieve the private share client ID for
	 * @return the private share client ID, or null if no client is found
	 */
	public static Long getPrivateShareClientIdBySpaceId(long spaceId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Client_Details"));
		selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Client_Details", "CLIENT_SPACE_ID"), spaceId, 0));
    	// Only the first matching row is kept, so if several clients share a space ID, which
    	// CLIENT_ID is returned is not fixed by this query.
    	selectQuery.setRange(new Range(0, 1));
		Row clientDetailsRow = DataAccess.get(selectQuery).getRow("Client_Details");
		return clientDetailsRow == null ? null : clientDetailsRow.getLong("CLIENT_ID");
	}


	/**
	 * Returns the Client_Details rows that match the given PrivateShareClientSearchTerms object.
	 * The query uses the pagination range and search criteria of the search terms.
	 * 
	 * @param privateShareClientSearchTerms the object containing pagination and search criteria
	 * @return an iterator over the matching Client_Details rows
	 * @throws DataAccessException if an error occurs while accessing the data source
	 */
	public static Iterator<Row> getClientDetailsRows(PrivateShareClientSearchTerms privateShareClientSearchTerms) throws DataAccessException {
		SelectQuery selectQuery = getClientDetailsSelectQuery();
        selectQuery.setCriteria(privateShareClientSearchTerms.getMickeyCriteria());
		// The range comes from the search terms, so the rows returned are one page.
		// getClientDetailsRowsTotalCount uses the same criteria to report the total.
		selectQuery.setRange(privateShareClientSearchTerms.getMickeyRange());
        DataObject dObj = DataAccess.get(selectQuery);
        return dObj.getRows("Client_Details");
    }
	
	/**
	 * Returns the total count of rows in Client_Details table that satisfy the given PrivateShareClientSearchTerms
	 * 
	 * @param privateShareClientSearchTerms the object containing search criteria for private share clients
	 * @return the total count of rows in Client_Details table that satisfy the given PrivateShareClientSearchTerms
	 * @throws ZCLSQLException if there is an error while executing the SQL query
	 */
	public static int getClientDetailsRowsTotalCount(PrivateShareClientSearchTerms privateShareClientSearchTerms) throws ZCLSQLException {
        SelectQuery countQuery = new SelectQueryImpl(new Table("Client_Details"));
        countQuery.addSelectColumn(new Column("Client_Details", "CLIENT_ID").count());
        countQuery.setCriteria(privateShareClientSearchTerms.getMickeyCriteria());
		// Stays 0 when the data set has no row. The count uses the search criteria but no range,
		// so it is the total across all pages, not the size of one page.
		int count = 0;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {
			if(zcDataSet.next()) {
				count = (int) zcDataSet.getValue(1);
			}
		}
		return count;
    }

	/**
	 * Updates the CLIENT_EMAIL_ID column in the Client_Details table for the given client ID.
	 *
	 * @param clientId The ID of the client to update the email for.
	 * @param emailId The new email ID to set.
	 * @throws DataAccessException If an error occurs while accessing the database.
	 */
	public static int updateClientEmailId(long clientId, String emailId) throws DataAccessException {
		// Returns the number of rows updated, which is 0 when no client has this ID.
		UpdateQuery updateQuery = new UpdateQueryImpl("Client_Details");
		updateQuery.setUpdateColumn("CLIENT_EMAIL_ID", emailId);
		Criteria clientIdCriteria = ZCCriteria.get(
			Column.getColumn("Client_Details", "CLIENT_ID"),
			clientId,
			0
		);
		updateQuery.setCriteria(clientIdCriteria);
		return DevZonePersistenceUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Checks if a private share client exists in the database with the given email ID.
	 *
	 * @param emailId the email id of the client to search for
	 * @return true if the client exists, false otherwise
	 * @throws ZCLSQLException if an error occurs during database access
	 */
	public static boolean isPrivateShareClientExists(String emailId) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Client_Details"));
		selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_ID"));
		selectQuery.setCriteria(ZCCriteria.get(
			new Column("Client_Details", "CLIENT_EMAIL_ID"),
			emailId,
			0
		));
		// Only the existence of a first row is checked; the selected CLIENT_ID is not read.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next();
		}
	}

	/**
	 * Retrieves the client space ID associated with the given client ID.
	 *
	 * @param clientId The unique identifier of the client.
	 * @return The space ID for the client, or null if no matching client is found.
	 * @throws DataAccessException If an error occurs during data retrieval.
	 */
	public static Long getPrivateShareClientSpaceId(long clientId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Client_Details"));
		selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_ID"));
		selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_SPACE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Client_Details", "CLIENT_ID"), clientId, 0));
		Row clientDetailsRow = DataAccess.get(selectQuery).getRow("Client_Details");
		// Returns null when the client does not exist, which the primitive-returning callers of
		// the boxed Long must handle.
		return clientDetailsRow == null ? null : clientDetailsRow.getLong("CLIENT_SPACE_ID");
	}

	/**
	 * Creates a DeleteQuery object for deleting a private share client from the database.
	 *
	 * @param clientId the unique identifier of the private share client to be deleted
	 * @return a DeleteQuery object containing the query to delete the specified client
	 */
	public static DeleteQuery getPrivateShareClientDQ(long clientId) {
		// Builds but does not run the delete. Only the Client_Details row is covered; association,
		// installation and request rows for the client are not part of this query.
		DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Client_Details"));
		deleteQuery.setCriteria(
			ZCCriteria.get(
				new Column("Client_Details", "CLIENT_ID"), 
				clientId, 
				0
			)
		);
		return deleteQuery;
	}

	/**
	 * Returns a SelectQuery object that selects the client detail columns from the Client_Details table.
	 *
	 * @return a SelectQuery object that selects the client detail columns from the Client_Details table.
	 */
	private static SelectQuery getClientDetailsSelectQuery() {
		// ZC_ACCOUNT_ID is not selected, so Client_Details rows read through this query carry no
		// value for it.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Client_Details"));
		selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_ID"));
		selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_SPACE_ID"));
		selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_EMAIL_ID"));
		selectQuery.addSelectColumn(new Column("Client_Details", "STATUS"));
		selectQuery.addSelectColumn(new Column("Client_Details", "CREATED_DATETIME"));
		return selectQuery;
	}

	/**
	 * Get a set of application IDs that are associated with private shares.
	 * This method filters the application IDs based on the criteria defined for excluding
	 * applications and then returns the IDs of applications that are private shares.
	 * 
	 * @param appIds The set of application IDs to be filtered.
	 * @return A set of application IDs that are associated with private shares.
	 * @throws ZCLSQLException if there is an error during the database operation.
	 */
	public static Set<Long> getPrivateShareAppIds(Set<Long> appIds) throws ZCLSQLException {
		SelectQuery selectQuery = getPrivateShareAppSQ(appIds);
		Set<Long> privateShareAppIds = new HashSet<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				privateShareAppIds.add((long) zcDataSet.getValue(1));
			}
		}
		return privateShareAppIds;
	}

	/**
	 * Checks if there are any private share apps that pass the basic excludable apps filter.
	 *
	 * @return true if there are any private share apps, false otherwise
	 * @throws ZCLSQLException if there is an error executing the select query
	 */
	public static boolean hasPrivateShareApps() throws ZCLSQLException {
		// This uses the same join and excludable-apps filter as getPrivateShareAppSQ, so it is
		// true exactly when getPrivateShareAppIds(null) would return a non-empty set.
		List<Join> joins = List.of(Private_Share_App.getReversedApplicationIdJoin(2));
		Criteria criteria = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		return DevZoneDBAccess.isRowsExist("Private_Share_App", Private_Share_App.getPKColumnDetails(), joins, criteria);
	}

	/**
	 * Creates a SelectQuery to retrieve application IDs of private share apps.
	 *
	 * @param appIds The set of application IDs to be filtered.
	 * @return A SelectQuery object that filters application IDs based on the given criteria.
	 */
	private static SelectQuery getPrivateShareAppSQ(Set<Long> appIds) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Private_Share_App"));
		selectQuery.addSelectColumn(new Column("Private_Share_App", "APPLICATION_ID"));
		selectQuery.addJoin(Private_Share_App.getReversedApplicationIdJoin(2));
		Criteria criteria = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		// A null or empty appIds adds no app filter, so every private share app passing the
		// excludable-apps criteria is returned. One ID is passed as a scalar with 0; more IDs go
		// in as an array with 8.
		if(appIds != null && !appIds.isEmpty()) {
			boolean hasSingleElement = appIds.size() == 1;
			criteria = criteria.and(ZCCriteria.get(new Column("Private_Share_App", "APPLICATION_ID"), hasSingleElement ? appIds.iterator().next() : appIds.toArray(), hasSingleElement ? 0 : 8));
		}
		selectQuery.setCriteria(criteria);
		return selectQuery;
	}

	/**
	 * clientId is taken as Object and stored as given. Nothing is written until the caller
	 * persists the DataObject.
	 */
	public static Row addPrivateShareAppAssociatedClientsRow(DataObject dObj, long devAppId, Object clientId, int licenseType, int validityPeriod) throws DataAccessException {
		Row privateShareAppAssociatedClientsRow = new Row("Private_Share_App_Associated_Clients");
		privateShareAppAssociatedClientsRow.set("APPLICATION_ID", devAppId);
		privateShareAppAssociatedClientsRow.set("CLIENT_ID", clientId);
		privateShareAppAssociatedClientsRow.set("SHARE_TYPE", licenseType);
		privateShareAppAssociatedClientsRow.set("VALIDITY_DAYS", validityPeriod);
		// EXPIRY_DATETIME is always stored as -1 here, whatever validityPeriod is.
		// getPrivateShareAppAssociatedClientsUQ is where an explicit expiry time is set.
		privateShareAppAssociatedClientsRow.set("EXPIRY_DATETIME", -1L);
		dObj.addRow(privateShareAppAssociatedClientsRow);
		return privateShareAppAssociatedClientsRow;
	}

	/**
	 * Builds but does not run the update. It matches on both APPLICATION_ID and CLIENT_ID, and all
	 * three share columns are overwritten together.
	 */
	public static UpdateQuery getPrivateShareAppAssociatedClientsUQ(long devAppId, long clientId, int licenseType, int validityPeriod, long expiryTime) throws Exception {
		UpdateQuery uQ = new UpdateQueryImpl("Private_Share_App_Associated_Clients");
		uQ.setCriteria(
			ZCCriteria.get(new Column("Private_Share_App_Associated_Clients", "APPLICATION_ID"), devAppId, 0)
			.and(ZCCriteria.get(new Column("Private_Share_App_Associated_Clients", "CLIENT_ID"), clientId, 0))
		);
		uQ.setUpdateColumn("SHARE_TYPE", licenseType);
		uQ.setUpdateColumn("VALIDITY_DAYS", validityPeriod);
		uQ.setUpdateColumn("EXPIRY_DATETIME", expiryTime);
		return uQ;
	}

	public static boolean hasAnyPrivateShareAppAssociatedClient(long devAppId) throws ZCLSQLException {
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Associated_Clients", "APPLICATION_ID"),
			devAppId,
			0
		);
		return DevZoneDBAccess.isRowsExist("Private_Share_App_Associated_Clients", Private_Share_App_Associated_Clients.getPKColumnDetails(), criteria);
	}

	public static boolean hasAnyPrivateShareClientAssociatedApp(long clientId) throws ZCLSQLException {
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Associated_Clients", "CLIENT_ID"),
			clientId,
			0
		);
		return DevZoneDBAccess.isRowsExist("Private_Share_App_Associated_Clients", Private_Share_App_Associated_Clients.getPKColumnDetails(), criteria);
	}

	public static Row getPrivateShareAppAssociatedClientsRow(long devAppId, long clientId) throws DataAccessException {
		return getPrivateShareAppAssociatedClientsDO(devAppId, clientId).getRow("Private_Share_App_Associated_Clients");
	}

	public static Iterator<Row> getPrivateShareAppAssociatedClientsRows(List<Long> devAppIds, long clientId) throws DataAccessException {
		SelectQuery selectQuery = getPrivateShareAppAssociatedClientSQ();
		// devAppIds always goes in array form with 8, even for one element. An empty list still
		// produces the array form.
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Associated_Clients", "APPLICATION_ID"),
			devAppIds.toArray(),
			8
		).and(
			ZCCriteria.get(
				new Column("Private_Share_App_Associated_Clients", "CLIENT_ID"),
				clientId,
				0
			)
		);
		selectQuery.setCriteria(criteria);
		return DataAccess.get(selectQuery).getRows("Private_Share_App_Associated_Clients");
	}

	public static Iterator<Row> getPrivateShareAppAssociatedClientsRows(long devAppId, Set<Long> clientIds) throws DataAccessException {
		SelectQuery selectQuery = getPrivateShareAppAssociatedClientSQ();
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Associated_Clients", "APPLICATION_ID"),
			devAppId,
			0
		).and(
			ZCCriteria.get(
				new Column("Private_Share_App_Associated_Clients", "CLIENT_ID"),
				clientIds.toArray(),
				8
			)
		);
		selectQuery.setCriteria(criteria);
		return DataAccess.get(selectQuery).getRows("Private_Share_App_Associated_Clients");
	}

	public static DataObject getPrivateShareAppAssociatedClientsDO(long devAppId, long clientId) throws DataAccessException {
		SelectQuery selectQuery = getPrivateShareAppAssociatedClientSQ();
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Associated_Clients", "APPLICATION_ID"),
			devAppId,
			0
		).and(
			ZCCriteria.get(
				new Column("Private_Share_App_Associated_Clients", "CLIENT_ID"),
				clientId,
				0
			)
		);
		selectQuery.setCriteria(criteria);
		return DataAccess.get(selectQuery);
	}

	private static SelectQuery getPrivateShareAppAssociatedClientSQ() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Private_Share_App_Associated_Clients"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Associated_Clients", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Associated_Clients", "CLIENT_ID"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Associated_Clients", "SHARE_TYPE"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Associated_Clients", "VALIDITY_DAYS"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Associated_Clients", "EXPIRY_DATETIME"));
		return selectQuery;
	}

	/**
	 * Returns the subset of devAppIds that are associated with clientId. It returns an empty set
	 * when none are associated.
	 */
	public static Set<Long> getPrivateShareAppAssociatedAppIdsByClientId(long clientId, Set<Long> devAppIds) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Private_Share_App_Associated_Clients"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Associated_Clients", "APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Associated_Clients", "CLIENT_ID"),
			clientId,
			0
		).and(
			ZCCriteria.get(
				new Column("Private_Share_App_Associated_Clients", "APPLICATION_ID"),
				devAppIds.toArray(),
				8
			)
		);
		selectQuery.setCriteria(criteria);
		Set<Long> appIds = new HashSet<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				appIds.add((long) zcDataSet.getValue(1));
			}
		}
		return appIds;
	}

	public static Set<Long> getPrivateShareAppAssociatedClientIdsByAppId(Set<Long> devAppIds) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Private_Share_App_Associated_Clients"));
		// distinct keeps one row per client even when the client is associated with several of the
		// given apps.
		selectQuery.addSelectColumn(new Column("Private_Share_App_Associated_Clients", "CLIENT_ID").distinct());
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Associated_Clients", "APPLICATION_ID"),
			devAppIds.toArray(),
			8
		);
		selectQuery.setCriteria(criteria);
		Set<Long> clientIds = new HashSet<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				clientIds.add((long) zcDataSet.getValue(1));
			}
		}
		return clientIds;
	}

	/**
	 * Builds but does not run the delete. Only the rows pairing clientId with one of devAppIds are
	 * removed; other apps of the client are untouched.
	 */
	public static DeleteQuery getPrivateShareAppAssociatedClientsDQ(long clientId, Set<Long> devAppIds) {
		DeleteQuery dQ = new DeleteQueryImpl(new Table("Private_Share_App_Associated_Clients"));
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Associated_Clients", "CLIENT_ID"),
			clientId,
			0
		).and(
			ZCCriteria.get(
				new Column("Private_Share_App_Associated_Clients", "APPLICATION_ID"),
				devAppIds.toArray(),
				8
			)
		);
		dQ.setCriteria(criteria);
		return dQ;
	}

	/**
	 * Nothing is written until the caller persists the DataObject.
	 */
	public static Row addPrivateShareAppDeploymentRequestRow(DataObject dataObject, long appId, long clientId, long deploymentAppVersionId, int type, int status, long requestedBy, long requestedDateTime) throws DataAccessException {
		Row privateShareAppDeploymentRequestRow = new Row("Private_Share_App_Deployment_Request");
		privateShareAppDeploymentRequestRow.set("APPLICATION_ID", appId);
		privateShareAppDeploymentRequestRow.set("CLIENT_ID", clientId);
		privateShareAppDeploymentRequestRow.set("DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId);
		privateShareAppDeploymentRequestRow.set("TYPE", type);
		privateShareAppDeploymentRequestRow.set("STATUS", status);
		privateShareAppDeploymentRequestRow.set("REQUESTED_BY", requestedBy);
		privateShareAppDeploymentRequestRow.set("REQUESTED_DATETIME", requestedDateTime);
		dataObject.addRow(privateShareAppDeploymentRequestRow);
		return privateShareAppDeploymentRequestRow;
	}

	public static Iterator<Row> getPrivateShareAppDeploymentRequestRows(PrivateShareAppDeploymentRequestSearchTerms deploymentAppVersionSearchTerms) throws DataAccessException {
		SelectQuery selectQuery = getPrivateShareAppDeploymentRequestSQ();
		selectQuery.addJoin(Private_Share_App_Deployment_Request.getReversedDeploymentAppVersionIdJoin(2));
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		Criteria criteria = deploymentAppVersionSearchTerms.getMickeyCriteria();
		selectQuery.setCriteria(criteria);
		// Pagination is optional: with no pagination params, every matching request is returned.
		if(deploymentAppVersionSearchTerms.getPaginationParams() != null) {
			PaginationParams paginationParams = deploymentAppVersionSearchTerms.getPaginationParams();
			selectQuery.setRange(paginationParams.getMickeyRange());
		}
		DataObject dataObject = DataAccess.get(selectQuery);
		return dataObject.getRows("Private_Share_App_Deployment_Request");
	}

	public static boolean hasPrivateShareAppDeploymentRequest(PrivateShareAppDeploymentRequestSearchTerms deploymentAppVersionSearchTerms) throws ZCLSQLException {
		List<Join> joins = Arrays.asList(
			Private_Share_App_Deployment_Request.getReversedDeploymentAppVersionIdJoin(2),
			Deployment_App_Version.getReversedDeploymentPackageIdJoin(2)
		);
		Criteria criteria = deploymentAppVersionSearchTerms.getMickeyCriteria();
		return DevZoneDBAccess.isRowsExist("Private_Share_App_Deployment_Request", Private_Share_App_Deployment_Request.getPKColumnDetails(), joins, criteria);
	}

	public static Row getLatestVersionPrivateShareAppDeploymentRequestRow(PrivateShareAppDeploymentRequestSearchTerms deploymentAppVersionSearchTerms) throws DataAccessException {
		DataObject dataObject = getLatestVersionPrivateShareAppDeploymentRequestDO(deploymentAppVersionSearchTerms, false);
		return dataObject.getRow("Private_Share_App_Deployment_Request");
	}

	public static DataObject getLatestVersionPrivateShareAppDeploymentRequestDO(PrivateShareAppDeploymentRequestSearchTerms deploymentAppVersionSearchTerms, boolean includeDeploymentVersionDetails) throws DataAccessException {
		SelectQuery selectQuery = getLatestVersionPrivateShareAppDeploymentRequestSQ(deploymentAppVersionSearchTerms);
		// The joins are already in the query from
		// getLatestVersionPrivateShareAppDeploymentRequestSQ, so this only adds the columns to
		// select.
		if (includeDeploymentVersionDetails) {
			selectQuery.addSelectColumns(Arrays.asList(
				new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
				new Column("Deployment_App_Version", "VERSION_NO"),
				new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
				new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
				new Column("Deployment_Package", "CREATED_DATETIME")
			));
		}
		return DataAccess.get(selectQuery);
	}

	private static SelectQuery getLatestVersionPrivateShareAppDeploymentRequestSQ(PrivateShareAppDeploymentRequestSearchTerms deploymentAppVersionSearchTerms) throws DataAccessException {
		SelectQuery selectQuery = getPrivateShareAppDeploymentRequestSQ();
		selectQuery.addJoin(Private_Share_App_Deployment_Request.getReversedDeploymentAppVersionIdJoin(2));
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		Criteria criteria = deploymentAppVersionSearchTerms.getMickeyCriteria();
		selectQuery.setCriteria(criteria);
		// Sorting by package CREATED_DATETIME with false and keeping a single row yields the
		// request whose package was created last. Requests with equal package times come back in
		// no set order.
		selectQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false));
		selectQuery.setRange(new Range(0, 1));
		return selectQuery;
	}

	public static DataObject getPrivateShareAppDeploymentRequestDO(PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms, boolean includeVersionDetails, Boolean isAscDeploymentPackageCreatedDateTime) throws DataAccessException {
		SelectQuery sQ = getPrivateShareAppDeploymentRequestSQ();
		if(includeVersionDetails) {
			sQ.addSelectColumns(Arrays.asList(
				new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
				new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
				new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
				new Column("Deployment_Package", "CREATED_DATETIME")
			));
		}
		// The two package joins are added only when something needs Deployment_Package or
		// Deployment_App_Version. That is the extra selected columns, a package created-time or
		// status term in the search criteria, or a requested sort on package CREATED_DATETIME.
		// Dropping a condition here leaves that column without its table.
		if(includeVersionDetails || deploymentRequestSearchTerms.getDeploymentPackageCreatedDateTime() != null || deploymentRequestSearchTerms.getDeploymentPackageStatus() != null || Objects.nonNull(isAscDeploymentPackageCreatedDateTime)) {
			sQ.addJoin(Private_Share_App_Deployment_Request.getReversedDeploymentAppVersionIdJoin(2));
			sQ.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		}
		sQ.setCriteria(deploymentRequestSearchTerms.getMickeyCriteria());
		sQ.setRange(deploymentRequestSearchTerms.getMickeyRange());
		// A null isAscDeploymentPackageCreatedDateTime means no sort and, by the condition above,
		// no join for it. true sorts oldest package first, false newest first.
		if(Objects.nonNull(isAscDeploymentPackageCreatedDateTime)) {
			sQ.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), isAscDeploymentPackageCreatedDateTime));
		}
		return DataAccess.get(sQ);
	}


	public static DataObject getPrivateShareAppDeploymentRequestDO(long devAppId, long clientId, long deploymentAppVersionId) throws DataAccessException {
		SelectQuery selectQuery = getPrivateShareAppDeploymentRequestSQ();
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Deployment_Request", "APPLICATION_ID"),
			devAppId,
			0
		).and(
			ZCCriteria.get(
				new Column("Private_Share_App_Deployment_Request", "CLIENT_ID"),
				clientId,
				0
			)
		).and(
			ZCCriteria.get(
				new Column("Private_Share_App_Deployment_Request", "DEPLOYMENT_APP_VERSION_ID"),
				deploymentAppVersionId,
				0
			)
		);
		selectQuery.setCriteria(criteria);
		return DataAccess.get(selectQuery);
	}

	public static DataObject getPrivateShareAppDeploymentRequestDO(long devAppId, long clientId, PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentRequestType) throws DataAccessException {
		SelectQuery selectQuery = getPrivateShareAppDeploymentRequestSQ();
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Deployment_Request", "APPLICATION_ID"),
			devAppId,
			0
		).and(
			ZCCriteria.get(
				new Column("Private_Share_App_Deployment_Request", "CLIENT_ID"),
				clientId,
				0
			)
		).and(
			ZCCriteria.get(
				new Column("Private_Share_App_Deployment_Request", "TYPE"),
				deploymentRequestType.getValue(),
				0
			)
		);
		selectQuery.setCriteria(criteria);
		return DataAccess.get(selectQuery);
	}

	public static Row getPrivateShareAppDeploymentRequestRow(long devAppId, long clientId, long deploymentAppVersionId) throws DataAccessException {
		return getPrivateShareAppDeploymentRequestDO(devAppId, clientId, deploymentAppVersionId).getRow("Private_Share_App_Deployment_Request");
	}

	/**
	 * One row per app, client and installed version. Nothing is written until the caller persists
	 * the DataObject.
	 */
	public static Row addPrivateShareAppInstalledClientsRow(DataObject dataObject, long devAppId, long clientId, long deploymentAppVersionId, long installedDateTime) throws DataAccessException {
		Row privateShareAppDeploymentRequestRow = new Row("Private_Share_App_Installed_Clients");
		privateShareAppDeploymentRequestRow.set("APPLICATION_ID", devAppId);
		privateShareAppDeploymentRequestRow.set("CLIENT_ID", clientId);
		privateShareAppDeploymentRequestRow.set("DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId);
		privateShareAppDeploymentRequestRow.set("INSTALLED_DATETIME", installedDateTime);
		dataObject.addRow(privateShareAppDeploymentRequestRow);
		return privateShareAppDeploymentRequestRow;
	}

	public static DataObject getPrivateShareAppInstalledClientDO(long devAppId, long clientId) throws DataAccessException {
		return getPrivateShareAppInstalledClientDO(devAppId, clientId, false);
	}

	/**
	 * The version and package joins are added only when their columns are requested. Without them,
	 * the DataObject holds just Private_Share_App_Installed_Clients rows.
	 */
	public static DataObject getPrivateShareAppInstalledClientDO(long devAppId, long clientId, boolean includeDeploymentVersionDetails) throws DataAccessException {
		SelectQuery selectQuery = getPrivateShareAppInstalledClientSQ();
		if(includeDeploymentVersionDetails) {
			selectQuery.addSelectColumns(Arrays.asList(
				new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
				new Column("Deployment_App_Version", "VERSION_NO"),
				new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"),
				new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
				new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
				new Column("Deployment_Package", "STATUS"),
				new Column("Deployment_Package", "CREATED_DATETIME")
			));
			selectQuery.addJoin(Private_Share_App_Installed_Clients.getReversedDeploymentAppVersionIdJoin(2));
			selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		}
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Installed_Clients", "APPLICATION_ID"),
			devAppId,
			0
		).and(
			ZCCriteria.get(
				new Column("Private_Share_App_Installed_Clients", "CLIENT_ID"),
				clientId,
				0
			)
		);
		selectQuery.setCriteria(criteria);
		return DataAccess.get(selectQuery);
	}

	private static SelectQuery getPrivateShareAppInstalledClientSQ() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Private_Share_App_Installed_Clients"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Installed_Clients", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Installed_Clients", "CLIENT_ID"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Installed_Clients", "INSTALLED_DATETIME"));
		return selectQuery;
	}

	/**
	 * REQUESTED_BY is not selected, so rows read through this query carry no value for it even
	 * though addPrivateShareAppDeploymentRequestRow sets it.
	 */
	private static SelectQuery getPrivateShareAppDeploymentRequestSQ() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Private_Share_App_Deployment_Request"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "CLIENT_ID"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "TYPE"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "STATUS"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "REQUESTED_DATETIME"));
		return selectQuery;
	}

	public static boolean hasPrivateShareAppInstalledClients(long devAppId) throws ZCLSQLException {
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Installed_Clients", "APPLICATION_ID"),
			devAppId, 
			0
		);
		return DevZoneDBAccess.isRowsExist("Private_Share_App_Installed_Clients", Private_Share_App_Installed_Clients.getPKColumnDetails(), criteria);
	}

	public static boolean hasInstalledPrivateShareApps(long clientId) throws ZCLSQLException {
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Installed_Clients", "CLIENT_ID"),
			clientId, 
			0
		);
		return DevZoneDBAccess.isRowsExist("Private_Share_App_Installed_Clients", Private_Share_App_Installed_Clients.getPKColumnDetails(), criteria);
	}

	public static boolean hasInstalledPrivateShareApps(long clientId, Set<Long> devAppIds) throws ZCLSQLException {
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Installed_Clients", "CLIENT_ID"),
			clientId,
			0
		).and(ZCCriteria.get(
			new Column("Private_Share_App_Installed_Clients", "APPLICATION_ID"),
			devAppIds.toArray(),
			8
		));
		return DevZoneDBAccess.isRowsExist("Private_Share_App_Installed_Clients", Private_Share_App_Installed_Clients.getPKColumnDetails(), criteria);
	}

	public static boolean hasInstalledPrivateShareApp(long devAppId, long clientId) throws ZCLSQLException {
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Installed_Clients", "APPLICATION_ID"),
			devAppId, 
			0
		).and(ZCCriteria.get(
			new Column("Private_Share_App_Installed_Clients", "CLIENT_ID"),
			clientId, 
			0
		));
		return DevZoneDBAccess.isRowsExist("Private_Share_App_Installed_Clients", Private_Share_App_Installed_Clients.getPKColumnDetails(), criteria);
	}

	public static String getOldestPrivateShareDeploymentRequestVersionNo(PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Private_Share_App_Deployment_Request"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "CLIENT_ID"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addJoin(Private_Share_App_Deployment_Request.getReversedDeploymentAppVersionIdJoin(2));
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		Criteria criteria = deploymentRequestSearchTerms.getMickeyCriteria();
		selectQuery.setCriteria(criteria);
		// This is the same shape as the latest-version query but sorted with true. The single row
		// kept is the request with the earliest package CREATED_DATETIME. The version number is
		// read from the joined Deployment_App_Version row, and null is returned when nothing
		// matches.
		selectQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), true));
		selectQuery.setRange(new Range(0, 1));
		// The row is taken from Deployment_App_Version, not the request table, because VERSION_NO
		// lives there.
		Row row = DataAccess.get(selectQuery).getRow("Deployment_App_Version");
		return row == null ? null : row.getString("VERSION_NO");
	}
	
	public static DataObject getPrivateShareAppAssociatedClientsDetailsDO(PrivateShareClientSearchTerms privateShareClientSearchTerms, PrivateShareAppSearchTerms privateShareAppSearchTerms, Set<Table> extraSelectTables) throws DataAccessException {
        SelectQuery selectQuery = getPrivateShareAppAssociatedClientsDetailsSQ(privateShareClientSearchTerms, privateShareAppSearchTerms, extraSelectTables);
		DataObject dataObject = DataAccess.get(selectQuery);
		return dataObject;
    }

	/**
	 * Builds the query for associated clients of private share apps, optionally selecting
	 * columns of the given extra tables and filtering by client and app search terms.
	 */
    public static SelectQuery getPrivateShareAppAssociatedClientsDetailsSQ(PrivateShareClientSearchTerms privateShareClientSearchTerms, PrivateShareAppSearchTerms privateShareAppSearchTerms, Set<Table> extraSelectTables) {
		SelectQuery selectQuery = getPrivateShareAppAssociatedClientSQ();
		// extraSelectTables must not be null. It only adds columns: the joins below are added
		// regardless, except Client_Details, which also depends on it in the later branch.
		if(!extraSelectTables.isEmpty()) {
			if(extraSelectTables.contains(new Table("Client_Details"))) {
				selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_ID"));
				selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_SPACE_ID"));
				selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_EMAIL_ID"));
				selectQuery.addSelectColumn(new Column("Client_Details", "STATUS"));
				selectQuery.addSelectColumn(new Column("Client_Details", "CREATED_DATETIME"));
			}
			if(extraSelectTables.contains(new Table("Private_Share_App_Installed_Clients"))) {				
				selectQuery.addSelectColumn(new Column("Private_Share_App_Installed_Clients", "APPLICATION_ID"));
				selectQuery.addSelectColumn(new Column("Private_Share_App_Installed_Clients", "CLIENT_ID"));
				selectQuery.addSelectColumn(new Column("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID"));
				selectQuery.addSelectColumn(new Column("Private_Share_App_Installed_Clients", "INSTALLED_DATETIME"));
			}
			if(extraSelectTables.contains(new Table("Deployment_App_Version"))) {
				selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
				selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
				selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
			}
			if(extraSelectTables.contains(new Table("Deployment_Package"))) {
				selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
				selectQuery.addSelectColumn(new Column("Deployment_Package", "STATUS"));
				selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
			}
		}

		// The WebApplication join uses 2, and the version and package joins use 1, whatever the
		// search terms say.
		selectQuery.addJoin(new Join("Private_Share_App_Associated_Clients", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
		// The join type depends on includeOnlyInstalledApp: 2 when it is true, 1 otherwise.
		// Objects.equals treats a null Boolean the same as false. This must agree with the
		// null-version OR added further down, which only applies in the non-2 case.
		selectQuery.addJoin(new Join("Private_Share_App_Associated_Clients", "Private_Share_App_Installed_Clients", new String [] {"APPLICATION_ID", "CLIENT_ID"}, new String[] {"APPLICATION_ID", "CLIENT_ID"}, Objects.equals(privateShareAppSearchTerms.includeOnlyInstalledApp(), true) ? 2 : 1));
		selectQuery.addJoin(Private_Share_App_Installed_Clients.getReversedDeploymentAppVersionIdJoin(1));
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(1));

		// Client details join and criteria
		Criteria associatedClientCriteria = null;
		// Client_Details is joined only when the client terms carry criteria or a range, or when
		// its columns were asked for. The ascending CREATED_DATETIME sort and the client range are
		// set only inside this branch, so without it the query has neither sort nor range.
		if (privateShareClientSearchTerms.getMickeyCriteria() != null || privateShareClientSearchTerms.getMickeyRange() != null || extraSelectTables.contains(new Table("Client_Details"))) {
			selectQuery.addJoin(Private_Share_App_Associated_Clients.getReversedClientIdJoin(2));

			associatedClientCriteria = privateShareClientSearchTerms.getMickeyCriteria();
			selectQuery.addSortColumn(new SortColumn(new Column("Client_Details", "CREATED_DATETIME"), true));
			selectQuery.setRange(privateShareClientSearchTerms.getMickeyRange());
		}

		Criteria associatedAppCriteria = null;
		// The single appId and the appIds set are combined into one filter. For example, appIds
		// {5, 7} plus appId 9 gives three IDs and the array form with 8; appId 9 alone gives the
		// scalar form with 0.
		Set<Long> appIds = (privateShareAppSearchTerms.getAppIds() == null) ? new HashSet<>() : privateShareAppSearchTerms.getAppIds();
		if(privateShareAppSearchTerms.getAppId() != null){
			appIds.add(privateShareAppSearchTerms.getAppId());
		}
		if(!appIds.isEmpty()) {
			boolean hasSingleElement = appIds.size() == 1;
			associatedAppCriteria = ZCCriteria.get(new Column("Private_Share_App_Associated_Clients", "APPLICATION_ID"), hasSingleElement ? appIds.iterator().next() : appIds.toArray(), hasSingleElement ? 0 : 8);
		}
		Criteria installedAppVersionCriteria = privateShareAppSearchTerms.getPrivateShareAppInstalledVersionMickeyCriteria();

		// The parts are ANDed in a fixed order: client criteria, then app IDs, then installed
		// version. Any null part is skipped. If all three are null, the query has no criteria.
		Criteria criteria = null;
		if(associatedClientCriteria != null) {
			criteria = associatedClientCriteria;
		}
		if(associatedAppCriteria != null) {
			criteria = criteria == null ? associatedAppCriteria : criteria.and(associatedAppCriteria) ;
		}
		if(installedAppVersionCriteria != null) {
			// The installed-version criteria stay strict only when includeOnlyInstalledApp is
			// true. Otherwise they are ORed with a criterion on a null installed
			// DEPLOYMENT_APP_VERSION_ID, so associated clients with no matching installed row are
			// not filtered away by a version condition they cannot meet.
			if(!Objects.equals(privateShareAppSearchTerms.includeOnlyInstalledApp(), true)) {
				Criteria nonInstalledAppCriteria = ZCCriteria.get(new Column("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID"), null, 0);
				installedAppVersionCriteria = installedAppVersionCriteria.or(nonInstalledAppCriteria);
			}
			criteria = (criteria == null ) ? installedAppVersionCriteria : criteria.and(installedAppVersionCriteria);
		}

        selectQuery.setCriteria(criteria);

        return selectQuery;
    }

	/**
	 * Retrieves the Private Share app deployment request details for the specified client IDs and app ID.
	 * 
	 * @param clientIds a set of client IDs to retrieve deployment request details for
	 * @param devAppId  the app ID to include in the criteria for retrieving deployment request details
	 * @return a DataObject containing the deployment request details for the specified client IDs and app ID
	 * @throws DataAccessException if there is an error accessing the data
	 */
	public static DataObject getPrivateShareAppDeploymentRequestDetailDO(Set<Long> clientIds, Long devAppId) throws DataAccessException {
		// Set.of rejects null elements, so a null devAppId throws NullPointerException here
		// instead of meaning "all apps".
		return getPrivateShareAppDeploymentRequestDetailDO(clientIds, Set.of(devAppId));
	}

	/**
	 * Retrieves the Private Share app deployment request details for the specified client ID and app IDs.
	 * 
	 * @param clientId the client ID to retrieve deployment request details for
	 * @param devAppIds the set of app IDs to include in the criteria for retrieving deployment request details
	 * @return a DataObject containing the deployment request details for the specified client ID and app IDs
	 * @throws DataAccessException if there is an error accessing the data
	 */
	public static DataObject getPrivateShareAppDeploymentRequestDetailDO(long clientId, Set<Long> devAppIds) throws DataAccessException {
		return getPrivateShareAppDeploymentRequestDetailDO(Set.of(clientId), devAppIds);
	}

	/**
	 * Retrieves the Private Share app deployment request details for the specified client IDs and app IDs.
	 * 
	 * @param clientIds a set of client IDs to retrieve deployment request details for
	 * @param devAppIds the set of app IDs to include in the criteria for retrieving deployment request details
	 * @return a DataObject containing the deployment request details for the specified client IDs and app IDs
	 * @throws DataAccessException if there is an error accessing the data
	 */
	private static DataObject getPrivateShareAppDeploymentRequestDetailDO(Set<Long> clientIds, Set<Long> devAppIds) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Private_Share_App_Deployment_Request"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "CLIENT_ID"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "TYPE"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "STATUS"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "REQUESTED_DATETIME"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "STATUS"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
		selectQuery.addJoin(Private_Share_App_Deployment_Request.getReversedDeploymentAppVersionIdJoin(2));
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		Criteria criteria = null;
		// Either set may be null or empty and is then left out of the filter. With both empty the
		// query has no criteria and returns every request. One ID uses the scalar form with 0;
		// several use the array form with 8.
		if (clientIds != null && !clientIds.isEmpty()) {
			boolean hasSingleElement = clientIds.size() == 1;
			criteria = ZCCriteria.get(new Column("Private_Share_App_Deployment_Request", "CLIENT_ID"), hasSingleElement ? clientIds.iterator().next() : clientIds.toArray(), hasSingleElement ? 0 : 8);
		}
		if (devAppIds != null && !devAppIds.isEmpty()) {
			boolean hasSingleElement = devAppIds.size() == 1;
			Criteria appCriteria = ZCCriteria.get(new Column("Private_Share_App_Deployment_Request", "APPLICATION_ID"), hasSingleElement ? devAppIds.iterator().next() : devAppIds.toArray(), hasSingleElement ? 0 : 8);
			criteria = (criteria == null) ? appCriteria : criteria.and(appCriteria);
		}
		selectQuery.setCriteria(criteria);
		// Rows come back newest REQUESTED_DATETIME first, so the first request row for a client
		// and app pair is its most recent request.
		selectQuery.addSortColumn(new SortColumn(new Column("Private_Share_App_Deployment_Request", "REQUESTED_DATETIME"), false));
		DataObject dataObject = DataAccess.get(selectQuery);
		return dataObject;
	}

    /**
     * Builds the query only. It yields the distinct clients among clientIds that have at least one
     * installed app row.
     */
    public static SelectQuery getPrivateShareAppInstalledClientIdsSQ(Set<Long> clientIds) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Private_Share_App_Installed_Clients"));
        selectQuery.addSelectColumn(new Column("Private_Share_App_Installed_Clients", "CLIENT_ID").distinct());
        selectQuery.setCriteria(ZCCriteria.get(new Column("Private_Share_App_Installed_Clients", "CLIENT_ID"), clientIds.toArray(), 8));
        return selectQuery;
    }

	public static DeleteQuery getPrivateShareDeploymentRequestDQ(PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms) {
		DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Private_Share_App_Deployment_Request"));
		// The joins are added only when the terms filter on package created time or status,
		// matching the select variant above. Other terms are expected to reference only
		// Private_Share_App_Deployment_Request columns.
		if(deploymentRequestSearchTerms.getDeploymentPackageCreatedDateTime() != null || deploymentRequestSearchTerms.getDeploymentPackageStatus() != null) {
			deleteQuery.addJoin(Private_Share_App_Deployment_Request.getReversedDeploymentAppVersionIdJoin(2));
			deleteQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		}
		Criteria criteria = deploymentRequestSearchTerms.getMickeyCriteria();
		deleteQuery.setCriteria(criteria);
		return deleteQuery;
	}

	/**
	 * A client with several matching requests appears once, because the results are collected into
	 * a set. The package joins are always added so the criteria may reference package columns.
	 */
	public static Set<Long> getPrivateShareClientIds(PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Private_Share_App_Deployment_Request"));
		selectQuery.addSelectColumn(new Column("Private_Share_App_Deployment_Request", "CLIENT_ID"));
		selectQuery.addJoin(Private_Share_App_Deployment_Request.getReversedDeploymentAppVersionIdJoin(2));
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		selectQuery.setCriteria(deploymentRequestSearchTerms.getMickeyCriteria());
		Set<Long> clientIds = new HashSet<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				long clientId = (long) zcDataSet.getValue(1);
				clientIds.add(clientId);
			}
		}
		return clientIds;
	}

	public static boolean hasPrivateShareAppDeploymentRequest(long devAppId, long clientId) throws ZCLSQLException {
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Deployment_Request", "APPLICATION_ID"),
			devAppId, 
			0
		).and(ZCCriteria.get(
			new Column("Private_Share_App_Deployment_Request", "CLIENT_ID"),
			clientId, 
			0
		));
		return DevZoneDBAccess.isRowsExist("Private_Share_App_Deployment_Request", Private_Share_App_Deployment_Request.getPKColumnDetails(), criteria);
	}

	public static boolean hasPrivateShareAppDeploymentRequestByType(long devAppId, long clientId, PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentRequestType) throws ZCLSQLException {
		Criteria criteria = ZCCriteria.get(
			new Column("Private_Share_App_Deployment_Request", "APPLICATION_ID"),
			devAppId, 
			0
		).and(ZCCriteria.get(
			new Column("Private_Share_App_Deployment_Request", "CLIENT_ID"),
			clientId, 
			0
		)).and(ZCCriteria.get(
			new Column("Private_Share_App_Deployment_Request", "TYPE"),
			deploymentRequestType.getValue(),
			0
		));
		return DevZoneDBAccess.isRowsExist("Private_Share_App_Deployment_Request", Private_Share_App_Deployment_Request.getPKColumnDetails(), criteria);
	}
}
