package com.zoho.creator.edit.view;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Saves edits to a view's permissions, column order, display name and calendar settings, using the
 * viewBean and viewId fields.
 */
public class View {
	private ViewBean viewBean = null;
	private Object viewId = null;
	/**
	 * Writes property 15 only when no AppCreator_Reports row has this view's id as ZC_REPORT_ID;
	 * views with such a row are left unchanged.
	 */
	public void updateEditOnlyVisibleFieldView() throws MissingMetaObjectException,Exception{
		Long pageComponentId = viewBean.getViewID();
		Row reportRow = AppCreatorUtil.getPersistence().get("AppCreator_Reports", new Criteria(new Column("AppCreator_Reports", "ZC_REPORT_ID"),pageComponentId,0)).getRow("AppCreator_Reports");
		if(reportRow == null){
			SelectQuery propQuery = new SelectQueryImpl(new Table("View_Properties"));
			propQuery.addSelectColumn(new Column(null, "*"));
			Criteria propCrit = new Criteria(new Column("View_Properties", "VIEW_ID"),pageComponentId,0);
			// property 15: allow editing only visible fields
			propCrit = propCrit.and(new Criteria(new Column("View_Properties", "PROPERTY"),Integer.valueOf(15),0));
			propQuery.setCriteria(propCrit);
			DataObject viewPropsDO = PopulationUtil.getPersistence().get("View_Properties",propCrit);
			ViewUtil.addUpdateViewProps(viewPropsDO, pageComponentId, 15, String.valueOf(viewBean.isAllowToEditOnlyVisibleFields()));
			PopulationUtil.getPersistence().update(viewPropsDO);
		}
	}
	
	/**
	 * Saves the add, edit, bulk edit, delete and duplicate flags, and keeps a property 15 row only
	 * while both edit and edit-only-visible-fields are on.
	 */
	public void updatePermissions() throws DataAccessException {

		SelectQuery viewQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		viewQuery.addSelectColumn(new Column(null, "*"));
		viewQuery.setCriteria(new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewId, 0));
		// Property 15 is part of the join condition, so a View_Properties row for any other
		// property is never attached to the view row.
		Criteria joincriteria = new Criteria(new Column("AppCreator_Views", "VIEW_ID"), new Column("View_Properties", "VIEW_ID"), 0);
		joincriteria = joincriteria.and(new Criteria(new Column("View_Properties", "PROPERTY"), Integer.valueOf(15), 0));
		viewQuery.addJoin(new Join("AppCreator_Views", "View_Properties", joincriteria, 1));
		DataObject viewDO = PopulationUtil.getPersistence().get(viewQuery);
    	
    	Row viewRow = viewDO.getRow("AppCreator_Views");
    	viewRow.set("ALLOW_ADD", viewBean.isAllowToAdd());
    	viewRow.set("ALLOW_EDIT", viewBean.isAllowToEdit());
    	viewRow.set("ALLOW_BULKEDIT", viewBean.isAllowToBulkEdit());
    	viewRow.set("ALLOW_DELETE", viewBean.isAllowToDelete());
    	viewRow.set("ALLOW_DUPLICATE", viewBean.isAllowToDuplicate());
    	viewDO.updateRow(viewRow);

    	Row viewPropRow = viewDO.getRow("View_Properties");
    	if(viewPropRow != null) {
	    	// Turning off either flag removes the row instead of storing false.
	    	if(!viewBean.isAllowToEditOnlyVisibleFields() || !viewBean.isAllowToEdit()) {
	    		viewDO.deleteRow(viewPropRow);
	    	}else {
	    		if(viewBean.isAllowToEdit()) {
	    			viewPropRow.set("VALUE", viewBean.isAllowToEditOnlyVisibleFields());
	    			viewDO.updateRow(viewPropRow);
	    		}
	    	}
    	}else {
    		// A view without the row gets one only when both flags are on.
    		if(viewBean.isAllowToEditOnlyVisibleFields() && viewBean.isAllowToEdit()) {
    			viewPropRow = new Row("View_Properties");
    			viewPropRow.set("VIEW_ID", viewBean.getViewID());
    			viewPropRow.set("PROPERTY", 15);
    			viewPropRow.set("VALUE", viewBean.isAllowToEditOnlyVisibleFields()+"");
    			viewDO.addRow(viewPropRow);
    		}
    	}
    	
		PopulationUtil.getPersistence().update(viewDO);
	
	}

	/**
	 * Rewrites SEQUENCE_NUMBER for every component that has an entry in the bean's column map;
	 * components without an entry keep their number. All rows are saved in one update at the end.
	 */
	public void saveAllComponents() throws Exception {
		SelectQuery viewCompQuery = new SelectQueryImpl(new Table("View_Component"));
		viewCompQuery.addSelectColumn(new Column(null, "*"));
		viewCompQuery.setCriteria(new Criteria(new Column("View_Component", "VIEW_ID"), viewId, 0));
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		DataObject viewCompDO = PopulationUtil.getPersistence(viewBean.getOwnerZUID()).get(viewCompQuery);
		Iterator<Row> viewCompsItr = viewCompDO.getRows("View_Component");
		while(viewCompsItr.hasNext()) {
			Row viewCompRow = viewCompsItr.next();
			Long viewCompID = (Long) viewCompRow.get("VIEW_COMPONENT_ID");
			if(viewCompID != null) {
				ZCViewField viewField = mmb.getViewField((Long) viewCompRow.get("VIEW_COMPONENT_ID"));
				// Merged composite subform fields are skipped here because the primary field's
				// loop below numbers them.
				if(viewField.isSubformMergeField() && viewField.isCompositeComponent()) {
					continue;
				}
				// The column map is keyed by the component id as a string.
				ViewBean updateViewBean = (ViewBean) viewBean.getColIdVsPropsMap().get(viewCompID+"");
				if(updateViewBean != null) {
					HashMap viewCompDetailMap = updateViewBean.getColPropsMap();
					// Throws NumberFormatException when seqNo is missing or not numeric.
					Integer viewComponentSeqNo = Integer.parseInt((String) viewCompDetailMap.get("seqNo"));
					// adding one to the zero-based sequence number
					int actualSeqNo = viewComponentSeqNo+1;
					viewCompRow.set("SEQUENCE_NUMBER", actualSeqNo);
					
					ZCViewField primaryViewField = mmb.getViewField((Long) viewCompRow.get("VIEW_COMPONENT_ID"));
					int groupCount = 1;
					// Merge fields take the numbers right after their primary field, in list
					// order: for seqNo "3", the primary gets 4 and two merge fields get 5 and 6.
					for(ZCViewField mergeField:primaryViewField.getSubViewCompsMergeFields()) {
						int mergeSeqNo = actualSeqNo+groupCount;
						Row mergeViewCompRow = viewCompDO.getRow("View_Component",new Criteria(new Column("View_Component","VIEW_COMPONENT_ID"),mergeField.getViewComponentId(),0));
						mergeViewCompRow.set("SEQUENCE_NUMBER", mergeSeqNo);
						viewCompDO.updateRow(mergeViewCompRow);
						groupCount++;
					}

					viewCompDO.updateRow(viewCompRow);
				}
			}
		}
		PopulationUtil.getPersistence(viewBean.getOwnerZUID()).update(viewCompDO);
	
	}

	/**
	 * The Page_Component update is sent even when no row matched, but the report's modified time
	 * is recorded only when a row was renamed.
	 */
	public void renameViewDispName() throws DataAccessException {
	
//		renaming the display name for reports
		DataObject pagecompDO = PopulationUtil.getPersistence(viewBean.getOwnerZUID()).get("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0));
		Row pageCompRow = pagecompDO.getRow("Page_Component");
		if(pageCompRow != null) {
			pageCompRow.set("DISPLAY_NAME", viewBean.getViewDisplayName());
			pagecompDO.updateRow(pageCompRow);
		}
		PopulationUtil.getPersistence(viewBean.getOwnerZUID()).update(pagecompDO);

		if(pageCompRow != null) {
  	    	AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, (Long)pageCompRow.get("PAGE_COMPONENT_ID"), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		}
	
	}

	/**
	 * The viewId parameter, not the field, scopes this query and the new rows. Arguments are form
	 * component ids and are turned into subview component ids of this view before saving.
	 */
	public void addToCalenderViewConf(Long viewId,Long calDisplayfield, Long calStartDate, Long calEndDate,Integer displayViewType,Object viewDeviceConfigId) throws Exception {
		SelectQuery viewCompQuery = new SelectQueryImpl(new Table("View_Component"));
		viewCompQuery.addSelectColumn(new Column(null, "*"));
		viewCompQuery.setCriteria(new Criteria(new Column("View_Component", "VIEW_ID"), viewId, 0));
		viewCompQuery.addJoin(new Join("View_Component", "SubView_Components", new String[] {
						"VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" },
				2));
		DataObject viewCompDO = PopulationUtil.getPersistence(viewBean.getOwnerZUID()).get(viewCompQuery);
		
		if(calDisplayfield!=null) {
			ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(calDisplayfield);
			// For a composite field, the group field at index 1 is shown instead of the field
			// itself.
			if(formField.isCompositeField()) {
				calDisplayfield = ((ZCFormField) formField.getGroupFieldsByPrimaryField().get(1)).getFormComponentId();
			}
			
			calDisplayfield = (Long) viewCompDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calDisplayfield, 0)).get("SUBVIEW_COMPONENT_ID");
		}
		if(calStartDate!=null) {
			calStartDate = (Long) viewCompDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calStartDate, 0)).get("SUBVIEW_COMPONENT_ID");
		}
		// Both null and -1 mean the calendar has no end date field.
		if(calEndDate==null || calEndDate==-1) {
			calEndDate = null;
		}else {
		calEndDate = (Long) viewCompDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calEndDate, 0)).get("SUBVIEW_COMPONENT_ID");
		}
		DataObject calViewConfDo = DataAccess.constructDataObject();
		Row calViewConf = new Row("Calendar_View_Conf");
		calViewConf.set("VIEW_ID", viewId);
		calViewConf.set("SUBVIEW_COMPONENT_ID", calStartDate);
		calViewConf.set("ENDDATE_COMPONENT_ID",calEndDate);
		
		calViewConf.set("DISPLAY_COMPONENT_ID", calDisplayfield);
		calViewConf.set("DISPLAY_VIEW_TYPE", displayViewType);
		// New calendars always start the week on Sunday and get these fixed default values.
		calViewConf.set("WEEK_STARTS_ON", ViewConstants.SUNDAY_INT);
		calViewConf.set("DEFAULT_YEAR_TYPE", 1);
		calViewConf.set("DEFAULT_YEAR_VALUE", 2);
		calViewConf.set("DEFAULT_MONTH_TYPE", 1);
		calViewConf.set("DEFAULT_MONTH_VALUE", 6);
		calViewConf.set("DEFAULT_DAY_TYPE", 1);
		calViewConf.set("DEFAULT_DAY_VALUE", 10);
		calViewConfDo.addRow(calViewConf);
		
		// The device mapping row repeats the calendar's display view type.
		Row calViewDeviceMappingWeb = new Row("Calendar_View_Device_Mapping");
		calViewDeviceMappingWeb.set("VIEW_DEVICE_CONFIG_ID", viewDeviceConfigId);
		calViewDeviceMappingWeb.set("DISPLAY_VIEW_TYPE", displayViewType);
		calViewConfDo.addRow(calViewDeviceMappingWeb);

		PopulationUtil.getPersistence(viewBean.getOwnerZUID()).add(calViewConfDo);
		
	}
	
	/**
	 * Reads through the cached persistence and matches application id, workflow path and workflow
	 * name together.
	 */
	public static Long getWorkflowidforFunction(long appID, String nameSpace,String fName) throws DataAccessException {

		List tableList = new ArrayList();
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");

		Criteria cr = new Criteria(
				new Column("Application_Workflows",
						"APPLICATION_ID"), Long.valueOf(appID), 0);
		cr = cr.and(new Criteria(new Column("Workflow_Path",
				"PATH"), nameSpace, 0));
		cr = cr.and(new Criteria(new Column("Workflow_Templates",
				"WORKFLOW_NAME"), fName, 0));

		DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(tableList, cr);
		Row workflowRow = dataObject.getRow("Workflow_Templates");
		return (Long) workflowRow
				.get("WORKFLOW_TEMPLATE_ID");

	}
	
	/**
	 * Returns true when another function in the same view already has this display name. The name
	 * is trimmed before comparing, so it must not be null.
	 */
	public boolean alreadyDisplayNameExist(String displayname, Long functionid, Long viewid) throws DataAccessException {
		List tableList = new ArrayList();
		int seq_no=0;
		tableList.add("View_Function");
		SelectQuery query = QueryConstructor.get(tableList, (Criteria) null);
		Criteria cr = new Criteria(new Column("View_Function", "DISPLAY_NAME"), displayname.trim(), 0);
		cr = cr.and(new Criteria(new Column("View_Function", "VIEW_ID"),
				viewid, 0));
		// exclude the function itself when it already exists
		if(functionid!=null)
		cr = cr.and(new Criteria(new Column("View_Function", "FUNCTION_ID"),
				functionid, 1));
		query.setCriteria(cr);
		DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(query);
		Row functionRow = dataObject.getRow("View_Function");
		if(functionRow!=null) {
			return true;
		
		}
		return false;
		
	}
}
