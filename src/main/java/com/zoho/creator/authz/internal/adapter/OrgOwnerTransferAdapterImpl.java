/*
 * Carries out the external steps of moving organisation ownership to another user. It checks
 * whether the reports setup allows an analytics ownership change. It moves ownership in the
 * reports, AI, workspace and app-analytics integrations. It also reassigns the auth-client owner
 * of each listed client portal. Error handling differs by step: the eligibility check and the
 * portal loop log and then rethrow as AuthorizationRuntimeException, so they can abort the caller.
 * The other transfers only log a failure and return normally.
 */
package com.zoho.creator.authz.internal.adapter;

import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.authz.adapter.OrgOwnerTransferAdapter;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.integration.apptics.action.AppticsPortal;
import com.zoho.creator.integration.internal.ZohoApps;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OrgOwnerTransferAdapterImpl
  extends OrgOwnerTransferAdapter
{
  private static final Logger LOGGER = Logger.getLogger(OrgOwnerTransferAdapterImpl.class.getName());
  
  public boolean doesPivotReportsConfiguredWithAnalyticsSystemOrgModel()
  {
    try
    {
      // Any failure is wrapped and rethrown rather than returned as false, so callers cannot
      // mistake an error for "not eligible".
      return ReportsUtil.isEligibleForAnalyticsOrgOwnershipChange();
    }
    catch (Exception exception)
    {
      LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : isPivotReportsConfiguredWithAnalyticsSystemOrgModel - exception occurred :: {0}, {1}", new Object[] { exception, exception.getMessage() });
      throw new AuthorizationRuntimeException(exception.getMessage(), exception);
    }
  }
  
  public void transferAnalyticsOrgOwnership(long proposedOrgOwnerZohoUserId)
  {
    try
    {
      ReportsClient.transferOrgOwnership(proposedOrgOwnerZohoUserId);
    }
    catch (Exception exception)
    {
      // Logged only; the method returns normally, so the caller cannot tell the transfer failed.
      LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : transferAnalyticsOrgOwnership - exception occurred :: {0}, {1}", new Object[] { exception, exception.getMessage() });
    }
  }
  
  public void changeOwnerForZohoAuthClientEnabledPortals(long workspaceId, List<String> portalIds)
  {
    try
    {
      // Any exception leaving the lambda ends the forEach. Portals already processed keep their
      // new owner, and the catch below rethrows it wrapped. A null list throws here too.
      portalIds.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer) portalId -> {
        // The portal id string both selects the portal API and, parsed as a long, names the
        // portal. An id such as "abc" throws NumberFormatException and stops the loop.
        boolean isOwnerUpdatedSuccessfully = IAMProxy.getInstance().getClientPortalAPI((String) portalId).changeZohoAuthClientOwner(AccountsConstants.OrgType.CREATOR.getType(), workspaceId, Long.parseLong((String) portalId));
        // Logged at SEVERE even on success to record each portal's result; a false result does not
        // stop the loop.
        LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : changeOwnerForZohoAuthClientEnabledPortals - portalId :: {0}, status updated :: {1}", new Object[] { portalId, Boolean.valueOf(isOwnerUpdatedSuccessfully) });
      }));
    }
    catch (Exception exception)
    {
      LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : changeOwnerForZohoAuthClientEnabledPortals - exception occurred :: {0}, {1}", new Object[] { exception, exception.getMessage() });
      
      throw new AuthorizationRuntimeException(exception.getMessage(), exception);
    }
  }
  
  public void transferSigmaOrgOwnership(long oldAdminZuid, long newAdminZuid)
  {
    // The helper reports failure only by returning false, which is logged and not raised.
    if (!ZohoApps.changeSigmaWorkspaceOwner(oldAdminZuid, newAdminZuid)) {
      LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : transferSigmaOrgOwnership - failed!");
    }
  }
  
  public void transferPlatformAIOrgOwnership(long proposedOrgOwnerZohoUserId)
  {
    try
    {
      // The user id is passed as its decimal string, for example 12345 becomes "12345", the same
      // form used for the app-analytics call below.
      AIConnectionUtil.updatePlatformAIOrgOwner(String.valueOf(proposedOrgOwnerZohoUserId));
    }
    catch (Exception exception)
    {
      LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : transferPlatformAIOrgOwnership - exception occurred :: {0}, {1}", new Object[] { exception, exception.getMessage() });
    }
  }
  
  public void transferAppticsOrgOwnership(long proposedOrgOwnerZohoUserId)
  {
    try
    {
      AppticsPortal.getInstance().updatePortalSuperAdmin("" + proposedOrgOwnerZohoUserId);
    }
    catch (Exception exception)
    {
      LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : transferAppticsOrgOwnership - exception occurred :: {0}, {1}", new Object[] { exception, exception.getMessage() });
    }
  }
}
