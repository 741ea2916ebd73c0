package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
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

public class FormFieldReferences 
{
	/**
	 * Same as the longer form, with no current element name.
	 */
	public static void getRelatedError(ZCFormField field, boolean isFormDeletion, List lookupRefList,ResourceBundle rb) throws Exception
	{
		getRelatedError(field, isFormDeletion, lookupRefList, rb, null);
	}

	public static void getRelatedError(ZCFormField field, boolean isFormDeletion, List lookupRefList,ResourceBundle rb, String curElemName) throws Exception
	{
		// A single field is wrapped in a list so one code path handles both cases.
		List<ZCFormField> fieldList = new ArrayList<ZCFormField>();
		fieldList.add(field);
		getRelatedError(fieldList, isFormDeletion, lookupRefList, rb, curElemName);
	}

	/**
	 * Collects lookup references to the given fields into lookupRefList as maps of names and
	 * messages. It adds nothing when no other field refers to them.
	 */
	public static void getRelatedError(List<ZCFormField> fieldList, boolean isFormDeletion, List lookupRefList, ResourceBundle rb, String curElemName) throws Exception
	{
		List<Long> formCompIds = new ArrayList<Long>();
		// Every sub-field of a composite group is checked too, so a reference to any part of the
		// field is reported.
		for(ZCFormField field : fieldList)
    	{
			formCompIds.add(field.getFormComponentId());
			SortedMap<Integer, ZCFormField> groupFields = field.getCompositeGroupFields();
			for(Map.Entry<Integer, ZCFormField> subField : groupFields.entrySet())
			{
				formCompIds.add(subField.getValue().getFormComponentId());
			}
    	}
		
		//Old Lookup selection related fields dataobject
		DataObject oldLookupDobj = getOldLookUpIDRelatedReferences(formCompIds);
		HashMap<Long, HashMap<String, Object>> lookupRelatedFields= new HashMap<>();
		
		// The old-lookup pass must run before the new-lookup pass so that the skip on already
		// reported fields keeps its entries.
		getReferredFields(oldLookupDobj, isFormDeletion, curElemName, lookupRelatedFields, true, rb, lookupRefList);
	
		// When a form is deleted, only old-lookup references are collected.
		if(!isFormDeletion)
		{
			//Check for dependant fields for new lookup
			DataObject lookupDobj = getRelatedLookUpReferences(formCompIds);
			getReferredFields(lookupDobj, isFormDeletion, curElemName, lookupRelatedFields, false, rb, lookupRefList);
		}
		
	}
	
	private static DataObject getRelatedLookUpReferences(List<Long> formCompIds) throws DataAccessException
	{
	  SelectQueryImpl selectQuery = 
			  new SelectQueryImpl(new Table("Form_Select_Fields"));
	
	  selectQuery.addSelectColumn(new Column(null,"*"));

	  String [] baseTableColumns = { "OPTION_ID"};
	  String [] referencedTableColumns = { "OPTION_ID"};
	
	  Join join =new Join("Form_Select_Fields","Form_Select_Option",baseTableColumns,referencedTableColumns,2);
	
	  selectQuery.addJoin(join);

	  baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
	  referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
	  join =new Join("Form_Select_Option","Form_Component",baseTableColumns,referencedTableColumns,2);

	  selectQuery.addJoin(join); 
	  
	  selectQuery.addJoin(new Join(Table.getTable("Form_Component"),Table.getTable("Form_Integration_Field"),new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
	  
	  // ----- *START* below join added to ignore checking integration form field's deleted referred form --------
	  selectQuery.addJoin(new Join(Table.getTable("Form_Select_Option"),Table.getTable("Form_Component","deleteRequestedFormComponent"),new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
	  selectQuery.addJoin(new Join(Table.getTable("Form_Component","deleteRequestedFormComponent"),Table.getTable("Form","deleteRequestedForm"),new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
	  // ----- *E N D* ----- //
	  
	  baseTableColumns = new String[] { "FORM_ID" };
	  referencedTableColumns = new String[] { "FORM_ID" };
	  join = new Join("Form_Component","Form",baseTableColumns,referencedTableColumns,2);
	  selectQuery.addJoin(join);
	  baseTableColumns = new String[] { "FORM_ID" };
	  referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
	  join = new Join("Form","Page_Component",baseTableColumns,referencedTableColumns,2);
	  selectQuery.addJoin(join); 
	  // Selects fields whose select-field entries point at any of the given component ids.
	  selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Fields", "FORM_COMPONENT_ID"),
			  formCompIds.toArray(),8));
	  
	  return AppCreatorUtil.getCachedPer().get(selectQuery);
	}

	private static DataObject getOldLookUpIDRelatedReferences(List<Long> formCompIds) throws DataAccessException
	{
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
	    selectQuery.addSelectColumn(new Column(null, "*"));
	    selectQuery.addJoin(new Join("Form_Select_Option", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
	    selectQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "curFormComponent"), new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
	    
	    // ----- *START* below join added to ignore checking integration form field's deleted referred form --------
	    selectQuery.addJoin(new Join(Table.getTable("Form_Component"),Table.getTable("Form_Integration_Field"),new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
	    // The referred form is aliased as deleteRequestedForm, which is the name the integration
	    // check reads its category from.
	    selectQuery.addJoin(new Join(Table.getTable("Form_Component", "curFormComponent"),Table.getTable("Form","deleteRequestedForm"),new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
	    // ----- *E N D* ----- //

	    selectQuery.addJoin(new Join("Form_Component", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
	    selectQuery.addJoin(new Join("Form", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
	    // Selects options whose REF_FORM_COMPONENT_ID is one of the given ids, meaning fields that
	    // look up the checked fields.
	    selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), formCompIds.toArray(), 8));
	    return AppCreatorUtil.getCachedPer().get(selectQuery);
	}

	private static void getReferredFields(DataObject dobj, boolean isFormDeletion, String curElemName, HashMap<Long, HashMap<String, Object>> existingReferredFields, boolean isOldLookupReference, ResourceBundle rb, List lookupRefList) throws Exception
	{
		Iterator iter1 = dobj.getRows("Form_Component");
		while (iter1.hasNext())
		{
			Row row = (Row)iter1.next();
			Object formId = row.get("FORM_ID");
			
			Row formRow = dobj.getRow("Form", new Criteria(new Column("Form",
					"FORM_ID"), formId, 0));
			
			Row pageComp = dobj.getRow("Page_Component", new Criteria(new Column(
					"Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
			// A Page_Component row shares its id with the form, as in the Form to Page_Component
			// join, so the form id finds the form's display and link names.
			Object formDisplayName = pageComp.get("DISPLAY_NAME");
			Object formLinkName = pageComp.get("COMPONENT_NAME");
			String subFormDisplayName = "";
			String subFormLinkName = "";
			
			// DISPLAY_NAME and LABEL_NAME must be non-null, or toString throws.
			String fieldDisplayName = row.get("DISPLAY_NAME").toString();
			String fieldLinkName = row.get("LABEL_NAME").toString();
			Long fcId = (Long) row.get("FORM_COMPONENT_ID");
			// Both lookup passes share this map, and the old-lookup pass runs first, so a field it
			// already reported is not listed again by the new-lookup pass, and the old-lookup
			// entry with its extra message is the one kept.
			if(existingReferredFields.get(fcId) != null)
			{
				continue;
			}

			//The field which is having lookup configured for a form field, the system blueprint form fields should not be
			//picked up, since they have already created other copy of the field for actual usage.
			if(dobj.getRow("curFormComponent") != null)
			{
				// Fields in the current form's blueprint job form are skipped, because a separate
				// copy of the field exists for actual use.
				Long curFormId = Long.valueOf(dobj.getRow("curFormComponent").get("FORM_ID").toString());
				ZCForm bluePrintForm = MetaManagerBeanImpl.getInstance().getForm(curFormId).getRefBlueprintJobForm();
				if(bluePrintForm != null && bluePrintForm.getFormId().equals(formId))
				{
					continue;
				}
			}
	
			// A field in an inline form is reported under the parent form that holds it as a
			// subform. The parent is found through the record link field's select option, and the
			// subform's names are kept for the subform entries below.
			if(FormEnums.FormCategory.isInlineForm((Integer) formRow.get("CATEGORY")))
			{
				Table refFCTable = new Table("Form_Component","referenceFormComponent");//No i18n
				SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Component"));
				selectQuery.addSelectColumn(new Column(null,"*"));//No i18n
				Criteria ct = ZCCriteria.get(new Column("Form_Component","FORM_ID"), row.get("FORM_ID"), 0);
				ct = ct.and(ZCCriteria.get(new Column("Form_Component","LABEL_NAME"), DataModelConstants.LABEL_RECORDLINKID, 0));
				selectQuery.setCriteria(ct);
	
				String [] baseTableColumns = { "FORM_COMPONENT_ID"};
				String[] referencedTableColumns = { "REF_FORM_COMPONENT_ID" };
				Join join =new Join("Form_Component","Form_Select_Option",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				
				baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
				referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
				join =new Join(new Table("Form_Select_Option"),refFCTable,baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				
				baseTableColumns = new String[]{"FORM_ID"};
				referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
				join =new Join(refFCTable,new Table("Page_Component","referencePageComponent"),baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				
				DataObject refDO = AppCreatorUtil.getCachedPer().get(selectQuery);
				Row formCompRow = refDO.getRow("referenceFormComponent");
				// From here on formId is the parent form, so the same-form check on deletion and
				// the system-form filter both look at the parent, not the inline form.
				formId = formCompRow.get("FORM_ID");
				Row pageCompRow = refDO.getRow("referencePageComponent");
				formDisplayName = pageCompRow.get("DISPLAY_NAME");
				formLinkName = pageCompRow.get("COMPONENT_NAME");
				subFormDisplayName = formCompRow.get("DISPLAY_NAME").toString();
				subFormLinkName = formCompRow.get("LABEL_NAME").toString();
			}
			
			// Form which is being deleted, we have to ignore all the the field references in itself.
			Row curFormComponentRow = dobj.getRow("curFormComponent");
			// On form deletion, references from fields inside the form being deleted are ignored.
			if(isFormDeletion && FormUtil.isFormSameAsReferredForm(formId, curFormComponentRow.get("FORM_ID")))
			{
				continue;
			}
			
			// For an integration field, the reference is dropped when the referred form has a
			// third-party form category.
			Row formIntegrationFieldRow = dobj.getRow("Form_Integration_Field", row);
			if(formIntegrationFieldRow != null)
			{
				// ----- *START* below code block added to ignore checking integration form field's deleted referred form --------
				Row deleteRequestedFormRow = dobj.getRow("deleteRequestedForm", curFormComponentRow);
				
				int formCategoryInteger = deleteRequestedFormRow.getInt("CATEGORY");
				boolean isIntegrationForm  = FormEnums.FormCategory.isThirdPartyForm(formCategoryInteger);
				
				if(isIntegrationForm)
				{
					continue;
				}
				// ----- *E N D* ----- //
			 }
		
			//To remove system forms like system_log_sheet
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Page_Component"));
	        selectQuery.addSelectColumn(new Column(null,"*"));//No i18n
	        String [] baseTableColumns = { "APPLICATION_ID" };
	        String [] referencedTableColumns = { "APPLICATION_ID" };
	        Join join =new Join("Page_Component","WebApplication",baseTableColumns,referencedTableColumns,2);
	        selectQuery.addJoin(join);
	        Criteria ct = AppCreatorUtil.filterAllExcludableAppsCriteria();
	        ct = ct.and(ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"), formId, 0));
	        ct = ct.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
	        selectQuery.setCriteria(ct);
	        
	        DataObject dobj1 = AppCreatorUtil.getCachedPer().get(selectQuery);
	        if(!dobj1.isEmpty())
	        {
	        	Row webAppRow = dobj1.getRow("WebApplication");
	        	
	        	HashMap<String, Object> valueMap = new HashMap<>();
	        	valueMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.FORMFIELD);
	        	ZCFormField field = BeanCreationUtil.getFormField(fcId);
	        	// The old-lookup message is added only outside form deletion and only for a field
	        	// that is not a subform.
	        	if(isOldLookupReference && !isFormDeletion && field != null && !field.isSubForm())
	        	{
	        		valueMap.put("is_lookup_base_component", Boolean.toString(isOldLookupReference));
	        		valueMap.put("lookup_base_component_message", PopulationUtil.getMessage(rb,"zc.form.builder.field.oldLookupReferredError", null)  );
	        	}
	        	
	        	valueMap.put("reference_type", "lookup_reference");
	        	
 	            if(field != null && field.isSubForm())
 	            {
 	            	valueMap.put("base_component_usage_type", PopulationUtil.getMessage(rb,"zc.formedit.usedassubform", null));
 	            }
 	            else
 	            {
 	            	valueMap.put("base_component_usage_type", PopulationUtil.getMessage(rb,"zc.formedit.lookupfld", null));
 	            }
	        	
 	            if(curElemName != null)
	        	{
	        		// Display names are HTML-encoded because they end up in markup. Link names and
	        		// the application id are stored as read.
	        		valueMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
	        	}
	        	valueMap.put("field_display_name", IAMEncoder.encodeHTML(fieldDisplayName));
	        	valueMap.put("field_link_name",fieldLinkName);
	        	if(!subFormDisplayName.isEmpty())
	        	{
	        		valueMap.put("subform_display_name", IAMEncoder.encodeHTML(subFormDisplayName));
	        		valueMap.put("subform_link_name", subFormLinkName);
	        	}
	        	valueMap.put("form_display_name", IAMEncoder.encodeHTML(formDisplayName.toString()));
	        	valueMap.put("form_link_name", formLinkName.toString());
	        	valueMap.put("app_display_name", IAMEncoder.encodeHTML(webAppRow.get("APPLICATION_NAME").toString()));
	        	valueMap.put("app_link_name",webAppRow.get("LINK_NAME").toString());
	        	valueMap.put("app_id",webAppRow.get("APPLICATION_ID"));
	        	
	        	// The entry goes into the caller's list and into the map, and the map entry stops
	        	// the same field being listed twice.
	        	lookupRefList.add(valueMap);
	        	existingReferredFields.put(fcId, valueMap);
	        }
			
		}
	}
	
	/**
	 * Builds an HTML list of form and field names that import the given field. Names are
	 * HTML-encoded, and the result is an empty string when there are no references.
	 */
	public static String getRefferedErrorNew(Long fcId) throws Exception
	{
		StringBuilder buff = new StringBuilder();
		DataObject dobj = getLookUpReferences(fcId);
		List<String> referredFields = new ArrayList<>();
		Iterator iter1 = dobj.getRows("Form_Component");
		while (iter1.hasNext())
		{
			Row row = (Row)iter1.next();
			Object formId = row.get("FORM_ID");
			Row formRow = dobj.getRow("Page_Component", new Criteria(new Column(
					"Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
			Object formName = formRow.get("DISPLAY_NAME");
			Object columnName = row.get("DISPLAY_NAME");
			
			referredFields.add(IAMEncoder.encodeHTML(String.valueOf(formName)) + " <i class=\"zc-em zc-common-angle-right\"></i> " + IAMEncoder.encodeHTML(String.valueOf(columnName))); //No I18N
		}
		// The heading and list are written only when at least one reference exists.
		if(referredFields.size() > 0)
		{
			buff.append("<h4>Imported Fields</h4><ul>");
			for(int i =0; i < referredFields.size(); i++)
			{
				buff.append("<li>"+referredFields.get(i)+"</li>");
			}
			buff.append("</ul>");
		}
		return buff.toString();
	}
	
	/**
	 * Loads the rows linking a view's page component through related lists, template and device
	 * configs to AppCreator views. This reads through the plain persistence, not the cached one.
	 */
	public static DataObject getDataBlockReferenceDO(Long viewId) throws DataAccessException
	{
	    Persistence persistence = AppCreatorUtil.getPersistence();
	    SelectQuery baseViewSelQuery = new SelectQueryImpl(new Table("Page_Component"));
	    baseViewSelQuery.addSelectColumn(new Column(null, "*"));
	    baseViewSelQuery.addJoin(new Join("Page_Component", "Internal_Related_List", new String[] {
	            "PAGE_COMPONENT_ID" }, new String[] { "AUTO_VIEW_ID" }, 2));
	    baseViewSelQuery.addJoin(new Join("Internal_Related_List", "Template_Config_Related_List", new String[] {
	            "RELATED_LIST_ID" }, new String[] { "RELATED_LIST_ID" }, 2));
	    baseViewSelQuery.addJoin(new Join("Template_Config_Related_List", "View_Template_Config", new String[] {
	            "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, 2));
	    baseViewSelQuery.addJoin(new Join("View_Template_Config", "View_Device_Config", new String[] {
	            "VIEW_DEVICE_CONFIG_ID" }, new String[] { "VIEW_DEVICE_CONFIG_ID" }, 2));
	    baseViewSelQuery.addJoin(new Join("View_Device_Config", "AppCreator_Views", new String[] {
	            "VIEW_ID" }, new String[] { "VIEW_ID" }, 2));
	    baseViewSelQuery.setCriteria(ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),viewId,0));
	
	    return persistence.get(baseViewSelQuery);
	}
	
	/**
	 * Same as the full form, with no current element name.
	 */
	public static void getDataBlockReferences(ZCFormField field, ZCForm form, List dataBlockList, ResourceBundle resourceBundle, Boolean isFormDeletion) throws Exception  //No I18N
	{
		getDataBlockReferences(field, form, dataBlockList, resourceBundle, null, isFormDeletion);
	}

	/**
	 * Same as the full form, with no current element name and no form deletion.
	 */
	public static void getDataBlockReferences(ZCFormField field, ZCForm form, List dataBlockList, ResourceBundle resourceBundle) throws Exception  //No I18N
	{
		getDataBlockReferences(field, form, dataBlockList, resourceBundle, null, false);
	}

	/**
	 * Same as the full form, with form deletion set to false.
	 */
	public static void getDataBlockReferences(ZCFormField field, ZCForm form, List dataBlockList, ResourceBundle resourceBundle, String curElemName) throws Exception  //No I18N
	{
		getDataBlockReferences(field, form, dataBlockList, resourceBundle, curElemName, false);
	}
}
