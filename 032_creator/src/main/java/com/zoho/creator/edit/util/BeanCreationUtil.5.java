package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Flat_View_Configuration;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanCreationUtil {
	/**
	 * Fills the JSON, the bean, or both: isJSONRequired controls the JSON keys and a null viewBean
	 * skips the bean setters. A view type not matched below returns an empty object.
	 * isJSONRequired is unboxed, so it must not be null.
	 */
	public static JSONObject getReportProperties(ZCView zcView,ViewBean viewBean,Boolean isJSONRequired)throws Exception{
		JSONObject reportPropertiesJson = new JSONObject();
		
		if(zcView.getType() == 16) {
			String basedOn =  zcView.getKanbanGroupingField().getFormComponentLabelName();
			if(isJSONRequired) {
				reportPropertiesJson.put("kanban_based_on_catagory",basedOn);
			}
			if(viewBean != null) {
				viewBean.setKanbanGroupFieldLinkName(basedOn);
			}
			Map<String,String> kanbanConf = zcView.getKanbanEmptyOtherConf();
			// The map must be non-null; when it is empty neither the empty nor the other column
			// rename is written.
			if(!kanbanConf.isEmpty()) {
				if(isJSONRequired) {
					reportPropertiesJson.put("kanban_rename_empty_column_as",kanbanConf.get("emptycolumn"));
					reportPropertiesJson.put("kanban_rename_other_column_as",kanbanConf.get("othercolumn"));
				}
				if(viewBean != null) {
					viewBean.setKanbanEmptyCategoryName(kanbanConf.get("emptycolumn"));
					viewBean.setKanbanOtherCategoryName(kanbanConf.get("othercolumn"));
				}
			}
			Integer filterType = zcView.getKanbanGroupFieldFilter();
			if(isJSONRequired) {
				// Only filter types 1, 2 and 3 produce a kanban_filter_type key; any other value
				// adds nothing.
				if(filterType.intValue() == 1) {
					reportPropertiesJson.put("kanban_filter_type","lookupCriteria");					
				} else if (filterType.intValue() == 2) {
					reportPropertiesJson.put("kanban_filter_type","customCriteria");					
				} else if (filterType.intValue() == 3) {
					reportPropertiesJson.put("kanban_filter_type","manual");					
				}
			}
			String criteriaString = zcView.getKanbanCustomFilterCriteriaString();
			if(criteriaString != null && !criteriaString.isEmpty()) {
				if(isJSONRequired) {
					reportPropertiesJson.put("kanban_filter_criteria",criteriaString);
				}
				if(viewBean != null) {
					viewBean.setKanbanFilterCriteriaStr(criteriaString);
				}
			}   
			if(isJSONRequired) {
				// Only sort values 1, 2 and 3 produce a kanban_sort_order key; other values leave
				// it out.
				if(zcView.getKanbanGroupFieldSorting().intValue() == 1) {
					reportPropertiesJson.put("kanban_sort_order","ascending");					
				} else if (zcView.getKanbanGroupFieldSorting().intValue() == 2) {
					reportPropertiesJson.put("kanban_sort_order","descending");					
				} else if (zcView.getKanbanGroupFieldSorting().intValue() == 3) {
					reportPropertiesJson.put("kanban_sort_order","custom");					
				}
				reportPropertiesJson.put("kanban_is_show_record_count",zcView.getKanbanGroupCountStat());
			}    
			if(viewBean != null) {
				viewBean.setKanbanGrpFilterType(filterType);
				viewBean.setKanbanGrpFieldSortOrder(zcView.getKanbanGroupFieldSorting());
				viewBean.setIsKanbanShowCountEnabled(zcView.getKanbanGroupCountStat());
			}			
		}
		else if(zcView.getType() == 20) {
			Maps_View_Conf mapsConf = zcView.getMapsViewConfEntity();
			String basedOn = zcView.getBaseForm().getFormField(mapsConf.getMappingComponentId()).getLabelName();
			if(isJSONRequired) {
				reportPropertiesJson.put("map_based_on_address",basedOn);
			}
			if(viewBean != null) {
				viewBean.setMappingFieldLinkName(basedOn);
			}
			// Latitude and longitude are written only for location type 2; other types carry just
			// the address field.
			if(mapsConf.getLocationType().intValue() == 2) {
				if(isJSONRequired) {
					reportPropertiesJson.put("map_latitude",mapsConf.getLatitude());
					reportPropertiesJson.put("map_longitude",mapsConf.getLongitude());
				}
				if(viewBean != null) {
					viewBean.setLatitude(""+mapsConf.getLatitude());
					viewBean.setLongitude(""+mapsConf.getLongitude());
				}
			} 
			if(isJSONRequired) {
				reportPropertiesJson.put("map_radius",mapsConf.getRadius());
				// Unit 2 is reported as "Kms" and every other value as "Miles".
				if(mapsConf.getUnits() == 2) {
					reportPropertiesJson.put("map_radius_unit","Kms");				
				} else {
					reportPropertiesJson.put("map_radius_unit","Miles");
				}  
			}
			if(viewBean != null) {
				// The radius passes through its string form, so it must print as a whole number:
				// 25 becomes "25" and then 25, while "25.5" would throw NumberFormatException.
				viewBean.setRadius(Integer.valueOf(""+mapsConf.getRadius()));
				viewBean.setUnits(mapsConf.getUnits());
			}
		}
		else if(zcView.getType() == 2 || zcView.getType() == 15)
		{
			Calendar_View_Conf calConf = zcView.getCalViewConfEntity();
			if(isJSONRequired) {
				// Both branches read the same DISPLAY_VIEW_TYPE value; only the key name and the
				// lookup for the display name differ.
				if(zcView.getType() == 2) {
					reportPropertiesJson.put("calendar_display_type",ViewConstants.getCalendarDisplayName((Integer)calConf.get("DISPLAY_VIEW_TYPE")));
				} else {
					reportPropertiesJson.put("timeline_display_type",ViewConstants.getTimeLineReportDisplayName((Integer)calConf.get("DISPLAY_VIEW_TYPE")));
				}
				reportPropertiesJson.put("week_start_day",ViewConstants.getDayString((Integer)calConf.get("WEEK_STARTS_ON")));
			}
			if(viewBean != null) {
				viewBean.setCalendarDispType((Integer)calConf.get("DISPLAY_VIEW_TYPE"));
				viewBean.setWeekly(ViewConstants.getDayString((Integer)calConf.get("WEEK_STARTS_ON")));
			}
			ZCFormField subViewComponent = zcView.getFormComponentForSubViewComponent(zcView.getSubViewComponentEntity((Long)calConf.get("DISPLAY_COMPONENT_ID")).getSubviewComponentId());
			// When the display component belongs to a group field, the group field's label is
			// reported instead of the component's own.
			if(subViewComponent.getGroupField() != null) {
				subViewComponent = subViewComponent.getGroupField();
			}
			String basedOn = subViewComponent.getLabelName();
			if(isJSONRequired) {
				reportPropertiesJson.put("calender_and_timeline_display_field",basedOn);        		
			}
			if(viewBean != null) {
				viewBean.setCalendayDispField(basedOn);        			   	
			}
			String startDate = zcView.getField(zcView.getSubViewComponentEntity(calConf.getSubviewComponentId()).getViewComponentId()).getFormComponentLabelName();
			if(isJSONRequired) {
				reportPropertiesJson.put("calender_start_date",startDate);
			}
			if(viewBean != null) {
				viewBean.setStartDateField(startDate);
			}
			// The end date field is optional; without it no end date key or bean value is set.
			if(calConf.getEnddateComponentId() != null) {
				String endDate = zcView.getField(zcView.getSubViewComponentEntity(calConf.getEnddateComponentId()).getViewComponentId()).getFormComponentLabelName();
				if(isJSONRequired) {
					reportPropertiesJson.put("calender_end_date",endDate);
				}
				if(viewBean != null) {
					viewBean.setEndDateField(endDate);        			
				}
			}
			Map<String,String> defaultDateMap = zcView.getCalDefaultDateMap();	
			// A default date is read only for apps that pass isCreator5App. A VALUE entry takes
			// precedence over the separate DAY, MONTH and YEAR entries.
			if(ZohoCreatorUtil.isCreator5App(zcView.getApplication()) ){
				if(!defaultDateMap.isEmpty()) {
					if(defaultDateMap.containsKey("VALUE")) {
						if(isJSONRequired) {
							reportPropertiesJson.put("calender_and_timeline_default_date_value",defaultDateMap.get("VALUE"));
						}
						if(viewBean != null) {
							viewBean.setDefalutDateValue(defaultDateMap.get("VALUE"));
						}
					} else {
						if(isJSONRequired) {
							reportPropertiesJson.put("calender_and_timeline_default_day",defaultDateMap.get("DAY"));
							reportPropertiesJson.put("calender_and_timeline_default_month",defaultDateMap.get("MONTH"));
							reportPropertiesJson.put("calender_and_timeline_default_year",defaultDateMap.get("YEAR"));
						}
						if(viewBean != null) {
							// The bean receives converted values, while the JSON above keeps the
							// raw strings.
							viewBean.setDefaultDayValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(defaultDateMap.get("DAY")));
							viewBean.setDefaultMonthValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(defaultDateMap.get("MONTH")));
							viewBean.setDefaultYearValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(defaultDateMap.get("YEAR")));
						}
					}
				}
			}
		}
		else if(zcView.getType() == 3) {
			if(viewBean != null) {
				viewBean.setPageSize(zcView.getViewEntity().getPageSize());
			}
			Flat_View_Configuration flatViewConf = zcView.getFlatViewEntity();
			Integer columnSize = flatViewConf.getColumnSize();
			// 20 records per row is not usable here, fall back to 2
			if(columnSize == 20){
				columnSize = 2;
			}
			if(isJSONRequired) {
				reportPropertiesJson.put("records_per_row",columnSize);
			}
			if(viewBean != null) {
				viewBean.setRecordsPerRow(columnSize);
			}
			Integer labelWidth = flatViewConf.getLabelWidth();
			// A label width of -1 means none is set, so neither the width nor its unit is written.
			if(labelWidth != -1){
				if(isJSONRequired) {
					reportPropertiesJson.put("label_width",labelWidth);
					String widthUnit = ViewConstants.getWidthUnit(flatViewConf.getLabelWidthsel());
					// An empty unit string falls back to "%".
					if(widthUnit.isEmpty()) {
						widthUnit = "%";
					}
					reportPropertiesJson.put("label_width_unit",widthUnit);
				}
				if(viewBean != null) {
					viewBean.setLabelWidth(labelWidth);
					viewBean.setLabelWidthSel(flatViewConf.getLabelWidthsel());
				}
			}					
		}
		return reportPropertiesJson;
	}

	/**
	 * Builds the custom action list and, whatever isJSONRequired is, writes the workflow name,
	 * success message and flags back onto the view's Actions objects before they are handed to
	 * viewBean.
	 */
	public static JSONArray getViewActionProperties(ZCView zcView,ViewBean viewBean,Boolean isJSONRequired)throws Exception{
		JSONArray actionsArray = new JSONArray();
		List<Actions> customActions =  zcView.getReportCustomActions();
		for(Actions customAction : customActions){
			JSONObject customActionJSON = new JSONObject();
			String customActionName = customAction.getBaseActionName();
			customAction.setWorkflowName(zcView.getApplication().getWorkflow(customAction.getActionId()).getLinkName());
			JSONObject customActionDetailsJSON = zcView.getCustomAction(customActionName);
			if(customActionDetailsJSON.has("successMsg")) {
				if(isJSONRequired) {
					customActionJSON.put("success_message",customActionDetailsJSON.getString("successMsg"));										
				}
				customAction.setSuccessMsg(customActionDetailsJSON.getString("successMsg"));
			}
			if(isJSONRequired) {
				customActionJSON.put("action_name",customAction.getBaseActionName());
				customActionJSON.put("based_on_workflow",customAction.getWorkflowName());
			}						
			Integer actionType = customAction.getType();
			if(actionType != -1) {
				customActionJSON.put("action_type",ViewConstants.Actions.getNameForType(customAction.getType()));
			} else {
				int i = 0;
			}
			if(customActionDetailsJSON.has("isHeaderAction")) {
				if(isJSONRequired) {
					customActionJSON.put("is_header_action",customActionDetailsJSON.getBoolean("isHeaderAction"));					
				}
				customAction.setIsHeaderAction(customActionDetailsJSON.getBoolean("isHeaderAction"));
			}
			if(customActionDetailsJSON.has("isMenuAction")) {
				if(isJSONRequired) {
					customActionJSON.put("is_menu_action",customActionDetailsJSON.getBoolean("isMenuAction"));					
				}
				customAction.setIsMenuAction(customActionDetailsJSON.getBoolean("isMenuAction"));
			}
			// execType 1 or 9 marks an action that runs over several records; any other value
			// leaves the flag unset.
			if(customActionDetailsJSON.has("execType") && (customActionDetailsJSON.getInt("execType") == 1 || customActionDetailsJSON.getInt("execType") == 9))
			{
				if(isJSONRequired) {
					customActionJSON.put("is_multiple_record_action",true);					
				}
				customAction.setIsMultipleRecAction(true);
			}
			if(customActionDetailsJSON.has("isRowAction") && customActionDetailsJSON.getBoolean("isRowAction"))
			{
				if(isJSONRequired) {
					customActionJSON.put("is_row_action",true);					
				}
				customAction.setIsRowAction(true);
			}
			// org.json getLong throws when functionId is absent, so every custom action's details
			// must carry it.
			if(zcView.getCustomActionFileCriString(customActionDetailsJSON.getLong("functionId")) !=null){
				String criteria = GenerateScript.getCustomActionFileCriString(zcView, customActionDetailsJSON.getLong("functionId"),false);					
				if(isJSONRequired) {
					customActionJSON.put("action_criteria",criteria);					
				}
				customAction.setCriteriaString(criteria);
			}
			if(customActionDetailsJSON.has("viewCompId")){
				customAction.setViewCompId(customActionDetailsJSON.getLong("viewCompId"));
			}
			if(isJSONRequired) {
				// When both messages are present, the bulk message's button texts replace the
				// single-record ones, because both use the same keys.
				if(customAction != null && (customAction.isSingleRecConfirmMsgPresent() || customAction.isBulkRecConfirmMsgPresent())){
					if(customAction.isSingleRecConfirmMsgPresent()){
						ActionMessage singleRecActionMsg = customAction.getSingleRecConfirmMsg();
						customActionJSON.put("single_record_confirmation_message",singleRecActionMsg.getUnescapedContent(singleRecActionMsg.getFormattedMessageContent()));
						customActionJSON.put("confirm_button_text",singleRecActionMsg.getConfirmButtonText());
						customActionJSON.put("cancel_button_text",singleRecActionMsg.getCancelButtonText());
					}
					if(customAction.isBulkRecConfirmMsgPresent()){
						ActionMessage bulkRecActionMsg = customAction.getBulkRecConfirmMsg();
						customActionJSON.put("bulk_record_confirmation_message",bulkRecActionMsg.getUnescapedContent(bulkRecActionMsg.getFormattedMessageContent()));
						customActionJSON.put("confirm_button_text",bulkRecActionMsg.getConfirmButtonText());
						customActionJSON.put("cancel_button_text",bulkRecActionMsg.getCancelButtonText());
					}
				}									
				customActionJSON.put("action_name",customActionName);
				// Actions are appended only when JSON is requested; otherwise the returned array
				// stays empty even though the Actions objects were updated.
				actionsArray.put(customActionJSON);
			}					
		}
		if(viewBean != null) {
			viewBean.setCustomActions(customActions);
		}
		return actionsArray;
	}

	public static JSONArray getViewFieldProperties(ZCView zcView,DelugeAppBean appBean,ViewBean viewBean,Boolean isJSONRequired)throws Exception{
		Iterator<ZCViewField> viewFields = zcView.getViewFields().iterator();
		List<ViewComponentBean> viewCompBeans = new ArrayList<ViewComponentBean>();
		JSONArray fieldsArray = new JSONArray();
		while (viewFields.hasNext()) {
			ZCViewField viewField = viewFields.next();
			// A composite field is skipped unless it is the primary view field, so each composite
			// appears once in the output, through its primary field.
			if(viewField.isCompositeComponent() && (!viewField.isCompositeComponent() || !viewField.isPrimaryViewField())){
				continue;
			}
			if(isJSONRequired) {
				JSONObject fieldPropertiesJSON = getViewComponentDetailsJSON(appBean, AppCreatorUtil.getZohoSpaceId(),viewField,true);
				// Fields whose details have no link_name are left out of the JSON array, but the
				// bean list below still gets an entry for them.
				if(fieldPropertiesJSON.has("link_name")) {
					fieldPropertiesJSON.getString("link_name");
					fieldsArray.put(fieldPropertiesJSON);
				} else {
					int i = 0;
				}
			}
			if(viewBean != null) {
				// The bean is built by a second call, separate from the JSON above, so enabling
				// both outputs loads each field's details twice.
				ViewComponentBean viewCompBean = getViewComponentBean(appBean, AppCreatorUtil.getZohoSpaceId(),viewField,true);
				viewCompBeans.add(viewCompBean);
			}
		}
		if(viewBean != null) {
			viewBean.setViewCompsList(viewCompBeans);
		}
		return fieldsArray;
	}
	
	/**
	 * Looks up the template on every call; the helpers below return null when this returns null.
	 */
	public static ZCRecordTemplate getTemplateDetail(Long templateID) throws Exception{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCRecordTemplate template = mmb.getTemplate(templateID);
        return template;
		
	}
	
	public static String getTemplateName(Long templateID) throws Exception{
		ZCRecordTemplate template = getTemplateDetail(templateID);
		if(template == null)
		{
			return null;
		}
		else
		{
			return template.getLinkName();
		}
	}
	
	public static HashMap getTemplateContent(Long templateID, Long recID) throws Exception{
		ZCRecordTemplate template = getTemplateDetail(templateID);
		if(template == null)
		{
			return null;
		}
		else
		{
			return template.getLiveHTMLForInLineAttachmentTemplate(recID);
		}
	}
	
	public static Map<String,Object> getTemplateASPDF(Long templateID, Long recID, String fileName) throws Exception{
		
		ZCRecordTemplate template = getTemplateDetail(templateID);
		if(template == null)
		{
			return null;
		}
		else
		{
			// Hashtable rejects null keys and values, so recID and fileName must both be non-null
			// or put throws NullPointerException.
			Map<String,Object> paramMap =  new Hashtable<String,Object>();
			paramMap.put("templateObj", template);
			paramMap.put("recLinkId", recID);
			paramMap.put("fileName", fileName);
			paramMap.put("isSendMail",Boolean.TRUE);
			Map<String,Object> pdfRespMap = ContentGenerationUtil.getPDFContent(paramMap);
			return pdfRespMap;
		}
	}
	
	public static ZCRecordTemplate getTemplateDetail(String appLinkName,Long formID,String templateLinkName) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        // A missing form gives null rather than an exception.
        ZCForm form = app.getFormFromFormID(formID);
        if(form == null)
        {
        	return null;
        }
        else
        {
        	ZCRecordTemplate template = form.getTemplate(templateLinkName);
        	return template;
        }
	}
	
	public static RecordSummaryEditBean getRecordSummaryBean(String appLinkName,Long formID,String templateLinkName) throws Exception
	{
		ZCRecordTemplate template = getTemplateDetail(appLinkName, formID, templateLinkName);
		if(template == null)
		{
			return null;
		}
		else
		{
			return getRecordSummaryBean(template);
		}
	}
	
	private static RecordSummaryEditBean getRecordSummaryBean(ZCRecordTemplate template)
	{
		RecordSummaryEditBean recSumBean = new RecordSummaryEditBean();
        recSumBean.setDisplayName(template.getDisplayName());
        recSumBean.setTemplateLinkName(template.getLinkName());
        // The id is stored as its decimal string, so 42 becomes "42".
        recSumBean.setTemplateId(template.getTemplateId()+"");
        return recSumBean;
	}
	
	/**
	 * Defaults to not loading properties.
	 */
	public static ViewComponentBean getViewComponentBean(DelugeAppBean appbean, Long scopeID, ZCViewField viewField) throws Exception {
		return getViewComponentBean(appbean,scopeID,viewField,false);
	}

	public static ViewComponentBean getViewComponentBean(DelugeAppBean appbean, Long scopeID, ZCViewField viewField,Boolean isLoadProperties) throws Exception {
		// The shared helper returns a bean when the last argument is null and a JSON object when
		// one is passed in; both casts depend on that.
		return (ViewComponentBean)getViewComponentDetails(appbean,scopeID,viewField,isLoadProperties,null);
	}

	public static JSONObject getViewComponentDetailsJSON(DelugeAppBean appbean, Long scopeID, ZCViewField viewField,Boolean isLoadProperties) throws Exception {
		return (JSONObject)getViewComponentDetails(appbean,scopeID,viewField,isLoadProperties,new JSONObject());
	}
}
