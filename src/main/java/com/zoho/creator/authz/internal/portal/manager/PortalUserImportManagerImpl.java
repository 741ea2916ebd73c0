/*
 * Checks a bulk portal-user import request against the current user and the target application,
 * then hands the email pairs to the inherited import processor. The user id and application id are
 * resolved first because the checks that follow need them. Processing starts only after each
 * validator call returns normally.
 */
package com.zoho.creator.authz.internal.portal.manager;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.portal.manager.PortalUserImportManager;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.resource.ResourceException;

import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.math3.util.Pair;

public class PortalUserImportManagerImpl extends PortalUserImportManager {

  @Override
  public void execute(
      List<Pair<String, String>> emailsList,  // email id's to 
                                                   // invite in portal
      long               profileId,      // profile to assign
      boolean            sendInvite,     // if invitation mail need to be sent
      String             appLinkName,    // appLinkName
      HttpServletRequest request         // request
  ) throws 
      MetaException, 
      UserException, 
      DataAccessException, 
      ZCLSQLException, 
      ResourceException, 
      LimitationException, 
      SQLException, 
      QueryConstructionException {
    
    // Maps the current user's ZUID to the internal user id that validateUserInitiated receives.
    long importInitiatedUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
    
    long applicationId = MetaManagerBeanImpl
        .getInstance()
        .getApplication(appLinkName)
        .getApplicationId();
    
    validator.validateUserInitiated(importInitiatedUserId, applicationId);
    
    validator.validatePortal(applicationId); 
    
    // The first element of each pair is the email. Only those strings are checked for duplicates,
    // while the full pairs, second elements included, go to the processor unchanged.
    List<String> emailIdList = emailsList
        .stream()
        .map(Pair::getFirst)
        .collect(Collectors.toList());
    
    validator.validateDuplicateEmailEntries(emailIdList);
    
    validator.validateImportOperation(applicationId);
    
    validator.validateGivenProfile(profileId, applicationId);

    // This counts pairs, so it equals the number of emails collected above.
    validator.validateEmailsCountForImport(emailsList.size());
    
    portalUserImportProcessor.process(emailsList, profileId, applicationId, sendInvite, request);
  }
  
}
