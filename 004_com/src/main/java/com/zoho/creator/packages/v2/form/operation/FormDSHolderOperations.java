/*
 * Static helpers that lazily build, look up and prune the nested holders kept in the post-process
 * data under the FORM module, recording pending table, column, unique-key, relation-table,
 * schedule and image changes. A FormDSHolder carries a DDL tree and a schedules tree. The DDL tree
 * maps app id to form id to table details, and a column entry can carry a hidden form's table
 * details. The schedules tree maps app id to form id to schedules, with per-component field
 * schedules. Most methods check a map, put a fresh holder when the key is absent and return the
 * mapped one, so repeated calls share one instance. For inline subform fields, the app and form
 * ids come from the parent form, and the subform's holder sits under the parent field's column or
 * field entry.
 */
package com.zoho.creator.packages.v2.form.operation;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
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
import com.zoho.creator.packages.v2.form.RelTableDetailsHolder;
import com.zoho.creator.packages.v2.form.UniqueKeyDefinitionHolder;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants.ADLMPostProcessModules;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class FormDSHolderOperations {
	
	/**
	 * Creates and stores an empty FormDSHolder under the FORM key when the map has none, so every
	 * later caller with the same map gets that same instance; the cast relies on the value under
	 * FORM being a FormDSHolder.
	 */
	public static FormDSHolder getFormDSHolder(LinkedHashMap<PostProcessModule,PostProcessData> postProcessData) {
		
		if(!postProcessData.containsKey(ADLMPostProcessModules.FORM)) {
			postProcessData.put(ADLMPostProcessModules.FORM, new FormDSHolder());
		}
		return (FormDSHolder) postProcessData.get(ADLMPostProcessModules.FORM);
	}

	/**
	 * Reaches the post-process data through the app bean's publish meta bean and its post-process
	 * queue, then delegates to the map-based overload.
	 */
	public static FormDSHolder getFormDSHolder(DelugeAppBean delugeAppBean) {
		return FormDSHolderOperations
				.getFormDSHolder(delugeAppBean.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData());
	}
	
	/**
	 * Only the FormDSHolder itself is created here when missing; the DDL holder returned is
	 * whatever that FormDSHolder's getDDLHolder yields.
	 */
	public static FormDDLHolder getOrConstructFormDDLHolder(DelugeAppBean delugeAppBean) {
		return FormDSHolderOperations
				.getFormDSHolder(delugeAppBean)
				.getDDLHolder();
		
	}
	
	/**
	 * Get-or-create of the per-app table details holder keyed by appId; the second lookup returns
	 * the instance just stored, or the one already there.
	 */
	public static FormAppDetailsHolder getOrConstructDDLAppTableDetailsHolder(FormDDLHolder formDDLHolder, Long appId) {
		
		if(formDDLHolder.getAppDetailsHolder(appId) == null) {
			formDDLHolder.setAppDetailsHolder(appId, new FormAppDetailsHolder());		
		}
		return formDDLHolder.getAppDetailsHolder(appId);
	}

	/**
	 * Chains app bean to DDL holder to the app details holder for the bean's own app id.
	 */
	public static FormAppDetailsHolder getOrConstructDDLAppTableDetailsHolder(DelugeAppBean delugeAppBean) {
		return FormDSHolderOperations
				.getOrConstructDDLAppTableDetailsHolder(FormDSHolderOperations.getOrConstructFormDDLHolder(delugeAppBean), delugeAppBean.getAppID());
	}
	
	/**
	 * Finds or creates the form's table details holder under its app, keyed by the form bean's
	 * form id; the form bean's app bean must be a DelugeAppBean for the cast to succeed.
	 */
	public static FormTableDetailsHolder getOrConstructDDLFormTableDetailsHolder(DelugeFormBean delugeFormBean)  {
		
		FormAppDetailsHolder appDetailsHolder = FormDSHolderOperations.getOrConstructDDLAppTableDetailsHolder((DelugeAppBean) delugeFormBean.getAppBean());
		
		if(appDetailsHolder.getFormTableDetailsHolder(delugeFormBean.getFormID()) == null) {
			
			appDetailsHolder.setFormTableDetailsHolder(delugeFormBean.getFormID(), new FormTableDetailsHolder());
		}
		
		return appDetailsHolder.getFormTableDetailsHolder(delugeFormBean.getFormID());
	}
	
	/**
	 * Works on the holder already attached to the form bean rather than looking it up in the app
	 * maps, so that holder must be set beforehand. Initial status is fixed by the first call only.
	 * For example, a first call with isUpdate false records ADD, and a later call with isUpdate
	 * true keeps ADD.
	 */
	public static FormTableDetailsHolder getFormTableDetailsHolder(DelugeFormBean delugeFormBean, boolean isUpdate, TableDefinition td) {
		
		FormTableDetailsHolder tableDetailsHolder = delugeFormBean.getDDLFormTableDetailsHolder();
		
		if(!isUpdate) {
			if(tableDetailsHolder.getInitialStatus() == null) {
				tableDetailsHolder.setInitialStatus(STATUS.ADD);
			}
			
			// The table definition is recorded only on non-update calls, and each such call
			// replaces the earlier one.
			tableDetailsHolder.setTableDef(td);
		}
		else {
			if(tableDetailsHolder.getInitialStatus() == null) {
				tableDetailsHolder.setInitialStatus(STATUS.UPDATE);
			}
			
		}
		
		// Form id and table name are refreshed on every call, whatever the status.
		tableDetailsHolder.setFormId(delugeFormBean.getFormID());
		tableDetailsHolder.setTableName(delugeFormBean.getTableName());
		
		return tableDetailsHolder;
	}
	
	/**
	 * Points a subform reference form bean at the hidden-form table holder and hidden schedules
	 * holder stored under the parent form's subform component id. The table holder is reused when
	 * the column entry exists. The hidden schedules holder is replaced with a new empty one on
	 * every call, discarding earlier hidden schedules for that component.
	 */
	public static void configureSubformHolders(DelugeFormBean subFormReferenceFormBean, Long subformFormCompId, LinkedHashMap<Long,FormTableColumnDetailsHolder> columnDetailsHolderMap, FormSchedulesHolder formSchedulesHolder) {
		
		FormTableDetailsHolder hiddenFormTableDetailsHolder = null;
		
		// An existing column entry's hidden holder is taken as it is, without checking
		// containsHiddenForm.
		if (columnDetailsHolderMap.containsKey(subformFormCompId)) {
			hiddenFormTableDetailsHolder = columnDetailsHolderMap.get(subformFormCompId).getHiddenFormTableDetailsHolder();
		}
		else {
			// A new column entry is flagged as holding a hidden form and paired with a fresh
			// hidden table holder before the bean is pointed at it.
			FormTableColumnDetailsHolder columnDetailsHolder = new FormTableColumnDetailsHolder();
			columnDetailsHolder.setContainsHiddenForm(true);
			columnDetailsHolderMap.put(subformFormCompId, columnDetailsHolder);
			
			hiddenFormTableDetailsHolder = new FormTableDetailsHolder();
			columnDetailsHolder.setHiddenFormTableDetailsHolder(hiddenFormTableDetailsHolder);
		}
		
		subFormReferenceFormBean.setDDLFormTableDetailsHolder(hiddenFormTableDetailsHolder);
		
		// The field schedules entry is created only when absent; the unconditional setter that
		// follows then installs a new hidden schedules holder into it.
		if (!formSchedulesHolder.getFormFieldSchedulesHolderMap().containsKey(subformFormCompId)) {
			formSchedulesHolder.getFormFieldSchedulesHolderMap().put(subformFormCompId, new FormFieldSchedulesHolder());
		}
		((FormFieldSchedulesHolder) formSchedulesHolder.getFormFieldSchedulesHolderMap().get(subformFormCompId)).setHiddenFormSchedulesHolder(new FormSchedulesHolder());
		
		// The bean receives the hidden schedules holder just installed, so schedules the subform
		// records land inside the parent field's entry.
		subFormReferenceFormBean.setFormSchedulesHolder(((FormFieldSchedulesHolder) formSchedulesHolder.getFormFieldSchedulesHolderMap().get(subformFormCompId)).getHiddenFormSchedulesHolder());
	}
	
	/**
	 * Returns the schedules holder for the bean's app id and form id, creating the app-level map
	 * and the form-level holder as needed.
	 */
	public static FormSchedulesHolder getOrConstructFormSchedulesHolder(DelugeFormBean delugeFormBean) {
		
		FormDSHolder formDSHolder = FormDSHolderOperations.getFormDSHolder((DelugeAppBean) delugeFormBean.getAppBean());
		
		// Only the first form bean to get here sets the login user id from its modifiedBy; later
		// beans leave it unchanged.
		if(formDSHolder.getLoginUserId() == null) {
			formDSHolder.setLoginUserId(delugeFormBean.getModifiedBy());
		}
		
		LinkedHashMap<Long, LinkedHashMap<Long, FormSchedulesHolder>> appSchedulesHolderMap = formDSHolder.getFormAppSchedulesHolderMap();
		
		if(!appSchedulesHolderMap.containsKey(delugeFormBean.getAppID())) {
			
			appSchedulesHolderMap.put(delugeFormBean.getAppID(), new LinkedHashMap<Long, FormSchedulesHolder>());
		}
		LinkedHashMap<Long, FormSchedulesHolder> formSchedulesHolderMap = appSchedulesHolderMap.get(delugeFormBean.getAppID());
		
		if(!formSchedulesHolderMap.containsKey(delugeFormBean.getFormID())) {
			formSchedulesHolderMap.put(delugeFormBean.getFormID(), new FormSchedulesHolder());
		}
		
		return formSchedulesHolderMap.get(delugeFormBean.getFormID());
	}
	
	/**
	 * Adds one component id to the form's set in the N-view holder, creating the set when missing;
	 * being a HashSet, a repeated id is stored once.
	 */
	public static void updateFormNViewComps(DelugeAppBean delugeAppBean,Long formId,Long formCompId)  {
		
		FormDDLHolder formDDLHolder = FormDSHolderOperations.getOrConstructFormDDLHolder(delugeAppBean);
		
		LinkedHashMap<Long, Set<Long>> formNViewHolder = formDDLHolder.getNViewHolder(true);
		
		if(!formNViewHolder.containsKey(formId)) {
			formNViewHolder.put(formId, new HashSet<Long>());
		}
		
		formNViewHolder.get(formId).add(formCompId);
	}
	
	/**
	 * When the form has no entry, the caller's own set is stored, not a copy, so later additions
	 * for this form go into that same set object.
	 */
	public static void updateFormNViewComps(DelugeAppBean delugeAppBean,Long formId,Set<Long> formCompIds)  {
		
		FormDDLHolder formDDLHolder = FormDSHolderOperations.getOrConstructFormDDLHolder(delugeAppBean);
		
		LinkedHashMap<Long, Set<Long>> formNViewHolder = formDDLHolder.getNViewHolder(true);
		
		if(formNViewHolder.containsKey(formId)) {
			formNViewHolder.get(formId).addAll(formCompIds);
		}
		else {
			formNViewHolder.put(formId, formCompIds);
		}
		
	}
	
	/**
	 * Relation-table holders live on the form bean, keyed by relation table name; a missing one is
	 * created empty for the caller to fill.
	 */
	public static FormTableDetailsHolder getOrConstructRelTableHolder(DelugeFormBean delugeFormBean, String relTableName) {
		
		LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap = delugeFormBean.getDDLRelTableDetailsHolderMap();
		
		if(!relTableDetailsHolderMap.containsKey(relTableName)) {
			relTableDetailsHolderMap.put(relTableName, new FormTableDetailsHolder());
		}
		
		return relTableDetailsHolderMap.get(relTableName);
	}
	
	/**
	 * The current form bean's map wins when both beans hold the name; null means neither has it.
	 */
	public static FormTableDetailsHolder getExistingRelTableDetailsHolder(DelugeFormBean curFormBean,DelugeFormBean refFormBean, String relTableName) {
		
		if(curFormBean.getDDLRelTableDetailsHolderMap().containsKey(relTableName)) {
			return curFormBean.getDDLRelTableDetailsHolderMap().get(relTableName);
		}
		else if(refFormBean.getDDLRelTableDetailsHolderMap().containsKey(relTableName)) {
			return refFormBean.getDDLRelTableDetailsHolderMap().get(relTableName);
		}
		
		return null;
	}
	
	/**
	 * A null N-view holder or an absent form id makes this a no-op.
	 */
	public static void removeFormNViewFromHolder(FormDSHolder formDSHolder, Long formId)  {
		
		LinkedHashMap<Long, Set<Long>> formNViewHolder = formDSHolder
				.getDDLHolder()
				.getNViewHolder(false);
		
		if (formNViewHolder == null || !formNViewHolder.containsKey(formId)) {
			return;
		}
		
		formNViewHolder.remove(formId);
	}
	
	/**
	 * Drops the form's table details and its schedules under the given app; a missing app or form
	 * is skipped, and emptied app-level maps are left in place.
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
	}
	
	/**
	 * Finds or creates the schedules holder for the deleted field and leaves it with the single
	 * FIELD_DELETION schedule. For an inline subform field, the path runs app, parent form, parent
	 * field's entry, hidden schedules holder, then the field. For example, field 501 in a subform
	 * under parent field 40 of form 7 in app 3 resolves as 3, 7, 40, hidden, 501.
	 */
	public static FormFieldSchedulesHolder handleFieldDeletionScheduleHolder(LinkedHashMap<Long,LinkedHashMap<Long,FormSchedulesHolder>> appSchedulesHolderMap, SystemScheduler schedulerObj, ZCFormField curField, ZCForm form, ZCFormField parentField, ZCForm parentForm, Long appId) {
		
		boolean isInlineSubformField = form.isInlineSubForm();
		
		if (!appSchedulesHolderMap.containsKey(appId)) {
			appSchedulesHolderMap.put(appId,new LinkedHashMap<Long, FormSchedulesHolder>());
		}
		LinkedHashMap<Long, FormSchedulesHolder> formSchedulesHolderMap = appSchedulesHolderMap.get(appId);

		// Inline subform fields are keyed by the parent form, so their schedules stay inside the
		// parent form's holder.
		Long formId = isInlineSubformField ? parentForm.getFormId() : form.getFormId();
		
		if (!formSchedulesHolderMap.containsKey(formId)) {
			formSchedulesHolderMap.put(formId,new FormSchedulesHolder());
		}
		FormSchedulesHolder formSchedulesHolder = formSchedulesHolderMap.get(formId);

		LinkedHashMap<Long,FormFieldSchedulesHolder> formFieldSchedulesHolderMap = formSchedulesHolder.getFormFieldSchedulesHolderMap();

		// Switches the map in use to the hidden schedules holder's map, creating the parent field
		// entry and its hidden holder when missing.
		if(isInlineSubformField) {
			if (!formFieldSchedulesHolderMap.containsKey(parentField.getFormComponentId())) {
				formFieldSchedulesHolderMap.put(parentField.getFormComponentId(),new FormFieldSchedulesHolder());
			}
			FormFieldSchedulesHolder formFieldSchedulesHolder = formFieldSchedulesHolderMap.get(parentField.getFormComponentId());
			if(formFieldSchedulesHolder.getHiddenFormSchedulesHolder() == null) {
				formFieldSchedulesHolder.setHiddenFormSchedulesHolder(new FormSchedulesHolder());
			}
			formSchedulesHolder = formFieldSchedulesHolder.getHiddenFormSchedulesHolder();
			formFieldSchedulesHolderMap = formSchedulesHolder.getFormFieldSchedulesHolderMap();
		}

		if (!formFieldSchedulesHolderMap.containsKey(curField.getFormComponentId())) {
			formFieldSchedulesHolderMap.put(curField.getFormComponentId(),new FormFieldSchedulesHolder());
		}
		FormFieldSchedulesHolder formFieldSchedulesHolder = formFieldSchedulesHolderMap.get(curField.getFormComponentId());
		// Earlier schedules for this field are cleared so the deletion entry is the only one left.
		formFieldSchedulesHolder.getFieldSchedulesMap().clear();
		
		// Any hidden schedules holder under the deleted field is discarded as well.
		if(formFieldSchedulesHolder.getHiddenFormSchedulesHolder() != null) {
			formFieldSchedulesHolder.setHiddenFormSchedulesHolder(null);
		}
		formFieldSchedulesHolder.getFieldSchedulesMap().put(FORMSCHEDULES.FIELD_DELETION, schedulerObj);	
		
		return formFieldSchedulesHolder;
	}
	
	/**
	 * Records the deletion schedule and hands over the list of relation tables to drop. It removes
	 * the field from the N-view set of updateDDLNViewFormId. In the matching DDL table holder it
	 * drops the field's relation tables, choice data, image holder and column. The schedule and
	 * N-view updates happen before the early returns, so they apply even when no DDL entry exists.
	 */
	public static void handleFieldDeletionForDSHolder(FormDSHolder formDSHolder,ZCFormField field, List<String> delRelTableList, Long updateDDLNViewFormId, SystemScheduler schedulerObj) throws Exception {
		
		ZCForm form = field.getForm();
		boolean isInlineSubformField = form.isInlineSubForm();
		ZCFormField parentField = isInlineSubformField ? field.getParentFieldForInlineSubformField() : null;
		ZCForm parentForm = isInlineSubformField ? parentField.getForm() : null;
		Long appId = isInlineSubformField ? parentForm.getApplicationMetaId() : form.getApplicationMetaId() ;
		
		FormFieldSchedulesHolder formFieldSchedulesHolder = FormDSHolderOperations.handleFieldDeletionScheduleHolder(formDSHolder.getFormAppSchedulesHolderMap(), schedulerObj, field, form, parentField, parentForm, appId);

		if (!delRelTableList.isEmpty()) {
			// The list itself is stored as the schedule value, so the removals further down also
			// change what is scheduled.
			formFieldSchedulesHolder.getFieldSchedulesMap().put(FORMSCHEDULES.REL_TABLES_DROP, delRelTableList);
		}

		LinkedHashMap<Long, FormAppDetailsHolder> appDetailsHolderMap = formDSHolder.getDDLHolder().getAppDetailsHolderMap();

		// When the form has no N-view entry yet, an empty set is put for it, so the form is
		// registered even though nothing was removed.
		if (updateDDLNViewFormId != null) {
			LinkedHashMap<Long, Set<Long>> formNViewHolder = formDSHolder.getDDLHolder().getNViewHolder(true);
			if (formNViewHolder.containsKey(updateDDLNViewFormId)) {
				Set<Long> formCompIds = formNViewHolder.get(updateDDLNViewFormId);
				if (formCompIds.contains(field.getFormComponentId())) {
					formCompIds.remove(field.getFormComponentId());
				}
			} else {
				formNViewHolder.put(updateDDLNViewFormId, new HashSet<Long>());
			}
		}

		// Without DDL entries for the app, or below for the form, there is nothing in the table
		// holders to clean.
		if (!appDetailsHolderMap.containsKey(appId)) {
			return;
		}
		LinkedHashMap<Long, FormTableDetailsHolder> t_tableDetailsHolderMap = appDetailsHolderMap.get(appId).getFormTableDetailsHolderMap();
		Long formId = isInlineSubformField ? parentForm.getFormId() : form.getFormId();

		if (!t_tableDetailsHolderMap.containsKey(formId)) {
			return;
		}
		FormTableDetailsHolder formTableDetailsHolder = t_tableDetailsHolderMap.get(formId);

		// For inline subform fields, work moves to the hidden table holder under the parent
		// field's column; if that column is absent there is nothing to clean.
		if (isInlineSubformField) {
			LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsMap = formTableDetailsHolder.getColumnsMap();
			if(!columnsMap.containsKey(parentField.getFormComponentId())) {
				return;
			}
			formTableDetailsHolder = columnsMap.get(parentField.getFormComponentId()).getHiddenFormTableDetailsHolder();
		}

		List<String> relTableScheduleList = null;
		LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap = formTableDetailsHolder.getRelTableDetailsHolderMap();

		// Each named relation table found in the holder is removed from it; those whose initial
		// status is ADD are also collected.
		if (!relTableDetailsHolderMap.isEmpty() && !delRelTableList.isEmpty()) {
			FormTableDetailsHolder relTableHolder;
			for (String relTableName : delRelTableList) {
				if (relTableDetailsHolderMap.containsKey(relTableName)) {
					relTableHolder = relTableDetailsHolderMap.get(relTableName);
					if (relTableHolder.getInitialStatus() == STATUS.ADD) {
						if (relTableScheduleList == null) {
							relTableScheduleList = new ArrayList<String>();
						}
						relTableScheduleList.add(relTableName);
					}
					relTableDetailsHolderMap.remove(relTableName);
				}
			}
		}

		// Collected ADD tables are taken off the drop list, and the drop schedule goes when the
		// list empties. For example, with [A, B] and only A held as ADD, [B] stays scheduled; with
		// [A] alone the REL_TABLES_DROP entry is removed.
		if (relTableScheduleList != null) {
			delRelTableList.removeAll(relTableScheduleList);
			if (delRelTableList.isEmpty()) {
				formFieldSchedulesHolder.getFieldSchedulesMap().remove(FORMSCHEDULES.REL_TABLES_DROP);
			}
		}

		// Choice data, image holder and column entry are all removed by the field's component id.
		formTableDetailsHolder.deleteFieldChoicesDataHolder(field.getFormComponentId());
		formTableDetailsHolder.deleteImageComponentHolder(field.getFormComponentId());

		if (formTableDetailsHolder.getColumnsMap().containsKey(field.getFormComponentId())) {
			formTableDetailsHolder.getColumnsMap().remove(field.getFormComponentId());
		}

	}

	/**
	 * Read-only counterpart of getOrConstructTableDetailsHolder: it follows the same app, form and
	 * inline-parent path but returns null at the first missing level and creates nothing.
	 */
	public static FormTableDetailsHolder getTableDetailsHolder(FormDSHolder formDSHolder, ZCFormField field)
			throws Exception {

		ZCForm form = field.getForm();
		boolean isInlineSubformField = form.isInlineSubForm();
		ZCFormField parentField = isInlineSubformField ? field.getParentFieldForInlineSubformField() : null;
		ZCForm parentForm = isInlineSubformField ? parentField.getForm() : null;
		Long appId = isInlineSubformField ? parentForm.getApplicationMetaId() : form.getApplicationMetaId();

		LinkedHashMap<Long, FormAppDetailsHolder> appDetailsHolderMap = formDSHolder.getDDLHolder()
				.getAppDetailsHolderMap();
		if (!appDetailsHolderMap.containsKey(appId)) {
			return null;
		}
		LinkedHashMap<Long, FormTableDetailsHolder> t_tableDetailsHolderMap = appDetailsHolderMap.get(appId)
				.getFormTableDetailsHolderMap();
		Long formId = isInlineSubformField ? parentForm.getFormId() : form.getFormId();

		if (!t_tableDetailsHolderMap.containsKey(formId)) {
			return null;
		}
		FormTableDetailsHolder formTableDetailsHolder = t_tableDetailsHolderMap.get(formId);

		if (isInlineSubformField) {
			LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsMap = formTableDetailsHolder.getColumnsMap();
			if (!columnsMap.containsKey(parentField.getFormComponentId())) {
				return null;
			}
			formTableDetailsHolder = columnsMap.get(parentField.getFormComponentId()).getHiddenFormTableDetailsHolder();
		}
		return formTableDetailsHolder;
	}
	
	/**
	 * Builds any missing level on the path to the field's table holder and returns it. New
	 * form-level holders start as UPDATE with the form's table name and id, the parent form's for
	 * inline fields. For an inline field, a missing parent column is created flagged as holding a
	 * hidden form, with a hidden holder set to UPDATE and the subform's own table name and form
	 * id.
	 */
	public static FormTableDetailsHolder getOrConstructTableDetailsHolder(FormDSHolder formDSHolder, ZCFormField field)
			throws Exception {

		ZCForm form = field.getForm();
		boolean isInlineSubformField = form.isInlineSubForm();
		ZCFormField parentField = isInlineSubformField ? field.getParentFieldForInlineSubformField() : null;
		ZCForm parentForm = isInlineSubformField ? parentField.getForm() : null;
		Long appId = isInlineSubformField ? parentForm.getApplicationMetaId() : form.getApplicationMetaId();

		LinkedHashMap<Long, FormAppDetailsHolder> appDetailsHolderMap = formDSHolder.getDDLHolder()
				.getAppDetailsHolderMap();
		if (!appDetailsHolderMap.containsKey(appId)) {
			appDetailsHolderMap.put(appId, new FormAppDetailsHolder());
		}
		
		LinkedHashMap<Long, FormTableDetailsHolder> t_tableDetailsHolderMap = appDetailsHolderMap.get(appId)
				.getFormTableDetailsHolderMap();
		Long formId = isInlineSubformField ? parentForm.getFormId() : form.getFormId();

		if (!t_tableDetailsHolderMap.containsKey(formId)) {
			FormTableDetailsHolder tableHolder = new FormTableDetailsHolder();
			tableHolder.setInitialStatus(STATUS.UPDATE);
			tableHolder.setTableName(isInlineSubformField ? parentForm.getTableName() : form.getTableName());
			tableHolder.setFormId(formId);
			t_tableDetailsHolderMap.put(formId, tableHolder);
		}
		FormTableDetailsHolder formTableDetailsHolder = t_tableDetailsHolderMap.get(formId);

		if (isInlineSubformField) {
			LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsMap = formTableDetailsHolder.getColumnsMap();
			if (!columnsMap.containsKey(parentField.getFormComponentId())) {
				FormTableColumnDetailsHolder columnDetailsHolder = new FormTableColumnDetailsHolder();
				columnDetailsHolder.setContainsHiddenForm(true);
				columnsMap.put(parentField.getFormComponentId(), columnDetailsHolder);
				
				FormTableDetailsHolder hiddenFormTableDetailsHolder = new FormTableDetailsHolder();
				columnDetailsHolder.setHiddenFormTableDetailsHolder(hiddenFormTableDetailsHolder);
				
				hiddenFormTableDetailsHolder.setInitialStatus(STATUS.UPDATE);
				hiddenFormTableDetailsHolder.setTableName(form.getTableName());
				hiddenFormTableDetailsHolder.setFormId(form.getFormId());
			}
			formTableDetailsHolder = columnsMap.get(parentField.getFormComponentId()).getHiddenFormTableDetailsHolder();
		}
		return formTableDetailsHolder;
	}
	
	/**
	 * Moves a relation-table holder from the deleted field's side to the other side's table holder
	 * and returns its inner RelTableDetailsHolder. The deleted side's entry is taken and removed
	 * first; a holder already on the other side replaces it. When neither side has one, a new
	 * UPDATE holder carrying the other field's form id is used.
	 */
	public static RelTableDetailsHolder getRelTableHolderForBidirectionDelete(FormDSHolder formDSHolder, ZCFormField curDeleteField, ZCFormField otherSideField, String relTableName) throws Exception {
		
		FormTableDetailsHolder delFieldFormTableDetailsHolder = FormDSHolderOperations.getTableDetailsHolder(formDSHolder, curDeleteField);
		FormTableDetailsHolder relTableDetailsHolder = null;
		
		if(delFieldFormTableDetailsHolder != null && delFieldFormTableDetailsHolder.getRelTableDetailsHolderMap().containsKey(relTableName)) {
			relTableDetailsHolder = delFieldFormTableDetailsHolder.getRelTableDetailsHolderMap().get(relTableName);
			delFieldFormTableDetailsHolder.getRelTableDetailsHolderMap().remove(relTableName);
		}
		
		FormTableDetailsHolder otherFieldFormTableDetailsHolder = FormDSHolderOperations.getOrConstructTableDetailsHolder(formDSHolder, otherSideField);
		
		if(otherFieldFormTableDetailsHolder != null && otherFieldFormTableDetailsHolder.getRelTableDetailsHolderMap().containsKey(relTableName)) {
			relTableDetailsHolder = otherFieldFormTableDetailsHolder.getRelTableDetailsHolderMap().get(relTableName);
		}
		
		if(relTableDetailsHolder == null) {
			relTableDetailsHolder = new FormTableDetailsHolder();
			relTableDetailsHolder.setFormId(otherSideField.getFormId());
			relTableDetailsHolder.setInitialStatus(STATUS.UPDATE);
		}
		
		// The component type always becomes the other side's, and the holder is put under the
		// relation table name on the other side, replacing any entry there.
		relTableDetailsHolder.getRelTableDetailsHolder().setComponentType(otherSideField.getComponentType().getIntValue());
		
		otherFieldFormTableDetailsHolder.getRelTableDetailsHolderMap().put(relTableName, relTableDetailsHolder);
		
		return relTableDetailsHolder.getRelTableDetailsHolder();
	}
	
	/**
	 * Adds or replaces one schedule key for a component, creating the field schedules entry when
	 * missing; a second call with the same key overwrites the value.
	 */
	public static void addFieldScheduleHolder(FormSchedulesHolder formSchedulesHolder, Long formCompId, FORMSCHEDULES key, Object value) {
		
		LinkedHashMap<Long, FormFieldSchedulesHolder> formFieldSchedulesHolderMap = formSchedulesHolder.getFormFieldSchedulesHolderMap();
		
		if(!formFieldSchedulesHolderMap.containsKey(formCompId)) {
			formFieldSchedulesHolderMap.put(formCompId, new FormFieldSchedulesHolder());
		}
		
		formFieldSchedulesHolderMap.get(formCompId).getFieldSchedulesMap().put(key, value);
	}
	
	/**
	 * A new column entry is marked ADD with no old definition; an existing entry is returned
	 * unchanged, and colName is then ignored.
	 */
	public static FormTableColumnDetailsHolder getOrConstructDDLAddColumnHolder(LinkedHashMap<Long, FormTableColumnDetailsHolder> columnDetailsHolderMap, String colName, Long formCompId) {
		
		if(!columnDetailsHolderMap.containsKey(formCompId)) {
			
			FormTableColumnDetailsHolder columnDetailsHolder = new FormTableColumnDetailsHolder();
			columnDetailsHolder.setInitialStatus(STATUS.ADD);
			columnDetailsHolder.setOldDefinition(null);
			
			columnDetailsHolder.setColumnName(colName);
			columnDetailsHolderMap.put(formCompId, columnDetailsHolder);
		}
		
		return columnDetailsHolderMap.get(formCompId);
	}
	
	/**
	 * The revert status is set only while none is recorded: ADD gives DELETE, DELETE gives ADD,
	 * and any other status leaves it null for a later call to set. Current status, key name and
	 * definition are overwritten each call. For example, ADD then DELETE leaves revert DELETE and
	 * current DELETE.
	 */
	public static void updateUniqueKeyDefinitionAddHolder(FormTableColumnDetailsHolder columnDetailsHolder, UniqueKeyDefinition ukDef, STATUS curStatus) {
		
		UniqueKeyDefinitionHolder ukDefHolder = columnDetailsHolder.getUniqueKeyDefinitionHolder();
		
		if(ukDefHolder.getRevertStatus() == null) {
			
			if(STATUS.ADD == curStatus) {
				ukDefHolder.setRevertStatus(STATUS.DELETE);
			}
			else if(STATUS.DELETE == curStatus) {
				ukDefHolder.setRevertStatus(STATUS.ADD);
			}
		}
		
		ukDefHolder.setCurrentStatus(curStatus);
		ukDefHolder.setUniqueKeyName(ukDef.getName());
		ukDefHolder.setUniqueKeyDefinition(ukDef);	
		
	}
	
	/**
	 * The unique key name is the column name plus "_UK". The first call records revert ADD and
	 * captures the existing definition of that name from td, when td is given. Later calls keep
	 * that revert status and definition and only mark the key DELETE.
	 */
	public static void updateUniqueKeyDefinitionDeleteHolder(FormTableColumnDetailsHolder columnDetailsHolder, STATUS curStatus, TableDefinition td, String colName) {
		
		UniqueKeyDefinitionHolder ukDefHolder = columnDetailsHolder.getUniqueKeyDefinitionHolder();
		
		if(ukDefHolder.getRevertStatus() == null) {
			ukDefHolder.setRevertStatus(STATUS.ADD);
			
			if(td != null) {
				ukDefHolder.setUniqueKeyDefinition(td.getUniqueKeyDefinitionByName(colName+"_UK"));
			}
		}
		ukDefHolder.setCurrentStatus(STATUS.DELETE);
		ukDefHolder.setUniqueKeyName(colName+"_UK");
	}
	
	/**
	 * Installs a new hidden-form table holder marked ADD, taking its table name and definition
	 * from tableDef; any hidden holder already on the column is replaced.
	 */
	public static void constructHiddenFormConfig(FormTableColumnDetailsHolder columnDetailsHolder, Long formId, TableDefinition tableDef) {
		
		FormTableDetailsHolder hiddenFormTableDetailsHolder = new FormTableDetailsHolder();
		hiddenFormTableDetailsHolder.setInitialStatus(STATUS.ADD);
		hiddenFormTableDetailsHolder.setTableName(tableDef.getTableName());
		hiddenFormTableDetailsHolder.setFormId(formId);
		hiddenFormTableDetailsHolder.setTableDef(tableDef);

		columnDetailsHolder.setContainsHiddenForm(true);
		columnDetailsHolder.setHiddenFormTableDetailsHolder(hiddenFormTableDetailsHolder);
	}
	
	/**
	 * New entries start as UPDATE with the column name from colDef and, when td is given, the
	 * current definition of that column as the old definition; an existing entry is returned
	 * untouched.
	 */
	public static FormTableColumnDetailsHolder getOrConstructColumnHolder(LinkedHashMap<Long, FormTableColumnDetailsHolder> columnDetailsHolderMap, Long formCompId, STATUS status, TableDefinition td, ColumnDefinition colDef)  {
		
		if(!columnDetailsHolderMap.containsKey(formCompId)) {
			
			FormTableColumnDetailsHolder columnDetailsHolder = new FormTableColumnDetailsHolder();
			columnDetailsHolder.setInitialStatus(STATUS.UPDATE);
			
			columnDetailsHolder.setColumnName(colDef.getColumnName());
			
			if(td != null) {
				columnDetailsHolder.setOldDefinition(td.getColumnDefinitionByName(colDef.getColumnName()));
			}
			
			columnDetailsHolderMap.put(formCompId, columnDetailsHolder);
		}
		
		return columnDetailsHolderMap.get(formCompId);
		
	}
	
	/**
	 * Fills the relation-table holder named by the component, creating it on the component's form
	 * bean if needed. It is marked ADD, parented by the form bean's table and given the child
	 * table and the app and form ids. Existing values are overwritten.
	 */
	public static void addRelTableConfigInHolder(DelugeFormComponentBean delugeFormCompBean, String childTableName, Long appId, Long formId) {
		
		FormTableDetailsHolder relTableDetailsHolder = FormDSHolderOperations.getOrConstructRelTableHolder((DelugeFormBean) delugeFormCompBean.getFormBean(), delugeFormCompBean.getRelTableName());
		
		relTableDetailsHolder.setTableName(delugeFormCompBean.getRelTableName());
		relTableDetailsHolder.setInitialStatus(STATUS.ADD);
		relTableDetailsHolder.setFormId(delugeFormCompBean.getFormID1());
		relTableDetailsHolder.getRelTableDetailsHolder().setParentTableName(delugeFormCompBean.getFormBean().getTableName());
		relTableDetailsHolder.getRelTableDetailsHolder().setChildTableName(childTableName);
		relTableDetailsHolder.getRelTableDetailsHolder().setComponentType(delugeFormCompBean.getComponentType());
		relTableDetailsHolder.getRelTableDetailsHolder().setAddInAppTableForAppId(appId);
		relTableDetailsHolder.getRelTableDetailsHolder().setAddInAppTableForFormId(formId);
		
		// Only a RelatedFormComponentBean sets the one-to-one flag; other component beans leave it
		// as it was.
		if (delugeFormCompBean instanceof RelatedFormComponentBean) {
			relTableDetailsHolder.getRelTableDetailsHolder().setNeedOnetoOneRelation((((RelatedFormComponentBean) delugeFormCompBean).isOnetoOneRelation()));
		}
	}
	
	/**
	 * Equality against the cipher column data type constant; a null argument gives false.
	 */
	public static boolean isEncrypted(String dataType) {
		return EARConstants.CIPHER_COLUMN_DATATYPE.equals(dataType);
	}
	
	/**
	 * Schedules ENCRYPT_DECRYPT_RECORD_UPDATE with the target state when it differs from the
	 * current one, and cancels such a pending entry when they match. For example, true over false
	 * stores true; a later call with true over true removes it. With no field entry and nothing to
	 * change, nothing is created.
	 */
	public static void handleEncryptionInScheduleHolder(FormSchedulesHolder formSchedulesHolder,Long formCompId, boolean needEncryption, boolean isAlreadyEncrypted ) {
		
		FormFieldSchedulesHolder formFieldSchedulesHolder = formSchedulesHolder.getFormFieldSchedulesHolderMap().get(formCompId);
		
		if (formFieldSchedulesHolder == null && needEncryption == isAlreadyEncrypted) {
			return;
		}
		if (formFieldSchedulesHolder == null) {
			formFieldSchedulesHolder = new FormFieldSchedulesHolder();
			formSchedulesHolder.getFormFieldSchedulesHolderMap().put(formCompId, formFieldSchedulesHolder);
		}
		
		HashMap<FORMSCHEDULES,Object> fieldScheduleMap = formFieldSchedulesHolder.getFieldSchedulesMap();

		if (needEncryption == isAlreadyEncrypted) {
			if (fieldScheduleMap.containsKey(FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE)) {
				fieldScheduleMap.remove(FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE);
			}
		} else {
			fieldScheduleMap.put(FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE, needEncryption);
		}
	}
	
	/**
	 * True only when an old definition exists, type or max length differs, and neither definition
	 * is encrypted. For example, the same type with max length going from 100 to 255 gives true;
	 * either side being encrypted gives false. newDef must not be null.
	 */
	public static boolean isFieldDefChanged(ColumnDefinition oldDef, ColumnDefinition newDef) {
		
		if (oldDef == null) {
			return false;
		}

		boolean typeOrLengthChanged = (!oldDef.getDataType().equals(newDef.getDataType()) || oldDef.getMaxLength() != newDef.getMaxLength());
		boolean isPrevOrCurrEncrypted = isEncrypted(newDef.getDataType()) || isEncrypted(oldDef.getDataType());

		return typeOrLengthChanged && !isPrevOrCurrEncrypted;
	}
	
	/**
	 * Groups column holders by table name; nothing checks for duplicates, so adding the same
	 * holder twice lists it twice.
	 */
	public static void addIntoFieldTypeChangeHolder(FormDSHolder formDSHolder, String tableName, FormTableColumnDetailsHolder columnDetailsHolder) {
		
		HashMap<String, ArrayList<FormTableColumnDetailsHolder>> fieldTypeChangeHolder = formDSHolder.getFieldTypeChangeHolder();
		if(!fieldTypeChangeHolder.containsKey(tableName)) {
			fieldTypeChangeHolder.put(tableName, new ArrayList<FormTableColumnDetailsHolder>());
		}
		
		fieldTypeChangeHolder.get(tableName).add(columnDetailsHolder);
	}
	
	/**
	 * Scans every app and form table holder in the DDL tree. It is true when the form id matches a
	 * table holder marked ADD, or the hidden holder of a column flagged as holding a hidden form,
	 * also marked ADD. A match with another status does not stop the scan, and only one level of
	 * hidden forms is checked.
	 */
	public static boolean isFormInAddState(FormDSHolder formDSHolder,Long formId) {
		
		if (formDSHolder == null || formId == null) {
			return false;
		}
		FormDDLHolder formDDLHolder = formDSHolder.getDDLHolder();
		LinkedHashMap<Long, FormAppDetailsHolder> formAppHolders = formDDLHolder.getAppDetailsHolderMap();
		for (Long appId : formAppHolders.keySet()) {
			LinkedHashMap<Long, FormTableDetailsHolder> formTableDetailsHolderMap = formAppHolders.get(appId).getFormTableDetailsHolderMap();
			
			for (Long availableFormId : formTableDetailsHolderMap.keySet()) {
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
	 * The first call for a component records its initial status and initial target, and every call
	 * updates the final target. For example, an update call with old target 1 and new target 2,
	 * followed by one with new target 3, leaves UPDATE, initial 1 and final 3.
	 */
	public static void fillImageHolderDetails(FormTableDetailsHolder formTableDetailsHolder, Long formCompId, boolean isUpdate, Integer oldTarget, int newTarget) {

		HashMap<Long, ImageComponentHolder> imageComponentHolders = formTableDetailsHolder.getImageComponentHolders(true);

		if (!imageComponentHolders.containsKey(formCompId)) {
			ImageComponentHolder imgHolder = new ImageComponentHolder();
			imgHolder.setInitialStatus(isUpdate ? STATUS.UPDATE : STATUS.ADD);
			imgHolder.setInitialTarget(oldTarget);
			imageComponentHolders.put(formCompId, imgHolder);
		}

		imageComponentHolders.get(formCompId)
				.setFinalTarget(newTarget);
	}
}
