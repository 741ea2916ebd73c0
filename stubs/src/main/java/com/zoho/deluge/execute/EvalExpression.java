// Stand-in for the script/workflow engine: EvalExpression (evaluates expression trees: literals, variables, operators).
package com.zoho.deluge.execute;

import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.DataTypes.DelugeType;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ValueInterface;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.grammar.ExpressionLexer;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.tool.ANTLRCaseInSensitiveStringStream;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;

public class EvalExpression {
	private final ExecutionReferencer reference;
	/** Script variables visible to this evaluator, by lower-cased name. */
	private final Map<String, Object> variables = new HashMap<>();

	protected EvalExpression(ExecutionReferencer reference) {
		this.reference = reference;
	}

	public static EvalExpression getInstance(ExecutionReferencer reference) {
		return new EvalExpression(reference);
	}

	public ExecutionReferencer getReference() {
		return reference;
	}

	public SymbolTable getSymbolTable() {
		return reference == null ? null : reference.getSymbolTable();
	}

	public void setVariable(String name, Object value) {
		variables.put(name.toLowerCase(), value);
	}

	public Object getVariable(String name) {
		return variables.get(name.toLowerCase());
	}

	public boolean hasVariable(String name) {
		return variables.containsKey(name.toLowerCase());
	}

	/**
	 * Evaluates an expression tree. A node with no children is a literal or a variable; a node with
	 * children is an operator (by its text) applied to the values of its children, or a list literal.
	 */
	public Object evaluateExpression(Object expr) throws ExecutionException {
		if (!(expr instanceof Tree)) {
			return expr;
		}
		Tree t = (Tree) expr;
		String text = t.getText();
		int n = t.getChildCount();
		if (n == 0) {
			return literalOrVariable(t);
		}
		if (text == null || "(".equals(text)) {
			return n == 1 ? evaluateExpression(t.getChild(0)) : evaluateList(t);
		}
		String op = text.trim().toLowerCase();
		if (n == 1) {
			Object v = evaluateExpression(t.getChild(0));
			switch (op) {
				case "!":
				case "not":
					return !truth(v, t);
				case "-":
					return negate(v, t);
				case "+":
					return v;
				default:
					break;
			}
		}
		if (n == 2) {
			if ("&&".equals(op) || "and".equals(op)) {
				return truth(evaluateExpression(t.getChild(0)), t) && truth(evaluateExpression(t.getChild(1)), t);
			}
			if ("||".equals(op) || "or".equals(op)) {
				return truth(evaluateExpression(t.getChild(0)), t) || truth(evaluateExpression(t.getChild(1)), t);
			}
			Object a = evaluateExpression(t.getChild(0));
			Object b = evaluateExpression(t.getChild(1));
			return binary(op, a, b, t);
		}
		if ("[".equals(op) || "{".equals(op) || "list".equals(op)) {
			return evaluateList(t);
		}
		throw error("unsupportedExpression", text, t);
	}

	private List<Object> evaluateList(Tree t) throws ExecutionException {
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < t.getChildCount(); i++) {
			out.add(evaluateExpression(t.getChild(i)));
		}
		return out;
	}

	private Object literalOrVariable(Tree t) throws ExecutionException {
		String s = t.getText();
		if (s == null) {
			return null;
		}
		if (s.length() >= 2 && (s.startsWith("\"") && s.endsWith("\"") || s.startsWith("'") && s.endsWith("'"))) {
			return s.substring(1, s.length() - 1).replace("\\\"", "\"").replace("\\n", "\n").replace("\\t", "\t");
		}
		String l = s.toLowerCase();
		if ("true".equals(l) || "false".equals(l)) {
			return Boolean.valueOf(l);
		}
		if ("null".equals(l)) {
			return null;
		}
		if (s.matches("-?\\d+")) {
			return Long.valueOf(s);
		}
		if (s.matches("-?\\d*\\.\\d+")) {
			return new BigDecimal(s);
		}
		if (variables.containsKey(l)) {
			return variables.get(l);
		}
		throw error("variableNotDefined", s, t);
	}

	private Object binary(String op, Object a, Object b, Tree t) throws ExecutionException {
		switch (op) {
			case "+":
				if (a instanceof String || b instanceof String) {
					return String.valueOf(a == null ? "" : a) + (b == null ? "" : b);
				}
				if (a instanceof List) {
					List<Object> l = new ArrayList<>((List<?>) a);
					if (b instanceof List) {
						l.addAll((List<?>) b);
					} else {
						l.add(b);
					}
					return l;
				}
				return arith(op, a, b, t);
			case "-":
			case "*":
			case "/":
			case "%":
				return arith(op, a, b, t);
			case "==":
				return equal(a, b);
			case "!=":
				return !equal(a, b);
			case "<":
				return compare(a, b, t) < 0;
			case "<=":
				return compare(a, b, t) <= 0;
			case ">":
				return compare(a, b, t) > 0;
			case ">=":
				return compare(a, b, t) >= 0;
			default:
				throw error("unsupportedOperator", op, t);
		}
	}

	private Object arith(String op, Object a, Object b, Tree t) throws ExecutionException {
		if (!(a instanceof Number) || !(b instanceof Number)) {
			throw error("invalidOperands", op, t);
		}
		boolean integral = isIntegral(a) && isIntegral(b);
		if (integral && !"/".equals(op)) {
			long x = ((Number) a).longValue();
			long y = ((Number) b).longValue();
			switch (op) {
				case "+":
					return x + y;
				case "-":
					return x - y;
				case "*":
					return x * y;
				default:
					if (y == 0) {
						throw error("divideByZero", op, t);
					}
					return x % y;
			}
		}
		BigDecimal x = new BigDecimal(a.toString());
		BigDecimal y = new BigDecimal(b.toString());
		switch (op) {
			case "+":
				return x.add(y);
			case "-":
				return x.subtract(y);
			case "*":
				return x.multiply(y);
			case "/":
				if (y.signum() == 0) {
					throw error("divideByZero", op, t);
				}
				BigDecimal q = x.divide(y, MathContext.DECIMAL64);
				return integral && q.stripTrailingZeros().scale() <= 0 ? (Object) q.longValue() : q;
			default:
				if (y.signum() == 0) {
					throw error("divideByZero", op, t);
				}
				return x.remainder(y);
		}
	}

	private static boolean isIntegral(Object o) {
		return o instanceof Long || o instanceof Integer || o instanceof Short || o instanceof Byte;
	}

	private static boolean equal(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
		}
		return a == null ? b == null : a.equals(b);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private int compare(Object a, Object b, Tree t) throws ExecutionException {
		if (a instanceof Number && b instanceof Number) {
			return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
		}
		if (a instanceof Comparable && b != null && a.getClass().isInstance(b)) {
			return ((Comparable) a).compareTo(b);
		}
		throw error("invalidOperands", t.getText(), t);
	}

	private Object negate(Object v, Tree t) throws ExecutionException {
		if (isIntegral(v)) {
			return -((Number) v).longValue();
		}
		if (v instanceof Number) {
			return new BigDecimal(v.toString()).negate();
		}
		throw error("invalidOperands", "-", t);
	}

	private boolean truth(Object v, Tree t) throws ExecutionException {
		if (v instanceof Boolean) {
			return (Boolean) v;
		}
		throw error("expectingBoolean", String.valueOf(v), t);
	}

	private static ExecutionException error(String key, String arg, Tree t) {
		return ExecutionException.getInstance(111, "invalidExpression", key, new String[] { arg }, t == null ? -1 : t.getLine());
	}

	/** Evaluates a condition tree to true or false. */
	public boolean evaluateCriteria(Tree criteria) throws ExecutionException {
		return truth(evaluateExpression(criteria), criteria);
	}

	/** Parses a condition script and evaluates it to true or false. */
	public boolean evaluateCriteria(String criteriaString) throws ExecutionException {
		return evaluateCriteria((Tree) parseCriteria(criteriaString));
	}

	public Object typeCast(Object value, DelugeType type) {
		return DataTypes.typeCast(value, type, getSymbolTable() == null ? null : getSymbolTable().getDateFormat(), null, null, null, null, Boolean.TRUE);
	}

	public Object evalExpressionAndReutrnCastVal(Object expr, DelugeType type) throws ExecutionException {
		return typeCast(evaluateExpression(expr), type);
	}

	/** Values of one column over the given records. */
	public List getValue(List entities, String column) {
		return getValue(entities, column, false);
	}

	public List getValue(List entities, String column, Boolean skipNulls) {
		List out = new ArrayList();
		if (entities != null) {
			for (Object o : entities) {
				Object v = o instanceof Entity ? ((Entity) o).getValue(column) : null;
				if (v != null || !Boolean.TRUE.equals(skipNulls)) {
					out.add(v);
				}
			}
		}
		return out;
	}

	/**
	 * Turns a criteria script on a form (its NView, or its link name) into a query Criteria over the
	 * form's table: comparisons of a field with a value, joined by && and ||.
	 */
	public Criteria getCriteria(Object form, String criteriaString) throws ExecutionException {
		return getCriteria(form, parseCriteria(criteriaString), (CriteriaUtil.CriteriaContext) null);
	}

	public Criteria getCriteria(Object form, CommonTree criteriaTree, CriteriaUtil.CriteriaContext context) throws ExecutionException {
		return (Criteria) toCriteria(resolveForm(form), criteriaTree, false);
	}

	public Criteria getCriteria(Object form, CommonTree criteriaTree, com.zoho.deluge.query.SelectQuery query, CriteriaUtil.CriteriaContext context) throws ExecutionException {
		return (Criteria) toCriteria(resolveForm(form), criteriaTree, false);
	}

	/** The same criteria as the record query's FieldCriteria (cpa true) on the form's fields by their ids, or as a query Criteria. */
	public Object getCriteria(Object form, String criteriaString, boolean cpa) throws ExecutionException {
		return toCriteria(resolveForm(form), parseCriteria(criteriaString), cpa);
	}

	/** The criteria of a script (key "criteria") and the joins it needs (key "joindetails"; none for fields of the form itself). */
	public HashMap<String, Object> getCriteriaAndJoinDetails(Object form, String criteriaString) throws ExecutionException {
		HashMap<String, Object> out = new HashMap<>();
		out.put("criteria", getCriteria(form, criteriaString));
		out.put("joindetails", new ArrayList<>());
		return out;
	}

	public HashMap<String, Object> getCriteriaAndJoinDetails(Object form, String criteriaString, boolean cpa) throws ExecutionException {
		HashMap<String, Object> out = getCriteriaAndJoinDetails(form, criteriaString);
		out.put("criteria", getCriteria(form, criteriaString, cpa));
		return out;
	}

	private CommonTree parseCriteria(String criteriaString) throws ExecutionException {
		try {
			ExpressionLexer lexer = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(criteriaString));
			ApplicationParser parser = new ApplicationParser(new CommonTokenStream(lexer));
			return (CommonTree) parser.booleanExpression().getTree();
		} catch (RecognitionException e) {
			throw ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", new String[] { criteriaString }, e.line, e);
		}
	}

	private NView resolveForm(Object form) throws ExecutionException {
		if (form instanceof NView) {
			return (NView) form;
		}
		if (form instanceof String && getSymbolTable() != null) {
			NView nview;
			try {
				nview = getSymbolTable().getNView((String) form);
			} catch (ExecutionException e) {
				throw e;
			} catch (Exception e) {
				throw ExecutionException.getInstance(110, "invalidCriteria", "formNotFound", new String[] { String.valueOf(form) }, -1, e);
			}
			if (nview != null) {
				return nview;
			}
		}
		throw ExecutionException.getInstance(110, "invalidCriteria", "formNotFound", new String[] { String.valueOf(form) }, -1);
	}

	private Object toCriteria(NView form, Tree t, boolean cpa) throws ExecutionException {
		String op = t.getText() == null ? "" : t.getText().trim().toLowerCase();
		boolean and = "&&".equals(op) || "and".equals(op);
		if (t.getChildCount() == 2 && (and || "||".equals(op) || "or".equals(op))) {
			Object l = toCriteria(form, t.getChild(0), cpa), r = toCriteria(form, t.getChild(1), cpa);
			if (cpa) {
				return and ? ((FieldCriteria) l).and((FieldCriteria) r) : ((FieldCriteria) l).or((FieldCriteria) r);
			}
			return and ? ((Criteria) l).and((Criteria) r) : ((Criteria) l).or((Criteria) r);
		}
		Integer comparator = COMPARATORS.get(op);
		if (comparator == null || t.getChildCount() != 2) {
			throw error("invalidCriteriaDet", t.getText(), t);
		}
		Tree field = t.getChild(0);
		Tree value = t.getChild(1);
		if (!isField(form, field) && isField(form, value)) {
			field = value;
			value = t.getChild(0);
			comparator = SWAPPED.getOrDefault(comparator, comparator);
		}
		if (!isField(form, field)) {
			throw error("invalidCriteriaDet", field.getText(), t);
		}
		NViewComponent comp = form.getNViewCompDetail(field.getText());
		if (cpa) {
			for (BasicFieldOperator o : new BasicFieldOperator[] { BasicFieldOperator.EQUAL, BasicFieldOperator.NOT_EQUAL, BasicFieldOperator.GREATER_THAN, BasicFieldOperator.GREATER_EQUAL, BasicFieldOperator.LESS_THAN, BasicFieldOperator.LESS_EQUAL }) {
				if (comparator.equals(o.getIntValue())) {
					return new FieldCriteria(FormField.getInstance(comp.getComponentID()), evaluateExpression(value), o);
				}
			}
		}
		Column column = comp.isLookup() ? lookupColumn(comp) : new Column(form.getTableName(), comp.getColumnName());
		Object v = evaluateExpression(value);
		if (v == null) {
			if (comparator == QueryConstants.EQUAL) {
				return new Criteria(column, QueryConstants.NullComparators.IS_NULL);
			}
			if (comparator == QueryConstants.NOT_EQUAL) {
				return new Criteria(column, QueryConstants.NullComparators.IS_NOT_NULL);
			}
		}
		return new Criteria(column, v, comparator);
	}

	/**
	 * A lookup holds no column of its form's table: its criterion compares the field it refers to (the lookup's column
	 * name), in the other form's table under the alias the record query joins for the lookup (that table, or the
	 * lookup's id and that table for a lookup aliased on the form).
	 */
	private static Column lookupColumn(NViewComponent comp) {
		String table = comp.getRefNViewTableName();
		return new Column(comp.isAliasedLookup() ? comp.getComponentID() + "_" + table : table, comp.getColumnName());
	}

	private static boolean isField(NView form, Tree t) {
		return t.getChildCount() == 0 && t.getText() != null && form.hasNViewComp(t.getText());
	}

	private static final Map<String, Integer> COMPARATORS = new HashMap<>();
	private static final Map<Integer, Integer> SWAPPED = new HashMap<>();

	static {
		COMPARATORS.put("==", QueryConstants.EQUAL);
		COMPARATORS.put("!=", QueryConstants.NOT_EQUAL);
		COMPARATORS.put(">", QueryConstants.GREATER_THAN);
		COMPARATORS.put(">=", QueryConstants.GREATER_EQUAL);
		COMPARATORS.put("<", QueryConstants.LESS_THAN);
		COMPARATORS.put("<=", QueryConstants.LESS_EQUAL);
		SWAPPED.put(QueryConstants.GREATER_THAN, QueryConstants.LESS_THAN);
		SWAPPED.put(QueryConstants.LESS_THAN, QueryConstants.GREATER_THAN);
		SWAPPED.put(QueryConstants.GREATER_EQUAL, QueryConstants.LESS_EQUAL);
		SWAPPED.put(QueryConstants.LESS_EQUAL, QueryConstants.GREATER_EQUAL);
	}

	public List getLookupFieldValues(ValueInterface a0) {
		throw new UnsupportedOperationException("getLookupFieldValues needs the persistence layer");
	}

	public Object getFetchVal(Object a0) {
		throw new UnsupportedOperationException("getFetchVal needs the persistence layer");
	}

	public String getFieldValue(Long a0) {
		throw new UnsupportedOperationException("getFieldValue needs the persistence layer");
	}

	public java.util.List<Entity> getCompositeFieldEntities(java.util.List<Entity> entities, com.zoho.workengine.parser.symbolTable.NViewComponent component, boolean currentEntity) {
		throw new UnsupportedOperationException("getCompositeFieldEntities is not provided by the stand-in engine");
	}

	public java.util.List<Entity> getLookupEntity(NView refForm, com.zoho.workengine.parser.symbolTable.NViewComponent component, java.util.List<Entity> entities, boolean a3, boolean a4) {
		throw new UnsupportedOperationException("getLookupEntity is not provided by the stand-in engine");
	}

	public <T> T getCPACriteria(NView form, org.antlr.runtime.tree.CommonTree tree, boolean a2) {
		throw new UnsupportedOperationException("getCPACriteria is not provided by the stand-in engine");
	}
}
