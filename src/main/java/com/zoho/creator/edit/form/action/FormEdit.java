/*
 * Struts2 action behind the form builder. It creates forms (blank, from built-in or advanced
 * templates, by duplication, or backed by a third-party data source), renders the form editor and
 * appearance screens, and applies layout, label-alignment, column and email-data changes. It also
 * deletes forms, renames the application and adds or drops geo/IP system columns. The request
 * model is the formBean field: getModel creates it, request parameters are bound into it, and most
 * methods read their input from it and write results back to it. Screen methods push data with
 * addToValueStack and return a result name; the others write a plain-text reply (a redirect path,
 * "success", or a message prefixed "error:"/"ERROR:") straight to the response writer.
 */
package com.zoho.creator.edit.form.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.recordaudit.RecordAuditApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.cassandra.cql.FeatureStatus;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAPI;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.SystemColumnOperationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.util.ReportDeletionUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.ipaas.util.ComponentReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.impl.ZCFormImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.migration.command.ReportMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.ml.consumer.vertical.NameGenerator;
import com.zoho.creator.ml.consumer.vertical.NamingResult;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.mlengine.connection.MLIntegrator;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;

public class FormEdit extends ApplicationEditBean implements ModelDriven<FormBean> {

    private static final long serialVersionUID = -1231651246866355841L;
    Logger logger = Logger.getLogger(FormEdit.class.getName());
    /**
     * Request model, created on first use by getModel and then shared by every action method in
     * this request. Several methods (getCommonMeta, addForm, updateLayout, updateForm,
     * iconHandling) dereference it directly, so they rely on getModel having run first, as the
     * ModelDriven contract provides.
     */
    FormBean formBean = null;

    /**
     * Creates the model only once, as a DelugeFormBean bound to the current component link name,
     * so parameters bound to it and values set later share one instance. The cast to
     * DelugeFormBean in editForm depends on this concrete type.
     */
    @Override
    public FormBean getModel() {
        if (formBean == null) {
            formBean = new DelugeFormBean(getComponentLinkName());
        }
        return formBean;
    }

    public String showAppearance() throws Exception {
    	// For apps where isCreator5App holds and the crmDomain thread-local is true, the classic
    	// appearance page is skipped and the client is redirected to the form builder edit URL.
    	// The xajazc parameter suppresses the redirect, and a frameorigin parameter is carried
    	// over as a query string.
    	if((ZohoCreatorUtil.isCreator5App(getAppLinkName()) && (Boolean) AppScriptUtil.crmDomain.get()) && request.getParameter("xajazc") == null) {
    		response.sendRedirect("/appbuilder/"+getSharedByDisp()+getAppEnvUrlFragment()+"/formbuilder/"+getComponentLinkName()+"/edit" + (request.getParameter("frameorigin") != null ? ("?frameorigin=" + request.getParameter("frameorigin")) : ""));
    		return null;
    	}
    	ZohoCreatorBean zohoCreatorBean;
    	zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
        ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
        ZCForm form = app.getForm(getComponentLinkName());
        // A form with no stored layout first gets default layout properties written. It is then
        // fetched again, because the ZCForm read before the write does not carry them.
        if (form.isFormLayoutNull()) {
            AppCreatorUtil.addFormLayoutProperties(form.getFormId());
        }
        form = app.getForm(getComponentLinkName());
        addToValueStack("ZCAPP", app);
        // getCommonMeta must run before the device-type checks below and before getAppearanceMeta,
        // because it resolves the current device and stores it with setDeviceType; both the
        // modulename choice and the layout lookups read that value.
        addToValueStack(getCommonMeta(form, app));
        // Device types 2 and 3 get the mobile appearance module and type 1 the web one; any other
        // value leaves modulename unset.
        if (getDeviceType() == 2 || getDeviceType() == 3) {
            addToValueStack("modulename", "mobile-formappearance");
        }
        else if (getDeviceType() == 1) {
            addToValueStack("modulename", "web-formappearance");
        }
        if (ZohoCreatorUtil.isCreator5App(app)) {
        	// On-premise deployments never show the walkthrough. Otherwise it is shown while the
        	// per-user feature status lookup for the login user returns false.
        	boolean showWalkThrough = ZohoCreatorUtil.IS_ONPREMISE ? false : (!FeatureStatus.getFeatureStatus(getLoginUserZuid(), 500));
        	addToValueStack("showWalkthrough", showWalkThrough);
        	boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForAppOwner(app.getApplicationId());
        	addToValueStack("showBetaFeaturePopup", hasUnseenFeature);
        	if(hasUnseenFeature) {
        		addToValueStack("BETAFEATURES", ZohoCreatorUtil.getBetaFeatures(true));
        	}
        }
        addToValueStack(getAppearanceMeta(form, app));
        return getSuccess();
    }

    /**
     * Builds the appearance data from one components JSON object. The device layout is added into
     * that object, and the same object is stored under both "comp" and mobileContent.MainContent,
     * so both keys point at one shared instance. Device type comes from getDeviceType, so the
     * caller must have resolved it first.
     */
    public Map<String, Object> getAppearanceMeta(ZCForm form, ZCApplication app) throws Exception {
        Map<String, Object> returnMap = new LinkedHashMap<String, Object>();
        JSONObject components = MetaDataUtil.getComponentsJSON(form, app);
        returnMap.put("LAYOUT", form.getLayout(getDeviceType()));
        components.put("layout", form.getLayout(getDeviceType()));
        JSONObject mobileContent = new JSONObject();
        mobileContent.put("MainContent", components);
        returnMap.put("mobileContent", mobileContent);
        returnMap.put("mobileCompsJSON", SectionUtil.getDeviceComponentDetails(app, getDeviceType()));
        returnMap.put("comp", components);
        returnMap.put("colLayout", form.getColumnLayout());
        returnMap.put("labelAlignment", form.getAlignment().getIntValue());
        return returnMap;
    }

    /**
     * Returns the form/app basics (form, app, device type, names, component type 1, connection
     * reference flag) and pushes extra stack values as a side effect: user details for
     * isCreator5App apps and custom theme data when the app uses a theme. It also resolves the
     * device type and copies it into formBean, which both read later.
     */
    public Map<String, Object> getCommonMeta(ZCForm form, ZCApplication app) throws Exception {
        Map<String, Object> returnMap = new LinkedHashMap<String, Object>();
        if (ZohoCreatorUtil.isCreator5App(app)) {
            addToValueStack("userDetails", ZohoCreatorUtil.getUserDetails());
        }
        // The device is resolved from the "sharedBy" request attribute, which must hold a numeric
        // string for Long.valueOf. The result replaces the current device type, so later
        // getDeviceType calls return the resolved value.
        setDeviceType(AppCreatorUtil.getCurrentDevice(Long.valueOf((String) request.getAttribute("sharedBy")), app, getDeviceType()));
        formBean.setDeviceType1(getDeviceType());
        if (app.getUsedThemeEntity() != null) {
            // Theme config is read, or migrated and then read, for the owner id with 0L as the
            // second argument. Its icons and config details go onto the stack only when the app
            // has a used theme entity.
            JSONObject config = CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(getSharedBy()), 0L, app.getUsedThemeEntity());
            addToValueStack("customThemeMeta", CustomThemeUtil.computeCustomThemeIconsJSON(config));
            addToValueStack(CustomThemeUtil.getConfigDetails(Long.parseLong(getSharedBy()), getLoginUserZuid(), app.getUsedThemeEntity()));
        }

        returnMap.put("ZCFORM", form);
        returnMap.put("ZCAPP", app);
        returnMap.put("deviceType", getDeviceType());
        returnMap.put("compLinkName", getComponentLinkName());
        returnMap.put("compDispName", form.getDisplayName());
        returnMap.put("compType", 1);
        returnMap.put("isConnectionReferenced", ComponentReferenceUtil.getInstance(app.getApplicationId(), getComponentLinkName()).isConnectionReferenced(AppComponent.ComponentType.FORM));
        return returnMap;
    }

    /**
     * Prepares the new-form dialog: the app, new-component flags, cloud picker switch, whether the
     * app has packages, and the unmanaged section names. Any exception is only logged and
     * "success" is still returned, so the view can render with some of these values absent.
     */
    public String newForm() {
        try {
            ZohoCreatorBean zohoCreatorBean;
            zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
            boolean enableCloudPicker = false;
            String serviceName = BusinessUtil.getRebrandValForKey("servicename");
            // The cloud picker is enabled for every rebrand service name except the single literal
            // compared here.
            if (!serviceName.equals("baihui")) {
                enableCloudPicker = true;
            }
            addToValueStack("ZCAPP", app);
            addToValueStack("isNewComp", true);
            addToValueStack("compType", "form");
            addToValueStack("enabledCloudPicker", enableCloudPicker);
            boolean isDeveloperApp = PackageUtil.hasPackages(app.getApplicationId());
            addToValueStack("isDeveloperApp", isDeveloperApp);
            Map<String, String> unmanagedSections = PackageUtil.getUnmanagedSectionNames(app.getApplicationId(), PackageConstants.PackageComponentType.SECTION.getIntValue());
            addToValueStack("UNMANAGEDSECTIONS", unmanagedSections);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return "success";
    }

    /**
     * Creates a blank form from the bound model. The steps are: attach an app bean with message
     * texts, set auto layouts for device types 2 and 3, optionally add Zia-suggested names,
     * persist through PopulationBean.addForm, then update sandbox ordering and icons and print the
     * builder URL. On any exception the reason is logged and nothing is written to the response.
     */
    public void addForm() {
        PrintWriter out = null;
        ZohoCreatorBean zohoCreatorBean;
        String msg = null;
        try {
            zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
            ApplicationBean appBean = BeanCreationUtil.getAppBean(getSharedBy(), app);
            appBean.setResourceBundle(getTexts("MessageResources"));
            formBean.setAppBean(appBean);
            // Structured log record with fields separated by "-|-": timestamp in milliseconds,
            // space id, app id and the ADD_FORM tag.
            logger.log(Level.SEVERE, "[ML-INFO]-|-{0}-|-{1}-|-{2}-|-ADD_FORM", new Object[]{String.valueOf(System.currentTimeMillis()), String.valueOf(AppCreatorUtil.getZohoSpaceId()), String.valueOf(appBean.getAppID())});
            out = response.getWriter();
            HashMap<Integer,Integer> formLayoutInfo = new HashMap<>();
            // Keys 2 and 3 are the same mobile device types that showAppearance checks, so both
            // mobile layouts start as AUTO.
            formLayoutInfo.put(2, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
            formLayoutInfo.put(3, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
            formBean.setLayoutInfo(formLayoutInfo);
            addToValueStack("hasPredictionField", AppScriptUtil.hasPredictionFieldInUserScope());
            if (msg == null) {
                boolean isAddedUserIdEnabled=FeatureUtil.isFeatureEnabled(31);
                formBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
                // Zia naming runs only for isCreator5App apps with general ML configured. It
                // generates names from the display name typed by the user and stores the whole
                // result on the bean; a non-empty success message is also copied to the bean for
                // the client.
                if(ZohoCreatorUtil.isCreator5App(app) && MLUtils.isGeneralMLConfigured()) {
                    NameGenerator ziaNameGenerator = Zia.getNameGenerator();
                    NamingResult namings = ziaNameGenerator.generateNames(formBean.getFormDisplayName());
                    if(StringUtils.isNotEmpty(namings.getSuccessMessage())) {
                        formBean.setSuccessMsg(namings.getSuccessMessage());
                    }
                    formBean.setZiaSuggestedNames(namings);
                }
                PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
                // addForm fills formBean with the new form's link name and id. The redirect URL,
                // the sandbox ordering call and iconHandling all read those values afterward, so
                // they must run after this call.
                population.addForm(app, formBean);
                // isCreator5App apps are sent to "/formbuilder/<link>/edit" and others to
                // "/form/<link>/edit". For example, a form with link name Orders redirects to
                // .../formbuilder/Orders/edit.
                msg = "/appbuilder/" + getSharedByDisp() + getAppEnvUrlFragment() + (ZohoCreatorUtil.isCreator5App(app) ? "/formbuilder/" : "/form/") + formBean.getFormLinkName() + "/edit";
            }
            // In IDE apps with the new sandbox enabled, the field order of the new form is
            // recorded in the component order table so package tracking includes it.
            if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(formBean.getAppBean().getAppID())) {
            	AppUpdateManager.getInstance(formBean.getAppBean().getAppID()).updateComponentOrderTable(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.FORMFIELDORDER, formBean.getFormID());
            }
            iconHandling(app);
            out.print(msg);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Handles the template picker. formTempSel selects the path: 10 or less means a built-in
     * template id; above 10 it is an existing form id, which is either shown as a field list
     * (stateless request) or duplicated. For example, 4 installs template 4, while 1234 with
     * isStatelessForm=true returns "showFields" for form 1234. A missing or non-numeric
     * formTempSel throws inside the try, so the method logs and returns "error".
     */
    public String addTemplateForm() {
        PrintWriter out = null;
        ZohoCreatorBean zohoCreatorBean;
        String msg = null;
        try {
            ApplicationBean appBean = new ApplicationBean();
            appBean.setOwnerZUID(getSharedByZUID());
            appBean.setAppLinkName(getAppLinkName());
            zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
            out = response.getWriter();

            if (msg != null) {
                return "error";
            }
            boolean isStaelessForm = Boolean.valueOf(request.getParameter("isStatelessForm"));

            PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
            Long formTempSel = Long.valueOf(request.getParameter("formTempSel"));
            if (formTempSel > 10 && isStaelessForm) {
                showFieldList(app, app.getForm(formTempSel), formTempSel);
                return "showFields";
            } else if (formTempSel <= 10) {
                population.addFormTemplate(request, app, formBean, formTempSel.toString(), getSharedBy());
            } else {
                formBean.setAppBean(BeanCreationUtil.getAppBean(getSharedBy(), app));
                formBean.setFormID(formTempSel);
                formBean.setFormDisplayName(request.getParameter("formDisplayName"));
                population.duplicateForm(request, app, formBean, getSharedByZUID(), getLoginUserZuid());

            }
            // The application is re-read from the metadata layer so the new form can be found by
            // the link name that population wrote into formBean.
            ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
            ZCForm form = zcApp.getForm(formBean.getFormLinkName());
            PackageUtil.trackFormDetails(zcApp.getApplicationId(), form, isStaelessForm);
//          migrate and delete the temp view
            long startTime = System.currentTimeMillis();
            logger.log(Level.INFO,"Template Report Migration Started :: " + startTime);
    		app = zohoCreatorBean.getApplication(getAppLinkName());
    		ZCForm zcForm = app.getForm(formBean.getFormLinkName());
    		Iterator<Long> autoViewIdItr = zcForm.getAutoViewIds();
    		while (autoViewIdItr.hasNext()) {
    			ZCView view = zohoCreatorBean.getView(autoViewIdItr.next());
    			ReportMigration.deleteMigratedView(Long.parseLong(getSharedBy()), app, Arrays.asList(view.getViewEntity()));
    			ViewBlockUtil.triggerInServiceMigration(view, Long.parseLong(getSharedBy()));
    		}
    		logger.log(Level.INFO,"Template Report Migration Ended :: " + (System.currentTimeMillis() - startTime));
            // The success reply is "success: " followed by a "/form/" edit path built from the
            // plain app link name, without the environment fragment.
            msg = "success: /appbuilder/" + getSharedByDisp() + "/" + getAppLinkName() + "/form/" + formBean.getFormLinkName() + "/edit";
            out.print(msg);
            return null;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return "error";
        }
    }

    /**
     * Duplicates the current form. Third-party forms are refused with an error message. If a field
     * list is requested, or the app is not isCreator5App and the form is stateless, the field
     * picker is returned. Stateless forms in isCreator5App apps are rebuilt from a generated
     * script. Every other form is copied through PopulationBean.duplicateForm and then has its
     * auto views migrated. Any exception prints "error:" with a general alert text and returns
     * null.
     */
    public String duplicateForm() {
        PrintWriter out = null;
        ZohoCreatorBean zohoCreatorBean;
        String msg = null;
        try {
            ApplicationBean appBean = new ApplicationBean();
            appBean.setOwnerZUID(getSharedByZUID());
            appBean.setAppLinkName(getAppLinkName());
            zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
            ZCForm form = app.getForm(getComponentLinkName());
            String pagecontent = null;
            String newFormDispName = request.getParameter("formDisplayName");
            out = response.getWriter();
            boolean toShowFieldList = false;
            boolean isStatelessForm = Boolean.valueOf(request.getParameter("isStatelessForm"));
            toShowFieldList = Boolean.valueOf(request.getParameter("toShowFieldList"));

            PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
            // The unique Deluge link name for the copy is computed before branching, but only the
            // stateless path uses it, both inside the generated script and in its redirect URL.
            String newFormName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(), newFormDispName, "form");
            if (form.isThirdpartyForm()) {
                msg = "error:" + getText("zc.c6.datasources.importerror.duplication");
                out.print(msg);
                return null;
            } else if (toShowFieldList || (!ZohoCreatorUtil.isCreator5App(app) && isStatelessForm)) {
                showFieldList(app, form, form.getFormId());
                // showFieldList has already pushed all fields as FieldsList. For forms with Zia
                // fields this list replaces it with the non-Zia fields in sequence order, so those
                // fields cannot be selected for the copy.
                if(form.hasZiaFields()){
                    List<ZCFormField> fieldList = new ArrayList();
                    Iterator<ZCFormField> iter=form.getFormFieldsSortBySeqNo();
                    while (iter.hasNext()) {
                        ZCFormField field = iter.next();
                        if(!field.isZiaField()) {
                            fieldList.add(field);
                        }
                    }
                    addToValueStack("FieldsList", fieldList);
                }
                return "showFields";
            } else if (isStatelessForm) {
                String selectedComponents = request.getParameter("selectedComp");
                // selectedComp arrives as a JSON-style array string. Brackets and quotes are
                // stripped and the rest is split on commas, so ["Name","Email"] becomes {Name,
                // Email}, while exactly "[]" gives an empty array. The parameter must be present,
                // because equals is called on it.
                String[] selectedComp = !selectedComponents.equals("[]") ? selectedComponents.replace("[", "").replace("]", "").replace("\"", "").split(",") : new String[]{};
                GenerateForm genForm = new GenerateForm(form.getFormId());
                // Two script generators exist. The new-population path builds the duplicate from
                // the ZCForm plus initial values; the old path builds a stateless form string from
                // the stored form DataObject with form and component actions hidden.
                if (BusinessUtil.isNewPopulation()) {
                    HashMap<String, Object> initialValues = GenerateScript.loadInitialValues(getSharedByDisp(), Long.valueOf(getSharedBy()), app);
                    pagecontent = genForm.getDuplicateSLFormString(form, selectedComp, newFormDispName, newFormName, initialValues);
                } else {
                    DataObject dataObject = PersistenceUtil.getFormDetails(form.getFormId(), true, false);
                    genForm.setFormActionShow(false);
                    genForm.setFormCompActionShow(false);
                    pagecontent = genForm.getStatelessFormString(dataObject, selectedComp, newFormDispName, app.getApplicationId(), new HashMap());
                }
                String applinkName = AppCreatorUtil.getAppLinkName(app.getApplicationId());
                WorkflowBean wfBean = new WorkflowBean();
                wfBean.setOwnerZUID(Long.valueOf(getSharedBy()));
                wfBean.setLoginZUID(getLoginUserZuid());
                wfBean.setAppLinkName(applinkName);
                wfBean.setScript(pagecontent);
                wfBean.setIpAddress(getLoginIpAddress());
                wfBean.setIsFormDuplication(true);
                TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
                // A new page is created first, with formBean's page name as both its link and
                // display name. Its stored id and name are then passed to TreeWalker so the
                // stateless form is attached to that page.
                Row pageRow = population.addPage(app, formBean.getPageName(), formBean.getPageName());
                Long pageId = (Long) pageRow.get("PAGE_ID");
                String pageName = (String) pageRow.get("PAGE_NAME");
                FormBean frmBean = treeWalker.addStatelessForm(pagecontent, pageName, pageName, pageId);

                // Reloading the app is needed to find the form TreeWalker just created by its id
                // before tracking its details for packages.
                app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
                ZCForm zcform = app.getForm(frmBean.getFormID());
                PackageUtil.trackFormDetails(app.getApplicationId(), zcform, true);
                String redirecturl = "/appbuilder/" + getSharedByDisp() + getAppEnvUrlFragment() + "/formbuilder/" + newFormName + "/edit";
                out.print(redirecturl);
                if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
                	AppUpdateManager.getInstance(app.getApplicationId()).updateComponentOrderTable(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.FORMFIELDORDER, frmBean.getFormID());
                	// Stateless copies record both field order and button order, unlike the other
                	// creation paths here, which record only field order.
                	AppUpdateManager.getInstance(app.getApplicationId()).updateComponentOrderTable(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.FORMBUTTONORDER, frmBean.getFormID());
                }
                return null;
            } else {
                formBean.setAppBean(BeanCreationUtil.getAppBean(getSharedBy(), app));
                formBean.setFormID(form.getFormId());
                formBean.setFormDisplayName(newFormDispName);
                population.duplicateForm(request, app, formBean, getSharedByZUID(), getLoginUserZuid());
            }
//          migrate and delete the temp view
            long startTime = System.currentTimeMillis();
            logger.log(Level.INFO,"Template Report Migration Started :: " + startTime);
    		// Same auto-view migration as in addTemplateForm, run on the form that duplicateForm
    		// wrote into formBean.
    		app = zohoCreatorBean.getApplication(getAppLinkName());
    		ZCForm zcForm = app.getForm(formBean.getFormLinkName());
    		Iterator<Long> autoViewIdItr = zcForm.getAutoViewIds();
    		while (autoViewIdItr.hasNext()) {
    			ZCView view = zohoCreatorBean.getView(autoViewIdItr.next());
    			ReportMigration.deleteMigratedView(Long.parseLong(getSharedBy()), app, Arrays.asList(view.getViewEntity()));
    			ViewBlockUtil.triggerInServiceMigration(view, Long.parseLong(getSharedBy()));
    		}
    		logger.log(Level.INFO,"Template Report Migration Ended :: " + (System.currentTimeMillis() - startTime));
    		// Package tracking of the copied form happens only when the AppUpdateManager reports
    		// an update is needed.
    		if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
    			PackageUtil.trackFormDetails(app.getApplicationId(), zcForm, false);
    		}
            msg = "success: /appbuilder/" + getSharedByDisp() + "/" + getAppLinkName() + (ZohoCreatorUtil.isCreator5App(app) ? "/formbuilder/" : "/form/") + formBean.getFormLinkName() + "/edit";
            out.print(msg);
            if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
            	AppUpdateManager.getInstance(app.getApplicationId()).updateComponentOrderTable(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.FORMFIELDORDER, zcForm.getFormId());
            }
            return null;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            msg = "error:" + getText("zc.general.erralert2msg");
            out.print(msg);
            return null;
        }
    }

    /**
     * Installs an advanced template from the config directory. It reads the "<name>.ds" script and
     * its entry in FormTemplates.json, makes the section, form and report link names unique, and
     * substitutes them into the script's placeholders. It then populates the app through
     * TreeWalker and prints the new form's edit URL. A template path that resolves outside the
     * templates directory returns with nothing written.
     */
    public void addAdvanceFormTemplate() {
        PrintWriter out = null;
        String msg = null;
        try {

            out = response.getWriter();
            ApplicationBean appBean = BeanCreationUtil.getAppBean(getSharedByZUID().toString(), getAppLinkName());
            appBean.setResourceBundle(getTexts("MessageResources"));
            formBean.setAppBean(appBean);
            String formTemplatesPath = ConfigUtil.getCreatorConfDir() + File.separator + "formtemplates" + File.separator;
            if (msg == null) {
                File dsFile = (new File(formTemplatesPath + formBean.getFormTemplateName() + ".ds"));
                // The canonical path must stay under the templates directory, so a template name
                // containing ".." or separators cannot reach files elsewhere.
                if (!dsFile.getCanonicalPath().startsWith(formTemplatesPath)) {
                    return;
                }
                StringBuffer dsContent = new StringBuffer();
                try (InputStream is = new FileInputStream(dsFile)) {
                    // The script is read in 1024-byte chunks; each chunk is decoded with the
                    // platform default charset and appended.
                    int BUF_LEN = 1024;
                    byte[] bytes = new byte[BUF_LEN];
                    int bytesRead = 0;
                    while ((bytesRead = is.read(bytes, 0, BUF_LEN)) != -1) {
                        dsContent.append(new String(bytes, 0, bytesRead));
                    }
                }
                String ds = dsContent.toString();
                String templateJsonPath = formTemplatesPath + "FormTemplates.json";
                JSONParser parser = new JSONParser();
                Object obj;
                try (FileReader templateReader = new FileReader(templateJsonPath)) {
                    obj = parser.parse(templateReader);
                }
                // The JSON root maps each template name to an object with "sectionname",
                // "formname" and an optional "reports" list; a name with no entry gives a null
                // templateJsonInfo.
                org.json.simple.JSONObject jsonObject = (org.json.simple.JSONObject) obj;
                org.json.simple.JSONObject templateJsonInfo = (org.json.simple.JSONObject) jsonObject.get(formBean.getFormTemplateName());
                // The app bean is used as a SymbolTable so the name checks in
                // generateNewCompLinkName see the app's existing pages, forms, reports and views;
                // this cast requires the app bean to be a DelugeAppBean.
                SymbolTable symTable = (DelugeAppBean) (appBean);
                String sectionName = (String) templateJsonInfo.get("sectionname");
                sectionName = generateNewCompLinkName(symTable, sectionName, 81);
                String formName = (String) templateJsonInfo.get("formname");
                formName = generateNewCompLinkName(symTable, formName, 42);
                // Placeholders are replaced through String.replaceAll, so they are matched as
                // regular expressions and the replacement strings are read with regex replacement
                // rules.
                ds = ds.replaceAll("ZC_APPNAME_ZC", appBean.getAppLinkName()).replaceAll("ZC_DATEFORMAT_ZC", appBean.getDateFormat());
                ds = ds.replaceAll("ZC_SECTIONNAME_ZC", sectionName);
                ds = ds.replaceAll("ZC_FORMNAME_ZC", formName);
                if (templateJsonInfo.containsKey("reports")) {
                    List<String> reportNameList = (List<String>) templateJsonInfo.get("reports");
                    // Report placeholders are numbered from 1 in list order. If reports is
                    // ["Orders","All_Orders"] and Orders already exists, ZC_REPORTNAME1_ZC becomes
                    // Orders1 and ZC_REPORTNAME2_ZC becomes All_Orders.
                    for (int i = 0; i < reportNameList.size(); i++) {
                        String reportName = (String) reportNameList.get(i);
                        reportName = generateNewCompLinkName(symTable, reportName, 53);
                        ds = ds.replaceAll("ZC_REPORTNAME" + (i + 1) + "_ZC", reportName);
                    }
                }

                WorkflowBean wfBean = new WorkflowBean();
                wfBean.setOwnerZUID(getSharedByZUID());
                wfBean.setAppLinkName(getAppLinkName());
                wfBean.setIsAdvanceFormTemplate(true);
                appBean.setIsAdvanceFormTemplate(true);

                TreeWalker walker = TreeWalker.getInstance(getSharedByZUID(), appBean);
                walker.setWfBean(wfBean);
                // Parsing and persisting the substituted script happens here. The form is looked
                // up only afterwards, by the unique form name computed above.
                walker.populateApplication(ds, true, false);
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
                ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
                ZCForm zcForm = app.getForm(formName);

                // For apps already migrated to workflow V2, the new form's workflows are migrated
                // too. A failure there is logged and does not stop the install.
                if (app.isWorkflowV2Migrated()) {
                    try {
                        CreatorFiveMigrationBean c5Mig = CreatorFiveMigration.getInstance(getSharedBy());
                        c5Mig.workflowV2Migration(getSharedBy(), app.getApplicationId(), zcForm.getFormId());
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "Exeception in Workfow V2 Migration of Form Template instalation", ex.getMessage());
                    }

                }

                if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                	PackageUtil.trackFormDetails(app.getApplicationId(), zcForm, false);
                }
                msg = "/appbuilder/" + getSharedByDisp() + getAppEnvUrlFragment() + "/form/" + formName + "/edit";
                if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(formBean.getAppBean().getAppID())) {
                	AppUpdateManager.getInstance(formBean.getAppBean().getAppID()).updateComponentOrderTable(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.FORMFIELDORDER, zcForm.getFormId());
                }
            }
            // The path here uses "/form/" for every app type and is printed with println, so the
            // reply ends with a line break.
            out.println(msg);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }

    }

    /**
     * Pushes what the field-picker view needs: the requested display name, form link id, form id,
     * fields in sequence order and the app. Errors are logged, and the caller still returns
     * "showFields".
     */
    private void showFieldList(ZCApplication app, ZCForm form, Long formId) {
        try {
            Iterator<ZCFormField> formFieldItr = form.getFormFields();
            while (formFieldItr.hasNext()) {
                ZCFormField formField = formFieldItr.next();
                if(formField.isSystemField()) {
                }
            }
     		addToValueStack("formDispName", request.getParameter("formDisplayName"));
     		addToValueStack("FormLinkId", form.getFormLinkID());
     		addToValueStack("FormId", form.getFormId());
            addToValueStack("FieldsList", form.getFormFieldsSortBySeqNo());
            addToValueStack("ZCAPP", app);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Prepares the form builder. The steps are: trigger workflow migration, refuse
     * non-isCreator5App third-party forms, auto-correct isCreator5App layouts, revert or refuse
     * forms the classic builder cannot show, then push common meta, email, validation, activity,
     * button and plan data. Third-party forms leave early through getIntegSuccess; all others
     * return getSuccess. It returns "c5featurerestriction" when a restriction message text exists.
     */
    public String editForm() throws Exception {
        ZohoCreatorBean zohoCreatorBean;
        zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
        ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
        CommonUtil.triggerWFMigration(request, getSharedBy(), app, "FORMEDITMODE");
        ZCForm form = app.getForm(getComponentLinkName());
        addToValueStack("ZCAPP", app);
        boolean isThirdPartyComponent = form.isThirdpartyForm();
        boolean isAclModelEnabled = ZohoCreatorUtil.isCreator5App(app);
        if(!isAclModelEnabled && isThirdPartyComponent) {
            String infoMsg = getText("zc.form.builder.integration.noaccess.c4");
            // A restriction page is shown only when the message key resolves; when getText returns
            // null, editing continues.
            if (infoMsg != null) {
                setAccessRestrictionParameters(infoMsg, "zc-c4-noedit-form-integform-icon", form.getDisplayName(), isThirdPartyComponent);
                return "c5featurerestriction";
            }
        }
        if (ZohoCreatorUtil.isCreator5App(app)) {
            // For isCreator5App apps, field rows and sections, section field visibility and
            // positions are corrected before any meta is built.
            PopulationUtil.updateFldRowAndSectionCreation(form);
            PopulationUtil.updateSectionFieldVisibility(form);
            PopulationUtil.autoCorrectPosition(form,app);
        }
        addToValueStack("isSandBoxOrDeveloperApp", PackageUtil.hasPackages(app.getApplicationId()));
        addToValueStack("hasPredictionField", AppScriptUtil.hasPredictionFieldInUserScope());
        addToValueStack("hasMLConnection", MLIntegrator.currentUserHasPermitCreateConnection());
        addToValueStack("predictionCriteriaIgnoreList", Fields.predictionCriteriaIgnoreList);
        boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForAppOwner(app.getApplicationId());
        addToValueStack("showBetaFeaturePopup", hasUnseenFeature);
        if(hasUnseenFeature) { 
            addToValueStack("BETAFEATURES", ZohoCreatorUtil.getBetaFeatures(true));
        }
        // The form is reloaded after the corrections above, and again after the possible position
        // revert below, because each of those calls changes stored field data that the earlier
        // ZCForm does not reflect.
        form = MetaManagerBeanImpl.getInstance().getForm(form.getFormId());
        if (!ZohoCreatorUtil.isCreator5App(app) && FeatureUtil.isEntryAvailable(502) && !BusinessUtil.isFormBuilderEnabled(app.getApplicationLinkName()) && !MetaDataUtil.isNewLiveAndNewPop(getSharedBy())) {
            PopulationUtil.revertFieldPositions(form);
        }
        form = MetaManagerBeanImpl.getInstance().getForm(form.getFormId());
        ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(getSharedBy()));
        // The new form builder is allowed for non-isCreator5App apps that have it enabled,
        // provided the C4-to-C5 switch button is not shown or the owner has a developer account. A
        // form that is not C4-compatible and lacks this permission gets the layout-revert
        // restriction page.
        boolean isNFBAllowed = !ZohoCreatorUtil.isCreator5App(app) && BusinessUtil.isFormBuilderEnabled(app.getApplicationLinkName()) && (!MetaDataUtil.showC4ToC5SwitchButton(request) || zcUser.isCreatorDeveloperAccount());
        if (!ZohoCreatorUtil.isCreator5App(app) && !PopulationUtil.isC4CompatibleForm(form) && !isNFBAllowed) {
            String infoMsg =  getText("zc.formedit.form.formlayoutrevert");
            if (infoMsg != null) {
                setAccessRestrictionParameters(infoMsg, "zc-c4-noedit-form-icon", form.getDisplayName());
                return "c5featurerestriction";
            }
        }
        addToValueStack(getCommonMeta(form, app));
        if (ZohoCreatorUtil.isCreator5App(app)) {
            addToValueStack(getAppearanceMeta(form, app));
        }
        List<AppCreator_Views> views = form.getViews();
        // The form's first view is used, or its second view when the first entry is null. That
        // view is then resolved by link name through the app.
        if (views != null && views.size() > 0) {
            AppCreator_Views viewObj = views.get(0);
            if (viewObj == null && views.size() > 1) {
                viewObj = views.get(1);
            }
            if (viewObj != null) {
                Page_Component pageComp = viewObj.getViewIdBean();
                String viewLinkName = pageComp.getComponentName();
                addToValueStack("ZCVIEW", app.getView(viewLinkName));
            }
        }
        // In non-isCreator5App apps, the loop stops at the first repeated sequence number and runs
        // one auto-correction for the whole form. For example, fields with sequence numbers 1, 2
        // and 2 trigger a correction at the third field.
        if (!ZohoCreatorUtil.isCreator5App(app)) {
            Iterator<ZCFormField> formFields;
            List<Integer> seqNoList = new ArrayList();
            formFields = form.getFormFields();
            while (formFields.hasNext()) {
                ZCFormField formField = formFields.next();
                if (seqNoList.contains(formField.getSequenceNumber())) {
                    PopulationUtil.autoCorrectSeqNo(formField.getFormId(), 0, app, false);
                    logger.log(Level.SEVERE, "Duplicated Sequence number found : " + formField.getSequenceNumber() + ". Auto correction done");
                    break;
                }
                seqNoList.add(formField.getSequenceNumber());
            }
        }
        String zc_FormEmailId = "@" + CreatorQueryUtil.getEmailDataDomain();
        Long userZuid = getSharedByZUID();
        ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(userZuid);
        String userName = zcuser.getScreenName();
        // The default email address is the owner's screen name, a hyphen, the form link id, "@"
        // and the configured email data domain.
        String formEmailId = userName + '-' + form.getFormLinkID() + zc_FormEmailId;
        if (ZohoCreatorUtil.isCreator5App(app)) {
            Long sharedByZUID = getSharedByZUID();
            Row row = FormUtil.getFormEmailAliasAddressRow(form, sharedByZUID);
            String formEmailAliasAddress = "";
            boolean isEmailDataPublic = false;
            if (row != null) {
                formEmailAliasAddress = (String) row.get("ALIAS_EMAIL_ID");
                // STATUS 3 marks email data as public; updateEmailData writes 3 or 4, so a row
                // saved from there reads back consistently here.
                isEmailDataPublic = (((Integer) row.get("STATUS")).intValue() == 3);
            }
            // A stored alias address replaces the default address unless the row is missing or its
            // alias is empty.
            formEmailId = "".equals(formEmailAliasAddress) ? formEmailId : formEmailAliasAddress;
            addToValueStack("isEmailDataPublic", isEmailDataPublic);
        } else {
            boolean isPublic = AppCreatorUtil.getPageComponentLink(form.getFormId()) != "";	// is form linked to a page
            formBean.setIsPublic(isPublic);
        }
        addToValueStack("formemailaddr", formEmailId);
        formBean.setEnableCaptcha(form.getCaptchaOption());
        ZCFormImpl.setFormValidations(formBean, form, request.getLocale());
        Map<String, String> formActivitiesMap = ZCFormImpl.getFormActivities(app, form, request.getLocale());
        for (Map.Entry<String, String> formActivity : formActivitiesMap.entrySet()) {
            addToValueStack(formActivity.getKey(), formActivity.getValue());
        }

        // These helpers only push stack values for the view; none of them changes the stored form.
        setEditModeProperties(app);
        getFormSuccessInfo(form);
        constructSendEmailNotification(form, app);
        constructRecordOwnerList(form);
        List<Form_Button> formButtons = IteratorUtils.toList(form.getButtons());
        // Forms of type FORM_IN_ZC that have no buttons get default buttons persisted. The app and
        // form are then fetched again, so the ZCFORM pushed below includes those buttons.
        if ((formButtons == null || formButtons.isEmpty()) && form.getFormType().equals(ZCForm.FormType.FORM_IN_ZC)) {
            addDefaultButtons();
            app = zohoCreatorBean.getApplication(getAppLinkName());
            form = app.getForm(getComponentLinkName());
        }
        ZCPlanMeta zc_plan  = ZCPlanMeta.getInstance();
        boolean isMultiSelectUserField = FeatureUtil.isFeatureEnabled(250);
        addToValueStack("isMultiSelectUserField", isMultiSelectUserField);
        addToValueStack("isSMSEnabled", zc_plan.isFeatureEnabled(Feature.SMS));
        // Depends on getModel having created a DelugeFormBean.
        addToValueStack("PAGENO", ((DelugeFormBean) formBean).getPage());
        addToValueStack("ZCFORM", form);
        boolean isWeb = true;
        addToValueStack("isWeb", isWeb);
        addToValueStack("layoutBuilder", false);
        addToValueStack("modulename", "formbuilder");
        
        boolean isThirdPartyForm = form.isThirdpartyForm();
        addToValueStack("isThirdPartyForm", isThirdPartyForm);
        addToValueStack("integServices", ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchByContext(IntegrationContext.AppService.INTEGRATION_FIELD));
        
        // Third-party forms get their field list, data source and any "config_params" array from
        // the data source, then return the integration result. The Zia, intranet and package flags
        // below are never pushed for them.
        if (isThirdPartyForm) {
        	List tpFormFields=Conversion.toList(ZohoCreatorUtil.getThirdPartyFormFields(form));
            addToValueStack("tpFormFields",tpFormFields);
            ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
            addToValueStack("datasource",datasource);
            JSONObject configParams = datasource.getConfigurationParams();
            JSONArray config = (configParams!=null && configParams.has("config_params")) ? configParams.optJSONArray("config_params") : null;
            addToValueStack("moduleConfigParams", config);
            addToValueStack("organizationIdKey", ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey());
            return getIntegSuccess();
        }
        addToValueStack("showZiaField",(MLUtils.isZiaFieldConfigured() && zc_plan.getMaxLimit(Limit.ZIA_FIELDS)!=0L));
        JSONObject connectNotifyDetails = ZohoCreatorUtil.getConnectNotificationDetails(form);
        addToValueStack("connectNotifyDetails",connectNotifyDetails);
        String appProp = app.getApplicationPropertyValue(99);
        addToValueStack("isIntranet","ZohoIntranet".equals(appProp));
        // For IDE apps, each flag is pushed only when the package field-property check is true for
        // IP address or location capture; otherwise the flag is left unset, not set to false.
        if (EnvironmentUtil.isIdeApp(app)) {
            if(com.zoho.creator.packages.v2.util.PackageUtil.getFormFieldPropertyStatus(form.getFormId(), app.getApplicationId(), com.zoho.creator.packages.v2.util.PackageConstants.FormFieldTypes.IPADDRESS)) {
                addToValueStack("existingPackageIPEnabled", Boolean.valueOf(true));
            }
            if(com.zoho.creator.packages.v2.util.PackageUtil.getFormFieldPropertyStatus(form.getFormId(), app.getApplicationId(), com.zoho.creator.packages.v2.util.PackageConstants.FormFieldTypes.LOCATIONCAPTURE)) {
                addToValueStack("existingPackageGeoEnabled", Boolean.valueOf(true));
            }
        }
        return getSuccess();
    }
    
    /**
     * Writes blueprint data for the form as JSON. It always has "containsblueprintstagefield".
     * When a stage field exists, it also has the blueprint list, "containsblueprint" (true when
     * that list is non-empty), the stage field label and component type 39. For example, a form
     * with a stage field but no blueprints gives containsblueprintstagefield true, blueprints []
     * and containsblueprint false.
     */
    public void getFormBluePrintInfo() throws Exception{
    	ZohoCreatorBean zohoCreatorBean;
    	zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
    	ZCForm form = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName());
    	ZCFormField bluePrintStageField = form.getBlueprintStageField();
    	JSONObject respObj = new JSONObject();
    	respObj.put("containsblueprintstagefield", bluePrintStageField != null);
    	if (bluePrintStageField != null) {
    		JSONArray bluePrintDetails = new JSONArray();
    		FormsBluePrintUtil.fillBlueprintInfo(bluePrintDetails, form);
    		respObj.put("blueprints", bluePrintDetails);
    		respObj.put("containsblueprint", bluePrintDetails.length() > 0);
    		respObj.put("stagefieldlinkname", bluePrintStageField.getLabelName());
    		respObj.put("formcomptype", 39);
    	}
    	response.getWriter().print(respObj);
    }

    /**
     * Fills the email-notification panel. Under C5 Deluge execution the settings come from the
     * pre-on-commit email task JSON; otherwise the sendmail task content is wrapped in
     * <mail>...</mail> and passed to parseXml. Then it builds the field lists the panel offers:
     * email address fields, and in isCreator5App apps the insertable fields. It also adds the
     * admin-email verification flags.
     */
    private void constructSendEmailNotification(ZCForm form, ZCApplication zcApp) throws Exception {
        if (CommonUtil.isC5DelugeExecution(zcApp)) {
            JSONObject emailNotification = ZohoCreatorUtil.getPreOnCommit(form, ValidateTree.TaskType.EMAIL_NOTIFICATION.getIntValue());
            if (emailNotification != null && emailNotification.length() > 0) {
                addToValueStack("ZC_MAIL_enabled", "" + emailNotification.getBoolean("isEmailEnabled"));
                // isEmailEnabled is pushed separately and removed first, so the key loop below
                // does not push it again as ZC_MAIL_isemailenabled.
                emailNotification.remove("isEmailEnabled");
                Iterator it = emailNotification.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    if (key.equals("INCLUDEFIELDVALUES") && emailNotification.get(key) != null) {
                        // Each key becomes "ZC_MAIL_" plus the lowercased key, so SUBJECT becomes
                        // ZC_MAIL_subject. INCLUDEFIELDVALUES is the exception: it becomes
                        // ZC_MAIL_include_field_values, set to "true" when the stored value is
                        // "on" and to null otherwise.
                        addToValueStack("ZC_MAIL_include_field_values", emailNotification.get(key).equals("on") ? "true" : null);
                    } else {
                        addToValueStack("ZC_MAIL_" + key.toLowerCase(), emailNotification.get(key));
                    }
                }
            }
        } else {
            String emailAlertStatus = "";
            List taskList = new ArrayList();
            taskList.add("sendmail");
            HashMap returnHash = AppScriptUtil.getFormPreActionDetails(form.getFormId(), taskList);
            emailAlertStatus = "<mail>";
            String mailContent = (String) returnHash.get("sendmail");
            if (mailContent != null) {
                emailAlertStatus += mailContent;
            }
            emailAlertStatus += "</mail>";
            parseXml(emailAlertStatus);
        }
        // Fields with these component type codes are left out of both lists; the remaining fields
        // are read sorted by name.
        List<Integer> excludedFields = new ArrayList();
        excludedFields.add(137);
        excludedFields.add(18);
        excludedFields.add(20);
        excludedFields.add(14);
        excludedFields.add(15);
        excludedFields.add(35);
        excludedFields.add(36);
        excludedFields.add(138);
        Iterator<ZCFormField> fieldsItr = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludedFields));
        Map<String, String> emailFields = new HashMap();
        JSONArray formFieldsJSONArray = new JSONArray();
        while (fieldsItr.hasNext()) {
            ZCFormField field = fieldsItr.next();
            // Email address fields map label name to display name for the recipient picker. In
            // isCreator5App apps, every other field that is not a composite component, subform or
            // blueprint job lookup goes into the insert-field JSON.
            if (field.getComponentType() == ZCFormField.ComponentType.EMAIL_ADDRESS) {
                emailFields.put(field.getLabelName(), field.getDisplayName());
            } else if (ZohoCreatorUtil.isCreator5App(zcApp) && !field.isCompositeComponent() && !field.isSubForm() && !field.isBlueprintJobLookupfield()) {
                JSONObject fieldJSON = new JSONObject();
                // Composite fields also carry their grouped sub-fields, each with its label and
                // display name, in the order given by getGroupFields.
                if (field.isCompositeField()) {
                    JSONArray compositeSubFieldsArray = new JSONArray();
                    Iterator<Map.Entry<Integer, ZCFormField>> itr = field.getGroupFields().entrySet().iterator();
                    while (itr.hasNext()) {
                        ZCFormField grpField = itr.next().getValue();
                        JSONObject compFieldJSON = new JSONObject();
                        compFieldJSON.put("labelName", grpField.getLabelName());
                        compFieldJSON.put("displayName", grpField.getDisplayName());
                        compositeSubFieldsArray.put(compFieldJSON);
                    }
                    fieldJSON.put("isCompositeField", true);
                    fieldJSON.put("data", compositeSubFieldsArray);
                }
                fieldJSON.put("displayName", field.getDisplayName());
                fieldJSON.put("labelName", field.getLabelName());
                // Fields with a sequence number of zero or less are flagged as system fields.
                fieldJSON.put("isSystemField", field.getSequenceNumber() <= 0);
                formFieldsJSONArray.put(fieldJSON);
            }
        }
        addToValueStack("sendMailFields", emailFields);
        addToValueStack("insertFieldsJSON", formFieldsJSONArray);
        boolean isEmailVerificationEnabled = FeatureStatusUtil.isEmailVerificationEnabled();
        addToValueStack("isEmailVerificationEnabled", isEmailVerificationEnabled);
        MetaManagerBeanImpl.getInstance();
        String appAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
        addToValueStack("isAdminEmailVerified", CreatorIAMUtil.isEmailConfirmed(appAdminEmail));
        // The admin flag compares the login user's zuid string with the owner zuid's string form.
        addToValueStack("isAdminUser", AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid().toString()));
        if (isEmailVerificationEnabled) {
            List<String> verifiedEmails = ZohoCreatorUtil.getVerifiedEmailAdresses();
            addToValueStack("verifiedEmails", verifiedEmails);
        }
    }

    /**
     * Only for forms whose entity type is 1. Candidates are system lookup fields with system
     * display type 100, except Modified_User, and each is listed with its display and label name.
     * SHARINGMAP is pushed even when no field qualifies; it is then empty and has no recordOwner
     * key.
     */
    private void constructRecordOwnerList(ZCForm form) throws Exception {
        if (form.getFormEntity().getFormType() == 1) {
            Map<String, Object> sharingMap = new HashMap();
            List<Map<String, Object>> formFieldsList = new ArrayList();
            Iterator<ZCFormField> systemLookupFieldsIter = form.getSystemLookupFields();
            while (systemLookupFieldsIter.hasNext()) {
                Map<String, Object> recordOwnerFlds = new HashMap();
                ZCFormField zcformField = systemLookupFieldsIter.next();
                String compName = zcformField.getDisplayName();
                String labelName = zcformField.getLabelName();
                if (zcformField.getSystemDisplayType() == 100 && !labelName.equals("Modified_User")) {
                    recordOwnerFlds.put("compName", compName);
                    recordOwnerFlds.put("compLabelName", labelName);
                    formFieldsList.add(recordOwnerFlds);
                }
            }
            if (!formFieldsList.isEmpty()) {
                sharingMap.put("recordOwner", form.getRecordOwnerFieldName());
                sharingMap.put("recordOwnerList", formFieldsList);
            }
            addToValueStack("SHARINGMAP", sharingMap);
        }
    }

    /**
     * Builds a new FormBean from the stored form rather than the request model (the local variable
     * hides the field) and has PopulationBean persist the default buttons for it.
     */
    private void addDefaultButtons() throws Exception {
        ApplicationBean appBean = new ApplicationBean();
        appBean.setOwnerZUID(getSharedByZUID());
        appBean.setAppLinkName(getAppLinkName());
        FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), null, false);
        formBean.setAppBean(appBean);
        PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
        population.addDefaultButtons(formBean);
    }

    /**
     * Reverts stored field positions, then prints the form's "/form/" edit path for the client to
     * open.
     */
    public void revertFieldPosition() throws Exception {
        PrintWriter out = response.getWriter();
        ZohoCreatorBean zohoCreatorBean;
        zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
        ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
        ZCForm form = app.getForm(getComponentLinkName());
        PopulationUtil.revertFieldPositions(form);
        out.print("/appbuilder/" + getSharedByDisp() + getAppEnvUrlFragment() + "/form/" + form.getFormLinkName() + "/edit");
    }

    public String editFormProperty() throws Exception {
        ZohoCreatorBean zohoCreatorBean;
        zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
        ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
        ZCForm form = app.getForm(getComponentLinkName());
        addToValueStack("ZCFORM", form);
        return "success";
    }

    /**
     * Applies a layout change posted in the model. exFormLinkName identifies the existing form,
     * the device type picks which layout is written, and tracking fields are set before
     * PopulationBean stores it. Default device section page components are then filled in, and the
     * form's modified time is recorded for packages. Errors are only logged, and nothing is
     * written to the response.
     */
    public void updateLayout() {
        try {
            ZohoCreatorBean zohoCreatorBean;
            zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
            formBean.setExFormLinkName(getComponentLinkName());
            formBean.setDeviceType1(getDeviceType());
            PopulationUtil.setTrackingFields(formBean);
            PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
            population.updateLayout(app, formBean);
            SectionUtil.populateDefaultDeviceSectionPageComps(app, getDeviceType());
            ZCForm form = app.getForm(getComponentLinkName());
            addToValueStack("ZCFORM", form);
            addToValueStack("LAYOUT", form.getLayout(getDeviceType()));
            AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORM.getIntValue()), form.getFormId(), true);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while updatingLayout for a form", e);
        }
    }

    /**
     * Saves form settings from the model. exFormLinkName carries the current link name so
     * population can find the form, while formBean holds the new values. When application property
     * 99 equals the intranet value, the connect notification is updated first. Afterwards,
     * third-party forms resync their module field mapping, and the link name held by formBean is
     * printed HTML-encoded.
     */
    public void updateForm() {
        try {
            ZohoCreatorBean zohoCreatorBean;
            zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
            String ipAddress = request.getRemoteAddr();
            String adminZuid = (String) request.getAttribute("sharedBy");
            String defaultForm = getText("zc.formedit.create.untitledform");
            String defaultReport = getText("zc.formedit.create.untitledreport");
            formBean.setExFormLinkName(getComponentLinkName());
            PopulationUtil.setTrackingFields(formBean);
            String appProp = app.getApplicationPropertyValue(99);
            if("ZohoIntranet".equals(appProp)) {
            	ZohoCreatorUtil.updateConnectNotification(getAppLinkName(),getComponentLinkName());
            }
            PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
            population.updateForm(app, formBean, ipAddress, adminZuid, defaultForm, defaultReport, request.getLocale(), request.getScheme(), IAMUtil.getTicket(request));
            ZCForm form = app.getForm(getComponentLinkName());
            if(form.isThirdpartyForm()) {
                logger.log(Level.SEVERE, "SYNC MODULE FIELD AND THEIR COMPONENTS MAPPING - TRIGGERED");
                ModuleUtil.populateFieldFormComponentMapping(form);
            }
            boolean isPublic = false;
            PrintWriter out = response.getWriter();
            out.print(IAMEncoder.encodeHTML(formBean.getFormLinkName()));
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }

    }

    /**
     * Writes the label alignment directly. It selects the Page_Component row and its Form row
     * (joined on PAGE_COMPONENT_ID equal to FORM_ID) for the current form id, sets FORM_ALIGNMENT
     * from the model, stamps the component's modified details and persists both rows in one
     * update. The form is then reloaded, and the HTML-encoded link name is printed. getSuccess is
     * returned even after a logged exception.
     */
    public String updateLabelAlignment() {
        Row formRow;
        Row pageComponentRow;
        Persistence persistence;
        DataObject dataObject;
        SelectQuery selQuery;
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCForm form = app.getForm(getComponentLinkName());
            selQuery = new SelectQueryImpl(new Table("Page_Component"));
            selQuery.addJoin(new Join(new Table("Page_Component"), new Table("Form"), new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
            selQuery.setCriteria(CDACriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), form.getFormId(), 0));
            selQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
            selQuery.addSelectColumn(new Column("Page_Component", "MODIFIED_DATETIME"));
            selQuery.addSelectColumn(new Column("Page_Component", "MODIFIED_BY"));
            selQuery.addSelectColumn(new Column("Form", "FORM_ID"));
            selQuery.addSelectColumn(new Column("Form", "FORM_ALIGNMENT"));

            persistence = ZohoCreatorUtil.getPersistence(getSharedBy());
            dataObject = persistence.get(selQuery);
            formRow = dataObject.getRow("Form");
            formRow.set("FORM_ALIGNMENT", formBean.getLabelAlignment());
            pageComponentRow = dataObject.getRow("Page_Component");
            PopulationUtil.setComponentModifiedDetails(pageComponentRow);
            dataObject.updateRow(formRow);
            dataObject.updateRow(pageComponentRow);
            logger.severe("TRK:: Getting before peristence...");
            persistence.update(dataObject);
            // The form table's modified time is bumped after persistence so cached metadata is
            // refreshed before the form is reloaded just below.
            TableUpdateManager.getInstance().updateModifiedTime((Long) formRow.get("FORM_ID"));
            logger.severe("TRK:: Getting after peristence...");
            form = MetaManagerBeanImpl.getInstance().getForm(form.getFormId());
            PrintWriter out = response.getWriter();
            out.print(IAMEncoder.encodeHTML(formBean.getFormLinkName()));
            AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORM.getIntValue()), form.getFormId(), true);
            addToValueStack("ZCFORM", form);
            addToValueStack("layoutBuilder", true);
            addToValueStack("deviceType", getDeviceType());
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return getSuccess();
    }

    /**
     * Changes the form's column count to the colLayout parameter. Nothing moves if the parameter
     * is absent or equal to the current count. Otherwise new positions are computed as label-name
     * to hex-position entries and saved in one updateFieldPositions call. FieldPosition keeps each
     * field's size and sequence, with the third argument as its row and the fourth as its column.
     */
    public String updateColLayout() {
        try {
            ZohoCreatorBean zohoCreatorBean;
            zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
            ZCForm form = app.getForm(getComponentLinkName());
            String colLayout = request.getParameter("colLayout");
            if (colLayout != null) {
                int layout = Integer.parseInt(colLayout);
                int existingColLayout = form.getColumnLayout();
                boolean splitOrMerge = false;
                if (existingColLayout != layout) {
                    SortedMap<Integer, SortedMap<Integer, ZCFormField>> colFieldMap = form.getColumnUserFields();
                    JSONObject fieldPos = new JSONObject();
                    Map<Integer, ZCFormField> userFieldMap = form.getUserFields();
                    List<ZCFormField> userFields = new ArrayList(userFieldMap.values());
                    List<ZCFormField> subList;
                    int endIdx, split, startIdx = 0;
                    FieldPosition pos;
                    // Going to or from a single column redistributes all user fields. Otherwise,
                    // growing moves one field into the new column, and shrinking folds the old
                    // highest column into the new last one.
                    if (existingColLayout == 1 || layout == 1) {
                        splitOrMerge = true;
                    } else if (existingColLayout < layout) {
                        TreeMap<Integer, ZCFormField> layoutFields = (TreeMap<Integer, ZCFormField>) colFieldMap.get(existingColLayout);
                        Collection<ZCFormField> reverseCol = layoutFields.descendingMap().values();
                        // only the last positioned field moves to the new column
                        for (ZCFormField ffld : reverseCol) {
                            pos = ffld.getPosition();
                            if(pos != null) {
                                pos = new FieldPosition(pos.getSize(), pos.getSequence(), (short) 1, (byte) layout);
                                fieldPos.put(ffld.getLabelName(), pos.getHex());
                                break;
                            }
                        }
                    } else {
                        // When shrinking, rows continue after the last field already in the target
                        // column, or start at 1 if that column is empty. For example, if column 2
                        // ends at row 4 and column 3 holds two positioned fields, going from 3 to
                        // 2 puts them in column 2 at rows 5 and 6.
                        ZCFormField existingLastField = colFieldMap.containsKey(layout) ? colFieldMap.get(layout).get(colFieldMap.get(layout).lastKey()) : null;
                        int lastRow = existingLastField != null ? existingLastField.getPosition().getRow() : 0;
                        for (ZCFormField ffld : colFieldMap.get(existingColLayout).values()) {
                            pos = ffld.getPosition();
                            if(pos != null) {
                                pos = new FieldPosition(pos.getSize(), pos.getSequence(), (short) (byte) ++lastRow, (byte) layout);
                                fieldPos.put(ffld.getLabelName(), pos.getHex());
                            }
                        }
                    }
                    if (splitOrMerge) {
                        // Each column takes count/layout fields in order and the last column takes
                        // the rest; rows restart at 1 per column and count only fields that have a
                        // position. For example, 7 fields into 3 columns gives split 2: fields
                        // 0-1, 2-3 and 4-6. Going from 2 columns to 1 puts all 7 in column 1.
                        split = userFields.size() / layout;
                        for (int i = 1; i <= layout; i++) {
                            endIdx = startIdx + split;
                            int cnt = 1;
                            if (endIdx > userFields.size() + 1 || i == layout) {
                                endIdx = userFields.size();
                            }
                            subList = userFields.subList(startIdx, endIdx);
                            for (ZCFormField field : subList) {
                                pos = field.getPosition();
                                if(pos != null) {
                                    pos = new FieldPosition(pos.getSize(), pos.getSequence(), (short) (byte) cnt, (byte) i);
                                    fieldPos.put(field.getLabelName(), pos.getHex());
                                    cnt++;
                                }
                            }
                            startIdx = endIdx;
                        }
                    }
                    PopulationUtil.updateFieldPositions(form, fieldPos, null);
                }
            }
            addToValueStack("ZCFORM", form);
            addToValueStack("layoutBuilder", true);
            addToValueStack("deviceType", getDeviceType());
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return getSuccess();
    }

    /**
     * Returns the form's field template as UTF-8 JSON from FormUtil.getFieldsTemplate; errors are
     * logged and the response is left empty.
     */
    public void getEmailTemplate() {
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
            ZCForm form = app.getForm(this.getComponentLinkName());
            response.setContentType("application/json");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            out.print(FormUtil.getFieldsTemplate(form));
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    public void updateEmailData() {
        try {
            ZohoCreatorBean zohoCreatorBean;
            zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCApplication app = zohoCreatorBean.getApplication(this.getAppLinkName());
            ZCForm form = app.getForm(this.getComponentLinkName());
            // Public email data is stored as permission 3 and private as 4, the values editForm
            // reads back from the alias row STATUS.
            Integer permission = this.formBean.getIsPublicEmailDataEnabled() ? 3 : 4;
            FormUtil.updateFormEmailDataPermission(getSharedByZUID(), form.getFormLinkID(), permission);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in FormEdit.updateEmailData\n" + e.getMessage(), e);
        }
    }

    /**
     * Turns off C4 payment for the current form; failures are only logged and nothing is written
     * to the response.
     */
    public void disablePayment() {
        try {
            ZohoCreatorBean zohoCreatorBean;
            zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCApplication app = zohoCreatorBean.getApplication(this.getAppLinkName());
            ZCForm form = app.getForm(this.getComponentLinkName());
            PaymentFeatureUtil.disableC4Payment(form.getFormId());
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while disabling payment\n" + ex.getMessage(), ex);
        }
    }

    /**
     * Pushes the redirect-on-success settings and the success message. The URL is the first entry
     * of the URL-redirection task's COMPONENTS array, or its URL string when that array is empty.
     * The openin codes 1, 2 and 3 become "Same window", "New window" and "Parent window"; any
     * other code, or no redirection task, leaves the fields empty. Exceptions are logged without
     * the stack trace.
     */
    private void getFormSuccessInfo(ZCForm form) {
        try {
            String sucMsgType = "sucmsgtimeout";

            String sucTimeout = "2";

            String openurlType = "", openurl = "", openin = "";
            String preOnCommitSucMsg = null;
            List<String> tasknameList = new ArrayList();

            tasknameList.add("openurl");
            tasknameList.add("successmsg");

            JSONObject openUrl = ZohoCreatorUtil.getPreOnCommit(form, ValidateTree.TaskType.URL_REDIRECTION.getIntValue());
            if (openUrl != null && openUrl.length() > 0) {
                openurlType = String.valueOf(openUrl.get("type"));
                JSONArray components = openUrl.optJSONArray("COMPONENTS");
                if(components != null && components.length() > 0) {
                    openurl = components.get(0) + "";
                }
                else {
                    openurl = openUrl.optString("URL");
                }
                int openinInt =  openUrl.optInt("openin");
                switch (openinInt) {
                    case 1:
                        openin = "Same window";
                        break;
                    case 2:
                        openin = "New window";
                        break;
                    case 3:
                        openin = "Parent window";
                        break;
                    default:
                        break;
                }
            }

            addToValueStack("openurlType", openurlType);
            addToValueStack("openurl", openurl);
            addToValueStack("openin", openin);
            String sucMsg = form.getSuccessMessage();
            addToValueStack("successMessage", sucMsg);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
        }
    }

    /**
     * Pushes pairs of parallel lists (display names and link names, same index for the same
     * component) for forms including third-party ones, for reports, and for pages. Pages come from
     * HTML pages and then ZC pages under the old population, or from workflow pages and then ZC
     * pages under the new one. Both page lists are filled in that order, so index i in each
     * describes the same page.
     */
    private void setEditModeProperties(ZCApplication app) throws MissingMetaObjectException, Exception {

    	List<Form> forms = app.getFormEntitiesListWithThirdParty();
        int noOfForms = forms.size();
        List fnameList = new ArrayList(noOfForms);
        List flnameList = new ArrayList(noOfForms);
        if (noOfForms > 0) {
            for (int i = 0; i < noOfForms; i++) {
                Form tmpForm = forms.get(i);
                Page_Component tmpPageComp = tmpForm.getFormIdBean();
                fnameList.add(tmpPageComp.getDisplayName());
                flnameList.add(tmpPageComp.getComponentName());
            }
        }

        List<AppCreator_Views> views = app.getViewEntitiesList();
        int noOfViews = views.size();
        List vnameList = new ArrayList(noOfViews);
        List viewLinkNames = new ArrayList(noOfViews);
        if (noOfViews > 0) {
            for (int i = 0; i < noOfViews; i++) {
                AppCreator_Views tmpView = views.get(i);
                Page_Component tmpPageComp = tmpView.getViewIdBean();
                vnameList.add(tmpPageComp.getDisplayName());
                viewLinkNames.add(tmpPageComp.getComponentName());
            }
        }
        if (!BusinessUtil.isNewPopulation()) {
            List<Html_Page> htmlpages = app.getHtmlPageEntitiesList();
            int noOfHtmlPages = htmlpages.size();
            List<ZCPages> zcpages = app.getZCPageEntitiesList();
            int noOfPages = zcpages.size();
            List htmlvnameList = new ArrayList(noOfHtmlPages + noOfPages);
            List htmlvUqnameList = new ArrayList(noOfHtmlPages + noOfPages);
            if (noOfHtmlPages > 0) {
                for (int i = 0; i < noOfHtmlPages; i++) {
                    Html_Page tmpHtmlView = htmlpages.get(i);
                    Page_Component tmpPageComp = tmpHtmlView.getHtmlPageIdBean();
                    htmlvnameList.add(tmpPageComp.getDisplayName());
                    htmlvUqnameList.add(tmpPageComp.getComponentName());
                }
            }

            if (noOfPages > 0) {
                for (int i = 0; i < noOfPages; i++) {
                    ZCPages tmpHtmlView = zcpages.get(i);
                    Page_Component tmpPageComp = tmpHtmlView.getZcpagesIdBean();
                    htmlvnameList.add(tmpPageComp.getDisplayName());
                    htmlvUqnameList.add(tmpPageComp.getComponentName());
                }
            }
            addToValueStack("htmlvnameList", htmlvnameList);
            addToValueStack("htmlvUqnameList", htmlvUqnameList);
        } else {
            List<Workflow_Page> htmlpages = app.getWorkflowPageEntitiesList();
            int noOfHtmlPages = htmlpages.size();
            List<ZCPages> zcpages = app.getZCPageEntitiesList();
            int noOfPages = zcpages.size();
            List htmlvnameList = new ArrayList(noOfHtmlPages + noOfPages);
            List htmlvUqnameList = new ArrayList(noOfHtmlPages + noOfPages);
            if (noOfHtmlPages > 0) {
                for (int i = 0; i < noOfHtmlPages; i++) {
                    Workflow_Page tmpHtmlView = htmlpages.get(i);
                    Page_Component tmpPageComp = tmpHtmlView.getWorkflowPageIdBean();
                    htmlvnameList.add(tmpPageComp.getDisplayName());
                    htmlvUqnameList.add(tmpPageComp.getComponentName());
                }
            }

            if (noOfPages > 0) {
                for (int i = 0; i < noOfPages; i++) {
                    ZCPages tmpHtmlView = zcpages.get(i);
                    Page_Component tmpPageComp = tmpHtmlView.getZcpagesIdBean();
                    htmlvnameList.add(tmpPageComp.getDisplayName());
                    htmlvUqnameList.add(tmpPageComp.getComponentName());
                }
            }
            addToValueStack("htmlvnameList", htmlvnameList);
            addToValueStack("htmlvUqnameList", htmlvUqnameList);
        }
        addToValueStack("fnameList", fnameList);
        addToValueStack("flnameList", flnameList);
        addToValueStack("vnameList", vnameList);
        addToValueStack("viewLinkNames", viewLinkNames);

    }

    /**
     * Used by addForm, which has no separate view id; normal forms take their auto view id inside
     * the overload.
     */
    private void iconHandling(ZCApplication app) {
        iconHandling(app, null);
    }
        
    /**
     * Only runs when the app has themes. It sets default icons for the new form and its report,
     * and in isCreator5App apps also for its section, plus suggested icons from the section, form
     * and report names. Normal forms take their first auto view id; third-party forms must pass
     * viewId. The app is re-read after each theme change so the next call sees it. Any failure is
     * logged and the caller carries on.
     */
    private void iconHandling(ZCApplication app, Long viewId) {
        try {
            if (app.getThemes().hasNext()) {
                MetaManagerBean mmb;
                ZCForm form;
                boolean isTpForm = formBean.getIsThirdPartyForm();
                long startTime = System.currentTimeMillis();
                mmb = MetaManagerBeanImpl.getInstance();
                ZCApplication zcApp = mmb.getApplication(app.getApplicationId());
                Long sharedBy = Long.parseLong(getSharedBy());
                form = mmb.getForm(formBean.getFormID());
                logger.severe("Time taken for extra meta fetch is " + (System.currentTimeMillis() - startTime));
                // Two ids are passed: the form id, then the report view id.
                List<Long> compIds = Lists.newArrayListWithExpectedSize(2);
                compIds.add(formBean.getFormID());
                if (!isTpForm) {
                    viewId = (Long) form.getAutoViewIds().next();
                }
                compIds.add(viewId);
                String viewDispName = form.getView(viewId).getDisplayName();
                CustomThemeUtil.setDefaultIconInConfig(sharedBy, zcApp, compIds.toArray(new Long[compIds.size()]));
                zcApp = mmb.getApplication(app.getApplicationId());
                if (ZohoCreatorUtil.isCreator5App(zcApp)) {
                    Long sectionId = zcApp.getApplicationSectionWebEntity(formBean.getPageLinkName()).getSectionId();
                    CustomThemeUtil.setDefaultSectionIconConfig(sharedBy, zcApp, sectionId, formBean.getPageID(), "");
                    zcApp = mmb.getApplication(app.getApplicationId());
                    List<String> namesList = new ArrayList<String>();
                    Map<Long, String> namesMap = new HashMap<Long, String>();
                    namesList.add(formBean.getPageName());
                    namesList.add(form.getDisplayName());
                    namesList.add(viewDispName);
                    namesMap.put(sectionId, formBean.getPageName());
                    namesMap.put(form.getFormId(), form.getDisplayName());
                    namesMap.put(viewId, viewDispName);
                    CustomThemeUtil.setSuggestedIcon(zcApp, sharedBy, namesList, namesMap);
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while setting default icon :: " + e.getMessage(), e);
        }
    }

    /**
     * Deletes the form or, when checkOnlyReferences is present, only checks its references. The
     * reply is "success" only for a real deletion with no error. Otherwise it is "References:"
     * plus the error text for non-third-party forms in isCreator5App apps, and "ERROR:" plus the
     * error for all others. A check-only request therefore always gets the prefixed form.
     */
    public void deleteForm() {
        ZohoCreatorBean zohoCreatorBean;
        PrintWriter out = null;
        try {
            out = response.getWriter();
            zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
            ZCForm form = app.getForm(getComponentLinkName());
            // The id is kept before deletion because the package dependency step at the end still
            // needs it.
            Long formID = form.getFormId();
            // The isSandboxApp request attribute must be set, since it is unboxed to a Boolean. In
            // sandbox apps, a form that SandboxUtil marks as not deletable is refused before any
            // deletion work.
            if ((Boolean)request.getAttribute("isSandboxApp")) {
                boolean isAllowed = SandboxUtil.isDeleteAllowed(form.getFormId(), PackageConstants.PackageComponentType.FORM.getIntValue(), (String) request.getAttribute("appLinkName"));
                if (!isAllowed) {
                    out.print("ERROR:" + "Deleting this form is not allowed in sandbox");
                    return;
                }
            }
            ResourceBundle resourceBundle = getTexts("MessageResources");
            String checkOnlyReferences = request.getParameter("checkOnlyReferences");
            String error = null;
            if (form.isThirdpartyForm()) {
                PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
                error = populatePageDetails.deleteThirdPartyForm(form, app, getSharedBy(), null);
                // Audit cleanup (record audit, export audit for the form's views, report deletion
                // log) runs only for a real deletion with no error. A failure there is logged and
                // does not change the reply.
                if (StringUtils.isBlank(error) && (checkOnlyReferences == null))	//Only during actual Deletion
                {
                    try {
                        Long formId = form.getFormId();
                        RecordAuditApi.getInstance().deleteRecordAudit(formId);	//delete all record audit entries pertaining to particular form
                        ExportAuditAPI.getInstance().deleteExportAudit(formId, form.getViewIdsList());
                        ReportDeletionUtil.deleteReportDeletionLog(formId);
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Form deletion - Error while deleting corresponding Record Audit rows", e);
                    }
                }
            } else {
                error = PopulationUtil.deleteForm(form, getSharedBy(), resourceBundle, checkOnlyReferences, null);

            }
            if (StringUtils.isBlank(error) && (checkOnlyReferences == null)) {
                out.print("success");
            } else {
                if (ZohoCreatorUtil.isCreator5App(app) && !form.isThirdpartyForm()) {
                    out.print("References:" + error);
                } else {
                    out.print("ERROR:" + error);
                }
            }
            AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(app.getApplicationId());
            // In IDE apps with the new sandbox enabled, every data sharing rule that depends on
            // the form is recorded as deleted with the form id.
            if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
            	Iterator<Published_Component> published_component_iter = MetaManagerBeanImpl.getInstance().getPublishedComponents(app.getApplicationId()).getDeletionDepedencyFromComponentIdAndType(formID, com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.FORM.getIntValue());
            	while(published_component_iter.hasNext()) {
            		Published_Component published_component = published_component_iter.next();
            		Integer compType = published_component.getComponentType();
					if(compType.equals(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.DATASHARINGRULE.getIntValue())) {
						//updateDeletedComponent for rule
    					appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.DATASHARINGRULE, published_component.getComponentId(), formID);
            		}
            	}
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
            out.print("error");
        }
    }

    /**
     * Creates a form backed by an external module. The connection comes from a system service
     * (created if missing) or the connectionId parameter, and must be authorized. The data source
     * is found by link name, or by connection and module and created if absent. The form link name
     * is then generated and PopulationBean builds the form. Every reply is written once at the end
     * unless an early return already printed an error: the builder URL, a "form exists" message
     * for an IntegrationException, or a general error.
     */
    public void addThirdpartyForm() {
		String msg = null;
		PrintWriter out = null;
		ZohoCreatorBean zohoCreatorBean;
		try {
			out = response.getWriter();
			Long serviceVersionId = request.getParameter("connectorId")!=null?Long.parseLong(request.getParameter("connectorId")):null;
			Long connectionId = request.getParameter("connectionId")!=null?Long.parseLong(request.getParameter("connectionId")):null;
			String moduleName = request.getParameter("moduleLinkName");
			String dataSourceLinkName = request.getParameter("dataSourceLinkName");
			String actionConfigId = request.getParameter("actionConfigId");
		       
		    String serviceLinkName = request.getParameter("serviceLinkName");
			ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId);
			zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			
			// Services that resolve as system services get a connection created if none exists;
			// its id replaces any connectionId sent by the client.
			if(Connections.SystemService.fromServiceLinkName(serviceLinkName)!=null)
			{
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,serviceLinkName));
				connectionInfo.setSharedBy(getSharedBy());
				connectionId = ConnectionUtil.createIfNotExist(connectionInfo);
			}
         
			// A connection's authorization is checked here only when no data source link name was
			// sent; the data source's own connection is checked again further down in every case.
			if(connectionId!=null && StringUtils.isEmpty(dataSourceLinkName)) {
				ZCConnection connection = ZCConnection.getInstance(connectionId);
				if(!connection.isConnected()) {
					out.print("error:" + getText("zc.connections.authorization.mandatory"));
					return;
				}
			}
			ZCDataSource datasource = null;
			
			if(StringUtils.isNotBlank(dataSourceLinkName)) {
				datasource = ZCDataSource.getInstance(dataSourceLinkName);
			}
			else{
				datasource = ZCDataSource.getInstance(connectionId, moduleName,null);
				if(datasource == null)
				{
					ServiceModuleInfo serviceModuleInfo = new ServiceModuleInfo();
			        serviceModuleInfo.setApiLinkName(moduleName);
			        serviceModuleInfo.setConnectionId(connectionId);
			        // actionConfigId is attached only when it is non-blank, so module data sources
			        // can be created without it.
			        if(! StringUtils.isBlank(actionConfigId))
			        serviceModuleInfo.setActionConfigId(actionConfigId);
			        datasource = ZCDataSource.getInstance(zohoCreatorBean.createDatasource(serviceModuleInfo));
				}
				
			}
			
			if (datasource == null) {
				out.print("error:" + getText("zc.liveapp.integration.general.error"));
				return;
			}
			if(!datasource.getConnection().isConnected()) {
				out.print("error:" + getText("zc.datasource.connections.authorization.mandatory"));
				return ;
			}
			formBean.setDataSource(datasource);
			ApplicationBean appBean = BeanCreationUtil.getAppBean(getSharedBy(), app);
			formBean.setAppBean(appBean);
			String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(), formBean.getFormDisplayName(), "form");
			formBean.setFormLinkName(formLinkName);
			PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
			populationBean.addIntegrationForm(app,getSharedBy(),formBean);
			msg = "/appbuilder/" + getSharedByDisp() + getAppEnvUrlFragment() + "/formbuilder/" +IAMEncoder.encodeHTML(formLinkName) + "/edit";
			// Icons are set only for services that are not flow-proxied, using the id of the
			// form's auto view found by its link name.
			if(!serviceVersion.isFlowProxied()) {
				Long viewId = zohoCreatorBean.getApplication(getAppLinkName()).getView(formBean.getAutoViewLinkName()).getViewId();
				iconHandling(app, viewId);
			}
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
				AppUpdateManager.getInstance(app.getApplicationId()).updateComponentOrderTable(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.FORMFIELDORDER, formBean.getFormID());
			}
		} catch (IntegrationException iE) {
			List<String> args = new ArrayList();
			args.add(iE.getMessage());
			msg = "error:" + getText("zc.formedit.integform.formexists",args);
		} catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			msg = "error:" + getText("zc.liveapp.integration.general.error");
		}
		out.print(msg);
	}

    /**
     * Renames the application from the appName parameter. Messages are checked in order: both
     * names empty, name empty, name over 50 characters, link name empty, link name over 50. A
     * changed name must not belong to another app, and a changed link name gets a numeric suffix
     * until it is unused. The settings row is then saved, with shared-app records renamed when
     * either name changed, and "success:" plus the final link name is printed.
     */
    public void saveAppName() {
        PrintWriter out = null;
        try {
            out = response.getWriter();
            ApplicationBean appBean = new ApplicationBean();
            // Request parameters are copied into the bean first; the fields set next then
            // overwrite the link name, new link name, name and id.
            BeanUtils.populate(appBean, request.getParameterMap());
            ZohoCreatorBean zohoCreatorBean;
            zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
            String oldAppName = app.getApplicationName();
            String oldAppLinkName = app.getApplicationLinkName();
            String newAppName = getAppName();
            String newAppLinkName = null;
            if (newAppName == null) {
                newAppLinkName = AppCreatorUtil.replaceAppName(newAppName);
            } else {
                newAppLinkName = newAppName;
                newAppLinkName = AppCreatorUtil.replaceAppName(newAppLinkName);
            }
            appBean.setAppLinkName(getAppLinkName());
            appBean.setNewAppLinkName(newAppLinkName);
            appBean.setAppName(getAppName());
            appBean.setAppID(app.getApplicationId());
            if (appBean.getAppName().equals("") && appBean.getNewAppLinkName().equals("")) {
                out.print(getText("zc.settings.applnlinknamemsg"));
                return;
            } else if (appBean.getAppName().equals("")) {
                out.print(getText("zc.settings.nameforapp"));
                return;
            } else if (appBean.getAppName().length() > 50) {
                out.print(getText("zc.settings.shortnameforapp"));
                return;
            } else if (appBean.getNewAppLinkName().equals("")) {
                out.print(getText("zc.settings.linknamemsg"));
                return;
            } else if (appBean.getNewAppLinkName().length() > 50) {
                out.print(getText("zc.settings.shortnameforapplink"));
                return;
            } else {
                if (!oldAppName.equals(appBean.getAppName())) {
                    boolean isAppAlreadyPresent = AppCreatorUtil.isAppAlreadyPresent(appBean.getAppName());
                    if (isAppAlreadyPresent) {
                        List<String> args = new ArrayList();
                        args.add(IAMEncoder.encodeHTML(appBean.getAppName()));
                        out.print(getText("zc.settings.providediffnamemsg", args));
                        return;
                    }
                }
                if (!appBean.getAppLinkName().equals(newAppLinkName)) {
                    List linknames = AppCreatorUtil.getLinkNames();
                    int i = 1;
                    // Example with "Sales" taken: the name has no "1", so it becomes "Sales1". If
                    // that is also taken, the "1" is replaced, spaces are removed, and the counter
                    // goes up, giving "Sales2". Because replace(char, char) swaps every copy of
                    // that character, names with repeated digits can lose more than the suffix.
                    while (linknames.contains(newAppLinkName)) {
                        if (newAppLinkName.indexOf("" + i) != -1) {
                            int index = newAppLinkName.indexOf("" + i);
                            i++;
                            newAppLinkName = newAppLinkName.replace(newAppLinkName.charAt(index), ' ');
                            newAppLinkName = ZohoCreatorUtil.removeSpace(newAppLinkName);
                            newAppLinkName = newAppLinkName.concat("" + i);
                        } else {
                            newAppLinkName = newAppLinkName + i;
                        }
                    }
                }
                if (newAppLinkName.isEmpty()) {
                    out.print(getText("zc.settings.linknamemsg"));
                    return;
                }
                appBean.setNewAppLinkName(newAppLinkName);
                appBean.setAppName(newAppName);
                appBean.setOwnerZUID(getSharedByZUID());
                appBean.setUpdate(true);
                Application apps = new Application(appBean);
                Persistence pers = ZohoCreatorUtil.getPersistence(getSharedBy());
                DataObject dobj = pers.constructDataObject();
                Row row = apps.updateAppSettings();
                dobj.addRow(row);
                // Shared-application records are renamed in the same DataObject before
                // commitAppToDB, so they are written together with the settings row.
                if (!oldAppName.equals(appBean.getAppName()) || !oldAppLinkName.equals(newAppLinkName)) {
                    ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(getSharedBy());
                    zohoBean.renameSharedApplication(dobj, oldAppName, oldAppLinkName, String.valueOf(getSharedByZUID()));
                }
                apps.commitAppToDB();
                out.print("success:" + newAppLinkName);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }

    }

    /**
     * Appends 1, 2, 3 and so on to the base name until no page, form, report or view uses it. For
     * example, with Orders and Orders1 taken, the result is Orders2; a free name is returned
     * unchanged.
     */
    private String generateNewCompLinkName(SymbolTable applicationBean, String compLinkName, int compType) {

        int idx = 1;
        String newCompLinkName = compLinkName;
       
        while (applicationBean.hasPage(newCompLinkName) || applicationBean.hasForm(newCompLinkName) || applicationBean.hasReports(newCompLinkName) || applicationBean.hasView(newCompLinkName)) {
            newCompLinkName = compLinkName + idx;
            idx++;
        }

        return newCompLinkName;
    }

    /**
     * Adds or drops the geo-location or IP-address system column. coltype "geo" or "ip" picks the
     * column and oprtype "delete" or "add" picks the operation; any other value gives null. Drops
     * are refused in sandbox or packaged apps. For IP drops, inline subforms with the feature
     * enabled are handled first, and the main form runs only if nothing was collected and the
     * request is not check-only. Any result other than success or ERROR from a delete is prefixed
     * with a reference header and printed. Finally the form's modified time is recorded when the
     * AppUpdateManager needs an update.
     */
    public void alterSystemColumns() throws Exception{
    	String colType = request.getParameter("coltype");
        String oprType = request.getParameter("oprtype");
        boolean encryptFields = request.getParameter("encryptFields")==null?false:Boolean.parseBoolean(request.getParameter("encryptFields"));
        SystemColumnOperationUtil.ColType columnType = null;
        SystemColumnOperationUtil.OperationType operationType = null;
        columnType = colType.equals("geo")?SystemColumnOperationUtil.ColType.GEO_LOCATION:colType.equals("ip")?SystemColumnOperationUtil.ColType.IP_ADDRESS:null;
        operationType = oprType.equals("delete")?SystemColumnOperationUtil.OperationType.DROP:oprType.equals("add")?SystemColumnOperationUtil.OperationType.ADD:null;
        // Any coltype other than "geo" maps to the IP capture property.
        FormProperty.PROPERTY featureProp = colType.equals("geo")?FormProperty.PROPERTY.GEO_LOCATION:FormProperty.PROPERTY.IP_ADDRESS_CAPTURE;
        ZCApplication app  = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        SystemColumnOperationUtil obj = new SystemColumnOperationUtil();
        String resourceName =  ZohoCreatorUtil.isCreator5App(app)?"BuilderMessages":"MessageResources";
        obj.setResourceBundle(getTexts(resourceName));
        StringBuilder allOprResult = new StringBuilder();
        if(operationType == SystemColumnOperationUtil.OperationType.DROP && (SandboxUtil.isSandboxApp(app) || PackageUtil.hasPackages(app.getApplicationId()))) {
            response.getWriter().print("Delete Restricted");
            return;
        }
        if(operationType == SystemColumnOperationUtil.OperationType.DROP && columnType == SystemColumnOperationUtil.ColType.IP_ADDRESS) {
            ZCForm form = app.getForm(this.getComponentLinkName());
            // Only subforms whose referenced form has page id 0 and has this feature enabled are
            // processed, each in inline-subform mode. A result of exactly "ERROR" is printed at
            // once and stops everything. Results other than success are gathered under the
            // subform's label, so the main form's execute is skipped later.
            for(ZCFormField subform : form.getSubformFields()) {
                if(subform.getRefForm().getPageId() == 0 && subform.getRefForm().getIsFeatureEnabled(featureProp.getStringValue())) {
                    FormBean subformBean = BeanCreationUtil.getFormBean(this.getSharedBy(), this.getAppLinkName(), this.getComponentLinkName(), subform.getLabelName(), true);
                    SystemColumnOperationUtil.SystemColumnOperation operation = obj.getOperation(subformBean, columnType, SystemColumnOperationUtil.OperationType.DROP, encryptFields);
                    ((SystemColumnOperationUtil.IPAddressColumn)operation).setInlineSubformMode(form, subform.getLabelName());
                    String res = operation.validate();
                    if(res.equals("valid")) {
                        res = operation.execute();
                    }
                    if(res.equals("ERROR")) {
                        response.getWriter().print(res);
                        return;
                    }
                    if(!res.equals("success")) {
                        allOprResult.append("<span><b>" + subform.getLabelName() + "</b></span><br>");
                        allOprResult.append(res);
                    }
                }
            }
        }
        
        // This local FormBean is rebuilt from the stored form and hides the request model; the
        // final modified-time update uses its id.
        FormBean formBean = BeanCreationUtil.getFormBean(this.getSharedBy(), this.getAppLinkName(), this.getComponentLinkName(), null,true);
        SystemColumnOperationUtil.SystemColumnOperation operation = obj.getOperation(formBean, columnType, operationType,encryptFields);
        String res = operation.validate();
        if(!res.equals("valid")) {
            allOprResult.append(res);
        }
        // execute runs only when every validation passed and checkOnlyReferences is absent; a
        // check-only request that finds nothing replies NOREFERENCES.
        if(allOprResult.toString().length() == 0 && request.getParameter("checkOnlyReferences") == null) {
            allOprResult.append(operation.execute());
        }
        if(allOprResult.toString().length() == 0 && request.getParameter("checkOnlyReferences") != null) {
        	response.getWriter().print("NOREFERENCES");
        } else {
            // Delete replies that are reference lists get a header naming the column.
            // isCreator5App apps get a warning block from BuilderMessages; other apps get an h3
            // heading with the geo or IP message.
            if(!allOprResult.toString().equals("success") && !allOprResult.toString().equals("ERROR") && oprType.equals("delete")) {
                if(ZohoCreatorUtil.isCreator5App(app)) {
                    String headerMsg = getTexts("BuilderMessages").getString("zc.edit.systemfield.refmsg").
                    		replace("{0}",colType.equals("geo")?getTexts("BuilderMessages").getString("zc.edit.location"):getTexts("BuilderMessages").getString("zc.edit.ipaddress"));
                    allOprResult.insert(0, "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>" + headerMsg +"</p></div>");
                }else {
                    allOprResult.insert(0, "<h3><p>" +
                    		(colType.equals("geo")?getTexts("BuilderMessages").getString("zc.formedit.srctracking.geo.refmsg"):getTexts("BuilderMessages").getString("zc.formedit.srctracking.ip.refmsg")) + "</p></h3>");
                }
            }
            response.getWriter().print(allOprResult);
        }
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
        if(appUpdateManager.getIsUpdateNeeded()) {
        	appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.FORM, formBean.getFormID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
        }
    }
                            
}
