/*
 * JUnit tests that send queries on the CRM account form through QueryManager.getCursorRecordSet
 * and check how the cursor read path rejects them. The constructor reads field ids, a record store
 * and a report view from the integration test app's form singletons into final fields shared by
 * the tests. Most tests add one feature to a fresh RecordQuery and expect a
 * DataValidationException with an exact error code or message. The last two tests open a cursor
 * without error, then expect a LimitationException when records are pulled from it.
 */
package com.zoho.creator.cpaintegunittest.cursor.read;

import com.adventnet.ds.query.Column;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.assist.AccessToken;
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
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaintegunittest.app.CPAIntegrationReadTestApp;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class ReadExceptionTest
{
	private final Long accountFormId;
	private final FormRecordStore accountFormRecordStore;
	private final Long accountNameFieldId;
	private final Long accountDescriptionFieldId;
	private final Long accountNumberFieldId;
	private final Long accountAnnualRevenueFieldId;
	private final Long accountTypeFieldId;
	private final Long accountIdMasterKey;
	/**
	 * Set to 123 in the constructor. The first and third tests rely on this id not being a
	 * component of the account form.
	 */
	private final Long nonExistingFormCompId;
	/**
	 * Holds a field id from the contact form, not the account form, so a real id can be sent
	 * against the wrong form.
	 */
	private final Long contactFirstName;
	/**
	 * The account form's first sub-view, resolved in the constructor. It is passed as integration
	 * context by the last two tests.
	 */
	private final ZCView accountZCView;
	
	/**
	 * One static instance is passed to every getCursorRecordSet call in this class, so all tests
	 * run under the bulk data processing context with the public access token.
	 */
	private final static CursorParams CURSOR_PARAMS = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
	
	/**
	 * JUnit Jupiter creates a new test instance per test method by default, so these metadata
	 * lookups run again before every test. Any failure in them is thrown from here and fails that
	 * test.
	 */
	public ReadExceptionTest() throws Exception
	{
		CPAIntegrationReadTestApp.CRMAccountForm crmAccountForm = CPAIntegrationReadTestApp.CRMAccountForm.getInstance();
		accountFormId = crmAccountForm.form.getId();
		// Every RecordQuery in this class is built on this store, and getAllRecordsTest also
		// passes it to getAllRecords.
		accountFormRecordStore = new FormRecordStore(accountFormId);
		accountNameFieldId = crmAccountForm.accountName.getId();
		accountDescriptionFieldId = crmAccountForm.accountDescription.getId();
		accountNumberFieldId = crmAccountForm.accountNumber.getId();
		accountAnnualRevenueFieldId = crmAccountForm.accountAnnualRevenue.getId();
		accountTypeFieldId = crmAccountForm.accountAccountType.getId();
		accountIdMasterKey = crmAccountForm.accountIdMasterKey.getId();
		nonExistingFormCompId = 123l;
		
		CPAIntegrationReadTestApp.CRMContactForm crmcontactForm = CPAIntegrationReadTestApp.CRMContactForm.getInstance();
		contactFirstName = crmcontactForm.contactFirstName.getId();
		// Resolves the account form's metadata object and takes the view id from the first entry
		// its sub-view iterator returns.
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(accountFormId);
		accountZCView = CPAImplUtil.MMB.getView(((Sub_View) zcForm.getSubViewEntities().next()).getViewId());
	}
	
	/***************NON EXISTING SELECT FIELD TEST****************/
	@Test
	public void nonExistingSelectFieldTest() throws Exception
	{
		// The message check appends this same map's string form after the text. The map's toString
		// order therefore has to match the one the exception uses for its message.
		Map<String, Object> expectedErrorInfo = ErrorCodeUtil.constructErrorInfo("formId", accountFormId, "formCompId", nonExistingFormCompId);
		
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		// A valid name field is paired with the unknown id, so one bad component in the set is
		// enough to fail the query.
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNameFieldId, nonExistingFormCompId));
		
		// Building the query above must succeed. The exception is expected only from
		// getCursorRecordSet, where the cursor validates the query.
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		});
		
		Assertions.assertEquals("<DATA_VALIDATION_EXCEPTION> Given Form Component Id does not belong to the form " + expectedErrorInfo, exception.getMessage(), "Exception MSG mismatch");
		Assertions.assertEquals(expectedErrorInfo, exception.getErrorInfo(), "Exception error info mismatch");
	}
	
	/***************ANOTHER FORM SELECT FIELD TEST****************/
	@Test
	public void anotherFormSelectFieldTest() throws Exception
	{
		// The id exists but belongs to the contact form. The expected error info is the same as
		// for a missing id, with this id as formCompId.
		Map<String, Object> expectedErrorInfo = ErrorCodeUtil.constructErrorInfo("formId", accountFormId, "formCompId", contactFirstName);
		
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNameFieldId, contactFirstName));
		
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		});
		
		Assertions.assertEquals("<DATA_VALIDATION_EXCEPTION> Given Form Component Id does not belong to the form " + expectedErrorInfo, exception.getMessage(), "Exception MSG mismatch");
		Assertions.assertEquals(expectedErrorInfo, exception.getErrorInfo(), "Exception error info mismatch");
	}
	
	/***************RELATIONSHIP PATH SELECT FIELD TEST****************/
	@Test
	public void relationShipPathSelectFieldTest() throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNameFieldId, accountDescriptionFieldId));
		// The second select set reaches a component through a relationship path on the master key
		// field. The expected error names RelationshipPath rather than the unknown component id.
		recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(accountIdMasterKey), nonExistingFormCompId));
		
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		});
		
		// Only the error code and message are checked here. Unlike the first two tests, error info
		// is not compared.
		Assertions.assertEquals(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, exception.getErrorCode(), "Exception error code mismatch");
		Assertions.assertEquals("<UNSUPPORTED_ARGUMENT> Unsupported argument [RelationshipPath] is given", exception.getMessage(), "Exception MSG mismatch");
	}
	
	/***************SORT FIELD TEST****************/
	@Test
	public void sortFieldTest() throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNumberFieldId, accountNameFieldId));
		// The sort uses a field that is also selected, yet the query is still expected to fail,
		// naming SortField.
		recordQuery.addSortField(new SortField(FormField.getInstance(accountNumberFieldId), true));
		
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		});
		
		Assertions.assertEquals(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, exception.getErrorCode(), "Exception error code mismatch");
		Assertions.assertEquals("<UNSUPPORTED_ARGUMENT> Unsupported argument [SortField] is given", exception.getMessage(), "Exception MSG mismatch");
	}
	
	/***************EXPRESSION FIELD TEST****************/
	@Test
	public void expressionFieldTest() throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNumberFieldId, accountAnnualRevenueFieldId));
		// An ADD of the name field and 10 is attached alongside ordinary select fields. The
		// expected error names ExpressionField.
		recordQuery.addExpressionField(ExpressionField.getInstance(ExpressionField.Operation.ADD, FormField.getInstance(accountNameFieldId), 10));
		
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		});
		
		Assertions.assertEquals(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, exception.getErrorCode(), "Exception error code mismatch");
		Assertions.assertEquals("<UNSUPPORTED_ARGUMENT> Unsupported argument [ExpressionField] is given", exception.getMessage(), "Exception MSG mismatch");
	}
	
	/***************FIELD CRITERIA TEST****************/
	@Test
	public void fieldCriteriaTest() throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNumberFieldId, accountDescriptionFieldId));
		// A simple EQUAL criterion on the account type field is enough to be rejected, with
		// FieldCriteria named in the message.
		recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(accountTypeFieldId), "Competitor", BasicFieldOperator.EQUAL));
		
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		});
		
		Assertions.assertEquals(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, exception.getErrorCode(), "Exception error code mismatch");
		Assertions.assertEquals("<UNSUPPORTED_ARGUMENT> Unsupported argument [FieldCriteria] is given", exception.getMessage(), "Exception MSG mismatch");
}
	
	/***************MICKEY CRITERIA TEST****************/
	@Test
	public void mickeyCriteriaTest() throws Exception
	{
		// The form field's metadata supplies the table alias and column name needed to build a raw
		// column criterion. The expected message calls this kind of criterion "Mickey Criteria".
		ZCFormField accountTypeFomField = (ZCFormField) CPAImplUtil.MMB.getFormField(accountTypeFieldId);
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNumberFieldId, accountDescriptionFieldId));
		// A criterion built directly on the database column replaces the FieldCriteria form used
		// in the previous test.
		recordQuery.setCriteria(ZCCriteria.get(Column.getColumn(accountTypeFomField.getTableAlias(), accountTypeFomField.getColumnName()), "Competitor", 0));
		
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		});
		
		Assertions.assertEquals(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, exception.getErrorCode(), "Exception error code mismatch");
		Assertions.assertEquals("<UNSUPPORTED_ARGUMENT> Unsupported argument [Mickey Criteria] is given", exception.getMessage(), "Exception MSG mismatch");
	}
	
	/***************LIMIT TEST****************/
	@Test
	public void limitTest() throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNumberFieldId, accountTypeFieldId));
		// Setting only a limit, with no other extra feature, is expected to fail with Limit named.
		recordQuery.setLimit(100);
		
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		});
		
		Assertions.assertEquals(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, exception.getErrorCode(), "Exception error code mismatch");
		Assertions.assertEquals("<UNSUPPORTED_ARGUMENT> Unsupported argument [Limit] is given", exception.getMessage(), "Exception MSG mismatch");
	}
	
	/***************RANGE TEST****************/
	@Test
	public void rangeTest() throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNumberFieldId, accountIdMasterKey));
		// A range on the query is rejected the same way, with Range named in the message.
		recordQuery.setRange(1, 200);
		
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		});
		
		Assertions.assertEquals(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, exception.getErrorCode(), "Exception error code mismatch");
		Assertions.assertEquals("<UNSUPPORTED_ARGUMENT> Unsupported argument [Range] is given", exception.getMessage(), "Exception MSG mismatch");
	}
	
	/**
	 * The query carries a report view and a "Load Report" operation type as integration context.
	 */
	@Test
	public void getRecordsWithIncludeAddedRecordsTest() throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNameFieldId, accountDescriptionFieldId));
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, accountZCView);
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		// The call sits outside assertThrows, so this query must open a cursor without error. Any
		// exception here fails the test before the real check.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () ->{
			// Only the getRecords call with true must throw.
			recordSet.getRecords(true);
		});
		// The code must be UNSUPPORTED_ACCESS, which is different from the UNSUPPORTED_METHOD code
		// that getAllRecordsTest expects.
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, exception.getErrorCode(), "Error code mismatch");
	}
	
	@Test
	public void getAllRecordsTest() throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(accountNameFieldId, accountDescriptionFieldId));
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, accountZCView);
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		// Same query and context as the previous test, so the cursor must again open without
		// error.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () ->{
			// getAllRecords is called with the same store the query was built on.
			recordSet.getAllRecords(accountFormRecordStore);
		});
		// The code must be UNSUPPORTED_METHOD. Unlike the earlier validation tests, neither test
		// checks the message text.
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD, exception.getErrorCode(), "Error code mismatch");
	}
}
