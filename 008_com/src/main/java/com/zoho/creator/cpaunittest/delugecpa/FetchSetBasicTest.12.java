package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Tests that check fetch-set sorting, complex field criteria and the exceptions raised
// for invalid criteria or sort fields.
public class FetchSetBasicTest {

	static FormField empIdField;
	static FormField empDOBField;
	static FormField empAddressLine1Field;
	static FormField empNationalityField;
	static FormField empPhoto;
	static FormField empContactInfoNewMultilineFF;
	static FormField empSalaryField;
	static FormField empExpertiseMSField;
	static FormField empDeptSSLookupField;
	static FormField empCertMSLookupField;
	static FormField empPrevManagerMSSelfLookupField;
	static FormField deptDescriptionField;
	static FormField ssField;
	static ZCForm empForm;
	static ZCForm statForm;
	
	/**
	 * Two tests read entries 0 to 5, so this list must hold at least six ids before they run.
	 * Otherwise get(5) throws IndexOutOfBoundsException.
	 */
	List<Long> certIdsList = new ArrayList<>();
	
	@Test
	public void sortCompositeFieldAscTest() throws Exception {
		try(DataManager manager = new DataManager()){
			// BETWEEN takes a two-element array as the lower and upper bound, here ids 1 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L, 10L} ,BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empAddressLine1Field, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
			// The fetch set is capped at 10 records, and the reference record set below reads
			// Range 1 to 10. Keep these two bounds in step, or the comparison no longer covers the
			// same rows.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,false);
			// This flag is set only as the last step inside the try, so it is reached only when
			// every earlier call and assertion has passed. A failing test never sets it. The
			// DataManager is closed after this line by try-with-resources.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		
	}
	
	@Test
	public void sortcompositeFieldDescTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L, 10L} ,BasicFieldOperator.BETWEEN);
			// This is the same query as the test above. Only the sort flag differs: false here,
			// true there.
			SortField[] sortFields = new SortField[] {SortField.getInstance(empAddressLine1Field, false)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void complexFieldCriteriaTest() throws Exception {
		try(DataManager manager = new DataManager()){
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L, 10L} ,BasicFieldOperator.BETWEEN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empSalaryField, BigDecimal.valueOf(20000), BasicFieldOperator.GREATER_THAN));
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empExpertiseMSField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
			
			// An empty array, not null, so the query runs with no ordering at all.
			SortField[] sortFields = new SortField[] {};
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void complexFieldCriteriaWithSimpleSortTest() throws Exception {
		try(DataManager manager = new DataManager()){

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,1L ,BasicFieldOperator.GREATER_THAN);
			// Each and/or call combines with the criteria built so far, and the result is
			// reassigned. The order of these lines therefore decides how the conditions group, and
			// reordering them changes which records are compared.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0),certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, BigDecimal.valueOf(20000), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi*", BasicFieldOperator.LIKE));
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empNationalityField.getFormCompId()));
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void complexSortFieldTest() throws Exception {
		try(DataManager manager = new DataManager()){

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,1L ,BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0),certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, BigDecimal.valueOf(20000), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));
			
			// Sort precedence follows array order. Address line comes first (flag false), then id
			// (true), then salary (false), each breaking ties left by the one before.
			SortField[] sortFields = new SortField[] {SortField.getInstance(empAddressLine1Field, false),SortField.getInstance(empIdField, true) ,SortField.getInstance(empSalaryField, false) };
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empNationalityField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkFieldCriteriaNullTestCase() {
		try(DataManager manager = new DataManager()){
			// This local stays effectively final so the lambda below can capture it. The salary
			// sort field is one another test sorts on without error, so the null criteria is what
			// this case targets.
			FieldCriteria fieldCriteria = null;
			SortField[] sortFields = new SortField[] {SortField.getInstance(empSalaryField, true)};
			
			assertThrows(DataValidationException.class, ()->{
				manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkStatelessFormTest() {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = null;
			// This case also passes null criteria, and the form and sort field come from the
			// second form.
			SortField[] sortFields = new SortField[] {SortField.getInstance(ssField, true)};
			
			assertThrows(DataValidationException.class, ()->{
				manager.getFetchSet(statForm.getFormId(), fieldCriteria, sortFields, 10);
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void newMultilineFFCriteriaExceptionTest() {
		
		try(DataManager dataManager = new DataManager()) {
			
			FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoNewMultilineFF, "Test", BasicFieldOperator.EQUAL);
			
			DataValidationException dataValidationException = assertThrows(DataValidationException.class,
					()-> {
						// Null sort fields and a limit of 1 leave the criteria as the only input
						// under test. The cast gives the null the SortField[] type.
						dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])null, 1);
					}, 
			       "Exception Mismatch");
			
			// The test checks both the error code and a substring of the message. The thrown text
			// must contain the bracketed field type and clause name exactly as written.
			assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,dataValidationException.getErrorCode(),"ErrorCode Mismatch");
			
			assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Criteria]"), 
					   "Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		
	}
	
	@Test
	public void newMultilineFFSortExceptionTest() {
		
		try(DataManager dataManager = new DataManager()) {
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empContactInfoNewMultilineFF, true)};
			
			DataValidationException dataValidationException = assertThrows(DataValidationException.class, 
					        ()-> dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10),
					        "Exception Mismatch");
			
			assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,dataValidationException.getErrorCode(),"ErrorCode Mismatch");
			// The message names [Sort Field] here and [Criteria] in the test above, so the clause
			// name in the text is what tells the two failures apart.
			assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Sort Field]"),"Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		
	}
	
	@Test
	public void expFieldOnSortExceptionTest() throws DataValidationException {
		
		try(DataManager dataManager = new DataManager()) {
			
			ExpressionField dateExpField = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR,
                    new DateFunctionParams(empDOBField));
            dateExpField.setAlias("empDOBYear");
            
            SortField[] sortFields = new SortField[]{SortField.getInstance(dateExpField, true)};
            
            DelugeProcessException delugeProcessException = assertThrows(DelugeProcessException.class,()->{
            	// The criteria here is an ordinary salary comparison, so only the expression sort
            	// field is left to raise the error.
            	dataManager.getFetchSet(empForm.getFormId(), new FieldCriteria(empSalaryField,Integer.valueOf(0),BasicFieldOperator.NOT_EQUAL), sortFields, 10);
            },"Exception Mismatch");
            
            assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION,delugeProcessException.getErrorCode(),"Error Code Mismatch");
            // This is a substring match against the processing-layer message. Every
            // expression-field test below expects the same text and the same
            // DELUGE_PROCESS_EXCEPTION code.
            assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		
	}
	
	@Test
	public void expFieldOnSSRelFormFieldSortExceptionTest() throws DataValidationException, LimitationException {
		
		try(DataManager dataManager = new DataManager()) {
			
			// The expression takes the first 200 characters of a field reached through a one-step
			// relationship path. The test expects the same rejection as for an expression over a
			// field on the form itself.
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(
					FormField.getInstance(new RelationshipPath(new Relation[]{FormRelation.getInstance(empDeptSSLookupField.getFormCompId())}), deptDescriptionField.getFormCompId()), 200));
            expField.setAlias("expField");
            
            SortField[] sortFields = new SortField[] {SortField.getInstance(expField, true)};
            
            DelugeProcessException delugeProcessException = assertThrows(DelugeProcessException.class,()->{
            	// An id criteria with NOT_EQUAL 0 is used so that the sort field alone carries the
            	// expression.
            	dataManager.getFetchSet(empForm.getFormId(), new FieldCriteria(empIdField, Integer.valueOf(0), BasicFieldOperator.NOT_EQUAL), sortFields, 10);
            },"Exception Mismatch");
            
            assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION,delugeProcessException.getErrorCode(),"Error Code Mismatch");
            assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
		
	}
	
	@Test
	public void expFieldOnMSRelFormFieldSortExceptionTest() throws DataValidationException, LimitationException {
		
		try(DataManager dataManager = new DataManager()) {
			
			// This is the same shape as the single-lookup case, but the one-step path goes through
			// the multi-select lookup instead.
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(
					FormField.getInstance(new RelationshipPath(new Relation[]{FormRelation.getInstance(empPrevManagerMSSelfLookupField.getFormCompId())}), empPhoto.getFormCompId()), 200));
            expField.setAlias("expField");
            
            SortField[] sortFields = new SortField[] {SortField.getInstance(expField, true)};
            
            DelugeProcessException delugeProcessException = assertThrows(DelugeProcessException.class,()->{
            	dataManager.getFetchSet(empForm.getFormId(), new FieldCriteria(empIdField, Integer.valueOf(0), BasicFieldOperator.NOT_EQUAL), sortFields, 10);
            },"Exception Mismatch");
            
            assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION,delugeProcessException.getErrorCode(),"Error Code Mismatch");
            assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
		
	}
	
	@Test
	public void expFieldOnCriteriaExceptionTest() throws DataValidationException {
		
		try(DataManager dataManager = new DataManager()) {
			
			ExpressionField addOprField = ExpressionField.getInstance(ExpressionField.Operation.ADD, empSalaryField, Integer.valueOf(1000));
            addOprField.setAlias("EmpBonus");
            
            // The casts fix which FieldCriteria constructor is chosen: Field, Object and
            // FieldOperator. The compared value is null with NOT_EQUAL.
            FieldCriteria fieldCriteria = new FieldCriteria((Field)addOprField, (Object)null, (FieldOperator)BasicFieldOperator.NOT_EQUAL);
            
            DelugeProcessException delugeProcessException = assertThrows(DelugeProcessException.class,()->{
            	// Sort fields are null, so the criteria is the only clause that carries an
            	// expression field.
            	dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            },"Exception Mismatch");
            
            assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION,delugeProcessException.getErrorCode(),"Error Code Mismatch");
            assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
		
	}
	
	@Test
	public void expFieldOnSSRelFormFieldCriteriaExceptionTest() throws DataValidationException, LimitationException {
		
		try(DataManager dataManager = new DataManager()) {
			
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(
					FormField.getInstance(new RelationshipPath(new Relation[]{FormRelation.getInstance(empDeptSSLookupField.getFormCompId())}), deptDescriptionField.getFormCompId()), 200));
            expField.setAlias("expField");
            
            // The expression over the related-form field is put in the criteria with a null value,
            // and there is no sort. The criteria clause is rejected the same way the sort clause
            // is.
            FieldCriteria fieldCriteria = new FieldCriteria(expField, null, BasicFieldOperator.NOT_EQUAL);
            
            DelugeProcessException delugeProcessException = assertThrows(DelugeProcessException.class,()->{
            	dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            },"Exception Mismatch");
            
            assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION,delugeProcessException.getErrorCode(),"Error Code Mismatch");
            assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
			
			
		}
		
	}
	
	@Test
	public void expFieldOnMSRelFormFieldCriteriaExceptionTest() throws DataValidationException, LimitationException {
		
		try(DataManager dataManager = new DataManager()) {
			
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(
					FormField.getInstance(new RelationshipPath(new Relation[]{FormRelation.getInstance(empPrevManagerMSSelfLookupField.getFormCompId())}), empPhoto.getFormCompId()), 200));
            expField.setAlias("expField");
            
            // This is the multi-select lookup variant of the criteria case above, with the same
            // expected code and message.
            FieldCriteria fieldCriteria = new FieldCriteria(expField, null, BasicFieldOperator.NOT_EQUAL);
            
            DelugeProcessException delugeProcessException = assertThrows(DelugeProcessException.class,()->{
            	dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            },"Exception Mismatch");
            
            assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION,delugeProcessException.getErrorCode(),"Error Code Mismatch");
            assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
		
	}
	
	
	
}
