/*
 * Builds the value map used to render one form or subform row live, and turns it into a string
 * table for output. The constructor fills a sorted map in a fixed order: prelims writes the
 * subform flag, form link name and access type, the subclass's processMap adds its own values,
 * then resolveParams overlays request parameters after converting lookup, multi-select, time and
 * phone-style values. toHashTable flattens that map once, by field label, into strings or JSON,
 * recursing into subform rows and padding them to the default row count. Factory picks the
 * subclass from the access type and the form's third-party flag.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.request.FunctionalParam;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FormLiveRecord{

	/**
	 * Sorted by key; as a TreeMap it rejects null keys, so setData with a null key throws.
	 */
	private Map<String, Object> recordsMap = new TreeMap<String, Object>();
	private JSONObject lookupChoices = new JSONObject();
	protected LiveRecordConfig config;
	private static final Logger LOGGER = Logger.getLogger(FormLiveRecord.class.getName());
	
	/**
	 * Filled on the first toHashTable call and returned as is afterwards, so later setData calls
	 * do not reach it.
	 */
	Hashtable<String,java.lang.Object> dataMap;
	
	/**
	 * Order matters: resolveParams runs last, so a request parameter overrides any value
	 * processMap stored under the same key. processMap is called from here, before the subclass's
	 * own field initializers have run.
	 */
	FormLiveRecord(LiveRecordConfig config) throws Exception{
		this.config = config;
		prelims();
		processMap();
		resolveParams();
	}

	public FormAttribute getFormAttribute() {
		return this.config.getFormAttribute();
	}
	public ZCForm getForm() {
		return this.config.getForm();
	}

	protected void setRecordsMap(Map<String, Object> recordsMap) {
		this.recordsMap = recordsMap;
	}

	public void setData(String key, Object value) {
		this.recordsMap.put(key, value);
	}

	public Object getData (String key) {
		// Missing keys and null values both come back as "", which toHashTable treats as "no
		// value".
		return this.recordsMap.get(key) != null ? this.recordsMap.get(key) : "";
	}

	public Map<String, Object> getRecordsMap() {
		return recordsMap;
	}
	/**
	 * A second call with the same label replaces the earlier choices.
	 */
	public void addLookupChoice(String labelName,JSONArray choices) throws JSONException{
		lookupChoices.put(labelName, choices);
	}
	public JSONObject getLookupChoices(){
		return this.lookupChoices;
	}

	private void prelims() throws Exception{
		setData(RendererCons.ISSUBFORM.name(), !this.config.isParentForm());
		setData(RendererCons.FORMLINKNAME.toString(), this.config.getForm().getLinkName());
		setData(RendererCons.FORMACCESSTYPE.toString(), this.config.getAccessType().getIntVal());
	}

	/**
	 * A parameter whose name matches no field, or whose value is null or "", is stored unchanged
	 * under its own name. Zia fields and select-type-1 multi-select fields exit through continue,
	 * so they skip both the store under the parameter name and the subfield check below.
	 */
	protected void resolveParams(){
		if(this.config.getFormAttribute() != null) {
			Iterator<FunctionalParam> paramsItr = this.config.getFormAttribute().getFunctionalParams();
			// The scope id is fetched once and reused for later parameters, and the same planName
			// builder is passed to every check, so it can accumulate across parameters.
			String scopeId = null;
			StringBuilder planName = new StringBuilder();
			while(paramsItr.hasNext()) {
				FunctionalParam param = paramsItr.next();
				Object value = (Object) param.getValue();
				try {
					ZCFormField field = this.config.getForm().getFormField(param.getName());
					if(field != null && value != null) {
						String paramVal = value.toString();
						if(!paramVal.equals("")) {
							if(field.isZiaField()) {
								continue;
							}
							else if(field.isLookupField()) {
								Object displayVal = null;
								if(field.getComponentType().equals(ZCDBFormField.ComponentType.SINGLE_SELECT)) {
									displayVal = new LookupData(field).getSingleSelectLookupDisplayValue(paramVal);
								} else {
									// A value such as "a,b" is split into ["a","b"] before the
									// display values are looked up.
									displayVal = new LookupData(field).getMultiSelectLookupDisplayValueMap(paramVal.split(","));
								}
								// The display value goes under a separate key; the raw value is
								// still stored under the parameter name at the end of the loop.
								setData(field.getLabelName() + "-DISPLAY_VALUE", displayVal);
							} else if(field.isMultiSelectField() && field.getSelectType() == 1) {
								// In view-edit mode the split values are first passed through
								// validateMultiSelectQueryParam; otherwise the raw array is
								// stored.
								if(this.config.getFormAttribute().getAccessType().equals(LiveUtil.AccessType.VIEW_EDIT)) {
									setData(field.getLabelName(), LiveFormUtil.validateMultiSelectQueryParam(field, paramVal.split(",")));
									continue;
								}
								setData(field.getLabelName(), paramVal.split(","));
								continue;
							} else if(field.getComponentType().getIntValue() == 22 || field.getComponentType().getIntValue() == 11) {
								paramVal = field.getFormattedTime(paramVal);
							} else if(field.getComponentType().getIntValue() == 8){
								// a leading '+' arrives decoded as a space
								if(paramVal.startsWith(" ")) {
									// For example " 91 555" trims to "91 555" and becomes "+91
									// 555"; a value already starting with "+" after trimming is
									// kept.
									paramVal = paramVal.trim();
									paramVal = paramVal.startsWith("+") ? paramVal : ("+" + paramVal);
								}
							}
						}
						// Only the converted string replaces the value; for lookups paramVal is
						// unchanged, so the raw string is stored.
						value = paramVal;
					}
				} catch (Exception e) {
					// On failure the value keeps whatever it held at that point and is still
					// stored below.
					LOGGER.log(Level.SEVERE, "Error while resolving params ", e);
				}
				setData(param.getName(), value);
				try {
					scopeId = scopeId != null ? scopeId : AuthUtil.getScopeId().toString();
					// The result is not used; any failure here is only logged and does not stop
					// the loop.
					CommonUtil.hasRandomSubFieldLinkName(param.getName(), this.config.getForm(), scopeId, planName, "LIVE");
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Error while getting Random_Subfield_LinkName_Usage_in_LIVE_request",ex);
				}
		    }

		}
	}

	public abstract void processMap() throws Exception;

	public boolean isParentForm(){
		return this.config.isParentForm();
	}
	public String getParentName(){
		return this.config.getParentField().getLabelName();
	}
	public String getParentFormName() throws DataAccessException, MissingMetaObjectException{
		return this.config.getParentField().getForm().getLinkName();
	}
	public Long getParentFormCompID() throws DataAccessException, MissingMetaObjectException{
		return this.config.getParentField().getFormComponentId();
	}
	public ZCFormField getParentField() {
		return this.config.getParentField();
	}
	public String getRecStatus(){
		LiveUtil.Operation status = this.config.getAccessType().getOperation();
		// Every operation other than ADD reports "nochange".
		return (status == LiveUtil.Operation.ADD) ? "added":"nochange";
	}
	/**
	 * Only fields with a sequence number above 0 are visited, and fields whose data is "" are left
	 * out of the table. Subform values are emitted only on a parent form; on a subform row a
	 * nested subform field produces no entry.
	 */
	public Hashtable<String, Object> toHashTable() throws Exception{
		if(dataMap == null) {
			dataMap = new Hashtable<String, Object>();
			Iterator<ZCFormField> fieldsItr = getForm().getFormFields(Form_Component.sequenceNumberGreaterThan(0));
			while(fieldsItr.hasNext()) {
				ZCFormField field = fieldsItr.next();
				String labelName = field.getLabelName();
				Object data = getData(labelName);
				if(!data.equals("")) {
				if(field.isSubForm()) {
					if(this.config.isParentForm()) {
						JSONObject subformJSON = new JSONObject();
						FormLiveRecord voidRow = null;
						int defRows = field.getFormSubFormFieldEntity().getDefRows();
						int currRows = 0;
						// Subform data is expected to be a list of row records, each carrying an
						// Integer under "RowCount".
						Iterator<FormLiveRecord> subformRowItr = ((List<FormLiveRecord>)data).iterator();
						while(subformRowItr.hasNext()) {
							FormLiveRecord subformRec = subformRowItr.next();
							// Rows with a positive count are output; a row with count 0 or less is
							// kept as the template for padding, the last such row winning.
							if((Integer) subformRec.getData("RowCount") > 0) {
								// Recursion builds, and caches, each row's own table.
								JSONObject subformRecJSON = new JSONObject(subformRec.toHashTable());
								subformRecJSON.put("ID", subformRec.getData("ID"));
								subformRecJSON.put("record::status", "nochange");
								subformJSON.put(subformRec.getData("ID") + "_" + subformRec.getData("RowCount"), subformRecJSON);
								currRows++;
							} else {
								voidRow = subformRec;
							}
						}
						// pad with empty rows up to the subform's default row count
						while(currRows < defRows) {
							// For example with defRows 3 and two real rows, one padding row is
							// added under the key "<templateID>_3" with status "added".
							JSONObject newRowJSON = new JSONObject(voidRow.toHashTable());
							newRowJSON.put("record::status", "added");
							subformJSON.put(voidRow.getData("ID") + "_" + (currRows+1), newRowJSON);
							currRows++;
						}
						dataMap.put(labelName, subformJSON.toString());
					}
				}
				else if(field.isMultiSelectField()){
					JSONArray resultArr = new JSONArray();
					// Data must be an array of objects; for example
					// [{"referFieldValue":"A"},{"referFieldValue":"B"}] becomes the string
					// ["A","B"].
					JSONArray valArr = (JSONArray)data;
					int valCount = valArr.length();
					for(int i=0; i<valCount; i++){
						resultArr.put(valArr.getJSONObject(i).get("referFieldValue"));
					}
					dataMap.put(labelName, resultArr.toString());
				}
				else if(field.isSingleSelectField()){
					JSONObject valueJSON = (JSONObject)data;
					// The referFieldValue is stored as is, not converted to a string.
					dataMap.put(labelName, valueJSON.get("referFieldValue"));
				}
				else {
					ZCDBFormField.ComponentType compType = field.getComponentType();
					if(compType == ZCDBFormField.ComponentType.URL) {
						JSONObject urlJSON = new JSONObject();
						// Target 1 maps to "new"; any other value maps to "same".
						String target = (field.getFormUrlFieldEntity().getTarget().intValue() == 1 ? "new" : "same");
						Hashtable urlValHash = AppCreatorUtil.parseUrlString((String)data);
						// Keys carry the label as a suffix, for example "zcurl-Website", and
						// optional parts are added only when present.
						urlJSON.put("zcurl-" + labelName, urlValHash.get("zcurl"));
						urlJSON.put("zctarg-" + labelName, target);
						if(urlValHash.get("zclnkname") != null) {
							urlJSON.put("zclnkname-" + labelName, urlValHash.get("zclnkname"));
						}
						if(urlValHash.get("zctitle") != null) {
							urlJSON.put("zctitle-" + labelName, urlValHash.get("zctitle"));
						}
						dataMap.put(labelName, urlJSON.toString());
					} else if(compType == ZCDBFormField.ComponentType.IMAGE) {
					    JSONObject imageJSON = new JSONObject();
						int zcImgType;
						boolean isLocalImgSRC = false;
						Hashtable imageValHash = AppCreatorUtil.parseImgString((String)data);
						String imgsrcval = (String) imageValHash.get("imgsource");
						if((imgsrcval != null) && (imgsrcval != "") && (imgsrcval.startsWith("/sharedBy/appLinkName/"))){
							isLocalImgSRC = true;
						}
						// Type 2 is chosen when the source starts with "/sharedBy/appLinkName/" or
						// the field's image type is 2; otherwise 1.
						if((!isLocalImgSRC) && (!(field.getImageType() == 2))) {
							zcImgType = 1;
						} else {
							zcImgType = 2;
						}
						if(imageValHash.get("imgsource") != null) {
							imageJSON.put("zcsource-" + labelName, imageValHash.get("imgsource"));
						}
						if(imageValHash.get("imgfieldlink") != null) {
							imageJSON.put("zcfieldlink-" + labelName, imageValHash.get("imgfieldlink"));
						}
						if(imageValHash.get("imgtitle") != null) {
							imageJSON.put("zctitle-" + labelName, imageValHash.get("imgtitle"));
						}
						if(imageValHash.get("imgalttext") != null) {
							imageJSON.put("zcalttext-" + labelName, imageValHash.get("imgalttext"));
						}
						imageJSON.put("zcimagetype-" + labelName, zcImgType);
						imageJSON.put("addToStore", false);
						dataMap.put(labelName, imageJSON.toString());
					}					
					
					else {
						// All other component types are stored as their string form.
						dataMap.put(labelName, "" + data);
					}
				}
				}
			}
		}
		return dataMap;
	}

	public static enum RecordType { DEFAULT_RECORD, USER_RECORD, INTEG_RECORD}

	public static class Factory{

		/**
		 * View-edit requests also copy the record link id into the config before choosing the
		 * subclass.
		 */
		public static FormLiveRecord create(FormAttribute attr) throws Exception{
			LiveRecordConfig config = new LiveRecordConfig(attr);
			if((attr).getAccessType().equals(LiveUtil.AccessType.VIEW_EDIT)){
				config.setRecordLinkID(attr.getRecLinkID());
			}
			return create(config);
		}
		public static FormLiveRecord create(LiveRecordConfig config) throws Exception{
			FormAttribute attr = config.getFormAttribute();
			if((attr).getAccessType().equals(LiveUtil.AccessType.VIEW_EDIT)){
				// View-edit selects the integration record for third-party forms and the user
				// record otherwise; every other access type gets the default record.
				return attr.getMeta().isThirdpartyForm() ? create(config, RecordType.INTEG_RECORD) : create(config, RecordType.USER_RECORD);
			}
			return create(config, RecordType.DEFAULT_RECORD);
		}
		public static FormLiveRecord create(LiveRecordConfig config, RecordType type) throws Exception{
			switch(type) {
				case DEFAULT_RECORD: {
					return  new FormDefaultRecord(config);
				}
				case USER_RECORD: {
					return new FormUserRecord(config);
				}
				case INTEG_RECORD: {
					return new FormIntegrationRecord(config);
				}
				default: {
					return null;
				}
			}
		}
	}
}
