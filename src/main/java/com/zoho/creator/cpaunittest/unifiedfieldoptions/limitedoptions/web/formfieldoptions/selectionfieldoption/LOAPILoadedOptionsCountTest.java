/*
 * Exercises the two-phase limited option loading of three selection fields (an inline single
 * select, a single select and a multi select) against options written straight into the database.
 * Each scenario first wipes a field's options and inserts a numbered run of them, then makes a
 * phase-one fetch without the cache. It then deletes or inserts options in the leading block and
 * sets the loaded-options count and previous digest on the same params object. Each later fetch
 * must return a given contiguous run of the original choices and a null digest. After each check
 * the helpers trim the tail of the list and fetch again.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.formfieldoptions.selectionfieldoption;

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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every test starts by deleting all options of its field, so the shared database rows do not carry
 * state from one test into the next.
 */
public class LOAPILoadedOptionsCountTest {

	/**
	 * Component ids of the three fields under test, resolved once in init and passed to every
	 * helper as the form component id.
	 */
	private static Long inlineSSForLoadedOptionsCount;
	private static Long oldSSForLoadedOptionsCount;
	private static Long selMSForLoadedOptionsCount;

	private static final String CHOICE_PREFIX = "Choice";
	private static final String CHOICE_PREFIX_FOR_NEW_OPTIONS = "AddedChoice";
	/**
	 * Holds "Choice1" to "Choice5999", so index i holds the display value of the option inserted
	 * at sequence number i + 1.
	 */
	private static final List<String> EXPECTED_CHOICES_LIST = new ArrayList<String>();

	/**
	 * Runs once before any test; the list is cleared first so a second run of init does not append
	 * duplicates.
	 */
	@BeforeAll public static void init() throws Exception
	{
		FieldOptionsApp.SelectionFieldsForm selFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();

		inlineSSForLoadedOptionsCount = selFieldsForm.inlineSSForLoadedOptionsCount.getId();
		oldSSForLoadedOptionsCount = selFieldsForm.oldSSForLoadedOptionsCount.getId();
		selMSForLoadedOptionsCount = selFieldsForm.selMSForLoadedOptionsCount.getId();

		EXPECTED_CHOICES_LIST.clear();
		for(int startIndex=1;startIndex<6000;startIndex++)
		{
			EXPECTED_CHOICES_LIST.add(CHOICE_PREFIX + startIndex);
		}
	}

	/**
	 * Inline single selects keep their options in a picklist table keyed by component id, while
	 * the other fields keep them as rows of the form they reference, so the write path differs.
	 */
	private void addOptions(Long formComponentId, int seqNoAfterToAdd, int noOfOptions, String choicePrefix) throws Exception
	{
		ZCFormField zcFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(formComponentId);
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
	 * New rows get sequence numbers seqNoAfterToAdd + 1 to seqNoAfterToAdd + noOfOptions, and each
	 * display value is the prefix plus its sequence number; for example, seqNoAfterToAdd 200 and 1
	 * option inserts "AddedChoice201" at 201.
	 */
	private void addOptionsForInlineSingleSelect(Long formComponentId, int seqNoAfterToAdd, int noOfOptions, String choicePrefix) throws Exception
	{
		String tableName = "Form_Picklist_Value";
		Column seqNoCol = new Column(tableName, "SEQUENCE_NUMBER");
		Column formCompIdCol = new Column(tableName, "FORM_COMPONENT_ID");
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		columns.add(new Column(tableName, "VALUE_ID"));
		columns.add(formCompIdCol);
		columns.add(seqNoCol);
		columns.add(new Column(tableName, "STATUS"));
		columns.add(new Column(tableName, "OPTION_VALUE"));

		TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);

		// shift existing options after the insertion point to make room for the new ones
		UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
		// The shift must run before the insert, or the new sequence numbers would collide with
		// existing rows at the same positions.
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER",Column.createOperation(Operation.operationType.ADD,seqNoCol, noOfOptions));
		Criteria crit = ZCCriteria.get(seqNoCol, seqNoAfterToAdd,5);
		// Restricts the shift to this field's picklist rows, since the table holds options of
		// other components too.
		crit = crit.and(ZCCriteria.get(formCompIdCol, formComponentId,0));
		updateQuery.setCriteria(crit);

		CreatorDataAccess.getDBAccess().update(updateQuery);

		int sequenceNo = (seqNoAfterToAdd + 1);
		// The batch limit of 200 caps how many rows are sent per batch; the final executeBatch
		// sends whatever is left over.
		try(InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns, new WriteQueryOptions().setBatchLimit(200))){
			while(sequenceNo<=noOfOptions + seqNoAfterToAdd)
			{
				// Each row gets a fresh generated key, so repeated inserts of the same display
				// value never clash on VALUE_ID.
				Long optionId = (Long) CPAUtil.generateUniqueValue(td, "VALUE_ID");
				stat.setValue(1, BasicDataType.BIGINT,optionId);
				stat.setValue(2, BasicDataType.BIGINT,formComponentId);
				stat.setValue(3, BasicDataType.BIGINT,sequenceNo);
				stat.setValue(4, BasicDataType.INTEGER,1);
				stat.setValue(5, BasicDataType.CHAR,choicePrefix+sequenceNo);
				sequenceNo++;
				stat.addBatch();
			}

			stat.executeBatch();
		}
	}

	/**
	 * Writes the choices as records of the referenced form: the choice text goes into the column
	 * of the referenced field, and the table comes from that form.
	 */
	private void addOptionsForTTableSelectionFields(Long formComponentId, int seqNoAfterToAdd, int noOfOptions, String choicePrefix) throws Exception
	{
		ZCFormField zcFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(formComponentId);
		ZCFormField refZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(zcFormField.getRefFormComponentId());
		ZCForm zcForm = zcFormField.getRefForm();
		String tableName = zcForm.getTableName();
		String pkColName = zcForm.getPKColumnName();
		String recordLinkIDColName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
		String sequenceNoColName = CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName();
		String choiceColName = refZCFormField.getColumnName();

		Column seqNoCol = new Column(tableName, sequenceNoColName);
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		columns.add(new Column(tableName, pkColName));
		columns.add(new Column(tableName, recordLinkIDColName));
		columns.add(seqNoCol);
		columns.add(new Column(tableName, choiceColName));

		// shift existing options after the insertion point to make room for the new ones
		UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
		updateQuery.setUpdateColumn(sequenceNoColName,Column.createOperation(Operation.operationType.ADD,seqNoCol, noOfOptions));
		// Only the sequence-number condition is applied here, so the shift covers every row of the
		// referenced table that meets it.
		Criteria crit = ZCCriteria.get(seqNoCol, seqNoAfterToAdd,5);
		updateQuery.setCriteria(crit);

		CreatorDataAccess.getDBAccess().update(updateQuery);

		TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
		int sequenceNo = (seqNoAfterToAdd + 1);
		try(InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns, new WriteQueryOptions().setBatchLimit(200))){
			while(sequenceNo<=noOfOptions + seqNoAfterToAdd)
			{
				Long pkVal = (Long) CPAUtil.generateUniqueValue(td, pkColName);
				stat.setValue(1, BasicDataType.BIGINT,pkVal);
				// The record link id is set to the same generated value as the primary key.
				stat.setValue(2, BasicDataType.BIGINT,pkVal);
				stat.setValue(3, BasicDataType.BIGINT,sequenceNo);
				stat.setValue(4, BasicDataType.CHAR,choicePrefix+sequenceNo);
				sequenceNo++;
				stat.addBatch();
			}

			stat.executeBatch();
		}
	}
	/**
	 * The upper bound of 60000 is far above the largest count any scenario inserts (5500 plus
	 * 4799), so the range covers every option.
	 */
	private void delAllOptions(Long formCompId) throws Exception
	{
		deleteOptions(formCompId, new int[] {1,60000});
	}

	/**
	 * Removes the options at sequence numbers range[0] to range[1] inclusive and then renumbers
	 * the rows after them. For example, {1, 200} removes the first 200, and "Choice201" moves to
	 * sequence number 1.
	 */
	private void deleteOptions(Long formCompId, int[] range) throws Exception
	{
		ZCFormField zcFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
		String tableName;
		String seqNoColName;
		if(zcFormField.isInlineSingleSelct())
		{
			tableName = "Form_Picklist_Value";
			seqNoColName = "SEQUENCE_NUMBER";
		}
		else
		{
			tableName = zcFormField.getRefFormTableName();
			seqNoColName = CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName();
		}

		Criteria crit =  ZCCriteria.get(new Column(tableName, seqNoColName),range,14);
		if(zcFormField.isInlineSingleSelct())
		{
			// As with inserts, inline picklist rows must be limited to this component;
			// referenced-form rows are filtered by sequence number only.
			crit = crit.and(ZCCriteria.get(new Column(tableName, "FORM_COMPONENT_ID"), formCompId,0));
		}
		CreatorDataAccess.getDBAccess()
		.delete(tableName,
				crit);
		// close the gap left by the deleted options
		Column seqNoCol = new Column(tableName, seqNoColName);
		UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
		// The shift amount is the width of the deleted range, so the remaining sequence numbers
		// stay contiguous from 1.
		updateQuery.setUpdateColumn(seqNoColName,Column.createOperation(Operation.operationType.SUBTRACT,seqNoCol,  (range[1] - range[0] + 1)));
		crit = ZCCriteria.get(seqNoCol, range[1],5);
		if(zcFormField.isInlineSingleSelct())
		{
			crit = crit.and(ZCCriteria.get(new Column(tableName, "FORM_COMPONENT_ID"), formCompId,0));
		}
		updateQuery.setCriteria(crit);
		CreatorDataAccess.getDBAccess().update(updateQuery);
	}

	private List<String> getExpectedOptions(int startIndex,int noOfOptions) 
	{
		// Returns a view of the shared list from "Choice" + startIndex for noOfOptions entries;
		// for example, (201, 4800) yields Choice201 to Choice5000. Any request past Choice5999
		// throws IndexOutOfBoundsException.
		return EXPECTED_CHOICES_LIST.subList(startIndex - 1, (startIndex + noOfOptions) - 1 );
	}

	/**
	 * Compares display values only and in order, so a missing, extra or reordered option fails
	 * with the given message.
	 */
	private void compare(String message, List<String> expectedOptions, List<SelectionOption> actualFieldOptions) 
	{
		List<String> actualOptions = actualFieldOptions.stream().map(Option::getDisplayValue).collect(Collectors.toList());
		Assertions.assertEquals(expectedOptions, actualOptions,message);
	}

	private void assertOptionDigestNull(String optionsDigest) 
	{		
		Assertions.assertNull(optionsDigest);
	}

	/**
	 * The phase-one fetch must happen before the deletion, so its digest describes the list the
	 * client is assumed to hold. The same params object, with its loaded count and digest, is
	 * reused for every later fetch.
	 */
	private void delFirstPhaseOptionsTest(Long formCompId, int[] initialOptionsCounts, int[] expectedOptionsInPhaseTwo, int noOfOptionsToDel) throws Exception
	{
		delAllOptions(formCompId);
		addOptions(formCompId, 0, initialOptionsCounts[0], CHOICE_PREFIX);
		FormSelectionFieldParams fop = new FormSelectionFieldParams(formCompId, CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		// With these params the phase-one fetch yields Choice1 to Choice200, as the scenario at
		// the end of this class checks.
		SelectionFieldOptions options = (SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,CPAEnums.LimitedOptionsPhaseLimit.WEB);
		deleteOptions(formCompId, new int[] {1,noOfOptionsToDel});
		// After deleting the first noOfOptionsToDel options, the client still holds only the rest
		// of its 200; for example, deleting 199 leaves a loaded count of 1.
		fop.setLoadedOptionsCount(200 - noOfOptionsToDel);
		fop.setPrevOptionsDigest(options.getOptionsDigest());

		String testMessage = "Delete " + (noOfOptionsToDel) + " Options in Phase 1, Initial Count : ";
		for(int index=0;index<initialOptionsCounts.length;index++)
		{
			options = (SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,CPAEnums.LimitedOptionsPhaseLimit.WEB);
			List<SelectionOption> actualOptions = options.getOptions();
			// The expected counts fit a phase-two fetch that skips loadedOptionsCount rows and
			// returns at most 5000 minus that count. With 199 deleted and 5700 inserted, it skips
			// Choice200 and returns Choice201 to Choice5199, which is 4999.
			List<String> expectedOptions = getExpectedOptions(201, expectedOptionsInPhaseTwo[index]);
			compare(testMessage + initialOptionsCounts[index], expectedOptions, actualOptions);
			assertOptionDigestNull(options.getOptionsDigest());
			if(index<initialOptionsCounts.length - 1)
			{
				// Deletes the tail so that initialOptionsCounts[index + 1] - noOfOptionsToDel rows
				// remain; for example, 5500 then 5201 with 200 deleted removes sequence numbers
				// 5002 to 5300.
				deleteOptions(formCompId, new int[] {initialOptionsCounts[index + 1] - noOfOptionsToDel + 1,initialOptionsCounts[index] - noOfOptionsToDel});
			}
		}
	}

	private void delAllFirstPhaseOptionsTest(Long formCompId) throws Exception
	{
		// Each expected count pairs with the initial count at the same index: 5201 leaves 5001
		// rows, capped to 5000; 5199 leaves 4999; 201 leaves only Choice201.
		int[] initialOptionsCounts = { 5500, 5201, 5200, 5199, 2700, 201 }; 
		int[] expectedOptionsInPhaseTwo = { 5000, 5000, 5000, 4999, 2500, 1 }; 
		delFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, 200);
	}

	private void del199FirstPhaseOptionsTest(Long formCompId) throws Exception
	{
		// With 1 option still loaded, the cap is 4999; 5198 leaves 4999 rows and skipping one
		// gives 4998.
		int[] initialOptionsCounts = { 5700, 5200, 5199, 5198, 2700, 201 }; 
		int[] expectedOptionsInPhaseTwo = { 4999, 4999, 4999, 4998, 2500, 1 }; 
		delFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, 199);
	}

	private void del50FirstPhaseOptionsTest(Long formCompId) throws Exception
	{
		// Loaded count is 150, so the cap is 4850; 5049 leaves 4999 rows, and skipping 150 gives
		// 4849.
		int[] initialOptionsCounts = { 5700, 5051, 5050, 5049, 2700, 201 }; 
		int[] expectedOptionsInPhaseTwo = { 4850, 4850, 4850, 4849, 2500, 1 }; 
		delFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, 50);
	}

	private void del1FirstPhaseOptionsTest(Long formCompId) throws Exception
	{
		// Loaded count is 199, so the cap is 4801; 5000 leaves 4999 rows, and skipping 199 gives
		// 4800.
		int[] initialOptionsCounts = { 5500, 5002, 5001, 5000, 2700, 201 }; 
		int[] expectedOptionsInPhaseTwo = { 4801, 4801, 4801, 4800, 2500, 1 }; 
		delFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, 1);
	}

	/**
	 * Mirrors the delete scenario, but inserts new options right after position 200 once phase one
	 * is fetched. The client is then treated as holding 200 + noOfOptionsToAdd, and the original
	 * Choice201 onward must still come back first.
	 */
	private void addAfterFirstPhaseOptionsTest(Long formCompId, int[] initialOptionsCounts, int[] expectedOptionsInPhaseTwo, int noOfOptionsToAdd) throws Exception
	{
		delAllOptions(formCompId);
		
		addOptions(formCompId, 0, initialOptionsCounts[0], CHOICE_PREFIX);
		FormSelectionFieldParams fop = new FormSelectionFieldParams(formCompId, CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelectionFieldOptions options = (SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,CPAEnums.LimitedOptionsPhaseLimit.WEB);
		// The added options take sequence numbers 201 onward and carry the "AddedChoice" prefix,
		// so the assertions would catch them if they came back in phase two.
		addOptions(formCompId, 200, noOfOptionsToAdd, CHOICE_PREFIX_FOR_NEW_OPTIONS);
		fop.setLoadedOptionsCount(200 + noOfOptionsToAdd);
		fop.setPrevOptionsDigest(options.getOptionsDigest());

		String testMessage = "Add " + (noOfOptionsToAdd) + " Options after Phase 1 fetch, Initial Count : ";
		for(int index=0;index<initialOptionsCounts.length;index++)
		{
			options = (SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,CPAEnums.LimitedOptionsPhaseLimit.WEB);
			List<SelectionOption> actualOptions = options.getOptions();
			List<String> expectedOptions = getExpectedOptions(201, expectedOptionsInPhaseTwo[index]);
			compare(testMessage + initialOptionsCounts[index], expectedOptions, actualOptions);
			assertOptionDigestNull(options.getOptionsDigest());
			if(index<initialOptionsCounts.length - 1)
			{
				// Trims the tail so that initialOptionsCounts[index + 1] + noOfOptionsToAdd rows
				// remain; for example, 5700 then 5000 with 1 added removes 5002 to 5701.
				deleteOptions(formCompId, new int[] {initialOptionsCounts[index + 1] + noOfOptionsToAdd + 1,initialOptionsCounts[index] + noOfOptionsToAdd});
			}
		}
	}

	private void add1AfterFirstPhaseOptionsTest(Long formCompId) throws Exception
	{
		// Loaded count 201 gives a cap of 4799; 4998 plus 1 added is 4999 rows, and skipping 201
		// gives 4798.
		int[] initialOptionsCounts = { 5700, 5000, 4999, 4998, 2700, 201 }; 
		int[] expectedOptionsInPhaseTwo = { 4799, 4799, 4799, 4798, 2500, 1 }; 
		addAfterFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, 1);
	}

	private void add1000AfterFirstPhaseOptionsTest(Long formCompId) throws Exception
	{
		// Loaded count 1200 gives a cap of 3800; 3999 plus 1000 added is 4999 rows, and skipping
		// 1200 gives 3799.
		int[] initialOptionsCounts = { 5700, 4001, 4000, 3999, 2700, 201 }; 
		int[] expectedOptionsInPhaseTwo = { 3800, 3800, 3800, 3799, 2500, 1 }; 
		addAfterFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, 1000);
	}

	private void add4799AfterFirstPhaseOptionsTest(Long formCompId) throws Exception
	{
		// Loaded count 4999 leaves room for just 1 option, so each fetch expects only Choice201,
		// even at 202 initial options where 2 rows remain after the skip.
		int[] initialOptionsCounts = { 5500, 202, 201 }; 
		int[] expectedOptionsInPhaseTwo = { 1, 1, 1 }; 
		addAfterFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, 4799);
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
	 * Walks the plain path with no changes between fetches: 5500 options, phase one returns
	 * Choice1 to Choice200, and phase two with a loaded count of 200 returns Choice201 to
	 * Choice5000.
	 */
	@Test
	public void ignoreLoadedOptionsCountInlineSSFieldTest() throws Exception
	{
		delAllOptions(inlineSSForLoadedOptionsCount);
		addOptions(inlineSSForLoadedOptionsCount, 0, 5500, CHOICE_PREFIX);
		FormSelectionFieldParams fop = new FormSelectionFieldParams(inlineSSForLoadedOptionsCount, CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelectionFieldOptions options = (SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,CPAEnums.LimitedOptionsPhaseLimit.WEB);
		List<SelectionOption> actualOptions = options.getOptions();
		List<String> expectedOptions = getExpectedOptions(1, 200);
		compare("Typical 1st phase test", expectedOptions, actualOptions);
		fop.setLoadedOptionsCount(200);
		fop.setPrevOptionsDigest(options.getOptionsDigest());
		options = (SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,CPAEnums.LimitedOptionsPhaseLimit.WEB);
		actualOptions = options.getOptions();
		// 200 already loaded plus 4800 here makes 5000, the same total that every other scenario's
		// expected counts reach.
		expectedOptions = getExpectedOptions(201, 4800);
		compare("Typical 2nd phase test", expectedOptions, actualOptions);
		assertOptionDigestNull(options.getOptionsDigest());
	}
	/**
	 * The same scenarios run against the single select whose options are records of a referenced
	 * form.
	 */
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

	/**
	 * The same scenarios run against the multi select, which also takes the referenced-form path
	 * in the add and delete helpers.
	 */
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
}
