/*
 * Holds the definition of one form while it is edited: its identity, page and section placement,
 * submission limits and schedule, notification email settings, geofencing, icons for each device
 * type, and the components, tasks, rules and approvals that belong to it. addFormComponentBean
 * fills three structures at once: an insertion-ordered map from label name to bean, a map from
 * component ID to label name, and an ordered list of IDs. Lookups by label and lookups by ID
 * therefore reach the same beans. Each bean added through the add methods gets a back reference to
 * this form. Some getters derive their value or fill state lazily: the display name, the success
 * message, the integration service version, the icon map and the lazy components holder.
 */
package com.zoho.creator.edit.form.bean;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.approval.ApprovalBuilderForm;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.holder.LazyComponentsHolder;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.ml.consumer.vertical.NamingResult;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.creator.taskbuilder.TaskBuilderForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.json.JSONObject;

/**
 * A plain mutable bean with no constructor logic. Each field starts at the value written on its
 * declaration and changes through the setters, the add and remove methods, and the few getters
 * that fill state lazily.
 */
public class FormBean
{
	private String exFormLinkName =null; 
	private String formLinkName =null; 
	private String formDisplayName =null; 
	private String formTemplateName =null; 
	private Long pageID =null; 
	private Long formID =null; 
	private Long groupFormID =null; //Group Field Form ID
	/**
	 * -1 until setTemplateID is called; getTemplateID returns the stored value unchanged.
	 */
	private int templateID = -1;
	private String pageName =null; 
	private String pageLinkName =null; 
	/**
	 * Unlike the other flags here, this one starts as true, so auto view stays on unless
	 * setAutoView(false) is called.
	 */
	private boolean autoView = true; 
	private String autoViewLinkName; 
	private boolean isStatelessForm = false;
	private boolean isGroupFieldForm = false;
	private boolean isWithAction = false;
	/**
	 * Package-private. It is read through isCaptchaEnabled and written through setEnableCaptcha,
	 * whose names differ from the field's.
	 */
	boolean enableCaptcha =  false;
	private Long formLinkID = null;
	private String successMsg =null;
	private int labelAlignment = 1;
	/**
	 * Starts at 0L rather than null, so isDeleteDraftNeeded reaches the FormProperty check unless
	 * a caller explicitly stores null.
	 */
	private Long featureProperty = 0L;
	/**
	 * Starts as an empty list so addButton can append without a null check; setButtonsList swaps
	 * in the list that later addButton calls append to.
	 */
	private List<ButtonTree> buttonsList = new ArrayList<>();
	/**
	 * -1 until setSequenceNumber is called.
	 */
	private int sequenceNumber = -1;
	private String tableName = null;
	private boolean isUpdate = false;
	private boolean isBulkSubmit = false;
	
	private String formStartTime = null;
	private String formEndTime = null;
	private String formStartMsg = null;
	private String formEndMsg = null;
	private String formAction = null;
	private String isnexturl = null;
	private String compType = null;
	private String openin = null;

	private String openurlvalue = null;
	private String sucmsgdisplay = null;
	private Long fadeoutsecs = null;
	
	private boolean oneEntryPerIP = false;
	private boolean oneEntryPerUser = false;
	private Long noOfAllowedEntries = null;
	private String oneEntryPerIPMsg = null;
	private String oneEntryPerUserMsg = null;
	private String allowedEntriesMsg = null;	

	private Integer labelWidth = null;
	/**
	 * Starts at 2, while labelWidth starts as null; both getters return the stored value with no
	 * conversion between them.
	 */
	private Integer labelWidthUnit = 2;

	private String preSubmit = null;
	private String icon = null;
	private String mobileIcon = null;
	private String tabletIcon = null;

	private boolean isAddedUserIdEnabled = false;
	/**
	 * Read through getDeviceType, whose name differs from the field's; -1 until set.
	 */
	private Integer deviceType1 = -1;
	private Integer layout = 1;
	/**
	 * Typed as Object, so the getter hands back whatever value the setter was given, with no
	 * conversion.
	 */
	private Object sectionID = null;
	private String formAddTitle = null;
	private String formEditTitle = null;
	private boolean isFormTitleConfigured = false;
	private boolean geoFencingEnabled  = false;
	private String geoFencingEnabledMsg = null;
	/**
	 * The geofence centre and radius are kept as strings with these defaults and are returned
	 * unparsed; they apply alongside geoFencingEnabled, which starts as false.
	 */
	private String latitude = "13.022305";
	private String longitude = "80.175649";
	private String radius = "10.0";
	/**
	 * Geofence distance unit. It defaults to the mile constant from DataModelConstants until
	 * setUnit replaces it.
	 */
	private Character unit =  DataModelConstants.GEOFENCING_UNIT_MILE;
	private boolean geoLocationEnabled = false;
	private boolean ipAddressTrackingEnabled = false;
	private boolean encryptIP = false;
	private boolean cardScanEnabled = false;
	private boolean isPublicEmailDataEnabled = false;
	
	private String formEmailAliasID = "";
	
	private String from = null;               
	private String to = null;                 
	private String cc = null;                 
	private String bcc = null;                
	private String replyto = null; 
	private String message = null; 
	private String subject = null; 
	private String language = null; 
	private String conttype = null; 
	private boolean notificationenabled = false; 
	private boolean include_field_values = false; 
	
	private String template = null;
	private String templateType = null;
	/**
	 * Declared as a LinkedHashMap so iteration follows the order in which components were added.
	 * getFormComponents exposes it under the wider HashMap type, and callers iterating it,
	 * including hasCaseInSensitiveLabelName, still see that order.
	 */
	private LinkedHashMap<String, FormComponentBean> formComponents =new LinkedHashMap<String, FormComponentBean>();
	/**
	 * Used only by the deprecated composite methods. Beans stored here are not reachable through
	 * getFormComponentBean or the ID lookups.
	 */
	private HashMap<String, FormComponentBean> compositeSubComponents =new HashMap<String, FormComponentBean>();
	private HashMap<String, FormComponentBean> uniqueCompositeSubFieldComponents = new HashMap<String, FormComponentBean>();
	/**
	 * Holds label names only, not beans; hasCaseInSensitiveLabelName checks them alongside the
	 * component labels.
	 */
	private Set<String> arAnnotationComponents = new HashSet<String>();
	/**
	 * Kept apart from formComponents. Beans added here are found only through
	 * getExcludedSystemComponentsMap, not by the label or ID lookups.
	 */
	private HashMap<String, FormComponentBean> excludedSystemComponents = new HashMap<String, FormComponentBean>();
	/**
	 * Maps a component ID to its label name. getFormComponentBean(Long) uses it to go from an ID
	 * to the bean in formComponents. Components added with a null ID never get an entry.
	 */
	private HashMap<Long, String> formCompIDs = new HashMap<Long, String>();
	
	/**
	 * The task, rule and approval maps are keyed by each builder's link name, so adding a second
	 * builder with the same link name replaces the first.
	 */
	private HashMap<String, TaskBuilderForm> formTasks = new HashMap<String, TaskBuilderForm>();
	private HashMap<String, RuleBuilderForm> formRules = new HashMap<String, RuleBuilderForm>();
	private HashMap<String, ApprovalBuilderForm> formApproval = new HashMap<String, ApprovalBuilderForm>();	
	/**
	 * Gets one entry per addFormComponentBean call, in call order, including null IDs and repeated
	 * labels.
	 */
	private List<Long> formComponentsIdsInOrder = new ArrayList<Long>();
	private boolean isPublic = false ; 
	/**
	 * Device type to layout type. addToLayoutInfo writes into whichever map setLayoutInfo last
	 * installed.
	 */
	private HashMap<Integer, Integer> layoutInfo = new HashMap<Integer, Integer>();
	private boolean isThirdPartyForm = false ; 
	private String serviceDisplayName =null;
	private Long serviceVersionId = null;
	private Long connectionId;
	private String moduleLinkName = null;
	private boolean isUserAdded = false;
	private ZCDataSource dataSource = null;
	private String dataSourceLinkName = null;
	private boolean isHidden = false;
	private boolean isSystemSectionComponent = false;
	private String sectionName = null;
	private Long createdTime = null;
	private Long modifiedTime = null;
	private Long createdBy = null;
	private Long modifiedBy = null;
	private boolean createSectionFromForm = false;
	private String recordOwner = null;
	private boolean isRecordOwnerUpdate = false;
	/**
	 * Device type to hidden flag. It is written by addToDeviceHiddenMap and read by
	 * getDeviceHiddenValue.
	 */
	private Map<Integer, Boolean> deviceHiddenMap = new HashMap<Integer,Boolean>();
	NamingResult ziaSuggestedNames;
	
	public boolean isOneEntryPerIP() 
	{
		return oneEntryPerIP;
	}

	public void setOneEntryPerIP(boolean oneEntryPerIP) 
	{
		this.oneEntryPerIP = oneEntryPerIP;
	}

	public boolean isOneEntryPerUser() 
	{
		return oneEntryPerUser;
	}

	public void setOneEntryPerUser(boolean oneEntryPerUser) 
	{
		this.oneEntryPerUser = oneEntryPerUser;
	}

	public Long getNoOfAllowedEntries() 
	{
		return noOfAllowedEntries;
	}

	public void setNoOfAllowedEntries(Long noOfAllowedEntries) 
	{
		this.noOfAllowedEntries = noOfAllowedEntries;
	}

	public Map<Integer, Boolean> getDeviceHiddenMap() 
	{
		return deviceHiddenMap;
	}
	public void setDeviceHiddenMap(Map<Integer, Boolean> deviceHiddenMap) {
		this.deviceHiddenMap = deviceHiddenMap;
	}
	/**
	 * The int device type is autoboxed into the map key. Writing the same device type again
	 * overwrites the earlier flag.
	 */
	public void addToDeviceHiddenMap(int devicetype,Boolean isHidden)
	{
		this.deviceHiddenMap.put(devicetype, isHidden);
	}
	/**
	 * The stored Boolean is unboxed into the primitive result, so an entry for devicetype must
	 * have been added before this is called.
	 */
	public boolean getDeviceHiddenValue(int devicetype)
	{
		return this.deviceHiddenMap.get(devicetype);
	}
	public NamingResult getZiaSuggestedNames() {
		return ziaSuggestedNames;
	}
	public void setZiaSuggestedNames(NamingResult ziaSuggestedNames) {
		this.ziaSuggestedNames = ziaSuggestedNames;
	}

	/**
	 * A getter without the usual get or is prefix; it only returns the flag set by
	 * setCreateSectionFromForm.
	 */
	public boolean createSectionFromForm()
	{
		return createSectionFromForm;
	}
	
	public void setCreateSectionFromForm(boolean createSectionFromForm)
	{
		this.createSectionFromForm = createSectionFromForm;
	}
	
	public boolean getIsThirdPartyForm()
	{
		return isThirdPartyForm;
	}
	
	public void setIsThirdPartyForm(boolean isThirdPartyForm)
	{
		this.isThirdPartyForm = isThirdPartyForm;
	}

	public boolean getIsUserAdded() 
	{
		return isUserAdded;
	}

	public void setIsUserAdded(boolean isUserAdded) 
	{
		this.isUserAdded = isUserAdded;
	}

	public String getServiceDisplayName()
	{
		return serviceDisplayName;
	}
	
	public void setServiceDisplayName(String serviceName)
	{
		this.serviceDisplayName = serviceName;
	}
	
	public Long getServiceVersionId()
	{
		return serviceVersionId;
	}
	
	/**
	 * Has a side effect: it also refreshes serviceDisplayName from the connector registered for
	 * this version. The ID is stored before the lookup, so if getInstance throws, the new ID stays
	 * set and the display name keeps its previous value.
	 */
	public void setServiceVersionId(Long serviceVersionId) throws Exception
	{
		this.serviceVersionId = serviceVersionId;
		// The lookup uses the PUBLIC provision type; the same provision type is used when
		// getIntegServiceMeta resolves a missing version.
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId);
		this.serviceDisplayName = connector.getDisplayName();
	}
	
	public String getModuleLinkName()
	{
	    return moduleLinkName;
	}
	
	public void setModuleLinkName(String moduleName)
	{
	   this.moduleLinkName = moduleName;
	}
	
	
	public Long getConnectionId()
	{
		return connectionId;
	}
	
	public void setConnectionId(Long connectionId)
	{
		this.connectionId = connectionId;
	}
	
	public String getDataSourceLinkName()
	{
		return dataSourceLinkName;
	}
	
	public void setDataSourceLinkName(String dataSourceLinkName)
	{
		this.dataSourceLinkName = dataSourceLinkName;
	}
	
	public ZCDataSource getDataSource()
	{
		return dataSource;
	}
	
	public void setDataSource(ZCDataSource dataSource)
	{
		this.dataSource = dataSource;
	}
	
	
	/**
	 * Builds the integration service description from the current fields. It fills
	 * serviceVersionId first when it is still null, so calling it can change this bean's state.
	 * The connectionId and moduleName entries carry whatever setConnectionId and setModuleLinkName
	 * last stored.
	 */
	public JSONObject getIntegServiceMeta() throws Exception
	{
		JSONObject serviceMeta = new JSONObject();
		serviceMeta.put("serviceName", serviceDisplayName);
		serviceMeta.put("connectionId", connectionId);
		serviceMeta.put("moduleName", moduleLinkName);
		// With no version ID known yet, the connector is found by the link name that
		// ConnectorUtil.generateLinkName derives from the display name, so serviceDisplayName must
		// already be set for this path to reach a connector.
		if(serviceVersionId == null)
		{
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, ConnectorUtil.generateLinkName(serviceDisplayName));
			// Cached on the bean, so later calls skip the connector lookup and report the same
			// version.
			this.serviceVersionId = connector.getVersionId();
		}
		serviceMeta.put("serviceVersionId", serviceVersionId);
		return serviceMeta;
	}
	
	
	public HashMap<Integer, Integer> getLayoutInfo()
	{
		return this.layoutInfo;
	}
	
	public void setLayoutInfo(HashMap<Integer, Integer> layoutInfo)
	{
		this.layoutInfo = layoutInfo;
	}
	
	public void addToLayoutInfo(Integer devicetype,Integer layoutType)
	{
		this.layoutInfo.put(devicetype,layoutType);
	}
	
	private ApplicationBean appBean = null;
	
	public ApplicationBean getAppBean() 
	{
		return appBean;
	}
	
	/**
	 * Reads through the application bean without a null check, so setAppBean must have been called
	 * first; getApplicationId, by contrast, tolerates a missing application bean.
	 */
	public Long getOwnerZUID()
	{
		return getAppBean().getOwnerZUID();
	}
	
	public void setAppBean(ApplicationBean appBean) 
	{
		this.appBean = appBean;
	}
	
	public String getExFormLinkName()
	{
		return exFormLinkName;
	}
	
	public void setExFormLinkName(String exFormLinkName)
	{
		this.exFormLinkName = exFormLinkName;
	}
	
	
	public String getFormLinkName()
	{
		return formLinkName;
	}
	
	public void setFormLinkName(String formLinkName)
	{
		this.formLinkName = formLinkName;
	}
	
	/**
	 * Falls back to the link name when no display name was set. For example, with formLinkName
	 * "Orders" and no display name, this returns "Orders".
	 */
	public String getFormDisplayName()
	{
		return this.formDisplayName == null ? formLinkName : formDisplayName;
	}
	
	public void setFormDisplayName(String formDisplayName)
	{
		this.formDisplayName = formDisplayName;
	}
	
	public Long getPageID() 
	{
		return pageID;
	}
	
	public void setPageID(Long pageID) 
	{
		this.pageID = pageID;
	}
	
	public Object getSectionID() 
	{
		return sectionID;
	}
	
	public void setSectionID(Object sectionID) 
	{
		this.sectionID = sectionID;
	}
	
	public Long getFormID() 
	{
		return formID;
	}
	
	public Long getGroupFormID() 
	{
		return groupFormID;
	}
	
	public void setFormID(Long formID) 
	{
		this.formID = formID;
	}
	
	public void setGroupFormID(Long groupFormID) 
	{
		this.groupFormID = groupFormID;
	}
	
	public String getPageName() 
	{
		return pageName;
	}
	
	public void setPageName(String pageName) 
	{
		this.pageName = pageName;
	}
	
	public String getPageLinkName() 
	{
		return pageLinkName;
	}
	
	public void setPageLinkName(String pageLinkName) 
	{
		this.pageLinkName = pageLinkName;
	}
	
	public int getTemplateID() 
	{
		return templateID;
	}
	
	public void setFormTemplateName(String formTemplateName)
	{
		this.formTemplateName = formTemplateName;
	}
	
	public String getFormTemplateName()
	{
		return this.formTemplateName;
	}
	
	public void setTemplateID(int templateID) 
	{
		this.templateID = templateID;
	}
	
	public String getTemplateType()
	{
		return templateType;
	}
	
	public void setTemplateType(String templateType)
	{
		this.templateType = templateType;
	}
	
	public boolean isAutoView() 
	{
		return autoView;
	}
	
	public void setAutoView(boolean autoView)
	{
		this.autoView = autoView;
	}
	
	public String getAutoViewLinkName() 
	{
		return autoViewLinkName;
	}
	
	public void setAutoViewLinkName(String autoViewLinkName) 
	{
		this.autoViewLinkName = autoViewLinkName;
	}
	
	public boolean isStatelessForm() 
	{
		return isStatelessForm;
	}
	
	public void setIsStatelessForm(boolean isStatelessForm) 
	{
		this.isStatelessForm = isStatelessForm;
	}
	
	public boolean isGroupFieldForm() 
	{
		return isGroupFieldForm;
	}
	
	public void setIsGroupFieldForm(boolean isGroupFieldForm) 
	{
		this.isGroupFieldForm = isGroupFieldForm;
	}
	
	public Long getFormLinkID() {
		return formLinkID;
	}
	
	public void setFormLinkID(Long formLinkID) {
		this.formLinkID = formLinkID;
	}

	/**
	 * With no custom message stored, returns the localized default text for the key
	 * zc.formedit.form.defaultsuccessmessage, looked up in the application's resource bundle. The
	 * stored field itself stays null, so the default is looked up again on every call.
	 */
	public String getSuccessMsg() {
		if(successMsg ==null) {
			return PopulationUtil.getMessage(getResourceBundle(), "zc.formedit.form.defaultsuccessmessage", null);
		}
		return successMsg;
	}

	public void setSuccessMsg(String successMsg) {
		this.successMsg = successMsg;
	}

	public void setIsBulkSubmit(boolean isBulkSubmit) {
		this.isBulkSubmit = isBulkSubmit;
	}

	public boolean getIsBulkSubmit() {
		return isBulkSubmit;
	}
	
	public int getLabelAlignment() {
		return labelAlignment;
	}

	public void setLabelAlignment(int labelAlignment) {
		this.labelAlignment = labelAlignment;
	}
	
	public void setDeviceType1(Integer deviceType1) {
		this.deviceType1 = deviceType1;
	}

	/**
	 * Returns the field named deviceType1, which is -1 until setDeviceType1 is called.
	 */
	public Integer getDeviceType() {
		return deviceType1;
	}

	public void setLayout(Integer layout) {
		this.layout = layout;
	}

	public Integer getLayout() {
		return layout;
	}
	
	public Long getFeatureProperty() {
		return featureProperty;
	}

	public void setFeatureProperty(Long featureProperty) {
		this.featureProperty = featureProperty;
	}

	/**
	 * Returns the live list, so callers that add to it change this form's buttons directly.
	 */
	public List<ButtonTree> getButtonsList() {
		return buttonsList;
	}
	public void setButtonsList(List<ButtonTree> buttonList) {
		this.buttonsList = buttonList;
	}
	public void addButton(ButtonTree buttonTree) {
		this.buttonsList.add(buttonTree);
	}
	public boolean isCaptchaEnabled(){
		return enableCaptcha;
	}

	public void setEnableCaptcha(boolean enablecaptcha) {
		this.enableCaptcha = enablecaptcha;
	}
	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	/**
	 * Exact, case-sensitive match on the label key; hasCaseInSensitiveLabelName gives the
	 * case-insensitive check.
	 */
	public boolean hasFormComponent(String fieldLinkName)
	{
		return this.formComponents.containsKey(fieldLinkName);
	}
	
	/**
	 * Checks only the ID-to-label map, so a component added with a null ID is never reported here
	 * even though its label is present.
	 */
	public boolean hasFormComponent(Long formCompID)
	{
		return this.formCompIDs.containsKey(formCompID);
	}

	/**
	 * Registers a component under its label name and, when it has one, its ID. Adding a second
	 * bean with the same label replaces the first in the label map, keeps that label's original
	 * position, and appends a second ID to the ordered list.
	 */
	public void addFormComponentBean(FormComponentBean frmCompBean)
	{
		// The back reference is set before insertion, so any bean reachable from this form already
		// points to it.
		frmCompBean.setFormBean(this);
		this.formComponents.put(frmCompBean.getLabelName(), frmCompBean);
		// Appended even when the ID is null; addToFormCompID below skips null IDs.
		this.formComponentsIdsInOrder.add(frmCompBean.getFormComponentId());
		addToFormCompID(frmCompBean);
	}
	/**
	 * Stores the bean with a back reference to this form, but only in the composite map, keyed by
	 * label name.
	 */
	@Deprecated
	public void addCompositeSubComponentBean(FormComponentBean frmCompBean)
	{
		frmCompBean.setFormBean(this);
		this.compositeSubComponents.put(frmCompBean.getLabelName(), frmCompBean);
	}
	
	@Deprecated
	public Boolean hasCompositeSubComponents(String linkName) {
		return compositeSubComponents.containsKey(linkName);
	}
	
	@Deprecated
	public HashMap<String, FormComponentBean> getCompositeSubComponentsMap()
	{
		return this.compositeSubComponents;
	}

	/**
	 * Same pattern as addCompositeSubComponentBean but into the unique composite sub-field map; a
	 * repeated label replaces the earlier bean.
	 */
	@Deprecated
	public void addUniqueCompositeSubFieldComponentBean(FormComponentBean frmCompBean)
	{
		frmCompBean.setFormBean(this);
		this.uniqueCompositeSubFieldComponents.put(frmCompBean.getLabelName(), frmCompBean);
	}
	
	@Deprecated
	public Boolean hasUniqueCompositeSubFieldComponent(String linkName)
	{
		return uniqueCompositeSubFieldComponents.containsKey(linkName);
	}
	
	@Deprecated
	public HashMap<String, FormComponentBean> getUniqueCompositeSubFieldComponentsMap()
	{
		return this.uniqueCompositeSubFieldComponents;
	}
	
	/**
	 * Sets the back reference and keys the bean by label name in the excluded map only. The
	 * ordered ID list and the ID map are not touched.
	 */
	public void addExcludedSystemComponentBean(FormComponentBean frmCompBean)
	{
		frmCompBean.setFormBean(this);
		this.excludedSystemComponents.put(frmCompBean.getLabelName(), frmCompBean);
	}
	
	
	public List<Long> getFormComponentsIdsInOrder()
	{
		return this.formComponentsIdsInOrder;
	}
	
	public boolean isFormComponentsEmpty()
	{
		return this.formComponents.isEmpty();
	}
	
	/**
	 * Public so callers can register the ID of a bean whose ID was assigned after it was added. A
	 * null ID is ignored; an ID already present is remapped to this bean's label.
	 */
	public void addToFormCompID(FormComponentBean frmCompBean) {
		if(frmCompBean.getFormComponentId() != null) {
			this.formCompIDs.put(frmCompBean.getFormComponentId(), frmCompBean.getLabelName());
		}
	}
	
	/**
	 * Replaces only a label that is already present, so it never adds a component. An unknown
	 * label leaves the map unchanged. Because put on an existing key keeps its slot in a
	 * LinkedHashMap, the component's position in the order is preserved. The replacement bean's
	 * back reference is not set here.
	 */
	public void replaceFormComponentBean(String formCompLabelName, FormComponentBean formCompBean)
	{
		if(this.formComponents.containsKey(formCompLabelName))
		{
			this.formComponents.put(formCompLabelName, formCompBean);
		}
	}
	
	public FormComponentBean getFormComponentBean(String formCompLabelName)
	{
		return this.formComponents.get(formCompLabelName);
	}
	
	/**
	 * Two-step lookup: ID to label through formCompIDs, then label to bean through formComponents.
	 * An unknown ID returns null without touching the second map.
	 */
	public FormComponentBean getFormComponentBean(Long formCompID)
	{
		if(this.formCompIDs.containsKey(formCompID))
		{
			String formCompLinkName = this.formCompIDs.get(formCompID);
			return this.formComponents.get(formCompLinkName);
		}
		return null;
	}
	
	public HashMap<String, FormComponentBean> getExcludedSystemComponentsMap()
	{
		return this.excludedSystemComponents;
	}
	
	public void addArAnnotationComponents(String labelName)
	{
		this.arAnnotationComponents.add(labelName);
	}
	
	public Boolean hasArAnnotationComponent(String linkName) {
		return arAnnotationComponents.contains(linkName);
	}
	
	public Set<String> getArAnnotationComponents()
	{
		return this.arAnnotationComponents;
	}
	
	/**
	 * Returns the live ordered map, so changes made by callers change this form's components.
	 */
	public HashMap<String, FormComponentBean> getFormComponents()
	{
		return this.formComponents;
	}
	
	/**
	 * Keys the task by its own link name; hasFormTask tests against the same key.
	 */
	public void addFormTask(TaskBuilderForm taskBuilderForm) 
	{
		formTasks.put(taskBuilderForm.getLinkName(), taskBuilderForm);
	}
	
	public HashMap<String, TaskBuilderForm> getFormTasks() 
	{
		return formTasks;
	}
	
	
	/**
	 * Keys the approval by its link name, so a second approval with the same link name replaces
	 * the first.
	 */
	public void addApproval(ApprovalBuilderForm approvalBuilderForm) 
	{
		formApproval.put(approvalBuilderForm.getLinkName(), approvalBuilderForm);
	}
	
	public HashMap<String, ApprovalBuilderForm> getApproval() 
	{
		return formApproval;
	}
	
	public boolean hasFormTask(String taskName) 
	{
		return this.formTasks.containsKey(taskName);
	}
	
	/**
	 * Keys the rule by its link name; hasFormRule tests against the same key.
	 */
	public void addFormRule(RuleBuilderForm ruleBuilderForm)
	{
		this.formRules.put(ruleBuilderForm.getLinkName(), ruleBuilderForm);
	}
	
	public HashMap<String, RuleBuilderForm> getFormRules()
	{
		return this.formRules;
	}
	
	public boolean hasFormRule(String ruleName)
	{
		return this.formRules.containsKey(ruleName);
	}
	
	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getFormStartTime() {
		return formStartTime;
	}

	public void setFormStartTime(String formStartTime) {
		this.formStartTime = formStartTime;
	}

	public String getFormEndTime() {
		return formEndTime;
	}

	public void setFormEndTime(String formEndTime) {
		this.formEndTime = formEndTime;
	}

	public String getFormStartMsg() {
		return formStartMsg;
	}

	public void setFormStartMsg(String formStartMsg) {
		this.formStartMsg = formStartMsg;
	}

	public String getFormEndMsg() {
		return formEndMsg;
	}

	public void setFormEndMsg(String formEndMsg) {
		this.formEndMsg = formEndMsg;
	}
	
	public String getFormAction() {
		return formAction;
	}

	public void setFormAction(String formAction) {
		this.formAction = formAction;
	}

	public String getIsnexturl() {
		return isnexturl;
	}

	public void setIsnexturl(String isnexturl) {
		this.isnexturl = isnexturl;
	}

	public String getCompType() {
		return compType;
	}

	public void setCompType(String compType) {
		this.compType = compType;
	}

	public String getOpenin() {
		return openin;
	}

	public void setOpenin(String openin) {
		this.openin = openin;
	}

	public String getSucmsgdisplay() {
		return sucmsgdisplay;
	}

	public void setSucmsgdisplay(String sucmsgdisplay) {
		this.sucmsgdisplay = sucmsgdisplay;
	}

	public Long getFadeoutsecs() {
		return fadeoutsecs;
	}

	public void setFadeoutsecs(Long fadeoutsecs) {
		this.fadeoutsecs = fadeoutsecs;
	}

	public String getOpenurlvalue() 
	{
		return openurlvalue;
	}

	public void setOpenurlvalue(String openurlvalue) 
	{
		this.openurlvalue = openurlvalue;
	}

	public String getOneEntryPerIPMsg()
	{
		return oneEntryPerIPMsg;
	}

	public void setOneEntryPerIPMsg(String oneEntryPerIPMsg)
	{
		this.oneEntryPerIPMsg = oneEntryPerIPMsg;
	}

	public String getOneEntryPerUserMsg()
	{
		return oneEntryPerUserMsg;
	}

	public void setOneEntryPerUserMsg(String oneEntryPerUserMsg)
	{
		this.oneEntryPerUserMsg = oneEntryPerUserMsg;
	}
	
	public String getAllowedEntriesMsg()
	{
		return allowedEntriesMsg;
	}

	public void setAllowedEntriesMsg(String allowedEntriesMsg)
	{
		this.allowedEntriesMsg = allowedEntriesMsg;
	}

	public Integer getLabelWidth()
	{
		return labelWidth;
	}

	public void setLabelWidth(Integer labelWidth)
	{
		this.labelWidth = labelWidth;
	}
	
	public Integer getLabelWidthUnit()
	{
		return labelWidthUnit;
	}

	public void setLabelWidthUnit(Integer labelWidthUnit)
	{
		this.labelWidthUnit = labelWidthUnit;
	}
	public String getFormAddTitle() {
		return formAddTitle;
	}

	public void setFormAddTitle(String formAddTitle) {
		this.formAddTitle = formAddTitle;
	}

	public String getFormEditTitle() {
		return formEditTitle;
	}

	public void setFormEditTitle(String formEditTitle) {
		this.formEditTitle = formEditTitle;
	}

	public boolean getIsFormTitleConfigured() {
		return isFormTitleConfigured;
	}

	public void setIsFormTitleConfigured(boolean isFormTitleConfigured) {
		this.isFormTitleConfigured = isFormTitleConfigured;
	}

	public String getFrom() 
	{
		return from;
	}

	public void setFrom(String from) 
	{
		this.from = from;
	}

	public String getTo() 
	{
		return to;
	}

	public void setTo(String to) 
	{
		this.to = to;
	}

	public String getCc() 
	{
		return cc;
	}

	public void setCc(String cc) 
	{
		this.cc = cc;
	}

	public String getBcc() 
	{
		return bcc;
	}

	public void setBcc(String bcc) 
	{
		this.bcc = bcc;
	}

	public String getReplyto() 
	{
		return replyto;
	}

	public void setReplyto(String replyto) 
	{
		this.replyto = replyto;
	}

	public String getSubject() 
	{
		return subject;
	}

	public void setSubject(String subject) 
	{
		this.subject = subject;
	}

	public String getMessage() 
	{
		return message;
	}

	public void setMessage(String message) 
	{
		this.message = message;
	}

	public boolean getNotificationenabled() 
	{
		return notificationenabled;
	}

	public void setNotificationenabled(boolean notificationenabled) 
	{
		this.notificationenabled = notificationenabled;
	}

	public boolean getInclude_field_values() 
	{
		return include_field_values;
	}

	public void setInclude_field_values(boolean include_field_values) 
	{
		this.include_field_values = include_field_values;
	}
	
	public String getLanguage()
	{
		return language;
	}
	
	public void setLanguage(String language ) 
	{
		this.language = language;
	}
	
	public String getConttype() 
	{
		return conttype;
	}

	public void setConttype(String conttype) 
	{
		this.conttype = conttype;
	}
	
	  public String getPreSubmit() {
		    return this.preSubmit;
		  }

		  public void setPreSubmit(String preSubmit) {
		    this.preSubmit = preSubmit;
		  }
		  
		public String getTemplate()
		{
			return this.template;
		}
		
		public void setTemplate(String template)
		{
			this.template = template;
		}
		public void setIsAddedUserIdEnabled(boolean isAddedUserIdEnabled){
			 this.isAddedUserIdEnabled = isAddedUserIdEnabled;
		}
		public boolean isAddedUserIdEnabled() {
			return this.isAddedUserIdEnabled;
		}		
		/**
		 * Returns null when no application bean is attached; getSuccessMsg passes that result
		 * straight to PopulationUtil.
		 */
		public ResourceBundle getResourceBundle()
		{
			ResourceBundle resourceBundle = null;	
			if (getAppBean() != null)
			{
			    resourceBundle = getAppBean().getResourceBundle();
			}
			return resourceBundle;
		}
		public boolean isWithAction() {
			return isWithAction;
		}

		public void setIsWithAction(boolean withAction) {
			this.isWithAction = withAction;
		}
	/**
	 * Both blueprint stage members start unset: the flag as false and the stage list as null until
	 * setBluePrintStages is called.
	 */
	private boolean hasBluePrintStageField = false;
	List<String> bluePrintStages;

	public boolean hasBluePrintStageField() {
		return hasBluePrintStageField;
	}
	
	public void setHasBluePrintStageField(boolean hasBluePrintStageField) {
		this.hasBluePrintStageField = hasBluePrintStageField;
	}
	
	public List<String> getBluePrintStages() {
		return bluePrintStages;
	}
	
	public void setBluePrintStages(List<String> bluePrintStages) {
		this.bluePrintStages = bluePrintStages;
	}
	
	public boolean isGeoFencingEnabled() {
		return geoFencingEnabled;
	}

	public void setGeoFencingEnabled(boolean geoFencingEnabled) {
		this.geoFencingEnabled = geoFencingEnabled;
	}

	public String getGeoFencingEnabledMsg() {
		return geoFencingEnabledMsg;
	}

	public void setGeoFencingEnabledMsg(String geoFencingEnabledMsg) {
		this.geoFencingEnabledMsg = geoFencingEnabledMsg;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public Character getUnit() {
		return unit;
	}

	public void setUnit(Character unit) {
		this.unit = unit;
	}

	public String getIcon() {
		return icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getMobileIcon() {
		return mobileIcon;
	}
	
	public void setMobileIcon(String mobileIcon) {
		this.mobileIcon = mobileIcon;
	}
	
	public String getTabletIcon() {
		return tabletIcon;
	}
	
	public void setTabletIcon(String tabletIcon) {
		this.tabletIcon = tabletIcon;
	}
	
	/**
	 * Chooses an icon by device type: 1 gives icon, 2 gives mobileIcon, 3 gives tabletIcon. Any
	 * other value, for example 0 or 4, falls back to icon. A device-specific icon that was never
	 * set comes back as null; it does not fall back.
	 */
	public String getIcon(int deviceType) {
		switch(deviceType) {
		case 1:
			return icon;
		case 2:
			return mobileIcon;
		case 3:
			return tabletIcon;
		}
		return icon;
	}
	
	/**
	 * Created on the first getIconMap call and reused after that.
	 */
	private HashMap<Integer, String> iconMap = null;
	
	/**
	 * Returns the same cached map on every call, after writing the current non-null icons into it
	 * under keys 1, 2 and 3. For example, with only icon and tabletIcon set, the map holds keys 1
	 * and 3.
	 */
	public HashMap<Integer, String> getIconMap() {
		if(iconMap == null) {
			iconMap = new HashMap<Integer, String>();
		}
		if(icon != null) {
			iconMap.put(1, icon);
		}
		if(mobileIcon != null) {
			iconMap.put(2, mobileIcon);
		}
		if(tabletIcon != null) {
			iconMap.put(3, tabletIcon);
		}
		return iconMap;
	}
	
	public boolean isGeoLocationEnabled() {
		return geoLocationEnabled;
	}
	
	public void setGeoLocationEnabled(boolean geoLocationEnabled) {
		this.geoLocationEnabled = geoLocationEnabled;
	}
	
	public boolean isIpAddressTrackingEnabled() {
		return ipAddressTrackingEnabled;
	}
	
	public void setIpAddressTrackingEnabled(boolean ipAddressTrackingEnabled) {
		this.ipAddressTrackingEnabled = ipAddressTrackingEnabled;
	}
	
	public boolean isEncryptIP() {
		return encryptIP;
	}
	
	public void setEncryptIP(boolean encryptIP) {
		this.encryptIP = encryptIP;
	}
	
	/**
	 * Removes only the label-keyed entry from the component map; a label that is not present
	 * leaves the map unchanged.
	 */
	public void removeFormComponentBean(String labelName)
	{
		this.formComponents.remove(labelName);
	}

	public boolean isHidden() {
		return isHidden;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public boolean isSystemSectionComponent() {
		return isSystemSectionComponent;
	}

	public void setSystemSectionComponent(boolean isSystemSectionComponent) {
		this.isSystemSectionComponent = isSystemSectionComponent;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	/**
	 * The doubled prefix comes from the isPublic field name; this only returns that flag.
	 */
	public boolean isIsPublic()
	{
		return isPublic;
	}
	
	public void setIsPublic(boolean isPublic)
	{
		this.isPublic = isPublic;
	}
	
	public boolean getIsPublicEmailDataEnabled() {
		return isPublicEmailDataEnabled;
	}
	
	public void setIsPublicEmailDataEnabled(boolean isPublicEmailDataEnabled) {
		this.isPublicEmailDataEnabled = isPublicEmailDataEnabled;
	}
	
	public String getFormEmailAliasID()
	{
		return formEmailAliasID;
	}
	public void setFormEmailAliasID(String formEmailAliasID)
	{
		this.formEmailAliasID = formEmailAliasID;
	}

	public boolean isCardScanEnabled() {
		return cardScanEnabled;
	}

	public void setCardScanEnabled(boolean cardScanEnabled) {
		this.cardScanEnabled = cardScanEnabled;
	}
	
	public Long getCreatedTime() {
			return createdTime;
		}
	
	public void setCreatedTime(Long creationTime) {
		this.createdTime = creationTime;
	}
	
	public Long getModifiedTime() {
		return modifiedTime;
	}
	
	public void setModifiedTime(Long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	
	public Long getCreatedBy() {
		return createdBy;
		}
	
	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}
	
	public Long getModifiedBy() {
		return modifiedBy;
	}
	
	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	public String getRecordOwner() {
		return recordOwner;
	}

	public void setRecordOwner(String recordOwner) {
		this.recordOwner = recordOwner;
	}

	public boolean isRecordOwnerUpdate() {
		return isRecordOwnerUpdate;
	}

	public void setRecordOwnerUpdate(boolean isRecordOwnerUpdate) {
		this.isRecordOwnerUpdate = isRecordOwnerUpdate;
	}
	
	/**
	 * Reports whether a label is already taken when case is ignored, checking the component labels
	 * first and then the annotation labels. Components in the excluded, composite and unique
	 * composite maps are not checked. The result is always TRUE or FALSE, never null.
	 */
	public Boolean hasCaseInSensitiveLabelName(String labelName) {
		for(Map.Entry<String, FormComponentBean> comp : getFormComponents().entrySet()) {
			// compareToIgnoreCase returns 0 for strings that differ only in letter case. For
			// example, a stored key "Email" matches the argument "email", so the method returns
			// true at the first match.
			if(comp.getKey().compareToIgnoreCase(labelName) == 0) {
				return true;
			}
		}
		for(String comp : getArAnnotationComponents()) {
			if(comp.compareToIgnoreCase(labelName) == 0) {
				return true;
			}
		}
		return false;
	}
	
	private FormComponentBean parentSubformFieldBean = null;
	
	public FormComponentBean getParentSubformFieldBean() {
		return parentSubformFieldBean;
	}

	public void setParentSubformFieldBean(FormComponentBean parentSubformFieldBean) {
		this.parentSubformFieldBean = parentSubformFieldBean;
	}

	private Integer formCategory = null;
	private Integer formType = null;
	/**
	 * Starts at 0 and is returned exactly as stored.
	 */
	private int formStatus = 0;
	private boolean isSystemComponent = false;
	private boolean hasBluePrintField = false;
	private boolean fieldPositionExists = false;
	private String connectorLinkName = null;
	/**
	 * These feature flags are Boolean wrappers that start as false, but their setters accept null.
	 * Their is-getters then return null, so callers that unbox the result need a value to have
	 * been set.
	 */
	private Boolean saveAsDraftEnabled = false;
	private Boolean preventEnterSubmitEnabled = false;
	private Boolean focusNavigation = false;
	private Boolean customSectionAlignmentEnabled = false;
	private Boolean populateQuickViewAndDetailView = false;
	private boolean isAppDeviceSectionBeanPresent = false;
	/**
	 * The three per-device section beans stay null until set. isAppDeviceSectionBeanPresent is a
	 * separate flag that is not derived from them.
	 */
	private AppDeviceSectionBean appDeviceWebSectionBean = null;
	private AppDeviceSectionBean appDeviceMobileSectionBean = null;
	private AppDeviceSectionBean appDeviceTabletSectionBean = null;
	private LazyComponentsHolder lazyComponentsHolder = null;
	/**
	 * Has no setter; callers fill it through the map returned by getOCRLinkedModel.
	 */
	private HashMap<String, Long> ocrLinkedModel = new HashMap<String, Long>();
	/**
	 * Maps a string key to a set of strings. The bean only stores the structure;
	 * setUserFieldRolesDetails replaces the whole map.
	 */
	private HashMap<String, HashSet<String>> userFieldRolesDetails = new HashMap<String, HashSet<String>>();
	private ComponentMetadataConstants.ComponentStatus componentStatus = null;
	private boolean isMICSUpdateNeeded = false;

	public Integer getFormCategory() {
		return formCategory;
	}

	public void setFormCategory(Integer formCategory) {
		this.formCategory = formCategory;
	}

	public Integer getFormType() {
		return formType;
	}

	public void setFormType(Integer formType) {
		this.formType = formType;
	}

	public int getFormStatus() {
		return formStatus;
	}

	public void setFormStatus(int formStatus) {
		this.formStatus = formStatus;
	}

	public boolean isSystemComponent() {
		return isSystemComponent;
	}

	public void setSystemComponent(boolean isSystemComponent) {
		this.isSystemComponent = isSystemComponent;
	}

	public boolean hasBluePrintField() {
		return hasBluePrintField;
	}

	public void setHasBluePrintField(boolean hasBluePrintField) {
		this.hasBluePrintField = hasBluePrintField;
	}

	public boolean isFieldPositionExists() {
		return fieldPositionExists;
	}

	public void setFieldPositionExists(boolean fieldPositionExists) {
		this.fieldPositionExists = fieldPositionExists;
	}

	public String getConnectorLinkName() {
		return connectorLinkName;
	}

	public void setConnectorLinkName(String connectorLinkName) {
		this.connectorLinkName = connectorLinkName;
	}

	public Boolean isSaveAsDraftEnabled() {
		return saveAsDraftEnabled;
	}

	public void setSaveAsDraftEnabled(Boolean saveAsDraftEnabled) {
		this.saveAsDraftEnabled = saveAsDraftEnabled;
	}

	public Boolean isPreventEnterSubmitEnabled() {
		return preventEnterSubmitEnabled;
	}

	public void setPreventEnterSubmitEnabled(Boolean preventEnterSubmitEnabled) {
		this.preventEnterSubmitEnabled = preventEnterSubmitEnabled;
	}

	public Boolean isFocusNavigationEnabled() {
		return focusNavigation;
	}

	public void setFocusNavigation(Boolean focusNavigation) {
		this.focusNavigation = focusNavigation;
	}

	public Boolean isCustomSectionAlignmentEnabled() {
		return customSectionAlignmentEnabled;
	}

	public void setCustomSectionAlignmentEnabled(Boolean customSectionAlignmentEnabled) {
		this.customSectionAlignmentEnabled = customSectionAlignmentEnabled;
	}

	public Boolean isPopulateQuickViewAndDetailView() {
		return populateQuickViewAndDetailView;
	}

	public void setPopulateQuickViewAndDetailView(Boolean populateQuickViewAndDetailView) {
		this.populateQuickViewAndDetailView = populateQuickViewAndDetailView;
	}

	public boolean isAppDeviceSectionBeanPresent() {
		return isAppDeviceSectionBeanPresent;
	}

	public void setAppDeviceSectionBeanPresent(boolean appDeviceSectionBeanPresent) {
		this.isAppDeviceSectionBeanPresent = appDeviceSectionBeanPresent;
	}

	public AppDeviceSectionBean getAppDeviceWebSectionBean() {
		return appDeviceWebSectionBean;
	}

	public void setAppDeviceWebSectionBean(AppDeviceSectionBean appDeviceWebSectionBean) {
		this.appDeviceWebSectionBean = appDeviceWebSectionBean;
	}

	public AppDeviceSectionBean getAppDeviceMobileSectionBean() {
		return appDeviceMobileSectionBean;
	}

	public void setAppDeviceMobileSectionBean(AppDeviceSectionBean appDeviceMobileSectionBean) {
		this.appDeviceMobileSectionBean = appDeviceMobileSectionBean;
	}

	public AppDeviceSectionBean getAppDeviceTabletSectionBean() {
		return appDeviceTabletSectionBean;
	}

	public void setAppDeviceTabletSectionBean(AppDeviceSectionBean appDeviceTabletSectionBean) {
		this.appDeviceTabletSectionBean = appDeviceTabletSectionBean;
	}

	/**
	 * Returns the form's lazy components holder, creating it first when create is true. With
	 * create false and no holder yet, the result is null.
	 */
	public LazyComponentsHolder getLazyComponentsHolder(boolean create) {
		// The holder is created once and receives this form, so later calls with any create value
		// return the same instance.
		if(lazyComponentsHolder == null && create) {
			lazyComponentsHolder = new LazyComponentsHolder(this);
		}
		return lazyComponentsHolder;
	}

	/**
	 * Base field label name to zia model id, for the form's OCR fields.
	 */
	public HashMap<String, Long> getOCRLinkedModel() {
		return ocrLinkedModel;
	}

	public HashMap<String, HashSet<String>> getUserFieldRolesDetails() {
		return userFieldRolesDetails;
	}

	public void setUserFieldRolesDetails(HashMap<String, HashSet<String>> userFieldRolesDetails) {
		this.userFieldRolesDetails = userFieldRolesDetails;
	}

	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		return componentStatus;
	}

	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
		this.componentStatus = componentStatus;
	}

	public boolean isMICSUpdateNeeded() {
		return isMICSUpdateNeeded;
	}

	public void setMICSUpdateNeeded(boolean isMICSUpdateNeeded) {
		this.isMICSUpdateNeeded = isMICSUpdateNeeded;
	}

	/**
	 * Null-safe, unlike getOwnerZUID: with no application bean attached, this returns null instead
	 * of throwing.
	 */
	public Long getApplicationId() {
		return (getAppBean() != null) ? getAppBean().getAppID() : null;
	}

	/**
	 * A label of the form "group.field" names a field inside a group (composite) field; any
	 * other label names a component of this form directly.
	 */
	public FormComponentBean getFormComponentBeanByFormattedLabelName(String formattedLabelName) {
		// Only the first dot splits the label. For "Address.City", dot is 7, the parent label is
		// "Address" and the sub-label is "City". For "a.b.c", the parent is "a" and the sub-label
		// is "b.c".
		int dot = formattedLabelName.indexOf('.');
		if(dot < 0) {
			return getFormComponentBean(formattedLabelName);
		}
		FormComponentBean parentBean = getFormComponentBean(formattedLabelName.substring(0, dot));
		// An unknown parent label, or a parent with no group components, ends the search with
		// null.
		if(parentBean == null || parentBean.getGroupComponents() == null) {
			return null;
		}
		String subLabelName = formattedLabelName.substring(dot + 1);
		// Linear scan in the group's own order. The sub-label is matched exactly and
		// case-sensitively, and the first match wins.
		for(FormComponentBean groupComponentBean : parentBean.getGroupComponents()) {
			if(subLabelName.equals(groupComponentBean.getLabelName())) {
				return groupComponentBean;
			}
		}
		return null;
	}

	/**
	 * True when the stored form already holds records.
	 */
	public boolean hasData() throws Exception {
		// Short-circuits: a form with no ID yet returns false without querying, and only a saved
		// form's ID is passed to FormDBQueryUtil.getRecordCount, whose exceptions propagate to the
		// caller.
		return getFormID() != null && FormDBQueryUtil.getRecordCount(getFormID()) > 0;
	}

	/**
	 * Drafts must go when save-as-draft was on for the stored form and the form's feature
	 * property now has it off.
	 */
	public boolean isDeleteDraftNeeded() {
		// Boolean.TRUE.equals treats a null flag as off, so a null saveAsDraftEnabled or a null
		// feature property returns false.
		if(!Boolean.TRUE.equals(saveAsDraftEnabled) || getFeatureProperty() == null) {
			return false;
		}
		// Decodes the save-draft feature from the stored property value. For example, with
		// saveAsDraftEnabled true and a property whose save-draft feature is disabled,
		// isFeatureEnabled returns false and this method returns true.
		return !new FormProperty(FormProperty.PROPERTY.SAVE_DRAFT.getStringValue(), getFeatureProperty()).isFeatureEnabled();
	}
}
