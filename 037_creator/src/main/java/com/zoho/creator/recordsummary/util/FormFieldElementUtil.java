/*
 * Turns stored form-record values into HTML display strings for record summaries and templates.
 * getFormDataObject runs the form's select queries and stores the merged results under "formDO"
 * and "MultiSelectDO". getFormattedValueForFields and getTemplateForLookUpElem read that map and
 * pass each value through the single-select, multi-select or lookup readers, or through
 * dataTransformer, which picks a formatter by component type. Multiple values are joined with the
 * ZC_SEPARATOR token and later replaced by "<br/>" or commas. The base form field and record ID
 * set on an instance add a related-record segment to the file, image and AR download URLs.
 */
package com.zoho.creator.recordsummary.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.iam.xss.XSSUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.form.util.FormFieldMetaUtil;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.recordsummary.object.RecordSummaryDataManager;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * The URL-building methods read baseFormField and recordID from the instance. Call both setters
 * before formatting a related record's fields, or the URLs leave out the "/<base label>/<record
 * id>" segment.
 */
public class FormFieldElementUtil {
	
	private static Logger logger = Logger.getLogger(FormFieldElementUtil.class.getName());
	/**
	 * Token placed between values when a field holds several. replaceMultiSeparator and
	 * getTemplateForLookUpElem swap it for "<br/>", ", " or "," when rendering. It has no regex
	 * metacharacters, so replaceAll matches it literally.
	 */
	public static final String ZCMULTISEPARATOR = "ZC_SEPARATOR";
	public static String templateValue = "--Select Field--"; // No I18N
	public static String templateKey = "<-Select Field->"; // No I18N
	public static String liveTemplateKey = "n/a"; // No I18N
	/**
	 * Shaped like the "<fcId>.<relFcId>fieldValue" keys that getTemplateForLookUpElem writes into
	 * its values map.
	 */
	public static String relFieldPlaceHolder = "-1.0fieldValue"; // No I18N
	/**
	 * Shaped like the "<relFcId>fieldValue" keys that getTemplateForLookUpElem writes into its
	 * values map.
	 */
	public static String fieldPlaceHolder = "0fieldValue"; // No I18N
	private ZCRecordTemplate template;
	/**
	 * When non-null, its label name plus recordID are appended to generated download URLs, and
	 * recordID is also passed to the PDF image URL builder.
	 */
	private ZCFormField baseFormField;
	/**
	 * String form of the ID given to setRecordID. It is only read while baseFormField is set, or
	 * when passed on to the PDF image URL helper.
	 */
	private String recordID;
	public FormFieldElementUtil() {
	}
	public FormFieldElementUtil(ZCRecordTemplate template) {
		this.template = template;
	}
	public void setBaseFormField(ZCFormField formField) {
		this.baseFormField = formField;
	}
	/**
	 * toString is called directly, so a null argument throws NullPointerException.
	 */
	public void setRecordID(Object recordID) {
		this.recordID = recordID.toString();
	}
	/**
	 * Builds the shared data map that every reader here depends on. The form supplies two query
	 * lists, and each query's result is merged into its own data object. On any exception the
	 * error and the selection JSON are logged, and whatever was merged so far is still returned.
	 * Both keys are always put, but a value is null if constructing that data object failed.
	 */
	public Map<String, DataObject> getFormDataObject(ZCForm form, ZCView baseView, Criteria recIdCri,
			JSONArray selObject) {
		Map<String, DataObject> dataObjectMap = new HashMap<String, DataObject>();
		DataObject formDataObject = null, multiDataObject = null;
		try {
			formDataObject = DataAccess.constructDataObject();
			multiDataObject = DataAccess.constructDataObject();

			// Both "singleSelQuery" and "multiSelQuery" must be present. If one is missing, its
			// for-loop gets a null list, the exception is caught below, and the data objects keep
			// only the rows merged before the failure.
			Map<String, List<SelectQuery>> selQuery = form.getFormDataQuery(selObject, recIdCri);
			List<SelectQuery> singleSelQuerys = selQuery.get("singleSelQuery");
			for (SelectQuery singleSelectQuery : singleSelQuerys) {
				// Merging lets rows from several queries share one data object, so later lookups
				// by table alias find every table together.
				formDataObject.merge(AppCreatorUtil.getPersistence().get(singleSelectQuery));
			}
			List<SelectQuery> multiSelQuerys = selQuery.get("multiSelQuery");
			for (SelectQuery multiSelectQuery : multiSelQuerys) {
				multiDataObject.merge(AppCreatorUtil.getPersistence().get(multiSelectQuery));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while extracting dataObject for the form", e);
			logger.log(Level.SEVERE, "select object got is::{0}", selObject);
		}

		// These two key names are the contract read by getTemplateForLookUpElem,
		// getFormattedValueForLookUpFields and getFormattedValueForFields.
		dataObjectMap.put("formDO", formDataObject);
		dataObjectMap.put("MultiSelectDO", multiDataObject);

		return dataObjectMap;
	}

	/**
	 * Returns a map whose "valuesMap" entry holds the display strings for the related fields
	 * listed in jsonFieldObj "relFields". Keys have the forms "<relFcId>LabelName",
	 * "<relFcId>fieldValue" and "<fcId>.<relFcId>fieldValue". Optional "<fcId>.<relFcId>" and
	 * placeholder keys are added when the JSON has "isInsertField" or "placeHolderID". The branch
	 * depends on zcField's component type and on whether its reference table was fetched. If an
	 * exception is thrown, the map is returned as it stands, possibly without "valuesMap".
	 */
	public Map<String, Object> getTemplateForLookUpElem(Map<String, DataObject> fieldValuesMaps, ZCFormField zcField,
			JSONObject jsonFieldObj, Map<String, Object> paramsMap) {
		Map<String, Object> lkTemplateMap = new HashMap<String, Object>();
		try {
			DataObject dataDO = fieldValuesMaps.get("formDO");
			DataObject multiDO = fieldValuesMaps.get("MultiSelectDO");
			Map<String, Object> valuesMap = new HashMap<String, Object>();
			Form_Select_Option fso = zcField.getFormSelectOptionEntity();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			// The referenced component ID stored on the field's select option resolves the field
			// this lookup points at.
			ZCFormField refField = mmb.getFormField(fso.getRefFormComponentId());
			ZCForm refForm = refField.getForm();

			String refTableName = zcField.getRefFormTableAlias();
			String refFieldName = refField.getColumnName();
			JSONArray selRelFields = jsonFieldObj.getJSONArray("relFields");

			Row refFormRow;
			Iterator<Row> rowIterator = null;

			// Type 13 fields are checked against the multi-select data object, all others against
			// formDO. True means no rows were fetched for the reference table alias, so only blank
			// placeholders are produced.
			Boolean dataCheck = (zcField.getComponentType().getIntValue() == 13) ? !multiDO.containsTable(refTableName)
					: !dataDO.containsTable(refTableName);
			if (dataCheck) {

				ZCFormField ref_FormComp = null;
				// Blank entries let templates that name these keys render empty text instead of
				// leftover tokens. For field 100 with relFields [501], the keys "501LabelName",
				// "501fieldValue" and "100.501fieldValue" are set, and both value keys get "".
				for (int index = 0; index < selRelFields.length(); index++) {

					Long relFcId = Long.valueOf(String.valueOf(selRelFields.get(index)));
					ref_FormComp = mmb.getFormField(relFcId);
					valuesMap.put(relFcId + "LabelName", ref_FormComp.getDisplayName());
					String formattedValue = "";
					valuesMap.put(relFcId + "fieldValue", formattedValue);
					valuesMap.put(zcField.getFormComponentId() + "." + relFcId + "fieldValue", formattedValue);
					// Only the presence of these JSON keys matters, not their values.
					if (jsonFieldObj.has("isInsertField")) {
						valuesMap.put(zcField.getFormComponentId() + "." + relFcId, formattedValue);
					}
					if (jsonFieldObj.has("placeHolderID")) {
						valuesMap.put(String.valueOf(jsonFieldObj.get("placeHolderID")), formattedValue);
					}
				}
				lkTemplateMap.put("valuesMap", valuesMap);
				return lkTemplateMap;
			} else if (zcField.getComponentType().getIntValue() == 12) {
				// Type 12 reads only the first row of the reference table. Each related field's
				// value comes from that single row.
				refFormRow = dataDO.getFirstRow(refTableName);
				ZCFormField ref_FormComp = null;
				for (int index = 0; index < selRelFields.length(); index++) {
					String unformattedValue = "";
					Long relFcId = Long.valueOf(String.valueOf(selRelFields.get(index)));
					ref_FormComp = mmb.getFormField(relFcId);
					valuesMap.put(relFcId + "LabelName", ref_FormComp.getDisplayName());
					unformattedValue = getFormattedValueForLookUpFields(refFormRow, fieldValuesMaps, ref_FormComp,
							zcField, paramsMap);
					// Nested multi-valued lookups come back joined by the separator token, which
					// is shown here as line breaks.
					String formattedValue = unformattedValue.replaceAll(ZCMULTISEPARATOR, "<br/>");
					// For type 6 related fields, the string is split on spaces. The amount in
					// arg[1] is reformatted, using the request locale when the number format is 0
					// and the format code otherwise, and then arg[0] is put back in front. For "X
					// 1234.5", "1234.5" is reformatted and returned as "X <formatted>". Text after
					// a second space is dropped.
					if (ref_FormComp.getComponentType().toValue() == 6
							&& formattedValue != null && !formattedValue.isEmpty()) {
						String[] arg = formattedValue.split(" ");
						formattedValue = arg[1];
						if (ref_FormComp.getFormNumberFieldEntity().getFormat() == 0) {
							// The locale comes from the thread-bound request variables. It is null
							// when nothing is bound on this thread.
							Locale locale = AuthUtil.variables.get() != null
									? ((Variables) AuthUtil.variables.get()).getRequest().getLocale()
									: null;
							formattedValue = AppCreatorUtil.currencyFormatByLocale(locale, formattedValue,
									ref_FormComp.getDecimalLength(), ref_FormComp.getFormCurrencySymbol());
						} else {
							formattedValue = ZohoCreatorUtil.getFormattedCurrencyWithSymbol(formattedValue,
									ref_FormComp.getFormNumberFieldEntity().getFormat(),
									ref_FormComp.getFormCurrencySymbol(), ref_FormComp.getDecimalLength());
						}
						formattedValue = arg[0] + " " + formattedValue;
					}
					valuesMap.put(relFcId + "fieldValue", formattedValue);
					valuesMap.put(zcField.getFormComponentId() + "." + relFcId + "fieldValue", formattedValue);
					// The insert key gets the raw value joined with commas, without the currency
					// reformatting or the "<br/>" markup used for display.
					if (jsonFieldObj.has("isInsertField")) {
						formattedValue = unformattedValue.replaceAll(ZCMULTISEPARATOR, ",");
						valuesMap.put(zcField.getFormComponentId() + "." + relFcId, formattedValue);
					}
				}
				lkTemplateMap.put("valuesMap", valuesMap);
			} else if (zcField.getComponentType().getIntValue() == 13) {
				// Type 13 processes every mapped row. For each row, every related field's value is
				// computed before the optional row template is rendered.
				rowIterator = multiDO.getRows(refTableName);
				ZCFormField ref_FormComp = null;
				// Collects the "relFieldsTemplate" rendering of each row in row order. The whole
				// text is stored under the placeholder ID at the end.
				StringBuffer templateHTML = new StringBuffer();
				Map<String, Object> tempValueMaps = new HashMap<String, Object>();
				Map<String, Object> tempValMapsForRelFields = new HashMap<String, Object>();
				while (rowIterator.hasNext()) {
					Row multiSelRow = rowIterator.next();
					for (int index = 0; index < selRelFields.length(); index++) {
						String unformattedValue = "";
						Long relFcId = Long.valueOf(String.valueOf(selRelFields.get(index)));
						ref_FormComp = mmb.getFormField(relFcId);
						tempValueMaps.put(relFcId + "LabelName", ref_FormComp.getDisplayName());
						unformattedValue = getFormattedValueForLookUpFields(multiSelRow, fieldValuesMaps, ref_FormComp,
								zcField, paramsMap);
						String formattedValue = unformattedValue.replaceAll(ZCMULTISEPARATOR, "<br/>");
						if (ref_FormComp.getComponentType().toValue() == 6
								&& formattedValue != null && !formattedValue.isEmpty()) {
							String[] arg = formattedValue.split(" ");
							formattedValue = arg[1];
							if (ref_FormComp.getFormNumberFieldEntity().getFormat() == 0) {
								Locale locale = AuthUtil.variables.get() != null
										? ((Variables) AuthUtil.variables.get()).getRequest().getLocale()
										: null;
								formattedValue = AppCreatorUtil.currencyFormatByLocale(locale, formattedValue,
										ref_FormComp.getDecimalLength(), ref_FormComp.getFormCurrencySymbol());
							} else {
								formattedValue = ZohoCreatorUtil.getFormattedCurrencyWithSymbol(formattedValue,
										ref_FormComp.getFormNumberFieldEntity().getFormat(),
										ref_FormComp.getFormCurrencySymbol(), ref_FormComp.getDecimalLength());
							}
							formattedValue = arg[0] + " " + formattedValue;
						}
						// tempValMapsForRelFields collects every row's value joined by "<br/>", so
						// the final map shows all rows. valuesMap is overwritten per row, so it
						// holds only the current row, which is what the row template below reads.
						checkAndAddRelVals(tempValMapsForRelFields, relFcId + "fieldValue", formattedValue);
						valuesMap.put(relFcId + "fieldValue", formattedValue);
						checkAndAddRelVals(tempValMapsForRelFields,
								zcField.getFormComponentId() + "." + relFcId + "fieldValue", formattedValue);
						valuesMap.put(zcField.getFormComponentId() + "." + relFcId + "fieldValue", formattedValue);
						if (jsonFieldObj.has("isInsertField")) {
							formattedValue = unformattedValue.replaceAll(ZCMULTISEPARATOR, ",");
							// Insert values build up across rows in tempValueMaps. Rows "A" and
							// "B" give "A", then ",B" is appended, giving "A,B". The comma is
							// added only when an earlier value exists.
							String tempformattedValue = tempValueMaps.containsKey(zcField.getFormComponentId() + "."
									+ relFcId)
											? String.valueOf(tempValueMaps
													.get(zcField.getFormComponentId() + "." + relFcId))
											: "";
							formattedValue = !tempformattedValue.isEmpty() ? "," + formattedValue : formattedValue;
							tempformattedValue = tempformattedValue + formattedValue;
							tempValueMaps.put(zcField.getFormComponentId() + "." + relFcId, tempformattedValue);
						}
					}
					// The template is rendered against valuesMap, which at this point holds only
					// the current row's values, so each row produces its own block of HTML.
					if (jsonFieldObj.has("relFieldsTemplate")) {
						String reqTemplateStr = String.valueOf(jsonFieldObj.get("relFieldsTemplate"));
						templateHTML = templateHTML.append(ContentGenerationUtil.getInstance()
								.getValueString(valuesMap, reqTemplateStr));
					}
				}
				if (jsonFieldObj.has("placeHolderID")) {
					tempValueMaps.put(String.valueOf(jsonFieldObj.get("placeHolderID")), templateHTML.toString());
				}
				// putAll runs last, so the joined related-field values replace any same-named
				// keys. tempValueMaps, not valuesMap, becomes the result for this branch.
				tempValueMaps.putAll(tempValMapsForRelFields);
				lkTemplateMap.put("valuesMap", tempValueMaps);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while extracting data for the lookup fields form", e);
		}
		return lkTemplateMap;
	}

	/**
	 * A "delimiter" of "comma", in any letter case, gives ", " between values. Anything else, or
	 * no delimiter, gives "<br/>". A null value throws NullPointerException.
	 */
	public static String replaceMultiSeparator(JSONObject json, String value)
			throws JSONException {

		if (json.has("delimiter") && String.valueOf(json.get("delimiter"))
		.equalsIgnoreCase("comma")) { //No I18N
			return value.replaceAll(FormFieldElementUtil.ZCMULTISEPARATOR, ", "); //No I18N
		}
		return value.replaceAll(FormFieldElementUtil.ZCMULTISEPARATOR, "<br/>"); // No I18N
	}
	/**
	 * Returns the display string of related field refFormComp for the row refRow. If formComp is
	 * type 13, rows are read from the multi-select data object, otherwise from formDO. If
	 * refFormComp is itself type 12 or 13, its value is reached in two steps, mapping table then
	 * reference table. Types 10 and 22 go through formatDateField. Every other type goes through
	 * dataTransformer.
	 */
	public String getFormattedValueForLookUpFields(Row refRow, Map<String, DataObject> fieldValuesMaps,
			ZCFormField refFormComp, ZCFormField formComp, Map<String, Object> paramsMap) throws Exception {
		int refForm_CompType = refFormComp.getComponentType().getIntValue();
		DataObject dataDO = null;
		if (formComp.getComponentType().getIntValue() == 13) {
			dataDO = (DataObject) fieldValuesMaps.get("MultiSelectDO");
		} else {
			dataDO = (DataObject) fieldValuesMaps.get("formDO");
		}
		if (refForm_CompType == 12) {
			try {
				String mainTablePKColName = refFormComp.getForm().getPKColumnName();
				String mappingTableName = formComp.getForm().getMappingTableAlias(refFormComp.getFormComponentId(),
						formComp.getFormComponentId());
				String refTableName = formComp.getForm().getRefFormTableAlias(refFormComp.getFormComponentId(),
						formComp.getFormComponentId());
				String refFormpkColName = refFormComp.getRefFormPKColumnName();
				// The mapping row is the one whose main-table key equals refRow's key. The
				// reference row is then found by the reference form key stored in that mapping
				// row. Both lookups search rows already held in dataDO, with no new query.
				Criteria mappingCri = new Criteria(new Column(mappingTableName, mainTablePKColName),
						refRow.get(mainTablePKColName), 0);
				Row mappingTableRow = dataDO.getRow(mappingTableName, mappingCri);

				// No mapping row means nothing was selected, so the result is an empty string
				// rather than an error.
				if (mappingTableRow == null) {
					return "";
				}
				mappingCri = new Criteria(new Column(refTableName, refFormpkColName),
						mappingTableRow.get(refFormpkColName), 0);
				Row refTableRow = dataDO.getRow(refTableName, mappingCri);
				if (refTableRow == null) {
					return "";
				}
				// For combined display fields, each field's value is formatted by dataTransformer,
				// stored under its component ID, and put into the "${id}" template. The joined
				// string is returned without further encoding.
				if (refFormComp.isLookupField()) {
					List<ZCFormField> selFields = getCombinedDisplayFields(refFormComp);
					String lkTemplate = getCombinedLookupTemplate(refFormComp);
					String dataVal;
					Map<String, Object> valuesMaps = new HashMap<String, Object>();
					for (ZCFormField selField : selFields) {
						Object value = refTableRow.get(selField.getColumnName());
						value = dataTransformer(value, selField, selField.getFormComponentEntity(),
								(Map<String, Object>) valuesMaps);
						valuesMaps.put(String.valueOf(selField.getFormComponentId()), value);
					}
					dataVal = ContentGenerationUtil.getInstance().getValueString(valuesMaps, lkTemplate);
					return String.valueOf(dataVal);
				}
				// A plain lookup returns the reference column's value HTML-encoded. A null column
				// value becomes the text "null" through String.valueOf.
				return IAMEncoder.encodeHTML(String.valueOf(refTableRow.get(refFormComp.getRefFieldColumnName()))); // No I18N
			} catch (Exception e) {
				logger.log(Level.SEVERE, "error occurred while extracting the data from the lookup", e);
			}
		} else if (refForm_CompType == 13) {
			try {
				String mainTablePKColName = refFormComp.getForm().getPKColumnName();
				String mappingTableName = formComp.getForm().getMappingTableAlias(refFormComp.getFormComponentId(),
						formComp.getFormComponentId());
				String refTableName = formComp.getForm().getRefFormTableAlias(refFormComp.getFormComponentId(),
						formComp.getFormComponentId());
				String refFormpkColName = refFormComp.getRefFormPKColumnName();
				Criteria mappingCri = new Criteria(new Column(mappingTableName, mainTablePKColName),
						refRow.get(mainTablePKColName), 0);
				// Type 13 reads every mapping row for the main row. A null iterator yields "".
				Iterator<Row> mappingItr = dataDO.getRows(mappingTableName, mappingCri);
				if (mappingItr == null) {
					return "";
				}
				String mutiValues = "";
				String dataVal = "";
				// isSeparator puts the token only between values. Rows "A", "B", "C" give
				// "AZC_SEPARATORBZC_SEPARATORC".
				Boolean isSeparator = Boolean.FALSE;
				StringBuffer multidata = new StringBuffer();
				List<ZCFormField> selFields = getCombinedDisplayFields(refFormComp);
				String lkTemplate = getCombinedLookupTemplate(refFormComp);
				// The same map is reused for every row. Each row overwrites the same component-ID
				// keys before its template is rendered.
				Map<String, Object> valuesMaps = new HashMap<String, Object>();
				if (refFormComp.isLookupField()) {
					while (mappingItr.hasNext()) {
						Row mappingTableRow = mappingItr.next();
						mappingCri = new Criteria(new Column(refTableName, refFormpkColName),
								mappingTableRow.get(refFormpkColName), 0);
						Row refTableRow = dataDO.getRow(refTableName, mappingCri);
						// Mapping rows with no matching reference row are skipped and add no
						// separator.
						if (refTableRow == null) {
							continue;
						}
						for (ZCFormField selField : selFields) {
							Object value = refTableRow.get(selField.getColumnName());
							value = dataTransformer(value, selField, selField.getFormComponentEntity(),
									(Map<String, Object>) valuesMaps);
							valuesMaps.put(String.valueOf(selField.getFormComponentId()), value);
						}
						dataVal = ContentGenerationUtil.getInstance().getValueString(valuesMaps, lkTemplate);
						if (isSeparator) {
							multidata.append(ZCMULTISEPARATOR);
						}
						isSeparator = Boolean.TRUE;
						multidata.append(dataVal);
					}
					// Combined-lookup text is returned as built. The simple path below encodes its
					// joined string instead, and the separator token has no HTML characters, so it
					// survives encoding.
					return String.valueOf(multidata);
				}
				isSeparator = Boolean.FALSE;
				while (mappingItr.hasNext()) {
					Row mappingTableRow = mappingItr.next();
					mappingCri = new Criteria(new Column(refTableName, refFormpkColName),
							mappingTableRow.get(refFormpkColName), 0);
					Row refTableRow = dataDO.getRow(refTableName, mappingCri);
					if (refTableRow == null) {
						continue;
					}
					if (isSeparator) {
						mutiValues = mutiValues + ZCMULTISEPARATOR;
					}
					mutiValues = mutiValues + refTableRow.get(refFormComp.getRefFieldColumnName());
					isSeparator = Boolean.TRUE;
				}
				// Returns "" when no reference row matched any mapping row.
				if (mutiValues.isEmpty()) {
					return "";
				}
				return IAMEncoder.encodeHTML(mutiValues);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "error occurred while extracting the data from the lookup", e);

			}
		} else if (refForm_CompType == 10 || refForm_CompType == 22) {
			// Empty date and time values return "" before formatting. formComp, the outer field,
			// decides which application's date format and time zone apply.
			Object value = refRow.get(refFormComp.getColumnName());
			if (value == null || String.valueOf(value).isEmpty()) {
				return "";
			}
			value = formatDateField(String.valueOf(value), refForm_CompType, formComp, "yyyy-MM-dd", paramsMap);
			return String.valueOf(value);
		} else {
			// paramsMap is passed on so record ID, view ID, locale and URL context reach the
			// formatters.
			Object value = refRow.get(refFormComp.getColumnName());
			return dataTransformer(value, refFormComp, refFormComp.getFormComponentEntity(),
					(Map<String, Object>) paramsMap);
		}

		// Reached only when a type 12 or 13 branch threw and its catch logged the exception.
		return "";

	}

	/**
	 * Returns the display string for one field of the main form record. The table alias defaults
	 * to the form's table name. Returns "" when the alias has no rows in the relevant data object,
	 * or on any exception.
	 */
	public String getFormattedValueForFields(Map<String, DataObject> fieldValuesMaps, ZCForm zcForm,
			Form_Component formComp, String formTableAliasName, Map<String, Object> paramsMap) {
		try {

			formTableAliasName = formTableAliasName == null ? zcForm.getTableName() : formTableAliasName;
			DataObject dataDO = (DataObject) fieldValuesMaps.get("formDO");
			DataObject multiDO = (DataObject) fieldValuesMaps.get("MultiSelectDO");
			String colName = formComp.getColumnName();
			Boolean dataCheck = formComp.getComponentType().intValue() == 13
					? !multiDO.containsTable(formTableAliasName)
					: !dataDO.containsTable(formTableAliasName);
			if (dataCheck) {
				return "";
			}
			ZCFormField zcField = zcForm.getFormField(formComp.getFormComponentId());
			if (formComp.getComponentType().intValue() != 12 && formComp.getComponentType().intValue() != 13) {
				Row dataRow = dataDO.getFirstRow(formTableAliasName);
				// A null column value becomes "", which dataTransformer treats as empty. That can
				// still give encryption handling for an empty value.
				Object value = dataRow.get(colName) == null ? "" : dataRow.get(colName);
				return dataTransformer(value, zcField, formComp, paramsMap);
			} else if (formComp.getComponentType().intValue() == 12) {
				return getValueForSingleSelect(dataDO, zcField);
			} else if (formComp.getComponentType().intValue() == 13) {
				return getValueForMultiSelect(multiDO, zcField);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while preparing data for the form fields", e);
		}
		return "";
	}

	/**
	 * Reads only the first row of the field's reference table alias. For combined lookups, the
	 * display fields fill the "${id}" template, with null or empty values as "". Otherwise the
	 * referenced field's column is used. Either way the result is HTML-encoded. Any exception,
	 * such as from a missing row, is logged and "" is returned.
	 */
	public String getValueForSingleSelect(DataObject dataDO, ZCFormField zcField) {
		try {
			Form_Select_Option fso = zcField.getFormSelectOptionEntity();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCFormField refField = mmb.getFormField(fso.getRefFormComponentId());
			Iterator<Row> itr = dataDO.getRows(zcField.getRefFormTableAlias());
			if (zcField.isLookupField()) {
				List<ZCFormField> selFields = getCombinedDisplayFields(zcField);
				String lkTemplate = getCombinedLookupTemplate(zcField);
				String dataVal;
				Map<String, Object> valuesMaps = new HashMap<String, Object>();
				Row singleSelRow = (Row) itr.next();
				for (ZCFormField selField : selFields) {
					Object value = singleSelRow.get(selField.getColumnName());
					if (value == null || String.valueOf(value).isEmpty()) {
						value = "";
					}
					valuesMaps.put(String.valueOf(selField.getFormComponentId()), value);
				}
				dataVal = ContentGenerationUtil.getInstance().getValueString(valuesMaps, lkTemplate);
				return IAMEncoder.encodeHTML(String.valueOf(dataVal));
			}
			StringBuffer data = new StringBuffer();
			Row singleSelRow = (Row) itr.next();
			data = data.append(singleSelRow.get(refField.getColumnName()));
			return IAMEncoder.encodeHTML(String.valueOf(data));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while extracting data for the singleSelect fields", e);
		}
		return "";
	}

	/**
	 * Joins the value of every reference row with the separator token and HTML-encodes the result.
	 * Rows "Red" and "Blue" give "RedZC_SEPARATORBlue", and no rows give "". Combined lookups
	 * render each row through the "${id}" template first.
	 */
	public String getValueForMultiSelect(DataObject multiDO, ZCFormField zcField) {
		try {

			Form_Select_Option fso = zcField.getFormSelectOptionEntity();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCFormField refField = mmb.getFormField(fso.getRefFormComponentId());
			Iterator<Row> multiItr = multiDO.getRows(zcField.getRefFormTableAlias());
			StringBuffer multidata = new StringBuffer();
			Boolean isSeparator = Boolean.FALSE;
			if (zcField.isLookupField()) {
				List<ZCFormField> selFields = getCombinedDisplayFields(zcField);
				String lkTemplate = getCombinedLookupTemplate(zcField);
				String dataVal = "";
				Map<String, Object> valuesMaps = new HashMap<String, Object>();
				// valuesMaps is shared across rows. The loop over selFields overwrites every key
				// for each row, so no values carry over from the previous row.
				while (multiItr.hasNext()) {
					Row multiSelRow = multiItr.next();
					for (ZCFormField selField : selFields) {
						Object value = multiSelRow.get(selField.getColumnName());
						if (value == null || String.valueOf(value).isEmpty()) {
							value = "";
						}
						valuesMaps.put(String.valueOf(selField.getFormComponentId()), value);
					}
					dataVal = ContentGenerationUtil.getInstance().getValueString(valuesMaps, lkTemplate);
					if (isSeparator) {
						multidata.append(ZCMULTISEPARATOR);
					}
					isSeparator = Boolean.TRUE;
					multidata.append(dataVal);
				}
			} else {
				while (multiItr.hasNext()) {
					if (isSeparator) {
						multidata.append(ZCMULTISEPARATOR);
					}
					isSeparator = Boolean.TRUE;
					Row multiSelRow = multiItr.next();
					multidata = multidata.append(String.valueOf(multiSelRow.get(refField.getColumnName())));
				}
			}

			return IAMEncoder.encodeHTML(String.valueOf(multidata));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while extracting data for the multiSelect fields", e);
		}
		return "";

	}
	/**
	 * Resolves each combined-lookup entry's component ID to a field through the meta manager,
	 * keeping the entries' order. IDs that resolve to null are dropped, so the list can be shorter
	 * than the template built by getCombinedLookupTemplate. A null field gives an empty immutable
	 * list.
	 */
	public List<ZCFormField> getCombinedDisplayFields(ZCFormField formField) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		if (formField != null) {
			List<ZCFormField> fsfColumnNames = new ArrayList<>();
			Form_Select_Fields formSelectField;
			Long fsfFormComponentId;
			ZCFormField fsfFormField;
			for (Iterator combinedLookupComponents = formField.getCombinedLookupComponents().iterator(); combinedLookupComponents.hasNext();) {
				formSelectField = (Form_Select_Fields) combinedLookupComponents.next();
				fsfFormComponentId = formSelectField.getFormComponentId();
				fsfFormField = mmb.getFormField(fsfFormComponentId);
				if (fsfFormField != null) {
					fsfColumnNames.add(fsfFormField);
				}
			}
			return fsfColumnNames;
		}
		return Collections.emptyList();
	}
	
	/**
	 * Builds a template from the combined-lookup entries. Each entry adds its separator
	 * right-padded with exactly getTrailingSpace spaces, then "${<componentId>}". Entries ("", 0,
	 * 500) and ("-", 1, 501) give "${500}- ${501}". ContentGenerationUtil.getValueString later
	 * fills the placeholders by component ID.
	 */
	public String getCombinedLookupTemplate(ZCFormField formField) {
		Iterator combinedLookupComponents = formField.getCombinedLookupComponents().iterator();
		StringBuilder sb = new StringBuilder();
		for (;combinedLookupComponents.hasNext(); ) {
			Form_Select_Fields formSelectField = (Form_Select_Fields)combinedLookupComponents.next();
			sb.append(StringUtils.rightPad(formSelectField.getSeparator(),
					formSelectField.getTrailingSpace().intValue() + formSelectField.getSeparator().length()));
			sb.append("${" + String.valueOf(formSelectField.getFormComponentId()) + "}");
		}
		return sb.toString();
	}
	
	/**
	 * Turns a stored file value into an HTML link. A null context returns the raw value. The link
	 * text is the part after the first "_", so "123_report.pdf" shows "report.pdf"; with no "_",
	 * indexOf gives -1 and the whole value is kept.
	 */
	public String formateFileUploadField(String dispVal, Map<String, Object> contextMap, ZCFormField curField)
			throws Exception {
		if (contextMap == null) {
			return dispVal;
		}
		String appLinkName = TemplatesUtil.getFormattedAppLinkName(contextMap);
		String fileName = dispVal.substring(dispVal.indexOf("_") + 1);
		fileName = IAMEncoder.encodeHTML(String.valueOf(fileName));
		String fileURL = "";
		// Form-based pages hand the field metadata to formatFileFields. "cxPortalDomain", when
		// present, replaces the server URL as "serverName".
		if (contextMap.containsKey("isFormBased")) {
			JSONObject fieldMeta = new JSONObject();
			fieldMeta.put("value", dispVal);
			fieldMeta.put("serverName", contextMap.get("serverURL"));
			if (contextMap.containsKey("cxPortalDomain")) {
				fieldMeta.put("serverName", contextMap.get("cxPortalDomain"));
			}
			fieldMeta.put("scopeName", contextMap.get("sharedBy"));
			fieldMeta.put("fieldLinkName", curField.getLabelName());
			fieldMeta.put("recordID", contextMap.get("recordLinkId"));
			fieldMeta.put("appLinkName", appLinkName);
			fieldMeta.put("componentLinkName", contextMap.get("formLinkName"));
			if (contextMap.containsKey("privateLink")) {
				fieldMeta.put("privateLink", contextMap.get("privateLink"));
			}
			fieldMeta.put("isFormBased", Boolean.valueOf(true));
			fileURL = ContentGenerationUtil.formatFileFields(fieldMeta);
		} else {
			String serverURL = (String) contextMap.get("serverURL");
			if (contextMap.containsKey("cxPortalDomain")) {
				serverURL = (String) contextMap.get("cxPortalDomain");
			}
			// Template pages build
			// "{server}/{sharedBy+envUrlFragment}/{app}/{view}/{template}/{recordLinkId}/template-download/{field
			// label}". "envUrlFragment" must be present, because toString is called on it.
			Object[] valueArray = { serverURL,
					contextMap.get("sharedBy") + contextMap.get("envUrlFragment").toString(), appLinkName,
					contextMap.get("viewLinkName"), contextMap.get("templateLinkName"), contextMap.get("recordLinkId"),
					"template-download", curField.getLabelName() };
			fileURL = ContentGenerationUtil.getFormattedString(valueArray,
					"{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}");
			if (this.baseFormField != null) {
				fileURL = fileURL + "/" + this.baseFormField.getLabelName() + "/" + this.recordID;
			}
			if (contextMap.containsKey("privateLink")) {
				fileURL = fileURL + "/" + contextMap.get("privateLink");
			}

			// The related-record and private-link segments come before the query string, which
			// carries the stored value as "?filepath=/<value>".
			fileURL = fileURL + "?filepath=/" + dispVal;
		}
		// The URL is attribute-encoded and the name is HTML-encoded, because both are written into
		// an anchor tag.
		fileURL = IAMEncoder.encodeHTMLAttribute(fileURL);
		dispVal = "<a href='" + fileURL + "'>" + fileName + "</a>";

		return dispVal;
	}
	
	/**
	 * Returns an img tag for a signature image. Ordinary pages get a download URL like file
	 * fields. PDF templates get either a content ID whose stream is registered in "imgStreamMap",
	 * when IS_ONPREMISE is set, or a URL from getPDFImageUrl. Inline mail gets a "cid:" reference
	 * to an attachment entry stored in contextMap. An empty name returns "".
	 */
	public String formatSignatureField(String imgName, Map<String, Object> contextMap, ZCFormField curField) {
		String imageURL = "";
		try {
			if (imgName == null || imgName.isEmpty()) {
				return "";
			}
			if (!contextMap.containsKey("isInLineMailTemplate") && !contextMap.containsKey("isPdfTemplate")) {
				Object[] valueArray = new Object[] { contextMap.get("serverURL"),
						contextMap.get("sharedBy") + contextMap.get("envUrlFragment").toString(),
						TemplatesUtil.getFormattedAppLinkName(contextMap), contextMap.get("viewLinkName"),
						contextMap.get("templateLinkName"), contextMap.get("recordLinkId"), "template-download",
						curField.getLabelName() };
				imageURL = ContentGenerationUtil.getFormattedString(valueArray,
						"{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}");
				if (this.baseFormField != null) {
					imageURL = imageURL + "/" + this.baseFormField.getLabelName() + "/" + this.recordID;
				}
				if (contextMap.containsKey("privateLink")) {
					imageURL = imageURL + "/" + contextMap.get("privateLink");
				}
				imageURL = imageURL + "?filepath=/" + imgName;
			} else {
				try {
					if (contextMap.containsKey("isPdfTemplate")) {
						if (ZohoCreatorUtil.IS_ONPREMISE) {
							InputStream imageStream = AppCreatorUtil.getFileAsStream(
									String.valueOf(contextMap.get("sharedByZUID")),
									String.valueOf(contextMap.get("sharedBy")), "/" + imgName, false);
							// The caller must supply "imgStreamMap" in the context. The generated
							// key is both the image source and the map key, so the PDF renderer
							// can match them.
							Map<String, InputStream> imgStreamMap = (Map<String, InputStream>) contextMap
									.get("imgStreamMap");
							// nanoTime plus the current context size plus the file extension make
							// the key distinct for each image.
							imageURL = "contentid_image" + System.nanoTime() + contextMap.size()
									+ imgName.substring(imgName.lastIndexOf("."));
							imgStreamMap.put(imageURL, imageStream);
						} else {
							imageURL = ContentGenerationUtil.getPDFImageUrl(contextMap, curField, this.baseFormField,
									this.recordID, imgName);
						}
					} else {
						InputStream imageStream = AppCreatorUtil.getFileAsStream(
								String.valueOf(contextMap.get("sharedByZUID")),
								String.valueOf(contextMap.get("sharedBy")), "/" + imgName, false);
						Map<String, Object> imageContentMap = new HashMap<String, Object>();
						imageContentMap.put("contentStream", imageStream);
						imageContentMap.put("fileName", imgName.substring(imgName.indexOf("_") + 1));
						imageContentMap.put("isImage", Boolean.TRUE);
						String contentType = AppCreatorUtil.getMimeContenType(imgName);
						contentType = contentType == null ? "image/*" : contentType;
						imageContentMap.put("contentType", contentType);
						// Each put grows contextMap, so two images in the same millisecond still
						// get different keys through the size suffix.
						String cidKey = "contentid_image" + System.currentTimeMillis() + "_" + contextMap.size();
						contextMap.put(cidKey, imageContentMap);
						imageURL = "cid:" + cidKey;
					}

				} catch (Exception e) {
					logger.log(Level.SEVERE, "Error Occurred while preparing dataURI", e);
				}
			}
			// Whatever source was chosen is attribute-encoded and wrapped in an img tag that
			// inherits its container's size.
			imageURL = IAMEncoder.encodeHTMLAttribute(imageURL);
			return ContentGenerationUtil.getFormattedString(new Object[] { imageURL },
					"<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\" />");
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error Occurred while configuring the field's Signature", ex);
		}
		return imageURL;
	}
	
	/**
	 * Accepts either a raw URL or HTML containing an img tag, whose src is taken. The image name
	 * is the text after the last "/". A null context returns just that name. Only URLs containing
	 * "/sharedBy/" are rewritten. Other URLs are placed in the img tag unchanged.
	 */
	public String formatImageField(String imageLink, Map<String, Object> contextMap, ZCFormField curField) {
		try {
			String imageURL = "";
			String appLinkName = TemplatesUtil.getFormattedAppLinkName(contextMap);
			if (imageLink == null || imageLink.isEmpty()) {
				return "";
			}
			// If the text contains "<img" but Jsoup finds no img element, first() returns null.
			// The next line then throws, and the outer catch returns "".
			if (imageLink.indexOf("<img") != -1) {
				Document doc = Jsoup.parse(imageLink);
				Element imgTag = doc.select("img").first();
				imageURL = imgTag.attr("src");
			} else {
				imageURL = imageLink;
			}
			String imgName = imageURL.substring(imageURL.lastIndexOf("/") + 1, imageURL.length());
			if (contextMap == null) {
				return imgName;
			}
			if (!contextMap.containsKey("isInLineMailTemplate") && !contextMap.containsKey("isPdfTemplate")) {
				if (imageURL.indexOf("/sharedBy/") != -1) {
					// Form-based and new-page views both use formatFileFields with field type 20.
					// New-page uses "ImgViewLinkName" as the component and omits the form-based
					// flag.
					if (contextMap.containsKey("isFormBased")) {
						JSONObject fieldMeta = new JSONObject();
						fieldMeta.put("value", imgName);
						fieldMeta.put("serverURL", contextMap.get("serverURL"));
						fieldMeta.put("scopeName", contextMap.get("sharedBy"));
						fieldMeta.put("fieldLinkName", curField.getLabelName());
						fieldMeta.put("recordID", contextMap.get("recordLinkId"));
						fieldMeta.put("appLinkName", appLinkName);
						fieldMeta.put("componentLinkName", contextMap.get("formLinkName"));
						if (contextMap.containsKey("privateLink")) {
							fieldMeta.put("privateLink", contextMap.get("privateLink"));
						}
						fieldMeta.put("isFormBased", Boolean.valueOf(true));
						fieldMeta.put("fieldType", Integer.valueOf(20));
						imageURL = ContentGenerationUtil.formatFileFields(fieldMeta);
					} else if (contextMap.containsKey("isNewPage")) {
						JSONObject fieldMeta = new JSONObject();
						fieldMeta.put("value", imgName);
						fieldMeta.put("serverURL", contextMap.get("serverURL"));
						fieldMeta.put("scopeName", contextMap.get("sharedBy"));
						fieldMeta.put("fieldLinkName", curField.getLabelName());
						fieldMeta.put("recordID", contextMap.get("recordLinkId"));
						fieldMeta.put("appLinkName", appLinkName);
						fieldMeta.put("componentLinkName", contextMap.get("ImgViewLinkName"));
						if (contextMap.containsKey("privateLink")) {
							fieldMeta.put("privateLink", contextMap.get("privateLink"));
						}
						fieldMeta.put("fieldType", Integer.valueOf(20));
						imageURL = ContentGenerationUtil.formatFileFields(fieldMeta);
					} else {
						Object[] valueArray = new Object[] { contextMap.get("serverURL"),
								contextMap.get("sharedBy") + contextMap.get("envUrlFragment").toString(), appLinkName,
								contextMap.get("viewLinkName"), contextMap.get("templateLinkName"),
								contextMap.get("recordLinkId"), "template-download", curField.getLabelName() };
						imageURL = ContentGenerationUtil.getFormattedString(valueArray,
								"{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}");
						if (this.baseFormField != null) {
							imageURL = imageURL + "/" + this.baseFormField.getLabelName() + "/" + this.recordID;
						}
						if (contextMap.containsKey("privateLink")) {
							imageURL = imageURL + "/" + contextMap.get("privateLink");
						}
						imageURL = imageURL + "?filepath=/" + imgName;
					}
				}
			} else {
				try {
					if (imageURL.indexOf("/sharedBy/") != -1) {
						if (contextMap.containsKey("isPdfTemplate")) {
							if (ZohoCreatorUtil.IS_ONPREMISE) {
								InputStream imageStream = AppCreatorUtil.getFileAsStream(
										String.valueOf(contextMap.get("sharedByZUID")),
										String.valueOf(contextMap.get("sharedBy")), "/" + imgName, false);
								Map<String, InputStream> imgStreamMap = (Map<String, InputStream>) contextMap
										.get("imgStreamMap");
								// The extension is added only when the name contains a dot, so
								// "photo" gives a key with no suffix.
								imageURL = "contentid_image" + System.nanoTime() + contextMap.size()
										+ (imgName.lastIndexOf(".") != -1 ? imgName.substring(imgName.lastIndexOf(".")) : "");
								imgStreamMap.put(imageURL, imageStream);
							} else {
								imageURL = ContentGenerationUtil.getPDFImageUrl(contextMap, curField, this.baseFormField,
										this.recordID, imgName);
							}
						} else {
							InputStream imageStream = AppCreatorUtil.getFileAsStream(
									String.valueOf(contextMap.get("sharedByZUID")),
									String.valueOf(contextMap.get("sharedBy")), "/" + imgName, false);
							Map<String, Object> imageContentMap = new HashMap<String, Object>();
							imageContentMap.put("contentStream", imageStream);
							imageContentMap.put("fileName", imgName.substring(imgName.indexOf("_") + 1));
							imageContentMap.put("isImage", Boolean.valueOf(true));
							String contentType = AppCreatorUtil.getMimeContenType(imgName);
							contentType = contentType == null ? "image/*" : contentType;
							imageContentMap.put("contentType", contentType);
							String cidKey = "contentid_image" + System.currentTimeMillis() + "_" + contextMap.size();
							contextMap.put(cidKey, imageContentMap);
							imageURL = "cid:" + cidKey;
						}
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Error Occurred while preparing dataURI", e);
				}
			}
			imageURL = IAMEncoder.encodeHTMLAttribute(imageURL);
			return ContentGenerationUtil.getFormattedString(new Object[] { imageURL },
					"<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\" />");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while configuring the field's images", e);
		}
		return "";
	}

	/**
	 * Renders an AR field as a thumbnail img tag and a caption with the encoded model name. Inline
	 * mail attaches the downloaded thumbnail by "cid:" key. PDF templates get a PDF image URL
	 * built against the live domain. Other pages get thumbnail and model download URLs, and the
	 * details JSON, with app, view, record and field names added, goes into the "arConfig"
	 * attribute. Only that last branch fills configStr. Any exception gives "".
	 */
	public String formatARField(String arModelName, Map<String, Object> contextMap, ZCFormField field) {
		try {
			JSONObject details = ARDetails.getInstance().getARModelDetails(arModelName,false);
			String thumbnailFileKey = details.get("thumbnail_file_key").toString();
			String thumbnailSrc;
			String configStr = "";
			if (contextMap.containsKey("isInLineMailTemplate")) {
				InputStream imageStream = ARUtil.downloadObjectFromStratus(thumbnailFileKey);
				Map<String, Object> imageContentMap = new HashMap<String, Object>();
				imageContentMap.put("contentStream", imageStream);
				imageContentMap.put("contentType", "image/png");
				// This key uses only the millisecond time, with no context-size suffix as in the
				// signature and image paths.
				String cidKey = "contentid_image" + System.currentTimeMillis();
				contextMap.put(cidKey, imageContentMap);
				thumbnailSrc = "cid:" + cidKey;
			} else if (contextMap.containsKey("isPdfTemplate")) {
				// serverURL is swapped for the live domain only while the PDF URL is built. The
				// finally block restores it, so later fields see the original. Because of the +""
				// concatenation, a missing entry is restored as the string "null".
				String serverUrl = contextMap.get("serverURL")+"";
				contextMap.put("serverURL", "https://"+DataModelConstants.CREATOR_APP_LIVEDOMAIN);
				try {
					thumbnailSrc = ContentGenerationUtil.getPDFImageUrl(contextMap, field, this.baseFormField, this.recordID, thumbnailFileKey)+"&isArField=true";
				} finally {
					contextMap.put("serverURL", serverUrl);
				}
			} else {
				details.put("applinkname", TemplatesUtil.getFormattedAppLinkName(contextMap));
				details.put("viewlinkname", contextMap.get("viewLinkName"));
				details.put("recordId", contextMap.get("recordLinkId"));
				details.put("fieldlinkname", field.getDelugeName());
				if (this.baseFormField != null) {
					details.put("relatedrecordid", this.recordID);
				}
				Object[] valueArray = new Object[] { contextMap.get("serverURL"),
						contextMap.get("sharedBy") + contextMap.get("envUrlFragment").toString(),
						TemplatesUtil.getFormattedAppLinkName(contextMap), contextMap.get("viewLinkName"),
						contextMap.get("templateLinkName"), contextMap.get("recordLinkId"), "template-download",
						field.getLabelName() };
				thumbnailSrc = ContentGenerationUtil.getFormattedString(valueArray,
						"{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}");
				if (this.baseFormField != null) {
					thumbnailSrc = thumbnailSrc + "/" + this.baseFormField.getLabelName() + "/" + this.recordID;
				}
				if (contextMap.containsKey("privateLink")) {
					thumbnailSrc = thumbnailSrc + "/" + contextMap.get("privateLink");
				}
				// The model URL uses the same base path as the thumbnail. Both add
				// "&isArField=true", and neither adds the "/" before the file key that file and
				// image fields use.
				String modelSrc = thumbnailSrc + "?filepath=" + details.get("model_file_key").toString() + "&isArField=true";
				thumbnailSrc = thumbnailSrc + "?filepath=" + thumbnailFileKey + "&isArField=true";
				details.put("modeldownloadurl", modelSrc);
				configStr = IAMEncoder.encodeHTMLAttribute(details.toString());
			}
			
			return ContentGenerationUtil.getFormattedString(new Object[] { IAMEncoder.encodeHTMLAttribute(thumbnailSrc), configStr, IAMEncoder.encodeHTML(arModelName) },
					"<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\"  arConfig=\"{1}\"/><div style='text-align:center;'>{2}</div>");

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while configuring the AR field", e);
		}
		return "";
	}
	/**
	 * If the field's form has page ID 0 and no application, the application is looked up by the
	 * "appLinkName" in paramsMap. Dates use the application's date format and time zone. Type 22
	 * values are then reformatted for 24-hour display and seconds. The result is HTML-encoded. On
	 * any exception the original value is returned as given.
	 */
	public String formatDateField(String value, int refForm_CompType, ZCFormField formField, String simpleFormat,
			Map<String, Object> paramsMap) {
		try {
			ZCApplication application = formField.getForm().getApplication();
			if (formField.getForm().getPageId().longValue() == 0L && application == null) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				application = mmb.getApplication((String) paramsMap.get("appLinkName"));
			}
			String formatedValue = DateTimeUtil.getDisplayDateValue(value, refForm_CompType,
					application.getDateFormat(), application.getTimeZone(), "yyyy-MM-dd");
			if (refForm_CompType == 22) {
				formatedValue = DateTimeUtil.getFormattedTime(formatedValue, refForm_CompType,
						application.is24HourFormat(), formField.isShowSecondsEnabled(), application.getDateFormat());
			}
			return IAMEncoder.encodeHTML(formatedValue);
		} catch (Exception e) {
			e.getMessage();
		}
		return value;
	}
	
	/**
	 * The currency symbol is mapped through ZCCURRENCYHASHCODE and joined to the value by a space,
	 * then HTML-encoded. A symbol with no mapping gives "null <value>".
	 */
	public String formateCurrenyField(Object value,ZCFormField formField) {
	        return IAMEncoder.encodeHTML((String)BusinessUtil.ZCCURRENCYHASHCODE.get(formField.getFormCurrencySymbol())+" "+value);
	}
	/**
	 * Adds a value to a key, joining with "<br/>" only when the existing value is non-empty.
	 * Putting "A" then "B" gives "A<br/>B". An existing "" followed by "B" gives just "B".
	 */
	public void checkAndAddRelVals(Map<String, Object> valMap, String key, String val) {
		if (valMap.containsKey(key) && !"".equals(valMap.get(key))) {
			valMap.put(key, valMap.get(key) + "<br/>" + val);
		} else {
			valMap.put(key, val);
		}
	}
	/**
	 * Formats one stored value for display, choosing by component type. paramsMap also serves as
	 * the URL and attachment context for the AR, image, signature and file formatters. A view
	 * field is resolved only when "viewId" is given. Encrypted fields then go through the view's
	 * encryption handling. Null or empty values return "" before any type check.
	 */
	public String dataTransformer(Object value, ZCFormField zcField, Form_Component formComp,
			Map<String, Object> paramsMap) throws Exception {
		String recordLinkID = paramsMap.containsKey("recordLinkId") ? (String) paramsMap.get("recordLinkId") : null;
		// "viewId" must be a Long when present, or the cast throws ClassCastException.
		Long viewId = paramsMap.containsKey("viewId") ? (Long) paramsMap.get("viewId") : null;
		ZCViewField viewField = viewId != null ? zcField.getViewField(viewId) : null;

		Boolean isEncrypted = zcField.isEncrypted();
		if (value == null || String.valueOf(value).isEmpty()) {
			if (viewField != null && isEncrypted) {
				return ViewOperation.encryptionFieldHandling("", recordLinkID, zcField, viewField);
			}
			return "";
		}
		int componenttype = formComp.getComponentType();
		// The AR check comes before all component-type checks, so an AR field is never handled by
		// the branches below.
		if (FormFieldMetaUtil.getInstance(zcField).isARField()) {
			value = formatARField(String.valueOf(value), paramsMap, zcField);
		} else if(formComp.getComponentType() == 36){
			value = formatSignatureField(String.valueOf(value), paramsMap, zcField);

		} else if (formComp.getComponentType() == 20) {
			value = formatImageField(String.valueOf(value), paramsMap, zcField);

		} else if (formComp.getComponentType() == 18
				|| formComp.getComponentType() == 138
				|| formComp.getComponentType() == 137) {
			value = formateFileUploadField(String.valueOf(value), paramsMap, zcField);

		} else if (formComp.getComponentType() == 10
				|| formComp.getComponentType() == 22) {
			value = formatDateField(String.valueOf(value), formComp.getComponentType(), zcField, "yyyy-MM-dd",
					paramsMap);
			if (viewField != null && isEncrypted) {
				value = ViewOperation.encryptionFieldHandling(value, recordLinkID, zcField, viewField);
			}
		} else if (formComp.getComponentType() == 11) {
			// Type 11 values are formatted by the field's own getFormattedTime.
			value = zcField.getFormattedTime(String.valueOf(value));
		} else if (formComp.getComponentType() == 1
				|| formComp.getComponentType() == 4) {
			if (viewField != null && isEncrypted) {
				value = ViewOperation.encryptionFieldHandling(value, recordLinkID, zcField, viewField);
			} else {
				value = IAMEncoder.encodeHTML(String.valueOf(value));
			}
		} else if (componenttype == 6 || componenttype == 5 || componenttype == 7) {
			int decimalLength = zcField.getDecimalLength();
			if ((decimalLength > 0) && (String.valueOf(value).length() > 0)) {
				String val = value != null ? value.toString() : "";
				// Unencrypted values must already be Double objects. Encrypted ones are parsed
				// from their string form.
				Double doubleVal = isEncrypted ? Double.valueOf(val) : (Double) value;
				BigDecimal decimalVal = new BigDecimal(doubleVal.doubleValue());
				value = decimalVal.setScale(decimalLength, 4).toPlainString();
			}
			value = AppCreatorUtil.getCurrValuesCorrectedToDecimal(value, decimalLength);
			// Type 6 amounts with format 0 use the request locale, or the "locale" parameter when
			// no request is bound. Without either, a symbol prefix is used. A non-zero format uses
			// that format code.
			if (componenttype == 6) {
				if (zcField.getFormNumberFieldEntity().getFormat() == 0) {
					Locale locale = AuthUtil.variables.get() != null
							? ((Variables) AuthUtil.variables.get()).getRequest().getLocale()
							: (Locale) paramsMap.get("locale");
					if (locale != null) {
						value = AppCreatorUtil.currencyFormatByLocale(locale, (String) value,
								zcField.getDecimalLength(), zcField.getFormCurrencySymbol());
					}else {
						value = formateCurrenyField(value, zcField);
					}
				} else {
					value = ZohoCreatorUtil.getFormattedCurrencyWithSymbol((String) value,
							zcField.getFormNumberFieldEntity().getFormat(), zcField.getFormCurrencySymbol(),
							zcField.getDecimalLength());
				}
			}
			if (viewField != null && isEncrypted) {
				// "&#x24;" is the HTML hex entity for "$". It is turned back into a literal dollar
				// sign before encryption handling.
				value = value != null ? value.toString().replace("&#x24;", "$") : "";
				value = ViewOperation.encryptionFieldHandling(value, recordLinkID, zcField, viewField);
			}
		} else if (componenttype == 21) {
			// Type 21 values are rendered as an anchor by encodeURLField.
			return encodeURLField(String.valueOf(value));
		} else if (componenttype == 24) {
			// Type 24 values are passed through the XSS filter named by that policy string and
			// returned as filtered HTML.
			try {
				XSSUtil xssUtil = CommonUtil.getXSSUtil("antisamyfilter_creator");// No I18N
				return xssUtil.filterXSS(String.valueOf(value));
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error Occurred while processing the xss in the rtf/formula field for record summary", e);
			}
		} else if (componenttype == 3) {
			// Type 3 text is encoded first, then its newlines become markup line breaks.
			String textAreaVal = String.valueOf(value);
			textAreaVal = IAMEncoder.encodeHTML(textAreaVal);
			return HtmlParser.replaceNewline(textAreaVal);
		} else if (componenttype == 30) {
			String returnValue = String.valueOf(value);
			try {
				// For the multi-select user variant, value is a list of user IDs, each followed by
				// "<br>". Template "$2" shows the email, "$3" and "$4" show name parts 0 and 1,
				// "$5" shows part 0 then part 1, "$6" shows part 1 then part 0, and anything else
				// shows the user name.
				if (zcField.isMultiSelectSystemLookupField()) {
					String template = zcField.getSysDisplayTemplate() != null ? zcField.getSysDisplayTemplate() : null;
					@SuppressWarnings("unchecked")
					List<Object> userIds = (List<Object>) value;
					StringBuilder sb = new StringBuilder();

					for (Object userId : userIds) {
						if(template != null && template.equals("$2")) {
							sb.append(IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getEmailId(Long.valueOf(Long.parseLong(userId + "")))));
						}else if(template != null && template.equals("$3")) {
							sb.append(IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getName(Long.valueOf(Long.parseLong(userId + "")))[0]));
						}else if(template != null && template.equals("$4")) {
							sb.append(IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getName(Long.valueOf(Long.parseLong(userId + "")))[1]));
						}else if(template != null && template.equals("$5")) {
							String[] names =ZCAccountUsers.getInstance().getName(Long.parseLong(userId + ""));
							sb.append(IAMEncoder.encodeHTML(names[0]+" "+names[1]));
						}else if(template != null && template.equals("$6")) {
							String[] names =ZCAccountUsers.getInstance().getName(Long.parseLong(userId + ""));
							sb.append(IAMEncoder.encodeHTML(names[1]+" "+names[0]));
						}else {
							sb.append(IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getUserName(Long.valueOf(Long.parseLong(userId + "")))));
						}
						sb.append("<br>"); // No I18N
					}

					return sb.toString();
				} else {
					MetaManagerBeanImpl.getInstance().getAccount();
					returnValue = IAMEncoder
							.encodeHTML(ZCAccountUsers.getInstance().getUserName(Long.parseLong(String.valueOf(value))));
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error Occurred while creating ZCAccount metaobject", e);
			}
			return returnValue;
		} else if (componenttype == 15) {
			// "DOUBLE" expressions are written in plain notation, so "1.0E7" becomes "10000000".
			// Other results are HTML-encoded only when the application's security level is 1.
			// Level 1 is also the default when the form or application is absent or the lookup
			// throws.
			String scriptFieldType = zcField.getExpDataType();
			if ("DOUBLE".equals(scriptFieldType)) {
				value = new BigDecimal(value.toString()).toPlainString();
			} else {
				int secLevel = 1;
				try {
					secLevel = zcField.getForm() == null ? 1
							: zcField.getForm().getApplication() == null ? 1
									: zcField.getForm().getApplication().getSecLevel();
				} catch (DataAccessException e) {
					e.getMessage();
				} catch (MissingMetaObjectException e) {
					e.getMessage();
				}
				if (secLevel == 1) {
					value = IAMEncoder.encodeHTML(String.valueOf(value));
				}
			}
		} else if (componenttype == 38) {
			// The value is compared with Integer objects, so a non-Integer value, such as a Long,
			// never matches and shows the unlocked label.
			if (new Integer(Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue()).equals(value)) {
				value = Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getDisplayValue();
			} else if (new Integer(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue()).equals(value)) {
				value = Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getDisplayValue();
			} else {
				value = Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getDisplayValue();
			}
		} else if (componenttype == 9) {
			// With a view field, "true" shows the view's selected label and anything else its
			// unselected label. They default to "true" and "false". Without a view field the raw
			// value is encoded.
			if (viewField != null) {
				if ((String.valueOf(value).equals("true"))) {
					value = viewField.getSelectedDecision() == null ? "true" : viewField.getSelectedDecision();
				} else {
					value = viewField.getUnSelectedDecision() == null ? "false" : viewField.getUnSelectedDecision();
				}
			}
			return IAMEncoder.encodeHTML(String.valueOf(value));
		} else {
			return IAMEncoder.encodeHTML(String.valueOf(value));
		}
		// Reached by the branches that only reassign value: AR, signature, image, file, date,
		// time, numeric, expression and lock status.
		return String.valueOf(value);

	}

	/**
	 * Plain text becomes an anchor whose href is the text itself, opening in a new window. An
	 * existing anchor is rebuilt with only its href, target and title. Its inner HTML is encoded
	 * and shown as text. For either case, an href with a script scheme is replaced by "".
	 */
	public String encodeURLField(String urlfieldVal) {
		if (urlfieldVal == null || urlfieldVal.isEmpty()) {
			return "";
		}
		String formattedVal = "";
		Document doc = Jsoup.parse(urlfieldVal);
		Element anchorElem = doc.getElementsByTag("a").first();
		if (anchorElem == null) {
			formattedVal = "<a href= \"" + IAMEncoder.encodeHTMLAttribute(isScriptLink(urlfieldVal) ? "" : urlfieldVal) + "\" target = \"_blank\">"
					+ IAMEncoder.encodeHTML(urlfieldVal) + "</a>";
		} else {
			String src = IAMEncoder.encodeHTMLAttribute(isScriptLink(anchorElem.attr("href")) ? "" : anchorElem.attr("href"));
			String target = IAMEncoder.encodeHTMLAttribute(anchorElem.attr("target"));
			String title = IAMEncoder.encodeHTMLAttribute(anchorElem.attr("title"));
			// Empty target or title attributes are left out, not written as empty.
			target = (target == null || target.trim().isEmpty()) ? "" : "target = '" + target + "' ";
			target = target + ((title == null || title.trim().isEmpty()) ? "" : "title = '" + title + "' ");
			formattedVal = "<a href= '" + src + "' " + target + ">" + IAMEncoder.encodeHTML(anchorElem.html()) + "</a>";
		}
		return formattedVal;
	}

	/**
	 * Removes every character from 0x00 to 0x20 anywhere in the link and lowercases with the
	 * English locale before checking prefixes. " Java Script:x" therefore becomes "javascript:x"
	 * and matches. Locale.ENGLISH keeps the lowercasing from varying with the default locale.
	 */
	private static boolean isScriptLink(String link) {
		String scheme = link.replaceAll("[\\x00-\\x20]", "").toLowerCase(Locale.ENGLISH);
		return scheme.startsWith("javascript:") || scheme.startsWith("vbscript:");
	}

	/**
	 * Parses the value through its string form and rounds to 0 decimals with mode 5
	 * (BigDecimal.ROUND_HALF_DOWN). 2.5 gives "2" and 2.51 gives "3". Non-numeric input throws
	 * NumberFormatException.
	 */
	public static Object formatePercentage(Object value) {
		Double doubleVal = Double.valueOf(value + "");
		BigDecimal decimalVal = new BigDecimal(doubleVal.doubleValue());
		value = decimalVal.setScale(0, 5).toString();
		return value;
	}
	
	/**
	 * Same name extraction as formatImageField, with no context: the src or raw link's text after
	 * the last "/".
	 */
	public static String getImageName(String imageLink) {
		String imageURL = "";
		if (imageLink == null || imageLink.isEmpty()) {
			return "";
		}
		if (imageLink.indexOf("<img") != -1) {
			Document doc = Jsoup.parse(imageLink);
			Element imgTag = doc.select("img").first();
			imageURL = imgTag.attr("src");
		} else {
			imageURL = imageLink;
		}
		return imageURL.substring(imageURL.lastIndexOf("/") + 1, imageURL.length());
	}

	
	/**
	 * Type 20 fields are reduced to their image name. Other fields return the value's string form.
	 * The null check uses the original object, so a null value gives "" rather than "null".
	 */
	public static String getFileName(Object value,ZCFormField field) {
		String val = String.valueOf(value);
		if (value == null || val.isEmpty()) {
			return "";
		}

		if (field.getComponentType().getIntValue() == 20) {
			return getImageName(val);
		}
		return val;
	}

	/**
	 * Loads the first record matching dataCri through RecordSummaryDataManager, with only the
	 * listed fields. Returns null when that record is absent.
	 */
	public static Record getRecord(ZCForm zcForm, JSONArray fieldsArray, Criteria dataCri) throws Exception {
		RecordSummaryDataManager rsDataManager = null;
		rsDataManager = new RecordSummaryDataManager(zcForm, fieldsArray, dataCri, null, 1);
		rsDataManager.process();
		Optional<Record> record = (Optional) rsDataManager.getRecordSet().getRecords().next();
		if (record.isPresent()) {
			return record.get();
		}
		return null;
	}
	/**
	 * Resolves the application and form, then matches the record by RECORD_LINK_ID. With a base
	 * field, the base field and its related field are fetched together. The related record whose
	 * "ID" value equals subRecId is then used. Returns the file or image name, or null when no
	 * record matches or on any exception.
	 */
	public static String getRecordFileValue(String appLinkName, String formLinkName, String templateLinkName,
			String recID, String fieldLinkName, String baseFieldLinkName, String subRecId) {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCForm zcForm = app.getForm(formLinkName);
			Record record = null;
			ZCFormField field;
			Criteria dataCri = new Criteria(new Column(zcForm.getTableName(), "RECORD_LINK_ID"), recID, 0);
			JSONArray fieldsArray = new JSONArray();
			JSONObject fieldObj = new JSONObject();
			if (baseFieldLinkName != null && !baseFieldLinkName.trim().isEmpty()) {
				ZCFormField baseField = zcForm.getFormField(baseFieldLinkName);
				fieldObj.put("formCompId", baseField.getFormComponentId());
				field = baseField.getRefForm().getFormField(fieldLinkName);
				JSONArray relFields = new JSONArray();
				relFields.put(field.getFormComponentId());
				fieldObj.put("relFields", relFields);
				fieldsArray.put(fieldObj);
				Record baseRecord = getRecord(zcForm, fieldsArray, dataCri);
				Iterator<Record> relatedRecords = baseRecord.getRelatedRecords(baseField.getFormComponentId());
				// The related form's component labelled "ID" supplies the value compared with
				// subRecId. The comparison is by string, so "42" matches a numeric 42.
				long currentFieldID = baseField.getRefForm().getFormComponentByLabelName("ID").getFormComponentId();
				while(relatedRecords.hasNext()) {
					Record currRecord = relatedRecords.next();
					if(currRecord.getValue(currentFieldID).toString().equals(subRecId)) {
						record = currRecord;
						break;
					}
				}
			} else {
				field = zcForm.getFormField(fieldLinkName);
				fieldObj.put("formCompId", field.getFormComponentId());
				fieldsArray.put(fieldObj);
				record = getRecord(zcForm, fieldsArray, dataCri);
			}
			if (record == null) {
				return null;
			}
			Object value = record.getValue(field.getFormComponentId());
			return getFileName(value, field);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return null;
	}

}
