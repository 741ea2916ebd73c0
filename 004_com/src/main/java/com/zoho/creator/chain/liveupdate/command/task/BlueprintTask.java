/*
 * Creates blueprint jobs for the records that a live update has just added or updated, as a
 * Commons Chain filter. It reads the form id, the record action and the records from the
 * LiveUpdateContext, collects each record's link id in iteration order and hands the list to
 * BlueprintSync. It does nothing for other actions.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.live.blueprint.operation.BlueprintSync;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;

public class BlueprintTask implements Filter {

	@Override
	public boolean execute(Context arg0) throws Exception {
		LiveUpdateContext mainContext = (LiveUpdateContext) arg0;
		JSONArray recordDetailsForQueueSync = mainContext.getRecordDetailsForReportSync();
		Long formId = mainContext.getFormId();
		FormRecordContext.Action recordAction = mainContext.getRecordAction();
		// A null report-sync detail array skips job creation, even for ADD or UPDATE.
		if(recordDetailsForQueueSync == null){
			return false;
		}
		Iterator<FormRecordContext> recordContextIterator;
		if(recordAction == FormRecordContext.Action.ADD){
			recordContextIterator = mainContext.getRecordContextIterator();
			List<Long> recIds = new ArrayList<>();
			while(recordContextIterator.hasNext()){
				FormRecordContext formRecordContext = recordContextIterator.next();
				// The cast assumes every record link id is a Long; any other type throws
				// ClassCastException out of execute.
				recIds.add((Long) formRecordContext.getRecordLinkId());
			}
			BlueprintSync.getInstance().createBlueprintJobs(formId, recIds);
		}
		else if(recordAction == FormRecordContext.Action.UPDATE){
			recordContextIterator = mainContext.getRecordContextIterator();
			List<Long> recIds = new ArrayList<>();
			while(recordContextIterator.hasNext()){
				FormRecordContext formRecordContext = recordContextIterator.next();
				recIds.add((Long) formRecordContext.getRecordLinkId());
			}
			BlueprintSync.getInstance().createBlueprintJobs(formId, recIds);
		}
		// Returning false lets the chain go on to its next command.
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
