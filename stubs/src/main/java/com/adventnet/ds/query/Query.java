package com.adventnet.ds.query;

import java.util.List;

// Stand-in for the maker's query root type (select / union queries).
public interface Query extends Cloneable {
    List<Table> getTableList();

    Object clone();
}
