package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Turns stored numeric expression rows into script source text. Each personality picks the table
 * its row is read from, and child expressions are built recursively.
 */
public class AppScriptRuleEvaluator
{       
	
	// Builds the script text of the numeric expression with the given id, chosen by its personality.
	public static String getNumericExpression(Long numericExpID, WorkFlowStructureImpl wfStruct, boolean isVerbose, HashMap symbolNameHash, Hashtable exprDetails,String thisForm) throws Exception
	{
		int selectedExpression = wfStruct.getNumericPersonality(numericExpID);
		switch (selectedExpression)
		{
		case 19:
		{
			//retrieving the expression from Integral_Template_Vars table
			Row ntv = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Integral_Template_Vars");
			Long templateID = (Long)ntv.get("TEMPLATE_ID");			
			String variableName = (String)ntv.get("VARIABLE_NAME");
			// A template id of 0 marks a system constant, resolved by name through AppScriptUtil
			// rather than through a workflow. The id must not be null, since unboxing a null
			// throws NullPointerException.
			if( templateID.longValue() == 0l)
			{
				return AppScriptUtil.getAppSysConstFromWE(variableName);
			}
			else
			{
				// The getVariablePrefix prefix is added only when getWorkflowNameIfDifferent
				// returns an empty string. Otherwise that call's result alone precedes the
				// variable name, so the two never appear together.
				String prefix = "";
				if(getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID).equals(""))
				{
					prefix = wfStruct.getVariablePrefix(variableName);
				}
				return prefix+getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID)+variableName;
			}
		}
		case 22:
		{
			//retrieving the expression from Num_Expr_Opr_Expr table
			Row neoe = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Num_Expr_Opr_Expr");
			Long leftExpID = (Long)neoe.get("LEFT_EXPRESSION_ID");
			Long rightExpID = (Long)neoe.get("RIGHT_EXPRESSION_ID");
			int operator = (Integer)neoe.get("OPERATOR");
			// Each child receives its side and the parent's operator through its own exprDetails,
			// which the recursive call passes on to getNumericExpressionString.
			Hashtable leftReturnExprDetails = new Hashtable();
			leftReturnExprDetails.put("position","left");
			leftReturnExprDetails.put("operator",new Integer(operator));
			Hashtable rightReturnExprDetails = new Hashtable();
			rightReturnExprDetails.put("position","right");
			rightReturnExprDetails.put("operator",new Integer(operator));
			String leftNumValString = getNumericExpression(leftExpID, wfStruct, isVerbose, symbolNameHash, leftReturnExprDetails,thisForm);
			String rightNumValString ="";
			// A missing right expression id sends an empty right operand to
			// getNumericExpressionString.
			if(rightExpID !=null)
			{
				rightNumValString = getNumericExpression(rightExpID, wfStruct, isVerbose, symbolNameHash, rightReturnExprDetails,thisForm);
			}
			return WorkEngineUtil.getNumericExpressionString(leftNumValString,operator,rightNumValString,exprDetails);
		}
		case 23:
		{
			Row neoc = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Num_Expr_Opr_Const");
			Long leftExpIDConst = (Long)neoc.get("LEFT_EXPRESSION_ID");
			long expConstant = (Long)neoc.get("CONSTANT");
			int operatorConstant = (Integer)neoc.get("OPERATOR");
			Hashtable leftReturnExprDetailsConst = new Hashtable();
			leftReturnExprDetailsConst.put("position","left");
			leftReturnExprDetailsConst.put("operator",new Integer(operatorConstant));
			String leftExpValString = getNumericExpression(leftExpIDConst, wfStruct, isVerbose, symbolNameHash, leftReturnExprDetailsConst,thisForm);
			// The long constant is written as plain decimal digits, for example -5 as "-5".
			return WorkEngineUtil.getNumericExpressionString(leftExpValString,operatorConstant,expConstant+"",exprDetails);
		}
		case 24:
		{
			Row ncoe = wfStruct.getSpecificNumericExpression((Long)numericExpID,"Num_Const_Opr_Expr");
			Long rightConstID = (Long)ncoe.get("RIGHT_EXPRESSION_ID");
			long constantExp = (Long)ncoe.get("CONSTANT");
			int constantOperator = (Integer)ncoe.get("OPERATOR");
			String rightConstantValString = "";
			Hashtable rightReturnExprDetailsConst = new Hashtable();
			rightReturnExprDetailsConst.put("position","right");
			rightReturnExprDetailsConst.put("operator",new Integer(constantOperator));
			// With operator 51 the right operand is never built, even when a right expression id
			// is stored, so the right string stays empty.
			if(rightConstID != null && constantOperator !=51)
			{
				rightConstantValString = getNumericExpression(rightConstID, wfStruct, isVerbose, symbolNameHash, rightReturnExprDetailsConst,thisForm);				
			}
			return WorkEngineUtil.getNumericExpressionString(constantExp+"",constantOperator,rightConstantValString,exprDetails);
		}
		case 26:
		{
		  	Row sdnv = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Str_Deriv_Int_Vars");
			Long leftStringExpID = (Long)sdnv.get("LEFT_EXPRESSION_ID");
			Long rightStringExpID = (Long)sdnv.get("RIGHT_EXPRESSION_ID");
			int stringOperator = (Integer)sdnv.get("OPERATOR");			
			// The left string operand is always wrapped in parentheses before the operator is
			// applied; the right one is not.
			String leftStringVal ="("+getStringExpression(leftStringExpID, wfStruct, isVerbose, symbolNameHash,thisForm)+")";
			String rightStringVal = "";
			if(rightStringExpID!=null)
			{
			    rightStringVal = getStringExpression(rightStringExpID, wfStruct, isVerbose, symbolNameHash,thisForm);
			}			
			return WorkEngineUtil.getNumericExpressionFromString(leftStringVal,stringOperator,rightStringVal);
		}
			
		case 68:
		{
			Row seos = (Row)wfStruct.getSpecificNumericExpression((Long)numericExpID, "Int_Expr_To_Int");
			Long exprID=(Long)seos.get("EXPRESSION_ID");
			String expvalue="";
			Row numericExpRow=wfStruct.getNumericExpression(exprID);
			if(numericExpRow==null){
			    // The order of these lookups decides the type: numeric first, then date, then
			    // string. An id found in none of them yields an empty string.
			    Row timeExpRow=wfStruct.getDateExpression(exprID);
			    if(timeExpRow==null){
				Row stringExpRow=wfStruct.getStringExpression(exprID);
				if(stringExpRow==null){
				    return "";
				}
				expvalue=getStringExpression(exprID, wfStruct, isVerbose, symbolNameHash,thisForm);
			    }
			    else{
				expvalue=getDateExpression(exprID, wfStruct, isVerbose, symbolNameHash,thisForm);
			    }
			}
			else{
			    expvalue=getNumericExpression(exprID, wfStruct, isVerbose, symbolNameHash,thisForm);
			}
			return WorkEngineUtil.getToNumericExpressionString(expvalue);
		}
			
		case 106:
		{
			//retrieving the expression from Integral_DataObj_Vars table
		  Row nDobjVar = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Integral_DataObj_Vars");
		  Long nTemplateID = (Long)nDobjVar.get("TEMPLATE_ID");			
		  String nVariableName = (String)nDobjVar.get("VARIABLE_NAME");
		  String nTableName = (String)nDobjVar.get("TABLE_NAME");
		  String nColumnName = (String)nDobjVar.get("COLUMN_NAME");
		  Integer numIndex = (Integer)nDobjVar.get("TABLE_ARRAY_INDEX");
		  Long pathID = (Long)nDobjVar.get("PATH_ID");
	    	DataObject dataObjDO = wfStruct.getTemplateDataObjVariables (nTemplateID ,nVariableName);
		  // A variable defined over an NView resolves through getNviewObjectVars. Otherwise the
		  // Personality_Variables row is read and must be present.
		  if( dataObjDO.containsTable("NView_Variables"))
		  {
			Row nViewObjVarRow = dataObjDO.getRow("NView_Variables");
			String nViewName = (String)nViewObjVarRow.get("VIEW_NAME");
			return getNviewObjectVars(wfStruct,nViewName,isVerbose,nVariableName,nTableName,nColumnName,numIndex,thisForm,false,pathID);
		  }
		  else
		  {
			Row persObjVarRow = dataObjDO.getRow("Personality_Variables");
			String personalityName = (String)persObjVarRow.get("PERSONALITY_NAME");
		  	return getPersObjectVars(personalityName,symbolNameHash,isVerbose,nVariableName,nTableName,nColumnName,numIndex);
		  }	
		}
		case 118:
		{
			Row collVar = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Integral_Coll_Vars");
		   	String varName = (String)collVar.get("VARIABLE_NAME");
		   	String colName = (String)collVar.get("ATTRIBUTE_NAME");
			String index = "";
			DataObject indexDataObject = wfStruct.getIntegralCollVars((Long)numericExpID);
			// The index part is added only when an index row exists. This gives, for example,
			// "items[2].Price", or "items.Price" without an index. Whatever
			// getWorkflowNameIfDifferent returns comes first.
			if(indexDataObject.containsTable("Int_Coll_Vars_Idx"))
			{
				Row indexRow = indexDataObject.getRow("Int_Coll_Vars_Idx");
				Long indexExpID = (Long)indexRow.get("INDEX_EXPRESSION_ID");
				index = "["+getNumericExpression(indexExpID,wfStruct,isVerbose,symbolNameHash,thisForm)+"]";            
			}        
			return getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),(Long)collVar.get("TEMPLATE_ID"))+varName+index+"."+colName;
		}
        
		case 133:
		{
			Row neoeR = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Int_Expr_Opr_Expr");
			Long leftExpIDR = (Long)neoeR.get("LEFT_EXPRESSION_ID");
			Long rightExpIDR = (Long)neoeR.get("RIGHT_EXPRESSION_ID");
			int operatorR = (Integer)neoeR.get("OPERATOR");
			Hashtable leftReturnExprDetailsR = new Hashtable();
			leftReturnExprDetailsR.put("position","left");
			leftReturnExprDetailsR.put("operator",new Integer(operatorR));
			Hashtable rightReturnExprDetailsR = new Hashtable();
			rightReturnExprDetailsR.put("position","right");
			rightReturnExprDetailsR.put("operator",new Integer(operatorR));
			String leftNumValStringR = getNumericExpression(leftExpIDR, wfStruct, isVerbose, symbolNameHash, leftReturnExprDetailsR,thisForm);
			String rightNumValStringR ="";
			if(rightExpIDR !=null)
			{
				rightNumValStringR = getNumericExpression(rightExpIDR, wfStruct, isVerbose, symbolNameHash, rightReturnExprDetailsR,thisForm);
			}
			return WorkEngineUtil.getNumericExpressionString(leftNumValStringR,operatorR,rightNumValStringR,exprDetails);
		}
				
				
		case 134:
		{
			Row neocR = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Int_Expr_Opr_Const");
			Long leftExpIDConstR = (Long)neocR.get("LEFT_EXPRESSION_ID");
			long expConstantR = (Long)neocR.get("CONSTANT");
			int operatorConstantR = (Integer)neocR.get("OPERATOR");
			Hashtable leftReturnExprDetailsConstR = new Hashtable();
			leftReturnExprDetailsConstR.put("position","left");
			leftReturnExprDetailsConstR.put("operator",new Integer(operatorConstantR));
			String leftExpValStringR = getNumericExpression(leftExpIDConstR, wfStruct, isVerbose, symbolNameHash, leftReturnExprDetailsConstR,thisForm);
			return WorkEngineUtil.getNumericExpressionString(leftExpValStringR,operatorConstantR,expConstantR+"",exprDetails);
		}
				
		case 135:
		{
			Row ncoeR = wfStruct.getSpecificNumericExpression((Long)numericExpID,"Int_Const_Opr_Expr");
			Long rightConstIDR = (Long)ncoeR.get("RIGHT_EXPRESSION_ID");
			long constantExpR = (Long)ncoeR.get("CONSTANT");
			int constantOperatorR = (Integer)ncoeR.get("OPERATOR");
			String rightConstantValStringR = "";
			Hashtable rightReturnExprDetailsConstR = new Hashtable();
			rightReturnExprDetailsConstR.put("position","right");
			rightReturnExprDetailsConstR.put("operator",new Integer(constantOperatorR));
			// As in the Num_Const_Opr_Expr case, operator 51 never builds the right operand.
			if(rightConstIDR != null && constantOperatorR !=51)
			{
				rightConstantValStringR = getNumericExpression(rightConstIDR, wfStruct, isVerbose, symbolNameHash, rightReturnExprDetailsConstR,thisForm);				
			}
			return WorkEngineUtil.getNumericExpressionString(constantExpR+"",constantOperatorR,rightConstantValStringR,exprDetails);
		}
				
		//decimal
        case 215:
        {
			Row ntvdc = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Decimal_Template_Vars");
			Long templateID_dc = (Long)ntvdc.get("TEMPLATE_ID");			
			String variableName_dc = (String)ntvdc.get("VARIABLE_NAME");
			if( templateID_dc.longValue() == 0l)
			{
				return AppScriptUtil.getAppSysConstFromWE(variableName_dc);
			}
			else
			{
				String prefix = "";
				// Same prefix rule as the integral template variable case: either the local prefix
				// or the workflow name, never both.
				if(getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID_dc).equals(""))
				{
					prefix = wfStruct.getVariablePrefix(variableName_dc);
				}
				return prefix+getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID_dc)+variableName_dc;
			}	        	 	 
        }
        case 217:
        {
			//retrieving the expression from Decimal_DataObj_Vars table
		  Row nDobjVar_dc = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Decimal_DataObj_Vars");
		  Long nTemplateID_dc = (Long)nDobjVar_dc.get("TEMPLATE_ID");			
		  String nVariableName_dc = (String)nDobjVar_dc.get("VARIABLE_NAME");
		  String nTableName_dc = (String)nDobjVar_dc.get("TABLE_NAME");
		  String nColumnName_dc = (String)nDobjVar_dc.get("COLUMN_NAME");
		  Integer numIndex_dc = (Integer)nDobjVar_dc.get("TABLE_ARRAY_INDEX");
		  Long pathID_dc = (Long)nDobjVar_dc.get("PATH_ID");
	    	DataObject dataObjDO_dc = wfStruct.getTemplateDataObjVariables (nTemplateID_dc ,nVariableName_dc);
		  // Same NView-or-personality split as the integral data object variable case.
		  if( dataObjDO_dc.containsTable("NView_Variables"))
		  {
			Row nViewObjVarRow_dc = dataObjDO_dc.getRow("NView_Variables");
			String nViewName_dc = (String)nViewObjVarRow_dc.get("VIEW_NAME");
			return getNviewObjectVars(wfStruct,nViewName_dc,isVerbose,nVariableName_dc,nTableName_dc,nColumnName_dc,numIndex_dc,thisForm,false,pathID_dc);
		  }
		  else
		  {
			Row persObjVarRow_dc = dataObjDO_dc.getRow("Personality_Variables");
			String personalityName_dc = (String)persObjVarRow_dc.get("PERSONALITY_NAME");
		  	return getPersObjectVars(personalityName_dc,symbolNameHash,isVerbose,nVariableName_dc,nTableName_dc,nColumnName_dc,numIndex_dc);
		  }
        }
		case 131:
		{
			Row collVar_dc = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Decimal_Coll_Vars");
		   	String varName_dc = (String)collVar_dc.get("VARIABLE_NAME");
		   	String colName_dc = (String)collVar_dc.get("ATTRIBUTE_NAME");
			String index_dc = "";
			DataObject indexDataObject_dc = wfStruct.getDecimalCollVars((Long)numericExpID);
			// Same optional index rule as the integral collection case, read from
			// Decimal_Coll_Vars_Idx.
			if(indexDataObject_dc.containsTable("Decimal_Coll_Vars_Idx"))
			{
				Row indexRow_dc = indexDataObject_dc.getRow("Decimal_Coll_Vars_Idx");
				Long indexExpID_dc = (Long)indexRow_dc.get("INDEX_EXPRESSION_ID");
				index_dc = "["+getNumericExpression(indexExpID_dc,wfStruct,isVerbose,symbolNameHash,thisForm)+"]";            
			}        
			return getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),(Long)collVar_dc.get("TEMPLATE_ID"))+varName_dc+index_dc+"."+colName_dc;				
		}
		case 218:
		{
			Row neoc_dc = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Num_Expr_Opr_Decimal");
			Long leftExpIDConst_dc = (Long)neoc_dc.get("LEFT_EXPRESSION_ID");
			double expConstant_dc = (Double)neoc_dc.get("CONSTANT");
			int operatorConstant_dc = (Integer)neoc_dc.get("OPERATOR");
			Hashtable leftReturnExprDetailsConst_dc = new Hashtable();
			leftReturnExprDetailsConst_dc.put("position","left");
			leftReturnExprDetailsConst_dc.put("operator",new Integer(operatorConstant_dc));
			String leftExpValString_dc = getNumericExpression(leftExpIDConst_dc, wfStruct, isVerbose, symbolNameHash, leftReturnExprDetailsConst_dc,thisForm);
			// The English symbols keep "." as the decimal separator whatever the default locale. A
			// "0" pattern with up to 340 fraction digits prints a double without an exponent:
			// 1.0E-5 becomes "0.00001", 2.5 stays "2.5" and 3.0 becomes "3".
			DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance( Locale.ENGLISH ) );
			df.setMaximumFractionDigits(340);
			
			return WorkEngineUtil.getNumericExpressionString(leftExpValString_dc,operatorConstant_dc,df.format(expConstant_dc),exprDetails);
		}
		case 219:
		{
			Row ncoe_dc = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Num_Decimal_Opr_Expr");
			Long rightConstID_dc = (Long)ncoe_dc.get("RIGHT_EXPRESSION_ID");
			double constantExpr_dc = (Double)ncoe_dc.get("CONSTANT");
			// This pattern uses the default locale's symbols and always prints between one and
			// fifteen fraction digits, rounding beyond that: 3.0 becomes "3.0" and 1.0E-5 becomes
			// "0.00001". Unlike the Num_Expr_Opr_Decimal case, a whole number keeps its ".0".
			NumberFormat formatter = new DecimalFormat("#0.0##############");
			String constantExp_dc = formatter.format(constantExpr_dc);//constantExp_dc+"" converts to scientific notation
			int constantOperator_dc = (Integer)ncoe_dc.get("OPERATOR");
			String rightConstantValString_dc = "";
			Hashtable rightReturnExprDetailsConst_dc = new Hashtable();
			rightReturnExprDetailsConst_dc.put("position","right");
			rightReturnExprDetailsConst_dc.put("operator",new Integer(constantOperator_dc));
			// Operator 51 leaves the right operand empty here as well.
			if(rightConstID_dc != null && constantOperator_dc !=51)
			{
				rightConstantValString_dc = getNumericExpression(rightConstID_dc, wfStruct, isVerbose, symbolNameHash, rightReturnExprDetailsConst_dc,thisForm);				
			}
			return WorkEngineUtil.getNumericExpressionString(constantExp_dc+"",constantOperator_dc,rightConstantValString_dc,exprDetails);
		}
		case 222:
		{
			Row seos_dc = (Row)wfStruct.getSpecificNumericExpression((Long)numericExpID, "Decimal_Expr_To_Dc");
			Long exprID_dc=(Long)seos_dc.get("EXPRESSION_ID");
			String expvalue_dc="";
			Row numericExpRow_dc=wfStruct.getNumericExpression(exprID_dc);
			if(numericExpRow_dc==null){
			    // Same lookup order as the integer conversion, numeric, then date, then string,
			    // with an empty string when nothing matches.
			    Row timeExpRow_dc=wfStruct.getDateExpression(exprID_dc);
			    if(timeExpRow_dc==null){
				Row stringExpRow_dc=wfStruct.getStringExpression(exprID_dc);
				if(stringExpRow_dc==null){
				    return "";
				}
				expvalue_dc=getStringExpression(exprID_dc, wfStruct, isVerbose, symbolNameHash, thisForm);
			    }
			    else{
				expvalue_dc=getDateExpression(exprID_dc, wfStruct, isVerbose, symbolNameHash, thisForm);
			    }
			}
			else{
			    expvalue_dc=getNumericExpression(exprID_dc, wfStruct, isVerbose, symbolNameHash, thisForm);
			}
			return WorkEngineUtil.getToDecimalExpressionString(expvalue_dc);
		}
			
		case 224:
		{
			String rightTimeString = "";
			Row ntot = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Int_Time_Opr_Time");
			Long leftExprID = (Long)ntot.get("LEFT_TIME_EXPRESSION_ID");
			Long rightExprID = (Long)ntot.get("RIGHT_TIME_EXPRESSION_ID");
			int operator = (Integer)ntot.get("OPERATOR");
			Hashtable leftReturnExprDetailsTime = new Hashtable();
			leftReturnExprDetailsTime.put("position","left");
			leftReturnExprDetailsTime.put("operator",new Integer(operator));
			Hashtable rightReturnExprDetailsTime = new Hashtable();
			rightReturnExprDetailsTime.put("position","right");
			rightReturnExprDetailsTime.put("operator",new Integer(operator));				
			String leftTimeString = getDateExpression(leftExprID,wfStruct, isVerbose, symbolNameHash,thisForm);
			if(rightExprID!=null)
			{
				rightTimeString = getDateExpression(rightExprID,wfStruct, isVerbose, symbolNameHash,thisForm);
			}	
			else
			{
				// Without a right expression these operators read one component of the date. For
				// example, operator 151 gives "<date>.getMonth()".
				if(operator ==150)
				{
					return leftTimeString+".getDay()";
				}
				else if(operator ==151)
				{
					return leftTimeString+".getMonth()";
				}
				else if(operator ==152)
				{
					return leftTimeString+".getYear()";
				}
				else if(operator ==153)
				{
					return leftTimeString+".getDayOfWeek()";
				}
				else if(operator ==604)
				{
					return leftTimeString+".getDayOfYear()";
				}
				else if(operator ==154)
				{
					return leftTimeString+".getWeekOfYear()";
				}
				else if(operator ==601)
				{
					return leftTimeString+".getHour()";
				}
				else if(operator ==602)
				{
					return leftTimeString+".getMinutes()";
				}
				else if(operator ==603)
				{
					return leftTimeString+".getSeconds()";
				}
			}
			// Only operator 2 combines two dates, as "(<left> - <right>)". Every other operator
			// that reaches this point returns an empty string.
			if(operator ==2)
			{
				return "("+leftTimeString+" - "+rightTimeString+")";
			}
			return "";
		}

		case 230:
		{
			Row intInsertRow = (Row)wfStruct.getSpecificNumericExpression (numericExpID, "Int_InsertRecord");
			Long parameterID = (Long)intInsertRow.get ("PARAMETER_ID");
			String NViewName = (String)intInsertRow.get ("NVIEW_NAME");
			String formName = AppCreatorUtil.getFormNameForNView(NViewName,new Hashtable());
			List parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
			// The form name is placed at index 0, ahead of the parameters, in the list passed to
			// getInsertRecordStr. This modifies the list returned by getParameterList.
			parameterList.add(0,formName);
			return WorkEngineUtil.getInsertRecordStr(parameterList);
		}

		case 254:
			{
				Row intMapExprRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Int_MExpr_Opr_SExpr");
				Long mapExpID = (Long)intMapExprRow.get("LEFT_EXPRESSION_ID");
				Integer operator1 = (Integer)intMapExprRow.get("OPERATOR");
				Long strExpID = (Long)intMapExprRow.get("RIGHT_EXPRESSION_ID");

				String leftExpVal = getMapExpression(mapExpID,wfStruct,isVerbose,symbolNameHash,thisForm);

				String rightExpVal = "";
				// The right string expression is optional. A null id sends an empty right operand
				// to getMapExpressionString.
				if (strExpID != null)
				rightExpVal = getStringExpression(strExpID,wfStruct,isVerbose,symbolNameHash,thisForm);

				return WorkEngineUtil.getMapExpressionString(leftExpVal,operator1,rightExpVal);

			}
		case 255:
			{
				Row numMapExprRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Num_MExpr_Opr_SExpr");
				Long mapExpID = (Long)numMapExprRow.get("LEFT_EXPRESSION_ID");
				Integer operator1 = (Integer)numMapExprRow.get("OPERATOR");
				Long strExpID = (Long)numMapExprRow.get("RIGHT_EXPRESSION_ID");

				String leftExpVal = getMapExpression(mapExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
				// In this case the right string expression is always built.
				String rightExpVal = getStringExpression(strExpID,wfStruct,isVerbose,symbolNameHash,thisForm);

				return WorkEngineUtil.getMapExpressionString(leftExpVal,operator1,rightExpVal);
			}

		case 303 :
			{
				String returnExpr = "";
				Row intStrFunc = wfStruct.getSpecificNumericExpression(numericExpID, "Int_String_Function");
				Long leftExprID1 = (Long)intStrFunc.get("INPUT_EXPRESSION_ID");
				returnExpr = getStringExpression(leftExprID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				int constantOperator1 = (Integer)intStrFunc.get("OPERATOR");
				Long parameterID1 = (Long)intStrFunc.get("PARAMETER_ID");

				// With no parameter id the list stays empty and the call is written with empty
				// parentheses.
				List parameterList1 = new ArrayList();
				if (parameterID1 != null)
				parameterList1 = TaskManagerImpl.getParameterList(parameterID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				// The output shape is "<input>.<op>(p1,p2)". Commas go only between parameters, so
				// no parameters give "<input>.<op>()".
				returnExpr += "." + OperatorConstants.getOperatorString(constantOperator1) + "(";
				for (int paramInd = 0; paramInd < parameterList1.size(); paramInd++)
				{
					returnExpr += parameterList1.get(paramInd);
					returnExpr = (paramInd < (parameterList1.size() - 1) ) ? returnExpr+"," : returnExpr;
				}
				returnExpr += ")";

				return returnExpr;
			}

			case 305 :
		{
				String returnExpr = "";
				Row neoc = wfStruct.getSpecificNumericExpression(numericExpID, "Num_Num_Function");
				Long leftExprID1 = (Long)neoc.get("INPUT_EXPRESSION_ID");
				returnExpr = getNumericExpression(leftExprID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				int constantOperator1 = (Integer)neoc.get("OPERATOR");
				Long parameterID1 = (Long)neoc.get("PARAMETER_ID");

				List parameterList1 = new ArrayList();
				if(parameterID1!=null)
				parameterList1 = TaskManagerImpl.getParameterList(parameterID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				returnExpr += "."+OperatorConstants.getOperatorString(constantOperator1)+"(";
				for (int paramInd = 0; paramInd < parameterList1.size(); paramInd++)
				{
					returnExpr += parameterList1.get(paramInd);
					returnExpr = (paramInd < (parameterList1.size() - 1) ) ? returnExpr+"," : returnExpr;
				}
				returnExpr += ")";

				return returnExpr;
			}

		case 306 :
			{
				String returnExpr = "";
				Row intTimeFunc = wfStruct.getSpecificNumericExpression(numericExpID, "Int_Time_Function");
				Long leftExprID1 = (Long)intTimeFunc.get("INPUT_EXPRESSION_ID");
				returnExpr = getDateExpression(leftExprID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				int constantOperator1 = (Integer)intTimeFunc.get("OPERATOR");
				Long parameterID1 = (Long)intTimeFunc.get("PARAMETER_ID");

				List parameterList1 = new ArrayList();
				if (parameterID1 != null)
				parameterList1 = TaskManagerImpl.getParameterList(parameterID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				returnExpr += "." + OperatorConstants.getOperatorString(constantOperator1) + "(";
				for (int paramInd = 0; paramInd < parameterList1.size(); paramInd++)
				{
					returnExpr += parameterList1.get(paramInd);
					returnExpr = (paramInd < (parameterList1.size() - 1) ) ? returnExpr+"," : returnExpr;
				}
				returnExpr += ")";

				return returnExpr;
			}

		case 328 :
			{
				String returnExpr = "";
				Row intStaticFunc = wfStruct.getSpecificNumericExpression(numericExpID, "Int_Static_Function");
				int constantOperator1 = (Integer)intStaticFunc.get("OPERATOR");
				Long parameterID1 = (Long)intStaticFunc.get("PARAMETER_ID");

				List parameterList1 = new ArrayList();
				if (parameterID1 != null)
				parameterList1 = TaskManagerImpl.getParameterList(parameterID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				// Static functions have no receiver and give "<op>(p1,p2)", or "<op>()" when there
				// are no parameters.
				returnExpr = OperatorConstants.getStaticOperator(constantOperator1) + "(";
				for (int paramInd = 0; paramInd < parameterList1.size(); paramInd++)
				{
					returnExpr += parameterList1.get(paramInd);
					returnExpr = (paramInd < (parameterList1.size() - 1) ) ? returnExpr+"," : returnExpr;
				}
				returnExpr += ")";

				return returnExpr;
			}

		case 332 :
			{
				String returnExpr = "";
				Row decStaticFunc = wfStruct.getSpecificNumericExpression(numericExpID, "Decimal_Static_Function");
				int constantOperator1 = (Integer)decStaticFunc.get("OPERATOR");
				Long parameterID1 = (Long)decStaticFunc.get("PARAMETER_ID");

				List parameterList1 = new ArrayList();
				if (parameterID1 != null)
				parameterList1 = TaskManagerImpl.getParameterList(parameterID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				returnExpr = OperatorConstants.getStaticOperator(constantOperator1) + "(";
				for (int paramInd = 0; paramInd < parameterList1.size(); paramInd++)
				{
					returnExpr += parameterList1.get(paramInd);
					returnExpr = (paramInd < (parameterList1.size() - 1) ) ? returnExpr+"," : returnExpr;
				}
				returnExpr += ")";

				return returnExpr;
			}

		case 340:
			{
				DataObject dataObject = wfStruct.getIntegralDOAggExpression(numericExpID);
				Row exprRow = dataObject.getRow("Integral_DOExpr_Agg_Vars");
				String columnName = (String)exprRow.get("ATTRIBUTE_NAME");
				int operator1 = (Integer)exprRow.get("AGGREGATE_OPERATOR");
				Long dataObjID = (Long)exprRow.get("DATAOBJ_EXPRESSION_ID");
				long tempID = wfStruct.getWorkFlowTemplateID();
				Row varObj =wfStruct.getSpecificDOExpression(dataObjID,"DataObj_Expr_Var");
				String variableName = (String)varObj.get("VARIABLE_NAME");
				Row dobjRow = wfStruct.getNViewVariablesRow(tempID,variableName);
				String nViewName = (String)dobjRow.get("VIEW_NAME");
        			// Symbol lookups for the aggregate use the "t_" prefixed table name of the
        			// variable's NView.
        			String tableName = "t_"+nViewName;
				Long pathID = (Long)exprRow.get("PATH_ID");
				DataObject pathObject=null;
				if(pathID!=null)
				{
					pathObject = wfStruct.getSpecificPathObject(pathID);
				}

				Hashtable infoHash=new Hashtable();
				String returnValue = "";
				String symbolName = "";
				SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
				// The primary-key column, named "t_<view>_PK", gets no symbol. An aggregate on it
				// prints with empty parentheses; for view "X" and column "t_X_PK", count gives
				// "<var>.count()".
				if(!columnName.equals(tableName+"_PK"))
				{
					 symbolName = symbolAlias.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
				}

			      // Only sum, maximum, minimum and count (63, 65, 66, 67) are written here. Any
			      // other aggregate operator returns an empty string.
			      switch(operator1)
			      {
			          case 63:
					  returnValue = variableName+".sum("+symbolName+")";
			          break;
			          case 65:
			          returnValue = variableName+".maximum("+symbolName+")";
			          break;
			          case 66:
			          returnValue = variableName+".minimum("+symbolName+")";
			          break;
			          case 67:
					  returnValue = variableName+".count("+symbolName+")";
			          break;
			      }
			      return returnValue;
			}

		case 341:
			{
				DataObject dataObject = wfStruct.getDecimalDOAggExpression(numericExpID);
				Row exprRow = dataObject.getRow("Decimal_DOExpr_Agg_Vars");
				String columnName = (String)exprRow.get("ATTRIBUTE_NAME");
				int operator1 = (Integer)exprRow.get("AGGREGATE_OPERATOR");
				Long dataObjID = (Long)exprRow.get("DATAOBJ_EXPRESSION_ID");
				long tempID = wfStruct.getWorkFlowTemplateID();
				Row varObj = wfStruct.getSpecificDOExpression(dataObjID,"DataObj_Expr_Var");
				String variableName = (String)varObj.get("VARIABLE_NAME");
				Row dobjRow = wfStruct.getNViewVariablesRow(tempID,variableName);
				String nViewName = (String)dobjRow.get("VIEW_NAME");
        			String tableName = "t_"+nViewName;
				Long pathID = (Long)exprRow.get("PATH_ID");
				DataObject pathObject=null;
				if(pathID!=null)
				{
					pathObject = wfStruct.getSpecificPathObject(pathID);
				}

				Hashtable infoHash=new Hashtable();
				String returnValue = "";
				SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
				String symbolName = symbolAlias.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
			      // The decimal aggregate adds avg (64) and median (69) but has no count and no
			      // primary-key check. Other operators return an empty string.
			      switch(operator1)
			      {
			          case 63:
					  returnValue = variableName+".sum("+symbolName+")";
			          break;
				  case 64:
					  returnValue = variableName+".avg("+symbolName+")";
					  break;
			          case 65:
			          returnValue = variableName+".maximum("+symbolName+")";
			          break;
			          case 66:
			          returnValue = variableName+".minimum("+symbolName+")";
			          break;
					  case 69:
						  returnValue = variableName+".median("+symbolName+")";
						  break;
			      }
			      return returnValue;

			}

        case 355:
        {
                    Row intTaskRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID,"Int_Task_To_Int");
                    Long taskTemplateID = (Long)intTaskRow.get("TASK_TEMPLATE_ID");
                    int personality = wfStruct.getTaskTemplatePersonality(taskTemplateID);
                    String workflowString = null;
                    // Only personalities 97 and 287 build text. Any other task personality returns
                    // null, not an empty string.
                    if(personality==97)
                    {
                        workflowString = TaskManagerImpl.generateWorkflowTask(wfStruct,taskTemplateID,isVerbose,symbolNameHash,thisForm);
                    }
                    else if(personality == 287)
                    {
                        Row insertRowNViewRow = wfStruct.getSpecificTaskTemplate(taskTemplateID,"InsertRow_NView_Task");
                        String NVName = (String)insertRowNViewRow.get("NVIEW_NAME");
                        String formName = AppCreatorUtil.getFormNameForNView(NVName,new Hashtable());
                        // The output has the shape "insert into F\n\t[\n\tA = x\n\t]", with one
                        // tab-indented assignment per line.
                        workflowString = "insert into "+formName+"\n";
                        workflowString = workflowString +"\t[\n";
                        SortedMap columnMap = wfStruct.getInsertRowNViewCExprRows((Long)insertRowNViewRow.get("TASK_TEMPLATE_ID"));
                        // The NView name is parsed as a numeric form id. A name that is not a
                        // valid long throws NumberFormatException here.
                        ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(Long.parseLong( NVName));
                        // Columns are written in ascending sequence-number order because the map
                        // is sorted by that key.
                        Iterator sequenceNumbers = columnMap.keySet().iterator();
                        while(sequenceNumbers.hasNext())
                        {
                            Integer seqNumber = (Integer)sequenceNumbers.next();
                            Row tempRow = (Row)columnMap.get(seqNumber);
                            String tableName = (String)tempRow.get("TABLE_NAME");
                            String columnName = (String)tempRow.get("COLUMN_NAME");
                            Long pathID = (Long)tempRow.get("PATH_ID");
                            DataObject rootPath = null;
                            if(pathID != null)
                            {
                                rootPath = wfStruct.getSpecificPathObject(pathID);
                            }
                            SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
                            String symbolName = symbolAlias.getSymbolNameFromNView(NVName,tableName, columnName, rootPath);
                            Long expressionID = (Long)tempRow.get("EXPRESSION_ID");
                            String expString = getExpressionString(wfStruct,(Long)expressionID,isVerbose,symbolNameHash,thisForm);
                           ZCFormField formField = form.getFormField(symbolName);

                            // Auto-number fields are left out of the insert, even though their
                            // expression string has already been built by this point.
                            if(formField!=null && formField.isAutoNumberField()){
	    					continue;
                            }
                            // A system Added_User field is always set to zoho.loginuser unless its
                            // expression is zoho.adminuser in any letter case. A null field,
                            // symbol or expression skips this override.
                            if(formField!=null && symbolName!=null && expString !=null && formField.isSystemField() &&symbolName.equals("Added_User") && !expString.toLowerCase().equals("zoho.adminuser") )
                            {
                           	    expString = "zoho.loginuser";
                            }
                            workflowString = workflowString +"\t"+symbolName+ " = " +expString+"\n";
                        }
                        workflowString = workflowString + "\t]";
                    }
                    return workflowString;
        }
         case 356:
         {
                    Row decTaskRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Dec_Task_To_Dec");
                    Long taskTemplateID_dc = (Long)decTaskRow.get("TASK_TEMPLATE_ID");
                    String workflowString_dc = TaskManagerImpl.generateWorkflowTask(wfStruct,taskTemplateID_dc,isVerbose,symbolNameHash,thisForm);
                    return workflowString_dc;
         }
											
           case 360:
           {
                    Row intFuncRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID,"Int_WorkFlow_Expr");
                    Long workflowID = (Long)intFuncRow.get("WORKFLOW_TEMPLATE_ID");
                    Long parameterID_int = (Long)intFuncRow.get("PARAMETER_ID");
                    String workflowString_int = TaskManagerImpl.generateWorkflowExpression(wfStruct,workflowID,parameterID_int,isVerbose,symbolNameHash,thisForm);
                    return workflowString_int;
           }
           
           case 361:
           {
                    Row decFuncRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID,"Dec_WorkFlow_Expr");
                    Long workflow_ID = (Long)decFuncRow.get("WORKFLOW_TEMPLATE_ID");
                    Long parameterID_dec = (Long)decFuncRow.get("PARAMETER_ID");
                    String workflowString_dc_dec = TaskManagerImpl.generateWorkflowExpression(wfStruct,workflow_ID,parameterID_dec,isVerbose,symbolNameHash,thisForm);
                    return workflowString_dc_dec;
           }
         	case 472:
         	{
			Row cdnv = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Coll_Deriv_Int_Vars");
			Long leftCollExpID = (Long)cdnv.get("COLL_EXPRESSION_ID");
			String collVarString = getCollExpression(leftCollExpID,wfStruct,isVerbose,symbolNameHash);
			// The numeric value of a collection expression is its element count.
			return collVarString+".size()";	
         	}

                case 476    :
                       {
						DataObject dataObject = wfStruct.getIntegralDOAggExpression(numericExpID);
	
						Row ndav = dataObject.getRow("Integral_DOAgg_Vars");
						((Boolean)ndav.get("ISPERSONALITY")).booleanValue();
						
						String nViewName = (String)ndav.get("NAME");
						String tableName = (String)ndav.get("TABLE_NAME");
						String columnName = (String)ndav.get("ATTRIBUTE_NAME");
						int operator = (Integer)ndav.get("AGGREGATE_OPERATOR");
						String cr = "";
						Long pathID = (Long)ndav.get("PATH_ID");
						DataObject pathObject=null;
						if(pathID!=null)
						{
							pathObject = wfStruct.getSpecificPathObject(pathID);
						}
						// The "[...]" criteria suffix is added only when a criteria row exists.
						// Otherwise cr stays empty and the aggregate covers the whole form.
						if (dataObject.containsTable("Integral_DOAgg_Crit"))
						{
							Row criteriaRow = dataObject.getRow("Integral_DOAgg_Crit");
		
							Long boolExpressionID = (Long)criteriaRow.get("CRITERIA_EXPRESSION_ID");
							Row booleanExpressionRow = new Row("Boolean_Expressions");
							booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
							
							cr = "["+AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, isVerbose, symbolNameHash,null,new Hashtable(),nViewName,new SymbolAliasImpl())+"]";
							
						}
		 
		
				      switch(operator)
				      {
				          // Operator 62 wraps the whole form and its criteria in count(), for
				          // example "count(<form>[c])", without resolving any column.
				          case 62:
							  Hashtable infoHashAll=new Hashtable();
							  return "count("+AppCreatorUtil.getFormNameForNView(nViewName,infoHashAll)+cr+")";
				          case 67:
							  Hashtable infoHashCount=new Hashtable();
				              // Any column name containing "<view>_PK" counts whole records with
				              // no field argument. For view "X" with criteria "[c]", this gives
				              // "<form>[c].count()".
				              if(columnName.indexOf(nViewName+"_PK")!=-1)
				              {
				                   return AppCreatorUtil.getFormNameForNView(nViewName,infoHashCount)+cr+".count()";	
				              }
				              else
				              {
				                   SymbolAliasImpl symbolAliasCount = new SymbolAliasImpl();
				                   String symbolNameCount = symbolAliasCount.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
				                   return AppCreatorUtil.getFormNameForNView(nViewName,infoHashCount)+cr+".count("+symbolNameCount+")";
				              }
				          case 63:
							  Hashtable infoHash=new Hashtable();
							  SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
							  String symbolName = symbolAlias.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
							  String returnValue =  AppCreatorUtil.getFormNameForNView(nViewName,infoHash)+cr+".sum("+symbolName+")";		     
				              return returnValue;
				          case 65:
							  Hashtable infoHash1=new Hashtable();
							  SymbolAliasImpl symbolAlias2 = new SymbolAliasImpl();
							  String symbolName2 = symbolAlias2.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
							  String returnValue2 = AppCreatorUtil.getFormNameForNView(nViewName,infoHash1)+cr+".maximum("+symbolName2+")";				        
							  return returnValue2;			         
				          case 66:
							  Hashtable infoHash2=new Hashtable();
							  SymbolAliasImpl symbolAlias3 = new SymbolAliasImpl();
							  String symbolName3 = symbolAlias3.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
							  String returnValue3 = AppCreatorUtil.getFormNameForNView(nViewName,infoHash2)+cr+".minimum("+symbolName3+")";				        
							  return returnValue3;
                          case 69:
								Hashtable hash2=new Hashtable();
								SymbolAliasImpl salias = new SymbolAliasImpl();
								String cName = salias.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
								String rValue = AppCreatorUtil.getFormNameForNView(nViewName,hash2)+cr+".median("+cName+")";
								return rValue;
				          // Operators other than 62, 63, 65, 66, 67 and 69 fall through to an
				          // empty string.
				          default:
				            
				      }
				      return "";
			   		}
						
        case 477    :
               {
				DataObject dataObject = wfStruct.getDecimalDOAggExpression(numericExpID);//returns the data object
				
		
				Row ndav = dataObject.getRow("Decimal_DOAgg_Vars");
				boolean isPersonality = (Boolean)ndav.get("ISPERSONALITY");
				// Personality-backed decimal aggregates produce no text at all.
				if(isPersonality)
				{
					return "";
				}
		
				String nViewName = (String)ndav.get("NAME");
				String tableName = (String)ndav.get("TABLE_NAME");
				String columnName = (String)ndav.get("ATTRIBUTE_NAME");
				int operator = (Integer)ndav.get("AGGREGATE_OPERATOR");
				String cr = "";
				Long pathID = (Long)ndav.get("PATH_ID");
				DataObject pathObject=null;
				if(pathID!=null)
				{
					pathObject = wfStruct.getSpecificPathObject(pathID);
				}
				if (dataObject.containsTable("Decimal_DOAgg_Crit"))
				{
					Row criteriaRow = dataObject.getRow("Decimal_DOAgg_Crit");

					Long boolExpressionID = (Long)criteriaRow.get("CRITERIA_EXPRESSION_ID");
					Row booleanExpressionRow = new Row("Boolean_Expressions");
					booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
					
					cr = "["+AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, isVerbose, symbolNameHash,null,new Hashtable(),nViewName,new SymbolAliasImpl())+"]";
					
				}

		      // Supported operators are sum, avg, maximum, minimum and median. Any other value
		      // returns an empty string.
		      switch(operator)
		      {
		          case 63:
	                 	Hashtable infoHash=new Hashtable();
	                     SymbolAliasImpl salias = new SymbolAliasImpl();
	                     String symbName = salias.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
	                     String returnValuesum = AppCreatorUtil.getFormNameForNView(nViewName,infoHash)+cr+".sum("+symbName+")";
	                 	 return returnValuesum;
		          case 64:
	                 	Hashtable infoHash1=new Hashtable();
	                 	SymbolAliasImpl salias1 = new SymbolAliasImpl();
	                 	String symbName1 = salias1.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
	                 	String returnValue_dc = AppCreatorUtil.getFormNameForNView(nViewName,infoHash1)+cr+".avg("+symbName1+")";
	                 	return returnValue_dc;
		          case 65:
			          	Hashtable hash1=new Hashtable();
			          	SymbolAliasImpl salias2 = new SymbolAliasImpl();
			          	String symbName2 = salias2.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
			          	String rValue = AppCreatorUtil.getFormNameForNView(nViewName,hash1)+cr+".maximum("+symbName2+")";
			          	return rValue;
		          case 66:
							Hashtable hash2=new Hashtable();
							SymbolAliasImpl salias3 = new SymbolAliasImpl();
							String symbName3 = salias3.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
							String rValue2 = AppCreatorUtil.getFormNameForNView(nViewName,hash2)+cr+".minimum("+symbName3+")";
							return rValue2;
                    case 69:
							Hashtable hash3=new Hashtable();
							SymbolAliasImpl salias4 = new SymbolAliasImpl();
							String symbName4 = salias4.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
							String rValue3 = AppCreatorUtil.getFormNameForNView(nViewName,hash3)+cr+".median("+symbName4+")";
							return rValue3;

		      }
		      return "";
	   		}
   		
		case 500:
		{
			Row neoc2 = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Num_Expr_Opr_IExpr");
			Long leftExpIDConst2 = (Long)neoc2.get("LEFT_EXPRESSION_ID");
			Long rightExpIDConst2 = (Long)neoc2.get("RIGHT_EXPRESSION_ID");
			int operatorConstant2 = (Integer)neoc2.get("OPERATOR");
			Hashtable leftReturnExprDetailsConst2 = new Hashtable();
			leftReturnExprDetailsConst2.put("position","left");
			leftReturnExprDetailsConst2.put("operator",new Integer(operatorConstant2));
			Hashtable rightReturnExprDetailsConst2 = new Hashtable();
			rightReturnExprDetailsConst2.put("position","right");
			rightReturnExprDetailsConst2.put("operator",new Integer(operatorConstant2));
			String leftNumValString2 = getNumericExpression(leftExpIDConst2, wfStruct, isVerbose, symbolNameHash, leftReturnExprDetailsConst2,thisForm);
			// Both operands are always built here, so a right expression id must be stored.
			String rightNumValString2 = getNumericExpression(rightExpIDConst2, wfStruct, isVerbose, symbolNameHash, rightReturnExprDetailsConst2,thisForm);
			return WorkEngineUtil.getNumericExpressionString(leftNumValString2,operatorConstant2,rightNumValString2,exprDetails);
		}
				
		case 1207 :
			{
				Row intListFunctionRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Int_List_Functions");
				Long listExprID = (Long)intListFunctionRow.get("LIST_EXPRESSION_ID");
				int operator1 = (Integer)intListFunctionRow.get("OPERATOR");
				Long parameterID1 = (Long)intListFunctionRow.get("PARAMETER_ID");

				// The parameter list is always fetched here, with the stored parameter id passed
				// as is.
				List parameterList1 = TaskManagerImpl.getParameterList(parameterID1, wfStruct, isVerbose, symbolNameHash, thisForm);
				String listExpressionStr = getListExpression(listExprID,wfStruct,isVerbose,symbolNameHash,thisForm);
				return WorkEngineUtil.getListBasedFunctions(listExpressionStr,operator1,parameterList1);
			}
			
		case 1208 :
			{
				Row decListFunctionRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Dec_List_Functions");
				Long listExprID = (Long)decListFunctionRow.get("LIST_EXPRESSION_ID");
				int operator1 = (Integer)decListFunctionRow.get("OPERATOR");
				Long parameterID1 = (Long)decListFunctionRow.get("PARAMETER_ID");

				List parameterList1 = TaskManagerImpl.getParameterList(parameterID1, wfStruct, isVerbose, symbolNameHash, thisForm);
				String listExpressionStr = getListExpression(listExprID,wfStruct,isVerbose,symbolNameHash,thisForm);
				return WorkEngineUtil.getListBasedFunctions(listExpressionStr,operator1,parameterList1);
			}
	
		case 1402:
			{
				Row intFieldExprRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Int_DO_Vars");
				Long dobjExprID = (Long)intFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
				DataObject dataObject = wfStruct.getDataObjExprVars(dobjExprID);
				Hashtable infoHash = new Hashtable();
				
				Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");
				String nViewName = (String)nViewRow.get("NVIEW_NAME");
				
				String formName = AppCreatorUtil.getFormNameForNView(nViewName,infoHash);
				
				Row boolExprRow = (Row)dataObject.getRow("DataObj_Expr_Define");
				Long boolExpressionID = (Long)boolExprRow.get("BOOLEAN_EXPRESSION_ID");
				Row booleanExpressionRow = new Row("Boolean_Expressions");
				booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
				String cr = "["+AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, isVerbose, symbolNameHash,null,new Hashtable(),nViewName,new SymbolAliasImpl())+"]";
				String tableName = (String)intFieldExprRow.get("TABLE_NAME");
				String columnName = (String)intFieldExprRow.get("COLUMN_NAME");
				Long path = (Long)intFieldExprRow.get("PATH_ID");
				DataObject pathObject = null;							
				if( path != null )
				{
					pathObject = wfStruct.getSpecificPathObject(path);
				}	
				SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
				String symbolName = symbolAlias.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
				String sortString = "";
				String limitString = "";
				if (dataObject.containsTable("DO_Expr_Order"))
				{
					// Order rows are keyed by POSITION, so they print in ascending position. Two
					// rows with the same position keep only the one read later. Draining the map
					// with firstKey and remove walks it in order and shows when the last field is
					// reached.
					SortedMap orderMap = (SortedMap)Collections.synchronizedSortedMap(new TreeMap());
					Iterator<Row> itr = dataObject.getRows("DO_Expr_Order");
					sortString =" sort by ";
					while (itr.hasNext())
					{
						Row doExprOrderRow = (Row)itr.next();
						orderMap.put(doExprOrderRow.get("POSITION"),doExprOrderRow);
					}

					while(orderMap.size()>0)
					{
					    Object orderKey = orderMap.firstKey();
					    Row orderRow = (Row)orderMap.remove(orderKey);
						Long pathID = (Long)orderRow.get("PATH_ID");
						DataObject rootPath = null;
						if(pathID != null)
						{
							rootPath = wfStruct.getSpecificPathObject(pathID);
						}
					    	String fieldName = wfStruct.getSymbolAlias().getSymbolNameFromNView(nViewName,(String)orderRow.get("TABLE_NAME"), (String)orderRow.get("COLUMN_NAME"), rootPath);
					    	// An ascending field is followed by a single space and a descending
					    	// one by " desc", and fields are joined with " ,". Position 1 as A
					    	// ascending and position 2 as B descending give " sort by A  ,B desc".
					    	sortString += fieldName+" "+(((Boolean)orderRow.get("IS_ASCENDING")).booleanValue() ? "":"desc");
					    if(orderMap.size() > 0)
					    {
					        sortString += " ,";
					    }
					}
				}
				
				if (dataObject.containsTable("DO_Expr_Limit")){
				Row doExprLimitRow = (Row)dataObject.getRow("DO_Expr_Limit");
				String startRange = getNumericExpression((Long)doExprLimitRow.get("START_RANGE"), wfStruct, isVerbose, symbolNameHash,thisForm);
				String endRange = null;
				if (doExprLimitRow.get("END_RANGE") != null)
				{
					endRange = getNumericExpression((Long)doExprLimitRow.get("END_RANGE"), wfStruct, isVerbose, symbolNameHash,thisForm);
				}
				// END_RANGE is optional. Without it only " range from <start>" is written; with
				// it, " range from <start> to <end>".
				if(endRange == null) 
				{
				    limitString = " range from "+startRange;
				}
				else 
				{
				   limitString = " range from "+startRange+" to "+endRange;
				}
				}
				
				// The result reads "<form>[<criteria>].<field>", followed by the sort and range
				// clauses when present, for example "<form>[c].F sort by F desc range from 1 to
				// 10".
				return formName+cr+"."+symbolName+sortString+limitString;
			}
			
		case 1403:
			{
				Row decFieldExprRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Dec_DO_Vars");
				Long dobjExprID = (Long)decFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
				DataObject dataObject = wfStruct.getDataObjExprVars(dobjExprID);
				Hashtable infoHash = new Hashtable();
				Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");
				String nViewName = (String)nViewRow.get("NVIEW_NAME");
		
				
				String formName = AppCreatorUtil.getFormNameForNView(nViewName,infoHash);
				
				Row boolExprRow = dataObject.getRow("DataObj_Expr_Define");
				Long boolExpressionID = (Long)boolExprRow.get("BOOLEAN_EXPRESSION_ID");
				Row booleanExpressionRow = new Row("Boolean_Expressions");
				booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
				String cr = "["+AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, isVerbose, symbolNameHash,null,new Hashtable(),nViewName,new SymbolAliasImpl())+"]";			
				String tableName = (String)decFieldExprRow.get("TABLE_NAME");
				String columnName = (String)decFieldExprRow.get("COLUMN_NAME");
				Long path = (Long)decFieldExprRow.get("PATH_ID");
				DataObject pathObject = null;
				
				if( path != null )
				{
					pathObject = wfStruct.getSpecificPathObject(path);
				}
				SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
				String symbolName = symbolAlias.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
				
				String sortString = "";
				String limitString = "";
				if (dataObject.containsTable("DO_Expr_Order"))
				{
					// Same position-ordered sort clause as the integer field case, with the same
					// rule that a duplicate position keeps the later row.
					SortedMap orderMap = (SortedMap)Collections.synchronizedSortedMap(new TreeMap());
					Iterator<Row> itr = dataObject.getRows("DO_Expr_Order");
					sortString =" sort by ";
					while (itr.hasNext())
					{
						Row doExprOrderRow = (Row)itr.next();
						orderMap.put(doExprOrderRow.get("POSITION"),doExprOrderRow);
					}

					while(orderMap.size()>0)
					{
					    Object orderKey = orderMap.firstKey();
					    Row orderRow = (Row)orderMap.remove(orderKey);
						Long pathID = (Long)orderRow.get("PATH_ID");
						DataObject rootPath = null;
						if(pathID != null)
						{
							rootPath = wfStruct.getSpecificPathObject(pathID);
						}
					    String fieldName = wfStruct.getSymbolAlias().getSymbolNameFromNView(nViewName,(String)orderRow.get("TABLE_NAME"), (String)orderRow.get("COLUMN_NAME"), rootPath);
						sortString += fieldName+" "+(((Boolean)orderRow.get("IS_ASCENDING")).booleanValue() ? "":"desc");
					    if(orderMap.size() > 0)
					    {
					        sortString += " ,";
					    }
					}
				}
				
				if (dataObject.containsTable("DO_Expr_Limit"))
				{
					Row doExprLimitRow = (Row)dataObject.getRow("DO_Expr_Limit");
					String startRange = getNumericExpression((Long)doExprLimitRow.get("START_RANGE"), wfStruct, isVerbose, symbolNameHash,thisForm);
					String endRange = null;
					if (doExprLimitRow.get("END_RANGE") != null)
					{
						endRange = getNumericExpression((Long)doExprLimitRow.get("END_RANGE"), wfStruct, isVerbose, symbolNameHash,thisForm);
					}
					if(endRange == null) 
					{
					    limitString = " range from "+startRange;
					}
					else 
					{
					   limitString = " range from "+startRange+" to "+endRange;
					}
				}
				
				// Same result layout as the integer field case: form, criteria, field, then
				// optional sort and range clauses.
				return formName+cr+"."+symbolName+sortString+limitString;
			}
			
		case 1412:
			{
				Row intCondExprRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Int_Cond_Expr");
				Long boolExpID = (Long)intCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
				Long trueExpID = (Long)intCondExprRow.get("TRUE_EXPRESSION_ID");
				Long falseExpID = (Long)intCondExprRow.get("FALSE_EXPRESSION_ID");
				
				// The condition text comes from evaluateRule and is reused unchanged in the
				// general if() form.
				String boolExpString = evaluateRule(boolExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
				String trueExpString = getNumericExpression(trueExpID, wfStruct, isVerbose, symbolNameHash,thisForm);
				String falseExpString = getNumericExpression(falseExpID, wfStruct, isVerbose, symbolNameHash,thisForm);
				
				String boolExpStr = boolExpString.trim();
				
				// Only one leading "(" and one trailing ")" are dropped, each on its own and
				// without checking that they pair up, so "(a) + (b)" becomes "a) + (b".
				if(boolExpStr.startsWith("("))
				{
					boolExpStr = boolExpStr.substring(1,boolExpStr.length());
				}
				if(boolExpStr.endsWith(")"))
				{
					boolExpStr = boolExpStr.substring(0,(boolExpStr.length()-1));
				}
				// A condition ending in "== null" or "!= null", with any spaces around the
				// operator, splits to its left operand alone, so "a == null" gives ["a"]. A
				// condition with no such ending also gives one element: the whole trimmed text.
				String[] tempExp = boolExpStr.split("(\\s)*(!|=)=(\\s)*null$");
				
				String trueExpStr = trueExpString.trim();
				String falseExpStr = falseExpString.trim();
				
				// When that single element equals a trimmed branch exactly, the output collapses
				// to ifnull with the matching branch first. For example, condition "(a == null)",
				// true branch "0" and false branch "a" give "ifnull(a,0)". Any other shape falls
				// through to the general if().
				if(tempExp.length == 1)
				{
					if(tempExp[0].equals(falseExpStr))
					{
						return "ifnull("+falseExpString+","+trueExpString+")";
					}
					else if(tempExp[0].equals(trueExpStr))
					{
						return "ifnull("+trueExpString+","+falseExpString+")";
					}
				}
				return "if("+boolExpString+","+trueExpString+","+falseExpString+")";
				
			}
			
		case 1413:
			{
				Row decCondExprRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Dec_Cond_Expr");
				Long boolExpID = (Long)decCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
				Long trueExpID = (Long)decCondExprRow.get("TRUE_EXPRESSION_ID");
				Long falseExpID = (Long)decCondExprRow.get("FALSE_EXPRESSION_ID");
				
				String boolExpString = evaluateRule(boolExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
				String trueExpString = getNumericExpression(trueExpID, wfStruct, isVerbose, symbolNameHash,thisForm);
				String falseExpString = getNumericExpression(falseExpID, wfStruct, isVerbose, symbolNameHash,thisForm);
				String boolExpStr = boolExpString.trim();
				
				// One leading "(" and one trailing ")" are removed independently, as in the
				// integer conditional.
				if(boolExpStr.startsWith("("))
				{
					boolExpStr = boolExpStr.substring(1,boolExpStr.length());
				}
				if(boolExpStr.endsWith(")"))
				{
					boolExpStr = boolExpStr.substring(0,(boolExpStr.length()-1));
				}
				// Same ifnull reduction as the integer conditional: the trailing null test is
				// split off and what remains is compared with each trimmed branch.
				String[] tempExp = boolExpStr.split("(\\s)*(!|=)=(\\s)*null$");
				
				String trueExpStr = trueExpString.trim();
				String falseExpStr = falseExpString.trim();
				
				if(tempExp.length == 1)
				{
					if(tempExp[0].equals(falseExpStr))
					{
						return "ifnull("+falseExpString+","+trueExpString+")";
					}
					else if(tempExp[0].equals(trueExpStr))
					{
						return "ifnull("+trueExpString+","+falseExpString+")";
					}
				}
				return "if("+boolExpString+","+trueExpString+","+falseExpString+")";
				
			}
			
		// An unknown personality produces an empty string.
		default:
			return "";

		}
	}

}
