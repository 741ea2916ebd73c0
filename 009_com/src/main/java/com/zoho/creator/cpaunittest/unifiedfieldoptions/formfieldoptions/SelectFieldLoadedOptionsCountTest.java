/*
 * Tests two-phase loading of selection field options. A first fetch has no loaded count. A second
 * fetch sends how many options the client already holds, plus the first fetch's digest. Each
 * scenario writes options straight into the database, named by position, and runs the first fetch.
 * It then deletes options from the front or inserts new ones at position 201, and checks that the
 * second phase returns Choice201 onward in order with a null digest. Fields for which
 * isInlineSingleSelct holds keep options in a shared picklist table keyed by component id; the
 * others keep them as rows of a referenced form's table. The remaining tests expect
 * IllegalArgumentException for loaded counts the loader must reject.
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

public class SelectFieldLoadedOptionsCountTest {
	
	/**
	 * Component ids of the three fields under test, set once in init and shared by all tests.
	 * Every test that reads options first wipes and reseeds its field, so results do not depend on
	 * the order JUnit runs tests in.
	 */
	private static Long inlineSSForLoadedOptionsCount;
	private static Long oldSSForLoadedOptionsCount;
	private static Long selMSForLoadedOptionsCount;

	/**
	 * Seeded names are this prefix plus the sequence number given at insert time. Names stay fixed
	 * when later shifts renumber rows, so after the first 200 are deleted Choice201 keeps its name
	 * but sits at position 1.
	 */
	private static final String CHOICE_PREFIX = "Choice";
	/**
	 * Rows inserted between the two fetches use this prefix, so none can equal an expected Choice
	 * name, and any that leak into the second-phase result fail the comparison.
	 */
	private static final String CHOICE_PREFIX_FOR_NEW_OPTIONS = "AddedChoice";

	/**
	 * Holds Choice1 to Choice5999 in order and is sliced by getExpectedOptions. The largest slice
	 * the tests ask for, 5000 names from Choice201 ending at Choice5200, fits inside it.
	 */
	private static final List<String> EXPECTED_CHOICES_LIST = new ArrayList<>();

	@BeforeClass
	public static void init() throws Exception {
		FieldOptionsApp.SelectionFieldsForm selFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();
		inlineSSForLoadedOptionsCount = selFieldsForm.inlineSSForLoadedOptionsCount.getId();
		oldSSForLoadedOptionsCount = selFieldsForm.oldSSForLoadedOptionsCount.getId();
		selMSForLoadedOptionsCount = selFieldsForm.selMSForLoadedOptionsCount.getId();

		// Cleared before filling so that a repeated init call does not append a second copy of the
		// names.
		EXPECTED_CHOICES_LIST.clear();

		for (int startIndex = 1; startIndex < 6000; startIndex++) {
			EXPECTED_CHOICES_LIST.add(CHOICE_PREFIX + startIndex);
		}
	}

	/**
	*	Inserts noOfOptions options right after the sequence number seqNoAfterToAdd.<br>
	*	Options already placed after that sequence number are shifted down by noOfOptions.<br>
	*	Each inserted option is named choicePrefix followed by its sequence number, e.g. Choice1, Choice2 ...
	*/
	private void addOptions(Long formComponentId, int seqNoAfterToAdd, int noOfOptions, String choicePrefix) throws Exception {
		// Options live in different tables depending on the field kind, so insertion is routed on
		// isInlineSingleSelct.
		ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formComponentId);
		if (zcFormField.isInlineSingleSelct()) {
			addOptionsForInlineSingleSelect(formComponentId, seqNoAfterToAdd, noOfOptions, choicePrefix);
		}
		else {
			addOptionsForTTableSelectionFields(formComponentId, seqNoAfterToAdd, noOfOptions, choicePrefix);
		}
	}

	private void addOptionsForInlineSingleSelect(Long formComponentId, int seqNoAfterToAdd, int noOfOptions, String choicePrefix) throws Exception {
		// Shared table that holds the options of many fields, told apart by FORM_COMPONENT_ID.
		String tableName = "Form_Picklist_Value"; //No I18N
		Column seqNoCol = new Column(tableName, "SEQUENCE_NUMBER"); //No I18N
		Column formCompIdCol = new Column(tableName, "FORM_COMPONENT_ID"); //No I18N
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		columns.add(new Column(tableName, "VALUE_ID")); //No I18N
		columns.add(formCompIdCol);
		columns.add(seqNoCol);
		columns.add(new Column(tableName, "STATUS")); //No I18N
		columns.add(new Column(tableName, "OPTION_VALUE")); //No I18N

		TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);

		// Existing rows are shifted before the insert so the new sequence numbers from
		// seqNoAfterToAdd+1 are free; inserting first would leave two options at the same
		// position.
		UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER", //No I18N
				Column.createOperation(Operation.operationType.ADD, seqNoCol, noOfOptions));
		Criteria crit = ZCCriteria.get(seqNoCol, seqNoAfterToAdd, 5);
		// The component id clause keeps rows of other fields in the same table untouched by the
		// shift.
		crit = crit.and(ZCCriteria.get(formCompIdCol, formComponentId, 0));
		updateQuery.setCriteria(crit);
		CreatorDataAccess.getDBAccess().update(updateQuery);

		// Example: seqNoAfterToAdd 200 and noOfOptions 1000 write positions 201 to 1200 named
		// AddedChoice201 to AddedChoice1200, while 0 and 5500 on an empty field write Choice1 to
		// Choice5500.
		int sequenceNo = seqNoAfterToAdd + 1;
		try (InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns, new WriteQueryOptions().setBatchLimit(200))) {
			while(sequenceNo <= (noOfOptions + seqNoAfterToAdd)) {
				// A fresh key is generated for each row from the table definition.
				Long optionId = (Long) CPAUtil.generateUniqueValue(td, "VALUE_ID"); //No I18N
				stat.setValue(1, BasicDataType.BIGINT, optionId);
				stat.setValue(2, BasicDataType.BIGINT, formComponentId);
				stat.setValue(3, BasicDataType.BIGINT, sequenceNo);
				stat.setValue(4, BasicDataType.INTEGER, 1); //Choice Status
				stat.setValue(5, BasicDataType.CHAR, choicePrefix + sequenceNo);
				sequenceNo++;
				stat.addBatch();
			}
			stat.executeBatch();
		}
	}

	private void addOptionsForTTableSelectionFields(Long formComponentId, int seqNoAfterToAdd, int noOfOptions, String choicePrefix) throws Exception {
		ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formComponentId);
		// The choice text is stored in the referenced field's column, inside the table of the form
		// the field points to.
		ZCFormField refZCFormField = CPAImplUtil.MMB.getFormField(zcFormField.getRefFormComponentId());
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

		// Unlike the inline path, this shift has no component id clause, so it applies to every
		// row of the referenced form's table that meets the sequence criterion.
		UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
		updateQuery.setUpdateColumn(sequenceNoColName,
				Column.createOperation(Operation.operationType.ADD, seqNoCol, noOfOptions));
		Criteria crit = ZCCriteria.get(seqNoCol, seqNoAfterToAdd, 5);
		updateQuery.setCriteria(crit);
		CreatorDataAccess.getDBAccess().update(updateQuery);

		TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);

		int sequenceNo = seqNoAfterToAdd + 1;
		try (InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns, new WriteQueryOptions().setBatchLimit(200))) {
			while(sequenceNo <= (noOfOptions + seqNoAfterToAdd)) {
				// The one generated key fills both the primary key and the record link id column
				// of the new row.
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

	private void delAllOptions(Long formCompId) throws Exception {
		// The range must cover every sequence number the tests create; the largest is 6700, from
		// 5700 seeded plus 1000 added.
		deleteOptions(formCompId, new int[] {1, 60000});
	}

	/**
	 * Deletes the options whose positions fall in the inclusive range, then subtracts the range
	 * width from the rows past range[1] so positions stay contiguous from 1. Example: {1, 200} on
	 * 5500 options removes Choice1 to Choice200, and Choice201 to Choice5500 move to positions 1
	 * to 5300.
	 */
	private void deleteOptions(Long formCompId, int[] range) throws Exception {
		ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
		String tableName;
		String seqNoColName;

		// Picks the same table and sequence column as the add path for this field kind.
		if (zcFormField.isInlineSingleSelct()) {
			tableName = "Form_Picklist_Value"; //No I18N
			seqNoColName = "SEQUENCE_NUMBER"; //No I18N
		}
		else {
			tableName = zcFormField.getRefFormTableName();
			seqNoColName = CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName();
		}

		Criteria crit = ZCCriteria.get(new Column(tableName, seqNoColName), range, 14);
		// Only the shared picklist table needs the component id filter, both here and in the shift
		// below.
		if (zcFormField.isInlineSingleSelct()) {
			crit = crit.and(ZCCriteria.get(new Column(tableName, "FORM_COMPONENT_ID"), formCompId, 0)); //No I18N
		}

		CreatorDataAccess.getDBAccess().delete(tableName, crit);

		Column seqNoCol = new Column(tableName, seqNoColName);
		UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
		updateQuery.setUpdateColumn(seqNoColName,
				Column.createOperation(Operation.operationType.SUBTRACT, seqNoCol, (range[1] - range[0]) + 1));
		crit = ZCCriteria.get(seqNoCol, range[1], 5);
		if (zcFormField.isInlineSingleSelct()) {
			crit = crit.and(ZCCriteria.get(new Column(tableName, "FORM_COMPONENT_ID"), formCompId, 0)); //No I18N
		}
		updateQuery.setCriteria(crit);
		CreatorDataAccess.getDBAccess().update(updateQuery);
	}

	/**
	 * startIndex is 1-based, so getExpectedOptions(201, 3) returns Choice201 to Choice203. The
	 * result is a subList view of the shared list, and a span past Choice5999 throws
	 * IndexOutOfBoundsException.
	 */
	private List<String> getExpectedOptions(int startIndex, int noOfOptions) {
		return EXPECTED_CHOICES_LIST.subList(startIndex-1, (startIndex - 1) + noOfOptions);
	}

	private void compare(String message, List<String> expectedOptions, List<SelectionOption> actualFieldOptions) {
		// Compares display values as ordered lists, so a missing, extra or reordered option fails,
		// with a message naming the scenario.
		List<String> actualOptions = actualFieldOptions.stream().map(Option::getDisplayValue).collect(Collectors.toList());
		Assert.assertEquals(message, expectedOptions, actualOptions);
	}

	private void assertOptionDigestNull(String optionsDigest) {
		Assert.assertNull(optionsDigest);
	}

	/**
	 * Deletes the first noOfOptionsToDel positions after the first fetch, then asks for phase two
	 * with that fetch's digest. Each round reuses the same params and trims the tail so the total
	 * becomes the next initial count less the deletions. The counts must therefore be descending.
	 */
	private void delFirstPhaseOptionsTest(Long formCompId, int[] initialOptionsCounts, int[] expectedOptionsInPhaseTwo, int noOfOptionsToDel) throws Exception {
		delAllOptions(formCompId);
		addOptions(formCompId, 0, initialOptionsCounts[0], CHOICE_PREFIX);

		FormSelectionFieldParams fop = new FormSelectionFieldParams(formCompId);
		SelectionFieldOptions options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
		deleteOptions(formCompId, new int[] {1, noOfOptionsToDel});

		// The loaded count assumes the first fetch returned 200 options. Removing Choice1 onward
		// shifts the survivors, so skipping 200 minus the deleted count always lands on Choice201;
		// with 200 deleted the count is 0.
		fop.setLoadedOptionsCount(200 - noOfOptionsToDel);
		fop.setPrevOptionsDigest(options.getOptionsDigest());

		String testMessage = ("Delete " + noOfOptionsToDel + " Options in Phase 1, Initial Count : ");

		for(int index = 0; index < initialOptionsCounts.length; index++) {

			options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
			List<SelectionOption> actualOptions = options.getOptions();

			// Choice201 to Choice(X) will be expected, where X will be 201 + (expected options size) - 1
			List<String> expectedOptions = getExpectedOptions(201, expectedOptionsInPhaseTwo[index]);

			compare((testMessage + initialOptionsCounts[index]), expectedOptions, actualOptions);
			assertOptionDigestNull(options.getOptionsDigest());

			// Example for 200 deletions: 5500 seeded leaves 5300, and range {5002, 5300} trims it
			// to 5001 options, Choice201 to Choice5201, matching the next initial count 5201.
			if (index < (initialOptionsCounts.length - 1)) {
				deleteOptions(formCompId, new int[] {
						(initialOptionsCounts[index+1] - noOfOptionsToDel) + 1, 
						(initialOptionsCounts[index] - noOfOptionsToDel)
				});
			}
		}
	}

	private void delAllFirstPhaseOptionsTest(Long formCompId) throws Exception {
		// Each expected count is the smaller of 5000 minus the loaded count and the options left
		// past the loaded ones. With loaded count 0, 5300 left gives 5000, and 201 seeded leaves
		// 1, giving 1.
		int[] initialOptionsCounts = new int[] {5500, 5201, 5200, 5199, 2700, 201};
		int[] expectedOptionsInPhaseTwo = new int[] {5000, 5000, 5000, 4999, 2500, 1};
		int noOfOptionsToDel = 200;
		delFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, noOfOptionsToDel);
	}

	private void del199FirstPhaseOptionsTest(Long formCompId) throws Exception {
		// Loaded count 1 caps phase two at 4999; 5198 seeded leaves 4999 options, 4998 past the
		// loaded one.
		int[] initialOptionsCounts = new int[] {5700, 5200, 5199, 5198, 2700, 201};
		int[] expectedOptionsInPhaseTwo = new int[] {4999, 4999, 4999, 4998, 2500, 1};
		int noOfOptionsToDel = 199;
		delFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, noOfOptionsToDel);
	}

	private void del50FirstPhaseOptionsTest(Long formCompId) throws Exception {
		// Loaded count 150 caps phase two at 4850; 5049 seeded leaves 4999 options, 4849 past the
		// loaded ones.
		int[] initialOptionsCounts = new int[] {5700, 5051, 5050, 5049, 2700, 201};
		int[] expectedOptionsInPhaseTwo = new int[] {4850, 4850, 4850, 4849, 2500, 1};
		int noOfOptionsToDel = 50;
		delFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, noOfOptionsToDel);
	}

	private void del1FirstPhaseOptionsTest(Long formCompId) throws Exception {
		// Loaded count 199 caps phase two at 4801; 5000 seeded leaves 4999 options, 4800 past the
		// loaded ones.
		int[] initialOptionsCounts = new int[] {5500, 5002, 5001, 5000, 2700, 201};
		int[] expectedOptionsInPhaseTwo = new int[] {4801, 4801, 4801, 4800, 2500, 1};
		int noOfOptionsToDel = 1;
		delFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, noOfOptionsToDel);
	}

	/**
	 * New rows go in at positions 201 onward, pushing Choice201 to position 201 plus the added
	 * count. The loaded count of 200 plus the added count therefore again points phase two at
	 * Choice201.
	 */
	private void addAfterFirstPhaseOptionsTest(Long formCompId, int[] initialOptionsCounts, 
			int[] expectedOptionsInPhaseTwo, int noOfOptionsToAdd) throws Exception {
		delAllOptions(formCompId);
		addOptions(formCompId, 0, initialOptionsCounts[0], CHOICE_PREFIX);

		FormSelectionFieldParams fop = new FormSelectionFieldParams(formCompId);
		SelectionFieldOptions options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);

		addOptions(formCompId, 200, noOfOptionsToAdd, CHOICE_PREFIX_FOR_NEW_OPTIONS);

		fop.setLoadedOptionsCount(200 + noOfOptionsToAdd);
		fop.setPrevOptionsDigest(options.getOptionsDigest());

		String testMessage = ("Add " + noOfOptionsToAdd + " Options after Phase 1 fetch, Initial Count : ");

		for(int index = 0; index < initialOptionsCounts.length; index++) {

			options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
			List<SelectionOption> actualOptions = options.getOptions();

			// Choice201 to Choice(X) will be expected, where X will be 201 + (expected options size) - 1
			List<String> expectedOptions = getExpectedOptions(201, expectedOptionsInPhaseTwo[index]);

			compare((testMessage + initialOptionsCounts[index]), expectedOptions, actualOptions); //No I18N
			assertOptionDigestNull(options.getOptionsDigest());

			if (index < (initialOptionsCounts.length - 1)) {
				// Tail positions include the added rows. Example for 1 added: 5700 seeded gives
				// 5701, and range {5002, 5701} leaves 5001, matching the next initial count 5000
				// plus 1.
				deleteOptions(formCompId, new int[] {
						(initialOptionsCounts[index+1] + noOfOptionsToAdd) + 1,
						(initialOptionsCounts[index] + noOfOptionsToAdd)
				});
			}
		}
	}

	private void add1AfterFirstPhaseOptionsTest(Long formCompId) throws Exception {
		// Loaded count 201 caps phase two at 4799; 4998 seeded plus 1 gives 4999, leaving 4798
		// past the loaded ones.
		int[] initialOptionsCounts = new int[] {5700, 5000, 4999, 4998, 2700, 201};
		int[] expectedOptionsInPhaseTwo = new int[] {4799, 4799, 4799, 4798, 2500, 1};
		int noOfOptionsToAdd = 1;
		addAfterFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, noOfOptionsToAdd);
	}

	private void add1000AfterFirstPhaseOptionsTest(Long formCompId) throws Exception {
		// Loaded count 1200 caps phase two at 3800; 3999 seeded plus 1000 gives 4999, leaving 3799
		// past the loaded ones.
		int[] initialOptionsCounts = new int[] {5700, 4001, 4000, 3999, 2700, 201};
		int[] expectedOptionsInPhaseTwo = new int[] {3800, 3800, 3800, 3799, 2500, 1};
		int noOfOptionsToAdd = 1000;
		addAfterFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, noOfOptionsToAdd);
	}

	private void add4799AfterFirstPhaseOptionsTest(Long formCompId) throws Exception {
		// Loaded count 4999 caps phase two at 1 option, so every row expects only Choice201; 201
		// seeded plus 4799 gives exactly 5000.
		int[] initialOptionsCounts = new int[] {5500, 202, 201};
		int[] expectedOptionsInPhaseTwo = new int[] {1, 1, 1};
		int noOfOptionsToAdd = 4799;
		addAfterFirstPhaseOptionsTest(formCompId, initialOptionsCounts, expectedOptionsInPhaseTwo, noOfOptionsToAdd);
	}

	/**
	 * Each scenario runs against all three fields, starting here with the inline single select
	 * field.
	 */
	@Test
	public void delAllFirstPhaseOptionsInlineSSFieldTest() throws Exception {
		delAllFirstPhaseOptionsTest(inlineSSForLoadedOptionsCount);
	}

	@Test
	public void del199FirstPhaseOptionsInlineSSFieldTest() throws Exception {
		del199FirstPhaseOptionsTest(inlineSSForLoadedOptionsCount);
	}

	@Test
	public void del50FirstPhaseOptionsInlineSSFieldTe1st() throws Exception {
		del50FirstPhaseOptionsTest(inlineSSForLoadedOptionsCount);
	}

	@Test
	public void del1FirstPhaseOptionsInlineSSFieldTest() throws Exception {
		del1FirstPhaseOptionsTest(inlineSSForLoadedOptionsCount);
	}

	@Test
	public void add1AfterFirstPhaseOptionsInlineSSFieldTest() throws Exception {
		add1AfterFirstPhaseOptionsTest(inlineSSForLoadedOptionsCount);
	}

	@Test
	public void add1000AfterFirstPhaseOptionsInlineSSFieldTest() throws Exception {
		add1000AfterFirstPhaseOptionsTest(inlineSSForLoadedOptionsCount);
	}

	@Test
	public void add4799AfterFirstPhaseOptionsInlineSSFieldTest() throws Exception {
		add4799AfterFirstPhaseOptionsTest(inlineSSForLoadedOptionsCount);
	}

	@Test
	public void ignoreLoadedOptionsCountInlineSSFieldTest() throws Exception {
		delAllOptions(inlineSSForLoadedOptionsCount);
		addOptions(inlineSSForLoadedOptionsCount, 0, 5500, CHOICE_PREFIX);

		FormSelectionFieldParams fop = new FormSelectionFieldParams(inlineSSForLoadedOptionsCount);
		SelectionFieldOptions options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
		List<SelectionOption> actualOptions = options.getOptions();
		List<String> expectedOptions = getExpectedOptions(1, 200);
		compare("Typical 1st phase test", expectedOptions, actualOptions);
		
		fop.setLoadedOptionsCount(200);
		fop.setPrevOptionsDigest(options.getOptionsDigest());
		
		options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
		actualOptions = options.getOptions();
		
		expectedOptions = getExpectedOptions(201, 4800);
		
		compare("Typical 2nd phase test", expectedOptions, actualOptions);
		assertOptionDigestNull(options.getOptionsDigest());
	}

	/**
	 * Same scenarios against the field whose options live in a referenced form's table.
	 */
	@Test
	public void delAllFirstPhaseOptionsOldSSFieldTest() throws Exception {
		delAllFirstPhaseOptionsTest(oldSSForLoadedOptionsCount);
	}

	@Test
	public void del199FirstPhaseOptionsOldSSFieldTest() throws Exception {
		del199FirstPhaseOptionsTest(oldSSForLoadedOptionsCount);
	}

	@Test
	public void del50FirstPhaseOptionsOldSSFieldTest() throws Exception {
		del50FirstPhaseOptionsTest(oldSSForLoadedOptionsCount);
	}

	@Test
	public void del1FirstPhaseOptionsOldSSFieldTest() throws Exception {
		del1FirstPhaseOptionsTest(oldSSForLoadedOptionsCount);
	}

	@Test
	public void add1AfterFirstPhaseOptionsOldSSFieldTest() throws Exception {
		add1AfterFirstPhaseOptionsTest(oldSSForLoadedOptionsCount);
	}

	@Test
	public void add1000AfterFirstPhaseOptionsOldSSFieldTest() throws Exception {
		add1000AfterFirstPhaseOptionsTest(oldSSForLoadedOptionsCount);
	}

	@Test
	public void add4799AfterFirstPhaseOptionsOldSSFieldTest() throws Exception {
		add4799AfterFirstPhaseOptionsTest(oldSSForLoadedOptionsCount);
	}

	/**
	 * Same scenarios against the third field.
	 */
	@Test
	public void delAllFirstPhaseOptionsSelMSFieldTest() throws Exception {
		delAllFirstPhaseOptionsTest(selMSForLoadedOptionsCount);
	}

	@Test
	public void del199FirstPhaseOptionsSelMSFieldTest() throws Exception {
		del199FirstPhaseOptionsTest(selMSForLoadedOptionsCount);
	}

	@Test
	public void del50FirstPhaseOptionsSelMSFieldTest() throws Exception {
		del50FirstPhaseOptionsTest(selMSForLoadedOptionsCount);
	}

	@Test
	public void del1FirstPhaseOptionsSelMSFieldTest() throws Exception {
		del1FirstPhaseOptionsTest(selMSForLoadedOptionsCount);
	}

	@Test
	public void add1AfterFirstPhaseOptionsSelMSFieldTest() throws Exception {
		add1AfterFirstPhaseOptionsTest(selMSForLoadedOptionsCount);
	}

	@Test
	public void add1000AfterFirstPhaseOptionsSelMSFieldTest() throws Exception {
		add1000AfterFirstPhaseOptionsTest(selMSForLoadedOptionsCount);
	}

	@Test
	public void add4799AfterFirstPhaseOptionsSelMSFieldTest() throws Exception {
		add4799AfterFirstPhaseOptionsTest(selMSForLoadedOptionsCount);
	}

	/**
	 * A loaded count with no previous digest, as on a first fetch, is expected to be rejected.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void loadedOptionsCountInInitialFetchExceptionTest() throws Exception {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(inlineSSForLoadedOptionsCount);
		fop.setLoadedOptionsCount(10);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
	}

	/**
	 * A negative loaded count is expected to be rejected.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void negativeLoadedOptionsCountExceptionTest() throws Exception {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(inlineSSForLoadedOptionsCount);
		fop.setLoadedOptionsCount(-10);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
	}

	/**
	 * A loaded count set together with a search term is expected to be rejected.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void loadedOptionsCountWithSearchTermExceptionTest() throws Exception {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(inlineSSForLoadedOptionsCount);
		fop.setLoadedOptionsCount(10);
		fop.setSearchTerm("SearchTerm");
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
	}

	/**
	 * With exactly 5000 options, a loaded count of 5000 sent with the first fetch's digest is
	 * expected to be rejected.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void loadedOptionsCountEqualToTotalOptionsExceptionTest() throws Exception {
		delAllOptions(inlineSSForLoadedOptionsCount);
		addOptions(inlineSSForLoadedOptionsCount, 0, 5000, CHOICE_PREFIX);
		FormSelectionFieldParams fop = new FormSelectionFieldParams(inlineSSForLoadedOptionsCount);
		SelectionFieldOptions options = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
		fop.setLoadedOptionsCount(5000);
		fop.setPrevOptionsDigest(options.getOptionsDigest());
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
	}
}
