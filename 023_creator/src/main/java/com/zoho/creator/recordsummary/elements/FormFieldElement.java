/*
 * Builds the HTML template for one form-field element from its JSON settings, and converts that
 * element JSON between a form that names fields by component ID and one that names them by label.
 * The JSON constructor copies ID, layout and style settings into fields, with an empty string for
 * each missing key. getHtmlTemplate checks that the referenced fields exist, adds a field
 * descriptor to the caller's array, builds the label and value placeholders and wraps the
 * layout-specific markup in two divs. getDSTemplate swaps component IDs for label names, and
 * getJSONFromDSImport resolves those labels back to IDs against a given form. Component ID 0 marks
 * a "select field" placeholder and -1 a "select related field" placeholder, and both conversions
 * carry them as flags rather than resolving them.
 */
package com.zoho.creator.recordsummary.elements;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormFieldElement implements BaseElement {
	private static Logger logger = Logger.getLogger("FormFieldElement");
	String id;
	StringBuffer htmlContent;
	String fieldLayoutType;
	JSONObject fieldJson;
	String formCompId;
	String selectFormCompId;
	String labelStyle;
	String labelTextStyle;
	String valueStyle;
	String valueTextStyle;
	String mainWrapperStyle;
	String labelText;
	/**
	 * When true, getHtmlTemplate uses the plain field placeholder even for composite fields.
	 */
	Boolean isEditMode;
	/**
	 * Empty when the JSON has no delimiter key; the delimiter attribute and descriptor key are
	 * only emitted when it is non-empty.
	 */
	String delimiter;
	
	/**
	 * Read from the labelBorder, labelBG, valueBorder and valueBG keys; getBorderProp and
	 * getBgProp expose the label pair.
	 */
	String labelBorderProp;
	String labelBGProp;
	String valueBorderProp;
	String valueBGProp;
	public String getMainWrapperStyle() {
		// Stores the empty-string default back, so later reads of the field also see "" instead of
		// null.
		return mainWrapperStyle = mainWrapperStyle != null ? mainWrapperStyle : "";
	}

	public void setMainWrapperStyle(String mainWrapperStyle) {
		this.mainWrapperStyle = mainWrapperStyle;
	}

	public String getValueBorderProp() {
		return valueBorderProp;
	}

	public void setValueBorderProp(String valueBorderProp) {
		this.valueBorderProp = valueBorderProp;
	}

	public String getValueBGProp() {
		return valueBGProp;
	}

	public void setValueBGProp(String valueBGProp) {
		this.valueBGProp = valueBGProp;
	}

	public String getLabelStyle() {
		return labelStyle;
	}

	public void setLabelStyle(String labelStyle) {
		this.labelStyle = labelStyle;
	}

	public String getValueStyle() {
		return valueStyle;
	}

	public void setValueStyle(String valueStyle) {
		this.valueStyle = valueStyle;
	}

	/**
	 * Despite the generic name, this reads and writes the label border, not the value border.
	 */
	public String getBorderProp() {
		return labelBorderProp;
	}

	public void setBorderProp(String borderProp) {
		this.labelBorderProp = borderProp;
	}

	public String getBgProp() {
		return labelBGProp;
	}

	public void setBgProp(String bgProp) {
		this.labelBGProp = bgProp;
	}
	@Override
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getLabelTextStyle() {
		return labelTextStyle;
	}
	
	public void setLabelTextStyle(String labelTextStyle) {
		this.labelTextStyle = labelTextStyle;
	}
	
	public String getValueTextStyle() {
		return valueTextStyle;
	}
	
	public void setValueTextStyle(String valueTextStyle) {
		this.valueTextStyle = valueTextStyle;
	}
	
	public FormFieldElement() {
		
	}
	
	/**
	 * Mutates and returns the same JSONObject; returns null when formCompId is absent, when a
	 * positive ID has no field, or when any step throws.
	 */
	public JSONObject getDSTemplate(JSONObject elemJSONObject, JSONArray selFieldsObj) {
		try {
			// String.valueOf then Long.valueOf accepts both a number and a numeric string, e.g.
			// 123 or "123" become 123L; a non-numeric value throws and the outer catch returns
			// null.
			Long fCId = elemJSONObject.has("formCompId") ? Long.valueOf(String.valueOf(elemJSONObject.get("formCompId"))) : null;
			if(fCId == null) {
				return null;
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCFormField formField = null;
			try {
				// Only positive IDs are looked up, because 0 and -1 are placeholders with no
				// metadata; a missing field is logged and leaves formField null for the check
				// below.
				if(fCId > 0) {
					formField = mmb.getFormField(fCId);
				}
			} 
		
			catch (MissingMetaObjectException ex) {
				logger.log(Level.SEVERE, "Form field "+fCId+" doesn't exist", ex);
			}
			// The placeholder keeps its formCompId and just gains a flag.
			if(fCId == 0) {
				elemJSONObject.put("Select_Field", true);
				return elemJSONObject;
			}
			else if(fCId == -1) {
				elemJSONObject.put("Select_Related_Field", true);
				JSONArray newSelRelFields = new JSONArray();
				if(elemJSONObject.has("refFields")) {
					JSONArray relFieldsJSON = elemJSONObject.getJSONArray("refFields");
					for(int i = 0; i < relFieldsJSON.length(); i++) {
						JSONObject refElemJSONObject = relFieldsJSON.getJSONObject(i);
						refElemJSONObject.put("Select_Field", true);
						newSelRelFields.put(refElemJSONObject);
					}	
				}
				if(newSelRelFields.length() > 0) {
					elemJSONObject.put("refFields", newSelRelFields);
				}
				return elemJSONObject;
			}
			else if(formField == null) {
				return null;
			}
			// The ID is removed so the result names the field only by label.
			elemJSONObject.remove("formCompId");
			elemJSONObject.put("Label_Name", formField.getLabelName());
			if(elemJSONObject.has("selectFormCompId")) {
				// The lookup field's ID is likewise replaced by its label so the import can find
				// it again by name.
				ZCFormField lookupField =  mmb.getFormField(Long.valueOf(elemJSONObject.get("selectFormCompId")+""));
				elemJSONObject.put("Lookup_Label_Name", lookupField.getLabelName());   
				elemJSONObject.remove("selectFormCompId");
			}
			
			
			// Related fields whose ID resolves to null are dropped; the rest swap formCompId for
			// Label_Name.
			JSONArray newRelFields = new JSONArray(); 
			if(elemJSONObject.has("refFields")) {
				JSONArray relFieldsJSON = elemJSONObject.getJSONArray("refFields");
				for(int i = 0; i < relFieldsJSON.length(); i++) {
					JSONObject refElemJSONObject = relFieldsJSON.getJSONObject(i);
					Long relFcid = Long.valueOf(String.valueOf(refElemJSONObject.get("formCompId")));
					ZCFormField relFormField = mmb.getFormField(relFcid);
					if(relFormField != null) {
						refElemJSONObject.remove("formCompId");
						refElemJSONObject.put("Label_Name", relFormField.getLabelName());
						newRelFields.put(refElemJSONObject);
					}	
				}	
			}
			
			if(elemJSONObject.has("compFields")) {
				// compFields arrives as a comma-separated ID string, e.g. "11,12" becomes an array
				// of the two labels; an ID that fails to resolve is logged and skipped, so the
				// array can be shorter.
				List<String> compFields = Arrays.asList(elemJSONObject.getString("compFields").split(","));
				JSONArray newCompFields = new JSONArray();
				compFields.forEach(compField->{
					ZCFormField compFormField = null;
					try {
						compFormField = mmb.getFormField(Long.parseLong(compField));
						newCompFields.put(compFormField.getLabelName());
					} catch (Exception e1) {
						logger.log(Level.SEVERE, e1.getMessage(), e1);								
					}
				});
				elemJSONObject.put("compFields", newCompFields);
			}
			// Removing first means refFields disappears entirely when no related field resolved.
			elemJSONObject.remove("refFields");
			if(newRelFields.length()> 0) {
				elemJSONObject.put("refFields", newRelFields);
			}
			// The import rebuilds refFormCompID from the resolved related fields, so it is not
			// carried.
			if(elemJSONObject.has("refFormCompID")) {
				elemJSONObject.remove("refFormCompID");
			}
			// The related form ID becomes its link name; the import turns related_Form back into a
			// form ID.
			if(elemJSONObject.has("refFormID")) {
				elemJSONObject.remove("refFormID");
				elemJSONObject.put("related_Form", formField.getRefForm().getLinkName());
			}
			return elemJSONObject;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred in the ", e);
		}
		return null;
	}
	
	/**
	 * Inverse of getDSTemplate: resolves labels against the given form, mutating and returning
	 * elemJSON, or null on an unresolved field or any exception.
	 */
	public JSONObject getJSONFromDSImport(JSONObject elemJSON, ZCForm form) {
		try {
			String fcLabelName = elemJSON.has("Label_Name") ? elemJSON.get("Label_Name").toString() : null;
			ZCFormField formField = null;
			// For a lookup, Label_Name is resolved in the lookup's referenced form, and form is
			// switched to it.
			if(elemJSON.has("Lookup_Label_Name")) {
				ZCFormField lookupField =  form.getFormField(elemJSON.get("Lookup_Label_Name").toString());
				elemJSON.put("selectFormCompId", lookupField.getFormComponentId());
				formField = lookupField.getRefForm().getFormField(fcLabelName);
				form = lookupField.getRefForm();
			}  
			else if(!elemJSON.has("Select_Field") && !elemJSON.has("Select_Related_Field")) {
				formField = form.getFormField(fcLabelName);
			}
			
			
			if(elemJSON.has("Select_Field")) {
				elemJSON.remove("Select_Field");
				elemJSON.put("formCompId", "0");
				return elemJSON;
			}
			else if(elemJSON.has("Select_Related_Field")) {
				elemJSON.remove("Select_Related_Field");
				elemJSON.put("formCompId", "-1");
				elemJSON.put("refFormID", "-1");
				JSONArray newSelRelFields = new JSONArray();
				if(elemJSON.has("refFields")) {
					JSONArray relFieldsJSON = elemJSON.getJSONArray("refFields");
					for(int i = 0; i < relFieldsJSON.length(); i++) {
						JSONObject refElemJSONObject = relFieldsJSON.getJSONObject(i);
						refElemJSONObject.remove("Select_Field");
						refElemJSONObject.put("formCompId", "0");
						newSelRelFields.put(refElemJSONObject);
					}	
				}
				if(newSelRelFields.length() > 0) {
					elemJSON.put("refFields", newSelRelFields);
				}
				return elemJSON;
			}
			else if(formField == null) {
				return null;
			}
			elemJSON.remove("Label_Name");
			elemJSON.put("formCompId", formField.getFormComponentId());
			JSONArray newRelFields = new JSONArray(); 
			Boolean hasRelFields = false;
			String formCompIDs = "";
			// Related labels resolve against the main field's referenced form; Label_Name is
			// removed from every entry but unresolved ones are dropped. formCompIDs keeps a
			// trailing comma, e.g. IDs 5 and 7 give "5,7,".
			if(elemJSON.has("refFields")) {
				hasRelFields =  true;
				JSONArray relFieldsJSON = elemJSON.getJSONArray("refFields");
				ZCForm refForm = formField.getRefForm();
 				for(int i = 0; i < relFieldsJSON.length(); i++) {
					JSONObject refElemJSONObject = relFieldsJSON.getJSONObject(i);
					String relFcLinkName = refElemJSONObject.get("Label_Name").toString();
					ZCFormField relFormField =  refForm.getFormField(relFcLinkName);
					refElemJSONObject.remove("Label_Name");
					if(relFormField != null) {
						refElemJSONObject.put("formCompId", relFormField.getFormComponentId());
						newRelFields.put(refElemJSONObject);
						formCompIDs += relFormField.getFormComponentId() + ",";
					}	
				}
			}
			
			// Labels map through the field's group fields to a comma-joined ID string without a
			// trailing comma, e.g. ["First","Last"] gives "21,22"; unknown labels are skipped.
			if(elemJSON.has("compFields")) {
				JSONArray compFields = elemJSON.getJSONArray("compFields");
				Map<String, ZCFormField> groupFields = formField.getGroupFieldsByLabelName();
				String newComps = "";
				for(int i = 0; i < compFields.length(); i++) {
					if(groupFields.containsKey(compFields.getString(i))) {
						if(!newComps.isEmpty()){
							newComps += ",";
						}
						newComps += groupFields.get(compFields.getString(i)).getFormComponentId();
					}
				}
				elemJSON.put("compFields", newComps);
			}
			// Set whenever refFields was present, even to an empty string if none resolved.
			if(hasRelFields) {
				elemJSON.put("refFormCompID", formCompIDs);
			}
			
			if(elemJSON.has("related_Form")) {
				elemJSON.remove("related_Form");
				elemJSON.put("refFormID", formField.getRefForm().getFormId());
			}
			if(newRelFields.length()> 0) {
				elemJSON.put("refFields", newRelFields);
			}
			return elemJSON;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred in the ds import ", e);
			return null;
		}
	}
	/**
	 * id falls back to "u_elem_" plus System.nanoTime(); if reading throws, the exception is
	 * logged and the fields not yet assigned stay null.
	 */
	public FormFieldElement(JSONObject jsonObject, Boolean value) {
		this.isEditMode = value;
		 try {
			 fieldJson = jsonObject;
			 fieldLayoutType =fieldJson.has("fieldLayoutType") ?  String.valueOf(fieldJson.get("fieldLayoutType"))  : "";
			 id=  fieldJson.has("id") ?  String.valueOf(fieldJson.get("id")) : "u_elem_"+ System.nanoTime();
			 formCompId = fieldJson.has("formCompId") ?  String.valueOf(fieldJson.get("formCompId")) : "";
			 selectFormCompId = fieldJson.has("selectFormCompId") ?  String.valueOf(fieldJson.get("selectFormCompId")) : "";
			 labelBGProp =  fieldJson.has("labelBG") ?String.valueOf(fieldJson.get("labelBG")) : "" ;
			 labelBorderProp =  fieldJson.has("labelBorder") ? String.valueOf(fieldJson.get("labelBorder")) : "" ;
			 valueBGProp =  fieldJson.has("valueBG") ? String.valueOf(fieldJson.get("valueBG")) : "" ;
			 valueBorderProp =  fieldJson.has("valueBorder") ?  String.valueOf(fieldJson.get("valueBorder")) :"" ;
			 labelStyle =  fieldJson.has("labelStyle") ?  String.valueOf(fieldJson.get("labelStyle")) : "";
			 labelTextStyle =  fieldJson.has("labelTextStyle") ?  String.valueOf(fieldJson.get("labelTextStyle")) : "";
			 valueStyle =  fieldJson.has("valueStyle") ?  String.valueOf(fieldJson.get("valueStyle")) : "";
			 valueTextStyle =  fieldJson.has("valueTextStyle") ?  String.valueOf(fieldJson.get("valueTextStyle")) : "";
			 mainWrapperStyle =  fieldJson.has("wrapperStyle") ?  String.valueOf(fieldJson.get("wrapperStyle")) : "";
			 labelText =  fieldJson.has("labelText") ?  String.valueOf(fieldJson.get("labelText")) : "";
			 delimiter = fieldJson.has("delimiter") ?  String.valueOf(fieldJson.get("delimiter")) : "";

		 } catch (Exception e) {
			 logger.log(Level.SEVERE, "Exception", e);
		 }
	}
	
	public FormFieldElement(JSONObject jsonObject) {
		this(jsonObject, false);
	}
	
	public String getSelectFormCompId() {
		return selectFormCompId;
	}
	
	public void setSelectFormCompId(String selectFormCompId) {
		this.selectFormCompId = selectFormCompId;
	}
	
	/**
	 * Yields an attribute such as selectformcompid ="42", or "" when the element is not a lookup.
	 */
	public String getSelectFormCompIdProp() {
		if(getSelectFormCompId().isEmpty()) {
			return "";
		}
		else {
			return  "selectformcompid =" +"\""+getSelectFormCompId()+"\"";
		}
	}
	
	@Override
	public String getClassName() {
		return "zpelement-wrapper field";
	}
	
	public  String getElType() {
		return "form";
	}
	/**
	 * Three cases: a configured compFields string is HTML-encoded as is; placeholders 0 and -1
	 * give ""; otherwise the group field IDs come from metadata. Errors are logged and whatever
	 * was built so far is returned.
	 */
	public String getCompFields() {
		String returnVal ="";
		try {
			if(fieldJson.has("compFields")) {
 				returnVal = fieldJson.get("compFields").toString();
				returnVal = "compositefields =" +"\""+IAMEncoder.safeEncodeHTML(returnVal)+"\"";
			}
			else if(getFormCompId().equals("-1") || getFormCompId().equals("0")) {
				// placeholder fields have no composite fields
			}
			else {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				Iterator<ZCFormField> allFieldsItr = mmb.getFormField(Long.valueOf(getFormCompId())).getGroupFields().values().iterator();
				while (allFieldsItr.hasNext()) {
					ZCFormField compField = allFieldsItr.next();
					returnVal += compField.getFormComponentId()+",";
				}
				// Any collected ID leaves at least one digit plus a comma, e.g. "31,32," trims to
				// compositefields ="31,32"; with no group fields the result is "".
				if(returnVal.length() > 1) {
					returnVal = returnVal.substring(0, returnVal.length()-1);
					returnVal = "compositefields =" +"\""+returnVal+"\"";
				}
				else {
					returnVal = "";
				}
			}
			
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Error occurred in generating compfields ", e);
		}
		return returnVal;
	}
	public String getFieldLayout() {
		
		// Defaults to layout "2" and stores it; getHtmlTemplate parses this value as an Integer.
		return fieldLayoutType =  (fieldLayoutType == null || fieldLayoutType.isEmpty())  ? "2" :fieldLayoutType;
	}
	public String getLabelName() throws Exception {
		// Translation receives both the component ID and the configured label text, and the result
		// is HTML-encoded.
		return IAMEncoder.safeEncodeHTML(TemplatesUtil.translateLabel(formCompId, labelText));
	}
	
	/**
	 * The placeholder ID is derived from System.nanoTime(); it and the composite field list are
	 * written into the descriptor so the value can later be matched to ${<id>fieldValue}.
	 */
	public String getCompositeFieldValue(JSONObject selFieldsObj) throws JSONException {
		String placeHolderId = Long.toString(System.nanoTime() + Math.round(Math.random())); 
		selFieldsObj.put("placeHolderID", placeHolderId + "fieldValue");
		selFieldsObj.put("compFields", fieldJson.getString("compFields"));
		String returnVal = "${"+placeHolderId+"fieldValue}";
		return returnVal;
	}
	
	/**
	 * Gives ${42fieldValue} for field 42, or ${7.42fieldValue} when it is reached through lookup
	 * field 7.
	 */
	public String getFieldValue(JSONObject selFieldsObj) {
		if(this.selectFormCompId != null) {
			String returnVal = "";
			if(this.selectFormCompId.isEmpty()) {
				returnVal = "${"+this.formCompId+"fieldValue}"; 
			}
			else {
				returnVal = "${"+this.selectFormCompId+"." +this.formCompId+"fieldValue}"; 
			}
			return returnVal;
		}
		return "${"+this.selectFormCompId+"." +this.formCompId+"fieldValue}";
	}
	
	public String getFormCompId() {
		return formCompId;
	}
	
	/**
	 * For example a delimiter of "," gives "delimiter=,".
	 */
	public String getDelimiterString() {
		if(delimiter.isEmpty()) {
			return "";
		}
		return "delimiter=" + delimiter;
	}
	@Override
	public String getHtmlTemplate(JSONArray selFieldsObj) {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			String fcid = getFormCompId();
			// Returns null when the field or lookup field no longer exists; placeholder IDs skip
			// the existence check.
			if(fcid != null && !fcid.equals("0") && !fcid.equals("-1") && mmb.getFormField(Long.valueOf(fcid)) == null) {
				return null;
			}
			else if(!selectFormCompId.isEmpty() && mmb.getFormField(Long.valueOf(getSelectFormCompId())) == null) {
				return null;
			}
			JSONObject fieldObj = new JSONObject();
			// For a lookup, the descriptor's formCompId is the lookup field and relFields holds
			// the target field.
			if(selectFormCompId.isEmpty()){
				fieldObj.put("formCompId", fcid);
			}
			else {
				fieldObj.put("formCompId", getSelectFormCompId());
				JSONArray relFields = new JSONArray();
				relFields.put(getFormCompId());
				fieldObj.put("relFields", relFields);
			}
			if(!delimiter.isEmpty()) {
				fieldObj.put("delimiter", delimiter);
			}
			// The descriptor is added before the value getters run; those getters may still put
			// placeholder keys into the same object.
			selFieldsObj.put(fieldObj);
			// Composite placeholders are used only for a real composite field outside edit mode;
			// otherwise the plain field placeholder is used.
			Object[] argValues = {
					getFieldLayout(),
					getFormCompId(),
					getLabelName(),
					(fieldJson.has("compFields") && !isEditMode && !fcid.equals("0") && !fcid.equals("-1")) ? getCompositeFieldValue(fieldObj) : getFieldValue(fieldObj),
					encodeAttr(getLabelStyle()),
					encodeAttr(getValueStyle()),
					getSelectFormCompIdProp(),
					encodeAttr(getLabelTextStyle()),
					encodeAttr(getValueTextStyle()),
					getCompFields(),
					encodeAttr(getDelimiterString())
			};
			StringBuffer htmlTemplate = new StringBuffer("<div class=\"singlebuild listArea\">");
			htmlTemplate.append("<div style=\""+encodeAttr(getMainWrapperStyle())+"\">");
			// Integer.valueOf throws on a non-numeric layout, which the catch turns into a null
			// result.
			StringBuffer contentTemplate = ContentGenerationUtil.getInstance().getTemplateForFormField(argValues,Integer.valueOf(getFieldLayout())); 
			htmlTemplate.append(contentTemplate);
			htmlTemplate.append("</div>");
			htmlTemplate.append("</div>");
			return htmlTemplate.toString();
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Error occurred in generating field template ", e);
		}
		return null;
	}
	
	private static String encodeAttr(String value) {
		// Null becomes "" so style attributes never render the text "null".
		return value == null ? "" : IAMEncoder.safeEncodeHTML(value);
	}
	
}
