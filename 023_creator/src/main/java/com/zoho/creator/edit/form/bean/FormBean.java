/*
 * Holds the editable settings of one form as plain fields with getters and setters, together with
 * several keyed collections that other code fills while it builds the form. Field components live
 * in an insertion-ordered map keyed by label name. A side map links each component ID to its
 * label, and a list keeps the IDs in the order they were added; lookups by ID go through the
 * label. Composite sub-fields, excluded system components, tasks, rules and approvals each sit in
 * their own map, apart from the main components. A few getters derive values: the display name and
 * success message fall back to defaults, and the service metadata resolves and caches a version
 * ID.
 */
package com.zoho.creator.edit.form.bean;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.approval.ApprovalBuilderForm;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.ml.consumer.vertical.NamingResult;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.creator.taskbuilder.TaskBuilderForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.json.JSONObject;

public class FormBean
{
	private String exFormLinkName = null;
	private String formLinkName = null;
	private String formDisplayName = null;
	private String formTemplateName = null;
	private Long pageID = null;
	private Long formID = null;
	private Long groupFormID = null;
	/**
	 * Stays -1 until setTemplateID runs, and getTemplateID returns it unchanged. The sequence
	 * number below follows the same -1 default.
	 */
	private int templateID = -1;
	private String pageName = null;
	private String pageLinkName = null;
	private boolean autoView = true;
	private String autoViewLinkName;
	private boolean isStatelessForm = false;
	private boolean isGroupFieldForm = false;
	private boolean isWithAction = false;
	boolean enableCaptcha = false;
	private Long formLinkID = null;
	private String successMsg = null;
	private int labelAlignment = 1;
	/**
	 * Starts at 0L rather than null, so getFeatureProperty returns null only if a caller stores
	 * null.
	 */
	private Long featureProperty = 0L;
	/**
	 * Starts empty, so addButton works without a prior setButtonsList. After setButtonsList, later
	 * addButton calls write into the list the caller passed in.
	 */
	private List<ButtonTree> buttonsList=new ArrayList<ButtonTree>();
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
	private Integer labelWidthUnit = 2;
	private String preSubmit = null;
	private String icon = null;
	private String mobileIcon = null;
	private String tabletIcon = null;
	private boolean isAddedUserIdEnabled = false;
	/**
	 * Is -1 until setDeviceType1 runs, and it is read back through getDeviceType.
	 */
	private Integer deviceType1=-1;
	private Integer layout = 1;

	/**
	 * Typed as Object, so any ID representation can be stored here; getSectionID returns it
	 * without conversion, and callers cast it themselves.
	 */
	private Object sectionID = null;
	private boolean geoFencingEnabled = false;
	private String geoFencingEnabledMsg = null;
	/**
	 * Latitude, longitude and radius are kept and returned as strings, so any numeric parsing
	 * happens in the code that reads them.
	 */
	private String latitude = "13.022305";
	private String longitude = "80.175649";
	private String radius = "10.0";
	private Character unit = DataModelConstants.GEOFENCING_UNIT_MILE;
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
	 * A LinkedHashMap, so iteration follows the order in which labels were first added; putting an
	 * existing label again keeps its original position. getFormComponents exposes this same live
	 * map, typed as HashMap.
	 */
	private LinkedHashMap<String, FormComponentBean> formComponents = new LinkedHashMap();
	private HashMap<String, FormComponentBean> compositeSubComponents = new HashMap();
	/**
	 * Separate from compositeSubComponents. Only addUniqueCompositeSubFieldComponentBean fills it,
	 * and hasUniqueCompositeSubFieldComponent checks it.
	 */
	private HashMap<String, FormComponentBean> uniqueCompositeSubFieldComponents = new HashMap<String, FormComponentBean>();
	private HashMap<String, FormComponentBean> excludedSystemComponents = new HashMap();
	/**
	 * Maps component ID to label name. Only addToFormCompID fills it, and only for beans with a
	 * non-null ID; removeFormComponentBean and replaceFormComponentBean leave it as it is.
	 */
	private HashMap<Long, String> formCompIDs = new HashMap<Long, String>();
	private HashMap<String, TaskBuilderForm> formTasks = new HashMap();
	private HashMap<String, RuleBuilderForm> formRules = new HashMap();
	private HashMap<String, ApprovalBuilderForm> formApproval = new HashMap<String, ApprovalBuilderForm>();
	/**
	 * addFormComponentBean appends IDs here in call order, null IDs included. Removing or
	 * replacing a component never changes this list.
	 */
	private List<Long> formComponentsIdsInOrder = new ArrayList<Long>();
	private boolean isPublic = false;	
	/**
	 * Maps a device type to a layout type. setLayoutInfo swaps in the caller's map, and
	 * addToLayoutInfo then writes into that map.
	 */
	private HashMap<Integer,Integer> layoutInfo=new HashMap<Integer,Integer>();
	private boolean isThirdPartyForm = false;
	private String serviceDisplayName = null;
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
	 * Maps a device type to its hidden flag. Entries exist only for device types passed to
	 * addToDeviceHiddenMap or included in a map given to setDeviceHiddenMap.
	 */
	private Map<Integer,Boolean> deviceHiddenMap=new HashMap<Integer,Boolean>();
	NamingResult ziaSuggestedNames;
	
	public Map<Integer, Boolean> getDeviceHiddenMap() {
		return deviceHiddenMap;
	}
	public void setDeviceHiddenMap(Map<Integer, Boolean> deviceHiddenMap) {
		this.deviceHiddenMap = deviceHiddenMap;
	}
	public void addToDeviceHiddenMap(int devicetype,Boolean isHidden)
	{
		this.deviceHiddenMap.put(devicetype, isHidden);
	}
	/**
	 * Unboxes the stored Boolean. For a device type that was never added, or was added with null,
	 * the lookup gives null and the unboxing throws NullPointerException. Callers must therefore
	 * add an entry for that device type first.
	 */
	public boolean getDeviceHiddenValue(int devicetype)
	{
		return this.deviceHiddenMap.get(devicetype);
	}
	public NamingResult getZiaSuggestedNames()
	{
		return this.ziaSuggestedNames;
	}
	public void setZiaSuggestedNames(NamingResult result)
	{
		this.ziaSuggestedNames=result;
	}
	public boolean createSectionFromForm() {
		return this.createSectionFromForm;
	}
	
	public void setCreateSectionFromForm(boolean checkValue) {
		this.createSectionFromForm = checkValue;
	}
	
	public boolean getIsThirdPartyForm() {
		return this.isThirdPartyForm;
	}
	
	public void setIsThirdPartyForm(boolean value){
		this.isThirdPartyForm = value;
	}
	
	public boolean getIsUserAdded() {
		return this.isUserAdded;
	}

	public void setIsUserAdded(boolean isUserAdded) {
		this.isUserAdded = isUserAdded;
	}
	
	public String getServiceDisplayName() {
		return this.serviceDisplayName;
	}

	public void setServiceDisplayName(String serviceName) {
		this.serviceDisplayName = serviceName;
	}
	
	public Long getServiceVersionId() {
		return this.serviceVersionId;
	}
	
	/**
	 * Stores the ID, then looks up the public service version and overwrites serviceDisplayName
	 * with its display name. A name set earlier through setServiceDisplayName is therefore
	 * replaced. If the lookup throws, the ID has already been stored and the exception reaches the
	 * caller.
	 */
	public void setServiceVersionId(Long serviceVersionId) throws Exception {
		this.serviceVersionId = serviceVersionId;
		ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId);
		this.serviceDisplayName = serviceVersion.getDisplayName();
	}
	
	public String getModuleLinkName() {
		return this.moduleLinkName;
	}
	
	public void setModuleLinkName(String moduleName) {
		this.moduleLinkName = moduleName;
	}
	
	public Long getConnectionId() {
		return this.connectionId;
	}
	
	public void setConnectionId(Long connectionId) {
		this.connectionId = connectionId;
	}
	
	public String getDataSourceLinkName() {
		return this.dataSourceLinkName;
	}
	
	public void setDataSourceLinkName(String dataSourceLinkName) {
		this.dataSourceLinkName = dataSourceLinkName;
	}
	
	public ZCDataSource getDataSource() {
		return this.dataSource;
	}
	
	public void setDataSource(ZCDataSource dataSource) {
		this.dataSource = dataSource;
	}
	/**
	 * Builds a JSON object from the service name, connection ID, module name and version ID.
	 * org.json drops a key whose value is null, so an unset name, connection or module is left out
	 * of the result rather than written as null.
	 */
	public JSONObject getIntegServiceMeta() throws Exception {
		JSONObject serviceMeta = new JSONObject();
		serviceMeta.put("serviceName", this.serviceDisplayName);
		serviceMeta.put("connectionId", this.connectionId);
		serviceMeta.put("moduleName", this.moduleLinkName);
		if(this.serviceVersionId == null) {
			// With no stored version ID, a link name generated from serviceDisplayName keys the
			// lookup, so the display name must be set before the first call. The found ID is
			// cached in the field, and later calls skip the lookup.
			ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, ServiceUtil.generateLinkName(this.serviceDisplayName));
			this.serviceVersionId = serviceVersion.getVersionId();
		}
		serviceMeta.put("serviceVersionId", this.serviceVersionId);
		return serviceMeta;
	}

	public HashMap<Integer,Integer> getLayoutInfo() {
		return layoutInfo;
	}
	/**Setting Layout information for all three device by passing hash map 
	 * @param layoutInfo
	 */
	public void setLayoutInfo(HashMap<Integer,Integer> layoutInfo) {
		this.layoutInfo = layoutInfo;
	}
	public void addToLayoutInfo(Integer devicetype,Integer layoutType)
	{
		this.layoutInfo.put(devicetype,layoutType);
	}
	private ApplicationBean appBean = null;

	public ApplicationBean getAppBean()
	{
		return this.appBean;
	}

	/**
	 * Delegates to the application bean, so setAppBean must have been given a non-null bean first;
	 * otherwise this throws NullPointerException.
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
		return this.exFormLinkName;
	}

	public void setExFormLinkName(String exFormLinkName)
	{
		this.exFormLinkName = exFormLinkName;
	}

	public String getFormLinkName()
	{
		return this.formLinkName;
	}

	public void setFormLinkName(String formLinkName)
	{
		this.formLinkName = formLinkName;
	}

	/**
	 * Falls back to the link name when no display name was set. For example, link name
	 * "order_form" with no display name returns "order_form". When both are null the result is
	 * null.
	 */
	public String getFormDisplayName()
	{
		return this.formDisplayName == null ? this.formLinkName
				: this.formDisplayName;
	}

	public void setFormDisplayName(String formDisplayName)
	{
		this.formDisplayName = formDisplayName;
	}

	public Long getPageID()
	{
		return this.pageID;
	}

	public void setPageID(Long pageID)
	{
		this.pageID = pageID;
	}

	public Object getSectionID()
	{
		return this.sectionID;
	}

	public void setSectionID(Object sectionID)
	{
		this.sectionID = sectionID;
	}

	public Long getFormID()
	{
		return this.formID;
	}

	public Long getGroupFormID()
	{
		return this.groupFormID;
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
		return this.pageName;
	}

	public void setPageName(String pageName)
	{
		this.pageName = pageName;
	}

	public String getPageLinkName()
	{
		return this.pageLinkName;
	}

	public void setPageLinkName(String pageLinkName)
	{
		this.pageLinkName = pageLinkName;
	}

	public int getTemplateID()
	{
		return this.templateID;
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
		return this.templateType;
	}

	public void setTemplateType(String templateType)
	{
		this.templateType = templateType;
	}

	public boolean isAutoView()
	{
		return this.autoView;
	}

	public void setAutoView(boolean autoView)
	{
		this.autoView = autoView;
	}
	
	public String getAutoViewLinkName() {
		return autoViewLinkName;
	}

	public void setAutoViewLinkName(String autoViewLinkName) {
		this.autoViewLinkName = autoViewLinkName;
	}
	
	public boolean isStatelessForm()
	{
		return this.isStatelessForm;
	}
	public void setIsStatelessForm(boolean isStatelessForm)
	{
		this.isStatelessForm = isStatelessForm;
	}	
	public boolean isGroupFieldForm()
	{
		return this.isGroupFieldForm;
	}
	public void setIsGroupFieldForm(boolean isGroupFieldForm)
	{
		this.isGroupFieldForm = isGroupFieldForm;
	}


	public Long getFormLinkID()
	{
		return this.formLinkID;
	}

	public void setFormLinkID(Long formLinkID)
	{
		this.formLinkID = formLinkID;
	}

	/**
	 * When no message was set, returns the localized default message from the application's
	 * resource bundle. The field itself stays null, so a later setSuccessMsg still takes priority.
	 * With no application bean the bundle passed to PopulationUtil.getMessage is null.
	 */
	public String getSuccessMsg()
	{
		if (this.successMsg == null)
			return PopulationUtil.getMessage(getResourceBundle(),
					"zc.formedit.form.defaultsuccessmessage", null);
		return this.successMsg;
	}

	public void setSuccessMsg(String successMsg)
	{
		this.successMsg = successMsg;
	}

	public void setIsBulkSubmit(boolean isBulkSubmit)
	{
		this.isBulkSubmit = isBulkSubmit;
	}

	public boolean getIsBulkSubmit()
	{
		return this.isBulkSubmit;
	}

	public int getLabelAlignment()
	{
		return this.labelAlignment;
	}

	public void setLabelAlignment(int labelAlignment)
	{
		this.labelAlignment = labelAlignment;
	}
	
	public void setDeviceType1(Integer deviceType1)
	{
		this.deviceType1=deviceType1;
	}
	public Integer getDeviceType()
	{
		return this.deviceType1;
	}
	public void setLayout(Integer layout)
	{
		this.layout=layout;
	}
	public Integer getLayout()
	{
		return this.layout;
	}
	public Long getFeatureProperty()
	{
		return this.featureProperty;
	}

	public void setFeatureProperty(Long featureProperty)
	{
		this.featureProperty = featureProperty;
	}
	
	/**
	 * Returns the live list, so changes a caller makes to it show up in this bean.
	 */
	public List<ButtonTree> getButtonsList()
	{
		return this.buttonsList;
	}

	public void setButtonsList(List<ButtonTree> buttonList)
	{
		this.buttonsList =buttonList;
	}
	public void addButton(ButtonTree buttonTree)
	{
		this.buttonsList.add(buttonTree);
	}

	public boolean isCaptchaEnabled()
	{
		return this.enableCaptcha;
	}

	public void setEnableCaptcha(boolean enableCaptcha)
	{
		this.enableCaptcha = enableCaptcha;
	}

	public int getSequenceNumber()
	{
		return this.sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public String getTableName()
	{
		return this.tableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	/**
	 * Checks the label-keyed map. On a miss it calls populateFormComponentDetails and checks the
	 * map once more, and that second check decides the result.
	 */
	public boolean hasFormComponent(String fieldLinkName)
	{

		if (!this.formComponents.containsKey(fieldLinkName))
		{
			populateFormComponentDetails();
		}

		return this.formComponents.containsKey(fieldLinkName);
	}

	/**
	 * Consults only the ID-to-label map. A component removed by label still counts here, and a
	 * bean added with a null ID never does.
	 */
	public boolean hasFormComponent(Long formCompID)
	{
		return this.formCompIDs.containsKey(formCompID);
	}

	/**
	 * Sets this form as the bean's owner, keys the bean by label name and appends its ID to the
	 * ordered list. addToFormCompID then indexes it by ID when the ID is non-null. A second bean
	 * with the same label replaces the first in the map, while the ordered list gains another ID.
	 */
	public void addFormComponentBean(FormComponentBean frmCompBean)
	{
		frmCompBean.setFormBean(this);
		this.formComponents.put(frmCompBean.getLabelName(), frmCompBean);
		this.formComponentsIdsInOrder.add(frmCompBean.getFormComponentId());
		addToFormCompID(frmCompBean);
	}

	/**
	 * Composite sub-components go to their own map, so getFormComponentBean and hasFormComponent
	 * do not see them. The bean still gets this form as its owner.
	 */
	public void addCompositeSubComponentBean(FormComponentBean frmCompBean)
	{
		frmCompBean.setFormBean(this);
		this.compositeSubComponents.put(frmCompBean.getLabelName(), frmCompBean);
	}
	
	public void addUniqueCompositeSubFieldComponentBean(FormComponentBean frmCompBean)
	{
		frmCompBean.setFormBean(this);
		this.uniqueCompositeSubFieldComponents.put(frmCompBean.getLabelName(), frmCompBean);
	}
	
	/**
	 * Excluded system components are kept apart in the same way: keyed by label, with this form
	 * set as owner, and invisible to the main component lookups.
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

	/**
	 * Beans with a null ID are skipped and can be found only by label. When two beans share an ID,
	 * the later call overwrites the label stored for it.
	 */
	public void addToFormCompID(FormComponentBean frmCompBean)
	{
		if (frmCompBean.getFormComponentId() != null)
		{
			this.formCompIDs.put(frmCompBean.getFormComponentId(),
					frmCompBean.getLabelName());
		}
	}

	/**
	 * Only replaces an existing entry; an unknown label is ignored rather than added. The new bean
	 * is not given this form as owner, and the ID map and ordered ID list keep their old entries.
	 * A lookup by the old ID therefore returns the new bean through the shared label.
	 */
	public void replaceFormComponentBean(String formCompLabelName,
			FormComponentBean formCompBean)
	{

		if (this.formComponents.containsKey(formCompLabelName))
		{
			this.formComponents.put(formCompLabelName, formCompBean);
		}
	}

	/**
	 * Uses the same pattern as hasFormComponent: on a miss it calls populateFormComponentDetails
	 * and looks again. Returns null when the label is still absent.
	 */
	public FormComponentBean getFormComponentBean(String formCompLabelName)
	{
		if (!this.formComponents.containsKey(formCompLabelName))
		{
			populateFormComponentDetails();
		}
		return this.formComponents.get(formCompLabelName);
	}

	/**
	 * Resolves in two steps: from ID to label through formCompIDs, then from label to bean.
	 * Returns null for an unknown ID. It also returns null for an ID whose label was removed with
	 * removeFormComponentBean, because the ID map still holds that label.
	 */
	public FormComponentBean getFormComponentBean(Long formCompID)
	{
		if (this.formCompIDs.containsKey(formCompID))
		{
			String formCompLinkName = this.formCompIDs.get(formCompID);
			return this.formComponents.get(formCompLinkName);
		}
		return null;
	}
	
	public HashMap<String, FormComponentBean> getCompositeSubComponentsMap()
	{
		return this.compositeSubComponents;
	}
	
	public HashMap<String, FormComponentBean> getUniqueCompositeSubFieldComponentsMap()
	{
		return this.uniqueCompositeSubFieldComponents;
	}
	
	public HashMap<String, FormComponentBean> getExcludedSystemComponentsMap()
	{
		return this.excludedSystemComponents;
	}

	/**
	 * Boxes the result of containsKey, so the returned Boolean is never null.
	 */
	public Boolean hasCompositeSubComponents(String linkName)
	{
		return this.compositeSubComponents.containsKey(linkName);
		
	}
	
	public Boolean hasUniqueCompositeSubFieldComponent(String linkName)
	{
		return this.uniqueCompositeSubFieldComponents.containsKey(linkName);
		
	}


	public HashMap<String, FormComponentBean> getFormComponents()
	{
		return this.formComponents;
	}

	/**
	 * Tasks are keyed by link name, so adding a task whose link name already exists replaces the
	 * earlier one. Approvals and rules below are keyed the same way.
	 */
	public void addFormTask(TaskBuilderForm taskBuilderForm)
	{
		this.formTasks.put(taskBuilderForm.getLinkName(), taskBuilderForm);
	}

	public HashMap<String, TaskBuilderForm> getFormTasks()
	{
		return this.formTasks;
	}
	
	public void addApproval(ApprovalBuilderForm approvalBuilderForm)
	{
		this.formApproval.put(approvalBuilderForm.getLinkName(), approvalBuilderForm);
	}

	public HashMap<String, ApprovalBuilderForm> getApproval()
	{
		return this.formApproval;
	}

	public boolean hasFormTask(String taskName)
	{
		return this.formTasks.containsKey(taskName);
	}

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

	public boolean isUpdate()
	{
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate)
	{
		this.isUpdate = isUpdate;
	}

	public String getFormStartTime()
	{
		return formStartTime;
	}

	public void setFormStartTime(String formStartTime)
	{
		this.formStartTime = formStartTime;
	}

	public String getFormEndTime()
	{
		return formEndTime;
	}

	public void setFormEndTime(String formEndTime)
	{
		this.formEndTime = formEndTime;
	}

	public String getFormStartMsg()
	{
		return formStartMsg;
	}

	public void setFormStartMsg(String formStartMsg)
	{
		this.formStartMsg = formStartMsg;
	}

	public String getFormEndMsg()
	{
		return formEndMsg;
	}

	public void setFormEndMsg(String formEndMsg)
	{
		this.formEndMsg = formEndMsg;
	}

	public String getFormAction()
	{
		return formAction;
	}

	public void setFormAction(String formAction)
	{
		this.formAction = formAction;
	}

	public String getIsnexturl()
	{
		return isnexturl;
	}

	public void setIsnexturl(String isnexturl)
	{
		this.isnexturl = isnexturl;
	}

	public String getCompType()
	{
		return compType;
	}

	public void setCompType(String compType)
	{
		this.compType = compType;
	}

	public String getOpenin()
	{
		return openin;
	}

	public void setOpenin(String openin)
	{
		this.openin = openin;
	}

	public String getSucmsgdisplay()
	{
		return sucmsgdisplay;
	}

	public void setSucmsgdisplay(String sucmsgdisplay)
	{
		this.sucmsgdisplay = sucmsgdisplay;
	}

	public Long getFadeoutsecs()
	{
		return fadeoutsecs;
	}

	public void setFadeoutsecs(Long fadeoutsecs)
	{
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

	private void populateFormComponentDetails()
	{
		try
		{
			if (this.formID > 0)
			{
			}
		}
		catch (Exception exception)
		{
		}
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

	public void setLanguage(String language)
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

	public String getPreSubmit()
	{
		return preSubmit;
	}

	public void setPreSubmit(String preSubmit)
	{
		this.preSubmit = preSubmit;
	}

	public String getTemplate()
	{
		return template;
	}

	public void setTemplate(String template)
	{
		this.template = template;
	}

	public void setIsAddedUserIdEnabled(boolean isAddedUserIdEnabled)
	{
		this.isAddedUserIdEnabled = isAddedUserIdEnabled;
	}

	public boolean isAddedUserIdEnabled()
	{
		return isAddedUserIdEnabled;
	}

	/**
	 * Returns the application bean's bundle, or null when no application bean is set.
	 * getSuccessMsg passes that null along.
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
		return this.isWithAction;
	}

	public void setIsWithAction(boolean withAction) {
		this.isWithAction = withAction;
	}
	
	private boolean hasBluePrintStageField = false;
	
	List<String> bluePrintStages; 
	
	public boolean hasBluePrintStageField() {
		return hasBluePrintStageField;
	}

	public void setHasBluePrintStageField(boolean hasBluePrintStageField) {
		this.hasBluePrintStageField = hasBluePrintStageField;
	}
	public List<String> getBluePrintStages(){
		return bluePrintStages;
	}

	public void setBluePrintStages(List<String> bluePrintStages)
	{
		this.bluePrintStages = bluePrintStages;
	}
	public boolean isGeoFencingEnabled()
	{
		return geoFencingEnabled;
	}
	public void setGeoFencingEnabled(boolean geoFencingEnabled)
	{
		this.geoFencingEnabled = geoFencingEnabled;
	}
	public String getGeoFencingEnabledMsg()
	{
		return geoFencingEnabledMsg;
	}
	public void setGeoFencingEnabledMsg(String geoFencingEnabledMsg)
	{
		this.geoFencingEnabledMsg = geoFencingEnabledMsg;
	}
	public String getLatitude()
	{
		return latitude;
	}
	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}
	public String getLongitude()
	{
		return longitude;
	}
	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}
	public String getRadius()
	{
		return radius;
	}
	public void setRadius(String radius)
	{
		this.radius = radius;
	}
	public Character getUnit()
	{
		return unit;
	}
	public void setUnit(Character unit)
	{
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
	 * Picks the icon for a device type: 2 gives the mobile icon, 3 the tablet icon, and any other
	 * value, such as 1 or -1, the default icon. A null mobile or tablet icon is returned as null;
	 * there is no fallback to the default icon.
	 */
	public String getIcon(int deviceType) {
		switch(deviceType){
	    case 2:
	    	return this.mobileIcon;
	    case 3:
	    	return this.tabletIcon;
		default :
			return this.icon;
	}
		
	
	}
	
	private HashMap<Integer, String> iconMap = null;
	
	/**
	 * Creates the map on the first call, then copies each non-null icon in under key 1 for the
	 * default icon, 2 for mobile and 3 for tablet. Entries are refreshed on every call but never
	 * removed, so an icon later set to null keeps its earlier value in the map. The same cached
	 * map is returned each time, so caller edits persist between calls.
	 */
	public HashMap<Integer, String> getIconMap(){
			
		if(this.iconMap == null){
			this.iconMap = new HashMap<Integer, String>();
		}
		if(this.icon != null)
			iconMap.put(1, this.icon);
		if(this.mobileIcon != null)
			iconMap.put(2, this.mobileIcon);
		if(this.tabletIcon != null)
			iconMap.put(3, this.tabletIcon);
		
		return this.iconMap;
	}
	public boolean isGeoLocationEnabled() {
		return geoLocationEnabled;
	}
	public void setGeoLocationEnabled(boolean geoLocationEnabled) {
		this.geoLocationEnabled = geoLocationEnabled;
	}
	
	public boolean isIpAddressTrackingEnabled()
	{
		return ipAddressTrackingEnabled;
	}
	public void setIpAddressTrackingEnabled(boolean ipAddressTrackingEnabled)
	{
		this.ipAddressTrackingEnabled = ipAddressTrackingEnabled;
	}
	
	public boolean isEncryptIP()
	{
		return encryptIP;
	}
	public void setEncryptIP(boolean encryptIP)
	{
		this.encryptIP = encryptIP;
	}
	
	/**
	 * Removes the bean from the label-keyed map only. The ID map and the ordered ID list still
	 * hold its ID; see getFormComponentBean(Long) and hasFormComponent(Long) for the effect.
	 */
	public void removeFormComponentBean(String labelName) {
		this.formComponents.remove(labelName);
	}
	public boolean isHidden()
	{
		return isHidden;
	}
	public void setHidden(boolean isHidden)
	{
		this.isHidden = isHidden;
	}
	
	public boolean isSystemSectionComponent()
	{
		return isSystemSectionComponent;
	}

	public void setSystemSectionComponent(boolean isSystemSectionComponent)
	{
		this.isSystemSectionComponent = isSystemSectionComponent;
	}
	
	public String getSectionName()
	{
		return sectionName;
	}

	public void setSectionName(String sectionName)
	{
		this.sectionName = sectionName;
	}
	public boolean isIsPublic()
	{
		return isPublic;
	}

	public void setIsPublic(boolean isPublic)
	{
		this.isPublic = isPublic;
	}	
	public boolean getIsPublicEmailDataEnabled()
	{
		return isPublicEmailDataEnabled;
	}

	public void setIsPublicEmailDataEnabled(boolean isPublicEmailDataEnabled)
	{
		this.isPublicEmailDataEnabled = isPublicEmailDataEnabled;
	}	
	public String getFormEmailAliasID(){
	    return formEmailAliasID;
	 }
	
	public void setFormEmailAliasID(String formEmailAliasID){
	    this.formEmailAliasID = formEmailAliasID;
	 }

	public boolean isCardScanEnabled()
	{
		return this.cardScanEnabled;
	}
	public void setCardScanEnabled(boolean cardScanEnabled)
	{
		this.cardScanEnabled = cardScanEnabled;
	}

	public Long getCreatedTime() {
		return this.createdTime;
	}

	public void setCreatedTime(Long creationTime) {
		this.createdTime = creationTime;
	}

	public Long getModifiedTime() {
		return this.modifiedTime;
	}

	public void setModifiedTime(Long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	
	public Long getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getModifiedBy() {
		return this.modifiedBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	
	public String getRecordOwner() {
		return this.recordOwner;
	}
	
	public void setRecordOwner(String recordOwner) {
		this.recordOwner = recordOwner;
	}

	public boolean isRecordOwnerUpdate() {
		return this.isRecordOwnerUpdate;
	}

	public void setRecordOwnerUpdate(boolean isRecordOwnerUpdate) {
		this.isRecordOwnerUpdate = isRecordOwnerUpdate;
	}
	/**
	 * Scans the components in insertion order and compares each label while ignoring case. For
	 * example, "Email" matches a stored "email". Returns false when the form has no components. A
	 * null argument throws NullPointerException from compareToIgnoreCase once at least one
	 * component exists.
	 */
	public Boolean hasCaseInSensitiveLabelName(String labelName) {

		for(Map.Entry<String, FormComponentBean> comp : this.getFormComponents().entrySet()) {
			if(comp.getKey().compareToIgnoreCase(labelName) == 0)
				return true;
		}
		return false;
	}
	

}
