/*
 * Checks how KeyConstraintUtil.getTableKeyName builds the database name of an index or unique key
 * from the fields it covers on the shared all-fields test form. The tests expect the first field's
 * column name, then "_", then "C" when more than one field is covered, then "IDX" for an index or
 * "UK" for a constraint. A system field contributes its enum name and component id instead, in
 * upper case. A name already taken on the form, or present in the passed in-memory set, gets a
 * numeric suffix, and a suffix freed by a drop is handed out again. The create/drop tests change
 * the form's stored keys, so each drops what it created in a finally block.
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
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class TableKeyNameTest {

	/**
	 * Set once in initialize and read by every test, mainly for the form's id.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeAll
	public static void initialize() throws Exception {
		// Restores the app's key constraints before any test runs, so the suffix numbers the tests
		// expect are counted against a known set of existing keys.
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	/**
	 * Looks the form up by id on every call rather than holding it in a field; the create/drop
	 * tests read key details through it after each change.
	 */
	private ZCForm getForm() throws Exception {
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}

	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}
	
	/**
	 * Wraps the form id in a KCFormMeta and passes the component ids, the constraint flag and the
	 * set of names to treat as taken straight through. The flag is true for a unique key and false
	 * for an index.
	 */
	private String getTableKeyName(Long formId, Long[] formCompIds, boolean isConstraint, Set<String> inMemoryNames) throws Exception {
		return KeyConstraintUtil.getTableKeyName(new KCFormMeta(formId), formCompIds, isConstraint, inMemoryNames);
	}
	
	@Test
	public void singleFieldIndexTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId}, false, Collections.emptySet());
		// A single ordinary field yields its column name plus "_IDX", with no "C" marker and no
		// numeric suffix while that name is free.
		String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("IDX");
		Assertions.assertEquals(expectedTableKeyName, tableKeyName, "table key name was not created as expected");
	}
	

	@Test
	public void compositeFieldIndexTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, numberFormCompId}, false, Collections.emptySet());
		// With two fields only the first field's column name is used, and "C" marks the name as
		// composite: columnName + "_CIDX". The second field adds nothing to the name, so different
		// composites that start with the same field produce the same base name.
		String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("C").concat("IDX");
		Assertions.assertEquals(expectedTableKeyName, tableKeyName, "table key name was not created as expected");
	}
	

	@Test
	public void singleFieldConstraintTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId}, true, Collections.emptySet());
		// Passing true switches the ending from "IDX" to "UK", so the single-field unique key name
		// is columnName + "_UK".
		String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("UK");
		Assertions.assertEquals(expectedTableKeyName, tableKeyName, "table key name was not created as expected");
	}
	

	@Test
	public void compositeFieldConstraintTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, numberFormCompId}, true, Collections.emptySet());
		// Composite unique keys follow the index pattern: first column, "_", "C", then "UK".
		String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("C").concat("UK");
		Assertions.assertEquals(expectedTableKeyName, tableKeyName, "table key name was not created as expected");
	}
	
	@Test
	public void compositeIndexTableKeyNameTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
		Long phNoFormCompId = getForm().getFormField("Phone_Number_Field").getFormComponentId();
		Long dateTimeFormCompId = getForm().getFormField("Date_Time_Field").getFormComponentId();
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
		// Each create below takes a real name on the form, so the expected suffixes depend on this
		// exact order of creation.
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), emailNumberIndex);
			// The first composite index that starts with the email field gets the unsuffixed base
			// name.
			String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("C").concat("IDX");
			Assertions.assertEquals(expectedTableKeyName, getForm().getKeyConstraintDetails().getKey(emailNumberIndexName).getTableKeyName());
			
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), emailPhNoIndex);
			
			// Email+phone produces the same base name as email+number, so the next free suffix, 1,
			// is appended directly after "CIDX". The email+date-time index created next then gets
			// 2.
			expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName() + "_CIDX1";
			Assertions.assertEquals(expectedTableKeyName, getForm().getKeyConstraintDetails().getKey(emailPhIndexName).getTableKeyName());
			
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), emailDtIndex);
			expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName() + "_CIDX2";
			Assertions.assertEquals(expectedTableKeyName, getForm().getKeyConstraintDetails().getKey(emailDateTimeIndexName).getTableKeyName());
			
			// Dropping the suffix-1 index leaves a gap between the base name and suffix 2.
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), emailPhIndexName);
			
			//This unique name should be used by another new index.
			expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName() + "_CIDX1";
			// Generating a name, without creating anything, must fill that gap with suffix 1
			// instead of moving past the highest suffix to 3.
			Assertions.assertEquals(expectedTableKeyName, getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, phNoFormCompId}, false, Collections.emptySet()));
		} finally {
			// Drops the two indexes still on the form, so the other tests in this class find no
			// email-first composite names taken.
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), emailNumberIndexName);
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), emailDateTimeIndexName);
		}
	}
	
	@Test
	public void compositeUKTableKeyNameTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
		Long phNoFormCompId = getForm().getFormField("Phone_Number_Field").getFormComponentId();
		Long dateTimeFormCompId = getForm().getFormField("Date_Time_Field").getFormComponentId();
		String emailNumberConstraintName = "email_number_uk";
		String emailPhConstraintName = "email_ph_uk";
		String emailDateTimeConstraintName = "email_dt_uk";
		FormUKConstraint emailNumberConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailNumberConstraintName, new Long[] {emailFormCompId, numberFormCompId});
		FormUKConstraint emailPhConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailPhConstraintName, new Long[] {emailFormCompId, phNoFormCompId});
		FormUKConstraint emailDtConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailDateTimeConstraintName, new Long[] {emailFormCompId, dateTimeFormCompId});
		
		try {
			// Same sequence as the index test, using unique keys: base name "_CUK", then suffixes
			// 1 and 2 for the colliding email-first constraints.
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), emailNumberConstraint);
			Assertions.assertEquals(getForm().getFormField(emailFormCompId).getColumnName() + "_CUK", getForm().getKeyConstraintDetails().getKey(emailNumberConstraintName).getTableKeyName());
			
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), emailPhConstraint);
			
			Assertions.assertEquals(getForm().getFormField(emailFormCompId).getColumnName() + "_CUK1", getForm().getKeyConstraintDetails().getKey(emailPhConstraintName).getTableKeyName());
			
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), emailDtConstraint);
			Assertions.assertEquals(getForm().getFormField(emailFormCompId).getColumnName() + "_CUK2", getForm().getKeyConstraintDetails().getKey(emailDateTimeConstraintName).getTableKeyName());
			
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), emailPhConstraintName);
			
			//This unique name should be used by another new constraint.
			String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName() + "_CUK1";
			// After the suffix-1 constraint is dropped, the generated name reuses "_CUK1" rather
			// than going on to "_CUK3".
			Assertions.assertEquals(expectedTableKeyName, getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, phNoFormCompId}, true, Collections.emptySet()));
		} finally {
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), emailNumberConstraintName);
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), emailDateTimeConstraintName);
		}
	}
	
	@Test
	public void capitalizeSystemFieldIndexTest() throws Exception {
		Long addedTimeFieldId = getForm().getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long emailFieldId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {addedTimeFieldId, emailFieldId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, false, Collections.emptySet());
		// Only checks that the name equals its own upper-case form; the exact text is asserted in
		// systemFieldCompositeIndexNameTest.
		Assertions.assertEquals(tableKeyName, tableKeyName.toUpperCase(), "capitalization was not done");
	}
	
	@Test
	public void systemFieldSimpleIndexNameTest() throws Exception {
		Long addedTimeFieldId = getForm().getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long[] formCompIds = new Long[] {addedTimeFieldId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, false, Collections.emptySet());
		// A system field is named from its enum constant name and its form component id, not from
		// a column name. For a component id of 123 the expected name is ADDED_TIME_123_IDX.
		String expectedIdxName = CPAUtil.concatenate(new String[] {CPAEnums.SystemField.ADDED_TIME.name(), "_", addedTimeFieldId.toString(), "_", "IDX"});
		Assertions.assertEquals(expectedIdxName, tableKeyName, "expected name was not created");
	}
	
	@Test
	public void systemFieldCompositeIndexNameTest() throws Exception {
		Long addedTimeFieldId = getForm().getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long emailFieldId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {addedTimeFieldId, emailFieldId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, false, Collections.emptySet());
		// With the system field first in a composite, the same enum-name-and-id prefix is kept and
		// "C" goes before "IDX". The following email field still adds nothing to the name.
		String expectedIdxName = CPAUtil.concatenate(new String[] {CPAEnums.SystemField.ADDED_TIME.name(), "_", addedTimeFieldId.toString(), "_", "C", "IDX"});
		Assertions.assertEquals(expectedIdxName, tableKeyName, "expected name was not created");
	}
	
	@Test
	public void capitalizeSystemFieldUKTest() throws Exception {
		Long addedTimeFieldId = getForm().getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long emailFieldId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {addedTimeFieldId, emailFieldId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, true, Collections.emptySet());
		// The unique-key variant of a name with a leading system field must be upper case as well.
		Assertions.assertEquals(tableKeyName, tableKeyName.toUpperCase(), "capitalization was not done");
	}
	
	@Test
	public void systemFieldSimpleUKNameTest() throws Exception {
		Long addedTimeFieldId = getForm().getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long[] formCompIds = new Long[] {addedTimeFieldId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, true, Collections.emptySet());
		// The unique-key form of the system-field name ends in "_UK" after the component id.
		String expectedUKName = CPAUtil.concatenate(new String[] {CPAEnums.SystemField.ADDED_TIME.name(), "_", addedTimeFieldId.toString(), "_", "UK"});
		Assertions.assertEquals(expectedUKName, tableKeyName, "expected name was not created");
	}
	
	@Test
	public void systemFieldCompositeUKNameTest() throws Exception {
		Long addedTimeFieldId = getForm().getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long emailFieldId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {addedTimeFieldId, emailFieldId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, true, Collections.emptySet());
		// Composite unique key with a leading system field: enum name, "_", id, then "_CUK".
		String expectedUKName = CPAUtil.concatenate(new String[] {CPAEnums.SystemField.ADDED_TIME.name(), "_", addedTimeFieldId.toString(), "_", "C", "UK"});
		Assertions.assertEquals(expectedUKName, tableKeyName, "expected name was not created");
	}

	@Disabled("Ignored as blue print stage field has been moved to job form")
	@Test
	public void systemFieldWithFormCompIdInColumnNameIndexTest() throws Exception {
		Long bluePrintFormCompId = getFormCompId("Blueprint_Stage");
		Long[] formCompIds = new Long[] {bluePrintFormCompId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, false, Collections.emptySet());
		// Both disabled tests expect the Blueprint_Stage field to be named from its own column
		// name plus "_IDX" or "_UK", with no component id appended.
		String expectedIdxName = CPAUtil.concatenate(new String[] {getForm().getFormField(bluePrintFormCompId).getColumnName(), "_", "IDX"});
		Assertions.assertEquals(expectedIdxName, tableKeyName, "expected name was not created");
	}
	
	@Disabled("Ignored as blue print stage field has been moved to job form")
	@Test
	public void systemFieldWithFormCompIdInColumnNameUKTest() throws Exception {
		Long bluePrintFormCompId = getFormCompId("Blueprint_Stage");
		Long[] formCompIds = new Long[] {bluePrintFormCompId};
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), formCompIds, true, Collections.emptySet());
		String expectedUKName = CPAUtil.concatenate(new String[] {getForm().getFormField(bluePrintFormCompId).getColumnName(), "_", "UK"});
		Assertions.assertEquals(expectedUKName, tableKeyName, "expected name was not created");
	}
	
	@Test
	public void inMemoryIndexTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
		Long phNumberFormCompId = getForm().getFormField("Phone_Number_Field").getFormComponentId();
		// Names in this set count as taken even though nothing is written to the form. A name
		// handed out earlier in the same run, but not yet created, therefore still blocks reuse.
		Set<String> namesInMem = new HashSet<String>();
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, numberFormCompId}, false, namesInMem);
		String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("C").concat("IDX");
		Assertions.assertEquals(expectedTableKeyName, tableKeyName, "table key name was not created as expected");
		// Recording the first result is what makes the second email-first composite collide;
		// without this line both calls would return the unsuffixed "_CIDX" name.
		namesInMem.add(tableKeyName);
		tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, phNumberFormCompId}, false, namesInMem);
		// The clash is resolved with suffix 1, the same scheme used for names taken on the form.
		expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("C").concat("IDX").concat(String.valueOf(1));
		Assertions.assertEquals(expectedTableKeyName, tableKeyName, "table key name was not created as expected");
	}
	
	@Test
	public void inMemoryUKConstraintTest() throws Exception {
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
		Long phNumberFormCompId = getForm().getFormField("Phone_Number_Field").getFormComponentId();
		Set<String> namesInMem = new HashSet<String>();
		String tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, numberFormCompId}, true, namesInMem);
		String expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("C").concat("UK");
		Assertions.assertEquals(expectedTableKeyName, tableKeyName, "table key name was not created as expected");
		namesInMem.add(tableKeyName);
		tableKeyName = getTableKeyName(allFieldsForm.form.getId(), new Long[] {emailFormCompId, phNumberFormCompId}, true, namesInMem);
		// The same reservation step for unique keys makes the second call return "_CUK1".
		expectedTableKeyName = getForm().getFormField(emailFormCompId).getColumnName().concat("_").concat("C").concat("UK").concat(String.valueOf(1));
		Assertions.assertEquals(expectedTableKeyName, tableKeyName, "table key name was not created as expected");
	}
	
}
