/*
 * Keeps a per-publish record of pending form schema (DDL) changes and follow-up jobs in a
 * FormDSHolder, stored under the FORM module key of the post-process data map, and offers static
 * helpers that find or create each nested level of it. On the DDL side, app id leads to form id
 * and then to a table holder. That holder's columns map is keyed by form component id and, for
 * inline subform fields, holds a hidden table holder for the subform's own table; relation tables
 * sit in a separate map keyed by table name. On the schedule side, app id leads to form id and a
 * schedules holder, then to a per-component field holder whose map is keyed by FORMSCHEDULES,
 * again with a hidden holder for subforms. Most getters create missing levels as they go, so a
 * lookup leaves an entry behind, while getTableDetailsHolder and getExistingRelTableDetailsHolder
 * only read. Methods that start from a DelugeAppBean reach the holder through the publish meta
 * bean's post-process queue, which must be present.
 */
package com.zoho.creator.packages.v2.form.operation;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.form.detailsholder.FieldDetails;
import com.zoho.creator.edit.form.detailsholder.FormDetails;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.packages.v2.form.FormAppDetailsHolder;
import com.zoho.creator.packages.v2.form.FormDDLHolder;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.FormDSHolder.FORMSCHEDULES;
import com.zoho.creator.packages.v2.form.FormDSHolder.STATUS;
import com.zoho.creator.packages.v2.form.FormFieldSchedulesHolder;
import com.zoho.creator.packages.v2.form.FormSchedulesHolder;
import com.zoho.creator.packages.v2.form.FormTableColumnDetailsHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;
import com.zoho.creator.packages.v2.form.ImageComponentHolder;
import com.zoho.creator.packages.v2.form.PositionColumnDetailsHolder;
import com.zoho.creator.packages.v2.form.RelTableDetailsHolder;
import com.zoho.creator.packages.v2.form.UniqueKeyDefinitionHolder;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * All members are static and the class keeps no state of its own; every change lands in the
 * holders passed in or reached through the beans.
 */
public class FormDSHolderOperations 
{
	/**
	 * Creates and stores a FormDSHolder under the FORM key on first use, so every later call with
	 * the same map returns that same instance; the cast assumes whatever already sits under that
	 * key is a FormDSHolder.
	 */
	public static FormDSHolder getFormDSHolder(LinkedHashMap<PostProcessModule, PostProcessData> postProcessData) {
			
		if (!postProcessData.containsKey(NewPackageModelConstants.ADLMPostProcessModules.FORM)) {
			postProcessData.put(NewPackageModelConstants.ADLMPostProcessModules.FORM, new FormDSHolder());
		}
		
		return (FormDSHolder) postProcessData.get(NewPackageModelConstants.ADLMPostProcessModules.FORM);
	}
	
	/**
	 * Reports whether the app behind this form has a post-process queue; the DelugeAppBean
	 * overload of getFormDSHolder dereferences that queue, so this is the check to make before
	 * reaching the holder from a form bean.
	 */
	public static boolean hasFormDSHolder(DelugeFormBean delugeFormBean) {
		if(((DelugeAppBean) delugeFormBean.getAppBean()).getAdlmPublishMetaBean().getPostProcessQueueObj() != null) return true;
		return false;
	}

	public static FormDSHolder getFormDSHolder(DelugeAppBean delugeAppBean) {
		
		// Assumes the queue object is non-null; the FormDSHolder is created inside the queue's
		// data map the first time this runs.
		return getFormDSHolder(delugeAppBean.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData());
	}

	public static FormDDLHolder getOrConstructFormDDLHolder(DelugeAppBean delugeAppBean) {
		
		// The FormDSHolder is created if needed; the DDL holder is whatever its getDDLHolder
		// returns.
		return getFormDSHolder(delugeAppBean).getDDLHolder();
	}

	public static FormAppDetailsHolder getOrConstructDDLAppTableDetailsHolder(FormDDLHolder formDDLHolder, Long appId) {
				
		// A null result, not a missing key, triggers creation, so repeated calls for one app id
		// share one FormAppDetailsHolder.
		if (formDDLHolder.getAppDetailsHolder(appId) == null) {
			formDDLHolder.setAppDetailsHolder(appId, new FormAppDetailsHolder());
		}
		return formDDLHolder.getAppDetailsHolder(appId);
	}
	
	public static FormAppDetailsHolder getOrConstructDDLAppTableDetailsHolder(DelugeAppBean delugeAppBean) {
				
		// Chains FormDSHolder, DDL holder and app holder for the bean's own app id.
		return getOrConstructDDLAppTableDetailsHolder(getOrConstructFormDDLHolder(delugeAppBean), delugeAppBean.getAppID());
	}

	public static FormTableDetailsHolder getOrConstructDDLFormTableDetailsHolder(DelugeFormBean delugeFormBean) {

		// Goes one level below the app holder; a table holder created here has no initial status,
		// table name or form id until a caller fills them.
		FormAppDetailsHolder appDetailsHolder = getOrConstructDDLAppTableDetailsHolder((DelugeAppBean) delugeFormBean.getAppBean());
		if (appDetailsHolder.getFormTableDetailsHolder(delugeFormBean.getFormID()) == null) {
			appDetailsHolder.setFormTableDetailsHolder(delugeFormBean.getFormID(), new FormTableDetailsHolder());
		}
		
		return appDetailsHolder.getFormTableDetailsHolder(delugeFormBean.getFormID());
	}

	
	/**
	 * Fetches the form bean's own table holder through its getter with true and stamps it for a
	 * create or an alter. The initial status is written only while it is still null, so the first
	 * call decides it: a form first seen with isUpdate false stays ADD even if later calls pass
	 * true. Only the create path stores the table definition, while form id and table name are
	 * refreshed on every call.
	 */
	public static FormTableDetailsHolder getFormTableDetailsHolder(DelugeFormBean delugeFormBean, boolean isUpdate, TableDefinition td) {

		FormTableDetailsHolder tableDetailsHolder = delugeFormBean.getDDLFormTableDetailsHolder(true);

		if (!isUpdate) {
			if (tableDetailsHolder.getInitialStatus() == null) {
				tableDetailsHolder.setInitialStatus(STATUS.ADD);
			}
			tableDetailsHolder.setTableDef(td);
		}
		else {
			if (tableDetailsHolder.getInitialStatus() == null) {
				tableDetailsHolder.setInitialStatus(STATUS.UPDATE);
			}
		}
		tableDetailsHolder.setFormId(delugeFormBean.getFormID());
		tableDetailsHolder.setTableName(delugeFormBean.getTableName());
		return tableDetailsHolder;
	}
	
	/**
	 * Points a subform's reference form bean at a hidden table holder inside the parent form's
	 * column holder for the subform component, so the subform's DDL is recorded under the parent
	 * form. An existing column holder for the component is reused with its current hidden holder;
	 * otherwise a column holder flagged as containing a hidden form is created with a new empty
	 * hidden holder.
	 */
	public static void configureSubformHolders(DelugeFormBean subFormReferenceFormBean, Long subformFormCompId, LinkedHashMap<Long, FormTableColumnDetailsHolder> columnDetailsHolderMap, FormSchedulesHolder formSchedulesHolder ) {
		FormTableDetailsHolder hiddenFormTableDetailsHolder;
		if (columnDetailsHolderMap.containsKey(subformFormCompId)) {
			hiddenFormTableDetailsHolder = columnDetailsHolderMap.get(subformFormCompId).getHiddenFormTableDetailsHolder();
		} else {
			FormTableColumnDetailsHolder columnDetailsHolder = new FormTableColumnDetailsHolder();
			columnDetailsHolder.setContainsHiddenForm(true);
			columnDetailsHolderMap.put(subformFormCompId, columnDetailsHolder);
			hiddenFormTableDetailsHolder = new FormTableDetailsHolder();
			columnDetailsHolder.setHiddenFormTableDetailsHolder(hiddenFormTableDetailsHolder);
		}
		subFormReferenceFormBean.setDDLFormTableDetailsHolder(hiddenFormTableDetailsHolder);
		
		// The field schedules holder for the subform component is created if missing, but its
		// hidden schedules holder is replaced with a fresh one on every call, discarding schedules
		// recorded there before; the bean then records into the new one.
		if (!formSchedulesHolder.getFormFieldSchedulesHolderMap().containsKey(subformFormCompId)) {
			formSchedulesHolder.getFormFieldSchedulesHolderMap().put(subformFormCompId, new FormFieldSchedulesHolder());
		}
		
		formSchedulesHolder.getFormFieldSchedulesHolderMap().get(subformFormCompId).setHiddenFormSchedulesHolder(new FormSchedulesHolder());
		subFormReferenceFormBean.setFormSchedulesHolder(formSchedulesHolder.getFormFieldSchedulesHolderMap().get(subformFormCompId).getHiddenFormSchedulesHolder());
	}
	
	public static FormSchedulesHolder getOrConstructFormSchedulesHolder(DelugeFormBean delugeFormBean) {
		
		FormDSHolder formDSHolder = getFormDSHolder((DelugeAppBean) delugeFormBean.getAppBean());

		// The first form bean to reach this sets the login user id from its modifiedBy value;
		// later beans do not overwrite it.
		if (formDSHolder.getLoginUserId() == null) {
			formDSHolder.setLoginUserId(delugeFormBean.getModifiedBy());
		}
		
		// Two levels, app id then form id; both are created when missing and the form's schedules
		// holder is returned.
		LinkedHashMap<Long, LinkedHashMap<Long, FormSchedulesHolder>> appSchedulesHolderMap = formDSHolder.getFormAppSchedulesHolderMap();
		
		if (!appSchedulesHolderMap.containsKey(delugeFormBean.getAppID())) {
			appSchedulesHolderMap.put(delugeFormBean.getAppID(), new LinkedHashMap<Long, FormSchedulesHolder>());
		}
		LinkedHashMap<Long, FormSchedulesHolder> formSchedulesHolderMap = appSchedulesHolderMap.get(delugeFormBean.getAppID());
		
		if (!formSchedulesHolderMap.containsKey(delugeFormBean.getFormID())) {
			formSchedulesHolderMap.put(delugeFormBean.getFormID(), new FormSchedulesHolder());
		}
		
		return formSchedulesHolderMap.get(delugeFormBean.getFormID());
	}
	
	public static void updateFormNViewComps(DelugeAppBean delugeAppBean, Long formId, Long formCompId) {

		// One set of component ids per form id; it is a HashSet, so adding the same component id
		// twice keeps a single entry.
		LinkedHashMap<Long, Set<Long>> formNViewHolder = getOrConstructFormDDLHolder(delugeAppBean).getNViewHolder(true);
		if (!formNViewHolder.containsKey(formId)) {
			formNViewHolder.put(formId, new HashSet<>());
		} 
		formNViewHolder.get(formId).add(formCompId);
	}
	
	public static void updateFormNViewComps(DelugeAppBean delugeAppBean, Long formId, Set<Long> formCompIds) {

		LinkedHashMap<Long, Set<Long>> formNViewHolder = getOrConstructFormDDLHolder(delugeAppBean).getNViewHolder(true);
		if (formNViewHolder.containsKey(formId)) {
			formNViewHolder.get(formId).addAll(formCompIds);
		}
		else {
			formNViewHolder.put(formId, formCompIds);
		}
	}
	
	public static FormTableDetailsHolder getOrConstructRelTableHolder(DelugeFormBean delugeFormBean, String relTableName) {
		
		// Relation table holders are kept on the form bean by relation table name; a new one
		// starts empty, with no status or table name.
		LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap = delugeFormBean.getDDLRelTableDetailsHolderMap();
		
		if (!relTableDetailsHolderMap.containsKey(relTableName)) {
			relTableDetailsHolderMap.put(relTableName, new FormTableDetailsHolder());
		}
		
		return relTableDetailsHolderMap.get(relTableName);	
	}
	
	/**
	 * Looks in the dependent form bean first and then in the current one, returning the first
	 * holder found or null when neither has an entry. Each bean's map is read only when its app
	 * has a post-process queue, and nothing is created.
	 */
	public static FormTableDetailsHolder getExistingRelTableDetailsHolder(DelugeFormBean dependentFormBean, DelugeFormBean currentFormBean, String relTableName) {
		
		if (hasFormDSHolder(dependentFormBean)) {
			if (dependentFormBean.getDDLRelTableDetailsHolderMap().containsKey(relTableName)) {
				return dependentFormBean.getDDLRelTableDetailsHolderMap().get(relTableName);
			}
		}
		if (hasFormDSHolder(currentFormBean)) {
			if (currentFormBean.getDDLRelTableDetailsHolderMap().containsKey(relTableName)) {
				return currentFormBean.getDDLRelTableDetailsHolderMap().get(relTableName);			
			}	
		}
		return null;
	}
	
	
	public static void removeFormNViewFromHolder(FormDSHolder formDSHolder, Long formId) {
		// Called with false and null-checked, so this neither creates the NView map nor fails when
		// none exists.
		LinkedHashMap<Long, Set<Long>> formNViewHolder = formDSHolder.getDDLHolder().getNViewHolder(false);
		if (formNViewHolder != null && formNViewHolder.containsKey(formId)) {
			formNViewHolder.remove(formId);
		}
		return;
	}
	
	/**
	 * Drops the form's DDL table holder and its schedules holder for the given app; the app-level
	 * maps remain even when they become empty.
	 */
	public static void removeFormDetailsFromHolder(FormDSHolder formDSHolder, Long appId, Long formId) {

		LinkedHashMap<Long, FormAppDetailsHolder> appDetailsHolderMap = formDSHolder.getDDLHolder().getAppDetailsHolderMap();

		if (appDetailsHolderMap.containsKey(appId)) {

			LinkedHashMap<Long, FormTableDetailsHolder> t_tableDetailsHolderMap = appDetailsHolderMap.get(appId).getFormTableDetailsHolderMap();
			if (t_tableDetailsHolderMap.containsKey(formId)) {
				t_tableDetailsHolderMap.remove(formId);
			}
		}
		
		LinkedHashMap<Long, LinkedHashMap<Long, FormSchedulesHolder>> appSchedulesHolderMap = formDSHolder.getFormAppSchedulesHolderMap();
		
		if (appSchedulesHolderMap.containsKey(appId)) {
			LinkedHashMap<Long, FormSchedulesHolder> formSchedulesHolderMap = appSchedulesHolderMap.get(appId);
			
			if (formSchedulesHolderMap.containsKey(formId)) {
				formSchedulesHolderMap.remove(formId);
			}
		}
		return;
	}
	
	/**
	 * Resets the schedules of a field being deleted to a single FIELD_DELETION entry carrying the
	 * scheduler object, creating every missing level on the way. For a field inside an inline
	 * subform the path goes through the parent form and the parent subform field's hidden
	 * schedules holder. For example, field 7 in a subform placed by field 3 on form 100 ends at
	 * app, then form 100, field 3, the hidden holder, and finally field 7. The holder is returned
	 * so the caller can add more entries.
	 */
	public static FormFieldSchedulesHolder handleFieldDeletionScheduleHolder(LinkedHashMap<Long, LinkedHashMap<Long, FormSchedulesHolder>> appSchedulesHolderMap,
																				SystemScheduler schedulerObj, FieldDetails fieldDetails, 
																				FormDetails formDetails, FieldDetails parentFieldDetails,
																				FormDetails parentFormDetails) {

		boolean isInlineSubformField = FormEnums.FormCategory.isInlineForm(formDetails.getFormCategory());

		if (!appSchedulesHolderMap.containsKey(formDetails.getAppId())) {
			appSchedulesHolderMap.put(formDetails.getAppId(), new LinkedHashMap<Long, FormSchedulesHolder>());
		}
		
		LinkedHashMap<Long, FormSchedulesHolder> formSchedulesHolderMap = appSchedulesHolderMap.get(formDetails.getAppId());
		// Inline subform fields are filed under the parent form, not under their own form id.
		Long formId = isInlineSubformField ? parentFormDetails.getFormId() : formDetails.getFormId();
		
		if (!formSchedulesHolderMap.containsKey(formId)) {
			formSchedulesHolderMap.put(formId, new FormSchedulesHolder());
		}
		
		FormSchedulesHolder formSchedulesHolder = formSchedulesHolderMap.get(formId);					
		LinkedHashMap<Long, FormFieldSchedulesHolder> formFieldSchedulesHolderMap = formSchedulesHolder.getFormFieldSchedulesHolderMap();
		
		if (isInlineSubformField) {
			if (!formFieldSchedulesHolderMap.containsKey(parentFieldDetails.getFormComponentId())) {
				formFieldSchedulesHolderMap.put(parentFieldDetails.getFormComponentId(), new FormFieldSchedulesHolder());
			}
			
			FormFieldSchedulesHolder formFieldSchedulesHolder = formFieldSchedulesHolderMap.get(parentFieldDetails.getFormComponentId());
			if (formFieldSchedulesHolder.getHiddenFormSchedulesHolder() == null) {
				formFieldSchedulesHolder.setHiddenFormSchedulesHolder(new FormSchedulesHolder());						
			}
			
			formSchedulesHolder = formFieldSchedulesHolder.getHiddenFormSchedulesHolder();
			formFieldSchedulesHolderMap = formSchedulesHolder.getFormFieldSchedulesHolderMap();
		}
		
		if (!formFieldSchedulesHolderMap.containsKey(fieldDetails.getFormComponentId())) {
			formFieldSchedulesHolderMap.put(fieldDetails.getFormComponentId(), new FormFieldSchedulesHolder());											
		}
		
		FormFieldSchedulesHolder formFieldSchedulesHolder = formFieldSchedulesHolderMap.get(fieldDetails.getFormComponentId());
		// Earlier schedules for the field are discarded, along with its hidden holder when the
		// field is itself a subform, leaving only the deletion job.
		formFieldSchedulesHolder.getFieldSchedulesMap().clear();
		if (formFieldSchedulesHolder.getHiddenFormSchedulesHolder() != null) {
			
			formFieldSchedulesHolder.setHiddenFormSchedulesHolder(null);
		}
		formFieldSchedulesHolder.getFieldSchedulesMap().put(FORMSCHEDULES.FIELD_DELETION, schedulerObj);
		
		return formFieldSchedulesHolder;
	}
	
	/**
	 * Records a field deletion: it schedules the deletion job and relation table drops, takes the
	 * field out of the NView set, and removes its DDL entries from its form's table holder, or
	 * from the parent subform's hidden holder for inline subform fields. After the schedule and
	 * NView steps, it returns early when the app or form has no DDL table holder.
	 */
	public static void handleFieldDeletionForDSHolder(FormDSHolder formDSHolder, FieldDetails fieldDetails, List<String> delRelTableList, Long updateDDLNViewFormId, SystemScheduler schedulerObj) throws Exception {

		FormDetails formDetails = fieldDetails.getFormDetails();

		boolean isInlineSubformField = FormEnums.FormCategory.isInlineForm(formDetails.getFormCategory());
		FieldDetails parentFieldDetails = isInlineSubformField ? formDetails.getParentFieldDetails() : null;
		// For a field outside an inline subform, the parent form details are simply the field's
		// own form details.
		FormDetails parentFormDetails = isInlineSubformField ? parentFieldDetails.getFormDetails() : formDetails;

		FormFieldSchedulesHolder formFieldSchedulesHolder = handleFieldDeletionScheduleHolder(
				formDSHolder.getFormAppSchedulesHolderMap(), schedulerObj, fieldDetails, formDetails, parentFieldDetails,
				parentFormDetails);

		if (!delRelTableList.isEmpty()) {
			// The list object itself is stored, so removals from delRelTableList further down also
			// change what this schedule holds.
			formFieldSchedulesHolder.getFieldSchedulesMap().put(FORMSCHEDULES.REL_TABLES_DROP, delRelTableList);
		}

		LinkedHashMap<Long, FormAppDetailsHolder> appDetailsHolderMap = formDSHolder.getDDLHolder().getAppDetailsHolderMap();

		// If the form already has an NView set the field is taken out of it; otherwise an empty
		// set is added, which still leaves the form listed there.
		if (updateDDLNViewFormId != null) {
			LinkedHashMap<Long, Set<Long>> formNViewHolder = formDSHolder.getDDLHolder().getNViewHolder(true);
			if (formNViewHolder.containsKey(updateDDLNViewFormId)) {
				Set<Long> formCompIds = formNViewHolder.get(updateDDLNViewFormId);
				if (formCompIds.contains(fieldDetails.getFormComponentId())) {
					formCompIds.remove(fieldDetails.getFormComponentId());
				}
			} else {
				formNViewHolder.put(updateDDLNViewFormId, new HashSet<>());
			}
		}
		if (!appDetailsHolderMap.containsKey(formDetails.getAppId())) {
			return;
		}

		LinkedHashMap<Long, FormTableDetailsHolder> t_tableDetailsHolderMap = appDetailsHolderMap.get(formDetails.getAppId()).getFormTableDetailsHolderMap();

		Long formId = isInlineSubformField ? parentFormDetails.getFormId() : formDetails.getFormId();

		if (!t_tableDetailsHolderMap.containsKey(formId)) {
			return;
		}

		FormTableDetailsHolder formTableDetailsHolder = t_tableDetailsHolderMap.get(formId);
		if (isInlineSubformField) {
			LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsMap = formTableDetailsHolder.getColumnsMap();
			if (!columnsMap.containsKey(parentFieldDetails.getFormComponentId())) {
				return;
			}

			formTableDetailsHolder = columnsMap.get(parentFieldDetails.getFormComponentId()).getHiddenFormTableDetailsHolder();
		}
		List<String> relTableScheduleList = null;
		LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap = formTableDetailsHolder.getRelTableDetailsHolderMap();

		// Relation table holders for the listed tables are removed from the map. Those whose
		// initial status is ADD are also taken out of delRelTableList, and so out of the drop
		// schedule: with [A, B], where A is marked ADD and B is not, the schedule keeps only [B].
		// If nothing remains, the REL_TABLES_DROP entry is removed.
		if (!relTableDetailsHolderMap.isEmpty() && !delRelTableList.isEmpty()) {

			for (String relTableName : delRelTableList) {

				if (relTableDetailsHolderMap.containsKey(relTableName)) {

					FormTableDetailsHolder relTableHolder = relTableDetailsHolderMap.get(relTableName);

					if (relTableHolder.getInitialStatus() == STATUS.ADD) {
						if (relTableScheduleList == null) {
							relTableScheduleList = new ArrayList<>();
						}
						relTableScheduleList.add(relTableName);
					}
					relTableDetailsHolderMap.remove(relTableName);
				}
			}
		}
		if (relTableScheduleList != null) {
			delRelTableList.removeAll(relTableScheduleList);
			if (delRelTableList.isEmpty()) {
				formFieldSchedulesHolder.getFieldSchedulesMap().remove(FORMSCHEDULES.REL_TABLES_DROP);
			}
		}

		// Per-field records are cleared from the resolved holder: choices data, image component,
		// sensitive field details and the column holder.
		formTableDetailsHolder.deleteFieldChoicesDataHolder(fieldDetails.getFormComponentId());
		formTableDetailsHolder.deleteImageComponentHolder(fieldDetails.getFormComponentId());
		formTableDetailsHolder.deleteSensitiveFieldDetailsHolder(fieldDetails.getFormComponentId());
		if (formTableDetailsHolder.getColumnsMap().containsKey(fieldDetails.getFormComponentId())) {
			
			formTableDetailsHolder.getColumnsMap().remove(fieldDetails.getFormComponentId());
		}
		
		return;
	}
	
	/**
	 * Read-only counterpart of getOrConstructTableDetailsHolder; it returns null as soon as the
	 * app, the resolved form or, for inline subform fields, the parent subform column is missing.
	 * For an inline subform, the parent form id selects the table holder and the hidden holder
	 * under parentSubformFieldId is returned.
	 */
	public static FormTableDetailsHolder getTableDetailsHolder(FormDSHolder formDSHolder,
															Long appId, boolean isInlineSubformField,
															Long formId, Long parentFormId, Long parentSubformFieldId) throws Exception {

		LinkedHashMap<Long, FormAppDetailsHolder> appDetailsHolderMap = formDSHolder.getDDLHolder().getAppDetailsHolderMap();
		
		if (!appDetailsHolderMap.containsKey(appId)) {
			return null;
		}
		
		LinkedHashMap<Long, FormTableDetailsHolder> t_tableDetailsHolderMap = appDetailsHolderMap.get(appId).getFormTableDetailsHolderMap();

		Long resolvedFormId = isInlineSubformField ? parentFormId : formId;
		
		if (!t_tableDetailsHolderMap.containsKey(resolvedFormId)) {
			return null;
		}
		
		FormTableDetailsHolder formTableDetailsHolder = t_tableDetailsHolderMap.get(resolvedFormId);
		
		if (isInlineSubformField) {
		
			LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsMap = formTableDetailsHolder.getColumnsMap();
			if (!columnsMap.containsKey(parentSubformFieldId)) {
				return null;
			}
			
			formTableDetailsHolder = columnsMap.get(parentSubformFieldId).getHiddenFormTableDetailsHolder();
		}
		
		return formTableDetailsHolder;
	}

	
	/**
	 * Builds any missing level for a table being altered, so every holder created here is marked
	 * UPDATE. When inline, the parent-level holder gets parentTableName and parentFormId, while
	 * the hidden holder under parentSubformFieldId gets tableName and formId; otherwise tableName
	 * and formId describe the form's own holder.
	 */
	private static FormTableDetailsHolder getOrConstructTableDetailsHolder(FormDSHolder formDSHolder,
																			Long appId, boolean isInlineSubformField,
																			Long formId, Long parentFormId, Long parentSubformFieldId, String parentTableName, String tableName) throws Exception {

		LinkedHashMap<Long, FormAppDetailsHolder> appDetailsHolderMap = formDSHolder.getDDLHolder().getAppDetailsHolderMap();
		
		if (!appDetailsHolderMap.containsKey(appId)) {
			appDetailsHolderMap.put(appId, new FormAppDetailsHolder());
		}
		
		LinkedHashMap<Long, FormTableDetailsHolder> t_tableDetailsHolderMap = appDetailsHolderMap.get(appId).getFormTableDetailsHolderMap();
		
		Long resolvedFormId = isInlineSubformField ? parentFormId : formId;
		if (!t_tableDetailsHolderMap.containsKey(resolvedFormId)) {
			FormTableDetailsHolder tableHolder = new FormTableDetailsHolder();
			tableHolder.setInitialStatus(STATUS.UPDATE);
			tableHolder.setTableName(isInlineSubformField ? parentTableName : tableName);
			tableHolder.setFormId(resolvedFormId);
			t_tableDetailsHolderMap.put(resolvedFormId, tableHolder);
		}
		
		FormTableDetailsHolder formTableDetailsHolder = t_tableDetailsHolderMap.get(resolvedFormId);
		
		if (isInlineSubformField) {
			
			LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsMap = formTableDetailsHolder.getColumnsMap();
			if (!columnsMap.containsKey(parentSubformFieldId)) {
				FormTableColumnDetailsHolder columnDetailsHolder = new FormTableColumnDetailsHolder();
				columnDetailsHolder.setContainsHiddenForm(true);
				columnsMap.put(parentSubformFieldId, columnDetailsHolder);
				FormTableDetailsHolder hiddenFormTableDetailsHolder = new FormTableDetailsHolder();
				columnDetailsHolder.setHiddenFormTableDetailsHolder(hiddenFormTableDetailsHolder);
				hiddenFormTableDetailsHolder.setInitialStatus(STATUS.UPDATE);
				hiddenFormTableDetailsHolder.setTableName(tableName);
				hiddenFormTableDetailsHolder.setFormId(formId);
			}
			
			formTableDetailsHolder = columnsMap.get(parentSubformFieldId).getHiddenFormTableDetailsHolder();
		}
		
		return formTableDetailsHolder;
	}

	
	/**
	 * Moves a relation table's holder from the side whose field is being deleted to the other side
	 * of a two-way relation. If the deleted side's table holder has an entry for relTableName,
	 * that entry is taken out. An entry already on the other side takes precedence, and with
	 * neither a new holder is made with status UPDATE and the other form's id. For example, field
	 * X on form A and field Y on form B sharing table R leave R under B, with Y's component id and
	 * type as base.
	 */
	public static RelTableDetailsHolder getRelTableHolderForBidirectionDelete(FormDSHolder formDSHolder, FieldDetails curFieldDetails, FieldDetails otherSideFieldDetails, String relTableName) throws Exception {

		FormDetails curFormDetails = curFieldDetails.getFormDetails();
		
		boolean isInlineSubformField = FormEnums.FormCategory.isInlineForm(curFormDetails.getFormCategory());
		Long parentSubformFieldId = isInlineSubformField ? curFormDetails.getParentFieldDetails().getFormComponentId() : null;
		FormDetails parentFormDetails = isInlineSubformField ? curFormDetails.getParentFieldDetails().getFormDetails() : curFormDetails;
		
		FormTableDetailsHolder delFieldFormTableDetailsHolder = getTableDetailsHolder(formDSHolder,
																			curFormDetails.getAppId(), isInlineSubformField,
																			curFormDetails.getFormId(), parentFormDetails.getFormId(), parentSubformFieldId);
		
		FormTableDetailsHolder relTableDetailsHolder = null;
		if (delFieldFormTableDetailsHolder != null && delFieldFormTableDetailsHolder.getRelTableDetailsHolderMap().containsKey(relTableName)) {

			relTableDetailsHolder = delFieldFormTableDetailsHolder.getRelTableDetailsHolderMap().get(relTableName);
			delFieldFormTableDetailsHolder.getRelTableDetailsHolderMap().remove(relTableName);
		}
		
		FormDetails otherSideFormDetails = otherSideFieldDetails.getFormDetails();
		
		boolean isOtherSideInlineSubformField = FormEnums.FormCategory.isInlineForm(otherSideFormDetails.getFormCategory());
		Long otherSideParentSubFormFieldId = isOtherSideInlineSubformField ? otherSideFormDetails.getParentFieldDetails().getFormComponentId() : null;
		FormDetails otherSideParentFormDetails = isOtherSideInlineSubformField ? otherSideFormDetails.getParentFieldDetails().getFormDetails() : otherSideFormDetails;
		
		// The other side's table holder is created when missing, so the relation holder always has
		// a place to be stored.
		FormTableDetailsHolder otherFieldFormTableDetailsHolder = getOrConstructTableDetailsHolder(formDSHolder,
																			otherSideFormDetails.getAppId(), isOtherSideInlineSubformField,
																			otherSideFormDetails.getFormId(), otherSideParentFormDetails.getFormId(), otherSideParentSubFormFieldId, 
																			otherSideParentFormDetails.getTableName(), otherSideFormDetails.getTableName());
		
		if (otherFieldFormTableDetailsHolder != null && otherFieldFormTableDetailsHolder.getRelTableDetailsHolderMap().containsKey(relTableName)) {

			relTableDetailsHolder = otherFieldFormTableDetailsHolder.getRelTableDetailsHolderMap().get(relTableName);
		}
		
		if (relTableDetailsHolder == null) {
			relTableDetailsHolder = new FormTableDetailsHolder();
			relTableDetailsHolder.setFormId(otherSideFormDetails.getFormId());
			relTableDetailsHolder.setInitialStatus(STATUS.UPDATE);
		}
		
		relTableDetailsHolder.getRelTableDetailsHolder().setBaseFormComponentId(otherSideFieldDetails.getFormComponentId());
		relTableDetailsHolder.getRelTableDetailsHolder().setComponentType(otherSideFieldDetails.getDBFormComponentType());
		
		otherFieldFormTableDetailsHolder.getRelTableDetailsHolderMap().put(relTableName, relTableDetailsHolder);
		
		return relTableDetailsHolder.getRelTableDetailsHolder();
	}
	
	/**
	 * Creates the field's holder when missing and puts the value, replacing any earlier value
	 * under the same key.
	 */
	public static void addFieldScheduleHolder(FormSchedulesHolder formSchedulesHolder, Long formCompId, FORMSCHEDULES key, Object value) {
		
		LinkedHashMap<Long, FormFieldSchedulesHolder> formFieldSchedulesHolderMap = formSchedulesHolder.getFormFieldSchedulesHolderMap();
		if (!formFieldSchedulesHolderMap.containsKey(formCompId)) {
			formFieldSchedulesHolderMap.put(formCompId, new FormFieldSchedulesHolder());
		}
		formFieldSchedulesHolderMap.get(formCompId).getFieldSchedulesMap().put(key, value);

	}
	
	/**
	 * A holder created here describes a brand new column, with status ADD and no old definition.
	 * An existing holder is returned unchanged and colName is then ignored.
	 */
	public static FormTableColumnDetailsHolder getOrConstructDDLAddColumnHolder(LinkedHashMap<Long, FormTableColumnDetailsHolder> columnDetailsHolderMap, String colName, Long formCompId) {
		
		if (!columnDetailsHolderMap.containsKey(formCompId)) {
			
			FormTableColumnDetailsHolder columnDetailsHolder = new FormTableColumnDetailsHolder();
			columnDetailsHolder.setInitialStatus(STATUS.ADD);
			columnDetailsHolder.setOldDefinition(null);
			columnDetailsHolder.setColumnName(colName);
			columnDetailsHolderMap.put(formCompId, columnDetailsHolder);
		}
		
		return columnDetailsHolderMap.get(formCompId);
	}
	
	/**
	 * The revert status is fixed by the first call that finds it null, as the inverse of that
	 * call's status: ADD reverts with DELETE and DELETE with ADD, while any other status leaves it
	 * null for a later call. Current status, key name and definition follow the latest call, so an
	 * add followed by a delete ends with revert DELETE and current DELETE.
	 */
	public static void updateUniqueKeyDefinitionAddHolder(FormTableColumnDetailsHolder columnDetailsHolder, UniqueKeyDefinition ukDef, STATUS curStatus) {
		
		UniqueKeyDefinitionHolder ukDefHolder = columnDetailsHolder.getUniqueKeyDefinitionHolder();
		if (ukDefHolder.getRevertStatus() == null) {
			if (STATUS.ADD == curStatus) {
				ukDefHolder.setRevertStatus(STATUS.DELETE);
			}
			else if (STATUS.DELETE == curStatus) {
				ukDefHolder.setRevertStatus(STATUS.ADD);
			}
		}
		
		ukDefHolder.setCurrentStatus(curStatus);
		ukDefHolder.setUniqueKeyName(ukDef.getName());
		ukDefHolder.setUniqueKeyDefinition(ukDef);
		
		return;
	}
	
	/**
	 * The first call for a column sets revert ADD and, when a table definition is given, keeps the
	 * existing unique key named after the column plus "_UK", so column Email gives Email_UK. Later
	 * calls only mark the current status DELETE and set the name.
	 */
	public static void updateUniqueKeyDefinitionDeleteHolder(FormTableColumnDetailsHolder columnDetailsHolder, STATUS curStatus, TableDefinition td, String colName) {
		
		UniqueKeyDefinitionHolder ukDefHolder = columnDetailsHolder.getUniqueKeyDefinitionHolder();
		if (ukDefHolder.getRevertStatus() == null) {
			ukDefHolder.setRevertStatus(STATUS.ADD);

			if (td != null) {
				ukDefHolder.setUniqueKeyDefinition(td.getUniqueKeyDefinitionByName(colName + "_UK"));
			}
		}
		
		ukDefHolder.setCurrentStatus(STATUS.DELETE);
		ukDefHolder.setUniqueKeyName(colName + "_UK");
		
		return;
	}

	/**
	 * Attaches a new hidden table holder for a subform table being created, marked ADD with its
	 * table definition, replacing any hidden holder the column already had.
	 */
	public static void constructHiddenFormConfig(FormTableColumnDetailsHolder columnDetailsHolder, Long formId, TableDefinition tableDef) {

		FormTableDetailsHolder hiddenFormTableDetailsHolder = new FormTableDetailsHolder();
		hiddenFormTableDetailsHolder.setInitialStatus(STATUS.ADD);
		hiddenFormTableDetailsHolder.setTableName(tableDef.getTableName());
		hiddenFormTableDetailsHolder.setFormId(formId);
		hiddenFormTableDetailsHolder.setTableDef(tableDef);

		columnDetailsHolder.setContainsHiddenForm(true);
		columnDetailsHolder.setHiddenFormTableDetailsHolder(hiddenFormTableDetailsHolder);

		return;
	}
	
	/**
	 * A holder created here describes an existing column being altered: status UPDATE, named from
	 * colDef, with the old definition read from td by that name when td is given. An existing
	 * holder is returned unchanged.
	 */
	public static FormTableColumnDetailsHolder getOrConstructColumnHolder(LinkedHashMap<Long, FormTableColumnDetailsHolder> columnDetailsHolderMap, Long formCompId, STATUS status, TableDefinition td, ColumnDefinition colDef) {
		
		if (!columnDetailsHolderMap.containsKey(formCompId)) {
			FormTableColumnDetailsHolder columnDetailsHolder = new FormTableColumnDetailsHolder();
			columnDetailsHolder.setInitialStatus(STATUS.UPDATE);
			columnDetailsHolder.setColumnName(colDef.getColumnName());
			if (td != null) {
				columnDetailsHolder.setOldDefinition(td.getColumnDefinitionByName(colDef.getColumnName()));
			}
			columnDetailsHolderMap.put(formCompId, columnDetailsHolder);
		}
		
		return columnDetailsHolderMap.get(formCompId);
	}

	/**
	 * Fills the relation table holder of a newly added relation field, stored on the field's form
	 * bean under its relation table name and marked ADD. The parent table is the field's form
	 * table, the child table is passed in, and appId and formId are kept as the addInAppTable
	 * targets. For a RelatedFormComponentBean the one-to-one flag is copied. A subform using
	 * custom sorting also records the parent form table as the base table for the position unique
	 * key.
	 */
	public static void addRelTableConfigInHolder(DelugeFormComponentBean delugeFormCompBean, String childTableName, Long appId, Long formId) {

		FormTableDetailsHolder relTableDetailsHolder = getOrConstructRelTableHolder((DelugeFormBean) delugeFormCompBean.getFormBean(), delugeFormCompBean.getRelTableName());
		relTableDetailsHolder.setTableName(delugeFormCompBean.getRelTableName());
		relTableDetailsHolder.setInitialStatus(STATUS.ADD);
		relTableDetailsHolder.setFormId(delugeFormCompBean.getFormID1());
		
		relTableDetailsHolder.getRelTableDetailsHolder().setParentTableName(delugeFormCompBean.getFormBean().getTableName());
		relTableDetailsHolder.getRelTableDetailsHolder().setChildTableName(childTableName);
		relTableDetailsHolder.getRelTableDetailsHolder().setComponentType(delugeFormCompBean.getComponentType());
		relTableDetailsHolder.getRelTableDetailsHolder().setAddInAppTableForAppId(appId);
		relTableDetailsHolder.getRelTableDetailsHolder().setAddInAppTableForFormId(formId);

		relTableDetailsHolder.getRelTableDetailsHolder().setBaseFormComponentId(delugeFormCompBean.getFormComponentId());	
		if (delugeFormCompBean instanceof RelatedFormComponentBean) {
			relTableDetailsHolder.getRelTableDetailsHolder().setNeedOnetoOneRelation(((RelatedFormComponentBean) delugeFormCompBean).isOnetoOneRelation());
			if (delugeFormCompBean.isSubForm() && ((RelatedFormComponentBean) delugeFormCompBean).getSortType().intValue() == FormConstants.CUSTOM_SORTING) {
				relTableDetailsHolder.getRelTableDetailsHolder().setBaseTableNameForPositionUK(delugeFormCompBean.getFormBean().getTableName());
			}
		}
		
		return;
	}
	
	/*
	 * Encryption related method
	 */
	
	public static boolean isEncrypted(String dataType) {
		// True only for the cipher column data type constant; a null data type gives false.
		return EARConstants.CIPHER_COLUMN_DATATYPE.equals(dataType);
	}

	/**
	 * Keeps at most one pending ENCRYPT_DECRYPT_RECORD_UPDATE entry per field, holding the target
	 * state. When needEncryption differs from isAlreadyEncrypted, that target is stored: true
	 * means records must be encrypted, false that they must be decrypted. When the two match, any
	 * pending entry is removed, so an encrypt and a revert within one session cancel out. No
	 * holder is created when nothing would be stored.
	 */
	public static void handleEncryptionInScheduleHolder(FormSchedulesHolder formSchedulesHolder, Long formCompId, boolean needEncryption, boolean isAlreadyEncrypted) {
		
		FormFieldSchedulesHolder formFieldSchedulesHolder = formSchedulesHolder.getFormFieldSchedulesHolderMap().get(formCompId);
		
		if (formFieldSchedulesHolder == null && needEncryption == isAlreadyEncrypted) {
			return;
		}
		
		if (formFieldSchedulesHolder == null) {
			formFieldSchedulesHolder = new FormFieldSchedulesHolder();
			formSchedulesHolder.getFormFieldSchedulesHolderMap().put(formCompId, formFieldSchedulesHolder);
		}
		
		HashMap<FORMSCHEDULES, Object> fieldScheduleMap = formFieldSchedulesHolder.getFieldSchedulesMap();
		
		if (needEncryption == isAlreadyEncrypted) {
		
			if (fieldScheduleMap.containsKey(FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE)) {
				fieldScheduleMap.remove(FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE);
			}
		}
		else {
			fieldScheduleMap.put(FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE, needEncryption);
		}
		
		return;
	}

	/**
	 * Stores the relation table name under SUBFORM_POSITION_INITIALIZATION when a position column
	 * is needed and removes the entry otherwise; the field holder is created even when only a
	 * removal is asked for.
	 */
	public static void handlSubFormSortingInScheduleHolder(FormSchedulesHolder formSchedulesHolder, Long formCompId, String relTableName, boolean needPositionColumn) {
		
		FormFieldSchedulesHolder formFieldSchedulesHolder = formSchedulesHolder.getFormFieldSchedulesHolderMap().get(formCompId);
		
		if (formFieldSchedulesHolder == null) {
			formFieldSchedulesHolder = new FormFieldSchedulesHolder();
			formSchedulesHolder.getFormFieldSchedulesHolderMap().put(formCompId, formFieldSchedulesHolder);
		}
		
		HashMap<FORMSCHEDULES, Object> fieldScheduleMap = formFieldSchedulesHolder.getFieldSchedulesMap();
		
		if (needPositionColumn) {
		
			fieldScheduleMap.put(FORMSCHEDULES.SUBFORM_POSITION_INITIALIZATION, relTableName);
		}
		else {
			if (fieldScheduleMap.containsKey(FORMSCHEDULES.SUBFORM_POSITION_INITIALIZATION)) {
				fieldScheduleMap.remove(FORMSCHEDULES.SUBFORM_POSITION_INITIALIZATION);
			}				
		}
		
		return;		
	}
	
	public static void removeSubFormSortingScheduleEntry(RelTableDetailsHolder relTableDetailsHolder, FormDSHolder formDSHolder, String relTableName) {
		
		// Finds the schedules holder through the app and form ids kept in the position column
		// holder; both map levels are expected to exist already, since they are read without
		// checks.
		PositionColumnDetailsHolder posColDetailsHolder = relTableDetailsHolder.getPositionColumnDetailsHolder();
		LinkedHashMap<Long, FormSchedulesHolder> formSchedulesHolderMap = formDSHolder.getFormAppSchedulesHolderMap().get(posColDetailsHolder.getApplicationId());
		FormSchedulesHolder formSchedulesHolder = formSchedulesHolderMap.get(posColDetailsHolder.getFormId());
		
		handlSubFormSortingInScheduleHolder(formSchedulesHolder, posColDetailsHolder.getFormComponentId(), relTableName, false);
		
		return;
	}
	
	/**
	 * A definition counts as changed only when the data type or the max length differs and neither
	 * the old nor the new type is the cipher type; a null old definition gives false. For example,
	 * a column whose max length goes from 100 to 255 counts as changed, while any move to or from
	 * the cipher type does not.
	 */
	public static boolean isFieldDefChanged(ColumnDefinition oldDef, ColumnDefinition newDef) {
		
		if (oldDef == null) {
			return false;
		}
		
		return ( (!oldDef.getDataType().equals(newDef.getDataType()) || oldDef.getMaxLength() != newDef.getMaxLength()) && !isEncrypted(newDef.getDataType()) && !isEncrypted(oldDef.getDataType()) );
	}	
	
	/**
	 * Groups column holders by table name, creating the list on first use; the same holder can be
	 * appended more than once.
	 */
	public static void addIntoFieldTypeChangeHolder(FormDSHolder formDSHolder, String tableName, FormTableColumnDetailsHolder columnDetailsHolder) {
		
		HashMap<String, ArrayList<FormTableColumnDetailsHolder>> fieldTypeChangeHolder = formDSHolder.getFieldTypeChangeHolder();
		
		if (!fieldTypeChangeHolder.containsKey(tableName)) {
			fieldTypeChangeHolder.put(tableName, new ArrayList<FormTableColumnDetailsHolder>());
		}
		
		fieldTypeChangeHolder.get(tableName).add(columnDetailsHolder);
		return;
	}

	/**
	 * Searches every app's table holders, and the hidden holders of columns flagged as containing
	 * a hidden form, for a holder with this form id whose initial status is ADD. A matching
	 * top-level holder with another status does not end the search. A null holder or form id gives
	 * false.
	 */
	public static boolean isFormInAddState(FormDSHolder formDSHolder, Long formId) {
		
		if (formDSHolder == null || formId == null) {
			
			return false;
		}

		FormDDLHolder formDDLHolder = formDSHolder.getDDLHolder();
		LinkedHashMap<Long, FormAppDetailsHolder> formAppHolders = formDDLHolder.getAppDetailsHolderMap();
		for(Long appId : formAppHolders.keySet()) {
			
			LinkedHashMap<Long, FormTableDetailsHolder> formTableDetailsHolderMap = formAppHolders.get(appId).getFormTableDetailsHolderMap();
			for(Long availableFormId : formTableDetailsHolderMap.keySet()) {
				
				FormTableDetailsHolder formTableDetailsHolder = formTableDetailsHolderMap.get(availableFormId);
				if (formId.equals(availableFormId) && formTableDetailsHolder.getInitialStatus() == STATUS.ADD) {
					
					return true;
				}
				
				LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();
				for(Long formCompId : columnsList.keySet()) {
					
					FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
					if (columnDetailsHolder.containsHiddenForm()) {
						
						FormTableDetailsHolder hiddenFormTableDetailsHolder = columnDetailsHolder.getHiddenFormTableDetailsHolder();
						if (formId.equals(hiddenFormTableDetailsHolder.getFormId()) && hiddenFormTableDetailsHolder.getInitialStatus() == STATUS.ADD) {
							
							return true;
						}
					}
				}				
			}
		}
		
		return false;
	}	
	
	/**
	 * The first call for a component fixes its initial status, UPDATE or ADD, and its initial
	 * target, while every call overwrites the final target. Going from target 1 to 2 and then to 3
	 * leaves initial 1 and final 3.
	 */
	public static void fillImageHolderDetails(FormTableDetailsHolder formTableDetailsHolder, Long formCompId, boolean isUpdate, Integer oldTarget, int newTarget) {

		HashMap<Long, ImageComponentHolder> imageComponentHolders = formTableDetailsHolder.getImageComponentHolders(true);
		if (!imageComponentHolders.containsKey(formCompId)) {
			
			ImageComponentHolder imgHolder = new ImageComponentHolder();
			imgHolder.setInitialStatus(isUpdate ? STATUS.UPDATE : STATUS.ADD);				
			imgHolder.setInitialTarget(oldTarget);
			
			imageComponentHolders.put(formCompId, imgHolder);
		}
		imageComponentHolders.get(formCompId).setFinalTarget(newTarget);
	}
	
	/**
	 * Queues a draft delete for the form. In package publish mode it goes to AppScriptUtil's
	 * nonReversibleOperations; otherwise, for an app update, it goes to the FormDSHolder's
	 * non-reversible operations holder. When neither applies, nothing is recorded.
	 */
	public static void callDeleteDraft(DelugeAppBean appBean, Long formId) {
		
		if (AppScriptUtil.isPackagePublish.get()) {
			
			AppScriptUtil.nonReversibleOperations.get().addFormIdForDraftDelete(formId);
		}
		else if (appBean.isUpdate()) {
			
			FormDSHolder formDSHolder = FormDSHolderOperations.getFormDSHolder(appBean);
			formDSHolder.getNonReversibleOperationDetailsHolder(true).addFormIdForDraftDelete(formId);
		}
		
		return;
	}
	
	/**
	 * Prefers an existing relation holder, first from the subform's reference form bean and then
	 * from the parent form bean. With none, it creates one on the parent form bean with the parent
	 * table, component type and base component id. The table name is refreshed each time, and
	 * UPDATE is set only when no status exists yet, so a holder already marked ADD keeps ADD.
	 */
	public static FormTableDetailsHolder getRelTableDetailsHolderForSubForm(RelatedFormComponentBean relatedFormComponentBean) throws Exception {

		FormTableDetailsHolder relFormTableDetailsHolder = FormDSHolderOperations.getExistingRelTableDetailsHolder(
				(DelugeFormBean) relatedFormComponentBean.getReferenceFormBean(), (DelugeFormBean) relatedFormComponentBean.getFormBean(), relatedFormComponentBean.getRelTableName());

		if (relFormTableDetailsHolder == null) {
			
			relFormTableDetailsHolder = FormDSHolderOperations.getOrConstructRelTableHolder(
					(DelugeFormBean) relatedFormComponentBean.getFormBean(), relatedFormComponentBean.getRelTableName());
			relFormTableDetailsHolder.setFormId(relatedFormComponentBean.getFormID1());
			relFormTableDetailsHolder.getRelTableDetailsHolder().setParentTableName(relatedFormComponentBean.getFormBean().getTableName());
			relFormTableDetailsHolder.getRelTableDetailsHolder().setComponentType(relatedFormComponentBean.getComponentType());
			relFormTableDetailsHolder.getRelTableDetailsHolder().setBaseFormComponentId(relatedFormComponentBean.getFormComponentId());
		}

		relFormTableDetailsHolder.setTableName(relatedFormComponentBean.getRelTableName());
		if (relFormTableDetailsHolder.getInitialStatus() == null) {
			
			relFormTableDetailsHolder.setInitialStatus(STATUS.UPDATE);
		} 
		
		return relFormTableDetailsHolder;
	}
	
	public static boolean isPositionColumnHandlingNeeded(PositionColumnDetailsHolder posColDefHolder) {
		
		// True when the current status equals the initial status, which includes the case where
		// both are null.
		return posColDefHolder.getCurrentStatus() == posColDefHolder.getInitialStatus() ? true : false;
	}

	// If form table is already not construced (till now) then there is no need for FormFieldScheduleHolder
	public static boolean isFieldScheduleNeedForHolderCases(FormComponentBean formCompBean) throws Exception {

		DelugeFormBean delugeFormBean = (DelugeFormBean) formCompBean.getFormBean();
		DelugeAppBean delugeAppBean = (DelugeAppBean) delugeFormBean.getAppBean();

		// Reaching the FormDSHolder here creates it if needed and expects the app's post-process
		// queue to exist.
		FormDSHolder formDSHolder = FormDSHolderOperations.getFormDSHolder(delugeAppBean);

		FormTableDetailsHolder tableDetailsHolder = delugeFormBean.getDDLFormTableDetailsHolder(false);

		// When the form's DDL table holder, read with false, or its initial status is absent, the
		// result is true. A form table added in this publish gives false, and any other status
		// falls through to the data check below.
		if (formDSHolder != null && tableDetailsHolder != null && tableDetailsHolder.getInitialStatus() != null) {

			if (tableDetailsHolder.getInitialStatus() == STATUS.ADD) {

				return false;
			}
			
			// Whether the table already has rows is queried once per table name through
			// FormDBQueryUtil, using the table name plus "_PK", and cached in the FormDSHolder for
			// later calls.
			HashMap<String, Boolean> formDataPresenceInfo = formDSHolder.getOrDefaultFormDataPresenceInfo();
			if (!formDataPresenceInfo.containsKey(delugeFormBean.getTableName())) {

				formDataPresenceInfo.put(delugeFormBean.getTableName(), FormDBQueryUtil.hasFormTableData(delugeFormBean.getTableName(), delugeFormBean.getTableName() + "_PK"));
			}

			return formDataPresenceInfo.get(delugeFormBean.getTableName());
		}

		return true;
	}
}
