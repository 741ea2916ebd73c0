/*
 * Builds the SQL pieces and queries a form-event scheduler uses to find records whose date fields
 * match a run date, and then runs a workflow over those records. The date helpers shift a
 * timestamp by whole days and clamp it to the first or last millisecond of its day. The criteria
 * builders turn that into condition strings using SQL functions such as DAYOFWEEK, DAYOFMONTH,
 * MONTH, DATE_ADD and DATE_SUB. getGenMap and getSelectQueryHash load the start/end date
 * components and any criteria components, then build a select over the form's table joined through
 * its lookup tables, filling one shared HashMap with each component's table or alias and the
 * finished query. Criteria come from boolean expressions or criteria files; executeQueryToGetPK
 * runs the rendered query and collects keys, and executeWorkflows runs the workflow once per key.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ConfigureSchedules;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ZCScheduleCompHandler;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QueryGenerationUtil {
    private static final Logger LOGGER = Logger.getLogger(QueryGenerationUtil.class.getName());

    /**
     * Moves the timestamp by value days by writing a new DAY_OF_MONTH; Calendar's default lenient
     * mode rolls overflow into the next month, so the 30th of a 31-day month plus 3 becomes the
     * 2nd of the next month. The time of day is kept, and a null value throws NullPointerException
     * on unboxing.
     */
    private static Timestamp addDate(Timestamp date, Integer value) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        int dayDate = cal.get(Calendar.DAY_OF_MONTH);
        dayDate = dayDate + value.intValue();
        cal.set(Calendar.DAY_OF_MONTH, dayDate);
        return new Timestamp(cal.getTimeInMillis());
    }

    /**
     * Mirror of addDate going backwards; lenient Calendar turns day 0 into the last day of the
     * previous month, so the 1st minus 1 lands on that month's last day, and a negative value
     * moves forward instead.
     */
    private static Timestamp subDate(Timestamp date, Integer value) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        int dayDate = cal.get(Calendar.DAY_OF_MONTH);
        dayDate = dayDate - value.intValue();
        cal.set(Calendar.DAY_OF_MONTH, dayDate);
        return new Timestamp(cal.getTimeInMillis());
    }

    /**
     * Builds a range condition that selects records already started and not yet ended relative to
     * a shifted run day. The start column must be on or before the end of the shifted start day,
     * and the end column on or after the beginning of the shifted end day. Example: run on the
     * 10th, startDateAdjust 2, isStartAdvance true gives startDateCol <= the 12th at 23:59:59.999.
     * Timestamps enter the string through Timestamp.toString inside single quotes.
     */
    public static String getBoundryCriteria(Timestamp currentDate, String startDateCol, Integer startDateAdjust, boolean isStartAdvance, String endDateCol, Integer endDateAdjust, boolean isEndAdvance) {
        // The not-null tests come first, so rows with an empty date never match, whatever the
        // bounds.
        String criteria = startDateCol + " is not null";
        if (endDateCol != null) {
            criteria = criteria + " and " + endDateCol + " is not null";
        }
        // Advance adds the adjustment to the run date; otherwise it is subtracted.
        if (isStartAdvance) {
            criteria = criteria + " and " + startDateCol + " <= \'" + QueryGenerationUtil.maxTheTime(QueryGenerationUtil.addDate(currentDate, startDateAdjust)) + "\'";
        } else {
            criteria = criteria + " and " + startDateCol + " <= \'" + QueryGenerationUtil.maxTheTime(QueryGenerationUtil.subDate(currentDate, startDateAdjust)) + "\'";
        }
        // The end bound uses midnight, so a record whose end date falls anywhere on the shifted
        // day still matches; with no end column only the start bound applies.
        if (endDateCol != null) {
            if (isEndAdvance) {
                criteria = criteria + " and " + endDateCol + " >= \'" + QueryGenerationUtil.minimizeTheTime(QueryGenerationUtil.addDate(currentDate, endDateAdjust)) + "\'";
            } else {
                criteria = criteria + " and " + endDateCol + " >= \'" + QueryGenerationUtil.minimizeTheTime(QueryGenerationUtil.subDate(currentDate, endDateAdjust)) + "\'";
            }
        }
        // The parentheses keep the whole range a single term when the caller joins it to other
        // conditions.
        return "(" + criteria + ")";
    }

    /**
     * Sets the time to 23:59:59.999 in the default time zone, giving an inclusive upper bound for
     * the whole day.
     */
    public static Timestamp maxTheTime(Timestamp date1) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date1.getTime());
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return new Timestamp(cal.getTimeInMillis());
    }

    /**
     * Sets the time to midnight in the default time zone, giving an inclusive lower bound for the
     * whole day.
     */
    public static Timestamp minimizeTheTime(Timestamp date1) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date1.getTime());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return new Timestamp(cal.getTimeInMillis());
    }

    /**
     * Java's % keeps the sign of the dividend, so -3 % 7 gives -3, not 4; getDayOfWeek adds 7
     * before its last modulus for this reason. Either argument being null throws on unboxing.
     */
    private static Integer getMod(Integer value1, Integer value2) {
        return value1.intValue() % value2 ;
    }

    /**
     * Computes the weekday number the start column must have. The Calendar weekday is shifted to
     * 0..6, the adjustment is reduced modulo 7 so whole weeks cancel, and it is added or
     * subtracted. Example: Monday (2), adjust 9, not advance: 2-1-2 = -1, then (-1+7)%7 = 6, then
     * +1 = 7, Saturday.
     */
    private static Integer getDayOfWeek(Timestamp currentDate, Integer startDateAdjust, boolean isStartAdvance) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentDate.getTime());
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // result stays within DAYOFWEEK's range of 1 (Sunday) to 7 (Saturday)
        int shifted;
        if (isStartAdvance) {
            shifted = dayOfWeek - 1 + QueryGenerationUtil.getMod(startDateAdjust, 7);
        } else {
            shifted = dayOfWeek - 1 - QueryGenerationUtil.getMod(startDateAdjust, 7);
        }
        // shifted lies between -6 and 12 even for negative adjustments, so adding 7 makes it
        // positive before the modulus and the result is always 0..6 before the final +1.
        return QueryGenerationUtil.getMod(shifted + 7, 7) + 1;
    }

    /**
     * Matches only the weekday of the start column, not the date. Unlike the monthly and yearly
     * builders, the shift is applied to the run date in Java, not to the column in SQL. Example:
     * on a Monday with adjust 1 and advance true the condition is DAYOFWEEK(col) = 3.
     */
    public static String getWeeklyCriteria(Timestamp currentDate, String startDateCol, Integer startDateAdjust, boolean isStartAdvance) {
        String criteria = "(DAYOFWEEK(" + startDateCol + ") = " + QueryGenerationUtil.getDayOfWeek(currentDate, startDateAdjust, isStartAdvance) + ")";
        return criteria;
    }

    /**
     * Shifts the column in SQL and compares its day-of-month with the run day. With advance the
     * column is moved back, so a record dated the 12th with adjust 2 matches on a run on the 10th;
     * without advance it is moved forward, so a record dated the 8th matches. startDateAdjust is
     * inserted as text.
     */
    public static String getMonthlyCriteria(Timestamp currentDate, String startDateCol, Integer startDateAdjust, boolean isStartAdvance) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentDate.getTime());
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        if (isStartAdvance) {
            return "(DAYOFMONTH(DATE_SUB(" + startDateCol + ", INTERVAL " + startDateAdjust + " DAY)) = " + dayOfMonth + ")";
        }
        return "(DAYOFMONTH(DATE_ADD(" + startDateCol + ", INTERVAL " + startDateAdjust + " DAY)) = " + dayOfMonth + ")";
    }

    /**
     * Yearly match on day-of-month and month of the shifted start column, with the same shift
     * direction as getMonthlyCriteria. A non-null constDayOfMonth or constMonthOfYear drops that
     * part of the condition, and their values never enter the string. When both are non-null the
     * result is "(1 = 1)", which matches every row.
     */
    public static String getYearlyCriteria(Timestamp currentDate, String startDateCol, Integer startDateAdjust, boolean isStartAdvance, Integer constDayOfMonth, Integer constMonthOfYear) {
        String returnCr = null;
        if (constDayOfMonth == null) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(currentDate.getTime());
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            if (isStartAdvance) {
                returnCr = "(DAYOFMONTH(DATE_SUB(" + startDateCol + ", INTERVAL " + startDateAdjust + " DAY)) = " + dayOfMonth + ")";
            } else {
                returnCr = "(DAYOFMONTH(DATE_ADD(" + startDateCol + ", INTERVAL " + startDateAdjust + " DAY)) = " + dayOfMonth + ")";
            }
        }
        if (constMonthOfYear == null) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(currentDate.getTime());
            
            // Calendar.MONTH counts from 0, while SQL MONTH counts from 1, so March (2) becomes 3.
            int monthOfYear = cal.get(Calendar.MONTH) + 1;
            // Joins the month term to the day term with "and" only when a day term was built;
            // otherwise the month term stands alone.
            if (returnCr != null) {
                returnCr = returnCr + " and ";
            } else {
                returnCr = "";
            }
            if (isStartAdvance) {
                returnCr = returnCr + "(MONTH(DATE_SUB(" + startDateCol + ", INTERVAL " + startDateAdjust + " DAY)) = " + monthOfYear + ")";
            } else {
                returnCr = returnCr + "(MONTH(DATE_ADD(" + startDateCol + ", INTERVAL " + startDateAdjust + " DAY)) = " + monthOfYear + ")";
            }
        }
        return returnCr == null ? "(1 = 1)" : "(" + returnCr + ")";
    }

    /**
     * Prepares everything needed to query one form for a schedule. It fetches the start and end
     * date components in one read, collects their IDs plus the components referenced by the
     * boolean expression, and builds the query through getSelectQueryHash. The returned map holds
     * startformcompid/col/display and the matching end keys, "query", each component ID mapped to
     * its table or alias, and startformcomptable/endformcomptable. formRow must carry FORM_ID and
     * TABLE_NAME.
     */
    public static HashMap getGenMap(Row formRow, Long startDateLong, Long endDateLong, Long booleanExpressionID) throws DataAccessException, MetaDataException {
        List componentList = new ArrayList();
        componentList.add(startDateLong);
        componentList.add(endDateLong);
        // A null start or end ID is still put in the list; only rows that exist are read back
        // below.
        Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), componentList.toArray(), 8);
        List tableList = new ArrayList();
        tableList.add("Form_Component");
        DataObject componentObject = AppCreatorUtil.getPersistence().get(tableList, cr);
        List criteriaFormComponentList = new ArrayList();
        Iterator itr = componentObject.getRows("Form_Component");
        while (itr.hasNext()) {
            Row row = (Row)itr.next();
            criteriaFormComponentList.add(row.get("FORM_COMPONENT_ID"));
        }
        // The source of criteria components depends on BusinessUtil.isNewPopulation: the new form
        // reads WF_In_File_ModuleComp by file ID, the old form reads Criteria_Components by
        // expression ID.
        if (booleanExpressionID != null) {
            if (BusinessUtil.isNewPopulation()) {
                criteriaFormComponentList.addAll(getCriteriaComponentsNew(booleanExpressionID));
            } else {
                criteriaFormComponentList.addAll(getCriteriaComponents(booleanExpressionID));
            }
        }
        HashMap genInfoMap = new HashMap();
        Row startFormComponentRow = null;
        // The start row is picked out of the already-fetched object, so no second read is made;
        // its column name later becomes the startDateCol select column.
        if (startDateLong != null) {
            Criteria zcStartFormComp = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), startDateLong, 0);
            startFormComponentRow = componentObject.getRow("Form_Component", zcStartFormComp);
            genInfoMap.put("startformcompid", startFormComponentRow.get("FORM_COMPONENT_ID"));
            genInfoMap.put("startformcompcol", startFormComponentRow.get("COLUMN_NAME"));
            genInfoMap.put("startformcompdisplay", startFormComponentRow.get("DISPLAY_NAME"));
        }
        Row endFormComponentRow = null;
        if (endDateLong != null) {
            Criteria zcEndFormComp = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), endDateLong, 0);
            endFormComponentRow = componentObject.getRow("Form_Component", zcEndFormComp);
            genInfoMap.put("endformcompid", endFormComponentRow.get("FORM_COMPONENT_ID"));
            genInfoMap.put("endformcompcol", endFormComponentRow.get("COLUMN_NAME"));
            genInfoMap.put("endformcompdisplay", endFormComponentRow.get("DISPLAY_NAME"));
        }
        // Component IDs in aliasList get their lookup table joined under an alias in
        // getSelectQuery.
        List aliasList = TableGenerationUtil.getAliasedLookupFields((Long)formRow.get("FORM_ID"));
        genInfoMap = getSelectQueryHash(formRow, criteriaFormComponentList, aliasList, genInfoMap);
        // Looks up the table or alias recorded for the start component once the query build has
        // filled the map.
        if (startDateLong != null) {
            genInfoMap.put("startformcomptable", genInfoMap.get(startFormComponentRow.get("FORM_COMPONENT_ID")));
        }
        if (endDateLong != null) {
            genInfoMap.put("endformcomptable", genInfoMap.get(endFormComponentRow.get("FORM_COMPONENT_ID")));
        }
        return genInfoMap;
    }

    /**
     * Works in two steps. First it reads the Form_Select_Option rows of the given components,
     * joined to the referenced component and its form, to learn each relation table and lookup
     * target table. Then it builds a query over the form's own table that selects the first
     * primary-key column as "PK", RECORD_LINK_ID and all base columns. For each option it adds
     * base-to-relation and relation-to-target joins on "<table>_PK" columns. genInfoMap receives
     * component ID to alias, or null when no alias was used.
     */
    public static SelectQuery getSelectQuery(Row formRow, List formComponentList, List aliasList, HashMap genInfoMap, boolean addGroupBy) throws DataAccessException, MetaDataException {
        SelectQuery query = new SelectQueryImpl(new Table("Form_Select_Option"));
        String[] baseCols1 = new String[]{"REF_FORM_COMPONENT_ID"};
        String[] refCols1 = new String[]{"FORM_COMPONENT_ID"};
        Join j1 = new Join("Form_Select_Option", "Form_Component", baseCols1, refCols1, 2);
        query.addJoin(j1);
        String[] baseCols2 = new String[]{"FORM_ID"};
        String[] refCols2 = new String[]{"FORM_ID"};
        Join j2 = new Join("Form_Component", "Form", baseCols2, refCols2, 2);
        query.addJoin(j2);
        // Only components that have select-option rows add joins; other components in the list are
        // simply not matched here.
        Criteria cr = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentList.toArray(), 8);
        query.setCriteria(cr);
        query.addSelectColumn(new Column(null, "*"));
        DataObject selectCompObject = AppCreatorUtil.getPersistence().get(query);
        Iterator<Row> itr = selectCompObject.getRows("Form_Select_Option");
        String baseTableName = (String)formRow.get("TABLE_NAME");
        SelectQuery returnQuery = new SelectQueryImpl(new Table(baseTableName));
        // Only the first primary-key column is used, so a composite key contributes just its first
        // column.
        String colName = (String)MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0);
        // Joins through lookup tables can repeat a base row. Grouping by the key or a DISTINCT key
        // column gives one row per record, and both branches name it "PK", which
        // executeQueryToGetPK reads.
        if (addGroupBy) {
            Column cc = new Column(baseTableName, colName);
            List groupByList = new ArrayList();
            groupByList.add(cc);
            GroupByClause gbC = new GroupByClause(groupByList);
            returnQuery.setGroupByClause(gbC);
            cc = new Column(baseTableName, colName, "PK");
            returnQuery.addSelectColumn(cc);
            returnQuery.addSelectColumn(new Column(baseTableName, "RECORD_LINK_ID"));
        } else {
            Column cc = new Column(baseTableName, colName);
            cc = cc.distinct();
            cc.setColumnAlias("PK");
            returnQuery.addSelectColumn(cc);
            returnQuery.addSelectColumn(new Column(baseTableName, "RECORD_LINK_ID"));
        }
        returnQuery.addSelectColumn(new Column(baseTableName, "*"));
        while (itr.hasNext()) {
            Row row = itr.next();
            // Walks from the option row to its referenced Form_Component row and then to that
            // component's Form row, all inside the already-fetched DataObject.
            Row refFormCompRow = selectCompObject.getRow("Form_Component", row);
            Row refFormRow = selectCompObject.getRow("Form", refFormCompRow);
            String relTableName = (String)row.get("TABLE_NAME");
            String refTableName = (String)refFormRow.get("TABLE_NAME");
            String refTableAliasName = null;
            // Without an alias the target table is joined under its real name. With one it gets
            // the name componentID_tableName, e.g. component 42 on table T becomes "42_T", so two
            // lookups to the same form do not clash.
            if (!aliasList.contains(row.get("FORM_COMPONENT_ID"))) {
                returnQuery.addJoin(new Join(baseTableName, relTableName, new String[]{baseTableName + "_PK"}, new String[]{baseTableName + "_PK"}, 2));
                returnQuery.addJoin(new Join(relTableName, refTableName, new String[]{refTableName + "_PK"}, new String[]{refTableName + "_PK"}, 2));
            } else {
                refTableAliasName = row.get("FORM_COMPONENT_ID") + "_" + refFormRow.get("TABLE_NAME");
                returnQuery.addJoin(new Join(baseTableName, relTableName, new String[]{baseTableName + "_PK"}, new String[]{baseTableName + "_PK"}, 2));
                returnQuery.addJoin(new Join(relTableName, refTableName, new String[]{refTableName + "_PK"}, new String[]{refTableName + "_PK"}, relTableName, refTableAliasName, 2));
            }
            // Stores null for unaliased components; getSelectQueryHash then replaces null with the
            // base table name.
            genInfoMap.put(row.get("FORM_COMPONENT_ID"), refTableAliasName);
        }
        return returnQuery;
    }
    
    /**
     * Same query build as the Row overload, except that the base table name comes from zcForm. Any
     * change to the join or select logic must be made in both.
     */
    public static SelectQuery getSelectQuery(ZCForm zcForm, List formComponentList, List aliasList, HashMap genInfoMap, boolean addGroupBy) throws DataAccessException, MetaDataException {
        SelectQuery query = new SelectQueryImpl(new Table("Form_Select_Option"));
        String[] baseCols1 = new String[]{"REF_FORM_COMPONENT_ID"};
        String[] refCols1 = new String[]{"FORM_COMPONENT_ID"};
        Join j1 = new Join("Form_Select_Option", "Form_Component", baseCols1, refCols1, 2);
        query.addJoin(j1);
        String[] baseCols2 = new String[]{"FORM_ID"};
        String[] refCols2 = new String[]{"FORM_ID"};
        Join j2 = new Join("Form_Component", "Form", baseCols2, refCols2, 2);
        query.addJoin(j2);
        Criteria cr = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentList.toArray(), 8);
        query.setCriteria(cr);
        query.addSelectColumn(new Column(null, "*"));
        DataObject selectCompObject = AppCreatorUtil.getPersistence().get(query);
        Iterator<Row> itr = selectCompObject.getRows("Form_Select_Option");
        String baseTableName = zcForm.getTableName();
        SelectQuery returnQuery = new SelectQueryImpl(new Table(baseTableName));
        String colName = (String)MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0);
        if (addGroupBy) {
        	Column cc = new Column(baseTableName, colName);
            List groupByList = new ArrayList();
            groupByList.add(cc);
            GroupByClause gbC = new GroupByClause(groupByList);
            returnQuery.setGroupByClause(gbC);
            cc = new Column(baseTableName, colName, "PK");
            returnQuery.addSelectColumn(cc);
            returnQuery.addSelectColumn(new Column(baseTableName, "RECORD_LINK_ID"));
        } else {
        	Column cc = new Column(baseTableName, colName);
            cc = cc.distinct();
            cc.setColumnAlias("PK");
            returnQuery.addSelectColumn(cc);
            returnQuery.addSelectColumn(new Column(baseTableName, "RECORD_LINK_ID"));
        }
        returnQuery.addSelectColumn(new Column(baseTableName, "*"));
        while (itr.hasNext()) {
            Row row = itr.next();
            Row refFormCompRow = selectCompObject.getRow("Form_Component", row);
            Row refFormRow = selectCompObject.getRow("Form", refFormCompRow);
            String relTableName = (String)row.get("TABLE_NAME");
            String refTableName = (String)refFormRow.get("TABLE_NAME");
            String refTableAliasName = null;
            if (!aliasList.contains(row.get("FORM_COMPONENT_ID"))) {
                returnQuery.addJoin(new Join(baseTableName, relTableName, new String[]{baseTableName + "_PK"}, new String[]{baseTableName + "_PK"}, 2));
                returnQuery.addJoin(new Join(relTableName, refTableName, new String[]{refTableName + "_PK"}, new String[]{refTableName + "_PK"}, 2));
            } else {
                refTableAliasName = row.get("FORM_COMPONENT_ID") + "_" + refFormRow.get("TABLE_NAME");
                returnQuery.addJoin(new Join(baseTableName, relTableName, new String[]{baseTableName + "_PK"}, new String[]{baseTableName + "_PK"}, 2));
                returnQuery.addJoin(new Join(relTableName, refTableName, new String[]{refTableName + "_PK"}, new String[]{refTableName + "_PK"}, relTableName, refTableAliasName, 2));
            }
            genInfoMap.put(row.get("FORM_COMPONENT_ID"), refTableAliasName);
        }
        return returnQuery;
    }

    /**
     * Builds the query with DISTINCT instead of group-by and completes genInfoMap. Every component
     * left without an alias is mapped to the form's base table, so each component column can be
     * qualified with a table. The start and end date columns are then added under the aliases
     * startDateCol and endDateCol, and the query is stored under "query". The same map that was
     * passed in is changed and returned.
     */
    public static HashMap getSelectQueryHash(Row formRow, List formComponentList, List aliasList, HashMap genInfoMap) throws DataAccessException, MetaDataException {
        SelectQuery returnQuery = getSelectQuery(formRow, formComponentList, aliasList, genInfoMap, false);
        for (int i = 0; i < formComponentList.size(); ++i) {
            // A non-null entry here is an alias set by getSelectQuery and must not be overwritten.
            if (genInfoMap.get(formComponentList.get(i)) != null) continue;
            genInfoMap.put(formComponentList.get(i), formRow.get("TABLE_NAME"));
        }
        // The map has to be read twice: the component ID gives the key, and that key gives the
        // table or alias holding the date column.
        if (genInfoMap.get("startformcompcol") != null) {
            String tableName = (String)genInfoMap.get(genInfoMap.get("startformcompid"));
            genInfoMap.put("startformcomptable", tableName);
            returnQuery.addSelectColumn(new Column(tableName, "" + genInfoMap.get("startformcompcol"), "startDateCol"));
        }
        if (genInfoMap.get("endformcompcol") != null) {
            String tableName = (String)genInfoMap.get(genInfoMap.get("endformcompid"));
            genInfoMap.put("endformcomptable", tableName);
            returnQuery.addSelectColumn(new Column(tableName, "" + genInfoMap.get("endformcompcol"), "endDateCol"));
        }
        genInfoMap.put("query", returnQuery);
        return genInfoMap;
    }

    /**
     * Returns every FORM_COMPONENT_ID listed for the expression, keeping duplicates; the list is
     * empty when none are found.
     */
    public static List getCriteriaComponents(Long booleanExpressionID) throws DataAccessException {
        Criteria cr = new Criteria(new Column("Criteria_Components", "BOOLEAN_EXPRESSION_ID"), booleanExpressionID, 0);
        DataObject dataObject = AppCreatorUtil.getPersistence().get("Criteria_Components", cr);
        Iterator<Row> itr = dataObject.getRows("Criteria_Components");
        ArrayList returnList = new ArrayList();
        while (itr.hasNext()) {
            Row row = itr.next();
            returnList.add(row.get("FORM_COMPONENT_ID"));
        }
        return returnList;
    }

    /**
     * Same pattern for the newer storage: MODULE_COMPONENT_ID of each WF_In_File_ModuleComp row
     * whose FILE_ID is the given ID.
     */
    public static List getCriteriaComponentsNew(Long criteriaID) throws DataAccessException {
        Criteria cr = new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), criteriaID, 0);
        DataObject dataObject = AppCreatorUtil.getPersistence().get("WF_In_File_ModuleComp", cr);
        Iterator<Row> itr = dataObject.getRows("WF_In_File_ModuleComp");
        ArrayList returnList = new ArrayList();
        while (itr.hasNext()) {
            Row row = itr.next();
            returnList.add(row.get("MODULE_COMPONENT_ID"));
        }
        return returnList;
    }

    /**
     * Loads the event, form-event, data-event, page component, form, execution-parameter, calendar
     * and workflow rows for one schedule in a single query. The calendar and workflow tables are
     * passed as optional tables. It then gathers the START_DATE, END_DATE and REPEAT_FREQUENCY
     * component IDs that are set and merges their component objects in, so one DataObject carries
     * what the getConst helpers read. A ZC_Data_Event row is expected.
     */
    public static DataObject getFEEvent_Type1_ExecutionObjects(Long scheduleID) throws DataAccessException {
        List tableList = new ArrayList();
        tableList.add("ZC_Event");
        tableList.add("ZC_Form_Event");
        tableList.add("ZC_Data_Event");
        tableList.add("Page_Component");
        tableList.add("Form");
        tableList.add("ZC_DEvent_ExecParams1");
        tableList.add("ZC_Calendar_DEvent");
        tableList.add("Form_Event_Workflow");
        List optTableList = new ArrayList();
        optTableList.add("ZC_Calendar_DEvent");
        optTableList.add("Form_Event_Workflow");
        Criteria cr = null;
        cr = new Criteria(new Column("ZC_DEvent_ExecParams1", "SCHEDULE_ID"), scheduleID, 0);
        SelectQuery query = QueryConstructor.get(tableList, optTableList, cr);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
        List componentList = new ArrayList();
        Row zcDataRow = dataObject.getRow("ZC_Data_Event");
        Row zcCalRow = dataObject.getRow("ZC_Calendar_DEvent");
        QueryGenerationUtil.addIfNotNull(componentList, zcDataRow.get("START_DATE"));
        QueryGenerationUtil.addIfNotNull(componentList, zcDataRow.get("END_DATE"));
        // The calendar row can be absent, since that table is optional in the query, so its
        // frequency is read only when present.
        if (zcCalRow != null) {
            QueryGenerationUtil.addIfNotNull(componentList, zcCalRow.get("REPEAT_FREQUENCY"));
        }
        dataObject.merge(CommonScheduleUtil.getFormEventCompObjects(componentList));
        return dataObject;
    }

    public static void addIfNotNull(List componentList, Object componentID) {
        if (componentID != null) {
            componentList.add(componentID);
        }
    }

    /**
     * Narrower load for the same schedule: data event, page component, form, execution parameters
     * and the optional calendar row, with no component merge.
     */
    public static DataObject getFEEvent_Type2_ExecutionObjects(Long scheduleID) throws DataAccessException {
        List tableList = new ArrayList();
        tableList.add("ZC_Data_Event");
        tableList.add("Page_Component");
        tableList.add("Form");
        tableList.add("ZC_DEvent_ExecParams1");
        tableList.add("ZC_Calendar_DEvent");
        List optTableList = new ArrayList();
        optTableList.add("ZC_Calendar_DEvent");
        Criteria cr = null;
        cr = new Criteria(new Column("ZC_DEvent_ExecParams1", "SCHEDULE_ID"), scheduleID, 0);
        SelectQuery query = QueryConstructor.get(tableList, optTableList, cr);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
        return dataObject;
    }

    /**
     * Builds a client context acting as adminUserZuid in timeZone, labelled "FORM EVENT
     * SCHEDULER", and asks WorkEngineUtil for the cached criteria of the expression. A new
     * connection interface is made for each call.
     */
    public static Criteria getBooleanExpCriteria(Long appID, Long formID, Long criteriaExpressionID, Hashtable workflowTempHash, String timeZone, Long adminUserZuid) throws Exception {
        ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, formID, adminUserZuid, null);
        clientObject.setUserTimeZone(timeZone);
        clientObject.setInvokedBy("FORM EVENT SCHEDULER");
        Criteria cr = WorkEngineUtil.getCachedCriteriaForBooleanExp(criteriaExpressionID, workflowTempHash, clientObject, true, new ConnectionInterfaceImpl(clientObject.getAppId()));
        return cr;
    }

    /**
     * Builds system properties from the admin and login user IDs plus the display names, mail IDs
     * and IP address stored under the shown keys of workflowTempHash. It then resolves the
     * criteria file against the form. Every join returned under "joindetails" is added to
     * dataQuery in place and logged, so dataQuery must be the query the returned criteria will
     * filter.
     */
    public static Criteria getBooleanExpCriFromFile(Long formID, Long criteriaFileID, Hashtable workflowTempHash, SelectQuery dataQuery) throws Exception {
        Long adminZUID = AppCreatorUtil.getZohoSpaceId();
        Long loginUserZUID = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
        String sharedByDisp = (String)workflowTempHash.get("MICKEY_ADMIN");
        String adminMail = (String)workflowTempHash.get("MICKEY_ADMINMAILID");
        String loginUserDisp = (String)workflowTempHash.get("MICKEY_USER");
        String loginMail = (String)workflowTempHash.get("MICKEY_USERMAILID");
        String ipAddress = (String)workflowTempHash.get("CURRENT_IP_ADDRESS");
        HashMap<String, Object> sysProps = ExecutionUtil.getSystemProps(adminZUID, loginUserZUID, sharedByDisp, adminMail, loginUserDisp, loginMail, "", ipAddress);
        ZCForm zcForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formID);
        HashMap<String, Object> crAndJoinDetails = DelugeCriteria.getCriteriaAndJoin(criteriaFileID, adminZUID, zcForm.getApplication(), zcForm, sysProps);
        List joinDetails = (List)crAndJoinDetails.get("joindetails");
        if (joinDetails != null) {
            for (Object joinDetail : joinDetails) {
                LOGGER.log(Level.INFO, "joinDetails while executing form schedule with criteria ::: {0}", joinDetail);
                dataQuery.addJoin((Join)joinDetail);
            }
        }
        return (Criteria)crAndJoinDetails.get("criteria");
    }

    /**
     * Same property setup as getBooleanExpCriFromFile, but it returns the criteria alone and
     * leaves every query unchanged.
     */
    public static Criteria getCriteriaFromFile(Long formID, Long criteriaFileID, Hashtable workflowTempHash) throws Exception {
        Long adminZUID = AppCreatorUtil.getZohoSpaceId();
        Long loginUserZUID = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
        String sharedByDisp = (String)workflowTempHash.get("MICKEY_ADMIN");
        String adminMail = (String)workflowTempHash.get("MICKEY_ADMINMAILID");
        String loginUserDisp = (String)workflowTempHash.get("MICKEY_USER");
        String loginMail = (String)workflowTempHash.get("MICKEY_USERMAILID");
        String ipAddress = (String)workflowTempHash.get("CURRENT_IP_ADDRESS");
        HashMap<String, Object> sysProps = ExecutionUtil.getSystemProps(adminZUID, loginUserZUID, sharedByDisp, adminMail, loginUserDisp, loginMail, "", ipAddress);
        ZCForm zcForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formID);
        return DelugeCriteria.getCriteria(criteriaFileID, adminZUID, zcForm.getApplication(), zcForm, sysProps);
    }

    /**
     * Runs the workflow once for each key in pkList; a null or empty list does nothing. Each run
     * gets its own shallow clone of workflowTempHash, so the "this" entry and any top-level keys a
     * run adds do not reach the next run. An exception from one run stops the remaining ones.
     */
    public static void executeWorkflows(Long appID, Long formID, Long workflowID, List pkList, Hashtable workflowTempHash, String timeZone, Long adminUserZuid) throws Exception {
        if (pkList != null && !pkList.isEmpty()) {
            for (int i = 0; i < pkList.size(); ++i) {
                Hashtable tempworkflowHash = (Hashtable)workflowTempHash.clone();
                ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, formID, adminUserZuid, null);
                clientObject.setUserTimeZone(timeZone);
                clientObject.setInvokedBy("FORM EVENT SCHEDULER");
                ExecuteWorkFlow exec = new ExecuteWorkFlow();
                // "this" carries the current record's key into the workflow.
                tempworkflowHash.put("this", pkList.get(i));
                exec.start("appcreatorgen", workflowID, tempworkflowHash, clientObject, true, true, new ConnectionInterfaceImpl(clientObject.getAppId()));
            }
        }
    }

    /**
     * Returns the configured constant day, or null when there is no component or the value is
     * "duedate". A null makes getYearlyCriteria match on the run day instead. Integer and Long
     * values are accepted; any other type throws ClassCastException.
     */
    public static Integer getConstDayForComponent(DataObject componentObject, Timestamp date, Long componentID) throws DataAccessException, ScheduleConfigureException {
        if (componentID == null) {
            return null;
        }
        Object value = ZCScheduleCompHandler.getClientValue(componentObject, componentID);
        if ("duedate".equals(value)) {
            return null;
        }
        if (value instanceof Integer) {
            return (Integer)value;
        }
        return ((Long)value).intValue();
    }

    /**
     * As getConstDayForComponent, but the value is a month name turned into a number by
     * ConfigureSchedules.monthToNumber; a non-String value throws ClassCastException.
     */
    public static Integer getConstMonthForComponent(DataObject componentObject, Timestamp date, Long componentID) throws DataAccessException, ScheduleConfigureException {
        if (componentID == null) {
            return null;
        }
        Object value = ZCScheduleCompHandler.getClientValue(componentObject, componentID);
        if ("duedate".equals(value)) {
            return null;
        }
        return ConfigureSchedules.monthToNumber((String)value);
    }

    /**
     * Runs the rendered queryString on a fresh connection and fills three parallel lists from the
     * aliases PK, RECORD_LINK_ID and startDateCol, so index i in each list belongs to the same
     * row. When meetExecuteCriteria is false no query runs, but the three empty lists are still
     * stored, so callers always find the keys "pklist", "recordLinkIDList" and "startDateList".
     */
    public static void executeQueryToGetPK(SelectQuery query, String queryString, boolean meetExecuteCriteria, HashMap returnMap) throws Exception {
        List pkList = new ArrayList();
        List recordLinkIDList = new ArrayList();
        List startDateList = new ArrayList();
        if (meetExecuteCriteria) {
            Connection conn = null;
            DataSet ds = null;
            int count = -1;
            try {
                RelationalAPI relAPI = RelationalAPI.getInstance();
                conn = relAPI.getConnection();
                // queryString must expose the PK, RECORD_LINK_ID and startDateCol aliases that
                // getSelectQuery and getSelectQueryHash add.
                ds = relAPI.executeQuery(queryString, conn);
                while (ds.next()) {
                    pkList.add(ds.getValue("PK"));
                    recordLinkIDList.add(ds.getValue("RECORD_LINK_ID"));
                    startDateList.add(ds.getValue("startDateCol"));
                }
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception", e);
                throw e;
            }
            finally {
                // The data set and the connection are closed in separate try blocks, so a failure
                // closing one still lets the other close; close errors are logged, not thrown.
                try {
                    ds.close();
                }
                catch (Exception cl) {
                    LOGGER.log(Level.SEVERE, "Exception", cl);
                }
                try {
                    conn.close();
                }
                catch (Exception cl) {
                    LOGGER.log(Level.SEVERE, "Exception", cl);
                }
            }
        }
        // The lists are put into the map the caller passed in; nothing is returned.
        returnMap.put("pklist", pkList);
        returnMap.put("recordLinkIDList", recordLinkIDList);
        returnMap.put("startDateList", startDateList);
    }
}
