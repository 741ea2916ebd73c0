/*
 * Test helpers that create and drop form indexes, unique keys and master keys through the utility
 * manager, then check the outcome in each layer: the form's key metadata, the table definition
 * from MetaDataUtil, the live table's index list, and the Form_Key and Form_Constraint rows.
 * createIndexConstraint and deleteIndexConstraint derive the same key name from the field labels,
 * so a test calls them as a pair with the same labels, order and key type. Smaller builders
 * assemble FormIndex and constraint objects, manage not-null constraints under names from a
 * reflected handler method, and count constraints as seen by form metadata and by the database.
 * Checks are JUnit assertions, so a mismatch throws AssertionError and ends the test.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormTextIndexField;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.migration.KeyConstraintInfo;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.KeyConstraintHandler;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.migration.KeyConstraintMigrationUtil;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Key_Field;
import com.zoho.creator.entitymodel.appcreator.Form_MasterKey_Constraint;
import com.zoho.creator.entitymodel.appcreator.Form_UkConstraint;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;
import com.zoho.creator.metaobject.keyconstraint.UniqueConstraintMeta;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * All members are static and keep no state between calls; each helper that needs the form reloads
 * it through MMB, so it sees the latest metadata.
 */
public class KeyConstraintTestUtil {
	
	/**
	 * Passes a null name, so the key name is built from the fields' column names.
	 */
	public static void createIndexConstraint(Long formId, KeyType keyType, String... formFieldLabelNameAry) throws Exception {
		createIndexConstraint(formId, null, keyType, formFieldLabelNameAry);
	}
	
	/**
	 * With no supplied name, the key name is each field's column name plus "_", then a suffix:
	 * "UkConstraint" only for UNIQUE_KEY, "index" for INDEX and MASTER_KEY. For labels whose
	 * columns are EMAIL and PHONE, a unique key is named EMAIL_PHONE_UkConstraint and a master key
	 * EMAIL_PHONE_index. Label order fixes the column order that the later assertions check
	 * position by position.
	 */
	public static void createIndexConstraint(Long formId, String indexNameSupplied, KeyType keyType, String... formFieldLabelNameAry) throws Exception {
		ZCForm allFieldsZCForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		FormIndexField[] formIndexFields = new FormIndexField[formFieldLabelNameAry.length];
		Long[] formCompIds = new Long[formFieldLabelNameAry.length];
		String indexName = "";
		Iterator<String> iter;
		int i = 0;
		// Builds the index fields and the component id array in label order; formCompIds must keep
		// that order because it is later compared element by element with the key's field ids.
		for(iter = Arrays.stream(formFieldLabelNameAry).iterator();iter.hasNext();i++) {
			String formFieldLabelName = iter.next();
			ZCFormField zcEmailField = allFieldsZCForm.getFormField(formFieldLabelName);
			formIndexFields[i] = getFormIndexField(zcEmailField.getFormComponentId());
			formCompIds[i] = zcEmailField.getFormComponentId();
			indexName = indexName.concat(zcEmailField.getColumnName()).concat("_");
		}
		String suffix = KeyType.UNIQUE_KEY.equals(keyType) ? "UkConstraint" : "index";
		indexName = indexNameSupplied != null ? indexNameSupplied :  indexName.concat(suffix);
		UtilityManager utilityManager = UtilityManagerImpl.getInstance();
		// Only INDEX takes FormIndexField objects; both constraint kinds take the raw component
		// ids.
		if(keyType == KeyType.INDEX) {
			utilityManager.createIndex(formId, getFormIndex(indexName, formIndexFields));
		} else if(keyType == KeyType.UNIQUE_KEY) {
			utilityManager.createConstraint(formId, getFormUKConstraint(indexName, formCompIds));
		} else if(keyType == KeyType.MASTER_KEY) {
			utilityManager.createConstraint(formId, getFormMasterKeyConstraint(indexName, formCompIds));
		}
		// Reloads the form so the key just created is visible; the instance fetched before
		// creation does not have it.
		allFieldsZCForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		// The database-level key name is read from form metadata and can differ from indexName;
		// every table-definition and SHOW INDEXES lookup below uses it.
		String tableKeyName = allFieldsZCForm.getKeyConstraintDetails().getKey(indexName).getTableKeyName();
		TableDefinition tableDefinition =  MetaDataUtil.getTableDefinitionByName(allFieldsZCForm.getTableName());
		// Unique and master keys both appear as unique key definitions on the table; a master key
		// also requires each of its columns to be non-nullable.
		if(!keyType.equals(KeyType.INDEX)) {
			UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(tableKeyName);
			assertNotNull(uniqueKeyDefinition);
			assertEquals(formFieldLabelNameAry.length, uniqueKeyDefinition.getColumns().size());
			for(i = 0; i < formFieldLabelNameAry.length; i++) {
				String formFieldLabelName = formFieldLabelNameAry[i];
				ZCFormField zcFormField = allFieldsZCForm.getFormField(formFieldLabelName);
				ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(zcFormField.getColumnName());
				if(keyType.equals(KeyType.MASTER_KEY)) {
					assertFalse(zcFormField.getColumnName() + "the column should not be nullable" , columnDefinition.isNullable());
				}
				// Positional check: the i-th label's column must be the i-th column of the unique
				// key.
				assertEquals(zcFormField. getColumnName(), uniqueKeyDefinition.getColumns().get(i));
			}
		} else {
			IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(tableKeyName);
			assertNotNull(indexDefinition);
			assertEquals(formFieldLabelNameAry.length, indexDefinition.getColumns().size());
			for(i = 0; i < formFieldLabelNameAry.length; i++) {
				String formFieldLabelName = formFieldLabelNameAry[i];
				ZCFormField zcEmailField = allFieldsZCForm.getFormField(formFieldLabelName);
				assertEquals(zcEmailField.getColumnName(), indexDefinition.getColumns().get(i));
			}
		}
		KeyMeta keyMeta;
		// For constraints the key metadata is reached through the unique constraint entry; for a
		// plain index it is the key entry itself.
		if(!keyType.equals(KeyType.INDEX)) {
			keyMeta = allFieldsZCForm.getKeyConstraintDetails().getUniqueConstraint(indexName).getKeyMeta();
		} else {
			keyMeta = allFieldsZCForm.getKeyConstraintDetails().getKey(indexName);
		}
		assertEquals(formFieldLabelNameAry.length, keyMeta.getFieldsCount());
		// A key counts as composite only when it has more than one field: one label expects false,
		// two or more expect true.
		assertEquals(Boolean.valueOf(formFieldLabelNameAry.length > 1), Boolean.valueOf(keyMeta.isCompositeKey()));
		if(keyType.equals(KeyType.UNIQUE_KEY)) {
			assertEquals(KeyType.UNIQUE_KEY, keyMeta.getType());
		} else if(keyType.equals(KeyType.MASTER_KEY)) {
			assertEquals(KeyType.MASTER_KEY, keyMeta.getType());
		} else {
			assertEquals(KeyType.INDEX, keyMeta.getType());
		}
		assertArrayEquals(formCompIds, keyMeta.getFieldIds());
		List<String> columnsIndexed = new ArrayList<>(3);
		// SHOW INDEXES returns one row per column of each index on the table, so the rows whose
		// Key_name matches the table key name give the number of indexed columns actually in the
		// database.
		try(
			Connection conn = RelationalAPI.getInstance().getConnection();
			DataSet ds = RelationalAPI.getInstance().executeQuery("show indexes from " + allFieldsZCForm.getTableName() + ";", conn);
		) {
			while(ds.next()) {
				String keyName = (String) ds.getValue("Key_name");
				if(tableKeyName.equals(keyName)) {
					String columnName = (String) ds.getValue("Column_name");
					columnsIndexed.add(columnName);
				}
			}
		}
		assertEquals(formFieldLabelNameAry.length, columnsIndexed.size());
		// Form_Key joined with Form_Key_Field yields one row per field of the key, filtered to
		// this form and key name, so the row count should equal the number of labels.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Key"));
		selectQuery.addJoin(Form_Key_Field.getKeyIdJoin(2));
		selectQuery.addSelectColumn(new Column("Form_Key", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Form_Key", "KEY_ID"));
		selectQuery.addSelectColumn(new Column("Form_Key", "NAME"));
		selectQuery.addSelectColumn(new Column("Form_Key", "TYPE"));
		
		selectQuery.addSelectColumn(new Column("Form_Key_Field", "KEY_ID"));
		selectQuery.addSelectColumn(new Column("Form_Key_Field", "SEQUENCE_NO"));
		selectQuery.addSelectColumn(new Column("Form_Key_Field", "FORM_COMPONENT_ID"));
		
		Criteria formNameCriteria = ZCCriteria.get(new Column("Form_Key", "NAME"), indexName, 0);
		Criteria formIdCriteria = ZCCriteria.get(new Column("Form_Key", "FORM_ID"), formId, 0);
		selectQuery.setCriteria(formNameCriteria.and(formIdCriteria));
		// Sorting by key id and sequence orders the component ids, though only their count is
		// asserted.
		selectQuery.addSortColumn(new SortColumn("Form_Key_Field", "KEY_ID", true));
		selectQuery.addSortColumn(new SortColumn("Form_Key_Field", "SEQUENCE_NO", true));
		StringBuilder queryString = new StringBuilder(RelationalAPI.getInstance().getSelectSQL(selectQuery));
		List<Long> dbFormCompIds = new ArrayList<>();
		try(
			Connection conn = RelationalAPI.getInstance().getConnection();
			DataSet ds = RelationalAPI.getInstance().executeQuery(queryString.toString(), conn);
		) {
			while(ds.next()) {
				dbFormCompIds.add((Long) ds.getValue("FORM_COMPONENT_ID"));
			}
		}
		assertEquals(formFieldLabelNameAry.length, dbFormCompIds.size());
		// Constraints also need a Form_Constraint row with the same name, joined to the unique key
		// or master key table by type. The loop keeps the last NAME read; with no rows it stays
		// empty and the equality check fails.
		if(KeyType.INDEX.equals(keyType) == false) {
			selectQuery = new SelectQueryImpl(new Table("Form_Constraint"));
			if(KeyType.UNIQUE_KEY.equals(keyType)) {
				selectQuery.addJoin(Form_UkConstraint.getConstraintIdJoin(2));
			} else if(KeyType.MASTER_KEY.equals(keyType)) {
				selectQuery.addJoin(Form_MasterKey_Constraint.getConstraintIdJoin(2));
			}
			selectQuery.addSelectColumn(new Column("Form_Constraint", "NAME"));
			formNameCriteria = ZCCriteria.get(new Column("Form_Constraint", "NAME"), indexName, 0);
			formIdCriteria = ZCCriteria.get(new Column("Form_Constraint", "FORM_ID"), formId, 0);
			selectQuery.setCriteria(formIdCriteria.and(formNameCriteria));
			queryString = new StringBuilder(RelationalAPI.getInstance().getSelectSQL(selectQuery));
			String constraintName = "";
			try(
				Connection conn = RelationalAPI.getInstance().getConnection();
				DataSet ds = RelationalAPI.getInstance().executeQuery(queryString.toString(), conn);
			) {
				while(ds.next()) {
					constraintName = (String) ds.getValue("NAME");
				}
			}	
			assertEquals(indexName, constraintName);
		}
	}
	
	/**
	 * Passes a null name, so the key name is derived the same way as at creation.
	 */
	public static void deleteIndexConstraint(Long formId, KeyType keyType, String... formFieldLabelNameAry) throws Exception {
		deleteIndexConstraint(formId, null, keyType, formFieldLabelNameAry);
	}
	
	/**
	 * Rebuilds the key name exactly as createIndexConstraint does, so the labels, their order and
	 * the key type must match those used at creation or the lookup finds a different key.
	 */
	public static void deleteIndexConstraint(Long formId, String indexNameSupplied, KeyType keyType, String... formFieldLabelNameAry) throws Exception {
		ZCForm allFieldsZCForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		String indexName = "";
		Iterator<String> iter;
		for(iter = Arrays.stream(formFieldLabelNameAry).iterator();iter.hasNext();) {
			String formFieldLabelName = iter.next();
			ZCFormField zcEmailField = allFieldsZCForm.getFormField(formFieldLabelName);
			indexName = indexName.concat(zcEmailField.getColumnName()).concat("_");
		}
		String suffix = KeyType.UNIQUE_KEY.equals(keyType) ? "UkConstraint" : "index";
		indexName = indexNameSupplied != null ? indexNameSupplied : indexName.concat(suffix);
		// The table key name is read before the drop, since afterwards the form metadata no longer
		// holds the key.
		String tableKeyName = allFieldsZCForm.getKeyConstraintDetails().getKey(indexName).getTableKeyName();
		UtilityManager utilityManager = UtilityManagerImpl.getInstance();
		if(keyType == KeyType.INDEX) {
			utilityManager.dropIndex(formId, indexName);
		} else if(keyType == KeyType.UNIQUE_KEY || keyType == KeyType.MASTER_KEY) {
			utilityManager.dropConstraint(formId, indexName);
		}
		// Reloads the form so the checks see the state after the drop.
		allFieldsZCForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		TableDefinition tableDefinition =  MetaDataUtil.getTableDefinitionByName(allFieldsZCForm.getTableName());
		// After the drop neither a unique key definition nor an index definition may remain under
		// the old table key name.
		if(KeyType.INDEX.equals(keyType) == false) {
			UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(tableKeyName);
			assertNull(uniqueKeyDefinition);
		} else {
			IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(tableKeyName);
			assertNull(indexDefinition);
		}
		if(KeyType.UNIQUE_KEY.equals(keyType) || KeyType.MASTER_KEY.equals(keyType)) {
			UniqueConstraintMeta uniqueConstraintMeta = allFieldsZCForm.getKeyConstraintDetails().getUniqueConstraint(indexName);
			assertNull(uniqueConstraintMeta);
			// Dropping a master key must also clear the form's master key flag.
			if(KeyType.MASTER_KEY.equals(keyType)) {
				assertFalse("master key is not set to null", allFieldsZCForm.getKeyConstraintDetails().hasMasterKey());			
			}
		} else {
			KeyMeta keyMeta = allFieldsZCForm.getKeyConstraintDetails().getKey(indexName);
			assertNull(keyMeta);
		}
		// Any row in the live index list still carrying the old table key name fails the test.
		try(
			Connection conn = RelationalAPI.getInstance().getConnection();
			DataSet ds = RelationalAPI.getInstance().executeQuery("show indexes from " + allFieldsZCForm.getTableName() + ";", conn);
		) {
			while(ds.next()) {
				String keyName = (String) ds.getValue("Key_name");
				if(tableKeyName.equals(keyName)) {
					fail("index is not yet properly removed.");
				}
			}
		}
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Key"));
		selectQuery.addJoin(Form_Key_Field.getKeyIdJoin(2));
		selectQuery.addSelectColumn(new Column("Form_Key", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Form_Key", "KEY_ID"));
		selectQuery.addSelectColumn(new Column("Form_Key", "NAME"));
		selectQuery.addSelectColumn(new Column("Form_Key", "TYPE"));
		
		selectQuery.addSelectColumn(new Column("Form_Key_Field", "KEY_ID"));
		selectQuery.addSelectColumn(new Column("Form_Key_Field", "SEQUENCE_NO"));
		selectQuery.addSelectColumn(new Column("Form_Key_Field", "FORM_COMPONENT_ID"));
		Criteria formIdCriteria;
		Criteria formNameCriteria;
		formIdCriteria = ZCCriteria.get(new Column("Form_Key", "FORM_ID"), formId, 0);
		formNameCriteria = ZCCriteria.get(new Column("Form_Key", "NAME"), indexName, 0);
		selectQuery.setCriteria(formIdCriteria.and(formNameCriteria));
		selectQuery.addSortColumn(new SortColumn("Form_Key_Field", "KEY_ID", true));
		selectQuery.addSortColumn(new SortColumn("Form_Key_Field", "SEQUENCE_NO", true));
		StringBuilder queryString = new StringBuilder(RelationalAPI.getInstance().getSelectSQL(selectQuery));
		try(
			Connection conn = RelationalAPI.getInstance().getConnection();
			DataSet ds = RelationalAPI.getInstance().executeQuery(queryString.toString(), conn);
		) {
			// The query is filtered to this form and key name, so any returned row means the key
			// metadata was left behind.
			while(ds.next()) {
				fail("error in removing index properly from database");
			}
		}
		// Any Form_Constraint row still matching this form and name fails the test.
		if(!KeyType.INDEX.equals(keyType)) {
			selectQuery = new SelectQueryImpl(new Table("Form_Constraint"));
			selectQuery.addJoin(Form_UkConstraint.getConstraintIdJoin(2));
			selectQuery.addSelectColumn(new Column("Form_Constraint", "NAME"));
			formIdCriteria = ZCCriteria.get(new Column("Form_Constraint", "FORM_ID"), formId, 0);
			formNameCriteria = ZCCriteria.get(new Column("Form_Constraint", "NAME"), indexName, 0);
			selectQuery.setCriteria(formIdCriteria.and(formNameCriteria));
			queryString = new StringBuilder(RelationalAPI.getInstance().getSelectSQL(selectQuery));
			try(
				Connection conn = RelationalAPI.getInstance().getConnection();
				DataSet ds = RelationalAPI.getInstance().executeQuery(queryString.toString(), conn);
			) {
				while(ds.next()) {
					fail("error in removing index properly from database");
				}
			}
		}
	}
	
	public static FormIndex getFormIndex(String indexName, FormIndexField[] formIndexFields) throws Exception {
		FormIndex formIndex = new FormIndex();
		formIndex.setIndexName(indexName);
		formIndex.setFields(formIndexFields);
		return formIndex;
	}
	
	/**
	 * Builds one FormIndexField per component id, keeping the array's order as the index column
	 * order.
	 */
	public static FormIndex getFormIndex(String indexName, Long[] formCompIds) throws Exception {
		FormIndex formIndex = new FormIndex();
		formIndex.setIndexName(indexName);
		FormIndexField[] formIndexFields = new FormIndexField[formCompIds.length];
		for(int i = 0; i  <formCompIds.length; i++) {
			Long formCompId = formCompIds[i];
			formIndexFields[i] = getFormIndexField(formCompId);
		}
		formIndex.setFields(formIndexFields);
		return formIndex;
	}
	
	/**
	 * Builds an index holding a single text index field for one component.
	 */
	public static FormIndex getFormTextIndex(String indexName, Long formCompId) throws Exception {
		FormIndex formIndex = new FormIndex();
		formIndex.setIndexName(indexName);
		FormIndexField[] formIndexFields = new FormIndexField[] {
				getFormTextIndexField(formCompId)
		};
		formIndex.setFields(formIndexFields);
		return formIndex;
	}
	
	public static FormIndexField getFormIndexField(Long formComponentId) throws Exception {
		FormIndexField formIndexField = new FormIndexField();
		formIndexField.setFormCompId(formComponentId);
		return formIndexField;
	}
	
	public static FormTextIndexField getFormTextIndexField(Long formComponentId) {
		FormTextIndexField formTextIndexField = new FormTextIndexField();
		formTextIndexField.setFormCompId(formComponentId);
		return formTextIndexField;
	}
	
	/**
	 * Creates a plain index with no checks and returns the actions reported by the utility
	 * manager.
	 */
	public static Collection<IndexConstraintAction> createIndex(Long formId, String indexName, Long[] formCompIds) throws Exception {
		FormIndexField[] formIndexFields = new FormIndexField[formCompIds.length];
		for(int i = 0; i  <formCompIds.length; i++) {
			Long formCompId = formCompIds[i];
			formIndexFields[i] = getFormIndexField(formCompId);
		}
		FormIndex formIndex = getFormIndex(indexName, formIndexFields);
		return UtilityManagerImpl.getInstance().createIndex(formId, formIndex);
	}
	
	public static FormUKConstraint getFormUKConstraint(String constraintName, Long[] formCompIds) {
		FormUKConstraint formUKConstraint = new FormUKConstraint();
		formUKConstraint.setConstraintName(constraintName);
		formUKConstraint.setFormCompIds(formCompIds);
		return formUKConstraint;
	}
	
	/**
	 * Creates a unique key constraint with no checks and returns the manager's actions.
	 */
	public static Collection<IndexConstraintAction> createUKConstraint(Long formId, String constraintName, Long[] formCompIds) throws Exception {
		FormUKConstraint formUKConstraint = getFormUKConstraint(constraintName, formCompIds);
		return UtilityManagerImpl.getInstance().createConstraint(formId,formUKConstraint);
	}
	
	public static FormMasterKeyConstraint getFormMasterKeyConstraint(String constraintName, Long[] formCompIds) {
		FormMasterKeyConstraint formMasterKeyConstraint = new FormMasterKeyConstraint();
		formMasterKeyConstraint.setConstraintName(constraintName);
		formMasterKeyConstraint.setFormCompIds(formCompIds);
		return formMasterKeyConstraint;
	}
	
	/**
	 * Creates a master key constraint with no checks and returns the manager's actions.
	 */
	public static Collection<IndexConstraintAction> createMKConstraint(Long formId, String constraintName, Long[] formCompIds) throws Exception {
		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint(constraintName, formCompIds);
		return UtilityManagerImpl.getInstance().createConstraint(formId, formMasterKeyConstraint);
	}
	
	public static FormNotNullConstraint getFormNotNullConstraint(String constraintName, Long formCompId) {
		FormNotNullConstraint formNotNullConstraint = new FormNotNullConstraint();
		formNotNullConstraint.setConstraintName(constraintName);
		formNotNullConstraint.setFormCompId(formCompId);
		return formNotNullConstraint;
	}
	
	/**
	 * Calls the handler's non-public getNotNullConstraintName through reflection; invoke gets a
	 * null target, so the method is static. Because the name depends only on the form and
	 * component id, setNotNull, dropNotNull and dropMasterKeyWithNotNull all reach the same
	 * constraint names.
	 */
	public static String getNotNullConstraintName(Long formId, Long formCompId) throws Exception {
		Method getNotNullConstraintName = KeyConstraintHandler.class.getDeclaredMethod("getNotNullConstraintName", KCFormMeta.class, Long.class);
		getNotNullConstraintName.setAccessible(true);
		return (String) getNotNullConstraintName.invoke(null, new KCFormMeta(formId), formCompId);
	}
	
	/**
	 * Creates one not-null constraint per component, each in its own createConstraint call, named
	 * as the handler would name it.
	 */
	public static void setNotNull(Long formId, Long[] formCompIds) throws Exception {
		for(Long formCompId : formCompIds) {
			String nncName = getNotNullConstraintName(formId, formCompId);
			FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint(nncName, formCompId);
			UtilityManagerImpl.getInstance().createConstraint(formId, formNotNullConstraint);
		}
	}
	
	/**
	 * Unlike setNotNull, the caller chooses the constraint name here.
	 */
	public static void createNotNullConstraint(Long formId, String constraintName, Long formCompId) throws Exception {
		FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint(constraintName, formCompId);
		UtilityManagerImpl.getInstance().createConstraint(formId, formNotNullConstraint);
	}
	
	/**
	 * Drops the master key first, then the not-null constraint on each of its columns under the
	 * handler-generated names.
	 */
	public static void dropMasterKeyWithNotNull(Long formId, String constraintName, Long[] formCompIds) throws Exception {
		UtilityManager utilityManager = UtilityManagerImpl.getInstance();
		utilityManager.dropConstraint(formId, constraintName);
		for ( Long formCompId :  formCompIds) {
			String nncName = getNotNullConstraintName(formId, formCompId);
			utilityManager.dropConstraint(formId, nncName);
		}
	}
	
	/**
	 * Drops the handler-named not-null constraint for each component in turn.
	 */
	public static void dropNotNull(Long formId, Long[] formCompIds) throws Exception {
		UtilityManager utilityManager = UtilityManagerImpl.getInstance();
		for(Long formCompId : formCompIds) {
			String nncName = getNotNullConstraintName(formId, formCompId);
			utilityManager.dropConstraint(formId, nncName);
		}
	}
	
	/**
	 * Counts by draining the iterator, so it is exhausted afterwards; three remaining elements
	 * return 3, and an already consumed iterator returns 0.
	 */
	public static int getIteratorSize(Iterator iterator) {
		AtomicInteger count = new AtomicInteger(0);
		iterator.forEachRemaining((element)->count.incrementAndGet());
		return count.get();
	}
	
	/**
	 * Reads the count column by its label "count(*)"; the loop keeps the last row's value, and the
	 * result is 0 if no row comes back. The table name is joined into the SQL as given.
	 */
	public static int getTableRecordCount(String tableName) throws Exception {
		Long count = Long.valueOf(0);
		try(
			Connection conn = RelationalAPI.getInstance().getConnection();
			DataSet ds = RelationalAPI.getInstance().executeQuery("select count(*) from " + tableName + ";", conn);
		) {
			while(ds.next()) {
				count = (Long) ds.getValue("count(*)");
			}
		}
		return count.intValue();
	}
	
	/**
	 * Only adds a modify-column step to alQuery, using the column definition returned by
	 * MetaDataUtil after setting it nullable; the caller must still run the alter query.
	 */
	public static void setNullableTrue(AlterTableQuery alQuery, ZCFormField formField, String tableName) throws Exception {
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
		ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(formField.getColumnName());
		columnDefinition.setNullable(true);
		alQuery.modifyColumn(formField.getColumnName(), columnDefinition);
	}
	
	/**
	 * Total as seen by form metadata: the key count plus the number of not-null constraints,
	 * counted by draining their iterator.
	 */
	public static int getKeyConstraintCount(Long formId) throws Exception {
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();
		return keyConstraintMeta.getKeyLength() + getIteratorSize(keyConstraintMeta.getNotNullConstraints());
	}
	
	/**
	 * Looks up the form's table name and returns the key constraint info that
	 * KeyConstraintMigrationUtil.getMickeyMeta builds for it.
	 */
	public static KeyConstraintInfo getMickeyKeyConstraintInfo(Long formId) throws Exception {
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		return KeyConstraintMigrationUtil.getMickeyMeta(zcForm.getTableName());
	}
	
	/**
	 * Reads the same kind of info from the database over a fresh connection, which the finally
	 * block closes even when getMysqlMeta throws.
	 */
	public static KeyConstraintInfo getMysqlKeyConstraintInfo(Long formId) throws Exception {
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		Connection connection = null;
		try {
			RelationalAPI relationalAPI = RelationalAPI.getInstance();
			connection= relationalAPI.getConnection();
			return KeyConstraintMigrationUtil.getMysqlMeta(connection, zcForm.getTableName());
		} finally {
			if(connection != null) {
				connection.close();
			}
		}
	}
	
	/**
	 * Adds indexes, unique keys and not-null columns, then subtracts one when RECORD_TYPE is among
	 * the not-null columns so that column is not counted. Example: 2 indexes, 1 unique key and
	 * not-null {RECORD_TYPE, EMAIL} give 2 + 1 + 2 - 1 = 4.
	 */
	public static int getMickeyKeyConstraintCount(Long formId) throws Exception {
		KeyConstraintInfo keyConstraintInfo = getMickeyKeyConstraintInfo(formId);
		int count = keyConstraintInfo.getIndexVsColumnsMap().size()
				+ keyConstraintInfo.getUkVsColumnsMap().size()
				+ keyConstraintInfo.getNotNullConstraintColumns().size();
		if(keyConstraintInfo.getNotNullConstraintColumns().contains("RECORD_TYPE")) {
			--count;
		}
		return count;
	}
	
	/**
	 * Same counting rule as the Mickey count, so the two results can be compared directly.
	 */
	public static int getMysqlKeyConstraintCount(KeyConstraintInfo keyConstraintInfo) throws Exception {
		int count = keyConstraintInfo.getIndexVsColumnsMap().size()
				+ keyConstraintInfo.getUkVsColumnsMap().size()
				+ keyConstraintInfo.getNotNullConstraintColumns().size();
		if(keyConstraintInfo.getNotNullConstraintColumns().contains("RECORD_TYPE")) {
			--count;
		}
		return count;
	}
	
	public static int getMysqlKeyConstraintCount(Long formId) throws Exception {
		KeyConstraintInfo keyConstraintInfo = getMysqlKeyConstraintInfo(formId);
		return getMysqlKeyConstraintCount(keyConstraintInfo);
	}
	
	/**
	 * Returns ordered triples of distinct positions below aryLen, with i varying slowest, stopping
	 * once maxCombinationsCount triples are collected. The counter rises before the check, so the
	 * first triple past the limit ends all three loops. Example: aryLen 3 and max 4 give [0,1,2],
	 * [0,2,1], [1,0,2], [1,2,0]; with no cap there are aryLen*(aryLen-1)*(aryLen-2) triples, and
	 * none at all when aryLen is below 3.
	 */
	public static List<int[]> getIndexCombinations(int maxCombinationsCount, int aryLen) {
		int counter = 0;
		List<int[]> combinations = new ArrayList<>();
		outer : for(int i = 0; i < aryLen; i++) {
			for(int j = 0; j < aryLen; j++) {
				if(i != j) {
					for(int k = 0; k < aryLen; k++) {
						if(j != k && i != k) {
							if(++counter > maxCombinationsCount) {
								break outer;
							}
							combinations.add(new int[] {i, j, k});
						}
					}
				}
			}
		}
		return combinations;
	}
	
	/**
	 * Builds an ALTER TABLE ... RENAME TO statement with both names inserted unquoted, runs it
	 * through executeQuery and closes any returned data set before the connection closes.
	 */
	public static void renameTable(String oldTableName, String newTableName) throws Exception {
		String queryStr = CPAUtil.concatenate(new String[] {
				"ALTER TABLE ",
				oldTableName, 
				" RENAME TO ",
				newTableName,
				";"});
		try {
			try (Connection conn = RelationalAPI.getInstance().getConnection()) {
				DataSet ds = RelationalAPI.getInstance().executeQuery(queryStr, conn);
				if (ds != null) {
					ds.close();
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
}
