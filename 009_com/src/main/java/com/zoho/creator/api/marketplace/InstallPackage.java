/*
 * Struts action that decides which install page to show when the signed-in user installs a
 * marketplace package into their own space. It looks up the client's space bean, the developer
 * bean and the package's latest published version. It may also send a notification to a Zoho One
 * org. A chain of checks follows, and any of them can return early with its own forward: an
 * install already pending or failed, the app limit, the developer-edit property, the same version
 * already live, usage-mode compatibility, and the subscription for paid packages. Results reach
 * the view only through request attributes.
 */
package com.zoho.creator.api.marketplace;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Extension_License_Subscriptions;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.Config;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class InstallPackage extends Action 
{
  private static Logger logger = Logger.getLogger(InstallPackage.class.getName());
  public InstallPackage() 
  {
  }
  
  /**
   * Returns one of the forwards alreadyinstalling, applimitreached, appdevelopereditallowed,
   * success, confirmation or error. Any exception, such as a missing or non-numeric packageId,
   * ends in the error forward through the outer catch.
   */
  @Override
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {
    try 
    {
      CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
      Long loginUserZuid   = clientUser.getZUID();
      // A null default workspace skips every per-space check below, and the later compatibility
      // flags then treat the client as matching.
      Long spaceId = SpaceUtil.getDefaultWorkspace(clientUser.getZUID());
      Long packageId = Long.parseLong(request.getParameter("packageId"));
      // The client bean is keyed by this space id. A null id throws at toString and ends in the
      // error forward.
      Long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
      ZohoCreatorBean clientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
      // Looked up without a space key, unlike the client bean. Its usage modes are compared
      // against the client's below.
      ZohoCreatorBean developerBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
      // Every check below is against this latest published version, not against whatever version
      // the client already has.
      Long versionId = developerBean.getLatestPublishedVersionId(packageId);
      String sharedBy = request.getParameter("sharedBy");
      ZCPackage zcpackage = (MetaManagerBeanImpl.getInstance()).getPackage(packageId);
      request.setAttribute("applicationName", zcpackage.getPackageEntity().getName());
      request.setAttribute("clientMailId", clientUser.getPrimaryEmail());
      request.setAttribute("versionId", versionId);
      
      // For Sending notification to Zoho One
      try 
      {
        // The notification runs only when a frameorigin parameter is present. The inner catch logs
        // and swallows any failure so the install checks still run.
        if (request.getParameter("frameorigin") != null)
        {
          String accountType = null;
          // Any origin containing "directory" maps to zohodirectory, and every other origin to
          // zohoone. That value filters the org lookup below.
          if (request.getParameter("frameorigin").contains("directory"))
          {
            accountType = "zohodirectory";
          }
          else 
          {
            accountType = "zohoone";
          }
          ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
          // With no current org, the internal orgs API is queried, filtered by account type and
          // the current user. Only the first org in the returned array is used.
          if(zohoOneOrg == null)
          {
            String url = ZohoOneAPIUtil.getZohoOneInternalAPIBaseURL() + "/serviceinteg/orgs";
            String responseStr = ZohoOneAPIUtil.getResponseAsString(url, "filter_account_type="+accountType+"&filter_current_user="+loginUserZuid, true, true);
            if(responseStr != null)
            {
              logger.log(Level.SEVERE,"APP_INSTALLATION_ZOHO_ONE :: getting Zoho One from API :: {0}",new String[] {responseStr});
              JSONObject orgsJson = new org.json.JSONObject(responseStr);
              JSONArray jsonArr = orgsJson.optJSONArray("serviceintegorgs");
              if(jsonArr != null && jsonArr.length() > 0)
              {
                JSONObject json = jsonArr.optJSONObject(0);
                zohoOneOrg = new ZohoOneOrg(json);
              }
            }
          }
          if(zohoOneOrg != null)
          {
            logger.log(Level.SEVERE,"APP_INSTALLATION_ZOHO_ONE Sending notification to Zoho One orgId :: {0}", new String[]{String.valueOf(zohoOneOrg.getOrgId())});
            JSONObject object = new JSONObject();
            
            object.put("custom_action", "create_custom_app");
            object.put("sharedBy", sharedBy);
            object.put("appUniqueName", zcpackage.getPackageEntity().getName());
            object.put("clientSharedByDisp", SpaceUtil.getScreenNameFromZid(clientSpaceId));            
            object.put("packageId", packageId+"");
            
            // Sent as a CREATE on the APPACCOUNT action for the client space. The payload names
            // the package, the sharer and the client screen name.
            ZohoOneAPIUtil.sendServiceNotification(zohoOneOrg, clientSpaceId, "creator",ZohoOneUtil.Action.APPACCOUNT.name(),ZohoOneUtil.Operation.CREATE, object,null);
          }
        }
      }
      catch (Exception e)
      {
        logger.log(Level.SEVERE,"APP_INSTALLATION_ZOHO_ONE Exception while sending notification to Zoho-One zuid :: {0} spaceID :: {1}", new String[] {loginUserZuid.toString(),clientSpaceId.toString()});
        logger.log(Level.SEVERE," Exception :: ",e);
      }
      
      boolean hasTrialAlready = false;
      boolean isAllowedtoInstall = true;
      boolean isVersionAlreadyInstalled = false;
      Installed_Packages currentInstalledPackage = null;
      // Default 0. urlFrom zohomarketplace gives 3 and is checked first, so it wins even for a
      // work-app developer. urlFrom workapp, or a work-app developer account for this package,
      // gives 4.
      int source = 0;
      String urlFrom=request.getParameter("urlFrom") != null?request.getParameter("urlFrom"):null;
      if(urlFrom!=null && urlFrom.equals("zohomarketplace"))
      {
        source = 3;
      }
      else if ((urlFrom!=null && urlFrom.equals("workapp")) || DeveloperUtil.isWorkAppDeveloperAccount(sharedBy,packageId))
      {
        source = 4;
      }
      request.setAttribute("installation_source", source);
      
      
      // Looks for a Patch row for this client and version. A Pending or Error status sends the
      // user to the already-installing page with a marketplace cancel URL, and any other status
      // falls through.
      SelectQuery select = new SelectQueryImpl(new Table("Patch"));
      select.addSelectColumn(new Column(null, "*"));
      select.setCriteria(CDACriteria.get(new Column("Patch", "CLIENT_ID"), clientSpaceId, 0).and(CDACriteria.get(new Column("Patch", "PACKAGE_VERSION_ID"), versionId, 0)));
      DataObject dob = ZohoCreatorUtil.getCachedPer().get(select);
      Row row = dob.getRow("Patch");
      if(row != null){
        String status = (String) row.get("STATUS");
        if(status.equals("Pending") || status.equals("Error"))
        {
          request.setAttribute("appAlreadyInstalling", true);
          request.setAttribute("cancelRedirectUrl",request.getScheme() + "://marketplace"+PropertiesUtil.ZCProperties.getCreatorDomain()+"/creator");
          request.setAttribute("isFreezeLayerNeeded", true);
          return mapping.findForward("alreadyinstalling");//We should fetch the status of the app installation and redirect the user there if it is Success else to tell that the app is installing 
        }
      }
      
      if(spaceId != null)
      {
        currentInstalledPackage = clientBean.getInstalledPackage(packageId);
        // True only when an install record exists and its application has not been deleted.
        isVersionAlreadyInstalled = currentInstalledPackage!=null && !(clientBean.getApplication(currentInstalledPackage.getApplicationId())).isDeleted();
        int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(clientSpaceId.toString());
        long maxNoOfApps = UpdatePlanImpl.getInstance(clientSpaceId.toString()).getMaxLimit(Limit.APPS);
        // A limit of -1 means unlimited. The limit blocks only when there is no live install, so
        // reinstalling over an existing app is never blocked. Example: limit 5, count 5, no
        // install, so the plan message is shown.
        if (maxNoOfApps != -1 && noOfApplications >= maxNoOfApps &&  (currentInstalledPackage==null || (clientBean.getApplication(currentInstalledPackage.getApplicationId())).isDeleted()))
        {
          Persistence pers = AppCreatorUtil.getPersistence(clientSpaceId.toString());
          SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
          selectQuery.addSelectColumn(new Column("ZCTransactionDetails","*"));
          // Sorting by transaction time descending with Range(1,1) fetches only the most recent
          // transaction. Its PLANNAME is parsed as an integer plan number.
          selectQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));
          selectQuery.setRange(new Range(1,1));
          DataObject planDobj  = pers.get(selectQuery);
          String planNo = (String) planDobj.getFirstRow("ZCTransactionDetails").get("PLANNAME");
          PlanConfig planObj =  Config.getPlanDetails(Integer.parseInt(planNo));
          // If no plan config matches, the limit page is skipped and the flow continues as if
          // under the limit.
          if(planObj != null)
          {
            request.setAttribute("maincontent", AppCreatorUtil.getMessage(request.getLocale(), "zc.newpricing.createapplimit", new String[]{""+maxNoOfApps,planObj.getPlanName()}));
            request.setAttribute("subcontent", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.upgradeto.createapp"));
            request.setAttribute("planNo", planNo);
            request.setAttribute("isManageUsers", true);
            request.setAttribute("isUnlimitedApps", false);
            request.setAttribute("heading", "Application");
            request.setAttribute("clientSharedby", AppCreatorUtil.getScreenNameFromZuid(clientSpaceId)); //No I18N
            return mapping.findForward("applimitreached");
          }
        }
        
        if (currentInstalledPackage != null) 
        {
          Long appId  =  currentInstalledPackage.getApplicationId();
          Application_Properties property = clientBean.getApplicationProperty(appId,604);  // 604 -. Instruct user for App Developer edit
          String isAppDeveloperEditAllowedString = property != null? property.getValue(): null;
          // A missing property or any value other than "true" counts as false.
          Boolean isAppDeveloperEditAllowed = isAppDeveloperEditAllowedString != null? Boolean.parseBoolean(isAppDeveloperEditAllowedString): false;
          
          if (isAppDeveloperEditAllowed)
          {
            String applicationName = clientBean.getApplication(appId).getApplicationName();
            String email = null;
            if (currentInstalledPackage.getApplicationId().equals(appId))
            {
              Long developerSharedBy = currentInstalledPackage.getDeveloperAccount();
              
              email =  AppCreatorUtil.getEmailFromZuid(developerSharedBy);
            }
            // Add icon name for this applicationName
            String appIconName = applicationName.substring(0,1);
            if (applicationName.split(" +").length > 1)
            {
              appIconName = appIconName + applicationName.split(" +")[1].substring(0,1); 
            }
            else if(applicationName.split(" ").length == 1)
            {
              appIconName = applicationName.substring(0,Math.min(2, applicationName.length()));
            }
              
            request.setAttribute("appIconName", appIconName);
            request.setAttribute("applicationName", applicationName);
            request.setAttribute("developerMailId", email);
            return mapping.findForward("appdevelopereditallowed");
          }
          
        }

        // Clears isAllowedtoInstall when this package's live app already has the latest version
        // id.
        Map<Long,Installed_Packages> installedPackages = clientBean.getInstalledPackages();
        for(Map.Entry<Long,Installed_Packages> installedPackageEntry:installedPackages.entrySet()){
          if(installedPackageEntry.getKey().equals(packageId)){
            Installed_Packages installedPackage = installedPackageEntry.getValue();
            if(!(clientBean.getApplication(installedPackage.getApplicationId())).isDeleted() && installedPackage.getPackageVersionId().equals(versionId))
            {
              isAllowedtoInstall = false;
            }
          }
        }
        // The same version, already live, with status 1 goes straight to success. An install
        // record with any other status marks hasTrialAlready, which the paid-app branch uses to
        // enable the package.
        if(clientBean.getInstalledPackage(packageId)!=null && clientBean.getInstalledPackage(packageId).getPackageVersionId().equals(versionId) && clientBean.getInstalledPackage(packageId).getStatus().equals(1) && !isAllowedtoInstall)
        {
          return mapping.findForward("success");
        }
        else if(clientBean.getInstalledPackage(packageId)!=null && !clientBean.getInstalledPackage(packageId).getStatus().equals(1))
        {
          hasTrialAlready = true;
        }
      }
      // Compatibility is checked only when a new version is needed and the sharer is not a gallery
      // app account.
      if (isAllowedtoInstall && !DeveloperUtil.isGalleryAppAccount(sharedBy)) 
      {
        // The client's flags default to true with no workspace. C5 means usage mode 500 equal to 3
        // or 4. New population means usage mode 110 equal to 3 or 1.
        boolean isClientC5 = spaceId == null?true:clientBean.getUsageMode(500) == 3 || clientBean.getUsageMode(500) == 4;
        boolean isClientNewPopulation = spaceId == null?true:clientBean.getUsageMode(110) == 3 || clientBean.getUsageMode(110) == 1;
        boolean isDeveloperC5 = developerBean.getUsageMode(500) == 3 || developerBean.getUsageMode(500) == 4;
        boolean isDeveloperNewPopulation = developerBean.getUsageMode(110) == 3 || developerBean.getUsageMode(110) == 1;
        
        // A developer in the new population cannot install to a client outside it.
        if (isDeveloperNewPopulation && !isClientNewPopulation)
        {
          request.setAttribute("isAppCompatible", false);
          return mapping.findForward("confirmation");
        }
        if (isVersionAlreadyInstalled) 
        {
          // When upgrading a live install, the client and developer must share the same C5 state.
          if ( (isClientC5 && !isDeveloperC5) || (!isClientC5 && isDeveloperC5) ) 
          {
           request.setAttribute("isAppCompatible", false);
           return mapping.findForward("confirmation");
          }
        }
        else
        {
          // For a fresh install, the incompatible case inside this branch is a C5 developer, a
          // version not published as C4, and a non-C5 client. Every other case here counts as
          // compatible. The else branch covers a C5 client whose package is either from a non-C5
          // developer or published as C4, and it requires the version's DS script to exist.
          if ( (isDeveloperC5 && !zcpackage.getPackageVersionEntity(versionId).getStatus().equals("Published to Marketplace C4")) || !isClientC5) 
          {
            if(isDeveloperC5 && !zcpackage.getPackageVersionEntity(versionId).getStatus().equals("Published to Marketplace C4") && !isClientC5)
            {
              request.setAttribute("isAppCompatible", false);
              return mapping.findForward("confirmation");
            }
          }
          else if( developerBean.getEntireAppDsScript(zcpackage.getPackageVersionEntity(versionId).getFilePath()) == null) 
          {
            request.setAttribute("isAppCompatible", false);
            return mapping.findForward("confirmation");
          }
        }
      }
            
      // Payment type 2 is handled as a paid package that needs an extension subscription.
      boolean isPaidApp = zcpackage.getPackagePaymentType().intValue() == 2;
      boolean toInstallTrial = false;
      boolean isUserSubscribedToLatest = false;
      Integer   extensionStatus  = 0;
      if(isPaidApp)
      {
         // sharedBy must parse as a developer id here. A missing value throws into the error
         // forward.
         String extension_UUID =  DeveloperUtil.getExtension_UUIDforPkg(packageId, Long.parseLong(sharedBy));
         logger.log(Level.INFO, "ExtensionUUId for packageID :: "+packageId+" and developer :: "+sharedBy+"  is :: "+extension_UUID);
         if(extension_UUID != null)
         {
           Extension_License_Subscriptions   subscription  =  clientBean.getSubscriptionForExtension(extension_UUID);
           if(subscription != null)
           {
             extensionStatus =  subscription.getStatus();
             // A free-trial subscription installs as a trial. A paid subscription to the latest
             // version either re-enables an existing non-active install and returns success, or
             // installs without trial.
             if((extensionStatus == ExtensionConstants.ExtensionStatus.FREE_TRIAL.getIntValue()))
             {
               toInstallTrial = true;
             }
             else if(extensionStatus == ExtensionConstants.ExtensionStatus.PAID.getIntValue())
             {
               isUserSubscribedToLatest = DeveloperUtil.isUserSubscribedForLatestVErsion(SpaceUtil.getAdminZuidForSpaceId(clientSpaceId),extension_UUID);
               if(isUserSubscribedToLatest)
               {
                 if(hasTrialAlready)
                 {
                   clientBean.enablePackage(packageId);
                   return mapping.findForward("success");
                 }
                 else
                 {
                   toInstallTrial = false;
                 }
               }
               else
               {
                 logger.log(Level.SEVERE,  " User with space id  ::  "+clientSpaceId+"  has not subscribed to the latest version of this extension with extensionUUID :: "+extension_UUID);
                 // Failures in this branch only set isErrorOccured and log. The action still ends
                 // at the confirmation page for the view to handle.
                 request.setAttribute("isErrorOccured",  true);
               }
             }
             else
             {
               logger.log(Level.SEVERE,  " User with space id  ::  "+clientSpaceId+"  has status as ::"+extensionStatus+" to this extension with extensionUUID :: "+extension_UUID);
               request.setAttribute("isErrorOccured",  true);
             }
           }
           else
           {
             logger.log(Level.SEVERE,  " User with space id  ::  "+clientSpaceId+"  has not subscribed to this extension with extensionUUID :: "+extension_UUID);
             request.setAttribute("isErrorOccured",  true);
           }
         }
         else
         {
           logger.log(Level.SEVERE,  " Error occurred while fetching the extensionUUId for developer :: "+sharedBy+"  :: with packageId :: "+packageId);
           request.setAttribute("isErrorOccured",  true);
         }
      }
  
          // Set on every path that reaches this point. It stays false for free packages and for
          // any failed subscription check.
          request.setAttribute("trial", toInstallTrial);
    } 
    catch (Exception ex) 
    {
      // This covers every exception from the checks above, including failed lookups and number
      // parsing.
      logger.log(Level.SEVERE,"Error while scheduling package install",ex);
      return mapping.findForward("error");
    }

    // Reached when no early return fired. The confirmation view relies on the trial, source and
    // error attributes set above.
    return mapping.findForward("confirmation");
  }
}
