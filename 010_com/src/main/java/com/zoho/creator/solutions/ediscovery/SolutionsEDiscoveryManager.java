/*
 * Carries out the bookings steps of an eDiscovery data move between scopes. It reserves and adds
 * data space, maps a client data space on the developer side, passes import and destination
 * callbacks to the client's bean, and cleans up platform clients. After a move it syncs email ids
 * from IAM into the client's MyUsers and staff form and into the developer database, and it runs
 * the post-migration app function. Most methods find the developer scope id the same way: the
 * bookings service URL, made of "bookings" plus the rebrand suffix domain value. The only shared
 * state is the logger.
 */
package com.zoho.creator.solutions.ediscovery;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAPI;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Holds only static methods and a logger, so callers need no instance and no state carries over
 * between calls.
 */
public class SolutionsEDiscoveryManager {

	protected static final java.util.logging.Logger	LOGGER						= Logger.getLogger(SolutionsEDiscoveryManager.class.getName());
	

	/**
	 * Used to call the reserve data space method in the bookings developer ServiceCreatorBean so that the required data space is reserved 
	 * @param request
	 * @throws Exception
	 */
	public static void reserveDataSpace(EDiscoveryRequest request) throws Exception
	{
		// Only the bookings service name leads to any work. Any other service name returns without
		// doing anything.
		if(request.getServiceName().equals("ZohoBookings"))
		{
			// The bean is looked up by the developer scope id, not the request's zid, so the
			// reservation runs against the developer side of bookings.
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
			serviceCreatorBean.reserveBookingsEDiscoveryDataSpace(request.getZid(), request.getAdminZUID());
		}
	}
	
	/**
	 * Used to trigger data space creation and the required mapping process for the bookings import solution 
	 * @param serviceName
	 * @param scopeId
	 * @param ZUID
	 * @throws Exception
	 */
	public static void importSolution(String serviceName, String scopeId, String ZUID) throws Exception
	{
		// Both steps use the same scopeId and ZUID. The data space is added first, and then that
		// scopeId is registered as a client scope of the developer bookings application.
		if(serviceName.equals("ZohoBookings"))	
		{
			addBookingsDataspace(scopeId, ZUID);
			mapBookingsDataspace(scopeId, ZUID);
		}
	}


	/**
	 * Used to call the handleDcmImportCallback in the client's bookings ServiceCreatorBean.
	 * @param request
	 * @throws Exception
	 */
	public static void handleDcmImportCallback(EDiscoveryRequest request) throws Exception
	{
		if(request.getServiceName().equals("ZohoBookings"))	
		{
			// Logged at SEVERE so the destination zid and its old source zid appear in the logs
			// for every callback.
			LOGGER.log(java.util.logging.Level.SEVERE, "[SOLUTIONS_EDISCOVERY] BOOKINGS IMPORT CALL BACK FOR DEST ZID :: {0} SOURCE ZID {1}",new Object[] {request.getZid(),request.getEquivalentOldZID()});
			// Unlike reserveDataSpace, the bean is looked up by the request's own zid, so the
			// callback runs in the client's scope.
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", request.getZid().toString());
			serviceCreatorBean.handleDcmImportCallback();
		}		
	}
	
	/**
	 * Used to delete the bookings platform client of the given zid if its account exists on the developer side 
	 * @param request
	 * @throws Exception
	 */
	public static void handleDCMAccountCleanup(EDiscoveryRequest request) throws Exception
	{
		if(request.getServiceName().equals("ZohoBookings"))	
		{
			String devScope = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();

			// This lookup uses the "ServiceCreatorBeanST" name, not the "ServiceCreatorBean" name
			// that the callback methods use.
			ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBeanST", devScope);
					
			// Walks from the developer bookings application to its service and then to that
			// service's clients. It uses them to find the Account whose scope zaid is the request
			// zid.
			ZCService zcservice = devSCBean.getService(devSCBean.getApplication("bookings").getApplicationId());
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			// Long.parseLong throws NumberFormatException if the zid is not numeric, and then
			// nothing is deleted.
			Account account = zcserviceClients.getAccountEntityByScopeZaid(Long.parseLong(request.getZid()));
			// With no matching account on the developer side, the method returns and leaves the
			// client untouched.
			if(account != null)
			{
				
				// Deletes the platform client for this zid under the "bookings" app name in the
				// developer scope. The last argument is passed as true.
				ServiceCreatorUtils.deletePlatformClient(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString(),"bookings", request.getZid(), true);
			}	
		}				
	}	

	/**
	 * Used to call the handleDcmDestCallback in the client's bookings ServiceCreatorBean. 
	 * @param request
	 */
	public static void handleDcmDestCallback(EDiscoveryRequest request) throws Exception
	{
		if(request.getServiceName().equals("ZohoBookings"))	
		{
			// Looked up by the client zid, as in handleDcmImportCallback, so the destination
			// callback runs in the client's own scope.
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", request.getZid().toString());
			serviceCreatorBean.handleDcmDestCallback();
		}
	}

	
	/**
	 * To add data space for the Bookings import solution process 
	 * @param zid
	 * @param zuid
	 * @throws Exception
	 */
	private static void addBookingsDataspace(String zid, String zuid) throws Exception
	{
		// Called only from importSolution, before mapBookingsDataspace. The work is done by the
		// developer-scope bean.
		ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		serviceCreatorBean.addBookingsEDiscoveryDataspace(zid.toString(), zuid.toString());
	}
	
	
	
	/**
	 * to map the client data space on the developer side, returns the new client scope id
	 * @param zid
	 * @param zuid
	 * @throws Exception
	 */
	private static String mapBookingsDataspace(String zid, String zuid) throws Exception 
	{	
		// The ZUID is parsed to a Long, and the user's primary email becomes the signup email for
		// the mapped client.
		CreatorUser user = CreatorIAMUtil.getUserByZuid(Long.parseLong(zuid));
		
		ServiceClientSignupTask.Variables varInput=new ServiceClientSignupTask.Variables(); 
		
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBeanST", ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		
		// The developer's bookings application id is the app the client scope is signed up to.
		Long devAppId = devSCBean.getApplication("bookings").getApplicationId();

		varInput.setAppId(devAppId);
		varInput.setEmail(user.getPrimaryEmail());
		varInput.setDeveloperScope(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		// The signup is marked as a confirmed account. The zid fills both the client scope id, as
		// a Long, and the client id, as a String.
		varInput.setisConfirmedAccount(true);
		varInput.setClientScopeId(Long.parseLong(zid));
		varInput.setClientId(zid.toString());
		// The mapping call returns the new client scope id, which is logged and returned to the
		// caller.
		String newClientScopeId = ServiceCreatorUtils.mapEDiscoveryDataspace(varInput);

		LOGGER.log(java.util.logging.Level.SEVERE,"[SOLUTIONS_EDISCOVERY] NEW CLIENT ZID :: {0}", new Object[] {newClientScopeId});
		
		return newClientScopeId;
			
	}

	
	
	/**
	 * Used to sync the latest IAM email ids of active bookings service org members into the MyUsers table. 
	 * @throws Exception
	 */
	public static void myUsersEmailSync() throws Exception
	{
		// The space id of the current context is used below as the id of the bookings service org
		// whose members are read.
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		
		LOGGER.log(java.util.logging.Level.INFO, "CLIENT SPACE ID :: {0}", new Object[] {spaceId});
		
		// The MyUsers rows are fetched once into a DataObject, so each member lookup in the loop
		// is done in memory instead of by a query per member.
		SelectQuery myusersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
		myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		// Keeps rows whose ROLE is among the eligible roles, with STATUS compared against
		// "Deleted" and ZUID against 0 using the numeric operators given.
		Criteria myUserCriteria = new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
		myUserCriteria = myUserCriteria.and(new Criteria(new Column("MyUsers", "STATUS"), "Deleted", 1));
		
		myUserCriteria = myUserCriteria.and(new Criteria(new Column("MyUsers", "ZUID"), (int)0, 5));
		myusersQuery.setCriteria(myUserCriteria);
		
		DataObject  dataObject = CreatorDataAccess.getDBAccess().getDataObject(myusersQuery);
		
		// Set once any row changes, so the database gets one batch update at the end or no write
		// at all.
		boolean isRowUpdated = false;
		
		java.util.Iterator<ServiceOrgMember> soidMembersIterator = IAMProxy.getInstance().getServiceOrgAPI().getMembersIterator(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), spaceId);
		
		while(soidMembersIterator.hasNext())
		{
			ServiceOrgMember serviceOrgMember = soidMembersIterator.next();
			Long zuid = serviceOrgMember.getZUID();
			
			UserAPI userApi = IAMProxy.getInstance().getUserAPI();
			// A ZUID that IAM cannot resolve gives a null email, and that member is skipped.
			String primaryEmail = userApi.getUser(zuid) != null ? userApi.getUser(zuid).getPrimaryEmail() : null;
			
			LOGGER.log(java.util.logging.Level.SEVERE, "[EDISCOVERY_MYUSERS_SYNC] CLIENT_SCOPE_ID:: {0} EMAIL_ID :: {1} IS_ACTIVE :: {2}", new Object[] {spaceId,primaryEmail,serviceOrgMember.isActive()});
			
			// Inactive members and members with no email are skipped, and their MyUsers rows keep
			// their stored email.
			if(primaryEmail != null && serviceOrgMember.isActive())
			{
				Criteria emailCriteria = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);
				// The search runs in the loaded DataObject, so a member whose row was filtered out
				// by the query criteria gets null and is skipped.
				Row emailRow = dataObject.getRow("MyUsers", emailCriteria);
				
				if(emailRow != null) 
				{
					// Only changed emails are written. For example, a stored a@x with an IAM email
					// of b@x sets EMAIL_ID to b@x and stamps MODIFIED_DATETIME. A matching email
					// leaves the row alone.
					if(!primaryEmail.equals(emailRow.get("EMAIL_ID")))
					{
						emailRow.set("EMAIL_ID", primaryEmail);
						emailRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
						dataObject.updateRow(emailRow);
						isRowUpdated = true;
					}	
				}
			}
		}
		
		if(isRowUpdated)
		{
			// A single update call writes every row changed in the loop.
			CreatorDataAccess.getDBAccess().update(dataObject);
		}
	}
	
	
	/**
	 * To update the staff form EMAIL_ field with the MyUsers email of the user referenced in USER_EMAIL
	 * @throws Exception
	 */
	public static void updateStaffForm() throws Exception {

		// Uses the bookings application of the current context. The STAFF form's table is named
		// "t_" plus its form id, and its key column adds "_PK": form id 123 gives t_123 and
		// t_123_PK.
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication("bookings");

		ZCForm staffForm = zcApp.getForm("STAFF");

		String staffTableName = "t_"+staffForm.getFormId();
		String staffTablePk = staffTableName+"_PK";
		String staffEmailColumn = "";
		String staffUserEmailColumn = "";
		
		TableDefinition td = MetaDataUtil.getTableDefinitionByName(staffTableName);
		
		List<String> tColumns = td.getColumnNames();
		boolean isRowUpdated = false;
		// Finds the columns by prefix. If several columns share a prefix, the last one in
		// getColumnNames order wins. A "USER_EMAIL_" column does not start with "EMAIL_", so it
		// reaches the else branch.
		for (String col : tColumns) {
			if(col.startsWith("EMAIL_")) {
				staffEmailColumn = col;
			} else if (col.startsWith("USER_EMAIL_")) {
				staffUserEmailColumn = col;
			}
		}
		SelectQuery staffFormSelect = new SelectQueryImpl(new Table(staffTableName));
		staffFormSelect.addSelectColumn(new Column(staffTableName, staffTablePk));
		staffFormSelect.addSelectColumn(new Column(staffTableName, staffEmailColumn));
		staffFormSelect.addSelectColumn(new Column(staffTableName, staffUserEmailColumn));
		
		DataObject dobj = CreatorDataAccess.getDBAccess().getDataObject(staffFormSelect);
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		
		// If the query returned no staff rows, the table is absent and nothing is updated.
		if(dobj.containsTable(staffTableName)) {
			java.util.Iterator<Row> staffRows = dobj.getRows(staffTableName);
			
			while(staffRows.hasNext()) {
				Row staffRow = staffRows.next();
				
				// The USER_EMAIL_ column holds a MyUsers user id, which is read as a Long and
				// resolved through ZCAccountUsers.
				Long staffUserId = (Long)staffRow.getLong(staffUserEmailColumn);
				MyUsers staffMyUsers = zcAccountUsers.getMyUserEntity(staffUserId);
				
				// Staff rows with no MyUsers entity keep their email. Every resolved row is set
				// and marked updated, even when its email is unchanged.
				if(staffMyUsers != null) {
					String staffMyUsersEmail = staffMyUsers.getEmailId();
					staffRow.set(staffEmailColumn, staffMyUsersEmail);
					dobj.updateRow(staffRow);
					isRowUpdated = true;
				}
			}
		}
		
		if(isRowUpdated) {
			CreatorDataAccess.getDBAccess().update(dobj);
		}
	}
	
	/**
	 * Used to sync the latest super admin and contact email ids to the developer database. 
	 * @throws Exception
	 */
	public static void developerDBSync() throws Exception 
	{
		// The client zid is the space id of the current context. It keys the client bean and finds
		// the client's Account on the developer side.
		String clientZID =	MetaManagerBeanImpl.getInstance().getZohoSpaceId().toString();
		
		String developerScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
		
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScopeId);
		ZohoCreatorBean cliZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientZID);
		
		//using iam api to query for the super admin email and update it to the developer db.
		
		User iamUser =  IAMProxy.getInstance().getUserAPI().getUser(cliZCBean.getSuperAdminZuid());
		
		// With no IAM user, the email is null, and SUPER_ADMIN_EMAIL is then written as null.
		String clientSuperAdminEmailId = iamUser != null ? iamUser.getPrimaryEmail() : null;
		
		Long productionAppId = devSCBean.getApplication("bookings").getApplicationId();
		
		ZCService zcService = devSCBean.getService(productionAppId);
		ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
		
		// The client's Account entity gives the ACCOUNT_ID that filters both developer queries
		// below.
		Account clientAccount = zcServiceClients.getAccountEntityByScopeZaid(Long.parseLong(clientZID));
		SelectQuery accountSelect = new SelectQueryImpl(new Table("Account"));
		accountSelect.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		accountSelect.setCriteria(ZCCriteria.get(new Column("Account", "ACCOUNT_ID"),clientAccount.getAccountId(), 0));
				
		// Reads and writes from here on go to the developer scope's database, not the client's.
		Persistence devPers = ZohoCreatorUtil.getPersistence(developerScopeId);
		DataObject dobj = devPers.get(accountSelect);
		LOGGER.log(java.util.logging.Level.INFO, "[SOLUTIONS_EDISCOVERY] ACCOUNT DOBJ >> {0}", new Object[] {dobj});

		// Only an Account row that was found gets the super admin email written back.
		if (dobj.containsTable("Account"))
		{
			Row accountRow = dobj.getRow("Account");
			accountRow.set("SUPER_ADMIN_EMAIL", clientSuperAdminEmailId);
			dobj.updateRow(accountRow);
			devPers.update(dobj);
		}		
		
		
		// The joins link Contact to Service_Contact to Service_Account_Contact. This lets each
		// contact of this account, within this service, be followed to the ZUID of its user.
		SelectQuery allContactSelect = new SelectQueryImpl(new Table("Contact"));
		allContactSelect.addSelectColumn(new Column("Contact", "CONTACT_ID"));
		allContactSelect.addSelectColumn(new Column("Service_Contact", "CONTACT_ID"));
		allContactSelect.addSelectColumn(new Column("Service_Contact", "SERVICE_CONTACT_ID"));
		allContactSelect.addSelectColumn(new Column("Service_Account_Contact", "SERVICE_CONTACT_ID"));
		allContactSelect.addSelectColumn(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"));
		allContactSelect.addSelectColumn(new Column("Service_Account_Contact", "ZUID"));
		
		Join j1 = new Join(new Table("Contact"), new Table("Service_Contact"), new String[]{"CONTACT_ID"}, new String[]{"CONTACT_ID"}, 2);
		Join j2 = new Join(new Table("Service_Contact"), new Table("Service_Account_Contact"), new String[]{"SERVICE_CONTACT_ID"}, new String[]{"SERVICE_CONTACT_ID"}, 2);
		
		allContactSelect.addJoin(j1);
		allContactSelect.addJoin(j2);
		allContactSelect.setCriteria(ZCCriteria.get(new Column("Contact", "ACCOUNT_ID"),clientAccount.getAccountId(), 0).and(new Column("Service_Contact", "SERVICE_ID"),zcService.getServiceId(), 0));
		
		DataObject contactUpdateDobj = devPers.get(allContactSelect);
		
		LOGGER.log(java.util.logging.Level.INFO, "[SOLUTIONS_EDISCOVERY] CONTACT DOBJ >> {0}", new Object[] {contactUpdateDobj});
		
		if (contactUpdateDobj.containsTable("Contact"))
		{
			java.util.Iterator<Row> contactRows = contactUpdateDobj.getRows("Contact");
			// Kept only for the log line when IAM gives no email for a contact.
			String oldEMailId = "";
			boolean isUpdate = false;
			
			while (contactRows.hasNext())
			{
				Row contactRow = contactRows.next();
				oldEMailId = (String) contactRow.getString("EMAIL_ID");
				Long contactId = contactRow.getLong("CONTACT_ID");
				// Both lookups run in memory on the joined DataObject. CONTACT_ID leads to the
				// service contact row, and its SERVICE_CONTACT_ID leads to the service account
				// contact holding the ZUID.
				Row serviceContactRow = contactUpdateDobj.getRow("Service_Contact", ZCCriteria.get(new Column("Service_Contact","CONTACT_ID"), contactId, 0));
				Row serviceAccountContactRow = contactUpdateDobj.getRow("Service_Account_Contact",ZCCriteria.get(new Column("Service_Account_Contact","SERVICE_CONTACT_ID"), serviceContactRow.getLong("SERVICE_CONTACT_ID"), 0));


				Long zuid = serviceAccountContactRow.getLong("ZUID");
				UserAPI userApi = IAMProxy.getInstance().getUserAPI();
				String primaryEmail = userApi.getUser(zuid) != null ? userApi.getUser(zuid).getPrimaryEmail() : null;				
				// The contact email is overwritten with the IAM primary email. A null email logs
				// the old address and leaves the row as it was.
				if(primaryEmail != null)
				{
					contactRow.set("EMAIL_ID", primaryEmail);
					contactUpdateDobj.updateRow(contactRow);
					isUpdate = true;
				}
				else
				{
					LOGGER.log(java.util.logging.Level.SEVERE, "POST MIGRATION EMAILID NULL FOR CLIENT :: {0}", new Object[] {oldEMailId});
				}
			}
			
			// All changed contacts are written in one update, and none if every email lookup was
			// null.
			if(isUpdate)
			{
				devPers.update(contactUpdateDobj);
			}
		}
	}
	
	
	/**
	 * To remove the client's service client row, or else its account row, from the developer scope data object.
	 * @param clientScopeId
	 * @throws Exception
	 */
	public static void deleteBookingsDevEntries(Long clientScopeId) throws Exception
	{
		String devScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
		
		// The developer account id is read from the bean looked up under "ZohoCreatorBeanST" and
		// used to filter the query.
		ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devScopeId);
		// The query starts at Service_Account and joins Account, Contact, Service_Client,
		// Platform_Service, Subscriptions and Service_Account_Contact, using the join type given.
		SelectQuery accountQuery = new SelectQueryImpl(new Table("Service_Account"));
		accountQuery.addSelectColumn(new Column("Service_Client", "EMAIL_ID"));
		accountQuery.addSelectColumn(new Column("Service_Client", "STATUS"));
		accountQuery.addSelectColumn(new Column("Service_Client", "SERVICE_CLIENT_ID"));
		accountQuery.addSelectColumn(new Column("Service_Client", "ZUID"));
		accountQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		accountQuery.addSelectColumn(new Column("Account", "SERVICE_CLIENT_ID"));
		accountQuery.addSelectColumn(new Column("Contact", "ACCOUNT_ID"));
		accountQuery.addSelectColumn(new Column("Contact", "CONTACT_ID"));
		accountQuery.addSelectColumn(new Column("Contact", "EMAIL_ID"));
		accountQuery.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
		accountQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
		accountQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
		accountQuery.addSelectColumn(new Column("Platform_Service", "SERVICE_ID"));
		accountQuery.addSelectColumn(new Column("Platform_Service", "ZAID"));
		accountQuery.addSelectColumn(new Column("Subscriptions", "SERVICE_ACCOUNT_ID"));
		accountQuery.addSelectColumn(new Column("Subscriptions", "PAYMENT_PROFILE_ID"));
		accountQuery.addSelectColumn(new Column("Subscriptions", "CREATION_DATE"));
		accountQuery.addSelectColumn(new Column("Subscriptions", "SERVICE_PLAN_ID"));
		accountQuery.addSelectColumn(new Column("Subscriptions", "IS_TRAIL"));
		accountQuery.addSelectColumn(new Column("Subscriptions", "SUBSCRIPTION_ID"));
		accountQuery.addSelectColumn(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"));
		accountQuery.addSelectColumn(new Column("Service_Account_Contact", "SERVICE_CONTACT_ID"));
		accountQuery.addJoin(new Join("Service_Account", "Account", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, 1));
		accountQuery.addJoin(new Join("Service_Account", "Service_Account_Contact", new String[] {"SERVICE_ACCOUNT_ID"}, new String[] {"SERVICE_ACCOUNT_ID"}, 1));
		accountQuery.addJoin(new Join("Service_Account", "Platform_Service", new String[] {"SERVICE_ID"},new String[] {"SERVICE_ID"}, 1));
		accountQuery.addJoin(new Join("Account", "Contact", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, 1));
		accountQuery.addJoin(new Join("Account","Service_Client",new String[] { "SERVICE_CLIENT_ID"},new String[] { "SERVICE_CLIENT_ID"}, 1));
		accountQuery.addJoin(new Join("Service_Account", "Subscriptions", new String[] {"SERVICE_ACCOUNT_ID"}, new String[] {"SERVICE_ACCOUNT_ID"}, 1));

		// Matches only Account rows whose SCOPE_ZAID is the client scope and whose ZC_ACCOUNT_ID
		// is the developer account.
		accountQuery.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), clientScopeId, 0).and(new Column("Account", "ZC_ACCOUNT_ID"), devZCBean.getAccountId(), 0));
		Persistence pers = ZohoCreatorUtil.getPersistence(devScopeId);
		DataObject devObj = pers.get(accountQuery);
		// Without criteria, getRow returns a row of that table from the fetched DataObject, or
		// null if the table has no rows.
		Row serviceClientRow = devObj.getRow("Service_Client");
		Row serviceAccountRow = devObj.getRow("Service_Account");
		Long accountId = (Long)serviceAccountRow.get("ACCOUNT_ID");
		// The Account row is picked by the ACCOUNT_ID taken from the Service_Account row.
		Row accountRow = devObj.getRow("Account", ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), accountId, 0));		
		
		// The service client row is deleted when present. The account row is deleted only when
		// there is no service client row.
		if(serviceClientRow != null)
		{
			devObj.deleteRow(serviceClientRow);
		}
		else
		{
			devObj.deleteRow(accountRow);
		}			
		// The row deletion is written to the developer scope's database.
		pers.update(devObj);
	}
	   
	/**
	 * Builds the parameters for the bookings post-migration app function: the action name and the
	 * map of verified sender emails to their ids. It sets the current app link name to bookings
	 * and calls the function "EDISCOVERY_MIGRATION" for the current space.
	 */
	public static void invokeBookingsPostMigrationProcess() throws Exception
	{
		HashMap<String,Object>  paramMap = new HashMap<String,Object>();
		paramMap.put("action", "POST_MIGRATION");
		// The verified email map is built first, so a failure to read it stops the method before
		// the app function is called.
		paramMap.put("SENDER_NOTIFICATION_EMAIL", getVerifiedEmailIdsMap());
		
		LOGGER.log(java.util.logging.Level.SEVERE, "[SOLUTIONS_EDISCOVERY] BOOKINGS POST MIGRATION PARAM MAP :: {0}", new Object[] {paramMap});
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("bookings");
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
		ZohoCreatorPlatformUtil.callServiceAppFunctionforEDiscovery("BOOKINGS",zcBean.getAccount().getZohoSpaceId(),zcBean.getApplication("bookings") , "EDISCOVERY_MIGRATION", paramMap);
	}
	
	public static String getAppLinkName(Long clientScopeId) throws Exception
	{
		int spaceType = SpaceUtil.getSpaceType(clientScopeId);//No I18N
		
		 // Space type 12 gives "bookings", 16 gives "procurement", and any other type, such as 7,
		 // gives "payroll".
		 return spaceType == 12 ? "bookings" : spaceType == 16 ? "procurement" : "payroll";//No I18N
	}
	
	private static Map<String, String> getVerifiedEmailIdsMap() throws Exception {
		
		// Maps each verified email address to the string form of its row id. A repeated address
		// keeps the id of the last row read.
		Map<String, String> verifiedEmailIdsvsIds = new HashMap<String,String>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Verified_Email_Address"));//No I18N

		selectQuery.addSelectColumn(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"));//No I18N
		selectQuery.addSelectColumn(new Column("Verified_Email_Address", "EMAIL_ADDRESS"));//No I18N
		
		// The data set is closed by try-with-resources. Any read failure is logged and rethrown,
		// so the post-migration call fails rather than getting a partial map.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			
			while(dataSet.next()) {
				// The value indexes follow the order of the selected columns: the second column,
				// the address, is the key, and the first, the id, is the value.
				verifiedEmailIdsvsIds.put(dataSet.getValue(2).toString(), dataSet.getValue(1).toString());
			}
		} catch (Exception e) {
			LOGGER.log(java.util.logging.Level.SEVERE, "Exception occurred while fetching Verified Email Address");
			throw e;
		}
		
		return verifiedEmailIdsvsIds;
	}
}
