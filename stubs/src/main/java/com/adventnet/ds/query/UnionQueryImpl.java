package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the maker's UNION query of two queries.
public class UnionQueryImpl implements UnionQuery {
    private final Query left;
    private final Query right;
    private final boolean retainDuplicateRows;
    private Range range;

    public UnionQueryImpl(Query left, Query right, boolean retainDuplicateRows) {
        this.left = left;
        this.right = right;
        this.retainDuplicateRows = retainDuplicateRows;
    }

    @Override
    public Query getLeftQuery() {
        return left;
    }

    @Override
    public Query getRightQuery() {
        return right;
    }

    @Override
    public boolean isRetainDuplicateRows() {
        return retainDuplicateRows;
    }

    @Override
    public void setRange(Range range) {
        this.range = range;
    }

    @Override
    public Range getRange() {
        return range;
    }

    @Override
    public List<Table> getTableList() {
        List<Table> l = new ArrayList<>(left.getTableList());
        l.addAll(right.getTableList());
        return l;
    }

    @Override
    public Object clone() {
        UnionQueryImpl u = new UnionQueryImpl((Query) left.clone(), (Query) right.clone(), retainDuplicateRows);
        u.range = range;
        return u;
    }
}
