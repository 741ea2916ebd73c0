package com.adventnet.appcreator.wel.gensrc;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

/*
 * Holds the data object fields and the lookups that map an expression, view,
 * relvar or task template id to its personality code by checking which table
 * holds a row.
 */
public class WorkFlowStructureImpl  {

  /**
   * Each lookup reads only its own data object. Expression_PersDataObject serves the collection
   * and null tables in getExpressionPersonality, while the boolean, numeric, string, date,
   * pattern, list, data object, map and XML objects serve their own lookups.
   */
  private DataObject  taskTemplate_PersDataObject=null;
  private DataObject  expression_PersDataObject =null;
  private DataObject  booleanExp_PersDataObject =null;
  private DataObject  numericExp_PersDataObject =null;
  private DataObject  stringExp_PersDataObject =null;
  private DataObject  collExp_PersDataObject  =null;
  private DataObject  dateExp_PersDataObject =null;   
  private DataObject  relVars_PersDataObject =null;
  private DataObject  views_PersDataObject =null;
  private DataObject  listExpPersDataObject =null;
  private DataObject  doExpPersDataObject  =null;
  private DataObject  mapExpPersDataObject =null;
  private DataObject  xmlExpPersDataObject =null;
  private DataObject  patternExpr_PersDataObject =null;

  /**
   * Returns 212 or 213 when the numeric data object holds a matching row, and -1 when it holds
   * none.
   */
  public int getNumericExpressionType(Long expressionID) throws DataAccessException, MetaDataException
    {
    int personality=-1;
    if(containsRow(numericExp_PersDataObject,"Integral_Expressions","INTEGRAL_EXPRESSION_ID",expressionID))
      personality=212;
    else if(containsRow(numericExp_PersDataObject,"Integral_Expressions","INTEGRAL_EXPRESSION_ID",expressionID))
      personality=213;
    // A value of -1 means no checked table holds the id.
    return personality;
    }

  /**
   * Maps a collection expression id to its subtype code. Template variables are checked before
   * sort expressions, so an id found in both yields 670.
   */
  public int getCollPersonality(Long expressionID)
    {
    int personality=-1;
    if(containsRow(collExp_PersDataObject,"Coll_Template_Vars","COLL_EXPRESSION_ID",expressionID))
      personality=670;
    else if(containsRow(collExp_PersDataObject,"Coll_Sort_Expr","COLL_EXPRESSION_ID",expressionID))
      personality=473;
    return personality;
    }

  /**
   * Maps a string expression id to its subtype code by probing the string data object table by
   * table. The first table holding the id decides the code, so moving a branch changes the result
   * for any id stored in more than one table. The result is -1 if no table matches.
   */
  public int getStringPersonality(Long expressionID)
    {
    int personality=-1;
    // Almost every table here is keyed on STRING_EXPRESSION_ID. String_Matcher_Group is keyed on
    // STRING_EXPR_ID instead, so a new branch must use the key column of its own table.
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
    // The code is only meaningful together with this lookup. The same number can come back from
    // another lookup with a different meaning.
    return personality;
    }

  /**
   * Maps a data object expression id to its subtype code, and returns -1 when none of the four
   * tables matches. DataObj_DO_Vars is matched on RETURN_EXPRESSION_ID rather than
   * DATAOBJ_EXPRESSION_ID.
   */
  public int getDataObjectPersonality(Long expressionID)
    {
    int personality=-1;
    // The value 293 returned here is also returned by getListPersonality and getMapPersonality for
    // their external function tables. The caller must know which lookup produced it.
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

  /**
   * Maps a list expression id to its subtype code. The first table in this order that holds the id
   * wins, and the result is -1 when no table holds it.
   */
  public int getListPersonality(Long expressionID)
    {
    int personality=-1;
    // Some codes here fall outside the 12xx range used by most list branches, such as 256, 290,
    // 293, 479 and 343. The code 290 also equals the DataObj_Expressions result in
    // getExpressionPersonality.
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

  /**
   * Maps a map expression id to its subtype code, using first-match order. The result is -1 if no
   * table holds the id.
   */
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

  /**
   * Maps an XML node expression id to its subtype code, checking three tables in order. The result
   * is -1 if none of them matches.
   */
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



  /**
   * Returns the top-level kind of an expression id by checking each kind's base table in a fixed
   * order, from boolean, numeric, string and time through to XML node. The first hit wins and -1
   * means no table holds the id. The subtype lookups above refine the kind.
   */
  public int getExpressionPersonality(Long expressionID) throws Exception
    {
    int personality=-1;
    // Both Null_Template_Vars and Null_Expressions yield 225, so a caller cannot tell which of the
    // two tables matched from this result.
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

  /**
   * Returns 35 when the relvar maps to a view and 36 when it maps to a table. Views are checked
   * first, and -1 means neither table holds the id.
   */
  public int getRelVarPersonality(Long relVarID)
    {
    int personality=-1;
    if(containsRow(relVars_PersDataObject,"Relvars_To_Views","RELVAR_ID",relVarID))
      personality=35;

    else if(containsRow(relVars_PersDataObject,"Relvars_To_Tables","RELVAR_ID",relVarID))
      personality=36;

    return personality;
    }


  /**
   * Checks rename before projection before selection. A view id present in several operator tables
   * takes the first code, and -1 means none of them holds it.
   */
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


  /**
   * Maps a task template id to its kind code by probing the task template data object in a fixed
   * order. The first table holding the id decides the code, and -1 means no table matches.
   */
  public int getTaskTemplatePersonality(Long taskTemplateID)
    {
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


    // The key column varies by table: CONCAT_TASK_TEMPLATE_ID, ITERATOR_TASK_TEMPLATE_ID,
    // WHILE_TASK_TEMPLATE_ID and COLL_TEMPLATE_ID are used above, and TASK_TEMPLATE_ID is used
    // elsewhere. A new branch has to use the key column of its own table.
    return personality;
    }

}
