package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.query.RelatedQuery;
import com.zoho.deluge.query.SelectColumn;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

// Static helpers that build criteria, formulas and lookups for Deluge script execution.
public class ExecutionUtil 
{
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	public static Criteria getCriteria(Long criteriaFileID,  Hashtable<String, Object> workflowTempHash, String appLinkName, String formLinkName,ZCForm zcForm, int actionType, BaseContext baseContext) throws Exception {
		String ownerZUID = (String)workflowTempHash.get("sharedBy");
		ExecutionReferencer referencer = null;
		Criteria ct = null;
		try
		{
			// A null criteria file id returns null. The finally block still runs with no
			// referencer.
			if(criteriaFileID == null)
			{
				return null;
			}
			if(zcForm != null) {
				if(zcForm.isStatelessForm()) {
					// Stateless forms take their DelugeExecution from the current AuthUtil scope
					// id when one is set on this thread. Otherwise they fall back to the sharedBy
					// id on baseContext.
					DelugeExecution execution = AuthUtil.variables.get() != null ? com.zoho.creator.deluge.execute.DelugeExecution.getInstance(AuthUtil.variables.get().getScope().getScopeId(), appLinkName) : com.zoho.creator.deluge.execute.DelugeExecution.getInstance(Long.parseLong(baseContext.getSharedBy()), appLinkName);
					referencer = execution.getReferencerBasedForm(actionType, zcForm.getFormLinkName(), getSystemPropertiesMap(workflowTempHash), workflowTempHash);
				}else {
					DelugeAppBean appBean = getAppBean(ownerZUID, zcForm.getApplication().getApplicationLinkName());
					CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(zcForm, workflowTempHash, actionType);
					LiveAppData runTimeApp = (LiveAppData) liveDataObj.getRunTimeApp();
					DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();
					SystemProperties sysProp = DelugeSystemProps.getInstance(actionType, getSystemPropertiesMap(workflowTempHash));
					// Execution limits from the app bean are set on sysProp before sysProp is
					// passed to DelugeImpl.
					updateExecutionLimit((DelugeSystemProps)sysProp, appBean);
					DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
					ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(),  zcForm.getFormId(), sysProp.getAdminZuID());
					MickyImpl qryInterface = new MickyImpl();
					DataSource datasource = new DataSourceImpl(appBean, external);
					// The datasource and external refer to each other: the datasource is built
					// with external, then handed back to it.
					external.setDataSource(datasource); 
					referencer = ExecutionReferencer.getInstance( (SymbolTable)appBean, (RunTimeApp)runTimeApp, runTimeApp.getForm(zcForm.getFormId()), external, clientinterface, qryInterface, datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()));
				}
			}
			// Reached when zcForm is null, or when the form branch produced no referencer. The
			// referencer is then built for the whole app.
			if(referencer == null ) {
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				referencer = getReferencerBasedApp(ownerZUID, appLinkName, systemProps);
			}

			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			// sharedBy is turned into text before parsing, so any value whose text is a number
			// works. A missing value becomes "null" and fails with NumberFormatException.
			String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(""+workflowTempHash.get("sharedBy")),true,true);
			ct = (Criteria) evalExpr.getCriteria( formLinkName, criteriaString);
			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
			throw e;
		}finally {
			// Closes the referencer built in this method on both success and failure.
			closeDependencies(referencer);
		}
		return ct;
	}

	/**
	 * Builds a field-level criteria from the criteria file. An app-wide referencer is created only
	 * when none is passed in.
	 */
	public static FieldCriteria getCPACriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash,
			String appLinkName, String formLinkName, ExecutionReferencer referencer) throws Exception {
		String ownerZUID = (String) workflowTempHash.get("sharedBy");
		FieldCriteria ct = null;
		try {
			if (criteriaFileID == null) {
				return null;
			}
			if(referencer == null ) {
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				referencer = getReferencerBasedApp(ownerZUID, appLinkName, systemProps);
			}
			
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			// Unlike getCriteria, the CPA variants strip on-premise tags from the generated
			// criteria text before evaluating it.
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			ct = (FieldCriteria) evalExpr.getCriteria(formLinkName, criteriaString, true);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
			throw e;
		} finally {
			// This closes the referencer even when the caller passed it in, so a caller must not
			// use its referencer after this call returns.
			closeDependencies(referencer);
		}
		
		return ct;
	}

	/**
	 * Same as getCPACriteria, but the criteria is evaluated against the form bean of the given
	 * form instead of a form link name.
	 */
	public static FieldCriteria getCPACriteriaForAutoViewForm(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, ZCForm form) throws Exception {
		String ownerZUID = (String)workflowTempHash.get("sharedBy");
		FieldCriteria ct = null;
		ExecutionReferencer referencer = null;
		try {			
			HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);		
			referencer = getReferencerBasedApp(ownerZUID, appLinkName, systemProps);
			
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			NView formBean = (NView)BeanCreationUtil.getFormBean(ownerZUID, form, true);
			ct = (FieldCriteria) evalExpr.getCriteria(formBean, criteriaString, true);
			
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
				throw e;
			} finally {
				closeDependencies(referencer);
			}
			
			return ct;
	}
	
	/**
	 * Like getCriteriaForAutoViewForm's CPA variant, but it builds the form bean from the form's
	 * application bean and returns a query Criteria.
	 */
	public static Criteria getCriteriaForAutoViewForm(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, ZCForm form) throws Exception {
		String ownerZUID = (String)workflowTempHash.get("sharedBy");
		Criteria ct = null;
		ExecutionReferencer referencer = null;
		try {			
			HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);		
			referencer = getReferencerBasedApp(ownerZUID, appLinkName, systemProps);
			
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			
			ZCApplication app = form.getApplicationMeta();
			ApplicationBean appBean = BeanCreationUtil.getAppBean(ownerZUID, app);
			
			NView formBean = (NView)BeanCreationUtil.getFormBean(ownerZUID, appBean, form, true, true);
			ct = (Criteria) evalExpr.getCriteria(formBean, criteriaString);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
				throw e;
			} finally {
				closeDependencies(referencer);
			}
			return ct;
	}
		
	public static void logError(ExecutionReferencer reference) {
        List<com.zoho.deluge.error.Logger> resultantLog = reference.getResultant().getLoggers();
        if (resultantLog != null) {
            for (int errInd = 0; errInd < resultantLog.size(); errInd++) {
                com.zoho.deluge.error.Logger logger = resultantLog.get(errInd);
            }
        }
    }

	/**
	 * Loads every record whose primary key is in recPK and runs the formula script once per
	 * record.
	 */
	public static void calculateFormula(ZCApplication app, ZCForm form, SystemProperties sysProp, Long[] recPK, Long fileID) throws Exception {


		Persistence pers = PopulationUtil.getPersistence();
		com.adventnet.ds.query.SelectQuery  qry = new SelectQueryImpl(new Table(form.getTableName()));		
		qry.addSelectColumn(new Column(null,"*"));
		qry.setCriteria(new Criteria(new Column(form.getTableName(),form.getPKColumnName()),recPK,8));
		DataObject dobj = pers.get(qry);
		// Each record gets its own single-entity EntitySet and a separate script run. The script
		// text is read again for every record.
		java.util.Iterator<Row> records = dobj.getRows(form.getTableName());
		while(records.hasNext()) {
			Row eachRecord = records.next();
			Entity entity = Util.convertRowToEntity(eachRecord, form.getPKColumnName());
			EntitySet entitySet = new EntitySet();
			entitySet.addEntity(entity, Boolean.TRUE);
			String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(),true,true);
			calculateFormula(app, form, sysProp, script, null, entitySet);
		}
	}
	/**
	 * Runs a script against live data when creatorLiveData has a run-time app. Otherwise it builds
	 * a run-time form from entitySet.
	 */
	public static Resultant calculateFormula(ZCApplication app, ZCForm form, SystemProperties sysProp, String script, CreatorDelugeDataSource creatorLiveData, EntitySet entitySet) throws Exception {	
		RunTimeForm runTimeForm = null;
		// If there is neither live data nor an entitySet, runTimeApp, runTimeForm and
		// delugeFileSource all stay null and the script runs without form data.
		boolean hasRunTimeApp = (creatorLiveData != null && creatorLiveData.getRunTimeApp() != null);;
		RunTimeApp runTimeApp =  null;
		DelugeFileSource delugeFileSource = null;
		if( hasRunTimeApp) {
			runTimeApp = creatorLiveData.getRunTimeApp();
			delugeFileSource = creatorLiveData.getDelugFileSource();
			runTimeForm = runTimeApp.getForm(form.getFormId());
		}else if(entitySet != null) {
			runTimeApp = BasicExecutionUtil.getRunTimeApp(""+sysProp.getAdminZuID(), app.getApplicationId());
			runTimeForm = BasicExecutionUtil.getRunTimeForm(form, entitySet);
			// The run-time form is registered on the app so the referencer can reach it through
			// runTimeApp.
			runTimeApp.addForm(runTimeForm);
			delugeFileSource  = new CreatorDelugeFileSource();
		}
		
		// The app bean is looked up by the Zoho space id, while the run-time app above is keyed by
		// the admin ZUID from sysProp.
		ApplicationBean appBean = BeanCreationUtil.getAppBean(""+AppCreatorUtil.getZohoSpaceId(), app);
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
		MickyImpl qryInterface = new MickyImpl();
		Resultant result = null;
        // try-with-resources closes the datasource when the script finishes or throws. This
        // overload does not call closeDependencies.
        try ( DataSource datasource = new DataSourceImpl((DelugeAppBean) appBean, external) ) { 
			external.setDataSource(datasource);
			ExecutionReferencer referencer = ExecutionReferencer.getInstance( (SymbolTable)appBean, runTimeApp, runTimeForm, external, null, qryInterface, datasource, new ConnectionInterfaceImpl(null));
			result = executeScript(referencer, script);	
		}
		return result;
	}
	
	/**
	 * Builds a form-based referencer for formLinkName and runs the file's script. The referencer
	 * is closed whether or not the script throws.
	 */
	public static Resultant calculateFormula(String appLink, String formLinkName, HashMap<String, Object> systemProps, Hashtable<String, Object> workflowTemplateVars,  Long fileID) throws Exception {
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		String adminZuid = sysProp.getAdminZuID().toString();
		DelugeExecution execution = com.zoho.creator.deluge.execute.DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		ExecutionReferencer referencer = null;
		
		try {
			referencer = execution.getReferencerBasedForm(11, formLinkName, systemProps, workflowTemplateVars);
			String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(),true,true);
	
			Resultant result = executeScript(referencer, script);
			return result;
		}finally {
			closeDependencies(referencer);
		}
    }

	/**
	 * Builds the lookup query for lookupCompID and runs the lookup script. A non-null subFormField
	 * means the lookup sits inside that subform.
	 */
	public static Resultant processLookup(ZCApplication app, ZCForm form, ZCFormField subFormField,
			HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, Long fileID, Long lookupCompID)
			throws Exception {
		ExecutionReferencer referencer = null;
		try {
			String formLinkName = form.getFormLinkName();
			SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
			String appLink = app.getApplicationLinkName();
			String adminZuid = sysProp.getAdminZuID().toString();
			DelugeExecution execution = com.zoho.creator.deluge.execute.DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
			String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(),true,true);
			DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(adminZuid, appLink);
			DelugeFormBean parentFormBean=(DelugeFormBean) symbolTable.getFormBean(formLinkName);
			List<Long> columns = new ArrayList<Long>();
			Map<Long,Long> fieldsMap = new HashMap<Long,Long>();
			SelectQuery qryObj = null;
			DelugeFormBean lookupFormBean =null;
			RelatedFormComponentBean lookupCompBean=null;
			DelugeFormComponentBean formCompBean=null;
			ZCFormField formField = null;
			if(subFormField != null) {
				DelugeFormComponentBean subformCompBean = (DelugeFormComponentBean) parentFormBean.getFormComponentBean(subFormField.getFormComponentId()); 
				DelugeFormBean subformBean = subformCompBean.getRefNView();
				subformBean.loadNViewCompDetails();
				
				formCompBean = (DelugeFormComponentBean)subformBean.getFormComponentBean(lookupCompID); 
				lookupCompBean= (RelatedFormComponentBean)formCompBean;
				lookupFormBean = lookupCompBean.getRefNView();
				// A failure to load the lookup form's component details is logged at INFO and
				// swallowed, so the lookup continues with whatever details were already loaded.
				try {
					lookupFormBean.loadNViewCompDetails();	
				}
				catch (Exception ex) {
					logger.log(Level.INFO, "Unable to get form fields for inline subform : "+ subformBean.getFormLinkName() + "\n"+ ex.getMessage(), ex);
				}
				// Inside a subform, the referencer is built on the subform bean rather than on the
				// parent form.
				referencer = execution.getReferencerForInlineSubForm(11, subformBean, systemProps, workflowTempHash);

				formField = form.getFormField(subFormField.getFormComponentId());
				// A subform lookup is resolved in two steps: first the subform field, then the
				// lookup field inside the subform's referenced form.
				formField = formField.getRefForm().getFormField(lookupCompID);
			}else {
				formCompBean = (DelugeFormComponentBean)parentFormBean.getFormComponentBean(lookupCompID); 
				lookupCompBean= (RelatedFormComponentBean)formCompBean;
				lookupFormBean = lookupCompBean.getRefNView();
				referencer = execution.getReferencerBasedForm(11, formLinkName, systemProps, workflowTempHash);
				formField = form.getFormField(lookupCompID);
			}
			// The lookup query always selects the lookup form's primary key and its based id
			// column. Display columns are added after these.
			qryObj = new SelectQuery(new com.zoho.deluge.query.Table(lookupFormBean.getTableName()));
			qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(),lookupFormBean.getPk()));
			qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(),lookupFormBean.getBasedIDColumn()));
			// At most 200 lookup records are fetched, starting from the first.
			qryObj.setRange(new Range(1, 200));
			NViewComponent recLinkIDComp=lookupFormBean.getNViewCompDetail(lookupCompBean.getRefNViewComp());
			// The first entry in columns is the lookup's referenced component. Display field ids
			// follow in iteration order.
			columns.add(recLinkIDComp.getComponentID());
			Iterator<ZCFormField> combinedLookupItr = formField.getCombinedLookupFormFields();		
			while(combinedLookupItr.hasNext()) {
				ZCFormField displayField = combinedLookupItr.next();
				columns.add(displayField.getFormComponentId());
				// fieldsMap maps each composite sub-component id to its group field id. A display
				// field whose id is already a key was covered by an earlier group subquery, so it
				// gets no select column of its own. Its id is still added to columns above.
				if(!fieldsMap.containsKey(displayField.getFormComponentId())) {
					// Composite fields are fetched through a related sub-query on their group table
					if(displayField.isCompositeComponent()) {
						ZCFormField groupField = displayField.getGroupField();
						// From here displayField is the group field, so the select column added
						// below is the group's column on the lookup table, not the
						// sub-component's.
						displayField = groupField;
						NView refForm = (NView)formCompBean.getRefNView();
						refForm.loadNViewCompDetails();
						NViewComponent groupComp =refForm.getNViewCompDetail(groupField.getFormComponentId());
						NView refNView = groupComp.getRefNView();
						String groupTableName=refNView.getTableName();
						
						SelectQuery childQuery = new SelectQuery(new com.zoho.deluge.query.Table(groupTableName));
						// The child query selects the group table's key and the referenced form's
						// key, followed by every sub-component column of the group.
						childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(groupTableName, groupTableName), refNView.getPk()));
						childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(refForm.getTableName(), refForm.getTableName()), refForm.getPk()));
						Iterator<String> composSubCompLinkItr = refNView.getNViewComponents().keySet().iterator();
						while (composSubCompLinkItr.hasNext()) {
							String linkName = composSubCompLinkItr.next();
							NViewComponent subComp = refNView.getNViewCompDetail( linkName);
							childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(groupTableName, groupTableName), subComp.getColumnName()));
							fieldsMap.put(subComp.getComponentID(), groupField.getFormComponentId());
	                    }
						childQuery.setCriteria(new Criteria(new Column(refForm.getTableName(), refForm.getPk()), null, 8));
						Join refJoin = new Join(new Table(refForm.getTableName()),new Table(groupTableName),new String[]{groupComp.getColumnName()},new String[]{refNView.getPk()},1);
						childQuery.addJoin(refJoin);
						RelatedQuery relQuery = new RelatedQuery(new com.zoho.deluge.query.Table(refForm.getTableName()),groupComp.getColumnName(),childQuery,groupTableName,new com.zoho.deluge.query.Column(new com.zoho.deluge.query.Table(refForm.getTableName()),refForm.getPk()), refNView.getPk(),true); 
						qryObj.addSubQueries(relQuery);
					}
					qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(),displayField.getColumnName()));
				}
			}
			Resultant result = executeLookupCriteria(referencer, script, lookupFormBean, columns, qryObj, fieldsMap);
			return result;
		}finally {
			closeDependencies(referencer);
		}
	}
}
