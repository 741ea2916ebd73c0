/*
 * Holds one form's metadata for the script parser, extending the edit-side form bean and
 * implementing NView so that parser lookups resolve against this form's component map. Lookups
 * cover a component by link name or id, its data type, its sequence number and the symbol table.
 * Components are registered through addField or the overridden addFormComponentBean, which also
 * index button and inline-subform components in side collections. Template and button checks fall
 * back to loading from stored metadata when the form has an id, and cache what they load.
 * Auto-number and system component lists, and the table-details and schedule holders, are built on
 * first use and then reused. The action, used-component and modified-component collections
 * accumulate across calls and are returned directly, so callers that change them change this
 * bean's state.
 */
package com.zoho.creator.edit.form.deluge;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.PaymentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeFormBean extends FormBean implements NView {

	private String pk = null;
	private String baseColumnID = null;

	/**
	 * Stays null until addFormCompIDs or addModifiedFormComps first runs, so getFormCompIDs
	 * returns null rather than an empty list when nothing was added.
	 */
	private List<Long> formCompIDs = null;
	/**
	 * Holds one symbol table per form action code; adding a second table for the same code
	 * replaces the first.
	 */
	private HashMap<Integer, WorkFlowSymbolTable> workflowDetails = new HashMap<Integer, WorkFlowSymbolTable>();
	private List<String> lookupFieldDetails = new ArrayList<String>();

	/**
	 * Created lazily by addGroupFieldID, so getGroupFieldIDs returns null when no group field was
	 * ever added.
	 */
	private List<Long> groupFieldIDs = null;

	private List<String> usedFormComponentsList = new ArrayList<String>();
	/**
	 * Keyed by label name in insertion order; re-adding a label replaces the bean but keeps its
	 * first position.
	 */
	private LinkedHashMap<String,FormComponentBean> modifiedFormComps = new LinkedHashMap<String,FormComponentBean>();
	private PaymentBean payBean = null;

	/**
	 * Keyed by template link name; filled by addTemplate and by the load fallback in hasTemplate.
	 */
	private HashMap<String,RecordSummaryEditBean> templateList = new HashMap<String,RecordSummaryEditBean>();

	private boolean hasLazyComp = false;
	private boolean hasUniqueCompositeComp = false;

	

	/**
	 * Plain lists of id-with-type strings, like the three below; duplicates are kept and the
	 * getters return the live list.
	 */
	private List<String> addedFormActions = new ArrayList<String>();
	
	private List<String> addedFormCompActions = new ArrayList<String>();
	
	private List<String> addedSubformCompActions = new ArrayList<String>();
	
	private List<String> addedButtonActions = new ArrayList<String>();

	
	
	/**
	 * A null value means not yet computed; getAutoNumberComps fills it once, so components added
	 * after that first call are not reflected unless this is reset to null.
	 */
	public HashMap<String,FormComponentBean> autoNumberComps = null; 
	/**
	 * Built once by getSystemComponents and reused on later calls.
	 */
	public List<FormComponentBean> systemComps = null; 
	/**
	 * Filled only by the addFormComponentBean override in this class.
	 */
	public List<FormComponentBean> inlineComps = new ArrayList<FormComponentBean>(); 
	/**
	 * Filled by addField and by the load fallback in hasButton, keyed by button link name.
	 */
	public HashMap<String,ButtonComponentBean> buttonComps = new HashMap<String,ButtonComponentBean>();
	private boolean hasTaskComp = false;
	private int page = 1;
	private boolean isThirdPartyReportPresent = false;
	private static Logger logger = Logger.getLogger(DelugeFormBean.class.getName());

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
	/**
	 * Only the link name is set here; components, app bean and form id are supplied later by
	 * callers.
	 */
	public DelugeFormBean(String formLinkName) {
		setFormLinkName(formLinkName);
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	/**
	 * Returns a fixed column name; the baseColumnID field is not consulted.
	 */
	public String getBasedIDColumn() {
		return "RECORD_LINK_ID";
	}

	@Override
	public NViewComponent getNViewCompDetail(String fieldLinkName) {
		// The cast requires every stored component to be a DelugeFormComponentBean, otherwise a
		// ClassCastException is thrown; if the lookup yields null, the cast passes it through.
		return (DelugeFormComponentBean) super.getFormComponentBean(fieldLinkName);
	}

	public NViewComponent getNViewCompDetail(Long formCompID) {
		return (DelugeFormComponentBean) super.getFormComponentBean(formCompID);
	}

	public String getFormName() {
		return super.getFormDisplayName();
	}

	/**
	 * This calls the superclass method directly rather than this class's override, so an inline
	 * subform added here is not collected into inlineComps; only button components get the extra
	 * indexing.
	 */
	public void addField(NViewComponent fieldObj) {
		super.addFormComponentBean((FormComponentBean)fieldObj);
		if(fieldObj.isButtonComponent()) {
			buttonComps.put(fieldObj.getLinkName(), (ButtonComponentBean)fieldObj);
		}
	}

	public boolean hasNViewComp(Long formCompID) {
		return super.hasFormComponent(formCompID);
	}

	public String getNViewCompDataType(String fieldLinkName) {
		return ((NViewComponent) getFormComponentBean(fieldLinkName)).getDataType();
	}

	public boolean hasNViewComp(String fieldLinkName) {
		return super.hasFormComponent(fieldLinkName);
	}
	/**
	 * Evaluation stops at the first match: default fields, regular components, unique-composite
	 * subfields, two fixed names compared ignoring case, excluded system components, then
	 * hasArAnnotationComponent.
	 */
	public boolean hasNViewCompWithSubfields(String fieldLinkName) {
		return PopulationUtil.isDefaultField(fieldLinkName) || 
				super.hasFormComponent(fieldLinkName) || 
				super.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName) || 
				"Blueprint_Stage".equalsIgnoreCase(fieldLinkName) || 
				"Blueprint".equalsIgnoreCase(fieldLinkName) || 
				super.getExcludedSystemComponentsMap().containsKey(fieldLinkName) || 
				super.hasArAnnotationComponent(fieldLinkName);
	}

	public Integer getFieldComponentType(String fieldLinkName) {
		return getFormComponentBean(fieldLinkName).getComponentType();
	}

	public void addWorkFlowSymbolTable(int formAction, WorkFlowSymbolTable wfSymTable) {
		workflowDetails.put(formAction, wfSymTable);
	}

	public WorkFlowSymbolTable getWorkFlowSymbolTable(int formAction) {
		return workflowDetails.get(formAction);
	}

	public List<String> getLookupFieldDetails(){
		return lookupFieldDetails;
	}

	public List<Long> getGroupFieldIDs(){
		return groupFieldIDs;
	}

	/**
	 * The list is created on the first call; every later call appends, including duplicate ids.
	 */
	public void addGroupFieldID(Long groupCompID) {
		groupFieldIDs = groupFieldIDs == null ? new ArrayList<Long>() : groupFieldIDs;
		groupFieldIDs.add(groupCompID);				
	}

	/**
	 * Scans the link names in lookupFieldDetails in order, resolves each through
	 * getNViewCompDetail and returns true at the first whose referenced view name equals
	 * lookupFormName; an empty list gives false.
	 */
	public boolean hasLookupWithSameFormExist(String lookupFieldName, String lookupFormName, boolean load)  {

		for(int i=0;i<lookupFieldDetails.size();i++) {
			String fieldName = (String) lookupFieldDetails.get(i);
			NViewComponent lookupFieldDetail = getNViewCompDetail(fieldName);
			if(lookupFormName.equals(lookupFieldDetail.getRefNViewName())){
				return true;
			}
		}
		return false;
	}

	public int getNViewCompSeqenceNumber(String fieldLinkName) {
		return getFormComponentBean(fieldLinkName).getSequenceNumber();
	}


	public List<Long> getFormCompIDs() {
		return formCompIDs;
	}

	public void addFormCompIDs(Long formCompID) {
		if(formCompIDs == null) {
			formCompIDs = new ArrayList<Long>();
		}
		formCompIDs.add(formCompID);
	}

	/**
	 * Duplicates are kept, so a field used twice appears twice.
	 */
	public void markNViewComponentUsed(String fieldLinkName) {
		usedFormComponentsList.add(fieldLinkName);
	}

	public List<String> getUsedFormComponentsList(){
		return usedFormComponentsList;
	}


	public LinkedHashMap<String,FormComponentBean> getModifiedFormComps() {
		return modifiedFormComps;
	}

	/**
	 * Also appends the component id to formCompIDs; re-adding the same label replaces the map
	 * entry but appends the id again, so the id list can outgrow the map.
	 */
	public void addModifiedFormComps(FormComponentBean formCompBean) {
		if(formCompIDs == null) {
			formCompIDs = new ArrayList<Long>();
		}
		formCompIDs.add(formCompBean.getFormComponentId());
		modifiedFormComps.put(formCompBean.getLabelName(), formCompBean);
	}
	public void setModifiedFormComps(LinkedHashMap<String,FormComponentBean> modifiedFormComps) {
		this.modifiedFormComps = modifiedFormComps;
	}


	public PaymentBean getPayBean() {
		return payBean;
	}

	public void setPayBean(PaymentBean payBean) {
		this.payBean = payBean;
	}

	public void addTemplate(RecordSummaryEditBean recSumBean) {
		templateList.put(recSumBean.getTemplateLinkName(), recSumBean);
	}

	public RecordSummaryEditBean getTemplate(String templateLinkName) {
		return templateList.get(templateLinkName);
	}

	/**
	 * Checks the cache first, then loads from stored metadata only when the form id is set and
	 * positive. The loaded bean gets this form's app bean and setAddOrUpdate(false) before it is
	 * cached. The final check uses the requested name, so it succeeds only if the loaded bean's
	 * link name matches it. A load exception is printed and swallowed, and the method then falls
	 * through to that final check.
	 */
	public boolean hasTemplate(String templateLinkName) {
		if (templateList.containsKey(templateLinkName)) {
			return true;
		} else if (getFormID() != null && getFormID() > 0L) {
			try {
				RecordSummaryEditBean recSumBean = BeanCreationUtil.getRecordSummaryBean(getAppBean().getAppLinkName(), getFormID(), templateLinkName);
				if (recSumBean == null) {
					return false;
				} else {
					recSumBean.setAppBean(getAppBean());
					recSumBean.setAddOrUpdate(false);
					addTemplate(recSumBean);
				}								
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return templateList.containsKey(templateLinkName);
	}

	public Object getTemplateID(String templateName) {
		// Dereferences the map entry directly, so the template must already be cached, for example
		// by a true result from hasTemplate.
		return templateList.get(templateName).getTemplateId();
	}

	public HashMap<String,RecordSummaryEditBean> getTemplates() {
		return templateList;
	}

	public HashMap getNViewComponents() {
		return super.getFormComponents();
	}

	public List getInlineNViewComponents() {
		return inlineComps;
	}


	public void loadNViewCompDetails() throws Exception {
		// Loads only when the component map is empty, so repeated calls do no work; a map that is
		// already partly filled is left as is.
		if(getNViewComponents().size() <= 0) {
			BeanCreationUtil.loadFormComponentDetails(this);
		}
	}

	public void loadButtonCompDetails() throws Exception {
		// Unlike the component load above, this runs on every call, with no check for buttons that
		// are already loaded.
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


	public String getAddedTimeColumn() {
		// The column name comes from the shared default-field map entry for Added_Time.
		return (String) Fields.defaultFieldColumns.get("Added_Time");
	}

	public Long getAppID(){
		return getAppBean()!=null ? getAppBean().getAppID() : null;
	}

	public SymbolTable getSymbolTable() {
		// The app bean doubles as the symbol table, so it must be a DelugeAppBean, otherwise the
		// cast fails.
		return (DelugeAppBean)getAppBean();
	}
	
	public boolean isThirdPartyReportPresent() {
		return isThirdPartyReportPresent;
	}

	public void setThirdPartyReportPresent(boolean isThirdPartyReportPresent) {
		this.isThirdPartyReportPresent = isThirdPartyReportPresent;
	}

	public HashMap<String,FormComponentBean> getScriptComponents() {
 
        // Builds a new map on each call, keyed by the same keys as the component map, keeping only
        // components whose isScriptComponent is true.
        HashMap<String,FormComponentBean> formComponents =  getFormComponents();
        Iterator<String> keys = formComponents.keySet().iterator();
        HashMap<String,FormComponentBean> formulaFields = new HashMap<String,FormComponentBean>();
        while(keys.hasNext())   {
            String columnName = keys.next();
            NViewComponent compBean = (NViewComponent)formComponents.get(columnName);
            if(compBean.isScriptComponent()) {
            	formulaFields.put(columnName, (FormComponentBean)compBean);
            }
        }
        return formulaFields;
        
    }
	
	public List<Long> getScriptComponentIds() {
		// Ids come out in the component map's iteration order, which a HashMap does not fix.
		List<Long> formulaCompIds = new ArrayList<Long>();
        HashMap<String,FormComponentBean> formComponents =  getFormComponents();
        Iterator<String> keys = formComponents.keySet().iterator();
        while(keys.hasNext())   {
            String columnName = keys.next();
            NViewComponent compBean = (NViewComponent)formComponents.get(columnName);
            if(compBean.isScriptComponent()) {
            	formulaCompIds.add(compBean.getComponentID());
            }
        }
        return formulaCompIds;
	}

	/**
	 * Returns the auto-number components of this form keyed by component name,
	 * computed once and cached.
	 * @return map of auto-number components
	 */
	public HashMap<String,FormComponentBean> getAutoNumberComps() {
		// Returns the cached map, even when it is empty, so the scan below runs only once per
		// bean.
		if(autoNumberComps != null) {
			return autoNumberComps;
		}
		autoNumberComps = new HashMap<String,FormComponentBean>();
		
		HashMap<String,FormComponentBean> formComps = getFormComponents();
		Iterator<String> compNames = formComps.keySet().iterator();
		while(compNames.hasNext()) {
			String compName = compNames.next();
			// Every stored component must be a DelugeFormComponentBean here, otherwise the cast
			// fails.
			DelugeFormComponentBean nviewComp = (DelugeFormComponentBean) formComps.get(compName);
			if(nviewComp.isAutoNumberComponent()){
				autoNumberComps.put(compName,nviewComp);
			}
		}	
		return autoNumberComps;
	}

	public List<DelugeFormComponentBean> getSystemComponents(boolean isModified) throws Exception{
		
		// The form is fetched on every call, even when systemComps is already cached.
		ZCForm form = BeanCreationUtil.getForm(getFormID());

		if(systemComps == null) 	{
			systemComps = new ArrayList<FormComponentBean>();
			Iterator<Form_Component> systemComponents =  form.getSystemFormComponents();
			while(systemComponents.hasNext()){
				Form_Component formComp = systemComponents.next();
				// System components are matched to this bean's components by label name, and those
				// not present here are skipped.
				DelugeFormComponentBean compBean = (DelugeFormComponentBean) getFormComponentBean(formComp.getLabelName());
				if(compBean != null) {
					systemComps.add(compBean);
				}
			}
		} 
		// A new list is returned on each call, so callers can change it without altering the
		// cached systemComps.
		List<DelugeFormComponentBean> comps  = new ArrayList<DelugeFormComponentBean>();
		
		for(int sind=0;sind<systemComps.size();sind++) {
			DelugeFormComponentBean compBean = (DelugeFormComponentBean) systemComps.get(sind);
			String colName = compBean.getColumnName();
			if(isModified && (colName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || "Modified_User_IP_Address".equals(compBean.getLabelName()) || colName.equals(DataModelConstants.COLUMN_MODIFIEDTIME))) {
				comps.add(compBean);
			} else {
				comps.add(compBean);
			}
		}
		return comps;
	}

	public boolean isHasTaskComp() {
		return hasTaskComp;
	}

	public void setHasTaskComp(boolean hasTaskComp) {
		this.hasTaskComp = hasTaskComp;
	}

	public String getNewTemplateLinkName(String templateName) {
		// Example: with a template cached under the key "t1" whose link name is "t1_new", passing
		// "t1" returns "t1_new"; an unknown name comes back unchanged.
		RecordSummaryEditBean recordSummaryEditBean = (RecordSummaryEditBean)templateList.get(templateName );
		if(recordSummaryEditBean != null) {
			templateName = recordSummaryEditBean.getTemplateLinkName();
		}
		return templateName;
	}
	
	public HashMap<String,ButtonComponentBean> getButtonComps() {
		return buttonComps;
	}

	public void setButtonComps(HashMap<String,ButtonComponentBean> buttonComps) {
		this.buttonComps = buttonComps;
	}
	
	public boolean hasButton(String btnLinkName) {
		// Checks the cache first and then loads by link name when the form id is set. Any
		// exception, including a null bean from the loader, is logged and gives false. The loaded
		// bean is cached under its own link name, and true is returned without comparing that name
		// to the requested one.
		if(buttonComps.containsKey(btnLinkName)) {
			return true; 
		} else if(getFormID() != null) {
			try {
				ButtonComponentBean btnCompBean = BeanCreationUtil.loadButtonComponent(btnLinkName, getFormID());
				buttonComps.put(btnCompBean.getLinkName(),btnCompBean);
				return true;
			} catch(Exception e) {
				logger.info("Error while taking form button instance:::" + btnLinkName);
				return false;
			}
		} 
		return false;
	}

	public ButtonComponentBean getButton(String btnLinkName) {
		// Reads the cache only, with no load fallback, so hasButton must run first for buttons
		// that are not yet loaded.
		return (ButtonComponentBean)buttonComps.get(btnLinkName);
	}
	
	public List<String> getAddedButtonActions() {
		return addedButtonActions;
	}
	
	public void addToButtonActions(String buttonIdWithType) {
		addedButtonActions.add(buttonIdWithType);
	}
	
	/**
	 * This function is fetching Zia Component Ids from the form metdata
	 * @return List
	 */
	public List getZiaComponentIds() {
		// Any failure, including a missing form, is logged and answered with the shared immutable
		// empty list, so callers must not add to the result.
		try {
			ZCForm form = BeanCreationUtil.getForm(getFormID());
			
			return form.getZiaComponentIds();
		} catch(Exception e) {
			logger.log(Level.SEVERE,"Exception in DelugeFormBean.getZiaComponentIds",e);
			return Collections.EMPTY_LIST;
		}
	}
	
	@Override
	public void addFormComponentBean(FormComponentBean frmCompBean) {
		// Every component added through this method must be a DelugeFormComponentBean; inline
		// subforms are also recorded in inlineComps so that getInlineNViewComponents can return
		// them without a scan.
		super.addFormComponentBean(frmCompBean);
		if(((DelugeFormComponentBean)frmCompBean).isInlineSubForm()) {
			inlineComps.add(frmCompBean);
		}
	}
	
	/**
	 * Only exposed through its getter; callers fill and read it directly.
	 */
	private Map<String,String> renamedComponents = new HashMap<String,String>();
	private FormTableDetailsHolder ddlFormTableDetailsHolder;
	private FormSchedulesHolder formSchedulesHolder;
	
	public Map<String,String> getRenamedComponents() {
		return renamedComponents;
	}

	public FormTableDetailsHolder getDDLFormTableDetailsHolder() {
		// Built on first access through FormDSHolderOperations; setting null through the setter
		// causes a rebuild on the next call.
		if(ddlFormTableDetailsHolder == null) {
			ddlFormTableDetailsHolder = FormDSHolderOperations.getOrConstructDDLFormTableDetailsHolder(this);
		}
		return ddlFormTableDetailsHolder;
	}
	
	public void setDDLFormTableDetailsHolder(FormTableDetailsHolder ddlFormTableDetailsHolder) {
		this.ddlFormTableDetailsHolder = ddlFormTableDetailsHolder;
	}

	public LinkedHashMap<String,FormTableDetailsHolder> getDDLRelTableDetailsHolderMap(){
		// Calling this triggers construction of the table-details holder if it is not built yet.
		return getDDLFormTableDetailsHolder().getRelTableDetailsHolderMap();
	}


	public FormSchedulesHolder getFormSchedulesHolder() {
		// Built lazily like the table-details holder above. The form id is filled in on every call
		// while it is still missing, so a holder created before the id was known gets the id once
		// it is available.
		if(formSchedulesHolder == null) {
			formSchedulesHolder = FormDSHolderOperations.getOrConstructFormSchedulesHolder(this);
		}
		if(formSchedulesHolder.getFormId() == null ) {
			formSchedulesHolder.setFormId(getFormID());
		}
		return formSchedulesHolder;
	}
	
	public void setFormSchedulesHolder(FormSchedulesHolder formSchedulesHolder) {
		this.formSchedulesHolder = formSchedulesHolder;
	}

}
