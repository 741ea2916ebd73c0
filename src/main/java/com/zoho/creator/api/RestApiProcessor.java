/*
 * Handles REST-style record requests for one application form or view. It adds, updates or deletes
 * records from request parameters or a bulk JSON body, and it can attach one uploaded file to a
 * field of an existing record. The constructor reads the operation, bulk mode and import options
 * from the request. execute then resolves the application, form or view, parses values into
 * per-record hashtables and passes record contexts to a live-update chain through
 * executeDataUpdate. fileUploadExecute is a separate entry point that resolves the target record,
 * optionally a subform row confirmed by isSubformRecord, and runs an update chain for that single
 * file field. Failures are collected as JSON objects in errors or as base errors on the update
 * context, and maps describing each handled record or operation are appended to responseModels.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorHttpRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.dispatchaction.PermissionCheck;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.ViewMetaImpl;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.upload.MultipartRequestWrapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * As a commons-chain command, a true return from execute ends the chain. Here true is returned
 * only after a validation error was recorded, while the path that reaches dispatch returns false.
 */
public class RestApiProcessor extends ChainBase implements ApiProcessor 
{
	private static Logger logger=Logger.getLogger(RestApiProcessor.class.getName());
	
	/**
	 * A fresh DOM document is created on each execute call, and responseElement is its root
	 * element, named response.
	 */
	private Document responseXMLDocument;

	private Element responseElement;
	BaseContext baseContext;
	HttpServletRequest request;
	/**
	 * Request parameter names that are control values rather than field data. Both parsers skip
	 * any parameter or JSON key in this list. It is filled once in the constructor.
	 */
	List<String> zcParamsList=null;
	/**
	 * The record operation taken from the operation parameter, defaulting to ADD.
	 * fileUploadExecute may change it to UPDATE when formAccessType is 3.
	 */
	FormRecordContext.Action action=FormRecordContext.Action.ADD;
	/**
	 * The view permission paired with action. It is set only as a side effect of
	 * convertStringToAction, and execute reads it to decide whether a view limits writes to its
	 * visible fields.
	 */
	ViewMetaImpl.Permission permissionAction=ViewMetaImpl.Permission.ADD;
	/**
	 * One map per handled record or operation, in call order. It is filled through
	 * putResponseModel and returned by getResponseModels.
	 */
	List<Map<String,Object>> responseModels=new ArrayList<Map<String, Object>>();
	/**
	 * True only when the request URI is exactly /restapibulkaction.do. In that case execute reads
	 * records from a JSON body instead of from parameters.
	 */
	boolean bulkAdd=false;
	/**
	 * executeDataUpdate copies skipRecordLimit, skipScript and importErrorAction into the update
	 * configuration. importErrorAction also drives the setEmpty handling in the bulk parser.
	 */
	boolean skipRecordLimit = false;
	boolean skipScript = false;
	String importErrorAction = null;
	/**
	 * Passed to the update context in execute. It is true only when the zcRefValue parameter
	 * equals true ignoring case, because Boolean.valueOf treats any other text as false.
	 */
	boolean zcRefValue = false;
	
	public RestApiProcessor(HttpServletRequest request) 
	{
		this.request=request;
		zcRefValue = (request.getParameter("zcRefValue") != null) ? Boolean.valueOf(request.getParameter("zcRefValue")) : false;
		
		// Record limits are lifted only for a bulk request whose fromService parameter matches the
		// one service value checked here.
		bulkAdd="/restapibulkaction.do".equals(request.getRequestURI())?true:false;
		if(bulkAdd && request.getParameter("fromService") != null && "ZohoSheet".equals(request.getParameter("fromService")))
		{
			skipRecordLimit = true;
		}
		// skipScript is set only by the text true, ignoring case. onImportError defaults to skip
		// when the parameter is absent.
		skipScript = (request.getParameter("skipScript") != null) ? Boolean.parseBoolean(request.getParameter("skipScript")) :  false;
		importErrorAction = (request.getParameter("onImportError") != null) ? request.getParameter("onImportError") : "skip";
		
		// Builds the reserved-name list in a local variable that shadows the field, then stores it
		// in the field. It also resolves the operation, treating a missing value as add. Because
		// convertStringToAction sets permissionAction, this must run before execute reads that
		// field.
		if(zcParamsList==null)
		{
			List<String> zcParamsList=new ArrayList<String>();
			zcParamsList.add("ticket");
			zcParamsList.add("sharedBy");
			zcParamsList.add("zc_ownername");
			zcParamsList.add("applinkname");
			zcParamsList.add("formname");
			zcParamsList.add("viewLinkName");
			zcParamsList.add("operation");
			zcParamsList.add("type");
			zcParamsList.add("apikey");
			zcParamsList.add("authtoken");
			zcParamsList.add("scope");
			zcParamsList.add("criteria");
			this.zcParamsList=zcParamsList;
			String operationType = request.getParameter("operation")!=null?request.getParameter("operation"):"add";
			action = convertStringToAction(operationType);
		}
	}
	/**
	 * Maps update to UPDATE with EDIT, and delete to DELETE with DELETE. Any other text, including
	 * null, returns ADD and leaves permissionAction as it was. The comparison is case-sensitive,
	 * so operation=Update is handled as an add.
	 */
	public FormRecordContext.Action convertStringToAction(String actionStr)
	{
		FormRecordContext.Action action=FormRecordContext.Action.ADD;
		if("update".equals(actionStr))
		{
			action=FormRecordContext.Action.UPDATE;
			permissionAction=ViewMetaImpl.Permission.EDIT;
		}
		else if("delete".equals(actionStr))
		{
			action=FormRecordContext.Action.DELETE;
			permissionAction=ViewMetaImpl.Permission.DELETE;
		}
		return action;
	}

	JSONObject responseJsonObj = new JSONObject();

	@Override
	public List<Map<String,Object>> getResponseModels() {
		return responseModels;
	}
	/**
	 * Created lazily, so getErrors returns null until the first error is recorded.
	 */
	private JSONArray errors;
	/**
	 * Appends errorObject to errors. Reading code does not change what is stored: a missing or
	 * non-integer code is logged at SEVERE, and the object is appended anyway.
	 */
	private void putError(JSONObject errorObject) {
		if(errors == null) {
			errors = new JSONArray();
		}
		int code = 0;
		try {
			code = errorObject.getInt("code");
		} catch (JSONException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		errors.put(errorObject);
	}
	@Override
	public JSONArray getErrors() {
		return errors;
	}

	/**
	 * Builds a permission-denied error for the current action: 2899 for add, 2897 for update and
	 * 2896 for delete. It reads the action field, so it reflects any change fileUploadExecute
	 * made.
	 */
	public JSONObject getErrorMsgBasedOnAction() throws Exception
	{
		JSONObject errorObject = new JSONObject();
		switch(action)
		{
		case ADD:
			errorObject.put("code", 2899);
			errorObject.put("message", "Permission Denied To Add Record(s).");
			break;
		case UPDATE:
			errorObject.put("code", 2897);
			errorObject.put("message", "Permission Denied To Update Record(s).");
			break;
		case DELETE:
			errorObject.put("code", 2896);
			errorObject.put("message", "Permission Denied To Delete Record(s).");
			break;
		}
		return errorObject;
	}
	
	public void processRequest() throws Exception{
		//do nothing
	}
	/**
	 * Attaches the first uploaded multipart file to one field of an existing record, named by
	 * applinkname, formname or viewLinkName, fieldname and recordId. Returns true when an error
	 * was recorded. Access is checked once through PermissionCheck, so the update context below
	 * skips its own check. A response model with formName, fieldName and filePath is always
	 * appended, including on the early subform failure.
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	public boolean fileUploadExecute(Context context) throws Exception {
		this.baseContext = (BaseContext)context;
		boolean isError = false;
		String appName=request.getParameter("applinkname");
		String formName = request.getParameter("formname");
		String fieldName = request.getParameter("fieldname"); 
		String fileName = request.getParameter("filename");
		String viewLinkName = request.getParameter("viewLinkName");
		// formAccessType defaults to 1, and the values 2 and 3 make the target a view instead of a
		// form. recordId is required: Long.parseLong throws NumberFormatException when it is
		// missing or not numeric, before any error object is built.
		int formAccessType = request.getParameter("formAccessType") != null ? Integer.parseInt(request.getParameter("formAccessType")) : 1;
		long recid = Long.parseLong(request.getParameter("recordId"));	

		boolean isNativeMobileApp = request.getParameter("isNativeMobileApp") != null ? Boolean.valueOf(request.getParameter("isNativeMobileApp")) : false;
		boolean  isBasedOnView = (formAccessType == 2 || formAccessType == 3);
		
		// Access type 3 turns an add into an update, because the file always goes onto an existing
		// record. A delete is left as it is.
		if(formAccessType == 3 && this.action != FormRecordContext.Action.DELETE) {
			this.action = FormRecordContext.Action.UPDATE;			
		}
		ZCApplication application = null;
		ZCForm form = null;
		ZCView view = null; 
		JSONObject errorObject = new JSONObject();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		try {
			application  = mmb.getApplication(appName);
		}catch(MissingMetaObjectException e) {
			errorObject.put("code", 2892);
			errorObject.put("message", "Specified application name is not valid.Provide a correct one.");
			errorObject.put("appName",appName);
		}
		
		// For a view, its base form becomes the target and formName is rewritten to that form's
		// link name, so the response model names the form. If the application is missing, form
		// stays null, but the error recorded above sets isError and keeps the upload block from
		// running.
		if(application != null){
			try {
				if(isBasedOnView){
					view = application.getView(viewLinkName);
					form = view.getBaseForm();
					formName = form.getLinkName();
				}else{
					form = application.getForm(formName);
				}
				
				PermissionCheck permissionCheckObj = new PermissionCheck(request, baseContext, appName, form.getLinkName(), formAccessType);
				if(isBasedOnView){
					permissionCheckObj.setViewName(viewLinkName);
				}
				// The permission check's result replaces errorObject, and a non-empty result is
				// treated as a denial below.
				errorObject = permissionCheckObj.checkPermission();
			}catch (MissingMetaObjectException e) {
				if(isBasedOnView){
				    errorObject.put("code", 2894);
				    errorObject.put("message", "Specified view name is not valid. Provide a correct one.");
				}
				else{
					errorObject.put("code", 2893);
					errorObject.put("message", "Specified form name is not valid. Provide a correct one.");
				}
			}
		}
		
		if(errorObject.length() > 0) {
			putError(errorObject);
			isError=true;
		}
		
		Map<String,Object> responseModel = new HashMap<>();
		responseModel.put("formName", formName);
		responseModel.put("fieldName", fieldName);
		// The default path before upload, replaced with the stored value after a successful chain
		// run.
		responseModel.put("filePath", "/"+fileName);
		
        if(!isError && fieldName != null && !"".equals(fieldName)){
    		ZCFormField formField = form.getFormField(fieldName);

    		String subformFieldName = request.getParameter("subformFieldName");
            Long appId = null;
    		// When the field is a subform and subformFieldName is given, the target switches to
    		// that subform. From here on, form, formField, fieldName and recid all refer to the
    		// subform row. subformRecId defaults to 0 when absent. isSubformRecord must confirm
    		// the row belongs to recid, or the call ends with error 2911.
    		if(formField != null && formField.isSubForm() && subformFieldName != null && !"".equals(subformFieldName)){
    			ZCForm subform = formField.getRefForm();
                // Only an inline subform passes its parent form's application id on to the update
                // context.
                if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(subform))){
                    appId = formField.getForm().getApplicationId();
                }
    			Long subformRecId = (request.getParameter("subformRecId") != null && !"".equals(request.getParameter("subformRecId")))?Long.parseLong(request.getParameter("subformRecId")): 0L;
    			if(!isSubformRecord(form, subform, recid, subformRecId)){
    				errorObject.put("code", 2911);
    				errorObject.put("message", "No Access.");
    				putError(errorObject);
        			putResponseModel(responseModel);
    				return true;
    			}
    			formField = subform.getFormField(subformFieldName);
    			fieldName = formField != null ? formField.getLabelName() : fieldName;
    			form = subform;
    			recid = subformRecId;
    		}
    		
    		// Component types accepted for upload: 18, 20 (unless image type 1), 137, 138, and 36 only from the native mobile app
    		if(formField!=null && (formField.getComponentType().getIntValue() == 18 ||
    				(formField.getComponentType().getIntValue() == 20 && formField.getImageType() != 1) ||
    				formField.getComponentType().getIntValue() == 137 ||
    				formField.getComponentType().getIntValue() == 138 ||
    				(formField.getComponentType().getIntValue() == 36 && isNativeMobileApp))  ){

	    		// The context is always built for UPDATE because the record already exists, while
	    		// the chain run later is chosen from this.action. Notifications are suppressed for
	    		// uploads from the native mobile app.
	    		LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, form, FormRecordContext.Action.UPDATE);
                if(appId != null){
                    mainContext.setApplicationId(appId);
                }
                mainContext.setSkipPermissionCheck(true);
                if(isNativeMobileApp){
                    mainContext.setSkipNotification(true);
                }
    			// Selects the one record whose record link id equals recid. fetchData and
    			// fetchMultiSelectRelatedData then load that record and its multi-select data into
    			// this form's global data object.
    			Criteria criteria = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recid, 0);
    			
    	        mainContext.fetchData(criteria);
    	        mainContext.fetchMultiSelectRelatedData(criteria);
    	        DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
    	        Row dataRow = dataObject.getRow(form.getTableName());  
    	        if(dataRow != null){
    	
        	        Hashtable valueTable = new Hashtable();
        	        Hashtable mulTable = new Hashtable();
        	        Hashtable errortbl = new Hashtable(); 
        	        Map<String, InputStream> attachmentMap = new HashMap<String, InputStream>();

        			MultipartRequestWrapper mulrequest;
        			SecurityRequestWrapper   secrequest; 
        			List<UploadedFileItem> filesList = new ArrayList<UploadedFileItem>();
        	        // Files are read only for ADD or UPDATE. The request must be a multipart
        	        // wrapper around an app request whose original request is a security wrapper;
        	        // otherwise these casts throw ClassCastException.
        	        if(this.action==FormRecordContext.Action.ADD || this.action==FormRecordContext.Action.UPDATE){
        				mulrequest=(MultipartRequestWrapper)request;
        				secrequest=(SecurityRequestWrapper)((AppCreatorHttpRequest)mulrequest.getRequest()).getOriginalRequest();
        				filesList= secrequest.getMultipartFiles();
        	        }
        	        
        	        if(filesList.size() > 0 && (this.action==FormRecordContext.Action.ADD || this.action==FormRecordContext.Action.UPDATE )){ 
        	        	// Only the first uploaded file is used, and any others are ignored.
        	        	UploadedFileItem uploadedFileItem = filesList.get(0);

        				try {
        					// The size limit depends on the field's component type. If computing
        					// it throws, the failure is logged and the upload goes ahead
        					// unchecked. For an oversize file, the error is keyed by the upload's
        					// field name with a localized message, not by code and message.
        					long maxFileSize = FileUsageOperation.getInstance().getMaxFileSize (formField.getComponentType());
        					long fileSize = uploadedFileItem.getFileSize();
        					if ( fileSize > 0 && fileSize > maxFileSize) {
        						String [] arg = {uploadedFileItem.getFieldName()};
        						errorObject.put (uploadedFileItem.getFieldName(), AppCreatorUtil.getMessage (AppCreatorUtil.getLocale (request), "zc.uploadfile.error",arg));
        						putError(errorObject);
        						isError = true;
        					}
        				} catch ( Exception e ) {
        					logger.log(Level.SEVERE, "Problem in computing file size", e );
        				}
        				if(!isError){
	        	        	InputStream inputstream= new  FileInputStream(uploadedFileItem.getUploadedFile());
	        				// The filename parameter takes precedence over the uploaded name, and
	        				// the stored value is prefixed with the field name. For example, field
	        				// Photo and file a.png give Photo/a.png, which is both the attachment
	        				// key and the field value.
	        				fileName = ( fileName != null && !"".equals(fileName) ) ?  fileName : uploadedFileItem.getFileName();
	        				fileName = fieldName+"/"+fileName;
	        				attachmentMap.put(fileName,inputstream);
	        
	        	        	// Component type 20 also stores a zcimagetype entry and writes the
	        	        	// path under the key zcsource-<field>. fieldName keeps that prefixed
	        	        	// key, so the read after the chain finds the same entry.
	        	        	if(formField.getComponentType().getIntValue() == 20){
	        	        		valueTable.put("zcimagetype-"+fieldName, "2");
	        	        		fieldName = "zcsource-"+fieldName;
	        	        	}
	                        
	                        valueTable.put(fieldName, fileName);	
        				}
        	        }else if(this.action == FormRecordContext.Action.DELETE && isBasedOnView) {
        	        	valueTable.put(fieldName, "");
        	        }
    	
        	        // The chain runs only when something was written; an oversize file leaves the
        	        // table empty and skips it.
        	        if(valueTable.size() > 0){
        		        FormRecordContext recorContext = new FormRecordContext(mainContext,(Long)dataRow.get("RECORD_LINK_ID"));
        		        recorContext.setValueTable(valueTable);
        		        recorContext.setMultiValueTable(mulTable);
        		        recorContext.setErrorValueTable(errortbl); 
        		        recorContext.setAttachementMap(attachmentMap);
        	        
        		        List<FormRecordContext> formRecContextList = new ArrayList<FormRecordContext>();
        		        formRecContextList.add(recorContext);
        	
        		        List<String> updateField = new ArrayList<String>();
        		        updateField.add(formField.getLabelName());
        		        mainContext.setRecordContextIterator(formRecContextList.iterator());
        			    // Sets up a single-record, non-bulk file-upload run that adds no lookup
        			    // options. setFormFieldList and setEditOnlyViewFields restrict it to the
        			    // one field in updateField.
        			    mainContext.getConfiguration().setSkipRowOnError(true);
        				mainContext.getConfiguration().setAddLookupOptions(false);
        				mainContext.getConfiguration().setSkipOnCommit(true);
        			    mainContext.getConfiguration().setSkipOnSubmit(true);
        			    mainContext.getConfiguration().setSkipOnUpdate(true);
        			    mainContext.getConfiguration().setBulkRecordUpdate(false);
        			    mainContext.getConfiguration().setFileUpload(true);
        			    Boolean newPopulation = BusinessUtil.isNewPopulation();
        			    mainContext.getConfiguration().setIsNewPopulation(newPopulation);
        			    mainContext.setRecordType(4);
        				mainContext.setFormFieldList(updateField);
        				mainContext.setEditOnlyViewFields(true);
        	        
        				try{
		        			FormDataUpdate mainChain = (FormDataUpdate)CommonUtil.getLiveUpdateChain(form, this.action, mainContext.getConfiguration());
		        			mainChain.execute(mainContext);
		        			// filePath is read back from the value table after the chain, so it
		        			// reports whatever value the chain left there.
		        			responseModel.put("filePath", "/"+recorContext.getValueTable().get(fieldName));
        				}catch(LiveUpdateException e) {
        					logger.log(Level.INFO, e.getMessage(), e);
        					switch(e.getErrorCode()) {
        					case PERMISSION_ERROR :
        						errorObject.put("code", 2932);
        						errorObject.put("message", e.getErrorMsg());
        						isError = true;
        						putError(errorObject);
        						break;
        				    case DISASTER_READ_ONLY:
        						errorObject.put("code", 2920);
        						errorObject.put("message", "You cannot add/modify any data in ready only mode.");
        						putError(errorObject);
        						isError = true;
        						break;
        					}
        				}catch(Exception e) {
        					logger.log(Level.INFO, e.getMessage(), e);
        					isError = true;
        				}
        	        }
    	        }else{
    	        	// The record id matched no row in the form's table.
    	        	errorObject.put("code", 2956);
    	        	errorObject.put("message", "Invalid record ID");
    	        	putError(errorObject);
					isError = true;
    	        }   
    		}else{
    			// Reached when the field is unknown or its component type is not one accepted for
    			// upload.
    			errorObject.put("code", 2938);
    			errorObject.put("message", "Invalid field name specified.");
    			putError(errorObject);
    			isError = true;
    		}
		}
		putResponseModel(responseModel);
		return isError;
	}
	/**
	 * Checks that subFormRecID is a subform row linked to the parent record recID. Each
	 * multi-select query of the parent form is given the parent-record criteria, and the results
	 * are merged into one data object. That object is then searched for a subform table row with
	 * the given record link id.
	 */
	public boolean isSubformRecord(ZCForm form, ZCForm subForm, Long recID, Long subFormRecID) throws DataAccessException, MetaDataException, MetaException{
		Criteria criteria = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recID, 0);
		DataObject dataObject = DataAccess.constructDataObject();
		List<SelectQuery> multiSelectQueryList = LiveFormUtil.getMultiSelectQueryList(form);
		for(SelectQuery multiSelectQuery : multiSelectQueryList) {
			multiSelectQuery.setCriteria(criteria);
			dataObject.merge(AppCreatorUtil.getPersistence().get(multiSelectQuery));
		}

		Row subformTableRow = dataObject.getRow(subForm.getTableName(), new Criteria(new Column(subForm.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), subFormRecID, 0));
		return subformTableRow != null;
	}
	/**
	 * Main entry point. Resolves the application through the bean looked up for the sharedBy user,
	 * then the form and/or view, and builds the live-update context. It then parses values and
	 * dispatches to add, update or delete. Each validation failure records an error and returns
	 * true, ending the chain. After dispatch it returns false, with update failures left in errors
	 * or in the context's base errors.
	 */
	@Override
	@SuppressWarnings({"rawtypes","unchecked"})
	public boolean execute(Context context) throws Exception
	{
		DocumentBuilder docBuilder=SecurityUtil.getDocumentBuilder();
		responseXMLDocument = (Document) docBuilder.newDocument();
		responseElement=responseXMLDocument.createElement("response");
		responseXMLDocument.appendChild(responseElement);

		baseContext = (BaseContext) context;
		String appName = request.getParameter("applinkname");
		String formName = request.getParameter("formname");
		String viewLinkName = request.getParameter("viewLinkName");
		String privateKey = request.getParameter("privateKey");
		boolean isError = false;

		ZohoCreatorBean zohoCreatorBean =(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",baseContext.getSharedBy());
		ZCApplication application = null;
		ZCForm form = null;
		List<String> formFieldList = null;
		try {
			application  = zohoCreatorBean.getApplication(appName);
		}
		catch(MissingMetaObjectException e) {
			JSONObject errorObject = new JSONObject();
			errorObject.put("code", 2892);
			errorObject.put("message", "Specified application name is not valid.Provide a correct one.");
			errorObject.put("appName",appName);
			putError(errorObject);
			return !isError;
		}
		LiveUpdateContext mainContext = null;
		Long componentid = null;

		if(formName != null && !formName.isEmpty()) {
			try {
				form = application.getForm(formName);
				// A blank privateKey is passed to the context as null.
				privateKey = StringUtils.isNotBlank(privateKey)?privateKey:null;
				mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, form , action, privateKey);
				componentid = form.getFormId();
				formFieldList = CommonUtil.getFormFieldList(form);
			} catch(MissingMetaObjectException e) {
				JSONObject errorObject = new JSONObject();
				errorObject.put("code", 2893);
				errorObject.put("message", "Specified form name is not valid. Provide a correct one.");
				putError(errorObject);
				return !isError;
			}

			// This check runs only when formname was given, so a request that names only a view
			// skips it. Naming a view as well also lets an update or delete pass this check.
			Long appid = application.getApplicationId();
			/*
			 * If not admin user or not an application developer, if a public user is trying to update a record or delete a record
			 * that is not via a shared view, send an error response
			 */
			if(!baseContext.isAdminLogin() && !baseContext.isApplicationDeveloper(appid) && !baseContext.getIsOrg() && 
					(action == FormRecordContext.Action.UPDATE || action == FormRecordContext.Action.DELETE) && (viewLinkName == null || viewLinkName.isEmpty())){
				JSONObject errorObject = new JSONObject();
				errorObject.put("code", 2932);
				errorObject.put("message", "Permission Denied.");
				putError(errorObject);
				return !isError;
			}
		}

		// When both formname and viewLinkName are present, the view replaces the form, context and
		// component id set above.
		ZCView view = null;
		if(viewLinkName != null && !viewLinkName.isEmpty()) {
			try {
				view = application.getView(viewLinkName);
				form = view.getBaseForm();
				privateKey = StringUtils.isNotBlank(privateKey)?privateKey:null;
				mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, view , action, privateKey);
				componentid = view.getViewId();

				// A view limits writes to its visible fields only for an update (permissionAction
				// EDIT) on a view that allows this, and only outside an org context. Otherwise
				// every base-form field is accepted.
				boolean isEditOnlyViewFields = (permissionAction == ViewMetaImpl.Permission.EDIT && view.isAllowToEditOnlyVisibleFields()) ? Boolean.TRUE : Boolean.FALSE;
				if(isEditOnlyViewFields && !baseContext.getIsOrg()) {
					formFieldList = CommonUtil.getViewFieldList(view.getViewFields().iterator());
				}
				else {
					formFieldList = CommonUtil.getFormFieldList(view.getBaseForm());
				}
			} catch(MissingMetaObjectException e) {
				JSONObject errorObject = new JSONObject();
				errorObject.put("code", 2894);
				errorObject.put("message", "Specified view name is not valid. Provide a correct one.");
				putError(errorObject);
				return !isError;
			}
		}
		// Reached when neither formname nor viewLinkName was given.
		if(mainContext == null) {
			JSONObject errorObject = new JSONObject();
			errorObject.put("code", 2893);
			errorObject.put("message", "Specified form name is not valid. Provide a correct one.");
			putError(errorObject);
			return !isError;
		}
		mainContext.setZCRefValue(zcRefValue);
		// In an org context on a public component, the login user becomes the MyUsers row whose
		// ZUID is -100, read through the cached persistence. If no such row exists, the login user
		// is unchanged.
		if(baseContext.getIsOrg() && CommonUtil.isPublicComponent(componentid)) {
			Criteria publicUserCri = new Criteria(new Column("MyUsers", "ZUID"), -100L, 0);
			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column(null,"*"));
			query.setCriteria(publicUserCri);
			DataObject myUserDobj = ZohoCreatorUtil.getCachedPer().get(query);
			Row userRow = myUserDobj.getRow("MyUsers");
			if(userRow != null) {
				baseContext.setLoginUserId((Long) userRow.get("USER_ID"));
			}
		}
		if(!isError){
			// Bulk mode yields one map per JSON record. Otherwise the single parameter-based map
			// is wrapped in a list, so ADD handles both cases the same way.
			List<Map<String, Object>> parsedData = new ArrayList<>();
			if(bulkAdd){
				parsedData = parseValueFromRequestBulkAction(mainContext, application, form, formFieldList);
			} else {
				Map<String,Object> htablesMap = parseValueFromRequest(mainContext, application, form, formFieldList);
				parsedData.add(htablesMap);
			}
			switch(action)
			{
			case ADD:
				// Each parsed map becomes a new record context with a null record id. Composite
				// data is updated in add mode, and the context's locale, time zone and date format
				// are added to its value table. The response model for each record is added before
				// the chain runs and holds the same context object the chain works on.
				List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
				for(int i=0;i<parsedData.size();i++){
					Map<String,Object> htablesMap = parsedData.get(i);
					FormRecordContext recordContext = new FormRecordContext(mainContext,null);

					HashMap<String,InputStream> attachementHash = (HashMap<String,InputStream>)htablesMap.get("attachementHash");

					Hashtable valueTable = (Hashtable)htablesMap.get("htbl");
					ApiUtil.updateCompositedata(valueTable, form, "add", null, false);	
					valueTable.put("locale", mainContext.getLocale());
					valueTable.put("timeZone", mainContext.getTimeZone());
					valueTable.put("dateFormat", mainContext.getDateFormat());
					recordContext.setValueTable(valueTable);
					recordContext.setMultiValueTable((Hashtable)htablesMap.get("mulhtbl"));
					recordContext.setErrorValueTable((Hashtable)htablesMap.get("errortbl"));

					// An empty attachment map is not set on the context, and both parsers here
					// always supply an empty one.
					if(attachementHash.size()>0){
						recordContext.setAttachementMap(attachementHash);
					}
					formRecordContexts.add(recordContext);

					Map<String,Object> responseModel = new HashMap<>();
					responseModel.put("action", FormRecordContext.Action.ADD);
					responseModel.put("recordContext", recordContext);
					responseModel.put("recordMap", htablesMap);
					putResponseModel(responseModel);
				}
				mainContext.setRecordContextIterator(formRecordContexts.iterator());
				// All records go through a single chain run.
				executeDataUpdate(FormRecordContext.Action.ADD, form, mainContext);
				break;
			case UPDATE:
				// Update uses only the first parsed map and applies it to every record matching
				// the criteria. An empty bulk list passes null, which restUpdateAction reports as
				// invalid criteria.
				Map<String, Object> hTableData = parsedData.isEmpty() ? null : parsedData.get(0);
				Iterator<FormRecordContext> updateIterator = restUpdateAction(mainContext, form, view, hTableData);
				if(updateIterator==null){
					break;
				}
				mainContext.setRecordContextIterator(updateIterator);
				executeDataUpdate(FormRecordContext.Action.UPDATE, form, mainContext);
				break;
			case DELETE:
				// Delete uses no parsed values; records are chosen by the criteria alone.
				Iterator<FormRecordContext> deleteIterator = restDeleteAction(mainContext, form, view);
				if(deleteIterator==null){
					break;
				}
				mainContext.setRecordContextIterator(deleteIterator);
				executeDataUpdate(FormRecordContext.Action.DELETE, form, mainContext);
				break;
			}
		}
		return false;
	}

	/**
	 * Builds a lazy iterator of record contexts for each row of the form that matches the criteria
	 * parameter. The response model is added first, so it exists even when nothing is found. Too
	 * many matches, missing criteria or no matches are recorded as context base errors. The
	 * returned iterator is then empty.
	 */
	private Iterator<FormRecordContext> restDeleteAction(LiveUpdateContext mainContext, ZCForm form, ZCView view) throws Exception{
		String reloperator = request.getParameter("reloperator");
		String criteriaStr = request.getParameter("criteria");

		Map<String,Hashtable> recMap = null;
		Map<String,Object> responseModel = new HashMap<String, Object>();
		responseModel.put("action", FormRecordContext.Action.DELETE);
		responseModel.put("formName", form.getLinkName());
		responseModel.put("mainContext", mainContext);
		// The criteria text with the operator appended. For example, criteria (Age > 5) with
		// reloperator AND gives "(Age > 5), AND". A missing criteria appears as null.
		responseModel.put("criteria", criteriaStr+(reloperator!=null?", "+reloperator:""));
		putResponseModel(responseModel);
		Iterator<Row> tableRows = null;
		
		// process_until_limit is false unless it equals true ignoring case. It is passed to
		// updateDeleteApiCriteria, which runs before the record-limit flag is checked.
		boolean applyUpdateDeleteLimit = Boolean.parseBoolean(request.getParameter("process_until_limit"));  
		Criteria criteria = CommonUtil.updateDeleteApiCriteria(form, view, criteriaStr, mainContext, applyUpdateDeleteLimit);
		if(mainContext.getApiRecordLimitExceeded()){
			mainContext.addContextBaseErrors("The number of records matching the criteria is more than 200.");
			tableRows = new ArrayList<Row>().iterator();
		}
		else if(criteria == null){	    
			mainContext.addContextBaseErrors("Invalid or null criteria specified");
			tableRows = new ArrayList<Row>().iterator();
		}
		else {
			mainContext.fetchData(criteria);
			mainContext.fetchMultiSelectRelatedData(criteria);
			DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
			tableRows = dataObject.getRows(form.getTableName(),criteria);
			// hasNext does not consume a row, so the returned iterator still yields every match.
			Boolean hasRecord = tableRows.hasNext();
			if(!hasRecord){ 
				mainContext.addContextBaseErrors("No Records Found With Specified Criteria.");
			}
		}
		// Rows are turned into contexts only as the chain iterates over them. Each context carries
		// just the row's RECORD_LINK_ID.
		Iterator<FormRecordContext> iterator = IteratorUtils.transformedIterator(tableRows, new Transformer() {
			private ZCForm form;
			private Map<String,Hashtable> recMap;
			private LiveUpdateContext mainContext;
			@Override
			public Object transform(Object paramObject) {
				Row tableRow = (Row)paramObject;
				FormRecordContext recordContext = new FormRecordContext(mainContext,(Long)tableRow.get("RECORD_LINK_ID"));
				return recordContext;
			}
			public Transformer setMembers(LiveUpdateContext mainContext, Map<String,Hashtable> recMap){
				this.recMap = recMap;
				this.mainContext=mainContext;
				return this;
			}
		}.setMembers(mainContext, recMap));
		return iterator;
	}

    @SuppressWarnings({ "rawtypes", "unchecked" })
	private Iterator<FormRecordContext> restUpdateAction(LiveUpdateContext mainContext, ZCForm form, ZCView view, Map<String,Object> recMap) throws Exception{
		String reloperator = request.getParameter("reloperator");
		String criteriaStr = request.getParameter("criteria");

		Map<String,Object> responseModel = new HashMap<String, Object>();
		responseModel.put("action", FormRecordContext.Action.UPDATE);
		responseModel.put("formName", form.getLinkName());
		responseModel.put("recordMap", recMap);
		responseModel.put("mainContext", mainContext);
		responseModel.put("criteria", criteriaStr+(reloperator!=null?", "+reloperator:""));
		Iterator<Row> tableRows = null;
			
		boolean applyUpdateDeleteLimit = Boolean.parseBoolean(request.getParameter("process_until_limit"));  
		Criteria criteria = CommonUtil.updateDeleteApiCriteria(form, view, criteriaStr, mainContext, applyUpdateDeleteLimit);
		if(mainContext.getApiRecordLimitExceeded()){
			mainContext.addContextBaseErrors("The number of records matching the criteria is more than 200.");
			tableRows = new ArrayList<Row>().iterator();
		}
		else if(criteria == null || recMap == null){	    
			mainContext.addContextBaseErrors("Invalid or null criteria specified");
			tableRows = new ArrayList<Row>().iterator();
		} 
		else {
			mainContext.fetchData(criteria);
			mainContext.fetchMultiSelectRelatedData(criteria);
			DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
			tableRows = dataObject.getRows(form.getTableName(),criteria);
				
			Boolean hasRecord = tableRows.hasNext();
			if(!hasRecord){ 
				mainContext.addContextBaseErrors("No Records Found With Specified Criteria.");
			}
		}

		// Added after the lookup. recordMap holds the parsed map, including responseValueMap.
		putResponseModel(responseModel);

		Iterator<FormRecordContext> iterator = IteratorUtils.transformedIterator(tableRows, new Transformer() {
			private Map<String,Object> recMap;
			private LiveUpdateContext mainContext;
			@Override
			public Object transform(Object paramObject) {
				Row tableRow = (Row)paramObject;
				FormRecordContext recordContext = new FormRecordContext(mainContext,(Long)tableRow.get("RECORD_LINK_ID"));
				// Each row gets a shallow clone of the shared value table, so the edit-mode
				// composite update made with that row does not leak into other rows. The
				// multi-value, error and attachment tables remain shared by all rows.
				Hashtable valueTable = (Hashtable)(((Hashtable)recMap.get("htbl")).clone());
				HashMap<String,InputStream> attachementHash = ((HashMap<String,InputStream>)recMap.get("attachementHash"));

				// A failure here is logged, and the context still receives the cloned table,
				// possibly without locale, time zone and date format.
				try {
					ApiUtil.updateCompositedata(valueTable,mainContext.getForm() , "edit", tableRow, false);
					valueTable.put("locale", mainContext.getLocale());
					valueTable.put("timeZone", mainContext.getTimeZone());
					valueTable.put("dateFormat", mainContext.getDateFormat());
				} catch (Exception ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
				}
				recordContext.setValueTable(valueTable);
				recordContext.setMultiValueTable((Hashtable)recMap.get("mulhtbl"));
				recordContext.setErrorValueTable((Hashtable)recMap.get("errortbl"));
				if(attachementHash.size()>0){
					recordContext.setAttachementMap(attachementHash);
				}
				return recordContext;
			}
			public Transformer setMembers(LiveUpdateContext mainContext, Map<String,Object> recMap){
				this.mainContext=mainContext;
				this.recMap = recMap;
				return this;
			}
		}.setMembers(mainContext, recMap));
		return iterator;
	}

	/**
	 * Null maps are ignored.
	 */
	public void putResponseModel(Map<String,Object> responseModel) {
		if(responseModel != null ) {
			responseModels.add(responseModel);
		}
	}

	/**
	 * Turns the request parameters into the value tables for one record. A parameter is used only
	 * if it is not a reserved name, names a field of the form, and appears in formFieldList when
	 * that list is non-empty. Formula and file-upload fields are not validated: their raw value is
	 * kept and error 2904 is recorded. Because the error table is keyed by code, a later 2904
	 * replaces the earlier message.
	 */
	@SuppressWarnings({"unchecked","rawtypes"})
	private Map<String, Object> parseValueFromRequest(
			LiveUpdateContext mainContext, ZCApplication application, ZCForm form,List<String> formFieldList) throws Exception {
		Hashtable mulHtbl = new Hashtable();
		Hashtable  htbl = new Hashtable();
		Map<String, Object> responseValueMap = new HashMap<String, Object>();
		Hashtable errortbl = new Hashtable(); 
		Map<String, InputStream> attachementHash = new HashMap<String, InputStream>();
		Map<String,Object> htablesMap = new HashMap<String, Object>();
		Enumeration<String> enu = request.getParameterNames();	
		List<String> updateFieldList=new ArrayList<String>();
		StringBuilder planName = new StringBuilder() ;
		while(enu.hasMoreElements()){
			String fieldName = (String) enu.nextElement();
			if(!zcParamsList.contains(fieldName) && (formFieldList == null || formFieldList.size()<=0 || formFieldList.contains(fieldName))){
				String fieldValue = (String) request.getParameter(fieldName);
				ZCFormField zcformfield = form.getFormField(fieldName);
				if(zcformfield != null){
					ZCDBFormField.ComponentType fieldType = zcformfield.getComponentType();
					if(fieldType==ZCDBFormField.ComponentType.SCRIPT){
						htbl.put(zcformfield.getLabelName(), fieldValue);
						errortbl.put(2904, "Value cannot be specified for formula field.");
					}
					else if(fieldType==ZCDBFormField.ComponentType.FILE_UPLOAD){
						htbl.put(zcformfield.getLabelName(), fieldValue);
						errortbl.put(2904, "Value cannot be specified for file upload field.");
					}
					else{
						updateFieldList.add(zcformfield.getLabelName());
						// checkValueBasedOnType validates the text against the field type and
						// fills htbl, mulHtbl or errortbl.
						CommonUtil.checkValueBasedOnType(mainContext, zcformfield, fieldValue, htbl, mulHtbl, errortbl);
						if(zcformfield.isMultiSelectField()){
							// Multi-select text is split on commas for the response, so a,b gives
							// [a, b]. Only the first value of a repeated parameter is seen.
							responseValueMap.put(zcformfield.getLabelName(), fieldValue.split(","));
						}
						else{
							responseValueMap.put(zcformfield.getLabelName(), fieldValue);
						}
					}
				}
			}
		}
		/**
		 * Composite fields 
		 **/	
		Iterator<ZCFormField> formFieldsItr = form.getCompositeFields().iterator();
		// A request counts as mobile only when its User-Agent header exactly matches one of the
		// listed agents.
		boolean isMobileApiRequest = DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("User-Agent"));//No I18N
		while( formFieldsItr.hasNext() ) {				
			ZCFormField formField = formFieldsItr.next();
			CompositeData cd = new CompositeData();
			Iterator<ZCFormField> groupFieldsItr = formField.getGroupFields().values().iterator();
			String compositeValue = "";
			// Component type value 33 joins subfields with a single space, and other types use " ,
			// ". For type 33 with first Ann and last Lee, the value is Ann Lee.
			String sep = (formField.getComponentType().toValue() == 33)?" ":" , ";
			boolean isValueObtainedFromRequest = false;
			boolean isRandomSubFieldLinkNameExist = false;
			while(groupFieldsItr.hasNext()){
				ZCFormField groupField = groupFieldsItr.next();				
				// Subfields are read from parameters named composite.subfield, for example
				// Address.city.
				String groupVal = request.getParameter(formField.getLabelName() +"."+groupField.getLabelName());
				if(groupVal != null){
					// The random subfield link name check runs only for non-mobile agents and
					// stops once it returns true. planName is shared across all composite fields.
					if(!isMobileApiRequest && !isRandomSubFieldLinkNameExist) {
						isRandomSubFieldLinkNameExist = CommonUtil.hasRandomSubFieldLinkName(groupField, mainContext.getSharedBy(), planName, "API");  //No I18N
					}
					isValueObtainedFromRequest = true;
					compositeValue+=groupVal;
					if(groupFieldsItr.hasNext()){
						compositeValue+=sep;
					}
					cd.setCD(groupField.getLabelName(), groupVal);
				}
			}

			if(isValueObtainedFromRequest){
				// All composite values of the record go into one RecordActionForm stored under
				// ZCGridActionForm in htbl. It is created on the first composite field that has a
				// value.
				RecordActionForm fInfo = (RecordActionForm)htbl.get("ZCGridActionForm");
				if(fInfo == null){
					fInfo= new RecordActionForm();
					htbl.put("ZCGridActionForm",fInfo);
				}
				fInfo.setCF(formField.getLabelName(), cd);
				responseValueMap.put(formField.getLabelName(), compositeValue);
				updateFieldList.add(formField.getLabelName());
			}
		}

		// Replaces the context's field list with the fields actually supplied, including composite
		// fields.
		mainContext.setFormFieldList(updateFieldList);

		// These keys are read back by execute and restUpdateAction. The attachment map is always
		// empty here.
		htablesMap.put("htbl", htbl);
		htablesMap.put("mulhtbl", mulHtbl);
		htablesMap.put("responseValueMap", responseValueMap);
		htablesMap.put("errortbl", errortbl);
		htablesMap.put("attachementHash", attachementHash);

		return htablesMap;
	}

	@SuppressWarnings({"rawtypes","unchecked"})
	private void executeDataUpdate(FormRecordContext.Action action, ZCForm form, LiveUpdateContext mainContext) throws Exception {
		mainContext.getConfiguration().setSkipRowOnError(true);
		mainContext.getConfiguration().setAddLookupOptions(true);
		mainContext.getConfiguration().setSkipOnCommit(skipScript);
		mainContext.getConfiguration().setSkipOnSubmit(skipScript);
		mainContext.getConfiguration().setSkipRecordLimit(skipRecordLimit);
		mainContext.getConfiguration().setImportErrorAction(importErrorAction);
		mainContext.getConfiguration().setSkipOnUpdate(false);
		mainContext.getConfiguration().setBulkRecordUpdate(false);
		Boolean newPopulation = BusinessUtil.isNewPopulation();
		mainContext.getConfiguration().setIsNewPopulation(newPopulation);
		mainContext.setRecordType(4);
		try{
			@SuppressWarnings({"unchecked"})
			FormDataUpdate mainChain = (FormDataUpdate)CommonUtil.getLiveUpdateChain(form, action, mainContext.getConfiguration());
			mainChain.execute(mainContext); 
		}catch(LiveUpdateException e){
			JSONObject errorObject = new JSONObject();
			switch(e.getErrorCode()) {
				case PERMISSION_ERROR :
					if(e.getErrorObj() !=null && e.getErrorObj().length()>0) {
						errorObject = e.getErrorObj();
					}
					else {
						errorObject.put("code", 2932);
						errorObject.put("message", e.getErrorMsg());
					}
					putError(errorObject);
					break;
				case DISASTER_READ_ONLY:
					errorObject.put("code", 2920);
					errorObject.put("message", "You cannot add/modify any data in ready only mode.");
					putError(errorObject);
					break;
				
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			mainContext.addContextBaseErrors("Unable to process the record(s).");
		}
	}

	/**
	 * Reads the whole body as UTF-8 JSON with operation and data keys. org.json throws
	 * JSONException if the body is not a JSON object, if operation is missing, or, for add, if
	 * data is missing. Only operation add builds records; any other value returns an empty list.
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	private List parseValueFromRequestBulkAction(
			LiveUpdateContext mainContext, ZCApplication application, ZCForm form,List<String> formFieldList) throws Exception{
		List<Map<String,Object>> parsedData = new ArrayList<Map<String,Object>>();
		ServletInputStream is = request.getInputStream();
		String jsonDataStr = IOUtils.toString(is, "UTF-8");
		JSONObject jsonDataObject = new JSONObject(jsonDataStr);
		List<String> updateFieldList=new ArrayList<String>();
		String opertaion = String.valueOf(jsonDataObject.get("operation"));

		ZCDBFormField.ComponentType fieldType;
		String fieldName;
		String fieldValue;
		ZCFormField zcformfield;
		
		if("add".equals(opertaion)){
			JSONArray bulkData = jsonDataObject.getJSONArray("data");
			for(int i=0 ; i<bulkData.length() ;i++){
				Hashtable mulHtbl = new Hashtable();
				Hashtable  htbl = new Hashtable();
				Map<String, Object> responseValueMap = new HashMap<String, Object>();
				Hashtable errortbl = new Hashtable(); 
				Map<String, InputStream> attachementHash = new HashMap<String, InputStream>();
				Map<String,Object> htablesMap = new HashMap<String, Object>();
				
				JSONObject dataObj = bulkData.getJSONObject(i);
				// Each object in data is one record with its own tables, filtered by the same
				// reserved-name and formFieldList rules as the single-record parser.
				for ( Iterator<String> it = dataObj.keys();it.hasNext();) {
					fieldName = it.next();
					if(!zcParamsList.contains(fieldName) && (formFieldList == null || formFieldList.size()<=0 || formFieldList.contains(fieldName))){
						// JSON values become text through String.valueOf, so the number 5 becomes
						// the text 5.
						fieldValue = String.valueOf(dataObj.get(fieldName));
						zcformfield = form.getFormField(fieldName);
						if(zcformfield != null){
							fieldType = zcformfield.getComponentType();
							if(fieldType == ZCDBFormField.ComponentType.SCRIPT){
								htbl.put(zcformfield.getLabelName(), fieldValue);
								errortbl.put(2904, "Value cannot be specified for formula field.");
							}
							else if(fieldType == ZCDBFormField.ComponentType.FILE_UPLOAD){
								htbl.put(zcformfield.getLabelName(), fieldValue);
								errortbl.put(2904, "Value cannot be specified for file upload field.");
							}
							else{
								// updateFieldList is shared by all records, so the context's field
								// list ends up holding every field named in any record.
								updateFieldList.add(zcformfield.getLabelName());
								int errorCount = errortbl.size();
								CommonUtil.checkValueBasedOnType(mainContext, zcformfield, fieldValue, htbl, mulHtbl, errortbl);
								// With onImportError set to setEmpty and the checked fromService
								// value, a field whose check added an error entry is dropped from
								// both value tables, and error 2902 is removed. For example,
								// errortbl growing from 1 to 2 entries triggers this, and the
								// record then goes in without that field's value.
								if("setEmpty".equals(importErrorAction)){
									if(request.getParameter("fromService") != null && "ZohoSheet".equals(request.getParameter("fromService"))){
										if(errortbl.size() > errorCount){
											htbl.remove(zcformfield.getLabelName());
											mulHtbl.remove(zcformfield.getLabelName());
											errortbl.remove(Integer.valueOf(2902));
										}
									}
								}
								if(zcformfield.isMultiSelectField()){
									responseValueMap.put(zcformfield.getLabelName(), fieldValue.split(","));
								}
								else{
									responseValueMap.put(zcformfield.getLabelName(), fieldValue);
								}
							}
						}
					}
				}
				htablesMap.put("htbl", htbl);
				htablesMap.put("mulhtbl", mulHtbl);
				htablesMap.put("responseValueMap", responseValueMap);
				htablesMap.put("errortbl", errortbl);
				htablesMap.put("attachementHash", attachementHash);
				parsedData.add(htablesMap);
			}
			mainContext.setFormFieldList(updateFieldList);
		}
		return parsedData;
	}
}
