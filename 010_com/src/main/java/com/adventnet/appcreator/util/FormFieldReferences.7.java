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
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormFieldReferences {
	
	private static Logger out = Logger.getLogger(FormFieldReferences.class.getName());
	
	/**
	 * Appends one related-block reference map per related-view configuration of the field. Nothing
	 * is added unless the field takes part in a related list. isFormDeletion must not be null,
	 * since it is unboxed below.
	 */
	public static void getDataBlockReferences(ZCFormField field, ZCForm baseForm, List dataBlockList, ResourceBundle rb, String currentCompName, Boolean isFormDeletion) throws Exception {
		if (field.isInvolvedRelatedList()) {
			ZCApplication app = baseForm.getApplication();
			app.getApplicationName();
			app.getApplicationLinkName();
			String relatedViewLinkNames = "";
			Iterator<Long> viewIdItr = baseForm.getViewIds();
			List<Long> viewList = new ArrayList<>();
			while (viewIdItr.hasNext()) {
				ZCView validView = MetaManagerBeanImpl.getInstance().getView(viewIdItr.next());
				// A system view is replaced by the view named in its reference row; it is skipped
				// when no row exists or that view was already collected.
				if (validView.isSystemComponent()) {
					DataObject baseViewDO = getDataBlockReferenceDO(validView.getViewId());
					if(baseViewDO.isEmpty()) {
						continue;
					}
					Row baseViewRow = baseViewDO.getRow("AppCreator_Views");
					Long viewId = (Long)baseViewRow.get("VIEW_ID");
					if(viewList.contains(viewId)) {
						continue;
					}
					validView = MetaManagerBeanImpl.getInstance().getView(viewId);
				}
				// Only non-system views produce references, so a system view that resolves to
				// another system view is dropped.
				if (!validView.isSystemComponent()) {
					Boolean isSameFormRelBlock = validView.getBaseFormId().equals(baseForm.getFormId());
					// During form deletion, related blocks whose report is built on this same form
					// are not reported.
					if(isFormDeletion && isSameFormRelBlock) {
						continue;
					}
					viewList.add(validView.getViewId());
					LinkedHashMap<Long, Map<String, Object>> deviceBaseRelatedViewConf = new LinkedHashMap<Long,Map<String,Object>>();
					PopulationUtil.setDeviceBasedRelatedViews(validView, 1, 2, deviceBaseRelatedViewConf, field);
					PopulationUtil.setDeviceBasedRelatedViews(validView, 2, 4, deviceBaseRelatedViewConf, field);
					PopulationUtil.setDeviceBasedRelatedViews(validView, 3, 6, deviceBaseRelatedViewConf, field);
					
					// Keys "1", "2" and "3" in each device config are shown with the web, mobile
					// and tablet labels.
					for (Map.Entry<Long, Map<String,Object>> entry : deviceBaseRelatedViewConf.entrySet()) {
						Map<String, Object> deviceConf = entry.getValue();
						Boolean isPresentedInWeb = deviceConf.containsKey("1")?true:false;
						Boolean isPresentedInMobile = deviceConf.containsKey("2")?true:false;
						Boolean isPresentedInTablet = deviceConf.containsKey("3")?true:false;
						// Reassigned for each entry, so names do not carry over. With the web and
						// tablet labels "Web" and "Tablet", display name "Orders" gives "Orders
						// (Web,Tablet)"; with no device keys it gives "Orders ()".
						relatedViewLinkNames = deviceConf.get("display_name")+" (";
						if(isPresentedInWeb) {
							relatedViewLinkNames += PopulationUtil.getMessage(rb,"zc.dem.customization.web", null);
						}
						if(isPresentedInMobile) {
							if(isPresentedInWeb)
								relatedViewLinkNames += ",";
							relatedViewLinkNames += PopulationUtil.getMessage(rb,"zc.dem.customization.mobile", null);
						}
						if(isPresentedInTablet) {
							if(isPresentedInWeb || isPresentedInMobile)
								relatedViewLinkNames += ",";
							relatedViewLinkNames += PopulationUtil.getMessage(rb,"zc.dem.customization.tablet", null);
						}
						relatedViewLinkNames += ")";
						
						HashMap dataBlockMap = new HashMap();
						dataBlockMap.put("reference_type", "related_block_reference");
						if(currentCompName != null) {
							dataBlockMap.put("current_component_name", IAMEncoder.encodeHTML(currentCompName));
						}
						dataBlockMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.VIEW);		
						dataBlockMap.put("related_report_link_name", IAMEncoder.encodeHTML(relatedViewLinkNames));
						dataBlockMap.put("report_link_name", validView.getViewLinkName());
						dataBlockMap.put("app_link_name", validView.getApplication().getApplicationLinkName());
						dataBlockMap.put("app_id", app.getApplicationId());
						dataBlockList.add(dataBlockMap);
					}
					// Outside form deletion, a view that yields no related-view config for this
					// field has its canvas references to the field removed.
					if(!isFormDeletion && deviceBaseRelatedViewConf.isEmpty()) {
						CanvasUtil.removeReferencesFromCanvas(validView.getViewId(), field.getFormComponentId());
					}
				}
			}
			// The check is against the whole list, which may already hold caller entries, so it
			// fires only when examined views produced nothing at all.
			if(dataBlockList.isEmpty() && !viewList.isEmpty()) {
				out.log(Level.SEVERE, "DELETE FIELD ::: RELATED BLOCK CORRUPTION DEBUG PURPOSE  :::::: DELETE FIELD");
			}
		}
	}
	
	/**
	 * Maps a raw action context to its localized label. For "header", an even template type gives
	 * the selected-record label and an odd one the multiple-records label. Unknown keys give "".
	 */
	private static String getCustomActionRecordType(ResourceBundle rb, String key, int templateType) throws Exception{
		switch(key){
		case "header":
			return templateType%2==0?(PopulationUtil.getMessage(rb, "zc.report.selectedrecord", null)):PopulationUtil.getMessage(rb, "zc.report.multiplerecords", null);
		case "bottom":
			return PopulationUtil.getMessage(rb, "zc.report.singlerecord", null);

		case "ontap":
			return PopulationUtil.getMessage(rb, "zc.report.tapofrecord", null);
		case "onlongpress": 
			return PopulationUtil.getMessage(rb, "zc.report.longpressofrecord", null);
		case "onleftswipe":
			return PopulationUtil.getMessage(rb, "zc.report.swipeleftofrecord", null);
		case "onrightswipe":
			return PopulationUtil.getMessage(rb, "zc.report.swiperightofrecord", null);

		case "onclick":
			return PopulationUtil.getMessage(rb, "zc.report.onclickofrecord", null);
		case "onrightclick":
			return PopulationUtil.getMessage(rb, "zc.report.rightclickofrecord", null);
		}
		return "";
	}

	/**
	 * Builds one reference map per View_Actions row. The type is "hidden" when the action has
	 * neither template-config actions nor a component action, "actions" when only the former
	 * exist, and "layout" whenever a component action exists, even if actions were also found.
	 */
	private static void fillCustomActionReferences(DataObject customActionDataObj, List customActionRefList,
			boolean isCustomActionCriteria, String curComp) throws Exception {
		Row viewCARow;
		Row viewComponentActionRow;
		Row viewTemplateConfigRow;
		Row templateConfigRow;
		Row viewDeviceConfigRow;
		Row layoutTemplateRow;
		Iterator<Row> viewCARows = customActionDataObj.getRows("View_Actions");
		List deviceList;
		ResourceBundle rb = ResourceBundle.getBundle("AppMessageResources", AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest()));
		while (viewCARows.hasNext()) {
			String customActionType = "";
			viewCARow = viewCARows.next();
			Long viewId = (Long)viewCARow.get("VIEW_ID");
			ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
			HashMap actionMap = new HashMap();
			Map<String, List> fieldsMap = new HashMap<>();
			Iterator<Row> templateConfigActionRows = customActionDataObj.getRows("Template_Config_Actions", viewCARow);
			viewComponentActionRow = customActionDataObj.getRow("View_Component_Action", viewCARow);
			Iterator<Row> templateConfigFieldRows = customActionDataObj.getRows("Template_Config_Fields", viewComponentActionRow);

			if (!templateConfigActionRows.hasNext() && viewComponentActionRow == null) {
				customActionType = "hidden";
			} else {
				if (templateConfigActionRows.hasNext()) {
					customActionType = "actions";
					while (templateConfigActionRows.hasNext()) {
						templateConfigRow = templateConfigActionRows.next();
						String actionIdentifier = templateConfigRow.get("ACTION_IDENTIFIER").toString();
						// The second-to-last dot segment is the action context, e.g. "x.header.y"
						// gives "header"; identifiers with fewer than two segments are ignored.
						String[] actionArr = actionIdentifier.split("\\.");
						if(actionArr.length>=2) {
							String actionContext = actionArr[actionArr.length-2];
							viewTemplateConfigRow = customActionDataObj.getRow("actionTemplateConfig", templateConfigRow);
							// Template config rows with no joined template config are skipped, so
							// they add no device entry.
							if(viewTemplateConfigRow != null) {
								// The aliases actionTemplateConfig, actionDeviceConfig and
								// actionLayoutTemplate must match the table aliases joined in
								// getCustActionReferences, or these lookups find nothing.
								viewDeviceConfigRow = customActionDataObj.getRow("actionDeviceConfig", new Criteria(new Column("actionDeviceConfig", "VIEW_DEVICE_CONFIG_ID"), viewTemplateConfigRow.get("VIEW_DEVICE_CONFIG_ID"), 0));
								if(actionContext.equals("header")) {
									layoutTemplateRow = customActionDataObj.getRow("actionLayoutTemplate", new Criteria(new Column("actionLayoutTemplate", "TEMPLATE_ID"), viewTemplateConfigRow.get("TEMPLATE_ID"), 0));
									int templateType = (int)layoutTemplateRow.get("TEMPLATE_TYPE");
									// Multi-record header actions only count for criteria references
									if(!isCustomActionCriteria && templateType % 2 != 0) {
										continue;
									}
									// From here on the context is a localized label from the
									// request locale, so actionMap keys are display strings, not
									// raw context names.
									actionContext = getCustomActionRecordType(rb, actionContext, templateType);
								}else {
									actionContext = getCustomActionRecordType(rb, actionContext, 0);
								}
								// Devices accumulate per context label; the same device can appear
								// more than once if several template configs share a context.
								deviceList = new ArrayList<>();
								if(actionMap.containsKey(actionContext)) {
									deviceList = (List)actionMap.get(actionContext);
								}
								deviceList.add(DataModelConstants.getDeviceNameString((int)viewDeviceConfigRow.get("DEVICE_TYPE")));
								actionMap.put(actionContext, deviceList);
							}
						}
					}
				} 
				if (viewComponentActionRow != null) {
					customActionType = "layout";
					while (templateConfigFieldRows.hasNext()) {
						templateConfigRow = templateConfigFieldRows.next();
						viewTemplateConfigRow = customActionDataObj.getRow("fieldsTemplateConfig", templateConfigRow);
						if(viewTemplateConfigRow != null) {
							layoutTemplateRow = customActionDataObj.getRow("fieldsLayoutTemplate", new Criteria(new Column("fieldsLayoutTemplate", "TEMPLATE_ID"), viewTemplateConfigRow.get("TEMPLATE_ID"), 0));
							int templateType = (int)layoutTemplateRow.get("TEMPLATE_TYPE");
							String keyName;
							// Even template types are listed under "Detail View", odd ones under
							// "Quick View".
							if(templateType % 2 == 0) {
								keyName = "Detail View";
							}else {
								keyName = "Quick View";
							}
							viewDeviceConfigRow = customActionDataObj.getRow("fieldsDeviceConfig", new Criteria(new Column("fieldsDeviceConfig", "VIEW_DEVICE_CONFIG_ID"), viewTemplateConfigRow.get("VIEW_DEVICE_CONFIG_ID"), 0));
							List<String> list = new ArrayList<>();
							if(fieldsMap.containsKey(keyName)) {
								list = fieldsMap.get(keyName);
							}
							list.add(DataModelConstants.getDeviceNameString((int)viewDeviceConfigRow.get("DEVICE_TYPE")));
							fieldsMap.put(keyName, list);
						}
					}
				}
			}

			HashMap valMap = new HashMap();
			if(isCustomActionCriteria) {
				valMap.put("reference_type", "custom_action_criteria");
			}else {
				valMap.put("reference_type", "custom_action_message");
			}
			if(curComp!=null) {
				valMap.put("current_component_name", IAMEncoder.encodeHTML(curComp));
			}
			valMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.VIEW);
			valMap.put("custom_action_type", customActionType);
			valMap.put("custom_action_name", IAMEncoder.encodeHTML(viewCARow.get("ACTION_NAME").toString()));			
			valMap.put("report_display_name", IAMEncoder.encodeHTML(view.getDisplayName()));
			valMap.put("report_link_name", view.getViewLinkName());
			valMap.put("app_display_name", IAMEncoder.encodeHTML(view.getApplication().getApplicationName()));
			valMap.put("app_link_name", view.getApplication().getApplicationLinkName());
			valMap.put("app_id", view.getApplication().getApplicationId());
			if(!actionMap.isEmpty()) {
				valMap.put("action_device_config", actionMap);
			}
			if(!fieldsMap.isEmpty()) {
				valMap.put("layout_device_config", fieldsMap);
			}
			customActionRefList.add(valMap);
		}
	}
	
	public static void getCustActionReferences(List<Long> fileIdList, List customActionRefList, String curComp, ZCApplication app) throws Exception {
		
		Criteria fileIdCri = ZCCriteria.get(new Column("CustomAction_Criteria_Workflow", "FILE_ID"), fileIdList.toArray(), 8);

		Criteria viewActionCri = ZCCriteria.get(new Column("View_Actions", "TYPE"), 0, 0);
		
		SelectQuery viewCACriQry = new SelectQueryImpl(new Table("CustomAction_Criteria_Workflow"));
		viewCACriQry.addSelectColumn(new Column(null, "*"));
		viewCACriQry.setCriteria(fileIdCri.and(viewActionCri));

		viewCACriQry.addJoin(new Join("CustomAction_Criteria_Workflow", "View_Function", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" },
				2));
		
		viewCACriQry.addJoin(new Join("View_Function", "View_Actions", new String[] { "APP_WORKFLOW_ID" }, new String[] { "ACTION_ID" },
				2));
		
		viewCACriQry.addJoin(new Join("View_Actions", "View_Component_Action", new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 1));
		viewCACriQry.addJoin(new Join("View_Component_Action", "Template_Config_Fields", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" },1));

		viewCACriQry.addJoin(new Join("View_Actions", "Template_Config_Actions", new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 1));
		
		// View_Template_Config, View_Device_Config and Layout_Templates are each joined twice
		// under separate aliases so action-side rows and layout-field-side rows stay apart;
		// fillCustomActionReferences reads them by these alias names.
		viewCACriQry.addJoin(new Join(new Table("Template_Config_Actions"),new Table("View_Template_Config", "actionTemplateConfig"), new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, 1));
		
		viewCACriQry.addJoin(new Join(new Table("Template_Config_Fields"),new Table("View_Template_Config", "fieldsTemplateConfig"), new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, 1));
		
		viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig"), new Table("View_Device_Config", "actionDeviceConfig"), new String[] { "VIEW_DEVICE_CONFIG_ID" }, new String[] { "VIEW_DEVICE_CONFIG_ID" }, 1));
		
		viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig"), new Table("View_Device_Config", "fieldsDeviceConfig"), new String[] { "VIEW_DEVICE_CONFIG_ID" }, new String[] { "VIEW_DEVICE_CONFIG_ID" }, 1));
		
		viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig"), new Table("Layout_Templates", "actionLayoutTemplate"), new String[] { "TEMPLATE_ID" }, new String[] { "TEMPLATE_ID" }, 1));
		
		viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig"), new Table("Layout_Templates", "fieldsLayoutTemplate"), new String[] { "TEMPLATE_ID" }, new String[] { "TEMPLATE_ID" }, 1));
				
		DataObject viewCACriDO = ZohoCreatorUtil.getPersistenceLite().get(viewCACriQry);
		// Passing true tags every entry as custom_action_criteria and keeps multi-record header
		// actions.
		fillCustomActionReferences(viewCACriDO, customActionRefList, true, curComp);
	}
	
	/**
	 * Delegates to the four-argument overload with null as the last argument.
	 */
	public static void getCustActionMessageReferences(Long formCompId, List customActionRefList, boolean isSingleSelectLookupField) throws Exception{
		getCustActionMessageReferences(formCompId, customActionRefList, isSingleSelectLookupField, null);
	}

}
