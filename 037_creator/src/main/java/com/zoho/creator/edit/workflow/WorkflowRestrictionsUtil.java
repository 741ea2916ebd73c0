/*
 * Decides whether a workflow feature is restricted for the current space or a given app. It checks
 * account type, hybrid deployment, the on-premise flag, sandbox status and payment restrictions.
 * Each method returns true as soon as any of its conditions holds, and keeps no state between
 * calls.
 */
package com.zoho.creator.edit.workflow;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.platform.util.PlatformUtil;

public class WorkflowRestrictionsUtil {
	
	public static boolean isPushNotficationTaskRestricted(Long appId) throws Exception {
		// Only checks the hybrid deployment of the app and whether the current space is an
		// extension account.
		if (HDUtil.isAppHybridDeploymentEnabled(appId) || PlatformUtil.isExtensionAccount(AppCreatorUtil.getZohoSpaceId())) {
			return true;
		}
		return false;
	}
	
	public static boolean isIntegActionsRestricted(Long appId) throws Exception {
		// Allowed only when all three checks fail, so on-premise, hybrid deployment or a
		// dev-zone/extension account each restricts integration actions.
		if(!ZohoCreatorUtil.IS_ONPREMISE && !HDUtil.isAppHybridDeploymentEnabled(appId) && !PlatformUtil.isDevZoneOrExtensionAccount()){
			return false;
		}
		return true;
	}
	
	public static boolean isSendSMSTaskRestriced(){
		if (PlatformUtil.isDevZoneOrExtensionAccount()) {
			return true;
		}
		return false;
	}
	
	public static boolean isScheduleWorkflowRestricted() throws Exception{
		if (PlatformUtil.isExtensionAccount(AppCreatorUtil.getZohoSpaceId())) {
			return true;
		}
		return false;
	}
	
	public static boolean isApprovalWorkflowRestricted(Long appId)throws Exception {
		// Approval and batch workflows share this rule: restricted for a C5 dev-zone or extension
		// space, or for a sandbox app.
		if(!PlatformUtil.isC5DevZoneOrExtensionAccount(AppCreatorUtil.getZohoSpaceId()) && !SandboxUtil.isSandboxApp(appId)){
			return false;
		}
		return true;
	}
	public static boolean isBatchWorkflowRestricted(Long appId)throws Exception{
		if(!PlatformUtil.isC5DevZoneOrExtensionAccount(AppCreatorUtil.getZohoSpaceId()) && !SandboxUtil.isSandboxApp(appId)){
			return false;
		}
		return true;
	}
	
	public static boolean isPaymentsWorkflowRestricted(Long appId) throws Exception{
		// Payments add a third trigger, the app's own payment restriction, on top of the account
		// and sandbox checks.
		if(!PlatformUtil.isDevZoneOrExtensionAccount() && !SandboxUtil.isSandboxApp(appId) && !PaymentWorkflowUtil.isPaymentsRestricted(appId)){
			return false;
		}
		return true;
	}
}
