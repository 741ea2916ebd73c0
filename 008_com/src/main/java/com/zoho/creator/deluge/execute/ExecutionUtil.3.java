package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Criteria;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.deluge.analyzer.WorkflowAnalyzer;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.livedata.WorkflowResult;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.util.ParserUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

// Static helpers that build criteria for views, forms and CPA lookups for Deluge execution.
public class ExecutionUtil {

	/**
	 * Messages are logged under EvalFunction's logger name, so they follow that logger's level and
	 * handlers.
	 */
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());
	/**
	 * Turns a stored criteria file into a Criteria for formLinkName. A null criteriaFileID throws
	 * here, while the other builders return null.
	 */
	public static Criteria getCachedCriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName,PageVariableStore pageVariableStore) throws Exception
	{
		String sharedBy = workflowTempHash.get("sharedBy");
		ExecutionReferencer refer = null;
		try
		{
			if(criteriaFileID == null)
			{
				throw new Exception("Invalid Criteria");
			}
			HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
			refer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
			ApplicationVariableStore appVariableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileID,Boolean.TRUE);
			loadAppAndPageVariables(refer, appVariableStore, pageVariableStore);
			EvalExpression evalExpr = EvalExpression.getInstance(refer);
			NView refNView = refer.getSymbolTable().getNView(formLinkName);
			WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(refer);
			CommonTree criteriaTree = null;
			try
			{
				criteriaTree = MetaManagerBeanImpl.getInstance().getScriptTree(criteriaFileID);
				analyze.analyzeCriteria(refNView, criteriaTree);
			}
			catch(Exception ex){
				throw ex;
			}
			Criteria ct = evalExpr.getCriteria(refNView, criteriaTree,CriteriaUtil.CriteriaContext.FILTER);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria. Exception captured ::::",e );
			throw e;
		}
		finally {
			ExecutionUtil.closeDependencies(refer);
		}
	}

	/**
	 * The referencer's special variable factory is replaced. pageVariableStore must not be null.
	 */
	public static void loadAppAndPageVariables(ExecutionReferencer referencer, ApplicationVariableStore appVariableStore, PageVariableStore pageVariableStore) {
		// With execution by id, page variables reach the script through the special variable
		// factory. Otherwise they are copied into the workflow result as local variables, after
		// the factory has been set from the app store alone.
		if(pageVariableStore.isExecutionById()) {
			//We need load variables from pageVariableStore to special variable list
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(appVariableStore, pageVariableStore));
		} else {
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(appVariableStore));
			WorkflowResult wfResult = referencer.getWfResult();
			Iterator<SpecialVariable> iterator = pageVariableStore.getVariables().iterator();
			while(iterator.hasNext()) {
				SpecialVariable variable = iterator.next();
				wfResult.addVariable(variable.getSpecialVariableName(), new LocalValueObject(variable.getSpecialValue()));
			}
		}
	}

	/**
	 * The file content is read with the current Zoho space id, not with a sharedBy value.
	 */
	public static CommonTree getCriteriaTree(Long criteriaFileID) throws Exception {
		String criteriaString=FilePopulationUtil.generateFileContent(criteriaFileID,AppCreatorUtil.getZohoSpaceId());
		// Only the lowercase "input." matches here, so the order of these two replacements does
		// not matter.
		criteriaString = criteriaString.replaceAll("input.", "");
		criteriaString = criteriaString.replaceAll("ZC_INPUT.", "");
		criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
		return ParserUtil.parseCriteria(criteriaString);
	}

	/**
	 * A null criteriaFileID yields null. When refer is null, an app-level referencer is built from
	 * sharedBy and appLinkName.
	 */
	public static Criteria getCriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName,ExecutionReferencer refer) throws Exception
	{
		String sharedBy = workflowTempHash.get("sharedBy");
		try
		{
			if(criteriaFileID == null)
			{
				return null;
			}
			if(refer == null){
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				refer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
			}
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileID,Boolean.TRUE);
			refer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			EvalExpression evalExpr = EvalExpression.getInstance(refer);
			// sharedBy must be a numeric string. A missing or non-numeric value throws
			// NumberFormatException, which is logged and rethrown.
			String criteriaString=FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			Criteria ct = evalExpr.getCriteria(formLinkName,criteriaString);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria. Exception captured ::::",e );
			throw e;
		}
		finally {
			// A referencer passed in by the caller is also given to closeDependencies here, not
			// only one built locally.
			ExecutionUtil.closeDependencies(refer);
		}
	}


	/**
	 * Builds the filter for a lookup that points at lookupRefForm. The script is evaluated in
	 * mainform's context, but the criteria are built against the lookup form's bean.
	 */
	public static FieldCriteria getCPALookupFilterCriteria(Long criteriaFileID, Hashtable<String, Object> workflowTempHash, String appLinkName, ZCForm mainform, ZCForm lookupRefForm,ExecutionReferencer refer) throws Exception
	{
		String sharedBy = (String) workflowTempHash.get("sharedBy");
		try
		{
			if(criteriaFileID == null)
			{
				return null;
			}
			// The file content is fetched before the referencer is built because the inline
			// subform check below needs it.
			String criteriaString=FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(sharedBy),Boolean.valueOf(true), true);
			if(refer == null){
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				DelugeExecution delugeExec = new DelugeExecution(Long.parseLong(sharedBy), appLinkName);
				if(mainform.isInlineSubForm()) {
					// Inline subforms reject the ZC_CRI_INPUT. prefix before any referencer or
					// bean is created. The check only applies when the caller passed no
					// referencer.
					if(criteriaString.contains("ZC_CRI_INPUT.")) {
						throw ExecutionException.getInstance(103,"dynamicCriteriaExcep","inputPrefixInAdvLookup", -1);
					}
					DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(sharedBy, appLinkName);
					// The parent form bean is found by form id inside the app bean for sharedBy
					// and appLinkName.
					DelugeFormBean mainFormBean = (DelugeFormBean)symbolTable.getNView(mainform.getFormId());
					refer = delugeExec.getReferencerForInlineSubForm(11, mainFormBean, systemProps, workflowTempHash);
				} else {
					refer = delugeExec.getReferencerBasedForm(11,mainform.getFormLinkName() ,systemProps, workflowTempHash);
				}
			}
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileID,Boolean.TRUE);
			refer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			EvalExpression evalExpr = EvalExpression.getInstance(refer);
			DelugeFormBean lookupRefFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean(sharedBy, lookupRefForm,true);
			FieldCriteria ct = (FieldCriteria) evalExpr.getCriteria(lookupRefFormBean,criteriaString,true);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria. Exception captured ::::",e );
			throw e;
		}
		finally {
			ExecutionUtil.closeDependencies(refer);
		}
	}
	/**
	 * This matches getCriteria with a referencer, but returns the FieldCriteria form of the
	 * result.
	 */
	public static FieldCriteria getCPACriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName,ExecutionReferencer refer) throws Exception
	{
		String sharedBy = workflowTempHash.get("sharedBy");
		try
		{
			if(criteriaFileID == null)
			{
				return null;
			}
			if(refer == null){
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				refer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
			}
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileID,Boolean.TRUE);
			refer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			EvalExpression evalExpr = EvalExpression.getInstance(refer);
			String criteriaString=FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			FieldCriteria ct = (FieldCriteria) evalExpr.getCriteria(formLinkName,criteriaString,true);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria. Exception captured ::::",e );
			throw e;
		}
		finally {
			ExecutionUtil.closeDependencies(refer);
		}
	}
	
	/**
	 * This always builds its own app-level referencer and evaluates against the bean of the given
	 * form.
	 */
	public static FieldCriteria getCPACriteriaForAutoViewForm(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, ZCForm form) throws Exception
	{
		String sharedBy = workflowTempHash.get("sharedBy");
		ExecutionReferencer refer = null;
		try
		{
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				refer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileID,Boolean.TRUE);
			refer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			EvalExpression evalExpr = EvalExpression.getInstance(refer);
			String criteriaString=FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			NView formBean = (NView) BeanCreationUtil.getFormBean(sharedBy, form,true);
			FieldCriteria ct = (FieldCriteria) evalExpr.getCriteria(formBean,criteriaString,true);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria. Exception captured ::::",e );
			throw e;
		}
		finally {
			ExecutionUtil.closeDependencies(refer);
		}
	}
	
	/**
	 * The app bean comes from the form's own application, so appLinkName only affects the
	 * referencer.
	 */
	public static Criteria getCriteriaForAutoViewForm(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, ZCForm form) throws Exception
	{
		String sharedBy = workflowTempHash.get("sharedBy");
		ExecutionReferencer refer = null;
		try
		{
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				refer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileID,Boolean.TRUE);
			refer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			EvalExpression evalExpr = EvalExpression.getInstance(refer);
			String criteriaString=FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			ZCApplication app = form.getApplicationMeta();
			ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy, app);
			NView formBean = (NView) BeanCreationUtil.getFormBean(sharedBy, appBean, form,true,true);
			Criteria ct = (Criteria) evalExpr.getCriteria(formBean,criteriaString);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria. Exception captured ::::",e );
			throw e;
		}
		finally {
			ExecutionUtil.closeDependencies(refer);
		}
	}

	/**
	 * A stateless form gets a referencer from DelugeExecution. Any other form gets one assembled
	 * here from its live input values. A null form falls back to the app-level referencer.
	 */
	public static Criteria getCriteria(Long criteriaFileID, Hashtable<String, Object> workflowTempHash, String appLinkName, String formLinkName, ZCForm form, int actionTypeInt, BaseContext baseContext) throws Exception
	{
		String sharedBy = (String) workflowTempHash.get("sharedBy");
		ExecutionReferencer refer = null;
		try
		{
			if(criteriaFileID == null)
			{
				return null;
			}
			if(form != null) { 
				if(form.isStatelessForm()) {
					DelugeExecution execution = null;
					// The current auth scope id is used when one is bound to this thread.
					// Otherwise baseContext's sharedBy is used.
					if(AuthUtil.variables.get() != null) {
						execution = DelugeExecution.getInstance(AuthUtil.variables.get().getScope().getScopeId(), appLinkName);
					} else {
						execution = DelugeExecution.getInstance(Long.valueOf(Long.parseLong(baseContext.getSharedBy())), appLinkName);
					}
					refer = execution.getReferencerBasedForm(actionTypeInt, form.getFormLinkName(), getSystemPropertiesMap(workflowTempHash), workflowTempHash);
				} else { 
					// The app bean is looked up from the form's application, not from appLinkName.
					DelugeAppBean appBean = getAppBean(sharedBy, form.getApplication().getApplicationLinkName());
					CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(form, workflowTempHash,actionTypeInt);
					LiveAppData runTimeApp = (LiveAppData) liveDataObj.getRunTimeApp();
					DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();
					SystemProperties sysProp = DelugeSystemProps.getInstance(actionTypeInt,getSystemPropertiesMap(workflowTempHash));
					// The limit is applied before sysProp is handed to DelugeImpl and
					// ClientInterfaceImpl.
					updateExecutionLimit((DelugeSystemProps) sysProp);
					DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
					ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), form.getFormId(), sysProp.getAdminZuID(), sysProp);
					MickyImpl qryInterface = new MickyImpl();
					DataSource datasource = new DataSourceImpl(appBean, external);
					// DataSourceImpl is built from external and then set back on it, so both refer
					// to each other.
					external.setDataSource(datasource);
					refer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(form.getFormId()), external, clientinterface, qryInterface, datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()), DelugeExecutionRestriction.getInstance(actionTypeInt));
				}
			}
			// This covers a null form; both form branches assign refer.
			if(refer == null){
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				refer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
			}
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileID,Boolean.TRUE);
			refer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			EvalExpression evalExpr = EvalExpression.getInstance(refer);
			// Appending "" turns the Object value into a String. A missing sharedBy becomes
			// "null", and parsing it throws NumberFormatException.
			String criteriaString=FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")+""),Boolean.valueOf(true), true);
			Criteria ct = evalExpr.getCriteria(formLinkName,criteriaString);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria. Exception captured ::::",e );
			throw e;
		}
		finally {
			ExecutionUtil.closeDependencies(refer);
		}
	}

	public static void logError(ExecutionReferencer ref){
		List<com.zoho.deluge.error.Logger> resultantLog = ref.getResultant().getLoggers();
		if(resultantLog != null){
			for(int errInd = 0; errInd < resultantLog.size(); ++errInd){
				com.zoho.deluge.error.Logger logger = resultantLog.get(errInd);
			}
		}
	}


}
