/*
 * Handles the live form requests: form rendering, record editing, option lists for select and
 * lookup fields, file upload and delete, AR file download, AI-calculated field values and captcha
 * links. Almost every action resolves the application from the per-request auth variables, then
 * the form and, where needed, a field (inside a subform's referenced form when a subform name is
 * sent). Rendering actions run checkRecordPermission first, and it can fill in the shared
 * viewLinkName and recLinkID fields that the permission exception later reads. Actions either
 * write JSON or text straight to the response and return nothing, or fill the value stack and
 * return a result name such as "granted".
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.report.record.PermissionLevelRecordFetchingException;
import com.zoho.creator.live.form.AdvancedLookupRecord;
import com.zoho.creator.live.form.FormDataTransformer;
import com.zoho.creator.live.form.LookupData;
import com.zoho.creator.live.form.SelectFieldOption;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.zcfilehandler.FileHandler;
import com.zoho.creator.zcfilehandler.validator.FileValidator;
import com.zoho.creator.zcfilehandler.wrapper.FileWrapper;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Form extends FormContext {
    
	private static final long serialVersionUID = 3615859021754657671L;

	private static final Logger LOGGER = Logger.getLogger(Form.class.getName());
	
    /**
     * Passed unchanged to getFormResponseJson by access, accessForm and editRecord, and stays null
     * when the request never sets it.
     */
    private Integer cacheResponseType;
    /**
     * Both come from request setters, but checkRecordPermission fills them from getReportLinkName
     * and getRecLinkId when null. After one check they stay set on this instance, and the
     * permission exception names the view through viewLinkName.
     */
    private String viewLinkName,recLinkID;
    
    /**
     * Writes the form response JSON straight to the response writer. Unlike accessForm, it passes
     * no private link and puts nothing on the value stack.
     */
    public void access() throws Exception {
        long start = System.currentTimeMillis();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        ZCForm form = app.getForm(getFormLinkName());
        LiveUtil.AccessType formAccessType = ((Variables) AuthUtil.variables.get()).getAccessType();
        FormAccess formAccess = new FormAccess(request, response, formAccessType);
        // Third-party forms skip the record check here, though checkRecordPermission would also
        // pass them.
        if (!form.isThirdpartyForm() && !checkRecordPermission(app, form, formAccessType)) {
        	ZCView view = app.getView(viewLinkName);
    		throw new PermissionLevelRecordFetchingException(app.getApplicationLinkName(), view.getViewLinkName(), ((Variables) AuthUtil.variables.get()).getScope().getScopeName(), view.getDisplayName());
    	}
        FormAttribute formAttr = CreatorAttribute.getFormAttribute(request, form);
        PrintWriter out = response.getWriter();
        // getFormResponseJson must run after the permission check, because a failed check throws
        // before any output is written.
        formAccess.getFormResponseJson(formAttr, cacheResponseType).write(out);
        LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for form access {0}", (System.currentTimeMillis() - start));
    }

    /**
     * Page version of access. It puts the rendered parts on the value stack for the view that the
     * "granted" result selects, along with theme, RTL and branding data.
     */
    public String accessForm() throws Exception{
        long start = System.currentTimeMillis();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        ZCForm form = app.getForm(getFormLinkName());
        LiveUtil.AccessType formAccessType = ((Variables) AuthUtil.variables.get()).getAccessType();
        FormAccess formAccess = new FormAccess(request, response, formAccessType);
        if (!checkRecordPermission(app, form, formAccessType)) {
        	ZCView view = app.getView(viewLinkName);
    		throw new PermissionLevelRecordFetchingException(app.getApplicationLinkName(), view.getViewLinkName(), ((Variables) AuthUtil.variables.get()).getScope().getScopeName(), view.getDisplayName());
    	}
        // The private link is passed here, so private-link embeds are rendered with it.
        FormAttribute formAttr = CreatorAttribute.getFormAttribute(request, form, getPrivatelink());
        JSONObject responseMap = formAccess.getFormResponseJson(formAttr, cacheResponseType);
        addToValueStack("HTML", responseMap.get("HTML"));
        addToValueStack("MODEL", responseMap.get("MODEL"));
        addToValueStack("RECORD",responseMap.get("RECORD"));
        addToValueStack("DYNAMIC_META", responseMap.get("DYNAMIC_META"));
                        
        // Theme and RTL file names go into request attributes, not the value stack. The theme is
        // chosen by scope and the RTL file by the logged-in user's ZUID.
        request.setAttribute("defaultThemeFileName",LiveUtil.getDefaultThemeFileName(app,((Variables) AuthUtil.variables.get()).getScope().getScopeId()));
        request.setAttribute("rtlFileName", LiveUtil.getRtlFileName(app,((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid()));
        addToValueStack(CustomThemeUtil.updateBrandingDataForLive(app, request));
         
        LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for form permaaccess {0} ", (System.currentTimeMillis() - start));
        
        // Perma access gets the "zc-form-perma" body class. Every other access, such as an embed,
        // gets "zc-form-embed".
        String bodyClass = ((Variables) AuthUtil.variables.get()).isPerma() ? "zc-form-perma" : "zc-form-embed";
        addToValueStack("PUBLICFORMCLASS", bodyClass);
        addToValueStack(LiveUtil.getRebrandProperties(request, String.valueOf(((Variables) AuthUtil.variables.get()).getScope().getScopeId())));
        
        addToValueStack("formName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Form." + form.getFormId(), form.getDisplayName())));
        
        return "granted";
    }

    /**
     * Renders an existing record for editing. The access type is fixed to VIEW_EDIT whatever the
     * auth variables hold, so the record check always runs in that mode.
     */
    public String editRecord() throws Exception {
        long start = System.currentTimeMillis();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        ZCForm form = app.getForm(getFormLinkName());
        LiveUtil.AccessType formAccessType = LiveUtil.AccessType.VIEW_EDIT;
        FormAccess formAccess = new FormAccess(request, response, formAccessType);
        if (!checkRecordPermission(app, form,formAccessType)) {
        	ZCView view = app.getView(viewLinkName);
    		throw new PermissionLevelRecordFetchingException(app.getApplicationLinkName(), view.getViewLinkName(), ((Variables) AuthUtil.variables.get()).getScope().getScopeName(), view.getDisplayName());
        }
        FormAttribute formAttr = CreatorAttribute.getFormAttribute(request, form, getPrivatelink());
        // These three setters override what getFormAttribute derived, which ties the rendered form
        // to one record in one report.
        formAttr.setAccessType(LiveUtil.AccessType.VIEW_EDIT.getIntVal());
        formAttr.setRecordLinkId(getRecLinkId());
        formAttr.setViewLinkName(getReportLinkName());
        JSONObject responseMap = formAccess.getFormResponseJson(formAttr, cacheResponseType);
        addToValueStack("HTML", responseMap.get("HTML"));
        addToValueStack("MODEL", responseMap.get("MODEL"));
        addToValueStack("RECORD",responseMap.get("RECORD"));
        addToValueStack("DYNAMIC_META", responseMap.get("DYNAMIC_META"));
        addToValueStack(LiveUtil.getRebrandProperties(request, String.valueOf(((Variables) AuthUtil.variables.get()).getScope().getScopeId())));
        addToValueStack("formName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Form." + form.getFormId(), form.getDisplayName())));
        // The class is always "zc-form-perma" here, even for non-perma access.
        addToValueStack("PUBLICFORMCLASS", "zc-form-perma");
        request.setAttribute("rtlFileName", LiveUtil.getRtlFileName(app,((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid()));
        request.setAttribute("defaultThemeFileName",LiveUtil.getDefaultThemeFileName(app,((Variables) AuthUtil.variables.get()).getScope().getScopeId()));
        addToValueStack(CustomThemeUtil.updateBrandingDataForLive(app, request));
        LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for form permaaccess {0} ", (System.currentTimeMillis() - start));
        return "granted";
    }
    
    /**
     * Shows the page after a record is submitted. The successMsg request parameter goes to the
     * page unchanged as a request attribute.
     */
    public String recordSuccess() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		addToValueStack(LiveUtil.getRebrandProperties(request, String.valueOf(((Variables) AuthUtil.variables.get()).getScope().getScopeId())));
		addToValueStack("applicationName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("App." + app.getApplicationId(), app.getApplicationName())));
		request.setAttribute("successMsg", request.getParameter("successMsg"));
		return "success";
	}
    
    /**
     * Serves options for select, lookup and user fields. When a requestType is sent, one of three
     * early branches runs instead: advanced search records, a record count, or a log-only call
     * that writes nothing.
     */
    public void selectFieldOption() throws Exception{
    	long start = System.currentTimeMillis();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    	ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        ZCForm form = app.getForm(getFormLinkName());
        ZCFormField field;
        String subform = request.getParameter("subformName");
        // With subformName, the field is looked up in the form that the subform field references,
        // not in the main form.
        if(subform != null){
        	field = form.getFormField(subform).getRefForm().getFormField(getFieldLabelName());
        }else{
        	field = form.getFormField(getFieldLabelName());
        }
        PrintWriter out = response.getWriter();
        
    	String requestType = request.getParameter("requestType");
    	if(requestType != null){
    		if(requestType.equals("advancedSearchRecords")){
        		String criteria = request.getParameter("advancedSearchCriteria");
        		// The start index defaults to 1 when absent. A non-numeric value throws
        		// NumberFormatException.
        		int startIndex = request.getParameter("startIndex") == null ? 1 : Integer.parseInt(request.getParameter("startIndex"));
        		JSONObject advancedSearchCriteria = criteria != null ? new JSONObject(criteria) : new JSONObject();
        		getAdvancedSearchRecords(startIndex, advancedSearchCriteria, app, form, field).getRecord().write(out);
        		return;
        	} else if(requestType.equals("recordCount")){
        		getLookupRecordCount(app, form, field).write(out);
        		return;
        	} else if (requestType.equals("doLog")) {
				boolean isAdvancedLookup = Boolean.parseBoolean(request.getParameter("isAdvancedLookup"));
				LOGGER.log(Level.SEVERE, "The user trying to scroll beyond 5 thousand records on the {0} lookup.", (isAdvancedLookup ? "AdvancedLookup" : "Normal lookup"));
				return;
			}
    	}
        
        String searchVal = request.getParameter("searchVal") != null ? request.getParameter("searchVal") : "";
        // Defaults are an empty search string and 0 cached records, so the first page is fetched.
        Integer noOfRecsInCache = request.getParameter("noOfRecsInCache") != null ? Integer.parseInt(request.getParameter("noOfRecsInCache")) : 0;
        
        Hashtable datatable = AppCreatorUtil.getValueTable(request);
        FormDataTransformer.transformData(form, datatable);
        
        // For a subform, the whole-form values are swapped for the values of the row named by
        // rowseqid. Multi-valued entries are added after single-valued ones, so a key present in
        // both keeps the multi-valued value. The app date format is added under "dateFormat".
        if(subform != null){
        	RecordActionForm recordActionForm = (RecordActionForm) datatable.get("ZCGridActionForm");
        	SubFormData sf = recordActionForm.getSF(subform);
	    	datatable = new Hashtable(sf.getFD(request.getParameter("rowseqid")).getSingleValuedMap());
	    	datatable.putAll(sf.getFD(request.getParameter("rowseqid")).getMultiValuedMap());
	    	datatable.put("dateFormat", app.getDateFormat());
        }
        
        SelectFieldOption selectFieldOptions = null;
        // The order matters. System lookup is tested before lookup, and anything else falls back
        // to inline choices. Only the lookup branch uses the datatable.
        if(field.isSystemLookupField()){
        	selectFieldOptions = SelectFieldOption.getUserFieldRecord(field, searchVal, noOfRecsInCache);
        }else if(field.isLookupField()){
        	selectFieldOptions = SelectFieldOption.getLookupRecord(field, searchVal, noOfRecsInCache, datatable);
        }else{
        	selectFieldOptions = SelectFieldOption.getInlineFieldOption(field, searchVal, noOfRecsInCache);
        }
        
    	out.print(selectFieldOptions.getRecord());
    	LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for select field options access {0}", (System.currentTimeMillis() - start));
    }
    
    /**
     * Returns the AR model-set details for an AR field, and an empty JSON array for any other
     * field.
     */
    public void arRecord() throws Exception {
    	long start = System.currentTimeMillis();
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        ZCForm form = app.getForm(getFormLinkName());
        ZCFormField field;
        String subform = request.getParameter("subformName");
        if(subform != null){
        	field = form.getFormField(subform).getRefForm().getFormField(getFieldLabelName());
        }else{
        	field = form.getFormField(getFieldLabelName());
        }
    	JSONArray output;
    	if(ZCFormFieldWrapper.getInstance(field).isARField()){
			output = ARDetails.getInstance().getARSetDetails(field.getARFieldMeta().getModelSetIds(), true);
    	}else{
    		output = new JSONArray();
    	}
    	PrintWriter out = response.getWriter();
    	out.print(output);
    	LOGGER.log(Level.INFO,"NEWLIVELOG Time taken for ar record access "+(System.currentTimeMillis() - start));
    }
    
    /**
     * Streams an AR file only when the field is accessible in the app's auth model and a non-blank
     * fileKey is sent. Otherwise the response body stays empty. Unlike the other field lookups,
     * subforms are not handled here.
     */
    public void downloadArFile() throws Exception{
    	long start = System.currentTimeMillis();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        ZCForm form = app.getForm(getFormLinkName());
        ZCFormField field = form.getFormField(getFieldLabelName());
        boolean isFieldAccessible = AuthModel.getInstance((app.getApplicationId())).isFieldAccessible(form.getFormId(), field.getFormComponentId());
        if(isFieldAccessible){
	        String fileKey = request.getParameter("fileKey") != null ? request.getParameter("fileKey").trim() : null;
			if (!StringUtils.isEmpty(fileKey)) {
				OutputStream out = null;
				InputStream inputStream = null;
				try {
					inputStream = ARUtil.downloadObjectFromStratus(fileKey);
					// The download name is everything after the first '-'. For example,
					// "k1-photo.png" becomes "photo.png". With no '-', indexOf returns -1, so the
					// whole key is used.
					String fileName = fileKey.substring(fileKey.indexOf('-') + 1);
					// 60 × 60 × 24 × 100 = 8,640,000 seconds, which is 100 days.
					int CACHE_DURATION_IN_SECOND = 60 * 60 * 24 * 100;
					response.setCharacterEncoding("UTF-8");
					response.setHeader("Pragma", "public");
					response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
					// The 1000L keeps the multiplication in long arithmetic. 8,640,000 × 1000 =
					// 8,640,000,000 is larger than the int maximum of 2,147,483,647.
					response.setDateHeader("Expires", System.currentTimeMillis() + CACHE_DURATION_IN_SECOND * 1000L);
					response.setContentType("application/octet-stream");
					response.setHeader("Content-disposition", "attachment; filename=" + fileName);
					response.setCharacterEncoding("UTF-8");
					out = response.getOutputStream();
					AppCreatorUtil.copy(inputStream, out);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				} finally {
					if (out != null) {
						out.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				}
			}
        }
        LOGGER.log(Level.INFO,"NEWLIVELOG Time taken for downloading ar image"+(System.currentTimeMillis() - start));
    }
    
    
    /**
     * Returns {"totalRecords": n}. With advancedSearchCriteria, it runs a COUNT aggregate on the
     * lookup's referenced form, filtered by the lookup's field criteria. Without criteria, it
     * takes the referenced form's total from the statistics manager.
     */
    private JSONObject getLookupRecordCount(ZCApplication app, ZCForm form, ZCFormField field) throws Exception{
    	String criteria = request.getParameter("advancedSearchCriteria");
		Long totalRecords = 0L;
		if(criteria != null) {
			JSONObject advancedSearchCriteria = new JSONObject(criteria);
			AdvancedLookupRecord advancedLookupRecord = getAdvancedSearchRecords(1, advancedSearchCriteria, app, form, field);
			if(!advancedLookupRecord.canFetchDataFromCriteria()) {//No RECORDS has to display(Invalid criteria)
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("totalRecords", 0L);
				return jsonObject;
			}
			FieldCriteria fieldCriteria = advancedLookupRecord.getFieldCriteria();
			AggregateQuery aggregateQuery = com.zoho.creator.cpa.query.AggregateQuery.getInstance(advancedLookupRecord.getField().getRefFormID());
			AggregateField countField = AggregateField.getInstance(null, com.zoho.creator.cpa.field.AggregateField.Operation.COUNT);
			aggregateQuery.setCriteria(fieldCriteria);
			aggregateQuery.addAggregateField(countField);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getAggregateSet(aggregateQuery);
			// totalRecords is overwritten on each row, so the last row's value wins. With no rows
			// it stays 0.
			for(AggregateRow row : aggregateSet) {
				totalRecords = Long.parseLong(row.getValue(1).toString());
			}
		} else {
			// The lookup record is built here only to reach the field's referenced form ID. The
			// empty criteria do not filter the count.
			AdvancedLookupRecord advancedLookupRecord = getAdvancedSearchRecords(1, new JSONObject(), app, form, field);
			totalRecords = StatisticsManager.getInstance().getRecordCount(advancedLookupRecord.getField().getRefFormID());
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("totalRecords", totalRecords);
		return jsonObject;
    }
    
    /**
     * Builds the same datatable as selectFieldOption, including the subform row swap, and wraps it
     * with the field, start index and criteria in an AdvancedLookupRecord. It reads subformName
     * from the request itself, so it matches the caller's field resolution only when both see the
     * same parameters.
     */
    private AdvancedLookupRecord getAdvancedSearchRecords(int startIndex, JSONObject advancedSearchCriteria, ZCApplication app, ZCForm form, ZCFormField field) throws Exception {
    	String subform = request.getParameter("subformName");
    	Hashtable datatable = AppCreatorUtil.getValueTable(request);
        FormDataTransformer.transformData(form, datatable);
        if(subform != null){
        	RecordActionForm recordActionForm = (RecordActionForm) datatable.get("ZCGridActionForm");
        	SubFormData sf = recordActionForm.getSF(subform);
	    	datatable = new Hashtable(sf.getFD(request.getParameter("rowseqid")).getSingleValuedMap());
	    	datatable.putAll(sf.getFD(request.getParameter("rowseqid")).getMultiValuedMap());
	    	datatable.put("dateFormat", app.getDateFormat());
        }
        AdvancedLookupRecord advancedLookupRecord = new AdvancedLookupRecord(field, startIndex, advancedSearchCriteria, datatable);
        return advancedLookupRecord;
    }
    
    /**
     * Fetches records from an external service. No form or field is resolved, and null is passed
     * as the field.
     */
    public void externalRecord() throws Exception{
    	long start = System.currentTimeMillis();
    	// moduleType and serviceType are required. A missing or non-numeric value throws
    	// NumberFormatException before any output.
    	Integer moduleType = Integer.parseInt(request.getParameter("moduleType"));
    	Integer serviceType = Integer.parseInt(request.getParameter("serviceType"));
    	String searchTerm = request.getParameter("searchVal");
    	Integer noOfRecsInCache = request.getParameter("noOfRecsInCache") != null ? Integer.parseInt(request.getParameter("noOfRecsInCache")) : 0;
    	SelectFieldOption relRecord = SelectFieldOption.getExternalRecord(null, serviceType, moduleType, searchTerm, noOfRecsInCache);
    	PrintWriter out = response.getWriter();
    	out.print(relRecord.getRecord());
    	LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for external record access {0}", (System.currentTimeMillis() - start));
    }
    
    /**
     * Looks up integration-field records. The field is resolved the same way as in
     * selectFieldOption.
     */
    public void integrationRecord() throws Exception{
    	long start = System.currentTimeMillis();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        ZCForm form = app.getForm(getFormLinkName());
        ZCFormField field;
        String subform = request.getParameter("subformName");
        if(subform != null){
        	field = form.getFormField(subform).getRefForm().getFormField(getFieldLabelName());
        }else{
        	field = form.getFormField(getFieldLabelName());
        }
        Integer noOfRecsInCache = request.getParameter("noOfRecsInCache") != null ? Integer.parseInt(request.getParameter("noOfRecsInCache")) : 0;
        // searchValues must be a JSON array string when sent. Missing means an empty array.
        JSONArray searchValues = request.getParameter("searchValues") != null ? new JSONArray(request.getParameter("searchValues")) : new JSONArray();
        SelectFieldOption relRecord = SelectFieldOption.getIntegrationRecord(field, searchValues, noOfRecsInCache);
    	JSONObject returnResp = relRecord.getRecord();
    	PrintWriter out = response.getWriter();
    	out.print(returnResp);
    	LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for integration record access {0}", (System.currentTimeMillis() - start));
    }
    
    /**
     * Takes the uploaded files that an earlier filter stored in the MULTIPART_FORM_REQUEST request
     * attribute, validates each one and sends it to temporary storage. It reports one JSON entry
     * per file, in upload order.
     */
    public String uploadFile() throws Exception {
    	long start = System.currentTimeMillis();
    	Locale locale = AppCreatorUtil.getLocale(request);
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        ZCForm form = app.getForm(getFormLinkName());
        // This action reads the subform name from "subform", while the lookup actions read
        // "subformName".
        String subform = request.getParameter("subform");
        ZCFormField field;
        if(subform != null){
        	field = form.getFormField(subform).getRefForm().getFormField(getFieldLabelName());
        }else{
        	field = form.getFormField(getFieldLabelName());
        }
        // When the attribute is absent, nothing is written and null is returned.
        if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
            List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
            JSONArray filesArr = new JSONArray();
            for (UploadedFileItem fileItem : filesList) {
                JSONObject fileJSON = new JSONObject();
                String fileName = fileItem.getFileName();
                fileName = fileName.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
                long fileSize = fileItem.getFileSize();
                // try-with-resources closes the stream even when validation or upload throws.
                try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(fileItem.getUploadedFile()))){
                	Object o;
                	ZCDBFormField.ComponentType componentType = field.getComponentType();
                	// Image components get an ImageWrapper. Every other component gets a plain
                	// FileWrapper. Both are then used through FileWrapper.
                	if (componentType == ZCDBFormField.ComponentType.IMAGE) {
    			    	o = new ImageWrapper(inputStream);
    			    }else{
    			    	o = new FileWrapper(inputStream);
    			    }
                	((FileWrapper)o).setFileSize(fileItem.getFileSize());
        			((FileWrapper)o).setFileName(fileItem.getFileName());
        			((FileWrapper)o).setMimeType(fileItem.getRequestContentType());
        			// The stored name comes from the wrapper, which holds the original file name,
        			// with the current millisecond time prepended. The media-field flag is passed
        			// along with it.
        			String timeStamp = "" + new Date().getTime();
        			fileName = ((FileWrapper)o).getPrependedFileName(timeStamp, Fields.mediaFields.contains(componentType.getIntValue()));
        			fileJSON.put("fileSize",fileSize);
        			fileJSON.put("docName",fileName);
        			// Validation comes before any upload, so a file that fails validation never
        			// reaches storage. Its failure lands in one of the catch blocks.
        			FileValidator fileValidator = FileValidator.getInstance(field,(FileWrapper) o);
        			fileValidator.validateFile();
                    String stratusKey = FileHandler.getTempFileKey(field, fileName);
                    // The storage call gets the owner ZUID, the temporary key, the stream and the
                    // value 259,200 (72 × 60 × 60).
                    if (FileHandler.uploadFileToStratus(AppCreatorUtil.getOwnerZuid(), stratusKey, inputStream, 72 * 60 * 60)) {
                    	if (componentType == ZCDBFormField.ComponentType.IMAGE) {
                    		// Thumbnail and preview names are derived from the same timestamp,
                    		// with suffixes _220 and _710. Both "low" and "med" point to the
                    		// preview name.
                    		String thumbImg = timeStamp + "_220";
                    		String prevImg = timeStamp + "_710";
                    		fileJSON.put("low",prevImg);
                    		fileJSON.put("med",prevImg);
                    		fileJSON.put("thumbImg",thumbImg);
                    		fileJSON.put("isImageField",Boolean.TRUE);
                    		fileJSON.put("original",fileName);
                    	}
                        fileJSON.put("docKey", stratusKey);
                        fileJSON.put("status", "success");
                    } else {
                        fileJSON.put("errorMsg", AppCreatorUtil.getMessage(locale, "zc.live.form.fileuploaderror"));
                        fileJSON.put("status", "error");
        				// The status is set for the whole response, so one failed file makes the
        				// reply 400 even when other files succeed. Those files still appear in the
        				// array with status "success".
        				response.setStatus(400);
                    }
        		} catch (CreatorCustomException e) {
        			String errorMsg = (String)e.getErrorDetailMap().get("errorMsg");
        			fileJSON.put("errorMsg", errorMsg);
                    fileJSON.put("status", "error");
                    response.setStatus(400);
        		} catch (Exception e) {
        			LOGGER.log(Level.SEVERE, "Exception in file Read/Write");
        			fileJSON.put("errorMsg", AppCreatorUtil.getMessage(locale, "zc.live.form.fileuploaderror"));
                    fileJSON.put("status", "error");
                    response.setStatus(400);
        		}
                filesArr.put(fileJSON);
            }
            boolean isAjaxRequest = ErrorUtil.isAjaxRequest(request);
            JSONObject responseJSON = new JSONObject();
			// The file array is placed under the key "0".
			responseJSON.put("0", filesArr);
            // Ajax callers get the JSON as an attachment. Other callers, such as hidden-iframe
            // uploads, get it through a request attribute and the "iframeupload" result.
            if(isAjaxRequest){
    			response.setContentType("application/json;charset=UTF-8");
    			response.setHeader("X-Download-Options", "noopen");
    			response.setHeader("Content-Disposition", "attachment; filename=uploadData.json"); 
    			PrintWriter out = response.getWriter();
    			out.print(responseJSON);
    			return null;
            }else{
            	request.setAttribute("responseJSON", responseJSON);
            	return "iframeupload";
            }
        }
        // Reached only when there was no multipart attribute, because both branches above return.
        LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for updload file {0}", (System.currentTimeMillis() - start));
        return null;
    }
    
	/**
	 * Deletes stored files under the current scope. Nothing is written to the response.
	 */
	public void deleteFile() throws Exception{
		String filePathStr = request.getParameter("filePath");
		// Paths are joined by the literal "ZCSEP". For example, "a/x.pngZCSEPb/y.pdf" gives two
		// paths. A missing filePath throws NullPointerException.
		String[] filesArray = filePathStr.split("ZCSEP");
		List<String> fileList = new ArrayList<>();
		for (String file : filesArray) {
			fileList.add(file);
		}
    	ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
    	zcBean.DeleteFilesFromStore(((Variables) AuthUtil.variables.get()).getScope().getScopeName(), fileList);
    }
    
	/**
	 * Computes AI field values from the dependent field values that the client sends. With a
	 * modelId, it runs OCR and returns every extracted field. Without one, it computes the single
	 * field named by ziaLabelName.
	 */
	public void calculateZia() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        ZCForm form = app.getForm(getFormLinkName());
        String subform = request.getParameter("subform");
        // For a subform, every field lookup below uses the subform's referenced form.
        if(subform != null){
        	form = form.getFormField(subform).getRefForm();
        }
        JSONObject responseJSON = new JSONObject();
        PrintWriter out = response.getWriter();
		// When the call limit is reached, the usage count is still incremented and the response
		// holds only pricingLimitError, with the limit's "maximum" value.
		if(FormAIUtil.isZiaCallLimitReached()) {
			FormAIUtil.incrementZiaCallUsageCount();
			JSONObject pricingErrorJSON = new JSONObject();
			pricingErrorJSON.put("callLimit", FormAIUtil.getZiaCallLimitDetails().get("maximum"));
			responseJSON.put("pricingLimitError", pricingErrorJSON);
			out.print(responseJSON);
			return;
		}
        String dependentFieldValues = request.getParameter("dependentFieldValues");
        JSONArray depFieldValues = new JSONArray(dependentFieldValues);
        Map<String, Object> inputs = new HashMap<String, Object>();
        for (int i = 0, size = depFieldValues.length(); i < size; i++) {
            JSONObject depFieldValue = depFieldValues.getJSONObject(i);
            ZCFormField depField = form.getFormField(depFieldValue.getString("depField"));
            Object value = depFieldValue.get("value");
            // image component: pass the image stream instead of the raw value
            if (depField.getComponentType().getIntValue() == 20) {
                value = AppScriptUtil.getImageStreamforImage((String) value, depField);
            }
            // Inputs are keyed by field label name, so a repeated depField keeps only its last
            // value.
            inputs.put(depField.getLabelName(), value);
        }
        String modelId =request.getParameter("modelId");
        if(modelId!=null) {
            // Only the first entry of the inputs map is used. keySet and values of the same
            // HashMap iterate in the same order, so the field and the value stay paired. Empty
            // inputs throw ArrayIndexOutOfBoundsException.
            Map<String,Object> resultMap = FormAIUtil.calculateOCRFieldValues(Long.parseLong(modelId),form.getFormField(inputs.keySet().toArray()[0].toString()),inputs.values().toArray()[0]);
            JSONArray ziaFields = new JSONArray();
            for(Map.Entry<String, Object> entry : resultMap.entrySet()) {
            	JSONObject field = new JSONObject();
            	String key = entry.getKey();
            	field.put("labelName", key);
            	Object value = entry.getValue();
                // A null result becomes "", so every extracted field appears in ZIAFIELDS.
                field.put("value", value != null ? value.toString() : "");
                ziaFields.put(field);
            }
            responseJSON.put("ZIAFIELDS", ziaFields);
            out.print(responseJSON);
        }  else  { 
            ZCFormField ziaField = form.getFormField(request.getParameter("ziaLabelName"));
            Object output = AppScriptUtil.getZiaCalculatedValue(ziaField, inputs);
            // For a lookup field with a non-empty result, the computed value is replaced by the
            // lookup's display value.
            if(ziaField.isLookupField() && !output.toString().equals("")){
    			LookupData lookupData = new LookupData(ziaField);
    			output = lookupData.getSingleSelectLookupDisplayValue(output.toString());
    		}
    		// SQL dates are formatted with the application's date format. Every other value is
    		// sent through toString.
    		if(output instanceof java.sql.Date){
				String dateFormat = app.getDateFormat();
				output = new SimpleDateFormat(dateFormat).format(output);
    		} 
    		responseJSON.put("labelName", ziaField.getLabelName());
    		responseJSON.put("value", output.toString());
            out.print(responseJSON);
        }
    }
		
	/**
	 * Prints a captcha image URL built from a new digest on the IAM server, with width 200 and
	 * height 70, as plain text.
	 */
	public void getCaptcha() throws Exception {
		PrintWriter out = response.getWriter();
		String cdigest = CreatorIAMUtil.generateCAPTCHA();
		String captchaUrl = CreatorIAMUtil.getIAMServerURL() + "/accounts/captcha?cdigest="+cdigest+"&width=200&height=70";
		out.print(captchaUrl);
    }
    public void setCacheResponseType(Integer cacheResponseType) {
        this.cacheResponseType = cacheResponseType;
    }

	public void setViewLinkName(String viewLinkName) {
		this.viewLinkName = viewLinkName;
	}
	

	public void setRecLinkID(String recLinkID) {
		this.recLinkID = recLinkID;
	}
	
	/**
	 * Returns true unless the access type's integer value is 3 and the form is not third-party. In
	 * that case it needs a view and a record link ID, filled from the report link name and record
	 * link ID when unset. It returns true only if the record exists in the view's base form and
	 * matches the view's base criteria when the view has one.
	 */
	public boolean checkRecordPermission(ZCApplication app,ZCForm form, LiveUtil.AccessType formAccessType) throws Exception {
		if (formAccessType.getIntVal() == 3 && !form.isThirdpartyForm()) {
			// These fallbacks write to the instance fields, so callers that later read
			// viewLinkName see the filled value.
			if(this.viewLinkName == null){
				this.viewLinkName = getReportLinkName();
			}
			if (this.recLinkID == null && getRecLinkId()!=null) {
				this.recLinkID = String.valueOf(getRecLinkId());
			}
			// If either value is still null, the check fails and the caller throws the permission
			// exception.
			if (this.viewLinkName != null && this.recLinkID != null) {
				ZCView view = app.getView(viewLinkName);
				Long criteriaExpressionId = null;
				// The record must belong to the form that the view is built on. Otherwise the
				// check fails without querying.
				if (view.getBaseForm().getFormId() != form.getFormId()) {
					return Boolean.FALSE;
				}
				String baseTableName = form.getTableName();
				RecordQuery query = RecordQuery.getInstance(form.getFormId());
				// The base criteria match the record by its RECORD_LINK_ID column in the form's
				// table.
				Criteria baseCrit = ZCCriteria.get(new Column(baseTableName, "RECORD_LINK_ID"), this.recLinkID, 0);
				try {
					// The flag picks which ID decides whether the view has base criteria. When
					// that ID is null, only the record-link match is applied.
					if (BusinessUtil.isNewPopulation()) {
						criteriaExpressionId = view.getBaseCriteriaFileID();
					} else {
						criteriaExpressionId = view.getCriteriaExpressionId();
					}
					if (criteriaExpressionId != null) {
						Criteria viewBaseCrit = ViewUtil.getBaseCriteria(app, view);
						Criteria combinedCrit = baseCrit.and(viewBaseCrit);
						query.setCriteria(combinedCrit);
					} else {
						query.setCriteria(baseCrit);
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Error occured while check editPermission for formId-{0} ** recordlinkId-{1} ** {2}",new Object[] { form.getFormId(),this.recLinkID,e });
				}
				// At most one record is read. The check passes only if the first Optional holds a
				// record.
				RecordSet recSet = QueryManager.getInstance().getRecordSet(query);
				Iterator<Optional<Record>> optRecordsItr = recSet.getRecords();
				if (optRecordsItr.hasNext()) {
					Optional<Record> optRecord = optRecordsItr.next();
					if (optRecord.isPresent()) {
						return Boolean.TRUE;
					}
				}
				return Boolean.FALSE;
			}
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}
    
}
