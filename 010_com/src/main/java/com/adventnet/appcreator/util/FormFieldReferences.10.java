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
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;

public class FormFieldReferences {
	
	/**
	 * Collects the lookup-filter workflows stored in the given files. Each one becomes a map in
	 * setFilterRefList, naming the field the filter sits on. An empty fileIDList adds nothing and
	 * runs no query.
	 */
	public static void getLookupCriteriaReferences(List<Long> fileIDList,
												   List setFilterRefList, String curElemName) throws Exception 
	{
		if(!fileIDList.isEmpty())
		{
			SelectQuery lookupCriQuery = new SelectQueryImpl(new Table("Form_Select_Criteria_Workflow"));
			lookupCriQuery.addSelectColumn(new Column(null, "*"));
			lookupCriQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(),8));
			lookupCriQuery.addJoin(new Join("Form_Select_Criteria_Workflow", "Form_Component", 
										new String[]{"FORM_COMPONENT_ID"}, 
										new String[]{"FORM_COMPONENT_ID"}, 1));
			DataObject lookupDO = PopulationUtil.getPersistence().get(lookupCriQuery);
			Iterator<Row> lookupRows = lookupDO.getRows("Form_Select_Criteria_Workflow");
			while(lookupRows.hasNext())
			{
				String subformLinkName="", subformDisplayName="";
				
				Row lookupRow = lookupRows.next();
				Long lookupCompID = (Long) lookupRow.get("FORM_COMPONENT_ID");

				Row formCompRow = lookupDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), lookupCompID, 0));
				Long formID = (Long) formCompRow.get("FORM_ID");
				ZCForm refForm = BeanCreationUtil.getForm(formID);
				ZCApplication newApp = refForm.getApplication();
				
				// A field inside an inline subform is reported against the parent form and its
				// application. The subform's own names go under separate subform_* keys.
				if(refForm.isInlineSubForm())
				{
					ZCFormField subFormField = refForm.getParentFieldForInlineSubForm();
					subformDisplayName = subFormField.getDisplayName();
					subformLinkName = subFormField.getLabelName();
					refForm = subFormField.getForm();
					newApp = refForm.getApplication();
				}	
	
				// Skips references from private-publish cloned apps and from apps whose status
				// AppCreatorUtil treats as excludable.
				if(newApp.getWebApplicationEntity().getStatus().intValue() != DataModelConstants.WebApplicationStatus.PRIVATEPUBLISH_CLONED_APP.getIntValue() &&
					!AppCreatorUtil.isExcludableApp(newApp.getWebApplicationEntity().getStatus()))
				{
					HashMap lookupFilterMap = new HashMap();
					lookupFilterMap.put("CreatorComponentType",PackageConstants.CreatorComponentType.FORMFIELD);
					lookupFilterMap.put("reference_type", "lookup_filter");
					if(curElemName != null) {
						lookupFilterMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
					}
					// Display names are HTML-encoded, but link names are stored as they are, here
					// and in the other maps below.
					lookupFilterMap.put("field_display_name", IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()));
					lookupFilterMap.put("field_link_name", ((formCompRow.get("LABEL_NAME").toString())));
					
					if(!subformDisplayName.isEmpty())
					{
						lookupFilterMap.put("subform_display_name", IAMEncoder.encodeHTML(subformDisplayName));
						lookupFilterMap.put("subform_link_name", ((subformLinkName)));
					}	       
					lookupFilterMap.put("form_display_name", IAMEncoder.encodeHTML(refForm.getDisplayName()));
					lookupFilterMap.put("form_link_name", ((refForm.getLinkName())));
					lookupFilterMap.put("app_display_name", IAMEncoder.encodeHTML(newApp.getApplicationName()));
					lookupFilterMap.put("app_link_name", ((newApp.getApplicationLinkName())));
					lookupFilterMap.put("app_id", newApp.getApplicationId());
					setFilterRefList.add(lookupFilterMap);
				}    																																				
			}
		}
	}
	/**
	 * Finds subform sorting rules that use this field. It adds one map per subform field whose
	 * sorting depends on it.
	 */
	public static void getSubFormSortingReferences(ZCFormField field, List sortingRefList) throws Exception 
	{
		Criteria sortingCriteria ;
		// A lookup field is matched only as the related field of a reference sort. It is never
		// matched as a direct sort field.
		if(field.isLookupField())
		{
			sortingCriteria = ZCCriteria.get(new Column("SubForm_Sorting_Reference_Field", "RELATED_FORM_COMPONENT_ID"), field.getFormComponentId(), 0);
		}
		else if(field.isCompositeField())
		{
			// The list always holds the composite field itself, so the IN criteria below never
			// gets an empty list. For example, a field with two group subfields yields three IDs.
			List<Long> formCompIds = new ArrayList<Long>();
			formCompIds.add(field.getFormComponentId());
			SortedMap<Integer, ZCFormField> groupFields = field.getCompositeGroupFields();
			for(Map.Entry<Integer, ZCFormField> subField: groupFields.entrySet())
			{
				formCompIds.add(subField.getValue().getFormComponentId());
			}
			sortingCriteria = ZCCriteria.get(new Column("SubForm_Sorting_Direct_Field", "SORTING_FORM_COMPONENT_ID"), formCompIds.toArray(),  8);
			sortingCriteria = sortingCriteria.or(ZCCriteria.get(new Column("SubForm_Sorting_Reference_Field", "REF_FORM_COMPONENT_ID"), formCompIds.toArray(),  8));
		}
		else
		{
			// A plain field can be either the direct sort field or the referenced field, so both
			// sorting tables are checked.
			sortingCriteria = ZCCriteria.get(new Column("SubForm_Sorting_Direct_Field", "SORTING_FORM_COMPONENT_ID"), field.getFormComponentId(),  0);
			sortingCriteria = sortingCriteria.or(ZCCriteria.get(new Column("SubForm_Sorting_Reference_Field", "REF_FORM_COMPONENT_ID"), field.getFormComponentId(),  0));
		}
		SelectQuery sortingQuery = new SelectQueryImpl(new Table("Form_Component"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		sortingQuery.addSelectColumn(new Column("SubForm_Sorting_Field", "SORTING_FIELD_ID"));
		sortingQuery.addSelectColumn(new Column("SubForm_Sorting_Field", "SUB_FORM_COMPONENT_ID"));
		sortingQuery.addJoin(new Join("Form_Component", "SubForm_Sorting_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"SUB_FORM_COMPONENT_ID"}, 1));
		sortingQuery.addJoin(new Join("SubForm_Sorting_Field", "SubForm_Sorting_Direct_Field", new String[]{"SORTING_FIELD_ID"}, new String[]{"SORTING_FIELD_ID"}, 1));
		sortingQuery.addJoin(new Join("SubForm_Sorting_Field", "SubForm_Sorting_Reference_Field", new String[]{"SORTING_FIELD_ID"}, new String[]{"SORTING_FIELD_ID"}, 1));
		sortingQuery.setCriteria(sortingCriteria);
		DataObject subFormSortingDO = PopulationUtil.getPersistence().get(sortingQuery);
		// Each Form_Component row is the subform field that owns the sorting rule, not the field
		// passed in.
		Iterator<Row> formCompRows = subFormSortingDO.getRows("Form_Component");
		while(formCompRows.hasNext())
		{
			Row formCompRow = formCompRows.next();
			Long formID = (Long) formCompRow.get("FORM_ID");
			ZCApplication newApp = ReferenceUtil.getApplicationForFormID(formID);
			ZCForm refForm = newApp.getForm(formID);
			
			HashMap subFormSortingMap = new HashMap();
			subFormSortingMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.FORMFIELD);
			subFormSortingMap.put("reference_type", "subform_sort");
			subFormSortingMap.put("field_display_name", IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()));
			subFormSortingMap.put("field_link_name", formCompRow.get("LABEL_NAME").toString());

			subFormSortingMap.put("form_display_name", IAMEncoder.encodeHTML(refForm.getDisplayName()));
			subFormSortingMap.put("form_link_name", refForm.getLinkName());
			subFormSortingMap.put("app_display_name", IAMEncoder.encodeHTML(newApp.getApplicationName()));
			subFormSortingMap.put("app_link_name",newApp.getApplicationLinkName());
			subFormSortingMap.put("app_id",newApp.getApplicationId());
			sortingRefList.add(subFormSortingMap);		
		}

	}
	public static void getHTMLPageReferences(List<Long> fileIDList, List htmlPageRefList, ZCApplication app) throws Exception 
	{	
		getHTMLPageReferences(fileIDList,htmlPageRefList,null, app);
	}

	/**
	 * Without Creator 5, only snippet entries are added and page onload scripts are not checked.
	 */
	public static void getHTMLPageReferences(List<Long> fileIDList, List htmlPageRefList, String curElemName, ZCApplication app) throws Exception 
	{	
		if(!fileIDList.isEmpty())
		{

			SelectQuery htmlQuery = new SelectQueryImpl(new Table("Workflow_Page"));
			htmlQuery.addSelectColumn(new Column(null, "*"));
			htmlQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Page", "FILE_ID"), fileIDList.toArray(),8));
			htmlQuery.addJoin(new Join("Workflow_Page", "Page_Component", 
					new String[]{"WORKFLOW_PAGE_ID"}, 
					new String[]{"PAGE_COMPONENT_ID"}, 1));
			
			DataObject htmlDO = PopulationUtil.getPersistence().get(htmlQuery);
			// This adds one map per matching Page_Component row.
			Iterator<Row> htmlRows = htmlDO.getRows("Page_Component");
			List<String>  errorComponents = new ArrayList<>();
			boolean isCreator5 = ZohoCreatorUtil.isAccountCreator5();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			while(htmlRows.hasNext())
			{
				Row htmlRow = htmlRows.next();
				
				String errorElemName = IAMEncoder.encodeHTML((String)htmlRow.get("COMPONENT_NAME"));
				HashMap<String, Object> pageMap = ReferenceUtil.getParentPageOfHtmlSnippet(htmlRow.get("PAGE_COMPONENT_ID"));
				HashMap htmlPageMap = new HashMap();
				htmlPageMap.put("reference_type", "html_page_reference");
				if(curElemName != null)
				{
					htmlPageMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
				}
				// With no parent page, the map holds only reference_type, the optional
				// current_component_name and error_component_link_name.
				if(!pageMap.isEmpty())
				{
					htmlPageMap.put("parent_page_display_name", IAMEncoder.encodeHTML(pageMap.get("page_display_name").toString()));   
					
					if(isCreator5)
					{
						ZCPage page = mmb.getZCPage((Long)pageMap.get("pageCompId"));
						htmlPageMap.put("page_display_name", IAMEncoder.encodeHTML(page.getDisplayName()));
						// Unlike the other methods, page and app link names are HTML-encoded here.
						htmlPageMap.put("page_link_name", IAMEncoder.encodeHTML(page.getLinkName()));
						htmlPageMap.put("app_display_name", IAMEncoder.encodeHTML(page.getApplication().getApplicationName()));
						htmlPageMap.put("app_link_name", IAMEncoder.encodeHTML(page.getApplication().getApplicationLinkName()));
						htmlPageMap.put("app_id",page.getApplication().getApplicationId());
						htmlPageMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.PAGE);
					}
				}
				htmlPageMap.put("error_component_link_name",errorElemName);
				htmlPageRefList.add(htmlPageMap);
			}
			if(isCreator5)
			{
				getPageOnLoadScriptReferences(fileIDList, htmlPageRefList, curElemName, app);
			}
		}

	}

	/**
	 * Adds one map per page whose onload script is in the given files. It does not check for an
	 * empty list itself; the caller only calls it after its own check. curElemName and app are not
	 * read, so these maps have no current_component_name.
	 */
	public static void getPageOnLoadScriptReferences(List<Long> fileIDList, List pageRefList, String curElemName, ZCApplication app) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Page_Onload_Script"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Page_Onload_Script", "WORKFLOW_ID"), fileIDList.toArray(),8));
		query.addJoin(new Join("Page_Onload_Script", "Page_Component",new String[]{"ZCPAGES_ID"},new String[]{"PAGE_COMPONENT_ID"}, 1));
		DataObject dataObject = PopulationUtil.getPersistence().get(query);
		Iterator<Row> rows = dataObject.getRows("Page_Component");
		while(rows.hasNext()) {
			HashMap pageMap = new HashMap();
			Row row = rows.next();
			Long pageId = (Long)row.get("PAGE_COMPONENT_ID");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCPage page = mmb.getZCPage(pageId);
			pageMap.put("reference_type", "html_page_reference");
			pageMap.put("page_display_name", IAMEncoder.encodeHTML(page.getDisplayName()));
			pageMap.put("page_link_name", IAMEncoder.encodeHTML(page.getLinkName()));
			pageMap.put("app_display_name", IAMEncoder.encodeHTML(page.getApplication().getApplicationName()));
			pageMap.put("app_link_name", IAMEncoder.encodeHTML(page.getApplication().getApplicationLinkName()));
			pageMap.put("app_id",page.getApplication().getApplicationId());
			pageMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.PAGE);
			pageRefList.add(pageMap);
		}
	}
	/**
	 * Lists pivot reports built on report tables that select this form field. Returns true if at
	 * least one entry was added to refList.
	 */
	public static boolean  getZohoReportsReference(Long formCompId, ResourceBundle rb, List refList) throws Exception {
		
		SelectQuery subquery = new  SelectQueryImpl(new Table("SubView_Components"));
		subquery.addSelectColumn(new Column(null, "*"));
		subquery.addJoin(new Join("SubView_Components","ZRTable_Select_Columns",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
		subquery.addJoin(new Join("ZRTable_Select_Columns","ZRTable_Columns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},2));
		subquery.addJoin(new Join("ZRTable_Columns","AppCreator_Reports",new String[]{"ZC_TABLE_ID"},new String[]{"BASED_ON"},2));
		subquery.addJoin(new Join("AppCreator_Reports","Page_Component",new String[]{"ZC_REPORT_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
		subquery.addJoin(new Join("Page_Component","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
			
		// System pages are left out, so only user-created pivot reports are listed.
		Criteria criteria = ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"), false, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompId, 0));
		subquery.setCriteria(criteria);
		DataObject zohoReportsDo = AppCreatorUtil.getPersistence().get(subquery);
		Iterator<Row> rowItr = zohoReportsDo.getRows("AppCreator_Reports");
		boolean hasReferences = false;
		while(rowItr.hasNext()) {
		  Row appCreatorRow = rowItr.next();
		  // The page and application rows are found through the joins from the current report row,
		  // not through a separate query.
		  Row pageCompRow = zohoReportsDo.getRow("Page_Component",appCreatorRow);
		  Row webAppRow = zohoReportsDo.getRow("WebApplication",pageCompRow);
		  
		  HashMap reportMap = new HashMap();
		  reportMap.put("reference_type", "report_creation");
		  // REPORT_TYPE 1 is labelled a pivot chart; any other value is labelled a pivot table.
		  reportMap.put("report_type", getTranslatedKeyForReportName((((Integer) appCreatorRow.get("REPORT_TYPE")).intValue())==1 ? "Pivot Chart": "Pivot Table", rb));
		  reportMap.put("report_display_name", IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
		  reportMap.put("report_link_name",pageCompRow.get("COMPONENT_NAME").toString());
		  reportMap.put("app_display_name", IAMEncoder.encodeHTML(webAppRow.get("APPLICATION_NAME").toString()));
		  reportMap.put("app_link_name", webAppRow.get("LINK_NAME").toString());
		  refList.add(reportMap);
		  hasReferences = true;
		}
		return hasReferences;
	}
	public static void getGroupinSortingReferences(ZCFormField formField,List groupAndSortFieldViewList) throws Exception {
		getGroupinSortingReferences(formField,groupAndSortFieldViewList,null);
	}

	/**
	 * Every view of the field's form is checked. A view where the field is both a group and a sort
	 * field adds two entries, one for each reference_type.
	 */
	public static void getGroupinSortingReferences(ZCFormField formField,List groupAndSortFieldViewList,String curElemName) throws Exception {

		Iterator viewIdItr = formField.getForm().getViewIds();
		while(viewIdItr.hasNext()) {
		ZCView view = MetaManagerBeanImpl.getInstance().getView((Long)viewIdItr.next());
		ZCViewField viewField = view.getViewField(formField.getFormComponentId());
		// Views that do not show this field return null here and are skipped.
		if(viewField != null) {
			if(viewField.isGroupField()) {
				HashMap valMap = new HashMap();
				valMap.put("reference_type", "group_report");
				if(curElemName != null) {
					valMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
				}
				valMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.VIEW);
				valMap.put("report_display_name", IAMEncoder.encodeHTML(view.getDisplayName()));
				valMap.put("report_link_name", view.getViewLinkName());
				valMap.put("app_display_name", IAMEncoder.encodeHTML(view.getApplication().getApplicationName()));
				valMap.put("app_link_name", view.getApplication().getApplicationLinkName());
				valMap.put("app_id",view.getApplication().getApplicationId());
				groupAndSortFieldViewList.add(valMap);
			}
			if(viewField.isSortField()) {
				HashMap valMap = new HashMap();
				valMap.put("reference_type", "sort_report");
				if(curElemName != null) {
				valMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
				}
				valMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.VIEW);
				valMap.put("report_display_name", IAMEncoder.encodeHTML(view.getDisplayName()));
				valMap.put("report_link_name", view.getViewLinkName());
				valMap.put("app_display_name", IAMEncoder.encodeHTML(view.getApplication().getApplicationName()));
				valMap.put("app_link_name", view.getApplication().getApplicationLinkName());
				valMap.put("app_id",view.getApplication().getApplicationId());
				groupAndSortFieldViewList.add(valMap);
			}
		}
		}
	}
	/**
	 * Looks for the first pivot report, among the views that use zcField, that has rename
	 * references. It appends that report's dependent_packages list to resList.
	 */
	public static void getFieldRenameReferences(ZCApplication app, ZCForm form, ZCFormField zcField, String columnName, List resList) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<Long> viewIds = zcField.getViewIds();
		for(Long viewId : viewIds) {
			ZCView view = mmb.getView(viewId);
			ZCAnalyticsTable zcReport = view.getReportTable();
			if(zcReport != null) {
				for(ZCAnalyticsTableField reportField : zcReport.getFields()) {
					if(reportField.getFormField() != null && reportField.getFormField().getFormComponentId().equals(zcField.getFormComponentId())) {
						// The report's own column name replaces columnName. If no field in this
						// report matches, the value from the caller or from an earlier view is
						// used instead.
						columnName= reportField.getColumnName();
						break;
					}	
				}
				HashMap refMap = ReportBuilderUtil.getRenameRefsOfPivotReport(app, form.getFormId(), zcReport.getZRTableId(), columnName);
				if(!refMap.isEmpty()) {
					resList.addAll((List) refMap.get("dependent_packages"));
					// Only the first report with rename references counts; the remaining views are
					// not checked.
					break;
				}	
			}	
		}
	}
}
