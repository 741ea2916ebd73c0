/*
 * Restores one application's backed-up data, read row by row from ZipReader entries, into database
 * tables through batched InsertStatements, one kind of data per method: hidden choice tables of
 * selection fields, each form's main table with its name and address side tables, mapping tables
 * for selection, multi-link, related and multi-user fields, file contents, and record comments.
 * Old record ids are turned into new ones and saved as CSV mapping files under containerName;
 * later methods read those files back to rewrite references. So a form's basic data, and a
 * selection field's hidden table, must be restored before any mapping table or comment that points
 * to them. User values are resolved through the inherited userInfoVsUserIds map, which the
 * constructor fills.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstants;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.commons.io.ZipReader;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.cpaimpl.util.QueryUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.IntermediateFileHandler;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.util.CoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;

/**
 * Single-container restore: every intermediate mapping file it writes or reads is kept under the
 * one containerName given at construction.
 */
public class AppSingleRestoreDataImpl extends AppRestoreDataImpl {
	
	/**
	 * Outer key is a form identifier, inner map goes from field label name to the largest value
	 * length seen; it is read and updated in place only for backups older than V4_1.
	 */
	protected CompositeMap<String, String, Integer> formFieldVsMaxLength;
	/**
	 * Passed to IntermediateFileHandler on every read and write of the old-vs-new id and file-name
	 * mapping files, so writer and reader methods must share the same instance or value.
	 */
	protected String containerName;
	
	/**
	 * The user map is filled here, before any restore method runs, because basic-field, multi-user
	 * and comment restores all look up user ids in it.
	 */
	public AppSingleRestoreDataImpl(AppBackupRestoreEnums.AppProximity proximity, String containerName, AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception
	{
		super(proximity, backupMethod);
		this.containerName = containerName;
		fillUserInfoVsUserId();
	}
	
	/**
	 * restoreBasicFieldsData reads this map only for backups older than V4_1, so in that case it
	 * has to be set before that call.
	 */
	public void setFormFieldVsMaxLength(CompositeMap<String, String, Integer> formFieldVsMaxLength)
	{
		this.formFieldVsMaxLength = formFieldVsMaxLength;
	}
	
	/**
	 * Maps each old hidden-table id from the backup to the id of an existing choice with the same
	 * text, inserts only the choices that do not exist yet, and writes the resulting mapping to
	 * the field's own CSV file.
	 */
	@Override
	public void restoreSelectionFieldHiddenTableData(ZCFormField zcFormField, ZipReader zipReader) throws Exception 
	{
		Map<Long, Long> oldVsNewIds = new HashMap<>();
		
		String refTableName = zcFormField.getRefFormTableName();
		String refFormPKColumnName = zcFormField.getRefFormPKColumnName();
		// Existing choices in the target, keyed by text; new choices are added to it below so that
		// later rows with the same text reuse them.
		Map<String, Long> choiceValueVsNewIds = fillSelFieldChoiceVsPkMap(zcFormField);		
		Object[] fileValues;
		Map<String, Long> negSeqChoicesMap = new HashMap<>();
		Long value;
		Long selectionFieldVal;
		// When this feature check is true, choice texts are compared in lower case, so "Red" and
		// "RED" count as one choice.
		boolean isChoiceInsensitivityEnabled = FeatureUtil.isFeatureEnabled(305);
		
		LinkedHashMap<Column, Object> columnVsObject = getSelectionFieldHidTableColumnMap(zcFormField);
				
		try(InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(refTableName, columnVsObject, new WriteQueryOptions().setBatchLimit(200)))
		{
			while((fileValues = zipReader.readDataRow()) != null)
			{
				// Columns of a row: index 0 is the old id, index 1 is compared with NEGATIVE_ONE,
				// index 2 is the choice text.
				String choiceValue = isChoiceInsensitivityEnabled ? fileValues[2].toString().toLowerCase() : fileValues[2].toString();
				 // Flagged rows are held back and are the only ones that can be inserted; they are
				 // keyed by their exact text, so two flagged rows with identical text keep only
				 // the later old id.
				 if(fileValues[1] == AppBackupRestoreConstants.NEGATIVE_ONE) {
				    	negSeqChoicesMap.put(fileValues[2].toString(), (Long)fileValues[0]);
				    	continue;
				    }
				// Unflagged rows are mapped only when a matching choice already exists; otherwise
				// they get no entry and later references to them fail validation.
				if(choiceValueVsNewIds.containsKey(choiceValue)) {
					oldVsNewIds.put((Long)fileValues[0], choiceValueVsNewIds.get(choiceValue));
				}
			}
			
			// For example, with case-insensitive matching, flagged rows "Red"→101 and "RED"→102
			// both become "red": whichever comes first from the HashMap gets a new id N and one
			// insert, the other finds N and maps to it.
			for(Map.Entry<String, Long> entry : negSeqChoicesMap.entrySet()) {
				String choiceValue = isChoiceInsensitivityEnabled ? entry.getKey().toLowerCase() : entry.getKey();
				if(choiceValueVsNewIds.containsKey(choiceValue)) {
					oldVsNewIds.put(entry.getValue(), choiceValueVsNewIds.get(choiceValue));
				}
				else {
					// No match exists, so a fresh primary key is generated for the hidden table.
					value =  BackupRestoreUtil.generateUniqueValue(refTableName, refFormPKColumnName);
					// Registered under the compared (possibly lower-cased) text so that a later
					// case variant reuses this id instead of inserting again.
					choiceValueVsNewIds.put(choiceValue, value);
					oldVsNewIds.put(entry.getValue(), value);
					selectionFieldVal = entry.getValue();
					// The inserted row keeps the original-case text and the NEGATIVE_ONE marker.
					setSelFieldHiddenStatementValue(insertStatement, selectionFieldVal, value, AppBackupRestoreConstants.NEGATIVE_ONE, entry.getKey());
					insertStatement.addBatch();	
				}
			}
			
			// Flushes whatever the batch limit of 200 has not already sent.
			insertStatement.executeBatch();
		}
		
		// Write the old vs new ids to the selection field's own mapping file
		String intermediateFileName = CPAUtil.concatenate(new String[] {"oldVsNewRecordsIds", "/", zcFormField.getForm().getApplicationMeta().getApplicationLinkName(), "/", CPAUtil.concatenate(new String[] {zcFormField.getLabelName(), ":", BackupRestoreUtil.getFormIdentifier(zcFormField.getForm())}), ".csv"});		
		IntermediateFileHandler.getInstance().writeOldVsNewRecordIds(oldVsNewIds, containerName, intermediateFileName);
	}

	
	/**
	 * Inserts a form's records with new primary keys. Name and address sub-values go into side
	 * tables whose new keys are stored in the form's composite columns. File names may be renamed,
	 * user, link and encrypted values converted, and old-to-new record ids (when fillReturnMap)
	 * and old-to-new file names are written to mapping files. headers gives the column order of
	 * every data row.
	 */
	@Override
	public void restoreBasicFieldsData(ZCForm zcForm, ZipReader zipReader, boolean fillReturnMap,  String[] headers) throws Exception 
	{
		//main statement
		InsertStatement formStatement = null;

		//extra table statements
		InsertStatement nameStatement = null;
		InsertStatement addressStatement = null;
		InsertStatement systemAddressStatement = null;
		
		boolean isNestedForm = ZCFormUtil.isNestedForm(zcForm);
		ZCFormField nestedFormParentField = null;
		Map<Long, Long> parentFormOldVsNewIds = null;
		
		Map<Long, Long> oldVsNewIds = new HashMap<>();
	    CompositeMap<String, String, String> fileNamesCompositeMap = new CompositeMap<>();
		
		Map<String, Integer> fieldVsMaxLength = null;
		// Max lengths are tracked only for backups older than V4_1; for newer ones this map stays
		// null and is never touched below.
		if(backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4_1.getValue())
		{
			fieldVsMaxLength = formFieldVsMaxLength.getInnerMap(BackupRestoreUtil.getFormIdentifier(zcForm));	
		}
		
		try {
			LOGGER.log(Level.SEVERE,"FormLinkName: {0}", zcForm.getFormLinkName());
			
			TableDefinition nameTabDef = null;
			TableDefinition addressTabDef = null;
			TableDefinition systemAddressTabDef = null;
			
			// table columns for all the tables
			List<ZCFormField> compositeFields = zcForm.getAllCompositeFields();
			LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
			boolean isNameField = false;
			boolean isAddressField = false;
			boolean isSystemAddressField = false;
			
			// Only the first field of each kind opens a statement, since the table name depends
			// only on the component type and all fields of one kind share it.
			for (ZCFormField compositeField : compositeFields)
			{
				if(isNameField && isAddressField && isSystemAddressField) //if all are set, then no need to set again.
				{
					break;
				}
				
				// Type 33 is handled as the name field in the row loop; type 34 is split by
				// isSystemField into the two address statements.
				if (!isNameField && compositeField.getComponentType().getIntValue() == 33)
				{
					String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
					nameTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
					columnVsObject = getColumnsMapForAltTable(compositeField, tableName, nameTabDef);
					nameStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columnVsObject, new WriteQueryOptions().setBatchLimit(200));
					isNameField = true;
				} 
				else if (!isAddressField && compositeField.getComponentType().getIntValue() == 34 && !compositeField.isSystemField()) 
				{
					String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
					addressTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
					columnVsObject = getColumnsMapForAltTable(compositeField, tableName, addressTabDef);
					addressStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columnVsObject, new WriteQueryOptions().setBatchLimit(200));
					isAddressField = true;
				} 
				else if (!isSystemAddressField && compositeField.getComponentType().getIntValue() == 34 && compositeField.isSystemField()) 
				{
					String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
					systemAddressTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
					columnVsObject = getColumnsMapForAltTable(compositeField, tableName, systemAddressTabDef);
					systemAddressStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columnVsObject, new WriteQueryOptions().setBatchLimit(200));
					isSystemAddressField = true;
				}
			}
			
			// The same map is cleared and refilled for the main table, whose first column is
			// always the primary key (index 1 in the row loop).
			columnVsObject.clear();
			
			String tableName = zcForm.getTableName();
			TableDefinition formTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
			Column column = Column.getColumn(tableName, formTabDef.getPrimaryKey().getColumnList().get(0));
			columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
			
			//Filling the ZCField of each header into allFormFields
			int length = headers.length;
			List<ZCFormField> allFormFields = new ArrayList<>(length);
			Map<String, ZCFormField> compFieldNameVsCompField = new HashMap<>();
			for(int i = 0; i< length; i++)
			{
				String basicFieldName = headers[i];
				
				// A header "A.B" splits at its first dot into parent "A" and child "B", so "A.B.C"
				// gives child "B.C".
				if(basicFieldName.contains(".")) // To handle compositeFieldNames
				{ 	//Composite Field Name (Parent field contains sub-columns)
					int indexOfDot = basicFieldName.indexOf(".");
					String parentLabelName = basicFieldName.substring(0, indexOfDot);
					String childLabelName = basicFieldName.substring(indexOfDot + 1);
					
					ZCFormField zcFormField;
					// Location sub-columns are dropped when the form's geo-location feature is
					// off.
					if(BackupRestoreUtil.ifLocationField(parentLabelName) && !zcForm.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()))
					{
						zcFormField = null;
					}
					else
					{
						ZCFormField parentField = zcForm.getFormField(parentLabelName);
						
						// A header whose parent field is unknown stops the whole form's restore.
						if (parentField == null)
						{
							throw new NullPointerException("ZCFormField object not found in meta for the field: " + parentLabelName);
						}
						
						if(parentField.isCompositeField()) //Composite Fields
						{
							// Composite children add no main-table column here; their values go to
							// the side statements in the row loop.
							zcFormField = BackupRestoreUtil.getFormFieldForCompositeComponent(parentField, childLabelName, compFieldNameVsCompField, compositeFieldMap);
						}
						else if(ZCFormFieldWrapper.getInstance(parentField).isARField() && childLabelName.equals("Annotation"))
						{
							zcFormField = ZCFormFieldWrapper.getInstance(parentField).getARAnnotationField();
							
							column = Column.getColumn(tableName, zcFormField.getColumnName());
							columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
						}
						else
						{
							throw new Exception("Invalid parent field: "+ parentField);
						}
					}
					allFormFields.add(zcFormField);
				}
				else if (isNestedForm && basicFieldName.contains("RECORD_LINK_ID"))
				{
					nestedFormParentField = ZCFormFieldUtil.getParentFieldForNestedForm(zcForm);
					
					//formStatement - adding parent field PK column value
					Column parentTablePKColumn = Column.getColumn(tableName, MetaDataUtil.getTableDefinitionByName(nestedFormParentField.getForm().getTableName()).getPrimaryKey().getColumnList().get(0));
					columnVsObject.put(parentTablePKColumn, QueryConstants.PREPARED_STMT_CONST);
					
					if(CPAImplUtil.isFileStorageField(nestedFormParentField))
					{
						putToFileNameMapping(nestedFormParentField, fileNamesCompositeMap);
					}
					
					// Reads the parent form's mapping file, so the parent form must already have
					// been restored with fillReturnMap set.
					parentFormOldVsNewIds = getOldVsNewRecordIds(nestedFormParentField.getForm());
					// The field pass skips this column; its value is only used for the parent
					// lookup.
					allFormFields.add(null);
				}
				else
				{
					ZCFormField zcFormField = zcForm.getFormField(basicFieldName);
					
					// Missing meta is tolerated only for location or IP headers, and only when the
					// form is an inline subform or does not capture IP addresses; otherwise the
					// restore fails.
					if (zcFormField == null)
					{
						if ((!BackupRestoreUtil.ifLocationField(basicFieldName) && !BackupRestoreUtil.ifIpField(basicFieldName)) || (!zcForm.isInlineSubForm() && zcForm.getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())))
						{
							throw new NullPointerException("ZCFormField object not found in meta for the field: " + basicFieldName);
						}
						if (!zcForm.isInlineSubForm())
						{
							LOGGER.log(Level.SEVERE, "RestoreBasicField - Found Form: {0} with column {1} where IP_ADDRESS_CAPTURE property is disabled", new Object[] { zcForm.getLinkName(), basicFieldName });
						}
						allFormFields.add(null);
					}
					else
					{
						column = Column.getColumn(tableName, zcFormField.getColumnName());
						columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
						allFormFields.add(zcFormField);
						
						// Registers an empty rename map for the field; it is filled as rows are
						// read and written out at the end.
						if(CPAImplUtil.isFileStorageField(zcFormField))
						{
							putToFileNameMapping(zcFormField, fileNamesCompositeMap);
						}
					}
				}
			}
			
			// Composite key columns come after all header columns, in the same compositeFields
			// order the row loop uses to fill them.
			for (ZCFormField compositeField : compositeFields)
			{
				column = Column.getColumn(tableName, compositeField.getColumnName());
				columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
			}
			
			// No batch limit is set here; executeBatches is called every 200 records instead.
			formStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columnVsObject);
			
			int noOfFields = headers.length;
			Map<Long, Long> compositeFieldVsPKMap = new HashMap<>();
			
			int recordCount = 0;
			Object [] dataRow;
			Long pKValue;
			Object value;
			// Last timestamp used to build a new file name; each rename waits for the clock to
			// move past it.
			Long oldTimeMillisForFileName = System.currentTimeMillis();
			Long newTimeMillisForFileName;
			
			boolean hasNameValue = false;
			boolean hasAddressValue = false;
			boolean hasSystemAddressValue = false;
			boolean isOnPremise = PropertiesUtil.ZCProperties.isOnPremiseVersion();
			
			// Side-table indices start at 1 because index 1 is the side row's primary key, set
			// only after all its sub-columns are filled.
			int formColumnIndex = 0;
			int nameColumnIndex = 1;
			int addressColumnIndex = 1;
			int systemAddressColumnIndex = 1;
			
			while((dataRow = zipReader.readDataRow()) != null)
			{
				// recordCount counts only rows actually added, so rows skipped for a missing
				// parent do not move the flush point.
				if(recordCount > 0 && recordCount % 200 == 0)
				{
					executeBatches(nameStatement, addressStatement, systemAddressStatement, formStatement);
				}
				
				// Reset to 1, the primary key column, so the first field written lands at 2, or at
				// 3 for nested forms.
				formColumnIndex = 0;
				compositeFieldVsPKMap.clear();
				
				formColumnIndex++;
				int pKColumnIndex = formColumnIndex;
				
				if(isNestedForm)
				{
					Long oldRecordId = (Long) dataRow[0];
					// Without a new parent id the row is logged and dropped.
					if(parentFormOldVsNewIds.get(oldRecordId) == null)
					{
						LOGGER.log(Level.SEVERE, "New Record Id not found for ArrayFieldLabelName: {0} :: Parent Form Link Name {1} :: Nested Form Old Record Id {2}", new Object[] {nestedFormParentField.getLabelName(), nestedFormParentField.getForm().getLinkName(), oldRecordId});
						continue;
					}
					formColumnIndex++;
					formStatement.setValue(formColumnIndex, BasicDataType.BIGINT, parentFormOldVsNewIds.get(oldRecordId)); //PARENT_FORM_TABLE_PK_COLUMN
				}
				
				pKValue = BackupRestoreUtil.generateUniqueValue(formTabDef, formTabDef.getPrimaryKey().getColumnList().get(0));
				formStatement.setValue(pKColumnIndex, BasicDataType.BIGINT, pKValue); //MAIN_TABLE_PK_COLUMN
				
				for(int i = 0; i< noOfFields; i++)
				{
					ZCFormField zcFormField = allFormFields.get(i);
					if(zcFormField == null) //Fields without meta (e.g. skipped location or ip fields) are not restored
					{
						continue;
					}
					// dataRow[i] lines up with headers[i] and allFormFields.get(i).
					value = dataRow[i]; 
					
					ZCFormField parentField = zcFormField.getParentGroupField();
					if(parentField == null) // Basic field
					{
						if (value != null)
						{
							// The new RECORD_LINK_ID equals the new primary key, except on premise
							// where a separate unique value is generated; the old-to-new pair is
							// what later restores use to rewrite references.
							if(zcFormField.getColumnName().equals("RECORD_LINK_ID")) // add old vs new record id map
							{
								Long recordLinkIdValue = pKValue;
								if(isOnPremise) //Regenerate the RECORD_LINK_ID value for On-Premise
								{
									recordLinkIdValue = BackupRestoreUtil.generateUniqueValue(formTabDef, "RECORD_LINK_ID");
								}
								
								if (fillReturnMap)
								{
									oldVsNewIds.put((Long)value, recordLinkIdValue);
								}
								
								value = recordLinkIdValue;
							}
							else if(CPAImplUtil.isSingleUserField(zcFormField))
							{
								// The backed-up user text is turned into a user id through the map
								// filled at construction.
								value = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, (String) value);
							}
							else if(CPAImplUtil.isFileStorageField(zcFormField) || (isNestedForm && CPAImplUtil.isFileStorageField(nestedFormParentField) && Objects.equals(zcFormField.getColumnName(), "VALUE"))) //In nested forms the value column holds file names for file type fields.
							{
								
								// In nested forms the file settings and rename map belong to the
								// parent field, since that is the field registered earlier.
								ZCFormField fileField = isNestedForm ? nestedFormParentField : zcFormField;
								
								// fileFieldName is inherited: EMPTY blanks every file value,
								// CREATE_NEW renames, and any other setting leaves the old name as
								// is.
								if (fileFieldName.equals(AppBackupRestoreEnums.FileFieldName.EMPTY))
								{
									value = "";
								}				
								else if(fileFieldName.equals(AppBackupRestoreEnums.FileFieldName.CREATE_NEW))
								{
									String labelName = fileField.getLabelName();
									Map<String, String> oldVsNewFileNames = fileNamesCompositeMap.getInnerMap(labelName);
									String oldFileName = (String)value;
									// Empty file names are kept and need no new name.
									if (!oldFileName.equals(""))
									{				
										//Wait for a new timestamp to avoid getting the same file name
										newTimeMillisForFileName = System.currentTimeMillis();
										// For example, if two files are renamed within the same
										// millisecond, the second waits for the next millisecond
										// so their timestamps differ.
										while (newTimeMillisForFileName.equals(oldTimeMillisForFileName)) 
										{
											newTimeMillisForFileName = System.currentTimeMillis();
										}
										
										oldTimeMillisForFileName = newTimeMillisForFileName;
												
										String newFileName;
										
										// An image value may hold several file names; each one is
										// replaced inside the text, reusing an earlier mapping so
										// one old file always gets one new name.
										if(CPAImplUtil.isImageField(fileField))
										{
											newFileName = oldFileName;
											Set<String> imageFileNames = BackupRestoreUtil.getImageFileNames(oldFileName);
											for(String imageFileName : imageFileNames)
											{
												String newImageFileName = oldVsNewFileNames.get(imageFileName);
												if(newImageFileName == null)
												{
													newImageFileName = constructNewFileName(labelName, imageFileName, newTimeMillisForFileName);
													oldVsNewFileNames.put(imageFileName, newImageFileName);
												}
												newFileName	= newFileName.replace(imageFileName, newImageFileName);
											}
										}
										else
										{
											// A file name already renamed for an earlier record
											// reuses that new name.
											newFileName = oldVsNewFileNames.get(oldFileName);
											if (newFileName == null)
											{
												newFileName = constructNewFileName(labelName, oldFileName, newTimeMillisForFileName);
												oldVsNewFileNames.put(oldFileName, newFileName);
											}
										}
										value = newFileName;
									}
								}
							}
							else if(zcFormField.isLinkField())
							{
								// Link field values are turned into module keys via
								// linkFieldRestoreData.
								value = linkFieldRestoreData.getModulePK(zcFormField, (String)value);
							}
							
							if(zcFormField.isEncrypted())
							{
								// Encryption comes after every conversion, so it is applied to the
								// final value.
								value = EARInternalUtil.encrypt(zcFormField, value);
							}
							
							//For older backups, track the largest value length of custom length fields
							if(BackupRestoreUtil.isCustomLengthField(zcFormField) && backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4_1.getValue() && ((String)value).length() > fieldVsMaxLength.get(zcFormField.getLabelName()))
							{
								fieldVsMaxLength.put(zcFormField.getLabelName(), ((String)value).length());
							}
						}
						else if(headers[i].equals("Record_Status"))
						{
							// A missing Record_Status is written as 0 instead of null.
							value = 0;
						}
						
						// Null values of basic fields are still set, so the column index stays in
						// step with the column order built from the headers.
						formColumnIndex++;
						formStatement.setValue(formColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()),value);
					}
					else if (parentField.getComponentType().getIntValue() == 33) //NAME Field
					{
						// The four name sub-values fill indices 2 to 5 in header order.
						nameColumnIndex++;
						nameStatement.setValue(nameColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
						
						if(value != null && !hasNameValue)
						{
							hasNameValue = true;
						}
						
						// At index 5 the side row is complete; if all four values were null no row
						// or key is made and the form's name column stays null.
						if(nameColumnIndex == 5) //No of columns for name field - 4
						{
							nameColumnIndex = 1;
							
							if(hasNameValue) //Data is filled only if at least one name column has a value
							{
								Long namePKValue = BackupRestoreUtil.generateUniqueValue(nameTabDef, nameTabDef.getPrimaryKey().getColumnList().get(0));
								compositeFieldVsPKMap.put(parentField.getFormComponentId(), namePKValue);
								
								nameStatement.setValue(nameColumnIndex, BasicDataType.BIGINT, namePKValue);
								nameStatement.addBatch();
								
								hasNameValue = false;
							}
						}
					}
					else if(parentField.getComponentType().getIntValue() == 34) //ADDRESS Field
					{
						if(parentField.isSystemField()) //Address - System
						{
							// The six system address sub-values fill indices 2 to 7.
							systemAddressColumnIndex++;
							systemAddressStatement.setValue(systemAddressColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
							
							if(value != null && !hasSystemAddressValue)
							{
								hasSystemAddressValue = true;
							}
							
							if(systemAddressColumnIndex == 7) //No of columns for address(system) field - 6
							{
								systemAddressColumnIndex = 1;
								
								if(hasSystemAddressValue) //Data is filled only if at least one address column has a value
								{
									Long systemAddressPKValue = BackupRestoreUtil.generateUniqueValue(systemAddressTabDef, systemAddressTabDef.getPrimaryKey().getColumnList().get(0));
									compositeFieldVsPKMap.put(parentField.getFormComponentId(), systemAddressPKValue);
									
									systemAddressStatement.setValue(systemAddressColumnIndex, BasicDataType.BIGINT, systemAddressPKValue);
									systemAddressStatement.addBatch();
									
									hasSystemAddressValue = false;
								}
							}
						}
						else
						{	
							// The address side table has eight sub-columns, the last two latitude
							// and longitude.
							addressColumnIndex++;
							addressStatement.setValue(addressColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
							
							if(value != null && !hasAddressValue)
							{
								hasAddressValue = true;
							}
							
							//Fill lat, long as null when they are not in the data file
							if(addressColumnIndex == 7)
							{
								// When the address is the last header, latitude and longitude
								// cannot follow, so both are set to null.
								if(i + 1 < allFormFields.size())
								{
									ZCFormField addressChildField = allFormFields.get(i + 1);
									if(addressChildField == null || !addressChildField.getColumnName().equals("latitude"))
									{
										addressColumnIndex++;
										addressStatement.setValue(addressColumnIndex, BasicDataType.CHAR, null); //Lat
										addressColumnIndex++;
										addressStatement.setValue(addressColumnIndex, BasicDataType.CHAR, null); //Long
									}
								}
								else
								{
									addressColumnIndex++;
									addressStatement.setValue(addressColumnIndex, BasicDataType.CHAR, null); //Lat
									addressColumnIndex++;
									addressStatement.setValue(addressColumnIndex, BasicDataType.CHAR, null); //Long
								}
							}
							
							if(addressColumnIndex == 9) //No of columns for address field - 8
							{
								// Reset to the key index and, only if some sub-value was not null,
								// a new key is generated and the side row is batched.
								addressColumnIndex = 1;
								
								if(hasAddressValue) //Data is filled only if at least one address column has a value
								{
								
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
				
				// Each composite column gets the side-table key made for this row, or null when no
				// side row was added.
				for (ZCFormField compositeField : compositeFields)
				{
					formColumnIndex++;
					formStatement.setValue(formColumnIndex, CoreUtils.getInstance().getJavaSQLType(compositeField.getColumnDataType()),compositeFieldVsPKMap.get(compositeField.getFormComponentId()));
				}
				
				recordCount++;
				formStatement.addBatch();
			}
			
			// Sends the remaining rows of all four statements.
			executeBatches(nameStatement, addressStatement, systemAddressStatement, formStatement);
		}
		finally 
		{
			// All statements are closed whether the restore ends normally or with an exception.
			QueryUtil.safeClose(formStatement);
			QueryUtil.safeClose(nameStatement);
			QueryUtil.safeClose(addressStatement);
			QueryUtil.safeClose(systemAddressStatement);
		}
		
		if(fillReturnMap)
		{
			// Same path that getOldVsNewRecordIds and restoreRecordComments read.
			String intermediateFileName = CPAUtil.concatenate(new String[] {"oldVsNewRecordsIds", "/", zcForm.getApplicationMeta().getApplicationLinkName(), "/", BackupRestoreUtil.getFormIdentifier(zcForm), ".csv"});		
			IntermediateFileHandler.getInstance().writeOldVsNewRecordIds(oldVsNewIds, containerName, intermediateFileName);
		}
		
		//To create the zip file name mapping for file storage fields
		if(fileNamesCompositeMap.size() != 0)
		{
			for(String fieldLabelName : fileNamesCompositeMap.getOuterMapKeySet())
			{
				if(!fileNamesCompositeMap.getInnerMap(fieldLabelName).isEmpty()) //Skip fields without any renamed files
				{
					// Files are named "label@formIdentifier"; nested forms use the parent form's
					// identifier, matching the field the map was registered for.
					String fileName = CPAUtil.concatenate(new String[] {"fileNames", "/", zcForm.getApplicationMeta().getApplicationLinkName(), "/", CPAUtil.concatenate(new String[] {fieldLabelName, "@", (isNestedForm) ?  BackupRestoreUtil.getFormIdentifier(nestedFormParentField.getForm()) : BackupRestoreUtil.getFormIdentifier(zcForm)}), ".csv"});
					IntermediateFileHandler.getInstance().writeOldVsNewFileName(fileNamesCompositeMap.getInnerMap(fieldLabelName), containerName, fileName);
				}
			}
		}
	}

	/**
	 * Rewrites selection mapping rows: column 0 through the form's record-id mapping, column 1
	 * through the hidden-table mapping that restoreSelectionFieldHiddenTableData wrote. Rows that
	 * fail either check are skipped.
	 */
	@Override
	public void restoreSelectionFieldRelTableData(ZCFormField zcFormField, ZipReader zipReader) throws Exception 
	{
		LOGGER.log(Level.SEVERE,"SelectionFieldLabelName: {0}",zcFormField.getLabelName());
		
		Map<Long, Long> baseFormOldVsNewIds = getOldVsNewRecordIds(zcFormField.getForm());
		Map<Long, Long> refFormOldVsNewIds = getSelFieldHiddenOldVsNewRecordIds(zcFormField);
		Object [] fileValues;
		String mappingTableName = zcFormField.getMappingTableName();
		LinkedHashMap<Column, Object> columnVsObject = getRelTableColumnMap(zcFormField);
		Long prevBaseValue = null;
		Long baseValue = null;
		Long refValue = null;
		// Only multi-select fields drop duplicate choices, so the set exists only for them.
		Set<Long> insertedRefValues = zcFormField.isMultiSelectField() ? new HashSet<>() : null;
		
		try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(mappingTableName, columnVsObject, new WriteQueryOptions().setBatchLimit(200))) 
		{
			while((fileValues = zipReader.readDataRow()) != null)
			{
				if(BackupRestoreUtil.validateRecordId(baseFormOldVsNewIds, (Long)fileValues[0], zcFormField) && BackupRestoreUtil.validateRecordId(refFormOldVsNewIds, (Long)fileValues[1], zcFormField))	
				{
					baseValue = baseFormOldVsNewIds.get((Long)fileValues[0]);
					refValue = refFormOldVsNewIds.get((Long)fileValues[1]);
					
					if (zcFormField.isMultiSelectField()) 
					{
						// Duplicates are caught only within a run of rows with the same base id:
						// (b1,r1),(b1,r1),(b1,r2),(b2,r1) inserts b1-r1, b1-r2 and b2-r1.
						if (Objects.isNull(prevBaseValue)) 
						{
							prevBaseValue = baseValue;
						}
						
						if (baseValue.equals(prevBaseValue)) 
						{
							if(insertedRefValues.contains(refValue))
							{
								continue;
							}
							insertedRefValues.add(refValue);
						} 
						else 
						{
							// A new base id starts a new run, so the set is cleared and seeded
							// with this row's choice.
							prevBaseValue = baseValue;
							insertedRefValues.clear();
							insertedRefValues.add(refValue);
						}
					}
					
					setSelectionFieldRelStatementValue(insertStatement, fileValues, baseValue, refValue);
					
					insertStatement.addBatch();
				}
			}
			insertStatement.executeBatch();
			insertStatement.clearBatch();
		}
	}

	/**
	 * Rewrites each multi-link mapping row's record id through the form's mapping and turns its
	 * link value into a module key; rows with an unmapped record id are skipped.
	 */
	@Override
	public void restoreMultiLinkFieldRelTableData(ZCFormField zcFormField, ZipReader zipReader) throws Exception 
	{
		LOGGER.log(Level.SEVERE,"MultiLinkFieldLabelName: {0}",zcFormField.getLabelName());
		Map<Long, Long> baseFormOldVsNewIds = getOldVsNewRecordIds(zcFormField.getForm());
		Object [] fileValues;
		String mappingTableName = zcFormField.getMappingTableName();
		LinkedHashMap<Column, Object> columnVsObject = getRelTableColumnMap(zcFormField);
		
		try (InsertStatement insertStat = CreatorDataAccess.getDBAccess().getInsertStatement(mappingTableName, columnVsObject, new WriteQueryOptions().setBatchLimit(200))) 
		{
			while((fileValues = zipReader.readDataRow()) != null)
			{
				if(BackupRestoreUtil.validateRecordId(baseFormOldVsNewIds, (Long)fileValues[0], zcFormField))
				{
					Long value = baseFormOldVsNewIds.get((Long)fileValues[0]);
					
					// The module key is looked up with the file's link value as a string.
					setMultiLinkStatementValue(insertStat, fileValues, value, linkFieldRestoreData.getModulePK(zcFormField, String.valueOf(fileValues[1])));
					
					insertStat.addBatch();
				}
			}
			insertStat.executeBatch();
			insertStat.clearBatch();
		}
	}

	/**
	 * Rewrites both ends of each related-field mapping row through the old-to-new record ids of
	 * the form and of the referenced form; rows that fail either check are skipped.
	 */
	@Override
	public void restoreRelatedFieldData(ZCFormField zcFormField, ZipReader zipReader, boolean isSubFormWithCustomSorting) throws Exception 
	{
		LOGGER.log(Level.SEVERE,"RelFieldLabelName: {0}",zcFormField.getLabelName());
		
		Map<Long, Long> baseFormOldVsNewIds = getOldVsNewRecordIds(zcFormField.getForm());
		Map<Long, Long> refFormOldVsNewIds = getOldVsNewRecordIds(zcFormField.getRefForm());
		
		// An empty mapping means the referenced form was not restored here, so its ids are taken
		// from the database instead.
		if(refFormOldVsNewIds.isEmpty())
		{
			refFormOldVsNewIds = fillRefFormMapFromDB(zcFormField);
		}
		
		Object [] fileValues;
		String mappingTableName = zcFormField.getMappingTableName();
		LinkedHashMap<Column, Object> columnVsObject = getRelatedFieldColumnMap(zcFormField, isSubFormWithCustomSorting);
		try (InsertStatement relStatement = CreatorDataAccess.getDBAccess().getInsertStatement(mappingTableName, columnVsObject, new WriteQueryOptions().setBatchLimit(200))) 
		{
			while((fileValues = zipReader.readDataRow()) != null)
			{
				// Checks the row's shape before either id is looked up.
				BackupRestoreUtil.validateRelFileValues(fileValues, zcFormField);
				
				if(BackupRestoreUtil.validateRecordId(baseFormOldVsNewIds, (Long)fileValues[0], zcFormField) && BackupRestoreUtil.validateRecordId(refFormOldVsNewIds, (Long)fileValues[1], zcFormField))
				{
					setRelatedStatementValue(relStatement, fileValues, baseFormOldVsNewIds.get((Long)fileValues[0]), refFormOldVsNewIds.get((Long)fileValues[1]), isSubFormWithCustomSorting);
					
					relStatement.addBatch();
				}
			}
			
			relStatement.executeBatch();
			relStatement.clearBatch();
		}
	}

	/**
	 * Rewrites the record id of each multi-user row through the form's mapping; user values are
	 * resolved inside setMultiUserStatementValue, and rows with an unmapped record id are skipped.
	 */
	@Override
	public void restoreMultiUserFieldData(ZCFormField zcFormField, ZipReader zipReader) throws Exception 
	{
		LOGGER.log(Level.SEVERE,"MultiUserFieldLabelName: {0}",zcFormField.getLabelName());
		Map<Long, Long> baseFormOldVsNewIds = getOldVsNewRecordIds(zcFormField.getForm());
		Object [] fileValues;
		String systemLookupTableName = zcFormField.getSystemLookupTableName();
		LinkedHashMap<Column, Object> columnVsObject = getMultiUserFieldColumnMap(zcFormField);

		try (InsertStatement muStatement = CreatorDataAccess.getDBAccess().getInsertStatement(systemLookupTableName, columnVsObject, new WriteQueryOptions().setBatchLimit(200))) 
		{
			while((fileValues = zipReader.readDataRow()) != null)
			{
				if(BackupRestoreUtil.validateRecordId(baseFormOldVsNewIds, (Long)fileValues[0], zcFormField))
				{
					setMultiUserStatementValue(muStatement, fileValues, baseFormOldVsNewIds.get((Long)fileValues[0]));
					
					muStatement.addBatch();
				}
			}
			
			muStatement.executeBatch();
			muStatement.clearBatch();
		}
	}

	/**
	 * Copies the zip entry's content through BackupRestoreUtil.transferZipInToZFS to the new file
	 * name prefixed with "/".
	 */
	@Override
	public void restoreZFSFileContent(String newFileName, ZipReader zipReader) throws Exception 
	{
		BackupRestoreUtil.transferZipInToZFS(zipReader, "/" + newFileName);
	}

	/**
	 * Restores comments in file order. Each non-system top-level comment opens a new post for its
	 * record, and every row after it is added to that post until the next one. Reply counts of a
	 * group are summed and stored on the post when the next group starts and after the last row.
	 */
	@Override
	public void restoreRecordComments(ZCForm zcForm, ZipReader zipReader) throws Exception 
	{
		String fileName = CPAUtil.concatenate(new String[] {"oldVsNewRecordsIds", "/", zcForm.getApplicationMeta().getApplicationLinkName(), "/", BackupRestoreUtil.getFormIdentifier(zcForm) , ".csv"});
		// Reads the form's record-id mapping, so the form must first be restored with
		// fillReturnMap set.
		Map<Long, Long> oldVsNewRecordLinkIds = IntermediateFileHandler.getInstance().readOldVsNewRecordIds(containerName, fileName);
		Map<Long, Long> oldCommentIdVsNewCommentId = new HashMap<>();
		Object[] fileValues;
		Long postId = null;
		Object value;
		Integer totalCommentCount = 0;
		
		LinkedHashMap<Column, Object> columnVsObject = getCommentTableColumnMap();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName("Comment");
		
		try(InsertStatement commentStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Comment", columnVsObject, new WriteQueryOptions().setBatchLimit(200))) 
		{
			while((fileValues = zipReader.readDataRow()) != null)
			{
				//RecordID, CommentID, ReplyID, Content, CommentCount, isSystem , CreatedBy, CTime, MTime
				if(fileValues[2] == null && (int) fileValues[5] == 0) //If comment and is not system comment
				{
					if(totalCommentCount != 0)
					{
						//Insert the count of reply to parent comment table
						RecordCommentsUtil.updatePostCount(postId, totalCommentCount);
						totalCommentCount = 0;
					}
					
					postId = BackupRestoreUtil.generateUniqueValue(MetaDataUtil.getTableDefinitionByName("Post"), "POST_ID");
					//Create the Post and Record_Post entries for the record
					RecordCommentsUtil.createPostAndRecordPost(oldVsNewRecordLinkIds.get((Long) fileValues[0]) , zcForm.getFormId(), postId);
					// The id map is cleared for each post, so a reply finds its parent only if the
					// parent appeared earlier in the same group; otherwise its parent id is
					// written as null.
					oldCommentIdVsNewCommentId.clear();
				}																														
				
				// Rows before the first top-level comment are written with the still-null postId.
				commentStatement.setValue(1, BasicDataType.BIGINT, postId);
				
				//Create New Comment ID
				value = BackupRestoreUtil.generateUniqueValue(tableDefinition, "COMMENT_ID");
				oldCommentIdVsNewCommentId.put((Long)fileValues[1], (Long)value);
				
				//Comment ID
				commentStatement.setValue(2, BasicDataType.BIGINT, value);

				//Parent Comment ID
				value = (fileValues[2] != null) ? oldCommentIdVsNewCommentId.get((Long)fileValues[2]) : null;
				commentStatement.setValue(3, BasicDataType.BIGINT, value);
				
				//Content
				value = RecordCommentsUtil.replaceContentMentionsForRestore(fileValues[3].toString(), userInfoVsUserIds, proximity);
				commentStatement.setValue(4, BasicDataType.CHAR, value);

				//Comment Count
				totalCommentCount += (Integer) fileValues[4];
				commentStatement.setValue(5, BasicDataType.INTEGER, fileValues[4]);

				//is System
				commentStatement.setValue(6, BasicDataType.INTEGER, fileValues[5]);

				//CreatedBy ID
				value = (fileValues[6] != null) ? BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, (String) fileValues[6]) : null;
				commentStatement.setValue(7, BasicDataType.BIGINT, value);

				//CTime
				commentStatement.setValue(8, BasicDataType.BIGINT, fileValues[7]);

				//MTime
				commentStatement.setValue(9, BasicDataType.BIGINT, fileValues[8]);
				
				//Add the batch
				commentStatement.addBatch();
			}
			
			if(totalCommentCount != 0)
			{
				//Insert the count of last parent comment(or single parent comment) to parent comment table
				RecordCommentsUtil.updatePostCount(postId, totalCommentCount);
			}
			
			// Sends the remaining comment rows.
			oldCommentIdVsNewCommentId.clear();
			//execute the batch
			commentStatement.executeBatch();
			commentStatement.clearBatch();
		}
	}
	
	/**
	 * Reads the record-id mapping that restoreBasicFieldsData wrote for this form when
	 * fillReturnMap was set.
	 */
	private Map<Long, Long> getOldVsNewRecordIds(ZCForm zcForm) throws Exception
	{
		String fileName = CPAUtil.concatenate(new String[] {"oldVsNewRecordsIds", "/", zcForm.getApplicationMeta().getApplicationLinkName(), "/", BackupRestoreUtil.getFormIdentifier(zcForm) , ".csv"});
		return IntermediateFileHandler.getInstance().readOldVsNewRecordIds(containerName, fileName);
	}
	
	/**
	 * Reads the mapping written by restoreSelectionFieldHiddenTableData; the
	 * "label:formIdentifier" name must match the one used there.
	 */
	private Map<Long, Long> getSelFieldHiddenOldVsNewRecordIds(ZCFormField zcFormField) throws Exception
	{
		String refFileName = CPAUtil.concatenate(new String[] {"oldVsNewRecordsIds", "/", zcFormField.getForm().getApplicationMeta().getApplicationLinkName(), "/", CPAUtil.concatenate(new String[] {zcFormField.getLabelName(), ":", BackupRestoreUtil.getFormIdentifier(zcFormField.getForm())}), ".csv"});
		return IntermediateFileHandler.getInstance().readOldVsNewRecordIds(containerName, refFileName);
	}
	
	/**
	 * Registers a new empty old-to-new file name map under the field's label; if the same label is
	 * registered again, the later map takes its place in the composite map.
	 */
	private void putToFileNameMapping(ZCFormField zcFormField, CompositeMap<String, String, String> fileNamesCompositeMap) throws Exception
	{
		Map<String, String> oldVsNewFileNames = new HashMap<>();
		fileNamesCompositeMap.putOuterMap(zcFormField.getLabelName(), oldVsNewFileNames);
	}
}
