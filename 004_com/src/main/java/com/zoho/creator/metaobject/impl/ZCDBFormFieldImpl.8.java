package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.FormField_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Currency;
import com.zoho.creator.entitymodel.appcreator.Form_Email_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Inline_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Media_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.entitymodel.appcreator.Form_RichTextEditor_Options;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Simple_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Single_Select;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.SubFormField_Workflows;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class ZCDBFormFieldImpl extends ZCDBFormField {
	
	private static Logger out = Logger.getLogger(ZCDBFormFieldImpl.class.getName());

	@Deprecated
	@Override
	public String getFormattedTimeWithSeconds(String value) throws Exception {
		// Null or empty input is returned unchanged without parsing.
		if(StringUtils.isEmpty(value)) {
			return value;
		}
		return DateTimeUtil.getFormattedTime(value, getComponentType().getIntValue(), is24HourFormat(), true, getDateFormat());
	}

	@Deprecated
	@Override
	public String getFormattedTimeWithoutSeconds(String value) throws Exception {
		if (StringUtils.isEmpty(value)) {
			return value;
		}
		Time time = Time.from(value);
		// The 24-hour setting selects HH_MM; otherwise the HH_MM_XM format is used.
		return time.format(is24HourFormat() ? Time.TimeFormat.HH_MM: Time.TimeFormat.HH_MM_XM);
	}

	@Deprecated
	@Override
	public String getTimeDisplayOptions() {
		// The pattern depends only on the show-seconds flag, not on the 24-hour setting.
		return isShowSecondsEnabled() ? "hh:mm:ss" : "hh:mm";
	}

	@Deprecated
	@Override
	public JSONArray getTimeDurationAllowedRanges() throws JSONException {
		Form_TimeField formTimeField = getFormTimeFieldEntity();
		// The ranges are stored as JSON array text. A null column yields an empty array, and
		// malformed text raises JSONException.
		String durationString = formTimeField.getDurationRange();
		if (durationString != null) {
			return new JSONArray(durationString);
		}
		return new JSONArray();
	}
	
	@Deprecated
	@Override
	public Set<Long> getDependentZiaVerticalFieldIds() {
		// Checked failures are logged and rethrown unchecked, so callers such as isZiaBaseField
		// see a RuntimeException instead of an empty set.
		try {
			return getForm().getDependentZiaVerticalFieldIds(getFormComponentId());
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION", e);
			throw new RuntimeException(e);
		}
	}

	@Deprecated
	private List<ZCFormField> getFields(Set<Long> compIds) {
		List<ZCFormField> fields = new ArrayList<>();
		// A failing lookup is logged and the fields collected so far are returned, so the caller
		// can get a partial list. An exception thrown while building compIds happens before this
		// try and still propagates.
		try {
			ZCForm form = getForm();
			for(Long compId:compIds) {
				fields.add(form.getFormField(compId));
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION", e);
		}
		return fields;
	}
	
	@Deprecated
	@Override
	public List<ZCFormField> getDependentZiaVerticalFields() {
		return getFields(getDependentZiaVerticalFieldIds());
	}

	@Deprecated
	@Override
	public boolean isZiaBaseField() {
		return !getDependentZiaVerticalFieldIds().isEmpty();
	}

	@Deprecated
	@Override
	public Set<Long> getDependentPredictionFieldIds() {
		try {
			return getForm().getDependentPredictionFieldIds(getFormComponentId());
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION", e);
			throw new RuntimeException(e);
		}
	}

	@Deprecated
	@Override
	public List<ZCFormField> getDependentZiaFields(){
		// Vertical fields come before prediction fields, and a field in both sets appears twice.
		List<ZCFormField> ziaFieldsList = new ArrayList<>();
		ziaFieldsList.addAll(getDependentZiaVerticalFields());
		ziaFieldsList.addAll(getDependentPredictionFields());
		return ziaFieldsList;
	}

	@Deprecated
	@Override
	public boolean isPredictionDependentField() {
		Set<Long> dependentPredictionFields = getDependentPredictionFieldIds();
		// A null set is treated the same as an empty one, meaning no dependent prediction fields.
		return dependentPredictionFields != null && !dependentPredictionFields.isEmpty();
	}

	@Deprecated
	@Override
	public Long getPredictionCriteriaWorkflowId() throws Exception {
		// This returns null when the field has no model id or no model row exists. Only the first
		// row is read, and try-with-resources closes the data set on every path.
		Long modelId = getZiaModelID();
		if (modelId != null) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Zia_Prediction_Models"));
			selectQuery.addSelectColumn(new Column("Zia_Prediction_Models", "TRAINING_CRITERIA_ID"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Zia_Prediction_Models", "ZIA_PREDICTION_MODEL_ID"),
					modelId, 0));
			try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (ds.next()) {
					return ((Long) ds.getValue("TRAINING_CRITERIA_ID"));
				}
			}
		}
		return null;
	}

	@Deprecated
	@Override
	public List<ZCFormField> getDependentPredictionFields() {
		return getFields(new HashSet<>(getDependentPredictionFieldIds()));
	}

	@Deprecated
	@Override
	public ZCFormField getZiaBaseField() throws DataAccessException, MissingMetaObjectException {
		// This returns null when the field has no base field id.
		Long baseFieldId = getBaseFieldId();
		if(baseFieldId != null) {
			out.log(Level.INFO, "IN getZiaBaseField for baseField Id {0}", baseFieldId);
			return getForm().getFormField(baseFieldId);
		}
		return null;
	}

	@Deprecated
	@Override
	public ZCFormField getPredictionBaseField() {
		return ZiaPredictionManager.getPredictionModel(getZiaModelID()).getBaseField();
	}

	@Deprecated
	@Override
	public Set<Long> getReferingWorkflowIDs() {
		try {
			return getForm().getReferingWorkflowIDs(getFormComponentId());
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION", e);
			throw new RuntimeException(e);
		}
	}

	@Deprecated
	@Override
	public Set<Long> getReferingFileWorkflowIDs() {
		try {
			return getForm().getReferingFileWorkflowIDs(getFormComponentId());
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION", e);
			throw new RuntimeException(e);
		}
	}

	@Deprecated
	@Override
	public Set<Long> getReferingFormulaFileWorkflowIDs() {
		try {
			return getForm().getReferingFormulaFileWorkflowIDs(getFormComponentId());
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION", e);
			throw new RuntimeException(e);
		}
	}
	
	@Deprecated
	private List<App_Workflows> getAppWorkflows(int eventType, int subEventType, Long subFormComp) throws Exception {
		List<App_Workflows> sortedWfs = new ArrayList<App_Workflows>();
		Iterator wfEvents;
		List<Long> workflowIds = null;
		// A non-null subFormComp reads the SubFormField_Workflows relation, narrowed to that
		// subform component. Otherwise it reads FormField_Workflows. The casts in the loop below
		// test the same condition, so both checks must change together.
		if (subFormComp != null) {
			wfEvents = getFormComponentEntity().getChildEntities("SubFormField_Workflows",
					"FORM_COMPONENT_ID",
					BeanPredicate.allPredicate(SubFormField_Workflows.eventTypeEqual(subEventType), SubFormField_Workflows.subFormComponentIdEqual(subFormComp)));
		} else {
			wfEvents = getFormComponentEntity().getChildEntities("FormField_Workflows",
					"FORM_COMPONENT_ID", FormField_Workflows.eventTypeEqual(subEventType));
		}
		ZCApplication app = getForm().getApplicationMeta();
		while (wfEvents.hasNext()) {
			Long workflowId;
			if (subFormComp != null) {
				SubFormField_Workflows sfwfRel = (SubFormField_Workflows) wfEvents.next();
				workflowId = sfwfRel.getWorkflowId();
			} else {
				FormField_Workflows fwfRel = (FormField_Workflows) wfEvents.next();
				workflowId = fwfRel.getWorkflowId();
			}
			App_Workflow_Events wfe = app.getWorkflowEventEntity(workflowId);
			// The relation row is already filtered by subEventType, and this keeps only workflows
			// whose event entity matches eventType. Both values must match for a workflow to be
			// included.
			if (eventType == wfe.getEventType()) {
				if (workflowIds == null) {
					workflowIds = new ArrayList<Long>();
				}
				workflowIds.add(wfe.getWorkflowId());
			}
		}
		// workflowIds is created only on the first match, so getWorkflowsInSortedOrder runs only
		// when at least one workflow matched. With no match the method returns an empty list,
		// never null.
		if (workflowIds != null) {
			Iterator<App_Workflows> wfs = app.getWorkflowsInSortedOrder(workflowIds, 1);
			sortedWfs = new ArrayList<App_Workflows>();
			while (wfs.hasNext()) {
				App_Workflows firedWF = wfs.next();
				sortedWfs.add(firedWF);
			}
		}
		return sortedWfs;
	}
	
	@Deprecated
	private Iterator<App_Workflows> getFormComponentWorkflows(int eventType, int subEventType, Long subFormComp)
			throws Exception {
		// Each getAppWorkflows call returns its own batch already sorted, and the event type 4
		// batch is appended after the first batch. The combined list is not sorted again, so type
		// 4 workflows always come last.
		List<App_Workflows> eventWorkflows = getAppWorkflows(eventType, subEventType, subFormComp);
		// event types 1 and 2 also pick up the workflows of event type 4
		if (eventType == 1 || eventType == 2) {
			List<App_Workflows> allEventWorkflows = (getAppWorkflows(4, subEventType, subFormComp));
			eventWorkflows.addAll(allEventWorkflows);
		}
		return eventWorkflows.iterator();
	}

	@Deprecated
	@Override
	public Iterator<App_Workflows> getOnUserInputdWorkflows(int eventType) throws Exception {
		return getFormComponentWorkflows(eventType, 5, null);
	}

	@Deprecated
	@Override
	public Iterator<App_Workflows> getOnUpdateWorkflows() throws Exception {
		// The event type is fixed at 2, so the update workflows always include the event type 4
		// workflows as well.
		return getFormComponentWorkflows(2, 6, null);
	}

	@Deprecated
	@Override
	public Iterator<App_Workflows> getOnAddRowWorkflows(int eventType) throws Exception {
		return getFormComponentWorkflows(eventType, 7, null);
	}

	@Deprecated
	@Override
	public Iterator<App_Workflows> getOnDeleteRowWorkflows(int eventType) throws Exception {
		return getFormComponentWorkflows(eventType, 8, null);
	}

	@Deprecated
	@Override
	public Iterator<App_Workflows> getOnSubCompUserInputdWorkflows(int eventType, Long subFormCompnent) throws Exception {
		// This uses the same sub-event 5 as getOnUserInputdWorkflows, but reads the subform
		// relation for the given subform component.
		return getFormComponentWorkflows(eventType, 5, subFormCompnent);
	}


	@Deprecated
	@Override
	public ZCForm getParentForm() throws DataAccessException, MissingMetaObjectException {
		return getForm();
	}

	@Deprecated
	@Override
	public String getTableName() throws DataAccessException, MissingMetaObjectException {
		return getForm().getTableName();
	}
	
	@Deprecated
	@Override
	public String getRefFormTableName() throws DataAccessException, MissingMetaObjectException {
		ZCForm refForm = getRefForm();
		return refForm.getTableName();
	}
	
	@Deprecated
	@Override
	public String getRelBasePkColumnName() throws Exception {
		return getForm().getPKColumnName();
	}

	@Deprecated
	@Override
	public Iterator<Form_Component_Group> getFormComponentGroupEntities() {
		// The field is first looked up as the group owner (FORM_COMPONENT_ID). Only when it owns
		// no group rows does the lookup fall back to the rows where it is the grouped member. Both
		// lookups are sorted by SEQUENCE_NUMBER.
		Iterator<Form_Component_Group> parentFieldIterator = formComponent.getChildEntities("Form_Component_Group",
				"FORM_COMPONENT_ID",
				new SortColumn(new Column("Form_Component_Group",
						"SEQUENCE_NUMBER"), true));
		if (parentFieldIterator.hasNext()) {
			return parentFieldIterator;
		} else {
			return formComponent.getChildEntities("Form_Component_Group",
					"GROUPED_FORM_COMPONENT_ID",
					new SortColumn(new Column("Form_Component_Group",
							"SEQUENCE_NUMBER"), true));
		}
	}

	@Deprecated
	@Override
	public Form_Component_Group getGroupComponentEntity() {
		// This checks the grouped-member side first and the owner side second, the reverse of
		// getFormComponentGroupEntities. Only the first row is returned, and null is returned when
		// neither side has one.
		Iterator<Form_Component_Group> iterator = formComponent.getChildEntities("Form_Component_Group", new String[] { "GROUPED_FORM_COMPONENT_ID" });
		if (iterator.hasNext()) {
			return iterator.next();
		} else {
			iterator = formComponent.getChildEntities("Form_Component_Group",
					new String[] { "FORM_COMPONENT_ID" });

			if (iterator.hasNext()) {
				return iterator.next();
			} else {
				return null;
			}
		}

	}

	@Deprecated
	@Override
	public Form_External_Field getFormExternalFieldEntity() {
		// Each type-specific accessor returns null when the field has no meta of that kind, so
		// callers must check for null rather than expect an exception.
		return getExternalFieldMeta() != null ? getExternalFieldMeta().getFormExternalFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_External_Link_Field getFormExternalLinkFieldEntity() {
		return getExternalFieldMeta() != null ? getExternalFieldMeta().getFormExternalLinkFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Media_Field getFormMediaFieldEntity() {
		return getTextFieldMeta() != null ? getTextFieldMeta().getFormMediaFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Image_Field getFormImageFieldEntity() {
		return getTextFieldMeta() != null ? getTextFieldMeta().getFormImageFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_SubForm_Field getFormSubFormField() {
		return getSelectFieldMeta() != null ? getSelectFieldMeta().getFormSubFormFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Select_Workflow getFormSelectWorkflowEntity() {
		return getSelectFieldMeta() != null ? getSelectFieldMeta().getFormSelectWorkflowEntity() : null;
	}

	@Deprecated
	@Override
	public Iterator<Form_RichTextEditor_Options> getRichTextEditorOptions(BeanPredicate predicate) {
		// With no rich text meta this returns an empty iterator instead of null.
		return getRichTextFieldMeta() != null ? getRichTextFieldMeta().getRichTextEditorOptions(predicate) : Collections.emptyIterator();
	}

	@Deprecated
	@Override
	public Form_Currency getFormCurrencyEntity() {
		return getNumberFieldMeta() != null ? getNumberFieldMeta().getFormCurrencyEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Email_Field getFormEmailFieldEntity() {
		return getTextFieldMeta() != null ? getTextFieldMeta().getFormEmailFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Url_Field getFormUrlFieldEntity() {
		return getTextFieldMeta() != null ? getTextFieldMeta().getFormUrlFieldEntity() : null;
	}
 
	@Deprecated
	@Override
	public Form_Simple_Field getFormSimpleFieldEntity() {
		return getTextFieldMeta() != null ? getTextFieldMeta().getFormSimpleFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Text_Field getFormTextFieldEntity() {
		return getTextFieldMeta() != null ? getTextFieldMeta().getFormTextFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Select getFormSelectEntity() {
		return getSelectFieldMeta() != null ? getSelectFieldMeta().getFormSelectEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Inline_Select_Field getFormInlineSelectFieldEntity() {
		return getSelectFieldMeta() != null ? getSelectFieldMeta().getFormInlineSelectFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Select_Option getFormSelectOptionEntity() {
		return getSelectFieldMeta() != null ? getSelectFieldMeta().getFormSelectOptionEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Number_Field getFormNumberFieldEntity() {
		return getNumberFieldMeta() != null ? getNumberFieldMeta().getFormNumberFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Single_Select getFormSingleSelectEntity() {
		return getSelectFieldMeta() != null ? getSelectFieldMeta().getFormSingleSelectEntity() : null;
	}

	@Deprecated
	@Override
	public Iterator<Form_Picklist_Value> getNonNegativePickListValuesWithChoices(BeanPredicate predicate,
			com.adventnet.ds.query.SortColumn sortColumn) {
		// No sequence-number filter is applied here, so only the caller's predicate limits the
		// rows.
		return formComponent.getChildEntities("Form_Picklist_Value",
				"FORM_COMPONENT_ID", predicate, sortColumn);
	}

	@Deprecated
	@Override
	public Iterator<Form_Picklist_Value> getNonNegativePickListValues(com.adventnet.ds.query.SortColumn sortColumn) {
		// sequenceNumberGreaterThan(0) drops rows with a sequence number of 0 as well as negative
		// ones.
		BeanPredicate predicate = BeanPredicate
				.allPredicate(Form_Picklist_Value.sequenceNumberGreaterThan(0));
		return formComponent.getChildEntities("Form_Picklist_Value",
				"FORM_COMPONENT_ID", predicate, sortColumn);
	}

	@Deprecated
	@Override
	public Iterator<Form_Picklist_Value> getPickListValuesIterator(com.adventnet.ds.query.SortColumn sortColumn) {
		// With no sort column the rows come back in whatever order getChildEntities gives.
		if (sortColumn != null) {
			return formComponent.getChildEntities("Form_Picklist_Value",
					"FORM_COMPONENT_ID", sortColumn);
		} else {
			return formComponent.getChildEntities("Form_Picklist_Value", new String[] {
					"FORM_COMPONENT_ID" });
		}
	}

	@Deprecated
	@Override
	public Iterator<Form_Picklist_Option> getNonNegativePickListOptionsWithChoices(BeanPredicate predicate,
			com.adventnet.ds.query.SortColumn sortColumn) {
		return formComponent.getChildEntities("Form_Picklist_Option",
				"FORM_COMPONENT_ID", predicate, sortColumn);
	}

	@Deprecated
	@Override
	public Iterator<Form_Picklist_Option> getNonNegativePickListOptions(com.adventnet.ds.query.SortColumn sortColumn) {
		// As with picklist values, rows with a sequence number of 0 or less are excluded.
		BeanPredicate predicate = BeanPredicate
				.allPredicate(Form_Picklist_Option.sequenceNumberGreaterThan(0));
		return formComponent.getChildEntities("Form_Picklist_Option",
				"FORM_COMPONENT_ID", predicate, sortColumn);
	}

	@Deprecated
	@Override
	public Iterator<Form_Picklist_Option> getPickListOptionsIterator(com.adventnet.ds.query.SortColumn sortColumn) {
		if (sortColumn != null) {
			return formComponent.getChildEntities("Form_Picklist_Option",
					"FORM_COMPONENT_ID", sortColumn);
		} else {
			return formComponent.getChildEntities("Form_Picklist_Option", new String[] {
					"FORM_COMPONENT_ID" });
		}
	}

}
