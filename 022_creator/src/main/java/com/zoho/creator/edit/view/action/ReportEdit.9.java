package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.entitymodel.appcreator.Kanban_View_Conf;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action that edits calendar and kanban report settings. Each action resolves the view by
 * the link name in viewBean and records its id there before changing anything.
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean> {

	/**
	 * Model exposed through ModelDriven and filled from request parameters.
	 */
	ViewBean viewBean = new ViewBean();
	
	
	public void toggleDefaultDate() {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Calendar_View_Conf"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column("Calendar_View_Conf", "VIEW_ID"),
					viewObj.getViewId(), 0);
			selectQuery.setCriteria(criteria);
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Integer defaultDateType = Integer.parseInt(request.getParameter("defaultDateType"));
			String dateStr = request.getParameter("date");
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern(app.getDateFormat());
			Row calendarViewConfRow = dobj.getRow("Calendar_View_Conf");
			if (defaultDateType == 1) {
				// Date given as day-month-year parts separated by '-'
				String day = dateStr.substring(0, dateStr.indexOf('-'));
				String month = dateStr.substring(day.length() + 1, dateStr.lastIndexOf('-'));
				String year = dateStr.substring(dateStr.lastIndexOf('-') + 1, dateStr.length());
				calendarViewConfRow.set("DEFAULT_DAY_VALUE", Integer.parseInt(day));
				calendarViewConfRow.set("DEFAULT_MONTH_VALUE", Integer.parseInt(month));
				calendarViewConfRow.set("DEFAULT_YEAR_VALUE", Integer.parseInt(year));
			} else {
				// The text must match the application's date format. A parse failure is caught and
				// logged, and the row is left unchanged.
				LocalDate date = LocalDate.parse(dateStr, formatter);
				calendarViewConfRow.set("DEFAULT_DAY_VALUE", date.getDayOfMonth());
				calendarViewConfRow.set("DEFAULT_MONTH_VALUE", date.getMonthValue());
				calendarViewConfRow.set("DEFAULT_YEAR_VALUE", date.getYear());
			}
			// The same type is stored for day, month and year.
			calendarViewConfRow.set("DEFAULT_DAY_TYPE", defaultDateType);
			calendarViewConfRow.set("DEFAULT_MONTH_TYPE", defaultDateType);
			calendarViewConfRow.set("DEFAULT_YEAR_TYPE", defaultDateType);
			dobj.updateRow(calendarViewConfRow);
			ZohoCreatorUtil.getPersistence().update(dobj);

			ReportBuilderUtil.updateTrackingInfo(viewObj.getViewId());
			// The package modified time is touched only for Creator 5 apps when an update is
			// pending.
			if(ZohoCreatorUtil.isCreator5App(app) && AppUpdateManager.getInstance().getIsUpdateNeeded())
				AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()),viewObj.getViewId(), true);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Sets only the day, month and year values and leaves the DEFAULT_*_TYPE columns as they are.
	 * The same page name is returned even when the update fails.
	 */
	public String changeAbsoluteDefaultDate() {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Calendar_View_Conf"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column("Calendar_View_Conf", "VIEW_ID"),
					viewObj.getViewId(), 0);
			selectQuery.setCriteria(criteria);
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Row calendarViewConfRow = dobj.getRow("Calendar_View_Conf");
			String dateStr = request.getParameter("date");
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern(app.getDateFormat());
			LocalDate date = LocalDate.parse(dateStr, formatter);
			calendarViewConfRow.set("DEFAULT_DAY_VALUE", date.getDayOfMonth());
			calendarViewConfRow.set("DEFAULT_MONTH_VALUE", date.getMonthValue());
			calendarViewConfRow.set("DEFAULT_YEAR_VALUE", date.getYear());
			dobj.updateRow(calendarViewConfRow);
			ZohoCreatorUtil.getPersistence().update(dobj);

			ReportBuilderUtil.updateTrackingInfo(viewObj.getViewId());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "showcalendarproperties";
	}

	public void changeCalendarDisplayViewType() {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column("View_Device_Config", "VIEW_ID"),
					viewObj.getViewId(), 0);
			selectQuery.setCriteria(criteria);
			selectQuery.addJoin(new Join("View_Device_Config", "Calendar_View_Device_Mapping",
					new String[] { "VIEW_DEVICE_CONFIG_ID" },
					new String[] { "VIEW_DEVICE_CONFIG_ID" }, 1));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Iterator<Row> calViewDeviceMappingRows = dobj.getRows("Calendar_View_Device_Mapping");
			// Device mapping rows are updated only when at least one exists. Calendar_View_Conf is
			// updated in every case.
			if (calViewDeviceMappingRows.hasNext()) {
				Row calViewDeviceMappingRow;
				while (calViewDeviceMappingRows.hasNext()) {
					calViewDeviceMappingRow = calViewDeviceMappingRows.next();
					// displayViewType is parsed for every row, so a non-numeric value throws
					// before any row is saved.
					calViewDeviceMappingRow.set("DISPLAY_VIEW_TYPE",
							Integer.parseInt(request.getParameter("displayViewType")));
					dobj.updateRow(calViewDeviceMappingRow);
				}
				ZohoCreatorUtil.getPersistence().update(dobj);
			}
			selectQuery = new SelectQueryImpl(new Table("Calendar_View_Conf"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			criteria = new Criteria(new Column("Calendar_View_Conf", "VIEW_ID"),
					viewObj.getViewId(), 0);
			selectQuery.setCriteria(criteria);
			dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Row calendarViewConfRow = dobj.getRow("Calendar_View_Conf");
			calendarViewConfRow.set("DISPLAY_VIEW_TYPE",
					Integer.parseInt(request.getParameter("displayViewType")));
			dobj.updateRow(calendarViewConfRow);
			ZohoCreatorUtil.getPersistence().update(dobj);
			ReportBuilderUtil.updateTrackingInfo(viewObj.getViewId());
			
			AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()),viewBean.getViewID(), true);

		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	public String changeKanbanProperties() throws Exception{
		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			
			initCommonParams(viewBean , viewObj.getBaseForm());
			
			View view = new View(viewBean);
			Long formCompId = null;
			// formCompId stays null when the parameter is absent.
			if(request.getParameter("formCompId") != null)
				formCompId = Long.parseLong(getParam("formCompId"));
			boolean isZohoReport =Boolean.valueOf(getParam("isZohoReport")); 
			ZCForm form = viewObj.getBaseForm(); 
			ZCFormField kanbanFormField = viewObj.getBaseForm().getFormField(formCompId);
			// Sorting and filter types are read before the grouping field changes, and these
			// values drive the rest of this method.
			int kanbanGrpFieldSorting = viewObj.getKanbanGroupFieldSorting();
			int kanbanGrpFieldFilter= viewObj.getKanbanGroupFieldFilter();
						
			boolean isLookup=kanbanFormField.isLookupField();
			
			populateAndDeleteViewComponentForKanban(app,viewObj,view,kanbanFormField);
			
						
			// The view is read again because populateAndDeleteViewComponentForKanban may have just
			// committed a new view component. The getViewField lookup below must see that
			// component.
			viewObj = app.getView(viewBean.getViewLinkName());
			
			boolean allowLookupPreview=true;
			ZCViewField viewField=viewObj.getViewField(kanbanFormField.getFormComponentId());
			
			// A lookup field with filter type 1 and live variables in its lookup criteria turns
			// preview off. Sorting type 3 alone then no longer builds a category config.
			if(isLookup &&  kanbanGrpFieldFilter ==1 && kanbanFormField.doesLookupCriteriaHaveLiveVariables()){
				
				   allowLookupPreview=false;
				
			}
			
		
			
			List<JSONObject> distinctValues = new ArrayList<JSONObject>();
			// The stored category config is first reduced to its trailing empty/other entry, or
			// deleted when there is none, and then rebuilt from the current distinct values.
			if(kanbanGrpFieldFilter==3||(kanbanGrpFieldSorting==3 && allowLookupPreview)){
				JSONArray kanbanCustomConf = deleteKanbanCustomConfigString(viewObj,kanbanGrpFieldSorting,kanbanGrpFieldFilter);
				if(kanbanCustomConf == null) {
				  view.deleteKanbanCateogryConfig(viewObj);
				}
				else
				 view.addOrUpdateKanbanCategoryConfig(viewObj.getKanbanConfEntity().getKanbanConfId(), kanbanCustomConf);
				CustomSorting customColConf = new CustomSorting();
				distinctValues = customColConf.getKanbanCategoryDistinctValues(viewField.getFormField(),app.getView(viewBean.getViewLinkName()), kanbanGrpFieldFilter,kanbanGrpFieldSorting,new ArrayList<>());
				JSONArray finalKanbanCategoryConfig=new JSONArray();
				for(int i=0;i<distinctValues.size();i++){
					// Each entry is copied through its string form, so the list pushed as
					// DISTINCTVALUES is not changed by the config built here.
					JSONObject eachObj=new JSONObject(distinctValues.get(i).toString());
					
					// Entries keyed "" or "ZC_OTHER" are skipped here. The empty/other entry is
					// appended after the loop so that it stays the last element, which is the only
					// one deleteKanbanCustomConfigString keeps on the next reset.
					if( !("".equals(eachObj.get("key")) || "ZC_OTHER".equals(eachObj.get("key")))){
						
						finalKanbanCategoryConfig.put(eachObj);
						
					}
					
					 
				}
				
				JSONObject kanbanEmptyConfiguration=view.getKanbanEmptyOtherConfig(viewObj);
				
				if(kanbanEmptyConfiguration!=null){
					
					finalKanbanCategoryConfig.put(kanbanEmptyConfiguration);
					
				}
				
				// When nothing was collected, the config stays as reduced above.
				if(finalKanbanCategoryConfig.length()>0){
				 view.addOrUpdateKanbanCategoryConfig(viewObj.getKanbanConfEntity().getKanbanConfId(),finalKanbanCategoryConfig);
				}
			}
			
						
			view.updateTrackingInfo();
			view.commitToDB();
			addToValueStack("showCustomProp",(!(SpaceUtil.isC6Account()) ||(!EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId()).booleanValue() && !distinctValues.isEmpty() )));
			addToValueStack("VIEWCOMPONENTID",viewField.getViewComponentId());
			addToValueStack("DISTINCTVALUES",distinctValues);
			addToValueStack("isLookup",isLookup);
			addToValueStack("allowLookupPreview",allowLookupPreview);
			addToValueStack("isDynamicLookup",LiveFormUtil.isDynamicLookup(viewField.getFormField()));
			addToValueStack("refFilterCritString",viewObj.getKanbanCustomFilterCriteriaString());
			addToValueStack("isZohoReport",isZohoReport);
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", viewObj);
			addToValueStack("kanbanGroupFieldSort", viewObj.getKanbanGroupFieldSorting());
			addToValueStack("ZCFIELD", kanbanFormField);
			
			if(isLookup)
				{addToValueStack("lookupFormLinkName",viewField.getFormField().getRefFormLinkName());
			}
			
			addToValueStack("kanbanGroupFieldFilter",kanbanGrpFieldFilter);
			addToValueStack("kanbanGroupFieldSort",kanbanGrpFieldSorting);
			addToValueStack("kanbanGroupField", viewObj.getFormComponentForSubViewComponent(viewObj.getKanbanGroupingField().getSubViewComponentId()));
			
			addToValueStack("ZCFORM", form);
			
			addToValueStack("groupCountStat",viewObj.getKanbanGroupCountStat());
			
			// Preview is off when there are no distinct values or when neither the filter nor the
			// sort type is 3.
			addToValueStack("noPreview",(distinctValues.size() <= 0 || (kanbanGrpFieldFilter!=3 && kanbanGrpFieldSorting!=3)));
			addToValueStack("shownEmptyCol",viewObj.getIsKanbanFeatureEnabled(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue()));
			addToValueStack("shownOtherCol",viewObj.getIsKanbanFeatureEnabled(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue()));
			addToValueStack("emptyColName",getKanbanEmptyOtherColName(viewObj,"ZC_EMPTY"));
			addToValueStack("otherColName",getKanbanEmptyOtherColName(viewObj,"ZC_OTHER"));
			addToValueStack("KanbanFormComps", form.getKanbanFormComps());
		}
		catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			// Unlike the calendar actions, a failure here returns "error" instead of the normal
			// page.
			return "error";
		}
        return "showkanbanproperties";
		
	}
	
	private void populateAndDeleteViewComponentForKanban(ZCApplication app,
			ZCView viewObj, View view, ZCFormField formFieldObj) throws Exception {

		// Captured before any change, so this still names the previous grouping component that is
		// removed at the end.
		Kanban_View_Conf kanbanViewConfig = viewObj.getKanbanConfEntity();
		boolean isLookup=formFieldObj.isLookupField();
		formFieldObj.getFormComponentId();
		Long viewCompId=formFieldObj.getViewCompIdForFormCompId(viewObj.getViewId());
		Object subViewCompId=null;
		if(viewCompId==null){
			ViewComponentBean viewCompBean=view.addViewComponent(viewObj.getBaseForm(), viewObj, view,formFieldObj.getLabelName(),formFieldObj.getDisplayName(),null,null);
			subViewCompId=viewCompBean.getSubViewComponentID();
		}
		else{
			subViewCompId=viewObj.getField(viewCompId).getSubViewComponentId();
		}
		// Committed before the feature property is written so that a newly added sub view
		// component exists by then. Lookup grouping fields get the other-category flag off, and
		// all other fields get it on.
		view.commitToDB();
		updateKanbanFeatureProperty(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY, viewObj.getViewId(),subViewCompId,!isLookup);
		
		// Remove the view component of the previous grouping field
		if (kanbanViewConfig != null) {
			Object oldSubViewComponentId = kanbanViewConfig
					.getGroupingComponentId();
			if (oldSubViewComponentId != null) {
				// The old component id is resolved on the view as it was before the reload. The
				// reloaded view is then handed to the delete so it reflects the commit above.
				Long oldViewComponentId = viewObj.getSubViewComponentEntity(
						(Long) oldSubViewComponentId).getViewComponentId();
				viewObj = app.getView(viewBean.getViewLinkName());
				view.checkAndDeleteViewcomponent(oldViewComponentId, viewObj,false);
				view.commitToDB();
			}
		}
		
	}
	public String editKanbanFieldSorting() {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView zcView = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(zcView.getViewId());
			initCommonParams(viewBean, zcView.getBaseForm());
			Long viewCompId = Long.valueOf(request.getParameter("viewCompId"));
			int sortOrder = Integer.parseInt(request.getParameter("sortOrder"));
			Integer filterType=zcView.getKanbanGroupFieldFilter();
			if (viewCompId != null) {
				View view = new View(viewBean);
				ZCViewField viewField = zcView.getField(viewCompId);
				// The custom category config is reduced only when neither the sort nor the filter
				// type is 3.
				if (sortOrder != 3 && filterType!=3){
					
					JSONArray kanbanCustomConf = deleteKanbanCustomConfigString(zcView,sortOrder,filterType);
					if(kanbanCustomConf == null){
					  view.deleteKanbanCateogryConfig(zcView);
					}
					else
					view.addOrUpdateKanbanCategoryConfig(zcView.getKanbanConfEntity().getKanbanConfId(), kanbanCustomConf);
				}

				view.addOrUpdateKanbanSorting(viewField.getSubViewComponentId(), sortOrder);
				// Once the kanban sort order is written, any View_Sorting row for the same
				// component is deleted.
				View_Sorting viewSort = zcView.getViewSortforViewComp(viewCompId);
				if (viewSort != null)
					view.deleteSortingRow(viewCompId);
				view.updateTrackingInfo();
				view.commitToDB();
			}
                        AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,zcView.getViewId(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
			// Distinct values are pushed only for filter type 3. The same page name is returned in
			// every case, including after an exception.
			if (filterType==3) {
				CustomSorting customSortObj = new CustomSorting();
				List<JSONObject> distinctValues = customSortObj.getKanbanCategoryDistinctValues(zcView.getField(viewCompId).getFormField(), zcView,filterType,sortOrder,new ArrayList<>());
				addToValueStack("VIEWCOMPONENTID",viewCompId);
				addToValueStack("DISTINCTVALUES", distinctValues);
				addToValueStack("kanbanGroupFieldSort", sortOrder);
				addToValueStack("kanbanGroupFieldFilter", filterType);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "showkanbanCustomColumn";
	}
	
	// Keeps only the trailing empty/other column configuration, or null if there is none
	public JSONArray deleteKanbanCustomConfigString(ZCView view, Integer sortType, Integer filterType) throws Exception{
		
		JSONArray finalKanbanConfig=null;
		
		if(view.getKanbanCategoryConfig()!=null){
			
			JSONArray kanbanCustomConf = new JSONArray(view.getKanbanCategoryConfig());
			
			// Only the last element is examined and everything before it is dropped. For example,
			// [{A}, {B}, {"ZC_EMPTY": ...}] becomes [{"ZC_EMPTY": ...}], and [{A}, {B}] becomes
			// null. An empty stored array makes get(-1) throw, so callers reach their catch block.
			JSONObject lastConfig=new JSONObject(kanbanCustomConf.get(kanbanCustomConf.length()-1).toString());
			
			if(lastConfig.has("ZC_EMPTY") ||lastConfig.has("ZC_OTHER") || lastConfig.has("EMPTY_INDEX") || lastConfig.has("OTHER_INDEX")){
				
				finalKanbanConfig=new JSONArray();
				
				finalKanbanConfig.put(lastConfig);
				
				
			}
			
			return finalKanbanConfig;
		}
		
		return finalKanbanConfig;
		
	}


}
