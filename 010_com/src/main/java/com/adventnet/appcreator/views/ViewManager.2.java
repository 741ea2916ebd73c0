package com.adventnet.appcreator.views;
import com.adventnet.appcreator.scheduler.execute.QueryGenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.util.PathCorrectionUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ViewManager
{
    /**
     * Loads the application, the non-system page component named viewLinkName, its sub views and
     * its base criteria row in one DataObject. checkPermissionFromView later reads the Sub_View
     * and base criteria rows from it.
     */
    public static DataObject getViewDetailsForViewLinkName(String appLinkName, String viewLinkName) throws DataAccessException
    {
        SelectQuery viewDetailsquery =   new SelectQueryImpl(new Table("WebApplication"));

        viewDetailsquery.addSelectColumn( new Column(null, "*"));

        viewDetailsquery.addJoin(new Join("WebApplication", "Page_Component",
                new String[]{ "APPLICATION_ID"},new String[]{ "APPLICATION_ID"}, 2));

        viewDetailsquery.addJoin(new Join("Page_Component", "Sub_View",
                new String[]{ "PAGE_COMPONENT_ID"},new String[]{ "VIEW_ID"}, 2));

        // The table picked by this flag must match the table checkPermissionFromView reads from
        // viewDetailsDO under the same flag. Otherwise GetRow finds no base criteria row.
        if(BusinessUtil.isNewPopulation())
        {
            viewDetailsquery.addJoin(new Join("Page_Component", "View_To_BaseCriteria_Workflow",
                    new String[]{ "PAGE_COMPONENT_ID"},new String[]{ "VIEW_ID"}, 1));
        }
        else
        {
            viewDetailsquery.addJoin(new Join("Page_Component", "View_To_BaseCriteria",
                    new String[]{ "PAGE_COMPONENT_ID"},new String[]{ "VIEW_ID"}, 1));
        }

        Criteria viewDetailsCrit = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);

        viewDetailsCrit = viewDetailsCrit.and(ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, 0));

        viewDetailsCrit = viewDetailsCrit.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), Boolean.FALSE, 0));

        viewDetailsquery.setCriteria(viewDetailsCrit);

        DataObject viewDetailsDob = AppCreatorUtil.getPersistence().get(viewDetailsquery);

        return viewDetailsDob;
    }

    /**
     * This method returns the boolean value depending on whether the user can access that particular record from the view or not.
     *
     * @param viewID : The ID of the view.
     * @param refFormCompForCritRow : The details of the form component which has the value for the view base criteria.
     * @param colValForCrit : The value for the View base Criteria.
     * @param formCompId : The form component whose select option gives the relation table to the referenced form.
     * @return Boolean value based on the permission.
     * @throws Exception
     */
    public static boolean checkPermissionFromView(Long viewID,  Row refFormCompForCritRow, Long colValForCrit, Long formCompId, DataObject viewDetailsDO, Long appId, String sharedByZuid , String ipAddress) throws Exception
    {
        // The sharer's and the login user's details are put into this hash before the base
        // criteria are built. This is how the criteria can refer to them.
        Hashtable workflowTempHash = new Hashtable();

        String loginUserZuid = AppCreatorUtil.getLoginUserZuid();

        String loginUserDisp = null;
        String loginUserEmailId = null;
        boolean isOrg = false;
        Boolean isPortal = false;

        if(SecurityUtil.getCurrentRequest() != null)
        {
        	// The attributes are cast to Boolean, so a value of another type throws
        	// ClassCastException.
        	isPortal = SecurityUtil.getCurrentRequest().getAttribute("isPortal") != null ? (Boolean) SecurityUtil.getCurrentRequest().getAttribute("isPortal") : false;
			isOrg = (Boolean) SecurityUtil.getCurrentRequest().getAttribute("isOrg") == null ? false : (Boolean) SecurityUtil.getCurrentRequest().getAttribute("isOrg");
        }

        if(isPortal)
        {
            // loginUserZuid and sharedByZuid must be numeric strings. Long.parseLong throws
            // NumberFormatException otherwise, including on null.
            HashMap<String, String> userDetails = ClientPortalUtil.getUserDetails(sharedByZuid, Long.parseLong(loginUserZuid));
            loginUserDisp = userDetails.get("userName");
            loginUserEmailId = userDetails.get("emailId");
        }
        else
        {
        	if(isOrg)
	        {
	        	// isOrg can only be true when a current request exists, so the request here is
	        	// non-null.
	        	loginUserDisp = (String) SecurityUtil.getCurrentRequest().getAttribute("loginUserDisp");
	        }
	        else
	        {
	        	loginUserDisp = AppCreatorUtil.getLoginUserName();
	        }
            loginUserEmailId = AppCreatorUtil.getEmailFromUserName(loginUserZuid);
        }

        String sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(sharedByZuid)));
        String sharedByEmailId = AppCreatorUtil.getEmailFromUserName(sharedByZuid);

        Row viewBaseCritRow;
        if(BusinessUtil.isNewPopulation())
        {
            viewBaseCritRow = GetRow.get(viewDetailsDO,"View_To_BaseCriteria_Workflow","VIEW_ID",viewID);
        }
        else
        {
            viewBaseCritRow = GetRow.get(viewDetailsDO,"View_To_BaseCriteria","VIEW_ID",viewID);
        }

        // A value of -1 means the view has no base criteria row. In that case only the record
        // criterion filters the query.
        Long baseExprId = -1L;
        boolean hasLiveVariables = Boolean.FALSE;

        if(viewBaseCritRow != null)
        {
            if(BusinessUtil.isNewPopulation())
            {
                baseExprId = (Long) viewBaseCritRow.get("FILE_ID");
                hasLiveVariables = (Boolean)viewBaseCritRow.get("HAS_LIVE_VARIABLE");
            }
            else
            {
                baseExprId = (Long) viewBaseCritRow.get("CRITERIA_EXPRESSION_ID");
                hasLiveVariables = (Boolean)viewBaseCritRow.get("HAS_LIVE_VARIABLE");
            }

        }

        ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, null,new Long(sharedByZuid), null);
        clientObject.setViewDetails(true, viewID);
        clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedByZuid));
        AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, sharedByDisp, sharedByEmailId,
                                                        loginUserDisp, loginUserEmailId, ipAddress);

        // viewDetailsDO must hold this view's Sub_View row with VIEW_ORDER 1. Its FORM_ID picks
        // the base table the check runs against.
        Criteria subViewCriteria = new Criteria(new Column("Sub_View", "VIEW_ID"), viewID, 0);
        subViewCriteria = subViewCriteria.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), new Integer(1), 0));
        Row subViewRow = viewDetailsDO.getRow("Sub_View",subViewCriteria);
        Long formId = (Long)subViewRow.get("FORM_ID");
        String baseTableName = AppCreatorUtil.getTableNameOfForm(formId);

        SelectQuery sql = new SelectQueryImpl(new Table(baseTableName));
        // Only the key columns are selected, because the result is used just to test that a
        // matching row exists.
        sql.addSelectColumn(new Column(baseTableName, baseTableName + "_PK"));
        sql.addSelectColumn(new Column(baseTableName, "RECORD_LINK_ID"));

        Long refFormId = (Long)refFormCompForCritRow.get("FORM_ID");
        String columnName = (String)refFormCompForCritRow.get("COLUMN_NAME");

        String refTableNameAlias = null;

        /*
         * If the column of the view base criteria is not in the base table, join from the base table
         * through the relation table to the table of the referenced form.
         */
        if(!refFormId.equals(formId))
        {
            // viewDetailsDO must also hold the referenced form's row and the Form_Select_Option
            // row of formCompId. The select option names the relation table.
            Row refFormRow = GetRow.form(viewDetailsDO,refFormId);
            String refTableName = (String)refFormRow.get("TABLE_NAME");
            Criteria formSelOptCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0);
            Row formSelOptRow = viewDetailsDO.getRow("Form_Select_Option",formSelOptCrit);
            String relTableName = (String)formSelOptRow.get("TABLE_NAME");

            List<String> tableList = new ArrayList<String>();
            tableList.add("Form_To_SuperDO");
            tableList.add("NviewConfiguration");
            tableList.add("Paths_In_SuperDO");
            tableList.add("Path_Definition");
            tableList.add("Rename_Table_In_Path");
            Criteria aliasCriteria = new Criteria(new Column("Form_To_SuperDO", "FORM_ID"), formId, 0);
            DataObject aliasDataObject = AppCreatorUtil.getCachedPer().get(tableList, aliasCriteria);
            // Aliases come from the base form's path definitions, so the joins use the table names
            // the view's criteria expect.
            String baseTableNameAlias = NewNViewDataObjectConsUtil.getPFTableNameAlias(relTableName,baseTableName,aliasDataObject);
            refTableNameAlias = NewNViewDataObjectConsUtil.getPFTableNameAlias(relTableName,refTableName,aliasDataObject);
            // The relation table carries the primary-key columns of both forms. The base table
            // joins to it on the base table's _PK, and the relation table joins to the referenced
            // table on that table's _PK.
            Join relTableJoin = new Join(baseTableName, relTableName, new String[] {baseTableName + "_PK"},new String[] {baseTableName + "_PK"},baseTableNameAlias,relTableName,2);
            sql.addJoin(relTableJoin);
            Join refTableJoin = new Join(relTableName, refTableName , new String[] {refTableName + "_PK"},new String[] {refTableName + "_PK"},relTableName,refTableNameAlias, 2);
            sql.addJoin(refTableJoin);
        }
        else
        {
            // The criterion column lives in the base table itself, so no join is needed.
            refTableNameAlias = baseTableName;
        }

        // refTableNameAlias has to be the same alias given to the referenced table in the join
        // above. Otherwise the column would point at a table the query does not contain.
        Criteria baseCrit = new Criteria(new Column(refTableNameAlias, columnName), colValForCrit, 0);

        if(baseExprId != -1L)
        {
            if(BusinessUtil.isNewPopulation() && viewID != null )
            {
                // sql is replaced by the query that joinCriteriaTablesToQuery returns. That query
                // has the tables referenced by the file-based criteria joined in, and the next
                // line must set the criteria on that query.
                Criteria baseCriteria = QueryGenerationUtil.getCriteriaFromFile(formId, baseExprId, workflowTempHash);
                ZCView view = MetaManagerBeanImpl.getInstance().getView(viewID);
                sql = view.joinCriteriaTablesToQuery(sql, baseCriteria, false);
                // The view's criteria must still be limited to the record being checked
                sql.setCriteria(baseCriteria != null ? baseCriteria.and(baseCrit) : baseCrit);
            }
            else
            {
                // setCriteriaInView ANDs baseCrit into the view's criteria and sets the result on
                // sql itself.
                setCriteriaInView(baseCrit,sql,baseTableName,formId,baseExprId,workflowTempHash,clientObject);
            }
        }
        else
        {
            sql.setCriteria(baseCrit);
        }

        // The user may access the record only when at least one base table row passes both the
        // record criterion and the view's criteria.
        DataObject baseTableDobj = AppCreatorUtil.getCachedPer().get(sql);
        Row baseTableRow = baseTableDobj.getRow(baseTableName);

        if(baseTableRow != null)
        {
            return Boolean.TRUE;
        }
        else
        {
            return Boolean.FALSE;
        }
    }

    /**
     *
     * @param baseCrit : The criteria added to the view criteria.
     * @param viewQuery : The actual SelectQuery to be edited.
     * @param baseTableName : The base table of the query.
     * @param formId : The form ID of the base table.
     * @param baseExprId : The ID in which the criteria logic is present.
     * @param workflowTempHash : Meta data hash.
     * @throws Exception
     */
    public static void setCriteriaInView(Criteria baseCrit, SelectQuery viewQuery, String baseTableName, Long formId, Long baseExprId, Hashtable workflowTempHash, ClientInterface clientObject) throws Exception
    {
        List tablesInCrit = new ArrayList();
        List aliasList = new ArrayList();
        List critPathIdList = new ArrayList();
        List nullPathTableList = new ArrayList();
        HashMap relVarMap = new HashMap();
        HashMap corruptedAliasName = new HashMap();

        // The returned map holds the view criteria under "criteria" and the path and table details
        // needed to join its tables under "joindetails".
        HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(baseExprId, workflowTempHash, clientObject, new ConnectionInterfaceImpl(clientObject.getAppId())); //NO I18N
        critPathIdList.addAll(((JoinDetail) criteriaDetails.get("joindetails")).getPathIDList()); //NO I18N
        nullPathTableList.addAll(((JoinDetail) criteriaDetails.get("joindetails")).getTableNameList()); //NO I18N
        relVarMap.putAll( ((JoinDetail)criteriaDetails.get("joindetails")).getRelVarDetails() ); //NO I18N

        Criteria viewCriteria = (Criteria) criteriaDetails.get("criteria");

        // A null baseCrit leaves the view's own criteria unchanged.
        if(baseCrit != null)
        {
            viewCriteria = viewCriteria.and(baseCrit);
        }

        // Gives the corrected path DataObject and the aliases that the criteria's table names must
        // be rewritten to.
        HashMap correctedInfoHash = PathCorrectionUtil.correctPath(formId, baseTableName, critPathIdList);

        DataObject wePathDobj = (DataObject)correctedInfoHash.get("pathobject"); //NO I18N
        corruptedAliasName.putAll( (HashMap)correctedInfoHash.get("alias") ); //NO I18N

        List tempTablesInCrit = new ArrayList();
        getTableListInCriteria(viewCriteria, tempTablesInCrit, Boolean.TRUE.booleanValue());

        // List.remove(Object) drops only the first match, so the loop clears every copy of the
        // base table. The base table is already the query's root and must not get a null-path
        // join.
        while( nullPathTableList.contains(baseTableName) )
        {
            nullPathTableList.remove(baseTableName);
        }
        if(nullPathTableList.size() > 0)
        {
            fillTableListForNull(tempTablesInCrit,nullPathTableList,formId,relVarMap,
                                                    viewQuery,wePathDobj,corruptedAliasName,critPathIdList);
        }

        correctCriteriaAlias(corruptedAliasName, viewCriteria, tablesInCrit);

        aliasList = TableGenerationUtil.getAliasedLookupFields(formId);
        fillTablesForCriteriaFromDeluge(viewQuery,baseTableName,tablesInCrit,aliasList,critPathIdList,new HashMap(),
                                                        corruptedAliasName,wePathDobj);
        // The criteria are set only after all joins are added, because they refer to the aliased
        // tables.
        viewQuery.setCriteria(viewCriteria);
    }

    /**
     * Returns TRUE at the first entry that matches. When relTableName is given, an entry with no
     * REL_TABLE_NAME matches any relation table. When both names are null, nothing matches.
     * MAPPING_COMP_ID narrows the match only when both the entry and the caller supply one.
     */
    private static Boolean isTableInCriteria(String tableName, String relTableName, List tableInCriteriaList, Long mappingFormCompId)
    {
        Boolean isTableInCrit = Boolean.FALSE;
        for(int i=0; i<tableInCriteriaList.size(); i++)
        {
            HashMap tableDetails = (HashMap) tableInCriteriaList.get(i);

            if(relTableName != null)
            {
                Boolean isRelTableAvailable = tableDetails.get("REL_TABLE_NAME") == null ? Boolean.TRUE : relTableName.equals( tableDetails.get("REL_TABLE_NAME") );
                isTableInCrit = tableName.equals( tableDetails.get("TABLE_NAME") ) && isRelTableAvailable;
            }
            else if(tableName != null)
            {
                isTableInCrit = tableName.equals( tableDetails.get("TABLE_NAME") );
            }

            if(isTableInCrit && mappingFormCompId != null && tableDetails.get("MAPPING_COMP_ID") != null)
            {
                isTableInCrit = mappingFormCompId.equals(tableDetails.get("MAPPING_COMP_ID"));
            }

            if(isTableInCrit)
            {
                return isTableInCrit;
            }
        }

        return isTableInCrit;
    }

    /**
     * Maps each relation table to the alias of the renamed table in the same path, for the given forms.
     */
    public static Hashtable getAliasNameFromWorkengine(List formIDList, Hashtable weAlias) throws DataAccessException
    {
        List tableList = new ArrayList();
        tableList.add("Form_To_SuperDO");
        tableList.add("NviewConfiguration");
        tableList.add("Paths_In_SuperDO");
        tableList.add("Path_Definition");
        tableList.add("Rename_Table_In_Path");
        Criteria cr = new Criteria(new Column("Form_To_SuperDO", "FORM_ID"), formIDList, 0);
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, cr);

        // Rows with SEQUENCE_ID 2 whose alias differs from the table name are renamed tables. The
        // SEQUENCE_ID 1 row of the same path gives the relation table. Example: path 5 has seq 1
        // "R" and seq 2 "T" aliased "T_1", which gives weAlias R -> T_1. If several paths share a
        // relation table, the last one read wins.
        Criteria renameCr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(2), 0);
        Iterator<Row> itr = dataObject.getRows("Rename_Table_In_Path", renameCr);
        while(itr.hasNext())
        {
            Row row = itr.next();
            String tableName = (String)row.get("TABLE_NAME");
            String tableNameAlias = (String)row.get("TABLE_ALIAS");
            if(!tableName.equals(tableNameAlias))
            {
                Criteria relRenameTableCr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(1), 0);
                relRenameTableCr = relRenameTableCr.and(new Criteria(new Column("Rename_Table_In_Path", "PATH_ID"), row.get("PATH_ID"), 0));
                Row relRenameTableRow = dataObject.getRow("Rename_Table_In_Path", relRenameTableCr);
                String relTableName = (String)relRenameTableRow.get("TABLE_NAME");
                // weAlias is filled in place and also returned. Hashtable rejects null keys and
                // values.
                weAlias.put(relTableName, tableNameAlias);
            }
        }
        return weAlias;
    }

    /**
     * Keys are the Integer PROPERTY codes. Values are Boolean.valueOf of VALUE, so null or any
     * text other than "true" (ignoring case) gives false. Other properties are skipped, a repeated
     * property keeps its last value, and no rows give an empty map.
     */
    public static HashMap getAggregateFunctionDetails(DataObject viewDataObject, Long viewCompId) throws Exception
    {
        Criteria viewCompPropCrit = new Criteria(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), viewCompId, 0);
        Iterator viewCompPropItr = viewDataObject.getRows("View_Component_Properties", viewCompPropCrit);
        HashMap aggregateDetails = new HashMap();
        while(viewCompPropItr.hasNext())
        {
            Row viewCompPropRow = (Row)viewCompPropItr.next();
            int property = (Integer)viewCompPropRow.get("PROPERTY");
            switch(property)
            {
                case 1:
                case 2:
                case 6:
                case 7:
                    aggregateDetails.put(property, Boolean.valueOf((String)viewCompPropRow.get("VALUE")));
                    break;
                default:
                    break;
            }
        }
        return aggregateDetails;
    }

    public static SelectQuery getActualQueryForLinkedView(DataObject dataObject, DataObject appDetailsDO, Long viewId, Long basebooleanExprID, Long booleanExprID, Hashtable workflowTempHash, Criteria searchCrit, Criteria dataFetchCrit, List sortColList, String tableName , String sharedByZuid ,Hashtable relationTableList , List viewMetaData, List refCompList, HashMap tableAliasNameVsPathObj, HashMap viewSumReqMap) throws DataAccessException,Exception
    {
        // Differs from the page overload only in passing TRUE, which marks the query as built for
        // a linked view.
        return getActualQueryForPage(dataObject, appDetailsDO, viewId, basebooleanExprID, booleanExprID, workflowTempHash, searchCrit, dataFetchCrit, sortColList, tableName, sharedByZuid, relationTableList, viewMetaData, refCompList, Boolean.TRUE , tableAliasNameVsPathObj, viewSumReqMap);
    }
 
    public static SelectQuery getActualQueryForPage(HttpServletRequest request, DataObject frmviewDetailsDO, Long viewId,String tableName,Hashtable relationTableList, List viewMetaData, List refCompList) throws DataAccessException,Exception
    {
        // Reads appDetails, workflowTempHash and sharedBy from request attributes. It passes no
        // expression IDs or extra criteria, and empty sort and map arguments, so the page is not
        // treated as a linked view.
        return getActualQueryForPage(frmviewDetailsDO, (DataObject)request.getAttribute("appDetails"), viewId, null, null, (Hashtable)request.getAttribute("workflowTempHash"), null, null, new ArrayList(), tableName, (String)request.getAttribute("sharedBy"), relationTableList, viewMetaData, refCompList, new HashMap(), new HashMap());
    }

    public static SelectQuery getActualQueryForPage(DataObject dataObject, DataObject appDetailsDO, Long viewId, Long basebooleanExprID, Long booleanExprID, Hashtable workflowTempHash, Criteria searchCrit, Criteria dataFetchCrit, List sortColList, String tableName, String sharedByZuid ,Hashtable relationTableList , List viewMetaData, List refCompList, HashMap tableAliasNameVsPathObj, HashMap viewSumReqMap) throws DataAccessException, Exception
    {
        return getActualQueryForPage(dataObject, appDetailsDO, viewId, basebooleanExprID, booleanExprID, workflowTempHash, searchCrit, dataFetchCrit, sortColList, tableName, sharedByZuid, relationTableList, viewMetaData, refCompList, Boolean.FALSE , tableAliasNameVsPathObj, viewSumReqMap);
    }
}
