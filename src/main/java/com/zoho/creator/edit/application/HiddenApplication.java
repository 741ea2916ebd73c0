/*
 * Builds hidden applications (app type 4) from nested HashMap descriptions and saves them. Detail
 * maps keyed by the constants below become a DelugeAppBean, a DelugeFormBean whose components are
 * numbered in list order, or a ViewBean; a link name is taken from LINKNAME when present and
 * otherwise derived from the display name. The three fixed apps are each created at most once per
 * owner: check for the app, build a bean with one form under "Home", then call createApplication,
 * which writes to the database and runs the migration steps. createIntegrationForm separately
 * resolves the connector, connection and datasource for an integration field and then reuses or
 * creates the matching form.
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
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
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
	 * Keys read from the detail maps by createAppBean, createFormBean, createFormComponentBean and
	 * createViewBean; the same key names serve apps, forms, components and views.
	 */
	public final static String DISPLAYNAME ="displayName";
	public final static String LINKNAME ="linkName";
	public final static String COMPONENTTYPE="componentType";
	public final static String ISMANDATORY = "isMandatory";
	public final static String VALUES = "values";
	public final static String VALUE = "value";
	
	public static final String COMPONENTS = "components";
	public static final String DISPLAYTYPE = "display type";
	/**
	 * Key under which each fixed app stores its single form in the components list.
	 */
	public static final String DEFAULT_PAGE = "Home";
	/**
	 * Set on every bean built by createAppBean; isHiddenApplication does not read it and matches
	 * on link names instead.
	 */
	public static final int HIDDEN_APP_TYPE = 4;
	private static Logger logger = Logger.getLogger(HiddenApplication.class.getName());
	
	/**
	 * Stores compType as an Integer, which createFormComponentBean later reads back with an (int)
	 * cast.
	 */
	public static HashMap<String,Object> constructBasicCompDet(int compType , String displayName , String linkName ){
		HashMap<String,Object> fieldCompObj = new HashMap<>();
		fieldCompObj.put(COMPONENTTYPE, compType);
		fieldCompObj.put(DISPLAYNAME, displayName);
		fieldCompObj.put(LINKNAME, linkName);
		return fieldCompObj;
	}
	/**
	 * The literal "value" is the same key as VALUE, which updatePlainTextComponentBean reads for
	 * plain text components.
	 */
	public static HashMap<String,Object> constructBasicCompDet(int compType , String displayName , String linkName , Object value  ){
		HashMap<String,Object> fieldCompObj = constructBasicCompDet(compType , displayName , linkName );
		fieldCompObj.put("value", value);
		return fieldCompObj;
	}
	/**
	 * Unlike the int overloads, this one stores compType as a String and adds the mandatory flag.
	 */
	public static HashMap<String,Object> constructBasicCompDet(String compType , String displayName , String linkName , boolean isMandatory ){
		HashMap<String,Object> fieldCompObj = new HashMap<>();
		fieldCompObj.put(COMPONENTTYPE, compType);
		fieldCompObj.put(DISPLAYNAME, displayName);
		fieldCompObj.put(LINKNAME, linkName);
		fieldCompObj.put(ISMANDATORY, isMandatory);
		return fieldCompObj;
	}

	public static ApplicationBean createAppBean(Long ownerZUID , String appDisplayName , String appLinkName){
		final HashMap<String, Object> appDetails = new HashMap<String , Object>();
		appDetails.put(DISPLAYNAME, appDisplayName);
		appDetails.put(LINKNAME, appLinkName);
		return createAppBean(ownerZUID , appDetails);
	}
	public static ApplicationBean createAppBean(Long ownerZUID , String appDisplayName){
		final HashMap<String, Object> appDetails = new HashMap<String , Object>();
		appDetails.put(DISPLAYNAME, appDisplayName);
		return createAppBean(ownerZUID , appDetails);
	}
	/**
	 * All overloads end here; the link name is lowercased whether it was given or derived, so
	 * "ZOHOCRM" is stored as the lowercased result of NameUtil.getValidLinkName. The date format,
	 * time zone and security level are fixed defaults for every hidden app.
	 */
	public static ApplicationBean createAppBean(Long ownerZUID , final HashMap<String, Object> appDetails){
		DelugeAppBean appBean = new DelugeAppBean(ownerZUID);
		appBean.setAppName((String) appDetails.get(DISPLAYNAME));
		// Lowercasing matches hasApplication, which normalises a name the same way before looking
		// it up.
		appBean.setAppLinkName(getLinkName(appDetails).toLowerCase());
		appBean.setDateFormat("dd-MMM-yyyy");
		appBean.setTimeZone("America/Los_Angeles");
		appBean.setSecurityLevel(3);
		appBean.setAppType(HIDDEN_APP_TYPE);
		return appBean;
	}

	/**
	 * Form type 1 is the default; only type 2 marks the form as stateless in createFormBean.
	 */
	public static FormBean createFormBean( String displayName, ApplicationBean appBean ){
		return createFormBean(displayName,1,appBean);
	}
	
	public static FormBean createFormBean( String displayName, int formType, ApplicationBean appBean ){
		final HashMap<String, Object> formDetails = new HashMap<String , Object>();
		formDetails.put(DISPLAYNAME, displayName);
		formDetails.put(COMPONENTTYPE, formType);
		return createFormBean(formDetails,appBean);
	}
	
	
	/**
	 * Reads the component list under COMPONENTS and loads it in list order before
	 * ValidateTree.addDefaultFields runs. The app bean is attached last.
	 */
	public static FormBean createFormBean(HashMap<String, Object> formDetails,ApplicationBean appBean) {
		// Get form properties and form field details and pass them to the form bean
		String formLinkName = getLinkName(formDetails);
		DelugeFormBean formBean = new DelugeFormBean(formLinkName);
		formBean.setFormDisplayName((String) formDetails.get(DISPLAYNAME));
		if (formDetails.containsKey(COMPONENTTYPE)) {
			// Form type 2 is a stateless form
			if ((int) formDetails.get(COMPONENTTYPE) == 2) {
				formBean.setIsStatelessForm(true);
			}
		}
		@SuppressWarnings("unchecked")
		List<HashMap<String, Object>> formCompDetails = (List<HashMap<String, Object>>) formDetails.get(COMPONENTS);

		loadFormComponents(formCompDetails, formBean);
		ValidateTree.addDefaultFields(formBean, true);

		formBean.setAppBean(appBean);
		return formBean;
	}

	private static void loadFormComponents(List<HashMap<String, Object>> formCompList, FormBean formBean) {

		// sequenceNumber runs one ahead of the index, so the component at index 0 gets 1 and index
		// 2 gets 3; list order decides the field order on the form.
		for (int compInd = 0, sequenceNumber = 1; compInd < formCompList.size(); compInd++, sequenceNumber++) {
			HashMap<String, Object> formComp = formCompList.get(compInd);
			FormComponentBean formCompBean = createFormComponentBean(formComp);
			formCompBean.setSequenceNumber(sequenceNumber);
			// Link the component back to its form
			formCompBean.setFormBean(formBean);
			formBean.addFormComponentBean(formCompBean);
		}
	}

	public static FormComponentBean createFormComponentBean(String displayName , int compType){
		final HashMap<String, Object> formComponentDetails = new HashMap<String, Object>();
		formComponentDetails.put(COMPONENTTYPE, compType);
		formComponentDetails.put(DISPLAYNAME, displayName);
		return createFormComponentBean(formComponentDetails);
	}
	
	
	/**
	 * BeanCreationUtil picks the concrete bean for compType; the switch then casts it, so types 1,
	 * 5, 6, 7, 19, 10, 14 and 1101 must yield the matching subclass. Types not listed keep only
	 * the common settings.
	 */
	public static FormComponentBean createFormComponentBean(HashMap<String, Object> formComponentDetails) {
		int compType = (int) formComponentDetails.get(COMPONENTTYPE);
		// Get label name and display name
		String labelName = getLinkName(formComponentDetails);
		String displayName = (String) formComponentDetails.get(DISPLAYNAME);
		FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(compType,labelName,displayName);
		// Set Component type to FormComponentBean
		formCompBean.setComponentType(compType);
		switch (compType) {
		case 1:
			updateSingleLineComponentBean((SingleLineComponentBean) formCompBean, formComponentDetails);
			break;
		case 5:
		case 6:
		case 7:
		case 19:
			updateNumberComponentBean((NumberComponentBean) formCompBean, formComponentDetails);
			break;
		case 10:
			updateDateComponentBean((DateComponentBean) formCompBean, formComponentDetails);
			break;
		case 14:
			updatePlainTextComponentBean((PlainTextComponentBean) formCompBean, formComponentDetails);
			break;
		// 1101 is only an input code: the bean is built for 1101, then its stored type becomes 29
		// with display type 101.
		case 1101:
			formCompBean.setComponentType(29);
			((RelatedFormComponentBean)formCompBean).setDisplayType(101);
			break;
 		default:
			break;
		}
		// Display and label names are set again from the same map after type-specific updates,
		// using the same values given to getFormComponentBean.
		formCompBean.setDisplayName((String) formComponentDetails.get(DISPLAYNAME));
		formCompBean.setLabelName(getLinkName(formComponentDetails));
		return formCompBean;
	}

	private static PlainTextComponentBean updatePlainTextComponentBean(PlainTextComponentBean plainCompBean,
			HashMap<String, Object> formComponentDetails) {
		// Reads the text from the VALUE key; a map without it leaves the text null.
		plainCompBean.setTextValue((String) formComponentDetails.get(HiddenApplication.VALUE));
		return plainCompBean;
	}

	private static SingleLineComponentBean updateSingleLineComponentBean(SingleLineComponentBean singleCompBean,
			HashMap<String, Object> formComponentDetails) {
		singleCompBean.setDataType("STRING");
		return singleCompBean;
	}

	/**
	 * Example: type 19 is stored as 5 with DECIMAL display and 2 decimals; type 5 gets 0 decimals;
	 * types 6 and 7 keep their type and decimal length. The data type is derived last, so it
	 * reflects the final type.
	 */
	private static NumberComponentBean updateNumberComponentBean(NumberComponentBean numberCompBean,
			HashMap<String, Object> formComponentDetails) {
		numberCompBean.setComponentType((int) formComponentDetails.get(COMPONENTTYPE));
		if (numberCompBean.getComponentType() == 19) {
			numberCompBean.setComponentType(5);
			numberCompBean.setDisplayType("DECIMAL");
			numberCompBean.setDecimalLength(2);
		} else if ((int) formComponentDetails.get(COMPONENTTYPE) == 5) {
			numberCompBean.setDecimalLength(0);
		}
		numberCompBean.setDataType(DelugeUtil.getDataType(numberCompBean));
		return numberCompBean;
	}

	private static DateComponentBean updateDateComponentBean(DateComponentBean dateCompBean,
			HashMap<String, Object> formComponentDetails) {
		dateCompBean.setDataType("TIMESTAMP");
		return dateCompBean;
	}

	/**
	 * The view link name is used as given or derived from the display name; unlike app link names
	 * it is not lowercased.
	 */
	public static ViewBean createViewBean( HashMap<String, Object> viewDetails) {
		String displayName = (String) viewDetails.get(DISPLAYNAME);
		String viewLinkName = null;
		if(viewDetails.containsKey(HiddenApplication.LINKNAME)){
			viewLinkName = (String) viewDetails.get(LINKNAME);
		}
		else{
			viewLinkName = NameUtil.getValidLinkName(displayName);
		}
		ViewBean viewBean = new ViewBean();
		viewBean.setViewDisplayName(displayName);
		viewBean.setViewLinkName(viewLinkName);
		return viewBean;
	}

	/**
	 * An explicit LINKNAME wins; a key that is present with a null value returns null instead of
	 * falling back to the display name.
	 */
	private static String getLinkName(HashMap<String, Object> compDetails) {
		if (compDetails.containsKey(LINKNAME)) {
			return (String) compDetails.get(LINKNAME);
		} else {
			return NameUtil.getValidLinkName((String) compDetails.get(DISPLAYNAME));
		}
	}

	/**
	 * The existence check uses the literal link name without normalising it. Otherwise the app is
	 * built with that explicit link name and one auto-view form from the payment component list,
	 * then saved. The super admin is recorded as org owner only after createApplication has run,
	 * using appBean.getAppID().
	 */
	public static ApplicationBean createPaymentApp ( Long ownerZUID ) throws Exception {
		if(BeanCreationUtil.hasApplication(ownerZUID.toString(), "zc-payment-tracking-app")){
			return BeanCreationUtil.getHiddenAppBean(ownerZUID+"", "zc-payment-tracking-app");
		}
		ApplicationBean appBean = createAppBean(ownerZUID , "ZC_PAYMENT_TRACKING_APP" , "zc-payment-tracking-app");
		final HashMap<String, Object> formDetails = new HashMap<String ,  Object>();
		formDetails.put(DISPLAYNAME, "Paypal WPS History");
		formDetails.put(COMPONENTS, PaymentsUtil.payment_WPS_History_Components);
		FormBean formBean = createFormBean(formDetails,appBean);
		formBean.setAutoView(true);
		HashMap<String, Object> compsList = new HashMap<String , Object>();
		compsList.put(DEFAULT_PAGE, formBean);
		appBean.setComponentsList(compsList);
		createApplication(appBean);
		/* Add the super admin as owner of this app */
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		Long superAdminUserId = accountUsers.getUserIdFromZuid(accountUsers.getSuperAdminZuid());
		OrgUtil.addOrUpdateOrgAppOwner(appBean.getAppID(), superAdminUserId);
		return appBean;
	}

	/**
	 * hasApplication and the fetch both normalise "ZOHOCRM" and lowercase it, which is the same
	 * link name createAppBean derives when it builds the app.
	 */
	public static ApplicationBean createZohoCRMApp ( Long ownerZUID ) throws Exception {
		if(hasApplication(ownerZUID+"", "ZOHOCRM")){
			return BeanCreationUtil.getHiddenAppBean(ownerZUID+"", NameUtil.getValidLinkName("ZOHOCRM").toLowerCase());
		}
		ApplicationBean appBean = createAppBean(ownerZUID , "ZOHOCRM");
		final HashMap<String, Object> formDetails = new HashMap<String ,  Object>();
		formDetails.put(DISPLAYNAME, "Users");
		formDetails.put(COMPONENTS, ZohoIntegrationUtil.crm_User_Form_Components);
		FormBean formBean = createFormBean(formDetails,appBean);
		formBean.setAutoView(true);
		HashMap<String, Object> compsList = new HashMap<String , Object>();
		compsList.put(DEFAULT_PAGE, formBean);
		appBean.setComponentsList(compsList);
		createApplication(appBean);
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		Long superAdminUserId = accountUsers.getUserIdFromZuid(accountUsers.getSuperAdminZuid());
		OrgUtil.addOrUpdateOrgAppOwner(appBean.getAppID(), superAdminUserId);
		return appBean;
	}
	
	/**
	 * Resolves a connector, connection and datasource for an integration component, writes them
	 * back to the component, and returns either an existing form for that datasource or a newly
	 * created one.
	 */
	public static FormBean createIntegrationForm(IntegrationComponentBean integCompBean) throws Exception {

		// The component must already belong to a form that has an app bean; the app is reached
		// only through that form.
		ApplicationBean appBean = integCompBean.getFormBean().getAppBean();
		
		String serviceName = integCompBean.getServiceDisplayName();
		Long serviceVersionId = integCompBean.getConnectorId();

		// The connector is looked up by version id when the component has one, otherwise by a link
		// name generated from the service display name.
		ZCConnector connector = (serviceVersionId != null) ? ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,
				serviceVersionId) : ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,
						ConnectorUtil.generateLinkName(serviceName));

		Long connectionId = integCompBean.getConnectionId();
		String moduleLinkName = integCompBean.getModuleLinkName();

		ZCDataSource datasource = null;
		String dataSourceLinkName = integCompBean.getDataSourceLinkName();

		// A datasource already registered on the app supplies its link name and connection id;
		// system-service modules keep their own connection id, and others take it from their
		// connection info.
		if (((DelugeAppBean) appBean).hasDatasource(dataSourceLinkName)) {
			ServiceModuleInfo moduleInfo = (ServiceModuleInfo) ((DelugeAppBean) appBean).getDatasources()
					.get(dataSourceLinkName);
			dataSourceLinkName = moduleInfo.getLinkName();
			connectionId = moduleInfo.getSystemService() != null ? moduleInfo.getConnectionId()
					: moduleInfo.getConnectionInfo().getConnectionId();
		}
		else if(StringUtils.isEmpty(dataSourceLinkName)){
			// Stays null and is passed unchanged to createConnectionForIntegrationField.
			String connectionLinkName = null;
			boolean isSystemConnection = false;
			String serviceLinkName = connector.getServiceLinkName();
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
			ZCConnection systemConnection = null;
			if ((integCompBean.getConnectionId() == null) && (systemService!=null)) {
				systemConnection = ZCConnection.getInstance(systemService);
				isSystemConnection = true;
				if (systemConnection != null) {
					connectionId = systemConnection.getConnectionId();
				}
			}
			
			// Tests the component's own connection id, not the local one, so the form scan still
			// runs after a system connection has been found.
			if ((integCompBean.getConnectionId() == null) && (integCompBean.isFromDS())) {
				HashMap<String, FormBean> formBeansList =  appBean.getFormsList();
				for (FormBean formBean : formBeansList.values()) {
					if (formBean.getIsThirdPartyForm()) {
						// Fills a missing service display name from the datasource's connector so
						// the comparison below has a value to compare.
						if (formBean.getServiceDisplayName() == null && formBean.getDataSourceLinkName() != null) {
							ZCDataSource datasource2 = ZCDataSource.getInstance(formBean.getDataSourceLinkName());
							formBean.setServiceDisplayName(datasource2.getConnection().getConnector().getDisplayName());
						}
						// Matches on both service display name and module link name. A form
						// without a connection id receives the resolved or newly created id;
						// otherwise its id is adopted.
						if ((formBean.getServiceDisplayName().equals(serviceName))
								&& (formBean.getModuleLinkName().equals(moduleLinkName))) {
							if (formBean.getConnectionId() == null) {
								if (connectionId == null) {
									connectionId = createConnectionForIntegrationField(connector,connectionLinkName,isSystemConnection,serviceLinkName);
								}
								formBean.setConnectionId(connectionId);
							} else {
								connectionId = formBean.getConnectionId();
							}
							// Only the first matching form is used.
							break;
						}
					}
				}
			}
			if (connectionId == null) {	
				connectionId = createConnectionForIntegrationField(connector,connectionLinkName,isSystemConnection,serviceLinkName);
			}
		}
		
		// Once a datasource link name is known, the datasource loaded by it overrides the module
		// link name and connection id resolved above.
		if (StringUtils.isNotBlank(dataSourceLinkName)) {
			datasource = ZCDataSource.getInstance(dataSourceLinkName);
			moduleLinkName = datasource.getCompleteJSON().getJSONObject("module").optString("linkName");
			connectionId = datasource.getConnectionId();
		} else {

			// Otherwise the datasource is found by connection and module, or created through the
			// ZohoCreatorBean lookup when none exists.
			datasource = ZCDataSource.getInstance(connectionId, moduleLinkName, null);
			if (datasource == null) {
				ServiceModuleInfo serviceModuleInfo = new ServiceModuleInfo();
				serviceModuleInfo.setApiLinkName(moduleLinkName);
				serviceModuleInfo.setConnectionId(connectionId);
				// Configuration parameters are passed only when the connector's API link name is
				// zohoprojects, compared case-insensitively.
				if ("zohoprojects".equalsIgnoreCase(connector.getApiLinkName())) {
					serviceModuleInfo.setConfigurationParam("config_params", integCompBean.getConfigParams());
				}
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
				datasource = ZCDataSource.getInstance(zohoCreatorBean.createDatasource(serviceModuleInfo));

			}
		}

		// The component gets the resolved values before the form lookup, so both branches below
		// see the same datasource.
		integCompBean.setConnectionId(connectionId);
		integCompBean.setConnectorId(connector.getVersionId());
		integCompBean.setDataSource(datasource);

		// An existing form for the datasource is reused, and connection and datasource references
		// are recorded for the app only in that case.
		FormBean formBean = ZohoCreatorUtil.getIntegrationFormBean(datasource, appBean);
		if (formBean != null) {
			formBean.setDataSource(datasource);
			ConnectionReferenceUtil.addEditApplicationConnection(appBean.getAppID(), connectionId, null);
			DatasourceReferenceUtil.addDatasourceReference(datasource.getModuleId(), appBean.getAppID());
		} else {
			// The new form name joins the connector display name and the module API link name, for
			// example "Mail" and "contacts" give "Mail contacts".
			String formDispName = connector.getDisplayName() + " " + datasource.getApiLinkName();
			String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName, "form");
			formBean = ZohoCreatorUtil.createIntegrationForm(integCompBean.getOwnerZUID(), appBean, formDispName,
					formLinkName, datasource, false);
			formBean.setServiceDisplayName(connector.getDisplayName());
			formBean.setServiceVersionId(connector.getVersionId());
			formBean.setModuleLinkName(datasource.getApiLinkName());
			formBean.setConnectionId(datasource.getConnectionId());
			formBean.setDataSource(datasource);
			formBean.setDataSourceLinkName(datasource.getLinkName());
			// Only components marked fromDS add the new form to the app and map the datasource
			// link name to the form link name.
			if(integCompBean.isFromDS()) {
				appBean.addForm(formBean);
				((DelugeAppBean)appBean).addToDatasourceIntegrationFormMap(datasource.getLinkName(), formBean.getFormLinkName());
			}
		}

		return formBean;
	
	}
	
	/**
	 * The logged-in user is recorded as creator, owner and modifier. A system service returns
	 * early through createIfNotExist on the public integ service. Any other connector gets the
	 * current environment and empty auth info and is created through ZCUserConnectionProcessor.
	 */
	private static Long createConnectionForIntegrationField(ZCConnector connector, String connectionLinkName, boolean isSystemConnection, String serviceLinkName) throws Exception {
		Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setCreatedBy(createdBy);
		connectionInfo.setOwner(createdBy);
		connectionInfo.setModifiedBy(createdBy);
		connectionInfo.setDisplayName(connector.getDisplayName());
		connectionInfo.setLinkName(connectionLinkName);	

		if ((isSystemConnection)) {
			connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName));
			return ConnectionUtil.createIfNotExist(connectionInfo);
		}

		connectionInfo.setConnector(connector);
		connectionInfo.setEnvironmentId(EnvironmentUtil.getCurrentEnvironmentId(null));

		ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
		connectionAuthInfo.setAuthInfo(new JSONObject());
		connectionAuthInfo.setCreatedBy(createdBy);
		connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
		return ZCUserConnectionProcessor.getInstance().createConnection(connectionInfo);
	}

	/**
	 * Builds its form with the lowercased display name "users" and, unlike the other two fixed
	 * apps, records no super admin owner.
	 */
	public static ApplicationBean createGApps ( Long ownerZUID ) throws Exception {
		if(hasApplication(ownerZUID+"", "GApps")){
			return BeanCreationUtil.getHiddenAppBean(ownerZUID+"", NameUtil.getValidLinkName("GApps").toLowerCase());
		}
		ApplicationBean appBean = createAppBean(ownerZUID , "GApps");
		final HashMap<String, Object> formDetails = new HashMap<String ,  Object>();
		formDetails.put(DISPLAYNAME, "Users".toLowerCase());
		formDetails.put(COMPONENTS, ZohoIntegrationUtil.gapps_User_Form_Components);
		FormBean formBean = createFormBean(formDetails,appBean);
		formBean.setAutoView(true);
		HashMap<String, Object> compsList = new HashMap<String , Object>();
		compsList.put(DEFAULT_PAGE, formBean);
		appBean.setComponentsList(compsList);
		createApplication(appBean);
		return appBean;
	}
	
	/**
	 * The app is written to the database before migration, because each migration step is keyed by
	 * appBean.getAppID(). Migrated content for the app is deleted before migration runs, followed
	 * by the workflow and then the workflowV2 steps. The elapsed time logged is in milliseconds.
	 */
	public static ApplicationBean createApplication(ApplicationBean appBean) throws Exception{
		PopulateData populateData = new PopulateData(appBean.getOwnerZUID());
		populateData.populateAppToDB(appBean);
		logger.log(Level.SEVERE, "CreateApplication for HiddenApplication : Going to start migration for application "+appBean.getAppLinkName());
		long startTime = System.currentTimeMillis();
		CreatorFiveMigrationBean migrationBean = CreatorFiveMigration.getInstance(appBean.getOwnerZUID()+"");
		migrationBean.deleteMigratedContentForApp( appBean.getAppID() );
		migrationBean.runMigrationForApp(appBean.getAppID());
		migrationBean.workflowMigration( appBean.getOwnerZUID()+"" , appBean.getAppID() );
		migrationBean.workflowV2Migration( appBean.getOwnerZUID()+"" , appBean.getAppID() );
		logger.log(Level.SEVERE, "CreateApplication for HiddenApplication :: Finished migration for application "+appBean.getAppLinkName()+" .. Time taken for app migration is "+(System.currentTimeMillis() - startTime));
		return appBean;
	}

	/**
	 * Normalises the name as createAppBean does, so "GApps" is checked under the same link name it
	 * is stored with.
	 */
	public static boolean hasApplication(String ownerZUID, String appLinkName) throws Exception {
		appLinkName = NameUtil.getValidLinkName(appLinkName).toLowerCase();
		return BeanCreationUtil.hasApplication(ownerZUID, appLinkName);
	}
	/**
	 * A case-insensitive match against the three fixed names, for example "ZohoCRM" matches. The
	 * name is not normalised with getValidLinkName, and a null name throws at toLowerCase.
	 */
	public static boolean isHiddenApplication(final String appLinkName) throws Exception {
		String tempAppLinkName = appLinkName.toLowerCase();
		return tempAppLinkName.equals("zc-payment-tracking-app".toLowerCase()) || tempAppLinkName.equals("ZOHOCRM".toLowerCase()) || tempAppLinkName.equals("GApps".toLowerCase()) ;
	}

}
