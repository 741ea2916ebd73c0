/*
 * Resolves the table names of the WorkEngine module to the Java types that represent them and
 * builds instances of those types by reflection. A name set and two read-only maps, filled once in
 * static initializers that run in textual order, form the shared state: one map gives each name
 * its entity class and the other gives its nested key class. getEntityTableInstance checks only
 * the name set and builds a generic EntityTable, while getEntityInstance, getEntityPKColumnDetails
 * and both getEntityKeyInstance overloads look the name up in a map and then call a constructor or
 * static method found by reflection. An unknown name ends in IllegalArgumentException, and a
 * reflective failure is rethrown wrapped in RuntimeException.
 */
package com.zoho.creator.entitymodel.workengine;

import com.google.common.collect.Sets;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityTable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The <code>WorkEngineModule</code> class gives access to the tables of module WorkEngine.<br>
 * It creates EntityTable, Entity and EntityKey instances for all the tables which are present in module WorkEngine.
 */

public class WorkEngineModule
{

	/**
	 * This set contains all the table logicalnames of tables present in module WorkEngine.
	 */
	public static Set 	TABLES_IN_MODULE = Sets.newHashSet("Attachment","Boolean_Expressions","ConstituentPersonality","ConstituentView","Email_Attachment","Email_Message","Email_Task","Expressions","Fk_Paths","GenerateJS_SetValue","Generatejs_Task","Integral_Agg_Vars","Integral_Expressions","Mail_Server","Numeric_Expressions","NviewConfiguration","Out_Template_Vars","Path_Definition","Paths_In_SuperDO","Relvars","Rename_Table_In_Path","ShareComponents_Task","String_Expressions","Tables_In_Path","Task_Templates","Task_Usage_Limit","Template_Constants","Template_Data","Template_Variables","Templates","Verified_Email_Address","WorkEngine_Config","Workflow_Info","Workflow_Path","Workflow_Templates","Workflow_Unit","Annotate_Grp_Temp_Var","Annotation_Group","Annotation_Type_Fetch","Annotation_Type_Introduce","Arguments","Arguments_List","Array_List","Attachment_Input","BCC_Address","Bool_Coll_Vars_Idx","Bool_Composed_Expr","Bool_Cond_Expr","Bool_Const_Comp_Str","Bool_Decimal_Dataobj_Expr","Bool_DO_Vars","Bool_Exists_Var","Bool_Expr_Comp_Expr","Bool_Expr_Opr_Expr","Bool_Expr_Terms","Bool_Expr_With_Terms","Bool_List_Functions","Bool_MExpr_Opr_SExpr","Bool_Neg_Expr","Bool_Num_Comp_Const","Bool_Num_Comp_Decimal","Bool_Num_Dataobj_Expr","Bool_Set_Comp_Var","Bool_Static_Function","Bool_Str_Comp_Const","Bool_Str_Comp_Str","Bool_Str_Dataobj_Expr","Bool_String_Function","Bool_Task_To_Bool","Bool_Time_Comp_Const","Bool_Time_Comp_DateConst","Bool_Time_Comp_Time","Bool_Time_Comp_TimeConst","Bool_WorkFlow_Expr","Boolean_Bool_Comp_Bool","Boolean_Coll_Vars","Boolean_Constants","Boolean_DataObj_Vars","Boolean_Reg_Expr","Boolean_Template_Vars","Boolean_Variables","Boundary_Matchers","CC_Address","Char_Class_Expr","Class_Expr_Opr_Expr","Coll_Deriv_Int_Vars","Coll_Expressions","Coll_Iterat_Template","Coll_Sort_Expr","Coll_Temp_Vars_Idx","Coll_Template_Vars","Collection_Variables","Comments_WEL","Commit_DataObj_Task","Concat_Task_List","Concat_Task_Template","Cr_Coll_Vars_Task","Cr_CollVars_Criteria","Cr_DataObj_Limit","Cr_DataObj_Order","Cr_DataObj_Task","Cr_Row_Task_Template","CrRow_CollectionTask","Custom_Bool_Expr","DataObj_DO_Vars","DataObj_Expr_Define","DataObj_Expr_Var","DataObj_Expressions","DataObj_Var_Columns","DataObj_Var_Tables","DataObj_Variables","Date_Cond_Expr","Date_Constants","Date_DO_Vars","Date_DOAgg_Crit","Date_DOAgg_Vars","Date_Expr_To_Date","Date_List_Functions","Date_Time_Constants","Dec_Cond_Expr","Dec_DO_Vars","Dec_List_Functions","Dec_Task_To_Dec","Dec_WorkFlow_Expr","Decimal_Agg_Vars","Decimal_Coll_Vars","Decimal_Coll_Vars_Idx","Decimal_DataObj_Expr","Decimal_DataObj_Vars","Decimal_DOAgg_Crit","Decimal_DOAgg_Vars","Decimal_DOExpr_Agg_Vars","Decimal_Expr_To_Dc","Decimal_Expressions","Decimal_Obj_Expr","Decimal_Static_Function","Decimal_Template_Vars","Decimal_Variables","Del_Row_Task_Template","DeleteRow_DataObj_Var_Task","DelRow_Coll_Criteria","DelRow_Coll_Task","DO_Expr_Limit","DO_Expr_Order","Email_Attachments","Email_BCC_Address","Email_CC_Address","Email_ReplyTo_Address","Email_Task_Input","Email_To_Address","Exception_Log_Table","Expression_Task","Extended_Template_Data","File_Attachment","Fk_Pointers","Form_Js_Task","Generate_NameSpace_Alias","Generate_Workflow_Task","Group_Count","Html_Content_Task","Inner_Join","Inner_Join_Attribs","Inner_Join_Tables","InsertRow_NView_Expr_Task","InsertRow_NView_Task","Instance_Data","Instances","Int_Coll_Vars_Idx","Int_Cond_Expr","Int_Const_Opr_Expr","Int_DataObj_Expr","Int_DO_Vars","Int_Expr_Opr_Const","Int_Expr_Opr_Expr","Int_Expr_To_Int","Int_InsertRecord","Int_List_Functions","Int_MExpr_Opr_SExpr","Int_Obj_Expr","Int_Static_Function","Int_String_Function","Int_Task_To_Int","Int_Time_Function","Int_Time_Opr_Time","Int_WorkFlow_Expr","Integral_Coll_Vars","Integral_DataObj_Vars","Integral_DOAgg_Crit","Integral_DOAgg_Vars","Integral_DOExpr_Agg_Vars","Integral_Row_Count","Integral_Template_Vars","Integral_Variables","Iter_Collection_Task","Iter_DataObj_Task","Iter_DataObject_Task","Iter_Table_Task","Iterat_Task_Template","Iterate_List","Iterate_Selected_Row","IterRow_Coll_Crit","Java_Api","Java_Api_Arguments","JSAlert_Task","List_Cond_Expr","List_Constructors","List_DataObj_Vars","List_DO_Vars","List_DOAgg_Crit","List_DOAgg_Vars","List_DOExpr_Agg_Vars","List_Expressions","List_External_Function","List_FormFields_Functions","List_List_Functions","List_MExpr_Opr_SExpr","List_String_Functions","List_Task_To_List","List_Template_Vars","List_Url_Functions","List_Variables","List_WorkFlow_Expr","Loop_Task_Template","Map_Cond_Expr","Map_Cons_Key_Values","Map_Constructors","Map_Expr_To_Map","Map_Expressions","Map_External_Function","Map_List_Functions","Map_Task_To_Map","Map_Template_Vars","Map_Url_Functions","Map_WorkFlow_Expr","Message_Keys","NameSpace_Alias","Null_Expressions","Null_Template_Vars","Num_Const_Opr_Expr","Num_Decimal_Opr_Expr","Num_Expr_Opr_Const","Num_Expr_Opr_Decimal","Num_Expr_Opr_Expr","Num_Expr_Opr_IExpr","Num_Expr_To_Str","Num_MExpr_Opr_SExpr","Num_Num_Function","Numeric_Rank_Vars","NView_Criteria_Task","NView_DataObj_Vars","NView_Variables","NViewObj_Expr_Define","Open_Url_Task","Par_Char_Class_Expr","Parameter_List","Parameter_List_Hash","Parameter_List_Values","Parent_Class_Expr","Path_For_Relvar","Paths","Pattern_DataObj_Vars","Pattern_Expressions","Pattern_Template_Vars","Pattern_To_Char_Expr","Pattern_To_Str_Expr","Pattern_Variables","PersObj_Expr_Define","Personality_Variables","Pointer_Fk_Attributes","Pointers_In_Path","Portal_Client_Functions","Pre_Def_Char_Class","Print_Log","Print_Log_Expr","Print_Log_RelVars","Print_Task","Print_Task_Expr","Print_Task_Relvar","Proj_Opr_Output","Projection_Operator","Quantifier","Quantifier_Operator","Quantifier_Range","Quotation","Reg_Expr_Split_List","Relations","Relations_In_Path","Relvars_Context","Relvars_To_Tables","Relvars_To_Views","Rename_Operator","Replace_Reg_Expr_Str","Reverse_Fk_Pointer","Rules","Rules_To_Statements","Selection_Operator","Simple_Class_Expr","Start_End_Count","Statements","Str_Coll_Vars_Idx","Str_Cond_Expr","Str_Const_Opr_Expr","Str_DataObj_Expr","Str_Deriv_Int_Vars","Str_DO_Vars","Str_Expr_Opr_Const","Str_Expr_Opr_Expr","Str_Expr_To_Str","Str_FieldValue_Functions","Str_Function","Str_List_Functions","Str_Message_Const","Str_MExpr_Opr_SExpr","Str_Obj_Expr","Str_String_Function","Str_System_DO_Vars","Str_Task_To_Str","Str_WorkFlow_Expr","Str_XExpr_Opr_SExpr","String_Coll_Vars","String_DataObj_Vars","String_Matcher_Group","String_Static_Function","String_System_DataObj_Vars","String_System_Variables","String_Template_Vars","String_Url_Functions","String_Variables","Subject_Keys","Task_Conf","Task_Exec_Limit","Task_Instances","Task_List_Functions","Task_Map_Functions","Templates_To_Relvars","Terminate_Wf_ReturnVal","Terminate_Workflow","Time_Agg_Vars","Time_Coll_Vars","Time_Coll_Vars_Idx","Time_Constants","Time_DataObj_Vars","Time_DOExpr_Agg_Vars","Time_Expr_To_Time","Time_Expressions","Time_Function","Time_Operator_Delta","Time_Static_Function","Time_Task_To_Time","Time_Template_Vars","Time_TExpr_Opr_IExpr","Time_Time_Function","Time_Variables","Time_WorkFlow_Expr","To_Address","Trans_Closure_Attributes","Trans_Closure_Operator","Trans_Closure_Weight_Expr","Trans_Closure_Weights","Udef_Char_Cls_Const","Udef_Char_Cls_Expr","Udef_Class_Range","Udef_Expr_Opr_Expr","Upd_DataObj_Var_Task","Update_Coll_Var_Task","Update_Template_Vars","UpRow_CollectionTask","User_Def_Char_Class","Views","While_Loop_Tasks","Workflow_Instances","Workflow_Statements","Workflow_Task","Workflow_Template_Task","WorkFlow_Type","Xml_Expr_To_Xml","Xml_Node_Expressions","Xml_Node_List_Functions","Xml_Node_Template_Vars");
	/**
	 * Holds null only while the class is being initialized; the first static block below replaces
	 * it with a read-only map, so any code that runs after class initialization sees the complete
	 * map. getEntityInstance and getEntityPKColumnDetails read only this map, so a name missing
	 * here makes both of them throw IllegalArgumentException, whether or not the name also appears
	 * in TABLES_IN_MODULE.
	 */
	public static Map<String,Class<? extends Entity>> ENTITY_CLASS_MAP = null;
	/**
	 * Filled by the second static block with the nested key class for each name it lists. Both
	 * getEntityKeyInstance overloads consult only this map, so whether a key can be built for a
	 * name depends on this map alone and not on ENTITY_CLASS_MAP or TABLES_IN_MODULE.
	 */
	public static Map<String,Class<? extends Entity.EntityKey>> ENTITY_KEY_CLASS_MAP = null;

	/**
	 * Runs once when the class is initialized, after the TABLES_IN_MODULE and map field
	 * initializers above it, because Java runs static field initializers and static blocks in the
	 * order they appear. Evaluating a class literal such as Templates.class does not initialize
	 * that class, so this block runs none of the static code of the listed entity classes; they
	 * are initialized only when reflection later creates an instance or invokes a static method.
	 */
	static
	{
		// Filled as a local HashMap and published only once complete, so no caller can observe a
		// half-filled map. When the block ends, the local reference goes out of scope and the
		// unmodifiable view assigned at the end becomes the only way to reach these entries.
		Map<String,Class<? extends Entity>> map = new HashMap<String, Class<? extends Entity>>();
		// Each key must be the exact, case-sensitive name that callers pass as tableName, because
		// lookups use String.equals. Each value class must declare a constructor whose single
		// parameter is EntityDataSet, which getEntityInstance calls, and a public no-argument
		// static getPKColumnDetails, which getEntityPKColumnDetails calls; a class lacking either
		// still compiles here and fails only when that method is called.
		map.put("WorkEngine_Config",WorkEngine_Config.class);
		map.put("Verified_Email_Address",Verified_Email_Address.class);
		map.put("Workflow_Unit",Workflow_Unit.class);
		map.put("Templates",Templates.class);
		map.put("Workflow_Path",Workflow_Path.class);
		map.put("Workflow_Templates",Workflow_Templates.class);
		map.put("Workflow_Info",Workflow_Info.class);
		map.put("Expressions",Expressions.class);
		map.put("Boolean_Expressions",Boolean_Expressions.class);
		map.put("NviewConfiguration",NviewConfiguration.class);
		map.put("Task_Templates",Task_Templates.class);
		map.put("ShareComponents_Task",ShareComponents_Task.class);
		map.put("Mail_Server",Mail_Server.class);
		map.put("String_Expressions",String_Expressions.class);
		map.put("Email_Message",Email_Message.class);
		map.put("Email_Task",Email_Task.class);
		map.put("Attachment",Attachment.class);
		map.put("Email_Attachment",Email_Attachment.class);
		// HashMap.put replaces the value of a key that is already present, so if a name were
		// listed twice the later class would quietly win. Apart from that, the order of these
		// calls has no effect on lookups, since HashMap keeps no insertion order and every lookup
		// is by key.
		map.put("Relvars",Relvars.class);
		map.put("Template_Data",Template_Data.class);
		map.put("Template_Constants",Template_Constants.class);
		map.put("Template_Variables",Template_Variables.class);
		map.put("Out_Template_Vars",Out_Template_Vars.class);
		map.put("Numeric_Expressions",Numeric_Expressions.class);
		map.put("Integral_Expressions",Integral_Expressions.class);
		map.put("Integral_Agg_Vars",Integral_Agg_Vars.class);
		map.put("Fk_Paths",Fk_Paths.class);
		map.put("Path_Definition",Path_Definition.class);
		map.put("ConstituentView",ConstituentView.class);
		map.put("ConstituentPersonality",ConstituentPersonality.class);
		map.put("Rename_Table_In_Path",Rename_Table_In_Path.class);
		map.put("Tables_In_Path",Tables_In_Path.class);
		map.put("Paths_In_SuperDO",Paths_In_SuperDO.class);
		map.put("Generatejs_Task",Generatejs_Task.class);
		map.put("GenerateJS_SetValue",GenerateJS_SetValue.class);
		map.put("Task_Usage_Limit",Task_Usage_Limit.class);
		map.put("Statements",Statements.class);
		map.put("Relvars_To_Tables",Relvars_To_Tables.class);
		map.put("Relvars_Context",Relvars_Context.class);
		map.put("Path_For_Relvar",Path_For_Relvar.class);
		map.put("Views",Views.class);
		map.put("Relvars_To_Views",Relvars_To_Views.class);
		map.put("Rename_Operator",Rename_Operator.class);
		map.put("Templates_To_Relvars",Templates_To_Relvars.class);
		map.put("Instances",Instances.class);
		map.put("Instance_Data",Instance_Data.class);
		map.put("Workflow_Template_Task",Workflow_Template_Task.class);
		map.put("Workflow_Statements",Workflow_Statements.class);
		// Capitalisation matters for lookups: this key is spelled with a capital F in WorkFlow,
		// unlike Workflow_Path or Workflow_Info above, so a caller passing "Workflow_Type" gets
		// IllegalArgumentException rather than this class.
		map.put("WorkFlow_Type",WorkFlow_Type.class);
		map.put("Task_Conf",Task_Conf.class);
		map.put("Workflow_Instances",Workflow_Instances.class);
		map.put("Task_Instances",Task_Instances.class);
		map.put("Rules",Rules.class);
		map.put("Parameter_List",Parameter_List.class);
		map.put("Decimal_Expressions",Decimal_Expressions.class);
		map.put("Time_Expressions",Time_Expressions.class);
		map.put("Integral_Variables",Integral_Variables.class);
		map.put("Decimal_Variables",Decimal_Variables.class);
		map.put("Decimal_Agg_Vars",Decimal_Agg_Vars.class);
		map.put("Numeric_Rank_Vars",Numeric_Rank_Vars.class);
		map.put("Integral_Template_Vars",Integral_Template_Vars.class);
		map.put("Decimal_Template_Vars",Decimal_Template_Vars.class);
		map.put("Num_Expr_Opr_Expr",Num_Expr_Opr_Expr.class);
		map.put("Int_Expr_Opr_Expr",Int_Expr_Opr_Expr.class);
		map.put("Num_Expr_Opr_Const",Num_Expr_Opr_Const.class);
		map.put("Int_Expr_Opr_Const",Int_Expr_Opr_Const.class);
		map.put("Num_Expr_Opr_IExpr",Num_Expr_Opr_IExpr.class);
		map.put("Num_Expr_Opr_Decimal",Num_Expr_Opr_Decimal.class);
		map.put("Num_Const_Opr_Expr",Num_Const_Opr_Expr.class);
		map.put("Int_Const_Opr_Expr",Int_Const_Opr_Expr.class);
		map.put("Num_Decimal_Opr_Expr",Num_Decimal_Opr_Expr.class);
		map.put("Int_Expr_To_Int",Int_Expr_To_Int.class);
		map.put("Decimal_Expr_To_Dc",Decimal_Expr_To_Dc.class);
		map.put("Int_DataObj_Expr",Int_DataObj_Expr.class);
		map.put("Decimal_DataObj_Expr",Decimal_DataObj_Expr.class);
		// Keys that differ only slightly name separate entries; for example String_Variables and
		// String_System_Variables are distinct strings, and a lookup for one never falls back to
		// the other.
		map.put("String_Variables",String_Variables.class);
		map.put("String_System_Variables",String_System_Variables.class);
		map.put("String_Template_Vars",String_Template_Vars.class);
		map.put("Str_Expr_Opr_Expr",Str_Expr_Opr_Expr.class);
		map.put("Str_Expr_Opr_Const",Str_Expr_Opr_Const.class);
		map.put("Str_Const_Opr_Expr",Str_Const_Opr_Expr.class);
		map.put("Str_Expr_To_Str",Str_Expr_To_Str.class);
		map.put("Str_Deriv_Int_Vars",Str_Deriv_Int_Vars.class);
		map.put("Str_DataObj_Expr",Str_DataObj_Expr.class);
		map.put("Str_Obj_Expr",Str_Obj_Expr.class);
		map.put("Num_Expr_To_Str",Num_Expr_To_Str.class);
		map.put("Int_Obj_Expr",Int_Obj_Expr.class);
		map.put("Decimal_Obj_Expr",Decimal_Obj_Expr.class);
		map.put("Time_Variables",Time_Variables.class);
		map.put("Time_Template_Vars",Time_Template_Vars.class);
		map.put("Time_Agg_Vars",Time_Agg_Vars.class);
		map.put("Time_Operator_Delta",Time_Operator_Delta.class);
		map.put("Time_Constants",Time_Constants.class);
		map.put("Time_Expr_To_Time",Time_Expr_To_Time.class);
		map.put("Date_Expr_To_Date",Date_Expr_To_Date.class);
		map.put("Int_Time_Opr_Time",Int_Time_Opr_Time.class);
		map.put("Boolean_Variables",Boolean_Variables.class);
		map.put("Boolean_Constants",Boolean_Constants.class);
		map.put("Boolean_Template_Vars",Boolean_Template_Vars.class);
		map.put("Bool_Set_Comp_Var",Bool_Set_Comp_Var.class);
		map.put("Bool_Exists_Var",Bool_Exists_Var.class);
		map.put("Bool_Num_Comp_Const",Bool_Num_Comp_Const.class);
		map.put("Bool_Num_Comp_Decimal",Bool_Num_Comp_Decimal.class);
		map.put("Bool_Expr_Comp_Expr",Bool_Expr_Comp_Expr.class);
		map.put("Bool_Str_Comp_Const",Bool_Str_Comp_Const.class);
		map.put("Bool_Str_Comp_Str",Bool_Str_Comp_Str.class);
		map.put("Bool_Const_Comp_Str",Bool_Const_Comp_Str.class);
		map.put("Bool_Time_Comp_Time",Bool_Time_Comp_Time.class);
		map.put("Bool_Time_Comp_Const",Bool_Time_Comp_Const.class);
		map.put("Bool_Str_Dataobj_Expr",Bool_Str_Dataobj_Expr.class);
		map.put("Bool_Num_Dataobj_Expr",Bool_Num_Dataobj_Expr.class);
		map.put("Bool_Decimal_Dataobj_Expr",Bool_Decimal_Dataobj_Expr.class);
		map.put("Custom_Bool_Expr",Custom_Bool_Expr.class);
		map.put("Bool_Composed_Expr",Bool_Composed_Expr.class);
		map.put("Bool_Neg_Expr",Bool_Neg_Expr.class);
		map.put("Bool_Expr_With_Terms",Bool_Expr_With_Terms.class);
		map.put("Bool_Expr_Terms",Bool_Expr_Terms.class);
		map.put("Selection_Operator",Selection_Operator.class);
		map.put("Projection_Operator",Projection_Operator.class);
		map.put("Proj_Opr_Output",Proj_Opr_Output.class);
		map.put("Inner_Join",Inner_Join.class);
		map.put("Inner_Join_Tables",Inner_Join_Tables.class);
		map.put("Inner_Join_Attribs",Inner_Join_Attribs.class);
		map.put("Rules_To_Statements",Rules_To_Statements.class);
		map.put("Concat_Task_Template",Concat_Task_Template.class);
		map.put("Concat_Task_List",Concat_Task_List.class);
		map.put("Iterat_Task_Template",Iterat_Task_Template.class);
		map.put("Iterate_Selected_Row",Iterate_Selected_Row.class);
		map.put("Loop_Task_Template",Loop_Task_Template.class);
		map.put("While_Loop_Tasks",While_Loop_Tasks.class);
		map.put("Coll_Iterat_Template",Coll_Iterat_Template.class);
		map.put("Cr_Row_Task_Template",Cr_Row_Task_Template.class);
		map.put("Del_Row_Task_Template",Del_Row_Task_Template.class);
		map.put("Update_Template_Vars",Update_Template_Vars.class);
		map.put("Email_To_Address",Email_To_Address.class);
		map.put("Email_CC_Address",Email_CC_Address.class);
		map.put("Email_BCC_Address",Email_BCC_Address.class);
		map.put("Email_ReplyTo_Address",Email_ReplyTo_Address.class);
		map.put("Email_Task_Input",Email_Task_Input.class);
		// To_Address and Email_To_Address are separate keys with separate classes; lookup is by
		// whole-string equality, so a shared suffix links nothing.
		map.put("To_Address",To_Address.class);
		map.put("CC_Address",CC_Address.class);
		map.put("BCC_Address",BCC_Address.class);
		map.put("Attachment_Input",Attachment_Input.class);
		map.put("Message_Keys",Message_Keys.class);
		map.put("Subject_Keys",Subject_Keys.class);
		map.put("Print_Task",Print_Task.class);
		map.put("Print_Task_Expr",Print_Task_Expr.class);
		map.put("Print_Task_Relvar",Print_Task_Relvar.class);
		map.put("Print_Log",Print_Log.class);
		map.put("Print_Log_RelVars",Print_Log_RelVars.class);
		map.put("Print_Log_Expr",Print_Log_Expr.class);
		map.put("Parameter_List_Hash",Parameter_List_Hash.class);
		map.put("Parameter_List_Values",Parameter_List_Values.class);
		map.put("Workflow_Task",Workflow_Task.class);
		map.put("Java_Api",Java_Api.class);
		map.put("Java_Api_Arguments",Java_Api_Arguments.class);
		map.put("Fk_Pointers",Fk_Pointers.class);
		map.put("Pointer_Fk_Attributes",Pointer_Fk_Attributes.class);
		map.put("Reverse_Fk_Pointer",Reverse_Fk_Pointer.class);
		map.put("Pointers_In_Path",Pointers_In_Path.class);
		map.put("Parent_Class_Expr",Parent_Class_Expr.class);
		map.put("Simple_Class_Expr",Simple_Class_Expr.class);
		map.put("Char_Class_Expr",Char_Class_Expr.class);
		map.put("Class_Expr_Opr_Expr",Class_Expr_Opr_Expr.class);
		map.put("Par_Char_Class_Expr",Par_Char_Class_Expr.class);
		map.put("Pattern_Expressions",Pattern_Expressions.class);
		map.put("Pattern_To_Char_Expr",Pattern_To_Char_Expr.class);
		map.put("Pattern_Template_Vars",Pattern_Template_Vars.class);
		map.put("Pattern_Variables",Pattern_Variables.class);
		map.put("Pre_Def_Char_Class",Pre_Def_Char_Class.class);
		map.put("User_Def_Char_Class",User_Def_Char_Class.class);
		map.put("Udef_Char_Cls_Const",Udef_Char_Cls_Const.class);
		map.put("Udef_Char_Cls_Expr",Udef_Char_Cls_Expr.class);
		map.put("Udef_Expr_Opr_Expr",Udef_Expr_Opr_Expr.class);
		map.put("Udef_Class_Range",Udef_Class_Range.class);
		map.put("Boundary_Matchers",Boundary_Matchers.class);
		map.put("Pattern_To_Str_Expr",Pattern_To_Str_Expr.class);
		map.put("Quantifier",Quantifier.class);
		map.put("Quantifier_Operator",Quantifier_Operator.class);
		map.put("Quantifier_Range",Quantifier_Range.class);
		map.put("Quotation",Quotation.class);
		map.put("Group_Count",Group_Count.class);
		map.put("Boolean_Reg_Expr",Boolean_Reg_Expr.class);
		map.put("Start_End_Count",Start_End_Count.class);
		map.put("String_Matcher_Group",String_Matcher_Group.class);
		map.put("Replace_Reg_Expr_Str",Replace_Reg_Expr_Str.class);
		map.put("Array_List",Array_List.class);
		map.put("Reg_Expr_Split_List",Reg_Expr_Split_List.class);
		map.put("DataObj_Variables",DataObj_Variables.class);
		map.put("Personality_Variables",Personality_Variables.class);
		// Spelling is compared exactly: this key uses a capital V in NView, while
		// NviewConfiguration above uses a lower-case v, so each name must be passed exactly as it
		// appears in its own entry.
		map.put("NView_Variables",NView_Variables.class);
		map.put("DataObj_Var_Tables",DataObj_Var_Tables.class);
		map.put("DataObj_Var_Columns",DataObj_Var_Columns.class);
		map.put("Cr_DataObj_Task",Cr_DataObj_Task.class);
		map.put("Commit_DataObj_Task",Commit_DataObj_Task.class);
		map.put("Arguments",Arguments.class);
		map.put("Arguments_List",Arguments_List.class);
		map.put("Upd_DataObj_Var_Task",Upd_DataObj_Var_Task.class);
		map.put("Iter_DataObj_Task",Iter_DataObj_Task.class);
		map.put("Iter_Table_Task",Iter_Table_Task.class);
		map.put("String_DataObj_Vars",String_DataObj_Vars.class);
		map.put("String_System_DataObj_Vars",String_System_DataObj_Vars.class);
		map.put("Integral_DataObj_Vars",Integral_DataObj_Vars.class);
		map.put("Decimal_DataObj_Vars",Decimal_DataObj_Vars.class);
		map.put("Boolean_DataObj_Vars",Boolean_DataObj_Vars.class);
		map.put("Time_DataObj_Vars",Time_DataObj_Vars.class);
		map.put("Pattern_DataObj_Vars",Pattern_DataObj_Vars.class);
		map.put("Integral_Row_Count",Integral_Row_Count.class);
		map.put("Trans_Closure_Operator",Trans_Closure_Operator.class);
		map.put("Trans_Closure_Attributes",Trans_Closure_Attributes.class);
		map.put("Trans_Closure_Weights",Trans_Closure_Weights.class);
		map.put("Trans_Closure_Weight_Expr",Trans_Closure_Weight_Expr.class);
		map.put("Relations",Relations.class);
		// Simple names such as Paths and Quotation resolve to classes of this package, because
		// none of the imports above brings in a type of the same simple name. Adding a single-type
		// import such as java.nio.file.Paths would shadow the package class, and this put would
		// then stop compiling, since that type is not an Entity.
		map.put("Paths",Paths.class);
		map.put("Relations_In_Path",Relations_In_Path.class);
		map.put("Generate_Workflow_Task",Generate_Workflow_Task.class);
		map.put("NameSpace_Alias",NameSpace_Alias.class);
		map.put("Generate_NameSpace_Alias",Generate_NameSpace_Alias.class);
		map.put("Extended_Template_Data",Extended_Template_Data.class);
		map.put("Annotation_Group",Annotation_Group.class);
		map.put("Annotate_Grp_Temp_Var",Annotate_Grp_Temp_Var.class);
		map.put("Annotation_Type_Fetch",Annotation_Type_Fetch.class);
		map.put("Annotation_Type_Introduce",Annotation_Type_Introduce.class);
		map.put("Exception_Log_Table",Exception_Log_Table.class);
		map.put("Collection_Variables",Collection_Variables.class);
		map.put("Cr_Coll_Vars_Task",Cr_Coll_Vars_Task.class);
		map.put("Cr_CollVars_Criteria",Cr_CollVars_Criteria.class);
		map.put("CrRow_CollectionTask",CrRow_CollectionTask.class);
		map.put("DelRow_Coll_Task",DelRow_Coll_Task.class);
		map.put("DelRow_Coll_Criteria",DelRow_Coll_Criteria.class);
		map.put("Iter_Collection_Task",Iter_Collection_Task.class);
		map.put("IterRow_Coll_Crit",IterRow_Coll_Crit.class);
		map.put("String_Coll_Vars",String_Coll_Vars.class);
		map.put("Str_Coll_Vars_Idx",Str_Coll_Vars_Idx.class);
		map.put("Integral_Coll_Vars",Integral_Coll_Vars.class);
		map.put("Int_Coll_Vars_Idx",Int_Coll_Vars_Idx.class);
		map.put("Decimal_Coll_Vars",Decimal_Coll_Vars.class);
		map.put("Decimal_Coll_Vars_Idx",Decimal_Coll_Vars_Idx.class);
		map.put("Boolean_Coll_Vars",Boolean_Coll_Vars.class);
		map.put("Bool_Coll_Vars_Idx",Bool_Coll_Vars_Idx.class);
		map.put("Time_Coll_Vars",Time_Coll_Vars.class);
		map.put("Time_Coll_Vars_Idx",Time_Coll_Vars_Idx.class);
		map.put("Coll_Expressions",Coll_Expressions.class);
		map.put("Coll_Template_Vars",Coll_Template_Vars.class);
		map.put("Coll_Temp_Vars_Idx",Coll_Temp_Vars_Idx.class);
		map.put("UpRow_CollectionTask",UpRow_CollectionTask.class);
		map.put("Update_Coll_Var_Task",Update_Coll_Var_Task.class);
		map.put("Coll_Sort_Expr",Coll_Sort_Expr.class);
		map.put("Coll_Deriv_Int_Vars",Coll_Deriv_Int_Vars.class);
		map.put("Date_DOAgg_Vars",Date_DOAgg_Vars.class);
		map.put("Date_DOAgg_Crit",Date_DOAgg_Crit.class);
		map.put("Decimal_DOAgg_Vars",Decimal_DOAgg_Vars.class);
		map.put("Decimal_DOAgg_Crit",Decimal_DOAgg_Crit.class);
		map.put("Integral_DOAgg_Vars",Integral_DOAgg_Vars.class);
		map.put("Integral_DOAgg_Crit",Integral_DOAgg_Crit.class);
		map.put("Terminate_Workflow",Terminate_Workflow.class);
		map.put("Terminate_Wf_ReturnVal",Terminate_Wf_ReturnVal.class);
		map.put("Null_Template_Vars",Null_Template_Vars.class);
		map.put("Bool_Expr_Opr_Expr",Bool_Expr_Opr_Expr.class);
		map.put("JSAlert_Task",JSAlert_Task.class);
		map.put("Str_Task_To_Str",Str_Task_To_Str.class);
		map.put("Str_WorkFlow_Expr",Str_WorkFlow_Expr.class);
		map.put("Int_Task_To_Int",Int_Task_To_Int.class);
		map.put("Int_WorkFlow_Expr",Int_WorkFlow_Expr.class);
		map.put("Dec_Task_To_Dec",Dec_Task_To_Dec.class);
		map.put("Dec_WorkFlow_Expr",Dec_WorkFlow_Expr.class);
		map.put("Time_Task_To_Time",Time_Task_To_Time.class);
		map.put("Time_WorkFlow_Expr",Time_WorkFlow_Expr.class);
		map.put("Bool_Task_To_Bool",Bool_Task_To_Bool.class);
		map.put("Bool_WorkFlow_Expr",Bool_WorkFlow_Expr.class);
		map.put("Str_String_Function",Str_String_Function.class);
		map.put("Str_Function",Str_Function.class);
		map.put("List_Variables",List_Variables.class);
		map.put("List_Expressions",List_Expressions.class);
		map.put("List_Constructors",List_Constructors.class);
		map.put("List_Template_Vars",List_Template_Vars.class);
		map.put("List_String_Functions",List_String_Functions.class);
		map.put("List_List_Functions",List_List_Functions.class);
		map.put("Str_List_Functions",Str_List_Functions.class);
		map.put("Int_List_Functions",Int_List_Functions.class);
		map.put("Dec_List_Functions",Dec_List_Functions.class);
		map.put("Date_List_Functions",Date_List_Functions.class);
		map.put("Bool_List_Functions",Bool_List_Functions.class);
		map.put("Task_List_Functions",Task_List_Functions.class);
		map.put("Iterate_List",Iterate_List.class);
		map.put("List_DataObj_Vars",List_DataObj_Vars.class);
		map.put("List_Task_To_List",List_Task_To_List.class);
		map.put("List_WorkFlow_Expr",List_WorkFlow_Expr.class);
		map.put("Time_TExpr_Opr_IExpr",Time_TExpr_Opr_IExpr.class);
		map.put("Map_Expressions",Map_Expressions.class);
		map.put("Map_Constructors",Map_Constructors.class);
		map.put("Map_Cons_Key_Values",Map_Cons_Key_Values.class);
		map.put("Map_Template_Vars",Map_Template_Vars.class);
		map.put("Str_MExpr_Opr_SExpr",Str_MExpr_Opr_SExpr.class);
		map.put("Bool_MExpr_Opr_SExpr",Bool_MExpr_Opr_SExpr.class);
		map.put("Task_Map_Functions",Task_Map_Functions.class);
		map.put("Num_MExpr_Opr_SExpr",Num_MExpr_Opr_SExpr.class);
		map.put("Int_MExpr_Opr_SExpr",Int_MExpr_Opr_SExpr.class);
		map.put("List_MExpr_Opr_SExpr",List_MExpr_Opr_SExpr.class);
		map.put("Map_Url_Functions",Map_Url_Functions.class);
		map.put("Map_Task_To_Map",Map_Task_To_Map.class);
		map.put("Map_WorkFlow_Expr",Map_WorkFlow_Expr.class);
		map.put("Xml_Node_Expressions",Xml_Node_Expressions.class);
		map.put("Xml_Node_Template_Vars",Xml_Node_Template_Vars.class);
		map.put("Str_XExpr_Opr_SExpr",Str_XExpr_Opr_SExpr.class);
		map.put("Map_Expr_To_Map",Map_Expr_To_Map.class);
		map.put("Xml_Expr_To_Xml",Xml_Expr_To_Xml.class);
		map.put("Open_Url_Task",Open_Url_Task.class);
		map.put("Str_Message_Const",Str_Message_Const.class);
		map.put("Task_Exec_Limit",Task_Exec_Limit.class);
		map.put("NView_Criteria_Task",NView_Criteria_Task.class);
		map.put("Html_Content_Task",Html_Content_Task.class);
		map.put("Xml_Node_List_Functions",Xml_Node_List_Functions.class);
		map.put("String_Url_Functions",String_Url_Functions.class);
		map.put("Cr_DataObj_Order",Cr_DataObj_Order.class);
		map.put("Cr_DataObj_Limit",Cr_DataObj_Limit.class);
		map.put("InsertRow_NView_Task",InsertRow_NView_Task.class);
		map.put("InsertRow_NView_Expr_Task",InsertRow_NView_Expr_Task.class);
		map.put("DeleteRow_DataObj_Var_Task",DeleteRow_DataObj_Var_Task.class);
		map.put("List_FormFields_Functions",List_FormFields_Functions.class);
		map.put("Str_FieldValue_Functions",Str_FieldValue_Functions.class);
		map.put("Form_Js_Task",Form_Js_Task.class);
		map.put("DataObj_Expressions",DataObj_Expressions.class);
		// Iter_DataObject_Task is a separate key from Iter_DataObj_Task registered earlier; the
		// two strings differ, so both entries coexist and each resolves to its own class.
		map.put("Iter_DataObject_Task",Iter_DataObject_Task.class);
		map.put("NView_DataObj_Vars",NView_DataObj_Vars.class);
		map.put("DataObj_Expr_Var",DataObj_Expr_Var.class);
		map.put("DataObj_Expr_Define",DataObj_Expr_Define.class);
		map.put("NViewObj_Expr_Define",NViewObj_Expr_Define.class);
		map.put("PersObj_Expr_Define",PersObj_Expr_Define.class);
		map.put("File_Attachment",File_Attachment.class);
		// Email_Attachments, Email_Attachment and Attachment are three different keys; the
		// trailing s alone keeps this entry apart from Email_Attachment.
		map.put("Email_Attachments",Email_Attachments.class);
		map.put("Date_Constants",Date_Constants.class);
		map.put("Date_Time_Constants",Date_Time_Constants.class);
		map.put("Bool_Time_Comp_DateConst",Bool_Time_Comp_DateConst.class);
		map.put("Bool_Time_Comp_TimeConst",Bool_Time_Comp_TimeConst.class);
		map.put("List_Url_Functions",List_Url_Functions.class);
		map.put("Map_List_Functions",Map_List_Functions.class);
		map.put("Boolean_Bool_Comp_Bool",Boolean_Bool_Comp_Bool.class);
		map.put("Int_InsertRecord",Int_InsertRecord.class);
		map.put("Map_External_Function",Map_External_Function.class);
		map.put("List_External_Function",List_External_Function.class);
		map.put("DataObj_DO_Vars",DataObj_DO_Vars.class);
		map.put("Str_DO_Vars",Str_DO_Vars.class);
		map.put("Str_System_DO_Vars",Str_System_DO_Vars.class);
		map.put("Int_DO_Vars",Int_DO_Vars.class);
		map.put("Dec_DO_Vars",Dec_DO_Vars.class);
		map.put("Date_DO_Vars",Date_DO_Vars.class);
		map.put("Bool_DO_Vars",Bool_DO_Vars.class);
		map.put("List_DO_Vars",List_DO_Vars.class);
		map.put("DO_Expr_Order",DO_Expr_Order.class);
		map.put("DO_Expr_Limit",DO_Expr_Limit.class);
		map.put("Str_Cond_Expr",Str_Cond_Expr.class);
		map.put("Int_Cond_Expr",Int_Cond_Expr.class);
		map.put("Dec_Cond_Expr",Dec_Cond_Expr.class);
		map.put("Bool_Cond_Expr",Bool_Cond_Expr.class);
		map.put("Date_Cond_Expr",Date_Cond_Expr.class);
		map.put("List_Cond_Expr",List_Cond_Expr.class);
		map.put("Map_Cond_Expr",Map_Cond_Expr.class);
		map.put("List_DOAgg_Vars",List_DOAgg_Vars.class);
		map.put("List_DOAgg_Crit",List_DOAgg_Crit.class);
		map.put("Bool_String_Function",Bool_String_Function.class);
		map.put("Int_String_Function",Int_String_Function.class);
		map.put("Time_Time_Function",Time_Time_Function.class);
		map.put("Num_Num_Function",Num_Num_Function.class);
		map.put("Int_Time_Function",Int_Time_Function.class);
		map.put("Int_Static_Function",Int_Static_Function.class);
		map.put("Time_Static_Function",Time_Static_Function.class);
		map.put("String_Static_Function",String_Static_Function.class);
		map.put("Bool_Static_Function",Bool_Static_Function.class);
		map.put("Decimal_Static_Function",Decimal_Static_Function.class);
		map.put("Expression_Task",Expression_Task.class);
		// Keys are not limited to a single naming style; Comments_WEL keeps its upper-case suffix,
		// and the matching key-class entry in the second block follows the same string.
		map.put("Comments_WEL",Comments_WEL.class);
		map.put("Time_Function",Time_Function.class);
		map.put("Null_Expressions",Null_Expressions.class);
		map.put("Portal_Client_Functions",Portal_Client_Functions.class);
		map.put("Integral_DOExpr_Agg_Vars",Integral_DOExpr_Agg_Vars.class);
		map.put("Decimal_DOExpr_Agg_Vars",Decimal_DOExpr_Agg_Vars.class);
		map.put("Time_DOExpr_Agg_Vars",Time_DOExpr_Agg_Vars.class);
		// A table needs entries in three places to work with every method here: TABLES_IN_MODULE
		// for getEntityTableInstance, this map for getEntityInstance and getEntityPKColumnDetails,
		// and the key map below for getEntityKeyInstance. Each method consults only its own
		// collection, so a name added to one of them alone is accepted by some methods and
		// rejected by the rest.
		map.put("List_DOExpr_Agg_Vars",List_DOExpr_Agg_Vars.class);
		// Assigned last, so the field goes from null straight to the full map. The unmodifiable
		// view makes put, remove and clear on ENTITY_CLASS_MAP throw
		// UnsupportedOperationException, and since the backing HashMap is unreachable from outside
		// this block, the entries stay fixed after initialization.
		ENTITY_CLASS_MAP = Collections.unmodifiableMap(map);
	}

	/**
	 * Runs after the first block because it comes later in the class. It reads nothing the first
	 * block built, so the two blocks could be reordered without effect on their results.
	 */
	static
	{
		// Built locally and published at the end for the same reason as the entity map: no caller
		// can observe a partly filled key map.
		Map<String,Class<? extends Entity.EntityKey>> map = new HashMap<String, Class<? extends Entity.EntityKey>>();
		// Each value must be a key class with a constructor whose single parameter is Object[] and
		// one whose single parameter is the primitive long; the two getEntityKeyInstance overloads
		// look up exactly those signatures and fail at run time, not here, when one is missing.
		map.put("WorkEngine_Config",WorkEngine_Config.WorkEngineConfigEntityKey.class);
		map.put("Verified_Email_Address",Verified_Email_Address.VerifiedEmailAddressEntityKey.class);
		// Key classes are nested in the entity class and named by dropping the underscores from
		// the table name and appending EntityKey, as with Workflow_Unit giving
		// WorkflowUnitEntityKey; the key string is still the underscored table name.
		map.put("Workflow_Unit",Workflow_Unit.WorkflowUnitEntityKey.class);
		map.put("Templates",Templates.TemplatesEntityKey.class);
		map.put("Workflow_Path",Workflow_Path.WorkflowPathEntityKey.class);
		map.put("Workflow_Templates",Workflow_Templates.WorkflowTemplatesEntityKey.class);
		map.put("Workflow_Info",Workflow_Info.WorkflowInfoEntityKey.class);
		map.put("Expressions",Expressions.ExpressionsEntityKey.class);
		map.put("Boolean_Expressions",Boolean_Expressions.BooleanExpressionsEntityKey.class);
		map.put("NviewConfiguration",NviewConfiguration.NviewConfigurationEntityKey.class);
		map.put("Task_Templates",Task_Templates.TaskTemplatesEntityKey.class);
		map.put("ShareComponents_Task",ShareComponents_Task.ShareComponentsTaskEntityKey.class);
		map.put("Mail_Server",Mail_Server.MailServerEntityKey.class);
		map.put("String_Expressions",String_Expressions.StringExpressionsEntityKey.class);
		map.put("Email_Message",Email_Message.EmailMessageEntityKey.class);
		map.put("Email_Task",Email_Task.EmailTaskEntityKey.class);
		map.put("Attachment",Attachment.AttachmentEntityKey.class);
		map.put("Email_Attachment",Email_Attachment.EmailAttachmentEntityKey.class);
		map.put("Relvars",Relvars.RelvarsEntityKey.class);
		map.put("Template_Data",Template_Data.TemplateDataEntityKey.class);
		map.put("Template_Constants",Template_Constants.TemplateConstantsEntityKey.class);
		map.put("Template_Variables",Template_Variables.TemplateVariablesEntityKey.class);
		map.put("Out_Template_Vars",Out_Template_Vars.OutTemplateVarsEntityKey.class);
		map.put("Numeric_Expressions",Numeric_Expressions.NumericExpressionsEntityKey.class);
		map.put("Integral_Expressions",Integral_Expressions.IntegralExpressionsEntityKey.class);
		map.put("Integral_Agg_Vars",Integral_Agg_Vars.IntegralAggVarsEntityKey.class);
		map.put("Fk_Paths",Fk_Paths.FkPathsEntityKey.class);
		map.put("Path_Definition",Path_Definition.PathDefinitionEntityKey.class);
		map.put("ConstituentView",ConstituentView.ConstituentViewEntityKey.class);
		map.put("ConstituentPersonality",ConstituentPersonality.ConstituentPersonalityEntityKey.class);
		map.put("Rename_Table_In_Path",Rename_Table_In_Path.RenameTableInPathEntityKey.class);
		map.put("Tables_In_Path",Tables_In_Path.TablesInPathEntityKey.class);
		map.put("Paths_In_SuperDO",Paths_In_SuperDO.PathsInSuperDOEntityKey.class);
		map.put("Generatejs_Task",Generatejs_Task.GeneratejsTaskEntityKey.class);
		map.put("GenerateJS_SetValue",GenerateJS_SetValue.GenerateJSSetValueEntityKey.class);
		map.put("Task_Usage_Limit",Task_Usage_Limit.TaskUsageLimitEntityKey.class);
		map.put("Statements",Statements.StatementsEntityKey.class);
		map.put("Relvars_To_Tables",Relvars_To_Tables.RelvarsToTablesEntityKey.class);
		map.put("Relvars_Context",Relvars_Context.RelvarsContextEntityKey.class);
		map.put("Path_For_Relvar",Path_For_Relvar.PathForRelvarEntityKey.class);
		map.put("Views",Views.ViewsEntityKey.class);
		// Entries here are paired with the entity map only by having the same key string; nothing
		// checks that the two maps hold the same names or that a key class is nested in the entity
		// class registered under that name.
		map.put("Relvars_To_Views",Relvars_To_Views.RelvarsToViewsEntityKey.class);
		map.put("Rename_Operator",Rename_Operator.RenameOperatorEntityKey.class);
		map.put("Templates_To_Relvars",Templates_To_Relvars.TemplatesToRelvarsEntityKey.class);
		map.put("Instances",Instances.InstancesEntityKey.class);
		map.put("Instance_Data",Instance_Data.InstanceDataEntityKey.class);
		map.put("Workflow_Template_Task",Workflow_Template_Task.WorkflowTemplateTaskEntityKey.class);
		map.put("Workflow_Statements",Workflow_Statements.WorkflowStatementsEntityKey.class);
		map.put("WorkFlow_Type",WorkFlow_Type.WorkFlowTypeEntityKey.class);
		map.put("Task_Conf",Task_Conf.TaskConfEntityKey.class);
		map.put("Workflow_Instances",Workflow_Instances.WorkflowInstancesEntityKey.class);
		map.put("Task_Instances",Task_Instances.TaskInstancesEntityKey.class);
		map.put("Rules",Rules.RulesEntityKey.class);
		map.put("Parameter_List",Parameter_List.ParameterListEntityKey.class);
		map.put("Decimal_Expressions",Decimal_Expressions.DecimalExpressionsEntityKey.class);
		map.put("Time_Expressions",Time_Expressions.TimeExpressionsEntityKey.class);
		map.put("Integral_Variables",Integral_Variables.IntegralVariablesEntityKey.class);
		map.put("Decimal_Variables",Decimal_Variables.DecimalVariablesEntityKey.class);
		map.put("Decimal_Agg_Vars",Decimal_Agg_Vars.DecimalAggVarsEntityKey.class);
		map.put("Numeric_Rank_Vars",Numeric_Rank_Vars.NumericRankVarsEntityKey.class);
		map.put("Integral_Template_Vars",Integral_Template_Vars.IntegralTemplateVarsEntityKey.class);
		map.put("Decimal_Template_Vars",Decimal_Template_Vars.DecimalTemplateVarsEntityKey.class);
		map.put("Num_Expr_Opr_Expr",Num_Expr_Opr_Expr.NumExprOprExprEntityKey.class);
		map.put("Int_Expr_Opr_Expr",Int_Expr_Opr_Expr.IntExprOprExprEntityKey.class);
		map.put("Num_Expr_Opr_Const",Num_Expr_Opr_Const.NumExprOprConstEntityKey.class);
		map.put("Int_Expr_Opr_Const",Int_Expr_Opr_Const.IntExprOprConstEntityKey.class);
		map.put("Num_Expr_Opr_IExpr",Num_Expr_Opr_IExpr.NumExprOprIExprEntityKey.class);
		map.put("Num_Expr_Opr_Decimal",Num_Expr_Opr_Decimal.NumExprOprDecimalEntityKey.class);
		map.put("Num_Const_Opr_Expr",Num_Const_Opr_Expr.NumConstOprExprEntityKey.class);
		map.put("Int_Const_Opr_Expr",Int_Const_Opr_Expr.IntConstOprExprEntityKey.class);
		map.put("Num_Decimal_Opr_Expr",Num_Decimal_Opr_Expr.NumDecimalOprExprEntityKey.class);
		map.put("Int_Expr_To_Int",Int_Expr_To_Int.IntExprToIntEntityKey.class);
		map.put("Decimal_Expr_To_Dc",Decimal_Expr_To_Dc.DecimalExprToDcEntityKey.class);
		map.put("Int_DataObj_Expr",Int_DataObj_Expr.IntDataObjExprEntityKey.class);
		map.put("Decimal_DataObj_Expr",Decimal_DataObj_Expr.DecimalDataObjExprEntityKey.class);
		map.put("String_Variables",String_Variables.StringVariablesEntityKey.class);
		map.put("String_System_Variables",String_System_Variables.StringSystemVariablesEntityKey.class);
		map.put("String_Template_Vars",String_Template_Vars.StringTemplateVarsEntityKey.class);
		map.put("Str_Expr_Opr_Expr",Str_Expr_Opr_Expr.StrExprOprExprEntityKey.class);
		map.put("Str_Expr_Opr_Const",Str_Expr_Opr_Const.StrExprOprConstEntityKey.class);
		map.put("Str_Const_Opr_Expr",Str_Const_Opr_Expr.StrConstOprExprEntityKey.class);
		map.put("Str_Expr_To_Str",Str_Expr_To_Str.StrExprToStrEntityKey.class);
		map.put("Str_Deriv_Int_Vars",Str_Deriv_Int_Vars.StrDerivIntVarsEntityKey.class);
		map.put("Str_DataObj_Expr",Str_DataObj_Expr.StrDataObjExprEntityKey.class);
		map.put("Str_Obj_Expr",Str_Obj_Expr.StrObjExprEntityKey.class);
		map.put("Num_Expr_To_Str",Num_Expr_To_Str.NumExprToStrEntityKey.class);
		map.put("Int_Obj_Expr",Int_Obj_Expr.IntObjExprEntityKey.class);
		map.put("Decimal_Obj_Expr",Decimal_Obj_Expr.DecimalObjExprEntityKey.class);
		map.put("Time_Variables",Time_Variables.TimeVariablesEntityKey.class);
		map.put("Time_Template_Vars",Time_Template_Vars.TimeTemplateVarsEntityKey.class);
		map.put("Time_Agg_Vars",Time_Agg_Vars.TimeAggVarsEntityKey.class);
		map.put("Time_Operator_Delta",Time_Operator_Delta.TimeOperatorDeltaEntityKey.class);
		map.put("Time_Constants",Time_Constants.TimeConstantsEntityKey.class);
		map.put("Time_Expr_To_Time",Time_Expr_To_Time.TimeExprToTimeEntityKey.class);
		map.put("Date_Expr_To_Date",Date_Expr_To_Date.DateExprToDateEntityKey.class);
		map.put("Int_Time_Opr_Time",Int_Time_Opr_Time.IntTimeOprTimeEntityKey.class);
		map.put("Boolean_Variables",Boolean_Variables.BooleanVariablesEntityKey.class);
		map.put("Boolean_Constants",Boolean_Constants.BooleanConstantsEntityKey.class);
		map.put("Boolean_Template_Vars",Boolean_Template_Vars.BooleanTemplateVarsEntityKey.class);
		map.put("Bool_Set_Comp_Var",Bool_Set_Comp_Var.BoolSetCompVarEntityKey.class);
		map.put("Bool_Exists_Var",Bool_Exists_Var.BoolExistsVarEntityKey.class);
		map.put("Bool_Num_Comp_Const",Bool_Num_Comp_Const.BoolNumCompConstEntityKey.class);
		map.put("Bool_Num_Comp_Decimal",Bool_Num_Comp_Decimal.BoolNumCompDecimalEntityKey.class);
		map.put("Bool_Expr_Comp_Expr",Bool_Expr_Comp_Expr.BoolExprCompExprEntityKey.class);
		map.put("Bool_Str_Comp_Const",Bool_Str_Comp_Const.BoolStrCompConstEntityKey.class);
		map.put("Bool_Str_Comp_Str",Bool_Str_Comp_Str.BoolStrCompStrEntityKey.class);
		map.put("Bool_Const_Comp_Str",Bool_Const_Comp_Str.BoolConstCompStrEntityKey.class);
		map.put("Bool_Time_Comp_Time",Bool_Time_Comp_Time.BoolTimeCompTimeEntityKey.class);
		map.put("Bool_Time_Comp_Const",Bool_Time_Comp_Const.BoolTimeCompConstEntityKey.class);
		map.put("Bool_Str_Dataobj_Expr",Bool_Str_Dataobj_Expr.BoolStrDataobjExprEntityKey.class);
		map.put("Bool_Num_Dataobj_Expr",Bool_Num_Dataobj_Expr.BoolNumDataobjExprEntityKey.class);
		map.put("Bool_Decimal_Dataobj_Expr",Bool_Decimal_Dataobj_Expr.BoolDecimalDataobjExprEntityKey.class);
		map.put("Custom_Bool_Expr",Custom_Bool_Expr.CustomBoolExprEntityKey.class);
		map.put("Bool_Composed_Expr",Bool_Composed_Expr.BoolComposedExprEntityKey.class);
		map.put("Bool_Neg_Expr",Bool_Neg_Expr.BoolNegExprEntityKey.class);
		map.put("Bool_Expr_With_Terms",Bool_Expr_With_Terms.BoolExprWithTermsEntityKey.class);
		map.put("Bool_Expr_Terms",Bool_Expr_Terms.BoolExprTermsEntityKey.class);
		map.put("Selection_Operator",Selection_Operator.SelectionOperatorEntityKey.class);
		map.put("Projection_Operator",Projection_Operator.ProjectionOperatorEntityKey.class);
		map.put("Proj_Opr_Output",Proj_Opr_Output.ProjOprOutputEntityKey.class);
		map.put("Inner_Join",Inner_Join.InnerJoinEntityKey.class);
		map.put("Inner_Join_Tables",Inner_Join_Tables.InnerJoinTablesEntityKey.class);
		map.put("Inner_Join_Attribs",Inner_Join_Attribs.InnerJoinAttribsEntityKey.class);
		map.put("Rules_To_Statements",Rules_To_Statements.RulesToStatementsEntityKey.class);
		map.put("Concat_Task_Template",Concat_Task_Template.ConcatTaskTemplateEntityKey.class);
		map.put("Concat_Task_List",Concat_Task_List.ConcatTaskListEntityKey.class);
		map.put("Iterat_Task_Template",Iterat_Task_Template.IteratTaskTemplateEntityKey.class);
		map.put("Iterate_Selected_Row",Iterate_Selected_Row.IterateSelectedRowEntityKey.class);
		map.put("Loop_Task_Template",Loop_Task_Template.LoopTaskTemplateEntityKey.class);
		map.put("While_Loop_Tasks",While_Loop_Tasks.WhileLoopTasksEntityKey.class);
		map.put("Coll_Iterat_Template",Coll_Iterat_Template.CollIteratTemplateEntityKey.class);
		map.put("Cr_Row_Task_Template",Cr_Row_Task_Template.CrRowTaskTemplateEntityKey.class);
		map.put("Del_Row_Task_Template",Del_Row_Task_Template.DelRowTaskTemplateEntityKey.class);
		map.put("Update_Template_Vars",Update_Template_Vars.UpdateTemplateVarsEntityKey.class);
		map.put("Email_To_Address",Email_To_Address.EmailToAddressEntityKey.class);
		map.put("Email_CC_Address",Email_CC_Address.EmailCCAddressEntityKey.class);
		map.put("Email_BCC_Address",Email_BCC_Address.EmailBCCAddressEntityKey.class);
		map.put("Email_ReplyTo_Address",Email_ReplyTo_Address.EmailReplyToAddressEntityKey.class);
		map.put("Email_Task_Input",Email_Task_Input.EmailTaskInputEntityKey.class);
		map.put("To_Address",To_Address.ToAddressEntityKey.class);
		map.put("CC_Address",CC_Address.CCAddressEntityKey.class);
		map.put("BCC_Address",BCC_Address.BCCAddressEntityKey.class);
		map.put("Attachment_Input",Attachment_Input.AttachmentInputEntityKey.class);
		map.put("Message_Keys",Message_Keys.MessageKeysEntityKey.class);
		map.put("Subject_Keys",Subject_Keys.SubjectKeysEntityKey.class);
		map.put("Print_Task",Print_Task.PrintTaskEntityKey.class);
		map.put("Print_Task_Expr",Print_Task_Expr.PrintTaskExprEntityKey.class);
		map.put("Print_Task_Relvar",Print_Task_Relvar.PrintTaskRelvarEntityKey.class);
		map.put("Print_Log",Print_Log.PrintLogEntityKey.class);
		map.put("Print_Log_RelVars",Print_Log_RelVars.PrintLogRelVarsEntityKey.class);
		map.put("Print_Log_Expr",Print_Log_Expr.PrintLogExprEntityKey.class);
		map.put("Parameter_List_Hash",Parameter_List_Hash.ParameterListHashEntityKey.class);
		map.put("Parameter_List_Values",Parameter_List_Values.ParameterListValuesEntityKey.class);
		map.put("Workflow_Task",Workflow_Task.WorkflowTaskEntityKey.class);
		map.put("Java_Api",Java_Api.JavaApiEntityKey.class);
		map.put("Java_Api_Arguments",Java_Api_Arguments.JavaApiArgumentsEntityKey.class);
		map.put("Fk_Pointers",Fk_Pointers.FkPointersEntityKey.class);
		map.put("Pointer_Fk_Attributes",Pointer_Fk_Attributes.PointerFkAttributesEntityKey.class);
		map.put("Reverse_Fk_Pointer",Reverse_Fk_Pointer.ReverseFkPointerEntityKey.class);
		map.put("Pointers_In_Path",Pointers_In_Path.PointersInPathEntityKey.class);
		map.put("Parent_Class_Expr",Parent_Class_Expr.ParentClassExprEntityKey.class);
		map.put("Simple_Class_Expr",Simple_Class_Expr.SimpleClassExprEntityKey.class);
		map.put("Char_Class_Expr",Char_Class_Expr.CharClassExprEntityKey.class);
		map.put("Class_Expr_Opr_Expr",Class_Expr_Opr_Expr.ClassExprOprExprEntityKey.class);
		map.put("Par_Char_Class_Expr",Par_Char_Class_Expr.ParCharClassExprEntityKey.class);
		map.put("Pattern_Expressions",Pattern_Expressions.PatternExpressionsEntityKey.class);
		map.put("Pattern_To_Char_Expr",Pattern_To_Char_Expr.PatternToCharExprEntityKey.class);
		map.put("Pattern_Template_Vars",Pattern_Template_Vars.PatternTemplateVarsEntityKey.class);
		map.put("Pattern_Variables",Pattern_Variables.PatternVariablesEntityKey.class);
		map.put("Pre_Def_Char_Class",Pre_Def_Char_Class.PreDefCharClassEntityKey.class);
		map.put("User_Def_Char_Class",User_Def_Char_Class.UserDefCharClassEntityKey.class);
		map.put("Udef_Char_Cls_Const",Udef_Char_Cls_Const.UdefCharClsConstEntityKey.class);
		map.put("Udef_Char_Cls_Expr",Udef_Char_Cls_Expr.UdefCharClsExprEntityKey.class);
		map.put("Udef_Expr_Opr_Expr",Udef_Expr_Opr_Expr.UdefExprOprExprEntityKey.class);
		map.put("Udef_Class_Range",Udef_Class_Range.UdefClassRangeEntityKey.class);
		map.put("Boundary_Matchers",Boundary_Matchers.BoundaryMatchersEntityKey.class);
		map.put("Pattern_To_Str_Expr",Pattern_To_Str_Expr.PatternToStrExprEntityKey.class);
		map.put("Quantifier",Quantifier.QuantifierEntityKey.class);
		map.put("Quantifier_Operator",Quantifier_Operator.QuantifierOperatorEntityKey.class);
		map.put("Quantifier_Range",Quantifier_Range.QuantifierRangeEntityKey.class);
		map.put("Quotation",Quotation.QuotationEntityKey.class);
		map.put("Group_Count",Group_Count.GroupCountEntityKey.class);
		map.put("Boolean_Reg_Expr",Boolean_Reg_Expr.BooleanRegExprEntityKey.class);
		map.put("Start_End_Count",Start_End_Count.StartEndCountEntityKey.class);
		map.put("String_Matcher_Group",String_Matcher_Group.StringMatcherGroupEntityKey.class);
		map.put("Replace_Reg_Expr_Str",Replace_Reg_Expr_Str.ReplaceRegExprStrEntityKey.class);
		// Array_List here is a class of this package; java.util.ArrayList is not imported, and the
		// nested ArrayListEntityKey is reached by qualifying it with Array_List.
		map.put("Array_List",Array_List.ArrayListEntityKey.class);
		map.put("Reg_Expr_Split_List",Reg_Expr_Split_List.RegExprSplitListEntityKey.class);
		map.put("DataObj_Variables",DataObj_Variables.DataObjVariablesEntityKey.class);
		map.put("Personality_Variables",Personality_Variables.PersonalityVariablesEntityKey.class);
		map.put("NView_Variables",NView_Variables.NViewVariablesEntityKey.class);
		map.put("DataObj_Var_Tables",DataObj_Var_Tables.DataObjVarTablesEntityKey.class);
		map.put("DataObj_Var_Columns",DataObj_Var_Columns.DataObjVarColumnsEntityKey.class);
		map.put("Cr_DataObj_Task",Cr_DataObj_Task.CrDataObjTaskEntityKey.class);
		map.put("Commit_DataObj_Task",Commit_DataObj_Task.CommitDataObjTaskEntityKey.class);
		map.put("Arguments",Arguments.ArgumentsEntityKey.class);
		map.put("Arguments_List",Arguments_List.ArgumentsListEntityKey.class);
		map.put("Upd_DataObj_Var_Task",Upd_DataObj_Var_Task.UpdDataObjVarTaskEntityKey.class);
		map.put("Iter_DataObj_Task",Iter_DataObj_Task.IterDataObjTaskEntityKey.class);
		map.put("Iter_Table_Task",Iter_Table_Task.IterTableTaskEntityKey.class);
		map.put("String_DataObj_Vars",String_DataObj_Vars.StringDataObjVarsEntityKey.class);
		map.put("String_System_DataObj_Vars",String_System_DataObj_Vars.StringSystemDataObjVarsEntityKey.class);
		map.put("Integral_DataObj_Vars",Integral_DataObj_Vars.IntegralDataObjVarsEntityKey.class);
		map.put("Decimal_DataObj_Vars",Decimal_DataObj_Vars.DecimalDataObjVarsEntityKey.class);
		map.put("Boolean_DataObj_Vars",Boolean_DataObj_Vars.BooleanDataObjVarsEntityKey.class);
		map.put("Time_DataObj_Vars",Time_DataObj_Vars.TimeDataObjVarsEntityKey.class);
		map.put("Pattern_DataObj_Vars",Pattern_DataObj_Vars.PatternDataObjVarsEntityKey.class);
		map.put("Integral_Row_Count",Integral_Row_Count.IntegralRowCountEntityKey.class);
		map.put("Trans_Closure_Operator",Trans_Closure_Operator.TransClosureOperatorEntityKey.class);
		map.put("Trans_Closure_Attributes",Trans_Closure_Attributes.TransClosureAttributesEntityKey.class);
		map.put("Trans_Closure_Weights",Trans_Closure_Weights.TransClosureWeightsEntityKey.class);
		map.put("Trans_Closure_Weight_Expr",Trans_Closure_Weight_Expr.TransClosureWeightExprEntityKey.class);
		map.put("Relations",Relations.RelationsEntityKey.class);
		map.put("Paths",Paths.PathsEntityKey.class);
		map.put("Relations_In_Path",Relations_In_Path.RelationsInPathEntityKey.class);
		map.put("Generate_Workflow_Task",Generate_Workflow_Task.GenerateWorkflowTaskEntityKey.class);
		map.put("NameSpace_Alias",NameSpace_Alias.NameSpaceAliasEntityKey.class);
		map.put("Generate_NameSpace_Alias",Generate_NameSpace_Alias.GenerateNameSpaceAliasEntityKey.class);
		map.put("Extended_Template_Data",Extended_Template_Data.ExtendedTemplateDataEntityKey.class);
		map.put("Annotation_Group",Annotation_Group.AnnotationGroupEntityKey.class);
		map.put("Annotate_Grp_Temp_Var",Annotate_Grp_Temp_Var.AnnotateGrpTempVarEntityKey.class);
		map.put("Annotation_Type_Fetch",Annotation_Type_Fetch.AnnotationTypeFetchEntityKey.class);
		map.put("Annotation_Type_Introduce",Annotation_Type_Introduce.AnnotationTypeIntroduceEntityKey.class);
		map.put("Exception_Log_Table",Exception_Log_Table.ExceptionLogTableEntityKey.class);
		map.put("Collection_Variables",Collection_Variables.CollectionVariablesEntityKey.class);
		map.put("Cr_Coll_Vars_Task",Cr_Coll_Vars_Task.CrCollVarsTaskEntityKey.class);
		map.put("Cr_CollVars_Criteria",Cr_CollVars_Criteria.CrCollVarsCriteriaEntityKey.class);
		map.put("CrRow_CollectionTask",CrRow_CollectionTask.CrRowCollectionTaskEntityKey.class);
		map.put("DelRow_Coll_Task",DelRow_Coll_Task.DelRowCollTaskEntityKey.class);
		map.put("DelRow_Coll_Criteria",DelRow_Coll_Criteria.DelRowCollCriteriaEntityKey.class);
		map.put("Iter_Collection_Task",Iter_Collection_Task.IterCollectionTaskEntityKey.class);
		map.put("IterRow_Coll_Crit",IterRow_Coll_Crit.IterRowCollCritEntityKey.class);
		map.put("String_Coll_Vars",String_Coll_Vars.StringCollVarsEntityKey.class);
		map.put("Str_Coll_Vars_Idx",Str_Coll_Vars_Idx.StrCollVarsIdxEntityKey.class);
		map.put("Integral_Coll_Vars",Integral_Coll_Vars.IntegralCollVarsEntityKey.class);
		map.put("Int_Coll_Vars_Idx",Int_Coll_Vars_Idx.IntCollVarsIdxEntityKey.class);
		map.put("Decimal_Coll_Vars",Decimal_Coll_Vars.DecimalCollVarsEntityKey.class);
		map.put("Decimal_Coll_Vars_Idx",Decimal_Coll_Vars_Idx.DecimalCollVarsIdxEntityKey.class);
		map.put("Boolean_Coll_Vars",Boolean_Coll_Vars.BooleanCollVarsEntityKey.class);
		map.put("Bool_Coll_Vars_Idx",Bool_Coll_Vars_Idx.BoolCollVarsIdxEntityKey.class);
		map.put("Time_Coll_Vars",Time_Coll_Vars.TimeCollVarsEntityKey.class);
		map.put("Time_Coll_Vars_Idx",Time_Coll_Vars_Idx.TimeCollVarsIdxEntityKey.class);
		map.put("Coll_Expressions",Coll_Expressions.CollExpressionsEntityKey.class);
		map.put("Coll_Template_Vars",Coll_Template_Vars.CollTemplateVarsEntityKey.class);
		map.put("Coll_Temp_Vars_Idx",Coll_Temp_Vars_Idx.CollTempVarsIdxEntityKey.class);
		map.put("UpRow_CollectionTask",UpRow_CollectionTask.UpRowCollectionTaskEntityKey.class);
		map.put("Update_Coll_Var_Task",Update_Coll_Var_Task.UpdateCollVarTaskEntityKey.class);
		map.put("Coll_Sort_Expr",Coll_Sort_Expr.CollSortExprEntityKey.class);
		map.put("Coll_Deriv_Int_Vars",Coll_Deriv_Int_Vars.CollDerivIntVarsEntityKey.class);
		map.put("Date_DOAgg_Vars",Date_DOAgg_Vars.DateDOAggVarsEntityKey.class);
		map.put("Date_DOAgg_Crit",Date_DOAgg_Crit.DateDOAggCritEntityKey.class);
		map.put("Decimal_DOAgg_Vars",Decimal_DOAgg_Vars.DecimalDOAggVarsEntityKey.class);
		map.put("Decimal_DOAgg_Crit",Decimal_DOAgg_Crit.DecimalDOAggCritEntityKey.class);
		map.put("Integral_DOAgg_Vars",Integral_DOAgg_Vars.IntegralDOAggVarsEntityKey.class);
		map.put("Integral_DOAgg_Crit",Integral_DOAgg_Crit.IntegralDOAggCritEntityKey.class);
		map.put("Terminate_Workflow",Terminate_Workflow.TerminateWorkflowEntityKey.class);
		map.put("Terminate_Wf_ReturnVal",Terminate_Wf_ReturnVal.TerminateWfReturnValEntityKey.class);
		map.put("Null_Template_Vars",Null_Template_Vars.NullTemplateVarsEntityKey.class);
		map.put("Bool_Expr_Opr_Expr",Bool_Expr_Opr_Expr.BoolExprOprExprEntityKey.class);
		map.put("JSAlert_Task",JSAlert_Task.JSAlertTaskEntityKey.class);
		map.put("Str_Task_To_Str",Str_Task_To_Str.StrTaskToStrEntityKey.class);
		map.put("Str_WorkFlow_Expr",Str_WorkFlow_Expr.StrWorkFlowExprEntityKey.class);
		map.put("Int_Task_To_Int",Int_Task_To_Int.IntTaskToIntEntityKey.class);
		map.put("Int_WorkFlow_Expr",Int_WorkFlow_Expr.IntWorkFlowExprEntityKey.class);
		map.put("Dec_Task_To_Dec",Dec_Task_To_Dec.DecTaskToDecEntityKey.class);
		map.put("Dec_WorkFlow_Expr",Dec_WorkFlow_Expr.DecWorkFlowExprEntityKey.class);
		map.put("Time_Task_To_Time",Time_Task_To_Time.TimeTaskToTimeEntityKey.class);
		map.put("Time_WorkFlow_Expr",Time_WorkFlow_Expr.TimeWorkFlowExprEntityKey.class);
		map.put("Bool_Task_To_Bool",Bool_Task_To_Bool.BoolTaskToBoolEntityKey.class);
		map.put("Bool_WorkFlow_Expr",Bool_WorkFlow_Expr.BoolWorkFlowExprEntityKey.class);
		map.put("Str_String_Function",Str_String_Function.StrStringFunctionEntityKey.class);
		map.put("Str_Function",Str_Function.StrFunctionEntityKey.class);
		map.put("List_Variables",List_Variables.ListVariablesEntityKey.class);
		map.put("List_Expressions",List_Expressions.ListExpressionsEntityKey.class);
		map.put("List_Constructors",List_Constructors.ListConstructorsEntityKey.class);
		map.put("List_Template_Vars",List_Template_Vars.ListTemplateVarsEntityKey.class);
		map.put("List_String_Functions",List_String_Functions.ListStringFunctionsEntityKey.class);
		map.put("List_List_Functions",List_List_Functions.ListListFunctionsEntityKey.class);
		map.put("Str_List_Functions",Str_List_Functions.StrListFunctionsEntityKey.class);
		map.put("Int_List_Functions",Int_List_Functions.IntListFunctionsEntityKey.class);
		map.put("Dec_List_Functions",Dec_List_Functions.DecListFunctionsEntityKey.class);
		map.put("Date_List_Functions",Date_List_Functions.DateListFunctionsEntityKey.class);
		map.put("Bool_List_Functions",Bool_List_Functions.BoolListFunctionsEntityKey.class);
		map.put("Task_List_Functions",Task_List_Functions.TaskListFunctionsEntityKey.class);
		map.put("Iterate_List",Iterate_List.IterateListEntityKey.class);
		map.put("List_DataObj_Vars",List_DataObj_Vars.ListDataObjVarsEntityKey.class);
		map.put("List_Task_To_List",List_Task_To_List.ListTaskToListEntityKey.class);
		map.put("List_WorkFlow_Expr",List_WorkFlow_Expr.ListWorkFlowExprEntityKey.class);
		map.put("Time_TExpr_Opr_IExpr",Time_TExpr_Opr_IExpr.TimeTExprOprIExprEntityKey.class);
		map.put("Map_Expressions",Map_Expressions.MapExpressionsEntityKey.class);
		map.put("Map_Constructors",Map_Constructors.MapConstructorsEntityKey.class);
		map.put("Map_Cons_Key_Values",Map_Cons_Key_Values.MapConsKeyValuesEntityKey.class);
		map.put("Map_Template_Vars",Map_Template_Vars.MapTemplateVarsEntityKey.class);
		map.put("Str_MExpr_Opr_SExpr",Str_MExpr_Opr_SExpr.StrMExprOprSExprEntityKey.class);
		map.put("Bool_MExpr_Opr_SExpr",Bool_MExpr_Opr_SExpr.BoolMExprOprSExprEntityKey.class);
		map.put("Task_Map_Functions",Task_Map_Functions.TaskMapFunctionsEntityKey.class);
		map.put("Num_MExpr_Opr_SExpr",Num_MExpr_Opr_SExpr.NumMExprOprSExprEntityKey.class);
		map.put("Int_MExpr_Opr_SExpr",Int_MExpr_Opr_SExpr.IntMExprOprSExprEntityKey.class);
		map.put("List_MExpr_Opr_SExpr",List_MExpr_Opr_SExpr.ListMExprOprSExprEntityKey.class);
		map.put("Map_Url_Functions",Map_Url_Functions.MapUrlFunctionsEntityKey.class);
		map.put("Map_Task_To_Map",Map_Task_To_Map.MapTaskToMapEntityKey.class);
		map.put("Map_WorkFlow_Expr",Map_WorkFlow_Expr.MapWorkFlowExprEntityKey.class);
		map.put("Xml_Node_Expressions",Xml_Node_Expressions.XmlNodeExpressionsEntityKey.class);
		map.put("Xml_Node_Template_Vars",Xml_Node_Template_Vars.XmlNodeTemplateVarsEntityKey.class);
		map.put("Str_XExpr_Opr_SExpr",Str_XExpr_Opr_SExpr.StrXExprOprSExprEntityKey.class);
		map.put("Map_Expr_To_Map",Map_Expr_To_Map.MapExprToMapEntityKey.class);
		map.put("Xml_Expr_To_Xml",Xml_Expr_To_Xml.XmlExprToXmlEntityKey.class);
		map.put("Open_Url_Task",Open_Url_Task.OpenUrlTaskEntityKey.class);
		map.put("Str_Message_Const",Str_Message_Const.StrMessageConstEntityKey.class);
		map.put("Task_Exec_Limit",Task_Exec_Limit.TaskExecLimitEntityKey.class);
		map.put("NView_Criteria_Task",NView_Criteria_Task.NViewCriteriaTaskEntityKey.class);
		map.put("Html_Content_Task",Html_Content_Task.HtmlContentTaskEntityKey.class);
		map.put("Xml_Node_List_Functions",Xml_Node_List_Functions.XmlNodeListFunctionsEntityKey.class);
		map.put("String_Url_Functions",String_Url_Functions.StringUrlFunctionsEntityKey.class);
		map.put("Cr_DataObj_Order",Cr_DataObj_Order.CrDataObjOrderEntityKey.class);
		map.put("Cr_DataObj_Limit",Cr_DataObj_Limit.CrDataObjLimitEntityKey.class);
		map.put("InsertRow_NView_Task",InsertRow_NView_Task.InsertRowNViewTaskEntityKey.class);
		map.put("InsertRow_NView_Expr_Task",InsertRow_NView_Expr_Task.InsertRowNViewExprTaskEntityKey.class);
		map.put("DeleteRow_DataObj_Var_Task",DeleteRow_DataObj_Var_Task.DeleteRowDataObjVarTaskEntityKey.class);
		map.put("List_FormFields_Functions",List_FormFields_Functions.ListFormFieldsFunctionsEntityKey.class);
		map.put("Str_FieldValue_Functions",Str_FieldValue_Functions.StrFieldValueFunctionsEntityKey.class);
		map.put("Form_Js_Task",Form_Js_Task.FormJsTaskEntityKey.class);
		map.put("DataObj_Expressions",DataObj_Expressions.DataObjExpressionsEntityKey.class);
		// Differs from Iter_DataObj_Task only in the spelled-out Object, so the two names resolve
		// to two different key classes.
		map.put("Iter_DataObject_Task",Iter_DataObject_Task.IterDataObjectTaskEntityKey.class);
		map.put("NView_DataObj_Vars",NView_DataObj_Vars.NViewDataObjVarsEntityKey.class);
		map.put("DataObj_Expr_Var",DataObj_Expr_Var.DataObjExprVarEntityKey.class);
		map.put("DataObj_Expr_Define",DataObj_Expr_Define.DataObjExprDefineEntityKey.class);
		map.put("NViewObj_Expr_Define",NViewObj_Expr_Define.NViewObjExprDefineEntityKey.class);
		map.put("PersObj_Expr_Define",PersObj_Expr_Define.PersObjExprDefineEntityKey.class);
		map.put("File_Attachment",File_Attachment.FileAttachmentEntityKey.class);
		map.put("Email_Attachments",Email_Attachments.EmailAttachmentsEntityKey.class);
		map.put("Date_Constants",Date_Constants.DateConstantsEntityKey.class);
		map.put("Date_Time_Constants",Date_Time_Constants.DateTimeConstantsEntityKey.class);
		map.put("Bool_Time_Comp_DateConst",Bool_Time_Comp_DateConst.BoolTimeCompDateConstEntityKey.class);
		map.put("Bool_Time_Comp_TimeConst",Bool_Time_Comp_TimeConst.BoolTimeCompTimeConstEntityKey.class);
		map.put("List_Url_Functions",List_Url_Functions.ListUrlFunctionsEntityKey.class);
		map.put("Map_List_Functions",Map_List_Functions.MapListFunctionsEntityKey.class);
		map.put("Boolean_Bool_Comp_Bool",Boolean_Bool_Comp_Bool.BooleanBoolCompBoolEntityKey.class);
		map.put("Int_InsertRecord",Int_InsertRecord.IntInsertRecordEntityKey.class);
		map.put("Map_External_Function",Map_External_Function.MapExternalFunctionEntityKey.class);
		map.put("List_External_Function",List_External_Function.ListExternalFunctionEntityKey.class);
		map.put("DataObj_DO_Vars",DataObj_DO_Vars.DataObjDOVarsEntityKey.class);
		map.put("Str_DO_Vars",Str_DO_Vars.StrDOVarsEntityKey.class);
		map.put("Str_System_DO_Vars",Str_System_DO_Vars.StrSystemDOVarsEntityKey.class);
		map.put("Int_DO_Vars",Int_DO_Vars.IntDOVarsEntityKey.class);
		map.put("Dec_DO_Vars",Dec_DO_Vars.DecDOVarsEntityKey.class);
		map.put("Date_DO_Vars",Date_DO_Vars.DateDOVarsEntityKey.class);
		map.put("Bool_DO_Vars",Bool_DO_Vars.BoolDOVarsEntityKey.class);
		map.put("List_DO_Vars",List_DO_Vars.ListDOVarsEntityKey.class);
		map.put("DO_Expr_Order",DO_Expr_Order.DOExprOrderEntityKey.class);
		map.put("DO_Expr_Limit",DO_Expr_Limit.DOExprLimitEntityKey.class);
		map.put("Str_Cond_Expr",Str_Cond_Expr.StrCondExprEntityKey.class);
		map.put("Int_Cond_Expr",Int_Cond_Expr.IntCondExprEntityKey.class);
		map.put("Dec_Cond_Expr",Dec_Cond_Expr.DecCondExprEntityKey.class);
		map.put("Bool_Cond_Expr",Bool_Cond_Expr.BoolCondExprEntityKey.class);
		map.put("Date_Cond_Expr",Date_Cond_Expr.DateCondExprEntityKey.class);
		map.put("List_Cond_Expr",List_Cond_Expr.ListCondExprEntityKey.class);
		map.put("Map_Cond_Expr",Map_Cond_Expr.MapCondExprEntityKey.class);
		map.put("List_DOAgg_Vars",List_DOAgg_Vars.ListDOAggVarsEntityKey.class);
		map.put("List_DOAgg_Crit",List_DOAgg_Crit.ListDOAggCritEntityKey.class);
		map.put("Bool_String_Function",Bool_String_Function.BoolStringFunctionEntityKey.class);
		map.put("Int_String_Function",Int_String_Function.IntStringFunctionEntityKey.class);
		map.put("Time_Time_Function",Time_Time_Function.TimeTimeFunctionEntityKey.class);
		map.put("Num_Num_Function",Num_Num_Function.NumNumFunctionEntityKey.class);
		map.put("Int_Time_Function",Int_Time_Function.IntTimeFunctionEntityKey.class);
		map.put("Int_Static_Function",Int_Static_Function.IntStaticFunctionEntityKey.class);
		map.put("Time_Static_Function",Time_Static_Function.TimeStaticFunctionEntityKey.class);
		map.put("String_Static_Function",String_Static_Function.StringStaticFunctionEntityKey.class);
		map.put("Bool_Static_Function",Bool_Static_Function.BoolStaticFunctionEntityKey.class);
		map.put("Decimal_Static_Function",Decimal_Static_Function.DecimalStaticFunctionEntityKey.class);
		map.put("Expression_Task",Expression_Task.ExpressionTaskEntityKey.class);
		// As in the entity map, the name keeps its upper-case suffix, while the nested class name
		// joins the parts into CommentsWELEntityKey.
		map.put("Comments_WEL",Comments_WEL.CommentsWELEntityKey.class);
		map.put("Time_Function",Time_Function.TimeFunctionEntityKey.class);
		map.put("Null_Expressions",Null_Expressions.NullExpressionsEntityKey.class);
		map.put("Portal_Client_Functions",Portal_Client_Functions.PortalClientFunctionsEntityKey.class);
		map.put("Integral_DOExpr_Agg_Vars",Integral_DOExpr_Agg_Vars.IntegralDOExprAggVarsEntityKey.class);
		map.put("Decimal_DOExpr_Agg_Vars",Decimal_DOExpr_Agg_Vars.DecimalDOExprAggVarsEntityKey.class);
		map.put("Time_DOExpr_Agg_Vars",Time_DOExpr_Agg_Vars.TimeDOExprAggVarsEntityKey.class);
		// New tables need an entry here as well as in the entity map and TABLES_IN_MODULE; without
		// it both getEntityKeyInstance overloads reject the name with IllegalArgumentException
		// even though the other methods accept it.
		map.put("List_DOExpr_Agg_Vars",List_DOExpr_Agg_Vars.ListDOExprAggVarsEntityKey.class);
		// After this assignment put and remove on ENTITY_KEY_CLASS_MAP throw
		// UnsupportedOperationException, so the set of names that can produce keys is fixed once
		// the class has finished initializing.
		ENTITY_KEY_CLASS_MAP = Collections.unmodifiableMap(map);
	}



	/**
	 * This method will return the instance of EntityTable for the given table logicalname.
	 * The EntityTable instance will be created if the tableName is present in this module.
	 * @param tableName The logicalname of table
	 * @param parentDataSet The parent EntityDataSet which owns the EntityTable
	 * @return EntityTable The EntityTable instance for the given tableName
	 * @exception IllegalArgumentException If the table is not present in this module
	 */
	public static EntityTable<? extends Entity> getEntityTableInstance(String tableName,EntityDataSet parentDataSet) throws IllegalArgumentException
	{
		// HashSet.contains compares with String.equals, so the check is exact and case-sensitive.
		// A null tableName gives false, because null is not one of the listed names, and leads to
		// the exception below with the text "Table null is not present in module WorkEngine".
		if(TABLES_IN_MODULE.contains(tableName))
		{
			// A new EntityTable typed with the base Entity is created on every call and no
			// reference is kept here, so two calls with the same name give two separate tables,
			// each bound to the parentDataSet passed in that call. Only the name set is consulted,
			// so success here does not imply that getEntityInstance or getEntityKeyInstance would
			// accept the same name.
			return new EntityTable<Entity>(tableName,parentDataSet);
		}
		// Reached only when the name is not in the set; IllegalArgumentException is unchecked, so
		// the throws clause only documents it and callers are not forced to handle it.
		throw new IllegalArgumentException("Table "+tableName+" is not present in module WorkEngine");
	}
	/**
	 * This method will return the Entity instance for the given table logicalname.
	 * @param tableName The logicalname of table
	 * @param parentDataSet The parent EntityDataSet to which this entity belongs
	 * @exception IllegalArgumentException If the table does not belongs to this class
	 * @return Entity
	 */
	public static Entity getEntityInstance(String tableName,EntityDataSet parentDataSet) throws IllegalArgumentException
	{
		// HashMap.get returns null both for a name that is not registered and for a null
		// tableName, so both cases skip the reflection below and end in the
		// IllegalArgumentException after the try block, not in a NullPointerException.
		Class<? extends Entity> klass = ENTITY_CLASS_MAP.get(tableName);
		// The try covers only the reflective work; because the unknown-name exception is thrown
		// after the block, it reaches the caller as a plain IllegalArgumentException and is never
		// wrapped in RuntimeException.
		try
		{
			// A registered name yields a class, so a null here means only that the name is not in
			// ENTITY_CLASS_MAP; control then falls out of the try to the final throw.
			if(klass != null)
			{
				// getDeclaredConstructor finds a constructor declared by the class itself,
				// whatever its access modifier, but only one whose single parameter type is
				// exactly EntityDataSet. A constructor taking a subtype or supertype of
				// EntityDataSet does not match and raises NoSuchMethodException, which the catch
				// below wraps.
				Constructor<?> constructor = klass.getDeclaredConstructor(new Class[]{EntityDataSet.class});
				// The argument goes in a one-element array because newInstance takes its arguments
				// as Object varargs. A null parentDataSet is passed on as null; what happens then
				// depends on the entity class. The cast cannot fail, since every value in
				// ENTITY_CLASS_MAP is typed Class<? extends Entity>.
				return (Entity)constructor.newInstance(new Object[]{parentDataSet});
			}
		}
		catch (Exception e)
		{
			// Catches every exception raised inside the try, checked or not:
			// NoSuchMethodException, InstantiationException, IllegalAccessException and
			// InvocationTargetException all reach the caller as one RuntimeException with the
			// original as its cause. An error thrown by the entity constructor arrives as
			// InvocationTargetException, so the real error is the cause of the cause. An
			// IllegalArgumentException raised by newInstance is wrapped too, so a caller catching
			// IllegalArgumentException catches only the unknown-name case.
			throw new RuntimeException(e);
		}
		// Thrown outside the try, so the unknown-name case is reported as IllegalArgumentException
		// with the name in the message, for example "Table Foo is not present in module
		// WorkEngine" for tableName "Foo".
		throw new IllegalArgumentException("Table "+tableName+" is not present in module WorkEngine");
	}

	/**
	 * This method will return the details of primary key column details of the given tableName
	 * @param tableName is the logicalname of the table for which the pk details is required
	 * @exception IllegalArgumentException If the tableName is not present in this class
	 * @return PKColumnDetails
	 */
	public static Object getEntityPKColumnDetails(String tableName) throws IllegalArgumentException
	{
		// Uses the same entity map as getEntityInstance, so the same names succeed or fail in both
		// methods, and null or unregistered names go to the IllegalArgumentException below.
		Class<? extends Entity> klass  = ENTITY_CLASS_MAP.get(tableName);
		// Only reflection is guarded here; the exception for an unknown name is thrown after this
		// block and is not wrapped.
		try
		{
			if(klass != null)
			{
				// getMethod searches public methods only, including those inherited from
				// superclasses, and looks for one named getPKColumnDetails with no parameters. If
				// the entity class has none, or only a non-public one, NoSuchMethodException is
				// raised and wrapped by the catch below.
				Method method = klass.getMethod("getPKColumnDetails");
				// Passing null as the receiver works only when the resolved method is static; for
				// an instance method Method.invoke throws NullPointerException, which the catch
				// wraps. The result is returned exactly as that method gives it, typed as Object,
				// so callers must cast it to the type the entity class returns; a void method
				// would give null.
				return method.invoke(null);
			}
		}
		catch (Exception e)
		{
			// As in getEntityInstance, every failure inside the try, including an exception thrown
			// by getPKColumnDetails itself and delivered as InvocationTargetException, becomes a
			// RuntimeException carrying the original as its cause.
			throw new RuntimeException(e);
		}
		// Reached only when the entity map has no class for tableName, null included.
		throw new IllegalArgumentException("Table "+tableName+" is not present in module WorkEngine");
	}

	/**
	 * This method will return the Entity's EntityKey instance for the given table logicalname.
	 * @param tableName The logicalname of table
	 * @param keyArray The array of pk columns
	 * @exception IllegalArgumentException If the table does not belongs to this class
	 * @return Entity.EntityKey
	 */
	public static Entity.EntityKey getEntityKeyInstance(String tableName,Object[] keyArray) throws IllegalArgumentException
	{
		// Reads the key map, not the entity map, so a name is accepted here exactly when the
		// second static block registered it.
		Class<? extends Entity.EntityKey> klass = ENTITY_KEY_CLASS_MAP.get(tableName);
		// Only the reflective calls are guarded; the final IllegalArgumentException sits outside
		// and reaches the caller unwrapped.
		try
		{
			if(klass != null)
			{
				// Matches only a constructor whose single declared parameter type is Object[]. A
				// varargs constructor declared as Object... also has Object[] as its parameter
				// type, so it matches as well; one taking a narrower array type such as Long[]
				// does not and raises NoSuchMethodException.
				Constructor<?> constructor = klass.getDeclaredConstructor(new Class[]{Object[].class});
				// keyArray is wrapped in another array because newInstance is itself variadic over
				// Object. Passed directly, its elements would be spread as separate arguments: a
				// two-element key such as {5L, 7L} would be read as two arguments for a
				// one-parameter constructor and fail with IllegalArgumentException, wrapped below.
				// Wrapped, the constructor receives the whole array as one argument. This method
				// passes the same array reference on; the key class decides whether to copy it.
				return (Entity.EntityKey)constructor.newInstance(new Object[]{keyArray});
			}
		}
		catch (Exception e)
		{
			// Any failure inside the try, such as a missing Object[] constructor or an exception
			// thrown by the key constructor when keyArray has the wrong length or element types,
			// reaches the caller as a RuntimeException with the original as its cause.
			throw new RuntimeException(e);
		}
		// Reached only when the key map has no class for tableName, which also covers a null
		// tableName.
		throw new IllegalArgumentException("Table "+tableName+" is not present in module WorkEngine");
	}

	/**
	 * This method will return the Entity's EntityKey instance for the given table logicalname.
	 * @param tableName The logicalname of table
	 * @param id The long value of pk column
	 * @exception IllegalArgumentException If the table does not belongs to this class
	 * @return Entity.EntityKey
	 */
	public static Entity.EntityKey getEntityKeyInstance(String tableName,long id) throws IllegalArgumentException
	{
		// Same key map as the Object[] overload, so both overloads accept and reject the same
		// names; they differ only in the constructor they look up.
		Class<? extends Entity.EntityKey> klass = ENTITY_KEY_CLASS_MAP.get(tableName);
		try
		{
			// A null class means the name is not registered; control falls out of the try to the
			// final throw.
			if(klass != null)
			{
				// long.class is the primitive type, so only a constructor declared with a
				// primitive long parameter matches; one taking a boxed Long does not and raises
				// NoSuchMethodException. A caller passing an int, as in getEntityKeyInstance(name,
				// 42), reaches this overload because the compiler widens int to long.
				Constructor<?> constructor = klass.getDeclaredConstructor(new Class[]{long.class});
				// The id is autoboxed to Long to fit the Object varargs, and reflection unboxes it
				// back to long for the primitive parameter, so values such as Long.MAX_VALUE
				// arrive unchanged. No range check is made here, so zero and negative ids are
				// passed on as they are and any checking is left to the key class.
				return (Entity.EntityKey)constructor.newInstance(new Object[]{id});
			}
		}
		catch (Exception e)
		{
			// Wraps every failure inside the try, including an exception thrown by the key
			// constructor itself, in RuntimeException with the original as its cause.
			throw new RuntimeException(e);
		}
		// Reached only when no key class is registered for tableName, so as in the other lookups
		// the message carries the name that was passed, for example "Table null is not present in
		// module WorkEngine" for a null name.
		throw new IllegalArgumentException("Table "+tableName+" is not present in module WorkEngine");
	}

}
