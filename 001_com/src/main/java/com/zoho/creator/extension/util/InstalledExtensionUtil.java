/*
 * Keeps track of the extensions installed in an account. The Installed_Extension table holds one
 * row per extension, and Installed_Extension_Widgets links each EXTENSION_ID to its widget
 * components. The lookups map between extension id, link name, display name and UUID, and return
 * an empty string or 0 when no row matches. The detail builders turn these rows into JSON for
 * display, adding the account plan, the subscription status from DeveloperUtil and the version
 * published on the marketplace. The bulk methods rewrite STATUS across installed extensions, and
 * deletion removes widget components through WidgetsUtil before it removes the extension row.
 */
package com.zoho.creator.extension.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.marketplace.ExtensionConstants.ExtensionStatus;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, and the class holds no state of its own; everything it reads or writes
 * is in the persistence tables reached through AppCreatorUtil.getPersistenceLite().
 */
public class InstalledExtensionUtil {

    private static final Logger LOGGER = Logger.getLogger(InstalledExtensionUtil.class.getName());
    /**
     * These are the JSON keys used by getAllInstalledExtensions and getExtensionDetail, so
     * changing a value changes what every consumer of that JSON receives.
     */
    public static final String EXTENSION_ID = "extension_id";
    public static final String PORTAL_ID = "portal_id";
    public static final String EXTENSION_NAME = "extension_name";
    public static final String EXTENSION_LINKNAME = "extension_linkname";
    public static final String EXTENSION_UUID = "extension_uuid";
    public static final String EXTENSION_VERSION = "extension_version";
    public static final String EXTENSION_MP_VERSION = "extension_mp_version";
    public static final String EXTENSION_STATUS = "extension_status";
    public static final String EXTENSION_INSTALLED_DATETIME = "extension_installed_datetime";
    public static final String EXTENSION_UPDATED_DATETIME = "extension_updated_datetime";
    public static final String EXTENSION_INSTALLED_BY = "extension_installed_by";
    public static final String EXTENSION_DEVELOPED_BY = "extension_developed_by";
    public static final String SHOW_RENEWAL_OPTION = "show_renewal_option";
    public static final String SHOW_EXPIRED_STATUS = "show_expired_status";
    public static final String SHOW_UPDATE_BUTTON = "show_update_button";
    public static final String IS_CREATOR_PLAN_DOWNGRADED = "is_creator_plan_downgraded";
    public static final String EXTENSION_SUBSCRIPTION = "extension_subscription";
    public static final String COMPONENT_TYPE = "component_type";
    public static final String COMPONENT_NAME = "component_name";
    public static final String EXTENSION_COMPONENTS = "extension_components";
    public static final String RENEWAL_URL = "renewal_url";
    
    /**
     * Inserts one Installed_Extension_Widgets row that links the bean's extension id to its
     * component id. getComponentsInExtension, getExtensionComponentId and the widget joins later
     * rely on this row.
     */
    public static void addExtensionComponentEntry(ExtensionInstallBean extensionInstallBean)throws Exception{
        
        Row installedExtensionComponent = new Row("Installed_Extension_Widgets");
        installedExtensionComponent.set("EXTENSION_ID", extensionInstallBean.getExtensionId());
        installedExtensionComponent.set("WIDGET_ID", extensionInstallBean.getComponentId());
       
        DataObject extensionDO = DataAccess.constructDataObject();        
        extensionDO.addRow(installedExtensionComponent);
        AppCreatorUtil.getPersistenceLite().add(extensionDO);
    }
    
    /**
     * Fetches the row for extensionId and returns its LINK_NAME, or an empty string when no
     * installed extension has that id.
     */
    public static String getExtensionLinkNameFromId(Long extensionId) throws Exception {
        SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
        extensionSelection.addSelectColumns(Arrays.asList(new Column[]{
            new Column("Installed_Extension", "EXTENSION_ID"), new Column("Installed_Extension", "LINK_NAME")}));
        extensionSelection.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"), extensionId, 0));
        DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
        if (!extensionDO.isEmpty()) {
            return (String) extensionDO.getFirstValue("Installed_Extension", "LINK_NAME");
        }
        return "";
    }
    
     /**
      * Works like getExtensionLinkNameFromId but returns DISPLAY_NAME, with the same empty-string
      * result when there is no match.
      */
     public static String getExtensionDisplayNameFromId(Long extensionId) throws Exception {
        SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
        extensionSelection.addSelectColumns(Arrays.asList(new Column[]{
            new Column("Installed_Extension", "EXTENSION_ID"), new Column("Installed_Extension", "DISPLAY_NAME")}));
        extensionSelection.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"), extensionId, 0));
        DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
        if (!extensionDO.isEmpty()) {
            return (String) extensionDO.getFirstValue("Installed_Extension", "DISPLAY_NAME");
        }
        return "";
    }
    
    /**
     * Reverse lookup by LINK_NAME. It returns the first matching EXTENSION_ID, or 0L when nothing
     * matches, so callers must treat 0 as not found.
     */
    public static Long getExtensionIdFromLinkName(String extensionLinkName) throws Exception {
        SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
        extensionSelection.addSelectColumns(Arrays.asList(new Column[]{
            new Column("Installed_Extension", "EXTENSION_ID"), new Column("Installed_Extension", "LINK_NAME")}));
        extensionSelection.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "LINK_NAME"), extensionLinkName, 0));
        DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
        if (!extensionDO.isEmpty()) {
            return (Long) extensionDO.getFirstValue("Installed_Extension", "EXTENSION_ID");
        }
        return 0L;
    }
    
    /**
     * Only WIDGETS is handled. Any other component value skips the switch and yields 0L, as does
     * an extension with no widget rows.
     */
    public static Long getExtensionComponentId(Long extensionId, ExtensionConstants.ExtensionComponent component) throws Exception{
        switch(component){
            case WIDGETS:                
                SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension_Widgets"));
                extensionSelection.addSelectColumn(new Column("Installed_Extension_Widgets", "*"));
                Criteria criteria = ZCCriteria.get(Column.getColumn("Installed_Extension_Widgets", "EXTENSION_ID"), extensionId, 0);
                extensionSelection.setCriteria(criteria);
                DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
                if (!extensionDO.isEmpty()) {
                    // When an extension has several widget rows, only the first WIDGET_ID in the
                    // DataObject is returned.
                    return (Long) extensionDO.getFirstValue("Installed_Extension_Widgets", "WIDGET_ID");
                }                
                break;
        }
        return 0L;
    }
    
    /**
     * The result maps each widget id of the extension to the component type. Every row is tagged 1
     * here, and getExtensionReferences and deleteInstalledExtension compare that tag with
     * getComponentType(WIDGETS). An extension with no widgets gives an empty map.
     */
    public static Map<Long, Integer> getComponentsInExtension(Long extensionId) throws Exception{
        Map<Long, Integer>  componentsOfAnExtension = new HashMap<Long, Integer> ();
        
        SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension_Widgets"));
        extensionSelection.addSelectColumn(new Column("Installed_Extension_Widgets", "*"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Installed_Extension_Widgets", "EXTENSION_ID"), extensionId, 0);
        extensionSelection.setCriteria(criteria);
        DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
        Iterator<Row> extensionComponents = extensionDO.getRows("Installed_Extension_Widgets");
        while(extensionComponents.hasNext()){
            Row extensionComp = extensionComponents.next();
            componentsOfAnExtension.put(extensionComp.getLong("WIDGET_ID"), 1);
        }
        return componentsOfAnExtension;
    }
    
    /**
     * Builds a map from widget id to owning extension id across all installed extensions. A
     * component value other than WIDGETS returns an empty map.
     */
    public static Map<Long, Long> getAllInstalledComponentsOfGivenType(ExtensionConstants.ExtensionComponent component) throws Exception{
        Map<Long, Long>  componentIdVsExtensionId = new HashMap<Long, Long> ();
        switch(component){
            case WIDGETS:
                SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension_Widgets"));
                extensionSelection.addSelectColumn(new Column("Installed_Extension_Widgets", "*"));
                DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
                Iterator<Row> installedExtensions = extensionDO.getRows("Installed_Extension_Widgets");
                while(installedExtensions.hasNext()){
                    Row componentRow = installedExtensions.next();
                    componentIdVsExtensionId.put(componentRow.getLong("WIDGET_ID"), componentRow.getLong("EXTENSION_ID"));
                }
                break;
        }
        return componentIdVsExtensionId;
    }
    
    /**
     * Returns one JSON summary per Installed_Extension row, or an empty list when none are
     * installed.
     */
    public static List<JSONObject> getAllInstalledExtensions() throws Exception {

        List<JSONObject> extensions = new ArrayList<JSONObject>();

        SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
        extensionSelection.addSelectColumn(new Column("Installed_Extension", "*"));
        DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
        Iterator<Row> installedExtensions = extensionDO.getRows("Installed_Extension");
        // The plan is checked once for the whole list. On a plan that is neither paid nor trial,
        // each extension's reported status is forced to 0 whatever is stored.
        boolean isPaidOrTrialPlan = AccountProfile.isPaidPlan(ZCPlanMeta.getInstance().getCurrentPlanNo()) ||
        AccountProfile.isTrialPlan(ZCPlanMeta.getInstance().getCurrentPlanNo());

        while (installedExtensions.hasNext()) {
            Row extensionRow = installedExtensions.next();
            JSONObject extensionDetails = new JSONObject();
            extensionDetails.put(EXTENSION_ID, String.valueOf(extensionRow.getLong("EXTENSION_ID")));
            extensionDetails.put(EXTENSION_NAME, extensionRow.getString("DISPLAY_NAME"));
            extensionDetails.put(EXTENSION_LINKNAME, extensionRow.getString("LINK_NAME"));
            extensionDetails.put(EXTENSION_UUID, extensionRow.getString("UUID"));
            extensionDetails.put(EXTENSION_VERSION, extensionRow.getString("VERSION"));
            extensionDetails.put(EXTENSION_STATUS, isPaidOrTrialPlan ? extensionRow.getInt("STATUS"): 0);
            // UPDATED_DATETIME is stored as epoch milliseconds. Here it is formatted with the
            // JVM's default time zone, whereas getExtensionDetail converts it to the account
            // owner's zone through convertToAccountsTimeZone.
            Date date = new Date();
            date.setTime(extensionRow.getLong("UPDATED_DATETIME"));
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy , hh:mm aa");
            extensionDetails.put(EXTENSION_UPDATED_DATETIME, formatter.format(date));
            // The subscription status is looked up per row by UUID, so each extension costs one
            // DeveloperUtil call.
            ExtensionStatus subscriptionStatus = DeveloperUtil.getExtensionSubscriptionStatus(extensionRow.getString("UUID"));
            extensionDetails.put(EXTENSION_SUBSCRIPTION, subscriptionStatus.getIntValue());
            extensions.add(extensionDetails);
        }
        return extensions;

    }

    /**
     * Returns an empty JSONObject when extensionId has no row, so callers should check for the
     * keys rather than expect an exception.
     */
    public static JSONObject getExtensionDetail(Long extensionId) throws Exception {

        SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
        extensionSelection.addSelectColumn(new Column("Installed_Extension", "*"));
        extensionSelection.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"), extensionId, 0));
        DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
        JSONObject extensionDetails = new JSONObject();
        if(!extensionDO.isEmpty()){
            boolean isPaidOrTrialPlan = AccountProfile.isPaidPlan(ZCPlanMeta.getInstance().getCurrentPlanNo()) ||
            AccountProfile.isTrialPlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
            Row extensionRow = extensionDO.getRow("Installed_Extension");
            extensionDetails.put(EXTENSION_ID, String.valueOf(extensionRow.getLong("EXTENSION_ID")));
            // The literal key has the same value as EXTENSION_UUID.
            extensionDetails.put("extension_uuid",extensionRow.getString("UUID"));
            // PORTAL_ID and the developed-by lookup both come from the row's DEVELOPER_SCOPE.
            extensionDetails.put(PORTAL_ID,String.valueOf(extensionRow.getLong("DEVELOPER_SCOPE")));
            extensionDetails.put(EXTENSION_NAME, extensionRow.getString("DISPLAY_NAME"));
            extensionDetails.put(EXTENSION_LINKNAME, extensionRow.getString("LINK_NAME"));
            String currentVersion = extensionRow.getString("VERSION");
            extensionDetails.put(EXTENSION_VERSION,currentVersion);
            extensionDetails.put(EXTENSION_STATUS, isPaidOrTrialPlan ? extensionRow.getInt("STATUS"): 0);
            extensionDetails.put(EXTENSION_INSTALLED_DATETIME, convertToAccountsTimeZone(extensionRow.getLong("INSTALLED_DATETIME")));
            extensionDetails.put(EXTENSION_UPDATED_DATETIME, convertToAccountsTimeZone(extensionRow.getLong("UPDATED_DATETIME")));
            extensionDetails.put(EXTENSION_DEVELOPED_BY, getDevelopedBy(String.valueOf(extensionRow.getLong("DEVELOPER_SCOPE"))));
            // The installer email is that of the account owner, not a value stored on the
            // extension row.
            extensionDetails.put(EXTENSION_INSTALLED_BY, AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid()));
            // Falls back to "1.0" when the marketplace call or URL parsing fails, so the update
            // check below still gets a version string.
            String mpVersion=getMarketPlaceVersion(extensionRow.getString("UUID")); 
            extensionDetails.put(EXTENSION_MP_VERSION, mpVersion);
            ExtensionStatus subscriptionStatus = DeveloperUtil.getExtensionSubscriptionStatus(extensionRow.getString("UUID"));
            // A cancelled subscription or disabled trial shows renewal and expired state and hides
            // the update button. This branch makes a second marketplace call to build the renewal
            // URL.
            if(subscriptionStatus == ExtensionStatus.SUBSCRIPTION_CANCELLED || subscriptionStatus == ExtensionStatus.TRIAL_DISABLED){
                extensionDetails.put(SHOW_RENEWAL_OPTION, Boolean.TRUE);
                extensionDetails.put(RENEWAL_URL, getExtensionRenewalURL(extensionRow.getString("UUID")));
                extensionDetails.put(SHOW_EXPIRED_STATUS, Boolean.TRUE);
                extensionDetails.put(SHOW_UPDATE_BUTTON, Boolean.FALSE);
            }
            else{
                extensionDetails.put(SHOW_RENEWAL_OPTION, Boolean.FALSE);
                extensionDetails.put(SHOW_EXPIRED_STATUS, Boolean.FALSE);
                // For an active subscription, the update button depends only on whether the
                // marketplace version is newer than the installed VERSION.
                extensionDetails.put(SHOW_UPDATE_BUTTON, showExtensionUpgrade(mpVersion,currentVersion));
            }
            ZohoCreatorBean zcBeanClient = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
            // This uses the ZohoCreatorBean plan number and checks only for a paid plan, so a
            // trial plan reports true here even though it counted as paid or trial for
            // EXTENSION_STATUS.
            extensionDetails.put(IS_CREATOR_PLAN_DOWNGRADED, !AccountProfile.isPaidPlan(zcBeanClient.getCurrentPlanNo()));
            extensionDetails.put(EXTENSION_SUBSCRIPTION, subscriptionStatus.getIntValue());
            Map<Long, Integer> extensionComponents = getComponentsInExtension(extensionId);
            JSONArray extensionComponent = new JSONArray();
            // Each component gets the WIDGETS type name and its widget's app name. All entries are
            // typed as widgets, since getComponentsInExtension reads only the widget table.
            for(Map.Entry<Long, Integer> componentEntry : extensionComponents.entrySet()){
                JSONObject components = new JSONObject();
                components.put(COMPONENT_TYPE, ExtensionConstants.ExtensionComponent.getComponentName(ExtensionConstants.ExtensionComponent.WIDGETS));              
                components.put(COMPONENT_NAME, WidgetsUtil.getWidgetInfo(componentEntry.getKey()).getAppName());
                extensionComponent.put(components);
            }
            extensionDetails.put(EXTENSION_COMPONENTS, extensionComponent);
        }
        
        return extensionDetails;
    }

    /**
     * Returns a fixed label for one specific scope value. For any other scope, it returns the
     * super admin email of that scope's ZohoCreatorBean.
     */
    private static String getDevelopedBy(String developerScope) throws Exception {

        if ("809662239".equals(developerScope)) {
            return "Zoho Corporation";
        }
        return AppCreatorUtil.getZohoCreatorBeanST(developerScope).getSuperAdminEmail();
    }
    
    /**
     * Takes the text after "version=" in the marketplace installationUrl. For example, an
     * installationUrl ending "...&version=2.3" gives "2.3". Any failure, including a URL with no
     * "version=", is logged and "1.0" is returned.
     */
    private static String getMarketPlaceVersion(String extUUID) throws Exception{
        String mpVersion = "1.0";
        try{
            JSONObject extensionResponse = ExtensionUtil.getExtensionDetailsFromMarketplace(extUUID);
            String installationURL = extensionResponse.getString("installationUrl");
            mpVersion = installationURL.split("version=")[1];
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception while fetching mpDetails ", e);
        }
        return mpVersion;
    }
    
    /**
     * Builds the marketplace pricing link from the extension's namespace. If the marketplace call
     * fails, it logs the error and returns the bare marketplace base URL.
     */
    public static String getExtensionRenewalURL(String extUUID) throws Exception{
        try{
            JSONObject extensionResponse = ExtensionUtil.getExtensionDetailsFromMarketplace(extUUID);
            String namespace = extensionResponse.getString("namespace");
            return DataModelConstants.MARKETPLACEURL+"/app/customapps/"+namespace+"#pricing";
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception while fetching mpDetails ", e);
        }
        return DataModelConstants.MARKETPLACEURL;
    }
    
    /**
     * Compares the major, then the minor, part of two dotted versions as integers. For example,
     * "2.0" vs "1.9" gives true, "1.4" vs "1.3" gives true, and "1.3" vs "2.0" or "1.3" vs "1.3"
     * gives false. Both strings need at least a major part, and a minor part whenever the majors
     * are equal.
     */
    private static Boolean showExtensionUpgrade(String mpVersion,String currentVersion){
       String[] v1Str = StringUtils.split(mpVersion,".");
       String[] v2Str = StringUtils.split(currentVersion,".");
       if (Integer.parseInt(v1Str[0]) > Integer.parseInt(v2Str[0])) {
           return Boolean.TRUE;
       }
       // Minor versions are only compared when the major versions match
       if (Integer.parseInt(v1Str[0]) == Integer.parseInt(v2Str[0]) && Integer.parseInt(v1Str[1]) > Integer.parseInt(v2Str[1])) {
           return Boolean.TRUE;
       }
       return Boolean.FALSE;
    }

    /**
     * Returns component type, then component id, then the set of page ids that use that widget. An
     * extension without components yields an empty map.
     */
    public static Map<Integer, Map<Long, Set<Long>>> getExtensionReferences(Long extensionId) throws Exception {

        Map<Long, Integer> extensionComponentsVsType = getComponentsInExtension(extensionId);
        Map<Integer, Map<Long, Set<Long>>> componentReferenceMap = new HashMap<Integer, Map<Long, Set<Long>>>();


        for (Map.Entry<Long, Integer> extensionComponent : extensionComponentsVsType.entrySet()) {
            Map<Long, Set<Long>> componentReference = new HashMap<Long, Set<Long>>();

            // Reuses the inner map already stored for this type, so several widgets of one
            // extension collect under a single type key instead of replacing each other.
            if (componentReferenceMap.containsKey(extensionComponent.getValue())) {
                componentReference = componentReferenceMap.get(extensionComponent.getValue());
            }
            if (extensionComponent.getValue() == ExtensionConstants.ExtensionComponent.getComponentType(ExtensionConstants.ExtensionComponent.WIDGETS)) {
                // Each widget costs one page query, so the call count grows with the extension's
                // widget count.
                Set<Long> widgetsUsedPages = PageQueryUtil.getExtensionWidgetUsedPages(extensionComponent.getKey());
                componentReference.put(extensionComponent.getKey(), widgetsUsedPages);
                componentReferenceMap.put(extensionComponent.getValue(), componentReference);
            }
        }
        return componentReferenceMap;
    }
    
    /**
     * Each widget component is deleted through WidgetsUtil, then the Installed_Extension row is
     * removed by a criteria delete, once, also for an extension with no component rows. The
     * method returns true whenever no exception is thrown.
     */
    public static boolean deleteInstalledExtension(Long extensionId)throws Exception{
        Map<Long, Integer> extensionComponents = getComponentsInExtension(extensionId);
        for(Map.Entry<Long, Integer> component : extensionComponents.entrySet()){
            if(component.getValue() == ExtensionConstants.ExtensionComponent.getComponentType(ExtensionConstants.ExtensionComponent.WIDGETS)){
                WidgetsUtil.deleteWidget(WidgetsUtil.getWidgetInfo(component.getKey()));
            }
        }
        Criteria criteria = ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"), extensionId, 0);
        AppCreatorUtil.getPersistenceLite().delete(criteria);
        return Boolean.TRUE;

    }
    
    /**
     * Finds which installed extension widgets are placed on any page of the given app. Every
     * exception is logged and swallowed, so a failure looks the same as an app using no extension
     * widgets.
     */
    public static Set<Long> getExtensionWidgetsUsedInZCApp(Long zcAppId){
    	Set<Long> usedExtensionWidgets = new HashSet<Long> ();
        try{
	    	List< ZCPages > zcPagesList = MetaManagerBeanImpl.getInstance().getApplication(zcAppId).getZCPageEntitiesList();
	    	// Page ids of the app form the ZCPAGE_ID filter applied to Widgets_In_Page.
	    	List<Long> zcPagesInThisApp = zcPagesList.stream().map(ZCPages::getZcpagesId).collect(Collectors.toList());
	        SelectQuery selectQuery = new SelectQueryImpl(new Table("Widgets_In_Page"));
	        selectQuery.addSelectColumn(Column.getColumn("Widgets_In_Page", "*"));
	        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Widgets_In_Page", "ZCPAGE_ID"),zcPagesInThisApp.toArray(),8));
	        // The join on WIDGET_ID with Installed_Extension_Widgets keeps extension widgets apart
	        // from ordinary widgets, and the rows are then read from the joined table.
	        selectQuery.addJoin(new Join("Widgets_In_Page","Installed_Extension_Widgets",
                    new String[]{"WIDGET_ID"}, new String[]{"WIDGET_ID"},2));	        
	        DataObject extensionWidgetsDO = AppCreatorUtil.getPersistenceLite().get(selectQuery);
	        Iterator<Row> installedExtensionsRow =  extensionWidgetsDO.getRows("Installed_Extension_Widgets");
	        while(installedExtensionsRow.hasNext()){
	            Row widgetExtension = installedExtensionsRow.next();
	            // The result is a set, so a widget placed on several pages appears once.
	            usedExtensionWidgets.add(widgetExtension.getLong("WIDGET_ID"));
	        }
        }catch(Exception e){
        	LOGGER.log(Level.SEVERE, e.getMessage());
        }
		return usedExtensionWidgets;
    }
    
    /**
     * Changes every row whose STATUS is 1 to the given status; rows with other values are left
     * alone. Any exception is logged by message only and reported as FALSE instead of being
     * thrown.
     */
    public static Boolean disableExtensions(int status) throws DataAccessException{
        try{
            UpdateQueryImpl updateQuery = new UpdateQueryImpl("Installed_Extension");
            updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "STATUS"), 1, 0));
            updateQuery.setUpdateColumn("STATUS", status);
            AppCreatorUtil.getPersistenceLite().update(updateQuery);
            return Boolean.TRUE;
        } catch(Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage());
            return Boolean.FALSE;
        }
    }
    
    /**
     * Reads every installed extension and splits them by subscription status. Cancelled or
     * trial-disabled ones get STATUS 0 and the rest get STATUS 1, through two separate updates.
     */
    public static Boolean enableExtensions() throws Exception{
        try{
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Extension"));
            selectQuery.addSelectColumn(Column.getColumn("Installed_Extension", "*"));
            DataObject extensionWidgetsDO = AppCreatorUtil.getPersistenceLite().get(selectQuery);
            Iterator<Row> installedExtensionsRow =  extensionWidgetsDO.getRows("Installed_Extension");
            Set<Long> extensionsTobeEnabled = new HashSet<Long>();
            Set<Long> expiredExtensions = new HashSet<Long>();
            while(installedExtensionsRow.hasNext()){
                Row extension = installedExtensionsRow.next();
                ExtensionStatus subscriptionStatus = DeveloperUtil.getExtensionSubscriptionStatus(extension.getString("UUID"));
                if(subscriptionStatus == ExtensionStatus.SUBSCRIPTION_CANCELLED || subscriptionStatus == ExtensionStatus.TRIAL_DISABLED){
                    expiredExtensions.add(extension.getLong("EXTENSION_ID"));
                } else {
                    extensionsTobeEnabled.add(extension.getLong("EXTENSION_ID"));
                }
            }
            // The first update commits before the second runs. If the second throws, the method
            // returns FALSE, but the extensions already set to 1 keep that status.
            UpdateQueryImpl updateQuery = new UpdateQueryImpl("Installed_Extension");
            updateQuery.setUpdateColumn("STATUS", 1);
            updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"), extensionsTobeEnabled.toArray(), 8));
            AppCreatorUtil.getPersistenceLite().update(updateQuery);
            updateQuery = new UpdateQueryImpl("Installed_Extension");
            updateQuery.setUpdateColumn("STATUS",0);
            updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"),expiredExtensions.toArray(),8));
            AppCreatorUtil.getPersistenceLite().update(updateQuery);
            return Boolean.TRUE;
        } catch(Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage());
            return Boolean.FALSE;
        }
    }
    
    /**
     * Detects an existing install by matching UUID, so it can be checked before a new install is
     * attempted.
     */
    public static Boolean isAlreadyInstalledExtension(String appUUID) throws Exception{
        
        SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
        extensionSelection.addSelectColumn(new Column("Installed_Extension", "EXTENSION_ID"));
        extensionSelection.addSelectColumn(new Column("Installed_Extension", "UUID"));
        extensionSelection.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "UUID"), appUUID, 0));
        DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
        return !extensionDO.isEmpty();
    }
    /**
     * Formats epoch milliseconds in the account owner's time zone from IAM. The pattern gives an
     * abbreviated month, day, year, a spaced comma, and 12-hour time with an AM/PM marker.
     */
    public static String convertToAccountsTimeZone(Long millis) {


        String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(AppCreatorUtil.getOwnerZuid().toString());
        DateFormat accountDateFormat = new SimpleDateFormat("MMM dd yyyy , hh:mm aa");
        accountDateFormat.setTimeZone(TimeZone.getTimeZone(toTimeZone));
        return accountDateFormat.format(millis).toString();


    }
    
    /**
     * Counts WIDGET_ID values in Installed_Extension_Widgets across all extensions. The aggregate
     * is read as the first column of the first result row, and try-with-resources closes the data
     * set even if reading fails.
     */
    public static int getExtensionWidgetsCount() throws Exception
    {
        SelectQuery sq =  new SelectQueryImpl(Table.getTable("Installed_Extension_Widgets"));
        sq.addSelectColumn(new Column("Installed_Extension_Widgets", "WIDGET_ID").count());
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq)){
            zcDataSet.next();
            return (Integer) zcDataSet.getValue(1) ;
        }
        
    }
    
}
