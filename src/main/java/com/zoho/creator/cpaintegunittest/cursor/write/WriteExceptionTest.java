/*
 * Checks that a record set opened as a cursor refuses write operations. The constructor resolves
 * the account form's record store, two field ids and a report view once per instance. Each test
 * builds the same query over those fields, tags it with the view and a "Load Report" operation
 * type, and opens a cursor record set with the shared params. It then takes the first record and
 * asserts that adding, updating or deleting it throws LimitationException with error code
 * UNSUPPORTED_METHOD.
 */
package com.zoho.creator.cpaintegunittest.cursor.write;

import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.IntegrationContextKey;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaintegunittest.app.CPAIntegrationReadTestApp.CRMAccountForm;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

public class WriteExceptionTest {

    /**
     * Record store for the account form; every test builds its RecordQuery over it.
     */
    private final FormRecordStore accountFormRecordStore;

    private final Long accountNameFieldId;
    private final Long accountDescriptionFieldId;
    /**
     * View of the form's first sub view, attached to each query as VIEW_META_OBJECT context.
     */
    private final ZCView accountZCView;

    /**
     * Shared by all three tests: a bulk-data-processing cursor context with the public access
     * token, under which the write calls are expected to be refused.
     */
    private static final CursorParams CURSOR_PARAMS = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

    /**
     * JUnit creates a new instance for each test method by default, so these lookups run before
     * every test, and a failure here fails that test before its body starts.
     */
    public WriteExceptionTest() throws Exception{
        CRMAccountForm crmAccountForm = CRMAccountForm.getInstance();
        Long accountFormId = crmAccountForm.form.getId();

        this.accountFormRecordStore = new FormRecordStore(accountFormId);

        this.accountNameFieldId = crmAccountForm.accountName.getId();
        this.accountDescriptionFieldId = crmAccountForm.accountDescription.getId();

        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(accountFormId);
        // Only the first sub view entity is used: it is cast to Sub_View to get the view id, and
        // that view is loaded.
        this.accountZCView = CPAImplUtil.MMB.getView(((Sub_View) zcForm.getSubViewEntities().next()).getViewId());

    }

    /**
     * addRecord is called with a record already read from the same cursor. The error-code check
     * then confirms the refusal is UNSUPPORTED_METHOD and not some other LimitationException.
     */
    @Test
    public void addRecordTest() throws Exception {
        RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{accountNameFieldId, accountDescriptionFieldId}));
        recordQuery.addIntegrationContextInfo(IntegrationContextKey.VIEW_META_OBJECT, accountZCView);
        recordQuery.addIntegrationContextInfo(IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);

        Iterator<Optional<Record>> itr = recordSet.getRecords();

        // Only the first record is used. If the cursor yields nothing, or the first Optional is
        // empty, the test ends without asserting and passes.
        if(itr.hasNext()){
            Optional<Record> optionalRecord = itr.next();

            if(optionalRecord.isPresent()){
                // assertThrows returns the thrown exception so its code can be checked; a
                // different exception type, or no exception, fails the test.
                LimitationException exception = assertThrows(LimitationException.class, () -> recordSet.addRecord(optionalRecord.get()));

                assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD, exception.getErrorCode(), "Error code mismatch");
            }
        }
    }

    /**
     * Same setup as addRecordTest; only the call expected to be refused differs, here
     * updateRecord.
     */
    @Test
    public void updateRecordTest() throws Exception {
        RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{accountNameFieldId, accountDescriptionFieldId}));
        recordQuery.addIntegrationContextInfo(IntegrationContextKey.VIEW_META_OBJECT, accountZCView);
        recordQuery.addIntegrationContextInfo(IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);

        Iterator<Optional<Record>> itr = recordSet.getRecords();

        if(itr.hasNext()){
            Optional<Record> optionalRecord = itr.next();

            if(optionalRecord.isPresent()){
                LimitationException exception = assertThrows(LimitationException.class, () -> recordSet.updateRecord(optionalRecord.get()));

                assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD, exception.getErrorCode(), "Error code mismatch");
            }
        }
    }

    /**
     * Same setup again, this time expecting deleteRecord on the first cursor record to be refused
     * with UNSUPPORTED_METHOD.
     */
    @Test
    public void deleteRecordTest() throws Exception {
        RecordQuery recordQuery = new RecordQuery(accountFormRecordStore);
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{accountNameFieldId, accountDescriptionFieldId}));
        recordQuery.addIntegrationContextInfo(IntegrationContextKey.VIEW_META_OBJECT, accountZCView);
        recordQuery.addIntegrationContextInfo(IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);

        Iterator<Optional<Record>> itr = recordSet.getRecords();

        if(itr.hasNext()){
            Optional<Record> optionalRecord = itr.next();

            if(optionalRecord.isPresent()){
                LimitationException exception = assertThrows(LimitationException.class, () -> recordSet.deleteRecord(optionalRecord.get()));

                assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD, exception.getErrorCode(), "Error code mismatch");
            }
        }
    }
}
