/*
 * Renders a stored workflow for the script builder page. A Struts action first denies access when
 * the workflow is a managed package component. processWorkflowForXml then loads the workflow
 * structure, clones its merged data object and rewrites NAME and symbol columns in that clone with
 * script text. The rewriting runs as a fixed series of passes over task expressions and then over
 * create, iterate, attachment, delete, list-iterate, column, order, called-workflow and
 * template-data rows; the iterator pass reads the hiddenNViewHash filled by the create pass, so
 * the order matters. Caller-supplied nviewList and shareList are appended to as side effects, and
 * HTML content task text is gathered into two hashtables keyed by expression ID. The finished
 * object goes to ScriptBuilderUtil.processTasks, whose task list is stored on the
 * ScriptBuilderForm, and htmlTaskContent can turn the two hashtables into an XML fragment.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.ScriptBuilderForm;
import com.adventnet.appcreator.gensrc.AppScriptCriteriaUtil;
import com.adventnet.appcreator.gensrc.AppScriptRuleEvaluator;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.appcreator.util.ScriptBuilderUtil;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Extends DispatchAction but overrides execute itself, so every request handled by this action
 * runs the single execute method below instead of being dispatched to a method named by a request
 * parameter.
 */
public class GenerateWorkflowUI extends DispatchAction{
    /**
     * Messages are logged under GenerateScriptUI's class name, so this class's output is
     * configured and filtered together with that logger.
     */
    private static Logger logger = Logger.getLogger(GenerateScriptUI.class.getName());

    /**
     * Reads the workflowid, eventid, appid and type request parameters. It forwards to "noaccess"
     * when the workflow is a managed component or when the check itself fails. It returns null,
     * which means no forward, on any later exception, and otherwise forwards to "success". For a
     * missing workflowid or "newworkflow", nothing is rendered and only the response headers and
     * the isHtmlView attribute are set.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try{
            ScriptBuilderForm scriptbuilderform = (ScriptBuilderForm) form;
            boolean isHtmlView = scriptbuilderform.getIsHtmlView();
            // The display name is copied onto the form so that the failure log in
            // processWorkflowForXml can report the app owner.
            scriptbuilderform.setSharedByDisp((String)request.getAttribute("sharedByDisp"));
            String workflowIDString = request.getParameter("workflowid");
            String eventIDString = request.getParameter("eventid");
            // appid is parsed outside the inner try. A missing or non-numeric value therefore
            // throws NumberFormatException into the outer handler, which returns null rather than
            // "noaccess".
            long appID = Long.parseLong(request.getParameter("appid"));
            List nviewList = new ArrayList();
            List shareList = new ArrayList();
            String xmlString = "";
            try{
            
                // Only existing workflows are checked; a null id or the literal "newworkflow"
                // skips the package check entirely.
                if((workflowIDString != null) && (!workflowIDString.equals("newworkflow"))){
                    String type = request.getParameter("type");
                    if(!"scheduleworkflow".equals(type))
                    {
                        // Any request whose type is not "scheduleworkflow", including one with no
                        // type parameter, is checked as a FUNCTION component.
                        PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.FUNCTION;
                        // A null result from getUniqueComponents skips the managed-component
                        // check, so access is allowed for that app.
                        if(MetaManagerBeanImpl.getInstance().getUniqueComponents(appID) != null)
                        {
                            if(PackageUtil.isManagedComponent(packageComponentType,Long.valueOf(Long.parseLong(workflowIDString)),Long.valueOf(appID)))
                            {
                                return mapping.findForward("noaccess");
                            }
                        }    
                    }
                    else
                    {
                        // The schedule is fetched with eventid before eventIDString is tested. A
                        // missing or non-numeric eventid therefore fails in Long.parseLong and
                        // reaches the catch below, which returns "noaccess".
                        ZCSchedule zcschedule = MetaManagerBeanImpl.getInstance().getSchedule(Long.parseLong(eventIDString));
                        // Form schedules are checked as SCHEDULEFORM and all other schedules as
                        // SCHEDULECUSTOM; the id passed to isManagedComponent is still the
                        // workflow id, not the event id.
                        PackageConstants.PackageComponentType packageComponentType = zcschedule.isFormSchedule() ? PackageConstants.PackageComponentType.SCHEDULEFORM : PackageConstants.PackageComponentType.SCHEDULECUSTOM;
                        if(eventIDString!="null"){
                            if(eventIDString!=null){
                                if(MetaManagerBeanImpl.getInstance().getUniqueComponents(appID) != null)
                                {
                                    if(PackageUtil.isManagedComponent(packageComponentType,Long.valueOf(Long.parseLong(workflowIDString)),Long.valueOf(appID)))
                                    {
                                        return mapping.findForward("noaccess");
                                    }
                                }             
                            }
                        }
                    }
                }
            }
            catch(Exception e)
            {
                 // Any failure while checking denies access instead of letting the script page
                 // render.
                 logger.log(Level.SEVERE, "Managed Components Check Exception", e);
                 return mapping.findForward("noaccess");
            }
            if((workflowIDString != null) && (!workflowIDString.equals("newworkflow"))){
                long workflowID = Long.parseLong(workflowIDString);
                // Action type 0 is read back inside processWorkflowForXml as workflowType and
                // handed to ScriptBuilderUtil.
                scriptbuilderform.setActionTypeInt(0);
                // The rendered task list reaches the view through scriptbuilderform. nviewList and
                // shareList are filled as side effects of this call.
                xmlString = processWorkflowForXml(Long.valueOf(appID),Long.valueOf(workflowID),nviewList,shareList,scriptbuilderform,request);
            }
            // Reached on every non-failing path, including new workflows that skip rendering.
            response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            request.setAttribute("isHtmlView",isHtmlView);
        }
        catch(DataAccessException dae){
            // DataAccessException and every other exception are handled the same way here: logged,
            // then null is returned so Struts performs no forward.
            logger.log(Level.SEVERE, "Exception", dae);
            return null;
        }
        catch(Exception e){
            logger.log(Level.SEVERE, "Exception", e);
            return null;
        }
  
        return mapping.findForward("success");
    }

    /**
     * Rewrites every Comments_WEL row in the given data object so that each newline in
     * COMMENT_STRING becomes an HTML break followed by an empty mybr element. It runs as the last
     * edit before the object is handed to the task builder.
     */
    private static void maskNewLineInComment(DataObject dataObject) throws DataAccessException{
        Iterator itr = dataObject.getRows("Comments_WEL");
        Row row ;
        while(itr.hasNext()){
            row = (Row)itr.next();
            String str = (String)row.get("COMMENT_STRING");
            // replaceAll takes "\n" as a regex matching a literal newline, so a carriage return
            // before it stays in place. COMMENT_STRING must be non-null, since the call is made on
            // it directly.
            str = str.replaceAll("\n", "<br><mybr></mybr>");
            row.set("COMMENT_STRING",str);
            dataObject.updateRow(row);
        }
    }
    

    /**
     * Convenience overload with no form. isHtmlView is false, the workflow type is 0, no ZCForm is
     * loaded, and the task list is built but not stored anywhere.
     */
    public static String  processWorkflowForXml(Long currentAppID,Long workflowID,List nviewList,List shareList,HttpServletRequest request) throws Exception{
        return processWorkflowForXml(currentAppID,workflowID,nviewList,shareList,null,request);
    }

    /**
     * Returns an empty string on success and rethrows on failure; its useful output is the task
     * list and form IDs set on scriptbuilderform, plus entries appended to nviewList and
     * shareList. A null form leaves isHtmlView false and the workflow type 0.
     */
    public static String  processWorkflowForXml(Long currentAppID,Long workflowID,List nviewList,List shareList,ScriptBuilderForm scriptbuilderform,HttpServletRequest request) throws Exception{
        boolean isHtmlView = false;
        int workflowType = 0;
        if(scriptbuilderform != null) {
            isHtmlView = scriptbuilderform.getIsHtmlView();
            workflowType = scriptbuilderform.getActionTypeInt();
        }
        // Loading and merging happen before the try below, so failures here propagate without the
        // detailed rendering-failure log written in the final catch.
        WorkFlowStructureImpl wfStruct = WorkFlowStructureImpl.loadWorkFlow(CreatorWorkflowMapper.createFromAppID(currentAppID,null),workflowID);
        // Installs a SymbolAliasImpl built with 0, the same argument used by the criteria and
        // column-symbol passes further down.
        wfStruct.setSymbolAlias(new SymbolAliasImpl(0));
        // The clone receives all the NAME and COLUMN_NAME edits, while the expression renderers
        // below keep reading from wfStruct.
        DataObject dataObject = (DataObject) wfStruct.mergeAll().clone();
        
        // Both tables are keyed by expression ID and filled only for HTML content tasks. They are
        // passed to processTasks together with the prepared data object.
        Hashtable htmlPlainStr = new Hashtable();
        Hashtable htmlSpanStr = new Hashtable();
        try{
        Long[]  taskExpressions =  wfStruct.getTaskExpressions();
        // For each task expression, the branches below first fill the NAME of selected nested
        // expressions by personality. The code after them then writes the task expression's own
        // NAME.
        for(int i = 0; i < taskExpressions.length; i++){
            try {
                Long expressionID = taskExpressions[i];
                // Null slots in the task expression array are skipped without touching any row.
                if( expressionID == null) {
                    continue;
                }
                // Personality 502 with map personality 270: each argument of the call gets its own
                // rendered string, so nested argument expressions display as script text.
                if((wfStruct.getExpressionPersonality(expressionID)) == 502){
                    if(wfStruct.getMapPersonality(expressionID)== 270){
                    //mapInvokeURLRow (URL functions)
                        Row mapExpRow = wfStruct.getSpecificMapExpression(expressionID,"Map_Url_Functions");
                        Long parameterID = (Long) mapExpRow.get("PARAMETER_ID");
                        DataObject paramDataObject = wfStruct.getParameterObject(parameterID);
                        // Every Parameter_List_Values row of the parameter object is rewritten; a
                        // parameter object with no rows changes nothing.
                        for ( Iterator iterator = paramDataObject.getRows("Parameter_List_Values"); iterator.hasNext(); ) {
                            Row tempParamRow = (Row) iterator.next();
                            Long expID = (Long) tempParamRow.get("EXPRESSION_ID");
                            String expressionStr = AppScriptUtil.getExpressionString(wfStruct,expID);
                            Criteria cr = new Criteria(new Column("Expressions", "EXPRESSION_ID"),expID,0);
                            // The Expressions row must exist in the clone; a null result makes set
                            // throw, and that aborts the whole render through the catch at the
                            // end.
                            Row expressionRow = dataObject.getRow("Expressions",cr);
                            expressionRow.set("NAME",expressionStr);
                            dataObject.updateRow(expressionRow);
                        }
                        
                    }
                }
                else if ((wfStruct.getExpressionPersonality(expressionID) == 33)){
                    // Personality 274: both the left and the right expression are rendered and
                    // stored under their own IDs.
                    if(wfStruct.getStringPersonality(expressionID)== 274){
                        // STR_XExpr_Opr_SExpr (XML Expression = String Expression(Response))
                        Row strExpRow = wfStruct.getSpecificStringExpression(expressionID,"Str_XExpr_Opr_SExpr");
                        Long xmlExpID = (Long)strExpRow.get("LEFT_EXPRESSION_ID");
                        Long strExpID = (Long)strExpRow.get("RIGHT_EXPRESSION_ID");
                        String xmlExpStr = AppScriptUtil.getExpressionString(wfStruct,xmlExpID);
                        Criteria cr1 = new Criteria(new Column("Expressions", "EXPRESSION_ID"),xmlExpID,0);
                        Row expressionRow1 = dataObject.getRow("Expressions",cr1);
                        expressionRow1.set("NAME",xmlExpStr);
                        dataObject.updateRow(expressionRow1);
                        String strExpStr = AppScriptUtil.getExpressionString(wfStruct,strExpID);
                        Criteria cr2 = new Criteria(new Column("Expressions", "EXPRESSION_ID"),strExpID,0);
                        Row expressionRow2 = dataObject.getRow("Expressions",cr2);
                        expressionRow2.set("NAME",strExpStr);
                        dataObject.updateRow(expressionRow2);
                    }
                    else if(wfStruct.getStringPersonality(expressionID)== 28){
                       //STR_Expr_Opr_Expr(STRING_EXP)=STR_Expr_Opr_Expr(STRING_EXP)
                        Row strExpRow = wfStruct.getSpecificStringExpression(expressionID,"Str_Expr_Opr_Expr");
                        Integer operator = (Integer)strExpRow.get("OPERATOR");
                        // Only operator 276 gets nested rendering; for other operators the left
                        // and right NAMEs keep their stored values.
                        if(operator.intValue() ==  276){
                            Long xmlExpID = (Long)strExpRow.get("LEFT_EXPRESSION_ID");
                            Long strExpID = (Long)strExpRow.get("RIGHT_EXPRESSION_ID");
                            String xmlExpStr = AppScriptUtil.getExpressionString(wfStruct,xmlExpID);
                            Criteria cr1 = new Criteria(new Column("Expressions", "EXPRESSION_ID"),xmlExpID,0);
                            Row expressionRow1 = dataObject.getRow("Expressions",cr1);
                            expressionRow1.set("NAME",xmlExpStr);
                            dataObject.updateRow(expressionRow1);
                            // The right-hand side is optional here, so a null RIGHT_EXPRESSION_ID
                            // renders only the left side.
                            if(strExpID!=null){
                                String strExpStr = AppScriptUtil.getExpressionString(wfStruct,strExpID);
                                Criteria cr2 = new Criteria(new Column("Expressions", "EXPRESSION_ID"),strExpID,0);
                                Row expressionRow2 = dataObject.getRow("Expressions",cr2);
                                expressionRow2.set("NAME",strExpStr);
                                dataObject.updateRow(expressionRow2);
                            }
                        }
                    }
                    else if(wfStruct.getStringPersonality(expressionID)== 29){
                        // Personality 29 pairs an expression with a constant, so only
                        // LEFT_EXPRESSION_ID has a nested row to rewrite.
                        Row strExpRow = wfStruct.getSpecificStringExpression(expressionID,"Str_Expr_Opr_Const");
                        Integer operator = (Integer)strExpRow.get("OPERATOR");
                        if(operator.intValue() ==  276){
                            Long xmlExpID = (Long)strExpRow.get("LEFT_EXPRESSION_ID");
                            String xmlExpStr = AppScriptUtil.getExpressionString(wfStruct,xmlExpID);
                            Criteria cr1 = new Criteria(new Column("Expressions", "EXPRESSION_ID"),xmlExpID,0);
                            Row expressionRow1 = dataObject.getRow("Expressions",cr1);
                            expressionRow1.set("NAME",xmlExpStr);
                            dataObject.updateRow(expressionRow1);
                        }
                    
                    }
                    else if(wfStruct.getStringPersonality(expressionID)== 285){
                        //String Invoke Url (URL functions)
                        Row stringExpRow = wfStruct.getSpecificStringExpression(expressionID,"String_Url_Functions");
                        Long parameterID = (Long) stringExpRow.get("PARAMETER_ID");
                        DataObject paramDataObject = wfStruct.getParameterObject(parameterID);
                        for ( Iterator iterator = paramDataObject.getRows("Parameter_List_Values"); iterator.hasNext(); ) {
                            Row tempParamRow = (Row) iterator.next();
                            Long expID = (Long) tempParamRow.get("EXPRESSION_ID");
                            String expressionStr = AppScriptUtil.getExpressionString(wfStruct,expID);
                            Criteria cr = new Criteria(new Column("Expressions", "EXPRESSION_ID"),expID,0);
                            Row expressionRow = dataObject.getRow("Expressions",cr);
                            expressionRow.set("NAME",expressionStr);
                            dataObject.updateRow(expressionRow);
                        }
                    }
                }
                else if((wfStruct.getExpressionPersonality(expressionID) == 1200)){       
                    if (wfStruct.getListPersonality(expressionID) == 290) {
                        //List Invoke URl Expression (URL Functions)
                        Row listExpRow = wfStruct.getSpecificListExpression(expressionID, "List_Url_Functions");
                        Long parameterID = (Long)listExpRow.get("PARAMETER_ID");
                        DataObject paramDataObject = wfStruct.getParameterObject(parameterID);
                        for (Iterator iterator = paramDataObject.getRows("Parameter_List_Values");
                            iterator.hasNext();) {
                            Row tempParamRow = (Row) iterator.next();
                            Long expID = (Long) tempParamRow.get("EXPRESSION_ID");
                            String expressionStr = AppScriptUtil.getExpressionString(wfStruct, expID);
                            Criteria cr = new Criteria(new Column("Expressions", "EXPRESSION_ID"), expID, 0);
                            Row expressionRow = dataObject.getRow("Expressions", cr);
                            expressionRow.set("NAME", expressionStr);
                            dataObject.updateRow(expressionRow);
                        }
                    }
                }
                else if ((wfStruct.getExpressionPersonality(expressionID) == 34)&&(wfStruct.getNumericPersonality(expressionID) == 355)){
                    //INT_TASK_TO_INT (Insert Row Task Expression)
                    Row intTaskRow = wfStruct.getSpecificNumericExpression(expressionID, "Int_Task_To_Int");
                    Long taskTemplateID = (Long)intTaskRow.get("TASK_TEMPLATE_ID");
                    if(wfStruct.getTaskTemplatePersonality(taskTemplateID) == 287) {
                        Row insertRowNViewRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "InsertRow_NView_Task");
                        String NVName = (String) insertRowNViewRow.get("NVIEW_NAME");
                        // The form name is resolved from the NView name; a fresh empty Hashtable
                        // is passed on each call.
                        String formName = AppCreatorUtil.getFormNameForNView(NVName ,new Hashtable());
                        String workflowString = null;
                        workflowString = "insert into " + formName + "\n";
                        workflowString += "\t[\n";
                        // The map is sorted by sequence number, so column assignments appear in
                        // their stored order.
                        SortedMap columnMap = wfStruct.getInsertRowNViewCExprRows((Long)insertRowNViewRow.get("TASK_TEMPLATE_ID")); //NOFORNLOCALIZE
                        Iterator sequenceNumbers = columnMap.keySet().iterator();
                        String tableName;
                        String columnName;
                        String symbolName;
                        while(sequenceNumbers.hasNext()) {
                            Integer seqNumber = (Integer) sequenceNumbers.next();
                            Row tempRow = (Row) columnMap.get(seqNumber);
                            tableName = (String) tempRow.get("TABLE_NAME"); //NOFORNLOCALIZE
                            columnName = (String) tempRow.get("COLUMN_NAME"); //NOFORNLOCALIZE
                            Long pathID = (Long) tempRow.get("PATH_ID"); //NOFORNLOCALIZE
                            DataObject rootPath = null;
                            if(pathID != null) {
                                rootPath = wfStruct.getSpecificPathObject(pathID);
                            }
                            // A default-constructed alias is created for each column, unlike the
                            // alias built with 0 that is used elsewhere in this method.
                            SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
                            symbolName = symbolAlias.getSymbolNameFromNView(NVName, tableName, columnName, rootPath);
                            Long exprID = (Long) tempRow.get("EXPRESSION_ID"); //NOFORNLOCALIZE
                            String expString = AppScriptRuleEvaluator.getExpressionString(wfStruct, exprID, false, new HashMap(), null);
                            workflowString += "\t" + symbolName + " = " + expString + "\n";
                        }
                        String expressionStr = workflowString + "\t];";
                        Criteria cr = new Criteria(new Column("Expressions", "EXPRESSION_ID"), expressionID, 0);
                        Row expressionRow = dataObject.getRow("Expressions", cr);
                        expressionRow.set("NAME", expressionStr);
                        dataObject.updateRow(expressionRow);
                    }
                 }  
                // Runs for every non-null task expression after the personality branches, so the
                // value written here is the last NAME set on that expression's own row in this
                // loop.
                String expressionStr = AppScriptUtil.getExpressionString(wfStruct,expressionID);
                Criteria cr = new Criteria(new Column("Expressions", "EXPRESSION_ID"),expressionID,0);
                Row expressionRow = dataObject.getRow("Expressions",cr);
                expressionRow.set("NAME",expressionStr);
                dataObject.updateRow(expressionRow);
                    //To store plain and span text for html content task  
                if(dataObject.getRow("Html_Content_Task",expressionRow)!=null){                               
                    String plainStr = AppScriptUtil.getRichTextString(expressionStr);
                    htmlPlainStr.put(expressionID,plainStr);                    
                    // The spanned form is derived from the plain text, not from the raw expression
                    // string.
                    htmlSpanStr.put(expressionID,AppScriptUtil.getSpannedHtml(plainStr,false));
                }
            }
            catch (Exception e) {
                // Logs the single failing expression and rethrows; the enclosing catch then logs
                // it again with owner and workflow context.
                logger.log(Level.SEVERE, "Exception", e);
                throw e;
            }
            }
        
            // Create-data-object pass. It sets each task's Templates NAME to the form name,
            // optionally with its criteria, and records hidden auto-iterator sources in
            // hiddenNViewHash, which the iterator pass reads later.
            Iterator createDOTaskIter = dataObject.getRows("Cr_DataObj_Task");
            List taskTemplateIDList = new ArrayList();
            HashMap hiddenNViewHash = new HashMap();
            while(createDOTaskIter.hasNext())
            {
                Row crDOTaskRow = (Row)createDOTaskIter.next();
                taskTemplateIDList.add(crDOTaskRow.get("TASK_TEMPLATE_ID"));
                Long taskTemplateID = (Long)crDOTaskRow.get("TASK_TEMPLATE_ID");      
                //The starting task is not shown in the script
                if(Objects.equals(taskTemplateID, (Long)wfStruct.getStartingTask().getRow("Task_Templates").get("TASK_TEMPLATE_ID"))) {
                    Row primaryTemplateTaskRow = new Row("Templates");
                    primaryTemplateTaskRow.set("TEMPLATE_ID", taskTemplateID);
                    Row templateTaskRow = dataObject.getRow("Templates", primaryTemplateTaskRow);
                    templateTaskRow.set("NAME", "IGNORE_THIS_TASK"); //NOFORNLOCALIZE
                    continue;
                }
                Row crRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Cr_DataObj_Task");
                Long templateID = (Long)crRow.get("TEMPLATE_ID");
                String variableName = (String)crRow.get("VARIABLE_NAME");
                DataObject templateDataObjVariableDO = wfStruct.getTemplateDataObjVariables(templateID, variableName);
                Row persDataObjVarRow = templateDataObjVariableDO.getRow("NView_Variables");
                // VIEW_NAME holds a numeric page component id: it is parsed into a Long below, and
                // a non-numeric value throws NumberFormatException.
                String personalityName = (String)persDataObjVarRow.get("VIEW_NAME");
                Boolean isArray = CommonUtil.isArray(wfStruct.return_taskTemplate_PersDataObject(),templateID,variableName);
                nviewList.add(personalityName);
                String formname = "";
                Row pageCompRow = new Row("Page_Component");
                pageCompRow.set("PAGE_COMPONENT_ID",new Long(personalityName));
                SelectQuery query = QueryConstructor.get("Page_Component", pageCompRow);
                DataObject dataObject1 = AppCreatorUtil.getPersistence().get(query);
                // COMPONENT_NAME of the matching Page_Component row is the form name shown in the
                // script.
                formname = (String)dataObject1.getFirstValue("Page_Component", "COMPONENT_NAME");
                Long booleanExprID = (Long)crRow.get("BOOLEAN_EXPRESSION_ID");
                Boolean isNew = (Boolean)crRow.get("IS_NEW");
                String toReturn = "";
                String selectString = "";
                // Criteria text is produced only when a boolean expression is attached; otherwise
                // selectString stays empty and the bare form name is used.
                if(booleanExprID!=null){
                    Criteria cr1 = new Criteria(new Column("Boolean_Expressions", "BOOLEAN_EXPRESSION_ID"),booleanExprID,0);
                    Row boolExprRow = dataObject.getRow("Boolean_Expressions",cr1);
                    selectString=AppScriptCriteriaUtil.formCriteria(boolExprRow,wfStruct,false,new HashMap(),CommonUtil.getDominantTable(personalityName),new Hashtable(),personalityName,new SymbolAliasImpl(0));                                                          
                }
                String persNameArray = personalityName;
                // Array variables get "[]" appended. Since the name then ends in "]", an array
                // variable never matches the iterator_auto_nview test below.
                if(isArray) {
                    variableName += "[]"; //NOFORNLOCALIZE
                }
                // For example, "x@iterator_auto_nview" on form Orders with criteria "a == b"
                // stores "Orders  [a == b]" under that name and hides the task, so the iterator
                // pass can inline it.
                if(variableName.endsWith("iterator_auto_nview") && variableName.contains("@")) { //NOFORNLOCALIZE
                    if(selectString.equals("")) {
                        toReturn =  formname;
                    }
                    else {
                        toReturn =  formname + "  [" + selectString + "]";
                    }
                    Row primaryTemplateTaskRow = new Row("Templates");
                    primaryTemplateTaskRow.set("TEMPLATE_ID", taskTemplateID);
                    Row templateTaskRow = dataObject.getRow("Templates", primaryTemplateTaskRow);
                    templateTaskRow.set("NAME", "IGNORE_THIS_TASK"); //NOFORNLOCALIZE
                    hiddenNViewHash.put(variableName, toReturn);
                    continue;
                }
                if(selectString.equals("")){
                    toReturn =  formname;
                }
                else{
                   // The first and last characters are dropped whenever the text starts with "(".
                   // For example, "(Qty > 5)" becomes "Qty > 5", and the NAME becomes "Orders$Qty
                   // > 5".
                   if (selectString.startsWith("(")) {
                      selectString = selectString.substring(1,selectString.length() - 1);
                   }
                   toReturn =  formname + "$" + selectString;
                }
                //Replaces the template name with the generated variable information
                Row primaryTemplateTaskRow = new Row("Templates");
                primaryTemplateTaskRow.set("TEMPLATE_ID", taskTemplateID);
                Row templateTaskRow = dataObject.getRow("Templates", primaryTemplateTaskRow);
                templateTaskRow.set("NAME", toReturn); //NOFORNLOCALIZE
            }
            Iterator sharePageItr = dataObject.getRows("SharePageImpl_Task");
            // "section" is added once if any SharePageImpl_Task row exists and the caller's list
            // does not already hold it.
            if(sharePageItr.hasNext() && !shareList.contains("section")){
                shareList.add("section");
            }
            Iterator sharePageCompItr = dataObject.getRows("SharePageCompImpl_Task");
            while(sharePageCompItr.hasNext()){
                Row sharePCRow = (Row)sharePageCompItr.next();
                int compType = ((Integer)sharePCRow.get("COMPONENT_TYPE")).intValue();
                // Stops scanning once both "form" and "view" are present, since nothing more could
                // be added.
                if(shareList.contains("form") && shareList.contains("view"))
                break;
                // Component type 1 adds "form" and type 2 adds "view"; other types are ignored,
                // and the contains checks keep each entry to one occurrence.
                if(compType == 1 && !shareList.contains("form")){
                    shareList.add("form");
                }
                else if(compType == 2 && !shareList.contains("view")){
                    shareList.add("view");
                }    
            }  
            // Iterator pass; it depends on hiddenNViewHash from the create pass above. Each task's
            // NAME becomes a "$"-separated descriptor of its output variable and input source.
            Iterator iterTaskIter = dataObject.getRows("Iter_DataObj_Task");
            while(iterTaskIter.hasNext()) {
                Row iterDOTaskRow = (Row)iterTaskIter.next();
                Long taskTemplateID = (Long)iterDOTaskRow.get("TASK_TEMPLATE_ID");
                String toReturn = "";
                Row iterDataObj = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iter_DataObj_Task"); //NOFORNLOCALIZE
                Long inTemplateID = (Long)iterDataObj.get("TEMPLATE_ID"); //NOFORNLOCALIZE
                String inVariableName = (String)iterDataObj.get("VARIABLE_NAME"); //NOFORNLOCALIZE
                Long outTemplateID = (Long)iterDataObj.get("OUT_TEMPLATE_ID"); //NOFORNLOCALIZE
                
                String outVariableName = (String)iterDataObj.get("OUT_VARIABLE_NAME"); //NOFORNLOCALIZE
                Long statementID = (Long)iterDataObj.get("STATEMENT_ID"); //NOFORNLOCALIZE
                DataObject outDataObjVariableDO = wfStruct.getTemplateDataObjVariables(outTemplateID, outVariableName);
                Row outDataObjVarRow = outDataObjVariableDO.getRow("NView_Variables");
                DataObject inDataObjVariableDO = wfStruct.getTemplateDataObjVariables(inTemplateID, inVariableName);
                Row inDataObjVarRow = inDataObjVariableDO.getRow("NView_Variables");
                String outNview = (String)outDataObjVarRow.get("VIEW_NAME"); //NOFORNLOCALIZE
                String inNview = (String)inDataObjVarRow.get("VIEW_NAME"); //NOFORNLOCALIZE
                nviewList.add(inNview);
                // When the input and output use the same view, the NAME has two parts. For
                // example, out "rec" with in "this" gives "rec$input".
                if(outNview.equals(inNview)) {
                    if(hiddenNViewHash.get(inVariableName) == null) {
                        String syntaxInVariableName = inVariableName;
                        if(syntaxInVariableName.equals("this")) { //NOFORNLOCALIZE
                            syntaxInVariableName = "input";
                        }
                        toReturn = outVariableName + "$" + syntaxInVariableName;
                    }
                    else {
                        // A hidden auto-iterator source is inlined. For example, out "rec" with
                        // the stored "Orders  [a == b]" gives "rec$Orders  [a == b]".
                        toReturn = outVariableName + "$" + hiddenNViewHash.get(inVariableName);
                    }
                }
                else {
                    // When the views differ, a third leading part comes from GenerationUtil. For
                    // example, F, rec and this give "F$rec$input".
                    String outformName = GenerationUtil.getIteratorTaskOutNview(inNview, outNview);
                    if(hiddenNViewHash.get(inVariableName) == null) {
                        String syntaxInVariableName = inVariableName;
                        if(syntaxInVariableName.equals("this")) { //NOFORNLOCALIZE
                            syntaxInVariableName = "input";
                        }
                        toReturn =  outformName +  "$" + outVariableName + "$" + syntaxInVariableName;
                    }
                    else {
                        toReturn =  outformName +  "$" + outVariableName + "$" + hiddenNViewHash.get(inVariableName);
                    }
                }
                //Replaces the template name with the generated iterator information
                Row primaryTemplateTaskRow = new Row("Templates");
                primaryTemplateTaskRow.set("TEMPLATE_ID", taskTemplateID);
                Row templateTaskRow = dataObject.getRow("Templates", primaryTemplateTaskRow);
                templateTaskRow.set("NAME", toReturn); //NOFORNLOCALIZE
            }

            //Generates the attachment string for Email Attachment Rows
            Iterator attachmentRows = dataObject.getRows("Email_Attachment");
            while(attachmentRows.hasNext()){
                Row attachmentRow = (Row)attachmentRows.next();
                Long attachmentID = (Long)attachmentRow.get("ATTACHMENT_ID");
                dataObject.getRow("ATTACHMENT_ID");
                String attachmentString = AppScriptRuleEvaluator.getEmailAttachmentExp(attachmentID, wfStruct, false, new HashMap(), "");
                Row expressionRow = new Row("Expressions");
                expressionRow.set("EXPRESSION_ID", attachmentID);
                expressionRow.set("NAME", attachmentString);
                dataObject.addRow(expressionRow);
            }
            //--- fills delete rows---//
            Iterator deleteRows = dataObject.getRows("DeleteRow_DataObj_Var_Task");
            while(deleteRows.hasNext()) {
                Row deleteRow = (Row)deleteRows.next();
                Long taskTemplateID = (Long)deleteRow.get("TASK_TEMPLATE_ID");
                String NViewName = (String)deleteRow.get("NVIEW_NAME");
                Long booleanExpID = (Long)deleteRow.get("BOOLEAN_EXPRESSION_ID");
                Criteria cr1 = new Criteria(new Column("Boolean_Expressions", "BOOLEAN_EXPRESSION_ID"),booleanExpID,0);
                Row boolExprRow = dataObject.getRow("Boolean_Expressions",cr1);
                // Criteria is formed against the dominant table of the delete task's own NView,
                // not of any create task.
                String criteriaString = AppScriptCriteriaUtil.formCriteria(boolExprRow,wfStruct,false,new HashMap(),CommonUtil.getDominantTable(NViewName),new Hashtable(),NViewName,new SymbolAliasImpl(0));                                                          
                Criteria cr = new Criteria(new Column("Expressions", "EXPRESSION_ID"),booleanExpID,0);
                Row expressionRow = dataObject.getRow("Expressions",cr);
                expressionRow.set("NAME",criteriaString);
                dataObject.updateRow(expressionRow);
            }
            // List-iteration pass. For example, out variable "item" over list expression "myList"
            // gives the NAME "item$myList". OPERATOR must be non-null, because intValue is called
            // on it.
            Iterator listIter = dataObject.getRows("Iterate_List");
            while(listIter.hasNext()) {
                Row listRow = (Row)listIter.next();
                Long taskTemplateID = (Long)listRow.get("TASK_TEMPLATE_ID"); //NOFORNLOCALIZE
                Long listExpID = (Long)listRow.get("LIST_EXPRESSION_ID"); //NOFORNLOCALIZE
                String iterListExpression = AppScriptUtil.getExpressionString(wfStruct, listExpID);
                
                String iterVariableName = (String)listRow.get("OUT_VARIABLE_NAME"); //NOFORNLOCALIZE
                Long iterStatementID = (Long)listRow.get("STATEMENT_ID"); //NOFORNLOCALIZE
                int iterInt = ((Integer)listRow.get("OPERATOR")).intValue();
                String toReturn = iterVariableName + "$" + iterListExpression;
                //Replaces the template name with the generated list iteration information
                Row primaryTemplateTaskRow = new Row("Templates");
                primaryTemplateTaskRow.set("TEMPLATE_ID", taskTemplateID);
                Row templateTaskRow = dataObject.getRow("Templates", primaryTemplateTaskRow);
                templateTaskRow.set("NAME", toReturn); //NOFORNLOCALIZE
            }
            // Views targeted by insert tasks are added to nviewList so that their forms count
            // toward formIDList below.
            Iterator insertRowItr = dataObject.getRows("InsertRow_NView_Task");
            while(insertRowItr.hasNext()) {
                Row insertRow = (Row)insertRowItr.next();
                String nviewName = (String)insertRow.get("NVIEW_NAME");
                nviewList.add(nviewName);
            }   
            
            //symbol part.....
            SymbolAliasImpl sym = new SymbolAliasImpl(0);
            // Replaces each raw COLUMN_NAME with its symbol name. The row is joined to
            // DataObj_Var_Tables by table id and then to NView_Variables by template id and
            // variable name; a missing row on either join throws when read.
            Iterator it=dataObject.getRows("DataObj_Var_Columns"); 
            while(it.hasNext()){
                Row toRow = (Row)it.next();
                    try{
                        String columnName = (String)toRow.get("COLUMN_NAME");
                        Row tableRow = new Row("DataObj_Var_Tables");
                        tableRow.set("DATAOBJ_VAR_TABLE_ID",toRow.get("DATAOBJ_VAR_TABLE_ID"));
                        tableRow = dataObject.getFirstRow("DataObj_Var_Tables",tableRow);
                        String tableName = (String)tableRow.get("TABLE_NAME");
                        String variableName = (String)tableRow.get("VARIABLE_NAME");
                        Long pathID = (Long)tableRow.get("PATH_ID");
                        DataObject pathObject = null;
                        if(pathID!=null){
                            pathObject = wfStruct.getSpecificPathObject(pathID);
                        }
                        Row nviewVariableRow = new Row("NView_Variables");
                        nviewVariableRow.set("TEMPLATE_ID",tableRow.get("TEMPLATE_ID"));
                        nviewVariableRow.set("VARIABLE_NAME",tableRow.get("VARIABLE_NAME"));
                        nviewVariableRow = dataObject.getFirstRow("NView_Variables",nviewVariableRow);
                        String viewName = (String)nviewVariableRow.get("VIEW_NAME");
                        String symbolName = sym.getSymbolNameFromNView(viewName,tableName,columnName,pathObject);
                        toRow.set("COLUMN_NAME",symbolName);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        throw e;
                    }
                }
                // Order columns are renamed to symbols the same way. The view is found through the
                // owning Cr_DataObj_Task row's variable name.
                Iterator it1=dataObject.getRows("Cr_DataObj_Order");
            while(it1.hasNext()){
                Row orderRow = (Row)it1.next();
                Row crRow = dataObject.getRow("Cr_DataObj_Task",orderRow);
                    try{
                        String variableName = (String)crRow.get("VARIABLE_NAME");
                        String tableName = (String)orderRow.get("TABLE_NAME");
                        String columnName = (String)orderRow.get("COLUMN_NAME");
                        Long pathID = (Long)orderRow.get("PATH_ID");
                        DataObject pathObject = null;
                        if(pathID!=null){
                            pathObject = wfStruct.getSpecificPathObject(pathID);
                        }
                        // NView_Variables is matched on VARIABLE_NAME alone here, while the column
                        // pass above also matches TEMPLATE_ID.
                        Criteria nviewCr = new Criteria(new Column("NView_Variables", "VARIABLE_NAME"),variableName,0);
                        Row nviewVariableRow = dataObject.getRow("NView_Variables",nviewCr);
                        String viewName = (String)nviewVariableRow.get("VIEW_NAME");
                        String symbolName = sym.getSymbolNameFromNView(viewName,tableName,columnName,pathObject);
                        orderRow.set("COLUMN_NAME",symbolName);
                    }
                    catch(Exception e){
                        logger.log(Level.SEVERE, "Exception", e);
                        throw e;
                    }
                }


            /////Preparing Workflow Name////
                Iterator<Row> it2 = dataObject.getRows("Workflow_Task");
                while(it2.hasNext()){
                    Row workflowTaskRow = it2.next();
                    Long workflowTaskWorkflowID = (Long)workflowTaskRow.get("WORKFLOW_TEMPLATE_ID");
                    String fullName = CommonUtil.getAppWorkflowName(currentAppID,workflowTaskWorkflowID);
                    Row taskTemplates = dataObject.getRow("Task_Templates", workflowTaskRow);
                    Row templatesRow = dataObject.getRow("Templates", taskTemplates);
                    templatesRow.set("NAME",fullName);
                    dataObject.updateRow(templatesRow);
                }
            /////Preparing NVIEW_NAME value in Template_Data table////
                Criteria tdCR = new Criteria(new Column("Template_Data","VARIABLE_TYPE"),"NVIEW",0);
                Iterator<Row> it3 = dataObject.getRows("Template_Data",tdCR);
                while(it3.hasNext()){
                    Row tdRow = it3.next();
                    String datatype = "NVIEW_"+CommonUtil.getVariableDatatypeInReverse(false,dataObject,tdRow);
                    tdRow.set("VARIABLE_TYPE",datatype);
                    dataObject.updateRow(tdRow);
                }
            
            // Newline masking runs after every other pass, just before the object is handed to the
            // task builder.
            maskNewLineInComment(dataObject);

            String sharedby = AppCreatorUtil.getZohoSpaceId().toString();
            ZohoCreatorBean  zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedby);
            ZCForm zcform =null;
            // A form id of -1 means there is no form, so zcform stays null; getFormID must return
            // a non-null Long when a form is supplied.
            if(scriptbuilderform != null && scriptbuilderform.getFormID().longValue() != -1L) {
                zcform = zohoCreatorBean.getForm(scriptbuilderform.getFormID());
            }

            // Form IDs are derived from every view collected above by the create, iterator and
            // insert passes.
            List  formIDList = AppScriptUtil.getUniqueFormIDFromNview(nviewList);
            //Traverses the data object prepared above to build the task list
            ScriptBuilderUtil scriptBuilder = new ScriptBuilderUtil();
            scriptBuilder.isHtmlView = isHtmlView;
            scriptBuilder.workflowType = (long) workflowType;
            scriptBuilder.zcform = zcform;
            // The builder walks the prepared data object together with the HTML text tables and
            // returns the task list for the page.
            List taskList = scriptBuilder.processTasks(dataObject, wfStruct, htmlPlainStr, htmlSpanStr, request);
            if(scriptbuilderform != null) {
            scriptbuilderform.setTaskList(taskList);
            // Form IDs are set only when the list is non-empty, so an empty result leaves any
            // earlier value on the form unchanged.
            if(formIDList.size() > 0) {
            scriptbuilderform.setNviewFormIDs(formIDList);
            }
            }
            return "";
        }
        catch(Exception e){
			// The log combines owner, app and workflow IDs with the full string form of the
			// prepared data object, then the exception is rethrown to the caller.
			String errorMessage = "AppOwner: ";
			if(scriptbuilderform != null) {
				errorMessage += scriptbuilderform.getSharedByDisp();
				errorMessage += " \n AppOwner ZUID: " + scriptbuilderform.getSharedBy();
			}
			errorMessage += "\n AppID: " + currentAppID;
			errorMessage += "\n WorkflowID: " + workflowID;
			errorMessage += "\n\n\nDataObject: ";
			errorMessage += dataObject;
			logger.log(Level.SEVERE, CreatorExceptionTag.SCRIPTBUILDER_SCRIPT_RENDERING_FAILURE.toString()+" :: " +
					"[Render Script] Error while rendering script in scriptbuilder "+errorMessage, e);
            throw e;
        }
    }   

    /**
     * Builds an XML fragment from the two tables by iterating the keys of htmlPlainStr. For
     * example, id 5 with plain "Hi" and span "<b>Hi</b>" gives
     * "<htmlcontent><htmlplain><htmlplain5><![CDATA[Hi]]></htmlplain5></htmlplain><htmlspan><htmlspan5><b>Hi</b></htmlspan5></htmlspan></htmlcontent>".
     */
    public static String htmlTaskContent(Hashtable htmlPlainStr, Hashtable htmlSpanStr){
       String plainStr = "";
       String spanStr = "";
       // Hashtable iteration order is unspecified, so the order of per-ID elements is not fixed.
       // Keys present only in htmlSpanStr are never emitted.
       Iterator itr = htmlPlainStr.keySet().iterator();
       while(itr.hasNext()){
            Object expID = itr.next();
            if(htmlPlainStr.get(expID)!=null){
                // Plain text is wrapped in CDATA, while span markup is inserted as-is so that it
                // stays parseable XML.
                plainStr += "<htmlplain"+expID+"><![CDATA["+htmlPlainStr.get(expID)+"]]></htmlplain"+expID+">";
            }
            if(htmlSpanStr.get(expID)!=null){
                spanStr += "<htmlspan"+expID+">"+htmlSpanStr.get(expID)+"</htmlspan"+expID+">";
            }
       }
       if(!plainStr.equals("")){
            plainStr = "<htmlplain>"+plainStr+"</htmlplain>";
       }
       if(!spanStr.equals("")){
            spanStr = "<htmlspan>"+spanStr+"</htmlspan>";
       }
       // Returns an empty string unless both the plain and the span sections have content.
       if((!plainStr.equals(""))&&(!spanStr.equals(""))){
       return "<htmlcontent>"+plainStr+spanStr+"</htmlcontent>";
       }
       return "";
    }
   
}
