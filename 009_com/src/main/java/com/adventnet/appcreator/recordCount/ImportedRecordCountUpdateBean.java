/*
 * Implements the imported-record count contract by forwarding each call straight to
 * RecordCountUtil, passing the app ID, form ID and count through unchanged.
 */
package com.adventnet.appcreator.recordCount;

import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

public class ImportedRecordCountUpdateBean implements ImportedRecordCountUpdate {
	public  void addCountForApp(long appID) {
		RecordCountUtil.addCountForApp(appID);
	}
	public  void reduceCountForApp(long appID) {
		RecordCountUtil.reduceCountForApp(appID);
	}
	public  void addCount(long formID,int count) {
		RecordCountUtil.increaseCountForForm(formID, count);
	}
	public  void reduceCount(long formID,int count) {
		RecordCountUtil.decreaseCountForForm(formID, count);
	}
}
