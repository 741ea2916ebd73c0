/*
 * Recomputes a form's formula (script) fields by running each field's stored Deluge script against
 * a record held as live in-memory data. It then copies the formatted results into entities, insert
 * or update queries, table rows, workflow template variables or client tasks. An instance holds
 * the formula component ids, an optional record PK, shared system properties, and either an
 * EntitySet or a CreatorDelugeDataSource. Its run methods first query Form_Script_Workflow joined
 * to Workflow_Files to pair each formula component with a script file, then run each script in
 * turn. The static helpers build live data for the caller's context, create an instance, run it,
 * and read the values back from the form's current entity.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.statements.ClientTaskConstructor;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * Which constructor is used decides which run method has the data it reads: execute relies on
 * refFormCompID, while executeAllFormula and executeModifiedCompFormulas rely on formulaIds plus
 * either entitySet or creatorLiveData.
 */
public class CalculateFormula {

    /**
     * Set only by the first constructor; getFormulaCompIDs filters
     * WF_In_File_ModuleComp.MODULE_COMPONENT_ID by it to find the scripts that use this component.
     */
    private Long refFormCompID = null;

    /**
     * A one-element array wrapping the record PK, so it can be passed as the value list of the PK
     * criteria in fetchRecordsAndCalculateFormula; it stays null for the constructors that take no
     * PK.
     */
    private Long[] recPK = null;

    /**
     * Shared with the caller; getCalculatedValues changes its action type for the length of a run
     * and then restores it.
     */
    private final DelugeSystemProps sysProp;

    /**
     * Live records the scripts run against when creatorLiveData is absent or has no runtime app;
     * on a failed script the formula column of its current entity is set to null.
     */
    private EntitySet entitySet = null;

    /**
     * Formula component ids used as the FORM_COMPONENT_ID value list in getFileIdForFormulaComps.
     */
    private List formulaIds = null;

    /**
     * Takes precedence over entitySet whenever it is non-null and its getRunTimeApp() is non-null.
     */
    private CreatorDelugeDataSource creatorLiveData = null;

    protected static Logger logger = Logger.getLogger(CalculateFormula.class.getName());

    /**
     * Used for execute: records referencing formCompID are recomputed from stored rows rather than
     * from live data.
     */
    public CalculateFormula(Long recPK, Long formCompID, final DelugeSystemProps sysProp) {
        this.recPK = new Long[] { recPK };
        this.refFormCompID = formCompID;
        this.sysProp = sysProp;
    }

    /**
     * Binds a record PK and formula ids to an existing entity set; recPK is kept but the run
     * methods that read formulaIds do not use it.
     */
    public CalculateFormula(Long recPK, List<Long> formulaCompIDs, final DelugeSystemProps sysProp, EntitySet entitySet) {
        this.recPK = new Long[] { recPK };
        this.formulaIds = formulaCompIDs;
        this.sysProp = sysProp;
        this.entitySet = entitySet;
    }

    /**
     * Same as the previous constructor, but scripts read from and write to the data source's
     * runtime app.
     */
    public CalculateFormula(Long recPK, List<Long> formulaCompIDs, final DelugeSystemProps sysProp, CreatorDelugeDataSource dataSource) {
        this.recPK = new Long[] { recPK };
        this.formulaIds = formulaCompIDs;
        this.sysProp = sysProp;
        this.creatorLiveData = dataSource;
    }

    /**
     * No record PK; the scripts act on whatever entity the set holds as current.
     */
    public CalculateFormula(List formulaIds, final DelugeSystemProps sysProp, EntitySet entitySet) {
        this.sysProp = sysProp;
        this.formulaIds = formulaIds;
        this.entitySet = entitySet;
    }

    /**
     * No record PK; used by every static helper here, which build the data source first.
     */
    public CalculateFormula(List formulaIds, final DelugeSystemProps sysProp, CreatorDelugeDataSource dataSource) {
        this.sysProp = sysProp;
        this.formulaIds = formulaIds;
        this.creatorLiveData = dataSource;
    }

    /**
     * For each formula that uses refFormCompID, resolves its form and application from the
     * component details, then reloads the records matching recPK and runs the script on each one.
     * Any exception is logged and swallowed, so callers get no failure signal.
     */
    public void execute() {
        try {
            List<CalculateFormulaRef> formulaComps = this.getFormulaCompIDs();
            for (CalculateFormulaRef comp : formulaComps) {
                // The admin ZUID is turned into a String by concatenation, because that is the key
                // form getFormCompDetails takes.
                ZCFormField formulaComp = BeanCreationUtil.getFormCompDetails("" + sysProp.getAdminZuID(), comp.getFormulaComponentID());
                ZCForm form = formulaComp.getForm();
                ZCApplication app = form.getApplication();
                fetchRecordsAndCalculateFormula(app, form, sysProp, this.recPK, comp.getFileID());
            }
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception captured while execution ::::", ex);
        }
    }

    /**
     * Runs only those formulas whose workflow file references one of usedCompIds. It returns null
     * when no formula matches or when anything throws. A null or empty usedCompIds adds no
     * restriction, so every formula in formulaIds runs.
     */
    public Resultant executeModifiedCompFormulas(List<Long> usedCompIds) {
        try {
            HashMap<String, Object> completeMeta = getFileIdForFormulaComps(this.formulaIds, usedCompIds);
            if (completeMeta == null) {
                return null;
            }
            return this.getCalculatedValues(completeMeta);
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception captured while executing modified component formulas ::::", ex);
            return null;
        }
    }

    /**
     * Runs every formula in formulaIds against the bound live data; any exception is logged and
     * turned into a null result, the same value callers test for before reading values.
     */
    public Resultant executeAllFormula() {
        try {
            HashMap<String, Object> completeMeta = getFileIdForFormulaComps(this.formulaIds, null);
            return this.getCalculatedValues(completeMeta);
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception captured while executing all formulas ::::", ex);
            return null;
        }
    }

    /**
     * Expects the map built by getFileIdForFormulaComps, with keys "app", "form" and "fields". It
     * returns null for an empty field list; otherwise it returns the Resultant of the last script
     * run, tagged with every component id processed.
     */
    private Resultant getCalculatedValues(HashMap<String, Object> completeMeta) throws Exception {
        ZCApplication app = (ZCApplication) completeMeta.get("app");
        ZCForm form = (ZCForm) completeMeta.get("form");
        List<CalculateFormulaRef> formulaComps = (List<CalculateFormulaRef>) completeMeta.get("fields");
        Resultant resultant = null;
        List<Long> updatedFormulaComps = new ArrayList<>();
        if (!formulaComps.isEmpty()) {
            // The previous action type is saved before each script runs under action type 25; the
            // finally block puts it back even if a script throws, so the caller's shared sysProp
            // is left as it was.
            int prevActionType = this.sysProp.getActionType();
            this.sysProp.setActionType(25);
            try {
                for (CalculateFormulaRef ref : formulaComps) {
                    Long fileID = ref.getFileID();
                    // A missing or zero file id falls back to the formula component id itself,
                    // e.g. ref(component 501, file 0) loads the script stored under 501.
                    if (fileID == null || fileID == 0) {
                        fileID = ref.getFormulaComponentID();
                    }
                    // Re-evaluated on each pass, though creatorLiveData does not change inside the
                    // loop.
                    boolean hasRunTimeApp = creatorLiveData != null && creatorLiveData.getRunTimeApp() != null;
                    if (hasRunTimeApp) {
                        resultant = calculateFormulaWithDataSourceOrEntitySet(app, form, this.sysProp, fileID, creatorLiveData, null);
                    }
                    else {
                        resultant = calculateFormulaWithDataSourceOrEntitySet(app, form, this.sysProp, fileID, null, this.entitySet);
                    }
                    // A failed formula has its column set to null in the same current entity the
                    // script ran on, so the field reads as empty instead of holding an earlier
                    // value.
                    if (resultant.isFailure()) {
                        ZCFormField formField = form.getFormField(ref.getFormulaComponentID());
                        EntitySet resultEntitySet = hasRunTimeApp ? creatorLiveData.getRunTimeApp().getForm(form.getFormId()).getEntitySet() : this.entitySet;
                        resultEntitySet.getCurrentEntity().addOrUpdateColumn(formField.getColumnName(), null);
                    }
                    // Added whether or not the script failed, so callers also rewrite columns that
                    // were just nulled.
                    updatedFormulaComps.add(ref.getFormulaComponentID());
                }
            }
            finally {
                this.sysProp.setActionType(prevActionType);
            }
            // Only the last Resultant survives the loop; earlier ones are discarded apart from the
            // side effects they left in the live data.
            resultant.addUpdatedFormulaComps(updatedFormulaComps);
            return resultant;
        }
        return null;
    }

    /**
     * Convenience entry for user objects; the table row is null, so the boolean result is always
     * false and is dropped.
     */
    public static void calculateFormulaFields(Hashtable workflowTempVars, ZCUser adminUser, ZCUser loginUser, String appLink, String formLinkName, final String ipAddress) throws Exception {
        calculateFormulaFields(workflowTempVars, adminUser.getUserName(), adminUser.getEmailAddress(), loginUser.getZUID(), loginUser.getUserName(), loginUser.getEmailAddress(), appLink, formLinkName, ipAddress, null);
    }

    /**
     * Loads the workflow variables into a live data source for the form, runs all of its script
     * components, then formats each formula column in the current entity. Each non-null value is
     * stored back under the field label, and every value is set on tableRow when one is given. It
     * returns true only if a row was given, the form has formulas, and an entity exists.
     */
    public static boolean calculateFormulaFields(Map workflowTempVars, String adminUserName, String adminUserMail, Long loginUserZUID, String loginUserName, String loginUserMail, String appLink, String formLinkName, final String ipAddress, Row tableRow) throws Exception {
        Long scopeID = AppCreatorUtil.getZohoSpaceId();
        DelugeAppBean appBean = BeanCreationUtil.getAppBean("" + scopeID, appLink);
        DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
        CreatorDelugeDataSource creatorLiveData = ExecutionUtil.loadColumnValuesToDelugeSource(formBean, workflowTempVars, appBean, 1);
        HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(scopeID, loginUserZUID, adminUserName, adminUserMail, loginUserName, loginUserMail, appLink, ipAddress);
        DelugeSystemProps sysProp = DelugeSystemProps.getInstance(systemProps);
        List<Long> formulaCompIds = formBean.getScriptComponentIds();
        // Unboxed to a primitive false; it becomes true only after a value is set on tableRow.
        boolean isRowModified = Boolean.FALSE;
        if (!formulaCompIds.isEmpty()) {
            HashMap<String, FormComponentBean> formulaComps = formBean.getScriptComponents();
            Iterator<String> formulaCompNamesItr = formulaComps.keySet().iterator();
            Long formID = formBean.getFormID();
            // Taken from the same data source that the instance below runs against, so it is read
            // for results after executeAllFormula.
            LiveFormData runTimeForm = creatorLiveData.getRunTimeApp().getApp(formBean.getAppID()).getForm(formID);
            CalculateFormula calFormula = new CalculateFormula(formulaCompIds, sysProp, creatorLiveData);
            // The Resultant is ignored; results are read from runTimeForm's current entity
            // instead.
            calFormula.executeAllFormula();
            if (runTimeForm.getEntitySet().hasEntity()) {
                Entity newEntity = runTimeForm.getCurrentEntity();
                while (formulaCompNamesItr.hasNext()) {
                    String formulaName = formulaCompNamesItr.next();
                    DelugeFormComponentBean formulaComp = (DelugeFormComponentBean) formulaComps.get(formulaName);
                    String columnName = formulaComp.getColumnName();
                    // formatFormulaValue shapes the raw script output for the component's type,
                    // and the formatted value replaces the raw one in the entity.
                    Object value = LiveFormUtil.formatFormulaValue(formulaComp, newEntity.getValue(columnName));
                    newEntity.addOrUpdateColumn(columnName, value);

                    // Null values are skipped, since a Hashtable, which the first overload passes,
                    // rejects null values.
                    if (value != null) {
                        workflowTempVars.put(formulaComp.getLabelName(), value);

                    }
                    // Set to true even when the value written is null, so the flag reports that
                    // the row was touched, not that its values changed.
                    if (tableRow != null) {
                        isRowModified = true;
                        tableRow.set(formulaComp.getColumnName(), value);
                    }
                }
            }
        }
        return isRowModified;
    }

    /**
     * Finds every script whose workflow file references refFormCompID and pairs each script's
     * FORM_COMPONENT_ID with its resolved file id. A null refFormCompID goes straight into the
     * criteria.
     */
    private List<CalculateFormulaRef> getFormulaCompIDs() throws DataAccessException {
        List<CalculateFormulaRef> formulaCompIDs = new ArrayList<>();
        SelectQuery selQry = new SelectQueryImpl(new Table("Form_Script_Workflow"));
        selQry.addSelectColumn(new Column(null, "*"));
        Join refFormulaCompJoin = new Join("Form_Script_Workflow", "WF_In_File_ModuleComp", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 2);
        selQry.addJoin(refFormulaCompJoin);
        // Form_Script_Workflow.FILE_ID is joined to Workflow_Files.WORKFLOW_ID; the script's
        // actual file id comes from that row's FILE_ID.
        Join workflowFile = new Join("Form_Script_Workflow", "Workflow_Files", new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 2);
        selQry.addJoin(workflowFile);
        Criteria refCompIDCri = new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), this.refFormCompID, 0);
        selQry.setCriteria(refCompIDCri);
        DataObject dataObject = PopulationUtil.getPersistence().get(selQry);
        Iterator<Row> formScriptWFRows = dataObject.getRows("Form_Script_Workflow");
        while (formScriptWFRows.hasNext()) {
            Row formScriptWFRow = formScriptWFRows.next();
            Long formCompID = (Long) formScriptWFRow.get("FORM_COMPONENT_ID");
            Long fileID = (Long) formScriptWFRow.get("FILE_ID");
            // The matching Workflow_Files row is looked up inside the already fetched DataObject,
            // with no extra query, e.g. script FILE_ID 10 finds the row with WORKFLOW_ID 10, whose
            // FILE_ID 77 goes into the ref.
            Row workflowFileRow = dataObject.getRow("Workflow_Files", ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), fileID, 0));
            fileID = (Long) workflowFileRow.get("FILE_ID");
            CalculateFormulaRef ref = CalculateFormulaRef.getInstance(formCompID, fileID);
            formulaCompIDs.add(ref);
        }
        return formulaCompIDs;
    }

    /**
     * Builds the refs for the given formula ids, optionally limited to scripts that reference
     * modifiedCompIDs. It returns the refs together with the form and application, or null when no
     * script row matches.
     */
    private HashMap<String, Object> getFileIdForFormulaComps(List formulaCompIds, List modifiedCompIDs) throws Exception {
        List<CalculateFormulaRef> formulaCompIDs = new ArrayList<>();
        SelectQuery selQry = new SelectQueryImpl(new Table("Form_Script_Workflow"));
        selQry.addSelectColumn(new Column(null, "*"));
        Criteria criteria = new Criteria(new Column("Form_Script_Workflow", "FORM_COMPONENT_ID"), formulaCompIds.toArray(), 8);
        // The WF_In_File_ModuleComp join and its criterion are added only for a non-empty modified
        // list, so a null or empty list selects every listed formula.
        if (modifiedCompIDs != null && !modifiedCompIDs.isEmpty()) {
            Join j1 = new Join("Form_Script_Workflow", "WF_In_File_ModuleComp", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 2);
            criteria = criteria.and(new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), modifiedCompIDs.toArray(), 8));
            selQry.addJoin(j1);
        }
        Join workflowJoin = new Join("Form_Script_Workflow", "Workflow_Files", new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 2);
        selQry.addJoin(workflowJoin);
        selQry.setCriteria(criteria);
        DataObject dataObject = PopulationUtil.getPersistence().get(selQry);
        Iterator<Row> formScriptWFRows = dataObject.getRows("Form_Script_Workflow");
        Long formCompID = null;
        if (formScriptWFRows.hasNext()) {
            while (formScriptWFRows.hasNext()) {
                Row formScriptWFRow = formScriptWFRows.next();
                Long fileID = (Long) formScriptWFRow.get("FILE_ID");
                Row workflowFiles = dataObject.getRow("Workflow_Files", ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), fileID, 0));
                formCompID = (Long) formScriptWFRow.get("FORM_COMPONENT_ID");
                fileID = (Long) workflowFiles.get("FILE_ID");
                // A zero Workflow_Files.FILE_ID falls back to the WORKFLOW_ID, which is the script
                // row's own FILE_ID; getFormulaCompIDs has no such fallback.
                if (fileID == 0L) {
                    fileID = (Long) workflowFiles.get("WORKFLOW_ID");
                }
                CalculateFormulaRef ref = CalculateFormulaRef.getInstance(formCompID, fileID);
                formulaCompIDs.add(ref);
            }
            HashMap<String, Object> completeMeta = new HashMap<>();
            completeMeta.put("fields", formulaCompIDs);
            // Form and application are resolved from the last row's component only, so the refs
            // are all treated as belonging to that one form.
            ZCFormField formulaComp = BeanCreationUtil.getFormCompDetails("" + this.sysProp.getAdminZuID(), formCompID);
            ZCForm form = formulaComp.getForm();
            ZCApplication app = form.getApplication();
            completeMeta.put("app", app);
            completeMeta.put("form", form);
            return completeMeta;
        }
        return null;
    }

    /**
     * Writes precomputed formula values, keyed by form component id, to an optional entity, to the
     * workflow variables (non-null values only, by label) and to an optional table row. A
     * component with no entry in calculatedValues is formatted from null.
     */
    public static void updateRow(List<ZCFormField> formulaFields, HashMap<Long, Object> calculatedValues, Hashtable workflowTemplateVars, Row tableRow, Entity entity) {
        for (ZCFormField formulaField : formulaFields) {
            Object value = LiveFormUtil.formatFormulaValue(formulaField, calculatedValues.get(formulaField.getFormComponentId()));
            if (entity != null) {
                entity.addOrUpdateColumn(formulaField.getColumnName(), value);
            }
            if (value != null) {
                workflowTemplateVars.put(formulaField.getLabelName(), value);

            }
            if (tableRow != null) {
                // Time values are stored in the row as their SQL time form, while the entity and
                // workflow variables keep the Time object.
                if (value instanceof Time) {
                    tableRow.set(formulaField.getColumnName(), ((Time) value).getSQLTime());
                }
                else {
                    tableRow.set(formulaField.getColumnName(), value);
                }

            }
        }
    }

    /**
     * Builds a formula referencer for the form and row and then closes it. With a context, the
     * form parameter is replaced by the main context's form and the context's template variables
     * are used instead of workflowTempVars.
     */
    public static void calculateFormulaAndSetToRow(FormRecordContext formRecordContext, Row tableRow, int actionTypeInt, ZCForm form, Hashtable workflowTempVars) throws Exception {
        ExecutionReferencer reference = null;
        try {
            if (formRecordContext != null) {
                LiveUpdateContext mainContext = formRecordContext.getMainContext();
                form = mainContext.getForm();
                reference = ReferencerBuilder.buildForFormula(form, tableRow, formRecordContext.getWorkflowTemplateVars(), actionTypeInt);
            }
            else {
                reference = ReferencerBuilder.buildForFormula(form, tableRow, workflowTempVars, actionTypeInt);
            }
        }
        finally {
            // Runs even when the build throws, in which case reference is still null.
            ExecutionUtil.closeDependencies(reference);
        }
    }

    /**
     * Reloads from the form's table every stored row whose PK is in recPK. Each row is converted
     * to an entity in its own fresh EntitySet, and the script identified by fileID runs against
     * it. The Resultant of each run is not used here.
     */
    public static void fetchRecordsAndCalculateFormula(ZCApplication app, ZCForm form, DelugeSystemProps sysProp, Long[] recPK, Long fileID) throws Exception {
        SelectQuery qry = new SelectQueryImpl(new Table(form.getTableName()));
        qry.addSelectColumn(new Column(null, "*"));
        qry.setCriteria(new Criteria(new Column(form.getTableName(), form.getPKColumnName()), recPK, 8));
        DataObject dataObject = PopulationUtil.getPersistence().get(qry);
        Iterator<Row> records = dataObject.getRows(form.getTableName());
        while (records.hasNext()) {
            Row eachRecord = records.next();
            Entity entity = Util.convertRowToEntity(eachRecord, form.getPKColumnName());
            EntitySet entitySet = EntitySet.getInstance();
            entitySet.addEntity(entity, Boolean.TRUE);
            calculateFormulaWithDataSourceOrEntitySet(app, form, sysProp, fileID, null, entitySet);
        }
    }

    /**
     * Runs one script, either against the data source's runtime app (preferred when present) or
     * against a fresh LiveAppData wrapping entitySet. When both are null, the live app, form and
     * file source are passed on as null.
     */
    public static Resultant calculateFormulaWithDataSourceOrEntitySet(ZCApplication app, ZCForm form, DelugeSystemProps sysProp, Long fileId, CreatorDelugeDataSource creatorLiveData, EntitySet entitySet) throws Exception {
        boolean hasRunTimeApp = creatorLiveData != null && creatorLiveData.getRunTimeApp() != null;
        LiveAppData liveAppData = null;
        LiveFormData liveFormData = null;
        CreatorDelugeFileSource delugeFileSource = null;
        if (hasRunTimeApp) {
            liveAppData = creatorLiveData.getRunTimeApp();
            liveFormData = liveAppData.getForm(form.getFormId());
            delugeFileSource = creatorLiveData.getDelugeFileSource();
        }
        else if (entitySet != null) {
            // A fresh app is built for each call, so it holds only this one form wrapping the
            // given entity set.
            liveAppData = LiveAppData.getInstance(sysProp.getAdminZuID().toString(), app.getApplicationId());
            liveFormData = LiveFormData.getInstance(form, entitySet);
            liveAppData.addForm(liveFormData);
            delugeFileSource = CreatorDelugeFileSource.getInstance();
        }
        DelugeAppBean appBean = BeanCreationUtil.getAppBean("" + AppCreatorUtil.getZohoSpaceId(), app);
        DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
        ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null, sysProp.getAdminZuID(), sysProp);
        Resultant result;
        // try-with-resources closes the data source once the script returns or throws; the
        // referencer built inside is not closed here.
        try (DataSource datasource = ExecutionUtil.getDataSource(appBean, external)) {
            ExecutionReferencer referencer = ReferencerBuilder.build(appBean, liveAppData, liveFormData, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(null), DelugeExecutionRestriction.getInstance(25));

            // The special variables come from fileId with action type 25, the same value given to
            // the execution restriction above.
            referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, 25));
            referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
            String script = DelugeScriptHandler.getExecuteScript(fileId);
            result = DelugeInterpreter.executeScript(referencer, script);
        }
        return result;
    }

    /**
     * Runs one script with the workflow template variables as its record data, building a
     * form-action referencer from the system property map. The referencer is closed in the finally
     * block whether the script succeeds or throws.
     */
    public static Resultant calculateFormulaWithWfTempVars(ZCApplication app, ZCForm form, HashMap<String, Object> systemProps, Hashtable<String, Object> workflowTemplateVars, Long fileID) throws Exception {
        SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
        String adminZuid = sysProp.getAdminZuID().toString();
        ExecutionReferencer referencer = null;
        try {
            // The admin ZUID round-trips through a String into a Long because getAdminZuID is read
            // from SystemProperties here.
            referencer = ReferencerBuilder.buildForFormAction(Long.valueOf(adminZuid), app, form, WFHashHolder.getInstance(workflowTemplateVars), systemProps, 11, null);
            referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileID, 25));
            referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
            String script = DelugeScriptHandler.getExecuteScript(fileID);
            Resultant result = DelugeInterpreter.executeScript(referencer, script);
            return result;
        }
        finally {
            ExecutionUtil.closeDependencies(referencer);
        }
    }

    /**
     * Wraps each table's entity set in a LiveFormData under one LiveAppData and runs all listed
     * formulas. Then each formula column the scripts left in the target form's current entity is
     * formatted, escaped, and added to insertQuery.
     */
    public static void addFormulaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet, DelugeSystemProps systemProperties, CreatorDelugeFileSource delugeFileSource, List<Long> formulaCompIds) throws Exception {
        LiveAppData liveAppData = LiveAppData.getInstance("" + systemProperties.getAdminZuID(), refNView.getAppID());
        for (String tableName : entitySet.keySet()) {
            LiveFormData liveFormData = LiveFormData.getInstance(liveAppData.getFormFromTable(tableName).getFormID(), tableName, entitySet.get(tableName));
            liveAppData.addForm(liveFormData);
        }
        CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance(liveAppData, delugeFileSource);
        CalculateFormula calFormula = new CalculateFormula(formulaCompIds, systemProperties, creatorDelugeDataSource);
        Resultant resultant = calFormula.executeAllFormula();
        // Null means nothing matched or a script run threw; insertQuery is then left untouched.
        if (resultant == null) {
            return;
        }
        EntitySet newEntitySet = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
        if (newEntitySet.hasEntity()) {
            Entity currentEntity = newEntitySet.getCurrentEntity();
            for (Long formulaCompId : formulaCompIds) {
                NViewComponent nviewComp = refNView.getNViewCompDetail(formulaCompId);
                String columnName = nviewComp.getColumnName();
                // Columns absent from the entity are skipped, so the insert gets only formula
                // columns the run produced.
                if (currentEntity.hasColumn(columnName)) {
                    Object value = LiveFormUtil.formatFormulaValue(nviewComp, currentEntity.getValue(columnName));
                    currentEntity.addOrUpdateColumn(columnName, value);

                    // Escaping happens after the entity is updated, so the entity keeps the
                    // unescaped value and only the query gets the escaped one.
                    value = WorkFlowInfoImpl.escapeCharactersForInsertQry(value);
                    if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
                        // For a BOOLEAN-typed component, Boolean.TRUE becomes 1 and any other
                        // Boolean becomes 0 before it reaches the query.
                        value = value == Boolean.TRUE ? 1 : 0;
                    }
                    DelugeUtil.printMaxLengthLogger(nviewComp.getComponentID(), value);
                    insertQuery.addColumn(nviewComp.getColumnName(), value);
                }
            }
        }
    }

    /**
     * Reruns only the formulas that reference the given subform component, against the
     * referencer's runtime app. Each resulting formula value goes to the client task holder as a
     * "setvariable" task, tagged with the statement's line for error reporting.
     */
    public static void addFormulaFieldsToClientTaskHolder(NView refNView, NViewComponent subFormComp, ExecutionReferencer referencer, CommonTree statementTree, DelugeSystemProps systemProperties) {
        List<Long> formulaCompIds = refNView.getScriptComponentIds();
        if (!formulaCompIds.isEmpty()) {
            // One-element list, so executeModifiedCompFormulas limits the run to scripts that use
            // this subform.
            List usedCompIds = new ArrayList();
            usedCompIds.add(subFormComp.getComponentID());
            LiveAppData runTimeApp = (LiveAppData) referencer.getRunTimeApp();
            CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance(runTimeApp, (CreatorDelugeFileSource) referencer.getDelugeDataSource());
            CalculateFormula calFormula = new CalculateFormula(formulaCompIds, systemProperties, creatorDelugeDataSource);
            Resultant resultant = calFormula.executeModifiedCompFormulas(usedCompIds);
            if (resultant != null) {
                EntitySet newEntitySet = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
                if (newEntitySet.hasEntity()) {
                    Entity currentEntity = newEntitySet.getCurrentEntity();
                    String formLinkName = refNView.getFormLinkName();
                    int line = statementTree.getLine();
                    // Tasks are appended to the referencer's own Resultant, not to the one
                    // returned by the formula run.
                    ClientTaskConstructor clientTaskHolder = referencer.getResultant().getClientHolder();
                    for (Long formulaCompId : formulaCompIds) {
                        NViewComponent nviewComp = refNView.getNViewCompDetail(formulaCompId);
                        String columnName = nviewComp.getColumnName();
                        if (currentEntity.hasColumn(columnName)) {
                            Object value = LiveFormUtil.formatFormulaValue(nviewComp, currentEntity.getValue(columnName));
                            currentEntity.addOrUpdateColumn(columnName, value);
                            FieldDetails field = new FieldDetails(formLinkName, nviewComp.getLinkName());
                            field.setErrorLine(line);
                            clientTaskHolder.addTask(field, "setvariable", value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the entity with the given pk current in the form's entity set so the scripts act on
     * that record. It then runs all formulas and writes the formatted formula values back into the
     * current entity of the run's result.
     */
    public static void addFormulaFieldsToEntitySet(NView refNView, Long pk, LiveAppData runTimeApp, DelugeSystemProps systemProperties, CreatorDelugeFileSource delugeFileSource) {
        List<Long> formulaCompIds = refNView.getScriptComponentIds();
        if (!formulaCompIds.isEmpty()) {
            EntitySet eSet = runTimeApp.getForm(refNView.getFormID()).getEntitySet();
            // Must precede the run, since the scripts operate on the entity set's current entity.
            eSet.setCurrentEntity(eSet.getCurrentEntity(pk));
            CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance(runTimeApp, delugeFileSource);
            CalculateFormula calFormula = new CalculateFormula(formulaCompIds, systemProperties, creatorDelugeDataSource);
            Resultant resultant = calFormula.executeAllFormula();
            if (resultant != null) {
                EntitySet newEntitySet = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
                if (newEntitySet.hasEntity()) {
                    Entity currentEntity = newEntitySet.getCurrentEntity();
                    for (Long formulaCompId : formulaCompIds) {
                        NViewComponent nviewComp = refNView.getNViewCompDetail(formulaCompId);
                        String columnName = nviewComp.getColumnName();
                        if (currentEntity.hasColumn(columnName)) {
                            Object value = LiveFormUtil.formatFormulaValue(nviewComp, currentEntity.getValue(columnName));
                            currentEntity.addOrUpdateColumn(nviewComp.getColumnName(), value);
                        }
                    }
                }
                // Clears the current entity after a successful run so the set no longer points at
                // the pk record.
                eSet.setCurrentEntity(null);
            }
        }
    }

    /**
     * Same as the four-argument form with no table row, so only the entity and workflow variables
     * are updated.
     */
    public static void addScriptFieldsToEntity(ExecutionReferencer reference, ZCForm form, Hashtable<String, Object> workflowTemplateVars) throws Exception {
        addScriptFieldsToEntity(reference, null, form, workflowTemplateVars);
    }

    /**
     * Computes only the formula ids returned by FormUtil.getSkippedFormulaCompIds, running them
     * against the referencer's runtime app. It then formats and writes back every formula field of
     * the form, into the current entity, into the workflow variables (non-null values only), and
     * into tableRow when one is given.
     */
    public static void addScriptFieldsToEntity(ExecutionReferencer reference, Row tableRow, ZCForm form, Hashtable<String, Object> workflowTemplateVars) throws Exception {
        Long formId = form.getFormId();
        // Taken before the run and consumed once by the loop below.
        Iterator<ZCFormField> formulaFields = form.getFormulaFields();
        LiveFormData runTimeForm = (LiveFormData) reference.getRunTimeApp(form.getApplicationId()).getForm(formId);
        List<Long> formulaCompIds = FormUtil.getSkippedFormulaCompIds(form, workflowTemplateVars);
        // With no ids to compute, nothing is written at all, not even already present formula
        // values.
        if (formulaCompIds != null && !formulaCompIds.isEmpty()) {
            logger.log(Level.SEVERE, "FormulaCalc For Form: {0}", form.getFormLinkName());
            CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance((LiveAppData) reference.getRunTimeApp(form.getApplicationId()), (CreatorDelugeFileSource) reference.getDelugeDataSource());
            CalculateFormula calFormula = new CalculateFormula(formulaCompIds, (DelugeSystemProps) reference.getSystemProperties(), creatorDelugeDataSource);
            calFormula.executeAllFormula();
            if (runTimeForm.getEntitySet().hasEntity()) {
                Entity newEntity = runTimeForm.getCurrentEntity();
                while (formulaFields.hasNext()) {
                    ZCFormField formulaField = formulaFields.next();
                    String columnName = formulaField.getColumnName();
                    Object value = LiveFormUtil.formatFormulaValue(formulaField, newEntity.getValue(columnName));
                    newEntity.addOrUpdateColumn(columnName, value);
                    if (value != null) {
                        workflowTemplateVars.put(formulaField.getLabelName(), value);

                    }
                    if (tableRow != null) {
                        // As in updateRow, Time goes into the row in its SQL time form.
                        if (value instanceof Time) {
                            tableRow.set(columnName, ((Time) value).getSQLTime());
                        }
                        else {
                            tableRow.set(columnName, value);
                        }
                    }
                } //while loop for getting formulaFields
            } //checking current entity check
        }
    }

    /**
     * Rebuilds live data from the related entity sets and reruns the formulas affected by
     * usedCompIds for the entity's PK. It merges the result into entity and adds each processed
     * formula column found there to updQry. Unlike addFormulaFields, values are not escaped here.
     */
    public static void addFormulaFieldsToUpdateQuery(NView refNView, UpdateQuery updQry, List<Long> formulaCompIDs, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities, DelugeSystemProps systemProperties, CreatorDelugeFileSource delugeFileSource) throws Exception {
        LiveAppData liveAppData = LiveAppData.getInstance("" + systemProperties.getAdminZuID(), refNView.getAppID());
        for (String tableName : relatedEntities.keySet()) {
            LiveFormData liveFormData = LiveFormData.getInstance(liveAppData.getFormFromTable(tableName).getFormID(), tableName, relatedEntities.get(tableName));
            liveAppData.addForm(liveFormData);
        }
        CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance(liveAppData, delugeFileSource);
        CalculateFormula calFormula = new CalculateFormula(entity.getPK(), formulaCompIDs, systemProperties, creatorDelugeDataSource);
        Resultant resultant = calFormula.executeModifiedCompFormulas(usedCompIds);
        if (resultant != null) {
            Entity newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getCurrentEntity();
            // The merge comes first so entity takes every column the scripts wrote; the loop then
            // overwrites the formula columns with their formatted values.
            entity.mergeEntity(newEntity);
            // Only components processed in this run are visited, including failed ones whose
            // column was set to null.
            for (Long compID : resultant.getUpdatedFormulaComps()) {
                NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
                String columnName = nviewComp.getColumnName();
                if (entity.hasColumn(columnName)) {
                    Object value = LiveFormUtil.formatFormulaValue(nviewComp, newEntity.getValue(columnName));
                    entity.addOrUpdateColumn(columnName, value);

                    // BOOLEAN components are stored as 1 for Boolean.TRUE and 0 otherwise,
                    // matching the insert path.
                    if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
                        value = value == Boolean.TRUE ? 1 : 0;
                    }
                    DelugeUtil.printMaxLengthLogger(nviewComp.getComponentID(), value);
                    updQry.addColumn(nviewComp.getColumnName(), value);
                }
            }
        }
    }
}
