/*
 * Loads the persisted rows that a workflow template needs and answers typed lookups over them.
 * Each kind of row (statements, units, task templates, rules, expressions of each type, relvars,
 * views, paths and more) lives in its own DataObject field. initWFFromDB fills these in a fixed
 * order, because each step reads IDs from stores filled before it. Expression, view and pattern
 * loading recurse into each other, following ID columns and merging every batch into its store.
 * Row, list and containment lookups cache their answers for the object's life, and the personality
 * methods return the code of the first table holding an ID.
 */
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
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.WritableDataObject;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import com.adventnet.persistence.DataAccess;
import com.adventnet.db.persistence.metadata.MetaDataException;
import java.rmi.RemoteException;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;

public class WorkFlowStructureImpl
{
    /**
     * Stays -1 until setWorkFlowTemplateID is called. initWFFromDB, addModuleInfo and the fetch
     * steps all query with this value, so it must be set before loading, as loadWorkFlow does.
     */
    private long wfTemplateID = -1L ; // this variable keeps track of the top-level workflow ID
    private String wfTemplateName = "" ;
    /**
     * Workflow_Statements rows of the template. fetchStatements and fetchWorkFlowUnits read their
     * statement and workflow unit IDs from here, and getNextStatementID and getStatementID search
     * it. fetchWorkFlowStatements replaces this object rather than merging into it.
     */
    private DataObject workFlow_Statements;
    /**
     * Workflow unit rows for the unit IDs found in workFlow_Statements.
     * getWorkFlowUnitPersonality, isCommentTask and getCommentString read this store.
     */
    private DataObject workFlowUnit_PersDataObject;
    /**
     * Workflow template rows plus path, annotation group and module rows. fetchWorkFlow replaces
     * this object, so any rows merged in before that call, such as system variables, are dropped.
     */
    private DataObject workFlow_PersDataObject;
    /**
     * Task template rows. fetchTaskTemplates replaces this object, and then Task_Conf,
     * DataObj_Var_Tables and namespace alias rows are merged in. Most task getters and
     * getTaskTemplatePersonality read from here.
     */
    private DataObject taskTemplate_PersDataObject;
    /**
     * Comments_WEL rows for the task templates and rules of the workflow. fetchComments replaces
     * this object on each call.
     */
    private DataObject comment_DataObject;
    /**
     * Rule rows, replaced by fetchRulesToStatements. fetchComments reads its Rules table and
     * fetchInitialExpressionsFromBoolean reads its Rules_To_Statements table, so rules must load
     * before both.
     */
    private DataObject rule_PersDataObject;
    /**
     * Generic Expressions rows referenced by tasks, email parts, print tasks, parameter lists and
     * boolean operator operands. fetchInitialExpressionsFromBoolean hands this whole store to
     * fetchInitialExpressions, which expands it into the typed stores.
     */
    private DataObject expression_PersDataObject;
    /**
     * This field and the typed stores below it each collect the rows found for their kind across
     * every recursive fetch. The matching personality methods and getSpecific... methods read
     * them.
     */
    private DataObject booleanExp_PersDataObject;
    private DataObject numericExp_PersDataObject;
    private DataObject stringExp_PersDataObject;
    private DataObject collExp_PersDataObject;
    private DataObject dateExp_PersDataObject;
    /**
     * Relvar rows. Their WEL rows go to the next field, and both are filled for the same relvar ID
     * lists by fetchViewsRecursively and fetchExpressionsRecursively.
     */
    private DataObject relVars_PersDataObject;
    private DataObject relVarsWEL_PersDataObject;
    /**
     * Path rows gathered from the PATH_ID columns of relvars, task templates and typed
     * expressions. getSpecificPathObject reads this store.
     */
    private DataObject userPath_PersDataObject;
    /**
     * View rows. The input relvars of their selection and projection operators are followed
     * recursively into more relvars and views.
     */
    private DataObject views_PersDataObject;
    /**
     * Rows of the TaskTemplate_Pers constituent tables tied to the Task_Templates row whose ID
     * equals the workflow template ID. This field is null until fetchTaskTemplates runs.
     */
    private DataObject startTaskDataObject;
    /**
     * Email task subsidiaries. fetchEmailTaskSubsidaries fills them only when the task templates
     * reference servers, messages or attachments; otherwise they stay the empty objects built in
     * the constructor.
     */
    private DataObject mailServer_DataObject;
    private DataObject attachment_DataObject;
    private DataObject message_DataObject;
    /**
     * Accumulates every parameter list batch loaded by addToParameterObject. getParameterObject
     * reads this store.
     */
    private DataObject parameter_DataObject;

    /**
     * List, data object, map and XML expression stores, filled in the same way as the typed stores
     * above.
     */
    private DataObject listExpPersDataObject;
    private DataObject doExpPersDataObject;
    private DataObject mapExpPersDataObject;
    private DataObject xmlExpPersDataObject;

    /**
     * Statement rows for the statement IDs in workFlow_Statements. fetchStatements replaces this
     * object, and mergeAll includes it in the union.
     */
    private DataObject statements;
    private DataObject metaData_DataObject ;

    /**
     * Pattern expression rows and their class tree: parent class, character class, user-defined
     * class and user-defined class expression rows. Each is filled by its own step of the pattern
     * recursion that fetchPatterns starts.
     */
    private DataObject patternExpr_PersDataObject;
    private DataObject parentClass_PersDataObject;
    private DataObject charClass_PersDataObject;
    private DataObject userDef_CharClass_PersDataObject;
    private DataObject userDef_CharClassExpr_persDataObject;

    /**
     * Arguments rows, with Arguments_List joined in, for the ARGUMENT_ID values of
     * Upd_DataObj_Var_Task rows.
     */
    private DataObject arguments_DataObject;

    /**
     * Shared by every instance. The loaders and lookups log caught exceptions here at SEVERE and
     * then carry on with what they have.
     */
    private static Logger out = Logger.getLogger(WorkFlowStructureImpl.class.getName());

    // Task configuration loading.
    private Hashtable taskConfTable = new Hashtable();

    // Cached objects
    private Hashtable cachedRowData = new Hashtable();
    /**
     * Boolean answers of containsRow, keyed by table, column and value. Entries are kept for the
     * life of the object, so the personality methods see the stores as they were at the first
     * lookup of each key.
     */
    private Hashtable cachedInstanceOfValue = new Hashtable();
    // Extended Task Configuration Data cache
    private Hashtable extendedTaskConf = new Hashtable();

    private Hashtable methodCache = new Hashtable();

    /**
     * Built on the first getDataObjectList call; the same list is returned on every later call.
     */
    private List dataObjectList = null;

    /**
     * Null until setClassLoaderUtil is called. getClassForName dereferences it.
     */
    private ClassLoaderUtil tempClassLoaderUtil = null ;

    /**
     * Set by loadExpression. When true, getWorkflowID answers -1 without reading
     * workFlow_PersDataObject.
     */
    private boolean isExpressionEvaluator = false;

    /**
     * Held for callers through setSymbolAlias and getSymbolAlias; no loading step reads it.
     */
    private SymbolAliasImpl sym;
    /**
     * Prefix that getVariablePrefix returns for template variables whose SEQUENCE_ID is not -1.
     * setVariablePrefix replaces it.
     */
    private String variablePrefix = "input.";

    /**
     * IDs of expressions referenced directly by tasks, email parts, print tasks, loops and rule
     * statements. It starts empty so that mergeArray never receives null. Because mergeArray only
     * concatenates, an ID reached from two places appears twice.
     */
    private Long[] taskExpressionList = new Long[0] ;

    /**
     * Passed in by the constructor and handed back by getCreatorMapper. deleteWorkflow builds one
     * with createDummyMapper.
     */
    private CreatorWorkflowMapper creatorMapper = null ;

    /**
     * Every store starts as an empty DataObject, so the merge calls made during loading always
     * have a target. startTaskDataObject is left null here and is set only by fetchTaskTemplates.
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
        // Rows are merged, not replaced. fetchWorkFlow inside initWFFromDB assigns a new
        // workFlow_PersDataObject, so rows merged here before initWFFromDB are lost; call this
        // afterwards.
        this.workFlow_PersDataObject.merge ( sysVariables );
    }

    /**
     * Adds Module rows, their Workflows_To_Module links and the Workflow_Templates row for
     * wfTemplateID to workFlow_PersDataObject, using one joined query. initWFFromDB runs it right
     * after fetchWorkFlow, which would otherwise replace the merged rows.
     */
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

        // The first join ties Module to Workflows_To_Module on MODULE_ID. The second join ties
        // that to Workflow_Templates on WORKFLOW_TEMPLATE_ID. Join type 2 is passed for both.
        String[] baseTableColumns = new String[]{"MODULE_ID"};
        String[] refTableColumns = new String[]{"MODULE_ID"};
        Join j = new Join("Module", "Workflows_To_Module", baseTableColumns, refTableColumns, 2);
        query.addJoin(j);

        String[] baseTableColumns2 = new String[]{"WORKFLOW_TEMPLATE_ID"};
        String[] refTableColumns2 = new String[]{"WORKFLOW_TEMPLATE_ID"};
        Join j2 = new Join("Workflows_To_Module", "Workflow_Templates", baseTableColumns2, refTableColumns2, 2);
        query.addJoin(j2);

        // Comparator 0 is equality against wfTemplateID, which must already be set.
        Criteria ct = new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"),Long.valueOf(wfTemplateID), 0);
        query.setCriteria(ct);

        // Runs through the uncached persistence handle and returns rows of all three selected
        // tables.
        DataObject dataObject = (AppCreatorUtil.getPersistence()).get(query);
        this.workFlow_PersDataObject.merge(dataObject);
    }
    /**
     * This method is used to initialize the workflow structure from Persistence
     */
    public void initWFFromDB () throws DataAccessException
    {
        // Statements load first, because fetchStatements and fetchWorkFlowUnits read their IDs
        // from workFlow_Statements.
        fetchWorkFlowStatements () ;

        fetchStatements();

        // Units are looked up by the WORKFLOW_UNIT_ID values of the statements loaded just above.
        fetchWorkFlowUnits () ;

        // fetchWorkFlow replaces workFlow_PersDataObject, so addModuleInfo must follow it or its
        // merged rows would be lost.
        fetchWorkFlow () ;
        addModuleInfo();

        // fetchTaskTemplates replaces taskTemplate_PersDataObject and also loads the email and
        // print expressions. The next two steps merge into that store and so must come after it.
        fetchTaskTemplates();

        this.fetchDataObjVarTables () ;

        this.fetchNameSpace_Alias () ;

        // Task expressions land only in expression_PersDataObject here. The typed stores receive
        // them later, when fetchInitialExpressionsFromBoolean expands that store.
        this.fetchExpressionFromTaskTemplates () ;
        this.fetchBooleanExpressionFromTaskTemplates();

        // Rules must load before fetchComments, which reads rule IDs, and before the boolean
        // expansion of rule statements.
        this.fetchRulesToStatements () ;
        fetchComments();

        this.fetchInitialViews () ;

        // Loads the rule statement conditions, then expands every generic expression collected so
        // far, including the task expressions from above.
        fetchInitialExpressionsFromBoolean ( this.rule_PersDataObject );

        // Path IDs are read from the task store and the typed expression stores, so this step runs
        // after all expression loading has filled them.
        fetchPathObjects () ;

        // Reads ARGUMENT_ID from Upd_DataObj_Var_Task rows, which are present once
        // fetchTaskTemplates has run.
        fetchArgumentsTables ();
    }

    /**
     * Collects PATH_ID values from 27 table columns across the task template and typed expression
     * stores, and loads their path rows in one lookup. Each list is distinct within its own table,
     * but mergeArray concatenates, so an ID used by two tables is passed twice.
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


        // Twenty-six nested mergeArray calls join the 27 lists in order. To add a source, create
        // its list and wrap one more mergeArray around this expression.
        Long[] pathIDList = mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray (
                mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray (
                mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray ( mergeArray (
                pathIDList1 , pathIDList2 ) , pathIDList3 ) , pathIDList4 ) , pathIDList5 ) ,
                pathIDList6 ) , pathIDList7 ) , pathIDList8 ) , pathIDList9 ) , pathIDList10 ) , pathIDList11 ) , pathIDList12 ) , pathIDList13 ) ,
                pathIDList14 ) , pathIDList15 ) , pathIDList16 ) , pathIDList17 ) , pathIDList18 ) , pathIDList19 ) , pathIDList20 ),
                pathIDList21 ), pathIDList22) , pathIDList23), pathIDList24), pathIDList25),pathIDList26), pathIDList27);

        DataObject temp_userPath_PersDataObject = null ;

        // The lookup is skipped when no table references a path, leaving userPath_PersDataObject
        // as it was.
        if ( pathIDList.length > 0 )
        {
            temp_userPath_PersDataObject = WELPersistenceUtil.getUserPath_Pers ( pathIDList ) ;
            this.userPath_PersDataObject.merge ( temp_userPath_PersDataObject ) ;
        }
    }

    /**
     * This method is used to store the workFlow_Statements from Persistence
     */
    private void fetchWorkFlowStatements () throws DataAccessException
    {
        // Replaces the store rather than merging into it; new Long boxes the primitive template ID
        // for the lookup.
        this.workFlow_Statements = WELPersistenceUtil.getWorkFlowStatements ( new Long ( this.wfTemplateID ) ) ;
    }

    private void fetchStatements () throws DataAccessException
    {
        // Distinct STATEMENT_ID values of the template's Workflow_Statements rows, in HashSet
        // order.
        Long[] statementID = makeLongArrayFromTable ( this.workFlow_Statements , "Workflow_Statements" , "STATEMENT_ID" ) ;
        // Replaces statements with the rows for those IDs.
        this.statements = WELPersistenceUtil.getStatements(statementID);
    }

    /**
     * This method is used to store the workFlowUnit_PersDataObject from Persistence
     */
    private void fetchWorkFlowUnits () throws DataAccessException
    {
        // Distinct WORKFLOW_UNIT_ID values. A unit used by several statements is looked up once,
        // because makeLongArrayFromTable removes duplicates.
        Long[] wfUnitIDList = makeLongArrayFromTable ( this.workFlow_Statements , "Workflow_Statements" , "WORKFLOW_UNIT_ID" ) ;

        // Replaces workFlowUnit_PersDataObject with the unit rows.
        this.workFlowUnit_PersDataObject = WELPersistenceUtil.getWorkFlowUnits_Pers ( wfUnitIDList ) ;
    }


    /**
     * Loads one namespace alias object per Generate_NameSpace_Alias row, making one lookup per
     * row. Each result is merged into the task template store, so alias rows sit beside the tasks
     * that name them.
     */
    private void fetchNameSpace_Alias () throws DataAccessException
    {
        Iterator generateNameSpaceAliasItr = this.taskTemplate_PersDataObject.getRows ( "Generate_NameSpace_Alias" ) ;

        while ( generateNameSpaceAliasItr.hasNext () )
        {
            Row row = (Row)generateNameSpaceAliasItr.next () ;
            // Unboxing requires ALIAS_ID on every row. A null value throws NullPointerException,
            // which is not caught and stops initWFFromDB.
            long aliasID = ((Long)row.get ( "ALIAS_ID" )).longValue () ;
            DataObject nameSpace_Alias_PersDataObject = WELPersistenceUtil.getNameSpace_Alias_Pers ( aliasID ) ;
            // A null result means nothing was found for that alias, and it is skipped.
            if ( nameSpace_Alias_PersDataObject != null )
                this.taskTemplate_PersDataObject.merge ( nameSpace_Alias_PersDataObject ) ;
        }
    }

    /**
     * Loads the template's task rows, then the email and print subsidiaries and the Task_Conf
     * rows, and finally cuts out the starting task's sub-object.
     */
    private void fetchTaskTemplates () throws DataAccessException
    {
        // Constituent tables of the TaskTemplate_Pers personality. They are used at the end to
        // choose which tables make up startTaskDataObject.
        List tableNames = PersonalityConfigurationUtil.getConstituentTables("TaskTemplate_Pers");
        // Replaces the store, so everything merged into it later in initWFFromDB depends on this
        // call running first.
        this.taskTemplate_PersDataObject = WELPersistenceUtil.getTaskTemplate_Pers ( this.wfTemplateID ) ;
        // Both subsidiary loaders read Email_Task, Print_Task_Expr and related tables from the
        // store just assigned.
        fetchEmailTaskSubsidaries();
        fetchPrintTaskSubsidaries();


        // TASK_TEMPLATE_ID values of Task_Conf rows. The extra configuration is fetched only when
        // at least one task has such a row.
        Long[] taskConfList = makeLongArrayFromTable(this.taskTemplate_PersDataObject, "Task_Conf", "TASK_TEMPLATE_ID");
        if(taskConfList.length>0){
            DataObject tempTaskConf = WELPersistenceUtil.getTaskConf ( taskConfList ) ;
            this.taskTemplate_PersDataObject.merge ( tempTaskConf ) ;
        }

        // The key row uses the workflow template ID as TASK_TEMPLATE_ID, so startTaskDataObject
        // holds the task whose ID equals the workflow's. getStartingTask returns it.
        Row r = new Row ( "Task_Templates" ) ;
        r.set ( "TASK_TEMPLATE_ID" , new Long ( this.wfTemplateID ) ) ;
        startTaskDataObject = this.taskTemplate_PersDataObject.getDataObject ( tableNames , r ) ;

    }

    /**
     * Loads the Arguments rows, with Arguments_List joined in, that update-dataobject-variable
     * tasks reference, and merges them into arguments_DataObject.
     */
    private void fetchArgumentsTables ( ) throws DataAccessException
    {

        // Filters Upd_DataObj_Var_Task rows on ARGUMENT_ID, comparing against null with comparator
        // 1, before their IDs are collected.
        Criteria crit = new Criteria ( new Column ( "Upd_DataObj_Var_Task" , "ARGUMENT_ID" ) , null , 1 ) ;
        Iterator<Row> it = this.taskTemplate_PersDataObject.getRows ( "Upd_DataObj_Var_Task" , crit ) ;
        // A plain list of ARGUMENT_ID values; unlike makeLongArrayFromTable, it keeps duplicates.
        ArrayList argIDList = new ArrayList () ;
        while ( it.hasNext () )
        {
            Row updRow = it.next ();
            argIDList.add ( updRow.get( "ARGUMENT_ID" )) ;
        }
        SelectQuery query = new SelectQueryImpl ( new Table ( "Arguments" ) ) ;
        query.addSelectColumn ( new Column ( null , "*" ) ) ;

        // Matches Arguments.ARGUMENT_ID against the collected IDs using comparator 8.
        Criteria ct = new Criteria ( new Column ( "Arguments" , "ARGUMENT_ID" ) ,  argIDList.toArray() , 8 ) ;
        query.setCriteria ( ct ) ;


        // Join type 1 on ARGUMENT_ID brings Arguments_List rows in alongside their Arguments rows.
        Join join = new Join ( "Arguments" , "Arguments_List" , new String [] {"ARGUMENT_ID"} , new String [] {"ARGUMENT_ID"} , 1 ) ;
        query.addJoin ( join ) ;

        DataObject argObj = AppCreatorUtil.getPersistence ().get ( query ) ;

        // The result is merged, so rows from an earlier call on the same object are kept.
        this.arguments_DataObject.merge ( argObj ) ;
    }

    /**
     * Clamps a negative size to 0, so the array allocations in fetchComments cannot throw
     * NegativeArraySizeException.
     */
    private static int returnZeroOnNegative ( int size )
    {
        if ( size < 0 )
            return 0;
        return size;
    }
    /**
     * Fetches, through the cached persistence, the Comments_WEL rows whose WORKFLOW_UNIT_ID is a
     * task template ID or a rule ID of this workflow, and replaces comment_DataObject with them.
     * Rules must already be loaded.
     */
    private void fetchComments () throws DataAccessException
    {
        Iterator<Row> itr = this.taskTemplate_PersDataObject.getRows ( "Task_Templates" ) ;
        // The array is sized from the table's row count and filled from its iterator, so the two
        // counts must agree. With 3 task templates and 2 rules, the merged array below holds 5
        // IDs.
        Long[] taskTemplateIDs = new Long [ returnZeroOnNegative (this.taskTemplate_PersDataObject.size ( "Task_Templates" ) )];
        int i = 0 ;

        while ( itr.hasNext() )
        {
            Row row = itr.next();
            taskTemplateIDs[i++] = (Long) row.get( "TASK_TEMPLATE_ID" );
        }

        Iterator<Row> itr2 = this.rule_PersDataObject.getRows ( "Rules" ) ;

        // Rule IDs are gathered the same way from rule_PersDataObject, which
        // fetchRulesToStatements filled earlier.
        Long[] ruleIDs = new Long [ returnZeroOnNegative (this.rule_PersDataObject.size ( "Rules" ) ) ] ;
        int j = 0 ;

        while ( itr2.hasNext() )
        {
            Row row = itr2.next();
            ruleIDs[j++] = (Long) row.get( "RULE_ID" );
        }


        // Task and rule IDs share one criteria, because both are matched against WORKFLOW_UNIT_ID
        // in Comments_WEL.
        taskTemplateIDs = mergeArray ( taskTemplateIDs , ruleIDs ) ;

        // Comparator 8 against the array of IDs.
        Criteria ct = new Criteria(new Column("Comments_WEL", "WORKFLOW_UNIT_ID"),
                                   taskTemplateIDs,
                                   8);

        // Replaces any earlier comment rows instead of merging them.
        this.comment_DataObject = AppCreatorUtil.getCachedPer ().get ( "Comments_WEL" , ct ) ;
    }

    /**
     * Merges the DataObj_Var_Tables rows for the template into the task store. A null result
     * leaves the store unchanged.
     */
    private void fetchDataObjVarTables () throws DataAccessException
    {
        DataObject dataObj_Var_Tables_PersDataObject = WELPersistenceUtil.getDataObjVarTables_Pers ( this.wfTemplateID ) ;
        if(dataObj_Var_Tables_PersDataObject!=null)
            this.taskTemplate_PersDataObject.merge ( dataObj_Var_Tables_PersDataObject ) ;
    }

    /**
     * Loads the expressions that print tasks reference and records them as task expressions.
     * Unlike the email step, this lookup runs even when no print task exists.
     */
    private void fetchPrintTaskSubsidaries() throws DataAccessException
    {
        Long[] expID = makeLongArrayFromTable(this.taskTemplate_PersDataObject, "Print_Task_Expr", "EXPRESSION_ID");
        this.taskExpressionList = mergeArray(this.taskExpressionList, expID);
        DataObject tempExpObject = getAllExpressions(expID);
        // The rows are merged, so the email expressions loaded just before stay in place.
        this.expression_PersDataObject.merge(tempExpObject);
    }

	/**
	 * Loads the mail servers, messages and attachments that email tasks reference. It then loads
	 * the expressions used by message subjects, bodies, attachments and address fields, merging
	 * them into expression_PersDataObject and recording them in taskExpressionList.
	 */
	private void fetchEmailTaskSubsidaries() throws DataAccessException{
		Long[] serverIDList = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_Task","SERVER_ID");
		Long[] messageIDList = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_Task","MESSAGE_ID");
		Long[] attachmentIDList = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_Attachments","ATTACHMENT_ID");
		Long[] attachmentIDList1 = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_Attachment","ATTACHMENT_ID");

		// Each detail lookup runs only for a non-empty ID list; otherwise the empty object from
		// the constructor stays in place.
		if(serverIDList.length>0){
			mailServer_DataObject = WELPersistenceUtil.getMailServerDetails(serverIDList);
		}
		if(messageIDList.length>0){
			message_DataObject = WELPersistenceUtil.getMessageDetails(messageIDList);
		}
		if(attachmentIDList.length>0){
			attachment_DataObject = WELPersistenceUtil.getAttachmentDetails(attachmentIDList);
		}
		if(attachmentIDList1.length>0){
			// When both attachment tables hold IDs, this assignment replaces the object from the
			// Email_Attachments lookup just above.
			attachment_DataObject = WELPersistenceUtil.getEmailAttachmentDetails(attachmentIDList1);
		}

		// Reads from the detail objects just loaded. An empty object or a missing table yields an
		// empty array, so tasks without messages or attachments add nothing.
		Long[] messageExpID1 = makeLongArrayFromTable(message_DataObject,"Email_Message","SUBJECT_EXPR_ID");
		Long[] messageExpID2 = makeLongArrayFromTable(message_DataObject,"Email_Message","MESSAGE_EXPR_ID");
		Long[] attachmentExpID1 = makeLongArrayFromTable(attachment_DataObject, "Attachment","FILE_PATH_ID");
		Long[] attachmentExpID2 = makeLongArrayFromTable(attachment_DataObject, "Attachment","FILE_TYPE_ID");
		Long[] attachmentExpID3 = makeLongArrayFromTable(attachment_DataObject, "View_Attachment","CRITERIA_EXPRESSION_ID");
		Long[] attachmentExpID4 = makeLongArrayFromTable(attachment_DataObject, "File_Attachment","STRING_EXPRESSION_ID");
		Long[] attachmentExpID5 = makeLongArrayFromTable(attachment_DataObject, "Report_Attachment","CRITERIA_EXPRESSION_ID");

		// Seven lists joined in order; duplicates across them are kept.
		Long[] messageExpID = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(messageExpID1,messageExpID2),attachmentExpID1),attachmentExpID2),attachmentExpID3),attachmentExpID4),attachmentExpID5);

		// The expression lookup is triggered only by a non-empty list.
		if(messageExpID.length>0){
			taskExpressionList = mergeArray(taskExpressionList,messageExpID);
			DataObject tempExpObject = getAllExpressions(messageExpID);
			expression_PersDataObject.merge(tempExpObject);
		}
		// Address expression IDs for the To, CC, BCC, From and Reply-To fields.
		// FROM_ADDRESS_EXPR_ID is read again in fetchExpressionFromTaskTemplates, so it can appear
		// twice in taskExpressionList.
		Long[] toExpID1 = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_To_Address","TO_ADDRESS_EXPR_ID");
		Long[] ccExpID1 = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_CC_Address","CC_ADDRESS_EXPR_ID");
		Long[] bccExpID1 = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_BCC_Address","BCC_ADDRESS_EXPR_ID");
		Long[] fromExpID1 = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_Task","FROM_ADDRESS_EXPR_ID");
		Long[] replytoExpID = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_ReplyTo_Address","REPLYTO_ADDRESS_EXPR_ID");
		Long[] toCCID = mergeArray(mergeArray(mergeArray(mergeArray(toExpID1,ccExpID1),fromExpID1),bccExpID1),replytoExpID);

		// As above, the lookup runs only when at least one address expression exists.
		if(toCCID.length>0){
			taskExpressionList = mergeArray(taskExpressionList,toCCID);
			DataObject tempExpObject1 = getAllExpressions(toCCID);
			expression_PersDataObject.merge(tempExpObject1);
		}
	}
	/**
	 * Replaces workFlow_PersDataObject with the template's rows, then merges in its path and
	 * annotation group rows.
	 */
	private void fetchWorkFlow() throws DataAccessException{
		// A one-element array, because the lookup takes a list of template IDs.
		Long[] workFlowPersTempIDs = {new Long(wfTemplateID)};
		workFlow_PersDataObject = WELPersistenceUtil.getWorkFlow_Pers(workFlowPersTempIDs);
		workFlow_PersDataObject.merge(WELPersistenceUtil.getWorkflowPath(wfTemplateID));
		workFlow_PersDataObject.merge(WELPersistenceUtil.getAnnoatationGroup(wfTemplateID));
	}


	/**
	 * Collects expression IDs from every task table that holds one, plus the expressions inside
	 * the parameter lists of workflow, list, map and open URL tasks, and loads their generic
	 * Expressions rows. Typed expansion happens later, through fetchInitialExpressionsFromBoolean.
	 */
	private void fetchExpressionFromTaskTemplates() throws DataAccessException{

		Long[] expressionIDList1 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_Row_Task_Template", "EXPRESSION_ID");
		Long[] expressionIDList3 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Update_Template_Vars", "EXPRESSION_ID");
		Long[] expressionIDList4 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Task", "FROM_ADDRESS_EXPR_ID");
		Long[] expressionIDList5 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_DataObj_Task", "BOOLEAN_EXPRESSION_ID");
		Long[] expressionIDList6 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Upd_DataObj_Var_Task", "VALUE_EXPRESSION_ID");

		Long[] expressionIDList7 = makeLongArrayFromTable(taskTemplate_PersDataObject, "CrRow_CollectionTask", "EXPRESSION_ID");
		Long[] expressionIDList10 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Iter_Table_Task", "BOOLEAN_EXPRESSION_ID");
		Long[] parameterList =  makeLongArrayFromTable(taskTemplate_PersDataObject, "Workflow_Task", "PARAMETER_ID");
		// Loads the Workflow_Task parameter lists into parameter_DataObject and returns only that
		// batch, so the next two lines read the value and hash expressions of these lists alone.
		DataObject localParameterObject = addToParameterObject(parameterList);
		Long[] expressionIDList11 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Values", "EXPRESSION_ID");
		Long[] expressionIDList31 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Hash", "EXPRESSION_ID");
		Long[] expressionIDList12 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Update_Coll_Var_Task", "COLL_EXPRESSION_ID");
		Long[] expressionIDList13 = makeLongArrayFromTable(taskTemplate_PersDataObject, "UpRow_CollectionTask", "COLL_EXPRESSION_ID");
		Long[] expressionIDList14 = makeLongArrayFromTable(taskTemplate_PersDataObject, "UpRow_CollectionTask", "INDEX_EXPRESSION_ID");
		Long[] expressionIDList16 = makeLongArrayFromTable(taskTemplate_PersDataObject, "GenerateJS_SetValue", "VALUE_ID");
		Long[] expressionIDList17 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Java_Api_Arguments", "EXPRESSION_ID");
		Long[] expressionIDList18 = makeLongArrayFromTable(taskTemplate_PersDataObject, "JSAlert_Task", "EXPRESSION_ID");
		Long[] expressionIDList19 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Terminate_Wf_ReturnVal", "RETURN_EXPRESSION_ID");
		Long[] expressionIDList20 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_List_Functions", "LIST_EXPRESSION_ID");
		// Second batch of parameter lists, from list function, map function and open URL tasks.
		// parameterList is reused to hold it.
		Long[] parameterList1 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_List_Functions", "PARAMETER_ID");
		Long[] parameterList2 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_Map_Functions", "PARAMETER_ID");
		Long[] parameterList3 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Open_Url_Task", "PARAMETER_ID");
		parameterList = mergeArray(mergeArray(parameterList1,parameterList2),parameterList3);
		localParameterObject = addToParameterObject(parameterList);
		Long[] expressionIDList21 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Values", "EXPRESSION_ID");
		Long[] expressionIDList32 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Hash", "EXPRESSION_ID");

		Long[] expressionIDList22 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Iterate_List", "LIST_EXPRESSION_ID");
		Long[] expressionIDList23 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_Map_Functions", "MAP_EXPRESSION_ID");
		Long[] expressionIDList24 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Html_Content_Task", "EXPRESSION_ID");
		Long[] expressionIDList26 = makeLongArrayFromTable(taskTemplate_PersDataObject, "InsertRow_NView_Expr_Task", "EXPRESSION_ID");
		Long[] expressionIDList27 = makeLongArrayFromTable(taskTemplate_PersDataObject, "DeleteRow_DataObj_Var_Task", "BOOLEAN_EXPRESSION_ID");
		// START_RANGE and END_RANGE of Cr_DataObj_Limit are read as expression IDs, like the other
		// columns.
		Long[] expressionIDList28 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_DataObj_Limit", "START_RANGE");
		Long[] expressionIDList29 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_DataObj_Limit", "END_RANGE");
		Long[] expressionIDList30 = makeLongArrayFromTable(taskTemplate_PersDataObject, "ShareComponents_Task", "EMAIL_EXPRESSION_ID");
		Long[] expressionIDList33 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Iter_DataObject_Task", "DATAOBJ_EXPRESSION_ID");

		Long[] expressionIDList34 = makeLongArrayFromTable(taskTemplate_PersDataObject, "NView_Criteria_Task", "BOOLEAN_EXPRESSION_ID");
		Long[] expressionIDList35 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Expression_Task", "EXPRESSION_ID");

		// Twenty-eight lists joined in order, with two more added below. The list numbers skip
		// some values, so check the table names when adding a source.
		Long[] expressionIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(expressionIDList1,expressionIDList3),expressionIDList4),expressionIDList5),expressionIDList6),expressionIDList7),expressionIDList10),expressionIDList11),expressionIDList31),expressionIDList12),expressionIDList13),expressionIDList14),expressionIDList16),expressionIDList17),expressionIDList18),expressionIDList19),expressionIDList20),expressionIDList21),expressionIDList32),expressionIDList22),expressionIDList23),expressionIDList24),expressionIDList26),expressionIDList27),expressionIDList28),expressionIDList29),expressionIDList30),expressionIDList33);
		expressionIDList = mergeArray(expressionIDList, expressionIDList34);
		expressionIDList = mergeArray(expressionIDList, expressionIDList35);
		// Nothing is recorded or fetched when no task references an expression.
		if(expressionIDList.length>0){
			taskExpressionList = mergeArray(taskExpressionList,expressionIDList);
			DataObject tempExpObject = getAllExpressions(expressionIDList);
			expression_PersDataObject.merge(tempExpObject);
		}
	}
	/**
	 * Fetches, through the cached persistence, Parameter_List rows with their value and hash rows
	 * for the given IDs. The two child tables are passed as optional, so lists without values or
	 * hashes still come back. The batch is merged into parameter_DataObject for
	 * getParameterObject, and also returned so callers read expression IDs from this batch alone.
	 */
	private DataObject addToParameterObject(Long[] parameterList) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("Parameter_List");
		tableList.add("Parameter_List_Values");
		tableList.add("Parameter_List_Hash");
		List optTableList = new ArrayList();
		optTableList.add("Parameter_List_Values");
		optTableList.add("Parameter_List_Hash");
		// Comparator 8 against the parameter ID array.
		Criteria cr = new Criteria(new Column("Parameter_List","PARAMETER_ID"),parameterList,8);
		DataObject localObject =  AppCreatorUtil.getCachedPer().get(tableList, optTableList, cr);
		parameter_DataObject.merge(localObject);
		return localObject;
	}
	/**
	 * For a batch of string expression rows, gathers the IDs of operand, index, input and
	 * conditional expressions and of parameter list entries. It loads their generic Expressions
	 * rows into stringExp_PersDataObject and hands them to fetchInitialExpressions. A null batch
	 * gives empty lists, because makeLongArrayFromTable treats null as empty.
	 */
	private void fetchExpressionFromStringExpressions(DataObject tempPersDataObject) throws DataAccessException{
		Long[] expressionID1 = makeLongArrayFromTable(tempPersDataObject, "Str_Expr_To_Str", "EXPRESSION_ID");
		Long[] expressionID2 = makeLongArrayFromTable(tempPersDataObject, "String_Matcher_Group", "BOOLEAN_REG_EXPR_ID");
		Long[] expressionID3 = makeLongArrayFromTable(tempPersDataObject, "Replace_Reg_Expr_Str", "PATTERN_EXPR_ID");
		Long[] expressionID4 = makeLongArrayFromTable(tempPersDataObject, "Str_Coll_Vars_Idx", "INDEX_EXPRESSION_ID");
		Long[] expressionID5 = makeLongArrayFromTable(tempPersDataObject, "Str_String_Function", "INPUT_EXPRESSION_ID");
		// Eight tables hold parameter lists: string, URL, field value, conversion, workflow,
		// boolean string, integer string and static functions.
		Long[] parameterList1 = makeLongArrayFromTable(tempPersDataObject, "Str_String_Function", "PARAMETER_ID");
		Long[] parameterList2 = makeLongArrayFromTable(tempPersDataObject, "String_Url_Functions", "PARAMETER_ID");
		Long[] parameterList3 = makeLongArrayFromTable(tempPersDataObject, "Str_FieldValue_Functions", "PARAMETER_ID");
		Long[] parameterList4 = makeLongArrayFromTable(tempPersDataObject, "Str_Expr_To_Str", "PARAMETER_ID");
		Long[] parameterList5 = makeLongArrayFromTable(tempPersDataObject, "Str_WorkFlow_Expr", "PARAMETER_ID");
		Long[] parameterList6 = makeLongArrayFromTable(tempPersDataObject, "Bool_String_Function", "PARAMETER_ID");
		Long[] parameterList7 = makeLongArrayFromTable(tempPersDataObject, "Int_String_Function", "PARAMETER_ID");
		Long[] parameterList8 = makeLongArrayFromTable(tempPersDataObject, "String_Static_Function", "PARAMETER_ID");
		Long[] parameterList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(parameterList1,parameterList2),parameterList3),parameterList4),parameterList5),parameterList6),parameterList7),parameterList8);
		// The value and hash entries of those lists carry further expression IDs.
		DataObject localParameterObject = addToParameterObject(parameterList);
		Long[] expressionID6 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Values", "EXPRESSION_ID");
		Long[] expressionID11 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Hash", "EXPRESSION_ID");
		Long[] expressionID7 = makeLongArrayFromTable(tempPersDataObject, "Str_List_Functions", "LIST_EXPRESSION_ID");
		// List function parameters are loaded as a separate batch, again reusing parameterList.
		parameterList = makeLongArrayFromTable(tempPersDataObject, "Str_List_Functions", "PARAMETER_ID");
		localParameterObject = addToParameterObject(parameterList);
		Long[] expressionID8 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Values", "EXPRESSION_ID");
		Long[] expressionID12 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Hash", "EXPRESSION_ID");
		Long[] expressionID9 = makeLongArrayFromTable(tempPersDataObject, "Str_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID");
		Long[] expressionID10 = makeLongArrayFromTable(tempPersDataObject, "Str_XExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");
		Long[] expressionID17 = makeLongArrayFromTable(tempPersDataObject, "Str_DO_Vars", "DATAOBJ_EXPRESSION_ID");
		Long[] expressionID14 = makeLongArrayFromTable(tempPersDataObject, "Str_Cond_Expr", "CONDITIONAL_EXPRESSION_ID");
		Long[] expressionID15 = makeLongArrayFromTable(tempPersDataObject, "Str_Cond_Expr", "TRUE_EXPRESSION_ID");
		Long[] expressionID16 = makeLongArrayFromTable(tempPersDataObject, "Str_Cond_Expr", "FALSE_EXPRESSION_ID");
		Long[] expressionID13 = makeLongArrayFromTable(tempPersDataObject, "Num_Expr_To_Str", "LEFT_EXPRESSION_ID");
		Long[] expressionID18 = makeLongArrayFromTable(tempPersDataObject, "Bool_String_Function", "INPUT_EXPRESSION_ID");
		Long[] expressionID19 = makeLongArrayFromTable(tempPersDataObject, "Int_String_Function", "INPUT_EXPRESSION_ID");
		Long[] expressionID20 = makeLongArrayFromTable(tempPersDataObject, "Str_System_DO_Vars", "DATAOBJ_EXPRESSION_ID");

		Long[] expressionIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(expressionID1,expressionID2),expressionID3),expressionID4),expressionID5),expressionID6),expressionID7),expressionID8),expressionID9),expressionID10),expressionID11),expressionID12),expressionID13),expressionID14),expressionID15),expressionID16),expressionID17),expressionID18),expressionID19),expressionID20);
		// The lookup runs even for an empty list, but the expansion below runs only for a
		// non-empty one.
		DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
		// The generic rows are merged into the string store, not into expression_PersDataObject.
		stringExp_PersDataObject.merge(temp_exp_PersDataObject);
		if(expressionIDList.length>0){
			// Re-enters the typed loaders, which can call back here for string children, so the
			// recursion depth follows the nesting of the expressions.
			fetchInitialExpressions(temp_exp_PersDataObject);
		}
	}

	/** Expression IDs already loaded by fetchNestedExpressions, so shared sub-expressions load once. */
	private final Set<Long> nestedFetchedExpressionIDs = new HashSet<Long>();

	/**
	 * The numeric, time, collection, list, data object, map and XML batches all route to
	 * fetchNestedExpressions, each with its own store. That method finds child columns by name
	 * instead of using a fixed table list.
	 */
	private void fetchExpressionFromNumericExpressions(DataObject tempPersDataObject) throws DataAccessException{
		fetchNestedExpressions(tempPersDataObject, numericExp_PersDataObject);
	}

	private void fetchExpressionFromTimeExpressions(DataObject tempPersDataObject) throws DataAccessException{
		fetchNestedExpressions(tempPersDataObject, dateExp_PersDataObject);
	}

	private void fetchExpressionFromCollExpressions(DataObject tempPersDataObject) throws DataAccessException{
		fetchNestedExpressions(tempPersDataObject, collExp_PersDataObject);
	}

	private void fetchExpressionFromListExpressions(DataObject tempPersDataObject) throws DataAccessException{
		fetchNestedExpressions(tempPersDataObject, listExpPersDataObject);
	}

	private void fetchExpressionFromDataObjectExpressions(DataObject tempPersDataObject) throws DataAccessException{
		fetchNestedExpressions(tempPersDataObject, doExpPersDataObject);
	}

	private void fetchExpressionFromMapExpressions(DataObject tempPersDataObject) throws DataAccessException{
		fetchNestedExpressions(tempPersDataObject, mapExpPersDataObject);
	}

	private void fetchExpressionFromXmlExpressions(DataObject tempPersDataObject) throws DataAccessException{
		fetchNestedExpressions(tempPersDataObject, xmlExpPersDataObject);
	}

	/**
	 * Like fetchExpressionFromStringExpressions for the other typed expressions: the EXPRESSION_ID
	 * columns of the fetched rows, and the expressions of their parameter lists (PARAMETER_ID), are
	 * loaded, merged into the type's store and passed on to fetchInitialExpressions. A null object
	 * (nothing fetched) is skipped.
	 */
	private void fetchNestedExpressions(DataObject tempPersDataObject, DataObject typeStore) throws DataAccessException{
		// A null batch means the caller fetched nothing, so there is nothing to follow.
		if(tempPersDataObject == null){
			return;
		}
		Long[] expressionIDList = new Long[0];
		Long[] parameterList = new Long[0];
		for(String tableName : tempPersDataObject.getTableNames()){
			// The generic Expressions table is not scanned; only the typed sub-tables contribute
			// child IDs.
			if("Expressions".equals(tableName)){
				continue;
			}
			Iterator rows = tempPersDataObject.getRows(tableName);
			// An empty table is skipped, because its column list is read from the first row.
			if(!rows.hasNext()){
				continue;
			}
			// All rows of one table share the same columns, so the first row decides whether
			// EXPRESSION_ID and PARAMETER_ID are read.
			List columns = ((Row) rows.next()).getColumns();
			// Any table with an EXPRESSION_ID column counts as a child reference, so new tables
			// are picked up without code changes.
			if(columns.contains("EXPRESSION_ID")){
				expressionIDList = mergeArray(expressionIDList, makeLongArrayFromTable(tempPersDataObject, tableName, "EXPRESSION_ID"));
			}
			if(columns.contains("PARAMETER_ID")){
				parameterList = mergeArray(parameterList, makeLongArrayFromTable(tempPersDataObject, tableName, "PARAMETER_ID"));
			}
		}
		// Parameter lists add the expressions found in their value and hash rows.
		if(parameterList.length > 0){
			DataObject localParameterObject = addToParameterObject(parameterList);
			expressionIDList = mergeArray(expressionIDList, makeLongArrayFromTable(localParameterObject, "Parameter_List_Values", "EXPRESSION_ID"));
			expressionIDList = mergeArray(expressionIDList, makeLongArrayFromTable(localParameterObject, "Parameter_List_Hash", "EXPRESSION_ID"));
		}
		List<Long> newExpressionIDs = new ArrayList<Long>();
		for(Long expressionID : expressionIDList){
			// Set.add returns false for an ID loaded by any earlier call on this object, so each
			// ID goes through this path once. Example: if one batch yields 4 and a later batch
			// yields 4 and 9, only 9 is fetched the second time.
			if(nestedFetchedExpressionIDs.add(expressionID)){
				newExpressionIDs.add(expressionID);
			}
		}
		expressionIDList = newExpressionIDs.toArray(new Long[newExpressionIDs.size()]);
		// Loading, merging into the caller's store and further expansion happen only for new IDs.
		if(expressionIDList.length > 0){
			DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
			typeStore.merge(temp_exp_PersDataObject);
			fetchInitialExpressions(temp_exp_PersDataObject);
		}
	}

	/**
	 * Fetches the Boolean Expressions of While Loops and of the Create, Iterate Row
	 * and Delete Row collection criteria of the task templates.
	 */
	private void fetchBooleanExpressionFromTaskTemplates() throws DataAccessException
	{
		Long[] booleanExpIDList = makeLongArrayFromTable(taskTemplate_PersDataObject, "While_Loop_Tasks", "BOOLEAN_EXPRESSION_ID");
		Long[] expressionIDList1 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_CollVars_Criteria", "BOOLEAN_EXPRESSION_ID");
		Long[] expressionIDList2 = makeLongArrayFromTable(taskTemplate_PersDataObject, "IterRow_Coll_Crit", "BOOLEAN_EXPRESSION_ID");
		Long[] expressionIDList3 = makeLongArrayFromTable(taskTemplate_PersDataObject, "DelRow_Coll_Criteria", "BOOLEAN_EXPRESSION_ID");

		// The while-loop conditions and the three collection criteria are joined into one list.
		Long [] booleanExpressionIDList = mergeArray(mergeArray(mergeArray(booleanExpIDList,expressionIDList1),expressionIDList2),expressionIDList3);

		if (booleanExpressionIDList.length>0)
		{
			// The IDs are recorded as task expressions before loading.
			taskExpressionList = mergeArray(taskExpressionList, booleanExpressionIDList);

			// Loads the boolean trees and everything their operands, relvars, views and patterns
			// reference.
			fetchExpressionsRecursively(booleanExpressionIDList);	
		}
	}
	
	/**
	 * Fetch the Rules of the workflow template
	 */
	private void fetchRulesToStatements() throws DataAccessException
	{
		// Replaces rule_PersDataObject; new Long boxes the template ID.
		rule_PersDataObject = WELPersistenceUtil.getRules_Pers(new Long(wfTemplateID));	
	}

	/**
	 * Fetches the Relvars of the Templates, Iterator, Print Task and Delete Row task templates
	 * along with their views.
	 */
	private void fetchInitialViews() throws DataAccessException
	{
		// From Templates To RelVars
		Long[] relVarIDList1 = makeLongArrayFromTable( taskTemplate_PersDataObject, "Templates_To_Relvars", "RELVAR_ID");

		// From Iterator
		Long[] relVarIDList2 = makeLongArrayFromTable( taskTemplate_PersDataObject, "Iterat_Task_Template", "RELVAR_ID");

		Long[] relVarIDList3 = makeLongArrayFromTable( taskTemplate_PersDataObject, "Templates_To_Relvars", "RELVAR_ID");

		// From Print Task
		Long[] relVarIDList4 = makeLongArrayFromTable( taskTemplate_PersDataObject, "Print_Task_Relvar", "RELVAR_ID");

		//From Delete Row
		Long[] relVarIDList6 = makeLongArrayFromTable( taskTemplate_PersDataObject, "Del_Row_Task_Template", "RELVAR_ID");

		// Five relvar lists joined in order; duplicates are kept.
		Long[] relVarIDList = mergeArray(mergeArray(mergeArray(mergeArray(relVarIDList1,relVarIDList2), relVarIDList3),relVarIDList4),relVarIDList6);

		// Called even with an empty list. fetchViewsRecursively then skips every lookup, because
		// its temporary objects stay null.
		fetchViewsRecursively( relVarIDList);

	}

	/**
	 * Fetches the relvars, their paths and views, then recursively the input relvars
	 * and selection expressions of those views.
	 * @param relVarIDList Relvar IDs to fetch.
	 */
 	private void fetchViewsRecursively(Long[] relVarIDList ) throws DataAccessException
	{	
		DataObject temp_relVars_PersDataObject = null;

		// With an empty list no lookup runs and temp_relVars_PersDataObject stays null.
		// makeLongArrayFromTable returns empty arrays for null, so the rest of the method does
		// nothing.
		if( relVarIDList.length > 0 )
		{

			temp_relVars_PersDataObject = WELPersistenceUtil.getRelVar_Pers(relVarIDList);
			relVars_PersDataObject.merge( temp_relVars_PersDataObject);

			// WEL rows for the same relvars go to their own store.
			DataObject temp_relVarsWEL_PersDataObject = WELPersistenceUtil.getRelVarWEL_Pers(relVarIDList);
			relVarsWEL_PersDataObject.merge( temp_relVarsWEL_PersDataObject);
		}


		// Only the paths of relvars fetched in this call are read, not the whole store.
		Long[] pathIDList = makeLongArrayFromTable( temp_relVars_PersDataObject, "Path_For_Relvar", "PATH_ID");		

		DataObject temp_userPath_PersDataObject = null;
		if( pathIDList.length > 0 )
		{
			temp_userPath_PersDataObject = WELPersistenceUtil.getUserPath_Pers(pathIDList);
			userPath_PersDataObject.merge(temp_userPath_PersDataObject);
		}

		// Views are read from the same batch of relvars.
		Long[] viewIDList = makeLongArrayFromTable( temp_relVars_PersDataObject, "Relvars_To_Views", "VIEW_ID");
		DataObject temp_views_PersDataObject = null;
		if( viewIDList.length > 0 )
		{
			temp_views_PersDataObject = WELPersistenceUtil.getViews_Pers(viewIDList);
			views_PersDataObject.merge( temp_views_PersDataObject );
		}

		// Input relvars of selection and projection views seed the next level. The recursion ends
		// when a level's views name no input relvar.
		Long[] nextRelVarIDList1 = makeLongArrayFromTable(temp_views_PersDataObject, "Selection_Operator", "INPUT_RELVAR_ID");
		Long[] nextRelVarIDList2 = makeLongArrayFromTable(temp_views_PersDataObject, "Projection_Operator", "INPUT_RELVAR_ID");
		
		Long[] nextRelVarIDList = mergeArray(nextRelVarIDList1,nextRelVarIDList2);

		if( nextRelVarIDList.length > 0 )
		{
			fetchViewsRecursively( nextRelVarIDList );
		}

		// Selection conditions go to the boolean loader, which can call back into this method for
		// the relvars those conditions use.
		Long[] nextBooleanExpID = makeLongArrayFromTable(temp_views_PersDataObject, "Selection_Operator", "SELECTION_EXPRESSION_ID");


		if( nextBooleanExpID.length > 0 )
		{
			fetchExpressionsRecursively( nextBooleanExpID );
		}

	}

	/**
	 * Fetch the boolean expressions of the rule statements and the expressions they refer to
	 * @param localRule_DataObject Rule DataObject
	 */
	private void fetchInitialExpressionsFromBoolean( DataObject localRule_DataObject ) throws DataAccessException
	{
		// Conditions of the rule statements, read from the rule object passed in.
		Long[] booleanExpIDList = makeLongArrayFromTable( localRule_DataObject, "Rules_To_Statements", "BOOLEAN_EXPRESSION_ID");

		taskExpressionList = mergeArray( taskExpressionList , booleanExpIDList );

		// Loads the boolean trees of those conditions and everything they reference.
		fetchExpressionsRecursively( booleanExpIDList );

		// Expands the whole generic store, which by now holds the task, email, print and
		// boolean-side expression rows, into the typed stores.
		fetchInitialExpressions(expression_PersDataObject);
	}


	/**
	 * Fetch the workflow expressions for the expression DataObject passed in the arguments
	 * @param localExp_DataObject Expression DataObject
	 */
	public void fetchInitialExpressions(DataObject localExp_DataObject) throws DataAccessException 
	{
		DataObject temp_numericExp_PersDataObject = null;
		DataObject temp_stringExp_PersDataObject = null;
		DataObject temp_dateExp_PersDataObject = null;
		
		// For collection objects
		DataObject temp_collExp_PersDataObject = null; // Collection Expression
		
		// For pattern expressions
		DataObject temp_patternExp_PersDataObject = null;
			
		DataObject temp_listExp_PersDataObject = null;
		DataObject temp_mapExp_PersDataObject = null;
		DataObject temp_xmlExp_PersDataObject = null;
		DataObject	temp_doExp_PersDataObject=null;

		// Every ID list below is the same: the distinct EXPRESSION_ID values of the object's
		// Expressions table. The same IDs are offered to every typed loader, and which store
		// receives rows depends on what each lookup finds. Example: Expressions rows 7 and 9 give
		// [7, 9] to all nine loaders and to the boolean pass at the end.
		Long[] booleanExpIDList = makeLongArrayFromTable(localExp_DataObject,"Expressions","EXPRESSION_ID");
		
		Long[] numericExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		// Each typed step runs only when the object has Expressions rows. It merges the batch into
		// its store and keeps the batch for the steps below.
		if(numericExpIDList.length > 0)
		{
			temp_numericExp_PersDataObject = getNumericExpressionRecursively( numericExpIDList );
			numericExp_PersDataObject.merge( temp_numericExp_PersDataObject );
		}

		Long[] stringExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(stringExpIDList.length > 0)
		{
			temp_stringExp_PersDataObject = getStringExpressionRecursively( stringExpIDList );
			stringExp_PersDataObject.merge( temp_stringExp_PersDataObject );
		}

		Long[] dateExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(dateExpIDList.length > 0)
		{
			temp_dateExp_PersDataObject = getDateExpressionRecursively( dateExpIDList );
			dateExp_PersDataObject.merge( temp_dateExp_PersDataObject );
		}
				
		Long[] collExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(collExpIDList.length > 0)		
		{
			temp_collExp_PersDataObject = getCollExpressionRecursively( collExpIDList );
			collExp_PersDataObject.merge( temp_collExp_PersDataObject );
		}
			
		Long[] listExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(listExpIDList.length > 0)
		{
			temp_listExp_PersDataObject = getListExpressionRecursively( listExpIDList );
			listExpPersDataObject.merge( temp_listExp_PersDataObject );
		}

		Long[] doExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(doExpIDList.length > 0)
		{	
			temp_doExp_PersDataObject = getDataObjectExpressionRecursively( doExpIDList );
			doExpPersDataObject.merge( temp_doExp_PersDataObject );
		}

		Long[] mapExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(mapExpIDList.length >0)
		{
			temp_mapExp_PersDataObject = getMapExpressionRecursively( mapExpIDList );
			mapExpPersDataObject.merge( temp_mapExp_PersDataObject );
		}

		Long[] xmlExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(xmlExpIDList.length > 0)
		{
			temp_xmlExp_PersDataObject = getXmlExpressionRecursively( xmlExpIDList );
			xmlExpPersDataObject.merge( temp_xmlExp_PersDataObject );
		}

		Long[] patternExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(patternExpIDList.length > 0)
		{
			// fetchPatterns returns the pattern rows after loading their class trees; the merge
			// into the store happens here.
			temp_patternExp_PersDataObject = fetchPatterns( patternExpIDList );
			patternExpr_PersDataObject.merge(temp_patternExp_PersDataObject);
		}

		// Relvars referenced by the batches just fetched. A batch that was never fetched is null
		// and yields an empty list.
		Long[] relVarIDList1 = makeLongArrayFromTable( temp_numericExp_PersDataObject, "Integral_Variables", "RELVAR_ID");
		Long[] relVarIDList2 = makeLongArrayFromTable( temp_numericExp_PersDataObject, "Integral_Agg_Vars", "RELVAR_ID");
		Long[] relVarIDList3 = makeLongArrayFromTable( temp_numericExp_PersDataObject, "Numeric_Rank_Vars", "RELVAR_ID");
		Long[] relVarIDList4 = makeLongArrayFromTable( temp_stringExp_PersDataObject, "String_Variables", "RELVAR_ID");
		Long[] relVarIDList5 = makeLongArrayFromTable( temp_dateExp_PersDataObject, "Time_Variables", "RELVAR_ID");
		Long[] relVarIDList6 = makeLongArrayFromTable( temp_dateExp_PersDataObject, "Time_Agg_Vars", "RELVAR_ID");
		Long[] relVarIDList7 = makeLongArrayFromTable( temp_patternExp_PersDataObject, "Pattern_Variables", "RELVAR_ID");
		Long[] relVarIDList8 = makeLongArrayFromTable( temp_numericExp_PersDataObject, "Decimal_Variables", "RELVAR_ID");
		Long[] relVarIDList9 = makeLongArrayFromTable( temp_numericExp_PersDataObject, "Decimal_Agg_Vars", "RELVAR_ID");
		// String_System_Variables is read from both the numeric batch and the string batch.
		Long[] relVarIDList10 = makeLongArrayFromTable(temp_numericExp_PersDataObject, "String_System_Variables", "RELVAR_ID");
		Long[] relVarIDList11 = makeLongArrayFromTable(temp_stringExp_PersDataObject, "String_System_Variables", "RELVAR_ID");

		Long[] relVarIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(relVarIDList1, relVarIDList2), relVarIDList3), relVarIDList4), relVarIDList5), relVarIDList6), relVarIDList7), relVarIDList8), relVarIDList9),relVarIDList10),relVarIDList11);

		// Views, with their nested relvars and selection conditions, load before the child
		// expressions below.
		if( relVarIDList.length > 0 )
		{			
			fetchViewsRecursively( relVarIDList );
		}
		
		// Next, each batch's own child expressions load, through the nested and string helpers.
		if( temp_doExp_PersDataObject != null )
		{
			fetchExpressionFromDataObjectExpressions( temp_doExp_PersDataObject );
		}
		
		if( temp_stringExp_PersDataObject != null )
		{
			fetchExpressionFromStringExpressions( temp_stringExp_PersDataObject );
		}

		if( temp_numericExp_PersDataObject != null )
		{
			fetchExpressionFromNumericExpressions( temp_numericExp_PersDataObject );
		}
		
		
		if( temp_dateExp_PersDataObject != null )
		{
			fetchExpressionFromTimeExpressions( temp_dateExp_PersDataObject );
		}
		
		
		if( temp_collExp_PersDataObject != null )
		{
			fetchExpressionFromCollExpressions( temp_collExp_PersDataObject );
		}

		if( temp_listExp_PersDataObject != null )
		{
			fetchExpressionFromListExpressions( temp_listExp_PersDataObject );
		}

		// Repeats the data object pass from above. The set in fetchNestedExpressions already holds
		// those IDs, so this pass fetches nothing new.
		if( temp_doExp_PersDataObject != null )
		{
			fetchExpressionFromDataObjectExpressions( temp_doExp_PersDataObject );	
		}

		if( temp_mapExp_PersDataObject != null )
		{
			fetchExpressionFromMapExpressions( temp_mapExp_PersDataObject );
		}

		if( temp_xmlExp_PersDataObject != null )
		{
			fetchExpressionFromXmlExpressions( temp_xmlExp_PersDataObject );
		}
		
		// The boolean pass runs last over the same IDs, and can re-enter this method through
		// parameter list expressions.
		if( booleanExpIDList.length > 0 )
		{
			fetchExpressionsRecursively( booleanExpIDList );
		}
	}	


	/**
	 * Loads the pattern rows for the IDs, then the parent class tree of patterns that point to a
	 * class expression, and returns the pattern rows for the caller to merge.
	 */
	private DataObject fetchPatterns( Long[] patternExprIDList ) throws DataAccessException
	{
		DataObject temp_PatternExpr_PersDataObject = WELPersistenceUtil.getPatternExpression_Pers(patternExprIDList);

		// Only Pattern_To_Char_Expr rows lead into the class tree. The tree loader runs even for
		// an empty list.
		Long[] parentExpIDList = makeLongArrayFromTable( temp_PatternExpr_PersDataObject, "Pattern_To_Char_Expr", "PARENT_EXPR_ID");

		fetchParentClassExpressionsRecursively( parentExpIDList );

		return temp_PatternExpr_PersDataObject;
	}

	/**
	 * Loads one level of parent class rows and their character classes, then recurses into the
	 * left and right operand class expressions until a level has no Class_Expr_Opr_Expr rows.
	 */
	private void fetchParentClassExpressionsRecursively( Long[] parentExprIDList ) throws DataAccessException
	{
		DataObject temp_ParentClass_PersDataObject = WELPersistenceUtil.getParentClass_Pers( parentExprIDList );
		parentClass_PersDataObject.merge(temp_ParentClass_PersDataObject);

		Long[] exprOprExprID1 = makeLongArrayFromTable( temp_ParentClass_PersDataObject, "Class_Expr_Opr_Expr", "LEFT_PATTERN_EXPR_ID");
		Long[] exprOprExprID2 = makeLongArrayFromTable( temp_ParentClass_PersDataObject, "Class_Expr_Opr_Expr", "RIGHT_PATTERN_EXPR_ID");

		Long[] exprOprExprList = mergeArray( exprOprExprID1, exprOprExprID2 );

		// The character classes of this level load before the method descends.
		Long[] charClassIDList = makeLongArrayFromTable( temp_ParentClass_PersDataObject, "Par_Char_Class_Expr", "CHAR_CLASS_EXPR_ID");

		fetchCharachterClassExpressions( charClassIDList );

		if( exprOprExprList.length > 0 )
		{
			fetchParentClassExpressionsRecursively( exprOprExprList );
		}
	}

	private void fetchParentClassExpressions( Long[] parentExprIDList ) throws DataAccessException
	{
		DataObject temp_ParentClass_PersDataObject = WELPersistenceUtil.getParentClass_Pers( parentExprIDList );
		parentClass_PersDataObject.merge(temp_ParentClass_PersDataObject);

		Long[] exprOprExprID1 = makeLongArrayFromTable( temp_ParentClass_PersDataObject, "Class_Expr_Opr_Expr", "LEFT_PATTERN_EXPR_ID");
		Long[] exprOprExprID2 = makeLongArrayFromTable( temp_ParentClass_PersDataObject, "Class_Expr_Opr_Expr", "RIGHT_PATTERN_EXPR_ID");

		Long[] exprOprExprList = mergeArray( exprOprExprID1, exprOprExprID2 );

		if( exprOprExprList.length > 0 )
		{
			fetchParentClassExpressions( exprOprExprList );
		}
		
		Long[] charClassIDList = makeLongArrayFromTable( temp_ParentClass_PersDataObject, "Par_Char_Class_Expr", "CHAR_CLASS_EXPR_ID");

		fetchCharachterClassExpressions( charClassIDList );
	}

	/**
	 * Loads character class rows, then the user-defined class rows for those that have one.
	 */
	private void fetchCharachterClassExpressions( Long[] charClassExpIDList ) throws DataAccessException 
	{
		DataObject temp_CharClass_PersDataObject = WELPersistenceUtil.getCharachterClass_Pers( charClassExpIDList );
		charClass_PersDataObject.merge(temp_CharClass_PersDataObject);

		// Only User_Def_Char_Class rows lead deeper; other character classes end here.
		Long[] userDefCharClassIDList = makeLongArrayFromTable( temp_CharClass_PersDataObject, "User_Def_Char_Class", "CHAR_CLASS_EXPR_ID");

		fetchUserDefinedCharClass( userDefCharClassIDList ); 
	}

	/**
	 * Loads user-defined class rows, then the class expressions they point to.
	 */
	private void fetchUserDefinedCharClass( Long[] userDefCharClassIDList ) throws DataAccessException
	{
		DataObject temp_userDef_CharClass_PersDataObject = WELPersistenceUtil.getUserDefinedCharClass_Pers( userDefCharClassIDList );
		userDef_CharClass_PersDataObject.merge(temp_userDef_CharClass_PersDataObject);

		Long[] userDefCharClassExpIDList = makeLongArrayFromTable(temp_userDef_CharClass_PersDataObject , "Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID");
		fetchUserDefinedCharClassExpr( userDefCharClassExpIDList );
	}

	/**
	 * Loads user-defined class expression rows. Range bounds go back to fetchUserDefinedCharClass
	 * and operator operands back to fetchCharachterClassExpressions, so these three methods
	 * recurse into each other until a level yields no range IDs and no operand IDs.
	 */
	private void fetchUserDefinedCharClassExpr( Long[] userDefCharClassIDList ) throws DataAccessException
	{
		DataObject temp_UserDef_CharClassExpr_PersDataObject = WELPersistenceUtil.getUserDefinedCharClassExpr_Pers( userDefCharClassIDList );
		userDef_CharClassExpr_persDataObject.merge(temp_UserDef_CharClassExpr_PersDataObject);

		Long [] charClassExpID1 = makeLongArrayFromTable( temp_UserDef_CharClassExpr_PersDataObject, "Udef_Expr_Opr_Expr", "LEFT_CLASS_EXPR_ID");
		Long [] charClassExpID2 = makeLongArrayFromTable( temp_UserDef_CharClassExpr_PersDataObject, "Udef_Expr_Opr_Expr", "RIGHT_CLASS_EXPR_ID");

		Long [] charClassExpIDList = mergeArray(charClassExpID1, charClassExpID2);

		Long [] rangeClassExpID1 = makeLongArrayFromTable( temp_UserDef_CharClassExpr_PersDataObject, "Udef_Class_Range", "LEFT_CLASS_EXPR_ID");
		Long [] rangeClassExpID2 = makeLongArrayFromTable( temp_UserDef_CharClassExpr_PersDataObject, "Udef_Class_Range", "RIGHT_CLASS_EXPR_ID");

		Long [] rangeClassExpIDList = mergeArray(rangeClassExpID1, rangeClassExpID2 );

		// Ranges are followed before operands.
		if( rangeClassExpIDList.length > 0 )
		{
			fetchUserDefinedCharClass( rangeClassExpIDList );
		}

		if( charClassExpIDList.length > 0 )
		{
			fetchCharachterClassExpressions(charClassExpIDList);
		}
	}

	/**
	 * Central boolean loader. It fetches the boolean trees for the IDs, then every operand those
	 * trees reference (numeric, string, map, date, list, data object and pattern expressions, and
	 * parameter list entries). It also loads the relvars, paths and views they use, and the
	 * selection conditions of those views, merging each batch into its store.
	 */
	private void fetchExpressionsRecursively(Long[] booleanExpIDList) throws DataAccessException
	{

		// Holds the rows of the final pass of getBooleanExpressionRecursively, whose ID list
		// includes every child found.
		DataObject temp_booleanExp_PersDataObject = getBooleanExpressionRecursively(booleanExpIDList);
		booleanExp_PersDataObject.merge(temp_booleanExp_PersDataObject);

		// getting all the IDs for which we want the numeric expressions.
		Long[] numericExpIDList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Num_Comp_Const","LEFT_EXPRESSION_ID");
		// Bool_Expr_Opr_Expr operands carry no type here, so their LEFT and RIGHT IDs are offered
		// to the numeric, string, date, list and pattern loaders alike.
		Long[] numericExpIDList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Comp_Expr","LEFT_EXPRESSION_ID");
		Long[] numericExpIDList3 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Comp_Expr","RIGHT_EXPRESSION_ID");
		Long[] numericExpIDList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Num_Dataobj_Expr","NUMERIC_EXPRESSION_ID");
		Long[] numericExpIDList5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Coll_Vars_Idx","INDEX_EXPRESSION_ID");
		Long[] numericExpIDList6 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Num_Comp_Decimal","LEFT_EXPRESSION_ID");
		Long[] numericExpIDList7 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Decimal_Dataobj_Expr","NUMERIC_EXPRESSION_ID");
		Long[] numericExpIDList8 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","LEFT_EXPRESSION_ID");
		Long[] numericExpIDList9 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","RIGHT_EXPRESSION_ID");
		Long[] numericExpIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(numericExpIDList1,numericExpIDList2),numericExpIDList3),numericExpIDList4),numericExpIDList5),numericExpIDList6),numericExpIDList7),numericExpIDList8),numericExpIDList9);
		DataObject temp_numericExp_PersDataObject = null;
		// Each typed fetch runs only for a non-empty list. Otherwise the batch variable stays
		// null, and later reads of it yield empty arrays.
		if(numericExpIDList.length>0)
		{
			temp_numericExp_PersDataObject = getNumericExpressionRecursively(numericExpIDList);
			numericExp_PersDataObject.merge(temp_numericExp_PersDataObject);
		}
		Long[] stringFromBoolean = null;
		Long[] stringExpIDList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Str_Comp_Const","LEFT_EXPRESSION_ID");
		Long[] stringExpIDList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Str_Comp_Str","LEFT_EXPRESSION_ID");
		Long[] stringExpIDList3 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Str_Comp_Str","RIGHT_EXPRESSION_ID");
		Long[] stringExpIDList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Const_Comp_Str","RIGHT_EXPRESSION_ID");
		// String operands of numeric rows come from the numeric batch just fetched.
		Long[] stringExpIDList5 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Str_Deriv_Int_Vars","LEFT_EXPRESSION_ID");
		Long[] stringExpIDList6 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Str_Deriv_Int_Vars","RIGHT_EXPRESSION_ID");
		Long[] stringExpIDList7 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Str_Dataobj_Expr","STRING_EXPRESSION_ID");
		Long[] stringExpIDList8 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Boolean_Reg_Expr","CHAR_SEQUENCE_ID");
		Long[] stringExpIDList9 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","LEFT_EXPRESSION_ID");
		Long[] stringExpIDList10 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","RIGHT_EXPRESSION_ID");
		Long[] stringExprIDList11 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_String_Function","INPUT_EXPRESSION_ID");
		Long[] stringExpIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(stringExpIDList1,stringExpIDList2),stringExpIDList3),stringExpIDList4),stringExpIDList5),stringExpIDList6),stringExpIDList7),stringExpIDList8),stringExpIDList9),stringExpIDList10),stringExprIDList11);
		DataObject temp_stringExp_PersDataObject = null;
		if(stringExpIDList.length >0)
		{
			temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
			stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
		}
		// Map operands of Bool_MExpr_Opr_SExpr rows.
		Long[] mapExpIDList = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID");
		DataObject temp_mapExp_PersDataObject = null;
		if(mapExpIDList.length>0)
		{
			temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
			mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
		}
		// Date operands, with the Bool_Expr_Opr_Expr sides joining again.
		Long[] dateExpIDList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Time_Comp_Time","LEFT_TIME_EXPRESSION_ID");
		Long[] dateExpIDList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Time_Comp_Time","RIGHT_TIME_EXPRESSION_ID");
		Long[] dateExpIDList3 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Time_Comp_Const","LEFT_TIME_EXPRESSION_ID");
		Long[] dateExpIDList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","LEFT_EXPRESSION_ID");
		Long[] dateExpIDList5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","RIGHT_EXPRESSION_ID");
		Long[] dateExpIDList6 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Time_Comp_DateConst","LEFT_TIME_EXPRESSION_ID");
		Long[] dateExpIDList7 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Time_Comp_TimeConst","LEFT_TIME_EXPRESSION_ID");
		Long[] dateExpIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(dateExpIDList1,dateExpIDList2),dateExpIDList3),dateExpIDList4),dateExpIDList5),dateExpIDList6),dateExpIDList7);
		DataObject temp_dateExp_PersDataObject = null;
		if(dateExpIDList.length>0)
		{
			temp_dateExp_PersDataObject = getDateExpressionRecursively(dateExpIDList);
			dateExp_PersDataObject.merge(temp_dateExp_PersDataObject);
		}
		DataObject temp_listExp_PersDataObject = null;
		// List function inputs, plus the left operand of Bool_Expr_Opr_Expr.
		Long[] listExpIDList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_List_Functions","LIST_EXPRESSION_ID");
		Long[] listExpIDList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","LEFT_EXPRESSION_ID");
		Long[] listExpIDList = mergeArray(listExpIDList1,listExpIDList2);
		if(listExpIDList.length>0)
		{
			temp_listExp_PersDataObject = getListExpressionRecursively(listExpIDList);
			listExpPersDataObject.merge(temp_listExp_PersDataObject);
		}
		// adding the paramters for all the other expressions in 5 tables...
		Long[] parameterList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_List_Functions","PARAMETER_ID");
		// Five tables hold parameter lists. Their value and hash entries are loaded as generic
		// expressions and expanded through fetchInitialExpressions, which can call back here.
		Long[] parameterList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_MExpr_Opr_SExpr","PARAMETER_ID");
		Long[] parameterList3 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_WorkFlow_Expr","PARAMETER_ID");
		Long[] parameterList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_String_Function","PARAMETER_ID");
		Long[] parameterList5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Static_Function","PARAMETER_ID");
		Long[] parameterList = mergeArray(mergeArray(mergeArray(mergeArray(parameterList1,parameterList2),parameterList3),parameterList4),parameterList5);
		// ParameterList obj will have values and hash map for all the expressions.
		DataObject localParameterObject = addToParameterObject(parameterList);
		Long[] commonExpIDList1=makeLongArrayFromTable(localParameterObject, "Parameter_List_Values", "EXPRESSION_ID");
		Long[] commonExpIDList2=makeLongArrayFromTable(localParameterObject, "Parameter_List_Hash", "EXPRESSION_ID");
		Long[] commonExpIDList = mergeArray(commonExpIDList1,commonExpIDList2);
		// Only lists that actually carry entry expressions trigger the fetch and expansion.
		if(commonExpIDList.length>0)
		{
			DataObject temp_commonExp_PersDataObject = this.getAllExpressions(commonExpIDList);
			expression_PersDataObject.merge(temp_commonExp_PersDataObject);
			fetchInitialExpressions(temp_commonExp_PersDataObject);
		}
		makeLongArrayFromTable(temp_dateExp_PersDataObject,"Time_TExpr_Opr_IExpr","LEFT_EXPRESSION_ID");
		makeLongArrayFromTable(temp_dateExp_PersDataObject,"Time_TExpr_Opr_IExpr","RIGHT_EXPRESSION_ID");

		// getting all the relVarIDs using which we have to compute queries.
		Long[] relVarIDList1 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Integral_Variables","RELVAR_ID");
		// Relvars from the numeric, boolean, string and date batches. Bool_Set_Comp_Var
		// contributes both RELVAR_ID and SUB_RELVAR_ID.
		Long[] relVarIDList2 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Integral_Agg_Vars","RELVAR_ID");
		Long[] relVarIDList3 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Numeric_Rank_Vars","RELVAR_ID");
		Long[] relVarIDList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Boolean_Variables","RELVAR_ID");
		Long[] relVarIDList5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Set_Comp_Var","RELVAR_ID");
		Long[] relVarIDList6 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Set_Comp_Var","SUB_RELVAR_ID");
		Long[] relVarIDList7 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Exists_Var","RELVAR_ID");
		Long[] relVarIDList8 = makeLongArrayFromTable(temp_stringExp_PersDataObject,"String_Variables","RELVAR_ID");
		Long[] relVarIDList9 = makeLongArrayFromTable(temp_dateExp_PersDataObject,"Time_Variables","RELVAR_ID");
		Long[] relVarIDList10 = makeLongArrayFromTable(temp_dateExp_PersDataObject,"Time_Agg_Vars","RELVAR_ID");
		Long[] relVarIDList11 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Decimal_Variables","RELVAR_ID");
		Long[] relVarIDList12 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Decimal_Agg_Vars","RELVAR_ID");
		Long[] relVarIDList13 = makeLongArrayFromTable(temp_stringExp_PersDataObject,"String_System_Variables","RELVAR_ID");
		// Thirteen relvar lists joined in order.
		Long[] relVarIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(relVarIDList1,relVarIDList2),relVarIDList3),relVarIDList4),relVarIDList5),relVarIDList6),relVarIDList7),relVarIDList8),relVarIDList9),relVarIDList10),relVarIDList11),relVarIDList12),relVarIDList13);

		// creating temp_relVars_Pers object for all the relVarIDs
		DataObject temp_relVars_PersDataObject = null;
		// The steps down to the selection conditions repeat, inline, the first level of
		// fetchViewsRecursively, then hand deeper levels to it.
		if(relVarIDList.length >0)
		{// fetching RelVar row
			temp_relVars_PersDataObject = WELPersistenceUtil.getRelVar_Pers(relVarIDList);
			this.relVars_PersDataObject.merge(temp_relVars_PersDataObject);
			// fetching WELRelVar Row.
			DataObject temp_relVarsWEL_PersDataObject = WELPersistenceUtil.getRelVarWEL_Pers(relVarIDList);
			this.relVarsWEL_PersDataObject.merge(temp_relVarsWEL_PersDataObject);
		}
		// pathID from temp_Rel_Vars_Pers Obj.
		Long[] pathIDList = makeLongArrayFromTable(temp_relVars_PersDataObject,"Path_For_Relvar","PATH_ID");
		DataObject temp_userPath_PersDataObject = null;
		if(pathIDList.length>0)
		{
			// using this path ID get all the paths and add all the paths to 'userPath_PersDataObject'
			temp_userPath_PersDataObject = WELPersistenceUtil.getUserPath_Pers(pathIDList);
			userPath_PersDataObject.merge(temp_userPath_PersDataObject);
		}
		
		// get all the views for each relVar
		Long[] viewIDList = makeLongArrayFromTable(temp_relVars_PersDataObject,"Relvars_To_Views","VIEW_ID");
		DataObject temp_views_PersDataObject = null;
		if(viewIDList.length>0)
		{
			temp_views_PersDataObject = WELPersistenceUtil.getViews_Pers(viewIDList);
			views_PersDataObject.merge(temp_views_PersDataObject);
		}
		// derive the next 'relVarIDList' from Views
		Long[] nextRelVarIDList1 = makeLongArrayFromTable(temp_views_PersDataObject,"Selection_Operator","INPUT_RELVAR_ID");
		Long[] nextRelVarIDList2 = makeLongArrayFromTable(temp_views_PersDataObject,"Projection_Operator","INPUT_RELVAR_ID");
		Long[] nextRelVarIDList = mergeArray(nextRelVarIDList1,nextRelVarIDList2);
		if(nextRelVarIDList.length>0)
		{
			fetchViewsRecursively(nextRelVarIDList);
		}
		// getting the selection expressions of the views recursively
		Long[] nextBooleanExpID = makeLongArrayFromTable(temp_views_PersDataObject,"Selection_Operator","SELECTION_EXPRESSION_ID");
		if(nextBooleanExpID.length>0)
		{
			fetchExpressionsRecursively(nextBooleanExpID);
		}
		
		// fetching the pattern_IDList from boolean,numeric and String.
		Long[] patternID1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Boolean_Reg_Expr","PATTERN_EXPR_ID");
		Long[] patternID2 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Group_Count","PATTERN_EXPR_ID");
		makeLongArrayFromTable(temp_stringExp_PersDataObject,"Replace_Reg_Expr_Str","PATTERN_EXPR_ID");
		// The Bool_Expr_Opr_Expr sides are also tried as pattern IDs.
		Long[] patternID4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","LEFT_EXPRESSION_ID");
		Long[] patternID5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","RIGHT_EXPRESSION_ID");
		Long[] patternIDList = mergeArray(mergeArray(mergeArray(patternID1,patternID2),patternID4),patternID5);
		// creating a Dataobject for all the patterns...
		DataObject temp_PatternExpr_DataObject = null;
		// fetchPatterns returns the pattern rows, and this merge stores them.
		if(patternIDList.length>0)
		{
			temp_PatternExpr_DataObject = fetchPatterns(patternIDList);
			this.patternExpr_PersDataObject.merge(temp_PatternExpr_DataObject);
		}		
		
		// fetching the expressions on both sides of Bool_Expr_Opr_Expr explicitly
		Long[] nullID1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","LEFT_EXPRESSION_ID");
		// Both sides also go into the generic store as Expressions rows, without typed expansion
		// here.
		Long[] nullID2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","RIGHT_EXPRESSION_ID");
		Long[] nullIDList = mergeArray(nullID1,nullID2);
		DataObject temp_null_PersDataObject = null;

		if(nullIDList.length>0)
		{
			temp_null_PersDataObject = this.getAllExpressions(nullIDList);
			expression_PersDataObject.merge(temp_null_PersDataObject);
		}
		
		// getting extra params of expression inside String Expr,Numeric Expr and Time Expr objects
		fetchExpressionFromStringExpressions(temp_stringExp_PersDataObject);
		// Called even for null batches; makeLongArrayFromTable and fetchNestedExpressions treat
		// null as empty.
		fetchExpressionFromNumericExpressions(temp_numericExp_PersDataObject);
		fetchExpressionFromTimeExpressions(temp_dateExp_PersDataObject);
		
		if(temp_listExp_PersDataObject != null)
		{
			fetchExpressionFromListExpressions(temp_listExp_PersDataObject);
		}	
		//fetch the dataobject expression id here and call the functions
		Long[] dataObjectExpIDList = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_DO_Vars","DATAOBJ_EXPRESSION_ID");
		DataObject temp_dataObjectExp_PersDataObject = null;
		if(dataObjectExpIDList.length>0)
		{	
			temp_dataObjectExp_PersDataObject = getDataObjectExpressionRecursively(dataObjectExpIDList);
			doExpPersDataObject.merge(temp_dataObjectExp_PersDataObject);
		}
		// A null batch returns at once inside fetchNestedExpressions.
		fetchExpressionFromDataObjectExpressions(temp_dataObjectExp_PersDataObject);
	}

	/**
	 * Repeats the boolean lookup over a growing ID list until a pass adds no child ID. Each pass
	 * re-queries the whole list, not just the new IDs, and the last pass's rows are returned.
	 * Example: [5], whose Bool_Composed_Expr names left 6 and right 7, grows to [5, 6, 7]. Because
	 * 1 differs from 3, it runs again, and if 6 and 7 have no children, 3 equals 3 and it returns.
	 */
	private DataObject getBooleanExpressionRecursively(Long [] booleanExpID) throws DataAccessException
	{
		DataObject booleanExpDataObject = null;
		booleanExpDataObject = WELPersistenceUtil.getBooleanExp_Pers(booleanExpID);
		// starting to iterate to get other boolean expression ID's .
		Object[] booleanID = checkAndAppendID(booleanExpID,booleanExpDataObject,"Bool_Composed_Expr","LEFT_EXPRESSION_ID");
		// checkAndAppendID keeps the earlier IDs in order and appends only values not yet present,
		// so the length grows only with new IDs.
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Composed_Expr","RIGHT_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Neg_Expr","EXP_TO_BE_NEGATED");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Expr_Terms","TERM_EXP_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Expr_Opr_Expr","LEFT_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Expr_Opr_Expr","RIGHT_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Boolean_Bool_Comp_Bool","LEFT_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Boolean_Bool_Comp_Bool","RIGHT_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Cond_Expr","CONDITIONAL_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Cond_Expr","TRUE_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Cond_Expr","FALSE_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Static_Function","BOOLEAN_EXPRESSION_ID");
		// Equal lengths mean no new child was found; this is the recursion's stopping rule.
		if(booleanExpID.length==booleanID.length)
		{
			// no new IDs were found, so the recursion stops here
			return booleanExpDataObject;
		}
		// iterate again with the new IDs.
		Long[] booleanExpID2 = makeLongObj(booleanID);
		return getBooleanExpressionRecursively(booleanExpID2);
	}
	
	/*function to get all the expressions specified by list of Expression_IDs.
	can b given any list of expressionIDs..*/
	public DataObject getAllExpressions(Long[] expID)throws DataAccessException
	{
		DataObject expDataObject = null;
		// One lookup for any list of expression IDs, whatever their type.
		expDataObject = WELPersistenceUtil.getExpression_pers(expID);
		return expDataObject;
	}

    /**
     * Gets the Expression for the NUMERIC_EXPRESSION table.
     *
     */
    private DataObject getNumericExpressionRecursively(Long[] numericExpID) throws DataAccessException {
        // Uses the same fixed-point scheme as the boolean loader. Each pass also merges into
        // numericExp_PersDataObject itself, and loads the string, map and date operands of the
        // rows found.
        DataObject numericExpDataObject = null;
        numericExpDataObject = WELPersistenceUtil.getNumericExp_Pers(numericExpID);
        numericExp_PersDataObject.merge(numericExpDataObject);

        // Operator operands on both sides, conversions and function inputs are the numeric
        // children that are followed.
        Object[] numericID = checkAndAppendID(numericExpID, numericExpDataObject, "Num_Expr_Opr_Expr", "LEFT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_IExpr", "LEFT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_Opr_Expr", "LEFT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_IExpr", "RIGHT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_Const", "LEFT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_Opr_Const", "LEFT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_Decimal", "LEFT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Const_Opr_Expr", "RIGHT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Const_Opr_Expr", "RIGHT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Decimal_Opr_Expr", "RIGHT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_To_Int", "EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Num_Function", "INPUT_EXPRESSION_ID");

        // String operands. The string batch is also expanded through fetchInitialExpressions.
        Long[] stringExpIDList1 = makeLongArrayFromTable(numericExpDataObject, "Str_Deriv_Int_Vars", "LEFT_EXPRESSION_ID");
        Long[] stringExpIDList2 = makeLongArrayFromTable(numericExpDataObject, "Str_Deriv_Int_Vars", "RIGHT_EXPRESSION_ID");
        Long[] stringExpIDList3 = makeLongArrayFromTable(numericExpDataObject, "Num_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID");
        Long[] stringExpIDList4 = makeLongArrayFromTable(numericExpDataObject, "Int_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID");
        Long[] stringExpIDList5 = makeLongArrayFromTable(numericExpDataObject, "Int_String_Function", "INPUT_EXPRESSION_ID");
        Long[] stringExpIDList = mergeArray(mergeArray(mergeArray(mergeArray(stringExpIDList1, stringExpIDList2), stringExpIDList3), stringExpIDList4), stringExpIDList5);

        DataObject temp_stringExp_PersDataObject = null;
        if (stringExpIDList.length > 0) {
            temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
            stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
            this.fetchInitialExpressions(temp_stringExp_PersDataObject);
        }

        Long[] mapExpIDList1 = makeLongArrayFromTable(numericExpDataObject, "Num_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");
        Long[] mapExpIDList2 = makeLongArrayFromTable(numericExpDataObject, "Int_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");
        Long[] mapExpIDList = mergeArray(mapExpIDList1, mapExpIDList2);

        DataObject temp_mapExp_PersDataObject = null;
        if (mapExpIDList.length > 0) {
            temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
            mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
        }

        // Date operands. getDateExpressionRecursively can call back here for the numeric operands
        // of date rows.
        Long[] dateExpIDList1 = makeLongArrayFromTable(numericExpDataObject, "Int_Time_Opr_Time", "LEFT_TIME_EXPRESSION_ID");
        Long[] dateExpIDList2 = makeLongArrayFromTable(numericExpDataObject, "Int_Time_Opr_Time", "RIGHT_TIME_EXPRESSION_ID");
        Long[] dateExpIDList = mergeArray(dateExpIDList1, dateExpIDList2);

        DataObject temp_dateExp_PersDataObject = null;
        if (dateExpIDList.length > 0) {
            temp_dateExp_PersDataObject = getDateExpressionRecursively(dateExpIDList);
            dateExp_PersDataObject.merge(temp_dateExp_PersDataObject);
        }

        // No new numeric child means the method is done. Because each pass re-queries the whole
        // list, the operand loads above repeat for earlier IDs on every pass.
        if (numericExpID.length == numericID.length) {
            return numericExpDataObject;
        }
        else {
            Long[] numericExpID2 = makeLongObj(numericID);
            return getNumericExpressionRecursively(numericExpID2);

        }
    }

    /**
     * Gets the Expression for the STRING_EXPRESSION table.
     * Loads the child string expressions of the fetched rows again and again
     * until no child expression IDs are left.
     */
    private DataObject getStringExpressionRecursively(Long[] stringExpID) throws DataAccessException {
        // Starts an empty accumulator. Each loop pass fetches only the IDs found as children in
        // the previous pass, unlike the boolean and numeric loaders, which re-fetch the whole
        // list.
        DataObject returnDO = new WritableDataObject();
        // The do-while runs the lookup once even for an empty input list.
        do {
            DataObject tempDO = WELPersistenceUtil.getStringExp_Pers(stringExpID);
            Set<Long> expressionIDs = new HashSet<Long>();
            expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID"));
            expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID"));
            expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID"));
            expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID"));
            expressionIDs.addAll(getChildExpressionIDs(tempDO, "Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID"));
            expressionIDs.addAll(getChildExpressionIDs(tempDO, "Replace_Reg_Expr_Str", "REPLACE_STRING_ID"));
            expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_XExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID"));
            // The next batch is exactly this pass's children. Example: [3], whose
            // Str_Expr_Opr_Expr row names 4 and 5, gives [4, 5]. If those have no children, the
            // set is empty and the loop ends after merging.
            stringExpID = expressionIDs.toArray(new Long[expressionIDs.size()]);
            returnDO.merge(tempDO);

            // Map operands go straight into mapExpPersDataObject and are not part of the returned
            // object.
            Long[] mapExpIDList = makeLongArrayFromTable(tempDO, "Str_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");
            if (mapExpIDList.length > 0) {
                DataObject mapExpDataObject = WELPersistenceUtil.getMapExp_Pers(mapExpIDList);
                mapExpPersDataObject.merge(mapExpDataObject);
            }

        } while (stringExpID.length > 0);
        return returnDO;
    }

    /**
     * Returns the list of child string expression IDs for given table name and column
     * @param dataObj the data object
     * @param tableName the table name
     * @param columnName the column name
     * @return list of child string expression IDs
     * @throws DataAccessException when the rows of the table cannot be read
     */
    private Set<Long> getChildExpressionIDs(DataObject dataObj, String tableName, String columnName) throws DataAccessException {
        // A set, so an ID named by several rows appears once.
        Set<Long> returnSet = new HashSet<Long>();
        Iterator<Row> iter = dataObj.getRows(tableName);
        while (iter.hasNext()) {
            Row row = iter.next();
            Long expID = (Long) row.get(columnName);
            // Null columns are skipped, so absent operands add nothing.
            if (expID != null) {
                returnSet.add(expID);
            }
        }
        return returnSet;
    }

    /**
     * Gets the Expression for the COLLECTION_EXPRESSION table.
     *
     */
    private DataObject getCollExpressionRecursively(Long[] collExpID) throws DataAccessException {
        DataObject collExpDataObject = null;
        // A single lookup; child expressions are not followed here.
        collExpDataObject = WELPersistenceUtil.getCollExp_Pers(collExpID);
        return collExpDataObject;
    }

    /**
     * Gets the Expression for the LIST_EXPRESSION table.
     *
     */
    private DataObject getListExpressionRecursively(Long[] listExpID) throws DataAccessException {
        DataObject listExpDataObject = null;
        listExpDataObject = WELPersistenceUtil.getListExp_Pers(listExpID);

        // Only List_List_Functions input lists are followed as list children.
        Object[] localListExpID = checkAndAppendID(listExpID, listExpDataObject, "List_List_Functions", "INPUT_LIST_EXPRESSION");

        // Map and string operands of List_MExpr_Opr_SExpr are loaded on every pass.
        Long[] mapExpIDList = makeLongArrayFromTable(listExpDataObject, "List_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");

        DataObject temp_mapExp_PersDataObject = null;
        if (mapExpIDList.length > 0) {
            temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
            mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
        }

        Long[] stringExpIDList = makeLongArrayFromTable(listExpDataObject, "List_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID");

        DataObject temp_stringExp_PersDataObject = null;
        if (stringExpIDList.length > 0) {
            temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
            stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
        }
        // Same stopping rule as the boolean loader: an unchanged length means no new list child.
        if (listExpID.length == localListExpID.length) {
            return listExpDataObject;
        }
        else {
            Long[] localListExpID2 = makeLongObj(localListExpID);
            return getListExpressionRecursively(localListExpID2);
        }
    }

    /**
     * Gets the Expression for the DATA_OBJECT_EXPRESSION table.
     *
     */
    private DataObject getDataObjectExpressionRecursively(Long[] doExpID) throws DataAccessException {
        DataObject doExpDataObject = null;
        doExpDataObject = WELPersistenceUtil.getDataObjectExp_Pers(doExpID);
        return doExpDataObject;
    }

    /**
     * Gets the Expression for the MAP_EXPRESSION table.
     *
     */
    private DataObject getMapExpressionRecursively(Long[] mapExpID) throws DataAccessException {
        DataObject mapExpDataObject = null;
        // Single lookups for map, XML and data object expressions. Their children are followed
        // only through fetchNestedExpressions.
        mapExpDataObject = WELPersistenceUtil.getMapExp_Pers(mapExpID);
        return mapExpDataObject;

    }

    /**
     * Gets the Expression for the XML_EXPRESSION table.
     *
     */
    private DataObject getXmlExpressionRecursively(Long[] xmlExpID) throws DataAccessException {
        DataObject xmlExpDataObject = null;
        xmlExpDataObject = WELPersistenceUtil.getXmlExp_Pers(xmlExpID);
        return xmlExpDataObject;

    }

    /**
     * Gets the Expression for the DATE_EXPRESSION table.
     *
     */
    private DataObject getDateExpressionRecursively(Long[] dateExpID) throws DataAccessException {
        DataObject dateExpDataObject = null;
        dateExpDataObject = WELPersistenceUtil.getDateExp_Pers(dateExpID);

        // Base times, time-operator operands, conversions and time function inputs are the date
        // children that are followed.
        Object[] dateID = checkAndAppendID(dateExpID, dateExpDataObject, "Time_Operator_Delta", "BASE_TIME_EXPRESSION_ID");
        dateID = checkAndAppendID(dateID, dateExpDataObject, "Time_TExpr_Opr_IExpr", "LEFT_EXPRESSION_ID");
        dateID = checkAndAppendID(dateID, dateExpDataObject, "Date_Expr_To_Date", "EXPRESSION_ID");
        dateID = checkAndAppendID(dateID, dateExpDataObject, "Time_Expr_To_Time", "EXPRESSION_ID");
        dateID = checkAndAppendID(dateID, dateExpDataObject, "Time_Time_Function", "TIME_EXPRESSION_ID");

        // Numeric operands of date rows, loaded and merged on every pass.
        Long[] numericExpIDList1 = makeLongArrayFromTable(dateExpDataObject, "Time_TExpr_Opr_IExpr", "RIGHT_EXPRESSION_ID");
        Long[] numericExpIDList2 = makeLongArrayFromTable(dateExpDataObject, "Int_Time_Function", "INPUT_EXPRESSION_ID");
        Long[] numericExpIDList = mergeArray(numericExpIDList1, numericExpIDList2);

        DataObject temp_numericExp_PersDataObject = null;
        if (numericExpIDList.length > 0) {
            temp_numericExp_PersDataObject = getNumericExpressionRecursively(numericExpIDList);
            numericExp_PersDataObject.merge(temp_numericExp_PersDataObject);
        }

        // The method is done when no new date child appears.
        if (dateID.length == dateExpID.length) {
            return dateExpDataObject;
        }
        else {
            Long[] dateExpID2 = makeLongObj(dateID);
            return getDateExpressionRecursively(dateExpID2);
        }
    }

    /**
     * Converts the given objects to a Long array.
     * @param tempObject the objects to convert
     * @return the <code>Long[]</code>
     */
    private Long[] makeLongObj(Object[] tempObject) {
        // Each element must be a Long; anything else throws ClassCastException.
        Long[] tempLongArray = new Long[tempObject.length];
        for (int i = 0; i < tempObject.length; i++) {
            tempLongArray[i] = (Long) tempObject[i];
        }
        return tempLongArray;
    }

    /**
     * Returns a copy of the array with the column's values from tbName appended in row order,
     * skipping values already present. Arrays.asList is fixed-size, so it is copied into an
     * ArrayList before anything is appended. A missing table leaves the copy unchanged, and an
     * exception is logged while the values gathered so far are returned.
     */
    private Object[] checkAndAppendID(Object[] booleanArray, DataObject db, String tbName, String columnName) {
        List booleanList = Arrays.asList(booleanArray);
        ArrayList booleanArrayList = new ArrayList(booleanList);
        try {
            if (db.containsTable(tbName)) {
                Iterator itr = db.getRows(tbName);
                while (itr.hasNext()) {
                    Row rowTemp = (Row) itr.next();
                    Long tempLong = (Long) rowTemp.get(columnName);
                    // contains is a linear scan, so the cost grows with list length times row
                    // count.
                    if (!booleanArrayList.contains(tempLong)) {
                        booleanArrayList.add(tempLong);
                    }
                }
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        return booleanArrayList.toArray();
    }

    /**
     * Concatenates without removing duplicates: [1, 2] and [2, 3] give [1, 2, 2, 3]. Neither
     * argument may be null, which is why the loaders start from new Long[0].
     */
    private Long[] mergeArray(Long[] ruleIDs1, Long[] ruleIDs2) {
        Long[] ruleID = new Long[ruleIDs1.length + ruleIDs2.length];

        for (int i = 0; i < ruleIDs1.length; i++) {
            ruleID[i] = ruleIDs1[i];
        }

        for (int i = ruleIDs1.length; i < ruleIDs1.length + ruleIDs2.length; i++) {
            ruleID[i] = ruleIDs2[i - ruleIDs1.length];
        }
        return ruleID;
    }

    /**
     * Returns the distinct non-null values of a column, in HashSet order rather than row order. A
     * null object or a missing table gives an empty array, which lets callers pass batches that
     * were never fetched. Example: values 4, 4, null, 9 give {4, 9}.
     */
    private Long[] makeLongArrayFromTable(DataObject db, String tbName, String columnName) {
        HashSet temphashset = new HashSet();
        try {
            if (db != null && db.containsTable(tbName)) {
                Iterator itr = db.getRows(tbName);
                while (itr.hasNext()) {
                    Row rowTemp = (Row) itr.next();
                    Object value = rowTemp.get(columnName);
                    if (value != null) {
                        temphashset.add((Long) value);
                    }
                }
            }
        }
        catch (Exception e) {
            // Logs the exception and returns what was gathered before it.
            out.log(Level.SEVERE, "Exception", e);
        }
        return createLongArray(temphashset);
    }

    /**
     * Returns the first row of tbName whose column equals criteria, caching both hits and misses
     * in cachedRowData for the life of the object. criteria must not be null, because toString
     * runs before any check.
     */
    private Row getRowForGivenCriteria(DataObject temp, String tbName, String coloumName, Object criteria) {
        Row tempRow = null;

        StringBuffer condition = new StringBuffer(300);
        condition.append(tbName);
        condition.append(coloumName);
        condition.append(criteria.toString());
        // The key is table, column and value joined with nothing between: Rules, RULE_ID and 12
        // give "RulesRULE_ID12".
        String cond = condition.toString();

        // "NULL" marks a lookup that found no row
        if (cachedRowData.containsKey(cond)) {
            // A cached answer returns at once, so rows merged into a store after a miss was cached
            // are not found by this method.
            Object tempObj = cachedRowData.get(cond);
            if (tempObj.equals("NULL")) {
                return null;
            }
            return (Row) tempObj;
        }
        try {
            if (temp != null && temp.containsTable(tbName)) {
                // The column index comes from the table metadata, so tbName must be a defined
                // table.
                int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName, false);
                Iterator itr = temp.getRows(tbName);
                while (itr.hasNext()) {
                    Row rowTemp = (Row) itr.next();
                    // A null column value throws inside the try. The exception is logged and the
                    // lookup is cached as a miss.
                    if (rowTemp.get(columnIndex).equals(criteria)) {
                        cachedRowData.put(cond, rowTemp);
                        return rowTemp;
                    }
                }
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }

        // Also reached when the table is absent or temp is null.
        cachedRowData.put(cond, "NULL");
        return null;
    }

    /**
     * Returns every row of tbName whose column equals criteria, or null when there is none. The
     * cache key orders the parts as column, table, value, so Rules, RULE_ID and 12 give
     * "RULE_IDRules12", which differs from the single-row key for the same triple.
     */
    private List getListForGivenCriteria(DataObject temp, String tbName, String coloumName, Object criteria) {
        ArrayList tempList = new ArrayList();
        Row tempRow = null;
        StringBuffer condition = new StringBuffer(300);
        condition.append(coloumName);
        condition.append(tbName);
        condition.append(criteria.toString());

        String cond = condition.toString();

        if (cachedRowData.containsKey(cond)) {
            List tempObj = (List) cachedRowData.get(cond);
            if (tempObj.size() == 0) {
                return null;
            }
            return tempObj;
        }

        try {
            if (temp != null && temp.containsTable(tbName)) {
                int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName, false);
                Iterator itr = temp.getRows(tbName);
                while (itr.hasNext()) {
                    Row rowTemp = (Row) itr.next();
                    if (rowTemp.get(columnIndex).equals(criteria)) {
                        tempList.add(rowTemp);
                    }
                }
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        if (tempList.size() == 0) {
            // The empty list is cached so that a repeated miss skips the scan; both the first and
            // later misses answer null.
            cachedRowData.put(cond, tempList);
            return null;
        }

        cachedRowData.put(cond, tempList);
        return tempList;
    }

    /**
     * Returns the rows of tbName whose column equals criteria, ordered by SEQUENCE_NUMBER, and
     * caches the list. The key order is value, column, table: 12, RULE_ID and Rules_To_Statements
     * give "12RULE_IDRules_To_Statements".
     */
    private List getRTTListForGivenCriteria(DataObject temp, String tbName, String coloumName, Long criteria) {
        ArrayList tempList = new ArrayList();
        Row tempRow = null;
        StringBuffer condition = new StringBuffer(300);
        condition.append(criteria.toString());
        condition.append(coloumName);
        condition.append(tbName);

        String cond = condition.toString();

        if (cachedRowData.containsKey(cond)) {
            List tempObj = (List) cachedRowData.get(cond);
            if (tempObj.size() == 0) {
                return null;
            }
            return tempObj;
        }
        // rows ordered by their SEQUENCE_NUMBER
        SortedMap tempSMap = Collections.synchronizedSortedMap(new TreeMap());
        try {
            if (temp != null && temp.containsTable(tbName)) {
                int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName, false);
                Iterator itr = temp.getRows(tbName);
                while (itr.hasNext()) {
                    Row rowTemp = (Row) itr.next();
                    if (((Long) rowTemp.get(columnIndex)).equals(criteria)) {
                        // The TreeMap orders rows by SEQUENCE_NUMBER. When two rows share a
                        // number, only the later one is kept.
                        tempSMap.put((Long) rowTemp.get("SEQUENCE_NUMBER"), rowTemp);
                    }
                }
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        Long temps = null;
        int j = tempSMap.size();
        // Drains the map smallest key first, so sequence numbers 3, 1, 2 come out as the rows for
        // 1, 2, 3.
        for (int i = 0; i < j; i++) {
            temps = (Long) tempSMap.firstKey();
            Row toAdd = (Row) tempSMap.remove(temps);
            tempList.add(toAdd);
        }
        cachedRowData.put(cond, tempList);

        return tempList;
    }

    /**
     * Tells whether any row of tbName has criteria in the column, caching the answer in
     * cachedInstanceOfValue under the key table, column, value. A null store or a missing table
     * answers false, and that false is cached too.
     */
    private boolean containsRow(DataObject temp, String tbName, String coloumName, Long criteria) {
        boolean result = false;
        StringBuffer condition = new StringBuffer(300);
        condition.append(tbName);
        condition.append(coloumName);
        condition.append(criteria.toString());

        String cond = condition.toString();
        if (tbName.equals("Num_Expr_Opr_IExpr")) {
        }
        if (cachedInstanceOfValue.containsKey(cond)) {
            Boolean tempObj = (Boolean) cachedInstanceOfValue.get(cond);
            if (tempObj == true) {
                return true;
            }
            else {
                return false;
            }
        }
        try {
            if (temp != null) {
                if (temp.containsTable(tbName)) {
                    int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName, false);
                    Iterator itr = temp.getRows(tbName);
                    while (itr.hasNext()) {
                        Row rowTemp = (Row) itr.next();
                        // The value is cast to Long, so this works only for Long key columns. A
                        // failed cast is logged and the answer stays false.
                        if (((Long) rowTemp.get(columnIndex)).equals(criteria)) {
                            result = true;
                            break;
                        }
                    }
                }
                else {
                    result = false;
                }
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        // Cached for the life of the object, like the row cache.
        cachedInstanceOfValue.put(cond, new Boolean(result));
        return result;
    }

    /**
     * Copies a set of Longs into an array, in iteration order.
     */
    private Long[] createLongArray(Set set) {
        int numElems = set.size();
        int i = 0;
        Long[] tempIDs = new Long[numElems];
        Iterator itr = set.iterator();
        while (itr.hasNext()) {
            Long temp = (Long) itr.next();
            tempIDs[i] = temp;
            i++;
        }
        return tempIDs;
    }

    private String[] createStringArray(Set set) {
        int numElems = set.size();
        int i = 0;
        String[] tempIDs = new String[numElems];
        Iterator itr = set.iterator();
        while (itr.hasNext()) {
            String temp = (String) itr.next();
            tempIDs[i] = temp;
            i++;
        }
        return tempIDs;
    }

    public DataObject getStartingTask() {
        // Null until initWFFromDB has run fetchTaskTemplates.
        return this.startTaskDataObject;
    }

    public DataObject getTaskTemplates() {
        // Returns the live store, not a copy, so changes made by callers affect later lookups.
        // return_taskTemplate_PersDataObject returns the same object.
        return this.taskTemplate_PersDataObject;
    }

    public DataObject getCommentObject() {
        return this.comment_DataObject;
    }

    public DataObject getRelVars() {
        return relVars_PersDataObject;
    }

	public DataObject getViews() {
		return views_PersDataObject;
	}

	public DataObject getUserPath() {
		return userPath_PersDataObject;
	}

	public DataObject getWorkFlowTemplate() {
		return workFlow_PersDataObject;
	}

	public DataObject return_taskTemplate_PersDataObject() {
		// The return_... getters hand out the live stores in the same way.
		return taskTemplate_PersDataObject;
	}

	public DataObject return_numericExp_PersDataObject() {
		return numericExp_PersDataObject;
	}

	public DataObject return_stringExp_PersDataObject() {
		return stringExp_PersDataObject;
	}

	public DataObject return_listExp_PersDataObject() {
		return listExpPersDataObject;
	}

	public DataObject return_mapExp_PersDataObject() {
		return mapExpPersDataObject;
	}

	public DataObject return_xmlExp_PersDataObject() {
		return xmlExpPersDataObject;
	}

	public DataObject return_collExp_PersDataObject() {
		return collExp_PersDataObject;
	}

	public DataObject return_dateExp_PersDataObject() {
		return dateExp_PersDataObject;
	}

	public DataObject return_booleanExp_PersDataObject() {
		return booleanExp_PersDataObject;
	}

	public DataObject return_PatternExp_PersDataObject() {
		return patternExpr_PersDataObject;
	}

	public DataObject return_Expression_PersDataObject() {
		return expression_PersDataObject;
	}
	public DataObject return_doExp_PersDataObject() {
		return doExpPersDataObject;
	}


	public Row getRule(Long ruleID){
		// Cached lookup by RULE_ID.
		return getRowForGivenCriteria(rule_PersDataObject, "Rules", "RULE_ID", ruleID);
	}

	public Row getBooleanExpressions(Long bExpID){
		// getBooleanExpression below builds the same cache key, so the two methods share one
		// cached answer per ID.
		return getRowForGivenCriteria(booleanExp_PersDataObject, "Boolean_Expressions", "BOOLEAN_EXPRESSION_ID", bExpID);
	}


	//pattern
	public Row getSpecificPatternExpression( Long patternExprID,String tableName) throws DataAccessException{
		// A key row of Pattern_Expressions is built so getRow can find the related row in
		// tableName. These getSpecific... methods read the stores directly and do not use the
		// caches.
		Row patternExpressionRow = new Row("Pattern_Expressions");
		patternExpressionRow.set("PATTERN_EXPR_ID",patternExprID);
		return patternExpr_PersDataObject.getRow(tableName,patternExpressionRow);
	}

	public Row getSpecificParentClassExpr( Long parentClassExprID,String tableName) throws DataAccessException{
		Row spClassExprRow = new Row("Parent_Class_Expr");
		spClassExprRow.set("PARENT_EXPR_ID",parentClassExprID);
		return parentClass_PersDataObject.getRow(tableName,spClassExprRow);
	}

	public Row getSpecificCharachterClass( Long charClassID,String tableName) throws DataAccessException{
		Row spCharClassRow = new Row("Char_Class_Expr");
		spCharClassRow.set("CHAR_CLASS_EXPR_ID",charClassID);
		return charClass_PersDataObject.getRow(tableName,spCharClassRow);
	}
	public Row getSpecificUserDefClass( Long userDefID,String tableName) throws DataAccessException{
		Row spUserDefClassRow = new Row("User_Def_Char_Class");
		spUserDefClassRow.set("CHAR_CLASS_EXPR_ID",userDefID);
		return userDef_CharClass_PersDataObject.getRow(tableName,spUserDefClassRow);
	}
	public Row getSpecificUserDefClassExpr( Long userDefExprID,String tableName) throws DataAccessException{
		Row spUserDefExprRow = new Row("Udef_Char_Cls_Expr");
		spUserDefExprRow.set("CHAR_CLASS_EXPR_ID",userDefExprID);
		return userDef_CharClassExpr_persDataObject.getRow(tableName,spUserDefExprRow);
	}
	public Row getSpecificQuantifier( Long quantExprID,String tableName) throws DataAccessException{
		// Quantifiers live in the parent class store, keyed by PARENT_EXPR_ID.
		Row spQuantRow = new Row("Quantifier");
		spQuantRow.set("PARENT_EXPR_ID",quantExprID);
		return parentClass_PersDataObject.getRow(tableName,spQuantRow);
	}

	//check for the existence of Quotation,BoundaryMatchers,Quantifiers
	public boolean checkQuotationExists(Long value) throws DataAccessException{
		// The answer is cached through containsRow.
		if(containsRow(parentClass_PersDataObject,"Quotation","PARENT_EXPR_ID",value)){
		    return true;
		}else{
			return false;
		}
    }
	public boolean checkBoundaryMatchersExists(Long value) throws DataAccessException{
		if(containsRow(patternExpr_PersDataObject,"Boundary_Matchers","PATTERN_EXPR_ID",value)){
		    return true;
		}else{
			return false;
	    }
    }
	public boolean checkQuantifierExists(Long value, String table, String column) throws DataAccessException{
		// The table and column come from the caller; the answer is cached under that triple.
		if(containsRow(parentClass_PersDataObject,table,column,value)){
		    return true;
		}else{
			return false;
		}
    }




	public DataObject getPrintTaskTemplate(Long taskTemplateID) throws DataAccessException {
		Row printTemplateRow = new Row("Task_Templates");
		printTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
		List tabList = new ArrayList();
		tabList.add("Task_Templates");
		tabList.add("Print_Task");
		tabList.add("Print_Task_Expr");
		tabList.add("Print_Task_Relvar");
		// Returns the print task's rows, from the four listed tables, that are tied to that task
		// template row.
		return taskTemplate_PersDataObject.getDataObject(tabList, printTemplateRow);
	}



	public DataObject getWorkFlowTaskTemplate(Long taskTemplateID) throws DataAccessException {
		Row workFlowTaskTemplateRow = new Row("Task_Templates");
		workFlowTaskTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
		List tabList = new ArrayList();
		tabList.add("Task_Templates");
		tabList.add("Workflow_Task");
		return taskTemplate_PersDataObject.getDataObject(tabList, workFlowTaskTemplateRow);
	}



	public DataObject getParameterObject(Long parameterID) throws DataAccessException {
		Row parameterListRow = new Row("Parameter_List");
		parameterListRow.set("PARAMETER_ID",parameterID);
		List tabList = new ArrayList();
		tabList.add("Parameter_List");
		tabList.add("Parameter_List_Values");
		tabList.add("Parameter_List_Hash");
		// An unknown parameter ID gets a fresh empty DataObject instead of null.
		if(parameter_DataObject.getRow("Parameter_List",parameterListRow)!=null) {
			return parameter_DataObject.getDataObject(tabList,parameterListRow);
		}else {
			return DataAccess.constructDataObject();
		}
	}






	public Row getSpecificBooleanExpression(Row booleanExp,String tableName) throws DataAccessException{
		return booleanExp_PersDataObject.getRow(tableName,booleanExp);
	}
	public Row getSpecificRelVars(Long relVarID,String tableName) throws DataAccessException{
		Row relVar = new Row("Relvars");
		relVar.set("RELVAR_ID",relVarID);

		return relVars_PersDataObject.getRow(tableName,relVar);
	}

	public DataObject getSpecificPathObject(Long pathID) throws DataAccessException {
		Row pathRow = new Row("Path_Definition");
		pathRow.set("PATH_ID",pathID);
		List tableList = new ArrayList();
		tableList.add("Path_Definition");
		tableList.add("Rename_Table_In_Path");
		tableList.add("Tables_In_Path");
		tableList.add("Path_For_Relvar");
		DataObject returnDataObject = null;
		try{
		returnDataObject = userPath_PersDataObject.getDataObject(tableList,pathRow);
		}catch(DataAccessException da) {
			// A failure is logged and null is returned.
			out.log(Level.SEVERE,"Exception",da);
		}
		return returnDataObject;
	}

	public Row getSpecificViews(Long viewID,String tableName) throws DataAccessException{
		Row viewRow = new Row("Views");
		viewRow.set("VIEW_ID",viewID);
		return views_PersDataObject.getRow(tableName,viewRow);
	}
	public DataObject getSpecificViewObject(Long viewID,String personalityName) throws DataAccessException {
		Row viewRow = new Row("Views");
		viewRow.set("VIEW_ID",viewID);
		// The personality name decides which tables make up the returned view object.
		List viewTables = PersonalityConfigurationUtil.getConstituentTables(personalityName);
		return views_PersDataObject.getDataObject(viewTables,viewRow);
	}



	public Row getSpecificTaskTemplate(Long templateID, String tableName)
			throws DataAccessException {
		Row taskTemplateRow = new Row("Task_Templates");
		taskTemplateRow.set("TASK_TEMPLATE_ID",templateID);
		return taskTemplate_PersDataObject.getRow(tableName,taskTemplateRow);
	}



	//For InsertRow
	public SortedMap getInsertRowNViewCExprRows(Long templateID) throws DataAccessException{
		SortedMap map = new TreeMap();
		// Equality comparator 0 on TASK_TEMPLATE_ID.
		Criteria cri = new Criteria(new Column("InsertRow_NView_Expr_Task","TASK_TEMPLATE_ID"), templateID, 0);
		Iterator rows = taskTemplate_PersDataObject.getRows("InsertRow_NView_Expr_Task", cri);
		while(rows.hasNext()){
			Row tempRow = (Row)rows.next();
			// Keyed by SEQUENCE_NUMBER, read as Integer here. The map iterates in ascending order,
			// and equal numbers keep the later row.
			map.put((Integer)tempRow.get("SEQUENCE_NUMBER"), tempRow);
		}
		return map;
	}
	//For ShareComponents
	public Row getSpecificShareCompImplTaskRow(Long templateID, String tableName)
	throws DataAccessException{
		Row shareCompTaskRow = new Row("ShareComponents_Task");
		shareCompTaskRow.set("TASK_TEMPLATE_ID",templateID);
		return taskTemplate_PersDataObject.getRow(tableName,shareCompTaskRow);
	}
	//For Terminate_Workflow tasks
	public Row getSpecificterminateWfReturnVal(Long templateID, String tableName) throws DataAccessException{
		Row terminateWfReturnRow = new Row("Terminate_Wf_ReturnVal");
		terminateWfReturnRow.set("TASK_TEMPLATE_ID",templateID);
		return taskTemplate_PersDataObject.getRow(tableName,terminateWfReturnRow);
	}

	public Row getIteratTaskSelectedRowTemplate(Long templateID) throws DataAccessException {
		Row taskTemplateRow = new Row("Iterate_Selected_Row");
		taskTemplateRow.set("ITERATOR_TASK_TEMPLATE_ID",templateID);
		// findRow matches on the ITERATOR_TASK_TEMPLATE_ID set in the key row.
		return taskTemplate_PersDataObject.findRow(taskTemplateRow);
	}

	//For EmailConfiguration
	public DataObject getStaticEmailTaskTemplate(Long taskTemplateID) throws DataAccessException{
		Row taskTemplateRow = new Row("Task_Templates");
		taskTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
		List tabList = new ArrayList();
		tabList.add("Task_Templates");
		tabList.add("Email_Task");
		tabList.add("Email_To_Address");
		tabList.add("Email_CC_Address");
		tabList.add("Email_BCC_Address");
		tabList.add("Email_ReplyTo_Address");
		tabList.add("Email_Attachment");
		return taskTemplate_PersDataObject.getDataObject(tabList, taskTemplateRow);
	}

	//For createDataObject

	public DataObject getCrDataOjectTables(Long taskTemplateID) throws DataAccessException{
		Row taskTemplateRow = new Row("Task_Templates");
		taskTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
		List tableList = new ArrayList();
		tableList.add("Task_Templates");
		tableList.add("Cr_DataObj_Task");
		tableList.add("Cr_DataObj_Order");
		tableList.add("Cr_DataObj_Limit");
		return taskTemplate_PersDataObject.getDataObject(tableList,taskTemplateRow);
	}

	//To get User readable Constants and related Column List
	public DataObject getTaskConstants(Long taskTemplateID) throws DataAccessException{
		DataObject temp = null;
		// The first Task_Conf row for the template, through the row cache; null when the task has
		// none.
		Row tempTaskConst = getRowForGivenCriteria(taskTemplate_PersDataObject, "Task_Conf","TASK_TEMPLATE_ID", taskTemplateID);
		if(tempTaskConst!=null){
			// A sub-object over every table in the task store, tied to that Task_Conf row.
			temp = taskTemplate_PersDataObject.getDataObject(taskTemplate_PersDataObject.getTableNames(),tempTaskConst);
		}
		return temp;
	}



	//number
	public Row getNumericExpression(Long numExpID){
		return getRowForGivenCriteria(numericExp_PersDataObject, "Numeric_Expressions", "NUMERIC_EXPRESSION_ID", numExpID);
	}

	public Row getSpecificNumericExpression( Long numericExpID,String tableName) throws DataAccessException{
		Row numericExpressionRow = new Row("Numeric_Expressions");
		numericExpressionRow.set("NUMERIC_EXPRESSION_ID",numericExpID);
		// Tries the integral sub-row first, then the decimal one, and uses whichever exists to
		// reach tableName. With neither, the first row of tableName for the numeric key row is
		// returned.
		Row integralExpressionRow  = numericExp_PersDataObject.getRow("Integral_Expressions", numericExpressionRow);
		Row decimalExpressionRow  = numericExp_PersDataObject.getRow("Decimal_Expressions", numericExpressionRow);
		if(integralExpressionRow!=null){
			return numericExp_PersDataObject.getRow(tableName,integralExpressionRow);
		}else if(decimalExpressionRow!=null){
			return numericExp_PersDataObject.getRow(tableName,decimalExpressionRow);
		}
		else{
			return numericExp_PersDataObject.getFirstRow(tableName, numericExpressionRow);
		}
	}

	public Row getStringExpression(Long stringExpID){
		// The string, date, boolean, map, XML, list and data object lookups below all go through
		// the row cache, keyed on their root table.
		return getRowForGivenCriteria(stringExp_PersDataObject, "String_Expressions", "STRING_EXPRESSION_ID", stringExpID);
	}

	public Row getDateExpression(Long dateExpID){
		return getRowForGivenCriteria(dateExp_PersDataObject, "Time_Expressions", "TIME_EXPRESSION_ID", dateExpID);
	}

	public Row getBooleanExpression(Long booleanExpID){
		return getRowForGivenCriteria(booleanExp_PersDataObject, "Boolean_Expressions", "BOOLEAN_EXPRESSION_ID", booleanExpID);
	}

	public Row getMapExpression(Long mapExpID){
		return getRowForGivenCriteria(mapExpPersDataObject, "Map_Expressions", "MAP_EXPRESSION_ID", mapExpID);
	}

	public Row getXmlExpression(Long xmlExpID){
		return getRowForGivenCriteria(xmlExpPersDataObject, "Xml_Node_Expressions", "XML_NODE_EXPRESSION_ID", xmlExpID);
	}

	public Row getListExpression(Long listExpID){
		return getRowForGivenCriteria(listExpPersDataObject, "List_Expressions", "LIST_EXPRESSION_ID", listExpID);
	}

	public Row getDataObjectExpression(Long doExpID){
		return getRowForGivenCriteria(doExpPersDataObject, "DataObj_Expressions", "DATAOBJ_EXPRESSION_ID", doExpID);
	}

	public Row getSpecificStringExpression(Long stringExpID,String tableName) throws DataAccessException{
		Row stringExpressionRow = new Row("String_Expressions");
		stringExpressionRow.set("STRING_EXPRESSION_ID",stringExpID);
		return stringExp_PersDataObject.getRow(tableName,stringExpressionRow);
	}

	public Row getSpecificCollExpression(Long collExpID,String tableName) throws DataAccessException{
		// Here the key row is built on tableName itself, with COLL_EXPRESSION_ID set.
		Row collExpressionRow = new Row(tableName);
		collExpressionRow.set("COLL_EXPRESSION_ID",collExpID);
		return collExp_PersDataObject.getRow(tableName,collExpressionRow);
	}

	public Row getSpecificDateExpression(Long timeExpID,String tableName) throws DataAccessException{
		Row dateExpressionRow = new Row("Time_Expressions");
		dateExpressionRow.set("TIME_EXPRESSION_ID",timeExpID);
		return dateExp_PersDataObject.getRow(tableName,dateExpressionRow);
	}


	public Row getSpecificDOExpression(Long doExpID,String tableName) throws DataAccessException{
		Row doExpressionRow = new Row("DataObj_Expressions");
		doExpressionRow.set("DATAOBJ_EXPRESSION_ID",doExpID);
		//get DO Assigned Expressions
		if(tableName.equals("DataObj_DO_Vars")){
			// DataObj_DO_Vars is matched on RETURN_EXPRESSION_ID with equality comparator 0, not
			// on the key row used for the other tables.
			Criteria cr = new Criteria(new Column("DataObj_DO_Vars", "RETURN_EXPRESSION_ID"), doExpID, 0);
			return doExpPersDataObject.getRow("DataObj_DO_Vars",cr);
		}
		else{
			return doExpPersDataObject.getRow(tableName,doExpressionRow);
		}
	}
	public Row getSpecificDOExpressionDefine(Row doExpRow,String tableName) throws DataAccessException{
			return doExpPersDataObject.getRow(tableName,doExpRow);
	}


	public Row getSpecificListExpression(Long listExpID,String tableName) throws DataAccessException{
		Row stringExpressionRow = new Row("List_Expressions");
		stringExpressionRow.set("LIST_EXPRESSION_ID",listExpID);
		return listExpPersDataObject.getRow(tableName,stringExpressionRow);
	}
	public Row getSpecificMapExpression(Long mapExpID,String tableName) throws DataAccessException{
		Row mapExpressionRow = new Row("Map_Expressions");
		mapExpressionRow.set("MAP_EXPRESSION_ID",mapExpID);
		return mapExpPersDataObject.getRow(tableName,mapExpressionRow);
	}
	public Iterator getMapConsKeyValues(Long mapExpID) throws DataAccessException{
		// Iterator over all key and value rows of the map constructor, with equality on
		// MAP_EXPRESSION_ID.
		Criteria cir = new Criteria(new Column("Map_Cons_Key_Values","MAP_EXPRESSION_ID"),mapExpID,0);
		return mapExpPersDataObject.getRows("Map_Cons_Key_Values",cir);
	}
	public Row getSpecificXmlExpression(Long xmlExpID,String tableName) throws DataAccessException{
		Row xmlExpressionRow = new Row("Xml_Node_Expressions");
		xmlExpressionRow.set("XML_NODE_EXPRESSION_ID",xmlExpID);
		return xmlExpPersDataObject.getRow(tableName,xmlExpressionRow);
	}

	public Row getSpecificAttachmentRow(Long attachmentID,String tableName,String columnName) throws DataAccessException{
		// The table and column come from the caller; equality comparator 0 on the attachment ID.
		Criteria cri = new Criteria(new Column(tableName,columnName),attachmentID,0);
		return attachment_DataObject.getRow(tableName,cri);
	}

	/**
	 * Returns one sub-object per Templates row, first from the workflow store and then from the
	 * task store, each holding that template's data and variable rows.
	 */
	public List getTemplateVariables() throws DataAccessException{
		List s = new ArrayList();
		List s1 = new ArrayList();
		s1.add("Templates");
		s1.add("Template_Data");
		s1.add("Template_Variables");
		Iterator it = workFlow_PersDataObject.getRows("Templates");
		while(it.hasNext()){
			Row tempRow = (Row)it.next();
			DataObject dob = workFlow_PersDataObject.getDataObject(s1, tempRow);
			s.add(dob);
		}
		Iterator its = taskTemplate_PersDataObject.getRows("Templates");
		while(its.hasNext()){
			Row tempRow = (Row)its.next();
			DataObject dob = taskTemplate_PersDataObject.getDataObject(s1, tempRow);
			s.add(dob);
		}

		return s;
	}
	/**
	 * Same walk as getTemplateVariables, but collecting constant rows.
	 */
	public List getTemplateConstants() throws DataAccessException{
		List s = new ArrayList();
		List s1 = new ArrayList();
		s1.add("Templates");
		s1.add("Template_Data");
		s1.add("Template_Constants");
		Iterator it = workFlow_PersDataObject.getRows("Templates");
		while(it.hasNext()){
			Row tempRow = (Row)it.next();
			DataObject dob = workFlow_PersDataObject.getDataObject(s1, tempRow);
			s.add(dob);
		}
		Iterator its = taskTemplate_PersDataObject.getRows("Templates");
		while(its.hasNext()){
			Row tempRow = (Row)its.next();
			DataObject dob = taskTemplate_PersDataObject.getDataObject(s1, tempRow);
			s.add(dob);
		}

		return s;
	}
	/**
	 * Same walk, collecting data object variables with their table and column rows.
	 */
	public List getDataObjectVariables() throws DataAccessException{
		List s = new ArrayList();
		List s1 = new ArrayList();
		s1.add("Templates");
		s1.add("Template_Data");
		s1.add("DataObj_Variables");
		s1.add("DataObj_Var_Tables");
		s1.add("DataObj_Var_Columns");
		Iterator it = workFlow_PersDataObject.getRows("Templates");
		while(it.hasNext()){
			Row tempRow = (Row)it.next();
			DataObject dob = workFlow_PersDataObject.getDataObject(s1, tempRow);
			s.add(dob);
		}
		Iterator its = taskTemplate_PersDataObject.getRows("Templates");
		while(its.hasNext()){
			Row tempRow = (Row)its.next();
			DataObject dob = taskTemplate_PersDataObject.getDataObject(s1, tempRow);
			s.add(dob);
		}
		return s;
	}



	public Row getDataObjectVariableColumnsRow(Row dataObj_Var_ColumnsRow) throws DataAccessException{
		Row row = taskTemplate_PersDataObject.getRow("DataObj_Var_Columns", dataObj_Var_ColumnsRow );
		return row;
	}

	public Row getDataObjectVariableTablesRow(Row dataObj_Var_TablesRow) throws DataAccessException{
		Row row = taskTemplate_PersDataObject.getRow("DataObj_Var_Tables", dataObj_Var_TablesRow );
		return row;
	}

  /**
   * Cached list of term rows, or null when the expression has none.
   */
  public List getBooleanExpToTerms(Long booleanExpressionID){
    return getListForGivenCriteria(booleanExp_PersDataObject,"Bool_Expr_Terms"
        ,"BOOLEAN_EXPRESSION_ID",booleanExpressionID);
  }

  /**
   * Statement rows of a rule, ordered by SEQUENCE_NUMBER, through the cached sequence helper.
   */
  public List getRulesToStatements(Long ruleID){
    return getRTTListForGivenCriteria(rule_PersDataObject,"Rules_To_Statements"
        ,"RULE_ID",ruleID);
  }
  
  public Long getWorkFlowUnitID ( Long statementID ) {
    // Finds the unit ID of a statement through the row cache; null when the statement is not
    // loaded.
    Row wfStatementRow = getRowForGivenCriteria ( workFlow_Statements, "Workflow_Statements", 
                                              "STATEMENT_ID", statementID );
    if ( wfStatementRow != null )
      return (Long)wfStatementRow.get("WORKFLOW_UNIT_ID");
    return null;
  }
  
  public Long getNextStatementID ( Long wfTemplateID, Long statementID ) throws DataAccessException {
    Row wfStatRow = new Row ( "Workflow_Statements" );
    wfStatRow.set ( "WORKFLOW_TEMPLATE_ID", wfTemplateID);
    wfStatRow.set ( "STATEMENT_ID", statementID);
    // findRow matches both the template ID and the statement ID set above; null when there is no
    // match.
    wfStatRow = workFlow_Statements.findRow ( wfStatRow );
    return wfStatRow != null ? (Long)wfStatRow.get("NEXT_STATEMENT_ID") : null;
  }
  
  public Long getStatementID ( Long wfTemplateID, Long wfUnitID ) throws DataAccessException {
    // 0 is the equality comparator
    Column c = new Column ("Workflow_Statements", "WORKFLOW_TEMPLATE_ID");
    Criteria ct = new Criteria (c, wfTemplateID, 0);
    Column cc = new Column ("Workflow_Statements", "WORKFLOW_UNIT_ID"); 
    Criteria ct1 = new Criteria (cc, wfUnitID, 0);
    // Both conditions are ANDed, and the first matching row supplies the statement ID.
    ct = ct.and (ct1);

    Iterator it = workFlow_Statements.getRows("Workflow_Statements", ct);
    Row nextRow = null;
    if ( it.hasNext () ) {
      nextRow = (Row) it.next();
    }
    if (nextRow != null) {
      return (Long)nextRow.get ("STATEMENT_ID");
    }  
    return null;
  }

  // The personality of an ID is given by the first table that holds a row for it.
  public int getWorkFlowUnitPersonality(Long wfUnitID){
    // Tables are tried in order and the first match wins; -1 means no table holds the ID. Answers
    // come through the containsRow cache.
    if(containsRow(workFlowUnit_PersDataObject,"Task_Templates","TASK_TEMPLATE_ID",wfUnitID)){
      return 51;
    }
    if(containsRow(workFlowUnit_PersDataObject,"Rules","RULE_ID",wfUnitID)){
      return 52;
    }
    if(containsRow(workFlowUnit_PersDataObject,"Comments_WEL","WORKFLOW_UNIT_ID",wfUnitID)){
      return 56;
    }
    else return -1;
  }

  public int getPatternExpressionPersonality(Long patternExprID) throws DataAccessException {
    // The same first-match rule applies over the pattern tables.
    if(containsRow(patternExpr_PersDataObject,"Pattern_To_Char_Expr","PATTERN_EXPR_ID",patternExprID)){
      return 85;
    }
    if(containsRow(patternExpr_PersDataObject,"Pattern_To_Str_Expr","PATTERN_EXPR_ID",patternExprID)){
      return 86;
    }
    if(containsRow(patternExpr_PersDataObject,"Pattern_Template_Vars","PATTERN_EXPR_ID",patternExprID)){
      return 88;
    }
    if(containsRow(patternExpr_PersDataObject,"Pattern_Variables","PATTERN_EXPR_ID",patternExprID)){
      return 87;
    }
    if(containsRow(patternExpr_PersDataObject,"Pattern_DataObj_Vars","PATTERN_EXPR_ID",patternExprID)){
      return 109;
    }
    else return -1;
  }

  public int getParentClassPersonality(Long parentClassID) throws DataAccessException {
    // Parent class tables key on different columns (SIMPLE_EXPR_ID, PARENT_CHAR_EXPR_ID,
    // CLASS_EXPR_ID), so each check must keep its own column.
    if(containsRow(parentClass_PersDataObject,"Simple_Class_Expr","SIMPLE_EXPR_ID",parentClassID)){
      return 74;
    }
    if(containsRow(parentClass_PersDataObject,"Par_Char_Class_Expr","PARENT_CHAR_EXPR_ID",parentClassID)){
      return 76;
    }
    if(containsRow(parentClass_PersDataObject,"Class_Expr_Opr_Expr","CLASS_EXPR_ID",parentClassID)){
      return 75;
    }
    else return -1;
  }

  public int getCharachterClassPersonality(Long charClassExprID) throws DataAccessException {
    // Same first-match rule for character classes.
    if(containsRow(charClass_PersDataObject,"Pre_Def_Char_Class","CHAR_CLASS_EXPR_ID",charClassExprID)){
      return 77;
    }
    if(containsRow(charClass_PersDataObject,"User_Def_Char_Class","CHAR_CLASS_EXPR_ID",charClassExprID)){
      return 78;
    }
    else return -1;

  }

  public int getUserDefPersonality(Long charClassExprID) throws DataAccessException {
    // Same first-match rule for user-defined classes.
    if(containsRow(userDef_CharClass_PersDataObject,"Udef_Char_Cls_Const","CHAR_CLASS_EXPR_ID",charClassExprID)){
      return 79;
    }
    if(containsRow(userDef_CharClass_PersDataObject,"Udef_Char_Cls_Expr","CHAR_CLASS_EXPR_ID",charClassExprID)){
      return 80;
    }
    else return -1;
  }

  public int getUserDefExprPersonality(Long charClassExprID) throws DataAccessException {
    // Same first-match rule for user-defined class expressions.
    if(containsRow(userDef_CharClassExpr_persDataObject,"Udef_Expr_Opr_Expr","CHAR_CLASS_EXPR_ID",charClassExprID)){
      return 81;
    }
    if(containsRow(userDef_CharClassExpr_persDataObject,"Udef_Class_Range","CHAR_CLASS_EXPR_ID",charClassExprID)){
      return 82;
    }
    else return -1;
  }

  public int getQuantifierPersonality(Long quantExprID) throws DataAccessException {
    // Same first-match rule for quantifiers, read from the parent class store.
    if(containsRow(parentClass_PersDataObject,"Quantifier_Operator","PARENT_EXPR_ID",quantExprID)){
      return 83;
    }
    if(containsRow(parentClass_PersDataObject,"Quantifier_Range","PARENT_EXPR_ID",quantExprID)){
      return 84;
    }
    else return -1;
  }

  public int getBooleanPersonality(Long expressionID){
    // Tables are tried in the order written, and the first one holding the ID decides the returned
    // code. Moving a check changes the result for IDs present in more than one table. Example: an
    // ID with rows in both Boolean_Variables and Bool_Neg_Expr gives 1.
    if(containsRow(booleanExp_PersDataObject,"Boolean_Variables","BOOLEAN_EXPRESSION_ID",expressionID)){
        return 1;
    }
    if(containsRow(booleanExp_PersDataObject,"Boolean_Template_Vars","BOOLEAN_EXPRESSION_ID",expressionID)){
        return 2;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Set_Comp_Var","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 3;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Exists_Var","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 4;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Num_Comp_Const","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 5;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Expr_Comp_Expr","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 6;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Str_Comp_Const","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 7;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Str_Comp_Str","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 8;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Const_Comp_Str","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 9;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Time_Comp_Time","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 10;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Time_Comp_Const","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 110;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Time_Comp_DateConst","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 703;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Time_Comp_TimeConst","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 704;
    }
    if(containsRow(booleanExp_PersDataObject,"Boolean_Bool_Comp_Bool","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 705;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Composed_Expr","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 13;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Expr_With_Terms","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 14;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Expr_Terms","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 15;
    }
    if(containsRow(booleanExp_PersDataObject,"Custom_Bool_Expr","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 17;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Neg_Expr","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 16;
    }
    if(containsRow(booleanExp_PersDataObject,"Boolean_Constants","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 63;
    }
    if(containsRow(booleanExp_PersDataObject,"Boolean_Reg_Expr","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 72;
    }
    if(containsRow(booleanExp_PersDataObject,"Boolean_DataObj_Vars","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 105;
    }
    if(containsRow(booleanExp_PersDataObject,"Boolean_Coll_Vars","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 119;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Num_Comp_Decimal","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 220;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Decimal_Dataobj_Expr","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 221;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 226;
    }
      if(containsRow(booleanExp_PersDataObject,"Bool_Task_To_Bool","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 358;
    }
	if(containsRow(booleanExp_PersDataObject,"Bool_List_Functions","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 1204;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_WorkFlow_Expr","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 363;
    }

    if(containsRow(booleanExp_PersDataObject,"Bool_MExpr_Opr_SExpr","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 257;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_DO_Vars","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 1404;
    }
    if(containsRow(booleanExp_PersDataObject,"Bool_Cond_Expr","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 1414;
    }
    
    if(containsRow(booleanExp_PersDataObject,"Bool_String_Function","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 302;
    }
	if(containsRow(booleanExp_PersDataObject,"Bool_Static_Function","BOOLEAN_EXPRESSION_ID",expressionID)){
      return 331;
    }
    return -1;
  }

  public int getNumericPersonality(Long expressionID){
      // Same order rule. Several tables key on DECIMAL_EXPRESSION_ID or NUMERIC_EXPRESSION_ID
      // instead of INTEGRAL_EXPRESSION_ID, so each check's column must match its table.
      if(containsRow(numericExp_PersDataObject,"Integral_Variables","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 18;
      }
      if(containsRow(numericExp_PersDataObject,"Integral_Template_Vars","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 19;
      }
      if(containsRow(numericExp_PersDataObject,"Integral_Agg_Vars","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 20;
      }
      if(containsRow(numericExp_PersDataObject,"Decimal_Agg_Vars","DECIMAL_EXPRESSION_ID",expressionID)){
        return 132;
      }
       if(containsRow(numericExp_PersDataObject,"Integral_DOAgg_Vars","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 476;
      }
      if(containsRow(numericExp_PersDataObject,"Numeric_Rank_Vars","NUMERIC_EXPRESSION_ID",expressionID)){
        return 21;
      }
      if(containsRow(numericExp_PersDataObject,"Num_Expr_Opr_Expr","NUMERIC_EXPRESSION_ID",expressionID)){
        return 22;
      }
      if(containsRow(numericExp_PersDataObject,"Num_Expr_Opr_IExpr","NUMERIC_EXPRESSION_ID",expressionID)){
        return 500;
      }
      if(containsRow(numericExp_PersDataObject,"Int_Expr_Opr_Expr","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 133;
      }
      if(containsRow(numericExp_PersDataObject,"Num_Expr_Opr_Const","NUMERIC_EXPRESSION_ID",expressionID)){
        return 23;
      }
      if(containsRow(numericExp_PersDataObject,"Int_Expr_Opr_Const","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 134;
      }
      if(containsRow(numericExp_PersDataObject,"Num_Const_Opr_Expr","NUMERIC_EXPRESSION_ID",expressionID)){
        return 24;
      }
      if(containsRow(numericExp_PersDataObject,"Int_Const_Opr_Expr","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 135;
      }
      if(containsRow(numericExp_PersDataObject,"Str_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 26;
      }
      if(containsRow(numericExp_PersDataObject,"Int_DataObj_Expr","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 25;
      }
      if(containsRow(numericExp_PersDataObject,"Int_Obj_Expr","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 49;
      }
      if(containsRow(numericExp_PersDataObject,"Int_Expr_To_Int","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 68;
      }
      if(containsRow(numericExp_PersDataObject,"Decimal_Expr_To_Dc","DECIMAL_EXPRESSION_ID",expressionID)){
        return 222;
      }
      if(containsRow(numericExp_PersDataObject,"Start_End_Count","INTEGRAL_EXPR_ID",expressionID)){
        return 90;
      }
      if(containsRow(numericExp_PersDataObject,"Group_Count","INTEGRAL_EXPR_ID",expressionID)){
        return 91;
      }
      if(containsRow(numericExp_PersDataObject,"Integral_DataObj_Vars","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 106;
      }
      if(containsRow(numericExp_PersDataObject,"Integral_Row_Count","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 110;
      }
      if(containsRow(numericExp_PersDataObject,"Int_Time_Opr_Time","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 224;
      }
      if(containsRow(numericExp_PersDataObject,"Int_List_Functions","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 1207;
      }
      
      if(containsRow(numericExp_PersDataObject,"Decimal_Variables","DECIMAL_EXPRESSION_ID",expressionID)){
        return 214;
      }
      if(containsRow(numericExp_PersDataObject,"Decimal_DataObj_Expr","DECIMAL_EXPRESSION_ID",expressionID)){
        return 216;
      }
      if(containsRow(numericExp_PersDataObject,"Decimal_DataObj_Vars","DECIMAL_EXPRESSION_ID",expressionID)){
        return 217;
      }
      if(containsRow(numericExp_PersDataObject,"Decimal_Template_Vars","DECIMAL_EXPRESSION_ID",expressionID)){
        return 215;
      }
      if(containsRow(numericExp_PersDataObject,"Num_Decimal_Opr_Expr","NUMERIC_EXPRESSION_ID",expressionID)){
        return 219;
      }
      if(containsRow(numericExp_PersDataObject,"Num_Expr_Opr_Decimal","NUMERIC_EXPRESSION_ID",expressionID)){
        return 218;
      }
      if(containsRow(numericExp_PersDataObject,"Integral_Coll_Vars","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 118;
      }
      if(containsRow(numericExp_PersDataObject,"Decimal_Coll_Vars","DECIMAL_EXPRESSION_ID",expressionID)){
        return 131;
      }
      if(containsRow(numericExp_PersDataObject,"Coll_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",expressionID)){
        return 472;
      }
      if(containsRow(numericExp_PersDataObject,"Int_WorkFlow_Expr","INTEGRAL_EXPRESSION_ID",expressionID)){
          return 360;
      }
      if(containsRow(numericExp_PersDataObject,"Dec_WorkFlow_Expr","DECIMAL_EXPRESSION_ID",expressionID)){
          return 361;
      }
      if(containsRow(numericExp_PersDataObject,"Int_Task_To_Int","INTEGRAL_EXPRESSION_ID",expressionID)){
          return 355;
      }
      if(containsRow(numericExp_PersDataObject,"Dec_Task_To_Dec","DECIMAL_EXPRESSION_ID",expressionID)){
          return 356;
      }
      if(containsRow(numericExp_PersDataObject,"Dec_List_Functions","DECIMAL_EXPRESSION_ID",expressionID)){
          return 1208;
      }
    
      if(containsRow(numericExp_PersDataObject,"Num_MExpr_Opr_SExpr","NUMERIC_EXPRESSION_ID",expressionID)){
          return 255;
      }
      if(containsRow(numericExp_PersDataObject,"Int_MExpr_Opr_SExpr","INTEGRAL_EXPRESSION_ID",expressionID)){
          return 254;
      }
      if(containsRow(numericExp_PersDataObject,"Int_InsertRecord","INTEGRAL_EXPRESSION_ID",expressionID)){
          return 230;
      }
      if(containsRow(numericExp_PersDataObject,"Decimal_DOAgg_Vars","DECIMAL_EXPRESSION_ID",expressionID)){
          return 477;
      }
      if(containsRow(numericExp_PersDataObject,"Int_DO_Vars","INTEGRAL_EXPRESSION_ID",expressionID)){
          return 1402;
      }
      if(containsRow(numericExp_PersDataObject,"Dec_DO_Vars","DECIMAL_EXPRESSION_ID",expressionID)){
          return 1403;
      }
      if(containsRow(numericExp_PersDataObject,"Int_Cond_Expr","INTEGRAL_EXPRESSION_ID",expressionID)){
          return 1412;
      }
      if(containsRow(numericExp_PersDataObject,"Dec_Cond_Expr","DECIMAL_EXPRESSION_ID",expressionID)){
          return 1413;
      }
      if(containsRow(numericExp_PersDataObject,"Int_String_Function","INTEGRAL_EXPRESSION_ID",expressionID)){
          return 303;
      }
    
	  if(containsRow(numericExp_PersDataObject,"Int_Time_Function","INTEGRAL_EXPRESSION_ID",expressionID)){
          return 306;
      }
	   if(containsRow(numericExp_PersDataObject,"Num_Num_Function","NUMERIC_EXPRESSION_ID",expressionID)){
          return 305;
      }
	  
	  if(containsRow(numericExp_PersDataObject,"Int_Static_Function","INTEGRAL_EXPRESSION_ID",expressionID)){
          return 328;
      }
	  
	  if(containsRow(numericExp_PersDataObject,"Decimal_Static_Function","DECIMAL_EXPRESSION_ID",expressionID)){
          return 332;
      }
	  
	   if(containsRow(numericExp_PersDataObject,"Integral_DOExpr_Agg_Vars","INTEGRAL_EXPRESSION_ID",expressionID)){
          return 340;
      }
	  
	  if(containsRow(numericExp_PersDataObject,"Decimal_DOExpr_Agg_Vars","DECIMAL_EXPRESSION_ID",expressionID)){
          return 341;
      }

      return -1;
  }

  public int getNumericExpressionType(Long expressionID) throws DataAccessException, MetaDataException
    {
    int personality=-1;
    if(containsRow(numericExp_PersDataObject,"Integral_Expressions","INTEGRAL_EXPRESSION_ID",expressionID))
      personality=212;
    else if(containsRow(numericExp_PersDataObject,"Integral_Expressions","INTEGRAL_EXPRESSION_ID",expressionID))
      personality=213;
    return personality;
    }

  public int getCollPersonality(Long expressionID)
    {
    int personality=-1;
    // The if-else chains here and in the next few methods follow the same first-match rule.
    if(containsRow(collExp_PersDataObject,"Coll_Template_Vars","COLL_EXPRESSION_ID",expressionID))
      personality=670;
    else if(containsRow(collExp_PersDataObject,"Coll_Sort_Expr","COLL_EXPRESSION_ID",expressionID))
      personality=473;
    return personality;
    }

  public int getStringPersonality(Long expressionID)
    {
    int personality=-1;
    // String_Matcher_Group keys on STRING_EXPR_ID; the other string tables use
    // STRING_EXPRESSION_ID.
    if(containsRow(stringExp_PersDataObject,"String_Variables","STRING_EXPRESSION_ID",expressionID))
      personality=27;
    else if(containsRow(stringExp_PersDataObject,"String_System_Variables","STRING_EXPRESSION_ID",expressionID))
      personality=140;
    else if(containsRow(stringExp_PersDataObject,"String_Template_Vars","STRING_EXPRESSION_ID",expressionID))
      personality=39;
    else if(containsRow(stringExp_PersDataObject,"Str_Expr_Opr_Expr","STRING_EXPRESSION_ID",expressionID))
      personality=28;
    else if(containsRow(stringExp_PersDataObject,"Str_Const_Opr_Expr","STRING_EXPRESSION_ID",expressionID))
      personality=30;
    else if(containsRow(stringExp_PersDataObject,"Str_Expr_Opr_Const","STRING_EXPRESSION_ID",expressionID))
      personality=29;
    else if(containsRow(stringExp_PersDataObject,"Str_DataObj_Expr","STRING_EXPRESSION_ID",expressionID))
      personality=31;
    else if(containsRow(stringExp_PersDataObject,"Str_Obj_Expr","STRING_EXPRESSION_ID",expressionID))
      personality=50;
    else if(containsRow(stringExp_PersDataObject,"Str_Expr_To_Str","STRING_EXPRESSION_ID",expressionID))
      personality=300;
    else if(containsRow(stringExp_PersDataObject,"Num_Expr_To_Str","STRING_EXPRESSION_ID",expressionID))
      personality=2000;
    else if(containsRow(stringExp_PersDataObject,"String_Matcher_Group","STRING_EXPR_ID",expressionID))
      personality=92;
    else if(containsRow(stringExp_PersDataObject,"String_DataObj_Vars","STRING_EXPRESSION_ID",expressionID))
      personality=107;
    else if(containsRow(stringExp_PersDataObject,"String_System_DataObj_Vars","STRING_EXPRESSION_ID",expressionID))
      personality=139;
    else if(containsRow(stringExp_PersDataObject,"String_Coll_Vars","STRING_EXPRESSION_ID",expressionID))
      personality=117;
    else if(containsRow(stringExp_PersDataObject, "Str_WorkFlow_Expr", "STRING_EXPRESSION_ID",expressionID))
      personality=359;
    else if(containsRow(stringExp_PersDataObject, "Str_Task_To_Str", "STRING_EXPRESSION_ID",expressionID))
      personality=354;
    else if(containsRow(stringExp_PersDataObject, "Str_String_Function", "STRING_EXPRESSION_ID",expressionID))
      personality=301;
    else if(containsRow(stringExp_PersDataObject,"Str_Function","STRING_EXPRESSION_ID",expressionID))
      personality=310;
    else if(containsRow(stringExp_PersDataObject,"Str_List_Functions","STRING_EXPRESSION_ID",expressionID))
      personality=1206;
    else if(containsRow(stringExp_PersDataObject,"Str_MExpr_Opr_SExpr","STRING_EXPRESSION_ID",expressionID))
      personality=244;
    else if(containsRow(stringExp_PersDataObject,"Str_XExpr_Opr_SExpr","STRING_EXPRESSION_ID",expressionID))
      personality=274;
    else if(containsRow(stringExp_PersDataObject,"Str_Message_Const","STRING_EXPRESSION_ID",expressionID))
      personality=311;
    else if(containsRow(stringExp_PersDataObject,"String_Url_Functions","STRING_EXPRESSION_ID",expressionID))
      personality=285;
    else if(containsRow(stringExp_PersDataObject,"Str_FieldValue_Functions","STRING_EXPRESSION_ID",expressionID))
      personality=1312;
    else if(containsRow(stringExp_PersDataObject,"Str_DO_Vars","STRING_EXPRESSION_ID",expressionID))
      personality=1401;
    else if(containsRow(stringExp_PersDataObject,"Str_System_DO_Vars","STRING_EXPRESSION_ID",expressionID))
      personality=1407;
    else if(containsRow(stringExp_PersDataObject,"Str_Cond_Expr","STRING_EXPRESSION_ID",expressionID))
      personality=1411;
    else if(containsRow(stringExp_PersDataObject,"String_Static_Function","STRING_EXPRESSION_ID",expressionID))
      personality=330;
    return personality;
    }

  public int getDataObjectPersonality(Long expressionID)
    {
    int personality=-1;
    // DataObj_DO_Vars is checked by RETURN_EXPRESSION_ID, matching getSpecificDOExpression.
    if(containsRow(doExpPersDataObject,"DataObj_Expr_Var","DATAOBJ_EXPRESSION_ID",expressionID))
      personality=291;
    else if(containsRow(doExpPersDataObject,"DataObj_Expr_Define","DATAOBJ_EXPRESSION_ID",expressionID))
      personality=292;
    else if(containsRow(doExpPersDataObject,"NView_DataObj_Vars","DATAOBJ_EXPRESSION_ID",expressionID))
      personality=293;
    else if(containsRow(doExpPersDataObject,"DataObj_DO_Vars","RETURN_EXPRESSION_ID",expressionID))
      personality=294;

    return personality;
    }

  public int getListPersonality(Long expressionID)
    {
    int personality=-1;
    if(containsRow(listExpPersDataObject,"List_Constructors","LIST_EXPRESSION_ID",expressionID))
      personality=1202;
    else if(containsRow(listExpPersDataObject,"List_Template_Vars","LIST_EXPRESSION_ID",expressionID))
      personality=1201;
    else if(containsRow(listExpPersDataObject,"List_String_Functions","LIST_EXPRESSION_ID",expressionID))
      personality=1210;
    else if(containsRow(listExpPersDataObject,"List_List_Functions","LIST_EXPRESSION_ID",expressionID))
      personality=1205;
    else if(containsRow(listExpPersDataObject,"List_MExpr_Opr_SExpr","LIST_EXPRESSION_ID",expressionID))
      personality=256;
    else if(containsRow(listExpPersDataObject,"List_DataObj_Vars","LIST_EXPRESSION_ID",expressionID))
      personality=1212;
    else if(containsRow(listExpPersDataObject,"List_Task_To_List","LIST_EXPRESSION_ID",expressionID))
      personality=1214;
    else if(containsRow(listExpPersDataObject,"List_WorkFlow_Expr","LIST_EXPRESSION_ID",expressionID))
      personality=1216;
    else if(containsRow(listExpPersDataObject,"List_FormFields_Functions","LIST_EXPRESSION_ID",expressionID))
      personality=1313;
    else if(containsRow(listExpPersDataObject,"List_Url_Functions","LIST_EXPRESSION_ID",expressionID))
      personality=290;
    else if(containsRow(listExpPersDataObject,"List_External_Function","LIST_EXPRESSION_ID",expressionID))
      personality=293;
    else if(containsRow(listExpPersDataObject,"List_DO_Vars","LIST_EXPRESSION_ID",expressionID))
      personality=1406;
    else if(containsRow(listExpPersDataObject,"List_Cond_Expr","LIST_EXPRESSION_ID",expressionID))
      personality=1417;
    else if(containsRow(listExpPersDataObject,"List_DOAgg_Vars","LIST_EXPRESSION_ID",expressionID))
      personality=479;
    else if(containsRow(listExpPersDataObject,"List_DOExpr_Agg_Vars","LIST_EXPRESSION_ID",expressionID))
      personality=343;

    return personality;
    }

  public int getMapPersonality(Long expressionID)
    {
    int personality=-1;
    if(containsRow(mapExpPersDataObject,"Map_Constructors","MAP_EXPRESSION_ID",expressionID))
      personality=243;
    else if(containsRow(mapExpPersDataObject,"Map_Template_Vars","MAP_EXPRESSION_ID",expressionID))
      personality=245;
    else if(containsRow(mapExpPersDataObject,"Map_Url_Functions","MAP_EXPRESSION_ID",expressionID))
      personality=270;
    else if(containsRow(mapExpPersDataObject,"Map_Expr_To_Map","MAP_EXPRESSION_ID",expressionID))
      personality=272;
    else if(containsRow(mapExpPersDataObject,"Map_WorkFlow_Expr","MAP_EXPRESSION_ID",expressionID))
      personality=364;
    else if(containsRow(mapExpPersDataObject,"Map_Task_To_Map","MAP_EXPRESSION_ID",expressionID))
      personality=279;
    else if(containsRow(mapExpPersDataObject,"Map_List_Functions","MAP_EXPRESSION_ID",expressionID))
      personality=1215;
    else if(containsRow(mapExpPersDataObject,"Map_External_Function","MAP_EXPRESSION_ID",expressionID))
      personality=293;
    else if(containsRow(mapExpPersDataObject,"Map_Cond_Expr","MAP_EXPRESSION_ID",expressionID))
      personality=1416;
    else if(containsRow(mapExpPersDataObject,"Portal_Client_Functions","MAP_EXPRESSION_ID",expressionID))
      personality=1418;

    return personality;
    }

  public int getXmlPersonality(Long expressionID)
    {
    int personality=-1;
    if(containsRow(xmlExpPersDataObject,"Xml_Node_Template_Vars","XML_NODE_EXPRESSION_ID",expressionID))
      personality=277;
    else if(containsRow(xmlExpPersDataObject,"Xml_Expr_To_Xml","XML_NODE_EXPRESSION_ID",expressionID))
      personality=275;
     else if(containsRow(xmlExpPersDataObject,"Xml_Node_List_Functions","XML_NODE_EXPRESSION_ID",expressionID))
      personality=1213;
    return personality;
    }



  public int getExpressionPersonality(Long expressionID) throws Exception
    {
    int personality=-1;
    // Decides an expression's kind from the root table of each typed store. Collection and null
    // expressions are checked in the generic store, and both null tables give 225.
    if(containsRow(booleanExp_PersDataObject,"Boolean_Expressions","BOOLEAN_EXPRESSION_ID",expressionID))
      personality=32;
    else if(containsRow(numericExp_PersDataObject,"Numeric_Expressions","NUMERIC_EXPRESSION_ID",expressionID))
      personality=34;
    else if(containsRow(stringExp_PersDataObject,"String_Expressions","STRING_EXPRESSION_ID",expressionID))
      personality=33;
    else if(containsRow(dateExp_PersDataObject,"Time_Expressions","TIME_EXPRESSION_ID",expressionID))
    personality=351; 
    else if(containsRow(patternExpr_PersDataObject,"Pattern_Expressions","PATTERN_EXPR_ID",expressionID))
    personality=352;
    else if(containsRow(expression_PersDataObject,"Coll_Expressions","COLL_EXPRESSION_ID",expressionID))
    personality=353;
    else if(containsRow(expression_PersDataObject,"Null_Template_Vars","NULL_EXPRESSION_ID",expressionID))
    personality= 225;
    else if(containsRow(expression_PersDataObject,"Null_Expressions","NULL_EXPRESSION_ID",expressionID))
    personality= 225;
    else if(containsRow(listExpPersDataObject,"List_Expressions","LIST_EXPRESSION_ID",expressionID))
      personality=1200;
    else if(containsRow(doExpPersDataObject,"DataObj_Expressions","DATAOBJ_EXPRESSION_ID",expressionID))
      personality=290;
     else if(containsRow(mapExpPersDataObject,"Map_Expressions","MAP_EXPRESSION_ID",expressionID))
      personality=502;
    else if(containsRow(xmlExpPersDataObject,"Xml_Node_Expressions","XML_NODE_EXPRESSION_ID",expressionID))
      personality=278;


    return personality;
    }

  public int getRelVarPersonality(Long relVarID)
    {
    int personality=-1;
    // A relvar defined by a view is checked before one bound to a table.
    if(containsRow(relVars_PersDataObject,"Relvars_To_Views","RELVAR_ID",relVarID))
      personality=35;

    else if(containsRow(relVars_PersDataObject,"Relvars_To_Tables","RELVAR_ID",relVarID))
      personality=36;

    return personality;
    }


  public int getViewsPersonality(Long viewID)
    {
    int personality=-1;
    if(containsRow(views_PersDataObject,"Rename_Operator","VIEW_ID",viewID))
      personality=37;
    else if(containsRow(views_PersDataObject,"Projection_Operator","VIEW_ID",viewID))
      personality=390;
    else if(containsRow(views_PersDataObject,"Selection_Operator","VIEW_ID",viewID))
      personality=38;

    return personality;
    }


  public int getTaskTemplatePersonality(Long taskTemplateID)
    {
    // Task checks follow the first-match order. Some tables key on their own template column, such
    // as CONCAT_TASK_TEMPLATE_ID or WHILE_TASK_TEMPLATE_ID.
    int personality=-1;
    //concat templates
    if(containsRow(taskTemplate_PersDataObject,"Concat_Task_Template","CONCAT_TASK_TEMPLATE_ID",taskTemplateID))
      personality=40;
    //iterator Template
    else if(containsRow(taskTemplate_PersDataObject,"Iterat_Task_Template","ITERATOR_TASK_TEMPLATE_ID",taskTemplateID))
      personality=41;
    //loop templates
    else if(containsRow(taskTemplate_PersDataObject,"Loop_Task_Template","TASK_TEMPLATE_ID",taskTemplateID))
      personality=42;
    else if(containsRow(taskTemplate_PersDataObject,"Cr_Row_Task_Template","TASK_TEMPLATE_ID",taskTemplateID))
      personality=430;
    else if(containsRow(taskTemplate_PersDataObject,"Del_Row_Task_Template","TASK_TEMPLATE_ID",taskTemplateID))
      personality=45;
    else if(containsRow(taskTemplate_PersDataObject,"Terminate_Workflow","TASK_TEMPLATE_ID",taskTemplateID))
      personality=130;
    //Update template
    else  if(containsRow(taskTemplate_PersDataObject,"Update_Template_Vars","TASK_TEMPLATE_ID",taskTemplateID))
      personality=44;
    else if(containsRow(taskTemplate_PersDataObject,"Java_Api","TASK_TEMPLATE_ID",taskTemplateID))
      personality=47;
    else if(containsRow(taskTemplate_PersDataObject,"While_Loop_Tasks","WHILE_TASK_TEMPLATE_ID",taskTemplateID))
      personality=48;
    else if(containsRow(taskTemplate_PersDataObject,"Coll_Iterat_Template","COLL_TEMPLATE_ID",taskTemplateID))
      personality=46;
    else if(containsRow(taskTemplate_PersDataObject,"Email_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality=70;
    else if(containsRow(taskTemplate_PersDataObject,"Print_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality=71;
    else if(containsRow(taskTemplate_PersDataObject,"Workflow_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality=97;
    else if(containsRow(taskTemplate_PersDataObject,"Cr_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality=98;
    else if(containsRow(taskTemplate_PersDataObject,"Commit_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality =99;
    else if(containsRow(taskTemplate_PersDataObject,"Upd_DataObj_Var_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality =101;
    else if(containsRow(taskTemplate_PersDataObject,"Iter_DataObj_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality =103;
    else if(containsRow(taskTemplate_PersDataObject,"Iter_DataObject_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality =121;
    else if(containsRow(taskTemplate_PersDataObject,"Iter_Table_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality =104;
    else if(containsRow(taskTemplate_PersDataObject,"Cr_Coll_Vars_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality =112;
    else if(containsRow(taskTemplate_PersDataObject,"CrRow_CollectionTask","TASK_TEMPLATE_ID",taskTemplateID))
    personality =113;
    else if(containsRow(taskTemplate_PersDataObject,"DelRow_Coll_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality =115;
    else if(containsRow(taskTemplate_PersDataObject,"Iter_Collection_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality =116;
    else if(containsRow(taskTemplate_PersDataObject,"Update_Coll_Var_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality =474;
    else if(containsRow(taskTemplate_PersDataObject,"UpRow_CollectionTask","TASK_TEMPLATE_ID",taskTemplateID))
      personality =475;
    else if(containsRow(taskTemplate_PersDataObject,"Generatejs_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality=1300;
    else if(containsRow(taskTemplate_PersDataObject,"JSAlert_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality=1302;
    else if(containsRow(taskTemplate_PersDataObject,"Task_List_Functions","TASK_TEMPLATE_ID",taskTemplateID))
    personality=1203;
    else if(containsRow(taskTemplate_PersDataObject,"Iterate_List","TASK_TEMPLATE_ID",taskTemplateID))
    personality=1211;
    else if(containsRow(taskTemplate_PersDataObject,"Task_Map_Functions","TASK_TEMPLATE_ID",taskTemplateID))
      personality=253;
	else if(containsRow(taskTemplate_PersDataObject,"Open_Url_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality=280;
	else if(containsRow(taskTemplate_PersDataObject,"Html_Content_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality=281;
	else if(containsRow(taskTemplate_PersDataObject,"InsertRow_NView_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality=287;
	else if(containsRow(taskTemplate_PersDataObject,"DeleteRow_DataObj_Var_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality=288;
	else if(containsRow(taskTemplate_PersDataObject,"ShareComponents_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality=289;
	else if(containsRow(taskTemplate_PersDataObject,"Form_Js_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality=1314;
   else if(containsRow(taskTemplate_PersDataObject,"Expression_Task","TASK_TEMPLATE_ID",taskTemplateID))
      personality=122;


    return personality;
    }

	// Returns the personality code of the date expression, or -1 if no table holds it
	public int getDatePersonality(Long dateExpID)
	{
			// Date checks run in order and return on the first table that holds the ID.
			if (containsRow(dateExp_PersDataObject, "Time_Variables", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 53;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Template_Vars", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 54;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Operator_Delta", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 55;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Constants", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 62;
			}
			if (containsRow(dateExp_PersDataObject, "Date_Constants", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 701;
			}
			if (containsRow(dateExp_PersDataObject, "Date_Time_Constants", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 702;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Expr_To_Time", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 69;
			}
			if (containsRow(dateExp_PersDataObject, "Date_Expr_To_Date", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 227;
			}
			if (containsRow(dateExp_PersDataObject, "Time_DataObj_Vars", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 108;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Agg_Vars", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 111;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Coll_Vars", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 120;
			}

			if (containsRow(dateExp_PersDataObject, "Time_Task_To_Time", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 357;
			}

			if (containsRow(dateExp_PersDataObject, "Time_WorkFlow_Expr", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 362;
			}

			if (containsRow(dateExp_PersDataObject, "Date_List_Functions", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 1209;
			}

			if (containsRow(dateExp_PersDataObject, "Time_TExpr_Opr_IExpr", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 501;
			}

			if (containsRow(dateExp_PersDataObject, "Date_DOAgg_Vars", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 478;
			}
			if (containsRow(dateExp_PersDataObject, "Date_DO_Vars", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 1405;
			}
			if (containsRow(dateExp_PersDataObject, "Date_Cond_Expr", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 1415;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Time_Function", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 304;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Function", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 311;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Static_Function", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 329;
			}
			if (containsRow(dateExp_PersDataObject, "Time_DOExpr_Agg_Vars", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 342;
			}


			return -1;
	}

	public Iterator getAllRelVars(String tableName) throws DataAccessException
	{

				// All rows of the named table in the relvar store.
				return relVars_PersDataObject.getRows(tableName);
	}

	public Row getRelVar(String tableName, Row pkRow) throws DataAccessException
	{
				return relVars_PersDataObject.getRow(tableName, pkRow);
	}
	public Row getMailServerDetails(Long serverID) throws DataAccessException {
		// Mail server and message rows come through the row cache, from the objects filled by
		// fetchEmailTaskSubsidaries.
		return getRowForGivenCriteria(mailServer_DataObject, "Mail_Server", "SERVER_ID", serverID);
	}

	public Row getEmailMessageDetails(Long messageID) throws DataAccessException {
		return getRowForGivenCriteria(message_DataObject, "Email_Message", "MESSAGE_ID", messageID);
	}


	public Iterator getRelVars(String tableName, Row pkRow) throws DataAccessException
	{
				// Rows of the named table tied to the given key row.
				return relVars_PersDataObject.getRows(tableName, pkRow);
	}


	public Iterator getTemplatesToRelVars(Criteria pkRow) throws DataAccessException
	{
				return taskTemplate_PersDataObject.getRows("Templates_To_Relvars", pkRow);
	}


	public DataObject getConcatenatedTaskTemplate(Long templateID) throws DataAccessException
	{
		List ccList = new ArrayList();
		ccList.add("Templates");
		ccList.add("Task_Templates");
		ccList.add("Concat_Task_Template");
		ccList.add("Concat_Task_List");
		Row taskRow = new Row("Templates");
		taskRow.set("TEMPLATE_ID", templateID);
		// Keyed by TEMPLATE_ID on Templates, unlike the task getters above that key on
		// Task_Templates.
		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public DataObject getEmailAttachments(Long attachmentID) throws DataAccessException
	{
		List attachList = new ArrayList();
		attachList.add("Attachment");
		Row attachRow = new Row("Attachment");
		attachRow.set("ATTACHMENT_ID", attachmentID);
		// Attachment rows for one ID, from attachment_DataObject.
		return attachment_DataObject.getDataObject(attachList, attachRow);
	}


	public DataObject getCreateTaskTemplate(Long templateID) throws DataAccessException
	{
        List ccList = new ArrayList();
        ccList.add("Templates");
        ccList.add("Task_Templates");
        ccList.add("Cr_Row_Task_Template");
        Row taskRow = new Row("Templates");
        taskRow.set("TEMPLATE_ID", templateID);

		// This getter and those below follow one pattern: a Templates key row and a list of
		// tables, answered from the task store.
		return	taskTemplate_PersDataObject.getDataObject(ccList, taskRow);


	}

	public DataObject getCreateCollectionTaskTemplate(Long templateID) throws DataAccessException

	{
          List ccList = new ArrayList();
          ccList.add("Templates");
          ccList.add("Task_Templates");
          ccList.add("CrRow_CollectionTask");
          Row taskRow = new Row("Templates");
		      taskRow.set("TEMPLATE_ID", templateID);


		      return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}

	public DataObject getDeleteTaskTemplate(Long templateID) throws DataAccessException
	{

			List ccList = new ArrayList();
			ccList.add("Templates");
			ccList.add("Task_Templates");
			ccList.add("Del_Row_Task_Template");
			Row taskRow = new Row("Templates");
			taskRow.set("TEMPLATE_ID", templateID);


			return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}

	public DataObject getDeleteCollectionTaskTemplate(Long templateID) throws DataAccessException
	{
		   List ccList = new ArrayList();
		   ccList.add("Templates");
		   ccList.add("Task_Templates");
		   ccList.add("DelRow_Coll_Task");
		   ccList.add("DelRow_Coll_Criteria");
		   Row taskRow = new Row("Templates");
		   taskRow.set("TEMPLATE_ID", templateID);


		   return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}


	public DataObject getUpdateTaskTemplate(Long templateID) throws DataAccessException
	{
			  List ccList = new ArrayList();
			  ccList.add("Templates");
			  ccList.add("Task_Templates");
			  Row taskRow = new Row("Templates");
			  taskRow.set("TEMPLATE_ID", templateID);

			  return	taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}
	public DataObject getUpdateCollectionTaskTemplate(Long templateID) throws DataAccessException
	{
	          List ccList = new ArrayList();
		      ccList.add("Templates");
		      ccList.add("Task_Templates");
		      Row taskRow = new Row("Templates");
		      taskRow.set("TEMPLATE_ID", templateID);


			  return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}


	public DataObject getUpdateRowCollectionTaskTemplate(Long templateID) throws DataAccessException
	{
	          List ccList = new ArrayList();
          	  ccList.add("Templates");
          	  ccList.add("Task_Templates");
			  ccList.add("UpRow_CollectionTask");
              Row taskRow = new Row("Templates");
        	  taskRow.set("TEMPLATE_ID", templateID);


			  return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}

	public DataObject getIteratCollectionTaskTemplate(Long templateID) throws DataAccessException
	{
	           List ccList = new ArrayList();
	           ccList.add("Templates");
		       ccList.add("Task_Templates");
			   ccList.add("Iter_Collection_Task");
			   ccList.add("IterRow_Coll_Crit");
			   Row taskRow = new Row("Templates");
			   taskRow.set("TEMPLATE_ID", templateID);


			   return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}


	public DataObject getInsertCollectionToTableTaskTemplate(Long templateID) throws DataAccessException
	{
		      List ccList = new ArrayList();
		      ccList.add("Templates");
		      ccList.add("Task_Templates");
			  Row taskRow = new Row("Templates");
		  	  taskRow.set("TEMPLATE_ID", templateID);


			  return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}

	public DataObject getUpdateTemplateVariableTaskTemplate(Long templateID) throws DataAccessException
	{

		      List ccList = new ArrayList();
		      ccList.add("Templates");
		      ccList.add("Task_Templates");
		      ccList.add("Update_Template_Vars");
		      Row taskRow = new Row("Templates");
		      taskRow.set("TEMPLATE_ID", templateID);


		      return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}

	public DataObject getGeneratejsTaskTemplate(Long templateID) throws DataAccessException
	{
		      List ccList = new ArrayList();
		      ccList.add("Templates");
		      ccList.add("Task_Templates");
		      ccList.add("Generatejs_Task");
		      ccList.add("GenerateJS_SetValue");
		      Row taskRow = new Row("Templates");
		      taskRow.set("TEMPLATE_ID", templateID);

			  return	taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}

	public   Class getClassForName(String className) throws ClassNotFoundException
	{
			// setClassLoaderUtil must be called first; with no loader set, this throws
			// NullPointerException.
			return tempClassLoaderUtil.getClass(className);
	}
	public void setClassLoaderUtil(ClassLoaderUtil temp)
	{
			tempClassLoaderUtil = temp;
	}

	public ClassLoaderUtil getClassLoaderUtil()
	{
			return tempClassLoaderUtil;
	}
	public DataObject mergeAll() throws DataAccessException ,RemoteException
	{

		// Builds a new DataObject holding the union of the loaded stores. deleteWorkflow uses this
		// union as the set of rows to delete.
		DataObject convertedObject = AppCreatorUtil.getPersistence().constructDataObject();
		convertedObject.merge(statements );
		convertedObject.merge(workFlowUnit_PersDataObject);
		convertedObject.merge(workFlow_PersDataObject);
		convertedObject.merge(taskTemplate_PersDataObject);
		convertedObject.merge(workFlow_Statements);
		convertedObject.merge(expression_PersDataObject);
		convertedObject.merge(stringExp_PersDataObject);
		convertedObject.merge(numericExp_PersDataObject);
		convertedObject.merge(dateExp_PersDataObject);
		convertedObject.merge(booleanExp_PersDataObject);
		convertedObject.merge(listExpPersDataObject);
		convertedObject.merge(mapExpPersDataObject);
		convertedObject.merge(xmlExpPersDataObject);
		convertedObject.merge(rule_PersDataObject );
		convertedObject.merge(relVars_PersDataObject );
		convertedObject.merge(relVarsWEL_PersDataObject );
		convertedObject.merge(views_PersDataObject);
		convertedObject.merge(mailServer_DataObject);
		convertedObject.merge(attachment_DataObject);
		convertedObject.merge(message_DataObject);
		convertedObject.merge(parameter_DataObject);
		convertedObject.merge(parentClass_PersDataObject);
		convertedObject.merge(charClass_PersDataObject);
		convertedObject.merge(userDef_CharClass_PersDataObject);
		convertedObject.merge(userDef_CharClassExpr_persDataObject);
		convertedObject.merge(patternExpr_PersDataObject);
		convertedObject.merge(userPath_PersDataObject);
		convertedObject.merge(comment_DataObject);
		convertedObject.merge(doExpPersDataObject);
		convertedObject.merge(arguments_DataObject);
		return convertedObject;
	}

	public List getDataObjectList()
	{
			// The list is built once, so a later reassignment of a store field, such as by another
			// initWFFromDB call, is not reflected in it.
			if (dataObjectList != null)
			{
				return dataObjectList;
			}
			dataObjectList = new ArrayList();
			dataObjectList.add(booleanExp_PersDataObject);
			dataObjectList.add(expression_PersDataObject);
			dataObjectList.add(numericExp_PersDataObject);
			dataObjectList.add(relVars_PersDataObject);
			dataObjectList.add(rule_PersDataObject);
			dataObjectList.add(stringExp_PersDataObject);
			dataObjectList.add(listExpPersDataObject);
			dataObjectList.add(mapExpPersDataObject);
			dataObjectList.add(xmlExpPersDataObject);
			dataObjectList.add(taskTemplate_PersDataObject);
			dataObjectList.add(views_PersDataObject);
			dataObjectList.add(workFlow_PersDataObject);
			dataObjectList.add(workFlow_Statements);
			dataObjectList.add(workFlowUnit_PersDataObject);
			dataObjectList.add(dateExp_PersDataObject);
			dataObjectList.add(mailServer_DataObject);
			dataObjectList.add(attachment_DataObject);
			dataObjectList.add(message_DataObject);
			dataObjectList.add(parameter_DataObject);
			dataObjectList.add(statements );
			dataObjectList.add(metaData_DataObject);
			dataObjectList.add(parentClass_PersDataObject);
			dataObjectList.add(charClass_PersDataObject);
			dataObjectList.add(userDef_CharClass_PersDataObject);
			dataObjectList.add(userDef_CharClassExpr_persDataObject);
			dataObjectList.add(patternExpr_PersDataObject);
			dataObjectList.add(comment_DataObject);
			dataObjectList.add(doExpPersDataObject);
			dataObjectList.add(arguments_DataObject);
			return dataObjectList;

	}

	public boolean doesExtendedNumericAggVarsExist(Long numericExpID, String tableName) throws DataAccessException
	{
		Row numericExpressionRow = new Row("Ext_Integral_Agg_Vars");
		numericExpressionRow.set("INTEGRAL_EXPRESSION_ID", numericExpID);
		// findRow on Ext_Integral_Agg_Vars by INTEGRAL_EXPRESSION_ID.
		if (numericExp_PersDataObject.findRow(numericExpressionRow) != null)
		{
				return true;
		}
		return false;
	}

	public DataObject getAddRowTaskTemplate(Long templateID) throws DataAccessException
	{

		List ccList = new ArrayList();
		   ccList.add("Templates");
		   ccList.add("Task_Templates");
		   ccList.add("Cr_Row_Task_Template");
		   Row taskRow = new Row("Templates");
		   taskRow.set("TEMPLATE_ID", templateID);


		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}
	public DataObject getUpdDataObjTaskTemplate(Long templateID) throws DataAccessException
	{
	          List ccList = new ArrayList();
		      ccList.add("Templates");
		      ccList.add("Task_Templates");
			  ccList.add("Upd_DataObj_Var_Task");
			  Row taskRow = new Row("Templates");
			  taskRow.set("TEMPLATE_ID", templateID);


			  return	taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}

	public DataObject getDeleteRowTaskTemplate(Long templateID) throws DataAccessException
	{
		    List ccList = new ArrayList();
		    ccList.add("Templates");
		    ccList.add("Task_Templates");
		    ccList.add("Del_Row_Task_Template");
		    Row taskRow = new Row("Templates");
		    taskRow.set("TEMPLATE_ID", templateID);
		    return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public DataObject getUpdateRowTaskTemplate(Long templateID) throws DataAccessException
	{
		            List ccList = new ArrayList();
		            ccList.add("Templates");
		            ccList.add("Task_Templates");
		            Row taskRow = new Row("Templates");
		            taskRow.set("TEMPLATE_ID", templateID);


	             	return	taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public Iterator getTemplateRelvars(Long templateID) throws DataAccessException
	{
		Iterator temp = null;
		Column ccc = new Column("Templates_To_Relvars", "TEMPLATE_ID");
		// comparator 0: equality
		Criteria criteria = new Criteria(ccc, templateID, 0);
		// Rows of Templates_To_Relvars for the template, with equality on TEMPLATE_ID.
		temp = getTemplatesToRelVars(criteria);
		return temp;
	}

	public DataObject getTemplateVariables(Long taskTemplateID) throws DataAccessException
	{
		DataObject temp = null;
		// The first Template_Variables row for the template, through the row cache; null when
		// there is none.
		Row tempTaskConst = getRowForGivenCriteria(taskTemplate_PersDataObject, "Template_Variables", "TEMPLATE_ID", taskTemplateID);
		if (tempTaskConst != null)
		{
			// A sub-object over every table in the task store, tied to that row.
			temp = taskTemplate_PersDataObject.getDataObject(taskTemplate_PersDataObject.getTableNames(), tempTaskConst);
		}
		return temp;
	}

	public DataObject getTemplateDataObjVariables(Long taskTemplateID, String persInstName) throws DataAccessException
	{
		DataObject temp = null;

		Row dataObjVarRow = new Row("DataObj_Variables");
		dataObjVarRow.set("TEMPLATE_ID", taskTemplateID);
		dataObjVarRow.set("VARIABLE_NAME", persInstName);

		List tableList = new ArrayList();
		tableList.add("DataObj_Variables");
		tableList.add("Personality_Variables");
		tableList.add("NView_Variables");
		// The key row sets both TEMPLATE_ID and VARIABLE_NAME. The sub-object covers the variable,
		// personality and NView variable rows.
		return taskTemplate_PersDataObject.getDataObject(tableList, dataObjVarRow);
	}

	public Row getTemplateCollectionVariables(Long taskTemplateID, String variableName) throws DataAccessException
	{
		DataObject temp = null;
		Row collVarRow = new Row("Collection_Variables");
		collVarRow.set("TEMPLATE_ID", taskTemplateID);
		collVarRow.set("VARIABLE_NAME", variableName);

		// The collection variable row matched on template and name, or null.
		Row tempRow = taskTemplate_PersDataObject.getRow("Collection_Variables", collVarRow);
		return tempRow;
	}

	public List getCompleteDataObjectList()
	{
			// A new list on each call. Unlike getDataObjectList, it also holds the WEL relvar,
			// path and collection stores.
			List toReturn = new ArrayList();
			toReturn.add(booleanExp_PersDataObject);
			toReturn.add(expression_PersDataObject);
			toReturn.add(numericExp_PersDataObject);
			toReturn.add(relVars_PersDataObject);
			toReturn.add(relVarsWEL_PersDataObject);
			toReturn.add(rule_PersDataObject);
			toReturn.add(userPath_PersDataObject);
			toReturn.add(stringExp_PersDataObject);
			toReturn.add(taskTemplate_PersDataObject);
			toReturn.add(views_PersDataObject);
			toReturn.add(workFlow_PersDataObject);
			toReturn.add(workFlow_Statements);
			toReturn.add(workFlowUnit_PersDataObject);
			toReturn.add(dateExp_PersDataObject);
			toReturn.add(mailServer_DataObject);
			toReturn.add(attachment_DataObject);
			toReturn.add(message_DataObject);
			toReturn.add(parameter_DataObject);
			toReturn.add(statements);
			toReturn.add(metaData_DataObject);
			toReturn.add(parentClass_PersDataObject);
			toReturn.add(charClass_PersDataObject);
			toReturn.add(userDef_CharClass_PersDataObject);
			toReturn.add(userDef_CharClassExpr_persDataObject);
			toReturn.add(patternExpr_PersDataObject);
			toReturn.add(collExp_PersDataObject);
			toReturn.add(comment_DataObject);
			toReturn.add(doExpPersDataObject);

			return toReturn;

	}


	public DataObject getStringCollVars(Long stringExpID) throws DataAccessException
	{
		Row stringExpressionRow = new Row("String_Expressions");
		stringExpressionRow.set("STRING_EXPRESSION_ID", stringExpID);
		List tabList = new ArrayList();
		tabList.add("String_Expressions");
		tabList.add("String_Coll_Vars");
		tabList.add("Str_Coll_Vars_Idx");
		// These helpers each build a key row and return the rows of the listed tables tied to it,
		// from one store.
		return stringExp_PersDataObject.getDataObject(tabList, stringExpressionRow);
	}

	public DataObject getIntegralCollVars(Long numericExpID) throws DataAccessException {
		Row numericExpressionRow = new Row("Numeric_Expressions");

		numericExpressionRow.set("NUMERIC_EXPRESSION_ID", numericExpID);

		List tabList = new ArrayList();
		tabList.add("Numeric_Expressions");
		tabList.add("Integral_Expressions");

		tabList.add("Integral_Coll_Vars");
		tabList.add("Int_Coll_Vars_Idx");

		return numericExp_PersDataObject.getDataObject(tabList, numericExpressionRow);
	}

	public DataObject getDecimalCollVars(Long numericExpID) throws DataAccessException {
		Row numericExpressionRow = new Row("Numeric_Expressions");

		numericExpressionRow.set("NUMERIC_EXPRESSION_ID", numericExpID);

		List tabList = new ArrayList();
		tabList.add("Numeric_Expressions");
		tabList.add("Decimal_Expressions");

		tabList.add("Decimal_Coll_Vars");
		tabList.add("Decimal_Coll_Vars_Idx");

		return numericExp_PersDataObject.getDataObject(tabList, numericExpressionRow);
	}

	public DataObject getBooleanCollVars(Long booleanExpID) throws DataAccessException {
		Row booleanExpressionRow = new Row("Boolean_Expressions");

		booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", booleanExpID);
		List tabList = new ArrayList();
		tabList.add("Boolean_Expressions");
		tabList.add("Boolean_Coll_Vars");
		tabList.add("Bool_Coll_Vars_Idx");
		return booleanExp_PersDataObject.getDataObject(tabList, booleanExpressionRow);
	}

	public DataObject getTimeCollVars(Long timeExpID) throws DataAccessException {
		Row timeExpressionRow = new Row("Time_Expressions");
		timeExpressionRow.set("TIME_EXPRESSION_ID", timeExpID);
		List tabList = new ArrayList();
		tabList.add("Time_Expressions");
		tabList.add("Time_Coll_Vars");
		tabList.add("Time_Coll_Vars_Idx");
		return dateExp_PersDataObject.getDataObject(tabList, timeExpressionRow);
	}

	public DataObject getDataObjExprVars(Long dobjExprID) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("DataObj_Expr_Define");
		tableList.add("NViewObj_Expr_Define");
		tableList.add("DO_Expr_Order");
		tableList.add("DO_Expr_Limit");

		Row expressionRow = new Row("DataObj_Expressions");
		expressionRow.set("DATAOBJ_EXPRESSION_ID", dobjExprID);
		return doExpPersDataObject.getDataObject(tableList, expressionRow);
	}

	public DataObject getIntegralDOAggExpression(Long nExpressionID) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("Numeric_Expressions");
		tableList.add("Integral_Expressions");
		tableList.add("Integral_DOAgg_Vars");
		tableList.add("Integral_DOAgg_Crit");
		tableList.add("Integral_DOExpr_Agg_Vars");

		Row expressionRow = new Row("Numeric_Expressions");
		expressionRow.set("NUMERIC_EXPRESSION_ID", nExpressionID);
		// An integral aggregate expression together with its data object aggregate, criteria and
		// expression aggregate rows.
		return numericExp_PersDataObject.getDataObject(tableList, expressionRow);
	}

	public DataObject getDecimalDOAggExpression(Long nExpressionID) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("Numeric_Expressions");
		tableList.add("Decimal_Expressions");
		tableList.add("Decimal_DOAgg_Vars");
		tableList.add("Decimal_DOAgg_Crit");
		tableList.add("Decimal_DOExpr_Agg_Vars");

		Row expressionRow = new Row("Numeric_Expressions");
		expressionRow.set("NUMERIC_EXPRESSION_ID", nExpressionID);
		return numericExp_PersDataObject.getDataObject(tableList, expressionRow);
	}

	public DataObject getDateDOAggExpression(Long nExpressionID) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("Time_Expressions");
		tableList.add("Date_DOAgg_Vars");
		tableList.add("Date_DOAgg_Crit");
		tableList.add("Time_DOExpr_Agg_Vars");

		Row expressionRow = new Row("Time_Expressions");
		expressionRow.set("TIME_EXPRESSION_ID", nExpressionID);
		return dateExp_PersDataObject.getDataObject(tableList, expressionRow);
	}

	public DataObject getListDOAggExpression(Long nExpressionID) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("List_Expressions");
		tableList.add("List_DOAgg_Vars");
		tableList.add("List_DOAgg_Crit");
		tableList.add("List_DOExpr_Agg_Vars");

		Row expressionRow = new Row("List_Expressions");
		expressionRow.set("LIST_EXPRESSION_ID", nExpressionID);
		return listExpPersDataObject.getDataObject(tableList, expressionRow);
	}

	/**
	 * Builds an instance, sets the template ID and runs the full load. The returned object is
	 * ready for lookups.
	 */
	public static WorkFlowStructureImpl loadWorkFlow(CreatorWorkflowMapper creatorMapper, Long workflowID)
			throws DataAccessException {
		// Copies the ID into a new Long before unboxing it for the setter.
		Long wfTemplateID = new Long(workflowID.longValue());

		WorkFlowStructureImpl wfStruct = new WorkFlowStructureImpl(creatorMapper);
		wfStruct.setWorkFlowTemplateID(wfTemplateID.longValue());
		wfStruct.initWFFromDB();

		return wfStruct;
	}

	/**
	 * Builds an instance for bare expressions. No template ID is set, so it stays -1 and none of
	 * the workflow steps run. The expressions are expanded into the typed stores, and the flag
	 * makes getWorkflowID answer -1.
	 */
	public static WorkFlowStructureImpl loadExpression(CreatorWorkflowMapper creatorMapper, Long[] expressionIDS)
			throws DataAccessException {
		WorkFlowStructureImpl wfStruct = new WorkFlowStructureImpl(creatorMapper);
		DataObject dataObject = wfStruct.getAllExpressions(expressionIDS);

		wfStruct.fetchInitialExpressions(dataObject);
		wfStruct.setIsExpressionEvaluator(true);
		return wfStruct;
	}

	/**
	 * Deletes a workflow. It loads the workflow fully and takes the union of its rows, then
	 * deletes the Workflow_Unit and Expressions rows by direct SQL. Next it marks the rows of the
	 * remaining tables deleted, except Module, Workflow_Path and Template_Data, and writes that
	 * through the lite persistence.
	 */
	public static void deleteWorkflow(Long workflowID) throws DataAccessException {
		List excludedTables = new ArrayList();
		excludedTables.add("Module");
		excludedTables.add("Workflow_Path");
		excludedTables.add("Template_Data");

		// A dummy mapper is enough, because only the loaded rows are used.
		WorkFlowStructureImpl wfStruct = loadWorkFlow(CreatorWorkflowMapper.createDummyMapper(), workflowID);
		DataObject dataObject = null;
		try {
			// Failures here are logged, and dataObject then stays null.
			dataObject = wfStruct.mergeAll();
		} catch (RemoteException e) {
			out.log(Level.SEVERE, "Exception", e);
		} catch (DataAccessException e) {
			out.log(Level.SEVERE, "Exception", e);
		}
		((WritableDataObject) dataObject).clearOperations();

		// Constituent tables of the Expressions and Workflow_Unit personalities are removed from
		// this list, so the row deletes below skip them; their root rows are deleted by direct SQL
		// instead.
		List tableNames = dataObject.getTableNames();

		List expExcludeList = PersonalityConfigurationUtil
				.getConstituentTables(PersonalityConfigurationUtil.getContainedPersonalities("Expressions"));
		tableNames.removeAll(expExcludeList);

		List taskExcludeList = PersonalityConfigurationUtil
				.getConstituentTables(PersonalityConfigurationUtil.getContainedPersonalities("Workflow_Unit"));
		tableNames.removeAll(taskExcludeList);

		try {
			RelationalAPI relAPI = RelationalAPI.getInstance();

			List workflowUnitList = new ArrayList();

			// Collects the unit IDs from the union for a single delete statement.
			Iterator<Row> itr = dataObject.getRows("Workflow_Unit");
			while (itr.hasNext()) {
				workflowUnitList.add(itr.next().get("WORKFLOW_UNIT_ID"));
			}

			if (workflowUnitList.size() > 0) {
				// Comparator 8 against the collected IDs. RelationalAPI generates the SQL, which
				// is then executed directly.
				Criteria wUnitCr = new Criteria(new Column("Workflow_Unit", "WORKFLOW_UNIT_ID"),
						workflowUnitList.toArray(), 8);
				String queryStr = relAPI.getDeleteSQL("Workflow_Unit", wUnitCr);
				relAPI.execute(queryStr);
			}

			List expressionUnitList = new ArrayList();
			Iterator<Row> itr1 = dataObject.getRows("Expressions");
			while (itr1.hasNext()) {
				expressionUnitList.add(itr1.next().get("EXPRESSION_ID"));
			}
			if (expressionUnitList.size() > 0) {
				// The expression IDs are deleted the same way.
				Criteria exprCr = new Criteria(new Column("Expressions", "EXPRESSION_ID"),
						expressionUnitList.toArray(), 8);
				String queryStr = relAPI.getDeleteSQL("Expressions", exprCr);
				relAPI.execute(queryStr);
			}

		} catch (Exception exp) {
			// A failure in either direct delete is logged with a built message and does not stop
			// the row deletes below.
			String subj = "[Delete Workflow] Problem while deleting the workflow :" + workflowID;
			String message = AppCreatorUtil.getExceptionMessage(subj, subj, DataModelConstants.EXCEPTION_MAILID,
					"appLinkName", "appOwner", exp, null);
			out.log(Level.SEVERE,
					CreatorExceptionTag.PROBLEM_WHILE_DELETING_WORKFLOW.toString() + subj + message, exp);
		}

		for (int i = 0; i < tableNames.size(); i++) {
			String tableName = (String) tableNames.get(i);

			// Excluded tables keep their rows.
			if (!excludedTables.contains(tableName)) {
				Row cr = null;
				// A null Row is passed as the condition for each remaining table.
				dataObject.deleteRowsIgnoreFK(tableName, cr);
			}

		}

		// Writes the recorded delete operations to the database.
		AppCreatorUtil.getPersistenceLite().update(dataObject);

	}

	public static void deleteWorkflow(Long workflowID, boolean dataAccess, String applicationName)
			throws DataAccessException {
		deleteWorkflow(workflowID);
	}

	public boolean isOutputVariable(String variableName) throws DataAccessException {
		// True when any Out_Template_Vars row in the workflow store has this name, whatever its
		// template. variableName must not be null.
		Iterator itr = workFlow_PersDataObject.getRows("Out_Template_Vars");
		while (itr.hasNext()) {
			Row row = (Row) itr.next();
			Long templateID2 = (Long) row.get("TEMPLATE_ID");
			String variableName2 = (String) row.get("VARIABLE_NAME");

			if (variableName.equals(variableName2)) {
				return true;
			}
		}
		return false;
	}

	public int getAttachmentPersonality(Long attachmentID) {
		// The attachment kind is decided by the first table that matches; -1 when none does.
		if (containsRow(attachment_DataObject, "View_Attachment", "ATTACHMENT_ID",
				attachmentID)) {
			return 1;
		}
		if (containsRow(attachment_DataObject, "File_Attachment", "ATTACHMENT_ID",
				attachmentID)) {
			return 2;
		}
		if (containsRow(attachment_DataObject, "Report_Attachment", "ATTACHMENT_ID",
				attachmentID)) {
			return 3;
		}
		if (containsRow(attachment_DataObject, "Template_Attachment",
				"ATTACHMENT_ID", attachmentID)) {
			return 4;
		}

		return -1;
	}

	public Long getWorkflowID() throws DataAccessException {
		if (getIsExpressionEvaluator()) {
			return new Long(-1);
		}

		// The first Workflow_Templates row of the workflow store. It requires initWFFromDB to have
		// run, because a missing row throws NullPointerException.
		Row row = workFlow_PersDataObject.getRow("Workflow_Templates");

		return (Long) row.get("WORKFLOW_TEMPLATE_ID");

	}


	public void setIsExpressionEvaluator(boolean value) {
		isExpressionEvaluator = value;
	}

	public boolean getIsExpressionEvaluator() {
		return isExpressionEvaluator;
	}

	public void setSymbolAlias(SymbolAliasImpl sym) {
		this.sym = sym;
	}

	public SymbolAliasImpl getSymbolAlias() {
		return this.sym;
	}

	public String getVariablePrefix(String variableName) throws DataAccessException {
		Criteria cr = new Criteria(
				new Column("Template_Variables", "VARIABLE_NAME"),
				variableName, 0);
		// Looks up the Template_Variables row by name with equality comparator 0. The variable
		// must exist, or the SEQUENCE_ID read throws NullPointerException.
		Row templateVariableRow = workFlow_PersDataObject.getRow("Template_Variables", cr);
		// SEQUENCE_ID -1 gives an empty prefix; any other value gives variablePrefix, which is
		// "input." unless replaced. Example: a variable with SEQUENCE_ID 2 yields "input.".
		if (((Integer) templateVariableRow.get("SEQUENCE_ID")).intValue() == -1) {
			return "";
		}
		return variablePrefix;
	}

	public void setVariablePrefix(String variablePrefix) {
		this.variablePrefix = variablePrefix;
	}

	public Long[] getTaskExpressions() {
		// Returns the array itself. Loading builds a new array on each mergeArray rather than
		// changing this one in place.
		return taskExpressionList;
	}

	public CreatorWorkflowMapper getCreatorMapper() {
		return this.creatorMapper;
	}

	public String getShareCompType(Long taskTemplateID) throws DataAccessException {
		// The share component type of the task, taken from the first matching table, or null.
		if (containsRow(taskTemplate_PersDataObject, "ShareAppImpl_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
			return "APPLICATION";
		} else if (containsRow(taskTemplate_PersDataObject, "ShareProfileRoleImpl_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
			return "PERMISSION";
		} else if (containsRow(taskTemplate_PersDataObject, "SharePageImpl_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
			return "SECTION";
		} else if (containsRow(taskTemplate_PersDataObject, "SharePageCompImpl_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
			Row sharePageCompImplRow = getSpecificShareCompImplTaskRow(taskTemplateID, "SharePageCompImpl_Task");
			// COMPONENT_TYPE 1 returns "FORM" and any other value returns "VIEW"; the row was
			// found by the check above.
			if (((Integer) sharePageCompImplRow.get("COMPONENT_TYPE")).intValue() == 1) {
				return "FORM";
			}
			return "VIEW";
		}
		return null;
	}

	public boolean isCommentTask(Long statementID, int commentPosition) throws Exception {
		// Maps the statement to its workflow unit through the row cache.
		Long workflowUnitID = getWorkFlowUnitID(statementID);
		Criteria cr = new Criteria(new Column("Comments_WEL",
				"WORKFLOW_UNIT_ID"), workflowUnitID, 0);
		cr = cr.and(new Criteria(new Column("Comments_WEL",
				"COMMENT_POSITION"), Integer.valueOf(commentPosition),
				0));
		// Searches workFlowUnit_PersDataObject, not comment_DataObject, for a comment at that unit
		// and position.
		if (workFlowUnit_PersDataObject.getRow("Comments_WEL", cr) != null) {
			return true;
		}
		return false;
	}

	public String getCommentString(Long wfUnitID, int position) throws Exception {
		Criteria ct = new Criteria(new Column("Comments_WEL",
				"WORKFLOW_UNIT_ID"), wfUnitID, 0);
		ct = ct.and(new Criteria(new Column("Comments_WEL",
				"COMMENT_POSITION"), Integer.valueOf(position),
				0));
		// The row must exist; a missing comment throws NullPointerException at the get below.
		Row commentRow = workFlowUnit_PersDataObject.getRow("Comments_WEL", ct);
		return (String) commentRow.get("COMMENT_STRING");
	}

	public Row getNViewVariablesRow(Long templatesID, String variableName)
			throws DataAccessException, MetaDataException {
		Criteria ct = new Criteria(
				new Column("NView_Variables", "TEMPLATE_ID"), templatesID,
				0);
		ct = ct.and(new Criteria(
				new Column("NView_Variables", "VARIABLE_NAME"), variableName,
				0));
		// The NView variable row for that template and name, or null.
		Row row = taskTemplate_PersDataObject.getRow("NView_Variables", ct);
		return row;
	}
}
