/*
 * Handles two marketplace extension actions, each writing its JSON result straight to the response
 * stream rather than returning it. validateUserExtension decides whether the current user's
 * organisation may install the extension named by the "extension_uuid" query parameter. It first
 * requires the user to administer a created space, then branches on whether
 * Partner_Extension_Mapping in the "Public" persistence links that uuid to a package.
 * updateExtensionStatus resolves the same mapping from a JSON body, finds the developer's space
 * and sets the status of that package's first listed version to "Published to Marketplace".
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.json.JSONTokener;

public class MarketplaceApiHandler extends ApiActionBean{
    private static Logger logger = Logger.getLogger(MarketplaceApiHandler.class.getName());

    /**
     * The first check must come before the second: a user with no own space who belongs to a
     * shared workspace of type 1 gets IS_NOT_SUPER_ADMIN rather than the more general NO_ORG_ERR.
     */
    public void validateUserExtension() throws Exception{
        Long zuid = CreatorIAMUtil.getCurrentZuid();
        Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);

        if(spaceId == null && hasCreatorTypeSharedWorkspace(zuid)){
            throw new APIV2Exception(ApiV2ErrorCodes.IS_NOT_SUPER_ADMIN); 
        }
        if(spaceId == null || SpaceUtil.isWorkspaceCreated(zuid) == SpaceUtil.NO_SPACE){
            throw new APIV2Exception(ApiV2ErrorCodes.NO_ORG_ERR); 
        }

        // The space id doubles as the key for the account bean lookup below.
        String workspaceId = spaceId.toString();
        String extension_UUId = request.getParameter("extension_uuid");
        Criteria extensionCriteria = ZCCriteria.get(new Column("Partner_Extension_Mapping", "EXTENSION_UUID"), extension_UUId, 0);
        DataObject extensionInfoDO = ZohoCreatorUtil.getPersistence("Public").get("Partner_Extension_Mapping", extensionCriteria);

        JSONObject successResponse = new JSONObject();
        successResponse.put("code", 3000);
        successResponse.put("install_app", true);

        ZohoCreatorBean zcBeanClient = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", workspaceId);
        // The flag is true when no mapping row exists for the uuid; in that case only
        // account-level checks are made, in this order: the space must pass isC6Account, the plan
        // must be paid or trial, and widget creation must still be allowed.
        boolean isExtension = extensionInfoDO.isEmpty();

        if(isExtension){
            if(!SpaceUtil.isC6Account(spaceId)){
                throw new APIV2Exception(ApiV2ErrorCodes.NOT_A_C6_ACCOUNT);
            }

            Integer currentPlanNo = zcBeanClient.getCurrentPlanNo();
            if(!AccountProfile.isPaidPlan(currentPlanNo) && !AccountProfile.isTrialPlan(currentPlanNo)){
                throw new APIV2Exception(ApiV2ErrorCodes.UPGRAGE_SUBSCRIPTION);
            }
            if(!zcBeanClient.isWidgetCreationAllowed()){
                throw new APIV2Exception(ApiV2ErrorCodes.WIDGET_LIMIT_EXCEEDED);
            }
            
            // Returning here matters: the mapping object is empty on this path, so the package row
            // read below would find nothing.
            writeToStream(successResponse);
            return;
        }

        Row extensionInfoRow = extensionInfoDO.getRow("Partner_Extension_Mapping");
        Long packageId = (Long)extensionInfoRow.get("PACKAGE_ID");

        // A mapped package that is not installed in this account needs no further checks and gets
        // the same success response.
        Installed_Packages installedPackage = zcBeanClient.getInstalledPackage(packageId);
        if(installedPackage != null){
            Long appId = installedPackage.getApplicationId();
            Application_Properties property = zcBeanClient.getApplicationProperty(appId, 604);
            // A missing property gives null, and Boolean.parseBoolean treats null or any value
            // other than a case-insensitive "true" as false, so only an explicit "true" blocks the
            // install.
            String propertyValue = property != null? property.getValue() : null;
            boolean isAppDeveloperEditAllowed = Boolean.parseBoolean(propertyValue);

            if(isAppDeveloperEditAllowed){
                Long developerSharedBy = installedPackage.getDeveloperAccount();
                String email = AppCreatorUtil.getEmailFromZuid(developerSharedBy);
                // The error carries the email of the developer account that owns the installed
                // package.
                throw new APIV2Exception(ApiV2ErrorCodes.DEVELOPER_EDIT_ACCESS_PROPERTY_ENABLED, email);
            }
        }

        writeToStream(successResponse);
    }

    /**
     * Returns true at the first workspace whose space type is 1; a user with no shared workspaces
     * gets false.
     */
    private boolean hasCreatorTypeSharedWorkspace(Long zuid) throws Exception{
        SharedWorkspacesApi sharedWorkspaceApi = SharedWorkspacesApi.getInstance();
        for (Long spaceId : sharedWorkspaceApi.getWorkspacesForZohoUser(zuid)) {
            if (SpaceUtil.getSpaceType(spaceId) == 1) {
                return true;
            }
            
        }
        return false;
    }

    public void updateExtensionStatus() throws Exception{
        // The body must be a JSON object with a "data" object holding "extension_uuid";
        // JSONTokener reads it straight from the request input stream.
        JSONObject inputDetails = new JSONObject(new JSONTokener(request.getInputStream()));
        JSONObject dataObj = inputDetails.getJSONObject("data");
        String extension_UUID = dataObj.getString("extension_uuid");
        Criteria pkgcriteria = new Criteria(new Column("Partner_Extension_Mapping", "EXTENSION_UUID"), extension_UUID, 0);
        
        DataObject extensionIdsDobj = ZohoCreatorUtil.getPersistence("Public").get("Partner_Extension_Mapping", pkgcriteria);
        Row extensionRow = extensionIdsDobj.getFirstRow("Partner_Extension_Mapping");	
            
        Long packageId = (Long)extensionRow.get("PACKAGE_ID");
        Long creator_userId = (Long)extensionRow.get("SPACE_ID_CREATOR_USER_ID");
        // The mapping row stores a creator user id; its ZID details give the developer's space id,
        // which keys both the bean lookup and the persistence used for the update.
        ZIDDetails ziddetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(creator_userId);
        String developerspaceId = ziddetails.getZid().toString();
        
        logger.log(Level.SEVERE, "Updating status for the extension :: "+extension_UUID+"  for DeveloperSpace :: "+developerspaceId);
        ZohoCreatorBean zcDevBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerspaceId);
            
        // Only the first element yielded by the package's version iterator is used as
        // latestVersionId.
        Long latestVersionId = (((Package_Versions)zcDevBean.getPackage(packageId).getPackageVersions().next()).getPackageVersionId());
        UpdateQuery updateQuery = new UpdateQueryImpl("Package_Versions");
        // Matching on both package id and version id limits the update to that one version row of
        // the package.
        Criteria criteria = new Criteria(new Column("Package_Versions", "PACKAGE_ID"), packageId, 0).and(new Criteria(new Column("Package_Versions", "PACKAGE_VERSION_ID"), latestVersionId, 0));
        updateQuery.setCriteria(criteria); 
        updateQuery.setUpdateColumn("STATUS", "Published to Marketplace");    
        ZohoCreatorUtil.getPersistence(developerspaceId).update(updateQuery);
        JSONObject resultObj = new JSONObject();
        resultObj.put("status", "success");
        resultObj.put("code", 3000);
        
        // Success is written only after the update call returns; any exception earlier leaves
        // nothing written here.
        writeToStream(resultObj);
    }

}
