/*
 * Carries out eDiscovery requests for the Bookings application by implementing the hooks of
 * AbstractEDiscoveryHandler. Export, import and legal backup set the current app link name, look
 * up a ServiceCreatorBean keyed by the request's zid, and delegate the data work to it. Source
 * cleanup and destination revert resolve the Bookings developer scope, find the client account for
 * the zid and delete that platform client. Every handler that does work logs its start and outcome
 * and wraps any failure in a RuntimeException, except the lookup, which logs the error and returns
 * whatever result it has built.
 */
package com.zoho.creator.bookings.ediscovery;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.AbstractEDiscoveryHandler;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.agent.LegalRequest;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingsEDiscoveryHandler extends AbstractEDiscoveryHandler {
  protected static final Logger LOGGER = Logger.getLogger(BookingsEDiscoveryHandler.class.getName());

  @Override
  protected String getThreadPoolName() {
    // The pool name is not a literal here but is read from the rebrand configuration under a fixed
    // key.
    return BusinessUtil.getRebrandValForKey("systemschedulethreadpoolname");
  }

  @Override
  protected void handleImportReInitiate(EDiscoveryRequest request) throws Exception {
    //TODO need to implement the successful / unsuccessful operation for this handler
  }

  @Override
  protected void handleLegalBackup(LegalRequest request) throws Exception {
    try{
      LOGGER.log(Level.SEVERE, "[EDISCOVERY] LEGAL BACKUP STARTED FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
      // A service name of exactly "ZohoBookings" selects "bookings", and any other name selects
      // "procurement". A null service name throws here, which the catch logs and rethrows wrapped.
      String appLinkName = request.getServiceName().equals("ZohoBookings")?"bookings":"procurement";
      // The app link name is set before the bean lookup and the export, and the same name is
      // passed to the legal export as well.
      FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
      ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", request.getZid());
      devSCBean.handleEDiscoveryLegalExport(request, appLinkName);
      LOGGER.log(Level.SEVERE, "[EDISCOVERY] LEGAL BACKUP SUCCESSFUL FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
    }catch(Exception e){
      LOGGER.log(Level.SEVERE, "[EDISCOVERY] LEGAL BACKUP UNSUCCESSFUL FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
      LOGGER.log(Level.SEVERE, "[EDISCOVERY] LEGAL BACKUP UNSUCCESSFUL",e);
      throw new RuntimeException(e);
    }
  }

  @Override
  protected void handleTakeout(EDiscoveryRequest request) throws Exception {
    //TODO need to implement the successful / unsuccessful operation for this handler
  }

  @Override
  public void reserveDataSpace(EDiscoveryRequest request) throws Exception {
    //TODO need to implement the successful / unsuccessful operation for this handler
  }

  @Override
  protected void handleDcmExport(EDiscoveryRequest request) throws Exception {
    try{
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] EXPORT STARTED FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
      // Unlike legal backup, the data export always uses "bookings", whatever the request's
      // service name.
      FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("bookings");
      ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", request.getZid());
      devSCBean.handleEDiscoveryExport(request);
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] EXPORT SUCCESSFUL FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
    }catch(Exception e){
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] EXPORT UNSUCCESSFUL FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] EXPORT UNSUCCESSFUL",e);
      throw new RuntimeException(e);
    }
  }

  @Override
  protected void handleDcmImport(EDiscoveryRequest request) throws Exception {
    try{
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] IMPORT STARTED FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
      FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("bookings");
      // The dataspace is added for the zid and then mapped to the admin user before the import
      // bean is looked up, so the import call comes last.
      addBookingsDataspace(request.getZid(),request.getAdminZUID());
      mapBookingsDataspace(request.getZid(),request.getAdminZUID());
      // The import looks up the bean under "ServiceCreatorBean", while the export and legal backup
      // look it up under "ServiceCreatorBeanST", both keyed by the zid.
      ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", request.getZid());
      devSCBean.handleEDiscoveryImport(request);
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] IMPORT SUCCESSFUL FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
    }catch(Exception e){
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] IMPORT UNSUCCESSFUL FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] IMPORT UNSUCCESSFUL",e);
      throw new RuntimeException(e);
    }
  }

  @Override
  protected void handleDcmSourceCleanup(EDiscoveryRequest request) throws Exception {
    try{
      // The developer scope is found from the Bookings service URL, built as "bookings" plus the
      // rebranded domain suffix. A null result makes toString throw, which the catch wraps.
      Object devScope = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"));
      ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", devScope.toString());
      // Resolves the Bookings application in the developer scope, then its service and the
      // service's clients, to look up the account tied to this zid.
      ZCService zcservice = devSCBean.getService(devSCBean.getApplication("bookings").getApplicationId());
      ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
      // The zid must parse as a long. A non-numeric zid throws NumberFormatException, which ends
      // in the catch block.
      Account account = zcserviceClients.getAccountEntityByScopeZaid(Long.parseLong(request.getZid()));
      // A missing account is only logged and not treated as an error, so cleanup of a zid with no
      // client still returns normally.
      if(account != null){
        LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] SOURCE CLEANUP STARTED FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
        // Deletes the platform client for this zid under the Bookings developer scope, passing
        // true as the final flag.
        ServiceCreatorUtils.deletePlatformClient(devScope.toString(), "bookings", request.getZid(), true);
        LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] SOURCE CLEANUP SUCCESSFUL FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
      }else{
        LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] NO USER EXISTS FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
      }
    }catch(Exception e){
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] SOURCE CLEANUP UNSUCCESSFUL FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] SOURCE CLEANUP UNSUCCESSFUL",e);
      throw new RuntimeException(e);
    }
  }

  @Override
  protected void handleDcmDestinationRevert(EDiscoveryRequest request) throws Exception {
    try{
      // Runs the same resolve-then-delete steps as source cleanup, so a revert removes the client
      // that an import created on this side.
      Object devScope = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"));
      ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", devScope.toString());
      ZCService zcservice = devSCBean.getService(devSCBean.getApplication("bookings").getApplicationId());
      ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
      Account account = zcserviceClients.getAccountEntityByScopeZaid(Long.parseLong(request.getZid()));
      if(account != null){
        LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] DESTINATION REVERT STARTED FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
        ServiceCreatorUtils.deletePlatformClient(devScope.toString(), "bookings", request.getZid(), true);
        LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] DESTINATION REVERT SUCCESSFUL FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
      }else{
        LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] NO USER EXISTS FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
      }
    }catch(Exception e){
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] DESTINATION REVERT UNSUCCESSFUL FOR ZID :: {0}",new Object[]{String.valueOf(request.getZid())});
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] DESTINATION REVERT UNSUCCESSFUL",e);
      throw new RuntimeException(e);
    }
  }

  @Override
  protected JSONObject handleLookup(EDiscoveryRequest request, JSONArray array_of_ZIDs) {
    // migrationInfo holds the estimates for one zid and migrationResult maps each zid to its
    // estimates.
    JSONObject migrationInfo = new JSONObject(); // for each zid
    JSONObject migrationResult = new JSONObject(); // for all zid
    try{
      // Only the first zid in the array is answered. An empty array or a non-String first element
      // throws, and the method then returns an empty object.
      String zid = (String) array_of_ZIDs.get(0); // considering only one zid for lookup
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] HANDLE LOOKUP STARTED");
      // The estimates are fixed values and do not depend on the zid or any stored data.
      migrationInfo.put("data_exists",true);
      migrationInfo.put("data_size","< 5MB");
      migrationInfo.put("migration_time","< 10Mn");
      migrationInfo.put("limitations","Portal users will not be migrated");
      migrationResult.put(zid, migrationInfo);
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] HANDLE LOOKUP SUCCESSFUL");
    }catch(Exception e){
      // Errors are not rethrown here, so callers get an empty or partial result rather than an
      // exception.
      LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] HANDLE LOOKUP UNSUCCESSFUL", e);
    }
    return migrationResult;
  }

  private void addBookingsDataspace(String zid,String zuid) throws Exception {
    // The dataspace is added through the bean of the Bookings developer scope, not the client's
    // scope.
    ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
    serviceCreatorBean.addBookingsDataspace(zid, zuid);
  }

  private String mapBookingsDataspace(String zid,String zuid) throws Exception {
    // The admin zuid must parse as a long. The user found for it supplies the primary email for
    // the signup variables.
    CreatorUser user = CreatorIAMUtil.getUserByZuid(Long.parseLong(zuid));
    ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
    ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
    // The signup is tied to the Bookings application ID taken from the developer scope, the same
    // application that cleanup resolves.
    Long devAppId = devSCBean.getApplication("bookings").getApplicationId();
    varInput.setAppId(devAppId);
    varInput.setEmail(user.getPrimaryEmail());
    varInput.setDeveloperScope(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
    // The account is marked as confirmed, and the zid is used both as the numeric client scope ID
    // and as the string client ID.
    varInput.setisConfirmedAccount(true);
    varInput.setClientScopeId(Long.parseLong(zid));
    varInput.setClientId(zid);
    // The mapping returns a client scope ID, which is logged as the new zid and returned.
    String newClientScopeId = ServiceCreatorUtils.mapEDiscoveryDataspace(varInput);
    LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] NEW ZID :: {0}", new Object[]{newClientScopeId});
    return newClientScopeId;
  }
}
