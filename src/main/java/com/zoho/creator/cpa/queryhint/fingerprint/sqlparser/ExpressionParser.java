/*
 * Turns a parsed SQL expression tree into query-building objects: column references, computed
 * columns for functions and arithmetic, Criteria for comparisons and boolean logic, plain literal
 * values, and Object arrays for value lists. A caller passes an instance to the expression's
 * accept method, then reads getValue and hasAggregateFn. Every composite node parses each operand
 * with a fresh child parser, reads that child's value and combines the results, so no state is
 * shared between levels of the tree. Subqueries and date-time literals become a fixed replacement
 * constant. Many constructs throw UnsupportedExpressionException, and cases that match no branch
 * leave the value unset.
 */
package com.zoho.creator.cpa.queryhint.fingerprint.sqlparser;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.queryhint.fingerprint.FingerprintConstants;

import net.sf.jsqlparser.expression.AllComparisonExpression;
import net.sf.jsqlparser.expression.AnalyticExpression;
import net.sf.jsqlparser.expression.AnyComparisonExpression;
import net.sf.jsqlparser.expression.ArrayExpression;
import net.sf.jsqlparser.expression.CaseExpression;
import net.sf.jsqlparser.expression.CastExpression;
import net.sf.jsqlparser.expression.CollateExpression;
import net.sf.jsqlparser.expression.DateTimeLiteralExpression;
import net.sf.jsqlparser.expression.DateValue;
import net.sf.jsqlparser.expression.DoubleValue;
import net.sf.jsqlparser.expression.ExpressionVisitor;
import net.sf.jsqlparser.expression.ExtractExpression;
import net.sf.jsqlparser.expression.Function;
import net.sf.jsqlparser.expression.HexValue;
import net.sf.jsqlparser.expression.IntervalExpression;
import net.sf.jsqlparser.expression.JdbcNamedParameter;
import net.sf.jsqlparser.expression.JdbcParameter;
import net.sf.jsqlparser.expression.JsonExpression;
import net.sf.jsqlparser.expression.KeepExpression;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.MySQLGroupConcat;
import net.sf.jsqlparser.expression.NextValExpression;
import net.sf.jsqlparser.expression.NotExpression;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.expression.NumericBind;
import net.sf.jsqlparser.expression.OracleHierarchicalExpression;
import net.sf.jsqlparser.expression.OracleHint;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.RowConstructor;
import net.sf.jsqlparser.expression.SignedExpression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.TimeKeyExpression;
import net.sf.jsqlparser.expression.TimeValue;
import net.sf.jsqlparser.expression.TimestampValue;
import net.sf.jsqlparser.expression.UserVariable;
import net.sf.jsqlparser.expression.ValueListExpression;
import net.sf.jsqlparser.expression.VariableAssignment;
import net.sf.jsqlparser.expression.WhenClause;
import net.sf.jsqlparser.expression.XMLSerializeExpr;
import net.sf.jsqlparser.expression.operators.arithmetic.Addition;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseAnd;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseLeftShift;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseOr;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseRightShift;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseXor;
import net.sf.jsqlparser.expression.operators.arithmetic.Concat;
import net.sf.jsqlparser.expression.operators.arithmetic.Division;
import net.sf.jsqlparser.expression.operators.arithmetic.IntegerDivision;
import net.sf.jsqlparser.expression.operators.arithmetic.Modulo;
import net.sf.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.sf.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.relational.Between;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExistsExpression;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.FullTextSearch;
import net.sf.jsqlparser.expression.operators.relational.GreaterThan;
import net.sf.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.IsBooleanExpression;
import net.sf.jsqlparser.expression.operators.relational.IsNullExpression;
import net.sf.jsqlparser.expression.operators.relational.ItemsListVisitor;
import net.sf.jsqlparser.expression.operators.relational.JsonOperator;
import net.sf.jsqlparser.expression.operators.relational.LikeExpression;
import net.sf.jsqlparser.expression.operators.relational.Matches;
import net.sf.jsqlparser.expression.operators.relational.MinorThan;
import net.sf.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.sf.jsqlparser.expression.operators.relational.MultiExpressionList;
import net.sf.jsqlparser.expression.operators.relational.NamedExpressionList;
import net.sf.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.sf.jsqlparser.expression.operators.relational.RegExpMatchOperator;
import net.sf.jsqlparser.expression.operators.relational.RegExpMySQLOperator;
import net.sf.jsqlparser.expression.operators.relational.SimilarToExpression;
import net.sf.jsqlparser.statement.select.SubSelect;

public class ExpressionParser implements ItemsListVisitor, ExpressionVisitor{
	/**
	 * Result of the most recent visit. It can be a Column, Criteria, computed column, literal
	 * taken from the parser node, Object[] of parsed list items, the replacement constant or null.
	 * It starts as null and stays unchanged when a visit matches none of its cases.
	 */
	private Object value = null;
	/**
	 * Set only by visit(Function) on this same instance. Child parsers keep their own flags, and
	 * none of them is copied into this one.
	 */
	private boolean hasAggregateFn = false;
	
	/**
	 * Meaningful only after this instance has been passed to accept. Before that it returns null.
	 */
	public Object getValue() {
		return value;
	}
	
	public boolean hasAggregateFn() {
		return hasAggregateFn;
	}

	/**
	 * Each of these throws aborts the whole walk, because the exception propagates out through
	 * every enclosing visit's accept call.
	 */
	@Override
	public void visit(BitwiseRightShift bitwiseRightShift) {
		throw new UnsupportedExpressionException(bitwiseRightShift);
	}

	@Override
	public void visit(BitwiseLeftShift bitwiseLeftShift) {
		throw new UnsupportedExpressionException(bitwiseLeftShift);
	}

	@Override
	public void visit(NullValue nullValue) {
		// SQL NULL is stored as Java null. A comparison built on top of it, such as t.a = NULL,
		// therefore receives null as its value.
		value=null;
	}

	@Override
	public void visit(Function function) {
		// COUNT(*) and other star-argument calls take the else branch. Every other call parses its
		// argument list first.
		if(!function.isAllColumns()) {
			// The arguments go through visit(ExpressionList), which stores an Object[] with one
			// parsed value per argument. The cast on the next line depends on that array form.
			ExpressionParser ep=new ExpressionParser();
			function.getParameters().accept(ep);
			Object[] params=(Object[])ep.value;
			// With DISTINCT, distinct() is applied to the first argument before the aggregate. For
			// example, COUNT(DISTINCT t.a) becomes Column t.a, then distinct(), then count().
			// Aggregates read only params[0], and that element must be a Column.
			if(function.isDistinct()) {
				// The name is upper-cased before matching, so sum, Sum and SUM all reach the same
				// case.
				switch (function.getName().toUpperCase()) {
				case "MIN":
					value=((Column)params[0]).distinct().minimum();
					hasAggregateFn=true;
					break;
				case "MAX":
					value=((Column)params[0]).distinct().maximum();
					hasAggregateFn=true;
					break;
				case "SUM":
					value=((Column)params[0]).distinct().summation();
					hasAggregateFn=true;
					break;
				case "AVG":
					value=((Column)params[0]).distinct().average();
					hasAggregateFn=true;
					break;
				case "COUNT":
					value=((Column)params[0]).distinct().count();
					hasAggregateFn=true;
					break;
				default:
					// Non-aggregate names keep their original spelling and receive all parsed
					// arguments. DISTINCT changes nothing on this path.
					value=Column.createFunction(function.getName(), params);
					break;
				}
			}
			else {
				// Same mapping as the DISTINCT branch, applied directly to the first argument. For
				// example, MAX(t.a) gives params {Column t.a}, then maximum().
				switch (function.getName().toUpperCase()) {
				case "MIN":
					value=((Column)params[0]).minimum();
					hasAggregateFn=true;
					break;
				case "MAX":
					value=((Column)params[0]).maximum();
					hasAggregateFn=true;
					break;
				case "SUM":
					value=((Column)params[0]).summation();
					hasAggregateFn=true;
					break;
				case "AVG":
					value=((Column)params[0]).average();
					hasAggregateFn=true;
					break;
				case "COUNT":
					value=((Column)params[0]).count();
					hasAggregateFn=true;
					break;
				default:
					value=Column.createFunction(function.getName(), params);
					break;
				}
			}
		}
		else {
			// Only COUNT(*) is accepted with a star argument. It counts a column named "*" that
			// has no table, and any other F(*) throws.
			if(function.getName().equalsIgnoreCase("COUNT")) {
				value=Column.getColumn(null, "*").count();
				hasAggregateFn=true;
			}
			else
				throw new UnsupportedExpressionException(function);
		}
	}

	@Override
	public void visit(SignedExpression signedExpression) {
		// A leading sign on an expression is rejected, not folded into the value.
		throw new UnsupportedExpressionException(signedExpression);
	}

	@Override
	public void visit(JdbcParameter jdbcParameter) {
		// Bind placeholders throw, so only expressions with inline values can be parsed.
		throw new UnsupportedExpressionException(jdbcParameter);
	}

	@Override
	public void visit(JdbcNamedParameter jdbcNamedParameter) {
		throw new UnsupportedExpressionException(jdbcNamedParameter);
	}

	@Override
	public void visit(DoubleValue doubleValue) {
		// Literals store the parser node's own value unchanged, so comparisons built later carry
		// that value as their right-hand side.
		value=doubleValue.getValue();
	}

	@Override
	public void visit(LongValue longValue) {
		value=longValue.getValue();
	}

	@Override
	public void visit(HexValue hexValue) {
		value=hexValue.getValue();
	}

	@Override
	public void visit(DateValue dateValue) {
		value=dateValue.getValue();
	}

	@Override
	public void visit(TimeValue timeValue) {
		value=timeValue.getValue();
	}

	@Override
	public void visit(TimestampValue timestampValue) {
		value=timestampValue.getValue();
	}

	@Override
	public void visit(Parenthesis parenthesis) {
		// Parentheses add nothing. The inner result passes through unchanged, so (t.a = 1) yields
		// the same Criteria as t.a = 1.
		ExpressionParser ep=new ExpressionParser();
		parenthesis.getExpression().accept(ep);
		value=ep.value;
	}

	@Override
	public void visit(StringValue stringValue) {
		value=stringValue.getValue();
	}

	@Override
	public void visit(Addition addition) {
		// Each operand is parsed on its own and then combined into a computed operation. An
		// operand may be a Column, a literal or a nested operation, so t.a + 1 becomes ADD(Column
		// t.a, 1).
		ExpressionParser left=new ExpressionParser();
		addition.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		addition.getRightExpression().accept(right);
		value=Column.createOperation(Operation.operationType.ADD,left.value, right.value);
	}

	@Override
	public void visit(Division division) {
		ExpressionParser left=new ExpressionParser();
		division.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		division.getRightExpression().accept(right);
		value=Column.createOperation(Operation.operationType.DIVIDE, left.value, right.value);
	}

	@Override
	public void visit(IntegerDivision integerDivision) {
		ExpressionParser left=new ExpressionParser();
		integerDivision.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		integerDivision.getRightExpression().accept(right);
		value=Column.createOperation(Operation.operationType.DIVIDE, left.value, right.value);
	}

	@Override
	public void visit(Multiplication multiplication) {
		ExpressionParser left=new ExpressionParser();
		multiplication.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		multiplication.getRightExpression().accept(right);
		value=Column.createOperation(Operation.operationType.MULTIPLY, left.value, right.value);
	}

	@Override
	public void visit(Subtraction subtraction) {
		ExpressionParser left=new ExpressionParser();
		subtraction.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		subtraction.getRightExpression().accept(right);
		value=Column.createOperation(Operation.operationType.SUBTRACT, left.value, right.value);
	}

	@Override
	public void visit(AndExpression andExpression) {
		ExpressionParser left=new ExpressionParser();
		andExpression.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		andExpression.getRightExpression().accept(right);
		// Both sides must have parsed to Criteria. If either side is something else, such as a
		// bare column or the subquery replacement constant, value stays unset.
		if(left.value instanceof Criteria && right.value instanceof Criteria) {
			value=((Criteria)left.value).and((Criteria)right.value);
		}
	}

	@Override
	public void visit(OrExpression orExpression) {
		ExpressionParser left=new ExpressionParser();
		orExpression.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		orExpression.getRightExpression().accept(right);
		// Same rule as AND. Nested boolean logic composes because each child parser already
		// returns a finished Criteria.
		if(left.value instanceof Criteria && right.value instanceof Criteria) {
			value=((Criteria)left.value).or((Criteria)right.value);
		}
	}

	@Override
	public void visit(Between between) {
		ExpressionParser left=new ExpressionParser();
		between.getLeftExpression().accept(left);
		ExpressionParser s=new ExpressionParser();
		between.getBetweenExpressionStart().accept(s);
		ExpressionParser e=new ExpressionParser();
		between.getBetweenExpressionEnd().accept(e);
		// Applies only when the tested expression is a Column. Start and end are bundled in order
		// as a two-element array. For example, t.a BETWEEN 1 AND 5 gives Criteria(t.a, {1, 5},
		// 14), and NOT BETWEEN passes 15 instead.
		if(left.value instanceof Column)
			value=new Criteria((Column)left.value, new Object[] {s.value,e.value}, between.isNot()?15:14);
	}

	@Override
	public void visit(EqualsTo equalsTo) {
		ExpressionParser left=new ExpressionParser();
		equalsTo.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		equalsTo.getRightExpression().accept(right);
		// The column must be on the left. For 1 = t.a the left side parses to a number, so value
		// stays unset. The right side may be a literal, a Column, a computed column or the
		// replacement constant.
		if(left.value instanceof Column) {
			value = new Criteria((Column)left.value, right.value, 0);
		}
	}

	@Override
	public void visit(GreaterThan greaterThan) {
		ExpressionParser left=new ExpressionParser();
		greaterThan.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		greaterThan.getRightExpression().accept(right);
		if(left.value instanceof Column) {
			value = new Criteria((Column)left.value, right.value, 5);
		}
	}

	@Override
	public void visit(GreaterThanEquals greaterThanEquals) {
		ExpressionParser left=new ExpressionParser();
		greaterThanEquals.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		greaterThanEquals.getRightExpression().accept(right);
		if(left.value instanceof Column) {
			value = new Criteria((Column)left.value, right.value, 4);
		}
	}

	@Override
	public void visit(InExpression inExpression) {
		ExpressionParser left=new ExpressionParser();
		inExpression.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		// The right side is visited as an items list. IN (1, 2, 3) therefore parses to Object[]{1,
		// 2, 3}, which is passed whole as the Criteria value.
		inExpression.getRightItemsList().accept(right);
		if(left.value instanceof Column) {
			// NOT IN passes 9 and IN passes 8.
			value=new Criteria((Column)left.value, right.value, inExpression.isNot() ? 9 : 8);
		}
	}
	
	@Override
	public void visit(FullTextSearch fullTextSearch) {
		throw new UnsupportedExpressionException(fullTextSearch);
	}

	@Override
	public void visit(IsNullExpression isNullExpression) {
		ExpressionParser left=new ExpressionParser();
		isNullExpression.getLeftExpression().accept(left);
		if(left.value instanceof Column) {
			// IS NULL is built through CDACriteria.get with a null value. NOT switches the last
			// argument from 0 to 1.
			value=CDACriteria.get((Column)left.value, null, isNullExpression.isNot()?1:0);
		}
	}
	
	
	@Override
	public void visit(IsBooleanExpression isBooleanExpression) {
		ExpressionParser left=new ExpressionParser();
		isBooleanExpression.getLeftExpression().accept(left);
		if(left.value instanceof Column) {
			// The tested boolean (TRUE or FALSE) is the value. NOT switches the last argument from
			// 0 to 1.
			value=CDACriteria.get((Column)left.value, isBooleanExpression.isTrue(), isBooleanExpression.isNot()?1:0);
		}
	}

	@Override
	public void visit(LikeExpression likeExpression) {
		ExpressionParser left=new ExpressionParser();
		likeExpression.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		likeExpression.getRightExpression().accept(right);
		if(left.value instanceof Column) {
			// Code 2 stays when the right side is not a String, such as a column, or when the
			// pattern has no leading or trailing %.
			int op=2;
			if(right.value instanceof String) {
				String searchStr=(String)right.value;
				// Worked cases: '%ab%' gives 12, '%ab' gives 11, 'ab%' gives 10 and 'ab' keeps 2.
				// A lone '%' both starts and ends with %, so it gives 12. The pattern is passed on
				// with its % characters intact.
				if(searchStr.startsWith("%") && searchStr.endsWith("%")) {
					op=12;
				}
				else if(searchStr.startsWith("%")) {
					op=11;
				}
				else if(searchStr.endsWith("%")) {
					op=10;
				}
			}
			// NOT LIKE is built as the positive Criteria and then negated. It has no separate code
			// of its own.
			value=new Criteria((Column)left.value, right.value, op);
			if(likeExpression.isNot())
				value=((Criteria)value).negate();
		}
	}

	@Override
	public void visit(MinorThan minorThan) {
		ExpressionParser left=new ExpressionParser();
		minorThan.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		minorThan.getRightExpression().accept(right);
		if(left.value instanceof Column) {
			// Uses 7 for strictly-less. The Column must be on the left, as with the other
			// comparisons.
			value = new Criteria((Column)left.value, right.value, 7);
		}
	}

	@Override
	public void visit(MinorThanEquals minorThanEquals) {
		ExpressionParser left=new ExpressionParser();
		minorThanEquals.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		minorThanEquals.getRightExpression().accept(right);
		if(left.value instanceof Column) {
			value = new Criteria((Column)left.value, right.value, 6);
		}
	}

	@Override
	public void visit(NotEqualsTo notEqualsTo) {
		ExpressionParser left=new ExpressionParser();
		notEqualsTo.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		notEqualsTo.getRightExpression().accept(right);
		if(left.value instanceof Column) {
			// The not-equal case uses 1. When the left side is not a Column, value stays unset.
			value = new Criteria((Column)left.value, right.value, 1);
		}
	}

	@Override
	public void visit(net.sf.jsqlparser.schema.Column column) {
		// Only table-qualified references are mapped. An unqualified name such as a leaves value
		// unchanged.
		if(column.getTable()!=null) {
			// If the qualifier table has an alias, its name is used; otherwise the table's own
			// name is used.
			String tableName=column.getTable().getAlias()!=null? column.getTable().getAlias().getName(): column.getTable().getName();
			// Backticks are stripped from both parts, so `t`.`a` becomes table t and column a.
			value=Column.getColumn(SQLParserUtil.unescapeIdentifier(tableName), SQLParserUtil.unescapeIdentifier(column.getColumnName()));
		}
	}

	/**
	 * The replacement constant becomes the right-hand value of any comparison or IN that holds a
	 * subquery. It also makes an AND or OR that contains it a non-Criteria side.
	 */
	@Override
	public void visit(SubSelect subSelect) {
		//Do not process sub select
		value=FingerprintConstants.REPLACEMENT_VALUE;
	}
	
	

	@Override
	public void visit(ExpressionList expressionList) {
		// Each item is parsed by its own parser, and list order is kept. The result is always an
		// Object[], even for one item or none, which visit(Function) relies on.
		value=expressionList.getExpressions().stream().map((expression)->{
			ExpressionParser p=new ExpressionParser();
			expression.accept(p);
			return p.value;
		}).toArray();
		
	}

	@Override
	public void visit(NamedExpressionList namedExpressionList) {
		// Only the expressions are parsed. The names in a named list do not appear in the result.
		value=namedExpressionList.getExpressions().stream().map((expression)->{
			ExpressionParser p=new ExpressionParser();
			expression.accept(p);
			return p.value;
		}).toArray();
	}

	@Override
	public void visit(MultiExpressionList multiExpressionList) {
		throw new UnsupportedExpressionException(multiExpressionList);
	}

	@Override
	public void visit(CaseExpression caseExpression) {
		throw new UnsupportedExpressionException(caseExpression);
	}

	@Override
	public void visit(WhenClause whenClause) {
		throw new UnsupportedExpressionException(whenClause);
	}

	@Override
	public void visit(ExistsExpression existsExpression) {
		throw new UnsupportedExpressionException(existsExpression);
	}

	@Override
	public void visit(AllComparisonExpression allComparisonExpression) {
		throw new UnsupportedExpressionException(allComparisonExpression);
	}

	@Override
	public void visit(AnyComparisonExpression anyComparisonExpression) {
		throw new UnsupportedExpressionException(anyComparisonExpression);
	}

	@Override
	public void visit(Concat concat) {
		ExpressionParser left=new ExpressionParser();
		concat.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		concat.getRightExpression().accept(right);
		// The concatenation operator becomes a two-argument CONCAT function over the parsed left
		// and right values.
		value=Column.createFunction("CONCAT", new Object[] {left.value,right.value});
	}

	@Override
	public void visit(Matches matches) {
		throw new UnsupportedExpressionException(matches);
	}

	@Override
	public void visit(BitwiseAnd bitwiseAnd) {
		throw new UnsupportedExpressionException(bitwiseAnd);
	}

	@Override
	public void visit(BitwiseOr bitwiseOr) {
		throw new UnsupportedExpressionException(bitwiseOr);
	}

	@Override
	public void visit(BitwiseXor bitwiseXor) {
		throw new UnsupportedExpressionException(bitwiseXor);
	}

	@Override
	public void visit(CastExpression castExpression) {
		// Only CAST to char is handled, and the type name is compared case-insensitively. Any
		// other target type leaves value unchanged and does not throw.
		if(castExpression.getType().getDataType().equalsIgnoreCase("char")) {
			ExpressionParser operand=new ExpressionParser();
			castExpression.getLeftExpression().accept(operand);
			value=Column.createFunction("CAST_CHAR", new Object[] {operand.value});
		}
	}

	@Override
	public void visit(Modulo modulo) {
		ExpressionParser left=new ExpressionParser();
		modulo.getLeftExpression().accept(left);
		ExpressionParser right=new ExpressionParser();
		modulo.getRightExpression().accept(right);
		// Operands are parsed the same way as addition, then combined as a MODULO operation.
		value=Column.createOperation(Operation.operationType.MODULO, left.value, right.value);
	}

	@Override
	public void visit(AnalyticExpression analyticExpression) {
		throw new UnsupportedExpressionException(analyticExpression);
	}

	@Override
	public void visit(ExtractExpression extractExpression) {
		throw new UnsupportedExpressionException(extractExpression);
	}

	@Override
	public void visit(IntervalExpression intervalExpression) {
		throw new UnsupportedExpressionException(intervalExpression);
	}

	@Override
	public void visit(OracleHierarchicalExpression oracleHierarchicalExpression) {
		throw new UnsupportedExpressionException(oracleHierarchicalExpression);
	}

	@Override
	public void visit(RegExpMatchOperator regExpMatchOperator) {
		throw new UnsupportedExpressionException(regExpMatchOperator);
	}

	@Override
	public void visit(JsonExpression jsonExpression) {
		throw new UnsupportedExpressionException(jsonExpression);
	}

	@Override
	public void visit(JsonOperator jsonOperator) {
		throw new UnsupportedExpressionException(jsonOperator);
	}

	@Override
	public void visit(RegExpMySQLOperator regExpMySQLOperator) {
		throw new UnsupportedExpressionException(regExpMySQLOperator);
	}

	@Override
	public void visit(UserVariable userVariable) {
		throw new UnsupportedExpressionException(userVariable);
	}

	@Override
	public void visit(NumericBind numericBind) {
		throw new UnsupportedExpressionException(numericBind);
	}

	@Override
	public void visit(KeepExpression keepExpression) {
		throw new UnsupportedExpressionException(keepExpression);
	}

	@Override
	public void visit(MySQLGroupConcat mySQLGroupConcat) {
		throw new UnsupportedExpressionException(mySQLGroupConcat);
	}

	@Override
	public void visit(ValueListExpression valueListExpression) {
		// The wrapped ExpressionList yields an Object[] of parsed items, which becomes this node's
		// value.
		ExpressionParser exp=new ExpressionParser();
		valueListExpression.getExpressionList().accept(exp);
		value=exp.value;
	}

	@Override
	public void visit(RowConstructor rowConstructor) {
		throw new UnsupportedExpressionException(rowConstructor);
	}

	@Override
	public void visit(OracleHint oracleHint) {
		throw new UnsupportedExpressionException(oracleHint);
	}

	@Override
	public void visit(TimeKeyExpression timeKeyExpression) {
		throw new UnsupportedExpressionException(timeKeyExpression);
	}

	@Override
	public void visit(DateTimeLiteralExpression dateTimeLiteralExpression) {
		// Date-time literals get the same constant as subqueries, so their text never reaches the
		// result.
		value=FingerprintConstants.REPLACEMENT_VALUE;
	}

	@Override
	public void visit(NotExpression notExpression) {
		ExpressionParser exp=new ExpressionParser();
		notExpression.getExpression().accept(exp);
		// Only a Criteria is negated. NOT (t.a = 1) gives the negated equality, while NOT over a
		// bare column leaves value unset.
		if(exp.value instanceof Criteria)
			value=((Criteria)exp.value).negate();
	}

	@Override
	public void visit(NextValExpression nextValExpression) {
		throw new UnsupportedExpressionException(nextValExpression);
	}

	@Override
	public void visit(CollateExpression collateExpression) {
		throw new UnsupportedExpressionException(collateExpression);
	}

	@Override
	public void visit(SimilarToExpression similarToExpression) {
		throw new UnsupportedExpressionException(similarToExpression);
	}

	@Override
	public void visit(ArrayExpression arrayExpression) {
		throw new UnsupportedExpressionException(arrayExpression);
	}

	@Override
	public void visit(VariableAssignment variableAssignment) {
		throw new UnsupportedExpressionException(variableAssignment);
	}

	@Override
	public void visit(XMLSerializeExpr xmlSerializeExpr) {
		throw new UnsupportedExpressionException(xmlSerializeExpr);
	}

	@Override
	public void visit(net.sf.jsqlparser.expression.TimezoneExpression timezoneExpression) {
		throw new UnsupportedExpressionException(timezoneExpression);
	}

	@Override
	public void visit(net.sf.jsqlparser.expression.ArrayConstructor arrayConstructor) {
		throw new UnsupportedExpressionException(arrayConstructor);
	}

	@Override
	public void visit(net.sf.jsqlparser.expression.RowGetExpression rowGetExpression) {
		throw new UnsupportedExpressionException(rowGetExpression);
	}

	@Override
	public void visit(net.sf.jsqlparser.expression.operators.conditional.XorExpression xorExpression) {
		// XOR is not combined the way AND and OR are. It throws like the other unsupported
		// operators.
		throw new UnsupportedExpressionException(xorExpression);
	}
}
