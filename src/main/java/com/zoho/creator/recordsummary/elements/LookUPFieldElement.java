/*
 * Builds the HTML table that shows a lookup field's related columns in a record summary. The JSON
 * constructor reads the referenced form id and the `refFields` array, and wraps each entry in a
 * `RelField` that holds one column's label and styles. `getFieldValue` turns those columns into
 * header cells and a row of `${...fieldValue}` placeholders for later substitution. With a
 * referenced form id of -1 every configured column is emitted. Otherwise only columns that belong
 * to that form are kept, and their ids (and sometimes a row template) are written back into the
 * caller's `selFieldsObj`.
 */
package com.zoho.creator.recordsummary.elements;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is model object for LookUP FIeld ACfield,
 */
public class LookUPFieldElement extends FormFieldElement implements BaseElement {
	private static Logger logger = Logger.getLogger(LookUPFieldElement.class.getName());
	
	/**
	 * Variable holds the form component id of lookup form component.
	 */
	String refCompId = "";
	
	/**
	 * this variable holds the form id of lookUP form.
	 */
	Long refFormID = -1L;
	
	/**
	 * this array hold the RelField object.
	 */
	ArrayList<RelField> relFormFields;
	
	/**
	 * this is default constructor.
	 * */
	public LookUPFieldElement() {
		super();
	}
	
	/**
	 * helper function that will return the value from json object
	 * @param jsonObj - json object
	 * @param key - key name
	 * @return - value if available else  , <code>Empty String</code>
	 */
	public Object checkAndGetProperty(JSONObject jsonObj, String key){
		// A missing key yields "" rather than null, so `String.valueOf` in `RelField` stores ""
		// instead of "null"; the empty-style fallbacks in `getRefLabelStyle` and
		// `getRefValueStyle` depend on this.
		try{
			return jsonObj.has(key) ? jsonObj.get(key) :"";
		} catch (Exception e) {
			logger.log(Level.INFO, "Error Occurred while extracting the value of json ::"+ key,e);
			return "";
		}
	}
	
	/**
	 * Methods which return element type
	 */
	public String getElType() {
		return "related";
	}
	
	/**
	 * One configured column of the related table; every property is stored as a string, and a key
	 * absent from the JSON becomes "".
	 */
	class RelField{
		String ref_FormCompId = null;
		String ref_labelBG =null,ref_labelBorder = null;
		String ref_valueBG = null, ref_valueBorder = null;
		String ref_labelText = null ;
		String refLabelStyle = null;
		String refValueStyle = null;
		
		public RelField(JSONObject jsonObj) {
			this.ref_FormCompId = String.valueOf(checkAndGetProperty(jsonObj,"formCompId"));
			this.ref_labelBG = String.valueOf(checkAndGetProperty(jsonObj,"labelBG"));
			this.ref_valueBG = String.valueOf(checkAndGetProperty(jsonObj,"valueBG"));
			this.ref_labelBorder = String.valueOf(checkAndGetProperty(jsonObj,"labelBorder"));
			this.ref_valueBorder = String.valueOf(checkAndGetProperty(jsonObj,"valueBorder"));
			this.refLabelStyle = String.valueOf(checkAndGetProperty(jsonObj,"labelStyle"));
			this.refValueStyle = String.valueOf(checkAndGetProperty(jsonObj,"valueStyle"));
			this.ref_labelText = String.valueOf(checkAndGetProperty(jsonObj,"labelText"));
		}
		
		/**
		 * Translates the label by component id, then HTML-encodes it; an exception here propagates
		 * to `getFieldValue`, whose catch then returns "".
		 */
		public String getRef_labelText() throws Exception {
			return IAMEncoder.safeEncodeHTML(TemplatesUtil.translateLabel(ref_FormCompId,ref_labelText));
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
			// An explicit labelStyle wins; otherwise labelBG and labelBorder are concatenated,
			// e.g. "background:#fff;" + "border:1px solid;" gives "background:#fff;border:1px
			// solid;".
			return refLabelStyle.isEmpty() ? getRef_labelBG()+getRef_labelBorder() : refLabelStyle;
		}

		public String getRefValueStyle() {
			return refValueStyle.isEmpty()? getRef_valueBG()+getRef_valueBorder() : refValueStyle;
		}

	}
	

	/**
	 * Constructor with JSON and Config map
	 * @param jsonObject - acField JSON object
	 * @param contextMap - config map
	 */
	public LookUPFieldElement(JSONObject jsonObject,Map<String,Object> contextMap)  {
		super(jsonObject, contextMap);
		try {
			this.refCompId = jsonObject.has("refFormCompID")? String.valueOf(jsonObject.get("refFormCompID")) : "";
			this.refCompId = this.refCompId.trim();
			// A non-numeric `refFormID` throws here before `relFormFields` is created, so the
			// catch below leaves that list null.
			this.refFormID = Long.valueOf( jsonObject.has("refFormID")? String.valueOf(jsonObject.get("refFormID")) : "-1");
			this.relFormFields = new ArrayList<RelField>();
			JSONArray fieldsArray = jsonObject.has("refFields") ? jsonObject.getJSONArray("refFields") : new JSONArray();
			// A non-object entry throws out of the loop; columns already added stay in the list.
			for(int i = 0; i < fieldsArray.length(); i++) {
				this.relFormFields.add(new RelField(fieldsArray.getJSONObject(i))); 
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error Occurred while preparing the custom Object of lookup field",e);
		}
	}
	
	
	/**
	 * This is super class method which will build the lookup field HTML and returns to caller method.
	 */
	public String getFieldValue(JSONObject selFieldsObj) {
		
		// Stays "" if anything in the try block throws.
		String refContent = "";
		Form_Component formComp;
		try {
			StringBuffer labelBuffer = new StringBuffer();
			StringBuffer valueBuffer = new StringBuffer();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			String valueTemplateNeeded = "";
			Object[] values = null;
			if(refFormID.equals(-1L) || refFormID.equals("-1")){
				String refCompIds ="";
				for(RelField refField : this.relFormFields){
					// Ids are joined with a trailing comma that is cut off after the loop, e.g.
					// "11,12," becomes "11,12"; no columns leaves "".
					refCompIds += refField.getRef_FormCompId()+",";
					labelBuffer = labelBuffer.append(ContentGenerationUtil.getFormattedString(new Object[]{refField.getRef_labelText(),IAMEncoder.encodeHTMLAttribute(refField.getRefLabelStyle()),IAMEncoder.encodeHTMLAttribute(refField.getRef_FormCompId())},"<th  style=\" {1} \" class=\"labelcontent\" formCompId=\"{2}\" > <label>{0}</label></th>"));
					// The value cell holds a placeholder for later substitution, e.g. formCompId 5
					// and column 12 give "${5.12fieldValue}".
					valueBuffer = valueBuffer.append(ContentGenerationUtil.getFormattedString(new Object[]{"${"+formCompId+"." +refField.getRef_FormCompId()+ "fieldValue}",IAMEncoder.encodeHTMLAttribute(refField.getRefValueStyle())},"<td style=\" {1} \" class=\"value\" align=\"center\">{0}</td>"));
				}
				refCompIds = refCompIds.isEmpty() ? refCompIds : refCompIds.substring(0,refCompIds.lastIndexOf(","));
				
				valueTemplateNeeded = "<tr>"+ valueBuffer +"</tr>";
				
				// Positions match the indices of the table template below: {0} header cells, {1}
				// body, {2} selected ids, {3} form id, {4} refFieldId, which is "0" in this
				// branch.
				values = new String[]{String.valueOf(labelBuffer),valueTemplateNeeded,refCompIds,String.valueOf(this.refFormID),"0"};
			}else{
				ZCForm refForm= (ZCForm) mmb.getForm(this.refFormID);
				// Component ids of the referenced form, used to drop configured columns that are
				// not part of it.
				List<Long> refFcids = refForm.getFormComponentIds();
				
				// `formCompId` must parse as a Long, or the whole output becomes "".
				ZCFormField field = (ZCFormField) mmb.getFormField(Long.valueOf(formCompId));
				ZCFormField formField = (ZCFormField) mmb.getFormField(Long.valueOf(formCompId));
				formComp = formField.getFormComponentEntity();
				Long relatedFieldFormCompID = field.getRefFormComponentId();	
				JSONArray relFields = new JSONArray();	
				String refCompIds = "";
				for(RelField refField : this.relFormFields){
					
					// A column id that is not numeric throws and aborts the output; a numeric id
					// outside the form is skipped silently.
					if(refFcids.contains(Long.valueOf(refField.getRef_FormCompId()))){
						refCompIds += refField.getRef_FormCompId()+",";
						relFields.put(refField.getRef_FormCompId());
						labelBuffer = labelBuffer.append(ContentGenerationUtil.getFormattedString(new Object[]{refField.getRef_labelText(),IAMEncoder.encodeHTMLAttribute(refField.getRefLabelStyle()),refField.getRef_FormCompId()},"<th  style=\" {1} \" class=\"labelcontent\" formCompId=\"{2}\" > <label>{0}</label></th>"));
						
						valueBuffer = valueBuffer.append(ContentGenerationUtil.getFormattedString(new Object[]{"${"+formField.getFormComponentId()+"."+refField.getRef_FormCompId() +"fieldValue}",IAMEncoder.encodeHTMLAttribute(refField.getRefValueStyle())},"<td style=\" {1} \" class=\"value\" align=\"center\">{0}</td>"));
					}
				}
				refCompIds = refCompIds.isEmpty() ? refCompIds : refCompIds.substring(0,refCompIds.lastIndexOf(","));
				// The caller receives the kept column ids through `selFieldsObj`, even when no
				// column matched.
				selFieldsObj.put("relFields", relFields);
				// For component type 13 outside edit mode, the body becomes a single `${id}`
				// placeholder, and the real row template plus that id are handed to the caller
				// through `selFieldsObj`.
				if(formComp.getComponentType() == 13 && ! isEditMode ) {
					// `Math.round` of a double in [0,1) adds 0 or 1 to the nanosecond clock value.
					Long placeHolderId = System.nanoTime()+Math.round((new SecureRandom()).nextDouble());
					valueTemplateNeeded = "${"+placeHolderId+"}";
					selFieldsObj.put("relFieldsTemplate","<tr>"+ valueBuffer +"</tr>");
					selFieldsObj.put("placeHolderID",placeHolderId);
					
				}else {
					
					valueTemplateNeeded = "<tr>"+ valueBuffer +"</tr>";
				}
				
				
				values = new String[]{String.valueOf(labelBuffer),valueTemplateNeeded,refCompIds,String.valueOf(this.refFormID),String.valueOf(relatedFieldFormCompID)};
			}
			
			 // Fills the wrapper table template with the five values chosen by the branch above.
			 refContent = ContentGenerationUtil.getFormattedString(values,"<div class=\"listArea\">  <table class=\"refValueTable\" width=\"100%\"  cellspacing=\"0\" cellpadding=\"0\" refFieldId = \"{4}\" refFormId =\"{3}\" selectedfields=\"{2}\">    <thead>      <tr>{0}      </tr>\t</thead>\t<tbody>      {1}    </tbody>   </table></div>");
			 
		     
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error Occurred while preparing the HTML of lookup field :::"+this.formCompId,e);
		}
		return refContent;
	}
}
