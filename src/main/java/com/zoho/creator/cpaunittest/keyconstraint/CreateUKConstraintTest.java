/*
 * Tests unique-key constraint creation on one shared form, calling the utility manager directly or
 * through KeyConstraintTestUtil helpers. Tests that expect success create a key under a fixed name
 * such as "uk1", drop it in a finally block, then re-read the form to check it is gone. Tests that
 * expect rejection catch KeyConstraintException and compare its InternalErrorCode, with a flag set
 * in the catch and checked in finally. Every test reuses the same form and the same few key names,
 * so each must leave the form's keys as it found them, or a later test can fail with
 * REDUNDANT_NAME or an overlap error. The later tests check how a new unique key interacts with an
 * existing index or key on a leading subset of its fields, on the same fields, or on a superset.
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class CreateUKConstraintTest
{
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	@BeforeClass
	public static void initialize() throws Exception {
		// Runs once before any test, so all tests work against the same form instance.
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	/**
	 * Returns the same id that most tests read inline through allFieldsForm.form.getId().
	 */
	private Long getFormId() {
		return allFieldsForm.form.getId();
	}
	/**
	 * Turns a field label into the form component id that key definitions take, looked up through
	 * getForm.
	 */
	private Long getFormCompId(String labelName) throws Exception
	{
		return getForm().getFormField(labelName).getFormComponentId();
	}

	/**
	 * A null form id with an otherwise buildable constraint must end in NullPointerException; any
	 * other outcome fails the test.
	 */
	@Test(expected = NullPointerException.class)
	public void nullCheckTest() throws Exception
	{
		FormConstraint formConstraint = KeyConstraintTestUtil.getFormUKConstraint("Number_Field", new Long[]{allFieldsForm.form.getId()});
		UtilityManagerImpl.getInstance().createConstraint(null, formConstraint);
	}

	//ERROR CODE TEST
	@Test(expected = DataValidationException.class)
	public void compositeUKConstraintMoreThanAllowedTest() throws Exception
	{
		// Three fields in one unique key must be rejected with DataValidationException. No cleanup
		// is done, so this test passes only if no key is left on the form. This overload takes no
		// key name, unlike the calls below that pass "uk1".
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), KeyType.UNIQUE_KEY, "Email_Field", "Number_Field","Phone_Number_Field");
	}

	/**
	 * The field-id array holds the form's own id rather than a component id, so the constraint
	 * names a component the form does not have. The test expects DataValidationException for that.
	 */
	@Test(expected = DataValidationException.class)
	public void invalidFormComponentTest() throws Exception
	{
		//@formatter:off
		FormConstraint formConstraint=KeyConstraintTestUtil.getFormUKConstraint("Number_Field", new Long[]{allFieldsForm.form.getId()});
		UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formConstraint);
		//@formatter:on
	}

	@Test
	public void nameMoreThanMaxLengthTest() throws Exception
	{
		// The catch sets the flag and returns, and finally still runs after that return to assert
		// the flag. A missing exception fails the test, and so does a wrong code. If another
		// exception type escapes, the failing assertTrue in finally replaces it.
		boolean isExceptionThrown=false;
		//@formatter:off
		FormUKConstraint formUKConstraint=KeyConstraintTestUtil.getFormUKConstraint("aaaaaa0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789",new Long[]{getFormId()});
		try
		{
			// The field array again holds the form id. The test passes only if the over-long name
			// is reported as INDEX_NAME_EXCEEDS_MAX_LENGTH for this input, not the component error
			// seen in invalidFormComponentTest.
			UtilityManagerImpl.getInstance().createConstraint(getFormId(), formUKConstraint);
		}
		catch(KeyConstraintException keyConstraintException)
		{
			isExceptionThrown=true;
			Assert.assertEquals("Expected exception not thrown",KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH,keyConstraintException.getErrorCode());
			return;
		}
		finally
		{
			Assert.assertTrue("exception should have been thrown",isExceptionThrown);
		}
		//@formatter:on
	}

	@Test
	public void constraintNameNullTest() throws Exception
	{
		// Stays null unless createConstraint returns at least one action, and finally relies on
		// that to decide whether there is anything to drop.
		IndexConstraintAction indexConstraintAction = null;
		try
		{
			//@formatter:off

			Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
			FormUKConstraint formUKConstraint= KeyConstraintTestUtil.getFormUKConstraint(null, new Long[]{formCompId});
			Collection<IndexConstraintAction> indexConstraintActions = UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
			// Only the first action is examined. An empty collection would throw
			// NoSuchElementException here.
			indexConstraintAction = indexConstraintActions.iterator().next();
			// With a null name, a key name must still come back in the action. The cleanup below
			// drops by that returned name because the test cannot know it in advance.
			Assert.assertNotNull("keyName should have been generated",indexConstraintAction.getKeyName());
			Assert.assertEquals("action performed should be CREATE_UK_CONSTRAINT",KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT.name(),indexConstraintAction.getIndexConstraintType().name());
			//@formatter:on
		}
		finally
		{
			if(indexConstraintAction != null)
			{
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), indexConstraintAction.getKeyName());
			}
		}
	}

	/**
	 * Creates a one-field unique key named "uk1" on the given label, then in finally drops it and
	 * checks it is gone. The test passes only when creation, drop and the absence check all
	 * succeed. The drop runs even if creation threw.
	 */
	private void singleFieldTest(String fieldName) throws Exception
	{
		try
		{
			//@formatter:off
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, fieldName);
			//@formatter:on
		}
		finally
		{
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assert.assertFalse("UKConstraint was not deleted", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
		}
	}

	/**
	 * For fields that already carry an index, this finds that index, swaps it for a temporary
	 * unique key, and then restores it. The unique key "uk1" is created and checked in between,
	 * and finally drops "uk1" and recreates the index under its old name.
	 */
	private void existingIndexedFieldsHelper(Long formCompId) throws Exception
	{
		Iterator<KeyMeta> keyMetaIterator = getForm().getKeyConstraintDetails().getKeys();
		String keyName = null;
		//@formatter:off
		String tempUKName="uk1";

		// Scans every key and keeps the name of the last one whose first field is formCompId. Keys
		// where the component sits in a later position are ignored. Every key is read as having at
		// least one field id.
		while(keyMetaIterator.hasNext())
		{
			KeyMeta keyMeta = keyMetaIterator.next();
			if(keyMeta.getFieldIds()[0].equals(formCompId))
			{
				keyName = keyMeta.getName();
			}
		}
		// Fails early if no key starts with this component, before anything on the form is
		// changed.
		Assert.assertNotNull("Index is not found for the specified component", keyName);
		try
		{
			// The existing index is removed before the unique key is added. If this or a later
			// step throws, finally still drops "uk1" and recreates the index.
			UtilityManager.getInstance().dropIndex(getFormId(), keyName);
			FormUKConstraint formUKConstraint= KeyConstraintTestUtil.getFormUKConstraint(tempUKName, new Long[]{formCompId});
			UtilityManager.getInstance().createConstraint(getFormId(), formUKConstraint);
			Assert.assertTrue("uk was not created: ",getForm().getKeyConstraintDetails().hasUniqueConstraint(tempUKName));
		}
		finally
		{
			UtilityManager.getInstance().dropConstraint(getFormId(), tempUKName);
			Assert.assertFalse("uk was not dropped",getForm().getKeyConstraintDetails().hasUniqueConstraint(tempUKName));
			// The restored index holds formCompId alone and reuses the name found by the scan.
			FormIndex formIndex= KeyConstraintTestUtil.getFormIndex(keyName, new Long[]{formCompId});
			UtilityManager.getInstance().createIndex(getFormId(), formIndex);
		}
		//@formatter:on
	}

	/**
	 * Tests call this after each change to read the form's current key constraint details.
	 */
	private ZCForm getForm() throws Exception {
		return (ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}

	//---------------------------------------------TEST FOR CURRENCY_FIELD------------------------------------------------------------------------------//
	@Test
	public void currencyFieldTest() throws Exception
	{
		// Each single-field test below passes one label from the shared form to singleFieldTest
		// and differs only in field type. A new field type gets one more method of this shape.
		singleFieldTest("Currency_Field");
	}

	//---------------------------------------------TEST FOR DATE_FIELD----------------------------------------------------------------------------------//
	@Test
	public void dateFieldTest() throws Exception
	{
		singleFieldTest("Date_Field");
	}

	//---------------------------------------------TEST FOR DATE_TIME_FIELD-------------------------------------------------------------------------------//
	@Test
	public void dateTimeFieldTest() throws Exception
	{
		singleFieldTest("Date_Time_Field");
	}

	//---------------------------------------------TEST FOR DECIMAL_FIELD----------------------------------------------------------------------------------//
	@Test
	public void decimalFieldTest() throws Exception
	{
		singleFieldTest("Decimal_Field");
	}

	//---------------------------------------------TEST FOR EMAIL_FIELD------------------------------------------------------------------------------//
	@Test
	public void emailFieldTest() throws Exception
	{
		singleFieldTest("Email_Field");
	}

	//---------------------------------------------TEST FOR NUMBER_FIELD----------------------------------------------------------------------------------//
	@Test
	public void numberFieldTest() throws Exception
	{
		singleFieldTest("Number_Field");
	}

	//--------------------------------------------TEST FOR PERCENTAGE FIELD---------------------------------------------------------------------------------//
	@Test
	public void percentageFieldTest() throws Exception
	{
		singleFieldTest("Percent_Field");
	}

	//---------------------------------------------TEST FOR PHONE_NUMBER_FIELD------------------------------------------------------------------------------//
	@Test
	public void phoneNumberFieldTest() throws Exception
	{
		singleFieldTest("Phone_Number_Field");
	}

	//---------------------------------------------TEST FOR SINGLE_LINE_FIELD-----------------------------------------------------------------------------//
	@Test
	public void singleLineFieldTest() throws Exception
	{
		singleFieldTest("Single_Line_Field");
	}

	//---------------------------------------------TEST FOR DROPDOWN_FIELD-------------------------------------------------------------------------------//
	@Test
	public void dropdownFieldTest() throws Exception
	{
		singleFieldTest("Drop_Down_Field");
	}

	@Test
	public void timeFieldTest() throws Exception
	{
		singleFieldTest("Time_Field");
	}

	/**
	 * Formula fields with number, date-time, decimal and time results take the same success path.
	 * The text and boolean formula tests further down expect rejection instead.
	 */
	@Test
	public void formulaBigIntTest() throws Exception
	{
		singleFieldTest("Formula_Number_Field");
	}

	@Test
	public void formulaDateTimeTest() throws Exception
	{
		singleFieldTest("Formula_DateTime_Field");
	}

	@Test
	public void formulaDoubleTest() throws Exception
	{
		singleFieldTest("Formula_Double_Field");
	}

	@Test
	public void formulaTimeTest() throws Exception
	{
		singleFieldTest("Formula_Time_Field");
	}

	@Test
	public void autoNumberTest() throws Exception
	{
		// The auto number field also takes the plain success path.
		singleFieldTest("Auto_Number_Field");
	}

	@Test
	public void ziaPredictionFieldTest() throws Exception
	{
		// Goes through existingIndexedFieldsHelper, so the form must already hold a key whose
		// first field is this component, or the helper's assertNotNull fails.
		existingIndexedFieldsHelper(getFormCompId("Zia_Prediction_Field"));
	}

	@Test
	public void ziaSentimentFieldTest() throws Exception
	{
		// Unlike the other Zia fields around it, sentiment analysis is expected to accept a unique
		// key through the plain path.
		singleFieldTest("Zia_Sentiment_Analysis_Field");
	}

	@Test
	public void ziaKeywordExtractionFieldTest() throws Exception
	{
		// Keyword extraction fields must be refused with COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX.
		// Because no key is expected to exist, nothing is dropped afterwards.
		boolean isExceptionThrown=false;
		//@formatter:off
		try
		{
			Long formCompId = getForm().getFormField("Zia_Keyword_Extraction_Field").getFormComponentId();
			FormUKConstraint formUKConstraint= KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[]{formCompId});
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		}
		catch(KeyConstraintException keyConstraintException)
		{
			isExceptionThrown=true;
			Assert.assertEquals("Expected exception not thrown",KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,keyConstraintException.getErrorCode());
			return;
		}
		finally
		{
			Assert.assertTrue("exception should have been thrown",isExceptionThrown);
		}
		//@formatter:on
	}

	@Test
	public void ziaOCRFieldTest() throws Exception
	{
		// The OCR field is refused with the same code and the same flag check as keyword
		// extraction.
		boolean isExceptionThrown=false;
		//@formatter:off
		try
		{
			Long formCompId = getForm().getFormField("Zia_OCR_Field").getFormComponentId();
			FormUKConstraint formUKConstraint= KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[]{formCompId});
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		}
		catch(KeyConstraintException keyConstraintException)
		{
			isExceptionThrown=true;
			Assert.assertEquals("Expected exception not thrown",KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,keyConstraintException.getErrorCode());
			return;
		}
		finally
		{
			Assert.assertTrue("exception should have been thrown",isExceptionThrown);
		}
		//@formatter:on
	}

	@Test
	public void ziaObjectDetectionFieldTest() throws Exception
	{
		//@formatter:off
				boolean isExceptionThrown=false;
				try
				{
					Long formCompId = getForm().getFormField("Zia_Object_Detection_Field").getFormComponentId();
					FormUKConstraint formUKConstraint= KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[]{formCompId});
					UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
				}
				catch(KeyConstraintException keyConstraintException)
				{
					isExceptionThrown=true;
					Assert.assertEquals("Expected exception not thrown",KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,keyConstraintException.getErrorCode());
					return;
				}
				finally
				{
					Assert.assertTrue("exception should have been thrown",isExceptionThrown);
				}
				//@formatter:on
	}

	@Test
	public void blueprintLinkFieldTest() throws Exception
	{
		// The blueprint stage field already carries an index, so it uses the swap-and-restore
		// helper.
		existingIndexedFieldsHelper(getFormCompId("Blueprint_Stage"));
	}

	@Test
	public void addedUserTest() throws Exception
	{
		// System fields are found by their label from CPAEnums through
		// getFormComponentByLabelName, not getFormField.
		Long formCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentId();
		existingIndexedFieldsHelper(formCompId);
	}

	@Test
	public void modifiedUserTest() throws Exception
	{
		// The modified-user field is treated the same way as added-user: it already has an index
		// that gets swapped out and restored.
		Long formCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_USER.getLabelName()).getFormComponentId();
		existingIndexedFieldsHelper(formCompId);
	}

	@Test
	public void formulaTextTest() throws Exception
	{
		// Text-result formula fields must be refused with COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX.
		boolean isExceptionThrown=false;
		//@formatter:off
		try
		{
			Long formCompId = getForm().getFormField("Formula_Text_Field").getFormComponentId();
			FormUKConstraint formUKConstraint= KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[]{formCompId});
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		}
		catch(KeyConstraintException keyConstraintException)
		{
			isExceptionThrown=true;
			Assert.assertEquals("Expected exception not thrown",KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,keyConstraintException.getErrorCode());
			return;
		}
		finally
		{
			Assert.assertTrue("exception should have been thrown",isExceptionThrown);
		}
		//@formatter:on
	}

	@Test
	public void formulaBooleanTest() throws Exception
	{
		// Boolean-result formula fields are refused with the same code.
		boolean isExceptionThrown=false;
		//@formatter:off
		try
		{
			Long formCompId = getForm().getFormField("Formula_Boolean_Field").getFormComponentId();
			FormUKConstraint formUKConstraint= KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[]{formCompId});
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		}
		catch(KeyConstraintException keyConstraintException)
		{
			isExceptionThrown=true;
			Assert.assertEquals("Expected exception not thrown",KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,keyConstraintException.getErrorCode());
			return;
		}
		finally
		{
			Assert.assertTrue("exception should have been thrown",isExceptionThrown);
		}
		//@formatter:on
	}

	//------------------------------------------FOR TESTCASES------------------------------------------------------------//
	@Test
	public void compositeUKConstraintTest() throws Exception
	{
		try
		{
			// Two fields in one unique key is accepted, in contrast to the three-field case
			// rejected with DataValidationException.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		}
		finally
		{
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assert.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
		}
	}

	@Test
	public void nonIndexableComponentTest() throws Exception
	{
		boolean isIndexExceptionThrown = false;
		try
		{
			// The key is named "index1" but its type is UNIQUE_KEY. The image field type must be
			// refused.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.UNIQUE_KEY, "Image_Field");
		}
		catch(KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;
			Assert.assertEquals("expected exception is not thrown", KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, keyConstraintException.getErrorCode());
			return;
		}
		finally
		{
			Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
		}
	}

	@Test
	public void nonIndexableComponentCompositeUKCTest() throws Exception
	{
		boolean isIndexExceptionThrown = false;
		try
		{
			// One field is allowed and one is not, and the whole request must be refused with the
			// component-type code. Nothing is cleaned up, so the test also requires that no key
			// was left on Phone_Number_Field.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), KeyType.UNIQUE_KEY, "Phone_Number_Field", "Image_Field");
		}
		catch(KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;

			Assert.assertEquals("expected exception is not thrown", KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, keyConstraintException.getErrorCode());
			return;
		}
		finally
		{
			Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
		}
	}

	@Test
	public void existingUKConstraintNameTest() throws Exception
	{
		boolean isIndexExceptionThrown = false;
		// Created outside the try, so if this first creation throws, the test errors with nothing
		// to clean up.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field");
		try
		{
			// Same name on a different field must fail with REDUNDANT_NAME rather than replace or
			// duplicate "uk1".
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Number_Field");
		}
		catch(KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;
			Assert.assertEquals("Expected index exception is not thrown", KeyConstraintException.InternalErrorCode.REDUNDANT_NAME, keyConstraintException.getErrorCode());
			return;
		}
		finally
		{
			// The drop runs before the flag assertion, so "uk1" is removed even when the expected
			// exception never came.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
			Assert.assertFalse("uk1 should not be there", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
		}
	}

	@Test
	public void subTreeIndexDeletionTest() throws Exception
	{
		// A plain index on Email_Field, the first field of the unique key created next.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
		try
		{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
			// Creating a unique key whose leading field matches an existing plain index is
			// expected to remove that index.
			Assert.assertFalse("index1 was mot dropped", getForm().getKeyConstraintDetails().hasKey("index1"));
		}
		finally
		{
			// The index is deleted only if it survived, so cleanup does not try to remove a key
			// that the create step already dropped.
			if (getForm().getKeyConstraintDetails().hasKey("index1"))
			{
				KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX);
			}
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assert.assertFalse("uk1 was not dropped", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
		}
	}

	@Test
	public void equalTreeIndexDeletionTest() throws Exception
	{
		// A plain index on exactly the fields of the unique key created next.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
		try
		{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field");
			// An identical field set must also cause the plain index to be removed when the unique
			// key is created.
			Assert.assertFalse("index1 was mot dropped", getForm().getKeyConstraintDetails().hasKey("index1"));
		}
		finally
		{
			if (getForm().getKeyConstraintDetails().hasKey("index1"))
			{
				KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX);
			}
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assert.assertFalse("uk1 was not dropped", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
		}
	}

	@Test
	public void subTreeUKConstraintTest() throws Exception
	{
		boolean isIndexExceptionThrown = false;
		// A unique key on Email_Field alone already makes every Email_Field and Number_Field pair
		// unique. The wider key below must therefore be refused with EXTEND_UK_CONSTRAINT.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field");
		try
		{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		}
		catch(KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.EXTEND_UK_CONSTRAINT, keyConstraintException.getErrorCode());
			return;
		}
		finally
		{
			try
			{
				Assert.assertTrue("index exception was not thrown", isIndexExceptionThrown);
				// The refusal must leave the existing narrower key in place.
				Assert.assertTrue("uk1 was either not created or removed wrongly", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
				Assert.assertFalse("uk2 should not have been created", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"));
			}
			finally
			{
				if (getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"))
				{
					UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk2");
				}
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
				Assert.assertFalse("uk1 is still there", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
			}
		}
	}

	@Test
	public void specialCaseTest() throws Exception
	{
		// Sets up a unique key on Email_Field plus, below, a plain index on Email_Field and
		// Number_Field. That index is expected to be allowed alongside the narrower unique key.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field");
		try
		{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field", "Number_Field");
		}
		catch(Exception exception)
		{
			// If creating index1 fails, "uk1" is removed before rethrowing so the shared form
			// keeps no stray key.
			KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY);
			throw exception;
		}

		boolean isIndexExceptionThrown = false;
		try
		{
			// With both an index and a narrower unique key present, a unique key on the pair must
			// still be refused with EXTEND_UK_CONSTRAINT. Neither the index nor the key may be
			// touched.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY,"Email_Field", "Number_Field");
		}
		catch(KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;
			// Unlike the earlier tests, this catch does not return. Control falls through to
			// finally either way, and nothing follows it.
			Assert.assertEquals("KeyConstraintException.ErrorCode.EXTEND_UK_CONSTRAINT is not thrown", KeyConstraintException.InternalErrorCode.EXTEND_UK_CONSTRAINT, keyConstraintException.getErrorCode());
		}
		finally
		{
			try
			{
				Assert.assertTrue("index exception was not thrown", isIndexExceptionThrown);
				Assert.assertTrue("uk1 should not be deleted", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
				Assert.assertTrue("index1 should not be deleted", getForm().getKeyConstraintDetails().hasKey("index1"));
				Assert.assertFalse("uk2 should not have been created", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"));
			}
			finally
			{
				// Cleanup runs even when an assertion above fails, so later tests can reuse the
				// names.
				KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX);
				KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY);
			}
		}
	}

	@Test
	public void equalTreeUKConstraintTest() throws Exception
	{
		boolean isIndexExceptionThrown = false;
		// The existing unique key covers both fields.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		try
		{
			// A second unique key on exactly the same fields must be refused with
			// REDUNDANT_UK_CONSTRAINT.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		}
		catch(KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;
			Assert.assertEquals("KeyConstraintException.ErrorCode.REDUNDANT_UK_CONSTRAINT is not thrown", KeyConstraintException.InternalErrorCode.REDUNDANT_UK_CONSTRAINT, keyConstraintException.getErrorCode());
		}
		finally
		{
			try
			{
				Assert.assertTrue("index exception was not thrown", isIndexExceptionThrown);
			}
			finally
			{
				KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY);
				// "uk2" can only exist if no exception was thrown, so it is checked and removed
				// only on that path.
				if (!isIndexExceptionThrown && getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"))
				{
					KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY);
				}
			}
		}
		// Runs after finally and is reached only when nothing above threw. It confirms the refused
		// key was never stored.
		Assert.assertFalse("uk2 should not have been created", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"));
	}

	@Test
	public void superTreeUKConstraintTest() throws Exception
	{
		boolean isIndexExceptionThrown = false;
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		try
		{
			// A unique key on a subset of an existing unique key's fields is also reported as
			// REDUNDANT_UK_CONSTRAINT. The reverse order, in subTreeUKConstraintTest, gives
			// EXTEND_UK_CONSTRAINT instead.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY, "Email_Field");
		}
		catch(KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;
			Assert.assertEquals("KeyConstraintException.ErrorCode.REDUNDANT_UK_CONSTRAINT is not thrown", KeyConstraintException.InternalErrorCode.REDUNDANT_UK_CONSTRAINT, keyConstraintException.getErrorCode());
		}
		finally
		{
			try
			{
				Assert.assertTrue("index exception was not thrown", isIndexExceptionThrown);
			}
			finally
			{
				KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY);
				if (!isIndexExceptionThrown && getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"))
				{
					KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY);
				}
			}
		}
		// Reached only on the normal path, after both keys have been handled in finally.
		Assert.assertFalse("uk2 should not have been created", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"));
	}

	@Test
	public void indexConstraintActionResponseTest() throws Exception
	{
		IndexConstraintAction indexConstraintAction = null;
		try
		{
			//@formatter:off

			Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
			Long formCompIds[]={formCompId};
			FormUKConstraint formUKConstraint= KeyConstraintTestUtil.getFormUKConstraint("uk1", formCompIds);
			Collection<IndexConstraintAction> indexConstraintActions = UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
			// The action is captured before the assertions, so finally can drop by its name even
			// if an assertion fails.
			indexConstraintAction = indexConstraintActions.iterator().next();
			// With an explicit name, the returned action must carry that same name.
			Assert.assertEquals("keyName should have been generated","uk1",indexConstraintAction.getKeyName());
			Assert.assertEquals("action should be CREATE_UK_CONSTRAINT",KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT.name(),indexConstraintAction.getIndexConstraintType().name());
			//@formatter:on
		}
		finally
		{
			if(indexConstraintAction != null)
			{
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), indexConstraintAction.getKeyName());
			}
			else if(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"))
			{
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			}
		}
	}

	@Test
	public void subTreeDropActionResponseTest() throws Exception
	{
		try
		{
			//@formatter:off

			Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
			Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
		    FormIndexField formIndexFields[]= {KeyConstraintTestUtil.getFormIndexField(emailFormCompId),KeyConstraintTestUtil.getFormIndexField(numberFormCompId)};
			FormIndex formIndex= KeyConstraintTestUtil.getFormIndex("index1", formIndexFields);
            // The returned collection is copied into a list so that actions can be read by
            // position in the collection's iteration order.
            List<IndexConstraintAction> indexConstraintActions=new ArrayList<>(UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex));
            // The name is checked before the size, so an empty result fails here with
            // NoSuchElementException rather than with the size message. The int size is widened to
            // long to match 1L.
            Assert.assertEquals("key name should have been generated","index1",indexConstraintActions.iterator().next().getKeyName());
            Assert.assertEquals("action length should be 1",1L,indexConstraintActions.size());
            Long formCompIds[]={emailFormCompId,numberFormCompId};
			FormUKConstraint formUKConstraint= KeyConstraintTestUtil.getFormUKConstraint("uk1", formCompIds);
            // Creating a unique key on the same two fields as index1 is expected to report two
            // actions.
            indexConstraintActions=new ArrayList<>(UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint));

           Assert.assertEquals("action length should be 2",2L,indexConstraintActions.size());
           // Actions must come in order: first the unique key creation, then the drop of index1.
           Assert.assertEquals("action should be CREATE_UK_CONSTRAINT",KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT.name(),indexConstraintActions.get(0).getIndexConstraintType().name());
           Assert.assertEquals("action should be DROP_INDEX",KeyConstraintEnums.IndexConstraintType.DROP_INDEX.name(),indexConstraintActions.get(1).getIndexConstraintType().name());
			//@formatter:on
		}
		finally
		{
			// Only "uk1" is dropped, because index1 is expected to be gone already through the
			// DROP_INDEX action checked above.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
		}
	}

}
