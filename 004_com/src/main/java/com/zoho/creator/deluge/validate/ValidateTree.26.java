package com.zoho.creator.deluge.validate;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TimeZone;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * symTable is expected to be a DelugeAppBean, since it is cast to one throughout. isUpdate selects
 * between adding and updating workflows.
 */
public class ValidateTree {
    SymbolTable symTable = null;
    boolean isUpdate = false;

    /**
     * Argument positions differ per service. Salesforce: connection 0, module 1, data 2.
     * QuickBooks: connection 0, module 1, data 3. CRM: module 0, data 1, optional connection 2.
     * Recruit: module 0, data 1, optional connection 4. An unmatched service stores an empty
     * module, empty data and a null connection.
     */
    private static void validateIntegrationTask(TaskBuilderForm appWfTaskBean, CommonTree taskTree, DelugeAppBean appBean) throws Exception {
        CommonTree argumentsTree = (CommonTree)taskTree.getFirstChildWithType(32);
        String connnectionName = null;
        String moduleName = "";
        JSONObject dataMap = new JSONObject();
        if (appWfTaskBean.getServiceUrl().equals("salesforce.sales.create")) {
            connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
            moduleName = removeQuotes(argumentsTree.getChild(1).getText());
            dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(2));
        }
        else if (appWfTaskBean.getServiceUrl().equals("intuit.quickbooks.create")) {
            connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
            moduleName = removeQuotes(argumentsTree.getChild(1).getText());
            dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(3));
        }
        else if (appWfTaskBean.getServiceUrl().equals("zoho.crm.createRecord")) {
            moduleName = removeQuotes(argumentsTree.getChild(0).getText());
            dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(1));
            // ANTLR's getChild returns null past the last child, so the connection argument is
            // optional.
            if(argumentsTree.getChild(2) != null) {
                connnectionName = removeQuotes(argumentsTree.getChild(2).getText());
            }
            // Without a connection the task is marked as an internal service bound to the matching
            // system service.
            if(connnectionName == null) {
                appWfTaskBean.setIsInternalService();
                appWfTaskBean.setSystemService(Connections.SystemService.ZOHOCRM);
            }
        }
        else if (appWfTaskBean.getServiceUrl().equals("zoho.recruit.addRecord")) {
            moduleName = removeQuotes(argumentsTree.getChild(0).getText());
            dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(1));
            if(argumentsTree.getChild(4) != null) {
                connnectionName = removeQuotes(argumentsTree.getChild(4).getText());
            }
            if(connnectionName == null) {
                appWfTaskBean.setIsInternalService();
                appWfTaskBean.setSystemService(Connections.SystemService.ZOHORECRUIT);
            }
        }
        appWfTaskBean.setFieldJson(dataMap);
        appWfTaskBean.setModuleLinkName(moduleName);
        appWfTaskBean.setConnectionName(connnectionName);
    }

    /**
     * Only a map node (type 12) is converted. Any other node gives an empty object. Keys and
     * values are stored as unquoted strings, and for a repeated key the later pair wins.
     */
    public static JSONObject convertTreeToJSON(CommonTree jsonTree) throws Exception {
        JSONObject valueJSON = new JSONObject();
        if (jsonTree.getType() == 12) {
            for (int keyInd = 0; keyInd < jsonTree.getChildCount(); keyInd++) {
                CommonTree keyValuePair = (CommonTree) jsonTree.getChild(keyInd);

                String key = removeQuotes (keyValuePair.getChild(0).getText());
                String val = removeQuotes (keyValuePair.getChild(1).getText());
                valueJSON.put(key, val);
            }
        }
        return valueJSON;
    }
    /**
     * Builds or updates a schedule workflow bean from its tree. It validates the form, status,
     * time zone and start/end/frequency settings, then converts the action groups. Throws
     * ApplicationException or PopulateException with the offending line.
     */
    public ScheduleWorkflowBean validateScheduleWorkflow(CommonTree scheduleWFTree) throws Exception {
        ScheduleWorkflowBean scheduleWfBean = null;
        String linkName = removeQuotesAndEscapeChars(scheduleWFTree.getChild(0).getText());
        String wfTypeStr = removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(582).getChild(0).getText());
        int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
        
        if(!isUpdate) {
            scheduleWfBean = ScheduleWorkflowBean.getInstance(3, symTable);
            scheduleWfBean.setWorkflowLinkName(linkName);
        }
        else {
            if(((DelugeAppBean)symTable).hasAppWorkflow(linkName)) {
                scheduleWfBean = (ScheduleWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(linkName);
                scheduleWfBean.setAppBean(symTable);
                int newWfType = scheduleWfBean.getType();
                if(wfType != newWfType && (wfType != 3 || newWfType != 4)) {
                    throw new ApplicationException("zc.settings.appide.workflow","type",scheduleWFTree.getLine());
                }
            }
            else { //if schedule is not present it will consider it as new add operaion in ds
                // A link name that is not among the app's workflows is accepted as a new schedule
                // only when the app itself is being updated. Otherwise it is treated as a renamed
                // link name and rejected.
                if(!((DelugeAppBean)symTable).isUpdate()) {
                    throw new ApplicationException("workflowLinkNameChange","Application IDE",scheduleWFTree.getLine());
                }
                scheduleWfBean = ScheduleWorkflowBean.getInstance(3, symTable);
                scheduleWfBean.setWorkflowLinkName(linkName);
            }
        }

        scheduleWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(110).getChild(0).getText()));
        // The duplicate check runs only when adding. On update, an existing link name is the
        // expected case.
        if(!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(scheduleWfBean.getWorkflowLinkName())) {
            throw new ApplicationException("appWorkFlowAlreadyExists",scheduleWfBean.getWorkflowLinkName(),scheduleWFTree.getLine());
        }

        String formLinkName = null;
        boolean isStatusUpdated = false;
        CommonTree appWorkflowProps = (CommonTree) scheduleWFTree.getFirstChildWithType(53);

        for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
            CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
            HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
            String label = (String) property.get("LABEL");
            Object val = property.get("LABELCONTENT");
            int lineNum = (Integer) property.get("LINE_NUM");
            if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
                CommonTree criteriaTree = null;
                // A type 18 value carries a form plus criteria. The form name is the first child
                // of the type 25 node, and the criteria is that node's type 8 child. A plain value
                // is just the form name, with no criteria.
                if(((CommonTree)val).getType() == 18) {
                    criteriaTree = (CommonTree) ((CommonTree)val).getFirstChildWithType(25);
                    formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
                    criteriaTree =  (CommonTree) criteriaTree.getFirstChildWithType(8);
                }
                else {
                    formLinkName = removeQuotes(val.toString());
                }
                scheduleWfBean.setFormLinkName(formLinkName);
                if(symTable.hasForm(formLinkName)) {
                    scheduleWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
                    scheduleWfBean.setWfBaseCriteria(criteriaTree);
                }
                else {
                        throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
                }
            }
            else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
                // Only "inactive", in any case, disables the schedule. Every other value enables
                // it.
                scheduleWfBean.setStatus("inactive".equalsIgnoreCase(val.toString()) ? ScheduleUtil.DISABLE_SCHEDULE_OP : ScheduleUtil.ENABLE_SCHEDULE_OP);
                isStatusUpdated = true;
            }
            else if (label.equals(AppSyntax.APPWORKFLOW.TIMEZONE.getLabel())) {
                List<String> timeZonelist = Arrays.asList(TimeZone.getAvailableIDs());
                // The zone must be an exact Java time zone ID after quotes are removed.
                if (!timeZonelist.contains(removeQuotes(val.toString()))) {
                    ResourceBundle resourceBundleObj = ResourceBundle.getBundle("AppMessageResources");
                    throw new PopulateException("invalidFieldValue", new String[] {PopulationUtil.getMessage(resourceBundleObj, "zc.app.timezone", null)}, lineNum);
                }
                scheduleWfBean.setTimeZone(removeQuotes(val.toString()));
            }
        }

        // The type is derived, not read. It is 3 when a form link name property was present and 4
        // when none was.
        scheduleWfBean.setType(formLinkName != null ? 3 : 4);

        CommonTree scheduleAppWorkflowStartProps = (CommonTree) scheduleWFTree.getFirstChildWithType(530);
        CommonTree scheduleAppWorkflowEndProps = (CommonTree) scheduleWFTree.getFirstChildWithType(531);
        CommonTree scheduleAppWorkflowfrequencyProps = (CommonTree) scheduleWFTree.getFirstChildWithType(387);
        
        if(scheduleAppWorkflowStartProps != null) {
            scheduleWfBean.setAppLinkName(((DelugeAppBean)symTable).getAppLinkName());
            // Repeat defaults to ONCE and is replaced only when a frequency node exists. Status
            // defaults to enabled unless a STATUS property set it.
            scheduleWfBean.setRepeat(""+ScheduleUtil.getScheduleRecurssiveType("ONCE"));
            scheduleWfBean.setStatus(scheduleWfBean.getStatus());

            if(!isStatusUpdated) {
                scheduleWfBean.setStatus(ScheduleUtil.ENABLE_SCHEDULE_OP);
            }
            CommonTree startFieldTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(16);
            if(startFieldTree != null) {
                String startDateTimeStr = startFieldTree.getChild(0).getText();
                // A type 4 schedule has no form, so the start value is a quoted literal in
                // yyyy-MM-dd HH:mm:ss. It is split into a date part and a time part. Any parse
                // failure is reported as InvalidDateTime on the start field's line.
                if(4 == scheduleWfBean.getType().intValue()) {
                    try {
                        Date date = null;
                        startDateTimeStr = removeQuotes(startDateTimeStr);
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        date = df.parse(startDateTimeStr);
                        
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        String eventTimeStr = sdf.format( date );
                        df = new SimpleDateFormat("yyyy-MM-dd");
                        String eventDateStr = df.format(date);
                        scheduleWfBean.setEventDate(eventDateStr);
                        scheduleWfBean.setEventTime(eventTimeStr);
                        scheduleWfBean.setEventType("custom");
                    }
                    catch (Exception e) {
                        throw new ApplicationException("InvalidDateTime",startFieldTree.getLine());
                    }
                }
                else {
                   // A type 3 schedule always has a form bean, because a missing form already
                   // threw. Here the start value is the name of a date field on that form.
                   scheduleWfBean.setEventType("form");
                   scheduleWfBean.setFormName(scheduleWfBean.getFormBean().getFormLinkName());
                   scheduleWfBean.setDateField(startDateTimeStr);
                }
            }
            
            // This runs after the date split above, so an explicit start time replaces the time
            // taken from the start date time.
            CommonTree startTimeTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(159);
            if(startTimeTree != null){
                String startTimeVal = startTimeTree.getChild(0).getText();
                scheduleWfBean.setEventTime(removeQuotes(startTimeVal));
            }
            
            // Child order is adjustment, value, unit. Adjustment and unit are lowercased. The
            // value is kept as written.
            CommonTree delayAttrTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(166);
            if(delayAttrTree != null){
                String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
                scheduleWfBean.setStartAdjustment(delayAdjus);
                String delayval = delayAttrTree.getChild(1).getText();
                scheduleWfBean.setDueDelay(delayval.toString());
                String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
                scheduleWfBean.setDueDelayUnit(delayUnit);
            }
            
            // If both the delay-attribute node and the delay-field node are present, this start
            // adjustment overwrites the one set from the delay attribute. The field must exist on
            // the form and must be a single-line field.
            CommonTree delayFieldTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(109);
            if(delayFieldTree != null){
                String delayAdjus = delayFieldTree.getChild(0).getText();
                scheduleWfBean.setStartAdjustment(delayAdjus);
                String lapseTimeField = delayFieldTree.getChild(1).getText();
                DelugeFormComponentBean txtField = (DelugeFormComponentBean) scheduleWfBean.getFormBean().getFormComponentBean(lapseTimeField);
                if(txtField == null) {
                    throw new ApplicationException("fieldNotExistInForm", new String[] {lapseTimeField, scheduleWfBean.getFormBean().getFormLinkName()} ,delayFieldTree.getLine());
                }
                if(!(txtField instanceof SingleLineComponentBean)) {
                        throw new ApplicationException("InvalidSingleLineField", delayFieldTree.getLine());
                }
                scheduleWfBean.setDelayTxtField(lapseTimeField);
            }
            
            // End settings and frequency are read only when start settings exist. Without a start
            // node they are ignored.
            if(scheduleAppWorkflowEndProps != null) {
                CommonTree endFieldTree = (CommonTree) scheduleAppWorkflowEndProps.getFirstChildWithType(16);
                if(endFieldTree != null) {
                    String endDateTimeField = endFieldTree.getChild(0).getText();
                    scheduleWfBean.setEndDateField(endDateTimeField);
                }
            
                delayAttrTree = (CommonTree) scheduleAppWorkflowEndProps.getFirstChildWithType(166);
                if(delayAttrTree != null){
                    String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
                    scheduleWfBean.setEndAdjustment(delayAdjus);
                    String delayval = delayAttrTree.getChild(1).getText();
                    scheduleWfBean.setEndDueDelay(delayval.toString());
                    String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
                    scheduleWfBean.setEndDueDelayUnit(delayUnit);
                }
            }
            
            if(scheduleAppWorkflowfrequencyProps != null) {
                String freq = scheduleAppWorkflowfrequencyProps.getChild(0).getText();
                Integer freqType = ScheduleUtil.getScheduleRecurssiveType(freq);
                scheduleWfBean.setRepeat(freqType.toString());
            }
        }

        CommonTree appWorkflowGroups = (CommonTree) scheduleWFTree.getFirstChildWithType(270);
        if(appWorkflowGroups != null) {
            // Only the first child of the groups node is used. Its children are the individual
            // groups.
            appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
            AppWorkflowExecutionContext context = AppWorkflowExecutionContext.ON_START;
            scheduleWfBean.setExecutionContext(context.actualExecutionContext);
            // Custom schedules use execution context -1 instead of ON_START.
            if(scheduleWfBean.isCustomSchedule()) {
                scheduleWfBean.setExecutionContext(-1);
            }
            int actionSeq = 1;
            for (int i = 0; i < appWorkflowGroups.getChildCount(); i++) {
                CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
                AppWorkflowBean.AppWorkflowGroupBean groupBean = scheduleWfBean.addGroup();
                convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree,groupBean);
                // Group numbering starts at 0, so the first group is Group_0 / "Group 0".
                groupBean.setGroupLinkName("Group_"+i);
                groupBean.setGroupDisplayName("Group "+i);
            }
        }
        scheduleWfBean.setIsDSAddorUpdate();
        return scheduleWfBean;
    }

    public void convertAppWorkflowGroupTreeIntoObjcet(CommonTree groupTree, AppWorkflowBean.AppWorkflowGroupBean groupBean) throws Exception {
        AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
        for (int i = 0; i < groupTree.getChildCount(); i++) {
            CommonTree eachTaskTree = (CommonTree) groupTree.getChild(i);
            // A criteria child (type 8) sets the group's criteria from its first child. Every
            // other child is converted into an action.
            if(eachTaskTree.getType() == 8) { //This is criteria tree
                groupBean.setGroupCriteriaTree((CommonTree)eachTaskTree.getChild(0));
            }
            else {
                // The action number is taken from the workflow's task count before this action is
                // added. The count belongs to the whole workflow, so numbering is not restarted
                // per group.
                int seqNumber = appWfBean.getTaskCount()+1;
                TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjcet(eachTaskTree,appWfBean.getFormBean(),appWfBean);
                groupBean.addAction(taskBean);
                taskBean.setLinkName("Action_"+seqNumber);
                taskBean.setName("Action "+seqNumber);
            }
        }
    }

    public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjcet(CommonTree taskTree,DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception {
        TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
        appWfTaskBean.setDsLineNum(taskTree.getLine());
        // Handles task types 611 (custom process), 7 (statement) and 28 (function). Any other type
        // returns a bean with only the line number set.
        if (taskTree.getType() == 611) {
            appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
            appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
            CommonTree wfContextTree = (CommonTree)taskTree.getFirstChildWithType(582);
            CommonTree associateFieldTree = (CommonTree)taskTree.getFirstChildWithType(16);
            Integer customProcessWfType = 1;
            
            // The script type depends on the workflow type: 5 or 10 gives custom action, 6 gives
            // custom workflow, and 3 or 4 (schedules) gives 19. Any other type derives it from the
            // context text, e.g. "on" plus one or two context tokens.
            if(appWfbean.getType().intValue() == 5 || appWfbean.getType().intValue() == 10) {
                customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
                appWfTaskBean.setScriptType(customProcessWfType);
            }
            else if(appWfbean.getType().intValue() == 6) {
                customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
                appWfTaskBean.setScriptType(customProcessWfType);
            }
            else if(appWfbean.getType().intValue() == 3 || appWfbean.getType().intValue() == 4) {
                customProcessWfType = 19;
                appWfTaskBean.setScriptType(customProcessWfType);
            }
            else if(appWfbean.getType().intValue() == 3 || appWfbean.getType().intValue() == 4) {
                customProcessWfType = 19;
                appWfTaskBean.setScriptType(customProcessWfType);
            }
            else {
                String wfContextTypeStr = "on "+ wfContextTree.getChild(0).getText();
                if(wfContextTree.getChildCount() > 1) {
                    wfContextTypeStr = wfContextTypeStr + " " + wfContextTree.getChild(1).getText();
                }
                customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr),appWfbean.getExecutionContext());
            }
            
            // A type 27 child marks a subform field. The first child is the subform field and its
            // own child is the field inside the subform. Otherwise the first child is a field of
            // the form itself.
            if(associateFieldTree != null) {
                String fieldLinkName = null;
                String subFormCompLinkname = null;
                if(associateFieldTree.getFirstChildWithType(27) != null) {
                    associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(27);
                    fieldLinkName = associateFieldTree.getChild(0).getText();
                    subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
                }
                else {
                    fieldLinkName = associateFieldTree.getChild(0).getText();
                }
                
                // The field may be a direct component or a composite sub-component of the form.
                if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
                    throw new ApplicationException("fieldNotExistInForm", new String[] {fieldLinkName.toString(), formBean.getFormLinkName()},taskTree.getLine());
                }
                if(subFormCompLinkname != null) {
                    DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
                    if(!subformbean.isSubForm()) {
                        throw new ApplicationException("fieldIsNotASubForm", new String[] {fieldLinkName, formBean.getFormLinkName()},taskTree.getLine());
                    }
                    // The subform's component details are loaded before its fields are looked up.
                    subformbean.getRefNView().loadNViewCompDetails();
                    if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)) {
                        throw new ApplicationException("fieldNotExistInSubForm", new String[] {subFormCompLinkname, fieldLinkName},taskTree.getLine());
                    } 
                    
                    appWfTaskBean.setSubFormCompLinkName(subFormCompLinkname);
                    // A subform field overrides the script type by execution context: 1 gives 32,
                    // 2 gives 42, and anything else gives 21.
                    switch (appWfbean.getExecutionContext()) {
                        case 1:
                            customProcessWfType = 32;
                        break;
                        case 2:
                            customProcessWfType = 42;
                        break;
                        case 4:
                            customProcessWfType = 21;
                        break;
                        default:
                            customProcessWfType = 21;
                            break;
                    }
                }
                appWfTaskBean.setFormCompLinkName(fieldLinkName);
            }

            // This final set decides the script type and overwrites any value set in the branches
            // above.
            appWfTaskBean.setScriptType(customProcessWfType);
        }
        else if(taskTree.getType() == 7) {  //statement task
            // A statement task wraps the actual statement as its only child.
            taskTree = (CommonTree)taskTree.getChild(0);
            validateStatmentTask(taskTree,appWfTaskBean, formBean, appWfbean);
        }
        //only custom action functions are allowed, and only in custom action workflows
        else if(taskTree.getType() == 28) {
            // Function tasks are accepted only when the workflow type is exactly 5.
            if(5 != appWfbean.getType().intValue()) {
                throw new ApplicationException("supported in custom action workflow type");
            }
            CommonTree functionNode = (CommonTree) taskTree.getChild(0);
            if (functionNode != null) {
                String functionName = functionNode.getText();
                String nameSpace = null;
                String appLinkName = null;
                CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(30);
                CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(36) : null;
                // With an app name node but no namespace child, the first key is the namespace,
                // except that "thisapp" leaves the namespace null.
                if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
                    String firstKey = appNameVar.getChild(0).getText();
                    if (!firstKey.equals("thisapp")) {
                        nameSpace = firstKey;
                    }
                }
                else if (nameSpaceTree != null && appNameVar == null) {
                    nameSpace = nameSpaceTree.getChild(0).getText();
                }
                else if (appNameVar != null && nameSpaceTree != null) {
                    nameSpace = nameSpaceTree.getChild(0).getText();
                    appLinkName = appNameVar.getChild(0).getText();
                }
                // "thisapp" as the app link name means the current app and is cleared to null.
                if ("thisapp".equals(appLinkName)) {
                    appLinkName = null;
                }
                appWfTaskBean.setNamespace(nameSpace);
                appWfTaskBean.setFnName(functionName);
                CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(32);
                // Argument texts are kept in call order. Without arguments the argument list is
                // left unset.
                if (argumentsTree != null && argumentsTree.getChildCount() > 0) {
                    String[] compArray = new String[argumentsTree.getChildCount()];
                    for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) {
                        CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
                        compArray[argInd] = argTree.getText();
                    }
                    appWfTaskBean.setArgumentList(compArray);
                }

                appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
            }
        }
        return appWfTaskBean;
    }

}
