/*
 * Test helpers that create and drop form indexes, unique keys, master keys and not-null
 * constraints through UtilityManagerImpl, then check the outcome in several places at once. Those
 * places are the table definition from MetaDataUtil, the form's key constraint metadata, the live
 * index list from MySQL's SHOW INDEXES, and the Form_Key, Form_Key_Field and Form_Constraint rows.
 * createIndexConstraint and deleteIndexConstraint derive the same default key name from the
 * fields' column names, so a delete call with the same labels and key type addresses the key that
 * the create call made. Builder methods assemble the request objects that the manager takes.
 * Counting helpers total a form's constraints from its metadata or from what
 * KeyConstraintMigrationUtil reads back for the table, and a few others produce index triples or
 * run plain table statements.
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
import com.zoho.creator.cpa.util.CPAConstants;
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
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Assertions;

/**
 * Has only static methods and no fields, so each call reads the form and the database afresh and
 * calls don't affect one another.
 */
public class KeyConstraintTestUtil {

    /**
     * Passes a null name, so the key name is built from the fields' column names plus the type
     * suffix.
     */
    public static void createIndexConstraint(Long formId, KeyType keyType, String... formFieldLabelNameAry) throws Exception {
        createIndexConstraint(formId, null, keyType, formFieldLabelNameAry);
    }

    /**
     * Creates one key over the labelled fields, then asserts that it exists with exactly those
     * fields, in the order given, in every place where a key is recorded. Each label must name a
     * field of the form. The varargs order is the column order that the index or unique key
     * definition is checked against.
     */
    public static void createIndexConstraint(Long formId, String indexNameSupplied, KeyType keyType, String... formFieldLabelNameAry) throws Exception {

        // This copy of the form is used only to turn labels into component ids and column names
        // before the key exists.
        ZCForm allFieldsZCForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        FormIndexField[] formIndexFields = new FormIndexField[formFieldLabelNameAry.length];
        Long[] formCompIds = new Long[formFieldLabelNameAry.length];
        String indexName = "";
        for (int i = 0; i < formFieldLabelNameAry.length; i++) {
            String formFieldLabelName = formFieldLabelNameAry[i];
            ZCFormField zcFormField = allFieldsZCForm.getFormField(formFieldLabelName);
            // Both arrays are filled in label order. The FormIndexField array feeds the index
            // request, and the component ids feed the constraint requests and the later comparison
            // with the key metadata's field ids.
            formIndexFields[i] = getFormIndexField(zcFormField.getFormComponentId());
            formCompIds[i] = zcFormField.getFormComponentId();
            // Each column name is appended with a trailing underscore. For example, columns COL_A
            // and COL_B give "COL_A_COL_B_" before the suffix is added.
            indexName = indexName.concat(zcFormField.getColumnName()).concat("_");
        }
        // Every type other than INDEX takes "UkConstraint" here; INDEX ends in "index".
        String suffix =  !KeyType.INDEX.equals(keyType) ? "UkConstraint" : "index";
        // A supplied name wins outright. Otherwise the example continues as
        // "COL_A_COL_B_UkConstraint" for a unique or master key, or "COL_A_COL_B_index" for an
        // index.
        indexName = (indexNameSupplied != null) ?  indexNameSupplied : indexName.concat(suffix);

        UtilityManager utilityManager = UtilityManagerImpl.getInstance();
        if (keyType == KeyType.INDEX) {
            // The index request carries FormIndexField objects, while both constraint requests
            // take the raw component ids.
            utilityManager.createIndex(formId, getFormIndex(indexName, formIndexFields));
        } else if (keyType == KeyType.UNIQUE_KEY) {
            utilityManager.createConstraint(formId, getFormUKConstraint(indexName, formCompIds));
        } else if (keyType == KeyType.MASTER_KEY) {
            utilityManager.createConstraint(formId, getFormMasterKeyConstraint(indexName, formCompIds));
        }

        // The form is fetched again after the change, so the lookups below are made after the key
        // was created.
        allFieldsZCForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        // getKey is used for all three key types. The table key name it yields is the name that
        // the table definition and SHOW INDEXES use, which can differ from the form-level
        // indexName.
        String tableKeyName = allFieldsZCForm.getKeyConstraintDetails().getKey(indexName).getTableKeyName();

        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(allFieldsZCForm.getTableName());
        // For an index, the definition must list one column per label, and position i must hold
        // the column of label i.
        if (keyType.equals(KeyType.INDEX)) {
            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(tableKeyName);
            Assertions.assertNotNull(indexDefinition);
            Assertions.assertEquals(formFieldLabelNameAry.length, indexDefinition.getColumns().size());
            for (int i = 0; i < formFieldLabelNameAry.length; i++) {
                String formFieldLabelName = formFieldLabelNameAry[i];
                ZCFormField zcFormField = allFieldsZCForm.getFormField(formFieldLabelName);
                Assertions.assertEquals(zcFormField.getColumnName(), indexDefinition.getColumns().get(i));
            }
        } else {
            // Unique and master keys both show up as unique key definitions on the table, so one
            // branch checks both.
            UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(tableKeyName);
            Assertions.assertNotNull(uniqueKeyDefinition);
            Assertions.assertEquals(formFieldLabelNameAry.length, uniqueKeyDefinition.getColumns().size());
            for (int i = 0; i < formFieldLabelNameAry.length; i++) {
                String formFieldLabelName = formFieldLabelNameAry[i];
                ZCFormField zcFormField = allFieldsZCForm.getFormField(formFieldLabelName);
                ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(zcFormField.getColumnName());
                // A master key also requires every one of its columns to be NOT NULL in the table
                // definition.
                if (keyType.equals(KeyType.MASTER_KEY)) {
                    Assertions.assertFalse(columnDefinition.isNullable(), zcFormField.getColumnName()+"the column should not be nullable");
                }
                Assertions.assertEquals(zcFormField.getColumnName(), uniqueKeyDefinition.getColumns().get(i));
            }
        }

        KeyMeta keyMeta;
        // For a constraint, the key metadata is reached through its unique constraint entry; for
        // an index, it is the key entry itself.
        if (!keyType.equals(KeyType.INDEX)) {
            keyMeta = allFieldsZCForm.getKeyConstraintDetails().getUniqueConstraint(indexName).getKeyMeta();
        } else {
            keyMeta = allFieldsZCForm.getKeyConstraintDetails().getKey(indexName);
        }
        Assertions.assertEquals(formFieldLabelNameAry.length, keyMeta.getFieldsCount());
        // A key is composite only when it covers more than one field: one label expects false and
        // two or more expect true.
        Assertions.assertEquals(((formFieldLabelNameAry.length) > 1), keyMeta.isCompositeKey());
        if (keyType.equals(KeyType.UNIQUE_KEY)) {
            Assertions.assertEquals(KeyType.UNIQUE_KEY, keyMeta.getType());
        } else if (keyType.equals(KeyType.MASTER_KEY)) {
            Assertions.assertEquals(KeyType.MASTER_KEY, keyMeta.getType());
        } else {
            Assertions.assertEquals(KeyType.INDEX, keyMeta.getType());
        }
        // The field ids must match the labels' component ids element by element, so order matters
        // here too.
        Assertions.assertArrayEquals(formCompIds, keyMeta.getFieldIds());


        // The capacity argument only sizes the list and does not limit how many columns are
        // collected.
        List<String> columnsIndexed = new ArrayList<>(CPAConstants.MAX_COLUMNS_IN_INDEX);
        // SHOW INDEXES returns one row per column of each index. Counting the rows whose Key_name
        // equals the table key name therefore gives that key's column count as the database itself
        // sees it.
        try (Connection conn = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery("show indexes from " + allFieldsZCForm.getTableName() + ";", conn)) {
            while (ds.next()) {
                String keyName = (String) ds.getValue("Key_name");
                if (tableKeyName.equals(keyName)) {
                    String columnName = (String) ds.getValue("Column_name");
                    columnsIndexed.add(columnName);
                }
            }
        }
        Assertions.assertEquals(formFieldLabelNameAry.length, columnsIndexed.size());

        // Joins Form_Key to Form_Key_Field for this form and key name, sorted by key id and then
        // sequence number. One row per field is expected, and only the row count is asserted.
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
        selectQuery.addSortColumn(new SortColumn("Form_Key_Field", "KEY_ID", true));
        selectQuery.addSortColumn(new SortColumn("Form_Key_Field", "SEQUENCE_NO", true));
        // The query object is rendered to SQL text and run on a fresh connection that the try
        // block closes.
        StringBuilder queryString = new StringBuilder(RelationalAPI.getInstance().getSelectSQL(selectQuery));
        List<Long> dbFormCompIds = new ArrayList<>();
        try (Connection conn = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery(queryString.toString(), conn)) {
            while (ds.next()) {
                dbFormCompIds.add((Long) ds.getValue("FORM_COMPONENT_ID"));
            }
        }
        Assertions.assertEquals(formFieldLabelNameAry.length, dbFormCompIds.size());
        // Unique and master keys also need a Form_Constraint row joined to the table for their
        // type. The NAME of the last row read must equal indexName.
        if (!KeyType.INDEX.equals(keyType)) {
            selectQuery = new SelectQueryImpl(new Table("Form_Constraint"));
            if (KeyType.UNIQUE_KEY.equals(keyType)) {
                selectQuery.addJoin(Form_UkConstraint.getConstraintIdJoin(2));
            } else if (KeyType.MASTER_KEY.equals(keyType)) {
                selectQuery.addJoin(Form_MasterKey_Constraint.getConstraintIdJoin(2));
            }
            selectQuery.addSelectColumn(new Column("Form_Constraint", "NAME"));
            formNameCriteria = ZCCriteria.get(new Column("Form_Constraint", "NAME"), indexName, 0);
            formIdCriteria = ZCCriteria.get(new Column("Form_Constraint", "FORM_ID"), formId, 0);
            selectQuery.setCriteria(formIdCriteria.and(formNameCriteria));
            queryString = new StringBuilder(RelationalAPI.getInstance().getSelectSQL(selectQuery));
            String constraintName = "";
            try (Connection conn = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery(queryString.toString(), conn)) {
                while (ds.next()) {
                    constraintName = (String) ds.getValue("NAME");
                }
            }
            Assertions.assertEquals(indexName, constraintName);
        }


    }

    /**
     * Passes a null name, so the derived name matches the one createIndexConstraint builds for the
     * same labels and type.
     */
    public static void deleteIndexConstraint(Long formId, KeyType keyType, String... formFieldLabelNameAry) throws Exception {
        deleteIndexConstraint(formId, null, keyType, formFieldLabelNameAry);
    }

    /**
     * Drops the key named like createIndexConstraint names it, then asserts that it is gone from
     * the table definition, the form metadata, SHOW INDEXES, and the Form_Key and Form_Constraint
     * rows. Only INDEX, UNIQUE_KEY and MASTER_KEY are dropped.
     */
    public static void deleteIndexConstraint(Long formId, String indexNameSupplied, KeyType keyType, String... formFieldLabelNameAry) throws Exception {

        ZCForm allFieldsZCForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        String indexName = "";
        // Only column names are needed here; the component ids play no part in the drop checks.
        for (String formFieldLabelName: formFieldLabelNameAry) {
            ZCFormField zcFormField = allFieldsZCForm.getFormField(formFieldLabelName);
            indexName = indexName.concat(zcFormField.getColumnName()).concat("_");
        }
        String suffix =  !KeyType.INDEX.equals(keyType) ? "UkConstraint" : "index";
        indexName = (indexNameSupplied != null) ?  indexNameSupplied : indexName.concat(suffix);

        // The table key name is read before the drop, because for an index the checks below assert
        // that getKey returns null afterwards. It is the only handle left for the table and
        // database checks.
        String tableKeyName = allFieldsZCForm.getKeyConstraintDetails().getKey(indexName).getTableKeyName();

        UtilityManager utilityManager = UtilityManagerImpl.getInstance();
        if (keyType == KeyType.INDEX) {
            // An index is dropped with dropIndex, while both kinds of unique constraint go through
            // dropConstraint by name.
            utilityManager.dropIndex(formId, indexName);
        } else if (keyType == KeyType.UNIQUE_KEY || keyType == KeyType.MASTER_KEY) {
            utilityManager.dropConstraint(formId, indexName);
        }

        // Fetched again so the null checks below use a lookup made after the drop.
        allFieldsZCForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);

        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(allFieldsZCForm.getTableName());
        if (!KeyType.INDEX.equals(keyType)) {
            // A null definition under the old table key name means the table metadata no longer
            // has the key.
            UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(tableKeyName);
            Assertions.assertNull(uniqueKeyDefinition);
        } else {
            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(tableKeyName);
            Assertions.assertNull(indexDefinition);
        }

        if (KeyType.UNIQUE_KEY.equals(keyType) || KeyType.MASTER_KEY.equals(keyType)) {
            UniqueConstraintMeta uniqueConstraintMeta = allFieldsZCForm.getKeyConstraintDetails().getUniqueConstraint(indexName);
            Assertions.assertNull(uniqueConstraintMeta);

            // Dropping the master key must also leave the form without any master key, not just
            // without this named constraint.
            if (KeyType.MASTER_KEY.equals(keyType)) {
                Assertions.assertFalse(allFieldsZCForm.getKeyConstraintDetails().hasMasterKey(), "master key is not set to null");
            }

        } else {
            KeyMeta keyMeta = allFieldsZCForm.getKeyConstraintDetails().getKey(indexName);
            Assertions.assertNull(keyMeta);
        }

        // Any SHOW INDEXES row still carrying the old table key name fails the test.
        try (Connection conn = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery("show indexes from " + allFieldsZCForm.getTableName() + ";", conn)) {
            while (ds.next()) {
                String keyName = (String) ds.getValue("Key_name");
                if (tableKeyName.equals(keyName)) {
                    Assertions.fail("index is not yet properly removed.");
                }
            }
        }

        // This is the same Form_Key and Form_Key_Field query used at creation, so any returned row
        // means the key's rows were left behind.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Key"));
        selectQuery.addJoin(Form_Key_Field.getKeyIdJoin(2));
        selectQuery.addSelectColumn(new Column("Form_Key", "FORM_ID"));
        selectQuery.addSelectColumn(new Column("Form_Key", "KEY_ID"));
        selectQuery.addSelectColumn(new Column("Form_Key", "NAME"));
        selectQuery.addSelectColumn(new Column("Form_Key", "TYPE"));
        selectQuery.addSelectColumn(new Column("Form_Key_Field", "KEY_ID"));
        selectQuery.addSelectColumn(new Column("Form_Key_Field", "SEQUENCE_NO"));
        selectQuery.addSelectColumn(new Column("Form_Key_Field", "FORM_COMPONENT_ID"));
        Criteria formIdCriteria = ZCCriteria.get(new Column("Form_Key", "FORM_ID"), formId, 0);
        Criteria formNameCriteria = ZCCriteria.get(new Column("Form_Key", "NAME"), indexName, 0);
        selectQuery.setCriteria(formIdCriteria.and(formNameCriteria));
        selectQuery.addSortColumn(new SortColumn("Form_Key_Field", "KEY_ID", true));
        selectQuery.addSortColumn(new SortColumn("Form_Key_Field", "SEQUENCE_NO", true));
        StringBuilder queryString = new StringBuilder(RelationalAPI.getInstance().getSelectSQL(selectQuery));
        try (Connection conn = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery(queryString.toString(), conn)) {
            while (ds.next()) {
                Assertions.fail("error in removing index properly from database");
            }
        }
        // A master key is looked up through Form_MasterKey_Constraint, and any other constraint
        // type through Form_UkConstraint. Any row with the old name fails the test.
        if (!KeyType.INDEX.equals(keyType)) {
            selectQuery = new SelectQueryImpl(new Table("Form_Constraint"));
            if (KeyType.MASTER_KEY.equals(keyType)) {
                selectQuery.addJoin(Form_MasterKey_Constraint.getConstraintIdJoin(2));
            } else {
                selectQuery.addJoin(Form_UkConstraint.getConstraintIdJoin(2));
            }
            selectQuery.addSelectColumn(new Column("Form_Constraint", "NAME"));
            formIdCriteria = ZCCriteria.get(new Column("Form_Constraint", "FORM_ID"), formId, 0);
            formNameCriteria = ZCCriteria.get(new Column("Form_Constraint", "NAME"), indexName, 0);
            selectQuery.setCriteria(formIdCriteria.and(formNameCriteria));
            queryString = new StringBuilder(RelationalAPI.getInstance().getSelectSQL(selectQuery));
            try (Connection conn = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery(queryString.toString(), conn)) {
                while (ds.next()) {
                    Assertions.fail("error in removing index properly from database");
                }
            }
        }
    }

    /**
     * Wraps an already built field array without copying it and leaves the table key name unset.
     */
    public static FormIndex getFormIndex(String indexName, FormIndexField[] formIndexFields) throws Exception {
        FormIndex formIndex = new FormIndex();
        formIndex.setIndexName(indexName);
        formIndex.setFields(formIndexFields);
        return formIndex;
    }

    /**
     * Same as the two-argument form, but also sets the table key name in the request.
     */
    public static FormIndex getFormIndex(String indexName, String tableKeyName, FormIndexField[] formIndexFields) throws Exception {
        FormIndex formIndex = new FormIndex();
        formIndex.setIndexName(indexName);
        formIndex.setTableKeyName(tableKeyName);
        formIndex.setFields(formIndexFields);
        return formIndex;
    }

    /**
     * Builds one plain FormIndexField per component id, keeping the array order as the index
     * column order.
     */
    public static FormIndex getFormIndex(String indexName, Long[] formCompIds) throws Exception {
        FormIndex formIndex = new FormIndex();
        formIndex.setIndexName(indexName);
        FormIndexField[] formIndexFields = new FormIndexField[formCompIds.length];
        Long formCompId;
        for (int i = 0; i < formCompIds.length; i++) {
            formCompId = formCompIds[i];
            formIndexFields[i] = getFormIndexField(formCompId);
        }
        formIndex.setFields(formIndexFields);
        return formIndex;
    }

    /**
     * Builds a single-field index whose one field is a FormTextIndexField. That type fits the
     * FormIndexField array, so the same FormIndex carries it.
     */
    public static FormIndex getFormTextIndex(String indexName, Long formCompId) throws Exception {
        FormIndex formIndex = new FormIndex();
        formIndex.setIndexName(indexName);
        FormIndexField[] formIndexFields = new FormIndexField[]{getFormTextIndexField(formCompId)};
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
     * Creates the index and returns the manager's action collection without any assertions, so the
     * caller can inspect the actions or expect a failure itself.
     */
    public static Collection<IndexConstraintAction> createIndex(Long formId, String indexName, Long[] formCompIds) throws Exception {
        FormIndexField[] formIndexFields = new FormIndexField[formCompIds.length];
        Long formCompId;
        for (int i = 0; i < formCompIds.length; i++) {
            formCompId = formCompIds[i];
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
     * Like the two-argument builder, but also fixes the table key name in the request.
     */
    public static FormUKConstraint getFormUKConstraint(String constraintName, String tableKeyName, Long[] formCompIds) {
        FormUKConstraint formUKConstraint = new FormUKConstraint();
        formUKConstraint.setConstraintName(constraintName);
        formUKConstraint.setTableKeyName(tableKeyName);
        formUKConstraint.setFormCompIds(formCompIds);
        return formUKConstraint;
    }

    /**
     * Creates a unique constraint directly and returns the manager's actions without checking
     * anything.
     */
    public static Collection<IndexConstraintAction> createUKConstraint(Long formId, String constraintName, Long[] formCompIds) throws Exception {
        FormUKConstraint formUKConstraint = getFormUKConstraint(constraintName, formCompIds);
        return UtilityManagerImpl.getInstance().createConstraint(formId, formUKConstraint);
    }

    public static FormMasterKeyConstraint getFormMasterKeyConstraint(String constraintName, Long[] formCompIds) {
        FormMasterKeyConstraint formMasterKeyConstraint = new FormMasterKeyConstraint();
        formMasterKeyConstraint.setConstraintName(constraintName);
        formMasterKeyConstraint.setFormCompIds(formCompIds);
        return formMasterKeyConstraint;
    }

    /**
     * Creates a master key constraint directly and returns the manager's actions without checking
     * anything.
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
     * The name comes from KeyConstraintHandler's own generator, so these helpers agree with the
     * names the handler uses. The null receiver in invoke works because the target is static. The
     * KCFormMeta is built from the form id alone. If the method is renamed or its parameters
     * change, getDeclaredMethod throws NoSuchMethodException.
     */
    public static String getNotNullConstraintName(Long formId, Long formCompId) throws Exception {
        // the handler's name generator is private, so it is called reflectively
        Method getNotNullConstraintName = KeyConstraintHandler.class.getDeclaredMethod("getNotNullConstraintName", KCFormMeta.class, Long.class);
        getNotNullConstraintName.setAccessible(true);
        return (String) getNotNullConstraintName.invoke(null, new KCFormMeta(formId), formCompId);
    }

    /**
     * Creates one not-null constraint per component id, each named by the handler's generator, so
     * that dropNotNull and dropMasterKeyWithNotNull can find them again from the same ids.
     */
    public static void setNotNull(Long formId, Long[] formCompIds) throws Exception {
        for (Long formCompId: formCompIds) {
            String nncName = getNotNullConstraintName(formId, formCompId);
            FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint(nncName, formCompId);
            UtilityManagerImpl.getInstance().createConstraint(formId, formNotNullConstraint);
        }
    }

    public static void createNotNullConstraint(Long formId, String constraintName, Long formCompId) throws Exception {
        UtilityManagerImpl.getInstance().createConstraint(formId, getFormNotNullConstraint(constraintName, formCompId));
    }

    /**
     * The master key constraint is dropped first, then each not-null constraint. The not-null
     * names are generated again from the ids, so they match only constraints named by that same
     * generator.
     */
    public static void dropMasterKeyWithNotNull(Long formId, String constraintName, Long[] formCompIds) throws Exception
    {
        UtilityManager utilityManager = UtilityManagerImpl.getInstance();
        utilityManager.dropConstraint(formId, constraintName);
        for (Long formCompId: formCompIds) {
            String nncName = getNotNullConstraintName(formId, formCompId);
            utilityManager.dropConstraint(formId, nncName);
        }
    }

    /**
     * Drops one generated not-null constraint per component id, in array order.
     */
    public static void dropNotNull(Long formId, Long[] formCompIds) throws Exception {
        UtilityManager utilityManager = UtilityManagerImpl.getInstance();
        for (Long formCompId: formCompIds) {
            String nncName = getNotNullConstraintName(formId, formCompId);
            utilityManager.dropConstraint(formId, nncName);
        }
    }

    /**
     * Consumes the iterator, so it is exhausted afterwards. Three remaining elements give 3, and
     * an empty iterator gives 0. The AtomicInteger serves as a mutable counter that the lambda can
     * capture.
     */
    public static int getIteratorSize(Iterator iterator) {
        AtomicInteger count = new AtomicInteger(0);
        iterator.forEachRemaining(element -> count.incrementAndGet());
        return count.get();
    }

    /**
     * The table name is concatenated straight into the statement. The count is read by the column
     * label "count(*)" as a Long. If no row came back, the result stays 0. intValue keeps only the
     * low 32 bits, so counts above Integer.MAX_VALUE wrap.
     */
    public static int getTableRecordCount(String tableName) throws Exception {
        Long count = 0L;
        try (Connection conn = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery("select count(*) from " + tableName + ";", conn)) {
            while (ds.next()) {
                count = (Long) ds.getValue("count(*)");
            }
        }
        return count.intValue();
    }

    /**
     * Marks the column nullable on the definition obtained from MetaDataUtil and adds a
     * modify-column step to the caller's query. Nothing runs until the caller executes alQuery.
     */
    public static void setNullableTrue(AlterTableQuery alQuery, ZCFormField formField, String tableName) throws Exception {
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(formField.getColumnName());
        columnDefinition.setNullable(true);
        alQuery.modifyColumn(formField.getColumnName(), columnDefinition);
    }

    /**
     * Counts the form's keys plus its not-null constraints.
     */
    public static int getKeyConstraintCount(Long formId) throws Exception
    {
        ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();
        // getKeyLength supplies the key part of the sum, and the not-null part is counted by
        // draining that constraint iterator.
        return (keyConstraintMeta.getKeyLength() + getIteratorSize(keyConstraintMeta.getNotNullConstraints()));
    }

    /**
     * The form is used only for its table name; the rest of the read is done by
     * KeyConstraintMigrationUtil.getMickeyMeta.
     */
    public static KeyConstraintInfo getMickeyKeyConstraintInfo(Long formId) throws Exception {
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        return KeyConstraintMigrationUtil.getMickeyMeta(zcForm.getTableName());
    }

    /**
     * Opens a connection only for the getMysqlMeta read and closes it in the finally block,
     * whether the read returns or throws.
     */
    public static KeyConstraintInfo getMysqlKeyConstraintInfo(Long formId) throws Exception {
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        Connection connection = null;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            connection = relationalAPI.getConnection();

            return KeyConstraintMigrationUtil.getMysqlMeta(connection, zcForm.getTableName());
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    /**
     * Adds the index, unique key and not-null column counts, but leaves out a not-null RECORD_TYPE
     * column. For example, 2 indexes, 1 unique key and 3 not-null columns including RECORD_TYPE
     * give 2 + 1 + 3 - 1 = 5.
     */
    public static int getMickeyKeyConstraintCount(Long formId) throws Exception {
        KeyConstraintInfo keyConstraintInfo = getMickeyKeyConstraintInfo(formId);
        int count = keyConstraintInfo.getIndexVsColumnsMap().size() + keyConstraintInfo.getUkVsColumnsMap().size() + keyConstraintInfo.getNotNullConstraintColumns().size();
        if (keyConstraintInfo.getNotNullConstraintColumns().contains("RECORD_TYPE"))
        {
            count--;
        }
        return count;
    }

    /**
     * Applies the same sum and RECORD_TYPE exclusion as getMickeyKeyConstraintCount to info the
     * caller already holds, so a single read can be counted and inspected.
     */
    public static int getMysqlKeyConstraintCount(KeyConstraintInfo keyConstraintInfo) throws Exception
    {
        int count = keyConstraintInfo.getIndexVsColumnsMap().size() + keyConstraintInfo.getUkVsColumnsMap().size() + keyConstraintInfo.getNotNullConstraintColumns().size();
        if (keyConstraintInfo.getNotNullConstraintColumns().contains("RECORD_TYPE"))
        {
            count--;
        }
        return count;
    }

    /**
     * Reads the info from the database on its own connection, then counts it with the overload
     * above.
     */
    public static int getMysqlKeyConstraintCount(Long formId) throws Exception {
        KeyConstraintInfo keyConstraintInfo = getMysqlKeyConstraintInfo(formId);
        return getMysqlKeyConstraintCount(keyConstraintInfo);
    }

    /**
     * Lists ordered triples of three distinct positions below aryLen, in lexicographic order, and
     * stops after maxCombinationsCount of them. With aryLen 3 the order is (0,1,2), (0,2,1),
     * (1,0,2), (1,2,0), (2,0,1), (2,1,0), and a maximum of 4 keeps the first four. Fewer than 3
     * positions, or a maximum of 0 or less, gives an empty list.
     */
    public static List<int[]> getIndexCombinations(int maxCombinationsCount, int aryLen) {
        int counter = 0;
        List<int[]> combinations = new ArrayList<>();
        outer:
        for (int i = 0; i < aryLen; i++) {
            for (int j = 0; j < aryLen; j++) {
                if (i != j) {
                    for (int k = 0; k < aryLen; k++) {
                        if (j != k && i != k) {
                            counter++;
                            // The counter is raised and checked before the triple is added. The
                            // list therefore holds the smaller of the maximum and
                            // aryLen*(aryLen-1)*(aryLen-2) triples, and the labelled break ends
                            // all three loops at once.
                            if (counter > maxCombinationsCount) {
                                break outer;
                            }
                            combinations.add(new int[]{i,j,k});
                        }
                    }
                }
            }
        }
        return combinations;
    }

    public static void renameTable(String oldTableName, String newTableName) throws Exception {

        // Both table names are concatenated into the statement as given.
        String queryStr = CPAUtil.concatenate(new String[]{"ALTER TABLE ", oldTableName, " RENAME TO ", newTableName, ";"});
        try (Connection conn = RelationalAPI.getInstance().getConnection()) {
            DataSet ds = RelationalAPI.getInstance().executeQuery(queryStr, conn);
            // The returned DataSet is closed only when it is non-null. The connection is closed by
            // the try block either way, and any exception is rethrown unchanged.
            if (ds != null) {
                ds.close();
            }
        } catch (Exception e) {
            throw e;
        }
    }
}
