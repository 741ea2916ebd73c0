package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Component_Settings;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Workflows;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Search_Layout_Component;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Transformer;
import org.json.JSONObject;

public class ZCDBFormImpl extends ZCDBForm {
  
private static final Logger LOGGER = Logger.getLogger(ZCDBFormImpl.class.getName());

@Override
@Deprecated
public ZCRecordTemplate getTemplate(Long templateId) throws Exception{
	// Only the first matching template config is used. No match returns null rather than throwing.
	Iterator<Template_Config> templateIterator=getFormLayoutDetails().getTemplateConfigEntities(Template_Config.templateIdEqual(templateId));
	if(templateIterator.hasNext()){
		return MetaManagerBeanImpl.getInstance().getTemplate(templateIterator.next().getTemplateId());
	}
	return null;
}

@Override
@Deprecated
public ZCRecordTemplate getTemplateFromTemplateId(Long templateId) throws Exception{
	Iterator<Template_Config> templateIterator=getFormLayoutDetails().getTemplateConfigEntities(Template_Config.templateIdEqual(templateId));
	if(templateIterator.hasNext()){
		return MetaManagerBeanImpl.getInstance().getTemplate(templateIterator.next().getTemplateId());
	}
	return null;
}

@Override
@Deprecated
public ZCRecordTemplate getTemplate(String templateLinkName) throws Exception{
	Iterator<Template_Config> templateIterator=getFormLayoutDetails().getTemplateConfigEntities(Template_Config.linkNameEqual(templateLinkName));
	if(templateIterator.hasNext()){
		return MetaManagerBeanImpl.getInstance().getTemplate(templateIterator.next().getTemplateId());
	}
	return null;
}

@Override
@Deprecated
public Iterator<Template_Config> getTemplates() throws Exception{
	return getFormLayoutDetails().getTemplateConfigEntities();
}

@Override
@Deprecated
public Iterator<Template_Config> getPrintTemplatesInReverseOrder() throws Exception{
	// This drains the print template iterator into a list so it can be reversed, so the whole
	// sequence is loaded before the first element is returned.
	Iterator<Template_Config> templateConfigEntities=getPrintTemplates();
	List<Template_Config> templatesList= new ArrayList<Template_Config>();
	templateConfigEntities.forEachRemaining(templatesList::add);
	Collections.reverse(templatesList);
	return templatesList.iterator();
}

@Override
@Deprecated
public  Iterator<ZCRecordTemplate> getZCTemplates() throws Exception{
	final Iterator<Template_Config> templateConfigIter=getPrintTemplates();
	// Templates are resolved lazily, one lookup per next(). A checked failure surfaces as a
	// RuntimeException from next(), and remove() always throws.
	return  new Iterator<ZCRecordTemplate>() {

		@Override
		public void remove() {
			throw new RuntimeException("Operation not allowed!");
			
		}

		@Override
		public ZCRecordTemplate next() {
			Template_Config templateConfig=templateConfigIter.next();
			try {
				return MetaManagerBeanImpl.getInstance().getTemplate(templateConfig.getTemplateId());
			} catch (Exception e) {
				throw new RuntimeException(e);
			} 
		}

		@Override
		public boolean hasNext() {
			return templateConfigIter.hasNext();
		}
	};
}

@Override
@Deprecated
public List<AppCreator_Views> getViews() throws Exception{
	ZCApplication app=getApplication();
	// Without an application there is nothing to resolve views against, so an empty list is
	// returned.
	if(app!=null){
		Iterator<AppCreator_Views> viewIterator=app.getAppComponentsDetails().getViews(IteratorUtils.toList(getViewIds()));
		return IteratorUtils.toList(viewIterator);
	}
	return Collections.emptyList();
}

@Override
@Deprecated
public Iterator<Long> getViewIds(){
	Iterator<Sub_View> localSubViews=getLocalSubViews();
	// Sub views are mapped to their view ids lazily, as the iterator is consumed.
	return IteratorUtils.transformedIterator(localSubViews, new Transformer() {
		public Object transform(Object arg0) {
			Sub_View subView =(Sub_View)arg0;
			return subView.getViewId();
		}
	});
}

@Override
@Deprecated
public ZCView getView(Long viewId) throws Exception{
	return  MetaManagerBeanImpl.getInstance().getView(viewId);
}



@Override
@Deprecated
public  List<Long> getViewIdsList(){
	return IteratorUtils.toList(getViewIds());
}

@Deprecated
private List<App_Workflows>  getAppWorkflows(int eventType,int subEventType) throws Exception{ 
	List<App_Workflows> sortedWfs=new ArrayList<App_Workflows>();
	List<Long> workflowIds=null;
	Iterator<Form_Workflows> wfEvents= this.getFormEventsDetails().getFormWorkflowsEntities(Form_Workflows.eventTypeEqual(subEventType));
	while(wfEvents.hasNext()){
		App_Workflow_Events wfe= getApplicationMeta().getWorkflowEventEntity(wfEvents.next().getWorkflowId());
		if(eventType==wfe.getEventType().intValue()){
			// The id list is created only on the first match, so the sorted lookup below runs only
			// when at least one workflow matched. Otherwise an empty list is returned.
			if(workflowIds==null){
				workflowIds=new ArrayList<Long>();
			}
			workflowIds.add(wfe.getWorkflowId());
		}
	}
	if(workflowIds!=null){
		Iterator<App_Workflows> wfs=getApplicationMeta().getWorkflowsInSortedOrder(workflowIds,1);
		sortedWfs=new ArrayList<App_Workflows>();
		while(wfs.hasNext()){
			sortedWfs.add(wfs.next());
		}
	}
	return sortedWfs;
}

@Deprecated
private Iterator<App_Workflows>  getFormWorkflows(int eventType,int subEventType) throws Exception{ 
	List<App_Workflows> workflowList=getAppWorkflows(eventType, subEventType);
	// event types 1 and 2 also include the workflows of event type 4
	if(eventType == 1 || eventType == 2) {
		// The type-4 workflows are appended after the event's own list. Each part is sorted on its
		// own, so the combined list is not sorted as a whole.
		workflowList.addAll(getAppWorkflows(4, subEventType));
	}
	return workflowList.iterator();
}

@Override
@Deprecated
public Iterator<App_Workflows> getAutomationRules(int eventType)  throws Exception{
	return getFormWorkflows(eventType, 1);
}

@Override
@Deprecated
public Iterator<App_Workflows>  getOnLoadWorkflows(int eventType)  throws Exception{
	return getFormWorkflows(eventType, 2);
}

@Override
@Deprecated
public Iterator<App_Workflows>  getOnValidateWorkflows(int eventType)  throws Exception{
	return getFormWorkflows(eventType, 3);
}

@Override
@Deprecated
public Iterator<App_Workflows>  getOnSuccessWorkflows(int eventType)  throws Exception{
	return getFormWorkflows(eventType, 4);
}

@Override
@Deprecated
public Iterator<App_Workflows>  getOnUpdateWorkflows(int eventType)  throws Exception{
	return getFormWorkflows(eventType, 6);
}

@Override
@Deprecated
public String getApprovalActionTableName() throws Exception {
	if(getFormEventsDetails().getAllApproval().hasNext()){
		// The table name exists only when the form has at least one approval, for example "A_123"
		// for form 123. The PK column getters always return a name, such as "A_123_PK", whether or
		// not any approval exists.
		return "A_"+getFormId();
	}
	return null;
}

@Override
@Deprecated
public String getApprovalActionTablePKColumnName()  {
	return "A_"+getFormId()+"_PK";
	}

@Override
@Deprecated
public String getApprovalHistoryTablePKColumnName() {
	return "AH_"+getFormId()+"_PK";
		}

@Override
@Deprecated
public String getApprovalHistoryTableName() throws Exception {
	if(getFormEventsDetails().getAllApproval().hasNext()){
		return "AH_"+getFormId();
	}
	return null;
}

@Override
@Deprecated
public ZCApproval getApproval(Long approvalId) throws Exception {
	Approval approvalEntity=getApprovalEntity(approvalId);
	if(approvalEntity!=null){
        	return MetaManagerBeanImpl.getInstance().getApproval(approvalEntity.getApprovalId());
	}
	return null;
}

@Override
@Deprecated
public ZCApproval getApproval(int sequenceNumber) throws Exception {
	// If several approvals share a sequence number, only the first one returned is used.
	Iterator<Approval> iter= getFormEventsDetails().getApprovalEntities(Approval.sequenceNumberEqual(sequenceNumber));
	if(iter.hasNext()){
		Approval approval= iter.next();
		return MetaManagerBeanImpl.getInstance().getApproval(approval.getApprovalId());
	}
	return null;
}

@Override
@Deprecated
public ZCApproval getApproval(String approvalLinkName) throws Exception {
	Approval approvalEntity=getApprovalEntity(approvalLinkName);
	if(approvalEntity!=null){
		return MetaManagerBeanImpl.getInstance().getApproval(approvalEntity.getApprovalId());
	}
	// A missed link-name lookup is logged as severe before returning null. The id and sequence
	// lookups return null silently.
	LOGGER.log(Level.SEVERE, "APPROVAL IS NULL FOR LINK NAME {0} Form Entity : {1}", new Object[]{approvalLinkName,this.getFormEntity().toString()});
	return null;
}

 @Override
 @Deprecated
 public List<ZCApproval> getAllZCApproval() throws Exception {
   List approvalList =  new ArrayList();
   Iterator<Approval> iter = getApproval();
    while(iter.hasNext())
    {
      Approval approval =  iter.next();
      approvalList.add(getApproval(approval.getApprovalId()));
    }
    return approvalList;
  }
  
  @Override
  @Deprecated
  public Iterator<ZCApproval> getAllActiveApprovalProcess() throws Exception
  {
    List<Long> activeApprovalId =  getActiveApprovalIds();
    List<ZCApproval> zcApprovalList = new ArrayList<ZCApproval>();
    
    for(Long approvalId:activeApprovalId)
    {
      zcApprovalList.add(getApproval(approvalId));
    }
    return zcApprovalList.iterator();
  }

@Override
@Deprecated
public List<ZCFormField> getSearchLayoutFields() throws DataAccessException, MissingMetaObjectException{
	// Fields are keyed by sequence number, so the result comes out in ascending order. Two fields
	// with the same number keep only the last one put.
	SortedMap<Integer, ZCFormField> map = new TreeMap<Integer, ZCFormField>();

	if(this.getSearchLayoutEntity() != null ){
		Iterator<Search_Layout_Component> layoutComps=getFormSearchDetails().getSearchLayoutComponentEntities();
		while(layoutComps.hasNext()) {
			Search_Layout_Component layoutComp = layoutComps.next();
			map.put(layoutComp.getSeqNo(), this.getFormField(layoutComp.getFormComponentId()));
		}
	}else{
		Iterator<ZCFormField> iter = getFormFields();
		while(iter.hasNext()){
			ZCFormField zcFormField = iter.next();
			if(zcFormField.getIsSearchLayoutDefaultShowable()){
				map.put(zcFormField.getSequenceNumber(), zcFormField);
			}
		}
	}
	List<ZCFormField> layoutFields = new ArrayList<ZCFormField>();
	layoutFields.addAll(map.values());
	return layoutFields;
}

  @Override
  @Deprecated
  public Map<Integer, String> getAlignmentsMap(){
    return FormAlignment.getAlignmentsMap();
  }

  @Override
  @Deprecated
  public Page_Component_Link getPageComponentLinkEntities () throws Exception {
	    WebApplication webApplication = this.getWebApplicationEntity();
	    Page_Component page_Component = this.getPageComponentEntity();
	    if(webApplication != null && page_Component != null){
			try {
				// Checked lookup failures are rethrown unchecked. If either the web application or
				// the page component is absent, null is returned.
				return MetaManagerBeanImpl.getInstance().getApplication(webApplication.getApplicationId()).getPageComponentLinks(page_Component.getPageComponentId());
			} catch (Exception e) {
				throw new RuntimeException (e);
			}
	    }
	    return null;
  }
  
  @Override
  @Deprecated
  public String getPrivateLink() throws Exception{
		Page_Component_Link pageComponentLink =getPageComponentLinkEntities();
		if(pageComponentLink != null ){
			return pageComponentLink.getLink();
		}
	  return null;
  }

  @Override
  @Deprecated
  public JSONObject getPrivateLinkConfig() throws Exception {
		Page_Component_Link pageComponentLink =getPageComponentLinkEntities();
		if(pageComponentLink != null && pageComponentLink.getConfig()!=null){
			// The stored config bytes are decoded and trimmed. A blank config yields null rather
			// than a JSON parse error.
			String jsonString=AppScriptUtil.byteToStringUTFSupport(pageComponentLink.getConfig()).trim();
			if(!jsonString.isEmpty()){
				return new JSONObject(jsonString);
			}
		}
	return null;
  }
  
@Override
@Deprecated
public FormType getFormType() {
	return FormType.fromValue(getFormEntity().getFormType());
}

	@Override
	@Deprecated
	public Boolean getIsFeatureEnabled(String featureName){
		FormProperty formProp=new FormProperty(featureName,getFormEntity().getFeatureProperty());
		return formProp.isFeatureEnabled();
	}
	
	@Override
	@Deprecated
	public String getFormLinkName(){
		return getPageComponentEntity().getComponentName();
	}
	
    @Override
    @Deprecated
    public boolean isFormLayoutNull()throws Exception{
  	  Iterator<Form_Device_Config> iter= getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(1));
  	  Iterator<Form_Device_Config> iter1= getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
  	  // The layout counts as missing only when neither device type 1 nor device type 2 has a
  	  // config row.
  	  return (!iter.hasNext() && !iter1.hasNext());
    }
	
	
	@Override
	@Deprecated
	public String getFormComponentDisplayName(Long formComponentId) throws DataAccessException, MissingMetaObjectException{
		Form_Component formComponent = getFormComponentEntity(formComponentId);
		if(formComponent != null){
			return formComponent.getDisplayName();
		}
		// A missing component yields an empty name here, while the component-type getter returns
		// null.
		return "";
	}
	
	@Override
	@Deprecated
	public Form_Component getFormComponentByLabelName(String labelName) throws DataAccessException, MissingMetaObjectException{
		Iterator<ZCFormField> formFieldIterator = getFormFields(Form_Component.labelNameEqual(labelName));
		return formFieldIterator.hasNext() ? formFieldIterator.next().getFormComponentEntity() : null;
	}
	
	@Override
	@Deprecated
	public String getFormComponentLabelName(Long formComponentId) throws DataAccessException, MissingMetaObjectException {
		Form_Component formComponent = getFormComponentEntity(formComponentId);
		if(formComponent != null){
			// for sequence number -2104 the label name is returned without its prefix up to the first "."
			if(formComponent.getSequenceNumber().intValue() == -2104 && formComponent.getLabelName().indexOf(".") != -1) {
				// Only the text after the first dot is kept, so "a.b.c" becomes "b.c". A label
				// with no dot falls through unchanged.
				return formComponent.getLabelName().substring(formComponent.getLabelName().indexOf(".")+1);
			}
			return formComponent.getLabelName();
		}
		return "";
	}

	@Override
	@Deprecated
	public Integer getFormComponentComponentType(Long formComponentId) throws DataAccessException, MissingMetaObjectException {
		Form_Component formComponent = getFormComponentEntity(formComponentId);
		if(formComponent != null){
			return formComponent.getComponentType();
		}
		return null;
	}
	
	@Override
	@Deprecated
	public boolean isSecondColumnAvailable() throws Exception{
		Iterator<ZCFormField> formFields = getFormFields();
		while(formFields.hasNext()){
			ZCFormField formField = formFields.next();
			// The first field placed in display column 2 is enough to return true.
			if(formField.getFormComponentEntity().getDisplayColumn().intValue() == 2){
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	@Deprecated
	public String getMappingTableAlias(Long formComponentId, Long mappingFormComponentId) throws DataAccessException, MissingMetaObjectException{
		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if(formField != null && formField.isSelectField()){
			// A field on this form maps to its own mapping table. A field on another form gets a
			// composed alias. Non-select fields and a missing mapping field give null.
			if(formField.getForm().getFormId().equals(this.getFormId())){
				return formField.getMappingTableName();
			}else{
				ZCFormField mappingFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(mappingFormComponentId);
				ZCFormField refFormField = formField.getRefFormField();
				if(mappingFormField != null){
					
					// The alias joins three component ids as mapping_field_Vs_ref. For example, a
					// mapping field 10, field 20 and referenced field 30 give "10_20_Vs_30".
					return new StringBuffer().append(mappingFormField.getFormComponentId()).append("_").append(formField.getFormComponentId()).append("_Vs_").append(refFormField.getFormComponentId()).toString();
				}
			}
		}
		return null;
	}
	
	@Override
	@Deprecated
	public Iterator<ZCFormField> getGroupFields(Long formComponentId) throws DataAccessException, MissingMetaObjectException {
		return getFormField(formComponentId).getGroupFields().values().iterator();
	}

	@Override
	@Deprecated
	public Iterator<ZCFormField> getCompositeGroupFields(Long formComponentId) throws DataAccessException, MissingMetaObjectException {
		return getFormField(formComponentId).getCompositeGroupFields().values().iterator();
	}
	
	@Override
	@Deprecated
	public java.util.HashMap getPaymentSettings() throws Exception{
		return PaymentFeatureUtil.getPaymentSettings(getFormId());
	}
	
    @Override
    @Deprecated
    public Component_Settings  getComponentSettingsEntity(){
    	try {
			// The component lookup's checked exceptions are wrapped, so callers of this getter and
			// of the record-owner getters see only unchecked failures.
			return MetaManagerBeanImpl.getInstance().getComponent(getFormId(),Boolean.TRUE).getComponentSettingEntity();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
    
    @Override
    @Deprecated
    public Long getRecordOwnerField(){
    	Component_Settings componentSetting=getComponentSettingsEntity();
    	if(componentSetting!=null){
    		return componentSetting.getRecordOwner();
    	}
    	return null;
    }
    
    @Override
    @Deprecated
    public String getRecordOwnerFieldName(){
        // The settings are looked up again on each getRecordOwnerField() call. When no owner field
        // is configured, the fixed name "Added_User" is returned.
        if(getRecordOwnerField()!=null){
        	return getFormField(getRecordOwnerField()).getLabelName();
        }
        return "Added_User";
    }
    
    @Override
    @Deprecated
    public boolean isNewFieldsPresent(boolean isMainForm)throws Exception{
    	Iterator<ZCFormField> formFields = getFormFields();
    	int noOfSections=0;
    	while(formFields.hasNext()) {
    		ZCFormField formField = formFields.next();
            Form_Component formComponent=formField.getFormComponentEntity();
    		int cType = formComponent.getComponentType();
    		if(isMainForm && formField.isSubForm()) {
    			// On the main form, the first subform field decides the result from its own
    			// fields, and no later field of this form is examined. The recursive call passes
    			// false, so a nested subform is not descended into again.
    			return formField.getRefForm().isNewFieldsPresent(false);
    		}
    		else if(cType == 30 && MetaManagerBeanImpl.getInstance().getFormField(formComponent.getFormComponentId()).getSystemDisplayType() == 101) {
    			return true;
    		}
    		else if(cType == 34 && formComponent.getSequenceNumber().intValue() > 0){
    			return true;
    		}
    		else if(cType == 33 || cType == 8 || cType == 137 || cType == 138 || cType == 11) {
    			return true;
    		}
    		else if(cType == 35 && formComponent.getSequenceNumber().intValue() > 0) {
    			noOfSections++;
    			if(noOfSections > 1) return true;
    		}
    		// This check runs for every field that no branch above returned on, including type-35
    		// fields.
    		if(formField.isSelfLookupField()||formField.isZiaField()) {
    			return true;
    		}
         }
    	return false;
    }
    
    @Override
    @Deprecated
    public Map<String,Object> getFormDetailsMap() throws Exception{
    	Map<String,Object> formDetailsMap = new HashMap<String,Object>();
        // The map always carries these four keys. Values may be null if the form lacks them.
        formDetailsMap.put("FORM_ID", getFormId());
        formDetailsMap.put("APPLICATION_ID", getApplicationId());
        formDetailsMap.put("COMPONENT_NAME", getFormLinkName());
        formDetailsMap.put("DISPLAY_NAME", getDisplayName());
        return formDetailsMap;
    }
    

	@Override
	@Deprecated
	public List<Long> getCompositeSystemComponentIds(List<Long> fcIds,Form_Component fComponent) {
		// The given list is mutated and returned. The component's own id is added before the
		// lookup, so it stays in the list even if fetching the subfields fails. In that case the
		// partial list is returned after logging.
		fcIds.add(fComponent.getFormComponentId());
		try {
			ZCFormField zcformfield = getFormField(fComponent.getFormComponentId());
			Map<?, ? extends Form_Component> fieldsCompositeSequence =  zcformfield.getEntireGroupFieldsEntity();
			for(Form_Component subfieldComponent:fieldsCompositeSequence.values())
			{
				fcIds.add(subfieldComponent.getFormComponentId());
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Fetching Subfields of Systemfields",e.getMessage());
		} catch (MissingMetaObjectException e) {
			LOGGER.log(Level.SEVERE, "Fetching Subfields of Systemfields",e.getMessage());
		}
		return fcIds;
	}
	
	@Override
	@Deprecated
	public String getTableAlias(Long formComponentId, Long mappingFormComponentId) throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if(formField != null){
			// A field on this form resolves to this form's table. Otherwise the alias comes from
			// the mapping field's referenced-form alias, or null if that field is missing.
			if(formField.getForm().getFormId().equals(this.getFormId())){
				return this.getTableName();
			}else{
				ZCFormField mappingFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(mappingFormComponentId);
				if(mappingFormField != null){
					return mappingFormField.getRefFormTableAlias();
				}
			}
		}
		return null;
	}
	
}
