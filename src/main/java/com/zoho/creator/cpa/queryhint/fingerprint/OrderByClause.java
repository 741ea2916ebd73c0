/*
 * Copies ORDER BY sort columns with literal values removed and prints them in list order for the
 * query fingerprint. Two queries sorting the same columns the same way give equal text even when
 * the expressions contain different constants.
 */
package com.zoho.creator.cpa.queryhint.fingerprint;

import com.adventnet.ds.query.SortColumn;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;

class OrderByClause extends Clause {
    private final ArrayList<SortColumn> sortColumns;

    public OrderByClause(List<SortColumn> sortColumns) {
        this.sortColumns = sortColumns
                .stream()
                .map(OrderByClause::sortColumnWithoutValue)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    private static SortColumn sortColumnWithoutValue(SortColumn sortColumn) {
        // Direction and null placement are kept because they change row order; only the sorted
        // column is stripped of literals.
        return new SortColumn(
                columnWithoutValue(sortColumn.getColumn()),
                sortColumn.isAscending(),
                sortColumn.isNullsFirst()
        );
    }

    private static String sortColumnToString(SortColumn sortColumn) {
        // Output looks like SortColumn [column=..., isAsc=false, isNullsFirst=true].
        return new StringJoiner(", ", "SortColumn [", "]")
                .add("column=" + columnToString(sortColumn.getColumn()))
                .add("isAsc=" + sortColumn.isAscending())
                .add("isNullsFirst=" + sortColumn.isNullsFirst())
                .toString();
    }

    @Override
    public String toString() {
        StringJoiner stringJoiner = new StringJoiner(", ", "[", "]");
        sortColumns.forEach(c -> stringJoiner.add(sortColumnToString(c)));
        return stringJoiner.toString();
    }
}
