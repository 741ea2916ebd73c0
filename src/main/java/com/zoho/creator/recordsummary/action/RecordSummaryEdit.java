/*
 * Serves the app builder's requests for record templates: print templates, record summaries and
 * customer portal pages. It covers creating them, opening them in the editor, renaming them,
 * saving their layout content, mapping them to reports, uploading and serving images, duplicating
 * and deleting. Request input is bound onto the shared RecordSummaryEditBean. setAppBean then
 * stores the owner ZUID and app link name in that bean, and most handlers pass the bean to a fresh
 * RecordSummary through initParams before calling it, so setAppBean must run first. Results leave
 * either as a map pushed onto the ValueStack for a view, or as text or JSON written straight to
 * the response, with a null or void return. Additions, changes and deletions are reported to
 * AppUpdateManager by component type and status.
 */
package com.zoho.creator.recordsummary.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ModelDriven;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.config.util.PropertiesUtil.StaticResource;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.ReferencesCheckUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.action.ReportEdit;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.form.util.FormMetaUtil;
import com.zoho.creator.live.dispatchaction.ImageCompression;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.page.object.PageDataManager;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.exception.FileUploadSizeException;
import com.zoho.creator.recordsummary.object.RecordSummary;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Because the action is ModelDriven, the framework binds request parameters onto the object
 * returned by getModel rather than onto this action's own properties.
 */
public class RecordSummaryEdit extends ApplicationEditBean implements ModelDriven<RecordSummaryEditBean> {
	
	private static Logger logger = Logger.getLogger(RecordSummaryEdit.class.getName());
    /**
     * Gives the owner ZUID as a string; uploadImage passes it as both owner arguments of
     * addFileTOZFS.
     */
    private String getSharedByZUIDStr(){
    	return String.valueOf(getSharedByZUID());
    }
	/**
	 * Holds one request's bound input and, after setAppBean, the app bean. Every handler reads
	 * from and writes to this one instance, so setters called inside a handler change what
	 * RecordSummary.initParams sees afterwards.
	 */
	RecordSummaryEditBean summaryBean = new RecordSummaryEditBean();
	@Override
	public RecordSummaryEditBean getModel() {
	    return summaryBean;
	}

    /**
     * Renders the landing view by pushing the production app link name, the sharer's display name
     * and the environment fragment onto the stack.
     */
    public String execute() {
        setAppBean();
		ValueStack stack = ActionContext.getContext().getValueStack();
        // With no environment name the fragment is empty, so URLs built from it have no
        // environment segment.
        String envUrlFragment = getEnvironmentName()==null ? "" : getEnvUrlFragment();
		Map<String, Object> context = new HashMap<String, Object>();
		// If the production link name lookup throws, the error is logged and the map simply lacks
		// appLinkName; the view is still rendered with SUCCESS.
		try {
			context.put("appLinkName", EnvironmentUtil.getProductionAppLinkName(getAppLinkName()));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred", e);
		}
		context.put("sharedByDisp", getSharedByDisp());
        context.put("envUrlFragment", envUrlFragment);
		// Pushing the map onto the value stack lets the view resolve each key by name.
		stack.push(context);
		return SUCCESS;
	}
	
    /**
     * Checks that a template belongs to the app by looking up the template's base form link name
     * inside the app and comparing form IDs. Returns false on a null template, app or base form,
     * or when the app has no form with that link name. Example: base form "orders" with ID 42 and
     * an app form "orders" with ID 42 gives true; an app form "orders" with ID 77 gives false.
     */
    private boolean isTemplateOfApplication(ZCRecordTemplate template, ZCApplication app) throws Exception {
        if (template == null || app == null || template.getBaseForm() == null) {
            return false;
        }
        ZCForm baseForm = template.getBaseForm();
        ZCForm appForm = app.getForm(baseForm.getLinkName());
        if (appForm == null) {
            return false;
        }
        Long appFormId = appForm.getFormId();
        Long baseFormId = baseForm.getFormId();
        // A null app form ID gives false. Long.equals compares values, so two separate Long
        // objects holding 42 still match.
        return appFormId != null && appFormId.equals(baseFormId);
    }

    /**
     * Builds a new ApplicationBean on every call, replacing any earlier one, from the current
     * owner ZUID and app link name. RecordSummary.initParams reads it through summaryBean, so it
     * has to be called before initParams.
     */
    private void setAppBean() {
        ApplicationBean appBean = new ApplicationBean();
        appBean.setOwnerZUID(getSharedByZUID());
        appBean.setAppLinkName(getAppLinkName());
        summaryBean.setAppBean(appBean);
    }

    /**
     * Loads the form by the bound form ID and hands its template iterator to the view as is, so
     * the view can walk it only once. On any exception the error is logged, nothing is pushed, and
     * SUCCESS is still returned.
     */
    public String showRecordTemplatesAssociated()
	{
        try {
            ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(summaryBean.getFormId());
            Iterator<Template_Config> templates= form.getTemplates();
            Map<String, Object> context = new HashMap<String, Object>();
            ValueStack stack = ActionContext.getContext().getValueStack();
			context.put("templates", templates);
            stack.push(context);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return SUCCESS;
	}
	
	public String SaveRecordTemplateOfView() {
		return SUCCESS;
	}
	    
	/**
	 * Creates a print template for the bound form. When the request comes from a report, it also
	 * sets the template on that report. It then writes JSON with the new template's link name,
	 * display name, ID as a string and the requested pTemplateName. On an exception it writes
	 * "error". It returns null because the response body has already been written.
	 */
	public String addPrintTemplate() {
	    
	    PrintWriter out = null;
	    try {
	        setAppBean();
	        out = response.getWriter();
	        RecordSummary summary = new RecordSummary();
	        ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
	        ZCForm form = application.getForm(summaryBean.getFormLinkName());
	        Long formId = form.getFormId();
	        summaryBean.setTemplateTypeVal(0); // 0 represent print template
	        // New templates made here and in addTemplate get layout type 1; addOldTemplate leaves
	        // the layout type bound from the request.
	        summaryBean.setLayoutType(1);
	        summaryBean.setFormId(formId);
	        // initParams must come after the setters above so that RecordSummary sees the template
	        // type, layout and form ID chosen here.
	        summary.initParams(summaryBean);
	        summary.addNewTemplate();
	        
	        // For a report-created template, the report's print template setting is saved with
	        // false as the flag that mapPrintTemplateToView takes from getIsDefault. The report's
	        // tracking info and modified time are updated too, all before persistToDB.
	        if (summaryBean.getIsViewTemplate()) {
	            ZCView view = application.getView(summaryBean.getViewLinkName());
	            summary.savePrintTemplateSetting(view.getViewId(), false);
	            ReportBuilderUtil.updateTrackingInfo(view.getViewId());
				AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.REPORT, view.getViewId(),
	                    PackageComponentStatus.MODIFIED.getStringValue(), null, null);
	        }
	        // persistToDB returns the stored DataObject; its first Template_Config row carries the
	        // generated TEMPLATE_ID and the names read below.
	        DataObject dataObj = summary.persistToDB();
	        Row templateRow = dataObj.getFirstRow("Template_Config");
	        Object templateLinkName = templateRow.get("LINK_NAME");
	        Object templateDisplayName = templateRow.get("DISPLAY_NAME");
	        Object templateId = templateRow.get("TEMPLATE_ID");
	        JSONObject templateObject = new JSONObject();
	        templateObject.put("templateName", templateLinkName);
	        templateObject.put("templateDisplayName", templateDisplayName);
	        // The ID is sent as a string here, while addTemplate puts the raw value, so clients
	        // receive "123" from this call and 123 from addTemplate.
	        templateObject.put("templateId", String.valueOf(templateId));
	        templateObject.put("pTemplateName", summaryBean.getTemplateName());
	        // The ADDED status is recorded only after persistence, because only then does the
	        // template ID exist.
	        AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMRECORDSUMMARY, (Long)templateId,
	                PackageComponentStatus.ADDED.getStringValue(), null, null);
	        out.print(templateObject.toString());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
            out.print("error");
        }
        return null;
	}
	
	/**
	 * Same flow as addPrintTemplate with template type 1. For a report-created template it calls
	 * saveRecordSummarySetting with the app link name and does not touch the report's tracking
	 * info. The JSON also carries formLinkName but no pTemplateName, and the template is not
	 * registered as ADDED here.
	 */
	public String addTemplate() {
	    PrintWriter out = null;
	    try {
	        setAppBean();
	        out = response.getWriter();
	        RecordSummary summary = new RecordSummary();
	        ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
	        ZCForm form = application.getForm(summaryBean.getFormLinkName());
	        Long formId = form.getFormId();
            summaryBean.setTemplateTypeVal(1); // 1 represent Record Summary template
	        summaryBean.setLayoutType(1);
	        summaryBean.setFormId(formId);
	        summary.initParams(summaryBean);
	        summary.addNewTemplate();
	        
	        if (summaryBean.getIsViewTemplate()) {
	            ZCView view = application.getView(summaryBean.getViewLinkName());
	            summary.saveRecordSummarySetting(view.getViewId(), false, application.getApplicationLinkName());
	        }
	        DataObject dataObj = summary.persistToDB();
	        Row templateRow = dataObj.getFirstRow("Template_Config");
	        Object templateLinkName = templateRow.get("LINK_NAME");
	        Object templateDisplayName = templateRow.get("DISPLAY_NAME");
	        Object templateId = templateRow.get("TEMPLATE_ID");
	        JSONObject templateObject = new JSONObject();
	        templateObject.put("formLinkName", summaryBean.getFormLinkName());
	        templateObject.put("templateName", templateLinkName);
	        templateObject.put("templateDisplayName", templateDisplayName);
	        templateObject.put("templateId", templateId);	        
	        out.print(templateObject.toString());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
            out.print("error");
        }
        return null;
	}
	
	/**
	 * Creates a template using the type and layout bound from the request, then redirects to its
	 * editor. It returns "redirect" whether or not an exception occurred; on an exception the
	 * error is only logged and this method does not assign location.
	 */
	public String addOldTemplate() {
	    
	    try {
	        setAppBean();
	        // frameorigin is read before any work so that it can be carried onto the editor URL
	        // built at the end.
	        String frameOrigin = request.getParameter("frameorigin");
	        RecordSummary summary = new RecordSummary();
	        ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
	        ZCForm form = application.getForm(summaryBean.getFormLinkName());
	        Long formId = form.getFormId();
	        summaryBean.setFormId(formId);
	        summary.initParams(summaryBean);
	        summary.addNewTemplate();
	        
	        if (summaryBean.getIsViewTemplate()) {
	            ZCView view = application.getView(summaryBean.getViewLinkName());
	            summary.saveRecordSummarySetting(view.getViewId(), false, application.getApplicationLinkName());
	            AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.REPORT, view.getViewId(),
                    PackageComponentStatus.MODIFIED.getStringValue(), null, null);
	        }
	        DataObject dataObj = summary.persistToDB();
	        Row templateRow = dataObj.getFirstRow("Template_Config");
	        Object templateId = templateRow.get("TEMPLATE_ID");
	        Object templateLinkName = templateRow.get("LINK_NAME");
	        
    	    // The context pushed here gives the redirect target's parameters: template ID, owner,
    	    // app, form and template link name.
    	    ValueStack stack = ActionContext.getContext().getValueStack();
    		Map<String, Object> context = new HashMap<String, Object>();
    		context.put("templateId", templateId);
    		context.put("sharedBy", getSharedByDisp());
    		context.put("appLinkName", getAppLinkName());
    		context.put("formLinkName", form.getFormLinkName());
    		context.put("templateLinkName", templateLinkName);
            AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMRECORDSUMMARY, (Long) templateId,
                    PackageComponentStatus.ADDED.getStringValue(), null, null);
    		stack.push(context);
            // Example: owner "owner1", app "crm", form "orders" and template "invoice" give
            // "/appbuilder/owner1/crm/form/orders/summary/invoice/edit", with "?frameorigin=..."
            // appended when the request carried that parameter.
            location = "/appbuilder/" + getSharedByDisp() + "/" + getAppLinkName() + "/form/" + form.getFormLinkName() + "/" + "summary" + "/"
                    + templateLinkName + "/" + "edit";
	        if (frameOrigin != null && frameOrigin != "") {
	            location += "?frameorigin="+frameOrigin;
	        }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
	    return "redirect";
	}
	
    /**
     * Identifies the template and sets the page variables sends the control to
     * forwarding jsp
     */
    public String showTemplateEdit() {

        try {
            logger.log(Level.SEVERE,
                    "RecordSummary Edit mode accessed from the application :"+getAppLinkName()+" by the user :"+getSharedByDisp());		
            // The production link name is used only in the URLs built below (updateUrl and
            // urlPrefix). The application itself is loaded, and exposed as appLinkName, under
            // getAppLinkName().
            String appLinkName = EnvironmentUtil.getProductionAppLinkName(getAppLinkName());
            ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCForm form = application.getForm(summaryBean.getFormLinkName());
            ZCRecordTemplate template = form.getTemplate(summaryBean.getTemplateLinkName());

            // The Template_Config entity supplies the raw stored columns (DISPLAY_NAME,
            // TEMPLATE_ID, LINK_NAME, LAYOUT_TYPE) for the context, alongside the
            // ZCRecordTemplate's own getters.
            Template_Config templateConfig = template.getTemplateConfigEntity();

            ValueStack stack = ActionContext.getContext().getValueStack();
            Map<String, Object> context = new HashMap<String, Object>();

            // The IDs of dependent forms are resolved to ZCForm objects; the list feeds refForms
            // and the composite field collection below.
            List<Long> relatedFormsId = form.getAllDependentForms();
            List<ZCForm> relFormsList = new ArrayList<ZCForm>();
            List<ZCFormField> compFieldsList = new ArrayList<ZCFormField>();
            
            for (Long relFormID : relatedFormsId) {
                relFormsList.add(MetaManagerBeanImpl.getInstance().getForm(relFormID));
            }
            String envUrlFragment = getEnvironmentName()==null ? "" : getEnvUrlFragment();
            // Example: owner "owner1", no environment, app "crm", form "orders" and template
            // "invoice" give "/appbuilder/owner1/crm/orders/invoice"; a suffix chosen by the app
            // type is appended next.
            String updateUrl = "/appbuilder/" + getSharedByDisp()+envUrlFragment+"/" + appLinkName + "/" + form.getLinkName() + "/" + templateConfig.getLinkName();

            // Creator5 apps open the print template builder and save through
            // updatePrintPageContent; others open the record summary builder and save through
            // updatePageContent. These two values go through addToValueStack rather than into the
            // context map.
            if (ZohoCreatorUtil.isCreator5App(application)) {
                addToValueStack("modulename", "templateprintbuilder");
                addToValueStack("compType", "templateprint");						// for PRINT TEMPLATE TYPE	
                updateUrl += "/updatePrintPageContent";
            } else {
                addToValueStack("modulename", "templatebuilder");
                addToValueStack("compType", "recsum");
                updateUrl += "/updatePageContent";
            }
            
            // A pTempName parameter marks the editor as opened from a template; both keys are
            // absent otherwise.
            if (request.getParameter("pTempName") != null) {
                context.put("pTempName", request.getParameter("pTempName"));
                context.put("fromTemplate", true);
            }
            
            context.put("ZCAPP", application);
            context.put("isBuilderComponent", true);
            context.put("compDispName", template.getDisplayName());
            context.put("Fields", form.getFormComponents());
            context.put("Form", form);
            context.put("viewLinkName", template.getBaseViewLinkName());
            context.put("reportBuilderLinkName", template.getReportBuilderLinkName());
            context.put("ZCView", template.getBaseView());
            context.put("TemDisplayName", templateConfig.get("DISPLAY_NAME"));
            context.put("TemplateID", templateConfig.get("TEMPLATE_ID"));
            context.put("TemplateLinkName", templateConfig.get("LINK_NAME"));
            context.put("sharedByDisp", getSharedByDisp());
            context.put("appLinkName", getAppLinkName());
            context.put("envUrlFragment",envUrlFragment);
            context.put("layoutType", templateConfig.get("LAYOUT_TYPE"));
            context.put("ZCAPP", application);
            context.put("refForms", relFormsList);
            context.put("updateUrl", updateUrl);
            context.put("isNewPages", false);
            context.put("templateTypeVal", 0);
            // relatedFields is the JSON string built by prepareRelFields: one entry per lookup or
            // subform field, with the referenced form's fields.
            context.put("relatedFields", prepareRelFields(form));															// for sub forms, and lookups ref Forms maps
            context.put("arFields",FormMetaUtil.getInstance(form).getARFields());
            context.put("isARSupported",BusinessUtil.isARSupported());
            
            // Composite fields are gathered from every dependent form, in the order
            // getAllDependentForms returned them.
            Iterator<ZCForm> relFormsItr = relFormsList.iterator();
            while(relFormsItr.hasNext()){
               compFieldsList.addAll(relFormsItr.next().getCompositeFields());
            }
            context.put("compositeFields", compFieldsList);
           
            String serverPrefix = AppCreatorUtil.getServerPrefix(request);
            context.put("serverPrefix", serverPrefix);
            // The leading "//" makes the image URL protocol-relative, so it follows the page's
            // scheme.
            context.put("staticImageUrl","//"+StaticResource.getCssServer()+"/creator/"+StaticResource.getBuildNumber()+"/appbuilder/images/print-templates/");
            // Unlike updateUrl, this prefix includes the server prefix. It is HTML-attribute
            // encoded before getImageHTML builds image markup from it.
            String urlPrefix = serverPrefix + "/" + "appbuilder" + "/" + getSharedByDisp()+envUrlFragment+"/" + appLinkName;
            
            JSONObject value = TemplatesUtil.getConfigurationJSON(form); 
            context.put("configFields", value);
            
            // Preview features are stored as a JSON object. Each flag is also copied into the
            // context with dots replaced by underscores (e.g. "a.b" becomes "a_b"), because a dot
            // in a view expression would be read as property access.
            JSONObject flags = TemplatesUtil.getPreviewFeatures(false);
            context.put("flags", flags);
            
            context.put("HeadFootRepeat",FeatureUtil.isFeatureEnabled(1996));
            Iterator<String> keys = flags.keys();
		    while (keys.hasNext()) {
		    	String key = (String) keys.next();
		        context.put(key.replace(".", "_"), flags.get(key)); 
		    }
            
            RecordSummary summary = new RecordSummary();
            context.put("Images", summary.getImageHTML(IAMEncoder.encodeHTMLAttribute(urlPrefix), false, application));
            
           	// getLayoutProperties returns the map to use from here on, so context is reassigned;
           	// the "version" put and the push then act on that returned map.
           	context = TemplatesUtil.getInstance().getLayoutProperties(context, template, templateConfig);
            context.put("version", template.getVersion());
    		stack.push(context);
            
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
		}
		// Creator5 apps take their result name from the inherited getSuccess(); other apps use
		// "success". The check here uses the app ID, while the branch above passed the application
		// object.
		return (ZohoCreatorUtil.isCreator5App(getAppId())) ? getSuccess() : "success";
    }
    
    /**
     * Builds a JSON array string with one entry per lookup field, then one per subform field. Each
     * entry carries the field's component ID, deluge name, display name and referenced form, plus
     * a "fields" array listing the referenced form's custom fields sorted by name, then its system
     * fields. A form with no lookup or subform fields yields "[]". Any referenced form that
     * getRefForm returns as null would throw, which aborts showTemplateEdit's context.
     */
    public String prepareRelFields(ZCForm form) throws Exception {
    	JSONArray relFields = new JSONArray();
    	List<ZCFormField> allFields = new ArrayList<ZCFormField>();
    	allFields.addAll(form.getLookupFields());
    	allFields.addAll(form.getSubformFields());
    	for (ZCFormField field : allFields) {
    		JSONObject fieldObj = new JSONObject();
    		
    		fieldObj.put("fcid", String.valueOf(field.getFormComponentId()));
    		fieldObj.put("linkName", field.getDelugeName());
    		fieldObj.put("dispName", field.getDisplayName());
    		// Component and referenced form IDs are sent as strings, so the client receives
    		// numeric IDs as text.
    		fieldObj.put("refFormID", String.valueOf(field.getRefFormID()));
    		fieldObj.put("refFormDisplayName", field.getRefForm().getDisplayName());
    		fieldObj.put("refFormLinkName", field.getRefForm().getLinkName());
    		
    		JSONArray refFieldsArray = new JSONArray();
    		//	custom fields
    		Iterator<ZCFormField> refFields = field.getRefForm().getUserFormCompsSortedByName();
        	while(refFields.hasNext())
			{
				JSONObject refFormJSONObject=new JSONObject();
				ZCFormField refField = refFields.next();
				// Only formula fields carry formulaType, taken from their expression data type;
				// other custom fields omit the key.
				if(refField.isFormulaField()){
					refFormJSONObject.put("formulaType",refField.getExpDataType());
				}
				refFormJSONObject.put("fcid",String.valueOf(refField.getFormComponentId()));
				refFormJSONObject.put("displayname",refField.getDisplayName());
				refFormJSONObject.put("labelName",refField.getLabelName());
				refFormJSONObject.put("isDecimal",field.getDecimalLength() > 0 ? true : false );
				// fctype is the component type's integer value, and seqNo the field's sequence
				// number in its form.
				refFormJSONObject.put("fctype",refField.getComponentType().getIntValue());
				refFormJSONObject.put("seqNo",refField.getSequenceNumber());
				refFormJSONObject.put("isSystemField",refField.isSystemField());
				refFieldsArray.put(refFormJSONObject);
			}
        	
        	//	system fields
			refFields = field.getRefForm().getSystemFormCompsSortedByName();
			while(refFields.hasNext())
			{
				JSONObject refFormJSONObject=new JSONObject();
				ZCFormField refField = refFields.next();
				refFormJSONObject.put("fcid",String.valueOf(refField.getFormComponentId()));
				refFormJSONObject.put("displayname",refField.getDisplayName());
				refFormJSONObject.put("labelName",refField.getLabelName());
				refFormJSONObject.put("isDecimal",field.getDecimalLength() > 0 ? true : false );
				refFormJSONObject.put("fctype",refField.getComponentType().getIntValue());
				refFormJSONObject.put("seqNo",refField.getSequenceNumber());
				refFormJSONObject.put("isSystemField",refField.isSystemField());
				// The system field whose label is "ID" is handled apart from the other system
				// fields, which are appended in name order.
				if(refField.getLabelName().equals("ID")){
					refFieldsArray.put(0,refFormJSONObject);	// id has to insert at first
				}else{
					refFieldsArray.put(refFormJSONObject);
				}
			}
			fieldObj.put("fields", refFieldsArray);
			relFields.put(fieldObj);
    	}
		return relFields.toString();
    }
    
	/**
	 * Sets a new display name on the template found by form and template link names, and records
	 * the change as MODIFIED. Success, failure and validation outcomes each set a "result" message
	 * in the context.
	 */
	public String renameRecordSummary()
	{
		ValueStack stack = ActionContext.getContext().getValueStack();
		Map<String, Object> context = new HashMap<String, Object>();
		try
		{
			setAppBean();
			RecordSummary summary=new RecordSummary();
			// The app link name comes from the bean that setAppBean has just filled, so it equals
			// getAppLinkName().
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(summaryBean.getAppBean().getAppLinkName());
			ZCRecordTemplate template = app.getForm(summaryBean.getFormLinkName()).getTemplate(summaryBean.getTemplateLinkName());
			if(summaryBean.getDisplayName()==null || summaryBean.getDisplayName().isEmpty())
			{
				context.put("result","Provide valid displayname");
				return SUCCESS;
			}
			// The display name is stored by template ID, so the template's link name and URLs stay
			// unchanged.
			summary.updateTemplateDisplayName(template.getTemplateId(), summaryBean.getDisplayName());
			context.put("result","Saved");
			AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMRECORDSUMMARY, template.getTemplateId(),
	                PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"Error in updating the displayname of the record summary",e);
			context.put("result","Failed");
		}
		stack.push(context);
		return SUCCESS;
	}
	
    /**
     * Renames a template's link name and writes JSON with result "success" and the stored link
     * name, or result "error" and a message. An exception writes plain "error" instead. Returns
     * null because the response has already been written.
     */
    public String renameTemplate() {
	    PrintWriter out = null;
	    try {
	        out = response.getWriter();
	        setAppBean();
            JSONObject returnObject = new JSONObject();
	        RecordSummary summary = new RecordSummary();
	        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(summaryBean.getAppBean().getAppLinkName());
	        ZCForm baseForm =  app.getForm(summaryBean.getFormLinkName());
	        ZCRecordTemplate template = baseForm.getTemplate(summaryBean.getTemplateLinkName());
	        if(summaryBean.getLinkName()==null || summaryBean.getLinkName().isEmpty())
            {
                returnObject.put("result", "error");
                returnObject.put("message", "Provide valid linkname");
            }
            else {
                // The requested name is not stored as given. TemplatesUtil derives the stored
                // deluge name from it, scoped by app link name and base form ID, and that derived
                // name is both saved and returned so the client can adopt it.
                String newestLinkName = TemplatesUtil.getInstance().getDelugeNameForTemplate(summaryBean.getAppBean().getAppLinkName(), summaryBean.getLinkName(), baseForm.getFormId()); 
                Boolean isSuccess = summary.updateTemplateName(template.getTemplateId(), newestLinkName);
                if(isSuccess) {
                    returnObject.put("result", "success");
                    returnObject.put("linkName", newestLinkName);
                }
                else {
                    returnObject.put("result", "error");
                    returnObject.put("message", "Error occurred!");
                }
             }
            out.print(returnObject.toString());
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Error in updating the name of the print template",e);
            out.print("error");
        }
	    return null;
	}
    
	/**
	 * Same lookup and validation as renameTemplate, but it stores the derived link name through
	 * updateTemplateLinkName, which also receives the app bean. It reports "Saved" or "Failed"
	 * through the value stack and records the change as MODIFIED.
	 */
	public String renameLinkRecordSummary() {
		ValueStack stack = ActionContext.getContext().getValueStack();
		Map<String, Object> context = new HashMap<String, Object>();
		try {
			setAppBean();
			RecordSummary summary=new RecordSummary();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(summaryBean.getAppBean().getAppLinkName());
			ZCForm baseForm =  app.getForm(summaryBean.getFormLinkName());
			ZCRecordTemplate template = baseForm.getTemplate(summaryBean.getTemplateLinkName());
			if(summaryBean.getLinkName()==null || summaryBean.getLinkName().isEmpty()) {
				context.put("result","Provide valid linkname");
				return SUCCESS;
			}
			
			// As in renameTemplate, the saved link name is the one TemplatesUtil derives, which
			// can differ from the submitted text.
			String newLinkName = TemplatesUtil.getInstance().getDelugeNameForTemplate(summaryBean.getAppBean().getAppLinkName(), summaryBean.getLinkName(), baseForm.getFormId()); 
			summary.updateTemplateLinkName(template.getTemplateId(), newLinkName, summaryBean.getAppBean());
			context.put("result","Saved");
			AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMRECORDSUMMARY, template.getTemplateId(),
	                PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"Error in updating the linkname of the record summary",e);
			context.put("result","Failed");
		}
		stack.push(context);
		return SUCCESS;
	}
	
    /**
     * Saves the editor's page content. Customer portal pages are found or created by portal and
     * page type; form templates are found by form and template link name. The result is "Saved"
     * with SUCCESS when the save reports true. Otherwise, including after any exception, it is
     * "not Saved" with "failed", since successVar stays false.
     */
    public String updateTemplateContent() {
        Boolean successVar = false;
        ValueStack stack = ActionContext.getContext().getValueStack();
        Map<String, Object> context = new HashMap<String, Object>();	
        // Portal mode is chosen by the presence of the isCustomerPortal value, not by what it
        // contains.
        Boolean isCustomerPortal = (summaryBean.getIsCustomerPortal() != null) ? true : false;
        try {
            setAppBean();
            RecordSummary summary = new RecordSummary();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(summaryBean.getAppBean().getAppLinkName());
            // fileId stays null until an existing portal template supplies one; that null later
            // decides between adding new content and updating stored content.
            Long templateId = 0L; Long fileId = null; Long cacheFileId = 0L;
            if(isCustomerPortal) {
                int templateType = summaryBean.getTemplateType();
                // The portal row gives PORTAL_ID. The query joins Portal_Templates to ZCTemplates
                // on TEMPLATE_ID and filters by that portal and the bound template type.
                DataObject dob = ClientPortalUtil.getCustomerPortalDobj(summaryBean.getAppBean().getAppLinkName(), null);
                Row row = dob.getRow("Customer_Portals");
                Long portalId = (Long) row.get("PORTAL_ID");
                SelectQuery templateQuery = new SelectQueryImpl(new Table("Portal_Templates"));
                templateQuery.addSelectColumn(new Column(null, "*"));
                Criteria criteria = new Criteria(new Column("Portal_Templates", "PORTAL_ID"), portalId, 0);
                criteria = criteria.and(new Criteria(new Column("Portal_Templates", "TEMPLATE_TYPE"), templateType, 0));
                templateQuery.addJoin(new Join("Portal_Templates", "ZCTemplates", new String[] {"TEMPLATE_ID"}, new String[] {"TEMPLATE_ID"}, 1));
                templateQuery.setCriteria(criteria);
                DataObject dobj = ZohoCreatorUtil.getPersistence().get(templateQuery);
                // When the portal has no template of this type, one is created. Type 3 gives "Sign
                // in" with link name "<portalId>-login", type 4 gives "Sign up" with "-signup",
                // and any other type gives "Reset Password" with "-reset". Example: portal 9001,
                // type 4 gives "9001-signup".
                if(dobj.size("ZCTemplates") <= 0) {
                    Row templateRow = new Row("ZCTemplates");
                    if(templateType == 3) {
                        templateRow.set("DISPLAY_NAME", "Sign in");
                        templateRow.set("LINK_NAME", portalId +"-login");
                    } else if(templateType == 4) {
                        templateRow.set("DISPLAY_NAME", "Sign up");
                        templateRow.set("LINK_NAME", portalId +"-signup");
                    } else {
                        templateRow.set("DISPLAY_NAME", "Reset Password");
                        templateRow.set("LINK_NAME", portalId +"-reset");
                    }
                    dobj.addRow(templateRow);
                    Row newRow = new Row("Portal_Templates");
                    newRow.set("PORTAL_ID", portalId);
                    newRow.set("TEMPLATE_TYPE", templateType);
                    // The mapping row takes TEMPLATE_ID from the new template row before the
                    // update, and templateId is read from that row only after update(dobj) has
                    // run.
                    newRow.set("TEMPLATE_ID", templateRow.get("TEMPLATE_ID"));
                    dobj.addRow(newRow);
                    ZohoCreatorUtil.getPersistence().update(dobj);
                    templateId = (Long)templateRow.get("TEMPLATE_ID");
                } else {
                    templateId = (Long) dobj.getRow("ZCTemplates").get("TEMPLATE_ID");
                    fileId =  (Long) dobj.getRow("ZCTemplates").get("FILE_ID");
                    cacheFileId =  (Long) dobj.getRow("ZCTemplates").get("CACHE_FILE_ID");
                }
                // The layout is read from the page content's "layout" key and accepted as a number
                // or a string, since it is concatenated to text before Integer.valueOf. Both 2 and
                // "2" become 2. A missing key throws inside JSONObject.get, which ends in the
                // "failed" result.
                int layoutType = Integer.valueOf(new JSONObject(summaryBean.getPageContent()).get("layout")+"");
                summaryBean.setLayoutType(layoutType);
                summaryBean.setTemplateId(String.valueOf(templateId));
                // The owner ZUID set by setAppBean is replaced here with getSharedBy() parsed as a
                // long, before initParams passes the bean to RecordSummary.
                summaryBean.getAppBean().setOwnerZUID(Long.parseLong(getSharedBy()));
                summary.initParams(summaryBean);
                summary.updateLayoutType();
                // With no stored file the content is added as new. Otherwise the existing file and
                // cache file are updated, and only that update path records a MODIFIED status.
                if(fileId == null)
                    successVar = summary.addTemplateContent(templateId);
                else {
                    successVar = summary.updateCustomerPortalContent(fileId, cacheFileId);
                    AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMRECORDSUMMARY, templateId,
                            PackageComponentStatus.MODIFIED.getStringValue(), null, null);
                }
            } else {
                ZCForm form = app.getForm(summaryBean.getFormLinkName());
                ZCRecordTemplate template =  form.getTemplate(summaryBean.getTemplateLinkName());
                templateId = template.getTemplateId();
                JSONObject content = new JSONObject(summaryBean.getPageContent());
                
                int layoutType = Integer.valueOf(content.get("layout")+"");
                summaryBean.setLayoutType(layoutType);
                JSONArray fieldList = null;
                // fieldIdList is removed from the content before it is written back to the bean,
                // so the stored page content never contains it; the removed list is saved
                // separately through updateFormComps.
                if(content.has("fieldIdList"))
                    fieldList = (JSONArray)content.remove("fieldIdList");
                
                summaryBean.setPageContent(content.toString());
                summaryBean.setTemplateId(String.valueOf(template.getTemplateId()));
                summary.initParams(summaryBean);
                summary.updateLayoutType();
                // The && short-circuits, so when updateTemplateContent returns false the form
                // components are not updated.
                if(fieldList != null)
                    successVar = summary.updateTemplateContent() && summary.updateFormComps(templateId, fieldList);
                else
                    successVar = summary.updateTemplateContent();
                // The modified time is recorded for form templates whether or not the content save
                // returned true.
                AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMRECORDSUMMARY, templateId,
                        PackageComponentStatus.MODIFIED.getStringValue(), null, null);
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE,"Exception",e);
        }
        if (successVar) {
            context.put("result","Saved");
            stack.push(context);
            return SUCCESS;
        }
        else {
            context.put("result","not Saved");
            stack.push(context);
            return "failed";
        }
    }

    /**
     * 	Purpose is to change the print template or default template of view.
     */
	public void mapPrintTemplateToView(){
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			setAppBean();
			RecordSummary summary = new RecordSummary();
			summary.initParams(summaryBean);
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(summaryBean.getViewLinkName());
			// getIsDefault picks the flag passed to savePrintTemplateSetting. "success" is written
			// only when that save returns true, so a false save leaves the response body empty
			// rather than writing "error".
			if (summaryBean.getIsDefault()) {
			    if (summary.savePrintTemplateSetting(view.getViewId(), true)) {
			        out.print("success");
			    }
			}
			else {
			    if (summary.savePrintTemplateSetting(view.getViewId(), false)) {
			        out.print("success");
			    }
			}
			// Report tracking info and the modified time are updated whatever the save returned,
			// as long as nothing threw.
			ReportBuilderUtil.updateTrackingInfo(view.getViewId());
			AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.REPORT, view.getViewId(),
	                PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");
		}
	}
	
	/**
	 * 	Purpose is to change the Record summary template or default template of view.
	 * */
	public void mapRecordSummaryToView(){
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			setAppBean();
			// The device type is used to adjust the report's layout before the record summary
			// setting is saved.
			int deviceType = getDeviceType();
			RecordSummary summary = new RecordSummary();
			summary.initParams(summaryBean);
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = app.getView(summaryBean.getViewLinkName());
			ViewBean viewBean = new ViewBean();
			viewBean.setViewID(zcView.getViewId());
			// Template type 2 is set on the ViewBean so that ReportEdit builds the report's View
			// object, which changeLayoutWhileRecordSummaryMapping then uses to reshape the report
			// for the device.
			viewBean.setTemplateType(2);
			View view = ReportEdit.getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
			ReportBuilderUtil.changeLayoutWhileRecordSummaryMapping(zcView, view, deviceType);
			// As in mapPrintTemplateToView, the default flag picks the save call, and "success" is
			// written only when that save returns true.
			if (summaryBean.getIsDefault()) {
			    if (summary.saveRecordSummarySetting(zcView.getViewId(), true, app.getApplicationLinkName())) {
			        out.print("success");
			    }
			}
			else {
			    if (summary.saveRecordSummarySetting(zcView.getViewId(), false, app.getApplicationLinkName())) {
			        out.print("success");
			    }
			}
			ReportBuilderUtil.updateTrackingInfo(zcView.getViewId());
			AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.REPORT, zcView.getViewId(),
	                PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");
		}
	}
	
    /**
     * Lists template images from a fresh RecordSummary, with no bean or app data passed to it
     * here, and exposes them to the view under "Images".
     */
    public String getImageFilesList() {
        RecordSummary summary = new RecordSummary();
        ValueStack stack = ActionContext.getContext().getValueStack();
        Map<String, Object> context = new HashMap<String, Object>();
        context.put("Images", summary.getImagesOfTemplate());
        stack.push(context);
        return SUCCESS;
    }
    
	public String deleteImage() {
        ValueStack stack = ActionContext.getContext().getValueStack();
        Map<String, Object> context = new HashMap<String, Object>();
        setAppBean();
        RecordSummary summary = new RecordSummary();
        // The file ID is taken from imgFileId, falling back to the fileId parameter when imgFileId
        // was not bound.
        String imgFileId = summaryBean.getImgFileId();
        if (summaryBean.getImgFileId() == null) {
            imgFileId = summaryBean.getFileId();
        }
        try {
            boolean result;
            // Page images are deleted through deletePageImage and other images through
            // deleteImage. Either way ImgDelMess is "success" or "failed", and an exception also
            // gives "failed".
            if(summaryBean.getIsPage()){
            	result = summary.deletePageImage(imgFileId);
            } else {
            	result = summary.deleteImage(imgFileId);
            }
            if (result) {
                context.put("ImgDelMess", "success");
            }
            else {
                context.put("ImgDelMess", "failed");
            }            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in deleting the image", e);
            context.put("ImgDelMess", "failed");
        }
		stack.push(context);
		return SUCCESS;		
	}
	
	/**
	 * Stores the first uploaded multipart item as an image, and for page images also a compressed
	 * copy. It then pushes the image's download URL, file ID and names. The result is
	 * "size_failure" for a size outside the limit and "failure" for any other error.
	 */
	public String uploadImage() {
		ValueStack stack = ActionContext.getContext().getValueStack();
		Map<String, Object> context = new HashMap<String, Object>();
		Long fileSize = -1l;
		try {
			List<UploadedFileItem> itemlist = (List<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
			UploadedFileItem fileItem = (UploadedFileItem) itemlist.get(0);
			String fileName = fileItem.getFileName();
			// A file name with no dot gives index -1, so the substring call below throws and the
			// upload ends as "failure".
			int index = fileName.lastIndexOf('.');
			String imageName = fileName.substring(0, index);
			// Each listed character (punctuation, whitespace, dots and slashes) becomes "_" in the
			// base name only; the extension is kept. Example: "my photo(1).png" becomes
			// "my_photo_1_.png", and the stored name is "<currentMillis>_my_photo_1_.png".
			String pattern = "[*,&,%,+,),(,^,$,#,@,!,<,>,?,:,;,/,\\s,\\.,\\\\,\\],\\[,\",']";
			imageName = imageName.replaceAll(pattern, "_") + fileName.substring(index);
			fileName = System.currentTimeMillis() + "_" + imageName;
			fileSize = fileItem.getFileSize();
			// Sizes of zero or less, or above 5242880 (5 × 1024 × 1024), throw
			// FileUploadSizeException before anything is stored.
			if (fileSize <=0 || fileSize > 5242880L ) {
				throw new FileUploadSizeException("Image upload has failed due to File Size");
			}
			InputStream imageStream = new FileInputStream(fileItem.getUploadedFile());
			// The original image is stored first, under the timestamped name, with the owner ZUID
			// given as both owner arguments.
			Long zfileId = TemplatesUtil.getInstance().addFileTOZFS(getSharedByZUIDStr(),imageStream, fileName, getSharedByZUIDStr());
			RecordSummary summary = new RecordSummary();
            setAppBean();
            summary.initParams(summaryBean);
            // For page images the upload is read again through a second stream. It is renamed to a
            // unique page image name, compressed, and stored as a second file. Both file IDs are
            // recorded, and the unique name replaces fileName and imageName in the response.
            if(summaryBean.getIsPage()) {
 				InputStream imgStream = new FileInputStream(fileItem.getUploadedFile());
            	PageDataManager pageObj = new PageDataManager();
				fileName = pageObj.getUniqueImageName(imageName);
				InputStream compressedImage = ImageCompression.compressImageForPage(imgStream, fileName);
				Long zfileId_low = TemplatesUtil.getInstance().addFileTOZFS(getSharedByZUIDStr(),compressedImage, fileName, getSharedByZUIDStr());
				summary.addPageImageFiles(zfileId, fileName,zfileId_low);				//add Original and compressed image files
            	imageName = fileName;
            } else {
				summary.addImageFiles(zfileId, fileName);
            }
			String appLinkName = EnvironmentUtil.getProductionAppLinkName(getAppLinkName());
			String envUrlFragment=getEnvironmentName()==null ? "" : getEnvUrlFragment();
			// Example: owner "owner1", no environment, app "crm" and file ID 555 give
			// "<serverPrefix>/appbuilder/owner1/crm/downLoadImage?imgFileId=555&imgFileName=<fileName>",
			// which downLoadImage serves.
			String urlString = AppCreatorUtil.getServerPrefix(request) + "/appbuilder/" + getSharedByDisp() + envUrlFragment + "/" + appLinkName + "/downLoadImage?imgFileId=" + zfileId + "&imgFileName=" + fileName;     
			context.put("imgURL", urlString);
			context.put("fileId", zfileId);
			context.put("fileName", fileName);
			context.put("imageName", imageName);
			context.put("appLinkName", appLinkName);
			context.put("sharedByDisp", getSharedByDisp());
			context.put("envUrlFragment",envUrlFragment);
			context.put("isPage",summaryBean.getIsPage());
			context.put("isCreator5",true);
			stack.push(context);
			return SUCCESS;
		} catch (FileUploadSizeException e) {
		    logger.log(Level.SEVERE, "Error in uploading the image of the Record Summary due to Image size:::" + fileSize, e);
			return "size_failure";
		} catch (Exception e) {
		    logger.log(Level.SEVERE, "Error in uploading the image of the Record Summary", e);
			return "failure";
		}
	}
	
	/**
	 * Serves a stored template image by file ID and name. Nothing is written when
	 * isImgDownloadValide rejects the pair or the image bytes are null. Any Throwable is logged
	 * rather than propagated.
	 */
	public void downLoadImage() {
		try {
			String imgfileId = summaryBean.getImgFileId();
			String imgFileName = summaryBean.getImgFileName();
			RecordSummary summary = new RecordSummary();
			setAppBean();
			summary.initParams(summaryBean);
			if (summary.isImgDownloadValide(imgfileId, imgFileName)) {
				byte[] bytes = TemplatesUtil.getInstance().getImage(imgfileId);
				if (bytes != null) {
				    response.setContentLength(bytes.length);
					// Everything up to and including the first underscore is dropped, which
					// removes the timestamp prefix added by uploadImage. Example:
					// "<millis>_photo.png" becomes "photo.png", and the MIME type is chosen from
					// that name.
					String fName = imgFileName.substring(imgFileName.indexOf("_") + 1);
				    response.setContentType(AppCreatorUtil.getMimeContenType(fName));
					String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
					fName = fName.replaceAll(pattern, "_");
                    // 60 × 60 × 24 × 100 = 8,640,000 seconds. The Expires offset, 8,640,000 × 1000
                    // = 8,640,000,000 ms, exceeds the int maximum of 2,147,483,647, so the 1000L
                    // keeps that multiplication in long.
                    final int CACHE_DURATION_IN_SECOND = 60 * 60 * 24 * 100; // 100 days
                    response.setCharacterEncoding("UTF-8");
                    response.setHeader("Pragma", "public");
                    response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
                    response.setDateHeader("Expires", System.currentTimeMillis() + CACHE_DURATION_IN_SECOND * 1000L);
					OutputStream outi = response.getOutputStream();
					// Content length and type are set before the bytes are written, and the stream
					// is closed after the single write.
					outi.write(bytes);
					outi.close();
				}
			}
		} catch (Throwable e) {
		    logger.log(Level.SEVERE, "error in downloading the image for the templates", e);
		}
	}

    /**
     * Copies a template under the bound display name after confirming that it belongs to the
     * current app, then pushes a "result" message for the view. Errors, including the ownership
     * check, are logged inside the try.
     */
    public String duplicateTemplate() {
        try {
            setAppBean();
            RecordSummary summary=new RecordSummary();
            summary.initParams(summaryBean);
            Long origTempId = Long.valueOf(summaryBean.getTemplateId());
            ZCRecordTemplate template = MetaManagerBeanImpl.getInstance().getTemplate(origTempId);
            // A template ID from another app fails isTemplateOfApplication; the resulting
            // IllegalArgumentException is caught below, so no copy is made.
            if (!isTemplateOfApplication(template, MetaManagerBeanImpl.getInstance().getApplication(summaryBean.getAppBean().getAppLinkName()))) {
                throw new IllegalArgumentException("Template " + origTempId + " is not part of the application");
            }
            Long dupTempId = summary.duplicateTemplate(template, summaryBean.getDisplayName());
            // copy prevailing formComps to dupTempId
            if(ZohoCreatorUtil.isCreator5App("") || SpaceUtil.isC6Account()){
            	// The original template's form component set is applied to the copy as additions,
            	// with an empty second set.
            	Set<Long> addFormComps = summary.fetchPrevailingFormComps(origTempId);
            	summary.updateNewFormComps(dupTempId, addFormComps, new HashSet<Long>());
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occurred while duplicating the record summary ", e);
        }
        ValueStack stack = ActionContext.getContext().getValueStack();
        Map<String, Object> context = new HashMap<String, Object>();
        context.put("result", "Duplicated Successfully !");
        stack.push(context);
        return SUCCESS;
    }
    
   /**
    * Deletes a template only when nothing refers to it. Otherwise it writes the referring places
    * to the response: HTML text for non-Creator5 apps, or JSON with four arrays for Creator5 apps.
    * The template must belong to the current app. Exceptions are logged, and nothing more is
    * written after the throw.
    */
   public void deleteTemplate() {
        try {
            PrintWriter out = response.getWriter(); 
            setAppBean();
            RecordSummary summary=new RecordSummary();
            summary.initParams(summaryBean);
            long templateId = Long.valueOf(summaryBean.getTemplateId());
            ZCRecordTemplate template = MetaManagerBeanImpl.getInstance().getTemplate(templateId);
            ZCApplication templateApp = MetaManagerBeanImpl.getInstance().getApplication(summaryBean.getAppBean().getAppLinkName());
            if (!isTemplateOfApplication(template, templateApp)) {
                throw new IllegalArgumentException("Template " + templateId + " is not part of the application");
            }
            long applicationId = templateApp.getApplicationId();
            if(!ZohoCreatorUtil.isCreator5App(applicationId)) {					// advanced list view starts here
            	// References are looked up from components tied to the template's file ID; an
            	// empty list means the template can be deleted.
            	if(ReferenceUtil.getTemplateFileIDBasedComp(Long.valueOf(templateId)).size() == 0) {	// no ref places.
            		Long fileId = template.getFileId();
                    summary.deleteSummary(fileId);
                    JSONObject moreInfo = new JSONObject();
                    // Appending chars to a String concatenates them, so template "Invoice" on form
                    // "Orders" gives the display name "Invoice - Orders" in the deletion record.
                    moreInfo.put("displayName",template.getDisplayName()+' '+'-'+' '+template.getBaseForm().getDisplayName());
                    moreInfo.put("linkName",template.getLinkName());
                    moreInfo.put("parentFormId",template.getBaseForm().getFormId());
                    AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMRECORDSUMMARY, Long.valueOf(templateId),
                            PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
                    out.print("Deleted Successfully !");
            	} else {
            		String returnStr="";
            		List<Long> fileIdList = ReferenceUtil.getTemplateFileIDBasedComp(templateId);
            		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(summaryBean.getAppBean().getAppLinkName());
            		// Deluge references form the base map, and page references are added under
            		// "Pages" only when at least one page refers to the template.
            		HashMap delugeReferencesMap = (HashMap) ReferenceUtil.getReferencedPlaces(fileIdList, app);    //To get Deluge References
            		List<HashMap> pageRefList = new ArrayList<HashMap>();
            		FormFieldReferences.getHTMLPageReferences(fileIdList, pageRefList,app);     //To get Page References
            		if (!pageRefList.isEmpty()) {
            			delugeReferencesMap.put("Pages", pageRefList);
            		}
            		String referedPlaces = ReferencesCheckUtil.getReferredError(delugeReferencesMap, app, request);
            		
            		// mark line breaks so they survive as plain new lines in the response
    				referedPlaces = referedPlaces.replace("<h4>", "<h4>**newLine**");
    				referedPlaces = referedPlaces.replace("<li>", "<li>**newLine**");
    				// The angle icon markup between path parts is replaced with "-->" so that the
    				// plain text still shows the path.
    				referedPlaces = referedPlaces.replace("<i class=\"zc-em zc-common-angle-right\"></i>", "-->");
            		returnStr = "<h3><p>"+AppCreatorUtil.getMessage(request, "zc.builder.report.record.summary.delete.template.alert")+"</p></h3>"+"<p>"+referedPlaces+"</p>";
    				// Markers are turned into new lines only after the alert heading has been
    				// prefixed, so the heading and every reference list item start on their own
    				// line.
    				returnStr = returnStr.replace("**newLine**", "\n");
					out.print(returnStr);
            	}
            } else {
            	Map<String, Map> workflowMap = WorkflowReferenceUtil.getRecordTemplateReferences(Long.valueOf(summaryBean.getTemplateId()), applicationId);
            	JSONArray formSendMailReference = new JSONArray();
            	// Of the PreOnCommit references, only the first entry's form display name is kept,
            	// as a form send mail reference. The key is then removed so that the loop below
            	// does not count it as a workflow.
            	if (workflowMap.containsKey("PreOnCommit")) {
            		Map<String, Map> formSendMailMap = workflowMap.get("PreOnCommit");
            		Map<String, String> sendMailDetails = formSendMailMap.entrySet().iterator().next().getValue();
            		formSendMailReference.put(sendMailDetails.get("formDisplayName"));
            		workflowMap.remove("PreOnCommit");
            	} 
            	
            	JSONArray workflowReferences = new JSONArray();
            	// Each remaining entry maps IDs to detail maps, and every detail's wfDisplayName
            	// is added as a workflow reference.
            	for (java.util.Map.Entry<String, Map> workflowEntry : workflowMap.entrySet()) {
            		Map<String, Map> workflow = workflowEntry.getValue();
            		for (java.util.Map.Entry<String, Map> idEntry : workflow.entrySet()) {
	            		Map<String, Object> details = idEntry.getValue();
	            		workflowReferences.put(details.get("wfDisplayName").toString());
            		}
            	}
            	
            	JSONArray printPdfReferences = TemplatesUtil.getUsedReportsForPrintPdf(templateId);
            	JSONArray recSummaryReferences = TemplatesUtil.getUsedReportsForRecSummary(templateId);
            	
            	// The template is deleted only when all four reference lists are empty. Example:
            	// counts 0 + 1 + 0 + 0 = 1 skip deletion and print JSON with one workflow name.
            	if (formSendMailReference.length() + workflowReferences.length() + printPdfReferences.length() + recSummaryReferences.length() == 0) {	// no ref places.
                    Long fileId = template.getFileId();
                    summary.deleteSummary(fileId);
                    JSONObject moreInfo = new JSONObject();
                    moreInfo.put("displayName",template.getDisplayName()+' '+'-'+' '+template.getBaseForm().getDisplayName());
                    moreInfo.put("linkName",template.getLinkName());
                    moreInfo.put("parentFormId",template.getBaseForm().getFormId());
                    AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMRECORDSUMMARY, Long.valueOf(templateId),
                            PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
                    
                    // With the new sandbox feature on and an IDE app, the deletion is also
                    // recorded as a deleted component together with its base form ID.
                    if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)){
						AppUpdateManager.getInstance(applicationId).updateDeletedComponents(CreatorComponentType.FORMRECORDSUMMARY, templateId, 
							template.getBaseForm().getFormId());
                    }
                    out.print("Deleted Successfully !");
                } else {
                	JSONObject json = new JSONObject();
                	json.put("formSendMail", formSendMailReference);
                	json.put("workflow", workflowReferences);
                	json.put("printPdf", printPdfReferences);
                	json.put("recSummary", recSummaryReferences);
                	// The JSON groups the references under formSendMail, workflow, printPdf and
                	// recSummary, so the client can show which kinds of use block the deletion.
                	out.print(json);
                }
            }															// advanced list view ends here
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Exception",e);
        }
    }

}
