package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that build queries and criteria over form metadata tables, and read app records
 * into display lists.
 */
public class ApiUtil {

    private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());
    private static ApiBean apiBean = null;

    /**
     * For each label in newValTable, this finds the select component of form fid and the component
     * it refers to. It then loads the rows of the referenced form's table whose column equals the
     * given value. All results are merged into one DataObject. Labels with no matching component
     * or select option add nothing.
     */
    public static DataObject getDataObjectForNewVal(final String appOwner, final DataObject dobj, final Hashtable newValTable, final Long fid) throws DataAccessException {
        final DataObject finalObject = DataAccess.constructDataObject();
        final Enumeration en = newValTable.keys();
        while (en.hasMoreElements()) {
            final String key = (String) en.nextElement();
            final String val = (String) newValTable.get(key);
            Criteria ct = new Criteria(new Column("Form_Component", "LABEL_NAME"), key, 0);
            ct = ct.and(new Criteria(new Column("Form_Component", "FORM_ID"), fid, 0));
            final Row formCompRow = dobj.getRow("Form_Component", ct);
            if (formCompRow != null) {
                final Criteria ccl = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0);
                final Row formSelectRow = dobj.getRow("Form_Select_Option", ccl);
                if (formSelectRow != null) {
                    final Long refFormCompId = (Long) formSelectRow.get("REF_FORM_COMPONENT_ID");
                    final Row fetchRow = new Row("Form_Component");
                    fetchRow.set("FORM_COMPONENT_ID", refFormCompId);
                    final Row newCritRow = dobj.findRow(fetchRow);
                    String mulSelectTable = null;
                    String colname = null;
                    String mulSelectTablePK = null;
                    if (newCritRow != null) {
                        final Long formID = (Long) newCritRow.get("FORM_ID");
                        final Criteria formIDCrit = new Criteria(new Column("Form", "FORM_ID"), formID, 0);
                        final Row refFormRow = dobj.getRow("Form", formIDCrit);
                        mulSelectTable = (String) refFormRow.get("TABLE_NAME");
                        mulSelectTablePK = mulSelectTable + "_PK";
                        colname = (String) newCritRow.get("COLUMN_NAME");
                    }
                    final String relTableName = (String) formSelectRow.get("TABLE_NAME");
                    final SelectQuery query = new SelectQueryImpl(new Table(mulSelectTable));
                    query.addSelectColumn(new Column(mulSelectTable, "*"));
                    final Criteria cc = new Criteria(new Column(mulSelectTable, colname), val, 0);
                    query.setCriteria(cc);
                    final DataObject temp = AppCreatorUtil.getPersistence(appOwner).get(query);
                    finalObject.merge(temp);
                }
            }
        }
        return finalObject;
    }

    /**
     * This does the same as getDataObjectForNewVal, except each value is a String array passed
     * whole with operator 8. This lets one query match several values for a label.
     */
    public static DataObject getDataObjectForNewMultiVal(final String appOwner, final DataObject dobj, final Hashtable newValTable, final Long fid) throws DataAccessException {
        final DataObject finalObject = DataAccess.constructDataObject();
        final Enumeration en = newValTable.keys();
        while (en.hasMoreElements()) {
            final String key = (String) en.nextElement();
            final String[] val = (String[]) newValTable.get(key);
            Criteria ct = new Criteria(new Column("Form_Component", "LABEL_NAME"), key, 0);
            ct = ct.and(new Criteria(new Column("Form_Component", "FORM_ID"), fid, 0));
            final Row formCompRow = dobj.getRow("Form_Component", ct);
            if (formCompRow != null) {
                final Criteria ccl = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0);
                final Row formSelectRow = dobj.getRow("Form_Select_Option", ccl);
                if (formSelectRow != null) {
                    final Long refFormCompId = (Long) formSelectRow.get("REF_FORM_COMPONENT_ID");
                    final Criteria newCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId, 0);
                    final Row newCritRow = dobj.getRow("Form_Component", newCrit);
                    String mulSelectTable = null;
                    String colname = null;
                    String mulSelectTablePK = null;
                    if (newCritRow != null) {
                        final Long formID = (Long) newCritRow.get("FORM_ID");
                        final Criteria formIDCrit = new Criteria(new Column("Form", "FORM_ID"), formID, 0);
                        final Row refFormRow = dobj.getRow("Form", formIDCrit);
                        mulSelectTable = (String) refFormRow.get("TABLE_NAME");
                        mulSelectTablePK = mulSelectTable + "_PK";
                        colname = (String) newCritRow.get("COLUMN_NAME");
                    }
                    final String relTableName = (String) formSelectRow.get("TABLE_NAME");
                    final SelectQuery query = new SelectQueryImpl(new Table(mulSelectTable));
                    query.addSelectColumn(new Column(mulSelectTable, "*"));
                    final Criteria cc = new Criteria(new Column(mulSelectTable, colname), val, 8);
                    query.setCriteria(cc);
                    final DataObject temp = AppCreatorUtil.getPersistence(appOwner).get(query);
                    finalObject.merge(temp);
                }
            }
        }
        return finalObject;
    }

    /**
     * This returns a table with the key "header", which maps to the label list, and "row0" to
     * "rowN-1", which map to value lists in header order. Rows are ordered by RECORD_LINK_ID with
     * the ascending flag off, and paged by stIndex and limit. statusDesc must already map "errors"
     * to a List.
     */
    public static Hashtable viewRecords(final String appOwner, final String appName, final String formName, final Criteria ct, final Hashtable statusDesc, final Integer stIndex, final Integer limit) throws DataAccessException {
        final DataObject dobj = getFormAndFcDetailsDataObject(appOwner, appName, formName, false);
        final Row formRow = dobj.getRow("Form");
        final Long id = (Long) formRow.get("FORM_ID");
        final String tableName = (String) formRow.get("TABLE_NAME");
        DataObject dobject = null;
        try {
            final ApiBean apiBean = getApiBean();
            dobject = apiBean.getFormDetails(id, true, true, false);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        final Persistence per = AppCreatorUtil.getPersistence();
        final SelectQuery query = new SelectQueryImpl(new Table(tableName));
        // A null table with "*" selects columns from every joined table. The link and aliased
        // reference rows must be in the result, because the value loop reads them back from it.
        query.addSelectColumn(new Column((String) null, "*"));
        final SortColumn sort = new SortColumn(new Column(tableName, "RECORD_LINK_ID"), false);
        query.addSortColumn(sort);
        final Hashtable fcIdHeaderMap = new Hashtable();
        final ArrayList fcidList = new ArrayList();
        final Hashtable headerHtbl = new Hashtable();
        headerHtbl.put("header", new ArrayList());
        final Hashtable typeMap = new Hashtable();
        Iterator itt = dobject.getRows("Form_Component", formRow);
        while (itt.hasNext()) {
            final Row itRow = (Row) itt.next();
            final Integer compTypeInt = (Integer) itRow.get("COMPONENT_TYPE");
            final int compType = compTypeInt;
            final String dispName = (String) itRow.get("DISPLAY_NAME");
            final String colName = (String) itRow.get("COLUMN_NAME");
            final String labelName = (String) itRow.get("LABEL_NAME");
            final Long fcid = (Long) itRow.get("FORM_COMPONENT_ID");
            final int seqNo = (Integer) itRow.get("SEQUENCE_NUMBER");
            // Types 14 and 35 and sequence number -2104 get no header and no value. Their column
            // name is still recorded below. Header order and fcidList order must stay the same,
            // because each row is built by walking fcidList.
            if (compType != 14 && compType != 35 && seqNo != -2104) {
                ((ArrayList) headerHtbl.get("header")).add(labelName);
                fcidList.add(fcid);
                typeMap.put(fcid, compTypeInt);
            }
            if (colName != null) {
                fcIdHeaderMap.put(fcid, colName);
            }
            // Only select types 12 and 13 need the extra joins. All other components stop here.
            if (compType != 13 && compType != 12) {
                continue;
            }
            final Criteria mulCriteria = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), fcid, 0);
            final Row mulRow = dobject.getRow("Form_Select_Option", mulCriteria);
            if (mulRow == null) {
                continue;
            }
            final Long refFormCompId = (Long) mulRow.get("REF_FORM_COMPONENT_ID");
            final Criteria newCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId, 0);
            final Row newCritRow = dobject.getRow("Form_Component", newCrit);
            String mulSelectTable = null;
            if (newCritRow != null) {
                final Long formID = (Long) newCritRow.get("FORM_ID");
                final Criteria formIDCrit = new Criteria(new Column("Form", "FORM_ID"), formID, 0);
                final Row refFormRow = dobject.getRow("Form", formIDCrit);
                mulSelectTable = (String) refFormRow.get("TABLE_NAME");
                final String s = (String) newCritRow.get("COLUMN_NAME");
            }
            final String relTableName = (String) mulRow.get("TABLE_NAME");
            // The alias is the referenced table name plus the select component id, e.g. "Dept" and
            // 42 give "Dept_42". The same referenced table can then be joined once per select
            // component. The value loop rebuilds this exact name to read the joined rows, so both
            // places must build it the same way.
            final String multiSelectTableAlias = mulSelectTable + "_" + mulRow.get("FORM_COMPONENT_ID");
            // This adds two joins. The first links the main table to the link table on the main
            // table's _PK column. The second links the link table to the aliased referenced table
            // on the referenced table's _PK column. For example, Emp.Emp_PK = Emp_Dept.Emp_PK,
            // then Emp_Dept.Dept_PK = Dept_42.Dept_PK.
            query.addJoin(new Join(tableName, relTableName, new String[] { tableName + "_PK" }, new String[] { tableName + "_PK" }, 1));
            query.addJoin(new Join(new Table(relTableName), new Table(mulSelectTable, multiSelectTableAlias), new String[] { mulSelectTable + "_PK" }, new String[] { mulSelectTable + "_PK" }, 1));
        }
        if (ct != null) {
            query.setCriteria(ct);
        }
        final Range currRange = new Range(stIndex, limit);
        query.setRange(currRange);
        final DataObject dob = per.get(query);
        int i = 0;
        itt = dob.getRows(tableName);
        while (itt.hasNext()) {
            final Row itRow = (Row) itt.next();
            final String parentPk = tableName + "_PK";
            final Object parentPkVal = itRow.get(parentPk);
            final ArrayList recordList = new ArrayList();
            final Iterator ss = fcidList.iterator();
            while (ss.hasNext()) {
                final Long fcID = (Long) ss.next();
                final Integer compType2 = (Integer) typeMap.get(fcID);
                final String colName2 = (String) fcIdHeaderMap.get(fcID);
                // For select types 12 and 13, the value is every linked reference value for this
                // record, joined with commas, e.g. "Sales,HR". A record with no link rows gives an
                // empty buffer, not null.
                if (compType2 == 12 || compType2 == 13) {
                    final StringBuffer finalValue = new StringBuffer();
                    final Criteria clt = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), fcID, 0);
                    final Row fsRow = dobject.getRow("Form_Select_Option", clt);
                    final Long refFcID = (Long) fsRow.get("REF_FORM_COMPONENT_ID");
                    final String relTableName2 = (String) fsRow.get("TABLE_NAME");
                    final String relTablePK = relTableName2 + "_PK";
                    final Criteria newCrit2 = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFcID, 0);
                    final Row newCritRow2 = dobject.getRow("Form_Component", newCrit2);
                    String refTable = null;
                    String refTablePK = null;
                    if (newCritRow2 != null) {
                        final Long refFormID = (Long) newCritRow2.get("FORM_ID");
                        final String refColName = (String) newCritRow2.get("COLUMN_NAME");
                        final Criteria formIDCrit2 = new Criteria(new Column("Form", "FORM_ID"), refFormID, 0);
                        final Row refFormRow2 = dobject.getRow("Form", formIDCrit2);
                        if (refFormRow2 != null) {
                            refTable = (String) refFormRow2.get("TABLE_NAME");
                            refTablePK = refTable + "_PK";
                            final Criteria relCrit = new Criteria(new Column(relTableName2, parentPk), parentPkVal, 0);
                            Iterator relRows = null;
                            try {
                                relRows = dob.getRows(relTableName2, itRow);
                            }
                            catch (Exception e2) {
                                LOGGER.log(Level.SEVERE, "Exception", e2);
                            }
                            while (relRows.hasNext()) {
                                if (finalValue.length() > 0) {
                                    finalValue.append(",");
                                }
                                final Row relRow = (Row) relRows.next();
                                final String aliasRefTable = refTable + "_" + fsRow.get("FORM_COMPONENT_ID");
                                final Row refRow = dob.getRow(aliasRefTable, relRow);
                                final Object value = refRow.get(refColName);
                                finalValue.append(value);
                            }
                        }
                    }
                    recordList.add(finalValue);
                }
                else if (compType2 == 17) {
                    // Type 17 reads two columns, the column name plus "_From" and plus "_To". Each
                    // one that holds a Timestamp adds one entry, so the list has zero, one or two
                    // entries.
                    final List fromToList = new ArrayList();
                    Object vals = null;
                    Object objVal = itRow.get(colName2 + "_From");
                    if (objVal != null && objVal instanceof Timestamp) {
                        final Timestamp d = (Timestamp) objVal;
                        // A timestamp equal to this constant is treated as no date and shown
                        // blank. Here the blank is a single space, while the plain date branch
                        // below uses an empty string.
                        if (d.getTime() != -19800000L) {
                            final SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                            vals = df.format(d);
                            fromToList.add(vals);
                        }
                        else {
                            vals = "";
                            fromToList.add(" ");
                        }
                    }
                    objVal = itRow.get(colName2 + "_To");
                    if (objVal != null && objVal instanceof Timestamp) {
                        final Timestamp d = (Timestamp) objVal;
                        if (d.getTime() != -19800000L) {
                            final SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                            vals = df.format(d);
                            fromToList.add(vals);
                        }
                        else {
                            vals = "";
                            fromToList.add(" ");
                        }
                    }
                    vals = fromToList;
                    recordList.add(vals);
                }
                else {
                    if (colName2 == null) {
                        continue;
                    }
                    Object val = itRow.get(colName2);
                    if (val != null && val instanceof Timestamp) {
                        Timestamp d2 = (Timestamp) val;
                        SimpleDateFormat df2 = new SimpleDateFormat();
                        if (d2.getTime() != -19800000L) {
                            // The app time zone is looked up for every timestamp value. An empty
                            // or missing zone falls back to the default zone, and then the
                            // conversion leaves the time unchanged.
                            final Hashtable webAppsHash = AppCreatorUtil.getWebAppDetails(appName);
                            String toTZone = (String) webAppsHash.get("timeZone");
                            if (toTZone == null || "".equals(toTZone)) {
                                toTZone = DataModelConstants.DEFAULTTIMEZONE;
                            }
                            // Only type 22 is shifted from the default zone to the app zone and
                            // shown with the time. Other timestamps keep their stored value and
                            // show the date only.
                            if (compType2 == 22) {
                                d2 = DateTimeUtil.convertTimeZone(d2, DataModelConstants.DEFAULTTIMEZONE, toTZone);
                                df2 = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                            }
                            else {
                                df2 = new SimpleDateFormat("dd-MMM-yyyy");
                            }
                            val = df2.format(d2);
                        }
                        else {
                            val = "";
                        }
                    }
                    recordList.add(val);
                }
            }
            headerHtbl.put("row" + i, recordList);
            ++i;
        }
        // The no-records message is added only when no earlier error was recorded, so it never
        // sits next to another error.
        if (i == 0 && ((List)statusDesc.get("errors")).isEmpty()) {
            statusDesc.put("errors", new ArrayList());
            ((List)statusDesc.get("errors")).add("No Records Found With Specified Criteria");
        }
        return headerHtbl;
    }

    /**
     * This wraps the single value in a one-element array so both overloads share one path.
     */
    public static Criteria getCriteria(final Criteria ct, final Hashtable statusDesc, final Long fcId, final String tableName, final String colName, final String colValue, final String operator, final String relOperator, final int compType, String timeZone, String dateFormat) throws DataAccessException, ParseException {
        final String[] colValues = { colValue };
        return getCriteria(ct, statusDesc, fcId, tableName, colName, colValues, operator, relOperator, compType, timeZone, dateFormat);
    }

    public static Criteria getCriteria(final Criteria ct, final Hashtable statusDesc, final Long fcId, final String tableName, final String colName, final Object[] colValues, final String operator, final String relOperator, final int compType, String timeZone, String dateFormat) throws DataAccessException, ParseException {
        // An empty or null date format falls back to "dd-MMM-yyyy", and an empty or null zone
        // falls back to America/Los_Angeles.
        if (dateFormat == null || "".equals(dateFormat)) {
            dateFormat = "dd-MMM-yyyy";
        }
        if (timeZone == null || "".equals(timeZone)) {
            timeZone = "America/Los_Angeles";
        }
        Criteria c1 = null;
        int constValue = getConstant(operator);
        // For type 9, operator is ignored. A value of "true", in any case, uses constant 49, and
        // anything else uses 50. Only the first value is checked.
        if (compType == 9) {
            final String colValue = colValues[0].toString();
            if (colValue.equalsIgnoreCase("true")) {
                constValue = 49;
                c1 = AppCreatorUtil.getCriteriaForOperator(tableName, colName, colValues, constValue, compType, null, fcId, dateFormat, timeZone);
            }
            else {
                constValue = 50;
                c1 = AppCreatorUtil.getCriteriaForOperator(tableName, colName, colValues, constValue, compType, null, fcId, dateFormat, timeZone);
            }
        }
        else {
            c1 = AppCreatorUtil.getCriteriaForOperator(tableName, colName, colValues, constValue, compType, null, fcId, dateFormat, timeZone);
        }
        Criteria finalCriteria;
        if (ct == null) {
            finalCriteria = c1;
        }
        else {
            finalCriteria = ct;
        }
        // When ct is given, the new condition is combined only for "and" or "or", compared without
        // case. Any other relOperator, including null, returns ct unchanged and drops c1. When ct
        // is null, the result starts from c1.
        if (relOperator != null) {
            if (relOperator.equalsIgnoreCase("and")) {
                finalCriteria = finalCriteria.and(c1);
            }
            else if (relOperator.equalsIgnoreCase("or")) {
                finalCriteria = finalCriteria.or(c1);
            }
        }
        return finalCriteria;
    }

    /**
     * A view display name resolves to a Page_Component id, which is used as the Sub_View VIEW_ID
     * to read FORM_ID. Only the first Sub_View row is used. The result is null when nothing
     * matches or a lookup fails, and failures are logged, not thrown.
     */
    private static Long getFormViewId(final String appOwner, final String viewName) {
        final Long viewId = getViewId(appOwner, viewName);
        Long id = null;
        final Table tab = new Table("Sub_View");
        final SelectQueryImpl selectQuery = new SelectQueryImpl(tab);
        selectQuery.addSelectColumn(new Column("Sub_View", "*"));
        final Criteria cri = new Criteria(new Column("Sub_View", "VIEW_ID"), viewId, 0);
        selectQuery.setCriteria(cri);
        try {
            final Persistence pers = AppCreatorUtil.getPersistence(appOwner);
            final DataObject dob = pers.get(selectQuery);
            final Row r = dob.getRow("Sub_View");
            if (r != null) {
                id = (Long) r.get("FORM_ID");
            }
        }
        catch (Exception fidExp) {
            LOGGER.log(Level.SEVERE, "Exception", fidExp);
        }
        return id;
    }

    /**
     * This returns null straight away for a null name. Otherwise it returns the PAGE_COMPONENT_ID
     * of the first Page_Component whose DISPLAY_NAME equals viewName. It returns null when there
     * is no match or the query fails.
     */
    private static Long getViewId(final String appOwner, final String viewName) {
        Long viewId = null;
        if (viewName == null) {
            return null;
        }
        final Table table = new Table("Page_Component");
        final SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column("Page_Component", "*"));
        final Criteria c = new Criteria(new Column("Page_Component", "DISPLAY_NAME"), viewName, 0);
        selectQuery.setCriteria(c);
        try {
            final Persistence pers = AppCreatorUtil.getPersistence(appOwner);
            final DataObject dobj = pers.get(selectQuery);
            final Row row = dobj.getRow("Page_Component");
            if (row != null) {
                viewId = (Long) row.get("PAGE_COMPONENT_ID");
            }
        }
        catch (DataAccessException daExp) {
            LOGGER.log(Level.SEVERE, "Exception", daExp);
        }
        catch (Exception exp) {
            LOGGER.log(Level.SEVERE, "Exception", exp);
        }
        return viewId;
    }
}
