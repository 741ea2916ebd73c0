/*
 * Serves REST requests for the mobile SDK apps of the current space: it creates a portal client,
 * fetches one app's client and push-notification details, and lists, searches and counts apps. The
 * list, search and count calls all build their query through getSDKUnionQuery. That query is a
 * union of two selects, one rooted at Sdk_App and one at Signed_App_Clients, each joined to the
 * other table, so an app shows up if either table has a row for it. getSDKAppDetails pages through
 * the union rows and turns each into JSON via getSDKObject and getIconDetails. The handlers share
 * no state apart from the static logger.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UnionQuery;
import com.adventnet.ds.query.UnionQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Each REST operation here opens its own connection and builds its own query, so the handler
 * methods do not depend on the order in which they are called.
 */
public class SDKAppsResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(SDKAppsResource.class.getName());
    
    /**
     * sdk_app_type must arrive as a String because of the cast. Any failure is logged and answered
     * with GENERAL_ERROR.
     */
    public WriteResourceObject create(ICRESTUri uri,ResourceObject resourceObject) throws ICRESTException {
        try{
            // The space id is used twice: as the numeric scope passed to generateClient, and to
            // look up the screen name that goes into the portal redirect URL.
            String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
            String sharedByDisp = SpaceUtil.getScreenNameFromZid(scopeId);
            int sdkAppType = Integer.parseInt((String)resourceObject.get("sdk_app_type"));
            Long appID= Long.parseLong(String.valueOf(resourceObject.get("app_id")));
            // A failure inside generateClient comes back as an IllegalStateException, which the
            // catch below turns into GENERAL_ERROR like any other error.
            JSONObject ro = generateClient(Long.parseLong(scopeId),sharedByDisp,appID,sdkAppType);
            WriteResourceObject wro = new WriteResourceObject(uri);
            wro.setResourceObject(new DefaultResourceObject(ro));
            return wro;
         } catch(Exception e){
            LOGGER.log(Level.SEVERE,"[C6 Mobile SDK] Error occured while creating the client",e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    @Override
    public ResourceObject fetch(ICRESTUri restURI,String identifier) throws ICRESTException {
        try{
            // Identifier is the SDK app type digit followed by the application id
            int sdkAppType = Integer.parseInt(String.valueOf(identifier.charAt(0)));
            long appId = Long.parseLong(identifier.substring(1,identifier.length()));
            JSONObject retObj = new JSONObject();
            String clientZid= MobileAppsUtil.getClientZid(appId,sdkAppType);
            // The client block runs only when a client zid exists. Otherwise the response can hold
            // at most the push-notification sections added below.
            if(clientZid.length()>0){
                if (sdkAppType == 3) {
                    // For type 3 the stored client details become the response as they are, apart
                    // from the key rename below.
                    JSONObject ecd = MobileAppsUtil.getClientDetails(appId, sdkAppType);
                    retObj =ecd;
                    if (retObj.has("redirect_url")) {
                        // The key redirect_url is renamed to redirect_uri so both client types
                        // return the same key. When the key is missing, the details are still
                        // returned, and the raw response is logged.
                        retObj.put("redirect_uri", retObj.getString("redirect_url"));
                        retObj.remove("redirect_url");
                    } else {
                        LOGGER.log(Level.SEVERE, "Fetching client details error response ::: {0}", new Object[]{ecd});
                    }
                }
                else if (sdkAppType == 4) {
                    ZCApplication app =  MetaManagerBeanImpl.getInstance().getApplication(appId);
                    String sharedByDisp = SpaceUtil.getScreenNameFromZid(String.valueOf(AppCreatorUtil.getZohoSpaceId()));
                    JSONObject portalDetails =ClientPortalUtil.getPortalInfo(sharedByDisp,app.getApplicationLinkName());
                    String redirectUrl="zc"+sharedByDisp.replace("_","").replace("-","")+"."+app.getApplicationLinkName().replace("_","").replace("-","")+".portal.sdk://";
                    JSONObject clientDetails = MobileAppsUtil.getClientDetails(app.getApplicationId(),sdkAppType,app.getApplicationName(),portalDetails.get("IAMPortalId").toString(),portalDetails.get("portalUrl").toString(),redirectUrl);
                    retObj.put("client_zid",clientZid);
                    retObj.put("client_id",clientDetails.getString("client_id"));
                    retObj.put("client_secret",clientDetails.getString("client_secret"));
                    retObj.put("redirect_uri",clientDetails.getString("redirect_uri"));
                }
            }
            // Platform 1 fills the ios_sdk_pn section and platform 2 the android_sdk_pn section.
            // Each section is added only when the stored JSON has both pnStatus and packageName
            // and pnStatus is true.
            JSONObject iOSPNDetails =  MobileAppsUtil.getSdkAppJson(appId,sdkAppType,1);
            if(iOSPNDetails.has("pnStatus") && iOSPNDetails.has("packageName") && iOSPNDetails.getBoolean("pnStatus")){
                JSONObject sdkDetails = new JSONObject();
                sdkDetails.put("pn_status", iOSPNDetails.get("pnStatus"));
                sdkDetails.put("package_name", iOSPNDetails.get("packageName"));
                sdkDetails.put("sdk_app_id", MobileAppsUtil.getSdkAppId(appId, 1,sdkAppType).toString());
                retObj.put("ios_sdk_pn",sdkDetails);
            }
            JSONObject androidPNDetails =  MobileAppsUtil.getSdkAppJson(appId,sdkAppType,2);
            if(androidPNDetails.has("pnStatus") && androidPNDetails.has("packageName") && androidPNDetails.getBoolean("pnStatus")){
                JSONObject sdkDetails = new JSONObject();
                sdkDetails.put("pn_status", androidPNDetails.get("pnStatus"));
                sdkDetails.put("package_name", androidPNDetails.get("packageName"));
                sdkDetails.put("sdk_app_id", MobileAppsUtil.getSdkAppId(appId, 2,sdkAppType).toString());
                retObj.put("android_sdk_pn",sdkDetails);
            }
            ResourceObject ro = new DefaultResourceObject(retObj);
            return ro;
        } catch(Exception e){
            LOGGER.log(Level.SEVERE,"[C6 Mobile SDK] Error occured while fetching the client",e);
        }
        // Unlike create, any error during fetch is logged and answered with null instead of an
        // exception.
        return null;
    }
    
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        try{
            // The plan check runs before any query is built, so a space without the MOBILE_SDK
            // feature gets UNSUPPORTED_OPERATION with the custom code 808.
            if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MOBILE_SDK)){
                ICRESTException featureExcep = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                featureExcep.setCustomErrorCode("808");
                throw featureExcep;
            }
            
            List<ResourceObject> resultObjList = getSDKAppDetails(restURI);

            return resultObjList; 
        } catch(ICRESTException icrestException) {
            LOGGER.log(Level.SEVERE,"Mobile SDK feature disabled ",icrestException);
            throw icrestException;
        } 		catch(Exception e){
            LOGGER.log(Level.SEVERE,"[C6 Mobile SDK] Error occured while fetching all clients",e);
        }
        return null;
    }

    private JSONObject getSDKObject(ZCApplication app, int sdkAppType,Long appId) throws Exception{
        // Builds one list entry from the application's display name and icon, plus the type and id
        // taken from the union row. The app id is written as a string.
        JSONObject response = new JSONObject();
        Map<String,String> icon =  getIconDetails(app);
        response.put("app_icon_type", icon.get("app_icon_type"));
        response.put ("app_icon_value", icon.get("app_icon_value"));
        if(icon.size() > 2){
            response.put("app_icon_theme", icon.get("app_icon_theme"));
            response.put("app_icon_foreground_theme", icon.get("app_icon_foreground_theme"));
        }
        response.put("app_disp_name", app.getApplicationDisplayName());
        response.put("sdk_app_type", sdkAppType);
        response.put("app_id",appId.toString());
        return response;
    }

    private JSONObject generateClient(Long spaceID,String sharedBy,Long appID,int sdkAppType){
        JSONObject clientDetails = new JSONObject();
        try{
            MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
            ZCApplication app =  mmb.getApplication(appID);
            // A client is generated only when the application has a customer portal whose status
            // is exactly "Active". Otherwise the result is just isPortalEnabled set to false.
            if(app.getCustomerPortalEntity()!=null && app.getCustomerPortalEntity().getStatus().equals("Active")){
                JSONObject portalDetails =ClientPortalUtil.getPortalInfo(String.valueOf(spaceID),app.getApplicationLinkName());
                String redirectUrl="zc"+sharedBy.replace("_","").replace("-","")+"."+app.getApplicationLinkName().replace("_","").replace("-","")+".portal.sdk://";
                // The portal client is generated with type 4, using the portal id and portal URL
                // returned by getPortalInfo.
                clientDetails = ClientPortalUtil.generatePortalClient(4,app.getApplicationDisplayName(),portalDetails.get("IAMPortalId").toString(),portalDetails.get("portalUrl").toString(),redirectUrl);
                // The client config is stored only when the response carries a client_id. The
                // stored key is the client_zid, so the response is expected to carry both keys.
                if(clientDetails.has("client_id")){
                    MobileAppsUtil.addPortalClientConfigToDB(app,clientDetails.get("client_zid").toString());
                }
            }else{
                clientDetails.put("isPortalEnabled", false);
            }
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE,"[C6 Mobile SDK] Error occured while generating client in IAM end",e);
            throw new IllegalStateException(e);
        }
        return clientDetails;
    }

    private Map<String,String> getIconDetails(ZCApplication app)throws Exception{
        // Returns a new map with the four icon keys from the stored icon details. The icon value
        // is replaced by the name getNewIconName gives for that value and type.
        Map<String,String> iconDetails = ZohoCreatorUtil.getAppIconDetails(app);
        String newIconValue = ZohoCreatorUtil.getNewIconName(iconDetails.get("app_icon_value"), iconDetails.get("app_icon_type"));
        Map<String,String> icon = new HashMap<>();
        icon.put("app_icon_type", iconDetails.get("app_icon_type"));
        icon.put ("app_icon_value", newIconValue);
        icon.put("app_icon_theme", iconDetails.get("app_icon_theme"));
        icon.put("app_icon_foreground_theme",iconDetails.get("app_icon_foreground_theme"));
        return icon;
    }

    private Criteria setSDKFilter(SelectQuery query,int criteria) {
        Criteria c = null;
        // A filter of 3 or 4 matches that single SIGNEDAPP_TYPE. Any other value, including the -1
        // used when no filter_criteria is given, matches both types 4 and 3.
        switch(criteria)
        {
            case 3:
                c = ZCCriteria.get(new Column("Signed_App_Clients", "SIGNEDAPP_TYPE"), 3, 0);
                break;
            case 4:
                c = ZCCriteria.get(new Column("Signed_App_Clients", "SIGNEDAPP_TYPE"), 4, 0);
                break;
            default:
                c = ZCCriteria.get(new Column("Signed_App_Clients", "SIGNEDAPP_TYPE"),new Integer[]{4,3},8);
        }
        return c;
    }

    private Criteria setSDKAppFilter(String filterAppLinkName ,String sharedByDisp) throws Exception{
        Criteria c = null;
        // Returns null when the link name does not resolve to an application id for the given
        // owner.
        Long appID = AppCreatorUtil.getAppId(filterAppLinkName,sharedByDisp);
        if(appID != null){
            c =  ZCCriteria.get(new Column("Signed_App_Clients", "APPLICATION_ID"), appID, 0);
        }
        return c;
    }

    private Criteria setPNAppFilter(String filterAppLinkName ,String sharedByDisp) throws Exception{
        Criteria c = null;
        // Same lookup as setSDKAppFilter, but the criterion is on Sdk_App.APPLICATION_ID, for the
        // push-notification half of the criteria.
        Long appID = AppCreatorUtil.getAppId(filterAppLinkName,sharedByDisp);
        if(appID != null){
            c =  ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appID, 0);
        }
        return c;
    }
    
    private Criteria setPNFilter(int criteria) {
        Criteria c = null;
        // Mirrors setSDKFilter on Sdk_App.SDKAPP_TYPE: 3 or 4 match that single type, and any
        // other value matches both.
        switch(criteria){
            case 3:
                c = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"), 3, 0);
                break;
            case 4:
                c = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"), 4, 0);
                break;
            default:
                c = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"),new Integer[]{4,3},8);
        }
        return c;
    }
 
    public long count(ICRESTUri restURI) throws ICRESTException {
        int count;
        try{
            // No range is set on this union, so the count covers every matching row, not just one
            // page.
            UnionQuery uq = getSDKUnionQuery(restURI);
            count = 0;
            try(Connection conn = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery(uq, conn)) {
                // Rows are counted by walking the whole result set rather than with a COUNT query.
                // Any failure returns -1 instead of throwing.
                while (ds.next()) {
                    count += 1;
                }
            }
        } catch(Exception e){
            LOGGER.log(Level.SEVERE,"Exception in getting total SDK apps count",e);
            return -1;
        }
        return count;
    }

    public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException{
        try{
            // Uses the same paged query as fetchAll, which also applies the search value. Unlike
            // fetchAll, it does not check the MOBILE_SDK plan feature.
            List<ResourceObject> resultObjList = getSDKAppDetails(restURI);
            return resultObjList; 
        } catch(Exception e){
            LOGGER.log(Level.SEVERE,"[C6 Mobile SDK] Error occured while searching all clients",e);
        }
        return null;
    }

    private List<ResourceObject> getSDKAppDetails(ICRESTUri restURI) throws Exception{
        int pageCnt = restURI.getPage() ;
        int perPageCnt = restURI.getPerPage(); 
        // Pages are numbered from 1 and the range start is 1-based. For example, page 3 with 10
        // per page gives (3-1)*10 + 1 = 21, so rows 21 to 30 are read.
        int startRange = (pageCnt-1)*perPageCnt;
        startRange= startRange+1;
        MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
        List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
        UnionQuery uq = getSDKUnionQuery(restURI);
        uq.setRange(new Range(startRange,perPageCnt));
        try(Connection conn = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery(uq, conn)) {
            while (ds.next()) {
                // Either side of the outer join may be empty, so fall back to the other table's columns
                int sdkAppType = ds.getValue(1) != null ? ((int)ds.getValue(1)) : ((int)ds.getValue(3));
                // Columns 1 to 4 follow the select order shared by both halves of the union:
                // Sdk_App type, Sdk_App app id, Signed_App_Clients type, Signed_App_Clients app
                // id.
                Long appId = ds.getValue(2) != null ? (Long)ds.getValue(2) : (Long)ds.getValue(4);
                // One application lookup is made per row, so a page costs up to perPage metadata
                // lookups.
                ZCApplication app =  mmb.getApplication(appId);
                JSONObject response = getSDKObject(app,sdkAppType,appId); 
                ResourceObject res = new DefaultResourceObject(response);
                resultObjList.add(res);
            }
        }
        return resultObjList;
    }

    public UnionQuery getSDKUnionQuery(ICRESTUri restURI) throws Exception {
        String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        // A missing filter_criteria becomes -1, which the type filters treat as both types. A
        // non-numeric value makes parseInt throw.
        int filterCri = (restURI.filter("filter_criteria") ==  null)? -1:Integer.parseInt(restURI.filter("filter_criteria")); 
        String filterAppLinkName = (restURI.filter("filter_app_link_name") ==  null)? "":restURI.filter("filter_app_link_name");
        String searchValue = restURI.getSearchValue();
        
        // This half is rooted at Sdk_App and joined to Signed_App_Clients on both type and
        // application id, so it yields apps that have an Sdk_App row.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
        selectQuery.addSelectColumn(new Column("Sdk_App", "SDKAPP_TYPE"));
        selectQuery.addSelectColumn(new Column("Sdk_App", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Signed_App_Clients", "SIGNEDAPP_TYPE"));
        selectQuery.addSelectColumn(new Column("Signed_App_Clients", "APPLICATION_ID"));
        Join join = new Join("Sdk_App", "Signed_App_Clients", new String[] {"SDKAPP_TYPE","APPLICATION_ID"}, new String[] {"SIGNEDAPP_TYPE","APPLICATION_ID"},1);
        selectQuery.addJoin(join);
        
        // This half is rooted at Signed_App_Clients and joined back to Sdk_App, so it also yields
        // apps that have only a signed client. Its select columns must stay in the same order as
        // the first half for the union row positions to line up.
        SelectQuery selectQuery1 = new SelectQueryImpl(new Table("Signed_App_Clients"));
        selectQuery1.addSelectColumn(new Column("Sdk_App", "SDKAPP_TYPE"));
        selectQuery1.addSelectColumn(new Column("Sdk_App", "APPLICATION_ID"));
        selectQuery1.addSelectColumn(new Column("Signed_App_Clients", "SIGNEDAPP_TYPE"));
        selectQuery1.addSelectColumn(new Column("Signed_App_Clients", "APPLICATION_ID"));
        Join join1= new Join("Signed_App_Clients", "Sdk_App", new String[] {"SIGNEDAPP_TYPE","APPLICATION_ID"}, new String[] {"SDKAPP_TYPE","APPLICATION_ID"},1);
        selectQuery1.addJoin(join1);

        Criteria clientCriteria = setSDKFilter(selectQuery,filterCri);
        // An Sdk_App row counts only when its push-notification status is true and its type passes
        // the type filter.
        Criteria sdkCriteria = ZCCriteria.get(new Column("Sdk_App","PUSHNOTIFICATION_STATUS"),true,0).and(setPNFilter(filterCri));

        // The WebApplication columns and joins are added to both halves, so the two selects keep
        // the same column count and order. Both halves then filter on the application name.
        if (searchValue != null && searchValue.length() > 0) {
            selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
            Join search_join = new Join("Sdk_App","WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2);
            selectQuery.addJoin(search_join);
           
            selectQuery1.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            selectQuery1.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
            search_join = new Join("Signed_App_Clients","WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2);
            selectQuery1.addJoin(search_join);

            Criteria searchCri = ZCCriteria.get(new Column("WebApplication", "APPLICATION_NAME"), searchValue, 12);

            clientCriteria = clientCriteria.and(searchCri);
            sdkCriteria = sdkCriteria.and(searchCri);

        }

        if (filterAppLinkName != null && filterAppLinkName.length() > 0) {
            // The space id string is passed as the owner for the link-name lookup, and the same
            // application filter is added to both the client and push-notification sides.
            clientCriteria = clientCriteria.and(setSDKAppFilter(filterAppLinkName, scopeId));
            sdkCriteria = sdkCriteria.and(setPNAppFilter(filterAppLinkName, scopeId));
        }

        // A row matches when its signed-client side passes the client criteria or its Sdk_App side
        // passes the push-notification criteria. The same combined criteria is set on both halves
        // of the union.
        Criteria finalCriteria = clientCriteria.or(sdkCriteria);
        ZCAccountUsers zcaccountUsers = ZCAccountUsers.getInstance();
        // When there is no current user, the admin restriction below is skipped and every matching
        // SDK app is returned.
        Long currUserId = CreatorIAMUtil.getCurrentUser() != null ? zcaccountUsers.getUserIdFromZuid(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid())) : null;
        if (currUserId != null) {

            boolean isAdminOrSuperAdmin = zcaccountUsers.isSuperAdmin(currUserId) || zcaccountUsers.isAccountAdministrator(currUserId);
            // Application admins only see SDK apps of applications they administer
            if (!isAdminOrSuperAdmin && ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(currUserId)) {
                selectQuery.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID"));
                selectQuery.addJoin(new Join("Sdk_App", "Application_Admins", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
		        
                selectQuery1.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID"));
                selectQuery1.addJoin(new Join("Signed_App_Clients", "Application_Admins", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
                
                // The WebApplication.STATUS criterion below needs the WebApplication table. When
                // no search value was given it has not been joined yet, so it is joined here
                // through Application_Admins.
                if (searchValue == null || searchValue.length() == 0) {
                    selectQuery.addJoin(new Join("Application_Admins", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
                    selectQuery1.addJoin(new Join("Application_Admins", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
                }
                // Keeps rows for applications where the current user is listed in
                // Application_Admins, compared against the DELETED status value of WebApplication.
                Criteria appAdminCrit = ZCCriteria.get(new Column("Application_Admins", "USER_ID"), currUserId, 0).and(ZCCriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 1));
                finalCriteria = finalCriteria.and(appAdminCrit);
            }
        }
        
        // Both selects read columns from both tables, so one criteria object applies to either
        // half.
        selectQuery.setCriteria(finalCriteria);
        selectQuery1.setCriteria(finalCriteria);

        UnionQuery uq = new UnionQueryImpl(selectQuery,selectQuery1,false);
        return uq;
    }
}
