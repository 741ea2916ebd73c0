package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Builds lists of maps that describe where a form element is referenced by custom action criteria,
 * custom action messages and report filters. Each map carries a "referenceType" plus report and
 * app names.
 */
public class FormFieldReferences 
{

    /**
     * Adds one reference map per custom action row, noting where the action is shown
     * (actions menu, layout buttons or hidden) and on which devices.
     */
    private static void fillCustomActionReferences(DataObject customActionDataObj, List customActionRefList, boolean isCustomActionCriteria, String curElemName) throws Exception {
        Iterator viewCARows = customActionDataObj.getRows("View_Actions");
        // The bundle is loaded once per call, using the locale of the current request, and is used
        // for the context labels.
        ResourceBundle resourceBundle = ResourceBundle.getBundle("AppMessageResources",AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest()));
                
        while (viewCARows.hasNext()) {
            String customActionType = "";
            Row viewActionRow = (Row) viewCARows.next();
            Long viewId = (Long) viewActionRow.get("VIEW_ID");
            // The view is dereferenced when the map is built, so every action row must belong to a
            // view that MetaManagerBeanImpl can return.
            ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
            HashMap actionMap = new HashMap();
            Map<String, List> fieldsMap = new HashMap();
            
           Iterator templateConfigActionRows = customActionDataObj.getRows("Template_Config_Actions", viewActionRow);
            
            Row viewComponentActionRow = customActionDataObj.getRow("View_Component_Action", viewActionRow);
            Iterator templateConfigFieldRows = customActionDataObj.getRows("Template_Config_Fields", viewComponentActionRow);
            
            // An action with no Template_Config_Actions rows and no View_Component_Action row is
            // reported as "hidden". It still gets a reference map below.
            if (!templateConfigActionRows.hasNext() && viewComponentActionRow == null) {
                customActionType = "hidden";
            } else {
                if (templateConfigActionRows.hasNext()) {
                    customActionType = "actions";
                    while (templateConfigActionRows.hasNext()) {
                        Row templateConfigActionRow = (Row) templateConfigActionRows.next();
                        String actionIdentifier = templateConfigActionRow.get("ACTION_IDENTIFIER").toString();
                        // The context is the second-to-last dot-separated part, so "x.header.y"
                        // gives "header". Identifiers with fewer than two parts are skipped. The
                        // dot is escaped because split takes a regex.
                        String[] actionArr = actionIdentifier.split("\\."); //NO I18N
                        if(actionArr.length >= 2) {
                            String actionContext = actionArr[actionArr.length - 2];
                        
                            Row viewTemplateConfigRow = customActionDataObj.getRow("actionTemplateConfig", templateConfigActionRow);
                            if (viewTemplateConfigRow != null) {
                                Row viewDeviceConfigRow = customActionDataObj.getRow("actionDeviceConfig", new Criteria(new Column("actionDeviceConfig", "VIEW_DEVICE_CONFIG_ID"), viewTemplateConfigRow.get("VIEW_DEVICE_CONFIG_ID"),
                                                                                                                       0));
                                if (actionContext.equals("header")) {
                                    Row layoutTemplateRow = customActionDataObj.getRow("actionLayoutTemplate", new Criteria(new Column("actionLayoutTemplate", "TEMPLATE_ID"), viewTemplateConfigRow.get("TEMPLATE_ID"),
                                                                                                                            0));
                                    // Each header config row needs a layout template row whose
                                    // TEMPLATE_TYPE is set, because the value is unboxed to int.
                                    int templateType = (Integer) layoutTemplateRow.get("TEMPLATE_TYPE");
                                  
                                    // For messages (flag false), header actions on odd template
                                    // types are skipped. Odd types are the ones the buttons branch
                                    // below labels "Quick View". The continue drops only this
                                    // config row, not the whole action.
                                    if (!isCustomActionCriteria && (templateType % 2 != 0)) {
                                        continue;
                                    }
                                    actionContext = getCustomActionRecordType(resourceBundle, actionContext, templateType);
                                } else {
                                    actionContext = getCustomActionRecordType(resourceBundle, actionContext, 0);
                                }
                                                    
                                // Devices pile up per context in a list, so the same device can
                                // appear more than once for one context.
                                List deviceList = new ArrayList();
                                if (actionMap.containsKey(actionContext)) {
                                    deviceList = (List) actionMap.get(actionContext);
                                }
                                deviceList.add(DataModelConstants.getDeviceNameString((Integer) viewDeviceConfigRow.get("DEVICE_TYPE")));
                                actionMap.put(actionContext, deviceList);
                            }
                        }
                    }
                }
                // When both kinds of rows exist, "layout" overwrites "actions", but both the
                // "actions" and "buttons" maps are kept.
                if (viewComponentActionRow != null) {                
                    customActionType = "layout";
                    while (templateConfigFieldRows.hasNext()) {
                        Row templateConfigFieldRow = (Row) templateConfigFieldRows.next();
                        Row viewTemplateConfigRow = customActionDataObj.getRow("fieldsTemplateConfig", templateConfigFieldRow);
                        if(viewTemplateConfigRow != null) {
                                String keyName = "";
                                Row layoutTemplateRow = customActionDataObj.getRow("fieldsLayoutTemplate", new Criteria(new Column("fieldsLayoutTemplate", "TEMPLATE_ID"), viewTemplateConfigRow.get("TEMPLATE_ID"), 0));
                                int templateType = (Integer) layoutTemplateRow.get("TEMPLATE_TYPE");
                                // Even template types count as "Detail View" and odd ones as
                                // "Quick View". Devices are grouped under that key.
                                if (templateType % 2 == 0) {
                                        keyName = "Detail View";
                                } else {
                                        keyName = "Quick View";
                                }
                                Row viewDeviceConfigRow = customActionDataObj.getRow("fieldsDeviceConfig", new Criteria(new Column("fieldsDeviceConfig", "VIEW_DEVICE_CONFIG_ID"), viewTemplateConfigRow.get("VIEW_DEVICE_CONFIG_ID"),
                                                                                                                         0));
                                // Like the actions map, this is a list per key and keeps
                                // duplicates.
                                List<String> deviceList = new ArrayList();
                                if (fieldsMap.containsKey(keyName)) {
                                        deviceList = fieldsMap.get(keyName);
                                }
                                deviceList.add(DataModelConstants.getDeviceNameString((Integer) viewDeviceConfigRow.get("DEVICE_TYPE")));
                                fieldsMap.put(keyName, deviceList);
                        }
                    }
                }
            }
            HashMap valMap = new HashMap();

            if (isCustomActionCriteria) {
                valMap.put("referenceType", "Custom Action Criteria");
            }
            else {
                valMap.put("referenceType", "Custom Action Message");
            }
                        
            if(curElemName != null) {
                // Display names are HTML-encoded. Link names go into the map unencoded.
                valMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
            }
                          
            valMap.put("customActionType", customActionType);

            valMap.put("customActionName", IAMEncoder.encodeHTML(viewActionRow.get("ACTION_NAME").toString()));
            valMap.put("reportDisplayName", IAMEncoder.encodeHTML(view.getDisplayName()));
            valMap.put("reportLinkName", view.getViewLinkName());
            valMap.put("appDisplayName", IAMEncoder.encodeHTML(view.getApplication().getApplicationName()));
            valMap.put("appLinkName", view.getApplication().getApplicationLinkName());
            

            // The "actions" and "buttons" keys are present only when at least one device entry was
            // collected.
            if (!actionMap.isEmpty()) {
                valMap.put("actions", actionMap);
            }
            
            if (!fieldsMap.isEmpty()) {
                valMap.put("buttons", fieldsMap);
            }
            
            // Exactly one map is added per View_Actions row, whatever its type.
            customActionRefList.add(valMap);
        }
    }


    /** Accepts a list of fileIDs 
     * of the CustomAction_Criteria_Workflow table 
     *  and adds the custom action criteria references to customActionRefList */
    
    public static void getCustActionReferences(List<Long> fileIdList, List customActionRefList, String curElemName,ZCApplication app) throws Exception { // CA criteria
        // Creator 5 apps resolve full action placement through View_Actions and template configs.
        // Other apps only get report-level entries with the function's display name.
        if (ZohoCreatorUtil.isCreator5App(app)) {
            Criteria fileIdCri = ZCCriteria.get(new Column("CustomAction_Criteria_Workflow", "FILE_ID"), fileIdList.toArray(), 8);
            Criteria viewActionCri = ZCCriteria.get(new Column("View_Actions", "TYPE"), 0, 0);

            SelectQuery viewCACriQry = new SelectQueryImpl(new Table("CustomAction_Criteria_Workflow"));
            viewCACriQry.addSelectColumn(new Column(null, "*"));
            viewCACriQry.setCriteria(fileIdCri.and(viewActionCri));
            viewCACriQry.addJoin(new Join("CustomAction_Criteria_Workflow", "View_Function", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
            viewCACriQry.addJoin(new Join("View_Function", "View_Actions", new String[] { "APP_WORKFLOW_ID" }, new String[] { "ACTION_ID" }, 2));
            viewCACriQry.addJoin(new Join("View_Actions", "View_Component_Action", new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 1));
            viewCACriQry.addJoin(new Join("View_Component_Action", "Template_Config_Fields", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 1));
            viewCACriQry.addJoin(new Join("View_Actions", "Template_Config_Actions", new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 1));
            // The alias names actionTemplateConfig, fieldsTemplateConfig and their device and
            // layout counterparts let one table be joined twice, once per path.
            // fillCustomActionReferences reads rows by these exact aliases, so they must match on
            // both sides.
            viewCACriQry.addJoin(new Join(new Table("Template_Config_Actions"), new Table("View_Template_Config", "actionTemplateConfig"), new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" },
                                          1));
            viewCACriQry.addJoin(new Join(new Table("Template_Config_Fields"), new Table("View_Template_Config", "fieldsTemplateConfig"), new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" },
                                          1));
            viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig"), new Table("View_Device_Config", "actionDeviceConfig"), new String[] { "VIEW_DEVICE_CONFIG_ID" },
                                          new String[] { "VIEW_DEVICE_CONFIG_ID" }, 1));
            viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig"), new Table("View_Device_Config", "fieldsDeviceConfig"), new String[] { "VIEW_DEVICE_CONFIG_ID" },
                                          new String[] { "VIEW_DEVICE_CONFIG_ID" }, 1));
            viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig"), new Table("Layout_Templates", "actionLayoutTemplate"), new String[] { "TEMPLATE_ID" }, new String[] { "TEMPLATE_ID" },
                                          1));
            viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig"), new Table("Layout_Templates", "fieldsLayoutTemplate"), new String[] { "TEMPLATE_ID" }, new String[] { "TEMPLATE_ID" },
                                          1));

            // This reads all joined tables into one DataObject. fillCustomActionReferences walks
            // its rows by table and alias name.
            DataObject viewCACriDO = ZohoCreatorUtil.getPersistenceLite().get(viewCACriQry);
            fillCustomActionReferences(viewCACriDO, customActionRefList, true, curElemName);
        } else {
            SelectQuery viewCACriQry = new SelectQueryImpl(new Table("CustomAction_Criteria_Workflow"));
            viewCACriQry.addSelectColumn(new Column(null, "*"));
            // Only the File_ID list limits the rows here; there is no View_Actions filter on this
            // path.
            viewCACriQry.setCriteria(ZCCriteria.get(new Column("CustomAction_Criteria_Workflow", "FILE_ID"), fileIdList.toArray(), 8));
            viewCACriQry.addJoin(new Join("CustomAction_Criteria_Workflow", "View_Function", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
            DataObject viewCACriDO = PopulationUtil.getPersistence().get(viewCACriQry);

            Iterator viewCACriRows = viewCACriDO.getRows("CustomAction_Criteria_Workflow");
            while (viewCACriRows.hasNext()) {
                Row viewCACriRow = (Row) viewCACriRows.next();
                Long viewID = (Long) viewCACriRow.get("VIEW_ID");
                Long functionId = (Long) viewCACriRow.get("FUNCTION_ID");
                Row customFuncRow = viewCACriDO.getRow("View_Function", viewCACriRow);
                // DISPLAY_NAME is used as the criteria name for the report entry.
                String filterName = customFuncRow.get("DISPLAY_NAME").toString();
                getMapForReportFilter(viewID, "Custom Action Criteria", filterName, customActionRefList, curElemName);
            }
        }
    }

/**
 * Same as the four-argument form with no current element name, so "curElemName" is left out of
 * each map.
 */
public static void getCustActionMessageReferences(Long formCompId, List customActionRefList, boolean isSingleSelectLookupField) throws Exception { // CA message
  getCustActionMessageReferences(formCompId,customActionRefList,isSingleSelectLookupField,null);
} 

    /**
     * Collects custom action references whose messages map the given form component. Each one is
     * added as a "Custom Action Message" map.
     */
    public static void getCustActionMessageReferences(Long formCompId, List customActionRefList, boolean isSingleSelectLookupField, String curElemName) throws Exception {
        SelectQuery viewCAMsgQry;
        if (isSingleSelectLookupField) {
            viewCAMsgQry = new SelectQueryImpl(new Table("SubView_Path"));
        }
        else {
            viewCAMsgQry = new SelectQueryImpl(new Table("SubView_Components"));
        }
        viewCAMsgQry.addSelectColumn(new Column(null, "*"));
        // Only messages whose field mapping points at the same view component as the subview
        // component are matched.
        Criteria subViewViewCompAndFormCompCri = ZCCriteria.get(new Column("SubView_Components", "VIEW_COMPONENT_ID"), new Column("Action_Message_Field_Mapping", "VIEW_COMPONENT_ID"), 0);

        // A single-select lookup is matched through SubView_Path.MAPPING_SELECT_COMPONENT rather
        // than SubView_Components.FORM_COMPONENT_ID.
        if (isSingleSelectLookupField) {
            subViewViewCompAndFormCompCri = subViewViewCompAndFormCompCri.and(ZCCriteria.get(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), formCompId, 0));
            // This join roots SubView_Components on SubView_Path. It comes before the joins below
            // that start from SubView_Components.
            viewCAMsgQry.addJoin(new Join("SubView_Path", "SubView_Components", new String[] { "REFERENCE_SUBVIEW_ID" }, new String[] { "SUBVIEW_ID" }, 2));
        }
        else {
            subViewViewCompAndFormCompCri = subViewViewCompAndFormCompCri.and(ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompId, 0));
        }
        viewCAMsgQry.setCriteria(subViewViewCompAndFormCompCri);
        viewCAMsgQry.addJoin(new Join("SubView_Components", "View_Component", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 2));
        viewCAMsgQry.addJoin(new Join("View_Component", "View_Actions", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 2));
        viewCAMsgQry.addJoin(new Join("View_Actions", "View_CustomAction_Message", new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 2));
        viewCAMsgQry.addJoin(new Join("View_CustomAction_Message", "Action_Message_Field_Mapping", new String[] { "MESSAGE_ID" }, new String[] { "MESSAGE_ID" }, 2));
        viewCAMsgQry.addJoin(new Join("View_Actions", "View_Component_Action", new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 1));
        viewCAMsgQry.addJoin(new Join("View_Component_Action", "Template_Config_Fields", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 1));
        viewCAMsgQry.addJoin(new Join("View_Actions", "Template_Config_Actions", new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 1));
        viewCAMsgQry.addJoin(new Join(new Table("Template_Config_Actions"), new Table("View_Template_Config", "actionTemplateConfig"), new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" },
                                      1));
        viewCAMsgQry.addJoin(new Join(new Table("Template_Config_Fields"), new Table("View_Template_Config", "fieldsTemplateConfig"), new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" },
                                      1));
        viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig"), new Table("View_Device_Config", "actionDeviceConfig"), new String[] { "VIEW_DEVICE_CONFIG_ID" },
                                      new String[] { "VIEW_DEVICE_CONFIG_ID" }, 1));
        viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig"), new Table("View_Device_Config", "fieldsDeviceConfig"), new String[] { "VIEW_DEVICE_CONFIG_ID" },
                                      new String[] { "VIEW_DEVICE_CONFIG_ID" }, 1));
        viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig"), new Table("Layout_Templates", "actionLayoutTemplate"), new String[] { "TEMPLATE_ID" }, new String[] { "TEMPLATE_ID" },
                                      1));
        viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig"), new Table("Layout_Templates", "fieldsLayoutTemplate"), new String[] { "TEMPLATE_ID" }, new String[] { "TEMPLATE_ID" },
                                      1));

        DataObject viewCACriDO = ZohoCreatorUtil.getPersistenceLite().get(viewCAMsgQry);
        // The false flag marks these entries as messages and turns on the odd-template skip for
        // header actions.
        fillCustomActionReferences(viewCACriDO, customActionRefList, false, curElemName);
    }
	
    /**
     * Adds a reference map for a filter or criteria of the given report to criteriaRefList.
     */
    private static void getMapForReportFilter(Long viewId, String criteriaType,String filterName, List criteriaRefList,String curElemName) throws Exception 
    {
        ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
        HashMap valueMap = new HashMap();
        valueMap.put("referenceType", criteriaType);
        // A null filter name leaves out the "criteriaName" key instead of storing an encoded empty
        // value.
        if(filterName != null)
        {
        	valueMap.put("criteriaName",IAMEncoder.encodeHTML(filterName) );
        }
        
        if(curElemName != null) 
        {
            valueMap.put("curElemName",IAMEncoder.encodeHTML(curElemName) );
        }
        if (view != null) 
        {
        	valueMap.put("reportDisplayName", IAMEncoder.encodeHTML(view.getDisplayName()));
        	valueMap.put("reportLinkName", view.getViewLinkName());
        	valueMap.put("appDisplayName", IAMEncoder.encodeHTML(view.getApplication().getApplicationName()));
        	valueMap.put("appLinkName", view.getApplication().getApplicationLinkName());
        }
        criteriaRefList.add(valueMap);
    }
    
    /**
     * Same as the three-argument form with a null third argument.
     */
    public static HashMap getReportReferences(List<Long> fileIDList, ZCApplication app) throws Exception
    {
    	return getReportReferences(fileIDList, app, null);
    }

}
