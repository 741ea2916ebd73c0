/*
 * Builds the HTML or text message that lists where an application item is still referenced before
 * it is changed or deleted. getReferencesAsString reads the category from the inherited valuesMap
 * and picks one collector; each collector reads its own keys from that map (field, form, app,
 * view, page or function), so callers must fill the keys that category needs. Most collectors
 * gather lists through FormFieldReferences, PageQueryUtil and ReferenceUtil, group the non-empty
 * ones into a map under keys such as "Pages", "Reports", "Automation", "lookup_reference" and
 * "nextUrlRef", and render that map with the inherited getReferredError. Function deletion builds
 * a plain numbered text list instead.
 */
package com.zoho.creator.edit.references;

import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.query.PageQueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;

import javax.servlet.http.HttpServletRequest;

public class OldPopulationReferences extends ReferencesCheckUtil{
	public OldPopulationReferences(HashMap<String, Object> dataMap) {
		super(dataMap);
	}


	public String getReferencesAsString() throws Exception
	{
		ReferenceConstants.References_Category ref = (ReferenceConstants.References_Category) valuesMap.get("reference_category");
		// A missing category in valuesMap makes this switch throw NullPointerException; any
		// category without a case yields an empty string, so no references are reported.
		switch(ref)
		{	
			case FIELDTYPECHANGE:
			// Script components reuse the type-change path; getFieldCommonReferences then branches
			// on the same category to choose which lookups to run.
			case SCRIPTCOMPONENT:
				return getFieldTypeChangeReferences();
		
			case FIELDDELETION:
				return getFieldDeletionReferences();
			
			case FORMDELETION:
				return getFormDeletionReferences();
					
			case REPORTDELETION:
				return getReportDeletionReferences();

			case PAGEDELETION :
				return getPageDeletionReferences();
		
			case FUNCTIONDELETION :
				return getFunctionDeletionReferences();
				
			case SYSTEM_FIELDS_REF:
				return getSystemFieldsReferences();
			default : return "";
			
		}
	}
	
	public String getFieldTypeChangeReferences() throws Exception
	{
		StringBuilder fieldErrorMsg = new StringBuilder();
		
		ZCFormField field =(ZCFormField) valuesMap.get("formField");
		
		// Direct field references come first in "typechange" mode, followed by the grouped
		// references from getFieldCommonReferences.
		fieldErrorMsg.append(FormFieldReferences.getReferredError(field.getFormComponentId(),field.getFormId(), field.getLabelName(),"typechange",new ArrayList(),null));
		
		fieldErrorMsg.append(getFieldCommonReferences(field,(ZCForm) valuesMap.get("form")));
		
		return fieldErrorMsg.toString();
	}
	
	public String getFieldDeletionReferences() throws Exception{

		StringBuilder fieldErrorMsg = new StringBuilder();
		ZCFormField field = (ZCFormField)valuesMap.get("formField");
		
		fieldErrorMsg.append(FormFieldReferences.getReferredError(field.getFormComponentId(),field.getFormId(), field.getLabelName(),"delete",new ArrayList(),null));
		
		// The conditional-format notice is added only when no direct reference text was found, so
		// it never appears alongside the referred-error text here.
		if(fieldErrorMsg.toString().isEmpty() && field.isInvolvedCondfrmt())
		{ 
			fieldErrorMsg.append("<h4>" + PopulationUtil.getMessage(getResourceBundle(),"zc.formedit.field.conditionalformaterror",null) + "</h4>");
		}
		fieldErrorMsg.append(getFieldCommonReferences(field,(ZCForm) valuesMap.get("form")));
		
		return fieldErrorMsg.toString();
	}

	public String getSystemFieldsReferences() throws Exception{

		StringBuilder errorMsg = new StringBuilder();
		String[] systemFields=(String[])valuesMap.get("systemFields");
		ZCForm parentForm=(ZCForm)valuesMap.get("form");
		ZCApplication app=(ZCApplication) valuesMap.get("app");
		Long formCompID=null;
		
		ResourceBundle rb = getResourceBundle();
		HashMap resMap = new HashMap();
		List refList = new ArrayList();
		List reportCreationRefList = new ArrayList(); 
   	    List pageRefList = new ArrayList();
	    List automationRefList = new ArrayList();
			
		// Each listed system field gets its own block: its lists are filled, moved into resMap and
		// replaced with fresh lists at the end of the pass, so one field's references never appear
		// under another field's label.
		for(String fieldLabelName:systemFields){
			ZCFormField field = parentForm.getFormField(fieldLabelName);
			// A missing field ends the whole method with an empty string, dropping any messages
			// already built for earlier fields.
			if(field==null)
				return "";
			String fieldDisplayName = field.getDisplayName();
			formCompID = field.getFormComponentId();
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(formCompID);
			errorMsg.append(FormFieldReferences.getReferredError(formCompID,field.getFormId(), field.getLabelName(),"delete",new ArrayList(),null));
			
			// Unlike single-field deletion, this notice is appended whenever the field is in a
			// conditional format, even if direct references were already found.
			if(field.isInvolvedCondfrmt())
			{ 
				errorMsg.append("<h4>" + PopulationUtil.getMessage(rb,"zc.formedit.field.conditionalformaterror",null) + "</h4>");
			}
			FormFieldReferences.getRelatedError(field,false, refList, rb, fieldDisplayName);
			FormFieldReferences.getReportCreationReferences(field,parentForm,rb,reportCreationRefList,null,fieldDisplayName);
	   	    FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, fieldDisplayName,app);
	   	 	// A composite field is looked up in pages through each of its sub-field component ids,
	   	 	// not through its own id.
	   	 	if(field.isCompositeField()){
				SortedMap<Integer, ZCFormField> subFields = field.getGroupFields();
				for(Map.Entry<Integer,ZCFormField> subField:subFields.entrySet()){
					PageQueryUtil.getUsedPages(subField.getValue().getFormComponentId(),"field",pageRefList,fieldDisplayName);
				}
			}
			else
				PageQueryUtil.getUsedPages(formCompID,"field",pageRefList,fieldDisplayName);
	   	    
	   	    getWorkflowReferences(formCompID,automationRefList);

	   	    // Report-creation references are nested one level deeper, as "Reports" mapped to a map
	   	    // whose "reportRef" key holds the list, matching getFieldCommonReferences.
	   	    if(!reportCreationRefList.isEmpty()){
	   	    HashMap reportRefMap = new HashMap();
    	    reportRefMap.put("reportRef", reportCreationRefList);
    	    reportCreationRefList = new ArrayList();
    	    resMap.put("Reports", reportRefMap);
	   	    }
	   	    if(!refList.isEmpty())
	   	    {
	   			resMap.put("lookup_reference",refList);
	   	    	refList = new ArrayList();	   	    			
	   	    }
	   	    if(!automationRefList.isEmpty()){
	   	    	resMap.put("Automation", automationRefList);
		   	    automationRefList = new ArrayList();
	   	    	
	   	    }
	   	    if(!pageRefList.isEmpty()){
	   	    	resMap.put("Pages",pageRefList);
		   	    pageRefList = new ArrayList();
	   	    }
	   	    // A field with no grouped references adds no label block; after rendering, resMap is
	   	    // replaced so the next field starts empty.
	   	    if(!resMap.isEmpty()) {
	   	    	errorMsg.append("<div><b>" + IAMEncoder.encodeHTML(fieldLabelName)+"</b></div>"+getReferredError(resMap,app,getHttpServletRequest()));
	   	    	resMap = new HashMap();
	   	    }
		}
		return errorMsg.toString();	
	}

		
	
	public String getFormDeletionReferences() throws Exception
	{
		StringBuilder formErrMsg = new StringBuilder();
		ZCForm form = (ZCForm)valuesMap.get("form");
		
		Long formID = form.getFormId();
		ZCApplication app = (ZCApplication) valuesMap.get("app");
		ResourceBundle rb = getResourceBundle();
		List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(formID);
		HashMap resMap = new HashMap();
		List refList = new ArrayList();
		List pageRefList = new ArrayList();
		List dataBlockList = new ArrayList();
		List nextUrlRefList = ReferenceUtil.getNextURLRefError(app, form.getLinkName(), 2);
		// The form-level referred error leads the message; page, report and field usage is
		// collected into pageRefList afterwards.
		formErrMsg.append(PopulationBeanImpl.getReferredError(form));
		FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, app);
		PageQueryUtil.getUsedPages(formID,"pageComp",pageRefList);
		PageQueryUtil.checkFormFieldsUsed(formID, pageRefList);
		// Each report of the form is checked for page usage too, so a report placed on a page also
		// blocks the form's deletion.
		Iterator<Long> reports = form.getViewIds();
		while(reports.hasNext()){
			PageQueryUtil.getUsedPages(reports.next(),"pageComp",pageRefList);
		}
		Iterator<ZCFormField> fieldItr = form.getFormFields();
		List<ZCFormField> fieldList = new ArrayList();
	
		while(fieldItr.hasNext())
		{
			ZCFormField field = fieldItr.next();
			// component type 14 is skipped
			if(field.getComponentType().toValue() != 14)
			{
				// The form id is passed as the last argument here, whereas single-field callers
				// pass null.
				formErrMsg.append(FormFieldReferences.getReferredError(field.getFormComponentId(),formID, field.getLabelName(),"delete",new ArrayList(),formID));
				FormFieldReferences.getDataBlockReferences(field, form, dataBlockList, rb);
				fieldList.add(field);
			}

		}
		// All kept fields are checked together with the flag set to true, producing one
		// lookup-reference list for the form.
		FormFieldReferences.getRelatedError(fieldList, true, refList,rb,null);//used as a lookup in other forms
		// Data-block references are not given their own key; they are merged ahead of the page
		// references under "Pages".
		if(!dataBlockList.isEmpty() || !pageRefList.isEmpty())
		{
			List finalList = new ArrayList();
			finalList.addAll(dataBlockList);
			finalList.addAll(pageRefList);
			resMap.put("Pages", finalList);
		}
		if(!nextUrlRefList.isEmpty())
		{
			resMap.put("nextUrlRef", nextUrlRefList);
		}
		
		if(!refList.isEmpty())
	    {
			resMap.put("lookup_reference", refList);
	    }
		// getReferredError is called even when resMap is empty, so its output for an empty map is
		// what follows the field messages in that case.
		formErrMsg.append(getReferredError(resMap,app,getHttpServletRequest()));
		return formErrMsg.toString();
	}
	
	public String getReportDeletionReferences() throws Exception
	{
		// Unboxing means a missing "viewID" or "isZohoReport" entry throws NullPointerException
		// before any lookup runs.
		long viewId = (Long)valuesMap.get("viewID");
		boolean isZohoReport = (Boolean)valuesMap.get("isZohoReport");
		ViewBean viewBean = (ViewBean)valuesMap.get("viewBean");
		ZCApplication app = (ZCApplication) valuesMap.get("app");
		
		List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(viewId);
		HashMap resMap = new HashMap();
		List pageRefList = new ArrayList();
		List nextUrlRefList = new ArrayList();
		List linkedViewRefList = new ArrayList();
		PageQueryUtil.getUsedPages(viewId,"pageComp",pageRefList);
		// Next-URL and linked-view checks need the report's link name from viewBean, so they run
		// only when the report is not a Zoho report; otherwise both lists stay empty.
		if(!isZohoReport)
		{
			nextUrlRefList = ReferenceUtil.getNextURLRefError(app, viewBean.getViewLinkName(),5);
			linkedViewRefList = FormFieldReferences.getReportLinkedViewReferences(app.getView(viewBean.getViewLinkName()));
		}
		// resMap is replaced by the map ReferenceUtil builds from the file ids; the keys put below
		// overwrite any entries of the same name in it.
		resMap = ReferenceUtil.getReferencedPlaces(fileIDList,app);
		// HTML page references are appended to the same list that already holds page-component
		// usage, so both appear under "Pages".
		FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, app);
		if(!nextUrlRefList.isEmpty())
		{
			resMap.put("nextUrlRef", nextUrlRefList);
		}
		if(!pageRefList.isEmpty())
		{
			resMap.put("Pages", pageRefList);
		}
		if(!linkedViewRefList.isEmpty())
		{
			resMap.put("LinkedViews", linkedViewRefList);
		}
		return getReferredError(resMap,app,getHttpServletRequest());
	}

	public String getPageDeletionReferences()throws Exception
	{
		// Page usage is found by page id, while next-URL references are found by the link name
		// held in the page builder object.
		ZCPage page = (ZCPage)valuesMap.get("page");
		HtmlPageBuilderForm pageBuilderForm = (HtmlPageBuilderForm)valuesMap.get("pageBuilderObj");
		ZCApplication app = (ZCApplication) valuesMap.get("app");
		List pageRefList = new ArrayList();
		PageQueryUtil.getUsedPages(page.getPageId(),"pageComp",pageRefList);
		List nextUrlRefList = ReferenceUtil.getNextURLRefError(app, pageBuilderForm.getHtmlPageLinkName(), 4);
		HashMap resMap = new HashMap();
		if(!pageRefList.isEmpty())
		{
			resMap.put("Pages", pageRefList);
		}
		if(!nextUrlRefList.isEmpty())
		{
			resMap.put("nextUrlRef", nextUrlRefList);
		}
		return getReferredError(resMap,app,getHttpServletRequest());
	}
	
	/**
	 * Shared by field type change, script component and field deletion; the category read from
	 * valuesMap decides which lookups run, and only non-empty lists reach resMap.
	 */
	private String getFieldCommonReferences(ZCFormField field,ZCForm form) throws Exception
	{

	    ZCApplication app = (ZCApplication) valuesMap.get("app");
		Long formCompID = field.getFormComponentId();
	    List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(formCompID);
	    ResourceBundle rb = getResourceBundle();
	    HttpServletRequest reqst=getHttpServletRequest();
	    ReferenceConstants.References_Category fieldRefType = (ReferenceConstants.References_Category) valuesMap.get("reference_category");
	    
	    HashMap resMap = new HashMap();
	    List refList = new ArrayList();
	    List reportCreationRefList = new ArrayList(); 
	    List pageRefList = new ArrayList();
	    List reportRefList = new ArrayList();
	    List automationRefList = new ArrayList();

	    // Lookup references are skipped for script components.
	    if(fieldRefType != ReferenceConstants.References_Category.SCRIPTCOMPONENT)
		{
	    	FormFieldReferences.getRelatedError(field,false, refList, rb);
		}
		// Zoho Reports references matter only when the field's type or script changes, not on
		// deletion.
		if(fieldRefType == ReferenceConstants.References_Category.SCRIPTCOMPONENT || fieldRefType == ReferenceConstants.References_Category.FIELDTYPECHANGE)
		{
			FormFieldReferences.getZohoReportsReference(formCompID, rb, reportRefList);
		}
		FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, app);
	    // Report-creation and field-level page usage are checked only on deletion; type change and
	    // script component rely on HTML page and workflow references.
	    if(fieldRefType == ReferenceConstants.References_Category.FIELDDELETION){
	    	FormFieldReferences.getReportCreationReferences(field,form,rb,reportCreationRefList,null);
	   	    if(field.isCompositeField()){
				SortedMap<Integer, ZCFormField> subFields = field.getGroupFields();
				for(Map.Entry<Integer,ZCFormField> subField:subFields.entrySet()){
					PageQueryUtil.getUsedPages(subField.getValue().getFormComponentId(),"field",pageRefList);
				}
			}
			else
				PageQueryUtil.getUsedPages(formCompID,"field",pageRefList);
	    }
	    getWorkflowReferences(formCompID, automationRefList);
	    // Both report lists are merged into one "reportRef" list, for example two report-creation
	    // entries and one Zoho Reports entry give a list of three.
	    if(!reportCreationRefList.isEmpty()||!reportRefList.isEmpty())
	    {
	    	List finalList = new ArrayList();
	    	HashMap reportRefMap = new HashMap();
	    	finalList.addAll(reportCreationRefList);
	    	finalList.addAll(reportRefList);
	    	reportRefMap.put("reportRef", finalList);
	    	resMap.put("Reports", reportRefMap);
	    }
	    if(!refList.isEmpty())
	    {
			resMap.put("lookup_reference",refList);
	    	    			
	    }
	    if(!automationRefList.isEmpty()){
	    	resMap.put("Automation", automationRefList);
	    }
	    
	    if(!pageRefList.isEmpty())
		{
	    	resMap.put("Pages",pageRefList);
	    }
	    
	    return getReferredError(resMap,app,reqst);
	}
	
	/**
	 * Builds a plain-text list rather than HTML; an unset "isExcludeCurrentApp" throws
	 * NullPointerException on unboxing.
	 */
	protected String getFunctionDeletionReferences() throws Exception {
		ZCApplication app = (ZCApplication) valuesMap.get("app");
		Long functionId = (Long) valuesMap.get("functionId");
		boolean isExcludeCurrentApp = (Boolean) valuesMap.get("isExcludeCurrentApp");
		String response = "";
		List problemList = new ArrayList();
		Hashtable returnMsg =
			WELUtil.deleteWorkflowAccess(app.getApplicationId(), functionId, !isExcludeCurrentApp);

		// Only the "retFormatList" entry of the returned table is read; when it is absent the
		// response stays empty.
		if (returnMsg.get("retFormatList") != null)
			problemList.addAll((List) returnMsg.get("retFormatList"));
					
		if (problemList.size() != 0) { 
			String wfName = CommonUtil.getAppWorkflowName(app.getApplicationId(), functionId);
			response = response +"\n\nThe function '" + IAMEncoder.encodeHTML(wfName)+ "' is referred in following place\n\n";
			for (int i = 0; i < problemList.size(); i++)
				response = response + (i + 1) + "."+ IAMEncoder.encodeHTML((String) problemList.get(i)) +"\n";
		}
		return response;
	}
}
