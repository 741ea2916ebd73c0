package com.adventnet.ds.query;

import java.util.List;

// Stand-in for the maker's delete query contract.
public interface DeleteQuery {
    String getTableName();

    void setCriteria(Criteria criteria);

    Criteria getCriteria();

    void addJoin(Join join);

    List<Join> getJoins();

    void setLimit(int limit);

    int getLimit();
}
