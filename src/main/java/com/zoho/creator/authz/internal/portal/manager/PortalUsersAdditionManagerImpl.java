/*
 * Validates a request to add portal users to an application and returns the users that the
 * inherited processor creates. Unlike PortalUserImportManagerImpl, it takes plain email strings
 * and checks the count before the portal check. It also passes the application link name, not the
 * resolved id, to the processor.
 */
package com.zoho.creator.authz.internal.portal.manager;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.portal.bean.NewPortalUser;
import com.zoho.creator.authz.portal.manager.PortalUsersAdditionManager;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class PortalUsersAdditionManagerImpl extends PortalUsersAdditionManager {
  
  @Override
  public List<NewPortalUser> execute(
      List<String>   emailsList,     // email id's to 
                                               // invite in portal
      Long           profileId,      // portal profile to assign
      boolean        sendNotifMail,  // true if invitation mail to be sent
      String         appLinkName,    // appLinkName
      HttpServletRequest request     // request
      
  ) throws 
      DataAccessException, 
      MetaException, 
      UserException, 
      LimitationException,
      ZCLSQLException, 
      SQLException, 
      QueryConstructionException {
    
    // Resolves the acting user's internal id from the current user's ZUID, so the validator can
    // check who started the addition.
    long importInitiatedUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
    
    // Here the resolved id is used only by the validator calls below.
    Long applicationId = MetaManagerBeanImpl
        .getInstance()
        .getApplication(appLinkName)
        .getApplicationId();

    validator.validateUserInitiated(importInitiatedUserId, applicationId);
    
    validator.validateEmailsCount(emailsList.size());
    
    validator.validatePortal(applicationId);
    
    validator.validateGivenProfile(profileId, applicationId);
    
    validator.validateDuplicateEmailEntries(emailsList);
    
    // Reached only when all five validator calls return normally, and the processor's list is
    // returned as it is.
    return processor.process(
        emailsList, 
        profileId, 
        sendNotifMail, 
        appLinkName, 
        request
    );                    
  }

}
