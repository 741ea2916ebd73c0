/*
 * Checks which read requests the query manager rejects for a third-party form's record store in
 * the unit-test data context. The constructor looks up field ids from the shared read-test app
 * singletons and loads a view for the account form. Each test builds a fresh RecordQuery on the
 * same account record store and asks QueryManager, under CPA_UNITTEST and THIRD_PARTY, for a
 * record set. Some tests expect getRecordSet itself to throw, with an exact message, error code or
 * error info. Others expect a record set to be returned and then expect one of its methods to
 * throw. Tests share only the final fields set in the constructor, so they need no run order.
 */
package com.zoho.creator.cpaintegunittest.normal.read;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaintegunittest.app.CPAIntegrationReadTestApp;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Map;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class ReadExceptionTest {

	/**
	 * Id of the account form; every query in this class targets it through the record store below.
	 */
	private final Long accountFormId;
	/**
	 * Created once and reused by every test; each test wraps it in its own RecordQuery, so no
	 * query state carries between tests.
	 */
	private final FormRecordStore accountFormRecordStore;
	
	private final Long accountNameFieldId;
	private final Long accountDescriptionFieldId;
	private final Long accountNumberFieldId;
	private final Long accountAnnualRevenueFieldId;
	private final Long accountTypeFieldId;
	/**
	 * Used as a plain select field in some tests and as the root of a RelationshipPath in another.
	 */
	private final Long accountIdMasterKey;
	
	/**
	 * A fixed literal id that the account form is expected not to contain; the first test relies
	 * on it being rejected as not belonging to the form.
	 */
	private final Long nonExistingFormComponentId;

	/**
	 * A real field id from the contact form, used to check that a valid field from another form is
	 * rejected just like an unknown id.
	 */
	private final Long contactFirstName;
	
	/**
	 * View meta object passed as integration context in the tests that need getRecordSet to
	 * succeed before a RecordSet method is checked.
	 */
	private final ZCView accountZCView;
	
	/**
	 * Throws on any lookup failure, so JUnit reports every test in the class as failing to
	 * instantiate rather than running any of them.
	 */
	public ReadExceptionTest() throws Exception {
		CPAIntegrationReadTestApp.CRMAccountForm crmAccountForm = CPAIntegrationReadTestApp.CRMAccountForm.getInstance();
		this.accountFormId = crmAccountForm.form.getId();
		this.accountFormRecordStore = new FormRecordStore(accountFormId);
		this.accountNameFieldId = crmAccountForm.accountName.getId();
		this.accountDescriptionFieldId = crmAccountForm.accountDescription.getId();
		this.accountNumberFieldId = crmAccountForm.accountNumber.getId();
		this.accountAnnualRevenueFieldId = crmAccountForm.accountAnnualRevenue.getId();
		this.accountTypeFieldId = crmAccountForm.accountAccountType.getId();
		this.accountIdMasterKey = crmAccountForm.accountIdMasterKey.getId();
		// Literal id with no lookup behind it; the tests depend only on the account form not
		// having a component with this id.
		this.nonExistingFormComponentId = 123L;
		this.contactFirstName = CPAIntegrationReadTestApp.CRMContactForm.getInstance().contactFirstName.getId();
		
		// The returned form is cast to ZCForm so its sub-view entities can be read.
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(accountFormId);
		// Takes only the first sub-view entity and resolves its view id to a full ZCView through
		// the same CPAImplUtil.MMB accessor.
		ZCView accountZCView = CPAImplUtil.MMB.getView(((Sub_View) zcForm.getSubViewEntities().next()).getViewId());
		this.accountZCView = accountZCView;
	}
	
	/**
	 * Selecting an unknown component id alongside a valid one must fail the whole query, not just
	 * drop the bad field.
	 */
	@Test
	public void nonExistingSelectFieldTest() throws Exception {
		// The expected error info pairs the form id with the offending component id; the same map
		// is also appended to the expected message below.
		Map<String, Object> expectedErrorInfo = ErrorCodeUtil.constructErrorInfo("formId", accountFormId, "formCompId", nonExistingFormComponentId);
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNameFieldId, nonExistingFormComponentId));
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		});
		// The message is the fixed text followed by the error-info map's string form, so the map
		// must render the same way in both the expected and actual values for this to match.
		Assertions.assertEquals("<DATA_VALIDATION_EXCEPTION> Given Form Component Id does not belong to the form "+expectedErrorInfo, exception.getMessage(), "Exception MSG mismatch");
		Assertions.assertEquals(expectedErrorInfo, exception.getErrorInfo(), "Exception error info mismatch");
	}
	
	/**
	 * Same check as the previous test, but the bad id is a real field of the contact form, showing
	 * the check is tied to the form and not only to whether the id exists.
	 */
	@Test
	public void anotherFormSelectFieldTest() throws Exception {
		Map<String, Object> expectedErrorInfo = ErrorCodeUtil.constructErrorInfo("formId", accountFormId, "formCompId", contactFirstName);
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNameFieldId, contactFirstName));
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		});
		Assertions.assertEquals("<DATA_VALIDATION_EXCEPTION> Given Form Component Id does not belong to the form "+expectedErrorInfo, exception.getMessage(), "Exception MSG mismatch");
		Assertions.assertEquals(expectedErrorInfo, exception.getErrorInfo(), "Exception error info mismatch");
	}
	
	/**
	 * The first select field is valid; only the second, reached through a RelationshipPath, is
	 * expected to cause the rejection.
	 */
	@Test
	public void relationShipPathSelectFieldTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNameFieldId, accountDescriptionFieldId));
		// Even though the target id is unknown, the test expects the error about RelationshipPath,
		// so that error must come before any check on the field id.
		recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(accountIdMasterKey), nonExistingFormComponentId));
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		});
		// Unlike the first two tests, this checks the internal error code rather than error info;
		// the message repeats that code in angle brackets and names the rejected argument type in
		// square brackets.
		Assertions.assertEquals(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, exception.getErrorCode(), "Exception error code mismatch");
		Assertions.assertEquals("<UNSUPPORTED_ARGUMENT> Unsupported argument [RelationshipPath] is given", exception.getMessage(), "Exception MSG mismatch");
	}
	
	/**
	 * Sorting on a field that is itself selected still leads to rejection, so the sort is rejected
	 * whatever field it uses.
	 */
	@Test
	public void sortFieldTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNumberFieldId, accountNameFieldId));
		recordQuery.addSortField(new SortField(FormField.getInstance(accountNumberFieldId), true));
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		});
		Assertions.assertEquals(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, exception.getErrorCode(), "Exception error code mismatch");
		Assertions.assertEquals("<UNSUPPORTED_ARGUMENT> Unsupported argument [SortField] is given", exception.getMessage(), "Exception MSG mismatch");
	}
	
	@Test
	public void expressionFieldTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNumberFieldId, accountAnnualRevenueFieldId));
		// Adds 10 to the account name field; the test expects rejection because an expression
		// field is present, not because of its operand types.
		recordQuery.addExpressionField(ExpressionField.getInstance(ExpressionField.Operation.ADD, FormField.getInstance(accountNameFieldId), 10));
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		});
		Assertions.assertEquals(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, exception.getErrorCode(), "Exception error code mismatch");
		Assertions.assertEquals("<UNSUPPORTED_ARGUMENT> Unsupported argument [ExpressionField] is given", exception.getMessage(), "Exception MSG mismatch");
	}
	
	@Test
	public void fieldCriteriaTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNumberFieldId, accountDescriptionFieldId));
		// A simple equality filter on the account type field; any FieldCriteria is expected to be
		// refused with the same unsupported-argument error.
		recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(accountTypeFieldId), "Competitor", BasicFieldOperator.EQUAL));
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		});
		Assertions.assertEquals(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, exception.getErrorCode(), "Exception error code mismatch");
		Assertions.assertEquals("<UNSUPPORTED_ARGUMENT> Unsupported argument [FieldCriteria] is given", exception.getMessage(), "Exception MSG mismatch");
	}
	
	@Test
	public void limitTest() throws DataValidationException {
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNumberFieldId, accountTypeFieldId));
		// Any limit is expected to be rejected here; 100 is simply a value that is otherwise
		// reasonable.
		recordQuery.setLimit(100);
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		});
		Assertions.assertEquals(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, exception.getErrorCode(), "Exception error code mismatch");
		// The rejected argument's label in the message is "Limit", not a class name as in the
		// earlier tests.
		Assertions.assertEquals("<UNSUPPORTED_ARGUMENT> Unsupported argument [Limit] is given", exception.getMessage(), "Exception MSG mismatch");
	}
	
	@Test
	public void batchSizeTest() throws DataValidationException {
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNumberFieldId, accountIdMasterKey));
		// FIVE is the batch size chosen; the expected label "Batch Size" contains a space, so the
		// message must match it exactly.
		recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		});
		Assertions.assertEquals(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, exception.getErrorCode(), "Exception error code mismatch");
		Assertions.assertEquals("<UNSUPPORTED_ARGUMENT> Unsupported argument [Batch Size] is given", exception.getMessage(), "Exception MSG mismatch");
	}
	
	/**
	 * Unlike the tests above, a range is accepted as an argument but must stay within a size
	 * bound, so the error is a LimitationException and not a DataValidationException.
	 */
	@Test
	public void numOfObjectsExceededInRangeTest() throws DataValidationException {
		// Error info holds the record store object itself, so the expected message depends on that
		// object's string form.
		Map<String, Object> expectedErrorInfo = ErrorCodeUtil.constructErrorInfo("recordStore", accountFormRecordStore);
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNameFieldId, accountIdMasterKey));
		// The second argument, 400, is above the bound of 200 quoted in the expected message,
		// which is what should cause the failure.
		recordQuery.setRange(1, 400);
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		});
		Assertions.assertEquals("<LIMITATION_EXCEPTION> Number of objects in Range was exceeded the upper bound for Third Party Form's RecordSet; The upper bound is 200 "+expectedErrorInfo, exception.getMessage(), "Exception MSG mismatch");
		Assertions.assertEquals(expectedErrorInfo, exception.getErrorInfo(), "Exception error info mismatch");
	}
	
	/**
	 * Here getRecordSet must succeed, so the query carries the view meta object and a "Load
	 * Report" operation type as integration context.
	 */
	@Test
	public void hasNextBatchTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNameFieldId, accountDescriptionFieldId));
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, accountZCView);
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		// Called outside assertThrows, so an exception here surfaces as a test error rather than
		// satisfying the expectation below.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		// Only the batch-iteration call is expected to throw; getting the record set is not.
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			recordSet.hasNextBatch();
		});
		// The error code alone is checked, with no message or error info, unlike the getRecordSet
		// tests.
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD, exception.getErrorCode(), "Error code mismatch");
	}
	
	/**
	 * Same setup as the previous test; fillNextBatch is expected to be refused with the same
	 * UNSUPPORTED_METHOD code.
	 */
	@Test
	public void fillNextBatchTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNameFieldId, accountDescriptionFieldId));
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, accountZCView);
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			recordSet.fillNextBatch();
		});
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD, exception.getErrorCode(), "Error code mismatch");
	}
	
	
	/**
	 * Getting a record cursor is expected to be refused in the same way as the batch methods.
	 */
	@Test
	public void nextRecordCursorTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNameFieldId, accountDescriptionFieldId));
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, accountZCView);
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			recordSet.getNextRecordCursor();
		});
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD, exception.getErrorCode(), "Error code mismatch");
	}
	
	/**
	 * Passing true to getRecords is the case checked here; a call with false is not covered in
	 * this class.
	 */
	@Test
	public void getRecordsWithIncludeAddedRecordsTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNameFieldId, accountDescriptionFieldId));
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, accountZCView);
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			recordSet.getRecords(true);
		});
		// This case expects UNSUPPORTED_ACCESS rather than UNSUPPORTED_METHOD, so a change to
		// either code will fail a different test.
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, exception.getErrorCode(), "Error code mismatch");
	}
	
	/**
	 * getAllRecords is given the same record store the query was built on, so the expected refusal
	 * does not come from a mismatched store.
	 */
	@Test
	public void getAllRecordsTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNameFieldId, accountDescriptionFieldId));
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, accountZCView);
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			recordSet.getAllRecords(accountFormRecordStore);
		});
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD, exception.getErrorCode(), "Error code mismatch");
	}
}
