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
import com.zoho.creator.edit.util.ReferenceUtil;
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
import java.util.List;
import java.util.ResourceBundle;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormFieldReferences
{
	public static void getCustActionMessageReferences(Long formCompId ,List customActionRefList , boolean isSingleSelectLookupField , String curElemName) throws Exception
	{
		SelectQuery viewCAMsgQry = null;

		// For a single-select lookup field the matching subviews are found through SubView_Path by
		// the mapped select component. Other fields are matched directly on SubView_Components by
		// their form component id.
		if(isSingleSelectLookupField)
		{
			viewCAMsgQry = new SelectQueryImpl(new Table("SubView_Path"));
		}
		else
		{
			viewCAMsgQry = new SelectQueryImpl(new Table("SubView_Components"));
		}

		viewCAMsgQry.addSelectColumn(new Column(null, "*"));

		// This criteria ties each message field mapping to the subview component itself, so only
		// mappings that belong to that exact component are kept. The join chain alone links them
		// only through the view.
		Criteria subViewViewCompAndFormCompCri = ZCCriteria.get(new Column("SubView_Components", "VIEW_COMPONENT_ID"), new Column("Action_Message_Field_Mapping", "VIEW_COMPONENT_ID"), 0);

		if(isSingleSelectLookupField)
		{
			subViewViewCompAndFormCompCri = subViewViewCompAndFormCompCri.and(ZCCriteria.get(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), formCompId, 0));

			// With SubView_Path as the base table, this join is what makes the SubView_Components
			// columns in the criteria and in the later joins resolvable.
			viewCAMsgQry.addJoin((new Join("SubView_Path", "SubView_Components", new String[] {"REFERENCE_SUBVIEW_ID"}, new String[] {"SUBVIEW_ID"}, Join.INNER_JOIN)));
		}
		else
		{
			subViewViewCompAndFormCompCri = subViewViewCompAndFormCompCri.and(ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompId, 0));
		}

		viewCAMsgQry.setCriteria(subViewViewCompAndFormCompCri);
		// These four inner joins keep only views whose actions carry a custom action message with
		// a field mapping. Any other view drops out of the result.
		viewCAMsgQry.addJoin(new Join("SubView_Components" , "View_Component" , new String[] {"VIEW_COMPONENT_ID"} , new String[] {"VIEW_COMPONENT_ID"} , Join.INNER_JOIN));
		viewCAMsgQry.addJoin(new Join("View_Component" , "View_Actions" , new String[] {"VIEW_ID"} , new String[] {"VIEW_ID"} , Join.INNER_JOIN));
		viewCAMsgQry.addJoin(new Join("View_Actions" , "View_CustomAction_Message" , new String[] {"VIEW_ACTION_ID"} , new String[] {"VIEW_ACTION_ID"} , Join.INNER_JOIN));
		viewCAMsgQry.addJoin(new Join("View_CustomAction_Message" , "Action_Message_Field_Mapping" , new String[] {"MESSAGE_ID"} ,new String[] {"MESSAGE_ID"} , Join.INNER_JOIN));
		// The joins from here on are left joins, so template and device configuration are optional
		// and never remove a row. View_Template_Config, View_Device_Config and Layout_Templates
		// are each reached from both the action side and the fields side. Each side gets its own
		// alias so the two paths stay apart.
		viewCAMsgQry.addJoin(new Join("View_Actions" , "View_Component_Action" , new String[] {"VIEW_ACTION_ID"} , new String[] {"VIEW_ACTION_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join("View_Component_Action" , "Template_Config_Fields" , new String[] {"VIEW_COMPONENT_ID"} , new String[] {"VIEW_COMPONENT_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join("View_Actions" , "Template_Config_Actions" , new String[] {"VIEW_ACTION_ID"} , new String[] {"VIEW_ACTION_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join(new Table("Template_Config_Actions") , new Table("View_Template_Config", "actionTemplateConfig") , new String[] {"VIEW_TEMPLATE_CONFIG_ID"} , new String[] {"VIEW_TEMPLATE_CONFIG_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join(new Table("Template_Config_Fields") , new Table("View_Template_Config", "fieldsTemplateConfig") , new String[] {"VIEW_TEMPLATE_CONFIG_ID"} , new String[] {"VIEW_TEMPLATE_CONFIG_ID"} , Join.LEFT_JOIN));
		// Table.getTable reuses the alias given in the join above. The alias strings must match
		// exactly.
		viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig") , new Table("View_Device_Config", "actionDeviceConfig") , new String[] {"VIEW_DEVICE_CONFIG_ID"} , new String[] {"VIEW_DEVICE_CONFIG_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig") , new Table("View_Device_Config", "fieldsDeviceConfig") , new String[] {"VIEW_DEVICE_CONFIG_ID"} , new String[] {"VIEW_DEVICE_CONFIG_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig") , new Table("Layout_Templates", "actionLayoutTemplate") , new String[] {"TEMPLATE_ID"} , new String[] {"TEMPLATE_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig") , new Table("Layout_Templates", "fieldsLayoutTemplate") , new String[] {"TEMPLATE_ID"} , new String[] {"TEMPLATE_ID"} , Join.LEFT_JOIN));

		DataObject viewCACriDO =  ZohoCreatorUtil.getPersistenceLite().get(viewCAMsgQry);
		fillCustomActionReferences(viewCACriDO, customActionRefList, false, curElemName);
	}

	/**
	 * Appends exactly one map to criteriaRefList, even when the view is not found. In that case
	 * the map holds only the reference type and the optional names. Display names are
	 * HTML-encoded, while link names and ids are stored as they are.
	 */
	public static void getMapForReportFilter(Long viewId, String criteriaType, String filterName, List criteriaRefList, String curElemName) throws Exception
	{
		ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);

		HashMap<String, Object> valueMap = new HashMap<>();
		valueMap.put("reference_type" , criteriaType);

		if(filterName != null)
			valueMap.put("criteria_name" , IAMEncoder.encodeHTML(filterName));

		if(curElemName != null)
			valueMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));

		if(view!=null) {
			valueMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.VIEW);
			valueMap.put("report_display_name" , IAMEncoder.encodeHTML(view.getDisplayName()));
			valueMap.put("report_link_name" , view.getViewLinkName());
			valueMap.put("app_display_name" , IAMEncoder.encodeHTML(view.getApplication().getApplicationName()));
			valueMap.put("app_link_name" , view.getApplication().getApplicationLinkName());
			valueMap.put("app_id" , view.getApplication().getApplicationId());
		}

		criteriaRefList.add(valueMap);
	}

	public static void getReportReferences(List<Long> fileIDList, ZCApplication app , List<HashMap<String, Object>> resList) throws Exception {
		getReportReferences(fileIDList, app, resList, null);
	}

	/**
	 * An empty fileIDList adds nothing. Otherwise results are appended in this order: report
	 * filters, base criteria, one grouped saved-report entry, conditional formatting rules, then
	 * custom actions.
	 */
	public static void getReportReferences(List<Long> fileIDList, ZCApplication app , List<HashMap<String, Object>> resList, String curElemName) throws Exception
	{
		if(!fileIDList.isEmpty())
		{
			SelectQuery viewFilQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
			viewFilQuery.addSelectColumn(new Column(null, "*"));
			// Picks every filter row whose FILE_ID is in the list, giving one entry per filter.
			viewFilQuery.setCriteria(ZCCriteria.get(new Column("View_To_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewFilDO = ZohoCreatorUtil.getPersistenceLite().get(viewFilQuery);
			Iterator<Row> viewFilRows = viewFilDO.getRows("View_To_Criteria_Workflow");
			while(viewFilRows.hasNext())
			{
				Row viewFilRow = viewFilRows.next();
				Long viewID = (Long)viewFilRow.get("VIEW_ID");
				String filterName = viewFilRow.get("CRITERIA_NAME").toString();
				getMapForReportFilter(viewID, "report_filter" , filterName, resList, curElemName);
			}

			SelectQuery viewCriQuery = new SelectQueryImpl(new Table("View_To_BaseCriteria_Workflow"));
			viewCriQuery.addSelectColumn(new Column(null, "*"));
			viewCriQuery.setCriteria(ZCCriteria.get(new Column("View_To_BaseCriteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewCriDO = PopulationUtil.getPersistence().get(viewCriQuery);
			Iterator<Row> viewCriRows = viewCriDO.getRows("View_To_BaseCriteria_Workflow");
			HashMap savedViewMap = new HashMap();
			while(viewCriRows.hasNext())
			{
				Row viewCriRow = viewCriRows.next();
				Long viewID = (Long)viewCriRow.get("VIEW_ID");
				ZCView view = MetaManagerBeanImpl.getInstance().getView(viewID);
				HashMap savedViewObj = ReferenceUtil.getSavedViewReferences(viewID);
				// Saved views are grouped under their parent report rather than listed one by one.
				// For example, parent link "orders" with display "Orders" gives the key
				// "orders-Orders". The continue skips the per-view entry below.
				if(savedViewObj.size()>0)
				{
					String keyName = savedViewObj.get("parent_report_link_name")+"-"+savedViewObj.get("parent_report_display_name");
					List valList = new ArrayList();
					if(savedViewMap.containsKey(keyName))
						valList = (List) savedViewMap.get(keyName);
					valList.add(savedViewObj);
					savedViewMap.put(keyName, valList);
					continue;
				}
				// For a system component view, the base view is reported instead. If no base view
				// row is found, nothing is added for this row.
				if (view.isSystemComponent()) {
					//We need to check if it is created from the base criteria.
					//So, get the base view and add it in the list.
					DataObject baseViewDO = getDataBlockReferenceDO(view.getViewId());
					if (!baseViewDO.isEmpty()) {
						Row baseViewRow = baseViewDO.getRow("AppCreator_Views");
						Long baseViewId = (Long)baseViewRow.get("VIEW_ID");
						getMapForReportFilter(baseViewId, "report_criteria" , null, resList, curElemName);
					}
				} else {
					getMapForReportFilter(viewID, "report_criteria" , null, resList, curElemName);
				}

			}
			// Every saved view goes into this single entry, which takes its app_id from app. So
			// app must be non-null whenever saved views exist.
			if(!savedViewMap.isEmpty())
			{
				HashMap savedViewhashMap = new HashMap();
				savedViewhashMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.VIEW);
				savedViewhashMap.put("saved_report_criteria_message", AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest(), "zc.formedit.field.deletealert"));
				savedViewhashMap.put("reference_type" , "saved_report_criteria");
				savedViewhashMap.put("saved_report_details" , savedViewMap);
				savedViewhashMap.put("app_id" , app.getApplicationId());
				if(curElemName != null)
					savedViewhashMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
				resList.add(savedViewhashMap);
			}

			SelectQuery viewCFCriQry = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
			viewCFCriQry.addSelectColumn(new Column(null, "*"));
			viewCFCriQry.setCriteria(ZCCriteria.get(new Column("Conditional_Formatting_Rule", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewCFCriDO = PopulationUtil.getPersistence().get(viewCFCriQry);
			Iterator<Row> viewCFCriRows = viewCFCriDO.getRows("Conditional_Formatting_Rule");
			while(viewCFCriRows.hasNext())
			{
				Row viewCFCriRow = viewCFCriRows.next();
				Long viewID = (Long)viewCFCriRow.get("VIEW_ID");
				String filterName = viewCFCriRow.get("RULE_NAME").toString();
				getMapForReportFilter(viewID, "conditional_formatting_criteria", filterName, resList, curElemName);
			}
			getCustActionReferences(fileIDList, resList, curElemName, app);
		}
	}

	/**
	 * Returns name unchanged when rb is null or the name is not one of the listed report names.
	 * When rb is given, name must not be null, since a switch on a null String throws
	 * NullPointerException.
	 */
	public static String getTranslatedKeyForReportName(String name, ResourceBundle rb) throws Exception
	{
		if(rb!=null)
		{
			switch (name) {
				case "Map Report":
					return PopulationUtil.getMessage(rb, "zc.report.map", null);
				case "Kanban Report":
					return PopulationUtil.getMessage(rb, "zc.report.kanban", null);
				case "Calendar Report":
					return PopulationUtil.getMessage(rb, "zc.report.calendar", null);
				case "Timeline Report":
					return PopulationUtil.getMessage(rb, "zc.report.timeline", null);
				case "Pivot Table":
					return PopulationUtil.getMessage(rb, "zc.report.pivottable", null);
				case "Pivot Chart":
					return PopulationUtil.getMessage(rb, "zc.report.pivotchart", null);
				case "Linked View":
					return PopulationUtil.getMessage(rb, "zc.report.linkedview", null);
			}
		}
		return name;
	}

	/**
	 * subformName and curElemName are optional and are left out of the map when null.
	 */
	private static void getMapForReportRef(ZCApplication app, ZCView view, List reportRefList, String reportRelation, String subformName, String curElemName) throws Exception
	{
		HashMap reportMap = new HashMap();

		reportMap.put("reference_type" , "report_creation");
		reportMap.put("report_type", IAMEncoder.encodeHTML(reportRelation));

		if(subformName != null)
			reportMap.put("subform_name", IAMEncoder.encodeHTML(subformName));

		if(curElemName != null)
			reportMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));

		reportMap.put("CreatorComponentType",PackageConstants.CreatorComponentType.VIEW);
		reportMap.put("report_display_name", IAMEncoder.encodeHTML(view.getDisplayName()));
		reportMap.put("report_link_name", view.getViewLinkName());
		reportMap.put("app_display_name", IAMEncoder.encodeHTML(app.getApplicationName()));
		reportMap.put("app_link_name", app.getApplicationLinkName());
		reportMap.put("app_id", app.getApplicationId());

		reportRefList.add(reportMap);
	}

	/**
	 * Unlike getMapForReportRef, current_component_name is always put and no app_id is added. The
	 * report JSON must contain REPORT_NAME and REPORT_LINKNAME, or getString throws.
	 */
	public static void getMapForReportReference(ZCApplication app, JSONObject report , List reportRefList,String reportRelation, String curElemName) throws Exception
	{
		HashMap reportMap = new HashMap();
		reportMap.put("CreatorComponentType",PackageConstants.CreatorComponentType.REPORT);
		reportMap.put("reference_type" , "report_creation");
		reportMap.put("report_type", IAMEncoder.encodeHTML(reportRelation));
		reportMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
		reportMap.put("report_display_name", IAMEncoder.encodeHTML(report.getString("REPORT_NAME")));
		reportMap.put("report_link_name", report.getString("REPORT_LINKNAME"));
		reportMap.put("app_display_name", IAMEncoder.encodeHTML(app.getApplicationName()));
		reportMap.put("app_link_name", app.getApplicationLinkName());
		reportRefList.add(reportMap);
	}

	/**
	 * The expected shape is {packageId: {"title": ..., "apps": [{appName: version}, ...]}}. Each
	 * package adds one map, and an empty object adds nothing.
	 */
	@SuppressWarnings("unchecked")
	public static void getMapForReportPackageReference(ZCApplication app, JSONObject dependentPackageJSON, List reportPackageRefList) throws Exception
	{
		if(dependentPackageJSON.length() > 0)
		{
			Iterator packageJSONIterator = dependentPackageJSON.keySet().iterator();
			while (packageJSONIterator.hasNext())
			{
				String packageId = (String) packageJSONIterator.next();
				JSONObject pacakgeJSONObject = dependentPackageJSON.getJSONObject(packageId);
				String packageTitle = pacakgeJSONObject.getString("title");
				JSONArray appsJSONArray = pacakgeJSONObject.getJSONArray("apps");

				List <String> appsList = new ArrayList<String>();

				for(int i = 0; i < appsJSONArray.length(); i++)
				{
					JSONObject appJSONObject = appsJSONArray.getJSONObject(i);
					// Only the first key of each app object is read. The version value must be a
					// String, or the cast fails. For example, {"Inventory":"2"} becomes "Inventory
					// - V2".
					String appName = (String) appJSONObject.keySet().iterator().next();
					String version = (String) appJSONObject.get(appName);
					appsList.add(appName + " - V" + version);
				}

				HashMap reportMap = new HashMap();
				reportMap.put("reference_type" , "report_packages");
				reportMap.put("package_app_list", appsList);
				reportMap.put("package_display_name",packageTitle);
				reportPackageRefList.add(reportMap);
			}
		}
	}

	/**
	 * Same as the longer overload with no current component name.
	 */
	public static void getReportCreationReferences(ZCFormField zcfield, ZCForm form, ResourceBundle rb, List reportRefList, List reportPackageRefList) throws Exception
	{
		getReportCreationReferences(zcfield, form, rb, reportRefList, reportPackageRefList, null);
	}

	public static void getReportCreationReferences(ZCFormField zcfield,ZCForm form, ResourceBundle rb, List reportRefList, List reportPackageRefList, String curElemName) throws Exception
	{
		// Delegates with false as the final flag.
		getReportCreationReferences(zcfield, form, rb, reportRefList, reportPackageRefList, curElemName, false);
	}

}
