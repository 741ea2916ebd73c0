/*
 * Serves the form-settings screens of an application builder as an XWork model-driven action. Page
 * handlers load the application and form metadata, push them onto the value stack, append one JSP
 * path to settingpage and return a result name. The void handlers read request parameters, write
 * rows through the persistence layer or the population bean, and write plain text or JSON straight
 * to the response. The model bean built in getModel and the settingpage field are the per-action
 * state the handlers share. The static helpers walk the form's add-event workflows to find the
 * first criteria-free group holding an action of one type, and the notification handlers use that
 * to choose between editing an existing task and creating a new workflow. Many void handlers catch
 * and log every exception, so a failure there reaches the client only as an empty or partial body.
 */
package com.zoho.creator.edit.form.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.PaymentFeatureException;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext.Action;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.services.connection.Connections;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Search_Layout;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.manager.ModuleMetaManager;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.impl.ZCFormImpl;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.RecognitionException;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action class whose String methods name the result to render, while its void methods answer by
 * writing the response body themselves.
 */
@SuppressWarnings({"serial","unchecked"})
public class FormSettings extends ApplicationEditBean implements ModelDriven<FormBean>{
    private static final Logger LOGGER = Logger.getLogger(FormSettings.class.getName());
    
    // Model object for ModelDriven. It stays null until getModel runs, and security and
    // updateSecurity read it directly, so they rely on the framework having requested the model,
    // and filled it from the request parameters, before the action method runs.
    FormBean formBean=null;
	
	// Creates the model once, keyed by the component link name current at the first call, and
	// returns the same instance on every later call.
	public FormBean getModel(){
		if(formBean==null)
		{
		formBean = new DelugeFormBean(getComponentLinkName());
		}
		return formBean;
	}
	
	// Base folder of the settings JSPs. Each page handler appends one relative page to it, so once
	// the handler returns, the field holds the full path of the view to render. Nothing resets the
	// value between appends.
	public String settingpage="/appbuilder/edit/form/jsp/settings/";
	
	// Loads the application and form for the general settings page and exposes whether the plan
	// enables SMS. It leaves settingpage at its base folder.
	public String setting() throws Exception{
		// The bean is looked up per sharing owner, so the application and form below are resolved
		// within that owner's account. This and every handler using the same lookup depend on
		// getSharedBy, getAppLinkName and getComponentLinkName naming an existing application and
		// form.
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",getSharedBy());
		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getComponentLinkName());
		addToValueStack("ZCAPP", app);
		addToValueStack("ZCFORM", form);
		addToValueStack("isSMSEnabled", ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SMS));
		return SUCCESS;
	}
	 
	 
	 // Exposes the form and whether record auditing is switched on in its packed feature property,
	 // keyed by the property's own string name, for the field-level audit page.
	 public String recordAudit() throws Exception
	 {
		 LOGGER.log(Level.SEVERE, "Inside recordAudit Method");
		 ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		 ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		 ZCForm form = app.getForm(getComponentLinkName());
		 addToValueStack("ZCFORM", form);
		 
		 addToValueStack(FormProperty.PROPERTY.RECORD_AUDIT.getStringValue(), form.getIsFeatureEnabled(FormProperty.PROPERTY.RECORD_AUDIT.getStringValue()));
		 settingpage = settingpage +"recordAudit/recordAuditFormFieldSettings.jsp";
		 
		 return SUCCESS;
	 }
	 
	 // Saves the record-audit settings. Each form field gets RECORD_HISTORY true only when its
	 // component id appears in the comma-separated formComponentId parameter. The form's audit
	 // feature is switched on or off by whether the recordAudit parameter is present. Example:
	 // formComponentId 12,15 on a form with fields 12, 13 and 15 sets history on 12 and 15 and
	 // clears it on 13.
	 public String recordAuditForField() throws Exception
	 		 {
		 String frmComponentIdStr =request.getParameter("formComponentId");
		 ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		 ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		 ZCForm form = app.getForm(getComponentLinkName());
		 Iterator iter = form.getFormFields();
		 UpdateQuery upQuery = new UpdateQueryImpl("Form_Component");
		 // Holds the selected ids as Long values parsed from the parameter, and every field is
		 // checked against it below.
		 ArrayList formCompList = new ArrayList();
		 // An empty parameter leaves the list empty, so the loop below clears history on every
		 // field.
		 if(!"".equals(frmComponentIdStr))
		 {
			 String[] formComponentId = frmComponentIdStr.split(",");
			 
			 for(String frmComId : formComponentId )
			 {
				 // Long.parseLong accepts only digits with an optional sign, so the ids have to be
				 // sent without spaces around the commas.
				 formCompList.add(Long.parseLong(frmComId));
				 
			 }
		 }
		 // One UpdateQuery object is reused. Each pass replaces its criteria with the current
		 // field's id and overwrites the RECORD_HISTORY value, then issues a separate update, so a
		 // form with N fields costs N update statements.
		 while(iter.hasNext())
		 {
			 ZCFormField formField =(ZCFormField)iter.next();
			 upQuery.setCriteria(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formField.getFormComponentId(),QueryConstants.EQUAL));
			 if(formCompList.contains(formField.getFormComponentId()))
			 {
				 upQuery.setUpdateColumn("RECORD_HISTORY", true);
			 }
			 else
			 {
			 upQuery.setUpdateColumn("RECORD_HISTORY", false);
			 }
			 ZohoCreatorUtil.getPersistenceLite().update(upQuery);
		 }
		 // Only the presence of the parameter matters, not its value. An unchecked checkbox is not
		 // submitted, and that turns the feature off.
		 String recordAudit = request.getParameter("recordAudit");
		 	// FormProperty wraps the form's current packed feature value. enableFeature and
		 	// disableFeature return the packed value with the record-audit feature set or cleared,
		 	// and that value is then written back to FEATURE_PROPERTY.
		 	long value = form.getFormEntity().getFeatureProperty();
		 	FormProperty formProp = new FormProperty(FormProperty.PROPERTY.RECORD_AUDIT.getStringValue(), value);
		 	value = ((recordAudit != null) ? formProp.enableFeature() : formProp.disableFeature());
			// A fresh UpdateQuery targets the Form table, because the previous one was built for
			// Form_Component.
			upQuery=new UpdateQueryImpl("Form");
			upQuery.setCriteria(new Criteria(new Column("Form","FORM_ID"),form.getFormId(),QueryConstants.EQUAL));
			upQuery.setUpdateColumn("FEATURE_PROPERTY",value);
			ZohoCreatorUtil.getPersistenceLite().update(upQuery);
		 
		 // After saving, the handler renders the same field-level page as recordAudit.
		 settingpage = settingpage +"recordAudit/recordAuditFormFieldSettings.jsp";		 
		 return SUCCESS;
	 }
	// Prepares the display settings page: the inbound email address shown for the form, whether
	// email-to-form data is enabled, and the script-generation feature flags.
	public String display() throws Exception{
		 ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		 ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		 ZCForm form = app.getForm(getComponentLinkName());
		 
         String zc_FormEmailId = "@"+CreatorQueryUtil.getEmailDataDomain();
         boolean isEnableEmailData = Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("isEnableEmailData"));
         boolean isEnabledEmailDataFeature= false;
         // isEnabledEmailDataFeature becomes true only when the rebranding value for
         // isEnableEmailData parses as true and the owner's plan also enables EMAIL_DATA.
         // Boolean.parseBoolean treats a missing value as false.
         if(isEnableEmailData)
         {
            UpdatePlanBean updBean = UpdatePlanImpl.getInstance(getSharedBy());
   		 if(updBean.isFeatureEnabled(Feature.EMAIL_DATA))
            {
                isEnabledEmailDataFeature=true;
            }
      	 }
		 String formAliasEmail =  form.getFormEmailAliasId();
		 // The default address joins the owner's display name, a hyphen, the form's link id, and
		 // then the at sign followed by the email data domain. Example: display name sales and
		 // link id 42 give sales-42 followed by that suffix.
		 String defaultEmail = getSharedByDisp()+"-"+form.getFormLinkID()+zc_FormEmailId;
		 
        addToValueStack("isEnabledEmailDataFeature", isEnabledEmailDataFeature);    
		 // A missing alias is passed to the page as an empty string rather than null.
		 addToValueStack("formAliasEmailId", formAliasEmail != null ? formAliasEmail : "");
		 // The selected address prefers the alias. It falls back to the default when the alias is
		 // null, empty or only whitespace, because StringUtils.isBlank treats all three as blank.
		 addToValueStack("selectedEmailId", !StringUtils.isBlank(formAliasEmail) ? formAliasEmail : defaultEmail);
		 addToValueStack("defaultEmailId" , defaultEmail);
		 addToValueStack("ZCAPP", app);
		 addToValueStack("ZCFORM", form);
		 addToValueStack(FormProperty.PROPERTY.NEW_GENERATE_JS.getStringValue(), form.getIsFeatureEnabled(FormProperty.PROPERTY.NEW_GENERATE_JS.getStringValue()));
		 addToValueStack(FormProperty.PROPERTY.DISABLE_RECURSIVE_CLIENT_SIDE_CALL.getStringValue(), form.getIsFeatureEnabled(FormProperty.PROPERTY.DISABLE_RECURSIVE_CLIENT_SIDE_CALL.getStringValue()));
		 settingpage = settingpage +"general/displaysetting.jsp";
		 return SUCCESS;
	}
	
	// Saves the display settings and writes the form's final link name to the response. It loads
	// the form's rows in one joined query and renames the form when the link name changed. It
	// updates display name, label alignment, feature flags and label width, and keeps the email
	// alias in step in both the application store and the public store. It then saves, translates
	// a changed display name and bumps the modified times.
	public void updateDisplay(){
		String formDisplayName = request.getParameter("formDisplayName");
		// The submitted link name is HTML-encoded before it is compared with the stored component
		// name below.
		String formLinkName=IAMEncoder.encodeHTML(request.getParameter("formLinkName"));
		String formAliasEmailId = request.getParameter("formAliasEmailId");
		String formLabelAlignement = request.getParameter("formLabelAlignement");
		String formLabelWidth = request.getParameter("formLabelWidth");
		String labelWidthUnit = request.getParameter("labelWidthUnit");
		String labelWidthType = request.getParameter("labelWidthType");
		String newGenJs = request.getParameter("newGenJs");
		String recursionInGenJs = request.getParameter("recursionInGenJs");
		try{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
 	    ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());

		// One select walks from WebApplication to Tab_Layout to Page_Component to Form, and also
		// brings in the form's label-width and email-alias rows. It is filtered by application
		// link name and component name. The label-width and alias rows can be absent, which the
		// null checks below handle.
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		sq.addSelectColumn(new Column(null, "*"));
        Join webAppVsTabLayout = new Join("WebApplication","Tab_Layout",new String[] {"LAYOUT_ID"},new String[] {"LAYOUT_ID"},2);
        Join tabLayoutVsPageComp = new Join("Tab_Layout","Page_Component",new String[] {"PAGE_ID"},new String[] {"PAGE_ID"},2);
        // Form rows are joined on FORM_ID equal to the page component's PAGE_COMPONENT_ID, so a
        // form's id is the id of its page component.
        Join pageCompVsForm = new Join("Page_Component","Form",new String[] {"PAGE_COMPONENT_ID"},new String[] {"FORM_ID"},2);
        Join formVsFormLabelWidthConfig = new Join("Form","Form_Label_Width_Config",new String[] {"FORM_ID"},new String[] {"FORM_ID"},1);
        Join formVsFormEmailAlias = new Join("Form","FormEmailAlias",new String[] {"FORM_LINK_ID"},new String[] {"FORM_LINK_ID"},1);
        Criteria formCriteria = new Criteria(new Column("WebApplication", "LINK_NAME"), getAppLinkName(), QueryConstants.EQUAL).and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), getComponentLinkName(), QueryConstants.EQUAL));
        sq.addJoin(webAppVsTabLayout);
        sq.addJoin(tabLayoutVsPageComp);
        sq.addJoin(pageCompVsForm);
        sq.addJoin(formVsFormLabelWidthConfig);
        sq.addJoin(formVsFormEmailAlias);
        sq.setCriteria(formCriteria);
        DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
        // getRow returns the first row of each table, so the code expects the criteria to match a
        // single form.
        Row pageComponentRow = dataObject.getRow("Page_Component");
        Row formRow = dataObject.getRow("Form");
        // The old display name is kept so the code can decide later whether translation has to
        // run.
        String dnameInDB = (String) pageComponentRow.get("DISPLAY_NAME");
        
        // When the stored link name differs from the submitted one, the new name is generated from
        // the application id and the model bean's link name. The form's scripts are rewritten from
        // the old name to the new one, and only then is the row renamed. The generated name
        // replaces formLinkName and is what the response returns.
        if(!pageComponentRow.get("COMPONENT_NAME").equals(formLinkName)){
        	formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(), formBean.getFormLinkName(), "form");
			PopulationUtil.changeDelugeFormNameInScript((Long)formRow.get("FORM_ID"), pageComponentRow.get("COMPONENT_NAME").toString(), formLinkName);
        	pageComponentRow.set("COMPONENT_NAME",formLinkName);
        }
        pageComponentRow.set("DISPLAY_NAME", formDisplayName);
        formRow.set("FORM_ALIGNMENT", formLabelAlignement);
        // FEATURE_PROPERTY holds several form features packed into one long. The two FormProperty
        // steps below apply their changes in sequence to the same value, so the second works on
        // the result of the first and both reach the row.
        long value = (long) formRow.get("FEATURE_PROPERTY");
        FormProperty formProp = new FormProperty(FormProperty.PROPERTY.NEW_GENERATE_JS.getStringValue(), value);
        // New script generation is enabled only when newGenJs is exactly on.
        value = ("on".equals(newGenJs) ? formProp.enableFeature() : formProp.disableFeature());
        formProp = new FormProperty(FormProperty.PROPERTY.DISABLE_RECURSIVE_CLIENT_SIDE_CALL.getStringValue(), value);
        // The recursion checkbox is inverted. When recursionInGenJs is off, the disable-recursion
        // feature is enabled, and any other value, including a missing one, clears it. Example:
        // newGenJs on with recursionInGenJs off enables both features.
        value = ("off".equals(recursionInGenJs) ? formProp.enableFeature() : formProp.disableFeature());
        formRow.set("FEATURE_PROPERTY", value);
       
		Row formLabelWidthConfigRow = dataObject.getRow("Form_Label_Width_Config");
        
        	// There are three cases. auto with an existing row deletes it, custom with a row
        	// updates width and unit, and custom without a row inserts one for this form. auto
        	// with no row, or any other type, leaves the label width unchanged.
        	if(formLabelWidthConfigRow!=null && labelWidthType.equals("auto")){
        		dataObject.deleteRow(formLabelWidthConfigRow);
        	}
        	else if(formLabelWidthConfigRow!=null && labelWidthType.equals("custom")){
        		formLabelWidthConfigRow.set("LABEL_WIDTH", formLabelWidth);
        		formLabelWidthConfigRow.set("UNIT_OF_WIDTH", labelWidthUnit);
        		dataObject.updateRow(formLabelWidthConfigRow);
        	}else if(formLabelWidthConfigRow == null && labelWidthType.equals("custom")){
            	formLabelWidthConfigRow = new Row("Form_Label_Width_Config");
            	formLabelWidthConfigRow.set("FORM_ID",formRow.get("FORM_ID"));
            	formLabelWidthConfigRow.set("LABEL_WIDTH", formLabelWidth);
        		formLabelWidthConfigRow.set("UNIT_OF_WIDTH", labelWidthUnit);
            	dataObject.addRow(formLabelWidthConfigRow);	
            }

        // The alias is kept in two places: the row joined into the application DataObject, and a
        // row in the separate Public persistence store. Both are matched by owner ZUID and form
        // link id.
        Row formEmailAliasRow = dataObject.getRow("FormEmailAlias");
        Long formLinkID = (Long) formRow.get("FORM_LINK_ID");
		Criteria userZUIDEqualCri=new Criteria(new Column("FormEmailAlias","USER_ZUID"), (getSharedByZUID()), QueryConstants.EQUAL);
		Criteria linkIDEqualCri=new Criteria(new Column("FormEmailAlias","FORM_LINK_ID"), formLinkID, QueryConstants.EQUAL);
        Persistence publicPers = ZohoCreatorUtil.getPersistenceLite("Public");
		// For a non-empty alias, the public rows fetched are those with this alias or belonging to
		// this owner. Among them, a duplicate is any row with the same alias that belongs to
		// another owner or another form. Example: the owner's form with link id 7 already uses the
		// alias and form 9 submits it, so FORM_LINK_ID differs and the alias is not saved.
		if(formAliasEmailId != null && !formAliasEmailId.isEmpty()){
			Criteria aliasEmailEqualCri=new Criteria(new Column("FormEmailAlias","ALIAS_EMAIL_ID"), formAliasEmailId, QueryConstants.EQUAL);
			Criteria linkIDNotEqualCri=new Criteria(new Column("FormEmailAlias","FORM_LINK_ID"), formLinkID, QueryConstants.NOT_EQUAL);
			Criteria userZUIDNotEqualCri=new Criteria(new Column("FormEmailAlias","USER_ZUID"), (getSharedByZUID()), QueryConstants.NOT_EQUAL);

			SelectQuery publicFormQuery = new SelectQueryImpl(new Table("FormEmailAlias"));
			publicFormQuery.addSelectColumn(new Column("FormEmailAlias", "*"));
			publicFormQuery.setCriteria(aliasEmailEqualCri.or(userZUIDEqualCri));
			DataObject publicDobj = publicPers.get(publicFormQuery);

			Row duplicateRow = publicDobj.getRow("FormEmailAlias", aliasEmailEqualCri.and(userZUIDNotEqualCri.or(linkIDNotEqualCri)));
			// Writing the error does not end the method. The alias stays as it was, but the other
			// display changes below are still saved, and the link name is printed after the
			// message.
			if(duplicateRow != null){
				response.setContentType("text/html");
			    response.setCharacterEncoding("UTF-8");
			    PrintWriter out = response.getWriter();

			    out.println("ERROR "+getText("zc.formedit.form.aliasalreadyexits"));
			}
			else{
				// The public row for this owner and form is picked in memory from the rows already
				// fetched. A missing row on either side is created before the three shared values
				// are set.
				Row publicAliasRow = publicDobj.getRow("FormEmailAlias", userZUIDEqualCri.and(linkIDEqualCri));
				if(formEmailAliasRow == null){
					formEmailAliasRow = new Row("FormEmailAlias");
					dataObject.addRow(formEmailAliasRow);
				}
				formEmailAliasRow.set("FORM_LINK_ID", formLinkID);
				formEmailAliasRow.set("USER_ZUID", getSharedByZUID());
				formEmailAliasRow.set("ALIAS_EMAIL_ID", formAliasEmailId);

				if(publicAliasRow == null){
					publicAliasRow = new Row("FormEmailAlias");
					publicDobj.addRow(publicAliasRow);
				}
				publicAliasRow.set("FORM_LINK_ID", formLinkID);
				publicAliasRow.set("USER_ZUID", getSharedByZUID());
				publicAliasRow.set("ALIAS_EMAIL_ID", formAliasEmailId);
				publicAliasRow.set("STATUS", 1);

				dataObject.updateRow(formEmailAliasRow);
				publicDobj.updateRow(publicAliasRow);
				// The public store is written here, in its own update call, before the application
				// DataObject is saved below.
				publicPers.update(publicDobj);
			}
		} else {
			// An empty or missing alias removes the alias. The local row is deleted if it was
			// loaded, and public rows for this owner and form are deleted by criteria.
			if(formEmailAliasRow != null){
				dataObject.deleteRow(formEmailAliasRow);
			}
			publicPers.delete(userZUIDEqualCri.and(linkIDEqualCri));
		}			
			
		dataObject.updateRow(pageComponentRow);
		dataObject.updateRow(formRow);
		// The page component, form, label-width and local alias changes are written in one update
		// of the application DataObject.
		dataObject = ZohoCreatorUtil.getPersistenceLite().update(dataObject);
		// Translation runs only when the display name changed, under the key Form. followed by the
		// form id.
		if(!dnameInDB.equals(formDisplayName)){
			TranslationUtil.doTranslation(app, new String[]{formDisplayName}, new String[]{"Form."+formRow.get("FORM_ID")}, getSharedBy(), getLoginUser());	
		}
		// Both the table cache manager and the package update manager record the change. The
		// package entry carries the final link name as JSON.
		TableUpdateManager.getInstance().updateModifiedTime((long) formRow.get("FORM_ID"));
		AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORM, (long) formRow.get("FORM_ID"), PackageComponentStatus.MODIFIED.getStringValue(),null, new JSONObject().put("linkName", formLinkName).toString());
		
		response.setContentType("text/html");
	    response.setCharacterEncoding("UTF-8");
	    PrintWriter out = response.getWriter();
	    
	    // The body is the final link name: the generated one after a rename, otherwise the encoded
	    // submitted name.
	    out.print(formLinkName);
	     
		}
		catch(Exception e){
			// Any failure is only logged, so the client gets whatever was written before the
			// exception, often nothing.
			logger.log(Level.SEVERE, e.getMessage());
		}
	}
	
	// Saves the security settings. Captcha and validation options come from the model bean, and
	// the start and end schedule with its messages comes from request parameters.
	public void updateSecurity(){
		
		String formStartTime = request.getParameter("formStartTime");
		String formEndTime = request.getParameter("formEndTime");
		String formStartMsg = request.getParameter("formStartMsg");
		String formEndMsg = request.getParameter("formEndMsg");
		formBean.isOneEntryPerIP();
		formBean.isOneEntryPerUser();
		formBean.getNoOfAllowedEntries();
		try{	
				// Uses the same joined lookup as updateDisplay, but with the form's restriction
				// rows instead of the label-width and alias rows.
				SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		        sq.addSelectColumn(new Column(null, "*"));
		        Join webAppVsTabLayout = new Join("WebApplication","Tab_Layout",new String[] {"LAYOUT_ID"},new String[] {"LAYOUT_ID"},2);
		        Join tabLayoutVsPageComp = new Join("Tab_Layout","Page_Component",new String[] {"PAGE_ID"},new String[] {"PAGE_ID"},2);
		        Join pageCompVsForm = new Join("Page_Component","Form",new String[] {"PAGE_COMPONENT_ID"},new String[] {"FORM_ID"},2);
		        Join formVsFormRestriction = new Join("Form","Form_Restriction",new String[] {"FORM_ID"},new String[] {"FORM_ID"},1);
		        Criteria formCriteria = new Criteria(new Column("WebApplication", "LINK_NAME"), getAppLinkName(), QueryConstants.EQUAL).and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), getComponentLinkName(), QueryConstants.EQUAL));
		        sq.addJoin(webAppVsTabLayout);
		        sq.addJoin(tabLayoutVsPageComp);
		        sq.addJoin(pageCompVsForm);
		        sq.addJoin(formVsFormRestriction);
		        sq.setCriteria(formCriteria);
		        DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
		        Row formRow = dataObject.getRow("Form");

		        Long formId = (Long) formRow.get("FORM_ID");
		        
		        // The captcha flag and validation options are applied to the loaded rows before
		        // the schedule step.
		        formRow.set("CAPTCHA_OPTION", formBean.isCaptchaEnabled());
		        ZCFormImpl.updateFormValidation(dataObject, formId, formBean,request.getLocale());
		        
		        Row webAppRow = dataObject.getRow("WebApplication");
		        // The application's time zone and date format are passed on, so the submitted
		        // start and end times are read in the application's own settings.
		        String timeZone = (String) webAppRow.get("TIME_ZONE");
		        String dateFormat = (String) webAppRow.get("DATE_FORMAT");
		        
		        // updateFormActivities returns the DataObject that gets saved, which is why
		        // dataObject is reassigned before the update.
		        dataObject = ZCFormImpl.updateFormActivities(dataObject, (long) formRow.get("FORM_ID"), formStartTime, formEndTime, formStartMsg, formEndMsg, timeZone, dateFormat,request.getLocale());
		        // This save goes through the full persistence rather than the lite one used by
		        // updateDisplay.
		        ZohoCreatorUtil.getPersistence().update(dataObject);
		        AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORM.getIntValue(), formId, true);
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
	}
	
	// Exposes the application and form for the confirmation settings page.
	public String confirmation() throws Exception{
		LOGGER.log(Level.SEVERE, "Inside confirmation Method");
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getComponentLinkName());
		addToValueStack("ZCAPP", app);
		addToValueStack("ZCFORM", form);
		settingpage = settingpage +"general/confirmationsetting.jsp";
		 return SUCCESS;
	}		
	
	// Prepares the notification page. It triggers the automation migration first, then exposes the
	// admin sender, the form's fields as merge placeholders and any saved email notification. It
	// also exposes SMS services and task details, feed notification details with templates, and
	// plan and server flags.
	public String notification() throws Exception{
		CommonUtil.triggerAutomationMigration(request, getSharedBy(), getAppLinkName(), "FORMSETTING-NOTIFICATION");
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getComponentLinkName());
		// For an organisation account, the admin email is replaced by the admin placeholder token
		// unless it matches the application's owner.
		Long adminZUID = getSharedByZUID();
		String appAdminEmail = AppCreatorUtil.getEmailFromZuid(adminZUID);
		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		ZCUsers users = pMmbi.getZCUsersByZuid(adminZUID);
		boolean isOrg = users.getIsOrg();
		if(isOrg) {
			String appOwner = AppCreatorUtil.getAppOwner(zohoCreatorBean.getResource(app.getApplicationId()));
			if(!appAdminEmail.equals(appOwner)) {
				appAdminEmail = "zoho.adminuserid";
			}
		}
		addToValueStack("appAdminEmail", appAdminEmail);
		// The first view is used, or the second when the first entry is null. With no usable view,
		// ZCVIEW is not set.
		List<AppCreator_Views> views = form.getViews();
		if(views != null && views.size() > 0) {
			AppCreator_Views viewObj = views.get(0);
			if(viewObj == null && views.size() > 1) {
				viewObj = views.get(1);
			}
			if(viewObj != null) {
				Page_Component pageComp = viewObj.getViewIdBean();
				String viewLinkName = pageComp.getComponentName();
				addToValueStack("ZCVIEW", app.getView(viewLinkName));
			}
		}
		JSONArray fieldsList = new JSONArray();
		// Fields are listed in name order. The component type excluded here, the sequence number
		// tested below and new system fields are all skipped.
		Iterator<ZCFormField> fieldsItr = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(Arrays.asList(new Integer[] {14})));
		while(fieldsItr.hasNext()) {
			ZCFormField field = fieldsItr.next();
			if(field.getSequenceNumber() == -2104 || field.isNewSystemField()){
				continue;
			}
			JSONObject fieldObject = new JSONObject();
			// Each entry offers the placeholder ${label} as its value. Fields with a positive
			// sequence number are grouped as form fields and the rest as system fields. Example: a
			// field labelled Email with sequence 3 gets value ${Email} and category Form Fields.
			fieldObject.put("value", "${"+field.getLabelName()+"}");
			fieldObject.put("fval", field.getLabelName());	
			fieldObject.put("isEncrypted", field.isEncrypted());
			fieldObject.put("label", IAMEncoder.encodeHTML(field.getDisplayName()));
			fieldObject.put("category", (field.getSequenceNumber()>0) ? "Form Fields" : "System Fields");
			// ISADDRESS is true only for the component type tested here, and only on a field with
			// a positive sequence number.
			fieldObject.put("ISADDRESS", (field.getComponentType().toValue() == 4) && (field.getSequenceNumber() > 0));
			fieldObject.put("type",field.getComponentType().getIntValue());
			fieldObject.put("isSubform", field.isSubForm());
			fieldsList.put(fieldObject);
			
		}
		// With email verification enabled, the list is passed through getVerifiedEmailAdresses and
		// the returned array replaces it.
		if(FeatureStatusUtil.isEmailVerificationEnabled())
			fieldsList =OperatorConstants.getVerifiedEmailAdresses(fieldsList);
		addToValueStack("FORMFIELDS", fieldsList);
		// The saved email notification config comes back as JSON. An empty object means none
		// exists, and then every ZC_MAIL_ key stays unset.
		JSONObject emailNotifyObj = ZohoCreatorUtil.getPreOnCommit(form,ZCForm.TaskType.EMAIL_NOTIFICATION.getIntValue());
		if(emailNotifyObj.length() != 0 ){
			
			// MESSAGE, SUBJECT, LANGUAGE and CONTENTTYPE default to empty strings. CC, BCC,
			// REPLYTO and TEMPLATE use opt and become null when absent. FROM, TO and
			// INCLUDEFIELDVALUES use get, which in org.json throws when the key is missing.
			String message = emailNotifyObj.has("MESSAGE") ? String.valueOf(emailNotifyObj.get("MESSAGE")) : ""; 
			String subject = emailNotifyObj.has("SUBJECT") ? String.valueOf(emailNotifyObj.get("SUBJECT")) : ""; 
			String language = emailNotifyObj.has("LANGUAGE") ? String.valueOf(emailNotifyObj.get("LANGUAGE")) : ""; 
			String contentType = emailNotifyObj.has("CONTENTTYPE") ? String.valueOf(emailNotifyObj.get("CONTENTTYPE")) : ""; 
			addToValueStack("ZC_MAIL_from", emailNotifyObj.get("FROM"));
			addToValueStack("ZC_MAIL_to", emailNotifyObj.get("TO"));
			addToValueStack("ZC_MAIL_cc", emailNotifyObj.opt("CC"));
			addToValueStack("ZC_MAIL_bcc", emailNotifyObj.opt("BCC"));
			addToValueStack("ZC_MAIL_replyto", emailNotifyObj.opt("REPLYTO"));
			addToValueStack("ZC_MAIL_subject", subject);
			addToValueStack("ZC_MAIL_message", message);
			// Include-field-values is passed as the string true only when the stored value is on.
			// The template type defaults to as_Inline and the enabled flag to true.
			addToValueStack("ZC_MAIL_include_field_values", "on".equals(emailNotifyObj.get("INCLUDEFIELDVALUES")) ? "true" : null);
			addToValueStack("ZC_MAIL_template", emailNotifyObj.opt("TEMPLATE"));
			addToValueStack("ZC_MAIL_template_type", emailNotifyObj.has("TEMPLATETYPE") ?  emailNotifyObj.get("TEMPLATETYPE") : "as_Inline" );
			addToValueStack("ZC_MAIL_enabled", ""+emailNotifyObj.optBoolean("isEmailEnabled", true));
			addToValueStack("ZC_MAIL_language", language);
			addToValueStack("ZC_MAIL_conttype", contentType);
		}
		addToValueStack("isSMSEnabled", ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SMS));
		Connections connections = Connections.getInstance();
		
		addToValueStack("categoryDetails", ServiceUtil.getCategoryByServices(ZCIntegService.ServiceCategory.SMS, IntegrationContext.TaskService.NOTIFICATION_SERVICE));
		addToValueStack("SMSServices", connections.getConnectedServicesForCategory("SMS"));
		addToValueStack("balanceSMSCount", 0L);		// Add the SMS balance to the context as return
		
		// The helper returns an empty object when no SMS task exists, so SMS_TASK_NAME is then
		// null.
		JSONObject smsDetailsObject = smsNotificationDetails(form);
		addToValueStack("SMS_TASK_NAME", smsDetailsObject.opt("taskName"));
		addToValueStack("smsServiceDetails", smsDetailsObject); 

		JSONObject connectNotifyDetails = getConnectNotificationDetails(form);
		// The template map starts with default mapped to Default, and a template whose link name
		// is default would replace that entry.
		Iterator<Template_Config> templates = form.getTemplates();
		Map<String, String> templateMap = new HashMap<>();
		templateMap.put("default", "Default");
		while(templates.hasNext()) {
			Template_Config templateConfig = templates.next();
			templateMap.put(templateConfig.getLinkName(), templateConfig.getDisplayName());
		}
		connectNotifyDetails.put("templates", templateMap);
		addToValueStack("connectNotifyDetails", connectNotifyDetails);
		
		// isIntranet is true only when application property 99 equals that exact literal.
		String appProp = app.getApplicationPropertyValue(99);
		addToValueStack("isIntranet","ZohoIntranet".equals(appProp));
		
		boolean isPushNotificationEnabled = ServerSettings.isPushNotificationEnabled();
		addToValueStack("isPushNotificationEnabled", isPushNotificationEnabled);
		
		// A missing isOrg attribute counts as false, and a present one is expected to be a
		// Boolean.
		boolean isOrg1 = request.getAttribute("isOrg") != null
				? ((Boolean) request.getAttribute("isOrg")).booleanValue()
				: false;
		String loginUserEmail = (String) request.getAttribute("loginUserEmail");
		boolean showUpgrade = AccountProfile.isSubscriptionPermited(isOrg1, loginUserEmail);
		addToValueStack("showUpgrade", showUpgrade);
		
		addToValueStack("ZCAPP", app);
		addToValueStack("ZCFORM", form);
		settingpage = settingpage +"notifications/notificationsetting.jsp";
		return SUCCESS;
	}

	// Turns a comma-separated address list into script form. Tokens in excludeAddresses or
	// starting with input. are kept bare, and other tokens not starting with a double quote are
	// trimmed and wrapped in double quotes. Example: abc,input.Email becomes "abc",input.Email.
	// Null or empty input returns an empty string.
	public String getQuoteAppendedString(String address, List<String> excludeAddresses){
		if(address != null && !address.isEmpty()){
			String[] addresses= address.split(",");
			StringBuilder quoteAppendedStr= new StringBuilder("");
			for(String addr : addresses){
				if(excludeAddresses.contains(addr) || addr.startsWith("input.")){
					quoteAppendedStr.append(addr.trim() + ",");
				}
				else if(!addr.startsWith("\"")){
					quoteAppendedStr.append("\"" + addr.trim() + "\",");
				}
			}
			// Every appended token ends in a comma, so whenever anything was appended, the last
			// character is that trailing comma and is removed.
			if(quoteAppendedStr.toString().contains(",")){
				quoteAppendedStr.deleteCharAt(quoteAppendedStr.length()-1);
			}
			return quoteAppendedStr.toString();	
		}
		return "";
	}
	
	// Saves the form's email notification as a sendmail pre-action. Each address field is
	// normalised with getQuoteAppendedString, and the to list gets a second pass that maps the
	// admin email and form field labels. Subject and message are validated and converted to script
	// strings, and everything is handed to addFormPreActions.
	public void updateNotification(){
		try {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
 	    ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
 	    ZCForm form = app.getForm(getComponentLinkName());
 	    
 	    Long adminZUID = getSharedByZUID();
 	    PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		ZCUsers users = pMmbi.getZCUsersByZuid( adminZUID );
		// For an organisation account, the admin address comes from the ZUID returned by
		// getIscZuid instead of the owner's. That is the address replaced by the admin placeholder
		// below.
		adminZUID =  users.getIsOrg() ? CreatorIAMUtil.getIscZuid() : adminZUID; 
		String adminEmail = AppCreatorUtil.getEmailFromZuid( adminZUID );
	    
 	    List<String> userEmailIds = Arrays.asList("zoho.adminuserid", "zoho.loginuserid");
		String fromAddr = request.getParameter("from");
		// If the from value contains the admin email anywhere, the whole value becomes the admin
		// placeholder. Otherwise it is quoted like the other lists.
		fromAddr = (fromAddr.indexOf(adminEmail) != -1) ? "zoho.adminuserid" : getQuoteAppendedString(fromAddr, userEmailIds);
		String toAddr = getQuoteAppendedString(request.getParameter("to"), userEmailIds);
		String ccAddr = getQuoteAppendedString(request.getParameter("cc"), userEmailIds);
		String bccAddr = getQuoteAppendedString(request.getParameter("bcc"), userEmailIds);
		String replytoAddr = getQuoteAppendedString(request.getParameter("replyto"), userEmailIds);
		
		String subject = request.getParameter("subject");
		String message = request.getParameter("message");
		String enabled = request.getParameter("notificationenabled");
		String include_field_values = request.getParameter("include_field_values");
		String template = request.getParameter("template");
		String template_attachement_type =  request.getParameter("template_type");
		// Subject and message are validated only when non-empty. A missing enabled or
		// include_field_values flag becomes an empty string, so the equals checks below compare
		// against an empty string rather than null.
		subject = subject!= null && !subject.equals("") ? AppScriptUtil.getValidString(request, subject) : subject;
		enabled = enabled == null ? "" : enabled ;
		include_field_values = include_field_values == null ? "" : include_field_values ;
		message = (message != null && !message.equals("")) ? AppScriptUtil.getValidString(request, message) : message;

		// This second pass over the to list strips surrounding quotes and maps the admin email to
		// the admin placeholder. Placeholders and input. references stay bare, a value matching a
		// form field label stays bare, and anything else is quoted again. Example: to Email,abc
		// with a field labelled Email gives "Email","abc" from the first pass and Email,"abc"
		// here.
		String[] toAddresses = toAddr.split(",");
		String toEmailIDS = "";
		for(int i = 0; i < toAddresses.length; i++){
			if(i > 0){
				toEmailIDS = toEmailIDS + ",";
			}
			String toAddress = toAddresses[i];
			// Whenever the token starts with a single or double quote, its first and last
			// characters are removed.
			if(toAddress.startsWith("\"") || toAddress.startsWith("'")){
				toAddress = toAddress.substring(1, toAddress.length() - 1);
			}
			if(toAddress.equals(adminEmail)){
				toEmailIDS = toEmailIDS + "zoho.adminuserid";
			}
			else if(toAddress.equals("zoho.loginuserid") || toAddress.contains("input.") || toAddress.equals("zoho.adminuserid")){
				toEmailIDS = toEmailIDS + toAddress;
			}
			else{
				if(form.getFormComponentByLabelName(toAddress) != null){
					toEmailIDS = toEmailIDS + toAddress;
				}
				else{
					toEmailIDS = toEmailIDS + "\""+ toAddress + "\"";
				}
			}
		}
		String inputStr = "";
		// The populate request carries the login IP address and the owner's ZUID into the
		// pre-action save.
		CreatorRequest populateRequest = new CreatorRequest(getLoginIpAddress(), getSharedByZUID().toString());
		// Subject and message are converted from rich text to script string form before they are
		// stored.
		subject = AppScriptUtil.getDelugeString(subject, "richtoDeluge", null); 
		message = AppScriptUtil.getDelugeString(message, "richtoDeluge", null);
		inputStr = inputStr.replace("zc-Deluge-Str", message);
		Hashtable mailDetails = new Hashtable();
		// Only the exact value on enables the notification.
		if(enabled.equals("on")){
			mailDetails.put("enabled", "true");
		}
		else{
			mailDetails.put("enabled", "false");
		}
		// A template is stored only when field values are included and a template was submitted.
		if(include_field_values.equals("on")){
			mailDetails.put("include_field_values", "true");
			if(template!=null){
				mailDetails.put("template", template);
				mailDetails.put("template_type", template_attachement_type);
			}
		}
		mailDetails.put("from", fromAddr);
		mailDetails.put("to", toEmailIDS);
		mailDetails.put("cc", ccAddr);
		mailDetails.put("bcc", bccAddr);
		mailDetails.put("replyto", replytoAddr);
		mailDetails.put("subject", subject);
		mailDetails.put("message", message);
		mailDetails.put("language", request.getParameter("language"));
		mailDetails.put("conttype", request.getParameter("conttype"));
		// The mail settings are stored under the sendmail key of the pre-actions map.
		HashMap preActionsMap = new HashMap();
		preActionsMap.put("sendmail", mailDetails);
		PrintWriter out;
		out = response.getWriter();
		try {
			// A PopulateException is reported to the client as ERROR: followed by its message. Any
			// other failure is only logged by the outer catch.
			AppScriptUtil.addFormPreActions(form.getFormId(), preActionsMap, populateRequest, false);
		}
		catch(PopulateException pe) {
			out.print("ERROR:"+pe.getExceptionMessage());
		}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
	}
	
	// Chooses the publish page by whether the form already has a private link. With none, the
	// publish home page is shown; otherwise the settings page.
	public String publish() throws Exception {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getComponentLinkName());
		addToValueStack("ZCAPP", app);
		addToValueStack("ZCFORM", form);
		if(form.getPrivateLink() == null) {
			settingpage = settingpage +"publish/publishsettinghome.jsp";
		}
		else {
			settingpage = settingpage +"publish/publishsetting.jsp";
		}
		return SUCCESS;
	}
	
	public String payment() throws Exception {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getComponentLinkName());
		addToValueStack("ZCAPP", app);
		addToValueStack("ZCFORM", form);
		settingpage = settingpage +"payment/paymentsetting.jsp";
		return SUCCESS;
	}
	
	// Saves the payment configuration from the paymentConfig JSON parameter. It answers with a
	// JSON object whose status is success or failure, with a localised errorMsg on failure.
	public void updatePayment() {
		try {
			JSONObject resPaymentConfig = new JSONObject();
			CreatorRequest populateRequest = new CreatorRequest(getLoginIpAddress(), getSharedByZUID().toString());
			try
			{
				JSONObject reqPaymentConfig = new JSONObject(request.getParameter("paymentConfig"));
				PaymentFeatureUtil.savePaymentConfiguration(request, reqPaymentConfig, populateRequest);
				resPaymentConfig.put("status", "success");
				// When package update tracking is active, the change is recorded as an added
				// payment component if the form is not yet a payment form, or as a modified one
				// otherwise.
				if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
					ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
					ZCForm form = app.getForm(getComponentLinkName());
					if(!form.isPaymentForm()) {
						JSONObject moreInfo = new JSONObject();
						moreInfo.put("displayName", form.getDisplayName());
						AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMPAYMENT, form.getFormId(), PackageComponentStatus.ADDED.getStringValue(), null, moreInfo.toString());
					}
					else {
						AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMPAYMENT, form.getFormId(), PackageComponentStatus.MODIFIED.getStringValue(), null, null);
					}
				}
			} 
			catch(PaymentFeatureException pfex) {
				PaymentFeatureUtil.logException(pfex);
				String errorMsg = "";
				// Each known error code maps to its own message key, and codes 1 and 8 share one
				// message. Code 3 fills the specify-valid-field message with the label of the
				// offending attribute, falling back to a generic fields label.
				switch(pfex.getErrorCode())
				{
				case 1:
					errorMsg = ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentinvalidconfig");
					break;
					
				case 2:
					errorMsg = ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentinvalidform");
					break;
					
				case 3:
					String[] arg = new String[0];
					if("item description".equals(pfex.getValue("serviceAttrName"))) {
						arg = new String[] { ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentitemdescription") };
					}
					else if("donation remark".equals(pfex.getValue("serviceAttrName"))) {
						arg = new String[] { ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentdonationremark") };
					}
					else if("amount".equals(pfex.getValue("serviceAttrName"))) {
						arg = new String[] { ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentamount") };
					}
					else if ("quantity".equals(pfex.getValue("serviceAttrName"))) {
						arg = new String[] { ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentquantity") };
					}
					else {
						arg = new String[] { ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentfields") };
					}
					errorMsg = ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentspecifyvalidfc", arg);
					break;
					
				case 4:
					errorMsg = ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentstatelessform");
					break;
					
				case 5:
					errorMsg = ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.entervalidpaypalaccount");
					break;
				case 8:
					errorMsg = ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentinvalidconfig");
					break;
				// Unrecognised codes fall back to the general payment error, filled with the
				// locale email text.
				default:
					String[] args = new String[] {ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.general.emailidlocale")};
					errorMsg = ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymenterror", args);
					break;
				}
				try {
					resPaymentConfig.put("status", "failure");
					resPaymentConfig.put("errorMsg", errorMsg);
				} catch (JSONException je) {
					PaymentFeatureUtil.logException(je);
				}
			} 
			catch(Exception ex) {
				PaymentFeatureUtil.logException(ex);
				try {
					resPaymentConfig.put("status", "failure");
					String[] args = new String[] {ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.general.emailidlocale")};
					String errorMsg = ZohoCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymenterror", args);
					resPaymentConfig.put("errorMsg", errorMsg);
				} catch (JSONException je) {
					PaymentFeatureUtil.logException(je);
				}
			}
			// The object is written after success and after both handled failures, so the client
			// receives a status unless writing itself fails.
			PrintWriter out = response.getWriter();
			out.print(resPaymentConfig);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	// Fills the model bean with the form's captcha option and validation settings, and exposes
	// each schedule setting under its own key for the security page.
	public String security() throws Exception{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getComponentLinkName());	
		formBean.setEnableCaptcha(form.getCaptchaOption());
		ZCFormImpl.setFormValidations(formBean, form, request.getLocale());
		Map<String, String> formActivitiesMap = ZCFormImpl.getFormActivities(app, form, request.getLocale());
		// Each entry of the activities map becomes its own value stack key, so the page reads the
		// schedule values by the map's key names.
		for(Entry<String, String> formActivity : formActivitiesMap.entrySet()) {
			addToValueStack(formActivity.getKey(), formActivity.getValue());
		}
		addToValueStack("ZCAPP", app);
		addToValueStack("ZCFORM", form);
		settingpage = settingpage +"security/securitysetting.jsp";
		return SUCCESS;
	}
	
	// Prepares the automation page after triggering the automation migration. When workflow v2 is
	// enabled and the restriction message text exists, the page is also marked with the access
	// restriction under the Automation label.
	public String automation() throws Exception {
		CommonUtil.triggerAutomationMigration(request, getSharedBy(), getAppLinkName(), "FORMSETTING-AUTOMATION");
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());		
		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getComponentLinkName()); 
		addToValueStack("ZCAPP", app);
		addToValueStack("ZCFORM", form);
		addToValueStack("isWorkflowV2Enabled", WorkflowUtil.isWorkflowV2Enabled(app));
		if(WorkflowUtil.isWorkflowV2Enabled(app)){
			String infoMsg = getText("zc.workflow.c4restriction.editactions");
			if(infoMsg != null) {
				setAccessRestrictionParameters(infoMsg, "zc-c4-noedit-workflow-icon", "Automation");				
			}
		}
		settingpage = settingpage +"automation/automationsetting.jsp";
		 return SUCCESS;
	}
	
	// Parses and saves the script parameter as the form's automation workflow, and answers with
	// JSON holding either SUCCESS or ERROR.
	public void saveAutomationScript() throws Exception {
		JSONObject resultJson = new JSONObject();
		ZCForm form = null;
		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			form = app.getForm(getComponentLinkName());
			
			String script = request.getParameter("script");
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			
			populationBean.saveAutomationWorkflow(getSharedBy(), form, script);
			
			resultJson.put("SUCCESS", getText("zc.formedit.settings.automationsavemodified"));
		}catch(RecognitionException rex){
			resultJson.put("ERROR", getText("zc.formedit.settings.automationsaveerrorline")+rex.line);
			LOGGER.log(Level.SEVERE, "Exception", rex);
		}
		catch(PopulateException pe){
			resultJson.put("ERROR", pe.getMessage());
			LOGGER.log(Level.SEVERE, "Exception", pe);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception", e);
			resultJson.put("ERROR", getText("zc.formedit.settings.automationsaveerrorgenral"));
		}
		
		// The JSON is written after every outcome handled by the catches above.
		PrintWriter out = response.getWriter();
		out.print(resultJson);
	}
	
	
	// Exposes the application, form and task type map for the rules page.
	public String rules() throws Exception {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getComponentLinkName());
		addToValueStack("ZCAPP", app);
		addToValueStack("ZCFORM", form);
		addToValueStack("TASKTYPE", ZCForm.TaskType.getTaskTypesMap());
		settingpage = settingpage +"automation/rules.jsp";
		return SUCCESS;
	}
	
	// Answers with JSON holding the external module's API fields under apiFields and the form's
	// workflow fields under formFields. A non-numeric connectorId makes Long.parseLong throw, and
	// that is only logged.
	public void getIntegFields() {
		try {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getComponentLinkName());
		Long serviceVersionId = Long.parseLong(request.getParameter("connectorId"));
		String moduleLinkName = request.getParameter("moduleLinkName");
		JSONArray apiFields = ModuleMetaManager.getInstance(serviceVersionId, moduleLinkName).getFields();
		JSONArray formFields = ZohoCreatorUtil.getFormFieldsForWorkflow(form);
		JSONObject fields = new JSONObject();
		fields.put("apiFields" , apiFields);
		fields.put("formFields" , formFields);
		PrintWriter out = response.getWriter();
		out.print(fields);
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, "Error Occured while getting fields", ex);
		}
	}
	
	public String tasks() throws Exception{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getComponentLinkName());
		addToValueStack("ZCAPP", app);
		addToValueStack("ZCFORM", form);
		// Exposes every action of the form for the tasks page.
		addToValueStack("actions", ZohoCreatorUtil.getAllActions(form));
		settingpage = settingpage +"automation/tasks.jsp";
		return SUCCESS;
	}

	// Lists the form's email templates and whether the form is a managed package component. It
	// resolves the application through MetaManagerBeanImpl rather than the owner-scoped bean. On
	// an exception it still returns SUCCESS with the page path set, leaving some stack values
	// unset.
	public String formTemplates(){
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			Iterator<Template_Config> templates = form.getTemplates();
			boolean isManaged = PackageUtil.isManagedComponent( PackageComponentType.FORM, form.getFormId(), app.getApplicationId() );
			addToValueStack("ISMANAGED", isManaged);
			addToValueStack("ZCFORM", form);
			addToValueStack("Templates", templates);
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Error Occured while getting list of form email templates", e);
		}

		settingpage = settingpage +"templates/formTemplates.jsp";
		return SUCCESS;
	}

	// BeanUtils copies request parameters onto the criteria builder's matching properties. The
	// resulting criteria string is written only when it is non-empty; otherwise the body stays
	// empty.
	public void getCriteria() throws Exception{
		try {
			CriteriaBuilderForm criteriaBuilderFrom = new CriteriaBuilderForm();
			BeanUtils.populate(criteriaBuilderFrom, request.getParameterMap());
			String criteria = criteriaBuilderFrom.getCriteriaString();
			
			if(criteria != null && !criteria.isEmpty()){
				PrintWriter out = response.getWriter();
				out.print(criteria);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);	
		}
	}
	
	// Creates a rule with its tasks from the request parameters, then stores the rule's
	// description on its App_Workflows row in a second update. Here the criteria string is always
	// applied, while updateRule and addPushNotifyRule skip it when the criteria option is all.
	public void addRule(){
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			CriteriaBuilderForm criteriaBuilderFrom = new CriteriaBuilderForm();
			BeanUtils.populate(criteriaBuilderFrom, request.getParameterMap());
			
			RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
			BeanUtils.populate(ruleBuilderForm, request.getParameterMap());
			ruleBuilderForm.setCriteria(criteriaBuilderFrom.getCriteriaString());
			
			// A fresh form bean is built here, and it shadows the model field of the same name.
			FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), null, true);
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			String workflowName = populationBean.createRuleAndAddTasks(form, formBean, ruleBuilderForm);
			// createRuleAndAddTasks returns the workflow name, which is used to load the workflow
			// rows so the description can be set.
			DataObject updateDob = PopulationUtil.getWorkFlowObject(workflowName, form);
			Row wfRow = updateDob.getRow("App_Workflows");
			wfRow.set("DESCRIPTION", ruleBuilderForm.getDescription());
			updateDob.updateRow(wfRow);
			ZohoCreatorUtil.getPersistence().update(updateDob);	
		}
		catch(PopulateException pe){
			LOGGER.log(Level.SEVERE, "Exception", pe);
			PrintWriter out;
			try{
				out = response.getWriter();
				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				out.print("ERROR:"+pe.getExceptionMessage());
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception", e);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
	}
	
	
	// Exposes the rule named by the numeric ruleId parameter. SUCCESS is returned only when the
	// workflow can be switched to automation. Otherwise the result is c5workflowrestriction,
	// including when loading failed and the flag stayed false.
	public String editRule() throws Exception{
		boolean workflowToAutomationSwitchPossible = false;
		String workflowName = "";
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCFORM", form);
			ZCWorkflows workflow = app.getWorkflow(Long.parseLong(request.getParameter("ruleId")));
			workflowToAutomationSwitchPossible = workflow.isWorkflowToAutomationSwitchPossible();
			workflowName = workflow.getDisplayName();
			addToValueStack("SWITCH", workflowToAutomationSwitchPossible);
			addToValueStack("RULENAME", workflow.getLinkName());
			addToValueStack("RULEID", request.getParameter("ruleId"));
			addToValueStack("TASKTYPE", ZCForm.TaskType.getTaskTypesMap());
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		settingpage = settingpage +"automation/editrule.jsp";
		if(!workflowToAutomationSwitchPossible){
			try{
				// Every branch here returns the restriction result. Eval mode only adds the
				// restriction message first, labelled with the workflow's display name.
				boolean isC5EvalMode = ZohoCreatorUtil.isC5EvalMode();
				if(!isC5EvalMode){
					return "c5workflowrestriction";
				}
				String infoMsg = getText("zc.workflow.c4restriction.editactions");
				if(infoMsg != null) {
					setAccessRestrictionParameters(infoMsg, "zc-c4-noedit-workflow-icon", workflowName);		
				}
				return "c5workflowrestriction";
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception :: " + e.getMessage(), e);
				return "c5workflowrestriction";
			}
		}
		return SUCCESS;
	}
	
	// Writes the form's automation script as the response body.
	public void getAutomationCode(){
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			String code = ZohoCreatorUtil.getAutomationDelugeCode(form.getFormId());
			PrintWriter out = response.getWriter();
			out.print(code);
			
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
	}
	public void changeRuleStatus(){
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			// Boolean.valueOf maps true in any letter case to status 1, and anything else,
			// including a missing parameter, to 0.
			populationBean.changeWorkflowStatus(app, request.getParameter("ruleName"), Boolean.valueOf(request.getParameter("status")) ? 1 : 0, false);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);	
		}
	}
	// Updates the rule named by the ruleName parameter. The criteria string from the builder is
	// applied only when the criteria option is anything but all.
	public void updateRule(){
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			
			CriteriaBuilderForm criteriaBuilderFrom = new CriteriaBuilderForm();
			BeanUtils.populate(criteriaBuilderFrom, request.getParameterMap());
			
			RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
			BeanUtils.populate(ruleBuilderForm, request.getParameterMap());
			if(!"all".equals(ruleBuilderForm.getCriteriaOption())) {
				ruleBuilderForm.setCriteria(criteriaBuilderFrom.getCriteriaString());
			}
			FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), null, true);
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			ruleBuilderForm.setLinkName(request.getParameter("ruleName"));
			populationBean.updateRule(getSharedByZUID().toString(), form, formBean, ruleBuilderForm);
		}
		catch(PopulateException pe){
			LOGGER.log(Level.SEVERE, "Exception", pe);
			PrintWriter out;
			try{
				out = response.getWriter();
				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				out.print("ERROR:"+pe.getExceptionMessage());
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception", e);
			}
			
			
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
	}
	
	// Deletes the workflow looked up by the ruleName parameter.
	public void deleteRule() {
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");

			populationBean.deleteWorkflow(app.getWorkflow(request.getParameter("ruleName")));
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
	}
	
	// Creates a task from the request parameters, attaches it to the form's unassociated workflow
	// group, and answers with the task JSON plus its name and id.
	public void addTask(){
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
			BeanUtils.populate(taskBuilderForm, request.getParameterMap());
		        String emailBcc = "";
	                // Only the first submitted value of each of emailTo, emailCc and emailBcc is
	                // used, trimmed and with every double quote removed. Email is always marked
	                // enabled.
	                String[] emailToArr = (request.getParameterValues("emailTo") != null ? request.getParameterValues("emailTo") : new String[0]);
	                String emailTo = emailToArr[0].trim();
	                emailTo = emailTo.replaceAll("\"", "");
	                String[] emailCcArr = (request.getParameterValues("emailCc") != null ? request.getParameterValues("emailCc") : new String[0]);
	                String emailCc = emailCcArr[0].trim();
	                emailCc = emailCc.replaceAll("\"", "");
	                String[] emailBccArr = (request.getParameterValues("emailBcc") != null ? request.getParameterValues("emailBcc") : new String[0]);
	                emailBcc = emailBccArr[0].trim();
	                emailBcc = emailBcc.replaceAll("\"", "");
				
	                taskBuilderForm.setEmailTo(emailTo);
	                taskBuilderForm.setEmailCc(emailCc);
	                taskBuilderForm.setEmailBcc(emailBcc);
	                taskBuilderForm.setEmailEnabled(true);	
	                
                        PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			JSONObject tasksJson = populationBean.addTask(form, taskBuilderForm);
			// optLong gives 0 when the result has no taskId. The id is then added to the group
			// returned by getUnAssocaitedWorkflowGroup.
			Long actionId = tasksJson .optLong("taskId");
			Long groupId = populationBean.getUnAssocaitedWorkflowGroup(form);
			populationBean.addTaskToGroup(groupId, actionId);
			PrintWriter out = response.getWriter();
		        response.setContentType("application/JSON");
		        response.setCharacterEncoding("UTF-8");
		        JSONObject taskJson = taskBuilderForm.getTaskJson();
		        taskJson.put("TASK_NAME", taskBuilderForm.getLinkName());
		        // The task id is sent as a string.
		        taskJson.put("TASK_ID", "" + actionId);
		        out.print(taskJson);
	        }
		catch(PopulateException pe){
			LOGGER.log(Level.SEVERE, "Exception", pe);	
			try{
				PrintWriter out = response.getWriter();
				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				out.print("ERROR:"+pe.getExceptionMessage());
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception", e);	
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);	
		}
	}
	
	// Passes the task id, task name and workflow name from the request to the edit task page. On
	// failure it still returns SUCCESS.
	public String editTask(){
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			addToValueStack("ZCFORM", form);
			String actionId = request.getParameter("taskId");
			String actionName = request.getParameter("taskName");
			String workflowName = request.getParameter("workflowName");
			addToValueStack("WORKFLOWNAME", workflowName);
			addToValueStack("TASKNAME", actionName);
			addToValueStack("TASKID", actionId);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);	
		}
		settingpage = settingpage +"automation/edittask.jsp";
		return SUCCESS;
	}
	
	// Updates the task taskId inside the workflow named by workflowName, using the same address
	// handling as addTask. It answers with the task JSON carrying the name the update returned.
	public void updateTask(){
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			// The workflow is looked up through the form's own application.
			ZCWorkflows workflow = form.getApplication().getWorkflow(request.getParameter("workflowName"));
			TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
			BeanUtils.populate(taskBuilderForm, request.getParameterMap());
		        String emailBcc = "";
	                String[] emailToArr = (request.getParameterValues("emailTo") != null ? request.getParameterValues("emailTo") : new String[0]);
	                String emailTo = emailToArr[0].trim();
	                emailTo = emailTo.replaceAll("\"", "");
	                String[] emailCcArr = (request.getParameterValues("emailCc") != null ? request.getParameterValues("emailCc") : new String[0]);
	                String emailCc = emailCcArr[0].trim();
	                emailCc = emailCc.replaceAll("\"", "");
	                String[] emailBccArr = (request.getParameterValues("emailBcc") != null ? request.getParameterValues("emailBcc") : new String[0]);
	                emailBcc = emailBccArr[0].trim();
	                emailBcc = emailBcc.replaceAll("\"", "");
				
	                taskBuilderForm.setEmailTo(emailTo);
	                taskBuilderForm.setEmailCc(emailCc);
	                taskBuilderForm.setEmailBcc(emailBcc);
	                taskBuilderForm.setEmailEnabled(true);	
			
	                PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			Long actionId = Long.parseLong(request.getParameter("taskId"));
			JSONObject actionJson = populationBean.updateWorkflowAction(workflow, form, taskBuilderForm, actionId);
			TableUpdateManager.getInstance().updateModifiedTime(form.getFormId());
			PrintWriter out = response.getWriter();
	                response.setContentType("application/JSON");
	                response.setCharacterEncoding("UTF-8");
	                JSONObject taskJson = taskBuilderForm.getTaskJson();
	                // TASK_NAME comes from the update's result rather than from the request.
	                taskJson.put("TASK_NAME",String.valueOf(actionJson.get("taskName")));
	                out.print(taskJson);
		}
		catch(PopulateException pe){
			LOGGER.log(Level.SEVERE, "Exception", pe);	
			try {
				PrintWriter out = response.getWriter();
				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				out.print("ERROR:"+pe.getExceptionMessage());
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception", e);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		
	}
	
	// Deletes the action taskId by criteria, then deletes its workflow, named by workflowName,
	// when no actions remain. When package tracking is active, it also records a modified
	// automation component.
	public void deleteTask(){
		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			Long taskId = Long.parseLong(request.getParameter("taskId"));
			Criteria criteria = new Criteria(Column.getColumn("App_Workflow_Actions", "ACTION_ID"), taskId, QueryConstants.EQUAL);
			ZohoCreatorUtil.getPersistence().delete(criteria);
			String wfName = request.getParameter("workflowName");
			ZCWorkflows workflow = app.getWorkflow(wfName);
			// The workflow is removed only when getActions reports no remaining action.
			if(!workflow.getActions().hasNext()){
				PopulationBean populationBean = PopulationBeanImpl.getInstance();
				populationBean.deleteWorkflow(workflow);
			}
			if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				ZCForm form = app.getForm(getComponentLinkName());
				AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMAUTOMATION, form.getFormId(), PackageComponentStatus.MODIFIED.getStringValue(), null,null);
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
	}
	
	// isPrivateLink true publishes the form and writes its private key as the body, and any other
	// value unpublishes it. A form that is not found is left alone.
	public void privateLink(){
		boolean isPrivateLink = Boolean.valueOf(request.getParameter("isPrivateLink"));
		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			if(form != null){
				if(isPrivateLink){
				String enc = PublishUtil.publishPageComponent(form.getFormId(), null).getString("privateKey");
				response.setContentType("text/html");
			    response.setCharacterEncoding("UTF-8");
			    PrintWriter out = response.getWriter();
				out.print(enc);
				}
				else{
					PublishUtil.unpublishPageComponent(form.getFormId());
				}
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
	}
	
	public void unpublishForm(){
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			// Unpublishes through the overload that takes the component kind form.
			PublishUtil.unpublishPageComponent("form",form.getFormId());
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	// Publishes the form with the config JSON parameter and answers with the publish result. An
	// ERROR value is treated as a message key and replaced by its localised text, with Form as its
	// argument.
	public void publishForm(){
		try{
			PrintWriter out = response.getWriter();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			JSONObject publishReturn = PublishUtil.publishComponent(request, getSharedBy(), getAppLinkName(), form.getFormId(), new JSONObject(request.getParameter("config")), "form",false);
			
			if(publishReturn.has("ERROR")) {
				String errorString = publishReturn.getString("ERROR");
				publishReturn.put("ERROR", getText(errorString, new String [] {"Form"}));
			}
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			out.print(publishReturn);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	
	// Returns the error result when the search feature is off; otherwise exposes the application
	// and form for the search settings page.
	public String searchSettings() throws Exception{
		if(!FeatureStatusUtil.isSearchFeatureEnabled()) {
			return "error";
		}
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getComponentLinkName());
		addToValueStack("ZCAPP", app);
		addToValueStack("ZCFORM", form);
		settingpage = settingpage +"search/searchsetting.jsp";
		return SUCCESS;
	}
	
	// Deletes the form's custom search layout by layout id. With no layout, nothing is deleted and
	// the status is still success.
	public void deleteCustomSearchLayout(){
		String status = "success";
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			if(form.getSearchLayoutEntity() != null){
				Criteria criteria = new Criteria(Column.getColumn("Search_Layout", "LAYOUT_ID"),form.getSearchLayoutEntity().getLayoutId() , QueryConstants.EQUAL);
				ZohoCreatorUtil.getPersistenceLite().delete(criteria);
			}
		}
		catch (Exception e) {
			status = "error";
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		updateResponseStatus(status);
	}
	
	// Creates a custom search layout only when the form has none, seeded with the form's search
	// layout fields numbered from 1 in iteration order. The status is success even when a layout
	// already existed.
	public void createCustomSearchLayout(){
		String status = "success";
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			if(form.getSearchLayoutEntity() == null){
				DataObject dataObj = new WritableDataObject();
				Row searchLayoutRow = new Row("Search_Layout");
				searchLayoutRow.set("FORM_ID", form.getFormId());
				dataObj.addRow(searchLayoutRow);
				int seqNo = 1;
				for(ZCFormField formField : form.getSearchLayoutFields()){
					Row searchLayoutCompRow =  new Row("Search_Layout_Component");
					// Component rows take LAYOUT_ID from the new layout row before anything is
					// saved, and all rows reach the store in the single update below.
					searchLayoutCompRow.set("LAYOUT_ID", searchLayoutRow.get("LAYOUT_ID"));
					searchLayoutCompRow.set("DISPLAY_NAME", formField.getDisplayName());
					searchLayoutCompRow.set("FORM_COMPONENT_ID", formField.getFormComponentId());
					searchLayoutCompRow.set("SEQ_NO", seqNo++);
					dataObj.addRow(searchLayoutCompRow);
				}
				ZohoCreatorUtil.getPersistenceLite().update(dataObj);
			}
		}
		catch (Exception e) {
			status = "error";
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		updateResponseStatus(status);
		
	}
	
	// Replaces the components of the form's first search layout with the order given in the
	// layoutconf JSON array. With the search feature off, nothing changes and the status is still
	// success.
	public void updateSearchLayOutComp(){
		String status = "success";
		try{
			if(FeatureStatusUtil.isSearchFeatureEnabled()){
				JSONArray jsonArr =  new JSONArray(request.getParameter("layoutconf"));
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
				ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
				ZCForm form = app.getForm(getComponentLinkName());
				form.getFormId();
				Search_Layout searchLayout = (Search_Layout) form.getFormSearchDetails().getSearchLayoutEntities().next();
				Long layoutID = searchLayout.getLayoutId();
				SelectQuery query = new SelectQueryImpl(Table.getTable("Search_Layout_Component"));
				query.addSelectColumn(Column.getColumn(null, "*"));
				query.setCriteria(new Criteria(Column.getColumn("Search_Layout_Component", "LAYOUT_ID"), layoutID,QueryConstants.EQUAL));
				DataObject dataObj = ZohoCreatorUtil.getPersistenceLite().get(query);	
				// All loaded components are marked for deletion in the DataObject, and the new
				// rows are added to the same object, so deletion and insertion go in one update.
				dataObj.deleteRows("Search_Layout_Component", (Criteria) null);

				for(int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					ZCFormField formComp = form.getFormField(String.valueOf(jsonObj.get("formcompname")));
					if(formComp.getIsSearchLayoutShowable()){
						Row row = new Row("Search_Layout_Component");
						row.set("LAYOUT_ID", layoutID);
						// SEQ_NO follows the array position, so skipped entries leave gaps.
						// Example: entries A, B and C where B is not showable give A sequence 1
						// and C sequence 3.
						row.set("SEQ_NO", i+1);
						row.set("DISPLAY_NAME", String.valueOf(jsonObj.get("displayname")));
						row.set("FORM_COMPONENT_ID", formComp.getFormComponentId());
						dataObj.addRow(row);
					}
				}
				ZohoCreatorUtil.getPersistenceLite().update(dataObj); 
			}
		}
		catch (Exception e) {
			status = "error";
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		updateResponseStatus(status);
	}
	// Writes a JSON object with a single status key as an attachment. The anonymous JSONObject
	// subclass puts the value in its initializer block, which runs before toString. It captures
	// status, which is why the parameter is final.
	private void updateResponseStatus(final String status){
		try{
			response.setContentType("application/json");
			response.setHeader("Content-Disposition" , "attachment; filename=test.txt;");
			response.setHeader("X-Download-Options","noopen");
			response.setCharacterEncoding("UTF-8");
			response.getWriter().write(new JSONObject() {
				{
					put("status" , status);
				}
			}.toString());
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	// Creates or updates the form's SMS notification task from the request parameters, and brings
	// the workflow's status in line with isNotificationEnabled.
	public void updateSMSNotification() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			Boolean isEnabled = Boolean.valueOf(request.getParameter("isNotificationEnabled"));
			String toNumber = "";
			// All toNumber values are trimmed, stripped of double quotes and joined with a comma
			// and a space. Example: "123" and 456 give 123, 456.
			String[] toNumberArr = (request.getParameterValues("toNumber") != null ? request.getParameterValues("toNumber") : new String[0]);
			for(int i = 0 ; i < toNumberArr.length ; i++) {
				String numValue = toNumberArr[i].trim();
				numValue = numValue.replace("\"", "");
				if(i == (toNumberArr.length-1)) {
					toNumber = toNumber + numValue;
				}
				else {
					toNumber = toNumber + numValue + ", ";
				}
				
			}
			
        	TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
	    
			BeanUtils.populate(taskBuilderForm, request.getParameterMap());
			taskBuilderForm.setToNumber(toNumber);
			taskBuilderForm.setName("send SMS");
			taskBuilderForm.setTaskType(ZCForm.TaskType.SMS_NOTIFICATION.getIntValue());
			taskBuilderForm.setDescription("SMS NOTIFICATION"); 
			taskBuilderForm.setTaskType(8);
			
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), null, true);

			// An existing SMS task is updated in place. The workflow status is changed only when
			// the requested state differs from the stored one, where status 1 counts as enabled.
			// Without an existing task, a new SMS notification workflow is added.
			JSONObject smsDetailsObject = smsNotificationDetails(form);
			if(smsDetailsObject != null && smsDetailsObject.length() != 0){
				String actionName = (String) smsDetailsObject.get("taskName");
				String workflowName = (String) smsDetailsObject.get("ruleName");
				Long actionId = (Long) smsDetailsObject.get("taskId");
		        ZCWorkflows workflow = app.getWorkflow(workflowName);
		        populationBean.updateWorkflowAction(workflow, form, taskBuilderForm, actionId);
		        int isSMSEnabeld = smsDetailsObject.getInt("isSMSEnabeld");
		        boolean smsEnable = isSMSEnabeld == 1 ? true : false;
		        if(isEnabled != smsEnable) {
		        	populationBean.changeWorkflowStatus(form.getApplication(), workflowName, isEnabled ? 1 : 0, false);
		        }
			}
			else{
				populationBean.addSMSNotificationWorkflow(form, formBean , taskBuilderForm, isEnabled);
			}
			
			
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	// Follows the same create-or-update flow as updateSMSNotification, for the feed notification
	// task and the isConnectNotificationEnabled parameter.
	public void updateConnectNotification() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			Boolean isEnabled = Boolean.valueOf(request.getParameter("isConnectNotificationEnabled"));   

			TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
			BeanUtils.populate(taskBuilderForm, request.getParameterMap());
			taskBuilderForm.setName("Post record as a feed in wall");
			taskBuilderForm.setTaskType(ZCForm.TaskType.CONNECT_NOTIFICATION.getIntValue());
			taskBuilderForm.setDescription("FEED NOTIFICATION"); 
			taskBuilderForm.setTaskType(13);

			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), null, true);

			JSONObject connectNotificationDetailsObject = getConnectNotificationDetails(form);
			if(connectNotificationDetailsObject != null && connectNotificationDetailsObject.length() != 0){
				String workflowName = (String) connectNotificationDetailsObject.get("ruleName");
				Long actionId = (Long) connectNotificationDetailsObject.get("taskId");
		        ZCWorkflows workflow = app.getWorkflow(workflowName);
		        populationBean.updateWorkflowAction(workflow, form, taskBuilderForm, actionId);
		        int isNotifyEnabled = connectNotificationDetailsObject.getInt("isConnectNotificationEnabled");
		        boolean notifyEnable = isNotifyEnabled == 1 ? true : false;
		        if(isEnabled != notifyEnable) {
		        	populationBean.changeWorkflowStatus(form.getApplication(), workflowName, isEnabled ? 1 : 0, false);
		        }
			}
			else{
				populationBean.addConnectNotificationWorkflow(form, formBean , taskBuilderForm, isEnabled);
			}
			
			
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	// Walks the workflows on the form's add event and their groups, considering only groups
	// without criteria, and stops at the first such group holding a feed notification action. It
	// returns the stored detail JSON plus enabled status, task id, task name and rule name, or an
	// empty object when nothing matches.
	public static JSONObject getConnectNotificationDetails(ZCForm form) throws Exception{
		ZCApplication app = form.getApplication();
		JSONObject connectNotificationDetails = new JSONObject();
		// flag ends both loops as soon as a match is found.
		boolean flag = true;
        ZCWorkflows workflowsMeta = app.getAppWorkflows(form.getFormId());
        Iterator<App_Workflow_Events> events = workflowsMeta.getWorkflowEventEntity(Action.ADD.getIntValue());
        while(events.hasNext() && flag){
            App_Workflows workflowEnt = app.getWorkflowtEntity(events.next().getWorkflowId());
            ZCWorkflows workflow = app.getWorkflow(workflowEnt.getLinkName());
            Iterator<App_Workflow_Groups> groups = workflow.getGroups();
            
            while(groups.hasNext() && flag){
            	App_Workflow_Groups group = groups.next();
            	if(group.getCriteriaId() == null){
            		Iterator<App_Workflow_Actions> actions = group.getChildEntities("App_Workflow_Actions", "GROUP_ID", App_Workflow_Actions.typeEqual(ZCForm.TaskType.CONNECT_NOTIFICATION.getIntValue()));
            		if(actions.hasNext()){
            			App_Workflow_Actions action = actions.next();
            			// The details are copied through a string, so the puts below change a
            			// separate object.
            			String connectNotificationObjectStr = ((JSONObject)workflowsMeta.getConnectNotificationDetails(form.getFormId()).get(action.getActionId())).toString();
            			connectNotificationDetails = new JSONObject(connectNotificationObjectStr);
            			connectNotificationDetails.put("isConnectNotificationEnabled", group.getWorkflowIdBean().getStatus());
            	        connectNotificationDetails.put("taskId", action.getActionId());
            	        connectNotificationDetails.put("taskName", action.getLinkName());
            	        connectNotificationDetails.put("ruleName", group.getWorkflowIdBean().getLinkName());
            	        flag = false;
            	    }
            	}
            }
		}
        return connectNotificationDetails;
	}

	// Performs the same search as getConnectNotificationDetails for the SMS notification type. The
	// match is also filled with its connection details, and the enabled status is stored under
	// isSMSEnabeld.
	public static JSONObject smsNotificationDetails(ZCForm form) throws Exception{
		ZCApplication app = form.getApplication();
		JSONObject smsNotificationDetails = new JSONObject();
		boolean flag = true;
        ZCWorkflows workflowsMeta = app.getAppWorkflows(form.getFormId());
        Iterator<App_Workflow_Events> events = workflowsMeta.getWorkflowEventEntity(Action.ADD.getIntValue());
        while(events.hasNext() && flag){
            App_Workflows workflowEnt = app.getWorkflowtEntity(events.next().getWorkflowId());
            ZCWorkflows workflow = app.getWorkflow(workflowEnt.getLinkName());
            Iterator<App_Workflow_Groups> groups = workflow.getGroups();
            
            while(groups.hasNext() && flag){
            	App_Workflow_Groups group = groups.next();
            	if(group.getCriteriaId() == null){
            		Iterator<App_Workflow_Actions> actions = group.getChildEntities("App_Workflow_Actions", "GROUP_ID", App_Workflow_Actions.typeEqual(ZCForm.TaskType.SMS_NOTIFICATION.getIntValue()));
            		if(actions.hasNext()){
            			App_Workflow_Actions action = actions.next();
            			String smsDetailsObjectStr = ((JSONObject)workflowsMeta.getSMSNotifictionDetails(form.getFormId()).get(action.getActionId())).toString();
            			smsNotificationDetails = new JSONObject(smsDetailsObjectStr);
            			smsNotificationDetails = fillSMSConnectionDetails(smsNotificationDetails);
            			smsNotificationDetails.put("isSMSEnabeld", group.getWorkflowIdBean().getStatus());
            			smsNotificationDetails.put("taskId", action.getActionId());
            			smsNotificationDetails.put("taskName", action.getLinkName());
            			smsNotificationDetails.put("ruleName", group.getWorkflowIdBean().getLinkName());
            			flag = false;
            	    }
            	}
            }
		}
        return smsNotificationDetails;
	}
	
	// Adds logo, name, id, enabled and default flags for the stored connectionId, or returns the
	// object unchanged when no such connection is available. optLong gives 0 for a missing id. A
	// connection that is not connected counts as the default and gets the literal iconDefault
	// instead of its connector logo.
	private static JSONObject fillSMSConnectionDetails(JSONObject smsNotificationDetails) throws Exception {
		Long connectionId = smsNotificationDetails.optLong("connectionId");
		if(ConnectionUtil.isConnectionAvailable(connectionId)){
		    ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
		    Boolean isConnectionEnabled = zcConnection.isEnabled();
		    String connectionName = zcConnection.getDisplayName();
		    boolean isDefault = !zcConnection.isConnected();
		    String logo = !isDefault ? zcConnection.getConnector().getLogoUrl() : "iconDefault" ;
		    smsNotificationDetails.put("logo", logo);
		    smsNotificationDetails.put("connectionName", connectionName);
		    smsNotificationDetails.put("connectionId", connectionId);
		    smsNotificationDetails.put("isConnectionEnabled", isConnectionEnabled);
		    smsNotificationDetails.put("isDefault", isDefault);
		}
		return smsNotificationDetails;
	}
	
	// Generic form of the same search for any action type. The action's stored config, or an empty
	// object when it has none, is turned back into task details by revertTaskConfig, then the
	// workflow status, task name and rule name are added. Unlike the two helpers above, it adds no
	// task id.
	public static JSONObject getActionDetails(ZCForm form, int type) throws Exception {
		boolean flag = true;
		JSONObject actionDetails = new JSONObject();
		ZCApplication app = form.getApplication();
        ZCWorkflows workflowsMeta = app.getAppWorkflows(form.getFormId());
        Iterator<App_Workflow_Events> events = workflowsMeta.getWorkflowEventEntity(Action.ADD.getIntValue());
        while(events.hasNext() && flag){
            App_Workflows workflowEnt = app.getWorkflowtEntity(events.next().getWorkflowId());
            ZCWorkflows workflow = app.getWorkflow(workflowEnt.getLinkName());
            Iterator<App_Workflow_Groups> groups = workflow.getGroups();
            
            while(groups.hasNext() && flag){
            	App_Workflow_Groups group = groups.next();
            	if(group.getCriteriaId() == null){
            		Iterator<App_Workflow_Actions> actions = group.getChildEntities("App_Workflow_Actions", "GROUP_ID", App_Workflow_Actions.typeEqual(type));
            		if(actions.hasNext()){
            			App_Workflow_Actions action = actions.next();
            			JSONObject actionConfig = new JSONObject();
            			if(action.getConfig() != null) {
            				actionConfig = new JSONObject(action.getConfig());
            			}
            			actionDetails = ZohoCreatorUtil.revertTaskConfig(form, actionConfig, action.getType());
            			actionDetails.put("isWorkflowEnabled", group.getWorkflowIdBean().getStatus());
            			actionDetails.put("taskName", action.getLinkName());
            			actionDetails.put("ruleName", group.getWorkflowIdBean().getLinkName());
            			flag = false;
            	    }
            	}
            }
		}
        return actionDetails;
	}
	
	// Prepares the push notification rules page. The unassociated workflow key is built from the
	// form id, for example ZC_UNASSOCIATEDWF_5 for form 5.
	public String showPushNotifications() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication( getAppLinkName() );
		addToValueStack("ZCAPP", app);
		ZCForm form = app.getForm( getComponentLinkName() );
		addToValueStack("ZCFORM", form);
		addToValueStack("TASKTYPE", ZCForm.TaskType.getTaskTypesMap());
		addToValueStack("ZC_UNASSOCIATEDWF", "ZC_UNASSOCIATEDWF_"+form.getFormId());
		settingpage = settingpage +"notifications/pushNotificationRules.jsp";
		return SUCCESS;
	}
	
	// Opens the same page for the rule given by the numeric ruleId parameter, adding its id and
	// link name.
	public String editPushNotifyRule() throws Exception	{
		Long ruleId = Long.parseLong(request.getParameter("ruleId"));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		ZCForm form = app.getForm( getComponentLinkName() );
		addToValueStack("ZCAPP", app);
		addToValueStack("ZCFORM", form);
		addToValueStack("TASKTYPE", ZCForm.TaskType.getTaskTypesMap());
		ZCWorkflows workflow = app.getWorkflow(ruleId);
		addToValueStack("RULEID", ruleId);
		addToValueStack("ruleLinkName", workflow.getLinkName());
		settingpage = settingpage +"notifications/pushNotificationRules.jsp";
		return SUCCESS;
	}
	
	// Creates or updates a push notification rule from the request parameters. With a rule link
	// name, it updates the first action returned by getActions(15) and then updates the rule with
	// that task as its only task. Without one, it adds a new push notification workflow. Only
	// PopulateException is answered with ERROR:, and other exceptions propagate from the method.
	public void addPushNotifyRule() throws Exception	{
	
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());	            
		ZCForm form = app.getForm( getComponentLinkName() );	            
		
		TaskBuilderForm taskBuilderForm = new TaskBuilderForm();	            
		BeanUtils.populate(taskBuilderForm, request.getParameterMap()); 
	                                    
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();	        
		BeanUtils.populate(ruleBuilderForm, request.getParameterMap());
		
		CriteriaBuilderForm criteriaBuilderFrom = new CriteriaBuilderForm();
		BeanUtils.populate(criteriaBuilderFrom, request.getParameterMap());	        
		// The criteria string is applied only when the criteria option is anything but all.
		if(!"all".equals(ruleBuilderForm.getCriteriaOption())) {
			ruleBuilderForm.setCriteria(criteriaBuilderFrom.getCriteriaString());	        
		}
		String taskName=request.getParameter("taskName");
		taskBuilderForm.setName(taskName);
		taskBuilderForm.setTaskType(ZCForm.TaskType.PUSH_NOTIFICATION.getIntValue());
		
		PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
		FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), null, true);
		taskBuilderForm.setName("Push Message");
		taskBuilderForm.setDescription("Push Notification");
 
        	try{
		if (ruleBuilderForm.getLinkName() != null && !"".equals(ruleBuilderForm.getLinkName()) ) {
			ZCWorkflows workflow = app.getWorkflow(ruleBuilderForm.getLinkName());
			App_Workflow_Actions action = (App_Workflow_Actions) workflow.getActions(15).next();
			JSONObject taskConfig = populationBean.updateWorkflowAction(workflow, form, taskBuilderForm, action.getActionId());

			// The updated task id, as a string, becomes the single entry of the rule's task list.
			String[] tasksArray = new String[1];
			tasksArray[0] = taskConfig.getLong("taskId")+"";
			ruleBuilderForm.setTasksArray(tasksArray);
			populationBean.updateRule(getSharedBy(), form, formBean, ruleBuilderForm);
		}
		else {
			populationBean.addPushNotifyWorkflow(form, formBean , ruleBuilderForm, taskBuilderForm);
		}
	    }
		catch(PopulateException pe){
			LOGGER.log(Level.SEVERE, "Exception", pe);	
			try{
				PrintWriter out = response.getWriter();
				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				out.print("ERROR:"+pe.getExceptionMessage());
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception", e);	
			}
		}
	}
}
