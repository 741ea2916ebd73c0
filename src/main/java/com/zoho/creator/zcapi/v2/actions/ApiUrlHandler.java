/*
 * Serves the v2 API entry points for record reads and writes, file upload and download, template
 * images, report export, print and count, CSV-based upsert, auto-filter options, AR asset
 * download, and a group of AI and chat endpoints. Each public method reads link names and ids from
 * inherited getters and from request parameters or attributes, runs permission and record checks,
 * and then hands the work to a processor or to an API object from ApiFactoryCreator built with a
 * filled ApiContext. Results go back through writeToStream or straight to the servlet response.
 * Upload, download and downloadFile share the row lookups in isSubformRecord, hasValidBarcodeValue
 * and validateFilePath, which query by the form's ID field and throw APIV2Exception on a miss. The
 * upsert endpoints call constructInputJson before getFileData, because getFileData picks its CSV
 * source from the paste_data flag in that JSON.
 */
package com.zoho.creator.zcapi.v2.actions;

import au.com.bytecode.opencsv.CSVReader;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.API;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.factory.ApiFactoryCreator;
import com.zoho.creator.zcapi.parser.ApiRequestDataParser;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.UpsertAPI;
import com.zoho.creator.zcapi.v2.ai.AIApiFactory;
import com.zoho.creator.zcapi.v2.crud.CRUDApiFactory;
import com.zoho.creator.zcapi.v2.meta.MetaApiFactory;
import com.zoho.creator.zcapi.v2.processor.ApiFileProcessor;
import com.zoho.creator.zcapi.v2.processor.ApiRecordProcessor;
import com.zoho.creator.zcapi.v2.processor.ViewOperationsProcessor;

import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.dispatcher.StrutsRequestWrapper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Action methods write their output through writeToStream from the parent bean, or directly to the
 * servlet response for binary content. Rejected requests are mostly reported by throwing
 * APIV2Exception with an error code.
 */
public class ApiUrlHandler extends ApiActionBean {
    
    /**
     * Shared by every method here; routine diagnostics such as the criteria size and upload
     * responses are logged at SEVERE level alongside real errors.
     */
    private static Logger logger = Logger.getLogger(ApiUrlHandler.class.getName());
    
    /**
     * <p>
     * This Method handles the record get/add/update/delete APIs
     * </p>
     * 
     * @throws Exception
     */
    public void CRUDApiProcessor() throws Exception{
        
        // The form link name wins when it is present, otherwise the view link name is used. The
        // same variable can therefore name a form for adds and a view for updates, and the DELETE
        // branch decides which context key it goes under.
        String componentLinkName = this.getFormLinkName() != null ? this.getFormLinkName() : this.getViewLinkName();
        String recordId = this.getRecordLinkId();

        // Only the length of the criteria parameter is logged, not its text; a request without
        // criteria logs 0.
        logger.log(Level.SEVERE, "::: Size of criteria for Record Processor API : {0} , Method  : {1} :::" , new Object[]{request.getParameter("criteria") != null ? request.getParameter("criteria").length() : 0, request.getMethod()});  //No i18n
        // GET requests never build an ApiContext. Form-based reads go through formBasedGetRecords,
        // which first resolves a report for the form, and all other reads go to
        // ViewOperationsProcessor for the named view.
        if("GET".equals(this.getMethod())){
            boolean isFormBased = false;
            // The formBased attribute is turned into text and parsed, so only text equal to true,
            // in any letter case, selects the form path. A missing attribute or any other text
            // falls to the view path.
            if( request.getAttribute("formBased") != null && Boolean.parseBoolean(request.getAttribute("formBased").toString())){
                isFormBased = true;
            }
            if(isFormBased) {
                formBasedGetRecords();
            } else {
                ViewOperationsProcessor obj = ViewOperationsProcessor.getInstance(request,this.response, this.getAppLinkName(),componentLinkName, this.getRecordLinkId());
                // The zcApiVersion attribute must be set for view reads, since toString is called
                // on it directly. Its first character is cut off before comparing, so an attribute
                // of v2.1 compares 2.1 against 2.0, and only a result of exactly 1 selects
                // getRecords_2_1.
                String zcApiVerion = request.getAttribute("zcApiVersion").toString();
                // versions above 2.0 use the 2.1 record fetch
                if (ApiUtil.versionCompare(zcApiVerion.substring(1),"2.0") == 1) {
                    obj.getRecords_2_1();
                } else {
                    obj.getRecords();
                }
            }
        } else {
            // Duplication is detected from the URI, not from the method. The PATCH/PUT test comes
            // first, so a duplicate URI with any other non-GET method, POST and DELETE included,
            // reaches the duplicate branch. POST is kept out of the add branch by the !isDuplicate
            // guard.
            boolean isDuplicate = request.getRequestURI().contains("/record/duplicate");
            // One parser instance supplies the data object, criteria, response fields, geo
            // location and skip flags used by all the write branches below.
            ApiRequestDataParser apiRequestDataParser =  ApiRequestDataParser.getInstance(this.request, this.getAppLinkName(),componentLinkName,recordId, null);
            API crudApi;
            // This local shadows the response field, which is why the duplicate branch passes
            // this.response explicitly. It stays null when the method matches none of the
            // branches.
            Object response = null;
            // Keys put before the method split are shared by add, update and delete. Each branch
            // then adds its own keys before asking the CRUD factory for an instance, so any key
            // the chosen API reads must be in the context before process is called.
            ApiContext apiContext = API.getNewApiContext();
            
            apiContext.put("base_context", getBaseContext());
            apiContext.put("applinkname", this.getAppLinkName());
            apiContext.put("parameter_map", this.request.getParameterMap());
            apiContext.put("is_need_tasks", apiRequestDataParser.isNeedTasks());
            apiContext.put("is_need_success_message", apiRequestDataParser.isNeedSuccessMessage());
            apiContext.put("zcversion", this.request.getParameter("zcversion"));
            // The private key is read from the Variables object held in AuthUtil.variables, which
            // must already be filled for the current request.
            apiContext.put("private_key", ((Variables) AuthUtil.variables.get()).getPrivateKey());
            apiContext.put("locale", request.getLocale());
            // One skip-script flag drives both the validate and the success skips in every write
            // branch except criteria-based updates from mobile agents, which override it.
            boolean isSkipScript = apiRequestDataParser.isSkipScript();
            if("POST".equals(this.getMethod()) && !isDuplicate){
                apiContext.put("formlinkname", componentLinkName);
                apiContext.put("data_object", apiRequestDataParser.getDataObj());
                apiContext.put("viewlinkname", apiRequestDataParser.getViewLinkName());
                apiContext.put("formAccessType", this.request.getParameter("formAccessType"));
                apiContext.put("response_fields", apiRequestDataParser.getResponseFields());
                apiContext.put("geo_location", apiRequestDataParser.getGeoLocation());
                apiContext.put("draft_id", apiRequestDataParser.getDraftID());
                apiContext.put("childFormAccessType", this.request.getParameter("childFormAccessType"));
                apiContext.put("childFormLinkName", this.request.getParameter("childFormLinkName"));
                apiContext.put("childFormPrivateLink", this.request.getParameter("childFormPrivateLink"));
                apiContext.put("childAppLinkName", this.request.getParameter("childAppLinkName"));
                apiContext.put("childFieldLabelName", this.request.getParameter("childFieldLabelName"));
                apiContext.put("childSubformField", this.request.getParameter("childSubformField"));
                apiContext.put("is_skip_on_validate", isSkipScript);
                apiContext.put("is_skip_on_success", isSkipScript);
                apiContext.put("is_skip_schedules", apiRequestDataParser.isSkipSchedules());
                // The on_error value is mapped in three ways: abort is rewritten to abortImport,
                // any other given value passes through unchanged, and a missing parameter defaults
                // to skip. The stored value is read back just below to choose the API type.
                if(this.request.getParameter("on_error") != null){
                    if("abort".equals(this.request.getParameter("on_error"))){
                        apiContext.put("on_error", "abortImport");
                    }
                    else {
                        apiContext.put("on_error", this.request.getParameter("on_error"));
                    }
                }
                else{
                    apiContext.put("on_error", "skip");
                }
                apiContext.put("server_name", request.getServerName());
                apiContext.put("scheme", request.getScheme());
                apiContext.put("is_multipart_request", apiRequestDataParser.isMultipartRequest());
                // Bulk add needs both conditions. For example, on_error=abort with a JSON array
                // body gives BULK_ADD, while the same array with no on_error (so skip) gives ADD,
                // and a single JSON object with abort also gives ADD.
                if( "abortImport".equals(apiContext.get("on_error")) && apiRequestDataParser.getDataObj() instanceof JSONArray ){
                    crudApi = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD).getApiInstance(CRUDApiFactory.CRUDApiType.BULK_ADD , apiContext);
                }else{
                    crudApi = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD).getApiInstance(CRUDApiFactory.CRUDApiType.ADD , apiContext);
                }
                response = crudApi.process(); 
            }else if("PATCH".equals(this.getMethod()) || "PUT".equals(this.getMethod())){
                apiContext.put("viewlinkname", componentLinkName);
                apiContext.put("data_object", apiRequestDataParser.getDataObj());
                apiContext.put("formAccessType", this.request.getParameter("formAccessType"));
                // A non-blank record id in the path targets one record; otherwise the parser's
                // criteria select the records to update.
                boolean isIdBased = StringUtils.isNotBlank(recordId);
                if( isIdBased ){
                    apiContext.put("record_link_id", recordId);
                    apiContext.put("is_skip_on_validate", isSkipScript);
                    apiContext.put("is_skip_on_success", isSkipScript);
                    apiContext.put("is_skip_on_field_update", isSkipScript);
                }else{
                    apiContext.put("criteria", apiRequestDataParser.getRecordCriteria());
                    // For criteria-based updates from mobile agents the request's skip flag is
                    // ignored: validate and success scripts are always skipped and field-update
                    // scripts always run.
                    if(ApiUtil.isMobileAgent(this.getAgentType())) {
                        apiContext.put("is_skip_on_validate", true);
                        apiContext.put("is_skip_on_success", true);
                        apiContext.put("is_skip_on_field_update", false);
                    }
                    else {
                        apiContext.put("is_skip_on_validate", isSkipScript);
                        apiContext.put("is_skip_on_success", isSkipScript);
                        apiContext.put("is_skip_on_field_update", isSkipScript);
                    }
                }
                apiContext.put("geo_location", apiRequestDataParser.getGeoLocation());
                // process_until_limit is stored as the raw parameter text, or null when it is
                // absent, for the CRUD API to read.
                apiContext.put("process_until_limit", request.getParameter("process_until_limit"));
                apiContext.put("response_fields", apiRequestDataParser.getResponseFields());
                crudApi = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD).getApiInstance(CRUDApiFactory.CRUDApiType.UPDATE , apiContext);
                response = crudApi.process(); 
            }else if(isDuplicate){
                // Duplication bypasses the factory and the ApiContext. ApiRecordProcessor works
                // from the same parser, and its return value is written like the other results.
                ApiRecordProcessor recPro = ApiRecordProcessor.getInstance(this.request, this.response); 
                recPro.setRequestParser(apiRequestDataParser);
                response = recPro.duplicateRecords();
            }else if("DELETE".equals(this.getMethod())){
                // The same formBased attribute used for GET decides whether the component name is
                // stored as a form or as a view for deletion. Both record_link_id and criteria are
                // put, so either one may be null here.
                if( this.request.getAttribute("formBased") != null && Boolean.parseBoolean(this.request.getAttribute("formBased").toString()) ){
                    apiContext.put("formlinkname", componentLinkName);
                }else{
                    apiContext.put("viewlinkname", componentLinkName);
                }
                apiContext.put("record_link_id", recordId);
                apiContext.put("criteria", apiRequestDataParser.getRecordCriteria());
                apiContext.put("is_skip_on_validate", isSkipScript);
                apiContext.put("is_skip_on_success", isSkipScript);
                apiContext.put("process_until_limit", request.getParameter("process_until_limit"));
                // Admin or developer status is computed at request time and carried into the
                // delete API through the context.
                apiContext.put("is_admin_or_developer", ApiUtil.isAdminOrDeveloper());
                crudApi = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD).getApiInstance(CRUDApiFactory.CRUDApiType.DELETE , apiContext);
                response = crudApi.process(); 
            }
           
            // Every non-GET path ends here and writes its result as response.json; a null result
            // from an unmatched method is also passed on.
            this.writeToStream(response, "response.json");
        }
       
        
    }
    
    /**
     * <p> the mfileupload method is used to handle the mobile file upload operations in API v2.</p>
     * 
     * @throws Exception INVALID_REQUEST if not a mobile request
     */
    public void mfileupload() throws Exception{
        
        // Only requests whose AGENT-TYPE header ApiUtil recognises as mobile are served. Any other
        // request gets INVALID_REQUEST before any upload work starts.
        if(ApiUtil.isMobileAgent(this.request.getHeader("AGENT-TYPE"))) {
            ApiFileProcessor fileProcessor = ApiFileProcessor.getInstance();
            // The shared-by display name, the link names and the API version from the inherited
            // getters are all passed to the file processor.
            JSONObject fileresponse = fileProcessor.upload(request, getSharedByDisp(), getAppLinkName(), getFormLinkName(), getFieldLinkName(),getApiVersion());
            logger.log(Level.SEVERE, "::: Response ::: {0,e}" ,fileresponse);  //No i18n
            this.writeToStream(fileresponse);
        }
        else{
            APIV2Exception apiErr = new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_REQUEST);
            throw apiErr;
        }
        
    }
    
    /**
     * <p> the upload method is used to handle all the user file upload operations in API v2.</p>
     * 
     * @throws Exception
     */
    public void upload() throws Exception{
        // The checks run in a fixed order: edit permission on the view, access to the parent
        // record, the field name, then field permission and field type. An unknown record is
        // therefore reported before any field problem.
        BaseContext baseContext = this.getBaseContext();
        String appName = this.getApplicationName();
        String viewName = this.getViewLinkName();
        String fieldName = this.getFieldLinkName();
        String fileName = this.getFileName();
        // The record id must be numeric text. A missing or non-numeric value fails here with
        // NumberFormatException, before any permission check.
        long recId = Long.parseLong(this.getRecordLinkId());
        ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appName);
        ZCView view = application.getView(viewName);
        
        AuthModel authModel = AuthModel.getInstance(application.getApplicationId());
        if(!authModel.isEditRecordAllowed(view.getPageComponentId())) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_SUPPORTED_UPDATE_ON_VIEW);
        }
        if(!ViewUtil.checkRecordPermission(application, view, recId)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND, recId + "");
        }
        ZCForm form = view.getBaseForm();
        
        ApiUtil.validateField(form, fieldName);
        ZCFormField formField = null;
        ZCFormField subformField = null;
        Long appId = null;
        // A dotted field name such as Items.Photo addresses a field inside a subform. The part
        // before the dot is the subform field in the base form, and the part after it is the field
        // inside the subform.
        boolean isSubformRecord = fieldName.contains(".");
        if(isSubformRecord) {
            String temp[] = fieldName.split("\\.");
            
            subformField = form.getFormField(temp[0]);
            
            ZCForm subform = subformField.getRefForm();
            // A missing subform record id becomes 0. That value then fails isSubformRecord unless
            // some subform row has ID 0, so callers must send the subform record id for dotted
            // fields.
            Long subformRecId = (this.getSubFormRecId() != null && !"".equals(this.getSubFormRecId())) ? Long.parseLong(this.getSubFormRecId()) : 0L;
            formField = subform.getFormField(temp[1]);
            
            // The subform row must belong to the parent record. Once it does, form, recId and
            // fieldName switch to the subform, so the rest of the method uploads into that row.
            // appId is set only on this path and stays null for plain fields.
            if(!isSubformRecord(form, subform, formField, subformField, recId, subformRecId)) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND, subformRecId + "");
            }
            appId = application.getApplicationId();
            
            form = subform;
            recId = subformRecId;
            
            fieldName = temp[1];                                     // temp[1] is the fieldname for subform field
            
        }
        else {
            formField = form.getFormField(fieldName);
        }
        
        // Any result other than 400 from the field permission check counts as a restriction. This
        // call passes false as its last argument, where download passes true.
        int permissionValidationCode = ViewUtil.validateFieldPermissions(formField, subformField, false);
        if (permissionValidationCode != 400) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FIELD_PERMISSON_RESTRICTED_ERROR);
        }
        int compType = formField.getComponentType().getIntValue();  //No i18n
        // only upload-capable field types are accepted; image fields of image type 1 are excluded
        if(compType != 18 && (compType != 20 || formField.getImageType() == 1) && compType != 137    //No i18n
            && compType != 138 && compType != 36 && compType != 44 && compType != 43) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_A_DOWNLOAD_FIELD, fieldName);
        }
        ApiFileProcessor fileProcessor = ApiFileProcessor.getInstance();
        // userUpload receives the possibly switched form and record id, together with the original
        // view and the subform flag.
        JSONObject fileresponse = fileProcessor.userUpload(request, baseContext, form, appId, recId, formField, fileName,view,isSubformRecord);
        this.writeToStream(fileresponse);
    }
    
    /**
     * Confirms that a subform row belongs to a parent record. It reads the parent row by ID,
     * fetching the subform's ID values through the relationship on subformField, then scans the
     * related rows. A missing parent row throws RECORD_ID_NOT_FOUND with the parent id, an empty
     * Optional row returns false, and the first related row whose ID equals subFormRecID returns
     * true.
     */
    public boolean isSubformRecord(ZCForm form, ZCForm subForm, ZCFormField formField, ZCFormField subformField, Long recID, Long subFormRecID) throws Exception {
        boolean isValid = false;
        RecordQuery readQuery = RecordQuery.getInstance(form.getFormId());
        FormField relatedField = FormField.getInstance(subformField.getFormComponentId());
        RelationshipPath relPath =  RelationshipPath.getInstance(new Long[]{relatedField.getFormCompId()});
        // Only the subform's ID values are selected, reached through the relationship path built
        // from the subform field's component id.
        readQuery.addSelectField(FormFieldSet.getInstance(relPath, new Long[]{subForm.getFormField("ID").getFormComponentId()}));
        readQuery.setCriteria(new FieldCriteria(FormField.getInstance(form.getFormField("ID").getFormComponentId()), recID, BasicFieldOperator.EQUAL));
        RecordSet recordSet = QueryManager.getInstance().getRecordSet(readQuery);
        Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
        Iterator<Record> iter = null;
        Record record = null;
        if(recordIterator.hasNext()) {
            Optional<Record> optRecord = recordIterator.next();
            if (optRecord.isPresent()) {
                record = optRecord.get();
                Long recIdFormComponent = subForm.getFormField("ID").getFormComponentId();
                iter = record.getRelatedRecords(relatedField.getFormCompId());
                Record subformRecord;
                while(iter.hasNext()) {
                    subformRecord = iter.next();
                    // equals compares boxed objects, so a stored ID only matches when it is also a
                    // Long. For example, stored 5L against subFormRecID 5L is true, but an Integer
                    // 5 would not match.
                    isValid =subformRecord.getValue(recIdFormComponent).equals(subFormRecID);
                    if(isValid) {
                        return true;
                    }
                }
            }
        }
        else {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND, recID + "");
        }
        return isValid;
    }

    /**
     * <p> the download method is used to handle all the file download operations in API v2.</p>
     * 
     * @throws Exception
     */
    public void download() throws Exception{
        
        // The checks run in this order: field name against the base form, parent record access,
        // subform membership for dotted names with a subform record id, field permissions, then
        // field type. Only after all of these is the file path matched against the stored value.
        String fieldLinkName = this.getFieldLinkName();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getApplicationName());
        ZCView view = app.getView(this.getViewLinkName());
        ZCForm form = view.getBaseForm();
        // imagetype is passed straight to the file processor and may be null.
        String imageType= request.getParameter("imagetype");
        String filePath = request.getParameter("filepath") != null ? request.getParameter("filepath") : "";
        
        ApiUtil.validateField(form, fieldLinkName);
        // A missing record id becomes 0 rather than failing, and the record permission check below
        // then rules on id 0.
        Long recId = (this.getRecordLinkId() != null && !"".equals(this.getRecordLinkId())) ? Long.parseLong(this.getRecordLinkId()) : 0L;
        
        Long subformRecId = null;
        String baseFieldLinkName = null;
        ZCFormField field, baseFormField = null;
        boolean isInlineSubformDownload = false;
        Long inlineSubformAppId = null;
        if(!ViewUtil.checkRecordPermission(app, view, recId)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND, recId + "");
        }
        if(fieldLinkName.contains(".")) {
            baseFieldLinkName= fieldLinkName.split("\\.")[0];          //No i18n
            fieldLinkName = fieldLinkName.split("\\.")[1];          //No i18n
            baseFormField = form.getFormField(baseFieldLinkName);
            ZCForm subform = baseFormField.getRefForm();
            
            // A subform whose application id is null is treated as inline, and its barcode storage
            // is then keyed by the parent form's application id.
            isInlineSubformDownload = subform.getApplicationId() != null ? false : true;
            inlineSubformAppId = isInlineSubformDownload ? form.getApplicationId() : null;
            field = subform.getFormField(fieldLinkName);
            subformRecId = (this.getSubFormRecId() != null && !"".equals(this.getSubFormRecId())) ? Long.parseLong(this.getSubFormRecId()) : 0L;
            // With a subform record id, the subform row is validated and form and recId switch to
            // it. With none (0) they stay on the parent, and validateFilePath later searches all
            // of the parent's subform rows for the path.
            if(subformRecId != 0L) {
                if(!isSubformRecord(form, subform, baseFormField, form.getFormField(baseFieldLinkName), recId, subformRecId)) {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND, subformRecId + "");
                }
                form = subform;
                recId = subformRecId;
            }
        }
        else {
            field = form.getFormField(fieldLinkName);
        }
        
        boolean isMobileAgent = ApiUtil.isMobileAgent(this.request.getHeader("AGENT-TYPE"));
        if(isMobileAgent && (recId == null) && filePath.isEmpty()){
            APIV2Exception apiErr = new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FILE_PATH_IS_EMPTY);
            throw apiErr;
        }
        
        // Every slash is removed, not just a leading one: /abc/file.png becomes abcfile.png before
        // the permission and path checks.
        filePath = filePath.contains("/") ? filePath.replace("/", "") : filePath;   //file_path may contain / which needs to be removed
        
        // The base subform field is passed as context for dotted names and is null for plain
        // fields. Any result other than 400 blocks the download.
        int permissionValidationCode = ViewUtil.validateFieldPermissions(field, baseFormField, true);
        if (permissionValidationCode != 400) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FIELD_PERMISSON_RESTRICTED_ERROR,fieldLinkName);
        }
        int fieldComponentType = field.getComponentType().getIntValue();
        // component type 42 is the barcode field
        if(fieldComponentType == 42){
            // For barcodes, the record must first hold a non-blank barcode value, and only then is
            // the stored image checked. A value that is present but has no generated image gives
            // BARCODE_YET_TO_BE_GENERATED.
            if(!hasValidBarcodeValue(form, field, recId)){
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BARCODE_NOT_AVAILABLE);
            }
            BarcodeStorageImpl barCodeImplObj = null;

            if (isInlineSubformDownload) {
                barCodeImplObj = new BarcodeStorageImpl(inlineSubformAppId, form.getFormId(), field.getFormComponentId());
            } else {
                barCodeImplObj = new BarcodeStorageImpl(form.getApplicationId(), form.getFormId(), field.getFormComponentId());
            }
            // The barcode image is copied straight to the servlet response and the method returns,
            // so nothing else is written for barcodes.
            if(barCodeImplObj.isBarcodeGenerated(recId)){
                ApiFileProcessor.getInstance().copyStreamToOutputStream(this.response, barCodeImplObj, field, recId, barCodeImplObj.getObjectFilePath(recId));
                return ;
            }
            else {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BARCODE_YET_TO_BE_GENERATED);
            }
        }
        else if(!ApiUtil.isUploadTypeFields(fieldComponentType)){
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_A_DOWNLOAD_FIELD, fieldLinkName);
        }
        // Types 43 and 44 need a file path from the caller, because validateFilePath matches the
        // given path against the stored value for them instead of taking the path from the record.
        if((fieldComponentType == 43 || fieldComponentType == 44) && StringUtils.isEmpty(filePath)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FILE_PATH_IS_EMPTY);
        }
        // The returned path may differ from the one sent. For types other than 43 and 44 on a
        // non-mobile request for a single row, it is replaced by the stored path resolved through
        // ApiUtil.getActualFilePath.
        filePath = validateFilePath(form, field, baseFieldLinkName, recId, subformRecId, filePath, isMobileAgent);
        ApiFileProcessor fileProcessor  = ApiFileProcessor.getInstance();
        // A non-null result from the processor is written back as the reply.
        Object errorObj = fileProcessor.download(this.request,this.response, field ,filePath, imageType, recId);
        if(errorObj!=null){
            this.writeToStream(errorObj);
        }
    }
    
    /**
     * Reads the one field for the row with the given ID. A null value counts as empty, so null,
     * empty or whitespace-only values return false. An empty Optional row also returns false,
     * while a query with no row at all throws RECORD_ID_NOT_FOUND.
     */
    private boolean hasValidBarcodeValue(ZCForm form, ZCFormField field, Long recId) throws Exception {
        RecordQuery readQuery = RecordQuery.getInstance(form.getFormId());
        readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{field.getFormComponentId()}));
        readQuery.setCriteria(new FieldCriteria(FormField.getInstance(form.getFormField("ID").getFormComponentId()), recId, BasicFieldOperator.EQUAL));
        RecordSet recordSet = QueryManager.getInstance().getRecordSet(readQuery);
        Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
        if(recordIterator.hasNext()) {
            Optional<Record> optRecord = recordIterator.next();
            if (optRecord.isPresent()) {
                Record record = optRecord.get();
                String barcodeValue = null;
                barcodeValue = record.getValue(field.getFormComponentId()) != null ? record.getValue(field.getFormComponentId()).toString() : "";
                return StringUtils.isNotBlank(barcodeValue);
            }
            return false;
        }
        else {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND, recId + "");
        }
        
    }
    
    /**
     * Works in one of two ways. A dotted field with subform record id 0 searches every subform row
     * of the parent and accepts the first stored value that contains filePath; any other case
     * reads the single row of form. Matching is by substring, so a stored value x_report.pdf
     * accepts report.pdf. Any case that leaves validFilePath false ends in INVALID_FILE_PATH.
     */
    private String validateFilePath(ZCForm form, ZCFormField field, String baseFieldLinkName, Long recId, Long subformRecId, String filePath, boolean isMobileAgent) throws Exception{
        boolean validFilePath = false;
        if(baseFieldLinkName != null && baseFieldLinkName != "" && subformRecId==0) {
            RecordQuery readQuery = RecordQuery.getInstance(form.getFormId());
            FormField subformField = FormField.getInstance(form.getFormField(baseFieldLinkName).getFormComponentId());
            RelationshipPath relPath =  RelationshipPath.getInstance(new Long[]{subformField.getFormCompId()});
            readQuery.addSelectField(FormFieldSet.getInstance(relPath, new Long[]{field.getFormComponentId()}));
            readQuery.setCriteria(new FieldCriteria(FormField.getInstance(form.getFormField("ID").getFormComponentId()), recId, BasicFieldOperator.EQUAL));
            RecordSet recordSet = QueryManager.getInstance().getRecordSet(readQuery);
            Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
            Iterator<Record> iter = null;
            Record record = null;
            if(recordIterator.hasNext()) {
                Optional<Record> optRecord = recordIterator.next();
                if (optRecord.isPresent()) {
                    record = optRecord.get();
                    iter = record.getRelatedRecords(subformField.getFormCompId());
                    Record subformRecord;
                    while(iter.hasNext()) {
                        subformRecord = iter.next();
                        validFilePath =(subformRecord.getValue(field.getFormComponentId())!=null)? subformRecord.getValue(field.getFormComponentId()).toString().contains(filePath) : false;
                        if(validFilePath) {
                            break;
                        }
                    }
                }
            }
        }
        else {
            RecordQuery readQuery = RecordQuery.getInstance(form.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{field.getFormComponentId()}));
            readQuery.setCriteria(new FieldCriteria(FormField.getInstance(form.getFormField("ID").getFormComponentId()), recId, BasicFieldOperator.EQUAL));
            RecordSet recordSet = QueryManager.getInstance().getRecordSet(readQuery);
            Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
            if(recordIterator.hasNext()) {
                Optional<Record> optRecord = recordIterator.next();
                if (optRecord.isPresent()) {
                    // A found row has three outcomes. A mobile caller with a path gets a substring
                    // match. Types 43 and 44 otherwise get a substring match. Every other case
                    // ignores the given path and returns the stored value resolved by
                    // getActualFilePath, which is always accepted.
                    if(isMobileAgent && !filePath.isEmpty()){
                        Record record = optRecord.get();
                        validFilePath =(record.getValue(field.getFormComponentId()) != null)? record.getValue(field.getFormComponentId()).toString().contains(filePath) : false;
                    } else {
                        Record record = optRecord.get();
                        int fieldCompType = field.getComponentType().getIntValue();
                        if(fieldCompType == 43 || fieldCompType == 44) {
                            validFilePath =(record.getValue(field.getFormComponentId()) != null)? record.getValue(field.getFormComponentId()).toString().contains(filePath) : false;
                        }
                        else {
                            // In this case the result is the stored path, so the file to serve
                            // comes from the record rather than the request. A null stored value
                            // becomes empty text before it is resolved.
                            filePath = (record.getValue(field.getFormComponentId()) != null ) ? record.getValue(field.getFormComponentId()).toString() : "";  //System generated file path
                            filePath = ApiUtil.getActualFilePath(filePath , field);
                            validFilePath = true;
                        }
                    }
                }
            } else {
                // Only the single-row search reports a missing record as RECORD_ID_NOT_FOUND; when
                // the subform search finds no parent row, the result is INVALID_FILE_PATH.
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND, recId + "");
            }
        }
        if(!validFilePath) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_FILE_PATH);
        }
        return filePath;
    }
    
    /**
     * Works like download but leaves the record and field checks to ApiUtil.downloadValidation,
     * which also receives the linked-view, related-block and subform-linked-view parameters. It
     * reads form, field, recId, baseFieldLinkName, subformRecId and fieldLinkName back from the
     * returned map.
     */
    public void downloadFile() throws Exception {
        String filePath = request.getParameter("filepath") != null ? request.getParameter("filepath") : "";
        
        Map<String, Object> status = ApiUtil.downloadValidation(getFieldLinkName(), getAppLinkName(), getViewLinkName(), getRecordLinkId(), getSubFormRecId(), request.getParameter("linkedviewinfo"), request.getParameter("relatedblockinfo"), request.getParameter("subFormLinkedViewId"), false);  //No i18n
        ZCForm form = (ZCForm) status.get("form");
        ZCFormField field = (ZCFormField) status.get("field");
        Long recId = (Long) status.get("recId");
        
        int fieldComponentType = field.getComponentType().getIntValue();
        // component type 42 is the barcode field
        if(filePath.isEmpty() && (fieldComponentType != 42)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FILE_PATH_IS_EMPTY);
        }
        
        filePath = filePath.contains("/") ? filePath.replace("/", "") : filePath;
        
        // In the barcode branch, an empty path streams the generated barcode; this includes a path
        // made only of slashes before stripping. A non-empty path is checked with
        // ViewUtil.isFileAvailable and streamed under the record id that call returns.
        if(fieldComponentType == 42){
            Long relatedRecId = 0L;
            if(getFieldLinkName().contains(".")) {
                // related_record_id is read only for dotted field names and defaults to 0. When
                // the path is empty it replaces recId, and the form switches to the subform
                // referenced by the base field.
                relatedRecId = request.getParameter("related_record_id") != null ? Long.parseLong(request.getParameter("related_record_id")) : 0L;   //No i18n
            }
            if("".equals(filePath)) {
                if(getFieldLinkName().contains(".")) {
                    recId = relatedRecId;
                    form = form.getFormField((String) status.get("baseFieldLinkName")).getRefForm();
                }
                // Unlike download, the application id here comes from the request's Variables
                // application, not from the form.
                BarcodeStorageImpl barCodeImplObj = new BarcodeStorageImpl (((Variables) AuthUtil.variables.get()).getApplication().getAppId(), form.getFormId(), field.getFormComponentId());
                if(barCodeImplObj.isBarcodeGenerated(recId)){
                    ApiFileProcessor.getInstance().copyStreamToOutputStream(this.response, barCodeImplObj, field, recId, barCodeImplObj.getObjectFilePath(recId));
                    return;
                }
                else {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BARCODE_YET_TO_BE_GENERATED);
                }
            }
            else {
                Map<String, Object> fileDetails = ViewUtil.isFileAvailable(form, getFieldLinkName(), recId, relatedRecId, filePath);
                // isFileAvailable decides both access and the record id that owns the file. A
                // refusal is reported with the same barcode error code used for a missing
                // generated image.
                if((Boolean) fileDetails.get("isAuthorised")) {
                    ApiFileProcessor.getInstance().copyStreamToOutputStream(this.response, null, field, (Long) fileDetails.get("recordId"), filePath);
                    return;
                }
                else {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BARCODE_YET_TO_BE_GENERATED);
                }
            }
        }
        else if(!ApiUtil.isUploadTypeFields(fieldComponentType)){
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_A_DOWNLOAD_FIELD, (String) status.get("fieldLinkName"));
        }
        // isMobileAgent is passed as true and the path is known to be non-empty, so the stored
        // value must contain the path for every upload type. The returned path is ignored, and the
        // cleaned request path is used for the download.
        validateFilePath(form, field, (String) status.get("baseFieldLinkName"), (Long) status.get("recId"), (Long) status.get("subformRecId"), filePath, true);
        ApiFileProcessor fileProcessor  = ApiFileProcessor.getInstance();
        Object errorObj = fileProcessor.download(this.request,this.response, field ,filePath, request.getParameter("imagetype"), recId);
        if(errorObj != null){
            this.writeToStream(errorObj);
        }
    }
    
    /**
     * <p> the templateDownload method is used to fetch the TemplateImages from the app via API v2.</p>
     * 
     * @throws Exception
     */
    public void templateDownload() throws Exception {
        // Serves an image embedded in a report's record-summary or print template. The path must
        // be non-empty, the selected template's link name must equal the templateName attribute,
        // and TemplatesUtil must confirm the image belongs to that template; otherwise
        // FILE_NOT_PERMITTED is thrown.
        String filePath = request.getParameter("filepath") != null ? request.getParameter("filepath") : "";
        
        if(filePath.isEmpty()) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FILE_PATH_IS_EMPTY);
        }
        
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(this.getAppLinkName());
        ZCRecordTemplate template = null;
        ZCView view = app.getView(this.getViewLinkName());
        
        // Only the exact value printTemplate selects the print template; anything else, null
        // included, uses the record-summary template.
        if("printTemplate".equals(request.getAttribute("templateType"))) {  //No i18n
            template = view.getSelectedPrintTemplate();
        }
        else {
            template = view.getSelectedTemplate();
        }
        
        String templateName = (String) request.getAttribute("templateName");  //No i18n
        boolean isAllowed = false;
        
        // The selected template must exist for the view. The template's own name is the receiver
        // of equals, so a null templateName simply fails the check.
        if(template.getLinkName().equals(templateName)) {
            isAllowed= TemplatesUtil.getInstance ().isImageInRecordSummary (template, filePath);
            if(isAllowed) {
                String imgfileId = TemplatesUtil.getUploadImageId(filePath);
                // The download name is the text after the first underscore, so 123_logo.png gives
                // logo.png. A path with no underscore keeps its whole text, because indexOf
                // returns -1 and substring starts at 0.
                String fName = filePath.substring(filePath.indexOf("_")+1);
                byte[] bytes = TemplatesUtil.getInstance ().getImage (imgfileId);
            
                // If no image bytes are found, nothing is written and no error is raised.
                if( bytes != null )
                {
                    response.setContentLength(bytes.length);
                    response.setContentType(AppCreatorUtil.getMimeContenType(fName));
                    // The character class also contains commas, so commas are replaced too. For
                    // example, my logo(1).png becomes my_logo_1_.png.
                    String pattern= "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']"; //No i18n
                    fName = fName.replaceAll(pattern,"_");
                    String userAgent = request.getHeader("user-agent");
                    // 100 days is 8,640,000 seconds. Expires multiplies by the long literal 1000l
                    // so the 8,640,000,000 millisecond offset does not overflow int.
                    int CACHE_DURATION_IN_SECOND = 60 * 60 * 24 * 100; // 100 days
                    response.setCharacterEncoding("UTF-8");                                                                               
                    response.setHeader("Pragma","public");                                                                        
                    response.setHeader("Cache-Control", "public,max-age="+CACHE_DURATION_IN_SECOND);    
                    response.setDateHeader("Expires",System.currentTimeMillis() + (CACHE_DURATION_IN_SECOND*1000l));
                    OutputStream outi =  response.getOutputStream( );
                    outi.write( bytes );
                    outi.close(); 
                }
            }
            else {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FILE_NOT_PERMITTED);
            }
        }else {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FILE_NOT_PERMITTED);
        }
    }
    
    /**
     * <p> the exportReport method is used to fetch the Records from the view and export them via API v2.</p>
     * 
     * @throws Exception
     */
    public void exportReport() throws Exception{
        // Export, print and count all build a ViewOperationsProcessor for the view with no record
        // id and let it write the response.
        ViewOperationsProcessor obj = ViewOperationsProcessor.getInstance(request,this.response, this.getAppLinkName(),this.getViewLinkName(), null);
        obj.exportRecords();
    }
    

    /**
     * <p> the printReport method is used to fetch the Records from the view and print-values API v2.</p>
     * 
     * @throws Exception
     */
    public void printReport() throws Exception{
        // The same processor setup as export, with printRecords producing the output.
        ViewOperationsProcessor obj = ViewOperationsProcessor.getInstance(request,this.response, this.getAppLinkName(),this.getViewLinkName(), null);
        obj.printRecords();
    }
    
    
    /**
     * @throws Exception 
     * <p> the getReportRecordsCount method is used to fetch the Records count from the view API v2.</p>
     * 
     */
    public void getReportRecordsCount() throws Exception{
        
        // The same processor setup again, with getTotalCount writing only the count.
        ViewOperationsProcessor obj = ViewOperationsProcessor.getInstance(request,this.response, this.getAppLinkName(),this.getViewLinkName(), null);
       obj.getTotalCount(); 
    } 
    
    /**
     * <p> import API for both add and update operations</p>
     * 
     * @throws Exception
     */
    public void reportBasedUpsert() throws Exception{
        // The access log id is sent as a header only on the first batch, and it must be read
        // before clearAccessLog runs below.
        if (Boolean.parseBoolean(request.getParameter("is_first_batch"))) {
            response.setHeader("access_log_uuid", LogContext.getAccessLog().getAccessLogId().toString());
        }
        
        // The access log is cleared on every batch before the CSV is read and upserted.
        LogContext.clearAccessLog();
        
        JSONObject inputJson = constructInputJson();
        // Arguments are evaluated left to right, so constructInputJson has already run when
        // getFileData reads the body or uploaded file chosen by paste_data. The view link name is
        // given and the form link name is null, the reverse of formBasedUpsert.
        UpsertAPI ua = UpsertAPI.getInstance(this.getAppLinkName(), this.getViewLinkName(), null, this.getApiType(), inputJson, getFileData(inputJson), getBaseContext());
        writeToStream(ua.upsertOperation());
    }
    
    /**
     * <p> import API for both add and update operations</p>
     * 
     * @throws Exception
     */
    public void formBasedUpsert() throws Exception {
        // Form-based upsert is limited to admins and developers; the report-based variant makes no
        // such check in this method.
        if(!ApiUtil.isAdminOrDeveloper()) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
        }
        JSONObject inputJson = constructInputJson();
        UpsertAPI ua = UpsertAPI.getInstance(this.getAppLinkName(), null, this.getFormLinkName(), this.getApiType(), inputJson, getFileData(inputJson), getBaseContext());
        writeToStream(ua.upsertOperation());
    }
    
    /**
     * Reads the CSV from the raw request body when paste_data is true. Otherwise it uses the first
     * multipart file, and only when that file's form field is named file.
     */
    private List<String[]> getFileData(JSONObject inputJson) throws Exception{
        Reader reader = null;
        if(inputJson.getBoolean("paste_data")) {  //No i18n
            reader = request.getReader();
        }
        else {
            // The casts require the request to be a StrutsRequestWrapper around a
            // SecurityRequestWrapper; any other request type fails with ClassCastException.
            StrutsRequestWrapper strutsRequest = (StrutsRequestWrapper) request;
            SecurityRequestWrapper secRequest = (SecurityRequestWrapper) strutsRequest.getRequest();
            List<UploadedFileItem> filesList = secRequest.getMultipartFiles();
            if(filesList.size() > 0) {
                UploadedFileItem uploadFileItem = filesList.get(0);
                if ("file".equals(uploadFileItem.getFieldName())) {  //No i18n
                    reader = new FileReader(uploadFileItem.getUploadedFile());
                }
            }
        }
        
        CSVReader csvReader = null;
        char delimiter = ',';
        char qualifier = '"';
        char escape = '\\';
        try {
            // The separator, quote character and escape character are fixed as comma, double quote
            // and backslash.
            csvReader = new CSVReader(reader, delimiter, qualifier , escape);
            String[] row = null;
            List<String[]> fileData = new ArrayList<>();

            int rowNumber = 0;
            while((row = csvReader.readNext()) != null) {
                // rowNumber counts the rows already read, header included, so the check fires when
                // the 3002nd row arrives. A header plus 3000 data rows is the most allowed.
                if(rowNumber >= 3001) {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAX_LIMIT_ERROR,"3000"); //No i18n
                }
                // append the row number as an extra column
                row = Arrays.copyOf(row, row.length + 1);
                // The number is the zero-based position in the file, so the header gets 0 and the
                // first data row gets 1; for example, row [a, b] becomes [a, b, 1].
                row[row.length - 1] = rowNumber++ + "";
                fileData.add(row);
            }
            
            // At least two rows are required, that is a header and one data row.
            if(fileData.size() < 2) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_UPSERT_REQUEST_BODY);
            }
            
            // When feature 658 is enabled, the parsed CSV is logged. It is rebuilt by joining
            // fields with commas after dropping the appended row number, so quoting from the
            // source is not restored.
            if(FeatureUtil.isFeatureEnabled(658)) {
                StringBuilder csvBuilder = new StringBuilder();
                fileData.forEach((rowData)->{
                  csvBuilder.append(StringUtils.join(Arrays.copyOf(rowData, rowData.length- 1),",")).append("\n"); //No i18n
                });
                logger.log(Level.SEVERE, "Request csv has been logged below.");
                logger.log(Level.SEVERE, "{0,e}", csvBuilder.toString());
            }

            return fileData;
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Exception occured while reading CSV",e);
            throw e;
        } finally {
            if(csvReader != null) {
                csvReader.close();
            }
        }
    }
    /**
     * Boolean options default to false when absent, since Boolean.parseBoolean(null) is false, and
     * on_import_error defaults to skip. criteria_column and batch_import_id may be null, and
     * org.json's put removes the key for a null value.
     */
    private JSONObject constructInputJson() {
        JSONObject inputJson = new JSONObject();
        
        inputJson.put("paste_data", Boolean.parseBoolean(request.getParameter("paste_data"))); //No i18n
        inputJson.put("is_update", Boolean.parseBoolean(request.getParameter("is_update"))); //No i18n
        inputJson.put("criteria_column", request.getParameter("criteria_column"));  //No i18n
        inputJson.put("need_data", Boolean.parseBoolean(request.getParameter("need_data"))); //No i18n
        inputJson.put("on_import_error", request.getParameter("on_import_error") != null ? request.getParameter("on_import_error") : "skip");  //No i18n
        inputJson.put("execute_workflow", Boolean.parseBoolean(request.getParameter("execute_workflow"))); //No i18n
        inputJson.put("is_last_batch", Boolean.parseBoolean(request.getParameter("is_last_batch"))); //No i18n
        inputJson.put("batch_import_id", request.getParameter("batch_import_id")); //No i18n
        inputJson.put("agent-type", request.getHeader("agent-type")); //No i18n
        
        return inputJson;
    }
    public void arFileDownload() throws Exception{
        String componentType = (String) request.getAttribute("componentType");
        String componentLinkName = (String) request.getAttribute("componentLinkName");
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
        String fileKey = request.getParameter("fileKey");
        if ("form".equals(componentType))
        {
            boolean isAllFieldPermitted = true;
            ZCForm form = app.getForm(componentLinkName);
            String fieldLinkName = request.getParameter("fieldname"); //No i18n

            if(fieldLinkName==null || "".equals(fieldLinkName)){
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_REQUEST);
            }
            ZCFormField field = form.getFormField(fieldLinkName);
            
            if(field == null) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_FORM_FIELD_ERROR, fieldLinkName);
            }
            
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST");  //No i18n
            ZCAppResource  zcResource = zohoCreatorBean.getResource(form.getApplicationId());
            Long userID = getLoginUserId();
            String loginUserEmail = zohoCreatorBean.getEmailId(userID);
            AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
            // App maintainers may see every field. Members are fully permitted when they are in
            // the Member or User profile; otherwise AuthModel decides whether all fields of the
            // form are visible. Failing that, the requested field must carry FIELD_VISIBILITY in
            // the user's profile permissions.
            if(appUserHelper.isActiveAppMaintainer(form.getApplicationId(), userID,AppUser.APP_MAINTAINER)){
                isAllFieldPermitted = Boolean.TRUE;
            } else if (appUserHelper.isActiveAppMember(form.getApplicationId(), userID)) {
                isAllFieldPermitted = zcResource.isUserInProfiles(userID,Arrays.asList("Member","User"));
                   ZCPermission zcProfilePermissions = zcResource.getProfilePermissions(zcResource.getProfileId(userID));
                if (!isAllFieldPermitted && zcProfilePermissions != null) {
                    AuthModelContext authModelContext = new AuthModelContext(userID, getLoginUserZuid(), loginUserEmail);
                    authModelContext.setApplication(((Variables) AuthUtil.variables.get()).getApplication());
                    AuthModel authModel = AuthModel.getInstance(app.getApplicationId(), authModelContext);
                    isAllFieldPermitted = authModel.isAllFieldsVisible(form.getFormId(), false);
                  }
                // A null profile permission object passes only when all fields are already
                // permitted.
                boolean isFieldPermitted =isAllFieldPermitted ||(zcProfilePermissions!=null && zcProfilePermissions.isFieldPermitted(field.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY));
                if (!isFieldPermitted) {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FIELD_PERMISSON_RESTRICTED_ERROR,fieldLinkName);
                  }
                }
           
        }
        else if ("report".equals(componentType))
        {
            ZCView view = app.getView(componentLinkName);
            Long recId = 0l;
            // The record id comes from the ID parameter. An absent parameter gives 0, which is
            // rejected as INVALID_REQUEST, and non-numeric text fails in Long.parseLong.
            recId = request.getParameter("ID") != null ? Long.parseLong(request.getParameter("ID")) : 0L;
            if(recId==0l){
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_REQUEST);
            }
            if(!ViewUtil.checkRecordPermission(app, view, recId)) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND, recId + "");
            }
        }
        
        long scopeId = getSharedByZUID();
        logger.log(Level.SEVERE, "scope id value for ar downlod {0}", new Object[]{scopeId});

        ApiFileProcessor fileProcessor = ApiFileProcessor.getInstance();
        // The asset is located by fileKey alone, and a non-null return is written as the reply.
        Object errorObj = fileProcessor.downloadARAssets(request, response, fileKey);
        if (errorObj != null)
        {
            writeToStream(errorObj);
        }
    }
    
    /**
     * Returns either the options for every auto-filter field of the view, when the
     * getAllAutoFilterOptions attribute is true, or the next batch for one field. Both shapes go
     * under autofilters, with code set to 3000.
     */
    public void getAutoFilterOptions() throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
        ZCForm form = app.getView(this.getViewLinkName()).getBaseForm();
        Object startValue = null;
        boolean fetchAllFieldOptions = request.getAttribute ("getAllAutoFilterOptions") != null ? Boolean.parseBoolean(request.getAttribute ("getAllAutoFilterOptions").toString()) : false;  //No i18n
        JSONObject resultObj = new JSONObject();
        if(fetchAllFieldOptions){
            ZCView view = app.getView(this.getViewLinkName());
            resultObj.put("autofilters", ViewUtil.getAllAutoFilterOptions(view, app,true));
        }
        else {
            ZCFormField formField = form.getFormField(this.getFieldLinkName());
            // Lookup fields page by a numeric from parameter that defaults to 1. Other fields
            // continue from the options_digest parameter, which is null when absent.
            if (formField.isLookupField()) {
                startValue = request.getParameter("from") != null ? Integer.parseInt(request.getParameter("from")) : 1; //No i18n
            } else {
                startValue = request.getParameter("options_digest") != null ? request.getParameter("options_digest") : null;  //No i18n
            }
            JSONArray options = new JSONArray();
            // The single field's result is wrapped in a one-element array before it is stored
            // under autofilters.
            options.put(ViewUtil.getMoreAutoFilterOptions(formField, startValue,true));
            resultObj.put("autofilters", options);
        }
        resultObj.put("code", 3000);
        writeToStream(resultObj);
    }
    
	public void internalBulkWrite() throws Exception{//No I18N
		
		// The helper receives the raw request and response, and its insertMultiData result is
		// written as the reply.
		InternalBulkWriteAPI obj = InternalBulkWriteAPI.getInstance(request, response, this.getAppLinkName(), this.getApiType());
		writeToStream(obj.insertMultiData());
		
	}
    
	//Fetches the records of a form through its default report
    public void formBasedGetRecords() throws Exception{
        // A missing AGENT-TYPE header becomes empty text, which keeps the agent comparison below
        // free of null.
        String agentType =  request.getHeader("AGENT-TYPE") != null ? request.getHeader("AGENT-TYPE") : ""; 
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
         ZCAppResource resource = app.getResource();
         ZCForm form = app.getForm(this.getFormLinkName());
         ZCView defaultView = null;
         ZCView zcView = null;
         // The loop stops at the first non-system default view. When none exists, zcView holds the
         // last view seen only if that view was not a system view. For example, views [A, S] with
         // S a system view leave null and REPORT_NOT_AVAILABLE, while [S, A] fall back to A.
         Iterator<Long> viewsItr = form.getViewIds();
         for(;viewsItr.hasNext();){
             Long viewId = viewsItr.next();
             zcView = form.getView(viewId);
             if(zcView.isSystemComponent()){
                 zcView = null;
                 continue;
             }
             else if(zcView.isDefaultView()){
                 defaultView = zcView;
                 break;
             }
         }
         defaultView = defaultView==null?zcView:defaultView;
         if(defaultView==null){
             throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.REPORT_NOT_AVAILABLE,form.getDisplayName());
        }
         // App maintainers skip the profile check; everyone else needs ACCESS_RECORD on the chosen
         // view in their profile permissions.
         boolean isAppMaintainer = AppUserHelperImpl.getInstance().isAppMaintainer(app.getApplicationId(), getLoginUserId(),AppUser.APP_MAINTAINER);
         Boolean isViewPermission = isAppMaintainer ? Boolean.TRUE : resource.getProfilePermissions(resource.getProfileId(getLoginUserId())).isPermitted(defaultView.getViewId(),ProfileConstants.ACCESS_RECORD);
         if(!isViewPermission) {
             // Without view permission, only the one agent type named in the code still reads
             // records, through getRecordZapier keyed by the form link name instead of the view.
             // Every other agent gets PERMISSION_DENIED_FOR_OPERATION.
             if(!"Zapier".equals(agentType)) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
             }
             ViewOperationsProcessor obj = ViewOperationsProcessor.getInstance(request,this.response, this.getAppLinkName(),this.getFormLinkName(), this.getRecordLinkId(), this.getZCVersion());
             obj.getRecordZapier();
         }
         else {
             // Permitted callers read through the chosen view's link name, and the ZC version is
             // passed along.
             ViewOperationsProcessor obj = ViewOperationsProcessor.getInstance(request,this.response, this.getAppLinkName(),defaultView.getViewLinkName(), this.getRecordLinkId(), this.getZCVersion());
             obj.getRecords();
        }
    }
    /**
     * Collects request parameters into the AI context. The three list parameters are parsed as
     * JSON arrays only when non-blank, so malformed text fails with JSONException before the AI
     * API is called.
     */
    public void generateAppUseCases() throws Exception{
        ApiContext apiContext = API.getNewApiContext();
        apiContext.put("scope_id", this.getSharedBy());
        apiContext.put("app_description", request.getParameter("app_description"));
        apiContext.put("custom_use_case",request.getParameter("custom_use_case"));
        apiContext.put("language", request.getParameter("language"));
        if(StringUtils.isNotBlank(request.getParameter("required_use_cases"))){
                apiContext.put("required_use_cases", new JSONArray(request.getParameter("required_use_cases")));
            }
        if(StringUtils.isNotBlank(request.getParameter("deleted_use_cases"))){
            apiContext.put("deleted_use_cases", new JSONArray(request.getParameter("deleted_use_cases")));
        }
        if(StringUtils.isNotBlank(request.getParameter("files"))){
            apiContext.put("files",new JSONArray(request.getParameter("files")));
        }
        API appUseCaseGeneration = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.AI).getApiInstance(AIApiFactory.AIApiType.APPUSECASES ,apiContext);
        JSONObject response = (JSONObject) appUseCaseGeneration.process();
        writeToStream(response);
    }
    public void createAiAssistedApp() throws Exception{
        // display_name, include_sample_data and use_cases are read with the throwing getters, so a
        // body missing any of them fails with JSONException. The description, files and language
        // are optional and read as null when absent.
        JSONObject dataObj = this.getDataObj();
        ApiContext apiContext = API.getNewApiContext();
        apiContext.put("scope_id", this.getSharedBy());
        apiContext.put("scope_name",this.getSharedByDisp());
        apiContext.put("app_description", dataObj.optString("app_description", null));
        apiContext.put("display_name",dataObj.getString("display_name"));
        apiContext.put("include_sample_data", dataObj.getBoolean("include_sample_data"));
        apiContext.put("use_cases",dataObj.getJSONArray("use_cases"));
        apiContext.put("files",dataObj.optJSONArray("files"));
        apiContext.put("agent-type", request.getHeader("agent-type"));
        apiContext.put("device_type", getDeviceType());
        apiContext.put("language", dataObj.optString("language", null));
        API appCreation = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.AI).getApiInstance(AIApiFactory.AIApiType.APPCREATION,apiContext);
        JSONObject response = (JSONObject) appCreation.process();
        writeToStream(response);
    } 
    
    /**
     * Unlike the other AI endpoints, this one casts the METADATA result to String and writes it as
     * it is.
     */
    public void getAiAppMetaAndDataFromStratus() throws Exception{
        ApiContext apiContext = API.getNewApiContext();
        apiContext.put("file_name", request.getParameter("file_name"));
        apiContext.put("scope_id", this.getSharedBy());
        API metaData = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.AI).getApiInstance(AIApiFactory.AIApiType.METADATA,apiContext);
        String response = (String) metaData.process();
        writeToStream(response);
    }
    
    public void getChatConversations() throws Exception{
        ApiContext apiContext = API.getNewApiContext();
        // fillCommonChatDetails runs first, so the shared chat keys are in the context before the
        // owner zuid is added. The owner is the admin zuid of the space given by getSharedBy.
        fillCommonChatDetails(apiContext);
        apiContext.put("owner_zuid", com.adventnet.appcreator.util.SpaceUtil.getAdminZuidForSpaceId(Long.valueOf(this.getSharedBy())));
        API chatConversations = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.AI).getApiInstance(AIApiFactory.AIApiType.CONVERSATIONS,apiContext);
        JSONObject response = (JSONObject) chatConversations.process();
        writeToStream(response);
    }
    
    public void executeChatAction() throws Exception{
        ApiContext apiContext = API.getNewApiContext();
        fillCommonChatDetails(apiContext);
        // The login user's zuid is stored as text, made by concatenation with an empty string.
        apiContext.put("zuid",""+this.getLoginUserZuid());
        apiContext.put("conversation_id", this.getConversationId());
        apiContext.put("action_id",this.getActionId());
        apiContext.put("owner_zuid", com.adventnet.appcreator.util.SpaceUtil.getAdminZuidForSpaceId(Long.valueOf(this.getSharedBy())));
        JSONObject dataObj = this.getDataObj();
        // optString returns empty text for a missing key, so a missing selected_view or user_input
        // and a blank one are treated alike: neither is added.
        if(StringUtils.isNotBlank(dataObj.optString("selected_view"))){
            apiContext.put("selected_view", dataObj.getString("selected_view")); 
        }
        if(StringUtils.isNotBlank(dataObj.optString("user_input"))){
            apiContext.put("user_input",dataObj.getString("user_input"));
        }
        API executeChatAction = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.AI).getApiInstance(AIApiFactory.AIApiType.EXECUTE_CHAT_ACTION,apiContext);
        JSONObject response = (JSONObject) executeChatAction.process();
        writeToStream(response);
    }
    
    public void uploadChatFile() throws Exception{
        ApiContext apiContext = API.getNewApiContext();
        fillCommonChatDetails(apiContext);
        apiContext.put("owner_zuid",com.adventnet.appcreator.util.SpaceUtil.getAdminZuidForSpaceId(Long.valueOf(this.getSharedBy())));
        if(StringUtils.isNotBlank(request.getParameter("conversation_id"))){
            apiContext.put("conversation_id", request.getParameter("conversation_id"));
        }
        // The first uploaded multipart file is taken. The request must be the Struts and security
        // wrapper pair and must carry at least one file, otherwise the cast or get(0) throws.
        apiContext.put("file",((SecurityRequestWrapper)((StrutsRequestWrapper)request).getRequest()).getMultipartFiles().get(0));
        API chatFileUpload = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.AI).getApiInstance(AIApiFactory.AIApiType.CHAT_FILE_UPLOAD,apiContext);
        JSONObject response = (JSONObject) chatFileUpload.process();
        writeToStream(response);
    }
    
    public void getChatAvatar() throws Exception{
        ApiContext apiContext = API.getNewApiContext();
        fillCommonChatDetails(apiContext);
        // The avatar file name comes from a request attribute rather than a parameter, so it must
        // be set before this action runs.
        apiContext.put("avatar_file_name", request.getAttribute("avatarFileName"));
        API chatAvatar = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.AI).getApiInstance(AIApiFactory.AIApiType.GET_CHAT_AVATAR,apiContext);
        InputStream avatarStream = (InputStream) chatAvatar.process();
    }
    
    public void getChatMeta() throws Exception{
        ApiContext apiContext = API.getNewApiContext();
        fillCommonChatDetails(apiContext);
        // initial_message and suggestions are each trimmed and added only when non-blank.
        String initialMessage = request.getParameter("initial_message");
        if(StringUtils.isNotBlank(initialMessage)){
            apiContext.put("initial_message",initialMessage.trim());
        }
        String suggestions = request.getParameter("suggestions");
        if(StringUtils.isNotBlank(suggestions)){
            apiContext.put("suggestions",suggestions.trim());
        }
        API chatMeta = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.AI).getApiInstance(AIApiFactory.AIApiType.CHAT_META,apiContext);
        JSONObject response = (JSONObject) chatMeta.process();
        writeToStream(response);
    }

    /**
     * Receives a JSON callback body and forwards it to a service app function. The scope id is the
     * text of requestId before the first hyphen, so 123-abc gives 123; it is used both to look up
     * the ServiceCreatorBean and as the numeric scope. Success prints success, while exceptions
     * raised inside the try are logged and answered with Error.
     */
    public void processScrapyCallback() {
        PrintWriter out = null;
        try {
            out = response.getWriter();
            response.setHeader("Content-disposition", "attachment;filename=\"response.json\"");  //No I18N
            response.setContentType("text/json");  //No I18N
            response.setCharacterEncoding("UTF-8");
            JSONObject jsonObj = null;
            // try-with-resources closes the request input stream once the body has been parsed and
            // forwarded.
            try(InputStream is = request.getInputStream();) {
                jsonObj = new JSONObject(new JSONTokener(is));
                logger.log(Level.SEVERE,"[ZCP] SCRAPY CALLBACK DATA :: {0}", new Object[]{jsonObj});
                String requestId = jsonObj.optString("requestId");
                String scopeId = requestId.split("-")[0];
                ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", scopeId);
                HashMap<String, Object> details = new HashMap<>();
                details.put("data", jsonObj.toString());
                serviceCreatorBean.callServiceAppFunction(Long.parseLong(scopeId), "bookings", "Scrapy", "crawlerCallback", details);
                out.println("success");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] EXECUTE FUNCTION - ERROR :: " + e.getMessage(), e);
            out.println("Error");
        }

    }

    public void getGalleryAppsList() throws Exception{
        // Permission to create apps in the scope is checked first, and the gallery listing API is
        // then created with a null context.
        ApiUtil.checkForAppCreationPermission(this.getSharedBy(), true);
        API galleryAppsListAPI = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.META).getApiInstance(MetaApiFactory.MetaApiType.GALLERY_APPS_LISTING, null);
        JSONObject response = (JSONObject) galleryAppsListAPI.process();
        writeToStream(response);
    }
}
