package com.adventnet.db.persistence;

// Stand-in for the maker's key generator of one generated column.
public interface SequenceGenerator {
    String getName();

    Object nextValue();
}
