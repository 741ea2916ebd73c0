/*
 * Models a text element of a record summary template, whose HTML content carries ${...}
 * placeholders for inserted form fields and image tags. Two conversions move the element between
 * an import format that names fields by label ("Fields", "Label_Name", "Related_Fields") and a
 * stored format keyed by numeric form component ids ("fields", "formCompId", "relFields"). Each
 * conversion builds a key-to-placeholder map and passes it, with the content, to
 * ContentGenerationUtil.getValueString. The JSON constructor loads the stored format;
 * getHtmlTemplate then checks each inserted field against metadata and rewrites image tags.
 * isValidField and getHtmlTemplate both change the shared content field, so the field checks must
 * finish before the HTML is parsed.
 */
package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.exception.TemplateValidateException;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class TextElement implements BaseElement {

	private static Logger logger = Logger.getLogger("TextElement");
	
	/**
	 * HTML body of the element; isValidField rewrites it in place, so after getHtmlTemplate it
	 * holds the substituted form.
	 */
	String content;
	String id;
	/**
	 * Holds the same JSONObject instances as insertedFieldsJson, so marks and relFields edits made
	 * later show in both.
	 */
	List<JSONObject> fields;
	JSONArray insertedFieldsJson;
	/**
	 * Passed to TemplatesUtil and ContentGenerationUtil when image tags are resolved in
	 * getHtmlTemplate.
	 */
	Map<String, Object> contextMap;
	JSONObject textElemJsonObj;
	
	@Override
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Leaves content, fields and contextMap unset; only the setters fill content and id.
	 */
	public TextElement() {

	}
	
	/**
	 * Checks an import element before conversion: every "Label_Name" must name a component of the
	 * form, and with "Related_Fields" that component must be a related field whose reference form
	 * holds every listed name. The first failing name is thrown in a TemplateValidateException
	 * with code FIELD_MISSING, so a non-related field given related fields reports the same code
	 * as an absent one. loadNViewCompDetails runs on the main form and each reference form before
	 * their components are looked up; the casts need DelugeFormBean instances.
	 */
	@Override
	public void validateJSONFromImportDS(JSONObject elemJSON, FormBean formBean) throws Exception{
		JSONArray fieldsArray = elemJSON.has("Fields") ? elemJSON.getJSONArray("Fields") : new JSONArray();
		DelugeFormBean dfb = (DelugeFormBean) formBean;
		dfb.loadNViewCompDetails();
		for (int i = 0; i < fieldsArray.length(); i++) {
			JSONObject fieldJSON = fieldsArray.getJSONObject(i);
			// String.valueOf accepts a non-string Label_Name, so a number is looked up by its
			// text.
			final String formCompLinkName = String.valueOf(fieldJSON.get("Label_Name"));
			FormComponentBean formfieldBean = formBean.getFormComponentBean(formCompLinkName);
			if(formfieldBean == null) {
				throw new TemplateValidateException(TemplateValidateException.TemplateValidateErrorCode.FIELD_MISSING, new ArrayList<String >() {{add(formCompLinkName); }} );
			}
			if(fieldJSON.has("Related_Fields")) {
				JSONArray relFieldsArray = fieldJSON.getJSONArray("Related_Fields");
				if(!(formfieldBean instanceof RelatedFormComponentBean)) {
					throw new TemplateValidateException(TemplateValidateException.TemplateValidateErrorCode.FIELD_MISSING, new ArrayList<String >() {{add(formCompLinkName); }} );
				}
				FormBean refFormBean = ((RelatedFormComponentBean) formfieldBean).getReferenceFormBean();
				DelugeFormBean refDelugeFormBean = (DelugeFormBean) refFormBean;
				refDelugeFormBean.loadNViewCompDetails();
				for(int j = 0; j < relFieldsArray.length(); j++ ) {
						String refFieldLinkName = relFieldsArray.get(j).toString();
						FormComponentBean refFormFieldBean = refFormBean.getFormComponentBean(refFieldLinkName);
						if(refFormFieldBean == null) {
							throw new TemplateValidateException(TemplateValidateException.TemplateValidateErrorCode.FIELD_MISSING, new ArrayList<String >() {{add(refFieldLinkName); }} );
						}
					}
				}
			}
	 	}
	
	/**
	 * Converts an import element to the stored format. Each field maps its label name to "${id}"
	 * and each related field maps "label.refLabel" to "${id.refId}"; every id used is appended to
	 * usedFields, repeats included. Example: Fields [{Label_Name: Customer, Related_Fields:
	 * [Email]}] with ids 11 and 22 gives the map {"Customer.Email": "${11.22}", "Customer":
	 * "${11}"}, fields [{formCompId: 11, relFields: [22]}], and usedFields gains 22 then 11. The
	 * result holds only content and fields; other keys of elemJSON are dropped.
	 */
	@Override
	public JSONObject getJSONFromDSImport(JSONObject elemJSON, FormBean formBean, JSONArray usedFields) {	
		try {
			JSONObject fieldJSONObj = new JSONObject();
			JSONArray fieldsArray = elemJSON.has("Fields") ? elemJSON.getJSONArray("Fields") : new JSONArray();
			// With no fields the input object comes back unchanged, still in import format.
			if(fieldsArray.length() == 0) {
				return elemJSON;
			}
			JSONArray newFieldsArray = new JSONArray();
			JSONArray newRelFieldsArray = null;
			Map<String, Object> valueMap = new HashMap<String, Object>();
			String fieldContent = elemJSON.has("content") ? String.valueOf(elemJSON.get("content")) : "";
			
			FormComponentBean formfieldBean =  null;
			for (int i = 0; i < fieldsArray.length(); i++) {
				JSONObject fieldJSON = fieldsArray.getJSONObject(i);
				final String formCompLinkName = String.valueOf(fieldJSON.get("Label_Name"));
				// No null check here: the element is expected to have passed
				// validateJSONFromImportDS, and an unknown name fails on the first bean call
				// below, ending in the catch with a null result.
				formfieldBean = formBean.getFormComponentBean(formCompLinkName);
				// Reset per field so related ids of one field never carry over to the next.
				newRelFieldsArray = new JSONArray();
				
				if(fieldJSON.has("Related_Fields")) {
					JSONArray relFieldsArray = fieldJSON.getJSONArray("Related_Fields");
					FormComponentBean refFormFieldBean =  null;
					FormBean refFormBean = ((RelatedFormComponentBean) formfieldBean).getReferenceFormBean();
					
					for(int j = 0; j < relFieldsArray.length(); j++ ) {
						refFormFieldBean = refFormBean.getFormComponentBean(relFieldsArray.get(j).toString());
						valueMap.put(formfieldBean.getLabelName() + "." + relFieldsArray.get(j).toString(), "${"+formfieldBean.getFormComponentId()+"."+refFormFieldBean.getFormComponentId()+"}");
						newRelFieldsArray.put(refFormFieldBean.getFormComponentId());
						usedFields.put(refFormFieldBean.getFormComponentId());
					}
				}
				valueMap.put(formfieldBean.getLabelName(), "${"+formfieldBean.getFormComponentId()+"}");
				usedFields.put(formfieldBean.getFormComponentId());
				
				JSONObject tempFieldJSONObj = new JSONObject();
				tempFieldJSONObj.put("formCompId", formfieldBean.getFormComponentId());
				// Fields without related ids get no relFields key at all.
				if(newRelFieldsArray.length() > 0) {
					tempFieldJSONObj.put("relFields", newRelFieldsArray);
				}
				newFieldsArray.put(tempFieldJSONObj);
			}
			fieldContent = ContentGenerationUtil.getInstance().getValueString(valueMap, fieldContent);
			
			fieldJSONObj.put("content", fieldContent);
			fieldJSONObj.put("fields", newFieldsArray);
			return fieldJSONObj;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while extracting the ds import",e);
		}
		return null;
	}
	
	/**
	 * Reverses getJSONFromDSImport, editing elemJSONObject in place: stored ids map back to
	 * "${label}" and "${label.refLabel}", and "fields" is replaced by "Fields". Components missing
	 * from metadata map to empty strings and are left out of the output arrays. Example: fields
	 * [{formCompId: 11, relFields: [22, 33]}] with 33 missing gives {"11.22": "${Customer.Email}",
	 * "11.33": "", "11": "${Customer}"} and Fields [{Label_Name: Customer, Related_Fields:
	 * [Email]}]. Any other error returns an empty JSONObject.
	 */
	@Override
	public JSONObject getDSTemplate(JSONObject elemJSONObject, JSONArray selFieldsObj) {
		try {
			JSONArray fieldsArray = elemJSONObject.has("fields") ? elemJSONObject.getJSONArray("fields") : new JSONArray();
			if(fieldsArray.length() == 0) {
				return elemJSONObject;
			}
			JSONArray newFieldsArray = new JSONArray();
			JSONArray newRelFieldsArray = null;
			Map<String, Object> valueMap = new HashMap<String, Object>();
			String fieldContent = elemJSONObject.has("content") ? String.valueOf(elemJSONObject.get("content")) : "";
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCFormField formfield = null;
			for (int i = 0; i < fieldsArray.length(); i++) {
				newRelFieldsArray = new JSONArray();
				// Parsed through its text, so a number or numeric string both work; anything else
				// throws and ends the whole method in the outer catch.
				Long formCompId = Long.valueOf(fieldsArray.getJSONObject(i).get("formCompId").toString());
				formfield = null;
				// A MissingMetaObjectException skips only this field; a null return takes the same
				// path below.
				try {
					formfield = (ZCFormField) mmb.getFormField(formCompId);
				} catch (MissingMetaObjectException ex) {
					logger.log(Level.SEVERE,"Skipping formfield " +formCompId + " from element", ex);
				}
				if(formfield != null) {	
					if(fieldsArray.getJSONObject(i).has("relFields") ) {
						JSONArray relFieldsArray = fieldsArray.getJSONObject(i).getJSONArray("relFields");
						ZCFormField refFormField = null;
						for(int j = 0; j < relFieldsArray.length(); j++ ) {
						refFormField = null;
						try {
							refFormField = (ZCFormField) mmb.getFormField(Long.valueOf(String.valueOf(relFieldsArray.get(j))));
						} catch (MissingMetaObjectException e) {
							logger.log(Level.SEVERE,"Skipping relatedfield " +formCompId + " from element", e);
						}
						if (refFormField == null){
							valueMap.put(formCompId + "." +relFieldsArray.get(j), "");
						}else {
							valueMap.put(formCompId + "." +relFieldsArray.get(j), "${"+formfield.getLabelName() + "." + refFormField.getLabelName()+"}");
							newRelFieldsArray.put(refFormField.getLabelName());
						}
					}
				}
					// The field's own key is written after its related keys, each keyed by the
					// numeric id.
					valueMap.put(String.valueOf(formCompId), "${"+formfield.getLabelName()+"}");
				}else {
					// A missing parent blanks all of its related keys too, without looking them
					// up.
					valueMap.put(String.valueOf(formCompId), "");
					if(fieldsArray.getJSONObject(i).has("relFields") ) {
						JSONArray relFieldsArray = fieldsArray.getJSONObject(i).getJSONArray("relFields");
						for(int j = 0; j < relFieldsArray.length(); j++ ) {
							valueMap.put(formCompId + "." +relFieldsArray.get(j), "");
						}
					}
				}
				// Only resolved fields reach the output Fields array.
				if(formfield == null) {
					continue;
				}
				JSONObject tempFieldJSONObj = new JSONObject();
				tempFieldJSONObj.put("Label_Name", formfield.getLabelName());
				if(newRelFieldsArray.length() > 0) {
					tempFieldJSONObj.put("Related_Fields", newRelFieldsArray);
				}
				newFieldsArray.put(tempFieldJSONObj);
			}
			fieldContent = ContentGenerationUtil.getInstance().getValueString(valueMap, fieldContent);
			elemJSONObject.put("content", fieldContent);
			elemJSONObject.put("Fields", newFieldsArray);
			// Other keys of the input pass through untouched.
			elemJSONObject.remove("fields");
			return elemJSONObject;

		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error occurred in the ds preparation" ,e);
		}	
		return new JSONObject();
	}
	
	/**
	 * Loads the stored format: content defaults to an empty string, id to "u_elem_" plus
	 * System.nanoTime(), and each entry of "fields" is kept in the fields list. If a step throws,
	 * the error is logged and members not yet set stay at their prior values.
	 */
	public TextElement(JSONObject textElemJsonObj, Map<String, Object> contextMap) {
		try {
			this.textElemJsonObj = textElemJsonObj;
			this.contextMap = contextMap;
			fields = new ArrayList<>();
			JSONObject fieldObj = null;
			
			content = textElemJsonObj.has("content") ? String.valueOf(textElemJsonObj.get("content")) : "";
			id = textElemJsonObj.has("id") ? String.valueOf(textElemJsonObj.get("id")) : "u_elem_" + System.nanoTime();
			
			insertedFieldsJson = textElemJsonObj.has("fields") ? textElemJsonObj.getJSONArray("fields") : new JSONArray();
			for (int i = 0; i < insertedFieldsJson.length(); i++) {
				fieldObj = insertedFieldsJson.getJSONObject(i);
				fields.add(fieldObj);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error Occurred during serialization of TextElement",e);
		}
	}
	
	/**
	 * Returns true only when the entry's component and every related component resolve in
	 * metadata. Missing ones are put in a map with empty values that is applied to this.content,
	 * so each call changes the element's content. relFields is rewritten to the ids whose lookup
	 * did not throw. Example: {formCompId: 11, relFields: [22, 33]} with 33 throwing returns
	 * false, maps "11.33" to "" and leaves relFields [22]. An entry without formCompId returns
	 * false and leaves content alone.
	 */
	public boolean isValidField(JSONObject jsonObj) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		try {
			Map<String, Object> valuesMap = new HashMap<String, Object>();
			boolean isValid = false;
			if(!jsonObj.has("formCompId")) {
				return false;
			}
			ZCFormField formField = null;
			try {
				// Any exception, not only a missing object, is treated as an absent field.
				formField = (ZCFormField) mmb.getFormField(Long.valueOf(String.valueOf(jsonObj.get("formCompId"))));
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception", e);
			}
			if (formField != null) {
				isValid = true;
				if(jsonObj.has("relFields")) {
					JSONArray relFields = jsonObj.getJSONArray("relFields");
					JSONArray newrelFields = new JSONArray();
					for (int i = 0; i < relFields.length(); i++) {
						ZCFormField refField = null;
						try {
							refField = (ZCFormField) mmb.getFormField(
									Long.valueOf(String.valueOf(relFields.get(i))));
							newrelFields.put(relFields.get(i));
						} catch (Exception e) {
							logger.log(Level.INFO,e.getMessage(),e);
						}
						if (refField == null) {
							valuesMap.put(formField.getFormComponentId() + "."
									+ String.valueOf((relFields.get(i))), "");
							isValid = false;
						}
					}
					jsonObj.put("relFields", newrelFields);
				}
			} else {
				valuesMap.put(String.valueOf(jsonObj.get("formCompId")), "");
				if(jsonObj.has("relFields")) {
					JSONArray relFields = jsonObj.getJSONArray("relFields");
					for(int i = 0; i < relFields.length(); i++) {
						// Here an entry may be an object with its own relFields; its nested ids
						// are blanked under the parent id, while plain entries are blanked
						// directly.
						if(relFields.get(i) instanceof JSONObject) {
							if(relFields.getJSONObject(i).has("relFields")) {
								JSONArray relFieldsArray = relFields.getJSONObject(i).getJSONArray("relFields");
								for (int j = 0 ; j < relFieldsArray.length(); j++) {
									valuesMap.put(jsonObj.get("formCompId") + "." + relFieldsArray.get(j).toString(), "");
								}
							}
						}else {
							valuesMap.put(jsonObj.get("formCompId") + "." + relFields.get(i).toString(), "");
						}
					}
				}
			}
			// Runs for valid fields too, then with an empty map.
			this.content = ContentGenerationUtil.getInstance().getValueString(valuesMap, this.content);
			return isValid;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occured during the validation of the consistency of the insert fields", e);
		}
		return false;
	}
	
	/**
	 * Fills selFieldsObj and returns display HTML. Each stored field passing isValidField is
	 * marked isInsertField and added; an exception ends the loop for the rest. Parsing comes
	 * afterwards, so missing-field placeholders are already substituted. An img whose id yields a
	 * formCompId through TemplatesUtil.setParamsFromImgArray is removed if that field no longer
	 * exists; otherwise it gets formCompId and imagetype attributes, and an isImageTrue entry goes
	 * into selFieldsObj, with isARField and an arConfig placeholder for AR fields.
	 */
	@Override
	public String getHtmlTemplate(JSONArray selFieldsObj) {
		try {
			for (JSONObject jsonObj : fields) {
				if(isValidField(jsonObj)) {
					jsonObj.put("isInsertField", true);
					selFieldsObj.put(jsonObj);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while processing", e);
		}
		Document doc = Jsoup.parse(this.content);
		org.jsoup.select.Elements imgElems = doc.getElementsByTag("img");

		for (Element elem : imgElems) {
			String src = elem.attr("src");
			String formCompID = "";
			String imageId = elem.attr("id");
			if (!imageId.isEmpty()) {
				Map<String, String> imageParamMap = new HashMap<>();
				Boolean isImageExists = TemplatesUtil.setParamsFromImgArray(imageId, this.contextMap, imageParamMap);
				if ((isImageExists && imageParamMap.containsKey("formCompId"))) {
					formCompID = imageParamMap.get("formCompId");
					try {
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						// A lookup exception is only logged and the image kept as a field image,
						// whereas a null result drops it.
						if(mmb.getFormField(Long.valueOf(formCompID)) == null) {
							elem.remove();
							continue;
						}
					} catch (Exception e) {
						logger.log(Level.SEVERE,"Exception while verifying image field element inside text",e);
					}
					elem.attr("formCompId", formCompID);
					elem.attr("imagetype", "imgField");
					try {
						JSONObject fieldObj = new JSONObject();
						fieldObj.put("formCompId", formCompID);
						fieldObj.put("isImageTrue", true);
						selFieldsObj.put(fieldObj);
						// fieldObj is already in selFieldsObj, so the isARField flag added
						// afterwards still appears there.
						if (ZCFormFieldWrapper.getInstance(Long.valueOf(formCompID)).isARField()) {
							elem.attr("arConfig", "${" + formCompID + "arConfig}");
							fieldObj.put("isARField", true);
						}
					} catch (Exception e) {
						logger.log(Level.SEVERE,"Exception occurred while adding fields",e);
					}
				}
			}
			// Every remaining img gets its src rewritten; formCompID stays empty for images
			// without an id or without field params.
			src = ContentGenerationUtil.getImageUrl(src, formCompID, this.contextMap);
			elem.attr("src", src);
		}
		// Jsoup.parse wraps the fragment in html, head and body tags, and toString returns the
		// whole document with them.
		return doc.toString();
	}

	@Override
	public String getClassName() {
		return "zpelement-wrapper text";
	}

	/**
	 * Fixed tag name, the same for every text element regardless of content.
	 */
	@Override
	public String getElType() {
		return "h1";
	}


}
