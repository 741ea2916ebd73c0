package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PaymentFeatureException;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Bean for record deletes, record updates and payment callbacks; the static methods build a
 * LiveUpdateContext from the request and run a live-update chain on it.
 */
public class ZohoCreator implements Initializable, ZohoCreatorBean
{

	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());

    /**
     * Delete the selected records in the page from the base table
     * of the form
     *
     * @throws Exception
     */
    public static HashMap deleteRecords(HttpServletRequest request, List<Long> recordLinkIDList) throws Exception
    {

        String viewLinkName = request.getParameter("viewLinkName");
        Long appID = (Long) request.getAttribute("appID");
        String sharedByZuid = (String) request.getAttribute("sharedBy");

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp;
        // An "appID" request attribute takes precedence; otherwise the app link name comes from
        // the attribute and then from the parameter.
        if (appID != null)
        {
            zcApp = mmb.getApplication(appID);
        }
        else
        {
            String appLinkName = request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : request.getParameter("appLinkName");
            zcApp = mmb.getApplication(appLinkName);
        }
        // A missing "formBasedOperation" attribute counts as false, so the view branch runs and
        // "viewLinkName" must name an existing view.
        Boolean formBasedOperation = request.getAttribute("formBasedOperation") != null && (Boolean) request.getAttribute("formBasedOperation");
        ZCView viewMeta = null;
        ZCForm form = null;
        Long criteriaExpressionId = null;
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        LiveUpdateContext mainContext;
        if (formBasedOperation.booleanValue())
        {
            form = zcApp.getForm(request.getParameter("formLinkName"));
            mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, form, FormRecordContext.Action.DELETE);
        }
        else
        {
            viewMeta = zcApp.getView(viewLinkName);
            form = viewMeta.getBaseForm();
            // Which criteria id the view contributes depends on the new-population flag; the same
            // switch appears in updateFormRecords and must stay aligned.
            if (!BusinessUtil.isNewPopulation())
            {
                criteriaExpressionId = viewMeta.getCriteriaExpressionId();
            }
            else
            {
                criteriaExpressionId = viewMeta.getBaseCriteriaFileID();
            }
            String privateLink = request.getParameter("privateLink");
            mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, viewMeta, FormRecordContext.Action.DELETE, privateLink);
        }
        // Criteria on the record link ID column, built from the whole ID list as a primitive long
        // array.
        Criteria recCriteria = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), AppCreatorUtil.getPrimitiveLongArray(recordLinkIDList), 8);
        // The view's criteria id is passed so the fetch is limited by it; it stays null for
        // form-based deletes.
        recCriteria = CommonUtil.getPKBasedCriteria(form, mainContext.getBaseContext(), recCriteria, criteriaExpressionId);
        mainContext.fetchData(recCriteria);
        mainContext.fetchMultiSelectRelatedData(recCriteria);
        // Snapshot taken after the fetch and before the chain runs, so it holds the rows as they
        // were before deletion.
        DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
        mainContext.setCloneGlobalDO((DataObject) dataObject.clone());
        boolean newPopulation = BusinessUtil.isNewPopulation();
        mainContext.getConfiguration().setIsNewPopulation(newPopulation);
        // Only fetched rows matching the criteria get a record context; IDs that were not fetched
        // are silently dropped.
        Iterator<Row> tableRows = dataObject.getRows(form.getTableName(), recCriteria);
        List<FormRecordContext> formRecordContextList = new ArrayList<FormRecordContext>();
        while (tableRows.hasNext())
        {
            Row tableRow = (Row) tableRows.next();
            FormRecordContext recordContext = new FormRecordContext(mainContext, (Long) tableRow.get("RECORD_LINK_ID"));
            formRecordContextList.add(recordContext);
        }
        // An empty match skips the chain entirely, but the result map is still returned.
        if (formRecordContextList.size() > 0)
        {
            mainContext.setRecordContextIterator(formRecordContextList.iterator());
            // Delete config: a failing row is skipped rather than aborting the batch, update
            // handlers are skipped, and commit/submit handlers run.
            mainContext.getConfiguration().setSkipRowOnError(true);
            mainContext.getConfiguration().setAddLookupOptions(true);
            mainContext.getConfiguration().setSkipOnCommit(false);
            mainContext.getConfiguration().setSkipOnSubmit(false);
            mainContext.getConfiguration().setSkipOnUpdate(true);
            mainContext.getConfiguration().setBulkRecordUpdate(false);
            mainContext.setRecordType(1);
            FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.DELETE, mainContext.getConfiguration());
            mainChain.execute(mainContext);
        }
        // Form-based deletes have no view, so an empty list is returned; for views the field list
        // is copied so sorting cannot reorder the view's own list.
        List<ZCViewField> viewFields = viewMeta == null ? Collections.EMPTY_LIST : new ArrayList<ZCViewField>(viewMeta.getViewFields());
        Collections.sort(viewFields, new Comparator<ZCViewField>() {
			@Override
			public int compare(ZCViewField o1, ZCViewField o2) 
			{
				// Ascending by sequence number, i.e. the order the view displays its fields.
				return o1.getSequenceNumber() - o2.getSequenceNumber();
			}
		});
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("mainContext", mainContext);
        resultMap.put("viewFields", viewFields);
        return resultMap;
    }

    /**
     * Update a single record through the integration update chain and
     * return the live update context
     */
    @Override
    public LiveUpdateContext updateIntegrationFormRecords(HttpServletRequest request, String pkID, Hashtable datatable1, Hashtable datatable2) throws Exception
    {
        // Any exception is logged at SEVERE and rethrown unchanged, so callers still see it.
        try
        {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

            String sharedByZuid = (String) request.getAttribute("sharedBy");
            String viewLinkName = request.getParameter("viewLinkName");

            String applinkName = request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : request.getParameter("appLinkName");
            ZCApplication zcApp = mmb.getApplication(applinkName);
            // The form comes from the numeric "formid" parameter, not from the view; a missing or
            // non-numeric value throws NumberFormatException here.
            ZCForm form = (ZCForm) mmb.getForm(Long.parseLong(request.getParameter("formid")));
            
            ZCView view = zcApp.getView(viewLinkName);
            LiveUpdateContext mainContext = null;
            BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
            mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, view, FormRecordContext.Action.UPDATE);
            Hashtable errortbl = new Hashtable();
            // A single record context keyed by the caller's pkID string; no fetch is done first,
            // unlike updateFormRecords.
            FormRecordContext recordContext = new FormRecordContext(mainContext, pkID);
            recordContext.setValueTable(datatable1);
            recordContext.setMultiValueTable(datatable2);
            recordContext.setErrorValueTable(errortbl);
            List<FormRecordContext> formRecContextList = new ArrayList<FormRecordContext>();
            formRecContextList.add(recordContext);
            mainContext.setRecordContextIterator(formRecContextList.iterator());

            // Unlike the delete path, update handlers run here and payment validation is required.
            mainContext.getConfiguration().setSkipRowOnError(true);
            mainContext.getConfiguration().setAddLookupOptions(true);
            mainContext.getConfiguration().setSkipOnCommit(false);
            mainContext.getConfiguration().setSkipOnSubmit(false);
            mainContext.getConfiguration().setSkipOnUpdate(false);
            mainContext.getConfiguration().setBulkRecordUpdate(false);
            mainContext.getConfiguration().setPaymentValidationRequire(true);
            mainContext.setRecordType(1);
            Boolean newPopulation = BusinessUtil.isNewPopulation();
            mainContext.getConfiguration().setIsNewPopulation(newPopulation);
            try
            {
                FormDataUpdate mainChain = CommonUtil.getLiveIntegrationUpdateChain(form, FormRecordContext.Action.UPDATE, mainContext.getConfiguration());
                mainChain.execute(mainContext);
            }
            catch (LiveUpdateException liveUpdateExcep)
            {
                JSONObject fmResultJSON = new JSONObject();
                // Only PERMISSION_ERROR is recorded on the context; other live-update errors are
                // swallowed and the context is returned as if the chain had completed, so callers
                // must inspect the context.
                switch (liveUpdateExcep.getErrorCode())
                {
                    case PERMISSION_ERROR:
                        mainContext.setLiveUpdateContextExp(liveUpdateExcep.getErrorMsg());
                        break;
                    default:
                        break;
                }
            }
            return mainContext;
        }
        catch (Exception e)
        {
        	LOGGER.log(Level.SEVERE, "Exception :: "+e, e);
        	throw e;
        }
    }



    /**
     * Update the current record in the base table of the form
     *
     * @param pkID Primary key ID of the current row to edit
     * @throws Exception
     */
    public static LiveUpdateContext updateFormRecords(HttpServletRequest request, Long pkID, Hashtable datatable1, Hashtable datatable2) throws Exception
    {
        try
        {
            String sharedByZuid = (String) request.getAttribute("sharedBy");
            String viewLinkName = request.getParameter("viewLinkName");
            String applinkName = request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : request.getParameter("appLinkName");
            String formLinkName = request.getParameter("formLinkName");
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication zcApp = mmb.getApplication(applinkName);
            ZCForm form = null;
            ZCView view = null;
            List<String> formFieldList = null;
            Boolean isEditOnlyViewFields = null;
            Long criteriaExpressionId = null;
            Boolean isPromptAction = false;
            // The prompt-action flag is derived only when "formAccessType" is present; a
            // non-numeric value throws NumberFormatException.
            if (!StringUtils.isEmpty(request.getParameter("formAccessType"))) 
            {
                int formAccessType = Integer.parseInt(request.getParameter("formAccessType"));
                isPromptAction = BlueprintConstants.PROMPT_ACTION_TYPES.isPromptAction(formAccessType);
            }
            LiveUpdateContext mainContext = null;
            BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
            // A non-blank view link name wins over a form-based operation. If neither applies,
            // form and mainContext stay null and the criteria line below throws
            // NullPointerException, which the outer catch logs and rethrows.
            if (StringUtils.isNotBlank(viewLinkName))
            {
                view = zcApp.getView(viewLinkName);
                form = view.getBaseForm();
                isEditOnlyViewFields = view.isAllowToEditOnlyVisibleFields();
                // When the view allows editing only its visible fields, the editable list is
                // restricted to the view's fields; otherwise every field of the base form is
                // editable.
                formFieldList = isEditOnlyViewFields ? CommonUtil.getViewFieldList(view.getViewFields().iterator()) : CommonUtil.getFormFieldList(view.getBaseForm());
                if (!BusinessUtil.isNewPopulation())
                {
                    criteriaExpressionId = view.getCriteriaExpressionId();
                }
                else
                {
                    criteriaExpressionId = view.getBaseCriteriaFileID();
                }
                String privateLink = request.getParameter("viewPrivateLink");
                mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, view, FormRecordContext.Action.UPDATE, privateLink);
            }
            else if (request.getAttribute("formBasedOperation") != null && (Boolean) request.getAttribute("formBasedOperation"))
            {
                form = zcApp.getForm(formLinkName);
                isEditOnlyViewFields = Boolean.FALSE;
                formFieldList = CommonUtil.getFormFieldList(form);
                mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, form, FormRecordContext.Action.UPDATE);
            }
            // Matches on the form's primary key column, then is narrowed by the view's criteria,
            // so a record outside the view is not fetched.
            Criteria recordCriteria = new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pkID, 0);
            recordCriteria = CommonUtil.getPKBasedCriteria(form, mainContext.getBaseContext(), recordCriteria, criteriaExpressionId);
            mainContext.fetchData(recordCriteria);
            mainContext.fetchMultiSelectRelatedData(recordCriteria);
            DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
            // No row means the key was not found or was excluded by the view criteria; the else
            // branch only logs, and the context is returned without running the chain.
            Row dataRow = dataObject.getRow(form.getTableName());
            Hashtable errortbl = new Hashtable();
            if (dataRow != null)
            {
                FormRecordContext recorContext = new FormRecordContext(mainContext, (Long) dataRow.get("RECORD_LINK_ID"));
                recorContext.setValueTable(datatable1);
                recorContext.setMultiValueTable(datatable2);
                recorContext.setErrorValueTable(errortbl);
                List<FormRecordContext> formRecContextList = new ArrayList<FormRecordContext>();
                formRecContextList.add(recorContext);
                mainContext.setRecordContextIterator(formRecContextList.iterator());
                mainContext.getConfiguration().setSkipRowOnError(true);
                mainContext.getConfiguration().setAddLookupOptions(true);
                mainContext.getConfiguration().setSkipOnCommit(false);
                mainContext.getConfiguration().setSkipOnSubmit(false);
                mainContext.getConfiguration().setSkipOnUpdate(false);
                mainContext.getConfiguration().setBulkRecordUpdate(false);
                mainContext.getConfiguration().setPaymentValidationRequire(true);
                // The prompt-action flag is set before the prompt variables and blueprint config
                // are prepared.
                if (isPromptAction) 
                {
                    mainContext.getConfiguration().setPromptAction(true);
                    mainContext.getPromptActionConfig().setPromptActionVariables();
                    BlueprintLiveUtil.updateLiveConfigForBlueprintDuring(mainContext);
                }
                mainContext.setRecordType(1);
                mainContext.setEditOnlyViewFields(isEditOnlyViewFields);
                mainContext.setFormFieldList(formFieldList);
                Boolean newPopulation = BusinessUtil.isNewPopulation();
                mainContext.getConfiguration().setIsNewPopulation(newPopulation);
                try
                {
                    FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.UPDATE, mainContext.getConfiguration());
                    mainChain.execute(mainContext);
                }
                catch (LiveUpdateException liveUpdateExcep)
                {
                    JSONObject fmResultJSON = new JSONObject();
                    switch (liveUpdateExcep.getErrorCode())
                    {
                        case PERMISSION_ERROR:
                            mainContext.setLiveUpdateContextExp(liveUpdateExcep.getErrorMsg());
                            break;
                        default:
                            break;
                    }

                }
            }
            else
            {
            	LOGGER.log(Level.INFO, "Log to debug recordCriteria :{0}  criteriaExpressionId:{1}  dataObject:{2}", new Object[] {recordCriteria,criteriaExpressionId,dataObject});
            }
            return mainContext;
        }
        catch (Exception e) 
        {
        	LOGGER.log(Level.SEVERE, "Exception :: "+e, e);
        	throw e;
		}
    }

    /**
     * To delete the corresponding records in the base table of the form
     * and update the file count for the files uploaded in them
     *
     * @param sharedBy         ZOHO user
     * @param recordLinkIDList Record link ID list for the corresponding records to be deleted
     * @param baseTableName    Base table name of the requested form
     * @param genTableDO       DataObject for the generatedTable
     * @param formDetailsDO    DataObject for the Form_Component table
     * @param formID           ID of the requested form
     * @throws Exception
     */
    private static void deleteRecords(String sharedBy, List recordLinkIDList, String baseTableName, DataObject genTableDO, DataObject formDetailsDO, Long formID) throws Exception
    {
        // The numeric component type picks the file-upload components of this form; a single
        // matching row is enough to enter the file-count step.
        Criteria fileUploadCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
        fileUploadCri = fileUploadCri.and(new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), Integer.valueOf(18), 0));
        Row fileUploadFCRow = formDetailsDO.getRow("Form_Component", fileUploadCri);
        if (fileUploadFCRow != null)
        { // It means the form contains file uploads
            List<String> fileUploadPaths = new ArrayList<String>();
            // Looping the each row in the generated table corresponding to each record ID
            // to be deleted to get the file path for File uploaded columns
            //
            Iterator genTableItr = genTableDO.getRows(baseTableName);
            while (genTableItr.hasNext())
            {
                Row genTableRow = (Row) genTableItr.next();
                // For each row in the generated table, loop the Form_Component rows of file upload type
                // to get the file path stored in the File Upload columns of that row
                //
                Iterator fileUploadFCItr = formDetailsDO.getRows("Form_Component", fileUploadCri);
                while (fileUploadFCItr.hasNext())
                {
                    fileUploadFCRow = (Row) fileUploadFCItr.next();
                    String columnName = (String) fileUploadFCRow.get("COLUMN_NAME");
                    String filePath = (String) genTableRow.get(columnName);
                    // Blank or whitespace-only values are skipped; stored paths get a leading "/"
                    // before being passed on.
                    if (filePath != null && !"".equals(filePath.trim()) && filePath.length() > 0)
                    {
                        fileUploadPaths.add("/" + filePath);
                    }
                }
            }
            // A failure while updating file counts is logged and does not stop the records from
            // being deleted.
            try
            {
                if (!fileUploadPaths.isEmpty())
                {
                    BusinessUtil.updateFileCnt(sharedBy, fileUploadPaths, false);
                }
            }
            catch (Exception excp)
            {
                LOGGER.log(Level.SEVERE, "Exception", excp);
            }
        }
        /*
         * Delete the list of records from the base table of the form based on record id list
         */
        Criteria deleteCri = new Criteria(new Column(baseTableName, "RECORD_LINK_ID"), AppCreatorUtil.getPrimitiveLongArray(recordLinkIDList), 8);
        // Deletion happens first; the record count and schedule cleanup run only if it succeeds.
        // The count drops by the size of the given ID list.
        AppCreatorUtil.getPersistence().delete(deleteCri);
        RecordCountUtil.decreaseCountForForm(formID.longValue(), recordLinkIDList.size());
        ScheduleIntegrationUtil.deleteType3DataSchedule(formID, null, recordLinkIDList);
    }

    @Override
    public JSONObject handlePaymentCallback(Long pmtConfigId, Long recLinkId, String transactionId, String sharedBy) throws PaymentFeatureException, Exception
    {
    	//[PaymentFramework] Handle Payment Callback
    	JSONObject resObject = new JSONObject();
    	
    	//get PaymentConfigReocrd
    	DataObject paymentConfigDO = PaymentFeatureUtil.getPaymentConfigDO(pmtConfigId, sharedBy);
    	Row paymentConfigRow = paymentConfigDO.getRow("Pmt_Config");
    	// A missing config row raises PaymentFeatureException with code 1 and the config id
    	// attached.
    	if(paymentConfigRow == null)
        {
            PaymentFeatureException pfe = new PaymentFeatureException("Invalid Payment Configuration", 1);
            pfe.addValue("pmtConfigId", pmtConfigId);
            throw pfe;
        }
    	Row paymentFormConfigRow = paymentConfigDO.getRow("Pmt_Form_Config");
    	
    	//Get Record DO
    	Long formID = (Long) paymentFormConfigRow.get("FORM_ID");
    	Integer paymentServiceType = (Integer) paymentConfigRow.get("PMT_SERVICE_TYPE");
    	
    	LOGGER.log(Level.INFO,"PUBLISH PAYAPAL DEBUG -- HANDLEPAYMENTCALLBACK paymentServiceType::::{0}",paymentServiceType);
    	HashMap argMap = PaymentFeatureUtil.getCommonPaymentArguments(paymentServiceType);
    	
    	//Service tracking
    	List trackingFormIds = PaymentFeatureUtil.getTrackingFormIds();
    	
    	// Tracking form ids are indexed by service type minus one, so service types start at 1:
    	// type 1 reads index 0.
    	Long serviceTrackingFormID = (Long) trackingFormIds.get(paymentServiceType.intValue() - 1);
        String baseTableName = AppCreatorUtil.getFormTableName(formID);
        Criteria recLinkIDCri = new Criteria( new Column(baseTableName, "RECORD_LINK_ID"), recLinkId, 0 );
        // The service tracking row is looked up inside this record's DataObject, so the tracking
        // table must be part of what this fetch returns.
        DataObject recEditDO = ViewManager.getActualDataObjectForPage(formID, baseTableName, recLinkIDCri, sharedBy);

        LOGGER.log(Level.INFO,"PUBLISH PAYAPAL DEBUG -- HANDLEPAYMENTCALLBACK RECEDIT DO::::{0}", recEditDO);

		// Get Tracking table name;
		String serviceTrackingTableName = AppCreatorUtil.getFormTableName(serviceTrackingFormID);
		((String) MetaDataUtil.getTableDefinitionByName(serviceTrackingTableName).getPrimaryKey().getColumnList().get(0)).toString();
		 
		//Get form details DO for tracking form
        DataObject serviceTrackingDO = FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), serviceTrackingFormID, 0), false, true, true, false);

        //Column and row of transactionID, payment status
        Criteria transactionIdColCri = new Criteria(new Column("Form_Component", "LABEL_NAME"), (String) argMap.get("transaction_id"), 0 );
        // Tracking columns are found by label name, using the labels the service's argument map
        // gives for "transaction_id" and "payment_status".
        Criteria paymentStatusColCri = new Criteria(new Column("Form_Component", "LABEL_NAME"), (String) argMap.get("payment_status"), 0 ); 
        Row transactionIdFCRow = (Row) serviceTrackingDO.getRow("Form_Component", transactionIdColCri);
        Row paymentStatusFCRow = (Row) serviceTrackingDO.getRow("Form_Component", paymentStatusColCri);
                
        Column transIdCol = new Column(serviceTrackingTableName, (String)transactionIdFCRow.get("COLUMN_NAME"));
        Criteria transIdCt = new Criteria(transIdCol, transactionId, 0);
        
        // Picks the tracking row whose transaction column equals the callback's transaction ID.
        Row serviceTrackingRow = recEditDO.getRow(serviceTrackingTableName, transIdCt);
        
        if(serviceTrackingRow != null)
        {
        	String zcOnAddCommitMsgs = (String)(serviceTrackingRow).get("ZC_ON_ADD_COMMIT_MSGS");
        	String paymentStatus = (String)(serviceTrackingRow).get((String)paymentStatusFCRow.get("COLUMN_NAME"));

        	LOGGER.log(Level.INFO,"DEBUG PAYAPAL handlePaymentNotification zcOnAddCommitMsgs::::{0}", zcOnAddCommitMsgs);
        	
        	// The commit-messages column must hold JSON object text; null or other text makes this
        	// constructor throw.
        	JSONObject onCommitMsgs = new JSONObject(zcOnAddCommitMsgs);
        
        	resObject.put("status", "success");
        	resObject.put("paymentStatus", paymentStatus);
        	resObject.put("onCommitMsgs", onCommitMsgs);
        }
        else
        {
        	// "norow" means no tracking row carries this transaction ID for the record.
        	resObject.put("status", "norow");
        }
        LOGGER.log(Level.INFO,"PUBLISH PAYAPAL DEBUG -- HANDLEPAYMENTCALLBACK RESOBJ:::{0} serviceTrackRow::{1}", new Object[]{resObject,serviceTrackingRow});
        return resObject;
    }
}
