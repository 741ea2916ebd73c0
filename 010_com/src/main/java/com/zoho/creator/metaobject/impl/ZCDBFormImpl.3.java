package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.entitymodel.appcreator.Button_Config;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.FormFileAction;
import com.zoho.creator.entitymodel.appcreator.FormPreAction;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.Form_To_View;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.entitymodel.appcreator.Search_Layout_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Transformer;

public class ZCDBFormImpl extends ZCDBForm{

	private static final Logger LOGGER = Logger.getLogger(ZCDBFormImpl.class.getName());

	private Boolean canTrackRecordUsage = null;

	private Map<Long, Set<Long>> formCompIdVsDependentBarcodeFieldIds;
	private Map<Long, Long> viewIdReportTableIdMap;

	@Override
	public Map<Long, Set<Long>> getFormCompIdVsDependentBarcodeFieldIdsMap() throws Exception{
		// Built once per instance under the lock. The rows are collected into a local map and
		// assigned only when complete, so a reader never sees a half-filled map.
		if(formCompIdVsDependentBarcodeFieldIds == null){
			synchronized (this) {
				if(formCompIdVsDependentBarcodeFieldIds == null){
					SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Field_Template_PlaceHolders"));
					selectQuery.addSelectColumn(Column.getColumn("Form_Field_Template_PlaceHolders", "FORM_COMPONENT_ID"));
					selectQuery.addSelectColumn(Column.getColumn("Form_Field_Template_PlaceHolders", "REFERRED_FORM_COMPONENT_ID"));
					selectQuery.addJoin(new Join("Form_Field_Template_PlaceHolders", "Form_Component", new String[]{"REFERRED_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
					selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), getFormId(), 0));
					Map<Long, Set<Long>> tempMap = new HashMap<>();
					try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);){
						while(zcDataSet.next()){
							// The key is the referred component and the value set holds the
							// placeholder-owning components that refer to it. Rows are matched to
							// this form through the join on the referred component.
							Long formComponentId = (Long) zcDataSet.getValue("REFERRED_FORM_COMPONENT_ID");
							Long barcodeFieldId = (Long) zcDataSet.getValue("FORM_COMPONENT_ID");
							tempMap.computeIfAbsent(formComponentId, k -> new HashSet<>()).add(barcodeFieldId);
						}
					}
					formCompIdVsDependentBarcodeFieldIds = tempMap;
				}
			}
		}
		// Each call returns a fresh read-only view over the cached map. An empty map means no
		// component of this form is referred to by a placeholder.
		return Collections.unmodifiableMap(formCompIdVsDependentBarcodeFieldIds);
	}

	@Override
	public Set<Long> getDependentPredictionFieldIds(Long formComponentId) throws Exception {
		Set<Long> dependentPredictionFields = getFormCompIdVsDependentZiaPredictionFieldIdsMap().get(formComponentId);
		// Unknown components get an empty set rather than null, so callers can iterate without a
		// check.
		if(dependentPredictionFields == null){
			return Collections.EMPTY_SET;
		}
		return Collections.unmodifiableSet(dependentPredictionFields);
	}

	private HashMap<Long, Set<Long>> formCompIdVsAffScheduleIds;

	@Override
	public Set<Long> getAffectedScheduleIdsForFormComp(Long formCompId) throws Exception {
		if(formCompIdVsAffScheduleIds == null){
			synchronized(this){
				// Holds one entry per form component, computed eagerly for all of them on first
				// use. A component id not in getFormComponentIds() therefore gets null, not an
				// empty set.
				if(formCompIdVsAffScheduleIds == null){
					List<Long> formComponentIds = getFormComponentIds();
					HashMap<Long, Set<Long>> tempMap = new HashMap<Long, Set<Long>>();
					for(Long formComponentId : formComponentIds){
						Set<Long> scriptFieldIds = CreatorQueryUtil.getAffectedFormScriptFieldID(getFormId(), formComponentId);
						// The component's own id is added to the script fields it affects, so the
						// schedule lookup covers the component itself as well as those fields.
						scriptFieldIds.add(formComponentId);
						Set<Long> formCompIdsAffSchedule = CreatorQueryUtil.getAffectedScheduleEventID(scriptFieldIds);
						tempMap.put(formComponentId, formCompIdsAffSchedule);
					}
					formCompIdVsAffScheduleIds = tempMap;
				}
			}
		}
		return formCompIdVsAffScheduleIds.get(formCompId);
	}

	@Override
	public synchronized Map<Long, Long> getViewIdReportTableIdMap() throws DataAccessException{
		// Views that have no ZCComp_Vs_ReportsTable row are simply absent from the map. The cached
		// map is read-only, so callers share one instance.
		if(viewIdReportTableIdMap == null){
			synchronized(this){
				if(viewIdReportTableIdMap == null){
					Map<Long, Long> tempMap = new HashMap<Long, Long>();
					Iterator<Long> viewIdIterator = getViewIds();
					// With no view ids, the query is skipped and the cached map stays empty.
					if(viewIdIterator.hasNext()){
						SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
						selectQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"));
						selectQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"));
						selectQuery.setCriteria(ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), IteratorUtils.toArray(viewIdIterator), 8));
						DataObject dataObject = DataAccess.get(selectQuery);
						if(!dataObject.isEmpty()){
							Iterator<Row> rows = dataObject.getRows("ZCComp_Vs_ReportsTable");
							while(rows.hasNext()){
								Row row = rows.next();
								tempMap.put((Long)row.get("PAGE_COMPONENT_ID"), (Long)row.get("ZC_TABLE_ID"));
							}
						}
					}
					viewIdReportTableIdMap = Collections.unmodifiableMap(tempMap);
				}
			}
		}
		return viewIdReportTableIdMap;
	}

	@Override
	@Deprecated
	public ZCFormField getChildFormRelField(String childRelationShipName) {
		return null;
	}

	@Override
	public boolean canTrackRecordUsage() throws Exception{
		// Null means not yet computed. The result is worked out once from the component, form and
		// application flags and then reused for this instance.
		if(Objects.isNull(canTrackRecordUsage)){
			canTrackRecordUsage = !getPageComponentEntity().getIsSystemComponent() && !isStatelessForm() && !isThirdpartyForm() && getApplicationMeta().getAppType() != 4;
		}
		return canTrackRecordUsage;
	}

	@Override
	@Deprecated
	public boolean isStatelessForm(){
		// Any form type other than 1 counts as stateless.
		return getFormEntity().getFormType() != 1;
	}

	@Override
	@Deprecated
	public boolean isAddedUserIDBased(){
		return getFormEntity().getStructureType() == 1;
	}

	@Override
	@Deprecated
	public boolean isBothAddedUserIDNameBased(){
		return getFormEntity().getStructureType() == 2;
	}

	@Override
	@Deprecated
	public String getTableName(){
		return getFormEntity().getTableName();
	}

	@Override
	@Deprecated
	public int getFormStatus(){
		return getFormEntity().getStatus();
	}

	@Override
	@Deprecated
	public Boolean hasSubform() throws Exception{
		// Returns true when the form has at least one subform field.
		return getSubformFields().size()>0;
	}

	@Override
	@Deprecated
	public boolean isThirdpartyForm(){
		return getThirdPartyFormEntity() != null;
	}

	@Override
	@Deprecated
	public boolean isUserAddedIntegrationForm(){
		// Non-third-party forms always report false.
		if(isThirdpartyForm()){
			return getThirdPartyFormEntity().getIsUserAdded();
		}
		return false;
	}

	@Override
	@Deprecated
	public Long getServiceModuleId(){
		// Non-third-party forms have no service module and get null.
		if(isThirdpartyForm()){
			return getThirdPartyFormEntity().getServiceModuleId();
		}
		return null;
	}

	@Override
	@Deprecated
	public String getLinkName(){
		return getPageComponentEntity().getComponentName();
	}

	@Override
	@Deprecated
	public Long getFormLinkID(){
		return getFormEntity().getFormLinkId();
	}

	@Override
	public boolean isKeyConstraintSynced(){
		return getFormEntity().getIsKeyConstraintSynced();	
	}

	@Override
	@Deprecated
	public String getDisplayName(){
		return getPageComponentEntity().getDisplayName();
	}

	@Override
	@Deprecated
	public FormAlignment getAlignment(){
		return FormAlignment.fromIntValue(getFormEntity().getFormAlignment());
	}

	@Override
	@Deprecated
	public String getSuccessMessage(){
		return getFormEntity().getSuccessMsg();
	}

	@Override
	@Deprecated
	public boolean getCaptchaOption() {
		return getFormEntity().getCaptchaOption();
	}

	@Override
	@Deprecated
	public boolean allowbulksubmit(){
		return getFormEntity().getAllowBulkSubmit();
	}

	@Override
	@Deprecated
	public Boolean getFencingStatus() {
		// True when at least one form restriction of type 6 exists. No geofencing row is read.
		return getFormRestrictionEntities(Form_Restriction.restrictionTypeEqual(6l)).hasNext();
	}

	@Deprecated
	private GeoFencing getGeoFencingEntity(){
		// Returns null when the form has no geofencing row. The coordinate and unit getters below
		// dereference it directly, so call them only when isGeoFenced() is true.
		Iterator<GeoFencing> geoFencing = getGeoFencingEntities();
		return geoFencing.hasNext() ? geoFencing.next() : null;
	}

	@Override
	@Deprecated
	public GeoFencing getGeoFencingEntity(Long formRestrictionId) {
		// Expects a geofencing row for the given restriction id. next() on an empty iterator
		// throws NoSuchElementException.
		return (GeoFencing) getGeoFencingEntities(GeoFencing.formRestrictionIdEqual(formRestrictionId)).next();
	}

	@Override
	@Deprecated
	public boolean isGeoFenced(){
		return getGeoFencingEntities().hasNext();
	}

	@Override
	@Deprecated
	public Double getLatitude(){
		return getGeoFencingEntity().getLatitude();
	}

	@Override
	@Deprecated
	public Double getLongitude(){
		return getGeoFencingEntity().getLongitude();
	}

	@Override
	@Deprecated
	public Double getRadius(){
		return getGeoFencingEntity().getRadius();
	}

	@Override
	@Deprecated
	public String getUnits(){
		return getGeoFencingEntity().getUnits();
	}

	@Override
	@Deprecated
	public boolean hasGeoFencingMessage(){
		// The isGeoFenced() guard is needed because getGeoFencingEntity() returns null when there
		// is no geofencing row.
		if(isGeoFenced()){
			return getGeoFencingEntity().getFormRestrictionIdBean().getRestrictionMessage() != null;
		}
		return false;
	}

	@Override
	@Deprecated
	public String getGeoFencingMessage(){
		if(isGeoFenced()){
			return getGeoFencingEntity().getFormRestrictionIdBean().getRestrictionMessage();
		}
		return null;

	}

	@Override
	@Deprecated
	public Long getPageId(){
		return getPageComponentEntity().getPageId();
	}

	public boolean isSystemComponent(){
		return getPageComponentEntity().getIsSystemComponent();
	}

	@Override
	@Deprecated
	public Boolean isInlineSubForm() {
		return FormEnums.FormCategory.isInlineForm(getFormEntity().getCategory());
	}
	@Deprecated
	public Boolean isListHiddenForm() {
		return FormEnums.FormCategory.isListHiddenForm(getFormEntity().getCategory());
	}

	@Override
	@Deprecated
	public Iterator<Long> getAutoViewIds(){
		Form form = getFormEntity();
		Iterator<Form_To_View> formToViewItr = (Iterator<Form_To_View>) form.getChildEntities("Form_To_View", new String[]{"FORM_ID"});
		// Forms without Form_To_View rows get an empty iterator, never null. View ids are mapped
		// lazily as the caller iterates.
		if(formToViewItr.hasNext()){
			return (Iterator<Long>)IteratorUtils.transformedIterator(formToViewItr,new Transformer() {

				@Override
				public Object transform(Object arg0) {
					Form_To_View formToView = (Form_To_View) arg0;
					return (Long) formToView.getViewId();
				}
			});

		}
		else{
			return IteratorUtils.emptyIterator();
		}
	}

	@Override
	@Deprecated
	public boolean hasFormSchedules() throws Exception{
		return hasC4ScheduledWorkFlows();
	}

	@Override
	@Deprecated
	public String getFormPreSubmit() throws DataAccessException{
		Iterator<FormPreAction> formPreAction =  getFormEventsDetails().getFormPreActionEntities(getFormId());
		if(formPreAction.hasNext()){
			String xmlString= formPreAction.next().getContent();
			return xmlString;
		}
		return null;
	}

	@Override
	@Deprecated
	public boolean hasPreOnCommitXml() throws DataAccessException{
		return getFormEventsDetails().getFormPreActionEntities(getFormId()).hasNext();
	}

	@Override
	@Deprecated
	public InputStream getPreOnCommitXMLContent() throws Exception {
		Iterator<FormPreAction> formPreAction =  getFormEventsDetails().getFormPreActionEntities(getFormId());
		if(formPreAction.hasNext()){
			// Takes only the first pre-action, encoded as UTF-8. Returns null when there is none.
			return new ByteArrayInputStream(formPreAction.next().getContent().getBytes("UTF-8"));
		}
		return null;
	}

	@Override
	@Deprecated
	public FormFileAction getFormFileAction(int event) throws DataAccessException{
		return getFormEventsDetails().getFormFileAction(new FormFileAction.FormFileActionEntityKey(getFormId(), event));
	}

	@Override
	@Deprecated
	public Map<Integer, Long> getAllScriptActionsBasedOnFile() throws DataAccessException {
		// Returns null, not an empty map, when the form has no file-based script actions. Callers
		// must check for null before reading.
		Map<Integer, Long> allScriptActionsFiles = null;
		Iterator<FormFileAction> fileActions = getFormEventsDetails().getFormFileActionEntities();
		if(fileActions.hasNext()) {
		 allScriptActionsFiles = new HashMap<>();  
		}
		while(fileActions.hasNext()){
			FormFileAction fileAction = fileActions.next();
			allScriptActionsFiles.put(fileAction.getEvent(), fileAction.getFileId());
		}
		return allScriptActionsFiles;
	}

	@Deprecated
	private boolean hasScriptActionsFile() throws DataAccessException{
		return getFormEventsDetails().getFormFileActionEntities().hasNext();
	}

	@Deprecated
	private boolean hasScriptActionFile(Integer actionType) throws DataAccessException{
		// The cheaper existence check runs first, so the keyed lookup is skipped when the form has
		// no file actions at all.
		return hasScriptActionsFile() && getFormFileAction(actionType) != null;
	}

	@Deprecated
	private boolean hasScriptActions() throws DataAccessException{
		return getAllScriptActions() != null;
	}

	@Deprecated
	private boolean hasScriptAction(Integer actionType) throws DataAccessException{
		// getAllScriptActions() may return null, so the null check must run before containsKey.
		return hasScriptActions() && getAllScriptActions().containsKey(actionType);
	}

	@Override
	@Deprecated
	public Payment_Config getPaymentConfigEntity(Long pmtConfigId) throws DataAccessException{
		Iterator<Payment_Config> itr = getFormEventsDetails().getPaymentConfigEntities(Payment_Config.paymentConfigIdEqual(pmtConfigId));
		return itr.hasNext() ? itr.next():null;
	}

	@Override
	@Deprecated
	public boolean isC5PaymentForm() throws DataAccessException{
		Iterator<Payment_Config> pmtConfig = getPaymentConfigEntities();
		// Treats a null iterator the same as no payment configs.
		return (pmtConfig != null && pmtConfig.hasNext());
	}

	@Override
	@Deprecated
	public boolean isPaymentForm(){
		try{
			// Stateless forms are never payment forms. Any failure while reading the payment
			// config is logged and reported as false.
			boolean isStatelessForm = isStatelessForm();
			if(isStatelessForm){
				return false;
			}
			return (getFormEventsDetails().getPmtFormConfigEntity() != null);
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Form not found", e);
		}
		return false;
	}

	@Override
	@Deprecated
	public Form_Button getButton(String labelName){
		Iterator<Form_Button> formButtons = getFormButtonEntities(Form_Button.labelNameEqual(labelName));
		// When several buttons share the label, the first one the iterator yields is returned.
		// Returns null when none match.
		if(formButtons.hasNext())
		{
			return formButtons.next();
		}
		return null;
	}

	@Override
	@Deprecated
	public Form_Button getButton(Long buttonId){
		Iterator<Form_Button> formButtons = getFormButtonEntities(Form_Button.buttonIdEqual(buttonId));
		if(formButtons.hasNext())
		{
			return formButtons.next();
		}
		return null;
	}

	@Override
	@Deprecated
	public Integer getButtonType(Long buttonId){
		Iterator<Button_Config> formButtons = getButtonConfigEntities(Button_Config.buttonIdEqual(buttonId));
		if(formButtons.hasNext())
		{
			return formButtons.next().getButtonType();
		}
		return null;
	}

	@Override
	@Deprecated
	public ButtonFileAction getButtonOnClick(Long buttonId) throws DataAccessException{
		
		// A null button id short-circuits to null without a lookup.
		return buttonId !=null ? getFormEventsDetails().getButtonFileActionEntity(new ButtonFileAction.ButtonFileActionEntityKey(buttonId, 51)):null;
	
	}

	@Override
	@Deprecated
	public ZCApplication getApplicationMeta() throws Exception{
		// Inline subforms resolve their application through the parent field's form, which may
		// itself recurse.
		if(isInlineSubForm()){
			return getParentFieldForInlineSubForm().getForm().getApplicationMeta();
		}else{
			return  getApplication();
		}
	}

	@Override
	@Deprecated
	public Boolean hasTemplates() throws Exception{
		return getTemplates().hasNext();
	}

	@Override
	@Deprecated
	public Boolean hasPrintTemplates() throws Exception{
		return getPrintTemplates().hasNext();
	}

	@Override
	@Deprecated
	public Iterator<Template_Config> getPrintTemplates() throws Exception{
		// Matches only templates whose type is 0.
		BeanPredicate predicate=BeanPredicate.allPredicate(new BeanPredicate[]{Template_Config.templateTypeEqual(0)});
		return getFormLayoutDetails().getTemplateConfigEntities(predicate);
	}

	@Override
	@Deprecated
	public Iterator<Approval> getApproval() throws DataAccessException{
		// Sorted ascending by SEQUENCE_NUMBER, so approvals come in stage order.
		return getFormEventsDetails().getApprovalEntities(new SortColumn(new Column("Approval", "SEQUENCE_NUMBER"), true));
	}

	@Override
	@Deprecated
	public Iterator<Approval> getActiveApprovals() throws DataAccessException{
		return getFormEventsDetails().getApprovalEntities(Approval.isActiveEqual(true),new SortColumn(new Column("Approval", "SEQUENCE_NUMBER"), true));
	}

	@Override
	@Deprecated
	public List<Long> getActiveApprovalIds() throws DataAccessException {
		// Keeps the ascending sequence order of getActiveApprovals().
		List<Long> approvalIds = new ArrayList<>();
		Iterator<Approval>iter=getActiveApprovals();
		while(iter.hasNext())
		{
			approvalIds.add(iter.next().getApprovalId());
		}
		return approvalIds;
	}


	@Override
	@Deprecated
	public Boolean isActiveApprovalExist() throws DataAccessException{
		return getActiveApprovalIds().isEmpty();
	}

	@Override
	@Deprecated
	public Iterator<Approval> getSubsequentApprovalProcess(int sequenceNo) throws DataAccessException{
		// Only stages after sequenceNo are returned, nearest first.
		return getFormEventsDetails().getApprovalEntities(Approval.sequenceNumberGreaterThan(sequenceNo),new SortColumn(new Column("Approval", "SEQUENCE_NUMBER"), true));

	}

	@Override
	@Deprecated
	public Iterator<Approval> getFormerApprovalProcess(int sequenceNo) throws DataAccessException{
		// Sorted descending, so the stage just before sequenceNo comes first.
		return getFormEventsDetails().getApprovalEntities(Approval.sequenceNumberLessThan(sequenceNo),new SortColumn(new Column("Approval", "SEQUENCE_NUMBER"), false));

	}

	@Override
	@Deprecated
	public Approval getApprovalEntity(Long approvalId) throws DataAccessException {
		Iterator<Approval> approvals=getFormEventsDetails().getApprovalEntities(Approval.approvalIdEqual(approvalId));
		// Returns null when no approval has this id.
		if(approvals.hasNext())
		{
			return approvals.next();
		}
		return null;
	}

	@Override
	@Deprecated
	public Approval getApprovalEntity(String approvalLinkName) throws DataAccessException {
		Iterator<Approval> approvals=getFormEventsDetails().getApprovalEntities(Approval.approvalLinkNameEqual(approvalLinkName));
		// Returns null when no approval has this link name.
		if(approvals.hasNext())
		{
			return approvals.next();
		}
		return null;
	}

	@Override
	@Deprecated
	public Search_Layout_Component getSearchLayoutCompEntity(Long formComponentId) throws DataAccessException{
		Iterator<Search_Layout_Component> iter = getFormSearchDetails().getSearchLayoutComponentEntities(Search_Layout_Component.formComponentIdEqual(formComponentId));
		// Returns null when the component has no search layout entry.
		if(iter.hasNext()){
			return iter.next();
		}
		return null;
	}
}
