package com.adventnet.ds.query.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the maker's query helpers: select queries stored in the query tables of the schema
// (SelectQuery, SelectTable, SelectColumn, JoinTable, JoinColumns, Criteria, RelationalCriteria, SortColumn) and column typing.
public final class QueryUtil {
    private QueryUtil() {
    }

    /** Sets on each criteria column the SQL type of its table column (tables found by alias in the list). */
    public static void setTypeForCriteria(Criteria criteria, List<Table> tables) throws DataAccessException {
        if (criteria == null) {
            return;
        }
        if (!criteria.isLeaf()) {
            setTypeForCriteria(criteria.getLeftCriteria(), tables);
            setTypeForCriteria(criteria.getRightCriteria(), tables);
            return;
        }
        Column c = criteria.getColumn();
        if (c == null || c.getColumnName() == null) {
            return;
        }
        String table = c.getTableAlias();
        for (Table t : tables) {
            if (t.getTableAlias() != null && t.getTableAlias().equals(c.getTableAlias())) {
                table = t.getTableName();
            }
        }
        ColumnDefinition cd = columnDefinition(table, c.getColumnName());
        if (cd != null) {
            c.setType(cd.getSQLType());
            c.setDataType(cd.getDataType());
        }
    }

    private static ColumnDefinition columnDefinition(String table, String column) throws DataAccessException {
        if (table == null) {
            return null;
        }
        TableDefinition td;
        try {
            td = MetaDataUtil.getTableDefinitionByName(table);
        } catch (MetaDataException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
        if (td != null) {
            for (ColumnDefinition cd : td.getColumnList()) {
                if (cd.getColumnName().equalsIgnoreCase(column)) {
                    return cd;
                }
            }
        }
        return null;
    }

    /** The select query stored under the id in the query tables. */
    public static SelectQuery getSelectQuery(Long queryID) throws DataAccessException {
        try (Connection c = RelationalAPI.getInstance().getConnection()) {
            List<Object[]> head = rows(c, "SELECT STARTINDEX, NUMOFOBJECTS FROM SelectQuery WHERE QUERYID = ?", queryID);
            if (head.isEmpty()) {
                throw new DataAccessException("No stored select query " + queryID);
            }
            Map<String, String> tables = new LinkedHashMap<>();
            for (Object[] r : rows(c, "SELECT TABLEALIAS, TABLENAME FROM SelectTable WHERE QUERYID = ? ORDER BY TABLEALIAS", queryID)) {
                tables.put((String) r[0], (String) r[1]);
            }
            List<Object[]> joins = rows(c, "SELECT TABLEALIAS, REFERENCEDTABLE, JOINTYPE FROM JoinTable WHERE QUERYID = ? ORDER BY JOINORDER", queryID);
            String first = null;
            for (String alias : tables.keySet()) {
                boolean joined = false;
                for (Object[] j : joins) {
                    joined |= alias.equals(j[0]);
                }
                if (!joined && first == null) {
                    first = alias;
                }
            }
            if (first == null) {
                throw new DataAccessException("Stored select query " + queryID + " has no base table");
            }
            SelectQuery q = new SelectQueryImpl(new Table(tables.get(first), first));
            for (Object[] j : joins) {
                String alias = (String) j[0];
                String ref = (String) j[1];
                List<String> base = new ArrayList<>();
                List<String> refCols = new ArrayList<>();
                for (Object[] jc : rows(c, "SELECT BASETABLECOLUMN, REFERENCEDTABLECOLUMN FROM JoinColumns WHERE QUERYID = ? AND TABLEALIAS = ?", queryID, alias)) {
                    base.add((String) jc[0]);
                    refCols.add((String) jc[1]);
                }
                Table bt = new Table(tables.getOrDefault(alias, alias), alias);
                Table rt = new Table(tables.getOrDefault(ref, ref), ref);
                Criteria on = criteria(c, tables, "SELECT CRITERIAID, LOGICALREPRESENTATION FROM JoinCriteria WHERE QUERYID = ? AND TABLEALIAS = ?",
                        "SELECT RELATIONALCRITERIAID, TABLEALIAS, COLUMNNAME, COMPARATOR, VALUE, CASESENSITIVE FROM JoinRelCriteria WHERE QUERYID = ? AND CRITERIAID = ?", queryID, alias);
                int type = ((Number) j[2]).intValue();
                if (on == null) {
                    q.addJoin(new Join(bt, rt, base.toArray(new String[0]), refCols.toArray(new String[0]), type));
                } else {
                    Criteria all = on;
                    for (int i = 0; i < base.size(); i++) {
                        all = all.and(new Criteria(Column.getColumn(alias, base.get(i)), Column.getColumn(ref, refCols.get(i)), Criteria.EQUAL));
                    }
                    q.addJoin(new Join(bt, rt, all, type));
                }
            }
            for (Object[] r : rows(c, "SELECT TABLEALIAS, COLUMNNAME, COLUMNALIAS FROM SelectColumn WHERE QUERYID = ? ORDER BY COLUMNINDEX", queryID)) {
                q.addSelectColumn(Column.getColumn((String) r[0], (String) r[1], (String) r[2]));
            }
            q.setCriteria(criteria(c, tables, "SELECT CRITERIAID, LOGICALREPRESENTATION FROM Criteria WHERE QUERYID = ?",
                    "SELECT RELATIONALCRITERIAID, TABLEALIAS, COLUMNNAME, COMPARATOR, VALUE, CASESENSITIVE FROM RelationalCriteria WHERE QUERYID = ? AND CRITERIAID = ?", queryID, null));
            for (Object[] r : rows(c, "SELECT TABLEALIAS, COLUMNNAME, COLUMNALIAS, ASCENDING_ORDER FROM SortColumn WHERE QUERYID = ? ORDER BY SORTINDEX", queryID)) {
                q.addSortColumn(new SortColumn(Column.getColumn((String) r[0], (String) r[1], (String) r[2]), !Boolean.FALSE.equals(r[3])));
            }
            Object[] h = head.get(0);
            if (h[1] != null && ((Number) h[1]).intValue() > 0) {
                q.setRange(new Range(h[0] == null ? 0 : ((Number) h[0]).intValue(), ((Number) h[1]).intValue()));
            }
            return q;
        } catch (SQLException e) {
            throw new DataAccessException("Cannot read stored select query " + queryID + ": " + e.getMessage(), e);
        }
    }

    /** The stored criteria (several are ANDed); each is a logical expression such as "1 AND (2 OR 3)" over its numbered leaves. */
    private static Criteria criteria(Connection c, Map<String, String> tables, String criteriaSql, String leafSql, Long queryID, String alias)
            throws SQLException, DataAccessException {
        Criteria all = null;
        List<Object[]> list = alias == null ? rows(c, criteriaSql, queryID) : rows(c, criteriaSql, queryID, alias);
        for (Object[] cr : list) {
            Map<Long, Criteria> leaves = new LinkedHashMap<>();
            for (Object[] l : rows(c, leafSql, queryID, cr[0])) {
                String table = tables.getOrDefault((String) l[1], (String) l[1]);
                ColumnDefinition cd = columnDefinition(table, (String) l[2]);
                Column col = Column.getColumn((String) l[1], (String) l[2]);
                Object value = l[4] == null ? null : convert((String) l[4], cd);
                leaves.put(((Number) l[0]).longValue(), new Criteria(col, value, ((Number) l[3]).intValue(), !Boolean.FALSE.equals(l[5])));
            }
            String expr = (String) cr[1];
            Criteria one;
            if (expr == null || expr.trim().isEmpty()) {
                one = null;
                for (Criteria leaf : leaves.values()) {
                    one = one == null ? leaf : one.and(leaf);
                }
            } else {
                one = new Parser(expr, leaves).parse();
            }
            if (one != null) {
                all = all == null ? one : all.and(one);
            }
        }
        return all;
    }

    /** The stored text as the column's Java type (IN lists stay comma-separated text). */
    private static Object convert(String v, ColumnDefinition cd) {
        if (cd == null || v.contains(",")) {
            return v;
        }
        try {
            switch (cd.getSQLType()) {
                case java.sql.Types.BIGINT:
                    return Long.valueOf(v.trim());
                case java.sql.Types.INTEGER:
                case java.sql.Types.SMALLINT:
                    return Integer.valueOf(v.trim());
                case java.sql.Types.BOOLEAN:
                    return Boolean.valueOf(v.trim());
                case java.sql.Types.DOUBLE:
                case java.sql.Types.REAL:
                    return Double.valueOf(v.trim());
                case java.sql.Types.DECIMAL:
                    return new java.math.BigDecimal(v.trim());
                default:
                    return v;
            }
        } catch (NumberFormatException e) {
            return v;
        }
    }

    private static List<Object[]> rows(Connection c, String sql, Object... params) throws SQLException {
        List<Object[]> out = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] r = new Object[n];
                    for (int i = 0; i < n; i++) {
                        r[i] = rs.getObject(i + 1);
                    }
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** expr := term (OR term)* ; term := factor (AND factor)* ; factor := NOT factor | ( expr ) | number. */
    private static final class Parser {
        private final String text;
        private final Map<Long, Criteria> leaves;
        private int pos;

        Parser(String text, Map<Long, Criteria> leaves) {
            this.text = text;
            this.leaves = leaves;
        }

        Criteria parse() throws DataAccessException {
            Criteria c = expr();
            skip();
            if (pos < text.length()) {
                throw new DataAccessException("Bad criteria expression: " + text);
            }
            return c;
        }

        private Criteria expr() throws DataAccessException {
            Criteria c = term();
            while (word("OR")) {
                c = c.or(term());
            }
            return c;
        }

        private Criteria term() throws DataAccessException {
            Criteria c = factor();
            while (word("AND")) {
                c = c.and(factor());
            }
            return c;
        }

        private Criteria factor() throws DataAccessException {
            skip();
            if (word("NOT")) {
                return factor().negate();
            }
            if (pos < text.length() && text.charAt(pos) == '(') {
                pos++;
                Criteria c = expr();
                skip();
                if (pos >= text.length() || text.charAt(pos) != ')') {
                    throw new DataAccessException("Bad criteria expression: " + text);
                }
                pos++;
                return c;
            }
            int start = pos;
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                pos++;
            }
            if (start == pos) {
                throw new DataAccessException("Bad criteria expression: " + text);
            }
            Criteria c = leaves.get(Long.valueOf(text.substring(start, pos)));
            if (c == null) {
                throw new DataAccessException("Criteria expression " + text + " names an unknown part " + text.substring(start, pos));
            }
            return c;
        }

        private boolean word(String w) {
            skip();
            if (text.regionMatches(true, pos, w, 0, w.length())
                    && (pos + w.length() == text.length() || !Character.isLetterOrDigit(text.charAt(pos + w.length())))) {
                pos += w.length();
                return true;
            }
            return false;
        }

        private void skip() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }
    }
}
