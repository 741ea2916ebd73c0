/*
 * Reports whether a workflow feature is blocked for the current account or app, returning true as
 * soon as any one of its checks holds. The checks come from deployment, platform, sandbox and
 * payment helpers. The || chains short-circuit, so later helpers run only when the earlier ones
 * return false.
 */
package com.zoho.creator.edit.workflow;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.service.util.PlatformUtil;

public class WorkflowRestrictionsUtil 
{
	public static boolean isPushNotficationTaskRestricted(Long appId) throws Exception
	{
		if(HDUtil.isAppHybridDeploymentEnabled(appId) || PlatformUtil.isExtensionAccount(AppCreatorUtil.getZohoSpaceId()))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Reads the on-premise flag first, then the hybrid-deployment check, then the no-argument
	 * account check.
	 */
	public static boolean isIntegActionsRestricted(Long appId) throws Exception
	{
		if(ZohoCreatorUtil.IS_ONPREMISE || HDUtil.isAppHybridDeploymentEnabled(appId) || PlatformUtil.isC5DevZoneOrExtensionAccount())
		{
			return true;
		}
		return false;
	}
	
	public static boolean isSendSMSTaskRestriced()
	{
		if(PlatformUtil.isC5DevZoneOrExtensionAccount())
		{
			return true;
		}
		return false;
	} 
	
	public static boolean isScheduleWorkflowRestricted() throws Exception 
	{
		if (PlatformUtil.isExtensionAccount(AppCreatorUtil.getZohoSpaceId())) 
		{
			return true;
		}
		return false;
	}
	
	public static boolean isApprovalWorkflowRestricted(Long appId) throws Exception
	{
		if(PlatformUtil.isC5DevZoneOrExtensionAccount(AppCreatorUtil.getZohoSpaceId()) || SandboxUtil.isSandboxApp(appId))
		{
			return true;
		}
		return false;
	}
	
	public static boolean isBatchWorkflowRestricted(Long appId) throws Exception
	{
		if(PlatformUtil.isC5DevZoneOrExtensionAccount(AppCreatorUtil.getZohoSpaceId()) || SandboxUtil.isSandboxApp(appId))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Unlike the approval and batch checks, this uses isDevZoneOrExtensionAccount with no space
	 * id. It adds PaymentWorkflowUtil's per-app check, which runs only when the account and
	 * sandbox checks both return false.
	 */
	public static boolean isPaymentsWorkflowRestricted(Long appId) throws Exception
	{
		if(PlatformUtil.isDevZoneOrExtensionAccount() || SandboxUtil.isSandboxApp(appId) || PaymentWorkflowUtil.isPaymentsRestricted(appId) )
		{
			return true;
		}
		return false;
	}
}
