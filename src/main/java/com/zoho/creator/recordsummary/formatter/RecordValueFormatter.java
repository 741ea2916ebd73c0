/*
 * Turns field values of a Record into display strings for record summary templates.
 * getFormattedValue formats one field: lookups and subforms become one string per related record,
 * multi-selects a list, and other fields a transformed single value, with several values joined by
 * the literal "ZC_SEPARATOR". getFormattedValueForLookup builds a placeholder map for a lookup's
 * or subform's related fields in a fixed order: it first seeds labels and empty values, then
 * builds the sort order and a list of field ids, then walks the related records and fills values,
 * calling getFormattedValue on each related record. The record and paramsMap given to the
 * two-argument constructor are the state both methods read.
 */
package com.zoho.creator.recordsummary.formatter;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.form.util.FormFieldMetaUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**This class is used to get the formatted value of an form field from the record
 * 
 *
 */
public class RecordValueFormatter {
	
	private static Logger logger = Logger.getLogger(RecordValueFormatter.class.getName());
	Record record = null;
	Map<String, Object> paramsMap = null;
	boolean isPlaceholderTemplate = Boolean.FALSE;
	JSONObject placeHolderJSON = null;

	public RecordValueFormatter() {

	}

	public RecordValueFormatter(Record record, Map<String, Object> paramsMap) {
		this.record = record;
		this.paramsMap = paramsMap;
	}

	/**This method is used to get the place holder key to be replaced in the template 
	 * 
	 * @param formCompId
	 * @param relFormCompId
	 * @return
	 * @throws JSONException
	 */
	public String getPlaceholderLabel(Object formCompId, Object relFormCompId) throws JSONException  {
		// Builds the placeholder key from both ids joined by a dot, e.g. 101 and 202 give
		// "101.202"; String and Long ids produce the same key because concatenation uses their
		// text.
		String placeHolderId = formCompId + "." + relFormCompId;
		return placeHolderId;
	}

	/**This method is used to get the formatted value of form field from record
	 * 
	 * @param field
	 * @return
	 */
	public String getFormattedValue(ZCFormField field)  {

		// Passes a null base field, so the formatter's base form field is left unset.
		return getFormattedValue(field, null);

	}

	/**This method is used to get the formatted value of form field from record, using the given base field
	 *	for formatting when it is not null
	 * @param field
	 * @param baseField
	 * @return
	 */
	public String getFormattedValue(ZCFormField field, ZCFormField baseField){

		FormFieldElementUtil formatter = new FormFieldElementUtil();
		// getFormattedValueForLookup passes the lookup field here, so related values are formatted
		// in the lookup's context.
		if (baseField != null) {
			formatter.setBaseFormField(baseField);
		}
		try {
			if (field.isLookupField()) {
				List<SortField> sortFields = new ArrayList<SortField>(); 
				// Related records are read in ascending order of the referenced form's ID field.
				FormField formField = FormField.getInstance(field.getRefForm().getFormComponentByLabelName("ID").getFormComponentId());
				SortField sortField = SortField.getInstance(formField, Boolean.TRUE);
				sortFields.add(sortField);
				Iterator<Record> records = record.getRelatedRecords(field.getFormComponentId(), sortFields);
				List<String> valsList = new ArrayList<String>();
				Object fieldVal = null;
				Map<String, Object> valuesMaps = new HashMap<String, Object>();
				List<ZCFormField> selFields = formatter.getCombinedDisplayFields(field);
				String lkTemplate = formatter.getCombinedLookupTemplate(field);
				// Subform rows give the raw value of the referenced component with no
				// transformation; a null value is added as the text "null" by the string
				// concatenation.
				if (field.isSubForm()) {
					while (records.hasNext()) {
						Record currentRecord = records.next();
						fieldVal = currentRecord.getValue(field.getRefFormComponentId());
						valsList.add(fieldVal + "");
					}
				} else {
					while (records.hasNext()) {
						Record currentRecord = records.next();
						for (ZCFormField selField : selFields) {
							fieldVal = currentRecord.getValue(selField.getFormComponentId());
							// The record ID is reset before every transform so the formatter sees
							// the related record that is current, not the outer one.
							formatter.setRecordID(currentRecord.getValue(selField.getForm().getFormComponentByLabelName("ID").getFormComponentId()));
							fieldVal = formatter.dataTransformer(fieldVal, selField, (ZCFormField) null, paramsMap);
							// A null value becomes "" so the template never receives null.
							fieldVal  = (fieldVal == null) ? "" : fieldVal;
							// valuesMaps is reused for every record; each selected field's key is
							// rewritten, so earlier records' values are replaced before the
							// template is applied.
							valuesMaps.put(selField.getFormComponentId() + "", fieldVal);
						}
						String dataVal =  ContentGenerationUtil.getInstance().getValueStrUnescaped(valuesMaps, lkTemplate);
						valsList.add(dataVal);
					}
				}
				// Two records rendering "A" and "B" give "AZC_SEPARATORB"; no related records give
				// "".
				return StringUtils.join(valsList, "ZC_SEPARATOR");
			} else if (field.isMultiSelectField()) {
				@SuppressWarnings("unchecked")
				List<Object> value = (List<Object>) record.getValue(field.getFormComponentId());
				// An empty selection is stored as null and yields "".
				if (value == null) {
					return "";
				}
				return StringUtils.join(value, "ZC_SEPARATOR");
			}
			Object value = record.getValue(field.getFormComponentId());
			// Here the ID comes from the field's own form, since the value belongs to the outer
			// record.
			formatter.setRecordID(record.getValue(field.getForm().getFormComponentByLabelName("ID").getFormComponentId()));
			return formatter.dataTransformer(value, field, (ZCFormField) null, paramsMap);
		} catch (Exception e) {
			// Any failure is logged and the method falls through to return "".
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return "";
	}
	
	/**This method is used to get the placeholder values of the related fields of a lookup or subform field
	 * 
	 * @param field
	 * @param fieldJSON
	 * @return
	 */

	public Map<String, Object> getFormattedValueForLookup(ZCFormField field, JSONObject fieldJSON) {
		Map<String, Object> valuesMap = new HashMap<String, Object>();
		try {
			MetaManagerBean mmb =MetaManagerBeanImpl.getInstance();
				// "relFields" must exist; without it getJSONArray throws, and the outer catch
				// returns the empty map.
				JSONArray selFields = fieldJSON.getJSONArray("relFields");
				ZCFormField ref_FormComp = null;
				for (int index = 0; index < selFields.length(); index++) {
					// Each entry may be a number or a numeric string, since its text is parsed as
					// a Long.
					Long refFcId = Long.valueOf(selFields.get(index).toString());
					ref_FormComp = mmb.getFormField(refFcId);
					// Labels are stored under three keys (bare id, placeHolderID, and
					// "lookup.related" form), each suffixed with "LabelName", so any of these
					// placeholder styles resolves.
					valuesMap.put(refFcId + "LabelName", ref_FormComp.getDisplayName());
					if (fieldJSON.has("placeHolderID")) {
						valuesMap.put(fieldJSON.get("placeHolderID") + "LabelName", ref_FormComp.getDisplayName());
					}
					valuesMap.put(getPlaceholderLabel(field.getFormComponentId() + "", refFcId + "") + "LabelName", ref_FormComp.getDisplayName());
					String formattedValue ="";
					// Empty values are seeded first so placeholders still resolve to "" when there
					// are no related records or a field is skipped below.
					valuesMap.put(getPlaceholderLabel(field.getFormComponentId(), refFcId) + "fieldValue", formattedValue);
					if (fieldJSON.has("isInsertField")) {
						valuesMap.put(getPlaceholderLabel(field.getFormComponentId(), refFcId), formattedValue);
					}
					if (fieldJSON.has("placeHolderID")) {
						valuesMap.put(fieldJSON.get("placeHolderID") + "", formattedValue);
					}
				}
			List<SortField> sortFields = new ArrayList<SortField>();
			// Added_Time and ID of the referenced form serve as the default sort and are always
			// added to permissionList.
			long added_time_fcid = field.getRefForm().getFormComponentByLabelName("Added_Time").getFormComponentId();
			long idFieldId = field.getRefForm().getFormComponentByLabelName("ID").getFormComponentId();
			ArrayList<Long> permissionList = new ArrayList<Long>();
			List<FormFieldMetaUtil.SubFormSortingField> subFormSortFields = null;
			if (field.isSubForm()) {
				subFormSortFields= FormFieldMetaUtil.getInstance(field).getSubFormSortingFields();
			}
			// Only subforms with configured sorting fields use them; all other cases sort by
			// Added_Time, then ID, both ascending.
			if (subFormSortFields != null   && !subFormSortFields.isEmpty()) {
				for (FormFieldMetaUtil.SubFormSortingField subFormSortingField : subFormSortFields) {
					if (subFormSortingField.isLookupField()) {
						// A lookup sorting field is sorted through a relationship path from the
						// related sorting field to the sorting field.
						sortFields.add(SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[]{subFormSortingField.getRelatedSortingField().getFormComponentId()}),
								subFormSortingField.getSortingField().getFormComponentId()),subFormSortingField.getIsAscending()));
						permissionList.add(subFormSortingField.getSortingField().getFormComponentId());
					} else {
						sortFields.add(SortField.getInstance(FormField.getInstance(subFormSortingField.getSortingField().getFormComponentId()),subFormSortingField.getIsAscending()));
						permissionList.add(subFormSortingField.getSortingField().getFormComponentId());
					}
				}
			} else {
				FormField formField = FormField.getInstance(added_time_fcid);
				SortField sortField = SortField.getInstance(formField, Boolean.TRUE);
				sortFields.add(sortField);
				formField = FormField.getInstance(idFieldId);
				sortField = SortField.getInstance(formField, Boolean.TRUE);
				sortFields.add(sortField);
			}
			permissionList.add(added_time_fcid);
			permissionList.add(idFieldId);
			Iterator<ZCFormField> displayFieldsItr = field.getCombinedLookupFormFields();
			while(displayFieldsItr.hasNext()) {
				ZCFormField displayfield = displayFieldsItr.next();
				// A composite component is replaced by its group field so the parent composite's
				// id is the one recorded.
				if (displayfield.isCompositeComponent()) {
					displayfield = displayfield.getGroupField();
				}
				permissionList.add(displayfield.getFormComponentId());
			}
			Iterator<Record> records = record.getRelatedRecords(field.getFormComponentId(), sortFields);
			FormFieldElementUtil valFormatter = new FormFieldElementUtil();
			StringBuffer templateHTML = new StringBuffer();
			while (records.hasNext()) {
				// This local record shadows the field, so the lambda below and the reads in this
				// loop use the related record.
				Record record = records.next();
				Map<String, Object> tempValueMap = new HashMap<String, Object>();
				
				for (int index = 0; index < selFields.length(); index++) {
					Long refFcid= Long.valueOf(selFields.get(index).toString());
					ref_FormComp = mmb.getFormField(refFcid);
					// A related field is processed when it is not in permissionList, or outside
					// public login, or when validateFieldPermissions returns 400; so under public
					// login a field in the list needs that 400 result.
					if (!permissionList.contains(refFcid) || !TemplatesUtil.checkIsPublicLogin() 
										|| ViewUtil.validateFieldPermissions(ref_FormComp, field, false) == 400) {
						
						if (ref_FormComp.isCompositeField()) {
							List<Object> fieldVal = new ArrayList<Object>();
							Iterator<Form_Component_Group> formComponentGroupIter = ref_FormComp.getFormComponentGroupEntities();
							while (formComponentGroupIter.hasNext()) {
								Form_Component_Group formComponentGroup = formComponentGroupIter.next();
								ZCFormField childField =mmb.getFormField(formComponentGroup.getGroupedFormComponentId());
								// Latitude and longitude children are left out of the joined
								// composite value.
								if (!"latitude".equals(childField.getColumnName())  && !"longitude".equals(childField.getColumnName())) {
									Long groupedFormCompId = formComponentGroup.getGroupedFormComponentId();
									Object fieldValue = (Object) record.getDisplayValue(groupedFormCompId);
									if (fieldValue != null) {
										// Values are HTML-encoded before being stored, as they end
										// up in HTML.
										fieldValue = IAMEncoder.encodeHTML(fieldValue + "");
										fieldVal.add(fieldValue);
										valuesMap.put(getPlaceholderLabel(field.getFormComponentId(), refFcid), fieldValue);
										valuesMap.put(getPlaceholderLabel(field.getFormComponentId(), refFcid) + "fieldValue", fieldValue);
									}
								}
							}
							String insertFieldSeparator =", ";
							String fieldSeparator ="<br/>";
							// NAME fields join parts with &nbsp; for both keys; others use "<br/>"
							// for the fieldValue key and ", " for the insert key, e.g. "Main St"
							// and "Springfield" give "Main St<br/>Springfield" and "Main St,
							// Springfield".
							if (ref_FormComp.getComponentType().getIntValue() == ZCFormField.ComponentType.NAME.getIntValue()) {
								fieldSeparator ="&nbsp;";
								insertFieldSeparator="&nbsp;";
							}
							tempValueMap.put(getPlaceholderLabel(field.getFormComponentId(), refFcid) + "fieldValue", StringUtils.join(fieldVal, fieldSeparator));
							tempValueMap.put(getPlaceholderLabel(field.getFormComponentId(), refFcid) , StringUtils.join(fieldVal, insertFieldSeparator));
							// These puts replace the per-child values above, and since each record
							// overwrites them, valuesMap keeps the last record's composite value.
							valuesMap.put(getPlaceholderLabel(field.getFormComponentId(), refFcid) + "fieldValue", StringUtils.join(fieldVal, fieldSeparator));
							valuesMap.put(getPlaceholderLabel(field.getFormComponentId(), refFcid), StringUtils.join(fieldVal, insertFieldSeparator));
							
							Iterator<ZCFormField> compFieldIterator = ref_FormComp.getGroupFields().values().iterator(); 
							while(compFieldIterator.hasNext()) {
								ZCFormField compField = compFieldIterator.next();
								// Each group field's own raw value is also stored, encoded or "",
								// under its id plus "fieldValue".
								valuesMap.put(compField.getFormComponentId() + "" + "fieldValue", record.getValue(compField.getFormComponentId())!=null ? IAMEncoder.encodeHTML(record.getValue(compField.getFormComponentId())+""):"");
								tempValueMap.put(compField.getFormComponentId() + "" + "fieldValue", record.getValue(compField.getFormComponentId())!=null ? IAMEncoder.encodeHTML(record.getValue(compField.getFormComponentId())+""):"");		
							}
							if(fieldJSON.has("compFields")) {
								// "compFields" is a comma-separated list of component ids read
								// from the related record.
								List<String> compFields = Arrays.asList(fieldJSON.getString("compFields").split(","));
								List<Object> compVals = new ArrayList<Object>();
								compFields.forEach(lookupField -> {
									// Errors are caught per id, so one bad id is logged and
									// skipped while the rest are still collected.
									try {
										Object value = record.getValue(Long.valueOf(lookupField));
										if (value != null) {
											value = IAMEncoder.encodeHTML(value+"");
											compVals.add(value);
										}
									} catch (Exception e) {
										logger.log(Level.SEVERE, e.getMessage(),e);
									}
								});
								String seperator = ref_FormComp.getComponentType().getIntValue() == ZCFormField.ComponentType.NAME.getIntValue()? " " : ", ";
								// This needs "placeHolderID"; without it getString throws and the
								// outer catch returns the map as filled so far.
								valuesMap.put(fieldJSON.getString("placeHolderID"),StringUtils.join(compVals, seperator));
							}
						} else {
							// A new formatter bound to the related record formats the field with
							// the lookup as base field, giving a ZC_SEPARATOR-joined string that
							// replaceMultiSeparator then rewrites per fieldJSON.
							RecordValueFormatter formatter = new RecordValueFormatter(record, paramsMap);
							String unformattedVal = formatter.getFormattedValue(ref_FormComp, field);
							String formattedValue = FormFieldElementUtil.replaceMultiSeparator(fieldJSON, unformattedVal);
	
							valFormatter.checkAndAddRelVals(valuesMap, getPlaceholderLabel(field.getFormComponentId(), refFcid) + "fieldValue", formattedValue);
							tempValueMap.put(getPlaceholderLabel(field.getFormComponentId(), refFcid) + "fieldValue", formattedValue);
							if (fieldJSON.has("placeHolderID")) {
								valuesMap.put(fieldJSON.get("placeHolderID").toString() + "fieldValue", formattedValue);
							}
							if (fieldJSON.has("isInsertField")) {
								// Insert values accumulate across records: seeded "", then "A",
								// then "A,B"; within one value ZC_SEPARATOR becomes ", ".
								formattedValue = unformattedVal.replaceAll("ZC_SEPARATOR", ", ");
								String tempformattedValue = valuesMap.get(getPlaceholderLabel(field.getFormComponentId(), refFcid)) + "";
								formattedValue = (tempformattedValue.isEmpty()) ? formattedValue : ","+formattedValue;
								tempformattedValue =tempformattedValue +formattedValue;
								valuesMap.put(getPlaceholderLabel(field.getFormComponentId(), refFcid), tempformattedValue);
							}
						}
					}
					
				}
				if (fieldJSON.has("relFieldsTemplate")) {
					String reqTemplateStr = String.valueOf(fieldJSON.get("relFieldsTemplate"));
					// tempValueMap holds only this record's values, so the template renders one
					// block per related record, appended in sort order.
					templateHTML.append(ContentGenerationUtil.getInstance().getValueString(tempValueMap, reqTemplateStr));
				}
			}
			if (fieldJSON.has("relFieldsTemplate")) {
				if (fieldJSON.has("placeHolderID")) {
					// The combined HTML replaces whatever was stored earlier under placeHolderID.
					valuesMap.put(fieldJSON.get("placeHolderID") + "", templateHTML.toString());
				}
			}
		} catch (Exception e) {
			// Failures are logged and the partly filled map is still returned.
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return valuesMap;
	}
	
}
