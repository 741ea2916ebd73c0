/*
 * Holds one stored index hint: the table alias it targets, the hint kind, the query clause it
 * applies to, a form id and a list of key names. The two enums map each kind and clause between an
 * integer code used in storage and the matching library constant. Each lookup direction is a
 * linear scan over values() that throws DataValidationException when nothing matches. equals and
 * hashCode cover all six fields, the id included.
 */
package com.zoho.creator.cpa.queryhint;

import com.adventnet.ds.query.IndexHintClause;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cpa.exception.DataValidationException;

import java.util.List;
import java.util.Objects;

public class QueryIndexHint {
    private Long queryHintId;
    private String tableAliasName;
    private Type type;
    private ForClause forClause;
    private Long keyFormId;
    /**
     * The setter keeps the caller's list reference and the getter returns it unchanged, so later
     * changes to that list show through this object and its hashCode.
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
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        QueryIndexHint that = (QueryIndexHint) o;
        // The enums are compared by identity, which is enough because each constant is a single
        // instance.
        return Objects.equals(queryHintId, that.queryHintId)
            && Objects.equals(tableAliasName, that.tableAliasName)
            && type == that.type && forClause == that.forClause
            && Objects.equals(keyFormId, that.keyFormId)
            && Objects.equals(tableKeyNames, that.tableKeyNames);
    }

    @Override
    public int hashCode() {
        return Objects.hash(queryHintId, tableAliasName, type, forClause, keyFormId, tableKeyNames);
    }

    public enum Type {
        /**
         * The integer is the stored code that fromDbValue reads back, so renumbering a constant
         * would make existing stored codes resolve to a different kind or fail.
         */
        USE(1, IndexHintClause.IndexHint.USE),
        FORCE(2, IndexHintClause.IndexHint.FORCE),
        IGNORE(3, IndexHintClause.IndexHint.IGNORE);

        private final int dbValue;
        private final IndexHintClause.IndexHint mickeyValue;

        private Type(int dbValue, IndexHintClause.IndexHint mickeyValue) {
            this.dbValue = dbValue;
            this.mickeyValue = mickeyValue;
        }

        /**
         * For example, 2 returns FORCE, while 0 or 4 matches nothing and throws.
         */
        public static Type fromDbValue(int dbValue) throws DataValidationException {
            for (Type type : values()) {
                if (type.dbValue == dbValue) {
                    return type;
                }
            }
            throw new DataValidationException(
                DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                "DB Value",
                Integer.valueOf(dbValue)
            );
        }

        public static Type fromMickeyValue(IndexHintClause.IndexHint mickeyValue) throws DataValidationException {
            for (Type type : values()) {
                // A null argument never matches, because each constant holds a non-null hint, so
                // it ends in the exception.
                if (type.mickeyValue.equals(mickeyValue)) {
                    return type;
                }
            }
            throw new DataValidationException(
                DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                "Mickey Value",
                mickeyValue
            );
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
         * ALL has no library clause, so getMickeyValue returns null for it.
         */
        ALL(1, null),
        JOIN(2, SelectQuery.Clause.JOIN),
        GROUP_BY(3, SelectQuery.Clause.GROUPBY),
        ORDER_BY(4, SelectQuery.Clause.ORDERBY);

        private final int dbValue;
        private final SelectQuery.Clause mickeyValue;

        private ForClause(int dbValue, SelectQuery.Clause mickeyValue) {
            this.dbValue = dbValue;
            this.mickeyValue = mickeyValue;
        }

        /**
         * The same scan as Type.fromDbValue: codes 1 to 4 map to ALL, JOIN, GROUP_BY and ORDER_BY,
         * and any other code throws.
         */
        public static ForClause fromDbValue(int dbValue) throws DataValidationException {
            for (ForClause forClause : values()) {
                if (forClause.dbValue == dbValue) {
                    return forClause;
                }
            }
            throw new DataValidationException(
                DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                "DB Value",
                Integer.valueOf(dbValue)
            );
        }

        /**
         * For example, JOIN returns JOIN and null returns ALL; a clause with no matching constant
         * throws.
         */
        public static ForClause fromMickeyValue(SelectQuery.Clause mickeyValue)
            throws DataValidationException {
            for (ForClause forClause : values()) {
                // ALL has no mickey value, so compare null-safely
                if (Objects.equals(forClause.mickeyValue, mickeyValue)) {
                    return forClause;
                }
            }
            throw new DataValidationException(
                DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                "Mickey Value",
                mickeyValue
            );
        }

        public int getDbValue() {
            return dbValue;
        }

        public SelectQuery.Clause getMickeyValue() {
            return mickeyValue;
        }
    }
}
