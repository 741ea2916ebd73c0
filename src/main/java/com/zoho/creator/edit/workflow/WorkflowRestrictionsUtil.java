package com.zoho.creator.edit.workflow;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.service.util.PlatformUtil;

public class WorkflowRestrictionsUtil {
  /**
   * Checks whether push notification task is restricted
   *
   * @param appId application id
   * @return true or false whether push notification action is restricted
   *
   * @throws Exception
   */
  public static boolean isPushNotficationTaskRestricted(Long appId) throws Exception {
    // Hybrid-deployment apps and extension accounts both block push notifications. The
    // single-element array checks just this one app.
    if ((HDUtil.isAppHybridDeploymentEnabled(new Long[]{appId})) || 
        ((PlatformUtil.isExtensionAccount(AppCreatorUtil.getZohoSpaceId())))) {
      return true;
    }
    else {
      return false;
    }
  }
  
  /**
   * Checks whether execute OAuth or API tasks are restricted or not
   *
   * @param appId application id of reference deluge script
   * @return true or false whether integration actions are restricted
   *
   * @throws Exception
   */
  public static boolean isIntegActionsRestricted(Long appId) throws Exception {
    // The on-premise flag is checked first, so on-premise servers skip the hybrid-deployment and
    // account lookups entirely.
    if (ZohoCreatorUtil.IS_ONPREMISE || HDUtil.isAppHybridDeploymentEnabled(new Long[]{appId}) || 
        PlatformUtil.isC5DevZoneOrExtensionAccount()) {
      return true;
    }
    else {
      return false;
    }
  }
  
  /**
   * Checks whether Send SMS tasks are restricted or not
   *
   * @return true or false whether send sms action is restricted
   */
  public static boolean isSendSMSTaskRestriced() {
    // This is decided by the account alone; no app is consulted.
    if (PlatformUtil.isC5DevZoneOrExtensionAccount()) {
      return true;
    }
    return false;
  }
  
  /**
   * Checks whether Scheduler actions are restricted or not
   * @return true or false whether schedule workflows are restricted
   *
   * @throws Exception
   */
  public static boolean isScheduleWorkflowRestricted() throws Exception {
    // Only extension accounts are blocked; sandbox apps and dev zones are not checked here.
    if (PlatformUtil.isExtensionAccount(AppCreatorUtil.getZohoSpaceId())) {
      return true;
    }
    return false;
  }
  
  /**
   * Checks whether Approval workflows are restricted or not
   * @param appId application id
   * @return true or false whether approval workflows are restricted
   *
   * @throws Exception
   */
  public static boolean isApprovalWorkflowRestricted(Long appId) throws Exception {
    // Sandbox apps are blocked as well as C5 dev-zone and extension accounts. Batch workflows
    // share this exact rule.
    if (PlatformUtil.isC5DevZoneOrExtensionAccount(AppCreatorUtil.getZohoSpaceId()) || 
        SandboxUtil.isSandboxApp(appId)) {
      return true;
    }
    return false;
  }
  
  /**
   * Checks whether batch workflows are restricted or not
   * @param appId application id
   * @return true or false whether batch workflows are restricted
   *
   * @throws Exception
   */
  public static boolean isBatchWorkflowRestricted(Long appId) throws Exception {
    if (PlatformUtil.isC5DevZoneOrExtensionAccount(AppCreatorUtil.getZohoSpaceId()) || 
        SandboxUtil.isSandboxApp(appId)) {
      return true;
    }
    return false;
  }
  
  /**
   * Checks whether payments workflows are restricted or not
   * @param appId application id
   * @return true or false whether payments workflows are restricted
   *
   * @throws Exception
   */
  public static boolean isPaymentsWorkflowRestricted(Long appId) throws Exception {
    // This uses the dev-zone check rather than the C5 one used by approval and batch, and adds the
    // payments-specific restriction for the app.
    if (PlatformUtil.isDevZoneOrExtensionAccount() || SandboxUtil.isSandboxApp(appId) || 
        PaymentWorkflowUtil.isPaymentsRestricted(appId)) {
      return true;
    }
    return false;
  }
}
