package com.zoho.commons.db.rdbms.criteria;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;

// Stand-in for the maker's criteria factory (same comparator codes as QueryConstants).
public final class ZCCriteria {
    public static final int EQUAL = QueryConstants.EQUAL;
    public static final int NOT_EQUAL = QueryConstants.NOT_EQUAL;
    public static final int GREATER_THAN = QueryConstants.GREATER_THAN;
    public static final int GREATER_EQUAL = QueryConstants.GREATER_EQUAL;
    public static final int LESS_THAN = QueryConstants.LESS_THAN;
    public static final int LESS_EQUAL = QueryConstants.LESS_EQUAL;
    public static final int IN = QueryConstants.IN;
    public static final int NOT_IN = QueryConstants.NOT_IN;
    public static final int CONTAINS = QueryConstants.CONTAINS;

    private ZCCriteria() {
    }

    public static Criteria get(Column column, Object value, int comparator) {
        return new Criteria(column, value, comparator);
    }

    /** IS NULL / IS NOT NULL on the column. */
    public static Criteria get(Column column, QueryConstants.NullComparators nullComparator) {
        return new Criteria(column, nullComparator);
    }

    public static Criteria get(Column column, Object value, int comparator, boolean caseSensitive) {
        return new Criteria(column, value, comparator, caseSensitive);
    }
}
