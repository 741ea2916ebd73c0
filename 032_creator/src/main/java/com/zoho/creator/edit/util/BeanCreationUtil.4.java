package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.view.aiservice.view.ViewPropertyConstants;
import com.zoho.creator.edit.view.bean.ConditionalFormattingBean;
import com.zoho.creator.edit.view.bean.PageBean;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewBlockBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import com.zoho.creator.page.bean.PageDSBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Builds view, report and page beans from metadata, and converts view settings
 * such as filters, grouping, sorting, conditional formatting and device layouts
 * into beans or JSON.
 */
public class BeanCreationUtil {

	/**
	 * Returns null when the application has no component with this name, so callers must check
	 * before use.
	 */
	public static ZCAnalyticsReport getReportDetails(String appLinkName, String reportName)throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		ZCApplication app = mmb.getApplication(appLinkName);
		Long reportID = app.getComponentId(reportName);
		
		if(reportID == null){
			return null;
		}
		
		return mmb.getAnalyticsReport(reportID);
	}
	
	public static ZCAnalyticsReport getZCReport(Long reportID)throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getAnalyticsReport(reportID);
	}

	/**
	 * Passes on the null from getReportDetails when the report is not found.
	 */
	public static ReportBean getReportBean(String appLinkName, String reportName)throws Exception{
		ZCAnalyticsReport report = getReportDetails(appLinkName, reportName);
		
		if(report == null){
			return null;
		}
		
		return getReportBean(report);
	}

	/**
	 * Copies only the display name, link name and id. No other report settings reach the bean.
	 */
	private static ReportBean getReportBean(ZCAnalyticsReport report) {
		ReportBean reportBean = new ReportBean();
		
		reportBean.setReportDisplayName(report.getReportName());
		reportBean.setReportLinkName(report.getReportLinkName());
		reportBean.setReportID(report.getReportId());
		
		return reportBean;
	}
	
	public static ZCView getZCView(Long viewID)throws Exception{	
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getView(viewID);
	}
	
	/**
	 * Returns null when the link name is not a component of the application.
	 */
	public static ZCView getViewDetails(String appLinkName, String viewLinkName)throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		ZCApplication app = mmb.getApplication(appLinkName);
		Long viewID = app.getComponentId(viewLinkName);
		
		if(viewID == null){
			return null;
		}
		
		return mmb.getView(viewID);		
	}
	
	/**
	 * Returns null when the view is not found. Otherwise the bean carries basic details only, with
	 * no layout or custom layout info.
	 */
	public static ViewBean getViewBean(String appLinkName, String viewLinkName)throws Exception{
		ZCView view = getViewDetails(appLinkName, viewLinkName);
		
		if(view == null){
			return null;
		}
		
		return getViewBean(view);
	}	
	
	/**
	 * Resolves the page by link name within the application and copies its display name, link name
	 * and PDF and print flags.
	 */
	public static PageBean getPageBean(String appLinkName,String pageLinkName)throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();		
		ZCPage page = mmb.getApplication(appLinkName).getZCPage(pageLinkName);
		
		PageBean pageBean = new PageBean();
		pageBean.setDisplayName(page.getDisplayName());
		pageBean.setLinkName(page.getLinkName());
		// PDF and print are enabled only when the stored option equals exactly 1. Any other value,
		// such as 0 or 2, disables them.
		pageBean.setPDFEnabled(page.getPDFOptions() == 1 ? true : false);
		pageBean.setPrintEnabled(page.getHeaderOptions() == 1 ? true : false);
		
		return pageBean;
	}
	
	/**
	 * The page link name is copied from the argument, not read back from the page.
	 */
	public static PageDSBean getPageDSBean(String appLinkName,String pageLinkName)throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();		
		ZCPage page = mmb.getApplication(appLinkName).getZCPage(pageLinkName);
		
		PageDSBean bean = new PageDSBean();			
			bean.setAppLinkName(appLinkName);
			bean.setAppId(page.getApplicationId());
			bean.setDisplayName(page.getDisplayName());
			bean.setZcpagesId(page.getPagesID());
			bean.setPageContent(page.getPageContent());
			bean.setPageLinkName(pageLinkName);
		return bean;
	}
	
	/**
	 * Looks the page up by id, so the link name has to come from the page itself.
	 */
	public static PageDSBean getPageDSBean(String appLinkName,Long pageId)throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();		
		ZCPage page = mmb.getApplication(appLinkName).getZCPage(pageId);
		
		PageDSBean bean = new PageDSBean();			
			bean.setAppLinkName(appLinkName);
			bean.setAppId(page.getApplicationId());
			bean.setDisplayName(page.getDisplayName());
			bean.setZcpagesId(page.getPagesID());
			bean.setPageContent(page.getPageContent());
			bean.setPageLinkName(page.getLinkName());
		return bean;
	}
	
	/**
	 * Shorthand for a bean without layout info or custom layouts.
	 */
	private static ViewBean getViewBean(ZCView view)throws Exception{
		return getViewBean(view, false, false);
	}
	
	public static ViewBean getViewBean(ZCView zcView, Boolean isLayoutInfoRequired, Boolean isCustomLayoutsRequired) throws Exception {
		// Bean mode passes isWebOnly as false, so layouts are built for every device in
		// DataModelConstants.DEVICELIST. The JSON variant below passes true and keeps only web.
		return (ViewBean)loadViewInfo(zcView, new ViewBean(), isLayoutInfoRequired, isCustomLayoutsRequired, false);
	}

	public static JSONObject getViewJSON(ZCView zcView, Boolean isLayoutInfoRequired, Boolean isCustomLayoutsRequired) throws Exception {
		return (JSONObject)loadViewInfo(zcView, new JSONObject(), isLayoutInfoRequired, isCustomLayoutsRequired, true);
	}

	private static Object loadViewInfo(ZCView zcView, Object returnObj, Boolean isLayoutInfoRequired, Boolean isCustomLayoutsRequired, Boolean isWebOnly) throws Exception {		
		// The output format follows the runtime type of returnObj. A JSONObject fills JSON keys,
		// and anything else is cast to ViewBean, so callers must pass one or the other.
		Boolean isJSONFormat = returnObj instanceof JSONObject;
				
		DelugeAppBean appBean = getAppBean(AppCreatorUtil.getZohoSpaceId()+"",zcView.getApplication());
		ZCForm baseForm = zcView.getBaseForm();

		JSONObject viewJSON = null;
		ViewBean viewBean = null;
		
		if(isJSONFormat) {
			viewJSON = (JSONObject)returnObj;

			viewJSON.put("link_name", zcView.getViewLinkName());
			viewJSON.put("report_type", zcView.getDelugeType());
			viewJSON.put("display_name", zcView.getDisplayName());
			viewJSON.put("based_on_form", zcView.getBaseForm().getLinkName());
			viewJSON.put("report_base_criteria", zcView.getBaseCriteiraString());
		} else {
			viewBean = (ViewBean)returnObj;
	
			viewBean.setViewID(zcView.getViewId());
			viewBean.setSubViewID(zcView.getSubViewId());
			viewBean.setViewType(zcView.getType());
			viewBean.setViewLinkName(zcView.getViewLinkName());
			viewBean.setViewDisplayName(zcView.getDisplayName());
			viewBean.setPageID(zcView.getPageId());
			viewBean.setCriteria(GenerateScript.getViewBaseCriteriaString(zcView,false));
			viewBean.setActivePrintTemplateName(null);
			viewBean.setIsDefaultView(null);
			
			// The base form's details are loaded only for the bean. JSON output carries just the
			// form's link name.
			FormBean formBean = loadFormDetailsToBean(baseForm, false, appBean);
			viewBean.setFormBean(formBean);
		}
				
		if(isLayoutInfoRequired) {
			if(!isJSONFormat) {
				viewBean.setIsDefaultView(zcView.isDefaultView());
			}
			
			zcView.getApplication();
			
			JSONArray fieldsArray = getViewFieldProperties(zcView, appBean, viewBean, isJSONFormat);

			if(isJSONFormat) {
				viewJSON.put("field_properties", fieldsArray);
			}
			
			// A LinkedList keeps the auto filters in the order the view returns them.
			LinkedList<String> filterComps = new LinkedList<String>();
			List<ZCFormField> autoFiltersList = zcView.getAutoFilters();			
			Iterator<ZCFormField> autoFiltersItr = autoFiltersList.iterator();
			
			while(autoFiltersItr.hasNext()) {
				filterComps.add(autoFiltersItr.next().getLabelName());
			}

			if(isJSONFormat) {
				viewJSON.put("auto_filters", new JSONArray(filterComps));
			} else {
				viewBean.setFilterComps(filterComps);	
			}			
			
			JSONArray customFiltersArray = getCustomFiltersConfig(zcView, viewBean, isJSONFormat);

			if(isJSONFormat) {
				viewJSON.put("custom_filters", customFiltersArray);
			}			
			
			// Report types that support grouping
			if(zcView.getType() == 9 || zcView.getType() == 1 || zcView.getType() == 2 || zcView.getType() == 15) {
				JSONArray groupArray = getGroupSortConfig(zcView, viewBean, isJSONFormat, false);

				if(isJSONFormat) {
					viewJSON.put("grouping", groupArray);
				}
				
				if(groupArray.length() > 0) {
					if(isJSONFormat) {
						viewJSON.put("is_show_group_count", zcView.isDisplayGroupRecCount());
					} else {
						viewBean.setDisplayGroupRecCount(zcView.isDisplayGroupRecCount());
					}
				}
			}
			
			// Report types that support sorting
			if(zcView.getType() == 9 || zcView.getType() == 1 || zcView.getType() == 16) {
				JSONArray sortArray = getGroupSortConfig(zcView, viewBean, isJSONFormat, true);

				if(isJSONFormat) {
					viewJSON.put("sorting", sortArray);
				}
			}
			
			JSONObject reportPropertiesJson = getReportProperties(zcView, viewBean, isJSONFormat);
			
			if(!reportPropertiesJson.isEmpty()) {
				viewJSON.put("config", reportPropertiesJson);
			}
			
			List<ViewMetaImpl.Permission> permissions = zcView.getPermissions();
						
			if(isJSONFormat) {
				Iterator permissionsItr = permissions.iterator();
				JSONArray permissionsArray = new JSONArray();
				
				while(permissionsItr.hasNext()) {
					permissionsArray.put(((String)permissionsItr.next()).toLowerCase().replace("_", " "));
				}
				
				viewJSON.put("permissions", permissionsArray);
			} else {
				viewBean.setPermissionsList(permissions);
			}
			
			JSONArray actionsJSON = getViewActionProperties(zcView, viewBean, isJSONFormat);

			if(isJSONFormat) {
				viewJSON.put("custom_actions", actionsJSON);
				}
			
			JSONArray condFormatArray = getConditionalFormatConfig(zcView, viewBean, isJSONFormat);

			if(isJSONFormat) {
				viewJSON.put("conditional_formatting", condFormatArray);
			}
			
			HashMap<String,HashMap<String, ViewBlockBean>> viewBlockBeans = new HashMap<>();
			List<Integer> devicesList = DataModelConstants.DEVICELIST;
			
			// Each device gets two templates: the quick view (template type for detail=false) and
			// the detail view (detail=true). In JSON mode each one is written under its own key
			// from ViewPropertyConstants.getConfig.
			for (int deviceIndex = 0; deviceIndex < devicesList.size(); deviceIndex++) {				
				Integer deviceType = devicesList.get(deviceIndex);
				
				// Web-only requests skip every device other than web (1)
				if(isWebOnly && deviceType != 1) {
					continue;
				}
				
				// A fresh map per device keeps each device's quick and detail blocks apart when
				// they are added to the bean.
				HashMap<String, ViewBlockBean> deviceLayoutInfo = new HashMap<>();

				Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);
				ZCViewTemplate qvReportTemplate = zcView.getReportTemplate(deviceType ,quickViewTemplateType); 
					ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();						

					if(isJSONFormat) {
						viewJSON.put(ViewPropertyConstants.getConfig(deviceType, false), ViewBlockBean.getViewBlockJSON(appBean, quickViewBlock, deviceType, false));
					} else {
						ViewBlockBean quickViewBlockBean = ViewBlockBean.getInstance(appBean, zcView, quickViewBlock, false);
						deviceLayoutInfo.put("quick_view", quickViewBlockBean);
					}

				Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
				ZCViewTemplate dvReportTemplate = zcView.getReportTemplate(deviceType, detailViewTemplateType); 
					ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
					
					if(isJSONFormat) {
						viewJSON.put(ViewPropertyConstants.getConfig(deviceType, true), ViewBlockBean.getViewBlockJSON(appBean, detailViewBlock, deviceType, true));					
					} else {
						ViewBlockBean detailViewBlockBean = ViewBlockBean.getInstance(appBean, zcView, detailViewBlock, false);
						deviceLayoutInfo.put("detail_view", detailViewBlockBean);
						viewBean.addToLayoutInfoNew(deviceType, deviceLayoutInfo);
					}
			}
		}
	
		if(isCustomLayoutsRequired) {
			loadCustomLayouts(zcView, viewBean);
			loadCanvasLayouts(zcView, viewBean);
		}
		
		if(isJSONFormat) {
			return viewJSON;
		}
		
		return viewBean;
	}	
	
	/**
	 * Builds one entry per custom filter of the view, each holding the filter name and its
	 * criteria rendered as script text. Output goes to the returned array, to viewBean, or to
	 * both, depending on the arguments.
	 */
	public static JSONArray getCustomFiltersConfig(ZCView zcView, ViewBean viewBean, Boolean isJSONRequired) throws Exception {
		JSONArray customFiltersArray = new JSONArray();
		
		List<HashMap<String, String>> customFiltersList=new LinkedList<HashMap<String,String>>();			
		List<View_To_Criteria_Workflow> customComps = zcView.getCustomFiltersFromFileList();
		Iterator<View_To_Criteria_Workflow> customFiltersItr = customComps.iterator();
		
		while(customFiltersItr.hasNext()) {
			View_To_Criteria_Workflow viewToCrit = customFiltersItr.next();

			// JSON entries and bean entries are built in the same pass. When isJSONRequired is
			// false the returned array stays empty. When viewBean is null the bean is left
			// untouched.
			if(isJSONRequired) {
				JSONObject criteriaJSON = new JSONObject();
					criteriaJSON.put("filterName", viewToCrit.getCriteriaName());
					criteriaJSON.put("criteria", GenerateScript.getViewCustomFilterString(zcView,viewToCrit,false));
					customFiltersArray.put(criteriaJSON);
			}
														
			if(viewBean != null) {
				HashMap<String, String> customFiltersMap=new HashMap<String, String>();
				customFiltersMap.put("filterName", viewToCrit.getCriteriaName());
				customFiltersMap.put("criteria", GenerateScript.getViewCustomFilterString(zcView,viewToCrit,false));
				customFiltersList.add(customFiltersMap);
			}
		}							
		
		if(viewBean != null) {
			viewBean.setCustomFiltersList(customFiltersList);
		}					

		return customFiltersArray;
	}
	
	/**
	 * Collects the view's conditional formatting rules, each with its condition, target field link
	 * names, formatting options and rule name. Output goes to the returned array, to viewBean, or
	 * to both.
	 */
	public static JSONArray getConditionalFormatConfig(ZCView zcView, ViewBean viewBean, Boolean isJSONRequired) throws Exception {
		JSONArray condFormatArray = new JSONArray();
		
		List<ConditionalFormattingBean> conditionalFormattingBeanList = new ArrayList<>();
		Collection<HashMap<String, Object>> condFormatList = zcView.getConditionalFormatting();
		Iterator<HashMap<String, Object>> condFormatItr= condFormatList.iterator();
		
		while (condFormatItr.hasNext()) {
			JSONObject condFormatJSON = new JSONObject();
			ConditionalFormattingBean conditionalFormattingBean = new ConditionalFormattingBean();
			HashMap<String, Object> condFormatMap = condFormatItr.next();
			
			// A condition is produced only when criteriaExpressionId is present and is a Long. Any
			// other value leaves the condition unset, while fields, format and rule name are still
			// copied.
			if(condFormatMap.containsKey("criteriaExpressionId") && condFormatMap.get("criteriaExpressionId") != null && condFormatMap.get("criteriaExpressionId") instanceof Long) {

				if(isJSONRequired) {
					condFormatJSON.put("condition", GenerateScript.getCondFormattingCriString(zcView, (Long)condFormatMap.get("criteriaExpressionId"), false));
				}
				
				if(viewBean != null) {
					conditionalFormattingBean.setCondition(GenerateScript.getCondFormattingCriString(zcView, (Long)condFormatMap.get("criteriaExpressionId"), false));
				}
			}

			List<String> fields = (List<String>)condFormatMap.get("viewCompLinkList");
			
			if(isJSONRequired) {
				condFormatJSON.put("fields", new JSONArray(fields));
				condFormatJSON.put("format", condFormatMap.get("formattingOptions"));
				condFormatJSON.put("format_name", condFormatMap.get("ruleName"));
				condFormatArray.put(condFormatJSON);
			}
			
			if(viewBean != null) {
				conditionalFormattingBean.setFields((List<String>)condFormatMap.get("viewCompLinkList"));
				conditionalFormattingBean.setFormattingOptions((String)condFormatMap.get("formattingOptions"));
				conditionalFormattingBean.setRuleName((String)condFormatMap.get("ruleName"));
				conditionalFormattingBeanList.add(conditionalFormattingBean);
			}
		}
		
		if(viewBean != null) {
			viewBean.setConditionalFormattingBeanList(conditionalFormattingBeanList);
		}
		
		return condFormatArray;
	}
	
	/**
	 * Returns the view's sorting entries when isSorting is true, otherwise its grouping entries.
	 * Each entry pairs a field label with an order, and entries keep the order of the view's
	 * lists.
	 */
	public static JSONArray getGroupSortConfig(ZCView zcView, ViewBean viewBean, Boolean isJSONRequired, Boolean isSorting) throws Exception {
		JSONArray groupSortArray = new JSONArray();
		
		if(isSorting) {
			Iterator sortItr = zcView.getSortingList().iterator();
			List<ViewComponentBean> sortComps = new ArrayList<>();
			
			while(sortItr.hasNext()) {
				View_Sorting viewSortingEntity = (View_Sorting)sortItr.next();
				Long viewCompId = (Long)viewSortingEntity.get("VIEW_COMPONENT_ID");
				Integer orderTypeInt = (Integer)viewSortingEntity.get("SORT_BY");
				ZCViewField zcViewField = zcView.getField(viewCompId);
				// isSorting is always true in this branch, whereas the grouping branch passes
				// false, so the two branches may resolve labels differently.
				String fieldName = ReportBuilderUtil.getFormCompLabelName(zcViewField, isSorting);
					
				if(isJSONRequired) {
					String orderType = "ascending";

					// SORT_BY maps 2 to descending and 3 to custom. Every other value, including
					// 1, falls back to ascending. The Integer is unboxed here, so the entity must
					// carry a value.
					if(orderTypeInt == 2) {
						orderType = "descending";
					} else if(orderTypeInt == 3) {
						orderType = "custom";
					}					
					
					JSONObject eachSortJson = new JSONObject();
					eachSortJson.put("field", fieldName);
					eachSortJson.put("sort_order", orderType);
					groupSortArray.put(eachSortJson);
				}
				
				if(viewBean != null) {
					ViewComponentBean viewComponentBean = new ViewComponentBean();
					viewComponentBean.setCompleteLinkName(fieldName);
					viewComponentBean.setOrderBy(orderTypeInt);
					sortComps.add(viewComponentBean);
				}
			}
			
			if(viewBean != null) {
				viewBean.setSortComps(sortComps);
			}			
		} else {
			Iterator groupItr = zcView.getGroupingList().iterator();
			List<ViewComponentBean> groupComps = new ArrayList<>();
			
			while(groupItr.hasNext()) {
				View_Grouping viewGroupingEntity = (View_Grouping)groupItr.next();
				Long viewCompId = (Long)viewGroupingEntity.get("VIEW_COMPONENT_ID");
				Integer orderTypeInt = (Integer)viewGroupingEntity.get("GROUP_BY");
				ZCViewField zcViewField = zcView.getField(viewCompId);
				String fieldName = ReportBuilderUtil.getFormCompLabelName(zcViewField, false);
					
				if(isJSONRequired) {
					String orderType = "ascending";

					// GROUP_BY uses the same mapping as sorting: 2 is descending, 3 is custom, and
					// anything else is ascending.
					if(orderTypeInt == 2) {
						orderType = "descending";
					} else if(orderTypeInt == 3) {
						orderType = "custom";
					}					
					
					JSONObject eachGroupJson = new JSONObject();
					eachGroupJson.put("field", fieldName);
					// Grouping entries name the order key sortOrder, while sorting entries use
					// sort_order.
					eachGroupJson.put("sortOrder", orderType);
					groupSortArray.put(eachGroupJson);
				}
				
				if(viewBean != null) {
					ViewComponentBean viewComponentBean = new ViewComponentBean();
					viewComponentBean.setCompleteLinkName(fieldName);
					viewComponentBean.setOrderBy(orderTypeInt);
					groupComps.add(viewComponentBean);
				}
			}
			
			if(viewBean != null) {
				viewBean.setGroupComps(groupComps);
			}			
		}
		
		return groupSortArray;
	}
	
}
