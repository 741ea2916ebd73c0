/*
 * Builds in-memory application, form, component and view beans from string-keyed HashMaps, and
 * uses them to create a few hidden applications: payment tracking, ZOHOCRM and GApps. Detail maps
 * use the key constants below, and a link name is either given under linkName or derived from
 * displayName. Each create*App method first checks whether the owner already has that app and
 * returns the stored bean if so. Otherwise it builds an app bean and one auto-view form filed
 * under the Home page, then calls createApplication, which writes the app to the database and runs
 * the migration steps in a fixed order. createIntegrationForm separately resolves a service
 * version, connection and datasource for an integration field and returns an existing or newly
 * built integration form.
 */
package com.zoho.creator.edit.application;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.PaymentsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.util.ZohoIntegrationUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class HiddenApplication {

	/**
	 * Keys of the detail maps read by the create methods; when linkName is absent, getLinkName
	 * derives the link name from displayName.
	 */
	public static final String DISPLAYNAME = "displayName";
	public static final String LINKNAME = "linkName";
	public static final String COMPONENTTYPE = "componentType";
	public static final String ISMANDATORY = "isMandatory";
	public static final String VALUES = "values";
	public static final String VALUE = "value";
	public static final String COMPONENTS = "components";
	public static final String DISPLAYTYPE = "display type";

	public static final String DEFAULT_PAGE = "Home";
	/**
	 * App type stamped on every bean that createAppBean builds.
	 */
	public static final int HIDDEN_APP_TYPE = 4;

	private static Logger logger = Logger.getLogger(HiddenApplication.class.getName());

	/**
	 * The component type is boxed as an Integer, which matches the cast in
	 * createFormComponentBean, so maps from this overload and the next can be passed there
	 * directly.
	 */
	public static HashMap<String, Object> constructBasicCompDet(int compType,String displayName, String linkName) {
		HashMap<String, Object> fieldCompObj = new HashMap<String, Object>();
		fieldCompObj.put(COMPONENTTYPE, compType);
		fieldCompObj.put(DISPLAYNAME, displayName);
		fieldCompObj.put(LINKNAME, linkName);
		return fieldCompObj;
	}

	/**
	 * Adds a value entry; updatePlainTextComponentBean reads its text from this key for type 14
	 * components.
	 */
	public static HashMap<String, Object> constructBasicCompDet(int compType,String displayName, String linkName, Object value) {
		HashMap<String, Object> fieldCompObj = constructBasicCompDet(compType, displayName, linkName);
		fieldCompObj.put(VALUE, value);
		return fieldCompObj;
	}

	/**
	 * Unlike the other overloads, componentType is stored as a String and isMandatory is added;
	 * createFormComponentBean casts componentType to Integer, so these maps do not fit that path.
	 */
	public static HashMap<String, Object> constructBasicCompDet(String compType, String displayName, String linkName,boolean isMandatory) {
		HashMap<String, Object> fieldCompObj = new HashMap<String, Object>();
		fieldCompObj.put(COMPONENTTYPE, compType);
		fieldCompObj.put(DISPLAYNAME, displayName);
		fieldCompObj.put(LINKNAME, linkName);
		fieldCompObj.put(ISMANDATORY, isMandatory);
		return fieldCompObj;
	}

	/**
	 * The link name is given explicitly, and createAppBean still lowercases it.
	 */
	public static ApplicationBean createAppBean(Long ownerZUID, String appDisplayName, String appLinkName) {
		HashMap<String, Object> appDetails = new HashMap<String, Object>();
		appDetails.put(DISPLAYNAME, appDisplayName);
		appDetails.put(LINKNAME, appLinkName);
		return createAppBean(ownerZUID, appDetails);
	}

	/**
	 * With no linkName entry, the link name is derived from the display name and then lowercased;
	 * hasApplication applies the same derivation, so the existence checks in createZohoCRMApp and
	 * createGApps look up the name this overload would store.
	 */
	public static ApplicationBean createAppBean(Long ownerZUID, String appDisplayName) {
		HashMap<String, Object> appDetails = new HashMap<String, Object>();
		appDetails.put(DISPLAYNAME, appDisplayName);
		return createAppBean(ownerZUID, appDetails);
	}

	/**
	 * Every hidden app gets the same fixed settings: date format dd-MMM-yyyy, Los Angeles time
	 * zone, security level 3 and type HIDDEN_APP_TYPE. The link name, explicit or derived, is
	 * always lowercased.
	 */
	public static ApplicationBean createAppBean(Long ownerZUID, HashMap<String, Object> appDetails) {
		DelugeAppBean appBean = new DelugeAppBean(ownerZUID);
		appBean.setAppName((String) appDetails.get(DISPLAYNAME));
		appBean.setAppLinkName((getLinkName(appDetails).toLowerCase()));
		appBean.setDateFormat("dd-MMM-yyyy");
		appBean.setTimeZone("America/Los_Angeles");
		appBean.setSecurityLevel(3);
		appBean.setAppType(HIDDEN_APP_TYPE);
		return appBean;
	}

	public static FormBean createFormBean(String displayName, ApplicationBean appBean) {
		// Form type 1 is the default; createFormBean treats only type 2 specially.
		return createFormBean(displayName, 1, appBean);
	}

	public static FormBean createFormBean(String displayName, int formType, ApplicationBean appBean) {
		HashMap<String, Object> formDetails = new HashMap<String, Object>();
		formDetails.put(DISPLAYNAME, displayName);
		formDetails.put(COMPONENTTYPE, formType);
		return createFormBean(formDetails, appBean);
	}

	/**
	 * Components are loaded first, numbered by their list position, and only then does
	 * ValidateTree add the default fields and the app bean get attached. Without a components
	 * entry, the form has only the default fields.
	 */
	public static FormBean createFormBean(HashMap<String, Object> formDetails, ApplicationBean appBean) {
		String formLinkName = getLinkName(formDetails);
		DelugeFormBean formBean = new DelugeFormBean(formLinkName);
		formBean.setFormDisplayName((String) formDetails.get(DISPLAYNAME));
		// Only type 2 marks the form stateless; a missing key or any other type leaves the bean's
		// default. A present componentType must be an Integer, or the cast throws.
		if(formDetails.containsKey(COMPONENTTYPE) && (Integer)formDetails.get(COMPONENTTYPE) == 2) {
            formBean.setIsStatelessForm(true);
        }
		@SuppressWarnings("unchecked")
		List<HashMap<String, Object>> formCompDetails = (List<HashMap<String, Object>>) formDetails.get("components");
		if (formCompDetails != null) {
			loadFormComponents(formCompDetails, formBean);
		}
		ValidateTree.addDefaultFields(formBean, true);
		formBean.setAppBean(appBean);
		return formBean;
	}

	/**
	 * The sequence number is the list index, so the first component gets 0. Each component gets
	 * its back-reference to the form before it is added to it.
	 */
	private static void loadFormComponents(List<HashMap<String, Object>> formCompList, FormBean formBean) {
		for (int compInd = 0; compInd < formCompList.size(); compInd++) {
			HashMap<String, Object> formComp = (HashMap<String, Object>) formCompList.get(compInd);
			FormComponentBean formCompBean = HiddenApplication.createFormComponentBean(formComp);
			formCompBean.setSequenceNumber(compInd);
			formCompBean.setFormBean(formBean);
			formBean.addFormComponentBean(formCompBean);
		}
	}

	public static FormComponentBean createFormComponentBean(String displayName,int compType) {
		HashMap<String, Object> formComponentDetails = new HashMap<String, Object>();
		formComponentDetails.put(COMPONENTTYPE, compType);
		formComponentDetails.put(DISPLAYNAME, displayName);
		return createFormComponentBean(formComponentDetails);
	}

	/**
	 * componentType must be present and an Integer, because unboxing a missing value throws
	 * NullPointerException. BeanCreationUtil picks the bean from the type, and the casts in the
	 * switch rely on it returning the matching subclass for each listed type.
	 */
	public static FormComponentBean createFormComponentBean(HashMap<String, Object> formComponentDetails) {
		int compType = (Integer) formComponentDetails.get(COMPONENTTYPE);
		String labelName = getLinkName(formComponentDetails);
		String displayName = (String) formComponentDetails.get(DISPLAYNAME);
		FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(compType, labelName, displayName);
		formCompBean.setComponentType(compType);
		// Types not listed here keep only the generic settings made before and after the switch.
		switch (compType) 
		{
			case 1:
				updateSingleLineComponentBean((SingleLineComponentBean)formCompBean,formComponentDetails);
				break;
			case 10:
				updateDateComponentBean((DateComponentBean)formCompBean,formComponentDetails);
				break;
			case 5:
			case 6:
			case 7:
			case 19:
				updateNumberComponentBean((NumberComponentBean)formCompBean,formComponentDetails);
				break;
			case 14:
				updatePlainTextComponentBean ((PlainTextComponentBean)formCompBean,formComponentDetails);
				break;
			// Type 1101 is rewritten, so the bean ends up as type 29 with display type 101; the
			// cast requires the factory to return a RelatedFormComponentBean for 1101.
			case 1101:
				formCompBean.setComponentType(29);
				((RelatedFormComponentBean)formCompBean).setDisplayType(101);
				break;
		}
		// Display and label names are set again after the type handling, using the same link-name
		// rule as the factory call, so these values are what the bean keeps.
		formCompBean.setDisplayName((String) formComponentDetails.get(DISPLAYNAME));
		formCompBean.setLabelName(getLinkName(formComponentDetails));
		return formCompBean;
	}
	private static  PlainTextComponentBean  updatePlainTextComponentBean(PlainTextComponentBean plainCompBean, HashMap<String, Object> formComponentDetails )
	{
		// The text comes from the value entry and is null when the map has none.
		plainCompBean.setTextValue((String) formComponentDetails.get(VALUE));
		return plainCompBean;
	}
	private static  SingleLineComponentBean updateSingleLineComponentBean(SingleLineComponentBean singleCompBean, HashMap<String,Object>formComponentDetails )
	{
		singleCompBean.setDataType("STRING");
		return singleCompBean;
	}
	/**
	 * Worked cases: type 19 becomes type 5 with display type DECIMAL and 2 decimal places, type 5
	 * gets 0 decimal places, and types 6 and 7 keep their decimal length. The data type is
	 * computed last, so it reflects the adjusted type.
	 */
	private static  NumberComponentBean  updateNumberComponentBean(NumberComponentBean numberCompBean, HashMap<String,Object> formComponentDetails)
	{
		numberCompBean.setComponentType((Integer) formComponentDetails.get(COMPONENTTYPE));
		// type 19 is stored as type 5 with two decimal places
		if (numberCompBean.getComponentType() == 19) 
		{
			numberCompBean.setComponentType(5);
			numberCompBean.setDisplayType("DECIMAL");
			numberCompBean.setDecimalLength(2);
		} 
		else if ((Integer) formComponentDetails.get(COMPONENTTYPE) == 5) 
		{
			numberCompBean.setDecimalLength(0);
		}
		numberCompBean.setDataType(DelugeUtil.getDataType(numberCompBean));
		return numberCompBean;
	}
	private static  DateComponentBean updateDateComponentBean (DateComponentBean dateCompBean,HashMap<String,Object> formComponentDetails)
	{
		dateCompBean.setDataType("TIMESTAMP");
		return dateCompBean;
	}

	/**
	 * Uses the same link-name rule as getLinkName, written out inline.
	 */
	public static ViewBean createViewBean(HashMap<String, Object> viewDetails) {
		String displayName = (String) viewDetails.get(DISPLAYNAME);
		String viewLinkName = null;
		if (viewDetails.containsKey(LINKNAME)) {
			viewLinkName = (String) viewDetails.get(LINKNAME);
		} 
		else 
		{
			viewLinkName = NameUtil.getValidLinkName(displayName);
		}
		ViewBean viewBean = new ViewBean();
		viewBean.setViewDisplayName(displayName);
		viewBean.setViewLinkName(viewLinkName);
		return viewBean;
	}

	/**
	 * Uses containsKey, so a linkName key mapped to null returns null and is not replaced by a
	 * derived name.
	 */
	private static String getLinkName(HashMap<String, Object> compDetails) {
		if (compDetails.containsKey(LINKNAME)) {
			return (String) compDetails.get(LINKNAME);
		}
		return NameUtil.getValidLinkName((String) compDetails.get(DISPLAYNAME));
	}

	/**
	 * The link name is already in lowercase link form, so it is checked directly through
	 * BeanCreationUtil rather than through hasApplication's derivation. A second call for the same
	 * owner returns the stored bean without building anything.
	 */
	public static ApplicationBean createPaymentApp(Long ownerZUID) throws Exception {
		if (BeanCreationUtil.hasApplication(ownerZUID.toString(), "zc-payment-tracking-app")) {
			return BeanCreationUtil.getHiddenAppBean(ownerZUID + "", "zc-payment-tracking-app");
		}
		ApplicationBean appBean = createAppBean(ownerZUID, "ZC_PAYMENT_TRACKING_APP", "zc-payment-tracking-app");
		HashMap<String, Object> formDetails = new HashMap<String, Object>();
		formDetails.put(DISPLAYNAME, "Paypal WPS History");
		formDetails.put(COMPONENTS, PaymentsUtil.payment_WPS_History_Components);
		FormBean formBean = createFormBean(formDetails, appBean);
		// The form is the only component, placed under the Home page and shown through an auto
		// view.
		formBean.setAutoView(true);
		HashMap<String, Object> compsList = new HashMap<String, Object>();
		compsList.put(DEFAULT_PAGE, formBean);
		appBean.setComponentsList(compsList);
		// The app is persisted and migrated before the bean is returned.
		createApplication(appBean);
		return appBean;
	}

	public static ApplicationBean createZohoCRMApp(Long ownerZUID) throws Exception {
		if (hasApplication(ownerZUID + "", "ZOHOCRM")) {
			// The lookup name is derived from ZOHOCRM exactly as createAppBean derives it, so it
			// names the same app the creation branch stores.
			return BeanCreationUtil.getHiddenAppBean(ownerZUID + "", NameUtil.getValidLinkName("ZOHOCRM").toLowerCase());
		}
		ApplicationBean appBean = createAppBean(ownerZUID, "ZOHOCRM");
		HashMap<String, Object> formDetails = new HashMap<String, Object>();
		formDetails.put(DISPLAYNAME, "Users");
		formDetails.put(COMPONENTS, ZohoIntegrationUtil.crm_User_Form_Components);
		FormBean formBean = createFormBean(formDetails, appBean);
		formBean.setAutoView(true);
		HashMap<String, Object> compsList = new HashMap<String, Object>();
		compsList.put(DEFAULT_PAGE, formBean);
		appBean.setComponentsList(compsList);
		createApplication(appBean);
		// Only on the creation path, the account's super admin is recorded as the org owner of the
		// new app.
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		Long superAdminUserId = accountUsers.getUserIdFromZuid(accountUsers.getSuperAdminZuid());
		OrgUtil.addOrUpdateOrgAppOwner(appBean.getAppID(), superAdminUserId);
		return appBean;
	}

	/**
	 * The service version is looked up by connector id when the bean has one, otherwise by a link
	 * name generated from the service display name. The method then settles the connection id,
	 * then the datasource, and finally reuses the integration form for that datasource or builds a
	 * new one.
	 */
	public static FormBean createIntegrationForm(IntegrationComponentBean integCompBean) throws Exception 
    {
		ApplicationBean appBean=integCompBean.getFormBean().getAppBean();
		String serviceName=integCompBean.getServiceDisplayName();
		Long serviceVersionId = integCompBean.getConnectorId();
		
		ZCIntegServiceVersion serviceVersion = null;
		
		if(serviceVersionId != null){
			serviceVersion =ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,serviceVersionId);
		}else{
			serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,ServiceUtil.generateLinkName(serviceName));
		}
		
		Long connectionId=integCompBean.getConnectionId();
		String moduleLinkName=integCompBean.getModuleLinkName();
		String dataSourceLinkName=integCompBean.getDataSourceLinkName();
		// When the datasource is already registered on the app, its link name and connection are
		// taken from there. System-service modules use their own connection id, and the others use
		// the id held in their connection info.
		if(((DelugeAppBean)appBean).hasDatasource(dataSourceLinkName)) 
		{
			ServiceModuleInfo moduleInfo = (ServiceModuleInfo) ((DelugeAppBean)appBean).getDatasources().get(dataSourceLinkName);
			dataSourceLinkName = moduleInfo.getLinkName();
			connectionId = moduleInfo.getSystemService() != null ? moduleInfo.getConnectionId() : moduleInfo.getConnectionInfo().getConnectionId();
		}
		else if(StringUtils.isEmpty(dataSourceLinkName))
		{
			String connectionLinkName = null;
			
			boolean isSystemConnection = false;
			String serviceLinkName = serviceVersion.getServiceLinkName();
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
			// For a system service, an existing system connection is reused. The flag still routes
			// any connection created below through the system path.
			if(systemService != null) {
				ZCConnection systemConnection = ZCConnection.getInstance(systemService);
				isSystemConnection = true;
				if(systemConnection != null) {
					connectionId = systemConnection.getConnectionId();
				}
			}
			// For a field that comes from a datasource and has no connection of its own, the first
			// third-party form with the same service name and module is matched. That form's
			// connection is reused, or the new connection is stored on it, so both end up sharing
			// one connection.
			if(integCompBean.getConnectionId() == null && integCompBean.isFromDS())
			{
				HashMap<String,FormBean> formBeansList = appBean.getFormsList();
				for(FormBean formBean1 : formBeansList.values())
				{
					if(formBean1.getIsThirdPartyForm())
					{
						if(formBean1.getServiceDisplayName().equals(serviceName) && formBean1.getModuleLinkName().equals(moduleLinkName)) {
							if(formBean1.getConnectionId() == null) {
								if(connectionId == null) {
									connectionId = createConnectionForIntegrationField(serviceVersion, connectionLinkName, isSystemConnection, serviceLinkName);
								}
								formBean1.setConnectionId(connectionId);
							}
							else {
								connectionId = formBean1.getConnectionId();
							}
							break;
						}
					}
				}	
			}
			// Last resort; connectionLinkName is still null at this point, so the created
			// connection gets no explicit link name.
			if(connectionId == null) {
				connectionId = createConnectionForIntegrationField(serviceVersion, connectionLinkName, isSystemConnection, serviceLinkName);
			}
		}
		ZCDataSource datasource;
		// A named datasource overrides the module link name and connection id carried by the bean.
		if(StringUtils.isNotBlank(dataSourceLinkName)) 
		{
			datasource = ZCDataSource.getInstance(dataSourceLinkName);
			moduleLinkName = datasource.getCompleteJSON().getJSONObject("module").optString("linkName");
			connectionId = datasource.getConnectionId();
		}
		else 
		{
			// Otherwise the datasource is looked up by connection and module and created when
			// absent; only the zohoprojects service gets the bean's configuration parameters.
			datasource = ZCDataSource.getInstance(connectionId, moduleLinkName, null);
			if(datasource == null) {
				ServiceModuleInfo serviceModuleInfo=new ServiceModuleInfo();
				serviceModuleInfo.setApiLinkName(moduleLinkName);
				serviceModuleInfo.setConnectionId(connectionId);
				if("zohoprojects".equalsIgnoreCase(serviceVersion.getApiLinkName())) {
					serviceModuleInfo.setConfigurationParam("config_params", integCompBean.getConfigParams());
				}

				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
				datasource = zohoCreatorBean.createDatasource(serviceModuleInfo);
			}
		}
		// The resolved connection, connector version and datasource are written back onto the
		// integration bean before the form is resolved.
		integCompBean.setConnectionId(connectionId);
		integCompBean.setConnectorId(serviceVersion.getVersionId());
		integCompBean.setDataSource(datasource);
		FormBean formBean=ZohoCreatorUtil.getIntegrationFormBean(datasource, appBean);
		// When an integration form already exists for the datasource, the datasource is attached
		// to it and the app's references to the connection and the datasource are recorded.
		if(formBean!=null)
		{
			formBean.setDataSource(datasource);
			ConnectionReferenceUtil.addEditApplicationConnection(appBean.getAppID(), connectionId, null);
			DatasourceReferenceUtil.addDatasourceReference(datasource.getModuleId(), appBean.getAppID());
		}
		else
		{
			// A new form is named from the service display name plus the module's API link name,
			// and its link name is generated with the app id. It is registered on the app only for
			// fields that come from a datasource.
			String formDispName = serviceVersion.getDisplayName() + " " + datasource.getApiLinkName();
			String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName, "form");
			formBean=ZohoCreatorUtil.createIntegrationForm(integCompBean.getOwnerZUID(),appBean,formDispName, formLinkName ,datasource,false);
			formBean.setServiceDisplayName(serviceVersion.getDisplayName());
			formBean.setServiceVersionId(serviceVersion.getVersionId());
			formBean.setModuleLinkName(datasource.getApiLinkName());
			formBean.setConnectionId(datasource.getConnectionId());
			formBean.setDataSource(datasource);
			formBean.setDataSourceLinkName(datasource.getLinkName());
			if(integCompBean.isFromDS())
			{
				appBean.addForm(formBean);
				((DelugeAppBean)appBean).addToDatasourceIntegrationFormMap(datasource.getLinkName(), formBean.getFormLinkName());
			}
		}
		return formBean;
	}
	/**
	 * A system connection is created against the public service through createIfNotExist. A user
	 * connection is instead bound to the service version and the current environment, with empty
	 * auth JSON. The logged-in user is creator, owner and modifier in both cases.
	 */
	private static Long createConnectionForIntegrationField(ZCIntegServiceVersion serviceVersion, String connectionLinkName,
			boolean isSystemConnection , String serviceLinkName) throws Exception {
		Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setCreatedBy(createdBy);
		connectionInfo.setOwner(createdBy);
		connectionInfo.setModifiedBy(createdBy);
		connectionInfo.setDisplayName(serviceVersion.getDisplayName());
		connectionInfo.setLinkName(connectionLinkName);
		if(isSystemConnection) {
			connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName));
			return ConnectionUtil.createIfNotExist(connectionInfo);
		}
		else {
			connectionInfo.setConnector(serviceVersion);
			connectionInfo.setEnvironmentId(ConnectionUtil.getCurrentEnvironmentId(null));
			ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
			connectionAuthInfo.setAuthInfo(new JSONObject());
			connectionAuthInfo.setCreatedBy(createdBy);
			connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
			return ZCUserConnectionProcessor.getInstance().createConnection(connectionInfo);
		}
	}

	public static ApplicationBean createGApps(Long ownerZUID) throws Exception {
		if (hasApplication(ownerZUID + "", "GApps")) {
			return BeanCreationUtil.getHiddenAppBean(ownerZUID + "", NameUtil.getValidLinkName("GApps").toLowerCase());
		}
		ApplicationBean appBean = createAppBean(ownerZUID, "GApps");

		HashMap<String, Object> formDetails = new HashMap<String, Object>();
		// "Users" is lowercased, so the GApps form's display name is "users", unlike the CRM
		// form's "Users".
		formDetails.put(DISPLAYNAME, "Users".toLowerCase());
		formDetails.put(COMPONENTS, ZohoIntegrationUtil.gapps_User_Form_Components);

		FormBean formBean = createFormBean(formDetails, appBean);
		formBean.setAutoView(true);

		HashMap<String, Object> compsList = new HashMap<String, Object>();
		compsList.put(DEFAULT_PAGE, formBean);
		appBean.setComponentsList(compsList);

		createApplication(appBean);
		return appBean;
	}

	/**
	 * The app is written to the database first, and migration then runs on its app id. Previously
	 * migrated content is deleted, the app migration runs, and then the workflow and workflow V2
	 * migrations follow. The elapsed milliseconds are logged at SEVERE level.
	 */
	public static ApplicationBean createApplication(ApplicationBean appBean) throws Exception {
		PopulateData populateData = new PopulateData(appBean.getOwnerZUID());
		populateData.populateAppToDB(appBean);
		logger.log(Level.SEVERE, "CreateApplication for HiddenApplication : " + "Going to start migration for application "+appBean.getAppLinkName());
		long startTime = System.currentTimeMillis();
		CreatorFiveMigrationBean cfmbThis = CreatorFiveMigration.getInstance(appBean.getOwnerZUID() + "");
		cfmbThis.deleteMigratedContentForApp(appBean.getAppID());
		cfmbThis.runMigrationForApp(appBean.getAppID());
        cfmbThis.workflowMigration("" +appBean.getOwnerZUID(), appBean.getAppID());
        cfmbThis.workflowV2Migration("" +appBean.getOwnerZUID(), appBean.getAppID());
		logger.log(Level.SEVERE, "CreateApplication for HiddenApplication :: "+ "Finished migration for application "+appBean.getAppLinkName()+" .. Time taken for app migration is "+(System.currentTimeMillis()-startTime));
		return appBean;
	}

	/**
	 * Normalizes the link name as createAppBean does, so for example "GApps" is checked under its
	 * derived, lowercased link name.
	 */
	public static boolean hasApplication(String ownerZUID, String appLinkName) throws Exception {
		appLinkName = NameUtil.getValidLinkName(appLinkName).toLowerCase();
		return BeanCreationUtil.hasApplication(ownerZUID, appLinkName);
	}

	/**
	 * Matches the lowercased name exactly against the three fixed names, so "GAPPS" and "gapps"
	 * both match but a derived variant that differs in more than case does not.
	 */
	public static boolean isHiddenApplication(String appLinkName) throws Exception {
		appLinkName = appLinkName.toLowerCase();
		return ((appLinkName.equals("zc-payment-tracking-app".toLowerCase()))
				|| (appLinkName.equals("ZOHOCRM".toLowerCase()) || (appLinkName.equals("GApps".toLowerCase()))));
	}
}
