/*
 * Builds the option list for a lookup field's search box and returns it as a JSON array of
 * key/value pairs. getLookupValues picks one of two paths from the request's fType parameter. For
 * "30" it runs the user-list SQL from getQueryList against the user tables. Otherwise
 * getFormComponentMetaData turns the field's stored configuration, criteria or workflow result
 * into a SelectQuery, and generateSQLQuery renders it as paged SQL. Both paths read the form,
 * request and context given to the constructor, so one instance serves one request.
 */
package com.zoho.creator.live.dispatchaction;

import com.adventnet.appcreator.action.CalculateFormula;
import com.adventnet.appcreator.action.GenerateJS;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.adapter.SQLGenerator;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds per-request state: the Struts form, the servlet request and the caller context are read by
 * the lookup methods, and two flags decide which value becomes each option's key.
 */
public class LookupSearchTemp {

    /**
     * Shared by all instances; it also receives the generated lookup SQL at SEVERE level.
     */
    private static Logger logger = Logger.getLogger(LookupSearchTemp.class.getName());

    /**
     * Passed on to the workflow input builders when a dynamic workflow filters the lookup.
     */
    private ActionForm form = null;

    /**
     * Source of the appendRows, fType, group-by and subform parameters and of the appID attribute.
     */
    private HttpServletRequest request = null;

    /**
     * Supplies the sharing owner and login user ids, which are parsed as longs when criteria or
     * workflows are evaluated.
     */
    private BaseContext baseContext = null;

    /**
     * With the default true, each option's key is the raw referenced column value; the key becomes
     * the combined display text only when both flags are false.
     */
    private boolean isCombinedValue = true;
    private boolean isRefValue = false;

    /**
     * A setter despite its name; call it before getLookupValues, which reads the flag for every
     * row.
     */
    public void isCombinedValue(boolean isCombinedValue) {
        this.isCombinedValue = isCombinedValue;
    }

    /**
     * A setter; when true, the key is the raw referenced value whatever isCombinedValue holds.
     */
    public void isRefValue(boolean isRefValue) {
        this.isRefValue = isRefValue;
    }

    /**
     * Only stores references; no query runs until a lookup method is called.
     */
    public LookupSearchTemp(ActionForm form, HttpServletRequest request, BaseContext baseContext) {
        this.form = form;
        this.request = request;
        this.baseContext = baseContext;
    }

    /**
     * Reads the EXTERNAL_MODULE column of the Form_External_Field row, joined to Form_Component,
     * whose component id is formCompId. Only formCompId shapes the query. On DataAccessException
     * it logs and returns null.
     */
    public Long getExternalModule(Long formId, Long formCompId, int noOfRecsInCache, int limit) throws ServletException, IOException {

        JSONArray valueArray = new JSONArray();
        SelectQuery sq = new SelectQueryImpl(new Table("Form_External_Field"));
        Column c = new Column(null, "*");
        sq.addSelectColumn(c);
        try {
            String[] baseTableColumns = {"FORM_COMPONENT_ID"};
            String[] refTableColumns = {"FORM_COMPONENT_ID"};
            Join j = new Join("Form_External_Field", "Form_Component", baseTableColumns, refTableColumns, 2);
            sq.addJoin(j);

            Criteria ct = new Criteria(new Column("Form_External_Field", "FORM_COMPONENT_ID"), formCompId, 0);
            sq.setCriteria(ct);
            DataObject dobj = AppCreatorUtil.getCachedPer().get(sq);
            Row row = dobj.getRow("Form_External_Field");
            Long formComponentId = (Long) row.get("EXTERNAL_MODULE");
            return formComponentId;
        } catch (DataAccessException ex) {
            Logger.getLogger(LookupSearchTemp.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Returns the lookup options for one field, each as {key, value}. A non-empty searchVal is
     * bound twice, because the SQL is one query joined with itself by UNION and each half has one
     * placeholder. The first gets a prefix pattern and the second a substring pattern: for "ab"
     * they are "ab%" and "%ab%". With appendRows=true the next placeholder is bound to
     * noOfRecsInCache as the offset, so a client holding 200 rows asks for rows from offset 200
     * on.
     */
    public JSONArray getLookupValues(ZCApplication application, Long formId, Long formCompId, Long subFormId, String searchVal, int noOfRecsInCache, int limit) throws ServletException, IOException {

        String sharedBy = baseContext.getSharedBy();
        String loginUser = baseContext.getLoginUserZuid();
        // Only the exact string "true" turns on paging; a missing parameter or any other value
        // means the first page.
        boolean appendRows = request.getParameter("appendRows") != null && request.getParameter("appendRows").equals("true") ? Boolean.TRUE : Boolean.FALSE;
        String fType = request.getParameter("fType");
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONArray valueArray = new JSONArray();
        try {
            // fType "30" takes the user-list path, which ignores the form's select configuration
            // and reads user names or email ids directly.
            if (fType != null && fType.equals(String.valueOf(30))) {
                // Stays empty when no template row exists, which keeps USER_NAME below.
                String template = "";
                Criteria templateCrit = new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"), formCompId, 0);
                DataObject dob = AppCreatorUtil.getPersistence().get("System_Lookup_Template", templateCrit);
                Row templateRow = dob.getRow("System_Lookup_Template");
                if (templateRow != null) {
                    template = (String) templateRow.get("TEMPLATE");
                }
                String colName = "USER_NAME";
                // Template "$2" switches the displayed and searched column to EMAIL_ID; any other
                // template keeps USER_NAME.
                if (template.equals("$2")) {
                    colName = "EMAIL_ID";
                }
                // appID is a request attribute set before this call; getQueryList uses it to limit
                // users to this application.
                Long appId =(Long) request.getAttribute("appID");

                // Holds one query when the field has no System_Lookup_Values rows and two
                // otherwise; each is run on its own and its rows are appended in list order.
                ArrayList<StringBuffer> queryList = getQueryList(formCompId, appId);

                for (int i = 0; i < queryList.size(); i++) {
                    StringBuffer fullQuery = new StringBuffer();
                    StringBuffer query = queryList.get(i);
                    if (query != null) {
                        try {
                            if (searchVal != null && !searchVal.isEmpty()) {
                                // Adds the search filter with WHERE or AND, depending on whether
                                // the generated SQL already holds WHERE; the append also changes
                                // the StringBuffer kept in queryList.
                                String condition = query.indexOf("WHERE") == -1 ? " WHERE " : " AND ";
                                String srchCriteria = condition + colName + " like ? ";
                                query = query.append(srchCriteria);
                            }
                            // The query is written twice around UNION so the two placeholders can
                            // carry the prefix and substring patterns; UNION folds duplicate rows
                            // matched by both halves into one.
                            fullQuery.append("(" + query + ")");
                            fullQuery.append(" UNION ");
                            fullQuery.append("(" + query + ")");

                            // The page size here is fixed at 201 rows, whatever the limit
                            // argument; only the offset depends on appendRows.
                            fullQuery.append(appendRows ? " limit ?,201" : " limit 0,201");
                            RelationalAPI relAPI = RelationalAPI.getInstance();
                            // A new connection is taken for each query and released in the finally
                            // below before the next query runs.
                            con = relAPI.getConnection();
                            ps = con.prepareStatement(fullQuery.toString());
                            // Placeholders are bound in the order they appear in the SQL text: the
                            // two like patterns when searching, then the offset.
                            int limitParamIndex = 1;
                            if (searchVal != null && !searchVal.isEmpty()) {
                                ps.setString(1, searchVal + "%");
                                ps.setString(2, "%" + searchVal + "%");
                                limitParamIndex = 3;
                            }
                            if (appendRows) {
                                ps.setInt(limitParamIndex, noOfRecsInCache);
                            }
                            rs = ps.executeQuery();

                            int rowNo = 1;
                            if (appendRows) {
                                rowNo = noOfRecsInCache + 1;
                            }
                            // The loop copies each row's User_Id as key and the chosen name column
                            // as value, adding every row returned, up to 201 per query.
                            rs.beforeFirst();
                            while (rs.next()) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("key", rs.getString("User_Id"));
                                jsonObject.put("value", rs.getString(colName));
                                valueArray.put(jsonObject);
                                rowNo++;
                            }
                        } catch (Exception e) {
                            // A failure in one query is logged and the loop goes on to the next
                            // query, keeping the rows already collected.
                            logger.log(Level.SEVERE, e.getMessage(), e);
                        } finally {
                            try {
                                if (rs != null) {
                                    rs.close();
                                }
                            } catch (Exception e) {
                                logger.severe("Exception occured while closing the Resultset :: " + e.getMessage());
                            }
                            try {
                                if (ps != null) {
                                    ps.close();
                                }
                            } catch (Exception e) {
                                logger.severe("Exception occured while closing the Prepare statement :: " + e.getMessage());
                            }
                            try {
                                if (con != null) {
                                    con.close();
                                }
                            } catch (Exception e) {
                                logger.severe("Exception occured while closing the Connection :: " + e.getMessage());
                            }
                        }
                    }
                }
            } else {
                // The metadata map carries the base column, the display fields keyed by display
                // order and the prepared SelectQuery; generateSQLQuery reads the same map.
                HashMap formCompMetaData = getFormComponentMetaData(request, form, sharedBy, loginUser, formId, formCompId,
                        subFormId);
                Column baseColumn = (Column) formCompMetaData.get("baseColumn");
                SortedMap allCombinedFldsMap = (SortedMap) formCompMetaData.get("allCombinedFldsMap");
                RelationalAPI relAPI = RelationalAPI.getInstance();
                con = relAPI.getConnection();
                // The generated SQL has the same placeholder layout as the user-list path: two
                // like patterns when searching, then the offset when appending.
                ps = con.prepareStatement(generateSQLQuery(formCompMetaData, searchVal, limit, appendRows));
                int limitParamIndex = 1;
                if (searchVal != null && !searchVal.isEmpty()) {
                    ps.setString(1, searchVal + "%");
                    ps.setString(2, "%" + searchVal + "%");
                    limitParamIndex = 3;
                }
                if (appendRows) {
                    ps.setInt(limitParamIndex, noOfRecsInCache);
                }
                rs = ps.executeQuery();

                // Moving to the last row gives the total row count, which can reach limit + 1
                // because of the SQL limit clause.
                rs.last();
                int recCount = rs.getRow();
                boolean isSatureated = false;
                if (recCount <= 200) {
                    isSatureated = true;
                }
                int rowNo = 1;
                if (appendRows) {
                    rowNo = noOfRecsInCache + 1;
                }
                int searchCounter = 0;
                rs.beforeFirst();

                MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                mmbi.getAccount();

                // The application's date-time format; when it is null, date-time display fields
                // keep their raw database text.
                SimpleDateFormat toDateFormat = CommonUtil.getAppDateTimeFormat(application);
                // The pre-increment makes the 201st row end the loop, so at most 200 rows are read
                // even when limit + 1 rows were fetched; rows dropped by the continue below still
                // count toward the 200.
                while (rs.next() && ++searchCounter != 201) { // To allow only 200 values for lookup
                    // A null base value becomes a single space, so the key is never null.
                    String value = rs.getString(baseColumn.getColumnAlias()) != null ? rs.getString(baseColumn.getColumnAlias()) : " ";
                    String combinedValue = "";
                    // With no display fields the option text is the base value; otherwise it
                    // starts empty and each field, in ascending display order from the TreeMap,
                    // adds its separator and then its value.
                    if (allCombinedFldsMap.isEmpty()){
                        combinedValue = value;
                    }
                    Iterator itr1 = allCombinedFldsMap.keySet().iterator();
                    while (itr1.hasNext()) {
                        HashMap combinedFldMap = (HashMap) allCombinedFldsMap.get(itr1.next());
                        Column col = (Column) combinedFldMap.get("combinedFldColumn");
                        String val = rs.getString(col.getColumnAlias());
                        int combinedFldType = (int) combinedFldMap.get("combinedFldType");
                        // Fields of type 22 are read again as Date objects and formatted with the
                        // application format; an empty result from switchTimeZone keeps the
                        // original string.
                        if ((22 == combinedFldType) && (toDateFormat != null)) {
                            String timeZoneSwtcDateTimeValue = switchTimeZone(toDateFormat, col.getColumnAlias(), rs);
                            val = timeZoneSwtcDateTimeValue.isEmpty() ? val : timeZoneSwtcDateTimeValue;
                        }
                        // Nulls, including the text "null" or "NULL", become empty, so such a
                        // field adds only its separator.
                        if (val == null || val.equals("null") || val.equals("NULL")) {
                            val = "";
                        }

                        // A type 30 field holds a numeric user id, replaced by the email id for
                        // template "$2" and by the user name otherwise. A non-numeric value makes
                        // parseLong throw, and the outer catch logs it and returns the rows
                        // collected so far.
                        if (!"".equals(val) && val != null
                                && combinedFldType == 30 && combinedFldMap.containsKey("sysLookupCol")) {
                            String valueKey = (String) combinedFldMap.get("sysLookupCol");
                            if ("$2".equals(valueKey)) {
                                val = ZCAccountUsers.getInstance().getEmailId(Long.parseLong(val));
                            } else {
                                val = ZCAccountUsers.getInstance().getUserName(Long.parseLong(val));
                            }

                        }
                        // Trailing spaces go after the separator: SEPARATOR "," with TRAIL_SPACE 1
                        // gives ", ". Fields "John" (order 1, separator "", 0 spaces) and "Doe"
                        // (order 2, ",", 1 space) give "John, Doe".
                        String sep = (String) combinedFldMap.get("SEPARATOR");
                        int trainCount = (Integer) combinedFldMap.get("TRAIL_SPACE");
                        for (int i = 0; i < trainCount; i++) {
                            sep = sep + " ";
                        }
                        combinedValue = combinedValue + sep + val;
                    }

                    // Rows whose combined text is empty are left out of the result.
                    if ("".equals(combinedValue)){
                        continue;
                    }
                    // With the default flags the key is the raw base value and the value is the
                    // display text.
                    String key = (isCombinedValue || isRefValue) ?  value : combinedValue ;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", key);
                    jsonObject.put("value", combinedValue);
                    valueArray.put(jsonObject);
                    rowNo++;
                }
            }
        } catch (Exception e) {
            // Any failure, including metadata or SQL errors, is logged and the array built so far
            // is returned; the caller gets no exception from this block.
            logger.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            // Each close has its own try, so one failing close does not stop the others.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
                logger.severe("Exception occured while closing the Resultset :: " + e.getMessage());
            }
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception e) {
                logger.severe("Exception occured while closing the Prepare statement :: " + e.getMessage());
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Exception e) {
                logger.severe("Exception occured while closing the Connection :: " + e.getMessage());
            }
        }
        return valueArray;
    }

    /**
     * Formats a date-time column with the given format. Returns an empty string when the column is
     * null or when reading it, casting to Date or formatting fails; the caller then uses the raw
     * string.
     */
    private static String switchTimeZone(SimpleDateFormat toDateFormat, String columnName, ResultSet rs) {
        String value = "";

        try {
            Object dateObj = rs.getObject(columnName);
            if (dateObj != null) {
                Date date = (Date) dateObj;
                value = toDateFormat.format(date) != null ? toDateFormat.format(date) : "";
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Date time Conversion Error" + e.getMessage(), e);
        }
        return value;
    }

    /**
     * Builds SQL text for the user list of a system lookup field. With no System_Lookup_Values
     * rows for formCompId, one query selects every user of appId from MyAppUsers joined with
     * MyUsers. Otherwise two queries start from the configured resources: one matches MyAppUsers
     * by USER_ID, the other by ROLE_ID, both limited to formCompId and appId. On an exception it
     * logs and returns the list built so far, which may be empty, and the caller then adds no
     * rows.
     */
    ArrayList<StringBuffer> getQueryList(Long formCompId, Long appId) {
        ArrayList<StringBuffer> queryList = new ArrayList<StringBuffer>();
        try {
            SelectQuery allUsersQuery = new SelectQueryImpl(new Table("System_Lookup_Values"));
            allUsersQuery.addSelectColumn(new Column(null, "*"));
            allUsersQuery.setCriteria(new Criteria(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), formCompId, 0));
            DataObject dob = AppCreatorUtil.getPersistence().get(allUsersQuery);
            // The number of fetched System_Lookup_Values rows decides between the all-users query
            // and the resource-based pair.
            if (dob.size("System_Lookup_Values") <= 0) {
                SelectQuery myAppUsersQuery = new SelectQueryImpl(new Table("MyAppUsers"));
                myAppUsersQuery.addSelectColumn(new Column(null, "*"));
                myAppUsersQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
                Criteria cri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
                myAppUsersQuery.setCriteria(cri);
                // SQL is rendered through the database adapter's generator so the caller can
                // append its own like and limit text.
                SQLGenerator sqlGen = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator();
                StringBuffer query = new StringBuffer(sqlGen.getSQLForSelect(myAppUsersQuery));
                queryList.add(query);
            } else {
                SelectQuery metaDataQuery1 = new SelectQueryImpl(new Table("System_Lookup_Values"));
                metaDataQuery1.addSelectColumn(new Column(null, "*"));
                metaDataQuery1.addJoin(new Join("System_Lookup_Values", "Unique_Resources", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 1));
                metaDataQuery1.addJoin(new Join("Unique_Resources", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
                metaDataQuery1.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));

                SelectQuery metaDataQuery2 = new SelectQueryImpl(new Table("System_Lookup_Values"));
                metaDataQuery2.addSelectColumn(new Column(null, "*"));
                metaDataQuery2.addJoin(new Join("System_Lookup_Values", "Unique_Resources", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 1));
                metaDataQuery2.addJoin(new Join("Unique_Resources", "MyAppUsers", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 1));
                metaDataQuery2.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));

                // Both queries share one criteria object: the same component and the same
                // application.
                Criteria metaDataFetchCrit = new Criteria(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), formCompId, 0);
                metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));

                metaDataQuery1.setCriteria(metaDataFetchCrit);
                metaDataQuery2.setCriteria(metaDataFetchCrit);

                SQLGenerator sqlGen = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator();
                StringBuffer query = new StringBuffer(sqlGen.getSQLForSelect(metaDataQuery1));
                StringBuffer query2 = new StringBuffer(sqlGen.getSQLForSelect(metaDataQuery2));
                queryList.add(query);
                queryList.add(query2);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return queryList;
    }

    /**
     * Reads the lookup field's stored configuration and builds the SelectQuery over the referenced
     * form's table. Returns a map holding baseColumn (the referenced column aliased as
     * table_column), labelName, allCombinedFldsMap (display order to field settings) and
     * refTableQuery. The row filter comes from a stored criteria expression if there is one,
     * otherwise from a workflow, whose result can also add joins. Exceptions pass to
     * getLookupValues, which logs them.
     */
    HashMap getFormComponentMetaData(HttpServletRequest request, ActionForm form, String sharedBy,
            String loginUser, Long formId, Long formCompId, Long subFormId) throws Exception {
        //Form Component's Form Select, Option & Fields Select Query
        SelectQuery metaDataQuery = new SelectQueryImpl(new Table("Form_Component"));
        metaDataQuery.addSelectColumn(new Column(null, "*"));
        metaDataQuery.addJoin(new Join("Form_Component", "Form_Select", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        metaDataQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        metaDataQuery.addJoin(new Join("Form_Component", "Form_Select_Criteria", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        metaDataQuery.addJoin(new Join("Form_Component", "Form_Select_Workflow", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        metaDataQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "ReferenceFormComponent"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        metaDataQuery.addJoin(new Join(new Table("ReferenceFormComponent"), new Table("Form_Component", "RelatedFormComponent"), new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
        metaDataQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", new String[]{"OPTION_ID"}, new String[]{"OPTION_ID"}, 1));
        // Metadata rows are sorted by the display order of the select fields.
        metaDataQuery.addSortColumn(new SortColumn(new Column("Form_Select_Fields", "DISPLAY_ORDER"), Boolean.TRUE));

        Criteria metaDataFetchCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0);

        // The component is looked up in the subform when subFormId is given, otherwise in the main
        // form.
        if (subFormId == null) {
            metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0));
        } else {
            metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("Form_Component", "FORM_ID"), subFormId, 0));
        }
        metaDataQuery.setCriteria(metaDataFetchCrit);
        DataObject metaDataDo = AppCreatorUtil.getCachedPer().get(metaDataQuery);
        //base form component row . eg. Employee Name
        Row formCompRow = metaDataDo.getRow("Form_Component");
        String labelName = (String) formCompRow.get("LABEL_NAME");

        //Referenced table details
        Row refFormCompRow = metaDataDo.getRow("ReferenceFormComponent");
        // The referenced component fixes the target table: form id 123 gives table t_123, and its
        // COLUMN_NAME is the column returned as each option's base value.
        Long refFormCompID = (Long) refFormCompRow.get("FORM_COMPONENT_ID");
        Long refFormId = (Long) refFormCompRow.get("FORM_ID");
        String refCompColName = (String) refFormCompRow.get("COLUMN_NAME");
        String refTableName = "t_" + refFormId;

        Row formSelRow = metaDataDo.getRow("Form_Select");
        // SORT_ENABLED adds ascending sorts on the display fields, or on the referenced column
        // when there are no display fields.
        boolean isSortEnabled = (boolean) formSelRow.get("SORT_ENABLED");

        //Search criteria or work flow details for displaying records
        Row formSelOptRow = metaDataDo.getRow("Form_Select_Option");
        Row formSelCriRow = metaDataDo.getRow("Form_Select_Criteria");
        Row formSelWorkflowRow = metaDataDo.getRow("Form_Select_Workflow");

        // Read here and applied after the display fields are set up, only if both are plain word
        // identifiers.
        String groupByColumnName = request.getParameter("groupByColumnName");
        String groupByTableName = request.getParameter("groupByTableName");

        Criteria formSelCrit = null;
        List crJoinList = null;
        // A stored criteria expression takes precedence; the workflow branch runs only when no
        // criteria row exists.
        if (formSelCriRow != null) {
            //Critera Query                
            Hashtable workflowTempHash = new Hashtable();
            Long formSelCritExpId = (Long) formSelCriRow.get("CRITERIA_EXPRESSION_ID");
            boolean hasLiveVariables = (boolean) formSelCriRow.get("HAS_LIVE_VARIABLE");
            // The sharing owner and the login user go to the expression evaluator as screen names
            // and email ids; both ids must parse as longs.
            AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(sharedBy)),
                    AppCreatorUtil.getEmailFromUserName(sharedBy), AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(loginUser)),
                    AppCreatorUtil.getEmailFromUserName(loginUser), AppCreatorUtil.getIPAddress(request));
            ClientInterfaceImpl clientObject = new ClientInterfaceImpl((Long)request.getAttribute("appID"), (Long) formCompRow.get("FORM_ID"), new Long(sharedBy));
            clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedBy));
            // Live variables in the expression are resolved against the client object built for
            // this application and form.
            formSelCrit = WorkEngineUtil.getCachedCriteriaForBooleanExp(formSelCritExpId, workflowTempHash, clientObject, hasLiveVariables, new ConnectionInterfaceImpl(clientObject.getAppId()));
        } else if (formSelWorkflowRow != null) {
            //WorkFlow Query
            ClientInterfaceImpl clientObject = new ClientInterfaceImpl((Long)request.getAttribute("appID"),(Long) formCompRow.get("FORM_ID"), new Long(sharedBy));
            clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedBy));
            ExecuteWorkFlow exec = new ExecuteWorkFlow();
            Hashtable workflowTempHash = new Hashtable();
            AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(sharedBy)),
                    AppCreatorUtil.getEmailFromUserName(sharedBy), AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(loginUser)),
                    AppCreatorUtil.getEmailFromUserName(loginUser), AppCreatorUtil.getIPAddress(request));
            Long workflowID = (Long) formSelWorkflowRow.get("WORKFLOW_ID");
            boolean isDynamic = (boolean) formSelWorkflowRow.get("IS_DYNAMIC");
            // Dynamic workflows are given the current values of the form or subform being filled,
            // read from the request and the Struts form, before they run.
            if (isDynamic) { //Fills the workflow input from the current form or subform
                if (subFormId == null) {
	                // The application's date format and time zone go with the inputs so the
	                // workflow reads values in the application's own settings.
	                DataObject appDO=AppCreatorUtil.getApplicationDetails(AppCreatorUtil.getAppIdForPageCompId(refFormId));
	                String dateFormat=(String)appDO.getRow("WebApplication").get("DATE_FORMAT");
	                String timezone=(String)appDO.getRow("WebApplication").get("TIME_ZONE");
	                Hashtable webAppsHash=new Hashtable();
	                webAppsHash.put("dateFormat",dateFormat);
	                webAppsHash.put("timeZone",timezone);
                    DataObject formDO = PersistenceUtil.getFormDetails((Long) formCompRow.get("FORM_ID"), false);
                    DataObject formLCDO = GenerateJS.getFormLCDO(formDO);
                    GenerateJS.fillWorkFlowTempHash(request, form, formDO, formLCDO, workflowTempHash, clientObject,webAppsHash);
                } else {
                    DataObject appDO=AppCreatorUtil.getApplicationDetails(AppCreatorUtil.getAppIdForPageCompId(refFormId));
	                String dateFormat=(String)appDO.getRow("WebApplication").get("DATE_FORMAT");
	                String timezone=(String)appDO.getRow("WebApplication").get("TIME_ZONE");
	                Hashtable webAppsHash=new Hashtable();
	                webAppsHash.put("dateFormat",dateFormat);
	                webAppsHash.put("timeZone",timezone);
                    // Subform inputs are found by the subform label and the record link id sent
                    // with the request.
                    String subFormLabelName = request.getParameter("subFormLabelName");
                    String recLinkID = request.getParameter("subFormRecID");
                    DataObject formDO = PersistenceUtil.getFormDetails(subFormId, false);
                    DataObject formLCDO = GenerateJS.getFormLCDO(formDO);
                    CalculateFormula.fillWorkFlowHash(form, subFormLabelName, recLinkID, formDO, formLCDO, workflowTempHash, clientObject,webAppsHash);
                }
            }
            // The run yields a WorkFlowMessage whose criteria-and-join map gives both the row
            // filter and the joins that filter needs.
            exec.start("appcreatorgen", workflowID, workflowTempHash, clientObject,true,false,new ConnectionInterfaceImpl(clientObject.getAppId()));
            WorkFlowMessage wfMessage = exec.getMessage();
            Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
            formSelCrit = (Criteria) crAndJoinMap.get("criteria");
            Map joinDetails = (Map) crAndJoinMap.get("joindetails");
            crJoinList = (List) joinDetails.get("joinlist");
        }

        // Keyed by display order, so iteration here and in generateSQLQuery follows the configured
        // order; two fields with the same order keep only the last one.
        SortedMap allCombinedFldsMap = new TreeMap();

        List<Long> aliasedFCList = new ArrayList<Long>();
        // The first primary-key column of the referenced table; it is selected and is also used to
        // join the mapping tables of child lookups.
        String refTablePKName = MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0).toString();

        SelectQuery refTableQuery = new SelectQueryImpl(new Table(refTableName));
        // Aliases follow table_column, e.g. t_123_ID; getLookupValues reads result columns by
        // these aliases.
        refTableQuery.addSelectColumn(new Column(refTableName, refTablePKName, refTableName + "_" + refTablePKName));
        refTableQuery.addSelectColumn(new Column(refTableName, "RECORD_LINK_ID", refTableName + "_RECORD_LINK_ID"));
        refTableQuery.addSelectColumn(new Column(refTableName, refCompColName, refTableName + "_" + refCompColName));

        DataObject refFormCompDO = DataAccess.constructDataObject();
        // Display fields and joins are added only for select type 4 when there are display fields
        // or a filter; otherwise only the key columns are selected.
        int selectType = (int) formSelRow.get("SELECT_TYPE");
        Row formSelFldsRow = metaDataDo.getRow("Form_Select_Fields", formSelOptRow);
        if (selectType == 4 && (formSelFldsRow != null || formSelCrit != null)) {
        	List<String> critTableList = new ArrayList<String>();
            // Components in this list get table aliases prefixed with their id, so one table can
            // be joined more than once.
            aliasedFCList = TableGenerationUtil.getAliasedLookupFields(refFormId);
            Long refFormSelOptionID = (Long) formSelOptRow.get("OPTION_ID");
            Criteria formSelOptIDCri = new Criteria(new Column("Form_Select_Fields", "OPTION_ID"), refFormSelOptionID, 0);
            // The filter becomes the query's criteria; tables named in it are collected only when
            // the workflow gave no join list, otherwise the workflow's joins are added as given.
            if (formSelCrit != null) {
            	refTableQuery.setCriteria(formSelCrit);
            	if(crJoinList == null) {
                    ViewManager.getTableListInCriteria(formSelCrit, critTableList);
            	} else {
            		for(int i=0 ; i<crJoinList.size() ; i++) {
            			refTableQuery.addJoin((Join)crJoinList.get(i));
            		}
            	}
            }
            // Loads the referenced form's components with their select configuration, used to
            // resolve each field below.
            refFormCompDO = FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), refFormId, 0), false, true, true, false);
            SortedMap<Integer,Column> sortCombinedFields = new TreeMap<Integer,Column>();
            Iterator refFormFCRowItr = refFormCompDO.getRows("Form_Component", new Criteria(new Column("Form_Component", "FORM_ID"), refFormId, 0));
            while (refFormFCRowItr.hasNext()) {
                Row refFormFCRow = (Row) refFormFCRowItr.next();
                Long refFormFCID = (Long) refFormFCRow.get("FORM_COMPONENT_ID");
                String refFormFCColName = (String) refFormFCRow.get("COLUMN_NAME");
                // Finds this component among the option's display fields; null means it is not
                // displayed.
                Criteria formSelFldsCri = formSelOptIDCri.and(new Criteria(new Column("Form_Select_Fields", "FORM_COMPONENT_ID"), refFormFCID, 0));
                Row currFormSelFldsRow = metaDataDo.getRow("Form_Select_Fields", formSelFldsCri);
                int refFldFCType = (int) refFormFCRow.get("COMPONENT_TYPE");
                // Types 12 and 13 are resolved through another form's table via their own
                // Form_Select_Option; type 14 is never displayed; any other displayed type is a
                // column of the referenced table or of its group table.
                if (refFldFCType != 12 && refFldFCType != 13) {
                    if (currFormSelFldsRow != null && refFldFCType != 14) {
	                Column selectColumn = null;
	                Long fcid = (Long) currFormSelFldsRow.get("FORM_COMPONENT_ID");
	                ZCFormField field = (ZCFormField) (Object) MetaManagerBeanImpl.getInstance().getFormField(fcid);
	                // Composite components live in a table named after the parent group's type,
	                // joined once from the group column to that table's column named with the _pk
	                // suffix.
	                if (field.isCompositeComponent()) {
	                	ZCFormField parentGroupField = field.getParentGroupField();
	                	String alTableName = AppCreatorUtil.getALTableName(parentGroupField.getComponentType().toValue());
	                	selectColumn = new Column(alTableName, refFormFCColName);
	                	if(!ViewUtil.hasTableInQuery(refTableQuery.getTableList(), alTableName)) {
	                    	Join join = new Join(refTableName, alTableName, new String[]{parentGroupField.getColumnName()}, new String[]{alTableName+"_pk"}, 1);
	                    	refTableQuery.addJoin(join);	
	                    }
	                } else {
	                	selectColumn = new Column(refTableName, refFormFCColName, refTableName + "_" + refFormFCColName);
	                }
	                // A column already selected is not added again.
	                if(!refTableQuery.getSelectColumns().contains(selectColumn)) {
	                	refTableQuery.addSelectColumn(selectColumn);
	                }
	                if (isSortEnabled) {
	                	sortCombinedFields.put((Integer)currFormSelFldsRow.get("DISPLAY_ORDER"), selectColumn);
	                }
	                HashMap combineFldMap = new HashMap();
	                int dispOrder = (int) currFormSelFldsRow.get("DISPLAY_ORDER");
	                // For type 30 the template is kept as sysLookupCol so getLookupValues can turn
	                // user ids into email ids or names.
	                if (currFormSelFldsRow != null && refFldFCType == 30) {
	                    String template = "";
	                    Row templateRow = refFormCompDO.getRow("System_Lookup_Template", new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"), fcid, 0));
	                    if (templateRow != null) {
	                        template = (String) templateRow.get("TEMPLATE");
	                    }
	                    combineFldMap.put("sysLookupCol", template);
	                }
	                // Each display field's settings are stored under the keys that getLookupValues
	                // and generateSQLQuery read.
	                combineFldMap.put("FCID",fcid);
	                combineFldMap.put("SEPARATOR", currFormSelFldsRow.get("SEPARATOR"));
	                combineFldMap.put("ORDER", dispOrder);
	                combineFldMap.put("TRAIL_SPACE", currFormSelFldsRow.get("TRAILING_SPACE"));
	                combineFldMap.put("combinedFldColumn", selectColumn);
	                combineFldMap.put("combinedFldType", refFldFCType);
	                allCombinedFldsMap.put(dispOrder, combineFldMap);
                    }
                } else {
                    //Child form details of lookup table
                    Row refFormFSRow = refFormCompDO.getRow("Form_Select", refFormFCRow);
                    // Resolves the child lookup's own target: its Form_Select_Option gives the
                    // referenced component, whose form row names the table to join.
                    Row refFormFSORow = refFormCompDO.getRow("Form_Select_Option", refFormFSRow);
                    Long refFormRefFCID = (Long) refFormFSORow.get("REF_FORM_COMPONENT_ID");

                    Row refFormRefFCRow = refFormCompDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormRefFCID, 0));
                    Row refFormRefFormRow = refFormCompDO.getRow("Form", refFormRefFCRow);
                    String refFormRefTblName = (String) refFormRefFormRow.get("TABLE_NAME");
                    String refFormRefTblAlias = refFormRefTblName;        
                    // Example alias: component 456 in the aliased list, joined to table t_789,
                    // gives 456_t_789.
                    if(aliasedFCList.contains(refFormFCID)){
                    	refFormRefTblAlias = refFormFCID+ "_" + refFormRefTblName;
                    }
                    // Child lookups that are neither displayed nor used by the criteria need no
                    // join and are skipped.
                    if(currFormSelFldsRow == null && !critTableList.contains(refFormRefTblAlias)) {
                    	continue;
                    }
                    String refFormRefMappTblName = (String) refFormFSORow.get("TABLE_NAME");
                    String refFormRefTblPKName = MetaDataUtil.getTableDefinitionByName(refFormRefTblName).getPrimaryKey().getColumnList().get(0).toString();
                    // Joins the referenced table to the mapping table on the primary key, then the
                    // mapping table to the child table under its alias, each once and only when
                    // the workflow join list lacks it.
                    if(!ViewUtil.hasTableInQuery(refTableQuery.getTableList(), refFormRefTblAlias)) {
                    	Join join = new Join(refTableName, refFormRefMappTblName, new String[]{refTablePKName}, new String[]{refTablePKName}, 1);
                    	if (crJoinList == null || !crJoinList.contains(join)) {
                    		refTableQuery.addJoin(join);
                    	}
	                    join = new Join(new Table(refFormRefMappTblName), new Table(refFormRefTblName, refFormRefTblAlias), new String [] {refFormRefTblPKName}, new String[]{refFormRefTblPKName}, 1);	    
	                    if (crJoinList == null || !crJoinList.contains(join)) {
	                    	refTableQuery.addJoin(join);
	                    }
	                    // The child table's primary key is selected under an alias of the table
	                    // alias plus the key name.
	                    refTableQuery.addSelectColumn(new Column(refFormRefTblAlias, refFormRefTblPKName, refFormRefTblAlias + "_" + refFormRefTblPKName));
	                }   
                    String refFormRefColName = (String) refFormRefFCRow.get("COLUMN_NAME");
                    if (currFormSelFldsRow != null) {
	                    Column selectColumn = new Column(refFormRefTblAlias, refFormRefColName, refFormRefTblAlias + "_" + refFormRefColName);
	                    if(!refTableQuery.getSelectColumns().contains(selectColumn)) {
	                    	refTableQuery.addSelectColumn(selectColumn);
	                    }
	                    if (isSortEnabled) {
		                	sortCombinedFields.put((Integer)currFormSelFldsRow.get("DISPLAY_ORDER"), selectColumn);
		                }
	                    HashMap combineFldMap = new HashMap();
	                    Long fcid = (Long) currFormSelFldsRow.get("FORM_COMPONENT_ID");
	                    int dispOrder = (int) currFormSelFldsRow.get("DISPLAY_ORDER");
	                    combineFldMap.put("FCID",fcid);
	                    combineFldMap.put("SEPARATOR", currFormSelFldsRow.get("SEPARATOR"));
	                    combineFldMap.put("ORDER", dispOrder);
	                    combineFldMap.put("TRAIL_SPACE", currFormSelFldsRow.get("TRAILING_SPACE"));
	                    combineFldMap.put("combinedFldColumn", selectColumn);
	                    combineFldMap.put("combinedFldType", refFldFCType);
	                    allCombinedFldsMap.put(dispOrder, combineFldMap);
	                }
                }

            }
            // Sorts are added in ascending display order, each one ascending.
            Iterator<Integer> dispOrderItr = sortCombinedFields.keySet().iterator();
            while(dispOrderItr.hasNext()) {
            	int dispOrder = dispOrderItr.next();
            	Column sortColumn = sortCombinedFields.get(dispOrder);
            	refTableQuery.addSortColumn(new SortColumn(sortColumn, Boolean.TRUE));
            }
        }
        // Without display fields, sorting falls back to the referenced column.
        if (isSortEnabled && formSelFldsRow == null) {
            refTableQuery.addSortColumn(new SortColumn(new Column(refTableName, refCompColName, refTableName + "_" + refCompColName), Boolean.TRUE));
        }
        // The group by clause is written into the SQL text, so only plain identifiers are accepted
        if (groupByColumnName != null && groupByTableName != null && !groupByColumnName.isEmpty() && !groupByTableName.isEmpty()
                && groupByColumnName.matches("\\w+") && groupByTableName.matches("\\w+")) {
            Column groupByColumn = new Column(groupByTableName, groupByColumnName);
            refTableQuery.addGroupByColumn(groupByColumn);
        }

        // generateSQLQuery reads baseColumn, allCombinedFldsMap and refTableQuery from this map;
        // labelName is carried along.
        HashMap metaDataMap = new HashMap();
        metaDataMap.put("baseColumn", new Column(refTableName, refCompColName, refTableName + "_" + refCompColName));
        metaDataMap.put("labelName", labelName);
        metaDataMap.put("allCombinedFldsMap", allCombinedFldsMap);
        metaDataMap.put("refTableQuery", refTableQuery);
        return metaDataMap;
    }

    /**
     * Turns the prepared SelectQuery into the final SQL string and changes that query in place.
     * ORDER BY and GROUP BY are lifted off the query and written by hand, and the display fields
     * are joined into one SQL expression that the search pattern is matched against. The query is
     * joined to itself with UNION so the caller can bind a prefix pattern to one half and a
     * substring pattern to the other. It ends with limit 0,limit+1 or limit ?,limit+1: limit 200
     * gives 201 rows, one more than getLookupValues reads.
     */
    String generateSQLQuery(HashMap formCompMetaData, String searchVal, int limit, boolean isAppendRows) throws Exception {
        Column baseColumn = (Column) formCompMetaData.get("baseColumn");
        SortedMap allCombinedFldsMap = (SortedMap) formCompMetaData.get("allCombinedFldsMap");
        SelectQuery selQuery = (SelectQuery) formCompMetaData.get("refTableQuery");
        List selectColumnList = new ArrayList();
        List tempColList = selQuery.getSelectColumns();
        Iterator itr = tempColList.iterator();
        // Each column is removed and added back only on its first appearance, so repeated columns
        // are dropped.
        while (itr.hasNext()) {
            Column selCol = (Column) itr.next();
            selQuery.removeSelectColumn(selCol);
            if (!selectColumnList.contains(selCol)) {
                selectColumnList.add(selCol);
                selQuery.addSelectColumn(selCol);
            }
        }

        // Sort columns become an ORDER BY over their aliases and are removed, so the generated SQL
        // has none and the ordering applies to the whole UNION.
        List sortColumnsList = selQuery.getSortColumns();
        String orderBy = "";
        if (sortColumnsList.size() > 0) {
            orderBy = " ORDER BY ";
            Iterator itr1 = sortColumnsList.iterator();
            while (itr1.hasNext()) {
                SortColumn sc = (SortColumn) itr1.next();
                orderBy = orderBy + sc.getColumnAlias() + (itr1.hasNext() ? "," : "");
                selQuery.removeSortColumn(sc);
            }
        }
        // Group-by columns are written as table.column and removed from the query, then appended
        // after the search filter.
        List groupByColumnList = selQuery.getGroupByColumns();
        String groupBy = "";
        if (groupByColumnList.size() > 0) {
            groupBy = " GROUP BY ";
            Iterator itr1 = groupByColumnList.iterator();
            while (itr1.hasNext()) {
                Column groupByColumn = (Column) itr1.next();
                groupBy = groupBy + groupByColumn.getTableAlias() + "." +groupByColumn.getColumnAlias() + (itr1.hasNext() ? "," : "");
                selQuery.removeGroupByColumn(groupByColumn);
            }
        }

        SQLGenerator sqlGen = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator();
        StringBuffer query = new StringBuffer(sqlGen.getSQLForSelect(selQuery));
        StringBuffer fullQuery = new StringBuffer();
        Boolean isStringExists = false;
        Boolean isNumberExists=false;
        // Builds concat('sep',IFNULL(t.col,''),...) in display order; fields A and B with
        // separators "" and ", " give concat('',IFNULL(t_1.A,''),', ',IFNULL(t_1.B,'')).
        String concatStr = "concat(";
        String concatStr1 = "";
        Iterator itr1 = allCombinedFldsMap.keySet().iterator();
        while (itr1.hasNext()) {
            HashMap combinedFldMap = (HashMap) allCombinedFldsMap.get(itr1.next());
            String sep = (String) combinedFldMap.get("SEPARATOR");
            int trainCount = (Integer) combinedFldMap.get("TRAIL_SPACE");
            Column col = (Column) combinedFldMap.get("combinedFldColumn");
            int combinedFldType =(Integer) combinedFldMap.get("combinedFldType"); 
            for (int i = 0; i < trainCount; i++) {
                sep = sep + " ";
            }
            // Backslashes and single quotes in the separator are doubled so it stays a single SQL
            // string literal.
            concatStr = concatStr + "'" + sep.replace("\\", "\\\\").replace("'", "''") + "',IFNULL(" + col.getTableAlias() + "." + col.getColumnName() + ",'')";
            // Keeps only the first field's non-empty test; it is used when there is exactly one
            // display field.
            concatStr1 = ("".equals(concatStr1))? col.getTableAlias() + "." + col.getColumnName() + " != ''" : concatStr1;
            if (itr1.hasNext()) {
                concatStr = concatStr + ",";
            }
            // Fields of these types count as numeric; mixing them with any other type wraps the
            // concat in a cast to char.
            if(combinedFldType==5 || combinedFldType==6 || combinedFldType==7 || combinedFldType==10 || combinedFldType==15) {
                isNumberExists=true;
            }
            else {
                isStringExists=true;
            }
        }
        concatStr = concatStr + ")";
        if(isNumberExists && isStringExists){
            concatStr="cast( "+concatStr+"as char)";
        }
        // With a single display field, rows where that field is empty are excluded.
        if (allCombinedFldsMap.size() == 1 ) {
            String condition = query.indexOf("WHERE") == -1 ? " WHERE " : " AND ";
            String emptyCriteria = condition +  concatStr1;
            query = query.append(emptyCriteria);
        }
        if (searchVal != null && !searchVal.isEmpty()) {
            String condition = query.indexOf("WHERE") == -1 ? " WHERE " : " AND ";
            String srchCriteria = "";
            // The search matches the joined display text, or the referenced column when there are
            // no display fields.
            if(!allCombinedFldsMap.isEmpty()){
                srchCriteria = condition + concatStr + " like ? ";
            }else{
                srchCriteria = condition + baseColumn.getTableAlias() + "." + baseColumn.getColumnName() + " like ? ";
            }
            // If an ORDER BY is still in the text, the filter goes in front of it.
            if (query.indexOf("ORDER BY") != -1) {
                query.insert(query.indexOf("ORDER BY") - 1, srchCriteria);
            } else {
                query = query.append(srchCriteria);
            }
        }
        // GROUP BY follows the filters so it stays after every WHERE condition.
        if (!groupBy.isEmpty()) {
            query.append(groupBy);
        }
        fullQuery.append("(" + query.toString() + ")");
        fullQuery.append(" UNION ");
        fullQuery.append("(" + query.toString() + ")");
        // ORDER BY is taken off the SelectQuery and applied to the whole UNION, for the first
        // page and for appended pages alike.
        fullQuery.append(orderBy);
        // The first page starts at 0; appended pages leave the offset as a placeholder that
        // getLookupValues binds.
        if (!isAppendRows) {
            fullQuery.append(" limit 0," + (limit + 1));
        } else {
            fullQuery.append(" limit ?," + (limit + 1));
        }
        logger.severe("\n********Query for fetching Lookup records ******** \n" + fullQuery.toString() + "\n *********************************************");
        return fullQuery.toString();
    }
}
