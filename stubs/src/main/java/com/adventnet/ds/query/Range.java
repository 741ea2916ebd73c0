package com.adventnet.ds.query;

// Stand-in for the maker's row range: start index (0 and 1 both mean the first row) and row count (0: every row from the start index on).
public class Range implements Cloneable {
    private final int startIndex;
    private final int numberOfObjects;

    public Range(int startIndex, int numberOfObjects) {
        this.startIndex = startIndex;
        this.numberOfObjects = numberOfObjects;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getNumberOfObjects() {
        return numberOfObjects;
    }

    /** Rows to skip in SQL OFFSET. */
    public int getOffset() {
        return Math.max(startIndex - 1, 0);
    }

    @Override
    public Object clone() {
        return new Range(startIndex, numberOfObjects);
    }

    @Override
    public String toString() {
        return "Range[" + startIndex + "," + numberOfObjects + "]";
    }
}
