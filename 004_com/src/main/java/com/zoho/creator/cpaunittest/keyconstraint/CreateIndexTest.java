/*
 * Tests index creation on one shared form whose key set every test reads and changes. The tests
 * cover argument checks (null form id, too many columns, name length, bad component id), which
 * field types accept a single-column index and which are rejected, and redundancy rules against
 * existing indexes and unique keys. They also check the action list that createIndex returns.
 * Because all tests share the form's keys, each test drops whatever it creates in a finally block,
 * and a helper temporarily swaps out and then restores a field's existing index.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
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

public class CreateIndexTest{
	/**
	 * Set once in initialize and read by every test; no test replaces it, so all key changes land
	 * on this one form.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeClass
	public static void initialize() throws Exception{
		// Runs once before any test in the class, so the index tests below depend on earlier tests
		// having cleaned up after themselves.
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	/**
	 * Same value as allFieldsForm.form.getId(); the tests use the two forms interchangeably.
	 */
	private Long getFormId(){
		return allFieldsForm.form.getId();
	}
	
	/**
	 * Resolves a field label to its form component id through a fresh getForm lookup rather than
	 * the cached form object.
	 */
	private Long getFormCompId(String labelName) throws Exception{
		return getForm().getFormField(labelName).getFormComponentId();
	}
	
	/**
	 * The test passes only if createIndex throws NullPointerException when the form id is null;
	 * the index argument itself is never checked by the test.
	 */
	@Test(expected = NullPointerException.class)
	public void nullCheckFormIdTest() throws Exception{
		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(allFieldsForm.form.getId());
		UtilityManagerImpl.getInstance().createIndex(null, KeyConstraintTestUtil.getFormIndex("Number_Field", formIndexFields));// null form id
	}
	
	/**
	 * Four columns must raise DataValidationException, while compositeIndexTest shows that three
	 * columns are accepted, so the allowed width lies between those two counts.
	 */
	@Test(expected = DataValidationException.class)
	public void compositeIndexMoreThanAllowedTest() throws Exception{
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), KeyType.INDEX, "Email_Field", "Number_Field", "Phone_Number_Field", "Date_Field");// 4 columns
	}
	
	@Test
	public void indexNameNullTest() throws Exception{
		String keyName = null;
		try{
			Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
			FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormIndexField(formCompId)};
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, formIndexFields); //  name is null
			Collection<IndexConstraintAction> indexConstraintActions = UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
			Assert.assertNotNull("index constraint action should not be null", indexConstraintActions);
			keyName = indexConstraintActions.iterator().next().getKeyName();
			Assert.assertNotNull("keyName should have been generated", keyName);
		}
		finally{
			// Drops the index under its generated name, which is known only from the returned
			// action, so the form's key set goes back to what it was.
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), keyName);
		}
	}
	
	@Test
	public void nameMoreThanMaxLengthTest() throws Exception{
		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(allFieldsForm.form.getId());
		
		// The single field entry holds the form id instead of a component id; only the name-length
		// error code is asserted.
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("aaaaaa0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789", formIndexFields);// name exceeds the maximum length
		
		// Flag pattern also used below: the catch records the throw and checks its code, and the
		// finally asserts the flag. A call that returns normally fails the test. An exception of
		// another type leaves the flag false, so the finally assertion's AssertionError replaces
		// that exception.
		boolean isExceptionThrown = false;
		try{
			UtilityManagerImpl.getInstance().createIndex(getFormId(), formIndex);
		}
		catch(KeyConstraintException keyConstraintException){
			isExceptionThrown = true; 
			Assert.assertEquals("Expected exception not thrown", KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH, keyConstraintException.getErrorCode());
		}
		finally{
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
		}
	}
	
	@Test(expected = DataValidationException.class)
	public void invalidFormComponentForIndexTest() throws Exception{
		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(allFieldsForm.form.getId());//Passing form id as the component id.
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("Number_Field", formIndexFields);
		UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
	}
	
	/**
	 * Creates "index1" over one named field and always drops it again, then asserts the key is
	 * gone. No assertion checks the created index; the test fails if creation or drop throws or if
	 * the key remains.
	 */
	private void singleFieldTest(String fieldName) throws Exception{
		try{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, fieldName);
		}
		finally{
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
			Assert.assertFalse("Index was not deleted", getForm().getKeyConstraintDetails().hasKey("index1"));
		}
	}
	
	/**
	 * For fields that already carry an index. It finds that index, drops it, creates "index1" on
	 * the field alone, and checks it. It then drops index1 and recreates the original under its
	 * old name and field list. For example, a key "k" over [c, d] with formCompId c is dropped,
	 * index1 over [c] is built and removed, and "k" over [c, d] is recreated.
	 */
	private void existingIndexedFieldsHelper(Long formCompId) throws Exception{
		Iterator<KeyMeta> keyMetaIterator = getForm().getKeyConstraintDetails().getKeys();
		String keyName = null;
		String tempIndexName = "index1";
		Long[] keyFieldIds = null;
		while(keyMetaIterator.hasNext()){
			KeyMeta keyMeta = keyMetaIterator.next();
			// Reads element 0 of every key's field ids, so each key must have at least one field.
			// Matching is on the leading column only. The loop does not break, so if several keys
			// start with the component, the last one iterated is the one used.
			if(keyMeta.getFieldIds()[0].equals(formCompId)){
				keyName = keyMeta.getName();
				keyFieldIds = keyMeta.getFieldIds();
			}
		}
		
		// Checked before the try, so when no key starts with the component nothing is dropped or
		// restored.
		Assert.assertNotNull("Index is not found for the specified component", keyName);
		
		try{
			
			// The original must go first: equalTreeIndexTest and superTreeIndexTest show that an
			// existing index leading with the same column makes a new one on that column
			// redundant.
			UtilityManager.getInstance().dropIndex(getFormId(), keyName);
			
			// Uses the getFormIndex overload that takes raw component ids instead of
			// FormIndexField objects.
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(tempIndexName, new Long[]{formCompId});
			UtilityManager.getInstance().createIndex(getFormId(), formIndex);
			
			Assert.assertTrue("index was not created: ", getForm().getKeyConstraintDetails().hasKey(tempIndexName));
		}
		finally{
			UtilityManager.getInstance().dropIndex(getFormId(), tempIndexName);
			Assert.assertFalse("Index was not dropped", getForm().getKeyConstraintDetails().hasKey(tempIndexName));
			
			// Restoration runs even if index1 failed. It goes through createIndex with the saved
			// name and column order, so the key comes back as an index.
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(keyName, keyFieldIds);
			UtilityManager.getInstance().createIndex(getFormId(), formIndex);
		}
	}
	
	private ZCForm getForm() throws Exception{
		// Fetches the form by id from CPAImplUtil.MMB on every call; assertions about key presence
		// use this result, never allFieldsForm.form.
		return (ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	
	/**
	 * Each test from here to autoNumberTest builds and removes a one-column index on one field
	 * type through singleFieldTest.
	 */
	@Test
	public void currencyFieldTest() throws Exception{
		singleFieldTest("Currency_Field");
	}
	
	@Test
	public void dateFieldTest() throws Exception{
		singleFieldTest("Date_Field");
	}
	
	@Test
	public void dateTimeFieldTest() throws Exception{
		singleFieldTest("Date_Time_Field");
	}
	
	@Test
	public void decimalFieldTest() throws Exception{
		singleFieldTest("Decimal_Field");
	}
	
	@Test
	public void emailFieldTest() throws Exception{
		singleFieldTest("Email_Field");
	}
	
	@Test
	public void numberFieldTest() throws Exception{
		singleFieldTest("Number_Field");
	}
	
	@Test
	public void percentageFieldTest() throws Exception{
		singleFieldTest("Percent_Field");
	}
	
	@Test
	public void phoneNumberFieldTest() throws Exception{
		singleFieldTest("Phone_Number_Field");
	}
	
	@Test
	public void singleLineFieldTest() throws Exception{
		singleFieldTest("Single_Line_Field");
	}
	
	@Test
	public void dropdownFieldTest() throws Exception{
		singleFieldTest("Drop_Down_Field");
	}
	
	@Test
	public void timeFieldTest() throws Exception{
		singleFieldTest("Time_Field");
	}
	
	@Test
	public void decisionBoxFieldTest() throws Exception{
		singleFieldTest("Decision_Box_Field");
	}
	
	@Test
	public void formulaBigIntTest() throws Exception{
		singleFieldTest("Formula_Number_Field");
	}
	
	@Test
	public void formulaDateTimeTest() throws Exception{
		singleFieldTest("Formula_DateTime_Field");
	}
	
	@Test
	public void formulaDoubleTest() throws Exception{
		singleFieldTest("Formula_Double_Field");
	}
	
	@Test
	public void formulaTimeTest() throws Exception{
		singleFieldTest("Formula_Time_Field");
	}
	
	@Test
	public void formulaBooleanTest() throws Exception{
		singleFieldTest("Formula_Boolean_Field");
	}
	
	@Test
	public void autoNumberTest() throws Exception{
		singleFieldTest("Auto_Number_Field");
	}
	
	/**
	 * Blueprint, name, address and prediction fields already hold an index on the form, so they go
	 * through the swap-and-restore helper instead of singleFieldTest.
	 */
	@Test
	public void blueprintLinkFieldTest() throws Exception{
		existingIndexedFieldsHelper(getFormCompId("Blueprint_Stage"));
	}
	
	@Test
	public void nameFieldTest() throws Exception{
		existingIndexedFieldsHelper(getFormCompId("Name_Composite_Field"));
	}
	
	@Test
	public void addressFieldTest() throws Exception{
		existingIndexedFieldsHelper(getFormCompId("Address_Composite_Field"));
	}
	
	@Test
	public void ziaPredictionFieldTest() throws Exception{
		existingIndexedFieldsHelper(getFormCompId("Zia_Prediction_Field"));
	}
	
	/**
	 * Unlike the prediction field above, the sentiment field has no existing index to swap, so the
	 * plain create-and-drop path is used.
	 */
	@Test
	public void ziaSentimentFieldTest() throws Exception{
		singleFieldTest("Zia_Sentiment_Analysis_Field");
	}
	
	@Test
	public void addedUserTest() throws Exception{
		// System fields are looked up by the label from CPAEnums.SystemField through
		// getFormComponentByLabelName, not through getFormField.
		Long formCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentId();
		existingIndexedFieldsHelper(formCompId);
	}
	
	@Test
	public void modifiedUserTest() throws Exception{
		Long formCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_USER.getLabelName()).getFormComponentId();
		existingIndexedFieldsHelper(formCompId);
	}
	
	@Test
	public void formulaTextTest() throws Exception{
		boolean isExceptionThrown = false;
		try{
			Long formCompId = getForm().getFormField("Formula_Text_Field").getFormComponentId();
			FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormIndexField(formCompId)};
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formIndexFields);
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		}
		catch(KeyConstraintException keyConstraintException){
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception not thrown", KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, keyConstraintException.getErrorCode());
		}
		finally{
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
		}
	}
	
	@Test
	public void compositeIndexTest() throws Exception{
		try{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field", "Number_Field", "Phone_Number_Field");
		}
		finally{
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
			Assert.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"));
		}
	}
	
	@Test
	public void nonIndexableComponentTest() throws Exception{
		boolean isIndexExceptionThrown = false;
		try{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Image_Field");
		}
		catch(KeyConstraintException keyConstraintException){
			isIndexExceptionThrown = true;
			Assert.assertEquals("expected exception is not thrown", KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, keyConstraintException.getErrorCode());
		}
		finally{
			Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
		}
	}
	
	@Test
	public void nonIndexableComponentCompositeIndexTest() throws Exception{
		boolean isIndexExceptionThrown = false;
		try{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), KeyType.INDEX, "Phone_Number_Field", "Image_Field");
		}
		catch(KeyConstraintException keyConstraintException){
			isIndexExceptionThrown = true;
			Assert.assertEquals("expected exception is not thrown", KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, keyConstraintException.getErrorCode());
		}
		finally{
			Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
		}
	}
	
	@Test
	public void existingIndexNameTest() throws Exception{
		boolean isIndexExceptionThrown = false;
		
		// Created outside the try, so if this first creation fails, nothing is dropped and the
		// test ends with that exception.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
		try{
			// Same name on a different field: the expected code is REDUNDANT_NAME, not
			// REDUNDANT_INDEX, because the columns differ.
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Number_Field");
		}
		catch(KeyConstraintException keyConstraintException){
			isIndexExceptionThrown = true;
			Assert.assertEquals("Expected index exception is not thrown", KeyConstraintException.InternalErrorCode.REDUNDANT_NAME, keyConstraintException.getErrorCode());
		}
		finally{
			// The drop runs before the assertions, so the form is cleaned even when the flag
			// assertion fails.
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
			Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
			Assert.assertFalse("index1 should not be there", getForm().getKeyConstraintDetails().hasKey("index1"));
		}
	}
	
	@Test
	public void equalTreeIndexTest() throws Exception{
		boolean isIndexExceptionThrown = false;
		
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
		try{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index2", KeyType.INDEX, "Email_Field");
		}
		catch(KeyConstraintException keyConstraintException){
			isIndexExceptionThrown = true;
			Assert.assertEquals("Expected index exception is not thrown", KeyConstraintException.InternalErrorCode.REDUNDANT_INDEX, keyConstraintException.getErrorCode());
			
		}
		finally{
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
			Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
			Assert.assertFalse("index1 should not be there", getForm().getKeyConstraintDetails().hasKey("index1"));
			Assert.assertFalse("index2 should not be there", getForm().getKeyConstraintDetails().hasKey("index2"));
		}
	}
	
	@Test
	public void superTreeIndexTest() throws Exception{
		boolean isIndexExceptionThrown = false;
		
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field", "Number_Field");
		try{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index2", KeyType.INDEX, "Email_Field");
		}
		catch(KeyConstraintException keyConstraintException){
			isIndexExceptionThrown = true;
			Assert.assertEquals("Expected index exception is not thrown", KeyConstraintException.InternalErrorCode.REDUNDANT_INDEX, keyConstraintException.getErrorCode());
			
		}
		finally{
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
			Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
			Assert.assertFalse("index1 should not be there", getForm().getKeyConstraintDetails().hasKey("index1"));
			Assert.assertFalse("index2 should not be there", getForm().getKeyConstraintDetails().hasKey("index2"));
		}
	}
	
	@Test
	public void equalTreeUKConstraintTest() throws Exception{
		boolean isIndexExceptionThrown = false;
		
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field");
		try{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
		}
		catch(KeyConstraintException keyConstraintException){
			isIndexExceptionThrown = true;
			Assert.assertEquals("Expected index exception is not thrown", KeyConstraintException.InternalErrorCode.REDUNDANT_INDEX, keyConstraintException.getErrorCode());
		}
		finally{
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
			Assert.assertFalse("uk1 should not be there", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
			Assert.assertFalse("index1 should not be there", getForm().getKeyConstraintDetails().hasKey("index1"));
		}
	}
	
	@Test
	public void superTreeUKConstraintTest() throws Exception{
		boolean isIndexExceptionThrown = false;
		
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		try{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
		}
		catch(KeyConstraintException keyConstraintException){
			isIndexExceptionThrown = true;
			Assert.assertEquals("Expected index exception is not thrown", KeyConstraintException.InternalErrorCode.REDUNDANT_INDEX, keyConstraintException.getErrorCode());
		}
		finally{
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
			Assert.assertFalse("uk1 should not be there", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
			Assert.assertFalse("index1 should not be there", getForm().getKeyConstraintDetails().hasKey("index1"));
		}
	}
	
	@Test
	public void subTreeIndexDeletionTest() throws Exception{
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
		
		try{
			KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index2", KeyType.INDEX, "Email_Field", "Number_Field");
			Assert.assertFalse("subtree index was not deleted, when a super index is created", getForm().getKeyConstraintDetails().hasKey("index1"));
		}
		finally{
			// index1 is normally gone already; it is dropped here only if it remains.
			if(getForm().getKeyConstraintDetails().hasKey("index1")){
				UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
			}
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index2");
			Assert.assertFalse("index2 should not be there", getForm().getKeyConstraintDetails().hasKey("index2"));
		}
	}
	
	@Test
	public void indexConstraintActionResponseTest() throws Exception{
		String keyName = null;
		try{
			Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
			FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormIndexField(formCompId)};
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formIndexFields);
			Collection<IndexConstraintAction> indexConstraintActions = UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
			
			IndexConstraintAction indexConstraintAction = indexConstraintActions.iterator().next();
			keyName = indexConstraintAction.getKeyName();
			Assert.assertEquals("keyName should have been generated", "index1", keyName);
			// Compared through name(), so only the constant names must match, whatever enum type
			// getIndexConstraintType returns.
			Assert.assertEquals("action should be CREATE_INDEX", KeyConstraintEnums.IndexConstraintType.CREATE_INDEX.name(), indexConstraintAction.getIndexConstraintType().name());
		}
		finally{
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), keyName);
		}
	}
	
	@Test
	public void subTreeDropActionResponseTest() throws Exception{
		try{
			Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
			Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
			Long phoneNoFormCompId = getForm().getFormField("Phone_Number_Field").getFormComponentId();
			
			FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormIndexField(emailFormCompId), KeyConstraintTestUtil.getFormIndexField(numberFormCompId)};
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formIndexFields);
			// Copied into a list so actions can be read by position; positions follow the
			// iteration order of the collection that createIndex returns.
			List<IndexConstraintAction> indexConstraintActions = new ArrayList<>(UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex));
			
			Assert.assertEquals("key name should have been generated", "index1", indexConstraintActions.iterator().next().getKeyName());
			Assert.assertEquals("action length should be 1", 1, indexConstraintActions.size());
			
			FormIndexField[] newFormIndexFields = {KeyConstraintTestUtil.getFormIndexField(emailFormCompId), KeyConstraintTestUtil.getFormIndexField(numberFormCompId),  KeyConstraintTestUtil.getFormIndexField(phoneNoFormCompId)};
			formIndex = KeyConstraintTestUtil.getFormIndex("index2", newFormIndexFields);
			indexConstraintActions = new ArrayList<>(UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex));
			
			// Two actions: the new index plus the automatic drop of the prefix index.
			Assert.assertEquals("action length should be 2", 2, indexConstraintActions.size());
			Assert.assertEquals("action should be CREATE_INDEX", KeyConstraintEnums.IndexConstraintType.CREATE_INDEX.name(), indexConstraintActions.get(0).getIndexConstraintType().name());
			Assert.assertEquals("action should be DROP_INDEX", KeyConstraintEnums.IndexConstraintType.DROP_INDEX.name(), indexConstraintActions.get(1).getIndexConstraintType().name());
		}
		finally{
			// Creating index2 normally removes index1; it is dropped here only if it remains.
			if(getForm().getKeyConstraintDetails().hasKey("index1")){
				UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
			}
			// index2 is the index left on the form after the automatic drop, so it is always
			// removed here.
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index2");
		}
	}
}
