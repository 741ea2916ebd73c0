/*
 * Parses a textual criteria expression with an ANTLR lexer and parser and turns it into database
 * Criteria for a form's table. The parse tree first becomes an intermediate structure.
 * createHashMap builds nested HashMaps of leftExpression, rightExpression and conditionOperator
 * over ConditionObj leaves, and the getTreeObject family builds a JSON group tree. getCriteria
 * then resolves each leaf's field against the form, redirecting select and lookup fields to their
 * referenced tables. getCriteriaFromJSON builds Criteria directly from a separate JSON
 * description. Building any condition appends its left operand to the shared
 * criteriaComponentList, which getCriteriaComponentList fills lazily by parsing.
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

/**
 * Instances are stateful: the component list only grows, so parsing the same object twice records
 * every field name twice.
 */
public class CriteriaObject {

	/**
	 * Read by both parse methods; the no-argument and JSON constructors leave it empty.
	 */
	private String criteriaStr = "";
	private ZCForm form  = null;
	/**
	 * Every constructor creates this list; it is filled as a side effect of getConditionObj and
	 * createHashMap and is never cleared here.
	 */
	private List<String> criteriaComponentList = null;
	/**
	 * Only the JSON constructor sets this; getMickeyCriteriaFromJSON reads it.
	 */
	private JSONObject criteriaJson;
	/**
	 * Used with timeZone by getCriteria; stays null unless one of the first two constructors set
	 * it, while getCriteriaFromJSON reads its own values from the form's application.
	 */
	private String dateFormat = null;
	private String timeZone = null;
	/**
	 * When true, getCriteria expands lookup fields into one criteria per select option and skips
	 * the table alias rewrite before the primary key query.
	 */
	private boolean isLiveSearch = false;
	
	public boolean isLiveSearch() {
		return isLiveSearch;
	}

	public void setLiveSearch(boolean isLiveSearch) {
		this.isLiveSearch = isLiveSearch;
	}

	/**
	 * Requires a non-null form, since the date format and time zone are read from its application
	 * at construction.
	 */
	public CriteriaObject(String criteriaStr,ZCForm form) throws Exception{
		this.criteriaStr = criteriaStr;
		this.form =form;
		criteriaComponentList = new ArrayList<String>();
		dateFormat = form.getApplication().getDateFormat();
		timeZone = form.getApplication().getTimeZone();
	}
	
	/**
	 * Lets the caller supply date format and time zone instead of taking them from the form's
	 * application.
	 */
	public CriteriaObject(String criteriaStr,ZCForm form,String dateFormat, String timeZone){
		criteriaComponentList = new ArrayList<String>();
		this.criteriaStr = criteriaStr;
		this.form =form;
		this.dateFormat = dateFormat;
		this.timeZone = timeZone;
	}
	
	/**
	 * Leaves form null, so only parsing and string conversion work; getCriteria dereferences the
	 * form for every condition.
	 */
	public CriteriaObject (){
		criteriaComponentList = new ArrayList<String>();
	}

	/**
	 * Form stays null as well, so this instance suits parsing and criteriaTreeToString rather than
	 * Criteria building.
	 */
	public CriteriaObject(String criteria) {
		this.criteriaStr  = criteria;
		criteriaComponentList = new ArrayList<String>();
	}

	/**
	 * criteriaStr stays empty here; this instance is meant for getMickeyCriteriaFromJSON.
	 */
	public CriteriaObject(JSONObject criteriaObj, ZCForm form) {
		this.criteriaJson = criteriaObj;
		this.form = form;
		criteriaComponentList = new ArrayList<String>();
	}

	/**
	 * Parses only while the list is empty, so a list already filled by addCriteriaComponent is
	 * returned unparsed, and an expression yielding no conditions is parsed again on every call.
	 */
	public List<String> getCriteriaComponentList() throws RecognitionException{
		if(criteriaComponentList.size() == 0) {
			parseCriteriaString();
		}
		return criteriaComponentList;
	}
	
	/**
	 * Duplicates are kept; each condition built adds its left operand once, in tree walk order.
	 */
	public void addCriteriaComponent(String componentName){
		criteriaComponentList.add(componentName);
	}
	
	// joins the first child's text with up to two of its own children, dot separated
	private String fetchEndlessValueContent(CommonTree tree){
		// For a first child "a" whose children are "b" and "c" the result is "a.b.c"; the first
		// child must have at least one child.
		String content = tree.getChild(0).getText()+"."+tree.getChild(0).getChild(0).getText();
		if(tree.getChild(0).getChild(1)!=null){
			content = content+"."+tree.getChild(0).getChild(1).getText();
		}
		return content;
	}
	
	/**
	 * Returns createHashMap's result: a HashMap for a compound expression, a ConditionObj for a
	 * single condition, or null for an empty negation-style node.
	 */
	public Object parseCriteriaString() throws RecognitionException 
	{
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(this.criteriaStr));
        CommonTokenStream tokenStream = new CommonTokenStream(expLex);
        ApplicationParser expParser = new ApplicationParser(tokenStream);
		// The adaptor must be set on the parser before booleanExpression runs, so every node of
		// the tree is built by it.
		WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(tokenStream);
		expParser.setTreeAdaptor(workEngineTreeadap);
		ApplicationParser_ExpressionParser.booleanExpression_return expressions  = expParser.booleanExpression();
		CommonTree workFlowTree = (CommonTree)expressions.getTree();
        // Passing the token stream lets values be rebuilt from source tokens instead of only a
        // node's own text.
        Object obj = createHashMap(workFlowTree,tokenStream);		
		return obj;
	}
	
	/**
	 * Parses the criteria string into a JSON tree: an optional top level "operator"
	 * and a "grouparray" of conditions or groups, where nested groups hold an
	 * "operator" and a "subgrouparray", whose own nested groups hold a "rulearray".
	 */
	public JSONObject parseCriteria() throws Exception{
		// Same parse pipeline as parseCriteriaString; only the conversion of the resulting tree
		// differs.
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(this.criteriaStr));
        CommonTokenStream tokenStream = new CommonTokenStream(expLex);
        ApplicationParser expParser = new ApplicationParser(tokenStream);
		WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(tokenStream);
		expParser.setTreeAdaptor(workEngineTreeadap);
		ApplicationParser_ExpressionParser.booleanExpression_return expressions  = expParser.booleanExpression();
		CommonTree workFlowTree = (CommonTree)expressions.getTree();
		JSONObject critObj = getTreeObject(workFlowTree,tokenStream);
		return critObj;
	}
	
	/**
	 * Passing the root's own type as the operator flattens a chain of equal operators into one
	 * grouparray. For A 753 B 753 C the result is grouparray [A, B, C]; for A 753 (B 752 C) it is
	 * [A, {operator 752, subgrouparray [B, C]}]. A single condition root gets no operator key.
	 */
	public JSONObject getTreeObject(CommonTree ct,CommonTokenStream tokenStream) throws Exception{
		JSONObject treeObject = new JSONObject();
		if(ct.getType() == 753 || ct.getType() == 752){
			treeObject.put("operator", ct.getType());
		}
		treeObject.put("grouparray", getGroupTreeArray(new JSONArray(),ct,ct.getType(),tokenStream));
		return treeObject;
	}
	
	/**
	 * A 753 or 752 node whose type equals the inherited operator is split into left then right,
	 * keeping source order; one of the other type opens a nested group with its own operator.
	 */
	public JSONArray getGroupTreeArray(JSONArray treeArray,CommonTree parent,int operator,CommonTokenStream tokenStream) throws Exception{
		if(parent.getType()==753 || parent.getType()==752){
			if(parent.getType() == operator){
				CommonTree leftChild = (CommonTree) parent.getChild(0);
				CommonTree rightChild = (CommonTree) parent.getChild(1);
				treeArray = getGroupTreeArray(treeArray, leftChild, operator,tokenStream);
				treeArray = getGroupTreeArray(treeArray, rightChild, operator,tokenStream);
			}else{
				JSONObject subObject = new JSONObject();
				if(parent.getType()==753 || parent.getType()==752){
					subObject.put("operator", parent.getType());
				}
				subObject.put("subgrouparray", getSubGroupTreeArray(new JSONArray(),parent,parent.getType(),tokenStream));
				treeArray.put(subObject);
			}
		}else{
			// Anything other than 753 and 752, including 754 and 29 wrappers, becomes one
			// ConditionObj.
			treeArray.put(getConditionObj(parent,tokenStream));
		}
		return treeArray;
	}

	/**
	 * Same flattening as getGroupTreeArray one level deeper; a change of operator here opens a
	 * group whose entries go under rulearray.
	 */
	public JSONArray getSubGroupTreeArray(JSONArray treeArray, CommonTree parent,int operator,CommonTokenStream tokenStream) throws Exception{
		if(parent.getType()==753 || parent.getType()==752){
			if(parent.getType() == operator){
				CommonTree leftChild = (CommonTree) parent.getChild(0);
				CommonTree rightChild = (CommonTree) parent.getChild(1);
				treeArray = getSubGroupTreeArray(treeArray, leftChild, operator,tokenStream);
				treeArray = getSubGroupTreeArray(treeArray, rightChild, operator,tokenStream);
			}else{
				JSONObject subObject = new JSONObject();
				if(parent.getType()==753 || parent.getType()==752){
					subObject.put("operator", parent.getType());
				}
				subObject.put("rulearray", getRuleTreeArray(new JSONArray(),parent,parent.getType(),tokenStream));
				treeArray.put(subObject);
			}
		}else{
			treeArray.put(getConditionObj(parent,tokenStream));
		}
		return treeArray;
	}
	
	/**
	 * At this third level only nodes matching the operator are split; a 753 or 752 node of the
	 * other type adds nothing and the array comes back unchanged.
	 */
	public JSONArray getRuleTreeArray(JSONArray treeArray, CommonTree parent,int operator,CommonTokenStream tokenStream){
		if(parent.getType()==753 || parent.getType()==752){
			if(parent.getType() == operator){
				CommonTree leftChild = (CommonTree) parent.getChild(0);
				CommonTree rightChild = (CommonTree) parent.getChild(1);
				treeArray = getRuleTreeArray(treeArray, leftChild, operator,tokenStream);
				treeArray = getRuleTreeArray(treeArray, rightChild, operator,tokenStream);
			}
		}else{
			treeArray.put(getConditionObj(parent,tokenStream));
		}
		return treeArray;
	}
	
	/**
	 * Starts from an all-empty ConditionObj, which is returned as is for a childless 754 node.
	 * Type 140 nodes read operands from an argument node of type 33. Two-child nodes are binary
	 * comparisons whose node text is the operator. A lone 28 or 191 node or a childless leaf
	 * becomes "field == true".
	 */
	public ConditionObj getConditionObj(CommonTree ct,CommonTokenStream tokenStream){
		ConditionObj cb  = new ConditionObj("","","");
		if( ct.getType() != 753 && ct.getType() != 752 && ct.getType() != 29 && ct.getType() != 754)
		{
			String leftValue = "";
			String rightValue = "";
			String relOpertor  = "";
			CommonTree leftCommon = null;
			CommonTree rightCommon = null;
			if( ct.getType() == 140){
				CommonTree args = (CommonTree)ct.getFirstChildWithType(33);
				// The left operand comes from the type 17 child; a 28 or 191 field node yields
				// "parent.child", such as "a.b".
				leftCommon = (CommonTree)args.getFirstChildWithType(17);
				if(leftCommon.getChild(0)!= null)
				{ 
					CommonTree fieldVal = (CommonTree)leftCommon.getChild(0);
					if(fieldVal.getType()!= 28 && fieldVal.getType()!= 191){
						leftValue = fieldVal.getText();
					}else{	
						leftValue = fieldVal.getChild(0).getText()+"."+fieldVal.getChild(0).getChild(0).getText();
					}
				}
				if(args.getFirstChildWithType(141)!= null)
				{
					rightCommon = (CommonTree)args.getFirstChildWithType(141);
					
					if(rightCommon.getChild(0)!= null)
					{
						rightValue = rightCommon.getChild(0).getText();	
						// Compound right values are rebuilt by concatenating the text of every
						// token the subtree spans, so the value keeps its source form rather than
						// only the root node's text.
						if( (rightCommon.getChild(0).getType() == 29 || rightCommon.getChild(0).getType() == 191 || rightCommon.getChild(0).getType() == 48 ) && tokenStream != null)
						{
							// childCommonTree may unwrap a single-child wrapper while keeping the
							// wrapper's token span, so the rebuilt text still covers the whole
							// value.
							rightCommon = childCommonTree((CommonTree) rightCommon.getChild(0));
							int startInd = rightCommon.getTokenStartIndex();
							int stopInd = rightCommon.getTokenStopIndex();
							@SuppressWarnings("rawtypes")
							List tokensList = tokenStream.getTokens(startInd,stopInd);
							rightValue = getStringFromTokenStream(tokensList);
						}
					}
				}
				// The operator is the first two children's texts joined by a space, such as "x y"
				// for children "x" and "y".
				relOpertor = ct.getChild(0).getText()+ " "+ ct.getChild(1).getText();
			}else if(ct.getChildCount() == 2){
				// Both operands are unwrapped first, and leftValue, relOpertor and rightValue
				// start as plain node texts before the rebuild cases below.
				leftCommon = childCommonTree((CommonTree)ct.getChild(0));
				rightCommon = childCommonTree((CommonTree)ct.getChild(1));
				leftValue = leftCommon.getText();
				relOpertor = ct.getText();
				rightValue = rightCommon.getText();
				// Checks the original child, because after unwrapping the type 29 wrapper is gone
				// but its span now sits on rightCommon.
				if(ct.getChild(1).getType() == 29 && tokenStream != null){
					int startInd = rightCommon.getTokenStartIndex();
					int stopInd = rightCommon.getTokenStopIndex();
					@SuppressWarnings("rawtypes")
					List tokensList = tokenStream.getTokens(startInd,stopInd);
					rightValue = getStringFromTokenStream(tokensList);
				}
				// For a left node with children "a" and (b (c)) this gives "a.c": the first child
				// joined with the second child's first child.
				if(leftCommon.getChildCount()>1){
					leftValue = leftCommon.getChild(0).getText()+"."+leftCommon.getChild(1).getChild(0).getText();
				}else if(leftCommon.getType()== 28 || leftCommon.getType() == 191 ){
					leftValue = leftCommon.getChild(0).getText()+"."+leftCommon.getChild(0).getChild(0).getText();
				}
				// This rebuild reads tokenStream without a null check, so this path needs the
				// stream that parseCriteria supplies.
				if(rightCommon.getType() == 28 || rightCommon.getType() == 191 || rightCommon.getType() == 48)
				{
					int startInd = rightCommon.getTokenStartIndex();
					int stopInd = rightCommon.getTokenStopIndex();
					@SuppressWarnings("rawtypes")
					List tokensList = tokenStream.getTokens(startInd,stopInd);
					rightValue = getStringFromTokenStream(tokensList);
				}
			}else if( (ct.getType()== 28 || ct.getType() == 191) && ct.getChildCount()==1 ){
				leftValue = ct.getChild(0).getText()+"."+ct.getChild(0).getChild(0).getText();
				relOpertor = "==";
				rightValue ="true";
			}else if(ct.getChildCount() == 0){
				leftValue = ct.getText();
				rightValue ="true";
				relOpertor = "==";
			}
			// A "contains" whose grandparent is a 754 node becomes "notcontains". The node may
			// have no parent, and the grandparent may be null.
			if(relOpertor.equals("contains")){
				// getParent is checked first because a root node has no parent.
				CommonTree parentTree = ct.getParent() != null ? (CommonTree)ct.getParent().getParent() : null;
					if(parentTree != null && parentTree.getType() == 754)
				{
					relOpertor = "notcontains";
				}
			}
			// Recorded before the ConditionObj is made, so getCriteriaComponentList sees every
			// condition's field.
			this.addCriteriaComponent(leftValue);
			cb  = new ConditionObj(leftValue, relOpertor, rightValue);
		}else if(ct.getType() == 754)
		{
			// Only the first child is converted; a childless node keeps the empty ConditionObj.
			if(ct.getChildCount()!=0){
				CommonTree workFlowTree = (CommonTree)ct.getChild(0);
				cb = getConditionObj(workFlowTree,tokenStream);		
			}
		}else if(ct.getType() == 29){
			// Type 29 wrappers are transparent here and return the child's result directly.
			return  getConditionObj((CommonTree)ct.getChild(0),tokenStream);
		}
		return cb;
	}
	
	/**
	 * Converts with a null token stream, so every token-based rebuild and the arithmetic
	 * reconstruction in createHashMap are skipped and values come from node text alone.
	 */
	public String criteriaTreeToString(CommonTree ct) {
		Object obj = createHashMap(ct, null);
		String criteria = mapToString(obj);
		return criteria;
	}
	
	/**
	 * Recursive rendering: a HashMap becomes "(left op right)" with and or && normalized to && and
	 * or or || to ||, other operator text kept as is. Without a conditionOperator it yields "". A
	 * ConditionObj with ==, !=, >=, <=, >, <, is or is not renders infix, such as "(a == 5)". Any
	 * other operator renders as a call, such as "(a.contains(x))". Null or other objects give "".
	 */
	private String mapToString(Object obj) {
		String criteriaString = "";
		if (obj instanceof HashMap) {
			HashMap hm = (HashMap) obj;
			Object leftExpression = hm.get("leftExpression");
			Object rightExpression = hm.get("rightExpression");
			String logicalOper = (String) hm.get("conditionOperator");
			String leftCriteria = mapToString(leftExpression);
			String rightCriteria = mapToString(rightExpression);
			if(logicalOper != null && !"".equals(logicalOper)){
				if (logicalOper.equalsIgnoreCase("and") || logicalOper.equals("&&")){
					logicalOper = "&&";
				}else if(logicalOper.equalsIgnoreCase("or") || logicalOper.equals("||")){
					logicalOper = "||";
				}
				criteriaString = "(" + leftCriteria + " " + logicalOper + " " + rightCriteria + ")";
			}
		} else if (obj instanceof ConditionObj) {
			ConditionObj cb = (ConditionObj) obj;
			String criField = cb.getCriteriaField();
			String operator = cb.getRelOperator();
			String value = cb.getInputValue();
			if("==".equals(operator) || "!=".equals(operator) || ">=".equals(operator) || "<=".equals(operator) || ">".equals(operator) || "<".equals(operator) || "is not".equals(operator) || "is".equals(operator)) {
				criteriaString = "(" + criField + " " + operator + " " + value + ")";
			}else{
				criteriaString = "(" + criField + "." + operator + "(" + value + "))";	
			}
		}
		return criteriaString;
	}
	
	/**
	 * Handles the same condition shapes as getConditionObj but also rebuilds arithmetic right
	 * sides, maps 85 and 766 nodes to "is not" and "is", and turns 753 and 752 nodes into HashMaps
	 * keyed leftExpression, rightExpression and conditionOperator. Any node type outside 753, 752,
	 * 29 and 754 takes the condition branch, ending as empty strings when no case matches.
	 */
	public Object createHashMap(CommonTree ct,CommonTokenStream tokenStream){
		if( ct.getType() != 753 && ct.getType() != 752 && ct.getType() != 29 && ct.getType() != 754)
		{
			String leftValue = "";
			String rightValue = "";
			String relOpertor  = "";
			CommonTree leftCommon = null;
			CommonTree rightCommon = null;
			if( ct.getType() == 140){
				CommonTree args = (CommonTree)ct.getFirstChildWithType(33);
				leftCommon = (CommonTree)args.getFirstChildWithType(17);
				if(leftCommon.getChild(0)!= null)
				{ 
					CommonTree fieldVal = (CommonTree)leftCommon.getChild(0);
					if(fieldVal.getType()!= 28 && fieldVal.getType()!= 191){
						leftValue = fieldVal.getText();
					}else{	
						leftValue = fieldVal.getChild(0).getText()+"."+fieldVal.getChild(0).getChild(0).getText();
					}
				}
				if(args.getFirstChildWithType(141)!= null)
				{
					rightCommon = (CommonTree)args.getFirstChildWithType(141);
					if(rightCommon.getChild(0)!= null)
					{
						rightValue = rightCommon.getChild(0).getText();	
					}
				}
				relOpertor = ct.getChild(0).getText()+ " "+ ct.getChild(1).getText();
			}else if(ct.getChildCount() == 2){
				leftCommon = childCommonTree((CommonTree)ct.getChild(0));
				rightCommon = childCommonTree((CommonTree)ct.getChild(1));
				leftValue = leftCommon.getText();
				relOpertor = ct.getText();
				rightValue = rightCommon.getText();
				// Computed from the unwrapped right node before any rebuild, and used later to
				// detect an arithmetic right side.
				int oprType = OperatorConstants.getOperatorForLexerType( rightCommon.getType());
				if(rightCommon.getType() == 29 && tokenStream != null){
					int startInd = rightCommon.getTokenStartIndex();
					int stopInd = rightCommon.getTokenStopIndex();
					@SuppressWarnings("rawtypes")
					List tokensList = tokenStream.getTokens(startInd,stopInd);
					rightValue = getStringFromTokenStream(tokensList);
				}
				// A 28 or 191 right node takes priority; otherwise a type 29 wrapper is rebuilt
				// from its span, which childCommonTree moved onto rightCommon.
				if((rightCommon.getType() == 28 || rightCommon.getType() == 191) && tokenStream != null){
					int startInd = rightCommon.getTokenStartIndex();
					int stopInd = rightCommon.getTokenStopIndex();
					@SuppressWarnings("rawtypes")
					List tokensList = tokenStream.getTokens(startInd,stopInd);
					rightValue = getStringFromTokenStream(tokensList);
				}else if(ct.getChild(1).getType() == 29 && tokenStream != null){
					int startInd = rightCommon.getTokenStartIndex();
					int stopInd = rightCommon.getTokenStopIndex();
					@SuppressWarnings("rawtypes")
					List tokensList = tokenStream.getTokens(startInd,stopInd);
					rightValue = getStringFromTokenStream(tokensList);
				}
				// Left side: 28 or 191 gives "parent.child", a type 29 wrapper is rebuilt from
				// tokens, and otherwise a multi-child node gives first child plus the second
				// child's first child.
				if(leftCommon.getType()== 28 || leftCommon.getType() == 191 ){
					leftValue = leftCommon.getChild(0).getText()+"."+leftCommon.getChild(0).getChild(0).getText();
				}else if(ct.getChild(0).getType() == 29 && tokenStream != null){
					int startInd = leftCommon.getTokenStartIndex();
					int stopInd = leftCommon.getTokenStopIndex();
					@SuppressWarnings("rawtypes")
					List tokensList = tokenStream.getTokens(startInd,stopInd);
					leftValue = getStringFromTokenStream(tokensList);
				}else if(leftCommon.getChildCount()>1){
					leftValue = leftCommon.getChild(0).getText()+"."+leftCommon.getChild(1).getChild(0).getText();
				}
				// An arithmetic right node is rebuilt as left, operator text, right. Type 29
				// operands come from tokens. Operands with children are converted recursively and
				// wrapped as "(field op value)", which also records their left operand in the
				// component list. For "x + y * 2" parsed as + over x and (* y 2), the value
				// becomes "x+(y*2)".
				if(tokenStream != null && OperatorConstants.isArithmeticOperator(oprType)){
					CommonTree rightTree = (CommonTree) rightCommon.getChild(1);
					CommonTree leftTree = (CommonTree) rightCommon.getChild(0);
					String rightVal = rightTree.getText();
					String leftVal = leftTree.getText();
					if(leftTree.getType() == 29){
						@SuppressWarnings("rawtypes")
						List tokensList = tokenStream.getTokens(leftTree.getTokenStartIndex(),leftTree.getTokenStopIndex());
						leftVal = getStringFromTokenStream(tokensList);
					}else if(leftTree.getChildCount()>0){
						ConditionObj leftExp = (ConditionObj) createHashMap(leftTree, tokenStream);
						if(leftExp.getRelOperator() != null && leftExp.getInputValue() != null){
							leftVal = "("+leftExp.getCriteriaField()+leftTree.getText()+leftExp.getInputValue()+")";
						}
					}
					if(rightTree.getType() == 29){
						@SuppressWarnings("rawtypes")
						List tokensList = tokenStream.getTokens(rightTree.getTokenStartIndex(),rightTree.getTokenStopIndex());
						rightVal = getStringFromTokenStream(tokensList);
					}else if(rightTree.getChildCount()>0){
						ConditionObj rightExp = (ConditionObj) createHashMap(rightTree, tokenStream);
						if(rightExp.getRelOperator() != null && rightExp.getInputValue() != null){
							rightVal = "("+rightExp.getCriteriaField()+rightTree.getText()+rightExp.getInputValue()+")";
						}
					}
					rightValue = leftVal+ rightCommon.getText() + rightVal;
				}
				// These names match the infix operators mapToString recognizes, so such conditions
				// render as "(a is b)" rather than as a call.
				if(ct.getType() == 85){
					relOpertor = "is not";
				}else if(ct.getType() == 766){
					relOpertor = "is";
				}
			}else if( (ct.getType()== 28 || ct.getType() == 191) && ct.getChildCount()==1 ){
				leftValue = ct.getChild(0).getText()+"."+ct.getChild(0).getChild(0).getText();
				relOpertor = "==";
				rightValue ="true";
			}else if(ct.getChildCount() == 0){
				leftValue = ct.getText();
				rightValue ="true";
				relOpertor = "==";
			}
			if(relOpertor.equals("contains")){
				// Same rule as in getConditionObj: a contains whose grandparent is a 754 node
				// becomes notcontains.
				CommonTree parentTree = ct.getParent() != null ? (CommonTree)ct.getParent().getParent() : null;
					if(parentTree != null && parentTree.getType() == 754)
				{
					relOpertor = "notcontains";
				}
			}
			this.addCriteriaComponent(leftValue);
			ConditionObj cb  = new ConditionObj(leftValue, relOpertor, rightValue);
			return cb;
		}else if(ct.getType() == 754)
		{
			if(ct.getChildCount()!=0){
				CommonTree workFlowTree = (CommonTree)ct.getChild(0);
				// The first child's result is returned unchanged, so a 754 node adds no structure
				// of its own.
				Object obj = createHashMap(workFlowTree,tokenStream);		
				return obj;
			}
		}else if( ct.getType() == 29){
			return createHashMap((CommonTree)ct.getChild(0),tokenStream);
		}else if(ct.getChildCount()!=0){
			// The node's text becomes conditionOperator, which mapToString and getCriteria accept
			// as and, &&, or or ||.
			HashMap<String, Object> hm = new HashMap<String, Object>();
			boolean conOper = false;
			String key = "leftExpression";
			String condtionOpr = ct.getText();
			// With two children the first converted child goes under leftExpression and the second
			// under rightExpression; the operator is stored once, on the first pass.
			for(int i = 0;i<ct.getChildCount();i++){
				Object obj = null;
				CommonTree workFlowTree = (CommonTree)ct.getChild(i);
				obj = createHashMap(workFlowTree,tokenStream);		
				hm.put(key, obj);
				key = "rightExpression";
				if(!conOper){
					hm.put("conditionOperator", condtionOpr);
					conOper = true;
				}
			}
			return hm;
		}
		// Reached for a childless 754 node and for 753 or 752 nodes without children; callers
		// treat null as no criteria.
		return null;
	}
	
	/**
	 * Concatenates token texts in order with no separator; an empty list yields "" and each
	 * element must be a CommonToken.
	 */
	public String getStringFromTokenStream(@SuppressWarnings("rawtypes") List tokensList) {
		String rightVal = "";
		for(int i =0;i<tokensList.size();i++){
			CommonToken token =  (CommonToken) tokensList.get(i);
			rightVal += token.getText();
		}
		return rightVal;
	}

	/**
	 * Mutates the child: a single-child node that is not 28 or 191 hands its token span to its
	 * child and returns it. A wrapper spanning tokens 4 to 7 with a child spanning 5 to 6 yields
	 * the child now spanning 4 to 7. Other nodes come back unchanged.
	 */
	public static CommonTree childCommonTree(CommonTree ct){
		if(ct.getChildCount()==1){
			if(ct.getType()!= 28 && ct.getType()!= 191){
				int strtInd = ct.getTokenStartIndex();
				int stopInd = ct.getTokenStopIndex();
				CommonTree child = (CommonTree)ct.getChild(0);
				child.setTokenStartIndex(strtInd);
				child.setTokenStopIndex(stopInd);
				return child;
			}
		}
		return ct;
	}
	
	public Criteria getMickeyCriteria()
			throws RecognitionException, DataAccessException,
			MissingMetaObjectException, ParseException, MetaDataException {
		// Parsing here also appends this expression's fields to criteriaComponentList.
		Object criteriaMapObj = parseCriteriaString();

		// Needs a form; a null parse result gives a null Criteria.
		return getCriteria(criteriaMapObj, form);
	}

	public Criteria getMickeyCriteriaFromJSON() throws DataAccessException,
			MissingMetaObjectException, ParseException, Exception {
		// Uses the JSON and form given to the JSON constructor.
		Criteria criteria = this.getCriteriaFromJSON(this.criteriaJson,
				this.form);

		return criteria;
	}

	/**
	 * A "group" holds a "group" array alternating operands and {"type":"oper","oper":"&&" or "||"}
	 * entries, folded left to right. For [c1, &&, c2, ||, c3] the result is (c1 and c2) or c3. A
	 * "condition" holds "left" as a field id or "id.refId", "oper" as a numeric operator constant
	 * and "right" as the value. Other types return null.
	 */
	public Criteria getCriteriaFromJSON(JSONObject obj, ZCForm form)
			throws DataAccessException, MissingMetaObjectException,
			ParseException, Exception {
		Criteria criteria = null;
		TableDefinition nameTableDef = null;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String type = String.valueOf(obj.get("type"));
		if (type.equals("group")) {
			JSONArray group = obj.getJSONArray("group");
			for (int i = 0; i < group.length(); i++) {
				JSONObject leftObj = group.getJSONObject(i);
				// An operator entry at the loop head combines with the criteria built so far, so
				// the group must begin with an operand; an operator other than && or || skips its
				// right operand.
				if (leftObj.get("type").equals("oper")) {
					i++;
					JSONObject rightObj = group.getJSONObject(i);
					Criteria rightCriteria = getCriteriaFromJSON(rightObj, form);
					if (leftObj.get("oper").toString().equals("&&")) {
						criteria = criteria.and(rightCriteria);
					} else {
						if (!(leftObj.get("oper").toString().equals("||")))
							continue;
						criteria = criteria.or(rightCriteria);
					}
				} else {
					criteria = getCriteriaFromJSON(leftObj, form);
				}
				// After an operand, the next operator and operand are consumed in the same pass; a
				// trailing operator with no operand after it is ignored.
				if (i + 1 < group.length()) {
					i++;
					JSONObject operator = group.getJSONObject(i);
					String operatorType = operator.get("type").toString();
					if (operatorType.equals("oper") && i + 1 < group.length()) {
						i++;
						JSONObject rightObj = group.getJSONObject(i);
						Criteria rightCriteria = getCriteriaFromJSON(rightObj,
								form);
						if (operator.get("oper").toString().equals("&&")) {
							criteria = criteria.and(rightCriteria);
						} else if (operator.get("oper").toString().equals("||")) {
							criteria = criteria.or(rightCriteria);
						}
					}
				}
			}
		} else if (type.equals("condition")) {
			String left = String.valueOf(obj.get("left"));
			String operator = String.valueOf(obj.get("oper"));
			String right = String.valueOf(obj.get("right"));
			// Double quotes are stripped from the value, which is always passed as a one-element
			// array.
			if (!(right.equals(""))) {
				right = right.replace("\"", "");
			}
			String[] colValues = new String[1];
			colValues[0] = right;
			int queryContant = 0;

			String tableName = form.getTableName();
			String referField = null;
			String criField = left;
			ZCFormField field;
			// Only the first two dot parts are used: "123.456" means field 123 through referenced
			// field 456. Both must parse as longs or a NumberFormatException is thrown.
			if (left.contains(".")) {
				String[] tempStr = criField.split("\\.");
				criField = tempStr[0];
				referField = tempStr[1];
			}
			Long criFieldId = Long.parseLong(criField);
			Long referFieldId = referField != null ? Long.parseLong(referField)
					: 0L;
			field = form.getFormField(criFieldId);
			// An unknown field id leaves the criteria null.
			if (field != null) {
				String colName = field.getColumnName();
				int compType = field.getComponentType().getIntValue();
				Long fcId = field.getFormComponentId();
				// Reads the format from the form's application, not the instance fields.
				String dateFormat = form.getApplication().getDateFormat();
				String timeZone = form.getApplication().getTimeZone();
				// For a composite field the table comes from the account-level table for the
				// parent group's type 33 or 34, named "<parent component id>_<table>", such as
				// "77_X" for parent 77 and table X.
				if (field.isCompositeComponent()) {
					ZCFormField compField = field.getParentGroupField();
					if (compField.getComponentType().getIntValue() == 33) {
						String nameTableName = mmb.getAccount()
								.getAccountLevelTableName(33);
						if (nameTableName != null) {
							nameTableDef = MetaDataUtil
									.getTableDefinitionByName(nameTableName);
							tableName = compField.getFormComponentId() + "_"
									+ nameTableDef.getTableName();
						}
					} else if (compField.getComponentType().getIntValue() == 34) {
						String addrTableName = mmb.getAccount()
								.getAccountLevelTableName(34);
						if (addrTableName != null) {
							nameTableDef = MetaDataUtil
									.getTableDefinitionByName(addrTableName);
							tableName = compField.getFormComponentId() + "_"
									+ nameTableDef.getTableName();
						}
					}
				} else if (field.isSingleSelectField()
						|| field.isMultiSelectField()) {
					// referFieldId defaults to 0, so zero means no dotted part and the field's
					// default referenced field is used.
					ZCFormField refFormField = referFieldId != null
							&& referFieldId.longValue() != 0L ? field
							.getRefForm().getFormField(referFieldId) : field
							.getRefFormField();
					compType = refFormField.getComponentType().getIntValue();
					colName = refFormField.getColumnName();
					fcId = refFormField.getFormComponentId();
					// Column, type and component id now come from the referenced field; the table
					// is the alias when the field is aliased, else the referenced form's table, or
					// "<field id>_<parent id>_<table>" for composite referenced fields.
					if (!refFormField.isCompositeComponent())
						if (field.isAliasedField())
							tableName = field.getRefFormTableAlias();
						else
							tableName = field.getRefForm().getTableName();
					else {
						ZCFormField compField = refFormField
								.getParentGroupField();
						if (compField.getComponentType().getIntValue() == 33) {
							String nameTableName = mmb.getAccount()
									.getAccountLevelTableName(33);
							if (nameTableName != null) {
								nameTableDef = MetaDataUtil
										.getTableDefinitionByName(nameTableName);
								tableName = field.getFormComponentId() + "_"
										+ compField.getFormComponentId() + "_"
										+ nameTableDef.getTableName();
							}
						} else if (compField.getComponentType().getIntValue() == 34) {
							String addrTableName = mmb.getAccount()
									.getAccountLevelTableName(34);
							if (addrTableName != null) {
								nameTableDef = MetaDataUtil
										.getTableDefinitionByName(addrTableName);
								tableName = field.getFormComponentId() + "_"
										+ compField.getFormComponentId() + "_"
										+ nameTableDef.getTableName();
							}
						}
					}
				}

				// "oper" must be a numeric string for Integer.parseInt.
				criteria = AppCreatorUtil.getCriteriaForOperator(tableName,
						colName, colValues, Integer.parseInt(operator),
						compType, null, fcId, dateFormat, timeZone);
			}
		}

		return criteria;
	}

	/**
	 * Walks createHashMap's output recursively. Both sides of a HashMap are converted before the
	 * operator is checked. A missing, empty or unrecognized operator yields null. A ConditionObj
	 * is resolved against the form by field name, where "name.refName" selects a field of the
	 * referenced form.
	 */
	private Criteria getCriteria(Object obj, ZCForm form)
			throws DataAccessException, MissingMetaObjectException,
			ParseException, MetaDataException {
		Criteria criteria = null;
		if (obj instanceof HashMap) {
			HashMap hm = (HashMap) obj;
			Object leftExpression = hm.get("leftExpression");
			Object rightExpression = hm.get("rightExpression");
			String logicalOper = (String) hm.get("conditionOperator");
			Criteria leftCriteria = getCriteria(leftExpression, form);
			Criteria rightCriteria = getCriteria(rightExpression, form);

			if ((logicalOper == null) || ("".equals(logicalOper)))
				return criteria;
			if ((logicalOper.equalsIgnoreCase("and")) || (logicalOper.equals("&&")))
				criteria = leftCriteria.and(rightCriteria);
			else if ((logicalOper.equalsIgnoreCase("or")) || (logicalOper.equals("||")))
				criteria = leftCriteria.or(rightCriteria);
		} else if (obj instanceof ConditionObj) {
			ConditionObj cb = (ConditionObj) obj;
			String criField = cb.getCriteriaField();
			String operator = cb.getRelOperator();
			String value = cb.getInputValue();

			String tableName = form.getTableName();
			String referField = "";
			if (criField.contains(".")) {
				String[] tempStr = criField.split("\\.");
				criField = tempStr[0];
				referField = tempStr[1];
			}

			// An unknown field name leaves the criteria null.
			ZCFormField field = form.getFormField(criField);
			if (field != null) {
				String colName = field.getColumnName();
				int compType = field.getComponentType().getIntValue();
				Long fcId = field.getFormComponentId();

				String[] colValues = null;

				if (!(value.equals(""))) {
					value = value.replace("\"", "");
				}

				// Double quotes are stripped from every value; single quotes are also stripped for
				// DATE and DATE_TIME fields.
				if ((!("".equals(value)))
						&& ((field.getComponentType() == ZCDBFormField.ComponentType.DATE) || (field
								.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME))) {
					value = value.replace("'", "");
				}

				// Operator constant 72 takes a list: braces are removed and the value split on
				// commas, so {"a","b"} becomes [a, b]. A space after a comma stays in the next
				// element.
				int operConstant = ApiUtil.getConstant(operator);
				if (operConstant == 72) {
					value = value.replace("{", "").replace("}", "");
					colValues = value.split(",");
					for (int i = 0; i < colValues.length; i++)
						colValues[i] = colValues[i].replace("\"", "");
				} else {
					colValues = new String[1];
					colValues[0] = value;
				}

				// A select field is redirected to its referenced field, or to the named field of
				// the referenced form when a dotted part was given, and to the referenced form's
				// table or alias.
				if (field.isSingleSelectField() || field.isMultiSelectField()) {
					ZCFormField refFormField = referField == null
							|| "".equals(referField) ? field.getRefFormField()
							: field.getRefForm().getFormField(referField);
					compType = refFormField.getComponentType().getIntValue();
					colName = refFormField.getColumnName();
					fcId = refFormField.getFormComponentId();
					if (field.isAliasedField())
						tableName = field.getRefFormTableAlias();
					else {
						tableName = field.getRefForm().getTableName();
					}
				}

				// For component type 9 the operator is replaced by 49 when the first value is
				// exactly "true", else by 50.
				if (field.getComponentType().getIntValue() == 9) {
					String colValue = colValues[0].toString();
					operConstant = (colValue.equals("true")) ? 49 : 50;
				}

				// These instance values may be null depending on which constructor built the
				// object.
				String dateFormat = this.dateFormat;
				String timeZone = this.timeZone;

				// In live search a lookup produces one criteria per select option entity, read
				// ordered by OPTION_ID, each on the referenced form field's column and ORed
				// together.
				if ((this.isLiveSearch) && (field.isLookupField())) {
					Iterator<?> formSelectFields = field.getFormSelectOptionEntity()
							.getChildEntities("Form_Select_Fields",
									new String[] { "OPTION_ID" });

					Criteria lookupCriteria = null;

					while (formSelectFields.hasNext()) {
						Form_Select_Fields formSelectField = (Form_Select_Fields) formSelectFields.next();
						ZCFormField refFormField = field.getRefForm()
								.getFormField(formSelectField.getFormComponentId());
						Criteria temcri = AppCreatorUtil.getCriteriaForOperator(
								tableName, refFormField.getColumnName(),
								colValues, operConstant, compType, null, fcId,
								dateFormat, timeZone);
						// For a single-select field, a column whose alias is the referenced
						// field's column name but whose table alias differs is moved to the
						// field's referenced-form alias.
						if ((field.isSingleSelectField())
								&& (temcri.getColumn().getColumnAlias()
										.equals(refFormField.getRefFieldColumnName()))
								&& (!temcri.getColumn().getTableAlias()
										.equals(refFormField.getRefFormTableAlias()))) {
							temcri.getColumn().setTableAlias(
									field.getRefFormTableAlias());
						}

						// For operator constants 19 and 27 each option also matches that column
						// compared against null with comparator 0.
						if ((operConstant == 19) || (operConstant == 27)) {
							temcri = temcri.or(new Criteria(
									new Column(refFormField.getTableAlias(),
											refFormField.getColumnName()),
									null, 0));
						}
						lookupCriteria = lookupCriteria == null ? temcri : lookupCriteria
								.or(temcri);
					}

					criteria = criteria == null ? lookupCriteria : criteria
							.and(lookupCriteria);
				} else {
					criteria = AppCreatorUtil.getCriteriaForOperator(tableName,
							colName, colValues, operConstant, compType, null,
							fcId, dateFormat, timeZone);
				}

				// A single-select lookup without a dotted part is resolved at build time. The
				// select query joins the form table to the mapping table and on to the referenced
				// form table, keeps matching form primary keys, and the condition is replaced by a
				// comparator 8 criteria over those literal ids.
				if ((!cb.getCriteriaField().contains(".")) && (field.isSingleSelectField())
						&& field.isLookupField()) {
					SelectQuery query = new SelectQueryImpl(new Table(
							form.getTableName()));

					query.addSelectColumn(new Column(form.getTableName(),
							form.getPKColumnName()));
					query.addSelectColumn(new Column(field.getMappingTableName(), "*"));
					query.addSelectColumn(new Column(field.getRefFormTableAlias(),
							field.getRefFormPKColumnName()));
					query.addSelectColumn(new Column(field.getRefFormTableAlias(),
							field.getRefFieldColumnName()));

					if (field.isCombinedLookupField()) {
						Iterator<ZCFormField> combinedLookupFields = field.getCombinedLookupFormFields();
						while (combinedLookupFields.hasNext()) {
							ZCFormField combinedLookupField = combinedLookupFields.next();
							if (!combinedLookupField.isCompositeComponent())
								query.addSelectColumn(new Column(field
										.getRefFormTableAlias(),
										combinedLookupField.getColumnName()));
						}
					}
					query.addJoin(new Join(form.getTableName(), field
							.getMappingTableName(),
							new String[] { form.getPKColumnName() },
							new String[] { form.getPKColumnName() }, 1));

					// An aliased field joins the referenced field's table under the
					// referenced-form alias; otherwise the alias is used as the table name.
					if (field.isAliasedField()) {
						query.addJoin(new Join(new Table(
								field.getMappingTableName()), new Table(field
								.getRefFormField().getTableName(),
								field.getRefFormTableAlias()), new String[] { field
								.getRefFormPKColumnName() }, new String[] { field
								.getRefFormPKColumnName() }, 1));
					} else {
						query.addJoin(new Join(field.getMappingTableName(),
								field.getRefFormTableAlias(),
								new String[] { field.getRefFormPKColumnName() },
								new String[] { field.getRefFormPKColumnName() },
								1));
					}

					// Outside live search, the criteria column is re-pointed at the joined
					// referenced-form alias under the same conditions used per option above.
					if ((!this.isLiveSearch)
							&& (criteria.getColumn().getColumnAlias()
									.equals(field.getRefFieldColumnName()))
							&& (!criteria.getColumn().getTableAlias()
									.equals(field.getRefFormTableAlias()))) {
						criteria.getColumn().setTableAlias(
								field.getRefFormTableAlias());
					}
					query.setCriteria(criteria);

					List<Long> pkList = new ArrayList<Long>();
					// The query runs when this method is called; persistence failures propagate as
					// DataAccessException.
					DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
					Iterator rowItr = dataObject.getRows(form.getTableName());
					while (rowItr.hasNext()) {
						Row row = (Row) rowItr.next();
						pkList.add((Long) row.get(form.getPKColumnName()));
					}
					// No matching rows give an empty id array.
					Long[] idArray = (Long[]) pkList.toArray(new Long[pkList
							.size()]);
					criteria = new Criteria(new Column(form.getTableName(),
							form.getPKColumnName()), idArray, 8);
				}
			}
		}
		return criteria;
	}
}
