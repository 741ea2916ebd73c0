/*
 * Builds the criteria and joins that limit a lookup field's choices by running a stored script.
 * BusinessUtil.isNewPopulation selects one of two paths. The new path generates script text from a
 * criteria file id and evaluates it against the lookup's referenced form bean; the old path runs
 * the field's select workflow and reads its message. Both return a Pair whose parts stay null when
 * no filter is configured. Kanban filtering exists only on the new path and throws otherwise.
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.cpa.clib.Pair;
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

public class FieldOptionsAdapterImpl implements FieldOptionsAdapter{
	/**
	 * The private constructor and this eager instance make the adapter a singleton with no mutable
	 * state.
	 */
	private static final FieldOptionsAdapterImpl INSTANCE = new FieldOptionsAdapterImpl();
	private FieldOptionsAdapterImpl() {
		
	}
	/**
	 * Package-private, so callers go through FieldOptionsAdapter.getInstance.
	 */
	static FieldOptionsAdapterImpl getInstance() {
		return INSTANCE;
	}
	@Override
	public Pair<Criteria, List<Join>> getLookupFilterCriteriaAndJoins(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception {
		// The population flag is checked on each call rather than cached.
		if(BusinessUtil.isNewPopulation()) {
			return getFilterCriteriaJoinsForNewPopulation(lookupField, workFlowTempHash);
		}
		else {
			return getFilterCriteriaJoinsForOldPopulation(lookupField, workFlowTempHash);
		}

	}
	@Override
	public Pair<Criteria, List<Join>> getKanbanFilterCriteriaAndJoins(ZCFormField lookupField, ZCView view, Map<String, Object> workflowTempHash) throws Exception {
		if(BusinessUtil.isNewPopulation()) {
			// The criteria file id comes from the view, not the field; a null id yields a Pair of
			// two nulls.
			Long criteriaFileId = view.getKanbanCustomFilterCritFileId();
			return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workflowTempHash, criteriaFileId);
		}
		else {
			throw new DataProcessException("Old Population is not supported");
		}
	}

	private Pair<Criteria, List<Join>> getFilterCriteriaJoinsForNewPopulation(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception {
		// Without a select-criteria workflow entity, null is passed on and the result is a Pair of
		// two nulls.
		Form_Select_Criteria_Workflow formSelCriteriaWrkFlw = lookupField.getFormSelectCriteriaWorkflowEntity();
		if(formSelCriteriaWrkFlw != null) {
			return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workFlowTempHash, formSelCriteriaWrkFlw.getFileId());
		}
		return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workFlowTempHash, null);
	}

	


	/**
	 * Keys into the maps returned by script evaluation and by the workflow message; JOIN_LIST is
	 * used only on the old path.
	 */
	private static final String CRITERIA_KEY = "criteria";
	private static final String JOIN_DETAILS = "joindetails";
	private static final String JOIN_LIST = "joinlist";

	private Pair<Criteria, List<Join>> getFilterCriteriaJoinsForOldPopulation(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception {
		Criteria criteria = null;
		List<Join> joinList = null;
		// With no select workflow, the Pair holds null criteria and a null join list.
		Form_Select_Workflow formSelectWF = lookupField.getFormSelectWorkflowEntity();
		if (formSelectWF != null) {
			ClientInterfaceImpl clientObject = AdapterUtil.getClientObject(lookupField.getFormId());
			ExecuteWorkFlow exec = new ExecuteWorkFlow();
			// Runs the field's select workflow with the caller's temp hash in the super-admin
			// client context; the criteria are then read from the resulting message.
			exec.start("appcreatorgen", formSelectWF.getWorkflowId(), workFlowTempHash, clientObject, true, false,
					new ConnectionInterfaceImpl(clientObject.getAppId()));
			WorkFlowMessage wfMessage = exec.getMessage();
			Map<String, Object> crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
			criteria = (Criteria) crAndJoinMap.get(CRITERIA_KEY);
			// On this path the joins sit one level deeper: JOIN_DETAILS holds a map whose
			// JOIN_LIST entry is the list. The new path reads JOIN_DETAILS as the list itself.
			Map<String, Object> joinMap = (Map<String, Object>) crAndJoinMap.get(JOIN_DETAILS);
			joinList = (List<Join>) joinMap.get(JOIN_LIST);
		}
		Pair<Criteria, List<Join>> criteriaAndJoinPair = new Pair<Criteria, List<Join>>(criteria, joinList);
		return criteriaAndJoinPair;
	}
	
	private Pair<Criteria, List<Join>> getFilterCriteriaAndJoinsForGivenFileId(ZCFormField lookupField, Map<String, Object> workFlowTempHash, Long criteriaFileId) throws Exception {
		Criteria criteria = null;
		List<Join> joinList = null;
		// A null file id skips all evaluation, including creating the referencer.
		if(criteriaFileId != null) {
			ZCForm zcForm = lookupField.getForm();
			ZCApplication zcApp = zcForm.getApplication();
			//For "Add a Lookup in Inline Subform" fields - application would be null
			if(zcApp == null) {
				zcApp = CPAImplUtil.getAppForLookupFieldOfInlineSubForm(lookupField.getFormComponentId());
			}
			// If no application is found even after the inline-subform lookup, the call fails,
			// because the app link name is needed for the bean and the referencer.
			if(zcApp == null) {
				throw new DataProcessException(DataProcessException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"ZCApplication for the Form ["+zcForm.getFormId()+"]"});
			}
			String appLinkName = zcApp.getApplicationLinkName();
			// The bean is fetched before the referencer because the inline-subform referencer is
			// built from it.
			NView formBean = getNView(lookupField, appLinkName);

			ExecutionReferencer referencer = null;
			// The finally block closes the referencer's dependencies even when evaluation throws.
			// If creating the referencer fails, it is still null when passed to closeDependencies.
			try {
				referencer = getExecutionRefForLookup(lookupField, workFlowTempHash, appLinkName, formBean);
				// The lookup component's referenced bean is the one the criteria script is
				// evaluated against, not the bean of the form holding the lookup.
				DelugeFormComponentBean lookupCompBean = (DelugeFormComponentBean) formBean
						.getNViewCompDetail(lookupField.getFormComponentId());
				DelugeFormBean lookupFormBean = lookupCompBean.getRefNView();
				// The script text is generated from the criteria file id under the super admin's
				// space id.
				String script = FilePopulationUtil.generateFileContent (criteriaFileId, UserContextUtil.getSuperAdminZohoSpaceId(), true,true);
				EvalExpression evalExp = EvalExpression.getInstance(referencer);
				Map crAndJoinMap = (Map) evalExp.getCriteriaAndJoinDetails(lookupFormBean, script);
				criteria= (Criteria) crAndJoinMap.get(CRITERIA_KEY);
				joinList = (List<Join>) crAndJoinMap.get(JOIN_DETAILS);
			} 
			finally {
				ExecutionUtil.closeDependencies(referencer);
			}
		}
		Pair<Criteria, List<Join>> criteriaAndJoinPair = new Pair<Criteria, List<Join>>(criteria, joinList);
		return criteriaAndJoinPair;
	}

	private ExecutionReferencer getExecutionRefForLookup(ZCFormField lookUpField, Map<String, Object> workFlowTempHash,
			String appLinkName, NView formBean) throws Exception {
		DelugeExecution execution = DelugeExecution.getInstance(UserContextUtil.getSuperAdminZohoSpaceId(),
				appLinkName);
		// Passing false keeps the login-user values as read, without the super-admin
		// substitutions.
		HashMap<String,Object> systemProps = AdapterUtil.getSystemPropertiesAsMap(appLinkName, false);
		ZCForm formHavingLookUpField = lookUpField.getForm();
		ExecutionReferencer referencer;
		// A page id of 0 selects the inline-subform referencer built from the form bean; otherwise
		// the referencer is found by the form's link name. Both calls pass the constant 11.
		if (formHavingLookUpField.getPageId() == 0l) {
			referencer = execution.getReferencerForInlineSubForm(11, (DelugeFormBean) formBean, systemProps,
					workFlowTempHash);
		} 
		else {
			referencer = execution.getReferencerBasedForm(Integer.valueOf(11), formHavingLookUpField.getFormLinkName(),
					systemProps, workFlowTempHash);
		}
		return referencer;
	}

	private NView getNView(ZCFormField lookupField, String appLinkName) throws Exception {
		// The app bean is keyed by the super admin's space id as a string and the app link name.
		// Its view is then looked up by the lookup field's own form id.
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean("" + UserContextUtil.getSuperAdminZohoSpaceId(), appLinkName);
		return symbolTable.getNView(lookupField.getFormId());
	}

}
