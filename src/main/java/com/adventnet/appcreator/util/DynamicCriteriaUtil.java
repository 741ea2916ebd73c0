/*
 * Produces the choice list for a form field that points at another form's records. It returns two
 * parallel lists: "value" holds the stored column of each record, and "data" holds the display
 * text built from any chosen display fields. It first loads the target form's metadata in one
 * joined query. It then builds a query on the form's data table that selects the value column and
 * each display field, following lookup-type components through their relation and referenced
 * tables. The caller's criteria and joins are applied, with optional sorting and a row cap. Each
 * fetched row is then turned into strings by getValueString.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DynamicCriteriaUtil {

  private static final String REF = "Ref_";

  /**
   * crAndJoinMap must hold a "joindetails" map containing a "joinlist" list, and "criteria" may be
   * null. needSort and isSearchable are unboxed, so they must not be null. Joins added while
   * building the query are appended to the caller's joinlist itself.
   */
  public static Map<String,List> getDataAndValueList(Row refFormCompRow, List<Row>formSelFldsRow ,Map crAndJoinMap,Boolean needSort,Boolean isSearchable, String timezone, String dateFormat) throws DataAccessException
  {
    Long formID = (Long) refFormCompRow.get("FORM_ID");
    Long refFormCompID = (Long) refFormCompRow.get("FORM_COMPONENT_ID");
    DataObject formDO = getFormCompDetails(formID);
    List<Long> aliasedFCList = TableGenerationUtil.getAliasedLookupFields(formID);
    // IDs keep the order of formSelFldsRow, which later decides the order of the sort columns.
    List<Long> formSelFldIDList = new ArrayList<>();
    for(int i=0;i<formSelFldsRow.size();i++)
    {
      formSelFldIDList.add((Long) formSelFldsRow.get(i).get("FORM_COMPONENT_ID"));
    }
    DataObject tableDO = getTableDO(refFormCompID,formDO,aliasedFCList,crAndJoinMap,formSelFldIDList,needSort,isSearchable);
    return formDataValueList(formDO,tableDO,refFormCompRow,aliasedFCList,formSelFldsRow,timezone,dateFormat);
  }

  /**
   * Reads rows of table "t_<FORM_ID>" (FORM_ID 5 gives "t_5") in the order the query returned
   * them. The value and data lists grow together, so index i in both refers to the same record.
   */
  private static Map<String,List> formDataValueList(DataObject formDO, DataObject tableDO, Row refFormCompRow,List<Long> aliasedFCList, List<Row> formSelFldsRow, String timezone, String dateFormat) throws DataAccessException
  {
    String primeTableName = "t_" + refFormCompRow.get("FORM_ID");
    String primeTablePk = primeTableName + "_PK";
    String valueColumn = (String) refFormCompRow.get("COLUMN_NAME");
    List valueList = new ArrayList();
    List dataList = new ArrayList();
    Iterator<Row> iter = tableDO.getRows(primeTableName);
    while(iter.hasNext())
    {
      Row primeTableRow = iter.next();
      String value = getValueString(primeTableRow.get(valueColumn),timezone,dateFormat);
      valueList.add(value);
      // With no display fields, the display text is simply the formatted value.
      if(formSelFldsRow.isEmpty())
      {
        dataList.add(value);
      }
      else
      {
        String data = getDataValue(primeTableRow, formDO, tableDO,aliasedFCList, formSelFldsRow, timezone, dateFormat);
        dataList.add(data);
      }
    }
    Map returnMap = new HashMap();
    returnMap.put("value", valueList);
    returnMap.put("data", dataList);
    return returnMap;
  }

  /**
   * Concatenates, for each display field in order, its SEPARATOR, then TRAILING_SPACE blanks, then
   * its formatted value. Example: fields with separators "" and "-", trailing spaces 0 and 1, and
   * values "A" and "B" give "A- B".
   */
  private static String getDataValue(Row primeRow,DataObject formDO, DataObject tableDO, List<Long> aliasedFCList, List<Row> formSelFldsRow, String timeZone, String dateFormat) throws DataAccessException
  {
    String data = "";
    String primeTableName = primeRow.getTableName();
    String primeTablePK = primeTableName +"_PK";
    for(int i=0; i< formSelFldsRow.size();i++)
    {
      Row row = (Row)formSelFldsRow.get(i);
      Long formCompID = (Long)row.get("FORM_COMPONENT_ID");
      Integer trialingSpace = (Integer)row.get("TRAILING_SPACE");
      String space = "";
      while(trialingSpace>0)
      {
        space+=" ";
        trialingSpace--;
      }
      String separator = (String)row.get("SEPARATOR")+space;
      data+=separator;
      Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
      Row formCompRow = formDO.getRow("Form_Component", cr);
      Integer type = (Integer) formCompRow.get("COMPONENT_TYPE");
      // Components of types other than 12 and 13 read their column directly from the prime row.
      // Types 12 and 13 are resolved through the select option's relation table and then the
      // referenced form's table.
      if((type != 12 && type != 13))
      {
        String columnName = (String)formCompRow.get("COLUMN_NAME");
        data += getValueString(primeRow.get(columnName),timeZone,dateFormat);
      }
      else
      {
        cr = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompID, 0);
        Row formSelRow = formDO.getRow("Form_Select_Option", cr);
        String relTableName = (String)formSelRow.get("TABLE_NAME");
        Long refFormCompID = (Long)formSelRow.get("REF_FORM_COMPONENT_ID");
        cr = new Criteria(new Column("Ref_Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0);
        Row refFormCmpRow = formDO.getRow("Ref_Form_Component", cr);
        Long refFormID = (Long)refFormCmpRow.get("FORM_ID");
        String columnName = (String)refFormCmpRow.get("COLUMN_NAME");
        String refTableName = "t_"+refFormID;
        String refTablePk = refTableName +"_PK";
        // Builds the same "<componentId>_t_<formId>" alias that getTableDO gives this join
        // (component 7 with referenced form 3 gives "7_t_3"), so the lookup hits the matching
        // joined rows.
        refTableName = aliasedFCList.contains(formCompID) ? formCompID+"_"+refTableName : refTableName;
        // When the record has no relation row, the field adds only its separator and spaces to the
        // text.
        Row relTableRow = tableDO.getRow(relTableName,primeRow);
        if(relTableRow != null)
        {
          Row refTableRow = tableDO.getRow(refTableName,relTableRow);
          data += getValueString(refTableRow.get(columnName), timeZone, dateFormat);
        }
      }
    }
    return data;
  }
  /**
   * Returns a DataObject filtered to one form, holding rows for Form, its Form_Component rows, and
   * their Form_Select and Form_Select_Option rows. It also holds, under the alias
   * Ref_Form_Component, the components that the options point to via REF_FORM_COMPONENT_ID. The
   * other methods look all metadata up from this one result by table name.
   */
  private static DataObject getFormCompDetails(Long formID) throws DataAccessException
  {
    SelectQuery query = new SelectQueryImpl(new Table("Form"));
    query.addSelectColumn(new Column(null, "*"));
    Table baseTable = new Table("Form");
    Table refTable  = new Table("Form_Component");
    String [] baseCols = new String[]{"FORM_ID"};
    String [] refCols = new String[]{"FORM_ID"};
    Join join = new Join(baseTable, refTable, baseCols, refCols, 1);
    query.addJoin(join);
    baseTable = new Table("Form_Component");
    refTable  = new Table("Form_Select");
    baseCols = new String[]{"FORM_COMPONENT_ID"};
    refCols = new String[]{"FORM_COMPONENT_ID"};
    join = new Join(baseTable, refTable, baseCols, refCols, 1);
    query.addJoin(join);
    baseTable = new Table("Form_Select");
    refTable  = new Table("Form_Select_Option");
    baseCols = new String[]{"FORM_COMPONENT_ID"};
    refCols = new String[]{"FORM_COMPONENT_ID"};
    join = new Join(baseTable, refTable, baseCols, refCols, 1);
    query.addJoin(join);
    baseTable = new Table("Form_Select_Option");
    // Ref_Form_Component rows can belong to other forms, so their FORM_ID names the table "t_<id>"
    // that holds the looked-up values.
    refTable  = new Table("Form_Component", "Ref_Form_Component");
    baseCols = new String[]{"REF_FORM_COMPONENT_ID"};
    refCols = new String[]{"FORM_COMPONENT_ID"};
    join = new Join(baseTable, refTable, baseCols, refCols, 1);
    query.addJoin(join);
    query.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formID, 0));
    return AppCreatorUtil.getPersistence().get(query);
  }

  /**
   * Selects the prime table's primary key plus one column per relevant component, and records each
   * display column by component ID so it can be used for sorting.
   */
  private static DataObject getTableDO(Long refFormCompID, DataObject formDO, List aliasedFCList, Map crAndJoinMap,List<Long> formSelFldIDList,Boolean needSort,Boolean isSearchable) throws DataAccessException
  {
    String primeTable = (String)formDO.getRow("Form").get("TABLE_NAME");
    String primeTablePK = primeTable +"_PK";
    SelectQuery query = new SelectQueryImpl(new Table(primeTable));
    query.addSelectColumn(new Column(primeTable,primeTablePK));
    // Grouping on the primary key keeps one result per record, and the Range bounds how many
    // records a searchable list fetches.
    if(isSearchable)
    {
      query.addGroupByColumn(new Column(primeTable,primeTablePK));
      query.setRange(new Range(0,201));
    }
    Criteria criteria = (Criteria) crAndJoinMap.get("criteria");
    Map joinDetails = (Map) crAndJoinMap.get("joindetails");
    List crJoinList = (List) joinDetails.get("joinlist");
    Map<Long,Column> sortColumnMap = new HashMap<>();
    Iterator<Row> formCompRowItr = formDO.getRows("Form_Component");
    while(formCompRowItr.hasNext())
    {
      Row formCompRow = (Row) formCompRowItr.next();
      Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
      // Only the value component and the chosen display fields are selected; every other component
      // is skipped.
      if(!(refFormCompID.equals(formCompID)) && !formSelFldIDList.contains(formCompID))
      {
        continue;
      }
      if((formCompRow.get("COMPONENT_TYPE").equals(12) || formCompRow.get("COMPONENT_TYPE").equals(13)))
      {
        Row formSelRow = formDO.getRow("Form_Select", formCompRow);
        Row formSelOptRow = formDO.getRow("Form_Select_Option", formSelRow);
        Criteria refCompCr = new Criteria(new Column("Ref_Form_Component", "FORM_COMPONENT_ID"), formSelOptRow.get("REF_FORM_COMPONENT_ID"), 0);
        Row refCompRow = formDO.getRow("Ref_Form_Component", refCompCr);
        String relTable = (String) formSelOptRow.get("TABLE_NAME");
        String refTable = "t_" + refCompRow.get("FORM_ID");
        String refTablePK = refTable + "_PK";
        String refTableAlias = aliasedFCList.contains(formCompID) ? formCompID + "_" + refTable : refTable;
        String selCol = (String) refCompRow.get("COLUMN_NAME");
        // Two joins link prime to relation on the prime key, then relation to the referenced table
        // (aliased when needed) on its key. Each is added only when an equal Join is not already
        // in the list, which relies on Join's equals.
        Join join = new Join(new Table(primeTable), new Table(relTable), new String[]{primeTablePK}, new String[]{primeTablePK}, 1);
        if (!crJoinList.contains(join))
        {
          crJoinList.add(join);
        }
        join = new Join(new Table(relTable), new Table(refTable, refTableAlias), new String[]{refTablePK}, new String[]{refTablePK}, 1);
        if (!crJoinList.contains(join))
        {
          crJoinList.add(join);
        }
      // The relation columns and the referenced key are selected so that getDataValue can find the
      // relation and referenced rows for each record.
      query.addSelectColumn(new Column(relTable, "*"));
      query.addSelectColumn(new Column(refTableAlias, refTablePK));
      Column column = new Column(refTableAlias, selCol);
      query.addSelectColumn(column);
      sortColumnMap.put(formCompID,column);
      }
      else
      {
        String columnName = (String)formCompRow.get("COLUMN_NAME");
        Column column = new Column(primeTable, columnName);
        query.addSelectColumn(column);
        sortColumnMap.put(formCompID,column);
      }
    }
    // Joins are added only after the loop, so the caller's joins and the ones added above all go
    // into the query together.
    for(int i=0; i<crJoinList.size(); i++)
    {
      query.addJoin((Join)crJoinList.get(i));
    }
    if(needSort)
    {
      // With no display fields the list is sorted by the value column; otherwise it is sorted by
      // each display field in turn.
      if(formSelFldIDList.isEmpty())
      {
         query.addSortColumn(new SortColumn(sortColumnMap.get(refFormCompID), true));
      }
      else
      {
        for(int i=0; i<formSelFldIDList.size();i++)
        {
          query.addSortColumn(new SortColumn(sortColumnMap.get(formSelFldIDList.get(i)), true));
        }
      }
    }
    // A null criteria leaves the query unfiltered apart from the joins.
    if(criteria!=null)
    {
      query.setCriteria(criteria);
    }
    return AppCreatorUtil.getPersistence().get(query);
  }
  /**
   * Timestamps are converted from the default zone to timeZone and formatted with dateFormat plus
   * " HH:mm:ss", so "dd-MM-yyyy" becomes "dd-MM-yyyy HH:mm:ss". A converted time of -19800000 ms
   * yields "". Dates use dateFormat alone, and null yields "".
   */
  private static String getValueString(Object value, String timeZone, String dateFormat)
  {
    String returnValue = "";
    if (value instanceof Timestamp)
    {
      Timestamp date = (Timestamp) value;
      date =  DateTimeUtil.convertTimeZone(date, DataModelConstants.DEFAULTTIMEZONE, timeZone);
      if (date.getTime() != -19800000)
      {
        SimpleDateFormat df = new SimpleDateFormat(dateFormat+" HH:mm:ss");
        returnValue = df.format(date);
      }
    }
    else if (value instanceof Date)
    {
      Date date = (Date) value;
      SimpleDateFormat df = new SimpleDateFormat(dateFormat);
      returnValue = df.format(date);
    }
    else if (value instanceof BigDecimal)
    {
      // toPlainString avoids exponent notation, so a value stored as 1E+3 prints as "1000".
      returnValue = ((BigDecimal) value).toPlainString();
    }
    else
    {
      returnValue = value == null ? "" : value.toString();
    }
    return returnValue;
  }

}
