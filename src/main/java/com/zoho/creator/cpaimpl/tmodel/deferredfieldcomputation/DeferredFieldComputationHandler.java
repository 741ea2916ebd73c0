/*
 * Base for deferred handlers that compute field values for a set of records. getInstance builds
 * the subclass that matches whichever sub-message is set in the DeferredFieldComputationInput.
 * doComputations drops fields whose metadata is gone and queries the form for the given record
 * link ids, selecting only the subclass's input fields. It runs the subclass's per-record
 * computation on every fetched batch. When the subclass asks for it, the computed values are
 * written back through one batched UPDATE and the records are passed to its post-process hook in
 * groups.
 */
package com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation;

import static com.zoho.commons.function.LuckyLambdas.rethrow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.DeferredFieldComputationInput;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.process.BatchExecutor;
import com.zoho.creator.cpaimpl.tmodel.process.FieldComputationHandler;
import com.zoho.creator.cpaimpl.tmodel.process.FieldComputationProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class DeferredFieldComputationHandler implements FieldComputationHandler
{
	private final Set<Long> recordLinkIds = new HashSet<>();
	/**
	 * Insertion order matters: getUpdateStatement and the persist loop both walk this set, so the
	 * nth field maps to the nth update parameter.
	 */
	protected final LinkedHashSet<Long> computationFieldIds = new LinkedHashSet<>();
	
	protected final MetaCacheHolder metaCacheHolder;
	protected final FieldComputationProcessor fieldComputationProcessor;
	
	/**
	 * Package-private, so handlers are created through getInstance or by subclasses in this
	 * package.
	 */
	DeferredFieldComputationHandler(DeferredFieldComputationInput deferredFCInputProto)
	{
		recordLinkIds.addAll(deferredFCInputProto.getRecordLinkIdsList());
		computationFieldIds.addAll(deferredFCInputProto.getFieldIdsList());
		metaCacheHolder = new MetaCacheHolder();
		fieldComputationProcessor = new FieldComputationProcessor(metaCacheHolder);
	}
		
	public static DeferredFieldComputationHandler getInstance(DeferredFieldComputationInput deferredFCInputProto) throws Exception
	{
		// A barcode input with the calculate flag set computes values and images; without the
		// flag, only the images are rebuilt.
		switch(deferredFCInputProto.getDeferredFieldComputationInputCase())
		{
			case FORMULACOMPUTATIONINPUT:
				return new FormulaDeferredHandler(deferredFCInputProto);
			case ZIACOMPUTATIONINPUT:
				return new ZiaDeferredHandler(deferredFCInputProto);
			case BARCODECOMPUTATIONINPUT:
				if(deferredFCInputProto.getBarcodeComputationInput().getShouldCalculateBarcode())
				{
					return new BarcodeCompleteDeferredHandler(deferredFCInputProto);
				}
				return new BarcodeImageDeferredHandler(deferredFCInputProto);
			default:
				throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DEFERRED_FIELD_COMPUTATION_TYPE, deferredFCInputProto.getDeferredFieldComputationInputCase(), "DeferredFieldComputationInput Proto");
		}
	}

	/**
	 * By default the column type comes from the field's stored metadata; subclasses may return one
	 * fixed type for all their fields.
	 */
	protected ColumnDataType getColumnDataType(Long computationFieldId) throws Exception
	{
		return ColumnDataType.valueOf(metaCacheHolder.getFormField(computationFieldId).getColumnDataType());
	}
	
	public void doComputations() throws Exception
	{
		// Done first so a deleted field cannot break the form lookup, the query or the update
		// columns; if every field is gone, there is nothing to do.
		this.removeNonExistingFields();
		if(computationFieldIds.isEmpty())
		{
			return;
		}
		// The form is taken from the first remaining field, so all fields in one input are
		// expected to belong to the same form.
		Long formId = ZCFormFieldUtil.getFormId(metaCacheHolder.getFormField(computationFieldIds.iterator().next()));

		Set<Long> inputFields = getInputFields();
		RecordQuery recordQuery = getRecordQuery(formId, inputFields);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.INTERNAL).getRecordSet(recordQuery);
		if(recordSet.size() == 0)
		{
			return;
		}

		// The same limit sets the update statement's batch size and the size of the post-process
		// groups.
		int writeBatchLimit = 200;
		boolean shouldPersistRecords = shouldPersistRecords();
		boolean hasPostProcess = hasPostProcess();
		BatchExecutor<RecordImpl> batchExecutor = hasPostProcess ? new BatchExecutor<>(writeBatchLimit, rethrow(this::doPostProcess)) : null;
		// try-with-resources accepts a null resource, so nothing is opened or closed when the
		// subclass does not persist.
		try (UpdateStatement updateStatement = shouldPersistRecords ? this.getUpdateStatement(formId, writeBatchLimit) : null)
		{
			// Column types are looked up once per field and reused for every record.
			Map<Long, ColumnDataType> fieldDataTypes = new HashMap<>();
			// The records already in the set are processed before fillNextBatch is asked for more,
			// and the loop ends when it returns false.
			do
			{
				recordSet.getRecords().forEachRemaining(rethrow((java.util.Optional<com.zoho.creator.cpa.interfaces.Record> optionalRecord) -> optionalRecord.ifPresent(rethrow(record ->
				{
					this.doComputations((RecordImpl) record);
					if(shouldPersistRecords)
					{
						int index = 0;
						for(Long fieldId : computationFieldIds)
						{
							// Parameters are 1-based and follow the order of computationFieldIds,
							// matching the SET columns. Example: two fields fill parameters 1 and
							// 2, and the record link id then goes to 3 for the WHERE clause.
							updateStatement.setValue(++index, fieldDataTypes.computeIfAbsent(fieldId, rethrow(k -> this.getColumnDataType(fieldId))), (((RecordImpl) record).getAlteredBasicValue(fieldId)));
						}
						updateStatement.setValue(++index, BasicDataType.BIGINT, record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
						updateStatement.addBatch();
					}
					if(hasPostProcess)
					{
						batchExecutor.addBatch((RecordImpl) record);
					}
				}))));
			}
			while(recordSet.fillNextBatch());

			// Flushes the rows still queued after the last record; clearBatch leaves the statement
			// empty before it is closed.
			if(shouldPersistRecords)
			{
				updateStatement.executeBatch();
				updateStatement.clearBatch();
			}
			if(hasPostProcess)
			{
				// Sends the final group, which may be smaller than 200.
				batchExecutor.executeBatch();
			}
		}
	}
	
	/**
	 * Only a form-field-meta-not-found validation error marks a field as missing; any other
	 * failure is rethrown. The fields are removed after the loop so the set is not changed while
	 * it is being iterated.
	 */
	private void removeNonExistingFields() throws Exception
	{
		Set<Long> nonExistingFieldIds = new HashSet<>();
		for(Long computationFieldId : computationFieldIds)
		{
			try
			{
				metaCacheHolder.getFormField(computationFieldId);
			}
			catch(Exception e)
			{
				if(e instanceof DataValidationException && DataValidationException.InternalErrorCode.FORM_FIELD_META_NOT_FOUND.equals(((DataValidationException) e).getErrorCode()))
				{
					nonExistingFieldIds.add(computationFieldId);
					continue;
				}
				throw e;
			}
		}
		computationFieldIds.removeAll(nonExistingFieldIds);
	}

	private RecordQuery getRecordQuery(Long formId, Set<Long> inputFields) throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));

		// Add select fields
		if(!inputFields.isEmpty())			// No need of select if input fields are not present for said computation field 
		{
			Set<String> labelNames = new HashSet<>();
			for(Long inputField : inputFields)
			{
				ZCFormField zcFormField = metaCacheHolder.getFormField(inputField);
				if(ZCFormFieldUtil.isCompositeComponent(zcFormField))
				{
					continue;		// No need for composite components
				}
				String labelName = ZCFormFieldUtil.getLabelName(zcFormField);
				// A compound field is selected as one entry that lists its sub-field labels, not
				// as a plain label.
				if(zcFormField.isCompositeField())
				{
					Set<String> subFieldNames = new HashSet<>();
					Iterator<Form_Component_Group> subFieldItr = zcFormField.getGroupedFormComponentEntities();
					while(subFieldItr.hasNext())
					{
						Long subFieldId = subFieldItr.next().getGroupedFormComponentId();
						subFieldNames.add(ZCFormFieldUtil.getLabelName(metaCacheHolder.getFormField(subFieldId)));
					}
					recordQuery.addSelectField(new CompoundSubFieldSet(labelName, subFieldNames.toArray(new String[0])));
				}
				else
				{
					labelNames.add(labelName);
				}
			}
			if(!labelNames.isEmpty())
			{
				recordQuery.addSelectField(new FormFieldSet(labelNames.toArray(new String[0])));
			}
		}

		// Set criteria
		recordQuery.setCriteria(new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), recordLinkIds.toArray(), BasicFieldOperator.IN));
		// Records are fetched a thousand at a time, which feeds the batch loop in doComputations;
		// the criteria above limits them to this input's record link ids.
		recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
		
		return recordQuery;
	}
	
	private UpdateStatement getUpdateStatement(Long formId, int writeBatchLimit) throws Exception
	{
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		String tableName = ZCFormUtil.getTableName(zcForm);
		LinkedHashMap<Column, Object> columnsToUpdate = new LinkedHashMap<>();
		for(Long fieldId : computationFieldIds)
		{
			// Each computation field becomes a prepared-statement SET column, in set order.
			columnsToUpdate.put(Column.getColumn(tableName, ZCFormFieldUtil.getColumnName(metaCacheHolder.getFormField(fieldId))), QueryConstants.PREPARED_STMT_CONST);
		}
		Column recordLinkIdColumn = Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
		// The WHERE placeholder comes after all SET placeholders and is filled with each row's
		// record link id.
		Criteria updateCriteria = ZCCriteria.get(recordLinkIdColumn, QueryConstants.PREPARED_STMT_CONST, 0);
		return CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsToUpdate, updateCriteria, new WriteQueryOptions().setBatchLimit(writeBatchLimit));
	}
}
