/*
 * Flattens one stored form record into labelled values for the live-record model. processMap walks
 * the configured form's fields, reads each value from the configured data row and stores it
 * through setData under the field's label; in a subform row, the parent field's label is put in
 * front. At parent level, a subform field becomes a list of child records: a default template row
 * first, then one record per linked row fetched by record link ID. Composite, user lookup,
 * integration, lookup, number and multi-select fields each get their own shape. getPKValue reads
 * the parent record's key from the same data object.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormUserRecord extends FormLiveRecord {
	private static Logger logger = Logger.getLogger(FormUserRecord.class.getName());
	
	public FormUserRecord(LiveRecordConfig config) throws Exception {
		super(config);
	}

	@Override
	public void processMap() throws Exception {
		Iterator<ZCFormField> formfieldsItr = this.config.getForm().getFormFields();
		while(formfieldsItr.hasNext()) {
			ZCFormField formField = formfieldsItr.next();
			// In a subform row the key is qualified by the parent field, so parent field "Items"
			// and field "Qty" give "Items.Qty".
			String labelName = this.config.isParentForm() ? formField.getLabelName() : this.config.getParentField().getLabelName()+"."+formField.getLabelName();
			
			Object value=CommonUtil.getValueFromRowBasedOnCompType(this.config.getDataObject(), this.config.getDataRow(), formField, this.config.getTimeZone(),this.config.getDateFormat(),false,false);
			// A null value becomes an empty string, so the splits and equality checks below work
			// on a non-null value.
			value=value!=null?value:"";
			
			List<FormLiveRecord> recordArr = new ArrayList<FormLiveRecord>();
			// Subforms only expand into child records when this record is the parent form; inside
			// a subform row, such a field falls through to the later branches.
			if(formField.isSubForm() && this.config.isParentForm()) {
				// Add default row
				String mappingTableName = formField.getMappingTableName();
				String mappingTableAlias = formField.getRefFormTableAlias();
				ZCForm refForm = formField.getRefForm();
				// A referenced form whose page id is 0 takes its application from the current
				// form's application; date format and time zone for child rows come from whichever
				// application is chosen.
				ZCApplication zcRefApp = ((refForm.getPageId().longValue()) != 0L) ? refForm.getApplication()
						: formField.getForm().getApplication();
				String refAppTimeZone = zcRefApp.getTimeZone();
				String refDateFormat = zcRefApp.getDateFormat();
				FormAttribute subformAttr = this.config.getFormAttribute().cloneFormAttr(formField.getRefForm());
				LiveRecordConfig subformDefaultRowConfig = new LiveRecordConfig(subformAttr).setParentField(formField);
				subformDefaultRowConfig.setDateFormat(refDateFormat).setTimeZone(refAppTimeZone);
				// The default record is always the first list entry, with ID "t::row" and RowCount
				// 0, ahead of any stored rows.
				FormLiveRecord subformDefault = FormLiveRecord.Factory.create(subformDefaultRowConfig, RecordType.DEFAULT_RECORD);
				subformDefault.setData("ID", "t::row");
				subformDefault.setData("RowCount", 0);
				recordArr.add(subformDefault);
				
				if(value != null && !(value+"").isEmpty()) {
					// The subform value is a comma-separated list of record link IDs, e.g. "12,15"
					// gives [12, 15]; a non-numeric part throws NumberFormatException and ends
					// processMap.
					String[] recLinkID = ((String) value).split(",");
					long[] recLinkArr = new long[recLinkID.length];
					for (int i = 0; i < recLinkID.length; i++) {
						recLinkArr[i] = Long.parseLong(recLinkID[i]);
					}
					Criteria recCriteria = new Criteria(new Column(refForm.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recLinkArr, 8);
					// One query loads every referenced row whose record link ID is in the list.
					DataObject refFormData = CommonUtil.getRecordDataObject(refForm, recCriteria, formField);
					// Stored rows are numbered from 1 in the data object's iteration order, so
					// they follow the default row's 0.
					int rowCount = 1;
					
					Iterator relItr = refFormData.getRows(formField.getRefFormTableName());
					while (relItr.hasNext()) {
						Row dataRow = (Row) relItr.next();
						LiveRecordConfig subformConfig = new LiveRecordConfig(subformAttr)
								.setParentField(formField).setDataObject(refFormData).setDataRow(dataRow)
								.setDateFormat(refDateFormat).setTimeZone(refAppTimeZone);
						FormLiveRecord subformRecord = FormLiveRecord.Factory.create(subformConfig);
						subformRecord.setData("RowCount", rowCount);
						subformRecord.setData("ID", dataRow.get("RECORD_LINK_ID"));
						recordArr.add(subformRecord);
						rowCount++;
					}
				}
				setData(labelName, recordArr);
			} else if(formField.isCompositeField()) {
				String alTableName = AppCreatorUtil.getALTableName(formField.getComponentType().toValue());
				// The composite's row is looked up under this alias; when no row is found, nothing
				// is set for the field.
				String alTableAlias = formField.getFormComponentId() + "_" + alTableName;
				Row alTableRow = this.config.getDataObject().getRow(alTableAlias, this.config.getDataRow());
				if (alTableRow != null) {
					Iterator<ZCFormField> groupFieldItr = formField.getGroupFields().values().iterator();
					if(!this.config.isParentForm()) {
						labelName = this.config.getParentField().getLabelName()+"."+formField.getLabelName();
					}
					while(groupFieldItr.hasNext()) {
						ZCFormField groupField = groupFieldItr.next();
						// Each part of the composite gets its own key, such as "Address.City".
						setData(labelName+"."+groupField.getLabelName(), alTableRow.get(groupField.getColumnName()));	
					}
					// For component type 34, latitude and longitude are also stored under the
					// labels of the group fields mapped to those column names.
					if(formField.getComponentType().getIntValue() == 34) {
						Map<String, ZCFormField> map = formField.getGroupFieldsByColName();
						setData(labelName+"."+map.get("latitude").getLabelName(), alTableRow.get("latitude"));
						setData(labelName+"."+map.get("longitude").getLabelName(), alTableRow.get("longitude"));
					}
					// The composite row's own key is read from the column named after its table
					// plus "_PK".
					setData(labelName+".recID", alTableRow.get(alTableName + "_PK"));
				}
			} else if(formField.isSystemLookupField() && !formField.isSystemField() && value != null && !value.equals("")) {
				// With display type 101, the value holds comma-separated user IDs; each ID other
				// than "0" becomes an {id, text} object, so "5,0,7" yields two entries.
				if(formField.getSystemDisplayType() == 101) {
					
					String[] valueArr = value.toString().split(",");
					JSONArray	userValueArray = new JSONArray();
					for( int j=0; j < valueArr.length; j++)
					{
					    String userValue = valueArr[j];
					    JSONObject formatedJSON = new JSONObject();
					    if(userValue != null && !userValue.equals("0")) {
					    	formatedJSON.put("id", (userValue+""));
							SimpleDataFormatter df = new SimpleDataFormatter();
							String userformate = CPAImplUtil.getSystemLookupDisplayValue(Long.parseLong(userValue), formField.getSystemLookupTemplate());
							formatedJSON.put("text", userformate);
							userValueArray.put(formatedJSON);
					    }					    
					}
					setData(labelName, userValueArray);
				} else {
					// Here the value must be a Long, or the cast throws; an ID of 0 stores an
					// empty string instead of an object.
					Long userValue = (Long) value;
				    JSONObject formatedJSON = new JSONObject();	    
				    if(userValue != 0 && userValue != null) {
				    	formatedJSON.put("id", (userValue+""));
						String userformate = CPAImplUtil.getSystemLookupDisplayValue((Long) value, formField.getSystemLookupTemplate());
						formatedJSON.put("text", userformate);
						setData(labelName, formatedJSON);
					}
				    else {
					setData(labelName, "");	
				    }
				}
			} else if(formField.isIntegrationField()) {
				if(!"".equals(value)) {
					// An integration value is a JSONObject that gets extra keys before it is
					// stored as its string form.
					JSONObject val = (JSONObject) value;
					DataObject refFormDetailsDO = this.config.getDataObject();
					StringBuffer actualValue = new StringBuffer();
					Row relTableRow = refFormDetailsDO.getRow(formField.getMappingTableName(), this.config.getDataRow());
					Row refTableRow = refFormDetailsDO.getRow(formField.getRefFormTableAlias(), relTableRow);
					List<String> lookedUpFieldColNames = IntegrationUtil.getReqdFieldColNames(formField);
					for(String colName : lookedUpFieldColNames) {
						actualValue.append((refTableRow.get(colName) != null ? refTableRow.get(colName) : "") + DataModelConstants.FILTER_COMMA_CONSTANT);
					}
					// The looked-up column values are joined with FILTER_COMMA_CONSTANT, nulls
					// written as empty, and the trailing separator is cut off, so "A", null, "C"
					// yields A, an empty part and C between separators.
					val.put("actualText", actualValue.delete(actualValue.lastIndexOf(DataModelConstants.FILTER_COMMA_CONSTANT) , actualValue.length()).toString());
					val.put("isSelected", true);
				}
				// An empty integration value is stored as "".
				setData(labelName, value.toString());
			} else if(formField.isLookupField() && formField.getDisplayType() == 95 && !formField.isIntegrationField()) {
				String refTableAlias = formField.getRefFormTableAlias();
				Row relTableRow = this.config.getDataObject().getRow(formField.getMappingTableName(), this.config.getDataRow());
				Row refTableRow = relTableRow != null ? this.config.getDataObject().getRow(refTableAlias, relTableRow) : null;
				Iterator<ZCFormField> fieldsItr = formField.getRefForm().getFormFields(Form_Component.sequenceNumberGreaterThanOrEqual(0));
				while(fieldsItr.hasNext()) {
					ZCFormField refField = fieldsItr.next();
					if(refTableRow != null) {
						String key = labelName + "." + refField.getLabelName();
						setData(key, refTableRow.get(refField.getColumnName()));
					}
				}
			} else if(formField.getFormNumberFieldEntity() != null){
				
				int decimalPlace = formField.getFormNumberFieldEntity().getDecimalLength();
				// A decimal length of 0 or more rounds half up, e.g. "2.345" with 2 places gives
				// "2.35"; a plain "0" is left as it is.
				if(decimalPlace >= 0 && value != null && !value.equals("") && !value.toString().equals("0")){
					BigDecimal decValue = new BigDecimal(value.toString());
					value= decValue.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP).toPlainString();
				}
				// Outside currency fields, the string "0" becomes the integer 0; a currency field
				// keeps "0" as a string.
				if(value != null && value.toString().equals("0") && !ZCDBFormField.ComponentType.CURRENCY.equals(formField.getComponentType())) {
					value = 0;
				}
				if(ZCDBFormField.ComponentType.CURRENCY.equals(formField.getComponentType()) && (formField).getFormNumberFieldEntity().getFormat() == 4 && value != null && !value.equals("")) {
					// Currency format 4 uses a comma as the decimal mark, so "1234.50" is stored
					// as "1234,50".
					value = value.toString().replace("." , ",");
				}
				setData(labelName, value);
				
			} else if(formField.isMultiSelectField() && formField.getSelectType() == 1) {
				// This read passes true as the last flag and expects a JSONArray of objects whose
				// "referFieldValue" entries become a String array.
				JSONArray valueArr = (JSONArray) CommonUtil.getValueFromRowBasedOnCompType(this.config.getDataObject(), this.config.getDataRow(), formField, this.config.getTimeZone(),this.config.getDateFormat(),false,true);
				List<String> valList = new  ArrayList<String>();
				for(int i = 0 ; i < valueArr.length() ; i++) {
					valList.add(valueArr.getJSONObject(i).getString("referFieldValue"));
				}
				setData(labelName, valList.toArray(new String[valList.size()]));
			} else {
				// Any other field is stored as read; a lookup also gets a "-DISPLAY_VALUE" entry.
				setData(labelName, value);
				if(formField.isLookupField()) {
					Object displayVal = null;
					if(formField.getComponentType().equals(ZCDBFormField.ComponentType.SINGLE_SELECT)) {
						// A single-select lookup resolves one display value from the string form
						// of the stored value.
						displayVal = new LookupData(formField, this.config.getParentField())
								.getSingleSelectLookupDisplayValue(String.valueOf(value), this.config.getDataObject(), this.config.getDataRow());
					} else {
						// Other lookups split the stored string on commas and resolve a map of
						// display values for those IDs.
						displayVal = new LookupData(formField, this.config.getParentField())
								.getMultiSelectLookupDisplayValueMap((((String)value).split(",")), this.config.getDataObject(), this.config.getDataRow());
					}
					setData(labelName+"-DISPLAY_VALUE", displayVal);
				}
			}
			
		}		
	}
	
	/**
	 * Only a parent-form record has a key here: it reads the key column from the row of the form's
	 * table in the data object; a subform record returns null.
	 */
	public Long getPKValue() throws Exception {
		if(this.config.isParentForm()) {
			DataObject dObj = config.getDataObject();
			return (Long)dObj.getRow(this.config.getForm().getTableName()).get(this.config.getForm().getPKColumnName());
		}
		return null;
	}

}
