/*
 * Applies the database side of a form package install, undoes it on failure, and turns queued
 * field work into scheduler rows. executeDataLayer first validates row and column lengths. It then
 * creates or alters each form's data table, descending into hidden-form columns, followed by
 * relation tables, NViews, choice data and image URLs. Column changes that need a type change are
 * parked in the FormDSHolder for executeNonReversibleLayer. Each holder is flagged before its DDL
 * runs, and revert reads those flags to drop new tables and restore old columns and keys. Errors
 * are wrapped by handleCustomException into an InstallationException naming the failing form and
 * field.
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
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.form.FieldChoicesDataHolder;
import com.zoho.creator.packages.v2.form.FormAppDetailsHolder;
import com.zoho.creator.packages.v2.form.FormDDLHolder;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.FormDSHolder.FORMSCHEDULES;
import com.zoho.creator.packages.v2.form.FormDSHolder.STATUS;
import com.zoho.creator.packages.v2.form.FormFieldSchedulesHolder;
import com.zoho.creator.packages.v2.form.FormSchedulesHolder;
import com.zoho.creator.packages.v2.form.FormSchedulesInputHolder;
import com.zoho.creator.packages.v2.form.FormTableColumnDetailsHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;
import com.zoho.creator.packages.v2.form.ImageComponentHolder;
import com.zoho.creator.packages.v2.form.RelTableDetailsHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.util.CoreUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormPostInstallProcessor implements PostInstallationProcessor{
	
	private static Logger logger = Logger.getLogger(FormPostInstallProcessor.class.getName());

	/**
	 * Suffix appended to the INSPPROC logger prefix when handleCustomException builds the
	 * InstallationException, marking errors as coming from the form step.
	 */
	private static final String TAG = "_FORM_";
	
	/**
	 * Builds and runs the DDL for one form table. A new table gets every column in its
	 * TableDefinition and is created in one call. An existing table collects its adds and modifies
	 * in one AlterTableQuery. Hidden-form columns recurse with the same shared collections, so
	 * nested tables, choice holders and image holders land in the caller's lists. The five CPA
	 * maps are local to each call, so constraints are applied per table right after its create or
	 * alter. Any exception goes to handleCustomException with this form and the component in
	 * progress.
	 */
	private void populateTableDetails(FormDSHolder formDSHolder,FormTableDetailsHolder formTableDetailsHolder,Set<Long> nViewFormIds,List<HashMap<Long,FieldChoicesDataHolder>> choiceRenameObj,HashMap<Long,HashMap<Long,ImageComponentHolder>> formVsImageCompHolder) throws Exception{
		Long formId = formTableDetailsHolder.getFormId();
		// Tracks the component being processed so a failure is reported against that field; it is
		// reset to null after the loop so later failures name only the form.
		Long formCompIdExcep = null;
		try {
		
		// CPA specific holders
		HashMap<Long,String> fcIdIndexVsCompName = new HashMap<>();
		HashMap<Long,String> fcIdUniqueVsCompNameAdd = new HashMap<>();
		HashMap<Long,String> fcIdNotNullVsCompName = new HashMap<>();
		HashMap<Long,ColumnDefinition> fcIdUniqueVsCompNameDel = new HashMap<>();
		HashMap<Long,Long> compIdVsFormId = new HashMap<>();
		// CPA specific holders end.

		// Setting flag to rollback these handlings if error/changes/exception occurred.
		formTableDetailsHolder.setIsRevertHandlingNeeded(true);

		// A table whose initial status is ADD is built through its TableDefinition and td is used
		// for the create; otherwise td starts null and alQuery targets the existing table by name.
		boolean isTableAdd = formTableDetailsHolder.getInitialStatus() == STATUS.ADD;
		TableDefinition td = isTableAdd ? formTableDetailsHolder.getTableDef() : null;
		AlterTableQuery alQuery = isTableAdd ? (AlterTableQuery)null : new AlterTableQueryImpl(formTableDetailsHolder.getTableName());
		LinkedHashMap<Long,FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();
		
		// Choice rename holders are only collected here; executeDataLayer applies them through
		// updateInlineSelectFieldDataChanges after all tables and NViews exist.
		HashMap<Long, FieldChoicesDataHolder> choiceRenameHolder = formTableDetailsHolder.getFieldChoicesDataHolders(false);
		if(choiceRenameHolder != null && choiceRenameHolder.size() > 0){
			choiceRenameObj.add(choiceRenameHolder);
		}
		
		// Image holders are keyed by form id so executeDataLayer can migrate image URL data per
		// form once every table change is done.
		HashMap<Long,ImageComponentHolder> imageDetailsHolder = formTableDetailsHolder.getImageComponentHolders(false);
		if(imageDetailsHolder != null && !imageDetailsHolder.isEmpty()){
			formVsImageCompHolder.put(formId, imageDetailsHolder);
		}
		
		// Set when a column's definition change is deferred to the field type change holder; it
		// makes CPA constraints run even when the alter query ends up empty.
		boolean isColumnModified = false;
		for (Long formCompId : columnsList.keySet()) {
			formCompIdExcep = formCompId;
			FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
			
			// A hidden-form column has no column of its own in this table; its nested table is
			// handled by a recursive call with the same shared collections.
			if(columnDetailsHolder.containsHiddenForm()){
				populateTableDetails(formDSHolder,columnDetailsHolder.getHiddenFormTableDetailsHolder(),nViewFormIds,choiceRenameObj,formVsImageCompHolder);
			}else{
				// Must run before getNewDefinition is read, because it may rewrite the data type
				// of the new definition in place.
				modifyNeededColumnDefinition(columnDetailsHolder);
				ColumnDefinition cd = columnDetailsHolder.getNewDefinition();
				
				// Setting flag to rollback these handlings if needed.
				columnDetailsHolder.setIsRevertHandlingNeeded(true);

				if (isTableAdd){
					td.addColumnDefinition(cd);
					if (columnDetailsHolder.getIndexDefinition() != null){
						// The CPA index key is the index definition name up to the first _IDX, so
						// an index named F1_IDX yields F1.
						fcIdIndexVsCompName.put(formCompId, columnDetailsHolder.getIndexDefinition().getName().split("_IDX")[0]);
						compIdVsFormId.put(formCompId, formId);
					}
					FieldPopulation.setCPAIndexAndNotNull(formCompId, columnDetailsHolder.getColumnName(), fcIdIndexVsCompName, fcIdNotNullVsCompName, compIdVsFormId, formId);
					// The unique key is queued only when it is being added and the definition
					// being built has no key of that name yet, so the same key name is not queued
					// twice.
					if(columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() != null && 
							(STATUS.ADD == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus()) &&
							td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null){
						fcIdUniqueVsCompNameAdd.put(formCompId, columnDetailsHolder.getColumnName());
						compIdVsFormId.put(formCompId, formId);
					}
					
				    // The sub field column goes into the same TableDefinition, so it is created
				    // together with the table and needs no separate alter.
				    if(columnDetailsHolder.getSubFieldDefinition() != null){
				    	td.addColumnDefinition(columnDetailsHolder.getSubFieldDefinition());
				    }
					if(columnDetailsHolder.getIsNotNullableColumn()){
						fcIdNotNullVsCompName.put(formCompId, columnDetailsHolder.getColumnName());
						compIdVsFormId.put(formCompId, formId);
					}
				} else{ // UPDATE
					
					// A column added to an existing table. Its unique key state is checked against
					// the live table metadata: a DELETE is queued only if the key exists now, and
					// an ADD only if it does not.
					if (columnDetailsHolder.getInitialStatus() == STATUS.ADD) {
						String uniqueKeyName = null;
						if(columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() != null){
							td = MetaDataUtil.getTableDefinitionByName(formTableDetailsHolder.getTableName());
							if((STATUS.DELETE == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus()) &&
									td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null){
								// The definition is given the table name because the delete map
								// stores ColumnDefinitions rather than table names.
								cd.setTableName(td.getTableName());
								fcIdUniqueVsCompNameDel.put(formCompId, cd);
								compIdVsFormId.put(formCompId, formId);
							}
							if((STATUS.ADD == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus()) &&
									td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null){
								uniqueKeyName = columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName();
								fcIdUniqueVsCompNameAdd.put(formCompId, columnDetailsHolder.getColumnName());
								compIdVsFormId.put(formCompId, formId);
							}
						}
						// When a unique key is being added for this new column, its name is passed
						// to addColumn with the column; otherwise the column is added plain.
						if(StringUtils.isBlank(uniqueKeyName)){
							alQuery.addColumn(cd);
						} else {
							alQuery.addColumn(cd, uniqueKeyName);
						}
						FieldPopulation.setCPAIndexAndNotNull(formCompId, columnDetailsHolder.getColumnName(), fcIdIndexVsCompName, fcIdNotNullVsCompName, compIdVsFormId, formId);
						if(columnDetailsHolder.getSubFieldDefinition() != null){
							alQuery.addColumn(columnDetailsHolder.getSubFieldDefinition());
						}
					} else {
						// An existing column is only touched when a new definition exists; a null
						// definition leaves the column and its keys as they are.
						if(cd != null){
							// A change that FormDSHolderOperations flags is not altered here. The
							// column goes into the field type change holder and is applied later
							// in executeNonReversibleLayer. Other changes become a modifyColumn in
							// this table's alter query.
							boolean isFieldDefChanged = FormDSHolderOperations.isFieldDefChanged(columnDetailsHolder.getOldDefinition(), cd); // No I18N
							if(isFieldDefChanged){
								FormDSHolderOperations.addIntoFieldTypeChangeHolder(formDSHolder,formTableDetailsHolder.getTableName(), columnDetailsHolder);
								isColumnModified = true;
							}
							else{
								alQuery.modifyColumn(columnDetailsHolder.getColumnName(), cd);
							}
							// This uses the same live-metadata check as the added-column path, but
							// no key name is attached to the alter; key changes go only through
							// the CPA maps.
							if(columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() != null){
								td = MetaDataUtil.getTableDefinitionByName(formTableDetailsHolder.getTableName());
								if((STATUS.DELETE == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus()) &&
										td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null){
									cd.setTableName(td.getTableName());
									fcIdUniqueVsCompNameDel.put(formCompId, cd);
									compIdVsFormId.put(formCompId, formId);
								}
								if((STATUS.ADD == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus()) &&
										td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null){
									fcIdUniqueVsCompNameAdd.put(formCompId, columnDetailsHolder.getColumnName());
									compIdVsFormId.put(formCompId, formId);
								}
							}
							FieldPopulation.setCPAIndexAndNotNull(formCompId, columnDetailsHolder.getColumnName(), fcIdIndexVsCompName, fcIdNotNullVsCompName);
						}
					}
					// For columns of an existing table that have an index definition, the CPA
					// index key is the column name itself, whereas a new table derives it from the
					// index name.
					if(columnDetailsHolder.getIndexDefinition() != null){
						fcIdIndexVsCompName.put(formCompId, columnDetailsHolder.getColumnName());
						compIdVsFormId.put(formCompId, formId);
					}
				}
			}
		}
		formCompIdExcep = null;

		// One branch applies the constraints: after creating a new table, after a non-empty alter,
		// or when only deferred type changes were found. If none of these hold, queued CPA entries
		// are not applied.
		if (isTableAdd){
			//Creating table and the constraints
			logger.log(Level.FINEST, "Creating Table for TableDefinition-{0}", new Object[]{td}); // No I18N
			// A new table with no TableDefinition is skipped entirely, including its NView
			// registration and constraints.
			if(td != null){
				ZCFormWrapper.createUserTable(PopulationUtil.getPersistence(), td);
				if(formId != null){
					// Only newly created forms are collected; executeDataLayer builds their NViews
					// in one createFormNview call after all tables exist.
					nViewFormIds.add(formId);
				}
				addCPAConstraints(compIdVsFormId, fcIdUniqueVsCompNameDel, fcIdUniqueVsCompNameAdd, fcIdIndexVsCompName, fcIdNotNullVsCompName);
			}
		}
		else if(!alQuery.getAlterOperations().isEmpty()) {
			//Alter the table
			long startTime = System.currentTimeMillis();
			// The alter's elapsed time is measured around the call and handed to
			// logAlterQuerySlowness together with the query.
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
			FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis()-startTime, alQuery);
			addCPAConstraints(compIdVsFormId, fcIdUniqueVsCompNameDel, fcIdUniqueVsCompNameAdd, fcIdIndexVsCompName, fcIdNotNullVsCompName);
		}
		else if(isColumnModified) {
			addCPAConstraints(compIdVsFormId, fcIdUniqueVsCompNameDel, fcIdUniqueVsCompNameAdd, fcIdIndexVsCompName, fcIdNotNullVsCompName);
		}

		// Populating table data for selectField if both are not empty.
		if(formTableDetailsHolder.getSelectFieldColumnName() != null && formTableDetailsHolder.getSelectFieldOptionsData() != null){
			DataObject t_tableSelectOptions = new WritableDataObject();
			
			String[] options = (String[]) formTableDetailsHolder.getSelectFieldOptionsData().get("options"); // No i18N
			List<String> initialValues = formTableDetailsHolder.getSelectFieldOptionsData().containsKey("initialValues") ? Arrays.asList((String[]) formTableDetailsHolder.getSelectFieldOptionsData().get("initialValues")) : null;
			
			for(int i = 0; i < options.length; i++) {
				Row optionRow = new Row(formTableDetailsHolder.getTableName());
				optionRow.set(formTableDetailsHolder.getSelectFieldColumnName(), options[i]);
				if(initialValues != null && initialValues.contains(options[i])){
					optionRow.set("IS_INITIAL_VALUE", Boolean.TRUE);
				}
				optionRow.set("SEQUENCE_NUMBER", Integer.valueOf(i + 1));
				t_tableSelectOptions.addRow(optionRow);
			}
			
			ZohoCreatorUtil.getPersistenceLite().add(t_tableSelectOptions);
		}
		
		// The form's modified time is updated only after its DDL and option rows have succeeded.
		if(formId != null) {
			TableUpdateManager.getInstance().updateModifiedTime(formId);
        }
		}catch(Exception ex){
			// When a recursive call for a hidden form has already wrapped its failure, the
			// InstallationException is rethrown unchanged, so the innermost form and field stay
			// the ones reported.
			handleCustomException(ex, null, formId, formCompIdExcep, null);
		}
	}

	
	/**
	 * Checks, before any DDL, that shrinking a column's max length will not cut stored data. Only
	 * existing tables are checked, with recursion into hidden forms. Columns not flagged for a max
	 * length change get the old length copied into the new definition in place, so
	 * populateTableDetails later keeps the current length. Shrinking columns have their longest
	 * stored data fetched in one query. For example, old 255, new 100 and stored 150 fails with
	 * invalidMaxLength(150, 100). handleCustomException always throws, so the first failing column
	 * stops the check.
	 */
	private void validateColumnMaxLengthDetails(FormTableDetailsHolder formTableDetailsHolder, Long appId) throws Exception{
		
		boolean isTableAdd = formTableDetailsHolder.getInitialStatus() == STATUS.ADD;
		
		if(!isTableAdd) {
			
			LinkedHashMap<Long,FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();
			Map<Long,String> formCompColumns = new HashMap<>();
			
			for (Long formCompId : columnsList.keySet()) {
				
				FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
				
				if(columnDetailsHolder.containsHiddenForm()){
					validateColumnMaxLengthDetails(columnDetailsHolder.getHiddenFormTableDetailsHolder(),appId);
				}else {
					
					ColumnDefinition cd = columnDetailsHolder.getNewDefinition();
					
					if( Fields.columnModifiedFields.contains(columnDetailsHolder.getComponentType()) 
					&& 
					columnDetailsHolder.getInitialStatus() != STATUS.ADD 
					&& 
					cd != null) {
					
					ColumnDefinition oldDef = columnDetailsHolder.getOldDefinition();
						if(oldDef != null) {
							
							if(!columnDetailsHolder.isMaxLengthChangeNeeded()) {
								cd.setMaxLength(oldDef.getMaxLength());
							}
							else if(oldDef.getMaxLength() > cd.getMaxLength()) {
								formCompColumns.put(formCompId, cd.getColumnName());
							}
						}
					}
				}
			}
			
			if(!formCompColumns.isEmpty()) {
					Map<String,Integer> dataLengthMap = FormPopulationUtil.getColumnsDataLength(formTableDetailsHolder.getTableName(), new HashSet<>(formCompColumns.values()));
					
					for(Long formCompId : formCompColumns.keySet()) {
							ColumnDefinition cd = columnsList.get(formCompId).getNewDefinition();
							
							if(dataLengthMap.get(cd.getColumnName()) > cd.getMaxLength()) {
								handleCustomException(new ApplicationException("invalidMaxLength",new String[]{String.valueOf(dataLengthMap.get(cd.getColumnName())),String.valueOf(cd.getMaxLength())},-1), appId, formTableDetailsHolder.getFormId(), formCompId, null);	
							}
					}
				
			}
		}
	}	

	/**
	 * Estimates each table's row length after the change and raises rowlimit errors before any DDL
	 * runs. An existing table starts from its current row length and a new table from 0.
	 * Hidden-form columns recurse into their own tables with their own totals.
	 */
	private void validateFormRowLength(FormTableDetailsHolder formTableDetailsHolder,Long appId) throws Exception{
		
		boolean isTableAdd = formTableDetailsHolder.getInitialStatus() == STATUS.ADD;
		LinkedHashMap<Long,FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();
		
		int tableRowLength = !isTableAdd && formTableDetailsHolder.getTableName() != null ? FormPopulationUtil.getTableRowLength( formTableDetailsHolder.getTableName(),4) : 0;
	 
	    //Long Update fields  increasing in length during update 
	    Map<Long,Integer> columnLengthIncreasedUpdateFields = !isTableAdd ? new HashMap<>() : null;
	    
	    Set<ColumnDefinition> addedColumns = new HashSet<>();
	    
		for (Long formCompId : columnsList.keySet()) {
			FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
			
			if(columnDetailsHolder.containsHiddenForm()){
				validateFormRowLength(columnDetailsHolder.getHiddenFormTableDetailsHolder(),appId);
			} else {
				   
				if(columnDetailsHolder.getNewDefinition() != null) {
					if(columnDetailsHolder.getInitialStatus() == STATUS.ADD){
						addedColumns.add(columnDetailsHolder.getNewDefinition());
				    }
					//Collect all columns having length record for update
					else if( !isTableAdd && 
							 columnDetailsHolder.getInitialStatus() == STATUS.UPDATE && 
							 Fields.fieldsWithModifiableColumns.contains(columnDetailsHolder.getComponentType()) &&
						 	 columnDetailsHolder.getOldDefinition() != null 
						   ) {
						
						// For an updated column whose size changes, the old size is removed at
						// once. A smaller new size is added back right away, while a larger one is
						// deferred, so all shrinks are credited before any growth is checked.
						// Example: with a length of 1000 and a column going from 50 to 200, the
						// total is 950 now and 1150 at the check.
						int oldColumnSize = FormPopulationUtil.getColumSize(columnDetailsHolder.getOldDefinition().getDataType(),columnDetailsHolder.getOldDefinition().getMaxLength(),4);
						int newColumnSize = FormPopulationUtil.getColumSize(columnDetailsHolder.getNewDefinition().getDataType(),columnDetailsHolder.getNewDefinition().getMaxLength(),4);
						
						if(oldColumnSize != newColumnSize) {
                           tableRowLength -= oldColumnSize;
                        
                           if(newColumnSize > oldColumnSize) {
                        	  columnLengthIncreasedUpdateFields.put(formCompId, (newColumnSize));
                           }
                           else{
                        	  tableRowLength += newColumnSize;
                           }   
                        }
						
					
					}
				}
			}
		}
		
		//validate column CPA update rowlimit 
		if(!isTableAdd && !columnLengthIncreasedUpdateFields.isEmpty())   {
			// Growths are added one at a time and the limit is checked after each, so the error
			// names the component whose growth first crosses the limit.
			for (Long formCompId : columnLengthIncreasedUpdateFields.keySet()) {
				tableRowLength += columnLengthIncreasedUpdateFields.get(formCompId);
				
				if(FormPopulationUtil.isRowLimitExceeded(tableRowLength)) {
					logger.log(Level.SEVERE,"ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:true" + " , isFormUpdate:true" + ",  Context:ADLM PUBLISH}"); //No I18N
					handleCustomException(new ApplicationException("maxlengthrowlimit"), appId, formTableDetailsHolder.getFormId(), formCompId, null);
					
				}
				
			}
			
		}
		
		//validate added column row limit
		if(!addedColumns.isEmpty()) {
				
			// Added columns are checked after all updates, each against the running length, and
			// are added to it only when within the limit; this error carries no component id.
			// Iteration follows the HashSet, so which added column hits the limit first is not
			// fixed.
			for(ColumnDefinition colDef : addedColumns) {
				int fieldColumnSize = FormPopulationUtil.getColumSize(colDef.getDataType(),colDef.getMaxLength(),4);
				
				//Validate Rowlimit 
				if(FormPopulationUtil.isRowLimitExceeded(tableRowLength, fieldColumnSize)) {
					logger.log(Level.SEVERE,"ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:true" + ",isFormUpdate:{0}" + ", Context:ADLM PUBLISH}", new Object[]{!isTableAdd}); //No I18N
					handleCustomException(new ApplicationException("rowlimit"), appId, formTableDetailsHolder.getFormId(), null, null);	

				}
				else {
					tableRowLength += fieldColumnSize;
				}
			}
		}
		
	}
	
	
	/**
	 * Runs both validations for every form of every app before executeDataLayer changes anything,
	 * so a length violation fails the install before any DDL is done. For each form, row length is
	 * checked before max length.
	 */
	private void preProcess(Object ppCompMeta) throws Exception{

		FormDSHolder formDSHolder = (FormDSHolder)ppCompMeta;
		FormDDLHolder formDDLHolder = formDSHolder.getDDLHolder();
		LinkedHashMap<Long,FormAppDetailsHolder> formAppHolders = formDDLHolder.getAppDetailsHolderMap();
		
		for(Long appId : formAppHolders.keySet()){
			LinkedHashMap<Long,FormTableDetailsHolder> formTableDetailsHolderMap = formAppHolders.get(appId).getFormTableDetailsHolderMap();
			
			for(Long formId : formTableDetailsHolderMap.keySet()){
				FormTableDetailsHolder formTableDetailsHolder = formTableDetailsHolderMap.get(formId);
				
				validateFormRowLength(formTableDetailsHolder,appId);
				validateColumnMaxLengthDetails(formTableDetailsHolder,appId);
			
			}
		}
	
	}

	
	
	
	@Override
	public void executeDataLayer(Object ppCompMeta) throws Exception {
		// preProcess runs outside the try, so its exceptions are not passed through
		// handleCustomException here; the validations wrap their own rule violations with the
		// appId and formId.
		preProcess(ppCompMeta);
		// appIdExcep and formIdExcep follow the loop position so a failure is reported against the
		// app and form being processed; each is cleared when its loop ends.
		Long appIdExcep = null;
		Long formIdExcep = null;
		try{
			FormDSHolder formDSHolder = (FormDSHolder)ppCompMeta;
			FormDDLHolder formDDLHolder = formDSHolder.getDDLHolder();
			LinkedHashMap<Long,FormAppDetailsHolder> formAppHolders = formDDLHolder.getAppDetailsHolderMap();
			// These collections are filled by populateTableDetails and fillRelTableHolderMap
			// across all forms. They are then used below in a fixed order: new NViews, relation
			// tables, NView updates, choice data and image URLs.
			Set<Long> nViewFormIds = new HashSet<>();
			// Keyed by relation table name, so a table reached from several forms is handled once.
			// The last holder put for a name wins, while the first insertion position is kept.
			LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap = new LinkedHashMap<>();
			List<HashMap<Long,FieldChoicesDataHolder>> choiceRenameObj = new ArrayList<>();
			HashMap<Long,HashMap<Long,ImageComponentHolder>> formVsImageCompHolder = new HashMap<>();
			for(Long appId : formAppHolders.keySet()){
				appIdExcep = appId;
				LinkedHashMap<Long,FormTableDetailsHolder> formTableDetailsHolderMap = formAppHolders.get(appId).getFormTableDetailsHolderMap();
				for(Long formId : formTableDetailsHolderMap.keySet()){
					formIdExcep = formId;
					FormTableDetailsHolder formTableDetailsHolder = formTableDetailsHolderMap.get(formId);
					populateTableDetails(formDSHolder,formTableDetailsHolder,nViewFormIds,choiceRenameObj,formVsImageCompHolder);
					fillRelTableHolderMap(formTableDetailsHolder, relTableDetailsHolderMap);
				}
				formIdExcep = null;
			}
			appIdExcep = null;
			
			// Creating NView Table for new forms created.
			if(!nViewFormIds.isEmpty()) {
				NViewUtil.createFormNview(nViewFormIds,false);
			}
			
			// Handling relation table changes.
			if(!relTableDetailsHolderMap.isEmpty()){
				for(String relTableName : relTableDetailsHolderMap.keySet()){
					
					FormTableDetailsHolder relTableDefHolder = relTableDetailsHolderMap.get(relTableName);
					// Setting flag to rollback these handlings if needed.
					relTableDefHolder.setIsRevertHandlingNeeded(true);
					
					RelTableDetailsHolder relTableDetailsHolder = relTableDefHolder.getRelTableDetailsHolder();
					// Relation table failures are reported against the relation holder's form, or
					// with no form when it has none.
					formIdExcep = relTableDefHolder.getFormId() != null ? relTableDefHolder.getFormId() : null;
					// A new relation table uses the holder's own TableDefinition when there is
					// one. Otherwise component type 30 builds a user table definition from the
					// parent table, and any other type builds a relation table between the parent
					// and child tables.
					if(relTableDefHolder.getInitialStatus() == STATUS.ADD){
						TableDefinition relTableDef;
						if(relTableDefHolder.getTableDef() != null){
							relTableDef = relTableDefHolder.getTableDef();
						}else if(relTableDetailsHolder.getComponentType().intValue() == 30){
							relTableDef =  PopulationUtil.constructUserTableDefinition(relTableDetailsHolder.getParentTableName(), relTableName);
						}else{
							relTableDef = PopulationUtil.createRelationTable(relTableDetailsHolder.getParentTableName(), relTableDetailsHolder.getChildTableName(), relTableName, relTableDetailsHolder.getComponentType(), relTableDetailsHolder.getNeedOnetoOneRelation());
						}
						ZCFormWrapper.createUserTable(PopulationUtil.getPersistence(),relTableDef);
					}
					
					// Tables with no new primary key columns and no unique key definition need
					// nothing more.
					List<String> newPkColumns = relTableDetailsHolder.getNewPKColumns();
					if(newPkColumns.isEmpty() && (relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() == null)){
						continue;
					}
					TableDefinition relTableDef = MetaDataUtil.getTableDefinitionByName(relTableName);
					List<String> currentPks = relTableDef.getPrimaryKey().getColumnList();
					// The primary key is altered only when the wanted columns differ as a set or
					// in count. For current [A, B] and new [B, A] nothing is altered, while new
					// [A] is.
					if(!newPkColumns.isEmpty() && (!currentPks.containsAll(newPkColumns) || currentPks.size() != newPkColumns.size())){
						AlterTableQuery relTablQuery = new AlterTableQueryImpl(relTableName);
						CoreUtils.getInstance().modifyPrimaryKey(relTablQuery, relTableName, newPkColumns.toArray(new String[newPkColumns.size()]));
						AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
					}
					if(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() == null){
						continue;
					}
					// Each unique key alter is issued only when the live table does not already
					// match: an ADD only when the key is absent, a DELETE only when it is present.
					AlterTableQuery relTablQuery = new AlterTableQueryImpl(relTableName);
					if((STATUS.ADD == relTableDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus()) &&
							relTableDef.getUniqueKeyDefinitionByName(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null){
						relTablQuery.addUniqueKey(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition());
						AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
					} else if((STATUS.DELETE == relTableDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus()) &&
							relTableDef.getUniqueKeyDefinitionByName(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null){
						relTablQuery.removeUniqueKey(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName());
						AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
					}
				}
				formIdExcep = null;
			}
			
			// NView updates come from the DDL holder, separate from this run's newly created
			// tables; a null result is skipped.
			LinkedHashMap<Long,Set<Long>> formNViewHolder = formDDLHolder.getNViewHolder(false);
			
			if(formNViewHolder != null) {
				for(Long formId : formNViewHolder.keySet()) {
					formIdExcep = formId;
					NViewUtil.updateFormNView(formId, formNViewHolder.get(formId));
				}
			}
			
			formIdExcep = null;
			
			// Updating Inline Select Field Name change if present
			for(HashMap<Long, FieldChoicesDataHolder> fieldChoicesDataHolder:choiceRenameObj){
				updateInlineSelectFieldDataChanges(fieldChoicesDataHolder);
			}
			
			// Image components are migrated per form. A component is skipped when it was newly
			// added, or when its initial target is non-null and equal to its final target. A
			// component whose target moves from X to Y is passed with Y, and a non-added component
			// with a null initial target is passed too.
			for(Long formId:formVsImageCompHolder.keySet()){
				HashMap<Long,ImageComponentHolder> imageCompsHolder = formVsImageCompHolder.get(formId);
				HashMap<Long,Integer> formCompIds = new HashMap<>();
				for(Long formCompId:imageCompsHolder.keySet()){
					ImageComponentHolder imgHolder = imageCompsHolder.get(formCompId);
					if(imgHolder.getInitialStatus() == STATUS.ADD || (imgHolder.getInitialTarget() != null && imgHolder.getInitialTarget().equals(imgHolder.getFinalTarget())))
					{
						continue;
					}
					formCompIds.put(formCompId, imgHolder.getFinalTarget());
				}
                if(!formCompIds.isEmpty()){
					PopulationUtil.migrateDataForImageUrl(formId, formCompIds);
				}
			}
			
		}catch(Exception ex){
			// Failures already wrapped inside populateTableDetails pass through unchanged. Others
			// are wrapped with the app and form in progress, and are rethrown raw when both are
			// null.
			handleCustomException(ex, appIdExcep, formIdExcep, null, null);
		}
	}
	
	/**
	 * For each field with data changes, picklist link fields get their deleted option ids handled,
	 * and other fields get their value change map applied. Negative choice deletion does not
	 * depend on data changes and runs whenever its flag is set.
	 */
	private void updateInlineSelectFieldDataChanges(HashMap<Long,FieldChoicesDataHolder> fieldChoicesDataHolders) throws Exception{
		for(Long formComponentId:fieldChoicesDataHolders.keySet()){
			FieldChoicesDataHolder fieldChoicesDataHolder = fieldChoicesDataHolders.get(formComponentId);
			if(fieldChoicesDataHolder.hasDataChanges()){
				ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				if(ZCFormFieldWrapper.isPickListLinkField(field)) {
					FieldPopulationUtil.handlePicklistLinkFieldRemovedOptionsData(field, fieldChoicesDataHolder.getDeletedOptionIds());
				}
				else {
					FieldPopulationUtil.updateInlineSingleSelectData(fieldChoicesDataHolder.getDataChangesMap(), formComponentId,null);	
				}
			}
			if(fieldChoicesDataHolder.getIsDeleteNegativeChoices()){
				FieldPopulationUtil.deleteInlineSelectNegativeChoices(formComponentId, null, null);
			}
		}
	}
	
	/**
	 * Collects relation table holders depth first. Hidden-form holders are merged before the
	 * form's own, so for a shared table name the form's own holder replaces the nested one.
	 */
	private void fillRelTableHolderMap(FormTableDetailsHolder formTableDetailsHolder,LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap){
		LinkedHashMap<Long,FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();
		for (Long formCompId : columnsList.keySet()) {
			FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
			if(columnDetailsHolder.containsHiddenForm()){
				fillRelTableHolderMap(columnDetailsHolder.getHiddenFormTableDetailsHolder(),relTableDetailsHolderMap);
			}
		}
		relTableDetailsHolderMap.putAll(formTableDetailsHolder.getRelTableDetailsHolderMap());
	}
	
	
	/**
	 * Undoes populateTableDetails for one table, skipping tables that population never flagged.
	 * Hidden forms are reverted first through recursion, even when this table is new. A new table
	 * is not altered column by column; its name goes into dropDataTablesSet so revert can drop it
	 * in one call. An existing table has its added columns removed, its modified columns restored
	 * to their old definitions, and its unique key changes reversed by their revert status.
	 */
	private void revertTablePopulation(FormTableDetailsHolder formTableDetailsHolder,Set<String> dropDataTablesSet) throws Exception{
		
		if(!formTableDetailsHolder.getIsRevertHandlingNeeded()) {
			return;
		}
		
		boolean isTableAdd = formTableDetailsHolder.getInitialStatus() == STATUS.ADD;
		
		AlterTableQuery alQuery = isTableAdd ? (AlterTableQuery)null : new AlterTableQueryImpl(formTableDetailsHolder.getTableName());
		// Unique key removals for added columns go in this separate query, which runs before the
		// main alter, so the key is dropped before its column is removed.
		AlterTableQuery removeUKQuery = isTableAdd ? (AlterTableQuery)null : new AlterTableQueryImpl(formTableDetailsHolder.getTableName());
		LinkedHashMap<Long,FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();
		
		// Loaded at most once per table, and only when an added column needs reverting.
		Set<String> t_columnsPresented = null;
		
		for (Long formCompId : columnsList.keySet()) {
			FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
			
			if(columnDetailsHolder.containsHiddenForm()){
				revertTablePopulation(columnDetailsHolder.getHiddenFormTableDetailsHolder(),dropDataTablesSet);
			}else{
				ColumnDefinition cd = columnDetailsHolder.getOldDefinition();
				
				if(!columnDetailsHolder.getIsRevertHandlingNeeded() || isTableAdd) {
					continue;
				}

				if (columnDetailsHolder.getInitialStatus() == STATUS.ADD) {
					
					try {
						if(t_columnsPresented == null) {
							t_columnsPresented = FormDBQueryUtil.getDataTableColumns(formTableDetailsHolder.getTableName());
						}
						// Skip columns that are not present in the table.
						if(!t_columnsPresented.contains(columnDetailsHolder.getColumnName())) {
							continue;
						}
					}
					catch(Exception ex) {
						logger.log(Level.SEVERE, "Exception while getting dataTableColumns for table:::{0}", formTableDetailsHolder.getTableName()); // No I18N
						logger.log(Level.SEVERE, "Exception while getting dataTableColumns for table is-", ex);
						// The column is removed anyway when the columns could not be fetched.
					}
					// The sub field column created with this column is removed in the same alter.
					alQuery.removeColumn(columnDetailsHolder.getColumnName(), true);
					if(columnDetailsHolder.getSubFieldDefinition() != null){
						alQuery.removeColumn(columnDetailsHolder.getSubFieldDefinition().getColumnName());
					}
				}
				else{
					// A modified column gets its old definition back; with no old definition the
					// column is left as it is.
					if(cd != null){
						alQuery.modifyColumn(columnDetailsHolder.getColumnName(), cd);
					}
				}
				// The revert status, not the current status, drives this step. DELETE drops the
				// key only if it exists now, and ADD restores the stored key definition only if
				// the key is missing.
				if(columnDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() != null){
					TableDefinition td = MetaDataUtil.getTableDefinitionByName(formTableDetailsHolder.getTableName());
					if((STATUS.DELETE == columnDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus()) &&
							td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null){
						// For an added column the key drop goes to removeUKQuery, which runs ahead
						// of the column removal.
						if(columnDetailsHolder.getInitialStatus() == STATUS.ADD) {
							removeUKQuery.removeUniqueKey(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName());
						}
						else {
							alQuery.removeUniqueKey(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName());	
						}
					}
					if((STATUS.ADD == columnDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus()) &&
							columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() != null &&
							td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null){
						alQuery.addUniqueKey(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition());
					}
				}
			}
		}
		
		if (isTableAdd) {
			// Newly created tables are collected to be dropped.
			if(formTableDetailsHolder.getTableDef() != null){
				dropDataTablesSet.add(formTableDetailsHolder.getTableName());
			}
		} else if (!alQuery.getAlterOperations().isEmpty()) {
			// removeUKQuery runs only when alQuery has operations. Each key removal for an added
			// column follows a removeColumn on alQuery, so this holds whenever removeUKQuery is
			// non-empty.
			if(!removeUKQuery.getAlterOperations().isEmpty()) {
				//Removing unique keys first, if any.
				long startTime = System.currentTimeMillis();
				ZohoCreatorUtil.getPersistenceLite().alterTable(removeUKQuery);
				FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis()-startTime, removeUKQuery);
			}
			long startTime = System.currentTimeMillis();
			//Alter the table
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
			FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis()-startTime, alQuery);
		}
		
	}
	
	@Override
	public void revert(Object ppCompMeta,HashMap<Long,JSONObject> stateMaintenanceData, DataLoader dataLdr) {
		try {
			FormDSHolder formDSHolder = (FormDSHolder)ppCompMeta;
			FormDDLHolder formDDLHolder = formDSHolder.getDDLHolder();
			LinkedHashMap<Long,FormAppDetailsHolder> formAppHolders = formDDLHolder.getAppDetailsHolderMap();
			
			Set<String> dropDataTablesSet = new HashSet<>();
			Set<String> dropRelTablesSet = new HashSet<>();
		
			// Revert part for Rel Table handling.
			for(Long appId : formAppHolders.keySet()){
				// Relation holders are gathered per app here, whereas executeDataLayer gathers
				// them across all apps.
				LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap = new LinkedHashMap<>();
				LinkedHashMap<Long,FormTableDetailsHolder> formTableDetailsHolderMap = formAppHolders.get(appId).getFormTableDetailsHolderMap();
				
				for(Long formId : formTableDetailsHolderMap.keySet()){
					try {
						fillRelTableHolderMap(formTableDetailsHolderMap.get(formId), relTableDetailsHolderMap);
					}
					catch(Exception ex) {
						logger.log(Level.SEVERE, "Exception while reverting for formId-{0}.", new Object[]{formId});
						logger.log(Level.SEVERE, "Exception while reverting for formId is-", ex);
					}
				}
				
				if(relTableDetailsHolderMap.isEmpty()){
					continue;
				}
				
				for(String relTableName : relTableDetailsHolderMap.keySet()){
					try {
						FormTableDetailsHolder relTableDefHolder = relTableDetailsHolderMap.get(relTableName);
						
						// Only relation tables flagged during executeDataLayer are touched.
						if(!relTableDefHolder.getIsRevertHandlingNeeded()) {
							continue;
						}
						
						if(relTableDefHolder.getInitialStatus() == STATUS.ADD){
							// Rel tables created in this module are dropped.
							dropRelTablesSet.add(relTableName);
						}
						
						RelTableDetailsHolder relTableDetailsHolder = relTableDefHolder.getRelTableDetailsHolder();
						
						// Primary key and unique key are reverted the same way they were applied,
						// but with the old PK columns and the revert status; a table missing from
						// metadata is skipped.
						List<String> oldPkColumns = relTableDetailsHolder.getOldPKColumns();
						if(oldPkColumns.isEmpty() && (relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() == null)){
							continue;
						}
						TableDefinition relTableDef = MetaDataUtil.getTableDefinitionByName(relTableName);
						if(relTableDef == null) {
							continue;
						}
						List<String> currentPks = relTableDef.getPrimaryKey().getColumnList();
						if(!oldPkColumns.isEmpty() && (!currentPks.containsAll(oldPkColumns) || currentPks.size() != oldPkColumns.size())){
							AlterTableQuery relTablQuery = new AlterTableQueryImpl(relTableName);
							CoreUtils.getInstance().modifyPrimaryKey(relTablQuery, relTableName, oldPkColumns.toArray(new String[oldPkColumns.size()]));
							AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
						}
						if(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() == null){
							continue;
						}
						AlterTableQuery relTablQuery = new AlterTableQueryImpl(relTableName);
						if((STATUS.ADD == relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus()) &&
								relTableDef.getUniqueKeyDefinitionByName(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null){
							relTablQuery.addUniqueKey(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition());
							AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
						} else if((STATUS.DELETE == relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus()) &&
								relTableDef.getUniqueKeyDefinitionByName(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null){
							relTablQuery.removeUniqueKey(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName());
							AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
						}
					}
					catch(Exception ex) {
						logger.log(Level.SEVERE, "Exception while reverting relTable-{0}.", new Object[]{relTableName});
						logger.log(Level.SEVERE, "Exception while reverting relTable is-", ex);
					}
				}
				
			}
			// Revert part of ReltableDetailsHolder completed.
			
			// Revert part for table population.
			for(Long appId : formAppHolders.keySet()){
				LinkedHashMap<Long,FormTableDetailsHolder> formTableDetailsHolderMap = formAppHolders.get(appId).getFormTableDetailsHolderMap();
				for(Long formId : formTableDetailsHolderMap.keySet()){
					try {
						revertTablePopulation(formTableDetailsHolderMap.get(formId),dropDataTablesSet);
					}
					catch(Exception ex) {
						logger.log(Level.SEVERE, "Exception while reverting for formId-{0}.", new Object[]{formId});
						logger.log(Level.SEVERE, "Exception while reverting for formId is-", ex);
					}
				}
			}
			// Revert part of FormTableDetailsHolder completed.
			
			ZohoCreatorBean zc = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction");
			zc.dropTables(dropDataTablesSet,dropRelTablesSet);
		}
		catch(Exception excep) {
			logger.log(Level.SEVERE, "Exception while reverting form module changes.",excep);
		}
	}
	
	@Override
	public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception {
		// Nothing to do Here
		
	}

	@Override
	public boolean hasSchedules(Set<Long> appIds) {
		try{
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setModuleType(1);
			return zcSystemSchedule.hasSchedules(appIds);	
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Exception while checking schedules for appIds-{0}.",new Object[]{appIds});
			logger.log(Level.SEVERE,"Exception while checking schedules for appIds is-",ex);
		}
		return true;
	}

	@Override
	public void populateSchedules(Object ppCompMeta) throws Exception {
		
		logger.log(Level.SEVERE, "Populating FormSchedules called");
		
		FormDSHolder formDSHolder = (FormDSHolder)ppCompMeta;
		LinkedHashMap<Long,LinkedHashMap<Long,FormSchedulesHolder>> appSchedulesHolderMap = formDSHolder.getFormAppSchedulesHolderMap();
		HashMap<FormDSHolder.FORMSCHEDULES, ArrayList<FormSchedulesInputHolder>> groupedSchedules = new HashMap<>();
		
		for(Long appId : appSchedulesHolderMap.keySet()){
			LinkedHashMap<Long,FormSchedulesHolder> formSchedulesHolderMap = appSchedulesHolderMap.get(appId);
			for(Long formId : formSchedulesHolderMap.keySet()){
				FormSchedulesHolder formSchedulesHolder = formSchedulesHolderMap.get(formId);
				groupSchedules(formSchedulesHolder, groupedSchedules, appId);
			}
		}
		
		DataObject formScheduleDObj = new WritableDataObject();
		int curCount = 0;
		
		for(FormDSHolder.FORMSCHEDULES formSchedules : FormDSHolder.orderedFormSchedules) {
			if(groupedSchedules.containsKey(formSchedules)){
				curCount = populateSchedules(formSchedules, groupedSchedules.get(formSchedules),formScheduleDObj,curCount,formDSHolder.getLoginUserId());
			}
		}
		if(formScheduleDObj.getOperations()!=null && formScheduleDObj.getOperations().size()>0){
			ZohoCreatorUtil.getPersistenceLite().add(formScheduleDObj);
		}
	}

	/**
	 * Adds one input holder per field per schedule type, carrying the app, form and component ids.
	 * It recurses into hidden-form schedules so nested fields join the same groups. The return
	 * value is always false.
	 */
	private boolean  groupSchedules(FormSchedulesHolder formSchedulesHolder, HashMap<FormDSHolder.FORMSCHEDULES,ArrayList<FormSchedulesInputHolder>> groupedSchedules, Long appId){
		LinkedHashMap<Long,FormFieldSchedulesHolder> formFieldSchedulesHolderMap = formSchedulesHolder.getFormFieldSchedulesHolderMap();
		for(Long formCompId : formFieldSchedulesHolderMap.keySet()){
			FormFieldSchedulesHolder formFieldSchedulesHolder = formFieldSchedulesHolderMap.get(formCompId);
			HashMap<FormDSHolder.FORMSCHEDULES,Object> fieldSchedulesMap = formFieldSchedulesHolder.getFieldSchedulesMap();
			
			for(FormDSHolder.FORMSCHEDULES scheduleType : fieldSchedulesMap.keySet()){
				if(!groupedSchedules.containsKey(scheduleType)){
					groupedSchedules.put(scheduleType, new ArrayList<FormSchedulesInputHolder>());
				}
				FormSchedulesInputHolder scheduleInputHolder = new FormSchedulesInputHolder();
				scheduleInputHolder.setScheduleInputObj(fieldSchedulesMap.get(scheduleType));
				scheduleInputHolder.setAppId(appId);
				scheduleInputHolder.setFormId(formSchedulesHolder.getFormId());
				scheduleInputHolder.setFormCompId(formCompId);
				groupedSchedules.get(scheduleType).add(scheduleInputHolder);
			}
			if(formFieldSchedulesHolder.getHiddenFormSchedulesHolder() != null){
				groupSchedules(formFieldSchedulesHolder.getHiddenFormSchedulesHolder(), groupedSchedules, appId);
			}
		}
		return false;
	}
	
	
	/**
	 * Merges encrypt and decrypt inputs by form. Each input object is a Boolean choosing the
	 * encrypt or the decrypt list. Ids are joined with commas in list order, and appId is taken
	 * from the first input for that form. For form 10 with inputs (5, true), (6, true) and (7,
	 * false), the result holds appId, encryptFormCompIds 5,6 and decryptFormCompIds 7.
	 */
	private HashMap<Long, HashMap<String, String>> groupEARSchedulesBasedOnForm(List<FormSchedulesInputHolder> schedulesInputList) {
		
		HashMap<Long, HashMap<String, String>> scheduleMap = new HashMap<>();
		
		for(FormSchedulesInputHolder formSchedulesInputHolder : schedulesInputList) {
			boolean needEncryption = (Boolean) formSchedulesInputHolder.getScheduleInputObj();
			
			Long formId = formSchedulesInputHolder.getFormId();
			
			if(!scheduleMap.containsKey(formId)) {
				scheduleMap.put(formId, new HashMap<>());
			}
			
			HashMap<String, String> formMap = scheduleMap.get(formId);
			
			if(!formMap.containsKey("appId")) {
				formMap.put("appId", formSchedulesInputHolder.getAppId().toString());
			}
			
			String earFormCompIdsKey = needEncryption ? "encryptFormCompIds" : "decryptFormCompIds";
			
			if(formMap.containsKey(earFormCompIdsKey)) {
				formMap.put(earFormCompIdsKey, formMap.get(earFormCompIdsKey) + "," + formSchedulesInputHolder.getFormCompId());
			}
			else {
				formMap.put(earFormCompIdsKey, formSchedulesInputHolder.getFormCompId().toString());
			}
		}
		
		return scheduleMap;
		
	}
	
	/**
	 * Adds one encrypt or decrypt schedule row for a form, with its component ids, login user id
	 * and sequence number. A blank form id or id list adds nothing, though the caller has already
	 * consumed that sequence number.
	 */
	private void populateEARSchedule(Long appId, String formId, String formCompIds, boolean needEncryption, String loginUserId, int sequenceNum, DataObject formScheduleDObj) throws Exception {
		
		if(StringUtils.isNotBlank(formId) && StringUtils.isNotBlank(formCompIds)) {
			SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(appId, true);
			zcSystemSchedule.addScheduleInput("FORM_ID", "LONG", formId);
			zcSystemSchedule.addScheduleInput("FORM_COMP_IDS", "STRING", formCompIds);
			zcSystemSchedule.addScheduleInput("NEED_ENCRYPTION", "BOOLEAN", String.valueOf(needEncryption));
			zcSystemSchedule.addScheduleInput("LOGIN_USER_ID", "LONG", String.valueOf(loginUserId));
			FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE, formScheduleDObj, appId, sequenceNum);
		}
	}
	
	/**
	 * Builds schedule rows for one type and returns the last sequence number used. Every row takes
	 * the next number by pre-incrementing curCount.
	 */
	private int populateSchedules(FormDSHolder.FORMSCHEDULES formSchedules,List<FormSchedulesInputHolder> schedulesInputList,DataObject formScheduleDObj,int curCount,Long loginUserId) throws Exception {
	
		switch(formSchedules){
		case ENCRYPT_DECRYPT_RECORD_UPDATE :
			
			HashMap<Long, HashMap<String, String>> scheduleMap = groupEARSchedulesBasedOnForm(schedulesInputList);
			// Each form yields up to two schedules, encrypt first and then decrypt.
			for(Long formId : scheduleMap.keySet()) {
				HashMap<String, String> inputMap = scheduleMap.get(formId);
				Long appId = Long.valueOf(inputMap.get("appId"));
				if(inputMap.containsKey("encryptFormCompIds")) {
					populateEARSchedule(appId, formId.toString(), inputMap.get("encryptFormCompIds"), true, loginUserId.toString(), ++curCount, formScheduleDObj);
				}
				if(inputMap.containsKey("decryptFormCompIds")) {
					populateEARSchedule(appId, formId.toString(), inputMap.get("decryptFormCompIds"), false, loginUserId.toString(), ++curCount, formScheduleDObj);
				}
			}
			
			break;
		case PREDICTION_MODEL_CREATE:
			for(FormSchedulesInputHolder formSchedulesInputHolder:schedulesInputList){
				// Each entry of the input map becomes a STRING input. When SpaceUtil.isC6Account()
				// is false, a PREDICTION_RECORD_UPDATE schedule with a start range of 0 is added
				// after the model schedule and takes the next number.
				HashMap<String,String> inputMap = (HashMap<String, String>) formSchedulesInputHolder.getScheduleInputObj();
				SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(formSchedulesInputHolder.getAppId(), true);
				for(String key:inputMap.keySet()){
					zcSystemSchedule.addScheduleInput(key, "STRING", inputMap.get(key));
				}
				zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", formSchedulesInputHolder.getFormCompId().toString());
				FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, formSchedules,formScheduleDObj,formSchedulesInputHolder.getAppId(), ++curCount);
				if(!SpaceUtil.isC6Account()){
					SystemScheduler dataUpdateSchedule = FormBuilderUtil.getFormADLMSystemScheduler(formSchedulesInputHolder.getAppId(), false);
					dataUpdateSchedule.addScheduleInput("FormComponentId", "BIGINT", formSchedulesInputHolder.getFormCompId().toString());
					dataUpdateSchedule.addScheduleInput("startrange", "INTEGER", String.valueOf(0));
					FormBuilderUtil.createScheduleAndAddRow(dataUpdateSchedule, FORMSCHEDULES.PREDICTION_RECORD_UPDATE,formScheduleDObj,formSchedulesInputHolder.getAppId(), ++curCount);
				}
				
			}
			break;
		case AUTONUMBER_RECORD_UPDATE:
		case ZIA_RECORD_UPDATE:
		case FORMULA_RECORD_UPDATE:
			for(FormSchedulesInputHolder formSchedulesInputHolder:schedulesInputList){
				// The three record update types share one scheduler setup. Autonumber adds its
				// details as text and ZIA adds a start range of 0, before the common component id
				// input.
				SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(formSchedulesInputHolder.getAppId(), false);
				if(formSchedules == FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE){
					zcSystemSchedule.addScheduleInput("AutoNumberDetails", "", formSchedulesInputHolder.getScheduleInputObj().toString());
				}
				else if(formSchedules == FORMSCHEDULES.ZIA_RECORD_UPDATE){
					zcSystemSchedule.addScheduleInput("startrange", "INTEGER", String.valueOf(0));
				}
				zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", formSchedulesInputHolder.getFormCompId().toString());
				FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, formSchedules,formScheduleDObj,formSchedulesInputHolder.getAppId(), ++curCount);
			}
			break;
		case REL_TABLES_DROP:
			for(FormSchedulesInputHolder formSchedulesInputHolder:schedulesInputList){
				List<String> delRelTableList = (List<String>) formSchedulesInputHolder.getScheduleInputObj();
				SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(formSchedulesInputHolder.getAppId(), false);
				// Table names become inputs Rel_Table_Name0, Rel_Table_Name1 and so on, in list
				// order, all under one schedule per input holder.
				int i=0;
				for(String relTableName : delRelTableList){
					zcSystemSchedule.addScheduleInput("Rel_Table_Name"+(i++), "2", relTableName);
				}
				FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, formSchedules,formScheduleDObj,formSchedulesInputHolder.getAppId(), ++curCount);
			}
			break;
		case FIELD_DELETION :
			for(FormSchedulesInputHolder formSchedulesInputHolder:schedulesInputList){
				// For field deletion the input object is already a SystemScheduler; only the ADLM
				// inputs are added to it before its row is created.
				SystemScheduler zcSchedule = (SystemScheduler) formSchedulesInputHolder.getScheduleInputObj();
				FormBuilderUtil.addFormADLMScheduleInputs(zcSchedule, formSchedulesInputHolder.getAppId());
				FormBuilderUtil.createScheduleAndAddRow(zcSchedule, formSchedules,formScheduleDObj,formSchedulesInputHolder.getAppId(), ++curCount);
			}
			break;
		default:
			break;
		}
		return curCount;
	}
	
	@Override
	public void executeNonReversibleLayer(Object ppCompMeta) {
		
		FormDSHolder formDSHolder = (FormDSHolder) ppCompMeta;
		HashMap<String, ArrayList<FormTableColumnDetailsHolder>> fieldTypeChangeHolder = formDSHolder.getFieldTypeChangeHolder();
		
		for(String tableName:fieldTypeChangeHolder.keySet()){
			
			ArrayList<FormTableColumnDetailsHolder> columnList = fieldTypeChangeHolder.get(tableName);
			
			if(columnList.isEmpty()){
				continue;
			}
			
			try{
				// Set once any column's new max length is below its old one; the whole table's
				// modify query then goes through decreaseColumnLengthAndAlterTable.
				boolean isMaxLengthChangeInvolved = false;
			   
				AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
				AlterTableQuery delColumnsAlQuery = new AlterTableQueryImpl(tableName);
				AlterTableQuery adddColumnsAlQuery = new AlterTableQueryImpl(tableName);
				
				for(FormTableColumnDetailsHolder columnDetailsHolder:columnList){
					
					if(!isMaxLengthChangeInvolved && (columnDetailsHolder.getOldDefinition() != null) && (columnDetailsHolder.getNewDefinition().getMaxLength() < columnDetailsHolder.getOldDefinition().getMaxLength())) {
						isMaxLengthChangeInvolved = true;
					}
					
					// Columns of component type 15 are dropped and added again instead of being modified.
					if(columnDetailsHolder.getComponentType() == 15) {
						delColumnsAlQuery.removeColumn(columnDetailsHolder.getColumnName());
						adddColumnsAlQuery.addColumn(columnDetailsHolder.getNewDefinition());
					} else {
						alQuery.modifyColumn(columnDetailsHolder.getColumnName(),columnDetailsHolder.getNewDefinition());
					}
				}
				
				// Drops run before adds. Both queries are filled together, so the add query is run
				// only inside this branch.
				if(!delColumnsAlQuery.getAlterOperations().isEmpty()) {
					long startTime = System.currentTimeMillis();
					ZohoCreatorUtil.getPersistenceLite().alterTable(delColumnsAlQuery);
					FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis()-startTime, delColumnsAlQuery);
					
					startTime = System.currentTimeMillis();
					ZohoCreatorUtil.getPersistenceLite().alterTable(adddColumnsAlQuery);
					FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis()-startTime, adddColumnsAlQuery);
				}
				
				if(!alQuery.getAlterOperations().isEmpty()) {
				long startTime = System.currentTimeMillis();	
					if(isMaxLengthChangeInvolved) {
						FormPopulationUtil.decreaseColumnLengthAndAlterTable(alQuery);
					}
					else {
						ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);	
					}
				FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis()-startTime, alQuery);
				}
			}catch(Exception ex){
				logger.log(Level.SEVERE,"Exception while altering table-{0}.",new Object[]{tableName});
				logger.log(Level.SEVERE,"Exception while altering table is-",ex);
			}
			
		}
		
		// Creating form deletion schedules in the non reversible layer
		Set<Long> formDelScheduleIds = formDSHolder.getFormDelSchedules();
		for(Long scheduleId : formDelScheduleIds) {
			try {
				// The job time is now plus getScheduleTiming() days plus 15 minutes; with a timing
				// of 2 that is 172,800,000 + 900,000 = 173,700,000 ms ahead. The transaction
				// timeout is set to -1 before the FormTableDropTask job is created, and the same
				// time is then written to the schedule's input row.
				long execTime = System.currentTimeMillis() + FormDeletionUtil.getScheduleTiming()*24*60*60*1000 + (15*60*1000);
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		        zcSystemSchedule.setTxnTimeOut(-1);
				zcSystemSchedule.createJob(scheduleId, "FormTableDropTask","com.zoho.creator.task.FormTableDropTask", execTime);
				updateScheduleWithTime(scheduleId, execTime);
			} catch(Exception ex) {
				logger.log(Level.SEVERE, "Exception while creating formDropSchedules in nonReverisible layer", ex);
			}
			
		}
		
	}

	@Override
	public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset){
		try{
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setModuleType(1);
			Map<String,String> schedMap = zcSystemSchedule.fetchScheduleForApps(appIds);
			if(schedMap != null){
				String taskName = schedMap.get("TASK_NAME");
				Long scheduleId = Long.parseLong(schedMap.get("SCHEDULE_ID"));
				// Setting a different txnTimeOut for heavy schedule task
				if(taskName.equals("FieldDeletionTask") || taskName.equals("EncryptionTask") || taskName.equals("ZiaModelTask")){
					zcSystemSchedule.setTxnTimeOut(-1);
				}
				Long timeForSchedule = (System.currentTimeMillis() + timeForScheduleOffset);
				zcSystemSchedule.createJob(scheduleId,taskName,schedMap.get("CLASS_NAME"),timeForSchedule);
				updateScheduleWithTime(scheduleId, timeForSchedule);
			}
			else {
				logger.log(Level.SEVERE,"ScheduleMap is Empty while triggering schedules for AppIds-{0} and ScheduleMap-{1}.",new Object[]{appIds,schedMap});
			}
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Exception while getting/creating next schedule -",ex);
		}
	}

	@Override
	public void triggerAllSchedules(Set<Long> appIds,long timeForScheduleOffset) {
		//Nothing to do here.
	}

	/**
	 * Method used to update schedule time.
	 * */
	private void updateScheduleWithTime(Long scheduleId, Long timeForSchedule) throws DataAccessException{
		// Sets SCHEDULE_TIME on the Scheduler_Task_Input rows whose SCHEDULE_ID matches, so the
		// stored time equals the time the job was created with.
		UpdateQuery uq = new UpdateQueryImpl("Scheduler_Task_Input");
		uq.setUpdateColumn("SCHEDULE_TIME", new Timestamp(timeForSchedule));
	    uq.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), (Object)scheduleId, 0));
	    ZohoCreatorUtil.getPersistenceLite().update(uq);
	}

	@Override
	public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
		try {
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setModuleType(1);
			JSONArray schedArray = zcSystemSchedule.fetchSystemSchedulesOfApps(pubScheduleData.getAppIds());
			if(schedArray == null || schedArray.length() == 0) {
				return;
			}
			JSONArray scheduleData = pubScheduleData.getScheduleData();
			HashMap<Long, HashMap<Object, Object>> dataUpdateMap = new HashMap<Long, HashMap<Object,Object>>();
			// -1 means no deletion schedule has been seen; any other value produces the Deleted
			// Components entry.
			int deletedCompStatus = -1;
			for(int i = 0; i < schedArray.length(); i++) {
				JSONObject jsonObj = schedArray.getJSONObject(i);
				String taskName = jsonObj.getString("task_name");
				JSONObject scheduleInputJSON = jsonObj.getJSONObject("schedule_inputs");
				if(taskName.equals(FormDSHolder.scheduleVsTask.get(FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE))) {
					addScheduleData(scheduleData, jsonObj.get("applinkname"), jsonObj.get("status"), Long.valueOf(scheduleInputJSON.get("FormComponentId").toString()), PublishScheduleData.ScheduleTypes.AUTONUMBER.getScheduleTypeIdentifier());
				} else if(taskName.equals(FormDSHolder.scheduleVsTask.get(FORMSCHEDULES.FORMULA_RECORD_UPDATE))) {
					maintainDataUpdateMap(dataUpdateMap, (int)jsonObj.get("status"), Long.valueOf(scheduleInputJSON.get("FormComponentId").toString()), jsonObj.get("applinkname"), PublishScheduleData.ScheduleTypes.FORMULA.getScheduleTypeIdentifier());
				} else if(taskName.equals(FormDSHolder.scheduleVsTask.get(FORMSCHEDULES.ZIA_RECORD_UPDATE))) {
					maintainDataUpdateMap(dataUpdateMap, (int)jsonObj.get("status"), Long.valueOf(scheduleInputJSON.get("FormComponentId").toString()), jsonObj.get("applinkname"), PublishScheduleData.ScheduleTypes.ZIA.getScheduleTypeIdentifier());
				} else if(taskName.equals(FormDSHolder.scheduleVsTask.get(FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE))) {
					// The comma-joined FORM_COMP_IDS is split back into one entry per component,
					// typed ENCRYPT when NEED_ENCRYPTION is the text true and DECRYPT otherwise.
					boolean needEncryption = scheduleInputJSON.get("NEED_ENCRYPTION").toString().equals("true");
					for(String formCompIdStr : scheduleInputJSON.get("FORM_COMP_IDS").toString().split(",")) {
						addScheduleData(scheduleData, jsonObj.get("applinkname"), jsonObj.get("status"), Long.valueOf(formCompIdStr),needEncryption ? PublishScheduleData.ScheduleTypes.ENCRYPT.getScheduleTypeIdentifier():PublishScheduleData.ScheduleTypes.DECRYPT.getScheduleTypeIdentifier());
					}
				} else if( taskName.equals(FormDSHolder.scheduleVsTask.get(FORMSCHEDULES.PREDICTION_MODEL_CREATE)) || taskName.equals(FormDSHolder.scheduleVsTask.get(FORMSCHEDULES.PREDICTION_RECORD_UPDATE))) {
					maintainDataUpdateMap(dataUpdateMap, (int)jsonObj.get("status"), Long.valueOf(scheduleInputJSON.get("FormComponentId").toString()), jsonObj.get("applinkname"), PublishScheduleData.ScheduleTypes.PREDICTION.getScheduleTypeIdentifier());
				} else if(taskName.equals(FormDSHolder.scheduleVsTask.get(FORMSCHEDULES.FIELD_DELETION)) || taskName.equals(FormDSHolder.scheduleVsTask.get(FORMSCHEDULES.REL_TABLES_DROP))) {
					deletedCompStatus = getDeletedScheduleStatus(deletedCompStatus, (int) jsonObj.get("status"));
				}
			}
			if(deletedCompStatus != -1) {
				JSONObject scheduleObj = new JSONObject();
				scheduleObj.put("status", deletedCompStatus);
				scheduleObj.put("migcompType", PublishScheduleData.ScheduleTypes.DELETE_COMPONENTS.getScheduleTypeIdentifier());
				scheduleObj.put("compName", "Deleted Components");
				scheduleData.put(scheduleObj);
			}
			// Merged entries are added after the Deleted Components entry, one per component, in
			// the HashMap's iteration order.
			for(Long formCompId : dataUpdateMap.keySet()) {
				HashMap<Object, Object> valMap = dataUpdateMap.get(formCompId);
				addScheduleData(scheduleData, valMap.get("appLinkName"), valMap.get("status"), formCompId, valMap.get("migcompType"));
			}
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "Exception while getting Form Schedule Migration Data", ex);
		}
	}
	
	/**
	 * Builds one entry with the status and app link name, then fills in the field and form names
	 * from the component's metadata.
	 */
	private void addScheduleData(JSONArray scheduleData, Object appLinkName, Object status, Long formCompId, Object migrationCompType) throws Exception {
		JSONObject schedJSONData = new JSONObject();
		schedJSONData.put("status", status);
		schedJSONData.put("appLinkName", appLinkName);
		putMigrationDataForField(formCompId, schedJSONData, migrationCompType);
		scheduleData.put(schedJSONData);
	}
	
	/**
	 * Names the field and its form. A field of an inline subform also records the parent field's
	 * names, and the form names then come from the parent field's form.
	 */
	private void putMigrationDataForField(Long formCompId, JSONObject schedJSONData, Object migrationCompType) throws Exception {
		ZCFormField field = (ZCFormField)  MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		schedJSONData.put("migcompName", field.getDisplayName()); // No I18N
		schedJSONData.put("migcompLinkName", field.getLabelName()); // No I18N
		schedJSONData.put("migcompType", migrationCompType); // No I18N.
		ZCForm form = field.getForm();
		if(form.isInlineSubForm()) {
			ZCFormField parentField = field.getParentFieldForInlineSubformField();
			schedJSONData.put("subformName", parentField.getDisplayName());// No I18N
			schedJSONData.put("subformLinkName", parentField.getLabelName());// No I18N
			form = parentField.getForm();
		}
		schedJSONData.put("compName", form.getDisplayName());// No I18N
		schedJSONData.put("compLinkName", form.getFormLinkName());// No I18N
	}
	
	/**
	 * Keeps one record per component; the first app link name and type seen are kept. Statuses
	 * merge as follows: an equal status is kept, if either is 4 the result is 4, and any other
	 * differing pair becomes 2. For example, existing 1 and new 3 give 2, and 2 then 4 gives 4.
	 */
	private void maintainDataUpdateMap(HashMap<Long, HashMap<Object, Object>> dataUpdateMap, int newStatus, Long formCompId, Object appLinkName, int migrationCompType) {
		if(!dataUpdateMap.containsKey(formCompId)) {
			dataUpdateMap.put(formCompId, new HashMap<Object, Object>());
		}
		HashMap<Object, Object> valMap = dataUpdateMap.get(formCompId);
		if(!valMap.containsKey("appLinkName")) {
			valMap.put("appLinkName", appLinkName);
		}
		if(!valMap.containsKey("migcompType")) {
			valMap.put("migcompType", migrationCompType);
		}
		if(valMap.containsKey("status")) {
			int existingStatus = (int) valMap.get("status");
			if(newStatus == existingStatus) {
				return;
			}
			if(existingStatus == 4 || newStatus == 4) {
				newStatus = 4;
			}
			else {
				newStatus = 2;
			}
		}
		valMap.put("status", newStatus);
	}
	
	/**
	 * Folds statuses into one value. The first status seen is taken as is. 1 meeting 2 or 3, and 3
	 * meeting 2 or 1, become 2. Otherwise a new 4 wins, and anything else keeps the current value.
	 * So 1 then 4 gives 4, 2 then 1 stays 2, and 4 then 1 stays 4.
	 */
	private int getDeletedScheduleStatus(int deletedCompStatus, int status) {
		if(deletedCompStatus == -1) {
			deletedCompStatus = status;
		}
		else if(deletedCompStatus == 1 && (status == 2 || status == 3)) {
			deletedCompStatus = 2;
		}
		else if(deletedCompStatus == 3 && (status == 2 || status == 1)) {
			deletedCompStatus = 2;
		}
		else if(status == 4) {
			deletedCompStatus = 4;
		}
		return deletedCompStatus;
	}
	
	/**
	 * Always throws. Exceptions other than InstallationException are logged with the ids first. An
	 * InstallationException, or any exception when both appId and formId are null, is rethrown
	 * unchanged. Otherwise the form becomes the error's parent and, when given, the field its
	 * component. A missing appId is read from the form's application, and the cause is wrapped in
	 * an InstallationException for DS_COMPONENT_INSTALL.
	 */
	private void handleCustomException(Exception curExcep,Long appId,Long formId,Long formCompId,String errorMessage) throws Exception{
		
		if(!(curExcep instanceof InstallationException)){
			logger.log(Level.SEVERE, "Exception in FormPostInstall process for AppId-{0},formId-{1},formCompId-{2}.", new Object[]{appId,formId,formCompId}); // No I18N
			logger.log(Level.SEVERE, "Exception in FormPostInstall process is-", curExcep); // No I18N
		}
		
		if(curExcep instanceof InstallationException || (appId == null && formId == null)){
			throw curExcep;
		}
		
		HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
		
		if(formId != null){
			ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			if(appId == null){
				appId = zcForm.getApplicationMeta().getApplicationId();
			}
			errorDetails.setParent(new HandledADLMException.ErrorComponent(true, zcForm.getLinkName(), zcForm.getDisplayName(), PackageConstants.CreatorComponentType.FORM));
			if(formCompId != null){
				ZCFormField zcFormField = zcForm.getFormField(formCompId);
				errorDetails.setComponent(new HandledADLMException.ErrorComponent(false, zcFormField.getLabelName(), zcFormField.getDisplayName(), PackageConstants.CreatorComponentType.FORMFIELD));
			}
		}
		throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+TAG,curExcep, appId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
	}
	
	/**
	 * Adds the queued index, unique and not-null constraints, then drops queued unique keys when
	 * any exist. Afterwards the four constraint maps are cleared, while compIdVsFormId is kept.
	 */
	private void addCPAConstraints(HashMap<Long,Long> compIdVsFormId,HashMap<Long,ColumnDefinition> fcIdUniqueVsCompNameDel,HashMap<Long,String> fcIdUniqueVsCompNameAdd,HashMap<Long,String> fcIdIndexVsCompName,HashMap<Long,String> fcIdNotNullVsCompName) throws Exception{
		FieldPopulation.addCPAConstraint(compIdVsFormId, fcIdIndexVsCompName, fcIdUniqueVsCompNameAdd, fcIdNotNullVsCompName);
		if(!fcIdUniqueVsCompNameDel.isEmpty()){
			FieldPopulation.dropCPAUniqueKey(compIdVsFormId, fcIdUniqueVsCompNameDel);
		}
		// Flushing all the CPA hashMaps.
		fcIdUniqueVsCompNameAdd.clear();
		fcIdUniqueVsCompNameDel.clear();
		fcIdIndexVsCompName.clear();
		fcIdNotNullVsCompName.clear();
	}
	// Keeps encrypted columns of component type 1 at a consistent data type.
	private void modifyNeededColumnDefinition(FormTableColumnDetailsHolder columnDetailsHolder) {
		if(columnDetailsHolder.getComponentType() != 1) {
			return;
		}

		ColumnDefinition newColumnDef = columnDetailsHolder.getNewDefinition();
		ColumnDefinition oldColumnDef = columnDetailsHolder.getOldDefinition();
		if(newColumnDef == null) {
			return;
		}

		// An added column whose new type counts as encrypted is set to CHAR. For an existing
		// column, if either type counts as encrypted and they differ, the new definition takes the
		// old type, so old type T with new type U becomes T. The definition is changed in place
		// and set back on the holder.
		if(columnDetailsHolder.getInitialStatus() == STATUS.ADD) {
			if(FormDSHolderOperations.isEncrypted(newColumnDef.getDataType()) && !newColumnDef.getDataType().equals("CHAR")) {
				newColumnDef.setDataType("CHAR");
				columnDetailsHolder.setNewDefinition(newColumnDef);
			}
		} else if((FormDSHolderOperations.isEncrypted(newColumnDef.getDataType()) || FormDSHolderOperations.isEncrypted(oldColumnDef.getDataType())) && (!oldColumnDef.getDataType().equals(newColumnDef.getDataType()))) {
			newColumnDef.setDataType(oldColumnDef.getDataType());
			columnDetailsHolder.setNewDefinition(newColumnDef);
		}
	}
}
