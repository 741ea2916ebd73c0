package com.zoho.creator.cpaimpl.tmodel.process;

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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormTextIndexField;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums.IndexConstraintType;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Key_Field;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.ConstraintType;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;
import com.zoho.creator.metaobject.keyconstraint.MasterKeyConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.UniqueConstraintMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class KeyConstraintHandler {

	private static void fillCreateIndexMeta(Long formId, IndexConstraintActionImpl attr, DataObject dataObject,
            Set<String> tableKeyNamesInMemory) throws Exception {

        ZCForm form = CPAImplUtil.MMB.getForm(formId);

        Long[] formCompIds = attr.getFormCompIds();
        // An explicit table key name wins. Otherwise one is generated, and the display name falls
        // back to it.
        String tableKeyName = !StringUtils.isEmpty(attr.getTableKeyName()) ? attr.getTableKeyName() : getTableKeyName(form.getFormId(), formCompIds, false, tableKeyNamesInMemory);
        String indexName = StringUtils.isEmpty(attr.getKeyName()) ? tableKeyName : attr.getKeyName();

        Row formIndexRow = new Row("Form_Key");
        formIndexRow.set("FORM_ID", formId);
        formIndexRow.set("NAME", indexName);
        formIndexRow.set("TABLE_KEY_NAME", tableKeyName);
        formIndexRow.set("TYPE", KeyType.INDEX.getIntValue());
        dataObject.addRow(formIndexRow);
        for (int i = 0; i< formCompIds.length; i++) {
            Long formCompId = formCompIds[i];
            Row formIndexFieldRow = new Row("Form_Key_Field");
            // Each field row points to the key row's KEY_ID, so both must go into the same
            // DataObject.
            formIndexFieldRow.set("KEY_ID", formIndexRow.get("KEY_ID"));
            // SEQUENCE_NO is 1-based and keeps the order of formCompIds, which is also the column
            // order of the index.
            formIndexFieldRow.set("SEQUENCE_NO", i + 1);
            formIndexFieldRow.set("FORM_COMPONENT_ID", formCompId);
            dataObject.addRow(formIndexFieldRow);
        }
        // The resolved names are written back because the caller names the index after
        // attr.getTableKeyName().
        attr.setKeyName(indexName);
        attr.setTableKeyName(tableKeyName);
    }

	private static void dropIndexMeta(Long formId, IndexConstraintActionImpl attr) throws Exception {
		ZCForm form = CPAImplUtil.MMB.getForm(formId);

		String indexName = attr.getKeyName();
		// Table key name and field ids are read from the form metadata before the row is deleted.
		// They are then stored on attr so the caller can drop the physical index by its table key
		// name.
		String tableKeyName = form.getKeyConstraintDetails().getKey(indexName).getTableKeyName();
		Long[] formCompIds = form.getKeyConstraintDetails().getKey(indexName).getFieldIds();

		DeleteQuery dropFormIndex = new DeleteQueryImpl("Form_Key");
		// Rows are matched by form and table key name, not by the display name.
		Criteria formIdSubCriteria = CDACriteria.get(Column.getColumn("Form_Key", "FORM_ID"), formId, 0);
		Criteria tableKeyNameSubCriteria = CDACriteria.get(Column.getColumn("Form_Key", "TABLE_KEY_NAME"), tableKeyName, 0);
		Criteria dropIndexCriteria = formIdSubCriteria.and(tableKeyNameSubCriteria);
		dropFormIndex.setCriteria(dropIndexCriteria);
		AppCreatorUtil.getPersistence().delete(dropFormIndex);

		attr.setTableKeyName(tableKeyName);
		attr.setFormCompIds(formCompIds);
	}

	private static void fillCreateKeyConstraintMeta(Long formId, IndexConstraintActionImpl attr, DataObject dataObject,
            Set<String> tableKeyNamesInMemory) throws Exception {
		// Master and unique keys differ only in the TYPE values and in which subtype row is added.
		// The master-key row also carries FORM_ID.
		boolean isMasterKey = attr.getIndexConstraintType().equals(IndexConstraintType.CREATE_MK_CONSTRAINT);
		Long[] formCompIds = attr.getFormCompIds();
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		String tableKeyName = !StringUtils.isEmpty(attr.getTableKeyName()) ? attr.getTableKeyName() : getTableKeyName(form.getFormId(), formCompIds, true, tableKeyNamesInMemory);
        String constraintName = StringUtils.isEmpty(attr.getKeyName()) ? tableKeyName : attr.getKeyName();

        Row formIndexRow = new Row("Form_Key");
        formIndexRow.set("FORM_ID", formId);
        formIndexRow.set("NAME", constraintName);
        formIndexRow.set("TABLE_KEY_NAME", tableKeyName);
        formIndexRow.set("TYPE", isMasterKey ? KeyType.MASTER_KEY.getIntValue() : KeyType.UNIQUE_KEY.getIntValue());
        dataObject.addRow(formIndexRow);

        for (int i = 0; i< formCompIds.length; i++) {
            Long formCompId = formCompIds[i];
            Row formIndexFieldRow = new Row("Form_Key_Field");
            formIndexFieldRow.set("KEY_ID", formIndexRow.get("KEY_ID"));
            formIndexFieldRow.set("SEQUENCE_NO", i + 1);
            formIndexFieldRow.set("FORM_COMPONENT_ID", formCompId);
            dataObject.addRow(formIndexFieldRow);
        }

        Row formConstraintRow = new Row("Form_Constraint");
        formConstraintRow.set("FORM_ID", formId);
        // The constraint row uses the same NAME as the Form_Key row. This lets the drop and
        // convert methods delete it by that name, and lets the field-based drop treat key names as
        // constraint names.
        formConstraintRow.set("NAME",constraintName);
        formConstraintRow.set("TYPE", isMasterKey ? ConstraintType.MASTER_KEY.getIntValue() : ConstraintType.UNIQUE_KEY.getIntValue());
        dataObject.addRow(formConstraintRow);

        if (isMasterKey) {
        	Row formMasterKeyRow = new Row("Form_MasterKey_Constraint");
        	formMasterKeyRow.set("CONSTRAINT_ID", formConstraintRow.get("CONSTRAINT_ID"));
        	formMasterKeyRow.set("KEY_ID", formIndexRow.get("KEY_ID"));
        	formMasterKeyRow.set("FORM_ID", formId);
        	dataObject.addRow(formMasterKeyRow);
        } else {
        	Row formUkConstraintRow = new Row("Form_UkConstraint");
        	formUkConstraintRow.set("CONSTRAINT_ID", formConstraintRow.get("CONSTRAINT_ID"));
        	formUkConstraintRow.set("KEY_ID", formIndexRow.get("KEY_ID"));
        	dataObject.addRow(formUkConstraintRow);
        }

        attr.setKeyName(constraintName);
        attr.setTableKeyName(tableKeyName);
    }

	private static void dropConstraintMeta(Long formId, IndexConstraintActionImpl attr) throws Exception {
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();

		String constraintName = attr.getKeyName();
		// Read before deleting, for the same reason as in dropIndexMeta. The caller removes the
		// unique key by this table key name.
		String tableKeyName = keyConstraintMeta.getKey(constraintName).getTableKeyName();
		Long[] formCompIds = keyConstraintMeta.getKey(constraintName).getFieldIds();

		DeleteQuery dropFormIndex =new DeleteQueryImpl("Form_Key");
		Criteria formIdSubCriteria = CDACriteria.get(Column.getColumn("Form_Key", "FORM_ID"), formId, 0);
		Criteria tableKeyNameSubCriteria = CDACriteria.get(Column.getColumn("Form_Key", "TABLE_KEY_NAME"), tableKeyName, 0);
		dropFormIndex.setCriteria(formIdSubCriteria.and(tableKeyNameSubCriteria));
		AppCreatorUtil.getPersistence().delete(dropFormIndex);

		DeleteQuery dropConstraint = new DeleteQueryImpl("Form_Constraint");
		Criteria constraintFormIdSubCriteria = CDACriteria.get(Column.getColumn("Form_Constraint", "FORM_ID"), formId, 0);
		Criteria constraintNameSubCriteria = CDACriteria.get(Column.getColumn("Form_Constraint", "NAME"), constraintName, 0);
		dropConstraint.setCriteria(constraintFormIdSubCriteria.and(constraintNameSubCriteria));
		AppCreatorUtil.getPersistence().delete(dropConstraint);

		attr.setTableKeyName(tableKeyName);
		attr.setFormCompIds(formCompIds);
	}

	private static void fillCreateNotNullConstraintMeta(Long formId, IndexConstraintActionImpl attr, DataObject dataObject) throws Exception {
		// A not-null constraint covers exactly one field, the first id.
		Long formCompId = attr.getFormCompIds()[0];
		String constraintName = attr.getKeyName();
		if (StringUtils.isEmpty(constraintName)) {
			constraintName = getNotNullConstraintName(formId, formCompId);
		}

		Row formConstraintRow = new Row("Form_Constraint");
        formConstraintRow.set("FORM_ID", formId);
        formConstraintRow.set("NAME", constraintName);
        formConstraintRow.set("TYPE", ConstraintType.NOT_NULL.getIntValue());
        dataObject.addRow(formConstraintRow);

        Row formNotNullConstraintRow = new Row("Form_Not_Null_Constraint");
		formNotNullConstraintRow.set("CONSTRAINT_ID", formConstraintRow.get("CONSTRAINT_ID"));
		formNotNullConstraintRow.set("FORM_COMPONENT_ID", formCompId);
		dataObject.addRow(formNotNullConstraintRow);

		attr.setKeyName(constraintName);
	}

	private static void dropNotNullConstraintMeta(Long formId, IndexConstraintActionImpl attr) throws Exception {
		ZCForm form = CPAImplUtil.MMB.getForm(formId);

		String constraintName = attr.getKeyName();
		Long formCompId = form.getKeyConstraintDetails().getNotNullConstraint(constraintName).getFieldId();

		DeleteQuery dropConstraint = new DeleteQueryImpl("Form_Constraint");
		Criteria constraintFormIdSubCriteria = CDACriteria.get(Column.getColumn("Form_Constraint", "FORM_ID"), formId, 0);
		Criteria constraintNameSubCriteria = CDACriteria.get(Column.getColumn("Form_Constraint", "NAME"), constraintName, 0);
		dropConstraint.setCriteria(constraintFormIdSubCriteria.and(constraintNameSubCriteria));
		AppCreatorUtil.getPersistence().delete(dropConstraint);

		attr.setFormCompIds(new Long[] {formCompId});
	}

	/**
	 * Applies create and drop actions for one form in list order. Metadata rows are built or
	 * deleted first, and table changes are collected into one alter query.
	 */
	public static void executeIndexConstraintActions(Long formId, List<IndexConstraintAction> indexConstraintActions, boolean isExecutable) throws Exception {
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		DataObject dataObject = new WritableDataObject();
		Set<String> tableKeyNamesInMemory = new HashSet<>();

		String tableName = form.getTableName();

		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
		AlterTableQuery alterTableQuery = new AlterTableQueryImpl(form.getTableName());
		for (IndexConstraintAction indexConstraintAction : indexConstraintActions) {

			IndexConstraintActionImpl attr = (IndexConstraintActionImpl) indexConstraintAction;
			IndexConstraintType indexConstraintType = attr.getIndexConstraintType();

			switch(indexConstraintType) {

			//Indexes
			case CREATE_INDEX:
				fillCreateIndexMeta(formId, attr, dataObject, tableKeyNamesInMemory);
				// Create rows are persisted only at the end of the batch, so names already chosen
				// in this batch are kept here. A later composite key on the same driving field
				// then gets a different suffix.
				tableKeyNamesInMemory.add(attr.getTableKeyName());
				IndexDefinition indexDefinition = new IndexDefinition();
				int i=0;
				int[] prefixIndexLengths = attr.getPrefixIndexLengths();
				for (Long formCompId : attr.getFormCompIds()) {
					ZCFormField zcFormField = form.getFormField(formCompId);
					IndexColumnDefinition indexColumnDefinition;
					// prefixIndexLengths must have one entry per field id, in the same order. A
					// value of zero or less indexes the whole column. A positive value also needs
					// the column's data type from the table definition.
					int prefixIndexLength = prefixIndexLengths[i];
					if(prefixIndexLength > 0) {
						indexColumnDefinition = new IndexColumnDefinition(zcFormField.getColumnName(), tableDefinition.getColumnDefinitionByName(zcFormField.getColumnName()).getDataType(), prefixIndexLength);
					} else {
						indexColumnDefinition = new IndexColumnDefinition(zcFormField.getColumnName());
					}
					indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
					i++;
				}
				indexDefinition.setName(attr.getTableKeyName());
				alterTableQuery.addIndex(indexDefinition);
				break;

			case DROP_INDEX:
				dropIndexMeta(formId, attr);
				alterTableQuery.dropIndex(attr.getTableKeyName());
				break;

				//Master Key & Unique Constraints
			case CREATE_MK_CONSTRAINT:
			case CREATE_UK_CONSTRAINT:
				fillCreateKeyConstraintMeta(formId, attr, dataObject, tableKeyNamesInMemory);
				// Reserves the name for the rest of the batch, as for indexes.
				tableKeyNamesInMemory.add(attr.getTableKeyName());
				UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
				for (Long formCompId : attr.getFormCompIds()) {
					ZCFormField zcFormField = form.getFormField(formCompId);
					uniqueKeyDefinition.addColumn(zcFormField.getColumnName());
				}
				uniqueKeyDefinition.setName(attr.getTableKeyName());
				alterTableQuery.addUniqueKey(uniqueKeyDefinition);
				break;

			case DROP_MK_CONSTRAINT:
			case DROP_UK_CONSTRAINT:
				dropConstraintMeta(formId, attr);
				alterTableQuery.removeUniqueKey(attr.getTableKeyName());
				break;

				//Not Null Constraint
			case CREATE_NOT_NULL_CONSTRAINT:
				fillCreateNotNullConstraintMeta(formId, attr, dataObject);
				// The column definition is changed and sent only when the table is to be altered.
				// The constraint metadata row is added either way.
				if(isExecutable) {
					ZCFormField zcFormField = form.getFormField(attr.getFormCompIds()[0]);
					ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(zcFormField.getColumnName());
					columnDefinition.setNullable(false);
					alterTableQuery.modifyColumn(zcFormField.getColumnName(), columnDefinition);
				}
				break;

			case DROP_NOT_NULL_CONSTRAINT:
				dropNotNullConstraintMeta(formId, attr);
				if(isExecutable) {
					// The field is looked up by constraint name in the form's key constraint
					// details, not taken from attr.
					ZCFormField formField = CPAImplUtil.MMB.getFormField(form.getKeyConstraintDetails().getNotNullConstraint(attr.getKeyName()).getFieldId());
					ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(formField.getColumnName());
					columnDefinition.setNullable(true);
					alterTableQuery.modifyColumn(formField.getColumnName(), columnDefinition);
				}
				break;
			}
		}

		// Every created metadata row from the batch is written in this single add. Drop methods
		// have already deleted their rows one by one while the loop ran.
		AppCreatorUtil.getPersistence().add(dataObject);

		// When isExecutable is false only metadata changes, and the indexes and keys gathered
		// above are never applied to the table.
		if(isExecutable) {
			AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
		}
	}

	/**
	 * Turns the form's master key into a unique constraint in metadata only, with no alter on the
	 * table. The Form_Key row keeps its KEY_ID and fields and only its TYPE changes. The
	 * constraint row is then deleted and re-added under the same name as a unique key.
	 */
	public static void convertToUKConstraint(Long formId, String mkConstraintName)  throws Exception {

		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		MasterKeyConstraintMeta masterKey = form.getKeyConstraintDetails().getMasterKey();

		String tableKeyName = masterKey.getKeyMeta().getTableKeyName();
		// KEY_ID is taken from the first key field entity, so the key must have at least one
		// field.
		Long masterKeyId = ((Form_Key_Field) masterKey.getKeyMeta().getKeyFieldEntities().next()).getKeyId();

		UpdateQueryImpl updateQuery = new UpdateQueryImpl("Form_Key");
		updateQuery.setUpdateColumn("TYPE", KeyType.UNIQUE_KEY.getIntValue());
		Criteria formIdSubCriteria = CDACriteria.get(Column.getColumn("Form_Key", "FORM_ID"), formId, 0);
		Criteria tableKeyNameSubCriteria = CDACriteria.get(Column.getColumn("Form_Key", "TABLE_KEY_NAME"), tableKeyName, 0);
		updateQuery.setCriteria(formIdSubCriteria.and(tableKeyNameSubCriteria));
		AppCreatorUtil.getPersistence().update(updateQuery);

		DeleteQuery dropConstraint = new DeleteQueryImpl("Form_Constraint");
		Criteria constraintFormIdSubCriteria = CDACriteria.get(Column.getColumn("Form_Constraint", "FORM_ID"), formId, 0);
		Criteria constraintNameSubCriteria = CDACriteria.get(Column.getColumn("Form_Constraint", "NAME"), mkConstraintName, 0);
		dropConstraint.setCriteria(constraintFormIdSubCriteria.and(constraintNameSubCriteria));
		AppCreatorUtil.getPersistence().delete(dropConstraint);

		DataObject dataObject = new WritableDataObject();
		Row formConstraintRow = new Row("Form_Constraint");
        formConstraintRow.set("FORM_ID", formId);
        formConstraintRow.set("NAME", mkConstraintName);
        formConstraintRow.set("TYPE", ConstraintType.UNIQUE_KEY.getIntValue());
        dataObject.addRow(formConstraintRow);

        Row formUkConstraintRow = new Row("Form_UkConstraint");
        formUkConstraintRow.set("CONSTRAINT_ID", formConstraintRow.get("CONSTRAINT_ID"));
        formUkConstraintRow.set("KEY_ID", masterKeyId);
        dataObject.addRow(formUkConstraintRow);

        AppCreatorUtil.getPersistence().add(dataObject);
	}

	/**
	 * Mirror of convertToUKConstraint. It retypes the named unique key as the master key in
	 * metadata only and links a new master-key constraint row to the same KEY_ID.
	 */
	public static void convertToMasterKeyConstraint(Long formId, String ukConstraintName) throws Exception {
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		UniqueConstraintMeta uniqueConstraintMeta = form.getKeyConstraintDetails().getUniqueConstraint(ukConstraintName);

		Long ukConstraintKeyId = ((Form_Key_Field) uniqueConstraintMeta.getKeyMeta().getKeyFieldEntities().next()).getKeyId();
		String tableKeyName = uniqueConstraintMeta.getKeyMeta().getTableKeyName();

		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Key");
		updateQuery.setUpdateColumn("TYPE", KeyType.MASTER_KEY.getIntValue());
		Criteria formIdSubCriteria = CDACriteria.get(Column.getColumn("Form_Key", "FORM_ID"), formId, 0);
		Criteria ukNameSubCriteria = CDACriteria.get(Column.getColumn("Form_Key", "TABLE_KEY_NAME"), tableKeyName, 0);
		updateQuery.setCriteria(formIdSubCriteria.and(ukNameSubCriteria));
		AppCreatorUtil.getPersistence().update(updateQuery);

		DeleteQuery dropConstraint = new DeleteQueryImpl("Form_Constraint");
		Criteria constraintFormIdSubCriteria = CDACriteria.get(Column.getColumn("Form_Constraint", "FORM_ID"), formId, 0);
		Criteria constraintNameSubCriteria = CDACriteria.get(Column.getColumn("Form_Constraint", "NAME"), ukConstraintName, 0);
		dropConstraint.setCriteria(constraintFormIdSubCriteria.and(constraintNameSubCriteria));
		AppCreatorUtil.getPersistence().delete(dropConstraint);

		DataObject dataObject = new WritableDataObject();
		Row formConstraintRow = new Row("Form_Constraint");
        formConstraintRow.set("FORM_ID", formId);
        formConstraintRow.set("NAME", ukConstraintName);
        formConstraintRow.set("TYPE", ConstraintType.MASTER_KEY.getIntValue());
        dataObject.addRow(formConstraintRow);

        Row formMasterKeyRow = new Row("Form_MasterKey_Constraint");
        formMasterKeyRow.set("CONSTRAINT_ID", formConstraintRow.get("CONSTRAINT_ID"));
        formMasterKeyRow.set("KEY_ID", ukConstraintKeyId);
        formMasterKeyRow.set("FORM_ID", formId);
        dataObject.addRow(formMasterKeyRow);

        AppCreatorUtil.getPersistence().add(dataObject);
	}

	/**
	 * Removes every key and constraint metadata row of the form. The table itself is not altered.
	 */
	public static void dropIndexConstraintMeta(Long formId) throws MissingMetaObjectException, DataAccessException {
		DeleteQuery dropFormIndex = new DeleteQueryImpl("Form_Key");
		dropFormIndex.setCriteria(CDACriteria.get(Column.getColumn("Form_Key", "FORM_ID"), formId, 0));
		AppCreatorUtil.getPersistence().delete(dropFormIndex);

		DeleteQuery dropConstraint = new DeleteQueryImpl("Form_Constraint");
		dropConstraint.setCriteria(CDACriteria.get(Column.getColumn("Form_Constraint", "FORM_ID"), formId, 0));
		AppCreatorUtil.getPersistence().delete(dropConstraint);
	}

	/**
	 * Removes metadata for every key, unique constraint and not-null constraint that includes any
	 * of the given fields. The table is not altered. A key spanning several given fields is listed
	 * once per field, which only repeats a name in the delete criteria.
	 */
	public static void dropIndexConstraintMeta (Long formId, Long ...formCompIds) throws Exception {
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();

		Iterator<KeyMeta> keyMetaIterator = keyConstraintMeta.getKeys();
		List<String> keyNameList = new ArrayList<>();
		while(keyMetaIterator.hasNext()) {
			KeyMeta keyMeta = keyMetaIterator.next();
			for(Long formCompId : formCompIds) {
				boolean isFieldPartOfKey = Arrays.stream(keyMeta.getFieldIds()).anyMatch(formCompId::equals);
				if(isFieldPartOfKey) {
					keyNameList.add(keyMeta.getName());
				}
			}
		}

		Iterator<UniqueConstraintMeta> uniqueConstraintMetaIterator = keyConstraintMeta.getUniqueConstraints();
		List<String> constraintNameList = new ArrayList<>();
		while(uniqueConstraintMetaIterator.hasNext()) {
			UniqueConstraintMeta uniqueConstraintMeta = uniqueConstraintMetaIterator.next();
			for(Long formCompId : formCompIds) {
				boolean isFieldPartOfConstraint = Arrays.stream(uniqueConstraintMeta.getKeyMeta().getFieldIds()).anyMatch(formCompId::equals);
				if(isFieldPartOfConstraint) {
					// The key's name is used as the constraint name, matching how
					// fillCreateKeyConstraintMeta names both rows.
					constraintNameList.add(uniqueConstraintMeta.getKeyMeta().getName());
				}
			}
		}

		for(Long formCompId : formCompIds) {
			if(keyConstraintMeta.hasNotNullConstraint(formCompId)) {
				constraintNameList.add(keyConstraintMeta.getNotNullConstraint(formCompId).getName());
			}
		}

		// The delete runs only when there are names, so it never deletes with an empty name list.
		if(keyNameList.size() > 0) {
			DeleteQuery dropFormIndex =new DeleteQueryImpl("Form_Key");
			Criteria formIdCriteria = CDACriteria.get(Column.getColumn("Form_Key", "FORM_ID"), formId, 0);
			Criteria keyNameCriteria = CDACriteria.get(Column.getColumn("Form_Key", "NAME"), keyNameList.toArray(), 8);
			dropFormIndex.setCriteria(formIdCriteria.and(keyNameCriteria));
			AppCreatorUtil.getPersistence().delete(dropFormIndex);
		}

		if(constraintNameList.size() > 0) {
			DeleteQuery dropConstraint = new DeleteQueryImpl("Form_Constraint");
			Criteria formIdCriteria = CDACriteria.get(Column.getColumn("Form_Constraint", "FORM_ID"), formId, 0);
			Criteria constraintNameCriteria = CDACriteria.get(Column.getColumn("Form_Constraint", "NAME"), constraintNameList.toArray(), 8);
			dropConstraint.setCriteria(formIdCriteria.and(constraintNameCriteria));
			AppCreatorUtil.getPersistence().delete(dropConstraint);
		}
	}

	/**
	 * Builds the field's table key prefix plus "_NN", for example "COL5_NN".
	 */
	private static String getNotNullConstraintName (Long formId, Long formCompId) throws Exception {
		ZCForm form = CPAImplUtil.MMB.getForm(formId);

		StringBuilder tableKeyName = new StringBuilder();
		String tableKeyNamePrefix = getTableKeyNamePrefix(form.getFormField(formCompId));
		tableKeyName.append(tableKeyNamePrefix).append("_").append("NN");

		return tableKeyName.toString();
	}

	/**
	 * A system field whose column name does not already contain its component id gets an
	 * upper-cased column name plus "_" plus the id. For example, "added_time" with id 123 gives
	 * "ADDED_TIME_123". Any other field uses its column name unchanged.
	 */
	private static String getTableKeyNamePrefix (ZCFormField zcFormField) {

		String columnName = zcFormField.getColumnName();
		String formCompId = zcFormField.getFormComponentId().toString();

		String name;

		if (zcFormField.isSystemField() && !columnName.contains(formCompId)) {
			name = CPAUtil.concatenate(new String[] {columnName.toUpperCase(), "_", formCompId});
		} else {
			name = columnName;
		}

		return name;
	}

	private static String getTableKeyName(Long formId, Long[] formCompIds, boolean isConstraint, Set<String> tableKeyNamesInMemory) throws Exception {

		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		Long drivingFormCompId = formCompIds[0];
		KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();

		StringBuilder tableKeyName = new StringBuilder();
		String tableKeyNamePrefix = getTableKeyNamePrefix(form.getFormField(drivingFormCompId));

		boolean isCompositeKey = formCompIds.length > 1;
		String keyTypeId = isCompositeKey ? "C" : "";

		String constraintTypeId = isConstraint ? "UK" : "IDX";
		// The driving field is the first field id. For a field with column "COL5" this builds
		// "COL5_IDX" or "COL5_UK" for one field, and "COL5_CIDX" or "COL5_CUK" for several.
		tableKeyName.append(tableKeyNamePrefix).append("_").append(keyTypeId).append(constraintTypeId);

		String tableKeyNameStr = tableKeyName.toString();

		// Only composite names get a numeric suffix. A single-field name is returned as built,
		// without checking it against existing keys.
		if (isCompositeKey) {
			Set<String> drivingTableKeyNames = keyConstraintMeta.getDrivingTableKeyNames(drivingFormCompId);
			int size = drivingTableKeyNames.size() + tableKeyNamesInMemory.size();

			// The loop tries size + 1 distinct candidates (no suffix, then 1 to size), while at
			// most size names are taken, so one of them is always free and the loop always breaks.
			// For example, with "COL5_CUK" and "COL5_CUK1" already used, size is 2 and the result
			// is "COL5_CUK2".
			for (int counter = 0; counter <= size; counter++) {
				String nThIndexOnDrivingKey = counter > 0 ? String.valueOf(counter) : "";
				String probableTableKeyName = tableKeyNameStr.concat(nThIndexOnDrivingKey);
				if (!drivingTableKeyNames.contains(probableTableKeyName) && !tableKeyNamesInMemory.contains(probableTableKeyName)) {
					tableKeyNameStr = probableTableKeyName;
					break;
				}
			}
		}
		return tableKeyNameStr;
	}

	/**
	 * Builds one create action per input, in input order. Only the create types are produced here.
	 */
	public static List<IndexConstraintAction> convertToIndexConstraintActions(FormIndexConstraint ...formIndexConstraints) {

		List<IndexConstraintAction> indexConstraintActions = new ArrayList<>();

		for (FormIndexConstraint formIndexConstraint : formIndexConstraints) {

			IndexConstraintActionImpl attr = new IndexConstraintActionImpl();

			if (formIndexConstraint instanceof FormIndex) {
				FormIndex formIndex = (FormIndex) formIndexConstraint;

				FormIndexField[] formIndexFields = formIndex.getFields();
				Long[] formCompIds = new Long[formIndexFields.length];
				int[] prefixIndexLengths = new int[formIndexFields.length];
				for (int i=0; i<formIndexFields.length; i++) {
					formCompIds[i] = formIndexFields[i].getFormCompId();
					boolean isTextSubPart = formIndexFields[i] instanceof FormTextIndexField;
					// Non-text fields get -1, which the CREATE_INDEX branch treats as indexing the
					// whole column.
					prefixIndexLengths[i] = isTextSubPart ? ((FormTextIndexField)formIndexFields[i]).getPrefixIndexLength() : -1;
				}
				attr.setKeyName(formIndex.getIndexName());
				attr.setTableKeyName(formIndex.getTableKeyName());
				attr.setFormCompIds(formCompIds);
				attr.setIndexConstraintType(IndexConstraintType.CREATE_INDEX);
				attr.setPrefixIndexLengths(prefixIndexLengths);

			} else if (formIndexConstraint instanceof FormConstraint) {
				if (formIndexConstraint instanceof FormNotNullConstraint) {
					FormNotNullConstraint formNotNullConstraint = (FormNotNullConstraint) formIndexConstraint;
					attr.setFormCompIds(new Long[] {formNotNullConstraint.getFormCompId()});
					attr.setKeyName(formNotNullConstraint.getConstraintName());
					attr.setIndexConstraintType(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
				} else {
					boolean isMasterKey = formIndexConstraint instanceof FormMasterKeyConstraint;
					if (isMasterKey) {
						FormMasterKeyConstraint formMasterKeyConstraint = (FormMasterKeyConstraint) formIndexConstraint;
						attr.setFormCompIds(formMasterKeyConstraint.getFormCompIds());
						attr.setKeyName(formMasterKeyConstraint.getConstraintName());
						attr.setTableKeyName(formMasterKeyConstraint.getTableKeyName());
						attr.setIndexConstraintType(IndexConstraintType.CREATE_MK_CONSTRAINT);
					} else {
						FormUKConstraint formUKConstraint = (FormUKConstraint) formIndexConstraint;
						attr.setFormCompIds(formUKConstraint.getFormCompIds());
						attr.setKeyName(formUKConstraint.getConstraintName());
						attr.setTableKeyName(formUKConstraint.getTableKeyName());
						attr.setIndexConstraintType(IndexConstraintType.CREATE_UK_CONSTRAINT);
					}
				}
			}
			indexConstraintActions.add(attr);
		}
		return indexConstraintActions;
	}
}
