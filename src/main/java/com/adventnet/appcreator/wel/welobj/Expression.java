/*
 * Models one node of a parsed script expression tree and turns it back into script text. Each node
 * holds a left and a right operand, each either a nested Expression or a String token. It also
 * holds an operator, an optional wrapping function name and, for fetch statements, a map from
 * table to columns. getExpressionString walks the tree recursively, hands special subclasses to
 * the matching render helper, strips the -CONST and nviewsymbol markers that child text carries,
 * maps System. constants and adds parentheses, while toString is a simpler walk without that
 * clean-up. The isleft flag travels down only through plain operators and decides whether quoted
 * constants become %>…<%= template text.
 */
package com.adventnet.appcreator.wel.welobj;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class Expression
	{
	private static Logger out = Logger.getLogger(Expression.class.getName());
	
	/**
	 * Marks a node whose left operand is a bare symbol; whenever rendered text ends with this
	 * word, the renderers cut its 11 characters off.
	 */
	public static final String NVIEWSYMBOL_OPR="nviewsymbol";
	String name = "";
	/**
	 * Right and left operands hold a nested Expression or a String token; every renderer casts any
	 * other non-null object to String, so other types throw ClassCastException.
	 */
	Object rExpObject = null;	
	Object lExpObject = null;	
	ArrayList exprList = new ArrayList();
	String operator = "";
	int id = 0;
	int leftExpID = 0;
	int rightExpID = 0;
	int lineno = 0;
	int lExpLineNo = 0;
	int rExpLineNo = 0;
	List unaryOperatorList = new ArrayList();
	List argumentFunctionList = new ArrayList();
	String functionName = "";
	String nviewName=null;
	boolean hasNview=false;
	Object fetchExpression = null;
	/**
	 * Maps a table name to the ArrayList of column names fetched from it; once it is non-empty,
	 * both renderers replace all other output with a fetch clause.
	 */
	HashMap selectHashMap = new HashMap();
	String tableName = "";
	/**
	 * Set by addToList whenever a table gets its first column, and never cleared.
	 */
	boolean doesFetchStmtExist = false;
	boolean isView = false;
	boolean isIncludeCols=true;
	String pathName = "";
	String contextType = "";
	boolean possibleTemplateVariables=false;
	
	/**
	 * Set only by the four-argument factory, and only when the position argument is exactly right,
	 * compared case-sensitively.
	 */
	boolean isExpressionOnRight=false;
	
	/**
	 * Builds a node that refers to a symbol of a named nview, with the symbol as left operand, no
	 * right operand and nviewsymbol as operator. In the infix branch of getExpressionString it
	 * renders as the symbol followed by the operator, e.g. amount gives amountnviewsymbol, and the
	 * parent strips that back to amount. A null or any other position leaves the node marked as
	 * not on the right.
	 */
	public static Expression getNviewSymbolExpression(String nviewName,String symbolName,String expressionposition,int lineNo)
		{
		Expression expression = new Expression();
		expression.setLExpObject(symbolName);
		expression.setNviewName(nviewName);
		expression.setHasNview(true);
		expression.setOperator(NVIEWSYMBOL_OPR);
		expression.setLineNumber(lineNo);
		if(expressionposition!=null && expressionposition.equals("right"))
			{
			expression.setIsExpressionOnRight(true);		
			}
		
		return expression;		
		}
	/**
	 * Same shape, but without the nview name, the hasNview flag or a line number, which stay null,
	 * false and 0.
	 */
	public static Expression getNviewSymbolExpression(String symbolName)
		{
		Expression expression = new Expression();
		expression.setLExpObject(symbolName);
		expression.setOperator(NVIEWSYMBOL_OPR);
		return expression;		
		}
	public void setIsExpressionOnRight(boolean isExpressionOnRight) 
		{
		this.isExpressionOnRight=isExpressionOnRight;
		}
	public boolean IsExpressionOnRight()
		{
		return isExpressionOnRight;
		}
	public void setLineNumber(int lineno)
	{
		this.lineno = lineno;
	}

	public int getLineNumber()
	{
		return lineno;
	}
	
	public void setLeftExpLineNo(int lExpLineNo)
	{
		this.lExpLineNo = lExpLineNo;
	}

	public int getLeftExpLineNo()
	{
		return lExpLineNo;
	}

	public void setRightExpLineNo(int rExpLineNo)
	{
		this.rExpLineNo = rExpLineNo;
	}

	public int getRightExpLineNo()
	{
		return rExpLineNo;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setRExpObject(Object rExpObject)
	{
		this.rExpObject = rExpObject;
	}
		
	public Object getRExpObject()
	{
		return rExpObject;
	}
	
	public void setLExpObject(Object lExpObject)
	{
		this.lExpObject = lExpObject;
	}
		
	public Object getLExpObject()
	{
		return lExpObject;
	}
	
	public void setID(int id)
	{
		this.id = id;
	}
			
	public int getID()
	{
		return id;
	}
	
	public void setLeftExpID(int leftExpID){
		this.leftExpID = leftExpID;
	}
	
	public int getLeftExpID(){
		return leftExpID;
	}
	
	public void setRightExpID(int rightExpID){
		this.rightExpID = rightExpID;
	}
	
	public int getRightExpID(){
		return rightExpID;
	}
	
	public void setOperator(String operator)
	{
		this.operator = operator;
	}
	
	public void addToList(Object addToList)
	{
		exprList.add(addToList);
	}
	
	public ArrayList getExprList()
	{
		return exprList;
	}
	
	public String getOperator()
	{
		return operator;
	}
	
	public void setFunctionName(String functionName)
	{
		this.functionName = functionName;
	}
	
	public String getFunctionName()
	{
		return functionName;
	}
	
	/**
	 * Records one fetched column under its table. The first column of a table creates its list;
	 * later ones append, duplicates included. For example (Emp,name), (Emp,age), (Emp,name) gives
	 * Emp -> [name, age, name].
	 */
	public void addToList(String tableName,String colName){
		ArrayList list = (ArrayList)selectHashMap.get(tableName);
		if(list == null){
			ArrayList addToHashList = new ArrayList();
			addToHashList.add(colName);
			selectHashMap.put(tableName,addToHashList);
			doesFetchStmtExist = true;
		}
		else{
			list.add(colName);
		}
	}
	public HashMap getSelectHashMap()
	{
		return selectHashMap;
	}
       
        public boolean getDoesFetchStmtExist()
        {
            return doesFetchStmtExist;
        }
	
	public boolean isView()
	{
		return isView;
	}
	
	public void setIsView(boolean isView)
	{
		this.isView = isView;
	}

	public void setIncludeCols(boolean isIncludeCols)
	{
		this.isIncludeCols = isIncludeCols ;
	}
	
	public boolean getIncludeCols()
	{
		return isIncludeCols ;
	}

	public void setTableName(String tableName)
	{
	    this.tableName = tableName;
	}
	
	public String getTableName()
	{
		return tableName;
	}
	
	public String getPathName()
	{
	    return pathName;
	}
	
	public void setPathName(String pathName)
	{
		this.pathName = pathName;
	}
	
	public void setContextType(String contextType)
	{
		this.contextType = contextType;
	}
	
	public String getContextType()
	{
	        return contextType;
        }

	public void setFetchExpression(Object fetchExpression)
	{
		this.fetchExpression = fetchExpression;
	}
	
	public Object getFetchExpression()
	{
		return fetchExpression;
	}
	
	public void expandExpression(int i){
		Object lExpObject = getLExpObject();
		Object rExpObject = getRExpObject();
		
		if(lExpObject instanceof Expression){
			((Expression)lExpObject).expandExpression(i+1);
		}
 		if(rExpObject instanceof Expression){
			 ((Expression)rExpObject).expandExpression(i+1);
		}
	}
	
	/**
	 * Joins left, operator and right with no marker stripping, bracketing or constant mapping, so
	 * raw -CONST and nviewsymbol suffixes stay in the text, and a null operand adds an empty
	 * string. A non-empty function name wraps the result. A non-empty select map discards all of
	 * it for fetch plus the column list and, when a non-empty filter is set, such that plus the
	 * filter text.
	 */
	@Override
	public String toString()
	{
		String toReturn = "";
		String lExpString = "";
		String rExpString = "";
		
		if(rExpObject != null)
		{
			if(rExpObject instanceof Expression)
			{
				rExpString = ((Expression)rExpObject).toString();
			}
			else
			{
				rExpString = (String)rExpObject;
			}
		}
		if(lExpObject != null)
		{
			if(lExpObject instanceof Expression)
			{
				lExpString = ((Expression)lExpObject).toString();
			}
			else
			{
				lExpString = lExpString + (String)lExpObject;
			}
		}
		toReturn = lExpString + operator + rExpString;
		if(!functionName.equals(""))
		{
			toReturn = functionName + "(" +toReturn + ")";
		}
		if(selectHashMap.size() > 0){
			String selectString = getSelectString(selectHashMap);
			toReturn = "fetch " + selectString;
			if(fetchExpression != null && !fetchExpression.equals("")){
				toReturn = toReturn + "such that " + (fetchExpression.toString());
			}
		}
		
		return toReturn;
	}
	
	
	/**
	 * Renders this subtree as script text, the right operand first, then the left, then joins them
	 * according to the kind of operator. Subclass operands go to their own helpers, which do their
	 * own clean-up. With isleft true, quoted constants may become template text; the flag is
	 * passed on to child nodes only while this operator is neither a unary or argument built-in
	 * function nor subString.
	 */
	public String getExpressionString(boolean isleft) 
	{
		String lExpString = "";
		String rExpString = "";
		boolean isStrConst=false;
		if (rExpObject != null) 
		{
			if (rExpObject instanceof Expression) 
			{
				if (rExpObject instanceof FunctionExpression)
				{
				FunctionExpression rExpObj = (FunctionExpression) rExpObject;
				rExpString = getFunctionExpression(rExpObj);
				}
				else if (rExpObject instanceof DOAggExpression)
					{
					DOAggExpression dOAggExpression = (DOAggExpression) rExpObject;
					rExpString = getCountExpression(dOAggExpression);
					}
				else if(rExpObject instanceof IfFuncExpression)
					{
					IfFuncExpression ifFuncExpObj = (IfFuncExpression) rExpObject;
					rExpString=condIfExpression(ifFuncExpObj);
					}
				else if(rExpObject instanceof FieldLookupExpression)
					{
					FieldLookupExpression fieldLookupExpression = (FieldLookupExpression)rExpObject;
					rExpString=getFieldLookupExpression(fieldLookupExpression);
					}
				else
					{
					// Only plain operators pass template mode down, so operands inside a function
					// call are always rendered as ordinary expressions.
					if(!isUnaryFunction(operator) && !isArgumentFunction(operator) && !operator.equalsIgnoreCase("subString") && isleft)
						{
						rExpString = ((Expression) rExpObject).getExpressionString(true);
						}
					else
						{
						rExpString = ((Expression) rExpObject).getExpressionString(false);
						}
					}	
			} 
			else 
			{
				rExpString = (String) rExpObject;
			}
		}
		if (lExpObject != null) 
		{
			if (lExpObject instanceof Expression) 
			{
				if (lExpObject instanceof FunctionExpression) 
					{
					FunctionExpression lExpObj = (FunctionExpression) lExpObject;
					lExpString = getFunctionExpression(lExpObj);
					}
				else if (lExpObject instanceof DOAggExpression)
					{
					DOAggExpression dOAggExpression = (DOAggExpression) lExpObject;
					lExpString = getCountExpression(dOAggExpression);
					}
				else if(lExpObject instanceof IfFuncExpression)
					{
					IfFuncExpression ifFuncExpObj = (IfFuncExpression) lExpObject;
					lExpString=condIfExpression(ifFuncExpObj);
					}
				else if(lExpObject instanceof FieldLookupExpression)
					{
					FieldLookupExpression fieldLookupExpression = (FieldLookupExpression)lExpObject;
					lExpString=getFieldLookupExpression(fieldLookupExpression);
					}
				else
					{
					if(!isUnaryFunction(operator) && !isArgumentFunction(operator) && !operator.equalsIgnoreCase("subString") && isleft)
						{
						lExpString = ((Expression) lExpObject).getExpressionString(true);
						}
					else
						{
						lExpString = ((Expression) lExpObject).getExpressionString(false);
						}
					}
			} 
			else 
			{
				lExpString = lExpString + (String) lExpObject;
			}
		}

		String toReturn = "";
		// Each side has three suffix cases: a -CONST constant, an nview symbol, or a System.
		// constant. Outside template mode only the marker goes, so 5-CONST gives 5 and a quoted
		// constant keeps its quotes.
		if (lExpString.endsWith("-CONST")) 
		{			
			if (lExpString.startsWith("\"") && isleft && !isUnaryFunction(operator) && !isArgumentFunction(operator) && !operator.equalsIgnoreCase("subString"))
			{
				/*Removing the leading " and the trailing "-CONST.
				 * A string constant looks like "contentId"-CONST.*/
				lExpString = lExpString.substring(1,(lExpString.length()-7));
				// Escaped \n sequences become real newlines, since the constant is now emitted as
				// literal template output.
				lExpString = lExpString.replace("\\n","\n");
				// Closes the current expression tag, emits the text and reopens a tag, e.g. the
				// constant "Hi " gives %>Hi <%=.
				lExpString = "%>"+lExpString+"<%=";
				isStrConst=true;
			}
			else
			{
				/*Removing the trailing 6 characters of -CONST.*/
				lExpString = lExpString.substring(0,(lExpString.length()-6));
			}
		}  
		else if(lExpString.endsWith(NVIEWSYMBOL_OPR))
			{
			/*Removing the trailing 11 characters of nviewsymbol. */
			lExpString = lExpString.substring(0,(lExpString.length()-11));
			
			}
		else if(lExpString.startsWith("System.")){
			// The mapped text replaces the operand only when it starts with the prefix checked
			// here or equals null ignoring case; an unmatched name comes back unchanged and so
			// stays as written.
			String zohoConst = getZohoVariable(lExpString);
			if(zohoConst.startsWith("zoho."))
				lExpString = zohoConst;
			else if(zohoConst.equalsIgnoreCase("null"))
				lExpString = zohoConst;	
		}
		
		if (rExpString.endsWith("-CONST")) {
			if (rExpString.startsWith("\"") && isleft && !isUnaryFunction(operator) && !isArgumentFunction(operator) && !operator.equalsIgnoreCase("subString"))
			{
			
				/*Removing the leading " and the trailing "-CONST.
				 * A string constant looks like "contentId"-CONST.*/
				rExpString = rExpString.substring(1,(rExpString.length()-7));
				rExpString = rExpString.replace("\\n","\n");
				rExpString = "%>"+rExpString+"<%=";
				isStrConst=true;
			}
			else
			{
				/*Removing the trailing 6 characters of -CONST.*/
				rExpString = rExpString.substring(0,(rExpString.length()-6));
			}
		}
		else if(rExpString.endsWith(NVIEWSYMBOL_OPR))
			{
			/*Removing the trailing 11 characters of nviewsymbol. */
			rExpString = rExpString.substring(0,(rExpString.length()-11));
			
			
			}
		else if(rExpString.startsWith("System.")){
			String zohoConst = getZohoVariable(rExpString);
			if(zohoConst.startsWith("zoho."))
				rExpString = zohoConst;
			else if(zohoConst.equalsIgnoreCase("null"))
				rExpString = zohoConst;
		}
		// When this node is a function call, a left operand containing a function or arithmetic is
		// bracketed so the call applies to all of it, e.g. a+b becomes (a+b) before the .operator(
		// part is added.
		if((WorkEngineUtil.isExprHasFunction(lExpString) || WorkEngineUtil.isExprHasArithmaticOperation(lExpString)) && (isUnaryFunction(operator) || isArgumentFunction(operator) || operator.equalsIgnoreCase("subString")))
			{
			lExpString = "("+lExpString+")";
			}

		// A built-in function object on the right takes the method-call form even when the
		// operator is not a listed function; other plain operators are joined infix, and listed
		// functions fall through to the final else.
		if((!isUnaryFunction(operator) && !isArgumentFunction(operator)) || rExpObject instanceof BuiltInFunctionExpression)
		{			
			if (rExpObject instanceof BuiltInFunctionExpression) 
			{		
				String paramExprStr="";
				String paramExprStr2="";
				// Renders left.operator(p0,p1,...) from the parameter map, which must hold its
				// entries under Integer keys 0 to size-1; a missing key yields null, and the
				// endsWith call below then throws NullPointerException.
				toReturn=lExpString+"."+operator+"(";
				BuiltInFunctionExpression BuiltInFunExpressionObj = (BuiltInFunctionExpression)rExpObject;
				HashMap parameterHashMap=BuiltInFunExpressionObj.getParameterHashMap();
				int size=parameterHashMap.size();
				for(int i=0;i<size;i++)
					{
					Object paramExprObj=parameterHashMap.get(i);
					if(paramExprObj instanceof Expression)
						{
						paramExprStr=((Expression) paramExprObj).getExpressionString(false);
						}
					else
						{
						paramExprStr=  (String) paramExprObj;
						}
					if (paramExprStr.endsWith("-CONST")) 
					{
						/*Removing the trailing 6 characters of -CONST.*/
						paramExprStr = paramExprStr.substring(0,(paramExprStr.length()-6));
					}  
					else if(paramExprStr.endsWith(NVIEWSYMBOL_OPR))
						{
						/*Removing the trailing 11 characters of nviewsymbol. */
						paramExprStr = paramExprStr.substring(0,(paramExprStr.length()-11));
						}
					// An argument containing a function call or arithmetic gets its own brackets,
					// e.g. a+1 is written (a+1).
					if(WorkEngineUtil.isExprHasFunction(paramExprStr) || WorkEngineUtil.isExprHasArithmaticOperation(paramExprStr)){
						toReturn=toReturn+"("+paramExprStr+"),";
					}
					else{
						toReturn=toReturn+paramExprStr+",";
					}
					
					}
				// Drops the trailing comma; with no parameters there is none, giving
				// left.operator().
				if(size>0)
				toReturn=toReturn.substring(0, toReturn.length()-1);
				toReturn=toReturn+")";
			}
			else if(!isStrConst && !lExpString.endsWith("<%="))
			{
			/*The "in" and "not in" operators are padded with spaces.*/
			operator = ((operator.equalsIgnoreCase("in") || (operator.equalsIgnoreCase("not in"))) ? " "+operator+" " : operator);
			
			// The padding is stored back into the operator field, so later renders and toString
			// see it too; a second call does not pad again, because " in " no longer equals in.
			toReturn = lExpString + operator + rExpString;
			}
			else
			{
			toReturn= lExpString + rExpString;
			}
		}
		else
		{
			// Unary and argument built-in functions render as a method call on the left operand,
			// e.g. left s, operator op and right 3 give s.op(3).
			toReturn = lExpString + "."+operator + "(" + rExpString + ")";
		}
		
		
		// The function name wraps the whole rendering, the operator included.
		if(!functionName.equals("")) {
			toReturn = functionName + "(" +toReturn + ")";
		}
		
		// Fetch nodes discard everything built above and render only their select list and
		// optional filter.
		if(selectHashMap.size() > 0){
			String selectString = getSelectString(selectHashMap);
			toReturn = "fetch " + selectString;
			if(fetchExpression != null && !fetchExpression.equals("")){
				toReturn = toReturn + "such that " + (fetchExpression.toString());
			}
		}
		return toReturn;
	}
		
	/**
	 * Joins every table.column pair with a comma and a space, then trims the final separator, e.g.
	 * Emp -> [name, age] gives Emp.name, Emp.age. Tables come in HashMap iteration order, which is
	 * unspecified, and an empty map gives an empty string.
	 */
	public String getSelectString(HashMap selectColHash){
		String toReturn = "";
		//get key set
		Iterator iterator = selectColHash.keySet().iterator();
		while(iterator.hasNext()){
			String tableName = (String)iterator.next();
			//arraylist of columns
			ArrayList colList = (ArrayList)selectColHash.get(tableName);
			for(int i=0;i<colList.size();i++){
				toReturn = toReturn + tableName + "." + (String)colList.get(i) + ", ";
			}
		}
		toReturn = toReturn.trim();
		if(toReturn.endsWith(",")){
			toReturn = toReturn.substring(0,toReturn.length()-1);
		}
		return toReturn;
	}
	
	
	
	
	String attributeColumnName = "";
	public void setAggAttrColumnName(String attributeColumnName){
		this.attributeColumnName = attributeColumnName;
	}
	public String getAggAttrColumnName(){
		return attributeColumnName;
	}
	
	int regExFindIndex = 0;
	public void setRegExFindIndex(int regExFindIndex) {
		this.regExFindIndex = regExFindIndex;
	}

	public int getRegExFindIndex() {
		return regExFindIndex;
	}
	

	
	public static void main(String args[])
	{
	}
	
    /**
     * @return the nviewname
     */
    public String getNviewName() {
        return nviewName;
    }
    public void setNviewName(String nviewName) {
        this.nviewName=nviewName;
    }
    public boolean hasNview() {
        return hasNview;
    }
    public void setHasNview(boolean status) {
        this.hasNview=status;
    }
	public boolean isPossibleTemplateVariables() {
		return possibleTemplateVariables;
	}
	public void setPossibleTemplateVariables(boolean possibleTemplateVariables) 
		{
		this.possibleTemplateVariables=possibleTemplateVariables;
		}

	/**
	 * Maps a System. constant name, matched ignoring case, to the matching AppScriptUtil constant;
	 * any other input is returned as it came, which callers tell apart by checking the result's
	 * prefix.
	 */
	public String getZohoVariable(String sysConst)
	{
		String zohoVar = null;
		
		if (sysConst.equalsIgnoreCase(OperatorConstants.CURRENT_TIME))
		{
			zohoVar = AppScriptUtil.CURRENT_TIME;
		} 
		else if (sysConst.equalsIgnoreCase(OperatorConstants.CURRENT_DATE)) 
		{
			zohoVar = AppScriptUtil.CURRENT_DATE;
		} 
		else if (sysConst.equalsIgnoreCase(OperatorConstants.MICKEY_USER)) 
		{
			zohoVar = AppScriptUtil.MICKEY_USER;
		} 
		else if (sysConst.equalsIgnoreCase(OperatorConstants.MICKEY_USERMAILID)) 
		{
			zohoVar = AppScriptUtil.MICKEY_USERMAILID;
		} 
		else if (sysConst.equalsIgnoreCase(OperatorConstants.MICKEY_ADMIN)) 
		{
			zohoVar = AppScriptUtil.MICKEY_ADMIN;
		} 
		else if (sysConst.equalsIgnoreCase(OperatorConstants.MICKEY_ADMINMAILID)) 
		{
			zohoVar = AppScriptUtil.MICKEY_ADMINMAILID;
		} 
		else if (sysConst.equalsIgnoreCase("System.appName")) 
		{
			zohoVar = AppScriptUtil.CURRENT_APPNAME;
		} 
		else if(sysConst.equalsIgnoreCase("System.appUri")) 
		{
			zohoVar = AppScriptUtil.CURRENT_APPURI;
		}
		else if(sysConst.equalsIgnoreCase("System.ipaddress")) 
		{
				zohoVar = AppScriptUtil.CURRENT_IP_ADDRESS;
		}
		
		else if(sysConst.equalsIgnoreCase(OperatorConstants.SYSTEM_NULL)) 
		{
				zohoVar = AppScriptUtil.NULL;
		}
                             
		else
		{
			zohoVar = sysConst;
		}
		
		return zohoVar;
	}
				
	/**
	 * Reloads the unary built-in list into the field on every call and compares each entry with
	 * the lowercased operator, so an entry can match only if it is stored in lowercase; the loop
	 * stops at the first hit.
	 */
	public boolean isUnaryFunction(String oper)
		{
		unaryOperatorList = OperatorConstants.getUnaryBuiltInFunctionsList();
		boolean isUnaryFunction = false;
		for(int i=0;i<unaryOperatorList.size() && !isUnaryFunction; i++)	
			{
			if(((String)unaryOperatorList.get(i)).equals(oper.toLowerCase()))
				{
				isUnaryFunction = true;
				}
			}	
		return isUnaryFunction;
		}
		
	/**
	 * Same lookup as isUnaryFunction, run over the argument built-in functions together with the
	 * binary-return ones; the combined list is kept in argumentFunctionList.
	 */
	public boolean isArgumentFunction(String oper)
		{
		argumentFunctionList = OperatorConstants.getArgumentBuiltInFunctionsList();
		argumentFunctionList.addAll(OperatorConstants.getBinaryReturnBuiltInFunctionsList());
		boolean isArgFunction = false;
		for(int i=0;i<argumentFunctionList.size() && !isArgFunction; i++)
			{
			if(((String)argumentFunctionList.get(i)).equals(oper.toLowerCase()))
				{
				isArgFunction = true;
				}
			}	
		return isArgFunction;
		}
		
	/**
	 * Renders name(p1,...,pn). A data-object parameter renders as Form[filter]; every other
	 * parameter is cleaned like an operand, with markers stripped, System. constants mapped only
	 * on the prefix check, and anything containing a function call or arithmetic bracketed. For
	 * example, parameters x and 5-CONST give f(x,5), and no parameters give f().
	 */
	public String getFunctionExpression(FunctionExpression functionExpression)
		{
		String expString = "";
		expString = functionExpression.getFunctionName();
		expString=expString+"(";
		List parameterList = functionExpression.getParameterList();
		int i=0;
		int size=parameterList.size();
		for(i=0;i<size;i++)
			{
			Object paramExprObj=parameterList.get(i);
			String paramExprStr="";
			if(paramExprObj instanceof Expression)
				{
				if(paramExprObj instanceof DataObjectExpression)
					{
					DataObjectExpression paramDOExpObj=(DataObjectExpression) paramExprObj;
					paramExprStr=getDataObjectExpression(paramDOExpObj.getDOAggExpression());
					}
				else
					{
					paramExprStr=  ((Expression)paramExprObj).getExpressionString(false);
					}
				}
			else
				{
				paramExprStr=  (String) paramExprObj;
				}
			if(paramExprStr.endsWith("-CONST"))
				{
				/*Removing the trailing 6 characters of -CONST.*/
				paramExprStr = paramExprStr.substring(0,(paramExprStr.length()-6));
				}
			else if(paramExprStr.endsWith(NVIEWSYMBOL_OPR))
				{
				/*Removing the trailing 11 characters of nviewsymbol. */
				paramExprStr = paramExprStr.substring(0,(paramExprStr.length()-11));
				}
			else if(paramExprStr.startsWith("System."))
				{
				String zohoConst = getZohoVariable(paramExprStr);
				if(zohoConst.startsWith("zoho."))
					paramExprStr = zohoConst;
				}
			
			
			if(WorkEngineUtil.isExprHasFunction(paramExprStr) || WorkEngineUtil.isExprHasArithmaticOperation(paramExprStr)){
				paramExprStr = "("+paramExprStr+")";
			}
				
			// The last parameter closes the call instead of adding a comma; an empty list is
			// closed separately below.
			if(i!=size-1)
				{
				expString=expString+paramExprStr+",";
				}
			else
				{
				expString=expString+paramExprStr+")";
				}
			}
		if(size==0)
			{
			expString=expString+")";
			}
		return expString;
		}
			
	/**
	 * Translates the internal aggregate operator to its script name, e.g. sumindo becomes sum, and
	 * renders Form.op(field) or Form[filter].op(field). Operators not listed pass through
	 * unchanged, and a filter ending in the nview marker loses those 11 characters.
	 */
	public String getCountExpression(DOAggExpression dOAggExpression)
		{
		// This local shadows the operator field, so the renaming never changes this node's own
		// operator.
		String operator = dOAggExpression.getOperator();
		if(operator.equalsIgnoreCase("countindo")||operator.equalsIgnoreCase("newcountindo"))
			{
			operator = "count";
			}
		else if(operator.equalsIgnoreCase("emptyindo"))
			{
			operator = "empty";
			}
		else if(operator.equalsIgnoreCase("existsindo"))
			{
			operator = "exists";
			}
		else if(operator.equalsIgnoreCase("sumindo"))
			{
			operator = "sum";
			}
		else if(operator.equalsIgnoreCase("distinctindo"))
			{
			operator = "distinct";
			}
		else if(operator.equalsIgnoreCase("averageindo"))
			{
			operator="avg";
			}
		else if(operator.equalsIgnoreCase("maxindo"))
			{
			operator="maximum";
			}
		else if(operator.equalsIgnoreCase("minindo"))
			{
			operator="minimum";
			}
		else if(operator.equalsIgnoreCase("medianindo"))
			{
			operator="median";
			}
		String formName = dOAggExpression.getDoName();
		String fieldName = dOAggExpression.getAttributeName();
		
		Expression expr = (Expression) dOAggExpression.getDoFetchExpression();
		String exprs = "";
		
		// Only count drops the field argument, and only when no field name is set.
		if(operator.equals("count") && fieldName == null)
			{
			if(expr != null)
				{
				exprs = expr.getExpressionString(false);
				if(exprs.endsWith(NVIEWSYMBOL_OPR)){
					/*Removing the trailing 11 characters of nviewsymbol. */
					exprs = exprs.substring(0,(exprs.length()-11));
				}
				// For example, form Orders, operator countindo and filter status==open give
				// Orders[status==open].count().
				return formName + "[" + exprs + "]" + "." + operator + "()";
				}
			else
				{
				return formName + "." + operator + "()";
				}
			}
		else
			{
			if(expr != null)
				{
				exprs = expr.getExpressionString(false);
				if(exprs.endsWith(NVIEWSYMBOL_OPR)){
					/*Removing the trailing 11 characters of nviewsymbol. */
					exprs = exprs.substring(0,(exprs.length()-11));
				}
				return formName + "[" + exprs + "]" + "." + operator + "(" + fieldName + ")";
				}
			else
				{
				return formName + "." + operator + "(" + fieldName + ")";
				}
			}
		}
			
	/**
	 * Renders Form.field, or Form[filter].field when a where clause is set; unlike the other
	 * helpers, it leaves any marker suffix on the filter text.
	 */
	public String getFieldLookupExpression(FieldLookupExpression fieldLookupExpression)
		{
		String formName = fieldLookupExpression.getName();
		String fieldName = fieldLookupExpression.getFieldName();
		
		Expression expr = (Expression) fieldLookupExpression.getWhereClauseExpression();
		String exprs = "";
		
		if(expr != null)
			{
			exprs = expr.getExpressionString(false);
			return formName + "[" + exprs + "]" + "." + fieldName;
			}
		else
			{
			return formName + "." + fieldName;
			}
		}
		
		
		/**
		 * Rewrites an if call as ifnull when it is a null fallback, and otherwise renders
		 * if((cond),t,f). One leading bracket and, if present, one trailing bracket are removed
		 * from the condition first, and the split then removes a trailing == null or != null to
		 * leave the tested operand.
		 */
		public String condIfExpression(IfFuncExpression ifFuncExpression)
		{
			
			Object booleanExp=ifFuncExpression.getBooleanExp();
			Object trueExp=ifFuncExpression.getTrueExp();
			Object falseExp=ifFuncExpression.getFalseExp();
			
			String boolExpStr=getExpString(booleanExp);
			String trueExpStr=getExpString(trueExp);
			String falseExpStr=getExpString(falseExp);
			if(boolExpStr.startsWith("("))
				{
				boolExpStr=boolExpStr.substring(1, boolExpStr.length());
				if(boolExpStr.endsWith(")"))
					{
					boolExpStr=boolExpStr.substring(0, boolExpStr.length()-1);
					}
				}
			// For example, (x == null) becomes x == null and splits to [x]; with false branch x
			// the result is ifnull(x,t), and x != null with true branch x gives ifnull(x,f). A
			// condition without that suffix stays whole in expArr[0].
			String[] expArr = boolExpStr.split("(\\s)*(!|=)=(\\s)*null$");
			if(expArr.length == 1 ) {
				if( expArr[0].equals(falseExpStr) && !boolExpStr.replaceAll("(\\s)*null$","").endsWith("!=") ) {
					return "ifnull("+falseExpStr+","+trueExpStr+")";
				}
				else if( expArr[0].equals(trueExpStr) && !boolExpStr.replaceAll("(\\s)*null$","").endsWith("==") ) {
					return "ifnull("+trueExpStr+","+falseExpStr+")";
				}
				else if(falseExpStr==null || falseExpStr.toString().isEmpty()){
					return "ifnull("+expArr[0]+","+trueExpStr+")";
				}
			}
			return "if(("+boolExpStr+"),"+trueExpStr+","+falseExpStr+")";
		}
		/**
		 * Cleans one if-branch operand the way operands are cleaned elsewhere. It uses the helpers
		 * for nested if and function objects and plain mode for other nodes, strips markers, maps
		 * System. constants only on the prefix check, and brackets text with a function call or
		 * arithmetic. A null operand throws NullPointerException at the suffix check.
		 */
		public String getExpString(Object expr) 
			{
			String exprStr="";
			if(expr instanceof Expression) 
				{
				if(expr instanceof IfFuncExpression)
					{
					IfFuncExpression ifFuncExpObj = (IfFuncExpression) expr;
					exprStr=condIfExpression(ifFuncExpObj);
					}
				else if(expr instanceof FunctionExpression)
					{
					exprStr=getFunctionExpression((FunctionExpression)expr);
					}
				
				else
					{
					exprStr =((Expression)expr).getExpressionString(false);
					}
				} 
			else 
				{
				exprStr =(String)expr;
				
				}
				if(exprStr.endsWith("-CONST"))
					{
					/*Removing the trailing 6 characters of -CONST.*/
					exprStr = exprStr.substring(0,(exprStr.length()-6));
					}  
				else if(exprStr.endsWith(NVIEWSYMBOL_OPR))
					{
					/*Removing the trailing 11 characters of nviewsymbol. */
					exprStr = exprStr.substring(0,(exprStr.length()-11));
					
					}
				else if(exprStr.startsWith("System.")){
					String zohoConst = getZohoVariable(exprStr);
					if(zohoConst.startsWith("zoho."))
						exprStr = zohoConst;
				}
				
				if ((WorkEngineUtil.isExprHasFunction(exprStr) || WorkEngineUtil.isExprHasArithmaticOperation(exprStr)) )
					{
					exprStr = "("+exprStr+")";
					}	
				return exprStr;	
			}
		
	/**
	 * Renders Form[filter] for a data-object parameter. The fetch expression must be set, or the
	 * call throws NullPointerException, and its text keeps any marker suffix.
	 */
	public String getDataObjectExpression(DOAggExpression dOAggExpression) 
			{
			String formName = dOAggExpression.getDoName();
			Expression expr = (Expression) dOAggExpression.getDoFetchExpression();
			String exprs = expr.getExpressionString(false); 
				exprs 			= formName + "[" + exprs + "]";
			return exprs;
			}
	
	}
