/*
 * Integration tests that read records from two third-party-backed forms, one of contacts and one
 * of products, through RecordQuery and QueryManager, and compare the field values with the
 * expected lists that IntegrationReadTestUtil returns for index 1. The constructor looks up each
 * form's record store, field ids and first sub-view. JUnit 5 builds a new instance for every test
 * method by default, so this lookup repeats per test. The single-field tests all go through
 * readAndCompare, which selects one field, sets the range, attaches the view context, fetches,
 * then checks size and per-record values in order. The multi-field test and the criteria test
 * repeat that path inline; the criteria test chains a second query that filters on a value read
 * from the first.
 */
package com.zoho.creator.cpaintegunittest.normal.read;

import com.adventnet.ds.query.Column;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaintegunittest.app.CPAIntegrationReadTestApp;
import com.zoho.creator.cpaintegunittest.util.IntegrationReadTestUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.metaobject.ZCView;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class RQSelectFieldTest {
	private final FormRecordStore contactFormRecordStore;
	private final Long contactFirstNameFieldId;
	private final Long contactEmailFieldId;
	private final Long contactDateOfBirthFieldId;
	
	private final FormRecordStore productFormRecordStore;
	private final Long productNameFieldId;
	private final Long productDescriptionFieldId;
	private final Long productCategoryFieldId;
	private final Long productStockFieldId;
	private final Long productTaxFieldId;
	/**
	 * Views taken from each form's first sub-view; every query passes one of them as the
	 * VIEW_META_OBJECT context, so they must match the store being queried.
	 */
	private final ZCView contactZCView;
	private final ZCView productZCView;
	
	private static final IntegrationReadTestUtil READ_TEST_UTIL = IntegrationReadTestUtil.getInstance();
	/**
	 * Loaded once, when the class is initialised, and shared by all tests; the list order is the
	 * order the returned records are expected to follow.
	 */
	private static final List<IntegrationReadTestUtil.CRMContact> EXPECTED_CONTACTS = READ_TEST_UTIL.getCrmContactsForIndex(1);
	private static final List<IntegrationReadTestUtil.CRMProduct> EXPECTED_PRODUCTS = READ_TEST_UTIL.getCrmProductsForIndex(1);
	
	
	
	public RQSelectFieldTest() throws Exception {
		CPAIntegrationReadTestApp.CRMContactForm crmContactForm = CPAIntegrationReadTestApp.CRMContactForm.getInstance();
		contactFormRecordStore = new FormRecordStore(crmContactForm.form.getId());
		contactFirstNameFieldId = crmContactForm.contactFirstName.getId();
		contactEmailFieldId = crmContactForm.contactEmail.getId();
		contactDateOfBirthFieldId = crmContactForm.contactDateOfBirth.getId();
		
		CPAIntegrationReadTestApp.CRMProductForm crmProductForm = CPAIntegrationReadTestApp.CRMProductForm.getInstance();
		productFormRecordStore = new FormRecordStore(crmProductForm.form.getId());
		productNameFieldId = crmProductForm.productName.getId();
		productDescriptionFieldId = crmProductForm.productDescription.getId();
		productCategoryFieldId = crmProductForm.productCategory.getId();
		productStockFieldId = crmProductForm.productStock.getId();
		productTaxFieldId = crmProductForm.productTax.getId();

		// Uses whichever Sub_View the form's sub-view iterator yields first and resolves its view
		// id to a ZCView through the same metadata accessor.
		contactZCView = CPAImplUtil.MMB.getView(((Sub_View) CPAImplUtil.MMB.getForm(crmContactForm.form.getId()).getSubViewEntities().next()).getViewId());
		productZCView = CPAImplUtil.MMB.getView(((Sub_View) CPAImplUtil.MMB.getForm(crmProductForm.form.getId()).getSubViewEntities().next()).getViewId());
	}
	
	/**
	 * Reads a single field from the given store and asserts that the n-th present record's value
	 * equals expectedValues.get(n), so the expected list must be in the same order as the returned
	 * records.
	 */
	private void readAndCompare(FormRecordStore formRecordStore , Long formComponentId , List<Object> expectedValues ) throws Exception {
		RecordQuery recordQuery = new RecordQuery(formRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {formComponentId}));
		// The size assertion below only passes if the expected list has as many entries as this
		// range returns.
		recordQuery.setRange(1, 10);
		
		// Any store other than the contact store falls through to the product view, so a new form
		// would need its own branch here.
		ZCView zcView = Objects.equals(formRecordStore, contactFormRecordStore) ? contactZCView : productZCView;
		
		// Both context entries are set before getRecordSet runs, so the third-party read sees the
		// operation type and the view it belongs to.
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, zcView);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST , CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		
		// An empty Optional below is skipped without advancing count, so the next present record
		// is matched against the next unused expected value.
		Assertions.assertEquals(expectedValues.size(), recordSet.size() , "Expected and actual records size should be same");
		
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		
		int count = 0;
		while (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				
				// Multi-select values come back as lists whose order can differ from the expected
				// order, so they are compared ignoring order, and continue skips the plain
				// equality check.
				if(CPAImplUtil.MMB.getFormField(formComponentId).isMultiSelectField()) {
					UTUtil.assertEqualsIgnoreOrder(((List)expectedValues.get(count++)), ((List)record.getValue(formComponentId)));
					continue;
				}
				// Uses Object equality, so the expected value's type must match the returned type
				// as well as its content; for example, a Long and an Integer holding 5 are not
				// equal.
				Assertions.assertEquals(expectedValues.get(count++), record.getValue(formComponentId));
			}
		}
	}
	
	/**
	 * Each single-field test maps the expected objects through one getter, in list order, and
	 * hands the result to readAndCompare together with the matching store and field id.
	 */
	@Test
	public void singleLineFieldTest() throws Exception {
		readAndCompare(contactFormRecordStore, contactFirstNameFieldId, EXPECTED_CONTACTS.stream().map(IntegrationReadTestUtil.CRMContact::getFirstName).collect(Collectors.toList()));
	}
	
	@Test
	public void multiLineFieldTest() throws Exception {
		readAndCompare(productFormRecordStore, productDescriptionFieldId, EXPECTED_PRODUCTS.stream().map(IntegrationReadTestUtil.CRMProduct::getDescription).collect(Collectors.toList()));
	}
	
	@Test
	public void numberFieldTest() throws Exception {
		readAndCompare(productFormRecordStore, productStockFieldId, EXPECTED_PRODUCTS.stream().map(IntegrationReadTestUtil.CRMProduct::getStock).collect(Collectors.toList()));
	}
	
	@Test
	public void emailFieldTest() throws Exception {
		readAndCompare(contactFormRecordStore, contactEmailFieldId, EXPECTED_CONTACTS.stream().map(IntegrationReadTestUtil.CRMContact::getEmail).collect(Collectors.toList()));
	}
	
	@Test
	public void dateFieldTest() throws Exception {
		readAndCompare(contactFormRecordStore, contactDateOfBirthFieldId, EXPECTED_CONTACTS.stream().map(IntegrationReadTestUtil.CRMContact::getDateOfBirth).collect(Collectors.toList()));
	}
	
	@Test
	public void singleSelectFieldTest() throws Exception {
		readAndCompare(productFormRecordStore, productCategoryFieldId, EXPECTED_PRODUCTS.stream().map(IntegrationReadTestUtil.CRMProduct::getProductCategory).collect(Collectors.toList()));
	}
	
	@Test
	public void multiselectFieldTest() throws Exception {
		// Tax is the multi-select field, so this test takes the order-insensitive branch in
		// readAndCompare.
		readAndCompare(productFormRecordStore, productTaxFieldId, EXPECTED_PRODUCTS.stream().map(IntegrationReadTestUtil.CRMProduct::getTax).collect(Collectors.toList()));
	}
	
	/**
	 * Selects five product fields in one query and checks all of them on each record, pairing
	 * records with EXPECTED_PRODUCTS by position.
	 */
	@Test
	public void selectMultipleFieldsTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(productFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {productNameFieldId, productDescriptionFieldId, productStockFieldId, productCategoryFieldId, productTaxFieldId}));
		recordQuery.setRange(1, 10);
		
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, productZCView);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST , CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		
		Assertions.assertEquals(EXPECTED_PRODUCTS.size(), recordSet.size() , "Expected and actual records size should be same");
		
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		
		int count = 0;
		while (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				IntegrationReadTestUtil.CRMProduct expectedProduct = EXPECTED_PRODUCTS.get(count++);
				Assertions.assertEquals(expectedProduct.getProductName(), record.getValue(productNameFieldId) ,"Product name mismatch");
				Assertions.assertEquals(expectedProduct.getDescription(), record.getValue(productDescriptionFieldId) ,"product description mismatch");
				Assertions.assertEquals(expectedProduct.getStock(), record.getValue(productStockFieldId) ,"product stock mismatch");
	            Assertions.assertEquals(expectedProduct.getProductCategory(), record.getValue(productCategoryFieldId) ,"product category mismatch");
				// Tax is the only field compared ignoring order, matching the multi-select
				// handling in readAndCompare.
				UTUtil.assertEqualsIgnoreOrder(expectedProduct.getTax(), ((List)record.getValue(productTaxFieldId)), "product tax mismatch");
			}
		}
	}
	
	/**
	 * Two-step read: fetch the first product record to get its record link id, then query again
	 * with a criterion on that id under the "Record Summary" operation type and check that the
	 * fields match.
	 */
	@Test
	public void mickeyCriteriaTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(productFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {productNameFieldId, productDescriptionFieldId, productStockFieldId, productCategoryFieldId, productTaxFieldId}));
		// A range of (1, 1) limits the first read to one record, whose link id drives the second
		// query.
		recordQuery.setRange(1, 1);
		
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, productZCView);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST , CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// Stays null if the first read returns nothing or an empty Optional, and the null then
		// goes into the criterion unchanged.
		String recordLinkId = null;
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();

			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The link id is read with get() and the system field's label name, not with
				// getValue() and a field id, because it is a system field rather than a form
				// field.
				recordLinkId = ((String) record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
			}
		}
		RecordQuery newRecordQuery = new RecordQuery(productFormRecordStore);
		newRecordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {productNameFieldId, productDescriptionFieldId, productStockFieldId, productCategoryFieldId, productTaxFieldId}));
		// The criterion targets the column named by RECORD_LINK_ID on the table "t_" followed by
		// the store id, compared against recordLinkId; no range is set on this query.
		newRecordQuery.setCriteria(ZCCriteria.get(Column.getColumn("t_"+productFormRecordStore.getId(), CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()), recordLinkId ,0));
		newRecordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Record Summary");
		newRecordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, productZCView);
		
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST , CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(newRecordQuery);
		itr = recordSet.getRecords();
		// Only the first returned record is checked; if the set is empty or the Optional is empty,
		// the test passes without running any assertion.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();

			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// Expects the first product for index 1, the same record the range (1, 1) read
				// returned above, so this relies on that read following the expected list order.
				IntegrationReadTestUtil.CRMProduct expectedProduct = READ_TEST_UTIL.getCrmProductsForIndex(1).get(0);
				Assertions.assertEquals(expectedProduct.getProductName(), record.getValue(productNameFieldId) ,"Product name mismatch");
				Assertions.assertEquals(expectedProduct.getDescription(), record.getValue(productDescriptionFieldId) ,"product description mismatch");
				Assertions.assertEquals(expectedProduct.getStock(), record.getValue(productStockFieldId) ,"product stock mismatch");
	            Assertions.assertEquals(expectedProduct.getProductCategory(), record.getValue(productCategoryFieldId) ,"product category mismatch");
				UTUtil.assertEqualsIgnoreOrder(expectedProduct.getTax(), ((List)record.getValue(productTaxFieldId)), "product tax mismatch");
			}
		}
	}
	
}
