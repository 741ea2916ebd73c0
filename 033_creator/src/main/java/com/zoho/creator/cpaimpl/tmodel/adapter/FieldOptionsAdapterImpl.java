/*
 * Works out the filter Criteria and Join list that narrow the options of a lookup field, or of a
 * kanban view, and returns them together as a Pair. BusinessUtil.isNewPopulation picks the path.
 * Under new population, a criteria script identified by a file id is generated and evaluated with
 * Deluge's EvalExpression against the bean of the looked-up form. Otherwise, the field's select
 * workflow runs through ExecuteWorkFlow and the criteria and joins are read from its message.
 * Kanban filtering is available only on the new path, and when no criteria file or workflow exists
 * both halves of the Pair are null.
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

public class FieldOptionsAdapterImpl implements FieldOptionsAdapter {

	/**
	 * Holds no mutable state, so the single instance can be shared by all callers.
	 */
	private static final FieldOptionsAdapterImpl INSTANCE = new FieldOptionsAdapterImpl();
	/**
	 * Keys into the criteria-and-join maps; the new path reads JOIN_DETAILS as the join list
	 * itself, while the old path treats it as a nested map and reads JOIN_LIST inside it.
	 */
	private static final String CRITERIA_KEY = "criteria", JOIN_DETAILS = "joindetails", JOIN_LIST = "joinlist";


	/**
	 * Private so INSTANCE stays the only object; other classes in the package reach it through
	 * getInstance.
	 */
	private FieldOptionsAdapterImpl() {

	}

	static FieldOptionsAdapterImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public Pair<Criteria, List<Join>> getLookupFilterCriteriaAndJoins(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception {

		if (BusinessUtil.isNewPopulation() == true) {
			return getFilterCriteriaJoinsForNewPopulation(lookupField, workFlowTempHash);
		} else {
			return getFilterCriteriaJoinsForOldPopulation(lookupField, workFlowTempHash);
		}
	}

	@Override
	public Pair<Criteria, List<Join>> getKanbanFilterCriteriaAndJoins(ZCFormField lookupField, ZCView view, Map<String, Object> workflowTempHash) throws Exception {

		if (BusinessUtil.isNewPopulation() == true) {
			// A view with no custom filter file yields null here, which results in a Pair of two
			// nulls rather than an error.
			Long criteriaFileId = view.getKanbanCustomFilterCritFileId();
			return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workflowTempHash, criteriaFileId);
		}
		// Reached only when the old population is active, since the new-population branch always
		// returns.
		throw new DataProcessException("Old Population is not supported");
	}

	private Pair<Criteria, List<Join>> getFilterCriteriaJoinsForNewPopulation(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception {
		Form_Select_Criteria_Workflow formSelCriteriaWrkFlw = lookupField.getFormSelectCriteriaWorkflowEntity();
		// Without a select-criteria workflow the file id passed is null, so the caller receives
		// Pair(null, null) and the lookup stays unfiltered by this adapter.
		if(formSelCriteriaWrkFlw != null) {
			return getFilterCriteriaAndJoinsForGivenFileId(lookupField,workFlowTempHash,formSelCriteriaWrkFlw.getFileId());
		}else {
			return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workFlowTempHash, null);
		}
	}

	private Pair<Criteria, List<Join>> getFilterCriteriaJoinsForOldPopulation(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception {
		Criteria criteria = null;
		List<Join> joinList = null;
		Form_Select_Workflow formSelectWF = lookupField.getFormSelectWorkflowEntity();

		if(formSelectWF != null) {
			// The client object is built for the form holding the lookup field, and its app id
			// also scopes the connection interface passed to the workflow.
			ClientInterfaceImpl clientObject = AdapterUtil.getClientObject(lookupField.getFormId());

			ExecuteWorkFlow exec = new ExecuteWorkFlow();
			// Runs the field's select workflow synchronously with the caller's temp hash, so the
			// criteria map can be read from the message right after start returns.
			exec.start("appcreatorgen", formSelectWF.getWorkflowId(), workFlowTempHash, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));

			WorkFlowMessage wfMessage = exec.getMessage();

			Map<String, Object> crAndJoinMap = wfMessage.getCriteriaAndJoinMap();

			criteria = (Criteria)crAndJoinMap.get(CRITERIA_KEY);

			Map<String, Object> joinMap = (Map<String, Object>)crAndJoinMap.get(JOIN_DETAILS);

			// The join list sits one map deeper here than in the new-population path.
			joinList = (List<Join>)joinMap.get(JOIN_LIST);
			
		}

		return new Pair<Criteria, List<Join>>(criteria, joinList);
	}

	private Pair<Criteria, List<Join>> getFilterCriteriaAndJoinsForGivenFileId(ZCFormField lookupField, Map<String, Object> workFlowTempHash, Long criteriaFileId) throws Exception {
		Criteria criteria = null;
		List<Join> joinList = null;

		// A null file id skips all script evaluation and no referencer is opened.
		if (criteriaFileId != null) {
			ZCForm zcForm = lookupField.getForm();
			ZCApplication zcApp = zcForm.getApplication();
			// A lookup inside an inline subform may have no application on its form, so the app is
			// resolved from the field's component id instead; if that also fails a
			// DataProcessException naming the form id is thrown.
			if(zcApp == null) {
				zcApp = CPAImplUtil.getAppForLookupFieldOfInlineSubForm(lookupField.getFormComponentId());
			}
			if(zcApp == null) {
				throw new DataProcessException(DataProcessException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"ZCApplication for the Form [" + zcForm.getFormId() + "]"});
			}
			String appLinkName = zcApp.getApplicationLinkName();
			NView formBean = getNView(lookupField, appLinkName);
			ExecutionReferencer referencer = null;
			try {
				// The referencer is created inside the try, so the finally closes its dependencies
				// even when evaluation throws; if creation itself fails, closeDependencies
				// receives null.
				referencer = getExecutionRefForLookup(lookupField, workFlowTempHash, appLinkName, formBean);
				VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileId, true);
				// The file's variable store has to be installed as the special-variable source
				// before the script is evaluated, so variables in the script resolve against this
				// criteria file.
				referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
	
				// The lookup component's referenced NView is the looked-up form, and the script's
				// criteria is resolved against that form rather than the one holding the field.
				DelugeFormComponentBean lookupCompBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(lookupField.getFormComponentId());
				DelugeFormBean lookupFormBean = lookupCompBean.getRefNView();
	
				// The script text is regenerated from the file id under the super admin space id
				// on every call.
				String script = FilePopulationUtil.generateFileContent(criteriaFileId, UserContextUtil.getSuperAdminZohoSpaceId(), true, true);
	
				EvalExpression evalExp = EvalExpression.getInstance(referencer);
				Map<String, Object> crAndJoinMap = evalExp.getCriteriaAndJoinDetails(lookupFormBean, script);
	
				criteria = (Criteria) crAndJoinMap.get(CRITERIA_KEY);
				joinList = (List<Join>) crAndJoinMap.get(JOIN_DETAILS);
			} finally {
				ExecutionUtil.closeDependencies(referencer);
			}
		}
		return new Pair<Criteria, List<Join>>(criteria, joinList);
		}

	private ExecutionReferencer getExecutionRefForLookup(ZCFormField lookUpField, Map<String, Object> workFlowTempHash, String appLinkName, NView formBean) throws Exception {
		DelugeExecution execution = DelugeExecution.getInstance(UserContextUtil.getSuperAdminZohoSpaceId(),appLinkName);
		HashMap<String,Object> systemProps = AdapterUtil.getSystemPropertiesAsMap(appLinkName, false);
		ExecutionReferencer referencer;
		ZCForm formHavingLookUpField = lookUpField.getForm();
		// Inline subforms have no form link name to resolve by, so their referencer is built from
		// the form bean; other forms are resolved by link name.
		if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(formHavingLookUpField))) {
			referencer = execution.getReferencerForInlineSubForm(11, (DelugeFormBean)formBean,systemProps,workFlowTempHash);
		}else {
			referencer = execution.getReferencerBasedForm(Integer.valueOf(11), formHavingLookUpField.getFormLinkName(), systemProps,workFlowTempHash);
		}
		return referencer;
	}

	private NView getNView(ZCFormField lookupField, String appLinkName) throws Exception {
		// The space id is turned into a string by concatenation, and the app's symbol table
		// supplies the NView for the form that holds the lookup field.
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(""+ UserContextUtil.getSuperAdminZohoSpaceId(), appLinkName);
		return symbolTable.getNView(lookupField.getFormId());
	}
}
