package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.parser.urlex.ParseException;
import com.adventnet.appcreator.parser.urlex.TokenMgrError;
import com.adventnet.appcreator.parser.urlex.URLExpressionParser;
import com.adventnet.appcreator.recordaudit.RecordAuditApi;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAPI;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.view.util.ReportDeletionUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class PopulationUtil {
	
	private static Logger logger = Logger
			.getLogger("com.zoho.creator.edit.util.PopulationUtil");

	private static String getMigratedImageUrl(String imageStr, int fieldtype, int target) throws Exception {
        // Only values starting with "<a href=" are parsed; anything else, including null or blank,
        // is returned unchanged.
        if (StringUtils.isNotBlank(imageStr) && imageStr.startsWith("<a href=")) {
            Hashtable splitHash = new Hashtable();
            URLExpressionParser urlpa = new URLExpressionParser(new StringReader(imageStr));
            String tarVal;
            // Field type 20 parses in the other mode, uses the "zctarget-" key and rebuilds
            // through parseImageField; every other type uses "zctarg-" and parseUrlField.
            if (fieldtype == 20) {
                splitHash = urlpa.Input(true);
                tarVal = "zctarget-";
            } else {
                splitHash = urlpa.Input(false);
                tarVal = "zctarg-";
            }
            // A target of 1 adds "new" only when the key has no value, so an existing target
            // stays; any other target value removes the key.
            if (target == 1) {
                if (splitHash.get(tarVal) == null) {
                    splitHash.put(tarVal, "new");
                }
            } else {
                if (splitHash.containsKey(tarVal)) {
                    splitHash.remove(tarVal);
                }
            }

            if (fieldtype == 20) {
                return ZohoCreatorUtil.parseImageField(splitHash, "");
            } else {
                return ZohoCreatorUtil.parseUrlField(splitHash, "");
            }
        } else {
            return imageStr;
        }
    }
	
	/**
	 * The map's values are the target flags passed to getMigratedImageUrl for each field id.
	 */
	public static void migrateDataForImageUrl(Long formId, HashMap<Long,Integer> formCompIds) {

        try {
            RecordQuery recordQuery = RecordQuery.getInstance(formId);
            recordQuery.addSelectField(FormFieldSet.getInstance(formCompIds.keySet().toArray(new Long[0])));
            // Records are read in batches of a thousand. Each batch is persisted before the next
            // is filled, so earlier batches stay migrated if a later one fails.
            RecordSet recSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
            do {

                Iterator<Optional<Record>> itr = recSet.getRecords();
                while (itr.hasNext()) {
                    Optional<Record> optionalRecord = itr.next();
                    if (optionalRecord.isPresent()) {
                        Record record = optionalRecord.get();
                        for (Long formCompId : formCompIds.keySet()) {
                            Object val = record.getValue(formCompId);
                            if (val != null) {
                                // A parse failure is logged and leaves only that field unchanged;
                                // the record is still updated with its other fields.
                                try {
                                    record.set(formCompId,
                                            getMigratedImageUrl(val.toString(), 20,
                                                    formCompIds.get(formCompId)));
                                } catch (ParseException pe) {
                                    logger.log(Level.SEVERE,
                                            "ImageDataMigrate Parser Exception for formCompId-{0}.", formCompId);
                                    logger.log(Level.SEVERE, "ImageDataMigrate Parser Exception is-", pe);
                                } catch (TokenMgrError tme) {
                                    logger.log(Level.SEVERE,
                                            "ImageDataMigrate TokenMgr Exception for formCompId-{0}", formCompId);
                                    logger.log(Level.SEVERE, "ImageDataMigrate TokenMgr Exception is-", tme);
                                }
                            }
                        }
                        recSet.updateRecord(record);

                    }
                }
                QueryManager.getInstance().persistRecordSet(recSet);
            }
            while (recSet.fillNextBatch());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in migrating image dataUrl for formId-{0},formCompIds-{1}.",
                    new Object[]{formId, formCompIds});
            logger.log(Level.SEVERE, "Exception in migrating image dataUrl is-", e);

        }
    }
	
	public static boolean isButtonComp(FormComponentBean formCompBean) {
        // This is an exact class-name match, so a subclass of this bean does not count.
        return formCompBean.getClass().getName().equals("com.zoho.creator.edit.form.bean.ButtonComponentBean");
    }	
    
    public static boolean isPlainTextComp(FormComponentBean formCompBean) {
        return formCompBean.getClass().getName().equals("com.zoho.creator.edit.form.bean.PlainTextComponentBean");
    }

    public static boolean isExternalField(FormComponentBean formCompBean) {
        return (formCompBean.getClass().getName().equals("com.zoho.creator.edit.form.bean.ExternalComponentBean"));
    }

    public static boolean isIntegrationField(FormComponentBean formCompBean) {
        return (formCompBean.getClass().getName()
                .equals("com.zoho.creator.edit.form.bean.IntegrationComponentBean"));
    }
    
    public static boolean isSectionField(FormComponentBean formCompBean) {
        return (formCompBean.getClass().getName().equals("com.zoho.creator.edit.form.bean.SectionComponentBean"));
    }

    public static boolean isIntegrationHiddenAppField(FormComponentBean formCompBean) {
        FormBean formbean = formCompBean.getFormBean();
        ApplicationBean appBean = formbean.getAppBean();
        String applinkName = appBean.getAppLinkName();
        // This compares against "integration" and is case-sensitive.
        if (applinkName.equals("Integration".toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Deletes a button using the basic details in params ("zuid", "targetAppID",
     * "formLinkName" and "componentLinkName").
     */
    public static void deleteButton(JSONObject params) throws Exception {
        // org.json getString and getLong throw when a key is missing, so all four keys are
        // required.
        String zuid = params.getString("zuid");
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", zuid);
        ZCApplication app = zohoCreatorBean.getApplication(params.getLong("targetAppID"));
        ZCForm form = app.getForm(params.getString("formLinkName"));
        deleteButton(form, form.getButton(params.getString("componentLinkName")), app, zuid);
    }

    public static void deleteButton(ZCForm form, Form_Button formButton, ZCApplication app, String zuid)
            throws Exception {
        deleteButton(form, formButton, app, zuid, null);
    }

    public static void deleteButton(ZCForm form, Form_Button formButton, ZCApplication app, String zuid, Long fileId)
            throws Exception {
        // A null fileId is looked up from the button id; if none is found, nothing is moved to
        // trash.
        if (fileId == null) {
            fileId = FilePopulationUtil.getFileIdForButton(formButton.getButtonId(), 51);
        }
        if (fileId != null) {
            JSONObject jsonObj = FilePopulationUtil.constructJsonObj(fileId, formButton.getButtonId(),
                    formButton.getLabelName(), "BID");
            FilePopulation population = FilePopulation.getInstance(Long.valueOf(zuid));
            population.moveToTrash(jsonObj, app.getApplicationId(), formButton.getButtonId(),
                    51);
        }
        // Deleting Form_Button's Workflow if any exist
        Iterator<Form_Button_Workflow> formButtonWorkflows = form.getFormEventsDetails()
                                                                 .getFormButtonWorkflowEntities(Form_Button_Workflow.buttonIdEqual(formButton.getButtonId()));
        while (formButtonWorkflows.hasNext()) {
            Long workflowId = formButtonWorkflows.next().getWorkflowId();
            ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
            PopulationBeanImpl.getInstance().deleteWorkflow(workflow);
        }

        // The number is read from the in-memory button so the later buttons can be renumbered
        // after the row is deleted.
        Integer sequenceNumber = formButton.getSequenceNumber();
        Criteria crit = new Criteria(new Column("Form_Button", "BUTTON_ID"), formButton.getButtonId(), 0);
        ZohoCreatorUtil.getPersistence().delete(crit);
        // Renumbering runs only for Creator 5 apps; elsewhere the sequence numbers keep a gap.
        if (ZohoCreatorUtil.isCreator5App(app)) {
            SelectQuery buttonSq = new SelectQueryImpl(new Table("Form_Button"));
            buttonSq.addSelectColumn(new Column("Form_Button", "BUTTON_ID"));
            buttonSq.addSelectColumn(new Column("Form_Button", "SEQUENCE_NUMBER"));
            buttonSq.addSortColumn(new SortColumn(new Column("Form_Button", "SEQUENCE_NUMBER"), true));
            Criteria criteria = new Criteria(new Column("Form_Button", "FORM_ID"), formButton.getFormId(), 0);
            criteria = criteria.and(new Criteria(new Column("Form_Button", "SEQUENCE_NUMBER"), sequenceNumber, 5));
            buttonSq.setCriteria(criteria);
            DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(buttonSq);
            if (!dataObject.isEmpty()) {
                if (dataObject.getRows("Form_Button") != null) {
                    // The rows come sorted ascending and are renumbered consecutively from the
                    // deleted button's number. If it had 3 and the rows hold 4 and 5, they become
                    // 3 and 4.
                    Iterator itr = dataObject.getRows("Form_Button");
                    while (itr.hasNext()) {
                        Row row = (Row) itr.next();
                        row.set("SEQUENCE_NUMBER", sequenceNumber);
                        sequenceNumber++;
                        dataObject.updateRow(row);
                    }
                    ZohoCreatorUtil.getPersistenceLite().update(dataObject);
                }

            }
        }
    }

    /**
     * Only Form_Button rows whose LABEL_NAME equals the link name are deleted here. Workflows,
     * files and sequence numbers are left as they are.
     */
    public static void deleteButton(Long formId, String buttonLinkName) throws Exception {
        Criteria crit = new Criteria(new Column("Form_Button", "FORM_ID"), formId, 0);
        crit = crit.and(new Criteria(new Column("Form_Button", "LABEL_NAME"), buttonLinkName, 0));
        ZohoCreatorUtil.getPersistence().delete(crit);
    }

    public static void updateCombinedLookupValues(RelatedFormComponentBean relatedFormComponentBean, Row formSelectOption, DataObject dataObject) throws Exception
    {
        String[] displayFields = relatedFormComponentBean.getDisplayOptions();
        // Separators are indexed in step with display fields, so a non-null array must be at least
        // as long as displayFields.
        String[] seperators = relatedFormComponentBean.getSeperators();
        // The order runs across all display fields, starting at 1, rather than restarting per
        // field.
        int displayOrder = 1;
        boolean advanceSearch = relatedFormComponentBean.isAdvancedFieldSearch();
        // Advanced search can be switched on only when a search option is set or the display type
        // is neither 101 nor 103. This method only ever sets it to true, never clears it.
        boolean checkAdvanceSearch =(relatedFormComponentBean.getSearchOption() != 0 || (relatedFormComponentBean.getDisplayType() != 101 && relatedFormComponentBean.getDisplayType() != 103));

        for(int i=0 ; i<displayFields.length ; i++)
        {
            String displayField_labelName 		= displayFields[i];
            String seperator 					= seperators != null && !seperators[i].isEmpty() ? seperators[i] : "";
            String groupComp[] 					= null;

            // A dotted name such as "group.sub" is split; the part before the dot names the field,
            // and on update the part after it picks the sub field.
            if(displayField_labelName != null && displayField_labelName.indexOf(".") != -1)
            {
                groupComp 			= displayField_labelName.split("\\.");
                displayField_labelName = groupComp[0];
            }

            FormComponentBean dispFormComp = relatedFormComponentBean.getReferenceFormBean().getFormComponentBean(displayField_labelName);

            if(checkAdvanceSearch && !advanceSearch && FormConstants.ADVANCESEARCH_LOOKUP_DISPLAYFIELDS.contains(dispFormComp.getComponentType()))
            {
                advanceSearch = true;
            }

            if(dispFormComp.isGroupField())
            {
                Iterator<FormComponentBean> groupFieldsItr = dispFormComp.getGroupComponents().iterator();
                int noOfChoices = 0;
                while(groupFieldsItr.hasNext())
                {
                    FormComponentBean groupField = groupFieldsItr.next();
                    if(isVisibleField(groupField,noOfChoices)){
                        // The count includes latitude and longitude, which are counted as visible
                        // but not added.
                        noOfChoices++;
                        // latitude and longitude sub fields are not added to the combined lookup
                        if(!groupField.getColumnName().equals("latitude") && !groupField.getColumnName().equals("longitude"))
                        {
                            // On update only the named sub field is added, with the given
                            // separator, and the loop stops there.
                            if(relatedFormComponentBean.getIsUpdate() && groupField.getLabelName().equals(groupComp[1]))
                            {
                                addCombinedLookup(groupField.getFormComponentId(),formSelectOption.get("OPTION_ID"),seperator,displayOrder,dataObject);
                                displayOrder++;
                                break;
                            }
                            else if(!relatedFormComponentBean.getIsUpdate())
                            {
                                // Without update every listed sub field is added with a
                                // single-space separator.
                                addCombinedLookup(groupField.getFormComponentId(),formSelectOption.get("OPTION_ID")," ",displayOrder,dataObject);
                                displayOrder++;
                            }
                        }
                    }
                    // Without update, and unless this is an integration field, a group stops once
                    // four entries exist in total. After the fourth add, displayOrder is 5. Later
                    // non-group fields are still added.
                    if(displayOrder > 4 && !relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.isIntegrationField())
                    {
                        break;
                    }
                }
            }
            else
            {
                addCombinedLookup(dispFormComp.getFormComponentId(),formSelectOption.get("OPTION_ID"),seperator,displayOrder,dataObject);
                displayOrder++;
            }
        }
        if(advanceSearch)
        {
            relatedFormComponentBean.setIsAdvancedFieldSearch(advanceSearch);
        }
    }

    private static boolean isVisibleField(FormComponentBean groupField, int noOfChoices) {
        // On-premise, only sub fields with visibility type 1 count, and only the first three. The
        // fourth has noOfChoices 3 and is skipped. Otherwise every sub field counts.
        if(PropertiesUtil.ZCProperties.isOnPremiseVersion()){
            if(groupField.getvisibilityType().intValue() == 1){
                if(noOfChoices<3){return true;}
                else{return false;}
            }
            else{return false;}
        }else{
            return true;
        }
    }

    private static void addCombinedLookup(Object formComponentId, Object optionId, String seperators, int displayOrder, DataObject dataObject) throws Exception
    {
        Row formSelectFieldsRow = new Row("Form_Select_Fields");

        formSelectFieldsRow.set("FORM_COMPONENT_ID", formComponentId);
        formSelectFieldsRow.set("OPTION_ID", optionId);

        if(seperators != null && !seperators.isEmpty())
        {
            // Index 1 is parsed with Integer.valueOf, so it must hold a number. TRAILING_SPACE
            // stays unset when the separator is empty.
            String[] seperatorDetails = getFieldSeparator(seperators);
            formSelectFieldsRow.set("SEPARATOR", seperatorDetails[0]);
            formSelectFieldsRow.set("TRAILING_SPACE", Integer.valueOf(seperatorDetails[1]));
        }
        else
        {
            formSelectFieldsRow.set("SEPARATOR", "");
        }

        formSelectFieldsRow.set("DISPLAY_ORDER", displayOrder);

        // The row is only added to the given DataObject; the caller must write it.
        dataObject.addRow(formSelectFieldsRow);
    }

    public static void deleteAssociatedViews(ZCForm form) throws Exception {
        Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
        Iterator<Long> viewIdsItr = form.getViewIds();
        Set<Long> pageComponentIds = new HashSet<Long>();
        while (viewIdsItr.hasNext()) {
            Long viewId = viewIdsItr.next();
            pageComponentIds.add(viewId);
        }
        // A form without views touches nothing.
        if (!pageComponentIds.isEmpty()) {
            Criteria delViewCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                    pageComponentIds.toArray(), 8);
            // The layout templates are read before the Page_Component rows are deleted. All their
            // rows are then removed and written back.
            DataObject layoutTemplateDO = ReportBuilderUtil.getLayoutTemplate(pageComponentIds.toArray());
            persistence.delete(delViewCrit);
            layoutTemplateDO.deleteRows("Layout_Templates", (Criteria) null);
            persistence.update(layoutTemplateDO);
        }
    }

    /**
     * Deletes a form using the basic details in params ("zuid", "targetAppID",
     * "linkName" and optionally "PostProcessQueue").
     */
    public static void deleteForm(JSONObject params) throws Exception {
        String zuid = params.getString("zuid");
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", zuid);
        ZCApplication app = zohoCreatorBean.getApplication(params.getLong("targetAppID"));
        ZCForm form = app.getForm(params.getString("linkName"));
        FormDSHolder formDSHolder=null;

        if(params.has("PostProcessQueue")){
            formDSHolder=FormDSHolderOperations.getFormDSHolder(((PostProcessQueue)params.get("PostProcessQueue")).getPostProcessData());
        }

        // Third-party forms take their own path and return before the approval step. A null result
        // from deleteThirdPartyForm means failure, and any non-null string means success.
        if (form.isThirdpartyForm()) {
            PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
            String error = populatePageDetails.deleteThirdPartyForm(form, app, zuid, formDSHolder);
            if (error == null) {
                throw new Exception("INTEGRATION FORM - DELETE FORM OPERATION FAILED");
            }
            return;
        }
        // Passing null for checkOnlyReferences performs the delete rather than only checking.
        String references = deleteForm(form, zuid, null, null, formDSHolder);
        ApprovalUtil.skipApprovalLiveTableCreation(params, app.getApplicationId(), form.getFormId());
        // The references check runs after the delete call and the approval step, and it only
        // raises an error.
        if (!StringUtils.isBlank(references)) {
            logger.log(Level.SEVERE,
                    "References found while deleting form for targetAppId-{0},formLinkName-{1}, references are-{2}.",
                    new Object[] { params.get("targetAppID"), params.get("linkName"), references });
            throw new Exception("FORM REFERENCES - UNABLE TO DELETE FORM");
        }
    }

    public static String deleteForm(ZCForm form, String zuid, ResourceBundle resourceBundle, String checkOnlyReferences,FormDSHolder formDSHolder)
            throws Exception {
        PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
        String references = populatePageDetails.deleteForm(zuid, form, resourceBundle, checkOnlyReferences,formDSHolder);
        // Audit rows are removed only when no references were found and this is not a check-only
        // call.
        if (StringUtils.isBlank(references) && checkOnlyReferences == null) {
            try {
                Long formId = form.getFormId();
                RecordAuditApi.getInstance().deleteRecordAudit(formId);
                ExportAuditAPI.getInstance().deleteExportAudit(formId, form.getViewIdsList());
                ReportDeletionUtil.deleteReportDeletionLog(formId);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Form deletion - Error while deleting corresponding Record Audit rows", e);
            }
        }
        return references;
    }

    public static void deleteForm(String sharedBy, ZCForm form)
          throws Exception {
      deleteForm(sharedBy, form, null,null);
    }	
}
