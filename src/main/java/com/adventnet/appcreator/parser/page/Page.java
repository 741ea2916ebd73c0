/*
 * Gives a page's populate data and ID, and gets or sets its consumed line count and per-line
 * column counts.
 */
package com.adventnet.appcreator.parser.page;

import com.adventnet.appcreator.populate.PopulatePageData;

public interface Page {

    public PopulatePageData getPopulatePageData();
    public Long getPageID();
	public int getColsConsumed(int lineNumber);
	public int getLinesConsumed();
	public void setColsConsumed(int lineNumber, int value);
	public void setLinesConsumed(int linenum);
	
}
