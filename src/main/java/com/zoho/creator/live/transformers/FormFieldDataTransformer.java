/*
 * Turns one form field's stored data into display text. transform first reduces a database row to
 * the field's column value; for a composite field it does this by querying the parent group's
 * table. Related fields then go to the lookup path, which queries the referenced form and renders
 * each result through a transformer that the subclass supplies. Other values are formatted by
 * component type: numbers by decimal length, dates and date-times through the shared setting,
 * multi-line and embed fields through an XSS filter. Every failure reaches the caller as
 * DataTransformationException.
 */
package com.zoho.creator.live.transformers;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.indexdo.IndexedDO;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Transformer;

/**
 * Converts field data to String value that is human readable.
 *
 * This class could be used for converting field data to string value that could be used as cell value or export value. The following are the
 * transformation applied.
 * 
 * 1. Related and Inter related fields are transformed from lookup row to display value string.
 * 2. Timestamp values are converted to appropriate timezone, date and time string.
 * 3. Encrypted date time and number values are returned as String without formating date and time values or decimal places.
 */
public abstract class FormFieldDataTransformer implements Transformer{
  
  private static final Logger LOGGER = Logger.getLogger(FormFieldDataTransformer.class.getName());
  /**
   * The field being converted; it also supplies the lookup queries, the referenced field and the
   * referenced table names used on the lookup path.
   */
  protected ZCFormField zcFormField;
  /**
   * Passed unchanged to every nested transformer that getDataTransformer builds, so formats and
   * zones stay the same through lookups.
   */
  protected DataTransformerSetting setting;
  
  protected FormFieldDataTransformer(ZCFormField zcFormField, DataTransformerSetting setting){
    this.zcFormField = zcFormField;
    this.setting = setting;
  }
  
  /**
   * Converts field data to string value according to the component type.
   * <br>
   * This method returns display value if the value passed is foreign key and returns string value if row is passed as parameter.
   * 
   * @param value
   * Input could be a row from database or a raw field value.
   * 
   * @return String value for display, null if value is null.
   */
  @Override
  public  Object transform(Object value) {
    try{
        int componentType = zcFormField.getFormComponentEntity().getComponentType();
        if(value instanceof Row){
          // A composite field's value sits in the parent group's separate table, so its row is
          // fetched by the key that the parent column holds in the given row.
          if(zcFormField.isCompositeComponent())
          {
            ZCFormField parentField = zcFormField.getParentGroupField();
            Long alTablePkValue = (Long) ((Row)value).get(parentField.getColumnName());
            String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
            // Only the first primary-key column of that table goes into the criteria.
            String alTablePK = (String) MetaDataUtil.getTableDefinitionByName(alTableName).getPrimaryKey().getColumnList().get(0);
            Criteria cr = new Criteria(new Column(alTableName, alTablePK), alTablePkValue, 0);
            SelectQuery query = new SelectQueryImpl(new Table(alTableName));
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(cr);
            DataObject alTableDO = AppCreatorUtil.getPersistence().get(query);
            Row alTableRow = alTableDO.getRow(alTableName);
            Object val = alTableRow.get(zcFormField.getColumnName());
            // A missing column value becomes an empty string, so composite fields never reach the
            // null return below.
            value = (val != null) ? val : "";
          }
          else
          {
            value = ((Row)value).get(zcFormField.getColumnName());
          }
          // Only timestamps that came from a row are converted here; raw values passed in directly
          // are left as they are.
          if(setting.getTimeZoneConversionForDBValOnly() && (value instanceof Timestamp)){
              value = DateTimeUtil.convertTimeZone((Timestamp)value,  setting.getFromTimeZone(), setting.getToTimeZone());
          }
        }
        // Null input, or a null column in a non-composite row, yields null.
        if(value == null){
          return null;
        }
        // Related fields are checked before collections and component types, so their collections
        // are handled by the lookup path.
        if(zcFormField.isRelatedField()){
          return getLookupDisplayValue(value);
        }

        // Each element goes back through transform and is cast to String, so elements must
        // transform to strings.
        if(value instanceof Collection){
          List<String> returnList = new ArrayList<String>();
          for(Object val : (Collection<Object>)value){
            returnList.add((String)transform(val));
          }
          return (Object)returnList;
        }

        if(componentType == 15){                        //Script Field
          String columnType = zcFormField.getColumnDataType();
          return getScriptFieldValueString(value, columnType);
        }
        // Number fields are checked before the date types; encrypted numbers skip rounding.
        if(zcFormField.getFormNumberFieldEntity()!=null ){
            if(zcFormField.isEncrypted()){
                return value.toString();
            }
            return getFormatedNumberString(value);
        }
        if(componentType == 10){                        //Date Filed
          if(zcFormField.isEncrypted()){
              return value.toString();
          }
          return getFormatedDateString((Date)value);
        }
        if(componentType == 22) {                        //DateTime Field
            if(zcFormField.isEncrypted()){
                return value.toString();
            }
            return getFormatedDateTimeString((Date)value);
        }

        // Multi-line text is filtered with a named policy, while embed content uses the filter's
        // default.
        if(componentType == 14){  //Multi Line Field
          return AppScriptUtil.filterXssContent(value.toString(),"antisamyfilter_creator");
        }
        else if(componentType == 24){  //Embed Field
          return AppScriptUtil.filterXssContent(value.toString());
        }
        return value.toString();
    }
    catch(Throwable t){
      // Rethrows its own exception unchanged, so nested transform calls are not wrapped twice.
      if(t instanceof DataTransformationException ){
        throw (DataTransformationException)t;
      }
      throw new DataTransformationException(t);
    }
  }

  protected abstract Transformer getDataTransformer(ZCFormField zcFormField, DataTransformerSetting setting);

  /**
   * Converts Foriegn Key Id to Display Value
   *
   * @param value   Foriegn key values that needs to be converted to display values. 
   */
  private Object getLookupDisplayValue(Object value) throws Exception{
      // This code is used to generate a display value for multiple selected combined lookup(which has display value which is a combination of display value of another composite field like date, parent,child) 
      if(zcFormField.isCombinedLookupField()){
          // Date-time keys are shifted back into the stored zone first, so they match the
          // referenced column.
          value = getQueryableValue(value);
          if(value instanceof Collection){
             // The output follows the order of the input collection, not the query's rows; keys
             // with no matching row are logged and dropped, so input [5, 7] with only 7 found
             // gives a one-entry list.
             Criteria criteria = new Criteria(new Column(zcFormField.getRefFormField().getTableName(),zcFormField.getRefFormField().getColumnName()), ((Collection)value).toArray(),8); 
             // Runs with no extra joins, no range and no sorting.
             IndexedDO indexDO = getLookupValuesDO(criteria, Collections.EMPTY_LIST,null,Boolean.FALSE);
             Map<Object,Entry<String,String>> lookupValueVsDisplayValues = getLookupValuesForCombinedLookup(indexDO);
             List <Entry<String,String>> returnList = new ArrayList<Entry<String,String>>();   
             for(Object val : (Collection<Object>)value){
                 Entry<String,String> entry = lookupValueVsDisplayValues.get(val);
                 if(entry != null ) {
                     returnList.add(entry);
                 }
                 else{
                     LOGGER.log(Level.SEVERE, "NO MATCHING ROW FOUND FOR THE VALUE : {0}",val);
                 }
             }
             return (Object)returnList;
          }
          else if(value instanceof ClientTaskHolder.NViewCriteria){
              // The caller's criteria, joins, range and sort shape the query, and the number of
              // entries found is written back through setValueSize.
              ClientTaskHolder.NViewCriteria nViewCriteria = (ClientTaskHolder.NViewCriteria)value;
              IndexedDO indexDO = getLookupValuesDO(nViewCriteria.getCriteria(), nViewCriteria.getJoinList(), nViewCriteria.getRange(),nViewCriteria.getSort());
              Map<Object,Entry<String,String>> map = getLookupValuesForCombinedLookup(indexDO);
              List<Entry<String,String>> list = new ArrayList<Entry<String,String>>(map.values());
              nViewCriteria.setValueSize(list.size());
              return (Object)list;
          }
          Criteria criteria = new Criteria(new Column(zcFormField.getRefFormField().getTableName(),zcFormField.getRefFormField().getColumnName()), value,0);
          // The range of 1,1 limits the result to one row, and the first entry is returned, or
          // null if nothing matched.
          IndexedDO indexDO = getLookupValuesDO(criteria, Collections.EMPTY_LIST,new Range(1,1),Boolean.FALSE);
          Map<Object,Entry<String,String>> lookupValueVsDisplayValues = getLookupValuesForCombinedLookup(indexDO);
          return (lookupValueVsDisplayValues.size()>0) ? lookupValueVsDisplayValues.entrySet().iterator().next().getValue():null;
      }
    // Plain lookups with a collection are converted element by element through the referenced
    // field's transformer, with no query here.
    if(value instanceof Collection){
        List<String> returnList = new ArrayList<String>();
        Transformer transformer = getDataTransformer(zcFormField.getRefFormField(),setting);
      for(Object val : (Collection<Object>)value){
        returnList.add((String)transformer.transform(val));
      }
      return (Object)returnList;
    }
    else if(value instanceof ClientTaskHolder.NViewCriteria){
        ClientTaskHolder.NViewCriteria nViewCriteria = (ClientTaskHolder.NViewCriteria)value;
        IndexedDO indexDO = getLookupValuesDO(nViewCriteria.getCriteria(), nViewCriteria.getJoinList(), nViewCriteria.getRange(),nViewCriteria.getSort());
        // Gives one display string per referenced row, and the count is written back to the
        // criteria as in the combined case.
        List<String> list = getLookupValues(indexDO);
        nViewCriteria.setValueSize(list.size());
        return (Object)list;
    }
    Transformer transformer = getDataTransformer(zcFormField.getRefFormField(),setting);
     return (String)transformer.transform(value);
  }
  
  /**
   * Converts from the target zone back to the source zone, the reverse of the row conversion in
   * transform. It does so only when the flag is set and the referenced field is a date-time field
   * or a DATETIME script field, so stored keys can be matched. NViewCriteria values pass through
   * untouched.
   */
  private Object getQueryableValue(Object value) throws DataAccessException, MissingMetaObjectException, MetaDataException{
      ZCFormField refFormField = zcFormField.getRefFormField();
      if(value != null){
          Boolean isDateTime = (refFormField.getComponentType() == ZCFormField.ComponentType.DATE_TIME) || ((refFormField.getComponentType() == ZCFormField.ComponentType.SCRIPT) && refFormField.getColumnDataType().equals("DATETIME"));
        if(!(value instanceof ClientTaskHolder.NViewCriteria) && isDateTime && setting.getTimeZoneConversionForDBValOnly()){
            if(value instanceof Collection){
                Collection<Object> newValue = new ArrayList<Object>();
                for(Object val : (Collection<Object>)value){
                    newValue.add(DateTimeUtil.convertTimeZone((Date)val,setting.getToTimeZone() ,setting.getFromTimeZone()));
                }
                value = newValue;
            }
            else{
                value = DateTimeUtil.convertTimeZone((Date)value,setting.getToTimeZone() ,setting.getFromTimeZone());
            }
        }
    }
    return value;
  }
  
  private IndexedDO getLookupValuesDO(Criteria criteria,List<Join> joins,Range range,Boolean sort)  throws DataAccessException, MissingMetaObjectException, MetaDataException{
      // The sort flag selects the sorting variant of the field's lookup query.
      SelectQuery query = (sort) ? zcFormField.getLookupQueryWithSorting() : zcFormField.getLookupQuery();
        query.setCriteria(criteria);
        List<Join> addedJoins = query.getJoins();
        // A join is added only when the query's own join list doesn't already contain an equal
        // one.
        for(Join join : joins){
            if(!addedJoins.contains(join)){
                query.addJoin(join);
            }
        }
        if(range != null) {
            query.setRange(range);
        }
        // The result is wrapped in IndexedDO so that the combined-lookup code can fetch joined
        // rows by column value.
        return new IndexedDO(AppCreatorUtil.getPersistence().get(query));
    }
  
  private List<String> getLookupValues(IndexedDO dataObj) throws DataAccessException, MissingMetaObjectException{
        List<String> list = new ArrayList<String>();
        // Reads the referenced column from each row of the referenced table and renders it with a
        // transformer built for that row.
        Iterator<Row> iter = dataObj.getRows(zcFormField.getRefFormTableName());
        while(iter.hasNext()){
            Row row = iter.next();
            Object value = row.get(zcFormField.getRefFieldColumnName());
            list.add((String)getDataTransformer(zcFormField.getRefFormField(),setting).transform(value));
        }
        return list;
    }
  /**
   * For each referenced row the key is the raw referenced column value, and the entry holds the
   * referenced field's rendering of the whole row together with a built display string. The
   * LinkedHashMap keeps row order; a duplicate key keeps its first position but takes the later
   * row's entry.
   */
  private Map<Object,Entry<String,String>> getLookupValuesForCombinedLookup(IndexedDO dataObj) throws Exception{
        Map<Object,Entry<String,String>> map = new LinkedHashMap<Object,Entry<String,String>>();
        Iterator<Row> iter = dataObj.getRows(zcFormField.getRefFormTableName());
        while(iter.hasNext()){
            Row row = iter.next();
            Object value = row.get(zcFormField.getRefFieldColumnName());
            String optValue = (String)getDataTransformer(zcFormField.getRefFormField(),setting).transform(row);
            StringBuffer displayValue = new StringBuffer();
            // Each component adds its separator, then its count of trailing spaces, then its
            // value. With separator "," and one trailing space, components A and B give ", A, B".
            for(Form_Select_Fields formSelFields : zcFormField.getCombinedLookupComponents()){
                displayValue.append(formSelFields.getSeparator());
                if(formSelFields.getTrailingSpace() != null){
                    for(int i=0;i<formSelFields.getTrailingSpace();i++){
                        displayValue.append(" ");
                    }
                }
                ZCFormField displayField =  MetaManagerBeanImpl.getInstance().getFormField(formSelFields.getFormComponentId());
                if(!displayField.isRelatedField()){
                    displayValue.append(getDataTransformer(displayField,setting).transform(row));
                    continue;
                }
                // A related component is resolved in two steps: the mapping-table row found by the
                // form's primary key, then the referenced-table row found by alias and key. Both
                // must already be in the same result, so the lookup query has to join those
                // tables.
                Row mappingTableRow = dataObj.getRow(displayField.getMappingTableName(), displayField.getForm().getPKColumnName(),row.get(displayField.getForm().getPKColumnName()));
                Row refTableRow = dataObj.getRow(displayField.getRefFormTableAlias(), displayField.getRefFormPKColumnName(), mappingTableRow.get(displayField.getRefFormPKColumnName()));
                displayValue.append(getDataTransformer(displayField.getRefFormField(), setting).transform(refTableRow));
            }
            // Rows with a null key are logged and left out of the map.
            if(value != null){
                map.put(value,new SimpleEntry<String,String>(optValue,displayValue.toString()));
            }
            else{
                LOGGER.log(Level.SEVERE, "Lookup value is null... hence ignoring the value.... ROW : {0}",row);
            }
        }
        return map;
    }

  
  private String getFormatedNumberString(Object value){
    
    // Decimal places are capped at 19 and rounded half up; with 2 places, 2.345 gives "2.35" and 3
    // gives "3.00". Zero or fewer places leave the text as is, so 2.5 stays "2.5".
    int decimalPlace = zcFormField.getFormNumberFieldEntity().getDecimalLength();
    if(decimalPlace > 0){
      decimalPlace = (decimalPlace > 19) ? 19 : decimalPlace;
      BigDecimal decValue = new BigDecimal(value.toString());
      decValue = decValue.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
      return decValue.toPlainString();
    }
    else{
      return value.toString();
    }
  }

  private String getFormatedDateString(Date value){
    // With no date format set this uses the default dd-MMM-yyyy.
    return DateTimeUtil.getDateString(value, setting.getDateFormat());
  }

  private String getFormatedDateTimeString(Date value){
    if(!setting.getTimeZoneConversionForDBValOnly()){
      DateTimeUtil.convertTimeZone((Timestamp)value, setting.getFromTimeZone(), setting.getToTimeZone());
    }
    // Builds the same pattern that setting.getDateTimeFormat returns.
    return DateTimeUtil.getDateString(value, setting.getDateFormat()+" HH:mm:ss");
  }

  /**
   * Script values are formatted by their column data type. For a DATETIME column a Timestamp gets
   * date and time, while a plain Date gets the date only. DATE values are cast and formatted as
   * dates. A DOUBLE BigDecimal is printed without exponent notation, so 1E+3 becomes "1000".
   * Anything else falls back to toString.
   */
  private String getScriptFieldValueString(Object value, String columnType) {
    if(columnType.equals("DATETIME")){
      if(value instanceof Timestamp){
        return getFormatedDateTimeString((Date)value);
      }
      else if(value instanceof Date){
        return getFormatedDateString((Date)value);
      }
    }
    else if(columnType.equals("DATE")){
      return DateTimeUtil.getDateString((Date)value, setting.getDateFormat());
    }
    else if(columnType.equals("DOUBLE") && value instanceof BigDecimal){
      return ((BigDecimal)value).toPlainString();
    }
    return value.toString();
  }

}
