/*
 * Reduces a SELECT to a value-free text form and hashes it, so queries of the same shape share one
 * key. One constructor reads an already-built SelectQuery with a caller-given aggregate flag; the
 * other parses a SQL statement through SelectQueryParser, which decides the flag. Each present
 * clause is copied once into a Clause subclass, absent ones stay null and print as "null".
 * toString joins the clauses in a fixed order, and the hash methods digest that string.
 */
package com.zoho.creator.cpa.queryhint.fingerprint;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.zoho.creator.cpa.queryhint.fingerprint.sqlparser.SelectQueryParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.StringJoiner;

import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;

public class QueryFingerprint {
    /**
     * Decides whether the select list is part of the fingerprint.
     */
    private final boolean isAggregate;

    private WhereClause whereClause = null;
    private GroupByClause groupByClause = null;
    private WhereClause havingClause = null;
    private OrderByClause orderByClause = null;
    private SelectClause selectClause = null;

    /**
     * Where and having both use WhereClause; having is read only when a GROUP BY exists.
     */
    public QueryFingerprint(SelectQuery selectQuery, boolean isAggregate) {
        if (selectQuery.getCriteria() != null) {
            whereClause = new WhereClause(selectQuery.getCriteria());
        }
        if (selectQuery.getGroupByClause() != null) {
            groupByClause = new GroupByClause(selectQuery.getGroupByClause().getGroupByColumns());
            if (selectQuery.getGroupByClause().getCriteriaForHavingClause() != null) {
                havingClause = new WhereClause(selectQuery.getGroupByClause().getCriteriaForHavingClause());
            }
        }
        // An empty sort list is left as null here, so it prints the same as no ORDER BY.
        if (selectQuery.getSortColumns() != null && !selectQuery.getSortColumns().isEmpty()) {
            orderByClause = new OrderByClause(selectQuery.getSortColumns());
        }
        // Select columns are kept only for aggregate queries; for others the select list never
        // affects the hash.
        if (isAggregate && selectQuery.getSelectColumns() != null) {
            selectClause = new SelectClause(selectQuery.getSelectColumns());
        }
        this.isAggregate = isAggregate;
    }

    public QueryFingerprint(Select selectStatement) {
        // Only a plain SELECT body is read, and every clause comes from the parser's converted
        // columns and criteria.
        SelectQueryParser queryParser = new SelectQueryParser((PlainSelect) selectStatement.getSelectBody(PlainSelect.class));

        Criteria whereCriteria = queryParser.getWhereCriteria();
        if (whereCriteria != null) {
            whereClause = new WhereClause(whereCriteria);
        }
        List<GroupByColumn> groupByColumns = queryParser.getGroupByColumns();
        if (groupByColumns != null) {
            groupByClause = new GroupByClause(groupByColumns);
        }
        Criteria havingCriteria = queryParser.getHavingCriteria();
        if (havingCriteria != null) {
            havingClause = new WhereClause(havingCriteria);
        }
        List<SortColumn> sortColumns = queryParser.getSortColumns();
        // Only null is checked here, so an empty list prints as orderByClause=[] rather than null
        // as in the other constructor, giving a different hash.
        if (sortColumns != null) {
            orderByClause = new OrderByClause(sortColumns);
        }
        List<Column> selectColumns = queryParser.getSelectColumns();
        if (queryParser.isAggregate() && selectColumns != null) {
            selectClause = new SelectClause(selectColumns);
        }
        this.isAggregate = queryParser.isAggregate();
    }

    @Override
    public String toString() {
        // Field order in both branches is fixed because the hash is taken over this exact text;
        // reordering changes every stored hash.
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
     * Defaults to the 128-bit Murmur3 digest.
     */
    public String getHash() {
        return getHashMurmur3();
    }

    public String getHashMurmur3() {
        return getHash(Hashing.murmur3_128());
    }

    public String getHashSha256() {
        return getHash(Hashing.sha256());
    }

    private String getHash(HashFunction hashFunction) {
        // Hashes the UTF-8 bytes of toString and returns the hex form of the digest.
        return hashFunction.hashString(toString(), StandardCharsets.UTF_8).toString();
    }
}
