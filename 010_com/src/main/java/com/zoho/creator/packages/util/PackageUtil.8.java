package com.zoho.creator.packages.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.form.util.FormDSUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.impl.ZCAnalyticsTableImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class PackageUtil {

    private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

    public static Long createSandboxVersion(HttpServletRequest request, String appLinkName) throws Exception {

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcapp = mmb.getApplication(appLinkName);
        ZCAccount zcaccount = mmb.getAccount();
        JSONObject json = new JSONObject(request.getParameter("JSONString"));
        JSONObject patchJson = json.getJSONObject("patchComponents");
        // The first Packages entry for the application is used. The application must have at least
        // one entry in the map, or this lookup fails.
        Long packageId = ((Packages) ((List) zcaccount.getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();

        ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
        PatchContext patchContext = new PatchContext(PackageConstants.Action.SANDBOXCREATEVERSION);
        patchContext.setZCApplication(zcapp);
        patchContext.setPatchJSON(patchJson);
        patchContext.setPackageId(packageId);
        String version = request.getParameter("version");
        // Any version other than "1.0" must be present and parse as a float. The float comparison
        // turns "1.10" into 1.1, so against a latest version of "1.9" it counts as not newer and
        // is accepted only if isProperVersion allows it.
        if (!StringUtils.equals(version, "1.0") && Float.parseFloat(version) <= Float.parseFloat(zcpackage.getLatestVersion())) {
            if (!isProperVersion(version, zcpackage.getLatestVersion())) {
                throw new Exception("Version number " + version + " cannot be less than  " + zcpackage.getLatestVersion());
            }
        }
        patchContext.setVersion(version);
        patchContext.setPackageCreationType(PackageConstants.PackageCreationType.SANDBOX);
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        // The login user id is resolved from the zuid before the context reaches the processor.
        baseContext.setLoginUserId(ZCAccountUsers.getInstance().getUserIdFromZuid(baseContext.getLoginUser().getZuid()));
        patchContext.setBaseContext(baseContext);
        patchContext.setRequest(request);
        PatchProcessor processor = new PatchProcessor(patchContext);
        processor.createVersion();
        return patchContext.getNewPackageVersionId();
    }

    public static void publishSandboxVersion(HttpServletRequest request, String appLinkName, Long spaceId, Long packageVersionId) throws Exception {

        ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
        Long packageId = ((Packages) ((List) zcaccount.getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
        // The install target is the production app paired with this application, not the
        // application itself.
        Long clientApplicationId = SandboxUtil.getProductionAppId(zcapp.getApplicationId());
        Long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(new Long(AppCreatorUtil.getLoginUserZuid()));
        // The patch is created before install so the install can refer to its id. It is marked
        // Deployed only after install returns, so a failed install leaves it in its initial state.
        Long patchId = PackageUtil.createPatch(loginUserId, clientApplicationId, null, packageVersionId, null, clientSpaceId);
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
        ZCApplication clientapp = MetaManagerBeanImpl.getInstance().getApplication(clientApplicationId);
        ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(clientApplicationId);
        ZCUniqueComponents zcuniquecomponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
        PatchContext patchContext = new PatchContext(PackageConstants.Action.INSTALL);
        patchContext.setZCApplication(clientapp);
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        patchContext.setBaseContext(baseContext);
        patchContext.setRequest(request);
        patchContext.setPatchId(patchId);
        PublishDetails packageDetails = zcBean.getPackageDetails(patchId, packageId);

        packageDetails.setVersionId(packageVersionId);
        patchContext.setVersionId(packageDetails.getVersionId());
        patchContext.setPackageId(packageId);
        patchContext.setPackageType(packageDetails.getPackageType());
        patchContext.setDeveloperSpaceId(spaceId);
        patchContext.setZCUniqueComponents(zcuniquecomponents);
        patchContext.setDeveloperApplication(zcapp);
        patchContext.setPackageCreationType(PackageConstants.PackageCreationType.SANDBOX);

        // The previous version is set only when the package is already installed on the client app
        // and a version id is recorded there. Otherwise the value getPackageDetails returned is
        // kept.
        if (zcclientapp.getIsPackageInstalled(packageId)) {
            Long versionId = zcclientapp.getPackageVersionId(packageId);
            if (versionId != null) {
                packageDetails.setPreviousVersionId(versionId);
                patchContext.setPreviousVersionId(packageDetails.getPreviousVersionId());
            }
        }

        patchContext.setZCPackage(packageDetails.getZCPackage());

        PatchProcessor processor = new PatchProcessor(patchContext);
        processor.install();

        zcBean.updatePatch(patchId, patchContext.getLoginUser().getZuid(), "Deployed");

    }

    public static void publishSandboxVersionForSchedule(String appLinkName, Long spaceId, Long packageVersionId, Long zuid) throws Exception {

      ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
      ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
      Long packageId = ((Packages) ((List) zcaccount.getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
      Long clientApplicationId = SandboxUtil.getProductionAppId(zcapp.getApplicationId());
      // The client space and login user id come from the current login zuid, not from the zuid
      // argument.
      Long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
      Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(new Long(AppCreatorUtil.getLoginUserZuid()));
      Long patchId = PackageUtil.createPatch(loginUserId, clientApplicationId, null, packageVersionId, null, clientSpaceId);
      ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
      ZCApplication clientapp = MetaManagerBeanImpl.getInstance().getApplication(clientApplicationId);
      ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(clientApplicationId);
      ZCUniqueComponents zcuniquecomponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
      // Declared outside the try so the catch block can hand it to the rollback steps. If the
      // constructor itself throws, rollback receives null.
      PatchContext patchContext = null;
      try
      {
        patchContext = new PatchContext(PackageConstants.Action.INSTALL);
        patchContext.setZCApplication(clientapp);
        // A scheduled run has no request, so the context is built by hand. The admin user is made
        // from spaceId, and the login user from the zuid argument.
        BaseContext baseContext = new BaseContext();
        BaseContext.ZCUser adminUser = baseContext.new ZCUser(spaceId,null,null);
        BaseContext.ZCUser loginUser = baseContext.new ZCUser(zuid,null,null);
        baseContext.setAdminUser(adminUser);
        baseContext.setLoginUser(loginUser);
        baseContext.setLoginUserId(loginUserId);
        baseContext.setSharedById(spaceId);
        patchContext.setBaseContext(baseContext);
        patchContext.setPatchId(patchId);
        PublishDetails packageDetails = zcBean.getPackageDetails(patchId, packageId);
        packageDetails.setVersionId(packageVersionId);
        patchContext.setVersionId(packageDetails.getVersionId());
        patchContext.setPackageId(packageId);
        patchContext.setPackageType(packageDetails.getPackageType());
        patchContext.setDeveloperSpaceId(spaceId);
        patchContext.setDeveloperZuid(zcBean.getOwnerZuid());
        patchContext.setZCUniqueComponents(zcuniquecomponents);
        patchContext.setSchedule(true);
        patchContext.setDeveloperApplication(zcapp);
        patchContext.setPackageCreationType(PackageConstants.PackageCreationType.SANDBOX);

        if (zcclientapp.getIsPackageInstalled(packageId)) {
          Long versionId = zcclientapp.getPackageVersionId(packageId);
          if (versionId != null)
          {
            packageDetails.setPreviousVersionId(versionId);
            patchContext.setPreviousVersionId(packageDetails.getPreviousVersionId());
          }
        }

        patchContext.setZCPackage(packageDetails.getZCPackage());

        PatchProcessor processor = new PatchProcessor(patchContext);
        processor.installFromClient();

        zcBean.updatePatch(patchId, patchContext.getLoginUser().getZuid(), "Deployed");

        //Now delete the  report entry from ZCOMP_VS_REPORTSTABLE and PAGE_COMPONENT and delete them from Zoho Reports as part of remove component
        if(!patchContext.getreportsMarkedForDeletion().isEmpty()) {
          for (ZCAnalyticsReport zcAnalyticsReport : patchContext.getreportsMarkedForDeletion()) {
            LOGGER.log(Level.SEVERE, "DELETING MARKED ZOHO REPORTS --- {0}  {1}",new Object[]{zcAnalyticsReport.getReportLinkName(), zcAnalyticsReport.getReportId()});
            try {
              // The local Page_Component row is removed before the report is deleted from Zoho
              // Reports.
              Criteria delReportCrit = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"),zcAnalyticsReport.getReportId(),0);
              ZohoCreatorUtil.getPersistenceLite().delete(delReportCrit);

              ReportsUtil.deleteReportFromZohoReports(patchContext.getZCApplication().getReportDBId(),zcAnalyticsReport.getZrReportId());

              //TODO is this checking needed or can we directly delete the table from Zoho Reports
              ZCAnalyticsTable analyticsTable = ZCAnalyticsTableImpl.getInstance(zcAnalyticsReport.getZcTableId());
              // The backing table is dropped only when no report ids remain on it.
              if(analyticsTable.getReportIds().isEmpty()){

                boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(analyticsTable.getZCParentPageCompId());
                Criteria delTableCrit = null;
                // The parent row lives in Page_Component for Creator auto views and in
                // ZCComp_Vs_ReportsTable otherwise. The remote table is deleted before that row.
                if(isCreatorAutoView){
                  delTableCrit = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"),analyticsTable.getZCParentPageCompId(),0);
                } else {
                  delTableCrit = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"),analyticsTable.getZCParentPageCompId(),0);
                }
                ReportsUtil.deleteTableFromZohoReports(patchContext.getZCApplication().getReportDBId(),analyticsTable.getZRTableId());
                ZohoCreatorUtil.getPersistenceLite().delete(delTableCrit);
              }
            } catch (Exception e) {
              LOGGER.log(Level.SEVERE, "Error occurred while deleting the marked zoho reports: {0}",zcAnalyticsReport.getReportLinkName());
            }
          }
        }
      }
      catch (Throwable excp)
      {
        LOGGER.log(Level.SEVERE, excp.getMessage(), excp);
        dropAddedColumns(patchContext);
        revertZohoReportsEntry(patchContext);
        FormDSUtil.executeRevertOperation(AppScriptUtil.nonReversibleOperations.get());
        throw new RuntimeException(excp);
      }
      
    }
    
    /**
     * Undo order is views, added columns, tables, then databases, so children go before the
     * objects that hold them. Reports marked for deletion are then renamed to the name stored on
     * them, and modified columns are renamed back. The first failing remote call aborts every
     * later step.
     */
    public static void revertZohoReportsEntry(PatchContext patchContext) throws Exception{
      LOGGER.log(Level.SEVERE," getAddedZohoReportsDBIds --- "+patchContext.getAddedZohoReportsDBIds());
      LOGGER.log(Level.SEVERE, " getAddedZohoReportsTableIds --- "+patchContext.getAddedZohoReportsTableIds());
      LOGGER.log(Level.SEVERE," getAddedZohoReportsViewIds --- "+patchContext.getAddedZohoReportsViewIds());
      LOGGER.log(Level.SEVERE," getAddedZohoReportsFormFields -- "+patchContext.getAddedZohoReportsFormFields());
      LOGGER.log(Level.SEVERE," getModifiedZohoReportsFormFields -- "+patchContext.getmodifiedZohoReportsFormFields());
      
      // Every remote delete and rename here uses the report database of the context's application.
      Long zrDBID = patchContext.getZCApplication().getReportDBId();
      if(!patchContext.getAddedZohoReportsViewIds().isEmpty()) {
        for (Long addedZRViewId : patchContext.getAddedZohoReportsViewIds()) {
          ReportsClient.deleteReportFromZohoReports(zrDBID, addedZRViewId);
        }
      }
      if(patchContext.getAddedZohoReportsFormFields().keySet() != null){
         Set<Long> zrTableIds = patchContext.getAddedZohoReportsFormFields().keySet();
         for(Long zrTableId : zrTableIds){
            List<String> columnNames = patchContext.getAddedZohoReportsFormFields().get(zrTableId);
            for(String columnName : columnNames){
               ReportsClient.deleteColumnFromZohoReports(zrDBID, zrTableId, columnName, true);
            }
         }
      }
      if(!patchContext.getAddedZohoReportsTableIds().isEmpty()) {
        for (Long addedZRTableId : patchContext.getAddedZohoReportsTableIds()) {
          ReportsClient.deleteTableFromZohoReports(zrDBID, addedZRTableId);
        }
      }
      if(!patchContext.getAddedZohoReportsDBIds().isEmpty()) {
        for (Long addedZRBDId : patchContext.getAddedZohoReportsDBIds()) {
          ReportsClient.deleteDBFromZohoReports(addedZRBDId);
        }
      }
      if(!patchContext.getreportsMarkedForDeletion().isEmpty()) {
        for (ZCAnalyticsReport zcAnalyticsReport : patchContext.getreportsMarkedForDeletion()) {
          LOGGER.log(Level.SEVERE, " renaming reports marked for deletion -- "+zcAnalyticsReport.getReportName());
          ReportsClient.renameReportInZohoReports(zrDBID, zcAnalyticsReport.getZrReportId(),zcAnalyticsReport.getReportName());
        }
      }
      if(patchContext.getmodifiedZohoReportsFormFields().keySet() != null){
        Set<Long> zrTableIds = patchContext.getmodifiedZohoReportsFormFields().keySet();
        for(Long zrTableId : zrTableIds){
          Iterator<Map<String,String>> columnNamesMapListItr = patchContext.getmodifiedZohoReportsFormFields().get(zrTableId).iterator();
          Map<String, String> columnnamesMap = new HashMap<>();
          while(columnNamesMapListItr.hasNext()){
            columnnamesMap = columnNamesMapListItr.next();
            for (Map.Entry<String, String> entry : columnnamesMap.entrySet()) {
              // Each map entry is passed as value first, then key, to the rename call.
              ReportsClient.renameColumnInZohoReports(zrDBID,zrTableId,entry.getValue(),entry.getKey());
            }
          }
        }
      }
    }
    
    /**
     * A component is ADDED when it has no unique component entry or is not yet in the package.
     * Otherwise its stored status is used, and NONE becomes MODIFIED only when the component
     * changed strictly after it was added to the package. Equal dates stay NONE.
     */
    public static PackageConstants.PackageComponentStatus getPackageComponentStatus(ZCPackage zcpackage, ZCUniqueComponents zcuniqueComponents, Long componentId, Integer componentType) throws DataAccessException {
        PackageConstants.PackageComponentStatus packageComponentStatus;
        Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, componentType);

        if (uniqueComponent == null) {
            packageComponentStatus = PackageConstants.PackageComponentStatus.ADDED;
        } else {
            Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
            if (packageComponent == null) {
                packageComponentStatus = PackageConstants.PackageComponentStatus.ADDED;
            } else {
                packageComponentStatus = PackageConstants.PackageComponentStatus.fromValue(packageComponent.getStatus());
                if (packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE)) {
                    if (uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0) {
                        packageComponentStatus = PackageConstants.PackageComponentStatus.MODIFIED;
                    }
                }
            }
        }
        return packageComponentStatus;
    }

}
