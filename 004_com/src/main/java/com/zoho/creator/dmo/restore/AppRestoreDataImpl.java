/*
 * Restores an application's record data from backup CSV streams into new database rows. It
 * generates new primary keys and remembers old-to-new record ids so that later steps can rewrite
 * references. restoreBasicFieldsData writes each form's rows and splits name and address groups
 * into their own account-level tables. restoreSelectionFieldHiddenTableData writes choice tables,
 * and both methods store their id maps in formOldVsNewRecordLinkIds. The relation methods
 * (selection, multi-link, related, multi-user) read those maps to translate both ends of every
 * mapping row, so forms and choice tables must be restored before their relations. Before
 * restoring forms, callers must supply the composite-field map and the per-form max-length map,
 * plus the file-name mode when a form has file fields.
 */
package com.zoho.creator.dmo.restore;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.cpaimpl.util.QueryUtil;
import com.zoho.creator.dmo.stream.reader.ZipInputStreamReader;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.AppProximity;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.FileFieldName;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.util.CoreUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One instance serves the restore of one old app into one new app; the user cache, id maps, output
 * counters and auto-number pairs it collects grow across calls and are not reset by any method
 * here.
 */
public class AppRestoreDataImpl implements AppRestoreData<ZCForm,ZCFormField,ZipInputStreamReader>
{
	private static final Logger LOGGER = Logger.getLogger(AppRestoreDataImpl.class.getName());
	
	/**
	 * Passed to every user-id lookup made for single-user and multi-user field values.
	 */
	private AppProximity proximity;
	/**
	 * User info strings mapped to user ids, handed to BackupRestoreUtil.getUserIdFromUsersMap on
	 * every lookup and kept for the whole restore, so single-user and multi-user restores share
	 * one map.
	 */
	private Map<String,Long> userInfoVsUserIds = new HashMap<String,Long>();
	/**
	 * Run stamp for this restore; it prefixes the working directories under the Catalina home
	 * where file-name maps are written and old-vs-new id CSVs are read.
	 */
	private Long currentTimeMillis;
	/**
	 * Collects results across calls: the old and new app ids, the non-inline record count and the
	 * auto-number pairs for each form.
	 */
	private RestoreAppOutput output;
	/**
	 * Chooses how file-storage values are rewritten: EMPTY blanks them, CREATE_NEW gives each file
	 * a new timestamped name, and any other value keeps the stored name. It must be set before
	 * restoring a form with file fields, because it is compared with equals for each non-null file
	 * value.
	 */
	private FileFieldName fileFieldName;
	
	/**
	 * Key: FormId
	 * Inner Map
	 * 	Key: OldRecordLinkId
	 * 	Value: NewRecordLinkId
	 */
	private CompositeMap<Long,Long,Long> formOldVsNewRecordLinkIds = new CompositeMap<Long,Long,Long>();
	
	// <parentFormComponentId:childLabelName, childFieldId>
	private Map<String,Long> compositeFieldMap;
	
	/**
	 * Key: FormIdentifier
	 * Inner Map
	 * 	Key: Field_LabelName
	 * 	Value: Length of the field
	 */
	private CompositeMap<String,String,Integer> formFieldVsMaxLength;
	
	/**
	 * Backups older than V4_1 trigger the custom-length widening in restoreBasicFieldsData; the
	 * default treats the backup as current.
	 */
	private BackupMethod backupMethod = BackupMethod.V4_1;
	
	/**
	 * Records the old and new app ids on a fresh output object; the composite-field map, length
	 * map, file mode and backup method arrive later through setters.
	 */
	public AppRestoreDataImpl(AppProximity proximity,Long currentTimeMillis,Long oldAppId,Long newAppId)
	{
		output = new RestoreAppOutput();
		this.proximity = proximity;
		this.currentTimeMillis = currentTimeMillis;
		output.setOldAppId(oldAppId);
		output.setNewAppId(newAppId);
	}

	public RestoreAppOutput getOutput()
	{
		return output;
	}
	
	/**
	 * Returns the live map, so callers see ids added by later restores and can also add entries
	 * themselves.
	 */
	public CompositeMap<Long,Long,Long> getFormOldVsNewRecordLinkIds() 
	{
		return formOldVsNewRecordLinkIds;
	}

	public Map<String,Long> getUserInfoVsUserIds() 
	{
		return userInfoVsUserIds;
	}
	
	public AppProximity getProximity() 
	{
		return proximity;
	}

	public Map<String, Long> getCompositeFieldMap()
	{
		return compositeFieldMap;
	}
	
	public void setFileFieldDataRestore(FileFieldName fileFieldName)
	{
		this.fileFieldName = fileFieldName;
	}
	
	public void setCompositeFieldMap(Map<String,Long> map)
	{
		this.compositeFieldMap = map;
	}
	
	public void setBackupMethod(BackupMethod backupMethod) 
	{
		this.backupMethod = backupMethod;
	}
	
	public void setFormFieldVsMaxLength(CompositeMap<String, String, Integer> formFieldVsMaxLength) 
	{
		this.formFieldVsMaxLength = formFieldVsMaxLength;
	}

	/**
	 * Rebuilds a selection field's choice table from its backup, giving each distinct choice text
	 * one new id and mapping every old id to it. Each data row holds an old id, a sequence number
	 * and the choice text. The resulting old-to-new map is stored under the reference form id,
	 * where restoreSelectionFieldRelTableData reads it.
	 */
	@Override
	public void restoreSelectionFieldHiddenTableData(ZCFormField zcFormField,ZipInputStreamReader zipInputStreamReader) throws Exception
	{
		// The header is consumed first so readDataRow starts at data, and the fixed column types
		// make values arrive as Long old id, sequence and text.
		zipInputStreamReader.readHeaderRow();
		zipInputStreamReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
		
		Map<Long,Long> oldVsNewIds = new HashMap<Long, Long>();
		
		Map<String,Long> choiceValueVsNewIds = new HashMap<String, Long>();
		Map<String,Long> negSeqChoicesMap = new HashMap<String, Long>();
		
		String refTableName = zcFormField.getRefFormTableName();
		// Runs before any insert, so the delete cannot touch rows written by this call.
		CreatorDataAccess.getDBAccess().delete(refTableName, null);
		// With this feature on, choices that differ only in case count as the same; trimming
		// applies either way.
		boolean isChoiceInsensitivityEnabled = FeatureUtil.isFeatureEnabled(305);
		// The insertion order of this map fixes the parameter positions 1 to 4 used by setValue
		// below: PK, record link id, sequence number, choice text.
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		String refFormPKColumnName = zcFormField.getRefFormPKColumnName();
		Column column = new Column(refTableName,refFormPKColumnName);
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = new Column(refTableName, "RECORD_LINK_ID");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = new Column(refTableName, "SEQUENCE_NUMBER");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = new Column(refTableName, zcFormField.getRefFieldColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		try(InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(refTableName,columnVsObject,new WriteQueryOptions().setBatchLimit(50)))
		{
			Object value = null;
			Object[] fileValues = null;
			while((fileValues = zipInputStreamReader.readDataRow()) != null)
			{
				String choiceValue = isChoiceInsensitivityEnabled ? fileValues[2].toString().toLowerCase().trim() : fileValues[2].toString().trim();
				// Rows that pass this check against NEGATIVE_ONE are held back and inserted after
				// all other rows, so a regular choice with the same text claims the new id first.
				if(fileValues[1] == AppBackupRestoreConstants.NEGATIVE_ONE)
				{
					negSeqChoicesMap.put(fileValues[2].toString(), (Long)fileValues[0]);
				}
				else
				{
					// For a duplicate choice only the id mapping is recorded and no row is
					// inserted. Example with case folding on: old ids 10 "Red" and 11 " red" both
					// give key "red"; row 10 inserts new id N, and row 11 only maps 11 to N.
					if(choiceValueVsNewIds.containsKey(choiceValue))
					{
						oldVsNewIds.put((Long)fileValues[0],choiceValueVsNewIds.get(choiceValue));
					}
					else
					{
						// One generated value fills both the PK and RECORD_LINK_ID. The stored
						// text is the original value, untrimmed and in its original case.
						value = BackupRestoreUtil.generateUniqueValue(refTableName, refFormPKColumnName);
						choiceValueVsNewIds.put(choiceValue, (Long)value);
						oldVsNewIds.put((Long)fileValues[0],(Long)value);
						insertStatement.setValue(1, BasicDataType.BIGINT, value);
						insertStatement.setValue(2, BasicDataType.BIGINT, value);
						value = fileValues[1];
						insertStatement.setValue(3, BasicDataType.BIGINT, value);
						value = fileValues[2];
						insertStatement.setValue(4, BasicDataType.CHAR, value);
						insertStatement.addBatch();
					}
				}
			}

			// Deferred choices get the same dedupe by normalized text and keep NEGATIVE_ONE as
			// their stored sequence number.
			for (Map.Entry<String,Long> entry : negSeqChoicesMap.entrySet())
			{
				String choiceValue = isChoiceInsensitivityEnabled ? entry.getKey().toLowerCase().trim() : entry.getKey().trim();
				if(choiceValueVsNewIds.containsKey(choiceValue))
				{
					oldVsNewIds.put(entry.getValue(),choiceValueVsNewIds.get(choiceValue));
				}
				else
				{
					value = BackupRestoreUtil.generateUniqueValue(refTableName, refFormPKColumnName);
					choiceValueVsNewIds.put(choiceValue, (Long)value);
					oldVsNewIds.put(entry.getValue(),(Long)value);
					insertStatement.setValue(1, BasicDataType.BIGINT, value);
					insertStatement.setValue(2, BasicDataType.BIGINT, value);
					value = AppBackupRestoreConstants.NEGATIVE_ONE;
					insertStatement.setValue(3, BasicDataType.BIGINT, value);
					value = entry.getKey();
					insertStatement.setValue(4, BasicDataType.CHAR, value);
					insertStatement.addBatch();
				}
			}
			// Flushes the rows still below the batch limit of 50.
			insertStatement.executeBatch();
			insertStatement.clearBatch();
		}
		// Stored even when the file had no rows, so later relation restores find an empty map
		// instead of none.
		formOldVsNewRecordLinkIds.putOuterMap(zcFormField.getRefFormID(), oldVsNewIds);
	}

	/**
	 * Restores one form's records. It reads the header to tie each column to a field, then builds
	 * one insert for the form table and one per name, address and system-address table. For each
	 * data row it generates a new PK, converts the values and writes both the form row and its
	 * composite rows. Each composite group row gets its own PK, which is written into the form
	 * row's composite column. When fillReturnMap is true, the old-to-new record link ids are kept
	 * for relation restores.
	 */
	@Override
	public void restoreBasicFieldsData(ZCForm zcForm, ZipInputStreamReader zipInputStreamReader,boolean fillReturnMap,LinkFieldRestoreData linkFieldRestoreData) throws Exception
	{
		InsertStatement formStatement = null;
		InsertStatement nameStatement = null;
		InsertStatement addressStatement = null;
		InsertStatement systemAddressStatement = null;
		
		Map<Long, Long> oldVsNewIds = new HashMap<Long,Long>();

		CompositeMap<String,String,String> fileNamesCompositeMap = new CompositeMap<String,String,String>();
		
		// The pairs list is registered in output up front and filled only after all rows have been
		// read.
		Map<Long,List<Pair<Long,Long>>> autoNumberFieldsMap = output.getAutoNumberFieldsMap();
		Map<Long,Long> autoNumberVsLastValue = new HashMap<Long,Long>();
		List<Pair<Long,Long>> autoNumberPairs = new ArrayList<Pair<Long,Long>>();
		autoNumberFieldsMap.put(zcForm.getFormId(), autoNumberPairs);
		
		String tableName = null;
		Column column = null;
		// Null when the form has no entry; it is dereferenced only for custom-length fields in
		// pre-V4_1 backups.
		Map<String,Integer> fieldVsMaxLength = formFieldVsMaxLength.getInnerMap(BackupRestoreUtil.getFormIdentifier(zcForm));
		
		try
		{
			LOGGER.log(Level.SEVERE, "FormLinkName: {0}", zcForm.getFormLinkName());
			
			TableDefinition formTabDef = null, nameTabDef = null , addressTabDef = null , systemAddressTabDef = null;
	
			String headers[] = zipInputStreamReader.readHeaderRow();
			BackupRestoreUtil.validateHeaderRow(headers);
			List<ZCFormField> compositeFields = zcForm.getAllCompositeFields();
			
			LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
			boolean isNameField = false,isAddressField = false,isSystemAddressField = false;
			
			// Opens at most one statement per composite kind. The first name field, the first
			// non-system address and the first system address found decide the column lists, and
			// later fields of the same kind share that statement. The loop stops once all three
			// kinds have been found.
			for (ZCFormField zcFormField : compositeFields)
			{
				if(isNameField && isAddressField && isSystemAddressField) break;
				if(!isNameField && zcFormField.getComponentType().getIntValue() == 33)
				{
					tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(zcFormField.getComponentType().getIntValue());
					nameTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
					
					columnVsObject = getColumnsMapForAltTable(zcFormField, tableName, nameTabDef);
					nameStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName,columnVsObject,new WriteQueryOptions().setBatchLimit(50));
					isNameField = true;
				}
				else if(!isAddressField && zcFormField.getComponentType().getIntValue() == 34 && !zcFormField.isSystemField())
				{
					tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(zcFormField.getComponentType().getIntValue());
					addressTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
					
					columnVsObject = getColumnsMapForAltTable(zcFormField, tableName, addressTabDef);
					addressStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName,columnVsObject,new WriteQueryOptions().setBatchLimit(50));
					isAddressField = true;
				}
				else if(!isSystemAddressField && zcFormField.getComponentType().getIntValue() == 34 && zcFormField.isSystemField())
				{
					tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(zcFormField.getComponentType().getIntValue());
					systemAddressTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
					
					columnVsObject = getColumnsMapForAltTable(zcFormField, tableName, systemAddressTabDef);
					systemAddressStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName,columnVsObject,new WriteQueryOptions().setBatchLimit(50));
					isSystemAddressField = true;
				}
			}
			
			// The map is reused for the form table and is rebuilt starting with the table's first
			// primary-key column.
			columnVsObject.clear();
			tableName = zcForm.getTableName();
			formTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
			column = Column.getColumn(tableName, (String)formTabDef.getPrimaryKey().getColumnList().get(0));
			columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);//FormPK column as first column
			
			ZCFormField zcFormField;
			int length = headers.length;
			List<ZCFormField> allFormFields = new ArrayList<ZCFormField>(length);
			ColumnDataType[] allColumnDataTypes = new ColumnDataType[length];
			Map<String,ZCFormField> compFieldNameVsCompField = new HashMap<String,ZCFormField>();
			zcFormField = null;
			// Builds parallel per-header entries: a field or null in allFormFields, a read type in
			// allColumnDataTypes and, for plain fields, a form column. Data row value i is then
			// handled through allFormFields.get(i), and a null entry marks a column that is read
			// but never written.
			for(int i=0;i<length;i++)
			{
				String basicFieldName = headers[i];
				
				// A dotted header such as "Parent.Child" is either a composite child or an AR
				// annotation. Composite children get no form column, because their values go to
				// the group tables.
				if(basicFieldName.contains("."))
				{
					int indexOfDot = basicFieldName.indexOf(".");
					String parentLabelName = basicFieldName.substring(0, indexOfDot);
					String childLabelName = basicFieldName.substring(indexOfDot+1);
					
					// When the form's geo-location feature is off, location children are kept as
					// null placeholders, so their values are read as text and dropped.
					if(BackupRestoreUtil.ifLocationField(parentLabelName) && !zcForm.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()))
					{
						zcFormField = null;
					}
					else
					{
						ZCFormField parentField = zcForm.getFormField(parentLabelName);
						
						if(parentField == null){
							throw new NullPointerException("ZCFormField object not found in meta for the field: " + parentLabelName);
						}
						
						if(parentField.isCompositeField())
						{
							zcFormField = getFormFieldForCompositeComponent(parentField, childLabelName,compFieldNameVsCompField);
						}
						else if(ZCFormFieldWrapper.getInstance(parentField).isARField() && childLabelName.equals("Annotation")) 
						{
							// Unlike composite children, the annotation is stored in the form
							// table itself, so it gets a form column here.
							zcFormField = ZCFormFieldWrapper.getInstance(parentField).getARAnnotationField();
							column = Column.getColumn(tableName, zcFormField.getColumnName());
							columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
						} 
						else 
						{
							throw new Exception("Invalid parent field: " + parentField);
						}
					}
					allFormFields.add(zcFormField);
					// Placeholder columns are read as CHAR whatever they hold.
					if(zcFormField == null) {
						allColumnDataTypes[i] = BasicDataType.CHAR;// only for ip_address, ip_creator, location
					} else {
						allColumnDataTypes[i] = CPAImplUtil.getColumnDataType(zcFormField);
					}
				}
				else
				{
					zcFormField = zcForm.getFormField(basicFieldName);
					if(zcFormField == null)
					{
						// A header with no field in the metadata is tolerated only for location or
						// IP columns, and only in an inline subform or a form with IP capture off;
						// any other unknown header aborts the restore.
						if((BackupRestoreUtil.ifLocationField(basicFieldName) || BackupRestoreUtil.ifIpField(basicFieldName)) && (zcForm.isInlineSubForm() || !zcForm.getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())))
						{
							if(!zcForm.isInlineSubForm())
							{
								LOGGER.log(Level.SEVERE, "RestoreBasicField - Found Form: {0} with column {1} where IP_ADDRESS_CAPTURE property is disabled", new Object[] {zcForm.getLinkName(), basicFieldName});
							}
							allFormFields.add(zcFormField);
							allColumnDataTypes[i] = BasicDataType.CHAR;// only for ip_address, ip_creator, location
						}
						else
						{
							throw new NullPointerException("ZCFormField object not found in meta for the field: " + basicFieldName);
						}
					}
					else
					{
						column = Column.getColumn(tableName, zcFormField.getColumnName());
						columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
						
						allFormFields.add(zcFormField);
						allColumnDataTypes[i] = CPAImplUtil.getColumnDataType(zcFormField);
						
						// Each file field gets its own old-to-new name map, which is written out
						// as a CSV after all rows are read.
						if(CPAImplUtil.isFileStorageField(zcFormField))
						{
							Map<String,String> oldVsNewFileNames = new HashMap<String,String>();
							fileNamesCompositeMap.putOuterMap(zcFormField.getLabelName(),oldVsNewFileNames);
						}
						if(zcFormField.isAutoNumberField())
						{
							// Seeds the last value as start index minus one, so a form with no
							// values for this field reports nothing as used; for example, start 1
							// gives 0.
							autoNumberVsLastValue.put(zcFormField.getFormComponentId(),zcFormField.getFormAutoNumberFieldEntity().getStartIndex()-1L);
						}
					}
				}
			}
			// Composite parent columns are appended after all header columns. Their values are set
			// in the same order after each row's header values, so the two loops must stay
			// aligned.
			for (ZCFormField compositeField : compositeFields)
			{
				column = Column.getColumn(tableName, compositeField.getColumnName());
				columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
			}
			
			// Unlike the group statements, this one gets no batch limit option; it is flushed
			// every 50 records below.
			formStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName,columnVsObject);
			int noOfFields = headers.length;
			zipInputStreamReader.setColumnDataTypes(allColumnDataTypes);
			Map<Long,Long> compositeFieldVsPKMap = new HashMap<Long,Long>();
			Object value = null;
			int recordCount = 0;
			Object[] dataRow = null;
			Long formPKValue,namePKValue,addressPKValue,systemAddressPKValue, recordLinkIdValue;
			Long oldTimeMillisForFileName = System.currentTimeMillis(),newTimeMillisForFileName;
			
			boolean hasNameValue = false, hasAddressValue = false, hasSystemAddressValue = false,isOnPremise = PropertiesUtil.ZCProperties.isOnPremiseVersion();
			// The form index is incremented before each use, so the PK lands at position 1. Group
			// indices start at 1 and are also incremented first, so children fill positions 2
			// onward and position 1 is left for the group PK, set once the group is complete.
			int formColumnIndex = 0,nameColumnIndex = 1,addressColumnIndex = 1,systemAddressColumnIndex = 1;
			while((dataRow = zipInputStreamReader.readDataRow()) != null)
			{
				// Every record gets a new form PK, even if nothing else in the row is set.
				formPKValue = BackupRestoreUtil.generateUniqueValue(formTabDef,(String)formTabDef.getPrimaryKey().getColumnList().get(0));
				formStatement.setValue(++formColumnIndex, BasicDataType.BIGINT, formPKValue);
				for (int i=0;i<noOfFields;i++)
				{
					zcFormField = allFormFields.get(i);
					// Placeholder column: the value is dropped and no parameter position is used.
					if(zcFormField == null)
					{
						continue;
					}
					value = dataRow[i];
					ZCFormField parentField = zcFormField.getParentGroupField();
					if(parentField == null)
					{
						if(value != null)
						{
							// The new record link id is the new form PK, except on-premise, where
							// a separate unique value is drawn for the RECORD_LINK_ID column.
							// Example: old id 500 with new PK 9001 maps 500 to 9001 when
							// fillReturnMap is set.
							if(zcFormField.getColumnName().equals("RECORD_LINK_ID"))
							{
								recordLinkIdValue = formPKValue;
								if(isOnPremise)
								{
									recordLinkIdValue = BackupRestoreUtil.generateUniqueValue(formTabDef, "RECORD_LINK_ID");
								}
								if(fillReturnMap)
								{
									oldVsNewIds.put((Long)value, recordLinkIdValue);
								}
								value = recordLinkIdValue;
							}
							else if(zcFormField.isAutoNumberField())
							{
								// The recorded last value is the one in the latest row read, not
								// the largest; the raw value is still written unchanged.
								autoNumberVsLastValue.put(zcFormField.getFormComponentId(), (Long)value);
							}
							else if(CPAImplUtil.isSingleUserField(zcFormField))
							{
								value = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, (String)value,proximity);
							}
							else if(CPAImplUtil.isFileStorageField(zcFormField))
							{
								// EMPTY blanks the reference; modes other than EMPTY and
								// CREATE_NEW leave the stored name as it is.
								if(fileFieldName.equals(FileFieldName.EMPTY))
								{
									value = "";
								}
								else if(fileFieldName.equals(FileFieldName.CREATE_NEW))
								{
									String labelName = zcFormField.getLabelName();
									Map<String,String> oldVsNewFileNames = fileNamesCompositeMap.getInnerMap(labelName);
									String oldFileName = (String)value,newFileName;
									// An empty name means the record had no file, so it is written
									// back unchanged.
									if(oldFileName.equals(""))
									{
										//no file in the old app.So no need of changing
										newFileName = oldFileName;
									}
									else
									{
										newFileName = null;
										// Busy-waits until the clock passes the previous file's
										// stamp, so no two files renamed in this call share a
										// timestamp.
										newTimeMillisForFileName = System.currentTimeMillis();
										while(newTimeMillisForFileName.equals(oldTimeMillisForFileName))
										{
											newTimeMillisForFileName = System.currentTimeMillis();
										}
										oldTimeMillisForFileName = newTimeMillisForFileName;
										// An image value can hold several file names. Each one is
										// replaced inside the value, and a name seen earlier in
										// this form reuses its earlier new name.
										if(CPAImplUtil.isImageField(zcFormField))
										{
											newFileName = oldFileName;
											List<String> imageFileNames = BackupRestoreUtil.getImageFileNames(zcFormField.getLabelName(), oldFileName);
											for (String imageFileName : imageFileNames) 
											{
												String newImageFileName = oldVsNewFileNames.get(imageFileName);
												if(newImageFileName == null)
												{
													newImageFileName =  constructNewFileName(labelName, imageFileName, newTimeMillisForFileName);
													oldVsNewFileNames.put(imageFileName, newImageFileName);
												}
												newFileName = newFileName.replace(imageFileName,newImageFileName);
											}
										}
										else
										{
											// The same old file name in several records keeps a
											// single new name.
											newFileName = oldVsNewFileNames.get(oldFileName);
											if(newFileName == null)
											{
												newFileName = constructNewFileName(labelName, oldFileName,newTimeMillisForFileName);
												oldVsNewFileNames.put(oldFileName, newFileName);
											}
										}
									}
									value = newFileName;											
								}
			
								
							}
							else if(zcFormField.isLinkField())
							{
								value = linkFieldRestoreData.getModulePK(zcFormField,(String)value);
							}
							
							// Encryption runs after every conversion above, so it is applied to
							// the final value.
							if(zcFormField.isEncrypted())
							{
								value = EARInternalUtil.encrypt(zcFormField,value);
							}
							
							// For backups before V4_1, a custom-length field's recorded maximum
							// grows to fit longer values; for example, a recorded 100 and a
							// 130-character value set it to 130.
							if(BackupRestoreUtil.isCustomLengthField(zcFormField) && backupMethod.getValue() < BackupMethod.V4_1.getValue() && ((String)value).length() > fieldVsMaxLength.get(zcFormField.getLabelName()))
							{
								fieldVsMaxLength.put(zcFormField.getLabelName(),((String)value).length());
							}
						}
						else
						{
							// A missing Record_Status is written as 0 instead of null.
							if(headers[i].equals("Record_Status"))
							{
								value = 0;
							}
						}
						// Null values still take a position, so the indices stay aligned with the
						// column list.
						formStatement.setValue(++formColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
					}
					else
					{
						// Group children go to the statement matching their parent's kind, at the
						// next position of that group.
						if(parentField.getComponentType().getIntValue() == 33)
						{
							nameStatement.setValue(++nameColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);							
							if(value != null && !hasNameValue)
							{
								hasNameValue = true;
							}
							// After the fourth child the name group is complete at position 5. A
							// PK is generated and the row batched only if some child had a value;
							// otherwise nothing is added and the form's composite column stays
							// null. The index then resets for the next group.
							if(nameColumnIndex == 5)
							{
								nameColumnIndex=1;
								if(hasNameValue)
								{
									namePKValue = BackupRestoreUtil.generateUniqueValue(nameTabDef, (String)nameTabDef.getPrimaryKey().getColumnList().get(0));
									compositeFieldVsPKMap.put(parentField.getFormComponentId(), namePKValue);
									nameStatement.setValue(nameColumnIndex, BasicDataType.BIGINT, namePKValue);
									nameStatement.addBatch();
									hasNameValue = false;
								}
							}
						}
						else if(parentField.getComponentType().getIntValue() == 34)
						{
							if(parentField.isSystemField())
							{
								systemAddressStatement.setValue(++systemAddressColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
								if(value != null && !hasSystemAddressValue)
								{
									hasSystemAddressValue = true;
								}
								// A system address row takes six children at positions 2 to 7
								// before its PK is set.
								if(systemAddressColumnIndex == 7)
								{
									systemAddressColumnIndex=1;
									if(hasSystemAddressValue)
									{
										systemAddressPKValue = BackupRestoreUtil.generateUniqueValue(systemAddressTabDef, (String)systemAddressTabDef.getPrimaryKey().getColumnList().get(0));
										compositeFieldVsPKMap.put(parentField.getFormComponentId(), systemAddressPKValue);
										systemAddressStatement.setValue(systemAddressColumnIndex, BasicDataType.BIGINT, systemAddressPKValue);
										systemAddressStatement.addBatch();
										hasSystemAddressValue = false;
									}
								}
							}
							else
							{
								addressStatement.setValue(++addressColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
								if(value != null && !hasAddressValue)
								{
									hasAddressValue = true;
								}
								// After six address children, positions 8 and 9 are padded with
								// nulls unless the next header column is latitude, in which case
								// the file's latitude and longitude fill them. Either way the row
								// completes at position 9.
								if(addressColumnIndex == 7)
								{
									if(i+1<allFormFields.size())
									{
										ZCFormField addressChildField = allFormFields.get(i+1);
										
										if (addressChildField == null || !addressChildField.getColumnName().equals("latitude")) // excluding geocode field
										{
											addressColumnIndex++;
											addressStatement.setValue(addressColumnIndex, BasicDataType.CHAR,null);
											addressColumnIndex++;
											addressStatement.setValue(addressColumnIndex, BasicDataType.CHAR,null); 
										}
									}
									else
									{
										addressColumnIndex++;
										addressStatement.setValue(addressColumnIndex, BasicDataType.CHAR,null);
										addressColumnIndex++;
										addressStatement.setValue(addressColumnIndex, BasicDataType.CHAR,null); 
									}
								}
								if(addressColumnIndex == 9)
								{
									addressColumnIndex=1;
									if(hasAddressValue)
									{
										addressPKValue = BackupRestoreUtil.generateUniqueValue(addressTabDef, (String)addressTabDef.getPrimaryKey().getColumnList().get(0));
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
				for (ZCFormField compositeField : compositeFields)
				{
					// A group that had no values has no entry here, so its form column gets null.
					formStatement.setValue(++formColumnIndex, CoreUtils.getInstance().getJavaSQLType(compositeField.getColumnDataType()), compositeFieldVsPKMap.get(compositeField.getFormComponentId()));
				}

				recordCount++;
				formStatement.addBatch();
				// Every 50 records the group tables are flushed before the form table, so the
				// group rows that form rows point to are written first.
				if(recordCount % 50 == 0)
				{
					if(nameStatement!=null)
					{
						nameStatement.executeBatch();
						nameStatement.clearBatch();
					}
					if(addressStatement!=null)
					{
						addressStatement.executeBatch();
						addressStatement.clearBatch();
					}
					if(systemAddressStatement!=null)
					{
						systemAddressStatement.executeBatch();
						systemAddressStatement.clearBatch();
					}
					formStatement.executeBatch();
					formStatement.clearBatch();
				}
				// The PK position and group keys are per row, so both start fresh for the next
				// record.
				formColumnIndex = 0;
				compositeFieldVsPKMap.clear();
			}
			// Final flush of the partial batch, in the same group-first order.
			if(nameStatement!=null)
			{
				nameStatement.executeBatch();
				nameStatement.clearBatch();
			}
			if(addressStatement!=null)
			{
				addressStatement.executeBatch();
				addressStatement.clearBatch();
			}
			if(systemAddressStatement!=null)
			{
				systemAddressStatement.executeBatch();
				systemAddressStatement.clearBatch();
			}
			formStatement.executeBatch();
			formStatement.clearBatch();
			// Inline subform records are left out of the app's record total.
			if(!zcForm.isInlineSubForm())
			{
				output.setNoOfRecords(output.getNoOfRecords() + recordCount);
			}
			for (Map.Entry<Long,Long> entry : autoNumberVsLastValue.entrySet()) 
			{
				autoNumberPairs.add(new Pair<Long,Long>(entry.getKey(), entry.getValue()));
			}
			// For file fields, one CSV per field records old and new names. It goes under Catalina
			// home, then the run stamp with "_FileNames", then the app link name, then either the
			// form link name or, for an inline subform, the subform field label, "@" and the
			// parent form link name. A page id of 0 marks an inline subform here.
			if(fileNamesCompositeMap.size() != 0)
			{
				boolean isInlineSubForm = zcForm.getPageId() == 0;
				ZCApplication zcApplication = isInlineSubForm ? BeanCreationUtil.getInlineSubFormApp(zcForm) : zcForm.getApplication();
				String parentFilePath = ConfigUtil.getCatalinaHome() + File.separator
						+ currentTimeMillis.toString() + "_FileNames" + File.separator
						+ zcApplication.getApplicationLinkName() + File.separator;
				if(isInlineSubForm)
				{
					ZCFormField zcSubFormField = zcForm.getParentFieldForInlineSubForm();
					parentFilePath += zcSubFormField.getLabelName() + "@" + zcSubFormField.getForm().getFormLinkName();
				}
				else
				{
					parentFilePath += zcForm.getFormLinkName();
				}
				File parentDirectory = new File(parentFilePath);
				parentDirectory.mkdirs();
				String columnNames[] = {"Old File Name","New File Name"};
				for (String labelName : fileNamesCompositeMap.getOuterMapKeySet()) 
				{
					Map<String,String> oldVsNewFileNames = fileNamesCompositeMap.getInnerMap(labelName);
					String childFilePath = labelName + ".csv";
					File file = new File(parentDirectory,childFilePath);
					// A CSV already at this path is overwritten, since FileWriter is opened
					// without append.
					FileWriter fileWriter = new FileWriter(file);
					BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
					try(CSVWriter csvWriter = new CSVWriter(bufferedWriter))
					{
						csvWriter.writeNext(columnNames);
						for (String oldFileName : oldVsNewFileNames.keySet()) 
						{
							String newFileName = oldVsNewFileNames.get(oldFileName);
							csvWriter.writeNext(new String[] {oldFileName,newFileName});
						}
					}
				}
			}
		}
		finally
		{
			// Statements opened so far are closed even on failure, and the id map is stored only
			// after a run that did not throw.
			QueryUtil.safeClose(formStatement);
			QueryUtil.safeClose(nameStatement);
			QueryUtil.safeClose(addressStatement);
			QueryUtil.safeClose(systemAddressStatement);
		}
		if(fillReturnMap)
		{
			formOldVsNewRecordLinkIds.putOuterMap(zcForm.getFormId(), oldVsNewIds);
		}
	}

	/**
	 * Rewrites a selection field's mapping table, translating each row's base record id and choice
	 * id through the maps saved by restoreBasicFieldsData and
	 * restoreSelectionFieldHiddenTableData; both must have run for these forms first.
	 */
	@Override
	public void restoreSelectionFieldRelTableData(ZCFormField zcFormField,ZipInputStreamReader zipInputStreamReader) throws Exception
	{
		Map<Long, Long> baseFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getFormId());
		Map<Long, Long> refFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getRefFormID());
		LOGGER.log(Level.SEVERE, "SelectionFieldLabelName: {0}", zcFormField.getLabelName());
		zipInputStreamReader.readHeaderRow();
		zipInputStreamReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
		String mappingTableName = zcFormField.getMappingTableName();
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Column column = Column.getColumn(mappingTableName,zcFormField.getTableName() + "_PK");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn(mappingTableName,zcFormField.getRefFormPKColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		try(InsertStatement insertStat = CreatorDataAccess.getDBAccess().getInsertStatement(mappingTableName,columnVsObject,new WriteQueryOptions().setBatchLimit(50)))
		{
			Object baseValue = null,prevBaseValue = null,refValue = null;
			Object fileValues[] = null;
			// For multi-select fields, a choice repeated within a run of rows for one base record
			// is inserted once. The set resets when the base id changes, so repeats are caught
			// only among adjacent rows; for example, (A,x),(A,x),(A,y),(B,x) inserts
			// (A,x),(A,y),(B,x).
			Set<Long> insertedRefValues = zcFormField.isMultiSelectField() ? new HashSet<Long>() : null;
			while((fileValues = zipInputStreamReader.readDataRow()) != null)
			{
				baseValue = baseFormOldVsNewIds.get((Long)fileValues[0]);
				refValue = refFormOldVsNewIds.get((Long)fileValues[1]);
				if(zcFormField.isMultiSelectField())
				{
					if(Objects.isNull(prevBaseValue))
					{
						prevBaseValue = baseValue;
					}
					if(baseValue.equals(prevBaseValue))
					{
						if(insertedRefValues.contains(refValue))
						{	
							continue;
						}
						insertedRefValues.add((Long)refValue);
					}
					else
					{
						prevBaseValue = baseValue;
						insertedRefValues.clear();
						insertedRefValues.add((Long)refValue);
					}
				}
				insertStat.setValue(1, BasicDataType.BIGINT, baseValue);
				insertStat.setValue(2, BasicDataType.BIGINT, refValue);
				insertStat.addBatch();
			}
			insertStat.executeBatch();
			insertStat.clearBatch();
		}
	}

	/**
	 * Rebuilds a multi-link field's mapping table. The base id is translated through the form's
	 * saved map, and the linked value text becomes a key through linkFieldRestoreData.getModulePK,
	 * as single link fields do in restoreBasicFieldsData.
	 */
	@Override
	public void restoreMultiLinkFieldRelTableData(ZCFormField zcFormField,ZipInputStreamReader zipInputStreamReader,LinkFieldRestoreData linkFieldRestoreData) throws Exception
	{
		Map<Long, Long> baseFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getFormId());
		LOGGER.log(Level.SEVERE, "MultiLinkFieldLabelName: {0}", zcFormField.getLabelName());
		zipInputStreamReader.readHeaderRow();
		zipInputStreamReader.setColumnDataTypes(BackupRestoreUtil.getMultiLinkFieldRelTableColumnDataTypes());
		String mappingTableName = zcFormField.getMappingTableName();
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Column column = Column.getColumn(mappingTableName,zcFormField.getTableName() + "_PK");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn(mappingTableName,zcFormField.getRefFormPKColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		try(InsertStatement insertStat = CreatorDataAccess.getDBAccess().getInsertStatement(mappingTableName,columnVsObject,new WriteQueryOptions().setBatchLimit(50)))
		{
			Object value = null;
			Object fileValues[] = null;
			while((fileValues = zipInputStreamReader.readDataRow()) != null)
			{
				value = baseFormOldVsNewIds.get((Long)fileValues[0]);
				insertStat.setValue(1, BasicDataType.BIGINT, value);
				value = linkFieldRestoreData.getModulePK(zcFormField,(String)fileValues[1]);
				insertStat.setValue(2, BasicDataType.BIGINT, value);
				insertStat.addBatch();
			}
			insertStat.executeBatch();
			insertStat.clearBatch();
		}
	}

	/**
	 * Rebuilds a related field's mapping table from pairs of base and reference record ids. Base
	 * ids come from this restore's maps. Reference ids come from them too when the reference form
	 * was restored here; otherwise they come from the id CSV on disk when viaAccount is set, or
	 * from the reference table itself.
	 */
	@Override
	public void restoreRelatedFieldData(ZCFormField zcFormField,ZipInputStreamReader zipInputStreamReader,boolean viaAccount) throws Exception 
	{
		LOGGER.log(Level.SEVERE, "RelFieldLabelName: {0}", zcFormField.getLabelName());
		Map<Long, Long> baseFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getFormId());
		Map<Long, Long> refFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getRefFormID());
		zipInputStreamReader.readHeaderRow();
		zipInputStreamReader.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes());
		String mappingTableName = zcFormField.getMappingTableName();
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Column column = Column.getColumn(mappingTableName,zcFormField.getRelBasePkColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn(mappingTableName,zcFormField.getRelRefPkColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		if(refFormOldVsNewIds == null)
		{
			if(viaAccount)
			{
				refFormOldVsNewIds = fillRefFormMapFromDisk(zcFormField, currentTimeMillis);
			}
			else
			{
				refFormOldVsNewIds = fillRefFormMapFromDB(zcFormField); 
			}
		}
		try(InsertStatement relStatement = CreatorDataAccess.getDBAccess().getInsertStatement(mappingTableName,columnVsObject,new WriteQueryOptions().setBatchLimit(50)))
		{
			Object value = null;
			Object[] fileValues = null;
			while((fileValues = zipInputStreamReader.readDataRow()) != null)
			{
				// A row missing either id stops the restore with both ids in the message.
				if(Objects.isNull(fileValues[0]) || Objects.isNull(fileValues[1]))
				{
					LOGGER.log(Level.SEVERE,"RelFieldLabelName: {0} :: Base Form Link Name {1} :: Ref Form Link Name {2}", new Object[] {
							zcFormField.getLabelName(), zcFormField.getForm().getLinkName(),
							zcFormField.getRefForm().getLinkName() });
					throw new Exception("Null values present in CSV file :: RelFieldLabelName = " + zcFormField.getLabelName() + " :: Base Record Id = "+ fileValues[0] + " :: Ref Record Id = "+ fileValues[1]);
				}
				value = baseFormOldVsNewIds.get((Long)fileValues[0]);
				relStatement.setValue(1, BasicDataType.BIGINT, value);
				value = refFormOldVsNewIds.get((Long)fileValues[1]);
				relStatement.setValue(2, BasicDataType.BIGINT, value);
				relStatement.addBatch();
			}
			relStatement.executeBatch();
			relStatement.clearBatch();
		}
	}
	/**
	 * Rebuilds a multi-user field's lookup table. Each row pairs an old record id, translated
	 * through the form's saved map, with a user info string resolved through the shared user cache
	 * and proximity.
	 */
	@Override
	public void restoreMultiUserFieldData(ZCFormField zcFormField,ZipInputStreamReader zipInputStreamReader) throws Exception
	{
		LOGGER.log(Level.SEVERE, "MultiUserFieldLabelName: {0}", zcFormField.getLabelName());
		Map<Long, Long> baseFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getFormId());
		zipInputStreamReader.readHeaderRow();
		zipInputStreamReader.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
		String systemLookupTableName = zcFormField.getSystemLookupTableName();
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Column column = Column.getColumn(systemLookupTableName,zcFormField.getTableName() + "_PK");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn(systemLookupTableName,"USER_ID");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		try(InsertStatement muStatement = CreatorDataAccess.getDBAccess().getInsertStatement(systemLookupTableName,columnVsObject,new WriteQueryOptions().setBatchLimit(50)))
		{
			Object value = null;
			Object[] fileValues = null;
			while((fileValues = zipInputStreamReader.readDataRow()) != null)
			{
				value = baseFormOldVsNewIds.get((Long)fileValues[0]);
				muStatement.setValue(1, BasicDataType.BIGINT, value);
				value = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds,(String)fileValues[1],proximity);
				muStatement.setValue(2, BasicDataType.BIGINT, value);
				muStatement.addBatch();
			}
			muStatement.executeBatch();
			muStatement.clearBatch();
		}
	}
	
	/**
	 * Copies the current zip entry into file storage at the given name, rooted at "/".
	 */
	@Override
	public void restoreZFSFileContent(String newFileName, ZipInputStreamReader zipInputStreamReader) throws Exception 
	{
		BackupRestoreUtil.transferZipInToZFS(zipInputStreamReader, "/" + newFileName);
	}
	
	/**
	 * Builds a composite group table's column list: the PK first, then each child's column in the
	 * order of the parent's group entities. This order defines the positions
	 * restoreBasicFieldsData fills in header order, so the header's children must come in the same
	 * order.
	 */
	private LinkedHashMap<Column, Object> getColumnsMapForAltTable(ZCFormField parentField,String tableName,TableDefinition tableDefinition) throws Exception
	{
		LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<Column, Object>();
		Column column = Column.getColumn(tableName,(String)tableDefinition.getPrimaryKey().getColumnList().get(0));
		
		columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);//PK column as first column
		Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities();
		while(formComponentGroupIter.hasNext())
		{
			Form_Component_Group formComponentGroup = formComponentGroupIter.next();
			ZCFormField childField = (ZCFormField)CPAImplUtil.MMB.getFormField(formComponentGroup.getGroupedFormComponentId());
			column = Column.getColumn(tableName,childField.getColumnName());
			columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
		}
		return columnsMap;
	}
	
	/**
	 * Replaces a numeric prefix before the first underscore with the new stamp, or prepends the
	 * stamp and an underscore when there is no such prefix. With stamp 222: "111_a.pdf" gives
	 * "222_a.pdf"; "a.pdf" has no underscore, so substring throws and the result is "222_a.pdf";
	 * "my_a.pdf" fails the number check and gives "222_my_a.pdf".
	 */
	private String constructNewFileName(String labelName,String oldFileName,Long currentMillisForFileName)
	{
		String subString = null;
		int index;
		try
		{
			index = oldFileName.indexOf("_");
			subString = oldFileName.substring(0,index);
			Long.valueOf(subString);
		}
		catch(StringIndexOutOfBoundsException e)
		{
			LOGGER.log(Level.SEVERE, "\nFileName without currentTimeMillis as prefix: {0} \nFormField: {1}", new Object[] {oldFileName,labelName});
			return currentMillisForFileName.toString() + "_" +oldFileName;
		}
		catch(NumberFormatException e)
		{
			LOGGER.log(Level.SEVERE, "\nFileName without currentTimeMillis as prefix: {0} \nFormField: {1}", new Object[] {oldFileName,labelName});
			return currentMillisForFileName.toString() + "_" +oldFileName;
		}
		return currentMillisForFileName.toString() + oldFileName.substring(subString.length());
	}
	
	/**
	 * Maps each current reference row's RECORD_LINK_ID to its PK, for reference forms not restored
	 * in this run. A repeated link id keeps the last PK read.
	 */
	private Map<Long,Long> fillRefFormMapFromDB(ZCFormField zcFormField) throws Exception
	{
		Map<Long,Long> refFormOldVsNewIds = new HashMap<Long,Long>();
		String refFormTableName = zcFormField.getRefFormTableName();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(refFormTableName));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, "RECORD_LINK_ID"));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, zcFormField.getRefFormPKColumnName()));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{	
			while(zcDataSet.next())
			{
				refFormOldVsNewIds.put((Long)zcDataSet.getValue(1), (Long)zcDataSet.getValue(2));
			}
		}
		return refFormOldVsNewIds;
	}
	
	/**
	 * Reads the reference form's id CSV at Catalina home, then the run stamp with "_OldVsNewIds",
	 * then the reference app link name, then the form link name with ".csv". The first line is a
	 * header and is skipped; each later line gives the old id, then the new id.
	 */
	private Map<Long,Long> fillRefFormMapFromDisk(ZCFormField zcFormField,Long currentTimeMillis) throws Exception
	{
		Map<Long,Long> refFormOldVsNewIds = new HashMap<Long,Long>();
		ZCForm refForm = zcFormField.getRefForm();
		String refAppLinkName = refForm.getApplication().getApplicationLinkName();
		String filePath = ConfigUtil.getCatalinaHome() + "/"
							+ currentTimeMillis.toString() + "_OldVsNewIds/"+ refAppLinkName +"/"
							+ refForm.getFormLinkName() + ".csv";
		File file = new File(filePath);
		FileReader fileReader = new FileReader(file);
		BufferedReader bufferedReader = new BufferedReader(fileReader);
		try(CSVReader csvReader = new CSVReader(bufferedReader))
		{
			String[] strings = csvReader.readNext();
			while((strings = csvReader.readNext()) != null)
			{
				refFormOldVsNewIds.put(Long.valueOf(strings[0]), Long.valueOf(strings[1]));
			}
		}
		return refFormOldVsNewIds;
	}
	
	/**
	 * Looks up a user by the text after a two-character prefix. When none matches, it inserts a
	 * MyUsers row for that email with status "Deleted", role 4 and ZUID 0, so an id is returned
	 * either way.
	 */
	private Long getUserIdOfNonAppZohoUser(String userInfo) throws Exception
	{
		String email = userInfo.substring(2);
		Long userId = getUserIdOfZohoUserFromEmail(email);
		if(userId == null)
		{
			userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");
			DataObject dataObj = new WritableDataObject();
			Row myUserRow = new Row("MyUsers");
			myUserRow.set("USER_ID", userId);
			myUserRow.set("USER_NAME", email);
			myUserRow.set("EMAIL_ID", email);
			myUserRow.set("STATUS", "Deleted");
			myUserRow.set("ROLE", 4);
			myUserRow.set("ZUID", 0L);
			myUserRow.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
			dataObj.addRow(myUserRow);
			AppCreatorUtil.getPersistence().update(dataObj);
		}
		return userId;
	}
	
	/**
	 * Returns USER_ID from the first MyUsers row matching the email and the ROLE condition, or
	 * null when none matches; the comparison kinds are passed to ZCCriteria as numeric codes.
	 */
	private Long getUserIdOfZohoUserFromEmail(String email) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		Criteria crit1 = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"),email,0);
		Criteria crti2 = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"),4,6);
		selectQuery.setCriteria(crit1.and(crti2));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) 
		{
			if(!dataSet.next())
			{
				return null;
			}
			return (Long)dataSet.getValue(1); 
		}
	}
	
	/**
	 * Splits the user info on a colon into a type and an email. "Z" resolves an account user by
	 * email, "P" takes the first id from the portal lookup, any other type throws, and null input
	 * gives null.
	 */
	private Long getUserIdFromUserInfo(ZCAccountUsers zcAccountUsers,String userInfo) throws DataAccessException, DataValidationException
	{
		if(userInfo != null)
		{
			String[] arr = BackupRestoreUtil.splitWithColon(userInfo);
			String userType = arr[0];
			String userEmail = arr[1];
			switch(userType)
			{
				case "Z":
					return  zcAccountUsers.getUserIdFromEmailid(userEmail);
				case "P":
					return (Long)zcAccountUsers.getUserIdFromEmailidForPortal(userEmail).get(0);
				default:
					throw new IllegalArgumentException("Invalid user type: " + userType);
			}
		}
		else
		{
			return null;
		}
	}
	
	@SuppressWarnings("unused")
	private Row getProfilesRow(Object[] values)
	{
		Long currentTimeSec = System.currentTimeMillis();
		Row profilsRow = new Row("Profiles");
		profilsRow.set("PROFILE_ID", values[0]);
		profilsRow.set("APPLICATION_ID", values[1]);
		profilsRow.set("NAME", values[2]);
		profilsRow.set("DESCRIPTION", values[3]);
		profilsRow.set("TYPE", values[4]);
		profilsRow.set("PERMISSIONS", values[5]);
		profilsRow.set("STATUS", values[6]);
		profilsRow.set("CREATED_DATETIME", currentTimeSec);
		profilsRow.set("MODIFIED_DATETIME", currentTimeSec);
		
		return profilsRow;
	}
	
	@SuppressWarnings("unused")
	private Row getProfileComponentsRow(Object[] values)
	{
		Row profileComponentsRow = new Row("Profile_Components");
		profileComponentsRow.set("PROFILE_ID", values[0]);
		profileComponentsRow.set("PAGE_COMPONENT_ID", values[1]);
		profileComponentsRow.set("PERMISSIONS", values[2]);
		return profileComponentsRow;
	}
	
	@SuppressWarnings("unused")
	private Row getProfileFieldsRow(Object[] values)
	{
		Row profileFieldsRow = new Row("Profile_Fields");
		profileFieldsRow.set("PROFILE_ID", values[0]);
		profileFieldsRow.set("PAGE_COMPONENT_ID", values[1]);
		profileFieldsRow.set("FORM_COMPONENT_ID", values[2]);
		profileFieldsRow.set("PERMISSIONS", values[3]);
		return profileFieldsRow;
	}
	
	/**
	 * Maps "parent.child" label names to the child fields of the named composite field.
	 */
	private Map<String,ZCFormField> getCompFieldMap(ZCForm zcForm,String parentLabelName) throws DataAccessException, MissingMetaObjectException
	{
		Map<String,ZCFormField> compFieldMap = new HashMap<>();
		ZCFormField parentField = zcForm.getFormField(parentLabelName);
		List<ZCFormField> childFields = new ArrayList<ZCFormField>(parentField.getCompositeGroupFields().values());
		for (ZCFormField childField : childFields) 
		{
			String childLabelName = childField.getLabelName();
			String formCompName = BackupRestoreUtil.combineWithDot(parentLabelName, childLabelName);
			compFieldMap.put(formCompName, childField);
		}
		return compFieldMap;
	}
	
	/**
	 * Resolves a dotted composite header to its child field. System addresses go to
	 * getFormFieldForSystemAddressField, and types other than name and address throw. Name and
	 * other address fields try compositeFieldMap by "componentId:childLabel" first, then the
	 * shared cache keyed "parent.child". On a cache miss the cache is cleared and refilled with
	 * this parent's children, so it holds one parent at a time.
	 */
	private ZCFormField getFormFieldForCompositeComponent(ZCFormField parentField,String childLabelName,Map<String,ZCFormField> compFieldNameVsCompFieldMap) throws Exception
	{
		ZCForm zcForm = parentField.getForm();
		String parentLabelName = parentField.getLabelName();
		String parentNameDotChildName = BackupRestoreUtil.combineWithDot(parentLabelName,childLabelName);
		ZCDBFormField.ComponentType compositeFieldComponentType = parentField.getComponentType();
		switch (compositeFieldComponentType)
		{
			case NAME:
			{
				//handled by the common lookup below
				break;
			}
			case ADDRESS:
			{
				if(parentField.isSystemField())
				{
					return getFormFieldForSystemAddressField(parentField,childLabelName,compFieldNameVsCompFieldMap);
				}
				break;
			}
			default :
				throw new IllegalArgumentException("Invalid composite field with component type: " + compositeFieldComponentType.name());
		}
		Long childFieldId = compositeFieldMap.get(BackupRestoreUtil.combineWithColon(parentField.getFormComponentId().toString(),childLabelName));
		if(childFieldId != null)
		{
			return zcForm.getFormField(childFieldId);
		}
		ZCFormField zcFormField = compFieldNameVsCompFieldMap.get(parentNameDotChildName);
		if(zcFormField == null)
		{
			compFieldNameVsCompFieldMap.clear();
			
			List<ZCFormField> childFields = new ArrayList<ZCFormField>(parentField.getCompositeGroupFields().values());
			for (ZCFormField childField : childFields) 
			{
				String newParentNameDotChildName = BackupRestoreUtil.combineWithDot(parentLabelName, childField.getLabelName());
				compFieldNameVsCompFieldMap.put(newParentNameDotChildName, childField);
			}
			zcFormField = compFieldNameVsCompFieldMap.get(parentNameDotChildName);
			if(zcFormField == null){
				throw new NullPointerException("ZCFormField object not found in meta for the field: " + parentNameDotChildName);
			}
		}
		return zcFormField;
	}
	
	private ZCFormField getFormFieldForSystemAddressField(ZCFormField parentField,String childLabelName,Map<String,ZCFormField> compFieldNameVsCompFieldMap) throws Exception
	{
		String parentLabelName = parentField.getLabelName();
		Long childFieldId = compositeFieldMap.get(BackupRestoreUtil.combineWithColon(parentField.getFormComponentId().toString(),childLabelName));
		if(childFieldId != null)
		{
			return parentField.getForm().getFormField(childFieldId);
		}
		
		String newChildLabelName = getAddressChildLabelName(childLabelName);
		if(newChildLabelName.equals("address_line_1") || newChildLabelName.equals("address_line_2"))
		{
			return null;
		}
		String newParentNameDotChildName = BackupRestoreUtil.combineWithDot(parentLabelName,newChildLabelName);
		ZCFormField zcFormField = compFieldNameVsCompFieldMap.get(newParentNameDotChildName);
		if(zcFormField == null)
		{
			compFieldNameVsCompFieldMap.clear();
			List<ZCFormField> childFields = new ArrayList<ZCFormField>(parentField.getCompositeGroupFields().values());
			for (ZCFormField childField : childFields) 
			{
				String innerNewChildLabelName = getAddressChildLabelName(childField.getLabelName());
				String innerNewParentNameDotChildName = BackupRestoreUtil.combineWithDot(parentLabelName, innerNewChildLabelName);
				compFieldNameVsCompFieldMap.put(innerNewParentNameDotChildName, childField);
			}
			zcFormField = compFieldNameVsCompFieldMap.get(newParentNameDotChildName);
			if(zcFormField == null){
				throw new NullPointerException("ZCFormField object not found in meta for the field: " + BackupRestoreUtil.combineWithDot(parentLabelName, childLabelName));
			}
		}
		return zcFormField;
	}
	
	//addressChildName:[address_line_1,address_line_2,district_city,state_province,postal_Code,country,latitude,longitude]
	private String getAddressChildLabelName(String childLabelName) throws Exception
	{
		// Returns the first known address part the label starts with, checked in this order, and
		// returns any other label unchanged; for example, "postal_Code_x" gives "postal_Code".
		if(childLabelName.startsWith("address_line_1"))
			return "address_line_1";
		if(childLabelName.startsWith("address_line_2"))
			return "address_line_2";
		if(childLabelName.startsWith("district_city"))
			return "district_city";
		if(childLabelName.startsWith("state_province"))
			return "state_province";
		if(childLabelName.startsWith("postal_Code"))
			return "postal_Code";
		if(childLabelName.startsWith("country"))
			return "country";
		if(childLabelName.startsWith("latitude"))
			return "latitude";
		if(childLabelName.startsWith("longitude"))
			return "longitude";
		return childLabelName;
	}
}
