package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.analyzer.WorkflowAnalyzer;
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

/**
 * Static helpers that build ExecutionReferencer instances, turn stored criteria files into query
 * criteria, and copy database rows into runtime entity sets.
 */
public class ExecutionUtil {
    /**
     * Output is logged under EvalFunction's logger name, not this class.
     */
    static Logger logger = Logger.getLogger(EvalFunction.class.getName());

    /**
     * For each composite field whose column holds a reference, this loads the referenced row,
     * gives it a new PK from getGroupFieldPK and adds it to the group form's entity set. The main
     * entity is rewritten to point at that new PK. Fields with a null reference are skipped.
     */
    private static EntitySet getEntitySetBasedForm(FormRecordContext formrecordContext, int actionTypeInt, LiveAppData runTimeApp) throws Exception {
        DelugeAppBean appBean = getAppBean(formrecordContext);
        ZCForm form = formrecordContext.getMainContext().getForm();
        EntitySet updatedEntitySet = new EntitySet();
        Row updatedRow = formrecordContext.getUpdatedRow();
        Entity entity = Util.convertRowToEntity(updatedRow, form.getPKColumnName());
        DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
        NView nview = formBean;
        Iterator<ZCFormField> comps = form.getCompositeFields().iterator();
        while (comps.hasNext()) {
            ZCFormField field = comps.next();
            if (field != null) {
                String compName = field.getLabelName();
                logger.log(Level.INFO, "---compName--- {0}", compName);
                NViewComponent nviewComp = nview.getNViewCompDetail(compName);
                Object altPK = entity.getValue(nviewComp.getColumnName());
                logger.log(Level.INFO, "---altPK--- {0}", altPK);
                if (altPK != null) {
                    com.adventnet.ds.query.SelectQuery qry = new SelectQueryImpl(new Table(nviewComp.getRefNViewTableName()));
                    qry.addSelectColumn(new Column(null, "*"));
                    qry.setCriteria(new Criteria(new Column(nviewComp.getRefNViewTableName(), nviewComp.getRefNViewTableName() + "_PK"), altPK, 0));
                    Persistence pers = PopulationUtil.getPersistence();
                    DataObject dobj = pers.get(qry);
                    try {
                        logger.log(Level.INFO, "---refTable--- {0}", nviewComp.getRefNViewTableName());
                        logger.log(Level.INFO, "---dobj--- {0}", dobj);
                    } catch (Exception e) {
                        logger.log(Level.INFO, "---Exception caught---");
                    }
                    Iterator<Row> records = dobj.getRows(nviewComp.getRefNViewTableName());
                    Entity newEntity = null;
                    // Only the first matching row is used. If none matches, the main entity keeps
                    // its old reference value.
                    if (records.hasNext()) {
                        Row eachRecord = records.next();
                        newEntity = Util.convertRowToEntity(eachRecord, nviewComp.getRefNViewPK());
                        // The same new PK goes into both the main entity's column and the
                        // referenced entity's PK, so the two stay linked.
                        Long altPKNew = getGroupFieldPK(runTimeApp, (DelugeFormComponentBean) nviewComp);
                        entity.addOrUpdateColumn(nviewComp.getColumnName(), altPKNew);
                        newEntity.addOrUpdateColumn(nviewComp.getRefNViewPK(), altPKNew);
                        runTimeApp.getForm(nviewComp.getRefNView().getGroupFormID()).getEntitySet().addEntity(newEntity);
                    }
                }
            }
        }
        // The main entity goes in with the true flag, unlike the group entities added above.
        updatedEntitySet.addEntity(entity, Boolean.TRUE.booleanValue());
        return updatedEntitySet;
    }

    /**
     * With a single row the de-duplication never skips it, so the list has one entry. The result
     * is that row's PK value, which may itself be null.
     */
    public static Long getValueFromRow(Row dataRow, LiveAppData runTimeApp, NView formBean, NViewComponent formField, List<String> selectColumns) {
        List<Row> dataRows = new ArrayList<Row>();
        dataRows.add(dataRow);
        List<Long> value = (List) getValueFromRows(dataRows.iterator(), runTimeApp, formBean, formField, selectColumns);
        if (!value.isEmpty()) {
            return value.get(0);
        } else {
            return null;
        }
    }

    /**
     * Collects the PK of each row in order, keeping duplicates and nulls.
     */
    private static Object getValueFromRows(Iterator<Row> dataRows, NView formBean) {
        List<Object> value = new ArrayList<Object>();
        String pkColumnName = formBean.getPk();
        while (dataRows.hasNext()) {
            Row dataRow = dataRows.next();
            Long pkValue = (Long) dataRow.get(pkColumnName);
            value.add(pkValue);
        }
        return value;
    }

    /**
     * The parameter is reassigned to the nview's app, so rows land there. The caller's reference
     * is unchanged. Every column of each row is copied, and the entity is keyed by the table name
     * plus "_PK".
     */
    public static void getValueFromGroupTableRows(Iterator<Row> dataRows, LiveAppData runTimeApp, RunTimeForm runTimeForm, NView nview) {
        runTimeApp = (LiveAppData) runTimeApp.getApp(nview.getAppID());
        String tableName = runTimeForm.getTableName();
        while (dataRows.hasNext()) {
            Row dataRow = dataRows.next();
            List<String> columns = dataRow.getColumns();
            Entity entity = new Entity(runTimeForm.getTableName(), runTimeForm.getTableName() + "_PK");
            for (int i = 0; i < columns.size(); i++) {
                String refCol = columns.get(i);
                Object refValue = dataRow.get(refCol);
                entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(tableName), refCol, refValue));
            }
            boolean isFormExist = runTimeApp.containsForm(runTimeForm.getFormID());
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

    /**
     * Defaults subFormEntity to true.
     */
    public static Object getValueFromRows(Iterator<Row> dataRows, LiveAppData runTimeApp, NView formBean, NViewComponent formField, List<String> selectColumns) {
        return getValueFromRows(dataRows, runTimeApp, formBean, formField, true, selectColumns);
    }

    public static Object getValueFromRows(Iterator<Row> dataRows, LiveAppData runTimeApp, NView formBean, NViewComponent formField, boolean subFormEntity, List<String> selectColumns) {
        List<Object> value = new ArrayList<Object>();
        String tableName = formBean.getTableName();
        List valList = new ArrayList();
        while (dataRows.hasNext()) {
            Row dataRow = dataRows.next();
            // Rows are de-duplicated on the formField column value, keeping the first.
            // ArrayList.contains matches null too, so only the first row with a null value there
            // is kept.
            if (valList.contains(dataRow.get(formField.getColumnName()))) {
                continue;
            }
            valList.add(dataRow.get(formField.getColumnName()));
            String refCol = null;
            // Placeholder PK for subform rows: the current time in milliseconds, negated, so a
            // clock reading of 1000 gives -1000. It is taken once per row, so rows handled within
            // the same millisecond get the same value.
            long pk = System.currentTimeMillis() * -1;
            Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
            for (int i = 0; i < selectColumns.size(); i++) {
                refCol = selectColumns.get(i);
                Object refValue = dataRow.get(refCol);
                // The placeholder applies only to subform fields, only to the PK column, and only
                // when that value is not a Long, null included.
                if (formField.isSubForm() && refCol.equals(formBean.getPk()) && !(refValue instanceof Long)) {
                    refValue = pk;
                }
                entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(tableName), refCol, refValue));
            }
            boolean isSameApp = false;
            boolean isFormExist = false;
            // A form bean with no app ID counts as the same app. Only then is form existence
            // checked; for another app both flags stay false.
            if (formBean.getAppID() == null || runTimeApp.getAppID().equals(formBean.getAppID())) {
                isSameApp = true;
                isFormExist = runTimeApp.containsForm(formBean.getFormID());
            }
            addEntityToForm((DelugeFormComponentBean) formField, entity, runTimeApp, isFormExist, isSameApp, subFormEntity);
            // The returned list holds the PK exactly as read from the row, never the negative
            // placeholder set above, so a subform row without a Long PK adds its raw value,
            // possibly null.
            value.add(dataRow.get(formBean.getPk()));
        }
        return value;
    }

    /**
     * Returns the pkColumnName value of every row where columnName matches value, in row order.
     */
    private static List<Object> getPKValues(String relTableName, String columnName, Object[] value, String pkColumnName) throws DataAccessException {
        Iterator<Row> relRows = getRecord(relTableName, columnName, value, null);
        List<Object> pks = new ArrayList<Object>();
        while (relRows.hasNext()) {
            Row row = relRows.next();
            pks.add(row.get(pkColumnName));
        }
        return pks;
    }

    /**
     * Builds an app-level referencer with no current form, using sharedBy as the owner.
     */
    public static ExecutionReferencer getReferencerBasedApp(String ownerZUID, String appLinkName, HashMap<String, Object> systemProps) throws Exception {
        DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
        RunTimeApp runTimeApp = new LiveAppData(ownerZUID, appBean.getAppID());
        SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
        // Limits must be applied to sysProp before DelugeImpl.getInstance reads it.
        updateExecutionLimit((DelugeSystemProps) sysProp, appBean);
        DelugeImpl external = DelugeImpl.getInstance(sysProp);
        ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null, sysProp.getAdminZUID());
        MickyImpl qryInterface = new MickyImpl();
        ExecutionReferencer referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, null, external, clientinterface, qryInterface);
        return referencer;
    }

    public Object evaluateBooleanCriteria(NView refNView, String criteria, ExecutionReferencer reference) throws ExecutionException, Exception {
        CommonTree criteriaTree = null;
        // strip the literal "input." / "ZC_INPUT." prefixes
        criteria = criteria.replace("input.", "");
        // replace is case-sensitive, so the earlier "input." pass leaves "ZC_INPUT." intact for
        // this line. Both passes remove every occurrence, also inside quoted text or longer names,
        // e.g. "myinput.a" becomes "mya".
        criteria = criteria.replace("ZC_INPUT.", "");
        criteriaTree = ParserUtil.parseCriteria(criteria);
        WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(reference);
        analyze.analyzeCriteria(refNView, criteriaTree);
        // Only execution errors are caught and stored on the resultant, giving null. Parse and
        // analysis errors above propagate to the caller.
        try {
            EvalExpression booleanCriteriaExecution = EvalExpression.getInstance(reference);
            return booleanCriteriaExecution.evaluateCriteria(criteriaTree);
        } catch (ExecutionException eex) {
            reference.getResultant().setExecException(eex);
            return null;
        }
    }

    /**
     * Unlike getCriteria, a null file ID throws here instead of returning null. The parse tree
     * comes from MetaManagerBeanImpl rather than from regenerated file text.
     */
    public static Criteria getCachedCriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName, HashMap<String, Object> paramDetails) throws Exception {
        String sharedBy = workflowTempHash.get("sharedBy");
        try {
            if (criteriaFileID == null) {
                throw new Exception("Invalid Criteria");
            }
            HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
            ExecutionReferencer referencer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
            // Parameters are added as local variables before analysis so the criteria can refer to
            // them by name.
            if (paramDetails != null) {
                WorkflowResult wfresult = referencer.getWfResult();
                Iterator<String> paramitr = paramDetails.keySet().iterator();
                while (paramitr.hasNext()) {
                    String eachParam = paramitr.next();
                    Object eachParValue = paramDetails.get(eachParam);
                    wfresult.addVariable(eachParam, new LocalValueObject(eachParValue));
                }
            }
            EvalExpression evalExpr = EvalExpression.getInstance(referencer);
            NView refNView = referencer.getSymbolTable().getNView(formLinkName);
            WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(referencer);
            CommonTree criteriaTree = null;
            try {
                criteriaTree = MetaManagerBeanImpl.getInstance().getScriptTree(criteriaFileID);
                analyze.analyzeCriteria(refNView, criteriaTree);
            } catch (Exception ex) {
                throw ex;
            }
            Criteria ct = evalExpr.getCriteria(refNView, criteriaTree, CriteriaUtil.CriteriaContext.FILTER);
            return ct;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Criteria text is generated with the Zoho space ID as owner. Prefixes are stripped before
     * on-premise tags are removed.
     */
    public static CommonTree getCriteriaTree(Long criteriaFileID) throws Exception {
        String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, AppCreatorUtil.getZohoSpaceId());
        // strip the literal "input." / "ZC_INPUT." prefixes
        criteriaString = criteriaString.replace("input.", "");
        criteriaString = criteriaString.replace("ZC_INPUT.", "");
        criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
        return ParserUtil.parseCriteria(criteriaString);
    }

    /**
     * A passed-in referencer is reused. Otherwise an app-level one is built from sharedBy. Returns
     * null for a null file ID.
     */
    public static Criteria getCriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName, ExecutionReferencer referencer) throws Exception {
        String sharedBy = workflowTempHash.get("sharedBy");
        try {
            if (criteriaFileID == null) {
                return null;
            }
            if (referencer == null) {
                HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
                referencer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
            }
            EvalExpression evalExpr = EvalExpression.getInstance(referencer);
            // parseLong throws NumberFormatException when sharedBy is missing or not numeric. That
            // exception is logged and rethrown like the rest.
            String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(Long.parseLong(workflowTempHash.get("sharedBy"))));
            criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
            Criteria ct = evalExpr.getCriteria(formLinkName, criteriaString);
            return ct;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Same as getCriteria, but the true flag asks for a FieldCriteria, which is then cast.
     */
    public static FieldCriteria getCPACriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName, ExecutionReferencer referencer) throws Exception {
        String sharedBy = workflowTempHash.get("sharedBy");
        try {
            if (criteriaFileID == null) {
                return null;
            }
            if (referencer == null) {
                HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
                referencer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
            }
            EvalExpression evalExpr = EvalExpression.getInstance(referencer);
            String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(Long.parseLong(workflowTempHash.get("sharedBy"))));
            criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
            FieldCriteria ct = (FieldCriteria) evalExpr.getCriteria(formLinkName, criteriaString, true);
            return ct;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
            throw e;
        }
    }

    /**
     * There is no null check on criteriaFileID. The form bean is built from the ZCForm itself
     * rather than looked up by link name.
     */
    public static FieldCriteria getCPACriteriaForAutoViewForm(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, ZCForm form) throws Exception {
        String sharedBy = workflowTempHash.get("sharedBy");
        try {
            HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
            ExecutionReferencer referencer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
            EvalExpression evalExpr = EvalExpression.getInstance(referencer);
            String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(Long.parseLong(workflowTempHash.get("sharedBy"))));
            criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
            NView formBean = (NView) BeanCreationUtil.getFormBean(sharedBy, form, true);
            FieldCriteria ct = (FieldCriteria) evalExpr.getCriteria(formBean, criteriaString, true);
            return ct;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
            throw e;
        }
    }

    /**
     * The app bean comes from the form's own application metadata, not from appLinkName.
     */
    public static Criteria getCriteriaForAutoViewForm(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, ZCForm form) throws Exception {
        String sharedBy = workflowTempHash.get("sharedBy");
        try {
            HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
            ExecutionReferencer referencer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
            EvalExpression evalExpr = EvalExpression.getInstance(referencer);
            String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(Long.parseLong(workflowTempHash.get("sharedBy"))));
            criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
            ZCApplication app = form.getApplicationMeta();
            ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy, app);
            NView formBean = (NView) BeanCreationUtil.getFormBean(sharedBy, appBean, form, true, true);
            Criteria ct = (Criteria) evalExpr.getCriteria(formBean, criteriaString);
            return ct;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
            throw e;
        }
    }


    /**
     * Picks a referencer by form type. Stateless forms use a DelugeExecution scoped by the
     * thread's auth scope, else by the context's sharedBy. Other forms get a referencer bound to
     * the form's runtime data built from the input values. A null form falls back to an app-level
     * referencer.
     */
    public static Criteria getCriteria(Long criteriaFileID, Hashtable<String, Object> workflowTempHash, String appLinkName, String formLinkName, ZCForm form, int actionTypeInt, BaseContext baseContext) throws Exception {
        String sharedBy = (String) workflowTempHash.get("sharedBy");
        try {
            if (criteriaFileID == null) {
                return null;
            }
            ExecutionReferencer referencer = null;
            if (form != null) {
                if (form.isStatelessForm()) {
                    DelugeExecution execution;
                    if (AuthUtil.variables.get() != null)
                        execution = DelugeExecution.getInstance(AuthUtil.variables.get().getScope().getScopeId(), appLinkName);
                    else
                        execution = DelugeExecution.getInstance(Long.valueOf(Long.parseLong(baseContext.getSharedBy())), appLinkName);
                    referencer = execution.getReferencerBasedForm(Integer.valueOf(actionTypeInt), form.getFormLinkName(), getSystemPropertiesMap(workflowTempHash), workflowTempHash);
                } else {
                    DelugeAppBean appBean = getAppBean(sharedBy, form.getApplication().getApplicationLinkName());
                    // The runtime app is built from the submitted input values, so the criteria
                    // see this record's values.
                    LiveAppData runTimeApp = (LiveAppData) DelugeExecution.getInputValuesEntity(form, workflowTempHash, Integer.valueOf(actionTypeInt));
                    SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(actionTypeInt), getSystemPropertiesMap(workflowTempHash));
                    // Limits are set on sysProp before it is handed to DelugeImpl below.
                    updateExecutionLimit((DelugeSystemProps) sysProp, appBean);
                    DelugeImpl external = DelugeImpl.getInstance(sysProp);
                    ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), form.getFormId(), sysProp.getAdminZUID());
                    MickyImpl qryInterface = new MickyImpl();
                    referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(form.getFormId()), external, clientinterface, qryInterface);
                }
            }
            if (referencer == null) {
                HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
                referencer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
            }
            EvalExpression evalExpr = EvalExpression.getInstance(referencer);
            // The + "" turns a missing sharedBy into "null", so parseLong throws
            // NumberFormatException, which is logged and rethrown.
            String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(Long.parseLong(workflowTempHash.get("sharedBy") + "")), Boolean.valueOf(true), true);
            Criteria ct = evalExpr.getCriteria(formLinkName, criteriaString);
            return ct;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
            throw e;
        }
    }

    public static void logError(ExecutionReferencer reference) {
        List<com.zoho.deluge.error.Logger> resultantLog = reference.getResultant().getLoggers();
        if (resultantLog != null) {
            for (int errInd = 0; errInd < resultantLog.size(); errInd++) {
                com.zoho.deluge.error.Logger logger = resultantLog.get(errInd);
            }
        }
    }
}
