package com.zoho.creator.edit.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.entitymodel.appcreator.View_Component_Properties;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.json.JSONObject;

public class ReportBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

    public static void updateTrackingInfo(Long viewId) {
        updateTrackingInfo(null, viewId, null, null, null);
    }

    public static void updateTrackingInfo(Long viewId, Long timeInMillis) {
        updateTrackingInfo(null, viewId, null, null, timeInMillis);
    }

    /**
     * Writes a JSON body with the custom action flag and the field-level template action count. A
     * missing or non-numeric workflowId or viewId makes Long.parseLong throw. That failure, like
     * any other, is only logged and leaves the response body empty.
     */
    public static void isCustomActionPresent(HttpServletRequest request, HttpServletResponse response) {
        try {
            PrintWriter out = response.getWriter();
            Long workFlowId = Long.parseLong(request.getParameter("workflowId"));
            Long viewId = Long.parseLong(request.getParameter("viewId"));
            JSONObject responseJson = new JSONObject();
            JSONObject templateActions = View.getTemplateActionsSize(workFlowId, viewId);
            responseJson.put("iscustomactionpresent", View.isWorkFlowUsed(templateActions));
            responseJson.put("viewFieldCustomActionCount", (Object) templateActions.get("templateConfFieldSize"));
            out.print(responseJson);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * One persistence update writes both the Page_Component row and, when deviceTypeInt is set,
     * the matching device config row. Any failure, including a missing row, is logged and
     * swallowed, so callers never see it.
     */
    public static void updateTrackingInfo(ZCApplication app, Long viewId, Integer compType, Integer deviceTypeInt, Long timeInMillis) {
        try {
            Long currentTime = System.currentTimeMillis();
            Long loginUserId = getCurrentUser();
            String pk = null;
            String table = null;
            String modifiedBy = null;
            String modifiedDateTime = null;
            String id = null;
            String deviceType = null;
            // compType is read only when deviceTypeInt is non-null, so it must then be non-null as
            // well.
            if(deviceTypeInt != null) {
                // component type 3 keeps its device settings in View_Device_Config, others in ZC_Report_Device_Config
                if(compType.intValue() == 3) {
                    pk = "VIEW_DEVICE_CONFIG_ID";
                    table = "View_Device_Config";
                    modifiedBy = "MODIFIED_BY";
                    modifiedDateTime = "MODIFIED_DATETIME";
                    id = "VIEW_ID";
                    deviceType = "DEVICE_TYPE";
                } else {
                    pk = "ZC_REPORT_DEVICE_CONFIG_ID";
                    table = "ZC_Report_Device_Config";
                    modifiedBy = "MODIFIED_BY";
                    modifiedDateTime = "MODIFIED_DATETIME";
                    id = "ZC_REPORT_ID";
                    deviceType = "DEVICE_TYPE";
                }
            }
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            List<Column> columnList = new ArrayList<Column>();
            columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
            columnList.add(new Column("Page_Component", "MODIFIED_BY"));
            columnList.add(new Column("Page_Component", "MODIFIED_DATETIME"));
            if(deviceTypeInt != null) {
                columnList.add(new Column(table, pk));
                columnList.add(new Column(table, id));
                columnList.add(new Column(table, modifiedBy));
                columnList.add(new Column(table, modifiedDateTime));
                columnList.add(new Column(table, deviceType));
            }
            selectQuery.addSelectColumns(columnList);
            Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0);
            if(deviceTypeInt != null) {
                selectQuery.addJoin(new Join("Page_Component", table, new String[]{"PAGE_COMPONENT_ID"}, new String[]{id}, 1));
                // Restricting the join to one device type leaves at most one config row for the
                // getRow call below.
                criteria = criteria.and(ZCCriteria.get(new Column(table, deviceType), deviceTypeInt, 0));
            }
            selectQuery.setCriteria(criteria);
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
            if(deviceTypeInt != null) {
                Row deviceConfigRow = dataObject.getRow(table);
                deviceConfigRow.set(modifiedBy, loginUserId);
                // The device row always gets the current time; timeInMillis applies only to
                // Page_Component.
                deviceConfigRow.set(modifiedDateTime, currentTime);
                dataObject.updateRow(deviceConfigRow);
            }
            Row pageCompRow = dataObject.getRow("Page_Component");
            pageCompRow.set("MODIFIED_BY", loginUserId);
            pageCompRow.set("MODIFIED_DATETIME", timeInMillis != null ? timeInMillis : currentTime);
            dataObject.updateRow(pageCompRow);
            ZohoCreatorUtil.getPersistence().update(dataObject);
            // Runs after the update is persisted, and only when an application is passed and the
            // device type is not 1.
            if(app != null && deviceTypeInt != null && deviceTypeInt.intValue() != 1) {
                SectionUtil.populateDefaultDeviceSectionPageComps(app, deviceTypeInt);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception in ReportBuilderUtil basic tracking... " + e.getMessage(), e);
        }
    }

    /**
     * Returns device type mapped to that row's CREATED_BY and CREATED_DATETIME, in the shape
     * restoreViewDeviceConfigTrackingInfo reads. Returns an empty map when no rows match or the
     * query fails.
     */
    public static Map<Integer, Map<String, Long>> getViewDeviceConfig(Long viewId, Integer deviceType) {
        Map<Integer, Map<String, Long>> viewDeviceConfigMap = new LinkedHashMap<Integer, Map<String, Long>>();
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            Criteria viewDeviceConfigCriteria = ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), viewId, 0);
            if(deviceType != null) {
                viewDeviceConfigCriteria = viewDeviceConfigCriteria.and(ZCCriteria.get(new Column("View_Device_Config", "DEVICE_TYPE"), deviceType, 0));
            }
            selectQuery.setCriteria(viewDeviceConfigCriteria);
            // Ordering matters only when every device type is fetched; the LinkedHashMap keeps the
            // row order. A repeated DEVICE_TYPE would overwrite the earlier entry.
            if(deviceType == null) {
                selectQuery.addSortColumn(new SortColumn(new Column("View_Device_Config", "MODIFIED_DATETIME"), false));
            }
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
            Iterator iterator = dataObject.getRows("View_Device_Config");
            while(iterator.hasNext()) {
                Row row = (Row) iterator.next();
                Map<String, Long> infoMap = new HashMap<String, Long>();
                infoMap.put("CREATED_BY", (Long) row.get("CREATED_BY"));
                infoMap.put("CREATED_DATETIME", (Long) row.get("CREATED_DATETIME"));
                viewDeviceConfigMap.put((Integer) row.get("DEVICE_TYPE"), infoMap);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception while fetching view device config creation info" + e.getMessage(), e);
        }
        return viewDeviceConfigMap;
    }

    /**
     * Copies the saved creation info back onto the View_Device_Config rows of this view. Device
     * types in infoMap without a matching row are skipped. Failures are logged and swallowed.
     */
    public static void restoreViewDeviceConfigTrackingInfo(Long viewId, Map<Integer, Map<String, Long>> infoMap) {
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            List<Column> columnList = new ArrayList<Column>();
            columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
            columnList.add(new Column("Page_Component", "MODIFIED_BY"));
            columnList.add(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
            columnList.add(new Column("View_Device_Config", "VIEW_ID"));
            columnList.add(new Column("View_Device_Config", "MODIFIED_BY"));
            columnList.add(new Column("View_Device_Config", "CREATED_BY"));
            columnList.add(new Column("View_Device_Config", "CREATED_DATETIME"));
            columnList.add(new Column("View_Device_Config", "DEVICE_TYPE"));
            selectQuery.addSelectColumns(columnList);
            selectQuery.addJoin(new Join("Page_Component", "View_Device_Config", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
            Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0);
            selectQuery.setCriteria(criteria);
            Long loginUserId = getCurrentUser();
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
            for(Map.Entry<Integer, Map<String, Long>> entry : infoMap.entrySet()) {
                int deviceType = entry.getKey().intValue();
                Criteria deviceTypeCriteria = ZCCriteria.get(new Column("View_Device_Config", "DEVICE_TYPE"), deviceType, 0);
                Row viewDeviceConfigRow = dataObject.getRow("View_Device_Config", deviceTypeCriteria);
                if(viewDeviceConfigRow == null) {
                    continue;
                }
                Map<String, Long> creationInfoMap = entry.getValue();
                // without a logged-in user the original creator is kept as modifier
                if(CreatorIAMUtil.getCurrentUser() == null) {
                    loginUserId = creationInfoMap.get("CREATED_BY");
                }
                viewDeviceConfigRow.set("MODIFIED_BY", loginUserId);
                viewDeviceConfigRow.set("CREATED_BY", creationInfoMap.get("CREATED_BY"));
                viewDeviceConfigRow.set("CREATED_DATETIME", creationInfoMap.get("CREATED_DATETIME"));
                dataObject.updateRow(viewDeviceConfigRow);
            }
            // Only MODIFIED_BY is touched here; the Page_Component MODIFIED_DATETIME stays as
            // stored. With an empty infoMap this is the only change written.
            Row pageCompRow = dataObject.getRow("Page_Component");
            pageCompRow.set("MODIFIED_BY", loginUserId);
            dataObject.updateRow(pageCompRow);
            ZohoCreatorUtil.getPersistence().update(dataObject);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception while restoring view device config tracking info... " + e.getMessage(), e);
        }
    }

    /**
     * Returns an empty map if the component cannot be read.
     */
    public static Map<String, Long> getPageCompCreationInfo(Long reportId) {
        Map<String, Long> pageCompCreationInfoMap = new HashMap<String, Long>();
        try {
            SelectQuery pageCompSelectQuery = new SelectQueryImpl(new Table("Page_Component"));
            List<Column> columnList = new ArrayList<Column>();
            columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
            columnList.add(new Column("Page_Component", "CREATED_BY"));
            columnList.add(new Column("Page_Component", "CREATED_DATETIME"));
            pageCompSelectQuery.addSelectColumns(columnList);
            Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), reportId, 0);
            pageCompSelectQuery.setCriteria(criteria);
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(pageCompSelectQuery);
            Row pageCompRow = dataObject.getRow("Page_Component");
            pageCompCreationInfoMap.put("CREATED_BY", (Long) pageCompRow.get("CREATED_BY"));
            pageCompCreationInfoMap.put("CREATED_DATETIME", (Long) pageCompRow.get("CREATED_DATETIME"));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception while fetching page component creation info" + e.getMessage(), e);
        }
        return pageCompCreationInfoMap;
    }

    /**
     * Falls back to the super admin's user id when no user is bound to the current call, so
     * tracking columns always get a user id.
     */
    public static Long getCurrentUser() throws DataAccessException, MissingMetaObjectException {
        if(CreatorIAMUtil.getCurrentUser() != null) {
           return AppCreatorAuthUtil.getUserID(CreatorIAMUtil.getCurrentUser().getZuid() + "");
        }
        return AppCreatorAuthUtil.getUserID(MetaManagerBeanImpl.getInstance().getSuperAdminZuid() + "");
    }

    public static boolean hasFieldDefinition(ZCViewField zcViewField) throws Exception {
        Boolean hasViewComponentProperty = false;
        if(zcViewField.hasViewComponentProperties()) {
            int componentType  = zcViewField.getComponentType().getIntValue();
            Map viewCompPropMap = zcViewField.getViewComponentProperties();
            // Counts only properties 20, 21 and 19, skipping 19 for component type 13. Any
            // remaining properties count as a definition only under the checks below. Example:
            // keys {19, 20, 5} with component type 13 give a count of 1; size 3 > 1, so the
            // further checks run.
            int encryptionPropCount = 0;
            if(viewCompPropMap.containsKey(20)) {
                encryptionPropCount++;
            }
            if(viewCompPropMap.containsKey(19) && componentType != 13) {
                encryptionPropCount++;
            }
            if(viewCompPropMap.containsKey(21)) {
                encryptionPropCount++;
            }
            if(viewCompPropMap.size() > encryptionPropCount) {
                if(zcViewField.getFormField().isNumberField() || (componentType == 15 && (zcViewField.getGenericComponentType().getIntValue() == 5 || zcViewField.getGenericComponentType().getIntValue() == 6 || zcViewField.getGenericComponentType().getIntValue() == 7 || zcViewField.getGenericComponentType().getIntValue() == 19))) {
                    Boolean isNumberPropertyEnabled = zcViewField.isSumEnabled() || zcViewField.isAverageEnabled() || zcViewField.isMinEnabled() || zcViewField.isMaxEnabled();
                    if(isNumberPropertyEnabled) { 
                        hasViewComponentProperty = true;
                    }
                } else {
                    // && binds before ||, so this is true unless the field has property 14 and
                    // either has component type 3 or maps to a subform with no merged sub-view
                    // components.
                    if(!(zcViewField.getComponentType().getIntValue() == 3 || (zcViewField.getMappingSelectField() != null && zcViewField.getMappingSelectField().isSubForm()) && zcViewField.getSubViewCompsMergeFileds().size() == 0) || !zcViewField.hasViewComponentProperty(14)) {
                        hasViewComponentProperty = true;
                    }
                }
            }
            // For an encrypted form field the counted properties are enough on their own, even
            // when no other property qualifies.
            if(zcViewField.getFormField().isEncrypted() && encryptionPropCount > 0) {
                hasViewComponentProperty = true;
            }
        }
        // Even with qualifying properties, a field with merged sub-view components is never
        // reported. A composite form field counts only when it maps to a subform.
        if(zcViewField.getSubViewCompsMergeFileds().size() == 0 && (zcViewField.hasColumnWidthAvail() || zcViewField.getLinkedViewCompId() != -1 || hasViewComponentProperty) && (!zcViewField.getFormField().isCompositeComponent() || (zcViewField.getMappingSelectField() != null && zcViewField.getMappingSelectField().isSubForm()))) {
            return true;
        }
        return false;
    }
    
    /**
     * Without a date preview property the format is "fulldate".
     */
    public static String getDateFormat(ZCViewField zcViewField) throws DataAccessException {
        String propValue = zcViewField.getDatePreviewProperty();
        if(propValue != null) {
            return ViewConstants.DateDisplayFormat.getDisplayNameforPropValue(propValue);
        }
        return "fulldate";
    }
    
    /**
     * Without a choice delimiter property the delimiter text is "newline".
     */
    public static String getChoiceDelimiterText(ZCViewField zcViewField) throws DataAccessException {
        String propValue = zcViewField.getChoiceDelimiterProperty();
        if(propValue != null) {
            return ViewConstants.ChoiceDelimiter.getDisplayTextforPropValue(propValue);
        } 
        return "newline";
    }

    /**
     * Unlike the other getters, this returns null rather than a default when no formatting value
     * is set.
     */
    public static String getDisplayFormatForRichText(ZCViewField zcViewField) throws DataAccessException {
        String propValue = zcViewField.getDisplayFormattingValue();
        return propValue != null ? ViewConstants.RichTextDisplayFormat.getDisplayNameforPropValue(propValue) : null;
    }

    /**
     * Only the first value of property 24 is used; with no such property the result is null.
     */
    public static String getTruncationValue(ZCViewField zcViewField) {
        Iterator<View_Component_Properties> propIterator = zcViewField.getViewComponentProperties(24);
        if(propIterator.hasNext()) {
            String truncPropValue = propIterator.next().getValue();
            return ViewConstants.TruncationProperty.getTruncationkey(truncPropValue);
        } 
        return null;    
    }

    /**
     * With no display formatting value the defaults are "plainnumber" and "enable", in that order.
     */
    public static List<String> getPhoneNumberProperties(ZCViewField zcViewField) throws DataAccessException {
        String propValue = zcViewField.getDisplayFormattingValue();
        if(propValue != null) {
            return ViewConstants.PhoneNumberFieldProperty.getPropertyforValue(propValue);
        }       
        List<String> defaultPropertyList = new ArrayList<String>();
        defaultPropertyList.add("plainnumber");
        defaultPropertyList.add("enable");
        return defaultPropertyList;
    }

    /**
     * Without an image preview property the dimension is "thumbnail".
     */
    public static String getImagePreviewText(ZCViewField zcViewField) throws DataAccessException {
        String propValue = zcViewField.getImagePreviewProperty();
        if(propValue != null) {
            return ViewConstants.ImagePreviewDimension.getDimensionforValue(propValue);
        }
        return "thumbnail";
    }
    
    /**
     * Boolean.parseBoolean treats only "true", ignoring case, as admin; null or any other text
     * goes through the auth model check.
     */
    public static boolean isFieldAccessible(ZCFormField formField, String isAdmin) {
        Boolean isAdminAccess = Boolean.parseBoolean(isAdmin);
        try {
            if(isAdminAccess != true) {
                MetaManagerBeanImpl.getInstance();
                ZCForm zcForm = formField.getForm();
                ZCApplication zcApp = zcForm.getApplicationMeta();
                ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
                Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
                Long loginUserId = zcAccountUser.getUserIdFromZuid(loginUserZuid);
                String loginEmailId = zcAccountUser.getEmailFromZuid(loginUserZuid);
                AuthModelContext authModelContext = new AuthModelContext(loginUserId, loginUserZuid, loginEmailId);
                Variables variables = new Variables(zcApp.getApplicationLinkName(), zcForm.getFormLinkName());
                authModelContext.setApplication(variables.getApplication());
                AuthModel authModel = AuthModel.getInstance(zcApp.getApplicationId(), authModelContext);
                return authModel.isFieldAccessible(zcForm.getFormId(), formField.getFormComponentId());
            }  
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "SHAREDANLYTICS isFieldAccessible ");
        }
        return isAdminAccess;
    }
    
    /**
     * Returns false when the view cannot be loaded.
     */
    public static boolean isSharedAnalyticsReport(Long pageComponentId) {
        boolean isSharedAnalyticsReport = false;
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCView zcView = mmb.getView(pageComponentId);
            return zcView.isSharedAnalyticsReport();
        } catch (Exception e) {
           LOGGER.log(Level.SEVERE, "SHAREDANLYTICS isSharedAnalyticsReport ");
        }
        return isSharedAnalyticsReport;
    }
}
