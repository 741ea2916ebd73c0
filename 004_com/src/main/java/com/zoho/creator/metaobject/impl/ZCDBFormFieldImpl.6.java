package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.Search_Layout_Component;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Template;
import com.zoho.creator.live.transformers.ClientActionDataTransformer;
import com.zoho.creator.live.transformers.DataTransformerSetting;
import com.zoho.creator.live.transformers.SearchContentDataTransformer;
import com.zoho.creator.live.transformers.SearchLayoutDataTransformer;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;

@SuppressWarnings({"rawtypes", "deprecation"})
public class ZCDBFormFieldImpl extends ZCDBFormField {
	private static Logger out = Logger.getLogger(ZCDBFormFieldImpl.class.getName());
	
	// Returns the stored date re-formatted in the app's date format; any failure is logged and
	// yields "", so the declared ParseException never reaches callers. Blank input also yields "".
	@Override
	@Deprecated
	public String getChangedDateTimeFormat(String dateValue, String appDateFormat, 
			String appTimeZone, boolean formatTime) throws ParseException{
		String converted = "";
		try{
			if(StringUtils.isNotBlank(dateValue)){
				// System-variable initial values are not dates and are passed through unchanged.
				if (PopulationUtil.isInitialValSystemField(dateValue, getComponentType().getIntValue())) {
					return dateValue;
				}
				// Stored values use "dd-MMM-yyyy", plus " HH:mm:ss" only for DATE_TIME, e.g.
				// "05-Mar-2021 14:30:00". SimpleDateFormat reads MMM using the JVM's default
				// locale.
				String timeFormat = getComponentType().equals(ComponentType.DATE_TIME) ? " HH:mm:ss" : "";
				String parseFormat = "dd-MMM-yyyy";
				SimpleDateFormat defformat = new SimpleDateFormat(parseFormat + timeFormat);
				Date defdate = defformat.parse(dateValue);
				// Only DATE_TIME values are shifted from the default zone to the app zone; plain
				// dates are kept as they are.
				if(getComponentType().equals(ComponentType.DATE_TIME)){
					defdate = DateTimeUtil.convertTimeZone(new Timestamp(defdate.getTime()), 
							DataModelConstants.DEFAULTTIMEZONE, appTimeZone);
				}
				SimpleDateFormat appformat = null;
	            // The same time suffix is appended, so appDateFormat must hold only the date part.
	            appformat = new SimpleDateFormat(appDateFormat + timeFormat);

				converted = appformat.format(defdate);
				
				// formatTime re-formats the time part for every type except DATE.
				if(!getComponentType().equals(ComponentType.DATE) && formatTime){
					converted = getFormattedTime(converted);
				}
			}
		}catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			converted = "";
		}
		
		return converted;
	}

	@Override
	@Deprecated
	public boolean isOtherSideCompSingleSelect() {
		return false;
	}

	@Override
	@Deprecated
	public Boolean isInvolvedRelatedList() throws Exception {
		if(!getForm().isStatelessForm()) {
			SelectQuery sq = new SelectQueryImpl(new Table("Internal_Related_List")); 
			sq.addSelectColumn(new Column(null,"*"));
			
			Criteria crit = ZCCriteria.get(new Column("Internal_Related_List","FORM_COMPONENT_ID"), getFormComponentId(), 0);
			sq.setCriteria(crit);
			DataObject relatedListDo = MetaManagerBeanImpl.getPersistence().get(sq);
			// A single matching row is enough to count the field as used in a related list.
			// Stateless forms are never checked.
			return relatedListDo.isEmpty() ? false : true;
		}
		return false;
	}
	
	@Override
	@Deprecated
	public String getFieldSizeStr(){
		// Size codes 1, 2 and 3 map to nSmall, nMedium and nLarge, and 0 maps to "custom". Any
		// other code falls back to "nMedium".
		HashMap<Byte, String> fieldClass=new HashMap<Byte, String>();
		fieldClass.put((byte)1, "nSmall");
		fieldClass.put((byte)2, "nMedium");
		fieldClass.put((byte)3, "nLarge");
		fieldClass.put((byte)0, "custom");
		if(fieldClass.get(getPosition().getSize())!=null){
			return fieldClass.get(getPosition().getSize());
		}else{
			return "nMedium";
		}

	}
	
	@Override
	@Deprecated
	public boolean isBidirectionPropertySupported() throws Exception{
		// Only lookups outside inline subforms that are not prediction base fields can be
		// bidirectional.
		if(!(this.isLookupField() && !getForm().isInlineSubForm() && !this.isPredictionBaseField())){
			return false;
		}
		ZCApplication curApp = getForm().getApplicationMeta();
		// In a sandbox app, the lookup must point into the same application. A referenced form
		// whose app cannot be resolved is still allowed.
		if(curApp !=null && SandboxUtil.isSandboxApp(curApp)){
			ZCApplication refApp = getRefForm().getApplicationMeta();
			if(refApp==null){
				return true;
			}
			return curApp.getApplicationId().equals(refApp.getApplicationId()) ? true : false;
		}
		return true;
	}
	
	@Override
	@Deprecated
	public Integer getFieldMaxLengthInDataTable(){
		// IP address fields return 50 whatever their component type, so this check must stay
		// before the switch.
		if(isIPAddressField()) {
			return 50;
		}
		switch(getComponentType().toValue()) {
			case 1 :
			case 4 : return getTextFieldMaxLength();
			case 8 : return 50;
		}
		// Types not listed get 0 here, while getMaxLength falls back to 255.
		return 0;
	}
	
	@Override
	@Deprecated
	public Integer getMaxLength(){
		int compType = getComponentType().getIntValue();
		if(compType == 1 || compType == 4){
			return getTextFieldMaxLength();
		}else if(compType == 5 || compType == 19 || 
				compType == 7 || compType == 6){
			return getNumberFieldMaxLength();
		}else if(compType == 29){
			return getInlineSelectFieldMaxLength();
		}
		// Every type not listed above is capped at 255.
		return 255;
	}
	
	@Deprecated
	private DataObject getCustomProcess(int eventType, int customProcessType) {
		List scriptTypes = ZohoCreatorUtil.getCustomProcessTypes(eventType, customProcessType);
		SelectQuery fieldsQuery = new SelectQueryImpl(new Table("App_Workflow_Action_Fields"));
		fieldsQuery.addSelectColumn(new Column("App_Workflow_Action_Fields","ACTION_ID"));
		fieldsQuery.addSelectColumn(new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID"));
		fieldsQuery.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));
		fieldsQuery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID"));
		fieldsQuery.addJoin(new Join("App_Workflow_Action_Fields", "App_Workflow_Actions", new String[] {"ACTION_ID"}, new String[] {"ACTION_ID"}, 1));
		fieldsQuery.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Groups", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 1));
		fieldsQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflows", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		Criteria criteria = ZCCriteria.get(new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID"), 
				this.getFormComponentId(), 0);
		criteria = criteria.and(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), scriptTypes.toArray(), 8);
		criteria = criteria.and(new Column("App_Workflows", "STATUS"), Integer.valueOf(1), 0);
		fieldsQuery.setCriteria(criteria);
		DataObject dob=null;
		try {
			dob = ZohoCreatorUtil.getCachedPer().get(fieldsQuery);
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}	
		return dob;
	}

	@Deprecated
	private boolean hasCustomProcess(int eventType, int customProcessType) {
		DataObject dob = this.getCustomProcess(eventType, customProcessType);
		try {
			// A null result and a failed row read both count as "no custom process".
			if(dob !=null && dob.getRows("App_Workflow_Action_Fields").hasNext()){
				return true;
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}
	
	@Override
	@Deprecated
	public boolean hasZiaInOnUserInput(LiveUtil.Operation operation) throws Exception {
		if(this.isZiaBaseField()) {
			// Event type 1 is used for ADD and 2 for every other operation. Process type 21 is
			// used for inline subforms and 11 otherwise.
			int eventType = (operation == LiveUtil.Operation.ADD) ? 1 : 2;
			int processType = this.getForm().isInlineSubForm() ? 21 : 11;
			DataObject dob = this.getCustomProcess(eventType, processType);
			if(dob != null) {
				Iterator<Row> workflowActions = dob.getRows("App_Workflow_Actions");
				if(!workflowActions.hasNext()) {
					return false;
				}
				
				Set<Long> workflowIds = new HashSet<Long>();
				while(workflowActions.hasNext()) {
					Row action = workflowActions.next();
					// CUSTOM_PROCESS_ID from each action is the id matched against the workflow
					// ids the Zia fields refer to.
					Long workflowId = (Long) action.get("CUSTOM_PROCESS_ID");
					workflowIds.add(workflowId);
				}
				
				for(ZCFormField ziafield : getDependentZiaVerticalFields()){
					Set<Long> refWorkflowIds = ziafield.getReferingFileWorkflowIDs();
					// Zia fields with no referring workflows are skipped and do not stop the
					// search.
					if(refWorkflowIds != null) {
						for(Long refworkflowId : refWorkflowIds) {
							if(workflowIds.contains(refworkflowId)) {
								return true;
							}
						}
					}
				}
			}
		}
		
		return false;
	}
	
	@Override
	@Deprecated
	public List<String> getInitialValues(){
		List<String> initialArr = new ArrayList<String>();
		int componentType = getComponentType().toValue();
		// Only component types 9 and 13 have an initial value list. Every other type gets an empty
		// list.
		if(componentType == 9 || componentType == 13){
			initialArr = ZohoCreatorUtil.getInitialValueArr((ZCFormField) this);
		}
		return initialArr;
	}
	
	@Override
	@Deprecated
	public Boolean getHasSystemVariable() {
		// A null initial value is checked as "".
		String value = getInitialValue()!=null?getInitialValue().toString():"";
		return PopulationUtil.isInitialValSystemField(value, getComponentType().getIntValue());
	}
	
	@Override
	@Deprecated
	public boolean retainOthersOptValue() {
		return false;
	}
	
	@Override
	@Deprecated
	public SortedMap<Integer, String> getCurrenctTypes() {
		return CurrencyTypes.getCurrencyMap();
	}
	
	@Override
	@Deprecated
	public SortedMap<Integer, String> getSeparatorFormatDisplayValues() {
		return FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatDisplayValueMap();
	}

	@Override
	@Deprecated
	@SuppressWarnings("null")
	public boolean isPermitted(Long loginZuid, Long loginGroupId, ZCFormField parentField) throws Exception {
		boolean isAllFieldPermitted = true;
		
		ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getResource(getForm().getApplicationMeta().getApplicationId());
		
		Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(loginZuid);
		boolean isUserPresent = false;
		Long profileId = null;
		
		if(zcAppResource.isUserPresent(userID)) {
			isUserPresent = true;
			profileId = zcAppResource.getProfileId(userID);
		} else if(zcAppResource.isMyAppGroupExists(loginGroupId)){
			isUserPresent = true;
			MyAppGroup group = zcAppResource.getMyAppGroupEntity(loginGroupId);
			profileId = group.getProfileId();
		} 
        if(!isUserPresent) {
        	Long domainUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-101L);
        	String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
        	String loginEmail = AppCreatorUtil.getLoginUserEmail();
        	if(!loginZuid.equals(-100L) && zcAppResource.isUserPresent(domainUserId) && ShareUtil.isSameDomain(adminEmail, loginEmail)) {
        		isUserPresent = true;
        		profileId = zcAppResource.getProfileId(domainUserId);
        	}
        }
        if(isUserPresent) {
        	// Administrator, Member and User profiles see every field. Other profiles see every
        	// field only if their profile allows it for this form.
        	isAllFieldPermitted = zcAppResource.isUserInProfiles(userID, Arrays.asList(new String[]{"Administrator", "Member", "User"}));
        	if(!isAllFieldPermitted) {
        		if(!zcAppResource.getProfilePermissions(profileId).isAllFieldVisiblityAllowed(this.getFormId())) {
        			isAllFieldPermitted = false;
        		} else {
        			isAllFieldPermitted = true;
        		}
        	}
        	
        }
		
		zcAppResource.getProfilePermissions(profileId);
		// The subform flag comes from the parent field. It is false when there is no parent, as in
		// the two-argument overload.
		boolean isSubForm = parentField != null && parentField.isSubForm();
		// When not every field is permitted, the per-field visibility permission decides.
		return isAllFieldPermitted || zcAppResource.getProfilePermissions(profileId).isFieldPermitted(getFormComponentId(), ProfileConstants.FIELD_VISIBILITY, isSubForm);
	}
	
	@Override
	@Deprecated
	public String getDisplayFieldsString() throws DataAccessException, MissingMetaObjectException{
		StringBuffer sb = new StringBuffer();
		// Each entry adds its padded separator before its display name, in the order given by
		// getCombinedLookupComponents.
		for(Map<String,Object> fieldsMap : getFormSelectFields()){
			sb.append(fieldsMap.get("SEPARATOR"));
			sb.append(fieldsMap.get("DISPLAYNAME"));
		}
		return sb.toString();
	}

	@Override
	@Deprecated
	public boolean isSubFormSelectedInView(Long subViewId) throws Exception {
		// Only subform fields can be selected in a subview. One matching SubView_Path row is
		// enough, and try-with-resources closes the data set.
		if(isSubForm()){
			SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Path"));
			selectQuery.addSelectColumn(new Column("SubView_Path","LOCAL_SUBVIEW_ID"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("SubView_Path","MAPPING_SELECT_COMPONENT"),getFormComponentId(), 0).
					and(ZCCriteria.get(new Column("SubView_Path","LOCAL_SUBVIEW_ID"),subViewId, 0)));
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				return dataSet.next();
			}
		}
		return false;
	}
	
	@Override
	@Deprecated
	public ZCFormField getFirstRelatedField() throws Exception {
		ZCFormField refField;
		ZCForm refForm = getRefForm();
		List<ZCFormField> zcformFields = refForm.getFormFieldsSortBySeqNoAsList();
		
		for (ZCFormField zcFormField : zcformFields) {
			int compType = zcFormField.getComponentType().getIntValue();
			// Section and plain-text components hold no data and are skipped.
			if(compType != ComponentType.SECTION.getIntValue() && compType != ComponentType.PLAIN_TEXT.getIntValue()) {
				if(zcFormField.isCompositeField()){
					// For a composite field, the entry at index 1 of its group fields is used, not
					// the primary field.
					refField = (ZCFormField) zcFormField.getGroupFieldsByPrimaryField().get(1);
					return refField;
				}
				else{
					return zcFormField;
				}
					
			}
		}
		
		
		// Used when every field is a section or plain text. It throws if the referenced form has
		// no fields.
		return zcformFields.get(0);//If no refField found, return default field i.e. the first field
	}
	
	@Override
	@Deprecated
	public String getSearchLayoutDisplayName()throws DataAccessException, MissingMetaObjectException{
		Search_Layout_Component searchLayoutComp = getForm().getSearchLayoutCompEntity(getFormComponentId());
		return (searchLayoutComp!=null) ? searchLayoutComp.getDisplayName() : getDisplayName();
	}

	@Override
	@Deprecated
	public Boolean isInvolvedCondfrmt() throws Exception {
		// Stateless forms are never checked. The join links rules to the criteria components that
		// name this field.
		if(!getForm().isStatelessForm()) {
			SelectQuery sq = new SelectQueryImpl(new Table("Conditional_Formatting_Rule")); 
			sq.addSelectColumn(new Column(null,"*"));
			
			sq.addJoin(new Join("Conditional_Formatting_Rule","Criteria_Components",new String[] {"CRITERIA_EXPRESSION_ID"},new String[] {"BOOLEAN_EXPRESSION_ID"} ,2));   
			Criteria crit = ZCCriteria.get(new Column("Criteria_Components","FORM_COMPONENT_ID"), getFormComponentId(), 0);
			sq.setCriteria(crit);
			
			DataObject condFormDo = DataAccess.get(sq);
			return condFormDo.isEmpty() ? false : true;
		}
		return false;
	}

	@Override
	@Deprecated
 	public String getRefFormFieldLinkName(SubFormCompFileAction action) throws DataAccessException, MissingMetaObjectException {
        return getRefForm().getFormField(action.getSubformcomponentId()).getLabelName();
 	}

	@Override
	@Deprecated
	public boolean isPermitted(Long loginZuid, Long loginGroupId)throws Exception{
		return isPermitted(loginZuid, loginGroupId, null);
	}

	@Override
	@Deprecated
	public String getTableAlias() throws DataAccessException, MissingMetaObjectException{	
		return getForm().getTableName();
	}
	
	@Override
	@Deprecated
	public Transformer getClientActionDataTransformer(DataTransformerSetting setting) {
		return new ClientActionDataTransformer((ZCFormField) this,setting);
	}
	
	@Override
	@Deprecated
	public Transformer getSearchContentDataTransformer(DataTransformerSetting setting) {
		return new SearchContentDataTransformer((ZCFormField) this,setting);
	}
	
	@Override
	@Deprecated
	public Transformer getSearchLayoutDataTransformer(DataTransformerSetting setting) {
		return new SearchLayoutDataTransformer((ZCFormField) this,setting);
	}
	
	@Override
	@Deprecated
	public List<Map<String,Object>> getFormSelectFields() throws DataAccessException, MissingMetaObjectException{
		List<Map<String,Object>> formSelectFieldList = new ArrayList<>();
		for(Form_Select_Fields form_select_fields : getCombinedLookupComponents()) {
			StringBuilder seperator = new StringBuilder();
			Map<String,Object> formSelectFieldMap = new HashMap<>();
			// The separator is padded with its trailing space count. For example, "-" with 2
			// trailing spaces becomes "-  ".
			seperator.append(StringUtils.rightPad(form_select_fields.getSeparator(), form_select_fields.getTrailingSpace().intValue()+form_select_fields.getSeparator().length()));
			ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(form_select_fields.getFormComponentId());
			String fieldDispName = field.getDisplayName();
			String fieldLabelName = field.getLabelName();
			
			// Composite sub-fields are shown as "Group.Field" for both display and label names.
			if (field.isCompositeComponent()) {
				ZCFormField groupField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(field.getGroupComponentEntity().getFormComponentId());
				fieldDispName = groupField.getDisplayName() + "." + field.getDisplayName();
				fieldLabelName = groupField.getLabelName() + "." + field.getLabelName();
			}
			
			formSelectFieldMap.put("SEPARATOR", seperator.toString());
			formSelectFieldMap.put("DISPLAYNAME", fieldDispName);
			formSelectFieldMap.put("LABELNAME", fieldLabelName);
			// Readers of this map must look up this exact key spelling.
			formSelectFieldMap.put("FORM_COMPONEMT_ID", field.getFormComponentId());
			// The data-source field id is added only when the owning field is an integration
			// field.
			if(this.isIntegrationField()){
				formSelectFieldMap.put("DATASOURCE_FIELD_ID", field.getIntegModuleFieldId());
			}
			formSelectFieldList.add(formSelectFieldMap);
		}
		return formSelectFieldList;
	}

	@Override
	@Deprecated
	public System_Lookup_Template getSysteLookupDisplayEntity() {
		return this.getSysLookupTemplateEntity();
	}
	
	@Override
	@Deprecated
	public SystemLookUpTemplate getSystemLookupTemplate() {
		// Templates "$1" to "$6" map to the six display styles. A missing template means USERNAME,
		// and any other value throws. Fields that are not system lookups return null.
		if(isSystemLookupField()) {
			String template = getSysteLookupDisplayEntity() != null ? getSysteLookupDisplayEntity().getTemplate() : null;
			if(template!=null) {
				switch(template) { 
				  case "$1":
				    return SystemLookUpTemplate.USERNAME;
				  case "$2":
				    return SystemLookUpTemplate.EMAILID;
				  case "$3":
				    return SystemLookUpTemplate.FIRSTNAME;
				  case "$4":
				    return SystemLookUpTemplate.LASTNAME;
				  case "$5":
				    return SystemLookUpTemplate.FIRSTNAME_LASTNAME;
				  case "$6":
				    return SystemLookUpTemplate.LASTNAME_FIRSTNAME;
				  default:
				    throw new RuntimeException("Invalid template was given for SystemLookupField | TEMPLATE :"+template);
				}
			}else {
				return SystemLookUpTemplate.USERNAME;
			}
		}
			
		return null;
	}
	
	@Override
	@Deprecated
	public ZCFormField getRefFormField() throws DataAccessException, MissingMetaObjectException {
		// Returns null when the field has no select-option entity.
		Form_Select_Option formSelectOption = getFormSelectOptionEntity();
		if(formSelectOption!=null) {
			return (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formSelectOption.getRefFormComponentId());
		}
		return null;
	}

	@Override
	@Deprecated
	public String getRefFormName() throws Exception{
		// The getRefForm* accessors return null when there is no referenced form.
		ZCForm refForm = getRefForm();
		if(refForm != null) {
			return refForm.getDisplayName();
		}
		return null;
	}

	@Override
	@Deprecated
	public String getRefFormLinkName() throws Exception{
		ZCForm refForm = getRefForm();
		if(refForm != null) {
			return refForm.getFormLinkName();
		}
		return null;
	}

	@Override
	@Deprecated
	public Long getRefFormID() throws Exception{
		ZCForm refForm = getRefForm();
		if(refForm != null) {
			return refForm.getFormId();
		}
		return null;
	}

	@Override
	@Deprecated
	public String getRefFormPKColumnName() throws MetaDataException, DataAccessException, MissingMetaObjectException {
		ZCForm refForm = getRefForm();
		if(refForm != null) {
			return refForm.getPKColumnName();
		}
		return null;
	}
}
