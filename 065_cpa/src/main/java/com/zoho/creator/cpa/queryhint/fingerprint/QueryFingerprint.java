/*
 * Reduces a select query to a hashable summary; the query comes either as a SelectQuery or as a
 * parsed JSqlParser Select. The summary covers the where, group-by, having and order-by clauses,
 * plus the select clause for aggregate queries only. Both constructors fill the same fields and
 * leave absent clauses null, and toString joins them in a fixed order. The hash methods hash that
 * string in UTF-8, so any change to how a clause renders as text changes every fingerprint.
 */
package com.zoho.creator.cpa.queryhint.fingerprint;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.zoho.creator.cpa.sqlparser.SelectQueryParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.StringJoiner;

import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;

public class QueryFingerprint {

    private final boolean isAggregate;
    /**
     * Each clause stays null when the query lacks it, and then renders as "null" in toString.
     */
    private WhereClause whereClause = null;
    private GroupByClause groupByClause = null;
    private WhereClause havingClause = null;
    private OrderByClause orderByClause = null;
    private SelectClause selectClause = null;

    public QueryFingerprint(SelectQuery selectQuery, boolean isAggregate) {
        if (selectQuery.getCriteria() != null) {
            this.whereClause = new WhereClause(selectQuery.getCriteria());
        }
        if (selectQuery.getGroupByClause() != null) {
            this.groupByClause = new GroupByClause(selectQuery.getGroupByClause().getGroupByColumns());
            // The having criteria are read only when a group-by clause exists.
            if (selectQuery.getGroupByClause().getCriteriaForHavingClause() != null) {
                havingClause = new WhereClause(selectQuery.getGroupByClause().getCriteriaForHavingClause());
            }
        }
        // An empty sort list is treated like a missing one, so both render as
        // "orderByClause=null".
        if (selectQuery.getSortColumns() != null && !selectQuery.getSortColumns().isEmpty()) {
            this.orderByClause = new OrderByClause(selectQuery.getSortColumns());
        }
        // Select columns are kept only for aggregate queries, so non-aggregate queries that differ
        // only in their columns share a fingerprint.
        if (isAggregate && selectQuery.getSelectColumns() != null) {
            this.selectClause = new SelectClause(selectQuery.getSelectColumns());
        }
        this.isAggregate = isAggregate;
    }

    public QueryFingerprint(Select selectStatement) {
        // Only a plain select body is passed to the parser; its getters supply each clause, with
        // null meaning the clause is absent.
        SelectQueryParser queryParser = new SelectQueryParser((PlainSelect) selectStatement.getSelectBody(
            PlainSelect.class));
        Criteria whereCriteria = queryParser.getWhereCriteria();
        if (whereCriteria != null) {
            this.whereClause = new WhereClause(whereCriteria);
        }
        List<GroupByColumn> groupByColumns = queryParser.getGroupByColumns();
        if (groupByColumns != null) {
            this.groupByClause = new GroupByClause(groupByColumns);
        }
        Criteria havingCriteria = queryParser.getHavingCriteria();
        if (havingCriteria != null) {
            this.havingClause = new WhereClause(havingCriteria);
        }
        List<SortColumn> sortColumns = queryParser.getSortColumns();
        if (sortColumns != null) {
            this.orderByClause = new OrderByClause(sortColumns);
        }
        List<Column> selectColumns = queryParser.getSelectColumns();
        if (queryParser.isAggregate() && selectColumns != null) {
            this.selectClause = new SelectClause(selectColumns);
        }
        this.isAggregate = queryParser.isAggregate();
    }

    @Override
    public String toString() {
        // The aggregate form puts the select clause first; the other fields keep the same order in
        // both forms.
        if (isAggregate) {
            return new StringJoiner(", ", QueryFingerprint.class.getSimpleName() + "[", "]")
                .add("selectClause=" + selectClause)
                .add("whereClause=" + whereClause)
                .add("groupByClause=" + groupByClause)
                .add("havingClause=" + havingClause)
                .add("orderByClause=" + orderByClause)
                .toString();
        }
        return new StringJoiner(", ", QueryFingerprint.class.getSimpleName() + "[", "]")
            .add("whereClause=" + whereClause)
            .add("groupByClause=" + groupByClause)
            .add("havingClause=" + havingClause)
            .add("orderByClause=" + orderByClause)
            .toString();
    }

    /**
     * Returning default hash
     *
     * @return default hash
     */
    public String getHash() {
        // Defaults to 128-bit Murmur3, which gives a 32-character hex string; the SHA-256 variant
        // gives 64 characters.
        return getHashMurmur3();
    }

    public String getHashMurmur3() {
        return getHash(Hashing.murmur3_128());
    }

    public String getHashSha256() {
        return getHash(Hashing.sha256());
    }

    private String getHash(HashFunction hashFunction) {
        // Guava's HashCode.toString renders the digest bytes as lowercase hex.
        return hashFunction.hashString(this.toString(), StandardCharsets.UTF_8).toString();
    }
}
