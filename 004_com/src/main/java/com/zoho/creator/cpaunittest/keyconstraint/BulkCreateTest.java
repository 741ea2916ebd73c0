/*
 * Exercises the bulk createIndexConstraints call of UtilityManagerImpl against one shared
 * all-fields form, checking both rejected requests and the actions returned for accepted ones.
 * Rejection tests submit two or more constraints that clash by name, by field, or by master key
 * count, and require a KeyConstraintException with a specific InternalErrorCode. Creation tests
 * record the form's master key name and constraint count, demote the master key to a unique key,
 * create constraints, then drop every created key and restore the master key in a finally block.
 * Limit tests size a batch of three-field indexes from the form's current key length so the
 * request lands exactly on 50 or one past it. Because every test shares one form, each success
 * path must leave the constraint count where it found it.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class BulkCreateTest
{
	/**
	 * Form fixture shared by every test in the class; it is set once before any test runs, so a
	 * constraint one test leaves behind is seen by the tests that follow.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm= null;
	@BeforeClass
	public static void initialize() throws Exception
	{
		// Runs once per class, so all tests work on the same form and each must undo its own
		// changes.
		allFieldsForm =	KeyConstraintApp.AllFieldsForm.getInstance();
	}
	private ZCForm getForm() throws Exception
	{
		// Looks the form up by id through CPAImplUtil.MMB on every call instead of holding the
		// fixture's form object, so constraint details and component ids are read through that
		// lookup each time.
		return (ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	private Long getFormId()
	{
		// Read straight from the fixture without a lookup; every create, drop and convert call
		// targets this id.
		return allFieldsForm.form.getId();
	}
	private Long getFormCompId(String label) throws Exception
	{
		// Maps a field label such as Number_Field to the form component id that the constraint
		// builders take, going through a fresh getForm call each time.
		return this.getForm().getFormField(label).getFormComponentId();
	}
	/**
	 * A null form id must make createIndexConstraints fail with NullPointerException; JUnit passes
	 * the test only when that exception escapes the method.
	 */
	@Test (expected= NullPointerException.class)
	public void nullCheckFormIdTest() throws Exception
	{
		FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormIndexField(this.getFormId())};
		// Only the first argument is null and the constraint array is otherwise built, so the
		// expected failure is tied to the missing form id.
		UtilityManagerImpl.getInstance().createIndexConstraints(null, new FormIndexConstraint[] {KeyConstraintTestUtil.getFormIndex("Number_Field",formIndexFields)});
	}
	@Test
	public void redundantNameIdxAndNNTest() throws Exception
	{
		FormIndexField[] formIndexFields =  {KeyConstraintTestUtil.getFormIndexField(this.getFormCompId("Number_Field"))};
		// The index and the not-null constraint are both named idx1 and cover the same field; the
		// expected code is the name clash, BULK_API_REDUNDANT_NAME.
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("idx1", formIndexFields);
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("idx1", this.getFormCompId("Number_Field"));
		boolean isExceptionThrown = false;
		// The flag decides the outcome: if createIndexConstraints returns normally the catch is
		// skipped and the finally assertion fails; if it throws with another error code, the
		// assertEquals in the catch fails even though the flag was already set.
		try
		{
			UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(),  new FormIndexConstraint[] {formIndex ,formNotNullConstraint});
		}
		catch(KeyConstraintException e)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME, e.getErrorCode());
		}
		finally
		{
			Assert.assertTrue("Exception should have been thrown", isExceptionThrown);
		}
	}
	@Test
	public void redundantNameIdxAndUKTest() throws Exception
	{
		FormIndexField[] formIndexFields =  {KeyConstraintTestUtil.getFormIndexField(this.getFormCompId("Number_Field"))};
		// An index and a unique key share the name idx1, so the request must be refused for the
		// repeated name.
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("idx1", formIndexFields);
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("idx1", new Long[] {this.getFormCompId("Number_Field")});
		boolean isExceptionThrown = false;
		try
		{
			UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(),  new FormIndexConstraint[] {formIndex ,formUKConstraint});
		}
		catch(KeyConstraintException e)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME, e.getErrorCode());
		}
		finally 
		{
			Assert.assertTrue("Exception should have been thrown", isExceptionThrown);			
		}
	}
	@Test
	public void redundantNameUKAndMkTest() throws Exception
	{
		// A unique key and a master key share idx1 and the field Number_Field; the name clash is
		// what the test expects to be reported.
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("idx1", new Long[] {this.getFormCompId("Number_Field")});
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("idx1", new Long[] {this.getFormCompId("Number_Field")});
		boolean isExceptionThrown = false;
		try
		{
			UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(),  new FormIndexConstraint[] {formUKConstraint ,formMasterKeyConstraint});
		}
		catch(KeyConstraintException e)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME, e.getErrorCode());
		}
		finally
		{
			Assert.assertTrue("Exception should have been thrown", isExceptionThrown);
		}
	}
	@Test
	public void redundantNameUKAndNNTest() throws Exception
	{
		// Unique key and not-null constraint reuse idx1 on Number_Field; the expected code is
		// again BULK_API_REDUNDANT_NAME.
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("idx1", new Long[] {this.getFormCompId("Number_Field")});
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("idx1", this.getFormCompId("Number_Field"));
		boolean isExceptionThrown = false;
		try
		{
			UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(),  new FormIndexConstraint[] {formUKConstraint ,formNotNullConstraint});
		}
		catch(KeyConstraintException e)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME, e.getErrorCode());
		}
		finally
		{
			Assert.assertTrue("Exception should have been thrown", isExceptionThrown);
		}
	}	
	@Test
	public void redundantNameMkAndNNTest() throws Exception
	{
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("idx1", new Long[] {this.getFormCompId("Number_Field")});
		// The not-null is on Email_Field while the master key is on Number_Field, so the fields
		// differ and only the shared name idx1 can produce the expected BULK_API_REDUNDANT_NAME.
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("idx1", this.getFormCompId("Email_Field"));
		boolean isExceptionThrown = false;
		try
		{
			UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(),  new FormIndexConstraint[] {formMasterKeyConstraint ,formNotNullConstraint});
		}
		catch(KeyConstraintException e)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME, e.getErrorCode());
		}
		finally
		{
			Assert.assertTrue("Exception should have been thrown", isExceptionThrown);
		}
	}
	@Test
	public void twoMasterKeyTest() throws Exception
	{
		// Two master keys with different names, mk1 and mk2; the expected code is
		// BULK_CREATE_REDUNDANT_MASTER_KEY, so the request is refused for holding two master keys,
		// not for a name clash.
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk1", new Long[] {this.getFormCompId("Number_Field")});
		FormMasterKeyConstraint formMasterKeyConstraint2 = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk2", new Long[] {this.getFormCompId("Number_Field")});
		boolean isExceptionThrown = false;
		try
		{
			UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(),  new FormIndexConstraint[] {formMasterKeyConstraint ,formMasterKeyConstraint2});
		}
		catch(KeyConstraintException e)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_MASTER_KEY, e.getErrorCode());
		}
		finally
		{
			Assert.assertTrue("Exception should have been thrown", isExceptionThrown);
		}
	}
	@Test
	public void redundantIndexAndUKTest() throws Exception
	{
		FormIndexField[] formIndexFields =  {KeyConstraintTestUtil.getFormIndexField(this.getFormCompId("Number_Field"))};
		// Both names are null, so no name can clash; the index and the unique key each cover only
		// Number_Field, and the expected code is BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT.
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, formIndexFields);
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(null,  new Long[] {this.getFormCompId("Number_Field")});
		boolean isExceptionThrown = false;
		try
		{
			UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(),  new FormIndexConstraint[] {formIndex ,formUKConstraint});
		}
		catch(KeyConstraintException e)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT, e.getErrorCode());
		}
		finally 
		{
			Assert.assertTrue("Exception should have been thrown", isExceptionThrown);			
		}
	}
	@Test
	public void redundantIndexAndMKTest() throws Exception
	{
		FormIndexField[] formIndexFields =  {KeyConstraintTestUtil.getFormIndexField(this.getFormCompId("Number_Field"))};
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, formIndexFields);
		// The master key covers Number_Field and Email_Field while the index covers only
		// Number_Field; the test still expects BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT, so the
		// field lists need not match exactly for the request to be refused.
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null,  new Long[] {this.getFormCompId("Number_Field"),this.getFormCompId("Email_Field")});
		boolean isExceptionThrown = false;
		try
		{
			UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(),  new FormIndexConstraint[] {formIndex ,formMasterKeyConstraint});
		}
		catch(KeyConstraintException e)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT, e.getErrorCode());
		}
		finally 
		{
			Assert.assertTrue("Exception should have been thrown", isExceptionThrown);			
		}
	}
	@Test
	public void redundantUKAndMKTest() throws Exception
	{
		// Unique key on Number_Field alone against a master key on Number_Field plus Email_Field,
		// with the same expected code as the index and master key case.
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(null,  new Long[] {this.getFormCompId("Number_Field")});
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null,  new Long[] {this.getFormCompId("Number_Field"),this.getFormCompId("Email_Field")});
		boolean isExceptionThrown = false;
		try
		{
			UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(),  new FormIndexConstraint[] {formUKConstraint ,formMasterKeyConstraint});
		}
		catch(KeyConstraintException e)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT, e.getErrorCode());
		}
		finally 
		{
			Assert.assertTrue("Exception should have been thrown", isExceptionThrown);			
		}
	}
	@Test
	public void redundantNNTest() throws Exception
	{
		// One not-null is unnamed and the other is named nn1, so names differ; both sit on
		// Number_Field and BULK_CREATE_REDUNDANT_NOT_NULL_CONSTRAINT is expected, so the duplicate
		// is found by field.
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null, this.getFormCompId("Number_Field"));
		FormNotNullConstraint formNotNullConstraint2 = KeyConstraintTestUtil.getFormNotNullConstraint("nn1", this.getFormCompId("Number_Field"));
		boolean isExceptionThrown = false;
		try
		{
			UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(),  new FormIndexConstraint[] {formNotNullConstraint ,formNotNullConstraint2});
		}
		catch(KeyConstraintException e)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_NOT_NULL_CONSTRAINT, e.getErrorCode());
		}
		finally 
		{
			Assert.assertTrue("Exception should have been thrown", isExceptionThrown);			
		}
	}
	/**
	 * Master Key without Not Null Constraint. The create api also creates the Not Null constraint.
	 * @throws Exception
	 */
	@Test
	public void createMasterKeyWithoutNotNullTest() throws Exception
	{
		Collection<IndexConstraintAction> actions = null;
		// The current master key's name is captured first because the finally block needs it to
		// turn that key back into the master key.
		String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		// Demotes the form's existing master key to a unique key, so the request below is not a
		// second master key on the form.
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		FormMasterKeyConstraint formMasterKeyConstraint =  KeyConstraintTestUtil.getFormMasterKeyConstraint(null, new Long[] {this.getFormCompId("Email_Field")});
		try
		{
			// Copied into an ArrayList so results can be read by position; the later casts to List
			// rely on this copy rather than on the type createIndexConstraints returns.
			actions = new ArrayList<IndexConstraintAction>(UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(), new FormIndexConstraint[] {formMasterKeyConstraint}));
			int size = actions.size();
			// One constraint was sent but two actions must come back, the master key first and
			// then the not-null on Email_Field.
			Assert.assertEquals("size should be 2 as not null and mk will be created", 2, size);
			Assert.assertEquals("action should be master key", KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT.name(), ((List<IndexConstraintAction>)actions).get(0).getIndexConstraintType().name());
			Assert.assertEquals("action should be not null", KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(), ((List<IndexConstraintAction>)actions).get(1).getIndexConstraintType().name());
		}
		finally
		{
			// The guards let cleanup run when actions is still null or shorter than expected; the
			// master key at position 0 is dropped before its not-null at position 1.
			if (actions != null && actions.size() > 0) UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), ((List<IndexConstraintAction>)actions).get(0).getKeyName());
			if (actions != null && actions.size() > 1) UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), ((List<IndexConstraintAction>)actions).get(1).getKeyName());
			// Restores the original master key only after the new master key is dropped, returning
			// the form to its state before the test.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}
	/**
	 * Not Null and Master key specified in the same request; both are created in the request order.
	 * @throws Exception
	 */
	@Test
	public void notNullAndMKInSameRequestTest() throws Exception
	{
		Collection<IndexConstraintAction> actions = null;
		String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(this.getFormId(), mkConstraintName);
		FormMasterKeyConstraint formMasterKeyConstraint =  KeyConstraintTestUtil.getFormMasterKeyConstraint(null, new Long[] {this.getFormCompId("Number_Field")});
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null, this.getFormCompId("Number_Field"));
		try
		{
			// Not-null is listed first; the assertions require exactly two actions in that same
			// order, so no extra not-null is added when the request already carries one for
			// Number_Field.
			actions = new ArrayList<IndexConstraintAction>(UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(), new FormIndexConstraint[] {formNotNullConstraint ,formMasterKeyConstraint}));
			int size = actions.size();
			Assert.assertEquals("size should be 2 as not null and mk will be created", 2, size);
			Assert.assertEquals("action should be not null", KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(), ((List<IndexConstraintAction>)actions).get(0).getIndexConstraintType().name());
			Assert.assertEquals("action should be master key", KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT.name(), ((List<IndexConstraintAction>)actions).get(1).getIndexConstraintType().name());
		}
		finally
		{
			// Position 1 holds the master key here, so it is dropped before the not-null at
			// position 0, the same master key then not-null order the other two tests use.
			if (actions != null && actions.size() > 1) UtilityManagerImpl.getInstance().dropConstraint(this.getFormId(), ((List<IndexConstraintAction>)actions).get(1).getKeyName());
			if (actions != null && actions.size() > 0) UtilityManagerImpl.getInstance().dropConstraint(this.getFormId(), ((List<IndexConstraintAction>)actions).get(0).getKeyName());
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(this.getFormId(), mkConstraintName);
		}
	}
	@Test
	public void masterKeyAndNotNullInSameRequestTest() throws Exception
	{
		Collection<IndexConstraintAction> actions = null;
		String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(this.getFormId(), mkConstraintName);
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null, this.getFormCompId("Number_Field"));
		FormMasterKeyConstraint formMasterKeyConstraint =  KeyConstraintTestUtil.getFormMasterKeyConstraint(null, new Long[] {this.getFormCompId("Number_Field")});
		try
		{
			// Same two constraints as the previous test in reverse order; the actions must follow
			// the request order, master key first, and still total two.
			actions = new ArrayList<IndexConstraintAction>(UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(), new FormIndexConstraint[] {formMasterKeyConstraint, formNotNullConstraint }));
			int size = actions.size();
			Assert.assertEquals("size should be 2 as not null and mk will be created", 2, size);
			Assert.assertEquals("action should be master key", KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT.name(), ((List<IndexConstraintAction>)actions).get(0).getIndexConstraintType().name());
			Assert.assertEquals("action should be not null", KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(), ((List<IndexConstraintAction>)actions).get(1).getIndexConstraintType().name());
		}
		finally
		{
			if (actions != null && actions.size() > 0) UtilityManagerImpl.getInstance().dropConstraint(this.getFormId(), ((List<IndexConstraintAction>)actions).get(0).getKeyName());
			if (actions != null && actions.size() > 1) UtilityManagerImpl.getInstance().dropConstraint(this.getFormId(), ((List<IndexConstraintAction>)actions).get(1).getKeyName());
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(this.getFormId(), mkConstraintName);
		}
	}
	@Test
	public void bulkCreateTest() throws Exception
	{
		String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(this.getFormId(), mkConstraintName);
		// Counted after the demotion and compared again after the master key is restored, so the
		// test expects the conversion itself to leave the count unchanged.
		int indexConstraintCount = KeyConstraintTestUtil.getKeyConstraintCount(this.getFormId());
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, new Long[] {this.getFormCompId("Percent_Field"),this.getFormCompId("Email_Field")});
		FormIndex formTextIndex = KeyConstraintTestUtil.getFormTextIndex(null, this.getFormCompId("Multi_Line_Field"));
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(null, new Long[] {this.getFormCompId("Email_Field"),this.getFormCompId("Phone_Number_Field")});
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null, new Long[] {this.getFormCompId("Number_Field")});
		FormNotNullConstraint phNoNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null, this.getFormCompId("Phone_Number_Field"));
		FormNotNullConstraint emailNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null, this.getFormCompId("Email_Field"));
		try
		{

			// Six constraints go in one request: a two-field index, a text index on
			// Multi_Line_Field, a unique key on Email_Field and Phone_Number_Field, a master key
			// on Number_Field, and not-nulls on Phone_Number_Field and Email_Field.
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(), new FormIndexConstraint[]{formIndex, formTextIndex, formUKConstraint, formMasterKeyConstraint, phNoNotNullConstraint, emailNotNullConstraint});
			// One action more than inputs is expected; Number_Field, the master key's field, is
			// the only one here without a not-null in the request, the case
			// createMasterKeyWithoutNotNullTest checks to yield an extra not-null action.
			int expectedCount = 7;
			Assert.assertEquals("Size of the response should be"+ expectedCount , expectedCount , actions.size());
			// Each action must be one new key on the form; with 5 keys before the call, the count
			// must read 12.
			Assert.assertEquals("keyConstrainCount should be as expected", indexConstraintCount + expectedCount , KeyConstraintTestUtil.getKeyConstraintCount(this.getFormId()));
			for (IndexConstraintAction indexConstraintAction : actions) 
			{
				IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintAction;
				KeyConstraintEnums.IndexConstraintType actionType = action.getIndexConstraintType();
				// Indexes are removed with dropIndex and the three constraint kinds with
				// dropConstraint; any other action type is left in place, which the count check in
				// finally would then catch.
				switch (actionType) 
				{
					case CREATE_INDEX:
						UtilityManagerImpl.getInstance().dropIndex(this.getFormId(), action.getKeyName());
						break;
						
					case CREATE_UK_CONSTRAINT:
					case CREATE_MK_CONSTRAINT:
					case CREATE_NOT_NULL_CONSTRAINT:
						UtilityManagerImpl.getInstance().dropConstraint(this.getFormId(), action.getKeyName());
						break;
	
					default:
						break;
				}
								
			}
			
		}
		finally
		{
			// Runs even when an assertion above failed, so the master key is always restored; the
			// count check then fails if any created key was not dropped.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(this.getFormId(), mkConstraintName);
			Assert.assertEquals("keyConstrainCount should be as expected", indexConstraintCount, KeyConstraintTestUtil.getKeyConstraintCount(this.getFormId()));		
		}
		
	}

	@Test
	public void bulkCreateExceedsMaxIndexLimitTest() throws Exception
	{
		// Fifteen field labels; each generated index takes three of them by position, using one
		// int array from getIndexCombinations.
		String[] ary = {"Email_Field", "Number_Field", "Phone_Number_Field" , "Currency_Field", "Date_Field", "Date_Time_Field", "Decimal_Field", "Percent_Field","Single_Line_Field","Drop_Down_Field","Time_Field" ,"Formula_Number_Field", "Formula_DateTime_Field", "Formula_Double_Field", "Formula_Time_Field"};
		// The batch is sized so existing keys plus requested indexes total 51, one past 50; with
		// 10 existing keys, 41 three-field indexes are requested.
		int existingCount  = getForm().getKeyConstraintDetails().getKeyLength();
		int combinationsToGenerate = (50 - existingCount) + 1;
		List<int[]> combinations  = KeyConstraintTestUtil.getIndexCombinations(combinationsToGenerate, ary.length);
		FormIndexConstraint[] formIndexConstraints = new FormIndexConstraint[combinationsToGenerate];
		int[] combination  = null;
		for (int i = 0; i < combinations.size(); i++)
		{
			combination = combinations.get(i);
			// Only the first three positions of each combination are read, so every index covers
			// three of the listed fields.
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, new Long[] {this.getFormCompId(ary[combination[0]]), this.getFormCompId(ary[combination[1]]), this.getFormCompId(ary[combination[2]])} );
			formIndexConstraints[i] = formIndex;			
		}
		boolean isExceptionThrown = false;
		try
		{
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(), formIndexConstraints);
			// Reached only if the call returns; the test then fails either here or in the finally
			// assertion.
			Assert.assertEquals("Size of the response should be 0", 0 , actions.size());
		}
		catch(KeyConstraintException e)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.MAX_SECONDARY_INDEX_LIMIT_EXCEEDED, e.getErrorCode());
		}
		finally
		{
			Assert.assertTrue("Exception should have been thrown", isExceptionThrown);
		}		
	}	
	@Test
	public void bulkCreateUKExceedsMaxIndexLimitTest() throws Exception 
	{
		int existingCount  = getForm().getKeyConstraintDetails().getKeyLength();
		String[] ary = {"Email_Field", "Number_Field", "Phone_Number_Field" , "Currency_Field", "Date_Field", "Date_Time_Field", "Decimal_Field", "Percent_Field","Single_Line_Field","Drop_Down_Field","Time_Field" ,"Formula_Number_Field", "Formula_DateTime_Field", "Formula_Double_Field", "Formula_Time_Field"};
		// Same total of 51 slots, but the last one is a unique key: with 10 existing keys, 40
		// indexes fill slots 0 to 39 and the unique key takes slot 40, so the test expects a
		// unique key to count toward the same limit as an index.
		int combinationsToGenerate = (50 - existingCount) + 1;
		List<int[]> combinations  = KeyConstraintTestUtil.getIndexCombinations(combinationsToGenerate - 1 , ary.length);
		FormIndexConstraint[] formIndexConstraints = new FormIndexConstraint[combinationsToGenerate];
		int[] combination  = null;
		for (int i = 0; i < combinations.size(); i++)
		{
			combination = combinations.get(i);
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, new Long[] {this.getFormCompId(ary[combination[0]]), this.getFormCompId(ary[combination[1]]), this.getFormCompId(ary[combination[2]])} );
			formIndexConstraints[i] = formIndex;			
		}
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(null, new Long[] {this.getFormCompId("Formula_Number_Field"), this.getFormCompId("Email_Field")});
		formIndexConstraints[combinationsToGenerate - 1] = formUKConstraint;
		boolean isExceptionThrown = false;
		try
		{
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(), formIndexConstraints);
			Assert.assertEquals("Size of the response should be 0", 0 , actions.size());
		}
		catch(KeyConstraintException e)
		{
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.MAX_SECONDARY_INDEX_LIMIT_EXCEEDED, e.getErrorCode());
		}
		finally
		{
			Assert.assertTrue("Exception should have been thrown", isExceptionThrown);
		}
	}	
	@Test
	public void bulkCreateUntilMaxIndexLimitTest() throws Exception
	{
		String[] ary = {"Email_Field", "Number_Field", "Phone_Number_Field" , "Currency_Field", "Date_Field", "Date_Time_Field", "Decimal_Field", "Percent_Field","Single_Line_Field","Drop_Down_Field","Time_Field" ,"Formula_Number_Field", "Formula_DateTime_Field", "Formula_Double_Field", "Formula_Time_Field"};
		// This constraint count is what the finally check compares against; getKeyLength below is
		// used only to size the batch.
		int keyConstraintCount  = KeyConstraintTestUtil.getKeyConstraintCount(this.getFormId());
		int existingCount  = getForm().getKeyConstraintDetails().getKeyLength();
		// Lands exactly on 50; with 10 existing keys, 40 indexes are requested and all must be
		// created.
		int combinationsToGenerate = (50 - existingCount);
		List<int[]> combinations  = KeyConstraintTestUtil.getIndexCombinations(combinationsToGenerate, ary.length);
		FormIndexConstraint[] formIndexConstraints = new FormIndexConstraint[combinationsToGenerate];
		int[] combination  = null;
		for (int i = 0; i < combinations.size(); i++)
		{
			combination = combinations.get(i);
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, new Long[] {this.getFormCompId(ary[combination[0]]), this.getFormCompId(ary[combination[1]]), this.getFormCompId(ary[combination[2]])} );
			formIndexConstraints[i] = formIndex;			
		}
		try
		{
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(), formIndexConstraints);
			Assert.assertEquals("Size of the response is not as expected", combinationsToGenerate , actions.size());
			// The count must grow by the batch length, one key per index.
			Assert.assertEquals("keyConstrainCount should be as expected", keyConstraintCount + formIndexConstraints.length , KeyConstraintTestUtil.getKeyConstraintCount(this.getFormId()));
			for (IndexConstraintAction indexConstraintAction : actions) 
			{
				IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintAction;
				KeyConstraintEnums.IndexConstraintType actionType = action.getIndexConstraintType();
				// Only index actions are dropped because the batch holds nothing else; any other
				// action type would remain and fail the count check in finally.
				if (KeyConstraintEnums.IndexConstraintType.CREATE_INDEX.equals(actionType))
				{
					UtilityManagerImpl.getInstance().dropIndex(this.getFormId(), action.getKeyName());
					continue;
				}
			}
		}
		finally
		{
			// Compares with the count read at the start, so an index that was created but not
			// dropped shows up here.
			Assert.assertEquals("keyConstrainCount should be as expected", keyConstraintCount, KeyConstraintTestUtil.getKeyConstraintCount(this.getFormId()));
		}
		
	}
	@Test
	public void bulkCreateUKUntilMaxIndexLimitTest() throws Exception
	{
		String[] ary = {"Email_Field", "Number_Field", "Phone_Number_Field" , "Currency_Field", "Date_Field", "Date_Time_Field", "Decimal_Field", "Percent_Field","Single_Line_Field","Drop_Down_Field","Time_Field" ,"Formula_Number_Field", "Formula_DateTime_Field", "Formula_Double_Field", "Formula_Time_Field"};
		int keyConstraintCount  = KeyConstraintTestUtil.getKeyConstraintCount(this.getFormId());
		int existingCount  = getForm().getKeyConstraintDetails().getKeyLength();
		int combinationsToGenerate = (50 - existingCount);
		// With 10 existing keys there are 40 slots: 38 indexes in slots 0 to 37, then unique keys
		// in slots 38 and 39.
		List<int[]> combinations  = KeyConstraintTestUtil.getIndexCombinations(combinationsToGenerate - 2, ary.length);
		FormIndexConstraint[] formIndexConstraints = new FormIndexConstraint[combinationsToGenerate];
		int[] combination  = null;
		for (int i = 0; i < combinations.size(); i++)
		{
			combination = combinations.get(i);
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, new Long[] {this.getFormCompId(ary[combination[0]]), this.getFormCompId(ary[combination[1]]), this.getFormCompId(ary[combination[2]])} );
			formIndexConstraints[i] = formIndex;			
		}
		// The two unique keys share Formula_Number_Field but differ in their second field, so they
		// are not duplicates of each other.
		FormUKConstraint formUKConstraint1 = KeyConstraintTestUtil.getFormUKConstraint(null, new Long[] {this.getFormCompId("Formula_Number_Field"), this.getFormCompId("Email_Field")});
		formIndexConstraints[combinationsToGenerate - 2] = formUKConstraint1;
		
		FormUKConstraint formUKConstraint2 = KeyConstraintTestUtil.getFormUKConstraint(null, new Long[] {this.getFormCompId("Formula_Number_Field"), this.getFormCompId("Number_Field")});
		formIndexConstraints[combinationsToGenerate -1] = formUKConstraint2;
		try
		{
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(), formIndexConstraints);
			Assert.assertEquals("Size of the response is not as expected", combinationsToGenerate , actions.size());
			Assert.assertEquals("keyConstrainCount should be as expected", keyConstraintCount + formIndexConstraints.length , KeyConstraintTestUtil.getKeyConstraintCount(this.getFormId()));
			for (IndexConstraintAction indexConstraintAction : actions) 
			{
				IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintAction;
				KeyConstraintEnums.IndexConstraintType actionType = action.getIndexConstraintType();
				// Indexes go through dropIndex and unique keys through dropConstraint; the
				// continue only skips the else branch.
				if (KeyConstraintEnums.IndexConstraintType.CREATE_INDEX.equals(actionType))
				{
					UtilityManagerImpl.getInstance().dropIndex(this.getFormId(), action.getKeyName());
					continue;
				}
				else if (KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT.equals(actionType))
				{
					UtilityManagerImpl.getInstance().dropConstraint(this.getFormId(), action.getKeyName());
				}
			}
		}
		finally
		{
			Assert.assertEquals("keyConstrainCount should be as expected", keyConstraintCount, KeyConstraintTestUtil.getKeyConstraintCount(this.getFormId()));
		}
		
	}
}
