/*
 * Checks the table key names that KeyConstraintUtil.getTableKeyName builds for single-field and
 * composite indexes and unique keys on one shared form, which is loaded once before any test runs.
 * Most expected names are the first field's column name, then "_", then a suffix: "IDX" or "UK"
 * for one field, and "CIDX" or "CUK" for several fields. For the ADDED_TIME system field, the
 * expected name instead starts with the enum constant name and the form component id. Two tests
 * create real composite keys through UtilityManagerImpl and expect each later key on the same
 * first column to get a counter, and expect a freed name to be handed out again. Their finally
 * blocks drop what is left, so other tests see the form without those keys.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintUtil;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TableKeyNameTest {
	
	/**
	 * Set once in initialize and read by every test for the form id. The form object itself is
	 * fetched again through getForm each time it is needed.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	@BeforeClass
	public static void initialize() throws Exception {
		// Runs once before any test, because @BeforeClass requires a static method.
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	/**
	 * Looks the form up by id on every call, so reads made after createIndex, dropIndex,
	 * createConstraint or dropConstraint go through the lookup again instead of reusing one form
	 * object.
	 */
	private ZCForm getForm() throws Exception {
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	/**
	 * Turns a field label into its form component id; only the Blueprint_Stage tests use it.
	 */
	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}
	
	/**
	 * Wraps the method under test. The order of formCompIds matters, because every expected name
	 * is built from the first id's field. isConstraint picks the UK suffix over IDX, and
	 * inMemoryNames holds names already taken but not stored on the form.
	 */
	private String getTableKeyName(Long formId, Long[] formCompIds, boolean isConstraint, Set<String> inMemoryNames) throws Exception {
		return KeyConstraintUtil.getTableKeyName(new KCFormMeta(formId), formCompIds, isConstraint, inMemoryNames);
	}
	
	@Test
	public void singleFieldIndexTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		// With an empty in-memory set and no other key on this column, no counter is expected; a
		// column named COL would give "COL_IDX".
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId}, false, Collections.emptySet());
		String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("IDX");
		Assert.assertEquals("table key name was not created as expected", expectedTableKeyName, tableKeyName);
	}
	
	@Test
	public void compositeFieldIndexTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, numberFormCompId}, false, Collections.emptySet());
		// Only the first field's column appears in a composite name, and the second field adds
		// nothing but the "C" marker, so COL gives "COL_CIDX".
		String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("C").concat("IDX");
		Assert.assertEquals("table key name was not created as expected", expectedTableKeyName, tableKeyName);
	}
	
	@Test
	public void singleFieldConstraintTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId}, true, Collections.emptySet());
		// Same inputs as the single-field index test except isConstraint is true, so the suffix
		// becomes "UK", as in "COL_UK".
		String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("UK");
		Assert.assertEquals("table key name was not created as expected", expectedTableKeyName, tableKeyName);
	}
	
	@Test
	public void compositeFieldConstraintTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, numberFormCompId}, true, Collections.emptySet());
		// The composite unique key combines the "C" marker with "UK", as in "COL_CUK".
		String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("C").concat("UK");
		Assert.assertEquals("table key name was not created as expected", expectedTableKeyName, tableKeyName);
	}
	
	@Test
	public void compositeIndexTableKeyNameTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
		Long phNoFormCompId = getForm().getFormField("Phone_Number_Field").getFormComponentId();
		Long dateTimeFormCompId = getForm().getFormField("Date_Time_Field").getFormComponentId();
		
		// All three indexes below start with the email field, so their names all derive from the
		// email column and must be told apart by a counter.
		FormIndexField emailField = KeyConstraintTestUtil.getFormIndexField(emailFormCompId);
		FormIndexField numberField = KeyConstraintTestUtil.getFormIndexField(numberFormCompId);
		FormIndexField phoneNumberField = KeyConstraintTestUtil.getFormIndexField(phNoFormCompId);
		FormIndexField dateTimeField = KeyConstraintTestUtil.getFormIndexField(dateTimeFormCompId);
		
		String emailNumberIndexName = "email_number_idx";
		String emailPhIndexName = "email_ph_idx";
		String emailDateTimeIndexName = "email_dt_idx";
		
		FormIndex emailNumberIndex = KeyConstraintTestUtil.getFormIndex(emailNumberIndexName, new FormIndexField[] {emailField, numberField});
		FormIndex emailPhNoIndex = KeyConstraintTestUtil.getFormIndex(emailPhIndexName, new FormIndexField[] {emailField, phoneNumberField});
		FormIndex emailDtIndex = KeyConstraintTestUtil.getFormIndex(emailDateTimeIndexName, new FormIndexField[] {emailField, dateTimeField});
		
		String expectedTableKeyName;
		// Each flag is set only after its createIndex call returns, so the finally block drops
		// just the indexes that were actually created.
		boolean emailNumberIndexCreated = false;
		boolean emailPhIndexCreated = false;
		boolean emailDtIndexCreated = false;
		try {
			//Create Composite field index for email and number field
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), emailNumberIndex);
			emailNumberIndexCreated = true;
			expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("C").concat("IDX");
			// The first composite index on the email column gets the bare name with no counter,
			// read back from the form's stored key details by the index's own name.
			Assert.assertEquals(expectedTableKeyName, getForm().getKeyConstraintDetails().getKey(emailNumberIndexName).getTableKeyName());
			
			//Create Composite field index for email and phone number field
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), emailPhNoIndex);
			emailPhIndexCreated = true;
			// The base name is now taken by the first index, so the second index on the same first
			// column expects counter 1, as in "COL_CIDX1".
			expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName() + "_CIDX1";
			Assert.assertEquals(expectedTableKeyName, getForm().getKeyConstraintDetails().getKey(emailPhIndexName).getTableKeyName());
			
			//Create Composite field index for email and date time field
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), emailDtIndex);
			emailDtIndexCreated = true;
			// With both "COL_CIDX" and "COL_CIDX1" taken, the third index expects "COL_CIDX2".
			expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName() + "_CIDX2";
			Assert.assertEquals(expectedTableKeyName, getForm().getKeyConstraintDetails().getKey(emailDateTimeIndexName).getTableKeyName());
			
			//Drop a Composite index
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), emailPhIndexName);
			// Cleared right after the drop so the finally block does not drop the same index a
			// second time.
			emailPhIndexCreated = false;
			
			//Getting name for drop Composite index
			expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName() + "_CIDX1";
			// After the drop, "COL_CIDX" and "COL_CIDX2" are still stored. The test expects the
			// freed counter 1 to be returned for a new email and phone pair, not "COL_CIDX3".
			// Nothing is created here; the name is only computed.
			Assert.assertEquals(expectedTableKeyName, getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, phNoFormCompId}, false, Collections.emptySet()));
		} finally {
			// Drops the indexes still present, including the email and phone number index if the
			// try block ended before its drop, so the shared form ends with no composite index on
			// the email column.
			if (emailPhIndexCreated) {
				UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), emailPhIndexName);
			}
			if (emailNumberIndexCreated) {
				// Drops in a different order from creation; each drop is guarded by its own flag,
				// so the order does not affect which keys remain.
				UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), emailNumberIndexName);
			}
			if (emailDtIndexCreated) {
				UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), emailDateTimeIndexName);
			}
		}
	}
	
	@Test
	public void compositeUKTableKeyNameTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
		Long phNoFormCompId = getForm().getFormField("Phone_Number_Field").getFormComponentId();
		Long dateTimeFormCompId = getForm().getFormField("Date_Time_Field").getFormComponentId();
		
		String emailNumberConstraintName = "email_number_uk";;
		String emailPhConstraintName = "email_ph_uk";;
		String emailDateTimeConstraintName = "email_dt_uk";;
		
		// Same layout as the composite index test, but the constraints are built straight from
		// form component ids instead of index field objects.
		FormUKConstraint emailNumberConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailNumberConstraintName, new Long[] {emailFormCompId, numberFormCompId});
		FormUKConstraint emailPhConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailPhConstraintName, new Long[] {emailFormCompId, phNoFormCompId});
		FormUKConstraint emailDtConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailDateTimeConstraintName, new Long[] {emailFormCompId, dateTimeFormCompId});
		
		// As with the indexes, each flag turns true only after its createConstraint call succeeds,
		// and the finally block reads the flags.
		boolean emailNumberConstraintCreated = false;
		boolean emailPhConstraintCreated = false;
		boolean emailDtConstraintCreated = false;
		try {
			//Create composite Unique key for email and number field
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), emailNumberConstraint);
			emailNumberConstraintCreated = true;
			// The first composite unique key on the email column gets "COL_CUK" with no counter.
			Assert.assertEquals(getForm().getFormField(emailFormCompId).getColumnName() + "_CUK", getForm().getKeyConstraintDetails().getKey(emailNumberConstraintName).getTableKeyName());
			
			//Create composite Unique key for email and phone number field
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), emailPhConstraint);
			emailPhConstraintCreated = true;
			// The second unique key starting at the email column expects counter 1, giving
			// "COL_CUK1".
			Assert.assertEquals(getForm().getFormField(emailFormCompId).getColumnName() + "_CUK1", getForm().getKeyConstraintDetails().getKey(emailPhConstraintName).getTableKeyName());
			
			//Create composite Unique key for email and date time field
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), emailDtConstraint);
			emailDtConstraintCreated = true;
			// The third expects counter 2, giving "COL_CUK2", while both earlier keys still exist.
			Assert.assertEquals(getForm().getFormField(emailFormCompId).getColumnName() + "_CUK2", getForm().getKeyConstraintDetails().getKey(emailDateTimeConstraintName).getTableKeyName());
			
			//Drop a composite UK
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), emailPhConstraintName);
			// Cleared right after the drop, so the finally block skips this constraint.
			emailPhConstraintCreated = false;
			
			//Getting name for drop composite UK
			String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName() + "_CUK1";
			// With only "COL_CUK" and "COL_CUK2" stored, the freed "COL_CUK1" is expected back for
			// the same pair of fields.
			Assert.assertEquals(expectedTableKeyName, getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, phNoFormCompId}, true, Collections.emptySet()));
		} finally {
			// Drops the constraints still present, keeping the shared form free of these
			// constraints for the other tests.
			if (emailPhConstraintCreated) {
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), emailPhConstraintName);
			}
			if (emailNumberConstraintCreated) {
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), emailNumberConstraintName);
			}
			if (emailDtConstraintCreated) {
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), emailDateTimeConstraintName);
			}
		}
	}
	
	@Test
	public void capitalizeSystemFieldIndexTest() throws Exception {
		// The ADDED_TIME label comes from the enum and is resolved against this form to get the
		// field's component id.
		Long addedTimeFieldId = getForm().getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long emailFieldId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {addedTimeFieldId, emailFieldId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, false, Collections.emptySet());
		// Compares the name with its own uppercased form, so the test passes only if the name
		// holds no lowercase letters; the name's other content is not checked.
		Assert.assertEquals("capitalization was not done", tableKeyName, tableKeyName.toUpperCase());
	}
	
	@Test
	public void systemFieldSimpleIndexNameTest() throws Exception {
		Long addedTimeFieldId = getForm().getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long[] formCompIds = new Long[] {addedTimeFieldId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, false, Collections.emptySet());
		// For ADDED_TIME, the expected name uses the enum constant name and the component id
		// instead of the column name. For example, id 42 gives "ADDED_TIME_42_IDX".
		String expectedIdxName = CPAUtil.concatenate(new String[] {CPAEnums.SystemField.ADDED_TIME.name(), "_", addedTimeFieldId.toString(), "_", "IDX"});
		Assert.assertEquals("expected name was not created", expectedIdxName, tableKeyName);
	}
	
	@Test
	public void systemFieldCompositeIndexNameTest() throws Exception {
		Long addedTimeFieldId = getForm().getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long emailFieldId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {addedTimeFieldId, emailFieldId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, false, Collections.emptySet());
		// The composite form adds the "C" marker after the id, so with ADDED_TIME first and email
		// second, id 42 gives "ADDED_TIME_42_CIDX".
		String expectedIdxName = CPAUtil.concatenate(new String[] {CPAEnums.SystemField.ADDED_TIME.name(), "_", addedTimeFieldId.toString(), "_", "C", "IDX"});
		Assert.assertEquals("expected name was not created", expectedIdxName, tableKeyName);
	}
	
	@Test
	public void capitalizeSystemFieldUKTest() throws Exception {
		Long addedTimeFieldId = getForm().getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long emailFieldId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {addedTimeFieldId, emailFieldId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, true, Collections.emptySet());
		// Same uppercase check as for the index, with isConstraint true.
		Assert.assertEquals("capitalization was not done", tableKeyName, tableKeyName.toUpperCase());
	}
	
	@Test
	public void systemFieldSimpleUKNameTest() throws Exception {
		Long addedTimeFieldId = getForm().getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long[] formCompIds = new Long[] {addedTimeFieldId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, true, Collections.emptySet());
		// The unique key variant: id 42 gives "ADDED_TIME_42_UK".
		String expectedUKName = CPAUtil.concatenate(new String[] {CPAEnums.SystemField.ADDED_TIME.name(), "_", addedTimeFieldId.toString(), "_", "UK"});
		Assert.assertEquals("expected name was not created", expectedUKName, tableKeyName);
	}
	
	@Test
	public void systemFieldCompositeUKNameTest() throws Exception {
		Long addedTimeFieldId = getForm().getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long emailFieldId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {addedTimeFieldId, emailFieldId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, true, Collections.emptySet());
		// With ADDED_TIME first in the array, the composite unique key expects "ADDED_TIME_42_CUK"
		// for id 42.
		String expectedUKName = CPAUtil.concatenate(new String[] {CPAEnums.SystemField.ADDED_TIME.name(), "_", addedTimeFieldId.toString(), "_", "C", "UK"});
		Assert.assertEquals("expected name was not created", expectedUKName, tableKeyName);
	}
	
	@Test
	public void systemFieldWithFormCompIdInColumnNameIndexTest() throws Exception {
		// Blueprint_Stage is expected to follow the ordinary column-name pattern rather than the
		// ADDED_TIME pattern, with nothing placed before the column name.
		Long bluePrintFormCompId = getFormCompId("Blueprint_Stage");
		Long[] formCompIds = new Long[] {bluePrintFormCompId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, false, Collections.emptySet());
		// Only the column name and "_IDX" are expected; unlike the ADDED_TIME case, no separate id
		// is added.
		String expectedIdxName = CPAUtil.concatenate(new String[] {getForm().getFormField(bluePrintFormCompId).getColumnName(), "_", "IDX"});
		Assert.assertEquals("expected name was not created", expectedIdxName, tableKeyName);
	}
	
	@Test
	public void systemFieldWithFormCompIdInColumnNameUKTest() throws Exception {
		Long bluePrintFormCompId = getFormCompId("Blueprint_Stage");
		Long[] formCompIds = new Long[] {bluePrintFormCompId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, true, Collections.emptySet());
		// The unique key variant expects the column name followed by "_UK".
		String expectedUKName = CPAUtil.concatenate(new String[] {getForm().getFormField(bluePrintFormCompId).getColumnName(), "_", "UK"});
		Assert.assertEquals("expected name was not created", expectedUKName, tableKeyName);
	}
	
	@Test
	public void inMemoryIndexTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
		Long phNumberFormCompId = getForm().getFormField("Phone_Number_Field").getFormComponentId();
		
		// A mutable set, starting empty, so the first call behaves like the empty-set tests.
		Set<String> namesInMem = new HashSet<>();
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, numberFormCompId}, false, namesInMem);
		String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("C").concat("IDX");
		Assert.assertEquals("table key name was not created as expected", expectedTableKeyName, tableKeyName);
		
		// Adding the returned name marks it as taken without creating any index on the form.
		namesInMem.add(tableKeyName);
		tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, phNumberFormCompId}, false, namesInMem);
		// The second call uses a different second field but the same first column. Because
		// "COL_CIDX" is in the set, "COL_CIDX1" is expected, so names in the set count as taken
		// just like stored ones.
		expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("C").concat("IDX").concat(String.valueOf(1));
		Assert.assertEquals("table key name was not created as expected", expectedTableKeyName, tableKeyName);
	}
	
	@Test
	public void inMemoryUKConstraintTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
		Long phNumberFormCompId = getForm().getFormField("Phone_Number_Field").getFormComponentId();
		
		// Same flow as the in-memory index test, with isConstraint true.
		Set<String> namesInMem = new HashSet<>();
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, numberFormCompId}, true, namesInMem);
		String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("C").concat("UK");
		Assert.assertEquals("table key name was not created as expected", expectedTableKeyName, tableKeyName);
		
		// Only the set records "COL_CUK"; no constraint is created on the form.
		namesInMem.add(tableKeyName);
		tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, phNumberFormCompId}, true, namesInMem);
		// The name found in memory forces counter 1, so "COL_CUK1" is expected.
		expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("C").concat("UK").concat(String.valueOf(1));
		Assert.assertEquals("table key name was not created as expected", expectedTableKeyName, tableKeyName);
	}
}
