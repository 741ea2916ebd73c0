/*
 * Turns a criteria expression into structures used to filter a form's records. parseCriteriaString
 * lexes and parses the text with the expression grammar. createHashMap then folds the syntax tree
 * into nested HashMaps keyed leftExpression, rightExpression and conditionOperator, with
 * ConditionObj leaves. getMickeyCriteria passes that structure to getCriteria, which resolves each
 * field on the form and builds a query Criteria. parseCriteria instead sends the tree through
 * getTreeObject and three grouping levels into a JSON layout of group, subgroup and rule arrays.
 * getCriteriaFromJSON builds a Criteria from a different JSON shape of typed group, oper and
 * condition entries.
 */
package com.zoho.creator.criteriabuilder.object;

import com.adventnet.appcreator.api.ApiUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.adaptor.WorkEngineTreeAdaptor;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.grammar.ApplicationParser_ExpressionParser;
import com.zoho.workengine.parser.grammar.ExpressionLexer;
import com.zoho.workengine.parser.tool.ANTLRCaseInSensitiveStringStream;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class CriteriaObject {

	/**
	 * Expression text read by parseCriteriaString and parseCriteria; stays empty when the
	 * no-argument or JSON constructor is used.
	 */
	private String criteriaStr = "";
	/**
	 * Form used by getCriteria and getCriteriaFromJSON to look up fields and table names; the
	 * string-only constructors leave it null, so getMickeyCriteria needs one of the form-taking
	 * constructors.
	 */
	private ZCForm form = null;
	/**
	 * Left-hand field text of every condition built by getConditionObj or createHashMap, appended
	 * in parse order; it is never cleared, so parsing the same string twice adds every field
	 * again.
	 */
	private List<String> criteriaComponentList = new ArrayList<String>();
	/**
	 * Set only by the JSON constructor and read only by getMickeyCriteriaFromJSON.
	 */
	private JSONObject criteriaJson;
	/**
	 * Used by getCriteria when calling getCriteriaForOperator; getCriteriaFromJSON ignores these
	 * and reads the format and zone from the form's application instead.
	 */
	private String dateFormat = null;
	private String timeZone = null;
	
	//This attribute is used for live search. This will be true only during live search.
	private boolean isLiveSearch = false;

	
	public boolean isLiveSearch() {
		return isLiveSearch;
	}
	public void setLiveSearch(boolean isLiveSearch) {
		this.isLiveSearch = isLiveSearch;
	}
	/**
	 * Copies the date format and time zone from the form's application, so the form must be
	 * non-null here.
	 */
	public CriteriaObject(String criteriaStr,ZCForm form) throws Exception
	{
		this.criteriaStr = criteriaStr;
		this.form = form;
		this.dateFormat =form.getApplication().getDateFormat();
		this.timeZone = form.getApplication().getTimeZone();
	}
	
	/**
	 * Lets the caller supply the date format and time zone directly instead of taking the
	 * application's values.
	 */
	public CriteriaObject(String criteriaStr,ZCForm form,String dateFormat,String timeZone)
	{
		this.criteriaStr = criteriaStr;
		this.form = form;
		this.dateFormat =dateFormat;
		this.timeZone = timeZone;
	}

	public CriteriaObject() {
	}
	
	public CriteriaObject(String criteriaStr) {
		this.criteriaStr = criteriaStr;
	}
	
	/**
	 * Leaves criteriaStr empty and dateFormat and timeZone null; only the JSON path is usable with
	 * an object built this way.
	 */
	public CriteriaObject(JSONObject criteriaJson,ZCForm form) {
		this.criteriaJson = criteriaJson;
		this.form = form;
	}

	/**
	 * Parses lazily, only while the list is empty, and discards the parse result because only its
	 * side effect of filling the list is wanted. If getMickeyCriteria or parseCriteria already
	 * ran, the list is returned as it stands without a new parse.
	 */
	public List<String> getCriteriaComponentList() throws RecognitionException
	{
		if(criteriaComponentList.size() == 0)
		{	
			parseCriteriaString();
		}
		return criteriaComponentList;
	}
	
	/**
	 * Appends without checking for duplicates, so a field used in two conditions appears twice.
	 */
	public void addCriteriaComponent(String componentName)
	{
		criteriaComponentList.add(componentName);
	}
	
	/**
	 * Joins the text of the first child and of that child's first child with a dot, adding that
	 * child's second child when present; children "a" then "b" and "c" give "a.b.c".
	 */
	private  String fetchEndlessValueContent(CommonTree tree)
	{
		String content ;
		
		content = tree.getChild(0).getText()+"."+tree.getChild(0).getChild(0).getText();
		if(tree.getChild(0).getChild(1) !=null)
		{
			content = content + "." +tree.getChild(0).getChild(1).getText();
		}
		
		return content;	
		
	}

	/**
	 * Returns a ConditionObj for a single condition, a HashMap for a combined expression, or null
	 * when createHashMap finds nothing to build; a syntax error surfaces as RecognitionException
	 * from booleanExpression.
	 */
	public Object parseCriteriaString() throws RecognitionException
	{
		ExpressionLexer expLex = new ExpressionLexer (new ANTLRCaseInSensitiveStringStream(criteriaStr)) ;
        CommonTokenStream tokenStream = new  CommonTokenStream(expLex);
        ApplicationParser expParser = new ApplicationParser(tokenStream);
        // The adaptor shares the token stream so tree nodes keep token indexes, which
        // createHashMap later passes to tokenStream.getTokens to recover the original text of
        // multi-token values.
        WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(tokenStream);
		expParser.setTreeAdaptor(workEngineTreeadap);
		ApplicationParser_ExpressionParser.booleanExpression_return expressions = expParser.booleanExpression();
        CommonTree workFlowTree = (CommonTree)expressions.getTree();
        Object obj = createHashMap(workFlowTree,tokenStream);
		
		return obj;

	}
	
	/**
	 * Same lexing and parsing as parseCriteriaString, but the tree is turned into the nested group
	 * JSON by getTreeObject; conditions still append to criteriaComponentList.
	 */
	public JSONObject parseCriteria() throws Exception
	{
		ExpressionLexer expLex = new ExpressionLexer (new ANTLRCaseInSensitiveStringStream(criteriaStr)) ;
        CommonTokenStream tokenStream = new  CommonTokenStream(expLex);
        ApplicationParser expParser = new ApplicationParser(tokenStream);
        WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(tokenStream);
		expParser.setTreeAdaptor(workEngineTreeadap);
		ApplicationParser_ExpressionParser.booleanExpression_return expressions = expParser.booleanExpression();
        CommonTree workFlowTree = (CommonTree)expressions.getTree();
        JSONObject critObj = getTreeObject(workFlowTree,tokenStream);
		
		return critObj;

	}
	
	
/**
 * Records the root type as operator only when the root is a 750 or 749 node, then passes that same
 * type as the operator to flatten under. A root that is a single condition gets no operator key
 * and a grouparray holding one ConditionObj.
 */
public JSONObject getTreeObject(CommonTree ct,CommonTokenStream tokenStream) throws Exception
{
	JSONObject treeObject = new JSONObject();
	if(ct.getType()== 750 || ct.getType()== 749)
	{
		treeObject.put("operator", ct.getType());
	}
	treeObject.put("grouparray", getGroupTreeArray(new JSONArray(),ct,ct.getType(),tokenStream));
	return treeObject;
}

/**
 * Flattens a chain of nodes of the same type as operator into one array by recursing into both
 * children, left before right, so order follows the source. A 750 or 749 node of the other type
 * becomes an entry with its own operator and a subgrouparray. Any other node becomes a
 * ConditionObj. Example: root type X over A and a type-Y node over B and C gives grouparray [A,
 * {operator:Y, subgrouparray:[B, C]}].
 */
public JSONArray getGroupTreeArray(JSONArray treeArray,CommonTree parent,int operator,CommonTokenStream tokenStream) throws Exception
{

	if((parent.getType()== 750 || parent.getType()== 749))
	{
		if(parent.getType()== operator)
		{
			CommonTree leftChild = (CommonTree)parent.getChild(0);
			CommonTree rightChild = (CommonTree)parent.getChild(1);
			treeArray = getGroupTreeArray(treeArray,leftChild,operator,tokenStream);
			treeArray = getGroupTreeArray(treeArray,rightChild,operator,tokenStream);
		}
		else
		{
		JSONObject subObject = new JSONObject();
		if(parent.getType()== 750 || parent.getType()== 749)
		{
			subObject.put("operator", parent.getType());
		}
		
		subObject.put("subgrouparray",getSubGroupTreeArray(new JSONArray(),parent,parent.getType(),tokenStream));
		treeArray.put(subObject);
		}
	
	}
	else
	{
		treeArray.put(getConditionObj(parent,tokenStream));
	}
	return treeArray;
}

/**
 * Same flattening one level down; a 750 or 749 node whose type differs from operator starts a
 * further level stored under rulearray.
 */
public JSONArray getSubGroupTreeArray(JSONArray treeArray,CommonTree parent,int operator,CommonTokenStream tokenStream) throws Exception
{

	if((parent.getType()== 750 || parent.getType()== 749))
	{
		if(parent.getType()== operator)
		{
			CommonTree leftChild = (CommonTree)parent.getChild(0);
			CommonTree rightChild = (CommonTree)parent.getChild(1);
			
			treeArray = getSubGroupTreeArray(treeArray,leftChild,operator,tokenStream);
			treeArray = getSubGroupTreeArray(treeArray,rightChild,operator,tokenStream);
		}
		
		else
		{
			JSONObject subObject = new JSONObject();
			if(parent.getType()== 750 || parent.getType()== 749)
			{
				subObject.put("operator", parent.getType());
			}
			
			subObject.put("rulearray",getRuleTreeArray(new JSONArray(),parent,parent.getType(),tokenStream));
			treeArray.put(subObject);
		}
	
	}
	else
	{
		treeArray.put(getConditionObj(parent,tokenStream));
	}
	
	return treeArray;
}

/**
 * Deepest level: same-type nodes are flattened and conditions added as ConditionObj, but a 750 or
 * 749 node of the other type adds nothing, so nesting stops at three levels.
 */
public JSONArray getRuleTreeArray(JSONArray treeArray,CommonTree parent,int operator,CommonTokenStream tokenStream)
{
	
	if((parent.getType()== 750 || parent.getType()== 749))
	{
		if(parent.getType()== operator)
		{
			CommonTree leftChild = (CommonTree)parent.getChild(0);
			CommonTree rightChild = (CommonTree)parent.getChild(1);
			
			treeArray = getRuleTreeArray(treeArray,leftChild,operator,tokenStream);
			treeArray = getRuleTreeArray(treeArray,rightChild,operator,tokenStream);
				
		}
	
	}
	else
	{
		treeArray.put(getConditionObj(parent,tokenStream));
	}
	return treeArray;
}

/**
 * Builds one ConditionObj for a leaf condition and records its field in criteriaComponentList. A
 * 751 NOT node or a 29 parenthesis node is unwrapped to its first child, and that child's
 * condition is returned without negation. Only the contains check below looks for a NOT.
 */
public ConditionObj getConditionObj(CommonTree ct,CommonTokenStream tokenStream)
{

	// Empty condition returned as-is for 750 or 749 nodes and for a NOT node with no children.
	ConditionObj cb = new ConditionObj("","","");
	if(ct.getType() != 750 && ct.getType()!=749 && ct.getType()!=29 && ct.getType()!=751 )
	{
		String leftValue = "";
		String rightValue = "";
		String relOpertor = "";
		CommonTree leftCommon = null;
		CommonTree rightCommon = null;
		
		/*
		 * Condition given as a call with an argument list
		 */
		if(ct.getType() == 139 )
		{
			
			// The call node keeps its arguments under a type 33 child, with the field under a type
			// 17 child. A field node of type 28 or 190 yields a two-part name, so children
			// "Lookup" then "Name" give "Lookup.Name".
			CommonTree args = (CommonTree)ct.getFirstChildWithType(33);
			leftCommon = (CommonTree)args.getFirstChildWithType(17);
			if(leftCommon.getChild(0) != null)
			{
				CommonTree fieldVal =(CommonTree)leftCommon.getChild(0);
				if( (fieldVal).getType() != 28 && (fieldVal).getType() != 190)
				{
					leftValue = fieldVal.getText();
				}
				else
				{
					leftValue = fieldVal.getChild(0).getText()+"."+fieldVal.getChild(0).getChild(0).getText();
				}
			}
			
			
			//Right Side Value
			if(args.getFirstChildWithType(140)!= null)
			{
				rightCommon = (CommonTree)args.getFirstChildWithType(140);
				if(rightCommon.getChild(0) != null)
				{
					rightValue = rightCommon.getChild(0).getText();
					// For right values of type 29, 190 or 48, the raw tokens over the node's span
					// replace the node text, so a value spread over several tokens keeps its full
					// source text.
					if((rightCommon.getChild(0).getType() == 29 || rightCommon.getChild(0).getType() == 190 || rightCommon.getChild(0).getType() == 48) && tokenStream!=null)
					{
						rightCommon = childCommonTree((CommonTree)rightCommon.getChild(0));
						int startInd = rightCommon.getTokenStartIndex();
						int stopInd = rightCommon.getTokenStopIndex();
						List tokensList = tokenStream.getTokens(startInd, stopInd);
						rightValue = getStringFromTokenStream(tokensList);
					}
				}
			}
			
			// The operator is the text of the call's first two children joined by one space.
			relOpertor = ct.getChild(0).getText()+" "+ct.getChild(1).getText();
			
		}
		
		/*
		 * When condition format is (expression) relOpertor (expression)
		 */
		else if(ct.getChildCount() == 2)
		{
			// childCommonTree strips single-child wrappers, so leftCommon and rightCommon point at
			// the meaningful node while keeping the wrapper's token span.
			leftCommon = childCommonTree((CommonTree)ct.getChild(0));
			rightCommon = childCommonTree((CommonTree)ct.getChild(1));
			leftValue = leftCommon.getText();	
			relOpertor = ct.getText();
			rightValue =  rightCommon.getText();
			
			//This case is used for arithmetic operations(+ or -) in condition.
			if(ct.getChild(1).getType() == 29 && tokenStream!=null)
			{
				int startInd = rightCommon.getTokenStartIndex();
				int stopInd = rightCommon.getTokenStopIndex();
				List tokensList = tokenStream.getTokens(startInd, stopInd);
				rightValue =  getStringFromTokenStream(tokensList);
			}
			
			// A left node with more than one child is read as its first child's text, a dot, and
			// the first grandchild under its second child.
			if(leftCommon.getChildCount() > 1)
			{
				leftValue = leftCommon.getChild(0).getText()+"."+leftCommon.getChild(1).getChild(0).getText();
			}
			else if( (leftCommon.getType() == 28 || leftCommon.getType() == 190))
			{
				leftValue = leftCommon.getChild(0).getText()+"."+leftCommon.getChild(0).getChild(0).getText();
			}
			
			// Reads the right value from the raw tokens for node types 28, 190 and 48 instead of
			// the node's own text.
			if( (rightCommon.getType() == 28 || rightCommon.getType() == 190) || rightCommon.getType() == 48)
			{
				int startInd = rightCommon.getTokenStartIndex();
				int stopInd = rightCommon.getTokenStopIndex();
				List tokensList = tokenStream.getTokens(startInd, stopInd);
				rightValue =  getStringFromTokenStream(tokensList);
			}
			
		}
		/*
		 * When field is separate any expression. These fields are considered as Boolean fields 
		 */
		else if((ct.getType() == 28 || ct.getType()== 190) && ct.getChildCount() == 1)
			{
			// Joins the child and grandchild text with a dot, as for the call form above.
			leftValue = ct.getChild(0).getText()+"."+ct.getChild(0).getChild(0).getText();
			relOpertor = "==";
			rightValue = "true";
			}
		/*
		 * If right side text is not present only left side text, 
		 * It would be stored as field. 
		 * To verify boolean cases
		 * In this case , by default screen considers condition operator as eq and input value as true
		 */
		else if(ct.getChildCount() == 0)
		{
			leftValue = ct.getText();
			rightValue = "true";
			relOpertor = "==";
		}
		
		// Checks the node two levels up. If it is a 751 NOT node, the operator becomes
		// notcontains; in this method that is the only way a NOT changes the result.
		if(relOpertor.equals("contains"))
		{
			CommonTree parentTree =  (CommonTree)((CommonTree)ct.getParent()).getParent();
			if(parentTree!=null && parentTree.getType() == 751)
			{
				relOpertor = "notcontains";
			}
		}
		
		// Every leaf condition records its field here, including ones with an empty leftValue when
		// no branch above matched.
		addCriteriaComponent(leftValue);
		cb = new ConditionObj(leftValue, relOpertor, rightValue);

	}
	/*
	 * When NOT present in the expression(!(clause))
	 */
	else if(ct.getType() == 751)
	{
		if(ct.getChildCount() != 0)
		{
			CommonTree workFlowTree = (CommonTree)ct.getChild(0);
			return getConditionObj(workFlowTree, tokenStream);
		}
	}
	/**
	 * When expression is enclosed with paranthesis
	 */
	else if(ct.getType() == 29)
	{
		return getConditionObj((CommonTree)ct.getChild(0), tokenStream);
	}

	return cb;
}

	/**
	 * Return logic string for given criteria struct 
	 */
	public String criteriaTreeToString(CommonTree ct) 
	{

		Object obj = createHashMap(ct,null);
		
        String criteria = mapToString(obj);
       
        return criteria;
    }
	
	/**
	 * Rebuilds the text recursively. A HashMap gives "(left op right)", with and or && written as
	 * && and or or || written as ||. A comparison or is/is not condition gives "(field op value)".
	 * Any other operator gives a method-call form, so ConditionObj("Name","contains","x") becomes
	 * "(Name.contains(x))". A null or any other object gives an empty string.
	 */
	private String mapToString(Object obj)
	{
		String criteriaString = "";
		if(obj instanceof HashMap)
		{
			HashMap hm = (HashMap)obj;
			Object leftExpression = hm.get("leftExpression");
			Object rightExpression = hm.get("rightExpression");
			String logicalOper = (String)hm.get("conditionOperator");
			
			String leftCriteria = mapToString(leftExpression);
			String rightCriteria = mapToString(rightExpression);
			
			// A map without a conditionOperator yields an empty string even when its children
			// produced text.
			if(logicalOper != null && !"".equals(logicalOper))
			{
				// Operator text that is neither and nor or is written between the parts unchanged.
				if(logicalOper.equalsIgnoreCase("and") ||logicalOper.equals("&&"))
				{
					logicalOper = "&&";
				}
				else if(logicalOper.equalsIgnoreCase("or") ||logicalOper.equals("||"))
				{
					logicalOper = "||";
				}
				criteriaString = "(" + leftCriteria + " "+ logicalOper + " " + rightCriteria + ")";
			}
			
		}
		else if(obj instanceof ConditionObj)
		{
			ConditionObj cb = (ConditionObj)obj;
			String criField = cb.getCriteriaField();
			String operator = cb.getRelOperator();
			String value = cb.getInputValue();
			
			if("==".equals(operator) || "!=".equals(operator)
					|| ">=".equals(operator) || "<=".equals(operator)
					||">".equals(operator) || "<".equals(operator)
					|| "is not".equals(operator) || "is".equals(operator))
			{
				criteriaString = "("+criField +" "+ operator + " " + value +")";
			}
			else
			{
				criteriaString = "("+criField +"."+ operator + "(" + value +"))";
			}
		}
		
		return criteriaString;
		
	}
	
	
	/**
	 * Leaf conditions become ConditionObj. A NOT over a condition is turned into the opposite
	 * comparison. Parentheses are unwrapped. Any other node with children becomes a HashMap. A
	 * null tokenStream makes every raw-token rebuild below be skipped, as criteriaTreeToString
	 * relies on.
	 */
	public Object createHashMap(CommonTree ct,CommonTokenStream tokenStream)
	{

		if(ct.getType() != 750 && ct.getType()!=749 && ct.getType()!=29 && ct.getType()!=751 )
		{
			String leftValue = "";
			String rightValue = "";
			String relOpertor = "";
			CommonTree leftCommon = null;
			CommonTree rightCommon = null;
			
			/*
			 * Condition given as a call with an argument list
			 */
			if(ct.getType() == 139 )
			{
				CommonTree args = (CommonTree)ct.getFirstChildWithType(33);
				leftCommon = (CommonTree)args.getFirstChildWithType(17);
				if(leftCommon.getChild(0) != null)
				{
					CommonTree fieldVal =(CommonTree)leftCommon.getChild(0);
					if( (fieldVal).getType() != 28 && (fieldVal).getType() != 190)
					{
						leftValue = fieldVal.getText();
					}
					else
					{
						leftValue = fieldVal.getChild(0).getText()+"."+fieldVal.getChild(0).getChild(0).getText();
					}
				}
				
				
				//Right Side Value
				if(args.getFirstChildWithType(140)!= null)
				{
					rightCommon = (CommonTree)args.getFirstChildWithType(140);
					if(rightCommon.getChild(0) != null)
					{
						// Unlike getConditionObj, the call form's value here is only the first
						// child's text and is never rebuilt from raw tokens.
						rightValue = rightCommon.getChild(0).getText();
					}
				}
				
				relOpertor = ct.getChild(0).getText()+" "+ct.getChild(1).getText();
				
			}
			
			/*
			 * When condition format is (expression) relOpertor (expression)
			 */
			else if(ct.getChildCount() == 2)
			{
				leftCommon = childCommonTree((CommonTree)ct.getChild(0));
				rightCommon = childCommonTree((CommonTree)ct.getChild(1));
				leftValue = leftCommon.getText();	
				relOpertor = ct.getText();
				rightValue =  rightCommon.getText();
				// Maps the right node's lexer type to an operator code; it is only used below to
				// detect an arithmetic right side.
				int oprType = OperatorConstants.getOperatorForLexerType(rightCommon.getType());
				
				//This case is used for arithmetic operations(+ or -) in condition.
				if(rightCommon.getType() == 29 && tokenStream!=null)
				{
					int startInd = rightCommon.getTokenStartIndex();
					int stopInd = rightCommon.getTokenStopIndex();
					List tokensList = tokenStream.getTokens(startInd, stopInd);
					rightValue =  getStringFromTokenStream(tokensList);
				}
				
				// For right nodes of type 28 or 190, the raw token text replaces the node text.
				// The else-if below handles a right side that was a parenthesis node before
				// unwrapping, reading the span childCommonTree copied from that wrapper.
				if( (rightCommon.getType() == 28 || rightCommon.getType() == 190) && tokenStream!=null)
				{
					int startInd = rightCommon.getTokenStartIndex();
					int stopInd = rightCommon.getTokenStopIndex();
					List tokensList = tokenStream.getTokens(startInd, stopInd);
					rightValue =  getStringFromTokenStream(tokensList);
				}
				
				else if(ct.getChild(1).getType() == 29 && tokenStream!=null)
				{
					int startInd = rightCommon.getTokenStartIndex();
					int stopInd = rightCommon.getTokenStopIndex();
					List tokensList = tokenStream.getTokens(startInd, stopInd);
					rightValue =  getStringFromTokenStream(tokensList);
				}
				
				
				// A left node of type 28 or 190 gives a dotted two-part name. A left side that was
				// parenthesised is read from raw tokens. Otherwise a multi-child node is joined
				// like in getConditionObj.
				if((leftCommon.getType() == 28 || leftCommon.getType() == 190) )
				{
					leftValue = leftCommon.getChild(0).getText()+"."+leftCommon.getChild(0).getChild(0).getText();
				}
				else if(ct.getChild(0).getType() == 29 && tokenStream!=null)
				{
					int startInd = leftCommon.getTokenStartIndex();
					int stopInd = leftCommon.getTokenStopIndex();
					List tokensList = tokenStream.getTokens(startInd, stopInd);
					leftValue =  getStringFromTokenStream(tokensList);
				}
				else if(leftCommon.getChildCount() > 1)
				{
					leftValue = leftCommon.getChild(0).getText()+"."+leftCommon.getChild(1).getChild(0).getText();
				}
				
				// Rebuilds an arithmetic right side from its two operands with the operator text
				// between them. Parenthesised operands are read from raw tokens. An operand with
				// children is parsed as a condition and wrapped, so "Price * 2" as an operand
				// becomes "(Price*2)". The recursive calls also add the operands' fields to
				// criteriaComponentList.
				if(tokenStream!=null && OperatorConstants.isArithmeticOperator(oprType))
				{
					CommonTree rightTree = (CommonTree)rightCommon.getChild(1);
					CommonTree leftTree = (CommonTree)rightCommon.getChild(0);
					String rightVal = rightTree.getText();
					String leftVal = leftTree.getText();
					if(leftTree.getType() == 29)
					{
						List tokensList = tokenStream.getTokens(leftTree.getTokenStartIndex(), leftTree.getTokenStopIndex());
						leftVal = getStringFromTokenStream(tokensList);
					}
					else if(leftTree.getChildCount() > 0)
					{
						ConditionObj leftExp = (ConditionObj)createHashMap(leftTree,tokenStream);
						if(leftExp.getRelOperator() != null && leftExp.getInputValue() != null)
						{
							leftVal = "("+leftExp.getCriteriaField()+leftTree.getText()+leftExp.getInputValue()+")";
						}
					}
					if(rightTree.getType() == 29)
					{
						List tokensList = tokenStream.getTokens(rightTree.getTokenStartIndex(), rightTree.getTokenStopIndex());
						rightVal = getStringFromTokenStream(tokensList);
					}
					else if(rightTree.getChildCount() > 0)
					{
						ConditionObj rightExp = (ConditionObj)createHashMap(rightTree,tokenStream);
						if(rightExp.getRelOperator() != null && rightExp.getInputValue() != null)
						{
							rightVal = "("+rightExp.getCriteriaField()+rightTree.getText()+rightExp.getInputValue()+")";
						}
					}
					rightValue = leftVal + rightCommon.getText() + rightVal;
				}
				// Node types 84 and 763 replace the operator text with "is not" and "is", the
				// forms mapToString and negateCondition recognise.
				if(ct.getType() == 84)
				{
					relOpertor = "is not";
				}
				else if(ct.getType() == 763)
				{
					relOpertor = "is";
				}
				
			}
			/*
			 * When field is separate any expression. These fields are considered as Boolean fields 
			 */
			else if((ct.getType() == 28 || ct.getType()== 190) && ct.getChildCount() == 1)
				{
				leftValue = ct.getChild(0).getText()+"."+ct.getChild(0).getChild(0).getText();
				relOpertor = "==";
				rightValue = "true";
				}
			/*
			 * If right side text is not present only left side text, 
			 * It would be stored as field. 
			 * To verify boolean cases
			 * In this case , by default screen considers condition operator as eq and input value as true
			 */
			else if(ct.getChildCount() == 0)
			{
				leftValue = ct.getText();
				rightValue = "true";
				relOpertor = "==";
			}
			
			if(relOpertor.equals("contains"))
			{
				// Same two-level check for an enclosing NOT as in getConditionObj.
				CommonTree parentTree =  (CommonTree)((CommonTree)ct.getParent()).getParent();
				if(parentTree!=null && parentTree.getType() == 751)
				{
					relOpertor = "notcontains";
				}
			}
			
			addCriteriaComponent(leftValue);
			ConditionObj cb = new ConditionObj(leftValue, relOpertor, rightValue);
			return cb;
		}
		/*
		 * When NOT present in the expression(!(clause))
		 */
		else if(ct.getType() == 751)
		{
			if(ct.getChildCount() != 0)
			{
				CommonTree workFlowTree = (CommonTree)ct.getChild(0);
				Object obj = createHashMap(workFlowTree, tokenStream);
				if(obj instanceof ConditionObj)
				{
					obj = negateCondition((ConditionObj)obj);
				}
				return obj;
			}
		}
		/**
		 * When expression is enclosed with paranthesis
		 */
		else if(ct.getType() == 29)
		{
			return createHashMap((CommonTree)ct.getChild(0), tokenStream);
		}
		else if(ct.getChildCount() != 0)
		{
			HashMap<String, Object> hm = new HashMap<String,Object>();
			boolean conOper = false;
			String key = "leftExpression";
			String condtionOpr = ct.getText();
			for(int i=0;i<ct.getChildCount(); i++)
			{
				CommonTree workFlowTree = (CommonTree)ct.getChild(i);
				
				Object obj = createHashMap(workFlowTree, tokenStream);
				hm.put(key, obj);
				key = "rightExpression";
				if(!conOper)
				{
					hm.put("conditionOperator", condtionOpr);
					conOper = true;
				}
			}
			
			return hm;
		}
		
		// Reached by a 750 or 749 node with no children or by a NOT node with no child.
		return null;
	}
	
	
	/**
	 * Looks up the operator in the pair table, so ">=" becomes "<" and "is" becomes "is not",
	 * keeping field and value. An operator missing from the table, such as contains, leaves the
	 * same object returned unchanged.
	 */
	private ConditionObj negateCondition(ConditionObj cb)
	{
		String[][] opposites = {{"==","!="},{"!=","=="},{">=","<"},{"<",">="},{"<=",">"},{">","<="},{"is","is not"},{"is not","is"}};
		for(String[] pair : opposites)
		{
			if(pair[0].equals(cb.getRelOperator()))
			{
				return new ConditionObj(cb.getCriteriaField(), pair[1], cb.getInputValue());
			}
		}
		return cb;
	}
	
	/**
	 * Joins each token's text in order without adding separators; tokens "(", "a", "+", "1", ")"
	 * give "(a+1)". An empty list gives an empty string.
	 */
	public String getStringFromTokenStream(List tokensList)
	{
		String rightVal = "";
		for(int i=0;i<tokensList.size();i++)
		{
			CommonToken token = (CommonToken)tokensList.get(i);
			rightVal += token.getText();
		}
		return rightVal;
	}
	
	/**
	 * Replaces a node that has exactly one child, unless it is type 28 or 190, with that child.
	 * The wrapper's token start and stop are copied onto the child first, so reading tokens from
	 * the child still returns the wrapper's full text. It changes the tree in place and unwraps
	 * one level only.
	 */
	public static CommonTree childCommonTree(CommonTree ct)
	{
		if(ct.getChildCount() == 1 && ct.getType() !=28 && ct.getType() !=190)
		{
			int strtInd = ct.getTokenStartIndex();
			int stopInd = ct.getTokenStopIndex();
			CommonTree child = (CommonTree)ct.getChild(0);
			child.setTokenStartIndex(strtInd);
			child.setTokenStopIndex(stopInd);
			return child;
		}
		return ct;
	}
	
	/**
	 * Parses the criteria logic string '((<field> <rel oper> <value>) && (<field><rel oper><value>)...)' 
	 * and returns the Criteria object 
	 * @throws RecognitionException
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 * @throws ParseException
	 * @throws MetaDataException
	 */
	public Criteria getMickeyCriteria() throws RecognitionException, DataAccessException, MissingMetaObjectException , ParseException, MetaDataException
	{
		// Parsing here also fills criteriaComponentList, so a later getCriteriaComponentList call
		// will not parse again.
		Object criteriaMapObj = parseCriteriaString();
		return getCriteria(criteriaMapObj,form);
	}
	
	/**
	 * Builds the Criteria object from the criteria JSON
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 * @throws ParseException
	 */
	public Criteria getMickeyCriteriaFromJSON() throws DataAccessException, MissingMetaObjectException , ParseException, Exception
	{
		Criteria criteria = getCriteriaFromJSON(criteriaJson,form);
		return criteria;
	}

	/**
	 * Handles two JSON shapes: a group whose array alternates operand and oper entries, and a
	 * condition holding a field id, an operator number and a value. Groups combine left to right
	 * with no precedence: [c1, &&, c2, ||, c3] sets c1, then ANDs c2 at index 2, then at index 3
	 * ORs c3, giving (c1 AND c2) OR c3. Any other type, or an unknown field, returns null.
	 */
	public Criteria getCriteriaFromJSON(JSONObject obj,ZCForm form) throws DataAccessException, MissingMetaObjectException , ParseException, Exception
	{
		Criteria criteria = null;
		TableDefinition nameTableDef = null;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String type = String.valueOf(obj.get("type"));
		/*
		 * To handle left and right criteria
		 */
		if(type.equals("group"))
		{
			JSONArray group = obj.getJSONArray("group");
			for(int i=0;i<group.length();i++)
			{
				JSONObject leftObj = group.getJSONObject(i);
				if(leftObj.get("type").equals("oper"))
				{
					// An oper entry consumes the following entry as its right operand. An oper
					// value other than && or || skips the look-ahead step through continue.
					i++;
					JSONObject rightObj = group.getJSONObject(i);
					Criteria rightCriteria = getCriteriaFromJSON(rightObj,form);
					if(leftObj.get("oper").toString().equals("&&"))
					{
						criteria = criteria.and(rightCriteria);
					}
					else if(leftObj.get("oper").toString().equals("||"))
					{
						criteria = criteria.or(rightCriteria);
					}
					else
					{
						continue;
					}
				}
				else
				{
					// A non-operator entry replaces whatever criteria was built so far.
					criteria = getCriteriaFromJSON(leftObj,form);
				}
				// Looks one entry ahead so a pair of oper and operand is applied in the same pass,
				// moving i past both.
				if(i+1<group.length())
				{
					i++;
					JSONObject operator = group.getJSONObject(i);
					String operatorType = operator.get("type").toString();
					if(operatorType.equals("oper") && i+1<group.length())
					{
						i++;
						JSONObject rightObj =  group.getJSONObject(i);
						Criteria rightCriteria = getCriteriaFromJSON(rightObj,form);
						if(operator.get("oper").toString().equals("&&"))
						{
							criteria = criteria.and(rightCriteria);
						}
						else if(operator.get("oper").toString().equals("||"))
						{
							criteria = criteria.or(rightCriteria);
						}
					}
				}
			}
		}
		else if(type.equals("condition"))
		{
	      
			String left = String.valueOf(obj.get("left"));
			String operator = String.valueOf(obj.get("oper"));
			String right = String.valueOf(obj.get("right"));
			if(!right.equals(""))
			{
				// Only double quotes are stripped; single quotes stay in the value.
				right = right.replace("\"", "");
			}
			
			String colValues[] = new String[1];
			colValues[0] = right;
	        
			int queryContant = 0;
			
			String tableName = form.getTableName();
			String referField = null;
			String criField = left;
			// A left of the form "fieldId.refFieldId" splits into the form field and a field of
			// its referenced form; a non-numeric part makes Long.parseLong throw
			// NumberFormatException.
			if(left.contains("."))
			{
				String[] tempStr = criField.split("\\.");
				criField = tempStr[0];
				referField = tempStr[1];
			}
			
			Long criFieldId = Long.parseLong(criField);
			// Zero stands for no referenced field and makes the select-field branch fall back to
			// the field's default ref field.
			Long referFieldId = referField!=null ? Long.parseLong(referField) : 0L;
			ZCFormField field = form.getFormField(criFieldId);
			if(field !=null)
			{
				String colName = field.getColumnName();
				int compType = field.getComponentType().getIntValue();
				Long fcId =field.getFormComponentId();
				String dateFormat = form.getApplication().getDateFormat();
				String timeZone = form.getApplication().getTimeZone();
				// For a field inside a group field of component type 33 or 34, the table becomes
				// "<group component id>_<account-level table name>". The form table is kept when
				// the account has no such table.
				if(field.isCompositeComponent())
				{
					ZCFormField compField = field.getParentGroupField();
					if(compField.getComponentType().getIntValue()==33)
					{
						String nameTableName = mmb.getAccount().getAccountLevelTableName(33);
						if(nameTableName!=null)
						{
							tableName = compField.getFormComponentId()+"_"+MetaDataUtil.getTableDefinitionByName(nameTableName).getTableName();
						}
					}
					else if(compField.getComponentType().getIntValue()==34)
					{
						String addrTableName = mmb.getAccount().getAccountLevelTableName(34);
						if(addrTableName!=null)
						{
							tableName = compField.getFormComponentId()+"_"+MetaDataUtil.getTableDefinitionByName(addrTableName).getTableName();
						}
					}
				}
				/*
				 * When criteria is built on lookup field or single select field, 
				 * actual criteria is built on refField.
				 */
				else if(field.isSingleSelectField() || field.isMultiSelectField())
				{
					ZCFormField refFormField = null;
					if(referFieldId!=null && referFieldId!=0)
					{
						refFormField = field.getRefForm().getFormField(referFieldId);
					}
					else
					{
						refFormField = field.getRefFormField();
					}
					compType = refFormField.getComponentType().getIntValue();
					colName = refFormField.getColumnName();
					fcId = refFormField.getFormComponentId();
				
					if(refFormField.isCompositeComponent())
					{
						
						ZCFormField compField = refFormField.getParentGroupField();	
						
						if(compField.getComponentType().getIntValue()==33)
						{
							String nameTableName = mmb.getAccount().getAccountLevelTableName(33);
							if(nameTableName!=null)
							{
								// Through a select field the composite table name gets an extra
								// prefix: "<select field component id>_<group component id>_<table
								// name>".
								tableName = field.getFormComponentId()+"_"+compField.getFormComponentId()+"_"+MetaDataUtil.getTableDefinitionByName(nameTableName).getTableName();
							}
						}
						else if(compField.getComponentType().getIntValue()==34)
						{
							String addrTableName = mmb.getAccount().getAccountLevelTableName(34);
							if(addrTableName!=null)
							{
								tableName = field.getFormComponentId()+"_"+compField.getFormComponentId()+"_"+MetaDataUtil.getTableDefinitionByName(addrTableName).getTableName();
							}
						}
					}
					else if(field.isAliasedField())
					{
						tableName = field.getRefFormTableAlias();	
					}
					else
					{
						tableName = field.getRefForm().getTableName();
					}
				}
				// The operator arrives as a numeric string and is parsed directly; this path uses
				// the date format and zone read above, not the object's fields.
				criteria=AppCreatorUtil.getCriteriaForOperator(tableName,colName,colValues,Integer.parseInt(operator),compType,null,fcId,dateFormat,timeZone);
			}
		
		}
	return criteria;
	}
	
	/**
	 * Generate Criteria object from the parsed criteria structure
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 * @throws ParseException
	 * @throws MetaDataException
	 */
	private Criteria getCriteria(Object obj,ZCForm form) throws DataAccessException, MissingMetaObjectException , ParseException, MetaDataException
	{
		Criteria criteria = null;
		if(obj instanceof HashMap)
		{
			HashMap hm = (HashMap)obj;
			Object leftExpression = hm.get("leftExpression");
			Object rightExpression = hm.get("rightExpression");
			String logicalOper = (String)hm.get("conditionOperator");
			
			Criteria leftCriteria = getCriteria(leftExpression,form);
			Criteria rightCriteria = getCriteria(rightExpression,form);
			
			if(logicalOper != null && !"".equals(logicalOper))
			{
				if(logicalOper.equalsIgnoreCase("and") ||logicalOper.equals("&&"))
				{
					criteria = leftCriteria.and(rightCriteria);
				}
				else if(logicalOper.equalsIgnoreCase("or") ||logicalOper.equals("||"))
				{
					criteria = leftCriteria.or(rightCriteria);
				}
			}
			
		}
		else if(obj instanceof ConditionObj)
		{
			ConditionObj cb = (ConditionObj)obj;
			String criField = cb.getCriteriaField();
			String operator = cb.getRelOperator();
			String value = cb.getInputValue();
			
			String tableName = form.getTableName();
			String referField = "";
			// "field.refField" names a field of the select field's referenced form; only the first
			// two dot parts are used.
			if(criField.contains("."))
			{
				String[] tempStr = criField.split("\\.");
				criField = tempStr[0];
				referField = tempStr[1];
			}
			
			ZCFormField field= form.getFormField(criField);
			if(field !=null)
			{
				String colName = field.getColumnName();
				int compType = field.getComponentType().getIntValue();
				Long fcId =field.getFormComponentId();
				String colValues[] = null;
				if(!value.equals(""))
				{
					value = value.replace("\"", "");
				}
				// Date and date-time values also lose single quotes, so "'x'" becomes "x" before
				// the date criteria is built.
				if(!"".equals(value) && (field.getComponentType() == ZCDBFormField.ComponentType.DATE || field.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME))
				{
					value = value.replace("'", "");
				}
				// ApiUtil.getConstant turns the operator text into a number. For 72 the value is a
				// brace list split on commas, so {a,b} becomes ["a","b"]; spaces after commas are
				// kept.
				int operConstant = ApiUtil.getConstant(operator);
				if(operConstant == 72)
				{
					value = value.replace("{", "").replace("}", "");
					colValues = value.split(",");
					for(int i=0;i<colValues.length;i++)
					{
						colValues[i] = colValues[i].replace("\"", "");
					}
				}
				else
				{
					colValues = new String[1];
					colValues[0] = value;
				}
				
				/*
				 * When criteria is built on single or multi select fields, actual criteria will be built on refField.
				 */
				if(field.isSingleSelectField() || field.isMultiSelectField())
				{
					ZCFormField refFormField = null;
					if(referField!=null && !"".equals(referField))
					{
						refFormField = field.getRefForm().getFormField(referField);
					}
					else
					{
						refFormField = field.getRefFormField();
					}
					compType = refFormField.getComponentType().getIntValue();
					colName = refFormField.getColumnName();
					fcId = refFormField.getFormComponentId();
					if(field.isAliasedField())
					{
						tableName = field.getRefFormTableAlias();	
					}
					else
					{
						tableName = field.getRefForm().getTableName();
					}
				}
				
				// For component type 9 the operator is replaced by 49 when the first value is
				// exactly "true" and by 50 for anything else.
				if(field.getComponentType().getIntValue() == 9)
				{
					String colValue = colValues[0].toString();
					operConstant = colValue.equals("true") ? 49 : 50;
				}
				
				//This case is used for live search only. 
				//When live search criteria is on lookup field, actual criteria is built on all the lookup select fields.
				if(isLiveSearch && field.isLookupField())
				{
					// Builds one criteria per select option field of the lookup and ORs them
					// together. Each uses that option's column but keeps the table, component type
					// and component id chosen above. With no options lookupCriteria stays null.
					Iterator<Form_Select_Fields> formSelectFields  = field.getFormSelectOptionEntity().getChildEntities("Form_Select_Fields",new String[]{"OPTION_ID"});
					Criteria lookupCriteria = null;
					while(formSelectFields.hasNext())
					{
						Form_Select_Fields formSelectField = formSelectFields.next();
						ZCFormField refFormField = field.getRefForm().getFormField(formSelectField.getFormComponentId());
						Criteria temcri = AppCreatorUtil.getCriteriaForOperator(tableName,refFormField.getColumnName(),colValues,operConstant,compType,null,fcId,dateFormat,timeZone);
						
						//When the criteria column is the select field's refField column on another table, point it to the lookup's ref form table alias.
						if(field.isSingleSelectField() && (temcri.getColumn().getColumnAlias().equals(refFormField.getRefFieldColumnName())) && !temcri.getColumn().getTableAlias().equals(refFormField.getRefFormTableAlias()))
						{
							temcri.getColumn().setTableAlias(field.getRefFormTableAlias());
						}
						
						//For these operators, rows whose select field column is null also match
						if(operConstant==19 || operConstant==27)
						{
							temcri = temcri.or(new Criteria(new Column(refFormField.getTableAlias(),refFormField.getColumnName()),null,0));
						}
						lookupCriteria = lookupCriteria == null ? temcri : lookupCriteria.or(temcri);
					}
					// criteria is still null here, so this just takes lookupCriteria.
					criteria = criteria == null ? lookupCriteria : criteria.and(lookupCriteria);
				}
				else
				{
					criteria = AppCreatorUtil.getCriteriaForOperator(tableName,colName,colValues,operConstant,compType,null,fcId,dateFormat,timeZone);
				}
				
				//When criteria is built on lookup field, actual criteria is built on referField. But records should be fetched only from Parent Form.
				//Following case is used to achieve the same.
				if(!criField.contains(".") && (field.isSingleSelectField() && field.isLookupField()))
				{
					// Builds a query from the form table joined through the lookup's mapping table
					// to the ref form table. It selects the form PK, every mapping column, and the
					// ref PK and ref field column, plus non-composite combined lookup columns, so
					// the criteria built on the ref table can be evaluated.
					SelectQuery query = new SelectQueryImpl(new Table(form.getTableName()));
					query.addSelectColumn(new Column(form.getTableName(),form.getPKColumnName()));
					query.addSelectColumn(new Column(field.getMappingTableName(),"*"));
					query.addSelectColumn(new Column(field.getRefFormTableAlias(),field.getRefFormPKColumnName()));
					query.addSelectColumn(new Column(field.getRefFormTableAlias(),field.getRefFieldColumnName()));
					if(field.isCombinedLookupField())
					{
						Iterator<ZCFormField> combinedLookupFields = field.getCombinedLookupFormFields();
						while(combinedLookupFields.hasNext())
						{
							ZCFormField combinedLookupField = combinedLookupFields.next();
							if(!combinedLookupField.isCompositeComponent())
							{
								query.addSelectColumn(new Column(field.getRefFormTableAlias(),combinedLookupField.getColumnName()));
							}
						}
					}
					query.addJoin(new Join(form.getTableName(),field.getMappingTableName(),new String[]{form.getPKColumnName()},new String[]{form.getPKColumnName()},1));
				
					//For aliased lookup, the ref form table is joined under its alias.
					if(field.isAliasedField())
					{
						// An aliased lookup joins the ref field's table under the ref form alias
						// instead of joining by alias name alone.
						query.addJoin(new Join(new Table(field.getMappingTableName()),new Table(field.getRefFormField().getTableName(),field.getRefFormTableAlias()),new String[]{field.getRefFormPKColumnName()},new String[]{field.getRefFormPKColumnName()},1));
					}
					else
					{
						query.addJoin(new Join(field.getMappingTableName(),field.getRefFormTableAlias(),new String[]{field.getRefFormPKColumnName()},new String[]{field.getRefFormPKColumnName()},1));
					}
					
					// When criteria is constructed on lookup field its column alias would be the refField's column name,
					// so its table alias is set to the ref form's table alias.
					if(!isLiveSearch && criteria.getColumn().getColumnAlias().equals(field.getRefFieldColumnName()) && !criteria.getColumn().getTableAlias().equals(field.getRefFormTableAlias()))
					{
						criteria.getColumn().setTableAlias(field.getRefFormTableAlias());
					}
								
					// Runs the query now, so building this criteria reads from the database.
					query.setCriteria(criteria);
					List<Long> pkList = new ArrayList<Long>();
					DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
					Iterator<Row> rowItr = dataObject.getRows(form.getTableName());
					while(rowItr.hasNext())
					{
						Row row = rowItr.next();
						pkList.add((Long)row.get(form.getPKColumnName()));
					}
					Long[] idArray = pkList.toArray(new Long[pkList.size()]);
					// The result is a criteria on the form's PK column over the matched ids with
					// comparator 8; when nothing matches the id array is empty.
					criteria = new Criteria(new Column(form.getTableName(),form.getPKColumnName()),idArray,8);
				}
			}
			
		}
		
		return criteria;
	}
	
	
}
