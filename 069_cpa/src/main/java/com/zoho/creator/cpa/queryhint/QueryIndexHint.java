/*
 * Describes one index hint for a table alias in a query: whether to USE, FORCE or IGNORE the named
 * index keys, and which clause the hint applies to. The Type and ForClause enums convert each
 * choice both ways. One direction is an int code, read through fromDbValue and written through
 * getDbValue. The other is the matching value of the query library's IndexHintClause and
 * SelectQuery types. The outer class is a mutable bean with value-based equality over all six
 * fields.
 */
package com.zoho.creator.cpa.queryhint;

import com.adventnet.ds.query.IndexHintClause;
import com.adventnet.ds.query.SelectQuery;

import java.util.List;
import java.util.Objects;

public class QueryIndexHint {


    private Long queryHintId;
    private String tableAliasName;
    private Type type;
    private ForClause forClause;
    private Long keyFormId;
    /**
     * Compared with List.equals, so two hints holding the same names in a different order are not
     * equal.
     */
    private List<String> tableKeyNames;

    public Long getQueryHintId() {
        return queryHintId;
    }

    public void setQueryHintId(Long queryHintId) {
        this.queryHintId = queryHintId;
    }

    public String getTableAliasName() {
        return tableAliasName;
    }

    public void setTableAliasName(String tableAliasName) {
        this.tableAliasName = tableAliasName;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public ForClause getForClause() {
        return forClause;
    }

    public void setForClause(ForClause forClause) {
        this.forClause = forClause;
    }

    public Long getKeyFormId() {
        return keyFormId;
    }

    public void setKeyFormId(Long keyFormId) {
        this.keyFormId = keyFormId;
    }

    public List<String> getTableKeyNames() {
        return tableKeyNames;
    }

    public void setTableKeyNames(List<String> tableKeyNames) {
        this.tableKeyNames = tableKeyNames;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QueryIndexHint that = (QueryIndexHint) o;
        return Objects.equals(queryHintId, that.queryHintId) && Objects.equals(tableAliasName, that.tableAliasName) && type == that.type && forClause == that.forClause && Objects.equals(keyFormId, that.keyFormId) && Objects.equals(tableKeyNames, that.tableKeyNames);
    }

    @Override
    public int hashCode() {
        return Objects.hash(queryHintId, tableAliasName, type, forClause, keyFormId, tableKeyNames);
    }

    public enum Type {
        USE(1, IndexHintClause.IndexHint.USE), FORCE(2,IndexHintClause.IndexHint.FORCE), IGNORE(3,IndexHintClause.IndexHint.IGNORE);

        private final int dbValue;
        private final IndexHintClause.IndexHint mickeyValue;

        Type(int dbValue, IndexHintClause.IndexHint mickeyValue) {
            this.dbValue = dbValue;
            this.mickeyValue = mickeyValue;
        }

        /**
         * Linear scan over the three constants; a code other than 1, 2 or 3 throws
         * IllegalArgumentException rather than returning null.
         */
        public static Type fromDbValue(int dbValue) {
            for (Type type : values()) {
                if (type.dbValue == dbValue) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unknown DB Value given : "+dbValue);
        }

        public static Type fromMickeyValue(IndexHintClause.IndexHint mickeyValue) {
            for (Type type : values()) {
                // The constant's own value is the receiver of equals, so a null argument matches
                // nothing and ends in the exception below.
                if (type.mickeyValue.equals(mickeyValue)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unknown Mickey Value given : "+mickeyValue);
        }

        public int getDbValue() {
            return dbValue;
        }

        public IndexHintClause.IndexHint getMickeyValue() {
            return mickeyValue;
        }
    }

    public enum ForClause {
        /**
         * ALL has code 1 and no library clause, so getMickeyValue returns null for it.
         */
        ALL(1, null), JOIN(2, SelectQuery.Clause.JOIN), GROUP_BY(3, SelectQuery.Clause.GROUPBY), ORDER_BY(4, SelectQuery.Clause.ORDERBY);

        private final int dbValue;
        private final SelectQuery.Clause mickeyValue;

        ForClause(int dbValue, SelectQuery.Clause mickeyValue) {
            this.dbValue = dbValue;
            this.mickeyValue = mickeyValue;
        }

        public static ForClause fromDbValue(int dbValue) {
            for (ForClause forClause : values()) {
                if (forClause.dbValue == dbValue) {
                    return forClause;
                }
            }
            throw new IllegalArgumentException("Unknown DB Value given : "+dbValue);
        }

        public static ForClause fromMickeyValue(SelectQuery.Clause mickeyValue) {
            for (ForClause forClause : values()) {
                // ALL has no mickey value, so compare null-safely
                if (Objects.equals(forClause.mickeyValue, mickeyValue)) {
                    // A null argument therefore returns ALL, while a clause not listed in these
                    // constants throws below.
                    return forClause;
                }
            }
            throw new IllegalArgumentException("Unknown Mickey Value given : "+mickeyValue);
        }

        public int getDbValue() {
            return dbValue;
        }

        public SelectQuery.Clause getMickeyValue() {
            return mickeyValue;
        }
    }

}
