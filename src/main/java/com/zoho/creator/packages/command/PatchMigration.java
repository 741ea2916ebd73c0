/*
 * Schedules one migration task per service client account of the developer's app, staggered in
 * time, when a package has changed components. It first checks that at least one changed component
 * type lies outside the service-developer-only set. It then loads every service account of the
 * service built from the developer's application. An account is skipped when its client app has no
 * WebApplication row, unless its link name is zcp_link. Each task is delayed by a base wait plus
 * the production time elapsed so far, multiplied by the number of tasks already scheduled.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

public class PatchMigration implements Filter{

	private static Logger logger = Logger.getLogger(PatchMigration.class .getName());
	@Override
	public boolean execute(Context context) throws Exception {
    	logger.log(Level.INFO, "executing " + this.getClass().getName());
        PatchContext mainContext = (PatchContext) context;
        // Only patches with a real change count here; if every changed type is
        // service-developer-only, nothing is scheduled and the method returns early.
        Set<PackageConstants.PackageComponentType> publishedCompTypes = mainContext.getPatches().stream().filter(patch -> patch.getPackageComponentStatus() != PackageConstants.PackageComponentStatus.NONE).map(patch -> patch.getPackageComponentType()).collect(Collectors.toSet());
    	publishedCompTypes.removeAll(ServiceCreatorUtils.ONLY_SERVICE_DEVELOPER_PACKAGE_COMPONENTS);
    	if(publishedCompTypes.isEmpty()) {
    		return false;
    	}
    	Long timeTakkenByTheProductionPackage =0L;
    	String sharedBy = mainContext.getDeveloperSpaceId().toString();
    	// The base wait before the first task is 2 seconds, or 30 seconds when the package
    	// weightage exceeds the threshold.
    	Long sleepTime = 2000l;
    	boolean isHeavierPackage = false;
    	JSONObject packageDetails = mainContext.getPackageDetailsJSON();
    	ServiceCreatorBean zcBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", sharedBy);
    	ZCService zcservice = zcBean.getService(mainContext.getZCApplication().getApplicationId());
    	ZCServiceClients zcserviceClients = zcBean.getZCServiceClients(zcservice.getServiceId());
    	// Asks for accounts from 0 up to the service's total account count; a null iterator
    	// becomes an empty list, so nothing is scheduled.
    	Iterator<?> serviceAccountsItr = zcserviceClients.getServiceAccountEntities(0, zcBean.getTotalServiceAccountCount(zcservice.getServiceId()),null); 
    	List<Service_Account> serviceAccounts = (serviceAccountsItr != null) ? IteratorUtils.toList(serviceAccountsItr) : new ArrayList<Service_Account>();
    	int count = 0;
    	// The time elapsed since the context's start time becomes the gap between consecutive
    	// scheduled clients.
    	timeTakkenByTheProductionPackage =  System.currentTimeMillis() - mainContext.getStartedTime();
    	
    	if(packageDetails != null && packageDetails.has("package_details")) {
    		Long weightage = packageDetails.getJSONObject("package_details").getLong("weightage");
        	if(weightage > PackageConstants.PackageWeightage.PACKAGE_WEIGHATGE_THRESHOLD) {
        		isHeavierPackage = true;
            	sleepTime = 30000l;
                logger.log(Level.SEVERE, "HAVIER PACKAGE FOUND ON PATCH MIGRATION, total weightage {0},number of users {1} threshold_val{2} timeTakkenByTheProductionPackage{3}", new Object[]{weightage, serviceAccounts.size(), PackageConstants.PackageWeightage.PACKAGE_WEIGHATGE_THRESHOLD,timeTakkenByTheProductionPackage});
        	}
    	}
    	for(Service_Account serviceAccount : serviceAccounts) {
			Account account =  serviceAccount.getAccountIdBean();
			Long clientZAID =  account.getScopeZaid();
			SelectQuery query = new SelectQueryImpl(Table.getTable("Installed_Packages"));
			query.addSelectColumn(new Column(null, "*"));
			// The client app id is matched in Installed_Packages or WebApplication, read from the
			// client's own persistence scope; only the presence of the WebApplication row decides
			// whether the client is migrated.
			Criteria critera = CDACriteria.get(Column.getColumn("Installed_Packages", "APPLICATION_ID"), serviceAccount.getClientApplicationId(), 0);
				Criteria webCritera = CDACriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), serviceAccount.getClientApplicationId(), 0);
			query.setCriteria(critera.or(webCritera));

				query.addJoin(new Join("Installed_Packages", "WebApplication",
						new String[] { "APPLICATION_ID" },
						new String[] { "APPLICATION_ID" }, 1));
			DataObject dob = AppCreatorUtil.getPersistence(clientZAID.toString())
					.get(query);
			dob.getRow("Installed_Packages");
			Row webAppRow = dob.getRow("WebApplication");
		// only clients with a web application, or the zcp_link account, are migrated
		if(webAppRow == null && !"zcp_link".equals(account.getLinkName())) {
			continue;
		}
		// Inputs are added to the shared scheduler instance before create is called for this
		// client, and the job name carries the client ZAID.
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING",String.valueOf(mainContext.getDeveloperSpaceId()));
		zcSystemSchedule.addScheduleInput("APPID", "LONG",String.valueOf(mainContext.getZCApplication().getApplicationId()));
		zcSystemSchedule.addScheduleInput("PACKAGEID", "LONG",String.valueOf(mainContext.getPackageId()));
		zcSystemSchedule.addScheduleInput("VERSIONID", "LONG",String.valueOf(mainContext.getVersionId()));
		// Scheduled runs take the IP from the context; other runs take it from the request's
		// remote address.
		zcSystemSchedule.addScheduleInput("IPADDRESS", "STRING",mainContext.isSchedule() ? mainContext.getIpAddress() :  mainContext.getRequest().getRemoteAddr());
		zcSystemSchedule.addScheduleInput("CLIENTZAID", "LONG",String.valueOf(clientZAID));
		zcSystemSchedule.addScheduleInput("APPLINKNAME", "STRING",String.valueOf(mainContext.getZCApplication().getApplicationLinkName()));
		// stagger each client's migration by the production time of the package
		long  execTime = System.currentTimeMillis() + count *timeTakkenByTheProductionPackage  + sleepTime;
		zcSystemSchedule.create("PatchMigration_"+clientZAID, "com.zoho.creator.task.PatchMigrationTask", execTime);
		// count grows only for scheduled clients, so skipped ones leave no gap. With 5000 ms
		// elapsed and a 2000 ms wait, the first three tasks run at now plus 2000, 7000 and 12000
		// ms.
		count++;
    	}
    	// Returns false on every path, so the chain continues with its next command.
    	return false;
    }


	/**
	 * Returns false, leaving any exception passed in unhandled.
	 */
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
