/*
 * Turns form metadata into criteria-builder data and deluge criteria text. getFormDataObject loads
 * a form's components together with the components its select options point to. getFormPropsHash
 * then walks those rows through getColumnProperties and keys each usable field's ColumnProperties
 * by generated column name. getExtraCriteriaParams decides whether a stored boolean expression is
 * simple enough for the builder. Operator codes pass through REL_OPERATORS: getRelOperatorString
 * and getRelOperatorConstants convert between code and text, generateConditionNew writes the
 * condition, and getOptionType labels the builder's lists, which use a separate 11-22 numbering.
 */
package com.adventnet.appcreator.util.criteriabuilderutils;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class CriteriaBuilderUtil
{
    private static Logger out = Logger.getLogger(CriteriaBuilderUtil.class.getName());
        /**
         * These lists use the 11-22 numbering that getOptionType reads. numlist gives ==, !=, <,
         * >, <=, >=. strlist and phonelist give ==, != plus startsWith, endsWith, contains and
         * notcontains. checklist gives only ==.
         */
        public static int[] numlist = {15,16,11,12,13,14};
        public static int[] strlist = {15,16,21,22,18,19};
	/**
	 * Dates add to the comparisons the relative-date codes of REL_OPERATORS (31-43 and 59-61) and
	 * two negative codes; getOptionType labels 11-14 as before/after when isDate is true.
	 */
	public static int[] datelist = {15,16,11,12,-1,31,32,
                33,34,35,36,37,38,39,40,41,
                42,43,-4,60,59,61};
	public static int[] fromtolist = {15,16,11,12};
        public static int[] timelist = {15,16,11,12};
        public static int[] phonelist = {15,16,21,22,18,19};
	public static int[] checklist = {15};
	/**
	 * Tables a boolean expression may use and still be edited in the builder. The list is filled
	 * once in the static block and then replaced by an unmodifiable view, so any later add throws
	 * UnsupportedOperationException.
	 */
	public static List<String> criteriaTableList = new ArrayList<String>();
	static{
		criteriaTableList.add("Bool_Str_Comp_Const");
		criteriaTableList.add("Bool_Time_Comp_Const");
		criteriaTableList.add("Bool_Num_Comp_Const");
		criteriaTableList.add("Bool_Num_Comp_Decimal");
		criteriaTableList.add("String_Variables");
		criteriaTableList.add("Integral_Variables");
		criteriaTableList.add("Decimal_Variables");
		criteriaTableList.add("Time_Variables");
		criteriaTableList.add("Boolean_Variables");
		criteriaTableList.add("Bool_Composed_Expr");
		criteriaTableList.add("Relvars_To_Tables");
		criteriaTableList.add("Relvars_Context");
		criteriaTableList.add("Relvars");
		criteriaTableList.add("Expressions");
		criteriaTableList.add("String_Expressions");
		criteriaTableList.add("Boolean_Expressions");
		criteriaTableList.add("Decimal_Expressions");
		criteriaTableList.add("Integral_Expressions");
		criteriaTableList.add("Numeric_Expressions");
		criteriaTableList.add("Time_Expressions");
		criteriaTableList.add("Bool_Neg_Expr");
		criteriaTableList.add("Path_Definition");
		criteriaTableList.add("Rename_Table_In_Path");
		criteriaTableList.add("Path_For_Relvar");
		criteriaTableList.add("Tables_In_Path");
		criteriaTableList = Collections.unmodifiableList(criteriaTableList);
	}

	/**
	 * Returns a Hashtable with "complexcrit" (a Boolean) and "list" (the conditions read by
	 * AppCreatorUtil.getCriteriaRecursively). The expression counts as complex when its DataObject
	 * holds a table outside criteriaTableList, when the recursive read throws
	 * IllegalStateException, or when the second element of any condition is not in colNameList.
	 */
	public static Hashtable  getExtraCriteriaParams(Long booleanExpressionID,DataObject exprDO,List colNameList) throws DataAccessException
	{
		Hashtable returnHash = new Hashtable();
		List tableList = exprDO.getTableNames();
		boolean complexCrit = false;
		int size = tableList.size();
		for(int i=0;i<size;i++)
		{
			String tname = (String)tableList.get(i);
			if(!criteriaTableList.contains(tname))
			{
				complexCrit = true;
				break;
			}
		}
		List list = new ArrayList();
		// Only simple expressions are read. For a complex one the list stays empty, so the column
		// check below does nothing.
		if(!complexCrit)
		{
            try{
			AppCreatorUtil.getCriteriaRecursively(booleanExpressionID,exprDO,list,null);
            }catch(IllegalStateException iexp)
            {
                iexp.printStackTrace();
                complexCrit = true;
            }
		}
		size = list.size();
		for(int i=0;i<size;i++){
			List rowList = (List)list.get(i);
			// One unknown column is enough to make the whole expression complex, and nothing sets
			// the flag back to false.
			if(!colNameList.contains(rowList.get(1))){
				complexCrit = true;
			}
		}
                returnHash.put("complexcrit",complexCrit);
                returnHash.put("list",list);
          return returnHash;
    }

         /**
          * Builds one DataObject for a form. The first query gets the form with its components,
          * selects, select options, script fields and script workflows. The second query loads the
          * components that those options refer to, with their own form, select and option rows, so
          * getColumnProperties can resolve references from this single object.
          */
         public static DataObject getFormDataObject(Long formID) throws Exception
         {
              SelectQuery query = new SelectQueryImpl(new Table("Form"));
              String[] baseCols1 = new String[]{"FORM_ID"};
              String[] refCols1 = new String[]{"FORM_ID"};
              Join j1 = new Join("Form", "Form_Component",baseCols1 , refCols1, 1);
              query.addJoin(j1);
              String[] baseCols2 = new String[]{"FORM_COMPONENT_ID"};
              String[] refCols2 = new String[]{"FORM_COMPONENT_ID"};
              Join j2 = new Join("Form_Component", "Form_Select",baseCols2 , refCols2, 1);
              query.addJoin(j2);
              String[] baseCols3 = new String[]{"FORM_COMPONENT_ID"};
              String[] refCols3 = new String[]{"FORM_COMPONENT_ID"};
              Join j3 = new Join("Form_Select", "Form_Select_Option",baseCols3 , refCols3, 1);
              query.addJoin(j3);
              String[] baseCols4 = new String[]{"FORM_COMPONENT_ID"};
              String[] refCols4 = new String[]{"FORM_COMPONENT_ID"};
              Join j4 = new Join("Form_Component", "Form_Script_Field",baseCols4 , refCols4, 1);
              query.addJoin(j4);
              String[] baseCols5 = new String[]{"FORM_COMPONENT_ID"};
              String[] refCols5 = new String[]{"FORM_COMPONENT_ID"};
              Join j5 = new Join("Form_Component", "Form_Script_Workflow",baseCols5 , refCols5, 1);
              query.addJoin(j5);
              query.addSelectColumn(new Column(null, "*"));
              Criteria cr = new Criteria(new Column("Form","FORM_ID"),formID,0);
              query.setCriteria(cr);
              DataObject dataObject1 = AppCreatorUtil.getCachedPer().get(query);

              // The second query is built from these ids, so the two queries must run in this
              // order.
              List fcIDList = new ArrayList();
              Row formSelectOptionRow = null;
              java.util.Iterator itr = (java.util.Iterator) dataObject1.getRows("Form_Select_Option");
              while(itr.hasNext())
              {
                  formSelectOptionRow = (Row)itr.next();
                  fcIDList.add(formSelectOptionRow.get("REF_FORM_COMPONENT_ID"));
              }
              query = new SelectQueryImpl(new Table("Form_Component"));
              String[] baseCols11 = new String[]{"FORM_COMPONENT_ID"};
              String[] refCols11 = new String[]{"FORM_COMPONENT_ID"};
              Join j11 = new Join("Form_Component", "Form_Select",baseCols11 , refCols11, 1);
              query.addJoin(j11);
              String[] baseCols21 = new String[]{"FORM_ID"};
              String[] refCols21 = new String[]{"FORM_ID"};
              Join j21 = new Join("Form_Component", "Form",baseCols21 , refCols21, 1);
              query.addJoin(j21);
              String[] baseCols31 = new String[]{"FORM_COMPONENT_ID"};
              String[] refCols31 = new String[]{"FORM_COMPONENT_ID"};
              Join j31 = new Join("Form_Select", "Form_Select_Option",baseCols31 , refCols31, 1);
              query.addJoin(j31);
              query.addSelectColumn(new Column(null, "*"));
              Criteria cr1 = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),fcIDList.toArray(),8);
              query.setCriteria(cr1);
              DataObject dataObject2 = AppCreatorUtil.getCachedPer().get(query);
              DataObject dataObject = DataAccess.constructDataObject();
              dataObject.append(dataObject1);
              dataObject.append(dataObject2);
              return dataObject;
         }

         /**
          * Returns "columnpropertieshash", which maps generated column name to ColumnProperties,
          * and "gencollist", the column names collected while building them. Select and lookup
          * fields have no column name of their own and are keyed by their referenced field's name.
          * Fields with neither name, or for which getColumnProperties returns null, are left out.
          */
         public static Hashtable getFormPropsHash(Long formID) throws Exception
         {
             Hashtable formPropsHash =new Hashtable();
             DataObject dataObject = getFormDataObject(formID);
             List genColList = new ArrayList();
             Hashtable columnPropertiesHash = new Hashtable();
             Criteria formIDFCCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
             Row formRow = new Row("Form");
             formRow.set("FORM_ID", formID);
             formRow = dataObject.getRow("Form", formRow);
             AppScriptUtil.getFormComponentTypesAsHash(dataObject, formRow, true, new ArrayList());
             Iterator formCompItr = dataObject.getRows("Form_Component", formIDFCCri);
             while(formCompItr.hasNext())
             {
                 Row fcRow = (Row)formCompItr.next();
                  // The six audit fields are skipped by their display-name text, so changing one
                  // of these labels changes whether that field is offered.
                  if(!fcRow.get("DISPLAY_NAME").equals("Added Time") && !fcRow.get("DISPLAY_NAME").equals("Added User") && !fcRow.get("DISPLAY_NAME").equals("Last Modified Time") && !fcRow.get("DISPLAY_NAME").equals("Modified User IP Address") && !fcRow.get("DISPLAY_NAME").equals("Last Modified User") && !fcRow.get("DISPLAY_NAME").equals("Added User IP Address"))
                  {
                    ColumnProperties columnProperties = getColumnProperties(dataObject, fcRow, genColList, true );
                    if(columnProperties != null)
                    {
                         String genColName = columnProperties.getGenColName();
                         if(genColName == null)
                         {
                             ColumnProperties colmProperties = columnProperties.getRefColumnProperties();
                             if(colmProperties != null){
                                 genColName = colmProperties.getGenColName();
                             }
                         }
                         // When two select fields point to the same referenced column they share a
                         // key, and the later one replaces the earlier.
                         if(genColName != null)
                         {
                             columnPropertiesHash.put(genColName,columnProperties);
                         }
                    }
                  }
              }
              formPropsHash.put("columnpropertieshash", columnPropertiesHash);
              formPropsHash.put("gencollist",genColList );
              return formPropsHash;
         }

         /**
          * Returns EXP_DATATYPE from the component's Form_Script_Field row, or an empty string
          * when dobj holds no such row.
          */
         public static String getDelugeGenType(DataObject dobj,Long fcId) throws Exception
         {
              String delugeGenType = "";
              Row formScriptFieldRow = (Row)dobj.getRow("Form_Script_Field",new Criteria(new Column("Form_Script_Field", "FORM_COMPONENT_ID"), fcId, 0));
              if(formScriptFieldRow != null)
              {
                delugeGenType= (String)formScriptFieldRow.get("EXP_DATATYPE");
              }
              return delugeGenType;
         }


         /**
          * Describes one component for the builder. It returns null for component types 20, 21, 18
          * and 14, and for any select field when goDeep is false. A plain field (no Form_Select
          * row, or SELECT_TYPE 6) gets an operator list, generic type and sample key chosen from
          * fcType, and its COLUMN_NAME is added to genColList. A select field instead gets its
          * referenced component's properties, built with goDeep false, so the recursion stops
          * after one level.
          */
         public static ColumnProperties getColumnProperties(DataObject dataObject,Row fcRow,List genColList,boolean goDeep) throws Exception
         {
             ColumnProperties columnProperties = new ColumnProperties();
              Long fcID = (Long)fcRow.get("FORM_COMPONENT_ID");
              String delugeName = (String)fcRow.get("LABEL_NAME");
              int fcType = (Integer)fcRow.get("COMPONENT_TYPE");
              String delugeGenType = getDelugeGenType(dataObject,fcID);
              if((fcType == 20) || (fcType == 21)|| (fcType == 18) || (fcType == 14) )
              {
                  return null;
              }else
                  {
                      // Only a DATETIME script type changes fcType here, setting it to 10; after
                      // that, BIGINT or DOUBLE sets it to 5. Example: a type-22 field whose
                      // EXP_DATATYPE is DATETIME becomes 10 and is treated below as a date, not a
                      // datetime.
                      if(("DATETIME".equals(delugeGenType))||(fcType == 10)||(fcType == 22))
                      {
                          fcType = "DATETIME".equals(delugeGenType) ?  10 : fcType;
                      }
                        fcType = (delugeGenType.equals("BIGINT") || delugeGenType.equals("DOUBLE")) ?  5 : fcType;
                      columnProperties.setFcID(fcID);
                      columnProperties.setFcType(fcType);
                      columnProperties.setDelugeName(delugeName);
                      columnProperties.setDisplayName((String)fcRow.get("DISPLAY_NAME"));
                      Row formSelectRow = new Row("Form_Select");
                      formSelectRow.set("FORM_COMPONENT_ID", fcID);
                      formSelectRow = dataObject.getRow("Form_Select", formSelectRow);
                      if(formSelectRow == null || ((Integer)formSelectRow.get("SELECT_TYPE")).equals(6))
                      {
                          int[] curList = null;
                          String sample = null;
                          String genType = "number";
                          sample = "samplenumlist";
                          curList = numlist;
                          // Any fcType not matched in this chain keeps the number defaults, so
                          // unlisted types get numlist.
                          if((fcType == 1)||(fcType == 3)||(fcType == 4)||(fcType == 12)||(fcType == 13) || (fcType == 29))
                          {
                              genType = "string";
                              sample = "samplestrlist";
                              curList = strlist;
                          }else
                              if((fcType == 10))
                              {
                                  genType = "date";
                                  sample = "sampledatelist";
                                  curList = datelist;
                              }
                              else if(fcType == 22)
                              {
                                  genType = "datetime";
                                  sample = "sampledatelist";
                                  curList = datelist;
                              }
                              else if((fcType == 9))
                              {
                                  genType = "boolean";
                                  sample = "samplechecklist";
                                  curList = checklist;
                              }
                          columnProperties.setOpList(curList);
                          columnProperties.setGenType(genType);
                          columnProperties.setSampleOps(sample);
                          String genColName = (String)fcRow.get("COLUMN_NAME");
                          genColList.add(genColName);
                          columnProperties.setGenColName(genColName);
                      }else
                          {
                              // A select reached from another select is dropped, which keeps
                              // chains of references from recursing further.
                              if(!goDeep)
                              {
                                  return null;
                              }
                              // The option row of this select holds the referenced component id.
                              // The referenced component's row was loaded by the second query of
                              // getFormDataObject.
                              Long refFCID = (Long)dataObject.getRow("Form_Select_Option", formSelectRow).get("REF_FORM_COMPONENT_ID");
                              Integer selectType = (Integer)formSelectRow.get("SELECT_TYPE");
                              Row refFCRow = new Row("Form_Component");
                              refFCRow.set("FORM_COMPONENT_ID", refFCID);
                              refFCRow = dataObject.getRow("Form_Component", refFCRow);
                              ColumnProperties refColumnProperties = getColumnProperties(dataObject, refFCRow, genColList, false);
                              columnProperties.setRefColumnProperties(refColumnProperties);
                              // SELECT_TYPE 4 marks a lookup, which setIsLookUp also flags as a
                              // select; any other select type sets only isSelect.
                              if(selectType.intValue() == 4)
                              {
                                  columnProperties.setIsLookUp(true);
                              }else
                                  {
                                      columnProperties.setIsSelect(true);
                                  }
                          }
                  }
              return columnProperties;
         }


        /**
         * Formats a criteria value as text. An empty value of a string, date or datetime field
         * becomes a pair of double quotes. Type 10 Timestamps become dd-MMM-yyyy. Type 22
         * Timestamps pass through DateTimeUtil.convertTimeZone, with both zones set to
         * DataModelConstants.DEFAULTTIMEZONE, and become dd-MMM-yyyy HH:mm:ss. A Timestamp whose
         * getTime is -19800000 gives an empty string. For types 10 and 22, val must be a Timestamp
         * or the cast throws.
         */
        public static String getValueForDisplay(Object val,String selgenType,int type) {
            if( ( selgenType.equals("string") || selgenType.equals("date") || selgenType.equals("datetime") ) && val.equals("") )
            {
                val = "\"\"";
            }
            if(type==10)
            {
                Timestamp d = (Timestamp)val;
                if(d.getTime() != -19800000)
                {
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                    val = df.format(d);
                }else{
                    val = "";
                }
            }
            String timeZone = null;
            if(type == 22){
                Timestamp d = (Timestamp)val;
                String frmTZone = DataModelConstants.DEFAULTTIMEZONE;
                if(timeZone == null || "".equals(timeZone)){
                    timeZone = DataModelConstants.DEFAULTTIMEZONE;
                }
                d = DateTimeUtil.convertTimeZone(d, frmTZone, timeZone);
                if(d.getTime() != -19800000)
                {
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                    val = df.format(d);
                }else{
                    val = "";
                }
            }
            return (""+val);
        }

	/**
	 * Criteria operator codes (the same codes ApiUtil.getConstant and ViewUtil use) and the text
	 * each one takes in a deluge criteria.
	 */
	private static final java.util.Map<Integer, String> REL_OPERATORS = new java.util.LinkedHashMap<Integer, String>();
	static {
		// The position in texts gives the code, with index = code - 18: 18 is ==, 26 is contains
		// and 34 is last 7 days. The loop below reads all 40 entries for codes 18-57.
		String[] texts = {"==", "!=", "<", ">", "<=", ">=", "startsWith", "endsWith", "contains", "notcontains", "like",
				"is null", "is not null", "yesterday", "today", "tomorrow",
				"last 7 days", "last 30 days", "last 60 days", "last 90 days", "last 120 days",
				"next 7 days", "next 30 days", "next 60 days", "next 90 days", "next 120 days",
				"last month", "this month", "next month", "current and previous month", "current and next month",
				"true", "false", "last year", "this year", "next year", "previous 2 years", "next 2 years",
				"current and previous year", "current and next year"};
		for (int code = 18; code <= 57; code++) {
			REL_OPERATORS.put(code, texts[code - 18]);
		}
		// Code 58 gets no entry. The word operators from 59 on are added after the array ones, and
		// this insertion order matters because numOprator takes the first six values and
		// getRelOperatorConstants returns the first match.
		REL_OPERATORS.put(59, "this week");
		REL_OPERATORS.put(60, "last week");
		REL_OPERATORS.put(61, "next week");
		REL_OPERATORS.put(62, "this and previous week");
		REL_OPERATORS.put(63, "this and next week");
		REL_OPERATORS.put(64, "last days");
		REL_OPERATORS.put(65, "next days");
		REL_OPERATORS.put(66, "last weeks");
		REL_OPERATORS.put(67, "next weeks");
		REL_OPERATORS.put(68, "last months");
		REL_OPERATORS.put(69, "next months");
		REL_OPERATORS.put(70, "last years");
		REL_OPERATORS.put(71, "next years");
		REL_OPERATORS.put(72, "in");
	}

	/**
	 * Operators written between the field and the value; all others are written as a call on the
	 * field or as a date range.
	 */
	public static final List<String> numOprator = Collections.unmodifiableList(new ArrayList<String>(REL_OPERATORS.values()).subList(0, 6));

	/**
	 * Text of an operator code; an unknown code gives an empty string.
	 */
	public static String getRelOperatorString(int operator) {
		String text = REL_OPERATORS.get(operator);
		return (text != null) ? text : "";
	}

	/**
	 * Operator code of a criteria operator text, matched without case; -1 when unknown.
	 */
	public static int getRelOperatorConstants(String operator) {
		if (operator == null) {
			return -1;
		}
		// The text is trimmed and runs of spaces are collapsed before a case-insensitive match, so
		// "  Last   7 Days " finds 34.
		String text = operator.trim().replaceAll("\\s+", " ");
		for (java.util.Map.Entry<Integer, String> entry : REL_OPERATORS.entrySet()) {
			if (entry.getValue().equalsIgnoreCase(text)) {
				return entry.getKey();
			}
		}
		// A single = is accepted as the code for ==.
		return ("=".equals(text)) ? 18 : -1;
	}

	/**
	 * Builds the deluge condition for a field, an operator code and a value.
	 */
	public static String generateConditionNew(int operator, String field, String value) {
		String text = getRelOperatorString(operator);
		// Codes 24-26 are written as a call, as in field.startsWith(value); 27 negates contains;
		// 29-30 append is null or is not null; 31-33 give forms like field is today; 49-50 compare
		// with true or false.
		switch (operator) {
		case 24:
		case 25:
		case 26:
			return field + "." + text + "(" + value + ")";
		case 27:
			return "!" + field + "." + getRelOperatorString(26) + "(" + value + ")";
		case 29:
		case 30:
			return field + " " + text;
		case 31:
		case 32:
		case 33:
			return field + " is " + text;
		case 49:
		case 50:
			return field + " == " + text;
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
		case 71:
			// The value goes in at the first space of the text, so 64 with value 5 turns "last
			// days" into field in last 5 days.
			return field + " in " + text.replaceFirst(" ", " " + value + " ");
		case 72:
			return field + " in " + value;
		default:
			// The remaining known codes above 33 are fixed date ranges that take no value; for
			// example, 34 gives field in last 7 days.
			if (operator > 33 && REL_OPERATORS.containsKey(operator)) {
				return field + " in " + text;
			}
			// Comparisons 18-23 and like give the field, operator and value separated by spaces. A
			// null value becomes empty, and trim removes the trailing space. An unknown code has
			// empty text, so the field and value end up joined by two spaces.
			return (field + " " + text + " " + ((value != null) ? value : "")).trim();
		}
	}

	/**
	 * Condition for the older criteria parser, which takes the same condition text.
	 */
	public static String generateCondition(int operator, String field, String value) {
		return generateConditionNew(operator, field, value);
	}
	/**
	 * Operator lists of the criteria builders, in the codes of the lists above (11-22 as the workflow
	 * engine's, the others as getRelOperatorConstants): picklists,
	 * lookups and encrypted fields compare by equality, decision boxes by true/false, users fields
	 * also by contains, multi-file fields only by emptiness.
	 */
	public static int[] picklist_optlist = {15,16,29,30};
	/**
	 * These are the true and false codes of REL_OPERATORS, so generateConditionNew writes field ==
	 * true or field == false.
	 */
	public static int[] decisionlist = {49,50};
	public static int[] templateList = {15,16};
	public static int[] blueprint_optlist = {15,16};
	public static int[] lookup_optlist = {15,16,29,30};
	public static int[] systemlookup_optlist = {15,16,18,19,29,30};
	public static int[] encrypt_optlist = {15,16,29,30};
	/**
	 * In getOptionType these fall through to REL_OPERATORS and read as is null and is not null.
	 */
	public static int[] multiselect_list = {29,30};

	/**
	 * Field types that hold no data (plain text, section) and are never offered in a criteria.
	 */
	public static final List<Integer> ignoreFieldList = Collections.unmodifiableList(java.util.Arrays.asList(14, 35));

	/**
	 * Logical operators joining two conditions, in the order they are offered, and their labels.
	 */
	public static final List<String> conditionOperList = Collections.unmodifiableList(java.util.Arrays.asList("&&", "||"));
	public static final java.util.Map<String, String> conditionOperMap = new java.util.HashMap<String, String>();

	/**
	 * System fields of every form: deluge name to [display name, form component type].
	 */
	public static final java.util.Map<String, List> systemFieldsMap = new java.util.LinkedHashMap<String, List>();
	static {
		conditionOperMap.put("&&", "AND");
		conditionOperMap.put("||", "OR");
		// Entries keep this insertion order, and each value is the modifiable list from
		// createList.
		systemFieldsMap.put(DataModelConstants.LABEL_RECORDLINKID, createList(DataModelConstants.DISPLAY_RECORDLINKID, 5));
		systemFieldsMap.put(DataModelConstants.LABEL_ADDEDUSER, createList(DataModelConstants.DISPLAY_ADDEDUSER, 1));
		systemFieldsMap.put(DataModelConstants.LABEL_ADDEDTIME, createList(DataModelConstants.DISPLAY_ADDEDTIME, 22));
		systemFieldsMap.put(DataModelConstants.LABEL_MODIFIEDUSER, createList("Modified User", 1));
		systemFieldsMap.put(DataModelConstants.LABEL_MODIFIEDTIME, createList("Modified Time", 22));
	}

	/**
	 * A system field entry: [display name, form component type]; callers may append to it.
	 */
	public static List<Object> createList(String displayName, Integer fcType) {
		List<Object> list = new ArrayList<Object>();
		list.add(displayName);
		list.add(fcType);
		return list;
	}

	/**
	 * Label of an operator in the builder's select; dates read the comparisons as before/after.
	 */
	public static String getOptionType(int operator, boolean isDate) {
		// Example: operator 13 on a date reads "on or before"; on any other field it falls to the
		// table below and reads <=.
		if (isDate && operator >= 11 && operator <= 14) {
			return new String[] {"before", "after", "on or before", "on or after"}[operator - 11];
		}
		// In this numbering 18 means contains and 15 means ==, unlike getRelOperatorString, where
		// 18 is ==. Code 17 skips the table and, having no REL_OPERATORS entry, gives an empty
		// string, while 20 skips it and gets < from REL_OPERATORS.
		if (operator >= 11 && operator <= 22 && operator != 17 && operator != 20) {
			// the builders' lists above name these in the workflow engine's codes (WorkEngineUtil.REL_OPR_*; 17 and 20 are none)
			return new String[] {"<", ">", "<=", ">=", "==", "!=", "", "contains", "notcontains", "", "startsWith", "endsWith"}[operator - 11];
		}
		return getRelOperatorString(operator);
	}

	public static String getC5OptionType(int operator, boolean isDate) {
		return getOptionType(operator, isDate);
	}

	/**
	 * A part of a compound field offered as its own criteria option.
	 */
	public interface CustomCriteriaComponent {
		String getOptionValueString(String delugeName);
		String getOptionDisplayString();
		int getDisplayType();
		int getComponentType();
	}

	/**
	 * The parts of a users field: its email address and its name.
	 */
	public enum UserCriteriaComponent implements CustomCriteriaComponent {
		EMAIL("email", "Email", 4),
		NAME("name", "Name", 1);

		private final String key;
		private final String display;
		private final int componentType;

		UserCriteriaComponent(String key, String display, int componentType) {
			this.key = key;
			this.display = display;
			this.componentType = componentType;
		}

		/**
		 * Appends the part's key to the field's deluge name, so a field Owner gives Owner.email or
		 * Owner.name.
		 */
		public String getOptionValueString(String delugeName) {
			return delugeName + "." + key;
		}

		public String getOptionDisplayString() {
			return display;
		}

		/**
		 * Both parts report display type 1.
		 */
		public int getDisplayType() {
			return 1;
		}

		public int getComponentType() {
			return componentType;
		}
	}
}
