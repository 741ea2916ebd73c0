/*
 * Copies a GROUP BY column list with literal values removed and prints it as bracketed text for
 * the query fingerprint. The constructor strips the values once, and toString only formats the
 * stored copies.
 */
package com.zoho.creator.cpa.queryhint.fingerprint;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.GroupByColumn;

import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;

class GroupByClause extends Clause {
    private final List<GroupByColumn> groupByColumns;

    /**
     * Elements may be GroupByColumn or bare Column, which is why the list is untyped; any other
     * element fails the Column cast.
     */
    public GroupByClause(List<?> groupByColumns) {
        this.groupByColumns = groupByColumns.stream().map(GroupByClause::groupByColumnsWithoutValue).collect(Collectors.toList());
    }

    private static GroupByColumn groupByColumnsWithoutValue(Object column) {
        if (column instanceof GroupByColumn) {
            GroupByColumn groupByColumn = ((GroupByColumn) column);
            // Case sensitivity is passed as false for every copy, so the original flag never
            // alters the fingerprint, while the sort direction is carried over.
            return new GroupByColumn(columnWithoutValue(groupByColumn.getGroupByColumn()), false, groupByColumn.isAscending());
        }
        return new GroupByColumn(columnWithoutValue((Column) column), false);
    }

    private static String groupByColumnToString(GroupByColumn groupByColumn) {
        // Output looks like GroupByColumn [column=..., caseSensitive=false, isAsc=true].
        return new StringJoiner(", ", "GroupByColumn [", "]")
                .add("column=" + columnToString(groupByColumn.getGroupByColumn()))
                .add("caseSensitive=" + groupByColumn.isCaseSensitive())
                .add("isAsc=" + groupByColumn.isAscending())
                .toString();
    }

    @Override
    public String toString() {
        StringJoiner stringJoiner = new StringJoiner(", ", "[", "]");
        groupByColumns.forEach(c -> stringJoiner.add(groupByColumnToString(c)));
        return stringJoiner.toString();
    }
}
