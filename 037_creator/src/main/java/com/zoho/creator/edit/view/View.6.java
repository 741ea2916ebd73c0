package com.zoho.creator.edit.view;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class View
{
	private static final Logger LOGGER=Logger.getLogger(View.class.getName());
	private static Logger out= Logger.getLogger(View.class.getName());
	private ViewBean viewBean=null; //NO I18N
	private DataObject viewObj=null;
	private Object viewId=null;
	private Object subViewId=null;
	private List<Object> modifiedCompIDs = new ArrayList<Object>();
	private List<Object> addedCompIDs = new ArrayList<Object>();
	private List<PivotColumn> renamePivotColumnsList = null;
	DataObject zrTableDetailsDO = null;
	
	
    
   
    
    
    
    public void addAutoView() throws DataAccessException //To map form with view.
    {
    	Row formToViews=new Row("Form_To_View"); //No I18N
		formToViews.set("FORM_ID", viewBean.getFormID()); //No I18N
		formToViews.set("VIEW_ID", viewId); //No I18N
		addOrUpdateChildRow(formToViews);
    }
    
    /**
     * Each action is written back with the VIEW_ACTION_ID read from its row after
     * addOrUpdateChildRow, so callers can refer to the view action later.
     */
    public void addViewActions(List<Actions> viewActions) throws DataAccessException
    {
    	for(int i=0; i<viewActions.size(); i++)
    	{
    		Actions action = viewActions.get(i);
    		Row viewActionRow = getViewActionRow(action);
    		addOrUpdateChildRow(viewActionRow);
    		action.setViewActionId(viewActionRow.get("VIEW_ACTION_ID")); //No I18N
    	}
    }
    
    
    public Row getViewActionRow(Actions action)
    {
    	Row viewActionRow = new Row("View_Actions");
    	viewActionRow.set("VIEW_ID", viewId); //No I18N
		viewActionRow.set("TYPE", action.getType()); //No I18N
		viewActionRow.set("ACTION_ID", action.getActionId()); //No I18N
		// The base action name wins when present. The display name is used only when no base name
		// is set.
		viewActionRow.set("ACTION_NAME", action.getBaseActionName() == null ? action.getName() : action.getBaseActionName()); //No I18N
		return viewActionRow;
    }
    
    public Object getViewActionId(Integer type , Long actionId) throws DataAccessException
    {
    	// For TYPE 0 the action id also has to match. For any other type the first View_Actions
    	// row of that type is returned.
    	Criteria viewActionCri=new Criteria(new Column("View_Actions", "TYPE"), type, 0); //No I18N
    	if(type.intValue()==0)
    		viewActionCri = viewActionCri.and(new Criteria(new Column("View_Actions", "ACTION_ID"), actionId, 0)); //No I18N
    	Row viewActionRow=viewObj.getRow("View_Actions", viewActionCri); //No I18N
    	return viewActionRow.get("VIEW_ACTION_ID"); //No I18N
    }
    
    /**
     * The new sub view always gets VIEW_ORDER 1. Its SUBVIEW_ID is kept in subViewId, which
     * addToSubViewPath uses as the local side, so this must run first.
     */
    public Row addView() throws DataAccessException 
    {
    	Row subView=addToSubView(viewBean.getFormID(), 1);
    	subViewId=subView.get("SUBVIEW_ID"); //No I18N
    	viewBean.setSubViewID(subViewId);
    	return subView;
    }
    
    public Row addToSubView(Object refFormID, int lastViewOrder) throws DataAccessException 
    {
    	Row subView=new Row("Sub_View"); //No I18N
		subView.set("FORM_ID", refFormID); //No I18N
		subView.set("VIEW_ID", viewId); //No I18N
		subView.set("VIEW_ORDER", lastViewOrder); //No I18N
		viewObj.addRow(subView);
		return subView;
    }
    
	/**
	 * Returns the SubView_Components id that links this form field to the view's sub view. If no
	 * link exists yet, a View_Component and a SubView_Components row are created.
	 */
	public Long getSubViewComponentIdForFCId(ZCFormField formCompField, Long viewId) throws DataAccessException
	{
		Criteria criteria = new Criteria(new Column("Sub_View", "VIEW_ID"), viewId, 0); //No I18N
		Row subViewRow = viewObj.getRow("Sub_View", criteria); //No I18N
		Criteria criteria1 = new Criteria(new Column("SubView_Components", "SUBVIEW_ID"), subViewRow.get("SUBVIEW_ID"), 0); //No I18N
		Row svcRow = viewObj.getRow("SubView_Components",criteria1.and(new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompField.getFormComponentId(), 0))); //No I18N
		// An existing link is returned as is, so repeated calls do not add duplicate components.
		if(svcRow != null)
		{
			return (Long)svcRow.get("SUBVIEW_COMPONENT_ID"); //No I18N
		}
		Criteria criteria2 = new Criteria(new Column("View_Component", "VIEW_ID"), viewId, 0); //No I18N
		Iterator<Row> viewCompRows = viewObj.getRows("View_Component", criteria2); //No I18N
		// Existing View_Component rows are counted so the new one goes last. For example, three
		// existing rows give SEQUENCE_NUMBER 4.
		Integer seqNo = 0;
		while(viewCompRows.hasNext())
		{
			viewCompRows.next();
			seqNo++;
		}
		Row viewCompRow = new Row("View_Component"); //No I18N
		viewCompRow.set("VIEW_ID", viewId); //No I18N
		viewCompRow.set("SEQUENCE_NUMBER", seqNo+1); //No I18N
		viewCompRow.set("DISPLAY_NAME", formCompField.getDisplayName()); //No I18N
		viewObj.addRow(viewCompRow);
		// viewObj is persisted here, before the SubView_Components row reads VIEW_COMPONENT_ID
		// from viewCompRow.
		PopulationUtil.getPersistence().update(viewObj);
		
		svcRow = new Row("SubView_Components"); //No I18N
		svcRow.set("VIEW_COMPONENT_ID",viewCompRow.get("VIEW_COMPONENT_ID")); //No I18N
		svcRow.set("SUBVIEW_ID",subViewRow.get("SUBVIEW_ID")); //No I18N
		svcRow.set("FORM_COMPONENT_ID", formCompField.getFormComponentId()); //No I18N
		viewObj.addRow(svcRow);
		PopulationUtil.getPersistence().update(viewObj);
		

		// The id is read back from viewObj with the same criteria as the first lookup, after the
		// second update.
		return (Long)viewObj.getRow("SubView_Components",criteria1.and(new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompField.getFormComponentId(), 0))).get("SUBVIEW_COMPONENT_ID"); //No I18N
	}
	
	public Row addToSubViewPath(Object refSubViewID, Long mappingFormCompID) throws DataAccessException 
	{
		Criteria subViewPathCri=new Criteria(new Column("SubView_Path","REFERENCE_SUBVIEW_ID"), refSubViewID , 0); //No I18N
		subViewPathCri=subViewPathCri.and(new Criteria(new Column("SubView_Path","LOCAL_SUBVIEW_ID"), subViewId , 0)); //No I18N
		// A path for the same reference and local sub view is reused. An existing row keeps its
		// MAPPING_SELECT_COMPONENT; mappingFormCompID is set only on a new row.
		Row subViewPathRow = viewObj.getRow("SubView_Path",subViewPathCri); //No I18N
		if(subViewPathRow == null){
			subViewPathRow = new Row("SubView_Path"); //No I18N
			subViewPathRow.set("LOCAL_SUBVIEW_ID", subViewId); //No I18N
			subViewPathRow.set("REFERENCE_SUBVIEW_ID", refSubViewID); //No I18N
			subViewPathRow.set("MAPPING_SELECT_COMPONENT", mappingFormCompID); //No I18N
			viewObj.addRow(subViewPathRow);
		}
		return subViewPathRow;
	}
    
	public void hideViewComponent(ViewComponentBean viewComponent) throws DataAccessException
	{
		// Rows are matched by VIEW_COMPONENT_ID alone, not by user or view. At most the first
		// matching row is deleted, and the update runs even when nothing was found.
		SelectQuery viewFunQuery = new SelectQueryImpl(new Table("User_View_Comps"));
		viewFunQuery.addSelectColumn(new Column(null, "*"));
		viewFunQuery.setCriteria(new Criteria(new Column("User_View_Comps", "VIEW_COMPONENT_ID"), viewComponent.getViewComponentID(), 0));
		DataObject viewFunDO = PopulationUtil.getPersistence().get(viewFunQuery);
		Row viewFunRow = viewFunDO.getRow("User_View_Comps");
		if(viewFunRow != null){
			viewFunDO.deleteRow(viewFunRow);
		}
		PopulationUtil.getPersistence().update(viewFunDO);
	}
	
	public void showViewComponent(Object viewComponentID, Long userId) throws DataAccessException
	{
		Row tabViewCompRow = new Row("User_View_Comps");
		tabViewCompRow.set("VIEW_COMPONENT_ID", viewComponentID); //No I18N
		tabViewCompRow.set("VIEW_ID", viewId); //No I18N
		// This is null when the lookup fails or finds no row, because getSubViewComponentId logs
		// and swallows the exception.
		tabViewCompRow.set("SUBVIEW_COMPONENT_ID", getSubViewComponentId(viewComponentID)); //No I18N
		tabViewCompRow.set("USER_ID", userId); //No I18N
		viewObj.addRow(tabViewCompRow);
		// The whole viewObj is persisted at once, including any other pending changes on it.
		PopulationUtil.getPersistence().update(viewObj);
	}
	
	private Object getSubViewComponentId(Object viewCompId) {
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("SubView_Components"));
            query.addSelectColumn(new Column(null, "*"));
            Criteria criteria = new Criteria(new Column("SubView_Components", "VIEW_COMPONENT_ID"), viewCompId, 0); //No I18N
			query.setCriteria(criteria);
			DataObject dObj = AppCreatorUtil.getPersistence().get(query);
			Row rw = dObj.getRow("SubView_Components");
			return rw.get("SUBVIEW_COMPONENT_ID"); //No I18N
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e); //No I18N
        }
        return null;
	}
		
	public Row addToTabViewComponent(ViewComponentBean viewComponent, Long userId) throws Exception
	{
		Row tabViewCompRow = new Row("User_View_Comps");
		tabViewCompRow.set("VIEW_COMPONENT_ID", viewComponent.getViewComponentID()); //No I18N
		tabViewCompRow.set("VIEW_ID", viewId); //No I18N
		tabViewCompRow.set("SUBVIEW_COMPONENT_ID", viewComponent.getSubViewComponentID()); //No I18N
		tabViewCompRow.set("USER_ID", userId); //No I18N
		addOrUpdateChildRow(tabViewCompRow);
		return tabViewCompRow;
	}
	
	/**
	 * Returns VIEW_COMPONENT_IDs from User_View_Comps rows of this view for every user. On any
	 * failure the list is empty or partly filled, and the error is logged.
	 */
	public List getRecordListingFields(ZCView view) {
		List<Long>  showFields = new ArrayList<Long>();
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("User_View_Comps"));
            query.addSelectColumn(new Column(null, "*"));
            Criteria criteria = new Criteria(new Column("User_View_Comps", "VIEW_ID"), view.getViewId(), 0); //No I18N
			query.setCriteria(criteria);
			DataObject dObj = AppCreatorUtil.getPersistence().get(query);
			if(dObj.size("User_View_Comps") > 0){
				Iterator<Row> baseViewRws = dObj.getRows("User_View_Comps");
				if(baseViewRws.hasNext()){
					while(baseViewRws.hasNext()) {
						Row baseViewRw = baseViewRws.next();
						Long viewCompID = (Long) baseViewRw.get("VIEW_COMPONENT_ID"); //No I18N
						showFields.add(viewCompID);
					}
				}
			}
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e); //No I18N
        }
        return showFields;
	}
	
	public Row addToViewComponent(ViewComponentBean viewComponent, Object subViewID) throws Exception 
	{
		Criteria subViewCompCrit = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"),viewComponent.getFormComponentID(), 0);
		subViewCompCrit = subViewCompCrit.and(new Criteria(new Column("SubView_Components", "SUBVIEW_ID"),subViewID, 0));
		// A SubView_Components row that already exists for this form component and sub view is
		// reused. Otherwise a new View_Component / SubView_Components pair is built.
		Row subViewCompRow = viewObj.getRow("SubView_Components",subViewCompCrit); //No I18N	
		Row viewComponentRow = null;
		if(subViewCompRow == null)
		{
			subViewCompRow = new Row("SubView_Components"); //No I18N
			viewComponentRow = new Row("View_Component"); //No I18N
			
			addedCompIDs.add(viewComponentRow.get("VIEW_COMPONENT_ID")); //No I18N
		}
		else
		{
			Criteria viewCompCri = new Criteria(new Column("View_Component","VIEW_COMPONENT_ID"), subViewCompRow.get("VIEW_COMPONENT_ID"), 0);
			viewComponentRow = viewObj.getRow("View_Component", viewCompCri);
			Object viewCompId = viewComponentRow.get("VIEW_COMPONENT_ID");
			// Renames are tracked only when table details were loaded and the component already
			// has a Long id. Only a changed display name queues a pivot column rename.
			if(zrTableDetailsDO != null && viewCompId instanceof Long)
			{
				Row zrTableColumnRow = zrTableDetailsDO.getRow("ZRTable_Columns", 
						ZCCriteria.get(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"),viewCompId,0));
				if(zrTableColumnRow != null)
				{
					String zrColumnName = (String) zrTableColumnRow.get("COLUMN_NAME");
					String columnName = (String) viewComponentRow.get("DISPLAY_NAME");
					String newColumnName = viewComponent.getComponentDisplayName();
					if(!columnName.equals(newColumnName))
					{
						PivotColumn pivotColumn = new PivotColumn(zrColumnName);
						pivotColumn.setViewCompId((Long)viewCompId);
						// renamePivotColumnsList stays null until the first rename is queued.
						if(renamePivotColumnsList == null)
						{
							renamePivotColumnsList = new ArrayList<PivotColumn>();
						}
						renamePivotColumnsList.add(pivotColumn);
					}
				}
			}
		}
		// Both new and reused component ids go to modifiedCompIDs. Only new ones also go to
		// addedCompIDs.
		modifiedCompIDs.add(viewComponentRow.get("VIEW_COMPONENT_ID")); //No I18N
		
		viewComponentRow.set("DISPLAY_NAME",viewComponent.getComponentDisplayName());  //No I18N
		viewComponentRow.set("SEQUENCE_NUMBER",viewComponent.getSeqNo()); //No I18N
		viewComponentRow.set("VIEW_ID", viewId); //No I18N
		// The View_Component row is saved first because its VIEW_COMPONENT_ID is copied into the
		// SubView_Components row below.
		addOrUpdateChildRow(viewComponentRow);
		viewComponent.setViewComponentID(viewComponentRow.get("VIEW_COMPONENT_ID")); //No I18N
				
		subViewCompRow.set("SUBVIEW_ID",subViewID); //No I18N
		subViewCompRow.set("VIEW_COMPONENT_ID",viewComponentRow.get("VIEW_COMPONENT_ID")); //No I18N
		subViewCompRow.set("FORM_COMPONENT_ID",viewComponent.getFormComponentID()); //No I18N
		addOrUpdateChildRow(subViewCompRow);
		viewComponent.setSubViewComponentID(subViewCompRow.get("SUBVIEW_COMPONENT_ID")); //No I18N

		addViewComponentRow(viewComponentRow);
		return subViewCompRow;
	}
	
	public Row getViewConfigRow(Integer deviceType) 
	{
		Row viewDeviceConfigRow = new Row("View_Device_Config"); //No I18N
		viewDeviceConfigRow.set("VIEW_ID", viewId); //No I18N
		viewDeviceConfigRow.set("DEVICE_TYPE", deviceType); //No I18N
		return viewDeviceConfigRow;
	}
	
	public Row addTemplates()
	{
		Row templateRow = new Row("Layout_Templates"); //No I18N
		try
		{
			if(viewBean.isCustomLayout())
			{
				// This fixed file id is used only for custom layouts. Other layouts get none.
				templateRow.set("ZFS_FILE_ID", "2000000006025"); //No I18N
			}
			else
			{
				templateRow.set("ZFS_FILE_ID", null); //No I18N
			}
			// With no layout name set, both display and link name default to "Template" plus the
			// layout type, for example "Template3" for type 3.
			if(viewBean.getLayoutDisplayName()==null){
				viewBean.setLayoutDisplayName("Template"+viewBean.getLayoutType()); //No I18N
				viewBean.setLayoutLinkName("Template"+viewBean.getLayoutType()); //No I18N
			}
			templateRow.set("CONTENT", viewBean.getLayoutContent()); //No I18N
			templateRow.set("CACHE_CONTENT", viewBean.getLayoutCacheContent()); //No I18N
			templateRow.set("LINK_NAME", viewBean.getLayoutLinkName()); //No I18N
			templateRow.set("DISPLAY_NAME", viewBean.getLayoutDisplayName()); //No I18N
			templateRow.set("LAYOUT_TYPE", viewBean.getLayoutType()); //No I18N
			templateRow.set("TEMPLATE_TYPE", viewBean.getTemplateType()); //No I18N
			addOrUpdateChildRow(templateRow);
		}
		catch(DataAccessException e)
		{
			// On failure the error is only logged and the unsaved row is still returned, so
			// callers get whatever TEMPLATE_ID it holds.
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return templateRow;
	}
	
	public void setViewDeviceConfig()
	{
		Criteria viewDeviceConfigCri = new Criteria(new Column("View_Device_Config","VIEW_ID"), viewBean.getViewID(), 0);
		viewDeviceConfigCri= viewDeviceConfigCri.and(new Criteria(new Column("View_Device_Config","DEVICE_TYPE"), Integer.valueOf(viewBean.getDeviceType()), 0));
		try
		{
			Row viewDeviceConfigRow = viewObj.getRow("View_Device_Config", viewDeviceConfigCri);
			// A new config row is read back from viewObj with the same criteria so the
			// VIEW_DEVICE_CONFIG_ID it now holds is returned.
			if(viewDeviceConfigRow == null)
			{
				viewDeviceConfigRow = new Row("View_Device_Config"); //No I18N
				viewDeviceConfigRow.set("VIEW_ID", viewId); //No I18N
				viewDeviceConfigRow.set("DEVICE_TYPE", viewBean.getDeviceType()); //No I18N
				addOrUpdateChildRow(viewDeviceConfigRow);
				viewDeviceConfigRow = viewObj.getRow("View_Device_Config", viewDeviceConfigCri);
			}
			viewBean.setViewDeviceConfigId(viewDeviceConfigRow.get("VIEW_DEVICE_CONFIG_ID")); //No I18N
		}
		catch(DataAccessException e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}
	
	public void setLayoutTemplates()
	{
		Criteria layoutTemplatesCri = new Criteria(new Column("Layout_Templates","LAYOUT_TYPE"), Integer.valueOf(viewBean.getLayoutType()), 0);
		layoutTemplatesCri= layoutTemplatesCri.and(new Criteria(new Column("Layout_Templates","TEMPLATE_TYPE"), Integer.valueOf(viewBean.getTemplateType()), 0));
		try
		{
			// A template is matched by layout type and template type together. Only when none
			// matches is a new one added.
			Row layoutTemplatesRow = viewObj.getRow("Layout_Templates", layoutTemplatesCri);
			if(layoutTemplatesRow == null)
			{
				layoutTemplatesRow = addTemplates();
			}
			viewBean.setTemplateId(layoutTemplatesRow.get("TEMPLATE_ID")); //No I18N
		}
		catch(DataAccessException e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}
	
	/**
	 * This always returns a new empty list.
	 */
	public List<Object> getActionsViewCompIds() {
		List<Object> viewCompIds = new ArrayList<Object>();
		return viewCompIds;
	}
	/**
	 * Holds every View_Component row passed to addToViewComponent, in call order.
	 */
	private List<Row> viewComponentRows = new ArrayList<Row>();
	public void addViewComponentRow(Row viewComponentRow)
	{
		viewComponentRows.add(viewComponentRow);
	}
    public List<Row> getViewComponentRows() {
		return viewComponentRows;
	}
    /**
     * Renumbers DISPLAY_ORDER of the merged components to 1..n in row order, marking only rows
     * whose value changes. For example, orders 1, 3, 4 become 1, 2, 3.
     */
    public static void chknUpdateDisplayOrder(Long primaryViewCompId) throws Exception {
		SelectQuery viewCompMergeQuery = new SelectQueryImpl(new Table("View_Component_Merge"));
		viewCompMergeQuery.addSelectColumn(new Column(null,"*"));
		viewCompMergeQuery.setCriteria(new Criteria(new Column("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID"),primaryViewCompId,0));
		DataObject viewCompMergeDO = ZohoCreatorUtil.getPersistenceLite().get(viewCompMergeQuery);
		Iterator<Row> viewCompMergeRows = viewCompMergeDO.getRows("View_Component_Merge");
		int count = 0;
		while (viewCompMergeRows.hasNext()){
			Row row = viewCompMergeRows.next();
			if(row != null){
				count++;
				int dispOrder = (Integer)row.get("DISPLAY_ORDER");
				if(count != dispOrder){
					row.set("DISPLAY_ORDER", count);
					viewCompMergeDO.updateRow(row);
				}
			}
		}
		LOGGER.log(Level.SEVERE, "viewCompMergeDO " + viewCompMergeDO); //No I18N
		ZohoCreatorUtil.getPersistence().update(viewCompMergeDO);
		
		
	}
	/**
	 * Looks up the members grouped under the field's group component and returns the
	 * FORM_COMPONENT_ID of the one whose COLUMN_NAME equals criteriaColName.
	 */
	public static Long getMappingFormCompId(ZCFormField compositeFormField, ZCForm zcForm,
			String criteriaColName) throws Exception {
		Form_Component_Group formCompGroup = compositeFormField.getGroupComponentEntity();
		Long origMappingFormCompId = (Long) formCompGroup.get("FORM_COMPONENT_ID"); //No I18N
		zcForm.getFormField(origMappingFormCompId);
		SelectQuery formCompsGroup = new SelectQueryImpl(new Table("Form_Component"));
		formCompsGroup.addSelectColumn(new Column(null,"*"));
		formCompsGroup.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"GROUPED_FORM_COMPONENT_ID"},2));
		Criteria criteria = new Criteria(new Column("Form_Component_Group","FORM_COMPONENT_ID"), origMappingFormCompId,0) ;
		formCompsGroup.setCriteria(criteria);
		DataObject FormCompGroupDO = ZohoCreatorUtil.getPersistenceLite().get(formCompsGroup);

		Row row = FormCompGroupDO.getRow("Form_Component",new Criteria(new Column("Form_Component","COLUMN_NAME"),criteriaColName,0));
		return (Long) row.get("FORM_COMPONENT_ID");
	}
	public static FieldGroup getFieldGroup(String groupName,List<ColumnPropertyFields> fields){
		FieldGroup fieldGroup = new FieldGroup();
		fieldGroup.setGroupName(groupName);
		fieldGroup.setFields(fields);
		return fieldGroup;
	}
	public static ColumnPropertyFields getColumnPropertyFields(Long formCompId,String columnName, String displayName, boolean groupedComp,
			Long mappingFormCompId, boolean isRelatedField,Long mappingSelCompId, String delugeName){
		ColumnPropertyFields columnFields = new ColumnPropertyFields();
		columnFields.setFormCompId(formCompId);
		columnFields.setFieldLinkName(columnName);
		columnFields.setFieldDisplayName(displayName);
		columnFields.setGroupedComp(groupedComp);
		columnFields.setMappingFormCompId(mappingFormCompId);
		columnFields.setRelatedField(isRelatedField);
		columnFields.setDelugeName(delugeName);
		// The mapping select component id is applied only to related fields. Otherwise
		// mappingSelCompId is ignored.
		if(isRelatedField){
			columnFields.setMappingSelectCompId(mappingSelCompId);
		}
		return columnFields;
	}
    
}
