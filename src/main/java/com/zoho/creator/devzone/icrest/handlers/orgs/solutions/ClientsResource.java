/*
 * REST handler that lists, counts and adds the clients of a solution. fetchAll and count resolve
 * the environment named by the filter_environment URL filter to an app id and then to its
 * ZCService. fetchAll pages through the used service accounts and builds one Client JSON per
 * account, while count asks ServiceCreatorUtils for the total. create checks the target
 * environment and the service's rules, then signs up a client by email address. A
 * ServiceCreatorException keeps its own error code; other errors are logged and reported as
 * GENERAL_ERROR.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs.solutions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.solution.pojo.Client;
import com.zoho.creator.solution.pojo.ClientVersionStatus;
import com.zoho.creator.solution.util.SolutionClientsUtil;
import com.zoho.creator.verticals.util.ServiceUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

public class ClientsResource extends ICRESTResourceHandler {
  
  private static final Logger LOGGER = Logger.getLogger(ClientsResource.class.getName());
  
  private static final String FILTER_ENVIRONMENT = "filter_environment";
  
  /**
   * Body flag that create passes unchanged to the client signup call.
   */
  private static final String IS_ADD_AND_MAP_SPACE  = "is_add_and_map_space";
  
  private static final String TARGET_ENVIRONMENT = "target_environment";
  
  @Override
  public List<ResourceObject> fetchAll(ICRESTUri resourceUri) throws ICRESTException {
    try {
      List<ResourceObject> resourceObjects = new ArrayList<>();
      long developmentAppId = Long.parseLong(resourceUri.getParentIdentifier().toString());
      MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
      // The filter value is a link name, resolved relative to the development app taken from the
      // URL.
      Long targetEnvAppId = EnvironmentUtil.getAppIdFromEnvLinkName(developmentAppId, resourceUri.filter(FILTER_ENVIRONMENT));
      ZCService zcService = mmBean.getService(targetEnvAppId);
      ZCServicePlan zcServicePlan = ZCServicePlan.getInstance(zcService.getServiceId());
      ZCServiceClients zcServiceClients = mmBean.getZCServiceClients(zcService.getServiceId());
      // The start index and per-page values come from the request, so one call returns at most one
      // page of accounts; the third argument is passed as null.
      Iterator<Service_Account> serviceAccountItr = zcServiceClients.getUsedServiceAccountEntities(resourceUri.getStartIndex(), resourceUri.getPerPage(),null);
      while (serviceAccountItr.hasNext()) {
        Service_Account serviceAccount = serviceAccountItr.next();
        Account account = serviceAccount.getAccountIdBean();
        // Only the first subscription of each service account is read, and its plan id supplies
        // the plan name shown for that client.
        Subscriptions subscriptions = (Subscriptions) zcServiceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next();
        ClientVersionStatus clientVersionStatus = SolutionClientsUtil.getSolutionClientUpgradeStatus(account.getAccountId());
        Client.Builder clientBuilder = new Client.Builder();
        // The account id and the creation date are turned into text; the upgrade status is placed
        // under logs next to the version number.
        clientBuilder.accountId(account.getAccountId().toString())
                     .emailId(account.getSuperAdminEmail())
                     .plan(zcServicePlan.getServicePlan(subscriptions.getServicePlanId()).getName())
                     .version(clientVersionStatus.getVersionNo())
                     .logs(clientVersionStatus.getStatus())
                     .createdDatetime(serviceAccount.getAccountCreationDate().toString());
        resourceObjects.add(new DefaultResourceObject(clientBuilder.build().toJSON()));
      }
      return resourceObjects;
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER ZONE] Error while fetching all clients", e);
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
    }
  }

  @Override
  public WriteResourceObject create(ICRESTUri resourceUri, ResourceObject resourceObject) throws ICRESTException {
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      
      Long developmentAppId = Long.parseLong(resourceUri.getParentIdentifier().toString());
      String targetEnvironment = resourceObject.get(TARGET_ENVIRONMENT).toString();
      Long targetAppId = EnvironmentUtil.getAppIdFromEnvLinkName(developmentAppId, targetEnvironment);
      String devSpaceId  = AppCreatorUtil.getZohoSpaceId().toString();
      String clientEmailId = (String)resourceObject.get("email_id");

      // Adding a client to the development environment itself is refused; because this is a plain
      // Exception, it surfaces as GENERAL_ERROR rather than a specific code.
      if(developmentAppId.equals(targetAppId)) {
        throw new Exception("Cannot add client to the development application");
      }
      
      // The review status and the publisher flag are read from the environment that follows
      // development, not from the target app, so these values apply whichever environment is
      // targeted.
      Long stageAppId = EnvironmentUtil.getNextEnvironmentApp(developmentAppId);
      String reviewStatus = ApplicationProperties.getAppProperty(null, stageAppId.longValue(), 1607);
      String isPlatformCurrentUser = ApplicationProperties.getAppProperty(null, stageAppId.longValue(), 1612);
      // Boolean.parseBoolean returns false for null or for any text other than "true" (ignoring
      // case), so a missing property counts as not the current publisher.
      boolean isCurrentPublishedUser = Boolean.parseBoolean(isPlatformCurrentUser);

      ZCService zcservice = mmb.getService(targetAppId);
      ZCServicePlan zcservicePlan = mmb.getZCServicePlan(zcservice.getServiceId());
      if(!zcservice.isZohoService()) {
        // Production clients need a completed review unless the publisher is the current user
        if(ServiceCreatorUtils.getServiceType(targetAppId, devSpaceId).getValue() == ServiceCreatorUtils.ServiceType.PRODUCTION.getValue()){
          if(!isCurrentPublishedUser) {
            // The review check passes only when the status text equals "101"; a null status counts
            // as not completed.
            if((reviewStatus == null) || !(reviewStatus.equals(String.valueOf(101)))) {
              throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.REVIEW_NOT_COMPLETED);
            }
          }
        }
        // The service needs more than one plan. For example, a service with a single plan gives a
        // size of 1, so hasPlan is false and creation stops.
        boolean hasPlan = (IteratorUtils.toList(zcservicePlan.getServicePlans())).size() > 1;
        if (!hasPlan) {
          throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.MOVE_CONFIG_CHANGES);
        }
      }   
      else {
        // When the service's isZohoService flag is true, the review and plan checks are skipped;
        // instead, the email must resolve to an existing IAM user, or a ServiceCreatorException is
        // thrown.
        CreatorUser user = CreatorIAMUtil.getIAMUserObject(clientEmailId);
        if (user == null) {
          throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.NOT_ZOHO_ACCOUNT);
        }
        
      }
      
      // Signup runs only after every check has passed; getBoolean requires the space flag to be
      // present in the body.
      ServiceUtil.customSolutionsClientSignup(devSpaceId, targetAppId, clientEmailId, resourceObject.getBoolean(IS_ADD_AND_MAP_SPACE));
      
      return new WriteResourceObject(resourceUri);
    }
    catch (ServiceCreatorException sce) {
      throw sce.toICRESTException();
    } 
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER ZONE] Exception while adding clients ", e);
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
    }
  }
  
  @Override
  public long count(ICRESTUri resourceUri) throws ICRESTException {
    try {
      long developmentAppId = Long.parseLong(resourceUri.getParentIdentifier().toString());
      MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
      Long targetEnvAppId = EnvironmentUtil.getAppIdFromEnvLinkName(developmentAppId, resourceUri.filter(FILTER_ENVIRONMENT));
      ZCService zcService = mmBean.getService(targetEnvAppId);
      // The count covers all used service accounts of the service and ignores the paging that
      // fetchAll applies.
      return ServiceCreatorUtils.getUsedServiceAccountCount(zcService.getServiceId());
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER ZONE] Error while counting clients", e);
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
    }
  }
}
