/*
 * Base for the fingerprint clauses: it rebuilds query columns with literal arguments swapped for
 * REPLACEMENT_VALUE, so queries differing only in constants print alike. Subclasses call these
 * helpers when copying and again when printing.
 */
package com.zoho.creator.cpa.queryhint.fingerprint;

import com.adventnet.ds.query.CaseExpression;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Function;
import com.adventnet.ds.query.Operation;

import java.util.Arrays;

abstract class Clause {
    /**
     * Walks function and operation trees, keeping column references and rebuilding each node; an
     * operation of a column and the literal 5 comes back as the same operation with the column
     * kept and 5 replaced.
     */
    protected static Column columnWithoutValue(Column column) {
        if (column instanceof Function) {
            Object[] args = Arrays.stream(((Function) column).getFunctionArguments()).map(Clause::argWithoutValue).toArray();
            return Column.createFunction(((Function) column).getFunctionName(), args);
        } else if (column instanceof Operation) {
            Object lhs = argWithoutValue(((Operation) column).getLHSArgument());
            Object rhs = argWithoutValue(((Operation) column).getRHSArgument());
            return Column.createOperation(((Operation) column).getOperation(), lhs, rhs);
        } else if (column instanceof DerivedColumn || column instanceof CaseExpression) {
            // Derived columns and case expressions are replaced whole instead of walked, so
            // nothing inside them reaches the fingerprint.
            return (Column) FingerprintConstants.REPLACEMENT_VALUE;
        } else {
            return column;
        }
    }

    /**
     * Columns are stripped recursively; every other argument, string or number alike, becomes the
     * replacement value.
     */
    protected static Object argWithoutValue(Object argValue) {
        if (argValue instanceof Column) {
            return columnWithoutValue((Column) argValue);
        }
        return (Object) FingerprintConstants.REPLACEMENT_VALUE;
    }

    protected static String columnToString(Column column) {
        return column.toString();
    }
}
