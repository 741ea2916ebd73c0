/*
 * Builds the filter criteria and join list that restrict a lookup field's options, or a kanban
 * view's custom filter, by running the configured workflow or criteria script. One shared instance
 * is returned by getInstance, and its only fields are constants. For lookups,
 * BusinessUtil.isNewPopulation() picks the route. The new route generates a script from a file id
 * and evaluates it through EvalExpression, using a referencer built for the form that holds the
 * lookup field. The old route runs a select workflow with ExecuteWorkFlow and reads the result
 * from its message. Both routes return a Pair whose members stay null when no filter is
 * configured. Kanban filters support only the new route.
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.workengine.parser.symbolTable.NView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldOptionsAdapterImpl implements FieldOptionsAdapter 
{
  /**
   * Created eagerly, and the private constructor prevents other instances, so every caller shares
   * this object; it holds no mutable state.
   */
  private static final FieldOptionsAdapterImpl INSTANCE = new FieldOptionsAdapterImpl();

  /**
   * These are keys into the maps returned by the workflow message and by EvalExpression; JOIN_LIST
   * is read only on the old route.
   */
  private static final String CRITERIA_KEY = "criteria";
  private static final String JOIN_DETAILS = "joindetails";
  private static final String JOIN_LIST = "joinlist";

  private FieldOptionsAdapterImpl()
  {
  }

  static FieldOptionsAdapterImpl getInstance()
  {
    return INSTANCE;
  }

  @Override
  public Pair<Criteria, List<Join>> getLookupFilterCriteriaAndJoins(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception
  {
    if(BusinessUtil.isNewPopulation())
    {
      return getFilterCriteriaJoinsForNewPopulation(lookupField, workFlowTempHash);
    }
    return getFilterCriteriaJoinsForOldPopulation(lookupField, workFlowTempHash);
  }

  private Pair<Criteria, List<Join>> getFilterCriteriaJoinsForNewPopulation(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception
  {
    Form_Select_Criteria_Workflow formSelCriteriaWrkFlw = lookupField.getFormSelectCriteriaWorkflowEntity();
    // With no criteria workflow entity, a null file id is passed, which yields Pair(null, null).
    if(formSelCriteriaWrkFlw != null)
    {
      return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workFlowTempHash, formSelCriteriaWrkFlw.getFileId());
    }
    return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workFlowTempHash, null);
  }

  private Pair<Criteria, List<Join>> getFilterCriteriaJoinsForOldPopulation(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception
  {
    Criteria criteria = null;
    List<Join> joinList = null;
    Form_Select_Workflow formSelectWF = lookupField.getFormSelectWorkflowEntity();
    // With no select workflow configured, this returns Pair(null, null) without running anything.
    if(formSelectWF != null)
    {
      ClientInterfaceImpl clientObject = AdapterUtil.getClientObject(lookupField.getFormId());
      ExecuteWorkFlow exec = new ExecuteWorkFlow();
      // The caller's workFlowTempHash is the workflow's input, and the connection is bound to the
      // client's app id; the result is read from exec.getMessage() once start returns.
      exec.start("appcreatorgen", formSelectWF.getWorkflowId(), workFlowTempHash, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));
      WorkFlowMessage wfMessage = exec.getMessage();
      Map<String, Object> crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
      criteria = (Criteria) crAndJoinMap.get(CRITERIA_KEY);
      // The old route nests the joins one level deeper, map["joindetails"]["joinlist"], whereas
      // the new route reads map["joindetails"] directly as the list.
      Map<String, Object> joinMap = (Map<String, Object>) crAndJoinMap.get(JOIN_DETAILS);
      joinList = (List<Join>) joinMap.get(JOIN_LIST);
    }
    return new Pair<Criteria, List<Join>>(criteria, joinList);
  }

  private Pair<Criteria, List<Join>> getFilterCriteriaAndJoinsForGivenFileId(ZCFormField lookupField, Map<String, Object> workFlowTempHash, Long criteriaFileId) throws Exception
  {
    Criteria criteria = null;
    List<Join> joinList = null;
    if(criteriaFileId != null)
    {
      ZCForm zcForm = lookupField.getForm();
      ZCApplication zcApp = zcForm.getApplication();
      // A form reached through an inline subform may carry no application, so the app is resolved
      // from the lookup field's component id instead; if it is still null, a DataProcessException
      // names the form id.
      if(zcApp == null)
      {
        zcApp = CPAImplUtil.getAppForLookupFieldOfInlineSubForm(lookupField.getFormComponentId());
      }
      if(zcApp == null)
      {
        throw new DataProcessException(DataProcessException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"ZCApplication for the Form [" + zcForm.getFormId() + "]"});
      }
      String appLinkName = zcApp.getApplicationLinkName();
      // This is the symbol-table view of the form holding the lookup field. It feeds both the
      // referencer and the lookup of the field's component bean.
      NView formBean = getNView(lookupField, appLinkName);
      ExecutionReferencer referencer = null;
      // The finally block closes the referencer's dependencies whether evaluation succeeds or
      // throws.
      try
      {
        referencer = getExecutionRefForLookup(lookupField, workFlowTempHash, appLinkName, formBean);

        VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileId, true);
        // The criteria file's variable store is attached before evaluation so the script's
        // variables resolve against it.
        referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
        DelugeFormComponentBean lookupCompBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(lookupField.getFormComponentId());
        // The criteria are evaluated against the form the lookup points to, taken from the
        // component bean's referenced view, not the form that contains the field.
        DelugeFormBean lookupFormBean = lookupCompBean.getRefNView();
        // The script text is regenerated from the file id on every call, under the super-admin
        // space id.
        String script = FilePopulationUtil.generateFileContent(criteriaFileId, UserContextUtil.getSuperAdminZohoSpaceId(), true, true);
        EvalExpression evalExp = EvalExpression.getInstance(referencer);
        Map<String, Object> crAndJoinMap = evalExp.getCriteriaAndJoinDetails(lookupFormBean, script);
        criteria = (Criteria) crAndJoinMap.get(CRITERIA_KEY);
        joinList = (List<Join>) crAndJoinMap.get(JOIN_DETAILS);
      }
      finally
      {
        ExecutionUtil.closeDependencies(referencer);
      }
    }
    return new Pair<Criteria, List<Join>>(criteria, joinList);

  }

  private ExecutionReferencer getExecutionRefForLookup(ZCFormField lookUpField, Map<String, Object> workFlowTempHash, String appLinkName, NView formBean) throws Exception
  {
    DelugeExecution execution = DelugeExecution.getInstance(UserContextUtil.getSuperAdminZohoSpaceId(), appLinkName);
    HashMap<String, Object> systemProps = AdapterUtil.getSystemPropertiesAsMap(appLinkName, false);
    ZCForm formHavingLookUpField = lookUpField.getForm();
    ExecutionReferencer referencer;
    // Inline forms get a referencer built from the form bean itself; other forms are resolved by
    // their link name.
    if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(formHavingLookUpField)))
    {
      referencer = execution.getReferencerForInlineSubForm(11, (DelugeFormBean) formBean, systemProps, workFlowTempHash);
    }
    else
    {
      referencer = execution.getReferencerBasedForm(11, formHavingLookUpField.getFormLinkName(), systemProps, workFlowTempHash);
    }
    return referencer;
  }

  private NView getNView(ZCFormField lookupField, String appLinkName) throws Exception
  {
    // The app bean is fetched by the super-admin space id, converted to a String, together with
    // the app link name.
    DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(UserContextUtil.getSuperAdminZohoSpaceId() + "", appLinkName);
    return symbolTable.getNView(lookupField.getFormId());
  }

  @Override
  public Pair<Criteria, List<Join>> getKanbanFilterCriteriaAndJoins(ZCFormField lookupField, ZCView view, Map<String, Object> workflowTempHash) throws Exception
  {
    if(BusinessUtil.isNewPopulation())
    {
      // A null kanban filter file id yields Pair(null, null) rather than an error.
      Long criteriaFileId = view.getKanbanCustomFilterCritFileId();
      return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workflowTempHash, criteriaFileId);
    }
    // On the old population route, kanban filters always fail.
    throw new DataProcessException("Old Population is not supported");
  }

}
