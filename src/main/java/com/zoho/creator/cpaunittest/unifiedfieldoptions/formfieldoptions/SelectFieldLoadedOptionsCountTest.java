/*
 * Checks how the limited fetch of selection field options handles a client-supplied loaded options
 * count on a follow-up fetch. Each scenario writes option rows straight into the database, runs a
 * first fetch, and then deletes options from the front or inserts options after position 200. It
 * then sends the first fetch's digest and an adjusted loadedOptionsCount, and asserts that the
 * second fetch starts at Choice201 and ends with a null digest. The three field ids and the
 * expected-name list are static and shared by every test, so each data-dependent test first wipes
 * the field's options itself. The last four tests assert that invalid counts raise
 * DataValidationException.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.formfieldoptions;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests the loadedOptionsCount handling of selection field options.
 */
public class SelectFieldLoadedOptionsCountTest {

    /**
     * Form component ids of the three fields under test, read once in init. The same fields and
     * rows are reused by every test.
     */
    private static Long inlineSSForLoadedOptionsCount;
    private static Long oldSSForLoadedOptionsCount;
    private static Long selMSForLoadedOptionsCount;

    /**
     * Names given to the initial fill's rows, so a row with sequence number n is called Choice n
     * and can be matched against EXPECTED_CHOICES_LIST.
     */
    private static final String CHOICE_PREFIX = "Choice";
    /**
     * Names given to rows inserted after the first fetch. Expected lists hold only Choice names,
     * so any of these rows showing up in a second fetch fails the comparison.
     */
    private static final String CHOICE_PREFIX_FOR_NEW_OPTIONS = "AddedChoice";

    /**
     * One-based lookup of expected names: index i holds Choice(i+1), up to Choice5999.
     */
    private static final List<String> EXPECTED_CHOICES_LIST = new ArrayList<>();

    @BeforeClass
    public static void init() throws Exception {
        
        FieldOptionsApp.SelectionFieldsForm selFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();
        
        inlineSSForLoadedOptionsCount = selFieldsForm.inlineSSForLoadedOptionsCount.getId();
        oldSSForLoadedOptionsCount = selFieldsForm.oldSSForLoadedOptionsCount.getId();
        selMSForLoadedOptionsCount = selFieldsForm.selMSForLoadedOptionsCount.getId();
        
        // Cleared before filling so that a repeated init does not append a second copy of the
        // names.
        EXPECTED_CHOICES_LIST.clear();
        // The loop stops below 6000, giving Choice1..Choice5999. The largest end index used is 201
        // + 5000 - 1 = 5200, which stays inside the list.
        for(int startIndex = 1; startIndex < 6000; startIndex++)
        {
            EXPECTED_CHOICES_LIST.add(CHOICE_PREFIX + startIndex);
        }

    }

    /**
     * Dispatches on storage. Inline single selects keep options in a shared picklist table keyed
     * by component id, while the other fields keep them as rows of the referenced form's table.
     */
    private void addOptions(Long formComponentId, int seqNoAfterToAdd, int noOfOptions, String choicePrefix) throws Exception
    {
        ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formComponentId);
        if(zcFormField.isInlineSingleSelct())
        {
            addOptionsForInlineSingleSelect(formComponentId, seqNoAfterToAdd, noOfOptions, choicePrefix);
        }
        else
        {
            addOptionsForTTableSelectionFields(formComponentId, seqNoAfterToAdd, noOfOptions, choicePrefix);
        }
    }

    /**
     * Inserts noOfOptions rows numbered seqNoAfterToAdd+1 through seqNoAfterToAdd+noOfOptions into
     * the shared picklist table. Existing rows chosen by the sequence criterion are first moved up
     * by noOfOptions. Example: (id, 200, 1000, "AddedChoice") moves Choice201 to sequence 1201 and
     * inserts AddedChoice201..AddedChoice1200.
     */
    private void addOptionsForInlineSingleSelect(Long formComponentId, int seqNoAfterToAdd, int noOfOptions, String choicePrefix) throws Exception
    {
        String tableName = "Form_Picklist_Value";

        Column seqNoCol = new Column(tableName, "SEQUENCE_NUMBER");
        Column formCompIdCol = new Column(tableName, "FORM_COMPONENT_ID");

        // The insertion order here fixes the 1-based parameter positions used by setValue below:
        // id, component, sequence, status, value.
        LinkedHashSet<Column> columns = new LinkedHashSet<>();
        columns.add(new Column(tableName, "VALUE_ID"));
        columns.add(formCompIdCol);
        columns.add(seqNoCol);
        columns.add(new Column(tableName, "STATUS"));
        columns.add(new Column(tableName, "OPTION_VALUE"));

        // Table metadata is needed by generateUniqueValue to create a fresh VALUE_ID for each
        // inserted row.
        TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
        UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
        updateQuery.setUpdateColumn("SEQUENCE_NUMBER", Column.createOperation(Operation.operationType.ADD, seqNoCol, noOfOptions));
        Criteria crit = ZCCriteria.get(seqNoCol, seqNoAfterToAdd, 5);
        // The component-id filter limits the shift to this field's rows, because the picklist
        // table is shared by fields.
        crit = crit.and(ZCCriteria.get(formCompIdCol, formComponentId, 0));
        updateQuery.setCriteria(crit);
        // The shift runs before the insert. Otherwise, new rows and existing rows would hold the
        // same sequence numbers and be shifted together.
        CreatorDataAccess.getDBAccess().update(updateQuery);


        int sequenceNo = seqNoAfterToAdd + 1;
        // Rows go out in batches of 200, and executeBatch sends the remainder. try-with-resources
        // closes the statement even if a row fails.
        try (InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns, new WriteQueryOptions().setBatchLimit(200))) {
            while (sequenceNo <= noOfOptions + seqNoAfterToAdd) {
                Long optionId = (Long) CPAUtil.generateUniqueValue(td, "VALUE_ID");
                stat.setValue(1, BasicDataType.BIGINT, optionId);
                stat.setValue(2, BasicDataType.BIGINT, formComponentId);
                stat.setValue(3, BasicDataType.BIGINT, sequenceNo);
                stat.setValue(4, BasicDataType.INTEGER, 1);
                // A row's name is its prefix plus its own sequence number. For example, an initial
                // fill of 5500 produces Choice1..Choice5500.
                stat.setValue(5, BasicDataType.CHAR, choicePrefix + sequenceNo);
                sequenceNo++;
                stat.addBatch();
            }
            stat.executeBatch();
        }
    }


    /**
     * Same insertion as the inline variant, but into the referenced form's table and with the
     * choice text in the referenced field's column. Neither the shift nor the insert filters by
     * component id, so every row of that table is affected.
     */
    private void addOptionsForTTableSelectionFields(Long formComponentId, int seqNoAfterToAdd, int noOfOptions, String choicePrefix) throws Exception {

        ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formComponentId);
        // The referenced field supplies the column that holds the option text, and the referenced
        // form supplies the table and primary key column.
        ZCFormField refZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(zcFormField.getRefFormComponentId());
        ZCForm zcForm = zcFormField.getRefForm();

        String tableName = zcForm.getTableName();
        String pkColName = zcForm.getPKColumnName();
        String recordLinkIDColName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
        String sequenceNoColName = CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName();
        String choiceColName = refZCFormField.getColumnName();

        Column seqNoCol = new Column(tableName, sequenceNoColName);

        LinkedHashSet<Column> columns = new LinkedHashSet<>();
        columns.add(new Column(tableName, pkColName));
        columns.add(new Column(tableName, recordLinkIDColName));
        columns.add(seqNoCol);
        columns.add(new Column(tableName, choiceColName));

        UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
        // Rows chosen by the criterion have their sequence number raised by noOfOptions, freeing
        // seqNoAfterToAdd+1 onward for the new rows.
        updateQuery.setUpdateColumn(sequenceNoColName, Column.createOperation(Operation.operationType.ADD, seqNoCol, noOfOptions));
        Criteria crit = ZCCriteria.get(seqNoCol, seqNoAfterToAdd, 5);
        updateQuery.setCriteria(crit);
        CreatorDataAccess.getDBAccess().update(updateQuery);

        TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
        int sequenceNo = seqNoAfterToAdd + 1;
        try (InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns, new WriteQueryOptions().setBatchLimit(200))) {
            while (sequenceNo <= noOfOptions + seqNoAfterToAdd) {
                // A fresh primary key is generated per row and reused as the record link id in the
                // next column.
                Long pkVal = (Long) CPAUtil.generateUniqueValue(td, pkColName);
                stat.setValue(1, BasicDataType.BIGINT, pkVal);
                stat.setValue(2, BasicDataType.BIGINT, pkVal);
                stat.setValue(3, BasicDataType.BIGINT, sequenceNo);
                stat.setValue(4, BasicDataType.CHAR, choicePrefix + sequenceNo);
                sequenceNo++;
                stat.addBatch();
            }
            stat.executeBatch();
        }
    }

    /**
     * Clears the field by deleting sequence range 1..60000. That range is well above the largest
     * row count these tests build, which is 5500 + 4799 = 10299.
     */
    private void delAllOptions(Long formCompId) throws Exception
    {
        deleteOptions(formCompId, new int[]{1,60000});
    }

    /**
     * Deletes the options whose sequence numbers fall in the inclusive range [range[0], range[1]].
     * It then lowers the numbers of the rows that the criterion on range[1] selects by the range
     * width. Example: {1, 200} removes 200 rows and lowers later numbers by 200, so Choice201
     * moves to sequence 1.
     */
    private void deleteOptions(Long formCompId, int[] range) throws Exception {
        ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);

        String tableName;
        String seqNoColName;

        if (zcFormField.isInlineSingleSelct()) {
            tableName = "Form_Picklist_Value";
            seqNoColName = "SEQUENCE_NUMBER";
        } else {
            tableName = zcFormField.getRefFormTableName();
            seqNoColName = CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName();
        }
        // The range criterion selects rows by sequence number on the field's table.
        Criteria crit = ZCCriteria.get(new Column(tableName, seqNoColName), range, 14);

        // Only the shared picklist table needs the component filter. For the other fields the
        // whole referenced table belongs to the field.
        if (zcFormField.isInlineSingleSelct()) {
            crit = crit.and(ZCCriteria.get(new Column(tableName, "FORM_COMPONENT_ID"), formCompId, 0));
        }

        CreatorDataAccess.getDBAccess().delete(tableName, crit);

        Column seqNoCol = new Column(tableName, seqNoColName);
        UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
        // The width counts both ends: {5002, 5300} gives 5300 - 5002 + 1 = 299.
        updateQuery.setUpdateColumn(seqNoColName, Column.createOperation(Operation.operationType.SUBTRACT, seqNoCol, range[1] - range[0] + 1));
        // The renumbering runs after the delete, so it touches only surviving rows. For a tail
        // trim, no row is left for the criterion to match.
        crit = ZCCriteria.get(seqNoCol, range[1], 5);
        if (zcFormField.isInlineSingleSelct()) {
            crit = crit.and(ZCCriteria.get(new Column(tableName, "FORM_COMPONENT_ID"), formCompId, 0));
        }
        updateQuery.setCriteria(crit);
        CreatorDataAccess.getDBAccess().update(updateQuery);
    }

    /**
     * Takes a one-based start. For example, (201, 4800) returns indexes 200..4999, which are
     * Choice201..Choice5000. The result is a subList view of the shared list.
     */
    private List<String> getExpectedOptions(int startIndex, int noOfOptions)
    {
        return EXPECTED_CHOICES_LIST.subList(startIndex -1, startIndex + noOfOptions -1);
    }
    private void compare(String message, List<String> expectedOptions, List<SelectionOption> actualFieldOptions)
    {
        // Compares only display values in fetch order, so both the order and the exact count are
        // checked.
        List<String> actualOptions = actualFieldOptions.stream().map(Option::getDisplayValue).collect(Collectors.toList());
        Assert.assertEquals(message, expectedOptions, actualOptions);
    }

    private void assertOptionDigestNull(String optionsDigest) {
        Assert.assertNull(optionsDigest);
    }

    /**
     * First fetch from N initial options, then delete the first d options and renumber, so
     * Choice(d+1) sits at sequence 1. The client's loaded count becomes 200 - d. Each loop pass
     * fetches again with the same params, checks the result, and trims the tail so that the row
     * count matches the next initial count. The expected arrays encode a second fetch that starts
     * at Choice201 and is capped so loaded plus returned reach 5000. For d = 50 and N = 5700, that
     * gives 5000 - 150 = 4850.
     */
    private void delFirstPhaseOptionsTest(Long formCompId, int[] initialOptionsCounts, int[] expectedOptionsInPhaseTwo, int noOfOptionsToDel) throws Exception {
        delAllOptions(formCompId);
        // The table is empty after the wipe, so the shift step inside addOptions has no rows to
        // move.
        addOptions(formCompId,0, initialOptionsCounts[0], CHOICE_PREFIX);
        FormSelectionFieldParams fop = new FormSelectionFieldParams(formCompId);

        SelectionFieldOptions options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop);
        deleteOptions(formCompId, new int[]{1, noOfOptionsToDel});
        // Options 1..200 were loaded, and d of them no longer exist, so 200 - d remain loaded on
        // the client side.
        fop.setLoadedOptionsCount(200 - noOfOptionsToDel);
        fop.setPrevOptionsDigest(options.getOptionsDigest());

        String testMessage = "Delete " + noOfOptionsToDel +" Options in Phase 1, Initial Count : ";
        // The same fop, count and first-phase digest are reused in every pass. Only the stored
        // rows change between calls.
        for(int index = 0; index < initialOptionsCounts.length; index++)
        {
            options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                    .getLimitedFieldOptions(fop);

            List<SelectionOption> actualOptions = options.getOptions();
            // Loaded options are still Choice(d+1)..Choice200, so the next expected name is always
            // Choice201, whatever d is.
            List<String> expectedOptions = getExpectedOptions(201, expectedOptionsInPhaseTwo[index]);
            compare(testMessage + initialOptionsCounts[index], expectedOptions, actualOptions);
            assertOptionDigestNull(options.getOptionsDigest());
            if(index < initialOptionsCounts.length - 1)
            {
                // After the front delete, the field holds N - d rows. Deleting sequences (next - d
                // + 1)..(N - d) leaves next - d rows. For d = 200 and 5500 to 5201, that is
                // 5002..5300, leaving 5001.
                deleteOptions(formCompId, new int[]{initialOptionsCounts[index + 1] - noOfOptionsToDel + 1, initialOptionsCounts[index] - noOfOptionsToDel});
            }
        }
    }
    private void delAllFirstPhaseOptionsTest(Long formCompId) throws Exception
    {
        int[] initialOptionsCounts = new int[]{5500, 5201, 5200, 5199, 2700, 201};
        // With d = 200 the loaded count is 0, so the cap is 5000. For N = 5199, only 5199 - 200 =
        // 4999 rows remain, and 201 leaves 1.
        int[] expectedOptionsInPhaseTwo = new int[]{5000, 5000, 5000, 4999, 2500, 1};
        delFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, 200);
    }

    private void del199FirstPhaseOptionsTest(Long formCompId) throws Exception
    {
        int[] initialOptionsCounts = new int[]{5700, 5200, 5199, 5198, 2700, 201};
        // Loaded count is 1, so the cap is 4999. For N = 5198, 5198 - 199 - 1 = 4998 rows are left
        // after the loaded one.
        int[] expectedOptionsInPhaseTwo = new int[]{4999, 4999, 4999, 4998, 2500, 1};
        delFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, 199);
    }

    private void del50FirstPhaseOptionsTest(Long formCompId) throws Exception
    {
        int[] initialOptionsCounts = new int[]{5700, 5051, 5050, 5049, 2700, 201};
        // Loaded count is 150, so the cap is 4850. For N = 5049, the 4999 remaining rows minus the
        // 150 loaded leave 4849.
        int[] expectedOptionsInPhaseTwo = new int[]{4850, 4850, 4850, 4849, 2500, 1};
        delFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, 50);
    }

    private void del1FirstPhaseOptionsTest(Long formCompId) throws Exception
    {
        int[] initialOptionsCounts = new int[]{5500, 5002, 5001, 5000, 2700, 201};
        // Loaded count is 199, so the cap is 4801. For N = 5000, the 4999 remaining rows minus the
        // 199 loaded leave 4800.
        int[] expectedOptionsInPhaseTwo = new int[]{4801, 4801, 4801, 4800, 2500, 1};
        delFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, 1);
    }

    @Test
    public void delAllFirstPhaseOptionsInlineSSFieldTest() throws Exception
    {
        delAllFirstPhaseOptionsTest(inlineSSForLoadedOptionsCount);
    }
    @Test
    public void del199FirstPhaseOptionsInlineSSFieldTest() throws Exception
    {
        del199FirstPhaseOptionsTest(inlineSSForLoadedOptionsCount);
    }

    @Test
    public void del50FirstPhaseOptionsInlineSSFieldTe1st() throws Exception
    {
        del50FirstPhaseOptionsTest(inlineSSForLoadedOptionsCount);
    }

    @Test
    public void del1FirstPhaseOptionsInlineSSFieldTest() throws Exception
    {
        del1FirstPhaseOptionsTest(inlineSSForLoadedOptionsCount);
    }

    /**
     * Mirror of the delete scenario: after the first fetch, a options named AddedChoice201.. are
     * inserted at sequences 201..200+a, and Choice201 moves to 201+a. The client's loaded count
     * becomes 200 + a, so the second fetch must skip the added rows and start at Choice201. The
     * cap is 5000 - (200 + a).
     */
    private void addAfterFirstPhaseOptionsTest(Long formCompId, int[] initialOptionsCounts, int[] expectedOptionsInPhaseTwo, int noOfOptionsToAdd) throws Exception {
        delAllOptions(formCompId);
        addOptions(formCompId,0, initialOptionsCounts[0], CHOICE_PREFIX);
        FormSelectionFieldParams fop = new FormSelectionFieldParams(formCompId);

        SelectionFieldOptions options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop);
        // Inserting after sequence 200 leaves the 200 first-fetch options in place and puts the
        // new ones directly after them.
        addOptions(formCompId, 200, noOfOptionsToAdd, CHOICE_PREFIX_FOR_NEW_OPTIONS);
        fop.setLoadedOptionsCount(200 + noOfOptionsToAdd);
        fop.setPrevOptionsDigest(options.getOptionsDigest());

        String testMessage = "Add " + noOfOptionsToAdd +" Options after Phase 1 fetch, Initial Count : ";
        for(int index = 0; index < initialOptionsCounts.length; index++)
        {
            options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                    .getLimitedFieldOptions(fop);

            List<SelectionOption> actualOptions = options.getOptions();
            List<String> expectedOptions = getExpectedOptions(201, expectedOptionsInPhaseTwo[index]);
            compare(testMessage + initialOptionsCounts[index], expectedOptions, actualOptions);
            assertOptionDigestNull(options.getOptionsDigest());
            if(index < initialOptionsCounts.length - 1)
            {
                // The field now holds N + a rows. Deleting sequences (next + a + 1)..(N + a)
                // leaves next + a rows. For a = 1 and 5700 to 5000, that is 5002..5701.
                deleteOptions(formCompId, new int[]{initialOptionsCounts[index + 1] + noOfOptionsToAdd + 1, initialOptionsCounts[index] + noOfOptionsToAdd});
            }
        }
    }

    private void add1AfterFirstPhaseOptionsTest(Long formCompId) throws Exception
    {
        int[] initialOptionsCounts = new int[]{5700, 5000, 4999, 4998, 2700, 201};
        // The cap is 5000 - 201 = 4799. For N = 4998, there are 4999 rows, and the 201 loaded
        // leave 4798.
        int[] expectedOptionsInPhaseTwo = new int[]{4799, 4799, 4799, 4798, 2500, 1};
        addAfterFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, 1);
    }
    private void add1000AfterFirstPhaseOptionsTest(Long formCompId) throws Exception
    {
        int[] initialOptionsCounts = new int[]{5700, 4001, 4000, 3999, 2700, 201};
        int[] expectedOptionsInPhaseTwo = new int[]{3800, 3800, 3800, 3799, 2500, 1};
        // The cap is 5000 - 1200 = 3800. For N = 3999, there are 4999 rows, and the 1200 loaded
        // leave 3799.
        addAfterFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, 1000);
    }

    private void add4799AfterFirstPhaseOptionsTest(Long formCompId) throws Exception
    {
        // The loaded count is 4999, so the cap leaves room for exactly one more option. Even N =
        // 201 still has Choice201 left.
        int[] initialOptionsCounts = new int[]{5500, 202, 201};
        int[] expectedOptionsInPhaseTwo = new int[]{1, 1, 1};
        addAfterFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, 4799);
    }
    @Test
    public void add1AfterFirstPhaseOptionsInlineSSFieldTest() throws Exception
    {
        add1AfterFirstPhaseOptionsTest(inlineSSForLoadedOptionsCount);
    }
    @Test
    public void add1000AfterFirstPhaseOptionsInlineSSFieldTest() throws Exception
    {
        add1000AfterFirstPhaseOptionsTest(inlineSSForLoadedOptionsCount);
    }
    @Test
    public void add4799AfterFirstPhaseOptionsInlineSSFieldTest() throws Exception
    {
        add4799AfterFirstPhaseOptionsTest(inlineSSForLoadedOptionsCount);
    }

    /**
     * Baseline without any change between fetches. The first fetch returns Choice1..Choice200, and
     * a second fetch with loaded count 200 returns Choice201..Choice5000 and no digest.
     */
    @Test
    public void ignoreLoadedOptionsCountInlineSSFieldTest() throws Exception {
        Long formCompId = inlineSSForLoadedOptionsCount;
        delAllOptions(formCompId);
        addOptions(formCompId,0, 5500, CHOICE_PREFIX);
        FormSelectionFieldParams fop = new FormSelectionFieldParams(formCompId);

        SelectionFieldOptions options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop);

        List<SelectionOption> actualOptions = options.getOptions();
        List<String> expectedOptions = getExpectedOptions(1, 200);
        compare("Typical 1st phase test",expectedOptions, actualOptions);

        fop.setLoadedOptionsCount(200);
        fop.setPrevOptionsDigest(options.getOptionsDigest());

        options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop);

        actualOptions = options.getOptions();
        // 4800 is the 5000 total minus the 200 already loaded, even though 5500 rows exist.
        expectedOptions = getExpectedOptions(201, 4800);
        compare("Typical 2nd phase test", expectedOptions, actualOptions);
        assertOptionDigestNull(options.getOptionsDigest());
    }

    @Test
    public void delAllFirstPhaseOptionsOldSSFieldTest() throws Exception
    {
        delAllFirstPhaseOptionsTest(oldSSForLoadedOptionsCount);
    }
    @Test
    public void del199FirstPhaseOptionsOldSSFieldTest() throws Exception
    {
        del199FirstPhaseOptionsTest(oldSSForLoadedOptionsCount);
    }
    @Test
    public void del50FirstPhaseOptionsOldSSFieldTest() throws Exception
    {
        del50FirstPhaseOptionsTest(oldSSForLoadedOptionsCount);
    }
    @Test
    public void del1FirstPhaseOptionsOldSSFieldTest() throws Exception
    {
        del1FirstPhaseOptionsTest(oldSSForLoadedOptionsCount);
    }

    @Test
    public void add1AfterFirstPhaseOptionsOldSSFieldTest() throws Exception
    {
        add1AfterFirstPhaseOptionsTest(oldSSForLoadedOptionsCount);
    }
    @Test
    public void add1000AfterFirstPhaseOptionsOldSSFieldTest() throws Exception
    {
        add1000AfterFirstPhaseOptionsTest(oldSSForLoadedOptionsCount);
    }
    @Test
    public void add4799AfterFirstPhaseOptionsOldSSFieldTest() throws Exception
    {
        add4799AfterFirstPhaseOptionsTest(oldSSForLoadedOptionsCount);
    }

    @Test
    public void delAllFirstPhaseOptionsSelMSFieldTest() throws Exception
    {
        delAllFirstPhaseOptionsTest(selMSForLoadedOptionsCount);
    }
    @Test
    public void del199FirstPhaseOptionsSelMSFieldTest() throws Exception
    {
        del199FirstPhaseOptionsTest(selMSForLoadedOptionsCount);
    }
    @Test
    public void del50FirstPhaseOptionsSelMSFieldTest() throws Exception
    {
        del50FirstPhaseOptionsTest(selMSForLoadedOptionsCount);
    }
    @Test
    public void del1FirstPhaseOptionsSelMSFieldTest() throws Exception
    {
        del1FirstPhaseOptionsTest(selMSForLoadedOptionsCount);
    }

    @Test
    public void add1AfterFirstPhaseOptionsSelMSFieldTest() throws Exception
    {
        add1AfterFirstPhaseOptionsTest(selMSForLoadedOptionsCount);
    }
    @Test
    public void add1000AfterFirstPhaseOptionsSelMSFieldTest() throws Exception
    {
        add1000AfterFirstPhaseOptionsTest(selMSForLoadedOptionsCount);
    }
    @Test
    public void add4799AfterFirstPhaseOptionsSelMSFieldTest() throws Exception
    {
        add4799AfterFirstPhaseOptionsTest(selMSForLoadedOptionsCount);
    }

    /**
     * A loaded count is set without any previous digest, which is expected to be rejected. The
     * test does not reset the rows before fetching.
     */
    @Test(expected = DataValidationException.class)
    public void loadedOptionsCountInInitialFetchExceptionTest() throws Exception
    {
        FormSelectionFieldParams fop = new FormSelectionFieldParams(inlineSSForLoadedOptionsCount);
        fop.setLoadedOptionsCount(10);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop);
    }

    /**
     * A valid first-phase digest paired with a count of -10 is expected to be rejected.
     */
    @Test(expected = DataValidationException.class)
    public void negativeLoadedOptionsCountExceptionTest() throws Exception
    {
        delAllOptions(inlineSSForLoadedOptionsCount);
        addOptions(inlineSSForLoadedOptionsCount, 0, 5500, CHOICE_PREFIX);
        FormSelectionFieldParams fop = new FormSelectionFieldParams(inlineSSForLoadedOptionsCount);
        SelectionFieldOptions options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop);
        fop.setPrevOptionsDigest(options.getOptionsDigest());
        fop.setLoadedOptionsCount(-10);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop);
    }

    /**
     * With a search term still set, a loaded count is expected to be rejected even alongside the
     * digest of that searched first fetch.
     */
    @Test(expected = DataValidationException.class)
    public void loadedOptionsCountWithSearchTermExceptionTest() throws Exception
    {
        delAllOptions(inlineSSForLoadedOptionsCount);
        addOptions(inlineSSForLoadedOptionsCount, 0, 5500, CHOICE_PREFIX);
        FormSelectionFieldParams fop = new FormSelectionFieldParams(inlineSSForLoadedOptionsCount);
        // Every option contains the prefix, so this search leaves more to fetch and returns a
        // digest for the same term.
        fop.setSearchTerm(CHOICE_PREFIX);
        SelectionFieldOptions options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop);
        fop.setPrevOptionsDigest(options.getOptionsDigest());
        fop.setLoadedOptionsCount(10);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop);
    }

    /**
     * The digest of a real first fetch is set here; 5000 is the total that the first and second
     * fetch reach together.
     */
    @Test(expected = DataValidationException.class)
    public void loadedOptionsCountEqualToTotalOptionsExceptionTest() throws Exception
    {
        delAllOptions(inlineSSForLoadedOptionsCount);
        addOptions(inlineSSForLoadedOptionsCount, 0, 5500, CHOICE_PREFIX);
        FormSelectionFieldParams fop = new FormSelectionFieldParams(inlineSSForLoadedOptionsCount);
        SelectionFieldOptions options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop);
        fop.setPrevOptionsDigest(options.getOptionsDigest());
        // Equal to the 5000 limit that both fetches share, so nothing is left for a second fetch
        // to return.
        fop.setLoadedOptionsCount(5000);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop);
    }
}
