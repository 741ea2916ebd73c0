/*
 * Each endpoint first runs applyPatch, or applyClientPatch for clientAdd, then calls the matching
 * Record operation. It returns whatever StatusHandler.sendResponse yields.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.live.record.Record;
import com.zoho.creator.live.record.StatusHandler;

public class RecordOperation extends RecordContext {
	
	/**
	 * Differs from add only in setting the formid and scriptembed attributes as well.
	 */
	public String clientAdd() throws Exception {
		applyClientPatch();
		StatusHandler status = Record.add(request, getFormMeta());
		return status.sendResponse(response);
	}

	public String add() throws Exception {
		applyPatch();
		StatusHandler status = Record.add(request, getFormMeta());
		return status.sendResponse(response);
	}
	
	public String edit() throws Exception {
		applyPatch();
		StatusHandler status = Record.edit(request, getFormMeta());
		return status.sendResponse(response);
	}
	
	public String bulkedit() throws Exception {
		applyPatch();
		StatusHandler status = Record.bulkedit(request, getFormMeta());
		return status.sendResponse(response);
	}
	
	/**
	 * This and the operations below work from the request alone, so no form metadata is looked up.
	 */
	public String deleteRecord() throws Exception {
		applyPatch();
		StatusHandler status = Record.delete(request);
		return status.sendResponse(response);
	}
	
	public String duplicateRecord() throws Exception {
		applyPatch();
		StatusHandler status = Record.duplicate(request);
		return status.sendResponse(response);
	}
		
	public String saveRecord() throws Exception {
		applyPatch();
		StatusHandler status = Record.save(request);
		return status.sendResponse(response);
	}
	
	public String updateRecordEvent() throws Exception{
		applyPatch();
		StatusHandler status = Record.update(request);
		return status.sendResponse(response);
	}
	
	public String updateKanbanRecordEvent() throws Exception {
		applyPatch();
		StatusHandler status = Record.updateKanban(request);
		return status.sendResponse(response);
	}
}
