package com.adventnet.appcreator.util;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.cachepool.CreatorCassandraCachePool;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.io.BufferedReader;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class AppScriptUtil
{
    private static Logger out = Logger.getLogger(com.adventnet.appcreator.util.AppScriptUtil.class.getName());

    /**
     * Per-thread flag, false by default. While it is true, dropWorkflowCache does nothing on this
     * thread.
     */
    public static ThreadLocal isScriptImport = ZSecThreadLocal.withInitial(() -> false);

    /**
     * Looks the id up as a form field first, then as a form button. It returns null when neither
     * matches or when any lookup throws.
     */
    public static Long getFormIdFromFC(Long fcId)
    {
        DataObject pageDO;
        try
        {
            Table tableName = new Table("Form_Component");
            SelectQuery query = new SelectQueryImpl(tableName);
            Criteria cri;

            cri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), fcId, QueryConstants.EQUAL);
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(cri);
            pageDO = AppCreatorUtil.getPersistence().get(query);
            Row row = pageDO.getRow("Form_Component");
            if (row != null)
            {
                return (Long) row.get("FORM_ID");
            }

            // Not a form field: the id may belong to a form button
            tableName = new Table("Form_Button");
            query = new SelectQueryImpl(tableName);
            cri = new Criteria(new Column("Form_Button", "BUTTON_ID"), fcId, QueryConstants.EQUAL);
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(cri);
            pageDO = AppCreatorUtil.getPersistence().get(query);
            row = pageDO.getRow("Form_Button");
            if (row != null)
            {
                return (Long) row.get("FORM_ID");
            }
        }
        catch (Exception ex)
        {
        }
        return null;
    }

    /**
     * Only the WebApplication-to-Layout link is an inner join, so an application without a layout
     * returns nothing. Forms are matched by page-component id and by name within the application.
     */
    public static DataObject getFormDetailFromAppidandFormName(Long appid, String formName) throws DataAccessException
    {
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));
        String[] baseTableColumns = { "LAYOUT_ID" };
        String[] referencedTableColumns = { "LAYOUT_ID" };
        Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "LAYOUT_ID" };
        referencedTableColumns = new String[] { "LAYOUT_ID" };
        join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "PAGE_ID" };
        referencedTableColumns = new String[] { "PAGE_ID" };
        join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "PAGE_ID" };
        referencedTableColumns = new String[] { "PAGE_ID" };
        join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[] { "FORM_ID" };
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "FORM_ID" };
        referencedTableColumns = new String[] { "FORM_ID" };
        join = new Join("Form", "Form_To_SuperDO", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "NVIEW_ID" };
        referencedTableColumns = new String[] { "VIEWID" };
        join = new Join("Form_To_SuperDO", "NviewConfiguration", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "FORM_ID" };
        referencedTableColumns = new String[] { "FORM_ID" };
        join = new Join("Form", "Form_Component", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
        referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
        join = new Join("Form_Component", "Form_Select_Option", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
        referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
        join = new Join("Form_Component", "Form_Script_Field", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
        referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
        join = new Join("Form_Component", "Form_Number_Field", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        Criteria cr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, QueryConstants.EQUAL);
        cr = cr.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formName, QueryConstants.EQUAL));
        cr = cr.and(new Criteria(new Column("Form", "FORM_TYPE"), new Integer(1), QueryConstants.EQUAL));
        selectQuery.setCriteria(cr);
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
        return dataObject;
    }

    @SuppressWarnings("rawtypes")
    public static List stringToList(String value, String type) throws Exception
    {
        List destList = new ArrayList();
        // Blank or whitespace-only input gives an empty list. A null value or type throws. The
        // value becomes a single element and is never split.
        if (value.trim().equals(""))
        {
            return destList;
        }
        // Branch order matters: a type containing "VOID" wins over every other keyword. "STRING"
        // must match exactly, while the other keywords only need to appear within the type.
        if (type.toUpperCase().contains("VOID"))
        {
            destList.add(value);
        }
        else if (type.toUpperCase().contains("BIGINT") || type.equalsIgnoreCase("BIGINT"))
        {
            destList.add(new Long(value));
        }
        else if (type.toUpperCase().contains("DECIMAL"))
        {
            destList.add(new Double(value));
        }
        else if (type.toUpperCase().contains("BOOLEAN"))
        {
            destList.add(new Boolean(value));
        }
        else if (type.equalsIgnoreCase("STRING"))
        {
            destList.add(value);
        }
        else if (type.toUpperCase().contains("TIMESTAMP"))
        {
            // Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and throws
            // IllegalArgumentException otherwise. Bad numbers throw NumberFormatException.
            destList.add(Timestamp.valueOf(value));
        }
        else
        {
            throw new Exception("Unable to construct list");
        }
        return destList;
    }

    /**
     * The form id is a page-component id. If no such row exists, the lookup of COMPONENT_NAME
     * fails with a NullPointerException.
     */
    public static String getFormLinkName(Long formID) throws DataAccessException
    {
        Table table = new Table("Page_Component");
        SelectQuery selectQuery = new SelectQueryImpl(table);
        Criteria cr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, QueryConstants.EQUAL);
        selectQuery.setCriteria(cr);
        selectQuery.addSelectColumn(new Column(null, "*"));
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
        Row pageCompRow = dataObject.getRow("Page_Component");
        return (String) pageCompRow.get("COMPONENT_NAME");
    }

    public static void addToPathDefinition(DataObject dataObject, String baseTableName, String relTableName, String refTableName, Row parentPathRow) throws DataAccessException, MetaDataException
    {
        addToPathDefinition(dataObject, baseTableName, relTableName, refTableName, parentPathRow, null);
    }

    public static void addToPathDefinition(DataObject dataObject, String baseTableName, String relTableName, String refTableName, Row parentPathRow, Object formCompIDForAliasName)
            throws DataAccessException, MetaDataException
    {
        // With no parent row, a new path is started: the base table is placed at sequence 0 and
        // any alias prefix is dropped. With a parent row, the path is extended after the parent's
        // SEQUENCE_ID.
        Long parentPathMaxSeq = 0L;
        Object pathID = null;
        if (parentPathRow != null)
        {
            parentPathMaxSeq = new Long(parentPathRow.get("SEQUENCE_ID").toString());
            pathID = parentPathRow.get("PATH_ID");
        }
        else
        {
            formCompIDForAliasName = null;
            Row pathDefinitionRow = new Row("Path_Definition");
            // The new path takes the PATH_ID carried by the fresh row and also uses it as its
            // name.
            pathID = pathDefinitionRow.get("PATH_ID");
            pathDefinitionRow.set("PATH_NAME", pathID);
            dataObject.addRow(pathDefinitionRow);
        }

        Object tAliasID1 = null;
        if (parentPathRow == null)
        {
            tAliasID1 = TableGenerationUtil.addToRenameTablesInPath(dataObject, pathID, 0L, baseTableName, baseTableName);
        }
        else
        {
            tAliasID1 = parentPathRow.get("TABLE_ALIAS_ID");
        }
        // With a prefix, aliases become "<prefix>_<table>", for example 42 and "Orders" give
        // "42_Orders". This keeps repeated tables in one path distinct.
        Object relTableNameAlias = formCompIDForAliasName == null ? relTableName : formCompIDForAliasName + "_" + relTableName;
        Object refTableNameAlias = formCompIDForAliasName == null ? refTableName : formCompIDForAliasName + "_" + refTableName;
        // The related table goes at parent sequence + 1 and the referenced table at + 2. For
        // example, parent sequence 2 gives 3 and 4.
        Object tAliasID2 = TableGenerationUtil.addToRenameTablesInPath(dataObject, pathID, parentPathMaxSeq + 1l, relTableName, relTableNameAlias + "");
        Object tAliasID3 = TableGenerationUtil.addToRenameTablesInPath(dataObject, pathID, parentPathMaxSeq + 2l, refTableName, refTableNameAlias + "");
        // Only the first foreign key between each pair of tables, and only its first column, is
        // used to link them.
        ForeignKeyDefinition fk1 = (ForeignKeyDefinition) MetaDataUtil.getForeignKeys(baseTableName, relTableName).get(0);
        ForeignKeyDefinition fk2 = (ForeignKeyDefinition) MetaDataUtil.getForeignKeys(relTableName, refTableName).get(0);

        // Each hop is recorded on both sides: the referenced column on the earlier alias and the
        // foreign-key column on the later one.
        TableGenerationUtil.addToTablesInPath(dataObject, pathID, tAliasID1, 0, (String) fk1.getFkRefColumns().get(0));
        TableGenerationUtil.addToTablesInPath(dataObject, pathID, tAliasID2, 1, (String) fk1.getFkColumns().get(0));
        TableGenerationUtil.addToTablesInPath(dataObject, pathID, tAliasID2, 0, (String) fk2.getFkColumns().get(0));
        TableGenerationUtil.addToTablesInPath(dataObject, pathID, tAliasID3, 1, (String) fk2.getFkRefColumns().get(0));
    }

    /**
     * Maps a list display type to its list DB type name. Unknown types and null are returned
     * unchanged.
     */
    public static String getListDbTypeIfList(String listDisplayType)
    {
        if (listDisplayType != null)
        {
            if (listDisplayType.equalsIgnoreCase(DataModelConstants.STRING_LIST_TYPE))
            {
                return "STRINGLIST";
            }
            else if (listDisplayType.equalsIgnoreCase(DataModelConstants.NUMBER_LIST_TYPE))
            {
                return "BIGINTLIST";
            }
            else if (listDisplayType.equalsIgnoreCase(DataModelConstants.DECIMAL_LIST_TYPE))
            {
                return "DECIMALLIST";
            }
            else if (listDisplayType.equalsIgnoreCase(DataModelConstants.DATETIME_LIST_TYPE))
            {
                return "TIMESTAMPLIST";
            }
            else if (listDisplayType.equalsIgnoreCase(DataModelConstants.BOOLEAN_LIST_TYPE))
            {
                return "BOOLLIST";
            }
            else if (listDisplayType.equalsIgnoreCase(DataModelConstants.XML_LIST_TYPE))
            {
                return "XMLLIST";
            }
            else
            {
                return listDisplayType;
            }
        }
        else
        {
            return listDisplayType;
        }
    }

    public static String getValidString(HttpServletRequest request, String content) throws Exception
    {
        String orgContent = content;
        String postedData = content;
        // These placeholders and scriptlet delimiters are removed before filtering, so their
        // presence alone never counts as a change made by the XSS filter.
        postedData = postedData.replaceAll("<section deleted>", "");
        postedData = postedData.replaceAll("<form deleted>", "");
        postedData = postedData.replaceAll("<view deleted>", "");
        // Strip "<%=" before "<%", so the equals sign goes with it instead of being left behind as
        // a stray "=".
        postedData = postedData.replaceAll("<%=", "");
        postedData = postedData.replaceAll("<%", "");
        postedData = postedData.replaceAll("%\\>", "");
        String content1;

        content = AppCreatorUtil.detectAndFilterXSS(request, postedData, "htmlfilter_for_htmlcontent");
        // The second filtered copy ends with an extra sentinel line, so it has one more line than
        // the first copy; getStringDifference walks its lines and reports where the first copy has
        // run out.
        content1 = AppCreatorUtil.detectAndFilterXSS(request, postedData + "\n<zohocreatortag></zohocreatortag>", "htmlfilter_for_htmlcontent");
        int errLineNO = -1;
        // Any change made by the filter rejects the whole content. When no differing line is
        // found, the error carries line -1 and no statement text.
        if (!postedData.equals(content))
        {
            String errorStr = "";
            Hashtable diffHash = getStringDifference(content, content1, orgContent);
            if (diffHash.containsKey("errorStr"))
            {
                errorStr = (String) diffHash.get("errorStr");
                errLineNO = ((Integer) diffHash.get("errLineNO")).intValue();
            }
            throw new PopulateException(errLineNO, "Possible JavaScript / XSS Vulnerability" + errorStr);
        }
        // The caller gets the unmodified input, not the stripped or filtered text.
        return orgContent;
    }

    /**
     * Compares the two filtered copies line by line, ignoring spaces and case. The result holds
     * "errorStr" and "errLineNO" for the first line that differs or is missing from duplicate. It
     * is empty when every line matches.
     */
    public static Hashtable getStringDifference(String duplicate, String dummyDup, String original) throws Exception
    {
        Hashtable diffHash = new Hashtable();
        String strDiff = "";
        dummyDup = dummyDup.replaceAll(" ", "");
        duplicate = duplicate.replaceAll(" ", "");
        BufferedReader orgBR = new BufferedReader(new StringReader(original));
        BufferedReader repBR = new BufferedReader(new StringReader(dummyDup));
        BufferedReader dupBR = new BufferedReader(new StringReader(duplicate));
        String orgStr = "";
        String dupStr = "";
        String repStr = "";
        int errLineNO = 0;
        while ((repStr = repBR.readLine()) != null)
        {
            // Line numbers are 1-based and blank lines still advance the count. For example, a
            // difference on the third line reports 3.
            errLineNO++;
            dupStr = dupBR.readLine();
            orgStr = orgBR.readLine();
            if (repStr.equals(""))
            {
                continue;
            }
            if ((dupStr == null) || (!repStr.equalsIgnoreCase(dupStr)))
            {
                // The statement text comes from the original input, so the message shows what the
                // user wrote. Angle brackets are escaped because the message is rendered as HTML.
                strDiff = " in statement " + "\"" + orgStr + "\"" + " at line";
                strDiff = strDiff.replaceAll("<", "&lt;");
                strDiff = strDiff.replaceAll(">", "&gt;");
                strDiff = strDiff + " <span>" + errLineNO + "</span>" + "\n";
                diffHash.put("errorStr", strDiff);
                diffHash.put("errLineNO", errLineNO);
                break;
            }
        }
        return diffHash;
    }

    public static void dropRelatedWorkflowCache(String tableName, String columnName, Long shareCompID) throws DataAccessException
    {
        Criteria cr = new Criteria(new Column(tableName, columnName), shareCompID, QueryConstants.EQUAL);
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableName, cr);
        Iterator<Row> itr = dataObject.getRows(tableName);
        List<Long> temList = new ArrayList<Long>();
        while (itr.hasNext())
        {
            Row shareTaskRow = itr.next();
            Long taskTemplateID = null;
            // Only these two share tables yield a template id. Rows from any other table are
            // skipped.
            if (tableName.equals("SharePageImpl_Task"))
            {
                taskTemplateID = (Long) shareTaskRow.get("TASK_TEMPLATE_ID");
            }
            else if (tableName.equals("SharePageCompImpl_Task"))
            {
                taskTemplateID = (Long) shareTaskRow.get("TASK_TEMPLATE_ID");
            }
            if (taskTemplateID != null)
            {
                Criteria cr1 = new Criteria(new Column("Task_Templates", "TASK_TEMPLATE_ID"), taskTemplateID, QueryConstants.EQUAL);
                DataObject taskTemplateObject = AppCreatorUtil.getCachedPer().get("Task_Templates", cr1);
                if (taskTemplateObject != null)
                {
                    // The cache key is "WorkFlow" followed by the workflow template id, for
                    // example "WorkFlow12".
                    String workflowKey = "WorkFlow" + taskTemplateObject.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID");
                    dropWorkflowCache("Html", workflowKey);
                }
            }
        }
    }

    public static void dropWorkflowCache(String poolType, String key)
    {
        // Cache invalidation is skipped for the whole thread while the per-thread import flag is
        // set.
        if (((Boolean) isScriptImport.get()).booleanValue())
        {
            return;
        }
        CreatorCassandraCachePool creatorCachePool;
        try
        {
            creatorCachePool = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool");

            // A null key purges the whole pool, not a single entry. Only the "Html" pool type is
            // acted on. Other types are ignored.
            if (key != null)
            {
                if (poolType.equals("Html"))
                {
                    try
                    {
                        creatorCachePool.invalidate(key);
                    }
                    catch (Exception exp)
                    {
                        out.log(Level.SEVERE, "Exception", exp);
                    }
                }
            }
            else
            {
                if (poolType.equals("Html"))
                {
                    creatorCachePool.purge();
                }
            }
        }
        catch (Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
        }
    }

    /**
     * Tables that a criteria expression may use and still be shown in the simple criteria editor.
     */
    @SuppressWarnings("serial")
    private static List<String> uiSupportedCriteriaTables = Collections.unmodifiableList(new ArrayList<String>() {
        {
            add("Bool_Str_Comp_Const");
            add("Bool_Time_Comp_Const");
            add("Bool_Num_Comp_Const");
            add("Bool_Num_Comp_Decimal");
            add("String_Variables");
            add("Integral_Variables");
            add("Decimal_Variables");
            add("Time_Variables");
            add("Boolean_Variables");
            add("Bool_Composed_Expr");
            add("Relvars_To_Tables");
            add("Relvars_Context");
            add("Relvars");
            add("Expressions");
            add("String_Expressions");
            add("Boolean_Expressions");
            add("Decimal_Expressions");
            add("Integral_Expressions");
            add("Numeric_Expressions");
            add("Time_Expressions");
            add("Bool_Neg_Expr");
            add("Path_Definition");
            add("Rename_Table_In_Path");
            add("Path_For_Relvar");
            add("Tables_In_Path");
        }
    });

    public static Hashtable getSimpleUICriteria(Long booleanExpressionID) throws DataAccessException
    {
        Long[] expressionIDS = new Long[] { booleanExpressionID };
        WorkFlowStructure wfc = WorkEngineUtil.loadExpression(expressionIDS);
        DataObject exprDO = wfc.mergeAll();
        return getSimpleUICriteria(booleanExpressionID, exprDO);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Hashtable getSimpleUICriteria(Long booleanExpressionID, DataObject exprDO) throws DataAccessException
    {
        Hashtable returnHash = new Hashtable();
        boolean complexCrit = false;
        List tableList = exprDO.getTableNames();
        for (int i = 0; i < tableList.size(); i++)
        {
            String tname = (String) tableList.get(i);
            // A single table outside the supported list marks the criteria as complex, and the
            // recursive walk is then skipped.
            if (!uiSupportedCriteriaTables.contains(tname))
            {
                complexCrit = true;
                break;
            }
        }
        List list = new ArrayList();
        if (!complexCrit)
        {
            try
            {
                AppCreatorUtil.getCriteriaRecursively(booleanExpressionID, exprDO, list, null);
            }
            catch (IllegalStateException iexp)
            {
                complexCrit = true;
            }
        }

        returnHash.put("complexcriteria", complexCrit);
        returnHash.put("list", list);
        returnHash.put("exprdo", exprDO);
        // matchany stays true for an empty list. It becomes false when element 4 of the first
        // entry is anything other than 22.
        returnHash.put("matchany", true);
        if ((list.size() > 0) && (!((List) list.get(0)).get(4).equals(22)))
        {
            returnHash.put("matchany", false);
        }
        return returnHash;
    }

    @SuppressWarnings("rawtypes")
    public static String getSimpleUICriteriaXML(Long booleanExpressionID, DataObject exprDO) throws DataAccessException
    {
        // A null exprDO makes the expression load from the workflow engine. In both cases the
        // returned DataObject replaces the argument.
        Hashtable criteriaHash = exprDO == null ? getSimpleUICriteria(booleanExpressionID) : getSimpleUICriteria(booleanExpressionID, exprDO);
        boolean complexCriteria = ((Boolean) criteriaHash.get("complexcriteria")).booleanValue();
        List criteriaList = (List) criteriaHash.get("list");
        exprDO = (DataObject) criteriaHash.get("exprdo");
        boolean matchAny = ((Boolean) criteriaHash.get("matchany")).booleanValue();
        StringBuffer sb = new StringBuffer();
        sb.append("<uicriteria>");
        sb.append("<iscomplex>" + complexCriteria + "</iscomplex>");
        // The match flag and criteria list are written only when the criteria are complex.
        if (complexCriteria)
        {
            sb.append("<matchany>" + matchAny + "</matchany>");
            sb.append("<criterialist>");
            for (int i = 0; i < criteriaList.size(); i++)
            {
                sb.append("<criteria>");
                sb.append("<field>" + criteriaList.get(0) + "-" + criteriaList.get(1) + "</field>");
                sb.append("<operator>" + criteriaList.get(2) + "</operator>");
                sb.append("<value>" + criteriaList.get(3) + "</value>");
                sb.append("</criteria>");
            }
            sb.append("</criterialist>");
        }
        sb.append("</uicriteria>");
        return sb.toString();
    }

    public static DataObject getViewDetails(Long viewID) throws DataAccessException
    {
        Table table = new Table("Page_Component");
        SelectQuery query = new SelectQueryImpl(table);
        Join join1 = new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN);
        Join join2 = null;
        // The base-criteria table depends on the population mode, so the returned DataObject holds
        // rows from only one of the two tables.
        if (BusinessUtil.isNewPopulation())
        {
            join2 = new Join("AppCreator_Views", "View_To_BaseCriteria_Workflow", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN);
        }
        else
        {
            join2 = new Join("AppCreator_Views", "View_To_BaseCriteria", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN);
        }
        Join join3 = new Join("AppCreator_Views", "View_To_Criteria", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN);
        Join join4 = new Join("AppCreator_Views", "Form_To_View", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN);
        Join join5 = new Join("AppCreator_Views", "Sub_View", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN);
        Join join6 = new Join("Sub_View", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN);

        // The view id is matched as a page-component id, as in the form lookups above.
        Criteria cri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, QueryConstants.EQUAL);

        query.addJoin(join1);
        query.addJoin(join2);
        query.addJoin(join3);
        query.addJoin(join4);
        query.addJoin(join5);
        query.addJoin(join6);
        query.setCriteria(cri);
        query.addSelectColumn(new Column(null, "*"));
        return AppCreatorUtil.getPersistence().get(query);
    }

}
