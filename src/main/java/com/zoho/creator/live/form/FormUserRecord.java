/*
 * Flattens one stored form record into labelled values for a live view. processMap walks the
 * fields of the configured form and reads each value from the config's data row. It stores each
 * value with setData under the field's label, or under "parentLabel.fieldLabel" when the record
 * belongs to a subform. Subform fields become a list of child records built through the same
 * factory, and composite, user, integration, lookup, number and multi-select fields each take
 * their own branch. getPKValue reads the top-level record's primary key from the same data object.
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
        
    Iterator<ZCFormField> formfieldsItr = config.getForm().getFormFields();
    while (formfieldsItr.hasNext()) {
      ZCFormField formField = formfieldsItr.next();
      // For a subform field labelled "Items", a field labelled "Qty" is keyed as "Items.Qty".
      String labelName = config.isParentForm() ? formField.getLabelName() : config.getParentField().getLabelName() + "." + formField.getLabelName();
      Object value = CommonUtil.getValueFromRowBasedOnCompType(config.getDataObject(), config.getDataRow(), formField,
        config.getTimeZone(), config.getDateFormat(), false, false);
      // A null value becomes "", so the branches below test for the empty string rather than for
      // null.
      value= value !=null?value:"";
      List<FormLiveRecord> recordArr = new ArrayList<FormLiveRecord>();
      // Subforms are expanded only for a top-level record. A subform field met inside a nested
      // record goes to the branches below instead.
      if (formField.isSubForm() && config.isParentForm()) 
      {
        formField.getMappingTableName();
        formField.getRefFormTableAlias();
        ZCForm refForm = formField.getRefForm();
        // A page id of 0 makes the time zone and date format come from the current form's
        // application rather than the referenced form's.
        ZCApplication zcRefApp = refForm.getPageId() != 0L ? refForm.getApplication() : formField.getForm().getApplication();
        String refAppTimeZone = zcRefApp.getTimeZone();
        String refDateFormat = zcRefApp.getDateFormat();
        // The same cloned attribute feeds both the template row and every child row config.
        FormAttribute subformAttr = config.getFormAttribute().cloneFormAttr(formField.getRefForm());
        LiveRecordConfig subformDefaultRowConfig = new LiveRecordConfig(subformAttr).setParentField(formField);
        subformDefaultRowConfig.setDateFormat(refDateFormat).setTimeZone(refAppTimeZone);
        // The template row (ID "t::row", RowCount 0) is always the first list entry, even when the
        // subform has no stored rows.
        FormLiveRecord subformDefault = FormLiveRecord.Factory.create(subformDefaultRowConfig, RecordType.DEFAULT_RECORD);
        subformDefault.setData("ID", "t::row");
        subformDefault.setData("RowCount", 0);
        recordArr.add(subformDefault);
        
        if (value != null && !(value + "").isEmpty()) 
        {
          // The value is a comma-separated list of record link ids, so "12,15" becomes {12, 15}. A
          // piece that is not a number makes Long.parseLong throw, which ends processMap.
          String recLinkID[] = ((String) value).split(",");
          long[] recLinkArr = new long[recLinkID.length];

          for (int i = 0; i < recLinkID.length; i++) {
            recLinkArr[i] = Long.parseLong(recLinkID[i]);
          }
          Criteria recCriteria = new Criteria(new Column(refForm.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recLinkArr, 8);
          DataObject refFormData = CommonUtil.getRecordDataObject(refForm, recCriteria, formField);
          // Numbering starts at 1 because 0 belongs to the template row, so two fetched rows get
          // RowCount 1 and 2.
          int rowCount = 1;
          Iterator relItr = refFormData.getRows(formField.getRefFormTableName());
          while (relItr.hasNext()) 
          {
            Row dataRow = (Row) relItr.next();
            LiveRecordConfig subformConfig = new LiveRecordConfig(subformAttr).setParentField(formField).setDataObject(refFormData)
                .setDataRow(dataRow).setDateFormat(refDateFormat).setTimeZone(refAppTimeZone);
            FormLiveRecord subformRecord = FormLiveRecord.Factory.create(subformConfig);
            subformRecord.setData("RowCount", rowCount);
            subformRecord.setData("ID", (dataRow.get("RECORD_LINK_ID")));
            recordArr.add(subformRecord);
            rowCount++;
          }  
        }
        // The list is stored even when it holds only the template row.
        setData(labelName, recordArr);
      } 
      
      else if (formField.isCompositeField()) {
        String alTableName = AppCreatorUtil.getALTableName(formField.getComponentType().toValue());
        // The composite's value row is found under the alias formComponentId + "_" + table name,
        // related to the current data row. If no row is related, no key is written for this field.
        String alTableAlias = formField.getFormComponentId() + "_" + alTableName;
        Row alTableRow = config.getDataObject().getRow(alTableAlias, config.getDataRow());
        if (alTableRow != null) {
          Iterator<ZCFormField> groupFieldItr = formField.getGroupFields().values().iterator();
          if (!config.isParentForm()) {
            labelName = config.getParentField().getLabelName() + "." + formField.getLabelName();
          }
          while (groupFieldItr.hasNext()) {
            ZCFormField groupField = groupFieldItr.next();
            // Each group field is stored as "label.groupLabel", read by its own column name.
            setData(labelName + "." + groupField.getLabelName(), alTableRow.get(groupField.getColumnName()));
          }
          // For component type value 34, the latitude and longitude columns are also copied, keyed
          // by the labels of the group fields mapped to those column names.
          if(formField.getComponentType().getIntValue() == 34){
            Map<String, ZCFormField>  map = formField.getGroupFieldsByColName();
            setData(labelName + "." + map.get("latitude").getLabelName(), alTableRow.get("latitude"));
            setData(labelName + "." + map.get("longitude").getLabelName(), alTableRow.get("longitude"));
          }
          // The composite row's primary key, from the column named after the table plus "_PK", is
          // kept under "label.recID".
          setData(labelName + ".recID", alTableRow.get(alTableName + "_PK"));
        }
      } 
      
      else if (formField.isSystemLookupField() && !formField.isSystemField() && value !=null && !value.equals("")) {
        // With display type 101 the value is a comma-separated list of user ids. Entries equal to
        // "0" are skipped, so "5,0,7" yields two {id, text} objects.
        if(formField.getSystemDisplayType() == 101 )
        {
          String valueArr[] = value.toString().split(",");
          JSONArray userValueArray = new JSONArray();
          for(int j=0; j < valueArr.length; j++)
          {
            String userValue=valueArr[j];
            JSONObject formatedJSON =new JSONObject();
           if(userValue != null && !userValue.equals("0")) {
             formatedJSON.put("id", userValue+"");
              new SimpleDataFormatter();
              String userformate=CPAImplUtil.getSystemLookupDisplayValue(Long.parseLong(userValue), formField.getSystemLookupTemplate());  
              formatedJSON.put("text", userformate);
              userValueArray.put(formatedJSON);
            } 
          }
          setData(labelName, userValueArray);  
        }
        else
        {
          // Otherwise the value is a single Long. Zero stores "", and any other id stores one {id,
          // text} object.
          Long userValue = (Long)value;
          JSONObject formatedJSON =new JSONObject();
         if(userValue != 0 && userValue != null) {
             formatedJSON.put("id", userValue+"");
              String userformate=CPAImplUtil.getSystemLookupDisplayValue((Long) value, formField.getSystemLookupTemplate());  
              formatedJSON.put("text", userformate);
              setData(labelName, formatedJSON);
          } 
          else
          {
            setData(labelName, "");
          }
        }
      } 
      
      else if(formField.isIntegrationField())
      {
        // A non-empty integration value is a JSONObject that is changed in place. The toString
        // below therefore includes the added actualText and isSelected keys, and an empty value is
        // stored as "".
        if(!"".equals(value)) {
        JSONObject val = (JSONObject) value;
       
        DataObject refFormDetailsDO = config.getDataObject();
        StringBuffer actualValue = new StringBuffer();
        Row relTableRow = refFormDetailsDO.getRow(formField.getMappingTableName(), config.getDataRow());
        Row refTableRow = refFormDetailsDO.getRow(formField.getRefFormTableAlias(), relTableRow);

        List<String> lookedUpFieldColNames = IntegrationUtil.getReqdFieldColNames(formField);
        for (String colName : lookedUpFieldColNames) {
          // Every looked-up column of the referenced row is appended followed by the separator,
          // with null columns written as empty text.
          actualValue.append((refTableRow.get(colName) != null ? refTableRow.get(colName) : "") + DataModelConstants.FILTER_COMMA_CONSTANT);
        }
        // Deleting from the last separator to the end drops the trailing one, so "a<sep>b<sep>"
        // becomes "a<sep>b".
        val.put("actualText", actualValue.delete(actualValue.lastIndexOf(DataModelConstants.FILTER_COMMA_CONSTANT), actualValue.length()).toString());
        val.put("isSelected", true);
        }
        setData(labelName, value.toString()); 
      } 
      
      else if (formField.isLookupField() && formField.getDisplayType() == 95 && !formField.isIntegrationField()) 
      {
        String refTableAlias = formField.getRefFormTableAlias();
        // The referenced row is reached through the mapping row of the current data row. Only
        // fields with a sequence number of 0 or more are copied.
        Row relTableRow = config.getDataObject().getRow(formField.getMappingTableName(), config.getDataRow());
        Row refTableRow = relTableRow != null ? config.getDataObject().getRow(refTableAlias, relTableRow) : null;
        Iterator<ZCFormField> fieldsItr = formField.getRefForm().getFormFields(Form_Component.sequenceNumberGreaterThanOrEqual(Integer.valueOf(0)));
        while (fieldsItr.hasNext()) 
        {
          ZCFormField refField = fieldsItr.next();
          // Without a referenced row, no keys are written for this lookup.
          if (refTableRow != null) 
          {
            String key = labelName + "." + refField.getLabelName();
            setData(key, refTableRow.get(refField.getColumnName()));
          }
        }
      } 
      
      else if(formField.getFormNumberFieldEntity() != null)
      {
        // A negative decimal length leaves the value unrounded.
        int decimalPlace = formField.getFormNumberFieldEntity().getDecimalLength();
        if(decimalPlace >= 0 && value != null && !value.equals("") && !value.toString().equals("0")) {
          // The value is rounded half up to the field's decimal places: with 2 places, "3.14159"
          // gives "3.14" and "2.675" gives "2.68". The result is kept as plain text without
          // exponent notation.
          BigDecimal decValue = new BigDecimal(value.toString());
          value = decValue.setScale(decimalPlace,BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        
        // An exact "0" is stored as the integer 0 for every number type except currency, which
        // keeps the text "0".
        if(value !=null && value.toString().equals("0") && !ZCFormField.ComponentType.CURRENCY.equals(formField.getComponentType())){
          value = 0;
        }
        
        // Currency fields with format 4 use a comma as the decimal mark, so "1234.50" becomes
        // "1234,50".
        if(ZCFormField.ComponentType.CURRENCY.equals(formField.getComponentType()) && formField.getFormNumberFieldEntity().getFormat() == 4 && value != null && !value.equals("")){
          value = value.toString().replace(".", ",");
        }
        
        setData(labelName, value); 
      }
      
      else if(formField.isMultiSelectField() && formField.getSelectType() == 1) 
      {
        // The value is re-read with the last flag set, which here yields a JSONArray of objects.
        // Only each object's "referFieldValue" is kept, and the result is stored as a String
        // array.
        JSONArray valueArr = (JSONArray) CommonUtil.getValueFromRowBasedOnCompType(
          config.getDataObject(), config.getDataRow(), formField,
          config.getTimeZone(), config.getDateFormat(), false, true);
        List<String> valList = new ArrayList<String>();
        for(int i = 0;i<valueArr.length();i++) 
        {
          valList.add(valueArr.getJSONObject(i).getString("referFieldValue"));
        }
        setData(labelName, valList.toArray(new String[valList.size()]));
      } 
      
      else
      {
        // Every other field keeps its raw value. Lookup fields also get a "label-DISPLAY_VALUE"
        // entry.
        setData(labelName, value);
        if(formField.isLookupField()) 
        {
          Object displayVal = null;
          if(formField.getComponentType().equals(ZCFormField.ComponentType.SINGLE_SELECT)){
            // A single-select lookup passes the whole value as one string. Any other lookup splits
            // the value on commas, so an empty value becomes one empty id.
            displayVal = new LookupData(formField, config.getParentField()).getSingleSelectLookupDisplayValue(String.valueOf(value), config.getDataObject(), config.getDataRow());
          } else {
            displayVal = new LookupData(formField, config.getParentField()).getMultiSelectLookupDisplayValueMap(((String) value).split(","), config.getDataObject(), config.getDataRow());
          }
          setData(labelName + "-DISPLAY_VALUE", displayVal);  
        }
      }
    }
  }

  /**
   * Returns null for subform records. For a top-level record it reads the primary-key column from
   * the form table's row in the data object.
   */
  public Long getPKValue() throws Exception {
    if (config.isParentForm()) {
      DataObject dObj = config.getDataObject();
      return (Long) dObj.getRow(config.getForm().getTableName()).get(config.getForm().getPKColumnName());
    }
    return null;
  }
}
