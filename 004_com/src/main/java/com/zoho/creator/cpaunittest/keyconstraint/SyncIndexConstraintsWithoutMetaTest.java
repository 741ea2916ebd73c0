/*
 * Exercises KeyConstraintMigrationHelperWithoutMeta.migrateForm against one shared all-fields
 * form. It checks that the migration reconciles key constraints held in three places: the CPA
 * constraint meta, the Mickey table definition and the live MySQL table, each counted through
 * KeyConstraintTestUtil. Each test records the three counts, then breaks one layer: by DDL
 * straight through RelationalAPI, by a non-executable AlterTableQuery that touches only Mickey, or
 * by dropping CPA meta through UtilityManager. It asserts the counts moved by the expected amount,
 * runs the migration with writes on, and asserts the repaired counts or index shapes. Because
 * every test changes the same form, each must leave all three counts where it found them, which
 * the finally blocks and closing assertions enforce.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.DataSet;
import com.zoho.creator.cpa.keyconstraint.migration.IndexSubPart;
import com.zoho.creator.cpa.keyconstraint.migration.KeyConstraintInfo;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.migration.KeyConstraintMigrationHelperWithoutMeta;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;
import com.zoho.creator.metaobject.keyconstraint.NotNullConstraintMeta;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * There is no per-test setup or teardown, so each test restores the form only through the
 * migration itself or its own finally block. The starting counts the next test reads include
 * whatever an earlier test left behind.
 */
public class SyncIndexConstraintsWithoutMetaTest {

    /**
     * Set once before any test runs. The form-lookup helpers read it, so every table, field and
     * key constraint these tests touch belongs to this one form.
     */
    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    /**
     * Runs once for the class, before the first test, so all tests act on the single instance
     * returned by KeyConstraintApp.AllFieldsForm.getInstance.
     */
    @BeforeClass
    public static void initialize() throws Exception {
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    /**
     * Id of the shared form. It is passed to every count helper, UtilityManager call and migration
     * so that they all address the same form.
     */
    private Long getFormId(){
        return allFieldsForm.form.getId();
    }

    /**
     * Looks the form up through CPAImplUtil.MMB on every call instead of holding one. A test that
     * needs key names after a migration calls getForm again, as the finally blocks do, rather than
     * reuse the ZCForm it read at the start.
     */
    private ZCForm getForm() throws Exception{
        return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

    /**
     * Resolves a field label such as Phone_Number_Field to its form component id, the value
     * getDrivingKeyNames and getFormField take. It performs a fresh getForm on each call.
     */
    private Long getFormCompId(String labelName) throws Exception{
        return getForm().getFormField(labelName).getFormComponentId();
    }

    /**
     * Runs the migration for one form (write is true at every call site here), then calls
     * CCDIUtil.invalidate on CreatorMetaData. The invalidation comes after the migration has
     * written, so lookups made after it see the migration's changes.
     */
    private void migrateForm(Long formId, boolean write) throws Exception{
        KeyConstraintMigrationHelperWithoutMeta.migrateForm(formId, write);
        CCDIUtil.invalidate("CreatorMetaData");
    }

    /**
     * Answers from the live database, not from either metadata layer. It runs SHOW INDEXES on the
     * table and returns true at the first row whose Key_name equals indexName. MySQL returns one
     * row per indexed column, so a composite index appears several times and the early return
     * stops at the first. The DataSet and connection are closed by try-with-resources on every
     * path, including the early return.
     */
    private boolean isIndexCreatedInMysql(String tableName, String indexName) throws Exception{
        try (Connection conn = RelationalAPI.getInstance().getConnection();
             DataSet ds = RelationalAPI.getInstance().executeQuery("show indexes from " + tableName + ";", conn)) {
            while (ds.next()) {
                String keyName = (String) ds.getValue("Key_name");
                // equals is called on indexName, so it must be non-null. The comparison is exact,
                // so the case must match the stored key name.
                if (indexName.equals(keyName)) {
                    return true;
                }
            }
        }
        // Reached only when no row matched, including a table that has no indexes at all.
        return false;
    }

    /**
     * Removes the named indexes from the form's table in a single alter. With no names given, the
     * query carries no drop operations.
     */
    private void dropIndexesFromMickeyMeta(String... indexNames) throws Exception{
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(getForm().getTableName());
        // Non-executable. The tests rely on this route changing only the Mickey definition, as
        // nnNotInMysqlButInMickeyTest shows by asserting the MySQL count stays put while the
        // Mickey count moves.
        alterTableQuery.setIsExecutable(false);
        for(String indexName:indexNames) {
            alterTableQuery.dropIndex(indexName);
        }
        // Applied through the persistence layer rather than RelationalAPI, which is the route the
        // tests use whenever a change must reach the Mickey definition.
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
    }

    /**
     * Drops the indexes of three system fields from the Mickey definition only, with all CPA meta
     * dropped as well. The setup leaves the MySQL indexes untouched, and the migration must bring
     * the CPA and Mickey counts back to their starting values.
     */
    @Test
    public void indexNotInMickeyButInMysqlTest() throws Exception{

        // Starting counts. Every later check is a difference from these, so the test does not
        // depend on how many keys the form begins with.
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());

        ZCForm zcForm = getForm();
        // Read before dropIndexConstraintMeta runs. The key and table key lookups below use this
        // earlier meta object, not one read after the drop.
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();

        // Component ids of the ADDED_USER, MODIFIED_USER and ADDED_TIME system fields, found
        // through their enum label names.
        Long addedUserFormCompId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentId();
        Long modifiedUserFormCompId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_USER.getLabelName()).getFormComponentId();
        Long addedTimeFormCompId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();

        // Wipes the whole form's CPA constraint meta. It runs after keyConstraintMeta was
        // captured, and the name lookups that follow use that earlier object.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        Long[] formCompIds = {addedUserFormCompId, modifiedUserFormCompId, addedTimeFormCompId};

        // Takes the first name from getDrivingKeyNames for each id, keeping the order of
        // formCompIds. An empty name set would make next throw NoSuchElementException.
        List<String> idxNames = Arrays.stream(formCompIds).map(formCompId ->
                (String) keyConstraintMeta.getDrivingKeyNames(formCompId).iterator().next()).collect(Collectors.toList());

        // The drop is given table key names, each found from its meta key name with
        // getKey(...).getTableKeyName().
        dropIndexesFromMickeyMeta(idxNames.stream().map(idxName -> keyConstraintMeta.getKey(idxName).getTableKeyName()).toArray(String[]::new));

        int mickeyCountAfterDeletion = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        // Three indexes dropped means the Mickey count falls by exactly three: for example, 12
        // before and 9 after satisfies 12 == 9 + 3.
        Assert.assertEquals("mickey keyConstraintCount is not as expected", initMickeyCount, (mickeyCountAfterDeletion + 3));

        // The assertions sit in finally so they run whether or not the migration throws. If both
        // fail, the assertion error replaces the migration's exception.
        try{
            migrateForm(getFormId(), true);
        }finally{
            // Both counts must return to their starting values. The migration has to rebuild the
            // dropped CPA keys and re-add the three Mickey indexes that still exist in MySQL.
            Assert.assertEquals("KeyCount should be equal", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount should be equal", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        }

    }

    /**
     * Adds testPhIndex on the phone number column to MySQL only, leaving Mickey and CPA without
     * it. The migration is expected to adopt it into both, so each of those counts ends one above
     * its start.
     */
    @Test
    public void indexNotInMickeyButInMysqlType2Test() throws Exception{

        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyIndexName = "testPhIndex";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());

        IndexDefinition indexDefinition = new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);

        // RelationalAPI applies the DDL to the database alone. The next assertion expects the
        // MySQL count to rise by one, for example from 10 to 11.
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("mysql count is not as expected", initMysqlCount, (interimMysqlCount - 1));

        // Runs only after the MySQL-only index exists, so the migration rebuilds CPA meta against
        // a table that already carries testPhIndex.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        try{

            migrateForm(getFormId(), true);

            // Adoption check: with initCount 20, the CPA count must be 21 after migration. The
            // Mickey count must likewise be one above its start.
            Assert.assertEquals("KeyCount is not as expected", initCount, (KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, (KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1));

        }finally{
            // Re-reads the form after migration and takes the first key driven by the phone field,
            // which relies on the migration having registered testPhIndex under that field. The
            // two-argument dropIndexConstraints must then bring all three counts back to their
            // starting values.
            String keyName = (String) getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});

            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Adds testPhIndex to the Mickey definition only, then drops CPA meta. The migration is
     * expected to discard the Mickey-only index rather than adopt it.
     */
    @Test
    public void indexNotInMysqlButInMickeyTest() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyIndexName = "testPhIndex";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        // Non-executable, so no DDL reaches MySQL, and the assertion below expects only the Mickey
        // count to grow by one.
        alterTableQuery.setIsExecutable(false);

        IndexDefinition indexDefinition = new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());

        Assert.assertEquals("mickey count is not as expected", initMickeyCount, (interimMickeyCount - 1));

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        migrateForm(getFormId(), true);

        // No finally block is needed here: all three counts equal their starting values only if
        // the migration itself removed testPhIndex from Mickey.
        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));

    }

    /**
     * Creates testPhIndex in both layers under the same name but on different columns: phone
     * number in MySQL, number in Mickey. After migration the two layers must agree on its column.
     */
    @Test
    public void mickeyAndMysqlIndexMisMatchTest() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyIndexName = "testPhIndex";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");
        Long numberFormCompId = getFormCompId("Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());

        IndexDefinition indexDefinition = new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);

        // The real index goes onto the phone column first. The Mickey-only definition of the same
        // name, built next, points at the number column.
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);

        IndexDefinition mickeyIndexDefinition = new IndexDefinition();
        mickeyIndexDefinition.setName(dummyIndexName);
        IndexColumnDefinition mickeyIndexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(numberFormCompId).getColumnName());
        mickeyIndexDefinition.addIndexColumnDefinition(mickeyIndexColumnDefinition);
        mickeyAlterTableQuery.addIndex(mickeyIndexDefinition);

        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        // getIndexVsColumnsMap maps an index name to a raw List of IndexSubPart, hence the casts.
        // get(0) is the index's first column.
        KeyConstraintInfo mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
        KeyConstraintInfo mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());

        // Precondition that the mismatch was set up: before migration the first column differs,
        // phone number in MySQL against number in Mickey.
        Assert.assertNotEquals("columns should not be equal",
                ((IndexSubPart) ((List) mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).get(0)).getColumnName(),
                ((IndexSubPart) ((List) mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).get(0)).getColumnName());

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // Each layer holds one more key than at the start, for example Mickey 10 to 11 and MySQL
        // 10 to 11, since both got a testPhIndex.
        Assert.assertEquals("mickey count is not as expected", initMickeyCount, (interimMickeyCount - 1));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, (interimMysqlCount - 1));

        try{

            UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
            migrateForm(getFormId(), true);

            // Re-fetched after migration, because the earlier objects describe the state before
            // it.
            mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
            mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());

            // Only agreement between the layers is checked here, not which column won.
            // mickeyAndMysqlIndexMisMatchType2Test pins the surviving column for its own layout.
            Assert.assertEquals("columns should be equal",
                    ((IndexSubPart) ((List) mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).get(0)).getColumnName(),
                    ((IndexSubPart) ((List) mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).get(0)).getColumnName()
            );
            // One testPhIndex survives per layer and is now in CPA meta as well, so all three
            // counts stay one above the start.
            Assert.assertEquals("KeyCount is not as expected", initCount, (KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, (KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, (KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()) - 1));

        }finally{
            // Cleanup finds the key through the phone field, so it works only if the migrated
            // testPhIndex is driven by that field. Dropping it must return all three counts to
            // their starting values.
            String keyName = (String) getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Same-name mismatch in which MySQL indexes phone number alone while Mickey indexes phone
     * number plus number. Both layers are expected to end on the single-column shape.
     */
    @Test
    public void mickeyAndMysqlIndexMisMatchType2Test() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyIndexName = "testPhIndex";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");
        Long numberFormCompId = getFormCompId("Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());

        IndexDefinition indexDefinition = new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);

        RelationalAPI.getInstance().alterTable(alterTableQuery);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);

        IndexDefinition mickeyIndexDefinition = new IndexDefinition();
        mickeyIndexDefinition.setName(dummyIndexName);
        // Mickey's definition starts with the same phone column as MySQL and then adds the number
        // column, so the two differ only in length.
        IndexColumnDefinition mickeyIndexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        mickeyIndexDefinition.addIndexColumnDefinition(mickeyIndexColumnDefinition);
        IndexColumnDefinition mickeyIndexColumnDefinition2 = new IndexColumnDefinition(zcForm.getFormField(numberFormCompId).getColumnName());
        mickeyIndexDefinition.addIndexColumnDefinition(mickeyIndexColumnDefinition2);
        mickeyAlterTableQuery.addIndex(mickeyIndexDefinition);

        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        KeyConstraintInfo mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
        KeyConstraintInfo mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());

        // Compares the column-list sizes, 1 in MySQL against 2 in Mickey, to show the shapes
        // differ before migration.
        Assert.assertNotEquals("subpart size should not be equal", ((List) mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).size(), ((List) mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).size());

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("mickey count is not as expected", initMickeyCount, (interimMickeyCount - 1));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, (interimMysqlCount - 1));

        try{

            UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
            migrateForm(getFormId(), true);

            mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
            mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());

            // After migration each layer's testPhIndex has exactly one column, so Mickey's second
            // column is gone.
            Assert.assertEquals("subpart size should be 1", 1, ((List) mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).size());
            Assert.assertEquals("subpart size should be 1", 1, ((List) mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).size());

            // That one column must be the phone number column. The expected name comes from
            // zcForm, which was read before the migration.
            Assert.assertEquals("column should be of PhNoField", zcForm.getFormField(phNoFormCompId).getColumnName(),
            ((IndexSubPart) ((List) mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).get(0)).getColumnName());

            Assert.assertEquals("column should be of PhNoField", zcForm.getFormField(phNoFormCompId).getColumnName(),
            ((IndexSubPart) ((List) mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).get(0)).getColumnName());

            // All three counts stay one above the start, so the index was reshaped in place rather
            // than removed or doubled.
            Assert.assertEquals("KeyCount is not as expected", initCount, (KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, (KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, (KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()) - 1));

        }finally{
            String keyName = (String) getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Adds unique key testPhUK on the phone number column to MySQL only and drops CPA meta. The
     * migration is expected to adopt it into CPA and Mickey, each ending one above its start.
     */
    @Test
    public void ukNotInMickeyButInMysqlType2Test() throws Exception{

        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyUKName = "testPhUK";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());

        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.setName(dummyUKName);
        uniqueKeyDefinition.addColumn(zcForm.getFormField(phNoFormCompId).getColumnName());
        // UniqueKeyDefinition takes plain column names through addColumn, whereas indexes take
        // IndexColumnDefinition objects.
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);

        RelationalAPI.getInstance().alterTable(alterTableQuery);

        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // Only MySQL gained the key, so only the MySQL count is checked before the CPA drop.
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, (interimMysqlCount - 1));

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        try{
            migrateForm(getFormId(), true);

            Assert.assertEquals("KeyCount is not as expected", initCount, (KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, (KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1));
        }finally{
            String keyName = (String) getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            // Cleanup reaches the adopted testPhUK through the phone field's first driving key.
            // dropIndexConstraints must then return all three counts to their starting values.
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});

            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Adds testPhUK to the Mickey definition only. The migration is expected to drop it, so all
     * three counts return to their starting values without any cleanup step.
     */
    @Test
    public void ukNotInMysqlButInMickeyTest() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyUKName = "testPhUK";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        // Non-executable, so only Mickey gains the unique key, and only the Mickey count is
        // asserted to rise.
        alterTableQuery.setIsExecutable(false);

        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.setName(dummyUKName);
        uniqueKeyDefinition.addColumn(zcForm.getFormField(phNoFormCompId).getColumnName());
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());

        Assert.assertEquals("mickey count is not as expected", initMickeyCount, (interimMickeyCount - 1));

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));

    }

    /**
     * Unique-key counterpart of mickeyAndMysqlIndexMisMatchTest: testPhUK covers phone number in
     * MySQL but number in Mickey. After migration CPA, Mickey and MySQL each hold exactly one
     * testPhUK.
     */
    @Test
    public void mickeyAndMysqlUKMisMatchTest() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyUKName = "testPhUK";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");
        Long numberFormCompId = getFormCompId("Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());

        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.setName(dummyUKName);
        uniqueKeyDefinition.addColumn(zcForm.getFormField(phNoFormCompId).getColumnName());
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);

        RelationalAPI.getInstance().alterTable(alterTableQuery);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);

        UniqueKeyDefinition mickeyUkDefinition = new UniqueKeyDefinition();
        mickeyUkDefinition.setName(dummyUKName);
        mickeyUkDefinition.addColumn(zcForm.getFormField(numberFormCompId).getColumnName());
        mickeyAlterTableQuery.addUniqueKey(mickeyUkDefinition);

        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("mickey count is not as expected", initMickeyCount, (interimMickeyCount - 1));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, (interimMysqlCount - 1));

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        try{
            migrateForm(getFormId(), true);

            // Only counts are checked here, not the surviving column. The cleanup's phone-field
            // lookup relies on the migrated key being driven by the phone field.
            Assert.assertEquals("KeyCount is not as expected", initCount, (KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, (KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, (KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()) - 1));

        }finally{
            String keyName = (String) getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Same-name unique key where MySQL covers phone number alone and Mickey covers phone number
     * plus number. The counts show one testPhUK per layer after migration, and cleanup reaches it
     * through the phone field.
     */
    @Test
    public void mickeyAndMysqlUKMisMatchType2Test() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyUKName = "testPhUK";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");
        Long numberFormCompId = getFormCompId("Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());

        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.setName(dummyUKName);
        uniqueKeyDefinition.addColumn(zcForm.getFormField(phNoFormCompId).getColumnName());
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);

        RelationalAPI.getInstance().alterTable(alterTableQuery);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);

        UniqueKeyDefinition mickeyUKDefinition = new UniqueKeyDefinition();
        mickeyUKDefinition.setName(dummyUKName);
        mickeyUKDefinition.addColumn(zcForm.getFormField(phNoFormCompId).getColumnName());
        // The extra number column is what makes the Mickey unique key differ from MySQL's under
        // the same name.
        mickeyUKDefinition.addColumn(zcForm.getFormField(numberFormCompId).getColumnName());
        mickeyAlterTableQuery.addUniqueKey(mickeyUKDefinition);

        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("mickey count is not as expected", initMickeyCount, (interimMickeyCount - 1));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, (interimMysqlCount - 1));

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        try{
            migrateForm(getFormId(), true);

            Assert.assertEquals("KeyCount is not as expected", initCount, (KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, (KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, (KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()) - 1));
        }finally{
            String keyName = (String) getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Drops CPA meta only for the RECORD_LINK_ID field and expects the migration to restore it.
     * That field drives two CPA entries, so the CPA count first falls by two.
     */
    @Test
    public void recLinkIdNotInCPAMetaTest() throws Exception{

        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        Long recLinkIdFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
        // The Long[] overload limits the drop to keys driven by the listed component ids. The
        // whole-form overload used elsewhere takes the CPA count to zero.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        // Worked example: initCount 30 and interimCount 28 satisfy 30 == 28 + 2.
        Assert.assertEquals("CPA interim count is not as expected", initCount, (interimCount + 2));

        migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
    }


    /**
     * Removes the record-link-id constraints from CPA meta and from Mickey but not from MySQL. The
     * migration must then bring every count back to its start.
     */
    @Test
    public void recLinkIdNotInCPAAndMickeyMetaTest() throws Exception{

        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        ZCForm zcForm = getForm();
        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();

        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        // Read before the CPA drop. The getUniqueConstraint lookup further down uses this same
        // earlier meta object.
        String recLinkIdKeyName = (String) keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);

        // Takes the column's current definition, turns nullability on and passes it to
        // modifyColumn. Together with removeUniqueKey, this strips both record-link-id constraints
        // from Mickey in one alter.
        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);

        mickeyAlterTableQuery.modifyColumn(formComponent.getColumnName(), recLinkIdColumnDefinition);
        mickeyAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());

        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // Two CPA entries and two Mickey constraints vanish while MySQL is untouched: for example,
        // Mickey 12 to 10 and MySQL still 12. This matches the two CPA entries to one not-null
        // rule and one unique key.
        Assert.assertEquals("CPA interim count is not as expected", initCount, (interimCount + 2));
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, (interimMickeyCount + 2));
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount);

        migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Like recLinkIdNotInCPAAndMickeyMetaTest, but the alter is executable, so all three layers
     * lose the two constraints before the migration recreates them.
     */
    @Test
    public void recLinkIdNotCreatedTest() throws Exception{

        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();

        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        String recLinkIdKeyName = (String) keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        // Left executable, unlike the previous test, so the nullability change and the unique key
        // removal reach MySQL too.
        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());

        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);

        mickeyAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());
        mickeyAlterTableQuery.modifyColumn(formComponent.getColumnName(), recLinkIdColumnDefinition);

        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", initCount, (interimCount + 2));
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, (interimMickeyCount + 2));
        // All three counts drop by two, for example MySQL 12 to 10.
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, (interimMysqlCount + 2));

        migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));

    }

    /**
     * Breaks only the not-null half of the record-link-id pair in Mickey and MySQL, while CPA
     * loses both entries. The migration must restore all three layers.
     */
    @Test
    public void recLinkIdSetAsUKNotAsNNTest() throws Exception{

        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();

        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        String recLinkIdKeyName = (String) keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());

        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);

        // Only nullability changes here, so the unique key stays in both Mickey and MySQL.
        mickeyAlterTableQuery.modifyColumn(formComponent.getColumnName(), recLinkIdColumnDefinition);

        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // CPA drops by two because its meta was removed for the whole field. Mickey and MySQL drop
        // by one each: the not-null rule only.
        Assert.assertEquals("CPA interim count is not as expected", initCount, (interimCount + 2));
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, (interimMickeyCount + 1));
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, (interimMysqlCount + 1));

        migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));

    }

    /**
     * Mirror of recLinkIdSetAsUKNotAsNNTest: only the unique key is removed from Mickey and MySQL,
     * the column stays not-null, and CPA again loses both entries.
     */
    @Test
    public void recLinkIdSetAsNNButNotAsUKTest() throws Exception{

        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();

        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        String recLinkIdKeyName = (String) keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());

        // Executable, so the unique key leaves both Mickey and MySQL at once.
        mickeyAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());

        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // Interim counts: CPA down two, Mickey and MySQL down one each (the unique key only).
        Assert.assertEquals("CPA interim count is not as expected", initCount, (interimCount + 2));
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, (interimMickeyCount + 1));
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, (interimMysqlCount + 1));

        migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));

    }

    /**
     * Removes the record-link-id not-null rule and unique key from MySQL alone through
     * RelationalAPI, plus the CPA entries. Mickey keeps its definition, and the migration must
     * bring MySQL back in line.
     */
    @Test
    public void recLinkIdNotInMysqlButInMickeyTest() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();

        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        String recLinkIdKeyName = (String) keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        AlterTableQuery mysqlAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());

        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);

        mysqlAlterTableQuery.modifyColumn(formComponent.getColumnName(), recLinkIdColumnDefinition);
        mysqlAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());

        RelationalAPI.getInstance().alterTable(mysqlAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // Only CPA and MySQL are checked between setup and migration; the Mickey count is compared
        // only at the end.
        Assert.assertEquals("CPA interim count is not as expected", initCount, (interimCount + 2));
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, (interimMysqlCount + 2));

        migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Drops from CPA every not-null constraint except those on master key fields, and expects the
     * migration to restore them.
     */
    @Test
    public void simpleNotNullTest() throws Exception{

        ZCForm zcForm = getForm();
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());

        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        Iterator<NotNullConstraintMeta> notNullConstraintMetaIterator = keyConstraintMeta.getNotNullConstraints();

        List<String> notNullConstraintNames = new ArrayList<>();

        while (notNullConstraintMetaIterator.hasNext()) {
            NotNullConstraintMeta notNullConstraintMeta = notNullConstraintMetaIterator.next();

            // A constraint is kept for dropping only when its field id matches none of the master
            // key's field ids. For example, five not-null constraints with one on a master key
            // field yield four names.
            if (Arrays.stream(keyConstraintMeta.getMasterKey().getKeyMeta().getFieldIds()).noneMatch(formCompId -> notNullConstraintMeta.getFieldId().equals(formCompId))) {
                notNullConstraintNames.add(notNullConstraintMeta.getName());
            }
        }

        // Called with false. The test expects this to remove the names from CPA only, since the
        // Mickey count must be unchanged afterwards.
        UtilityManager.getInstance().dropIndexConstraints(getFormId(), false, notNullConstraintNames.toArray(new String[0]));

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());

        // With four names, interimCount must equal initCount minus four.
        Assert.assertEquals("CPA Key count is not as expected", initCount, (interimCount + notNullConstraintNames.size()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));

        migrateForm(getFormId(), true);

        Assert.assertEquals("CPA KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
    }

    /**
     * Same selection as simpleNotNullTest, but the chosen columns are also made nullable in
     * Mickey, so both CPA and Mickey lose the constraints before the migration restores them.
     */
    @Test
    public void nnNotInMickeyAndCPATest() throws Exception{
        ZCForm zcForm = getForm();
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());


        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        Iterator<NotNullConstraintMeta> notNullConstraintMetaIterator = keyConstraintMeta.getNotNullConstraints();

        List<String> notNullConstraintNames = new ArrayList<>();

        String tableName = zcForm.getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        // One non-executable query collects a modifyColumn for each selected column and is applied
        // once after the loop. If nothing is selected, the query carries no changes.
        alterTableQuery.setIsExecutable(false);

        while (notNullConstraintMetaIterator.hasNext()) {
            NotNullConstraintMeta notNullConstraintMeta = notNullConstraintMetaIterator.next();
            if (Arrays.stream(keyConstraintMeta.getMasterKey().getKeyMeta().getFieldIds()).noneMatch(formCompId -> notNullConstraintMeta.getFieldId().equals(formCompId))) {
                notNullConstraintNames.add(notNullConstraintMeta.getName());

                String columnName = zcForm.getFormField(notNullConstraintMeta.getFieldId()).getColumnName();
                ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
                columnDefinition.setNullable(true);
                alterTableQuery.modifyColumn(columnName, columnDefinition);
            }
        }

        // Applied before the CPA drop. The Mickey count then falls by the number of names, for
        // example by 4.
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);


        UtilityManager.getInstance().dropIndexConstraints(getFormId(), false, notNullConstraintNames.toArray(new String[0]));

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA Key count is not as expected", initCount, (interimCount + notNullConstraintNames.size()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, (KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) + notNullConstraintNames.size()));

        migrateForm(getFormId(), true);

        Assert.assertEquals("CPA KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
    }

    /**
     * Adds a not-null rule to the phone number column in Mickey only and expects the migration to
     * undo it, leaving CPA, Mickey and MySQL at their starting counts.
     */
    @Test
    public void nnNotInMysqlButInMickeyTest() throws Exception{
        ZCForm zcForm = getForm();
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String tableName = zcForm.getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        alterTableQuery.setIsExecutable(false);

        String columnName = zcForm.getFormField(getFormCompId("Phone_Number_Field")).getColumnName();
        ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
        // setNullable(false) adds a not-null rule, so the Mickey count rises by one while MySQL
        // stays the same.
        columnDefinition.setNullable(false);
        alterTableQuery.modifyColumn(columnName, columnDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, (KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1));
        Assert.assertEquals("mysql keyCount is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));

        migrateForm(getFormId(), true);

        // CPA meta was not dropped in this test, so its count must still equal the start: the
        // Mickey-only rule was not adopted into CPA.
        Assert.assertEquals("CPA KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql keyCount is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Drops the first driving key of ADDED_USER, MODIFIED_USER, ADDED_TIME and SS_Users_Field from
     * every layer, and expects the migration to recreate all four.
     */
    @Test
    public void defaultIndexConstraintsTest() throws Exception{

        ZCForm zcForm = getForm();

        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();

        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Long adderUserFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentId();
        Long modifiedUserFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_USER.getLabelName()).getFormComponentId();
        Long addedTimeFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
        Long ssUsersFormCompId = getFormCompId("SS_Users_Field");

        Long[] formCompIds = {adderUserFormCompId, modifiedUserFormCompId, addedTimeFormCompId, ssUsersFormCompId};

        List<String> idxNames = Arrays.stream(formCompIds).map(formCompId ->
                (String) keyConstraintMeta.getDrivingKeyNames(formCompId).iterator().next()).collect(Collectors.toList());

        // The two-argument dropIndexConstraints removes from all layers: every count falls by
        // four, for example 20, 12 and 12 becoming 16, 8 and 8.
        UtilityManager.getInstance().dropIndexConstraints(getFormId(), idxNames.toArray(new String[0]));


        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", initCount, (interimCount + 4));
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, (interimMickeyCount + 4));
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, (interimMysqlCount + 4));

        migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));

    }

    /**
     * Drops the whole CPA meta for the form, checks it is empty, and expects the migration to
     * rebuild it to its starting count.
     */
    @Test
    public void testSyncDropCPAMetaTest() throws Exception{

        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);

        migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
    }

    /**
     * Clears every key and not-null rule from CPA and Mickey while MySQL keeps them, then expects
     * the migration to restore both meta layers to their starting counts.
     */
    @Test
    public void syncDropCPAAndMickeyMetaTest() throws Exception{

        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        ZCForm zcForm = getForm();
        String tableName = zcForm.getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        alterTableQuery.setIsExecutable(false);
        // Each key is dropped by its table key name: a KeyType.INDEX goes through dropIndex, and
        // any other type through removeUniqueKey.
        Iterator<KeyMeta> keyMetaIterator = keyConstraintMeta.getKeys();
        while(keyMetaIterator.hasNext()){
            KeyMeta keyMeta = keyMetaIterator.next();
            String tableKeyName = keyMeta.getTableKeyName();
            if(keyMeta.getType().equals(KeyType.INDEX)){
                alterTableQuery.dropIndex(tableKeyName);
            }else{
                alterTableQuery.removeUniqueKey(tableKeyName);
            }
        }
        // Unlike simpleNotNullTest, no master key field is skipped, so every not-null column
        // becomes nullable in Mickey.
        Iterator<NotNullConstraintMeta> notNullConstraintMetaIterator = keyConstraintMeta.getNotNullConstraints();
        while (notNullConstraintMetaIterator.hasNext()){
            NotNullConstraintMeta notNullConstraintMeta = notNullConstraintMetaIterator.next();
            String columnName = zcForm.getFormField(notNullConstraintMeta.getFieldId()).getColumnName();
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
            columnDefinition.setNullable(true);
            alterTableQuery.modifyColumn(columnName, columnDefinition);
        }

        // The CPA drop runs before the Mickey alter. keyConstraintMeta was read earlier, so the
        // loops above already used the full key list.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // Both meta layers reach zero while MySQL is unchanged, for example 12 before and 12
        // after.
        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", 0, interimMickeyCount);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount);

        migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Adds an index on the first primary key column of the lookup field's option table straight to
     * MySQL, and expects the migration to remove it.
     */
    @Test
    public void ssLookupDuplicateIndexRemovalTest() throws Exception{
        Long formCompId = getFormCompId("AllFields_Currency_SS_Lookup");
        String dummyIndexName = "my_test_FK_idx";
        ZCForm zcForm = getForm();
        ZCFormField zcFormField = zcForm.getFormField(formCompId);
        // Works on the table behind getFormSelectOptionEntity, not on the form's own table.
        String tableName = zcFormField.getFormSelectOptionEntity().getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        // getColumnList returns a raw list, so its first element is cast to String. The new index
        // covers the same leading column as the primary key.
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition((String) tableDefinition.getPrimaryKey().getColumnList().get(0));
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(dummyIndexName);
        alterTableQuery.addIndex(indexDefinition);
        RelationalAPI.getInstance().alterTable(alterTableQuery);
        Assert.assertTrue("index should have been created", isIndexCreatedInMysql(tableName, dummyIndexName));
        // migrateForm is run for the form, yet the assertion on either side checks the lookup
        // table in MySQL.
        migrateForm(getFormId(), true);
        Assert.assertFalse("index should have been removed", isIndexCreatedInMysql(tableName, dummyIndexName));
    }

    /**
     * Drops every index containing USER_ID on the multi-select users field's table through the
     * persistence layer, and expects the migration to recreate it.
     */
    @Test
    public void multiSelectUsersFieldTest() throws Exception{
        Long formCompId = getFormCompId("MS_Users_Field");
        String userIdColumnName = "USER_ID";
        ZCForm zcForm = getForm();
        ZCFormField msUsersField = zcForm.getFormField(formCompId);
        String tableName = msUsersField.getFormSystemSelectEntity().getTableName();
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        List<IndexDefinition> indexDefinitions = tableDefinition.getIndexes();
        boolean isIndexDropped = false;
        String indexName = null;
        // Each index whose columns include USER_ID is dropped. When several match, indexName ends
        // up with the last one, and only that name is checked later.
        for(IndexDefinition indexDefinition : indexDefinitions){
            if(indexDefinition.getColumns().contains(userIdColumnName)){
                indexName = indexDefinition.getName();
                alterTableQuery.dropIndex(indexName);
                isIndexDropped = true;
            }
        }
        // Asserted before the alter runs. This also guarantees indexName is non-null for the
        // isIndexCreatedInMysql calls.
        Assert.assertTrue("index should have been dropped", isIndexDropped);
        // Executable, so the drop reaches MySQL, as the next assertion confirms.
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        Assert.assertFalse("index should have been removed", isIndexCreatedInMysql(tableName, indexName));
        migrateForm(getFormId(), true);
        Assert.assertTrue("index should have been created", isIndexCreatedInMysql(tableName, indexName));
    }


    /**
     * Adds multi_line_idx on the multi-line column to Mickey and MySQL, leaving CPA alone. It
     * checks that the migration runs and that the index can then be dropped, returning every count
     * to its start.
     */
    @Test
    public void textIndexTest() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField multiLineField = zcForm.getFormField(getFormCompId("Multi_Line_Field"));
        String dummyIndexName = "multi_line_idx";
        String tableName = zcForm.getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        // The three-argument IndexColumnDefinition carries the column's data type, read from the
        // table definition, and the value 255. The single-argument form used for other columns has
        // neither.
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(multiLineField.getColumnName(), tableDefinition.getColumnDefinitionByName(multiLineField.getColumnName()).getDataType(), 255);
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(dummyIndexName);
        alterTableQuery.addIndex(indexDefinition);
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // Interim counts: CPA unchanged, Mickey and MySQL each up by one.
        Assert.assertEquals("CPA interim count is not as expected", initCount, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, (interimMickeyCount - 1));
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, (interimMysqlCount - 1));

        // No counts are asserted right after migration. The finally block removes multi_line_idx
        // with UtilityManager.dropIndex and then requires all three counts to equal the start.
        try{
            migrateForm(getFormId(), true);
        }finally{
            UtilityManager.getInstance().dropIndex(getFormId(), dummyIndexName);

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Composite variant of textIndexTest: multi_line_idx spans the multi-line and formula text
     * columns, each given a data type and 255, plus the number column without them.
     */
    @Test
    public void compositeTextIndexTest() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField multiLineField = zcForm.getFormField(getFormCompId("Multi_Line_Field"));
        ZCFormField formulaTextField = zcForm.getFormField(getFormCompId("Formula_Text_Field"));
        ZCFormField numberField = zcForm.getFormField(getFormCompId("Number_Field"));
        String dummyIndexName = "multi_line_idx";
        String tableName = zcForm.getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(multiLineField.getColumnName(), tableDefinition.getColumnDefinitionByName(multiLineField.getColumnName()).getDataType(), 255);
        IndexColumnDefinition formulaTextFieldIndexColumnDefinition = new IndexColumnDefinition(formulaTextField.getColumnName(), tableDefinition.getColumnDefinitionByName(formulaTextField.getColumnName()).getDataType(), 255);
        IndexColumnDefinition numberFieldIndexColumnDefinition = new IndexColumnDefinition(numberField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.addIndexColumnDefinition(formulaTextFieldIndexColumnDefinition);
        indexDefinition.addIndexColumnDefinition(numberFieldIndexColumnDefinition);
        indexDefinition.setName(dummyIndexName);
        alterTableQuery.addIndex(indexDefinition);
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", initCount, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, (interimMickeyCount - 1));
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, (interimMysqlCount - 1));

        try{
            migrateForm(getFormId(), true);
        }finally{
            UtilityManager.getInstance().dropIndex(getFormId(), dummyIndexName);

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Adds name_idx on the name composite column to Mickey and MySQL and wipes CPA meta. The
     * migration is expected to drop name_idx from MySQL and rebuild CPA, ending at the starting
     * counts.
     */
    @Test
    public void duplicateIndexTest() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField nameField = zcForm.getFormField(getFormCompId("Name_Composite_Field"));
        String dummyIndexName = "name_idx";
        String tableName = zcForm.getTableName();
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(nameField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(dummyIndexName);
        alterTableQuery.addIndex(indexDefinition);
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // CPA is zero after the whole-form drop, while Mickey and MySQL each hold name_idx as one
        // extra index.
        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, (interimMickeyCount - 1));
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, (interimMysqlCount - 1));

        Assert.assertTrue("index should have been created", isIndexCreatedInMysql(tableName, dummyIndexName));
        migrateForm(getFormId(), true);
        Assert.assertFalse("index should have been removed", isIndexCreatedInMysql(tableName, dummyIndexName));
        // A second migration runs on the already migrated state. The final counts are compared
        // after both runs, so the repeat must neither add nor remove keys.
        migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }


    /**
     * Adds two unique keys, ph_uk and ph_uk2, on the same phone number column and wipes CPA meta.
     * The migration is expected to keep only one of them.
     */
    @Test
    public void duplicateUKTest() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField phNoField = zcForm.getFormField(getFormCompId("Phone_Number_Field"));
        String dummyUKName = "ph_uk";
        String dummyUKName2 = "ph_uk2";
        String tableName = zcForm.getTableName();
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.addColumn(phNoField.getColumnName());
        uniqueKeyDefinition.setName(dummyUKName);
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        UniqueKeyDefinition uniqueKeyDefinition2 = new UniqueKeyDefinition();
        uniqueKeyDefinition2.addColumn(phNoField.getColumnName());
        uniqueKeyDefinition2.setName(dummyUKName2);
        alterTableQuery.addUniqueKey(uniqueKeyDefinition2);
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, (interimMickeyCount - 2));
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, (interimMysqlCount - 2));

        try{
            migrateForm(getFormId(), true);
        }finally{
            // Only ph_uk is dropped in cleanup, so the closing assertions hold only if the
            // migration left ph_uk and removed ph_uk2. Those assertions sit outside finally and
            // run only when the migration did not throw.
            UtilityManager.getInstance().dropConstraint(getFormId(), dummyUKName);
        }

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Adds subIndex on phone number and superIndex on phone number plus number, so subIndex's
     * single column is superIndex's leading column.
     */
    @Test
    public void redundantIndexTest() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField phNoField = zcForm.getFormField(getFormCompId("Phone_Number_Field"));
        ZCFormField numberField = zcForm.getFormField(getFormCompId("Number_Field"));
        String subIndexName = "subIndex";
        String superIndexName = "superIndex";
        String tableName = zcForm.getTableName();
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(phNoField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(subIndexName);
        alterTableQuery.addIndex(indexDefinition);
        indexDefinition = new IndexDefinition();
        indexColumnDefinition = new IndexColumnDefinition(phNoField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexColumnDefinition = new IndexColumnDefinition(numberField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(superIndexName);
        alterTableQuery.addIndex(indexDefinition);
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, (interimMickeyCount - 2));
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, (interimMysqlCount - 2));

        try{
            migrateForm(getFormId(), true);
        }finally{
            // Cleanup removes only superIndex, so the counts equal their starting values only if
            // the migration dropped subIndex.
            UtilityManager.getInstance().dropIndex(getFormId(), superIndexName);
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Unique-key version of redundantIndexTest: subUK on phone number and superUK on phone number
     * plus number, both added to Mickey and MySQL.
     */
    @Test
    public void redundantUKTest() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField phNoField = zcForm.getFormField(getFormCompId("Phone_Number_Field"));
        ZCFormField numberField = zcForm.getFormField(getFormCompId("Number_Field"));
        String subUKName = "subUK";
        String superUKName = "superUK";
        String tableName = zcForm.getTableName();
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.addColumn(phNoField.getColumnName());
        uniqueKeyDefinition.setName(subUKName);
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.addColumn(phNoField.getColumnName());
        uniqueKeyDefinition.addColumn(numberField.getColumnName());
        uniqueKeyDefinition.setName(superUKName);
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, (interimMickeyCount - 2));
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, (interimMysqlCount - 2));

        try{
            migrateForm(getFormId(), true);
        }finally{
            // Cleanup drops only superUK and then requires all three counts to equal the start.
            // The migration must therefore leave superUK as the single remaining key of the pair.
            UtilityManager.getInstance().dropConstraint(getFormId(), superUKName);
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * equalIndex and equalUK cover the same two columns in the same order. Only equalUK is dropped
     * in cleanup, so the migration is expected to remove equalIndex.
     */
    @Test
    public void redundantIndexAndUKTest() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField phNoField = zcForm.getFormField(getFormCompId("Phone_Number_Field"));
        ZCFormField numberField = zcForm.getFormField(getFormCompId("Number_Field"));
        String equalIndexName = "equalIndex";
        String equalUKName = "equalUK";
        String tableName = zcForm.getTableName();

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(phNoField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexColumnDefinition = new IndexColumnDefinition(numberField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(equalIndexName);
        alterTableQuery.addIndex(indexDefinition);

        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.addColumn(phNoField.getColumnName());
        uniqueKeyDefinition.addColumn(numberField.getColumnName());
        uniqueKeyDefinition.setName(equalUKName);
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, (interimMickeyCount - 2));
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, (interimMysqlCount - 2));

        try{
            migrateForm(getFormId(), true);
        }finally{
            UtilityManager.getInstance().dropConstraint(getFormId(), equalUKName);

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * An index on phone number alone sits beside a unique key on phone number plus number. Cleanup
     * drops only ukName, so the migration must remove indexName, whose single column is the unique
     * key's leading column.
     */
    @Test
    public void redundantIndexAndUKType2Test() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField phNoField = zcForm.getFormField(getFormCompId("Phone_Number_Field"));
        ZCFormField numberField = zcForm.getFormField(getFormCompId("Number_Field"));
        String indexName = "indexName";
        String ukName = "ukName";
        String tableName = zcForm.getTableName();

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(phNoField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(indexName);
        alterTableQuery.addIndex(indexDefinition);

        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.addColumn(phNoField.getColumnName());
        uniqueKeyDefinition.addColumn(numberField.getColumnName());
        uniqueKeyDefinition.setName(ukName);
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, (interimMickeyCount - 2));
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, (interimMysqlCount - 2));

        try{
            migrateForm(getFormId(), true);
        }finally{
            UtilityManager.getInstance().dropConstraint(getFormId(), ukName);

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Reverse of the Type2 layout: the index covers phone number plus number and the unique key
     * covers phone number alone. Cleanup drops both, so the migration is expected to keep both.
     */
    @Test
    public void redundantIndexAndUKType3Test() throws Exception{
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField phNoField = zcForm.getFormField(getFormCompId("Phone_Number_Field"));
        ZCFormField numberField = zcForm.getFormField(getFormCompId("Number_Field"));
        String indexName = "indexName";
        String ukName = "ukName";
        String tableName = zcForm.getTableName();

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(phNoField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexColumnDefinition = new IndexColumnDefinition(numberField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(indexName);
        alterTableQuery.addIndex(indexDefinition);

        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.addColumn(phNoField.getColumnName());
        uniqueKeyDefinition.setName(ukName);
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, (interimMickeyCount - 2));
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, (interimMysqlCount - 2));

        try{
            migrateForm(getFormId(), true);
        }finally{
            // Both survivors are dropped here, whereas the other redundancy tests each drop only
            // one.
            UtilityManager.getInstance().dropIndex(getFormId(), indexName);
            UtilityManager.getInstance().dropConstraint(getFormId(), ukName);

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }
}
