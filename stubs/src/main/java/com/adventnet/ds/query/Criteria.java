package com.adventnet.ds.query;

import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

// Stand-in for the maker's WHERE condition tree: leaf comparisons joined by AND / OR, optionally negated.
public class Criteria implements Cloneable, java.io.Serializable {
    public static final int EQUAL = QueryConstants.EQUAL;
    public static final int NOT_EQUAL = QueryConstants.NOT_EQUAL;
    public static final int LIKE = QueryConstants.LIKE;
    public static final int NOT_LIKE = QueryConstants.NOT_LIKE;
    public static final int GREATER_EQUAL = QueryConstants.GREATER_EQUAL;
    public static final int GREATER_THAN = QueryConstants.GREATER_THAN;
    public static final int LESS_EQUAL = QueryConstants.LESS_EQUAL;
    public static final int LESS_THAN = QueryConstants.LESS_THAN;
    public static final int IN = QueryConstants.IN;
    public static final int NOT_IN = QueryConstants.NOT_IN;

    private Column column;
    private Object value;
    private int comparator;
    private boolean caseSensitive = true;
    private Criteria left;
    private Criteria right;
    private String operator;
    private boolean negate;
    private boolean nullAsValue;

    /** An empty criteria: matches every row; and / or with it give the other criteria. */
    public Criteria() {
    }

    /** IS NULL / IS NOT NULL on the column. */
    public Criteria(Column column, QueryConstants.NullComparators nullComparator) {
        this(column, null, nullComparator.getComparator());
    }

    public Criteria(Column column, Object value, int comparator) {
        this(column, value, comparator, true);
    }

    public Criteria(Column column, Object value, int comparator, boolean caseSensitive) {
        this.column = column;
        this.value = value;
        this.comparator = comparator;
        this.caseSensitive = caseSensitive;
    }

    private Criteria(Criteria left, String operator, Criteria right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Criteria and(Criteria other) {
        return other == null || other.isEmpty() ? this : isEmpty() ? other : new Criteria(this, "AND", other);
    }

    public Criteria or(Criteria other) {
        return other == null || other.isEmpty() ? this : isEmpty() ? other : new Criteria(this, "OR", other);
    }

    private boolean isEmpty() {
        return operator == null && column == null;
    }

    /** With true, a null value is compared as a value (column = NULL) instead of becoming IS NULL. */
    public void treatNullAsValue(boolean nullAsValue) {
        this.nullAsValue = nullAsValue;
    }

    public boolean isNullTreatedAsValue() {
        return nullAsValue;
    }

    public Criteria and(Column column, Object value, int comparator) {
        return and(new Criteria(column, value, comparator));
    }

    public Criteria or(Column column, Object value, int comparator) {
        return or(new Criteria(column, value, comparator));
    }

    public Criteria negate() {
        Criteria c = (Criteria) clone();
        c.negate = !negate;
        return c;
    }

    public boolean isNegate() {
        return negate;
    }

    public boolean isLeaf() {
        return operator == null;
    }

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getComparator() {
        return comparator;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public Criteria getLeftCriteria() {
        return left;
    }

    public Criteria getRightCriteria() {
        return right;
    }

    public String getOperator() {
        return operator;
    }

    /** Evaluates this criteria against one row in memory (for DataObject look-ups). */
    public boolean matches(Row row) {
        boolean r;
        if (operator != null) {
            r = "AND".equals(operator) ? left.matches(row) && right.matches(row) : left.matches(row) || right.matches(row);
        } else if (column == null) {
            r = true;
        } else if (value == null && nullAsValue) {
            r = false;
        } else {
            if (column.getTableAlias() != null && row.getTableName() != null && !column.getTableAlias().equalsIgnoreCase(row.getTableName())) {
                return !negate;
            }
            Object v = value;
            if (v instanceof Column && !(v instanceof DerivedColumn)) {
                v = row.get(((Column) v).getColumnName());
            }
            r = compare(row.get(column.getColumnName()), v);
        }
        return negate != r;
    }

    private boolean compare(Object actual, Object expected) {
        switch (comparator) {
            case QueryConstants.EQUAL:
                return valueEquals(actual, expected);
            case QueryConstants.NOT_EQUAL:
                return !valueEquals(actual, expected);
            case QueryConstants.IN:
                return inList(actual, expected);
            case QueryConstants.NOT_IN:
                return !inList(actual, expected);
            case QueryConstants.LIKE:
                return like(actual, expected);
            case QueryConstants.NOT_LIKE:
                return !like(actual, expected);
            case QueryConstants.STARTS_WITH:
                return actual != null && text(actual).startsWith(text(expected));
            case QueryConstants.ENDS_WITH:
                return actual != null && text(actual).endsWith(text(expected));
            case QueryConstants.CONTAINS:
                return actual != null && text(actual).contains(text(expected));
            case QueryConstants.NOT_CONTAINS:
                return actual == null || !text(actual).contains(text(expected));
            case QueryConstants.BETWEEN:
            case QueryConstants.NOT_BETWEEN:
                List<Object> b = toList(expected);
                boolean in = actual != null && b.size() == 2 && order(actual, b.get(0)) >= 0 && order(actual, b.get(1)) <= 0;
                return comparator == QueryConstants.BETWEEN ? in : !in;
            default:
                if (actual == null || expected == null) {
                    return false;
                }
                int c = order(actual, expected);
                switch (comparator) {
                    case QueryConstants.GREATER_EQUAL:
                        return c >= 0;
                    case QueryConstants.GREATER_THAN:
                        return c > 0;
                    case QueryConstants.LESS_EQUAL:
                        return c <= 0;
                    case QueryConstants.LESS_THAN:
                        return c < 0;
                    default:
                        throw new IllegalArgumentException("Unknown comparator " + comparator);
                }
        }
    }

    private String text(Object o) {
        String s = String.valueOf(o);
        return caseSensitive ? s : s.toLowerCase();
    }

    private boolean valueEquals(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return new java.math.BigDecimal(a.toString()).compareTo(new java.math.BigDecimal(b.toString())) == 0;
        }
        if (a.getClass() == b.getClass() && !(a instanceof String)) {
            return a.equals(b);
        }
        return caseSensitive ? a.toString().equals(b.toString()) : a.toString().equalsIgnoreCase(b.toString());
    }

    private boolean inList(Object actual, Object expected) {
        for (Object o : toList(expected)) {
            if (valueEquals(actual, o)) {
                return true;
            }
        }
        return false;
    }

    private boolean like(Object actual, Object pattern) {
        if (actual == null || pattern == null) {
            return false;
        }
        StringBuilder re = new StringBuilder();
        for (char ch : text(pattern).toCharArray()) {
            if (ch == '*' || ch == '%') {
                re.append(".*");
            } else if (ch == '?' || ch == '_') {
                re.append('.');
            } else {
                re.append(java.util.regex.Pattern.quote(String.valueOf(ch)));
            }
        }
        return text(actual).matches(re.toString());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int order(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new java.math.BigDecimal(a.toString()).compareTo(new java.math.BigDecimal(b.toString()));
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    /** The value as a list (arrays, collections, or a single value). */
    public static List<Object> toList(Object v) {
        List<Object> l = new ArrayList<>();
        if (v == null) {
            return l;
        }
        if (v instanceof Collection) {
            l.addAll((Collection<?>) v);
        } else if (v.getClass().isArray()) {
            int n = java.lang.reflect.Array.getLength(v);
            for (int i = 0; i < n; i++) {
                l.add(java.lang.reflect.Array.get(v, i));
            }
        } else {
            l.add(v);
        }
        return l;
    }

    @Override
    public Object clone() {
        try {
            Criteria c = (Criteria) super.clone();
            if (left != null) {
                c.left = (Criteria) left.clone();
                c.right = (Criteria) right.clone();
            }
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Criteria)) {
            return false;
        }
        Criteria c = (Criteria) o;
        return comparator == c.comparator && negate == c.negate && nullAsValue == c.nullAsValue && caseSensitive == c.caseSensitive && Objects.equals(column, c.column)
                && Objects.deepEquals(value, c.value) && Objects.equals(left, c.left) && Objects.equals(right, c.right) && Objects.equals(operator, c.operator);
    }

    @Override
    public int hashCode() {
        return Objects.hash(column, comparator, operator, left, right, negate);
    }

    @Override
    public String toString() {
        return SqlWriter.describe(this);
    }
}
