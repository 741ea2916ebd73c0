/*
 * Renders one form field of a record summary as HTML and converts the field's stored JSON to and
 * from a portable form. The JSON constructor copies the element's keys into fields, with an empty
 * string for each missing key. getHtmlTemplate then checks the field ids against metadata from
 * MetaManagerBean and appends a field descriptor to the caller's array. It fills a positional
 * argument array from the getters and wraps the layout template in two divs. getDSTemplate swaps
 * component ids for label names, and getJSONFromDSImport maps the labels back to ids in a target
 * form, recording each id it resolves; neither reads instance state.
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
	/**
	 * Raw layout value from the element JSON; getFieldLayout turns empty or null into "2".
	 */
	String fieldLayoutType;
	JSONObject fieldJson;
	String formCompId;
	/**
	 * Empty when the field is used directly; otherwise the id of a lookup field, and formCompId
	 * then names a field of the lookup's referenced form.
	 */
	String selectFormCompId;
	String labelStyle;
	String labelTextStyle;
	String valueStyle;
	String valueTextStyle;
	String mainWrapperStyle;
	String labelText;
	/**
	 * True when the context map has isEditRecSum or isPreviewAction; in that case getHtmlTemplate
	 * never uses the composite placeholder.
	 */
	Boolean isEditMode;
	
	String delimiter;
	
	/**
	 * The label border and background values are exposed through getBorderProp and getBgProp
	 * rather than label-named accessors.
	 */
	String labelBorderProp;
	String labelBGProp;
	
	String valueBorderProp;
	String valueBGProp;
	
	public String getMainWrapperStyle() {
		// A null value is replaced by "" and stored back, so later direct reads of the field also
		// see "".
		return this.mainWrapperStyle = (this.mainWrapperStyle != null ? this.mainWrapperStyle : "");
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
	public FormFieldElement() {}
	
	/**
	 * Returns the same object it was given, mutated, or null when formCompId is absent, the field
	 * does not resolve, or anything throws; the exception is logged by the outer catch.
	 */
	public JSONObject getDSTemplate(JSONObject elemJSONObject, JSONArray selFieldsObj) {
		try {
			// Concatenating "" lets a numeric or string id reach Long.valueOf the same way;
			// non-numeric text throws and ends in a null return.
			Long fCId = elemJSONObject.has("formCompId") ? Long.valueOf(elemJSONObject.get("formCompId") + "") : null;
			if(fCId == null) {
				return null;
			}

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCFormField formField = null;
			try {
				 // Ids 0 and -1 are placeholders and are not looked up; a missing field is only
				 // logged, leaving formField null so the check further down returns null.
				 if(fCId > 0) {
					 formField = mmb.getFormField(fCId);
				 }
			} catch (MissingMetaObjectException ex) {
				logger.log(Level.SEVERE, "Form field " + fCId + " doesn't exist", ex);
			}
			
			// 0 marks an empty field slot: it gets the Select_Field flag and keeps its formCompId.
			if(fCId == 0) {
				elemJSONObject.put("Select_Field", true);
				return elemJSONObject;
			} else if(fCId == -1) {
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
			
			if(formField == null) {
				return null;
			}
			
			elemJSONObject.remove("formCompId");
			elemJSONObject.put("Label_Name", formField.getLabelName());
			
			
			if(elemJSONObject.has("selectFormCompId")) {
				// The lookup field's label replaces its id so getJSONFromDSImport can find it
				// again through Lookup_Label_Name.
				ZCFormField lookupField = mmb.getFormField(Long.valueOf(elemJSONObject.get("selectFormCompId") + ""));
				elemJSONObject.put("Lookup_Label_Name", lookupField.getLabelName());
 				elemJSONObject.remove("selectFormCompId");
			}
			
			JSONArray newRelFields = new JSONArray();

			if(elemJSONObject.has("refFields")) {
				JSONArray relFieldsJSON = elemJSONObject.getJSONArray("refFields");
				for(int i = 0; i < relFieldsJSON.length(); i++) {
					JSONObject refElemJSONObject = relFieldsJSON.getJSONObject(i);
					Long relFcid = Long.valueOf(refElemJSONObject.get("formCompId") + "");
					// Entries whose field lookup returns null are left out of the rebuilt list;
					// resolved ones trade formCompId for Label_Name.
					ZCFormField relFormField = mmb.getFormField(relFcid);
					
					if(relFormField != null) {
						refElemJSONObject.remove("formCompId");
						refElemJSONObject.put("Label_Name", relFormField.getLabelName());
						newRelFields.put(refElemJSONObject);
					}
				}
			}
			
			if(elemJSONObject.has("compFields")) {
				
				// compFields is a comma-separated id string, e.g. "11,12" becomes a label array
				// like ["A","B"]; an id that fails to parse or resolve is logged and skipped, so
				// the array can be shorter.
				List<String> compFields = Arrays.asList(elemJSONObject.getString("compFields").split(","));
				JSONArray newCompFields = new JSONArray();
				compFields.forEach(compField -> {
					try {
						ZCFormField compFormField = mmb.getFormField(Long.parseLong(compField));
						newCompFields.put(compFormField.getLabelName());
					} catch (Exception e1) {
						logger.log(Level.SEVERE, e1.getMessage(), e1);
					}
				});
				elemJSONObject.put("compFields", newCompFields);
			}
			
			// The old array is always removed and replaced only when at least one related field
			// resolved, so a list with no resolvable entry disappears.
			elemJSONObject.remove("refFields");
			if(newRelFields.length() > 0) {
				elemJSONObject.put("refFields", newRelFields);
			}
				
			if(elemJSONObject.has("refFormCompID")) {
				elemJSONObject.remove("refFormCompID");
			}
			
			// The related form's link name replaces its id; import turns related_Form back into a
			// form id.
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
	 * Mirror of getDSTemplate: labels are resolved in the given form and replaced by component
	 * ids, and every id resolved is appended to usedFields, so one call can add several entries.
	 * Returns null when the main label does not resolve or anything throws.
	 */
	public JSONObject getJSONFromDSImport(JSONObject elemJSON, ZCForm form, JSONArray usedFields) {
		try {
			String fcLabelName = elemJSON.has("Label_Name") ? elemJSON.get("Label_Name").toString() : null;
			ZCFormField formField = null;
			// For a lookup, the lookup id is recorded first and Label_Name is then resolved in the
			// lookup's referenced form.
			if(elemJSON.has("Lookup_Label_Name")) {
				ZCFormField lookupField = form.getFormField(elemJSON.get("Lookup_Label_Name").toString());
				elemJSON.put("selectFormCompId", lookupField.getFormComponentId());	
				usedFields.put(lookupField.getFormComponentId());
				formField = lookupField.getRefForm().getFormField(fcLabelName);
				form = lookupField.getRefForm();
				
			} else if(!elemJSON.has("Select_Field") && !elemJSON.has("Select_Related_Field")) {
				formField = form.getFormField(fcLabelName);

			}

			// Placeholders come back as the strings "0" and "-1"; a related slot also gets
			// refFormID "-1" and each of its entries "0". Nothing is added to usedFields here.
			if(elemJSON.has("Select_Field")) {
				elemJSON.remove("Select_Field");
				elemJSON.put("formCompId", "0");
				return elemJSON;
				
			} else if(elemJSON.has("Select_Related_Field")) {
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
			
			if(formField == null) {
				return null;
			}
			
			elemJSON.remove("Label_Name");
			elemJSON.put("formCompId", formField.getFormComponentId());
			usedFields.put(formField.getFormComponentId());
			JSONArray newRelFields = new JSONArray();

			// Related ids collect with a trailing comma, e.g. "21,22,"; refFormCompID is written
			// whenever refFields exists, even if nothing resolved and the string is empty.
			Boolean hasRelFields = false;
			String formCompIDs = "";
			if(elemJSON.has("refFields")) {
				hasRelFields = true;
				JSONArray relFieldsJSON = elemJSON.getJSONArray("refFields");
				ZCForm refForm = formField.getRefForm();
				for(int i = 0; i < relFieldsJSON.length(); i++) {
					JSONObject refElemJSONObject = relFieldsJSON.getJSONObject(i);
					// Label_Name is removed from every entry in place, but only entries that
					// resolve in the referenced form go into the new array.
					String relFcLinkName = refElemJSONObject.get("Label_Name").toString();
					ZCFormField relFormField = refForm.getFormField(relFcLinkName);

					refElemJSONObject.remove("Label_Name");
					if(relFormField != null) {
						refElemJSONObject.put("formCompId", relFormField.getFormComponentId());

						newRelFields.put(refElemJSONObject);
						usedFields.put(relFormField.getFormComponentId());
						formCompIDs += relFormField.getFormComponentId() + ",";
					}
				}
			}
			if(elemJSON.has("compFields")) {
				JSONArray compFields = elemJSON.getJSONArray("compFields");
				Map<String, ZCFormField> groupFields = formField.getGroupFieldsByLabelName();
				 
				String newComps = "";
				// Labels not in the group are skipped. Matched ids are joined with commas, e.g.
				// labels A and B mapping to 11 and 12 give "11,12".
				for(int i = 0; i < compFields.length(); i++) {
					if(groupFields.containsKey(compFields.getString(i))) {
						if(!newComps.isEmpty()) {
							newComps += ",";
						}
						newComps += groupFields.get(compFields.getString(i)).getFormComponentId();
					}
				}
				
				elemJSON.put("compFields", newComps);
			}
			
			if(hasRelFields) {
				elemJSON.put("refFormCompID", formCompIDs);
			}
			// The related_Form value itself is not read; refFormID comes from the field's
			// referenced form.
			if(elemJSON.has("related_Form")) {
				elemJSON.remove("related_Form");
				elemJSON.put("refFormID", formField.getRefForm().getFormId());
			}
			
			
			// If no related field resolved, the original array remains, its entries already
			// stripped of Label_Name by the loop.
			if(newRelFields.length() > 0) {
				elemJSON.put("refFields", newRelFields);
			}
		
			return elemJSON;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred in the ds import ", e);
		}
		return null;
	}
	
	/**
	 * isEditMode is set before the try, so it holds even if reading the JSON fails. A missing id
	 * becomes "u_elem_" plus System.nanoTime(); every other missing key becomes "".
	 */
	public FormFieldElement(JSONObject jsonObject, Map<String, Object> contextMap) {
		isEditMode = contextMap.containsKey("isEditRecSum") || contextMap.containsKey("isPreviewAction");
		try {
			fieldJson = jsonObject;
			fieldLayoutType = fieldJson.has("fieldLayoutType") ? String.valueOf(fieldJson.get("fieldLayoutType")) : "";
			id = fieldJson.has("id") ? String.valueOf(fieldJson.get("id")) : "u_elem_" + System.nanoTime();
			formCompId = fieldJson.has("formCompId") ? String.valueOf(fieldJson.get("formCompId")) : "";
			selectFormCompId = fieldJson.has("selectFormCompId") ? String.valueOf(fieldJson.get("selectFormCompId")) : "";
			labelBGProp = fieldJson.has("labelBG") ? String.valueOf(fieldJson.get("labelBG")) : "";
			labelBorderProp = fieldJson.has("labelBorder") ? String.valueOf(fieldJson.get("labelBorder")) : "";
			valueBGProp = fieldJson.has("valueBG") ? String.valueOf(fieldJson.get("valueBG")) : "";
			valueBorderProp = fieldJson.has("valueBorder") ? String.valueOf(fieldJson.get("valueBorder")) : "";
			labelStyle = fieldJson.has("labelStyle") ? String.valueOf(fieldJson.get("labelStyle")) : "";
			labelTextStyle = fieldJson.has("labelTextStyle") ? String.valueOf(fieldJson.get("labelTextStyle")) : "";
			valueStyle = fieldJson.has("valueStyle") ? String.valueOf(fieldJson.get("valueStyle")) : "";
			valueTextStyle = fieldJson.has("valueTextStyle") ? String.valueOf(fieldJson.get("valueTextStyle")) : "";
			mainWrapperStyle = fieldJson.has("wrapperStyle") ? String.valueOf(fieldJson.get("wrapperStyle")) : "";

			labelText = fieldJson.has("labelText") ? String.valueOf(fieldJson.get("labelText")) : "";
			delimiter = fieldJson.has("delimiter") ? String.valueOf(fieldJson.get("delimiter")) : "";
			
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "Exception",ex);
		}
	}
	public String getSelectFormCompId() {
		return selectFormCompId;
	}
	public void setSelectFormCompId(String selectFormCompId) {
		this.selectFormCompId = selectFormCompId;
	}
	/**
	 * Returns the full HTML attribute, encoded, or "" so a template can insert it without leaving
	 * an empty attribute.
	 */
	public String getSelectFormCompIdProp() {
		if(getSelectFormCompId().isEmpty()) {
			return "";
		}
		return "selectformcompid =\"" + IAMEncoder.safeEncodeHTML(getSelectFormCompId()) + "\"";
	}
	public String getClassName() {
		return "zpelement-wrapper field";
	}

	public String getElType() {
		return "form";
	}
	/**
	 * Builds the compositefields attribute from the element's own compFields, or else from the
	 * metadata group fields. Placeholder ids 0 and -1 give "". On an exception, whatever returnVal
	 * held at that point is returned.
	 */
	public String getCompFields() {
		String returnVal = "";
		try {
			if(fieldJson.has("compFields")) {
				returnVal = fieldJson.get("compFields").toString();
				returnVal = "compositefields =\"" + IAMEncoder.safeEncodeHTML(returnVal) + "\"";
			} else {
				if(getFormCompId().equals("-1") || getFormCompId().equals("0")) {
					return "";
				}
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				Iterator<ZCFormField> allFieldsItr = mmb.getFormField(Long.valueOf(getFormCompId())).getGroupFields().values().iterator();
				while(allFieldsItr.hasNext()) {
					ZCFormField compField = allFieldsItr.next();

					returnVal += compField.getFormComponentId() + ",";
				}
				// Group ids 11 and 12 build "11,12,"; trimming the last character gives
				// compositefields="11,12". An empty group leaves "" and no attribute.
				if(returnVal.length() > 1) {
					returnVal = returnVal.substring(0, returnVal.length() - 1);
					returnVal = "compositefields =\"" + returnVal + "\"";
				} else {
					returnVal = "";
				}
				
			}
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "Error occurred in generating compfields ", ex);
		}
		return returnVal;
	}
	
	
	public String getFieldLayout() {
		// The result is later passed to Integer.valueOf, so a non-numeric layout makes
		// getHtmlTemplate log and return null.
		return this.fieldLayoutType = ((fieldLayoutType == null || fieldLayoutType.isEmpty()) ? "2" : fieldLayoutType);
	}
	
	public String getLabelName() throws Exception {
		
		// The label is translated by component id and the result is HTML-encoded before it goes
		// into the template.
		return IAMEncoder.safeEncodeHTML(TemplatesUtil.translateLabel(formCompId, labelText));
	}
	
	/**
	 * Math.round(Math.random()) adds 0 or 1 to the nano time, e.g. 500 gives "${500fieldValue}".
	 * The placeholder id and compFields go into the descriptor that getHtmlTemplate has already
	 * appended to its array, so that entry carries them too.
	 */
	public String getCompositeFieldValue(JSONObject selFieldsObj) throws JSONException {
		String placeHolderId = Long.toString(System.nanoTime() + Math.round((Math.random())));
		selFieldsObj.put("placeHolderID", placeHolderId + "fieldValue");
		selFieldsObj.put("compFields", fieldJson.getString("compFields"));
		String returnVal = "${" + placeHolderId + "fieldValue}";
		return returnVal;
	}
	
	/**
	 * With formCompId 12, an empty lookup id gives "${12fieldValue}" and lookup id 7 gives
	 * "${7.12fieldValue}"; the descriptor argument is not used.
	 */
	public String getFieldValue(JSONObject selFieldsObj) {
 		if(selectFormCompId != null) {
 			String returnVal = "";
 			
 			if(selectFormCompId.isEmpty()) {
 				returnVal = "${" + formCompId + "fieldValue}";
 			} else {
 				returnVal = "${" + selectFormCompId + "." + formCompId + "fieldValue}";
 			}
			return returnVal;
		}
		return "${" + selectFormCompId + "." + formCompId + "fieldValue}";
	}
	
	public String getFormCompId() {
		return formCompId;
	}
	
	/**
	 * No delimiter means no attribute; otherwise the value is HTML-encoded inside delimiter="...".
	 */
	public String getDelimiterString() {
		if(delimiter.isEmpty()) {
			return "";
		}
		return "delimiter=\"" + IAMEncoder.safeEncodeHTML(delimiter) + "\"";
	}
	
	/**
	 * Returns the wrapped field markup, or null when an id does not resolve or any step throws.
	 * The descriptor is added to selFieldsObj before the arguments are built, so it stays there
	 * even if a later step fails.
	 */
	public String getHtmlTemplate(JSONArray selFieldsObj) {
			        try  {
			        	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			        	String fcid = getFormCompId();
			        	
			        	// Placeholder ids 0 and -1 skip the metadata check, since they name no
			        	// real field.
			        	if(fcid != null && !fcid.equals("0") && !fcid.equals("-1")) {
			        		if(mmb.getFormField(Long.valueOf(fcid)) == null) {
							        	return null;
			        		}
			        	}
			        	
			        	if(!selectFormCompId.isEmpty()) {
			        		if(mmb.getFormField(Long.valueOf(getSelectFormCompId())) == null) {
							        	return null;
			        		}
			        	}
			        	
						JSONObject fieldObj = new JSONObject();
						// For a lookup, the descriptor's formCompId is the lookup id, and
						// relFields lists the field read through it.
						if(selectFormCompId.isEmpty()) {
							fieldObj.put("formCompId", fcid);
						} else {
							fieldObj.put("formCompId", getSelectFormCompId());
							JSONArray relFields = new JSONArray();
							relFields.put(getFormCompId());
				        			fieldObj.put("relFields", relFields);
						}
							
						if(!delimiter.isEmpty()) {
							fieldObj.put("delimiter", delimiter);
						}
						
						selFieldsObj.put(fieldObj);
						
						// The array is positional, so changing the order changes which value each
						// slot of the layout template receives. The composite placeholder is used
						// only outside edit and preview mode, for a real field that has
						// compFields.
						Object[] argValues = {
								getFieldLayout(), 
								getFormCompId(), 
								getLabelName(),
								(fieldJson.has("compFields") && !this.isEditMode  
							                 && !fcid.equals("0")
							                 && !fcid.equals("-1") ? getCompositeFieldValue(fieldObj) : getFieldValue(fieldObj)),
								IAMEncoder.safeEncodeHTML(getLabelStyle()),
								IAMEncoder.safeEncodeHTML(getValueStyle()),
								getSelectFormCompIdProp(),
								IAMEncoder.safeEncodeHTML(getLabelTextStyle()),
								IAMEncoder.safeEncodeHTML(getValueTextStyle()),
								getCompFields(),
								getDelimiterString()
								};
						
						// The wrapper style is encoded before it is placed in the style attribute,
						// and the layout number picks the template.
						StringBuffer htmlTemplate = new StringBuffer("<div class=\"singlebuild listArea\"><div style=\"" + IAMEncoder.safeEncodeHTML(getMainWrapperStyle()) + "\">");
						
						htmlTemplate.append(ContentGenerationUtil.getInstance().getTemplateForFormField(argValues, Integer.valueOf(this.getFieldLayout())));
						htmlTemplate.append("</div></div>");

						return htmlTemplate.toString();
					} catch(Exception ex) {
						logger.log(Level.SEVERE, "Error occurred in generating field template ", ex);
					}
				return null;
	}
}
