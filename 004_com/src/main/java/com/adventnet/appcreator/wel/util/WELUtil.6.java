package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WELUtil {

    /**
     * Resolves a workflow name against the namespaces the caller includes. It returns a table with
     * "workflowname", "namespace" and "workflowid" when exactly one namespace matches. No match
     * gives null, or an exception if throwError is set. More than one match always throws.
     */
    public static Hashtable getNameSpaceFromInclude(Long appID, List nameSpaceIncludes, String workflowName, boolean throwError, int lineNO) throws WELParserException, DataAccessException {
        List<String> matchingNameSpaces = new ArrayList<String>();
        DataObject dObj = DataAccess.constructDataObject();
        // An empty include list skips the query, so it always ends in the no-match branch below.
        if (nameSpaceIncludes.size() > 0) {
            Criteria cr = getNSpaceAndAppCr(appID, nameSpaceIncludes);
            Criteria reaCr = new Criteria(new Column("Workflow_Templates", "WORKFLOW_NAME"), workflowName, 0);
            // The name filter is ANDed over the whole app and path filter, so every group of
            // includes is limited to this one workflow name.
            cr = reaCr.and(cr);
            List tableList = new ArrayList();
            tableList.add("WebApplication");
            tableList.add("Application_Workflows");
            tableList.add("Workflow_Templates");
            tableList.add("Workflow_Path");
            dObj = AppCreatorUtil.getCachedPer().get(tableList, cr);
            Iterator<Row> itr = dObj.getRows("Workflow_Path");
            while (itr.hasNext()) {
                Row wfTempRow = itr.next();
                Row wPathRow = dObj.getRow("Workflow_Path", wfTempRow);
                Row appWorkflowRow = dObj.getRow("Application_Workflows", wfTempRow);
                Row webAppRow = dObj.getRow("WebApplication", appWorkflowRow);
                String path = (String) wPathRow.get("PATH");
                String nameSpace = null;
                // An empty PATH means the workflow sits at the application root, so the namespace
                // is the LINK_NAME alone. For example, LINK_NAME "crm" with PATH "sales" gives
                // "crm.sales".
                if (path.equals("")) {
                    nameSpace = (String) webAppRow.get("LINK_NAME");
                } else {
                    nameSpace = webAppRow.get("LINK_NAME") + "." + path;
                }
                // Several rows can build the same namespace string. They are counted once, so
                // duplicates alone never cause the ambiguity error.
                if (!matchingNameSpaces.contains(nameSpace)) {
                    matchingNameSpaces.add(nameSpace);
                }
            }
        }
        if (matchingNameSpaces.size() == 0) {
            if (throwError) {
                throw new WELParserException("Error at line:" + lineNO + "\nFunction :" + workflowName + " cannot be resolved");
            } else {
                return null;
            }
        } else if (matchingNameSpaces.size() > 1) {
            throw new WELParserException("Error at line:" + lineNO + "\nFunction :" + workflowName + " occurs in more than one namespace\n" + matchingNameSpaces);
        }
        // the single resolved namespace, built the same way as in the loop above
        String nameSpace = matchingNameSpaces.get(0);
        // These values come from the first Workflow_Templates row in the fetched object.
        String plainWorkflowName = (String) dObj.getRow("Workflow_Templates").get("WORKFLOW_NAME");
        Long workflowID = (Long) dObj.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
        Hashtable detailsHash = new Hashtable();
        detailsHash.put("workflowname", plainWorkflowName);
        detailsHash.put("namespace", nameSpace);
        detailsHash.put("workflowid", workflowID);
        return detailsHash;
    }

    /**
     * Builds the filter for a list of includes written as "app" or "app.path". The text is split
     * at the first dot only. "crm.sales.orders" becomes app "crm" with path "sales.orders". "crm"
     * becomes app "crm" with the empty path. Returns null for an empty list.
     */
    public static Criteria getNSpaceAndAppCr(Long appID, List<String> nameSpaceIncludes) {
        Hashtable appHash = new Hashtable();
        for (int i = 0; i < nameSpaceIncludes.size(); i++) {
            String nameSpace = nameSpaceIncludes.get(i);

            String appName = null;
            if (nameSpace.indexOf(".") != -1) {
                appName = nameSpace.substring(0, nameSpace.indexOf("."));
                nameSpace = nameSpace.substring(nameSpace.indexOf(".") + 1);
            } else {
                appName = nameSpace;
                nameSpace = "";
            }
            List list = null;
            // Paths are grouped by application, so each application gets one clause over all of
            // its paths.
            if (appHash.get(appName) != null) {
                list = (List) appHash.get(appName);
            } else {
                list = new ArrayList();
                appHash.put(appName, list);
            }
            list.add(nameSpace);
        }
        Criteria cr = null;
        Enumeration enu = appHash.keys();
        while (enu.hasMoreElements()) {
            Object key = enu.nextElement();
            Criteria crone = null;
            // The key "thisapp" stands for the calling application and is matched by appID rather
            // than by LINK_NAME.
            if (key.equals("thisapp")) {
                crone = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
            } else {
                crone = new Criteria(new Column("WebApplication", "LINK_NAME"), key, 0);
            }

            List list = (List) appHash.get(key);
            crone = crone.and(new Criteria(new Column("Workflow_Path", "PATH"), list.toArray(), 8));
            // Clauses for different applications are ORed together. The Hashtable's enumeration
            // order therefore does not change which rows match.
            if (cr == null) {
                cr = crone;
            } else {
                cr = cr.or(crone);
            }
        }
        return cr;
    }
    
    /**
     * Maps each template variable's SEQUENCE_ID to its type string for the given template. Only
     * variables that pass the SEQUENCE_ID filter are included.
     */
    public static Map getWorkflowTemplateVariablesList_SeqNo(Long workflowID) throws DataAccessException {
        Table tb = new Table("Template_Data");
        SelectQuery query = new SelectQueryImpl(tb);
        Column cc = new Column("Template_Data", "*");
        query.addSelectColumn(cc);
        Column cc2 = new Column("Template_Variables", "*");
        query.addSelectColumn(cc2);
        Column cc3 = new Column("List_Variables", "*");
        query.addSelectColumn(cc3);
        String[] baseTableColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
        String[] refTableColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
        Join j = new Join("Template_Data", "Template_Variables", baseTableColumns, refTableColumns, 2);
        query.addJoin(j);
        String[] baseTableColumns1 = {"TEMPLATE_ID", "VARIABLE_NAME"};
        String[] refTableColumns1 = {"TEMPLATE_ID", "VARIABLE_NAME"};
        Join j1 = new Join("Template_Variables", "List_Variables", baseTableColumns1, refTableColumns1, 1);
        query.addJoin(j1);
        Column c = new Column("Template_Data", "TEMPLATE_ID");
        Criteria ct = new Criteria(c, workflowID, 0);
        Column c1 = new Column("Template_Variables", "SEQUENCE_ID");
        Criteria ct1 = new Criteria(c1, new Integer(-1), 1);
        Criteria ct2 = ct.and(ct1);
        query.setCriteria(ct2);
        // The HashMap below does not keep this sort order, so callers must look entries up by
        // sequence number. If two rows share a SEQUENCE_ID, the later row overwrites the earlier
        // one.
        query.addSortColumn(new SortColumn(new Column("Template_Variables", "SEQUENCE_ID"), true));
        DataObject bv = AppCreatorUtil.getCachedPer().get(query);

        Iterator iterator = bv.getRows("Template_Data");
        HashMap toReturnHash = new HashMap();
        while (iterator.hasNext()) {
            Row templateDataRow = (Row) iterator.next();
            Row templateVariablesRow = bv.getRow("Template_Variables", templateDataRow);
            Integer varSeqNo = (Integer) templateVariablesRow.get("SEQUENCE_ID");
            String varType = CommonUtil.getVariableDatatypeInReverse(true, bv, templateDataRow);
            toReturnHash.put(varSeqNo, varType);
        }
        return toReturnHash;
    }
    
    public static String getWorkflowReturnType(Long workflowID) throws DataAccessException {
        Criteria cr = new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), workflowID, 0);
        DataObject dObj = AppCreatorUtil.getCachedPer().get("Workflow_Templates", cr);
        // Reads RETURN_TYPE from the first template row matching the ID.
        return (String) dObj.getRow("Workflow_Templates").get("RETURN_TYPE");
    }
    
    /**
     * Loads a workflow template together with its typed expression tables. If getParamObj is set,
     * it also merges in the parameter and expression rows those expressions refer to.
     */
    public static DataObject getDataObjectForWorkFlowExpression(Long workflowID, boolean getParamObj) throws DataAccessException {
        DataObject dObj = DataAccess.constructDataObject();
        List paramIDList = new ArrayList();
        Criteria cr = new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"),workflowID,0);
        List tableList = new ArrayList();
        tableList.add("Workflow_Templates");
        tableList.add("Bool_WorkFlow_Expr");
        tableList.add("Dec_WorkFlow_Expr");
        tableList.add("Int_WorkFlow_Expr");
        tableList.add("List_WorkFlow_Expr");
        tableList.add("Map_WorkFlow_Expr");
        tableList.add("Str_WorkFlow_Expr");
        tableList.add("Time_WorkFlow_Expr");
        
        // The typed expression tables are optional, so the template row is returned even when some
        // of them hold no rows.
        List optTableList = new ArrayList();
        optTableList.add("Bool_WorkFlow_Expr");
        optTableList.add("Dec_WorkFlow_Expr");
        optTableList.add("Int_WorkFlow_Expr");
        optTableList.add("List_WorkFlow_Expr");
        optTableList.add("Map_WorkFlow_Expr");
        optTableList.add("Str_WorkFlow_Expr");
        optTableList.add("Time_WorkFlow_Expr");
        
        dObj = AppCreatorUtil.getPersistence().get(tableList, optTableList, cr);
        
        // This is an else-if chain, so PARAMETER_ID values are gathered only from the first typed
        // table present in the object.
        if(getParamObj) {
            if(dObj.containsTable("Bool_WorkFlow_Expr")) {
                Iterator<Row> itr = dObj.getRows("Bool_WorkFlow_Expr");
                while(itr.hasNext()) {
                    Row row = itr.next();
                    // Rows without a PARAMETER_ID take no parameters and are skipped.
                    if(row.get("PARAMETER_ID") != null) {
                        paramIDList.add((Long)row.get("PARAMETER_ID"));
                    }
                }
            }
            else if(dObj.containsTable("Dec_WorkFlow_Expr")) {
                Iterator<Row> itr = dObj.getRows("Dec_WorkFlow_Expr");
                while(itr.hasNext()) {
                    Row row = itr.next();
                    if(row.get("PARAMETER_ID") != null) {
                        paramIDList.add((Long)row.get("PARAMETER_ID"));
                    }
                }
            }
            else if(dObj.containsTable("Int_WorkFlow_Expr")) {
                Iterator<Row> itr = dObj.getRows("Int_WorkFlow_Expr");
                while(itr.hasNext()) {
                    Row row = itr.next();
                    if(row.get("PARAMETER_ID") != null) {
                        paramIDList.add((Long)row.get("PARAMETER_ID"));
                    }
                }
            }
            else if(dObj.containsTable("List_WorkFlow_Expr")) {
                Iterator<Row> itr = dObj.getRows("List_WorkFlow_Expr");
                while(itr.hasNext()) {
                    Row row = itr.next();
                    if(row.get("PARAMETER_ID") != null) {
                        paramIDList.add((Long)row.get("PARAMETER_ID"));
                    }
                }
            }
            else if(dObj.containsTable("Map_WorkFlow_Expr")) {
                Iterator<Row> itr = dObj.getRows("Map_WorkFlow_Expr");
                while(itr.hasNext()) {
                    Row row = itr.next();
                    if(row.get("PARAMETER_ID") != null) {
                        paramIDList.add((Long)row.get("PARAMETER_ID"));
                    }
                }
            }
            else if(dObj.containsTable("Str_WorkFlow_Expr")) {
                Iterator<Row> itr = dObj.getRows("Str_WorkFlow_Expr");
                while(itr.hasNext()) {
                    Row row = itr.next();
                    if(row.get("PARAMETER_ID") != null) {
                        paramIDList.add((Long)row.get("PARAMETER_ID"));
                    }
                }
            }
            else if(dObj.containsTable("Time_WorkFlow_Expr")) {
                Iterator<Row> itr = dObj.getRows("Time_WorkFlow_Expr");
                while(itr.hasNext()) {
                    Row row = itr.next();
                    if(row.get("PARAMETER_ID") != null) {
                        paramIDList.add((Long)row.get("PARAMETER_ID"));
                    }
                }
            }
            // The second fetch runs only when at least one parameter ID was found. Its rows are
            // merged into the same object, so one result carries both the template and the
            // parameter data.
            if(paramIDList.size() > 0) {
                cr = new Criteria(new Column("Parameter_List", "PARAMETER_ID"), paramIDList.toArray(), 8);
                tableList = new ArrayList();
                tableList.add("Parameter_List");
                tableList.add("Parameter_List_Values");
                tableList.add("Expressions");
                tableList.add("Numeric_Expressions");
                tableList.add("Integral_Expressions");
                tableList.add("Decimal_Expressions");
                tableList.add("Boolean_Expressions");
                tableList.add("Time_Expressions");
                tableList.add("String_Expressions");
                tableList.add("List_Expressions");
                tableList.add("Map_Expressions");
                tableList.add("DataObj_Expressions");
                tableList.add("DataObj_Expr_Var");
                tableList.add("DataObj_Expr_Define");
                tableList.add("NViewObj_Expr_Define");
                tableList.add("PersObj_Expr_Define");
                
                optTableList = new ArrayList();
                optTableList.add("Numeric_Expressions");
                optTableList.add("Integral_Expressions");
                optTableList.add("Decimal_Expressions");
                optTableList.add("Boolean_Expressions");
                optTableList.add("Time_Expressions");
                optTableList.add("String_Expressions");
                optTableList.add("List_Expressions");
                optTableList.add("Map_Expressions");
                optTableList.add("DataObj_Expressions");
                optTableList.add("DataObj_Expr_Var");
                optTableList.add("DataObj_Expr_Define");
                optTableList.add("NViewObj_Expr_Define");
                optTableList.add("PersObj_Expr_Define");
                
                dObj.merge(AppCreatorUtil.getPersistence().get(tableList, optTableList, cr));
            }
        }
        return dObj;
    }

} // WELUtil
