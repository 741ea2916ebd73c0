/*
 * Checks that range limits on a non-cursor record query return the expected records. The
 * constructor resolves stores, field ids and the first report view for the contact and product
 * forms. Most product tests go through readAndCompare, which runs a ranged query and compares the
 * record count and every field against the list IntegrationReadTestUtil returns for the same start
 * index. One test starts past the data and expects no records. Another omits setRange on the
 * contact form and compares the default result with the helper's list for index 1.
 */
package com.zoho.creator.cpaintegunittest.normal.read;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.IntegrationContextKey;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaintegunittest.app.CPAIntegrationReadTestApp.CRMContactForm;
import com.zoho.creator.cpaintegunittest.app.CPAIntegrationReadTestApp.CRMProductForm;
import com.zoho.creator.cpaintegunittest.util.IntegrationReadTestUtil;
import com.zoho.creator.cpaintegunittest.util.IntegrationReadTestUtil.CRMContact;
import com.zoho.creator.cpaintegunittest.util.IntegrationReadTestUtil.CRMProduct;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.metaobject.ZCView;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

public class RQRangeTest {
    private final FormRecordStore contactFormRecordStore;

    private final Long contactFirstNameFieldId;
    private final Long contactLastNameFieldId;
    private final Long contactDescriptionNameFieldId;
    private final Long contactEmailFieldId;
    private final Long contactDateOfBirthFieldId;

    private final FormRecordStore productFormRecordStore;

    private final Long productNameFieldId;
    private final Long productDescriptionFieldId;
    private final Long productCategoryFieldId;
    private final Long productStockFieldId;
    private final Long productTaxFieldId;

    private final ZCView contactZCView;
    private final ZCView productZCView;

    /**
     * Single shared helper that supplies the expected products and contacts, keyed by start index.
     */
    private static final IntegrationReadTestUtil READ_TEST_UTIL = IntegrationReadTestUtil.getInstance();

    /**
     * Everything is resolved from the two form singletons, so each test instance queries the same
     * forms and fields.
     */
    public RQRangeTest() throws Exception{
        CRMContactForm crmContactForm = CRMContactForm.getInstance();

        this.contactFormRecordStore = new FormRecordStore(crmContactForm.form.getId());

        this.contactFirstNameFieldId = crmContactForm.contactFirstName.getId();
        this.contactLastNameFieldId = crmContactForm.contactLastName.getId();
        this.contactDescriptionNameFieldId = crmContactForm.contactDescription.getId();
        this.contactEmailFieldId = crmContactForm.contactEmail.getId();
        this.contactDateOfBirthFieldId = crmContactForm.contactDateOfBirth.getId();

        CRMProductForm crmProductForm = CRMProductForm.getInstance();

        this.productFormRecordStore = new FormRecordStore(crmProductForm.form.getId());

        this.productNameFieldId = crmProductForm.productName.getId();
        this.productDescriptionFieldId =  crmProductForm.productDescription.getId();
        this.productCategoryFieldId = crmProductForm.productCategory.getId();
        this.productStockFieldId = crmProductForm.productStock.getId();
        this.productTaxFieldId = crmProductForm.productTax.getId();

        // Each view is the first sub view entity of its form, loaded by view id; queries attach it
        // as VIEW_META_OBJECT.
        this.contactZCView = CPAImplUtil.MMB.getView(((Sub_View) CPAImplUtil.MMB.getForm(crmContactForm.form.getId()).getSubViewEntities().next()).getViewId());
        this.productZCView = CPAImplUtil.MMB.getView(((Sub_View) CPAImplUtil.MMB.getForm(crmProductForm.form.getId()).getSubViewEntities().next()).getViewId());
    }

    /**
     * Queries the product form for five fields, starting at fromIndex and returning at most
     * numberOfObject records, then checks the count and each field against the helper's products.
     * The expected list depends on fromIndex alone; numberOfObject shapes only the query. For
     * example, readAndCompare(50, 100) compares against getCrmProductsForIndex(50), whatever that
     * list's length.
     */
    private void readAndCompare(int fromIndex, int numberOfObject) throws Exception {
        RecordQuery recordQuery = new RecordQuery(productFormRecordStore);
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{productNameFieldId, productDescriptionFieldId, productStockFieldId, productCategoryFieldId, productTaxFieldId}));
        recordQuery.setRange(fromIndex, numberOfObject);
        // Same context pair as every query in this class: a "Load Report" operation on the form's
        // view.
        recordQuery.addIntegrationContextInfo(IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
        recordQuery.addIntegrationContextInfo(IntegrationContextKey.VIEW_META_OBJECT, productZCView);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);

        Iterator<Optional<Record>> itr = recordSet.getRecords();

        List<CRMProduct> expectedProducts = READ_TEST_UTIL.getCrmProductsForIndex(fromIndex);

        int count = 0;

        // The size is checked before iterating, so a count mismatch fails here even when the
        // returned records themselves match.
        assertEquals(expectedProducts.size(), recordSet.size(), "Expected and actual records size should be same");

        while (itr.hasNext()){
            Optional<Record> optionalRecord = itr.next();

            if(optionalRecord.isPresent()){
                Record record = optionalRecord.get();

                // count advances only for present records, so an empty Optional does not use up an
                // expected entry. The i-th present record is compared with the i-th expected
                // product, so result order matters.
                CRMProduct expectedProduct = expectedProducts.get(count++);

                assertEquals(expectedProduct.getProductName(), record.getValue(productNameFieldId), "Product name mismatch");

                assertEquals(expectedProduct.getDescription(), record.getValue(productDescriptionFieldId), "product description mismatch");

                // Casting both sides to Object selects the assertEquals(Object, Object) overload,
                // so the stock values are compared with equals.
                assertEquals((Object) expectedProduct.getStock(), (Object) record.getValue(productStockFieldId), "product stock mismatch");

                assertEquals(expectedProduct.getProductCategory(), record.getValue(productCategoryFieldId), "product category mismatch");

                // Tax is a list value compared without regard to element order; the value is cast
                // to List to fit the helper.
                UTUtil.assertEqualsIgnoreOrder(expectedProduct.getTax(), (List) record.getValue(productTaxFieldId), "product tax mismatch");
            }
        }
    }

    /**
     * Range of 200 from index 1. The expected records are getCrmProductsForIndex(1), the same list
     * the next two tests use with smaller counts.
     */
    @Test
    public void recordCountLTRangeTest() throws Exception{
        readAndCompare(1, 200);
    }

    /**
     * Same start index and expected list as above, with a count of 150.
     */
    @Test
    public void recordCountETRangeTest() throws Exception{
        readAndCompare(1, 150);
    }

    /**
     * Count of 100 from index 1, still compared against the helper's list for index 1.
     */
    @Test
    public void recordCountGTRangeTest() throws Exception{
        readAndCompare(1, 100);
    }

    /**
     * Starts at index 50 with a count of 100; the expectations come from
     * getCrmProductsForIndex(50).
     */
    @Test
    public void fromIndexAndNoObjectLTRecordCountTest() throws Exception{
        readAndCompare(50, 100);
    }

    /**
     * Starts at index 100 with a count of 200; the expectations come from
     * getCrmProductsForIndex(100).
     */
    @Test
    public void fromIndexLTAndNoObjectGTRecordCountTest() throws Exception{
        readAndCompare(100, 200);
    }

    /**
     * Asks for 50 records from index 200 and expects an empty iterator. Only two fields are
     * selected because no values are compared.
     */
    @Test
    public void fromIndexGTRecordCountTest() throws Exception{
        RecordQuery recordQuery = new RecordQuery(productFormRecordStore);
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{productNameFieldId, productDescriptionFieldId}));
        recordQuery.setRange(200, 50);
        recordQuery.addIntegrationContextInfo(IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
        recordQuery.addIntegrationContextInfo(IntegrationContextKey.VIEW_META_OBJECT, productZCView);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);

        Iterator<Optional<Record>> itr = recordSet.getRecords();

        assertFalse(itr.hasNext(), "Record should not be present");
    }

    /**
     * Leaves the range unset on the contact form. The expectation is the helper's contact list for
     * index 1, so the default range must start at the first record and return exactly that many
     * records.
     */
    @Test
    public void defaultRangeTest() throws Exception{
        RecordQuery recordQuery = new RecordQuery(contactFormRecordStore);
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{contactFirstNameFieldId, contactLastNameFieldId, contactDescriptionNameFieldId, contactEmailFieldId, contactDateOfBirthFieldId}));
        recordQuery.addIntegrationContextInfo(IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
        recordQuery.addIntegrationContextInfo(IntegrationContextKey.VIEW_META_OBJECT, contactZCView);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);

        Iterator<Optional<Record>> itr = recordSet.getRecords();

        List<CRMContact> expectedContacts = READ_TEST_UTIL.getCrmContactsForIndex(1);

        int count = 0;

        assertEquals(expectedContacts.size(), recordSet.size(), "Expected and actual records size should be same");

        while (itr.hasNext()){
            Optional<Record> optionalRecord = itr.next();

            if(optionalRecord.isPresent()){
                Record record = optionalRecord.get();

                // Same positional matching as readAndCompare: count advances only on present
                // records, and the order must match the expected contacts.
                CRMContact expectedContact = expectedContacts.get(count++);

                assertEquals(expectedContact.getFirstName(), record.getValue(contactFirstNameFieldId), "contact first name mismatch");

                assertEquals(expectedContact.getLastName(), record.getValue(contactLastNameFieldId), "contact last name mismatch");

                assertEquals(expectedContact.getDescription(), record.getValue(contactDescriptionNameFieldId), "contact description mismatch");

                assertEquals(expectedContact.getEmail(), record.getValue(contactEmailFieldId), "contact email mismatch");

                assertEquals(expectedContact.getDateOfBirth(), record.getValue(contactDateOfBirthFieldId), "contact date of birth mismatch");
            }
        }
    }
}
