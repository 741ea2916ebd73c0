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
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds reference records for Zia, formula, lookup criteria, sub-form sorting,
 * HTML page and report usages of form fields.
 */
public class FormFieldReferences {
	
	private static Logger out = Logger.getLogger(FormFieldReferences.class.getName());
	/**
	 * Adds the Zia references of a field, including training criteria references.
	 * 
	 * @param formField
	 * @param ziaRefList
	 * @param fileIDList
	 * @throws Exception
	 */
	public static void getZiaFieldReferences(ZCFormField formField, List ziaRefList, List<Long> fileIDList) throws Exception {
		// A set, so a field id reached through more than one Zia relation yields one record here;
		// iteration order is not defined.
		Set<Long> referenceFieldIds = new HashSet<Long>();
		if(formField.isPredictionBaseField()) {
			referenceFieldIds.addAll(formField.getDerivedPredictionFields());
		}
		if(formField.isZiaBaseField()) {
			referenceFieldIds.addAll(formField.getDependentZiaVerticalFieldIds());
		}
		if(formField.isPredictionDependentField()) {
			referenceFieldIds.addAll(formField.getDependentPredictionFieldIds());
		}
		ZCForm form = formField.getForm();
		// For an inline sub-form, the form and application names come from the form that holds the
		// sub-form field, while the field lookups below still use the sub-form itself.
		ZCForm parentForm = form.isInlineSubForm() ? form.getParentFieldForInlineSubForm().getForm() : form;
		ZCApplication app = parentForm.getApplicationMeta();
		if(!referenceFieldIds.isEmpty()) {
			for(Long id : referenceFieldIds) {
				// The id is resolved in the sub-form or form that owns formField, not in
				// parentForm.
				ZCFormField refField = form.getFormField(id);
				HashMap ziaMap = new HashMap();
				ziaMap.put("referenceType", "ziaRef");
        		ziaMap.put("curElemName", IAMEncoder.encodeHTML(formField.getDisplayName()));
				ziaMap.put("fieldDisplayName", IAMEncoder.encodeHTML(refField.getDisplayName()));
				ziaMap.put("fieldLinkName", refField.getLabelName());
				ziaMap.put("formDisplayName", IAMEncoder.encodeHTML(parentForm.getDisplayName()));
				ziaMap.put("formLinkName", parentForm.getLinkName());
				ziaMap.put("appDisplayName", IAMEncoder.encodeHTML(app.getApplicationName()));
				ziaMap.put("appLinkName", app.getApplicationLinkName());
				// The sub-form keys are present only for inline sub-forms; other records carry
				// just field, form and application names.
				if(form.isInlineSubForm()) {
					ZCFormField subFormField = form.getParentFieldForInlineSubForm();
					ziaMap.put("subFormDisplayName", IAMEncoder.encodeHTML(subFormField.getDisplayName()));
					ziaMap.put("subFormLinkName", subFormField.getLabelName());
				}
				ziaRefList.add(ziaMap);
			}
		}
		// A null or empty list skips the training-criteria query, so only the direct Zia relations
		// above are reported.
		if(fileIDList!=null && !fileIDList.isEmpty()) {
			// These ids are not checked against referenceFieldIds, so a field found both ways is
			// added twice.
			Set<Long> criteriaReferenceFieldIds = getZiaTriningCriteriaReferences(formField, fileIDList);
			if(!criteriaReferenceFieldIds.isEmpty()) {
				for(Long id : criteriaReferenceFieldIds) {
					ZCFormField refField = form.getFormField(id);
					HashMap ziaMap = new HashMap();
					ziaMap.put("referenceType", "ziaRef");
	        		ziaMap.put("curElemName", IAMEncoder.encodeHTML(formField.getDisplayName()));
					ziaMap.put("fieldDisplayName", IAMEncoder.encodeHTML(refField.getDisplayName()));
					ziaMap.put("fieldLinkName", refField.getLabelName());
					ziaMap.put("formDisplayName", IAMEncoder.encodeHTML(parentForm.getDisplayName()));
					ziaMap.put("formLinkName", parentForm.getLinkName());
					ziaMap.put("appDisplayName", IAMEncoder.encodeHTML(app.getApplicationName()));
					ziaMap.put("appLinkName", app.getApplicationLinkName());
					if(form.isInlineSubForm()) {
						ZCFormField subFormField = form.getParentFieldForInlineSubForm();
						ziaMap.put("subFormDisplayName", IAMEncoder.encodeHTML(subFormField.getDisplayName()));
						ziaMap.put("subFormLinkName", subFormField.getLabelName());
					}
					ziaRefList.add(ziaMap);
				}
			}
		}
	}
	
	/**
	 * Method to find training criteria reference 
	 * 
	 * @param formField
	 * @param fileIDList
	 * @return
	 * @throws Exception
	 */
	public static Set<Long> getZiaTriningCriteriaReferences(ZCFormField formField, List<Long> fileIDList) throws Exception {
		// This stays the result when the query throws, so callers get an empty, unmodifiable set
		// and never see the failure.
		Set<Long> criteriaReferenceFieldIds = Collections.emptySet();
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("Field_Zia_Model"));
			Join join = new Join("Field_Zia_Model", "Zia_Prediction_Models", new String[] {"MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 2);
			query.addJoin(join);
			query.addSelectColumn(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"));
			// The given file ids are matched against the models' training criteria ids, and the
			// component ids of fields using those models are returned.
			Criteria criteria = new Criteria(new Column("Zia_Prediction_Models", "TRAINING_CRITERIA_ID"), fileIDList.toArray(), 8);
			query.setCriteria(criteria);
			criteriaReferenceFieldIds = Collections.unmodifiableSet(CPAUtil.getFirstIndexValueSetForQuery(query));
		}catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION", e);
		}
		return criteriaReferenceFieldIds;
	}
	
	/**
	 * 
	 * @param fileIDList
	 * @param formulaRefList
	 * @throws Exception
	 */
	public static void getFormulaFieldReferences(List<Long> fileIDList, List formulaRefList) throws Exception {
		// With a null element name, the records carry no curElemName key.
		FormFieldReferences.getFormulaFieldReferences(fileIDList, formulaRefList, null);
	}

	public static void getFormulaFieldReferences(List<Long> fileIDList, List formulaRefList, String curElemName) throws Exception {
		// The list must be non-null; an empty list adds nothing and runs no query.
		if(!fileIDList.isEmpty()) {
			SelectQuery formulaQuery = new SelectQueryImpl(new Table("Form_Script_Workflow"));
			formulaQuery.addSelectColumn(new Column(null, "*"));
			formulaQuery.setCriteria(ZCCriteria.get(new Column("Form_Script_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
			formulaQuery.addJoin(new Join("Form_Script_Workflow", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
			DataObject formulaDO = PopulationUtil.getPersistence().get(formulaQuery);
			Iterator<Row> formulaRows = formulaDO.getRows("Form_Script_Workflow");
			while(formulaRows.hasNext()) {
				Row formulaRow = formulaRows.next();
				Long formCompID = (Long)formulaRow.get("FORM_COMPONENT_ID");
				// The matching component row comes from the same DataObject, fetched through the
				// join above, so no second query is made per workflow row.
				Row formCompRow = formulaDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0));
				Long formID = (Long)formCompRow.get("FORM_ID");
				ZCApplication newApp = ReferenceUtil.getApplicationForFormID(formID);
				ZCForm refForm = newApp.getForm(formID);
				HashMap formulaMap = new HashMap();
				formulaMap.put("referenceType", "formulaRef");
				// curElemName is added only when given; display names are HTML-encoded, link names
				// are stored as they are.
				if(curElemName != null) {
					formulaMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				formulaMap.put("fieldDisplayName", IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()));
				formulaMap.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
				formulaMap.put("formDisplayName", IAMEncoder.encodeHTML(refForm.getDisplayName()));
				formulaMap.put("formLinkName", refForm.getLinkName());
				formulaMap.put("appDisplayName", IAMEncoder.encodeHTML(newApp.getApplicationName()));
				formulaMap.put("appLinkName", newApp.getApplicationLinkName());
				formulaRefList.add(formulaMap);
			}
		}
	}
	
	/**
	 * 
	 * @param fileIDList
	 * @param setFilterRefList
	 * @throws Exception
	 */
	public static void getLookupCriteriaReferences(List<Long> fileIDList, List setFilterRefList) throws Exception {
		FormFieldReferences.getLookupCriteriaReferences(fileIDList, setFilterRefList, null);
	}
	
	/**
	 * 
	 * @param fileIDList
	 * @param setFilterRefList
	 * @param curElemName
	 * @throws Exception
	 */
	public static void getLookupCriteriaReferences(List<Long> fileIDList, List setFilterRefList, String curElemName) throws Exception {
		if(!fileIDList.isEmpty()) {
			SelectQuery lookupCriQuery = new SelectQueryImpl(new Table("Form_Select_Criteria_Workflow"));
			lookupCriQuery.addSelectColumn(new Column(null, "*"));
			lookupCriQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
			lookupCriQuery.addJoin(new Join("Form_Select_Criteria_Workflow", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
			DataObject lookupDO = PopulationUtil.getPersistence().get(lookupCriQuery);
			Iterator<Row> lookupRows = lookupDO.getRows("Form_Select_Criteria_Workflow");
			while(lookupRows.hasNext()) {
				// Reset for every row so sub-form names from an earlier row never leak into the
				// next record.
				String subformLinkName = "";
				String subformDisplayName = "";
				Row lookupRow = lookupRows.next();
				Long lookupCompID = (Long)lookupRow.get("FORM_COMPONENT_ID");
				Row formCompRow = lookupDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), lookupCompID, 0));
				Long formID = (Long)formCompRow.get("FORM_ID");
				ZCForm refForm = BeanCreationUtil.getForm(formID);
				ZCApplication newApp = refForm.getApplication();
				// A lookup inside an inline sub-form is reported under the form and application
				// that hold the sub-form field, with the sub-form field's names added separately.
				if(refForm.isInlineSubForm()) {
					ZCFormField subFormField = refForm.getParentFieldForInlineSubForm();
					subformDisplayName = subFormField.getDisplayName();
					subformLinkName = subFormField.getLabelName();
					refForm = subFormField.getForm();
					newApp = refForm.getApplication();
				}
				// References from private-publish cloned apps and from apps with an excludable
				// status are left out.
				if(newApp.getWebApplicationEntity().getStatus() == DataModelConstants.WebApplicationStatus.PRIVATEPUBLISH_CLONED_APP.getIntValue() || AppCreatorUtil.isExcludableApp(newApp.getWebApplicationEntity().getStatus())) {
					continue;
				}
				HashMap lookupFilterMap = new HashMap();
				lookupFilterMap.put("referenceType", "lookupFilter");
				if(curElemName != null) {
					lookupFilterMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				lookupFilterMap.put("fieldDisplayName", IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()));
				lookupFilterMap.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
				// Sub-form keys are added only when the criteria belong to an inline sub-form.
				if(!subformDisplayName.isEmpty()) {
					lookupFilterMap.put("subFormDisplayName", IAMEncoder.encodeHTML(subformDisplayName));
					lookupFilterMap.put("subFormLinkName", subformLinkName);
				}
				lookupFilterMap.put("formDisplayName", IAMEncoder.encodeHTML(refForm.getDisplayName()));
				lookupFilterMap.put("formLinkName", refForm.getLinkName());
				lookupFilterMap.put("appDisplayName", IAMEncoder.encodeHTML(newApp.getApplicationName()));
				lookupFilterMap.put("appLinkName", newApp.getApplicationLinkName());
				setFilterRefList.add(lookupFilterMap);
			}
		}
	}
	
	/**
	 * Method to get sub-form sorting references of a field
	 * @param formField
	 * @param sortingRefList
	 * @throws Exception
	 */
	public static void getSubFormSortingReferences(ZCFormField formField, List sortingRefList) throws Exception {
		Criteria sortingCriteria;
		// A lookup field is matched only as the related component in reference sorting entries. A
		// composite field is matched with all its group sub-fields. Any other field is matched by
		// its own id. The last two check both the direct and the reference sorting entries.
		if(formField.isLookupField()) {
			sortingCriteria = ZCCriteria.get(new Column("SubForm_Sorting_Reference_Field", "RELATED_FORM_COMPONENT_ID"),formField.getFormComponentId(),0);
		}
		else if(formField.isCompositeField()) {
			List<Long> formCompIds = new ArrayList<Long>();
			formCompIds.add(formField.getFormComponentId());
			SortedMap<Integer, ZCFormField> groupFields = formField.getCompositeGroupFields();
			for(Map.Entry<Integer, ZCFormField> subField : groupFields.entrySet()) {
				formCompIds.add(subField.getValue().getFormComponentId());
			}
			sortingCriteria = ZCCriteria.get(new Column("SubForm_Sorting_Direct_Field", "SORTING_FORM_COMPONENT_ID"), formCompIds.toArray(), 8);
			// Or-ed so that a field used either directly or through a reference as a sort key is
			// found.
			sortingCriteria = sortingCriteria.or(ZCCriteria.get(new Column("SubForm_Sorting_Reference_Field", "REF_FORM_COMPONENT_ID"),formCompIds.toArray(),8));
		}
		else {
			sortingCriteria = ZCCriteria.get(new Column("SubForm_Sorting_Direct_Field", "SORTING_FORM_COMPONENT_ID"),formField.getFormComponentId(),0);
			sortingCriteria = sortingCriteria.or(ZCCriteria.get(new Column("SubForm_Sorting_Reference_Field", "REF_FORM_COMPONENT_ID"),formField.getFormComponentId(),0));
		}
		SelectQuery sortingQuery = new SelectQueryImpl(new Table("Form_Component"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		sortingQuery.addSelectColumn(new Column("SubForm_Sorting_Field", "SORTING_FIELD_ID"));
		sortingQuery.addSelectColumn(new Column("SubForm_Sorting_Field", "SUB_FORM_COMPONENT_ID"));
		// The query starts from Form_Component and joins through SUB_FORM_COMPONENT_ID, so each
		// returned component row is the sub-form whose sorting uses the field, not the field
		// itself.
		sortingQuery.addJoin(new Join("Form_Component", "SubForm_Sorting_Field", new String[] {"FORM_COMPONENT_ID"}, new String[] {"SUB_FORM_COMPONENT_ID"}, 1));
		sortingQuery.addJoin(new Join("SubForm_Sorting_Field", "SubForm_Sorting_Direct_Field", new String[] {"SORTING_FIELD_ID"}, new String[] {"SORTING_FIELD_ID"}, 1));
		sortingQuery.addJoin(new Join("SubForm_Sorting_Field", "SubForm_Sorting_Reference_Field", new String[] {"SORTING_FIELD_ID"}, new String[] {"SORTING_FIELD_ID"}, 1));
		sortingQuery.setCriteria(sortingCriteria);
		DataObject subFormSortingDO = PopulationUtil.getPersistence().get(sortingQuery);
		// One record per sub-form component row; these records never carry curElemName.
		Iterator<Row> formCompRows = subFormSortingDO.getRows("Form_Component");
		while(formCompRows.hasNext()) {
			Row formCompRow = formCompRows.next();
			Long formID = (Long)formCompRow.get("FORM_ID");
			ZCApplication newApp = ReferenceUtil.getApplicationForFormID(formID);
			ZCForm refForm = newApp.getForm(formID);
			HashMap subFormSortingMap = new HashMap();
			subFormSortingMap.put("referenceType", "subFormSortingRef");
			subFormSortingMap.put("fieldDisplayName", IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()));
			subFormSortingMap.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
			subFormSortingMap.put("formDisplayName", IAMEncoder.encodeHTML(refForm.getDisplayName()));
			subFormSortingMap.put("formLinkName", refForm.getLinkName());
			subFormSortingMap.put("appDisplayName", IAMEncoder.encodeHTML(newApp.getApplicationName()));
			subFormSortingMap.put("appLinkName", newApp.getApplicationLinkName());
			sortingRefList.add(subFormSortingMap);
		}
	}
	
	/**
	 * 
	 * @param fileIDList
	 * @param htmlPageRefList
	 * @param app
	 * @throws Exception
	 */
	public static void getHTMLPageReferences(List<Long> fileIDList, List htmlPageRefList, ZCApplication app) throws Exception {
		FormFieldReferences.getHTMLPageReferences(fileIDList, htmlPageRefList, null, app);
	}
	
	/**
	 * 
	 * @param fileIDList
	 * @param htmlPageRefList
	 * @param curElemName
	 * @param app
	 * @throws Exception
	 */
	public static void getHTMLPageReferences(List<Long> fileIDList, List htmlPageRefList, String curElemName, ZCApplication app) throws Exception {
		if(!fileIDList.isEmpty()) {
			SelectQuery htmlQuery = new SelectQueryImpl(new Table("Workflow_Page"));
			htmlQuery.addSelectColumn(new Column(null, "*"));
			htmlQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Page", "FILE_ID"), fileIDList.toArray(), 8));
			htmlQuery.addJoin(new Join("Workflow_Page", "Page_Component", new String[]{"WORKFLOW_PAGE_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
			DataObject htmlDO = PopulationUtil.getPersistence().get(htmlQuery);
			Iterator<Row> htmlRows = htmlDO.getRows("Page_Component");
			List<HashMap<String, Object>> pageList = new ArrayList<>();
			// Decided once from the passed app, not from the application of each page found.
			boolean isCreator5 = ZohoCreatorUtil.isCreator5App(app);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			while(htmlRows.hasNext()) {
				Row htmlRow = htmlRows.next();
				// The snippet's own component name is kept as the element that carries the
				// reference, whether or not a parent page is found.
				Object errorElemName = IAMEncoder.encodeHTML((String) htmlRow.get("COMPONENT_NAME"));
				HashMap<String, Object> pageMap = ReferenceUtil.getParentPageOfHtmlSnippet(htmlRow.get("PAGE_COMPONENT_ID"));
				HashMap htmlPageMap = new HashMap();
				htmlPageMap.put("referenceType", "HTMLPages");
				if(curElemName != null) {
					htmlPageMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				// With no parent page, the record holds only the reference type, the optional
				// element name and errorElemName.
				if(!pageMap.isEmpty()) {
					htmlPageMap.put("pageName", IAMEncoder.encodeHTML(pageMap.get("pageDisplayName").toString()));
					if(isCreator5) {
						// The page's own display and link names and its application are added only
						// for Creator 5 apps; here the link names are HTML-encoded as well.
						ZCPage page = mmb.getZCPage((Long)pageMap.get("pageCompId"));
						htmlPageMap.put("pageDisplayName", IAMEncoder.encodeHTML(page.getDisplayName()));
						htmlPageMap.put("pageLinkName", IAMEncoder.encodeHTML(page.getLinkName()));
						htmlPageMap.put("appDisplayName", IAMEncoder.encodeHTML(page.getApplication().getApplicationName()));
						htmlPageMap.put("appLinkName", IAMEncoder.encodeHTML(page.getApplication().getApplicationLinkName()));
					}
				}
				htmlPageMap.put("errorElemName", errorElemName);
				htmlPageRefList.add(htmlPageMap);
			}
		}
	}
	
	/**
	 * Adds the pivot chart and pivot table reports that use the given form component.
	 * @param formCompId
	 * @param rb
	 * @param refList
	 * @throws Exception
	 */
	public static void getZohoReportsReference(Long formCompId,ResourceBundle rb, List refList) throws Exception {
		// Starting from the form component's sub-view usage, the joins go through the report, its
		// page component and tab layout to the web application, so the report and application
		// names can be read from one DataObject.
		SelectQuery subquery=new SelectQueryImpl(new Table("SubView_Components"));
		subquery.addSelectColumn(new Column(null,"*"));
		subquery.addJoin(new Join("SubView_Components","ZRTable_Select_Columns",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));    		
		subquery.addJoin(new Join("ZRTable_Select_Columns","ZRTable_Columns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},2));    		
		subquery.addJoin(new Join("ZRTable_Columns","AppCreator_Reports",new String[]{"ZC_TABLE_ID"},new String[]{"BASED_ON"},2));
		subquery.addJoin(new Join("AppCreator_Reports","Page_Component",new String[]{"ZC_REPORT_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
		subquery.addJoin(new Join("Page_Component","Tab_Layout",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2));
		subquery.addJoin(new Join("Tab_Layout","WebApplication",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2));
		subquery.setCriteria(ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"),formCompId ,0));
		DataObject zohoReportsDo = AppCreatorUtil.getPersistence().get(subquery);
		 Iterator<Row> rowItr = zohoReportsDo.getRows("AppCreator_Reports");
		 while(rowItr.hasNext())
		 {
			 Row appCreatorRow = rowItr.next();
			 // Each step follows the joined row from the previous table to reach the application
			 // that holds the report.
			 Row pageCompRow=zohoReportsDo.getRow("Page_Component",appCreatorRow);
			 Row tablayoutRow=zohoReportsDo.getRow("Tab_Layout",pageCompRow);
			 Row webAppRow=zohoReportsDo.getRow("WebApplication",tablayoutRow);
			 HashMap reportMap = new HashMap();
			 reportMap.put("referenceType", "ReportRef");
				// REPORT_TYPE 1 is labelled "Pivot Chart" and any other value "Pivot Table"; the
				// label is then translated with rb.
				reportMap.put("viewType",getTranslatedKeyForReportName((((Integer)appCreatorRow.get("REPORT_TYPE"))==1? "Pivot Chart" : "Pivot Table"),rb));
				reportMap.put("reportDisplayName", IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
				reportMap.put("reportLinkName", pageCompRow.get("COMPONENT_NAME"));
				reportMap.put("appDisplayName", IAMEncoder.encodeHTML(webAppRow.get("APPLICATION_NAME").toString()));
				reportMap.put("appLinkName", webAppRow.get("LINK_NAME"));
				refList.add(reportMap);
				
		 }
	}
	
	/**
	 * Adds the grouping and sorting references of a field, without a current element name.
	 * @param formField
	 * @param groupAndSortFieldViewList
	 * @throws Exception
	 */
	public static void getGroupinSortingReferences(ZCFormField formField,List groupAndSortFieldViewList)throws Exception {
		// Passes a null current element name.
		getGroupinSortingReferences(formField,groupAndSortFieldViewList,null);
	}
}
