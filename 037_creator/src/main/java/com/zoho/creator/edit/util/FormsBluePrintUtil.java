/*
 * Maintains the stage picklist behind a form's blueprint and builds the hidden job form that
 * records blueprint progress. Stage options are Form_Picklist_Option rows keyed by form component:
 * adding gives an option the next positive sequence number, deleting closes the gap left behind,
 * and renaming rewrites the stored value. Each of these changes stamps the field's Form_Component
 * row and the form's Page_Component row with the current user and time. Deleting a stage also
 * clears the removed option id from records in the main form, the hidden job form and its
 * stage-logs subform. createBluePrintHiddenForm builds the job form bean with three inline
 * subforms, persists it, and then adds lookups back to it from the two log subforms and from the
 * main form.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.form.FormBlueprintMeta;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormsBluePrintUtil 
{
	/**
	 * Used only by deleteBluePrintStage, to log the data object when saving the shifted sequence
	 * numbers fails.
	 */
	private static Logger logger=Logger.getLogger(FormsBluePrintUtil.class.getName());
	
	/**
	 * Single-value wrapper around addBluePrintStageOptions. A null or blank value returns before
	 * anything is read or written.
	 */
	public static void addBluePrintStageOption(Long formCompId,String optionVal) throws Exception
    {
		if(StringUtils.isBlank(optionVal))
		{
			return;
		}
        
        // Wraps the one value in a set so both entry points share the same numbering and timestamp
        // logic.
        addBluePrintStageOptions(formCompId, new HashSet<String>(){{add(optionVal);}});
    }    

    /**
     * Appends stages after the ones that already have a positive sequence number. New values get a
     * new row. Existing rows whose sequence is zero or less are renumbered into the positive
     * range. Rows that are already positive are skipped. Example: with three positive stages,
     * adding new "A" and existing "B" at sequence 0 gives them 4 and 5, in the set's iteration
     * order, which for a HashSet is not the caller's order. An empty set returns without reading
     * or writing anything.
     */
    @SuppressWarnings("unchecked")
	public static void addBluePrintStageOptions(Long formCompId,Set<String>  optionVals) throws Exception
    {
    	if(optionVals.size()==0)
        {
            return;
        }
        
        // Loads all option rows of the field into one data object, so the lookups and row changes
        // below run in memory and are saved in a single update.
        DataObject linkFieldDobj = FieldPopulationUtil.getLinkFieldOptionsDataObject(formCompId, false);
        // 5: greater than, 0: equal
        int numOfPositiveOptions=Iterators.size(linkFieldDobj.getRows("Form_Picklist_Option",ZCCriteria.get(Column.getColumn("Form_Picklist_Option", "SEQUENCE_NUMBER"),0,5)));
        for(String optionVal:optionVals)
        {
        	// Each value is matched by exact OPTION_VALUE within the loaded rows, so a value that
        	// is already present is reused rather than duplicated.
        	Row optionRow=linkFieldDobj.getRow("Form_Picklist_Option",ZCCriteria.get(Column.getColumn("Form_Picklist_Option", "OPTION_VALUE"),optionVal,0));
        	if(optionRow == null)
        	{
        		 optionRow = new Row("Form_Picklist_Option");
        		 optionRow.set("FORM_COMPONENT_ID",formCompId);
        		 optionRow.set("OPTION_VALUE",optionVal);
        		 linkFieldDobj.addRow(optionRow); 
        	}
        	else if(Integer.parseInt(optionRow.get("SEQUENCE_NUMBER").toString())>0)
        	{
        		continue;
        	}
        	// The counter is bumped only for rows that actually get a number, so the positive
        	// sequence numbers stay contiguous.
        	numOfPositiveOptions++;
        	optionRow.set("SEQUENCE_NUMBER",numOfPositiveOptions);
        	linkFieldDobj.updateRow(optionRow);
        }
        // Rows added and updated in the loop reach the database only through this single call.
        AppCreatorUtil.getPersistenceLite().update(linkFieldDobj);
        
        // The field is reloaded from metadata so that the form id can be resolved for the
        // Page_Component stamp.
        ZCFormField field = MetaManagerBeanImpl.getInstance().getFormField(formCompId);
        updateFormComponentModified(field.getFormComponentId());
        updateFormModified(field.getFormId());
    }

    /**
     * Renames a stage in place with one bulk UPDATE on rows matching this component and the old
     * value, so sequence numbers and option ids are kept. A null or blank new value returns
     * without writing anything.
     */
    public static void updateBluePrintStageOption(Long formCompId,String oldStageVal, String newStageVal) throws Exception
    {
    	if(newStageVal == null || StringUtils.isBlank(newStageVal))
		{
			return;
		}
        
        UpdateQuery stageOptionUpdate =  new UpdateQueryImpl("Form_Picklist_Option");
        Criteria picklistCri = ZCCriteria.get(Column.getColumn("Form_Picklist_Option", "FORM_COMPONENT_ID"), formCompId, 0)
								        		  .and(ZCCriteria.get(Column.getColumn("Form_Picklist_Option", "OPTION_VALUE"), oldStageVal, 0));
        stageOptionUpdate.setCriteria(picklistCri); 
        stageOptionUpdate.setUpdateColumn("OPTION_VALUE", newStageVal);
        AppCreatorUtil.getPersistenceLite().update(stageOptionUpdate);
        // The old-to-new pair is passed on after the update. getNotAllowedOptions later reads old
        // names for this component from Field_Choice_Rename_Tracking.
        FieldPopulationUtil.trackedRenamedChoices(formCompId, oldStageVal, newStageVal);
        
        ZCFormField field = MetaManagerBeanImpl.getInstance().getFormField(formCompId);
        updateFormComponentModified(field.getFormComponentId());
        updateFormModified(field.getFormId());
    }

    /**
     * Finds the option row either by its OPTION_ID or by its OPTION_VALUE, depending on isIdBased,
     * and hands it to deleteBluePrintStage. If no row matches, the lookup yields null and nothing
     * is changed.
     */
    public static void deleteBluePrintStageOption(Long formCompId, Object optionVal, boolean isIdBased) throws Exception
    {
        DataObject linkFieldDobj =  FieldPopulationUtil.getLinkFieldOptionsDataObject(formCompId, true);
        Row optionRow = linkFieldDobj.getRow("Form_Picklist_Option",ZCCriteria.get(Column.getColumn("Form_Picklist_Option", isIdBased ? "OPTION_ID":"OPTION_VALUE"),optionVal,0));
        deleteBluePrintStage(linkFieldDobj,optionRow,formCompId);
    }

    /**
     * Expects linkFieldDobj to be the data object that optionRow came from, because the sequence
     * shift below reads the remaining rows from it. A null row returns at once.
     */
    @SuppressWarnings("unchecked")
	public static void deleteBluePrintStage(DataObject linkFieldDobj,Row optionRow, Long formCompId)throws Exception
    {
        if(optionRow == null)
        {
            return;
        }
        
        // Id, value and sequence are read before the row is deleted, because they are still needed
        // for the shift, the clean-up of records and the rename tracking.
        Long optionId = Long.valueOf(optionRow.get("OPTION_ID").toString());
        String deletedOptionVal = optionRow.get("OPTION_VALUE").toString();
        int currentSequence = Integer.parseInt(optionRow.get("SEQUENCE_NUMBER").toString());
        // The row is removed from the in-memory object and also deleted in the database directly.
        linkFieldDobj.deleteRow(optionRow);
        AppCreatorUtil.getPersistenceLite().delete(optionRow);
        
		// Shift the stages after the deleted one down by one position
		Iterator<Row> greaterPositiveRows=linkFieldDobj.getRows("Form_Picklist_Option",ZCCriteria.get(Column.getColumn("Form_Picklist_Option", "SEQUENCE_NUMBER"),currentSequence,5));
		// The currentSequence guard means a deleted row with sequence zero or less shifts nothing,
		// since only positive stages are kept contiguous.
		while (currentSequence > 0 && greaterPositiveRows.hasNext()) {
			Row positiveRow = greaterPositiveRows.next();
			positiveRow.set("SEQUENCE_NUMBER",Integer.parseInt(positiveRow.get("SEQUENCE_NUMBER").toString()) - 1);
			linkFieldDobj.updateRow(positiveRow);
			
		}
		try {
		AppCreatorUtil.getPersistenceLite().update(linkFieldDobj);	
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE,"Exception while updating DO with modified sequences after stage deletion for dataObject is - {0}.", linkFieldDobj);
			// After logging, the exception is rethrown, so the timestamps, record clean-up and
			// rename tracking below do not run.
			throw ex;
		}
		
        
        ZCFormField field = MetaManagerBeanImpl.getInstance().getFormField(formCompId);
        ZCForm form = field.getForm();
        
        // Unlike the add and rename paths, this uses the passed formCompId directly and takes the
        // form id from field.getForm().
        updateFormComponentModified(formCompId);
        updateFormModified(form.getFormId());
        // Stored records that point at the deleted option id are updated, as the set of removed
        // ids passed here tells FieldPopulationUtil.
        handleBluePrintHiddenFormData(form,field.getColumnName(),new HashSet<Long>(){{add(optionId);}});
        // An empty string is passed as the new name for the deleted value.
        FieldPopulationUtil.trackedRenamedChoices(formCompId, deletedOptionVal, "");
    }

    /**
     * Stamps MODIFIED_BY with the logged-in user's id and MODIFIED_DATETIME with the current epoch
     * milliseconds on the Form_Component row.
     */
    private static void updateFormComponentModified(Long formCompId) throws DataAccessException
    {
    	UpdateQuery formCompUpdateQuery = new UpdateQueryImpl("Form_Component");
        Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0);
        formCompUpdateQuery.setCriteria(criteria);
        formCompUpdateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
        formCompUpdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        
        AppCreatorUtil.getPersistenceLite().update(formCompUpdateQuery);
    }
    
    /**
     * Same stamp as above, but on Page_Component, where the form's id is matched against
     * PAGE_COMPONENT_ID.
     */
    private static void updateFormModified(Long formId) throws DataAccessException
    {
    	UpdateQuery formCompUpdateQuery = new UpdateQueryImpl("Page_Component");                    
        Criteria criteria = ZCCriteria.get(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), formId, 0);
        formCompUpdateQuery.setCriteria(criteria);
        formCompUpdateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
        formCompUpdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        
        AppCreatorUtil.getPersistenceLite().update(formCompUpdateQuery);
    }

    /**
     * Clears the removed option ids from stored records in up to three tables: the stage column of
     * the main form, the entered and exit stage columns of the blueprint job form, and the from
     * and to stage columns of that job form's stage-logs subform. An empty set returns before any
     * update.
     */
    public static void handleBluePrintHiddenFormData(ZCForm mainForm,String formCompColumnName,Set<Long> removedOptions) throws Exception
    {
        if(removedOptions.isEmpty())
        {
            return;
        }
        Set<String>  formCompColumns = new HashSet<String>(){{add(formCompColumnName);}};
        FieldPopulationUtil.updateLinkFieldRecords(mainForm.getTableName(), formCompColumns , removedOptions);
        
        // The main form is always cleaned first. When no blueprint job form is referenced, the
        // method stops there.
        ZCForm blueprintForm = mainForm.getRefBlueprintJobForm();
        if(blueprintForm == null)
        {
            return;
        }
        formCompColumns = new HashSet<String>(){{add(blueprintForm.getFormField(BlueprintConstants.JOB_FIELDS.ENTERED_STAGE.getLabelname()).getColumnName());
        										 add(blueprintForm.getFormField(BlueprintConstants.JOB_FIELDS.EXIT_STAGE.getLabelname()).getColumnName());}};            
        FieldPopulationUtil.updateLinkFieldRecords(blueprintForm.getTableName(), formCompColumns, removedOptions);
        
        // The stage-logs subform is reached through the job form's STAGE_LOGS field, via its
        // referenced form.
        ZCForm stageLogsForm = blueprintForm.getFormField(BlueprintConstants.JOB_FIELDS.STAGE_LOGS.getLabelname()).getRefForm();
        formCompColumns = new HashSet<String>(){{add(stageLogsForm.getFormField(BlueprintConstants.STAGE_LOGS.FROM_STAGE.getLabelname()).getColumnName());
        										 add(stageLogsForm.getFormField(BlueprintConstants.STAGE_LOGS.TO_STAGE.getLabelname()).getColumnName());}};
        FieldPopulationUtil.updateLinkFieldRecords(stageLogsForm.getTableName(), formCompColumns, removedOptions);
    }

    /**
     * Appends one JSON object per blueprint of the form to the caller's array, each holding only
     * BluePrintDisplayName. Entries already in the array are kept.
     */
    public static void fillBlueprintInfo(JSONArray blueprintDetails,ZCForm form) throws Exception 
    {
    	FormBlueprintMeta bluePrintMeta = form.getFormBlueprintDetails();
		Iterator<Blueprint> bluePrintItr = bluePrintMeta.getBlueprints();
		while(bluePrintItr.hasNext())
		{
			Blueprint bluePrintEntity = bluePrintItr.next();
			JSONObject bluePrintDet = new JSONObject();
			bluePrintDet.put("BluePrintDisplayName",bluePrintEntity.getDisplayName());
			blueprintDetails.put(bluePrintDet);
		}
    }

	/**
	 * Returns the subset of the given options that appear as OLD_NAME in
	 * Field_Choice_Rename_Tracking for this component. A null or empty input returns an empty set
	 * without running a query.
	 */
	public static Set<String> getNotAllowedOptions(Set<String> options,Long formCompId) throws Exception
	{
		Set<String> notAllowedOptions = new HashSet<>();
		if(options == null || options.isEmpty())
		{
			return notAllowedOptions;
		}
		
		SelectQuery renameQuery = new SelectQueryImpl(new Table("Field_Choice_Rename_Tracking"));
		renameQuery.addSelectColumn(new Column(null,"*"));
		// 8: in, 0: equal
		renameQuery.setCriteria(ZCCriteria.get(new Column("Field_Choice_Rename_Tracking","OLD_NAME"),options.toArray(new String[options.size()]),8)
									      .and(ZCCriteria.get(new Column("Field_Choice_Rename_Tracking","FORM_COMPONENT_ID"),formCompId,0)));
		
		
		// try-with-resources closes the data set even if reading a row throws.
		try(ZCDataSet zcDataSet =  CreatorDataAccess.getDBAccess().getDataSet(renameQuery)) {
			while (zcDataSet.next()) {
				notAllowedOptions.add(zcDataSet.getValue("OLD_NAME").toString());
			}
		}
		return notAllowedOptions;
		
	}

	/**
	 * Adds the Blueprint_Stage link field to the form bean and registers it with PopulationBean.
	 * It is skipped if a field with that label already exists at sequence -11, so repeated calls
	 * add the field only once.
	 */
	public static void addHiddenStageLinkField(FormBean formBean) throws Exception
    {
        if(FieldPopulationUtil.isFieldWithSameSequenceAndLabelExists(formBean, -11,"Blueprint_Stage"))
        {
            return;
        }
        
        FieldPopulationUtil.addLinkFieldToFormBean((DelugeFormBean) formBean, 3, "Blueprint_Stage", "Blueprint Stage", -11);
        PopulationBean population = (PopulationBean)BeanUtil.lookup("PopulationBean");
        population.addAndUpdateField(new PopulationController(formBean.getFormComponentBean("Blueprint_Stage")));
    }

    /**
     * Resolves the app bean and the main form bean by owner and link names, then delegates to the
     * overload below.
     */
    public static JSONObject createBluePrintHiddenForm(String ownerZuid,String appLinkName,String mainFormLinkName,boolean isMainFormCreated,boolean isFromBuilder) throws Exception 
    {
    	DelugeAppBean delugeAppBean=(DelugeAppBean) BeanCreationUtil.getAppBean(ownerZuid, appLinkName);    	
    	return createBluePrintHiddenForm(delugeAppBean, delugeAppBean.getFormBean(mainFormLinkName), isMainFormCreated, isFromBuilder);
	}
    
	/**
	 * Returns null if the main form already has the "Blueprint" field at sequence -12. That is the
	 * lookup this method adds near its end, so a second call makes no new form. Otherwise it
	 * returns a JSON object whose keys depend on the two flags.
	 */
	public static JSONObject createBluePrintHiddenForm(DelugeAppBean delugeAppBean,FormBean mainFormBean,boolean isMainFormCreated,boolean isFromBuilder) throws Exception 
    {
        if(FieldPopulationUtil.isFieldWithSameSequenceAndLabelExists(mainFormBean, -12,"Blueprint"))
        {
            return null;
        }
        boolean isAddedUserIdEnabled = FeatureUtil.isFeatureEnabled(31);
        mainFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
        
		JSONObject formBeanObj=new JSONObject();
    	// Long link names are cut to 30 characters before the suffix. Example: a 35-character name
    	// keeps its first 30 characters and becomes 43 characters long with "_BlueprintJob".
    	formBeanObj.put("formLinkName", (mainFormBean.getFormLinkName().length() > 30 ? mainFormBean.getFormLinkName().substring(0, 30) : mainFormBean.getFormLinkName())+"_BlueprintJob");
    	formBeanObj.put("isAddedUserIdEnabled", isAddedUserIdEnabled);
    	formBeanObj.put("generateAutoView", false);
    	
    	DelugeFormBean hiddenFormBean=FormPopulationUtil.constructFormBean(delugeAppBean,formBeanObj);
    	hiddenFormBean.setFormLinkID(FormPopulationUtil.incrementAndGetFormLinkIdFromBean(delugeAppBean));
        hiddenFormBean.setSystemSectionComponent(true);
        hiddenFormBean.setSectionName("Blueprint_Components");
        
        FieldPopulationUtil.addIDFieldToFormBean(hiddenFormBean);
        JSONObject configObj = new JSONObject();
        configObj.put("labelName",BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname());
        configObj.put("seqNo",1);
        // The parent-record lookup at sequence 1 is added only when the main form already exists.
        // It uses configObj, which is reused for the later lookups.
        if(isMainFormCreated) {
        	FieldPopulationUtil.addSSLookupFieldToFormBean(mainFormBean, hiddenFormBean, configObj);
        }
        // Job fields occupy sequences 2 to 10, ending with the three inline subforms. Only the
        // stage-logs and transition-logs beans are collected in subformbeans for wiring later.
        FieldPopulationUtil.addLinkFieldToFormBean(hiddenFormBean,1, BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname(), BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname(), 2);
        FieldPopulationUtil.addNumberFieldToFormBean(hiddenFormBean, BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname(), BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname(), 3);
        FieldPopulationUtil.addLinkFieldToFormBean(hiddenFormBean,3, BlueprintConstants.JOB_FIELDS.ENTERED_STAGE.getLabelname(), BlueprintConstants.JOB_FIELDS.ENTERED_STAGE.getLabelname(), 4);
        FieldPopulationUtil.addLinkFieldToFormBean(hiddenFormBean,3, BlueprintConstants.JOB_FIELDS.EXIT_STAGE.getLabelname(), BlueprintConstants.JOB_FIELDS.EXIT_STAGE.getLabelname(), 5);
        FieldPopulationUtil.addNumberFieldToFormBean(hiddenFormBean,BlueprintConstants.JOB_FIELDS.ENTRY_TIME.getLabelname(), BlueprintConstants.JOB_FIELDS.ENTRY_TIME.getLabelname(), 6);
        FieldPopulationUtil.addNumberFieldToFormBean(hiddenFormBean,BlueprintConstants.JOB_FIELDS.EXIT_TIME.getLabelname(), BlueprintConstants.JOB_FIELDS.EXIT_TIME.getLabelname(), 7);
        addExecutedTransactionsInlineSubform(delugeAppBean,hiddenFormBean, BlueprintConstants.JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname(), 8,isAddedUserIdEnabled);
        JSONObject subformbeans = new JSONObject();
        addStageLogsInlineSubform(delugeAppBean,hiddenFormBean, BlueprintConstants.JOB_FIELDS.STAGE_LOGS.getLabelname(), 9,isAddedUserIdEnabled,subformbeans);
        addTransitionLogsInlineSubform(delugeAppBean,hiddenFormBean, BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname(), 10,isAddedUserIdEnabled,subformbeans);
        
        FormBean stageLogsFormBean =(FormBean) subformbeans.get("stagelogsformbean");
        // Builder calls point the job form's and stage-logs subform's link fields at the main form
        // and at its Blueprint_Stage field. This expects the main form bean to already hold that
        // component, as added by addHiddenStageLinkField.
        if(isFromBuilder) {
        	Long mainStageFormCompId = mainFormBean.getFormComponentBean("Blueprint_Stage").getFormComponentId();
        	Long mainFormId = mainFormBean.getFormID();
        	((LinkComponentBean)hiddenFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname())).setModuleCompId(mainFormId);
        	((LinkComponentBean)hiddenFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.ENTERED_STAGE.getLabelname())).setModuleCompId(mainStageFormCompId);
        	((LinkComponentBean)hiddenFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.EXIT_STAGE.getLabelname())).setModuleCompId(mainStageFormCompId);
        	((LinkComponentBean)stageLogsFormBean.getFormComponentBean(BlueprintConstants.STAGE_LOGS.FROM_STAGE.getLabelname())).setModuleCompId(mainStageFormCompId);
        	((LinkComponentBean)stageLogsFormBean.getFormComponentBean(BlueprintConstants.STAGE_LOGS.TO_STAGE.getLabelname())).setModuleCompId(mainStageFormCompId);
        }
        
        // The job form is persisted before the log subforms get their lookup back to it.
        Form form=new Form(hiddenFormBean);
        form.add();
        
        // Both log subforms are marked for update and get a lookup to the job form with the
        // stage-logs parent label and sequence 1, which configObj still holds.
        configObj.put("labelName", BlueprintConstants.STAGE_LOGS.PARENT_RECORD_ID.getLabelname());
        stageLogsFormBean.setUpdate(true);
        FieldPopulationUtil.addSSLookupFieldToFormBean(hiddenFormBean, (DelugeFormBean) stageLogsFormBean, configObj);
        Form stageLogsform=new Form(stageLogsFormBean);
        stageLogsform.update();
        
        FormBean transitionLogsFormBean=(FormBean) subformbeans.get("transitionlogsformbean");
        transitionLogsFormBean.setUpdate(true);
        FieldPopulationUtil.addSSLookupFieldToFormBean(hiddenFormBean, (DelugeFormBean) transitionLogsFormBean, configObj);
        Form transitionLogsform=new Form(transitionLogsFormBean);
        transitionLogsform.update();
        
        if(isMainFormCreated) {
        	mainFormBean.setUpdate(true);
        }
        
        // configObj is now changed to the one-to-one "Blueprint" lookup at sequence -12 that the
        // guard at the top of this method checks for.
        configObj.put("labelName", "Blueprint");
        configObj.put("seqNo", -12);
        configObj.put("isonetoonerelation", true);
        FieldPopulationUtil.addSSLookupFieldToFormBean(hiddenFormBean, (DelugeFormBean) mainFormBean, configObj);        
        if(isFromBuilder) {
        	PopulationBean population = (PopulationBean)BeanUtil.lookup("PopulationBean");
            population.addAndUpdateField(new PopulationController(mainFormBean.getFormComponentBean("Blueprint")));
        }
        JSONObject respObj=new JSONObject();
        // When the main form was not created yet, the job form bean is returned marked for update.
        // Example: with isMainFormCreated false and isFromBuilder true, only
        // blueprintHiddenFormBean is set. With both flags true, the object is empty.
        if(!isMainFormCreated) {
        	hiddenFormBean.setUpdate(true);
        	respObj.put("blueprintHiddenFormBean", hiddenFormBean);
        }
        // Callers outside the builder get the stage-logs Form, and the job Form as well when the
        // main form existed.
        if(!isFromBuilder) {
        	respObj.put("stageLogsFormObj", stageLogsform);
        	if(isMainFormCreated) {
        		respObj.put("hiddenFormObj", form);
        	}
        }
        return respObj;
    }

	/**
	 * Creates an inline subform in the app bean with an ID field and the transition and
	 * group-transition link fields. It then adds the parent field for it to the job form at seqNo.
	 * Unlike the two log helpers, it does not expose its subform bean.
	 */
	private static void addExecutedTransactionsInlineSubform(DelugeAppBean delugeAppBean,DelugeFormBean delugeFormBean,String labelName,int seqNo,boolean isAddedUserIdEnabled) throws Exception 
	{
		JSONObject detailsObj=FormPopulationUtil.addInlineSubformToAppBean(delugeAppBean);
		DelugeFormBean refSubFormBean= (DelugeFormBean) detailsObj.get("subformbean");
		refSubFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
		
		FieldPopulationUtil.addIDFieldToFormBean(refSubFormBean);
		FieldPopulationUtil.addLinkFieldToFormBean(refSubFormBean,2, BlueprintConstants.EXECUTED_TRANSITIONS.TRANSITION.getLabelname(), BlueprintConstants.EXECUTED_TRANSITIONS.TRANSITION.getLabelname(), 1);
		FieldPopulationUtil.addLinkFieldToFormBean(refSubFormBean,2, BlueprintConstants.EXECUTED_TRANSITIONS.GROUP_TRANSITION.getLabelname(), BlueprintConstants.EXECUTED_TRANSITIONS.GROUP_TRANSITION.getLabelname(), 2);
    	
		FieldPopulationUtil.addSubformParentFieldToFormBean(delugeFormBean, refSubFormBean, delugeAppBean.getAppLinkName(), labelName, labelName, seqNo);
	}

	/**
	 * Same pattern with from and to stage links and entry and exit times. The bean is stored under
	 * "stagelogsformbean" so the caller can later link the stage fields and add the parent lookup.
	 */
	private static void addStageLogsInlineSubform(DelugeAppBean delugeAppBean,DelugeFormBean delugeFormBean,String labelName,int seqNo,boolean isAddedUserIdEnabled,JSONObject subformbeans) throws Exception 
	{
		JSONObject detailsObj=FormPopulationUtil.addInlineSubformToAppBean(delugeAppBean);
		DelugeFormBean refSubFormBean= (DelugeFormBean) detailsObj.get("subformbean");
		subformbeans.put("stagelogsformbean", refSubFormBean);
		refSubFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
		
        FieldPopulationUtil.addIDFieldToFormBean(refSubFormBean);
        FieldPopulationUtil.addLinkFieldToFormBean(refSubFormBean,3, BlueprintConstants.STAGE_LOGS.FROM_STAGE.getLabelname(), BlueprintConstants.STAGE_LOGS.FROM_STAGE.getLabelname(), 2);
        FieldPopulationUtil.addLinkFieldToFormBean(refSubFormBean,3, BlueprintConstants.STAGE_LOGS.TO_STAGE.getLabelname(), BlueprintConstants.STAGE_LOGS.TO_STAGE.getLabelname(), 3);
        FieldPopulationUtil.addNumberFieldToFormBean(refSubFormBean,BlueprintConstants.STAGE_LOGS.ENTRY_TIME.getLabelname(), BlueprintConstants.STAGE_LOGS.ENTRY_TIME.getLabelname(), 4);
        FieldPopulationUtil.addNumberFieldToFormBean(refSubFormBean,BlueprintConstants.STAGE_LOGS.EXIT_TIME.getLabelname(), BlueprintConstants.STAGE_LOGS.EXIT_TIME.getLabelname(), 5);
    	
		FieldPopulationUtil.addSubformParentFieldToFormBean(delugeFormBean, refSubFormBean, delugeAppBean.getAppLinkName(), labelName, labelName, seqNo);
		
	}
	
	/**
	 * Same pattern with a transition link, an executed-by users field, executed time and time
	 * taken. The bean is stored under "transitionlogsformbean" for the caller's later lookup.
	 */
	private static void addTransitionLogsInlineSubform(DelugeAppBean delugeAppBean,DelugeFormBean delugeFormBean,String labelName,int seqNo,boolean isAddedUserIdEnabled,JSONObject subformbeans) throws Exception 
	{
		JSONObject detailsObj=FormPopulationUtil.addInlineSubformToAppBean(delugeAppBean);
		DelugeFormBean refSubFormBean= (DelugeFormBean) detailsObj.get("subformbean");
		subformbeans.put("transitionlogsformbean", refSubFormBean);
		refSubFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
		
	    FieldPopulationUtil.addIDFieldToFormBean(refSubFormBean);
	    FieldPopulationUtil.addLinkFieldToFormBean(refSubFormBean,2, BlueprintConstants.TRANSITION_LOGS.TRANSITION.getLabelname(), BlueprintConstants.TRANSITION_LOGS.TRANSITION.getLabelname(), 2);
	    FieldPopulationUtil.addUsersFieldToFormBean(refSubFormBean, BlueprintConstants.TRANSITION_LOGS.EXECUTED_BY.getLabelname(), BlueprintConstants.TRANSITION_LOGS.EXECUTED_BY.getLabelname(), 3);
	    FieldPopulationUtil.addNumberFieldToFormBean(refSubFormBean, BlueprintConstants.TRANSITION_LOGS.EXECUTED_TIME.getLabelname(), BlueprintConstants.TRANSITION_LOGS.EXECUTED_TIME.getLabelname(), 4);
	    FieldPopulationUtil.addNumberFieldToFormBean(refSubFormBean, BlueprintConstants.TRANSITION_LOGS.TIME_TAKEN.getLabelname(), BlueprintConstants.TRANSITION_LOGS.TIME_TAKEN.getLabelname(), 5);
	    
	    FieldPopulationUtil.addSubformParentFieldToFormBean(delugeFormBean, refSubFormBean, delugeAppBean.getAppLinkName(), labelName, labelName, seqNo);
			
	}
    
}
