/*
 * Tests unique-key constraint creation on one shared test form, through
 * UtilityManagerImpl.createConstraint and the KeyConstraintTestUtil helpers. The cases cover
 * argument checks, each field type, and how a new unique key interacts with existing plain indexes
 * and unique keys on the same fields. Every test reads and changes the key set of the single form
 * loaded in initialize, so tests clean up in finally blocks what they created under the fixed
 * names uk1, uk2 and index1. A leftover uk1 would make a later creation under that name fail with
 * REDUNDANT_NAME, as existingUKConstraintNameTest shows. Expected failures use one pattern: a flag
 * set in the catch block, the error code compared there, and the flag asserted in finally.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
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

/**
 * Tests share no instance state; the only shared data is the static fixture form, so test order
 * matters only through what a test fails to clean up.
 */
public class CreateUKConstraintTest
{
	/**
	 * Set once for the whole class; every test builds constraints against this form's id and its
	 * field components.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	/**
	 * Runs once before any test, so all tests see the same form instance and its existing keys.
	 */
	@BeforeClass
	public static void initialize() throws Exception
	{
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	/**
	 * Id of the fixture form, used as the target of createConstraint, dropIndex and createIndex
	 * calls.
	 */
	private Long getFormId()
	{
		return allFieldsForm.form.getId();
	}

	/**
	 * Resolves a field label to its form component id, the value constraints are built from, by
	 * looking the field up on the form returned by getForm.
	 */
	private Long getFormCompId(String labelName) throws Exception
	{
		return getForm().getFormField(labelName).getFormComponentId();
	}

	/**
	 * A null form id is expected to raise NullPointerException before the constraint content
	 * matters.
	 */
	@Test(expected = NullPointerException.class)
	public void nullCheckTest() throws Exception
	{
		// The form's own id is used as a component id here; with a null form id it is never
		// validated.
		Long[] formCompIds = new Long[] { allFieldsForm.form.getId() };
		FormConstraint formConstraint = KeyConstraintTestUtil.getFormUKConstraint("Number_Field", formCompIds);

		UtilityManagerImpl.getInstance().createConstraint(null, formConstraint);
	}

	/**
	 * Two fields are accepted by compositeUKConstraintTest, so three fields here are expected to
	 * be rejected as exceeding the composite limit.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void compositeUKConstraintMoreThanAllowedTest() throws Exception
	{
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), KeyType.UNIQUE_KEY, "Email_Field", "Number_Field", "Phone_Number_Field");
	}

	/**
	 * Passing the form id where a field component id belongs is expected to fail validation with
	 * the project's IllegalArgumentException, not the java.lang one.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void invalidFormComponentTest() throws Exception
	{
		// The form id stands in the component slot, so no field of the form matches it.
		Long[] formCompIds = new Long[] { allFieldsForm.form.getId() };
		FormConstraint formConstraint = KeyConstraintTestUtil.getFormUKConstraint("Number_Field", formCompIds);

		UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formConstraint);
	}

	/**
	 * The component id here is also the form id, so the test expects the name-length error to be
	 * reported even though the component is invalid, as in invalidFormComponentTest.
	 */
	@Test
	public void nameMoreThanMaxLengthTest() throws Exception
	{
		// A name long enough to exceed the maximum length accepted by createConstraint.
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("aaaaaa0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789", new Long[] { getFormId() });

		// Set only inside the catch block; if creation succeeds it stays false and the finally
		// assertion fails the test.
		boolean isExceptionThrown = false;
		try
		{
			UtilityManagerImpl.getInstance().createConstraint(getFormId(), formUKConstraint);
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception not thrown", KeyConstraintException.ErrorCode.NAME_EXCEEDS_MAX_LEN.name(), keyConstraintException.getErrorCode().name());
		}
		finally
		{
			// An exception of another type skips the catch block, and this assertion then fails in
			// finally, so the test still reports failure.
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
		}
	}

	/**
	 * With a null constraint name, the name is expected to be generated, and it must be read back
	 * from the returned action to drop the key afterwards.
	 */
	@Test
	public void constraintNameNullTest() throws Exception
	{
		IndexConstraintAction indexConstraintAction = null;
		try
		{
			Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
			// The constraint name is null, so no fixed name is available for cleanup.
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(null, new Long[] { formCompId });

			Collection<IndexConstraintAction> indexConstraintActions = UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
			// Only the first action is read; creating a single-field unique key with no
			// overlapping index is expected to yield just the CREATE_UK_CONSTRAINT action.
			indexConstraintAction = indexConstraintActions.iterator().next();

			Assert.assertNotNull("keyName should have been generated", indexConstraintAction.getKeyName());
			Assert.assertEquals("action performed should be CREATE_UK_CONSTRAINT", CPAEnums.IndexConstraintType.CREATE_UK_CONSTRAINT.name(), indexConstraintAction.getIndexConstraintType().name());
		}
		finally
		{
			// Null when creation threw, in which case there is nothing to drop.
			if (indexConstraintAction != null)
			{
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), indexConstraintAction.getKeyName());
			}
		}
	}

	/**
	 * Creates a single-field unique key named uk1 on the given field and always drops it,
	 * confirming through getForm that uk1 is gone so later tests can reuse the name.
	 */
	private void singleFieldTest(String fieldName) throws Exception
	{
		try
		{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, fieldName);
		}
		finally
		{
			// Runs even after a failed creation, so the field-type tests never leave uk1 behind.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assert.assertFalse("UKConstraint was not deleted", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
		}
	}

	/**
	 * For fields that already carry an index, drops that index, creates unique key uk1 on the
	 * field, and then drops uk1 and recreates the original index under its old name so the fixture
	 * keeps its starting keys.
	 */
	private void existingIndexedFieldsHelper(Long formCompId) throws Exception
	{
		// Scans every key on the form; the key whose first field is the component is taken, and if
		// several match, the last one scanned wins.
		Iterator<KeyMeta> keyMetaIterator = getForm().getKeyConstraintDetails().getKeys();
		String keyName = null;
		String tempUKName = "uk1";
		while (keyMetaIterator.hasNext())
		{
			KeyMeta keyMeta = keyMetaIterator.next();
			// Only the first field of each key is compared, so a composite key led by this
			// component also matches.
			if (keyMeta.getFieldIds()[0].equals(formCompId))
			{
				keyName = keyMeta.getName();
			}
		}

		// A null name means no existing index starts with this component, and the helper stops
		// before changing anything.
		Assert.assertNotNull("Index is not found for the specified component", keyName);

		try
		{
			// The existing index is dropped first; creating the unique key is only expected to
			// succeed once it is gone.
			UtilityManager.getInstance().dropIndex(getFormId(), keyName);
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(tempUKName, new Long[] { formCompId });
			UtilityManager.getInstance().createConstraint(getFormId(), formUKConstraint);

			Assert.assertTrue("uk was not created: ", getForm().getKeyConstraintDetails().hasUniqueConstraint(tempUKName));
		}
		finally
		{
			// Cleanup order: drop uk1, check it is gone, then restore the index; restoring it
			// while uk1 still covered the field could interfere with the restore.
			UtilityManager.getInstance().dropConstraint(getFormId(), tempUKName);
			Assert.assertFalse("uk was not dropped", getForm().getKeyConstraintDetails().hasUniqueConstraint(tempUKName));
			// The index is rebuilt from the saved name and this single component, so a composite
			// index found by the scan would come back as single-field.
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(keyName, new Long[] { formCompId });
			UtilityManager.getInstance().createIndex(getFormId(), formIndex);
		}
	}

	/**
	 * All key checks read the form through this lookup by id rather than through the fixture's
	 * form object.
	 */
	private ZCForm getForm() throws Exception
	{
		return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}

	/**
	 * Each field-type test below creates and drops a single-field unique key on one labelled field
	 * through singleFieldTest; a failure to create shows as an exception from that helper.
	 */
	@Test
	public void currencyFieldTest() throws Exception
	{
		singleFieldTest("Currency_Field");
	}

	@Test
	public void dateFieldTest() throws Exception
	{
		singleFieldTest("Date_Field");
	}

	@Test
	public void dateTimeFieldTest() throws Exception
	{
		singleFieldTest("Date_Time_Field");
	}

	@Test
	public void decimalFieldTest() throws Exception
	{
		singleFieldTest("Decimal_Field");
	}

	@Test
	public void emailFieldTest() throws Exception
	{
		singleFieldTest("Email_Field");
	}

	@Test
	public void numberFieldTest() throws Exception
	{
		singleFieldTest("Number_Field");
	}

	@Test
	public void percentageFieldTest() throws Exception
	{
		singleFieldTest("Percent_Field");
	}

	@Test
	public void phoneNumberFieldTest() throws Exception
	{
		singleFieldTest("Phone_Number_Field");
	}

	@Test
	public void singleLineFieldTest() throws Exception
	{
		singleFieldTest("Single_Line_Field");
	}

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
		singleFieldTest("Auto_Number_Field");
	}

	/**
	 * This field already has an index, so it goes through the drop-and-restore helper instead of
	 * singleFieldTest.
	 */
	@Test
	public void ziaPredictionFieldTest() throws Exception
	{
		existingIndexedFieldsHelper(getFormCompId("Zia_Prediction_Field"));
	}

	@Test
	public void ziaSentimentFieldTest() throws Exception
	{
		singleFieldTest("Zia_Sentiment_Analysis_Field");
	}

	/**
	 * Keyword extraction fields are expected to be refused for unique keys with
	 * COMPONENT_TYPE_NOT_ALLOWED; no cleanup is needed because nothing is created.
	 */
	@Test
	public void ziaKeywordExtractionFieldTest() throws Exception
	{
		boolean isExceptionThrown = false;
		try
		{
			Long formCompId = getForm().getFormField("Zia_Keyword_Extraction_Field").getFormComponentId();
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[] { formCompId });
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception not thrown", KeyConstraintException.ErrorCode.COMPONENT_TYPE_NOT_ALLOWED.name(), keyConstraintException.getErrorCode().name());
		}
		finally
		{
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
		}
	}

	/**
	 * Same refusal check as the keyword extraction test, for the OCR field.
	 */
	@Test
	public void ziaOCRFieldTest() throws Exception
	{
		boolean isExceptionThrown = false;
		try
		{
			Long formCompId = getForm().getFormField("Zia_OCR_Field").getFormComponentId();
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[] { formCompId });
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception not thrown", KeyConstraintException.ErrorCode.COMPONENT_TYPE_NOT_ALLOWED.name(), keyConstraintException.getErrorCode().name());
		}
		finally
		{
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
		}
	}

	/**
	 * Same refusal check, for the object detection field.
	 */
	@Test
	public void ziaObjectDetectionFieldTest() throws Exception
	{
		boolean isExceptionThrown = false;
		try
		{
			Long formCompId = getForm().getFormField("Zia_Object_Detection_Field").getFormComponentId();
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[] { formCompId });
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception not thrown", KeyConstraintException.ErrorCode.COMPONENT_TYPE_NOT_ALLOWED.name(), keyConstraintException.getErrorCode().name());
		}
		finally
		{
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
		}
	}

	/**
	 * The stage field already carries an index, so it uses the drop-and-restore helper.
	 */
	@Test
	public void blueprintLinkFieldTest() throws Exception
	{
		existingIndexedFieldsHelper(getFormCompId("Blueprint_Stage"));
	}

	/**
	 * The system added-user field is found by its enum label instead of getFormField; it already
	 * has an index, so the helper swaps that index for uk1 and back.
	 */
	@Test
	public void addedUserTest() throws Exception
	{
		Long formCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentId();
		existingIndexedFieldsHelper(formCompId);
	}

	@Test
	public void modifiedUserTest() throws Exception
	{
		// Same as addedUserTest, for the modified-user system field.
		Long formCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_USER.getLabelName()).getFormComponentId();
		existingIndexedFieldsHelper(formCompId);
	}

	/**
	 * Text-valued formula fields are expected to be refused with COMPONENT_TYPE_NOT_ALLOWED, while
	 * number, date-time, double and time formulas are accepted above.
	 */
	@Test
	public void formulaTextTest() throws Exception
	{
		boolean isExceptionThrown = false;
		try
		{
			Long formCompId = getForm().getFormField("Formula_Text_Field").getFormComponentId();
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[] { formCompId });
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception not thrown", KeyConstraintException.ErrorCode.COMPONENT_TYPE_NOT_ALLOWED.name(), keyConstraintException.getErrorCode().name());
		}
		finally
		{
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
		}
	}

	/**
	 * Boolean formula fields are expected to be refused the same way as text formulas.
	 */
	@Test
	public void formulaBooleanTest() throws Exception
	{
		boolean isExceptionThrown = false;
		try
		{
			Long formCompId = getForm().getFormField("Formula_Boolean_Field").getFormComponentId();
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", new Long[] { formCompId });
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception not thrown", KeyConstraintException.ErrorCode.COMPONENT_TYPE_NOT_ALLOWED.name(), keyConstraintException.getErrorCode().name());
		}
		finally
		{
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
		}
	}

	/**
	 * Two fields form the accepted composite unique key; the three-field case earlier is rejected.
	 */
	@Test
	public void compositeUKConstraintTest() throws Exception
	{
		try
		{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		}
		finally
		{
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			// Confirms uk1 was removed so later tests can create it again.
			Assert.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
		}
	}

	/**
	 * Image fields cannot back a unique key; the attempt must fail with
	 * COMPONENT_TYPE_NOT_ALLOWED.
	 */
	@Test
	public void nonIndexableComponentTest() throws Exception
	{
		boolean isIndexExceptionThrown = false;
		try
		{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.UNIQUE_KEY, "Image_Field");
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;
			Assert.assertEquals("expected exception is not thrown", KeyConstraintException.ErrorCode.COMPONENT_TYPE_NOT_ALLOWED.name(), keyConstraintException.getErrorCode().name());
		}
		finally
		{
			Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
		}
	}

	/**
	 * One disallowed field is enough to reject a composite key, even when the other field, a phone
	 * number, is allowed on its own.
	 */
	@Test
	public void nonIndexableComponentCompositeUKCTest() throws Exception
	{
		boolean isIndexExceptionThrown = false;
		try
		{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), KeyType.UNIQUE_KEY, "Phone_Number_Field", "Image_Field");
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;
			Assert.assertEquals("expected exception is not thrown", KeyConstraintException.ErrorCode.COMPONENT_TYPE_NOT_ALLOWED.name(), keyConstraintException.getErrorCode().name());
		}
		finally
		{
			Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
		}
	}

	/**
	 * A second constraint named uk1, on a different field, must fail with REDUNDANT_NAME; the name
	 * clash is reported even though the fields differ.
	 */
	@Test
	public void existingUKConstraintNameTest() throws Exception
	{
		boolean isIndexExceptionThrown = false;
		// Created outside the try block, so if this setup fails the finally cleanup does not run.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field");
		try
		{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Number_Field");
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;
			Assert.assertEquals("Expected index exception is not thrown", KeyConstraintException.ErrorCode.REDUNDANT_NAME.name(), keyConstraintException.getErrorCode().name());
		}
		finally
		{
			// Drops the first uk1, the only one that exists, before asserting, so a failed
			// assertion still leaves the form clean.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
			Assert.assertFalse("uk1 should not be there", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
		}
	}

	@Test
	public void subTreeIndexDeletionTest() throws Exception
	{
		// A plain index on Email_Field is a prefix of the unique key created next. It is expected
		// to be dropped by that creation, so index1 is only removed here if it is still there.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
		try
		{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
			// Example: index1 covers (Email_Field) and uk1 covers (Email_Field, Number_Field);
			// since index1 is a prefix of uk1, creating uk1 is expected to remove index1.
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

	/**
	 * The plain index covers exactly the unique key's fields, (Email_Field) in both, and is
	 * expected to be dropped when the unique key is created.
	 */
	@Test
	public void equalTreeIndexDeletionTest() throws Exception
	{
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
		try
		{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field");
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

	/**
	 * A unique key cannot be extended: uk1 on (Email_Field) already exists, so uk2 on
	 * (Email_Field, Number_Field) must fail with EXTEND_UK_CONSTRAINT and uk1 must survive.
	 */
	@Test
	public void subTreeUKConstraintTest() throws Exception
	{
		boolean isIndexExceptionThrown = false;

		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field");
		try
		{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.ErrorCode.EXTEND_UK_CONSTRAINT.name(), keyConstraintException.getErrorCode().name());
		}
		finally
		{
			// Nested try/finally so the cleanup of uk1 and any stray uk2 runs even when one of
			// these assertions fails.
			try
			{
				Assert.assertTrue("index exception was not thrown", isIndexExceptionThrown);
				Assert.assertTrue("uk1 was either not created or removed wrongly", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
				Assert.assertFalse("uk2 should not have been created", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"));
			}
			finally
			{
				// uk2 is dropped only if it was created by mistake.
				if (getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"))
				{
					UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk2");
				}
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
				Assert.assertFalse("uk1 is still there", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
			}
		}
	}

	/**
	 * uk1 on (Email_Field) plus plain index1 on (Email_Field, Number_Field); a unique key uk2 on
	 * index1's fields is still refused as extending uk1, and neither existing key may be removed
	 * by the failed attempt.
	 */
	@Test
	public void specialCaseTest() throws Exception
	{
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field");
		try
		{
			// Unlike a unique key, a plain index that extends uk1's fields is accepted here.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field", "Number_Field");

			boolean isIndexExceptionThrown = false;
			try
			{
				KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
			}
			catch (KeyConstraintException keyConstraintException)
			{
				isIndexExceptionThrown = true;
				Assert.assertEquals("KeyConstraintException.ErrorCode.EXTEND_UK_CONSTRAINT is not thrown", KeyConstraintException.ErrorCode.EXTEND_UK_CONSTRAINT.name(), keyConstraintException.getErrorCode().name());
			}
			finally
			{
				Assert.assertTrue("index exception was not thrown", isIndexExceptionThrown);
				Assert.assertTrue("uk1 should not be deleted", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
				Assert.assertTrue("index1 should not be deleted", getForm().getKeyConstraintDetails().hasKey("index1"));
				Assert.assertFalse("uk2 should not have been created", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"));
			}
		}
		finally
		{
			// Cleanup runs even when an assertion fails; index1 and uk1 are deleted separately by
			// type.
			if (getForm().getKeyConstraintDetails().hasKey("index1"))
			{
				KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX);
			}
			if (getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"))
			{
				KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY);
			}
		}
	}

	/**
	 * Same fields in the same order as uk1, so uk2 is expected to be refused as
	 * REDUNDANT_UK_CONSTRAINT.
	 */
	@Test
	public void equalTreeUKConstraintTest() throws Exception
	{
		boolean isIndexExceptionThrown = false;

		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		try
		{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;
			Assert.assertEquals("KeyConstraintException.ErrorCode.REDUNDANT_UK_CONSTRAINT is not thrown", KeyConstraintException.ErrorCode.REDUNDANT_UK_CONSTRAINT.name(), keyConstraintException.getErrorCode().name());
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
				// uk2 can only exist if no exception was thrown, so it is deleted only in that
				// case.
				if (!isIndexExceptionThrown && getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"))
				{
					KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY);
				}
			}
		}
		// Checked after cleanup, so a wrongly created uk2 has already been removed when this
		// fails.
		Assert.assertFalse("uk2 should not have been created", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"));
	}

	/**
	 * A narrower unique key is redundant: uk1 on (Email_Field, Number_Field) exists, so uk2 on
	 * just (Email_Field) is refused as REDUNDANT_UK_CONSTRAINT rather than EXTEND_UK_CONSTRAINT.
	 */
	@Test
	public void superTreeUKConstraintTest() throws Exception
	{
		boolean isIndexExceptionThrown = false;

		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		try
		{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk2", KeyType.UNIQUE_KEY, "Email_Field");
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;
			Assert.assertEquals("KeyConstraintException.ErrorCode.REDUNDANT_UK_CONSTRAINT is not thrown", KeyConstraintException.ErrorCode.REDUNDANT_UK_CONSTRAINT.name(), keyConstraintException.getErrorCode().name());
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
		Assert.assertFalse("uk2 should not have been created", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk2"));
	}

	/**
	 * With an explicit name, the returned action must carry that name, uk1, and the
	 * CREATE_UK_CONSTRAINT type.
	 */
	@Test
	public void indexConstraintActionResponseTest() throws Exception
	{
		IndexConstraintAction indexConstraintAction = null;
		try
		{
			Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
			Long[] formCompIds = new Long[] { formCompId };
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", formCompIds);

			Collection<IndexConstraintAction> indexConstraintActions = UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
			indexConstraintAction = indexConstraintActions.iterator().next();

			Assert.assertEquals("keyName should have been generated", "uk1", indexConstraintAction.getKeyName());
			Assert.assertEquals("action should be CREATE_UK_CONSTRAINT", CPAEnums.IndexConstraintType.CREATE_UK_CONSTRAINT.name(), indexConstraintAction.getIndexConstraintType().name());
		}
		finally
		{
			if (indexConstraintAction != null)
			{
				// Drops by the name in the returned action, which is uk1 when the first assertion
				// holds.
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), indexConstraintAction.getKeyName());
			}
		}
	}

	/**
	 * Checks the actions returned when a unique key replaces a plain index on the same two fields:
	 * one action for the index, then two for the unique key.
	 */
	@Test
	public void subTreeDropActionResponseTest() throws Exception
	{
		try
		{
			Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
			Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();

			FormIndexField[] formIndexFields = new FormIndexField[] { KeyConstraintTestUtil.getFormIndexField(emailFormCompId), KeyConstraintTestUtil.getFormIndexField(numberFormCompId) };

			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formIndexFields);
			
			// Copied into a list so actions can be read by position; the order checked below is
			// the iteration order of the returned collection.
			List<IndexConstraintAction> indexConstraintActions = new ArrayList<IndexConstraintAction>(UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex));
			Assert.assertEquals("key name should have been generated", "index1", indexConstraintActions.iterator().next().getKeyName());
			Assert.assertEquals("action length should be 1", 1, indexConstraintActions.size());

			Long[] formCompIds = new Long[] { emailFormCompId, numberFormCompId };
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", formCompIds);

			// Example: index1 covers (Email_Field, Number_Field) and uk1 covers the same fields,
			// so the result holds the unique key creation plus the drop of index1.
			indexConstraintActions = new ArrayList<IndexConstraintAction>(UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint));

			Assert.assertEquals("action length should be 2", 2, indexConstraintActions.size());
			// The creation is expected first and the index drop second.
			Assert.assertEquals("action should be CREATE_UK_CONSTRAINT", CPAEnums.IndexConstraintType.CREATE_UK_CONSTRAINT.name(), indexConstraintActions.get(0).getIndexConstraintType().name());
			Assert.assertEquals("action should be DROP_INDEX", CPAEnums.IndexConstraintType.DROP_INDEX.name(), indexConstraintActions.get(1).getIndexConstraintType().name());
		}
		finally
		{
			// Only uk1 is dropped, since index1 is expected to be gone already; if
			// createConstraint failed, index1 stays on the form.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
		}
	}
}
