/*
 * Holds a start index and object count that no method changes after getInstance creates it, and
 * converts them into the library's Range through getMickeyRange.
 */
package com.zoho.creator.cpa.query;

public class Range 
{
	private int startIndex;
	private int numOfObjects;

	private Range(int startIndex,int numOfObjects)
	{
		this.startIndex = startIndex;
		this.numOfObjects = numOfObjects;
	}

	public static Range getInstance(int startIndex,int numOfObjects)
	{
		return new Range(startIndex,numOfObjects);
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getNumberOfObjects() {
		return numOfObjects;
	}

	public com.adventnet.ds.query.Range getMickeyRange()
	{
		return new com.adventnet.ds.query.Range(getStartIndex(), getNumberOfObjects());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + numOfObjects;
		result = prime * result + startIndex;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof lets an instance of a subclass equal a Range with the same two values.
		if (!(obj instanceof Range))
			return false;
		Range other = (Range) obj;
		if (numOfObjects != other.numOfObjects)
			return false;
		if (startIndex != other.startIndex)
			return false;
		return true;
	}
	
	public String toString()
	{
		return "Range: StartIndex="+startIndex+";Number of objects="+numOfObjects;
	}
}
