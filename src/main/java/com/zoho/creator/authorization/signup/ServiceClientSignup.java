/*
 * Signup chain step that creates the base account records for a service-client workspace and then
 * applies its plan. It builds ZC_Account, User_Registry, MyUsers, ZC_Account_ZUID and Account_Info
 * rows in the context's shared DataObject, reusing the existing ZC_Account row on-premise. The
 * rows are linked by the account id and saved in one update on the space's persistence. It then
 * links the workspace to the user, enables environments and runs the plan's signup handling.
 * Without a service client user it writes a placeholder user and uses zuid 0.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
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
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		WorkspaceContext mainContext = (WorkspaceContext) context;
		
		AccountsProto.Account.User serviceClientUser = mainContext.getServiceClientUser();
		String spaceId = mainContext.getSpaceId();
		HttpServletRequest request = mainContext.getRequest();
		
		// With no service client user, zuid is 0, and that value goes into ZC_Account_ZUID and the
		// environment call below.
		Long zuid = serviceClientUser == null ? 0L : Long.parseLong(serviceClientUser.getZuid());
		DataObject dataObject = mainContext.getDataObject();
		Row zcAccountRow = null;
		// On-premise reuses the first ZC_Account row already in the space instead of creating one.
		// The rows below read its id, so this path needs such a row to exist.
		if(ZohoCreatorUtil.IS_ONPREMISE) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
			selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
			DataObject zcaDataObject = AppCreatorUtil.getPersistence(spaceId).get(selectQuery);
			if(zcaDataObject != null && !zcaDataObject.isEmpty()) {
				zcAccountRow = zcaDataObject.getFirstRow("ZC_Account");
			}
		} else {
			// Off-premise, a fresh ZC_Account row joins the DataObject and is saved together with
			// the other rows.
			zcAccountRow = new Row("ZC_Account");
			dataObject.addRow(zcAccountRow);
		}
		
		Row userRegistryRow = new Row("User_Registry");
		// Each dependent row copies ZC_ACCOUNT_ID from zcAccountRow, which ties them all to one
		// account.
		userRegistryRow.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
		userRegistryRow.set("TYPE", 1);
		userRegistryRow.set("NAME", "Account Users");
		dataObject.addRow(userRegistryRow);
		
		Row row = new Row("MyUsers");
		if(serviceClientUser != null) {
			row.set("USER_NAME", mainContext.getScreenName());
			row.set("FIRST_NAME", serviceClientUser.getDisplayName());
			row.set("ZUID", serviceClientUser.getZuid());
			row.set("EMAIL_ID", serviceClientUser.getUserEmail(0).getEmailId());
			row.set("STATUS", "Active");
			row.set("CREATE_PERM","Active");
			row.set("ROLE", "1");
			// Both columns hold the current service constant as lowercase hex; for example, 26
			// becomes "1a".
			row.set("SERVICES",Integer.toString(ServiceUtil.getCurrentServiceConstant().intValue(), 16));
			row.set("SERVICE_STATUS",Integer.toString(ServiceUtil.getCurrentServiceConstant().intValue(), 16));
			row.set("REGISTRY_ID", userRegistryRow.get("REGISTRY_ID"));
			dataObject.addRow(row);
		}
		else {
			row.set("USER_NAME", "zcp_user");
			row.set("ZUID",0L);
			row.set("EMAIL_ID","zcp_email");
			row.set("STATUS", "Active");
			row.set("ROLE", "1");
			row.set("REGISTRY_ID", userRegistryRow.get("REGISTRY_ID"));
			dataObject.addRow(row);
		}
		ShareSettingsUtil.checkAndAddAppUserEntry(spaceId);
		
		Row zcAccountZUIDRow = new Row("ZC_Account_ZUID");
		zcAccountZUIDRow.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
		zcAccountZUIDRow.set("ZOHO_ACCOUNT_ID", zuid);
		dataObject.addRow(zcAccountZUIDRow);
		
		Row accountInfo = new Row("Account_Info");
		accountInfo.set("ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
		accountInfo.set("SAS_LOGIN_ID", spaceId);
		dataObject.addRow(accountInfo);
		// One save covers every row added above and any rows earlier steps put into the same
		// DataObject.
		AppCreatorUtil.getPersistence(spaceId).update(dataObject);
		
		if(serviceClientUser != null) {
			try {
				SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
				// A failure here is only logged and does not stop signup.
				sharedWorkSpaceApi.insertWorkspaceForZohoUser(zuid, Long.parseLong(spaceId));
			} catch(Exception e) {
				logger.log(Level.SEVERE,"Exception in inserting spaceId : {0} in UserOf zuid : {1}",new Object[]{spaceId, serviceClientUser.getZuid()});
			}
		}
		if(request != null) {
			request.setAttribute("isUserSpaceCreated", true);
		}
		// Reads the account id as a Long once the save has run.
		EnvironmentUtil.enableEnvironmentsOnSignupWithoutProperty(spaceId, zuid,(Long) zcAccountRow.get("ZC_ACCOUNT_ID"));
		ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(Long.parseLong(mainContext.getSpaceId()));
		Integer planNo = zuidVsPlanNew.getPlan();
		// Plan signup handling runs only when a plan is recorded for the space. The email passed
		// is the user's first one, or empty when there is no user.
		if(planNo != null){
			UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
			if(serviceClientUser != null) {
				updatePlan.doSignUpStuff(planNo, spaceId, serviceClientUser.getUserEmail(0).getEmailId(), false);
			}
			else {
				updatePlan.doSignUpStuff(planNo, spaceId, "", false);
			}
		}
		
		return false;
	}
	
	
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}

}
