/*
 * Holds one form's metadata for the Deluge script parser and serves as the NView that symbol-table
 * lookups query for fields, buttons, templates and workflow tables. Components live in the
 * FormBean base, and lookups by link name or ID pass through checkIfFieldPropUpdated, so lazily
 * loaded properties are filled before a caller reads them. Several caches (templates, buttons,
 * inline, auto-number, system and file-based component lists) fill on first request, some by
 * reading form meta through getFormID(). The form ID and app bean must therefore be set before
 * those calls. The action lists and the used or modified component collections gather whatever
 * callers pass in, in call order.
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
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Extends FormBean for component storage and implements NView so the parser can resolve names
 * against this form.
 */
public class DelugeFormBean extends FormBean implements NView
{
	private String pk = null;
	/**
	 * Stays null until addFormCompIDs receives a non-null ID, so getFormCompIDs returns null
	 * rather than an empty list while nothing was added.
	 */
	private List<Long> formCompIDs = null;
	/**
	 * Keyed by form action number; adding a second table for the same action replaces the first.
	 */
	private final HashMap<Integer,WorkFlowSymbolTable> workflowDetails = new HashMap<Integer,WorkFlowSymbolTable>();
	private final List<String> lookupFieldDetails = new ArrayList<String>();
	/**
	 * Created lazily by addGroupFieldID; duplicate IDs are kept.
	 */
	private List<Long> groupFieldIDs = null;
	
	/**
	 * Link names from markNViewComponentUsed, in call order, duplicates included.
	 */
	private final List<String> usedFormComponentsList = new ArrayList<String>();
	/**
	 * Keyed by label name in insertion order; re-adding a label replaces the bean but keeps its
	 * original position.
	 */
	private LinkedHashMap<String,FormComponentBean> modifiedFormComps = new LinkedHashMap<String,FormComponentBean>();
	
	private PaymentBean payBean = null;
	
	/**
	 * Keyed by template link name; filled by addTemplate and by hasTemplate's lazy load.
	 */
	private final HashMap<String,RecordSummaryEditBean> templateList = new HashMap<>();
	
	private boolean hasLazyComp = false;
	private boolean hasUniqueCompositeComp = false;
	
	/**
	 * These four lists take the caller's strings as given, appending in order without removing
	 * duplicates.
	 */
	private final List<String> addedFormActions = new ArrayList<String>();
	private final List<String> addedFormCompActions = new ArrayList<String>();
	private final List<String> addedSubformCompActions = new ArrayList<String>();
	private final List<String> addedButtonActions = new ArrayList<String>();

	/**
	 * These four lists stay null until their getter first runs and are not rebuilt afterwards, so
	 * components added later do not appear in them.
	 */
	private List<FormComponentBean> autoNumberComps;
	private List<DelugeFormComponentBean> fileBasedComps;
	private List<FormComponentBean> systemComps;
	private List<FormComponentBean> inlineComps;
	/**
	 * Button components by link name, filled by addField, addButtonComp and hasButton.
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
		setFormLinkName(formLinkName);
	}
	public String getPk()
	{
		return pk;
	}

	public void setPk(String pk)
	{
		this.pk = pk;
	}
	
	
	public String getBasedIDColumn()
	{
		return "RECORD_LINK_ID";
	}

	/**
	 * Components in the base must be DelugeFormComponentBean instances for this cast; a missing
	 * name yields null, which withFieldProps passes through.
	 */
	@Override
	public DelugeFormComponentBean getNViewCompDetail(String fieldLinkName)
	{
		return withFieldProps((DelugeFormComponentBean)getFormComponentBean(fieldLinkName));
	}
	
	@Override
	public DelugeFormComponentBean getNViewCompDetail(Long formCompID)
	{
		return withFieldProps((DelugeFormComponentBean)getFormComponentBean(formCompID));
	}

	/** A component the app bean loaded lazily gets its field's properties (a lookup's form and field) before the script reads it. */
	private static DelugeFormComponentBean withFieldProps(DelugeFormComponentBean component)
	{
		if(component != null)
		{
			component.checkIfFieldPropUpdated();
		}
		return component;
	}

	public String getFormName()
	{
		return super.getFormDisplayName();
	}

	/**
	 * The argument must be a FormComponentBean; button components are also indexed in buttonComps
	 * so getButton and hasButton find them without a load.
	 */
	public void addField(NViewComponent fieldObj)
	{
		super.addFormComponentBean((FormComponentBean) fieldObj);
		if(fieldObj.isButtonComponent()) {
			this.buttonComps.put(fieldObj.getLinkName(), (ButtonComponentBean)fieldObj);
		}
	}

	public boolean hasNViewComp(Long formCompID) {
		return super.hasFormComponent(formCompID);
	}
	
	/**
	 * The link name must name an existing component, since the looked-up bean is used directly.
	 */
	public String getNViewCompDataType(String fieldLinkName)
	{
		return ((NViewComponent)getFormComponentBean(fieldLinkName)).getDataType();
	}

	public boolean hasNViewComp(String fieldLinkName)
	{
		return super.hasFormComponent(fieldLinkName);
	}

	/**
	 * Returns true for more than stored components: default fields, unique-composite subfields,
	 * excluded system components, AR annotations, and "Blueprint" or "Blueprint_Stage" in any
	 * case, so "blueprint" passes even on a form without such a component.
	 */
	public boolean hasNViewCompWithSubfields(String fieldLinkName) {
		return PopulationUtil.isDefaultField(fieldLinkName) || super.hasFormComponent(fieldLinkName)
				|| super.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)
				|| "Blueprint_Stage".equalsIgnoreCase(fieldLinkName)
				|| "Blueprint".equalsIgnoreCase(fieldLinkName)
				|| super.getExcludedSystemComponentsMap().containsKey(fieldLinkName)
				|| super.hasArAnnotationComponent(fieldLinkName);
	}

	public void addWorkFlowSymbolTable(int formAction, WorkFlowSymbolTable wfSymTable)
	{
		this.workflowDetails.put(formAction, wfSymTable);
	}

	public WorkFlowSymbolTable getWorkFlowSymbolTable(int formAction)
	{
		return this.workflowDetails.get(formAction);
	}
	
	public List<String> getLookupFieldDetails()
	{
		return lookupFieldDetails;
	}
	
	public List<Long> getGroupFieldIDs() {
		return this.groupFieldIDs;
	}
	
	public void addGroupFieldID(Long groupCompID) {
		// Creates the list on the first call and reuses it after that.
		this.groupFieldIDs = this.groupFieldIDs == null ? new ArrayList<Long>() : this.groupFieldIDs;
		this.groupFieldIDs.add(groupCompID);
	}
	
	/**
	 * The link name must name an existing component, since the looked-up bean is used directly.
	 */
	public int getNViewCompSeqenceNumber(String fieldLinkName)
	{
		return getFormComponentBean(fieldLinkName).getSequenceNumber();
	}

	public List<Long> getFormCompIDs() {
		return this.formCompIDs;
	}
	
	/**
	 * Null IDs are ignored, so a component without an ID leaves the list unchanged or still null.
	 */
	public void addFormCompIDs(Long formCompID) {
		if(formCompID != null) {
			if(this.formCompIDs == null) {
				this.formCompIDs = new ArrayList<Long>();
			}
			this.formCompIDs.add(formCompID);

		}
	}
	public void markNViewComponentUsed(String fieldLinkName)
	{
		usedFormComponentsList.add(fieldLinkName);
	}
	
	public List<String> getUsedFormComponentsList() {
		return usedFormComponentsList;
	}
	
	public LinkedHashMap<String,FormComponentBean> getModifiedFormComps() {
		return this.modifiedFormComps;
	}
	
	/**
	 * Records the component's ID, skipped when null, and keys the bean by label name rather than
	 * link name.
	 */
	public void addModifiedFormComps(FormComponentBean formCompBean) {
			addFormCompIDs(formCompBean.getFormComponentId());
			modifiedFormComps.put(formCompBean.getLabelName(), formCompBean);
	}
	
	/**
	 * Replaces the whole map; IDs already recorded in formCompIDs are not removed.
	 */
	public void setModifiedFormComps(LinkedHashMap<String,FormComponentBean> modifiedFormComps)
	{
		this.modifiedFormComps = modifiedFormComps;
	}
	
	public PaymentBean getPayBean() {
		return this.payBean;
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
	
	/**
	 * A cache miss triggers a load only for a saved form (ID above zero). A load that throws is
	 * logged and treated as absent. A loaded bean gets the app bean and setAddOrUpdate(false)
	 * before it is cached.
	 */
	public boolean hasTemplate(String templateLinkName) {
		if(templateList.containsKey(templateLinkName)) {
			return true;
		}
		else {
			// Not cached yet: try loading it for a saved form
			if(getFormID() != null && getFormID() > 0) {
				RecordSummaryEditBean recSumBean = null;
				try {
						recSumBean = BeanCreationUtil.getRecordSummaryBean(getAppBean().getAppLinkName(), getFormID(), templateLinkName);
				}catch(Exception e) {
					LOGGER.log(Level.SEVERE,"Exception in hasTemplate", e);
				}
												
				if(recSumBean == null) {
					return false;
				}
				else {
					recSumBean.setAppBean(getAppBean());
					recSumBean.setAddOrUpdate(false);
					addTemplate(recSumBean);
				}
			}
		}
		// Checks the requested name again rather than returning true, because addTemplate caches
		// the bean under its own getTemplateLinkName.
		return templateList.containsKey(templateLinkName);
	}
	
	/**
	 * The template must already be cached, for example through hasTemplate, since the looked-up
	 * bean is used directly.
	 */
	public Object getTemplateID(String templateName)
	{
		return templateList.get(templateName).getTemplateId();
	}
	
	public HashMap<String,RecordSummaryEditBean> getTemplates()
	{
		return this.templateList;
	}
	
	public HashMap<String,FormComponentBean> getNViewComponents() {
		return super.getFormComponents();
	}
	
	/**
	 * Built once from the base components by keeping those whose isInlineSubForm is true; each
	 * stored component must be a DelugeFormComponentBean.
	 */
	public List getInlineNViewComponents() {
		if(inlineComps == null) {
			inlineComps = new ArrayList<>();
			HashMap<String,FormComponentBean> formComps = super.getFormComponents();
			for(FormComponentBean formComp :formComps.values()) {
				if(((DelugeFormComponentBean)formComp).isInlineSubForm()) {
					inlineComps.add(formComp);
				}
			}
		}
		return inlineComps;
	}

	/**
	 * Loads only when no components are held, so repeated calls do not reload or duplicate them.
	 */
	public void loadNViewCompDetails() throws Exception {
		if(isFormComponentsEmpty()) {
			BeanCreationUtil.loadFormComponentDetails(this);
		}
	}
	
	/**
	 * Loads on every call, with no check for buttons already present.
	 */
	public void loadButtonCompDetails() throws Exception {
		BeanCreationUtil.loadButtonComponentDetails(this,getFormID());
	}
	public boolean hasLazyComp()
	{
		return this.hasLazyComp;
	}
	
	public boolean hasUniqueCompositeComp()
	{
		return this.hasUniqueCompositeComp;
	}
	
	public void setHasLazyComp(boolean hasLazyComp)
	{
		this.hasLazyComp = hasLazyComp;
	}
	
	public void setHasUniqueCompositeComp(boolean hasUniqueCompositeComp)
	{
		this.hasUniqueCompositeComp = hasUniqueCompositeComp;
	}
	
	public void addToFormActions(String formidWithType)
	{
		addedFormActions.add(formidWithType);
	}
	
	public void addToFormCompActions(String formCompidWithType)
	{
		addedFormCompActions.add(formCompidWithType);
	}
	
	public void addToSubFormCompActions(String subfcidWithType)
	{
		addedSubformCompActions.add(subfcidWithType);
	}
	
	public List<String> getAddedFormActions()
	{
		return addedFormActions;
	}
	
	public List<String> getAddedFormCompActions()
	{
		return addedFormCompActions;
	}
	
	public List<String> getAddedSubformCompActions()
	{
		return addedSubformCompActions;
	}
	
	/**
	 * Looks up the column mapped to "Added_Time" in Fields.defaultFieldColumns.
	 */
	public String getAddedTimeColumn() {
	    return Fields.defaultFieldColumns.get("Added_Time");
	}
    /**
     * Returns null when no app bean is set, instead of failing.
     */
    public Long getAppID() {
    	return getAppBean()!= null ? getAppBean().getAppID() : null;
    }
    
    public DelugeAppBean getDelugeAppBean() {
        return (DelugeAppBean) getAppBean();
    }

    /**
     * The app bean doubles as the symbol table, so getAppBean() must return a DelugeAppBean.
     */
    public SymbolTable getSymbolTable() {
        return (DelugeAppBean) getAppBean();
    }

	public boolean isThirdPartyReportPresent() {
		return isThirdPartyReportPresent;
	}

	public void setThirdPartyReportPresent(boolean isThirdPartyReportPresent) {
		this.isThirdPartyReportPresent = isThirdPartyReportPresent;
	}

	/**
	 * Builds a new map on each call, keeping the base map's keys for the components whose
	 * isScriptComponent is true.
	 */
	public HashMap<String, FormComponentBean> getScriptComponents() {
		HashMap<String, FormComponentBean> formComponents = getFormComponents();
		HashMap<String, FormComponentBean> formulaFields = new HashMap<>();
		for (String columnName : formComponents.keySet()) {
			DelugeFormComponentBean compBean = (DelugeFormComponentBean) formComponents.get(columnName);
			if (compBean.isScriptComponent()) {
				formulaFields.put(columnName, compBean);
			}
		}
		return formulaFields;
	}

	/**
	 * Same filter as getScriptComponents, but collects component IDs into a new list in the base
	 * map's iteration order.
	 */
	public List<Long> getScriptComponentIds() {
		return this.getFormComponents().values().stream()
				.map(fc -> (DelugeFormComponentBean) fc)
				.filter(DelugeFormComponentBean::isScriptComponent)
				.map(DelugeFormComponentBean::getComponentID)
				.collect(Collectors.toList());
	}

	/**
	 * Reads the form meta by form ID and matches each auto-number field to a held component by
	 * label name; fields with no matching bean are skipped. The result is cached even when empty.
	 */
	public List<FormComponentBean> getAutoNumberComps() throws Exception {
		if(autoNumberComps == null) {
			autoNumberComps = new ArrayList<>();
            ZCForm form = (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(getFormID());
            Iterator<ZCFormField> autoNumberFields = form.getAutoNumberFields();
			while(autoNumberFields.hasNext()) {
				ZCFormField autoNumberField = autoNumberFields.next();
				FormComponentBean formCompBean = getFormComponentBean(autoNumberField.getLabelName());
				if(formCompBean != null) {
					autoNumberComps.add(formCompBean);
				}
			}
		}
		return autoNumberComps;
	}

	/**
	 * Matches the form meta's system components to held beans by label name. A meta read failure
	 * resets the cache and is rethrown unchecked with the form ID in the message.
	 */
	public List<FormComponentBean> getSystemComponents(boolean isModified) {
		if(systemComps == null) {
			systemComps = new ArrayList<>();
			try {
            ZCForm form = (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(getFormID());
            Iterator<Form_Component> systemComponents = form.getSystemFormComponents();
            while(systemComponents.hasNext()) {
				Form_Component formComp = systemComponents.next();
				FormComponentBean compBean = getFormComponentBean(formComp.getLabelName());
				if(compBean != null) {
					systemComps.add(compBean);
				}
			}
			} catch (Exception e) {
				// The list stays unset, so the next call reads the meta again.
				systemComps = null;
				throw new IllegalStateException("System components of form " + getFormID() + " could not be read", e);
			}
		}
		return systemComps;
	}

	public boolean isHasTaskComp() {
		return hasTaskComp;
	}

	public void setHasTaskComp(boolean hasTaskComp) {
		this.hasTaskComp = hasTaskComp;
	}

	/**
	 * Looks up the given name as a key; when a template is cached under it, returns that bean's
	 * link name, otherwise the input unchanged.
	 */
	public String getNewTemplateLinkName(String templateName) {
		RecordSummaryEditBean recordSummaryEditBean = templateList.get(templateName);
		if(recordSummaryEditBean != null) {
			templateName = recordSummaryEditBean.getTemplateLinkName();
		}
		return templateName;
	}
	
	public void addButtonComp(ButtonComponentBean buttonBean){
		this.buttonComps.put(buttonBean.getLinkName(), buttonBean);
	}
	
	public HashMap<String,ButtonComponentBean> getButtonComps(){
		return this.buttonComps;
	}

	/**
	 * A cache miss loads the button only when a form ID is set and stores it under the loaded
	 * bean's link name. A load that throws gives false, and so does a missing form ID.
	 */
	public boolean hasButton(String btnLinkName) {
		if(buttonComps.containsKey(btnLinkName)) {
			return true;
		}
		else {
			if(getFormID() != null) {
				try {
					ButtonComponentBean btnCompBean = BeanCreationUtil.loadButtonComponent(btnLinkName,getFormID());
					this.buttonComps.put(btnCompBean.getLinkName(),btnCompBean);
					return true;
				}
				catch(Exception e) {
					LOGGER.info("Error while taking form button instance:::{0}" + btnLinkName);
					return false;
				}
			}
			return false;
		}
	}

	/**
	 * Replaces the whole button map, including buttons that addField indexed earlier.
	 */
	public void setButtonComps(HashMap<String,ButtonComponentBean> buttonComps)
	{
		this.buttonComps = buttonComps;
	}
	public ButtonComponentBean getButton(String btnLinkName){
		return buttonComps.get(btnLinkName);
	}

	public List<String> getAddedButtonActions()
	{
		return addedButtonActions;
	}
	public void addToButtonActions(String buttonIdWithType)
	{
		addedButtonActions.add(buttonIdWithType);
	}

	/**
	 * Reads the IDs from form meta on every call; on failure the error is logged and an immutable
	 * empty list is returned.
	 */
	public List getZiaComponentIds() {
		try {
			ZCForm form = BeanCreationUtil.getForm(getFormID());
			return form.getZiaComponentIds();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in DelugeFormBean.getZiaComponentIds", e);
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Returned directly by its getter, so callers add and read renames on this shared map.
	 */
	private final Map<String, String> renamedComponents = new HashMap<>();
	private FormTableDetailsHolder ddlFormTableDetailsHolder;
	private FormSchedulesHolder formSchedulesHolder;

	public Map<String, String> getRenamedComponents() {
		return renamedComponents;
	}

	/**
	 * With constructIfAbsent false this returns the current holder, which is null until built or
	 * set.
	 */
	public FormTableDetailsHolder getDDLFormTableDetailsHolder(boolean constructIfAbsent) {
		if (constructIfAbsent && ddlFormTableDetailsHolder == null) {
			ddlFormTableDetailsHolder = FormDSHolderOperations.getOrConstructDDLFormTableDetailsHolder(this);
		}
		return ddlFormTableDetailsHolder;
	}

	public void setDDLFormTableDetailsHolder(FormTableDetailsHolder ddlFormTableDetailsHolder) {
		this.ddlFormTableDetailsHolder = ddlFormTableDetailsHolder;
	}

	/**
	 * Builds the DDL holder if needed before reading its related-table map.
	 */
	public LinkedHashMap<String, FormTableDetailsHolder> getDDLRelTableDetailsHolderMap() {
		return getDDLFormTableDetailsHolder(true).getRelTableDetailsHolderMap();
	}

	/**
	 * Builds the holder once. If it has no form ID, this form's ID is copied in, so a holder
	 * passed to the setter also gets the ID on the next read.
	 */
	public FormSchedulesHolder getFormSchedulesHolder() {
		if (formSchedulesHolder == null) {
			formSchedulesHolder = FormDSHolderOperations.getOrConstructFormSchedulesHolder(this);
		}
		if (formSchedulesHolder.getFormId() == null) {
			formSchedulesHolder.setFormId(getFormID());
		}
		return formSchedulesHolder;
	}

	public void setFormSchedulesHolder(FormSchedulesHolder formSchedulesHolder) {
		this.formSchedulesHolder = formSchedulesHolder;
	}

	private int lineNo;

	public int getLineNo() {
		return lineNo;
	}

	public void setLineNo(int lineNo) {
		this.lineNo = lineNo;
	}

	/**
	 * Matches the form meta's upload fields, chosen by FormAndFieldCriteriaUtil's predicate, to
	 * held components by label name. It skips fields with no bean and caches the list on the first
	 * call.
	 */
	public List<DelugeFormComponentBean> getFileBasedComps() throws Exception {
		if (fileBasedComps == null) {
			fileBasedComps = new ArrayList<>();
			ZCForm form = (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(getFormID());
			Iterator<ZCFormField> fileBasedFields = form.getFormFields(FormAndFieldCriteriaUtil.getUploadFieldsPredicate());
			while (fileBasedFields.hasNext()) {
				ZCFormField fileBasedField = fileBasedFields.next();
				DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) getFormComponentBean(fileBasedField.getLabelName());
				if (formCompBean != null) {
					fileBasedComps.add(formCompBean);
				}
			}
		}
		return fileBasedComps;
	}
}
