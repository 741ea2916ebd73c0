package com.zoho.creator.deluge.validate;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.bean.StageBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Validator that walks the parse tree of an application's workflows and
 * blueprints, dispatching each app workflow by type and validating blueprint
 * definitions, including their stages and transitions.
 */
public class ValidateTree
{
  SymbolTable symTable = null;

  boolean isUpdate = false;

  public void convertAppWorkflowTreeIntoObject(CommonTree eachAppWorkFlow, String formLinkName, boolean isFromDS) throws Exception
  {
    String wfTypeStr = removeQuotesAndEscapeChars(eachAppWorkFlow.getFirstChildWithType(535).getChild(0).getText());
    // A value of -1 means the type string matched no known workflow type.
    int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
    if (wfType == -1)
    {
      throw new ApplicationException("Invalid Workflow type", eachAppWorkFlow.getLine());
    }
    if (isUpdate)
    {
      String linkName = removeQuotesAndEscapeChars(eachAppWorkFlow.getChild(0).getText());
      // Link names not yet in the app skip the type check, so new workflows may take any type.
      if (((DelugeAppBean) symTable).hasAppWorkflow(linkName))
      {
        int newWfType = ((DelugeAppBean) symTable).getAppWorkflow(linkName).getType();
        // A form workflow may become a form output workflow, and a schedule may become a schedule history
        if (wfType != newWfType && !(wfType == 1 && newWfType == 6) && !(wfType == 3 && newWfType == 4))
        {
          throw new ApplicationException("zc.settings.appide.workflow", "type", eachAppWorkFlow.getLine());
        }
      }
    }
    // A type that is valid but not listed here adds nothing to the app.
    switch (wfType)
    {
      case 4:
      {
        ScheduleWorkflowBean scheduleWfBean = validateScheduleWorkflow(eachAppWorkFlow);
        ((DelugeAppBean) symTable).addToAppWokflows(scheduleWfBean);
        break;
      }
      case 3:
      {
        ScheduleWorkflowBean scheduleWfBean = validateScheduleWorkflow(eachAppWorkFlow);
        ((DelugeAppBean) symTable).addToAppWokflows(scheduleWfBean);
        break;
      }
      case 6:
      {
        FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow, 1);
        ((DelugeAppBean) symTable).addToAppWokflows(formWfBean);
        // This flag is only ever set here and never cleared. One form workflow with a new script
        // version marks the whole app.
        if (formWfBean.isNewScriptVersion())
        {
          ((DelugeAppBean) symTable).setisNewWorkflowVersion();
        }
        break;
      }
      case 1:
      {
        FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow, 1);
        ((DelugeAppBean) symTable).addToAppWokflows(formWfBean);
        if (formWfBean.isNewScriptVersion())
        {
          ((DelugeAppBean) symTable).setisNewWorkflowVersion();
        }
        break;
      }
      case 5:
      {
        FormWorkflowBean btnWfBean = validateFormWorkflow(eachAppWorkFlow, 5);
        ((DelugeAppBean) symTable).addToAppWokflows(btnWfBean);
        break;
      }
      case 2:
      {
        // Approvals are keyed by the form link name held in the bean, not by the formLinkName
        // argument.
        ApprovalBean approvalBean = validateApprovalWorkflow(eachAppWorkFlow, formLinkName, isFromDS);
        ((DelugeAppBean) symTable).addToApprovalWokflows(approvalBean.getFormLinkName(), approvalBean);
        break;
      }
      case 10:
      {
        // Blueprints are stored by form link name and are kept apart from the other app workflows.
        BlueprintBean blueprintBean = validateBlueprintWorkflow(eachAppWorkFlow, isFromDS);
        ((DelugeAppBean) symTable).addToBlueprints(blueprintBean.getFormLinkName(), blueprintBean);
        break;
      }
      case 7:
      {
        PaymentWorkflowBean paymentWfBean = validatePaymentWorkflow(eachAppWorkFlow, isFromDS);
        ((DelugeAppBean) symTable).addToAppWokflows(paymentWfBean);
        break;
      }
      case 8:
      {
        FormWorkflowBean btnWfBean = validateFormWorkflow(eachAppWorkFlow, 8);
        ((DelugeAppBean) symTable).addToAppWokflows(btnWfBean);
        break;
      }
    }
  }

  /**
   * Converts the blueprint tree into a BlueprintBean.
   */
  private BlueprintBean validateBlueprintWorkflow(CommonTree blueprintTree, boolean isFromDS) throws Exception
  {
    // Platform-type apps reject blueprints coming from a DS import before any part of the tree is
    // read.
    if (((DelugeAppBean) symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) 
    {
      throw new ApplicationException("#platformImportRestriction");
    }
    BlueprintBean blueprintBean = null;
    String blueprintLinkName = removeQuotesAndEscapeChars(blueprintTree.getChild(0).getText());
    String formLinkName = null;
    CommonTree criteriaTree = null;
    boolean status = true;
    // The tree must carry a property node of type 52; every property inside it is read in order.
    CommonTree blueprintProps = (CommonTree) blueprintTree.getFirstChildWithType(52);
    for (int i = 0; i < blueprintProps.getChildCount(); i++)
    {
      CommonTree eachprop = (CommonTree) blueprintProps.getChild(i);
      HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
      String label = (String) property.get("LABEL");
      Object val = property.get("LABELCONTENT");
      int lineNum = (int) property.get("LINE_NUM");

      if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
      {
        // For a node of type 18, the form link name is the first child of its 25 node, and the
        // criteria is that node's 8 child. For a plain value, the criteria stays null.
        if (((CommonTree) val).getType() == 18)
        {
          criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(25);
          formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
          criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
        }
        else
        {
          formLinkName = removeQuotes(val.toString());
        }
        if (!symTable.hasForm(formLinkName))
        {
          throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
        }
      }
      else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel()))
      {
        // Status is false only for "inactive" in any letter case. Any other value, or no status
        // property, leaves the blueprint active.
        status = !"inactive".equalsIgnoreCase(val.toString());
      }
    }
    // On create, a fresh bean is always built. On update, the stored bean for this form and link
    // name is reused and rebound to the current symbol table. If no stored bean exists, a new one
    // is built only when the app bean itself is in update mode; otherwise the link name is treated
    // as renamed and rejected.
    if (!isUpdate)
    {
      blueprintBean = BlueprintBean.getInstance(symTable);
      blueprintBean.setBlueprintLinkName(blueprintLinkName);
      blueprintBean.setFormLinkName(formLinkName);
      blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
    }
    else
    {
      if (((DelugeAppBean) symTable).hasBlueprint(formLinkName, blueprintLinkName))
      {
        blueprintBean = ((DelugeAppBean) symTable).getBlueprint(formLinkName, blueprintLinkName);
        blueprintBean.setSymbolTable(symTable);
        blueprintBean.setUpdate(true);
        blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
      }
      else if (((DelugeAppBean) symTable).isUpdate())
      {
        blueprintBean = BlueprintBean.getInstance(symTable);
        blueprintBean.setBlueprintLinkName(blueprintLinkName);
        blueprintBean.setFormLinkName(formLinkName);
        blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
      }
      else
      {
        throw new ApplicationException("workflowLinkNameChange", "Application IDE", blueprintTree.getLine());
      }
    }
    blueprintBean.setCriteriaTree(criteriaTree);
    blueprintBean.setStatus(status);
    if (blueprintTree.getFirstChildWithType(109) != null)
    {
      blueprintBean.setBlueprintName(removeQuotesAndEscapeChars(blueprintTree.getFirstChildWithType(109).getChild(0).getText()));
    }
    // The duplicate check runs only on create. On update, an existing blueprint with this name is
    // the one being reused.
    if (!isUpdate)
    {
      if (((DelugeAppBean) symTable).hasBlueprint(formLinkName, blueprintLinkName))
      {
        throw new ApplicationException("Blueprint with same name already exists - line no : " + blueprintTree.getLine());
      }
    }
    CommonTree stagesTree = (CommonTree) blueprintTree.getFirstChildWithType(466);
    Map<String, StageBean> stagesMap = new HashMap<>();
    for (int stageIndex = 0; stageIndex < stagesTree.getChildCount(); stageIndex++)
    {
      CommonTree stageTree = (CommonTree) stagesTree.getChild(stageIndex);
      CommonTree stageChartDataTree = (CommonTree) stageTree.getFirstChildWithType(255);
      CommonTree stageChartDataProps = (CommonTree) stageChartDataTree.getFirstChildWithType(52);
      // Only the first chart-data property of a stage is read, and it must be POSITION. Any other
      // first property rejects the stage, even if POSITION comes later.
      CommonTree position = (CommonTree) stageChartDataProps.getChild(0);
      HashMap<String, Object> property = AppSyntax.convertAttributeTree(position);
      String label = (String) property.get("LABEL");
      Object val = property.get("LABELCONTENT");
      int lineNum = (int) property.get("LINE_NUM");
      String stageName = removeQuotesAndEscapeChars(stageTree.getFirstChildWithType(109).getChild(0).getText());
      StageBean stageBean = new StageBean();
      stageBean.setStageName(stageName);
      if (label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase()))
      {
        stageBean.setStagePosition(removeQuotesAndEscapeChars(((CommonTree) val).getText()));
      }
      else
      {
        throw new ApplicationException("Invalid chart data : " + lineNum);
      }
      // The position check runs first, so a duplicate stage with bad chart data reports the
      // chart-data error. Stages are held in a HashMap, so their source order is not kept.
      if (stagesMap.get(stageName) != null)
      {
        throw new ApplicationException("Duplicate stage data : " + stageTree.getLine());
      }
      else
      {
        stagesMap.put(stageName, stageBean);
      }
    }
    // Stages must be stored before the start stage and the transitions are read, because both
    // check names through hasStage.
    blueprintBean.setStages(stagesMap);
    CommonTree startTree = (CommonTree) blueprintTree.getFirstChildWithType(483);
    CommonTree startStageTree = (CommonTree) startTree.getFirstChildWithType(256);
    // A start stage is optional. When given, it must name a declared stage and carry chart data.
    if (startStageTree != null)
    {
      String startStage = removeQuotesAndEscapeChars(startStageTree.getChild(0).getText());
      CommonTree chartDataTree = (CommonTree) startTree.getFirstChildWithType(255);
      if (!blueprintBean.hasStage(startStage) || chartDataTree == null)
      {
        throw new ApplicationException("Invalid start stage " + startStageTree.getLine());
      }
      blueprintBean.setStartStage(startStage);
      CommonTree chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(52);
      JSONObject startStageChartData = new JSONObject();
      for (int i = 0; i < chartDataProps.getChildCount(); i++)
      {
        CommonTree eachprop = (CommonTree) chartDataProps.getChild(i);
        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
        String label = (String) property.get("LABEL");
        Object val = property.get("LABELCONTENT");
        int lineNum = (int) property.get("LINE_NUM");
        if (label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase()))
        {
          JSONArray positions = new JSONArray();
          for (int index = 0; index < ((CommonTree) val).getChildCount(); index++)
          {
            String pathLocations = removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
            positions.put(pathLocations);
          }
          // A path needs at least two points. For example, two points pass and one point is
          // rejected.
          if (positions.length() >= 2)
          {
            startStageChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
          }
          else
          {
            throw new ApplicationException("Invalid chart data - line no : " + lineNum);
          }
        }
        else if (label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase()))
        {
          startStageChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree) val).getText()));
        }
        else if (label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase()))
        {
          startStageChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree) val).getText()));
        }
        else if (label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase()))
        {
          startStageChartData.put(AppSyntax.BLUEPRINT.POSITION.getLabel(), removeQuotesAndEscapeChars(((CommonTree) val).getText()));
        }
      }
      // The start stage needs all four entries: path, from port, to port and position. Unknown
      // labels are ignored, and a repeated label keeps its last value.
      if (startStageChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) && startStageChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel()) && startStageChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel()) && startStageChartData.has(AppSyntax.BLUEPRINT.POSITION.getLabel()))
      {
        blueprintBean.setStartChartData(startStageChartData);
      }
      else
      {
        throw new ApplicationException("Invalid chart data - line no : " + startTree.getLine());
      }
    }
    CommonTree transitionsTree = (CommonTree) blueprintTree.getFirstChildWithType(469);
    Map<String, TransitionBean> transitions = new LinkedHashMap<>();
    for (int transitionIndex = 0; transitionIndex < transitionsTree.getChildCount(); transitionIndex++)
    {
      String fromStage = null;
      String toStage = null;
      Set<String> otherSources = null;
      CommonTree transitionTree = (CommonTree) transitionsTree.getChild(transitionIndex);
      String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
      String transitionType = removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(535).getChild(0).getText());
      CommonTree transitionProps = (CommonTree) transitionTree.getFirstChildWithType(52);
      for (int i = 0; i < transitionProps.getChildCount(); i++)
      {
        CommonTree eachprop = (CommonTree) transitionProps.getChild(i);
        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
        String label = (String) property.get("LABEL");
        Object val = property.get("LABELCONTENT");
        int lineNum = (int) property.get("LINE_NUM");
        if (label.equals(AppSyntax.BLUEPRINT.FROMSTAGE.getLabelInUpperCase()))
        {
          fromStage = removeQuotesAndEscapeChars(((CommonTree) val).getText());
        }
        else if (label.equals(AppSyntax.BLUEPRINT.TOSTAGE.getLabelInUpperCase()))
        {
          toStage = removeQuotesAndEscapeChars(((CommonTree) val).getText());
        }
        else if (label.equals(AppSyntax.BLUEPRINT.COMMONSTAGES.getLabelInUpperCase()))
        {
          otherSources = new HashSet<>();
          for (int index = 0; index < ((CommonTree) val).getChildCount(); index++)
          {
            String choice = removeQuotesAndEscapeChars((((CommonTree) val).getChild(index).getText()));
            // Every common stage must be a declared stage. Repeated names collapse into the set.
            if (blueprintBean.hasStage(choice))
            {
              otherSources.add(choice);
            }
            else
            {
              throw new ApplicationException("Invalid common stage - line no : " + lineNum);
            }
          }
        }
      }
      // From and to stages are both required and must differ. A transition from a stage to itself
      // is rejected.
      if (fromStage == null || toStage == null || transitionType == null || fromStage.equals(toStage))
      {
        throw new ApplicationException("Invalid transition property - line no : " + transitionTree.getLine());
      }
      if (!blueprintBean.hasStage(toStage) || !blueprintBean.hasStage(fromStage))
      {
        throw new ApplicationException("Invalid From stage or To stage - line no : " + transitionTree.getLine());
      }
      if (transitionType.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel()))
      {
        // Only a parallel transition's own link name is checked against names already registered.
        // It is registered before its participants are read.
        if (blueprintBean.hasTransition(transitionLinkName))
        {
          throw new ApplicationException("Transition with same link name already exists - line no : " + transitionTree.getLine());
        }
        else
        {
          blueprintBean.addTransitionLinkName(transitionLinkName);
        }
        GroupTransitionBean groupTransitionBean = new GroupTransitionBean();
        groupTransitionBean.setLinkName(transitionLinkName);
        groupTransitionBean.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(109).getChild(0).getText()));
        groupTransitionBean.setFromStage(fromStage);
        groupTransitionBean.setToStage(toStage);
        groupTransitionBean.setType(2);
        CommonTree transitionBranchTree = (CommonTree) transitionTree.getFirstChildWithType(472);
        for (int index = 0; index < transitionBranchTree.getChildCount(); index++)
        {
          CommonTree transitionParticipantTree = (CommonTree) transitionBranchTree.getChild(index);
          String type = removeQuotesAndEscapeChars(transitionParticipantTree.getFirstChildWithType(535).getChild(0).getText());
          // Participants may not be parallel or common. Each one inherits the group's from and to
          // stages and is typed 1.
          if (type != null && !type.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel()) && !type.equals(AppSyntax.BLUEPRINT.COMMON.getLabel()))
          {
            SingleTransitionBean transition = new SingleTransitionBean();
            transition.setType(1);
            transition.setFromStage(fromStage);
            transition.setToStage(toStage);
            transition.setParentBean(groupTransitionBean);
            // The participant's link name is set only inside convertTransitionTreeIntoObject, so
            // it can be registered only after that call.
            convertTransitionTreeIntoObject(transitionParticipantTree, transition, blueprintBean);
            groupTransitionBean.addParticipantTransition(transition.getLinkName(), transition);
            blueprintBean.addTransitionLinkName(transition.getLinkName());
          }
          else
          {
            throw new ApplicationException("Invalid participant transition type : line no : " + transitionParticipantTree.getLine());
          }
        }
        transitions.put(groupTransitionBean.getLinkName(), groupTransitionBean);
      }

      else if (transitionType.equals(AppSyntax.BLUEPRINT.COMMON.getLabel()))
      {
        SingleTransitionBean transition = new SingleTransitionBean();
        transition.setFromStage(fromStage);
        transition.setToStage(toStage);
        transition.setType(3);
        // An empty common-stages list leaves the other stages unset, the same as a missing list.
        if (otherSources != null && otherSources.size() > 0)
        {
          transition.setOtherStages(otherSources);
        }
        // The link name comes from the conversion call, so the map key and the registration must
        // follow it. Transitions are kept in source order by the LinkedHashMap.
        convertTransitionTreeIntoObject(transitionTree, transition, blueprintBean);
        transitions.put(transition.getLinkName(), transition);
        blueprintBean.addTransitionLinkName(transition.getLinkName());
      }

      else if (transitionType.equals(AppSyntax.BLUEPRINT.NORMAL.getLabel()))
      {
        SingleTransitionBean transition = new SingleTransitionBean();
        transition.setFromStage(fromStage);
        transition.setToStage(toStage);
        transition.setType(1);
        convertTransitionTreeIntoObject(transitionTree, transition, blueprintBean);
        transitions.put(transition.getLinkName(), transition);
        blueprintBean.addTransitionLinkName(transition.getLinkName());
      }
      else
      {
        throw new ApplicationException("Invalid transition type " + transitionTree.getLine());
      }
    }
    blueprintBean.setTransitionsMap(transitions);
    return blueprintBean;
  }
}
