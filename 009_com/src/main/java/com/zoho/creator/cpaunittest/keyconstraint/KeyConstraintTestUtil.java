/*
 * Test helpers that create and drop form-level indexes, unique-key, master-key and not-null
 * constraints through the utility manager, then use JUnit assertions to check each change. The
 * create and delete helpers first derive a key name from the fields' column names. They then call
 * the manager and reload the form. Last, they compare the table definition, the form's key
 * metadata, the live SHOW INDEXES output and the Form_Key / Form_Constraint rows. Smaller builders
 * wrap component ids into request objects, and counting helpers total keys and constraints from
 * the form metadata and from two KeyConstraintInfo sources. The class holds no state; each helper
 * fetches its own form and opens its own connections.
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormTextIndexField;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.tmodel.migration.KeyConstraintInfo;
import com.zoho.creator.cpaimpl.tmodel.migration.KeyConstraintMigrationUtil;
import com.zoho.creator.cpaimpl.tmodel.process.KeyConstraintHandler;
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
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Assert;

/**
 * Static-only helper class; every method reads or changes the form identified by the formId it is
 * given and keeps nothing between calls.
 */
public class KeyConstraintTestUtil
{
 
	/**
	 * Same as the four-argument overload with no supplied name, so the key name is always derived
	 * from the fields' column names.
	 */
	public static void createIndexConstraint(Long formId, KeyType keyType, String... formFieldLabelNameAry) throws Exception {
        createIndexConstraint(formId, null, keyType, formFieldLabelNameAry);
	}

	/**
	 * Creates the key, then asserts the result in four places: the table definition, the form's
	 * key metadata, SHOW INDEXES, and the Form_Key / Form_Constraint rows. Any mismatch fails the
	 * running test. Every label must name an existing field on the form; an unknown label fails on
	 * the null field. A keyType other than INDEX, UNIQUE_KEY or MASTER_KEY creates nothing, and
	 * the checks below then fail.
	 */
	public static void createIndexConstraint(Long formId, String indexNameSupplied, KeyType keyType, String... formFieldLabelNameAry) throws Exception {

		ZCForm allFieldsZCForm = CPAImplUtil.MMB.getForm(formId);

		// formIndexFields feeds the INDEX request and formCompIds feeds the constraint requests;
		// both keep the order of the labels, and the later checks compare that same order.
		FormIndexField[] formIndexFields = new FormIndexField[formFieldLabelNameAry.length];
		Long[] formCompIds = new Long[formFieldLabelNameAry.length];
		String indexName = "";
		for(int i=0; i<formFieldLabelNameAry.length; i++) {
    		String formFieldLabelName = formFieldLabelNameAry[i];
            ZCFormField zcEmailField = allFieldsZCForm.getFormField(formFieldLabelName);

			formIndexFields[i] = getFormIndexField(zcEmailField.getFormComponentId());
            formCompIds[i] = zcEmailField.getFormComponentId();
            // Builds the name one column at a time; for columns EMAIL and NAME this leaves
            // "EMAIL_NAME_" before the suffix is added.
            indexName = indexName.concat(zcEmailField.getColumnName()).concat("_");
    	}
        // Only UNIQUE_KEY takes the "UkConstraint" suffix here; INDEX and MASTER_KEY both end in
        // "index". The delete helper picks the suffix by the same rule, so a derived name comes
        // out the same in both for a create/delete pair to work.
        String suffix = (KeyType.UNIQUE_KEY.equals(keyType))? "UkConstraint" : "index";
    	// Worked example: columns EMAIL and NAME give "EMAIL_NAME_UkConstraint" for UNIQUE_KEY and
    	// "EMAIL_NAME_index" for INDEX or MASTER_KEY. A non-null supplied name replaces the
    	// derived one completely.
    	indexName = (indexNameSupplied != null) ? indexNameSupplied : indexName.concat(suffix);

        UtilityManager utilityManager = UtilityManagerImpl.getInstance();
        if(keyType == KeyType.INDEX) {
            utilityManager.createIndex(formId, getFormIndex(indexName, formIndexFields));
        }
        else if(keyType == KeyType.UNIQUE_KEY) {
            utilityManager.createConstraint(formId, getFormUKConstraint(indexName, formCompIds));
        }
        else if(keyType == KeyType.MASTER_KEY) {
            utilityManager.createConstraint(formId, getFormMasterKeyConstraint(indexName, formCompIds));
        }


    	// Reloads the form so the checks below see the key metadata written by the create call,
    	// not the copy fetched before it.
    	allFieldsZCForm = CPAImplUtil.MMB.getForm(formId);

    	// The key is found by its form-level name to get the name it carries on the physical
    	// table; every table-level check below uses tableKeyName, not indexName.
    	String tableKeyName = allFieldsZCForm.getKeyConstraintDetails().getKey(indexName).getTableKeyName();
    	TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(allFieldsZCForm.getTableName());
    	// Unique and master keys are both stored as unique-key definitions on the table, so they
    	// share this branch; only INDEX is checked against index definitions.
    	if(!keyType.equals(KeyType.INDEX))
    	{
			UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(tableKeyName);
			Assert.assertNotNull(uniqueKeyDefinition);
			// The unique key must hold exactly as many columns as labels were passed.
			Assert.assertEquals(formFieldLabelNameAry.length, uniqueKeyDefinition.getColumns().size());
			for(int i=0; i<formFieldLabelNameAry.length; i++) {
    			String formFieldLabelName = formFieldLabelNameAry[i];
				ZCFormField zcFormField = allFieldsZCForm.getFormField(formFieldLabelName);

				ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(zcFormField.getColumnName());
				if(keyType.equals(KeyType.MASTER_KEY))
				{
					// A master-key column must also be non-nullable in the table definition; a
					// plain unique key carries no such check.
					Assert.assertFalse(zcFormField.getColumnName()+"the column should not be nullable", columnDefinition.isNullable());
				}
				// Position matters: the i-th column of the unique key must be the i-th label's
				// column, so a reordered key fails.
				Assert.assertEquals(zcFormField.getColumnName(), uniqueKeyDefinition.getColumns().get(i));
			}
    	}
    	else
    	{
			IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(tableKeyName);
			Assert.assertNotNull(indexDefinition);
			// The index needs the same column count, and below the same column order, as the
			// unique-key branch.
			Assert.assertEquals(formFieldLabelNameAry.length, indexDefinition.getColumns().size());

			for(int i=0; i<formFieldLabelNameAry.length; i++) {
				String formFieldLabelName = formFieldLabelNameAry[i];
				ZCFormField zcEmailField = allFieldsZCForm.getFormField(formFieldLabelName);
				Assert.assertEquals(zcEmailField.getColumnName(), indexDefinition.getColumns().get(i));
			}
    	}

    	KeyMeta keyMeta;
    	// Constraint types are read through getUniqueConstraint(...).getKeyMeta(), while a plain
    	// index is read directly as a key.
    	if(!keyType.equals(KeyType.INDEX))
    	{
    		keyMeta = allFieldsZCForm.getKeyConstraintDetails().getUniqueConstraint(indexName).getKeyMeta();
    	}
    	else
    	{
    		keyMeta = allFieldsZCForm.getKeyConstraintDetails().getKey(indexName);
    	}
    	Assert.assertEquals(formFieldLabelNameAry.length, keyMeta.getFieldsCount());
    	// A key counts as composite exactly when it spans more than one field: 2 labels expect
    	// true, 1 label expects false.
    	Assert.assertEquals(formFieldLabelNameAry.length > 1, keyMeta.isCompositeKey());
		if(keyType.equals(KeyType.UNIQUE_KEY))
		{
			Assert.assertEquals(KeyType.UNIQUE_KEY, keyMeta.getType());
		}
		else if(keyType.equals(KeyType.MASTER_KEY)) {
			Assert.assertEquals(KeyType.MASTER_KEY, keyMeta.getType());
		}
		else
		{
			Assert.assertEquals(KeyType.INDEX, keyMeta.getType());
		}
    	// The field ids in the metadata must equal formCompIds element by element, which checks
    	// the order of the fields too.
    	Assert.assertArrayEquals(formCompIds, keyMeta.getFieldIds());

		List<String> columnsIndexed = new ArrayList<>(3);
		try(Connection conn = RelationalAPI.getInstance().getConnection();)
		{
			// SHOW INDEXES returns one row per column of each key on the table, so collecting the
			// Column_name of rows whose Key_name matches gives the key's columns.
			try(DataSet ds = RelationalAPI.getInstance().executeQuery("show indexes from "+allFieldsZCForm.getTableName()+";", conn)) {
				while (ds.next()) {
					String keyName = (String) ds.getValue("Key_name");
					if (tableKeyName.equals(keyName)) {
						String columnName = (String) ds.getValue("Column_name");
						columnsIndexed.add(columnName);
					}
				}
			}
		}

		// With one row per indexed column, a two-field key must yield exactly two matching rows.
		Assert.assertEquals(formFieldLabelNameAry.length, columnsIndexed.size());

		// Reads the stored key definition joined with its per-field rows to confirm the key was
		// written to the Form_Key tables with one row per field.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Key"));
		selectQuery.addJoin(Form_Key_Field.getKeyIdJoin(2));
		selectQuery.addSelectColumn(new Column("Form_Key","FORM_ID"));
		selectQuery.addSelectColumn(new Column("Form_Key","KEY_ID"));
		selectQuery.addSelectColumn(new Column("Form_Key","NAME"));
		selectQuery.addSelectColumn(new Column("Form_Key","TYPE"));

		selectQuery.addSelectColumn(new Column("Form_Key_Field","KEY_ID"));
		selectQuery.addSelectColumn(new Column("Form_Key_Field","SEQUENCE_NO"));
		selectQuery.addSelectColumn(new Column("Form_Key_Field","FORM_COMPONENT_ID"));

		// Filters on both the key name and the form, so a key with the same name on another form
		// is not counted.
		Criteria formNameCriteria = CDACriteria.get(new Column("Form_Key", "NAME"), indexName, 0);
		Criteria formIdCriteria = CDACriteria.get(new Column("Form_Key", "FORM_ID"), formId, 0);
		selectQuery.setCriteria(formNameCriteria.and(formIdCriteria));

		// Sorting by key id and then sequence number lists the fields in their stored order.
		selectQuery.addSortColumn(new SortColumn("Form_Key_Field","KEY_ID",true));
		selectQuery.addSortColumn(new SortColumn("Form_Key_Field","SEQUENCE_NO",true));
		StringBuilder queryString = new StringBuilder(RelationalAPI.getInstance().getSelectSQL(selectQuery));

		List<Long> dbFormCompIds = new ArrayList<>();
		try (Connection conn = RelationalAPI.getInstance().getConnection();
			 DataSet ds = RelationalAPI.getInstance().executeQuery(queryString.toString(), conn)) {
			while (ds.next()) {
				dbFormCompIds.add((Long) ds.getValue("FORM_COMPONENT_ID"));
			}
		}
		// Only the number of component ids is asserted here; their order was already checked
		// against the key metadata above.
		Assert.assertEquals(formFieldLabelNameAry.length, dbFormCompIds.size());

		// Constraint types also get a row in Form_Constraint, joined to the unique-key or
		// master-key table to match the type.
		if(!KeyType.INDEX.equals(keyType)) {
			selectQuery = new SelectQueryImpl(new Table("Form_Constraint"));
			if(KeyType.UNIQUE_KEY.equals(keyType))
			{
				selectQuery.addJoin(Form_UkConstraint.getConstraintIdJoin(2));
			}
			else if (KeyType.MASTER_KEY.equals(keyType))
			{
				selectQuery.addJoin(Form_MasterKey_Constraint.getConstraintIdJoin(2));
			}
			selectQuery.addSelectColumn(new Column("Form_Constraint","NAME"));

			formNameCriteria = CDACriteria.get(new Column("Form_Constraint", "NAME"), indexName, 0);
			formIdCriteria = CDACriteria.get(new Column("Form_Constraint", "FORM_ID"), formId, 0);
			selectQuery.setCriteria(formIdCriteria.and(formNameCriteria));

			queryString = new StringBuilder(RelationalAPI.getInstance().getSelectSQL(selectQuery));

			// Starts empty so that a missing row fails the equality check below instead of
			// throwing; if several rows match, the last one read is kept.
			String constraintName = "";
			try (Connection conn = RelationalAPI.getInstance().getConnection();
				 DataSet ds = RelationalAPI.getInstance().executeQuery(queryString.toString(),conn)) {
				while (ds.next()) {
					constraintName = (String) ds.getValue("NAME");
				}
			}

			Assert.assertEquals(indexName, constraintName);

		}
       
    }

    /**
     * Same as the four-argument overload with no supplied name; the labels must match those given
     * on create so the derived name comes out the same.
     */
    public static void deleteIndexConstraint(Long formId, KeyType keyType, String... formFieldLabelNameAry) throws Exception {
        deleteIndexConstraint(formId, null, keyType, formFieldLabelNameAry);
    }

    /**
     * Drops the key, then asserts it is gone from the table definition, the form metadata, SHOW
     * INDEXES and the Form_Key / Form_Constraint rows. The labels are used only to derive the
     * name; the key must exist before the call, or the lookup of its table name fails on a null
     * key.
     */
    public static void deleteIndexConstraint(Long formId, String indexNameSupplied, KeyType keyType , String... formFieldLabelNameAry) throws Exception {

        ZCForm allFieldsZCForm = CPAImplUtil.MMB.getForm(formId);
        String indexName = "";
        for (String formFieldLabelName : formFieldLabelNameAry) {
            ZCFormField zcEmailField = allFieldsZCForm.getFormField(formFieldLabelName);
            indexName = indexName.concat(zcEmailField.getColumnName()).concat("_");
        }

        // As in the create helper, only UNIQUE_KEY gets "UkConstraint"; INDEX and MASTER_KEY
        // both end in "index".
        String suffix = (KeyType.UNIQUE_KEY.equals(keyType))? "UkConstraint" : "index";
        indexName = (indexNameSupplied != null) ? indexNameSupplied : indexName.concat(suffix);

        // The table-level name has to be captured before the drop, because afterwards the form's
        // metadata is expected to no longer hold the key.
        String tableKeyName = allFieldsZCForm.getKeyConstraintDetails().getKey(indexName).getTableKeyName();

        UtilityManager utilityManager = UtilityManagerImpl.getInstance();
        // INDEX goes through dropIndex; unique and master keys both go through dropConstraint by
        // their form-level name.
        if(keyType == KeyType.INDEX) {
            utilityManager.dropIndex(formId, indexName);
        }
        else if(keyType == KeyType.UNIQUE_KEY || keyType == KeyType.MASTER_KEY) {
            utilityManager.dropConstraint(formId, indexName);
        }
        
        // Reloads the form so the null checks below run against metadata written after the drop.
        allFieldsZCForm = CPAImplUtil.MMB.getForm(formId);

        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(allFieldsZCForm.getTableName());
        if(!KeyType.INDEX.equals(keyType))
        {
            UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(tableKeyName);
            Assert.assertNull(uniqueKeyDefinition);
        }
        else
        {
            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(tableKeyName);
            Assert.assertNull(indexDefinition);
        }

        // Among the three supported types this branch is taken only for INDEX; the two constraint
        // types are checked through getUniqueConstraint instead.
        if(!KeyType.UNIQUE_KEY.equals(keyType) && !KeyType.MASTER_KEY.equals(keyType))
        {
            KeyMeta keyMeta = allFieldsZCForm.getKeyConstraintDetails().getKey(indexName);
            Assert.assertNull(keyMeta);
        }
        else
        {
            UniqueConstraintMeta uniqueConstraintMeta = allFieldsZCForm.getKeyConstraintDetails().getUniqueConstraint(indexName);

            Assert.assertNull(uniqueConstraintMeta);
            if(KeyType.MASTER_KEY.equals(keyType)) {
                // Dropping a master key must also clear the form's master-key flag, not just its
                // constraint entry.
                Assert.assertFalse("master key is not set to null" , allFieldsZCForm.getKeyConstraintDetails().hasMasterKey());
            }

        }

        try(Connection conn = RelationalAPI.getInstance().getConnection();)
        {
            try(DataSet ds = RelationalAPI.getInstance().executeQuery("show indexes from "+allFieldsZCForm.getTableName()+";", conn)) {
                while (ds.next()) {
                    String keyName = (String) ds.getValue("Key_name");
                    // Any remaining SHOW INDEXES row carrying the old table key name means the
                    // drop did not reach the table.
                    if (tableKeyName.equals(keyName)) {
                        Assert.fail("index is not yet properly removed.");
                    }
                }
            }
        }

        // Same Form_Key join as in the create check, but here any matching row at all fails the
        // test.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Key"));
        selectQuery.addJoin(Form_Key_Field.getKeyIdJoin(2));
        selectQuery.addSelectColumn(new Column("Form_Key","FORM_ID"));
        selectQuery.addSelectColumn(new Column("Form_Key","KEY_ID"));
        selectQuery.addSelectColumn(new Column("Form_Key","NAME"));
        selectQuery.addSelectColumn(new Column("Form_Key","TYPE"));

        selectQuery.addSelectColumn(new Column("Form_Key_Field","KEY_ID"));
        selectQuery.addSelectColumn(new Column("Form_Key_Field","SEQUENCE_NO"));
        selectQuery.addSelectColumn(new Column("Form_Key_Field","FORM_COMPONENT_ID"));

        Criteria formIdCriteria = CDACriteria.get(new Column("Form_Key", "FORM_ID"), formId, 0);
        Criteria formNameCriteria = CDACriteria.get(new Column("Form_Key", "NAME"), indexName, 0);
        selectQuery.setCriteria(formIdCriteria.and(formNameCriteria));

        selectQuery.addSortColumn(new SortColumn("Form_Key_Field","KEY_ID",true));
        selectQuery.addSortColumn(new SortColumn("Form_Key_Field","SEQUENCE_NO",true));
        StringBuilder queryString = new StringBuilder(RelationalAPI.getInstance().getSelectSQL(selectQuery));

        try (Connection conn = RelationalAPI.getInstance().getConnection();
             DataSet ds = RelationalAPI.getInstance().executeQuery(queryString.toString(),conn)) {
            while(ds.next()) {
                Assert.fail("error in removing index properly from database");
            }
        }

        // For constraint types the Form_Constraint row must be gone as well; the else branch joins
        // the unique-key table for UNIQUE_KEY.
        if(!KeyType.INDEX.equals(keyType)) {
            selectQuery = new SelectQueryImpl(new Table("Form_Constraint"));
            if(KeyType.MASTER_KEY.equals(keyType))
            {
                selectQuery.addJoin(Form_MasterKey_Constraint.getConstraintIdJoin(2));
            }
            else
            {
                selectQuery.addJoin(Form_UkConstraint.getConstraintIdJoin(2));
            }
            selectQuery.addSelectColumn(new Column("Form_Constraint","NAME"));

            formIdCriteria = CDACriteria.get(new Column("Form_Constraint", "FORM_ID"), formId, 0);
            formNameCriteria = CDACriteria.get(new Column("Form_Constraint", "NAME"), indexName, 0);
            selectQuery.setCriteria(formIdCriteria.and(formNameCriteria));
            queryString = new StringBuilder(RelationalAPI.getInstance().getSelectSQL(selectQuery));

            try (Connection conn = RelationalAPI.getInstance().getConnection();
                 DataSet ds = RelationalAPI.getInstance().executeQuery(queryString.toString(),conn)) {
                // Any row still matching this form and name fails the test.
                while(ds.next()) {
                    Assert.fail("error in removing index properly from database");
                }
            }
        }
    }

	/**
	 * Wraps field requests that already exist into a named index request; the array is passed in
	 * as is.
	 */
	public static FormIndex getFormIndex(String indexName, FormIndexField[] formIndexFields) throws Exception {
		FormIndex formIndex = new FormIndex();
		formIndex.setIndexName(indexName);
		formIndex.setFields(formIndexFields);
		return formIndex;
	}

	/**
	 * Builds one plain index field per component id, keeping the order of formCompIds as the
	 * column order of the index.
	 */
	public static FormIndex getFormIndex(String indexName, Long[] formCompIds) throws Exception {
		FormIndex formIndex = new FormIndex();
		formIndex.setIndexName(indexName);

		FormIndexField[] formIndexFields = new FormIndexField[formCompIds.length];
		for(int i=0; i<formCompIds.length; i++) {
			Long formCompId = formCompIds[i];
			formIndexFields[i] = getFormIndexField(formCompId);
		}

		formIndex.setFields(formIndexFields);
		return formIndex;
	}

	/**
	 * Always builds a one-field index whose field is a text index field rather than a plain one.
	 */
	public static FormIndex getFormTextIndex(String indexName, Long formCompId) throws Exception {
		FormIndex formIndex = new FormIndex();
		formIndex.setIndexName(indexName);
		FormIndexField[] formIndexFields = new FormIndexField[1];

		formIndexFields[0] = getFormTextIndexField(formCompId);

		formIndex.setFields(formIndexFields);
		return formIndex;
	}

	/**
	 * Sets only the component id; any other field settings keep their defaults.
	 */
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
	 * Creates a plain index without any of the checks done by createIndexConstraint and returns
	 * the actions the manager reports.
	 */
	public static Collection<IndexConstraintAction> createIndex(Long formId, String indexName, Long[] formCompIds) throws Exception {

		FormIndexField[] formIndexFields = new FormIndexField[formCompIds.length];
		for(int i=0; i<formCompIds.length; i++){
			Long formCompId = formCompIds[i];
			formIndexFields[i] = getFormIndexField(formCompId);
		}
		FormIndex formIndex = getFormIndex(indexName, formIndexFields);
		
		return UtilityManagerImpl.getInstance().createIndex(formId, formIndex);
	}

    /**
     * Builds the unique-key request; the order of formCompIds sets the column order of the key.
     */
    public static FormUKConstraint getFormUKConstraint(String constraintName, Long[] formCompIds)
    {
		FormUKConstraint formUKConstraint = new FormUKConstraint();
		formUKConstraint.setConstraintName(constraintName);
		formUKConstraint.setFormCompIds(formCompIds);
		return formUKConstraint;
    }

	/**
	 * Creates a unique key without verification and returns the manager's reported actions.
	 */
	public static Collection<IndexConstraintAction> createUKConstraint(Long formId, String constraintName, Long[] formCompIds) throws Exception
	{
		FormUKConstraint formUKConstraint = getFormUKConstraint(constraintName, formCompIds);
		return UtilityManagerImpl.getInstance().createConstraint(formId, formUKConstraint);
	}

	/**
	 * Builds the master-key request in the same shape as the unique-key one; only the request type
	 * differs.
	 */
	public static FormMasterKeyConstraint getFormMasterKeyConstraint(String constraintName, Long[] formCompIds)
	{
		FormMasterKeyConstraint formMasterKeyConstraint = new FormMasterKeyConstraint();
		formMasterKeyConstraint.setConstraintName(constraintName);
		formMasterKeyConstraint.setFormCompIds(formCompIds);
		return formMasterKeyConstraint;
	}


	/**
	 * Creates a master key without verification and returns the manager's reported actions.
	 */
	public static Collection<IndexConstraintAction> createMKConstraint(Long formId, String constraintName, Long[] formCompIds) throws Exception
	{
		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint(constraintName, formCompIds);
		return UtilityManagerImpl.getInstance().createConstraint(formId, formMasterKeyConstraint);
	}

	/**
	 * A not-null constraint covers exactly one component, unlike the key requests above, which
	 * take an array.
	 */
	public static FormNotNullConstraint getFormNotNullConstraint(String constraintName, Long formCompId)
	{
		FormNotNullConstraint formNotNullConstraint = new FormNotNullConstraint();
		formNotNullConstraint.setConstraintName(constraintName);
		formNotNullConstraint.setFormCompId(formCompId);
		return formNotNullConstraint;
	}

	// Calls the handler's non-public name builder through reflection
	public static String getNotNullConstraintName(Long formId, Long formCompId) throws Exception
	{
		// The lookup needs the exact (Long, Long) parameter list, and invoking with a null
		// receiver works only because the target method is static.
		Method getNotNullConstraintName = KeyConstraintHandler.class.getDeclaredMethod("getNotNullConstraintName", Long.class, Long.class);
		getNotNullConstraintName.setAccessible(true);
		return (String) getNotNullConstraintName.invoke(null, formId, formCompId);
	}

	/**
	 * Adds one not-null constraint per component, each named by the handler's own naming rule, so
	 * dropNotNull can later find them by the same rule.
	 */
	public static void setNotNull(Long formId, Long[] formCompIds) throws Exception
	{
		for(Long formCompId: formCompIds)
		{
			String nncName = getNotNullConstraintName(formId, formCompId);
			FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint(nncName, formCompId);
			UtilityManagerImpl.getInstance().createConstraint(formId, formNotNullConstraint);
		}
	}

	/**
	 * Like setNotNull for a single component, but with a caller-chosen name instead of the
	 * handler's derived one.
	 */
	public static void createNotNullConstraint(Long formId, String constraintName, Long formCompId) throws Exception
	{
		FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint(constraintName, formCompId);
		UtilityManagerImpl.getInstance().createConstraint(formId, formNotNullConstraint);
	}

	/**
	 * Drops the master key first and only then the not-null constraint on each of its columns,
	 * named by the same rule setNotNull uses.
	 */
	public static void dropMasterKeyWithNotNull(Long formId, String constraintName, Long[] formCompIds) throws Exception
	{
		UtilityManager utilityManager = UtilityManagerImpl.getInstance();
		utilityManager.dropConstraint(formId, constraintName);
		for(Long formCompId: formCompIds)
		{
			String nncName = getNotNullConstraintName(formId, formCompId);
			utilityManager.dropConstraint(formId, nncName);
		}
	}

	/**
	 * Drops the not-null constraints that setNotNull adds, recomputing each name from the form and
	 * component id.
	 */
	public static void dropNotNull(Long formId, Long[] formCompIds) throws Exception
	{
		UtilityManager utilityManager = UtilityManagerImpl.getInstance();
		for(Long formCompId: formCompIds)
		{
			String nncName = getNotNullConstraintName(formId, formCompId);
			utilityManager.dropConstraint(formId, nncName);
		}
	}

	/**
	 * Consumes the iterator, so it is exhausted afterwards; the AtomicInteger is a mutable counter
	 * the lambda may change, since a plain local must stay effectively final.
	 */
	public static int getIteratorSize(Iterator iterator) {
		AtomicInteger count = new AtomicInteger(0);
		iterator.forEachRemaining((element) -> { count.incrementAndGet(); });
		return count.get();
	}

	/**
	 * Reads the single result row by its column label count(*); if no row comes back, the count
	 * stays 0. The Long is narrowed with intValue.
	 */
	public static int getTableRecordCount(String tableName) throws Exception
	{
		Long count = 0L;
		try(Connection conn = RelationalAPI.getInstance().getConnection(); 
				DataSet ds = RelationalAPI.getInstance().executeQuery("select count(*) from "+tableName+";", conn))
		{
			while (ds.next()) {
				count = (Long) ds.getValue("count(*)");
			}
		}
		return count.intValue();
	}

	/**
	 * Only changes the column definition and queues a modifyColumn on alQuery; nothing reaches the
	 * table until the caller runs that query.
	 */
	public static void setNullableTrue(AlterTableQuery alQuery, ZCFormField formField, String tableName) throws Exception {
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
		ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(formField.getColumnName());
		columnDefinition.setNullable(true);
		alQuery.modifyColumn(formField.getColumnName(), columnDefinition);
	}

	/**
	 * Counts from the form's metadata: getKeyLength() plus the number of not-null constraints,
	 * found by walking their iterator.
	 */
	public static int getKeyConstraintCount(Long formId) throws Exception {
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		KeyConstraintMeta keyConstraintMeta  = form.getKeyConstraintDetails();
		return keyConstraintMeta.getKeyLength()+getIteratorSize(keyConstraintMeta.getNotNullConstraints());
	}

	/**
	 * Reads key and constraint info for the form's table through the migration util's
	 * getMickeyMeta rather than from the form metadata.
	 */
	public static KeyConstraintInfo getMickeyKeyConstraintInfo(Long formId) throws Exception {
		ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
		return KeyConstraintMigrationUtil.getMickeyMeta(zcForm.getTableName());
	}

	/**
	 * Reads the same kind of info from a live connection; the finally block closes that connection
	 * whether or not getMysqlMeta throws.
	 */
	public static KeyConstraintInfo getMysqlKeyConstraintInfo(Long formId) throws Exception {
		ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
		Connection connection = null;
		try {
			RelationalAPI relationalAPI = RelationalAPI.getInstance();
			connection = relationalAPI.getConnection();
			return KeyConstraintMigrationUtil.getMysqlMeta(connection, zcForm.getTableName());
		} finally {
			if (connection != null)
			{
				connection.close();
			}
		}
	}

	/**
	 * Sums indexes, unique keys and not-null columns; for example, 2 indexes, 1 unique key and 3
	 * not-null columns including RECORD_TYPE give 2 + 1 + 3 - 1 = 5.
	 */
	public static int getMickeyKeyConstraintCount(Long formId) throws Exception {
		KeyConstraintInfo keyConstraintInfo = getMickeyKeyConstraintInfo(formId);
		int count = keyConstraintInfo.getIndexVsColumnsMap().size() + keyConstraintInfo.getUkVsColumnsMap().size()
				+ keyConstraintInfo.getNotNullConstraintColumns().size();
		// RECORD_TYPE's not-null constraint is left out of the count
		if(keyConstraintInfo.getNotNullConstraintColumns().contains("RECORD_TYPE"))
			count--;
		return count;
	}

	/**
	 * Same sum and the same RECORD_TYPE exclusion as the count above, taken from the
	 * live-connection info, so the two totals can be compared directly.
	 */
	public static int getMysqlKeyConstraintCount(Long formId) throws Exception {
		KeyConstraintInfo keyConstraintInfo = getMysqlKeyConstraintInfo(formId);
		int count = keyConstraintInfo.getIndexVsColumnsMap().size() + keyConstraintInfo.getUkVsColumnsMap().size()
				+ keyConstraintInfo.getNotNullConstraintColumns().size();
		if(keyConstraintInfo.getNotNullConstraintColumns().contains("RECORD_TYPE"))
			count--;
		return count;
	}

	/**
	 * Returns ordered triples of three distinct positions below aryLen, in lexicographic order,
	 * keeping at most maxCombinationsCount. For aryLen 3 and a large cap this gives six: {0,1,2},
	 * {0,2,1}, {1,0,2}, {1,2,0}, {2,0,1}, {2,1,0}. With a cap of 2 only the first two are kept. An
	 * aryLen below 3 yields an empty list.
	 */
	public static List<int[]> getIndexCombinations(int maxCombinationsCount, int aryLen) {
		int counter = 0;
		List<int[]> combinations = new ArrayList<>();
		out:
		for(int i=0; i<aryLen; i++)
		{
			for(int j=0; j<aryLen; j++)
			{
				if(i==j)
					continue;
				for(int k=0; k<aryLen; k++) {
					if(j==k || i==k)
						continue;

					// The counter is incremented before the comparison, so exactly
					// maxCombinationsCount triples are added before the labelled break leaves all
					// three loops; a cap of 0 or less adds none.
					if(++counter > maxCombinationsCount)
					{
						break out;
					}

					combinations.add(new int[]{i, j, k});
				}
			}
		}
		return combinations;
	}

}
