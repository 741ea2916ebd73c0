/*
 * Sets up the minimum account data for a new workspace as one command in a Commons Chain signup
 * flow. It reuses the space's ZC_Account row and its "Account Users" User_Registry row when they
 * exist, or queues new ones. It then queues a placeholder super-admin MyUsers row and an
 * Account_Info row on the context's shared DataObject and writes them in one update. Afterwards it
 * flags the request, enables environments and applies any plan already recorded for the space.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ServiceClientSignup implements Filter {
	
	private static Logger logger = Logger.getLogger(ServiceClientSignup.class.getName());
	
	@Override
	public boolean execute(Context c) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		WorkspaceContext mainContext=(WorkspaceContext)c;
		String spaceId=mainContext.getSpaceId();
		HttpServletRequest request=mainContext.getRequest();
		// zuid is never reassigned, so the environment call below always receives 0.
		Long zuid = 0L;
		DataObject dataObject=mainContext.getDataObject();
		Row zcAccountRow=null;
		Row userRegistryRow=null;
		SelectQuery selectQuery=new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		DataObject zcaDobj = AppCreatorUtil.getPersistence(spaceId).get(selectQuery);
		// When the space has no account row yet, an empty ZC_Account row is added to the context
		// DataObject instead. The registry, user and Account_Info rows below copy its
		// ZC_ACCOUNT_ID, so all of them go through the single update further down.
		if(zcaDobj!=null && !zcaDobj.isEmpty()){
			zcAccountRow=zcaDobj.getFirstRow("ZC_Account");
		}else{
			zcAccountRow=new Row("ZC_Account");
			dataObject.addRow(zcAccountRow);
		}
		SelectQuery userRegistryQuery=new SelectQueryImpl(new Table("User_Registry"));
		userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
		userRegistryQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"),"Account Users",0));
		DataObject registryDobj = AppCreatorUtil.getReadPersistence(spaceId).get(userRegistryQuery);
		// Reuses the first matching registry row; otherwise a TYPE 1 registry named "Account
		// Users" is created under the same account.
		if(registryDobj!=null && !registryDobj.isEmpty()){
			userRegistryRow = registryDobj.getFirstRow("User_Registry");
		}else{
			userRegistryRow = new Row("User_Registry");
			userRegistryRow.set("ZC_ACCOUNT_ID",zcAccountRow.get("ZC_ACCOUNT_ID"));
			userRegistryRow.set("TYPE", 1);
			userRegistryRow.set("NAME","Account Users");
			dataObject.addRow(userRegistryRow);
		}
		// Placeholder super-admin user with a fixed name and email, ZUID 0 and no IAM_ZUID, marked
		// active but still invited, and tied to the registry and account chosen above.
		Row row = new Row("MyUsers");
		row.set("USER_NAME", "zcp_user");
		row.set("NAME", "zcp_user");
		row.set("ZUID", 0L);
		row.set("IAM_ZUID", null);
		row.set("EMAIL_ID", "zcp_email");
		row.set("NAME", "zcp_user");
		row.set("STATUS", User.ActivityStatus.ACTIVE.getValue());
		row.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
		row.set("CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getValue());
		row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
		row.set("ROLE", User.RoleInDB.SUPER_ADMIN.getIntValue());
		row.set("REGISTRY_ID", userRegistryRow.get("REGISTRY_ID"));
		row.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
		row.set("CREATED_DATETIME", System.currentTimeMillis());
		row.set("MODIFIED_DATETIME", System.currentTimeMillis());

		dataObject.addRow(row);
		ShareSettingsUtil.checkAndAddAppUserEntry(spaceId);

		Row accountInfo = new Row("Account_Info");
		accountInfo.set("ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
		accountInfo.set("SAS_LOGIN_ID", spaceId);

		dataObject.addRow(accountInfo);
		// One write persists every row on dataObject, including whatever the context's DataObject
		// already held before this filter ran.
		AppCreatorUtil.getPersistence(spaceId).update(dataObject);

		if(request!=null){
			request.setAttribute("isUserSpaceCreated", true);
		}
		EnvironmentUtil.enableEnvironmentsOnSignupWithoutProperty(spaceId, zuid, (Long) zcAccountRow.get("ZC_ACCOUNT_ID"));
		//updating plan if already subscribed
		ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(Long.parseLong(mainContext.getSpaceId()));
		Integer planNo = zuidVsPlanNew.getPlan();
		if(planNo != null) {
			UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
			updatePlan.doSignUpStuff(planNo, spaceId, "", false);
		}
		// Returning false lets the chain continue with its next command; postprocess also returns
		// false, so it never marks an exception as handled.
		return false;
	}
	
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());

		return false;
	}
}
