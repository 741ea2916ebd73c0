package com.adventnet.appcreator.wel.gensrc;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.appcreator.wel.util.WELPersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.personality.PersonalityConfigurationUtil;
import com.adventnet.workengine.util.ClassLoaderUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Holds one DataObject per group of persistence tables for a single workflow template;
 * initWFFromDB fills them, starting from the ID given to setWorkFlowTemplateID.
 */
public class WorkFlowStructureImpl
{
    private long wfTemplateID = -1L ; // this variable keeps track of the top-level workflow ID
    private String wfTemplateName = "" ;
    private DataObject workFlow_Statements;
    private DataObject workFlowUnit_PersDataObject;
    private DataObject workFlow_PersDataObject;
    private DataObject taskTemplate_PersDataObject;
    private DataObject comment_DataObject;
    private DataObject rule_PersDataObject;
    private DataObject expression_PersDataObject;
    private DataObject booleanExp_PersDataObject;
    private DataObject numericExp_PersDataObject;
    private DataObject stringExp_PersDataObject;
    private DataObject collExp_PersDataObject;
    private DataObject dateExp_PersDataObject;
    private DataObject relVars_PersDataObject;
    private DataObject relVarsWEL_PersDataObject;
    private DataObject userPath_PersDataObject;
    private DataObject views_PersDataObject;
    private DataObject startTaskDataObject;
    private DataObject mailServer_DataObject;
    private DataObject attachment_DataObject;
    private DataObject message_DataObject;
    private DataObject parameter_DataObject;

    private DataObject listExpPersDataObject;
    private DataObject doExpPersDataObject;
    private DataObject mapExpPersDataObject;
    private DataObject xmlExpPersDataObject;

    private DataObject statements;
    private DataObject metaData_DataObject ;

    private DataObject patternExpr_PersDataObject;
    private DataObject parentClass_PersDataObject;
    private DataObject charClass_PersDataObject;
    private DataObject userDef_CharClass_PersDataObject;
    private DataObject userDef_CharClassExpr_persDataObject;

    private DataObject arguments_DataObject;

    private static Logger out = Logger.getLogger(WorkFlowStructureImpl.class.getName());

    // Task configuration loading.
    private Hashtable taskConfTable = new Hashtable();

    // Cached objects
    private Hashtable cachedRowData = new Hashtable();
    private Hashtable cachedInstanceOfValue = new Hashtable();
    // Extended Task Configuration Data cache
    private Hashtable extendedTaskConf = new Hashtable();

    private Hashtable methodCache = new Hashtable();

    private List dataObjectList = null;

    private ClassLoaderUtil tempClassLoaderUtil = null ;

    private boolean isExpressionEvaluator = false;

    private SymbolAliasImpl sym;
    private String variablePrefix = "input.";

    private Long[] taskExpressionList = new Long[0] ;

    private CreatorWorkflowMapper creatorMapper = null ;

    /**
     * Every DataObject starts empty so later merge calls always have a target; some fetch methods
     * replace their object outright instead of merging.
     */
    public WorkFlowStructureImpl (CreatorWorkflowMapper creatorMapper) throws DataAccessException
    {
        this.workFlow_Statements = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.workFlowUnit_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.workFlow_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.taskTemplate_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.comment_DataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.rule_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.expression_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.booleanExp_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.numericExp_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.stringExp_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.collExp_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.dateExp_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.listExpPersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.doExpPersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.mapExpPersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.xmlExpPersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.relVars_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.relVarsWEL_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.userPath_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.views_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.mailServer_DataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.attachment_DataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.message_DataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.parameter_DataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.statements = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.patternExpr_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.parentClass_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.charClass_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.userDef_CharClass_PersDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.userDef_CharClassExpr_persDataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;
        this.arguments_DataObject = ( AppCreatorUtil.getPersistence()).constructDataObject () ;

        this.creatorMapper = creatorMapper ;
    }

    /**
     * This method is used to set the top-level workflow template ID.
     * @param templateID top-level workflow template ID
     */
    public void setWorkFlowTemplateID ( long templateID ){
        // Must be called before initWFFromDB or addModuleInfo, since both query by this ID; until
        // then the ID is -1.
        this.wfTemplateID = templateID;
    }
    /**
     * This method is used to get the top level workflow template ID that was set
     * earlier by setWorkFlowTemplateID.
     * @return long value of the workflow template ID
     */
    public long getWorkFlowTemplateID(){
        return this.wfTemplateID;
    }

    /**
     * This method merges the given system variables into the workflow data object.
     * @param sysVariables dataobject containing the system variables
     */
    public void setSystemVariables ( DataObject sysVariables ) throws DataAccessException
    {
        this.workFlow_PersDataObject.merge ( sysVariables );
    }

    public void addModuleInfo() throws DataAccessException
    {
        Table tb = new Table("Module");
        SelectQuery query = new SelectQueryImpl(tb);
        Column cc = new Column("Module", "*");
        Column cc2 = new Column("Workflows_To_Module", "*");
        Column cc3 = new Column("Workflow_Templates", "*");
        query.addSelectColumn(cc);
        query.addSelectColumn(cc2);
        query.addSelectColumn(cc3);

        String[] baseTableColumns = new String[]{"MODULE_ID"};
        String[] refTableColumns = new String[]{"MODULE_ID"};
        Join j = new Join("Module", "Workflows_To_Module", baseTableColumns, refTableColumns, 2);
        query.addJoin(j);

        String[] baseTableColumns2 = new String[]{"WORKFLOW_TEMPLATE_ID"};
        String[] refTableColumns2 = new String[]{"WORKFLOW_TEMPLATE_ID"};
        Join j2 = new Join("Workflows_To_Module", "Workflow_Templates", baseTableColumns2, refTableColumns2, 2);
        query.addJoin(j2);

        // Only module rows linked to the current template are loaded. They are merged, not
        // assigned, so the workflow rows already held stay in place.
        Criteria ct = new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"),Long.valueOf(wfTemplateID), 0);
        query.setCriteria(ct);

        DataObject dataObject = (AppCreatorUtil.getPersistence()).get(query);
        this.workFlow_PersDataObject.merge(dataObject);
    }
    /**
     * This method is used to initialize the workflow structure from Persistence
     */
    public void initWFFromDB () throws DataAccessException
    {
        // Order matters: fetchStatements and fetchWorkFlowUnits read IDs from workFlow_Statements,
        // so this call must come first.
        fetchWorkFlowStatements () ;

        fetchStatements();

        fetchWorkFlowUnits () ;

        fetchWorkFlow () ;
        addModuleInfo();

        // fetchTaskTemplates reassigns taskTemplate_PersDataObject, so every step below that
        // merges into it or reads from it must stay after this call, or its rows are lost.
        fetchTaskTemplates();

        this.fetchDataObjVarTables () ;

        this.fetchNameSpace_Alias () ;

        this.fetchExpressionFromTaskTemplates () ;
        this.fetchBooleanExpressionFromTaskTemplates();

        this.fetchRulesToStatements () ;
        // Reads rule IDs from rule_PersDataObject, so it must run after that object is filled; run
        // earlier, comments on rules would not be loaded.
        fetchComments();

        this.fetchInitialViews () ;

        fetchInitialExpressionsFromBoolean ( this.rule_PersDataObject );

        // Collects path IDs from the expression DataObjects, so it must follow every step that
        // fills them.
        fetchPathObjects () ;

        // Reads Upd_DataObj_Var_Task rows from the task template object, so it must run after
        // fetchTaskTemplates.
        fetchArgumentsTables ();
    }

    /**
     * Gathers PATH_ID values from every table that can refer to a user path and loads those paths
     * in one call. A new path-bearing table needs both its own lookup here and a place in the
     * merge chain below.
     */
    private void fetchPathObjects () throws DataAccessException
    {
        Long[] pathIDList1 = makeLongArrayFromTable ( this.taskTemplate_PersDataObject , "DataObj_Var_Tables" , "PATH_ID" ) ;
        Long[] pathIDList2 = makeLongArrayFromTable ( this.stringExp_PersDataObject , "String_DataObj_Vars" , "PATH_ID" ) ;
        Long[] pathIDList3 = makeLongArrayFromTable ( this.numericExp_PersDataObject , "Integral_DataObj_Vars" , "PATH_ID" ) ;
        Long[] pathIDList4 = makeLongArrayFromTable ( this.numericExp_PersDataObject , "Decimal_DataObj_Vars" , "PATH_ID" ) ;
        Long[] pathIDList5 = makeLongArrayFromTable ( this.booleanExp_PersDataObject , "Boolean_DataObj_Vars" , "PATH_ID" ) ;
        Long[] pathIDList6 = makeLongArrayFromTable ( this.dateExp_PersDataObject , "Time_DataObj_Vars" , "PATH_ID" ) ;
        Long[] pathIDList7 = makeLongArrayFromTable ( this.patternExpr_PersDataObject , "Pattern_DataObj_Vars" , "PATH_ID" ) ;
        Long[] pathIDList8 = makeLongArrayFromTable ( this.listExpPersDataObject , "List_DataObj_Vars" , "PATH_ID" ) ;
        Long[] pathIDList9 = makeLongArrayFromTable ( this.taskTemplate_PersDataObject , "Cr_DataObj_Order" , "PATH_ID" ) ;
        Long[] pathIDList10 = makeLongArrayFromTable ( this.taskTemplate_PersDataObject , "InsertRow_NView_Expr_Task" , "PATH_ID" );

        Long[] pathIDList11 = makeLongArrayFromTable ( this.numericExp_PersDataObject , "Integral_DOAgg_Vars" , "PATH_ID" ) ;
        Long[] pathIDList12 = makeLongArrayFromTable ( this.numericExp_PersDataObject , "Decimal_DOAgg_Vars" , "PATH_ID" ) ;
        Long[] pathIDList13 = makeLongArrayFromTable ( this.dateExp_PersDataObject , "Date_DOAgg_Vars" , "PATH_ID" ) ;
        Long[] pathIDList14 = makeLongArrayFromTable ( this.stringExp_PersDataObject , "Str_DO_Vars" , "PATH_ID" ) ;
        Long[] pathIDList15 = makeLongArrayFromTable ( this.numericExp_PersDataObject , "Int_DO_Vars" , "PATH_ID" ) ;
        Long[] pathIDList16 = makeLongArrayFromTable ( this.numericExp_PersDataObject , "Dec_DO_Vars" , "PATH_ID" ) ;
        Long[] pathIDList17 = makeLongArrayFromTable ( this.booleanExp_PersDataObject , "Bool_DO_Vars" , "PATH_ID" ) ;
        Long[] pathIDList18 = makeLongArrayFromTable ( this.dateExp_PersDataObject , "Date_DO_Vars" , "PATH_ID" ) ;
        Long[] pathIDList19 = makeLongArrayFromTable ( this.doExpPersDataObject , "DO_Expr_Order" ,"PATH_ID");
        Long[] pathIDList20 = makeLongArrayFromTable (this.listExpPersDataObject, "List_DO_Vars", "PATH_ID");
        Long[] pathIDList21 = makeLongArrayFromTable (this.listExpPersDataObject, "List_DOAgg_Vars", "PATH_ID");
        Long[] pathIDList22 = makeLongArrayFromTable (this.doExpPersDataObject, "DataObj_DO_Vars", "PATH_ID");
        Long[] pathIDList23 = makeLongArrayFromTable (this.doExpPersDataObject, "NView_DataObj_Vars", "PATH_ID");
        Long[] pathIDList24 = makeLongArrayFromTable (this.numericExp_PersDataObject, "Integral_DOExpr_Agg_Vars", "PATH_ID" ) ;
        Long[] pathIDList25 = makeLongArrayFromTable (this.numericExp_PersDataObject, "Decimal_DOExpr_Agg_Vars", "PATH_ID" ) ;
        Long[] pathIDList26 = makeLongArrayFromTable (this.dateExp_PersDataObject, "Time_DOExpr_Agg_Vars", "PATH_ID" ) ;
        Long[] pathIDList27 = makeLongArrayFromTable (this.listExpPersDataObject, "List_DOExpr_Agg_Vars", "PATH_ID" ) ;


        Long[] pathIDList = mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray (
                mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray (
                mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray (
                pathIDList1 , pathIDList2 ) , pathIDList3 ) , pathIDList4 ) , pathIDList5 ) ,
                pathIDList6 ) , pathIDList7 ) , pathIDList8 ) , pathIDList9 ) , pathIDList10 ) , pathIDList11 ) , pathIDList12 ) , pathIDList13 ) ,
                pathIDList14 ) , pathIDList15 ) , pathIDList16 ) , pathIDList17 ) , pathIDList18 ) , pathIDList19 ) , pathIDList20 ),
                pathIDList21 ), pathIDList22) , pathIDList23), pathIDList24), pathIDList25),pathIDList26), pathIDList27);

        DataObject temp_userPath_PersDataObject = null ;

        // With no path IDs the lookup is skipped and userPath_PersDataObject keeps its current
        // rows.
        if ( pathIDList.length > 0 )
        {
            temp_userPath_PersDataObject = WELPersistenceUtil.getUserPath_Pers ( pathIDList ) ;
            // Merged rather than assigned, so paths loaded earlier are kept.
            this.userPath_PersDataObject.merge ( temp_userPath_PersDataObject ) ;
        }
    }

    /**
     * This method is used to store the workFlow_Statements from Persistence
     */
    private void fetchWorkFlowStatements () throws DataAccessException
    {
        this.workFlow_Statements = WELPersistenceUtil.getWorkFlowStatements ( new Long ( this.wfTemplateID ) ) ;
    }

    private void fetchStatements () throws DataAccessException
    {
        // No empty check here, unlike the path, task conf and print-expression lookups.
        Long[] statementID = makeLongArrayFromTable ( this.workFlow_Statements , "Workflow_Statements" , "STATEMENT_ID" ) ;
        this.statements = WELPersistenceUtil.getStatements(statementID);
    }

    /**
     * This method is used to store the workFlowUnit_PersDataObject from Persistence
     */
    private void fetchWorkFlowUnits () throws DataAccessException
    {
        Long[] wfUnitIDList = makeLongArrayFromTable ( this.workFlow_Statements , "Workflow_Statements" , "WORKFLOW_UNIT_ID" ) ;

        this.workFlowUnit_PersDataObject = WELPersistenceUtil.getWorkFlowUnits_Pers ( wfUnitIDList ) ;
    }


    private void fetchNameSpace_Alias () throws DataAccessException
    {
        Iterator generateNameSpaceAliasItr = this.taskTemplate_PersDataObject.getRows ( "Generate_NameSpace_Alias" ) ;

        while ( generateNameSpaceAliasItr.hasNext () )
        {
            Row row = (Row)generateNameSpaceAliasItr.next () ;
            // A row without ALIAS_ID throws NullPointerException when unboxed.
            long aliasID = ((Long)row.get ( "ALIAS_ID" )).longValue () ;
            // One lookup per alias row; a null result is skipped and adds nothing.
            DataObject nameSpace_Alias_PersDataObject = WELPersistenceUtil.getNameSpace_Alias_Pers ( aliasID ) ;
            if ( nameSpace_Alias_PersDataObject != null )
                this.taskTemplate_PersDataObject.merge ( nameSpace_Alias_PersDataObject ) ;
        }
    }

    private void fetchTaskTemplates () throws DataAccessException
    {
        // The constituent tables of the TaskTemplate_Pers personality, used below to cut the start
        // task's rows out of the full template object.
        List tableNames = PersonalityConfigurationUtil.getConstituentTables("TaskTemplate_Pers");
        this.taskTemplate_PersDataObject = WELPersistenceUtil.getTaskTemplate_Pers ( this.wfTemplateID ) ;
        // Both subsidiary fetches read from the object loaded on the previous line, so they must
        // stay after it.
        fetchEmailTaskSubsidaries();
        fetchPrintTaskSubsidaries();


        // Task_Conf is looked up by the TASK_TEMPLATE_ID values already loaded; with none, the
        // query is skipped.
        Long[] taskConfList = makeLongArrayFromTable(this.taskTemplate_PersDataObject, "Task_Conf", "TASK_TEMPLATE_ID");
        if(taskConfList.length>0){
            DataObject tempTaskConf = WELPersistenceUtil.getTaskConf ( taskConfList ) ;
            this.taskTemplate_PersDataObject.merge ( tempTaskConf ) ;
        }

        // The start task is the Task_Templates row whose TASK_TEMPLATE_ID equals the workflow
        // template ID, e.g. template 42 gives the start task with ID 42.
        Row r = new Row ( "Task_Templates" ) ;
        r.set ( "TASK_TEMPLATE_ID" , new Long ( this.wfTemplateID ) ) ;
        startTaskDataObject = this.taskTemplate_PersDataObject.getDataObject ( tableNames , r ) ;

    }

    private void fetchArgumentsTables ( ) throws DataAccessException
    {

        // Collects the ARGUMENT_ID of each update-variable task row that matches this criterion,
        // then loads those Arguments rows together with their Arguments_List rows.
        Criteria crit = new Criteria ( new Column ( "Upd_DataObj_Var_Task" , "ARGUMENT_ID" ) , null , 1 ) ;
        Iterator<Row> it = this.taskTemplate_PersDataObject.getRows ( "Upd_DataObj_Var_Task" , crit ) ;
        ArrayList argIDList = new ArrayList () ;
        while ( it.hasNext () )
        {
            Row updRow = it.next ();
            argIDList.add ( updRow.get( "ARGUMENT_ID" )) ;
        }
        SelectQuery query = new SelectQueryImpl ( new Table ( "Arguments" ) ) ;
        query.addSelectColumn ( new Column ( null , "*" ) ) ;

        Criteria ct = new Criteria ( new Column ( "Arguments" , "ARGUMENT_ID" ) ,  argIDList.toArray() , 8 ) ;
        query.setCriteria ( ct ) ;


        Join join = new Join ( "Arguments" , "Arguments_List" , new String [] {"ARGUMENT_ID"} , new String [] {"ARGUMENT_ID"} , 1 ) ;
        query.addJoin ( join ) ;

        DataObject argObj = AppCreatorUtil.getPersistence ().get ( query ) ;

        // Merged, so argument rows loaded earlier stay.
        this.arguments_DataObject.merge ( argObj ) ;
    }

    /**
     * Turns a negative size into 0 so the array allocation below does not throw
     * NegativeArraySizeException and yields an empty array instead.
     */
    private static int returnZeroOnNegative ( int size )
    {
        if ( size < 0 )
            return 0;
        return size;
    }
    private void fetchComments () throws DataAccessException
    {
        Iterator<Row> itr = this.taskTemplate_PersDataObject.getRows ( "Task_Templates" ) ;
        Long[] taskTemplateIDs = new Long [ returnZeroOnNegative (this.taskTemplate_PersDataObject.size ( "Task_Templates" ) )];
        int i = 0 ;

        while ( itr.hasNext() )
        {
            Row row = itr.next();
            // Task template IDs are gathered first; rule IDs follow after the merge below.
            taskTemplateIDs[i++] = (Long) row.get( "TASK_TEMPLATE_ID" );
        }

        Iterator<Row> itr2 = this.rule_PersDataObject.getRows ( "Rules" ) ;

        Long[] ruleIDs = new Long [ returnZeroOnNegative (this.rule_PersDataObject.size ( "Rules" ) ) ] ;
        int j = 0 ;

        while ( itr2.hasNext() )
        {
            Row row = itr2.next();
            ruleIDs[j++] = (Long) row.get( "RULE_ID" );
        }


        taskTemplateIDs = mergeArray ( taskTemplateIDs , ruleIDs ) ;

        // Comments_WEL is matched on WORKFLOW_UNIT_ID against both task template IDs and rule IDs,
        // so comments on either kind are loaded by one query.
        Criteria ct = new Criteria(new Column("Comments_WEL", "WORKFLOW_UNIT_ID"),
                                   taskTemplateIDs,
                                   8);

        // Replaces comment_DataObject rather than merging, and reads through the cached
        // persistence instead of getPersistence.
        this.comment_DataObject = AppCreatorUtil.getCachedPer ().get ( "Comments_WEL" , ct ) ;
    }

    private void fetchDataObjVarTables () throws DataAccessException
    {
        DataObject dataObj_Var_Tables_PersDataObject = WELPersistenceUtil.getDataObjVarTables_Pers ( this.wfTemplateID ) ;
        // A null result leaves the task template object unchanged.
        if(dataObj_Var_Tables_PersDataObject!=null)
            this.taskTemplate_PersDataObject.merge ( dataObj_Var_Tables_PersDataObject ) ;
    }

    private void fetchPrintTaskSubsidaries() throws DataAccessException
    {
        // Expression IDs of print tasks are appended to taskExpressionList, which starts as an
        // empty array, and their expressions are merged into expression_PersDataObject. This reads
        // the task template object, so it must follow its load in fetchTaskTemplates.
        Long[] expID = makeLongArrayFromTable(this.taskTemplate_PersDataObject, "Print_Task_Expr", "EXPRESSION_ID");
        this.taskExpressionList = mergeArray(this.taskExpressionList, expID);
        DataObject tempExpObject = getAllExpressions(expID);
        this.expression_PersDataObject.merge(tempExpObject);
    }
}
