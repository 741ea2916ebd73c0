/*
 * Deletes the records of one form that match a criteria and then lowers the form's stored record
 * count by how many were removed. doWrite stores the deleted record IDs, and postProcess reads
 * them back to size the decrement.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import java.util.List;

class DeleteRecordHandler extends RecordWriter {

	public DeleteRecordHandler(ZCForm form) {
		super(form);
	}

	@Override
	protected void initialize() throws InstantiationException, IllegalAccessException, Exception {}

	@Override
	protected void doWrite() throws InstantiationException, IllegalAccessException, Exception {
		List<Long> recIds;
		if(getCriteria() != null) {
			recIds = QueryManager.getInstance().delete(form.getFormId(), getCriteria());
		}
		else {
			recIds = QueryManager.getInstance().delete(form.getFormId(), getFieldCriteria());
		}
		setModifiedRecIds(recIds);
	}

	@Override
	protected void postProcess() throws Exception {
		RecordCountUtil.decreaseCountForForm(form.getFormId(), getModifiedRecIds().size());
	}
}
