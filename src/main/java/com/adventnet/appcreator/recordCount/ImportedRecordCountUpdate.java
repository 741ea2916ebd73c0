/*
 * Contract for raising or lowering record counts, either per application or per form by a given
 * number.
 */
package com.adventnet.appcreator.recordCount;

public interface ImportedRecordCountUpdate {
	public void addCountForApp(long appID);
	public void addCountForApp(long appID, boolean skipException);
	public void reduceCountForApp(long appID);
	public void addCount(long formID, int recCount);
	public void reduceCount(long formID, int recCount);
}
