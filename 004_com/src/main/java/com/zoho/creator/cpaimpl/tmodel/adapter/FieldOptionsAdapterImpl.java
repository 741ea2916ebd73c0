/*
 * Builds the filter criteria and join list that narrow the records offered by a lookup field or a
 * kanban view. The lookup entry point picks one of two paths from BusinessUtil.isNewPopulation:
 * the old path runs the field's form-select workflow and reads the result from the workflow
 * message, while the new path generates the text of a stored criteria file and has Deluge's
 * EvalExpression turn it into criteria against the lookup's target form. Kanban filtering supports
 * only the new path. When no workflow or criteria file is configured, both criteria and joins come
 * back null.
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.clib.Pair;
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
	 * Single shared instance; the private constructor below means callers reach it only through
	 * getInstance.
	 */
	private static final FieldOptionsAdapterImpl INSTANCE = new FieldOptionsAdapterImpl();
	/**
	 * Keys read from the maps that the workflow message and EvalExpression return.
	 */
	private static final String CRITERIA_KEY = "criteria";
    private static final String JOIN_DETAILS = "joindetails";
    private static final String JOIN_LIST = "joinlist";
    
    private FieldOptionsAdapterImpl(){
		
	}
	
    /**
     * <p>This method is used for getting FieldOptionsAdapterImpl 
	 * instance.</p>
	 * @return FieldOptionsAdapterImpl - Instance
	 * 
	 * 
     */
	
	static FieldOptionsAdapterImpl getInstance(){
		return INSTANCE;
	}

	/**
	 * Both branches return a Pair, never null, though either half may be null.
	 */
	@Override
	public Pair<Criteria, List<Join>> getLookupFilterCriteriaAndJoins(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception {
		if (BusinessUtil.isNewPopulation()) {
			return getFilterCriteriaJoinsForNewPopulation(lookupField, workFlowTempHash);
		}
		return getFilterCriteriaJoinsForOldPopulation(lookupField, workFlowTempHash);
	}

	@Override
	public Pair<Criteria, List<Join>> getKanbanFilterCriteriaAndJoins(ZCFormField lookupField, ZCView view, Map<String, Object> workflowTempHash) throws Exception {
		if (BusinessUtil.isNewPopulation()) {
			// The criteria file id comes from the view's kanban custom filter, not from the field.
			Long criteriaFileId = view.getKanbanCustomFilterCritFileId();
			return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workflowTempHash, criteriaFileId);
		}
		// Kanban filtering has no old-population implementation, so that mode fails with this
		// exception.
		throw new DataProcessException("Old Population is not supported");
	}

	/**
	 * A lookup without a form-select criteria workflow entity passes a null file id, which yields
	 * a Pair of two nulls.
	 */
	private Pair<Criteria, List<Join>> getFilterCriteriaJoinsForNewPopulation(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception {
		Form_Select_Criteria_Workflow formSelCriteriaWrkFlw = lookupField.getFormSelectCriteriaWorkflowEntity();
		if (formSelCriteriaWrkFlw != null) {
			return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workFlowTempHash, formSelCriteriaWrkFlw.getFileId());
		}
		return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workFlowTempHash, null);
	}

	private Pair<Criteria, List<Join>> getFilterCriteriaJoinsForOldPopulation(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception {
		Criteria criteria = null;
		List<Join> joinList = null;
		Form_Select_Workflow formSelectWF = lookupField.getFormSelectWorkflowEntity();
		// Without a form-select workflow entity the method skips execution and returns a Pair of
		// two nulls.
		if (formSelectWF != null) {
			ClientInterfaceImpl clientObject = AdapterUtil.getClientObject(lookupField.getFormId());
			ExecuteWorkFlow exec = new ExecuteWorkFlow();
			// The workflow runs under the client object and the connection context of the
			// application that owns the form, with the temp hash as its input data.
			exec.start("appcreatorgen", formSelectWF.getWorkflowId(), workFlowTempHash, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));
			WorkFlowMessage wfMessage = exec.getMessage();
	        Map<String, Object> crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
	        criteria = (Criteria)crAndJoinMap.get(CRITERIA_KEY);
	        // On this path the joins sit one level deeper, in a nested map under the join-details
	        // key.
	        Map<String, Object> joinMap = (Map<String, Object>) crAndJoinMap.get(JOIN_DETAILS);
	        joinList = (List<Join>) joinMap.get(JOIN_LIST);
		}
		return new Pair<Criteria, List<Join>>(criteria,joinList);
	}
	
	private Pair<Criteria, List<Join>> getFilterCriteriaAndJoinsForGivenFileId(ZCFormField lookupField, Map<String, Object> workFlowTempHash, Long criteriaFileId) throws Exception {
		Criteria criteria = null;
		List<Join> joinList = null;
		// A null file id skips all evaluation and returns a Pair of two nulls.
		if(criteriaFileId != null) {
			ZCForm zcForm = lookupField.getForm();
			ZCApplication zcApp = zcForm.getApplication();
			// A form that yields no application is resolved through the lookup field's component
			// id as an inline-subform case; if that also fails, the error names the form id.
			if(zcApp==null) {
				zcApp = CPAImplUtil.getAppForLookupFieldOfInlineSubForm(lookupField.getFormComponentId());
			}
			if (zcApp == null) {

				throw new DataProcessException(DataProcessException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "ZCApplication for the Form [" + zcForm.getFormId() + "]" });
			}

			String appLinkName = zcApp.getApplicationLinkName();
			NView formBean = getNView(lookupField, appLinkName);
			ExecutionReferencer referencer = null;
			try {
				referencer = getExecutionRefForLookup(lookupField, workFlowTempHash, appLinkName, formBean);
				// The lookup component's bean refers to the target form's bean, and the criteria
				// script is evaluated against that bean.
				DelugeFormComponentBean lookupCompBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(lookupField.getFormComponentId());
				DelugeFormBean lookupFormBean = lookupCompBean.getRefNView();
				// The criteria file's content is generated as script text under the super-admin
				// space id, then parsed into criteria and joins.
				String script = FilePopulationUtil.generateFileContent(criteriaFileId, UserContextUtil.getSuperAdminZohoSpaceId(), true, true);
				EvalExpression evalExp = EvalExpression.getInstance(referencer);
				Map<String, Object> crAndJoinMap = evalExp.getCriteriaAndJoinDetails(lookupFormBean, script);
				criteria = (Criteria) crAndJoinMap.get(CRITERIA_KEY);
				// Here the join list is read directly under the join-details key, unlike the
				// old-population path, which reads a nested map.
				joinList = (List<Join>) crAndJoinMap.get(JOIN_DETAILS);
			} finally {
				// Runs whether evaluation succeeded or threw, so the referencer's dependencies are
				// closed on every exit from the try.
				ExecutionUtil.closeDependencies(referencer);
			}
		}
		return new Pair<Criteria, List<Join>>(criteria,joinList);
	}

	/**
	 * Builds the Deluge execution context for the form that holds the lookup field, using system
	 * properties for the application and the caller's temp hash.
	 */
	private ExecutionReferencer getExecutionRefForLookup(ZCFormField lookUpField, Map<String, Object> workFlowTempHash, String appLinkName, NView formBean) throws Exception {
		DelugeExecution execution = DelugeExecution.getInstance(UserContextUtil.getSuperAdminZohoSpaceId(), appLinkName);
		HashMap<String, Object> systemProps = AdapterUtil.getSystemPropertiesAsMap(appLinkName, false);
		ZCForm formHavingLookUpField = lookUpField.getForm();
		ExecutionReferencer referencer;
		// A page id of 0 marks an inline subform
		if (formHavingLookUpField.getPageId() == 0) {
			referencer = execution.getReferencerForInlineSubForm(11, (DelugeFormBean) formBean, systemProps, workFlowTempHash);
		} else {
			referencer = execution.getReferencerBasedForm(11, formHavingLookUpField.getFormLinkName(), systemProps, workFlowTempHash);
		}
		return referencer;
	}

	/**
	 * Fetches the application's symbol table under the super-admin space id, which is converted to
	 * a String, and returns the view bean for the lookup field's form.
	 */
	private NView getNView(ZCFormField lookupField, String appLinkName) throws Exception {
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean("" + UserContextUtil.getSuperAdminZohoSpaceId(), appLinkName);
		NView formBean = symbolTable.getNView(lookupField.getFormId());
		return formBean;
	}
	
}
