package com.zoho.creator.cpaimpl.tmodel.keyconstraint;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintUtil;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCMasterKeyConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCUniqueConstraintMeta;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.metaobject.keyconstraint.ConstraintType;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Applies key, index and constraint changes for a form to two places: the metadata rows in
 * Form_Key, Form_Key_Field, Form_Constraint and the per-type constraint tables, and the physical
 * table through an AlterTableQuery.
 */
public class KeyConstraintHandler {	
	
	public static final Logger LOGGER = Logger.getLogger(KeyConstraintHandler.class.getSimpleName());
	
	/**
	 * Turns the form's master key into a unique key under the same constraint name. It changes
	 * metadata only and never alters the table. The Form_Key row keeps its KEY_ID and only its
	 * TYPE changes, so the new Form_UkConstraint row points at the existing key.
	 */
	public static void convertToUKConstraint(KCFormMeta kcFormMeta, String mkConstraintName) throws Exception {		
		KCMasterKeyConstraintMeta keyConstraintMeta = kcFormMeta.getKeyConstraintDetails().getMasterKey();	
		String tableKeyName = keyConstraintMeta.getKeyMeta().getTableKeyName();
		Long masterKeyId = keyConstraintMeta.getKeyMeta().getKeyId();		
		
		UpdateQueryImpl ukUpdateQuery = new UpdateQueryImpl("Form_Key");
		ukUpdateQuery.setUpdateColumn("TYPE", KeyType.UNIQUE_KEY.getIntValue());
		Criteria fromIdSubCriteria = ZCCriteria.get(Column.getColumn("Form_Key", "FORM_ID"), kcFormMeta.getFormId(), 0);
		Criteria tableKeyNameSubCriteria = ZCCriteria.get(Column.getColumn("Form_Key", "TABLE_KEY_NAME"), tableKeyName, 0);
		ukUpdateQuery.setCriteria(fromIdSubCriteria.and(tableKeyNameSubCriteria));
		AppCreatorUtil.getPersistence().update(ukUpdateQuery);
		
		// The old constraint row is deleted and a new one is added, rather than updated, because
		// the type-specific child row must be replaced as well.
		DeleteQuery mkDeleteQuery = new DeleteQueryImpl("Form_Constraint");
		Criteria constraintformIdSubCriteria = ZCCriteria.get(Column.getColumn("Form_Constraint", "FORM_ID"), kcFormMeta.getFormId(), 0);
		Criteria constraintNameSubCriteria = ZCCriteria.get(Column.getColumn("Form_Constraint", "NAME"), mkConstraintName, 0);
		mkDeleteQuery.setCriteria(constraintformIdSubCriteria.and(constraintNameSubCriteria));		
		AppCreatorUtil.getPersistence().delete(mkDeleteQuery);
		
		DataObject ukDataObject = new WritableDataObject();
		Row ukConstraintRow = new Row("Form_Constraint");
		ukConstraintRow.set("FORM_ID", kcFormMeta.getFormId());
		ukConstraintRow.set("NAME", mkConstraintName);
		ukConstraintRow.set("TYPE", ConstraintType.UNIQUE_KEY.getIntValue());
		ukDataObject.addRow(ukConstraintRow);
		
		Row ukRow = new Row("Form_UkConstraint");
		// The child row takes CONSTRAINT_ID from the parent row in the same DataObject, so both
		// rows must go in the same add call.
		ukRow.set("CONSTRAINT_ID", ukConstraintRow.get("CONSTRAINT_ID"));
		ukRow.set("KEY_ID", masterKeyId);		
		ukDataObject.addRow(ukRow);
		
		AppCreatorUtil.getPersistence().add(ukDataObject);
	}
	
	/**
	 * This mirrors convertToUKConstraint in the other direction. The named unique constraint
	 * becomes a master key, reusing its KEY_ID, and only metadata changes.
	 */
	public static void convertToMasterKeyConstraint(KCFormMeta kcFormMeta, String ukConstraintName) throws Exception {
		KCUniqueConstraintMeta ukConstraintMeta = kcFormMeta.getKeyConstraintDetails().getUniqueConstraint(ukConstraintName);
		Long ukConstraintKeyId = ukConstraintMeta.getKeyMeta().getKeyId();
		String tableKeyName = ukConstraintMeta.getKeyMeta().getTableKeyName();
		
		UpdateQuery mkUpdateQuery = new UpdateQueryImpl("Form_Key");
		mkUpdateQuery.setUpdateColumn("TYPE", KeyType.MASTER_KEY.getIntValue());		
		Criteria fromIdSubCriteria = ZCCriteria.get(Column.getColumn("Form_Key", "FORM_ID"), kcFormMeta.getFormId(), 0);
		Criteria ukNameSubCriteria = ZCCriteria.get(Column.getColumn("Form_Key", "TABLE_KEY_NAME"), tableKeyName, 0);
		mkUpdateQuery.setCriteria(fromIdSubCriteria.and(ukNameSubCriteria));
		AppCreatorUtil.getPersistence().update(mkUpdateQuery);
		
		DeleteQuery mkDeleteQuery = new DeleteQueryImpl("Form_Constraint");
		Criteria constraintformIdSubCriteria = ZCCriteria.get(Column.getColumn("Form_Constraint", "FORM_ID"), kcFormMeta.getFormId(), 0);
		Criteria constraintNameSubCriteria = ZCCriteria.get(Column.getColumn("Form_Constraint", "NAME"), ukConstraintName, 0);
		mkDeleteQuery.setCriteria(constraintformIdSubCriteria.and(constraintNameSubCriteria));		
		AppCreatorUtil.getPersistence().delete(mkDeleteQuery);
		
		DataObject mkDataObject = new WritableDataObject();
		Row mkConstraintRow = new Row("Form_Constraint");
		mkConstraintRow.set("FORM_ID", kcFormMeta.getFormId());
		mkConstraintRow.set("NAME", ukConstraintName);
		mkConstraintRow.set("TYPE", ConstraintType.MASTER_KEY.getIntValue());
		mkDataObject.addRow(mkConstraintRow);

		Row mkRow = new Row("Form_MasterKey_Constraint");
		mkRow.set("CONSTRAINT_ID", mkConstraintRow.get("CONSTRAINT_ID"));
		mkRow.set("KEY_ID", ukConstraintKeyId); 
		mkRow.set("FORM_ID", kcFormMeta.getFormId());
		mkDataObject.addRow(mkRow);
		
		AppCreatorUtil.getPersistence().add(mkDataObject);
	}
	
	/**
	 * Removes every key and constraint metadata row for the form. The physical table is not
	 * touched.
	 */
	public static void dropIndexConstraintMeta(KCFormMeta kcFormMeta) throws DataAccessException{
		
		DeleteQuery indexDeleteQuery = new DeleteQueryImpl("Form_Key");
		indexDeleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Key", "FORM_ID"), kcFormMeta.getFormId(), 0));
		AppCreatorUtil.getPersistence().delete(indexDeleteQuery);

		DeleteQuery constraintDeleteQuery = new DeleteQueryImpl("Form_Constraint");
		constraintDeleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Constraint", "FORM_ID"), kcFormMeta.getFormId(), 0));
		AppCreatorUtil.getPersistence().delete(constraintDeleteQuery);
	}
	
	/**
	 * Removes the metadata of every key, unique constraint and not-null constraint that involves
	 * any of the given fields. A key that holds several of these fields has its name collected
	 * once per matching field. With no field ids, nothing is deleted.
	 */
	public static void dropIndexConstraintMeta(KCFormMeta kcFormMeta, Long...formCompIds) throws Exception{
		
		KCKeyConstraintMeta keyConstraintMetaObj = kcFormMeta.getKeyConstraintDetails();		
		Iterator<KCKeyMeta> keyMetaItr = keyConstraintMetaObj.getKeys();
		
		List<String> keyNameList = new ArrayList<>();
		while (keyMetaItr.hasNext() ) {
			KCKeyMeta keyMetaObj = keyMetaItr.next();		
			for(Long formCompId : formCompIds) {
				boolean isFieldPartOfKey = keyMetaObj.getFieldIds().stream().anyMatch(formCompId::equals);
				if(isFieldPartOfKey) {
					keyNameList.add(keyMetaObj.getName());
				}
			}
		}
		
		Iterator<KCUniqueConstraintMeta> ukMetaItr = keyConstraintMetaObj.getUniqueConstraints();
		List<String> constraintNameList = new ArrayList<>();
		while (ukMetaItr.hasNext() ) {
			KCUniqueConstraintMeta ukConstraintMetaObj = ukMetaItr.next();	
			for(Long formCompId : formCompIds) {
				boolean isFieldPartOfConstraint = ukConstraintMetaObj.getKeyMeta().getFieldIds().stream().anyMatch(formCompId::equals);
				if(isFieldPartOfConstraint) {
					// Unique constraints are deleted from Form_Constraint under their key's name,
					// which is the name they are stored under.
					constraintNameList.add(ukConstraintMetaObj.getKeyMeta().getName());
				}
			}
		}
		
		for(Long formCompId : formCompIds) {
			if(keyConstraintMetaObj.hasNotNullConstraint(formCompId)) {
				constraintNameList.add(keyConstraintMetaObj.getNotNullConstraint(formCompId).getName());
			}
		}
				
		// Each delete runs only when there is at least one name, so an empty name list never
		// reaches the query.
		if (keyNameList.size() > 0) {
			DeleteQuery indexDeleteQuery = new DeleteQueryImpl("Form_Key");

			Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Form_Key", "FORM_ID"), kcFormMeta.getFormId(), 0);
			Criteria keyNameCriteria = ZCCriteria.get(Column.getColumn("Form_Key", "NAME"), keyNameList.toArray(), 8);

			indexDeleteQuery.setCriteria(formIdCriteria.and(keyNameCriteria));

			AppCreatorUtil.getPersistence().delete(indexDeleteQuery);
		}
		
		if(constraintNameList.size() > 0) {
			DeleteQuery constraintDeleteQuery = new DeleteQueryImpl("Form_Constraint");

			Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Form_Constraint", "FORM_ID"), kcFormMeta.getFormId(), 0);
			Criteria constraintNameCriteria = ZCCriteria.get(Column.getColumn("Form_Constraint", "NAME"), constraintNameList.toArray(), 8);

			constraintDeleteQuery.setCriteria(formIdCriteria.and(constraintNameCriteria));		
			
			AppCreatorUtil.getPersistence().delete(constraintDeleteQuery);
		}
	}		
	
	/**
	 * Runs a batch of actions. Deletes are issued as each action is reached, while all new rows go
	 * into one DataObject that is added once after the loop. The table is altered only when
	 * isExecutable is true; otherwise only metadata changes.
	 */
	public static void executeIndexConstraintActions(KCFormMeta kcFormMeta, List<IndexConstraintAction> indexConstraintActions, boolean isExecutable) throws Exception {		
		DataObject dataObject = new WritableDataObject();
		// Holds table key names chosen earlier in this batch. Their rows are not saved until after
		// the loop, so name generation must be told about them to avoid picking the same name
		// twice.
		Set<String> tableKeyNamesInMemory = new HashSet<>();
		String tableName = kcFormMeta.getTableName();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
		AlterTableQuery alterTableQuery = new AlterTableQueryImpl(kcFormMeta.getTableName());
		for (IndexConstraintAction indexConstraintAction : indexConstraintActions) {
			IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintAction; 
			KeyConstraintEnums.IndexConstraintType indexConstraintType = action.getIndexConstraintType();
			switch (indexConstraintType) {
				case CREATE_INDEX: {
					// This must run before the action's table key name is read below, because it
					// fills in a generated name when the action has none.
					fillCreateIndexMeta(kcFormMeta, action, dataObject, tableKeyNamesInMemory);
					tableKeyNamesInMemory.add(action.getTableKeyName());
					IndexDefinition indexDefinition = new IndexDefinition();
					int i = 0;
					// This array is read in step with getFormCompIds, one entry per field, so it
					// needs at least as many entries as there are fields. A length above 0 makes a
					// prefix index on that column, using the column's data type from the table
					// definition.
					int[] prefixIndexLengths = action.getPrefixIndexLengths();
					for(Long formCompId : action.getFormCompIds()) {
						KCFormFieldMeta kcFormFieldMeta = kcFormMeta.getFormField(formCompId);
						int prefixIndexLength = prefixIndexLengths[i];
						IndexColumnDefinition indexColumnDefinition;
						if(prefixIndexLength > 0) {
							indexColumnDefinition = new IndexColumnDefinition(kcFormFieldMeta.getColumnName(), tableDefinition.getColumnDefinitionByName(kcFormFieldMeta.getColumnName()).getDataType(), prefixIndexLength);
						}else {
							indexColumnDefinition = new IndexColumnDefinition(kcFormFieldMeta.getColumnName());
						}
						indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
						i++;
					}
					indexDefinition.setName(action.getTableKeyName());
					alterTableQuery.addIndex(indexDefinition);
					break;
				}
				case DROP_INDEX: {
					// This fills the action's table key name from the stored metadata before the
					// name is used to drop the physical index.
					deleteIndexMeta(kcFormMeta, action);
					alterTableQuery.dropIndex(action.getTableKeyName());
					break;
				}
				case CREATE_MK_CONSTRAINT:
				case CREATE_UK_CONSTRAINT: {
					fillCreateKeyConstraintMeta(kcFormMeta, action, dataObject, tableKeyNamesInMemory);
					tableKeyNamesInMemory.add(action.getTableKeyName());
					UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
					for(Long formCompId : action.getFormCompIds()) {
						KCFormFieldMeta kcFormFieldMeta = kcFormMeta.getFormField(formCompId);
						uniqueKeyDefinition.addColumn(kcFormFieldMeta.getColumnName());
					}
					uniqueKeyDefinition.setName(action.getTableKeyName());
					alterTableQuery.addUniqueKey(uniqueKeyDefinition);
					break;
				}
				case DROP_MK_CONSTRAINT:
				case DROP_UK_CONSTRAINT: {
					deleteConstraintMeta(kcFormMeta, action);
					alterTableQuery.removeUniqueKey(action.getTableKeyName());
					break;
				}	
				case CREATE_NOT_NULL_CONSTRAINT: {
					fillCreateNotNullConstraintMeta(kcFormMeta, action, dataObject);
					// The not-null metadata row is recorded even when isExecutable is false. Only
					// the column change is skipped.
					if(isExecutable) {
						KCFormFieldMeta kcFormFieldMeta = kcFormMeta.getFormField(action.getFormCompIds()[0]);
						ColumnDefinition newColumnDefinition = tableDefinition.getColumnDefinitionByName(kcFormFieldMeta.getColumnName());
						newColumnDefinition.setNullable(false);
						alterTableQuery.modifyColumn(kcFormFieldMeta.getColumnName(), newColumnDefinition);
					}
					break;
				}
				case DROP_NOT_NULL_CONSTRAINT: {
					dropNotNullConstraintMeta(kcFormMeta, action);
					if(isExecutable) {
						// The column is found through the stored not-null constraint named by the
						// action, not through the action's field ids.
						KCFormFieldMeta kcFormFieldMeta = kcFormMeta.getFormField(kcFormMeta.getKeyConstraintDetails().getNotNullConstraint(action.getKeyName()).getFieldId());
						ColumnDefinition newColumnDefinition = tableDefinition.getColumnDefinitionByName(kcFormFieldMeta.getColumnName());
						newColumnDefinition.setNullable(true);
						alterTableQuery.modifyColumn(kcFormFieldMeta.getColumnName(), newColumnDefinition);
					}
					break;
				}	
				default:
					break;
			}
		}
		// All rows gathered for CREATE actions are saved here in a single add, after every delete
		// in the batch has already run.
		AppCreatorUtil.getPersistence().add(dataObject);
		if(isExecutable) {
			AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
		}
	}
	
	/**
	 * If the action has no name, the constraint is named from the field's table key prefix. The
	 * chosen name is written back so that later steps and the caller see it.
	 */
	private static void fillCreateNotNullConstraintMeta(KCFormMeta kcFormMeta, IndexConstraintActionImpl action, DataObject dataObject) throws Exception {
		Long formCompId = action.getFormCompIds()[0];
		String constraintName = action.getKeyName();
		if(StringUtils.isEmpty(constraintName)) {
			constraintName = getNotNullConstraintName(kcFormMeta, formCompId);
		}		
		
		Row notNullConstraintRow = new Row("Form_Constraint");
		notNullConstraintRow.set("FORM_ID", kcFormMeta.getFormId());
		notNullConstraintRow.set("NAME", constraintName);
		notNullConstraintRow.set("TYPE", ConstraintType.NOT_NULL.getIntValue());
		dataObject.addRow(notNullConstraintRow);
		
		Row notNullRow = new Row("Form_Not_Null_Constraint");
		notNullRow.set("CONSTRAINT_ID", notNullConstraintRow.get("CONSTRAINT_ID"));
		notNullRow.set("FORM_COMPONENT_ID", formCompId);
		dataObject.addRow(notNullRow);
		
		action.setKeyName(constraintName);
	}
	
	/**
	 * Only the Form_Constraint row is deleted here. Afterwards the action carries the constraint's
	 * field id.
	 */
	private static void dropNotNullConstraintMeta(KCFormMeta kcFormMeta, IndexConstraintActionImpl action) throws Exception {
		String constraintName = action.getKeyName();
		Long formCompId = kcFormMeta.getKeyConstraintDetails().getNotNullConstraint(constraintName).getFieldId();
				
		DeleteQuery constraintDeleteQuery = new DeleteQueryImpl("Form_Constraint");
		
		Criteria constraintformIdSubCriteria = ZCCriteria.get(Column.getColumn("Form_Constraint", "FORM_ID"), kcFormMeta.getFormId(), 0);
		Criteria constraintNameSubCriteria = ZCCriteria.get(Column.getColumn("Form_Constraint", "NAME"), constraintName, 0);
		
		constraintDeleteQuery.setCriteria(constraintformIdSubCriteria.and(constraintNameSubCriteria));
		
		AppCreatorUtil.getPersistence().delete(constraintDeleteQuery);
		
		action.setFormCompIds(new Long[] {formCompId});
	}
	
	/**
	 * An explicit table key name wins; otherwise one is generated with the non-unique flag,
	 * avoiding names already used in this batch. The key name defaults to the table key name.
	 */
	private static void fillCreateIndexMeta(KCFormMeta kcFormMeta, IndexConstraintActionImpl action, DataObject dataObject, Set<String> tableKeyNamesInMemory) throws Exception {
		Long[] formCompIds = action.getFormCompIds();
		
		String tableKeyName = !StringUtils.isEmpty(action.getTableKeyName()) ? action.getTableKeyName() : KeyConstraintUtil.getTableKeyName(kcFormMeta, formCompIds, false, tableKeyNamesInMemory);
		String indexName = StringUtils.isEmpty(action.getKeyName()) ? tableKeyName : action.getKeyName();
		
		Row indexRow = new Row("Form_Key");
		indexRow.set("FORM_ID", kcFormMeta.getFormId());
		indexRow.set("NAME", indexName);
		indexRow.set("TABLE_KEY_NAME", tableKeyName);
		indexRow.set("TYPE", KeyType.INDEX.getIntValue());
		dataObject.addRow(indexRow);
		
		// SEQUENCE_NO starts at 1 and follows the array order, so the stored field order matches
		// the column order of the physical index.
		for(int i = 0; i < formCompIds.length; i++) {
			Long formCompId = formCompIds[i];
			Row indexFieldRow = new Row("Form_Key_Field");
			indexFieldRow.set("KEY_ID", indexRow.get("KEY_ID"));
			indexFieldRow.set("SEQUENCE_NO", i+1);
			indexFieldRow.set("FORM_COMPONENT_ID", formCompId);
			dataObject.addRow(indexFieldRow);
		}		
		// Both names are written back so the caller builds the physical index under the same table
		// key name that was stored.
		action.setKeyName(indexName);
		action.setTableKeyName(tableKeyName);
	}
	
	/**
	 * The table key name and field ids are read from the stored metadata before the delete. The
	 * Form_Key row is then matched by TABLE_KEY_NAME, not by the key's name.
	 */
	private static void deleteIndexMeta(KCFormMeta kcFormMeta, IndexConstraintActionImpl action) throws Exception {
		String indexName = action.getKeyName();
		String tableKeyName = kcFormMeta.getKeyConstraintDetails().getKey(indexName).getTableKeyName();
		List<Long> formCompIds = kcFormMeta.getKeyConstraintDetails().getKey(indexName).getFieldIds();
		
		DeleteQuery indexDeleteQuery = new DeleteQueryImpl("Form_Key");		
		Criteria formIdSubCriteria = ZCCriteria.get(Column.getColumn("Form_Key", "FORM_ID"), kcFormMeta.getFormId(), 0);
		Criteria tableKeyNameSubCriteria = ZCCriteria.get(Column.getColumn("Form_Key", "TABLE_KEY_NAME"), tableKeyName, 0);
		Criteria dropIndexCriteria = formIdSubCriteria.and(tableKeyNameSubCriteria);		
		indexDeleteQuery.setCriteria(dropIndexCriteria);
		
		AppCreatorUtil.getPersistence().delete(indexDeleteQuery);
		// The caller drops the physical index by this name, so it must be set from the metadata.
		action.setTableKeyName(tableKeyName);
		action.setFormCompIds(formCompIds.toArray(new Long[0]));
	}

	/**
	 * This works like fillCreateIndexMeta but generates the name with the unique flag. It also
	 * adds a Form_Constraint row that shares the key's name, plus a master-key or unique-key link
	 * row that ties the constraint to the key.
	 */
	private static void fillCreateKeyConstraintMeta(KCFormMeta kcFormMeta, IndexConstraintActionImpl action, DataObject dataObject, Set<String> tableKeyNamesInMemory)
			throws Exception {
		boolean isMasterKey = action.getIndexConstraintType().equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT);
		Long[] formCompIds = action.getFormCompIds();
		String tableKeyName = !StringUtils.isEmpty(action.getTableKeyName()) ? action.getTableKeyName() : KeyConstraintUtil.getTableKeyName(kcFormMeta, formCompIds, true, tableKeyNamesInMemory);
		String constraintName = StringUtils.isEmpty(action.getKeyName()) ? tableKeyName : action.getKeyName();

		// insert data into Form_Key - similar to index creation
		Row indexRow = new Row("Form_Key");
		indexRow.set("FORM_ID", kcFormMeta.getFormId());
		indexRow.set("NAME", constraintName);
		indexRow.set("TABLE_KEY_NAME", tableKeyName);
		indexRow.set("TYPE", isMasterKey ? KeyType.MASTER_KEY.getIntValue() : KeyType.UNIQUE_KEY.getIntValue());
		dataObject.addRow(indexRow);

		// insert fields for the key
		for(int i = 0; i < formCompIds.length; i++) {
			Long formCompId = formCompIds[i];
			Row indexFieldRow = new Row("Form_Key_Field");
			indexFieldRow.set("KEY_ID", indexRow.get("KEY_ID"));
			indexFieldRow.set("SEQUENCE_NO", i+1);
			indexFieldRow.set("FORM_COMPONENT_ID", formCompId);
			dataObject.addRow(indexFieldRow);
		}

		// insert data into Form_Constraint
		Row constraintRow = new Row("Form_Constraint");
		constraintRow.set("FORM_ID", kcFormMeta.getFormId());
		constraintRow.set("NAME", constraintName);
		constraintRow.set("TYPE", isMasterKey ? ConstraintType.MASTER_KEY.getIntValue() : ConstraintType.UNIQUE_KEY.getIntValue());
		dataObject.addRow(constraintRow);


		
		if (isMasterKey) {
			// insert data into Form_MasterKey_Constraint ( CONSTRAINT_ID, KEY_ID, FORM_ID )
			Row mkRow = new Row("Form_MasterKey_Constraint");
			mkRow.set("CONSTRAINT_ID", constraintRow.get("CONSTRAINT_ID"));
			mkRow.set("KEY_ID", indexRow.get("KEY_ID"));
			mkRow.set("FORM_ID", kcFormMeta.getFormId());
			dataObject.addRow(mkRow);
		} else {
			// insert data into Form_UkConstraint ( CONSTRAINT_ID, KEY_ID )
			Row ukRow = new Row("Form_UkConstraint");
			ukRow.set("CONSTRAINT_ID", constraintRow.get("CONSTRAINT_ID"));
			ukRow.set("KEY_ID", indexRow.get("KEY_ID"));
			dataObject.addRow(ukRow);
		}

		action.setKeyName(constraintName);
		action.setTableKeyName(tableKeyName);
	}


	/**
	 * The lookups must happen before the deletes, while the key is still described in the form's
	 * metadata. The action receives the table key name and field ids so the caller can remove the
	 * unique key.
	 */
	private static void deleteConstraintMeta(KCFormMeta kcFormMeta, IndexConstraintActionImpl action) throws Exception {
		String constraintName = action.getKeyName();
		KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
		String tableKeyName = kcKeyConstraintMeta.getKey(constraintName).getTableKeyName();
		Long formCompIds[] = kcKeyConstraintMeta.getKey(constraintName).getFieldIds().toArray(new Long[0]);

		// delete from the Form_Key
		DeleteQuery indexDeleteQuery = new DeleteQueryImpl("Form_Key");		
		Criteria formIdSubCriteria = ZCCriteria.get(Column.getColumn("Form_Key", "FORM_ID"), kcFormMeta.getFormId(), 0);
		Criteria tableKeyNameSubCriteria = ZCCriteria.get(Column.getColumn("Form_Key", "TABLE_KEY_NAME"), tableKeyName, 0);

		indexDeleteQuery.setCriteria(formIdSubCriteria.and(tableKeyNameSubCriteria));		
		AppCreatorUtil.getPersistence().delete(indexDeleteQuery);

		// delete from Form_Constraint
		DeleteQuery constraintDeleteQuery = new DeleteQueryImpl("Form_Constraint");
		Criteria constraintformIdSubCriteria = ZCCriteria.get(Column.getColumn("Form_Constraint", "FORM_ID"), kcFormMeta.getFormId(), 0);
		Criteria constraintNameSubCriteria = ZCCriteria.get(Column.getColumn("Form_Constraint", "NAME"), constraintName, 0);

		constraintDeleteQuery.setCriteria(constraintformIdSubCriteria.and(constraintNameSubCriteria));		
		AppCreatorUtil.getPersistence().delete(constraintDeleteQuery);

		action.setTableKeyName(tableKeyName);
		action.setFormCompIds(formCompIds);
	}
	
	/**
	 * Appends "_NN" to the field's table key prefix. For example, prefix "ABC" gives "ABC_NN".
	 */
	private static String getNotNullConstraintName(KCFormMeta kcFormMeta, Long formCompId) {
		StringBuilder tableKeyName = new StringBuilder();
		String tableKeyNamePrefix = KeyConstraintUtil.getTableKeyNamePrefix(kcFormMeta.getFormField(formCompId));		
		tableKeyName.append(tableKeyNamePrefix).append("_").append("NN");
		return tableKeyName.toString();
	}
	
	@Deprecated
	public static void dropIndexConstraintsByTableKeyName(KCFormMeta kcFormMeta, List<IndexConstraintAction> cpaConstraints, List<String> nonCpaConstraints) throws Exception {
		String tableName = kcFormMeta.getTableName();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);

		List<String> mickeyIndexNames = new ArrayList<>();
		List<String> mickeyUniqueKeyNames = new ArrayList<>();
		List<String> invalidConstraints = new ArrayList<>();
		
		List<String> onlyInCpaMeta = new ArrayList<String>();
		
		// These are the physical index and unique key names of the table, as its definition shows
		// them before any change.
		for (IndexDefinition indexDefinition : tableDefinition.getIndexes()) {
			mickeyIndexNames.add(indexDefinition.getName());
		}
		for (UniqueKeyDefinition uniqueKeyDefinition : tableDefinition.getUniqueKeys()) {
			mickeyUniqueKeyNames .add(uniqueKeyDefinition.getName());
		}
		AlterTableQuery query = new AlterTableQueryImpl(kcFormMeta.getTableName());
		for (IndexConstraintAction iCA : cpaConstraints) {
			IndexConstraintActionImpl action = (IndexConstraintActionImpl) iCA; 
			switch (action.getIndexConstraintType()) {
			case DROP_INDEX:
				deleteIndexMeta(kcFormMeta, action);
				if(mickeyIndexNames.contains(action.getTableKeyName())){
					query.dropIndex(action.getTableKeyName());
				}else{
					onlyInCpaMeta.add(action.getTableKeyName());
				}
				break;
			case DROP_MK_CONSTRAINT:
			case DROP_UK_CONSTRAINT:
				deleteConstraintMeta(kcFormMeta, action);
				if(mickeyUniqueKeyNames.contains(action.getTableKeyName())){
					query.removeUniqueKey(action.getTableKeyName());
				}else{
					onlyInCpaMeta.add(action.getTableKeyName());
				}
				break;
			case CREATE_INDEX:
			case CREATE_MK_CONSTRAINT:
			case CREATE_UK_CONSTRAINT:
			case CREATE_NOT_NULL_CONSTRAINT:
			case DROP_NOT_NULL_CONSTRAINT:
			default:
				break;
			}
		}
		if(!onlyInCpaMeta.isEmpty()){
			String message = CPAUtil.concatenate(new String[]{"CPA_KC_DROP TableKeyNames which are present in CPA Meta and NOT in Mickey", " Form Id : ", String.valueOf(kcFormMeta.getFormId()), " Constraint Names : ", onlyInCpaMeta.toString()});
			LOGGER.log(Level.SEVERE, message);
		}
		// Names that are not in the metadata are matched against index names first, then unique
		// key names. Names found in neither are only logged.
		for (String constraintName : nonCpaConstraints) {
			if(mickeyIndexNames.contains(constraintName)){
				query.dropIndex(constraintName);
			}else if(mickeyUniqueKeyNames.contains(constraintName)){
				query.removeUniqueKey(constraintName);
			}else{
				invalidConstraints.add(constraintName);
			}
		}
		if(!invalidConstraints.isEmpty()){
			String message = CPAUtil.concatenate(new String[]{"CPA_KC_DROP TableKeyNames which are NOT exist in both the CPA meta and Mickey", " Form Id : ", String.valueOf(kcFormMeta.getFormId()), " Constraint Names : ", invalidConstraints.toString()});
			LOGGER.log(Level.SEVERE, message);
		}
		// The table is altered only when there is at least one operation to apply.
		if(query.getAlterOperations().size() > 0){
			AppCreatorUtil.getPersistence().alterTable(query);
		}
	}
	
}
