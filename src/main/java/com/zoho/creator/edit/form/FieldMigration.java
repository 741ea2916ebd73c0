/*
 * Rewrites the LABEL_NAME of sub-fields that belong to composite group components so each becomes
 * "<parent component ID>.<label>", where the label comes from the CompositeDetails entry matching
 * the sub-field's COLUMN_NAME. migrateCompositeSubFieldsInApp and migrateCompositeSubFieldsFromAPI
 * gather composite component IDs per form, including inline subforms, and pass them to
 * migrateCompositeSubFieldsInForm. That method loads parent, group and sub-field rows in one
 * select, edits the sub-field rows in memory and writes them back in one update.
 * migrateCompositeSubFieldsLinkName does the same relabelling as a single bulk UPDATE with a CASE
 * expression over chosen applications, and migrateCompositeSubFieldsAndEnableProperty runs it
 * before enabling feature 70.
 */
package com.zoho.creator.edit.form;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.CaseExpression;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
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
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has only static methods; calls share no state except the database and the beans or maps passed
 * in.
 */
public class FieldMigration 
{
	
	/**
	 * Does nothing unless the app bean says migration is needed. Each FormTree's own form is
	 * migrated first, then each of its inline subforms, all writing into one shared old-name map.
	 */
	public static void migrateCompositeSubFieldsInApp(List<FormTree> formUniqueCompositeFields, ApplicationBean appBean) throws Exception
	{
		if(appBean.isCompositeSubFieldMigrationNeeded())
		{
			// Filled only on restore, with keys "compositeID:oldLinkName" mapping to the
			// sub-field's component ID, across every form and subform of the app.
			HashMap<String,Long> randomCompositeFieldFormComponents = new HashMap<>();
			if(formUniqueCompositeFields.size() > 0)
			{
				for(int formCompInd = 0; formCompInd < formUniqueCompositeFields.size(); formCompInd++)
				{
					FormTree formComp = formUniqueCompositeFields.get(formCompInd);
					migrateCompositeSubFieldsInForm(formComp.getUniqueGroupComponentIDs(), formComp.getClientObject().getFormID(),appBean.getIsRestoreApp() ,randomCompositeFieldFormComponents);

					if(formComp.getInlineSubFormUniqueCompositeFields() != null)
					{
						HashMap<DelugeFormBean, List<FormComponentBean>> inlineSubFormUniqueCompositeFields = formComp.getInlineSubFormUniqueCompositeFields();
						Iterator<DelugeFormBean> inlineSubFormUniqueCompositeFieldsItr = inlineSubFormUniqueCompositeFields.keySet().iterator();
						while(inlineSubFormUniqueCompositeFieldsItr.hasNext())
						{
							DelugeFormBean inlineSubFormBean = inlineSubFormUniqueCompositeFieldsItr.next();
							List<FormComponentBean> inlineSubFormUniqueCompositeComps = inlineSubFormUniqueCompositeFields.get(inlineSubFormBean);
							// The subform's composite IDs are resolved through the parent
							// FormTree, but the rows are migrated under the subform's own form ID.
							migrateCompositeSubFieldsInForm(formComp.getInlineSuFormUniqueGroupComponentIDs(inlineSubFormUniqueCompositeComps), inlineSubFormBean.getFormID(),appBean.getIsRestoreApp(),randomCompositeFieldFormComponents);
						}
					}
				}	
				// Set after the loop so the bean gets the entries from every form. With an empty
				// input list the bean's map is left untouched.
				appBean.setRandomCompositeFieldFormComponents(randomCompositeFieldFormComponents);
			}
		}
	}

	/**
	 * An empty ID list returns before any query. randomSubFields is only used when isBackupRestore
	 * is true, so callers pass null with false.
	 */
	public static void migrateCompositeSubFieldsInForm(List<Long> randomCompositeComp,Long formID, boolean isBackupRestore, HashMap<String,Long> randomSubFields) throws DataAccessException 
	{	
			if(randomCompositeComp.isEmpty())
			{
				return;
			}
			SelectQuery compositeFieldQuery = new SelectQueryImpl(new Table("Form_Component"));
			compositeFieldQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
			compositeFieldQuery.addSelectColumn(new Column("form_comp", "FORM_COMPONENT_ID"));
			compositeFieldQuery.addSelectColumn(new Column("form_comp", "LABEL_NAME"));
			compositeFieldQuery.addSelectColumn(new Column("form_comp", "COLUMN_NAME"));
			compositeFieldQuery.addSelectColumn(new Column("Form_Component_Group","FORM_COMPONENT_ID"));
			compositeFieldQuery.addSelectColumn(new Column("Form_Component_Group","GROUPED_FORM_COMPONENT_ID"));
			Join formCompGroupJoin = new Join("Form_Component", "Form_Component_Group", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"},  2);
			compositeFieldQuery.addJoin(formCompGroupJoin);
			// The second Form_Component join is aliased form_comp, which keeps the sub-field rows
			// apart from the parent rows of the same table inside one DataObject.
			Join reversedFormCompJoin = new Join("Form_Component_Group", "Form_Component", new String[] {"GROUPED_FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, "Form_Component_Group" ,"form_comp", 2);
			compositeFieldQuery.addJoin(reversedFormCompJoin);
			Criteria formCompCrit = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formID, 0);	
			formCompCrit = formCompCrit.and(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), randomCompositeComp.toArray(), 8));
			compositeFieldQuery.setCriteria(formCompCrit);
			Persistence pers = ZohoCreatorUtil.getPersistenceLite();
			DataObject dataObject = pers.get(compositeFieldQuery);
			Iterator<Row> subFields;
			for(Long formCompID : randomCompositeComp)
			{
			
				Criteria subFieldsCri = ZCCriteria.get(new Column("Form_Component_Group", "FORM_COMPONENT_ID"), formCompID, 0);
				// For each composite ID, these group rows link it to its sub-fields through
				// GROUPED_FORM_COMPONENT_ID.
				subFields = dataObject.getRows("Form_Component_Group", subFieldsCri);
				while(subFields.hasNext())
				{
					
					Row subFieldRow = subFields.next();
					Criteria subFieldCri = ZCCriteria.get(new Column("form_comp", "FORM_COMPONENT_ID"), (Long)subFieldRow.get("GROUPED_FORM_COMPONENT_ID"), 0);
					Row subField = dataObject.getRow("form_comp",subFieldCri);
					// The new label comes from the sub-field's COLUMN_NAME via CompositeDetails,
					// not from its stored label.
					ZohoCreatorUtil.CompositeDetails groupComp = ZohoCreatorUtil.CompositeDetails.getCompositeDetail((String)subField.get("COLUMN_NAME"));
					if(isBackupRestore) 
					{
						// The stored label is first passed through getCommonSubFieldLinkName.
						// Example: for composite 500 and sub-field 501 whose common name oldName
						// differs from the standard label, the map gets "500:oldName" mapped to
						// 501. No entry is added when the names already match.
						String oldLabelName = FormUtil.getCommonSubFieldLinkName((String)subField.get("LABEL_NAME"));
						if(!oldLabelName.equals(groupComp.getLabelName()))								
							randomSubFields.put(formCompID+":"+oldLabelName,(Long)subFieldRow.get("GROUPED_FORM_COMPONENT_ID") );
					}
					// Example: composite 500 with standard label L gets "500.L", the same format
					// the bulk update builds with CONCAT.
					subField.set("LABEL_NAME", formCompID.toString()+"."+groupComp.getLabelName());
					dataObject.updateRow(subField);
					
				}
			}
			// All edited rows are written in one call after both loops, so an exception earlier
			// leaves nothing written by this call.
			pers.update(dataObject);
		
	}

    /**
     * Works on one form bean when its app needs migration. Inline-subform composites are migrated
     * immediately under the subform's ref ID. Top-level composites are collected and migrated
     * last. false and null are passed, so no old-name map is kept.
     */
    public static void migrateCompositeSubFieldsFromAPI(FormBean formBean) throws Exception
    {
        if(formBean != null && formBean.getAppBean() != null && formBean.getAppBean().isCompositeSubFieldMigrationNeeded()) 
        {
            List<Long> randomCompositeComp = new ArrayList<>();
            Iterator<FormComponentBean> formComponents = formBean.getFormComponents().values().iterator();
            while(formComponents.hasNext())
            {
                // The cast requires every value in the component map to be a
                // DelugeFormComponentBean, or a ClassCastException stops the migration.
                DelugeFormComponentBean formComponent =  (DelugeFormComponentBean) formComponents.next();
                if(formComponent.isGroupField() && formComponent.isUniqueCompositeField())	
                    randomCompositeComp.add(formComponent.getFormComponentId());
				else if(formComponent.isSubForm() && formComponent.getInlineSubFormUniqueCompositeFields() != null) 
				{
					List<Long> inlineRandomCompositeComp = new ArrayList<Long>();
					for(FormComponentBean inlineCompositeCompBean: formComponent.getInlineSubFormUniqueCompositeFields()) {
						inlineRandomCompositeComp.add(inlineCompositeCompBean.getFormComponentId());
					}
					migrateCompositeSubFieldsInForm(inlineRandomCompositeComp,formComponent.getRefNViewID(), false, null);
				}
            }
            migrateCompositeSubFieldsInForm(randomCompositeComp,formBean.getFormID(),false,null); 
        }

	}

	/**
	 * Here Form_Component is the sub-field, joined through GROUPED_FORM_COMPONENT_ID, and the
	 * parent component is aliased MAIN_FORM_COMPONENT. Rows are filtered on the parent's
	 * COMPONENT_TYPE and the sub-field's SEQUENCE_NUMBER.
	 */
	public static void migrateCompositeSubFieldsLinkName(String[] appLinkNames, boolean migrateAllApps, boolean isClientAcc) throws Exception 
	{
		boolean isUnMigratedClientAcc;
    	Persistence per = ZohoCreatorUtil.getPersistenceLite();
    	String mainFormComponentTable = "MAIN_FORM_COMPONENT";
		UpdateQuery compositeFieldQuery = new UpdateQueryImpl("Form_Component");
    	Join formCompGroupJoin = new Join("Form_Component", "Form_Component_Group", new String[] {"FORM_COMPONENT_ID"}, new String[] {"GROUPED_FORM_COMPONENT_ID"},  2);
    	compositeFieldQuery.addJoin(formCompGroupJoin);
		Join reversedFormCompJoin = new Join("Form_Component_Group", "Form_Component", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, "Form_Component_Group" ,mainFormComponentTable, 2);
    	compositeFieldQuery.addJoin(reversedFormCompJoin);
    	Criteria compositeFieldCri = ZCCriteria.get(new Column(mainFormComponentTable, "COMPONENT_TYPE"), new int[]{33, 34}, 8);
    	compositeFieldCri = compositeFieldCri.and(ZCCriteria.get(new Column("Form_Component", "SEQUENCE_NUMBER"), Integer.valueOf(-2104), 0));
		Criteria webAppCri = null;

    	// With migrateAllApps the app criterion is built only when the managed-app set is
    	// non-empty; otherwise no app filter or app joins are added. appLinkNames is used only
    	// when migrateAllApps is false.
    	if(migrateAllApps) 
    	{
    		Set<Long> managedApps = PackageUtil.getManagedAppIds();
    		if(!managedApps.isEmpty())
    			webAppCri = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), managedApps.toArray(), 9);
    	}
    	else
    		webAppCri = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkNames, 8);
    	
    	if(webAppCri !=null) {		
    		compositeFieldCri = compositeFieldCri.and(webAppCri);
		
			// These joins are added only together with the app criterion, because that criterion
			// refers to WebApplication columns.
			Join pageCompJoin = new Join("Form_Component", "Page_Component", new String[] {"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"},  2);
			compositeFieldQuery.addJoin(pageCompJoin);
			Join webAppJoin = new Join("Page_Component", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"},  2);
			compositeFieldQuery.addJoin(webAppJoin);
    	}

    	compositeFieldQuery.setCriteria(compositeFieldCri);
		// Feature 70 is checked only for client accounts; every other caller gets the
		// parent-qualified label.
		isUnMigratedClientAcc = isClientAcc ? !FeatureUtil.isFeatureEnabled(70):false;
    	CaseExpression ce = new CaseExpression("Label_Name_Update");
    	// Adds one WHEN branch per CompositeDetails constant, keyed on the sub-field's
    	// COLUMN_NAME. Unmigrated client accounts get the bare label; all others get CONCAT(parent
    	// ID, "." + label), matching the per-form migration.
    	for(ZohoCreatorUtil.CompositeDetails compositeDetails : ZohoCreatorUtil.CompositeDetails.values())
    	{
			if(isUnMigratedClientAcc)
			{
				ce.addWhen(ZCCriteria.get(Column.getColumn("Form_Component", "COLUMN_NAME"), compositeDetails.getColumnName(), 0), compositeDetails.getLabelName());
			}
			else
			{
    			Column parentFormCompId = new Column(mainFormComponentTable,"FORM_COMPONENT_ID");
				parentFormCompId = Column.createFunction("CONCAT", new Object[] {parentFormCompId,"."+compositeDetails.getLabelName()});
				ce.addWhen(ZCCriteria.get(Column.getColumn("Form_Component", "COLUMN_NAME"), compositeDetails.getColumnName(), 0), parentFormCompId);
			}
    	}
    	compositeFieldQuery.setUpdateColumn("LABEL_NAME", ce);
    	per.update(compositeFieldQuery);

	}


	/**
	 * Only updates the plan while feature 70 is off, so repeated calls make no further change.
	 */
	public static void enableCompositeCommonLinkNameProperty() throws Exception 
	{
		if(!FeatureUtil.isFeatureEnabled(70)) 
		{
			UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
			Map<Integer, Integer> enablePropertiesMap = new HashMap<>();
			enablePropertiesMap.put(70, 1);			
			updatePlan.updateFeature(enablePropertiesMap);	
		}
	}


	/**
	 * Relabels first with isClientAcc false, giving parent-qualified labels, and only then enables
	 * feature 70.
	 */
	public static void migrateCompositeSubFieldsAndEnableProperty(String[] appLinkNames, boolean migrateAllApps) throws Exception 
	{
		
		migrateCompositeSubFieldsLinkName(appLinkNames, migrateAllApps, false);
		enableCompositeCommonLinkNameProperty();
		
	}
	
	
}
