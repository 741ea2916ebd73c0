/*
 * Fetches records through RecordSummaryDataManager and turns their field values into a map of
 * placeholder keys that fills a record template. processTemplate reads a single record with
 * processPerRecord, builds the map with processRecordData and stores the generated text for
 * getString. processListRecords instead returns an iterator over records, honoring the sort
 * fields, field criteria and limit. Map keys are the placeholder label plus a suffix such as
 * LabelName, fieldValue, imgfieldValue or arConfig, and insert-style fields also get the bare
 * label. Several values are HTML-encoded or passed through dataTransformer before they enter the
 * map.
 */
package com.zoho.creator.recordsummary.processor;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.formatter.RecordValueFormatter;
import com.zoho.creator.recordsummary.object.RecordSummaryDataManager;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class RecordTemplateProcessor {
	private static Logger logger = Logger.getLogger(RecordTemplateProcessor.class.getName());
	
	ZCForm form = null;
	JSONArray fieldsJSON = null;
	/**
	 * Template text filled by processTemplate. It stays empty unless the four-argument constructor
	 * is used.
	 */
	String templateContent = "";//NO I18N
	Criteria dataCri = null;
	FieldCriteria fieldCriteria = null;
	/**
	 * Result of processTemplate, read through getString, and empty until processTemplate runs.
	 */
	String proccessedContent ="";//NO I18N
	/**
	 * Row limit passed to the data manager by processListRecords only, since processPerRecord
	 * always uses 1.
	 */
	int limt=1;
	JSONArray sortFields = null;
	
	public RecordTemplateProcessor() {
		
	}
	
	public RecordTemplateProcessor(ZCForm form,JSONArray selectFields, Criteria dataCri) {
		this.form = form;
		this.fieldsJSON = selectFields;
		this.dataCri = dataCri;
	}
	
	public RecordTemplateProcessor(ZCForm form,JSONArray selectFields, String templateContent, Criteria dataCri) {
		this.form = form;
		this.fieldsJSON = selectFields;
		this.templateContent =  templateContent;
		this.dataCri = dataCri;
	}
	
	public RecordTemplateProcessor(ZCForm form,JSONArray selectFields, Criteria dataCri,JSONArray sortFields,int limt) {
		this.form = form;
		this.fieldsJSON = selectFields;
		this.dataCri = dataCri;
		this.sortFields = sortFields;
		this.limt = limt;
	}
	
	/**
	 * As the five-argument constructor, with field criteria that the listed records must also match.
	 */
	public RecordTemplateProcessor(ZCForm form,JSONArray selectFields, Criteria dataCri,FieldCriteria fieldCriteria,JSONArray sortFields,int limt) {
		this(form, selectFields, dataCri, sortFields, limt);
		this.fieldCriteria = fieldCriteria;
	}
	
	public String getString(){
		return this.proccessedContent;
	}
	
	/**
	 * Chooses the key prefix for an entry: placeHolderID when present, else formCompId as text. So
	 * an entry {formCompId: 123} yields keys such as 123LabelName and 123fieldValue.
	 */
	public String getPlaceholderLabel(JSONObject configObj)throws JSONException{
		if (configObj.has("placeHolderID")) { 	//No I18N					
			return configObj.get("placeHolderID").toString(); 	//No I18N
		}
		return configObj.get("formCompId")+"";//NO I18N
	}
	
	/**
	 * Runs a one-row query with the constructor criteria and returns the first record. It passes
	 * no sort fields or field criteria, and paramsMap is not used. It returns null when the select
	 * list is empty, which leaves no record set, or when the first slot is empty.
	 */
	public Record processPerRecord(Map<String,Object> paramsMap) throws Exception {
		/** Creation of Data Manager **/
		RecordSummaryDataManager rsDataManager = null;

		rsDataManager = new RecordSummaryDataManager(form, fieldsJSON, dataCri, null, 1);
		rsDataManager.process();
		RecordSet recordSet = rsDataManager.getRecordSet();
		if(recordSet != null ) {
			Iterator<Optional<Record>> resData = recordSet.getRecords();
			Optional<Record> record = resData.next();
			if(record.isPresent()) {
				return record.get();
			}else
				return null;
		}
		return null;
	}
	
	/**
	 * Unlike processPerRecord, this passes the sort fields, the limit and any field criteria, and
	 * returns the record iterator as it comes.
	 */
	public Iterator<Optional<Record>> processListRecords(Map<String,Object> paramsMap) throws Exception {
		/** Creation of Data Manager **/
		RecordSummaryDataManager rsDataManager = null;
		rsDataManager = new RecordSummaryDataManager(form, fieldsJSON,dataCri,sortFields,limt);
		rsDataManager.setFieldCriteria(fieldCriteria);
		rsDataManager.process();
		return rsDataManager.getRecordSet().getRecords();
	}
	
	public void processTemplate(Map<String,Object> paramsMap) throws Exception{
		Record record = processPerRecord(paramsMap);
		// When there is no record, the template text is kept unchanged rather than filled.
		this.proccessedContent = record != null ? ContentGenerationUtil.getInstance().getValueString(processRecordData(record, paramsMap), templateContent) : templateContent;
	}
	
	/**
	 * Returns the display-ready value of one field. The grouped parts of a composite are joined
	 * with a space for NAME fields and with a comma otherwise. Lookups use display values, other
	 * fields use raw values, and all pass through dataTransformer. Any exception is logged, and
	 * the value reached so far is returned, starting from an empty string.
	 */
	public Object getData(ZCFormField formField,Record record,Map<String,Object> contextMap) {
		Object formattedValue = "";
		try {
			if(formField.isCompositeField()) {
				List<Object> fieldVal = new ArrayList<Object>();
				Iterator<Form_Component_Group>formComponentGroupIter =  formField.getFormComponentGroupEntities();
				while(formComponentGroupIter.hasNext()) {
					Form_Component_Group formComponentGroup = formComponentGroupIter.next();
					Long groupedFormCompId = formComponentGroup.getGroupedFormComponentId();
					fieldVal.add(record.getDisplayValue(groupedFormCompId));
				}
				String insertFieldSeparator = ",";
				if(formField.getComponentType().getIntValue() == ZCFormField.ComponentType.NAME.getIntValue()) {
					String fieldSeparator = " ";
					formattedValue = StringUtils.join(fieldVal,fieldSeparator);
				}else {
					formattedValue = StringUtils.join(fieldVal,insertFieldSeparator);
				}
			}
			else if(formField.isLookupField()) {
				formattedValue = record.getDisplayValue(formField.getFormComponentId());
			}else {
				formattedValue = record.getValue(formField.getFormComponentId());
			}
			FormFieldElementUtil formFieldElem = new FormFieldElementUtil();
			formattedValue = formFieldElem.dataTransformer(formattedValue, formField,  null,contextMap);
		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		return formattedValue;
	}
	
	/**
	 * Walks fieldsJSON in order and writes each entry's values under keys built from
	 * getPlaceholderLabel, so later entries with the same label overwrite earlier keys. Entries
	 * lacking formCompId are skipped.
	 */
	public Map<String,Object> processRecordData(Record record,Map<String,Object> paramsMap) throws Exception{
		ZCFormField formField = null;
		Map<String,Object> valuesMap = new HashMap<String,Object>(); 
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		for(int i=0;i<fieldsJSON.length();i++){
			JSONObject jsonObj = fieldsJSON.getJSONObject(i);
			if(jsonObj.has("formCompId")){//No I18N
				if (!jsonObj.get("formCompId").equals("-1")  // No I18N
						&& !jsonObj.get("formCompId").equals("0")) {  // No I18N
					Long formCompId = Long.valueOf(String.valueOf(jsonObj.get("formCompId")));//No I18N
					formField = mmb.getFormField(formCompId);
					// The display name is stored for every real field before its value branch, so
					// LabelName keys exist even when the value is hidden or empty.
					valuesMap.put(getPlaceholderLabel(jsonObj)+"LabelName", formField.getDisplayName());//NO I18N
					if(jsonObj.has("relFields")) {//No I18N
						// Related fields are formatted as a whole map by RecordValueFormatter,
						// which supplies its own keys.
						RecordValueFormatter formatter = new RecordValueFormatter(record,paramsMap);
						valuesMap.putAll(formatter.getFormattedValueForLookup(formField, jsonObj));
					}else if(jsonObj.has("isCombinedLookup") || formField.isLookupField()) {//No I18N
						RecordValueFormatter formatter = new RecordValueFormatter(record,paramsMap);
						String lookupVal = formatter.getFormattedValue(formField);
						lookupVal = FormFieldElementUtil.replaceMultiSeparator(jsonObj, lookupVal);
						valuesMap.put(getPlaceholderLabel(jsonObj)+"fieldValue", lookupVal);//NO I18N
						if (jsonObj.has("isInsertField")) { //No I18N
							valuesMap.put(getPlaceholderLabel(jsonObj), lookupVal);
						}
					}else if(formField.isCompositeField()) {
						if(jsonObj.has("compFields")) {//No I18N
							// compFields is a comma-separated list of component ids, read as raw
							// values with nulls dropped. For example, ids "11,12" with values
							// "Ann" and null give "Ann".
							List<String> compFields = Arrays.asList(jsonObj.getString("compFields").split(","));//No I18N
							List<Object> compVals = new ArrayList<Object>();
							compFields.forEach(field->{
								try {
									Object value = record.getValue(Long.valueOf(field));
									if(value != null) {
										compVals.add(value);
									}
								}catch(Exception e) {
									logger.log(Level.SEVERE, e.getMessage(), e);
								}
							});
							// NAME composites join with a space and others with a comma and a
							// space. The joined text is HTML-encoded, and only the bare label is
							// set.
							String seperator =formField.getComponentType().getIntValue() == ZCFormField.ComponentType.NAME.getIntValue()?" ":", ";//NO I18N
							valuesMap.put(getPlaceholderLabel(jsonObj), IAMEncoder.encodeHTML(StringUtils.join(compVals,seperator)));
						}else {
							List<Object> fieldVal = new ArrayList<Object>();
							Iterator<Form_Component_Group>formComponentGroupIter =  formField.getFormComponentGroupEntities();
							while(formComponentGroupIter.hasNext()) {
								Form_Component_Group formComponentGroup = formComponentGroupIter.next();
								ZCFormField field = mmb.getFormField(formComponentGroup.getGroupedFormComponentId());
								// Grouped parts whose column is latitude or longitude are left out
								// of the shown text.
								if("latitude".equals(field.getColumnName()) || "longitude".equals(field.getColumnName())) {//NO I18N
									continue;
								}
								Long groupedFormCompId = formComponentGroup.getGroupedFormComponentId();
								Object fieldValue = record.getDisplayValue(groupedFormCompId);
								if(fieldValue != null) {
									fieldValue = IAMEncoder.encodeHTML(fieldValue+"");
									fieldVal.add(fieldValue);
									// These per-part puts are always overwritten by the joined
									// strings after the loop, so the final values come from the
									// joins.
									valuesMap.put(getPlaceholderLabel(jsonObj), fieldValue);
									valuesMap.put(getPlaceholderLabel(jsonObj)+"fieldValue", fieldValue);
								}
							}
							String insertFieldSeparator = ", ";//NO I18N
							String fieldSeparator = "<br/>";//NO I18N
							// For example, parts "1 Main St" and "Pune" give fieldValue "1 Main
							// St<br/>Pune" and the bare value "1 Main St, Pune". For NAME fields
							// both keys use &nbsp;, as in "Ann&nbsp;Lee".
							if(formField.getComponentType().getIntValue() == ZCFormField.ComponentType.NAME.getIntValue()) {
								fieldSeparator = "&nbsp;";//NO I18N
								insertFieldSeparator = "&nbsp;";//NO I18N
							}
							valuesMap.put(getPlaceholderLabel(jsonObj)+"fieldValue", StringUtils.join(fieldVal,fieldSeparator));
							valuesMap.put(getPlaceholderLabel(jsonObj), StringUtils.join(fieldVal,insertFieldSeparator));
						}
					}else if(!(formField.getLabelName().equals("ID") && TemplatesUtil.checkIsPublicLogin() && ViewUtil.validateFieldPermissions(formField, null,false)!=HttpServletResponse.SC_BAD_REQUEST)){//NO I18N
						Object formattedVal =	record.getValue(formField.getFormComponentId());
						// A missing value becomes an empty string. An image field gets an empty
						// imgfieldValue; otherwise an insert field gets an empty bare value.
						if(formattedVal == null) {
							formattedVal = "";//NO I18N
							if(jsonObj.has("isImageTrue")) {//No I18N
								valuesMap.put(getPlaceholderLabel(jsonObj)+"imgfieldValue", "");//NO I18N
							} else if (jsonObj.has("isInsertField")) { //No I18N
								valuesMap.put(getPlaceholderLabel(jsonObj), formattedVal);
							}
						}else if(formField.isMultiSelectField()) {
							@SuppressWarnings("unchecked")
							List<Object> values = (List<Object>) formattedVal;
							// Insert fields take the list joined by a comma and a space, and
							// continue skips their fieldValue key. Other uses join on
							// ZC_SEPARATOR, and the result is passed with the entry to
							// replaceMultiSeparator.
							if (jsonObj.has("isInsertField")) { //No I18N
								valuesMap.put(getPlaceholderLabel(jsonObj), StringUtils.join(values,", "));					
								continue;
							}
							formattedVal = StringUtils.join(values,"ZC_SEPARATOR");
							formattedVal = FormFieldElementUtil.replaceMultiSeparator(jsonObj, formattedVal.toString());
						}else {
							FormFieldElementUtil formFieldElem = new FormFieldElementUtil();
							formattedVal = formFieldElem.dataTransformer(formattedVal, formField,  null,paramsMap);
							// For image fields the transformed value is parsed as HTML. The src of
							// the first img element becomes imgfieldValue, and its arConfig
							// attribute, if any, is stored attribute-encoded. Without an img, the
							// whole text is used as the URL.
							if(jsonObj.has("isImageTrue")) { //No I18N
								Document doc = Jsoup.parse(String.valueOf(formattedVal));
								Element imgElem = doc.select("img").first();
								String imageURL = formattedVal.toString();
								if(imgElem != null) {
									imageURL = imgElem.attr("src");
									if(imgElem.hasAttr("arConfig")) {//No I18N
										valuesMap.put(getPlaceholderLabel(jsonObj)+"arConfig", IAMEncoder.encodeHTMLAttribute(imgElem.attr("arConfig")));//No I18N
									}
								}
								valuesMap.put(getPlaceholderLabel(jsonObj)+"imgfieldValue", imageURL);//NO I18N
							}
							if (jsonObj.has("isInsertField")) { //No I18N
								valuesMap.put(getPlaceholderLabel(jsonObj), formattedVal);
							}
						}
						// Every plain branch that did not continue ends by storing the value under
						// fieldValue, including the empty string for null values.
						valuesMap.put(getPlaceholderLabel(jsonObj)+"fieldValue", formattedVal);//NO I18N
					}else {
						// ID field hidden from public users without permission
						valuesMap.put(getPlaceholderLabel(jsonObj)+"fieldValue", "");//NO I18N
					}
				} else {
					// Entries with formCompId "-1" or "0" carry no field, so they map the shared
					// field and relationship placeholders to the live-template key.
					valuesMap.put(FormFieldElementUtil.fieldPlaceHolder, FormFieldElementUtil.liveTemplateKey);
					valuesMap.put(FormFieldElementUtil.relFieldPlaceHolder, FormFieldElementUtil.liveTemplateKey);
				}
			}
		}
		return valuesMap;
	}
}
