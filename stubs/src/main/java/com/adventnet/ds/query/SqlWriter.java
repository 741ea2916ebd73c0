package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

// Stand-in helper for the maker's SQL generation: turns query objects into PostgreSQL text plus bound values.
public final class SqlWriter {

    /** Marks a "?" whose value the caller binds itself (written for PREPARED_STMT_CONST). */
    public static final Object SLOT = new Object() {
        @Override
        public String toString() {
            return "?";
        }
    };

    /** SQL text with its values in "?" order (SLOT where the caller binds the value). */
    public static final class Sql {
        public final StringBuilder text = new StringBuilder();
        public final List<Object> params = new ArrayList<>();

        public String getSQL() {
            return text.toString();
        }

        public List<Object> getParams() {
            return params;
        }

        @Override
        public String toString() {
            return text.toString();
        }
    }

    private SqlWriter() {
    }

    public static Sql select(SelectQuery q) {
        Sql s = new Sql();
        writeSelect(q, s);
        return s;
    }

    public static Sql query(Query q) {
        Sql s = new Sql();
        writeQuery(q, s);
        return s;
    }

    private static void writeQuery(Query q, Sql s) {
        if (q instanceof SelectQuery) {
            writeSelect((SelectQuery) q, s);
        } else if (q instanceof UnionQuery) {
            UnionQuery u = (UnionQuery) q;
            s.text.append('(');
            writeQuery(u.getLeftQuery(), s);
            s.text.append(u.isRetainDuplicateRows() ? ") UNION ALL (" : ") UNION (");
            writeQuery(u.getRightQuery(), s);
            s.text.append(')');
            range(u.getRange(), s);
        } else {
            throw new IllegalArgumentException("Unsupported query " + q);
        }
    }

    private static void writeSelect(SelectQuery q, Sql s) {
        s.text.append("SELECT ");
        if (q.isDistinct()) {
            s.text.append("DISTINCT ");
        }
        List<Column> cols = q.getSelectColumns();
        if (cols.isEmpty()) {
            s.text.append('*');
        }
        for (int i = 0; i < cols.size(); i++) {
            if (i > 0) {
                s.text.append(", ");
            }
            Column c = cols.get(i);
            column(c, s);
            if (c.columnAlias != null && !(c instanceof DerivedColumn && c.getColumnAlias().equals(c.getColumnName()) && false)) {
                s.text.append(" AS ").append(quote(c.getColumnAlias()));
            }
        }
        s.text.append(" FROM ");
        from(q.getTableList().get(0), q.getJoins(), s);
        where(q.getCriteria(), s);
        GroupByClause g = q.getGroupByClause();
        if (g != null && !g.getGroupByColumns().isEmpty()) {
            s.text.append(" GROUP BY ");
            List<GroupByColumn> gc = g.getGroupByColumns();
            for (int i = 0; i < gc.size(); i++) {
                if (i > 0) {
                    s.text.append(", ");
                }
                column(gc.get(i).getColumn(), s);
            }
            if (g.getCriteriaForHavingClause() != null) {
                s.text.append(" HAVING ");
                criteria(g.getCriteriaForHavingClause(), s);
            }
        }
        List<SortColumn> sorts = q.getSortColumns();
        // A count alone, without GROUP BY, is one row: PostgreSQL refuses an order beside it (a report's record count keeps its sort).
        boolean countOnly = !cols.isEmpty() && (g == null || g.getGroupByColumns().isEmpty()) && cols.stream().allMatch(c -> c.getFunction() == Column.COUNT_FUNCTION);
        if (!sorts.isEmpty() && !countOnly) {
            s.text.append(" ORDER BY ");
            for (int i = 0; i < sorts.size(); i++) {
                SortColumn sc = sorts.get(i);
                if (i > 0) {
                    s.text.append(", ");
                }
                boolean aliasOnly = sc.getColumn().getTableAlias() == null && sc.getColumn().getClass() == Column.class && isSelectAlias(cols, sc.getColumn().getColumnName());
                if (aliasOnly) {
                    s.text.append(quote(sc.getColumn().getColumnName()));
                } else if (sc.getColumn() instanceof Function && "DISTINCT".equalsIgnoreCase(((Function) sc.getColumn()).getFunctionName())) {
                    // A SELECT DISTINCT orders only by what it selects (PostgreSQL): the distinct column itself.
                    value(((Function) sc.getColumn()).getFunctionArguments()[0], s);
                } else if (!sc.isCaseSensitive()) {
                    s.text.append("LOWER(CAST(");
                    column(sc.getColumn(), s);
                    s.text.append(" AS TEXT))");
                } else {
                    column(sc.getColumn(), s);
                }
                s.text.append(sc.isAscending() ? " ASC" : " DESC");
                if (sc.isNullsFirst() != null) {
                    s.text.append(sc.isNullsFirst() ? " NULLS FIRST" : " NULLS LAST");
                }
            }
        }
        range(q.getRange(), s);
        if (q.isLock()) {
            s.text.append(" FOR UPDATE");
        }
    }

    private static void range(Range r, Sql s) {
        if (r != null) {
            if (r.getNumberOfObjects() > 0) {
                s.text.append(" LIMIT ").append(r.getNumberOfObjects());
            }
            if (r.getOffset() > 0) {
                s.text.append(" OFFSET ").append(r.getOffset());
            }
        }
    }

    private static boolean isSelectAlias(List<Column> cols, String name) {
        for (Column c : cols) {
            if (name != null && name.equals(c.columnAlias)) {
                return true;
            }
        }
        return false;
    }

    private static void from(Table first, List<Join> joins, Sql s) {
        List<String> present = new ArrayList<>();
        table(first, s);
        present.add(first.getTableAlias());
        for (Join j : joins) {
            Table add = j.getReferencedTable();
            if (present.contains(add.getTableAlias()) && !present.contains(j.getBaseTableAlias())) {
                add = j.getBaseTable();
            }
            int type = j.getJoinType();
            if (add == j.getBaseTable() && type == Join.LEFT_JOIN) {
                type = Join.RIGHT_JOIN;
            } else if (add == j.getBaseTable() && type == Join.RIGHT_JOIN) {
                type = Join.LEFT_JOIN;
            }
            switch (type) {
                case QueryConstants.LEFT_JOIN:
                    s.text.append(" LEFT JOIN ");
                    break;
                case QueryConstants.RIGHT_JOIN:
                    s.text.append(" RIGHT JOIN ");
                    break;
                case QueryConstants.FULL_JOIN:
                    s.text.append(" FULL JOIN ");
                    break;
                case QueryConstants.CROSS_JOIN:
                    s.text.append(" CROSS JOIN ");
                    break;
                default:
                    s.text.append(" INNER JOIN ");
            }
            table(add, s);
            present.add(add.getTableAlias());
            if (type != QueryConstants.CROSS_JOIN) {
                s.text.append(" ON ");
                joinCondition(j, s);
            }
        }
    }

    private static void joinCondition(Join j, Sql s) {
        String[] b = j.getBaseTableColumns();
        String[] r = j.getReferencedTableColumns();
        for (int i = 0; i < b.length; i++) {
            if (i > 0) {
                s.text.append(" AND ");
            }
            s.text.append(quote(j.getBaseTableAlias())).append('.').append(quote(b[i])).append(" = ")
                    .append(quote(j.getReferencedTableAlias())).append('.').append(quote(r[i]));
        }
        if (j.getCriteria() != null) {
            if (b.length > 0) {
                s.text.append(" AND ");
            }
            criteria(j.getCriteria(), s);
        } else if (b.length == 0) {
            s.text.append("1=1");
        }
    }

    private static void table(Table t, Sql s) {
        if (t instanceof DerivedTable) {
            s.text.append('(');
            writeQuery(((DerivedTable) t).getSubQuery(), s);
            s.text.append(") ").append(quote(t.getTableAlias()));
            return;
        }
        s.text.append(quote(t.getTableName()));
        if (t.getTableAlias() != null && !t.getTableAlias().equals(t.getTableName())) {
            s.text.append(' ').append(quote(t.getTableAlias()));
        }
    }

    private static void where(Criteria c, Sql s) {
        if (c != null) {
            s.text.append(" WHERE ");
            criteria(c, s);
        }
    }

    /** The query layer's named casts and the PostgreSQL type each casts to. */
    private static final java.util.Map<String, String> CASTS = java.util.Map.of("CAST_TO_INTEGER", "INTEGER", "CAST_CHAR", "VARCHAR",
            "CAST_TO_CITEXT", "TEXT", "CAST_DOUBLE", "DOUBLE PRECISION", "CAST_BINARY", "BYTEA");

    public static void column(Column c, Sql s) {
        if (c instanceof CaseExpression) {
            ((CaseExpression) c).write(s);
        } else if (c instanceof Function) {
            Function f = (Function) c;
            String name = f.getFunctionName();
            Object[] args = f.getFunctionArguments();
            if ("DISTINCT".equalsIgnoreCase(name)) {
                s.text.append("DISTINCT ");
                value(args[0], s);
                return;
            }
            if ("BITWISE_AND".equalsIgnoreCase(name)) {
                s.text.append('(');
                value(args[0], s);
                s.text.append(" & ");
                value(args[1], s);
                s.text.append(')');
                return;
            }
            if ("IFNULL".equalsIgnoreCase(name)) {
                name = "COALESCE";
            }
            String castType = CASTS.get(name.toUpperCase(java.util.Locale.ROOT));
            if (castType != null) {
                s.text.append("CAST(");
                value(args[0], s);
                s.text.append(" AS ").append(castType).append(')');
                return;
            }
            s.text.append(name).append('(');
            // MySQL's CONCAT joins text; PostgreSQL's takes any type, so a bound value goes as text
            boolean text = "CONCAT".equalsIgnoreCase(name);
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    s.text.append(", ");
                }
                s.text.append(text && !(args[i] instanceof Column) ? "CAST(" : "");
                value(args[i], s);
                s.text.append(text && !(args[i] instanceof Column) ? " AS TEXT)" : "");
            }
            s.text.append(')');
        } else if (c instanceof Operation) {
            Operation o = (Operation) c;
            s.text.append('(');
            value(o.getLeftOperand(), s);
            s.text.append(' ').append(o.getOperation().getSQL()).append(' ');
            value(o.getRightOperand(), s);
            s.text.append(')');
        } else if (c instanceof DerivedColumn) {
            s.text.append('(');
            writeQuery(((DerivedColumn) c).getSubQuery(), s);
            s.text.append(')');
        } else {
            if (c.getTableAlias() != null) {
                s.text.append(quote(c.getTableAlias())).append('.');
            }
            s.text.append("*".equals(c.getColumnName()) ? "*" : quote(c.getColumnName()));
        }
    }

    /** A column renders as SQL; any other object becomes a bound value. */
    public static void value(Object v, Sql s) {
        if (v instanceof Column) {
            column((Column) v, s);
        } else if (QueryConstants.PREPARED_STMT_CONST.equals(v)) {
            s.text.append('?');
            s.params.add(SLOT);
        } else {
            s.text.append('?');
            s.params.add(v);
        }
    }

    public static void criteria(Criteria c, Sql s) {
        if (c.isNegate()) {
            s.text.append("NOT (");
        }
        if (!c.isLeaf()) {
            s.text.append('(');
            criteria(c.getLeftCriteria(), s);
            s.text.append(' ').append(c.getOperator()).append(' ');
            criteria(c.getRightCriteria(), s);
            s.text.append(')');
        } else {
            leaf(c, s);
        }
        if (c.isNegate()) {
            s.text.append(')');
        }
    }

    private static void leaf(Criteria c, Sql s) {
        if (c.getColumn() == null) {
            s.text.append("1=1");
            return;
        }
        Object v = ofColumnType(c.getColumn(), c.getValue());
        int cmp = c.getComparator();
        // a column cast to citext compares without case, as citext does
        boolean text = !c.isCaseSensitive() || c.getColumn() instanceof Function && "CAST_TO_CITEXT".equalsIgnoreCase(((Function) c.getColumn()).getFunctionName());
        if (v == null && c.isNullTreatedAsValue()) {
            lhs(c, text, s);
            s.text.append(' ').append(operator(cmp)).append(' ');
            rhs(null, text, s);
            return;
        }
        if (v == null || (cmp == QueryConstants.IN || cmp == QueryConstants.NOT_IN) && v instanceof Object[] && ((Object[]) v).length == 1 && ((Object[]) v)[0] == null) {
            column(c.getColumn(), s);
            s.text.append(cmp == QueryConstants.NOT_EQUAL || cmp == QueryConstants.NOT_IN ? " IS NOT NULL" : " IS NULL");
            return;
        }
        switch (cmp) {
            case QueryConstants.IN:
            case QueryConstants.NOT_IN:
                if (v instanceof DerivedColumn) {
                    column(c.getColumn(), s);
                    s.text.append(cmp == QueryConstants.IN ? " IN " : " NOT IN ");
                    column((Column) v, s);
                    return;
                }
                List<Object> list = Criteria.toList(v instanceof String && ((String) v).contains(",") ? splitList((String) v) : v);
                if (list.isEmpty()) {
                    s.text.append(cmp == QueryConstants.IN ? "1=0" : "1=1");
                    return;
                }
                boolean hasNull = list.remove(null);
                if (hasNull) {
                    s.text.append('(');
                }
                if (!list.isEmpty()) {
                    lhs(c, text, s);
                    s.text.append(cmp == QueryConstants.IN ? " IN (" : " NOT IN (");
                    for (int i = 0; i < list.size(); i++) {
                        if (i > 0) {
                            s.text.append(", ");
                        }
                        rhs(list.get(i), text, s);
                    }
                    s.text.append(')');
                }
                if (hasNull) {
                    if (!list.isEmpty()) {
                        s.text.append(cmp == QueryConstants.IN ? " OR " : " AND ");
                    }
                    column(c.getColumn(), s);
                    s.text.append(cmp == QueryConstants.IN ? " IS NULL)" : " IS NOT NULL)");
                }
                return;
            case QueryConstants.LIKE:
            case QueryConstants.NOT_LIKE:
                s.text.append("CAST("); column(c.getColumn(), s); s.text.append(" AS TEXT)");
                s.text.append(cmp == QueryConstants.LIKE ? "" : " NOT").append(text ? " ILIKE " : " LIKE ");
                if (v instanceof String) {
                    value(((String) v).replace('*', '%'), s);
                } else {
                    value(v, s);
                }
                return;
            case QueryConstants.STARTS_WITH:
            case QueryConstants.ENDS_WITH:
            case QueryConstants.CONTAINS:
            case QueryConstants.NOT_CONTAINS:
                s.text.append("CAST("); column(c.getColumn(), s); s.text.append(" AS TEXT)");
                s.text.append(cmp == QueryConstants.NOT_CONTAINS ? " NOT" : "").append(text ? " ILIKE " : " LIKE ");
                String e = escapeLike(String.valueOf(v));
                value((cmp == QueryConstants.STARTS_WITH ? "" : "%") + e + (cmp == QueryConstants.ENDS_WITH ? "" : "%"), s);
                return;
            case QueryConstants.BETWEEN:
            case QueryConstants.NOT_BETWEEN:
                List<Object> b = Criteria.toList(v);
                column(c.getColumn(), s);
                s.text.append(cmp == QueryConstants.BETWEEN ? " BETWEEN " : " NOT BETWEEN ");
                value(b.get(0), s);
                s.text.append(" AND ");
                value(b.get(1), s);
                return;
            default:
                lhs(c, text, s);
                s.text.append(' ').append(operator(cmp)).append(' ');
                rhs(v, text, s);
        }
    }

    /** As the persistence layer binds a value in its column's type: numbers compared with a text column are their text, with a boolean column 0 or 1. */
    private static Object ofColumnType(Column column, Object v) {
        boolean number = v instanceof Number || v instanceof Object[] && ((Object[]) v).length > 0 && ((Object[]) v)[0] instanceof Number;
        String type = number ? column.getDataType() : null;
        if (number && type == null && column.getTableAlias() != null) {
            try {
                com.adventnet.db.persistence.metadata.TableDefinition td = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(column.getTableAlias());
                type = td == null ? null : td.getColumnType(column.getColumnName());
            } catch (com.adventnet.db.persistence.metadata.MetaDataException e) {
                type = null;
            }
        }
        if (v instanceof Number && "BOOLEAN".equals(type)) {
            return ((Number) v).intValue() != 0;
        }
        if (type == null || !(type.contains("CHAR") || "TEXT".equals(type))) {
            return v;
        }
        if (v instanceof Number) {
            return v.toString();
        }
        Object[] values = ((Object[]) v).clone();
        for (int i = 0; i < values.length; i++) {
            values[i] = values[i] == null ? null : values[i].toString();
        }
        return values;
    }

    private static List<Object> splitList(String v) {
        List<Object> l = new ArrayList<>();
        for (String p : v.split(",")) {
            l.add(p.trim());
        }
        return l;
    }

    private static void lhs(Criteria c, boolean text, Sql s) {
        if (text) {
            s.text.append("LOWER(CAST(");
            column(c.getColumn(), s);
            s.text.append(" AS TEXT))");
        } else {
            column(c.getColumn(), s);
        }
    }

    private static void rhs(Object v, boolean text, Sql s) {
        if (text) { // a column too: both sides lowered, whatever their types (a module's key text, its parent's a number)
            s.text.append("LOWER(CAST(");
            value(v, s);
            s.text.append(" AS TEXT))");
        } else {
            value(v, s);
        }
    }

    private static String escapeLike(String v) {
        return v.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    private static String operator(int cmp) {
        switch (cmp) {
            case QueryConstants.EQUAL:
                return "=";
            case QueryConstants.NOT_EQUAL:
                return "<>";
            case QueryConstants.GREATER_EQUAL:
                return ">=";
            case QueryConstants.GREATER_THAN:
                return ">";
            case QueryConstants.LESS_EQUAL:
                return "<=";
            case QueryConstants.LESS_THAN:
                return "<";
            default:
                throw new IllegalArgumentException("Unknown comparator " + cmp);
        }
    }

    public static Sql update(UpdateQuery q) {
        Sql s = new Sql();
        s.text.append("UPDATE ").append(quote(q.getTableName())).append(" SET ");
        int i = 0;
        for (Map.Entry<Column, Object> e : q.getUpdateColumns().entrySet()) {
            if (i++ > 0) {
                s.text.append(", ");
            }
            s.text.append(quote(e.getKey().getColumnName())).append(" = ");
            value(e.getValue(), s);
        }
        joinedWhere(q.getTableName(), q.getJoins(), q.getCriteria(), " FROM ", s);
        return s;
    }

    public static Sql delete(DeleteQuery q) {
        Sql s = new Sql();
        s.text.append("DELETE FROM ").append(quote(q.getTableName()));
        joinedWhere(q.getTableName(), q.getJoins(), q.getCriteria(), " USING ", s);
        return s;
    }

    public static Sql delete(String table, Criteria c) {
        Sql s = new Sql();
        s.text.append("DELETE FROM ").append(quote(table));
        where(c, s);
        return s;
    }

    /** Joins of an UPDATE / DELETE become extra tables (FROM / USING) with their conditions in WHERE. */
    private static void joinedWhere(String table, List<Join> joins, Criteria c, String keyword, Sql s) {
        if (!joins.isEmpty()) {
            s.text.append(keyword);
            for (int i = 0; i < joins.size(); i++) {
                Join j = joins.get(i);
                Table other = j.getReferencedTableName().equals(table) && j.getReferencedTableAlias().equals(table) ? j.getBaseTable() : j.getReferencedTable();
                if (i > 0) {
                    s.text.append(", ");
                }
                table(other, s);
            }
        }
        if (c == null && joins.isEmpty()) {
            return;
        }
        s.text.append(" WHERE ");
        for (int i = 0; i < joins.size(); i++) {
            if (i > 0) {
                s.text.append(" AND ");
            }
            s.text.append('(');
            joinCondition(joins.get(i), s);
            s.text.append(')');
        }
        if (c != null) {
            if (!joins.isEmpty()) {
                s.text.append(" AND ");
            }
            criteria(c, s);
        }
    }

    public static Sql insert(String table, Collection<String> columns, List<Object> values) {
        Sql s = new Sql();
        s.text.append("INSERT INTO ").append(quote(table)).append(" (");
        StringBuilder marks = new StringBuilder();
        int i = 0;
        for (String c : columns) {
            if (i > 0) {
                s.text.append(", ");
                marks.append(", ");
            }
            s.text.append(quote(c));
            Sql v = new Sql();
            value(values == null ? QueryConstants.PREPARED_STMT_CONST : values.get(i), v);
            marks.append(v.text);
            s.params.addAll(v.params);
            i++;
        }
        s.text.append(") VALUES (").append(marks).append(')');
        return s;
    }

    /** PostgreSQL's reserved key words: a column so named is quoted in lower case, as the schema writes it. */
    private static final java.util.Set<String> RESERVED = new java.util.HashSet<>(java.util.Arrays.asList(
            "ALL", "ANALYSE", "ANALYZE", "AND", "ANY", "ARRAY", "AS", "ASC", "ASYMMETRIC", "BOTH", "CASE", "CAST", "CHECK",
            "COLLATE", "COLUMN", "CONSTRAINT", "CREATE", "CURRENT_CATALOG", "CURRENT_DATE", "CURRENT_ROLE", "CURRENT_TIME",
            "CURRENT_TIMESTAMP", "CURRENT_USER", "DEFAULT", "DEFERRABLE", "DESC", "DISTINCT", "DO", "ELSE", "END", "EXCEPT",
            "FALSE", "FETCH", "FOR", "FOREIGN", "FROM", "GRANT", "GROUP", "HAVING", "IN", "INITIALLY", "INTERSECT", "INTO",
            "IS", "LATERAL", "LEADING", "LIMIT", "LOCALTIME", "LOCALTIMESTAMP", "NOT", "NULL", "OFFSET", "ON", "ONLY", "OR",
            "ORDER", "PLACING", "PRIMARY", "REFERENCES", "RETURNING", "SELECT", "SESSION_USER", "SOME", "SYMMETRIC", "TABLE",
            "THEN", "TO", "TRAILING", "TRUE", "UNION", "UNIQUE", "USER", "USING", "VARIADIC", "WHEN", "WHERE", "WINDOW", "WITH"));

    /**
     * Identifiers are written as given, unquoted, so PostgreSQL folds them the same way it did at CREATE TABLE;
     * a reserved word, or a name beginning with a digit (a lookup's table alias "<component id>_<table>"), is quoted in lower case.
     */
    public static String quote(String identifier) {
        if (identifier != null && (RESERVED.contains(identifier.toUpperCase(java.util.Locale.ROOT)) || !identifier.isEmpty() && Character.isDigit(identifier.charAt(0)))) {
            return '"' + identifier.toLowerCase(java.util.Locale.ROOT) + '"';
        }
        return identifier;
    }

    /** The identifiers quoted and joined with ", ". */
    public static String quoteAll(Collection<String> identifiers) {
        StringBuilder b = new StringBuilder();
        for (String i : identifiers) {
            if (b.length() > 0) {
                b.append(", ");
            }
            b.append(quote(i));
        }
        return b.toString();
    }

    /** The SQL as one runnable text, its values written as literals (the maker's getUpdateSQL / getDeleteSQL give such text).
     *  Quotes are doubled, which is enough while PostgreSQL's standard_conforming_strings is on (its default). */
    public static String inline(Sql s) {
        StringBuilder out = new StringBuilder();
        int p = 0;
        String t = s.text.toString();
        for (int i = 0; i < t.length(); i++) {
            char ch = t.charAt(i);
            if (ch == '?' && p < s.params.size()) {
                Object v = com.adventnet.db.api.RelationalAPI.toJdbc(s.params.get(p++));
                out.append(v == SLOT ? "?" : v == null ? "NULL" : v instanceof Number || v instanceof Boolean ? String.valueOf(v) : "'" + String.valueOf(v).replace("'", "''") + "'");
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    /** Readable form with values inline, for logs and toString. */
    public static String describe(Criteria c) {
        Sql s = new Sql();
        criteria(c, s);
        return inline(s);
    }
}
