/*
 * Turns a parsed regular-expression tree of CharParentAndSimpleClass nodes into linked rows of one
 * DataObject, with one table per kind of node. start walks the tree from the root. Leaf nodes go
 * through addToSimpleAndCharClassTables and addToCharClassTables, inner nodes go through the
 * recursive iterateOverCharAndSimpleClass, and each visited node's quantifier is written by
 * updateQuantifierDetails. Rows are linked by copying a key such as PARENT_EXPR_ID or
 * CHAR_CLASS_EXPR_ID from a row that was already added, so link rows are built after the rows they
 * point to. The remaining builders add string, numeric, boolean and integral expression rows, and
 * the rows that tie a pattern to replace, split, group and start/end operations; nothing here
 * saves the DataObject.
 */
package com.adventnet.appcreator.wel.populate;

import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.regex.CharClass;
import com.adventnet.appcreator.wel.welobj.regex.CharParentAndSimpleClass;
import com.adventnet.appcreator.wel.welobj.regex.PreDefinedCharClass;
import com.adventnet.appcreator.wel.welobj.regex.Quantifier;
import com.adventnet.appcreator.wel.welobj.regex.SimpleClass;
import com.adventnet.appcreator.wel.welobj.regex.UserDefinedCharClassConst;
import com.adventnet.appcreator.wel.welobj.regex.UserDefinedCharClassExpr;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class UpdateRegEx
{
	private static Logger out = Logger.getLogger(UpdateRegEx.class.getName());		

	/**
	 * Root of the tree to store. start reads its operator, children, group flag, quantifier,
	 * pattern flags and boundary matchers.
	 */
	CharParentAndSimpleClass charParentAndSimpleClass = null;
	/**
	 * Holds the rows added by the builders below. Callers read keys such as PARENT_EXPR_ID back
	 * from rows after they have been added here.
	 */
	DataObject dataObject = null;

	/**
	 * Only stores both references. No rows are added until start or another builder is called.
	 */
	public UpdateRegEx(DataObject dataObject, CharParentAndSimpleClass charParentAndSimpleClass) throws Exception
	{
		this.dataObject = dataObject;
		
		this.charParentAndSimpleClass = charParentAndSimpleClass;
	}

	/**
	 * Stores the whole tree and returns a two-element list: the Expressions row first, then the
	 * Pattern_Expressions row. Each call adds a fresh set of rows, so calling it twice on the same
	 * dataObject stores the pattern twice.
	 */
	public List start() throws Exception
	{
		boolean isCaseSensitive = false;
		boolean permitComments = false;
		boolean dotall = false;
		boolean multiline = false;


		String oper = charParentAndSimpleClass.getOperator();
		CharParentAndSimpleClass lParentClass = charParentAndSimpleClass.getLCharObject();
		CharParentAndSimpleClass rParentClass = charParentAndSimpleClass.getRCharObject();
		
		boolean isGroup = charParentAndSimpleClass.isAGroup();
		
		Row parentExpRow = null;
		// A root with no children is a single leaf. addToSimpleAndCharClassTables already writes a
		// leaf's quantifier, so only the else branch needs the explicit quantifier call for the
		// root.
		if(rParentClass == null && lParentClass == null)
		{
			parentExpRow = addToSimpleAndCharClassTables(charParentAndSimpleClass);
		}
		else
		{
			parentExpRow = iterateOverCharAndSimpleClass(lParentClass, rParentClass, oper, isGroup);
			updateQuantifierDetails(parentExpRow, charParentAndSimpleClass);
		}

		// The pattern rows come after the tree because updatePatternExprCharTable needs
		// parentExpRow, the root's row, to link the pattern to.
		Row expressionRow = addToExpressionTable();
		Row patternExpressionRow = addToPatternExpressionTable(expressionRow);
		updatePatternExprCharTable(patternExpressionRow, parentExpRow, charParentAndSimpleClass.isCaseInsensitive(),
							charParentAndSimpleClass.getCommentsSupport(), charParentAndSimpleClass.isDotAll(), charParentAndSimpleClass.isMultiline());
		
		// Boundary matchers hang off the pattern row, not the root class row.
		updateBoundaryMatchersTable(patternExpressionRow,
									charParentAndSimpleClass.getStartBoundaryMatcher(), charParentAndSimpleClass.getEndBoundaryMatcher());
		
		List toReturn = new ArrayList();
		toReturn.add(expressionRow);
		toReturn.add(patternExpressionRow);
		return toReturn;
	}

	/**
	 * Stores the children of one node and returns the row that stands for that node. oper and
	 * isGroup describe the node itself and are written only when both children exist.
	 */
	public Row iterateOverCharAndSimpleClass(CharParentAndSimpleClass lParentClass, CharParentAndSimpleClass rParentClass, String oper, boolean isGroup) throws Exception
	{
		// leaf classes are written directly, composite classes are walked recursively
		Row parentRow = null;

		// A node with no children yields null. start never takes this path directly, because it
		// handles childless roots itself.
		if(lParentClass == null && rParentClass == null)
		{
			return null;
		}
		else if(rParentClass == null)
		{
			// With only a left child, no row is made for this node: the child's row is returned in
			// its place, and the caller then attaches this node's quantifier to that same row. For
			// example, a quantified node wrapping one quantified composite child ends up with two
			// Quantifier rows that share one PARENT_EXPR_ID.
			if( lParentClass instanceof SimpleClass 
				|| lParentClass instanceof PreDefinedCharClass 
				|| lParentClass instanceof UserDefinedCharClassConst
				|| lParentClass instanceof UserDefinedCharClassExpr
				)
			{
				parentRow = addToSimpleAndCharClassTables(lParentClass);
			}
			else
			{
				String loper = lParentClass.getOperator();
				CharParentAndSimpleClass lPClass = lParentClass.getLCharObject();
				CharParentAndSimpleClass rPClass = lParentClass.getRCharObject();
				
				boolean isAGroup = lParentClass.isAGroup();
								
				parentRow = iterateOverCharAndSimpleClass(lPClass, rPClass, loper, isAGroup);
				updateQuantifierDetails(parentRow, lParentClass);
			}
		}
		else
		{
			// Both children are stored before this node's Parent_Class_Expr row, because the
			// Class_Expr_Opr_Expr link reads PARENT_EXPR_ID from all three rows.
			Row lParentRow = null;
			Row rParentRow = null;
			
			String loper = lParentClass.getOperator();
			
			// A leaf child needs no extra quantifier call because addToSimpleAndCharClassTables
			// writes it. A composite child gets its quantifier only after its whole subtree is
			// stored.
			if( lParentClass instanceof SimpleClass 
				 || lParentClass instanceof PreDefinedCharClass 
				 || lParentClass instanceof UserDefinedCharClassConst
				 || lParentClass instanceof UserDefinedCharClassExpr
			)
			{
				lParentRow = addToSimpleAndCharClassTables(lParentClass);
			}
			else
			{
				loper = lParentClass.getOperator();
				CharParentAndSimpleClass lPClass = lParentClass.getLCharObject();
				CharParentAndSimpleClass rPClass = lParentClass.getRCharObject();
				
				boolean isAGroup = lParentClass.isAGroup();
								
				lParentRow = iterateOverCharAndSimpleClass(lPClass, rPClass, loper, isAGroup);
				updateQuantifierDetails(lParentRow, lParentClass);
			}
			
			loper = rParentClass.getOperator();
			if( rParentClass instanceof SimpleClass 
				|| rParentClass instanceof PreDefinedCharClass 
				|| rParentClass instanceof UserDefinedCharClassConst
				|| rParentClass instanceof UserDefinedCharClassExpr
			)
			{
				rParentRow = addToSimpleAndCharClassTables(rParentClass);
			}
			else
			{
				loper = rParentClass.getOperator();
				CharParentAndSimpleClass lPClass = rParentClass.getLCharObject();
				CharParentAndSimpleClass rPClass = rParentClass.getRCharObject();
				
				boolean isAGroup = rParentClass.isAGroup();
								
				rParentRow = iterateOverCharAndSimpleClass(lPClass, rPClass, loper, isAGroup);
				updateQuantifierDetails(rParentRow, rParentClass);
			}
			
			// Trace for children a and b joined by oper: the rows for a are added, then the rows
			// for b, then this node's Parent_Class_Expr with IS_GROUP, then one
			// Class_Expr_Opr_Expr holding the three keys and the operator code from
			// WELUtil.getRegExOperatorInt.
			parentRow = updateParentClassTable(isGroup);
			updateCharSimpleClassExprTable(parentRow, lParentRow, rParentRow, WELUtil.getRegExOperatorInt(oper));
		}		
		return parentRow;
	}

	/**
	 * Adds one Parent_Class_Expr row for a leaf, then the detail rows under its key, then the
	 * leaf's quantifier. The returned row is what parent nodes and the pattern link to.
	 */
	public Row addToSimpleAndCharClassTables(CharParentAndSimpleClass parentClass) throws Exception
	{
		Row parentExprRow = updateParentClassTable(parentClass.isAGroup());
		// A SimpleClass keeps its text in Simple_Class_Expr, plus a Quotation row only when it is
		// quoted. A node that is neither a SimpleClass nor a CharClass gets just the parent row
		// and its quantifier.
		if(parentClass instanceof SimpleClass)
		{
			String stringConst = ((SimpleClass)parentClass).getSimpleString();
			updateSimpleExprTable(parentExprRow, stringConst);
			boolean isQuotedString = ((SimpleClass)parentClass).isQuotedString();
			if(isQuotedString)
			{
				int quoteChar = ((SimpleClass)parentClass).getQuotation().getQuoteChar();
				updateQuotationTable(parentExprRow, quoteChar);
			}
		}
		else if(parentClass instanceof CharClass)
		{
			// Char classes are stored in their own tree of tables and joined to the parent row
			// through Par_Char_Class_Expr.
			Row charClassRow = addToCharClassTables(parentClass);
			updateParentCharExprTable(parentExprRow, charClassRow);
		}
		
		updateQuantifierDetails(parentExprRow, parentClass);

		return parentExprRow;
	}

	/**
	 * Adds a Char_Class_Expr row with the negate and brace flags, then the rows for its kind keyed
	 * by the same CHAR_CLASS_EXPR_ID, and returns the Char_Class_Expr row. The argument must be a
	 * CharClass, or the cast throws ClassCastException. Nested classes recurse through this
	 * method.
	 */
	public Row addToCharClassTables(CharParentAndSimpleClass parentClass) throws Exception
	{
		boolean isNegated = ((CharClass)parentClass).isNegated();
		boolean generateBrace = ((CharClass)parentClass).generateBrace();
		
		Row charClassRow = updateCharClassExprTable(isNegated, generateBrace);
		
		// A PreDefinedCharClass is stored as a code from WELUtil.getPredefinedInt, not as its
		// string.
		if(parentClass instanceof PreDefinedCharClass)
		{
			String preDefString = ((PreDefinedCharClass)parentClass).getPreDefString();
			updatePreDefinedCharClassExprTable(charClassRow, preDefString);
		}
		else if(parentClass instanceof UserDefinedCharClassConst)
		{
			Row userDefCharClass = updateUserDefinedCharClassTable(charClassRow);
			
			String userDefConst = ((UserDefinedCharClassConst)parentClass).getUserDefConst();
			updateUserDefinedCharClassConstTable(userDefCharClass, userDefConst);
		}
		else if(parentClass instanceof UserDefinedCharClassExpr)
		{
			// Both User_Def_Char_Class and Udef_Char_Cls_Expr copy CHAR_CLASS_EXPR_ID from
			// charClassRow, so passing either row on below links to the same key.
			Row userDefCharClassRow = updateUserDefinedCharClassTable(charClassRow);
			Row userDefCharClassExprRow = updateUserDefinedCharClassExprTable(userDefCharClassRow);
			
			Object lCharClass = ((UserDefinedCharClassExpr)parentClass).getLUserDefObject();
			Object rCharClass = ((UserDefinedCharClassExpr)parentClass).getRUserDefObject();
			String oper = ((UserDefinedCharClassExpr)parentClass).getOperator();
			
			// When the left side is a String, the two sides are constants stored as a
			// Udef_Class_Range. Each end gets its own unnegated, brace-free Char_Class_Expr, a
			// User_Def_Char_Class row and a Udef_Char_Cls_Const row. With left "a" and right "z"
			// that adds seven rows besides the three above. The right side is cast to String as
			// well, so it must be one.
			if(lCharClass instanceof String )
			{
				Row lCharClassExprRow = updateCharClassExprTable(false, false);
				Row luserDefCharClass = updateUserDefinedCharClassTable(lCharClassExprRow);
				
				Row lUserDefCharClassConstRow = updateUserDefinedCharClassConstTable(luserDefCharClass, (String)lCharClass);
				
				Row rCharClassExprRow = updateCharClassExprTable(false, false);
				Row ruserDefCharClass = updateUserDefinedCharClassTable(rCharClassExprRow);
				
				Row rUserDefCharClassConstRow = updateUserDefinedCharClassConstTable(ruserDefCharClass, (String)rCharClass);
				
				int operatorInt = WELUtil.getRegExOperatorInt(oper);
				updateUserDefinedRangeExprTable(userDefCharClassExprRow, lUserDefCharClassConstRow, rUserDefCharClassConstRow, operatorInt);
			}
			else
			{
				// Otherwise both sides are whole char classes. Each is stored recursively, and the
				// two are joined with their operator code in Udef_Expr_Opr_Expr.
				Row lCharClassExprRow = addToCharClassTables((CharParentAndSimpleClass) lCharClass);
				Row rCharClassExprRow = addToCharClassTables((CharParentAndSimpleClass) rCharClass);
				int operatorInt = WELUtil.getRegExOperatorInt(oper);
				
				updateUserDefinedExprOprExprTable(userDefCharClassRow, lCharClassExprRow, rCharClassExprRow, operatorInt);
			}
		}
		
		return charClassRow;
	}

	/**
	 * Builds a Boolean_Expressions row that shares the expression's key but does not add it to
	 * dataObject, so the caller must add it.
	 */
	public Row addToBooleanExpressionTable(Row expressionRow) throws Exception
	{
		Row booleanExpressionRow = new Row("Boolean_Expressions");
		booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		
		return booleanExpressionRow;
	}

	/**
	 * Like the boolean builder: the row shares EXPRESSION_ID and is returned without being added
	 * to dataObject.
	 */
	public Row addToNumericExpressionTable(Row expressionRow) throws Exception
	{
		Row numericExpressionRow = new Row("Numeric_Expressions");
		numericExpressionRow.set("NUMERIC_EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		
		return numericExpressionRow;
	}

	/**
	 * Adds a new Expressions row and a String_Expressions row carrying its EXPRESSION_ID, then
	 * returns only the String_Expressions row.
	 */
	public Row addToStringExpressionTable() throws Exception
	{
		Row expressionRow = new Row("Expressions");
		dataObject.addRow(expressionRow);

		Row stringExpressionRow = new Row("String_Expressions");
		stringExpressionRow.set("STRING_EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		dataObject.addRow(stringExpressionRow);
		
		return stringExpressionRow;
	}

	public Row addToExpressionTable() throws Exception
	{
		Row expressionRow = new Row("Expressions");
		dataObject.addRow(expressionRow);

		return expressionRow;
	}

	/**
	 * PATTERN_EXPR_ID is copied from EXPRESSION_ID, so the pattern and its Expressions row share
	 * one key.
	 */
	public Row addToPatternExpressionTable(Row expressionRow) throws Exception
	{
		Row patternExpressionRow = new Row("Pattern_Expressions");
		patternExpressionRow.set("PATTERN_EXPR_ID", expressionRow.get("EXPRESSION_ID"));
		
		dataObject.addRow(patternExpressionRow);
		
		return patternExpressionRow;
	}

	/**
	 * Joins a pattern to the root Parent_Class_Expr row of its tree and records the four match
	 * flags, each stored as a Boolean.
	 */
	public void updatePatternExprCharTable(Row patternExpressionRow, Row parentExpRow, boolean isCaseInSensitive, boolean permitComments, boolean dotall, boolean multiline) throws Exception
	{
		Row patternExpressionsRow = new Row("Pattern_To_Char_Expr");
		patternExpressionsRow.set("PATTERN_EXPR_ID", patternExpressionRow.get("PATTERN_EXPR_ID"));
		patternExpressionsRow.set("PARENT_EXPR_ID", parentExpRow.get("PARENT_EXPR_ID"));
		
		patternExpressionsRow.set("CASE_INSENSITIVE", new Boolean(isCaseInSensitive));
		patternExpressionsRow.set("PERMIT_COMMENTS", new Boolean(permitComments));
		patternExpressionsRow.set("DOT_ALL", new Boolean(dotall));
		patternExpressionsRow.set("IS_MULTILINE", new Boolean(multiline));
		
		dataObject.addRow(patternExpressionsRow);
	}

	/**
	 * Adds one row per stored node. PARENT_EXPR_ID is not set here; it is read back from this row
	 * by the tables that hang off the node.
	 */
	public Row updateParentClassTable(boolean isAGroup) throws Exception
	{
		Row parentClassRow = new Row("Parent_Class_Expr");
		parentClassRow.set("IS_GROUP", new Boolean(isAGroup));

		dataObject.addRow(parentClassRow);
		
		return parentClassRow;
	}

	/**
	 * Links a binary node to its left and right child rows by PARENT_EXPR_ID. A null right row
	 * stores a null RIGHT_PATTERN_EXPR_ID instead of throwing.
	 */
	public void updateCharSimpleClassExprTable(Row parentClassRow, Row leftParentClassExpr, Row rightParentClassExpr, int operator) throws Exception
	{
		Row charSimpleClassRow = new Row("Class_Expr_Opr_Expr");
		charSimpleClassRow.set("CLASS_EXPR_ID", parentClassRow.get("PARENT_EXPR_ID"));
		charSimpleClassRow.set("LEFT_PATTERN_EXPR_ID", leftParentClassExpr.get("PARENT_EXPR_ID"));
		
		if(rightParentClassExpr != null)
		{
			charSimpleClassRow.set("RIGHT_PATTERN_EXPR_ID", rightParentClassExpr.get("PARENT_EXPR_ID"));
		}
		else
		{
			charSimpleClassRow.set("RIGHT_PATTERN_EXPR_ID", null);
		}
		
		charSimpleClassRow.set("OPERATOR", new Integer(operator));
		dataObject.addRow(charSimpleClassRow);
	}

	public void updateSimpleExprTable(Row parentClassRow, String stringConst) throws Exception
	{
		Row simpleExprRow = new Row("Simple_Class_Expr");
		simpleExprRow.set("SIMPLE_EXPR_ID", parentClassRow.get("PARENT_EXPR_ID"));
		simpleExprRow.set("STRING_CONSTANT", stringConst);
		
		dataObject.addRow(simpleExprRow);
	}

	/**
	 * Links the node key space, PARENT_EXPR_ID, to the char-class key space, CHAR_CLASS_EXPR_ID.
	 */
	public Row updateParentCharExprTable(Row parentClassRow, Row charClassExpr) throws Exception
	{
		Row parentCharClassExprRow = new Row("Par_Char_Class_Expr");
		parentCharClassExprRow.set("PARENT_CHAR_EXPR_ID", parentClassRow.get("PARENT_EXPR_ID"));
		parentCharClassExprRow.set("CHAR_CLASS_EXPR_ID", charClassExpr.get("CHAR_CLASS_EXPR_ID"));
		
		dataObject.addRow(parentCharClassExprRow);
		
		return parentCharClassExprRow;
	}

	/**
	 * Each class gets its own row here, including each end of a range, so negation and brace
	 * output are set per class.
	 */
	public Row updateCharClassExprTable(boolean isNegated, boolean generateBrace) throws Exception
	{
		Row charClassExprRow = new Row("Char_Class_Expr");
		charClassExprRow.set("SHOULD_NEGATE", new Boolean(isNegated));
		charClassExprRow.set("GENERATE_BRACE", new Boolean(generateBrace));
		
		dataObject.addRow(charClassExprRow);
		
		return charClassExprRow;
	}

	public void updatePreDefinedCharClassExprTable(Row charClassExprRow, String preDefinedCharString ) throws Exception
	{
		Row preDefCharClassExprRow = new Row("Pre_Def_Char_Class");
		preDefCharClassExprRow.set("CHAR_CLASS_EXPR_ID", charClassExprRow.get("CHAR_CLASS_EXPR_ID"));
		preDefCharClassExprRow.set("CHAR_CLASS_CONSTANT", new Integer(WELUtil.getPredefinedInt(preDefinedCharString)));
		
		dataObject.addRow(preDefCharClassExprRow);
	}

	/**
	 * Marks a char class as user-defined by reusing its CHAR_CLASS_EXPR_ID.
	 */
	public Row updateUserDefinedCharClassTable(Row charClassRow) throws Exception
	{
		Row userDefCharClassRow = new Row("User_Def_Char_Class");
		userDefCharClassRow.set("CHAR_CLASS_EXPR_ID", charClassRow.get("CHAR_CLASS_EXPR_ID"));
		
		dataObject.addRow(userDefCharClassRow);
		
		return userDefCharClassRow;
	}

	/**
	 * Holds the literal text of a user-defined class, or of one end of a range, under the class's
	 * key.
	 */
	public Row updateUserDefinedCharClassConstTable(Row userDefCharClassRow, String constant) throws Exception
	{
		Row userDefCharClassConstRow = new Row("Udef_Char_Cls_Const");
		userDefCharClassConstRow.set("CHAR_CLASS_EXPR_ID", userDefCharClassRow.get("CHAR_CLASS_EXPR_ID"));
		userDefCharClassConstRow.set("CHAR_CLASS_CONSTANT", constant);
		
		dataObject.addRow(userDefCharClassConstRow);
		
		return userDefCharClassConstRow;
	}

	/**
	 * Marks a user-defined class as an expression built from two operands, under the same key.
	 */
	public Row updateUserDefinedCharClassExprTable(Row userDefCharClassRow) throws Exception
	{
		Row userDefCharClassExprRow = new Row("Udef_Char_Cls_Expr");
		userDefCharClassExprRow.set("CHAR_CLASS_EXPR_ID", userDefCharClassRow.get("CHAR_CLASS_EXPR_ID"));
		
		dataObject.addRow(userDefCharClassExprRow);
		
		return userDefCharClassExprRow;
	}

	/**
	 * The first row supplies the key of the combined class, and the other two supply the keys of
	 * its operands, all read as CHAR_CLASS_EXPR_ID.
	 */
	public void updateUserDefinedExprOprExprTable(Row userDefCharClassExprRow, Row lCharClassExprRow, Row rCharClassExprRow, int oper) throws Exception
	{
		Row userDefExprOprExprRow = new Row("Udef_Expr_Opr_Expr");
		userDefExprOprExprRow.set("CHAR_CLASS_EXPR_ID", userDefCharClassExprRow.get("CHAR_CLASS_EXPR_ID"));
		userDefExprOprExprRow.set("LEFT_CLASS_EXPR_ID", lCharClassExprRow.get("CHAR_CLASS_EXPR_ID"));
		userDefExprOprExprRow.set("RIGHT_CLASS_EXPR_ID", rCharClassExprRow.get("CHAR_CLASS_EXPR_ID"));
		userDefExprOprExprRow.set("OPERATOR", new Integer(oper));
		
		dataObject.addRow(userDefExprOprExprRow);
	}

	/**
	 * Records the range's own key and the keys of the two constant ends built for it in
	 * addToCharClassTables.
	 */
	public void updateUserDefinedRangeExprTable(Row userDefCharClassExprRow, Row lCharClassExprRow, Row rCharClassExprRow, int oper) throws Exception
	{
		Row userDefRangeExprRow = new Row("Udef_Class_Range");
		userDefRangeExprRow.set("CHAR_CLASS_EXPR_ID", userDefCharClassExprRow.get("CHAR_CLASS_EXPR_ID"));
		userDefRangeExprRow.set("LEFT_CLASS_EXPR_ID", lCharClassExprRow.get("CHAR_CLASS_EXPR_ID"));
		userDefRangeExprRow.set("RIGHT_CLASS_EXPR_ID", rCharClassExprRow.get("CHAR_CLASS_EXPR_ID"));
		
		dataObject.addRow(userDefRangeExprRow);
	}

	/**
	 * The first argument is a Pattern_Expressions row, read by PATTERN_EXPR_ID. The start and end
	 * strings are stored as codes from WELUtil.getBoundaryMatcher.
	 */
	public void updateBoundaryMatchersTable(Row parentExprRow, String startMatchOperator, String endMatchOperator) throws Exception
	{
		Row boundaryMatchersRow = new Row("Boundary_Matchers");
		boundaryMatchersRow.set("PATTERN_EXPR_ID", parentExprRow.get("PATTERN_EXPR_ID"));

		boundaryMatchersRow.set("START_OPERATOR" , new Integer(WELUtil.getBoundaryMatcher(startMatchOperator)));
		boundaryMatchersRow.set("END_OPERATOR" , new Integer(WELUtil.getBoundaryMatcher(endMatchOperator)));
		
		dataObject.addRow(boundaryMatchersRow);
	}

	/**
	 * Writes nothing when the node has no quantifier. Otherwise it adds a Quantifier row, a
	 * Quantifier_Operator row and, unless both bounds are zero, a Quantifier_Range row, all keyed
	 * by the node's PARENT_EXPR_ID.
	 */
	public void updateQuantifierDetails(Row parentExpRow, CharParentAndSimpleClass parentClass) throws Exception
	{
		Quantifier quantifier = parentClass.getQuantifier();
		if(quantifier == null)
		{
			return;
		}
		updateQuantifierTable(parentExpRow);
		
		String quantifierString = quantifier.getQuantifier();
		int min_repeat_times = quantifier.getMin_repeatTimes();
		int max_repeat_times = quantifier.getMax_repeatTimes();
		boolean atleastNTimes = quantifier.getAtleastNTimes();
		boolean isReluctant = quantifier.isReluctant();
		boolean isPossessive = quantifier.isPossessive();
		
		// A reluctant or possessive flag replaces the quantifier string before it is coded.
		// Possessive is checked second, so it wins when both flags are set.
		if(isReluctant)
		{
			quantifierString = "?";
		}
		if(isPossessive)
		{
			quantifierString = "+";
		}
		int quantifierInt = WELUtil.getQuantifierOperator(quantifierString);
		updateQuantifierOperatorTable(parentExpRow, quantifierInt);
		
		// An open upper bound is stored as max -1. Example: min 3 with atleastNTimes set gives a
		// range row with min 3 and max -1.
		if(atleastNTimes)
		{
			max_repeat_times = -1;
		}
	   
		// Only min 0 and max 0 together skip the range row. Min 0 with atleastNTimes becomes max
		// -1, so a row with 0 and -1 is still written.
		if(min_repeat_times == 0 && max_repeat_times == 0) 
		{
			//do not update quantifier range table
		}
		else
		{
			updateQuantifierRangeTable(parentExpRow, min_repeat_times, max_repeat_times);
		}
	}

	/**
	 * Marks the node as quantified. The operator and range rows share this PARENT_EXPR_ID.
	 */
	public void updateQuantifierTable(Row parentExprRow) throws Exception
	{
		Row quantifierRow = new Row("Quantifier");
		quantifierRow.set("PARENT_EXPR_ID", parentExprRow.get("PARENT_EXPR_ID"));
		
		dataObject.addRow(quantifierRow);
	}

	public void updateQuantifierOperatorTable(Row parentExprRow, int oper) throws Exception
	{
		Row quantifierOperatorRow = new Row("Quantifier_Operator");
		quantifierOperatorRow.set("PARENT_EXPR_ID", parentExprRow.get("PARENT_EXPR_ID"));
		quantifierOperatorRow.set("OPERATOR", new Integer(oper));
		
		dataObject.addRow(quantifierOperatorRow);
	}

	/**
	 * MAX_REPEAT_TIMES may be -1, as set by updateQuantifierDetails for an open upper bound.
	 */
	public void updateQuantifierRangeTable(Row parentExprRow, int min_repeat_times, int max_repeat_times) throws Exception
	{
		Row quantifierRangeRow = new Row("Quantifier_Range");
		quantifierRangeRow.set("PARENT_EXPR_ID", parentExprRow.get("PARENT_EXPR_ID"));
		quantifierRangeRow.set("MAX_REPEAT_TIMES", new Integer(max_repeat_times));
		quantifierRangeRow.set("MIN_REPEAT_TIMES", new Integer(min_repeat_times));
		
		dataObject.addRow(quantifierRangeRow);
	}

	/**
	 * Stores the quote character as a code from WELUtil.getQuotationInt, keyed by the simple
	 * class's PARENT_EXPR_ID.
	 */
	public void updateQuotationTable(Row parentExprRow, int oper) throws Exception
	{
		Row quotationRow = new Row("Quotation");
		quotationRow.set("PARENT_EXPR_ID", parentExprRow.get("PARENT_EXPR_ID"));
		quotationRow.set("OPERATOR", new Integer(WELUtil.getQuotationInt(oper)));
		
		dataObject.addRow(quotationRow);
	}

	/**
	 * Adds an Integral_Expressions row that reuses the numeric expression's key. It then adds a
	 * Start_End_Count row tying that row to the boolean regex expression, with the operation code
	 * and the index.
	 */
	public void updateStartEndCountTable(Row numericExprRow, Row booleanRegExpRow, int oper, int start_end_index) throws Exception
	{
		Row intExpressionRow = new Row("Integral_Expressions");
		intExpressionRow.set("INTEGRAL_EXPRESSION_ID", numericExprRow.get("NUMERIC_EXPRESSION_ID"));
		
		dataObject.addRow(intExpressionRow);
		
		Row startEndCountRow = new Row("Start_End_Count");
		startEndCountRow.set("INTEGRAL_EXPR_ID", intExpressionRow.get("INTEGRAL_EXPRESSION_ID"));
		startEndCountRow.set("BOOLEAN_REG_EXPR_ID", booleanRegExpRow.get("BOOLEAN_EXPRESSION_ID"));
		startEndCountRow.set("OPERATION", new Integer(oper));
		startEndCountRow.set("START_END_INDEX", new Integer(start_end_index));
		
		dataObject.addRow(startEndCountRow);
	}

	/**
	 * Ties a string expression to a boolean regex expression and the group index it reads.
	 */
	public void updateStringMatcherGroupTable(Row stringExprRow, Row booleanRegExpRow, int oper, int group_index) throws Exception
	{
		Row stringMatcherGroupRow = new Row("String_Matcher_Group");
		
		stringMatcherGroupRow.set("STRING_EXPR_ID", stringExprRow.get("STRING_EXPRESSION_ID"));
		stringMatcherGroupRow.set("BOOLEAN_REG_EXPR_ID", booleanRegExpRow.get("BOOLEAN_EXPRESSION_ID"));
		stringMatcherGroupRow.set("GROUP_INDEX", new Integer(group_index));

	
		dataObject.addRow(stringMatcherGroupRow);
	}

	/**
	 * Ties a result string expression to a pattern, an operator code and the input string
	 * expression, whose key is read from charSequenceRow's STRING_EXPRESSION_ID.
	 */
	public void updateReplaceRegExprTable(Row stringExprRow, Row patternRow , Row charSequenceRow, int oper, Row replaceStringExpRow) throws Exception
	{
		Row replaceRegExprRow = new Row("Replace_Reg_Expr_Str");
		replaceRegExprRow.set("STRING_EXPR_ID", stringExprRow.get("STRING_EXPRESSION_ID"));
		replaceRegExprRow.set("PATTERN_EXPR_ID" , patternRow.get("PATTERN_EXPR_ID"));
		replaceRegExprRow.set("OPERATOR" ,new Integer(oper) );
		replaceRegExprRow.set("CHAR_SEQUENCE_ID", charSequenceRow.get("STRING_EXPRESSION_ID"));
		
		dataObject.addRow(replaceRegExprRow);
	}

	/**
	 * Same links as the replace row, but the result key goes into LIST_ID of Reg_Expr_Split_List.
	 */
	public void updateSplitRegExprTable(Row stringExprRow, Row patternRow , Row charSequenceRow, int oper, Row replaceStringExpRow) throws Exception
	{
		Row splitRegExprRow = new Row("Reg_Expr_Split_List");
		splitRegExprRow.set("LIST_ID" , stringExprRow.get("STRING_EXPRESSION_ID"));
		splitRegExprRow.set("PATTERN_EXPR_ID" , patternRow.get("PATTERN_EXPR_ID"));
		splitRegExprRow.set("OPERATOR" ,new Integer(oper) );
		splitRegExprRow.set("CHAR_SEQUENCE_ID", charSequenceRow.get("STRING_EXPRESSION_ID"));
		
		dataObject.addRow(splitRegExprRow);
	}


}
