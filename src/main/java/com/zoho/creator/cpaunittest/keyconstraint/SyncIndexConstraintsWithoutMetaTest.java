/*
 * Tests a key-constraint sync that rebuilds a form's indexes, unique keys and not-null constraints
 * after they have been pushed out of step across three layers: the CPA key-constraint meta, the
 * mickey persistence metadata and the live MySQL table. Each test records per-layer counts and
 * breaks one or more layers. It does so through UtilityManager, a non-executable persistence alter
 * (metadata only), RelationalAPI (table only) or an executable persistence alter (both). It then
 * calls migrateForm with write set and checks the counts or column lists it expects. Every test
 * works on the one form held in the static field, and many tests that leave extra keys after the
 * sync drop them in finally blocks to bring all three counts back to their baselines.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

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
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.cpa.keyconstraint.migration.IndexSubPart;
import com.zoho.creator.cpa.keyconstraint.migration.KeyConstraintInfo;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.migration.KeyConstraintMigrationHelperWithoutMeta;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * There is no per-test fixture; the only shared state is allFieldsForm, and getForm reads the form
 * again by id each time, so each test starts from whatever the previous test left in the three
 * layers. A test that stops before its cleanup can leave extra keys that later tests then take as
 * part of their own baseline counts.
 */
public class SyncIndexConstraintsWithoutMetaTest {

    /**
     * Set once in initialize and only read afterwards; it supplies the form id, while current form
     * details always come from getForm.
     */
    static KeyConstraintApp.AllFieldsForm allFieldsForm;
    @BeforeAll
    public static void initialize() throws Exception {
        // Restores the app's key constraints before the form handle is taken, so the class starts
        // from the constraint set KeyConstraintAppRestoreUtil establishes rather than from what
        // another test class left; this runs once before any test here.
        KeyConstraintAppRestoreUtil.restoreAppConstraints();
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    /**
     * Returns the id held by the cached form object without any lookup; every count helper and
     * UtilityManager call in the tests is keyed by this id.
     */
    private Long getFormId() {
        return allFieldsForm.form.getId();
    }

    /**
     * Looks the form up by id on every call and casts the result to ZCForm; tests call this again
     * after a drop or a sync when they need key constraint details that reflect the change,
     * instead of reusing a ZCForm read earlier.
     */
    private ZCForm getForm() throws Exception {
        return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

    /**
     * Resolves a field's form component id from its label, doing a fresh form lookup on every
     * call; tests use it with fixed labels of the all-fields form such as Phone_Number_Field and
     * Number_Field.
     */
    private Long getFormCompId(String labelName) throws Exception {
        return getForm().getFormField(labelName).getFormComponentId();
    }

    /**
     * Runs the sync for one form with the write flag passed through; every test in this class
     * passes true. The cache invalidation runs only after the sync returns, so when migrateForm
     * throws it is skipped and callers' finally blocks read counts without it.
     */
    private void migrateForm(Long formId, boolean write) throws Exception {
        KeyConstraintMigrationHelperWithoutMeta.migrateForm(formId, write);
        // Invalidated right after the sync so that metadata read through this cache group by later
        // getForm calls and count checks is not the copy cached before the migration.
        CacheUtil.invalidateCGCache("CreatorMetaData");
    }

    /**
     * Checks the live table rather than either metadata layer by running SHOW INDEXES and
     * comparing each row's Key_name with the given name. The table name is concatenated into the
     * statement as given. Try-with-resources closes the data set and then the connection, on the
     * early return as well as on normal exit.
     */
    private boolean isIndexCreatedInMysql(String tableName, String indexName) throws Exception {
        try (Connection conn = RelationalAPI.getInstance().getConnection();
             DataSet ds = RelationalAPI.getInstance().executeQuery("show indexes from "+tableName+";",conn)) {
            // SHOW INDEXES yields one row per indexed column, so a composite index appears once
            // per column; the loop returns on the first matching row, so repeated rows for the
            // same index do not change the result.
            while (ds.next()) {
                String keyName = (String) ds.getValue("Key_name");
                // The comparison is case-sensitive and equals is called on indexName, so indexName
                // must not be null; a row whose Key_name is null simply does not match.
                if (indexName.equals(keyName)){
                    return true;
                }
            }
        }
        // Reached when no row matches, including a table that has no indexes at all.
        return false;
    }

    /**
     * Removes the named keys from the mickey metadata while the query is marked non-executable,
     * which is how this class edits metadata without touching the table. The names must be table
     * key names, not CPA key names; with no names the query carries no drop actions.
     */
    private void dropIndexesFromMickeyMeta(String ...indexNames) throws Exception {
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(getForm().getTableName());
        // Without this flag the persistence alter would reach the table as well, as the executable
        // persistence alters elsewhere in this class change the MySQL counts too.
        alterTableQuery.setIsExecutable(false);
        // All drops go into one query so they are applied together by a single alterTable call.
        for (String indexName : indexNames) {
            alterTableQuery.dropIndex(indexName);
        }
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
    }

    /**
     * Empties the form's CPA meta and removes three system-field indexes (added user, modified
     * user, added time) from the mickey metadata only, then expects the sync to bring both the CPA
     * and the mickey counts back to their baselines from what the table still holds.
     */
    @Test
    public void indexNotInMickeyButInMysqlTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());

        ZCForm zcForm = getForm();
        // Read before the CPA meta is dropped below; the key names and table key names used
        // afterwards are resolved through this earlier object, since the form's CPA meta is
        // emptied by that drop.
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        Long addedUserFormCompId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentId();
        Long modifiedUserFormCompId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_USER.getLabelName()).getFormComponentId();
        Long addedTimeFormCompId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        Long[] formCompIds = {addedUserFormCompId, modifiedUserFormCompId, addedTimeFormCompId};
        // Takes the first driving key name of each system field, so each of the three must drive
        // at least one key; iterator().next() throws NoSuchElementException for a field with none.
        List<String> idxNames = Arrays.stream(formCompIds)
                .map(formCompId -> (String) keyConstraintMeta.getDrivingKeyNames(formCompId).iterator().next())
                .collect(Collectors.toList());

        // getTableKeyName turns each CPA key name into the name used by the mickey metadata and
        // the table, which is what dropIndex expects.
        dropIndexesFromMickeyMeta(idxNames.stream()
                .map(idxName -> keyConstraintMeta.getKey(idxName).getTableKeyName())
                .toArray(String[]::new));

        int mickeyCountAfterDeletion = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        // Exactly three fewer keys are expected, one per system field, so the three fields must
        // map to three distinct table keys; with a mickey baseline of 40 the count must now read
        // 37.
        Assertions.assertEquals(initMickeyCount,mickeyCountAfterDeletion+3, "mickey keyConstraintCount is not as expected");
        // The sync is wrapped so the count checks run even when it throws; an assertion failure
        // inside finally then replaces the sync's exception in the report.
        try {
            migrateForm(getFormId(), true);
        } finally {
            // CPA is compared with its baseline too, so the sync must rebuild every CPA key of the
            // form, not only the three removed from mickey.
            Assertions.assertEquals(initCount,KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),"KeyCount should be equal");
            Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount should be equal");
        }
    }

    /**
     * Adds an extra index testPhIndex on the phone number column to the MySQL table only, empties
     * the CPA meta, and expects the sync to adopt the table's index into both CPA and mickey,
     * leaving each one key above its baseline.
     */
    @Test
    public void indexNotInMickeyButInMysqlType2Test() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyIndexName = "testPhIndex";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        IndexDefinition indexDefinition= new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);
        // Applied through RelationalAPI, so only the table changes; the check that follows looks
        // at the MySQL count alone.
        RelationalAPI.getInstance().alterTable(alterTableQuery);
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        // One more MySQL key than at the start: a baseline of 12 must now read 13.
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 1, "mysql count is not as expected");

        // Empties all CPA meta after the table change, so the sync has to rebuild CPA entirely and
        // meets the unknown index while doing so.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
        try {
            migrateForm(getFormId(), true);
            // Both metadata counts one above baseline shows that testPhIndex was taken into CPA
            // and mickey rather than dropped from the table.
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1, "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1, "mickey keyCount is not as expected");
        } finally {
            // The extra key is reached through the phone field's driving key names on a freshly
            // read form, since only the sync gave CPA a key for testPhIndex; the assertions that
            // follow expect the UtilityManager drop to bring all three counts back to baseline.
            String keyName = (String) getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        }
    }


    /**
     * Adds testPhIndex to the mickey metadata only and empties the CPA meta; after the sync all
     * three counts, MySQL included, must be at baseline, so the metadata-only index is expected to
     * be removed rather than created in the table.
     */
    @Test
    public void indexNotInMysqlButInMickeyTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyIndexName = "testPhIndex";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        // Non-executable, so only the mickey metadata gains the index; the final MySQL check
        // expects the table count never to have changed.
        alterTableQuery.setIsExecutable(false);
        IndexDefinition indexDefinition= new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        // One more mickey key than at the start, e.g. 40 becoming 41.
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 1, "mickey count is not as expected");

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
            // There is no try/finally here; if the sync fails or keeps the index, testPhIndex
            // stays in the mickey metadata for the tests that follow.
            migrateForm(getFormId(), true);
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");

    }


    /**
     * Creates testPhIndex under the same name in both layers but on different columns: the phone
     * number column in the table and the number column in the mickey metadata. After the CPA meta
     * is emptied and the sync runs, the two layers must agree on the column and each hold one
     * extra key.
     */
    @Test
    public void mickeyAndMysqlIndexMisMatchTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyIndexName = "testPhIndex";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");
        Long numberFormCompId = getFormCompId("Number_Field");
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        IndexDefinition indexDefinition= new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);
        // Executed against the table only, with the phone number column.
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);
        IndexDefinition mickeyIndexDefinition= new IndexDefinition();
        mickeyIndexDefinition.setName(dummyIndexName);
        IndexColumnDefinition mickeyIndexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(numberFormCompId).getColumnName());
        mickeyIndexDefinition.addIndexColumnDefinition(mickeyIndexColumnDefinition);
        mickeyAlterTableQuery.addIndex(mickeyIndexDefinition);
        // Non-executable, so the mickey metadata records the same index name on the number column
        // while the table keeps its own definition.
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        // Both infos map index names to lists of IndexSubPart, one per indexed column; the casts
        // to List and IndexSubPart are needed because the map values are read as plain objects
        // here.
        KeyConstraintInfo mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
        KeyConstraintInfo mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());
        // Only the first column of each definition is compared; if either map had no entry for
        // testPhIndex, get(0) would throw before the assertion.
        Assertions.assertNotEquals(((IndexSubPart) ((List) mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).get(0)).getColumnName(),
                ((IndexSubPart) ((List) mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).get(0)).getColumnName(),"columns should not be equal");

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        // Each layer now holds exactly one key more than its baseline.
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 1, "mickey count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 1, "mysql count is not as expected");

        try {
            // Here the CPA drop sits inside try, so the cleanup in finally runs even if the drop
            // itself fails.
            UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
            migrateForm(getFormId(), true);
            mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
            mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());
            // Only equality is asserted, not which column survives; the finally block, however,
            // reaches the key through the phone field, so cleanup depends on the synced index
            // being on the phone number column as the table had it.
            Assertions.assertEquals(((IndexSubPart) ((List) mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).get(0)).getColumnName(),
                    ((IndexSubPart) ((List) mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).get(0)).getColumnName(), "columns should be equal");
            // One extra key in each of CPA, mickey and MySQL after the sync.
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1, "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1, "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()) - 1, "mysql count is not as expected");
        } finally {
            // Cleanup drops the key through UtilityManager and expects all three counts back at
            // baseline, which holds only if exactly one extra key remained in each layer.
            String keyName = (String) getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }

    /**
     * Same index name in both layers, but the table version covers only the phone number column
     * while the mickey version covers phone number then number; the test expects the sync to keep
     * the table's single-column shape in both layers.
     */
    @Test
    public void mickeyAndMysqlIndexMisMatchType2Test() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyIndexName = "testPhIndex";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");
        Long numberFormCompId = getFormCompId("Number_Field");
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        IndexDefinition indexDefinition= new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);
        IndexDefinition mickeyIndexDefinition= new IndexDefinition();
        mickeyIndexDefinition.setName(dummyIndexName);
        IndexColumnDefinition mickeyIndexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        mickeyIndexDefinition.addIndexColumnDefinition(mickeyIndexColumnDefinition);
        IndexColumnDefinition mickeyIndexColumnDefinition2 = new IndexColumnDefinition(zcForm.getFormField(numberFormCompId).getColumnName());
        mickeyIndexDefinition.addIndexColumnDefinition(mickeyIndexColumnDefinition2);
        mickeyAlterTableQuery.addIndex(mickeyIndexDefinition);
        // Non-executable, so the two-column definition exists only in the mickey metadata.
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        KeyConstraintInfo mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
        KeyConstraintInfo mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());
        // Compares subpart counts: 1 in the table against 2 in the mickey metadata.
        Assertions.assertNotEquals(((List) mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).size(),
                ((List) mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).size(),"subpart size should not be equal");

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 1, "mickey count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 1, "mysql count is not as expected");

        try {
            UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
            migrateForm(getFormId(), true);
            mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
            mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());
            // After the sync both layers list a single column, and the next two checks pin it to
            // the phone number column, so the table definition is what survives. zcForm, read
            // before the sync, is used only for the field's column name.
            Assertions.assertEquals(1, ((List) mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).size(), "subpart size should be 1");
            Assertions.assertEquals(1, ((List) mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).size(), "subpart size should be 1");
            Assertions.assertEquals(zcForm.getFormField(phNoFormCompId).getColumnName(),((IndexSubPart) ((List) mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).get(0)).getColumnName(),"column should be of PhNoField");
            Assertions.assertEquals(zcForm.getFormField(phNoFormCompId).getColumnName(),((IndexSubPart) ((List) mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName)).get(0)).getColumnName(),"column should be of PhNoField");
            // One extra key per layer remains after the sync, the adopted testPhIndex.
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1, "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1, "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()) - 1, "mysql count is not as expected");
        } finally {
            String keyName = (String) getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }

    /**
     * Adds a unique key testPhUK on the phone number column to the table only, empties the CPA
     * meta, and expects the sync to adopt it into CPA and mickey; cleanup removes it through the
     * phone field's key.
     */
    @Test
    public void ukNotInMickeyButInMysqlType2Test() throws Exception {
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
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        // Executed against the table only through RelationalAPI.
        RelationalAPI.getInstance().alterTable(alterTableQuery);
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        // The MySQL count rises by one, the new unique key.
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 1, "mysql count is not as expected");

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
        try {
            migrateForm(getFormId(), true);
            // One more CPA and mickey key than at baseline; the MySQL count is checked only in the
            // finally block.
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1, "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1, "mickey keyCount is not as expected");
        } finally {
            // The key name is read from a freshly fetched form, because the unique key exists in
            // CPA only after the sync.
            String keyName = (String) getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        }
    }

    /**
     * Puts testPhUK in the mickey metadata only; after the sync all three counts must be at
     * baseline, so the metadata-only unique key is expected to be removed rather than created in
     * the table.
     */
    @Test
    public void ukNotInMysqlButInMickeyTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyUKName = "testPhUK";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        alterTableQuery.setIsExecutable(false);
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.setName(dummyUKName);
        uniqueKeyDefinition.addColumn(zcForm.getFormField(phNoFormCompId).getColumnName());
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        // Non-executable, so the unique key exists only in the mickey metadata.
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 1, "mickey count is not as expected");

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
            // Like the index variant this has no cleanup path; a failed sync leaves testPhUK in
            // the mickey metadata.
            migrateForm(getFormId(), true);
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");

    }

    /**
     * testPhUK exists in both layers, on the phone number column in the table and on the number
     * column in the mickey metadata. After the sync each layer holds one extra key, and cleanup
     * reaches it through the phone field's driving key names.
     */
    @Test
    public void mickeyAndMysqlUKMisMatchTest() throws Exception {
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
        // Table-only unique key on the phone number column.
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);
        UniqueKeyDefinition mickeyUkDefinition = new UniqueKeyDefinition();
        mickeyUkDefinition.setName(dummyUKName);
        mickeyUkDefinition.addColumn(zcForm.getFormField(numberFormCompId).getColumnName());
        mickeyAlterTableQuery.addUniqueKey(mickeyUkDefinition);
        // Metadata-only unique key with the same name on the number column.
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        // One extra key in each of mickey and MySQL before the sync.
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 1, "mickey count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 1, "mysql count is not as expected");

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
        try {
            migrateForm(getFormId(), true);
            // Every layer keeps exactly one extra unique key after the sync, not two and not none.
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1, "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1, "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()) - 1, "mysql count is not as expected");
        } finally {
            // Reached through the phone field, so the surviving key must be one that field drives.
            String keyName = (String) getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }


    /**
     * The mickey version of testPhUK spans phone number and number while the table version spans
     * phone number alone; the sync must leave one extra unique key per layer that the phone field
     * drives.
     */
    @Test
    public void mickeyAndMysqlUKMisMatchType2Test() throws Exception {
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
        mickeyUKDefinition.addColumn(zcForm.getFormField(numberFormCompId).getColumnName());
        mickeyAlterTableQuery.addUniqueKey(mickeyUKDefinition);
        // Non-executable, so the two-column unique key is recorded in the mickey metadata only.
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 1, "mickey count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 1, "mysql count is not as expected");

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
        try {
            migrateForm(getFormId(), true);
            // One extra key per layer after the sync, found through the phone field in finally.
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1, "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1, "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()) - 1, "mysql count is not as expected");
        } finally {
            String keyName = (String) getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }

    /**
     * Removes only the CPA meta belonging to the record link id system field, leaving mickey and
     * the table untouched, then expects the sync to restore the CPA count alone.
     */
    @Test
    public void recLinkIdNotInCPAMetaTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());

        Long recLinkIdFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
        // The Long[] overload limits the drop to the given form component ids instead of the whole
        // form.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        // The record link id field accounts for two CPA entries; the tests below show them to be a
        // unique key and a not-null constraint, since removing either one alone lowers the mickey
        // count by one. With a baseline of 30 the interim count is 28.
        Assertions.assertEquals(initCount, interimCount + 2, "CPA interim count is not as expected");

        migrateForm(getFormId(), true);
        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");

    }

    /**
     * Strips the record link id's unique key and not-null setting from both CPA and mickey while
     * the table keeps them, so the sync must rebuild both metadata layers from the table.
     */
    @Test
    public void recLinkIdNotInCPAAndMickeyMetaTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        ZCForm zcForm = getForm();
        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        // Read before the CPA drop below; after it, this key name can no longer be obtained from
        // the form's CPA meta.
        String recLinkIdKeyName = (String) keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);

        // The column definition comes from the current table definition and is set nullable to
        // switch off the not-null constraint in the metadata.
        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);
        mickeyAlterTableQuery.modifyColumn(formComponent.getColumnName(),recLinkIdColumnDefinition);
        // The unique key is removed by its table key name, resolved from the CPA key name captured
        // above.
        mickeyAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());
        // Both changes go in one non-executable query, so only the mickey metadata loses them; the
        // MySQL count is expected unchanged.
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // Two fewer entries in CPA and mickey, none fewer in MySQL.
        Assertions.assertEquals(initCount, interimCount + 2, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount + 2, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount, "mysql interim count is not as expected");

        migrateForm(getFormId(), true);
        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * Makes the same two edits as the previous test but through an executable persistence alter,
     * so the unique key and not-null constraint are gone from mickey and the table alike; the sync
     * must create them again in all three layers.
     */
    @Test
    public void recLinkIdNotCreatedTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();
        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        String recLinkIdKeyName = (String) keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        // No setIsExecutable(false) here, so the alter reaches the table too, as the MySQL interim
        // check below expects.
        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);
        mickeyAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());
        mickeyAlterTableQuery.modifyColumn(formComponent.getColumnName(),recLinkIdColumnDefinition);
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // All three counts two below baseline: the unique key and the not-null constraint.
        Assertions.assertEquals(initCount, interimCount + 2, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount + 2, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount + 2, "mysql interim count is not as expected");

        migrateForm(getFormId(), true);
        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * The record link id keeps its unique key but becomes nullable in mickey and the table, while
     * CPA loses both of its entries; the sync must restore the not-null constraint everywhere and
     * the CPA unique key.
     */
    @Test
    public void recLinkIdSetAsUKNotAsNNTest() throws Exception {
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
        // Only a column change is queued; the unique key is left in place.
        mickeyAlterTableQuery.modifyColumn(formComponent.getColumnName(),recLinkIdColumnDefinition);

        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // CPA two below baseline, mickey and MySQL one below, the not-null constraint alone.
        Assertions.assertEquals(initCount, interimCount + 2, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount + 1, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount + 1, "mysql interim count is not as expected");

        migrateForm(getFormId(), true);
        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * The reverse case: the column stays not-null but its unique key is removed from mickey and
     * the table; the sync must recreate the unique key in both and both CPA entries.
     */
    @Test
    public void recLinkIdSetAsNNButNotAsUKTest() throws Exception {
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
        // The unique key's table key name comes from the CPA meta captured before the CPA drop.
        mickeyAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // CPA two below baseline, mickey and MySQL one below, the unique key alone.
        Assertions.assertEquals(initCount, interimCount + 2, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount + 1, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount + 1, "mysql interim count is not as expected");

        migrateForm(getFormId(), true);
        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * Removes the record link id's unique key and not-null setting from the table only through
     * RelationalAPI after dropping its CPA entries; the mickey metadata keeps them, and the sync
     * must bring the table and CPA back in line.
     */
    @Test
    public void recLinkIdNotInMysqlButInMickeyTest() throws Exception {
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
        // The column definition is taken from the metadata's table definition but, made nullable,
        // is applied to the table directly here.
        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);
        mysqlAlterTableQuery.modifyColumn(formComponent.getColumnName(),recLinkIdColumnDefinition);
        mysqlAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());
        RelationalAPI.getInstance().alterTable(mysqlAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // Only CPA and MySQL are checked mid-test, each two below baseline; the mickey count is
        // read again only at the end, where it must equal its baseline.
        Assertions.assertEquals(initCount, interimCount + 2, "CPA interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount + 2, "mysql interim count is not as expected");

        migrateForm(getFormId(), true);
        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * Drops from CPA the not-null constraints of every field outside the master key, leaving
     * mickey and the table as they are, and expects the sync to restore them in CPA.
     */
    @Test
    public void simpleNotNullTest() throws Exception {
        ZCForm zcForm = getForm();
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());

        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        Iterator<NotNullConstraintMeta> notNullConstraintMetaIterator = keyConstraintMeta.getNotNullConstraints();

        List<String> notNullConstraintNames = new ArrayList<>();
        while (notNullConstraintMetaIterator.hasNext()) {
            NotNullConstraintMeta notNullConstraintMeta = notNullConstraintMetaIterator.next();
            // A constraint is collected only when its field id matches none of the master key's
            // field ids, so master key fields keep their not-null constraints throughout.
            if(Arrays.stream(keyConstraintMeta.getMasterKey().getKeyMeta().getFieldIds()).noneMatch(formCompId -> notNullConstraintMeta.getFieldId().equals(formCompId))){
                notNullConstraintNames.add(notNullConstraintMeta.getName());
            }
        }

        //Dropping the not-null constraints of fields outside the master key
        UtilityManager.getInstance().dropIndexConstraints(getFormId(), false, notNullConstraintNames.toArray(new String[0]));
        // The drop above passes false and the mickey count is expected unchanged, while the CPA
        // count falls by one per collected name: a baseline of 30 with 6 names gives 24.
        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());

        // If no not-null constraint lies outside the master key, the list is empty, nothing is
        // dropped and the counts stay equal without the sync having anything to restore.
        Assertions.assertEquals(initCount,interimCount+notNullConstraintNames.size(),"CPA Key count is not as expected");
        Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount is not as expected");

        migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount,KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),"CPA KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount is not as expected");
    }

    /**
     * Uses the same selection as simpleNotNullTest, but also makes each selected column nullable
     * in the mickey metadata through one non-executable alter, so both metadata layers lose those
     * constraints while the table keeps them.
     */
    @Test
    public void nnNotInMickeyAndCPATest() throws Exception {
        ZCForm zcForm = getForm();
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());

        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        Iterator<NotNullConstraintMeta> notNullConstraintMetaIterator = keyConstraintMeta.getNotNullConstraints();

        List<String> notNullConstraintNames = new ArrayList<>();
        String tableName = zcForm.getTableName();
        // The table definition is read once, and every column change for the selected fields goes
        // into a single alter query.
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        alterTableQuery.setIsExecutable(false);
        while (notNullConstraintMetaIterator.hasNext()) {
            NotNullConstraintMeta notNullConstraintMeta = notNullConstraintMetaIterator.next();
            if(Arrays.stream(keyConstraintMeta.getMasterKey().getKeyMeta().getFieldIds()).noneMatch(formCompId -> notNullConstraintMeta.getFieldId().equals(formCompId))){
                notNullConstraintNames.add(notNullConstraintMeta.getName());
                // The field's column name is looked up through the form, then its definition from
                // the table definition read above, and that definition is set nullable.
                String columnName = zcForm.getFormField(notNullConstraintMeta.getFieldId()).getColumnName();
                ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
                columnDefinition.setNullable(true);
                alterTableQuery.modifyColumn(columnName,columnDefinition);
            }
        }

        // Applied before the CPA drop below, so mickey and CPA both lack the constraints when the
        // counts are read.
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        //Dropping the not-null constraints of fields outside the master key
        UtilityManager.getInstance().dropIndexConstraints(getFormId(), false, notNullConstraintNames.toArray(new String[0]));
        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());

        Assertions.assertEquals(initCount,interimCount+notNullConstraintNames.size(),"CPA Key count is not as expected");
        // Mickey also drops by the number of names, one not-null constraint per selected column.
        Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) + notNullConstraintNames.size(),"mickey keyCount is not as expected");

        migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount,KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),"CPA KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount is not as expected");
    }

    /**
     * Marks the phone number column NOT NULL in the mickey metadata only, leaving CPA and the
     * table as they were; after the sync all three counts must be at baseline, so the extra
     * not-null constraint is expected to be removed from mickey.
     */
    @Test
    public void nnNotInMysqlButInMickeyTest() throws Exception {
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
        // setNullable(false) adds a not-null constraint that the column has neither in the table
        // nor in CPA.
        columnDefinition.setNullable(false);
        alterTableQuery.modifyColumn(columnName,columnDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        // One more mickey constraint and an unchanged MySQL count confirm the non-executable alter
        // did not reach the table.
        Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1,"mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount,KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()),"mysql keyCount is not as expected");

        migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount,KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),"CPA KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount,KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()),"mysql keyCount is not as expected");
    }

    /**
     * Drops the keys driven by added user, modified user, added time and SS_Users_Field through
     * UtilityManager, which the next checks expect to remove them from all three layers, and then
     * expects the sync to create all four again.
     */
    @Test
    public void defaultIndexConstraintsTest() throws Exception {
        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Long adderUserFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentId();
        Long modifiedUserFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_USER.getLabelName()).getFormComponentId();
        Long addedTimeFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
        Long ssUsersFormCompId = getFormCompId("SS_Users_Field");

        Long[] formCompIds = {adderUserFormCompId,modifiedUserFormCompId,addedTimeFormCompId,ssUsersFormCompId};

        // One key name per field, the first of each field's driving keys; four names in all.
        List<String> idxNames = Arrays.stream(formCompIds)
                .map(formCompId -> (String) keyConstraintMeta.getDrivingKeyNames(formCompId).iterator().next())
                .collect(Collectors.toList());

        // This overload takes no boolean, and unlike the not-null drops with false it lowers the
        // mickey and MySQL counts as well.
        UtilityManager.getInstance().dropIndexConstraints(getFormId(),idxNames.toArray(new String[0]));

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        // Each count four below its baseline, e.g. 40 to 36 in CPA.
        Assertions.assertEquals(initCount,interimCount+4,"CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount+4,"Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount+4,"mysql interim count is not as expected");

        migrateForm(getFormId(), true);
        Assertions.assertEquals(initCount,KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),"KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount,KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()),"mysql count is not as expected");
    }

    /**
     * Empties the CPA meta for the form while mickey and the table keep everything, then expects
     * the sync to rebuild CPA to its starting count.
     */
    @Test
    public void testSyncDropCPAMetaTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        // Zero shows the whole-form drop removes every CPA entry, not only indexes.
        Assertions.assertEquals(0, interimCount, "CPA interim count is not as expected");

        migrateForm(getFormId(), true);
        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
    }

    /**
     * Removes every CPA key and not-null constraint from both CPA and mickey while the table keeps
     * them all, so the sync must rebuild both metadata layers from the table alone.
     */
    @Test
    public void syncDropCPAAndMickeyMetaTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        ZCForm zcForm = getForm();
        String tableName = zcForm.getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        alterTableQuery.setIsExecutable(false);

        // Walks the CPA keys read before the CPA drop further down; each becomes a drop action in
        // the shared non-executable query.
        Iterator<KeyMeta> keyMetaIterator =  keyConstraintMeta.getKeys();
        while (keyMetaIterator.hasNext()){
            KeyMeta keyMeta = keyMetaIterator.next();
            String tableKeyName = keyMeta.getTableKeyName();
            // Only KeyType.INDEX maps to dropIndex; every other key type is removed as a unique
            // key.
            if(keyMeta.getType().equals(KeyType.INDEX)){
                alterTableQuery.dropIndex(tableKeyName);
            }else {
                alterTableQuery.removeUniqueKey(tableKeyName);
            }
        }

        // Every not-null constraint, master key fields included, is turned into a nullable column
        // change.
        Iterator<NotNullConstraintMeta> notNullConstraintMetaIterator = keyConstraintMeta.getNotNullConstraints();
        while (notNullConstraintMetaIterator.hasNext()){
            NotNullConstraintMeta notNullConstraintMeta = notNullConstraintMetaIterator.next();
            String columnName = zcForm.getFormField(notNullConstraintMeta.getFieldId()).getColumnName();
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
            columnDefinition.setNullable(true);
            alterTableQuery.modifyColumn(columnName,columnDefinition);
        }

        // CPA is dropped after both iterators above have been consumed, and the queued mickey
        // alter is applied right after.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // CPA and mickey both at zero, so every mickey constraint that is counted must have been
        // one of the keys or not-null constraints removed above; MySQL keeps its full count.
        Assertions.assertEquals(0, interimCount, "CPA interim count is not as expected");
        Assertions.assertEquals(0, interimMickeyCount, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount, "mysql interim count is not as expected");

        migrateForm(getFormId(), true);
        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * Adds, directly in MySQL, an index on the first primary key column of the table behind the
     * lookup field's select-option entity, and expects syncing the form to remove it. This is not
     * the form's own table, so the sync is expected to reach tables tied to the form's lookup
     * fields.
     */
    @Test
    public void ssLookupDuplicateIndexRemovalTest() throws Exception {
        Long formCompId = getFormCompId("AllFields_Currency_SS_Lookup");
        String dummyIndexName = "my_test_FK_idx";
        ZCForm zcForm = getForm();
        ZCFormField zcFormField = zcForm.getFormField(formCompId);
        String tableName = zcFormField.getFormSelectOptionEntity().getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        // getColumnList is read as an untyped list, hence the cast; get(0) takes the primary key's
        // first column.
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(
                (String) tableDefinition.getPrimaryKey().getColumnList().get(0)
        );
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(dummyIndexName);
        alterTableQuery.addIndex(indexDefinition);
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        // Checked against the live table, since the index was added nowhere else.
        Assertions.assertTrue(isIndexCreatedInMysql(tableName,dummyIndexName),"index should have been created");

        migrateForm(getFormId(), true);
        // No cleanup follows; if the sync keeps the index it stays on that table for later tests.
        Assertions.assertFalse(isIndexCreatedInMysql(tableName,dummyIndexName),"index should have been removed");
    }

    /**
     * Drops, from both mickey and the table, every index on the MS users field's system select
     * table that contains USER_ID, and expects the sync to create it again under the same name.
     */
    @Test
    public void multiSelectUsersFieldTest() throws Exception {
        Long formCompId = getFormCompId("MS_Users_Field");
        String userIdColumnName = "USER_ID";
        ZCForm zcForm = getForm();
        ZCFormField msUsersField = zcForm.getFormField(formCompId);
        String tableName = msUsersField.getFormSystemSelectEntity().getTableName();
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        List<IndexDefinition> indexDefinitions =tableDefinition.getIndexes();
        boolean isIndexDropped = false;
        String indexName = null;
        // Every index listing USER_ID is queued for dropping, but indexName keeps only the last
        // match, so only that name is checked afterwards.
        for (IndexDefinition indexDefinition : indexDefinitions) {
            if (indexDefinition.getColumns().contains(userIdColumnName)){
                indexName = indexDefinition.getName();
                alterTableQuery.dropIndex(indexName);
                isIndexDropped=true;
            }
        }
        // Guards the checks below, which pass indexName to isIndexCreatedInMysql and would fail on
        // null.
        Assertions.assertTrue(isIndexDropped,"index should have been dropped");
        // An executable persistence alter, so the index leaves the metadata and the table
        // together.
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        Assertions.assertFalse(isIndexCreatedInMysql(tableName,indexName),"index should have been removed");

        migrateForm(getFormId(), true);
        // The recreated index must carry the same name as the dropped one.
        Assertions.assertTrue(isIndexCreatedInMysql(tableName,indexName),"index should have been created");
    }

    /**
     * Creates multi_line_idx on the multi-line field in mickey and the table without touching CPA,
     * and checks that the sync completes with this index present; no assertion follows the sync
     * itself, only the cleanup checks.
     */
    @Test
    public void textIndexTest() throws Exception {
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
        // This constructor also takes the column's data type from the table definition and the
        // value 255, unlike the single-argument form used for plain columns elsewhere.
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(multiLineField.getColumnName(),
                tableDefinition.getColumnDefinitionByName(multiLineField.getColumnName()).getDataType(),
                255);
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(dummyIndexName);
        alterTableQuery.addIndex(indexDefinition);
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // CPA unchanged, mickey and MySQL one above baseline.
        Assertions.assertEquals(initCount,interimCount,"CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount,interimMickeyCount - 1,"Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount,interimMysqlCount - 1,"mysql interim count is not as expected");

        try {
            migrateForm(getFormId(), true);
        }finally {
            // Dropped through UtilityManager in finally, so it is removed even if the sync throws;
            // all three counts are then expected at baseline.
            UtilityManager.getInstance().dropIndex(getFormId(),dummyIndexName);
            Assertions.assertEquals(initCount,KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),"KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount,KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()),"mysql count is not as expected");
        }
    }

    /**
     * Same as textIndexTest but with a three-column index: the multi-line and formula text
     * columns, each built with its data type and 255, followed by the number column.
     */
    @Test
    public void compositeTextIndexTest() throws Exception {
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
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(multiLineField.getColumnName(),
                tableDefinition.getColumnDefinitionByName(multiLineField.getColumnName()).getDataType(),
                255);
        IndexColumnDefinition formulaTextFieldIndexColumnDefinition = new IndexColumnDefinition(formulaTextField.getColumnName(),
                tableDefinition.getColumnDefinitionByName(formulaTextField.getColumnName()).getDataType(),
                255);
        // The number column uses the plain constructor, like the non-text columns in other tests.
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

        // CPA unchanged, mickey and MySQL one above baseline from the single composite index.
        Assertions.assertEquals(initCount,interimCount,"CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount,interimMickeyCount - 1,"Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount,interimMysqlCount - 1,"mysql interim count is not as expected");

        try {
            migrateForm(getFormId(), true);
        }finally {
            // Cleanup by name in finally; the counts must then match their baselines.
            UtilityManager.getInstance().dropIndex(getFormId(),dummyIndexName);
            Assertions.assertEquals(initCount,KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),"KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount,KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()),"mysql count is not as expected");
        }
    }

    /**
     * Adds name_idx on the name composite field's column in mickey and the table, then empties
     * CPA. The first sync is expected to remove name_idx from the table, and a second sync must
     * leave all three counts at baseline.
     */
    @Test
    public void duplicateIndexTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        ZCForm zcForm = getForm();
        // Uses the label overload of getFormField directly instead of getFormCompId.
        ZCFormField nameField = zcForm.getFormField("Name_Composite_Field");
        String dummyIndexName = "name_idx";
        String tableName = zcForm.getTableName();
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(nameField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(dummyIndexName);
        alterTableQuery.addIndex(indexDefinition);
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        // CPA is emptied after the index is added, so the sync rebuilds CPA while facing the extra
        // index.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // CPA at zero, mickey and MySQL each one above baseline.
        Assertions.assertEquals(0,interimCount,"CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount,interimMickeyCount - 1,"Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount,interimMysqlCount - 1,"mysql interim count is not as expected");
        Assertions.assertTrue(isIndexCreatedInMysql(tableName,dummyIndexName),"index should have been created");

        migrateForm(getFormId(), true);
        // Only the table is checked after the first sync.
        Assertions.assertFalse(isIndexCreatedInMysql(tableName,dummyIndexName),"index should have been removed");

        // Counts are compared only after the sync has run a second time on the result of the
        // first; with a mickey baseline of 40 that was 41 after adding, the final read must be 40.
        migrateForm(getFormId(), true);
        Assertions.assertEquals(initCount,KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),"KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount,KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()),"mysql count is not as expected");
    }

    /**
     * Adds two unique keys, ph_uk and ph_uk2, on the same phone number column in mickey and the
     * table, empties CPA, and expects the sync to keep just one of them.
     */
    @Test
    public void duplicateUKTest() throws Exception {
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

        Assertions.assertEquals(0,interimCount,"CPA interim count is not as expected");
        // Two extra keys each in mickey and MySQL, one per unique key.
        Assertions.assertEquals(initMickeyCount,interimMickeyCount - 2,"Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount,interimMysqlCount - 2,"mysql interim count is not as expected");

        try {
            migrateForm(getFormId(), true);
        } finally {
            // Cleanup removes only ph_uk and runs even if the sync throws; the count checks sit
            // outside finally, so they are skipped when the sync fails.
            UtilityManager.getInstance().dropConstraint(getFormId(), dummyUKName);
        }

        // Baselines here require the sync to have kept ph_uk and removed ph_uk2: with a mickey
        // baseline of 40, adding gives 42, the sync 41, dropping ph_uk 40.
        Assertions.assertEquals(initCount,KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),"KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount,KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()),"mysql count is not as expected");
    }

    /**
     * Adds subIndex on phone number and superIndex on phone number then number, in mickey and the
     * table; after CPA is emptied, the sync is expected to drop subIndex, whose only column is the
     * leading column of superIndex.
     */
    @Test
    public void redundantIndexTest() throws Exception {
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

        // CPA at zero, two extra keys in mickey and MySQL.
        Assertions.assertEquals(0,interimCount,"CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount,interimMickeyCount - 2,"Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount,interimMysqlCount - 2,"mysql interim count is not as expected");

        try {
            migrateForm(getFormId(), true);
        } finally {
            // Only superIndex is dropped in cleanup, so the baselines hold only if the sync
            // removed subIndex: 40, then 42 after adding, 41 after the sync, 40 after this drop.
            UtilityManager.getInstance().dropIndex(getFormId(), superIndexName);
            Assertions.assertEquals(initCount,KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),"KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount,KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()),"mysql count is not as expected");
        }
    }

    /**
     * Adds subUK on phone number and superUK on phone number and number in mickey and the table;
     * cleanup drops only superUK, so the final checks expect the sync to have removed subUK.
     */
    @Test
    public void redundantUKTest() throws Exception {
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

        // CPA at zero, two extra unique keys in mickey and MySQL.
        Assertions.assertEquals(0,interimCount,"CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount,interimMickeyCount - 2,"Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount,interimMysqlCount - 2,"mysql interim count is not as expected");

        try {
            migrateForm(getFormId(), true);
        } finally {
            // Baseline after this drop means one extra key remained after the sync and it was
            // superUK: 42 after adding, 41 after the sync, 40 here.
            UtilityManager.getInstance().dropConstraint(getFormId(), superUKName);
            Assertions.assertEquals(initCount,KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),"KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount,KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()),"mysql count is not as expected");
        }
    }

    /**
     * Adds equalIndex and equalUK over the same two columns in the same order; cleanup drops only
     * equalUK, so the sync is expected to remove the plain index and keep the unique key.
     */
    @Test
    public void redundantIndexAndUKTest() throws Exception {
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

        // CPA at zero, mickey and MySQL two above baseline.
        Assertions.assertEquals(0,interimCount,"CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount,interimMickeyCount - 2,"Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount,interimMysqlCount - 2,"mysql interim count is not as expected");

        try {
            migrateForm(getFormId(), true);
        } finally {
            // Dropping the unique key alone must bring every count back to baseline, which leaves
            // no room for equalIndex to have survived the sync.
            UtilityManager.getInstance().dropConstraint(getFormId(), equalUKName);
            Assertions.assertEquals(initCount,KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),"KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount,KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()),"mysql count is not as expected");
        }
    }

    /**
     * Places a single-column index on phone number next to a unique key on phone number then
     * number; cleanup drops only ukName, so the sync is expected to remove the index whose column
     * leads the unique key.
     */
    @Test
    public void redundantIndexAndUKType2Test() throws Exception {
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

        // CPA at zero, one extra index and one extra unique key in mickey and MySQL.
        Assertions.assertEquals(0,interimCount,"CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount,interimMickeyCount - 2,"Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount,interimMysqlCount - 2,"mysql interim count is not as expected");

        try {
            migrateForm(getFormId(), true);
        } finally {
            // With 42 after adding, the sync must reach 41 by dropping indexName, and this drop
            // brings the count to 40.
            UtilityManager.getInstance().dropConstraint(getFormId(), ukName);
            Assertions.assertEquals(initCount,KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),"KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount,KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()),"mysql count is not as expected");
        }
    }


    /**
     * Places an index on phone number then number next to a unique key on phone number alone;
     * cleanup drops both, so the sync is expected to keep both keys.
     */
    @Test
    public void redundantIndexAndUKType3Test() throws Exception {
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

        // CPA at zero, two extra keys in mickey and MySQL.
        Assertions.assertEquals(0,interimCount,"CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount,interimMickeyCount - 2,"Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount,interimMysqlCount - 2,"mysql interim count is not as expected");

        try {
            migrateForm(getFormId(), true);
        } finally {
            // Both are removed here; the count goes from 42 after adding, still 42 after the sync,
            // to 40 once both drops run.
            UtilityManager.getInstance().dropIndex(getFormId(), indexName);
            UtilityManager.getInstance().dropConstraint(getFormId(), ukName);
            Assertions.assertEquals(initCount,KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),"KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount,KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()),"mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount,KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()),"mysql count is not as expected");
        }
    }

}
