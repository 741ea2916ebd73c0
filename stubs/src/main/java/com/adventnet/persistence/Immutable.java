package com.adventnet.persistence;

// Stand-in for the maker's contract of objects that can be frozen against change.
public interface Immutable {
    void makeImmutable();

    boolean isImmutable();
}
