package com.zoho.creator.deluge.validate;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.deluge.objects.CustomScheduleTree;
import com.zoho.creator.deluge.objects.FormScheduleTree;
import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.deluge.validate.WorkflowValidator;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateApplication {

private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());

ValidateWorkFlow validateWF = null;
WorkflowValidator workflowValidator = null;
SymbolTable symTable = null;

  /**
   * Returns LABELCONTENT from the first direct attribute child whose LABEL matches the property.
   * Returns null if none matches. Every attribute must carry a LABEL, or toString throws.
   */
  private static Object getValueForFieldProperty(DelugeFormComponentBean formCompBean, AppSyntax.FIELD_PROPERTY property){
    CommonTree fieldTree = formCompBean.getFormCompTree();
    for(int i = 0; i < fieldTree.getChildCount(); i++){
      CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      if(attrType == 48){//attribute node
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        if(label.equals(property.getLabel())){
          return attributeEntity.get("LABELCONTENT");
        }
      }
    }
    return null;
  }

  /**
   * Returns null for any tree that is neither a form nor a custom schedule tree. The resulting
   * symbol table is both stored on the tree and returned.
   */
  public WorkFlowSymbolTable validateSchedule(CommonTree scheduleTree) throws Exception{//Validation for both formSchedule and CustomSchedule
    if(scheduleTree instanceof FormScheduleTree){
      FormScheduleBean formScheduleBean = ((FormScheduleTree) scheduleTree).getClientObject();
      String formLinkName = formScheduleBean.getFormLinkName();
      // The schedule's form must already be in the app's symbol table.
      if(!symTable.hasForm(formLinkName)){
        throw new PopulateException("formNotExistInApp", formLinkName,-1);
      }
      FormBean formBean = (FormBean)symTable.getNView(formLinkName);
      // The bean keeps the resolved form, and validateFormSchedule reads it from there, so this
      // must run first.
      formScheduleBean.setFormBean(formBean);
      WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(formScheduleBean.getWorkflowTree(),(NView)formBean,101);
      if(formScheduleBean.getCriteriaTree() != null){//validate for criteria
        WorkFlowSymbolTable CriteriaSymTable = validateCriteria(formScheduleBean.getCriteriaTree(), (NView)formBean);
        formScheduleBean.setCriteriaSymTable(CriteriaSymTable);
      }
      ((FormScheduleTree) scheduleTree).setWfSymTable(wfSymTable);
      return wfSymTable;
    }else if(scheduleTree instanceof CustomScheduleTree){
      CustomScheduleTree customSchTree = (CustomScheduleTree)scheduleTree;
      CustomScheduleBean customScheduleBean = (CustomScheduleBean)customSchTree.getClientObject();
      DateFormat formatter ; 
      formatter = new SimpleDateFormat("yyyy-MM-dd");
      // Throws ParseException when the time detail does not begin with a yyyy-MM-dd date.
      Date date = (Date)formatter.parse(customSchTree.getTimeDetail());
      int day = Integer.valueOf(date.getDay());
      if(day > 31){
        throw new PopulateException("scheduleNotValidDay", ((CustomScheduleTree) scheduleTree).getLine());
      }
      int month = Integer.valueOf(date.getMonth());
      if(month > 12){
        throw new PopulateException("scheduleNotValidMonth", ((CustomScheduleTree) scheduleTree).getLine());
      }
      Integer.valueOf(date.getYear()).intValue();
      // The start date is kept as the raw time-detail text, not the parsed Date.
      customScheduleBean.setStartDate(customSchTree.getTimeDetail());
      WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(customScheduleBean.getWorkflowTree(), null, 102);
      ((CustomScheduleTree) scheduleTree).setWfSymbolTable(wfSymTable);
      return wfSymTable;
    }
    return null;
  }
  
   public WorkFlowSymbolTable validateFormScheduleCriteriaMigration(CommonTree criteriaTree,DelugeFormBean formBean) throws Exception{
        WorkFlowSymbolTable CriteriaSymTable = validateCriteria(criteriaTree, formBean);
       return CriteriaSymTable;
  }
   
   public WorkFlowSymbolTable validateFormScheduleMigration(CommonTree workflowTree, DelugeFormBean formBean) throws Exception{
        WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(workflowTree,formBean,101);
        return wfSymTable;
  }
   
   public WorkFlowSymbolTable validateCustomScheduleMigration(CommonTree worklowTree) throws Exception {
          WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(worklowTree, null, 102);
        return wfSymTable;
   }
   
   public WorkFlowSymbolTable validateScheduleWorkflow(CommonTree workflowTree,NView formBean,int actionType) throws Exception{
       WorkFlowSymbolTable wfSymTable = null;
        if (workflowValidator != null) {
            // A set workflowValidator takes precedence over validateWF. A null formBean selects
            // the form-less overload, which the custom schedule paths (action type 102) rely on.
            wfSymTable = formBean == null ? workflowValidator.validate(workflowTree, actionType) : workflowValidator.validate(workflowTree, formBean, actionType);
        } else {
            wfSymTable = validateWF.validate(workflowTree, formBean, actionType);
        }
        return wfSymTable;
   }
  
  public void validateFormSchedule(FormScheduleBean fsBean) throws Exception{
    // Expects getFormBean to be set and the start field to exist on it. Otherwise the next calls
    // throw NullPointerException.
    NView frmSymbol =  (NView)fsBean.getFormBean();
    //Checking whether time field exit if ignore is havin value
    NViewComponent startField = frmSymbol.getNViewCompDetail(fsBean.getStartDate());
    // Ignoring due time is allowed only when the start field's component type is 10.
    if(startField.getComponentType().intValue() != 10 && fsBean.isIgnoreDueTime()){
      throw new PopulateException("scheduleInvalidtime");
    }
    //Checking whether hour is valid
    if(fsBean.isIgnoreDueTime()){
      // The placeholders "hh" and "mm" are rejected before parseInt, giving scheduleInvalidHour
      // instead of NumberFormatException. Other non-numeric text still throws
      // NumberFormatException.
      if(fsBean.getDelayHour().equals("hh") || fsBean.getDelayMin().equals("mm")){
        throw new PopulateException("scheduleInvalidHour");
      }
      int hour = Integer.parseInt(fsBean.getDelayHour());
      int minute = Integer.parseInt(fsBean.getDelayMin());
      if ( !(hour >= 0 && hour <= 23) || (minute < 0 || minute > 59)) {
        throw  new PopulateException("scheduleInvalidHour");
      }
    }
    //Checking the whether before or after constant are valid
    String startDelay =  fsBean.getDelayWhen();
    // Comparing against the constants first means a null delay is rejected as invalid rather than
    // throwing.
    if (!("after".equals(startDelay) || "before".equals(startDelay) || "none".equals(startDelay) || "after_field".equals(startDelay) || "before_field".equals(startDelay))) {
      throw new PopulateException("scheduleInvaliddelayConstant",fsBean.getDelayWhen(),-1);
    } 
    // The finish constant is checked only for recurring schedules that have an end date.
    if (fsBean.isRecurring() && fsBean.getEndDate() != null ) {
      String finishDelay =  fsBean.getFinishWhen();
        if (!("after".equals(finishDelay) || "before".equals(finishDelay) || "none".equals(finishDelay) || "after_field".equals(finishDelay) || "before_field".equals(finishDelay))) {
          throw new PopulateException("scheduleInvaliddelayConstant",fsBean.getFinishWhen(),-1);
      } 
    }
    //workflow script must not be empty
    if(fsBean.getWorkflowString() == null ||  fsBean.getWorkflowString().trim().isEmpty() ){
      throw new PopulateException("scheduleInvalidScript");
    }
  }
    
    public void validateCustomSchedule(CustomScheduleBean csBean) throws Exception{
      // Hours and minutes must be non-null. The "hh" and "mm" placeholders are refused here.
      if(csBean.getHours().equals("hh") || csBean.getMinutes().equals("mm")){
        throw new PopulateException("scheduleInvalidHour");
      }
      // Joins the start date with hours, minutes and seconds and parses the result using the app's
      // date format plus " HH:mm:ss" in the app time zone. A null result is treated as an invalid
      // date.
      Date startDate = ScheduleUtil.getDateAndTimeObject(csBean.getStartDate()+" "+csBean.getHours()+":"+csBean.getMinutes()+":"+csBean.getSeconds(),symTable.getDateFormat()+" HH:mm:ss",symTable.getTimeZone());
      if(startDate == null){
        throw new PopulateException("scheduleInvalidDate");
      }
      if(csBean.getWorkflowString() == null ||  csBean.getWorkflowString().trim().isEmpty() ){
        throw new PopulateException("scheduleInvalidScript");
      }
      
    }
    
     /**
      * Builds a template string into templateBuffer by walking the tree depth first. Literal nodes
      * (type 700) are added with their quotes removed. Any node with exactly two children is
      * joined left then right. Types 27 and 176 become ${child.grandchild}. Anything else must be
      * a field of frmBean and becomes ${field}. For example, a literal "Hi " joined with field
      * Name gives Hi ${Name}.
      */
     public static void validateAndGetTemplate(FormBean frmBean,CommonTree templateTree,StringBuffer templateBuffer) throws Exception{
      if(templateTree.getType() == 700){
       templateBuffer.append(ValidateTree.removeQuotes(templateTree.getText())  );
      }else if (templateTree.getChildCount() == 2 ){
        CommonTree leftTree =(CommonTree)  templateTree.getChild(0);
        CommonTree rightTree =(CommonTree)  templateTree.getChild(1);
        validateAndGetTemplate(frmBean,leftTree,templateBuffer);
        validateAndGetTemplate(frmBean,rightTree,templateBuffer);
      }else if(templateTree.getType() == 27 || templateTree.getType() == 176) {
        templateBuffer.append("${" + templateTree.getChild(0).getText()).append(".").append(templateTree.getChild(0).getChild(0).getText() + "}");
      } else{
        String fieldLinkName = templateTree.getText();
        if(!frmBean.hasFormComponent(fieldLinkName)){
          throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},templateTree.getLine());
        }
        templateBuffer.append("${" + fieldLinkName + "}");
      }
      
    }

    
    /**
     * The form is required. The app link name is set before any step is validated. The zeroth step
     * is validated first, then the base criteria, then each step in order; the first failure stops
     * validation.
     */
    public void validateApprovalWorkflow(ApprovalBean approvalBean) throws Exception{//approval validation
      if(approvalBean.getFormBean() == null){
        throw new ApplicationException("formNameExpected",approvalBean.getApprovalLinkName(),-1);
      }
      //set the appLinkName for workflow
      approvalBean.setAppLinkName(symTable.getAppLinkName());             
      
      //zeroth step validation
      validateAppWorkflow(approvalBean.getZerothStepActionBean());
      if(approvalBean.getWfBaseCriteria() != null){//validate for criteria
        WorkFlowSymbolTable wfSymTable = validateCriteria(approvalBean.getWfBaseCriteria(), approvalBean.getFormBean());
        approvalBean.setWfBaseCriteriaSymTable(wfSymTable);
      }
      if(!approvalBean.getApprovalSteps().isEmpty()){
        for( ApprovalBean.ApprovalStepBean eachLevel : (List< ApprovalBean.ApprovalStepBean>)approvalBean.getApprovalSteps()){
          ApprovalBean.ApprovalStepActionBean approvedActionWf = eachLevel.getApproveStepActionBean();
          ApprovalBean.ApprovalStepActionBean rejectedActionWf = eachLevel.getRejectStepActionBean();

          // A named approver field must exist on the form and be a system lookup field.
          if(eachLevel.getFormComponentLinkName() != null ){//allow only system lookup (user) fields
            if(!approvalBean.getFormBean().hasFormComponent(eachLevel.getFormComponentLinkName())){
              throw new ApplicationException("fieldNotExistInForm",new String[]{eachLevel.getFormComponentLinkName(),approvalBean.getFormBean().getFormLinkName()},-1);
            }else{//has fieldLinkName
              DelugeFormComponentBean compBean = (DelugeFormComponentBean)approvalBean.getFormBean().getFormComponentBean(eachLevel.getFormComponentLinkName());
              if(!compBean.isSystemLookup()){
                throw new ApplicationException("User field expected ",-1);
              }
            }
          }
          //APPROVED workflow Validation
          validateAppWorkflow(approvedActionWf);
          //REJECTED workflow Validation
          validateAppWorkflow(rejectedActionWf);
        }
      }
    }
    
    public void validateAppWorkflow(AppWorkflowBean appWFBean) throws Exception {//generic bean for form,appworkflow,custom
      LOGGER.log(Level.SEVERE,"VALIDATION FRO APP WORKFLOW STARTED FOR ::::: {0}",new Object[]{appWFBean.getWorkflowLinkName()});
      if (appWFBean.getType().intValue() != 4) {//only type 4 may run without a form
        if(appWFBean.getFormBean() == null){
          throw new ApplicationException("formNameExpected",appWFBean.getWorkflowLinkName(),-1);
        }
      }
      // The button must exist on the workflow's form, and the resolved bean is attached for later
      // use. A type 6 bean must be a FormWorkflowBean.
      if(appWFBean.getType().intValue() == 6){/* SET BUTTON BEAN */
        if(!appWFBean.getFormBean().hasButton(((FormWorkflowBean)appWFBean).getBtnLinkName())){
          throw new ApplicationException("fieldNotExistInForm",new String[]{((FormWorkflowBean)appWFBean).getBtnLinkName(),appWFBean.getFormBean().getFormLinkName()},-1);
        }else{
          ButtonComponentBean btnComp =appWFBean.getFormBean().getButton(((FormWorkflowBean)appWFBean).getBtnLinkName()); 
          ((FormWorkflowBean)appWFBean).setBtnBean(btnComp);
        }
      }
      if(appWFBean.getType().intValue() == 4 || appWFBean.getType().intValue() == 3){
        // Type 4 may have no form (see the check above), so the third-party test is skipped for it
        // to avoid dereferencing a null form.
        if(appWFBean.getType().intValue() != 4 && appWFBean.getFormBean().getIsThirdPartyForm()) {
          throw new ApplicationException("integform.noworkflowsupport",-1);
        }
        ((ScheduleWorkflowBean)appWFBean).setAppLinkName(symTable.getAppLinkName());             
        // For type 4 the criteria may be validated against a null form bean.
        if(appWFBean.getWfBaseCriteria() != null ){
          WorkFlowSymbolTable wfSymTable = validateCriteria(appWFBean.getWfBaseCriteria(), appWFBean.getFormBean());
          appWFBean.setWfBaseCriteriaSymTable(wfSymTable);
        }
      }
      // Payment workflows validate their success and failure groups here and never reach the
      // generic workflow-group loop below.
      if(appWFBean.getType().intValue() == 7){
        if(appWFBean.getFormBean().getIsThirdPartyForm()) {
          throw new ApplicationException("integform.noworkflowsupport",-1);
        }
        ((PaymentWorkflowBean) appWFBean).getPaymentField();
        if(appWFBean.getWfBaseCriteria() != null){//validate for criteria
          WorkFlowSymbolTable wfSymTable = validateCriteria(appWFBean.getWfBaseCriteria(), appWFBean.getFormBean());
          appWFBean.setWfBaseCriteriaSymTable(wfSymTable);
        }
        List<PaymentWorkflowBean.PaymentSuccess> listOfPaymentSuccessGroups = ((PaymentWorkflowBean) appWFBean).getPaymentSuccessGroups();
        List<PaymentWorkflowBean.PaymentFailure> listOfPaymentfailureGroups =((PaymentWorkflowBean) appWFBean).getPaymentFailureGroups();    
        if(!listOfPaymentSuccessGroups.isEmpty()){
          for(PaymentWorkflowBean.PaymentSuccess eachGroup : listOfPaymentSuccessGroups ){
            validateAppWorkflowGroup(eachGroup, appWFBean);
          }
        }
        
        if(!listOfPaymentfailureGroups.isEmpty()){
          for(PaymentWorkflowBean.PaymentFailure eachGroup : listOfPaymentfailureGroups ){
            validateAppWorkflowGroup(eachGroup, appWFBean);
          }
        }
        
        String paymentConnectionLinkName = ((PaymentWorkflowBean) appWFBean).getPaymentConnection();
        // A type 7 workflow needs symTable to be a DelugeAppBean, or this cast throws
        // ClassCastException.
        DelugeAppBean appBean = (DelugeAppBean)symTable;
        if(paymentConnectionLinkName != null){
          if(appBean.getConnections() != null) {
            try {
              validateConnectionAvailabiltyAndContext(appBean, paymentConnectionLinkName, IntegrationContext.TaskService.PAYMENT_WORKFLOW);
            }
            catch (IntegrationDelugeException ex) {
              // Integration errors other than these two are swallowed, and the connection info is
              // still taken from the app's map.
              switch (ex.getIntegrationError()) {
                case CONNECTION_NOT_FOUND :
                  throw new ApplicationException("paymentworkflow.connectionnotfound",-1);
                case CONNECTION_MISMATCH_FOR_CONTEXT :
                  ConnectionInfo connectionInfo = (ConnectionInfo)appBean.getConnections().get(paymentConnectionLinkName);
                  throw new ApplicationException("paymentworkflow.unsupportedserviceconnection",
                    new String[]{paymentConnectionLinkName, connectionInfo.getConnector().getDisplayName()},-1);
                default:
                  break;
              }
            }
            ((PaymentWorkflowBean) appWFBean).setConnectionInfo((ConnectionInfo) appBean.getConnections().get(paymentConnectionLinkName));
          }
          else if(ConnectionUtil.isConnectionAvailable(paymentConnectionLinkName)) {
            // The account-level connection is checked only when validating from the app IDE. A
            // ValidationException becomes an ApplicationException naming the primary entity.
            if(appBean.isFromAppIDE()){
              try {
                IntegrationUtil.validateConnection(appBean.getAppID(), ZCConnection.getInstance(paymentConnectionLinkName),false,true);
              } 
              catch (ValidationException exception) {
                throw new ApplicationException(getValidationError(exception), exception.getPrimaryEntityName(),-1);
              }
            }
            // For an account-level connection only the link name is recorded on the bean.
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.setLinkName(paymentConnectionLinkName);
            ((PaymentWorkflowBean) appWFBean).setConnectionInfo(connectionInfo);
          }
          else {
            // An unknown connection name is only logged here. Validation continues and the bean
            // keeps no connection info.
            LOGGER.log(Level.SEVERE, "Connection not found for provided link name in account. Connection Link Name : {0}", paymentConnectionLinkName);
          }
        }
        // When the app defines its own connections, a payment workflow must name one. With no app
        // connections map, a missing name is accepted.
        if(paymentConnectionLinkName == null && ((DelugeAppBean)symTable).getConnections() != null) {
          throw new ApplicationException("paymentworkflow.connectionnotfound",-1);
        }
      }
      else if(appWFBean.getWorkflowGroups() != null && !appWFBean.getWorkflowGroups().isEmpty()){
        for( AppWorkflowBean.AppWorkflowGroupBean eachGroup : (List<AppWorkflowBean.AppWorkflowGroupBean>)appWFBean.getWorkflowGroups()){
          validateAppWorkflowGroup(eachGroup,appWFBean);
        }
      }
    }
}
