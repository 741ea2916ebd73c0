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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
import com.zoho.creator.service.util.ServiceCreatorUtils.ServiceStatus;
import com.zoho.creator.service.util.ServiceCreatorUtils.ServiceType;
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
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware
{
	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	private JSONArray customersJson = new JSONArray();
	
	/**
	 * Collects the customer accounts of the service of the given type, with their plan and
	 * installed version details, and pushes related values onto the value stack.
	 */
	public List<Map<String, Object>> showCustomers(ServiceType serviceType, long accountId, int noOfObjects, int fetchType) {
		try {
			String idAppLinkName = getAppLinkName();
			MetaManagerBean mBean = MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mBean.getApplication(idAppLinkName);
			Long serviceTypeAppId = ServiceCreatorUtils.getAppId(serviceType, ideApp.getApplicationId());
			Long serviceTypeAppProduction = ServiceCreatorUtils.getAppId(ServiceType.PRODUCTION,
					ideApp.getApplicationId());
			ZCService zcservice = mBean.getService(serviceTypeAppId);
			ZCServicePlan zcservicePlan = mBean.getZCServicePlan(zcservice.getServiceId());
			ZCService zcserviceProduction = mBean.getService(serviceTypeAppProduction);
			// Production takes its latest version from its own published approvals. Other types
			// read the production service's approvals filtered by their own type.
			String currentPublishedVersion = serviceType.equals(ServiceType.PRODUCTION)
					? ServiceCreatorUtils.getLatestVersionStr(
							zcservice.getZCServiceApproval().getServiceApprovalEntities(ServiceStatus.PUBLISHED))
					: ServiceCreatorUtils
							.getLatestVersionStr(zcserviceProduction.getZCServiceApproval().getServiceApprovalEntities(), serviceType);
			ZCServiceClients zcserviceClients = mBean.getZCServiceClients(zcservice.getServiceId());
			Criteria crit = ZCCriteria.get(new Column("Account", "LINK_NAME"),
					new String[] { "zcp_link", "zcp_link_del" }, 9);
			Iterator<Service_Account> serviceAccountItr = zcserviceClients.getServiceAccountEntities(accountId,
					noOfObjects, crit, fetchType);
			List<Map<String, Object>> customers = new ArrayList<Map<String, Object>>();
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			int freeSpace = devSCBean.getFreeServiceAccountCount(zcservice.getServiceId());
			// True only when at least one free service account slot remains.
			addToValueStack("isAccountPresent", freeSpace > 0);
			Persistence pers = ZohoCreatorUtil.getPersistence();
			SelectQuery prodVerQuery = new SelectQueryImpl(new Table("Installed_Packages"));
			prodVerQuery.addJoin(new Join("Installed_Packages", "Package_Versions", new String[] { "PACKAGE_ID" },
					new String[] { "PACKAGE_ID" }, 2));
			prodVerQuery.addSelectColumn(new Column("Package_Versions", "PACKAGE_VERSION_ID"));
			prodVerQuery.addSelectColumn(new Column("Package_Versions", "PACKAGE_ID"));
			prodVerQuery.addSelectColumn(new Column("Package_Versions", "VERSION"));
			prodVerQuery.addSortColumn(new SortColumn(new Column("Package_Versions", "CREATION_DATE"), false));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages", "APPLICATION_ID"));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
			Criteria prodVerCrit = ZCCriteria
					.get(Column.getColumn("Installed_Packages", "APPLICATION_ID"), serviceTypeAppId, 0)
					.and(new Criteria(Column.getColumn("Package_Versions", "VERSION_TYPE"),
							PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal, 0));
			// For production, only versions whose approval for this service is in an upgrade or
			// published status are considered.
			if (serviceType.equals(ServiceType.PRODUCTION)) {
				prodVerQuery.addJoin(new Join("Package_Versions", "Service_Approval", new String[] { "VERSION" },
						new String[] { "VERSION" }, 1));
				prodVerQuery.addSelectColumn(new Column("Service_Approval", "SERVICE_APPROVAL_ID"));
				prodVerQuery.addSelectColumn(new Column("Service_Approval", "VERSION"));
				prodVerCrit = prodVerCrit.and(ZCCriteria
						.get(Column.getColumn("Service_Approval", "STATUS"),
								new Integer[] { ServiceStatus.PRODUCTION_UPGRADE.getIntValue(),
										ServiceStatus.CLIENT_UPGRADE.getIntValue(),
										ServiceStatus.PUBLISHED.getIntValue() },
								8)
						.and(ZCCriteria.get(Column.getColumn("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), 0)));
			}
			prodVerQuery.setCriteria(prodVerCrit);
			DataObject prodVerDo = pers.get(prodVerQuery);
			// With no matching default version, an empty list is returned. By then only
			// isAccountPresent has been pushed to the value stack.
			if (prodVerDo.isEmpty()) {
				return new ArrayList<Map<String, Object>>();
			}
			// Versions are sorted newest first by CREATION_DATE, so this is the latest
			// default-type version. The installed row pointing at it is preferred; if none
			// matches, the version row supplies both ids.
			Row defaultVersionTypeRow = prodVerDo.getFirstRow("Package_Versions");
			Row prodVerRow = prodVerDo.getRow("Installed_Packages",
					new Criteria(Column.getColumn("Installed_Packages", "PACKAGE_VERSION_ID"),
							defaultVersionTypeRow.get("PACKAGE_VERSION_ID"), 0));
			Long serviceTypeVerId = 0L;
			Long productionPackageId = 0L;
			String currentProductionVersion = "";
			if (prodVerRow != null) {
				serviceTypeVerId = (Long) prodVerRow.get("PACKAGE_VERSION_ID");
				productionPackageId = (Long) prodVerRow.get("PACKAGE_ID");
			} else {
				serviceTypeVerId = (Long) defaultVersionTypeRow.get("PACKAGE_VERSION_ID");
				productionPackageId = (Long) defaultVersionTypeRow.get("PACKAGE_ID");
			}
			ZCPackage productionZCpackage = mBean.getPackage(productionPackageId);
			currentProductionVersion = productionZCpackage.getPackageVersionEntity(serviceTypeVerId).getVersion();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Approval"));
			Criteria criteria = new Criteria(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), 0);
			criteria = criteria.and(new Criteria(new Column("Service_Approval", "STATUS"),
					Integer.valueOf(ServiceStatus.CLIENT_UPGRADE.getIntValue()), 0));
			selectQuery.setCriteria(criteria);
			selectQuery.addSelectColumn(new Column("Service_Approval", "SERVICE_APPROVAL_ID"));
			selectQuery.addSelectColumn(new Column("Service_Approval", "VERSION"));
			DataObject doj = pers.get(selectQuery);
			Row serviceApprovalRow = doj.getRow("Service_Approval");
			// updateMsg stays null when the service has no CLIENT_UPGRADE approval.
			String updateMsg = serviceApprovalRow != null
					? "Update " + ((String) serviceApprovalRow.get("VERSION")) + " initiated"
					: null;
			Map<String, Object> reviewMap = new HashMap();
			// These start at the extremes so the first account sets both. With no accounts,
			// Long.MAX_VALUE and Long.MIN_VALUE are what reach the value stack.
			long minAccountId = Long.MAX_VALUE;
			long maxAccountId = Long.MIN_VALUE;
			while (serviceAccountItr.hasNext()) {
				Map<String, Object> customerMap = new HashMap<String, Object>();
				Service_Account serviceAccount = serviceAccountItr.next();
				Account account = serviceAccount.getAccountIdBean();
				Long clientAccountID = (Long) account.get("ACCOUNT_ID");
				customerMap.put("accountname", account.get("NAME"));
				customerMap.put("createdtime", account.get("CREATION_DATE"));
				customerMap.put("clientScope", account.get("SCOPE_ZAID"));
				customerMap.put("accountID", clientAccountID);
				customerMap.put("serviceAccountId", serviceAccount.getServiceAccountId());
				customerMap.put("linkname", account.getLinkName());
				customerMap.put("accountCreationTime",
						(serviceAccount.getAccountCreationDate() == null) ? "" : serviceAccount.getAccountCreationDate());
				// Only in STAGE is the review email relabelled "Review Account", so the review
				// account is singled out only there.
				customerMap.put("superadmin",
						account.getSuperAdminEmail().equals(ServiceCreatorUtils.getReviewEmailId())
								&& serviceType.equals(ServiceType.STAGE)
										? "Review Account"
										: account.getSuperAdminEmail());
				if (minAccountId > clientAccountID) {
					minAccountId = clientAccountID;
				}
				if (maxAccountId < clientAccountID) {
					maxAccountId = clientAccountID;
				}
				SelectQuery serviceplanquery = new SelectQueryImpl(Table.getTable("Subscriptions"));
				Join serviceplan = new Join("Subscriptions", "Service_Plan", new String[] { "SERVICE_PLAN_ID" },
						new String[] { "SERVICE_PLAN_ID" }, 1);
				serviceplanquery.addSelectColumn(new Column("Subscriptions", "IS_TRAIL"));
				serviceplanquery.addSelectColumn(new Column("Subscriptions", "CREATION_DATE"));
				serviceplanquery.addSelectColumn(new Column("Subscriptions", "SERVICE_PLAN_ID"));
				serviceplanquery.addSelectColumn(new Column("Subscriptions", "SUBSCRIPTION_ID"));
				serviceplanquery.addSelectColumn(new Column("Service_Plan", "NAME"));
				serviceplanquery.addSelectColumn(new Column("Service_Plan", "LINK_NAME"));
				serviceplanquery.addSelectColumn(new Column("Service_Plan", "SERVICE_PLAN_ID"));
				Criteria serviceplancriteria = new Criteria(
						Column.getColumn("Subscriptions", "SERVICE_ACCOUNT_ID"),
						serviceAccount.getServiceAccountId(), 0);
				serviceplanquery.addJoin(serviceplan);
				serviceplanquery.setCriteria(serviceplancriteria);
				SortColumn planCreationSort = new SortColumn("Subscriptions", "CREATION_DATE", false);
				serviceplanquery.addSortColumn(planCreationSort);
				DataObject serviceplanobj = pers.get(serviceplanquery);
				
				// An account with no subscriptions gets no planname, isDeletable or
				// numOfDaysFromTrialExpiry keys.
				if (!serviceplanobj.isEmpty()) {
					Row serviceplanrow = serviceplanobj.getRow("Service_Plan");
					Row subscriptionRow = serviceplanobj.getRow("Subscriptions");
					String planName = serviceplanrow.get("NAME").toString();
					String planLinkName = serviceplanrow.get("LINK_NAME").toString();
					if(subscriptionRow != null && (Boolean) subscriptionRow.get("IS_TRAIL") && !planLinkName.equals("Free_Plan")) {
						planName +=" Trial";
					}
					
					boolean isDeletable = serviceType.equals(ServiceType.STAGE);
					// -1 marks accounts with no expired trial.
					long numOfDaysFromTrialExpiry = -1;
					// Only for non-Zoho services: exactly two subscriptions with the current one
					// on Free_Plan count as an expired trial. The account becomes deletable in any
					// service type.
					if(!zcservice.isZohoService() && serviceplanobj.size("Subscriptions")==2 && planLinkName.equals("Free_Plan")) {
						isDeletable = true;
						// Days are counted from the latest subscription's creation and truncated
						// by toDays, e.g. 36 hours gives 1.
						LocalDateTime trialExpiredDate = ((Timestamp)subscriptionRow.get("CREATION_DATE")).toLocalDateTime();
						numOfDaysFromTrialExpiry = Duration.between(trialExpiredDate,LocalDateTime.now()).toDays();
						// Index 1 in the newest-first order is the earlier subscription, whose
						// plan is the trial that expired.
						Row penultimateSubRow = (Row) IteratorUtils.toList(serviceplanobj.getRows("Subscriptions")).get(1);
						Long penultimatePlanId = (Long)penultimateSubRow.get("SERVICE_PLAN_ID");
						planName = zcservicePlan.getServicePlan(penultimatePlanId).getName()+" Trial Expired ";
					}
					customerMap.put("planname", planName);
					customerMap.put("isDeletable", isDeletable);
					customerMap.put("numOfDaysFromTrialExpiry", numOfDaysFromTrialExpiry);
				}
				
				SelectQuery query = new SelectQueryImpl(Table.getTable("Installed_Packages"));
				query.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));
				query.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));
				query.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
				Criteria critera = new Criteria(
						Column.getColumn("Installed_Packages", "APPLICATION_ID"),
						serviceAccount.getClientApplicationId(), 0);
				query.setCriteria(critera);
				// The client's installed packages are read from the persistence scoped to its
				// SCOPE_ZAID. The scheduler and patch lookups use the default persistence.
				DataObject dob = AppCreatorUtil.getPersistence(String.valueOf((Object) account.get("SCOPE_ZAID"))).get(query);
				Row package_Row = dob.getRow("Installed_Packages");
				Map<String, Object> log = new HashMap<String, Object>();
				JSONObject jsonLog = new JSONObject();
				// Without an installed package row, the map has no version, log or jsonLog keys.
				if (package_Row != null) {
					Long packageId = (Long) package_Row.get("PACKAGE_ID");
					Long packageVersionId = (Long) package_Row.get("PACKAGE_VERSION_ID");
					ZCPackage zcpackage = mBean.getPackage(packageId);
					String version = zcpackage.getPackageVersionEntity(packageVersionId).getVersion();
					customerMap.put("serviceTypeAppId", String.valueOf(serviceTypeAppId));
					customerMap.put("clientZAID", String.valueOf((Object) account.get("SCOPE_ZAID")));
					customerMap.put("serviceTypeVerId", serviceTypeVerId);
					// The account counts as fully installed only when its package version id
					// equals the target version id chosen above.
					boolean isPerfectInstall = packageVersionId.equals(customerMap.get("serviceTypeVerId"));
					String patchLog = "Installed Successfully";
					String buttonText = "";
					// When the versions differ there are three outcomes. A scheduled
					// PatchMigration_ task for this client means an update is running. Patch rows
					// for this client and the target version mean an earlier attempt left a
					// record, offered as "rerun". With neither, a new version is offered.
					if (!isPerfectInstall) {
						SelectQuery schedulerQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
						schedulerQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
						schedulerQuery.setCriteria(ZCCriteria.get(
								new Column("Scheduler_Task_Input", "TASK_NAME"),
								"PatchMigration_" + String.valueOf((Object) account.get("SCOPE_ZAID")), 0));
						DataObject scheduleDobj = pers.get(schedulerQuery);
						Boolean isUpdateInProgress = scheduleDobj.getRow("Scheduler_Task_Input") != null;
						if (isUpdateInProgress) {
							// A pending CLIENT_UPGRADE approval message takes precedence over the
							// target version's own string.
							patchLog = updateMsg == null
									? ("Update " + zcpackage.getPackageVersionEntity(serviceTypeVerId).getVersion()
											+ " initiated")
									: updateMsg;
						} else {
							SelectQuery patchQuery = new SelectQueryImpl(new Table("Patch"));
							patchQuery.addSelectColumn(new Column("Patch", "STATUS"));
							patchQuery.addSelectColumn(new Column("Patch", "PATCH_ID"));
							Criteria patchCrit = ZCCriteria.get(new Column("Patch", "CLIENT_ID"),
									String.valueOf((Object) account.get("SCOPE_ZAID")), 0);
							Criteria packageCrit = new Criteria(new Column("Patch", "PACKAGE_VERSION_ID"),
									serviceTypeVerId, 0);
							patchQuery.setCriteria(patchCrit.and(packageCrit));
							DataObject patchDobj = pers.get(patchQuery);
							Iterator patchRows = patchDobj.getRows("Patch");
							if (patchRows.hasNext()) {
								patchLog = "Error occurred";
								buttonText = "rerun";
							} else {
								patchLog = "New version available";
								buttonText = "newVersion";
							}
						}
					}
					log.put("log", patchLog);
					log.put("buttonText", buttonText);
					jsonLog.put("log", patchLog);
					jsonLog.put("buttonText", buttonText);
					// A fully installed account shows the published version computed at the start,
					// not its package's version string.
					version = patchLog.equals("Installed Successfully") ? currentPublishedVersion : version;
					customerMap.put("version", version);
					customerMap.put("log", log);
					customerMap.put("jsonLog", jsonLog);
				}
				// The review account is kept out of the list and appended last. If several match,
				// only the last one seen is kept.
				if (customerMap.get("superadmin").equals("Review Account"))
					reviewMap = customerMap;
				else
					customers.add(customerMap);
				// Every account, including the review account, is added to customersJson in
				// iteration order. The array is an instance field and is never cleared here.
				JSONObject json = new JSONObject(customerMap);
				customersJson.put(json);
			}
			addToValueStack("minAccountId", minAccountId);
			addToValueStack("maxAccountId", maxAccountId);
			// reviewMap stays empty unless a review account was seen, so nothing extra is appended
			// otherwise.
			if (!reviewMap.isEmpty())
				customers.add(reviewMap);
			if (serviceType.equals(ServiceType.PRODUCTION)) {
				Map<String, Object> productionServiceInfoMap = ServiceCreatorUtils.getServiceInfo(ServiceType.PRODUCTION,
						ideApp.getApplicationId());
				addToValueStack("serviceInfoList", productionServiceInfoMap);
			} else {
				Map<String, Object> stageServiceInfoMap = ServiceCreatorUtils.getServiceInfo(ServiceType.STAGE,
						ideApp.getApplicationId());
				addToValueStack("serviceInfoList", stageServiceInfoMap);
			}
			addToValueStack("isZohoService", zcservice.isZohoService());
			return customers;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] FETCHING SERVICE CUSTOMER LIST - ERROR :: ", e);
		}
		return new ArrayList<Map<String, Object>>();
	}
}
