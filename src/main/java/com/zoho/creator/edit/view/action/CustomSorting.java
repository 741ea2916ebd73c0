/*
 * Lets a user fix a custom order of a report field's values for sorting or grouping, and set up
 * kanban board columns and the sort of composite sub-fields. showCustomSorting builds the value
 * list for one view component, drawn from a lookup form, a picklist or stored records, and merges
 * it with any saved order. saveCustomSorting writes the chosen order as JSON onto View_Grouping
 * and View_Sorting rows. configureKanbanCustomColumn stores the kanban sort and filter types and
 * the category list. updateCompositeComponentSort moves a sort row to another composite sub-field.
 * Request values arrive through setParameters, and viewBean carries the view link name into every
 * action method.
 */
package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Kanban_Custom_Filter_Criteria;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts2.interceptor.ParameterAware;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action whose public methods are request handlers. Most of them write "error" to the
 * response on failure, and the private helpers build the value lists those handlers show.
 */
public class CustomSorting extends ApplicationEditBean implements ModelDriven<CriteriaBuilderForm>, ParameterAware
{
	private static final long serialVersionUID = -3245348101631113307L;
	/**
	 * Model object exposed through getModel. setParameters fills it with the same request map as
	 * the action itself.
	 */
	CriteriaBuilderForm criteriaBuilderForm=new CriteriaBuilderForm ();
	/**
	 * Copies every request parameter onto the criteria form and then onto this action. Any failure
	 * is only logged, so an action method can still run with some properties left unset.
	 */
	public void setParameters(Map parameters) 
	{
		try 
		{
			BeanUtils.populate(criteriaBuilderForm, parameters);
			// Populating the action reaches setViewLinkName, which stores the value in viewBean
			// rather than in a field of its own.
			BeanUtils.populate(this, parameters);
		} 
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	@Override
	public CriteriaBuilderForm getModel() {
		return criteriaBuilderForm;
	}
	
	
	/**
	 * Shared holder for the view link name, and later the app bean and view id. View objects built
	 * in saveCustomSorting, configureKanbanCustomColumn and updateCompositeComponentSort read
	 * these settings.
	 */
	ViewBean viewBean = new ViewBean();
	public String getViewLinkName() 
	{
		return viewBean.getViewLinkName();
	}
	public void setViewLinkName(String viewLinkName) 
	{
		this.viewBean.setViewLinkName(viewLinkName);
	}
	
	/**
	 * Prepares the custom-sort dialog for the component given by "viewCompId". It pushes the
	 * ordered distinct values and two flags onto the value stack, and returns "success", or null
	 * after printing "error" when an exception is thrown.
	 */
	public String showCustomSorting() 
	{
		PrintWriter out = null;
		try 
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			String viewComponentId = request.getParameter("viewCompId");
			boolean isGroup = Boolean.parseBoolean(request.getParameter("isGroup"));
			boolean isAdd = Boolean.parseBoolean(request.getParameter("isAdd"));
			// The per-view limit is checked only when a new custom order is being added. Editing
			// an existing one is never blocked by the count.
			boolean isCustomSortingAllowedSize = true;
			if(isAdd)
			{
				// Counts existing custom orders on grouping rows when isGroup is set, otherwise on
				// sorting rows.
				isCustomSortingAllowedSize = isCustomSortingAllowed(view, isGroup);
			}
			List <JSONObject> distinctValues=new ArrayList<JSONObject>();
			boolean presentInSorting = false;
			if(isCustomSortingAllowedSize && viewComponentId != null)
			{
				ZCViewField viewField = view.getField(Long.parseLong(viewComponentId));
				// For a grouped composite field, the sub-fields are scanned for one that already
				// has a sorting entry. The loop reassigns viewField as it goes, so on break it
				// holds that sub-field.
				if(isGroup && viewField.isCompositeComponent()){
					ArrayList<Long> compositeComponents = ViewUtil.getCompositeComponentIds(Long.parseLong(viewComponentId));
				for(Long vcId : compositeComponents) {
					viewField = view.getField(vcId);
					if(viewField.getViewSorting() != null) {
						presentInSorting = true;
						break;
					}
				}
				}
				// When no sub-field had a sorting entry, the loop has left viewField on the last
				// sub-field, so it is reset to the requested component.
				if(!presentInSorting) {
				viewField = view.getField(Long.parseLong(viewComponentId));
				}
				// Raw values come from the form field behind the chosen view field. compareTo then
				// moves any saved order to the front.
				LinkedHashMap<String,JSONObject> distinctValuesMap = getDistinctValues(viewField.getFormField(), view);
				distinctValues = compareTo(distinctValuesMap, viewField);
			}
			addToValueStack("VIEWCOMPONENTID",viewComponentId);
			addToValueStack("DISTINCTVALUES",distinctValues);
			// More than 50 values turns custom sorting off even when the count check passed. For
			// example, 51 values with isCustomSortingAllowedSize true gives ISCUSTOMSORTINGALLOWED
			// false, while ISCUSTOMSORTINGALLOWEDSIZE stays true.
			boolean isCustomSortingAllowed=(distinctValues.size()<=50) ? isCustomSortingAllowedSize : false;
			addToValueStack("ISCUSTOMSORTINGALLOWED",isCustomSortingAllowed);
			addToValueStack("ISCUSTOMSORTINGALLOWEDSIZE", isCustomSortingAllowedSize);
			return "success";
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
			return null;
		}
	}
	
	/**
	 * Loads the saved custom sort for the requested component through ReportBuilderUtil and pushes
	 * every entry of the returned map onto the value stack. Without "viewCompId" it pushes nothing
	 * and still returns "success".
	 */
	public String getCustomSorting() 
	{
		PrintWriter out = null;
		try 
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			String viewComponentId = request.getParameter("viewCompId");
			boolean isGroup = Boolean.parseBoolean(request.getParameter("isGroup"));
			if(viewComponentId != null)
			{
				Map<String,Object> valueStack = ReportBuilderUtil.getCustomSorting(view,viewComponentId,isGroup);
				addToValueStack(valueStack);
			}
			return "success";
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
			return null;
		}
	}
	/**
	 * Saves the JSON array in "customSortingArray" as the custom order of the component and of its
	 * composite sub-fields. It prints "success" or "error" as the response body.
	 */
	public void saveCustomSorting(){
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			// When either parameter is absent the block is skipped, and the response still ends
			// with "success".
			if((request.getParameter("viewCompId") != null)&&(request.getParameter("customSortingArray") != null))
			{
				String viewComponentId = request.getParameter("viewCompId");
				
				JSONArray customSortingArray = new JSONArray(request.getParameter("customSortingArray"));
				
				ZCApplication app = MetaManagerBeanImpl.getInstance()
						.getApplication(getAppLinkName());
				ZCView zcview = app.getView(viewBean.getViewLinkName());
				// The component is looked up on its own and must belong to the view named in the
				// request. Otherwise "error" is printed and nothing is written.
				ZCViewField requestedViewField = MetaManagerBeanImpl.getInstance().getViewField(Long.parseLong(viewComponentId));
				if(requestedViewField == null || requestedViewField.getView() == null
						|| !Objects.equals(requestedViewField.getView().getViewId(), zcview.getViewId()))
				{
					out.print("error");
					return;
				}
				
				// The ids to update are the requested component first, then its composite
				// sub-fields.
				ArrayList<Long> viewComponentIds = new ArrayList<Long>();
				viewComponentIds.add(Long.parseLong(viewComponentId));
				
				// If the composite ids cannot be read, the error is logged and only the requested
				// component is updated.
				try
				{
					viewComponentIds.addAll(ViewUtil.getCompositeComponentIds(Long.valueOf(Long.parseLong(viewComponentId))));
				}
				catch (Exception e) 
				{
					logger.log(Level.SEVERE, "Custom Sorting composite fields : "+e.getMessage(), e);
				}
				
				// Reads every View_Grouping row whose VIEW_COMPONENT_ID is one of the collected
				// ids.
				SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
				viewGroupingQuery.addSelectColumn(new Column(null, "*"));
				Criteria custSorting= new Criteria(new Column("View_Grouping","VIEW_COMPONENT_ID"),viewComponentIds.toArray(), 8);
				viewGroupingQuery.setCriteria(custSorting);
				DataObject viewGroupingDO = PopulationUtil.getPersistence().get(viewGroupingQuery);
				Iterator iter = viewGroupingDO.getRows("View_Grouping");
				// Each matching grouping row gets the same JSON text. The whole DataObject is
				// written back once per row.
				while(iter.hasNext()) 
				{
					Row viewGroupingRow = (Row) iter.next();
					viewGroupingRow.set("CUSTOM_SORTING_CONF",customSortingArray.toString());
					viewGroupingDO.updateRow(viewGroupingRow);
					PopulationUtil.getPersistence().update(viewGroupingDO);
				}
				
				SelectQuery viewSortingQuery = new SelectQueryImpl(new Table("View_Sorting"));
				viewSortingQuery.addSelectColumn(new Column(null, "*"));
				Criteria viewSorting= new Criteria(new Column("View_Sorting","VIEW_COMPONENT_ID"),viewComponentIds.toArray(), 8);
				viewSortingQuery.setCriteria(viewSorting);
				DataObject viewSortingDO = PopulationUtil.getPersistence().get(viewSortingQuery);
				iter = viewSortingDO.getRows("View_Sorting");
				// viewBean needs the app bean and view id before a View can be built in the insert
				// branch below.
				ApplicationBean appBean = new DelugeAppBean(getSharedByZUID(),getAppLinkName());
				viewBean.setAppBean(appBean);
				// Existing sorting rows for the ids are updated in place. Only when none exist is
				// a new sorting row created, and then only for the requested component.
				if(iter.hasNext()) {
					while(iter.hasNext()) {
						Row viewSortingRow = (Row) iter.next();
						viewSortingRow.set("CUSTOM_SORTING_CONF",customSortingArray.toString());
						viewSortingDO.updateRow(viewSortingRow);
						PopulationUtil.getPersistence().update(viewSortingDO);
					}
				}
				else
				{
					// The new row is built by View.getViewSortingRow from the component and
					// sub-component ids, with the order string set before it is added.
					ZCViewField viewField = zcview.getField(Long.parseLong(viewComponentId));
					viewBean.setViewID(zcview.getViewId());
					View view = new View(viewBean);
					Row viewSortingRow = view.getViewSortingRow(viewField.getViewComponentId(),viewField.getSubViewComponentId(),1,true);
					viewSortingRow.set("CUSTOM_SORTING_CONF",customSortingArray.toString());
					viewSortingDO.addRow(viewSortingRow);
					PopulationUtil.getPersistence().add(viewSortingDO);
				}
				// Tracking info is updated once, after both tables are written.
				ReportBuilderUtil.updateTrackingInfo(zcview.getViewId());
			}
			// Reached after the update, or directly when a parameter was missing.
			out.print("success");
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}
	
	/**
	 * Applies the kanban grouping field's sort and filter settings and its column list. It then
	 * commits and returns "showkanbanCustomColumn" with the filter type, sort type, component id,
	 * app and column list on the value stack.
	 */
	public String configureKanbanCustomColumn(){
		PrintWriter out = null;
		try 
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewObj.getBaseForm();
			ApplicationBean appBean = new DelugeAppBean(getSharedByZUID(),getAppLinkName());
		       viewBean.setAppBean(appBean);
		       viewBean.setViewID(viewObj.getViewId());
		       View view = new View(viewBean);
			String viewComponentId=request.getParameter("viewCompId") ;
			// Both flags default to false when the parameter is absent. "listedChoices" defaults
			// to an empty array.
			boolean isSort = (request.getParameter("isSort") != null) ? Boolean.parseBoolean(request.getParameter("isSort")) : false ;
			boolean isFilter = (request.getParameter("isFilter") != null) ? Boolean.parseBoolean(request.getParameter("isFilter")) : false;
			JSONArray listChoices = (request.getParameter("listedChoices") != null) ? new JSONArray(request.getParameter("listedChoices")) : new JSONArray();
			Long viewCompId =  Long.parseLong(viewComponentId);
			ZCViewField viewField = viewObj.getField(viewCompId);
			ZCFormField kanbanFormField = viewField.getFormField();
			int prevSortOrder =  viewObj.getKanbanGroupFieldSorting();
			int prevFilterType =  viewObj.getKanbanGroupFieldFilter();
			// Setting a flag switches that setting to type 3. Otherwise the view's stored type is
			// kept. For example, isSort true with a stored sort of 1 gives sortOrder 3.
			int sortOrder = isSort == true ? 3 : prevSortOrder;
			int filterType = isFilter == true ? 3 : prevFilterType;
			View_Sorting viewSort = viewObj.getViewSortforViewComp(viewCompId);
			// A lookup field with filter type 1, whose lookup criteria hold live variables, gets
			// no preview. In that case no column values are fetched unless the client sent them.
			boolean allowLookupPreview=true;
			if(kanbanFormField.isLookupField() && (filterType == 1)
				&& kanbanFormField.doesLookupCriteriaHaveLiveVariables()) {
				allowLookupPreview = false;
			}
			JSONArray finalKanbanCategoryConfig = new JSONArray();
			List<JSONObject> distinctValues = new ArrayList<JSONObject>();
			// isFilter wins over isSort when both are set. The filter path removes the sorting row
			// only if it holds a custom order, while the sort path removes any sorting row.
			if(isFilter){
				view.addOrUpdateKanbanFilter(viewField.getSubViewComponentId(), filterType);
				if(viewSort != null && viewSort.getCustomSortingConf() != null) {
				view.deleteSortingRow(viewCompId);
				}
			}
			else if(isSort) {
				// Stores the new sort order for the grouping field's sub-component.
				view.addOrUpdateKanbanSorting(viewField.getSubViewComponentId(), sortOrder);
				if(viewSort != null) {
					view.deleteSortingRow(viewCompId);
				}
			}
			
			// Moving away from filter type 2 deletes the custom filter criteria file that the view
			// held.
			if((filterType != 2) && (prevFilterType == 2) && viewObj.getKanbanCustomFilterEntity() != null){
				Kanban_Custom_Filter_Criteria kanbanCustomFilter=viewObj.getKanbanCustomFilterEntity();
				Long fileId=kanbanCustomFilter.getFileId();
				view.deleteKanbanCustomFilterCriteria(fileId);
			}
			// Choices sent by the client are kept in their given order, and their keys become the
			// category config.
			if(listChoices.length() > 0)
			{
				// The parameter is parsed again here, and each element is re-read as its own
				// JSONObject.
				JSONArray listedCategory = new JSONArray(request.getParameter("listedChoices")) ;
				for (int i=0; i<listedCategory.length(); i++){
					JSONObject eachObj = new JSONObject(listedCategory.get(i).toString());
					distinctValues.add(eachObj);
					JSONObject addObj=new JSONObject();
					addObj.put("key", eachObj.get("key"));
					finalKanbanCategoryConfig.put(addObj);
				}
				// Adds the empty and other columns to the client's list according to sortOrder.
				distinctValues = getKanbanCategoryList(kanbanFormField, viewObj, distinctValues,sortOrder);
			}
			else if(finalKanbanCategoryConfig.length() == 0 && allowLookupPreview) {
				// Without client choices, the columns are read from the field's source. The empty
				// list passed as the last argument becomes kanbanColumnList.
				distinctValues = getKanbanCategoryDistinctValues(kanbanFormField,viewObj,filterType, sortOrder,new ArrayList());
				for (int i=0; i<distinctValues.size(); i++){
					JSONObject eachObj = new JSONObject(distinctValues.get(i).toString());
					String key=eachObj.get("key").toString();
					// The empty column ("") and the other column ("ZC_OTHER") are not stored as
					// category keys. Their settings are appended separately below.
					if(!"".equals(key) && !"ZC_OTHER".equals(key)){
						JSONObject addObj=new JSONObject();
						addObj.put("key",key);
						finalKanbanCategoryConfig.put(addObj);
					}
				}
			}
			// Settings for the empty and other columns, when present, go last in the stored
			// category array.
			JSONObject kanbanEmptyConfiguration = view.getKanbanEmptyOtherConfig(viewObj);
			if(kanbanEmptyConfiguration != null){
				finalKanbanCategoryConfig.put(kanbanEmptyConfiguration);
			}
			// Category config, tracking info and the filter and sort changes queued on view are
			// written by a single commitToDB call.
			view.addOrUpdateKanbanCategoryConfig(viewObj.getKanbanConfEntity().getKanbanConfId(),finalKanbanCategoryConfig);	
			view.updateTrackingInfo();
			view.commitToDB();
			addToValueStack("kanbanGroupFieldFilter",filterType);
			addToValueStack("VIEWCOMPONENTID",viewComponentId);
			addToValueStack("DISTINCTVALUES",distinctValues);
			addToValueStack("ZCAPP",app);
			addToValueStack("kanbanGroupFieldSort",sortOrder);
			return "showkanbanCustomColumn";
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
			return null;
		}
	}
	
	/**
	 * Orders the distinct values by the saved custom order of the view field. Values named in the
	 * saved order come first, in that order, and the rest follow in map order. The caller's map is
	 * emptied of the matched keys. For example, map keys A, B, C with saved ["C","A","X"] gives C,
	 * A, B, and X is ignored.
	 */
	public List<JSONObject> compareTo(LinkedHashMap<String,JSONObject> distinctValues,ZCViewField viewField) throws Exception
	{
		List<JSONObject> finalDistinctValues=new ArrayList<JSONObject>();
		JSONArray distinctValueArray=new JSONArray();
		// A saved order is read only when the field is used for sorting or grouping. Otherwise the
		// map order is returned unchanged.
		if((viewField.isSortField()) || (viewField.isGroupField())){
			View_Sorting viewSorting = viewField.getViewSorting();
			View_Grouping viewGrouping = viewField.getViewGrouping();
			if(viewSorting!=null){
				if(viewSorting.getCustomSortingConf() != null) {
					String configStr = viewSorting.getCustomSortingConf();
					distinctValueArray = new JSONArray(configStr);
				}
			}
			// Grouping is read after sorting, so if both carry a saved order the grouping order is
			// used.
			if(viewGrouping != null){
				if(viewGrouping.getCustomSortingConf() != null) {
					String configStr = viewGrouping.getCustomSortingConf();					
					distinctValueArray = new JSONArray(configStr);
				}
			}  
		}  
		int distinctValueArrayLength = distinctValueArray.length();
		if(distinctValueArrayLength > 0){
			// The cast does not copy anything: removals below change the map the caller passed in.
			LinkedHashMap<String,JSONObject> distinctValuesTemp=(LinkedHashMap<String,JSONObject>)distinctValues;
			for (int i=0; i<distinctValueArray.length(); i++)
			{
				// Each saved entry is compared as a string, so numeric ids in the JSON still match
				// string keys.
				String distinctValue = distinctValueArray.get(i)+"";
				if(distinctValuesTemp.containsKey(distinctValue))
				{
					finalDistinctValues.add(distinctValuesTemp.get(distinctValue));
					distinctValuesTemp.remove(distinctValue);
				}
			}
			// Values not named in the saved order keep their original relative order after the
			// ordered ones.
			for (Map.Entry<String, JSONObject> entry : distinctValuesTemp.entrySet())
			{
				String key = entry.getKey();
				JSONObject distinctValueObj = distinctValuesTemp.get(key);
				finalDistinctValues.add(distinctValueObj);
			}
		}               
		else{
			// With no saved order, the values are returned in the map's own order.
			for (Map.Entry<String, JSONObject> entry : distinctValues.entrySet())
			{
				String key = entry.getKey();
				JSONObject distinctValueObj = distinctValues.get(key);
				finalDistinctValues.add(distinctValueObj);
			}
		}
		return finalDistinctValues;
	}
	/**
	 * Chooses the value source by field kind: a lookup field, an old inline single select, an
	 * inline single select other than the COUNTRY column, or else the distinct values stored in
	 * the form. Each result map is keyed by value.
	 */
	private LinkedHashMap<String,JSONObject> getDistinctValues(ZCFormField formField,ZCView view) throws Exception{
		LinkedHashMap<String, JSONObject> distinctValues = new LinkedHashMap<String, JSONObject>();
		if(formField.isLookupField())
		{
			distinctValues = ReportBuilderUtil.getLookUpValues(formField,view);
		}
		else if(formField.isOldInlineSingleSelect())
		{
			distinctValues = getOldDropDownValues(formField,view);
		}
		else if(formField.isInlineSingleSelct() && !formField.getColumnName().equals("COUNTRY")){
			// A COUNTRY inline select falls through to the stored-value branch.
			distinctValues = getDropDownValues(formField);
		}
		else{
		distinctValues = getBasicFieldValues(formField);
		}
		return distinctValues;
	}
	/**
	 * Builds the kanban column list for the grouping field, using the same field-kind checks as
	 * getDistinctValues but with kanban filter and sort rules. Any other field kind yields only
	 * the empty and other columns.
	 */
	public List<JSONObject> getKanbanCategoryDistinctValues(ZCFormField formField,ZCView view, int filterType,int sortType,List kanbanColumnList) throws Exception{
		List<JSONObject> distinctValues = new ArrayList<JSONObject>();
		if(formField.isLookupField())
		{
			distinctValues = getKanbanLookUpValues(formField,view, filterType,sortType,kanbanColumnList);
		}
		else if(formField.isOldInlineSingleSelect())
		{
			distinctValues = getKanbanOldDropDownValues(formField,view, filterType, sortType,kanbanColumnList);
		}
		else if(formField.isInlineSingleSelct()){
			distinctValues = getKanbanDropDownValues(formField,view, filterType,sortType,kanbanColumnList);
		}
		// Empty and other columns are added after the field values, positioned by sortType.
		distinctValues = getKanbanCategoryList(formField, view, distinctValues, sortType);
		return distinctValues;
	}
	/**
	 * Adds the optional empty column (key "") and other column (key "ZC_OTHER") to the column
	 * list. Sort 1 puts empty first and other last, sort 2 puts both after the values, and any
	 * other sort places them at the indexes saved in the view.
	 */
	public List<JSONObject> getKanbanCategoryList(ZCFormField formField,ZCView view, List distinctValues,int sortType) throws Exception{
		List returnCateogryList = new ArrayList();
		// Both columns appear only when the view enables them. Their titles come from the view's
		// empty/other configuration map.
		boolean isEmptyColPresent = view.getIsKanbanFeatureEnabled(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue());
		boolean isOtherColPresent = view.getIsKanbanFeatureEnabled(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue());
		JSONObject emptyListObj  = new JSONObject();
		JSONObject otherListObj = new JSONObject();
		Map kanbanEmptyOtherConf = view.getKanbanEmptyOtherConf();
		if(isEmptyColPresent){
			emptyListObj.put("title",kanbanEmptyOtherConf.get("emptycolumn"));
			emptyListObj.put("key","");
		}
		if(isOtherColPresent){
			String otherKey = "ZC_OTHER";
			otherListObj.put("title",kanbanEmptyOtherConf.get("othercolumn"));
			otherListObj.put("key",otherKey);
		}
		if(sortType == 1){
			if(isEmptyColPresent){
				returnCateogryList.add(emptyListObj);
			}
			returnCateogryList.addAll(distinctValues);
			if(isOtherColPresent){
				returnCateogryList.add(otherListObj);
			}
		}
		else if(sortType == 2){
			// Descending-style layout: all values come first, then empty, then other.
			returnCateogryList.addAll(distinctValues);
			if(isEmptyColPresent){
				returnCateogryList.add(emptyListObj);
			}
			if(isOtherColPresent){
				returnCateogryList.add(otherListObj);
			}
		}
		else{
			// An index of -1 is used when a column is disabled. A column whose stored index is -1
			// is not counted in the loop and is appended at the end.
			int emptyColIndex = isEmptyColPresent == true ? Integer.parseInt(kanbanEmptyOtherConf.get("emptyColIndex").toString()) : -1;
			int otherColIndex = isOtherColPresent == true ? Integer.parseInt(kanbanEmptyOtherConf.get("otherColIndex").toString()) : -1;
			int previewDataLenth = distinctValues.size();
			previewDataLenth = (isEmptyColPresent && emptyColIndex != -1)? previewDataLenth + 1 : previewDataLenth;
			previewDataLenth = (isOtherColPresent && otherColIndex != -1)? previewDataLenth + 1 : previewDataLenth;
			boolean fecthDataBol;
			int fetchData = 0;
			// Walks every output slot, placing empty or other at their saved index and a value in
			// every other slot. For example, values [a,b,c] with empty at 0 and other at 2 give 5
			// slots: empty, a, other, b, c.
			for(int eachIndex = 0; eachIndex<previewDataLenth; eachIndex++){
				fecthDataBol = (((isEmptyColPresent && emptyColIndex == eachIndex)) || ((isOtherColPresent && otherColIndex == eachIndex))) ? false : true;
				if(isEmptyColPresent && emptyColIndex == eachIndex){
					returnCateogryList.add(emptyListObj);
					isEmptyColPresent = false;
				}
				if(isOtherColPresent && otherColIndex == eachIndex){
					returnCateogryList.add(otherListObj);
					isOtherColPresent = false;
				}
				if(fecthDataBol){
					returnCateogryList.add(distinctValues.get(fetchData));
					fetchData++;
				}
			}	
			// The flags were cleared when placed, so only a column not placed in the loop is
			// appended here.
			if(isEmptyColPresent){
				returnCateogryList.add(emptyListObj);
			}
			if(isOtherColPresent){
				returnCateogryList.add(otherListObj);
			}
		}
		return returnCateogryList;
	}
	
	/**
	 * Reads up to the query range of records from the lookup's referenced form and returns them as
	 * title/key objects. The title is the joined display text of the lookup's select fields and
	 * the key is the record id. Sorting is by those fields for sort 1 or 2, or by a saved id order
	 * for sort 3.
	 */
	private List<JSONObject> getKanbanLookUpValues(ZCFormField formField,ZCView view, int filterType,int sortType,List kanbanColumnList) throws Exception
	{
		List<JSONObject> finalDistinctValues=new ArrayList<JSONObject>();
		HashMap<String,String> lookupCustomValMap = new HashMap<String,String>();
		List lookupValList = new ArrayList();
		List<String> lookupDisplayList = new ArrayList<String>();
		List sortOrderList = new ArrayList();
		ZCFormField idField = formField.getRefFormField();
		ZCViewField viewField = formField.getViewField(view.getViewId());
		Long viewCompId = viewField.getViewComponentId();
		View_Sorting view_Sorting = view.getViewSortforViewComp(viewCompId);
		// For sort 3, the order comes from the view's category keys when any exist, otherwise from
		// the grouping field's saved custom order.
		if(sortType == 3){
			if(view.getKanbanCategoryConfigKeys().size() > 0){
				sortOrderList = view.getKanbanCategoryConfigKeys();
			}
			else if(view_Sorting != null && view_Sorting.getCustomSortingConf() != null){
				JSONArray customSortList = new JSONArray(view_Sorting.getCustomSortingConf());
				for(int i=0; i<customSortList.length(); i++){
					sortOrderList.add(customSortList.get(i).toString());
				}
			}	
		}
		// Each combined lookup component is selected and, for sort 1 or 2, added as a sort key in
		// list order: ascending for 1, descending for 2.
		RecordQuery query=RecordQuery.getInstance(formField.getRefFormID());
		List<Form_Select_Fields> fsfields = formField.getCombinedLookupComponents();
		for (Form_Select_Fields fsf :fsfields) {
			query.addSelectField(FormFieldSet.getInstance(new Long[]{fsf.getFormComponentId()}));
			if(sortType == 1){
				SortField sortField = SortField.getInstance(FormField.getInstance(fsf.getFormComponentId()),Boolean.TRUE);
				query.addSortField(sortField);
			}
			else if(sortType == 2){
				SortField sortField = SortField.getInstance(FormField.getInstance(fsf.getFormComponentId()),Boolean.FALSE);
				query.addSortField(sortField);
			}
		}
		// Filter 1 uses the field's lookup criteria file and filter 2 uses the view's custom
		// filter file. Filter 3 keeps only records whose id is among the category keys.
		if(filterType == 1 && formField.getFormSelectCriteriaWorkflowEntity() != null){
			Long kanbanRefFilterFileId = formField.getFormSelectCriteriaWorkflowEntity().getFileId();
			Criteria criteria = ViewUtil.getKanbanGrpFieldLookupCriteria(view.getApplication(), view, formField, kanbanRefFilterFileId);
			query.setCriteria(criteria);
		}
		else if(filterType == 2 && view.getKanbanCustomFilterCritFileId() != null){
			Long kanbanRefFilterFileId = view.getKanbanCustomFilterCritFileId();
			Criteria criteria = ViewUtil.getKanbanGrpFieldLookupCriteria(view.getApplication(), view, formField, kanbanRefFilterFileId);
			query.setCriteria(criteria);
		}
		else if(filterType == 3 && view.getKanbanCategoryConfigKeys().size() >0){
			Criteria manuallySelectCrit = new Criteria(new Column(formField.getRefFormTableName(), idField.getColumnName()), view.getKanbanCategoryConfigKeys().toArray(), 8);
			query.setCriteria(manuallySelectCrit);
		}
		query.addSelectField(FormFieldSet.getInstance(new Long[]{idField.getFormComponentId()}));
		// The id field is selected last. The query is limited with range (0, 51).
		query.setRange(0, 51);
		RecordSet recSet=QueryManager.getInstance().getRecordSet(query);
		Iterator<Optional<Record>> recordsItr=recSet.getRecords();
		while(recordsItr.hasNext())
		{
			Optional<Record> optRecord=recordsItr.next();
			if(optRecord.isPresent())
			{
				Record rec = optRecord.get();
				// Records without an id value are skipped.
				if(rec.getDisplayValue(idField.getFormComponentId()) != null){
					StringBuffer displayValue = new StringBuffer();
					// Each part is written as separator, then its trailing spaces, then its value.
					// For example, separators "" and "," with trailing spaces 0 and 1 and values
					// Ann and Lee give "Ann, Lee".
					for (Form_Select_Fields formSelField :fsfields) {
						ZCFormField formSelectField= MetaManagerBeanImpl.getInstance().getFormField(formSelField.getFormComponentId());
						displayValue.append(formSelField.getSeparator());
						if(formSelField.getTrailingSpace() != null) {
							for (int i=0; i< formSelField.getTrailingSpace();i++) {
								displayValue.append(" ");
							}
						}
						// Component type 30 parts use the display value. All others use the
						// formatted value, and a null becomes "".
						if(formSelectField.getComponentType().getIntValue()== 30)
						{
							displayValue.append(rec.getDisplayValue(formSelField.getFormComponentId())  == null ? "" : rec.getDisplayValue(formSelField.getFormComponentId()));
						}
						else
						{
							displayValue.append(rec.getFormattedValue(formSelField.getFormComponentId())  == null ? "" : rec.getFormattedValue(formSelField.getFormComponentId()));
						}
					}
					if(displayValue.length() != 0)
					{
						// For sort 3, values are held by id in a HashMap until the saved order is
						// applied. Records with empty display text are dropped.
						if(sortType == 3){
							lookupCustomValMap.put(rec.getDisplayValue(idField.getFormComponentId()).toString(), displayValue.toString());
						}
						else{
							lookupDisplayList.add(displayValue.toString());
							lookupValList.add(rec.getDisplayValue(idField.getFormComponentId()));
						}
					}
				}
			}
		}
		// Saved ids come first in saved order. Ids not in the saved order follow in HashMap
		// iteration order, which is not the query order.
		if(sortType == 3){
			for(int i = 0; i < sortOrderList.size(); i++){
				String lookupIdField = sortOrderList.get(i).toString();
				if(lookupCustomValMap.containsKey(lookupIdField)){
					lookupDisplayList.add(lookupCustomValMap.get(lookupIdField));
					lookupValList.add(lookupIdField);
					lookupCustomValMap.remove(lookupIdField);
				}
			}
			for(String key : lookupCustomValMap.keySet()){
				lookupDisplayList.add(lookupCustomValMap.get(key));
				lookupValList.add(key);
			}
		}
		// The display list and the value list are filled in step, so index i of each describes the
		// same record.
		for(int i = 0; i < lookupValList.size(); i++){
			JSONObject categoryObj = new JSONObject();
			categoryObj.put("title", lookupDisplayList.get(i));
			categoryObj.put("key", lookupValList.get(i));
			finalDistinctValues.add(categoryObj);
		}
		return finalDistinctValues;
	}
	
	/**
	 * Lists an old-style single select's options from its referenced form, keyed by value with
	 * "title" and "val" entries. Values stored in records but no longer among the options follow,
	 * until 51 entries in total.
	 */
	private LinkedHashMap<String,JSONObject> getOldDropDownValues(ZCFormField formField,ZCView view) throws Exception
	{
		LinkedHashMap<String,JSONObject> dropDownValues = new LinkedHashMap<String,JSONObject>();
		// Stored values are read first so that options found below can be removed from them,
		// leaving only values no longer listed as options.
		LinkedHashMap<String,JSONObject> distinctValues = getBasicFieldValues(formField);
		Long formId = formField.getRefFormID();
		Long formComponentId = formField.getRefFormComponentId();
		
		RecordQuery query = RecordQuery.getInstance(formId);
		// Options are sorted by SEQUENCE_NUMBER ascending. When the view has a sorting row, they
		// are sorted by the option value in that row's direction instead.
		Long sortedFormCompId = formField.getRefForm().getFormField("SEQUENCE_NUMBER").getFormComponentId();
		SortField sortField = SortField.getInstance(FormField.getInstance(sortedFormCompId), Boolean.TRUE);
		ZCViewField viewField = formField.getViewField(view.getViewId());
		Long viewCompId = viewField.getViewComponentId();
		View_Sorting view_Sorting = view.getViewSortforViewComp(viewCompId);
		if(view_Sorting != null)
		{
			sortField = SortField.getInstance(FormField.getInstance(formComponentId), view_Sorting.getIsAscending());
		}
		query.addSortField(sortField);
		query.addSelectField(FormFieldSet.getInstance(new Long[]{sortedFormCompId}));
		query.addSelectField(FormFieldSet.getInstance(new Long[]{formComponentId}));
		query.setRange(0, 51);
		// The criteria on SEQUENCE_NUMBER is applied with a comparison against 0.
		Criteria criteria=new Criteria(new Column(formField.getRefFormTableName(),"SEQUENCE_NUMBER"),0,5);
		query.setCriteria(criteria);
		RecordSet recSet = QueryManager.getInstance().getRecordSet(query);
		Iterator<Optional<Record>> recordsItr = recSet.getRecords();
		while(recordsItr.hasNext())
		{
			Optional<Record> optRecord=recordsItr.next();
			if(optRecord.isPresent())
			{
				Record record=optRecord.get();
				Long seqNo = (Long)record.getValue(sortedFormCompId);
				// Options whose sequence number is negative are skipped and are not removed from
				// the stored values.
				if(seqNo < 0)
				{
					continue;
				}
				JSONObject dropdownObj=new JSONObject();
				String val = record.getValue(formComponentId).toString();
				dropdownObj.put("title",val);
				dropdownObj.put("val",val);
				if(val != null && val != "")
				{
					dropDownValues.put(val,dropdownObj);
				}
				// Removing the option from the stored values keeps it from being listed twice.
				distinctValues.remove(val);
			}
		}
		// Stored-only values are added in ascending order until the map reaches 51 entries.
		if(dropDownValues.size() < 51)
		{
			for (Map.Entry<String, JSONObject> entry : distinctValues.entrySet())
			{
				String key = entry.getKey();
				JSONObject distinctValueObj = distinctValues.get(key);
				dropDownValues.put(key, distinctValueObj);
				if(dropDownValues.size() == 51){
					break;
				}
			}
		}
		return dropDownValues;
	}
	/**
	 * Kanban variant of the old-style select list, returning title/key objects with both fields
	 * set to the option value. Sort 1 and 2 order options by value, other sorts by sequence
	 * number, and sort 3 then moves saved keys to the front.
	 */
	private List<JSONObject> getKanbanOldDropDownValues(ZCFormField formField,ZCView view, int filterType, int sortType,List kanbanColumnList) throws Exception
	{
		List<JSONObject> finalDistinctValues = new ArrayList<JSONObject>();
		List<String> dropDownValues = new ArrayList<String>();
		List<String> customValuesList = new ArrayList<String>();
		LinkedHashMap<String,JSONObject> distinctValues = getBasicFieldValues(formField);
		Long formId = formField.getRefFormID();
		Long formComponentId = formField.getRefFormComponentId();
		ZCViewField viewField = formField.getViewField(view.getViewId());
		Long viewCompId = viewField.getViewComponentId();
		View_Sorting view_Sorting = view.getViewSortforViewComp(viewCompId);
		List categoryConfigKeys = view.getKanbanCategoryConfigKeys();
		// For sort 3, the custom order is the view's category keys if any exist, otherwise the
		// grouping field's saved custom order.
		if(sortType == 3){
			if(categoryConfigKeys.size() > 0){
				customValuesList = categoryConfigKeys;
			}
			else if(view_Sorting != null && view_Sorting.getCustomSortingConf() != null){
				String configStr = view_Sorting.getCustomSortingConf();
				JSONArray sortOrderList = new JSONArray(configStr);
				for(int i=0; i<sortOrderList.length(); i++){
					customValuesList.add(sortOrderList.get(i).toString());
				}
			}	
		}
		RecordQuery query = RecordQuery.getInstance(formId);
		Long sortedFormCompId = formField.getRefForm().getFormField("SEQUENCE_NUMBER").getFormComponentId();
		SortField sortField = SortField.getInstance(FormField.getInstance(sortedFormCompId), Boolean.TRUE);
		// Sort 1 orders by option value ascending and sort 2 descending. Any other sort keeps the
		// ascending sequence-number order.
		if(sortType == 1){
			sortField = SortField.getInstance(FormField.getInstance(formComponentId), true);
		}
		else if(sortType == 2){
			sortField = SortField.getInstance(FormField.getInstance(formComponentId), false);
		}
		query.addSortField(sortField);
		query.addSelectField(FormFieldSet.getInstance(new Long[]{sortedFormCompId}));
		query.addSelectField(FormFieldSet.getInstance(new Long[]{formComponentId}));
		// This query uses range (0, 50).
		query.setRange(0, 50);
		Criteria criteria=new Criteria(new Column(formField.getRefFormTableName(),"SEQUENCE_NUMBER"),0,5);
		query.setCriteria(criteria);
		RecordSet recSet = QueryManager.getInstance().getRecordSet(query);
		Iterator<Optional<Record>> recordsItr = recSet.getRecords();
		while(recordsItr.hasNext())
		{
			Optional<Record> optRecord=recordsItr.next();
			if(optRecord.isPresent())
			{
				Record record=optRecord.get();
				JSONObject dropdownObj = new JSONObject();
				dropDownValues.add(record.getValue(formComponentId).toString());
			}
		}
		// With filter 3 and saved keys, only options named in the keys are returned, in key order.
		// Any other option is dropped.
		if(filterType == 3 && categoryConfigKeys.size() > 0){
			for(int i = 0; i < categoryConfigKeys.size(); i++)
			{
				String eachKey = categoryConfigKeys.get(i).toString();
				if(dropDownValues.contains(eachKey)){
					JSONObject dropdownObj = new JSONObject();
					dropdownObj.put("title", eachKey);
					dropdownObj.put("key", eachKey);
					finalDistinctValues.add(dropdownObj);
					dropDownValues.remove(eachKey);
				}
			}
		}
		else{
			// Otherwise a sort 3 order moves matching options to the front, and every remaining
			// option follows in query order.
			if(sortType == 3 && categoryConfigKeys != null){
				for(int i = 0; i < customValuesList.size(); i++)
				{
					String eachKey = customValuesList.get(i).toString();
					if(dropDownValues.contains(eachKey)){
						JSONObject dropdownObj = new JSONObject();
						dropdownObj.put("title", eachKey);
						dropdownObj.put("key", eachKey);
						finalDistinctValues.add(dropdownObj);
						dropDownValues.remove(eachKey);
					}
				}
			}
			for(int i = 0; i < dropDownValues.size(); i++){
				JSONObject dropdownObj = new JSONObject();
				dropdownObj.put("title", dropDownValues.get(i));
				dropdownObj.put("key",dropDownValues.get(i));
				finalDistinctValues.add(dropdownObj);
			}
		}
		return finalDistinctValues;
	}
	/**
	 * Lists a picklist field's options, where the sequence number is not negative, in sequence
	 * order, keyed by value. Values stored in records but absent from the options follow in
	 * ascending order. A value already used as a key replaces the earlier entry instead of adding
	 * one.
	 */
	private LinkedHashMap<String,JSONObject> getDropDownValues(ZCFormField formField) throws Exception
	{
		LinkedHashMap<String,JSONObject> dropDownValues=new LinkedHashMap<String,JSONObject>();
		// Options come from getNonNegativePickListValues sorted by ascending SEQUENCE_NUMBER and
		// are copied into a list before use.
		List<Form_Picklist_Value> picklistValues = com.google.common.collect.Lists.newArrayList(formField.getNonNegativePickListValues(new SortColumn(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"), true)));
		LinkedHashMap<String,JSONObject> distinctValues=getBasicFieldValues(formField);
		for (Iterator<Form_Picklist_Value> iterator = picklistValues.iterator(); iterator.hasNext();) 
		{
			Form_Picklist_Value fpv =iterator.next();
			JSONObject dropdownObj=new JSONObject();
			String val = fpv.getOptionValue();
			dropdownObj.put("title",val);
			dropdownObj.put("val",val);
			if(val != null && val != "")
			{
				dropDownValues.put(val,dropdownObj);
			}
			// Dropping each option from the stored values leaves only values that exist in records
			// without a matching option.
			distinctValues.remove(fpv.getOptionValue());
		}
		for (Map.Entry<String, JSONObject> entry : distinctValues.entrySet())
		{
			String key = entry.getKey();
			JSONObject distinctValueObj = distinctValues.get(key);
			dropDownValues.put(key, distinctValueObj);
		}
		return dropDownValues;
	}
	
	/**
	 * Kanban variant for an inline picklist, returning title/key objects. Options are sorted by
	 * sequence number, or by option value for sort 1 and 2. With filter 3 they are limited to the
	 * saved keys, and for sort 3 saved keys come first.
	 */
	private List<JSONObject> getKanbanDropDownValues(ZCFormField formField,ZCView view, int filterType, int sortType,List kanbanColumnList) throws Exception
	{
		List<JSONObject> finalDistinctValues = new ArrayList<JSONObject>();
		List<String> customValuesList = new ArrayList<String>();
		// The saved order is read from the view's kanban grouping field rather than from
		// formField.
		Long viewCompId = view.getKanbanGroupingField().getViewComponentId();
		View_Sorting view_Sorting = view.getViewSortforViewComp(viewCompId);
		List categoryConfigKeys = view.getKanbanCategoryConfigKeys();
		if(sortType == 3){
			if(categoryConfigKeys.size() > 0){
				customValuesList = categoryConfigKeys;
			}
			else if(view_Sorting != null && view_Sorting.getCustomSortingConf() != null){
				String configStr = view_Sorting.getCustomSortingConf();					
				JSONArray sortOrderList = new JSONArray(configStr);
				for(int i=0; i<sortOrderList.length(); i++){
					customValuesList.add(sortOrderList.get(i).toString());
				}
			}	
		}
		// The default is sequence number ascending. Sort 1 and 2 sort by OPTION_VALUE ascending
		// and descending.
		SortColumn sortColumn = new SortColumn(new Column("Form_Picklist_Value","SEQUENCE_NUMBER") , Boolean.TRUE);
		if(sortType == 1){
			sortColumn = new SortColumn(new Column("Form_Picklist_Value","OPTION_VALUE") , true);
		}
		else if(sortType == 2){
			sortColumn = new SortColumn(new Column("Form_Picklist_Value","OPTION_VALUE") , false);
		}
		Iterator<Form_Picklist_Value> optionIter =null;
		// Filter 3 with saved keys restricts the options to those keys with a sequence number
		// above 0.
		if(filterType == 3 && categoryConfigKeys.size() > 0){
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Form_Picklist_Value.optionValueIn(categoryConfigKeys), Form_Picklist_Value.sequenceNumberGreaterThan(0)});
			optionIter = formField.getNonNegativePickListValuesWithChoices(predicate, sortColumn);
		}
		else{
			optionIter = formField.getNonNegativePickListValues(sortColumn);
		}
		List definedChoices = new ArrayList();
		while (optionIter.hasNext())
		{
			Form_Picklist_Value optionRow = optionIter.next();
			String optionValue = optionRow.get("OPTION_VALUE").toString();
			definedChoices.add(optionValue);
		}
		List<String> dropDownValues = new ArrayList<String>();
		// For sort 3, options listed in the custom order are added first, in that order, and
		// removed from the remaining choices.
		if(sortType == 3){
			for(int i = 0; i < customValuesList.size(); i++)
			{
				String eachKey = customValuesList.get(i).toString();
				if(definedChoices.contains(eachKey)){
					JSONObject dropdownObj = new JSONObject();
					dropdownObj.put("title", eachKey);
					dropdownObj.put("key", eachKey);
					finalDistinctValues.add(dropdownObj);
					definedChoices.remove(eachKey);
				}
			}
		}
		// Remaining choices are appended in query order, and the loop stops once the list holds
		// exactly 50 entries.
		for(int i = 0; i < definedChoices.size() && finalDistinctValues.size() != 50; i++){
			JSONObject dropdownObj = new JSONObject();
			dropdownObj.put("title", definedChoices.get(i));
			dropdownObj.put("key", definedChoices.get(i));
			finalDistinctValues.add(dropdownObj);
		}
		return finalDistinctValues;
	}
	/**
	 * Returns the distinct values stored for the field in its own form, ascending and keyed by
	 * their string form, each as a "title"/"val" object. Null and empty values are left out.
	 */
	private LinkedHashMap<String,JSONObject> getBasicFieldValues(ZCFormField formField) throws Exception
	{
		LinkedHashMap<String,JSONObject> basicFieldValues=new LinkedHashMap<String,JSONObject>();
		// A DISTINCT aggregate on the field, sorted ascending, yields one row per stored value,
		// read from column 1.
		AggregateQuery aq = AggregateQuery.getInstance(formField.getForm().getFormId());
		AggregateField aggField = AggregateField.getInstance(FormField.getInstance(formField.getFormComponentId()), AggregateField.Operation.DISTINCT);
		aq.addAggregateField(aggField);
		aq.addSortField(SortField.getInstance(aggField, Boolean.TRUE));
		QueryManager qMgr =QueryManager.getInstance();
		AggregateSet valueSet = qMgr.getAggregateSet(aq);
		for (AggregateRow row : valueSet)
		{
			Object val = row.getValue(1);
			// Type 30 values are user ids. They are turned into the email id when the display
			// template is "$2", otherwise into the user name.
			if(formField.getComponentType().getIntValue()== 30)
			{
				String lookupTemplate = formField.getSysteLookupDisplayEntity() != null ? formField.getSysteLookupDisplayEntity().getTemplate() : null;
				if(lookupTemplate != null && lookupTemplate.equals("$2")) {
					val=ZCAccountUsers.getInstance().getEmailId((Long)val);
				}
				else {
					val=ZCAccountUsers.getInstance().getUserName((Long)val);
				}
			}
			JSONObject valueObj=new JSONObject();
			valueObj.put("title",val);
			valueObj.put("val",val);
			// Null and empty values get no entry, so they never appear as sortable values.
			if(val != null && val != "" && !val.equals(""))
			{
				basicFieldValues.put(val+"", valueObj);
			}
		}
		return basicFieldValues;
	}
	
	/**
	 * Checks whether one more custom order fits on the view, counting grouping rows when isGroup
	 * is set and sorting rows otherwise. The count starts at 1 for the order being added, and the
	 * result is true while the total is at most 2.
	 */
	private boolean isCustomSortingAllowed(ZCView view,boolean isGroup) throws DataAccessException 
	{	
		int CustomSortingCount=1;
		if(isGroup){
			Iterator<View_Grouping> grouping = view.getGrouping();
			while(grouping.hasNext()) 
			{
				View_Grouping view_Grouping=grouping.next();
				if(view_Grouping.getCustomSortingConf() != null) 
				{
					CustomSortingCount++;
				}
			}
		}	
		else{
			Iterator<View_Sorting> sorting = view.getSorting();
			while(sorting.hasNext()) 
			{
				View_Sorting view_Sorting=sorting.next();
				if(view_Sorting.getCustomSortingConf() != null) 
				{
					CustomSortingCount++;
				}
			}
		}
		// For example, one existing custom order gives 2 and is allowed, while two existing orders
		// give 3 and are refused.
		return (CustomSortingCount <= 2) ? true : false;
	}
	
	
	
	/**
	 * Moves the sort of a composite field from one sub-field to another, creating a view component
	 * for the new sub-field if needed. It prints the resulting component id. Exceptions are only
	 * logged, and nothing is printed when a parameter is missing.
	 */
	public void updateCompositeComponentSort()
	{
		PrintWriter out = null;
		try
		{
			response.setContentType("text/plain");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			ApplicationBean appBean = new DelugeAppBean(getSharedByZUID(), getAppLinkName());
			viewBean.setAppBean(appBean);
			viewBean.setViewID(viewObj.getViewId());
			View view = new View(viewBean);
			boolean hasChange=false; 
			Object newCompositeComponentVCId=0L;
			// Both "oldCompositeComponentVCId" and "compositeComponentSortingArray" are required.
			// Otherwise the method ends without output.
			if ((request.getParameter("oldCompositeComponentVCId") != null) && (request.getParameter("compositeComponentSortingArray") != null))
			{
				Long oldCompositeComponentVCId = Long.parseLong(request.getParameter("oldCompositeComponentVCId"));
				Long primaryViewComponentId = oldCompositeComponentVCId;
				ZCViewField primaryViewField = mmb.getViewField(primaryViewComponentId);
				// The primary field is swapped for the composite field in the view layout that
				// shares the parent group's deluge name. If none is found, it falls back to the
				// field of the old component id.
				Map<String, ZCViewField> compositeFieldMap = ViewBlockUtil.getCompositeFieldsInViewLayout(primaryViewField.getView());
				primaryViewField = compositeFieldMap.get(primaryViewField.getFormField().getParentGroupField().getDelugeName());
				if(primaryViewField != null)
				{
					primaryViewComponentId = primaryViewField.getViewComponentId();
				}
				else
				{
					primaryViewField = mmb.getViewField(primaryViewComponentId);
					primaryViewComponentId = oldCompositeComponentVCId;
				}
				String CCSortingString =  request.getParameter("compositeComponentSortingArray");
				JSONArray CCSortingArray = new JSONArray(CCSortingString);
				for (int i = 0; i < CCSortingArray.length(); i++)
				{
					JSONObject CCObject = CCSortingArray.getJSONObject(i);
					// An entry without "newCompositeComponentVCId" creates a view component for
					// the sub-field given by "newCompositeComponentFCId". Its display name is the
					// primary display name, a dot, then the sub-field name, for example "Name" and
					// "First" give "Name.First".
					if(CCObject.optString("newCompositeComponentVCId").isEmpty()){
						Long newCompositeComponentFCId = CCObject.getLong("newCompositeComponentFCId");
						ZCFormField zcField = mmb.getFormField(newCompositeComponentFCId);
						String primaryFieldDisplayName = mmb.getViewField(primaryViewComponentId).getDisplayName();
						String displayName = primaryFieldDisplayName + "." + zcField.getDisplayName();
						ViewComponentBean viewComponentBean =view. addViewComponent(viewObj.getBaseForm(),viewObj,view,zcField.getLabelName(), displayName, null, null);
						newCompositeComponentVCId = viewComponentBean.getViewComponentID();
						hasChange = true;
					}
					else {
						// Each loop pass overwrites newCompositeComponentVCId, so only the last
						// array entry decides which component is used.
						newCompositeComponentVCId =CCObject.getLong("newCompositeComponentVCId");
					}
				}
				// New components are committed before the sort rows are moved, because the rows
				// must refer to the new component id.
				if(hasChange) {
					view.commitToDB();
					// After the commit, the generated id is read out of the UniqueValueHolder that
					// addViewComponent returned.
					newCompositeComponentVCId = ((UniqueValueHolder) newCompositeComponentVCId).getValue();
				}
				
				// The parent view component id is used to clear the custom order on the parent's
				// grouping row.
				Long parentViewComponentId = primaryViewField.getParentFieldViewComponentId();
				updateCompositeComponentSortOrGroup(oldCompositeComponentVCId, newCompositeComponentVCId, parentViewComponentId);
				view.updateTrackingInfo();
				view.commitToDB();
				// The id printed is the one the sorting row now points to.
				out.print(newCompositeComponentVCId);
			}
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Points the old component's sorting row at the new component and its sub-component, and
	 * clears the parent grouping row's custom order. Errors are only logged, so the caller still
	 * commits and prints the id.
	 */
	private void updateCompositeComponentSortOrGroup(Long oldCompositeComponentVCId, Object newCompositeComponentVCId, Long parentViewComponentId)
	{
		try
		{
			SelectQuery viewSortingQuery = new SelectQueryImpl(new Table("View_Sorting"));
			viewSortingQuery.addSelectColumn(new Column(null, "*"));
			// Selects the sorting row by an exact-component criteria, and only the first row is
			// used.
			Criteria viewSorting= new Criteria(new Column("View_Sorting","VIEW_COMPONENT_ID"),oldCompositeComponentVCId, 0);
			viewSortingQuery.setCriteria(viewSorting);
			DataObject viewSortingDO = PopulationUtil.getPersistence().get(viewSortingQuery);
			Row viewSortingRow = viewSortingDO.getRow("View_Sorting");
			if(viewSortingRow != null)
			{
				// The sub-component id is read from the new view field, since the row must carry
				// both ids.
				Long subViewComponentId = MetaManagerBeanImpl.getInstance().getViewField(Long.parseLong(newCompositeComponentVCId.toString())).getSubViewComponentId();
				viewSortingRow.set("VIEW_COMPONENT_ID",newCompositeComponentVCId);
				viewSortingRow.set("SUBVIEW_COMPONENT_ID",subViewComponentId);
				// The custom order is cleared when the row moves to the new component.
				viewSortingRow.set("CUSTOM_SORTING_CONF",null);
				viewSortingDO.updateRow(viewSortingRow);
				PopulationUtil.getPersistence().update(viewSortingDO);
			}
			// With no parent component, only the sorting row is changed.
			if(parentViewComponentId != null)
			{
				SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
				viewGroupingQuery.addSelectColumn(new Column(null, "*"));
				Criteria viewGrouping= new Criteria(new Column("View_Grouping","VIEW_COMPONENT_ID"),parentViewComponentId, 0);
				viewGroupingQuery.setCriteria(viewGrouping);
				DataObject viewGroupingDO = PopulationUtil.getPersistence().get(viewGroupingQuery);
				Row viewGroupingRow = viewGroupingDO.getRow("View_Grouping");
				if(viewGroupingRow != null)
				{
					// The grouping row of the parent loses its custom order as well.
					viewGroupingRow.set("CUSTOM_SORTING_CONF",null);
					viewGroupingDO.updateRow(viewGroupingRow);
					PopulationUtil.getPersistence().update(viewGroupingDO);
				}
			}
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
