/*
 * Scheduled system task that reads its settings from the scheduler's key/value input, then walks
 * the account scopes of a service and treats a scope as inactive when it has no access record or
 * its last access is older than 180 days. In mark-as-deleted mode, which runs only on the local
 * setup, each inactive scope's account row gets its super-admin email overwritten through
 * markAsInactiveAccount. In the other mode, unpaid inactive scopes whose admin email matches a
 * test pattern are gathered and only their count is logged. isPaidAccount decides paid status from
 * a scope's newest subscription. removeServiceOrgEntries relies on getUserZuids, which switches
 * the thread's domain before querying, and markAsDeletedInPublicDB switches to the Public domain
 * before flagging space rows.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASThreadLocal;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.pricing.BookingsStore;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceSpaceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InactiveAccountCleanup extends ZCSystemTask{
	private static Logger logger = Logger.getLogger(InactiveAccountCleanup.class.getName());
	@Override
	public void execute(SystemScheduler zcSystemSchedule)  throws Exception {
		// These defaults apply when the input lacks a key: an empty developer scope, null ids, and
		// the report-only mode.
		String developerScope = "";
		Long serviceId = null;
		Long applicationId = null;
		boolean isMarkAsDeleted = false;
		try {
			// Each input row is a map with KEY and VALUE, and unknown keys are ignored. A bad
			// number or a row without KEY throws, which stops reading at that row and leaves the
			// later keys at their defaults; the error is only logged and execution goes on.
			Iterator<Map<String, String>> taskInputIt =  zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext()) {
				Map<String,String> inputRow = taskInputIt.next();
				String varName = (String) inputRow.get("KEY");
				String varValue = (String) inputRow.get("VALUE");
				if(varName.equals("SHAREDBY")){
	            	developerScope = (varValue);
	            }else if(varName.equals("SERVICEID")){
	            	serviceId = Long.parseLong(varValue);
	            }else if(varName.equals("APPLICATIONID")){
	            	applicationId = Long.parseLong(varValue);
	            }else if(varName.equals("MARKASDELETED")){
	            	isMarkAsDeleted = Boolean.parseBoolean(varValue);
	            }
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE,"[INACTIVE_ACCOUNT_CLEANUP] ERROR WHILE FETCHING VARIABLES");
		}
		
		if(isMarkAsDeleted) {
			
			// The check comes before any read or write, so on any setup other than "local" this
			// mode changes nothing.
			if(DataModelConstants.ZC_SETUPNAME.equals("local") == false) {
				throw new Exception("INACTIVE DELETION ONLY ALLOWED IN LOCALSETUP");
			}
			
			Long clientZaid = null;
			MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationLinkName();
			// The iterator yields Row objects read for their SCOPE_ZAID column.
			Iterator serviceClients = ServiceSpaceUtils.getAccountScopeEmailIds(serviceId, developerScope);
			
			Set<Long> deletedUserClientId = new HashSet<Long>(); 
		
			// Maps a scope id to its last access time in milliseconds; a scope absent from the map
			// counts as inactive.
			Map<Long,Long> activeUsersMap = AccessStatUtil.getUsersList("ACTIVE_ACCOUNT_SCOPEID");
			
			// This is one day in milliseconds: 24*3600*1000 = 86,400,000, and the l suffix makes
			// the arithmetic long. The threshold is now minus 180 days, that is now minus
			// 15,552,000,000 ms.
			long noOfDaysNotActive = 24*3600*1000l;
			long activeUserThreshold = System.currentTimeMillis() - 180 * noOfDaysNotActive;
			
			while(serviceClients.hasNext()) {
				try {
					Row serviceClient = (Row) serviceClients.next();
					clientZaid = (Long)serviceClient.get("SCOPE_ZAID");
					boolean deletionRequired = false ;
					// For example, a last access 200 days ago is below the threshold and marks the
					// scope, while one 10 days ago does not.
					if(!activeUsersMap.containsKey(clientZaid)) {
						deletionRequired = true;
					}else {
						Long lastAccessedTime = activeUsersMap.get(clientZaid);
						if(lastAccessedTime < activeUserThreshold){
							deletionRequired = true;
						}

					}
					if(deletionRequired) {
						markAsInactiveAccount(clientZaid);
					}

				}catch (Exception e) {
					// A failure for one scope is logged and the loop moves on to the next one.
					// clientZaid keeps the last value assigned, so if next() itself fails, the log
					// shows the previous scope's id.
					logger.log(Level.SEVERE,"[INACTIVE_ACCOUNT_CLEANUP] ERROR WHILE MARKING ACCOUNT AS DELETED FOR CLIENT_SCOPE_ID :: {0}",new Object[] {clientZaid});
				}
			}


		}else {
			
			MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			MetaManagerBeanImpl.getInstance().getService(applicationId);
			
			long noOfDaysNotActive = 24*3600*1000l;
			long activeUserThreshold = System.currentTimeMillis() - 180 * noOfDaysNotActive;
			Iterator accounts = ServiceSpaceUtils.getAccountScopeEmailIds(serviceId, developerScope);
			
			Map<Long,Long> activeUsersMap = AccessStatUtil.getUsersList("ACTIVE_ACCOUNT_SCOPEID");
			
			Set<Long> inactiveUsers = new HashSet<Long>();
			Set<Long> inactiveUsersClientIds = new HashSet<Long>();
			Set<String> inactiveUsersEmail = new HashSet<String>(); 
			Map<Long, String> inactiveUsersEmailIds = new HashMap<Long, String>(); 
			
			// This is a live view of the map's keys, used for the membership test below.
			Set<Long> activeUserScopeIds = activeUsersMap.keySet(); 
			int clientCount = 0;
			
			while(accounts.hasNext()) {
				clientCount ++;
				String emailId = null;
				Long clientZaid = null;
				Long serviceClientId = null;
				try {
					
				
					Row account = (Row) accounts.next();
					clientZaid = (Long)account.get("SCOPE_ZAID");
					serviceClientId = (Long)account.get("SERVICE_CLIENT_ID");
					
					// Each account costs one subscription query here, and paid scopes are skipped
					// whatever their activity.
					if(!isPaidAccount(clientZaid)) {
						if(activeUserScopeIds.contains(clientZaid)) {
							
							Long lastAccessedTime = activeUsersMap.get(clientZaid);
							if(lastAccessedTime < activeUserThreshold) {
								
								if(isPaidAccount(clientZaid) == false) {
									emailId = (String) account.get("SUPER_ADMIN_EMAIL");
									logger.log(Level.SEVERE,"[INACTIVE_ACCOUNT_CLEANUP] EMAIL_ID INACTIVE FOR MORE THAN 180 DAYS :: {0}",new Object[] {emailId});
									// Only the listed test accounts are collected
									if((emailId.endsWith("@test.example") || emailId.contains("@intranet.example")) && ((emailId.startsWith("user.a") || emailId.startsWith("user.b") || emailId.startsWith("user.c") || emailId.startsWith("user.d")))) {
										// The maps and sets are keyed by scope id, email and
										// client id, so a repeated scope or email is stored once.
										inactiveUsersEmailIds.put(clientZaid,emailId);
										inactiveUsersEmail.add(emailId);
										inactiveUsers.add(clientZaid);
										inactiveUsersClientIds.add(serviceClientId);
									}
								}
								
								
							}
						}else {
							// Scopes with no access record at all take this branch, and here only
							// the test.example domain is accepted, not the intranet one.
							emailId = (String) account.get("SUPER_ADMIN_EMAIL");
							logger.log(Level.SEVERE,"[INACTIVE_ACCOUNT_CLEANUP] EMAIL_ID INACTIVE FOR MORE THAN 210 DAYS :: {0}",new Object[] {emailId});
							if(emailId.endsWith("@test.example") && (emailId.startsWith("user.a") || emailId.startsWith("user.b") || emailId.startsWith("user.c") || emailId.startsWith("user.d"))) {
								inactiveUsersEmailIds.put(clientZaid,emailId);
								inactiveUsersEmail.add(emailId);
								inactiveUsers.add(clientZaid);
								inactiveUsersClientIds.add(serviceClientId);
							}
						}
					}
					
				}catch (Exception e) {
					logger.log(Level.SEVERE,"[INACTIVE_ACCOUNT_CLEANUP] ERROR WHILE CHECKING INACTIVE ACCOUNT FOR CLIENT_SCOPE_ID :: {0}",new Object[] {clientZaid});
				}
			
				// The task pauses for 5 seconds after every 5000 accounts, whether or not an
				// account raised. For example, 12,000 accounts give two pauses.
				if(clientCount%5000 == 0){
					Thread.sleep(5000l);
				}
			}
			// The logged count is the number of distinct scope ids that matched.
			logger.log(Level.SEVERE,"INACTIVE_ACCOUNT_CLEANUP USER COUNT :: {0}",new Object[] {inactiveUsers.size()});
			logger.log(Level.SEVERE,"INACTIVE_ACCOUNT_CLEANUP MARKED AS MAIL SENT");
		}
	}
	/**
	 * Reads the Service_Account row joined to Account and Service_Client for the given scope and
	 * replaces the account's SUPER_ADMIN_EMAIL with a fixed placeholder. Any exception goes to the
	 * caller, which logs it per scope.
	 */
	private void markAsInactiveAccount(Long scopeZaid) throws Exception {
			SelectQuery serviceAccountQuery = new SelectQueryImpl(new Table("Service_Account"));
			serviceAccountQuery.addSelectColumn(new Column("Service_Client","EMAIL_ID"));
			serviceAccountQuery.addSelectColumn(new Column("Service_Client","STATUS"));
			serviceAccountQuery.addSelectColumn(new Column("Service_Client","SERVICE_CLIENT_ID"));
			serviceAccountQuery.addSelectColumn(new Column("Service_Client","ZUID"));
			serviceAccountQuery.addSelectColumn(new Column("Account","ACCOUNT_ID"));
			serviceAccountQuery.addSelectColumn(new Column("Account","SERVICE_CLIENT_ID"));
			serviceAccountQuery.addSelectColumn(new Column("Service_Account","ACCOUNT_ID"));
			serviceAccountQuery.addSelectColumn(new Column("Service_Account","SERVICE_ACCOUNT_ID"));
			serviceAccountQuery.addSelectColumn(new Column("Service_Account","SERVICE_ID"));
			serviceAccountQuery.addSelectColumn(new Column("Service_Account","CLIENT_APPLICATION_ID"));
			serviceAccountQuery.addJoin(new Join("Service_Account", "Account", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"},1));
			serviceAccountQuery.addJoin(new Join("Account", "Service_Client", new String[]{"SERVICE_CLIENT_ID"}, new String[]{"SERVICE_CLIENT_ID"},1));
			serviceAccountQuery.setCriteria(CDACriteria.get(new Column("Account","SCOPE_ZAID"), scopeZaid, 0));
			Persistence pers = ZohoCreatorUtil.getPersistence();
			DataObject devObj =  pers.get(serviceAccountQuery);		
			Row serviceClientRow = devObj.getRow("Service_Client");
			Row serviceAccountRow = devObj.getRow("Service_Account");
			Long accountId = (Long)serviceAccountRow.get("ACCOUNT_ID");
			  String deletedEmail = "zcp_email_del";
				// The Account row is picked by the ACCOUNT_ID of the first Service_Account row, so
				// only that account's email changes.
				Row accountRow = devObj.getRow("Account",CDACriteria.get(new Column("Account","ACCOUNT_ID"), accountId, 0));
				accountRow.set("SUPER_ADMIN_EMAIL",deletedEmail);
				devObj.updateRow(accountRow);
			
			devObj.updateRow(serviceClientRow);
			// A single persistence update writes back the rows marked on devObj.
			pers.update(devObj);
		
	}
	/**
	 * Collects the scope's member ZUIDs, deletes portal domains, removes those members from the
	 * scope's service org and then closes the org. It returns true only when both the delete and
	 * the close report success.
	 */
	private boolean removeServiceOrgEntries(Long scopeZaid) throws Exception {
		ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
		ArrayList<Long> myUsersZuid = getUserZuids(scopeZaid);
		ClientPortalUtil.deletePortalDomains("bookings"); 
		boolean deleteMembersStatus = IAMProxy.getInstance().getServiceOrgAPI().deleteMembers(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), scopeZaid, myUsersZuid.toArray(new Long[0]));  
		boolean closeServiceOrgStatus = serviceOrgApi.closeServiceOrg(AccountsConstants.ServiceOrgType.BOOKINGS.getType(),scopeZaid);
		return deleteMembersStatus && closeServiceOrgStatus;
	}

	private void markAsDeletedInPublicDB(Set<Long> clientScopes) throws Exception {
		// The thread-local domain is set to Public first, so the surrogate key lookup and the
		// query below run against that domain.
		SASThreadLocal.setThreadLocalForDomain("Public");
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		SelectQuery zcAccountQuery = new SelectQueryImpl(new Table("ZC_Account"));
		zcAccountQuery.addJoin(new Join("ZC_Account", "Creator_Zids", new String[]{"ZC_ACCOUNT_ID"}, new String[]{"ZC_ACCOUNT_ID"},1));
		zcAccountQuery.addJoin(new Join("Creator_Zids", "Spaceids", new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"},1));
		zcAccountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		zcAccountQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
		zcAccountQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));
		zcAccountQuery.addSelectColumn(new Column("Spaceids", "IS_MARKED_FOR_DELETED"));
		zcAccountQuery.addSelectColumn(new Column("Spaceids", "ACCESS_STATUS"));
		// Rows must belong to the current account's surrogate key, and their ZID is matched
		// against the array of client scope ids.
		Criteria cr = CDACriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(CDACriteria.get(new Column("Creator_Zids", "ZID"), clientScopes.toArray(),8));
		zcAccountQuery.setCriteria(cr);
		DataObject dobj = DataAccess.get(zcAccountQuery);
		Iterator<Row> rows = dobj.getRows("Spaceids");
		while(rows.hasNext()) {
			Row r = rows.next();
			r.set("IS_MARKED_FOR_DELETED", Boolean.TRUE);
			// Each matching Spaceids row is flagged as deleted with ACCESS_STATUS 5, and one
			// DataAccess.update then writes all the changed rows together.
			r.set("ACCESS_STATUS", 5);
			dobj.updateRow(r);
		}
		DataAccess.update(dobj);
	}
	/**
	 * Switches the thread's domain to the scope id, then selects MyUsers rows filtered by role
	 * against the super-admin and shared-user values and by email against ZC_EMAIL_IDS. It returns
	 * their non-zero ZUIDs in row order, or null after logging if any step throws.
	 */
	private static ArrayList<Long> getUserZuids(Long scopeId) {
		try {

		SASThreadLocal.setThreadLocalForDomain(scopeId.toString());
		SelectQuery myUsersSelect = new SelectQueryImpl(new Table("MyUsers"));
		myUsersSelect.addSelectColumn(new Column("MyUsers","USER_ID"));
		myUsersSelect.addSelectColumn(new Column("MyUsers","ZUID"));
		myUsersSelect.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
		myUsersSelect.addSelectColumn(new Column("MyUsers","ROLE"));
		
		Criteria myUsersCri = new Criteria(new Column("MyUsers", "ROLE"), new int[]{ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(),ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()}, 8);
		
		myUsersCri = myUsersCri.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
		myUsersSelect.setCriteria(myUsersCri);
		
		DataObject myUsrDO = DataAccess.get(myUsersSelect);
		
		Iterator<?> myUsrRow = myUsrDO.getRows("MyUsers");
		
		ArrayList<Long> myUsersZuid = new ArrayList<Long>();

		while(myUsrRow.hasNext()) {
			Row userRow = (Row) myUsrRow.next();
			// Unboxing a null ZUID throws, which sends control to the catch and makes the method
			// return null.
			long zuid = (Long) userRow.get("ZUID");
			// A ZUID of 0 is left out of the list.
			if(zuid != 0) {
				myUsersZuid.add(zuid);
			}
		}
		return myUsersZuid;
		}catch (Exception e) {
			logger.log(Level.SEVERE," [INACTIVE_ACCOUNT_CLEANUP] ERROR WHILE FETCHING MYUSERS FOR CLIENT :: {0}",new Object[] {scopeId});
		}
		return null;
	}
	/**
	 * Reads one subscription for the scope, the row kept after sorting on CREATION_DATE and
	 * limiting the range. With no row the scope is unpaid. A STATUS other than -1 counts as paid
	 * only when it maps to PAID_SUBSCRIPTION. With STATUS -1, the scope is paid unless the
	 * subscription is a trial or its plan name equals the free plan's name. For example, STATUS -1
	 * with IS_TRAIL false and a non-free plan returns true.
	 */
	private boolean isPaidAccount(Long clientZaid) throws Exception {
		boolean isPaidAccount = false;
		SelectQuery subSQ = new SelectQueryImpl(new Table("Subscriptions"));
		subSQ.addSelectColumns(Arrays.asList(new Column("Subscriptions", "SUBSCRIPTION_ID"), new Column("Subscriptions", "SERVICE_ACCOUNT_ID"), new Column("Subscriptions", "STATUS"),  new Column("Subscriptions", "SERVICE_PLAN_ID"), new Column("Subscriptions", "IS_TRAIL"), new Column("Service_Account", "SERVICE_ACCOUNT_ID"),  new Column("Service_Account", "ACCOUNT_ID"), new Column("Account", "ACCOUNT_ID"), new Column("Account", "SCOPE_ZAID"), new Column("Service_Plan", "SERVICE_PLAN_ID"), new Column("Service_Plan", "NAME")));
		Join serviceAccountJoin = new Join(new Table("Subscriptions"), new Table("Service_Account"), new String[] {"SERVICE_ACCOUNT_ID"}, new String[] {"SERVICE_ACCOUNT_ID"},1);
		Join servicePlanJoin = new Join(new Table("Subscriptions"), new Table("Service_Plan"), new String[] {"SERVICE_PLAN_ID"}, new String[] {"SERVICE_PLAN_ID"},1);
		Join accountJoin = new Join(new Table("Service_Account"), new Table("Account"), new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"},1);
		Criteria criteria = CDACriteria.get(new Column("Account", "SCOPE_ZAID"), clientZaid, 0);
		subSQ.addJoin(serviceAccountJoin);
		subSQ.addJoin(servicePlanJoin);
		subSQ.addJoin(accountJoin);
		subSQ.setCriteria(criteria);
		subSQ.addSortColumn(new SortColumn("Subscriptions","CREATION_DATE",false));
		subSQ.setRange(new Range(0, 1));
		DataObject dObj = DataAccess.get(subSQ);
		if(!dObj.isEmpty()) {
			Row subRow = dObj.getFirstRow("Subscriptions");
			int status = (Integer) subRow.get("STATUS");
			if(status != -1) {
				isPaidAccount = ServiceConstants.SubscriptionStatus.fromValue(status).equals(ServiceConstants.SubscriptionStatus.PAID_SUBSCRIPTION);
			} else {
				boolean isTrial = (Boolean) subRow.get("IS_TRAIL");
				// The plan name comes from the first Service_Plan row that came back with the
				// subscription.
				String activePlanName = (String) dObj.getFirstRow("Service_Plan").get("NAME");
				isPaidAccount = (isTrial == true || activePlanName.equals(BookingsStore.BookingsPlan.FREE_PLAN.getName())) ? false : true;
			}
		}
		return isPaidAccount;
		
	}
}
