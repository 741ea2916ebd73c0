/*
 * Deletes the workspace of the current request scope through the ad-hoc account deletion service
 * and answers with a JSON object holding a status and the service home page URL. A validation
 * failure is mapped to a status code, and any other exception gives "error". homePageURL stays
 * empty whenever deletion does not succeed.
 */
package com.zoho.creator.home.setup;

import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.internal.service.AdHocAccountDeletionServiceImpl;
import com.zoho.creator.authz.accountdeletion.service.AdHocAccountDeletionService;
import com.zoho.creator.authz.accountdeletion.validator.AccountDeletionValidationException;
import com.zoho.creator.authz.accountdeletion.validator.ValidationFailureCode;
import com.zoho.creator.authz.helper.AccountHelper;
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.home.common.HomeActions;
import com.zoho.creator.home.common.HomePageInfo;
import com.zoho.creator.home.util.DashboardUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;

import org.json.JSONObject;

public class WorkSpaceDeletion extends HomeActions{
	private static final Logger LOGGER = Logger.getLogger(WorkSpaceDeletion.class.getName());
	private static final String UN_AUTHORIZED_ACCESS = "UN_AUTHORIZED_ACCESS";
	private static final String PLAN_CHECK_FAILED = "PLAN_CHECK_FAILED";

	private final AccountHelper accountHelper = AccountHelperImpl.getInstance();
	protected static Logger logger = Logger.getLogger(WorkSpaceDeletion.class.getName());

	@Override
	public void doSensitiveOperationCheck() throws Exception {}
	
	
	/**
	 * Writes the JSON itself and returns "none", so no view is rendered after the response.
	 */
	public String deleteWorkspace() throws IOException, ServletException{
		String status;
		String homePageURL = "";
		try {
			long executionStartTime = System.nanoTime();
			
			HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
			long workspaceId = dashboardInfo.getScopeId();
			AdHocAccountDeletionService adHocAccountDeletionService = AdHocAccountDeletionServiceImpl.getInstance();
			// Deletion is instant and tagged with the workspace-deletion source. A validation
			// exception thrown here skips the URL lookup and the timing log.
			adHocAccountDeletionService.performInstantMetaDeletion(workspaceId, AccountDeletionConstants.DeletionSource.CREATOR_WORKSPACE_DELETION);
			homePageURL = accountHelper.getServiceHomePageURL();
			status = "success";
			long executionEndTime = System.nanoTime();
			// nanoTime differences are turned into milliseconds, so 2,500,000,000 ns is logged as
			// 2500 ms.
			LOGGER.log(Level.SEVERE, "Workspace Deletion:: workspaceId - {0} :: time taken - {1} ms", new Object[]{workspaceId, (executionEndTime - executionStartTime)/1000000L});
		}catch(AccountDeletionValidationException accountDeletionValidationException)
		{
			// UNAUTHORIZED_ACCESS gives "UN_AUTHORIZED_ACCESS" and PAID_PLAN_NOT_ALLOWED gives
			// "PLAN_CHECK_FAILED"; every other validation code gives "error".
			ValidationFailureCode validationFailureCode = (ValidationFailureCode) accountDeletionValidationException.getErrorCode();
			switch(validationFailureCode)
			{
				case UNAUTHORIZED_ACCESS :
					status = UN_AUTHORIZED_ACCESS;
					break;
				case PAID_PLAN_NOT_ALLOWED:
					status = PLAN_CHECK_FAILED;
					break;
				default:
					status = "error";
			}
		}
		catch(Exception exception) {
			status = "error";
		}
		JSONObject resultJSON = new JSONObject();
		resultJSON.put("status",status);
		resultJSON.put("homePageURL",homePageURL);
		
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(resultJSON);
		return "none";
	}
}
