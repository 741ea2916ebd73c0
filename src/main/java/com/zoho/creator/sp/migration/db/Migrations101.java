/*
 * Runs a one-time set of database data migrations after install. Each step reads rows with
 * DataAccess select queries, changes them in a DataObject and writes them back with
 * DataAccess.update or delete. postInstall calls eleven steps in a fixed order, and an exception
 * escaping any step stops the steps after it. The environment seeding runs before the connection
 * step, because that step needs the production Environment row to exist. State is shared through
 * an account id cached per instance by getZCAccountId and two static super-admin ids filled by
 * populateAdminIds; the connection step and the page component step both read those ids.
 */
package com.zoho.creator.sp.migration.db;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.transaction.TransactionManager;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

public class Migrations101 implements DBMigrator
{
	public static final Logger LOGGER = Logger.getLogger(Migrations101.class.getName());

	/**
	 * Account id cached by getZCAccountId. addEnvironmentRow, webApplicationAccountIdUpdate and
	 * enableWorkflowUserProperty read this field directly, so each relies on getZCAccountId having
	 * run first and returned non-null.
	 */
	private Long zcAccountID = null;
	/**
	 * Super admin USER_ID set by populateAdminIds. It is static, so the value is shared by every
	 * instance of this class, and it is left unchanged when no super-admin row is found.
	 */
	private static Long adminUserId = null;
	/**
	 * The same super admin's ZUID as text, compared against the adminUserZUID value in a
	 * connection's auth info.
	 */
	private static String superAdminZuid=null;
	private static final String 					DEVELOPMENT = "Development";
	private static final String 					STAGE = "Stage";
	private static final String 					PRODUCTION = "Production";
	
	/**
	 * Environment TYPE values. addEnvironmentRow also stores each one as SEQUENCE_NUMBER, so the
	 * seeded rows carry 1, 2 and 3 in both columns, and getProductionEnvironmentId looks up TYPE
	 * 3.
	 */
	private static final int 						DEVELOPMENT_VAL = 1;
	private static final int 						STAGE_VAL = 2;
	private static final int 						PRODUCTION_VAL = 3;
	
	/**
	 * ROLE value that populateAdminIds filters MyUsers on to find the super admin.
	 */
	private static final int						ROLE_SUPERADMIN_INT = 1;

	/**
	 * Limits written by formNumberFieldMaxLengthChange: 19 for Simple and NUMBER display types, 16
	 * for every other display type.
	 */
	private static final int						NUMBER_MAX_LENGTH_MAX = 19;
	private static final int						DECIMAL_MAX_LENGTH_MAX = 16;
	
	/**
	 * Connection TYPE for which createEnvironmentAuthorization falls back to the super admin, not
	 * to the connection's modifier or creator.
	 */
	private static final int 						SYSTEM_CONN_TYPE = 1;
	/**
	 * Keys read from a connection's auth info JSON: EXPIRY_TIME and ISSUED_AT are copied into
	 * Creator_Connection_Authorization, and ADMIN_USER_ZUID picks the authorizing user.
	 */
	private static final String 					EXPIRY_TIME = "expiryTime";
	private static final String 					ADMIN_USER_ZUID = "adminUserZUID";
	private static final String 					ISSUED_AT = "issued_at";
	
	/**
	 * Codes used by resolveWorkflowTypeCorruption: a FORM_WORKFLOW with an action of type
	 * CUSTOM_PROCESS and process type CUSTOM_PROCESS_CLICK is retyped to
	 * STATELESS_BUTTON_WORKFLOW.
	 */
	private static final int 						FORM_WORKFLOW = 1;
	private static final int 						STATELESS_BUTTON_WORKFLOW = 6;
	private static final int 						CUSTOM_PROCESS = 17;
	private static final int 						CUSTOM_PROCESS_CLICK = 51;
	
	/**
	 * USAGE_MODE value written by enableWorkflowUserProperty for both feature ids below.
	 */
	private static final int						ALLOWED = 1;
	private static final int 						NEW_WORKFLOW_LIMIT_ENABLED = 72;
	private static final int						NON_RECORD_EVENT_COUNT_HANDLING = 68;
	
	public Migrations101()
	{	
	}

	/**
	 * Nothing needs to happen before install; every migration step runs from postInstall.
	 */
	@Override
	public void preInstall() throws Exception
	{
	}

	@Override
	public void postInstall() throws Exception
	{
		// Must run before ConnectionEnvironmentMigration: without a TYPE 3 Environment row that
		// step finds no production environment and migrates nothing. The steps share no
		// transaction, so a step that throws stops those after it while earlier steps' writes stay
		// in place.
		updateEnvironmentStages();
		ConnectionEnvironmentMigration();
		updateClickatellServiceLogo();
		formNumberFieldMaxLengthChange();
		webApplicationAccountIdUpdate();
		myUsersDuplicationRemoval();
		connectionDetailsLinkNameUpdate();
		updateApplicationConnectionReference();
		enableWorkflowUserProperty();
		resolveWorkflowTypeCorruption();
		updatePageComponentCreatedByColumn();
		
	}
	
	/*
	 * MIGRATION ASSOCIATED WITH CR - 1546 
	 */
	private void updateEnvironmentStages() throws DataAccessException
	{
		LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1546 :: Migration Started :: ");
		try
		{
			// Selects only ENVIRONMENT_ID to learn whether any Environment row exists. The three
			// stages are seeded only when the table is empty and an account row is present.
			// getZCAccountId is evaluated second, so it runs only when seeding may happen, and it
			// fills the zcAccountID field that addEnvironmentRow reads.
			SelectQuery environmentRows = new SelectQueryImpl(new Table("Environment"));
			environmentRows.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
			
			if (!DataAccess.get(environmentRows).containsTable("Environment") && getZCAccountId() != null)
			{
				DataObject dobj = DataAccess.constructDataObject();
				addEnvironmentRow(dobj, DEVELOPMENT, DEVELOPMENT.toLowerCase(), DEVELOPMENT_VAL);
				addEnvironmentRow(dobj, STAGE, STAGE.toLowerCase(), STAGE_VAL);
				addEnvironmentRow(dobj, PRODUCTION, PRODUCTION.toLowerCase(), PRODUCTION_VAL);
				// One update inserts all three rows together, so a failure leaves none of them
				// half-seeded by this call.
				DataAccess.update(dobj);
			}
			LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1546 :: Migration Complete ::");
		}
		catch (DataAccessException e)
		{
			LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1546 :: Migration Error :: ",e);
			// Rethrown so postInstall stops here instead of running the connection step, which
			// needs these rows.
			throw e;
		}
	}
	
	
	private void addEnvironmentRow(DataObject dobj, String dispName, String linkName, int type) throws DataAccessException
	{
		// Builds an unsaved Environment row owned by the cached account. The link name arrives
		// already lowercased, e.g. Stage gives stage, and type fills both TYPE and
		// SEQUENCE_NUMBER. Both timestamps are set to 0.
		Row r = new Row("Environment");
		r.set("CREATED_DATETIME", 0);
		r.set("MODIFIED_DATETIME", 0);
		r.set("ZC_ACCOUNT_ID", zcAccountID);
		r.set("DISPLAY_NAME", dispName);
		r.set("LINK_NAME", linkName);
		r.set("TYPE", type);
		r.set("SEQUENCE_NUMBER", type);
		dobj.addRow(r);
	}
	
	
	/*
	 * CODE ASSOCIATED WITH CR 1306 FOR :
	 * 	1.1682
	 * 	2.1639
	 */
	private void ConnectionEnvironmentMigration() throws Exception
	{
		LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1306 - 1682,1639 :: Migration Started ::");
		try
		{
			// Loads each connection whose CONNECTION_REF_ID is matched against null, together with
			// its user details, environment and environment authorization rows. The loop below can
			// then tell from this DataObject alone which connections still lack a production
			// authorization.
			SelectQuery connectionDetailsQry = getConnectionQuery();
			connectionDetailsQry.setCriteria(new Criteria(new Column("Connection_Details", "CONNECTION_REF_ID"), null, 0));
			DataObject connectionDObj = DataAccess.get(connectionDetailsQry);
			// Fills the static super-admin ids before any authorization is created, because
			// createEnvironmentAuthorization compares against them and falls back to them.
			populateAdminIds();
			if (connectionDObj.containsTable("Connection_Details"))
			{
				// Without a production Environment row nothing is migrated;
				// getProductionEnvironmentId logs and returns null in that case.
				Long productionEnvironmentId = getProductionEnvironmentId();
				if (productionEnvironmentId != null)
				{
					Iterator connectionRowItr = connectionDObj.getRows("Connection_Details");
					while (connectionRowItr.hasNext())
					{
						Row connectionRow = (Row) connectionRowItr.next();
						Long connectionId = (Long) connectionRow.get("CONNECTION_ID");
						try
						{
							Long connectorConfigId = (Long) connectionRow.get("CONNECTOR_CONFIG_ID");
							// TYPE is cast and unboxed, so it must be non-null for each fetched
							// connection. Any exception here is logged and rethrown, ending the
							// loop.
							int connectionType = (Integer) connectionRow.get("TYPE");
							Long createdBy = connectionRow.get("CREATED_BY") != null ? (Long) connectionRow.get("CREATED_BY") : null;
							Long modifiedBy = connectionRow.get("MODIFIED_BY") != null ? (Long) connectionRow.get("MODIFIED_BY") : null;
							JSONObject mandatoryParams = connectionRow.get("MANDATORY_PARAMS") != null ? new JSONObject((String) connectionRow.get("MANDATORY_PARAMS"))
									: null;
							JSONObject authInfo = null;

							// Finds the user-details row related to this connection among the rows
							// fetched by the joined query.
							Row connectionUserDetailsRow = connectionDObj.getRow("Connection_User_Details", connectionRow);
							if (connectionUserDetailsRow != null)
							{
								authInfo = new JSONObject((String) connectionUserDetailsRow.get("CONNECTION_DETAILS"));
								// Only connections with a non-empty auth JSON are migrated. An
								// authorization is created when the connection has no environment
								// row, or has one with no authorization row. A connection that
								// already has both is left alone.
								if (authInfo.length() > 0)
								{
									Row connectionEnvironmentRow = connectionDObj.getRow("Connection_Environment", connectionRow);
									if (connectionEnvironmentRow == null)
									{
										createEnvironmentAuthorization(connectionId, connectorConfigId, productionEnvironmentId, authInfo, mandatoryParams, createdBy, modifiedBy, connectionType);
									}
									else
									{
										Row connectionEnvironmentAuthorizationRow = connectionDObj.getRow("Connection_Environment_Authorization", connectionEnvironmentRow);
										if (connectionEnvironmentAuthorizationRow == null)
										{
											createEnvironmentAuthorization(connectionId, connectorConfigId, productionEnvironmentId, authInfo, mandatoryParams, createdBy, modifiedBy, connectionType);
										}
									}
								}
							}
						}
						catch(Exception e)
						{
							// Each connection runs in its own transaction inside
							// createEnvironmentAuthorization. Rethrowing here stops the loop,
							// while connections handled before this one keep their committed rows.
							LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1306 - 1682,1639 :: EXCEPTION OCCURED WHILE MIGRATING CONNECTIONS ::",e);
							throw e;
						}
					}
				}
			}
			LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1306 - 1682,1639 :: Migration Complete :: COnnectionDObj size:{0}", connectionDObj.size("Connection_Details"));
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1306 - 1682,1639 :: EXCEPTION OCCURED WHILE READING TABLES ::",e);
			throw e;
		}
	}

	private void populateAdminIds() throws DataAccessException
	{
		try
		{
			// Takes the first MyUsers row with the super-admin ROLE. ZUID is turned into text with
			// String.valueOf so it can be compared with the string read from the auth info JSON.
			SelectQuery myUsersTable = new SelectQueryImpl(new Table("MyUsers"));
			myUsersTable.addSelectColumn(new Column("MyUsers","USER_ID"));
			myUsersTable.addSelectColumn(new Column("MyUsers","ZUID"));
			myUsersTable.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
			Criteria crit= new Criteria(new Column("MyUsers","ROLE"),ROLE_SUPERADMIN_INT,0);
			myUsersTable.setCriteria(crit);
			
			DataObject resultSet = DataAccess.get(myUsersTable);
			if(resultSet.containsTable("MyUsers"))
			{
				Row userRow = resultSet.getFirstRow("MyUsers");
				if(userRow != null)
				{
					superAdminZuid = String.valueOf(userRow.get("ZUID"));
					adminUserId =  (Long) userRow.get("USER_ID");
				}
			}
		}
		catch (DataAccessException e) 
		{
			LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1306 :: EXCEPTION OCCURED WHILE FETCHING SUPER ADMIN USER ZUID ::: ",e);
			throw e;
		}
	}

	private SelectQuery getConnectionQuery()
	{
		// Builds the joined select used by ConnectionEnvironmentMigration: connection details
		// joined to user details, to connector configuration and its connected service, then to
		// the connection's environment rows and their authorizations. The caller adds its own
		// criteria.
		SelectQuery connectionDetailsQry = new SelectQueryImpl(new Table("Connection_Details"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "TYPE"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CREATED_BY"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "MODIFIED_BY"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"));

		connectionDetailsQry.addSelectColumn(new Column("Connection_User_Details", "CONNECTION_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_User_Details", "CONNECTION_USER_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_User_Details", "CONNECTION_DETAILS"));

		connectionDetailsQry.addSelectColumn(new Column("Connector_Configuration", "CONNECTOR_CONFIG_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connector_Configuration", "CONNECTED_SERVICE_ID"));

		connectionDetailsQry.addSelectColumn(new Column("Connected_Service", "CONNECTED_SERVICE_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connected_Service", "VERSION_ID"));

		Join connectionUserDetailsJoin = new Join("Connection_Details", "Connection_User_Details", new String[] { "CONNECTION_ID" },
				new String[] { "CONNECTION_ID" }, 1);
		connectionDetailsQry.addJoin(connectionUserDetailsJoin);
		Join connectorConfigJoin = new Join("Connection_Details", "Connector_Configuration", new String[] { "CONNECTOR_CONFIG_ID" },
				new String[] { "CONNECTOR_CONFIG_ID" }, 1);
		connectionDetailsQry.addJoin(connectorConfigJoin);
		Join connectedServiceJoin = new Join("Connector_Configuration", "Connected_Service", new String[] { "CONNECTED_SERVICE_ID" },
				new String[] { "CONNECTED_SERVICE_ID" }, 1);
		connectionDetailsQry.addJoin(connectedServiceJoin);

		connectionDetailsQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Environment", "ENVIRONMENT_ID"));

		connectionDetailsQry.addSelectColumn(new Column("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Environment_Authorization", "USER_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Environment_Authorization", "AUTHORIZATION_ID"));

		Join connectionEnvironmentJoin = new Join("Connection_Details", "Connection_Environment", new String[] { "CONNECTION_ID" },
				new String[] { "CONNECTION_ID" }, 1);
		connectionDetailsQry.addJoin(connectionEnvironmentJoin);
		Join connectionEnvironmentAuthJoin = new Join("Connection_Environment", "Connection_Environment_Authorization", new String[] { "CONNECTION_ENVIRONMENT_ID" },
				new String[] { "CONNECTION_ENVIRONMENT_ID" }, 1);
		connectionDetailsQry.addJoin(connectionEnvironmentAuthJoin);
		return connectionDetailsQry;
	}

	private Long getProductionEnvironmentId() throws DataAccessException
	{
		try
		{
			SelectQuery environmentQry = new SelectQueryImpl(new Table("Environment"));
			environmentQry.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
			// Only the Environment row returned by getRow for TYPE 3 is used.
			Criteria environmentCri = new Criteria(new Column("Environment", "TYPE"), PRODUCTION_VAL, 0);
			environmentQry.setCriteria(environmentCri);
			DataObject environmentDObj = DataAccess.get(environmentQry);
			Row environmentRow = environmentDObj.getRow("Environment");
			if(environmentRow != null)
			{
				return (Long) environmentRow.get("ENVIRONMENT_ID");
			}
		}
		catch (Exception ex)
		{
			// Any failure is logged and turned into a null result, which makes the connection step
			// skip all its work instead of failing.
			LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1306 - 1682,1639 :: Exception ",ex);
		}
		LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1306 - 1682,1639 :: ENVIRONMENT TABLE IS EMPTY ");
		return null;
	}
	
	private Long getZCAccountId() throws DataAccessException
	{
		// Returns the cached id after the first successful lookup. A null result is not cached, so
		// the query runs again on every call while no ZC_Account row exists.
		if(zcAccountID != null)
		{
			return  zcAccountID;
		}
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		// Reads whichever ZC_Account row getRow returns.
		Row accountRow = DataAccess.get(selectQuery).getRow("ZC_Account");
		zcAccountID = accountRow != null ? (Long) accountRow.get("ZC_ACCOUNT_ID") : null;

		return zcAccountID;
	}

	

	private void createEnvironmentAuthorization(Long connectionId, Long connectorConfigId, Long productionEnvironmentId, JSONObject authInfo, JSONObject mandatoryParams, Long createdBy,Long modifiedBy, int connectionType)
			throws Exception
	{
		DataObject connectionEnvironmentDObj = DataAccess.constructDataObject();
		boolean isSystemConnection = connectionType == SYSTEM_CONN_TYPE ? true : false;

		Long userId = null;
		// Chooses the authorizing user. An adminUserZUID of the literal text null, or one equal to
		// the super admin's ZUID, maps to adminUserId. Any other value must parse as a long and is
		// looked up in MyUsers. An unknown ZUID gives null, and a non-numeric one throws
		// NumberFormatException before the transaction begins.
		if (authInfo.has(ADMIN_USER_ZUID))
		{
			String adminUserZuid = authInfo.optString(ADMIN_USER_ZUID);
			if(adminUserZuid.equals("null"))
			{
				userId = adminUserId;
			}
			else
			{
				userId = adminUserZuid.equals(superAdminZuid) ? adminUserId : getUserId(Long.parseLong(adminUserZuid));
			}
		}
		// Fallback when no user was resolved: system connections use the super admin, and others
		// take MODIFIED_BY, then CREATED_BY, then the super admin. Example: TYPE 2, no
		// adminUserZUID, MODIFIED_BY null and CREATED_BY 7 gives 7.
		userId = userId != null ? userId : isSystemConnection ? adminUserId : modifiedBy != null ? modifiedBy : createdBy != null ? createdBy : adminUserId;
		
		// commit becomes true only after the link row is written. Any other exit, including a null
		// id, rolls back every row written since begin.
		boolean commit = false;
		TransactionManager transactionManager = DataAccess.getTransactionManager();
		transactionManager.begin();
		try
		{
			// The three helpers share connectionEnvironmentDObj. Each adds its row and calls
			// DataAccess.update on the whole object, which accumulates the new environment row (if
			// one was needed), the Connection_Authorization row and the
			// Creator_Connection_Authorization row, in that order.
			Long connectionEnvironmentId = getConnectionEnvironmentId(connectionEnvironmentDObj, connectionId, productionEnvironmentId,mandatoryParams, userId);
			Long authorizationId = getAuthorizationId(connectionEnvironmentDObj, connectorConfigId, userId);
			createCreatorConnectionAuthorization(connectionEnvironmentDObj, authInfo, authorizationId);

			// The link row needs all three ids. If any is null nothing is committed, and the
			// connection stays unmigrated without raising an error.
			if (connectionEnvironmentId != null && authorizationId != null && userId != null)
			{
				Row connectionEnvironmentAuthRow = new Row("Connection_Environment_Authorization");
				connectionEnvironmentAuthRow.set("CONNECTION_ENVIRONMENT_ID", connectionEnvironmentId);
				connectionEnvironmentAuthRow.set("USER_ID", userId);
				connectionEnvironmentAuthRow.set("AUTHORIZATION_ID", authorizationId);
				connectionEnvironmentDObj.addRow(connectionEnvironmentAuthRow);
				DataAccess.update(connectionEnvironmentDObj);
				commit = true;
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1306 - 1682,1639 :: Migration Error :: Exception in createEnvironmentAuthorization ::", e);
			throw e;
		}
		finally
		{
			if (commit)
			{
				transactionManager.commit();
			}
			else
			{
				transactionManager.rollback();
			}
		}
	}

	private Long getConnectionEnvironmentId(DataObject connectionEnvironmentDObj, Long connectionId, Long productionEnvironmentId, JSONObject mandatoryParams, Long userId) throws Exception
	{
		
			SelectQuery environmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
			environmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
			environmentQry.addSelectColumn(new Column("Connection_Environment", "PRIMARY_CONNECTED_USER"));
			environmentQry.addSelectColumn(new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
			
			// Looks for this connection's row in the production environment only.
			Criteria environmentCri = new Criteria(new Column("Connection_Environment", "CONNECTION_ID"), connectionId, 0);
			environmentCri = environmentCri.and(new Criteria(new Column("Connection_Environment", "ENVIRONMENT_ID"), productionEnvironmentId, 0));
			environmentQry.setCriteria(environmentCri);
			DataObject environmentDObj = DataAccess.get(environmentQry);
			
			Row connectionEnvironmentRow = environmentDObj.getRow("Connection_Environment");
			// A new row is added to the caller's shared DataObject so it is written inside the
			// caller's transaction. CONFIGURATION_PARAMS is copied only from a non-empty
			// mandatory-params object.
			if (connectionEnvironmentRow == null)
			{
				connectionEnvironmentRow = new Row("Connection_Environment");
				connectionEnvironmentRow.set("CONNECTION_ID", connectionId);
				connectionEnvironmentRow.set("ENVIRONMENT_ID", productionEnvironmentId);
				if (mandatoryParams != null && mandatoryParams.length() > 0)
				{
					connectionEnvironmentRow.set("CONFIGURATION_PARAMS", mandatoryParams.toString());
				}
				connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER", userId);
				connectionEnvironmentDObj.addRow(connectionEnvironmentRow);
				DataAccess.update(connectionEnvironmentDObj);
			}
			else
			{
				// For an existing row only empty fields are filled, so existing configuration
				// params and an existing primary user are never overwritten. The row is saved
				// through its own DataObject, not the shared one.
				if (connectionEnvironmentRow.get("CONFIGURATION_PARAMS") == null && mandatoryParams != null && mandatoryParams.length() > 0)
				{
					connectionEnvironmentRow.set("CONFIGURATION_PARAMS", mandatoryParams.toString());
				}
				if (connectionEnvironmentRow.get("PRIMARY_CONNECTED_USER") == null)
				{
					connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER", userId);
				}
				environmentDObj.updateRow(connectionEnvironmentRow);
				DataAccess.update(environmentDObj);
			}
			// The id is read from the row after the update. A null here makes
			// createEnvironmentAuthorization skip the link row and roll back.
			return (Long) connectionEnvironmentRow.get("CONNECTION_ENVIRONMENT_ID");
		}

	private Long getAuthorizationId(DataObject connectionEnvironmentDObj, Long connectorConfigId, Long userId) throws Exception
	{
		// Creates a new Connection_Authorization for the chosen user, who is also recorded as
		// creator and modifier, with one millisecond timestamp for both dates. AUTHORIZATION_ID is
		// read from the row after DataAccess.update, and the caller checks it for null.
		Long currentTime = System.currentTimeMillis();
		Row connectionAuthRow = new Row("Connection_Authorization");
		connectionAuthRow.set("CONNECTOR_CONFIG_ID", connectorConfigId);
		connectionAuthRow.set("USER_ID", userId);
		connectionAuthRow.set("CREATED_BY", userId);
		connectionAuthRow.set("MODIFIED_BY", userId);
		connectionAuthRow.set("CREATED_DATETIME", currentTime);
		connectionAuthRow.set("MODIFIED_DATETIME", currentTime);
		connectionEnvironmentDObj.addRow(connectionAuthRow);
		DataAccess.update(connectionEnvironmentDObj);
		return (Long) connectionAuthRow.get("AUTHORIZATION_ID");
	}

	
	private void createCreatorConnectionAuthorization(DataObject connectionEnvironmentDObj, JSONObject authInfo, Long authorizationId) throws Exception
	{
		// Stores the whole auth JSON against the new authorization. EXPIRY_TIME and ISSUED_AT are
		// copied as longs only when their keys exist, and optLong yields 0 for a present value
		// that is not a number.
		Row creatorConnectionAuthRow = new Row("Creator_Connection_Authorization");
		creatorConnectionAuthRow.set("AUTHORIZATION_ID", authorizationId);
		creatorConnectionAuthRow.set("AUTH_INFO", authInfo.toString());
		if (authInfo.has(EXPIRY_TIME))
		{
			creatorConnectionAuthRow.set("EXPIRY_TIME", authInfo.optLong(EXPIRY_TIME));
		}
		if (authInfo.has(ISSUED_AT))
		{
			creatorConnectionAuthRow.set("ISSUED_AT", authInfo.optLong(ISSUED_AT));
		}
		connectionEnvironmentDObj.addRow(creatorConnectionAuthRow);
		DataAccess.update(connectionEnvironmentDObj);
	}

	private Long getUserId(Long zuid) throws DataAccessException
	{
		LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1306 - 1682,1639 :: Migration INFO :: zuid:{0}",zuid);
		// A null ZUID returns null without a query. Otherwise the first MyUsers row with that ZUID
		// supplies USER_ID, or null when none matches.
		if (zuid != null)
		{
			try
			{
				SelectQuery myUsersTable = new SelectQueryImpl(new Table("MyUsers"));
				myUsersTable.addSelectColumn(new Column("MyUsers", "USER_ID"));
				myUsersTable.setCriteria(new Criteria(new Column("MyUsers","ZUID"),zuid, 0));

				DataObject resultSet = DataAccess.get(myUsersTable);
				Row userRow = resultSet.getFirstRow("MyUsers");
				if (userRow == null)
				{
					return null;
				}
				return (Long) userRow.get("USER_ID");
			}
			catch (DataAccessException e)
			{	
				LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1306 - 1682,1639 :: Migration Info :: ZUID:{0}",zuid);
				LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1306 - 1682,1639 :: Migration Error :: ", e);
				throw e;
			}
		}
		return null;
	}
	
	
	
	
	/**CODE ASSOCIATED WITH CR - 1819
	*
	*Method for updating the existing logo of the clickatell service
	*/
	private void updateClickatellServiceLogo() throws Exception 
	{
		LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1819 :: Migration Started :: ");
		
		SelectQuery serviceVersion = new SelectQueryImpl(new Table("Integration_Service"));
		serviceVersion.addSelectColumn(new Column("Integration_Service","SERVICE_ID"));
		serviceVersion.addSelectColumn(new Column("Integration_Service","LOGO"));

		// Matches one integration service by its fixed LINK_NAME and points LOGO at the bundled
		// image path; with no match nothing is written. This step catches nothing, so failures
		// propagate straight out of postInstall.
		Criteria serviceVerCri = new Criteria(new Column("Integration_Service", "LINK_NAME"), "clickatell",0);
		serviceVersion.setCriteria(serviceVerCri);

		DataObject dObj = DataAccess.get(serviceVersion);

		Row row = dObj.getRow("Integration_Service");
		if (row != null)
		{
			row.set("LOGO", "ipaas/images/clickatell.png");
			dObj.updateRow(row);
			DataAccess.update(dObj);		
			LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1819 :: Migration Complete :: Clickatell_Dobj_size:{0}", dObj.size("Integration_Service"));
		}
	}
	/**CODE ASSOCIATED WITH CR - 1704
	 *
	 *Method for capping the number field max length at 19, and at 16 (decimal length at 15) for decimal types
	 * @throws DataAccessException
	 */
	private void formNumberFieldMaxLengthChange() throws DataAccessException
	{
		LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1704 :: Migration Started :: ");
		
		int maxDecimalLength = 15;
		Criteria isDecimalType = new Criteria(Column.getColumn("Form_Number_Field", "DISPLAY_TYPE"), new String[]{"DECIMAL","PERCENTAGE","CURRENCY"}, 8);
		Criteria decimalMaxLengthExceeded = new Criteria(Column.getColumn("Form_Number_Field", "MAX_LENGTH"), DECIMAL_MAX_LENGTH_MAX, 5);
		Criteria decimalLengthExceeded = new Criteria(Column.getColumn("Form_Number_Field", "DECIMAL_LENGTH"), maxDecimalLength, 5);
		Criteria maxLengthExceeded = new Criteria(Column.getColumn("Form_Number_Field", "MAX_LENGTH"), NUMBER_MAX_LENGTH_MAX, 5);
		
		// Combines the checks as: the 19 check on MAX_LENGTH, or a decimal, percentage or currency
		// display type together with either the 16 check on MAX_LENGTH or the 15 check on
		// DECIMAL_LENGTH.
		Criteria criteria = maxLengthExceeded.or(isDecimalType.and(decimalMaxLengthExceeded.or(decimalLengthExceeded)));

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Number_Field"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Number_Field", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Number_Field", "MAX_LENGTH"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Number_Field", "DECIMAL_LENGTH"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Number_Field", "DISPLAY_TYPE"));
		selectQuery.setCriteria(criteria);
		try 
		{
			DataObject dataObject = DataAccess.get(selectQuery);
			if (dataObject.size("Form_Number_Field") > 0) 
			{
				Iterator rows = dataObject.getRows("Form_Number_Field");
				while (rows.hasNext()) 
				{
					Row row = (Row) rows.next();
					String displayType = (String) row.get("DISPLAY_TYPE");
					// Simple and NUMBER rows get MAX_LENGTH 19. Every other display type takes the
					// second branch, which caps DECIMAL_LENGTH at 15 and always sets MAX_LENGTH to
					// 16. Example: CURRENCY with MAX_LENGTH 12 and DECIMAL_LENGTH 18 becomes 16
					// and 15; NUMBER with MAX_LENGTH 25 becomes 19.
					if (displayType.equals("Simple") || displayType.equals("NUMBER"))
					{
						row.set("MAX_LENGTH", NUMBER_MAX_LENGTH_MAX);
					}
					else
					{
						// Cast and unboxed, so DECIMAL_LENGTH must be set on each row that reaches
						// this branch.
						Integer decimalLength = (Integer) row.get("DECIMAL_LENGTH");
						if (decimalLength > maxDecimalLength)
						{
							row.set("DECIMAL_LENGTH", maxDecimalLength);
						}
						row.set("MAX_LENGTH", DECIMAL_MAX_LENGTH_MAX);
					}
					dataObject.updateRow(row);
				}
				// All changed rows are written in one update after the loop.
				DataAccess.update(dataObject);
			}
			LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1704 :: Migration Complete :: FORM_NUMBER_FIELD size:{0}", dataObject.size("Form_Number_Field"));
		}
		catch (DataAccessException e)
		{
			LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1704 :: Migration Failed :: ", e);
			throw e;
		}

	}
	/**CODE ASSOCIATED WITH CR - 1441
	*
	*Method for updating account_id in webapplication
	* @throws DataAccessException
	*/
	
	private void webApplicationAccountIdUpdate() throws DataAccessException
	{
		LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1441 :: Migration Started :: ");
		
		try
		{
			// Skipped when no account row exists. Otherwise every WebApplication row is stamped
			// with the cached account id, replacing any value it had.
			if(getZCAccountId() != null)
			{
				SelectQuery webApplicationQuery = new SelectQueryImpl(new Table("WebApplication"));
				webApplicationQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
				webApplicationQuery.addSelectColumn(new Column("WebApplication","ZC_ACCOUNT_ID"));
				
				DataObject dObj = DataAccess.get(webApplicationQuery);
				if(dObj!=null && !dObj.isEmpty())
				{
					Iterator webApplicationItr = dObj.getRows("WebApplication");
					while(webApplicationItr.hasNext())
					{
						Row webApplicationRow = (Row) webApplicationItr.next();
						webApplicationRow.set("ZC_ACCOUNT_ID", zcAccountID);
						dObj.updateRow(webApplicationRow);
					}
					DataAccess.update(dObj);
				}
				LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1441 :: Migration Complete :: WEBAPPLICATION table entries:{0}", dObj.size("WebApplication"));
			}
		}	
		catch(DataAccessException e)
		{
			LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1441 :: Migration Failed :: ",e);
			throw e;
		}
	}
	
	/**Removing Duplicate Values From MyAppUsers table  
	**CR Number is 1403
	*
	*@throws DataAccessException
	*/
	private void myUsersDuplicationRemoval() throws DataAccessException
	{
		LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1403 :: Migration Started :: ");
		
		try 
		{
			SelectQuery appsQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
			appsQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
			appsQuery.addSelectColumn(Column.getColumn("MyAppUsers", "APPLICATION_ID"));
			
			Column column1 = Column.getColumn("MyAppUsers", "USER_ID");
			
			Column column2 = Column.getColumn("MyAppUsers", "APPLICATION_ID");
			
			List<GroupByColumn> groupList = new ArrayList<GroupByColumn>();
			groupList.add(new GroupByColumn(column1, true));
			groupList.add(new GroupByColumn(column2, true));
			
			// Groups MyAppUsers by user and application, with a criterion on the USER_ID count
			// against 1. Each returned row then names one user/application pair to check.
			GroupByClause pickListClause = new GroupByClause(groupList, new Criteria(column1.count(), new Integer(1),5));
			
			appsQuery.setGroupByClause(pickListClause);
			
			// Parallel lists: index i holds the user and the application of the same pair.
			List<Long> duplicateuserId = new ArrayList<Long>();
			List<Long> applicationList = new ArrayList<Long>(); 
			DataObject dataObject = DataAccess.get(appsQuery);
			
			Iterator rows = dataObject.getRows("MyAppUsers");
			while(rows.hasNext())
			{
				Row row= (Row) rows.next();
				duplicateuserId.add((Long) row.get("USER_ID"));
				applicationList.add((Long) row.get("APPLICATION_ID"));
			}
			
			for (int i=0; i<duplicateuserId.size(); i++)
			{
				// Pairs with a null user or application are skipped.
				if(applicationList.get(i) != null && duplicateuserId.get(i) != null)
				{
					SelectQuery duplicateDetails = new SelectQueryImpl(Table.getTable("MyAppUsers"));
					duplicateDetails.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
					duplicateDetails.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
					duplicateDetails.addSelectColumn(Column.getColumn("MyAppUsers", "STATUS"));
					duplicateDetails.addSelectColumn(Column.getColumn("MyAppUsers", "PROFILE_ID"));
					duplicateDetails.addSelectColumn(Column.getColumn("MyAppUsers", "ROLE_ID"));
					duplicateDetails.addSelectColumn(Column.getColumn("MyAppUsers", "APPLICATION_ID"));
					// The ascending sort on MYAPPUSER_ID puts the lowest id first, and that is the
					// entry that is kept.
					duplicateDetails.addSortColumn(new SortColumn("MyAppUsers", "MYAPPUSER_ID", true));
					
					Criteria myAppUserCriteria  = new Criteria(new Column("MyAppUsers", "USER_ID"),duplicateuserId.get(i), 0).and(new Column("MyAppUsers", "APPLICATION_ID"),applicationList.get(i), 0);
					
					duplicateDetails.setCriteria(myAppUserCriteria);
					
					DataObject myAppUserDObj = DataAccess.get(duplicateDetails);
					
					if(myAppUserDObj!=null && !myAppUserDObj.isEmpty())
					{
						// Keeps the oldest entry and deletes the rest
						List<Long> deleteMyAppUserIds = new ArrayList<Long>(IteratorUtils.toList(myAppUserDObj.get("MyAppUsers", "MYAPPUSER_ID")));
						
						// Drops the lowest id from the delete list. Example: ids 10, 14 and 21
						// delete 14 and 21. A pair with a single row leaves the list empty, and
						// nothing is deleted.
						deleteMyAppUserIds.remove(0);
						if(!deleteMyAppUserIds.isEmpty())
						{
							// Deletes by primary key, passing the remaining ids as an array.
							DataAccess.delete(new Criteria(new Column("MyAppUsers", "MYAPPUSER_ID"),deleteMyAppUserIds.toArray(),8));
							
							LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1403 :: Migration INFO :: User_Id:{0} Applicaion_ID:{1} Removed MYAPPUSERS.MYAPPUSER_ID entries:{2}", new Object[]{duplicateuserId.get(i),applicationList.get(i), deleteMyAppUserIds.stream().map(Object::toString).collect(Collectors.joining(", "))});
						}
					}		
				}
			}
			LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1403 :: Migration Complete :: ");
		}
		catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1403 :: Migration Failed :: ",e);
			throw e;
		}
	}
	
	/*
	 * CR 1633,1984
	 */
	private void connectionDetailsLinkNameUpdate() throws DataAccessException
	{
		LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1633,1984 :: Migration Started :: ");
		try
		{
			SelectQuery selQuery = new SelectQueryImpl(new Table("Connection_Details"));
			selQuery.addSelectColumn(new Column("Connection_Details", "CONNECTION_NAME"));
			selQuery.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
			DataObject connectionDObj = DataAccess.get(selQuery);
			if (connectionDObj.containsTable("Connection_Details"))
			{
				Iterator connectionItr = connectionDObj.getRows("Connection_Details");
				while (connectionItr.hasNext())
				{
					Row connectionRow = (Row) connectionItr.next();
					String connectionName = (String) connectionRow.get("CONNECTION_NAME");
					String oldLinkName = (String) connectionRow.get("LINK_NAME");
					// Link names that start with an ASCII letter are kept; any other link name is
					// rebuilt from CONNECTION_NAME.
					boolean regexMatched = oldLinkName.matches("^[a-zA-Z].*$");
					if (!regexMatched)
					{
						String newLinkName = getConnectionLinkName(connectionName);
						connectionRow.set("LINK_NAME", newLinkName);
						connectionDObj.updateRow(connectionRow);
						// Saved inside the loop so the uniqueness query in getConnectionLinkName
						// sees earlier renames. Example: two connections named 1 Sales, both with
						// digit-first link names, become sales and sales1 when no other connection
						// already uses sales.
						DataAccess.update(connectionDObj);
						LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1633,1984 :: Migration INFO :: old_LinkName {0} :: New_LinkName {1}", new Object[] { oldLinkName, newLinkName });
					}
				}
			}
			LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1633,1984 :: Migration Complete :: ConnDobj size:{0}", connectionDObj.size("Connection_Details"));
		}
		catch (DataAccessException e)
		{
			LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1633,1984 :: Migration Failed :: ", e);
			throw e;

		}
	}
	
	private String getConnectionLinkName(String linkName) throws DataAccessException
	{
		String connectionLinkName = getValidDelugeLinkName(linkName);
		// An empty result becomes the fixed fallback name. A name longer than 45 characters keeps
		// only its first 44, and every non-fallback name is lowercased before the uniqueness
		// check. Example: a 50-character name is cut to its first 44 characters.
		connectionLinkName = connectionLinkName.isEmpty() ? "clickatell_connection" : connectionLinkName.length() > 45 ? connectionLinkName.toLowerCase().substring(0, 44) : connectionLinkName.toLowerCase();
		return getConnectionLinkName(connectionLinkName, 0);
	}
	
	private String getValidDelugeLinkName(String linkname)
	{
		
		// Strips leading non-letters. linkname is reassigned only when a letter is found, so input
		// with no letter keeps its original text past this loop. The later steps then reduce it to
		// an empty string, e.g. 123, !!! or 1!2.
		StringBuilder sb = new StringBuilder(linkname);
		while (sb.length() > 0)
		{
			if (!Character.isLetter(sb.charAt(0)))
			{
				sb.deleteCharAt(0);
			}
			else
			{
				linkname = sb.toString();
				break;
			}

		}
		// Each run of characters outside ASCII letters, digits and underscore becomes one
		// underscore, and leading and trailing underscores are then stripped. Example: My Conn!
		// becomes My_Conn_ and then My_Conn.
		String pattern = "[^a-zA-Z0-9_]{1,}";
		
		linkname = linkname.replaceAll(pattern, "_");
		while (linkname.length() > 0 && linkname.charAt(0) == '_')
		{
			linkname = linkname.substring(1);
		}
		int length = linkname.length();
		while (linkname.length() > 0 && linkname.charAt(length - 1) == '_')
		{
			linkname = linkname.substring(0, length - 1);
			length = linkname.length();
		}
		linkname = linkname.trim();
		// The final pass removes leading digits and underscores, so the result starts with a
		// letter or is empty.
		while (linkname.length() > 0 && (Character.isDigit(linkname.charAt(0)) || linkname.charAt(0) == '_'))
		{
			linkname = linkname.substring(1);
		}
		return linkname;
	}
	
	// Appends an increasing counter until the link name is not used by any connection
	private String getConnectionLinkName(String linkName, int count) throws DataAccessException
	{
		// count 0 tries the bare name, and each name already in use recurses with count plus 1.
		// my_conn, my_conn1, my_conn2 are tried in turn, so recursion depth equals the number of
		// names already taken.
		String tempLinkName = count > 0 ? linkName + count : linkName;
		SelectQuery connectionDetailsQry = new SelectQueryImpl(new Table("Connection_Details"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		Criteria connectionDetailsCri = new Criteria(new Column("Connection_Details", "LINK_NAME"), tempLinkName, 0);
		connectionDetailsQry.setCriteria(connectionDetailsCri);
		DataObject connectionDetailsDObj = DataAccess.get(connectionDetailsQry);
		Row connectionDetailsRow = connectionDetailsDObj.getRow("Connection_Details");
		if (connectionDetailsRow == null)
		{
			return tempLinkName;
		}
		else
		{
			count++;
			return getConnectionLinkName(linkName, count);
		}
	}
	
	/*
	 * CR 1288 - DB Migration for updating is reference in existing connection
	 */
	private void updateApplicationConnectionReference() throws DataAccessException
	{
		LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1288 :: Migration Started :: ");
		try
		{
			SelectQuery query = new SelectQueryImpl(new Table("Application_Connection"));
			query.addSelectColumn(new Column("Application_Connection", "APPLICATION_ID"));
			query.addSelectColumn(new Column("Application_Connection", "CONNENCTION_ID"));
			query.addSelectColumn(new Column("Application_Connection", "IS_REFERENCED"));
			
			DataObject appConnectionDOb = DataAccess.get(query);
			if (appConnectionDOb != null && appConnectionDOb.containsTable("Application_Connection")) 
			{
				Iterator appConnectionItr = appConnectionDOb.getRows("Application_Connection");
				while (appConnectionItr.hasNext()) 
				{
					Row appConnectionRow = (Row) appConnectionItr.next();
					// Every Application_Connection row is marked referenced, with no filter, and
					// all of them are written in one update.
					appConnectionRow.set("IS_REFERENCED", true);
					appConnectionDOb.updateRow(appConnectionRow);
				}
			}
			DataAccess.update(appConnectionDOb);
			LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1288 :: Migration Complete :: ");
		}	
		catch(DataAccessException e)
		{
			LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1288 :: Migration Failed :: ",e);
			throw e;
		}
	}
	
	/**CODE ASSOCIATED WITH CR - 1592
	*
	*Method for enabling New Workflow LImit User property
	*
	*/
	public void enableWorkflowUserProperty() throws DataAccessException
	{
		LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1592,1504 Combined :: Migration Started :: ");
		try
		{
			// Runs only when an account row exists. Both feature rows are fetched in one query
			// using an array of the two feature ids, then picked out of the DataObject in memory.
			if(getZCAccountId() != null)
			{
				SelectQuery featureQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
				featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_ID"));
				featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID"));
				featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "FEATURE_ID"));
				featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_MODE"));
				Criteria featureCriteria = new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), new Integer[] { NEW_WORKFLOW_LIMIT_ENABLED , NON_RECORD_EVENT_COUNT_HANDLING}, 8);
				featureQuery.setCriteria(featureCriteria);
				DataObject featureDobj = DataAccess.get(featureQuery);
				
				/* code to be used for CR 1592 */
				Row wfStmLimitRow = featureDobj.getRow("ZC_Feature_UsageMode", new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), NEW_WORKFLOW_LIMIT_ENABLED, 0));
				// A missing row is inserted for the cached account as ALLOWED; for an existing row
				// only USAGE_MODE changes.
				if(wfStmLimitRow == null)
				{
					wfStmLimitRow = new Row("ZC_Feature_UsageMode");
					wfStmLimitRow.set("FEATURE_ID", NEW_WORKFLOW_LIMIT_ENABLED);
					wfStmLimitRow.set("ZC_ACCOUNT_ID", zcAccountID);
					wfStmLimitRow.set("USAGE_MODE", ALLOWED);
					featureDobj.addRow(wfStmLimitRow);
				}
				else
				{
					wfStmLimitRow.set("USAGE_MODE", ALLOWED);
					featureDobj.updateRow(wfStmLimitRow);
				}	
				

				/* code to be used for CR 1504 */
				Row nonRecEventLimitRow = featureDobj.getRow("ZC_Feature_UsageMode", new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), NON_RECORD_EVENT_COUNT_HANDLING, 0));
				if(nonRecEventLimitRow == null)
				{
					nonRecEventLimitRow = new Row("ZC_Feature_UsageMode");
					nonRecEventLimitRow.set("FEATURE_ID", NON_RECORD_EVENT_COUNT_HANDLING);
					nonRecEventLimitRow.set("ZC_ACCOUNT_ID", zcAccountID);
					nonRecEventLimitRow.set("USAGE_MODE", ALLOWED);
					featureDobj.addRow(nonRecEventLimitRow);
				}
				else
				{
					nonRecEventLimitRow.set("USAGE_MODE", ALLOWED);
					featureDobj.updateRow(nonRecEventLimitRow);
				}

				// One update writes both feature rows, inserted or changed.
				DataAccess.update(featureDobj);
			}
			LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1592,1504 Combined :: Migration Complete :: ");
		}
		catch (DataAccessException e)
		{
			LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1592,1504 Combined :: Migration Failed :: ", e);
			throw e;
		}

	}
	
	/*
	 * To resolved the Workflow type corruption due to CR 1335
	 */
	private void resolveWorkflowTypeCorruption() throws DataAccessException
	{
		LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1335 :: Migration Started :: ");
		try
		{
			SelectQuery appWFselQry = new SelectQueryImpl(new Table("App_Workflows"));
			appWFselQry.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
			appWFselQry.addSelectColumn(new Column("App_Workflows", "TYPE"));
			
			appWFselQry.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
			appWFselQry.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));
			
			appWFselQry.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
			appWFselQry.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
			appWFselQry.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"));
			
			appWFselQry.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Groups"), new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 2));
			appWFselQry.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflow_Actions"), new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 2));
			
			// Only App_Workflows rows are changed; the group and action tables are joined solely
			// to filter workflows by their actions.
			Criteria appWFCri = new Criteria(new Column("App_Workflows", "TYPE"), FORM_WORKFLOW, 0);
			appWFCri = appWFCri.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), CUSTOM_PROCESS, 0));
			appWFCri = appWFCri.and(new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), CUSTOM_PROCESS_CLICK, 0));
			appWFselQry.setCriteria(appWFCri);
			
			DataObject appWfDO = DataAccess.get(appWFselQry);
			Iterator appWfIt = appWfDO.getRows("App_Workflows");
			while(appWfIt.hasNext())
			{
				Row appWFRow = (Row)appWfIt.next();
				appWFRow.set("TYPE", STATELESS_BUTTON_WORKFLOW);
				appWfDO.updateRow(appWFRow);
			}
			DataAccess.update(appWfDO);
			LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1335 :: Migration Complete :: ");
		}
		catch (DataAccessException e)
		{
			LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1335 :: Migration Failed :: ", e);
			throw e;
		}
	}

	
	/*
	 * Sets the super admin as creator of page components that have no CREATED_BY
	 */
	private void updatePageComponentCreatedByColumn()throws DataAccessException
	{
		LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1898 :: Migration Started :: ");
		try
		{
			// Reuses the super admin found by the connection step and queries MyUsers only when
			// none has been found yet.
			if(adminUserId == null)
			{
				populateAdminIds();
			}
			LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1898 :: Migration info :: admin_user_id : {0}", adminUserId);
			
			SelectQuery zcPageCompQuery = new SelectQueryImpl(new Table("Page_Component"));
			zcPageCompQuery.addSelectColumn(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"));
			zcPageCompQuery.addSelectColumn(Column.getColumn("Page_Component", "CREATED_BY"));
			
			// The join matches PAGE_COMPONENT_ID to ZCPAGES_ID, so only components that have a
			// ZCPages row with the same id are updated.
			zcPageCompQuery.addJoin(new Join(new Table("Page_Component"), new Table("ZCPages"), new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZCPAGES_ID"}, 2));
			zcPageCompQuery.setCriteria(new Criteria(new Column("Page_Component", "CREATED_BY"), null, 0));
			
			List<Long> pageCompList = new ArrayList<Long>();
			DataObject zcPageCompDO = DataAccess.get(zcPageCompQuery);
			Iterator zcPageCompDOItr = zcPageCompDO.getRows("Page_Component");
			while(zcPageCompDOItr.hasNext())
			{
				Row zcPageCompRow = (Row) zcPageCompDOItr.next();
				pageCompList.add((Long) zcPageCompRow.get("PAGE_COMPONENT_ID"));
			}
			
			// Ids are gathered first and then updated in one UpdateQuery by id list. An empty list
			// skips the update.
			if(pageCompList.size() > 0)
			{
				UpdateQuery updateQuery = new UpdateQueryImpl("Page_Component");
				updateQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompList.toArray(), 8));
				updateQuery.setUpdateColumn("CREATED_BY", adminUserId);
				DataAccess.update(updateQuery);
			}
			LOGGER.log(Level.INFO, "Migration_1_0_1 :: 1898 :: Migration Complete :: Page Comp List Size:{0} ", pageCompList.size());
		}
		catch (DataAccessException e)
		{
			LOGGER.log(Level.SEVERE, "Migration_1_0_1 :: 1898 :: Migration Failed :: ", e);
			throw e;
		}
	}

}
