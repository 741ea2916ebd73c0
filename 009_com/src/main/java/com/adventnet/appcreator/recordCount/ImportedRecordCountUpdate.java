/*
 * Contract for raising and lowering imported record counts per application or per form.
 */
package com.adventnet.appcreator.recordCount;

public interface ImportedRecordCountUpdate {
	public  void addCountForApp(long appID);
	public  void reduceCountForApp(long appID);
	public  void addCount(long formID,int count);
	public  void reduceCount(long formID,int count);
}
