/*
 * Holds one slice of a result list together with its start index, end index and total count, all
 * set by the constructor and read back through getters.
 */
package com.adventnet.appcreator.util;

import java.util.List;

public class ActualData 
{
    private List theData = null;

	/**
	 * The -1 initial values are always replaced, because the only constructor assigns all three
	 * indexes.
	 */
	int startIndex = -1;
	int endIndex = -1;
	int totalCount = -1;

    public ActualData(List theData, int startIndex , int endIndex , int totalCount )
    {
        this.theData = theData;
    	this.startIndex = startIndex;
    	this.endIndex = endIndex;
    	this.totalCount = totalCount;
    }
    
    public List getActualData()
    {
        return theData;
    }
    
    public int getStartIndex()
    {
    	return startIndex;
    }
    public int getEndIndex()
    {
    	return endIndex;
    }
    
    public int getTotalCount()
    {
    	return totalCount;
    }

}
