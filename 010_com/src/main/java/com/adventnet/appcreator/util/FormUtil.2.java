package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class FormUtil {
    /**
     * Searches only rows already held in formDetailsDO, so a component that was not loaded counts
     * as absent.
     */
    public static boolean showButton(DataObject formDetailsDO, Long formID) throws Exception {    //No I18N
        Criteria formButtonCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0); //No I18N
        formButtonCri = formButtonCri.and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), 0, 5)); //No I18N
        formButtonCri = formButtonCri.and(new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), 14, 1)); //No I18N
        Row fcRow = formDetailsDO.getRow("Form_Component", formButtonCri); //No I18N
        return fcRow != null;
    }

    public static List getFormButtonPropsList(HttpServletRequest request, DataObject formDetailsDO, Long formID, int buttonActionType, int secLevel) throws Exception {
        List formButtonPropsList = new ArrayList();
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
        // The app id and user id are resolved once before the loop, since every button of the form
        // shares them.
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long appId = mmb.getForm(formID).getApplicationId();
        Long loginZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
        Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(loginZuid);
        // Buttons are listed in the order the DataObject yields matching Form_Button rows; no sort
        // is applied here.
        Iterator formButtonItr = formDetailsDO.getRows("Form_Button", new Criteria(new Column("Form_Button", "ACTION_TYPE"), buttonActionType, 0)); //No I18N
        while (formButtonItr.hasNext()) {
            HashMap formButtonPropsMap = new HashMap();
            Row formButtonRow = (Row) formButtonItr.next();
            Row buttonConfigRow = formDetailsDO.getRow("Button_Config", formButtonRow); //No I18N
            Row formButtonWFlowRow = formDetailsDO.getRow("Form_Button_WFlow", formButtonRow); //No I18N
            Row buttonFileActionRow = formDetailsDO.getRow("ButtonFileAction", formButtonRow);    //No I18N
            int buttonType = (Integer) buttonConfigRow.get("BUTTON_TYPE"); //No I18N
            String labelName = (String) formButtonRow.get("LABEL_NAME"); //No I18N
            String dispName = (String) formButtonRow.get("DISPLAY_NAME"); //No I18N
            // For type 62 the name may come from request parameter zc_SubmitVal, for type 63 from
            // zc_ResetVal.
            if (buttonType ==62 || buttonType == 63){
                String btnDispVal= ""; //No I18N
                if (buttonType ==62){
                    btnDispVal= (String) request.getParameter("zc_SubmitVal");    //No I18N
                }else{
                    btnDispVal= (String) request.getParameter("zc_ResetVal");    //No I18N
                }
                // A request value replaces the stored display name only when it is non-null and
                // non-empty.
                if ((btnDispVal != null) && !"".equals(btnDispVal)){  //No I18N
                    dispName= btnDispVal;                           
                }
            }
            String buttonDesc = (String) formButtonRow.get("DESCRIPTION"); //No I18N
            formButtonPropsMap.put("LABEL_NAME", labelName); //No I18N
            // Which XSS filter wraps the display name depends on whether app security is enabled
            // for the logged-in user in this app.
            if(BusinessUtil.isAppSecurityEnabledForUser(appId, userID)){
            // The rebrand key is built from the button id, so BUTTON_ID 42 looks up
            // "FormButton.42" with dispName as the value passed alongside.
            formButtonPropsMap.put("DISPLAY_NAME", AppScriptUtil.filterXssContent(TranslationUtil.getRebrandValue("FormButton." + ((Long) formButtonRow.get("BUTTON_ID")).toString(), dispName)));  //No I18N //No I18N
            }else{
            formButtonPropsMap.put("DISPLAY_NAME", AppCreatorUtil.detectAndFilterXSS(request,TranslationUtil.getRebrandValue("FormButton." + ((Long) formButtonRow.get("BUTTON_ID")).toString(), dispName)));  //No I18N //No I18N
            }
            formButtonPropsMap.put("DESCRIPTION", buttonDesc); //No I18N
            formButtonPropsMap.put("BUTTON_ID", formButtonRow.get("BUTTON_ID")); //No I18N
            formButtonPropsMap.put("ACTION_TYPE", formButtonRow.get("ACTION_TYPE")); //No I18N
            formButtonPropsMap.put("COMPONENT_TYPE", formButtonRow.get("COMPONENT_TYPE")); //No I18N
            formButtonPropsMap.put("SEQUENCE_NUMBER", formButtonRow.get("SEQUENCE_NUMBER")); //No I18N
            // EVENT comes from Form_Button_WFlow or ButtonFileAction depending on isNewPopulation;
            // with no matching row the map has no EVENT key.
            if (!isNewPopulation) {
                if (formButtonWFlowRow != null) {
                    formButtonPropsMap.put("EVENT", formButtonWFlowRow.get("EVENT")); //No I18N
                }
            } else {
                if (buttonFileActionRow != null) {    //No I18N
                    formButtonPropsMap.put("EVENT", buttonFileActionRow.get("EVENT"));
                }
            }
            formButtonPropsMap.put("BUTTON_TYPE_VALUE", buttonType); //No I18N
            formButtonPropsMap.put("BUTTON_TYPE", DataModelConstants.getButtonTypeStrForLiveMode(buttonType)); //No I18N
            formButtonPropsMap.put("BUTTON_NAME", DataModelConstants.getStringforButtonType(buttonType));
            formButtonPropsList.add(formButtonPropsMap);
        }
        return formButtonPropsList;
    }

    public static DataObject getFormCompDetails(Criteria formCompCri, boolean needRefFCDetails, boolean needRelFCDetails, boolean needFCOnly) throws Exception {
        List refFormIDList = new ArrayList();
        List refFormCompIDList = new ArrayList();
        DataObject formCompDetails = DataAccess.constructDataObject();        
        formCompDetails.merge(getFormCompPers(formCompCri, needRefFCDetails, needFCOnly));
        // The referenced-form lookup reads FC_FSO rows, which getFormCompPers returns only on its
        // needFCOnly path and when needRefFCDetails is set, so needFCOnly skips this step.
        if (!needFCOnly) {
            Iterator refFormCompItr = formCompDetails.getRows("FC_FSO"); //No I18N
            while (refFormCompItr.hasNext()) {
                Row refFormCompRow = (Row) refFormCompItr.next();
                refFormIDList.add(refFormCompRow.get("FORM_ID")); //No I18N
                refFormCompIDList.add(refFormCompRow.get("FORM_COMPONENT_ID")); //No I18N
            }
            if (!refFormIDList.isEmpty()) {
                // True needRelFCDetails loads the referenced forms with no component filter, so
                // whole forms come back; false limits them to the FORM_COMPONENT_ID values
                // collected from FC_FSO.
                formCompCri = needRelFCDetails==Boolean.TRUE ? null : (new Criteria((new Column("Form_Component", "FORM_COMPONENT_ID")), AppCreatorUtil.getPrimitiveLongArray(refFormCompIDList), 8));    //No I18N
                formCompDetails.merge(getFormDetails(refFormIDList, false, false, true, false, false, false, formCompCri));
            }
        }
        return formCompDetails;
    }

    private static DataObject getFormCompPers(Criteria formPersCri, boolean needRefFCDetails, boolean needFCOnly) throws Exception {
        if(needFCOnly) {
            SelectQuery formCompPersQuery = new SelectQueryImpl(new Table("Form_Component")); //No I18N
            formCompPersQuery.addSelectColumn(new Column("Form_Component", "*")); //No I18N

            String[] baseTableColumns = {"FORM_COMPONENT_ID"}; //No I18N
            String[] referencedTableColumns = {"FORM_COMPONENT_ID"}; //No I18N
            Join join = new Join("Form_Component", "Form_Select_Option", baseTableColumns, referencedTableColumns, 1); //No I18N
            formCompPersQuery.addJoin(join);
            formCompPersQuery.addSelectColumn(new Column("Form_Select_Option", "*")); //No I18N

            formCompPersQuery.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1)); //No I18N

            baseTableColumns = new String[]{"FORM_COMPONENT_ID"}; //No I18N
            referencedTableColumns = new String[]{"FORM_COMPONENT_ID"}; //No I18N
            join = new Join("Form_Component", "Form_Select_Criteria", baseTableColumns, referencedTableColumns, 1); //No I18N
            formCompPersQuery.addJoin(join);
            formCompPersQuery.addSelectColumn(new Column("Form_Select_Criteria", "*")); //No I18N
            formCompPersQuery.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));    //No I18N
            formCompPersQuery.setCriteria(formPersCri);
            
            SelectQuery formSelectWorkflow = new SelectQueryImpl(new Table("Form_Component")); //No I18N
            formSelectWorkflow.addSelectColumn(new Column(null, "*")); //No I18N
            join = new Join("Form_Component", "Form_Select_Criteria_Workflow", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1); //No I18N
            formSelectWorkflow.addJoin(join);
            formSelectWorkflow.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));    //No I18N
            // This uses the same criteria as the component query, so its workflow rows belong to
            // the same components.
            formSelectWorkflow.setCriteria(formPersCri);

            join = new Join("Form_Select_Criteria_Workflow", "Workflow_Files", new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 2); //No I18N
            formSelectWorkflow.addJoin(join);

            if (needRefFCDetails) {
                formCompPersQuery.addSelectColumn(new Column("FC_FSO", "*")); //No I18N
                // Form_Component is joined a second time under the alias FC_FSO through
                // REF_FORM_COMPONENT_ID, so referenced components come back as FC_FSO rows, apart
                // from the form's own components.
                formCompPersQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "FC_FSO"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1)); //No I18N
            }

            ReadOnlyPersistence pers = AppCreatorUtil.getCachedPer();
            DataObject dataObject = new WritableDataObject(); //TODO see if this is required
            // Results of both queries are merged into one new DataObject so callers get
            // components, options, criteria and workflows together.
            dataObject.merge(pers.get(formCompPersQuery));
            dataObject.merge(pers.get(formSelectWorkflow));
            return dataObject;
        }
        DataObject formDO = PersistenceUtil.getFormCompDetailsDO(Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, formPersCri);
        // Sets drop repeats, so an option or a referenced component shared by several rows is
        // queried once.
        Set<Long> optionIDs = new HashSet<Long>();
        Set<Long> refFormCompIDs = new HashSet<Long>();
        Iterator<Row> iter = formDO.getRows("Form_Select_Option");
        while(iter.hasNext()) {
            Row row = iter.next();
            optionIDs.add((Long)row.get("OPTION_ID"));
            refFormCompIDs.add((Long)row.get("REF_FORM_COMPONENT_ID"));
        }
        SelectQuery query = new SelectQueryImpl(new Table("Form_Select_Fields")); //No I18N
        // Form_Select_Fields is queried only when options exist, so no query with an empty
        // OPTION_ID list is built.
        if(optionIDs.size() > 0) {
            query.addSelectColumn(new Column(null, "*")); //No I18N
            query.addSortColumn(new SortColumn(new Column("Form_Select_Fields", "DISPLAY_ORDER"), true)); //No I18N
            query.setCriteria(new Criteria(new Column("Form_Select_Fields", "OPTION_ID"), optionIDs.toArray(), 8)); //No I18N
            formDO.merge(AppCreatorUtil.getCachedPer().get(query));
        }
        // This path fills FC_FSO from the collected REF_FORM_COMPONENT_ID values with a separate
        // query instead of a join.
        if (needRefFCDetails && refFormCompIDs.size() > 0) {
            query = new SelectQueryImpl(new Table("Form_Component", "FC_FSO")); //No I18N
            query.addSelectColumn(new Column("FC_FSO", "*")); //No I18N
            query.setCriteria(new Criteria(new Column("FC_FSO", "FORM_COMPONENT_ID"), refFormCompIDs.toArray(), 8)); //No I18N
            formDO.merge(AppCreatorUtil.getCachedPer().get(query));
        }
        return formDO;
    }

    public static void getDataForRelatedFields(HttpServletRequest request, String sharedByZuid, String loginUserZuid, DataObject formCompDetails,
                                               Long formID, HashMap relFieldsDataMap, HashMap relFieldsValueMap) throws Exception {
        HashMap<String, HashMap> relFieldsDataAndValueMap = new HashMap<String, HashMap>();
        relFieldsDataAndValueMap.put("data", relFieldsDataMap);
        relFieldsDataAndValueMap.put("value", relFieldsValueMap);
        // The two maps are wrapped under the keys "data" and "value", and a new empty field list
        // is passed on.
        getDataForRelatedFields(request, sharedByZuid, loginUserZuid, formCompDetails, formID, relFieldsDataAndValueMap, new ArrayList());
    }

    public static void getDataForRelatedFields(HttpServletRequest request, String sharedByZuid, String loginUserZuid, DataObject formCompDetails,
                                               Long formID, HashMap<String, HashMap> relFieldsDataAndValueMap, List formFieldsList) throws Exception {
        // Both trailing flags are fixed to false for this overload.
        getDataForRelatedFields(request, sharedByZuid, loginUserZuid, formCompDetails, formID, relFieldsDataAndValueMap, formFieldsList,false,false);
    }

}
