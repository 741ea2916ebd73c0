/*
 * Inserts one new entity. The entity's record is wrapped in a record set for its form and
 * persisted through the query manager in the deluge data context. The result reports the record's
 * key, its record link id and the inserted forms.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.delugecpa.interfaces.Entity;

import java.util.List;
import java.util.logging.Logger;

public class WriteHelper {
	
	private static final Logger LOGGER = Logger.getLogger(WriteHelper.class.getName());

	
	/**
	 * Any entity that is not a FreshEntity is rejected with an exception before anything is
	 * written.
	 */
	public static InsertEntityOutput insert(Entity entity) throws Exception {
		// Inserts the record and returns its primary key, record link id and inserted forms
		if(entity instanceof FreshEntity){
			FreshEntity freshEntity = (FreshEntity) entity;
			Long formId = freshEntity.getFormId();
			DelugeRecordSet recordSet = new DelugeRecordSet(formId);
			recordSet.addRecord(freshEntity.getRecord());
			// The record is taken from this form's insert entry before persisting. Being the only
			// record added, it is the first one, and its key and link id are read from it after
			// the save.
			RecordImpl record = (RecordImpl) ((List) recordSet.getRecordSetWriteData().getInsertData().get(new FormRecordStore(formId))).iterator().next();
			QueryManager.getInstance(CPAEnums.DataContext.DELUGE).persistRecordSet(recordSet);
			
			// The record link id component is found by its system label so that field's value can
			// be read from the saved record.
			Long recLinkIdFormComp = CPAImplUtil.MMB.getForm(formId).getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
			InsertEntityOutput output = new InsertEntityOutput(record.getPKValueAsLong(), (Long)record.getValue(recLinkIdFormComp), recordSet.getInsertedForms());
			return output;
		} else{
			throw new Exception("For insert task, Entity should be a FreshEntity");
		}
	}

	
}
