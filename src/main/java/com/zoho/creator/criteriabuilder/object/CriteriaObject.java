/*
 * Turns a textual boolean criteria expression, or a JSON description of one, into a database
 * Criteria for a form's table. The string path lexes and parses the text with the expression
 * grammar, then walks the resulting tree either into nested HashMap/ConditionObj values
 * (createHashMap), which getCriteria or mapToString consume, or into a three-level JSON grouping
 * (getTreeObject). The JSON path (getCriteriaFromJSON) reads field ids and integer operator codes
 * directly. While walking the tree, every condition's left-hand field is appended to
 * criteriaComponentList, so the list reflects whichever parse ran last plus any earlier ones. The
 * form, date format, time zone and live-search flag set on the instance steer how field names
 * resolve to tables, columns and values.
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

public class CriteriaObject 
{
  
  /**
   * Source text fed to the lexer by both parse methods; the no-argument and JSON constructors
   * leave it empty.
   */
  private String criteriaStr="";
  /**
   * Form whose fields the criteria names are resolved against; required by every Criteria-building
   * path but never set by the no-argument or string-only constructors.
   */
  private ZCForm form = null;
  /**
   * Accumulates the left-hand field of each condition visited by getConditionObj or createHashMap,
   * in visit order and without removing duplicates.
   */
  private List<String> criteriaComponentList = new ArrayList<String>();
  /**
   * Input for getMickeyCriteriaFromJSON; only the JSON constructor sets it.
   */
  private JSONObject criteriaJson;
  /**
   * Passed to AppCreatorUtil by getCriteria; getCriteriaFromJSON ignores it and reads the form's
   * application settings instead.
   */
  private String dateFormat = null;
  private String timeZone = null;
  /**
   * When true, getCriteria expands a lookup field into one criterion per configured select option
   * instead of a single criterion.
   */
  private boolean isLiveSearch = false;
  
  
  public boolean isLiveSearch() 
  {
    return isLiveSearch;
  }


  public void setLiveSearch(boolean isLiveSearch) 
  {
    this.isLiveSearch = isLiveSearch;
  }


  /**
   * Takes the date format and time zone from the form's application, so form must be non-null
   * here.
   */
  public CriteriaObject(String criteriaStr,ZCForm form)throws Exception
  {
    this.criteriaStr = criteriaStr;
    this.form = form;
    this.dateFormat = form.getApplication().getDateFormat();
    this.timeZone = form.getApplication().getTimeZone();
  }
  
  public CriteriaObject(String criteriaStr,ZCForm form,String dateFormat,String timeZone)
  {
    this.criteriaStr = criteriaStr;
    this.form = form;
    this.dateFormat = dateFormat;
    this.timeZone = timeZone;
  }
  
  public CriteriaObject(){}
  
  public CriteriaObject(String criteriaStr)
  {
    this.criteriaStr = criteriaStr;
  }
  
  public CriteriaObject(JSONObject criteriaJson,ZCForm form)
  {
    this.criteriaJson = criteriaJson;
    this.form = form;
  }
  
  /**
   * Lazily parses the string only when the list is empty; after a parse that found no conditions,
   * each call parses again.
   */
  public List<String> getCriteriaComponentList() throws RecognitionException 
  {
    if(criteriaComponentList.size()==0)
      {
        parseCriteriaString();
      }
    return criteriaComponentList;
  }

  
  /**
   * Appends without checking for duplicates; the parse routines call this once per condition.
   */
  public void addCriteriaComponent(String componentName)
  {
   
    criteriaComponentList.add(componentName);
  }
  
  
  /**
   * Builds "child.grandchild" from the first child and its first grandchild, adding
   * ".secondGrandchild" when one exists; it assumes the first child has at least one child of its
   * own.
   */
  private String fetchEndlessValueContent(CommonTree tree)
  {
    String content=tree.getChild(0).getText()+"."+tree.getChild(0).getChild(0).getText();
    if(tree.getChild(0).getChild(1)!=null)
      {
        content+="."+tree.getChild(0).getChild(1).getText();
      }
    return content;
  }
  
  /**
   * Returns the HashMap/ConditionObj tree from createHashMap, or null when the root is a logical
   * or type-700 node without children; a second call appends the fields to the component list
   * again.
   */
  public Object parseCriteriaString() throws RecognitionException
  {
    ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(this.criteriaStr));
    CommonTokenStream tokenStream = new CommonTokenStream(expLex);
    ApplicationParser expParser = new ApplicationParser(tokenStream);
    WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(tokenStream);
    // The adaptor must be installed before booleanExpression() runs, because the parser creates
    // the tree nodes through it.
    expParser.setTreeAdaptor(workEngineTreeadap);
    ApplicationParser_ExpressionParser.booleanExpression_return expressions = expParser.booleanExpression();
    CommonTree workFlowTree = (CommonTree)expressions.getTree();
    // The token stream is passed along so the tree walk can rebuild the original text of
    // multi-token values from token index ranges.
    Object obj = createHashMap(workFlowTree,tokenStream);
    return obj;
  }
  
  
  /**
   * Same lexing and parsing as parseCriteriaString, but the tree goes to getTreeObject and the
   * result is the grouped JSON form.
   */
  public JSONObject parseCriteria()throws Exception
  {
    ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(this.criteriaStr));
    CommonTokenStream tokenStream = new CommonTokenStream(expLex);
    ApplicationParser expParser = new ApplicationParser(tokenStream);
    WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(tokenStream);
    expParser.setTreeAdaptor(workEngineTreeadap);
    ApplicationParser_ExpressionParser.booleanExpression_return expressions = expParser.booleanExpression();
    CommonTree workFlowTree = (CommonTree)expressions.getTree();
    JSONObject critObj=   getTreeObject(workFlowTree,tokenStream);
    return critObj;
  }
  
  /**
   * Result shape is {"operator": rootType, "grouparray": [...]}, with "operator" present only for
   * a logical root. For example, for a || root whose left child is an && of a and b and whose
   * right child is c, grouparray is [{"operator": &&Type, "subgrouparray": [a, b]}, c].
   */
  public JSONObject getTreeObject(CommonTree ct,CommonTokenStream tokenStream)throws Exception
  {
    JSONObject treeObject = new JSONObject();
    // 699 and 698 are the logical operator node types
    if(ct.getType() == 699 || ct.getType() == 698)
    {
      treeObject.put("operator", ct.getType());
    }
    treeObject.put("grouparray", getGroupTreeArray(new JSONArray(), ct, ct.getType(), tokenStream));
    return treeObject;
  }
  
  /**
   * Flattens a run of nodes that share the root operator into one array; a logical node with a
   * different operator starts a nested object whose subgrouparray is built one level down.
   */
  public JSONArray getGroupTreeArray(JSONArray treeArray,CommonTree parent,int operator,CommonTokenStream tokenStream)throws Exception
  {
    if(parent.getType() != 699 && parent.getType() != 698)
    {
      treeArray.put(getConditionObj(parent, tokenStream));
    }
    else
    {
      // Same operator as the enclosing group, so its operands join this array directly instead of
      // nesting.
      if(parent.getType() == operator)
      {
        CommonTree leftChild =(CommonTree) parent.getChild(0);
        CommonTree rightChild = (CommonTree) parent.getChild(1);
        treeArray = getGroupTreeArray(treeArray, leftChild,operator,tokenStream);
        treeArray = getGroupTreeArray(treeArray, rightChild,operator,tokenStream);
      }
      else
      {
        // The enclosing else branch already guarantees a logical type, so the inner check always
        // passes.
        JSONObject subObject = new JSONObject();
        if(parent.getType() == 699 || parent.getType() == 698)
        {
          subObject.put("operator", parent.getType());
        }
          subObject.put("subgrouparray", getSubGroupTreeArray(new JSONArray(), parent,parent.getType(),tokenStream));
          treeArray.put(subObject);
      }
    }
    return treeArray;
  }
  
  /**
   * Second nesting level, mirroring getGroupTreeArray; operator changes here nest into a
   * "rulearray" built by getRuleTreeArray.
   */
  public JSONArray getSubGroupTreeArray(JSONArray treeArray,CommonTree parent,int operator,CommonTokenStream tokenStream)throws Exception
  {
    if(parent.getType() != 699 && parent.getType() != 698)
    {
      treeArray.put(getConditionObj(parent, tokenStream));
    }
    else
    {
      if(parent.getType() == operator)
      {
        CommonTree leftChild =(CommonTree) parent.getChild(0);
        CommonTree rightChild = (CommonTree) parent.getChild(1);
        treeArray = getSubGroupTreeArray(treeArray, leftChild,operator,tokenStream);
        treeArray = getSubGroupTreeArray(treeArray, rightChild,operator,tokenStream);
      }
      else
      {
        JSONObject subObject = new JSONObject();
        if(parent.getType() == 699 || parent.getType() == 698)
        {
          subObject.put("operator", parent.getType());
        }
          subObject.put("rulearray", getRuleTreeArray(new JSONArray(), parent,parent.getType(),tokenStream));
          treeArray.put(subObject);
      }
    }
    return treeArray;
  }
  
  /**
   * Deepest level: conditions are added and same-operator nodes are descended, while a logical
   * node with a different operator adds nothing to the array.
   */
  public JSONArray getRuleTreeArray(JSONArray treeArray,CommonTree parent,int operator,CommonTokenStream tokenStream)
  {
    if(parent.getType() != 699 && parent.getType() != 698)
    {
      treeArray.put(getConditionObj(parent, tokenStream));
    }
    else
    {
      if(parent.getType() == operator)
      {
        CommonTree leftChild =(CommonTree) parent.getChild(0);
        CommonTree rightChild = (CommonTree) parent.getChild(1);
        treeArray = getRuleTreeArray(treeArray, leftChild,operator,tokenStream);
        treeArray = getRuleTreeArray(treeArray, rightChild,operator,tokenStream);
      }
    }
    
    return treeArray;
  }
  
  /**
   * Converts one tree node into a ConditionObj of field, operator and value; logical nodes yield
   * an empty ConditionObj("", "", ""). Unlike createHashMap, a type-700 node returns its child's
   * condition without negation, and it neither rewrites arithmetic right sides nor maps node types
   * 83/712 to "is not"/"is".
   */
  public ConditionObj getConditionObj(CommonTree ct,CommonTokenStream tokenStream)
  {
    ConditionObj cb = new ConditionObj("", "", "");
    // Leaf conditions are handled here; logical, type-28 and type-700 nodes fall to the unwrapping
    // branches at the end.
    if((ct.getType() != 699) &&(ct.getType() != 698) && ct.getType()!=28 && ct.getType()!=700)
    {
      String leftValue = "";
      String rightValue = "";
      String relOpertor = "";
      CommonTree leftCommon =null;
      CommonTree rightCommon = null;
      // A type-138 node keeps its operands under a type-32 child: the field sits in a type-16
      // child and the value, if present, in a type-139 child.
      if(ct.getType()==138)
      {
        CommonTree args = (CommonTree)ct.getFirstChildWithType(32);
        leftCommon = (CommonTree)args.getFirstChildWithType(16);
        if(leftCommon.getChild(0) !=null)
        {
          CommonTree fieldVal = (CommonTree)leftCommon.getChild(0);
          if(fieldVal.getType() != 27 && fieldVal.getType() != 188)
          {
            leftValue = fieldVal.getText();
          }
          else
          {
            // Types 27 and 188 carry a two-part name, joined as "child.grandchild".
            leftValue = fieldVal.getChild(0).getText()+"."+fieldVal.getChild(0).getChild(0).getText();
          }
        }
        if(args.getFirstChildWithType(139) !=null)
        {
          rightCommon = (CommonTree)args.getFirstChildWithType(139);
          if(rightCommon.getChild(0) !=null)
          {
            rightValue = rightCommon.getChild(0).getText();
            
            // For a type-28 value, the text comes from the token range instead of the node text so
            // that multi-token values keep every token.
            if(rightCommon.getChild(0).getType() == 28 && tokenStream != null)
            {
              rightCommon = childCommonTree((CommonTree)(rightCommon.getChild(0)));
              int startInd = rightCommon.getTokenStartIndex();
              int stopInd = rightCommon.getTokenStopIndex();
              List tokensList = tokenStream.getTokens(startInd, stopInd);
              rightValue = getStringFromTokenStream(tokensList);
            }
          }
        }
        // The operator is the first two children's texts joined with a space.
        relOpertor = ct.getChild(0).getText()+" "+ct.getChild(1).getText();
        
      }
      else if(ct.getChildCount() == 2)
      {
        // childCommonTree unwraps single-child wrappers while keeping the wrapper's token range,
        // so the slice taken below covers the whole operand.
        leftCommon = childCommonTree((CommonTree)ct.getChild(0));
        rightCommon = childCommonTree((CommonTree)ct.getChild(1));
         leftValue = leftCommon.getText();
         relOpertor = ct.getText();
         rightValue = rightCommon.getText();
         if(ct.getChild(1).getType() == 28 && tokenStream!=null)
         {
           int startInd = rightCommon.getTokenStartIndex();
           int stopInd = rightCommon.getTokenStopIndex();
           List tokensList = tokenStream.getTokens(startInd, stopInd);
           rightValue = getStringFromTokenStream(tokensList);
         }
         // A left operand with two or more children is named
         // "firstChild.firstGrandchildOfSecondChild"; otherwise a type 27/188 operand uses the
         // same two-part form as above.
         if(leftCommon.getChildCount() > 1)
          {
            leftValue = leftCommon.getChild(0).getText()+"."+leftCommon.getChild(1).getChild(0).getText();
          }
          else if(leftCommon.getType()==27 || leftCommon.getType()==188)
          {
            leftValue = leftCommon.getChild(0).getText()+"."+leftCommon.getChild(0).getChild(0).getText();
          }
          
          if(rightCommon.getType()==27 || rightCommon.getType()==188)
          {
            int startInd = rightCommon.getTokenStartIndex();
            int stopInd = rightCommon.getTokenStopIndex();
            List tokensList = tokenStream.getTokens(startInd, stopInd);
            rightValue = getStringFromTokenStream(tokensList);
          }
      }
      else if((ct.getType() == 27 || ct.getType() == 188) && ct.getChildCount() ==1)
      {
        // A bare two-part name with no operator is read as "name == true".
        leftValue = ct.getChild(0).getText()+"."+ct.getChild(0).getChild(0).getText();
        relOpertor = "==";
        rightValue = "true";
      }
      else if(ct.getChildCount() == 0)
      {
        // A single leaf token is likewise treated as "text == true".
        leftValue = ct.getText();
        rightValue = "true";
        relOpertor = "==";
      }
      
      // A contains whose grandparent is a type-700 node becomes "notcontains", since the 700
      // wrapper is otherwise passed through unnegated here.
      if(relOpertor.equals("contains"))
      {
        CommonTree parentTree = ct.getParent() == null ? null : (CommonTree)((CommonTree)(ct.getParent())).getParent();
        if(parentTree != null)
        {
          if(parentTree.getType() == 700)
          {
            relOpertor = "notcontains";
          }
        }
      }
      addCriteriaComponent(leftValue);
      cb = new ConditionObj(leftValue, relOpertor, rightValue);
    }
    else if(ct.getType()==700)
    {
      if(ct.getChildCount()!=0)
        {
          CommonTree workFlowTree = (CommonTree)(ct.getChild(0));
          // Returns the wrapped child's condition as is; a childless 700 node falls through to the
          // empty ConditionObj.
          return getConditionObj(workFlowTree,tokenStream);
        }
    }
    else if(ct.getType()==28)
    {
      return getConditionObj((CommonTree)(ct.getChild(0)),tokenStream); 
    }
    return cb;
  }
  
  /**
   * Rebuilds criteria text from a tree without a token stream, so values come from node text alone
   * and token-range reconstruction is skipped.
   */
  public String criteriaTreeToString(CommonTree ct)
  {
    Object obj = createHashMap(ct,null);
    String criteria =mapToString(obj);
    
    return criteria;
  }
  
  /**
   * Renders the createHashMap result recursively. For example, left (age, >, 5), right (name,
   * contains, "x") and operator "and" give "((age > 5) && (name.contains("x")))".
   */
  private String mapToString(Object obj)
   {
     String criteriaString ="";
     if(obj instanceof HashMap)
       {
         HashMap hm = (HashMap)obj;
         Object leftExpression = hm.get("leftExpression");
          Object rightExpression = hm.get("rightExpression");
          String logicalOper = (String)hm.get("conditionOperator");
          String leftCriteria = mapToString(leftExpression);
          String rightCriteria =  mapToString(rightExpression);
          // A map without a logical operator renders as an empty string, whatever its operands
          // produced.
          if(logicalOper != null && !"".equals(logicalOper))
            {
              if(logicalOper.equalsIgnoreCase("and") || logicalOper.equals("&&"))
                {
                  logicalOper = "&&";
                }
              else if(logicalOper.equalsIgnoreCase("or") || logicalOper.equals("||"))
                {
                  logicalOper = "||";
                }
              criteriaString = "("+leftCriteria+" "+logicalOper+" "+ rightCriteria+")";
            }

         
       }
     else if(obj instanceof ConditionObj)
       {
         ConditionObj cb = (ConditionObj)obj;
         String criField = cb.getCriteriaField();
         String operator = cb.getRelOperator();
         String value = cb.getInputValue();
         // Comparison and is/is-not operators render infix; any other operator renders as a
         // method-style call on the field.
         if("==".equals(operator) || "!=".equals(operator) || ">=".equals(operator) || "<=".equals(operator) || ">".equals(operator) || "<".equals(operator) || "is not".equals(operator) || "is".equals(operator))
           {
             criteriaString = "("+criField +" "+operator+" "+value+")";
           }
         else
           {
             criteriaString = "("+criField +"."+operator+"("+value+"))";
           }
        
       }
     return criteriaString;
   }
  
  /**
   * Returns a ConditionObj for a leaf, a HashMap with leftExpression, rightExpression and
   * conditionOperator (the node text) for a logical node, or null for a childless logical or
   * type-700 node.
   */
  public Object createHashMap(CommonTree ct,CommonTokenStream tokenStream)
   {
     if((ct.getType() != 699) &&(ct.getType() != 698) && ct.getType()!=28 && ct.getType()!=700)
      {
        String leftValue = "";
        String rightValue = "";
        String relOpertor = "";
        CommonTree leftCommon =null;
        CommonTree rightCommon = null;
        // Same type-138 extraction as getConditionObj, except the value is always the plain text
        // of the type-139 child, with no token-range reconstruction.
        if(ct.getType()==138)
          {
            CommonTree args = (CommonTree)ct.getFirstChildWithType(32);
             leftCommon = (CommonTree)args.getFirstChildWithType(16);
             if(leftCommon.getChild(0) !=null)
               {
                 CommonTree fieldVal = (CommonTree)leftCommon.getChild(0);
                 if(fieldVal.getType() != 27 && fieldVal.getType() != 188)
                   {
                     leftValue = fieldVal.getText();
                   }
                 else
                   {
                     leftValue = fieldVal.getChild(0).getText()+"."+fieldVal.getChild(0).getChild(0).getText();
                   }
               }
             if(args.getFirstChildWithType(139) !=null)
               {
                 rightCommon = (CommonTree)args.getFirstChildWithType(139);
                 if(rightCommon.getChild(0) !=null)
                   {
                     rightValue = rightCommon.getChild(0).getText();
                   }
               }
             // Operator is "firstChildText secondChildText", for example "is not" when the
             // children read "is" and "not".
             relOpertor = ct.getChild(0).getText()+" "+ct.getChild(1).getText();
           }
        else if(ct.getChildCount() == 2)
          {
             // Both operands are unwrapped first so their token ranges span the full operand text.
             leftCommon = childCommonTree((CommonTree)ct.getChild(0));
             rightCommon = childCommonTree((CommonTree)ct.getChild(1));
              leftValue = leftCommon.getText();
              relOpertor = ct.getText();
              rightValue = rightCommon.getText();
              // The lexer type of the right operand is mapped to an operator constant so that an
              // arithmetic right side can be detected below.
              int oprType = OperatorConstants.getOperatorForLexerType(rightCommon.getType());
              if(rightCommon.getType()==28 && tokenStream != null)
               {

                 int startInd = rightCommon.getTokenStartIndex();
                 int stopInd = rightCommon.getTokenStopIndex();
                 List tokensList = tokenStream.getTokens(startInd, stopInd);
                 rightValue = getStringFromTokenStream(tokensList);
               }
              // A two-part name on the right falls back to "child.grandchild" when no token stream
              // is available, otherwise uses the exact token text.
              if(rightCommon.getType()==27 || rightCommon.getType()==188)
                {
                  int startInd = rightCommon.getTokenStartIndex();
                  int stopInd = rightCommon.getTokenStopIndex();
                  rightValue = tokenStream == null ? rightCommon.getChild(0).getText()+"."+rightCommon.getChild(0).getChild(0).getText() : getStringFromTokenStream(tokenStream.getTokens(startInd, stopInd));
                }  
              else if(ct.getChild(1).getType() == 28 && tokenStream!=null)
                {
                  int startInd = rightCommon.getTokenStartIndex();
                  int stopInd = rightCommon.getTokenStopIndex();
                  List tokensList = tokenStream.getTokens(startInd, stopInd);
                  rightValue = getStringFromTokenStream(tokensList);
                }
             
              
               // Left operand naming order: two-part name first, then token text for a type-28
               // operand, then the "first.secondFirst" form for an operand with several children.
               if(leftCommon.getType()==27 || leftCommon.getType()==188)
                 {
                   leftValue = leftCommon.getChild(0).getText()+"."+leftCommon.getChild(0).getChild(0).getText();
                 }
               else if(ct.getChild(0).getType() == 28 && tokenStream!=null)
                 {
                   int startInd = leftCommon.getTokenStartIndex();
                   int stopInd = leftCommon.getTokenStopIndex();
                   List tokensList = tokenStream.getTokens(startInd, stopInd);
                   leftValue = getStringFromTokenStream(tokensList);
                 }
               else if(leftCommon.getChildCount() > 1)
                 {
                   leftValue = leftCommon.getChild(0).getText()+"."+leftCommon.getChild(1).getChild(0).getText();
                 }
               
               // An arithmetic right side is rebuilt as leftOperand + operatorText + rightOperand,
               // for example "a+5". Type-28 operands use their token text; operands with children
               // are rendered as "(field op value)" from their own recursive parse.
               if(tokenStream != null && OperatorConstants.isArithmeticOperator(oprType))
                 {
                   CommonTree rightTree = (CommonTree)rightCommon.getChild(1);
                   CommonTree leftTree = (CommonTree)rightCommon.getChild(0);
                   String rightVal = rightTree.getText();
                   String leftVal = leftTree.getText();
                   if(leftTree.getType() == 28 )
                   {
                     List tokensList = tokenStream.getTokens(leftTree.getTokenStartIndex(), leftTree.getTokenStopIndex());
                     leftVal = getStringFromTokenStream(tokensList);
                   }
                   else
                   {
                     if(leftTree.getChildCount() > 0)
                     {
                       // The cast assumes the recursive call on a non-logical operand returns a
                       // ConditionObj.
                       ConditionObj leftExp = (ConditionObj)createHashMap(leftTree, tokenStream);
                       if(leftExp.getRelOperator() !=null && leftExp.getInputValue() !=null)
                         {
                          leftVal = "("+leftExp.getCriteriaField()+leftTree.getText()+leftExp.getInputValue()+")";
                         }
                     }
                     
                   }
                   
                   if(rightTree.getType() == 28 )
                   {
                     List tokensList = tokenStream.getTokens(rightTree.getTokenStartIndex(), rightTree.getTokenStopIndex());
                     rightVal = getStringFromTokenStream(tokensList);
                   }
                   else
                   {
                     if(rightTree.getChildCount() > 0)
                     {
                       ConditionObj rightExp = (ConditionObj)createHashMap(rightTree, tokenStream);
                       if(rightExp.getRelOperator() !=null && rightExp.getInputValue() !=null)
                         {
                          rightVal = "("+rightExp.getCriteriaField()+rightTree.getText()+rightExp.getInputValue()+")";
                         }
                     }
                   }
                   rightValue = leftVal +rightCommon.getText()+rightVal;
                 }
              // Node types 83 and 712 override the operator text with "is not" and "is", which
              // negateCondition and mapToString recognise.
              if(ct.getType()== 83)
               {
                 relOpertor ="is not";
               }
             else if(ct.getType()==712)
               {
                 relOpertor="is";
               }
           }
       else if((ct.getType() == 27 || ct.getType() == 188) && ct.getChildCount() ==1)
           {

             leftValue = ct.getChild(0).getText()+"."+ct.getChild(0).getChild(0).getText();
             relOpertor = "==";
             rightValue = "true";
           }
       else if(ct.getChildCount() == 0)
             {
               leftValue = ct.getText();
               rightValue = "true";
               relOpertor = "==";
              }
       
       // A contains condition under a type-700 grandparent becomes "notcontains"; negateCondition
       // leaves that value unchanged because it is not in its table.
       if(relOpertor.equals("contains"))
         {
           CommonTree parentTree = ct.getParent() == null ? null : (CommonTree)((CommonTree)(ct.getParent())).getParent();
           if(parentTree != null)
             {
                if(parentTree.getType() == 700)
                   {
                     relOpertor = "notcontains";
                   }
             }
         }
      
       // Each leaf conversion records its field, so one parse adds one entry per condition.
       addCriteriaComponent(leftValue);
       ConditionObj cb = new ConditionObj(leftValue, relOpertor, rightValue);
       return cb;
      }
    else if(ct.getType()==700)
      {
        if(ct.getChildCount()!=0)
          {
            CommonTree workFlowTree = (CommonTree)(ct.getChild(0));
            Object obj = createHashMap(workFlowTree,tokenStream);
            if(obj instanceof ConditionObj)
              {
                // Only a single condition is negated; if the child is a logical map, it is
                // returned without negation.
                obj = negateCondition((ConditionObj)obj);
              }
            return obj;
             
          }
      }
    else if(ct.getType()==28)
      {
        // A type-28 node only wraps its first child, which is converted in its place.
        return createHashMap((CommonTree)(ct.getChild(0)),tokenStream);
         
      }
    else
      {
        if(ct.getChildCount()!=0)
          {
            HashMap<String, Object> hm = new HashMap<String, Object>();
            boolean conOper =false;
            String key = "leftExpression";
            String condtionOpr = ct.getText();
            // With two children, the first goes under "leftExpression" and the second under
            // "rightExpression"; the operator is stored once, on the first pass.
            for(int i =0;i <ct.getChildCount();i++)
              {
                CommonTree workFlowTree = (CommonTree)(ct.getChild(i));
                Object obj = createHashMap(workFlowTree,tokenStream);
                hm.put(key, obj);
                key = "rightExpression" ;
                if(!conOper)
                  {
                    hm.put("conditionOperator", condtionOpr);
                    conOper= true;
                  }
              }
            return hm; 
          }
      }
    
    // Reached for a logical or type-700 node that has no children.
    return null;
    
   }
  
  /**
   * Returns a new ConditionObj with the opposite comparison, for example ">=" becomes "<".
   * Operators missing from the table, such as "contains", return the same object unchanged.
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
   * Concatenates the token texts with no separator, for example the tokens "a", "+", "5" give
   * "a+5"; an empty list gives "".
   */
  public String getStringFromTokenStream(List tokensList)
  {
    String rightVal = "";
    for(int i=0; i < tokensList.size(); i++)
    {
      CommonToken token =(CommonToken) tokensList.get(i);
      rightVal = rightVal + token.getText();
    }
    return rightVal;
  }
  
  /**
   * Unwraps a single-child node, except types 27 and 188 whose child belongs to the name, and
   * copies the parent's token start and stop indexes onto the child. This mutates the child in
   * place, so later token slices see the wider range.
   */
  public static CommonTree childCommonTree(CommonTree ct)
  {
    if(ct.getChildCount()==1 && ct.getType()!=27 && ct.getType()!=188)
      {
        int strtInd = ct.getTokenStartIndex();
        int stopInd = ct.getTokenStopIndex();
        CommonTree child = (CommonTree)(ct.getChild(0));
        child.setTokenStartIndex(strtInd);
        child.setTokenStopIndex(stopInd);
        return child;
      }
    return ct;
  }
  
  
  
  /**
   * Parses criteriaStr and converts the result against form; a parse that returns null yields a
   * null Criteria.
   */
  public Criteria getMickeyCriteria()throws RecognitionException, DataAccessException, MissingMetaObjectException, ParseException, MetaDataException
  {
    Object criteriaMapObj = parseCriteriaString();
    return getCriteria(criteriaMapObj,form);
    
  }
  
  /**
   * Requires the JSON constructor, since it reads criteriaJson and form.
   */
  public Criteria getMickeyCriteriaFromJSON()throws DataAccessException, MissingMetaObjectException, ParseException, Exception
  {
    Criteria criteria = getCriteriaFromJSON(criteriaJson, form);
    return criteria;
  }
  
  /**
   * Expects {"type":"group","group":[...]} with criteria and {"type":"oper","oper":"&&" or "||"}
   * entries alternating, or {"type":"condition","left":"fieldId[.refFieldId]","oper":"<int
   * code>","right":value}. Other types return null.
   */
  public Criteria getCriteriaFromJSON(JSONObject obj ,ZCForm form)throws DataAccessException, MissingMetaObjectException, ParseException, Exception
  {
    Criteria criteria = null;
    TableDefinition nameTableDef = null;
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    String type = String.valueOf(obj.get("type"));
    if(type.equals("group"))
    {
      // Entries combine strictly left to right. For [A, &&, B, ||, C], i=0 sets A, then i=1 and
      // i=2 give A and B, then the loop's i++ reaches 3, and i=4 gives (A and B) or C.
      JSONArray group = obj.getJSONArray("group");
      for(int i=0;i<group.length();i++)
      {
        JSONObject leftObj = group.getJSONObject(i);
        // An operator entry met at the top of the loop consumes the next entry; an unknown
        // operator skips to the next iteration.
        if(leftObj.get("type").equals("oper"))
        {
          ++i;
          JSONObject rightObj = group.getJSONObject(i);
          Criteria rightCriteria = getCriteriaFromJSON(rightObj, form);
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
        else{
          // A non-operator entry replaces the running criteria, so it is expected only at the
          // start of the group.
          criteria = getCriteriaFromJSON(leftObj, form);
        }
        // Looks ahead for an operator and its right operand; an operator other than && or ||
        // consumes its right entry without combining it.
        if(i+1<group.length())
        {
          ++i;
          JSONObject operator = group.getJSONObject(i);
          String operatorType = operator.get("type").toString();
          if(operatorType.equals("oper"))
          {
            if(i+1<group.length())
            {
              ++i;
              JSONObject rightObj = group.getJSONObject(i);
              Criteria rightCriteria = getCriteriaFromJSON(rightObj, form);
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
    }
    else if(type.equals("condition"))
    {
      // Values go through String.valueOf, so a missing key does not produce a null string here.
      String left = String.valueOf(obj.get("left"));
      String operator = String.valueOf(obj.get("oper"));
      String right = String.valueOf(obj.get("right"));
      // Double quotes are stripped from the value before it becomes the single column value.
      if(!right.equals(""))
      {
        right = right.replace("\"", "");
      }
      String[] colValues = new String[1];
      colValues[0] = right;
      int queryContant = 0;
      String tableName = form.getTableName();
      String referField = null;
      String criField = left;
      // "fieldId.refFieldId" selects a field on the referenced form; both parts must parse as
      // Long, or a NumberFormatException is thrown.
      if(left.contains("."))
      {
        String[] tempStr = criField.split("\\.");
        criField = tempStr[0];
        referField = tempStr[1];
      }
      // A referField of 0 means no sub-field was given.
      Long criFieldId = Long.parseLong(criField);
      Long referFieldId=referField!=null?Long.parseLong(referField):0L;
      ZCFormField field = form.getFormField(criFieldId);
      if (field !=null)
      {
        String colName = field.getColumnName();
        int compType = field.getComponentType().getIntValue();
        Long fcId = field.getFormComponentId();
        String dateFormat = form.getApplication().getDateFormat();
        String timeZone = form.getApplication().getTimeZone();
        // Composite components of parent type 33 or 34 are queried from the account-level table
        // for that type, named "<parentComponentId>_<tableName>".
        if(field.isCompositeComponent())
        {
          ZCFormField compField = field.getParentGroupField();
          if(compField.getComponentType().getIntValue() == 33)
          {
          String nameTableName = mmb.getAccount().getAccountLevelTableName(33);
          if(nameTableName !=null)
            {
              tableName = compField.getFormComponentId()+"_"+MetaDataUtil.getTableDefinitionByName(nameTableName).getTableName();
            }
          }
          else if(compField.getComponentType().getIntValue() == 34)
          {
            String addrTableName = mmb.getAccount().getAccountLevelTableName(34);
            if(addrTableName != null)
            {
              tableName = compField.getFormComponentId()+"_"+MetaDataUtil.getTableDefinitionByName(addrTableName).getTableName();
            }
          }
        }
        else if(field.isSingleSelectField() || field.isMultiSelectField())
        {
          ZCFormField refFormField=null;
          
          // Without an explicit sub-field, the select field's own referenced display field is
          // used.
          if(null!=referFieldId &&  referFieldId !=0)
          {
            refFormField = field.getRefForm().getFormField(referFieldId);
          }
          else
          {
            refFormField = field.getRefFormField();
          }
          compType = refFormField.getComponentType().getIntValue();
          colName = refFormField.getColumnName();
          fcId    =  refFormField.getFormComponentId();
          if(refFormField.isCompositeComponent())
          {
            ZCFormField compField = refFormField.getParentGroupField();
            if(compField.getComponentType().getIntValue() == 33)
            {
              String nameTableName = mmb.getAccount().getAccountLevelTableName(33);
              if(nameTableName !=null)
                {
                  // For composite sub-fields reached through a select field, the table name is
                  // prefixed with both component ids: "<selectId>_<parentId>_<tableName>".
                  tableName = field.getFormComponentId()+"_"+compField.getFormComponentId()+"_"+MetaDataUtil.getTableDefinitionByName(nameTableName).getTableName();
                }
            }
            else if(compField.getComponentType().getIntValue() == 34)
            {
              String addrTableName = mmb.getAccount().getAccountLevelTableName(34);
              if(addrTableName != null)
              {
                tableName = field.getFormComponentId()+"_"+compField.getFormComponentId()+"_"+MetaDataUtil.getTableDefinitionByName(addrTableName).getTableName();
              }
            }
          }
          else
            {
              // An aliased select field queries its referenced form through the alias instead of
              // the form's table name.
              if(field.isAliasedField())
                {
                  tableName = field.getRefFormTableAlias();
                }
              else
              {
                tableName = field.getRefForm().getTableName();
              }
            }
        }
        // The "oper" string must be an integer code; a non-numeric value throws a
        // NumberFormatException. A field id not found on the form leaves criteria null.
        criteria     =  AppCreatorUtil.getCriteriaForOperator(tableName,colName,colValues,Integer.parseInt(operator),compType, null, fcId, dateFormat,timeZone);
     }
    }
    return criteria;
  }

 
  /**
   * Converts the createHashMap tree into Criteria; field names (not ids) are resolved with
   * form.getFormField, and an unknown field gives null.
   */
  private Criteria getCriteria(Object obj ,ZCForm form)throws DataAccessException, MissingMetaObjectException, ParseException, MetaDataException
  {
    Criteria criteria = null;
    if(obj instanceof HashMap)
      {
        HashMap hm = (HashMap)obj;
        Object leftExpression = hm.get("leftExpression");
        Object rightExpression = hm.get("rightExpression");
        String logicalOper = (String)hm.get("conditionOperator");
        Criteria leftCriteria =  getCriteria(leftExpression,form);
        Criteria rightCriteria =  getCriteria(rightExpression,form);
        // When the left side is null the right side is used alone; a null right side is passed
        // into and() or or() as is.
        if(logicalOper != null && !"".equals(logicalOper))
          {
            if(logicalOper.equalsIgnoreCase("and") || logicalOper.equals("&&"))
              {
                criteria = (leftCriteria == null) ? rightCriteria : leftCriteria.and(rightCriteria);
              }
            else if(logicalOper.equalsIgnoreCase("or") || logicalOper.equals("||"))
              {
                criteria = (leftCriteria == null) ? rightCriteria : leftCriteria.or(rightCriteria);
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
        // "field.refField" names a field on the referenced form; the check at the end uses the
        // unsplit name to tell the two cases apart.
        if(criField.contains("."))
          {
            String[] tempStr = criField.split("\\.");
            criField = tempStr[0];
            referField = tempStr[1];
          }
        ZCFormField field = form.getFormField(criField);
        if (field !=null)
          {
            String colName = field.getColumnName();
            int compType = field.getComponentType().getIntValue();
            Long fcId = field.getFormComponentId();
            String[] colValues =null;
            // Double quotes are stripped, and for date and date-time fields single quotes too, so
            // quoted literals reach AppCreatorUtil bare.
            if(!value.equals(""))
            {
              value = value.replace("\"", "");
            }
            if(!"".equals(value)&&( field.getComponentType()==ZCDBFormField.ComponentType.DATE || field.getComponentType()== ZCDBFormField.ComponentType.DATE_TIME))
            {
              value = value.replace("'", "");
            }
            // The relational operator text is mapped to the numeric operator constant
            // AppCreatorUtil expects.
            int operConstant = ApiUtil.getConstant(operator);
            // Operator constant 72 takes a list: braces are removed and the value is split on
            // commas, so "{a,b}" becomes ["a", "b"].
            if(operConstant ==72)
            {
              value = value.replace("{", "").replace("}", "");
              colValues = value.split(",");
              for(int i=0;i< colValues.length;i++)
              {
                colValues[i] = colValues[i].replace("\"", "");
              }
            }
            else
              {
                colValues = new String[1];
                colValues[0] = value;
              }
          // Select fields are queried on the referenced form's column, component type and table,
          // or its alias.
          if(field.isSingleSelectField() || field.isMultiSelectField())
            {
              ZCFormField refFormField=null;
              if(null!=referField &&  !"".equals(referField))
              {
                refFormField = field.getRefForm().getFormField(referField);
              }
              else
              {
                refFormField = field.getRefFormField();
              }
              compType = refFormField.getComponentType().getIntValue();
              colName = refFormField.getColumnName();
              fcId    =  refFormField.getFormComponentId();
              if(field.isAliasedField())
                {
                  tableName = field.getRefFormTableAlias();
                }
              else
                {
                  tableName = field.getRefForm().getTableName();
                }
            }
         // For component type 9 the operator is replaced by 49 when the first value is "true" and
         // by 50 for any other value.
         if(field.getComponentType().getIntValue() == 9)
         {
           String colValue = colValues[0].toString();
           operConstant = colValue.equals("true")?49:50;
         }
         // Live search on a lookup ORs one criterion per configured select option's referenced
         // column; criteria is still null here, so the result is the OR alone, or null when there
         // are no options.
         if(isLiveSearch && field.isLookupField())
         {
           Iterator<Form_Select_Fields> formSelectFields = field.getFormSelectOptionEntity().getChildEntities("Form_Select_Fields", new String[]{"OPTION_ID"});
           Criteria lookupCriteria = null;
           while(formSelectFields.hasNext())
           {
             Form_Select_Fields formSelectField = formSelectFields.next();
             ZCFormField refFormField = field.getRefForm().getFormField(formSelectField.getFormComponentId());
              Criteria temcri = AppCreatorUtil.getCriteriaForOperator(tableName,refFormField.getColumnName(),colValues,operConstant,compType, null, fcId, dateFormat,timeZone);
              // Re-points the column to the select field's ref-form alias when it names the ref
              // field column under a different table alias.
              if(field.isSingleSelectField() && temcri.getColumn().getColumnAlias().equals(refFormField.getRefFieldColumnName()) && !temcri.getColumn().getTableAlias().equals(refFormField.getRefFormTableAlias()))
              {
                  temcri.getColumn().setTableAlias(field.getRefFormTableAlias());
              }
              // For operator constants 19 and 27, rows whose referenced column matches the extra
              // Criteria built with operator 0 and a null value are ORed in as well.
              if(operConstant == 19 || operConstant == 27)
              {
                temcri = temcri.or(new Criteria(new Column(refFormField.getTableAlias(),refFormField.getColumnName()),null,0));
              }
              lookupCriteria = (lookupCriteria==null)?temcri:lookupCriteria.or(temcri);
           }
           criteria = (criteria==null)?lookupCriteria:criteria.and(lookupCriteria);
         }
         else
         {
          criteria = AppCreatorUtil.getCriteriaForOperator(tableName,colName,colValues,operConstant,compType, null, fcId, dateFormat,timeZone);
         }
          // For a direct single-select lookup, the criterion is applied in a query over the form,
          // its mapping table and the referenced form, then replaced by a primary-key criterion on
          // the matching records.
          if(!cb.getCriteriaField().contains(".") && field.isSingleSelectField() && field.isLookupField())
          {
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
            // Form rows join the mapping table on the form's primary key, and the mapping table
            // joins the referenced form on its primary key.
            query.addJoin(new Join(form.getTableName(),field.getMappingTableName(),new String[]{form.getPKColumnName()},new String[]{form.getPKColumnName()},1));
            if(field.isAliasedField())
            {
              query.addJoin(new Join(new Table(field.getMappingTableName()), new Table(field.getRefFormField().getTableName(),field.getRefFormTableAlias()), new String[]{field.getRefFormPKColumnName()}, new String[]{field.getRefFormPKColumnName()}, 1));
            }
            else
            {
              query.addJoin(new Join(field.getMappingTableName(),field.getRefFormTableAlias(),new String[]{field.getRefFormPKColumnName()},new String[]{field.getRefFormPKColumnName()},1));
            }
            // Outside live search, the criterion's column is moved onto the ref-form alias so that
            // it matches the joined table.
            if(!isLiveSearch && criteria.getColumn().getColumnAlias().equals(field.getRefFieldColumnName()) && !criteria.getColumn().getTableAlias().equals(field.getRefFormTableAlias()))
            {
                criteria.getColumn().setTableAlias(field.getRefFormTableAlias());
            }
            query.setCriteria(criteria);
            List<Long> pkList = new ArrayList<Long>();
            // The query runs immediately, so this method reads the database whenever such a lookup
            // condition is present.
            DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
            Iterator<Row> rowItr = dataObject.getRows(form.getTableName());
            while(rowItr.hasNext())
            {
              Row row= rowItr.next();
              pkList.add((Long) row.get(form.getPKColumnName()));
            }
            Long idArray[] = pkList.toArray(new Long[pkList.size()]);
            // The criterion becomes the form's primary key compared with the collected ids using
            // operator constant 8; no matches give an empty id array.
            criteria = new Criteria(new Column(form.getTableName(),form.getPKColumnName()),idArray,8);
          }
       }
     }
   return criteria;
  }

}
