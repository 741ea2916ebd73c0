/*
 * Inserts one new entity by wrapping its record in a fresh DelugeRecordSet and persisting it
 * through the DELUGE query manager. It returns the record's primary key, its record link id and
 * the forms the insert touched. Entities whose record type is not NEW are rejected with
 * DataValidationException before anything is written.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.moderator.DelugeDataModerator;

import java.util.List;
import java.util.logging.Logger;

public class WriteHelper
{
	private static final Logger LOGGER = Logger.getLogger(WriteHelper.class.getName());

	public static InsertEntityOutput insert( Entity entity, DelugeDataModerator dataModerator ) throws Exception
	{
		EntityImpl entityImpl = (EntityImpl) entity;
		if(!entityImpl.getRecord().getRecordType().equals(CPAEnums.RecordType.NEW))
		{
			throw new DataValidationException("For insert task, Entity should be a new Entity");
		}

		Long formId = entity.getFormId();
		DelugeRecordSet recordSet = new DelugeRecordSet(formId, dataModerator);
		recordSet.addRecord(entityImpl.getRecord());

		// The record is taken from the record set's insert data for this form before persisting.
		// The same object is read after persistRecordSet for its primary key and record link id.
		RecordImpl record = (RecordImpl) ((List) recordSet.getRecordSetWriteData().getInsertData().get(new FormRecordStore(formId))).iterator().next();

		QueryManager.getInstance(CPAEnums.DataContext.DELUGE).persistRecordSet(recordSet);

		// The record link id component is found by its system field label on the form.
		Long recLinkIdFormComp = CPAImplUtil.MMB.getForm(formId).getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();

		InsertEntityOutput output = new InsertEntityOutput(record.getPKValueAsLong(), (Long) record.getValue(recLinkIdFormComp), recordSet.getInsertedForms());

		return output;
	}
}
