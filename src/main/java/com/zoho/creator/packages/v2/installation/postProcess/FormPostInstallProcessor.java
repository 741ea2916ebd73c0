/*
 * Applies the database side of installing form changes from a package: it validates, then creates
 * or alters form data tables, relation tables and nested-form tables, and can roll that work back.
 * executeDataLayer first runs preProcess, which checks restricted label names, row length,
 * shrinking max lengths and relation-table duplicates for every form; only then does
 * populateTableDetails walk each form's column holders, recursing into hidden forms. Changes that
 * cannot be undone, such as column type changes, are parked in the FormDSHolder and applied later
 * by executeNonReversibleLayer, while revert replays the holders' old definitions. The schedule
 * methods turn per-field schedule requests into scheduler rows, start the next job and report
 * schedule status. Data-layer failures are funnelled through handleCustomException into an
 * InstallationException that carries app, form and field details.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormDeletionUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormPopulation;
import com.zoho.creator.edit.form.population.UserDefinedSelectFieldOptionsProcessor;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.form.util.FormDSUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.form.FieldChoicesDataHolder;
import com.zoho.creator.packages.v2.form.FormAppDetailsHolder;
import com.zoho.creator.packages.v2.form.FormDDLHolder;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.FormFieldSchedulesHolder;
import com.zoho.creator.packages.v2.form.FormSchedulesHolder;
import com.zoho.creator.packages.v2.form.FormSchedulesInputHolder;
import com.zoho.creator.packages.v2.form.FormTableColumnDetailsHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;
import com.zoho.creator.packages.v2.form.ImageComponentHolder;
import com.zoho.creator.packages.v2.form.NestedFormTableDetailsHolder;
import com.zoho.creator.packages.v2.form.PositionColumnDetailsHolder;
import com.zoho.creator.packages.v2.form.RelTableDetailsHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.util.CoreUtils;
import com.zoho.workengine.parser.exception.PopulateException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-install state of its own: everything travels in the FormDSHolder passed to each
 * call, including the revert flags set during execution and the deferred DML and non-reversible
 * operations that later phases read, so the phase methods must receive the same holder object.
 */
public class FormPostInstallProcessor implements PostInstallationProcessor
{
	private static Logger logger = Logger.getLogger(FormPostInstallProcessor.class.getName());
	/**
	 * Appended to the INSPPROC error prefix of every InstallationException raised here, to tag
	 * errors that come from this class.
	 */
	private static final String TAG = "_FORM_";

	/**
	 * Key under which select-field choice holders are stashed in the holder's DML operations map
	 * when a non-reversible alter defers them; processNonReversibleDMLOperations reads them back
	 * with this same key.
	 */
	private static final String SELECT_FIELD = "select_field";
	/**
	 * Key for the form-to-image-holder map stashed in the same DML operations map, read back by
	 * processNonReversibleDMLOperations.
	 */
	private static final String IMAGE_FIELD = "image_field";
	
	/**
	 * Builds and runs the DDL for one form table and, recursively, for the tables of its hidden
	 * forms. A new table gets every column added to its TableDefinition and is created in one
	 * step; an existing table collects added and modified columns into one AlterTableQuery. Column
	 * changes that isFieldDefChanged flags are moved to the FormDSHolder's field-type-change list
	 * for executeNonReversibleLayer. Index, unique-key and NOT NULL work is gathered in the fcId
	 * maps and applied by addCPAConstraints after the DDL, and nested-form tables are created
	 * last.
	 */
	private void populateTableDetails(FormDSHolder formDSHolder, FormTableDetailsHolder formTableDetailsHolder, Set<Long> nViewFormIds, List<HashMap<Long,FieldChoicesDataHolder>> selectFieldOperationsHolders, HashMap<Long,HashMap<Long,ImageComponentHolder>> formVsImageCompHolder) throws Exception {
		Long formId = formTableDetailsHolder.getFormId();
		// Holds the component being processed so that a failure inside the column loop is reported
		// against that field; it is reset to null once the loop ends.
		Long formCompIdExcep = null;
		
		try
		{
			// Per-pass constraint work keyed by form component id: index names, unique keys to
			// add, NOT NULL columns, unique keys to drop (with the column definition and component
			// type needed for the drop) and the owning form id of each component.
			// addCPAConstraints consumes and clears all of them except compIdVsFormId.
			HashMap<Long,String> fcIdIndexVsCompName = new HashMap<Long,String>();
			HashMap<Long,String> fcIdUniqueVsCompNameAdd = new HashMap<Long,String>();
			HashMap<Long,String> fcIdNotNullVsCompName = new HashMap<Long,String>();
			HashMap<Long,ColumnDefinition> fcIdUniqueVsCompNameDel = new HashMap<Long,ColumnDefinition>();
			Map<Long,Integer> fcIdVsTypeUKDel = new HashMap<>();
			HashMap<Long,Long> compIdVsFormId = new HashMap<Long,Long>();
			
			// Nested-form columns are held back until the parent table has been created or
			// altered, because their table is defined from the parent table's name.
			List<FormTableColumnDetailsHolder> nestedFormComponents = new ArrayList<>();
			
			// Marked before any DDL so that revertTablePopulation undoes this table even if a
			// later step throws part way through.
			formTableDetailsHolder.setIsRevertHandlingNeeded(true);
			
			boolean isTableAdd = formTableDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.ADD ? true : false;
			TableDefinition td = isTableAdd ? formTableDetailsHolder.getTableDef() : null;
			
			// Only an existing table with a known name gets an alter query; for a new table
			// alQuery stays null and every column goes into td instead.
			AlterTableQuery alQuery = (!isTableAdd && formTableDetailsHolder.getTableName() != null) ? new AlterTableQueryImpl(formTableDetailsHolder.getTableName()) : null;
			LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();
			// Choice and image holders are only collected here; their data changes run after all
			// DDL, either at the end of executeDataLayer or, when a non-reversible alter is
			// pending, in executeNonReversibleLayer.
			HashMap<Long,FieldChoicesDataHolder> selectFieldOperationsHolder = formTableDetailsHolder.getFieldChoicesDataHolders(false);
			if( selectFieldOperationsHolder != null && selectFieldOperationsHolder.size()>0){
				selectFieldOperationsHolders.add(selectFieldOperationsHolder);
			}
			HashMap<Long,ImageComponentHolder> imageDetailsHolder = formTableDetailsHolder.getImageComponentHolders(false);
			if( imageDetailsHolder != null && !imageDetailsHolder.isEmpty()){
				formVsImageCompHolder.put(formId, imageDetailsHolder);
			}
			boolean isColumnModified = false;
			// Iterates the LinkedHashMap of columns, so columns reach the table definition or the
			// alter query in the order the holder lists them.
			for(Long formCompId : columnsList.keySet()) {
				
				formCompIdExcep = formCompId;
				
				FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
				// A hidden form's columns belong to its own table, so it gets a full recursive
				// call that shares the nView, choice and image collections but builds its own
				// constraint maps.
				if(columnDetailsHolder.containsHiddenForm()) {
					populateTableDetails(formDSHolder, columnDetailsHolder.getHiddenFormTableDetailsHolder(), nViewFormIds, selectFieldOperationsHolders, formVsImageCompHolder);
				} else if(columnDetailsHolder.getNestedFormTableDetailsHolder() != null) {
					nestedFormComponents.add(columnDetailsHolder);
				} else {
					// Adjusts the data type of encrypted type-1 columns before the new definition
					// is read on the next line.
					modifyNeededColumnDefinition(columnDetailsHolder);
					
					ColumnDefinition cd = columnDetailsHolder.getNewDefinition();
					
					// Flagged per column so that revert only touches the columns this run actually
					// reached.
					columnDetailsHolder.setIsRevertHandlingNeeded(true);
					if(isTableAdd) {
						td.addColumnDefinition(cd);
						
						if(columnDetailsHolder.getIndexDefinition() != null) {
							// The index name up to its first _IDX marker is recorded, so an index
							// named ABC_IDX is stored as ABC.
							fcIdIndexVsCompName.put(formCompId, columnDetailsHolder.getIndexDefinition().getName().split("_IDX")[0]);
							compIdVsFormId.put(formCompId, formId);
						}
						FieldPopulation.setCPAIndexAndNotNull(formCompId, columnDetailsHolder.getColumnName(), fcIdIndexVsCompName, fcIdNotNullVsCompName, compIdVsFormId, formId);
						
						// A unique key is only queued when the holder asks to add it and the table
						// definition has no key of that name, so an existing key of the same name
						// is never added again.
						if(columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() != null && FormDSHolder.STATUS.ADD == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus()) {
							if(td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null) {
								fcIdUniqueVsCompNameAdd.put(formCompId, columnDetailsHolder.getColumnName());
								compIdVsFormId.put(formCompId, formId);
							}
						}
						
						// The optional sub-field column is added to the same table next to the
						// main column.
						if(columnDetailsHolder.getSubFieldDefinition() != null) {
							td.addColumnDefinition(columnDetailsHolder.getSubFieldDefinition());
						}
						
						if(columnDetailsHolder.getIsNotNullableColumn()) {
							fcIdNotNullVsCompName.put(formCompId, columnDetailsHolder.getColumnName());
							compIdVsFormId.put(formCompId, formId);
						}
					} else {
						// Column new to an existing table: unique-key status is checked against
						// the live table definition reloaded from metadata, since td starts out
						// null for existing tables.
						if(columnDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.ADD) {
							String uniqueKeyName = null;
							if(columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() != null) {
								td = MetaDataUtil.getTableDefinitionByName(formTableDetailsHolder.getTableName());
								if(FormDSHolder.STATUS.DELETE == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus()) {
									// Only a key that still exists is queued for dropping; the
									// definition is stamped with the table name because the drop
									// step receives only column definitions and component types,
									// not the table.
									if(td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null) {
										cd.setTableName(td.getTableName());
										fcIdUniqueVsCompNameDel.put(formCompId, cd);
										fcIdVsTypeUKDel.put(formCompId, columnDetailsHolder.getComponentType());
										compIdVsFormId.put(formCompId, formId);
									}
								}
								if(FormDSHolder.STATUS.ADD == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus()) {
									if(td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null) {
										uniqueKeyName = columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName();
										fcIdUniqueVsCompNameAdd.put(formCompId, columnDetailsHolder.getColumnName());
										compIdVsFormId.put(formCompId, formId);
									}
								}
							}
							alQuery.addColumn(cd);
							FieldPopulation.setCPAIndexAndNotNull(formCompId, columnDetailsHolder.getColumnName(), fcIdIndexVsCompName, fcIdNotNullVsCompName, compIdVsFormId, formId);
							
							if(columnDetailsHolder.getSubFieldDefinition() != null) {
								alQuery.addColumn(columnDetailsHolder.getSubFieldDefinition());
							}
							
							if(columnDetailsHolder.getIsNotNullableColumn()) {
								fcIdNotNullVsCompName.put(formCompId, columnDetailsHolder.getColumnName());
								compIdVsFormId.put(formCompId, formId);
							}
						} else if(cd != null) {
							boolean isFieldDefChanged = FormDSHolderOperations.isFieldDefChanged(columnDetailsHolder.getOldDefinition(), cd);
							if(isFieldDefChanged) {
								FormDSHolderOperations.addIntoFieldTypeChangeHolder(formDSHolder,formTableDetailsHolder.getTableName(), columnDetailsHolder);
								isColumnModified = true;
								if(!formDSHolder.hasNonReversibleAlterOperation()) {
									formDSHolder.setHasNonReversibleAlterOperation(true);
								}
							} else {
								alQuery.modifyColumn(columnDetailsHolder.getColumnName(), cd);
							}
							
							if(columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() != null) {
								td = MetaDataUtil.getTableDefinitionByName(formTableDetailsHolder.getTableName());
								if(FormDSHolder.STATUS.DELETE == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus()) {
									if(td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null) {
										cd.setTableName(td.getTableName());
										// When the deferred change shrinks the column, the key is
										// dropped using a clone that carries the old max length,
										// because the column still has its old length when the
										// drop runs; for example old 255 and new 100 give a clone
										// of length 255.
										if(isFieldDefChanged && Fields.columnModifiedFields.contains(columnDetailsHolder.getComponentType())
												&& cd.getMaxLength() < columnDetailsHolder.getOldDefinition().getMaxLength()) {
											ColumnDefinition cdClone = (ColumnDefinition)cd.clone();
											cdClone.setMaxLength(columnDetailsHolder.getOldDefinition().getMaxLength());
											fcIdUniqueVsCompNameDel.put(formCompId, cdClone);
										} else {
											fcIdUniqueVsCompNameDel.put(formCompId, cd);
										}
										fcIdVsTypeUKDel.put(formCompId, columnDetailsHolder.getComponentType());
										compIdVsFormId.put(formCompId, formId);
									}
								}
								if(FormDSHolder.STATUS.ADD == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus()) {
									if(td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null) {
										fcIdUniqueVsCompNameAdd.put(formCompId, columnDetailsHolder.getColumnName());
										compIdVsFormId.put(formCompId, formId);
									}
								}
							}
							
							// This four-argument form is used for modified columns; unlike the
							// added-column paths it receives no form-id map.
							FieldPopulation.setCPAIndexAndNotNull(formCompId, columnDetailsHolder.getColumnName(), fcIdIndexVsCompName, fcIdNotNullVsCompName);
						}
						
						// For existing tables the index entry is keyed by the column name itself,
						// replacing any index entry already recorded for this component.
						if(columnDetailsHolder.getIndexDefinition() != null) {
							fcIdIndexVsCompName.put(formCompId, columnDetailsHolder.getColumnName());
							compIdVsFormId.put(formCompId, formId);
						}
					}
				}
			}
			
			// From here on failures are reported against the form only.
			formCompIdExcep = null;
			
			// isColumnModified alone is enough to run addCPAConstraints, so unique-key drops
			// queued for deferred type changes are applied even when the alter query has no
			// operations.
			if(isTableAdd || (alQuery!=null && !alQuery.getAlterOperations().isEmpty()) || isColumnModified)
			{
				if(isTableAdd)
				{
					logger.log(Level.FINEST, "Creating Table for TableDefinition-{0}",new Object[] {td});
					if(td != null) {
						// New tables are added to nViewFormIds so executeDataLayer creates all
						// their nViews in one call after every form is done.
						ZCFormWrapper.createUserTable(PopulationUtil.getPersistence(), td);
						if(formId != null) {
							nViewFormIds.add(formId);
						}
					}
				}
				else if( alQuery != null && !alQuery.getAlterOperations().isEmpty() )
				{
					long startTime = System.currentTimeMillis();
					// Timed so that logAlterQuerySlowness receives the elapsed milliseconds of the
					// alter.
					ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
					FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis()-startTime,alQuery);
				}
				// Runs after the DDL so the constraints refer to columns that now exist, with
				// skipConstraintDDL false, unlike the nested-form call below.
				addCPAConstraints(compIdVsFormId, fcIdUniqueVsCompNameDel, fcIdVsTypeUKDel, fcIdUniqueVsCompNameAdd, fcIdIndexVsCompName, fcIdNotNullVsCompName, false);
			}
			
			// Nested tables are created one by one; their constraint entries accumulate across all
			// of them and are applied in a single addCPAConstraints call with skipConstraintDDL
			// true.
			if(!nestedFormComponents.isEmpty()) {
				for(FormTableColumnDetailsHolder columnDetailsHolder : nestedFormComponents) {
					columnDetailsHolder.setIsRevertHandlingNeeded(true);
					NestedFormTableDetailsHolder nestedFormTableDetailsHolder = columnDetailsHolder.getNestedFormTableDetailsHolder();
					HashMap<String, Long> fieldDetails = nestedFormTableDetailsHolder.getFieldDetails();
					
					for(String columnName : fieldDetails.keySet()) {
						Long formComponentId = fieldDetails.get(columnName);
						
						// Every nested-table column is recorded as NOT NULL, and the VALUE column
						// also gets a unique key, all under the nested form's id rather than this
						// form's.
						fcIdNotNullVsCompName.put(formComponentId, columnName);
						
						if("VALUE".equals(columnName)) {
							fcIdUniqueVsCompNameAdd.put(formComponentId, columnName);
						}
						
						compIdVsFormId.put(formComponentId, nestedFormTableDetailsHolder.getFormId());
					}
					
					// The nested table is defined from the parent table name, the nested table
					// name and the component id of its VALUE column.
					TableDefinition nestedTableDefinition = FormPopulation.createDataTableForNestedForm(formTableDetailsHolder.getTableName(), nestedFormTableDetailsHolder.getTableName(), fieldDetails.get("VALUE"));
					ZCFormWrapper.createUserTable(PopulationUtil.getPersistence(), nestedTableDefinition);
				}
				
				addCPAConstraints(compIdVsFormId, fcIdUniqueVsCompNameDel, fcIdVsTypeUKDel, fcIdUniqueVsCompNameAdd, fcIdIndexVsCompName, fcIdNotNullVsCompName, true);
			}
			
			if(formId != null)
			{
				// Runs for every form with an id, whether or not any DDL was issued above.
				TableUpdateManager.getInstance().updateModifiedTime(formId);
			}
		}
		catch(Exception ex)
		{
			// Passes no app id; handleCustomException resolves it from the form when formId is
			// set.
			handleCustomException(ex, null, formId, formCompIdExcep, null);
		}
	}

	/**
	 * Rejects shrinking a column's max length below the longest value already stored. Only
	 * existing tables are checked; for each updated column of a type in columnModifiedFields it
	 * either restores the old length, when the holder says no length change is needed, or queues
	 * the column when the new length is smaller. One query fetches the stored data length of all
	 * queued columns; a stored length above the new limit, for example 120 against 100, throws
	 * invalidMaxLength with those two numbers.
	 */
	private void validateColumnMaxLengthDetails(FormTableDetailsHolder formTableDetailsHolder, Long appId) throws Exception 
	{
		boolean isTableAdd = formTableDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.ADD ? true : false;

		if(!isTableAdd)
		{
			LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();

			Map<Long,String> formCompColumns = new HashMap<Long,String>();

			for(Long formCompId : columnsList.keySet()) 
			{
				FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
				if(columnDetailsHolder.containsHiddenForm())
				{
					validateColumnMaxLengthDetails(columnDetailsHolder.getHiddenFormTableDetailsHolder(), appId);
				}
				else
				{
					ColumnDefinition cd = columnDetailsHolder.getNewDefinition();
					if(Fields.columnModifiedFields.contains(columnDetailsHolder.getComponentType()) && columnDetailsHolder.getInitialStatus() != FormDSHolder.STATUS.ADD && cd != null)
					{
						ColumnDefinition oldDef = columnDetailsHolder.getOldDefinition();
						if(oldDef != null)
						{
							if(!columnDetailsHolder.isMaxLengthChangeNeeded())
							{
								// Mutates the new definition in place, so later DDL keeps the old
								// length for this column.
								cd.setMaxLength(oldDef.getMaxLength());
							}
							else if(oldDef.getMaxLength() > cd.getMaxLength())
							{
								formCompColumns.put(formCompId, cd.getColumnName());
							}
						}
					}
				}
			}
			
			if( !formCompColumns.isEmpty() )
			{
				// Keyed by column name; each value is compared with that column's new max length
				// below.
				Map<String,Integer> dataLengthMap = FormPopulationUtil.getColumnsDataLength(formTableDetailsHolder.getTableName(), new HashSet<String>(formCompColumns.values()));
				for(Long formCompId : formCompColumns.keySet())
				{
					ColumnDefinition cd = columnsList.get(formCompId).getNewDefinition();

					if(dataLengthMap.get(cd.getColumnName()) > cd.getMaxLength()) {
						// handleCustomException always throws, so the first column that fails ends
						// the check.
						handleCustomException(new ApplicationException("invalidMaxLength", new String[] {String.valueOf(dataLengthMap.get(cd.getColumnName())), String.valueOf(cd.getMaxLength())}, -1), appId, formTableDetailsHolder.getFormId(), formCompId, null);
					}
				}
			}
		}
	}
	
	/**
	 * Checks that the table's row length stays within the row limit after this install. An
	 * existing table starts from its current row length read from the database, a new one from a
	 * fixed 12.125. Shrinking updates are applied first, then growing updates one at a time, then
	 * each added column, every growth checked with isRowLimitExceeded; hidden forms are checked by
	 * recursive calls against their own tables.
	 */
	private void validateFormRowLength(FormTableDetailsHolder formTableDetailsHolder, Long appId) throws Exception 
	{
		boolean isTableAdd = formTableDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.ADD ? true : false;

		LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();

		float tableRowLength = (!isTableAdd && formTableDetailsHolder.getTableName() != null) ? FormPopulationUtil.getTableRowLength(formTableDetailsHolder.getTableName()) : 12.125f;

		// Only built for existing tables; both places that use it are guarded by the same
		// isTableAdd test.
		Map<Long,Float> columnLengthIncreasedUpdateFields = !isTableAdd ? new HashMap<>() : null;

		Set<ColumnDefinition> addedColumns = new HashSet<>();

		for(Long formCompId : columnsList.keySet()) 
		{
			FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
			if(columnDetailsHolder.containsHiddenForm())
			{
				validateFormRowLength(columnDetailsHolder.getHiddenFormTableDetailsHolder(), appId);
			}
			else
			{
				if(columnDetailsHolder.getNewDefinition() != null)
				{
					if(columnDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.ADD)
					{
						addedColumns.add(columnDetailsHolder.getNewDefinition());
					}
					else if(!isTableAdd && columnDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.UPDATE && Fields.fieldsWithModifiableColumns.contains(columnDetailsHolder.getComponentType()) && columnDetailsHolder.getOldDefinition() != null)
					{
						// Both sizes come from the same size function with the same third argument
						// 4, so only data type, max length and nullability differ between them.
						float oldColumnSize = FormPopulationUtil.getColumSize(columnDetailsHolder.getOldDefinition().getDataType(), columnDetailsHolder.getOldDefinition().getMaxLength(), 4, columnDetailsHolder.getOldDefinition().isNullable());
						float newColumnSize = FormPopulationUtil.getColumSize(columnDetailsHolder.getNewDefinition().getDataType(), columnDetailsHolder.getNewDefinition().getMaxLength(), 4, columnDetailsHolder.getNewDefinition().isNullable());

						// The old size is always taken out; a smaller new size is added back at
						// once, while a larger one waits for the checked loop below. Example: row
						// 1000, old size 50 and new size 80 leave 950 here and reach 1030 when
						// checked.
						if(oldColumnSize != newColumnSize)
						{
							tableRowLength -= oldColumnSize;
							if(newColumnSize > oldColumnSize)
							{
								columnLengthIncreasedUpdateFields.put(formCompId, newColumnSize);
							}
							else
							{
								tableRowLength += newColumnSize;
							}
						}
					}
				}
			}
		}

		if(!isTableAdd && !columnLengthIncreasedUpdateFields.isEmpty())
		{
			for(Long formCompId : columnLengthIncreasedUpdateFields.keySet())
			{
				// Growing columns are added one by one, so the error names the first component
				// whose growth crosses the limit.
				tableRowLength += columnLengthIncreasedUpdateFields.get(formCompId);

				if(FormPopulationUtil.isRowLimitExceeded(tableRowLength))
				{
					logger.log(Level.SEVERE, "ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:true , isFormUpdate:true,  Context:ADLM PUBLISH}");
					handleCustomException(new ApplicationException("max_length_row_limit"), appId, formTableDetailsHolder.getFormId(), formCompId, null);
				}
			}
		}

		// New columns are tested with the two-argument check before being counted, in HashSet
		// order; a failing column is reported without a component id, and since
		// handleCustomException throws, the first failure ends the loop.
		if(!addedColumns.isEmpty())
		{
			for(ColumnDefinition colDef : addedColumns)
			{
				float fieldColumnSize = FormPopulationUtil.getColumSize(colDef.getDataType(), colDef.getMaxLength(), 4, colDef.isNullable());

				if(FormPopulationUtil.isRowLimitExceeded(tableRowLength, fieldColumnSize))
				{
					logger.log(Level.SEVERE, "ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:true,isFormUpdate:{0}, Context:ADLM PUBLISH}", new Object[] {!isTableAdd});
					handleCustomException(new ApplicationException("row_limit"), appId, formTableDetailsHolder.getFormId(), null, null);
				}
				else
				{
					tableRowLength += fieldColumnSize;
				}
			}
		}
	}
	
	/**
	 * Runs every validation for every form, so a rejected install fails before
	 * populateTableDetails runs. Per form it gathers sensitive field labels from the form and its
	 * direct hidden forms, checks label names, row length and max-length shrinks, and collects
	 * relation-table holders into relTableDetailsHolderMap, which executeDataLayer reuses to
	 * create and alter those tables.
	 */
	private void preProcess(Object ppCompMeta, LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap) throws Exception {
		FormDSHolder formDSHolder = (FormDSHolder)ppCompMeta;
		FormDDLHolder formDDLHolder = formDSHolder.getDDLHolder();
		
		LinkedHashMap<Long, FormAppDetailsHolder> formAppHolders = formDDLHolder.getAppDetailsHolderMap();
		for(Long appId : formAppHolders.keySet()) {
			LinkedHashMap<Long, FormTableDetailsHolder> formTableDetailsHolderMap = formAppHolders.get(appId).getFormTableDetailsHolderMap();
			for(Long formId : formTableDetailsHolderMap.keySet()) {
				FormTableDetailsHolder formTableDetailsHolder = formTableDetailsHolderMap.get(formId);
				Set<String> sensitiveFieldDetails = new HashSet<>();
				
				HashMap<Long,String> formFields = formTableDetailsHolder.getSensitiveFieldDetailsHolder(false);
				if( formFields != null )
				{
					sensitiveFieldDetails.addAll(formFields.values());
				}
				
				LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();
				// Only one level of hidden forms is scanned for sensitive labels here; this loop
				// does not recurse.
				for(Long formCompId : columnsList.keySet()) {
					FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
					
					if(columnDetailsHolder.containsHiddenForm()) {
						HashMap<Long,String> subFormFields = columnDetailsHolder.getHiddenFormTableDetailsHolder().getSensitiveFieldDetailsHolder(false);
						if( subFormFields != null )
						{
							sensitiveFieldDetails.addAll(subFormFields.values());
						}
					}
				}
				validateFormFieldDisplayName(formId,appId,sensitiveFieldDetails);

				validateFormRowLength(formTableDetailsHolder, appId);

				validateColumnMaxLengthDetails(formTableDetailsHolder, appId);
				
				fillRelTableHolderMap(formTableDetailsHolder, relTableDetailsHolderMap);
			}
		}
		
		// Runs once after all apps and forms, over every relation table collected above.
		validateRelTableForDuplicates(relTableDetailsHolderMap);
	}
	
	/**
	 * Sends the collected labels to PopulationUtil.hasRestrictedName, which returns the restricted
	 * ones; any that remain make the install fail with sensitiveLabelName. A null or empty set
	 * skips the call.
	 */
	private void validateFormFieldDisplayName(Long formId,Long appId, Set<String> sensitiveFieldDetails) throws Exception {
		if(sensitiveFieldDetails != null && !sensitiveFieldDetails.isEmpty()) {
			sensitiveFieldDetails = PopulationUtil.hasRestrictedName(sensitiveFieldDetails);
			logger.log(Level.SEVERE, "ANTISPAM API called for checking if the form contains some sensitive label names from builder");
			if(!sensitiveFieldDetails.isEmpty()) {
				logger.log(Level.SEVERE, "Sensitive label name present in the form: {0} in the app: {1} the fields are::  {2} ",new Object[]{formId,appId,sensitiveFieldDetails});
				throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+TAG, new ApplicationException("sensitiveLabelName"), null, new ApplicationException("sensitiveLabelName").getExceptionMessage());
			}
		}
	}

	/**
	 * Runs the reversible data-layer phase in this order: validation, form table DDL, nView
	 * creation, relation table DDL, nView updates and finally the select and image DML. Each stage
	 * sets appIdExcep or formIdExcep to the item it is working on so that a failure is reported
	 * against that item.
	 */
	@Override
	public void executeDataLayer(Object ppCompMeta) throws Exception {
		LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap = new LinkedHashMap<String, FormTableDetailsHolder>();
		
		preProcess(ppCompMeta,relTableDetailsHolderMap);
		
		Long appIdExcep = null;
		Long formIdExcep = null;
		
		try
		{
			FormDSHolder formDSHolder = (FormDSHolder)ppCompMeta;
			FormDDLHolder formDDLHolder = formDSHolder.getDDLHolder();
			
			LinkedHashMap<Long, FormAppDetailsHolder> formAppHolders = formDDLHolder.getAppDetailsHolderMap();
			Set<Long> nViewFormIds = new HashSet<Long>();
			
			List<HashMap<Long,FieldChoicesDataHolder>> selectFieldOperationsHolders = new ArrayList<>();
			HashMap<Long,HashMap<Long,ImageComponentHolder>> formVsImageCompHolder = new HashMap<>();
			for(Long appId : formAppHolders.keySet()) {
				
				appIdExcep = appId;
				
				LinkedHashMap<Long, FormTableDetailsHolder> formTableDetailsHolderMap = formAppHolders.get(appId).getFormTableDetailsHolderMap();
				for(Long formId : formTableDetailsHolderMap.keySet()) {
					
					formIdExcep = formId;
					
					FormTableDetailsHolder formTableDetailsHolder = formTableDetailsHolderMap.get(formId);
					populateTableDetails(formDSHolder, formTableDetailsHolder, nViewFormIds, selectFieldOperationsHolders, formVsImageCompHolder);
				}
				
				formIdExcep = null;
			}
			
			appIdExcep = null;
			
			// Holds only the forms whose tables were created in this run.
			if(!nViewFormIds.isEmpty()) {
				NViewUtil.createFormNview(nViewFormIds, false);
			}
			
			if(!relTableDetailsHolderMap.isEmpty())
			{
				for(String relTableName : relTableDetailsHolderMap.keySet()) {
					FormTableDetailsHolder relTableDefHolder = relTableDetailsHolderMap.get(relTableName);
					
					relTableDefHolder.setIsRevertHandlingNeeded(true);
					
					RelTableDetailsHolder relTableDetailsHolder = relTableDefHolder.getRelTableDetailsHolder();
					
					formIdExcep = relTableDefHolder.getFormId() != null ? relTableDefHolder.getFormId() : null;
					
					// A new relation table uses the holder's own definition if it has one, a
					// user-table definition built from the parent table for component type 30, or
					// otherwise a generated relation table definition.
					if(relTableDefHolder.getInitialStatus() == FormDSHolder.STATUS.ADD) {
						TableDefinition relTableDef;
						if(relTableDefHolder.getTableDef() != null) {
							relTableDef = relTableDefHolder.getTableDef();
						} else if(relTableDetailsHolder.getComponentType() == 30) {
							relTableDef = PopulationUtil.constructUserTableDefinition(relTableDetailsHolder.getParentTableName(), relTableName);
						} else {
							relTableDef = PopulationUtil.createRelationTable(relTableDetailsHolder.getParentTableName(), relTableDetailsHolder.getChildTableName(), relTableName, relTableDetailsHolder.getComponentType(), relTableDetailsHolder.getNeedOnetoOneRelation(), relTableDetailsHolder.getBaseTableNameForPositionUK());
						}
						ZCFormWrapper.createUserTable(PopulationUtil.getPersistence(), relTableDef);
					}
						
					List<String> newPkColumns = relTableDetailsHolder.getNewPKColumns();
					// Nothing more to do for this table when it has no new primary key, no unique
					// key definition and no position-column change.
					if(newPkColumns.isEmpty() && relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() == null && relTableDetailsHolder.getPositionColumnDetailsHolder().getCurrentStatus() == null) {
						continue;
					}
					
					TableDefinition relTableDef = MetaDataUtil.getTableDefinitionByName(relTableName);
					
					List<String> currentPks = relTableDef.getPrimaryKey().getColumnList();
					
					// The primary key is only rewritten when the column sets differ: current [A,B]
					// against new [B,A] is left alone, while new [A] triggers the change.
					// Redundant indexes are removed first when the holder asks for it.
					if(!newPkColumns.isEmpty() && (!(currentPks.containsAll(newPkColumns) && currentPks.size() == newPkColumns.size()))) {
						if(relTableDetailsHolder.isRemoveRedundantIndex()) {
							FieldPopulation.removeRedundantIndex(relTableName);
						}
										
						AlterTableQuery relTablQuery = new AlterTableQueryImpl(relTableName);
						CoreUtils.getInstance().modifyPrimaryKey(relTablQuery,relTableName,newPkColumns.toArray(new String[newPkColumns.size()]));
						AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
					}
					// Unique keys follow the same existence test as form columns: added only if
					// missing, dropped only if present.
					if(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() != null)
					{
						AlterTableQuery relTablQuery = new AlterTableQueryImpl(relTableName);
						if(FormDSHolder.STATUS.ADD == relTableDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus()) {
							if(relTableDef.getUniqueKeyDefinitionByName(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null) {
								relTablQuery.addUniqueKey(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition());
								AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
							}
						} else if(FormDSHolder.STATUS.DELETE == relTableDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus()) {
							if(relTableDef.getUniqueKeyDefinitionByName(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null) {
								relTablQuery.removeUniqueKey(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName());
								AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
							}
						}
					}
					
					if(relTableDetailsHolder.getPositionColumnDetailsHolder().getCurrentStatus() != null) {
						PositionColumnDetailsHolder posColDetailsHolder = relTableDetailsHolder.getPositionColumnDetailsHolder();
						
						if(FormDSHolderOperations.isPositionColumnHandlingNeeded(posColDetailsHolder)) {
							if(FormDSHolder.STATUS.ADD == posColDetailsHolder.getCurrentStatus()) {
								if(!FieldPopulationUtil.isPositionColumnExistInRelTable(relTableName,relTableDef)) {
									FieldPopulation.addPositionColumn(relTableName,relTableDetailsHolder.getBaseTableNameForPositionUK());
									// A new position column is filled and made NOT NULL inline
									// only when the relation table holds at most
									// CUSTOM_SORTING_LIMIT records, after which the scheduled
									// sorting entry is removed; above the limit the schedule entry
									// stays.
									if(FieldPopulationUtil.getRelTableRecordsCount(posColDetailsHolder.getFormId(), posColDetailsHolder.getFormComponentId(), true) <= FormConstants.CUSTOM_SORTING_LIMIT) {
										FieldPopulation.initializeSubFormPositionColumn(posColDetailsHolder.getFormId(), posColDetailsHolder.getFormComponentId());
										FieldPopulation.makePositionColumnAsNotNullable(relTableName);
										FormDSHolderOperations.removeSubFormSortingScheduleEntry(relTableDetailsHolder,formDSHolder,relTableName);
									}
								}
							} else if(FormDSHolder.STATUS.DELETE == posColDetailsHolder.getCurrentStatus()) {
								// Removing a position column is not done here; the table name is
								// queued for the non-reversible layer.
								if(FieldPopulationUtil.isPositionColumnExistInRelTable(relTableName,relTableDef)) {
									formDSHolder.getNonReversibleOperationDetailsHolder(true).addToSubFormSortingDisabledTableNamesSet(relTableName);
								}
							}
						}
					}
				}
				
				formIdExcep = null;
			}
			
			LinkedHashMap<Long, Set<Long>> formNViewHolder = formDDLHolder.getNViewHolder(false);
			if(formNViewHolder != null) {
				for(Long formId : formNViewHolder.keySet()) { 
					
					formIdExcep = formId;
					
					NViewUtil.updateFormNView(formId, formNViewHolder.get(formId));
				}
			}
			
			formIdExcep = null;
			
			// Without a non-reversible alter the DML runs now and any failure aborts the install;
			// otherwise it is stashed in the DML operations map and run later by
			// executeNonReversibleLayer, where failures are only logged.
			if(!formDSHolder.hasNonReversibleAlterOperation()) {
				processFieldDMLOperations(selectFieldOperationsHolders,formVsImageCompHolder,true);
			} else {
				Map<String,Object> processDMLOperationHolder = formDSHolder.getDMLOperations();
				if(!selectFieldOperationsHolders.isEmpty()){
					processDMLOperationHolder.put(SELECT_FIELD,selectFieldOperationsHolders);
				}
				if(!formVsImageCompHolder.isEmpty()){
					processDMLOperationHolder.put(IMAGE_FIELD,formVsImageCompHolder);
				}
			}
		}
		catch(Exception ex)
		{
			handleCustomException(ex, appIdExcep, formIdExcep, null, null);
		}
	}

	/**
	 * Applies choice changes field by field: option lists for types 12 and 13, stored data updates
	 * for picklist link fields and for types 29, 12 and 13, and removal of negative choices when
	 * the holder asks for it. Each step depends only on the holder's field type and flags, so one
	 * field can go through all three.
	 */
	private void processSelectFieldOptions(HashMap<Long, FieldChoicesDataHolder> fieldChoicesDataHolders) throws Exception {
		for(Long formComponentId : fieldChoicesDataHolders.keySet()){
			FieldChoicesDataHolder fieldChoicesDataHolder = fieldChoicesDataHolders.get(formComponentId);
			if(fieldChoicesDataHolder.getOptions() != null && (fieldChoicesDataHolder.getFieldType() == 12 || fieldChoicesDataHolder.getFieldType() == 13)){
				UserDefinedSelectFieldOptionsProcessor.getInstance(formComponentId, fieldChoicesDataHolder).updateOptions();
			}
			if(fieldChoicesDataHolder.hasDataChanges()){
				if(FieldEnums.FieldUISpecificComponentType.isLinkField(fieldChoicesDataHolder.getFieldType())) {
					// Link fields only need work when the live field is a picklist link; then the
					// data for the deleted option ids is handled.
					ZCFormField field = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);					
					if(ZCFormFieldWrapper.isPickListLinkField(field))
					{
						FieldPopulationUtil.handlePicklistLinkFieldRemovedOptionsData(field,fieldChoicesDataHolder.getDeletedOptionIds());
					}
				}
				else if(fieldChoicesDataHolder.getFieldType() == 29){
					FieldPopulationUtil.updateInlineSingleSelectData(fieldChoicesDataHolder.getDataChangesMap(), formComponentId, (Long) null);
				}
				else if(fieldChoicesDataHolder.getFieldType() == 12 || fieldChoicesDataHolder.getFieldType() == 13){
					FieldPopulationUtil.updateSingleMultiSelectData(fieldChoicesDataHolder.getDataChangesMap(), formComponentId);
				}
			}
			
			if(fieldChoicesDataHolder.getIsDeleteNegativeChoices()) {
				if(fieldChoicesDataHolder.getFieldType() == 29) {//inline-single-select
					FieldPopulationUtil.deleteInlineSelectNegativeChoices(formComponentId, null,(String) null);
				}
				else if(fieldChoicesDataHolder.getFieldType() == 12 || fieldChoicesDataHolder.getFieldType() == 13){//dropdown,radio buttons
					FieldPopulationUtil.deleteSingleMultiSelectNegativeChoices(formComponentId, null,null,null, null, null);
				}
			}
		}
	}
	
	/**
	 * Collects relation table holders depth first, hidden forms before the form itself. putAll
	 * replaces the holder for a table name already present, so a later form's holder wins while
	 * the LinkedHashMap keeps the table's first position.
	 */
	private void fillRelTableHolderMap(FormTableDetailsHolder formTableDetailsHolder, LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap) {
		LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();
		for(Long formCompId : columnsList.keySet())
		{
			FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
			if(columnDetailsHolder.containsHiddenForm())
			{
				fillRelTableHolderMap(columnDetailsHolder.getHiddenFormTableDetailsHolder(),relTableDetailsHolderMap);
			}
		}
		
		relTableDetailsHolderMap.putAll(formTableDetailsHolder.getRelTableDetailsHolderMap());
	}
	
	/**
	 * Undoes what populateTableDetails did to one form table, guided by the revert flags it set.
	 * New tables, and nested tables of touched columns, are only added to dropDataTablesSet for
	 * the caller to drop; for existing tables, added columns are removed, modified columns get
	 * their old definition back and unique keys are restored according to their revert status.
	 */
	private void revertTablePopulation(FormTableDetailsHolder formTableDetailsHolder, Set<String> dropDataTablesSet) throws Exception {
		if(!formTableDetailsHolder.getIsRevertHandlingNeeded())
		{
			return;
		}
		boolean isTableAdd = formTableDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.ADD ? true : false;
		AlterTableQuery alQuery = (!isTableAdd && formTableDetailsHolder.getTableName() != null) ? new AlterTableQueryImpl(formTableDetailsHolder.getTableName()) : null;
		AlterTableQuery removeUKQuery = (!isTableAdd && formTableDetailsHolder.getTableName() != null) ? new AlterTableQueryImpl(formTableDetailsHolder.getTableName()) : null;
		LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();
		// Loaded lazily on the first added column and reused for the rest of the table.
		Set<String> t_columnsPresented = null;
		for(Long formCompId : columnsList.keySet())
		{
			FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
			if(columnDetailsHolder.containsHiddenForm())
			{
				revertTablePopulation(columnDetailsHolder.getHiddenFormTableDetailsHolder(),dropDataTablesSet);
			}
			else
			{
				if(!columnDetailsHolder.getIsRevertHandlingNeeded())
				{
					continue;
				}
				
				if(columnDetailsHolder.getNestedFormTableDetailsHolder() != null) {
					dropDataTablesSet.add(columnDetailsHolder.getNestedFormTableDetailsHolder().getTableName());
				} else {
					ColumnDefinition cd = columnDetailsHolder.getOldDefinition();
					if(!isTableAdd)
					{
						if(columnDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.ADD)
						{
							try
							{
								if(t_columnsPresented == null)
								{
									t_columnsPresented = FormDBQueryUtil.getDataTableColumns(formTableDetailsHolder.getTableName());
								}
								
								// A column that never reached the database is skipped, together
								// with its unique-key revert. If the column lookup fails, the
								// error is logged and the removal is still queued.
								if(!t_columnsPresented.contains(columnDetailsHolder.getColumnName()))
								{
									continue;
								}
							}
							catch(Exception ex)
							{
								logger.log(Level.SEVERE, "Exception while getting dataTableColumns for table:::{0}",formTableDetailsHolder.getTableName());
								logger.log(Level.SEVERE, "Exception while getting dataTableColumns for table is-",ex);
							}
							
							alQuery.removeColumn(columnDetailsHolder.getColumnName(), true); 
							if(columnDetailsHolder.getSubFieldDefinition() != null) {
								alQuery.removeColumn(columnDetailsHolder.getSubFieldDefinition().getColumnName());
							}
						} else if(cd != null) {
							alQuery.modifyColumn(columnDetailsHolder.getColumnName(), cd);
						}
						
						if(columnDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() != null) {
							TableDefinition td = MetaDataUtil.getTableDefinitionByName(formTableDetailsHolder.getTableName());
							if(FormDSHolder.STATUS.DELETE == columnDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus()) {
								if(td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null) {
									// Unique keys on columns being removed go into removeUKQuery,
									// which runs before alQuery drops the columns; keys on other
									// columns are removed within alQuery itself.
									if(columnDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.ADD) {
										removeUKQuery.removeUniqueKey(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName());
									} else {
										alQuery.removeUniqueKey(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName());
									}
								}
							}
							if(FormDSHolder.STATUS.ADD == columnDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() && columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() != null) {
								if(td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null) {
									alQuery.addUniqueKey(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition());
								}
							}
						}
					}
				}
			}
		}
		// For a new table only the name is queued; revert drops it later in a single dropTables
		// call.
		if(isTableAdd) {
			if(formTableDetailsHolder.getTableDef() != null) {
				dropDataTablesSet.add(formTableDetailsHolder.getTableName());
			}
		} else if(alQuery != null && !alQuery.getAlterOperations().isEmpty() ) {
			// removeUKQuery only runs inside this branch, that is, when alQuery has operations
			// too.
			if(!removeUKQuery.getAlterOperations().isEmpty()) {
				long startTime = System.currentTimeMillis();
				ZohoCreatorUtil.getPersistenceLite().alterTable(removeUKQuery);
				FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis()-startTime,removeUKQuery);
			}
			
			long startTime = System.currentTimeMillis();
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
			FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis()-startTime,alQuery);
		}
	}

	/**
	 * Rolls back form changes in two passes: first relation tables, app by app (new ones queued
	 * for dropping, old primary keys, unique keys and position columns restored), then form tables
	 * through revertTablePopulation. Each table is handled in its own try, so one failure is
	 * logged and the rest still revert; queued data and relation tables are dropped together at
	 * the end, and no exception leaves this method.
	 */
	@Override
	public void revert(Object ppCompMeta, HashMap<Long,JSONObject> stateMaintenanceData, DataLoader dataLdr) {
		try {
			FormDSHolder formDSHolder = (FormDSHolder)ppCompMeta;
			FormDDLHolder formDDLHolder = formDSHolder.getDDLHolder();
			LinkedHashMap<Long, FormAppDetailsHolder> formAppHolders = formDDLHolder.getAppDetailsHolderMap();
			
			Set<String> dropDataTablesSet = new HashSet<String>();
			Set<String> dropRelTablesSet = new HashSet<String>();
			
			for(Long appId : formAppHolders.keySet()) {
				// Built per app, so relation tables are collected and reverted one app at a time.
				LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap = new LinkedHashMap<String, FormTableDetailsHolder>();
				LinkedHashMap<Long, FormTableDetailsHolder> formTableDetailsHolderMap = formAppHolders.get(appId).getFormTableDetailsHolderMap();
				for(Long formId : formTableDetailsHolderMap.keySet()) {
					try
					{
						fillRelTableHolderMap(formTableDetailsHolderMap.get(formId), relTableDetailsHolderMap);
					}
					catch(Exception ex)
					{
						logger.log(Level.SEVERE, "Exception while reverting for formId-{0}.",new Object[] {formId});
						logger.log(Level.SEVERE, "Exception while reverting for formId is-",ex);
					}
				}
				
				if(relTableDetailsHolderMap.isEmpty())
				{
					continue;
				}
				for(String relTableName : relTableDetailsHolderMap.keySet()) {
					try
					{
						FormTableDetailsHolder relTableDefHolder = relTableDetailsHolderMap.get(relTableName);
						
						if(!relTableDefHolder.getIsRevertHandlingNeeded())
						{
							continue;
						}
						
						if(relTableDefHolder.getInitialStatus() == FormDSHolder.STATUS.ADD) {
							dropRelTablesSet.add(relTableName);
						}
						
						RelTableDetailsHolder relTableDetailsHolder = relTableDefHolder.getRelTableDetailsHolder();
						List<String> oldPkColumns = relTableDetailsHolder.getOldPKColumns();
						// Skipped when there is nothing to restore: no old primary key, no unique
						// key definition and no position-column revert.
						if(oldPkColumns.isEmpty() && relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() == null && relTableDetailsHolder.getPositionColumnDetailsHolder().getRevertStatus() == null) {
							continue;
						}
						
						TableDefinition relTableDef = MetaDataUtil.getTableDefinitionByName(relTableName);
						// A table with no metadata definition is skipped; if it was new it is
						// already in the drop set from the step above.
						if(relTableDef == null)
						{
							continue;
						}
						
						List<String> currentPks = relTableDef.getPrimaryKey().getColumnList();
						
						if(!oldPkColumns.isEmpty() && (!(currentPks.containsAll(oldPkColumns) && currentPks.size() == oldPkColumns.size()))) {
							AlterTableQuery relTablQuery = new AlterTableQueryImpl(relTableName);
							CoreUtils.getInstance().modifyPrimaryKey(relTablQuery,relTableName,oldPkColumns.toArray(new String[oldPkColumns.size()]));
							AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
						}
						
						if(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() != null)
						{
							AlterTableQuery relTablQuery = new AlterTableQueryImpl(relTableName);
							if(FormDSHolder.STATUS.ADD == relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus()) {
								if(relTableDef.getUniqueKeyDefinitionByName(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null) {
									relTablQuery.addUniqueKey(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition());
									AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
								}
							} else if(FormDSHolder.STATUS.DELETE == relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus()) {
								if(relTableDef.getUniqueKeyDefinitionByName(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null) {
									relTablQuery.removeUniqueKey(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName());
									AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
								}
							}
						}
						
						if(relTableDetailsHolder.getPositionColumnDetailsHolder().getRevertStatus() != null) {
							if(FormDSHolder.STATUS.DELETE == relTableDetailsHolder.getPositionColumnDetailsHolder().getRevertStatus()) {
								// Only a DELETE revert status is acted on for position columns.
								if(FieldPopulationUtil.isPositionColumnExistInRelTable(relTableName,relTableDef)) {
									FieldPopulation.removePositionColumn(relTableName);
								}
							}
						}
					}
					catch(Exception ex)
					{
						logger.log(Level.SEVERE, "Exception while reverting relTable-{0}.",new Object[] {relTableName});
						logger.log(Level.SEVERE, "Exception while reverting relTable is-",ex);
					}
				}
			}
				
			for(Long appId : formAppHolders.keySet()) {
				LinkedHashMap<Long, FormTableDetailsHolder> formTableDetailsHolderMap = formAppHolders.get(appId).getFormTableDetailsHolderMap();
				for(Long formId : formTableDetailsHolderMap.keySet()) {
					
					try
					{
						FormTableDetailsHolder formTableDetailsHolder = formTableDetailsHolderMap.get(formId);
						revertTablePopulation(formTableDetailsHolder, dropDataTablesSet);
					}
					catch(Exception ex)
					{
						logger.log(Level.SEVERE, "Exception while reverting for formId-{0}.",new Object[] {formId});
						logger.log(Level.SEVERE, "Exception while reverting for formId is-",ex);
					}
				}
			}
			
			ZohoCreatorBean zc = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorNoTransaction");
			zc.dropTables(dropDataTablesSet, dropRelTablesSet);
		}
		catch(Exception excep)
		{
			logger.log(Level.SEVERE, "Exception while reverting form module changes.", excep);
		}
	}

	@Override
	public void executeIntegrationLayer(Object compMetaObject, DataLoader dataLdr) throws Exception 
	{

	}

	/**
	 * Asks the system scheduler, set to the form module, whether the apps still have schedules.
	 * Any failure is logged and reported as true, so an error looks the same as pending schedules
	 * to the caller.
	 */
	@Override
	public boolean hasSchedules(Set<Long> appIds) {
		try
		{
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setModuleType(AppPublishSystemSchedule.ModuleType.FORM.getValue());
			return zcSystemSchedule.hasSchedules(appIds);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Exception while checking schedules for appIds-{0}.",new Object[] {appIds});
			logger.log(Level.SEVERE, "Exception while checking schedules for appIds is-",ex);
			return true;
		}
	}

	/**
	 * Turns every field's schedule requests into scheduler rows in one DataObject. Requests are
	 * grouped by schedule type across all apps and forms, then emitted in the order of
	 * FormDSHolder.orderedFormSchedules, with curCount carried from type to type so sequence
	 * numbers keep rising across the whole batch; a type absent from that list is not emitted. The
	 * rows are stored with one add, and only when at least one operation was recorded.
	 */
	@Override
	public void populateSchedules(Object compMetaObject) throws Exception 
	{
		logger.log(Level.SEVERE, "Populating FormSchedules called");
		FormDSHolder formDSHolder = (FormDSHolder)compMetaObject;
		LinkedHashMap<Long,LinkedHashMap<Long,FormSchedulesHolder>> appSchedulesHolderMap = formDSHolder.getFormAppSchedulesHolderMap();
		
		HashMap<FormDSHolder.FORMSCHEDULES, ArrayList<FormSchedulesInputHolder>> groupedSchedules = new HashMap<FormDSHolder.FORMSCHEDULES, ArrayList<FormSchedulesInputHolder>>();
		
		for(Long appId : appSchedulesHolderMap.keySet()) {
			LinkedHashMap<Long, FormSchedulesHolder> formSchedulesHolderMap = appSchedulesHolderMap.get(appId);
			
			for(Long formId : formSchedulesHolderMap.keySet()) {
				FormSchedulesHolder formSchedulesHolder = formSchedulesHolderMap.get(formId);
				groupSchedules(formSchedulesHolder,groupedSchedules,appId);
			}
		}
		DataObject formScheduleDObj = new WritableDataObject();
		int curCount = 0;
		for(FormDSHolder.FORMSCHEDULES formSchedules : FormDSHolder.orderedFormSchedules) {
			if(groupedSchedules.containsKey(formSchedules)) {
				curCount = populateSchedules(formSchedules,groupedSchedules.get(formSchedules),formScheduleDObj,curCount,formDSHolder.getLoginUserId());
			}
		}
		
		if(formScheduleDObj.getOperations() != null && formScheduleDObj.getOperations().size() > 0) {
			ZohoCreatorUtil.getPersistenceLite().add(formScheduleDObj);
		}
	}
	
	/**
	 * Adds one input holder per field and schedule type to groupedSchedules, recording app, form
	 * and component ids, and recurses into hidden-form schedule holders under the same app id but
	 * their own form id. The boolean result is always false.
	 */
	private boolean groupSchedules(FormSchedulesHolder formSchedulesHolder, HashMap<FormDSHolder.FORMSCHEDULES, ArrayList<FormSchedulesInputHolder>> groupedSchedules, Long appId) {
		LinkedHashMap<Long, FormFieldSchedulesHolder> formFieldSchedulesHolderMap = formSchedulesHolder.getFormFieldSchedulesHolderMap();
		 for(Long formCompId : formFieldSchedulesHolderMap.keySet()) {
			 FormFieldSchedulesHolder formFieldSchedulesHolder = formFieldSchedulesHolderMap.get(formCompId);
			 HashMap<FormDSHolder.FORMSCHEDULES, Object> fieldSchedulesMap = formFieldSchedulesHolder.getFieldSchedulesMap();
			 for(FormDSHolder.FORMSCHEDULES scheduleType : fieldSchedulesMap.keySet()) {
				 if(!groupedSchedules.containsKey(scheduleType)) {
					 groupedSchedules.put(scheduleType, new ArrayList<FormSchedulesInputHolder>());
				 }
				 FormSchedulesInputHolder scheduleInputHolder = new FormSchedulesInputHolder();
				 scheduleInputHolder.setScheduleInputObj(fieldSchedulesMap.get(scheduleType));
				 scheduleInputHolder.setAppId(appId);
				 scheduleInputHolder.setFormId(formSchedulesHolder.getFormId());
				 scheduleInputHolder.setFormCompId(formCompId);
				 groupedSchedules.get(scheduleType).add(scheduleInputHolder);
			 }
			 
			 if(formFieldSchedulesHolder.getHiddenFormSchedulesHolder() != null) {
				 groupSchedules(formFieldSchedulesHolder.getHiddenFormSchedulesHolder(),groupedSchedules, appId);
			 }
		 }
		 return false;
	}
	
	/**
	 * Groups inputs as app id to form id to component ids; the set drops repeated component ids,
	 * so each barcode field appears once per form.
	 */
	private HashMap<Long,HashMap<Long,Set<Long>>> groupSchedulesBasedOnForm(List<FormSchedulesInputHolder> schedulesInputList)
	{
		HashMap<Long,HashMap<Long,Set<Long>>> schedulesMap = new HashMap<>();
		
		for(FormSchedulesInputHolder formSchedulesInputHolder : schedulesInputList)
		{
			if(!schedulesMap.containsKey(formSchedulesInputHolder.getAppId()))
			{
				schedulesMap.put(formSchedulesInputHolder.getAppId(),new HashMap<>());
			}
			
			HashMap<Long,Set<Long>> formLevelMap = schedulesMap.get(formSchedulesInputHolder.getAppId());
			if(!formLevelMap.containsKey(formSchedulesInputHolder.getFormId()))
			{
				formLevelMap.put(formSchedulesInputHolder.getFormId(), new HashSet<>());
			}
			formLevelMap.get(formSchedulesInputHolder.getFormId()).add(formSchedulesInputHolder.getFormCompId());
		}
		
		return schedulesMap;
	}
	
	/**
	 * Builds one map per form holding the first app id seen and comma-joined component ids under
	 * encryptFormCompIds or decryptFormCompIds, chosen by the boolean input. Example: components
	 * 11 and 12 to encrypt and 13 to decrypt give encryptFormCompIds 11,12 and decryptFormCompIds
	 * 13.
	 */
	private HashMap<Long,HashMap<String,String>> groupEARSchedulesBasedOnForm(List<FormSchedulesInputHolder> schedulesInputList)
	{
		HashMap<Long,HashMap<String,String>> scheduleMap = new HashMap<>();
		for(FormSchedulesInputHolder formSchedulesInputHolder : schedulesInputList)
		{
			boolean needEncryption = (boolean) formSchedulesInputHolder.getScheduleInputObj();
			Long formId = formSchedulesInputHolder.getFormId();
			if(!scheduleMap.containsKey(formId))
			{
				scheduleMap.put(formId, new HashMap<>());
			}
			
			HashMap<String,String> formMap = scheduleMap.get(formId);
			if(!formMap.containsKey("appId"))
			{
				formMap.put("appId", formSchedulesInputHolder.getAppId().toString());
			}

			String earFormCompIdsKey = needEncryption ? "encryptFormCompIds" : "decryptFormCompIds";
			if(formMap.containsKey(earFormCompIdsKey))
			{
				formMap.put(earFormCompIdsKey, formMap.get(earFormCompIdsKey)+","+formSchedulesInputHolder.getFormCompId());
			}
			else
			{
				formMap.put(earFormCompIdsKey, formSchedulesInputHolder.getFormCompId().toString());
			}
		}
		
		return scheduleMap;
	}
	
	/**
	 * Creates one encrypt or decrypt schedule row per chunk of the id list and returns the
	 * sequence number of the last row written, so the caller's next ++curCount continues after it.
	 * A blank form id or id list adds nothing and returns the number unchanged.
	 */
	private int populateEARSchedule(Long appId,String formId, String formCompIds, boolean needEncryption, String loginUserId, int sequenceNum, DataObject formScheduleDObj) throws Exception
	{
		if(StringUtils.isNotBlank(formId) && StringUtils.isNotBlank(formCompIds))
		{
			// split the comma separated ids into chunks of at most 250 characters, one schedule per chunk
			while(formCompIds.length() > 250)
			{
				// Each chunk ends at the last comma within the first 250 characters: for a
				// 300-character list whose last comma before that point sits at index 240, the
				// chunk is characters 0 to 239 and the remainder starts at 241.
				String earFormCompIds = formCompIds.substring(0, 250);
				int lastFieldInd = earFormCompIds.lastIndexOf(",");
				earFormCompIds = earFormCompIds.substring(0, lastFieldInd);
				formCompIds = formCompIds.substring(lastFieldInd + 1);
				
				SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(appId, true);
				zcSystemSchedule.addScheduleInput("FORM_ID", "LONG", formId);
				zcSystemSchedule.addScheduleInput("FORM_COMP_IDS", "STRING", earFormCompIds);
				zcSystemSchedule.addScheduleInput("NEED_ENCRYPTION", "BOOLEAN", String.valueOf(needEncryption));
				zcSystemSchedule.addScheduleInput("LOGIN_USER_ID", "LONG", String.valueOf(loginUserId));

				FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, FormDSHolder.FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE, formScheduleDObj, appId, sequenceNum);
				// Each extra chunk takes the next number; the final chunk below reuses the current
				// number without incrementing it.
				sequenceNum++;
			}

			SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(appId, true);
			zcSystemSchedule.addScheduleInput("FORM_ID", "LONG", formId);
			zcSystemSchedule.addScheduleInput("FORM_COMP_IDS", "STRING", formCompIds);
			zcSystemSchedule.addScheduleInput("NEED_ENCRYPTION", "BOOLEAN", String.valueOf(needEncryption));
			zcSystemSchedule.addScheduleInput("LOGIN_USER_ID", "LONG", String.valueOf(loginUserId));
			FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, FormDSHolder.FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE, formScheduleDObj, appId, sequenceNum);
		}
		
		return sequenceNum;
	}
	
	/**
	 * Adds the scheduler rows for one schedule type and returns the last sequence number used.
	 * Rows take their number from curCount, pre-incremented, so a call that starts at 4 and writes
	 * three rows uses 5, 6 and 7 and returns 7; the default case adds nothing and returns curCount
	 * unchanged.
	 */
	private int populateSchedules(FormDSHolder.FORMSCHEDULES formSchedules, List<FormSchedulesInputHolder> schedulesInputList, DataObject formScheduleDObj, int curCount, Long loginUserId) throws Exception 
	{
		switch(formSchedules)
		{
			case ENCRYPT_DECRYPT_RECORD_UPDATE:
				// One run for encryption and one for decryption per form where ids exist; each run
				// starts from the count the previous run returned.
				HashMap<Long,HashMap<String,String>> scheduleMap = groupEARSchedulesBasedOnForm(schedulesInputList);
				
				for(Long formId : scheduleMap.keySet())
				{
					HashMap<String,String> inputMap = scheduleMap.get(formId);
					Long appId = Long.valueOf(inputMap.get("appId"));
					if(inputMap.containsKey("encryptFormCompIds"))
					{
						curCount = populateEARSchedule(appId, formId.toString(), inputMap.get("encryptFormCompIds"), true, loginUserId.toString(), ++curCount, formScheduleDObj);
					}
					if(inputMap.containsKey("decryptFormCompIds"))
					{
						curCount = populateEARSchedule(appId, formId.toString(), inputMap.get("decryptFormCompIds"), false, loginUserId.toString(), ++curCount, formScheduleDObj);
					}
				}
				break;
			case PREDICTION_MODEL_CREATE:
				// Each input is a string map copied into the schedule as STRING inputs, plus the
				// component id.
				for(FormSchedulesInputHolder formSchedulesInputHolder : schedulesInputList) {
					@SuppressWarnings("unchecked")
					HashMap<String,String> inputMap = (HashMap<String,String>)formSchedulesInputHolder.getScheduleInputObj();
					SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(formSchedulesInputHolder.getAppId(),true);
					for(String key : inputMap.keySet()) {
						zcSystemSchedule.addScheduleInput(key, "STRING", inputMap.get(key));
					}
					
					zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", formSchedulesInputHolder.getFormCompId().toString());
					 
					FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, formSchedules, formScheduleDObj, formSchedulesInputHolder.getAppId(), ++curCount);
					
					// A second, record-update schedule starting at range 0 is added only when
					// SpaceUtil.isC6Account returns false.
					if(!SpaceUtil.isC6Account()) {
						SystemScheduler dataUpdateSchedule = FormBuilderUtil.getFormADLMSystemScheduler(formSchedulesInputHolder.getAppId(),false);
						dataUpdateSchedule.addScheduleInput("FormComponentId", "BIGINT", formSchedulesInputHolder.getFormCompId().toString());
						dataUpdateSchedule.addScheduleInput("startrange", "INTEGER", String.valueOf(0));
						FormBuilderUtil.createScheduleAndAddRow(dataUpdateSchedule, FormDSHolder.FORMSCHEDULES.PREDICTION_RECORD_UPDATE, formScheduleDObj, formSchedulesInputHolder.getAppId(), ++curCount);
					}
				}
				
				break;
				
			case AUTONUMBER_RECORD_UPDATE:
			case ZIA_RECORD_UPDATE:
			case FORMULA_RECORD_UPDATE:
				for(FormSchedulesInputHolder formSchedulesInputHolder : schedulesInputList) {
					SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(formSchedulesInputHolder.getAppId(),false);
					// The three types share one row shape; only AUTONUMBER_RECORD_UPDATE adds its
					// details and only ZIA_RECORD_UPDATE adds a start range of 0.
					if(formSchedules == FormDSHolder.FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE) {
						zcSystemSchedule.addScheduleInput("AutoNumberDetails", "", formSchedulesInputHolder.getScheduleInputObj().toString());
					} else if(formSchedules == FormDSHolder.FORMSCHEDULES.ZIA_RECORD_UPDATE) {
						zcSystemSchedule.addScheduleInput("startrange", "INTEGER", String.valueOf(0));
					}
					 
					zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", formSchedulesInputHolder.getFormCompId().toString());
					
					FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, formSchedules, formScheduleDObj, formSchedulesInputHolder.getAppId(), ++curCount);
				}
				
				break;
				
			case REL_TABLES_DROP:
				for(FormSchedulesInputHolder formSchedulesInputHolder : schedulesInputList) {
					@SuppressWarnings("unchecked")
					List<String> delRelTableList = (List<String>)formSchedulesInputHolder.getScheduleInputObj();
					
					SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(formSchedulesInputHolder.getAppId(),false);
					// Table names become numbered inputs Rel_Table_Name0, Rel_Table_Name1 and so
					// on, all in one schedule per input holder.
					int i = 0;
					for(String relTableName : delRelTableList) {
						zcSystemSchedule.addScheduleInput("Rel_Table_Name"+i++, "2", relTableName);
					}
					
					FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, formSchedules, formScheduleDObj, formSchedulesInputHolder.getAppId(), ++curCount);
				}
				
				break;
				
			case FIELD_DELETION:
				for(FormSchedulesInputHolder formSchedulesInputHolder : schedulesInputList) {
					// The input already is a prepared scheduler; only the common app inputs are
					// added before its row is created.
					SystemScheduler zcSchedule = (SystemScheduler)formSchedulesInputHolder.getScheduleInputObj();
					FormBuilderUtil.addFormADLMScheduleInputs(zcSchedule,formSchedulesInputHolder.getAppId());
					
					FormBuilderUtil.createScheduleAndAddRow(zcSchedule, formSchedules, formScheduleDObj, formSchedulesInputHolder.getAppId(), ++curCount);
				}
				break;
				
			case SUBFORM_POSITION_INITIALIZATION:
				for(FormSchedulesInputHolder formSchedulesInputHolder : schedulesInputList) {
					// Two rows per field, built from the same inputs and differing only in the
					// boolean passed after the string input, false for the first row and true for
					// the second.
					SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(formSchedulesInputHolder.getAppId(),false);
					FieldPopulationUtil.fillPositionScheduleDetails(zcSystemSchedule, formSchedulesInputHolder.getFormId(), formSchedulesInputHolder.getFormCompId(), (String)formSchedulesInputHolder.getScheduleInputObj(), false, false);
					FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, formSchedules, formScheduleDObj, formSchedulesInputHolder.getAppId(), ++curCount);
					
					SystemScheduler notNullPositionSch = FormBuilderUtil.getFormADLMSystemScheduler(formSchedulesInputHolder.getAppId(),false);
					FieldPopulationUtil.fillPositionScheduleDetails(notNullPositionSch, formSchedulesInputHolder.getFormId(), formSchedulesInputHolder.getFormCompId(), (String)formSchedulesInputHolder.getScheduleInputObj(), true, false);
					FormBuilderUtil.createScheduleAndAddRow(notNullPositionSch, formSchedules, formScheduleDObj, formSchedulesInputHolder.getAppId(), ++curCount);
				}
				break;
				
			case BARCODE_RECORD_UPDATE : 
				
				// One schedule per form, listing its barcode fields as FormComponentId1,
				// FormComponentId2 and so on, numbered from 1.
				HashMap<Long,HashMap<Long,Set<Long>>> schedulesMap = groupSchedulesBasedOnForm(schedulesInputList);
				
				for( Long appId : schedulesMap.keySet() )
				{
					HashMap<Long,Set<Long>> formLevelMap = schedulesMap.get(appId);
					for( Long formId : formLevelMap.keySet() )
					{
						Set<Long> barcodeFieldIds = formLevelMap.get(formId);
						if(barcodeFieldIds.isEmpty())
						{
							continue;
						}
						SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(appId,false);
						zcSystemSchedule.addScheduleInput("JOB_TYPE", "1", ""+CPAEnums.FieldComputationJobType.BARCODE_CALCULATION_AND_IMG_GENERATION.getIntValue());
						zcSystemSchedule.addScheduleInput("FORM_ID", "2", ""+formId);
						
						int indx = 0;
						for( Long barcodeFieldId : barcodeFieldIds )
						{
							indx++;
							zcSystemSchedule.addScheduleInput("FormComponentId" + indx, "3", ""+barcodeFieldId);
						}
						
						curCount++;
						
						FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, formSchedules, formScheduleDObj, appId, curCount);
					}
				}
				
				break;
				
			default:
				break;
		}
		return curCount;
	}

	/**
	 * Applies the deferred work that cannot be rolled back: queued column type changes per table,
	 * the holder's non-reversible operations, deferred select and image DML, and the form-drop
	 * jobs. A failure while altering one table or creating one drop job is logged and the loop
	 * moves on to the next.
	 */
	@Override
	public void executeNonReversibleLayer(Object compMetaObject) {
		FormDSHolder formDSHolder = (FormDSHolder)compMetaObject;
		HashMap<String, ArrayList<FormTableColumnDetailsHolder>> fieldTypeChangeHolder = formDSHolder.getFieldTypeChangeHolder();
		for(String tableName : fieldTypeChangeHolder.keySet()) {
			ArrayList<FormTableColumnDetailsHolder> columnList = fieldTypeChangeHolder.get(tableName);
			if(columnList.isEmpty()) {
				continue;
			}
			try {
				boolean isMaxLengthChangeInvolved = false;
				AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);

				AlterTableQuery delColumnsAlQuery = new AlterTableQueryImpl(tableName);
				AlterTableQuery adddColumnsAlQuery = new AlterTableQueryImpl(tableName);
				for(FormTableColumnDetailsHolder columnDetailsHolder : columnList) {
					// A single shrinking column switches the whole table's modify query to
					// decreaseColumnLengthAndAlterTable.
					if(!isMaxLengthChangeInvolved && columnDetailsHolder.getOldDefinition() != null && columnDetailsHolder.getNewDefinition().getMaxLength() < columnDetailsHolder.getOldDefinition().getMaxLength()) {
						isMaxLengthChangeInvolved = true;
					}
					
					// Component types 15 and 42 are not modified in place: their column is removed
					// and added again with the new definition, all removals running before the
					// additions.
					if(columnDetailsHolder.getComponentType() != 15 && columnDetailsHolder.getComponentType() != 42)
					{
						alQuery.modifyColumn(columnDetailsHolder.getColumnName(), columnDetailsHolder.getNewDefinition());
					}
					else
					{
						delColumnsAlQuery.removeColumn(columnDetailsHolder.getColumnName());
						adddColumnsAlQuery.addColumn(columnDetailsHolder.getNewDefinition());
					}
				}
				
				if(!delColumnsAlQuery.getAlterOperations().isEmpty())
				{
					long startTime = System.currentTimeMillis();
					ZohoCreatorUtil.getPersistenceLite().alterTable(delColumnsAlQuery);
					FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis()-startTime,delColumnsAlQuery);
					
					startTime = System.currentTimeMillis();
					ZohoCreatorUtil.getPersistenceLite().alterTable(adddColumnsAlQuery);
					FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis()-startTime,adddColumnsAlQuery);
				}
				
				if(!alQuery.getAlterOperations().isEmpty()) {
					long startTime = System.currentTimeMillis();
					if(isMaxLengthChangeInvolved) {
						FormPopulationUtil.decreaseColumnLengthAndAlterTable(alQuery);
					} else {
						ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
					}
					FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis()-startTime,alQuery);
				}
				
			} catch(Exception ex) {
				logger.log(Level.SEVERE, "Exception while altering table-{0}.",new Object[] {tableName});
				logger.log(Level.SEVERE, "Exception while altering table is-",ex);
			}
		}
		
		FormDSUtil.processNonReversibleOperations(formDSHolder.getNonReversibleOperationDetailsHolder(false));
		if(formDSHolder.hasNonReversibleAlterOperation()) {
			processNonReversibleDMLOperations(formDSHolder);
		}

		Set<Long> formDelScheduleIds = formDSHolder.getFormDelSchedules();
		for(Long scheduleId : formDelScheduleIds){
			try{
				// schedule timing in days, plus thirty minutes
				long execTime = System.currentTimeMillis()+FormDeletionUtil.getScheduleTiming()*24*60*60*1000+1800000L;
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
				zcSystemSchedule.setTxnTimeOut(-1);
				zcSystemSchedule.createJob(scheduleId, "FormTableDropTask", "com.zoho.creator.task.FormTableDropTask", execTime);
				// The chosen run time is also written to Scheduler_Task_Input for this schedule
				// id.
				updateScheduleWithTime(scheduleId, execTime);
			}
			catch(Exception ex){
				logger.log(Level.SEVERE, "Exception while creating formDropSchedules in nonReverisible layer",ex);
			}
		}
	}
	/**
	 * Reads the select and image work stashed by executeDataLayer; with throwExceptionIfOccured
	 * false each failing holder or form is logged and the rest continue.
	 */
	private void processNonReversibleDMLOperations(FormDSHolder formDSHolder) {
		try{
			processFieldDMLOperations((ArrayList<HashMap<Long,FieldChoicesDataHolder>>)formDSHolder.getDMLOperations().get(SELECT_FIELD),(HashMap<Long,HashMap<Long,ImageComponentHolder>>)formDSHolder.getDMLOperations().get(IMAGE_FIELD),false);
		}catch(Exception ex){
			logger.log(Level.SEVERE, "Exception while processing the DML operations in nonReverisible layer",ex);
		}
	}
	/**
	 * Runs select-field choice updates holder by holder, then image URL migration form by form.
	 * The flag decides whether the first failure is rethrown or only logged; null or empty inputs
	 * are skipped.
	 */
	private void processFieldDMLOperations(List<HashMap<Long,FieldChoicesDataHolder>> selectFieldOperationsHolders,HashMap<Long,HashMap<Long,ImageComponentHolder>> formVsImageCompHolder,boolean throwExceptionIfOccured) throws Exception{
		if(CollectionUtils.isNotEmpty(selectFieldOperationsHolders)){
			for(HashMap<Long,FieldChoicesDataHolder> fieldChoicesDataHolder:selectFieldOperationsHolders){
				try{
					processSelectFieldOptions(fieldChoicesDataHolder);
				}catch(Exception ex){
					if(throwExceptionIfOccured){
						throw ex;
					}
					logger.log(Level.SEVERE, "Exception occured while renaming choices for dropdown/radio field in the nonReverisible layer:- ",ex);
				}
			}
		}
		if(MapUtils.isNotEmpty(formVsImageCompHolder)){
			for(Long formId:formVsImageCompHolder.keySet()){
				try {
					HashMap<Long, ImageComponentHolder> imageCompsHolder = formVsImageCompHolder.get(formId);
					HashMap<Long, Integer> formCompIds = new HashMap<>();
					for(Long formCompId:imageCompsHolder.keySet()){
						ImageComponentHolder imgHolder = imageCompsHolder.get(formCompId);
						// Newly added image components and those whose target did not change need
						// no migration; the rest are migrated to their final target. A null
						// initial target counts as changed.
						if(imgHolder.getInitialStatus() == FormDSHolder.STATUS.ADD || (imgHolder.getInitialTarget() != null && imgHolder.getInitialTarget().equals(imgHolder.getFinalTarget()))){
							continue;
						}
						formCompIds.put(formCompId, imgHolder.getFinalTarget());
					}
					if(!formCompIds.isEmpty()){
						PopulationUtil.migrateDataForImageUrl(formId, formCompIds);
					}
				} catch (Exception ex) {
					if(throwExceptionIfOccured){
						throw ex;
					}
					logger.log(Level.SEVERE, "Exception occured for the form:{0} within the nonReverisible layer.",new Object[] {formId});
					logger.log(Level.SEVERE, "Exception occured while updating the image target window:- ",ex);
				}
			}
		}
	}

	/**
	 * Starts the next pending form schedule for the apps: fetches one schedule, sets the
	 * transaction timeout by task (-1 for the three named tasks, 30 * 60 = 1800 for position
	 * initialization), creates the job at now plus the offset and records that time. Errors are
	 * logged and rethrown.
	 */
	@Override
	public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) throws Exception {
		try{
			SystemScheduler zcSystemSchedule =  SystemScheduler.getInstance();
			zcSystemSchedule.setModuleType(AppPublishSystemSchedule.ModuleType.FORM.getValue());
			zcSystemSchedule.setADLMScheduleTask(true);
			Map<String, String> schedMap = zcSystemSchedule.fetchScheduleForApps(appIds);
			if(schedMap != null){
				String taskName = schedMap.get("TASK_NAME");
				Long scheduleId = Long.parseLong(schedMap.get("SCHEDULE_ID"));
				if(taskName.equals("FieldDeletionTask") || taskName.equals("EncryptionTask") || taskName.equals("ZiaModelTask")){
					zcSystemSchedule.setTxnTimeOut(-1);
				}
				else if(FormDBQueryUtil.isPositionInitializationTask(scheduleId, taskName)){
					zcSystemSchedule.setTxnTimeOut(30 * 60);
				}
				
				Long timeForSchedule = System.currentTimeMillis() + timeForScheduleOffset;
				zcSystemSchedule.createJob(scheduleId, taskName,schedMap.get("CLASS_NAME"), timeForSchedule);
				updateScheduleWithTime(scheduleId,timeForSchedule);
			} else {
				logger.log(Level.SEVERE, "ScheduleMap is Empty while triggering schedules for AppIds-{0} and ScheduleMap-{1}.",new Object[]{appIds,schedMap});
			}
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Exception while getting/creating next schedule -",ex);
			throw ex;
		}
	}

	@Override
	public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) {
	}

	/**
	 * Sets SCHEDULE_TIME on the Scheduler_Task_Input rows of the given schedule id to the job's
	 * run time.
	 */
	private void updateScheduleWithTime(Long scheduleId, Long timeForSchedule) throws DataAccessException{
		UpdateQuery uq = new UpdateQueryImpl("Scheduler_Task_Input");
		uq.setUpdateColumn("SCHEDULE_TIME", new Timestamp(timeForSchedule));
		uq.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0));
		ZohoCreatorUtil.getPersistenceLite().update(uq);
	}

	/**
	 * Builds status rows for the apps' form schedules into pubScheduleData's schedule data.
	 * Autonumber schedules add one row each and encrypt or decrypt schedules one row per id in
	 * FORM_COMP_IDS; formula, barcode, ZIA, prediction and subform-position schedules are merged
	 * per component id through maintainDataUpdateMap; field deletion and relation table drops fold
	 * into one Deleted Components row. Any failure is logged and the rows added so far stay.
	 */
	@Override
	public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
		try {
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setModuleType(AppPublishSystemSchedule.ModuleType.FORM.getValue());
			JSONArray schedArray = zcSystemSchedule.fetchSystemSchedulesOfApps(pubScheduleData.getAppIds());
			if(schedArray == null || schedArray.length() == 0)
			{
				return;
			}
			JSONArray scheduleData = pubScheduleData.getScheduleData();
			HashMap<Long,HashMap<Object,Object>> dataUpdateMap = new HashMap<Long,HashMap<Object,Object>>();
			// -1 means no deletion schedule has been seen yet; the Deleted Components row is only
			// added once this changes.
			int deletedCompStatus = -1;
			for(int i=0;i<schedArray.length();i++) {
				JSONObject jsonObj = schedArray.getJSONObject(i);
				String taskName = jsonObj.getString("task_name");
				JSONObject scheduleInputJSON = jsonObj.getJSONObject("schedule_inputs");
				if(taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE))) {
					addScheduleData(scheduleData, jsonObj.get("applinkname"), jsonObj.get("status"), Long.valueOf(scheduleInputJSON.get("FormComponentId").toString()), PublishScheduleData.ScheduleTypes.AUTONUMBER.getScheduleTypeIdentifier());
				} else if(taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.FORMULA_RECORD_UPDATE))) {
					maintainDataUpdateMap(dataUpdateMap, (int)jsonObj.get("status"), Long.valueOf(scheduleInputJSON.get("FormComponentId").toString()), jsonObj.get("applinkname"), PublishScheduleData.ScheduleTypes.FORMULA.getScheduleTypeIdentifier());
				} else if(taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.BARCODE_RECORD_UPDATE))) {
					for(String key : scheduleInputJSON.keySet()) {
						if(key.startsWith("FormComponentId")) {
							maintainDataUpdateMap(dataUpdateMap, (int)jsonObj.get("status"), Long.valueOf(scheduleInputJSON.get(key).toString()), jsonObj.get("applinkname"), PublishScheduleData.ScheduleTypes.QR_BARCODE.getScheduleTypeIdentifier());
						}
					}
				} else if(taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.ZIA_RECORD_UPDATE))) {
					maintainDataUpdateMap(dataUpdateMap, (int)jsonObj.get("status"), Long.valueOf(scheduleInputJSON.get("FormComponentId").toString()), jsonObj.get("applinkname"), PublishScheduleData.ScheduleTypes.ZIA.getScheduleTypeIdentifier());
				} else if(taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE))) {
					// NEED_ENCRYPTION is compared as text, so only the exact string true selects
					// encryption.
					boolean needEncryption = scheduleInputJSON.get("NEED_ENCRYPTION").toString().equals("true") ;
					for(String formCompIdStr : scheduleInputJSON.get("FORM_COMP_IDS").toString().split(",")) {
						addScheduleData(scheduleData, jsonObj.get("applinkname"), jsonObj.get("status"), Long.valueOf(formCompIdStr), needEncryption ? PublishScheduleData.ScheduleTypes.ENCRYPT.getScheduleTypeIdentifier() : PublishScheduleData.ScheduleTypes.DECRYPT.getScheduleTypeIdentifier());
					}
				} else if(taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.PREDICTION_MODEL_CREATE)) || taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.PREDICTION_RECORD_UPDATE))) {
					maintainDataUpdateMap(dataUpdateMap, (int)jsonObj.get("status"), Long.valueOf(scheduleInputJSON.get("FormComponentId").toString()), jsonObj.get("applinkname"), PublishScheduleData.ScheduleTypes.PREDICTION.getScheduleTypeIdentifier());
				} else if(taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.FIELD_DELETION)) || taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.REL_TABLES_DROP))) {
					deletedCompStatus = getDeletedScheduleStatus(deletedCompStatus, (int)jsonObj.get("status"));
				} else if(taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.SUBFORM_POSITION_INITIALIZATION))) {
					maintainDataUpdateMap(dataUpdateMap, (int)jsonObj.get("status"), Long.valueOf(scheduleInputJSON.get("FormComponentId").toString()), jsonObj.get("applinkname"), PublishScheduleData.ScheduleTypes.SUBFORM_POSITION_INITIALIZATION.getScheduleTypeIdentifier());
				}
			}
			
			if(deletedCompStatus != -1) {
				JSONObject scheduleObj = new JSONObject();
				scheduleObj.put("status", deletedCompStatus);
				scheduleObj.put("migcompType", PublishScheduleData.ScheduleTypes.DELETE_COMPONENTS.getScheduleTypeIdentifier());
				scheduleObj.put("compName", "Deleted Components");
				scheduleObj.put("actionMsg", PublishScheduleData.ScheduleTypes.DELETE_COMPONENTS.getScheduleActionMsg());
				scheduleData.put(scheduleObj);
			}
			
			// dataUpdateMap is keyed by component id alone, so a field with several merged
			// schedule types gets one row whose type is the first one seen.
			for(Long formCompId : dataUpdateMap.keySet()) {
				HashMap<Object,Object> valMap = dataUpdateMap.get(formCompId);
				addScheduleData(scheduleData, valMap.get("appLinkName"), valMap.get("status"), formCompId, valMap.get("migcompType"));
			}
			
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "Exception while getting Form Schedule Migration Data",ex);
		}
	}
	
	/**
	 * Adds one row with status and app link name, filled in with field and form names by
	 * putMigrationDataForField.
	 */
	private void addScheduleData(JSONArray scheduleData, Object appLinkName, Object status, Long formCompId, Object migrationCompType) throws Exception {
		JSONObject schedJSONData  = new JSONObject();
		schedJSONData.put("status", status);
		schedJSONData.put("appLinkName", appLinkName);
		putMigrationDataForField(formCompId, schedJSONData, migrationCompType);
		scheduleData.put(schedJSONData);
	}
		
	/**
	 * Looks up the field to name it; for a field inside an inline subform the row also names the
	 * parent field as the subform, and compName and compLinkName then come from the parent field's
	 * form.
	 */
	private void putMigrationDataForField(Long formCompId, JSONObject schedJSONData, Object migrationCompType) throws Exception {
		ZCFormField field = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		
		schedJSONData.put("migcompName", field.getDisplayName());
		schedJSONData.put("migcompLinkName", field.getLabelName());
		schedJSONData.put("migcompType", migrationCompType);
		schedJSONData.put("actionMsg", PublishScheduleData.ScheduleTypes.fromIdentifier((int)migrationCompType).getScheduleActionMsg());
		
		ZCForm form = field.getForm();
		if(form.isInlineSubForm()) {
			ZCFormField parentField = field.getParentFieldForInlineSubformField();
			schedJSONData.put("subformName", parentField.getDisplayName());
			schedJSONData.put("subformLinkName", parentField.getLabelName());
			form = parentField.getForm();
		}
		
		schedJSONData.put("compName", form.getDisplayName());
		schedJSONData.put("compLinkName", form.getFormLinkName());
	}

	/**
	 * Merges the statuses of several schedules on one component: the first status is stored; an
	 * equal status changes nothing; otherwise ERROR wins if either side is ERROR, and any other
	 * mix becomes IN_PROGRESS. Example: SUCCESS then YET_TO_START gives IN_PROGRESS, and a later
	 * ERROR makes it ERROR. App link name and type keep their first values.
	 */
	private void maintainDataUpdateMap(HashMap<Long,HashMap<Object,Object>> dataUpdateMap, int newStatus, Long formCompId, Object appLinkName, int migrationCompType) {
		if(!dataUpdateMap.containsKey(formCompId)) {
			dataUpdateMap.put(formCompId, new HashMap<Object,Object>());
		}
		HashMap<Object,Object> valMap = dataUpdateMap.get(formCompId);
		if(!valMap.containsKey("appLinkName")) {
			valMap.put("appLinkName", appLinkName);
		}
		if(!valMap.containsKey("migcompType")) {
			valMap.put("migcompType", migrationCompType);
		}
		
		if(valMap.containsKey("status")) {
			int existingStatus = (int)valMap.get("status");
			if(newStatus == existingStatus) {
				return;
			} else {
				if(existingStatus == AppPublishSystemSchedule.Status.ERROR.getValue() || newStatus == AppPublishSystemSchedule.Status.ERROR.getValue()) {
					newStatus = AppPublishSystemSchedule.Status.ERROR.getValue();
				} else {
					newStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
				}
			}
		}
		valMap.put("status", newStatus);
	}

	/**
	 * Folds one deletion schedule status into the running one, starting from the -1 marker.
	 * YET_TO_START with IN_PROGRESS or SUCCESS, and SUCCESS with IN_PROGRESS or YET_TO_START,
	 * become IN_PROGRESS; an ERROR status otherwise turns the result to ERROR; every other pair
	 * keeps the running value. Example: SUCCESS, then YET_TO_START, then ERROR ends at ERROR.
	 */
	private int getDeletedScheduleStatus(int deletedCompStatus, int status) {
		if(deletedCompStatus == -1) {
			deletedCompStatus = status;
		} else if(deletedCompStatus == AppPublishSystemSchedule.Status.YET_TO_START.getValue() && (status == AppPublishSystemSchedule.Status.IN_PROGRESS.getValue() || status == AppPublishSystemSchedule.Status.SUCCESS.getValue())) {
			deletedCompStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
		} else if(deletedCompStatus == AppPublishSystemSchedule.Status.SUCCESS.getValue() && (status == AppPublishSystemSchedule.Status.IN_PROGRESS.getValue() || status == AppPublishSystemSchedule.Status.YET_TO_START.getValue())) {
			deletedCompStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
		} else if(status == AppPublishSystemSchedule.Status.ERROR.getValue()) {
			deletedCompStatus = AppPublishSystemSchedule.Status.ERROR.getValue();
		}
		return deletedCompStatus;
	}
	
	/**
	 * Always throws. An InstallationException is rethrown unchanged and without logging; any other
	 * exception is logged and, when an app or form id is known, wrapped in a DS_COMPONENT_INSTALL
	 * InstallationException whose ErrorDetails name the form as parent and, given a component id,
	 * the field. With neither id the original exception is rethrown as it is.
	 */
	private void handleCustomException(Exception curExcep,Long appId,Long formId,Long formCompId,String errorMessage) throws Exception
	{
		if(!(curExcep instanceof InstallationException)) 
		{
			logger.log(Level.SEVERE, "Exception in FormPostInstall process for AppId-{0},formId-{1},formCompId-{2}.",new Object[] {appId,formId,formCompId});
			logger.log(Level.SEVERE, "Exception in FormPostInstall process is-",curExcep);
		}
		if(!(curExcep instanceof InstallationException) && (appId != null || formId != null))
		{
			ErrorDetails errorDetails = ErrorDetails.getInstance();
			
			if(formId != null)
			{
				ZCForm zcForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
				
				// A missing app id is taken from the form's application.
				if(appId == null)
				{
					appId = zcForm.getApplicationMeta().getApplicationId();
				}
				
				errorDetails.setParent(new ErrorDetails.ErrorComponent(true, zcForm.getLinkName(), zcForm.getDisplayName(), PackageConstants.CreatorComponentType.FORM));
				
				if(formCompId != null)
				{
					ZCFormField zcFormField = zcForm.getFormField(formCompId);
					errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, zcFormField.getLabelName(), zcFormField.getDisplayName(), PackageConstants.CreatorComponentType.FORMFIELD));
				}
			}
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+TAG, curExcep, appId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
		}
		else
		{
			throw curExcep;
		}
	}
	
	/**
	 * Hands index, unique-key and NOT NULL entries to FieldPopulation.addCPAConstraint, drops
	 * queued unique keys if there are any, then clears every per-pass map except compIdVsFormId,
	 * so the next call sees only entries added after this one while the form-id lookups stay.
	 */
	private void addCPAConstraints(HashMap<Long, Long> compIdVsFormId, HashMap<Long, ColumnDefinition> fcIdUniqueVsCompNameDel, Map<Long, Integer> fcIdVsTypeUKDel, HashMap<Long, String> fcIdUniqueVsCompNameAdd, HashMap<Long, String> fcIdIndexVsCompName, HashMap<Long, String> fcIdNotNullVsCompName, boolean skipConstraintDDL) throws Exception 
	{
		FieldPopulation.addCPAConstraint(compIdVsFormId, fcIdIndexVsCompName, fcIdUniqueVsCompNameAdd, fcIdNotNullVsCompName, skipConstraintDDL);
		
		if(!fcIdUniqueVsCompNameDel.isEmpty())
		{
			FieldPopulation.dropCPAUniqueKey(compIdVsFormId, fcIdUniqueVsCompNameDel, fcIdVsTypeUKDel);
		}
		
		fcIdUniqueVsCompNameAdd.clear();
		fcIdUniqueVsCompNameDel.clear();
		fcIdVsTypeUKDel.clear();
		fcIdIndexVsCompName.clear();
		fcIdNotNullVsCompName.clear();
	}
	
	/**
	 * Only acts on component type 1 with a new definition, changing that definition in place and
	 * setting it back on the holder. A new column whose data type counts as encrypted is switched
	 * to CHAR; for an existing column, if the old or the new type counts as encrypted and the two
	 * differ, the new definition keeps the old type.
	 */
	private void modifyNeededColumnDefinition(FormTableColumnDetailsHolder columnDetailsHolder)
	{
		if(columnDetailsHolder.getComponentType() != 1)
		{
			return;
		}
		
		ColumnDefinition newColumnDef = columnDetailsHolder.getNewDefinition();
		ColumnDefinition oldColumnDef = columnDetailsHolder.getOldDefinition();
		if(newColumnDef == null)
		{
			return;
		}
		if(columnDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.ADD)
		{
			if( FormDSHolderOperations.isEncrypted(newColumnDef.getDataType()) && !newColumnDef.getDataType().equals("CHAR") )
			{
				newColumnDef.setDataType("CHAR");
				columnDetailsHolder.setNewDefinition(newColumnDef);
			}
		}
		else
		{
			if((FormDSHolderOperations.isEncrypted(newColumnDef.getDataType()) || FormDSHolderOperations.isEncrypted(oldColumnDef.getDataType())) && !oldColumnDef.getDataType().equals(newColumnDef.getDataType()))
			{
				newColumnDef.setDataType(oldColumnDef.getDataType());
				columnDetailsHolder.setNewDefinition(newColumnDef);
			}
		}
	}

	/**
	 * For relation tables with duplicate-check columns, looks for duplicate values whenever the
	 * primary key is about to change, no new primary key is given, or the presence of a unique key
	 * would change; the first column with duplicates fails the install with
	 * lookupBidirectionDuplicates, naming the base field's label and its form's link name.
	 */
	private void validateRelTableForDuplicates(LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap) throws Exception 
	{
		if(!relTableDetailsHolderMap.isEmpty())
		{
			ZohoCreatorBean zc = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorNoTransaction");
			for(String relTableName : relTableDetailsHolderMap.keySet()) 
			{
				FormTableDetailsHolder relTableDefHolder = relTableDetailsHolderMap.get(relTableName);

				RelTableDetailsHolder relTableDetailsHolder = relTableDefHolder.getRelTableDetailsHolder();

				if(!relTableDetailsHolder.getDuplicateCheckColumns().isEmpty())
				{
					TableDefinition relTableDef = MetaDataUtil.getTableDefinitionByName(relTableName);

					List<String> currentPks = relTableDef.getPrimaryKey().getColumnList();

					List<String> newPkColumns = relTableDetailsHolder.getNewPKColumns();

					boolean iscurrentUkPresent = relTableDef.getUniqueKeys() != null && !relTableDef.getUniqueKeys().isEmpty();

					boolean isnewUkPresent = relTableDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() == FormDSHolder.STATUS.ADD && relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName() != null;

					// Unique-key presence is compared as booleans: a table that has any unique key
					// against a holder not adding one counts as a change.
					if(newPkColumns.isEmpty() || (!(currentPks.containsAll(newPkColumns) && currentPks.size() == newPkColumns.size())) || iscurrentUkPresent != isnewUkPresent)
					{
						for(String columnName : relTableDetailsHolder.getDuplicateCheckColumns())
						{
							if( zc.relTableContainsDuplicates(relTableName, columnName) )
							{
								ZCFormField zcFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(relTableDefHolder.getRelTableDetailsHolder().getBaseFormComponentId());
								ZCForm zcForm = zcFormField.getForm();
								PopulateException pe = new PopulateException("lookupBidirectionDuplicates", new String[] {zcFormField.getLabelName(),zcForm.getLinkName()},-1);
								throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+TAG, zcForm.getApplicationMetaId(), pe);
							}
						}
					}
				}
			}
		}
	}
	
}
