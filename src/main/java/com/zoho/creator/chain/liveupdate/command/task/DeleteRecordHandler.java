/*
 * A RecordWriter that deletes a form's records. doWrite deletes by the writer's criteria, or by
 * its field criteria when no criteria is set, and keeps the returned ids. postProcess then lowers
 * the form's record count by that number, so deleting 3 records lowers it by 3.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import java.util.List;

class DeleteRecordHandler extends RecordWriter { 

	public DeleteRecordHandler( ZCForm form) {
		super(form);
	}

	
	protected void initialize() throws InstantiationException, IllegalAccessException, Exception{}

	
	protected void doWrite() throws InstantiationException, IllegalAccessException, Exception {
		List<Long> recIds=null;
		
		if(getCriteria() != null){
			 recIds = QueryManager.getInstance().delete(form.getFormId(), getCriteria());
		}else{
			 recIds = QueryManager.getInstance().delete(form.getFormId(), getFieldCriteria());
		}
	
		setModifiedRecIds(recIds);
	}

	@Override
	protected void postProcess() throws Exception {
		RecordCountUtil.decreaseCountForForm(form.getFormId(), getModifiedRecIds().size());
	}

}
