/*
 * Turns one form field's value from a live record into a JSONObject for the live form, choosing
 * how to read and shape it by the field's component type. For select fields it also checks the
 * select type and the field's integration settings. The constructor fixes the field, its type code
 * and the record key (labelName), and holds no record, so the same instance can format any number
 * of records. getFormattedDataJSON creates the result map and hands it to one private helper,
 * which reads the record through keys built from labelName and writes entries, most often
 * FIELDVALUE, into that map.
 */
package com.zoho.creator.live.form.data;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.live.form.ExternalRecord;
import com.zoho.creator.live.form.FormLiveRecord;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance is bound to one form field; the record is passed in on every call, so no record
 * state is kept between calls.
 */
public class FieldDataFormatter {

	private ZCFormField formField;
	/**
	 * Cached type code of the field, used only as the selector in getFormattedDataJSON's switch.
	 */
	private int compType;
	/**
	 * Key used with record.getData; the two-argument constructor prefixes it with the parent label
	 * and a dot, e.g. parent "Sub" and field "City" give "Sub.City", and helpers append ".recID",
	 * "-DISPLAY_VALUE" or a subfield label to it.
	 */
	private String labelName;
	/**
	 * Stays null with the one-argument constructor; case 39 and formatExternalField use it to
	 * build keys for sibling fields.
	 */
	private String parentLabelName;
	private static Logger out = Logger.getLogger(FieldDataFormatter.class
			.getName());

	/**
	 * Used when the field sits directly in the form, so labelName is the field's own label and
	 * parentLabelName stays null.
	 */
	public FieldDataFormatter(ZCFormField formField) {

		this.formField = formField;
		this.compType = formField.getComponentType().toValue();
		this.labelName = formField.getLabelName();
	}

	/**
	 * Used for a field nested under another component, so every record key this instance reads
	 * carries the parent prefix.
	 */
	public FieldDataFormatter(ZCFormField formField, String parentLabelName) {

		this.formField = formField;
		this.compType = formField.getComponentType().toValue();
		this.labelName = parentLabelName + "." + formField.getLabelName();
		this.parentLabelName = parentLabelName;
	}

	/**
	 * Always returns a new map; what it holds depends on the branch, and some branches (URL,
	 * composite, integration with an empty value) add no FIELDVALUE key at all.
	 */
	public JSONObject getFormattedDataJSON(FormLiveRecord record)
			throws Exception {
		JSONObject fieldDataMap = new JSONObject();
		switch (compType) {
		case 20:
			formatImage(record, fieldDataMap);
			break;
		case 21:
			formatURL(record, fieldDataMap);
			break;
		case 25:
			formatExternalField(record, fieldDataMap);
			break;

		case 12:
			// Select type 1 and 4 are handled; any other select type breaks out with an empty map.
			int selectType = formField.getFormSelectEntity().getSelectType();
			if (selectType == 1) {
				formatUserDefinedSingleSelect(record, fieldDataMap);
			} else if (selectType == 4) {
				// The external lookup test runs before isIntegrationField, so a field that passes
				// both goes to formatExternalLookupField.
				if (formField.getFormIntegFieldEntity() != null && formField.getDisplayType() == 95) {
					formatExternalLookupField(record, fieldDataMap);
				}
				else if (formField.isIntegrationField()) {
					formatIntegrationField(record, fieldDataMap);
				} else {
				formatSingleSelectLookup(record, fieldDataMap);
				}
			}
			break;

		case 33:
		case 34:
			formatCompositeField(record, fieldDataMap);
			break;
		case 13:
			int selectMultiType = formField.getFormSelectEntity()
					.getSelectType();
			if (selectMultiType == 1) {
				formatUserDefinedMultiSelect(record, fieldDataMap);
			} else if (selectMultiType == 4) {
				formatMultiSelectLookup(record, fieldDataMap);
			}
			break;

		case 18:
		case 137:
		case 138:

			// The record value must be a String here; an empty string is stored unchanged and only
			// a non-empty one has HTML tags stripped.
			Object textData = record.getData(labelName);
			String data = (String) textData;
			fieldDataMap.put(
					"FIELDVALUE",
					data.equals("") ? data : LiveUtil.stripHtmlTags(data));
			break;
		case 14:
		case 24:

			// Same String precondition as above; only non-empty text is run through the XSS
			// filter.
			Object simpleData = record.getData(labelName);
			String data1 = (String) simpleData;
			fieldDataMap.put(
					"FIELDVALUE",
					data1.equals("") ? data1 : AppScriptUtil
							.filterXssContent(data1));
			break;
		case 39:

			// When the field is not an AR field there is no break, so control falls into default
			// and the raw value is stored.
			if (ZCFormFieldWrapper.getInstance(formField).isARField()) {
				Object data2 = record.getData(labelName);
				// Blank values skip the model lookup and are stored as they are in the else
				// branch.
				if (!StringUtils.isBlank("" + data2)) {
					JSONObject annotationData = null;
					ZCFormFieldWrapper zCFormFieldWrapper = ZCFormFieldWrapper
							.getInstance(formField);
					if (zCFormFieldWrapper.hasARAnnotation()) {
						ZCFormField annotationField = zCFormFieldWrapper
								.getARAnnotationField();
						if (annotationField != null) {
							// The annotation key gets the parent prefix only when one was given,
							// matching how labelName was built.
							String annotationLabelName = StringUtils
									.isEmpty(parentLabelName) ? annotationField
									.getLabelName() : parentLabelName + "."
									+ annotationField.getLabelName();
							// An empty annotation string leaves annotationData null; otherwise the
							// stored text is parsed as JSON and only its "annotation" member is
							// used below.
							if (record.getData(annotationLabelName).toString().isEmpty()) {
								annotationData = null;
							} else {
								annotationData = new JSONObject(""
								+ record.getData(annotationLabelName));
							}
						}
					}
					JSONObject modelData = null;
					// Long values use the numeric lookup; any other value is passed as its string
					// form.
					if (data2 instanceof Long) {
						modelData = ARDetails.getInstance()
								.getARModelDetails(
										Long.parseLong("" + data2), false);
					} else {
						modelData = ARDetails.getInstance()
								.getARModelDetails("" + data2, false);
					}
					// An empty model result stores "" instead of a {model, annotation} object, so
					// no annotation is returned without a model.
					if (modelData.length() > 0) {
						JSONObject val = new JSONObject();
						val.put("model", modelData);
						if (annotationData != null) {
							val.put("annotation",
									(Object) annotationData.get("annotation"));
						}
						fieldDataMap.put("FIELDVALUE", val);
					} else {
						fieldDataMap.put("FIELDVALUE", "");
					}
				} else {
					fieldDataMap.put("FIELDVALUE", data2);
				}
				break;
			}
		default:
			Object otherData = record.getData(labelName);
			fieldDataMap.put("FIELDVALUE", otherData);
			break;
		}

		return fieldDataMap;
	}

	/**
	 * Adds one nested {FIELDVALUE} object per subfield, keyed by the subfield label, plus a recID;
	 * there is no top-level FIELDVALUE. Subfields whose column is latitude or longitude are
	 * included even when hidden.
	 */
	private void formatCompositeField(FormLiveRecord formRecord,
			JSONObject fieldDataMap) throws Exception {

		for (ZCFormField grpField : formField.getCompositeGroupFields()
				.values()) {
			if (!FormUtil.getIsHidden(grpField.getFormComponentEntity(), null,
					null)
					|| (grpField.getColumnName().equals("latitude") || grpField
							.getColumnName().equals("longitude"))) {
				// String.valueOf turns a null record value into the text "null" rather than
				// omitting the subfield.
				String grpFldVal = String.valueOf(formRecord.getData(labelName
						+ "." + grpField.getLabelName()));
				JSONObject grpFldJSON = new JSONObject();
				grpFldJSON.put("FIELDVALUE", grpFldVal);
				fieldDataMap.put(grpField.getLabelName(), grpFldJSON);
			}
		}
		// The record id of the composite is read from labelName plus ".recID".
		fieldDataMap.put("recID", "" + formRecord.getData(labelName + ".recID"));

	}

	/**
	 * An empty URL string leaves the map empty; otherwise the parsed parts are copied under new
	 * keys, and org.json drops any key whose value is null, so missing parts are simply absent.
	 */
	private void formatURL(FormLiveRecord formRecord, JSONObject fieldDataMap)
			throws Exception {
		String urlVal = (String) formRecord.getData(labelName);

		if (!urlVal.isEmpty()) {

			Hashtable urlValHash = AppCreatorUtil.parseUrlString(urlVal);
			fieldDataMap.put("urlSRC", urlValHash.get("zcurl"));
			fieldDataMap.put("urlTitle", urlValHash.get("zctitle"));
			fieldDataMap.put("urlLinkName", urlValHash.get("zclnkname"));
			fieldDataMap.put("sameWindow", urlValHash.get("zctargsame"));
			fieldDataMap.put("newWindow", urlValHash.get("zctargnew"));

		}

	}

	/**
	 * zcImgType stays 1 for an empty value, becomes 2 when the source starts with the shared path
	 * prefix, else 3 when the field's image type is 2, 4 or 6. Example: source
	 * "/sharedBy/appLinkName/pic.png" gives imgBrowse "pic.png", imgSRC the full path, and
	 * zcImgType 2.
	 */
	private void formatImage(FormLiveRecord formRecord, JSONObject fieldDataMap)
			throws Exception {

		String imageVal = (String) formRecord.getData(labelName);
		boolean isLocalImgSRC = false;
		int zcImgType = 1;

		if (!imageVal.isEmpty()) {
			Hashtable imageValHash = AppCreatorUtil.parseImgString(imageVal);
			String imgsrcval = (String) imageValHash.get("imgsource");

			if (imgsrcval != null && imgsrcval != ""
					&& imgsrcval.startsWith("/sharedBy/appLinkName/")) {
				// Keeps only the text after the last slash, i.e. the file name.
				imgsrcval = imgsrcval.substring(
						imgsrcval.lastIndexOf("/") + 1, imgsrcval.length());
				isLocalImgSRC = true;
			}
			fieldDataMap.put("imgBrowse", imgsrcval);
			// imgSRC keeps the unshortened source even when imgBrowse was cut down.
			fieldDataMap.put("imgSRC", imageValHash.get("imgsource"));
			fieldDataMap.put("imgAltTxt", imageValHash.get("imgalttext"));
			fieldDataMap.put("imgLink", imageValHash.get("imgfieldlink"));
			fieldDataMap.put("imgTitle", imageValHash.get("imgtitle"));

			if (isLocalImgSRC) {
				zcImgType = 2;
			} else if (formField.getImageType() == 2
					|| formField.getImageType() == 4
					|| formField.getImageType() == 6) {
				zcImgType = 3;
			}
		}
		fieldDataMap.put("zcImgType", zcImgType);
		fieldDataMap.put("isLocalImgSRC", isLocalImgSRC);
		fieldDataMap.put("FIELDVALUE", imageVal);

	}

	/**
	 * Reads the raw records map instead of getData; a non-empty value must be a String array, and
	 * each element becomes a selected choice whose value and display text are the same.
	 */
	private void formatUserDefinedMultiSelect(FormLiveRecord formRecord, JSONObject fieldDataMap)
	throws Exception {

		String[] value = (String[]) (formRecord.getRecordsMap().get(labelName) != "" ? formRecord
				.getRecordsMap().get(labelName) : null);

		JSONArray selectedChoices = new JSONArray();
		if (value != null) {
			for (String val : value) {
				LiveFormUtil.Choices c = new LiveFormUtil.Choices(val, val, true);
				selectedChoices.put(c.toJSON());
			}
		}
		fieldDataMap.put("FIELDVALUE", selectedChoices);
	}
	

	/**
	 * EXTIDVALUE always holds the raw stored id. For the ADD operation the external record is
	 * fetched by that id and its first element is used; for other operations {id, text} is built
	 * from stored values with no fetch.
	 */
	private void formatExternalField(FormLiveRecord formRecord,	JSONObject fieldDataMap) throws Exception {

		Form_External_Field externalField = formField.getFormExternalFieldEntity();
		int serviceType = externalField.getExternalService().intValue();
		int module = externalField.getExternalModule().intValue();
		
		String linkFieldName = formField.getExternalLinkFormComponent().getLabelName();
		
		// In a parent form the link field's label is used as is; otherwise it is prefixed with
		// parentLabelName.
		String idLabelName = formRecord.isParentForm() ? linkFieldName : parentLabelName + "." + linkFieldName;
		fieldDataMap.put("EXTIDVALUE", formRecord.getData(idLabelName));
		
		
		String idValue = ""+formRecord.getData(idLabelName);
			// Both the id and the field's own value must be non-empty, or FIELDVALUE is "".
			if (StringUtils.isNotEmpty(idValue) && !formRecord.getData(labelName).equals("")) {
				if ( formRecord.getFormAttribute().getAccessType().getOperation().equals(LiveUtil.Operation.ADD)  ) {
					ExternalRecord extRecord = new ExternalRecord(formField, serviceType, module, null, idValue);
					JSONArray externalValue = extRecord.getData();
					
					if (externalValue != null && externalValue.length() > 0) {
						fieldDataMap.put("FIELDVALUE", 	externalValue.get(0));
					} else {
						fieldDataMap.put("FIELDVALUE", "");
					}
				} else {
					JSONObject externalValue = new JSONObject();
					externalValue.put("id", "" + formRecord.getData(idLabelName));
					externalValue.put("text", formRecord.getData(labelName));
					fieldDataMap.put("FIELDVALUE", externalValue);
				}
			} 
			else {
				fieldDataMap.put("FIELDVALUE", "");
			}
	}
	
	/**
	 * Value and display text are the same stored string; an empty value gives FIELDVALUE "".
	 */
	private void formatUserDefinedSingleSelect(FormLiveRecord formRecord,
			JSONObject fieldDataMap) throws Exception {

		String value = String.valueOf(formRecord.getData(labelName));

		if (!value.equals("")) {
			LiveFormUtil.Choices c = new LiveFormUtil.Choices(value, value, true);
			fieldDataMap.put("FIELDVALUE", c.toJSON());
		} else {
			fieldDataMap.put("FIELDVALUE", "");
		}

	}

	/**
	 * Needs both the stored id and a display value under labelName plus "-DISPLAY_VALUE", e.g. id
	 * "1001" with display "Alpha" gives a selected choice (1001, Alpha); if either is missing
	 * FIELDVALUE is "".
	 */
	private void formatSingleSelectLookup(FormLiveRecord formRecord,
			JSONObject fieldDataMap) throws Exception {
		String value = String.valueOf(formRecord.getData(labelName));

		Object displayValue = formRecord.getRecordsMap().get(
				labelName + "-DISPLAY_VALUE");

		if (!value.equals("") && displayValue != null) {
			LiveFormUtil.Choices c = new LiveFormUtil.Choices(value, String.valueOf(displayValue), true);
			fieldDataMap.put("FIELDVALUE", c.toJSON());
		}
		else {
			fieldDataMap.put("FIELDVALUE", "");
		}
	}

	/**
	 * The display map maps each selected id to its display text; the choices follow the map's own
	 * order unless sorting is enabled on the select entity.
	 */
	private void formatMultiSelectLookup(FormLiveRecord formRecord,
			JSONObject fieldDataMap) throws Exception {
		String value = String.valueOf(formRecord.getData(labelName));

		if (!value.equals("")) {

			JSONArray selectedChoices = new JSONArray();

			Map<String, String> displayValueMap = (Map<String, String>) formRecord
					.getData(labelName + "-DISPLAY_VALUE");
			
			Set<Map.Entry<String, String>> lookupSelectedValues = displayValueMap
					.entrySet();

			boolean isSortNeeded = formField.getFormSelectEntity().getSortEnabled();

			if (isSortNeeded) {
				// Sorted by display value; equal values are never treated as duplicates
				Set<Map.Entry<String, String>> sortedSet = new TreeSet<Map.Entry<String, String>>(
						(Map.Entry<String, String> e1, Map.Entry<String, String> e2) -> {
							// Null entries and null display values sort first; otherwise
							// String.compareTo applies, so the order is case-sensitive, e.g. "Zed"
							// before "apple".
							if (e1 == null)
								return -1;
							if (e2 == null)
								return 1;
							Integer cmpVal = e1.getValue() == null ? -1
									: e2.getValue() == null ? 1 : e1.getValue().compareTo(
									e2.getValue());
							return cmpVal != 0 ? cmpVal : -1;
						});
				sortedSet.addAll(lookupSelectedValues);
				lookupSelectedValues = sortedSet;
			}

			for (Map.Entry<String, String> entry : lookupSelectedValues) {
				// Entries without display text are left out of the choices array.
				if(entry.getValue() !=null){
				LiveFormUtil.Choices c = new LiveFormUtil.Choices(entry.getKey(), entry.getValue(),
						true);
				selectedChoices.put(c.toJSON());
				}
			}
			fieldDataMap.put("FIELDVALUE", selectedChoices);
		}
		else {
			fieldDataMap.put("FIELDVALUE", "");
		}
	}

	
	/**
	 * An empty stored value adds nothing. Stored JSON is used directly; any other value is taken
	 * as a record id and fetched from the service, either through ModuleManager for code-based
	 * connectors or through TaskExecutor otherwise.
	 */
	private void formatIntegrationField(FormLiveRecord formRecord, JSONObject fieldDataMap) throws 
	Exception {
		if (!"".equals(formRecord.getData(labelName))) {
			String value= formRecord.getData(labelName).toString();
			if (ZohoCreatorUtil.isValidJSON(value)) {
				JSONObject valObj = new JSONObject(value);
				fieldDataMap.put("FIELDVALUE", valObj);
			}
			else {
				IntegResponseInfo apiResponse = null;
				ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
				moduleQuery.setValueTransformationNeeded(false);
				moduleQuery.setLogNeeded(true);
				moduleQuery.setApplicationId(formField.getParentFieldForInlineSubformField().getForm().getApplicationId());
				moduleQuery.setComponentDetails(
						ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, this.formField));
				moduleQuery.setContext(14);
				moduleQuery.setApiLinkNameVsLabelName(
						ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, new Object[]{this.formField}));
				ZCDataSource datasource = ZCDataSource.getInstance(formField.getServiceModuleId());
				moduleQuery.setDatasource(datasource);
				// Code-based connectors take a list of ids, here a single one; other connectors
				// take the id as the record link id.
				if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
					List<String> requiredIdsList = new ArrayList<String>();
					requiredIdsList.add(value);
					moduleQuery.setRecordIds(requiredIdsList);
					ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
					apiResponse = moduleManager.getRecordsForIds();
				}
				else {
					moduleQuery.setRecordLinkId(value);
					apiResponse = TaskExecutor.execute(ZCDataSource.getInstance(formField.getServiceModuleId()), ApiExecutor.ExecutionType.FETCH, moduleQuery);
				}
				JSONArray responseArray = IntegrationUtil.getFormattedDataForIntegrationCombinedFields(apiResponse, formField);
				// The formatted response's first object is keyed by record id; when the id is
				// absent, no FIELDVALUE is set.
				JSONObject dataObject = responseArray.getJSONObject(0);
				if(dataObject.has(value)) {
					JSONObject recordObject = dataObject.getJSONObject(value);
					recordObject.put("isSelected", true);
					fieldDataMap.put("FIELDVALUE", recordObject);
				}
			}
		}
	}
	
	/**
	 * Copies every referenced-form field with sequence number 0 or more into one object keyed by
	 * label; FIELDVALUE is that object if any copied value is non-blank, else "".
	 */
	private void formatExternalLookupField(FormLiveRecord formRecord, JSONObject fieldDataMap) throws 
	Exception {
		JSONObject externalValue = new JSONObject();
		boolean userKey = false;
		boolean hasValue = false;
		if (formField.getRefFormField().getLabelName().equalsIgnoreCase("UserID")) {
			userKey = true;
		}
		Iterator<ZCFormField> fieldsItr = formField.getRefForm().getFormFields(Form_Component.sequenceNumberGreaterThanOrEqual(Integer.valueOf(0)));
		while (fieldsItr.hasNext()) {
			ZCFormField refField = fieldsItr.next();
			String key = refField.getLabelName();
			String val = String.valueOf(formRecord.getData(labelName + "." + (refField.getLabelName())));
			// When the reference field is labelled UserID, that field is stored under "id" and the
			// field labelled ID is skipped.
			if (userKey) {
				if (refField.getLabelName().equalsIgnoreCase("UserID")) {
					key = "id";
				}
				if (refField.getLabelName().equalsIgnoreCase("ID")) {
					continue;
				}
			}
			// Once a non-blank value is seen, hasValue stays true for the remaining fields.
			hasValue = (StringUtils.isNotBlank(val)) ? true : hasValue;
			externalValue.put(key, val);
		}
		if (userKey) {
			// For user references, "text" repeats the value of the first combined lookup field,
			// read back from the object built above.
			externalValue.put("text", externalValue.get(((ZCFormField) formField.getCombinedLookupFormFields().next()).getLabelName()));
		}
		fieldDataMap.put("FIELDVALUE", hasValue ? externalValue : "");
	}
}
