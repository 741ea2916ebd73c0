/*
 * Keeps the select list of an aggregate query, with literals removed, so the chosen aggregates
 * become part of the fingerprint.
 */
package com.zoho.creator.cpa.queryhint.fingerprint;

import com.adventnet.ds.query.Column;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;

public class SelectClause extends Clause {
    private final ArrayList<Column> selectColumns;

    public SelectClause(List<Column> selectColumns) {
        // Column order is kept, so the same columns listed in another order give a different
        // fingerprint.
        this.selectColumns = selectColumns
                .stream()
                .map(Clause::columnWithoutValue)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    public String toString() {
        StringJoiner stringJoiner = new StringJoiner(", ", "[", "]");
        selectColumns.forEach(c -> stringJoiner.add(columnToString(c)));
        return stringJoiner.toString();
    }
}
