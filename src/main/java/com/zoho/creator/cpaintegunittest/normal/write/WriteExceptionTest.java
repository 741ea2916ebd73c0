/*
 * Checks that records read from the CRM account form with the THIRD_PARTY data origin cannot be
 * written back. addRecord, updateRecord and deleteRecord on the returned record set must each
 * throw a LimitationException with error code UNSUPPORTED_METHOD. The constructor resolves the
 * form's record store, the name and description field ids and the form's first sub view once per
 * instance, and each test builds the same query from them. Each test checks only the first record;
 * if the set is empty, or the first record is empty, the test asserts nothing and passes.
 */
package com.zoho.creator.cpaintegunittest.normal.write;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaintegunittest.app.CPAIntegrationReadTestApp;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class WriteExceptionTest {

  private final FormRecordStore accountFormRecordStore;
  private final Long accountNameFieldId;
  private final Long accountDescriptionFieldId;
  private final ZCView accountZCView;

  /**
   * The form is fetched a second time through the metadata layer to reach its sub views.
   */
  public WriteExceptionTest() throws Exception {
    CPAIntegrationReadTestApp.CRMAccountForm crmAccountForm = CPAIntegrationReadTestApp.CRMAccountForm.getInstance();
    Long accountFormId = crmAccountForm.form.getId();
    accountFormRecordStore = new FormRecordStore(crmAccountForm.form.getId());
    accountNameFieldId = crmAccountForm.accountName.getId();
    accountDescriptionFieldId = crmAccountForm.accountDescription.getId();

    ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(accountFormId);
    // Only the first sub view is used, and it must exist, because next() is called without a
    // hasNext() check.
    accountZCView = CPAImplUtil.MMB.getView(((Sub_View) zcForm.getSubViewEntities().next()).getViewId());
  }

  @Test
  public void addRecordTest() throws Exception {
    // The query selects only the name and description fields.
    RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{accountNameFieldId, accountDescriptionFieldId}));
    // The view object and the "Load Report" operation type travel with the query as integration
    // context.
    recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, accountZCView);
    recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
    // Reads in the unit-test data context with the THIRD_PARTY origin; the write calls below are
    // made on this same set.
    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
    Iterator<Optional<Record>> itr = recordSet.getRecords();
    if(itr.hasNext()) {
      Optional<Record> optionalRecord = itr.next();
      if(optionalRecord.isPresent()) {
        // The record passed in was read from this set; assertThrows fails the test if nothing is
        // thrown or another exception type is thrown.
        LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> recordSet.addRecord(optionalRecord.get()));
        // Checking the error code as well as the type means a LimitationException raised for
        // another limit still fails the test.
        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD, exception.getErrorCode(), "Error code mismatch");
      }
    }
  }

  @Test
  public void updateRecordTest() throws Exception {
    RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{accountNameFieldId, accountDescriptionFieldId}));
    recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, accountZCView);
    recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
    Iterator<Optional<Record>> itr = recordSet.getRecords();
    if(itr.hasNext()) {
      Optional<Record> optionalRecord = itr.next();
      if(optionalRecord.isPresent()) {
        // Same setup as addRecordTest; only the rejected call differs.
        LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> recordSet.updateRecord(optionalRecord.get()));
        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD, exception.getErrorCode(), "Error code mismatch");
      }
    }
  }

  @Test
  public void deleteRecordTest() throws Exception {
    RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{accountNameFieldId, accountDescriptionFieldId}));
    recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, accountZCView);
    recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
    Iterator<Optional<Record>> itr = recordSet.getRecords();
    if(itr.hasNext()) {
      Optional<Record> optionalRecord = itr.next();
      if(optionalRecord.isPresent()) {
        // Same check, applied to deleteRecord.
        LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> recordSet.deleteRecord(optionalRecord.get()));
        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD, exception.getErrorCode(), "Error code mismatch");
      }
    }
  }
}
