/*
 * Builds the HTML table fragment for a lookup field in a record summary, one column per configured
 * related field. The constructor reads the referenced form id and a list of RelField column
 * settings from JSON. getFieldValue then builds a header cell and a value placeholder cell for
 * each column and fills an outer table template. With no form id configured it uses every column;
 * otherwise it keeps only columns that belong to the referenced form and also writes the chosen
 * ids and template pieces into the caller's selFieldsObj.
 */
package com.zoho.creator.recordsummary.elements;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class LookUPFieldElement extends FormFieldElement implements BaseElement {

	private static Logger logger = Logger.getLogger(LookUPFieldElement.class.getName());

	String refCompId = "";

	/**
	 * -1 means no referenced form, which sends getFieldValue down the branch that renders every
	 * configured column without checking form metadata.
	 */
	Long refFormID = -1L;

	/**
	 * Holds one entry per object in "refFields", in array order, which sets the column order; it
	 * stays null if parsing fails before the list is created, and getFieldValue then logs the
	 * failure and returns an empty string.
	 */
	ArrayList<RelField> relFormFields;
	
	public LookUPFieldElement() {
	}
	
	/**
	 * Returns the raw value, or "" when the key is absent or reading it fails; callers wrap the
	 * result in String.valueOf, so missing keys become empty strings that the style getters treat
	 * as unset.
	 */
	public Object checkAndGetProperty(JSONObject jsonObj,String key) {
		
		try {
			return  jsonObj.has(key)  ?  jsonObj.get(key):"";
		}catch(Exception e) {
			logger.log(Level.INFO,"Error Occurred while extracting the value of json ::"+key,e);
		}
		return "";
	}
	
	@Override
	public String getElType()
	{
		return "related";
	}
	
	/**
	 * Display settings for one column, read from one "refFields" entry.
	 */
	class RelField
	{
		String ref_FormCompId;
		
		String ref_labelBG;
		
		String ref_labelBorder;
		
		String ref_valueBG;
		
		String ref_valueBorder;
		 
		String ref_labelText;
		
		String refLabelStyle;
		
		String refValueStyle;

		public RelField(JSONObject jsonObj) {
			ref_FormCompId = String.valueOf(checkAndGetProperty(jsonObj,"formCompId"));
			ref_labelBG = String.valueOf(checkAndGetProperty(jsonObj,"labelBG"));
			ref_valueBG = String.valueOf(checkAndGetProperty(jsonObj,"valueBG"));
			ref_labelBorder = String.valueOf(checkAndGetProperty(jsonObj,"labelBorder"));
			ref_valueBorder =String.valueOf(checkAndGetProperty(jsonObj,"valueBorder"));
			refLabelStyle = String.valueOf(checkAndGetProperty(jsonObj,"labelStyle"));
			refValueStyle = String.valueOf(checkAndGetProperty(jsonObj,"valueStyle"));
			ref_labelText = String.valueOf(checkAndGetProperty(jsonObj,"labelText"));
		}

		
		public String getRef_labelText() throws Exception {
			// The label is translated by component id and then HTML-encoded before it goes into a
			// header cell.
			return IAMEncoder.safeEncodeHTML(TemplatesUtil.translateLabel(ref_FormCompId, ref_labelText));
		}

		public void setRef_labelText(String ref_labelText) {
			this.ref_labelText = ref_labelText;
		}


		public String getRef_FormCompId() {
			return ref_FormCompId;
		}


		public void setRef_FormCompId(String ref_FormCompId) {
			this.ref_FormCompId = ref_FormCompId;
		}


		public String getRef_labelBG() {
			return ref_labelBG;
		}


		public void setRef_labelBG(String ref_labelBG) {
			this.ref_labelBG = ref_labelBG;
		}


		public String getRef_labelBorder() {
			return ref_labelBorder;
		}


		public void setRef_labelBorder(String ref_labelBorder) {
			this.ref_labelBorder = ref_labelBorder;
		}


		public String getRef_valueBG() {
			return ref_valueBG;
		}


		public void setRef_valueBG(String ref_valueBG) {
			this.ref_valueBG = ref_valueBG;
		}


		public String getRef_valueBorder() {
			return ref_valueBorder;
		}


		public void setRef_valueBorder(String ref_valueBorder) {
			this.ref_valueBorder = ref_valueBorder;
		}


		public String getRefLabelStyle() {
			// An explicit labelStyle wins; otherwise background and border are joined, e.g. ""
			// with "background:#fff;" and "border:0;" gives "background:#fff;border:0;".
			return refLabelStyle.isEmpty() ? getRef_labelBG() + getRef_labelBorder() : refLabelStyle;
		}

		public String getRefValueStyle() {
			return refValueStyle.isEmpty() ? getRef_valueBG() + getRef_valueBorder() : refValueStyle;
		}

	}

	
	
	public LookUPFieldElement(JSONObject jsonObject, Map<String, Object> contextMap) {

		super(jsonObject, contextMap);
		try
		{
			refCompId =jsonObject.has("refFormCompID")?String.valueOf(jsonObject.get("refFormCompID")):"" ;
			refCompId=refCompId.trim();
			// A missing key gives -1; a non-numeric value throws NumberFormatException, caught
			// below, before the field list is created.
			refFormID = Long.valueOf(jsonObject.has("refFormID") ?String.valueOf(jsonObject.get("refFormID")) :"-1");
			relFormFields = new ArrayList<RelField> ();
			// Without "refFields" the list is empty and the table has no columns.
			JSONArray fieldsArray=  jsonObject.has("refFields") ? jsonObject.getJSONArray("refFields") : new JSONArray();
			for(int i=0;i < fieldsArray.length();i++) {
				
				relFormFields.add(new RelField(fieldsArray.getJSONObject(i)));
			}
		}catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error Occurred while preparing the custom Object of lookup field",e);
		}
	}
	
	@Override 
	public String getFieldValue(JSONObject selFieldsObj) {
		String refContent = "";
		try {
		StringBuffer labelBuffer = new StringBuffer();
		StringBuffer valueBuffer = new StringBuffer();


		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		
		String valueTemplateNeeded="";
		Object[] values = null;
		// No referenced form is configured, so every column is rendered.
		if(refFormID.equals(-1L) || refFormID.equals("-1") ){
				String refCompIds="";
				for(RelField refField:relFormFields)
				{
					// Ids are joined with commas and the trailing comma is cut at the end, e.g. 11
					// and 12 give "11,12," and then "11,12".
					refCompIds+=refField.getRef_FormCompId()+",";
					
					labelBuffer =labelBuffer.append(ContentGenerationUtil.getFormattedString(new Object[] {refField.getRef_labelText(),refField.getRefLabelStyle(),refField.getRef_FormCompId()},"<th  style=\" {1} \" class=\"labelcontent\" formCompId=\"{2}\" > <label>{0}</label></th>")); 
					// The value cell holds a placeholder filled in later, e.g. formCompId 5 and
					// column 12 give "${5.12fieldValue}".
					valueBuffer =valueBuffer.append(ContentGenerationUtil.getFormattedString(new Object[] {"${"+formCompId+"."+refField.getRef_FormCompId()+"fieldValue}",refField.getRefValueStyle()},"<td style=\" {1} \" class=\"value\" align=\"center\">{0}</td>"));
				}
			
				if(refCompIds.endsWith(",")) refCompIds=refCompIds.substring(0,refCompIds.lastIndexOf(","));
				valueTemplateNeeded = "<tr>"+valueBuffer+"</tr>";	
				// Without a related field id, the refFieldId attribute ({4}) gets "0".
				values = new String[] {String.valueOf(labelBuffer), valueTemplateNeeded,refCompIds, String.valueOf(refFormID),"0"};
		}
		else {
				// The referenced form's component ids decide which configured columns are still
				// valid.
				ZCForm refForm=mmb.getForm(refFormID);
				List<Long> refFcids=refForm.getFormComponentIds();
				ZCFormField field=mmb.getFormField(Long.valueOf(formCompId));
				ZCFormField formField=mmb.getFormField(Long.valueOf(formCompId));
				Form_Component formCompEntity=formField.getFormComponentEntity();
				// This id becomes the refFieldId attribute of the table.
				Long relatedFieldFormCompID=field.getRefFormComponentId();
				
				JSONArray relFields = new JSONArray();
				String refCompIds="";
				
				for(RelField refField:relFormFields) {
					
					// Columns not in the referenced form are dropped; a non-numeric id throws and
					// aborts the whole rendering into the catch.
					if(refFcids.contains(Long.valueOf(refField.getRef_FormCompId())))
					{
						refCompIds+=refField.getRef_FormCompId()+",";
						relFields.put(refField.getRef_FormCompId());
						labelBuffer =labelBuffer.append(ContentGenerationUtil.getFormattedString(new Object[] {refField.getRef_labelText(),refField.getRefLabelStyle(),refField.getRef_FormCompId()},"<th  style=\" {1} \" class=\"labelcontent\" formCompId=\"{2}\" > <label>{0}</label></th>")); 
						valueBuffer =valueBuffer.append(ContentGenerationUtil.getFormattedString(new Object[] {"${"+formField.getFormComponentId()+"."+refField.getRef_FormCompId()+"fieldValue}",refField.getRefValueStyle()},"<td style=\" {1} \" class=\"value\" align=\"center\">{0}</td>"));
					}
				}
				if(refCompIds.endsWith(",")) refCompIds=refCompIds.substring(0,refCompIds.lastIndexOf(","));
				// The kept column ids are passed back to the caller through selFieldsObj.
				selFieldsObj.put("relFields", relFields);
				
				// Component type 13 outside edit mode: value rows go to a separate template behind a placeholder
				if((formCompEntity.getComponentType().intValue()==13) && !isEditMode)
				{
					// The id is nanoTime plus 0 or 1, since Math.round of a value in [0,1) gives 0
					// or 1. The table gets only "${id}", and the real rows are stored under
					// relFieldsTemplate next to placeHolderID so the caller can substitute them.
					Long placeHolderId=System.nanoTime()+Math.round(Math.random());
					valueTemplateNeeded="${"+placeHolderId+"}";
					selFieldsObj.put("relFieldsTemplate", "<tr>"+valueBuffer+"</tr>");
					selFieldsObj.put("placeHolderID", placeHolderId);
					
				}
				else
				{
					valueTemplateNeeded = "<tr>"+valueBuffer+"</tr>";
				}
				values = new String[] {String.valueOf(labelBuffer), valueTemplateNeeded,refCompIds, String.valueOf(refFormID), String.valueOf(relatedFieldFormCompID)};
		}	
		// When feature 157 is on, labels go in a thead and values in a tbody; otherwise both rows
		// share the tbody. The placeholders are {0} labels, {1} value rows, {2} selected ids, {3}
		// form id and {4} related field id.
		String template=FeatureUtil.isFeatureEnabled(157) ? 
					"<div class=\"listArea\">"
					+ "  <table class=\"refValueTable\" width=\"100%\"  cellspacing=\"0\" cellpadding=\"0\" refFieldId = \"{4}\" refFormId =\"{3}\" selectedfields=\"{2}\">"
					+ "    <thead>"
					+ "      <tr>{0}"
					+ "      </tr>\t</thead>\t"
					+ "<tbody>"
					+ "      {1}"
					+ "    </tbody>"
					+ "   </table>"
					+ "</div>":
						"<div class=\"listArea\">"
						+ "  <table class=\"refValueTable\" width=\"100%\"  cellspacing=\"0\" cellpadding=\"0\" refFieldId = \"{4}\" refFormId =\"{3}\" selectedfields=\"{2}\">"
						+ "    <tbody>"
						+ "      <tr>{0}"
						+ "              </tr>"
						+ "      {1}"
						+ "    </tbody>"
						+ "   </table>"
						+ "</div>";
		// Any exception in this method is logged and leaves refContent as an empty string.
		refContent = ContentGenerationUtil.getFormattedString(values, template);				
	} catch (Exception e) {
		logger.log(Level.SEVERE, "Error Occurred while preparing the HTML of lookup field :::"+formCompId,e);
	}
	return refContent;
	}

	

}
