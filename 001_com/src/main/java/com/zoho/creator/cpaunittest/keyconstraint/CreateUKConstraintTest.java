/*
 * Exercises unique-key constraint creation on one shared form. It checks which requests the
 * constraint API accepts, which error codes it returns when it refuses, and which existing keys it
 * removes along the way. Every test uses the static allFieldsForm fixture, set once after the
 * app's constraints are restored. The tests reuse the names uk1, uk2 and index1, so each test
 * drops what it made in a finally block; a leftover key would make a later create with the same
 * name fail with REDUNDANT_NAME. Refusals are recorded by a flag set in the catch and asserted in
 * the finally, and key state is read back through getForm after each call.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class CreateUKConstraintTest {
	/**
	 * Shared fixture assigned once in initialize and read by getFormId and getForm, so all tests
	 * act on the same form and must leave its keys as they found them.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	@BeforeAll
	public static void initialize() throws Exception {
		// Constraints are restored before the fixture is captured, so the tests start from the key
		// set that utility sets up rather than whatever an earlier run left behind.
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

/**
 * returns the formId of the all fields form
 */
	private Long getFormId() {
		// Reads the id from the cached fixture, whereas getForm asks for the form again on each
		// call so key checks see what the calls under test changed.
		return allFieldsForm.form.getId();
	}

/**
 * returns the formComponentId of the passed labelName
 * @param labelName
 * @throws Exception
 */
	private Long getFormCompId(String labelName) throws Exception {
		// Looks the field up by label on a freshly fetched form and returns its component id,
		// which is the id the constraint builders take.
		return getForm().getFormField(labelName).getFormComponentId();
	}

	@Test
	public void nullCheckTest() {
		// The component slot holds the form id rather than a field's id; what matters here is that
		// the form id argument to createConstraint is null, which the test expects to surface as a
		// NullPointerException.
		Long[] formCompIds = new Long[1];
		formCompIds[0] = allFieldsForm.form.getId();
		// The first argument of getFormUKConstraint is the constraint name, so this constraint is
		// named Number_Field; it is not built on that field.
		FormConstraint formConstraint = KeyConstraintTestUtil.getFormUKConstraint("Number_Field",formCompIds);
		Assertions.assertThrows(NullPointerException.class, ()-> UtilityManagerImpl.getInstance().createConstraint(null, formConstraint));
	}



	@Test
	public void compositeUKConstraintMoreThanAllowedTest() {
		// Three fields in one composite unique key must be refused with DataValidationException,
		// while compositeUKConstraintTest shows two fields are accepted. This overload takes no
		// constraint name.
		Assertions.assertThrows(DataValidationException.class, ()-> KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), KeyType.UNIQUE_KEY,"Email_Field","Number_Field","Phone_Number_Field"));
	}

	@Test
	public void invalidFormComponentTest() {
		Long[] formCompIds = new Long[1];
		// The form's own id is passed where a field component id belongs; it names no field on the
		// form, so createConstraint must reject it with DataValidationException.
		formCompIds[0] = allFieldsForm.form.getId();
		FormConstraint formConstraint = KeyConstraintTestUtil.getFormUKConstraint("Number_Field",formCompIds);
		Assertions.assertThrows(DataValidationException.class, ()->UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formConstraint));
	}

	@Test
	public void nameMoreThanMaxLengthTest() throws Exception {
		// The constraint name is a very long literal that the name length check must reject with
		// INDEX_NAME_EXCEEDS_MAX_LENGTH; since the call is expected to fail, there is no cleanup
		// drop.
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("aaaaaa0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789", new Long[]{getFormId()});
		// The catch records that a KeyConstraintException arrived and checks its code, and the
		// finally asserts the flag, so a create that returns normally fails the test.
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createConstraint(getFormId(), formUKConstraint);
		}catch(KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH,keyConstraintException.getErrorCode(),"Expected exception not thrown");
		}finally {
			Assertions.assertTrue(isExceptionThrown,"exception should have been thrown");
		}
	}
/**
 * a keyName should be generated when the constraint name is null
 * @throws Exception
 */
	@Test
	public void constraintNameNullTest() throws Exception {
		// Declared outside the try so the finally can drop whatever key name the call generated;
		// it stays null if creation threw, and then nothing is dropped.
		IndexConstraintAction indexConstraintAction = null;
		try {
			Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(null, new Long[]{formCompId});
			Collection<IndexConstraintAction> indexConstraintActions = UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
			// Only the first action is read; with one field and no conflicting key, the test
			// expects that first action to be the CREATE_UK_CONSTRAINT one.
			indexConstraintAction = indexConstraintActions.iterator().next();
			Assertions.assertNotNull(indexConstraintAction.getKeyName(), "keyName should have been generated");
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT.name(), indexConstraintAction.getIndexConstraintType().name(), "action performed should be CREATE_UK_CONSTRAINT");
		}finally {
			if(indexConstraintAction != null) {
				// Drops by the generated name, because the test cannot know that name in advance.
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), indexConstraintAction.getKeyName());
			}
		}

	}

	/**
	 * creates a uk constraint with the field name specified
	 * @param fieldName
	 * @throws Exception
	 */
	private void singleFieldTest(String fieldName) throws Exception {
		try {
			// Uses the fixed name uk1, which many tests here reuse; the drop in finally keeps the
			// next test from meeting REDUNDANT_NAME.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, fieldName);
		}finally {
			// Runs whether or not creation threw, and the assertion then confirms that uk1 is
			// absent from the freshly fetched form.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"), "UKConstraint was not deleted");
		}
	}

	/**
	 * drops the existing index of the field, creates a uk constraint on it, then drops the uk constraint and restores the index
	 * @param formCompId corresponding to the field which is already indexed
	 * @throws Exception
	 */
	private void existingIndexedFieldsHelper(Long formCompId) throws Exception {
		// Scans every key on the form and keeps the name of the last one whose first field is the
		// given component. Only the leading field is compared, so a composite key that starts with
		// that field also matches.
		Iterator<KeyMeta> keyMetaIterator = getForm().getKeyConstraintDetails().getKeys();
		String keyName = null;
		String tempUKName = "uk1";
		while(keyMetaIterator.hasNext()) {
			KeyMeta keyMeta = keyMetaIterator.next();
			if(keyMeta.getFieldIds()[0].equals(formCompId)) {
				keyName = keyMeta.getName();
			}
		}
		// The helper needs an existing key to drop and later rebuild, so a missing one fails the
		// test here, before the form is changed.
		Assertions.assertNotNull(keyName,"Index is not found for the specified component");
		try {
			// The drop sits inside the try so the finally rebuilds the index even if the
			// unique-key creation that follows fails.
			UtilityManager.getInstance().dropIndex(getFormId(),keyName);
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(tempUKName,new Long[]{formCompId});
			UtilityManager.getInstance().createConstraint(getFormId(),formUKConstraint);
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint(tempUKName),"uk was not created: ");
		}finally {
			UtilityManager.getInstance().dropConstraint(getFormId(),tempUKName);
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint(tempUKName),"uk was not dropped");
			// Rebuilds the dropped key as a plain index under its original name on that one
			// component, after the temporary unique key has been dropped.
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(keyName,new Long[]{formCompId});
			UtilityManager.getInstance().createIndex(getFormId(), formIndex);
		}
	}

	/**
	 * returns the all fields form
	 * @throws Exception
	 */
	private ZCForm getForm() throws Exception {
		// Asks CPAImplUtil.MMB for the form on each call instead of reusing allFieldsForm.form,
		// and casts the result to ZCForm to reach its key constraint details.
		return (ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}

	@Test
	public void currencyFieldTest() throws Exception {
		// Each of these one-line tests passes a field label to singleFieldTest; it passes when a
		// unique key on that single field is created and dropped without an exception.
		singleFieldTest("Currency_Field");
	}

	@Test
	public void dateFieldTest() throws Exception {
		singleFieldTest("Date_Field");
	}

	@Test
	public void dateTimeFieldTest() throws Exception {
		singleFieldTest("Date_Time_Field");
	}

	@Test
	public void decimalFieldTest() throws Exception {
		singleFieldTest("Decimal_Field");
	}

	@Test
	public void emailFieldTest() throws Exception {
		singleFieldTest("Email_Field");
	}

	@Test
	public void numberFieldTest() throws Exception {
		singleFieldTest("Number_Field");
	}

	@Test
	public void percentageFieldTest() throws Exception {
		singleFieldTest("Percent_Field");
	}

	@Test
	public void phoneNumberFieldTest() throws Exception {
		singleFieldTest("Phone_Number_Field");
	}

	@Test
	public void singleLineFieldTest() throws Exception {
		singleFieldTest("Single_Line_Field");
	}

	@Test
	public void dropdownFieldTest() throws Exception {
		singleFieldTest("Drop_Down_Field");
	}

	@Test
	public void timeFieldTest() throws Exception {
		singleFieldTest("Time_Field");
	}

	@Test
	public void formulaBigIntTest() throws Exception {
		singleFieldTest("Formula_Number_Field");
	}

	@Test
	public void formulaDateTimeTest() throws Exception {
		singleFieldTest("Formula_DateTime_Field");
	}

	@Test
	public void formulaDoubleTest() throws Exception {
		singleFieldTest("Formula_Double_Field");
	}

	@Test
	public void formulaTimeTest() throws Exception {
		singleFieldTest("Formula_Time_Field");
	}

	@Test
	public void autoNumberTest() throws Exception {
		singleFieldTest("Auto_Number_Field");
	}

	@Test
	public void ziaPredictionFieldTest() throws Exception {
		singleFieldTest("Zia_Prediction_Field");
	}

	@Test
	public void ziaSentimentFieldTest() throws Exception {
		singleFieldTest("Zia_Sentiment_Analysis_Field");
	}

	@Test
	public void ziaKeywordExtractionFieldTest() throws Exception {
		// Same flag pattern as nameMoreThanMaxLengthTest: this field type must be refused with
		// COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, so no cleanup drop of uk1 is done.
		boolean isExceptionThrown = false;
		try {
			Long formCompId = getForm().getFormField("Zia_Keyword_Extraction_Field").getFormComponentId();
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[]{formCompId});
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		}catch(KeyConstraintException keyConstraintException){
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,keyConstraintException.getErrorCode(),"Expected exception not thrown");
		}finally {
			Assertions.assertTrue(isExceptionThrown,"exception should have been thrown");
		}
	}

	@Test
	public void ziaOCRFieldTest() throws Exception {
		// The same refusal is expected for the OCR field; only KeyConstraintException is caught,
		// so any other exception type fails the test.
		boolean isExceptionThrown = false;
		try {
			Long formCompId = getForm().getFormField("Zia_OCR_Field").getFormComponentId();
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[]{formCompId});
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		}catch(KeyConstraintException keyConstraintException){
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,keyConstraintException.getErrorCode(),"Expected exception not thrown");
		}finally {
			Assertions.assertTrue(isExceptionThrown,"exception should have been thrown");
		}
	}

	@Test
	public void ziaObjectDetectionFieldTest() throws Exception {
		// The same refusal and error code are expected for the object detection field.
		boolean isExceptionThrown = false;
		try {
			Long formCompId = getForm().getFormField("Zia_Object_Detection_Field").getFormComponentId();
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[]{formCompId});
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		}catch(KeyConstraintException keyConstraintException){
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,keyConstraintException.getErrorCode(),"Expected exception not thrown");
		}finally {
			Assertions.assertTrue(isExceptionThrown,"exception should have been thrown");
		}
	}



	@Disabled("Ignored as blue print stage field has been moved to job form")
	@Test
	public void blueprintLinkFieldTest() throws Exception {
		// JUnit's @Disabled excludes this from runs; when enabled, it would send the field
		// labelled Blueprint_Stage through the drop-create-restore path.
		existingIndexedFieldsHelper(getFormCompId("Blueprint_Stage"));
	}

	@Test
	public void addedUserTest() throws Exception {
		// System fields are found through getFormComponentByLabelName using the label held by
		// CPAEnums.SystemField. The helper then requires that some existing key already leads with
		// this component.
		Long formCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentId();
		existingIndexedFieldsHelper(formCompId);
	}

	@Test
	public void modifiedUserTest() throws Exception {
		// Same path for the modified-user system field; the helper asserts that this field already
		// has a key before changing anything.
		Long formCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_USER.getLabelName()).getFormComponentId();
		existingIndexedFieldsHelper(formCompId);
	}

	@Test
	public void formulaTextTest() throws Exception {
		// Formula text fields must be refused with COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, while
		// the number, date-time, double and time formula fields above are accepted.
		boolean isExceptionThrown = false;
		try {
			Long formCompId = getForm().getFormField("Formula_Text_Field").getFormComponentId();
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[]{formCompId});
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		}catch(KeyConstraintException keyConstraintException){
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,keyConstraintException.getErrorCode(),"Expected exception not thrown");
		}finally {
			Assertions.assertTrue(isExceptionThrown,"exception should have been thrown");
		}
	}

	@Test
	public void formulaBooleanTest() throws Exception {
		// Formula boolean fields are refused with the same code as formula text fields.
		boolean isExceptionThrown = false;
		try {
			Long formCompId = getForm().getFormField("Formula_Boolean_Field").getFormComponentId();
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[]{formCompId});
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		}catch(KeyConstraintException keyConstraintException){
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,keyConstraintException.getErrorCode(),"Expected exception not thrown");
		}finally {
			Assertions.assertTrue(isExceptionThrown,"exception should have been thrown");
		}
	}

	@Test
	public void compositeUKConstraintTest() throws Exception {
		try {
			// Two fields in one unique key is the accepted composite case, in contrast to the
			// three-field request that compositeUKConstraintMoreThanAllowedTest expects to fail.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		}finally {
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
		}
	}


	@Test
	public void nonIndexableComponentTest() throws Exception {
		boolean isIndexExceptionThrown = false;
		try {
			// Named index1 although the key type is UNIQUE_KEY; the image field must be refused,
			// so nothing is created and there is nothing to drop.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.UNIQUE_KEY, "Image_Field");
		}catch(KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, keyConstraintException.getErrorCode(), "expected exception is not thrown");
		}finally {
			Assertions.assertTrue(isIndexExceptionThrown,"Index exception should have been thrown");
		}
	}


	@Test
	public void nonIndexableComponentCompositeUKCTest() throws Exception {
		boolean isIndexExceptionThrown = false;
		try {
			// One accepted field plus one refused field: the whole composite is refused with the
			// same code, so the accepted field does not carry it. The unnamed overload is used
			// because nothing should be created.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), KeyType.UNIQUE_KEY, "Phone_Number_Field", "Image_Field");
		}catch(KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, keyConstraintException.getErrorCode(), "expected exception is not thrown");
		}finally {
			Assertions.assertTrue(isIndexExceptionThrown,"Index exception should have been thrown");
		}


	}

	@Test
	public void existingUKConstraintNameTest() throws Exception {
		boolean isIndexExceptionThrown = false;
		// Created before the try, so if this first create throws, the test ends without the drop
		// in finally.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field");
		try {
			// The same name on a different field must be refused as REDUNDANT_NAME, so a name
			// clash is caught even when the field sets differ.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Number_Field");
		}catch(KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.REDUNDANT_NAME,keyConstraintException.getErrorCode(),"Expected index exception is not thrown");
		}finally {
			// The drop comes before the assertions, so a failed assertion does not leave uk1
			// behind for later tests.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assertions.assertTrue(isIndexExceptionThrown,"Index exception should have been thrown");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"), "uk1 should not be there");
		}
	}

	@Test
	public void subTreeIndexDeletionTest() throws Exception {
		// A plain index on Email_Field alone is a leading subset of the unique key about to be
		// made on Email_Field and Number_Field.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
		try {
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
			// Creating the wider unique key is expected to remove index1 by itself, which is why
			// the finally only drops uk1.
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"),"index1 was mot dropped");
		}finally {
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"),"uk1 was not dropped");
		}
	}

	@Test
	public void equalTreeIndexDeletionTest() throws Exception {
		// Here the index and the unique key cover the identical field set, and index1 must still
		// be removed when uk1 is created.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
		try {
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"),"index1 was mot dropped");
		}finally {
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"),"uk1 was not dropped");
		}
	}

	@Test
	public void subTreeUKConstraintTest() throws Exception {
		boolean isIndexExceptionThrown = false;
		// An existing unique key on Email_Field makes the two-field unique key below fail with
		// EXTEND_UK_CONSTRAINT, unlike the index case above, where the index is simply dropped.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field");
		try {
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY, "Email_Field","Number_Field");
		}catch(KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.EXTEND_UK_CONSTRAINT,keyConstraintException.getErrorCode(),"Expected exception was not thrown");
		}finally {
			Assertions.assertTrue(isIndexExceptionThrown,"index exception was not thrown");
			// The refused attempt must leave uk1 in place and must not create uk2.
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"),"uk1 was either not created or removed wrongly");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"),"uk2 should not have been created");
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"),"uk1 is still there");
		}
	}


	@Test
	public void specialCaseTest() throws Exception {
		// Both a single-field unique key and a two-field index exist before the new request. The
		// new unique key on the same two fields must still be refused with EXTEND_UK_CONSTRAINT,
		// and the refusal must leave uk1 and index1 untouched.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field");
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field", "Number_Field");
		boolean isIndexExceptionThrown = false;
		try {
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY, "Email_Field","Number_Field");
		}catch(KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.EXTEND_UK_CONSTRAINT,keyConstraintException.getErrorCode(),"KeyConstraintException.ErrorCode.EXTEND_UK_CONSTRAINT is not thrown");
		}finally {
			// The nested try lets both deletes run even when one of the assertions fails.
			try {
				Assertions.assertTrue(isIndexExceptionThrown,"index exception was not thrown");
				Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"),"uk1 should not be deleted");
				Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey("index1"),"index1 should not be deleted");
				Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"),"uk2 should not have been created");
			}finally {
				// Deletes through the test utility with each key's type, so the plain index index1
				// is removed as well as uk1.
				KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX);
				KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY);
			}
		}
	}



	@Test
	public void equalTreeUKConstraintTest() throws Exception {
		boolean isIndexExceptionThrown = false;
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field","Number_Field");
		try {
			// A second name on an identical field set gives REDUNDANT_UK_CONSTRAINT rather than
			// REDUNDANT_NAME, because the names differ.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY, "Email_Field","Number_Field");
		}catch(KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.REDUNDANT_UK_CONSTRAINT,keyConstraintException.getErrorCode(),"KeyConstraintException.ErrorCode.REDUNDANT_UK_CONSTRAINT is not thrown");
		}finally {
			Assertions.assertTrue(isIndexExceptionThrown,"index exception was not thrown");
			KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1",KeyType.UNIQUE_KEY);
		}
		// Sits after the finally, so it runs only when nothing escaped the try and finally blocks.
		Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"),"uk2 should not have been created");
	}

	@Test
	public void superTreeUKConstraintTest() throws Exception {
		boolean isIndexExceptionThrown = false;
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field","Number_Field");
		try {
			// An existing two-field unique key makes a one-field unique key on its leading field
			// fail with REDUNDANT_UK_CONSTRAINT. The reverse order, with the smaller key existing
			// first, gives EXTEND_UK_CONSTRAINT in subTreeUKConstraintTest.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY, "Email_Field");
		}catch(KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.REDUNDANT_UK_CONSTRAINT,keyConstraintException.getErrorCode(),"KeyConstraintException.ErrorCode.REDUNDANT_UK_CONSTRAINT is not thrown");
		}finally {
			Assertions.assertTrue(isIndexExceptionThrown,"index exception was not thrown");
			KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1",KeyType.UNIQUE_KEY);
		}
		Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"),"uk2 should not have been created");
	}



	/**
	 * Create a uk constraint, then fetch the keyName from the response of the API.
	 * Check if the keyName and the action performed are right
	 * @throws Exception
	 */
	@Test
	public void indexConstraintActionResponseTest() throws Exception {
		// Stays null until an action has been read, so the finally can choose between dropping by
		// the returned name and falling back to checking for uk1.
		IndexConstraintAction indexConstraintAction = null;
		try {
			Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
			Long[] formCompIds = {formCompId};
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1",formCompIds);
			Collection<IndexConstraintAction> indexConstraintActions = UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(),formUKConstraint);
			indexConstraintAction = indexConstraintActions.iterator().next();
			// When a name is supplied, the returned key name must equal it, in contrast to
			// constraintNameNullTest, where a name is generated.
			Assertions.assertEquals("uk1",indexConstraintAction.getKeyName(),"keyName should have been generated");
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT.name(),indexConstraintAction.getIndexConstraintType().name(),"action should be CREATE_UK_CONSTRAINT");
		}finally {
			if(indexConstraintAction != null) {
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(),indexConstraintAction.getKeyName());
			}else if(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1")) {
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(),"uk1");
			}
		}
	}

	/**
	 * while creating a uk constraint, the conflicting index is dropped. The API should return both the actions of create uk and drop index.
	 * @throws Exception
	 */
	@Test
	public void subTreeDropActionResponseTest() throws Exception {
		try {
			Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
			Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
			FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormIndexField(emailFormCompId),KeyConstraintTestUtil.getFormIndexField(numberFormCompId)};
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1",formIndexFields);
			// createIndex also returns actions; they are copied into a list so later results can
			// be read by position.
			List<IndexConstraintAction> indexConstraintActions= new ArrayList<IndexConstraintAction>(UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(),formIndex));
			Assertions.assertEquals("index1",indexConstraintActions.iterator().next().getKeyName(),"key name should have been generated");
			// With no conflicting key on those fields, creating index1 yields exactly one action.
			Assertions.assertEquals(1,indexConstraintActions.size(),"action length should be 1");
			Long[] formCompIds = {emailFormCompId, numberFormCompId};
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1",formCompIds);
			// The list keeps the collection's iteration order, and the test expects two actions:
			// the CREATE_UK_CONSTRAINT first and the DROP_INDEX of index1 second.
			indexConstraintActions = new ArrayList<IndexConstraintAction>(UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(),formUKConstraint));
			Assertions.assertEquals(2,indexConstraintActions.size(),"action length should be 2");
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT.name(),indexConstraintActions.get(0).getIndexConstraintType().name(),"action should be CREATE_UK_CONSTRAINT");
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.DROP_INDEX.name(),indexConstraintActions.get(1).getIndexConstraintType().name(),"action should be DROP_INDEX");
		}finally {
			// Only uk1 is dropped, because creating it is expected to have already removed index1.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(),"uk1");
		}
	}
}
