package com.zoho.creator.cpa.sqlparser;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Operation;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.UnsupportedExpressionException;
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
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SubSelect;

import org.apache.commons.lang.StringUtils;

/**
 * Turns a JSqlParser expression tree into query objects: a Column, Criteria, arithmetic operation,
 * function column, subquery or plain Java literal. Each child node is visited by a fresh instance
 * from getNewInstance, and its result is read back from that instance's value, so sibling subtrees
 * never overwrite each other's results.
 */
public class ExpressionParser implements ItemsListVisitor, ExpressionVisitor {

    /**
     * Holds the result of the last visit on this instance. It stays null when the node was SQL
     * NULL, and also when a handler skipped an operand shape it does not accept, such as a
     * comparison whose left side is not a Column. Callers cannot tell these cases apart from the
     * value alone.
     */
    protected Object value = null;

    public Object getValue() {
        return value;
    }

    /**
     * Set only by aggregate functions visited directly on this instance. Nested nodes are parsed
     * by their own instances, and their flags are not copied back here. Once set, it is never
     * cleared.
     */
    private boolean hasAggregateFn = false;

    private final boolean preserveBackticks;

    /**
     * Captured at construction so that getNewInstance builds children of the same runtime
     * subclass. Overridden visit methods therefore also apply to nested nodes.
     */
    private final Class<? extends ExpressionParser> thisClass = this.getClass();

    public ExpressionParser() {
        this.preserveBackticks = false;
    }

    public ExpressionParser(Boolean preserveBackticks) {
        this.preserveBackticks = preserveBackticks;
    }

    /**
     * Only the exact ExpressionParser class is rebuilt through the Boolean constructor, which
     * carries preserveBackticks over to the child. A subclass is built through its no-arg
     * constructor, so it must have an accessible one. Any reflection failure is rethrown as a
     * CPARuntimeException.
     */
    private ExpressionParser getNewInstance() {
        try {
            if (thisClass.getName().equals(ExpressionParser.class.getName()))
                return thisClass.getDeclaredConstructor(Boolean.class).newInstance(preserveBackticks);
            else
                return thisClass.newInstance();
        } catch (Exception e) {
            throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, "Unable to get new Instance: " + e);
        }
    }

    public boolean hasAggregateFn() {
        return hasAggregateFn;
    }

    @Override
    public void visit(BitwiseRightShift bitwiseRightShift) {
        throw new UnsupportedExpressionException(bitwiseRightShift);
    }

    @Override
    public void visit(BitwiseLeftShift bitwiseLeftShift) {
        throw new UnsupportedExpressionException(bitwiseLeftShift);
    }

    /**
     * <p>
     *     <b>Value mappings</b>
     * <table border="1">
     *     <tr>
     *         <th>SQL Value</th>
     *         <th>Mapping</th>
     *     </tr>
     *     <tr>
     *         <td>NULL</td>
     *         <td>null</td>
     *     </tr>
     * </table>
     * </p>
     */
    @Override
    public void visit(NullValue nullValue) {
        value = null;
    }

    /**
     * <p>
     *     <b>Notable Mappings:</b>
     * <table border="1">
     *     <tr>
     *         <th>Function/Keyword</th>
     *         <th>Mapping</th>
     *     </tr>
     *     <tr>
     *         <td>MIN</td>
     *         <td>Column.minimum()</td>
     *     </tr>
     *     <tr>
     *         <td>MAX</td>
     *         <td>Column.maximum()</td>
     *     </tr>
     *     <tr>
     *         <td>SUM</td>
     *         <td>Column.summation()</td>
     *     </tr>
     *     <tr>
     *         <td>AVG</td>
     *         <td>Column.average()</td>
     *     </tr>
     *     <tr>
     *         <td>COUNT</td>
     *         <td>Column.count()</td>
     *     </tr>
     * </table>
     * </p>
     */
    @Override
    public void visit(Function function) {
        // COUNT(*) and other star forms have no parameter list to parse, so they are handled in
        // the else branch.
        if (!function.isAllColumns()) {
            ExpressionParser parser = getNewInstance();
            // The parameters arrive as an ExpressionList, so the child's value is an Object[] with
            // one parsed entry per argument, in order.
            function.getParameters().accept(parser);
            Object[] params = (Object[]) parser.value;
            if (function.isDistinct()) {
                // The aggregate branches cast the first argument to Column, so an aggregate over a
                // literal, for example SUM(5), fails with a ClassCastException. Any name outside
                // the five aggregates passes through unchanged, in its original case, with all of
                // its parsed arguments.
                switch (function.getName().toUpperCase()) {
                    case "MIN":
                        // The distinct flag is applied to the column first, and the aggregate is
                        // then built on top of it.
                        value = ((Column) params[0]).distinct().minimum();
                        hasAggregateFn = true;
                        break;
                    case "MAX":
                        value = ((Column) params[0]).distinct().maximum();
                        hasAggregateFn = true;
                        break;
                    case "SUM":
                        value = ((Column) params[0]).distinct().summation();
                        hasAggregateFn = true;
                        break;
                    case "AVG":
                        value = ((Column) params[0]).distinct().average();
                        hasAggregateFn = true;
                        break;
                    case "COUNT":
                        value = ((Column) params[0]).distinct().count();
                        hasAggregateFn = true;
                        break;
                    default:
                        value = Column.createFunction(function.getName(), params);
                        break;
                }
            } else {
                switch (function.getName().toUpperCase()) {
                    case "MIN":
                        value = ((Column) params[0]).minimum();
                        hasAggregateFn = true;
                        break;
                    case "MAX":
                        value = ((Column) params[0]).maximum();
                        hasAggregateFn = true;
                        break;
                    case "SUM":
                        value = ((Column) params[0]).summation();
                        hasAggregateFn = true;
                        break;
                    case "AVG":
                        value = ((Column) params[0]).average();
                        hasAggregateFn = true;
                        break;
                    case "COUNT":
                        value = ((Column) params[0]).count();
                        hasAggregateFn = true;
                        break;
                    default:
                        value = Column.createFunction(function.getName(), params);
                        break;
                }
            }
        } else {
            // COUNT(*) becomes a count over a column named "*" with no table. Every other function
            // called with * is rejected.
            if (function.getName().equalsIgnoreCase("COUNT")) {
                value = Column.getColumn(null, "*").count();
                hasAggregateFn = true;
            } else {
                throw new UnsupportedExpressionException(function);
            }
        }
    }

    @Override
    public void visit(SignedExpression signedExpression) {
        throw new UnsupportedExpressionException(signedExpression);
    }

    @Override
    public void visit(JdbcParameter jdbcParameter) {
        throw new UnsupportedExpressionException(jdbcParameter);
    }

    @Override
    public void visit(JdbcNamedParameter jdbcNamedParameter) {
        throw new UnsupportedExpressionException(jdbcNamedParameter);
    }

    /**
     * <p>
     *     <b>Value mappings</b>
     * <table border="1">
     *     <tr>
     *         <th>SQL Type</th>
     *         <th>Mapping (Java)</th>
     *     </tr>
     *     <tr>
     *         <td>DECIMAL</td>
     *         <td>Double</td>
     *     </tr>
     * </table>
     * </p>
     */
    @Override
    public void visit(DoubleValue doubleValue) {
        value = doubleValue.getValue();
    }

    @Override
    public void visit(LongValue longValue) {
        value = longValue.getValue();
    }

    @Override
    public void visit(HexValue hexValue) {
        value = hexValue.getValue();
    }

    @Override
    public void visit(DateValue dateValue) {
        value = dateValue.getValue();
    }

    @Override
    public void visit(TimeValue timeValue) {
        value = timeValue.getValue();
    }

    @Override
    public void visit(TimestampValue timestampValue) {
        value = timestampValue.getValue();
    }

    /**
     * Since a parenthesis serves no purpose apart from enclosing a single expression, its beneficial to unwrap it.
     */
    @Override
    public void visit(Parenthesis parenthesis) {
        ExpressionParser parser = getNewInstance();
        // The inner expression's result is passed through as is, so (a = 1) yields the same
        // Criteria as a = 1.
        parenthesis.getExpression().accept(parser);
        value = parser.value;
    }

    /**
     * <p>
     *     <b>Value mappings</b>
     * <table border="1">
     *     <tr>
     *         <th>SQL Type</th>
     *         <th>Mapping (Java)</th>
     *     </tr>
     *     <tr>
     *         <td>VARCHAR</td>
     *         <td>String</td>
     *     </tr>
     * </table>
     * </p>
     */
    @Override
    public void visit(StringValue stringValue) {
        value = stringValue.getValue();
        // The SQL escape of a doubled quote is collapsed back to one quote, so the literal 'it''s'
        // becomes it's.
        value = StringUtils.replace((String) value, "''", "'");
    }

    @Override
    public void visit(Addition addition) {
        ExpressionParser leftParser = getNewInstance();
        addition.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        addition.getRightExpression().accept(rightParser);
        value = Column.createOperation(Operation.operationType.ADD, leftParser.value, rightParser.value);
    }

    @Override
    public void visit(Division division) {
        ExpressionParser leftParser = getNewInstance();
        division.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        division.getRightExpression().accept(rightParser);
        value = Column.createOperation(Operation.operationType.DIVIDE, leftParser.value, rightParser.value);
    }

    @Override
    public void visit(IntegerDivision integerDivision) {
        ExpressionParser leftParser = getNewInstance();
        integerDivision.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        integerDivision.getRightExpression().accept(rightParser);
        // Integer division maps to the same DIVIDE operation as ordinary division. No separate
        // integer operation is produced here.
        value = Column.createOperation(Operation.operationType.DIVIDE, leftParser.value, rightParser.value);
    }

    @Override
    public void visit(Multiplication multiplication) {
        ExpressionParser leftParser = getNewInstance();
        multiplication.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        multiplication.getRightExpression().accept(rightParser);
        value = Column.createOperation(Operation.operationType.MULTIPLY, leftParser.value, rightParser.value);
    }

    @Override
    public void visit(Subtraction subtraction) {
        ExpressionParser leftParser = getNewInstance();
        subtraction.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        subtraction.getRightExpression().accept(rightParser);
        value = Column.createOperation(Operation.operationType.SUBTRACT, leftParser.value, rightParser.value);
    }

    /**
     * This implementation requires the left and right operands to both be of type {@link Criteria}
     */
    @Override
    public void visit(AndExpression andExpression) {
        ExpressionParser leftParser = getNewInstance();
        andExpression.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        andExpression.getRightExpression().accept(rightParser);
        // If either side is not a Criteria, for example a bare column or a literal, value is left
        // unset rather than an exception being thrown.
        if (leftParser.value instanceof Criteria && rightParser.value instanceof Criteria) {
            value = ((Criteria) leftParser.value).and(((Criteria) rightParser.value));
        }
    }

    /**
     * This implementation requires the left and right operands to both be of type {@link Criteria}
     */
    @Override
    public void visit(OrExpression orExpression) {
        ExpressionParser leftParser = getNewInstance();
        orExpression.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        orExpression.getRightExpression().accept(rightParser);
        if (leftParser.value instanceof Criteria && rightParser.value instanceof Criteria) {
            value = ((Criteria) leftParser.value).or(((Criteria) rightParser.value));
        }
    }

    @Override
    public void visit(Between between) {
        // The operand order matters because only the left expression is tested for being a Column.
        // The two bounds are passed together as a two-element array of {start, end}.
        ExpressionParser leftParser = getNewInstance();
        between.getLeftExpression().accept(leftParser);
        ExpressionParser startParser = getNewInstance();
        between.getBetweenExpressionStart().accept(startParser);
        ExpressionParser endParser = getNewInstance();
        between.getBetweenExpressionEnd().accept(endParser);
        if (leftParser.value instanceof Column) {
            value = ZCCriteria.get(
                    (Column) leftParser.value,
                    new Object[]{startParser.value, endParser.value},
                    between.isNot() ? 15 : 14
            );
        }
    }

    @Override
    public void visit(EqualsTo equalsTo) {
        ExpressionParser leftParser = getNewInstance();
        equalsTo.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        equalsTo.getRightExpression().accept(rightParser);
        // All binary comparisons need a Column on the left, so 5 = col leaves value unset while
        // col = 5 builds the Criteria. The right side is passed on as whatever its parser
        // produced.
        if (leftParser.value instanceof Column) {
            value = ZCCriteria.get((Column) leftParser.value, rightParser.value, 0);
        }
    }

    @Override
    public void visit(GreaterThan greaterThan) {
        ExpressionParser leftParser = getNewInstance();
        greaterThan.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        greaterThan.getRightExpression().accept(rightParser);
        if (leftParser.value instanceof Column) {
            value = ZCCriteria.get((Column) leftParser.value, rightParser.value, 5);
        }
    }

    @Override
    public void visit(GreaterThanEquals greaterThanEquals) {
        ExpressionParser leftParser = getNewInstance();
        greaterThanEquals.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        greaterThanEquals.getRightExpression().accept(rightParser);
        if (leftParser.value instanceof Column) {
            value = ZCCriteria.get((Column) leftParser.value, rightParser.value, 4);
        }
    }

    @Override
    public void visit(InExpression inExpression) {
        ExpressionParser leftParser = getNewInstance();
        inExpression.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        // The right side is an items list. A value list yields an Object[], while a subquery
        // yields whatever the transformer builds.
        inExpression.getRightItemsList().accept(rightParser);

        int queryConstant;

        // A subquery on the right reuses the comparator codes of equals and not-equals (0 and 1).
        // A literal list uses 8 and 9.
        if (rightParser.value instanceof DerivedColumn)
            queryConstant = inExpression.isNot() ? 1 : 0;
        else
            queryConstant = inExpression.isNot() ? 9 : 8;

        if (leftParser.value instanceof Column) {
            value = ZCCriteria.get((Column) leftParser.value, rightParser.value, queryConstant);
        }
    }

    @Override
    public void visit(FullTextSearch fullTextSearch) {
        throw new UnsupportedExpressionException(fullTextSearch);
    }

    @Override
    public void visit(IsNullExpression isNullExpression) {
        ExpressionParser leftParser = getNewInstance();
        isNullExpression.getLeftExpression().accept(leftParser);
        if (leftParser.value instanceof Column) {
            // IS NULL is built as an equals or not-equals comparison (codes 0 and 1) against a
            // null value.
            value = ZCCriteria.get((Column) leftParser.value, null, isNullExpression.isNot() ? 1 : 0);
        }
    }

    @Override
    public void visit(IsBooleanExpression isBooleanExpression) {
        ExpressionParser leftParser = getNewInstance();
        isBooleanExpression.getLeftExpression().accept(leftParser);
        if (leftParser.value instanceof Column) {
            // The TRUE or FALSE keyword is passed as a Boolean value. IS NOT picks the not-equals
            // code, matching the codes used for equals and not-equals.
            value = ZCCriteria.get(
                    (Column) leftParser.value,
                    isBooleanExpression.isTrue(),
                    isBooleanExpression.isNot() ? 1 : 0
            );
        }
    }

    @Override
    public void visit(LikeExpression likeExpression) {
        ExpressionParser leftParser = getNewInstance();
        likeExpression.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        likeExpression.getRightExpression().accept(rightParser);
        if (leftParser.value instanceof Column) {
            int comparator = 2;
            value = ZCCriteria.get((Column) leftParser.value, rightParser.value, comparator);
            // NOT LIKE has no comparator code of its own here. The LIKE Criteria is built first
            // and then negated.
            if (likeExpression.isNot()) {
                value = ((Criteria) value).negate();
            }
        }
    }

    @Override
    public void visit(MinorThan minorThan) {
        ExpressionParser leftParser = getNewInstance();
        minorThan.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        minorThan.getRightExpression().accept(rightParser);
        if (leftParser.value instanceof Column) {
            value = ZCCriteria.get((Column) leftParser.value, rightParser.value, 7);
        }
    }

    @Override
    public void visit(MinorThanEquals minorThanEquals) {
        ExpressionParser leftParser = getNewInstance();
        minorThanEquals.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        minorThanEquals.getRightExpression().accept(rightParser);
        if (leftParser.value instanceof Column) {
            value = ZCCriteria.get((Column) leftParser.value, rightParser.value, 6);
        }
    }

    @Override
    public void visit(NotEqualsTo notEqualsTo) {
        ExpressionParser leftParser = getNewInstance();
        notEqualsTo.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        notEqualsTo.getRightExpression().accept(rightParser);
        if (leftParser.value instanceof Column) {
            value = ZCCriteria.get((Column) leftParser.value, rightParser.value, 1);
        }
    }

    @Override
    public void visit(net.sf.jsqlparser.schema.Column column) {
        // A column without a table qualifier leaves value unset. A table alias, when present,
        // takes precedence over the table name.
        if (column.getTable() != null) {
            String tableName = (column.getTable().getAlias() != null) ? column.getTable().getAlias().getName() : column.getTable().getName();
            String columnName = column.getColumnName();
            // Escaping backticks are stripped from both names unless the parser was built with
            // preserveBackticks.
            if (!preserveBackticks) {
                tableName = SQLParserUtil.unescapeIdentifier(tableName);
                columnName = SQLParserUtil.unescapeIdentifier(columnName);
            }
            value = Column.getColumn(tableName, columnName);
        }
    }

    @Override
    public void visit(SubSelect subSelect) {
        // The subquery body is requested as a PlainSelect and handed to SelectQueryTransformer.
        // The preserveBackticks setting is passed along so that identifiers there are treated the
        // same way.
        PlainSelect selectStmt = subSelect.getSelectBody(PlainSelect.class);
        SelectQueryTransformer selectQueryTransformer = new SelectQueryTransformer(selectStmt, preserveBackticks);
        value = selectQueryTransformer.toSubQuery();
    }

    @Override
    public void visit(ExpressionList expressionList) {
        // Each element is parsed by its own instance, and the results are kept in source order. An
        // empty list yields an empty array.
        value = expressionList.getExpressions().stream().map(expression -> {
            ExpressionParser expressionParser = getNewInstance();
            expression.accept(expressionParser);
            return expressionParser.value;
        }).toArray();
    }

    @Override
    public void visit(NamedExpressionList namedExpressionList) {
        value = namedExpressionList.getExpressions().stream().map(expression -> {
            ExpressionParser expressionParser = getNewInstance();
            expression.accept(expressionParser);
            return expressionParser.value;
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
        ExpressionParser leftParser = getNewInstance();
        concat.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        concat.getRightExpression().accept(rightParser);
        // The || operator becomes a two-argument CONCAT function. A chain such as a || b || c
        // therefore ends up as nested CONCAT calls.
        value = Column.createFunction("CONCAT", new Object[]{leftParser.value, rightParser.value});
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
        String datatype = castExpression.getType().getDataType();
        // Only CHAR and BINARY casts are mapped. Any other target type is neither converted nor
        // rejected, so value stays unset.
        if (datatype.equalsIgnoreCase("char")) {
            ExpressionParser leftParser = getNewInstance();
            castExpression.getLeftExpression().accept(leftParser);
            value = Column.createFunction("CAST_CHAR", new Object[]{leftParser.value});
        }
        else if (datatype.equalsIgnoreCase("binary")) {
            ExpressionParser leftParser = getNewInstance();
            castExpression.getLeftExpression().accept(leftParser);
            value = Column.createFunction("CAST_BINARY", new Object[]{leftParser.value});
        }

    }

    @Override
    public void visit(Modulo modulo) {
        ExpressionParser leftParser = getNewInstance();
        modulo.getLeftExpression().accept(leftParser);
        ExpressionParser rightParser = getNewInstance();
        modulo.getRightExpression().accept(rightParser);
        value = Column.createOperation(Operation.operationType.MODULO, leftParser.value, rightParser.value);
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
        ExpressionParser expressionParser = getNewInstance();
        // Delegates to the expression-list handling, so the result is an Object[] of the parsed
        // items.
        valueListExpression.getExpressionList().accept(expressionParser);
        value = expressionParser.value;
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
        // Date-time literals are not converted. Every one of them maps to the same fingerprint
        // replacement constant, so their actual values are dropped.
        value = FingerprintConstants.REPLACEMENT_VALUE;
    }

    @Override
    public void visit(NotExpression notExpression) {
        ExpressionParser expressionParser = getNewInstance();
        notExpression.getExpression().accept(expressionParser);
        // NOT is applied only to a Criteria. Negating any other result leaves value unset.
        if (expressionParser.value instanceof Criteria) {
            value = ((Criteria) expressionParser.value).negate();
        }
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
        throw new UnsupportedExpressionException(xorExpression);
    }
}
