/*
 * Rewrites the LABEL_NAME of each sub field of a composite (grouped) form component to the form
 * "<composite component id>.<label from CompositeDetails>". There are two entry points: an
 * app-wide pass over FormTrees, including inline subforms, and a per-form pass from a FormBean.
 * Both call migrateCompositeSubFieldsInForm once for each form. On a backup restore the form-level
 * method also records each sub field whose old common link name differs from the new label. It
 * stores them in a shared map keyed "compositeId:oldName", and the app-wide pass saves that map on
 * the ApplicationBean.
 */
package com.zoho.creator.edit.form;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FieldMigration {
	
	/**
	 * Runs only when the app is flagged for this migration. One map is shared by every form and
	 * inline subform, so restore renames from the whole app end up together.
	 */
	public static void migrateCompositeSubFieldsInApp(List<FormTree> formUniqueCompositeFields, ApplicationBean appBean) throws Exception {
		
		if(appBean.isCompositeSubFieldMigrationNeeded()) {
			HashMap<String,Long> randomCompositeFieldFormComponents = new HashMap<String,Long>();
			// With an empty list the map is never stored on the ApplicationBean.
			if(formUniqueCompositeFields.size() > 0) {
				
				for(int formCompInd=0;formCompInd<formUniqueCompositeFields.size();formCompInd++) {
					
					FormTree formComp = formUniqueCompositeFields.get(formCompInd);
					// A top-level form passes its unique group component IDs and the form ID taken
					// from its client object.
					migrateCompositeSubFieldsInForm(formComp.getUniqueGroupComponentIDs(), formComp.getClientObject().getFormID(), appBean.getIsRestoreApp(),randomCompositeFieldFormComponents);
					if(formComp.getInlineSubFormUniqueCompositeFields() != null) {
						HashMap<DelugeFormBean,List<FormComponentBean>> inlineSubFormUniqueCompositeFields = formComp.getInlineSubFormUniqueCompositeFields();
						Iterator<DelugeFormBean> inlineSubFormUniqueCompositeFieldsItr = inlineSubFormUniqueCompositeFields.keySet().iterator();
						// Each inline subform is migrated under its own form ID, with IDs derived
						// from that subform's unique composite components, into the same map.
						while(inlineSubFormUniqueCompositeFieldsItr.hasNext()) {
							
							DelugeFormBean inlineSubFormBean = inlineSubFormUniqueCompositeFieldsItr.next();
							List<FormComponentBean> inlineSubFormUniqueCompositeComps = inlineSubFormUniqueCompositeFields.get(inlineSubFormBean);
							migrateCompositeSubFieldsInForm(formComp.getInlineSuFormUniqueGroupComponentIDs(inlineSubFormUniqueCompositeComps), inlineSubFormBean.getFormID(), appBean.getIsRestoreApp(),randomCompositeFieldFormComponents);
						}
					}
				}
				
				// The map is stored even when no sub field was renamed from an old name, in which
				// case it is empty.
				appBean.setRandomCompositeFieldFormComponents(randomCompositeFieldFormComponents);
			}
		}
	}
	
	/**
	 * randomSubFields is written only when isBackupRestore is true, which is why the API path can
	 * pass null together with false.
	 */
	public static void migrateCompositeSubFieldsInForm(List<Long> randomCompositeComp, Long formID, boolean isBackupRestore,HashMap<String,Long> randomSubFields) throws DataAccessException {

		// An empty ID list returns before any query, so nothing is read or written.
		if(randomCompositeComp.isEmpty()) {
			return;
		}
		
		// One query fetches the composite components, their Form_Component_Group links and,
		// through the form_comp alias, the sub field rows.
		SelectQuery compositeFieldQuery = new SelectQueryImpl(new Table("Form_Component"));
		compositeFieldQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		
		compositeFieldQuery.addSelectColumn(new Column("form_comp", "FORM_COMPONENT_ID"));
		compositeFieldQuery.addSelectColumn(new Column("form_comp", "LABEL_NAME"));
		compositeFieldQuery.addSelectColumn(new Column("form_comp", "COLUMN_NAME"));
		
		compositeFieldQuery.addSelectColumn(new Column("Form_Component_Group", "FORM_COMPONENT_ID"));
		compositeFieldQuery.addSelectColumn(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"));
		
		Join formCompGroupJoin = new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 2);
		compositeFieldQuery.addJoin(formCompGroupJoin);
		
		// joins Form_Component again under the alias "form_comp" to reach the grouped sub fields
		Join reversedFormCompJoin = new Join("Form_Component_Group", "Form_Component", new String[]{"GROUPED_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"},"Form_Component_Group", "form_comp",2);
		compositeFieldQuery.addJoin(reversedFormCompJoin);
		
		// Rows are limited to components of formID that appear in the given ID list.
		Criteria formCompCrit =  ZCCriteria.get(new Column ("Form_Component", "FORM_ID"), formID, 0);
		formCompCrit= formCompCrit.and(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), randomCompositeComp.toArray(), 8));
		compositeFieldQuery.setCriteria(formCompCrit);
		
		Persistence pers = ZohoCreatorUtil.getPersistenceLite();
		// All rows are read once and edited in memory; a single pers.update at the end writes them
		// back.
		DataObject dataObject = pers.get(compositeFieldQuery);
		
		for(Long formCompID : randomCompositeComp) {
			Criteria subFieldsCri = ZCCriteria.get(new Column("Form_Component_Group", "FORM_COMPONENT_ID"), formCompID, 0);
			// For each composite, the group rows are filtered inside the already fetched
			// DataObject, without another query.
			Iterator<Row> subFields = dataObject.getRows("Form_Component_Group", subFieldsCri);
			
			while(subFields.hasNext()) {
				Row subFieldRow = subFields.next();
				Criteria subFieldCri = ZCCriteria.get(new Column("form_comp", "FORM_COMPONENT_ID"), (Long)subFieldRow.get("GROUPED_FORM_COMPONENT_ID"), 0);
				
				// The sub field row is found under the form_comp alias by the
				// GROUPED_FORM_COMPONENT_ID of the group row.
				Row subField = dataObject.getRow("form_comp", subFieldCri);
				
				// The sub field's COLUMN_NAME selects the CompositeDetails whose label becomes the
				// new name.
				ZohoCreatorUtil.CompositeDetails groupComp = ZohoCreatorUtil.CompositeDetails.getCompositeDetail((String)subField.get("COLUMN_NAME"));
				
				if(isBackupRestore) {
					String oldLabelName = FormUtil.getCommonSubFieldLinkName((String)subField.get("LABEL_NAME"));
					// On restore, if composite 101 has a sub field whose old common link name is
					// "a" but the canonical label is "b", the map gets "101:a" mapped to that sub
					// field's ID. Names that already match are not recorded.
					if(oldLabelName.equals(groupComp.getLabelName()) == false) {
						randomSubFields.put(formCompID+":"+oldLabelName, (Long)subFieldRow.get("GROUPED_FORM_COMPONENT_ID"));	
					}
				}
				
				// The rename is applied whether or not this is a restore; for example, composite
				// 101 with label "b" gets "101.b".
				subField.set("LABEL_NAME", formCompID.toString()+"."+groupComp.getLabelName());
				dataObject.updateRow(subField);
				
			}
		}
		
		// One update writes every renamed sub field of this form.
		pers.update(dataObject);
		
	}
	
	/**
	 * Runs only when the form bean and its app bean are present and the app is flagged. Subforms
	 * are migrated as they are met, and the form's own composites are migrated last, without
	 * restore tracking.
	 */
	public static void migrateCompositeSubFieldsFromAPI(FormBean formBean) throws Exception {
		
		if(formBean != null && formBean.getAppBean() != null && formBean.getAppBean().isCompositeSubFieldMigrationNeeded()) {
			List<Long> randomCompositeComp = new ArrayList<Long>();
			Iterator<FormComponentBean> formComponents = formBean.getFormComponents().values().iterator();
			while(formComponents.hasNext()) {
				
				DelugeFormComponentBean formComponent = (DelugeFormComponentBean)formComponents.next();
				// A top-level component is collected only if it is both a group field and a unique
				// composite field.
				if(formComponent.isGroupField() && formComponent.isUniqueCompositeField()) {
					randomCompositeComp.add(formComponent.getFormComponentId());
				} else if(formComponent.isSubForm() && formComponent.getInlineSubFormUniqueCompositeFields() != null) {
					List<Long> inlineRandomCompositeComp = new ArrayList<Long>();
					for(FormComponentBean inlineCompositeCompBean : formComponent.getInlineSubFormUniqueCompositeFields()) {
						inlineRandomCompositeComp.add(inlineCompositeCompBean.getFormComponentId());
					}
					// Inline subform composites are migrated under the subform component's
					// getRefNViewID rather than the parent form ID.
					migrateCompositeSubFieldsInForm(inlineRandomCompositeComp,formComponent.getRefNViewID(), false,null);
				}
			}
			
			// If no top-level composites were collected, this call returns at once on the empty
			// list.
			migrateCompositeSubFieldsInForm(randomCompositeComp, formBean.getFormID(), false,null);
		}

	}

}
