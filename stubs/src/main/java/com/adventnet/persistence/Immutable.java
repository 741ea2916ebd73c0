package com.adventnet.persistence;

// Stand-in for the maker's marker of objects that are not changed once made (WritableDataObject.makeImmutable freezes one).
public interface Immutable {
}
