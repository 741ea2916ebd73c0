/*
 * Closes one Creator space from a scheduled run. It reads the space id and IAM request id from
 * task input, deletes the account's data, removes its public DB records and reports, and closes
 * the service org. It then reports success or failure back to IAM through ServiceOrgAPI. The task
 * input is deleted in every outcome.
 */
package com.zoho.creator.authorization.account.deletion.schedule;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgAPI;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.CloseAccountUtil;
import com.zoho.creator.authorization.account.deletion.handler.ADAuthMetaDataHandler;
import com.zoho.creator.authorization.account.deletion.handler.ADPublicDBHandler;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletion;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletionImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Schedule for Close Account. This schedule will do the complete 
 * delete of the given spaceId account.
 */
public class IAMCloseAccountTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(IAMCloseAccountTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {

		// Local Variables
		Long spaceId = null;
		String requestId = null;

		IAMProxy iamProxy = IAMProxy.getInstance();
		ServiceOrgAPI serviceOrgAPI = iamProxy.getServiceOrgAPI();
		// Both IAM status updates, success and failure, send the Creator org type.
		Integer orgType = AccountsConstants.ServiceOrgType.CREATOR.getType();

		try {

			// Gets user input from schedule
			Iterator<Map<String, String>> taskInput = zcSystemSchedule.getTaskInput();
			// Only SCOPE_ID and REQUEST_ID are read; other keys are ignored, and a repeated key
			// keeps its last value.
			while (taskInput.hasNext()) {
				Map<String, String> inputRow = taskInput.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("SCOPE_ID")) {
					spaceId = Long.valueOf(varValue);
				} else if (varName.equals("REQUEST_ID")) {
					requestId = varValue;
				}
			}

			// Account deletion flow
			AccountDeletion accountDeletionBean = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
			ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(String.valueOf(spaceId));
			// The super admin zuid from the space's bean drives both the auth metadata handler and
			// the public DB deletes below.
			Long superAdminZuid = zohoCreatorBean.getSuperAdminZuid();
			Boolean isDelete = false;

			ADAuthMetaDataHandler authMetaDataHandler = ADAuthMetaDataHandler.getInstance(spaceId, superAdminZuid, isDelete);
			// Steps run in order and any exception stops the rest, so a failure here leaves the
			// public DB rows and the service org untouched.
			accountDeletionBean.delete(authMetaDataHandler);

			ADPublicDBHandler publicDBHandler = ADPublicDBHandler.getInstance(spaceId);
			publicDBHandler.delete(superAdminZuid);
			publicDBHandler.deleteReports(superAdminZuid);
			SpaceUtil.closeServiceOrg(spaceId);

			// Success is reported only after every deletion step and the service org close have
			// returned without error.
			serviceOrgAPI.updateCloseAccountHandlerResponse(CloseAccountUtil.HandlerType.close_account, requestId, orgType, null,
					CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_ACCOUNT_SUCCESS));

			LOGGER.log(Level.SEVERE, "[IAM CLOSE ACCOUNT] - IAMCloseAccountTask SUCCESS - SCHEDULE_ID :: {0}, SPACE_ID :: {1}, REQUEST_ID :: {2}",
					new Object[] { zcSystemSchedule.getScheduleId(), spaceId, requestId });

		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[IAM CLOSE ACCOUNT EXCEPTION] - EXECUTING IAMCloseAccountTask - SCHEDULE_ID :: {0}, SPACE_ID :: {1}, REQUEST_ID :: {2}, EXCEPTION :: {3}",
					new Object[] { zcSystemSchedule.getScheduleId(), spaceId, requestId, exception });

			// On Close Account failure, we call the updateCloseAccountHandler() IAM API
			// with "CLOSE_ACCOUNT_FAILED" statusCode.
			serviceOrgAPI.updateCloseAccountHandlerResponse(CloseAccountUtil.HandlerType.close_account, requestId, orgType, null,
					CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_ACCOUNT_FAILED));
			// After the failure status is sent to IAM, an unchecked exception is thrown to end the
			// run as failed.
			throw new RuntimeException();

		} finally {
			// Task input cleanup has its own catch, so a failure here is logged and does not
			// replace the outcome of the main block.
			try {
				// Deleting the RequestId Task Input.
				zcSystemSchedule.deleteTaskInput();

			} catch (Exception exception) {
				LOGGER.log(Level.SEVERE, "[IAM CLOSE ACCOUNT EXCEPTION] - DELETING IAMCloseAccountTask :: {0}", exception);
			}
		}
	}
}
