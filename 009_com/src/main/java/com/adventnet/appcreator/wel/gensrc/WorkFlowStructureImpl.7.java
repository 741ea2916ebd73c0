package com.adventnet.appcreator.wel.gensrc;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Iterator;
import java.util.List;

/**
 * Answers lookups over workflow definitions held in several DataObjects. It follows statement
 * links and classifies an ID by a "personality" code, which is the number tied to the first table
 * found holding a row for that ID. A code of -1 means none of the checked tables holds the ID.
 */
public class WorkFlowStructureImpl {

  private DataObject workFlow_Statements = null;

  private DataObject workFlowUnit_PersDataObject = null;

  private DataObject rule_PersDataObject = null;

  private DataObject booleanExp_PersDataObject = null;

  private DataObject numericExp_PersDataObject = null;

  private DataObject patternExpr_PersDataObject = null;

  private DataObject parentClass_PersDataObject = null;

  private DataObject charClass_PersDataObject = null;

  private DataObject userDef_CharClass_PersDataObject = null;

  private DataObject userDef_CharClassExpr_persDataObject = null;

  public List getBooleanExpToTerms(Long booleanExpressionID){
    return getListForGivenCriteria(booleanExp_PersDataObject,"Bool_Expr_Terms"
        ,"BOOLEAN_EXPRESSION_ID",booleanExpressionID);
  }

  public List getRulesToStatements(Long ruleID){
    return getRTTListForGivenCriteria(rule_PersDataObject,"Rules_To_Statements"
        ,"RULE_ID",ruleID);
  }
  
  /**
   * The statement row is matched on STATEMENT_ID alone, so the template is not taken into account
   * here as it is in getNextStatementID. Returns null when no row matches.
   */
  public Long getWorkFlowUnitID ( Long statementID ) {
    Row wfStatementRow = getRowForGivenCriteria ( workFlow_Statements, "Workflow_Statements", 
                                              "STATEMENT_ID", statementID );
    if ( wfStatementRow != null )
      return (Long)wfStatementRow.get("WORKFLOW_UNIT_ID");
    return null;
  }
  
  public Long getNextStatementID ( Long wfTemplateID, Long statementID ) throws DataAccessException {
    // Only the two key columns are set. The row acts as a pattern, and findRow returns the stored
    // row with the same values, or null.
    Row wfStatRow = new Row ( "Workflow_Statements" );
    wfStatRow.set ( "WORKFLOW_TEMPLATE_ID", wfTemplateID);
    wfStatRow.set ( "STATEMENT_ID", statementID);
    wfStatRow = workFlow_Statements.findRow ( wfStatRow );
    // Null both when the statement is not found and when its stored NEXT_STATEMENT_ID is null, so
    // callers cannot tell the two cases apart from the result.
    return wfStatRow != null ? (Long)wfStatRow.get("NEXT_STATEMENT_ID") : null;
  }
  
  /**
   * Returns the statement that holds the given unit within the given template, or null when there
   * is none.
   */
  public Long getStatementID ( Long wfTemplateID, Long wfUnitID ) throws DataAccessException {
    // 0 is the equality comparator
    Column c = new Column ("Workflow_Statements", "WORKFLOW_TEMPLATE_ID");
    Criteria ct = new Criteria (c, wfTemplateID, 0);
    Column cc = new Column ("Workflow_Statements", "WORKFLOW_UNIT_ID"); 
    Criteria ct1 = new Criteria (cc, wfUnitID, 0);
    // Both conditions must hold, so a unit ID is looked up only inside the given template.
    ct = ct.and (ct1);

    Iterator it = workFlow_Statements.getRows("Workflow_Statements", ct);
    Row nextRow = null;
    // Only the first row the iterator yields is used. Any further statements in the same template
    // that hold this unit are ignored.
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
    if(containsRow(workFlowUnit_PersDataObject,"Task_Templates","TASK_TEMPLATE_ID",wfUnitID)){
      return 51;
    }
    if(containsRow(workFlowUnit_PersDataObject,"Rules","RULE_ID",wfUnitID)){
      return 52;
    }
    // Comments are keyed by WORKFLOW_UNIT_ID rather than by an ID column of their own. A unit also
    // present in Task_Templates or Rules never reaches this check.
    if(containsRow(workFlowUnit_PersDataObject,"Comments_WEL","WORKFLOW_UNIT_ID",wfUnitID)){
      return 56;
    }
    else return -1;
  }

  /**
   * Codes do not follow check order: Pattern_Template_Vars (88) is tested before Pattern_Variables
   * (87). Moving a check changes the result for any ID held in more than one of these tables.
   */
  public int getPatternExpressionPersonality(Long patternExprID) throws DataAccessException {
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

  /**
   * Par_Char_Class_Expr yields 76 and is checked before Class_Expr_Opr_Expr, which yields 75, so
   * the codes cannot be derived from position.
   */
  public int getParentClassPersonality(Long parentClassID) throws DataAccessException {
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
    if(containsRow(charClass_PersDataObject,"Pre_Def_Char_Class","CHAR_CLASS_EXPR_ID",charClassExprID)){
      return 77;
    }
    if(containsRow(charClass_PersDataObject,"User_Def_Char_Class","CHAR_CLASS_EXPR_ID",charClassExprID)){
      return 78;
    }
    else return -1;

  }

  public int getUserDefPersonality(Long charClassExprID) throws DataAccessException {
    if(containsRow(userDef_CharClass_PersDataObject,"Udef_Char_Cls_Const","CHAR_CLASS_EXPR_ID",charClassExprID)){
      return 79;
    }
    if(containsRow(userDef_CharClass_PersDataObject,"Udef_Char_Cls_Expr","CHAR_CLASS_EXPR_ID",charClassExprID)){
      return 80;
    }
    else return -1;
  }

  public int getUserDefExprPersonality(Long charClassExprID) throws DataAccessException {
    if(containsRow(userDef_CharClassExpr_persDataObject,"Udef_Expr_Opr_Expr","CHAR_CLASS_EXPR_ID",charClassExprID)){
      return 81;
    }
    if(containsRow(userDef_CharClassExpr_persDataObject,"Udef_Class_Range","CHAR_CLASS_EXPR_ID",charClassExprID)){
      return 82;
    }
    else return -1;
  }

  /**
   * Quantifier tables are read from the same DataObject as parent-class expressions. That
   * DataObject has to carry the quantifier rows for this to return anything but -1.
   */
  public int getQuantifierPersonality(Long quantExprID) throws DataAccessException {
    if(containsRow(parentClass_PersDataObject,"Quantifier_Operator","PARENT_EXPR_ID",quantExprID)){
      return 83;
    }
    if(containsRow(parentClass_PersDataObject,"Quantifier_Range","PARENT_EXPR_ID",quantExprID)){
      return 84;
    }
    else return -1;
  }

  /**
   * Order is the tie-breaker when an ID sits in several tables, and it does not match code order.
   * For example, Custom_Bool_Expr (17) comes before Bool_Neg_Expr (16). A new table needs a code
   * not already returned by this method.
   */
  public int getBooleanPersonality(Long expressionID){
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
      // getNumericPersonality also returns 110, for Integral_Row_Count. A code therefore means
      // something only together with the method that produced it.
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

  /**
   * One ID is probed against integral, decimal and numeric tables alike, each by its own key
   * column, and the first hit wins. For example, Decimal_Agg_Vars is checked before most integral
   * tables, so an ID present in both reports 132.
   */
  public int getNumericPersonality(Long expressionID){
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
      // These two tables are keyed by INTEGRAL_EXPR_ID, not INTEGRAL_EXPRESSION_ID like the other
      // integral tables.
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
}
