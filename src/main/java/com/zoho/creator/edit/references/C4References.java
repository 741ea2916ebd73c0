/*
 * Collects, for an app element about to be deleted or changed, the places in the application that
 * still refer to it, and returns them as a map keyed by reference kind. getReferencesAsMap reads
 * the category from the inherited valuesMap and calls one handler for it; each handler reads its
 * own inputs from that map, so the caller must store the keys that handler needs. Handlers turn
 * the element into file IDs and search scripts, reports, pages, lookups and formulas through
 * helper utilities, adding a key only when its list is non-empty. Report hits come from
 * getReportReferences, which formats each one with getMapForReportFilter.
 */
package com.zoho.creator.edit.references;

import com.zoho.creator.edit.util.ReferenceUtil;
import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.query.PageQueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;

/**
 * Declares no fields of its own; every input arrives through the valuesMap filled at construction
 * and is read anew by each handler.
 */
public class C4References extends ReferencesCheckUtil {

	/**
	 * The map goes straight to the superclass, and the handlers read it through valuesMap, so its
	 * entries must be in place before any handler runs.
	 */
	public C4References(HashMap<String, Object> dataMap) {
		super(dataMap);
	}

	/**
	 * FIELDTYPECHANGE and SCRIPTCOMPONENT share one handler, which checks the category again to
	 * choose its extra searches. A category not listed here returns null rather than an empty map,
	 * so callers must handle null. A missing category value makes the switch throw
	 * NullPointerException.
	 */
	protected HashMap<String, Object> getReferencesAsMap() throws Exception {
		ReferenceConstants.References_Category ref = (ReferenceConstants.References_Category) valuesMap.get("reference_category"); 
		switch (ref) {
			case FIELDTYPECHANGE :
			case SCRIPTCOMPONENT: return getFieldTypeChangeReferences();
			case FIELDDELETION: return getFieldDeletionReferences();
			case FORMDELETION : return getFormDeletionReferences();
			case REPORTDELETION :return getReportDeletionReferences();
			case PAGEDELETION :return getPageDeletionReferences();
			case SYSTEM_FIELDS_REF :return getSystemFieldsReferences();
			case FUNCTIONDELETION : return getFunctionDeletionReferences();
			default : return null;
		}
	}
	
	/**
	 * Needs "formField", "form" and "app". The category stored in valuesMap decides the searches
	 * inside getFieldCommonReferences: for SCRIPTCOMPONENT the related-field check is skipped, and
	 * both categories add Zoho Reports references.
	 */
	public HashMap<String, Object> getFieldTypeChangeReferences() throws Exception {
		return getFieldCommonReferences((ZCFormField) valuesMap.get("formField"), (ZCForm) valuesMap.get("form"));
	}

	/**
	 * Runs the common field searches, which for FIELDDELETION also cover data blocks, report
	 * creation, custom action messages and page usage. It then adds the approval processes tied to
	 * the field's component ID under "ApprovalProcess", but only when there are any.
	 */
	public HashMap<String, Object> getFieldDeletionReferences() throws Exception {
		ZCFormField field = (ZCFormField) valuesMap.get("formField");
		HashMap resMap = new HashMap();
		resMap = getFieldCommonReferences(field, (ZCForm) valuesMap.get("form"));
		
		List approvalList = ApprovalUtil.getApprovalAssociatedList(field.getFormComponentId(), 6);
		if(!approvalList.isEmpty()){
			resMap.put("ApprovalProcess", approvalList);
		}
	
		return resMap;
	}
	
	/**
	 * Checks several system fields of one form in a single pass. "systemFields" holds their label
	 * names, each looked up in "form". The hits for every field go into shared lists, and each
	 * entry carries that field's display name, so one result covers all of them. If any label does
	 * not resolve to a field, the method returns an empty map at once and drops what earlier
	 * fields collected. Unless it returns early, the result always carries "isSystemField" set to
	 * true.
	 */
	public HashMap<String, Object> getSystemFieldsReferences() throws Exception {
		String[] systemFields = (String[]) valuesMap.get("systemFields");
		ZCForm parentForm = (ZCForm) valuesMap.get("form");
		ZCApplication app = (ZCApplication) valuesMap.get("app");
		ResourceBundle rb = getResourceBundle();
		HashMap resMap = new HashMap();
		List lookUpList = new ArrayList();
		List customActionMsgRefList = new ArrayList();
		List setFilterRefList = new ArrayList();
		List formulaRefList = new ArrayList();
		List reportCreationRefList = new ArrayList();
		List dataBlockList = new ArrayList();
		List pageRefList = new ArrayList();
		List reportFilterList = new ArrayList();
		List scriptReferencesList = new ArrayList();
		List automationRefList = new ArrayList();
		ZCFormField field = null;
		Long formCompID = null;
		// Each field's component ID is turned into file IDs, which drive the script, report,
		// lookup-criteria, formula and HTML page searches. The remaining searches take the field
		// object or its component ID directly.
		for(String fieldLabelName :systemFields){
			field = parentForm.getFormField(fieldLabelName);
			if(field == null){
				return new HashMap();
			}
			String fieldDisplayName = field.getDisplayName();
			formCompID = field.getFormComponentId();
			HashMap reportRefMap = new HashMap();
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(formCompID);
            // Script references are kept as one map per field and combined after the loop, rather
            // than written straight into resMap.
            HashMap scriptReferencesMap = ReferenceUtil.getReferencedPlaces(fileIDList, app, fieldDisplayName);
            // Schedule-executed references are written into the same per-field map, so the
            // emptiness check just below counts them as well.
            ReferenceUtil.getFormScheduleFieldReferredError(formCompID, scriptReferencesMap, fieldDisplayName); // schedule executed fields
            if (!scriptReferencesMap.isEmpty()) {
                scriptReferencesList.add(scriptReferencesMap);
            }

            // Each field's report map is kept whole in reportFilterList; its lists are flattened
            // across all fields after the loop.
            reportRefMap = getReportReferences(fileIDList, app, fieldDisplayName);
            if(!reportRefMap.isEmpty()){
            	reportFilterList.add(reportRefMap);
        	}
            // For a composite field, custom action messages are searched by its primary
            // sub-field's component ID, and page usage is checked for every grouped sub-field. A
            // plain field is checked by its own component ID.
            if(field.isCompositeField()){
            	FormFieldReferences.getCustActionMessageReferences(field.getPrimaryField().getFormComponentId(), customActionMsgRefList, false, fieldDisplayName);
            	SortedMap<Integer, ZCFormField> subFields = field.getGroupFields();
            	for(Map.Entry<Integer,ZCFormField> subField :subFields.entrySet()){
            		PageQueryUtil.getUsedPages(subField.getValue().getFormComponentId(), "field", pageRefList, fieldDisplayName);
            	}
            }
            else{
            	FormFieldReferences.getCustActionMessageReferences(formCompID, customActionMsgRefList, false, fieldDisplayName);
            	PageQueryUtil.getUsedPages(formCompID, "field", pageRefList, fieldDisplayName);
            }
            FormFieldReferences.getLookupCriteriaReferences(fileIDList, setFilterRefList, fieldDisplayName);
            FormFieldReferences.getFormulaFieldReferences(fileIDList, formulaRefList, fieldDisplayName);

            FormFieldReferences.getDataBlockReferences(field, parentForm, dataBlockList, rb, fieldDisplayName);

            FormFieldReferences.getRelatedError(field, false, lookUpList, rb, fieldDisplayName);
            
            FormFieldReferences.getReportCreationReferences(field, parentForm, rb, reportCreationRefList, null, fieldDisplayName);
            FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, fieldDisplayName, app);
		}
		// report filter reference
		if(!reportFilterList.isEmpty() || !reportCreationRefList.isEmpty() || !customActionMsgRefList.isEmpty()){
			// Builds the "Reports" entry from three sources: the per-field report maps, report
			// creation references and custom action message references. Saved report criteria do
			// not go into this map; they become a top-level "saved_report_criteria" list with one
			// map per field.
			HashMap reportRefMap = new HashMap();
			if(!reportFilterList.isEmpty()){
				List filterRefList = new ArrayList();
	            List criteriaRefList = new ArrayList();
	            List conditionalFormatRefList = new ArrayList();
	            List savedReportsList = new ArrayList();
				// The lists are concatenated in field order. Example: field A's map holds two
				// report_filter entries and field B's holds one, so filterRefList ends with three
				// entries, A's two first.
				for(Object valObj :reportFilterList){
					HashMap valMap = (HashMap) valObj;
					if(valMap.containsKey("savedViewCriRef")){
						savedReportsList.add((HashMap) valMap.get("savedViewCriRef"));
						valMap.remove("savedViewCriRef");
					}
					if(valMap.containsKey("report_filter")){
						filterRefList.addAll((List) valMap.get("report_filter"));
					}
					if(valMap.containsKey("report_criteria")){
						criteriaRefList.addAll((List) valMap.get("report_criteria"));
					}
					if(valMap.containsKey("conditional_formatting_criteria")){
						conditionalFormatRefList.addAll((List) valMap.get("conditional_formatting_criteria"));
					}
				}
				if(!savedReportsList.isEmpty()){
					resMap.put("saved_report_criteria", savedReportsList);
				}
				if(!filterRefList.isEmpty()){
					reportRefMap.put("report_filter", filterRefList);
				}
				if(!criteriaRefList.isEmpty()){
					reportRefMap.put("report_criteria", criteriaRefList);
				}
				if(!conditionalFormatRefList.isEmpty()){
					reportRefMap.put("conditional_formatting_criteria", conditionalFormatRefList);
				}
			}
			
			if(!reportCreationRefList.isEmpty()){
				reportRefMap.put("reportRef", reportCreationRefList);
			}
			if(!customActionMsgRefList.isEmpty()){
				reportRefMap.put("custom_action_criteria", customActionMsgRefList);
			}
			// If the only report hits were saved report criteria, reportRefMap stays empty and no
			// "Reports" key is written.
			if(!reportRefMap.isEmpty()){
				resMap.put("Reports", reportRefMap);
			}
			
		}
		if(!scriptReferencesList.isEmpty() && scriptReferencesList.size() > 1) {
			ReferenceUtil.joinScriptReferencesList(scriptReferencesList,resMap);
		}
		if(!automationRefList.isEmpty()){
			resMap.put("Automation", automationRefList);
		}
		if(!dataBlockList.isEmpty()){
		    resMap.put("related_block_reference", dataBlockList);
		}
		if(!setFilterRefList.isEmpty()){
			resMap.put("SetFilter", setFilterRefList);
		}
		if(!lookUpList.isEmpty()){
			resMap.put("lookup_reference", lookUpList);
		}
		if(!formulaRefList.isEmpty()){
			resMap.put("formula_reference", formulaRefList);
		}
		if(!pageRefList.isEmpty()){
			resMap.put("Pages",pageRefList);
		}
		resMap.put("isSystemField", true);
		return resMap;
		
	}
	/**
	 * Needs "form" and "app". The form counts as referenced through its file IDs, through next-URL
	 * targets naming its link name, through pages that embed the form, its fields or any of its
	 * reports, and through data block and related-field references of its fields. resMap starts as
	 * the script reference map, and the other kinds are added to it.
	 */
	public HashMap<String, Object> getFormDeletionReferences() throws Exception {
		ZCForm form = (ZCForm) valuesMap.get("form");
		Long formID = form.getFormId();
		ZCApplication app = (ZCApplication) valuesMap.get("app");
		ResourceBundle rb = getResourceBundle();
		
		List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(formID);
		
		HashMap resMap = new HashMap();
		
		List setFilterRefList = new ArrayList();
		List lookUpList = new ArrayList();
		List formulaRefList = new ArrayList();
		List pageRefList = new ArrayList();
		List dataBlockList = new ArrayList();
		// Next-URL references are matched by the form's link name, not by its ID.
		List nextUrlRefList = ReferenceUtil.getNextURLRefError(app, form.getLinkName(), 2);
		
		resMap = ReferenceUtil.getReferencedPlaces(fileIDList, app);
		ReferenceUtil.getFormScheduleReferredError(formID, resMap); // To handle schedule executed
        FormFieldReferences.getLookupCriteriaReferences(fileIDList, setFilterRefList);
        FormFieldReferences.getFormulaFieldReferences(fileIDList, formulaRefList);
        FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, app);
        // Pages that embed the form, pages that use its fields, and pages that embed any of its
        // reports all append to the same pageRefList.
        PageQueryUtil.getUsedPages(formID, "pageComp", pageRefList);
        PageQueryUtil.checkFormFieldsUsed(formID, pageRefList);
        Iterator<Long> reports = form.getViewIds();
        while(reports.hasNext()){
            PageQueryUtil.getUsedPages(reports.next(), "pageComp", pageRefList);
        }
		Iterator<ZCFormField> fieldItr = form.getFormFields();
		List<ZCFormField> fieldList = new ArrayList();
		ZCFormField field = null;
		while(fieldItr.hasNext()){
			 field = fieldItr.next();
			 // Fields whose component type value is 14 are left out of the data block check and
			 // out of the list passed to the related-field check.
			 if(field.getComponentType().toValue() != 14){
				 FormFieldReferences.getDataBlockReferences(field, form, dataBlockList, rb);
				 fieldList.add(field);
			 }
		}
		// The related-field check runs once over the whole field list with the flag true, instead
		// of once per field as in the field handlers.
		FormFieldReferences.getRelatedError(fieldList, true, lookUpList, rb, null);
		
		if(!setFilterRefList.isEmpty()){
			resMap.put("SetFilter", setFilterRefList);
		}
		// Data block and page references are reported together under "Pages", data blocks first.
		// Here data blocks have no key of their own, unlike the field handlers, which use
		// "related_block_reference".
		if(!dataBlockList.isEmpty() || !pageRefList.isEmpty()){
		    List finalList = new ArrayList();
		    finalList.addAll(dataBlockList);
		    finalList.addAll(pageRefList);
		    resMap.put("Pages", finalList);
		}
		if(!nextUrlRefList.isEmpty()){
			resMap.put("nextUrlRef", nextUrlRefList);
		}
		if(!lookUpList.isEmpty()){
			resMap.put("lookup_reference", lookUpList);
		}
		if(!formulaRefList.isEmpty()){
			resMap.put("formula_reference", formulaRefList);
		}
		return resMap;
		
	}

	/**
	 * Needs "viewID", "isZohoReport", "viewBean" and "app". The first two are unboxed, so a
	 * missing entry throws NullPointerException. Page embedding and HTML page references are
	 * always checked. Next-URL and linked view references are looked up by the bean's view link
	 * name, and only when isZohoReport is false.
	 */
	public HashMap<String, Object> getReportDeletionReferences() throws Exception {
		long viewId = (Long) valuesMap.get("viewID");
		boolean isZohoReport = (Boolean) valuesMap.get("isZohoReport");
		ViewBean viewBean = (ViewBean) valuesMap.get("viewBean");
		ZCApplication app = (ZCApplication) valuesMap.get("app");
		
		List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(viewId);
		
		HashMap resMap = new HashMap();
		List pageRefList = new ArrayList();
		List nextUrlRefList = new ArrayList();
		List linkedViewRefList = new ArrayList();
		
		PageQueryUtil.getUsedPages(Long.valueOf(viewId), "pageComp", pageRefList);
	
		if(!isZohoReport){
        	nextUrlRefList = ReferenceUtil.getNextURLRefError(app, viewBean.getViewLinkName(), 5);
        	linkedViewRefList = FormFieldReferences.getReportLinkedViewReferences(app.getView(viewBean.getViewLinkName()));
        }
		
		// resMap becomes the map returned by getReferencedPlaces, and the other kinds are added to
		// it afterward, so those puts must stay below this line.
		resMap = ReferenceUtil.getReferencedPlaces(fileIDList, app);
        FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, app);
		
		if(!nextUrlRefList.isEmpty()){
			resMap.put("nextUrlRef", nextUrlRefList);
		}
		if(!pageRefList.isEmpty()){
			resMap.put("Pages", pageRefList);
		}
		if(!linkedViewRefList.isEmpty()){
			resMap.put("LinkedViews", linkedViewRefList);
		}
		return resMap;
	}
	
	/**
	 * Needs "page", "pageBuilderObj" and "app". Runs two searches: pages that embed this page,
	 * found by its page ID, and next-URL references, found by the builder's HTML page link name.
	 */
	public HashMap<String, Object> getPageDeletionReferences() throws Exception {
		ZCPage page = (ZCPage) valuesMap.get("page");
		HtmlPageBuilderForm pageBuilderForm = (HtmlPageBuilderForm) valuesMap.get("pageBuilderObj");
		ZCApplication app = (ZCApplication) valuesMap.get("app");
		
		List pageRefList = new ArrayList();
		PageQueryUtil.getUsedPages(page.getPageId(), "pageComp", pageRefList);
		List nextUrlRefList = ReferenceUtil.getNextURLRefError(app, pageBuilderForm.getHtmlPageLinkName(), 4);
		
		HashMap resMap = new HashMap();
		if(!pageRefList.isEmpty()){
			resMap.put("Pages", pageRefList);
		}
		if(!nextUrlRefList.isEmpty()){
			resMap.put("nextUrlRef", nextUrlRefList);
		}
		return resMap;
	}
	
	/**
	 * Shared body for field type change, script component and field deletion. Script, schedule,
	 * report, lookup-criteria, formula and HTML page searches always run. The data block, report
	 * creation, custom action message and page usage searches run only for FIELDDELETION. The
	 * related-field check runs for every category except SCRIPTCOMPONENT, and Zoho Reports
	 * references are added for SCRIPTCOMPONENT and FIELDTYPECHANGE. Example: for FIELDTYPECHANGE
	 * the result can hold related-field and Zoho Reports hits, but no data block or report
	 * creation hits.
	 */
	private HashMap<String, Object> getFieldCommonReferences(ZCFormField field, ZCForm form) throws Exception {
		ZCApplication app = (ZCApplication) valuesMap.get("app");
		
		Long formCompID = field.getFormComponentId();
		List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(formCompID);
		ResourceBundle rb = getResourceBundle();
		ReferenceConstants.References_Category fieldRefType = (ReferenceConstants.References_Category) valuesMap.get("reference_category");
		
		HashMap resMap = new HashMap();
		HashMap reportRefMap = new HashMap();
		List customActionMsgRefList = new ArrayList();
		
		List setFilterRefList = new ArrayList();
		List lookUpList = new ArrayList();
		List formulaRefList = new ArrayList();
		List reportCreationRefList = new ArrayList();
		List dataBlockList = new ArrayList();
		List pageRefList = new ArrayList();
		List reportRefList = new ArrayList();
		List automationRefList = new ArrayList();
		List ziaRefList = new ArrayList();
		
		// resMap starts as the script reference map, and schedule-executed references are then
		// merged into it.
		resMap = ReferenceUtil.getReferencedPlaces(fileIDList, app);
        ReferenceUtil.getFormScheduleFieldReferredError(formCompID, resMap, null); // To handle schedule executed fields
        reportRefMap = getReportReferences(fileIDList, app);
        FormFieldReferences.getLookupCriteriaReferences(fileIDList, setFilterRefList);
        FormFieldReferences.getFormulaFieldReferences(fileIDList, formulaRefList);
        
        if(fieldRefType == ReferenceConstants.References_Category.FIELDDELETION){
        	FormFieldReferences.getDataBlockReferences(field, form, dataBlockList, rb);
        	FormFieldReferences.getReportCreationReferences(field, form, rb, reportCreationRefList, null);
			if(field.isCompositeField()){
				// Lookup fields that are not integration fields search custom action messages with
				// the flag true; all other fields use false. Composite fields follow the same
				// split but search by their primary sub-field's component ID.
				if(field.isLookupField() && !field.isIntegrationField()){
					FormFieldReferences.getCustActionMessageReferences(field.getPrimaryField().getFormComponentId(), customActionMsgRefList, true); 
				}
				else{
					FormFieldReferences.getCustActionMessageReferences(field.getPrimaryField().getFormComponentId(), customActionMsgRefList, false);
				}
				SortedMap<Integer, ZCFormField> subFields = field.getGroupFields();
            	for(Map.Entry<Integer,ZCFormField> subField :subFields.entrySet()){
            		PageQueryUtil.getUsedPages(subField.getValue().getFormComponentId(), "field", pageRefList);
            	}
			}
			else{
				if(field.isLookupField() && !field.isIntegrationField()){
					FormFieldReferences.getCustActionMessageReferences(formCompID, customActionMsgRefList, true);
				}
				else{
					FormFieldReferences.getCustActionMessageReferences(formCompID, customActionMsgRefList, false);
				}
				PageQueryUtil.getUsedPages(formCompID, "field", pageRefList);
			}
		} 
        
        if(fieldRefType != ReferenceConstants.References_Category.SCRIPTCOMPONENT){
            FormFieldReferences.getRelatedError(field, false, lookUpList, rb);
        }
        
        if(fieldRefType == ReferenceConstants.References_Category.SCRIPTCOMPONENT || fieldRefType == ReferenceConstants.References_Category.FIELDTYPECHANGE){
            FormFieldReferences.getZohoReportsReference(formCompID, rb, reportRefList);
        }
        FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, app);
        
        // Saved report criteria are moved to the top-level key "saved_report_criteria" before the
        // emptiness check below. That way a report map that held only saved criteria does not
        // produce a "Reports" entry.
        if(reportRefMap.containsKey("savedViewCriRef")){
			resMap.put("saved_report_criteria", reportRefMap.get("savedViewCriRef"));
			reportRefMap.remove("savedViewCriRef");
		}
        if(!reportRefMap.isEmpty() || !reportCreationRefList.isEmpty() || !reportRefList.isEmpty() || !customActionMsgRefList.isEmpty()){
        	// Report creation references and Zoho Reports references are joined into one
        	// "reportRef" list, report creation first.
        	if(!reportCreationRefList.isEmpty() || !reportRefList.isEmpty()){
        		List finalList = new ArrayList();
        		finalList.addAll(reportCreationRefList);
        		finalList.addAll(reportRefList);
    			reportRefMap.put("reportRef", finalList);
        	}
        	if(!customActionMsgRefList.isEmpty()){
        		reportRefMap.put("custom_action_criteria", customActionMsgRefList);
        	}
        	resMap.put("Reports", reportRefMap);
        }
		
		if(!dataBlockList.isEmpty()){
		    resMap.put("related_block_reference", dataBlockList);
		}
		if(!setFilterRefList.isEmpty()){
			resMap.put("SetFilter", setFilterRefList);
		}
		if(!lookUpList.isEmpty()){
			resMap.put("lookup_reference", lookUpList);
		}
		if(!formulaRefList.isEmpty()){
			resMap.put("formula_reference", formulaRefList);
		}
		if(!ziaRefList.isEmpty()){
		    resMap.put("Zia", ziaRefList);
		}
		if(!automationRefList.isEmpty()){
			resMap.put("Automation", automationRefList);
		}
		if(!pageRefList.isEmpty()){
			resMap.put("Pages",pageRefList);
		}
		return resMap;
		
	}
	
	
	
	/**
	 * Needs "functionId", "isExcludeCurrentApp" and "app". Pages are searched twice, once for the
	 * function as "function" and once as "htmlSnippet", both passing the current app's link name
	 * and the exclude flag. Script references are searched across the function's file IDs with the
	 * same flag. The result is the map from getReferencedPlaces, with "Pages" added when any pages
	 * were found.
	 */
	public HashMap<String, Object> getFunctionDeletionReferences() throws Exception {
		Long functionId = (Long) valuesMap.get("functionId");
		boolean isExcludeCurrentApp = (Boolean) valuesMap.get("isExcludeCurrentApp");
		ZCApplication app = (ZCApplication) valuesMap.get("app");
		
		List<Long> fileIDList = ReferenceUtil.getFileIDBasedFunction(functionId);
		List pageRefList = new ArrayList();
		
		PageQueryUtil.getFunctionPageReference(functionId, "function", pageRefList, isExcludeCurrentApp, app.getApplicationLinkName());
		PageQueryUtil.getFunctionPageReference(functionId, "htmlSnippet", pageRefList, isExcludeCurrentApp, app.getApplicationLinkName());
		HashMap<String, Object> refMap = ReferenceUtil.getReferencedPlaces(fileIDList, app, null, isExcludeCurrentApp);
		
		//check for pages
		if(!pageRefList.isEmpty()){
			refMap.put("Pages", pageRefList);
		} 
     	return refMap;
		
	}
	/**
	 * Builds one display entry for a criteria hit and appends it to criteriaRefList. The reference
	 * type is always set; the criteria name and current component name are set only when non-null.
	 * Display names are HTML-encoded, while link names are stored as they are. If no view exists
	 * for viewId, the entry carries no report or application details. Example: a named hit on a
	 * found view with curElemName null yields six keys, the type, the criteria name and four
	 * report and app keys.
	 */
	private static void getMapForReportFilter(Long viewId,String criteriaType,String filterName,List criteriaRefList,String curElemName) throws Exception
	{
		ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
		HashMap<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("reference_type", criteriaType);
		if(filterName != null){
			valueMap.put("criteria_name", IAMEncoder.encodeHTML(filterName));
	    }
		if(curElemName != null){
			valueMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
		}
		if(view != null){
			valueMap.put("report_display_name",IAMEncoder.encodeHTML(view.getDisplayName()));
	        valueMap.put("report_link_name",view.getViewLinkName());
	        valueMap.put("app_display_name", IAMEncoder.encodeHTML(view.getApplication().getApplicationName()));
	        valueMap.put("app_link_name",view.getApplication().getApplicationLinkName());
		}
		criteriaRefList.add(valueMap);
		return;
	}

	/**
	 * Runs the same search without a current component name, so no entry carries
	 * "current_component_name".
	 */
	private static HashMap getReportReferences(List<Long> fileIDList, ZCApplication app) throws Exception {
		return getReportReferences(fileIDList, app, null);
	}
	
	/**
	 * An empty fileIDList returns an empty map without running any query. Otherwise each query
	 * matches rows whose FILE_ID is among the given IDs, and each kind goes under its own key only
	 * when found. Saved report hits go under "savedViewCriRef", which both callers remove and
	 * re-file at the top level.
	 */
	private static HashMap getReportReferences(List<Long> fileIDList, ZCApplication app, String curElemName) throws Exception {
		/*
		Collects report filter, report criteria, saved report criteria,
		conditional formatting and custom action references for the given files.
		 */
		HashMap criteriaMap = new HashMap();
		if(!fileIDList.isEmpty()){
			List criteriaRefList = new ArrayList();
			List filterRefList = new ArrayList();
			List conditionalFormatRefList = new ArrayList();
			List customActionRefList = new ArrayList();
			List savedViewRefList = new ArrayList();
			
			// Report filters give one entry per View_To_Criteria_Workflow row, named by that row's
			// CRITERIA_NAME.
			com.adventnet.ds.query.SelectQuery viewFilQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table("View_To_Criteria_Workflow"));
			viewFilQuery.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));
			viewFilQuery.setCriteria(ZCCriteria.get(new com.adventnet.ds.query.Column("View_To_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewFilDO = ZohoCreatorUtil.getPersistenceLite().get(viewFilQuery);
			com.adventnet.persistence.Row viewFilRow = null;
			Long viewID = null;
			String filterName = null;
			Iterator<com.adventnet.persistence.Row> viewFilRows = viewFilDO.getRows("View_To_Criteria_Workflow");
			while(viewFilRows.hasNext()){
				viewFilRow = viewFilRows.next();
				viewID = (Long) viewFilRow.get("VIEW_ID");
				filterName = viewFilRow.get("CRITERIA_NAME").toString();
				getMapForReportFilter(viewID, "report_filter", filterName, filterRefList, curElemName);
			}
			
			// Base criteria rows are handled three ways. A view with saved view references is
			// grouped for the saved criteria message. Otherwise a system component view is
			// reported as the base view found through getDataBlockReferenceDO. Any other view is
			// reported as itself.
			com.adventnet.ds.query.SelectQuery viewCriQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table("View_To_BaseCriteria_Workflow"));
			viewCriQuery.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));
			viewCriQuery.setCriteria(ZCCriteria.get(new com.adventnet.ds.query.Column("View_To_BaseCriteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewCriDO = PopulationUtil.getPersistence().get(viewCriQuery);
			com.adventnet.persistence.Row viewCriRow = null;
			Iterator<com.adventnet.persistence.Row> viewCriRows = viewCriDO.getRows("View_To_BaseCriteria_Workflow");
			HashMap savedViewMap = new HashMap();
			ZCView view = null;
			while(viewCriRows.hasNext()){
				viewCriRow = viewCriRows.next();
				viewID = (Long) viewCriRow.get("VIEW_ID");
				view = MetaManagerBeanImpl.getInstance().getView(viewID);
				HashMap savedViewObj = ReferenceUtil.getSavedViewReferences(viewID);
				if(savedViewObj.size() > 0){
					// Saved views are grouped by parent report. Example: parent link name "orders"
					// and display name "Orders" give the key "orders-Orders", and each saved view
					// under that parent is appended to the same list.
					String keyName = savedViewObj.get("parent_report_link_name")+"-"+savedViewObj.get("parent_report_display_name");
					List valList = new ArrayList();
					if(savedViewMap.containsKey(keyName)){
						valList = (List) savedViewMap.get(keyName);
					}
					valList.add(savedViewObj);
					savedViewMap.put(keyName, valList);
				}
				else if(view.isSystemComponent()){
					DataObject baseViewDO = getDataBlockReferenceDO(view.getViewId());
					// When no row links the system view to a base view, this criteria row adds
					// nothing.
					if(!baseViewDO.isEmpty()){
						com.adventnet.persistence.Row baseViewRow = baseViewDO.getRow("AppCreator_Views");
						Long baseViewId = (Long) baseViewRow.get("VIEW_ID");
						getMapForReportFilter(baseViewId, "report_criteria", null, criteriaRefList, curElemName);
					}
				}
				else{
					getMapForReportFilter(viewID, "report_criteria", null, criteriaRefList, curElemName);
				}
			}
			
			// Conditional formatting gives one entry per Conditional_Formatting_Rule row, named by
			// that row's RULE_NAME.
			com.adventnet.ds.query.SelectQuery viewCFCriQry = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table("Conditional_Formatting_Rule"));
			viewCFCriQry.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));
			viewCFCriQry.setCriteria(ZCCriteria.get(new com.adventnet.ds.query.Column("Conditional_Formatting_Rule", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewCFCriDO = PopulationUtil.getPersistence().get(viewCFCriQry);
			com.adventnet.persistence.Row viewCFCriRow = null;
			Iterator<com.adventnet.persistence.Row> viewCFCriRows = viewCFCriDO.getRows("Conditional_Formatting_Rule");
			while(viewCFCriRows.hasNext()){
				viewCFCriRow = viewCFCriRows.next();
				viewID = (Long) viewCFCriRow.get("VIEW_ID");
				filterName = viewCFCriRow.get("RULE_NAME").toString();
				getMapForReportFilter(viewID, "conditional_formatting_criteria", filterName, conditionalFormatRefList, curElemName);
			}
			// Custom action criteria for the same file IDs are appended to customActionRefList.
			getCustActionReferences(fileIDList, customActionRefList, curElemName, app);
			
			if(!filterRefList.isEmpty()){
				criteriaMap.put("report_filter", filterRefList);
			}
			if(!criteriaRefList.isEmpty()){
				criteriaMap.put("report_criteria", criteriaRefList);
			}
			if(!conditionalFormatRefList.isEmpty()){
				criteriaMap.put("conditional_formatting_criteria", conditionalFormatRefList);
			}
			if(!customActionRefList.isEmpty()){
				criteriaMap.put("custom_action_criteria", customActionRefList);
			}
			if(!savedViewMap.isEmpty()){
				// The saved criteria entry wraps the grouped map with a localized alert message
				// for the current request and the reference type "saved_report_criteria".
				HashMap savedViewhashMap = new HashMap();
				savedViewhashMap.put("saved_report_criteria_message", AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest(), "zc.formedit.field.deletealert"));
				savedViewhashMap.put("reference_type", "saved_report_criteria");
				savedViewhashMap.put("saved_report_details", savedViewMap);
				if(curElemName != null){
					savedViewhashMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
				}
				criteriaMap.put("savedViewCriRef", savedViewhashMap);
			}
		}
		return criteriaMap;
	}

	
	/**
	 * Finds the report that a system component view belongs to. The view ID is matched against
	 * PAGE_COMPONENT_ID, then joined through Internal_Related_List on AUTO_VIEW_ID and through the
	 * related list, template and device configs to AppCreator_Views. The caller reads VIEW_ID from
	 * the AppCreator_Views row as the base view. An empty DataObject means no such chain exists.
	 */
	private static DataObject getDataBlockReferenceDO(Long viewId) throws DataAccessException {
		Persistence persistence = AppCreatorUtil.getPersistence();
		com.adventnet.ds.query.SelectQuery baseViewSelQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table("Page_Component"));
		baseViewSelQuery.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));
		baseViewSelQuery.addJoin(new com.adventnet.ds.query.Join("Page_Component", "Internal_Related_List", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"AUTO_VIEW_ID"}, 2));
		baseViewSelQuery.addJoin(new com.adventnet.ds.query.Join("Internal_Related_List", "Template_Config_Related_List", new String[]{"RELATED_LIST_ID"}, new String[]{"RELATED_LIST_ID"}, 2));
        baseViewSelQuery.addJoin(new com.adventnet.ds.query.Join("Template_Config_Related_List", "View_Template_Config", new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, 2));
        baseViewSelQuery.addJoin(new com.adventnet.ds.query.Join("View_Template_Config", "View_Device_Config", new String[]{"VIEW_DEVICE_CONFIG_ID"}, new String[]{"VIEW_DEVICE_CONFIG_ID"}, 2));
        baseViewSelQuery.addJoin(new com.adventnet.ds.query.Join("View_Device_Config", "AppCreator_Views", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
        baseViewSelQuery.setCriteria(ZCCriteria.get(new com.adventnet.ds.query.Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0));
		DataObject baseViewDO =  persistence.get(baseViewSelQuery);
		return baseViewDO;
	}

	/**
	 * Adds one entry per CustomAction_Criteria_Workflow row whose FILE_ID is in the list. The join
	 * to View_Function on FUNCTION_ID supplies the matching function row, found with getRow for
	 * each criteria row. Its DISPLAY_NAME becomes the criteria name.
	 */
	private static void getCustActionReferences(List<Long> fileIdList, List customActionRefList,String curElemName,ZCApplication app) throws Exception {
		com.adventnet.ds.query.SelectQuery viewCACriQry = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table("CustomAction_Criteria_Workflow"));
		viewCACriQry.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));
		viewCACriQry.setCriteria(ZCCriteria.get(new com.adventnet.ds.query.Column("CustomAction_Criteria_Workflow", "FILE_ID"), fileIdList.toArray(), 8));
		viewCACriQry.addJoin(new com.adventnet.ds.query.Join("CustomAction_Criteria_Workflow", "View_Function", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2));
		DataObject viewCACriDO = PopulationUtil.getPersistence().get(viewCACriQry);
		com.adventnet.persistence.Row viewCACriRow = null;
		Iterator<com.adventnet.persistence.Row> viewCACriRows = viewCACriDO.getRows("CustomAction_Criteria_Workflow");
		Long viewID = null;
        Long functionId = null;
        String filterName = null;
        while(viewCACriRows.hasNext()){
        	viewCACriRow = viewCACriRows.next();
        	viewID = (Long) viewCACriRow.get("VIEW_ID");
        	functionId = (Long) viewCACriRow.get("FUNCTION_ID");
        	com.adventnet.persistence.Row customFuncRow = viewCACriDO.getRow("View_Function", viewCACriRow);
	        filterName = customFuncRow.get("DISPLAY_NAME").toString();
	        getMapForReportFilter(viewID, "custom_action_criteria", filterName, customActionRefList, curElemName);
        }
	}
	
	
}
