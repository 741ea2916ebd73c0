/*
 * Meets the ImportedRecordCountUpdate contract by passing each call straight to the static
 * RecordCountUtil methods. The per-form addCount and reduceCount map to increaseCountForForm and
 * decreaseCountForForm.
 */
package com.adventnet.appcreator.recordCount;

import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

public class ImportedRecordCountUpdateBean implements ImportedRecordCountUpdate{

	@Override
	public void addCountForApp(long appID) {
		RecordCountUtil.addCountForApp(appID);
	}
	
	@Override
	public void addCountForApp(long appID, boolean skipException) {
		RecordCountUtil.addCountForApp(appID, skipException);
		
	}

	@Override
	public void reduceCountForApp(long appID) {
		RecordCountUtil.reduceCountForApp(appID);
	}

	@Override
	public void addCount(long formID, int recCount) {
		RecordCountUtil.increaseCountForForm(formID, recCount);
	}

	@Override
	public void reduceCount(long formID, int recCount) {
		RecordCountUtil.decreaseCountForForm(formID, recCount);
	}
}
