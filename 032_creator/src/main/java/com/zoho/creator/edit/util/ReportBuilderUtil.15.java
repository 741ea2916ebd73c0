package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;

/**
 * Static helpers for report layout templates, custom report actions and the User_View_Comps rows
 * of a view.
 */
public class ReportBuilderUtil {

	//Adds a custom action, bound to the given workflow, to the report template of the view
	public static void addCustomActionToView(String actionName,int deviceType,String viewLinkName,String appLinkName,ViewConstants.ActionContext context,String criteriaString,org.json.JSONObject confirmationMessageObj,Boolean isDetailView,Long actionId) throws Exception
	{
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCView zcView = zcApplication.getView(viewLinkName);
		
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType,isDetailView));
		ViewBlock viewBlock = zcReportTemplate.getViewBlock();
		
		Actions action = new Actions();
		action.setType(ViewConstants.Actions.CUSTOM.getType());
		String identifier = "";
		
		if(context != null)
		{
			// Header menu actions belong to the view block, so only other contexts in a non-detail
			// view get the first data block's identifier as a prefix. isDetailView is unboxed
			// here, so it must not be null when a context is given.
			if(!isDetailView && context.getContext() != ViewConstants.ActionContext.HEADERMENU.getContext())
			{
				identifier = identifier + viewBlock.getFirstDataBlock().getIdentifier()+".";
			}
			identifier = identifier+context.getName();
			
			List<Actions> contextActions = new ArrayList<Actions>();
			if(context.getContext() == ViewConstants.ActionContext.HEADERMENU.getContext())
			{
				contextActions = viewBlock.getActions(context.getContext());
			}
			else
			{
				contextActions = viewBlock.getFirstDataBlock().getActions(context.getContext());
			}
			
			// The suffix is the count of actions already in that context plus one. With two
			// existing actions and context name "x", the identifier ends in "x.3".
			identifier = identifier+"."+(contextActions.size()+1); //identifier of the action
			action.setIdentifier(identifier);
			action.setContextType(context.getContext()); //context of the action
		}
		else
		{
			// An action without a context gets no identifier and no Template_Config_Actions row.
			// It is added further down as a report column instead.
			action.setContextType(ViewConstants.ActionContext.BOTTOMMENU.getContext());
		}
		
		action.setName(actionName);//name of the action
		action.setActionId(actionId);
		
		
		if(criteriaString != null)
		{
			action.setCriteriaString(criteriaString);
		}
		if(confirmationMessageObj != null)
		{
			ViewBlockUtil.getCustomActionConfirmMessage(confirmationMessageObj, action);
		}
		
		
		ViewBean viewBean = BeanCreationUtil.getViewBean(appLinkName, viewLinkName);
		ApplicationBean appBean = new DelugeAppBean(AppCreatorUtil.getZohoSpaceId(),appLinkName);
		viewBean.setAppBean(appBean);
		View view = new View(viewBean);		
		
		// This call must come before the Template_Config_Actions row is built, because that row
		// reads the action's view action id and the action gets that id only after this call.
		view.populateCustomAction(action,zcView);
		
		if(context != null)
		{
			Row templateConfigActionRow = new Row("Template_Config_Actions");
			templateConfigActionRow.set("VIEW_TEMPLATE_CONFIG_ID", zcReportTemplate.getViewTemplateConfigId());
			templateConfigActionRow.set("VIEW_ACTION_ID", action.getViewActionId());
			templateConfigActionRow.set("ACTION_IDENTIFIER", action.getIdentifier());
			templateConfigActionRow.set("ACTION_NAME", action.getName());
			view.addOrUpdateChildRow(templateConfigActionRow);
		}
		// This commit must come before the view is reloaded below, or the reload would not see the
		// new action's workflow.
		view.commitToDB();
		
		//Without a context the action is added as a column (view component) of the report
		if(context == null)
		{
			//Reload the view so that the committed action is visible
			zcView = MetaManagerBeanImpl.getInstance().getView(zcView.getViewId());
			// If this lookup returns null, the workflow-vs-function map of the reloaded view is
			// used instead.
			Long functionId = zcView.getFunctionIdForWorkflowId(action.getActionId());
			if(functionId==null)
			{
				functionId = (Long)zcView.getWorkflowVsFunctionMap().get(action.getActionId());
			}
			
			// The new column goes after the current last one; if the last sequence number is 7,
			// the new column gets 8.
			int viewCompSeqNo = zcView.lastColumnSeqNumber() + 1;
			ViewComponentBean viewComponentBean = new ViewComponentBean();
			viewComponentBean.setComponentDisplayName(action.getName());
			viewComponentBean.setSeqNo(viewCompSeqNo);
			// The returned bean carries the new view component id, which the column action and the
			// template field both reference.
			viewComponentBean = view.addViewComponentforCustomActions(viewComponentBean, zcView.getViewId(), functionId);
			Object viewCompId = viewComponentBean.getViewComponentID();
			view.addViewComponentAction(action.getName(), viewCompId, zcView.getViewId(), action.getActionId());
			// The component and its action are committed before the template field that points to
			// the component id is written.
			view.commitToDB();
			
			// This list comes from the template read before the reload. It is changed in place and
			// written back whole, including the new field.
			List<DataBlockField> dataBlockFields = viewBlock.getFirstDataBlock().getFields();
			DataBlockField dataBlockField = new DataBlockField();
			// This is string concatenation of the field count and "1". With 4 existing fields the
			// identifier is "datablock1.41".
			dataBlockField.setIdentifier("datablock1."+dataBlockFields.size()+"1");
			dataBlockField.setViewComponentId(viewCompId);
			dataBlockFields.add(dataBlockField);
			view.addOrUpdateTemplateField(dataBlockFields,zcReportTemplate.getViewTemplateConfigId());
			view.commitToDB();
		}
	}
	
	public static boolean isRelatedBlockSortingRestricted(ZCFormField zcFormField) throws Exception
	{
		int componentType = zcFormField.getComponentType().getIntValue();
		if(zcFormField.isEncrypted() || componentType == 3)
		{
			//Sorting is restricted for encrypted fields and some field types
			return true;
		}
		else if(componentType == 15)
		{
			// A formula field is restricted only when its expression type is the new multi-line
			// formula.
			return FieldEnums.FormulaExpressionType.isNewMultiLineFormula(zcFormField.getExpDataType());
		}
		else if(componentType == 42 || DataModelConstants.MEDIA_FIELDS.contains(componentType))
		{
			return true;
		}
		return false;
	}
	
		/**
		 * Inner joins drop device configs that have no template config or no layout template, so
		 * only fully configured templates come back.
		 */
		public static DataObject getLayoutTemplatesDO(Long viewId) throws DataAccessException
		{
			SelectQuery viewQuery = new SelectQueryImpl(new Table("View_Device_Config"));
			viewQuery.addSelectColumn(new Column("View_Device_Config","VIEW_ID"));
			viewQuery.addSelectColumn(new Column("View_Device_Config","VIEW_DEVICE_CONFIG_ID"));
			viewQuery.addSelectColumn(new Column("View_Device_Config","DEVICE_TYPE"));
			viewQuery.addSelectColumn(new Column("View_Template_Config","VIEW_DEVICE_CONFIG_ID"));
			viewQuery.addSelectColumn(new Column("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID"));
			viewQuery.addSelectColumn(new Column("Layout_Templates","*"));
			viewQuery.addJoin(new Join("View_Device_Config","View_Template_Config",new String[]{"VIEW_DEVICE_CONFIG_ID"},new String[]{"VIEW_DEVICE_CONFIG_ID"},Join.INNER_JOIN));
			viewQuery.addJoin(new Join("View_Template_Config","Layout_Templates",new String[]{"VIEW_TEMPLATE_CONFIG_ID"},new String[]{"VIEW_TEMPLATE_CONFIG_ID"},Join.INNER_JOIN));
			Criteria viewCriteria = ZCCriteria.get(new Column("View_Device_Config","VIEW_ID"), viewId, Criteria.EQUAL);
			viewQuery.setCriteria(viewCriteria);
			return ZohoCreatorUtil.getPersistence().get(viewQuery);
		}
		
		
		
		public static Row getUserViewCompRow(Object viewID) throws DataAccessException
		{
			//Returns the first User_View_Comps row for the given view_id, or null if there is none
			SelectQuery userViewCompsQuery = new SelectQueryImpl(new Table("User_View_Comps"));
			userViewCompsQuery.addSelectColumn(new Column("User_View_Comps","USER_ID"));
			userViewCompsQuery.addSelectColumn(new Column("User_View_Comps","VIEW_ID"));
			userViewCompsQuery.addSelectColumn(new Column("User_View_Comps","VIEW_COMPONENT_ID"));
			Criteria userViewCompCriteria = ZCCriteria.get(new Column("User_View_Comps","VIEW_ID"), viewID, Criteria.EQUAL);
			userViewCompsQuery.setCriteria(userViewCompCriteria);
			DataObject uvcDO = ZohoCreatorUtil.getPersistenceLite().get(userViewCompsQuery);
			return uvcDO.getRow("User_View_Comps");
		}
		
		/**
		 * Reads the page components with the given ids, joined to their views and report tables.
		 * The left join keeps components that have no AppCreator_Reports row.
		 */
		public static DataObject getAllPivotReportsDO(Set<Long> pageComponentIds) throws DataAccessException
		{
			SelectQuery reportsQuery = new SelectQueryImpl(new Table("Page_Component"));
			reportsQuery.addSelectColumn(new Column(null,"*"));
			reportsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"},Join.INNER_JOIN));
			reportsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
			reportsQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "AppCreator_Reports", new String[]{"ZC_TABLE_ID"}, new String[]{"BASED_ON"},Join.LEFT_JOIN));
			reportsQuery.setCriteria(ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"), pageComponentIds.toArray(), Criteria.IN));
			return ZohoCreatorUtil.getPersistence().get(reportsQuery);
		}
		
		/**
		 * Checks only whether the view has any row, for any user.
		 */
		public static boolean isUVCPresentForViewId(Object viewId) throws DataAccessException
		{
			return getUserViewCompRow(viewId)!=null;
		}
		
		/**
		 * Returns one VIEW_COMPONENT_ID per row across all users of the view, or an empty list if
		 * there are none.
		 */
		public static ArrayList getUVCompListForViewId(Object viewId) throws DataAccessException
		{
			ArrayList uvCompList = new ArrayList();
			SelectQuery uvcSelectQuery = new SelectQueryImpl(new Table("User_View_Comps"));
			uvcSelectQuery.addSelectColumn(new Column("User_View_Comps","USER_ID"));
			uvcSelectQuery.addSelectColumn(new Column("User_View_Comps","VIEW_ID"));
			uvcSelectQuery.addSelectColumn(new Column("User_View_Comps","VIEW_COMPONENT_ID"));
			Criteria userViewCompCriteria = ZCCriteria.get(new Column("User_View_Comps","VIEW_ID"), viewId, Criteria.EQUAL);
			uvcSelectQuery.setCriteria(userViewCompCriteria);
			DataObject uvcDO = ZohoCreatorUtil.getPersistenceLite().get(uvcSelectQuery);
			Iterator uvcIterator = uvcDO.get("User_View_Comps","VIEW_COMPONENT_ID");
			while(uvcIterator.hasNext())
			  {
			    uvCompList.add(uvcIterator.next());
			  }
			return uvCompList;
		}
		
		public static boolean isUVCpresentforViewComp(Object viewId, Object viewCompId) throws DataAccessException
		{
			boolean isUVCEntryPresent = false;
			SelectQuery userViewCompsVCQuery = new SelectQueryImpl(new Table("User_View_Comps"));
			userViewCompsVCQuery.addSelectColumn(new Column("User_View_Comps","USER_ID"));
			userViewCompsVCQuery.addSelectColumn(new Column("User_View_Comps","VIEW_ID"));
			userViewCompsVCQuery.addSelectColumn(new Column("User_View_Comps","VIEW_COMPONENT_ID"));
			Criteria userViewCompVCCriteria = ZCCriteria.get(new Column("User_View_Comps","VIEW_ID"), viewId, Criteria.EQUAL);
			userViewCompVCCriteria = userViewCompVCCriteria.and(ZCCriteria.get(new Column("User_View_Comps","VIEW_COMPONENT_ID"), viewCompId, Criteria.EQUAL));
			userViewCompsVCQuery.setCriteria(userViewCompVCCriteria);
			DataObject uvcDO = ZohoCreatorUtil.getPersistenceLite().get(userViewCompsVCQuery);
			if(uvcDO.getRow("User_View_Comps")!=null)
			{
				isUVCEntryPresent=true;
			}
			return isUVCEntryPresent;
		}
		
		/**
		 * Deletes the rows of this component for every user and every view.
		 */
		public static void deleteUserViewComp(Object viewCompId) throws DataAccessException
		{
			ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("User_View_Comps","VIEW_COMPONENT_ID"), viewCompId, Criteria.EQUAL));
		}
		
		public static void deleteUserViewComp(Object[] viewCompList) throws DataAccessException
		{
			ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("User_View_Comps","VIEW_COMPONENT_ID"), viewCompList, Criteria.IN));
		}
		
		/**
		 * Deletes the rows of every user for the view.
		 */
		public static void deleteUserViewCompForViewId(Object viewId) throws DataAccessException
		{
			ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("User_View_Comps","VIEW_ID"), viewId, Criteria.EQUAL));
		}
		
		//Maps the form component ids of the view's fields (related fields as "baseFormCompId.fieldFormCompId") to their view component ids
		public static void fillOldFieldsList(ViewBean viewBean) throws DataAccessException
		{
			//User ID is taken from the first User_View_Comps entry of the view
			viewBean.setUvcUserId(getUserViewCompRow(viewBean.getViewID()).get("USER_ID")); 
			// Callers must make sure the view has a User_View_Comps row, for example with
			// isUVCPresentForViewId. Without one, the line above throws a NullPointerException
			// before this flag is set.
			viewBean.setUVCPresent(true);
			SelectQuery oldFieldsQuery = new SelectQueryImpl(new Table("View_Device_Config"));
			oldFieldsQuery.addJoin(new Join("View_Device_Config", "View_Template_Config", new String[]{"VIEW_DEVICE_CONFIG_ID"}, new String[]{"VIEW_DEVICE_CONFIG_ID"},Join.INNER_JOIN));
			oldFieldsQuery.addJoin(new Join("View_Template_Config", "Layout_Templates", new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"},Join.INNER_JOIN));
			oldFieldsQuery.addJoin(new Join("Layout_Templates", "Template_Config_Fields", new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"},Join.INNER_JOIN));
			oldFieldsQuery.addJoin(new Join("Template_Config_Fields", "SubView_Components", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"},Join.INNER_JOIN));
			// These are left joins, so fields with no subview path are still returned and get a
			// key of their own form component id alone.
			oldFieldsQuery.addJoin(new Join("SubView_Components", "SubView_Path", new String[]{"SUBVIEW_ID"}, new String[]{"REFERENCE_SUBVIEW_ID"},Join.LEFT_JOIN));
			oldFieldsQuery.addJoin(new Join("SubView_Path", "Form_Multi_Select", new String[]{"MAPPING_SELECT_COMPONENT"}, new String[]{"FORM_COMPONENT_ID"},Join.LEFT_JOIN));
			List oldFieldsSelectCols = new ArrayList();
			oldFieldsSelectCols.add(new Column("View_Device_Config","VIEW_DEVICE_CONFIG_ID"));
			oldFieldsSelectCols.add(new Column("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID"));
			oldFieldsSelectCols.add(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"));
			oldFieldsSelectCols.add(new Column("Layout_Templates","TEMPLATE_ID"));
			oldFieldsSelectCols.add(new Column("SubView_Components","*"));
			oldFieldsSelectCols.add(new Column("SubView_Path","REFERENCE_SUBVIEW_ID"));
			oldFieldsSelectCols.add(new Column("SubView_Path","MAPPING_SELECT_COMPONENT"));
			oldFieldsSelectCols.add(new Column("Form_Multi_Select","*"));
			oldFieldsQuery.addSelectColumns(oldFieldsSelectCols);
			Criteria oldFieldsCriteria = ZCCriteria.get(new Column("View_Device_Config","VIEW_ID"), viewBean.getViewID(), Criteria.EQUAL);
			oldFieldsCriteria = oldFieldsCriteria.and(ZCCriteria.get(new Column("Layout_Templates","TEMPLATE_TYPE"), 1, Criteria.EQUAL));
			oldFieldsQuery.setCriteria(oldFieldsCriteria);
			DataObject oldFieldsDO = ZohoCreatorUtil.getPersistenceLite().get(oldFieldsQuery);
			Iterator<Row> oldFieldsFCRow = oldFieldsDO.getRows("SubView_Components");
			while(oldFieldsFCRow.hasNext())
			{
				Row curOldFieldRow = oldFieldsFCRow.next();
				Long curFldFrmCompId = curOldFieldRow.getLong("FORM_COMPONENT_ID");
				Criteria relFieldCriteria = ZCCriteria.get(new Column("SubView_Path", "REFERENCE_SUBVIEW_ID"),  curOldFieldRow.get("SUBVIEW_ID"), Criteria.EQUAL);
				Row svpRow = null;
				// A SubView_Path row referencing this field's subview means the field is reached
				// through the select component in MAPPING_SELECT_COMPONENT.
				if((svpRow = oldFieldsDO.getRow("SubView_Path",relFieldCriteria))!=null)
				{
					Long baseFrmCompId = svpRow.getLong("MAPPING_SELECT_COMPONENT");
					Criteria isSubFormCriteria = ZCCriteria.get(new Column("Form_Multi_Select","FORM_COMPONENT_ID"),  baseFrmCompId, Criteria.EQUAL);
					Row isSubFormRow = null;
					// If that select component has display type 99, the field keeps its plain key.
					// Otherwise it is keyed as base and field id, e.g. base 100 and field 200 give
					// "100.200".
					if((isSubFormRow = oldFieldsDO.getRow("Form_Multi_Select",isSubFormCriteria))!= null && (isSubFormRow.getInt("DISPLAY_TYPE")== 99))
						{
						viewBean.addToOldFieldsFCMap(Long.toString(curFldFrmCompId), curOldFieldRow.getLong("VIEW_COMPONENT_ID"));
						}
					else
					{
						viewBean.addToOldFieldsFCMap(Long.toString(baseFrmCompId)+"."+Long.toString(curFldFrmCompId), curOldFieldRow.getLong("VIEW_COMPONENT_ID"));
						continue;
					}
				}
				else
				{
					viewBean.addToOldFieldsFCMap(Long.toString(curFldFrmCompId), curOldFieldRow.getLong("VIEW_COMPONENT_ID"));
				}
			}
		}
	/**
	 * If the page component has a report entity, the base form comes from that report. Otherwise
	 * the page component id is used as a view id.
	 */
	public static Long getBaseFormIdFromPageComponent(Long pageCompId,ZCApplication app) throws MetaException {
    	AppComponentsMeta appComponentsMeta = app.getAppComponentsDetails();
    	AppCreator_Reports appReport = appComponentsMeta.getAppCreatorReportsEntity(pageCompId);
    	if(appReport != null)
    	{
    		return appComponentsMeta.getBaseFormIdForReport(appReport.getZcReportId());
    	}
    	else
    	{
    		return appComponentsMeta.getBaseFormIdForView(pageCompId);
    	}
    }
}
