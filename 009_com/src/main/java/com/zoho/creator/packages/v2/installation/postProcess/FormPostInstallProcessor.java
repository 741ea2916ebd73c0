/*
 * Applies the form part of a package installation to the database, schedules follow-up work, and
 * undoes that work when installation fails. executeDataLayer walks every app's form table holders
 * and creates or alters data tables, recursing into hidden-form tables; it then builds relation
 * tables, nViews, inline choice changes and image-target migrations. populateTableDetails marks
 * each holder for revert as it goes, and revert uses those marks to drop new tables and restore
 * the old column, key and primary-key definitions. Column changes that isFieldDefChanged flags are
 * not applied there; they are gathered on the FormDSHolder and run later by
 * executeNonReversibleLayer, which also creates the form-table drop jobs. populateSchedules turns
 * per-field schedule inputs into numbered scheduler rows saved in one add, triggerSchedule starts
 * the next stored schedule, and getScheduleMigrationData summarises existing schedules as JSON.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormDeletionUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.form.FieldChoicesDataHolder;
import com.zoho.creator.packages.v2.form.FormAppDetailsHolder;
import com.zoho.creator.packages.v2.form.FormDDLHolder;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.FormFieldSchedulesHolder;
import com.zoho.creator.packages.v2.form.FormSchedulesHolder;
import com.zoho.creator.packages.v2.form.FormSchedulesInputHolder;
import com.zoho.creator.packages.v2.form.FormTableColumnDetailsHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;
import com.zoho.creator.packages.v2.form.ImageComponentHolder;
import com.zoho.creator.packages.v2.form.RelTableDetailsHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.util.CoreUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Post-install processor for forms, driven through the PostInstallationProcessor phases. The only
 * state kept between calls lives in the FormDSHolder passed in as ppCompMeta: revert flags, the
 * field-type-change holder, the schedule holders and the form deletion schedules. The class holds
 * no per-install fields of its own, so one instance can serve any number of installs in sequence.
 */
public class FormPostInstallProcessor implements PostInstallationProcessor {
    
    /**
     * Shared by all instances. Every error path in this class logs here at SEVERE before
     * rethrowing or swallowing the exception.
     */
    private static Logger logger = Logger.getLogger(FormPostInstallProcessor.class.getName());
    
    /**
     * Appended to the installation error-log prefix in handleCustomException, so wrapped errors
     * can be traced back to the form step.
     */
    private static final String TAG = "_FORM_";

    /**
     * Creates a form's data table, or alters it, from one FormTableDetailsHolder, and recurses
     * into the holders of hidden forms. It shares three collectors with the caller: nViewFormIds
     * receives forms whose table was newly created, choiceRenameObj receives inline choice-change
     * maps, and formVsImageCompHolder receives image component holders keyed by form. The caller
     * works through all three only after every table exists. Any failure is passed to
     * handleCustomException with the form id and the component being processed, so the error names
     * the field that failed.
     */
    private void populateTableDetails(FormDSHolder formDSHolder , FormTableDetailsHolder formTableDetailsHolder , Set<Long> nViewFormIds , List<HashMap<Long,FieldChoicesDataHolder>> choiceRenameObj , HashMap<Long,HashMap<Long,ImageComponentHolder>> formVsImageCompHolder) throws Exception{
        Long formId = formTableDetailsHolder.getFormId();
        // Holds the form component currently being processed. It is reset to null once the column
        // loop ends, so a failure in table creation or in the option rows is reported against the
        // form only.
        Long formCompIdExcep = null;
        try{
            // These maps are local to each call, hidden-form recursion included. Each maps a form
            // component id to the column name or definition that needs a CPA index, unique key or
            // not-null constraint; compIdVsFormId records which form each component belongs to.
            HashMap<Long, String> fcIdIndexVsCompName = new HashMap();
            HashMap<Long, String> fcIdUniqueVsCompNameAdd = new HashMap();
            HashMap<Long, String> fcIdNotNullVsCompName = new HashMap();
            HashMap<Long, ColumnDefinition> fcIdUniqueVsCompNameDel = new HashMap();
            HashMap<Long, Long> compIdVsFormId = new HashMap();
            // Setting the flag before any DDL runs lets revertTablePopulation act on this table
            // even when a later step in this method throws. Holders the loop never reached keep
            // their flag unset and are skipped on revert.
            formTableDetailsHolder.setIsRevertHandlingNeeded(true);
            // A table whose initial status is ADD is built by adding column definitions to its
            // TableDefinition and created in a single call. Any other table gets one
            // AlterTableQuery that gathers every column change. So exactly one of td and alQuery
            // is non-null at this point.
            boolean isTableAdd = formTableDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.ADD;
            TableDefinition td = isTableAdd ? formTableDetailsHolder.getTableDef() : null;
            AlterTableQuery alQuery = isTableAdd ? null :  new AlterTableQueryImpl(formTableDetailsHolder.getTableName());
            LinkedHashMap<Long,FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();
            HashMap<Long,FieldChoicesDataHolder> choiceRenameHolder = formTableDetailsHolder.getFieldChoicesDataHolders(false);
            // Only non-empty choice maps are queued. updateInlineSelectFieldDataChanges then runs
            // them after all tables, relation tables and nViews are in place.
            if(choiceRenameHolder != null && choiceRenameHolder.size() > 0){
                choiceRenameObj.add(choiceRenameHolder);
            }
            HashMap<Long,ImageComponentHolder> imageDetailsHolder = formTableDetailsHolder.getImageComponentHolders(false);
            if(imageDetailsHolder != null && !imageDetailsHolder.isEmpty()){
                formVsImageCompHolder.put(formId, imageDetailsHolder);
            }
            // The iteration order of the LinkedHashMap is kept, so columns are added to the new
            // table or the alter query in the holder's order.
            for (Long formCompId : columnsList.keySet()) {
                formCompIdExcep = formCompId;
                FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
                // A column that stands for a hidden form has no column of its own here. Its table
                // is handled by a recursive call that shares the same collectors, so those tables
                // are built before this table's own create or alter.
                if (columnDetailsHolder.containsHiddenForm()) {
                    populateTableDetails(formDSHolder, columnDetailsHolder.getHiddenFormTableDetailsHolder(), nViewFormIds, choiceRenameObj, formVsImageCompHolder);
                } else {
                    ColumnDefinition cd = columnDetailsHolder.getNewDefinition();
                    // Set per column, so that on revert only the columns reached here are dropped
                    // or restored.
                    columnDetailsHolder.setIsRevertHandlingNeeded(true);
                    if (isTableAdd) {
                        td.addColumnDefinition(cd);
                        if(columnDetailsHolder.getIndexDefinition() != null){
                            // For a new table the map stores the index name up to its first
                            // "_IDX". For example, an index named "EMAIL_IDX" stores "EMAIL". The
                            // alter branch below stores the column name instead.
                            fcIdIndexVsCompName.put(formCompId,columnDetailsHolder.getIndexDefinition().getName().split("_IDX")[0]);
                            compIdVsFormId.put(formCompId, formId);
                        }
                       // The helper receives the index, not-null and component-to-form maps and
                       // the form id. It may add entries of its own, and addCPAConstraints reads
                       // those entries after the table is created.
                       FieldPopulation.setCPAIndexAndNotNull(formCompId, columnDetailsHolder.getColumnName(),fcIdIndexVsCompName,fcIdNotNullVsCompName,compIdVsFormId, formId);
                       if (columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() != null) {
                            // A unique key is queued for adding only if its current status is ADD
                            // and the table definition being built has no unique key of that name
                            // yet, so a key already present is not added twice.
                            if (FormDSHolder.STATUS.ADD == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() && td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null) {
                                fcIdUniqueVsCompNameAdd.put(formCompId, columnDetailsHolder.getColumnName());
                                compIdVsFormId.put(formCompId, formId);
                            }
                        }
                        if (columnDetailsHolder.getIsNotNullableColumn()) {
                            fcIdNotNullVsCompName.put(formCompId, columnDetailsHolder.getColumnName());
                            compIdVsFormId.put(formCompId, formId);
                        }
                    } else {
                        // For an existing table, a column whose initial status is ADD is appended
                        // through the alter query. When an ADD-status unique key does not exist
                        // yet, its name is passed together with the column so both are created in
                        // the same step.
                        if( columnDetailsHolder.getInitialStatus()== FormDSHolder.STATUS.ADD){
                            String uniqueKeyName = null;
                            if (columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() != null) {
                                // The stored table definition is fetched again so that the
                                // unique-key checks compare against the table as it now is, not
                                // against the definition the holder carried.
                                td = MetaDataUtil.getTableDefinitionByName(formTableDetailsHolder.getTableName());
                                // A unique key with DELETE status is queued for dropping only if
                                // the table still has it. Its column definition is tagged with the
                                // table name because dropCPAUniqueKey receives just the
                                // definition.
                                if (FormDSHolder.STATUS.DELETE == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() && td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null) {
                                    cd.setTableName(td.getTableName());
                                    fcIdUniqueVsCompNameDel.put(formCompId, cd);
                                    compIdVsFormId.put(formCompId, formId);
                                }
                                if (FormDSHolder.STATUS.ADD == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() && td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null) {
                                    uniqueKeyName = columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName();
                                    fcIdUniqueVsCompNameAdd.put(formCompId, columnDetailsHolder.getColumnName());
                                    compIdVsFormId.put(formCompId, formId);
                                }
                            }
                            if (StringUtils.isBlank(uniqueKeyName)) {
                                alQuery.addColumn(cd);
                            } else {
                                alQuery.addColumn(cd ,uniqueKeyName);
                            }
                            FieldPopulation.setCPAIndexAndNotNull(formCompId, columnDetailsHolder.getColumnName(),fcIdIndexVsCompName,fcIdNotNullVsCompName,compIdVsFormId, formId);
                        }
                        else{
                            // A column that already exists is touched only when it has a new
                            // definition; a null definition leaves the column as it is.
                            if(cd != null){
                                // A changed definition is not altered here. The column is moved to
                                // the FormDSHolder's field-type-change holder, and
                                // executeNonReversibleLayer applies it later outside the
                                // revertible step. Every other change is a plain modifyColumn in
                                // this alter query.
                                boolean isFieldDefChanged = FormDSHolderOperations.isFieldDefChanged(columnDetailsHolder.getOldDefinition(), cd);
                                if(isFieldDefChanged){
                                    FormDSHolderOperations.addIntoFieldTypeChangeHolder(formDSHolder, formTableDetailsHolder.getTableName(), columnDetailsHolder);
                                } else {
                                    alQuery.modifyColumn(columnDetailsHolder.getColumnName() , cd);
                                }
                                if (columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() != null) {
                                    td = MetaDataUtil.getTableDefinitionByName(formTableDetailsHolder.getTableName());
                                    if (FormDSHolder.STATUS.DELETE == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() && td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null) {
                                        cd.setTableName(td.getTableName());
                                        fcIdUniqueVsCompNameDel.put(formCompId, cd);
                                        compIdVsFormId.put(formCompId, formId);
                                    }
                                    if (FormDSHolder.STATUS.ADD == columnDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() && td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null) {
                                        fcIdUniqueVsCompNameAdd.put(formCompId, columnDetailsHolder.getColumnName());
                                        compIdVsFormId.put(formCompId, formId);
                                    }
                                }
                                // This call uses the four-argument overload, which, unlike the
                                // calls for new columns, does not receive compIdVsFormId and the
                                // form id.
                                FieldPopulation.setCPAIndexAndNotNull(formCompId, columnDetailsHolder.getColumnName(),fcIdIndexVsCompName,fcIdNotNullVsCompName);
                            }
                        }
                        // For existing tables an index is recorded by column name, both for newly
                        // added and for modified columns.
                        if(columnDetailsHolder.getIndexDefinition() != null){
                            fcIdIndexVsCompName.put(formCompId,columnDetailsHolder.getColumnName());
                            compIdVsFormId.put(formCompId, formId);
                         }
                    }
                }
            }
            formCompIdExcep = null;
            // DDL runs once per table, after all columns are gathered. A new table is created in
            // the "appcreatorgen" module and its form is queued for nView creation; an existing
            // table is altered only if the loop queued at least one operation. The CPA constraints
            // are added only after the table or its columns exist.
            if (isTableAdd) {
                logger.log(Level.FINEST,"Creating Table for TableDefinition-{0}" , new Object[]{td});
                if(td != null){
                    PopulationUtil.getPersistence().createTable("appcreatorgen", td);
                    if (formId != null) {
                        nViewFormIds.add(formId);
                    }
                    addCPAConstraints(compIdVsFormId , fcIdUniqueVsCompNameDel , fcIdUniqueVsCompNameAdd , fcIdIndexVsCompName , fcIdNotNullVsCompName);
                }
            } else if (!alQuery.getAlterOperations().isEmpty()) {
                ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
                addCPAConstraints(compIdVsFormId , fcIdUniqueVsCompNameDel , fcIdUniqueVsCompNameAdd  , fcIdIndexVsCompName , fcIdNotNullVsCompName);
            }
            // Tables that carry select options get one row per option. The sequence number is the
            // option's position plus one, and IS_INITIAL_VALUE is set for options listed in
            // initialValues. For example, options {"Low","High"} with initialValues {"High"} give
            // (Low,1) and (High,2,true). All rows are saved in one add.
            if(formTableDetailsHolder.getSelectFieldColumnName() != null && formTableDetailsHolder.getSelectFieldOptionsData() != null){
                DataObject t_tableSelectOptions = new WritableDataObject();
                // The "options" entry must be a String array; an "initialValues" entry, when
                // present, must be an Object array.
                String[] options = (String[])formTableDetailsHolder.getSelectFieldOptionsData().get("options");
                List<Object> initialValues = formTableDetailsHolder.getSelectFieldOptionsData().containsKey("initialValues") ? Arrays.asList((Object[])formTableDetailsHolder.getSelectFieldOptionsData().get("initialValues")) : null;
                for(int i=0; i < options.length; i++){
                    Row optionRow = new Row(formTableDetailsHolder.getTableName());
                    optionRow.set(formTableDetailsHolder.getSelectFieldColumnName(),options[i]);
                    if(initialValues != null && initialValues.contains(options[i])){
                        optionRow.set("IS_INITIAL_VALUE",Boolean.TRUE);
                    }
                    optionRow.set("SEQUENCE_NUMBER",i+1);
                    t_tableSelectOptions.addRow(optionRow);
                }
                ZohoCreatorUtil.getPersistenceLite().add(t_tableSelectOptions);
            }
            // The form's modified time is updated only after its table and option rows are
            // written. Hidden forms reached through the recursion get their own update.
            if (formId != null) {
                TableUpdateManager.getInstance().updateModifiedTime(formId);
            }
        } catch(Exception ex){
            handleCustomException(ex, null, formId, formCompIdExcep,null);
        }
    }

    /**
     * Runs the reversible DDL for every form in the package, in a fixed order. First all form
     * tables are created or altered and their relation-table holders collected; then nViews are
     * created for new forms, relation tables are created and their keys adjusted, existing nViews
     * are updated, inline choice changes are applied, and image data is migrated. appIdExcep and
     * formIdExcep follow the loop position so that handleCustomException can name the failing app
     * or form.
     */
    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception {
        Long appIdExcep = null;
        Long formIdExcep = null;
        try {
            FormDSHolder formDSHolder = (FormDSHolder) ppCompMeta;
            FormDDLHolder formDDLHolder = formDSHolder.getDDLHolder();
            LinkedHashMap<Long, FormAppDetailsHolder> formAppHolders = formDDLHolder.getAppDetailsHolderMap();
            // Shared with every populateTableDetails call, including hidden-form recursion. The
            // maps are filled across all apps and worked through only after the loop.
            Set<Long> nViewFormIds = new HashSet();
            // Keyed by relation table name, so a table reached from more than one form is kept
            // only once, with the holder put there last.
            LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap = new LinkedHashMap();
            List<HashMap<Long, FieldChoicesDataHolder>> choiceRenameObj = new ArrayList();
            HashMap<Long,HashMap<Long,ImageComponentHolder>> formVsImageCompHolder = new HashMap();
            for (Long appId : formAppHolders.keySet()) {
                appIdExcep = appId;
                LinkedHashMap<Long, FormTableDetailsHolder> formTableDetailsHolderMap = formAppHolders.get(appId).getFormTableDetailsHolderMap();
                for (Long formId : formTableDetailsHolderMap.keySet()) {
                    formIdExcep = formId;
                    FormTableDetailsHolder formTableDetailsHolder = formTableDetailsHolderMap.get(formId);
                    populateTableDetails(formDSHolder, formTableDetailsHolder, nViewFormIds, choiceRenameObj, formVsImageCompHolder);
                    fillRelTableHolderMap(formTableDetailsHolder, relTableDetailsHolderMap);
                }
                formIdExcep = null;
            }
            appIdExcep = null;
            // nViews are created in one call for every form whose table was created, after all
            // tables exist.
            if (!nViewFormIds.isEmpty()) {
                NViewUtil.createFormNview(nViewFormIds, false);
            }
            // Each relation-table holder is flagged for revert before its DDL, so revert can
            // restore primary and unique keys even when this step fails partway.
            if (!relTableDetailsHolderMap.isEmpty()) {
                for (String relTableName : relTableDetailsHolderMap.keySet()) {
                    FormTableDetailsHolder relTableDefHolder = relTableDetailsHolderMap.get(relTableName);
                    relTableDefHolder.setIsRevertHandlingNeeded(true);
                    RelTableDetailsHolder relTableDetailsHolder = relTableDefHolder.getRelTableDetailsHolder();
                    formIdExcep = relTableDefHolder.getFormId() != null ? relTableDefHolder.getFormId() : null;
                    TableDefinition relTableDef;
                    // A new relation table takes the prepared definition when there is one.
                    // Otherwise component type 30 builds a user table from the parent table, and
                    // any other type builds a relation table between parent and child, with the
                    // one-to-one setting passed through.
                    if (relTableDefHolder.getInitialStatus() == FormDSHolder.STATUS.ADD) {
                        if (relTableDefHolder.getTableDef() != null) {
                            relTableDef = relTableDefHolder.getTableDef();
                        } else if (relTableDetailsHolder.getComponentType() == 30) {
                            relTableDef = PopulationUtil.constructUserTableDefinition(relTableDetailsHolder.getParentTableName(), relTableName);
                        } else {
                            relTableDef = PopulationUtil.createRelationTable(relTableDetailsHolder.getParentTableName(), relTableDetailsHolder.getChildTableName(), relTableName,
                                    relTableDetailsHolder.getComponentType(), relTableDetailsHolder.getNeedOnetoOneRelation());
                        }
                        PopulationUtil.getPersistence().createTable("appcreatorgen", relTableDef);
                    }
                    List<String> newPkColumns = relTableDetailsHolder.getNewPKColumns();
                    // Keys are checked against the stored definition, read again after any create.
                    // The primary key is replaced only when the lists differ as sets or in length.
                    // For example, current [A,B] against new [A] is altered, while [A,B] against
                    // [B,A] is left alone.
                    if (!newPkColumns.isEmpty() || relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() != null) {
                        relTableDef = MetaDataUtil.getTableDefinitionByName(relTableName);
                        List<String> currentPks = relTableDef.getPrimaryKey().getColumnList();
                        if (!newPkColumns.isEmpty() && (!currentPks.containsAll(newPkColumns) || currentPks.size() != newPkColumns.size())) {
                            AlterTableQuery relTablQuery = new AlterTableQueryImpl(relTableName);
                            CoreUtils.getInstance().modifyPrimaryKey(relTablQuery, relTableName, newPkColumns.toArray(new String[newPkColumns.size()]));
                            AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
                        }
                        // A unique key is added only when its status is ADD and it is missing, and
                        // dropped only when its status is DELETE and it is present. Each change
                        // runs as its own alter query.
                        if (relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() != null) {
                            AlterTableQuery relTablQuery = new AlterTableQueryImpl(relTableName);
                            if (FormDSHolder.STATUS.ADD == relTableDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() && relTableDef.getUniqueKeyDefinitionByName(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null) {
                                relTablQuery.addUniqueKey(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition());
                                AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
                            } else if (FormDSHolder.STATUS.DELETE == relTableDetailsHolder.getUniqueKeyDefinitionHolder().getCurrentStatus() && relTableDef.getUniqueKeyDefinitionByName(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null) {
                                relTablQuery.removeUniqueKey(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName());
                                AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
                            }
                        }
                    }
                }
                formIdExcep = null;
            }
            // nView updates come after table and relation-table DDL, so the columns they reference
            // already exist. Passing false to getNViewHolder may return null, which is why the
            // result is checked.
            LinkedHashMap<Long, Set<Long>> formNViewHolder = formDDLHolder.getNViewHolder(false);
            if (formNViewHolder != null) {
                for (Long formId : formNViewHolder.keySet()) {
                    formIdExcep = formId;
                    NViewUtil.updateFormNView(formId, formNViewHolder.get(formId));
                }
            }
            formIdExcep = null;
            // Choice changes are applied only after all DDL, in the order the tables were
            // processed.
            for(HashMap<Long,FieldChoicesDataHolder> fieldChoicesDataHolder : choiceRenameObj){
                updateInlineSelectFieldDataChanges(fieldChoicesDataHolder);
            }
            // Image data is migrated only for components that were not newly added and whose
            // target changed, or whose initial target was null. For example, an initial target of
            // 1 with a final target of 2 adds the component with the value 2. A form whose
            // components all kept their target causes no call.
            for(Long formId : formVsImageCompHolder.keySet()){
                HashMap<Long,ImageComponentHolder> imageCompsHolder = formVsImageCompHolder.get(formId);
                HashMap<Long,Integer> formCompIds = new HashMap();
                for(Long formCompId : imageCompsHolder.keySet()){
                    ImageComponentHolder imgHolder = imageCompsHolder.get(formCompId);
                    if((imgHolder.getInitialStatus() != FormDSHolder.STATUS.ADD) && (imgHolder.getInitialTarget() == null || !imgHolder.getInitialTarget().equals(imgHolder.getFinalTarget())))
                        formCompIds.put(formCompId,imgHolder.getFinalTarget());
                }
                if(!formCompIds.isEmpty())
                    PopulationUtil.migrateDataForImageUrl(formId,formCompIds);
            }
        } catch(Exception ex){
           handleCustomException(ex, appIdExcep, formIdExcep, null,null);
        }
    }
   
    /**
     * Applies queued data changes to inline select choices, but only for components whose holder
     * reports data changes. For link fields the deleted option ids go to the blueprint hidden-form
     * handler, using the field's form and column. For other fields the changed values are
     * rewritten and then negative choices are deleted. The field metadata is read by component id,
     * so the field must already exist by the time this runs.
     */
    private void updateInlineSelectFieldDataChanges(HashMap<Long,FieldChoicesDataHolder> fieldChoicesDataHolders) throws Exception{
        for(Long formComponentId : fieldChoicesDataHolders.keySet()){
            FieldChoicesDataHolder fieldChoicesDataHolder = fieldChoicesDataHolders.get(formComponentId);
            if(fieldChoicesDataHolder.hasDataChanges()){
                ZCFormField field = MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
                if(field.isLinkField()){
                    FormsBluePrintUtil.handleBluePrintHiddenFormData(field.getForm(), field.getColumnName(), fieldChoicesDataHolder.getDeletedOptionIds());
                }
                else
                {
                    PopulationUtil.updateInlineSingleSelectData(fieldChoicesDataHolder.getDataChangesMap(),formComponentId,null);
                    PopulationUtil.deleteInlineSelectNegativeChoices(formComponentId, null, null);
                }
            }
        }
    }
    /**
     * Gathers relation-table holders from a form and all of its nested hidden forms into one map
     * keyed by table name. Nested forms are added first and the outer form's entries last, so for
     * a name present at both levels the outer holder wins. Both executeDataLayer and revert use
     * this to find the relation tables to create or restore.
     */
    private void fillRelTableHolderMap(FormTableDetailsHolder formTableDetailsHolder, LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap) {
        LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();
        for (Long formCompId : columnsList.keySet()) {
            FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
            if (columnDetailsHolder.containsHiddenForm()) {
                fillRelTableHolderMap(columnDetailsHolder.getHiddenFormTableDetailsHolder(), relTableDetailsHolderMap);
            }
        }
        relTableDetailsHolderMap.putAll(formTableDetailsHolder.getRelTableDetailsHolderMap());
    }

    /**
     * Undoes the column-level DDL of populateTableDetails for one form table, recursing into
     * hidden-form tables. A new table is not altered; its name is added to dropDataTablesSet for
     * the caller to drop. An existing table gets its added columns removed, its modified columns
     * restored and its unique keys returned to the revert status. Nothing happens for holders that
     * populateTableDetails never reached.
     */
    private void revertTablePopulation(FormTableDetailsHolder formTableDetailsHolder , Set<String> dropDataTablesSet) throws Exception {
        if(!formTableDetailsHolder.getIsRevertHandlingNeeded()){
            return;
        }
        boolean isTableAdd = formTableDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.ADD;
        // removeUKQuery holds only unique-key drops for added columns. It runs before alQuery, so
        // the key is gone before alQuery removes the column.
        AlterTableQuery alQuery = isTableAdd ? null :  new AlterTableQueryImpl(formTableDetailsHolder.getTableName());
        AlterTableQuery removeUKQuery = isTableAdd ? null : new AlterTableQueryImpl(formTableDetailsHolder.getTableName());
        LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsList = formTableDetailsHolder.getColumnsMap();
        boolean isMaxLengthChangeInvolved = false;
        // Filled lazily on the first added column and then reused, so the table's actual columns
        // are read at most once per call.
        Set<String> t_columnsPresented = null;
        for (Long formCompId : columnsList.keySet()) {
            FormTableColumnDetailsHolder columnDetailsHolder = columnsList.get(formCompId);
            if (columnDetailsHolder.containsHiddenForm()) {
                revertTablePopulation(columnDetailsHolder.getHiddenFormTableDetailsHolder(), dropDataTablesSet);
            }
            else{
                ColumnDefinition cd = columnDetailsHolder.getOldDefinition();
                // Only columns reached before the failure carry the flag. The columns of a new
                // table are skipped because the whole table will be dropped.
                if(columnDetailsHolder.getIsRevertHandlingNeeded()){
                    if(isTableAdd){
                        continue;
                    }
                    if(columnDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.ADD){
                        try {
                            if (t_columnsPresented == null) {
                                t_columnsPresented = FormDBQueryUtil.getDataTableColumns(formTableDetailsHolder.getTableName());
                            }
                            // An added column is removed only if it really exists in the table.
                            // This covers the case where the alter query failed before the column
                            // was created. If reading the columns throws, the error is logged and
                            // the removal is still queued.
                            if (!t_columnsPresented.contains(columnDetailsHolder.getColumnName())) {
                                continue;
                            }
                        } catch (Exception ex) {
                            logger.log(Level.SEVERE, "Exception while getting dataTableColumns for table:::{0}", formTableDetailsHolder.getTableName());
                            logger.log(Level.SEVERE, "Exception while getting dataTableColumns for table is-", ex);
                        }
                        alQuery.removeColumn(columnDetailsHolder.getColumnName() , true);
                    } else{
                        // Modified columns are set back to their old definition. The max-length
                        // flag is set when the old length is smaller than the new one, that is,
                        // when the revert shrinks the column.
                        if (cd != null) {
                            alQuery.modifyColumn(columnDetailsHolder.getColumnName(), cd);
                            if (!isMaxLengthChangeInvolved && columnDetailsHolder.getNewDefinition() != null && cd.getMaxLength() < columnDetailsHolder.getNewDefinition().getMaxLength())
                                isMaxLengthChangeInvolved = true;
                        }    
                    }
                    // getRevertStatus gives the key state to return to, checked against the
                    // current table definition. DELETE drops a key that exists, and ADD restores a
                    // missing key only if a definition is held for it.
                    if (columnDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() != null) {
                        TableDefinition td = MetaDataUtil.getTableDefinitionByName(formTableDetailsHolder.getTableName());
                        if (FormDSHolder.STATUS.DELETE == columnDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() && td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null) {
                            if(columnDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.ADD){
                                removeUKQuery.removeUniqueKey(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName());
                            }
                            else{
                                alQuery.removeUniqueKey(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName());
                            }
                        }
                        if (FormDSHolder.STATUS.ADD == columnDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() && columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() != null && td.getUniqueKeyDefinitionByName(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null) {
                            alQuery.addUniqueKey(columnDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition());
                        }
                    }
                    
                }
            }
        }
        // A new table is queued for dropping only when the holder has a definition for it. The
        // drop itself happens in revert, together with the relation tables.
        if (isTableAdd) {
            if (formTableDetailsHolder.getTableDef() != null) {
                dropDataTablesSet.add(formTableDetailsHolder.getTableName());
            }
        } else if (!alQuery.getAlterOperations().isEmpty()) {
            // removeUKQuery is run here, inside the branch taken only when alQuery has operations,
            // and before alQuery.
            if(!removeUKQuery.getAlterOperations().isEmpty()){
                ZohoCreatorUtil.getPersistenceLite().alterTable(removeUKQuery);
            }
            // When a column shrinks, the alter SQL is generated and run directly through
            // RelationalAPI. The query is then flagged not executable before it goes through
            // alterTable. executeNonReversibleLayer uses the same pattern.
            if (isMaxLengthChangeInvolved) {
                RelationalAPI rel = RelationalAPI.getInstance();
                String sqlForAlterTable = rel.getDBAdapter().getSQLGenerator().getSQLForAlterTable(alQuery);
                rel.execute(sqlForAlterTable);
                alQuery.setIsExecutable(false);
            }
            ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
        }
    }

    /**
     * Undoes as much of executeDataLayer as can be undone and never throws. Each relation table
     * and each form is handled in its own try block, so one failure is logged and the rest still
     * go ahead. The order is: restore relation-table primary and unique keys, revert the form
     * tables, then drop all collected data and relation tables in one call. stateMaintenanceData
     * is not read here.
     */
    @Override
    public void revert(Object ppCompMeta,HashMap<Long, JSONObject> stateMaintenanceData) {
        try {
            FormDSHolder formDSHolder = (FormDSHolder) ppCompMeta;
            FormDDLHolder formDDLHolder = formDSHolder.getDDLHolder();
            LinkedHashMap<Long, FormAppDetailsHolder> formAppHolders = formDDLHolder.getAppDetailsHolderMap();
            Set<String> dropDataTablesSet = new HashSet();
            Set<String> dropRelTablesSet = new HashSet();
            for (Long appId : formAppHolders.keySet()) {
                // A fresh map per app, so relation tables are collected and restored app by app.
                LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap = new LinkedHashMap();
                LinkedHashMap<Long, FormTableDetailsHolder> formTableDetailsHolderMap = formAppHolders.get(appId).getFormTableDetailsHolderMap();
                for (Long formId : formTableDetailsHolderMap.keySet()) {
                    try {
                        fillRelTableHolderMap(formTableDetailsHolderMap.get(formId), relTableDetailsHolderMap);
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "Exception while reverting for formId-{0}.", new Object[]{formId});
                        logger.log(Level.SEVERE, "Exception while reverting for formId is-", ex);
                    }
                }
                if (!relTableDetailsHolderMap.isEmpty()) {
                    for (String relTableName : relTableDetailsHolderMap.keySet()) {
                        try {
                            FormTableDetailsHolder relTableDefHolder = relTableDetailsHolderMap.get(relTableName);
                            // Relation tables that executeDataLayer never reached keep their flag
                            // unset and are left alone. New ones are queued for dropping, and
                            // their key restore below still runs if the table exists.
                            if (!relTableDefHolder.getIsRevertHandlingNeeded()) {
                                continue;
                            }
                            if (relTableDefHolder.getInitialStatus() == FormDSHolder.STATUS.ADD) {
                                dropRelTablesSet.add(relTableName);
                            }
                            RelTableDetailsHolder relTableDetailsHolder = relTableDefHolder.getRelTableDetailsHolder();
                            List<String> oldPkColumns = relTableDetailsHolder.getOldPKColumns();
                            TableDefinition relTableDef;
                            // This mirrors the key handling of executeDataLayer, but uses the old
                            // primary-key columns and the unique key's revert status. A table that
                            // no longer exists is skipped.
                            if (!oldPkColumns.isEmpty() || relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() != null) {
                                relTableDef = MetaDataUtil.getTableDefinitionByName(relTableName);
                                if (relTableDef == null) {
                                    continue;
                                }
                                List<String> currentPks = relTableDef.getPrimaryKey().getColumnList();
                                if (!oldPkColumns.isEmpty() && (!currentPks.containsAll(oldPkColumns) || currentPks.size() != oldPkColumns.size())) {
                                    AlterTableQuery relTablQuery = new AlterTableQueryImpl(relTableName);
                                    CoreUtils.getInstance().modifyPrimaryKey(relTablQuery, relTableName, oldPkColumns.toArray(new String[oldPkColumns.size()]));
                                    AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
                                }
                                if (relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition() != null) {
                                    AlterTableQuery relTablQuery = new AlterTableQueryImpl(relTableName);
                                    if (FormDSHolder.STATUS.ADD == relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() && relTableDef.getUniqueKeyDefinitionByName(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) == null) {
                                        relTablQuery.addUniqueKey(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyDefinition());
                                        AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
                                    } else if (FormDSHolder.STATUS.DELETE == relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() && relTableDef.getUniqueKeyDefinitionByName(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName()) != null) {
                                        relTablQuery.removeUniqueKey(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getUniqueKeyName());
                                        AppCreatorUtil.getPersistenceLite().alterTable(relTablQuery);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            logger.log(Level.SEVERE, "Exception while reverting relTable-{0}.", new Object[]{relTableName});
                            logger.log(Level.SEVERE, "Exception while reverting relTable is-", ex);
                        }
                    }
                }
            }
            // Form tables are reverted only after every app's relation tables, and their drops are
            // only collected here.
            for (Long appId : formAppHolders.keySet()) {
                LinkedHashMap<Long, FormTableDetailsHolder> formTableDetailsHolderMap = formAppHolders.get(appId).getFormTableDetailsHolderMap();
                for (Long formId : formTableDetailsHolderMap.keySet()) {
                    try {
                        revertTablePopulation(formTableDetailsHolderMap.get(formId), dropDataTablesSet);
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "Exception while reverting for formId-{0}.", new Object[]{formId});
                        logger.log(Level.SEVERE, "Exception while reverting for formId is-", ex);
                    }
                }
            }
            // Both sets are dropped in one call through the bean looked up as
            // "ZohoCreatorNoTransaction".
            ZohoCreatorBean zc = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction");
            zc.dropTables(dropDataTablesSet, dropRelTablesSet);
        } catch (Exception excep) {
            logger.log(Level.SEVERE, "Exception while reverting form module changes.", excep);
        }
    }

    /**
     * Forms have no integration-layer step; the method does nothing.
     */
    @Override
    public void executeIntegrationLayer(Object ppCompMeta) throws Exception {
        
    }

    /**
     * Asks the system scheduler whether the given apps have pending schedules, after setting
     * module type 1 on the instance returned by getInstance. On any exception it logs the error
     * and returns true, so a failed check is reported as having schedules.
     */
    @Override
    public boolean hasSchedules(Set<Long> appIds) {
        try{
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            zcSystemSchedule.setModuleType(1);
            return zcSystemSchedule.hasSchedules(appIds);
        }
        catch(Exception ex){
            logger.log(Level.SEVERE, "Exception while checking schedules for appIds-{0}.", new Object[]{appIds});
            logger.log(Level.SEVERE, "Exception while checking schedules for appIds is-", ex);
            return true;
        }
    }

    /**
     * Builds scheduler rows for every field-level schedule in the package and saves them in one
     * add. Inputs from all apps, forms and nested hidden forms are first grouped by schedule type.
     * The types are then processed in the order of FormDSHolder.orderedFormSchedules, and curCount
     * carries on across types, so sequence numbers run 1, 2, 3 over the whole install. Nothing is
     * saved when no row was added.
     */
    @Override
    public void populateSchedules(Object ppCompMeta) throws Exception {
        logger.log(Level.SEVERE, "Populating FormSchedules called");
        FormDSHolder formDSHolder = (FormDSHolder) ppCompMeta;
        LinkedHashMap<Long, LinkedHashMap<Long, FormSchedulesHolder>> appSchedulesHolderMap =  formDSHolder.getFormAppSchedulesHolderMap();
        HashMap<FormDSHolder.FORMSCHEDULES,ArrayList<FormSchedulesInputHolder>> groupedSchedules = new HashMap();
        for(Long appId : appSchedulesHolderMap.keySet()){
            LinkedHashMap<Long, FormSchedulesHolder> formSchedulesHolderMap = appSchedulesHolderMap.get(appId);
            for(Long formId : formSchedulesHolderMap.keySet()){
                FormSchedulesHolder formSchedulesHolder = formSchedulesHolderMap.get(formId);
                groupSchedules(formSchedulesHolder,groupedSchedules,appId);
                            
            }
        }
        DataObject formScheduleDObj = new WritableDataObject();
        int curCount = 0;
        for(FormDSHolder.FORMSCHEDULES formSchedules : FormDSHolder.orderedFormSchedules){
            if(groupedSchedules.containsKey(formSchedules)){
                // Only types that have inputs are processed, and the returned count becomes the
                // next starting point.
                curCount = populateSchedules(formSchedules , groupedSchedules.get(formSchedules) , formScheduleDObj , curCount , formDSHolder.getLoginUserId());
            }
        }
        if(formScheduleDObj.getOperations() != null && formScheduleDObj.getOperations().size() > 0){
            ZohoCreatorUtil.getPersistenceLite().add(formScheduleDObj);
        }
    }
    
    /**
     * Adds one input holder per field and schedule type to groupedSchedules, tagged with the app,
     * form and component ids, and recurses into hidden-form schedule holders with the same app id.
     * List order follows the holder maps, with a hidden form's entries coming right after its
     * parent field's entries. The returned value is always false.
     */
    private boolean groupSchedules(FormSchedulesHolder formSchedulesHolder,HashMap<FormDSHolder.FORMSCHEDULES,ArrayList<FormSchedulesInputHolder>> groupedSchedules , Long appId){
        LinkedHashMap<Long, FormFieldSchedulesHolder> formFieldSchedulesHolderMap =  formSchedulesHolder.getFormFieldSchedulesHolderMap();
        for(Long formCompId : formFieldSchedulesHolderMap.keySet()){
            FormFieldSchedulesHolder formFieldSchedulesHolder = formFieldSchedulesHolderMap.get(formCompId);
            HashMap<FormDSHolder.FORMSCHEDULES, Object> fieldSchedulesMap = formFieldSchedulesHolder.getFieldSchedulesMap();
            for (FormDSHolder.FORMSCHEDULES scheduleType : fieldSchedulesMap.keySet()) {
                // The list for a schedule type is created the first time that type appears, then
                // shared by every form and app after that.
                if (!groupedSchedules.containsKey(scheduleType)) {
                    groupedSchedules.put(scheduleType, new ArrayList());
                }
                FormSchedulesInputHolder scheduleInputHolder = new FormSchedulesInputHolder();
                scheduleInputHolder.setScheduleInputObj(fieldSchedulesMap.get(scheduleType));
                scheduleInputHolder.setAppId(appId);
                scheduleInputHolder.setFormId(formSchedulesHolder.getFormId());
                scheduleInputHolder.setFormCompId(formCompId);
                groupedSchedules.get(scheduleType).add(scheduleInputHolder);
            }
            if(formFieldSchedulesHolder.getHiddenFormSchedulesHolder() != null){
                groupSchedules(formFieldSchedulesHolder.getHiddenFormSchedulesHolder(), groupedSchedules, appId);
            }
        }
        return false;
    }
    
    /**
     * Merges encrypt/decrypt inputs into one map per form, holding the app id and comma-separated
     * component ids for each direction. For example, (form 10, comp 101, true), (10, 102, true)
     * and (10, 103, false) give {10: {appId, encryptFormCompIds "101,102", decryptFormCompIds
     * "103"}}. Each input object must be a Boolean. Only the first input's app id is kept for a
     * form.
     */
    private HashMap<Long,HashMap<String,String>> groupEARSchedulesBasedOnForm(List<FormSchedulesInputHolder> schedulesInputList)
    {
        HashMap<Long,HashMap<String,String>> scheduleMap = new HashMap();
        
        for (FormSchedulesInputHolder formSchedulesInputHolder : schedulesInputList) 
        {
            boolean needEncryption = (boolean)formSchedulesInputHolder.getScheduleInputObj();
            Long formId = formSchedulesInputHolder.getFormId();
            
            if(!scheduleMap.containsKey(formId))
            {
                scheduleMap.put(formId, new HashMap());
            }
            
            HashMap<String,String> formMap = scheduleMap.get(formId);
            
            if(!formMap.containsKey("appId"))
            {
                formMap.put("appId", formSchedulesInputHolder.getAppId().toString());
            }
            
            String earFormCompIdsKey = needEncryption ? "encryptFormCompIds" : "decryptFormCompIds";
            if(formMap.containsKey(earFormCompIdsKey))
            {
                formMap.put(earFormCompIdsKey, formMap.get(earFormCompIdsKey)+","+formSchedulesInputHolder.getFormCompId());
            }
            else
            {
                formMap.put(earFormCompIdsKey, formSchedulesInputHolder.getFormCompId().toString());
            }
        }
        return scheduleMap;
    }
    
    /**
     * Adds one ENCRYPT_DECRYPT_RECORD_UPDATE schedule row for a form and a comma-separated list of
     * component ids. The form id, component ids, direction and user id are stored as typed inputs.
     * A blank form id or blank id list adds nothing, yet the sequence number the caller passed in
     * is still used up.
     */
    private void populateEARSchedule(Long appId, String formId, String formCompIds, boolean needEncryption, String loginUserId, int sequenceNum, DataObject formScheduleDObj) throws Exception
    {
        if(StringUtils.isNotBlank(formId) && StringUtils.isNotBlank(formCompIds))
        {
            SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(appId, true);
            zcSystemSchedule.addScheduleInput("FORM_ID", "LONG", formId);
            zcSystemSchedule.addScheduleInput("FORM_COMP_IDS", "STRING", formCompIds);
            zcSystemSchedule.addScheduleInput("NEED_ENCRYPTION", "BOOLEAN", String.valueOf(needEncryption));
            zcSystemSchedule.addScheduleInput("LOGIN_USER_ID", "LONG", String.valueOf(loginUserId));
            FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, FormDSHolder.FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE, formScheduleDObj, appId, sequenceNum);
        }
    }

    /**
     * Turns the grouped inputs for one schedule type into scheduler rows in formScheduleDObj.
     * curCount is pre-incremented for each row, and the last value used is returned. For example,
     * with curCount 0 and one form that has both encrypt and decrypt ids, the rows get 1 and 2 and
     * the method returns 2. Types without a case here add nothing and return the count unchanged.
     */
    private int populateSchedules(FormDSHolder.FORMSCHEDULES formSchedules, List<FormSchedulesInputHolder> schedulesInputList, DataObject formScheduleDObj, int curCount , Long loginUserId) throws Exception {
        switch (formSchedules) {
            case ENCRYPT_DECRYPT_RECORD_UPDATE:
                // One row per direction per form, encrypt first. The direction is stored both as
                // the NEED_ENCRYPTION input and in whether the ids sit under the encrypt or the
                // decrypt key.
                HashMap<Long,HashMap<String,String>> scheduleMap = groupEARSchedulesBasedOnForm(schedulesInputList);
                for (Long formId : scheduleMap.keySet()) 
                {
                    HashMap<String, String> inputMap = scheduleMap.get(formId);
                    Long appId = Long.valueOf(inputMap.get("appId"));
                    if(inputMap.containsKey("encryptFormCompIds"))
                    {
                        populateEARSchedule(appId, formId.toString(), inputMap.get("encryptFormCompIds"), true, loginUserId.toString(), ++curCount, formScheduleDObj);
                    }
                    if(inputMap.containsKey("decryptFormCompIds"))
                    {
                        populateEARSchedule(appId, formId.toString(), inputMap.get("decryptFormCompIds"), false, loginUserId.toString(), ++curCount, formScheduleDObj);
                    }
                }
                break;
            case PREDICTION_MODEL_CREATE:
                // Each prediction input gives two rows: a model-create schedule with every map
                // entry as a STRING input, then a PREDICTION_RECORD_UPDATE schedule starting at
                // range 0. The two take consecutive sequence numbers, so the update is numbered
                // after its create.
                for(FormSchedulesInputHolder formSchedulesInputHolder : schedulesInputList){
                    HashMap<String,String> inputMap = (HashMap)formSchedulesInputHolder.getScheduleInputObj();
                    SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(formSchedulesInputHolder.getAppId(), true);
                    for(String key : inputMap.keySet()){
                        zcSystemSchedule.addScheduleInput(key, "STRING", inputMap.get(key));
                    }
                    zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", formSchedulesInputHolder.getFormCompId().toString());
                    FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, formSchedules, formScheduleDObj, formSchedulesInputHolder.getAppId() , ++curCount);
                    
                    SystemScheduler dataUpdateSchedule = FormBuilderUtil.getFormADLMSystemScheduler(formSchedulesInputHolder.getAppId(), false);
                    dataUpdateSchedule.addScheduleInput("FormComponentId", "BIGINT", formSchedulesInputHolder.getFormCompId().toString());
                    dataUpdateSchedule.addScheduleInput("startrange","INTEGER", String.valueOf(0));
                    FormBuilderUtil.createScheduleAndAddRow(dataUpdateSchedule, FormDSHolder.FORMSCHEDULES.PREDICTION_RECORD_UPDATE, formScheduleDObj, formSchedulesInputHolder.getAppId(), ++curCount);
                }
                break;
            case AUTONUMBER_RECORD_UPDATE:
            case ZIA_RECORD_UPDATE:
            case FORMULA_RECORD_UPDATE:
                for (FormSchedulesInputHolder formSchedulesInputHolder : schedulesInputList) {
                    // These three record-update types share one path. The autonumber type also
                    // stores its input object as a string, the ZIA_RECORD_UPDATE type adds a start
                    // range of 0, and the formula type adds only the component id.
                    SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(formSchedulesInputHolder.getAppId(), false);
                    if (formSchedules == FormDSHolder.FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE) {
                        zcSystemSchedule.addScheduleInput("AutoNumberDetails", "", formSchedulesInputHolder.getScheduleInputObj().toString());
                    } else if(formSchedules == FormDSHolder.FORMSCHEDULES.ZIA_RECORD_UPDATE){
                        zcSystemSchedule.addScheduleInput("startrange","INTEGER",String.valueOf(0));
                    }
                    zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", formSchedulesInputHolder.getFormCompId().toString());
                    FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, formSchedules, formScheduleDObj, formSchedulesInputHolder.getAppId(), ++curCount);
                }
                break;
            case REL_TABLES_DROP:
                for (FormSchedulesInputHolder formSchedulesInputHolder : schedulesInputList) {
                    // Each relation table name becomes its own input, named "Rel_Table_Name"
                    // followed by its position from 0, so one row holds every table for that
                    // input.
                    List<String> delRelTableList = (List<String>)formSchedulesInputHolder.getScheduleInputObj();
                    SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(formSchedulesInputHolder.getAppId(), false);
                    int i = 0;
                    for(String relTableName : delRelTableList){
                        zcSystemSchedule.addScheduleInput("Rel_Table_Name"+i++, "2",relTableName);
                    }
                    FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, formSchedules, formScheduleDObj, formSchedulesInputHolder.getAppId(), ++curCount);
                }
                break;
            case FIELD_DELETION:
                for(FormSchedulesInputHolder formSchedulesInputHolder : schedulesInputList){
                    // Here the input object is already a configured SystemScheduler. Only the
                    // form-level inputs are added before its row is created.
                    SystemScheduler zcSchedule = (SystemScheduler)formSchedulesInputHolder.getScheduleInputObj();
                    FormBuilderUtil.addFormADLMScheduleInputs(zcSchedule, formSchedulesInputHolder.getAppId());
                    FormBuilderUtil.createScheduleAndAddRow(zcSchedule, formSchedules, formScheduleDObj, formSchedulesInputHolder.getAppId(), ++curCount);
                }    
                break;
        }
        return curCount;
    }

    /**
     * Applies the changes that cannot be reverted and never throws. It runs the column type
     * changes deferred by populateTableDetails, then creates the delayed form-table drop jobs.
     * Each table and each schedule is handled in its own try block, so a failure is logged and the
     * rest still run.
     */
    @Override
    public void executeNonReversibleLayer(Object ppCompMeta) {
        FormDSHolder formDSHolder = (FormDSHolder) ppCompMeta;
        HashMap<String , ArrayList<FormTableColumnDetailsHolder>> fieldTypeChangeHolder = formDSHolder.getFieldTypeChangeHolder();
        for(String tableName : fieldTypeChangeHolder.keySet()){
           ArrayList<FormTableColumnDetailsHolder> columnList = fieldTypeChangeHolder.get(tableName);
           // Tables whose list of deferred columns is empty are skipped.
           if(columnList.isEmpty()){
               continue;
           }
           try{
                boolean isMaxLengthChangeInvolved = false;
                AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
                AlterTableQuery delColumnsAlQuery = new AlterTableQueryImpl(tableName);
                AlterTableQuery adddColumnsAlQuery = new AlterTableQueryImpl(tableName);
                for(FormTableColumnDetailsHolder columnDetailsHolder : columnList){
                    // The flag is set when any new definition is shorter than the old one. Only
                    // the in-place modify query uses it, through the direct SQL path below. A null
                    // new definition on a column with an old definition would throw here and stop
                    // this table.
                    if (!isMaxLengthChangeInvolved && columnDetailsHolder.getOldDefinition() != null && columnDetailsHolder.getNewDefinition().getMaxLength() < columnDetailsHolder.getOldDefinition().getMaxLength())
                        isMaxLengthChangeInvolved = true;
                    // Columns of component type 15 are removed and added again with the new
                    // definition instead of being modified in place. All removals run as one query
                    // before the adds.
                    if(columnDetailsHolder.getComponentType() == 15){
                       delColumnsAlQuery.removeColumn(columnDetailsHolder.getColumnName());
                       adddColumnsAlQuery.addColumn(columnDetailsHolder.getNewDefinition());
                    }else{
                       alQuery.modifyColumn(columnDetailsHolder.getColumnName(), columnDetailsHolder.getNewDefinition());
                    }
                }
                if(!delColumnsAlQuery.getAlterOperations().isEmpty()){
                    ZohoCreatorUtil.getPersistenceLite().alterTable(delColumnsAlQuery);
                    ZohoCreatorUtil.getPersistenceLite().alterTable(adddColumnsAlQuery);
                }
                if(!alQuery.getAlterOperations().isEmpty()){
                    if (isMaxLengthChangeInvolved) {
                        RelationalAPI rel = RelationalAPI.getInstance();
                        String sqlForAlterTable = rel.getDBAdapter().getSQLGenerator().getSQLForAlterTable(alQuery);
                        rel.execute(sqlForAlterTable);
                        alQuery.setIsExecutable(false);
                    }
                    ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
                }
           }
           catch(Exception ex){
               logger.log(Level.SEVERE, "Exception while altering table-{0}.", new Object[]{tableName});
               logger.log(Level.SEVERE, "Exception while altering table is-", ex);
           }
        }
        // Each form deletion schedule gets a drop-table job with no transaction timeout. It runs
        // getScheduleTiming days plus 15 minutes from now. For example, a timing of 2 gives
        // 172,800,000 + 900,000 = 173,700,000 ms ahead. The same time is written to the schedule's
        // input row.
        Set<Long> formDelScheduleIds = formDSHolder.getFormDelSchedules();
        for(Long scheduleId : formDelScheduleIds){
            try{
                long execTime = System.currentTimeMillis() + (FormDeletionUtil.getScheduleTiming() * 24 * 60 * 60 * 1000) + (15 * 60 * 1000);
                SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                zcSystemSchedule.setTxnTimeOut(-1);
                zcSystemSchedule.createJob(scheduleId, "FormTableDropTask", "com.zoho.creator.task.FormTableDropTask", execTime);
                updateScheduleWithTime(scheduleId , execTime);
            }
            catch(Exception ex){
                logger.log(Level.SEVERE, "Exception while creating formDropSchedules in nonReverisible layer", ex);
            }
        }
    }

    /**
     * Starts the next stored schedule for the given apps, two seconds from now, and records that
     * time in the schedule's input row. The field deletion, encryption and model tasks also get a
     * transaction timeout of -1 first. A null schedule map is logged and nothing is created; every
     * exception is logged and swallowed.
     */
    @Override
    public void triggerSchedule(Set<Long> appIds) {
        try {
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            zcSystemSchedule.setModuleType(1);
            Map<String, String> schedMap = zcSystemSchedule.fetchScheduleForApps(appIds);
            if (schedMap != null) {
                String taskName = schedMap.get("TASK_NAME");
                // SCHEDULE_ID and TASK_NAME must be present. A missing value throws here and ends
                // up in the catch below.
                Long scheduleId = Long.parseLong(schedMap.get("SCHEDULE_ID"));
                if (taskName.equals("FieldDeletionTask") || taskName.equals("EncryptionTask") ||  taskName.equals("ZiaModelTask")) {
                    zcSystemSchedule.setTxnTimeOut(-1);

                }
                Long timeForSchedule = System.currentTimeMillis() + 2000L;
                zcSystemSchedule.createJob(scheduleId, taskName, schedMap.get("CLASS_NAME"), timeForSchedule);
                updateScheduleWithTime(scheduleId , timeForSchedule);
            }else{
                logger.log(Level.SEVERE, "ScheduleMap is Empty while triggering schedules for AppIds-{0} and ScheduleMap-{1}.", new Object[]{appIds,schedMap});
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while getting/creating next schedule -", ex);
        }
    }
    
     /**
      * Sets SCHEDULE_TIME on the Scheduler_Task_Input rows matching the schedule id, so the stored
      * time agrees with the job just created.
      */
     private void updateScheduleWithTime(Long scheduleId , Long timeForSchedule) throws DataAccessException{
        UpdateQuery uq = new UpdateQueryImpl("Scheduler_Task_Input");
        uq.setUpdateColumn("SCHEDULE_TIME", new Timestamp(timeForSchedule));
        uq.setCriteria(CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL));
        ZohoCreatorUtil.getPersistenceLite().update(uq);
     }

    /**
     * Summarises the apps' existing system schedules as JSON entries appended to the publish
     * data's schedule array. Autonumber and encrypt/decrypt schedules add one entry per component.
     * Formula, prediction and record-update schedules are merged per component first.
     * Field-deletion and relation-drop schedules fold into a single "Deleted Components" entry.
     * Any failure is logged, and the entries added before it stay in the array.
     */
    @Override
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
        try {
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            zcSystemSchedule.setModuleType(1);
            JSONArray schedArray = zcSystemSchedule.fetchSystemSchedulesOfApps(pubScheduleData.getAppIds());

            if(schedArray == null || schedArray.length() == 0){return;}

            JSONArray scheduleData = pubScheduleData.getScheduleData();
            HashMap<Long, HashMap<Object, Object>> dataUpdateMap = new HashMap();
            // -1 means no deletion schedule was seen; the summary entry is added only when this
            // has changed.
            int deletedCompStatus = -1;
            for (int i = 0; i < schedArray.length(); i++) {
                JSONObject jsonObj = schedArray.getJSONObject(i);
                String taskName = jsonObj.getString("task_name");
                JSONObject scheduleInputJSON = jsonObj.getJSONObject("schedule_inputs");
                if (taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE))) {
                    addScheduleData(scheduleData, jsonObj.get("applinkname"), jsonObj.get("status"), Long.valueOf(scheduleInputJSON.get("FormComponentId").toString()), PublishScheduleData.ScheduleTypes.AUTONUMBER.getScheduleTypeIdentifier());
                } else if (taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.FORMULA_RECORD_UPDATE))) {
                    maintainDataUpdateMap(dataUpdateMap, (Integer) jsonObj.get("status"), Long.valueOf(scheduleInputJSON.get("FormComponentId").toString()), jsonObj.get("applinkname"), PublishScheduleData.ScheduleTypes.FORMULA.getScheduleTypeIdentifier());
                } else if (taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.ZIA_RECORD_UPDATE))) {
                    maintainDataUpdateMap(dataUpdateMap, (Integer) jsonObj.get("status"), Long.valueOf(scheduleInputJSON.get("FormComponentId").toString()), jsonObj.get("applinkname"), PublishScheduleData.ScheduleTypes.ZIA.getScheduleTypeIdentifier());
                } else if(taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE))) {
                    boolean needEncryption = scheduleInputJSON.get("NEED_ENCRYPTION").toString().equals("true");
                    // The comma-separated ids written by populateEARSchedule are split back into
                    // one entry per component, all sharing the row's status.
                    for (String formCompIdStr : scheduleInputJSON.get("FORM_COMP_IDS").toString().split(","))
                    {
                        addScheduleData(scheduleData, jsonObj.get("applinkname"), jsonObj.get("status"), Long.valueOf(formCompIdStr), needEncryption ? PublishScheduleData.ScheduleTypes.ENCRYPT.getScheduleTypeIdentifier() : PublishScheduleData.ScheduleTypes.DECRYPT.getScheduleTypeIdentifier());
                    }
                } else if (taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.PREDICTION_MODEL_CREATE)) || taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.PREDICTION_RECORD_UPDATE))) {
                    // Prediction model-create and record-update schedules for the same component
                    // merge into one PREDICTION entry.
                    maintainDataUpdateMap(dataUpdateMap, (int)jsonObj.get("status"), Long.valueOf(scheduleInputJSON.get("FormComponentId").toString()), jsonObj.get("applinkname"), PublishScheduleData.ScheduleTypes.PREDICTION.getScheduleTypeIdentifier());
                }else if(taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.FIELD_DELETION)) || taskName.equals(FormDSHolder.scheduleVsTask.get(FormDSHolder.FORMSCHEDULES.REL_TABLES_DROP))){
                   deletedCompStatus = getDeletedScheduleStatus(deletedCompStatus , (int)jsonObj.get("status"));
                }
            }
            if(deletedCompStatus != -1){
                JSONObject scheduleObj = new JSONObject();
                scheduleObj.put("status", deletedCompStatus);
                scheduleObj.put("migcompType",PublishScheduleData.ScheduleTypes.DELETE_COMPONENTS.getScheduleTypeIdentifier());
                scheduleObj.put("compName", "Deleted Components");
                scheduleData.put(scheduleObj);
            }
            // Merged entries are appended after all per-schedule entries and the
            // deleted-components entry.
            for (Long formCompId : dataUpdateMap.keySet()) {
                HashMap<Object, Object> valMap = dataUpdateMap.get(formCompId);
                addScheduleData(scheduleData, valMap.get("appLinkName"), valMap.get("status"), formCompId, valMap.get("migcompType"));
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while getting Form Schedule Migration Data", ex);
        }
    }

    /**
     * Builds one schedule JSON entry with the status and app link name, fills in the field and
     * form names from metadata, and appends it to scheduleData. The component must still resolve
     * through the meta manager.
     */
    private void addScheduleData(JSONArray scheduleData, Object appLinkName, Object status, Long formCompId, Object migrationCompType) throws Exception {
        JSONObject schedJSONData = new JSONObject();
        schedJSONData.put("status", status);
        schedJSONData.put("appLinkName", appLinkName);

        putMigrationDataForField(formCompId, schedJSONData, migrationCompType);
        
        scheduleData.put(schedJSONData);
    }

    /**
     * For a field inside an inline subform, the parent field's names are added as the subform, and
     * the component names then come from the parent field's form. A field on a plain form reports
     * its own form.
     */
    private void putMigrationDataForField(Long formCompId, JSONObject schedJSONData, Object migrationCompType) throws Exception {
        ZCFormField field = MetaManagerBeanImpl.getInstance().getFormField(formCompId);
        schedJSONData.put("migcompName", field.getDisplayName());
        schedJSONData.put("migcompLinkName", field.getLabelName());
        schedJSONData.put("migcompType", migrationCompType);
        ZCForm form = field.getForm();
        if (form.isInlineSubForm()) {
            ZCFormField parentField = field.getParentFieldForInlineSubformField();
            schedJSONData.put("subformName", parentField.getDisplayName());
            schedJSONData.put("subformLinkName", parentField.getLabelName());
            form = parentField.getForm();
        }
        schedJSONData.put("compName", form.getDisplayName());
        schedJSONData.put("compLinkName", form.getFormLinkName());
    }
    
    /**
     * Merges a status into a component's entry. The app link name and type are set only the first
     * time. When an earlier status exists and differs, the result is 4 if either value is 4, and
     * otherwise 2. For example, 1 then 3 gives 2, 2 then 4 gives 4, and 3 then 3 stays 3.
     */
    private void maintainDataUpdateMap(HashMap<Long, HashMap<Object, Object>> dataUpdateMap , int newStatus , Long formCompId , Object appLinkName , int migrationCompType){
        if(!dataUpdateMap.containsKey(formCompId)){
            dataUpdateMap.put(formCompId,new HashMap());
        }
        HashMap<Object, Object> valMap = dataUpdateMap.get(formCompId);
        if (!valMap.containsKey("appLinkName")) {
            valMap.put("appLinkName", appLinkName);
        }
        if (!valMap.containsKey("migcompType")) {
            valMap.put("migcompType", migrationCompType);
        }
        if (valMap.containsKey("status")) {
            int existingStatus = (int)valMap.get("status");
            if(newStatus == existingStatus){
                return;
            }
            if (existingStatus == 4 || newStatus == 4) {
                newStatus = 4;
            } else {
                newStatus = 2;
            }
        }
        valMap.put("status", newStatus);
    }
    
    /**
     * Folds one deletion-schedule status into the running value. -1 takes the first status; 1 with
     * 2 or 3, and 3 with 1 or 2, become 2; any other pair becomes 4 only when the new status is 4.
     * For example, 1, 3, 4 goes 1, 2, 4, and 4 followed by 1 stays 4.
     */
    private int getDeletedScheduleStatus(int deletedCompStatus , int status){
      if(deletedCompStatus == -1){
          deletedCompStatus = status;     
      }
      else if(deletedCompStatus == 1 && (status == 2 || status == 3)){
          deletedCompStatus = 2;
      }
      else if(deletedCompStatus == 3 && (status == 2 || status == 1)){
          deletedCompStatus = 2;
      }
      else if(status == 4){
          deletedCompStatus = 4;
      }
      return deletedCompStatus;
    }
    
    /**
     * Always throws. An InstallationException is rethrown as it is, without logging, as is any
     * exception that has neither an app nor a form id. Any other exception is logged and wrapped
     * in an InstallationException whose error details name the form and, when known, the field.
     * The app id is taken from the form when the caller passed none.
     */
    private void handleCustomException(Exception curExcep , Long appId , Long formId , Long formCompId , String errorMessage) throws Exception{
        if(!(curExcep instanceof InstallationException)){//no i18n
            logger.log(Level.SEVERE , "Exception in FormPostInstall process for AppId-{0},formId-{1},formCompId-{2}." , new Object[]{appId , formId , formCompId});
            logger.log(Level.SEVERE,"Exception in FormPostInstall process is-",curExcep);
        }
        if((curExcep instanceof InstallationException) || (appId == null && formId == null)){
            throw curExcep;
        }
        else{
            HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
            if(formId != null){
                ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(formId);
                if(appId == null){
                    appId = zcForm.getApplicationMeta().getApplicationId();
                }
                errorDetails.setParent(new HandledADLMException.ErrorComponent(true, zcForm.getLinkName(), zcForm.getDisplayName(), PackageConstants.PackageComponentTypes.FORM));
                if(formCompId != null){
                   ZCFormField zcFormField = zcForm.getFormField(formCompId);
                   errorDetails.setComponent(new HandledADLMException.ErrorComponent(false, zcFormField.getLabelName(), zcFormField.getDisplayName(), PackageConstants.PackageComponentTypes.FORMFIELD));
                }
            }
            throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + TAG,curExcep, appId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
        }
    }

    /**
     * Adds the collected index, unique-key and not-null CPA constraints, and drops unique keys
     * only when some were queued for deletion. It then empties those four maps; compIdVsFormId is
     * not cleared.
     */
    private void addCPAConstraints(HashMap<Long, Long> compIdVsFormId, HashMap<Long, ColumnDefinition> fcIdUniqueVsCompNameDel, HashMap<Long, String> fcIdUniqueVsCompNameAdd, HashMap<Long, String> fcIdIndexVsCompName, HashMap<Long, String> fcIdNotNullVsCompName) throws Exception {
        FieldPopulation.addCPAConstraint(compIdVsFormId,fcIdIndexVsCompName,fcIdUniqueVsCompNameAdd,fcIdNotNullVsCompName);
        if(!fcIdUniqueVsCompNameDel.isEmpty()){
            FieldPopulation.dropCPAUniqueKey(compIdVsFormId,fcIdUniqueVsCompNameDel);
        }
        fcIdUniqueVsCompNameAdd.clear();
        fcIdUniqueVsCompNameDel.clear();
        fcIdIndexVsCompName.clear();
        fcIdNotNullVsCompName.clear();
    }
}
