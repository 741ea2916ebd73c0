/*
 * Tests index and unique-key constraint creation on one form, checking two things: that some field
 * combinations are rejected with a specific error code, and that others are created and then
 * dropped. Setup restores the app's constraints, uses Unsafe to set the two column-count limits in
 * CPAConstants to 4, and drops any index or constraint these tests create that is still present.
 * Each test turns field label names into component ids through the form, builds a FormIndex or
 * FormUKConstraint, and calls UtilityManagerImpl. Teardown writes 3 and 2 back into the two
 * limits.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.exception.KeyConstraintException.InternalErrorCode;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sun.misc.Unsafe;

public class IndexLengthValidationTest {
		
	/**
	 * Set once in initialize; every helper reads the form id from it, so it must be assigned
	 * before any test runs.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeAll
	public static void initialize() throws Exception {
		
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();

		// Both limits become 4 so the four-field requests below pass the column-count rule and
		// reach the check the tests expect.
		setIndexColumnsLimit("MAX_COLUMNS_IN_INDEX", 4);
		setIndexColumnsLimit("MAX_COLUMNS_IN_UK_CONSTRAINT", 4);
		
		// Runs after the limits change, so it can remove objects left behind when an earlier run
		// stopped before its finally block could drop them.
		cleanUp();
	}
	
	@AfterAll
	public static void resetConstants() throws NoSuchFieldException, IllegalAccessException {

		// Teardown writes these literal values rather than values saved before the change, so the
		// limits end at 3 and 2 whatever they were before.
		setIndexColumnsLimit("MAX_COLUMNS_IN_INDEX", 3);
		setIndexColumnsLimit("MAX_COLUMNS_IN_UK_CONSTRAINT", 2);

	}
	
	private static void cleanUp() throws Exception {
		
		String[] indexNames = {"CHAR_FIELDS_EXCEEDS_MAX_INDEX_LENGTH1", "TEXT_FIELDS_EXCEEDS_MAX_INDEX_LENGTH1",
			"INDEX_ON_CHAR_FIELDS","INDEX_ON_TEXT_FIELDS","INDEX_ON_TEMPORAL_TYPES","INDEX_ON_NUMERAL_TYPES",
			"INDEX_ON_CHAR_AND_TEXT_TYPES", "INDEX_ON_CHAR_AND_NUMERAL_TYPES"};

		// Drops are guarded by hasKey, so a name that is not on the form is skipped instead of
		// being passed to dropIndex.
		for(String indexName :  indexNames) {
			
			if(getForm().getKeyConstraintDetails().hasKey(indexName)) {
				UtilityManagerImpl.getInstance().dropIndex(getFormId(), indexName);
			}
		}
		
		String[] constraintNames = {"CHAR_FIELDS_EXCEEDS_MAX_INDEX_LENGTH_UK", "UK_ON_TEXT_FIELDS",
				"UK_ON_CHAR_FIELDS", "UK_ON_TEMPORAL_TYPES", "UK_ON_NUMERAL_TYPES",
				"UK_ON_CHAR_AND_TEMPORAL_TYPES", "UK_ON_CHAR_AND_NUMERAL_TYPES"};
		
		for(String constraintName :  constraintNames) {
			
			// Unique constraints are checked with hasUniqueConstraint, not hasKey, so they get
			// their own list and loop.
			if(getForm().getKeyConstraintDetails().hasUniqueConstraint(constraintName)) {
				UtilityManagerImpl.getInstance().dropConstraint(getFormId(), constraintName);
			}
		}
	}
	
	/**
	 * Overwrites a static field of CPAConstants by name; throws NoSuchFieldException if
	 * CPAConstants declares no field with that name.
	 */
	private static void setIndexColumnsLimit(String variableName, int limit) throws NoSuchFieldException, IllegalAccessException {
		
		Field maxIndexColumnsField = CPAConstants.class.getDeclaredField(variableName);
		maxIndexColumnsField.setAccessible(true);

		Field theUnsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		theUnsafeField.setAccessible(true);

		// The Unsafe singleton is read from its private static field, since Unsafe has no public
		// factory.
		sun.misc.Unsafe unsafe = (Unsafe)theUnsafeField.get(null);
		Object baseClassInstance = unsafe.staticFieldBase(maxIndexColumnsField);
		long fieldToModifyOffset = unsafe.staticFieldOffset(maxIndexColumnsField);
		
		// The int limit is autoboxed to an Integer and stored as a reference at the field's static
		// offset, without the checks that Field.set performs.
		unsafe.putObject(baseClassInstance,fieldToModifyOffset,limit);
	}
	
	private static ZCForm getForm() throws Exception {
		
		// Looks the form up by id on each call instead of caching it, so checks made after a
		// create or drop see whatever MMB returns at that point.
		return ((ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId()));
	}
	
	private static Long getFormId() throws Exception {
		
		return getForm().getFormId();
	}
	
	
	@Test
	public void indexOnCharTypeWhichExceedsMaxLengthTest() throws Exception {
		
		String indexName = "CHAR_FIELDS_EXCEEDS_MAX_INDEX_LENGTH1";

		// Four columns, which the raised limit of 4 allows by count, so the expected failure is
		// MAX_INDEX_LENGTH_EXCEEDED.
		FormIndexField[] formIndexFields = formIndexFieldByLabelNames(
				"Email_Field", "Single_Line_Field", "Drop_Down_Field",
				"Formula_New_Varchar_Field");

		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(indexName, formIndexFields);

		KeyConstraintException keyConstraintException = assertThrows(KeyConstraintException.class,
				() -> UtilityManagerImpl.getInstance().createIndex(getFormId(), formIndex), "Exception mismatch");

		assertEquals(InternalErrorCode.MAX_INDEX_LENGTH_EXCEEDED, keyConstraintException.getErrorCode(),
				"Error code mismatch");
	}
	
	@Test
	public void indexOnTextTypeWhichExceedsMaxLengthTest() throws Exception {
		
		String indexName = "TEXT_FIELDS_EXCEEDS_MAX_INDEX_LENGTH1";

		// Same as the char case but built with text index fields; this request is expected to fail
		// on length as well.
		FormIndexField[] formIndexFields = formTextIndexFieldByLabelNames(
				"Multi_Line_Field", "Rich_Text_Field", "Url_Field", "Formula_Text_Field");

		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(indexName, formIndexFields);

		KeyConstraintException keyConstraintException = (KeyConstraintException) assertThrows(KeyConstraintException.class,
				() -> UtilityManagerImpl.getInstance().createIndex(getFormId(), formIndex), "Exception mismatch");

		assertEquals(InternalErrorCode.MAX_INDEX_LENGTH_EXCEEDED, keyConstraintException.getErrorCode());	
	}
	
	@Test
	public void indexOnCharTypeTest() throws Exception {
		
		String indexName = "INDEX_ON_CHAR_FIELDS";
		
		FormIndexField[] formIndexFields = formIndexFieldByLabelNames(
				"Radio_Field", "Drop_Down_Field", "Single_Line_Field");
		
		createIndex(indexName, formIndexFields);
	}
	
	@Test
	public void indexOnTextTypeTest() throws Exception {
		
		String indexName = "INDEX_ON_TEXT_FIELDS";
		
		FormIndexField[] formIndexFields = formTextIndexFieldByLabelNames(
				"Rich_Text_Field", "Url_Field", "Multi_Line_Field");
		
		createIndex(indexName, formIndexFields);
	}
	
	@Test
	public void indexOnTemporalTypeTest() throws Exception {
		
		String indexName = "INDEX_ON_TEMPORAL_TYPES";
		
		FormIndexField[] formIndexFields = formIndexFieldByLabelNames(
				"Time_Field", "Date_Time_Field", "Date_Field");
		
		createIndex(indexName, formIndexFields);
	}
	
	@Test
	public void indexOnNumeralTypeTest() throws Exception {
		
		String indexName = "INDEX_ON_NUMERAL_TYPES";
		
		FormIndexField[] formIndexFields = formIndexFieldByLabelNames(
				"Number_Field", "Currency_Field", "Percent_Field");
		
		createIndex(indexName, formIndexFields);
	}
	
	@Test
	public void indexOnCharAndTextTypeTest() throws Exception {
		
		String indexName = "INDEX_ON_CHAR_AND_TEXT_TYPES";
		
		// Mixes the two field builders: the phone and radio fields get plain index fields and the
		// multi-line field gets a text index field.
		Long phoneNumberField = getForm().getFormField("Phone_Number_Field").getFormComponentId();
		Long radioField = getForm().getFormField("Radio_Field").getFormComponentId();
		Long multiLineField = getForm().getFormField("Multi_Line_Field").getFormComponentId();

		FormIndexField[] formIndexFields = {
				KeyConstraintTestUtil.getFormIndexField(phoneNumberField),
				KeyConstraintTestUtil.getFormIndexField(radioField),
				KeyConstraintTestUtil.getFormTextIndexField(multiLineField)};

		createIndex(indexName, formIndexFields);
	}
	
	@Test
	public void indexOnCharAndNumeralTypeTest() throws Exception {
		
		String indexName = "INDEX_ON_CHAR_AND_NUMERAL_TYPES";
		
		FormIndexField[] formIndexFields = formIndexFieldByLabelNames(
				"Decision_Box_Field", "Single_Line_Field", "Percent_Field");
		
		createIndex(indexName, formIndexFields);
	}
	
	/**
	 * Keeps the order of labelNames, which sets the column order of the index; a label that is not
	 * on the form fails on the getFormComponentId call.
	 */
	public FormIndexField[] formIndexFieldByLabelNames(String...labelNames) throws Exception {
		
		FormIndexField[] formIndexFields = new FormIndexField[labelNames.length];
		for(int i=0;i<labelNames.length;i++) {
			
			Long formCompId = getForm().getFormField(labelNames[i]).getFormComponentId();
			formIndexFields[i] = KeyConstraintTestUtil.getFormIndexField(formCompId);
		}
	
		return formIndexFields;
	}
	
	/**
	 * Same as formIndexFieldByLabelNames except that each entry comes from getFormTextIndexField.
	 */
	public FormIndexField[] formTextIndexFieldByLabelNames(String...labelNames) throws Exception {
		
		FormIndexField[] formIndexFields = new FormIndexField[labelNames.length];
		for(int i=0;i<labelNames.length;i++) {
			
			Long formCompId = getForm().getFormField(labelNames[i]).getFormComponentId();
			formIndexFields[i] = KeyConstraintTestUtil.getFormTextIndexField(formCompId);
		}
	
		return formIndexFields;
	}
	
	/**
	 * Creates the index, confirms the form now reports it, and drops it again so that tests
	 * sharing the form do not collide.
	 */
	public void createIndex(String indexName, FormIndexField...indexFields) throws Exception {
		
		boolean isIndexCreated = false;
		
		try {
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(indexName, indexFields);
			
			UtilityManagerImpl.getInstance().createIndex(getFormId(), formIndex);
			
			assertTrue(getForm().getKeyConstraintDetails().hasKey(indexName), 
					"The index was not created : "+indexName);
			
			// Set only after the hasKey assertion passes; if creation works but the assertion
			// fails, nothing is dropped here and cleanUp removes it on a later run.
			isIndexCreated = true;
		}
		
		catch(Exception e) {
			// Rethrows unchanged, so the caller sees the original failure and finally still runs.
			throw e;
		}
		
		finally {
			if(isIndexCreated) {			
				UtilityManagerImpl.getInstance().dropIndex(getFormId(), indexName);
			}
		}
	}
	
	@Test
	public void ukOnCharTypeWhichExceedsMaxLengthTest() throws Exception {
		
		String constraintName = "CHAR_FIELDS_EXCEEDS_MAX_INDEX_LENGTH_UK";
		
		// Same four fields as the failing index test, sent as a unique constraint; the expected
		// code is again MAX_INDEX_LENGTH_EXCEEDED.
		FormUKConstraint formConstraint = getFormUkConstraint(constraintName,
				"Email_Field", "Single_Line_Field", "Drop_Down_Field",
				"Formula_New_Varchar_Field");
		
		KeyConstraintException keyConstraintException 
			= (KeyConstraintException)assertThrows(KeyConstraintException.class, 
				() -> UtilityManagerImpl.getInstance().createConstraint(getFormId(), formConstraint));
		
		assertEquals(InternalErrorCode.MAX_INDEX_LENGTH_EXCEEDED, keyConstraintException.getErrorCode());	
	}
	
	@Test
	public void ukOnTextTypeWhichExceedsMaxLengthTest() throws Exception {
		
		String constraintName = "UK_ON_TEXT_FIELDS";
		
		FormUKConstraint formConstraint = getFormUkConstraint(constraintName,
				"Rich_Text_Field", "Url_Field", "Multi_Line_Field",
				"Formula_New_Multiline_Field");
		
		KeyConstraintException keyConstraintException 
			= (KeyConstraintException)assertThrows(KeyConstraintException.class, 
				() -> UtilityManagerImpl.getInstance().createConstraint(getFormId(), formConstraint));
		
		// For these four text-based fields, the constraint path is expected to reject the
		// component type, not the length.
		assertEquals(InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, 
				keyConstraintException.getErrorCode());	
	}
	
	@Test
	public void ukOnnCharTypeTest() throws Exception {
		
		String constraintName = "UK_ON_CHAR_FIELDS";
		
		createUKConstraint(constraintName,"Single_Line_Field", 
				"Drop_Down_Field", 	"Radio_Field");
	}

	@Test
	public void ukOnTemporalTypeTest() throws Exception {
		
		String constraintName = "UK_ON_TEMPORAL_TYPES";
		
		createUKConstraint(constraintName, "Date_Field", 
				"Date_Time_Field", "Time_Field");
	}
	
	@Test
	public void ukOnNumeralTypeTest() throws Exception {
		
		String constraintName = "UK_ON_NUMERAL_TYPES";
		
		createUKConstraint(constraintName, "Number_Field", 
				"Currency_Field", "Percent_Field");
	}
	
	@Test
	public void ukOnCharAndTemporalTypeTest() throws Exception {
		
		String constraintName = "UK_ON_CHAR_AND_TEMPORAL_TYPES";
		
		createUKConstraint(constraintName, "Radio_Field", 
				"Date_Time_Field", "Date_Field");
	}
	
	@Test
	public void ukOnCharAndNumeralTypeTest() throws Exception {
		
		String constraintName = "UK_ON_CHAR_AND_NUMERAL_TYPES";
		
		createUKConstraint(constraintName, "Number_Field", 
				"Single_Line_Field", "Percent_Field");
	}
	
	/**
	 * Builds the constraint from raw component ids, with no per-field type wrapper, keeping the
	 * order of labelNames.
	 */
	private FormUKConstraint getFormUkConstraint(String constraintName, String...labelNames) throws Exception {
		
		FormUKConstraint formConstraint = new FormUKConstraint();
		formConstraint.setConstraintName(constraintName);
		
		Long[] formCompIds = new Long[labelNames.length];
		for(int i=0; i<labelNames.length;i++) {
		
			formCompIds[i] = getForm().getFormField(labelNames[i]).getFormComponentId();
		}
		
		formConstraint.setFormCompIds(formCompIds);
		return formConstraint;
	}
	
	/**
	 * The constraint counterpart of createIndex: it asserts hasUniqueConstraint and drops the
	 * constraint in finally only once that assertion has passed.
	 */
	private void createUKConstraint(String constraintName, String...labelNames) throws Exception {
		
		boolean isConstraintCreated = false;
		
		try {
			FormUKConstraint formConstraint 
				= getFormUkConstraint(constraintName, labelNames);
			
			UtilityManagerImpl.getInstance().createConstraint(getFormId(), formConstraint);
			
			assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint(constraintName), 
					"The UK constraint was not created : "+constraintName);
			
			isConstraintCreated = true;
		}
		
		catch(Exception e) {
			throw e;
		}
		
		finally {
			if(isConstraintCreated) {			
				UtilityManagerImpl.getInstance().dropConstraint(getFormId(), constraintName);
			}
		}
	}
}
