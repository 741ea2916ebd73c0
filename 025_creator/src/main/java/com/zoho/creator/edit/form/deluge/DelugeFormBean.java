/*
 * Presents a form's components to the Deluge symbol-table code through NView, so fields can be
 * looked up by link name or by ID, along with their data type and sequence number. Alongside the
 * inherited component map, it keeps edit-time state: workflow symbol tables per form action,
 * templates and buttons cached by link name, used and modified components, added action keys and
 * renamed components. Templates and buttons are loaded lazily: hasTemplate and hasButton go to
 * BeanCreationUtil when the local map misses, and cache what they load. Table-detail and schedule
 * holders are built on first request through FormDSHolderOperations.
 */
package com.zoho.creator.edit.form.deluge;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.PaymentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.form.FormSchedulesHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class DelugeFormBean extends FormBean implements NView
{
	private String pk = null;
	
	/**
	 * Stays null until addFormCompIDs receives its first non-null ID, so getFormCompIDs can return
	 * null.
	 */
	private List<Long> formCompIDs = null;
	/**
	 * One symbol table per form action code; adding a second table for the same action replaces
	 * the first.
	 */
	private final HashMap<Integer,WorkFlowSymbolTable> workflowDetails = new HashMap<Integer,WorkFlowSymbolTable>();
	private final List<String> lookupFieldDetails =  new ArrayList<String>();
	
	/**
	 * Filled by markNViewComponentUsed; being a list, it keeps duplicates and call order.
	 */
	private final List<String> usedFormComponentsList = new ArrayList<String>();
	
	/**
	 * Keyed by label name, so two modified components with the same label keep only the later one;
	 * insertion order is preserved.
	 */
	private LinkedHashMap<String, FormComponentBean> modifiedFormComps = new LinkedHashMap<String, FormComponentBean>();
	
	private PaymentBean payBean = null;
	
	/**
	 * Keyed by template link name; it is filled by addTemplate, either directly or from
	 * hasTemplate after a successful load.
	 */
	private final HashMap<String,RecordSummaryEditBean> templateList = new HashMap<String,RecordSummaryEditBean>();
	
	private boolean hasLazyComp = false;
	private boolean hasUniqueCompositeComp = false;
	
	private final List<String> addedFormActions = new ArrayList<String>();
	private final List<String> addedFormCompActions = new ArrayList<String>();
	private final List<String> addedSubformCompActions = new ArrayList<String>();
	
	private final List<String> addedButtonActions = new ArrayList<String>();
	
	/**
	 * Filled by addField, addButtonComp and hasButton, and replaceable as a whole through
	 * setButtonComps.
	 */
	public HashMap<String,ButtonComponentBean> buttonComps = new HashMap<String,ButtonComponentBean>();
	
	private boolean hasTaskComp = false;
	private int page = 1;
	private boolean isThirdPartyReportPresent = false;
	
	private static final Logger LOGGER = Logger.getLogger(DelugeFormBean.class.getName());
	
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
	
	public DelugeFormBean(String formLinkName)
	{
		super();
		// The link name is set on the parent right after construction, so lookups that need it
		// work on a fresh bean.
		super.setFormLinkName(formLinkName);
	}
	
	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}
	
	public String getBasedIDColumn(){
		return "RECORD_LINK_ID";
	}
	
	@Override
	public DelugeFormComponentBean getNViewCompDetail(String fieldLinkName)
	{
		// The cast throws ClassCastException if the stored component is not a
		// DelugeFormComponentBean; a null lookup result passes through as null.
		return (DelugeFormComponentBean) super.getFormComponentBean(fieldLinkName);
	}
	
	@Override
	public DelugeFormComponentBean getNViewCompDetail(Long formCompID)
	{
		return (DelugeFormComponentBean) super.getFormComponentBean(formCompID);
	}
	
	public String getFormName(){
		return super.getFormDisplayName();
	}
	
	public void addField(NViewComponent fieldObj)
	{
		super.addFormComponentBean((FormComponentBean)fieldObj);
		// Button components end up in both the inherited component map and buttonComps, so
		// hasButton finds them without a load.
		if(fieldObj.isButtonComponent()){
			buttonComps.put(fieldObj.getLinkName(), (ButtonComponentBean) fieldObj);
		}
	}
	
	public boolean hasNViewComp(Long formCompID)
	{
		return super.hasFormComponent(formCompID);
	}
	
	public String getNViewCompDataType(String fieldLinkName)
	{
		// Expects the field to exist; a missing link name leaves null, and calling getDataType on
		// it throws.
		return ((NViewComponent)(super.getFormComponentBean(fieldLinkName))).getDataType();
	}
	
	public boolean hasNViewComp(String fieldLinkName)
	{
		return super.hasFormComponent(fieldLinkName);
	}
	
	public boolean hasNViewCompWithSubfields(String fieldLinkName)
	{
		// Checks run left to right and stop at the first match: default fields, regular
		// components, unique-composite subfields, the two Blueprint names (case-insensitive),
		// excluded system components, then AR annotation components.
		return (PopulationUtil.isDefaultField(fieldLinkName) || super.hasFormComponent(fieldLinkName) || super.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName) || "Blueprint_Stage".equalsIgnoreCase(fieldLinkName) || "Blueprint".equalsIgnoreCase(fieldLinkName) || super.getExcludedSystemComponentsMap().containsKey(fieldLinkName) || super.hasArAnnotationComponent(fieldLinkName));
	}
	
	public void addWorkFlowSymbolTable(int formAction, WorkFlowSymbolTable wfSymTable)
	{
		workflowDetails.put(formAction, wfSymTable);
	}
	
	public WorkFlowSymbolTable getWorkFlowSymbolTable(int formAction)
	{
		return workflowDetails.get(formAction);
	}
	
	public List<String> getLookupFieldDetails()
	{
		return lookupFieldDetails;
	}
	
	public int getNViewCompSeqenceNumber(String fieldLinkName)
	{
		// Same precondition as getNViewCompDataType: the field must already be loaded.
		return super.getFormComponentBean(fieldLinkName).getSequenceNumber();
	}
	
	public List<Long> getFormCompIDs() {
		return formCompIDs;
	}
	
	public void addFormCompIDs(Long formCompID) {
		// Null IDs are skipped, and the list is created only on the first real ID.
		if (formCompID != null) {
			if (formCompIDs == null) {
				formCompIDs = new ArrayList<Long>();
			}
			formCompIDs.add(formCompID);
		}
	}
	
	public void markNViewComponentUsed(String fieldLinkName)
	{
		usedFormComponentsList.add(fieldLinkName);
	}
	
	public List<String> getUsedFormComponentsList() {
		return usedFormComponentsList;
	}
	
	public LinkedHashMap<String, FormComponentBean> getModifiedFormComps() {
		return modifiedFormComps;
	}

	public void addModifiedFormComps(FormComponentBean formCompBean) {
		// Also records the component's ID, so getFormCompIDs covers every modified component that
		// has a non-null ID.
		addFormCompIDs(formCompBean.getFormComponentId());
		this.modifiedFormComps.put(formCompBean.getLabelName(), formCompBean);
	}
	
	public void setModifiedFormComps(LinkedHashMap<String, FormComponentBean> modifiedFormComps) {
		this.modifiedFormComps = modifiedFormComps;
	}
	
	public PaymentBean getPayBean() {
		return payBean;
	}

	public void setPayBean(PaymentBean payBean) {
		this.payBean = payBean;
	}
	
	public void addTemplate(RecordSummaryEditBean recSumBean)
	{
		templateList.put(recSumBean.getTemplateLinkName(), recSumBean);
	}
	
	public RecordSummaryEditBean getTemplate(String templateLinkName)
	{
		return templateList.get(templateLinkName);
	}
	
	public boolean hasTemplate(String templateLinkName)
	{
		// A cache hit returns at once; otherwise a load is tried only for a saved form with a
		// positive ID.
		if(templateList.containsKey(templateLinkName)){
			return true;
		}
		else
		{
			if(getFormID() != null && getFormID() > 0)
			{
				RecordSummaryEditBean recSumBean = null;
				try {
					recSumBean = BeanCreationUtil.getRecordSummaryBean(getAppBean().getAppLinkName(), getFormID(), templateLinkName);
				} catch (Exception exp) {
					// A load failure is logged and treated like a missing template, so the method
					// returns false rather than throwing.
					LOGGER.log(Level.SEVERE, "Exception in hasTemplate",exp);
				}
				if (recSumBean == null)
				{
					return false;
				}
				recSumBean.setAppBean(getAppBean());
				// A loaded bean is bound to this form's app bean and flagged as not being added or
				// updated before it is cached.
				recSumBean.setAddOrUpdate(false);
				addTemplate(recSumBean);
			}
		}
		// The bean is cached under its own template link name. If that differs from the requested
		// name, this check still returns false. With a null or zero form ID, nothing loads and the
		// result comes from the map alone.
		return templateList.containsKey(templateLinkName);
	}
	
	public Object getTemplateID(String templateName)
	{
		// Reads the map entry directly, so it expects hasTemplate or addTemplate to have stored
		// the name first; an absent name makes the dereference throw.
		return templateList.get(templateName).getTemplateId();
	}
	
	public HashMap<String,RecordSummaryEditBean> getTemplates() {
		return templateList;
	}
	
	public List<FormComponentBean> getNViewComponents()
	{
		// Returns a copy, so callers can reorder or trim the list without touching the form's
		// component map.
		return new ArrayList<FormComponentBean>(super.getFormComponents().values());
	}
	
	public void loadNViewCompDetails() throws Exception
	{
		// Loads only when no components are present, so repeated calls do not reload or duplicate
		// fields.
		if(super.isFormComponentsEmpty())
		{
		    BeanCreationUtil.loadFormComponentDetails(this);
		}
	}
	
	public void loadButtonCompDetails() throws Exception
	{
	    // Unlike loadNViewCompDetails, this has no emptiness check and loads again on every call.
	    BeanCreationUtil.loadButtonComponentDetails(this,getFormID());
	}
	
	public boolean hasLazyComp() {
		return hasLazyComp;
	}
	
	public boolean hasUniqueCompositeComp() {
		return hasUniqueCompositeComp;
	}

	public void setHasLazyComp(boolean hasLazyComp) {
		this.hasLazyComp = hasLazyComp;
	}

	public void setHasUniqueCompositeComp(boolean hasUniqueCompositeComp) {
		this.hasUniqueCompositeComp = hasUniqueCompositeComp;
	}

	public void addToFormActions(String formidWithType) {
		addedFormActions.add(formidWithType);
	}

	public void addToFormCompActions(String formCompidWithType) {
		addedFormCompActions.add(formCompidWithType);
	}

	public void addToSubFormCompActions(String subfcidWithType) {
		addedSubformCompActions.add(subfcidWithType);
	}
	
	public List<String> getAddedFormActions() {
		return addedFormActions;
	}

	public List<String> getAddedFormCompActions() {
		return addedFormCompActions;
	}

	public List<String> getAddedSubformCompActions() {
		return addedSubformCompActions;
	}
	
	public String getAddedTimeColumn(){
		return Fields.defaultFieldColumns.get("Added_Time");
	}
	
	public Long getAppID(){
		// Returns null when no app bean is attached, instead of throwing.
		return getAppBean()!= null? getAppBean().getAppID() : null;
	}

    public DelugeAppBean getDelugeAppBean(){
		return (DelugeAppBean) getAppBean();
	}
	
	public SymbolTable getSymbolTable(){
		// The returned DelugeAppBean is itself a SymbolTable, so the form's symbol table is the
		// application's.
		return (DelugeAppBean) getAppBean();
	}

	public boolean isThirdPartyReportPresent() {
		return isThirdPartyReportPresent;
	}

	public void setThirdPartyReportPresent(boolean isThirdPartyReportPresent) {
		this.isThirdPartyReportPresent = isThirdPartyReportPresent;
	}

	public List<Long> getScriptComponentIds() {
		// Every component is cast to DelugeFormComponentBean; only script components are kept, in
		// the inherited map's iteration order.
		return getFormComponents().values().stream().map(fc->(DelugeFormComponentBean)fc).filter(DelugeFormComponentBean::isScriptComponent).map(DelugeFormComponentBean::getComponentID).collect(Collectors.toList());
	}

	public boolean isHasTaskComp() {
		return hasTaskComp;
	}
	public void setHasTaskComp(boolean hasTaskComp) {
		this.hasTaskComp = hasTaskComp;
	}
	
	public String getNewTemplateLinkName(String templateName) {
		// A cached template yields its stored link name. An uncached name comes back unchanged, so
		// "Summary" with no entry returns "Summary".
		RecordSummaryEditBean recordSummaryEditBean = templateList.get(templateName);
		if(recordSummaryEditBean != null) {
			templateName = recordSummaryEditBean.getTemplateLinkName();
		}
		return templateName;
	}
	public void addButtonComp(ButtonComponentBean buttonBean)
	{
		buttonComps.put(buttonBean.getLinkName(),buttonBean);
	}
	
	public HashMap<String,ButtonComponentBean> getButtonComps()
	{
		return buttonComps;
	}
	
	public boolean hasButton(String btnLinkName)
	{
		// A cache hit avoids the load. With a null form ID the method returns false without
		// trying, and unlike hasTemplate there is no positive-ID check.
		if(buttonComps.containsKey(btnLinkName))
		{
			return true;
		}
		if(getFormID() != null){
			try {
				ButtonComponentBean btnCompBean =  BeanCreationUtil.loadButtonComponent(btnLinkName, getFormID());
				// The loaded button is cached under its own link name and counted as found.
				buttonComps.put(btnCompBean.getLinkName(), btnCompBean);
				return true;
			}
				catch (Exception e) {
				// Any load failure is logged at info level and reported as absent.
				LOGGER.info("Error while taking form button instance:::{0}"+btnLinkName);
				return false;
			}
		}
		return false;
	}
	
	public void setButtonComps(HashMap<String,ButtonComponentBean> buttonComps)
	{
		this.buttonComps = buttonComps;
	}
	
	public ButtonComponentBean getButton(String btnLinkName)
	{
		return buttonComps.get(btnLinkName);
	}

	public List<String> getAddedButtonActions() {
		return addedButtonActions;
	}

	public void addToButtonActions(String buttonIdWithType) {
		addedButtonActions.add(buttonIdWithType);
	}
	
	@SuppressWarnings("unchecked")
	public List getZiaComponentIds(){
		try{
			ZCForm form = BeanCreationUtil.getForm(this.getFormID());
			return form.getZiaComponentIds();
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception in DelugeFormBean.getZiaComponentIds",e);
			// Any failure to read the form gives the immutable empty list, so callers must not add
			// to the result.
			return Collections.EMPTY_LIST;
		}
	}
	
	/**
	 * Starts empty; the class only exposes the mutable map, which callers fill.
	 */
	private final Map<String, String> renamedComponents = new HashMap<String, String>();

	public Map<String, String> getRenamedComponents() {
		return renamedComponents;
	}
	
	public FormTableDetailsHolder getDDLFormTableDetailsHolder(boolean constructIfAbsent) {
		// The holder is built only when the caller asks, so a call with false can return null.
		if (constructIfAbsent && ddlFormTableDetailsHolder == null) {
			ddlFormTableDetailsHolder = FormDSHolderOperations.getOrConstructDDLFormTableDetailsHolder(this);
		}
		return ddlFormTableDetailsHolder;
	}
	
	public void setDDLFormTableDetailsHolder(FormTableDetailsHolder ddlFormTableDetailsHolder) {
		this.ddlFormTableDetailsHolder = ddlFormTableDetailsHolder;
	}
	
	public LinkedHashMap<String, FormTableDetailsHolder> getDDLRelTableDetailsHolderMap() {
		// Always passes true, so the holder is built before its relation-table map is read.
		return getDDLFormTableDetailsHolder(true).getRelTableDetailsHolderMap();
	}

	public FormSchedulesHolder getFormSchedulesHolder() {
		if (formSchedulesHolder == null) {
			formSchedulesHolder = FormDSHolderOperations.getOrConstructFormSchedulesHolder(this);
		}
		// A holder built or set earlier without a form ID gets this form's ID filled in on read.
		if (formSchedulesHolder.getFormId() == null) {
			formSchedulesHolder.setFormId(getFormID());
		}
		return formSchedulesHolder;
	}
	
	public void setFormSchedulesHolder(FormSchedulesHolder formSchedulesHolder) {
		this.formSchedulesHolder = formSchedulesHolder;
	}

	private FormTableDetailsHolder ddlFormTableDetailsHolder;
	private FormSchedulesHolder formSchedulesHolder;
	/**
	 * Plain field with a getter and setter; the class itself never reads it.
	 */
	private int lineNo;

	public int getLineNo() {
		return lineNo;
	}
	public void setLineNo(int lineNo) {
		this.lineNo = lineNo;	
	}

}
