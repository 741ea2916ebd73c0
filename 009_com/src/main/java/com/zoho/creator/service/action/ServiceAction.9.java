package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());

	private JSONArray customersJson = new JSONArray();



	/**
	 * Builds the customer list of the given service type, with each account's
	 * plan, installed version and patch status.
	 */
	public java.util.List<java.util.Map<String, Object>> showCustomers(ServiceCreatorUtils.ServiceType serviceType, int startIndx, int noOfObjects) {
		
		try {
			ZCService zcserviceProduction;
			SelectQuery selectQuery, query,serviceplanquery,schedulerQuery,patchQuery;
			Criteria criteria, critera, serviceplancriteria,patchCrit,packageCrit;
			Map<String, Object> log;
			JSONObject jsonLog;
			Iterator<Service_Account> serviceAccountItr;
			String idAppLinkName = getAppLinkName();
			MetaManagerBean mBean = MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mBean.getApplication(idAppLinkName);
			Long serviceTypeAppId = ServiceCreatorUtils.getAppId(serviceType, ideApp.getApplicationId());
			Long serviceTypeAppProduction = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
			ZCService zcservice = mBean.getService(serviceTypeAppId);
			ZCServicePlan zcservicePlan = mBean.getZCServicePlan(zcservice.getServiceId());
			zcserviceProduction = mBean.getService(serviceTypeAppProduction);
			// Production takes the latest PUBLISHED approval of its own service. Other types take
			// the latest version for their type from the production service's approvals.
			String currentPublishedVersion = serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION) ? ServiceCreatorUtils.getLatestVersionStr(zcservice.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.PUBLISHED)) : ServiceCreatorUtils.getLatestVersionStr(zcserviceProduction.getZCServiceApproval().getServiceApprovalEntities(), serviceType);
			ZCServiceClients zcserviceClients = mBean.getZCServiceClients(zcservice.getServiceId());
			Criteria zohoCompUserCriteria = CDACriteria.get(new Column("Account", "LINK_NAME"),new String[]{"zcp_link","zcp_link_del"}, 9);
			serviceAccountItr = zcserviceClients.getServiceAccountEntities(startIndx, noOfObjects,zohoCompUserCriteria);
			java.util.List<Map<String, Object>> customers = new ArrayList<Map<String, Object>>();
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			int freeSpace = devSCBean.getFreeServiceAccountCount(zcservice.getServiceId());
			// Reports whether the service still has a free account slot, e.g. zero free slots
			// gives false.
			addToValueStack("isAccountPresent", (freeSpace>0));
			
			Persistence pers = ZohoCreatorUtil.getPersistence();
			SelectQuery prodVerQuery = new SelectQueryImpl(new Table("Installed_Packages"));
			prodVerQuery.addJoin(new Join("Installed_Packages", "Package_Versions", new String[] {"PACKAGE_ID"},new String[] {"PACKAGE_ID"}, 2));
			prodVerQuery.addSelectColumn(new Column("Package_Versions","PACKAGE_VERSION_ID"));
			prodVerQuery.addSelectColumn(new Column("Package_Versions","PACKAGE_ID"));
			prodVerQuery.addSelectColumn(new Column("Package_Versions","VERSION"));
			prodVerQuery.addSortColumn(new SortColumn(new Column("Package_Versions", "CREATION_DATE"), false));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages","APPLICATION_ID"));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages","PACKAGE_ID"));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages","PACKAGE_VERSION_ID"));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages","INSTALLED_PACKAGE_ID"));
			Criteria prodVerCrit = CDACriteria.get(Column.getColumn("Installed_Packages", "APPLICATION_ID"), serviceTypeAppId, 0)
					.and(new Criteria(Column.getColumn("Package_Versions", "VERSION_TYPE"),PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal,0));
			// For production, only versions whose approval for this service is in an upgrade or
			// published state are considered.
			if(serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION)) {
				prodVerQuery.addJoin(new Join("Package_Versions", "Service_Approval", new String[] {"VERSION"},new String[] {"VERSION"}, 1));
				prodVerQuery.addSelectColumn(new Column("Service_Approval","SERVICE_APPROVAL_ID"));
				prodVerQuery.addSelectColumn(new Column("Service_Approval","VERSION"));
				prodVerCrit = prodVerCrit.and(CDACriteria.get(Column.getColumn("Service_Approval", "STATUS"),new Integer[]{ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getIntValue(),ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE.getIntValue(),ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue()}, 8).and(CDACriteria.get(Column.getColumn("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), 0)));
			}
			prodVerQuery.setCriteria(prodVerCrit);
			DataObject prodVerDo = pers.get(prodVerQuery);
			// With no installed default-type package, the result is empty and only
			// isAccountPresent has been set on the value stack.
			if(prodVerDo.isEmpty())
			{
				return new ArrayList<Map<String,Object>>();
			}
			// Package versions are sorted by CREATION_DATE descending, so the first row is the
			// newest default-type version. If no installed row points at it, that version's own
			// ids are used.
			Row defaultVersionTypeRow = prodVerDo.getFirstRow("Package_Versions");
			Row prodVerRow=prodVerDo.getRow("Installed_Packages",new Criteria(Column.getColumn("Installed_Packages", "PACKAGE_VERSION_ID"), defaultVersionTypeRow.get("PACKAGE_VERSION_ID"), 0));
			Long serviceTypeVerId = 0L ;
			Long productionPackageId = 0L;
			boolean isNewVersionAvailable = false;
			String currentProductionVersion = "";
			if(prodVerRow!=null) {
				serviceTypeVerId = (Long) prodVerRow.get("PACKAGE_VERSION_ID");
				productionPackageId = (Long) prodVerRow.get("PACKAGE_ID");
			}
			else {
				serviceTypeVerId = (Long) defaultVersionTypeRow.get("PACKAGE_VERSION_ID");
				productionPackageId = (Long) defaultVersionTypeRow.get("PACKAGE_ID");
			}
			
			ZCPackage productionZCpackage = mBean.getPackage(productionPackageId);
			currentProductionVersion = productionZCpackage.getPackageVersionEntity(serviceTypeVerId).getVersion();
			
			ServiceCreatorUtils.ServiceStatus serviceApproval = zcservice.getZCServiceApproval().getServiceApprovalStatus(currentProductionVersion);
			// A new version is offered only while the current production version's approval is
			// PRODUCTION_UPGRADE.
			isNewVersionAvailable = (serviceApproval.getIntValue() == ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getIntValue()) ? true : isNewVersionAvailable ;
			selectQuery = new SelectQueryImpl(new Table("Service_Approval"));
			criteria = new Criteria(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), 0);
			criteria = criteria.and(new Criteria(new Column("Service_Approval", "STATUS"), ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE.getIntValue(), 0));
			selectQuery.setCriteria(criteria);
			selectQuery.addSelectColumn(new Column(null, "*"));
			DataObject doj = pers.get(selectQuery);
			Row serviceApprovalRow = (Row)doj.getRow("Service_Approval");
			// If there are several CLIENT_UPGRADE approvals, the message names the first row
			// returned. If there are none, it stays null and is built later from the package
			// version.
			String updateMsg = (serviceApprovalRow!=null)?"Update "+(String)serviceApprovalRow.get("VERSION")+" initiated" : null;
			Map<String, Object> reviewMap = new HashMap<String, Object>();
			
			while (serviceAccountItr.hasNext()) {
				Map<String, Object> customerMap = new HashMap<String, Object>();
				Service_Account serviceAccount = serviceAccountItr.next(); //gets the next account
				Account account = serviceAccount.getAccountIdBean(); 
				customerMap.put("accountname", account.get("NAME"));
				customerMap.put("createdtime", account.get("CREATION_DATE"));
				customerMap.put("clientScope", account.get("SCOPE_ZAID"));
				customerMap.put("serviceAccountId", serviceAccount.getServiceAccountId());
				customerMap.put("linkname", account.getLinkName());
				// A missing account creation date is stored as an empty string.
				customerMap.put("accountCreationTime", (serviceAccount.getAccountCreationDate() == null) ? "" : serviceAccount.getAccountCreationDate());
				// The review account is marked by its admin email and labelled, not shown by
				// address.
				customerMap.put("superadmin", ((account.getSuperAdminEmail()).equals(ServiceCreatorUtils.getReviewEmailId())? "Review Account" : account.getSuperAdminEmail()));
				
				//code to get planname
				
				serviceplanquery = new SelectQueryImpl(Table.getTable("Subscriptions"));
				serviceplanquery.addSelectColumn(new Column(null, "*"));
				Join serviceplan = new Join("Subscriptions", "Service_Plan",
						new String[] { "SERVICE_PLAN_ID" }, new String[] { "SERVICE_PLAN_ID" }, 1);
				serviceplancriteria = new Criteria(Column.getColumn("Subscriptions", "SERVICE_ACCOUNT_ID"), serviceAccount.getServiceAccountId(),
						0);
				serviceplanquery.addJoin(serviceplan);
				serviceplanquery.setCriteria(serviceplancriteria);
				SortColumn planCreationSort = new SortColumn("Subscriptions", "CREATION_DATE", false);
				serviceplanquery.addSortColumn(planCreationSort);
				DataObject serviceplanobj = pers.get(serviceplanquery);
				if (!serviceplanobj.isEmpty()) {
					// Subscriptions are sorted newest first, so the first Subscriptions row is the
					// current plan.
					Row serviceplanrow = serviceplanobj.getRow("Service_Plan");
					Row subscriptionRow = serviceplanobj.getRow("Subscriptions");
					String planName = serviceplanrow.get("NAME").toString();
					String planLinkName = serviceplanrow.get("LINK_NAME").toString();
					if( subscriptionRow != null && ((Boolean) subscriptionRow.get("IS_TRAIL")) && !planLinkName.equals("Free_Plan") )
					{
						planName  += " Trial";
					}
					// Accounts can be deleted by default only in STAGE. The expired-trial case
					// below also allows deletion.
					boolean isDeletable = serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE);
					// A value of -1 means no expired trial applies.
					long numOfDaysFromTrialExpiry = -1;
					// With exactly two subscriptions and the latest on Free_Plan, a non-Zoho
					// service reports an expired trial. The descending sort makes the second row
					// the plan the trial was on. The day count runs from when the free
					// subscription was created.
					if( ! zcservice.isZohoService() && serviceplanobj.size("Subscriptions") == 2 && planLinkName.equals("Free_Plan"))
					{
						isDeletable = true;
						LocalDateTime trialExpiredDate = ((Timestamp)subscriptionRow.get("CREATION_DATE")).toLocalDateTime();
						numOfDaysFromTrialExpiry = Duration.between(trialExpiredDate, LocalDateTime.now()).toDays();
						Row penultimateSubRow = (Row)IteratorUtils.toList( serviceplanobj.getRows("Subscriptions") ).get(1);
						Long penultimatePlanId = (Long)penultimateSubRow.get("SERVICE_PLAN_ID");
						planName = zcservicePlan.getServicePlan(penultimatePlanId).getName() + " Trial Expired ";
					}
					customerMap.put("planname", planName);
					customerMap.put("isDeletable", isDeletable);
					customerMap.put("numOfDaysFromTrialExpiry", numOfDaysFromTrialExpiry);
				}
				//code to get version of app, get AppId from Service_Account
				query = new SelectQueryImpl(Table.getTable("Installed_Packages"));
				query.addSelectColumn(new Column(null, "*"));
				critera = new Criteria(Column.getColumn("Installed_Packages", "APPLICATION_ID"), serviceAccount.getClientApplicationId(),
						0);
				query.setCriteria(critera);
				// Each client's installed package is read from that client's own persistence,
				// keyed by SCOPE_ZAID. Patch and scheduler data come from the shared persistence.
				DataObject dob = AppCreatorUtil.getPersistence(String.valueOf((Object) account.get("SCOPE_ZAID"))).get(query);
				Row package_Row = dob.getRow("Installed_Packages"); // should have all the package details
				 log = new HashMap<>();
				 jsonLog = new JSONObject();
				if (package_Row != null) {
					// <code to get version number from PackageId and
					// PackageVersionId>
					Long packageId = (Long) package_Row.get("PACKAGE_ID");
					Long packageVersionId = (Long) package_Row.get("PACKAGE_VERSION_ID");

					ZCPackage zcpackage = mBean.getPackage(packageId);
					String version = zcpackage.getPackageVersionEntity(packageVersionId).getVersion(); // custom
					// version

					customerMap.put("serviceTypeAppId", String.valueOf(serviceTypeAppId));
					customerMap.put("clientZAID", String.valueOf((Object) account.get("SCOPE_ZAID")));
					customerMap.put("serviceTypeVerId", serviceTypeVerId);
					// <code to get Patch log and status from client Zaid and package_Row >
					patchQuery = new SelectQueryImpl(new Table("Patch"));
					patchQuery.addJoin(new Join("Patch", "Package_Versions", new String[] {"PACKAGE_VERSION_ID"},new String[] {"PACKAGE_VERSION_ID"}, 1));
					patchQuery.addSelectColumn(new Column(null,"*"));
					patchQuery.addSortColumn(new SortColumn("Patch", "PATCH_ID", false));
					
					patchCrit = CDACriteria.get(new Column("Patch", "CLIENT_ID"), String.valueOf((Object) account.get("SCOPE_ZAID")),0);
					packageCrit = new Criteria(new Column("Package_Versions", "PACKAGE_ID"), packageId, 0);
					patchQuery.setCriteria(patchCrit.and(packageCrit));
					DataObject patchDobj = pers.get(patchQuery);
					
					schedulerQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
					schedulerQuery.addSelectColumn(new Column(null, "*"));
					schedulerQuery.setCriteria(CDACriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "PatchMigration_"+String.valueOf((Object) account.get("SCOPE_ZAID")), 0));
					DataObject scheduleDobj = pers.get(schedulerQuery);
					// An update counts as in progress while a scheduler task named PatchMigration_
					// plus the client ZAID exists.
					Boolean isUpdateInProgress = (scheduleDobj.getRow("Scheduler_Task_Input")==null) ? false  : true;
					Iterator patchRows = patchDobj.getRows("Patch");
					// only the latest patch is considered
					if (patchRows.hasNext()) {
						Row eachPatch = (Row)patchRows.next();
						String patchLog = (String)eachPatch.get("LOG");
						String patchStatus =(String) eachPatch.get("STATUS");
						// The install is current when the client's package version id equals the
						// version id resolved for this service type.
						boolean isPerfectInstall = packageVersionId.equals(customerMap.get("serviceTypeVerId"));
						String successMsg = "Installed Successfully";
						String errorMsg = "Error occured.";
						String buttonText = "";
						// The order of the branches decides precedence: current install, then new
						// version, then update in progress, then error or rerun. If no branch
						// matches, the stored LOG and an empty button text are kept.
						if(isPerfectInstall) {
							patchLog = successMsg;
						}
						else if (isNewVersionAvailable && !isUpdateInProgress) {
							patchLog = "New version Available";
							buttonText = "newVersion";
							customerMap.put("currentProductionVersion",currentProductionVersion);
						}
						else if (isUpdateInProgress || patchStatus.equals("Reinitiated")) {
							patchLog = (updateMsg == null) ? "Update "+zcpackage.getPackageVersionEntity(serviceTypeVerId).getVersion()+" initiated" : updateMsg;
						}
						else if(patchStatus.equals("Error") || patchStatus.equals("Deployed") || patchStatus.equals("Pending")){
							// A failed, deployed or pending patch whose log is missing or says
							// success is shown as the generic error text.
							patchLog = (patchLog!=null &&  !patchLog.equals(successMsg))? patchLog:errorMsg;
							buttonText = "rerun";
						}
						log.put("log", patchLog);
						log.put("buttonText", buttonText);
						jsonLog.put("log",patchLog);
						jsonLog.put("buttonText", buttonText);
						// A successful install shows the published version in place of the
						// package's own version string.
						version = (patchLog.equals("Installed Successfully")) ? currentPublishedVersion : version ;
						customerMap.put("version", version);
						customerMap.put("log", log);
						customerMap.put("jsonLog", jsonLog);
					}
				}

				//seperates the reviewMap to add at last
				if(customerMap.get("superadmin").equals("Review Account")) {
					reviewMap = customerMap;
				}
				else {
					customers.add(customerMap);
				}

				// Every account, the review one included, goes into customersJson in iteration
				// order. The field is never cleared, so repeated calls on one instance append to
				// it.
				JSONObject json = new JSONObject(customerMap);
				customersJson.put(json);
			}
			if(!reviewMap.isEmpty()) { customers.add(reviewMap);
			}
			
			
			if(serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION)) {
				Map<String, Object> productionServiceInfoMap = ServiceCreatorUtils.getServiceInfo(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
				addToValueStack("serviceInfoList", productionServiceInfoMap);
			}
			else {
				Map<String, Object> stageServiceInfoMap = ServiceCreatorUtils.getServiceInfo(ServiceCreatorUtils.ServiceType.STAGE, ideApp.getApplicationId());
				addToValueStack("serviceInfoList", stageServiceInfoMap);
			}
			
			addToValueStack("isZohoService",zcservice.isZohoService());
			
			Long serviceId = zcservice.getServiceId();
			int totalAccount = devSCBean.getTotalServiceAccountCount(serviceId);
			// The page is the last one when the total fits in start plus page size, e.g. total 45,
			// start 20, size 25 gives 45 <= 45, so it is complete.
			boolean isDataListComplete = (totalAccount <= (noOfObjects+startIndx) );
			addToValueStack("isDataListComplete", isDataListComplete);
			if( devSCBean.getUsedServiceAccountCount(serviceId) > 50000 ) {
				// Above 50000 used accounts the shown total is half the real count, e.g. 60000 is
				// shown as 30000.
				addToValueStack("totalAccount", totalAccount/2);
			}
			else {
				// Totals under 1100 are shown as they are. From 1100 up the shown value is a
				// fifth, e.g. 1500 accounts are shown as 300.
				addToValueStack("totalAccount", (totalAccount-100 < 1000) ? totalAccount : ( totalAccount/5 ) );
			}
			
			String emailId = ServiceCreatorUtils.getReviewEmailId();
			Account account = zcserviceClients.getAccountEntityByAdminEmail(emailId);
			// The review account is counted on top of the used accounts when it exists.
			addToValueStack("totalAccountCount", devSCBean.getUsedServiceAccountCount(zcservice.getServiceId()) + (account == null ? 0 : 1));
			
			return customers;
		}
		catch (Exception e) {
			// Any failure is logged and gives an empty list. Value-stack entries set before the
			// failure remain.
			logger.log(Level.SEVERE, "[ZCP] FETCHING SERVICE CUSTOMER LIST - ERROR :: ", e);
		}
		return new ArrayList<Map<String,Object>>();
	}
	


}
