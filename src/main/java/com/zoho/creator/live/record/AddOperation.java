/*
 * Handles the add-record request for a live form and builds the response the client sees.
 * executeBean reads the submitted values into two hashtables and loads the form's payment
 * settings. It then hands them to ZohoCreator.addRecordNew, which returns the LiveUpdateContext
 * for the add. getStatusHandler wraps that context in AddRecordStatusHandler, whose
 * processResponse reads the first record context's errors and workflow results. For
 * script-embedded pages it forwards to a success page; otherwise it returns a JSON array of
 * single-key objects whose keys end in the form ID. The fields datatable1, paymentSettings and
 * isPaymentEnabled are set by executeBean and read later by the handler, so executeBean must run
 * before processResponse.
 */
package com.zoho.creator.live.record;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CaptchaGenerator;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cassandra.common.CassandraOperations;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.PaymentConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.dto.payment.TransactionRequestInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.live.form.FormRestriction;
import com.zoho.creator.live.form.FormUserRecord;
import com.zoho.creator.live.form.LiveRecordConfig;
import com.zoho.creator.live.form.SelectOptionFormatter;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Add-specific Record operation; an instance is bound to the request and form given to its
 * constructor, and its fields carry state from executeBean into the inner handler.
 */
public class AddOperation extends Record{
	
	private static final java.util.logging.Logger ADDOPLOGGER = java.util.logging.Logger
			.getLogger(AddOperation.class.getName());
	
	/**
	 * Replaced in executeBean by the single-value table read from the request; processResponse
	 * later reads childFormAccessType, childFieldLabelName, childFormLinkName, isFromSubForm and
	 * rowNo from it and echoes them back in the JSON response.
	 */
	Hashtable datatable1=new Hashtable();
	/**
	 * Replaced in executeBean by the multi-value table read from the request; in this class it is
	 * only passed to transformDataTable and addRecordNew.
	 */
	Hashtable datatable2=new Hashtable();
	
	/**
	 * Stays null when the form has no payment settings; getPaymentConfig reads many keys from it
	 * and is reached only when isPaymentEnabled is true.
	 */
	HashMap paymentSettings = null;
	/**
	 * Becomes true only when payment settings exist and their "isEnabled" entry is true; it is
	 * passed to addRecordNew and later selects the PayPal branch of processResponse.
	 */
	boolean isPaymentEnabled = false;

	public AddOperation(HttpServletRequest request, ZCForm form) {
		super(request, form);
	}

	/**
	 * Fills datatable1 and datatable2 from the request, loads payment settings, runs
	 * transformDataTable on both tables and only then performs the add, so the add sees the
	 * transformed values.
	 */
	public LiveUpdateContext executeBean() throws Exception {
		Long formID = form.getFormId();
		datatable1=AppCreatorUtil.getValueTable(request);
		datatable2 = AppCreatorUtil.getValuesTable(request);
		AppCreatorUtil.getZohoCreatorBean();
		paymentSettings = PaymentFeatureUtil.getPaymentSettings(formID);
		if(paymentSettings != null) {
			isPaymentEnabled = (Boolean)paymentSettings.get("isEnabled");
		}
		// The settings are exposed as a request attribute only for payment-enabled forms, so code
		// reading "paymentSettings" from the request finds nothing otherwise.
		if(isPaymentEnabled) { 
			request.setAttribute("paymentSettings", paymentSettings);
		}
		transformDataTable(datatable1, datatable2);
		return ZohoCreator.addRecordNew(request, datatable1,datatable2,isPaymentEnabled);
	}

	@Override
	public StatusHandler getStatusHandler(LiveUpdateContext context) throws Exception {
		return new AddRecordStatusHandler(context);
	}

	/**
	 * Inner class, so it reads the outer request, form, datatable1, paymentSettings and
	 * isPaymentEnabled directly.
	 */
	class AddRecordStatusHandler extends StatusHandler{

		public AddRecordStatusHandler(LiveUpdateContext mainContext) throws Exception {
			super(mainContext);
		}

		@Override
		protected Status processResponse() throws Exception{
			Long formID=mainContext.getFormId();
			String errorMsg="",zcErrMsg="";
			String successMsg=request.getParameter("successMsg");
			String statusMsg = "",generatedjs = "",statusMsgCheck = "";
			List errors = new ArrayList();
			String captchaTxt="";
			JSONArray alertMsg = new JSONArray();
			JSONObject infoMsg = new JSONObject(); 
			JSONArray fieldAlertMsg = new JSONArray();
			boolean isScriptCancelSubmit = false;
			RecordContextResult.OnValidateResults onValidateReslut=null;
			RecordContextResult.OnCommitResults onCommitReslut=null;
			RecordContextResult.OnCommitFormRuleResults onCommitFormRuleResults = null;
			RecordContextResult.IntegrationFormPushResults integrationFormPushResults=null;
			FormRecordContext recordContext=null;
			TreeMap userInfoMap = new TreeMap();
			String lookupFieldValue=null;
			String combinedValue = null;
			JSONObject separateValue = new JSONObject();
			int compType = 0;
			// An empty parameter becomes null, and an absent parameter is null already; for
			// example "" gives null while "Address" stays "Address". The same normalisation is
			// used for the child* parameters below.
			String childSubformField = (request.getParameter("childSubformField")!= null && "".equals(request.getParameter("childSubformField")))?null:request.getParameter("childSubformField");
			// A blank request message falls back to the form's success message, and the default
			// English text is swapped for the localized resource.
			if (successMsg==null || successMsg.trim().equals("")) {
				successMsg=mainContext.getForm().getSuccessMessage();
				if("Data Added SuccessFully!".equals(successMsg)){
					successMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formlive.dataaddedsuccess");
				}
			}
			// Only the first record context is examined; with none, every result step below is
			// skipped and recordContextResult stays null.
			recordContext=mainContext.getRecordContextIterator().hasNext()?(FormRecordContext)mainContext.getRecordContextIterator().next():null;
			RecordContextResult recordContextResult = recordContext != null ? recordContext.getRecordContextResult() : null;
			if(recordContext!=null){
				// A record-level error takes precedence over the context's exception text; only
				// when neither exists is the list replaced by the form validation errors, which
				// may be null and is null-checked next.
				if(recordContextResult.getErrorMsg()!=null) {
					errors.add(recordContextResult.getErrorMsg());
				}
				else if(mainContext.getLiveUpdateContextExp()!=null && !"".equals(mainContext.getLiveUpdateContextExp())) {
					errors.add(mainContext.getLiveUpdateContextExp());
				}
				if(errors.isEmpty()) {
					errors =  recordContextResult.getFormDataValidateErrors();
				}
			}
			// A new captcha value is generated on every response for captcha forms, whether or not
			// the add succeeded, and it is sent back under "captcha" + formID.
			if (mainContext.getForm().getCaptchaOption()) {
				captchaTxt=CaptchaGenerator.generatePassword();
			}
			// Numbers each error into an HTML string; for errors ["A", "B"] zcErrMsg ends as "<br>
			// 1 . A.<br> 2 . B.". A non-empty zcErrMsg selects the error branches below.
			if (errors!=null && !errors.isEmpty()) {
				request.setAttribute("errors", errors);
				StringBuffer errorsStr = new StringBuffer();
				for (int i=0; i<errors.size(); i++) {
					errorsStr.append("<br> "+(i+1)+" . "+errors.get(i)+".");
					zcErrMsg = errorsStr.toString();
				}
			} else if(recordContextResult != null) {
					// On-validate results supply the cancel flag, info message, error, status and
					// generated script.
					if(recordContextResult.hasOnValidateResults()){
					onValidateReslut=recordContextResult.getOnValidateResults();
					isScriptCancelSubmit = onValidateReslut.isScriptCancelSubmit();
					if(onValidateReslut.getInfoMessage()!=null && onValidateReslut.getInfoMessage().length()>0)
					userInfoMap.put(1, onValidateReslut.getInfoMessage());
					errorMsg=onValidateReslut.getErrorMsg();
					statusMsg=onValidateReslut.getStatusMsg();
					generatedjs=onValidateReslut.getGeneratedJs();
					// A missing script is replaced by an empty doaction function, so the client
					// always receives a function to call; the same default recurs for on-commit
					// and integration results.
					if (generatedjs==null || "".equals(generatedjs)) {
						generatedjs = "function doaction(recType) \n {\n\n}";
						}
					JSONArray almsg = onValidateReslut.getAlertMessage();
					// Only the first alert is kept, and only when the script cancelled the submit.
					if(almsg != null && almsg.length() > 0 && isScriptCancelSubmit)
						{
							alertMsg.put(almsg.get(0));
						}
					Map<String, String> fieldAlertMap = onValidateReslut.getFieldAlertMap();
					if(fieldAlertMap != null && !fieldAlertMap.isEmpty() && isScriptCancelSubmit){
						for(Map.Entry<String, String> entry : fieldAlertMap.entrySet()) {
					    	JSONObject obj = new JSONObject();
					    	// Each field alert becomes its own object of field name to
					    	// HTML-encoded message.
					    	obj.put(entry.getKey(),IAMEncoder.encodeHTML(entry.getValue()));
					    	fieldAlertMsg.put(obj);
					    }
					}
				}
					// On-commit results run after on-validate and overwrite errorMsg, statusMsg
					// and generatedjs.
					if(recordContextResult.hasOnCommitResults()) {
					onCommitReslut=recordContextResult.getOnCommitResults();
					errorMsg=onCommitReslut.getErrorMsg();
					statusMsg=onCommitReslut.getStatusMsg();
					generatedjs=onCommitReslut.getGeneratedJs();
					if (generatedjs==null || "".equals(generatedjs)) {
						generatedjs = "function doaction(recType) \n {\n\n}";
						}
					if(onCommitReslut.getInfoMessage()!=null && onCommitReslut.getInfoMessage().length()>0)
					userInfoMap.put(2, onCommitReslut.getInfoMessage());
				}
					// Integration push results overwrite errorMsg and generatedjs but leave
					// statusMsg as set before.
					if(recordContextResult.hasIntegrationFormPushResults()){
					integrationFormPushResults=recordContextResult.getIntegrationFormPushResults();
					errorMsg=integrationFormPushResults.getErrorMsg();
					generatedjs=integrationFormPushResults.getGeneratedJs();
					if (generatedjs==null || "".equals(generatedjs)) {
						generatedjs = "function doaction(recType) \n {\n\n}";
						}
				}
					if(recordContextResult.hasOnCommitFormRuleResults()) {
					onCommitFormRuleResults=recordContextResult.getOnCommitFormRuleResults();
				}
					// A status message differing from the error message marks the response as an
					// error, which blanks the "msg" entry unless a general error is shown.
					if(errorMsg!=null && statusMsg!=null && !errorMsg.equals(statusMsg)){
					statusMsgCheck="Error";
				}
					// The lookup and combined values are computed only when there was no
					// on-validate step or it passed.
					if( (onValidateReslut==null) || (onValidateReslut!=null && onValidateReslut.getStatus())){
					String lookupFieldName = request.getParameter("lookupFieldName");
					// lookupFieldValue is the added record's value in that field's column, or ""
					// when the column holds null.
					if(lookupFieldName!=null && !"".equals(lookupFieldName)){
						ZCFormField formField = mainContext.getForm().getFormField(lookupFieldName);
						if(formField!=null){
							String lookupFieldColumnName = formField.getColumnName();
							if(lookupFieldColumnName!=null){
								Object tempValue = recordContext.getUpdatedRow().get(lookupFieldColumnName);
								lookupFieldValue = tempValue!=null?tempValue.toString():"";
							}
						}
					}
					String childFieldLablelName = (request.getParameter("childFieldLabelName") != null && "".equals(request.getParameter("childFieldLabelName"))) ? null : request.getParameter("childFieldLabelName");
					String childFormLinkName = (request.getParameter("childFormLinkName") != null && "".equals(request.getParameter("childFormLinkName"))) ? null :request.getParameter("childFormLinkName");
					String childAppLinkName = (request.getParameter("childAppLinkName") != null && "".equals(request.getParameter("childAppLinkName"))) ? null :request.getParameter("childAppLinkName");
					Boolean isNewTypeSubform =  request.getParameter("isNewTypeSubform")!= null? Boolean.parseBoolean(request.getParameter("isNewTypeSubform")):false;
					Boolean isFromSubForm = request.getParameter("isFromSubForm")!= null? Boolean.parseBoolean(request.getParameter("isFromSubForm")):false;
					// Submissions coming from a subform take the form and application names from
					// the subform parameters instead; a differing reference application name wins
					// over the subform application name.
					if(isFromSubForm){
						childFormLinkName = (request.getParameter("subFormLinkName") != null && "".equals(request.getParameter("subFormLinkName"))) ? null :request.getParameter("subFormLinkName");
						childAppLinkName = (request.getParameter("subFormAppName") != null && "".equals(request.getParameter("subFormAppName"))) ? null : request.getParameter("subFormAppName");
						String subFormRefAppName = request.getParameter("subFormRefAppName");
						if(childAppLinkName != null && subFormRefAppName!= null && !childAppLinkName.equals(subFormRefAppName)){ // subform ref form added in other application
							childAppLinkName = subFormRefAppName;
						}
					}
					// Combined lookup output is built only when the child application, form and
					// field label are all known.
					if(childAppLinkName!=null && childFormLinkName!=null && childFieldLablelName!=null){
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						ZCApplication childApp = mmb.getApplication(childAppLinkName);
						ZCForm childForm = childApp.getForm(childFormLinkName);
						SelectOptionFormatter formatter = new SelectOptionFormatter(childApp.getDateFormat(), childApp.getTimeZone(), childApp.is24HourFormat());
						ZCFormField childField;
						// For a new-type subform, the label is looked up inside the form
						// referenced by the named subform field, not in the child form itself.
						if(isNewTypeSubform && childSubformField != null){
							ZCFormField subformField = childForm.getFormField(childSubformField);
							childField = subformField.getRefForm().getFormField(childFieldLablelName);
						}else{
							childField = childForm.getFormField(childFieldLablelName);
						}
						// The component type is echoed to the client later only when it is greater
						// than zero.
						compType = childField.getFormComponentEntity().getComponentType();
						String combinedLookupTemplate = childField.getCombinedLookupTemplate();
						Iterator<ZCFormField> lookupSubFieldItr = childField.getCombinedLookupFormFields();
						List combinedValueList = new ArrayList();
						// For each sub-field of the combined lookup, collects one display value
						// and records it in separateValue.
						while(lookupSubFieldItr.hasNext()){
							ZCFormField lookupSubField = lookupSubFieldItr.next();
							Object value = null;
							// Composite sub-field values live in a separate table whose row is
							// found by matching that table's first primary-key column against the
							// value stored in the group field's column of the added record.
							if(lookupSubField.isCompositeComponent()){ // for composite fields
								ZCFormField formField = lookupSubField.getGroupField();
								String alTableName = AppCreatorUtil.getALTableName(formField.getComponentType().toValue());
								String alTablePK = (String)MetaDataUtil.getTableDefinitionByName(alTableName).getPrimaryKey().getColumnList().get(0);
								Long alTablePKValue = (Long)recordContext.getUpdatedRow().get(formField.getColumnName());
								Criteria cr  = new Criteria(new Column(alTableName,alTablePK),alTablePKValue, 0);
								SelectQuery query = new SelectQueryImpl(new Table(alTableName));
								query.addSelectColumn(new Column(null, "*"));
								query.setCriteria(cr);
								DataObject alTableDO = AppCreatorUtil.getPersistence().get(query);
								Row alTableRow = alTableDO.getRow(alTableName);
								// When no row matches, value stays null and is turned into ""
								// below.
								if(alTableRow != null){
									value = alTableRow.get(lookupSubField.getColumnName());
								}
							}else{
								value = recordContext.getUpdatedRow().get(lookupSubField.getColumnName());
							}
							// AR fields are shown by model name; other values are formatted with
							// the child application's date format, time zone and hour format, and
							// null becomes "".
							if(value!=null){
								if(ZCFormFieldWrapper.getInstance(lookupSubField).isARField()){
									value = ARDetails.getInstance().getARModelName(Long.parseLong("" + value));
								}else{
									value = formatter.getFormattedValue(value, lookupSubField.getFormComponentId());
								}
							}else{
								value = "";
							}
							combinedValueList.add(value);
							String fieldLinkName;
							// Composite sub-fields are keyed as "Parent.Child" in separateValue so
							// they cannot clash with plain labels.
							if(lookupSubField.isCompositeComponent()){
								fieldLinkName = lookupSubField.getParentGroupField().getLabelName() + "." + lookupSubField.getLabelName();
							}
							else{
								fieldLinkName = lookupSubField.getLabelName();
							}
							separateValue.put(fieldLinkName, value);
						}
						// The values fill the template's numbered placeholders; a template "{0} -
						// {1}" with ["Ann", "12"] yields "Ann - 12".
						if(combinedValueList.size()>0){
							Object[] valueArray = combinedValueList.toArray(new Object[combinedValueList.size()]);
							MessageFormat combinedLookupFormat = new MessageFormat(combinedLookupTemplate);
							combinedValue  = combinedLookupFormat.format(valueArray);
						}
						// With no sub-fields, the plain lookup value is used as the combined
						// value.
						combinedValue = (lookupFieldValue!=null && combinedValue==null)?lookupFieldValue:combinedValue;
					}
				}
			}	
			// Copies info messages into infoMsg under the keys "1" and "2", keeping the TreeMap's
			// ascending order.
			if(infoMsg.length()==0){
				if(!userInfoMap.isEmpty()){
					Iterator it = userInfoMap.keySet().iterator();
					while(it.hasNext()){
						Integer wfType = (Integer)it.next();
						infoMsg.put(wfType.toString(), (JSONObject)userInfoMap.get(wfType));
						}
					}
				}
			
			// An explicit nexturl parameter becomes a same-window URL redirect object; absent, the
			// object stays empty.
			String nexturl=request.getParameter("nexturl")!=null?request.getParameter("nexturl"):"";
			JSONObject nextUrlObj = new JSONObject(); 
			if(nexturl!=null && !nexturl.equals("")){  //passed in URL
				nextUrlObj.put("nexturl", nexturl);
				nextUrlObj.put("openin", "SameWindow");
				nextUrlObj.put("type", "url");
			}
			// Success message precedence, highest first: form-rule result, then on-commit result,
			// then the request or form message chosen above.
			successMsg = (onCommitReslut!=null && onCommitReslut.getSuccessMsg()!=null)?onCommitReslut.getSuccessMsg():successMsg;
			successMsg = (onCommitFormRuleResults!=null && onCommitFormRuleResults.getSuccessMsg()!=null)?onCommitFormRuleResults.getSuccessMsg():successMsg;
			// A form-rule next URL replaces the one built from the request parameter.
			JSONObject nexturl_rule = (onCommitFormRuleResults!=null && onCommitFormRuleResults.getNexturl()!=null)?onCommitFormRuleResults.getNexturl():nextUrlObj;
			String successMsgDuration = (onCommitReslut!=null && onCommitReslut.getSuccessMsgDuration()!=null)?onCommitReslut.getSuccessMsgDuration():"";
			String mobile=request.getParameter("zc-mobile");
			// Script-embedded pages are answered by forwarding to "success" with request
			// attributes, so none of the JSON built below is sent for them.
			boolean newPage=request.getAttribute("scriptembed")!=null?(Boolean)request.getAttribute("scriptembed"):false;
			if(newPage){
				request.setAttribute("clientAdd", true);
			if(zcErrMsg!=null && !zcErrMsg.equals("")){
				if(statusMsg.equals("")){
					statusMsg=zcErrMsg;}
				// The error attribute is the alert array's JSON text followed by the status
				// message, or by the numbered errors when there is no status message.
				request.setAttribute("errorMsg",alertMsg+statusMsg);
			}else {
				request.setAttribute("successMsg", successMsg);
				request.setAttribute("successMsgDuration", successMsgDuration);
				request.setAttribute("nexturl",nexturl);
				request.setAttribute("parent","parent".equals(request.getParameter("open_frame")));
				request.setAttribute("zc-mobile", mobile);
			}
			return sendRedirect("success");
		}
			// errorsMsg is put into the array first and filled afterwards; since the array holds
			// the object itself, later puts still appear in the first element.
			JSONArray statusArray = new JSONArray();
			JSONObject errorsMsg = new JSONObject();
			statusArray.put(errorsMsg);
			boolean showGenErr = false;
			// Null when there was no on-validate step or it gave no status; otherwise its boolean
			// status.
			Boolean onValidateSta = onValidateReslut != null && onValidateReslut.getStatus() != null ? onValidateReslut.getStatus() : null;
			// Error branch: the errors array goes under "errors" + formID, and each raw error is
			// sorted into field, paid-user or general errors.
			if(zcErrMsg!=null && !zcErrMsg.equals("")){
				JSONArray errorsArray = new JSONArray();
				errorsMsg.put("errors"+formID, errorsArray);
				// An error already carried as the status message is blanked so it is not shown
				// twice.
				if(zcErrMsg.equals(statusMsg)){
						zcErrMsg = "";
				}
				if(statusMsg.equals("")){
						statusMsg=zcErrMsg;
						}
				String origError = "",errorAlone = "",labelName = "";
				for(int i =  0;i < errors.size();i++){
					origError = (String) errors.get(i);
					// Errors naming a lock, usage limit, disabled application or read-only mode
					// replace the status message outright.
					if(origError.indexOf("locked") !=-1 || origError.indexOf("Usage limit ") != -1 || origError.indexOf("This application is disabled") !=-1 || origError.indexOf("You cannot add data in read-only mode")!=-1){
						statusMsg = origError;
					}else if(origError.indexOf("*")!=-1){
						errorAlone = origError.substring(origError.indexOf("*")+1);
						labelName = origError.substring(0,origError.indexOf("*"));
						// Paid-feature errors show admins and developers a demo message naming the
						// feature, or a combined one when the list holds both markers; other users
						// get the upgrade message.
						if(errorAlone.equals("paidUserFieldError-subForm") || errorAlone.equals("paidUserFieldError-CRM")) {
							JSONObject paidUserError = new JSONObject();
							boolean isAdmin = ((Variables)AuthUtil.variables.get()).isAdmin() || ((Variables)AuthUtil.variables.get()).isDeveloper();
							if(isAdmin){

								if(errors.toString().contains("paidUserFieldError-subForm") && errors.toString().contains("paidUserFieldError-CRM")) {
									String errorFieldName = AppCreatorUtil.getMessage(request.getLocale(), "zc.formlive.zohocrmandsubformdemomsg");
									paidUserError.put("paidUserFieldError"+formID, AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.demomsg", new String[]{errorFieldName}));
								}
								else if(errorAlone.equals("paidUserFieldError-subForm")) {
									paidUserError.put("paidUserFieldError"+formID, AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.demomsg", new String[]{"SubForm"}));
								}
								else {
									String errorFieldName = AppCreatorUtil.getMessage(request.getLocale(), "zc.formlive.zohocrmdemomsg");
									paidUserError.put("paidUserFieldError"+formID, AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.demomsg", new String[]{errorFieldName}));
								}
							}else{
								paidUserError.put("paidUserFieldError"+formID, AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.upgradeerrormsg"));
							}
							statusArray.put(paidUserError);
						}else {
							// An empty message after the "*" still adds an empty object to the
							// errors array.
							JSONObject eachError = new JSONObject();
							if(errorAlone != null && !errorAlone.equals("")) {
								eachError.put(labelName,errorAlone);
							}
							errorsArray.put(eachError);
							statusMsgCheck = "Error";
						}

					} else {
						// General errors are not accumulated: statusMsg keeps only the last one,
						// and showGenErr forces it to be shown.
						statusMsg = origError + "<br />";
						showGenErr = true;
					}
				}
			} else if(errorMsg == null || "".equals(errorMsg)){
				successMsg = successMsg!=null && !successMsg.equals("") ? successMsg : "zc_success";
				errorsMsg.put("success"+formID, successMsg);
				boolean isPaymentForm = form.isC5PaymentForm();
				// For payment forms of a Creator 5 application, the first configuration with an
				// enabled connection, a matching criteria and an active workflow (status 1) starts
				// a hosted payment page; the loop stops after that configuration, including when
				// its amount checks fail.
				if(ZohoCreatorUtil.isCreator5App(ZohoCreatorUtil.getZCAppFromForm(form)) && isPaymentForm){
					Iterator<Payment_Config> pmtConfigs = form.getPaymentConfigEntities();
					while(pmtConfigs.hasNext()) {
						Payment_Config pmtConfig = pmtConfigs.next();
						Long connectionId = pmtConfig.getPaymentConnectionId();
						if(connectionId != null){
							Boolean isActive = ZCConnection.getInstance(connectionId).isEnabled();
							if(isActive){
								Long criteriaId = pmtConfig.getCriteriaId();
								DelugeRulePredicate predicate = new DelugeRulePredicate(criteriaId,true);
								boolean criteriaFlag = predicate.evaluate(recordContext);
								if(criteriaFlag){
									Long workflowId = pmtConfig.getWorkflowId();
									App_Workflows workflow = form.getApplication().getWorkflowtEntity(workflowId);
									if(workflow.getStatus() == 1) {
										Long recLinkID = (Long) recordContext.getRecordLinkId();
										// Reads the saved record back by its link ID so the amount
										// comes from the stored field value under its label name.
										FormBaseRecords formBaseRecords = new FormBaseRecords(form,Arrays.asList(new String[] {""+recLinkID}));
										Map<String, Object> recordObj = (Map<String, Object>) (formBaseRecords.getAllRecordsMap().get(""+recLinkID));
										Long formCompId = pmtConfig.getFormComponentId();
										ZCFormField field = form.getFormField(formCompId);
										Object pmtFieldVal = recordObj.get(field.getLabelName());
										JSONObject paymentMeta = new JSONObject();
										// An empty amount fails; a currency amount must also match
										// the checkout connection's currency and be above zero,
										// and number fields must be above zero, parsed as double
										// for decimals and as int otherwise.
										boolean validate = !pmtFieldVal.toString().equals("");
										if(validate && field.getComponentType() == ZCDBFormField.ComponentType.CURRENCY) {
											ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
											JSONObject confParam = systemConnection != null ? systemConnection.getConfigParams() : null;
											String baseCurrency = confParam != null ? confParam.optString(ConnectionConstants.ConfigParam.CURRENCY_CODE.getKey()) : "";
											// The checkout currency comes from the system
											// connection's configuration, or "" when that
											// connection or its parameters are missing.
											int checkoutCurrency = ZCDBFormField.CurrencyTypes.fromScriptValue(baseCurrency).getIntValue();
											if(checkoutCurrency != field.getFormCurrencyEntity().getCurrencyType()) {
												paymentMeta.put("PMT_ERROR"+formID, LiveUtil.getMessage(((Variables)AuthUtil.variables.get()).getRequest().getLocale(),"zc.payment.currencyvalidation"));
												statusArray.put(paymentMeta);
												break;
											}
											validate = Double.parseDouble(pmtFieldVal.toString()) > 0;
										}else if(validate && field.getComponentType() == ZCDBFormField.ComponentType.NUMBER && field.getGenericComponentType() == ZCDBFormField.ComponentType.DECIMAL) {
											validate = Double.parseDouble(pmtFieldVal.toString()) > 0;
										}else if(validate && field.getComponentType() == ZCDBFormField.ComponentType.NUMBER) {
											validate = Integer.parseInt(pmtFieldVal.toString()) > 0;
										}
										if(!validate) {
											paymentMeta.put("PMT_ERROR"+formID, LiveUtil.getMessage(((Variables)AuthUtil.variables.get()).getRequest().getLocale(),"zc.payment.amountvalidation"));
											statusArray.put(paymentMeta);
											break;
										}
										// The payment is sent as a single item named after the
										// workflow, with quantity 1.
										JSONArray items = new JSONArray();
										JSONObject item = new JSONObject();
										item.put("name", workflow.getName());
										item.put("amount", pmtFieldVal);
										item.put("description", "item");
										item.put("quantity", 1);
										items.put(item);
										// The application URL is scheme, server, sharer and
										// application link name; development and stage environment
										// apps use an environment path with the production link
										// name instead.
										String appUrl = request.getScheme()+"://" + request.getServerName()+ "/"+mainContext.getSharedByDisp() + "/" + mainContext.getApplication().getApplicationLinkName();
										boolean isEnvironmentApp = EnvironmentUtil.isEnvironmentApp(mainContext.getApplication().getApplicationLinkName());
										EnvironmentUtil.EnvironmentType environmentType = null;
										if(isEnvironmentApp) {
											environmentType = EnvironmentUtil.getEnvironmentType(mainContext.getApplication().getApplicationLinkName());
											if(environmentType == EnvironmentUtil.EnvironmentType.DEVELOPMENT || environmentType == EnvironmentUtil.EnvironmentType.STAGE) {
												appUrl = request.getScheme()+"://" + request.getServerName()+ "/"+mainContext.getSharedByDisp();
												appUrl = appUrl + "/" + "environment" + "/" + environmentType.name().toLowerCase()+"/"+ EnvironmentUtil.getProductionAppLinkName(mainContext.getApplication().getApplicationLinkName());
											}
										}
										// Without a Referer header the application URL is used; a
										// bare application URL gets a report or form fragment so
										// the client returns to where the add started.
										String refererUrl = request.getHeader("Referer") != null ? request.getHeader("Referer") : appUrl;
										if(refererUrl.equals(appUrl) || refererUrl.equals(appUrl+"/")) {
											if(request.getParameter("viewLinkName")!= null){
												refererUrl = refererUrl +"#Report:"+mainContext.getViewLinkName();
											}else{
												refererUrl = refererUrl +"#Form:"+mainContext.getForm().getLinkName();
											}
										}
										CassandraOperations cassandraOPObj = CassandraOperations.getInstance();
										// Callback details are stored first, and the returned UUID
										// becomes the sessionId of the callback URL handed to the
										// payment page.
										UUID uuid = cassandraOPObj.savePaymentCallBackDetails(Long.parseLong(mainContext.getSharedBy()), pmtConfig.getFormId(), pmtConfig.getPaymentConfigId(), recLinkID,refererUrl);
										String callBackUrl = appUrl + "/"+"paymentCallBack"+"?sessionId=" + uuid;
										JSONObject pmtMeta = new JSONObject(pmtConfig.getPaymentConfig());
										String pmtType = String.valueOf(pmtMeta.get("paymentType"));
										String paymentPageId = String.valueOf(pmtConfig.getCheckoutPaymentPageId());
										try {
											TransactionRequestInfo transactionRequestInfo = new TransactionRequestInfo();
											transactionRequestInfo.setPaymentType(pmtType);
											transactionRequestInfo.setPaymentPageId(paymentPageId);
											transactionRequestInfo.setCallBackUrl(callBackUrl);
											transactionRequestInfo.setRefererUrl(refererUrl);
											transactionRequestInfo.setItemsArray(items);
											// A hosted page title is set only under that feature
											// flag or for environment apps, with the environment
											// label appended when there is one.
											if(FeatureUtil.isFeatureEnabled(940) || isEnvironmentApp) {
												String hostedPageTitle = workflow.getName();
												if(environmentType != null) {
													hostedPageTitle = hostedPageTitle +" | "+environmentType.getStringValue();
												}
												transactionRequestInfo.setHostedPageTitle(hostedPageTitle);
											}
											TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().createHostedPage(transactionRequestInfo);
											// On success, a payment-history row keyed by the
											// record's primary key stores the hosted page ID with
											// INITIATED status, and the page URL is returned to
											// the client.
											if(transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS){
												String phTableName = form.getPaymentHistoryTable();
												Row phRow = new Row(phTableName);
												Long pkColValue = (Long) recordContext.getUpdatedRow().get(form.getPKColumnName());
												phRow.set(phTableName+"_PK", pkColValue);
												phRow.set("HOSTED_PAGE_ID", transactionInfo.getDecryptedHostedPageId());
												phRow.set("STATUS", PaymentConstants.HostedPageStatusVsDisplayStatus.INITIATED.getKey());
												DataObject dob = DataAccess.constructDataObject();
												dob.addRow(phRow);
												ZohoCreatorUtil.getPersistence().update(dob);
												paymentMeta.put("hostedPageUrl"+formID, transactionInfo.getHostedPageUrl());
											}
										}catch (ResourceException resourceException){
											paymentMeta.put("PMT_ERROR"+formID,"Error in redirecting to Payment Gateway : "+resourceException.getErrorResponse());
										}
										statusArray.put(paymentMeta);
										break;
									}
								}
							}
						}
					}
				}else if(isPaymentEnabled) {
					JSONObject paymentConfigObj = new JSONObject();
					Long paymentConfigId = (Long)paymentSettings.get("paymentConfigId");
					paymentConfigObj.put("paymentConfigId"+formID, paymentConfigId.toString());
					Long recLinkID = (Long) recordContext.getRecordLinkId();
					paymentConfigObj.put("recLinkID"+formID, recLinkID.toString());
					paymentConfigObj.put("paymentConfig"+formID, getPaymentConfig(recLinkID));
					statusArray.put(paymentConfigObj);
				}
			} else if(onValidateSta != null && onValidateSta) {
				successMsg = successMsg!=null && !successMsg.equals("") ? successMsg : "zc_success";
				errorsMsg.put("success"+formID, successMsg);
			}
			JSONObject msgMsg = new JSONObject();
			// The status message is shown for general errors, or when nothing marked an error and
			// the script did not cancel the submit; otherwise "msg" is blank.
			if( showGenErr
					|| ( statusMsgCheck.equals("") && isScriptCancelSubmit == false )
			) {
				msgMsg.put("msg"+formID, statusMsg);
			} else {
				msgMsg.put("msg"+formID, "");
			}
			statusArray.put(msgMsg);
			// The entries below are optional and appear only when their values were produced
			// above.
			if(combinedValue!=null){
				JSONObject combinedValueJson = new JSONObject();
				combinedValueJson.put("combinedValue"+formID, combinedValue);
				statusArray.put(combinedValueJson);
			}
			if(lookupFieldValue!=null){
				JSONObject lookupField = new JSONObject();
				lookupField.put("lookupFieldValue"+formID, lookupFieldValue);
				statusArray.put(lookupField);
			}
			if(separateValue.keys().hasNext()){
				JSONObject separateValueJson = new JSONObject();
				separateValueJson.put("separateValue"+formID, separateValue);
				statusArray.put(separateValueJson);
			}
			if(compType > 0){
				JSONObject compTypeObj = new JSONObject();
				compTypeObj.put("compType"+formID, compType);
				statusArray.put(compTypeObj);
			}
			if(childSubformField != null){
				JSONObject childSubformFieldObj = new JSONObject();
				childSubformFieldObj.put("childSubformField"+formID, childSubformField);
				statusArray.put(childSubformFieldObj);
			}
			// These values are echoed from the submitted data so the client can place the new
			// record; childFormAccessType is parsed to an integer.
			if(datatable1.get("childFormAccessType")!=null && !"".equals(datatable1.get("childFormAccessType"))){
				JSONObject childFormAccessTypeObj = new JSONObject();
				Integer childFormAccessType = Integer.parseInt((String)datatable1.get("childFormAccessType"));
				childFormAccessTypeObj.put("childFormAccessType"+formID, childFormAccessType);
				statusArray.put(childFormAccessTypeObj);
			}
			if(datatable1.get("childFieldLabelName")!=null && !datatable1.get("childFieldLabelName").equals("")){
				JSONObject childFieldLabelNameObj = new JSONObject();
				String childFieldLabelName = (String)datatable1.get("childFieldLabelName");
				childFieldLabelNameObj.put("childFieldLabelName"+formID, childFieldLabelName);
				statusArray.put(childFieldLabelNameObj);
			}
			if(datatable1.get("childFormLinkName")!=null && !datatable1.get("childFormLinkName").equals("")){
				JSONObject childFormLinkNameObj = new JSONObject();
				String childFormLinkName = (String)datatable1.get("childFormLinkName");
				childFormLinkNameObj.put("childFormLinkName"+formID, childFormLinkName);
				statusArray.put(childFormLinkNameObj);
			}
			if(datatable1.get("isFromSubForm")!=null && !"".equals(datatable1.get("isFromSubForm"))){
				JSONObject isFromSubFormObj = new JSONObject();
				String isFromSubForm = (String)datatable1.get("isFromSubForm");
				isFromSubFormObj.put("isFromSubForm"+formID, isFromSubForm);
				statusArray.put(isFromSubFormObj);
			}
			if(datatable1.get("rowNo")!=null && !"".equals(datatable1.get("rowNo"))){
				JSONObject rowNoObj = new JSONObject();
				String rowNo = (String)datatable1.get("rowNo");
				rowNoObj.put("rowNo"+formID, rowNo);
				statusArray.put(rowNoObj);
			}
			// The alert entry is always present, even as an empty array.
			JSONObject alerMsg = new JSONObject();
			alerMsg.put("alert"+formID, alertMsg);
			statusArray.put(alerMsg);
			if(fieldAlertMsg.length() > 0){
				JSONObject fieldAlert = new JSONObject();
				fieldAlert.put("fieldAlert"+formID, fieldAlertMsg);
				statusArray.put(fieldAlert);
			}
			// Skipped when the duration fell back to the empty default chosen above.
			if(successMsgDuration!="" && successMsgDuration!=null){
				JSONObject sucMsgDuration = new JSONObject();
				sucMsgDuration.put("successMsgDuration"+formID, successMsgDuration);
				statusArray.put(sucMsgDuration);
			}
			JSONObject genjsMsg = new JSONObject();
			genjsMsg.put("generatedjs"+formID, generatedjs);
			statusArray.put(genjsMsg);
			// A workflow error message is omitted when the script cancelled the submit.
			if(errorMsg!=null && !errorMsg.equals("") && !isScriptCancelSubmit){
				JSONObject errMsg = new JSONObject();
				errMsg.put("errorMsg"+formID, errorMsg);
				statusArray.put(errMsg);
			}
			JSONObject infMsg = new JSONObject();
			infMsg.put("info"+formID, infoMsg);
			statusArray.put(infMsg);
			JSONObject nexturlMsg = new JSONObject();
			nexturlMsg.put("nexturl"+formID, nexturl);
			statusArray.put(nexturlMsg);
			JSONObject nexturlruleMsg = new JSONObject();
			nexturlruleMsg.put("nexturl_rule"+formID, nexturl_rule);
			statusArray.put(nexturlruleMsg);
			JSONObject cancelSubmit = new JSONObject();
			cancelSubmit.put("scriptCancelSubmit"+formID, isScriptCancelSubmit);
			statusArray.put(cancelSubmit);
			if(captchaTxt !=null && !"".equals(captchaTxt)){
				JSONObject captchaMsg = new JSONObject();
				captchaMsg.put("captcha"+formID, captchaTxt);
				statusArray.put(captchaMsg);
			}
			// A restriction message is appended when the form has an active restriction.
			FormRestriction formRestriction = new FormRestriction(form.getFormId());
			if(formRestriction.hasRestriction()) {
				JSONObject formRestrictionMsg = new JSONObject();
				formRestrictionMsg.put("formrestriction"+formID, formRestriction.getMessage());
				statusArray.put(formRestrictionMsg);
			}
			return sendJSONArray(statusArray);
		}
		/**
		 * Builds the PayPal form parameters for the saved record. It throws unless the flow type,
		 * service type and item-sold type are each the single allowed value (1, 1 and 3).
		 */
		private JSONObject getPaymentConfig(Long recLinkID) throws Exception{
			// A missing or empty formAccessType counts as 0; a view-add access is only logged, and
			// processing continues.
			int formAccessType = StringUtils.isNotEmpty(request.getParameter("formAccessType")) ? Integer.parseInt(request.getParameter("formAccessType")) :  0;
			if(formAccessType == LiveUtil.AccessType.VIEW_ADD.getIntVal()) {
				ADDOPLOGGER.severe("PAYPAL PAYMENT FROM VIEW");
			}
			JSONObject processJSON = new JSONObject();
			Integer paymentServiceType = (Integer)paymentSettings.get("paymentServiceType");
			Integer paymentFlowType = (Integer)paymentSettings.get("paymentFlowType");
			if(paymentFlowType != 1) {
				throw new Exception("Only form payments allowed");
			}
			if(paymentServiceType != 1) {	// Only PayPall payments are possible now
				throw new Exception("Only paypall payments allowed");
			}
			// Maps configured attribute names to the names expected by the service; names without
			// a mapping are used unchanged.
			HashMap<String, String> apiVariableMap = PaymentFeatureUtil.getAPIVariableMappingFromXml(paymentServiceType);
			
			String paypalBusiness = (String)paymentSettings.get("paypalAccountEmail");
			Integer environment = (Integer)paymentSettings.get("environment");
			String paypalUrl = "https://www.sandbox.paypal.com/cgi-bin/webscr";
			// Environment 2 selects the live endpoint; any other value keeps the sandbox endpoint.
			if(environment == 2) {
				paypalUrl = "https://www.paypal.com/cgi-bin/webscr";
			}
			Integer paypalCurrencyInt = (Integer)paymentSettings.get("currency");
			String paypalCurrencyText = AppCreatorUtil.getCurrencyDisplay(paypalCurrencyInt);
			// The currency code is the first three characters of the currency display text.
			String paypalCurrency = paypalCurrencyText.substring(0, 3);
			Boolean needShippingAddr = (Boolean)paymentSettings.get("needShippingAddr");
			String paypalLanguage = (String)paymentSettings.get("paypalLanguage");
			int paypalNoShipping = 0;
			// no_shipping is 2 when a shipping address is required, otherwise 0.
			if(needShippingAddr != null && needShippingAddr) {
				paypalNoShipping = 2;
			}
			// Unsupported or empty languages are dropped, and the "lc" parameter is then omitted.
			if("".equals(paypalLanguage) || !PaymentFeatureUtil.PAYPAL_LANGUAGES.contains(paypalLanguage)) {
				paypalLanguage = null;
			}
			Integer itemSoldType = (Integer)paymentSettings.get("itemSoldType");
			String paypalCmd = "";
			HashMap<String, Object> paypalParamsMap = new HashMap<String, Object>();
			String recurDuration = "";
			String a3 = "";
			String p3 = "";
			String t3 = "";
			// The duration is split on "-"; for example "3-M" gives p3 "3" and t3 "M".
			if(itemSoldType == 3) {
				recurDuration = (String)paymentSettings.get("recurDuration");
				if(recurDuration != null && !"".equals(recurDuration)) {
					p3 = recurDuration.split("-")[0];
					t3 = recurDuration.split("-")[1];
				}
			}else {
				throw new Exception("Only form payments allowed");
			}
			Integer basicPaymentType = (Integer)paymentSettings.get("basicPaymentType");
			// Donations use "_donations" and everything else "_xclick"; a recurring amount
			// switches the command to "_xclick-subscriptions" below.
			if(basicPaymentType.equals(PaymentFeatureUtil.DONATION_TYPE)) {
				paypalCmd = "_donations";
			}else {
				paypalCmd = "_xclick";
			}
			FormAttribute formAttr = FormAttribute.getFormAttribute(form);
			LiveRecordConfig recConfig = new LiveRecordConfig(formAttr).setRecordLinkID(recLinkID);
			FormUserRecord userRecord = new FormUserRecord(recConfig);
			// Each basic attribute names a form field by component ID; that field's value in the
			// saved record becomes the parameter value.
			HashMap basicAttrMap = (HashMap)paymentSettings.get("pmtBasicAttrMap");
			Iterator basicAttrMapKeyItr = basicAttrMap.keySet().iterator();
			while(basicAttrMapKeyItr.hasNext()) {
				String serviceAttrName = (String)basicAttrMapKeyItr.next();
				HashMap attrMap = (HashMap)basicAttrMap.get(serviceAttrName);
				Long attrFormCompId = (Long)attrMap.get("attributeFormComponentId");
				if(apiVariableMap.get(serviceAttrName) != null){
					serviceAttrName = apiVariableMap.get(serviceAttrName);
				}
				ZCFormField field  = form.getFormField(attrFormCompId);
				if(field.getComponentType() == ZCDBFormField.ComponentType.CURRENCY) {
					Integer fieldCurrencyInt = field.getFormCurrencyEntity().getCurrencyType();
					if(fieldCurrencyInt != paypalCurrencyInt && PaymentFeatureUtil.PAYPAL_CURRENCIES.contains(fieldCurrencyInt)) {	// a currency field's own currency is used when PayPal supports it; multiple currency fields are not handled
						paypalCurrencyInt = fieldCurrencyInt;
						paypalCurrencyText = AppCreatorUtil.getCurrencyDisplay(paypalCurrencyInt);
						paypalCurrency = paypalCurrencyText.substring(0, 3);
					}
				}
				Object defaultValue = userRecord.getData(field.getLabelName());
				// With a recurring duration, the amount is sent as a3 with p3, t3 and src, and no
				// plain "amount" parameter is added.
				if("amount".equals(serviceAttrName)){
					if(recurDuration != null && !"".equals(recurDuration)) {
						a3 = defaultValue.toString();
						paypalParamsMap.put("a3", a3);
						paypalParamsMap.put("p3", p3);
						paypalParamsMap.put("t3", t3);
						paypalParamsMap.put("src", "1");
						paypalCmd = "_xclick-subscriptions";
					}else{
						paypalParamsMap.put(serviceAttrName, defaultValue);
					}
				}else {
					paypalParamsMap.put(serviceAttrName, defaultValue);
				}
			}
			// In payment testing mode the client receives an isDemo flag.
			String isPaymentTestingMode = BusinessUtil.getRebrandValForKey("isPaymentTestingMode");
			if("true".equals(isPaymentTestingMode)) {
				paypalParamsMap.put("isDemo", true);
			}
			
			// Fixed parameters are written first, so mapped attribute parameters with the same
			// name overwrite them.
			processJSON.put("paypalUrl", paypalUrl);
			processJSON.put("cmd", paypalCmd);
			processJSON.put("charset", "utf-8");
			processJSON.put("custom", "");
			processJSON.put("business", paypalBusiness);
			processJSON.put("currency_code", paypalCurrency);
			processJSON.put("no_shipping", paypalNoShipping);
			if(paypalLanguage != null) {
				processJSON.put("lc", paypalLanguage);
			}
			Iterator<String> paypalparamsItr = paypalParamsMap.keySet().iterator();
			while(paypalparamsItr.hasNext()) {
				String paypalParam = paypalparamsItr.next();
				processJSON.put(paypalParam, paypalParamsMap.get(paypalParam));
			}
			processJSON.put("rm", "2"); // on returning from paypal POST variable method is used
			processJSON.put("cbt", "Return");
			processJSON.put("environment", environment);	// sends the environment to client to be called in different urls
			return processJSON;
		}
	}
}
