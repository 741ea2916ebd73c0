/*
 * Turns the filter that narrows a lookup field's selectable records into a query Criteria plus a
 * list of Joins. A global population flag picks the route. Under the new scheme, a stored criteria
 * script is named by a file id taken from the field's select-criteria workflow or a view's Kanban
 * filter; the script is generated, bound to the form's symbol table and execution context, and
 * evaluated by the Deluge expression engine. Under the old scheme, the field's select workflow is
 * run and its message carries the result. One stateless instance is shared.
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.workengine.parser.symbolTable.NView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldOptionsAdapterImpl implements FieldOptionsAdapter {

	/**
	 * The single instance is handed out by getInstance and the interface's static accessor; the
	 * private constructor stops any other from being made.
	 */
	private static final FieldOptionsAdapterImpl INSTANCE = new FieldOptionsAdapterImpl();

	// TODO: Move them somewhere common
	private static final String CRITERIA_KEY = "criteria";
	/**
	 * These are keys into the criteria-and-join maps returned by evaluation. JOIN_LIST is read
	 * only on the old-population path, where join details arrive as a nested map.
	 */
	private static final String JOIN_DETAILS = "joindetails";
	private static final String JOIN_LIST = "joinlist";

	private FieldOptionsAdapterImpl() {

	}

	static FieldOptionsAdapterImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public Pair<Criteria, List<Join>> getLookupFilterCriteriaAndJoins(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception {
		// Both routes return a pair whose criteria and joins stay null when the field has no
		// filter configured.
		if (BusinessUtil.isNewPopulation()) {
			return getFilterCriteriaJoinsForNewPopulation(lookupField, workFlowTempHash);
		}
		return getFilterCriteriaJoinsForOldPopulation(lookupField, workFlowTempHash);
	}
	
	@Override
	public Pair<Criteria, List<Join>> getKanbanFilterCriteriaAndJoins(ZCFormField lookupField, ZCView view, Map<String, Object> workflowTempHash) throws Exception {
		if (BusinessUtil.isNewPopulation()) {
			// The view's Kanban filter file id goes through the same script evaluation as lookups;
			// a null id yields a pair of nulls.
			Long criteriaFileId = view.getKanbanCustomFilterCritFileId();
			return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workflowTempHash, criteriaFileId);
		}
		// Kanban filters have no old-population route, so under that scheme the call fails instead
		// of returning empty results.
		throw new DataProcessException("Old Population is not supported");
	}


	@SuppressWarnings("unchecked")
	private Pair<Criteria, List<Join>> getFilterCriteriaJoinsForNewPopulation(ZCFormField lookupField,
			Map<String, Object> workFlowTempHash) throws Exception {
		// A field without a select-criteria workflow passes a null file id, which the shared
		// method turns into a pair of nulls.
		Form_Select_Criteria_Workflow formSelCriteriaWrkFlw = lookupField.getFormSelectCriteriaWorkflowEntity();
		if (formSelCriteriaWrkFlw != null) {
			return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workFlowTempHash, formSelCriteriaWrkFlw.getFileId());
		}
		return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workFlowTempHash, null);
	}

	@SuppressWarnings("unchecked")
	private Pair<Criteria, List<Join>> getFilterCriteriaJoinsForOldPopulation(ZCFormField lookupField,
			Map<String, Object> workFlowTempHash) throws Exception {
		Criteria criteria = null;
		List<Join> joinList = null;
		Form_Select_Workflow formSelectWF = lookupField.getFormSelectWorkflowEntity();
		if (formSelectWF != null) {
			// The workflow runs for the form holding the lookup field, through a client object
			// bound to the owner's ZUID, with the caller's temp hash as its variables.
			ClientInterfaceImpl clientObject = AdapterUtil.getClientObject(lookupField.getFormId());

			ExecuteWorkFlow exec = new ExecuteWorkFlow();
			exec.start("appcreatorgen", formSelectWF.getWorkflowId(), workFlowTempHash, clientObject, true, false);

			// The executed workflow leaves its criteria and join details on the message; the cast
			// assumes a WorkFlowMessage.
			WorkFlowMessage wfMessage = (WorkFlowMessage) exec.getMessage();

			Map<String, Object> crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
			criteria = (Criteria) crAndJoinMap.get(CRITERIA_KEY);
			// On this path the join details form a nested map holding the list under JOIN_LIST. On
			// the new path, JOIN_DETAILS maps straight to the list.
			Map<String, Object> joinMap = (Map<String, Object>) crAndJoinMap.get(JOIN_DETAILS);
			joinList = (List<Join>) joinMap.get(JOIN_LIST);
			
		}
		return new Pair<Criteria, List<Join>>(criteria, joinList);
	}

	@SuppressWarnings("unchecked")
	private Pair<Criteria, List<Join>> getFilterCriteriaAndJoinsForGivenFileId(ZCFormField lookupField,
			Map<String, Object> workFlowTempHash, Long criteriaFileId) throws Exception {
		Criteria criteria = null;
		List<Join> joinList = null;
		if (criteriaFileId != null) {
			ZCForm zcForm = lookupField.getForm();
			ZCApplication zcApp = zcForm.getApplication();
			// When the form reports no application, the application is resolved from the lookup
			// field's component id; if there is still none, the call fails with an error naming
			// the form and component.
			if(zcApp == null) {
				zcApp = CPAImplUtil.getAppForLookupFieldOfInlineSubForm(lookupField.getFormComponentId());
			}
			if(zcApp == null) {
				throw new DataProcessException("ZCApplication can not be null", zcForm.getFormId(), lookupField.getFormComponentId());
			}
			String appLinkName = zcApp.getApplicationLinkName();
			// The NView serves two roles: it backs the execution context, and it supplies the
			// lookup component's detail.
			NView formBean = getNView(lookupField, appLinkName);
			ExecutionReferencer referencer = getExecutionRefForLookup(lookupField, workFlowTempHash, appLinkName,
					formBean);

			// The script is evaluated against the lookup component's referenced form bean, so
			// names in the script resolve against that referenced form.
			DelugeFormComponentBean lookupCompBean = (DelugeFormComponentBean) formBean
					.getNViewCompDetail(lookupField.getFormComponentId());
			DelugeFormBean lookupFormBean = lookupCompBean.getRefNView();

			// The stored criteria file is rendered to script text within the admin's space before
			// evaluation.
			String script = FilePopulationUtil.generateFileContent(criteriaFileId,
					UserContextUtil.getAdminZohoSpaceId(), Boolean.TRUE, true);
			EvalExpression evalExp = EvalExpression.getInstance(referencer);
			Map<String, Object> crAndJoinMap = evalExp.getCriteriaAndJoinDetails(lookupFormBean, script);
			criteria = (Criteria) crAndJoinMap.get(CRITERIA_KEY);
			joinList = (List<Join>) crAndJoinMap.get(JOIN_DETAILS);
		}
		return new Pair<Criteria, List<Join>>(criteria, joinList);
	}

	/**
	 * Builds the Deluge execution context for the admin space and application, seeded with the
	 * System.* properties and the caller's workflow variables.
	 */
	private ExecutionReferencer getExecutionRefForLookup(ZCFormField lookUpField, Map<String, Object> workFlowTempHash,
			String appLinkName, NView formBean) throws Exception {
		DelugeExecution execution = DelugeExecution.getInstance(UserContextUtil.getAdminZohoSpaceId(), appLinkName);
		HashMap<String, Object> systemProps = WorkFlowExecutor.getInstance().getSystemPropertiesAsMap(appLinkName);
		ExecutionReferencer referencer;
		ZCForm formHavingLookUpField = lookUpField.getForm();
		// A form whose page id is 0 goes through the inline-subform referencer, which takes the
		// form bean itself; any other form is referenced by its link name. Both branches pass
		// action code 11.
		if (formHavingLookUpField.getPageId().longValue() == 0) {
			referencer = execution.getReferencerForInlineSubForm(11, (DelugeFormBean) formBean, systemProps,
					workFlowTempHash);
		}
		else {
			referencer = execution.getReferencerBasedForm(11, formHavingLookUpField.getFormLinkName(),
					systemProps, workFlowTempHash);
		}
		return referencer;
	}

	/**
	 * Loads the application's symbol table for the admin space and returns the NView of the form
	 * holding the lookup field.
	 */
	private NView getNView(ZCFormField lookupField, String appLinkName) throws Exception {
		DelugeAppBean symbolTable;

		symbolTable = (DelugeAppBean) BeanCreationUtil
				.getAppBean(UserContextUtil.getAdminZohoSpaceId() + "", appLinkName);
		NView formBean = symbolTable.getNView(lookupField.getFormId());
		return formBean;
	}
}
