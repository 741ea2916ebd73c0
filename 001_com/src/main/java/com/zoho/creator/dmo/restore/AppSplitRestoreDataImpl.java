/*
 * Restores one backed-up application's data from zip row streams into database tables in bounded
 * batches, and throws MultiZipBatchLimitException once the schedule deadline passes. Each public
 * restore method reads the first row into the shared fileValues field, then keeps handing this
 * object to the BackupRestoreBean until fileValues is null, checking the deadline after every
 * call. The batch methods take rows from fileValues and insert at most 200 rows per
 * InsertStatement. They save old-to-new key maps through OldVsNewDataMapApi and note the last
 * written source keys in curLastWriteDetails. setCurLastWriteDetails and setScheduleCompletionTime
 * must be called before any restore method, since both fields are used without null checks.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.clib.stream.reader.ZipReader;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.cpaimpl.util.QueryUtil;
import com.zoho.creator.dmo.api.OldVsNewDataMapApi;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.restore.LastWriteDetails.BasicFormDetails;
import com.zoho.creator.dmo.restore.LastWriteDetails.CommentDetails;
import com.zoho.creator.dmo.restore.LastWriteDetails.RelatedFieldDetails;
import com.zoho.creator.dmo.restore.LastWriteDetails.SelFieldRelDetails;
import com.zoho.creator.dmo.restore.LastWriteDetails.SelHiddenTableDetails;
import com.zoho.creator.dmo.restore.LastWriteDetails.UserFieldDetails;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.AppProximity;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.IntermediateFileHandler;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.featureprop.FormProperty.PROPERTY;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.util.CoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;

/**
 * All batch state lives in instance fields, so interleaving two restore calls on one instance
 * would mix their rows and progress records.
 */
public class AppSplitRestoreDataImpl extends AppRestoreDataImpl
{
	/**
	 * Job whose status SplitJobUtil refreshes after each executed batch and after each ZFS file
	 * transfer.
	 */
	private final SplitJob splitJob;
	/**
	 * Looked up once in the constructor; every restore loop goes through this bean and passes this
	 * object back to it.
	 */
	private final BackupRestoreBean brBean;
	/**
	 * Progress record of the component being restored; each method casts its component details to
	 * one subtype (BasicFormDetails, SelHiddenTableDetails, SelFieldRelDetails,
	 * RelatedFieldDetails, UserFieldDetails or CommentDetails), so details of the matching kind
	 * must be set first.
	 */
	private LastWriteDetails curLastWriteDetails;
	/**
	 * Old-to-new record ids of the form that owns the field being restored, loaded by the restore
	 * method before its loop and used by the batch methods to translate the first column of each
	 * row.
	 */
	private Map<Long,Long> baseRecordIds;
	/**
	 * Old-to-new record ids of the referenced side, used to translate the second column of
	 * relation rows.
	 */
	private Map<Long,Long> refRecordIds;
	/**
	 * The next row read from the zip but not yet written, or null once the reader is exhausted.
	 * Restore loops and batch methods share it, so each batch starts with the row read at the end
	 * of the previous one.
	 */
	private Object[] fileValues;
	/**
	 * Deadline in epoch milliseconds; it is unboxed in checkScheduleTimeOut, so it must be
	 * non-null before any restore method runs.
	 */
	private Long scheduleCompletionTime;
	/**
	 * Loads the user-info-to-user-id map kept in the intermediate files for this container and the
	 * new app's link name; single-user values, multi-user rows and comment mentions are translated
	 * through it.
	 */
	public AppSplitRestoreDataImpl(AppProximity proximity, String containerName, RestoreAppOutput output,SplitJob splitJob) throws Exception 
	{
		super(proximity, containerName, output,BackupMethod.SB1);
		this.splitJob=splitJob;
		brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
		this.userInfoVsUserIds = IntermediateFileHandler.getInstance().readUserInfoVsUserIds(containerName,AppCreatorUtil.getAppLinkName(output.getNewAppId()));
	}
	
	public void setScheduleCompletionTime(Long scheduleCompletionTime) {
		this.scheduleCompletionTime = scheduleCompletionTime;
	}
	
	public void setCurLastWriteDetails(LastWriteDetails curLastWriteDetails) {
		this.curLastWriteDetails = curLastWriteDetails;
	}
	
	/**
	 * The loop runs while rows remain or queued negative-sequence choices are pending, because
	 * each batch drains at most 200 queued choices. The queue is the map held in
	 * SelHiddenTableDetails, so choices already queued in those details are drained as well.
	 */
	@Override
	public void restoreSelectionFieldHiddenTableData(ZCFormField zcFormField, ZipReader zipReader) throws Exception {
		// Existing choice text mapped to new primary keys; choices inserted during batches are
		// added to it, so later duplicates reuse their keys.
		Map<String, Long> choiceValueVsNewIds = fillSelFieldChoiceVsPkMap(zcFormField);
		Map<String, Long> negSeqChoicesMap = ((SelHiddenTableDetails)curLastWriteDetails.getComponentDetails()).getNegSeqChoicesMap();
		LinkedHashMap<Column,Object> columnVsObject = getSelectionFieldHidTableColumnMap(zcFormField);
		RestoreBatch restoreBatch= new RestoreBatch(zcFormField.getRefFormTableName(), zipReader, columnVsObject);
		fileValues = zipReader.readDataRow();
		while (fileValues!= null || !negSeqChoicesMap.isEmpty()) {
			brBean.restoreSelectionFieldHidTableBatch(this,restoreBatch,negSeqChoicesMap,choiceValueVsNewIds,zcFormField);
			checkScheduleTimeOut();
		}
		
	}
	
	/**
	 * Restores a form's main-table columns plus its name and address composite rows.
	 * setBasicFieldColumnMap fixes the column order and the per-header field list once, the
	 * composite loop picks the alternate-table column maps, and then 200-row batches run until the
	 * reader is empty.
	 */
	@Override
	public void restoreBasicFieldsData(ZCForm zcForm, ZipReader zipReader, boolean fillReturnMap, String[] headers)
			throws Exception {
		LOGGER.log(Level.SEVERE,"FormLinkName: {0}",zcForm.getFormLinkName());
		Map<String,OldVsNewDataMap> fileNamesMap = new LinkedHashMap<>();
		// The pair list is registered under the form id before it is filled, so the output map
		// holds the pairs added after the loop.
		Map<Long,List<Pair<Long,Long>>> autoNumberFieldsMap = output.getAutoNumberFieldsMap();
		// Per auto-number component, the value from the last row restored; seeded with start index
		// minus one and overwritten by each non-null row value.
		Map<Long,Long> autoNumberVsLastValue = new HashMap<>();
		List<Pair<Long,Long>> autoNumberPairs = new ArrayList<>();
		autoNumberFieldsMap.put(zcForm.getFormId(), autoNumberPairs);
		List<ZCFormField> allFormFields = new ArrayList<>(headers.length);
		BasicFieldRestoreBatch restoreUnit = new BasicFieldRestoreBatch(zcForm.getTableName(), zipReader);
		restoreUnit.setZcForm(zcForm);
		restoreUnit.setHeaders(headers);
		restoreUnit.setFileFieldsNamesMap(fileNamesMap);
		restoreUnit.setAutoNumberVsLastValue(autoNumberVsLastValue);
		restoreUnit.setAllFormFields(allFormFields);
		restoreUnit.setFillReturnMap(fillReturnMap);
		setBasicFieldColumnMap(restoreUnit);
		boolean isNameField = false;
		boolean isAddressField = false;
		boolean isSystemAddressField = false;
		// component type 33 is the name field, 34 the address field
		for (ZCFormField compositeField : zcForm.getAllCompositeFields()) {
			if (isNameField && isAddressField && isSystemAddressField) {
				break;
			}
			if (!isNameField && compositeField.getComponentType().getIntValue() == 33) {
				String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
				TableDefinition nameTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
				restoreUnit.setNameAltColumnMap(getColumnsMapForAltTable(compositeField, tableName, nameTabDef));
				isNameField = true;
				continue;
			} else if (!isAddressField && compositeField.getComponentType().getIntValue() == 34 
					&& !compositeField.isSystemField()) {
				String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
				TableDefinition addressTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
				restoreUnit.setAddressAltColumnMap(getColumnsMapForAltTable(compositeField, tableName, addressTabDef));
				isAddressField = true;
				continue;
			} else if (!isSystemAddressField && compositeField.getComponentType().getIntValue() == 34 
					&& compositeField.isSystemField()) {
				String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
				TableDefinition systemAddressTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
				restoreUnit.setSystemAddressAltColumnMap(getColumnsMapForAltTable(compositeField, tableName, systemAddressTabDef));
				isSystemAddressField = true;
			}
		}
		fileValues=zipReader.readDataRow();
		while (fileValues != null) {
			brBean.executeBasicFieldsBatch(this, restoreUnit);
			checkScheduleTimeOut();
		}
		// Turns the final last-values into (componentId, lastValue) pairs inside the list already
		// registered in the output.
		for(Entry<Long,Long> entry:autoNumberVsLastValue.entrySet()) {
			autoNumberPairs.add(new Pair<>(entry.getKey(),entry.getValue()));
		}
		// Inline subform records are not counted; otherwise the record count accumulated in
		// BasicFormDetails is added to the output total.
		if(!zcForm.isInlineSubForm()) {
			output.setNoOfRecords(output.getNoOfRecords() + ((BasicFormDetails)curLastWriteDetails.getComponentDetails()).getRecordCount());
		}
	}
	
	
	/**
	 * Restores the rows linking form records to selection choices; referenced ids come from the
	 * old-to-new map of the field's referenced form, the map that
	 * restoreSelectionFieldHidTableBatch writes.
	 */
	@Override
	public void restoreSelectionFieldRelTableData(ZCFormField zcFormField, ZipReader zipReader) throws Exception {
		LOGGER.log(Level.SEVERE,"SelectionFieldLabelName: {0}",zcFormField.getLabelName());
		baseRecordIds = getOldVsNewRecordIds(zcFormField.getForm());
		refRecordIds = getSelFieldHiddenOldVsNewRecordIds(zcFormField);
		LinkedHashMap<Column, Object> columnVsObject = getRelTableColumnMap(zcFormField);
		RestoreBatch restoreBatch = new RestoreBatch(zcFormField.getMappingTableName(), zipReader, columnVsObject);
		fileValues = zipReader.readDataRow();
		while (fileValues != null) {
			brBean.restoreSelectionFieldRelTableBatch(this, restoreBatch, zcFormField);
			checkScheduleTimeOut();
		}
	}
	
	/**
	 * Only the base-record map is loaded because the linked side of each row is resolved through
	 * linkFieldRestoreData.
	 */
	@Override
	public void restoreMultiLinkFieldRelTableData(ZCFormField zcFormField, ZipReader zipReader) throws Exception {
		LOGGER.log(Level.SEVERE,"MultiLinkFieldLabelName: {0}",zcFormField.getLabelName());
		baseRecordIds = getOldVsNewRecordIds(zcFormField.getForm());
		LinkedHashMap<Column, Object> columnVsObject = getRelTableColumnMap(zcFormField);
		RestoreBatch restoreBatch = new RestoreBatch(zcFormField.getMappingTableName(), zipReader, columnVsObject);
		fileValues = zipReader.readDataRow();
		while (fileValues != null) {
			brBean.restoreMultiLinkFieldBatch(this, restoreBatch, zcFormField);
			checkScheduleTimeOut();
		}
	}

	/**
	 * Restores related-field mapping rows, translating both ends through their forms' old-to-new
	 * maps.
	 */
	@Override
	public void restoreRelatedFieldData(ZCFormField zcFormField, ZipReader zipReader,
			boolean isSubFormWithCustomSorting) throws Exception {
		LOGGER.log(Level.SEVERE,"RelFieldLabelName: {0}",zcFormField.getLabelName());
		baseRecordIds = getOldVsNewRecordIds(zcFormField.getForm());
		refRecordIds = getOldVsNewRecordIds(zcFormField.getRefForm());
		// When the store holds no pairs for the referenced form, the map is built by
		// fillRefFormMapFromDB instead.
		if (refRecordIds.isEmpty()) {
			refRecordIds = fillRefFormMapFromDB(zcFormField);
		}
		LinkedHashMap<Column, Object> columnVsObject = getRelatedFieldColumnMap(zcFormField, isSubFormWithCustomSorting);
		RestoreBatch restoreBatch = new RestoreBatch(zcFormField.getMappingTableName(), zipReader, columnVsObject);
		fileValues = zipReader.readDataRow();
		while (fileValues != null) {
			brBean.restoreRelatedFieldBatch(this, restoreBatch, isSubFormWithCustomSorting, zcFormField);
			checkScheduleTimeOut();
		}
	}

	/**
	 * Restores rows of the multi-user field's lookup table; each row pairs an old record id with a
	 * user info string.
	 */
	@Override
	public void restoreMultiUserFieldData(ZCFormField zcFormField, ZipReader zipReader) throws Exception {
		LOGGER.log(Level.SEVERE,"MultiUserFieldLabelName: {0}",zcFormField.getLabelName());
		baseRecordIds = getOldVsNewRecordIds(zcFormField.getForm());
		LinkedHashMap<Column, Object> columnVsObject = getMultiUserFieldColumnMap(zcFormField);
		RestoreBatch restoreBatch =  new RestoreBatch(zcFormField.getSystemLookupTableName(), zipReader, columnVsObject);
		fileValues = zipReader.readDataRow();
		while (fileValues != null) {
			brBean.restoreMultiUserFieldBatch(this, restoreBatch, zcFormField);
			checkScheduleTimeOut();
		}
		
	}

	/**
	 * Streams the zip entry into ZFS at "/" plus the new file name, then refreshes the job status;
	 * no deadline check happens here.
	 */
	@Override
	public void restoreZFSFileContent(String newFileName,ZipReader zipReader) throws Exception {
		BackupRestoreUtil.transferZipInToZFS(zipReader,"/"+newFileName);
		SplitJobUtil.updateSplitJobStatus(splitJob);
	}
	
	/**
	 * Restores record comments, grouping rows into one post per record; see restoreCommentBatch.
	 */
	@Override
	public void restoreRecordComments(ZCForm zcForm, ZipReader zipReader) throws Exception {
		baseRecordIds = OldVsNewDataMapApi.getInstance().readOldVsNewRecordIds(zcForm.getFormId());
		fileValues = zipReader.readDataRow();
		while (fileValues != null) {
			brBean.restoreCommentBatch(this, zipReader, zcForm);
			checkScheduleTimeOut();
		}
	}
	
	@Override
	protected void setSelFieldHiddenStatementValue(InsertStatement insertStatement, Long lastReadRecordLinkId,
			Long newRecordLinkId, Long seqNumber, String choiceValue) throws Exception {
		super.setSelFieldHiddenStatementValue(insertStatement, lastReadRecordLinkId, newRecordLinkId, seqNumber, choiceValue);
	}
	
	/**
	 * Records the row's old base and referenced ids before the statement is filled, so the details
	 * name the last row queued for the batch.
	 */
	@Override
	protected void setSelectionFieldRelStatementValue(InsertStatement insertStatement, Object[] fileValues,
			Long baseRecordLinkId, Long refRecordLinkId) throws Exception {
		((SelFieldRelDetails)curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK((Long)fileValues[0]);
		((SelFieldRelDetails)curLastWriteDetails.getComponentDetails()).setLastWrittenSecondaryPK((Long)fileValues[1]);
		super.setSelectionFieldRelStatementValue(insertStatement, fileValues, baseRecordLinkId, refRecordLinkId);
	}
	
	/**
	 * The secondary key recorded here is the resolved module PK, not the raw value from the file.
	 */
	@Override
	protected void setMultiLinkStatementValue(InsertStatement linkStatement, Object[] fileValues,
			Long baseRecordLinkId, Long modulePk) throws Exception {
		((RelatedFieldDetails)curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK((Long)fileValues[0]);
		((RelatedFieldDetails)curLastWriteDetails.getComponentDetails()).setLastWrittenSecondaryPK(modulePk);
		super.setMultiLinkStatementValue(linkStatement, fileValues, baseRecordLinkId, modulePk);
	}
	
	/**
	 * Records the old base and referenced record ids of this row in RelatedFieldDetails before
	 * delegating.
	 */
	@Override
	protected void setRelatedStatementValue(InsertStatement relStatement, Object[] fileValues, Long baseFormRecordLinkId,
			Long refFormRecordLinkId, boolean isSubFormWithCustomSorting) throws Exception {
		((RelatedFieldDetails)curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK((Long)fileValues[0]);
		((RelatedFieldDetails)curLastWriteDetails.getComponentDetails()).setLastWrittenSecondaryPK((Long)fileValues[1]);
		super.setRelatedStatementValue(relStatement, fileValues, baseFormRecordLinkId, refFormRecordLinkId, isSubFormWithCustomSorting);
	}
	
	/**
	 * Records the old record id and the raw user info string, the two values that identify the row
	 * in the file.
	 */
	@Override
	protected void setMultiUserStatementValue(InsertStatement muStatement, Object[] fileValues,
			Long baseFormRecordLinkId) throws Exception {
		((UserFieldDetails)curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK((Long)fileValues[0]);
		((UserFieldDetails)curLastWriteDetails.getComponentDetails()).setLastWrittenUserInfo((String)fileValues[1]);
		super.setMultiUserStatementValue(muStatement, fileValues, baseFormRecordLinkId);
	}
	
	/**
	 * The inherited delete runs only while SelHiddenTableDetails shows zero records written, so
	 * rows inserted by earlier batches of this component are kept.
	 */
	@Override
	protected void deleteSelectionHiddenTableData(String refTableName) throws Exception {
		if(((SelHiddenTableDetails)curLastWriteDetails.getComponentDetails()).getRecordCount() == 0) {
			super.deleteSelectionHiddenTableData(refTableName);
		}
	}
	
	//    --------------------------Batch Restore Methods--------------------------//
	
	public void restoreSelectionFieldHidTableBatch(RestoreBatch restoreBatch,Map<String,Long> negSeqChoicesMap,Map<String,Long> choiceValueVsNewIds,ZCFormField zcFormField) throws Exception {
		// Maps old hidden-table keys to new ones in two phases. First every remaining row is read
		// with no batch limit: rows whose second column is NEGATIVE_ONE are queued by their
		// original choice text, other rows map to the existing key of a matching choice, and rows
		// with no match get no mapping. Then up to 200 queued choices are drained, each mapped to
		// an existing key or inserted with a fresh one. The map is written and its size added to
		// the record count.
		ZipReader zipReader = restoreBatch.getZipReader();
		String refTableName = zcFormField.getRefFormTableName();
		String refFormPKColumnName = zcFormField.getRefFormPKColumnName();
		Map<Long,Long> oldVsNewIds = new LinkedHashMap<Long,Long>();
		// When this feature is on, matching lowercases the lookup key; queued keys keep their
		// original text, so inserted rows keep the case from the file.
		boolean isChoiceInsensitivityEnabled = FeatureUtil.isFeatureEnabled(305);
		OldVsNewDataMap oldVsNewDataMap = new OldVsNewDataMap(zcFormField.getRefForm().getFormId());
		oldVsNewDataMap.setOldVsNewValues(oldVsNewIds);
		oldVsNewDataMap.setWrittenRecordCount(((SelHiddenTableDetails)curLastWriteDetails.getComponentDetails()).getRecordCount());
		while (fileValues!= null) {
			String choiceValue = isChoiceInsensitivityEnabled ? fileValues[2].toString().toLowerCase() : fileValues[2].toString();
			if (fileValues[1] == AppBackupRestoreConstants.NEGATIVE_ONE) {
				negSeqChoicesMap.put(fileValues[2].toString(),(Long)fileValues[0]);
			} else if(choiceValueVsNewIds.containsKey(choiceValue)) {
				oldVsNewIds.put((Long)fileValues[0],choiceValueVsNewIds.get(choiceValue));
				oldVsNewDataMap.setLastOldValue(fileValues[0]);
			}
			((SelHiddenTableDetails)curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK((Long)fileValues[0]);
			fileValues=zipReader.readDataRow();
		}
		// When the first phase had no rows to read, only this drain runs.
		if (!negSeqChoicesMap.isEmpty()) {
			try(InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(),restoreBatch.getInsertColumns())) {
				int insertedRowCount = 0;
				Iterator<Entry<String, Long>> iterator = negSeqChoicesMap.entrySet().iterator();
				Entry<String,Long> entry = null;
				while (iterator.hasNext()) {
					entry = iterator.next();
					// Example with case-insensitive matching on: queued "Red" and "red" both
					// become "red"; the first one processed inserts a row with a new key and adds
					// "red" to choiceValueVsNewIds, so the other maps to that key without an
					// insert.
					String choiceValue = isChoiceInsensitivityEnabled ? entry.getKey().toLowerCase() : entry.getKey();
					if (choiceValueVsNewIds.containsKey(choiceValue)) {
						oldVsNewIds.put(entry.getValue(),choiceValueVsNewIds.get(choiceValue));
					} else {
						Long value = BackupRestoreUtil.generateUniqueValue(refTableName,refFormPKColumnName);
						choiceValueVsNewIds.put(choiceValue, value);
						oldVsNewIds.put(entry.getValue(),value);
						oldVsNewDataMap.setLastOldValue(entry.getValue());
						setSelFieldHiddenStatementValue(insertStatement, entry.getValue(), value, AppBackupRestoreConstants.NEGATIVE_ONE, entry.getKey());
						insertStatement.addBatch();    
					}
					// Each processed entry is removed whether it matched or was inserted, and both
					// kinds count towards the 200 limit, so the caller's loop ends once the queue
					// is empty and no rows remain.
					iterator.remove();
					if (++insertedRowCount == 200) {
						break;
					}
				}
				insertStatement.executeBatch();  
				insertStatement.clearBatch();
			}
		}
		SelHiddenTableDetails selHiddenTableDetails = (SelHiddenTableDetails) curLastWriteDetails.getComponentDetails();
		OldVsNewDataMapApi.getInstance().writeOldVsNewRecordLinkId(oldVsNewDataMap); 
		// The count grows by every mapping of this batch, matched existing choices as well as
		// inserted ones.
		selHiddenTableDetails.setRecordCount(selHiddenTableDetails.getRecordCount() + oldVsNewDataMap.getOldVsNewValues().size());
		SplitJobUtil.updateSplitJobStatus(splitJob);
	}
	
	/**
	 * Writes up to 200 form records per call. For each row the form PK is generated and set at
	 * position 1, then each header's value is converted and set in the column order built by
	 * setBasicFieldColumnMap. Child fields of name and address composites go to their own
	 * statements, and the PKs generated for those rows are written into the form row's trailing
	 * composite columns.
	 */
	public void executeBasicFieldsBatch(RestoreBatch restoreBatch) throws Exception {
		BasicFieldRestoreBatch basicFieldRestoreBatch = (BasicFieldRestoreBatch)restoreBatch;
		ZipReader zipReader = basicFieldRestoreBatch.getZipReader();
		String[] headers = basicFieldRestoreBatch.getHeaders();
		ZCForm zcForm = basicFieldRestoreBatch.getZcForm();
		List<ZCFormField> allFormFields = basicFieldRestoreBatch.getAllFormFields();
		int noOfFields = headers.length;
		InsertStatement nameStatement = null;
		InsertStatement addressStatement = null;
		InsertStatement systemAddressStatement = null;
		InsertStatement formStatement = null;
		TableDefinition nameTabDef = null;
		TableDefinition addressTabDef = null;
		TableDefinition systemAddressTabDef = null;
		List<ZCFormField> compositeFields = zcForm.getAllCompositeFields();
		// An alternate-table statement is opened only when restoreBasicFieldsData set its column
		// map.
		try {
			// component type 33 is the name field, 34 the address field
			if (Objects.nonNull(basicFieldRestoreBatch.getNameAltColumnMap())) {
				nameTabDef = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(33));
				nameStatement = CreatorDataAccess.getDBAccess().getInsertStatement(nameTabDef.getTableName(), basicFieldRestoreBatch.getNameAltColumnMap());
			}
			if (Objects.nonNull(basicFieldRestoreBatch.getSystemAddressAltColumnMap())) {
				systemAddressTabDef = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(34));
				systemAddressStatement = CreatorDataAccess.getDBAccess().getInsertStatement(systemAddressTabDef.getTableName(), basicFieldRestoreBatch.getSystemAddressAltColumnMap());
			}
			if (Objects.nonNull(basicFieldRestoreBatch.getAddressAltColumnMap())) {
				addressTabDef = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(34));
				addressStatement = CreatorDataAccess.getDBAccess().getInsertStatement(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(34),basicFieldRestoreBatch.getAddressAltColumnMap());
			}
			// Composite component id to the PK generated for its alternate-table row in the
			// current record; cleared after each record.
			Map<Long,Long> compositeFieldVsPKMap = new HashMap<Long,Long>();
			int recordCount = 0;
			// Last millisecond used in a generated file name; each non-empty file value in
			// create-new mode waits for a later millisecond, so names made for different values
			// differ.
			Long oldTimeMillisForFileName = System.currentTimeMillis();
			boolean hasNameValue = false;
			boolean hasAddressValue = false;
			boolean hasSystemAddressValue = false;
			boolean isOnPremise = PropertiesUtil.ZCProperties.isOnPremiseVersion();
			// The form cursor is pre-incremented from 0, so its PK lands at 1; the alternate
			// cursors start at 1 because position 1 is kept for their PK, which is set only once
			// the composite's children are in.
			int formColumnIndex = 0;
			int nameColumnIndex = 1;
			int addressColumnIndex = 1;
			int systemAddressColumnIndex = 1;
			// Old RECORD_LINK_ID of the latest row; saved as the last written primary key after
			// the batch, or null if no row had one.
			Long lastReadRecordLinkId = null;
			String tableName = basicFieldRestoreBatch.getTableName();
			TableDefinition formTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
			Map<Long,Long> oldVsNewIds = null;
			OldVsNewDataMap oldVsNewDataMap = null;
			formStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName,basicFieldRestoreBatch.getInsertColumns());
			// The record map exists only when the caller asked for it; otherwise oldVsNewDataMap
			// stays null and no record pairs are written.
			if(basicFieldRestoreBatch.isFillReturnMap()) {
				oldVsNewIds = new LinkedHashMap<Long,Long>();
				oldVsNewDataMap = new OldVsNewDataMap(zcForm.getFormId());
				oldVsNewDataMap.setOldVsNewValues(oldVsNewIds);
				oldVsNewDataMap.setWrittenRecordCount(((BasicFormDetails)curLastWriteDetails.getComponentDetails()).getRecordCount());
			}
			while (fileValues != null) {
				// A PK is generated for every row before its fields; the same value becomes the
				// new RECORD_LINK_ID except on premise.
				Long formPKValue = BackupRestoreUtil.generateUniqueValue(formTabDef, formTabDef.getPrimaryKey().getColumnList().get(0));
				formStatement.setValue(++formColumnIndex, BasicDataType.BIGINT, formPKValue);
				for(int i = 0; i < noOfFields; i++) {
					ZCFormField zcFormField = allFormFields.get(i);
					// A null entry stands for a location or IP header with no field in the meta;
					// its value is skipped, matching the absence of a column for it.
					if (zcFormField != null) {
						Object value = fileValues[i];
						ZCFormField parentField = zcFormField.getParentGroupField();
						if (parentField == null) {
							if(value != null) {
								// Example: old link id 1001 and generated PK 5005 off premise give
								// the pair 1001 to 5005, and 5005 is written into the column.
								if(zcFormField.getColumnName().equals("RECORD_LINK_ID")) {
									lastReadRecordLinkId = (Long)value;
									Long recordLinkIdValue = formPKValue;
									if (isOnPremise) {
										recordLinkIdValue = BackupRestoreUtil.generateUniqueValue(formTabDef,"RECORD_LINK_ID"); 
									}
									if (basicFieldRestoreBatch.isFillReturnMap()) {
										oldVsNewIds.put((Long) value, recordLinkIdValue);
										oldVsNewDataMap.setLastOldValue(value);
									}
									value = recordLinkIdValue;
								}  else if (zcFormField.isAutoNumberField()) {
									// Auto-number values are written unchanged; only the latest
									// one per field is remembered.
									basicFieldRestoreBatch.getAutoNumberVsLastValue().put(zcFormField.getFormComponentId(), (Long) value);
								} else if(CPAImplUtil.isSingleUserField(zcFormField)) {
									value = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, (String) value,proximity);
								} else if(CPAImplUtil.isFileStorageField(zcFormField)) {
									// fileFieldName comes from the superclass: EMPTY blanks every
									// file value, CREATE_NEW renames it, and any other setting
									// leaves the stored name unchanged.
									if (fileFieldName.equals(AppBackupRestoreEnums.FileFieldName.EMPTY)) {
										value = "";
									} else if (fileFieldName.equals(AppBackupRestoreEnums.FileFieldName.CREATE_NEW)) {
										String labelName = zcFormField.getLabelName();
										OldVsNewDataMap fileNamesMap =  basicFieldRestoreBatch.getFileFieldsNamesMap().get(labelName);
										Map<String,String> oldVsNewFileNames = fileNamesMap.getOldVsNewValues();
										String oldFileName = (String) value;
										// Empty names stay empty and use no timestamp.
										if (!oldFileName.equals("")) {
											String newFileName;
											Long newTimeMillisForFileName = System.currentTimeMillis();
											// Spins until the clock moves past the millisecond
											// used for the previous name.
											while (newTimeMillisForFileName.equals(oldTimeMillisForFileName)) {
												newTimeMillisForFileName = System.currentTimeMillis();
											}
											oldTimeMillisForFileName = newTimeMillisForFileName;
											// An image value can embed several file names; each
											// one is replaced inside the string, reusing a mapping
											// already made in this batch for the same old name.
											if (CPAImplUtil.isImageField(zcFormField)) {
												newFileName = oldFileName;
												List<String> imageFileNames = BackupRestoreUtil.getImageFileNames(zcFormField.getLabelName(), oldFileName);
												for(String imageFileName : imageFileNames) {
													String newImageFileName = oldVsNewFileNames.get(imageFileName);
													if(newImageFileName == null) {
														newImageFileName = constructNewFileName(labelName, imageFileName, newTimeMillisForFileName);
														oldVsNewFileNames.put(imageFileName,newImageFileName);
														fileNamesMap.setLastOldValue(imageFileName);
													}
													newFileName = newFileName.replace(imageFileName, newImageFileName);
												}
											} else {
												// A repeated old name in the batch reuses its first
												// new name, and only its first sighting is recorded
												// as the last old value.
												newFileName = oldVsNewFileNames.get(oldFileName);
												if (newFileName == null) {
													newFileName = constructNewFileName(labelName, oldFileName, newTimeMillisForFileName);
													oldVsNewFileNames.put(oldFileName,newFileName);
													fileNamesMap.setLastOldValue(oldFileName);
												}
											}
											value = newFileName;
										}
									} 
								} else if (zcFormField.isLinkField()) {
									// Link values are stored as module PKs looked up from the
									// file's string value.
									value = linkFieldRestoreData.getModulePK(zcFormField,(String)value);
								}
								// Encryption runs last, on the already converted value.
								if (zcFormField.isEncrypted()) {
									value = EARInternalUtil.encrypt(zcFormField, value);
								}
							} else if(headers[i].equals("Record_Status")) {
								value = 0;
							}
							formStatement.setValue(++formColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
						} else if (parentField.getComponentType().getIntValue() == 33) {
							nameStatement.setValue(++nameColumnIndex,CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
							if ((value != null) && !hasNameValue) {
								hasNameValue = true;
							}
							if (nameColumnIndex == 5) {
								nameColumnIndex = 1;
								if (hasNameValue) {
									Long namePKValue = BackupRestoreUtil.generateUniqueValue(nameTabDef, nameTabDef.getPrimaryKey().getColumnList().get(0));
									compositeFieldVsPKMap.put(parentField.getFormComponentId(), namePKValue);
									nameStatement.setValue(nameColumnIndex, BasicDataType.BIGINT, namePKValue);
									nameStatement.addBatch();
									hasNameValue = false;
								}
							}
						} else if (parentField.getComponentType().getIntValue() == 34) {
							// System address children fill positions 2 to 7 and the row closes at
							// 7, with no latitude or longitude positions.
							if (parentField.isSystemField()) {
								systemAddressStatement.setValue(++systemAddressColumnIndex,CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
								if ((value != null) && !hasSystemAddressValue) {
									hasSystemAddressValue = true;
								}
								if (systemAddressColumnIndex == 7) {
									systemAddressColumnIndex = 1;
									if (hasSystemAddressValue) {
										Long systemAddressPKValue = BackupRestoreUtil.generateUniqueValue(systemAddressTabDef, systemAddressTabDef.getPrimaryKey().getColumnList().get(0));
										compositeFieldVsPKMap.put(parentField.getFormComponentId(), systemAddressPKValue);
										systemAddressStatement.setValue(systemAddressColumnIndex, BasicDataType.BIGINT, systemAddressPKValue);
										systemAddressStatement.addBatch();
										hasSystemAddressValue = false;
									}
								}
							} else {
								addressStatement.setValue(++addressColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
								if (value != null && !hasAddressValue) {
									hasAddressValue = true;
								}
								// Non-system address: six children fill 2 to 7. If the next field
								// is not the latitude column, or there is no next field, positions
								// 8 and 9 are set to null here so the row still closes at 9;
								// otherwise the next two children fill them.
								if (addressColumnIndex == 7) {
									if (i+1 < allFormFields.size()) {
										ZCFormField addressChildField = allFormFields.get(i+1);
										if (addressChildField == null || !addressChildField.getColumnName().equals("latitude")) {
											addressStatement.setValue(++addressColumnIndex, BasicDataType.CHAR, null);
											addressStatement.setValue(++addressColumnIndex, BasicDataType.CHAR, null);
										}
									} else {
										addressStatement.setValue(++addressColumnIndex, BasicDataType.CHAR, null);
										addressStatement.setValue(++addressColumnIndex, BasicDataType.CHAR, null);
									}
								}
								if (addressColumnIndex == 9) {
									addressColumnIndex = 1;
									if (hasAddressValue) {
										Long addressPKValue = BackupRestoreUtil.generateUniqueValue(addressTabDef, addressTabDef.getPrimaryKey().getColumnList().get(0));
										compositeFieldVsPKMap.put(parentField.getFormComponentId(), addressPKValue);
										addressStatement.setValue(addressColumnIndex, BasicDataType.BIGINT, addressPKValue);
										addressStatement.addBatch();
										hasAddressValue = false;
									}
								}
							}
						}
					}
				}
				// setBasicFieldColumnMap appended the composite columns last, in the same
				// getAllCompositeFields order, so this loop fills them in step; a composite that
				// wrote no row gets null.
				for (ZCFormField compositeField : compositeFields) {
					formStatement.setValue(++formColumnIndex, CoreUtils.getInstance().getJavaSQLType(compositeField.getColumnDataType()), compositeFieldVsPKMap.get(compositeField.getFormComponentId()));
				}
				recordCount++;
				formStatement.addBatch();
				formColumnIndex = 0;
				compositeFieldVsPKMap.clear();
				fileValues=zipReader.readDataRow();
				// The limit is checked after the next row is read, so fileValues already holds the
				// first row of the next batch.
				if (recordCount == 200) {
					break;
				}
			}
			// Alternate-table rows are executed before the form rows that store their PKs.
			if (Objects.nonNull(nameStatement)) {
				nameStatement.executeBatch();
				nameStatement.clearBatch();
			}
			if (Objects.nonNull(addressStatement)) {
				addressStatement.executeBatch();
				addressStatement.clearBatch();
			}
			if (Objects.nonNull(systemAddressStatement)) {
				systemAddressStatement.executeBatch();
				systemAddressStatement.clearBatch();
			}
			formStatement.executeBatch();
			formStatement.clearBatch();
			((BasicFormDetails)curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK(lastReadRecordLinkId);
			// Maps are written and cleared after every batch, so each batch holds only its own
			// pairs.
			writeOldVsNewBasicFieldsValues(oldVsNewDataMap,basicFieldRestoreBatch.getFileFieldsNamesMap());
		} finally {
			// Statements are closed even when a batch fails; the job status update below runs only
			// on success.
			QueryUtil.safeClose(formStatement);
			QueryUtil.safeClose(nameStatement);
			QueryUtil.safeClose(addressStatement);
			QueryUtil.safeClose(systemAddressStatement);
		}
		SplitJobUtil.updateSplitJobStatus(splitJob);
	}
	
	/**
	 * Inserts up to 200 selection mapping rows; both ids are checked against the loaded maps
	 * before being translated.
	 */
	public void restoreSelectionFieldRelTableBatch(RestoreBatch restoreBatch, ZCFormField zcFormField) throws Exception {
		ZipReader zipReader = restoreBatch.getZipReader();
		Set<Long> insertedRefRecordIs = ((SelFieldRelDetails)curLastWriteDetails.getComponentDetails()).getInsertedRefRecordIds();
		Long prevBaseValue = ((SelFieldRelDetails)curLastWriteDetails.getComponentDetails()).getPrevBaseValue();
		try(InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(), restoreBatch.getInsertColumns())) {
			int insertedRowCount = 0;
			while (fileValues!= null) {
				BackupRestoreUtil.validateRecordId(baseRecordIds, (Long)fileValues[0], zcFormField);
				BackupRestoreUtil.validateRecordId(refRecordIds, (Long)fileValues[1], zcFormField);
				Long baseValue = baseRecordIds.get((Long)fileValues[0]);
				Long refValue = refRecordIds.get((Long)fileValues[1]);
				// Multi-select duplicates are dropped per base record: the set holds refs already
				// inserted for the current base and is cleared when the base changes. Both values
				// are kept in SelFieldRelDetails, so this carries across batches. Only consecutive
				// rows of one base are compared; example: base 7 with refs 3, 3, 4 inserts 3 and 4
				// once each.
				if (zcFormField.isMultiSelectField())  {
					if (Objects.isNull(prevBaseValue)) {
						prevBaseValue = baseValue;
					}
					if (baseValue.equals(prevBaseValue)){
						if (insertedRefRecordIs.contains(refValue)) {
							fileValues = zipReader.readDataRow();
							// A skipped row reads the next one but does not count towards the 200.
							continue;
						} 
					} else {
						prevBaseValue = baseValue;
						insertedRefRecordIs.clear();
					}
					insertedRefRecordIs.add(refValue);
				}
				setSelectionFieldRelStatementValue(insertStatement, fileValues, baseValue, refValue);
				insertStatement.addBatch();
				insertedRowCount++;
				fileValues=zipReader.readDataRow();
				if (insertedRowCount == 200) {
					break;
				}
			}
			((SelFieldRelDetails)curLastWriteDetails.getComponentDetails()).setPrevBaseValue(prevBaseValue); 
			insertStatement.executeBatch();
			insertStatement.clearBatch();
			SplitJobUtil.updateSplitJobStatus(splitJob);
		}
	}
	
	/**
	 * Up to 200 multi-link rows; column 0 is translated through baseRecordIds, and column 1 is
	 * resolved to a module PK from its string form.
	 */
	public void restoreMultiLinkFieldBatch(RestoreBatch restoreBatch, ZCFormField zcFormField) throws Exception {
		ZipReader zipReader = restoreBatch.getZipReader();
		try(InsertStatement insertStat = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(), restoreBatch.getInsertColumns())) {
			int insertedRowCount = 0;
			while (fileValues!= null) {
				BackupRestoreUtil.validateRecordId(baseRecordIds, (Long)fileValues[0],zcFormField);
				Long value = baseRecordIds.get((Long)fileValues[0]);
				setMultiLinkStatementValue(insertStat, fileValues,value,linkFieldRestoreData.getModulePK(zcFormField,String.valueOf(fileValues[1])));
				insertStat.addBatch();
				insertedRowCount++;
				fileValues=zipReader.readDataRow();
				if(insertedRowCount == 200) {
					break;
				}
			}
			insertStat.executeBatch();
			insertStat.clearBatch();
			SplitJobUtil.updateSplitJobStatus(splitJob);
		}
	}

	/**
	 * Up to 200 multi-user rows; only column 0 is translated here, and the row goes to
	 * setMultiUserStatementValue as read.
	 */
	public void restoreMultiUserFieldBatch(RestoreBatch restoreBatch, ZCFormField zcFormField) throws Exception {
		ZipReader zipReader = restoreBatch.getZipReader();
		try (InsertStatement muStatement = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(), restoreBatch.getInsertColumns())) {
			int insertedRowCount = 0;
			while (fileValues != null) {
				BackupRestoreUtil.validateRecordId(baseRecordIds, (Long)fileValues[0], zcFormField);
				setMultiUserStatementValue(muStatement, fileValues, baseRecordIds.get((Long)fileValues[0]));
				muStatement.addBatch();
				insertedRowCount++;
				fileValues=zipReader.readDataRow();
				if (insertedRowCount == 200) {
					break;
				}
			}
			muStatement.executeBatch();
			muStatement.clearBatch();
			SplitJobUtil.updateSplitJobStatus(splitJob);
		}
		
	}

	/**
	 * Up to 200 related-field rows; each row passes validateRelFileValues and both of its ids are
	 * checked against their maps before translation.
	 */
	public void restoreRelatedFieldBatch(RestoreBatch restoreBatch, boolean isSubFormWithCustomSorting, ZCFormField zcFormField) throws Exception {
		ZipReader zipReader = restoreBatch.getZipReader();
		try(InsertStatement relStatement = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(), restoreBatch.getInsertColumns())) {
			int insertedRowCount = 0;
			while (fileValues!= null) {
				BackupRestoreUtil.validateRelFileValues(fileValues, zcFormField);
				BackupRestoreUtil.validateRecordId(baseRecordIds, (Long)fileValues[0], zcFormField);
				BackupRestoreUtil.validateRecordId(refRecordIds, (Long)fileValues[1], zcFormField);
				setRelatedStatementValue(relStatement, fileValues, baseRecordIds.get((Long)fileValues[0]), refRecordIds.get((Long)fileValues[1]), isSubFormWithCustomSorting);
				relStatement.addBatch();
				insertedRowCount++;
				fileValues=zipReader.readDataRow();
				if(insertedRowCount == 200) {
					break;
				}
				
			}
			relStatement.executeBatch();
			relStatement.clearBatch();
			SplitJobUtil.updateSplitJobStatus(splitJob);
		}
	}

	/**
	 * Inserts up to 200 comments. Columns used: 0 old record id, 1 old comment id, 2 old parent
	 * comment id, 3 content, 4 an amount added to the post total, 5 tested with 2 to find a post's
	 * first row, 6 user info, 7 added time, 8 written as is. A row with no parent and column 5
	 * equal to 0 starts a new post for its record. Requires fileValues non-null on entry.
	 */
	public void restoreCommentBatch(ZipReader zipReader, ZCForm zcForm) throws Exception {
		CommentDetails commentDetails = (CommentDetails)curLastWriteDetails.getComponentDetails();
		try(InsertStatement commentStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Comment", getCommentTableColumnMap())) {
			int recordCount = 0;
			Long postId = null; 
			Long lastCommentId = null;
			Integer totalCommentCount = 0;
			int loadedCommentCount = 0;
			Map<Long,Long> oldCommentIdVsNewCommentId = new LinkedHashMap<>();
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName("Comment");
			// A batch that does not begin with a post's first row continues a post from earlier:
			// the post id and running total are fetched for the record, and that post's stored
			// comment-id pairs are reloaded so parent ids still resolve; loadedCommentCount keeps
			// how many came from the store.
			if (fileValues[2] != null || ((Integer)fileValues[5]) != 0) {
				Pair<Long, Integer> postIdVsCommentCount = RecordCommentsUtil.getPostVsTotalComment(baseRecordIds.get((Long)fileValues[0]));
				if (postIdVsCommentCount == null) {
					throw new Exception("[Record Comment] PostId and total record comment cannot be null");
				}
				postId = postIdVsCommentCount.getLeft();
				totalCommentCount = postIdVsCommentCount.getRight();
				oldCommentIdVsNewCommentId = OldVsNewDataMapApi.getInstance().readOldVsNewCommentIds(postId);
				loadedCommentCount = oldCommentIdVsNewCommentId.size();
			}
			while(fileValues != null) {
				if (fileValues[2] == null && ((Integer)fileValues[5]) == 0) {
					// Before a new post starts, the previous post's total is saved.
					if (Objects.nonNull(postId)) {
						RecordCommentsUtil.updatePostCount(postId,totalCommentCount);
					}
					postId = BackupRestoreUtil.generateUniqueValue(MetaDataUtil.getTableDefinitionByName("Post"), "POST_ID");
					RecordCommentsUtil.createPostAndRecordPost(baseRecordIds.get((Long)fileValues[0]),zcForm.getFormId(),postId);
					((CommentDetails)curLastWriteDetails.getComponentDetails()).setCommentCount(0L);
					// The id map and counters restart because parent ids are resolved only within
					// one post.
					oldCommentIdVsNewCommentId.clear();
					loadedCommentCount = 0;
					totalCommentCount = 0;
				}
				int i = 1;
				commentStatement.setValue(i++, BasicDataType.BIGINT, postId);
				Object value = BackupRestoreUtil.generateUniqueValue(tableDefinition, "COMMENT_ID");
				// A parent id resolves only when that comment came earlier in the same post;
				// otherwise the parent column gets null.
				oldCommentIdVsNewCommentId.put((Long)fileValues[1], (Long)value);
				lastCommentId = (Long)fileValues[1];
				commentStatement.setValue(i++, BasicDataType.BIGINT, value);
				value = fileValues[2] != null ? oldCommentIdVsNewCommentId.get((Long)fileValues[2]) : null;
				commentStatement.setValue(i++, BasicDataType.BIGINT, value);
				value = RecordCommentsUtil.replaceContentMentionsForRestore(fileValues[3].toString(),this.userInfoVsUserIds,this.proximity);
				commentStatement.setValue(i++, BasicDataType.CHAR, value);
				totalCommentCount += (Integer)fileValues[4];
				commentStatement.setValue(i++, BasicDataType.INTEGER, fileValues[4]);
				commentStatement.setValue(i++, BasicDataType.INTEGER, fileValues[5]);
				value = fileValues[6] != null ? BackupRestoreUtil.getUserIdFromUsersMap(this.userInfoVsUserIds, (String)fileValues[6], proximity) : null;
				commentStatement.setValue(i++, BasicDataType.BIGINT, value);
				commentStatement.setValue(i++, BasicDataType.BIGINT, fileValues[7]);
				commentStatement.setValue(i++, BasicDataType.BIGINT, fileValues[8]);
				commentStatement.addBatch();
				commentDetails.setLastWrittenPrimaryPK((Long)fileValues[0]);
				commentDetails.setLastWrittenSecondaryPK((Long)fileValues[1]);
				commentDetails.setLastWrittenAddedTime((Long)fileValues[7]);
				fileValues = zipReader.readDataRow();
				if (++recordCount == 200) {
					break;
				}
			}
			commentStatement.executeBatch();
			commentStatement.clearBatch();
			// Saves the running total of the post in progress at the end of the batch.
			RecordCommentsUtil.updatePostCount(postId, totalCommentCount);
			OldVsNewDataMap commentIdMap = new OldVsNewDataMap(postId);
			commentIdMap.setOldVsNewValues(oldCommentIdVsNewCommentId);
			commentIdMap.setWrittenRecordCount(((CommentDetails)curLastWriteDetails.getComponentDetails()).getCommentCount());
			commentIdMap.setLastOldValue(lastCommentId);
			// Writes the pairs of the latest post only. The count then grows by pairs new in this
			// batch: with 10 reloaded and 5 added the map holds 15, so 15 minus 10 gives 5 added.
			OldVsNewDataMapApi.getInstance().writeOldVsNewCommentId(commentIdMap);
			((CommentDetails)curLastWriteDetails.getComponentDetails()).setCommentCount(oldCommentIdVsNewCommentId.size() - loadedCommentCount + ((CommentDetails)curLastWriteDetails.getComponentDetails()).getCommentCount());
			SplitJobUtil.updateSplitJobStatus(splitJob);
		}
	}

	/**
	 * Builds the form table's insert columns and the header-aligned field list for
	 * executeBasicFieldsBatch. Columns are the PK, then one per header mapped to a top-level field
	 * or AR annotation, then every composite field. allFormFields has one entry per header in
	 * order: null where the header has no field, and composite children get an entry but no form
	 * column.
	 */
	private void setBasicFieldColumnMap(BasicFieldRestoreBatch restoreUnit) throws Exception {
		String[] headers = restoreUnit.getHeaders();
		ZCForm zcForm = restoreUnit.getZcForm();
		List<ZCFormField> allFormFields = restoreUnit.getAllFormFields();
		Map<String,OldVsNewDataMap> fileFieldsNamesMap = restoreUnit.getFileFieldsNamesMap();
		Map<Long,Long> autoNumberVsLastValue = restoreUnit.getAutoNumberVsLastValue();
		Map<String, ZCFormField> compFieldNameVsCompField = new HashMap<>();
		String tableName = zcForm.getTableName();
		TableDefinition formTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
		Column column = Column.getColumn(tableName, formTabDef.getPrimaryKey().getColumnList().get(0));
		List<ZCFormField> compositeFields = zcForm.getAllCompositeFields();
		LinkedHashMap<Column,Object> columnVsObject = new LinkedHashMap<>();
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		for (int i = 0; i < headers.length; i++) {
			String basicFieldName = headers[i];
			// Example: "Address.City" splits at the first dot into parent "Address" and child
			// "City"; composite children resolve through getFormFieldForCompositeComponent and go
			// to the alternate table, so they add no form column.
			if (basicFieldName.contains(".")) {
				int indexOfDot = basicFieldName.indexOf(".");
				String parentLabelName = basicFieldName.substring(0, indexOfDot);
				String childLabelName = basicFieldName.substring(indexOfDot+1);
				ZCFormField zcFormField;
				// Location sub-columns are ignored when the form's geo-location feature is off.
				if (BackupRestoreUtil.ifLocationField(parentLabelName) && !zcForm.getIsFeatureEnabled(PROPERTY.GEO_LOCATION.getStringValue())) {
					zcFormField = null;
				} else {
					ZCFormField parentField = zcForm.getFormField(parentLabelName);
					if (parentField == null) {
						throw new NullPointerException("ZCFormField object not found in meta for the field: " + parentLabelName);
					}
					if (parentField.isCompositeField()) {
						zcFormField = BackupRestoreUtil.getFormFieldForCompositeComponent(parentField,childLabelName,compFieldNameVsCompField,compositeFieldMap);
					} else if (ZCFormFieldWrapper.getInstance(parentField).isARField() && childLabelName.equals("Annotation")) {
						zcFormField = ZCFormFieldWrapper.getInstance(parentField).getARAnnotationField();
						column = Column.getColumn(tableName, zcFormField.getColumnName());
						columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
					} else {
						throw new Exception("Invalid parent field: " + parentField);
					}
				}
				allFormFields.add(zcFormField);
			} else {
				ZCFormField zcFormField = zcForm.getFormField(basicFieldName);
				if (zcFormField == null) {
					// A plain header missing from the meta fails unless it is a location or IP
					// column and either the form is an inline subform or IP capture is off; those
					// headers keep a null placeholder.
					if(!(BackupRestoreUtil.ifLocationField(basicFieldName) || BackupRestoreUtil.ifIpField(basicFieldName)) || (!zcForm.isInlineSubForm() && zcForm.getIsFeatureEnabled(PROPERTY.IP_ADDRESS_CAPTURE.getStringValue()))) {
						throw new NullPointerException("ZCFormField object not found in meta for the field: " + basicFieldName);
					} else {
						if (!zcForm.isInlineSubForm()) {
							LOGGER.log(Level.SEVERE,"RestoreBasicField - Found Form: {0} with column {1} where IP_ADDRESS_CAPTURE property is disabled",new Object[]{zcForm.getLinkName(),basicFieldName});
						}
						allFormFields.add(null);
					}
				} else {
					column = Column.getColumn(tableName, zcFormField.getColumnName());
					columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
					allFormFields.add(zcFormField);
					// File storage fields get a name map keyed by label, seeded with the count
					// already recorded for that component in the details.
					Map<Long,Long> fileNamesCount = ((BasicFormDetails)curLastWriteDetails.getComponentDetails()).getFileFieldIdVsFileNamesCount();
					if(CPAImplUtil.isFileStorageField(zcFormField)){
						OldVsNewDataMap oldVsNewDataMap = new OldVsNewDataMap(zcFormField.getFormComponentId());
						oldVsNewDataMap.setOldVsNewValues(new LinkedHashMap<>());
						oldVsNewDataMap.setWrittenRecordCount(fileNamesCount.containsKey(zcFormField.getFormComponentId()) ? fileNamesCount.get(zcFormField.getFormComponentId()) : 0L);
						fileFieldsNamesMap.put(zcFormField.getLabelName(),oldVsNewDataMap);
					} 
					if(zcFormField.isAutoNumberField()) {
						// Seeds the last value as start index minus one, e.g. start 1 gives 0,
						// which stays if no row carries a value.
						autoNumberVsLastValue.put(zcFormField.getFormComponentId(), zcFormField.getFormAutoNumberFieldEntity().getStartIndex() - 1L);
					}
				}
			}
		}
		for (ZCFormField compositeField : compositeFields) {
			column = Column.getColumn(tableName, compositeField.getColumnName());
			columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		}
		restoreUnit.setInsertColumns(columnVsObject);
	}
	
	private Map<Long,Long> getOldVsNewRecordIds(ZCForm zcForm) throws Exception {
		return OldVsNewDataMapApi.getInstance().readOldVsNewRecordIds(zcForm.getFormId());
	}
	
	/**
	 * The hidden table's records belong to the field's referenced form, so that form's map is
	 * read.
	 */
	private Map<Long,Long> getSelFieldHiddenOldVsNewRecordIds(ZCFormField zcFormField) throws Exception {
		return this.getOldVsNewRecordIds(zcFormField.getRefForm());
	}
	
	/**
	 * Record pairs are written and their count added to BasicFormDetails; each file field's
	 * non-empty name map is written and its size added to the per-component file count, then every
	 * written map is cleared.
	 */
	private void writeOldVsNewBasicFieldsValues(OldVsNewDataMap oldVsNewDataMap, Map<String,OldVsNewDataMap> fileFieldsNamesMap) throws Exception {
		BasicFormDetails basicFormDetails = (BasicFormDetails)curLastWriteDetails.getComponentDetails();
		if (Objects.nonNull(oldVsNewDataMap)) {
			OldVsNewDataMapApi.getInstance().writeOldVsNewRecordLinkId(oldVsNewDataMap);
			basicFormDetails.setRecordCount(basicFormDetails.getRecordCount() +  oldVsNewDataMap.getOldVsNewValues().size());
			oldVsNewDataMap.getOldVsNewValues().clear();
		}
		Map<Long,Long> fileNamesCount = basicFormDetails.getFileFieldIdVsFileNamesCount();
		if (!fileFieldsNamesMap.isEmpty()) {
			for(Entry<String,OldVsNewDataMap> fileFieldMap : fileFieldsNamesMap.entrySet()) {
				oldVsNewDataMap = fileFieldMap.getValue();
				if(!oldVsNewDataMap.getOldVsNewValues().isEmpty()) {
					OldVsNewDataMapApi.getInstance().writeOldVsNewFileNames(fileFieldMap.getValue());
					long filesCount = fileNamesCount.containsKey(oldVsNewDataMap.getComponentId()) ? fileNamesCount.get(oldVsNewDataMap.getComponentId()) : 0L;
					fileNamesCount.put(oldVsNewDataMap.getComponentId(),filesCount + oldVsNewDataMap.getOldVsNewValues().size());
					oldVsNewDataMap.getOldVsNewValues().clear();
				}
			}
		}
	}

	/**
	 * Runs only between batches, so a stop always follows a finished batch, and fileValues keeps
	 * the next unread row.
	 */
	private void checkScheduleTimeOut() throws MultiZipBatchLimitException {
		if(System.currentTimeMillis() > scheduleCompletionTime) {
			throw new MultiZipBatchLimitException("Maximum Schedule time limit reached");
		}
	}
}
