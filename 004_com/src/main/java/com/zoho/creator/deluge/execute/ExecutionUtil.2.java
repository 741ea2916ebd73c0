package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.analyzer.WorkflowAnalyzer;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.livedata.WorkflowResult;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.util.ParserUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class ExecutionUtil {

	static Logger logger = Logger.getLogger(EvalFunction.class.getName());
	
	private static ExecutionReferencer getReferencerObjectForFormula(ZCForm form, Row tableRow, Hashtable workflowTempVars,
			int actionTypeInt) throws Exception {
		// workflowTempVars must contain "System.adminZUID". A missing key throws a
		// NullPointerException from toString.
		DelugeAppBean appBean = getAppBean (workflowTempVars.get("System.adminZUID").toString(), form.getApplication().getApplicationLinkName());
		CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(form, workflowTempVars, Integer.valueOf(actionTypeInt));
		LiveAppData runTimeApp = (LiveAppData) liveDataObj.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();
		SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(actionTypeInt), getSystemPropertiesMap(workflowTempVars));
		updateExecutionLimit((DelugeSystemProps) sysProp, appBean);
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
		ExecutionReferencer referencer = null;
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), form.getFormId(),sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		// The data source and the DelugeImpl refer to each other, so the data source is wired in
		// after both exist.
		external.setDataSource(datasource);
		referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(form.getFormId()), external, clientinterface,qryInterface,datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()));
		DelugeExecution.addScriptFieldsToEntity(referencer,tableRow,form,workflowTempVars);
		return referencer;
	}
	
	public static void calculateFormula(FormRecordContext formRecordContext, Row tableRow, int actionTypeInt, ZCForm form, Hashtable workflowTempVars) throws Exception{
		ExecutionReferencer reference = null;
		try{
			if (formRecordContext != null) {
				LiveUpdateContext mainContext = formRecordContext.getMainContext();
				// With a context, both the form argument and workflowTempVars are ignored. The
				// main context's form and template vars are used instead.
				form = mainContext.getForm();
				reference = getReferencerObjectForFormula(form, tableRow, formRecordContext.getWorkflowTemplateVars(), actionTypeInt);
			} else {
				reference = getReferencerObjectForFormula(form, tableRow, workflowTempVars, actionTypeInt);
			}
		}finally{
			// Runs even when building the referencer throws, in which case reference is still
			// null. Nothing built here is returned; the only effect is what building the
			// referencer does to tableRow.
			closeDependencies(reference);
		}
	}
	
	private static EntitySet getEntitySetBasedForm(FormRecordContext formrecordContext, int actionTypeInt, LiveAppData runTimeApp) throws Exception {
		 DelugeAppBean appBean = getAppBean (formrecordContext);
		 ZCForm form = formrecordContext.getMainContext().getForm();
		 EntitySet updatedEntitySet = new EntitySet();
		 Row updatedRow =  formrecordContext.getUpdatedRow();
	    Entity entity =  Util.convertRowToEntity(updatedRow, form.getPKColumnName());
	    DelugeFormBean formBean = (DelugeFormBean)appBean.getFormBean(form.getFormLinkName());
	    NView nview = (NView) formBean;
	    Iterator<ZCFormField> comps = form.getCompositeFields().iterator();
	    while (comps.hasNext()) {
	    	ZCFormField field = comps.next();
	    	if (field != null) {
	    		String compName = field.getLabelName();
				logger.log(Level.INFO, "---compName--- {0}", compName);
	    		NViewComponent nviewComp = nview.getNViewCompDetail(compName);
	    		Object altPK = entity.getValue(nviewComp.getColumnName());
				logger.log(Level.INFO, "---altPK--- {0}", altPK);
	    		// Composite fields with no stored value are left unchanged.
	    		if(altPK!=null) {
	    		SelectQuery qry = new SelectQueryImpl(new Table(nviewComp.getRefNViewTableName()));
	    		qry.addSelectColumn(new Column(null,"*"));
	    		qry.setCriteria(new Criteria(new Column(nviewComp.getRefNViewTableName(), nviewComp.getRefNViewTableName()+"_PK"),altPK,0));
	    		Persistence pers = PopulationUtil.getPersistence();
	    		DataObject dobj = pers.get(qry);
				// This try guards only the logging; query errors from pers.get propagate.
				try {
					logger.log(Level.INFO, "---refTable--- {0}", nviewComp.getRefNViewTableName());
					logger.log(Level.INFO, "---dobj--- {0}", dobj);
				} catch (Exception e) {
					logger.log(Level.INFO, "---Exception caught---");
				}
				Iterator<Row> records = dobj.getRows(nviewComp.getRefNViewTableName());
	    		Entity newEntity = null;
				// Only the first referenced row is used. Its PK and the main entity's column are
				// both set to the same new group PK, so the two stay linked.
				if (records.hasNext()) {
					Row eachRecord = records.next();
					newEntity = Util.convertRowToEntity(eachRecord, nviewComp.getRefNViewPK());
					Long altPKNew = getGroupFieldPK(runTimeApp, (DelugeFormComponentBean) nviewComp);
					entity.addOrUpdateColumn(nviewComp.getColumnName(), altPKNew);
					newEntity.addOrUpdateColumn(nviewComp.getRefNViewPK(), altPKNew);
					runTimeApp.getForm(nviewComp.getRefNView().getGroupFormID()).getEntitySet().addEntity(newEntity);
					}
	    		}
				
	    	}
	    }
	    updatedEntitySet.addEntity(entity, Boolean.TRUE);
	    return updatedEntitySet;
	}

	public static Long getValueFromRow(Row dataRow, LiveAppData runTimeApp, NView formBean, NViewComponent formField, List<String> selectColumnsList) {
		List<Row> dataRows = new ArrayList();
		dataRows.add(dataRow);
		// With a single row the de-duplication never skips it, so this returns that row's PK
		// value.
		List<Long> value = (List) getValueFromRows(dataRows.iterator(), runTimeApp, formBean, formField, selectColumnsList);
		if (!value.isEmpty()) {
			return value.get(0);
		}
		return null;
	}

	public static void getValueFromGroupTableRows(Iterator<Row> dataRows, LiveAppData runTimeApp, RunTimeForm runTimeForm, NView nview) {
		// Entities go into the app that owns nview, which may differ from the app passed in.
		runTimeApp = (LiveAppData) runTimeApp.getApp(nview.getAppID());
		String tableName = runTimeForm.getTableName();
		while (dataRows.hasNext()) {
			Row dataRow = dataRows.next();
			List<String> columns = dataRow.getColumns();
			// The PK column name is derived from the table name; for example, table "T1" gives
			// "T1_PK".
			Entity entity = new Entity(runTimeForm.getTableName(), runTimeForm.getTableName()+"_PK");
			for (int i = 0; i < columns.size(); i++) {
				String refCol = (String) columns.get(i);
				Object refValue = dataRow.get(refCol);
				entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(tableName), refCol, refValue));
			}
			boolean isFormExist = runTimeApp.containsForm(runTimeForm.getFormID());
			// The first row for an absent form creates a new RunTimeForm. Later rows land in that
			// form's entity set. The runTimeForm argument itself is never added.
			if (isFormExist) {
				runTimeApp.getForm(runTimeForm.getFormID()).getEntitySet().addEntity(entity);
			} else {
				EntitySet refEntitySet = new EntitySet();
				refEntitySet.addEntity(entity);
				RunTimeForm refRunTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeForm.getFormID(), runTimeForm.getTableName(), refEntitySet);
				runTimeApp.addForm(refRunTimeForm);
			}
		}
	}

	private static Object getValueFromRows(Iterator<Row> dataRows, NView formBean) {
		List<Object> value = new ArrayList();
		String pkColumnName = formBean.getPk();
		while (dataRows.hasNext()) {
			Row dataRow = (Row) dataRows.next();
			Long pkValue = (Long) dataRow.get(pkColumnName);
			value.add(pkValue);
		}
		return value;
	}

	public static Object getValueFromRows(Iterator<Row> dataRows, LiveAppData runTimeApp, NView formBean, NViewComponent formField, List<String> selectColumns) {
		return getValueFromRows(dataRows, runTimeApp, formBean, formField, true, selectColumns);
	}

	public static Object getValueFromRows(Iterator<Row> dataRows, LiveAppData runTimeApp, NView formBean, NViewComponent formField, boolean subFormEntity, List<String> selectColumns) {
		List<Object> value = new ArrayList();
		String tableName = formBean.getTableName();
		List valList = new ArrayList();
		while (dataRows.hasNext()) {
			Row dataRow = (Row) dataRows.next();
			// Rows are de-duplicated on formField's column. Only the first row for each value
			// becomes an entity and contributes its PK. A second row with a null value is skipped
			// as well.
			if (!valList.contains(dataRow.get(formField.getColumnName()))) {
				valList.add(dataRow.get(formField.getColumnName()));
				String refCol = null;
				// Negative placeholder key, used only for subform rows whose PK value is not a
				// Long. For example, a clock reading of 1000 ms gives -1000. It is recomputed for
				// each distinct row.
				long pk = System.currentTimeMillis() * -1L;
				Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
				for (int i = 0; i < selectColumns.size(); i++) {
					refCol = (String) selectColumns.get(i);
					Object refValue = dataRow.get(refCol);
					if ((formField.isSubForm()) && (refCol.equals(formBean.getPk())) && (!(refValue instanceof Long))) {
						refValue = Long.valueOf(pk);
					}
					entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(tableName), refCol, refValue));
				}
				boolean isSameApp = false;
				boolean isFormExist = false;
				// A null app ID on formBean counts as the current app. Only then is the form
				// looked up in runTimeApp.
				if ((formBean.getAppID() == null) || (runTimeApp.getAppID().equals(formBean.getAppID()))) {
					isSameApp = true;
					isFormExist = runTimeApp.containsForm(formBean.getFormID());
				}
				addEntityToForm((DelugeFormComponentBean) formField, entity, runTimeApp, isFormExist, isSameApp, subFormEntity);
				value.add(dataRow.get(formBean.getPk()));
			}
		}
		return value;
	}

	private static List<Object> getPKValues(String relTableName, String columnName, Object[] value, String pkColumnName) throws DataAccessException {
		// Fetches the rows of relTableName where columnName matches value, and collects
		// pkColumnName from each.
		Iterator<Row> relRows = getRecord(relTableName, columnName, value, null);
		List<Object> pks = new ArrayList<Object>();
		while (relRows.hasNext()) {
			Row row = relRows.next();
			pks.add(row.get(pkColumnName));
		}
		return pks;
	}
	
	/**
	 * The referencer is built without a form: the client interface gets a null form ID, and there
	 * is no current RunTimeForm.
	 */
	public static ExecutionReferencer getReferencerBasedApp(String ownerZUID, String appLinkName, HashMap<String, Object> systemProps) throws Exception {
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
		RunTimeApp runTimeApp = new LiveAppData(ownerZUID, appBean.getAppID());
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		updateExecutionLimit((DelugeSystemProps) sysProp, appBean);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null , sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		external.setDataSource(datasource);
		ExecutionReferencer referencer =ExecutionReferencer.getInstance(appBean, runTimeApp, null, external, clientinterface, qryInterface,datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()));
		return referencer;
	}
	
	/**
	 * The passed referencer is always closed once evaluation starts, so callers must not reuse it.
	 * Parse and analysis errors are thrown before the try and leave it open. An ExecutionException
	 * is stored on the resultant and gives null, while other failures propagate.
	 */
	public static Object evaluateBooleanCriteria(NView refNView, String criteria, ExecutionReferencer reference) throws ExecutionException, Exception{
		CommonTree criteriaTree = null;
		// Strips the input prefixes before parsing. "input." is removed first; "ZC_INPUT." is
		// matched case-sensitively and needs its own pass.
		criteria = criteria.replaceAll("input.", "");
		criteria = criteria.replaceAll("ZC_INPUT.", "");
		criteriaTree = ParserUtil.parseCriteria(criteria);
		WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(reference);
		analyze.analyzeCriteria(refNView, criteriaTree);
		try{
			EvalExpression booleanCriteriaExecution = EvalExpression.getInstance(reference);
			return booleanCriteriaExecution.evaluateCriteria(criteriaTree);
		}catch (ExecutionException eex) {
			reference.getResultant().setExecException(eex);
			return null;
		}finally {
					closeDependencies(reference);
		}
	}

	public static Criteria getCachedCriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName,HashMap<String,Object> paramDetails) throws Exception
	{
		String sharedBy = (String)workflowTempHash.get("sharedBy");
		ExecutionReferencer referencer=null;
		try
		{
			// Unlike getCriteria, a null file ID is an error here rather than a null result.
			if(criteriaFileID == null)
			{
				throw new Exception("Invalid Criteria");
			}
			HashMap<String,Object> systemProps = getSystemPropertiesMap(workflowTempHash);
			referencer=getReferencerBasedApp(sharedBy, appLinkName,systemProps);
			// Parameters become local variables before analysis, so the criteria can refer to them
			// by name.
			if(paramDetails!=null)
			{
				WorkflowResult wfresult=referencer.getWfResult();
				Iterator<String> paramitr=paramDetails.keySet().iterator();
				while(paramitr.hasNext())
				{
					String eachParam=paramitr.next();
					Object eachParValue=paramDetails.get(eachParam);
					wfresult.addVariable(eachParam, new LocalValueObject(eachParValue));
				}
			}
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			NView refNView = referencer.getSymbolTable().getNView(formLinkName);
			WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(referencer);
			CommonTree criteriaTree = null;
			try
			{
			 criteriaTree = MetaManagerBeanImpl.getInstance().getScriptTree(criteriaFileID);
			 analyze.analyzeCriteria(refNView, criteriaTree);
			}
			catch(Exception ex)
			{
				throw ex;
			}
			// The Criteria is built before the finally closes the referencer.
			Criteria ct = evalExpr.getCriteria(refNView, criteriaTree,CriteriaUtil.CriteriaContext.FILTER);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
			throw e;
		}
		finally
		{
			closeDependencies(referencer);
		}
	}
	
	public static CommonTree getCriteriaTree(Long criteriaFileID)throws Exception {
		// Content is fetched for the space ID, not for a sharedBy owner. Prefixes are stripped
		// before on-premise tags are removed.
		String criteriaString =  FilePopulationUtil.generateFileContent(criteriaFileID, AppCreatorUtil.getZohoSpaceId());
		criteriaString = criteriaString.replaceAll("input.", "");
		criteriaString = criteriaString.replaceAll("ZC_INPUT.", "");
		criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
		return ParserUtil.parseCriteria(criteriaString);
	}
	
	public static Criteria getCriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName,ExecutionReferencer referencer) throws Exception{
		String sharedBy = (String)workflowTempHash.get("sharedBy");
		try{
			if(criteriaFileID == null){
				return null;
			}
			if (referencer == null) {
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				referencer = getReferencerBasedApp(sharedBy, appLinkName,systemProps);
			}
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			// sharedBy must hold a numeric string. Otherwise Long.valueOf throws, and the error is
			// logged and rethrown below.
			String criteriaString =  FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			Criteria ct = evalExpr.getCriteria(formLinkName, criteriaString);
			return ct;
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
			throw e;
		}
		finally{
			// This closes the referencer even when the caller supplied it, so the caller cannot
			// use it after this returns.
			closeDependencies(referencer);
		}
	}
	
	public static FieldCriteria getCPALookupFilterCriteria(Long criteriaFileID, Hashtable<String, Object> workflowTempHash, String appLinkName, ZCForm mainform, ZCForm lookupRefForm, ExecutionReferencer referencer) throws Exception{
		String sharedBy = (String)workflowTempHash.get("sharedBy");
		try{
			if(criteriaFileID == null){
				return null;
			}
			// Same numeric rule for sharedBy. The file content is read before the referencer
			// exists, so a bad ID fails early.
			String criteriaString =  FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(sharedBy), true, true);
			if (referencer == null) {
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				DelugeExecution delugeExec = new DelugeExecution(Long.parseLong(sharedBy),appLinkName);
				if(mainform.isInlineSubForm()){
					// Inline subform criteria may not use the ZC_CRI_INPUT. prefix. Such criteria
					// fail before any referencer is built.
					if(criteriaString.contains("ZC_CRI_INPUT.")){
						throw ExecutionException.getInstance(103, "dynamicCriteriaExcep", "inputPrefixInAdvLookup", -1);
					}
					DelugeAppBean symbolTable = (DelugeAppBean)BeanCreationUtil.getAppBean(sharedBy, appLinkName);
					DelugeFormBean mainFormBean =  (DelugeFormBean) symbolTable.getNView(mainform.getFormId());
					referencer = delugeExec.getReferencerForInlineSubForm(11, mainFormBean, systemProps,workflowTempHash);
				}
				else{
					referencer = delugeExec.getReferencerBasedForm(Integer.valueOf(11), mainform.getFormLinkName(), systemProps,workflowTempHash);
				}
				
			}
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			DelugeFormBean lookupRefFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean(sharedBy, lookupRefForm, true);
			FieldCriteria ct = (FieldCriteria) evalExpr.getCriteria(lookupRefFormBean,criteriaString,true);
			return ct;
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
			throw e;
		}
		finally{
			// As in getCriteria, a caller-supplied referencer is closed here too.
			closeDependencies(referencer);
		}
	}


}
