/*
 * Builds an in-memory form model from persistence rows. The constructor copies the form settings
 * and collects the form's event actions, either from FormAction and Workflow_Templates rows or, in
 * the new population mode, from a FileWorkflow. It then wraps each Form_Component row as a
 * FormComponent. Three parallel lists keep the components, their label names and their IDs at
 * matching indexes, and the lookups by name and by ID rely on that. setRefFormComponents resolves
 * lookup fields to components of referenced forms and caches those forms in refFormsMap. The getFC
 * methods filter the component list by type, column, sequence number or display name.
 */
package com.adventnet.appcreator.objects;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class Form extends PageComponent {

    private static Logger logger = Logger.getLogger(Form.class.getName());

    /**
     * These defaults hold only without a form row. A non-null row overwrites each of them, even
     * with null.
     */
    public int formType = 1;
    public boolean captchaOption = false;
    public Long formID = null;
    public Long formLinkID = null;
    public String tableName = null;
    public String formAction = null;
    /**
     * Filled lazily by getPrimaryKey from table metadata.
     */
    public String primaryKey = null;
    public String formMethod = "POST";
    public String successMsg = "Data Added Successfully!";
    /**
     * Replaced wholesale by setAliasedFormComponents.
     */
    public List aliasedFormComponents = new ArrayList();
    /**
     * formComponentNames and formComponentIDs mirror formComponents index for index. Every add
     * must touch all three lists, as setFormComponent does, or getFormComponent returns the wrong
     * element.
     */
    public List formComponentNames = new ArrayList();
    public List formComponentIDs = new ArrayList();
    public List formComponents = new ArrayList();
    /**
     * Filled only by the constructor, with type 34 components whose seqNo is above 0.
     */
    public List<FormComponent> addressFields = new ArrayList<FormComponent>();

    /**
     * In the row-based path, each entry maps column names such as EVENT and WORKFLOW_ID to values.
     * The template keys appear only when a Workflow_Templates row was found.
     */
    private List<Map> formEventsList = new ArrayList<>();
    /**
     * Referenced forms keyed by FORM_ID. setRefFormComponents fills it and getRefFormComponent
     * searches it.
     */
    public HashMap<Long, Form> refFormsMap = new HashMap<Long, Form>();

    public Form(DataObject appDetailsDO, Row pageCompRow, Row formRow) throws Exception {
        this(appDetailsDO, pageCompRow, formRow, null);
    }

    public Form(DataObject appDetailsDO, Row pageCompRow, Row formRow, ApplicationPage applicationPage) throws Exception {

        setProperties(pageCompRow, applicationPage != null ? applicationPage.webApplication : null);
        if (formRow != null) {
            formType = (int) formRow.get("FORM_TYPE");
            formID = (Long) formRow.get("FORM_ID");
            formLinkID = (Long) formRow.get("FORM_LINK_ID");
            tableName = (String) formRow.get("TABLE_NAME");
            formAction = (String) formRow.get("FORM_ACTION");
            formMethod = (String) formRow.get("FORM_METHOD");
            successMsg = (String) formRow.get("SUCCESS_MSG");
            // This unboxing cast, like the ones for FORM_TYPE and EVENT, throws if the column is
            // null.
            captchaOption = (Boolean) formRow.get("CAPTCHA_OPTION");
            // filterWorkflowActions loads the form by formID, so formID must be read before this
            // branch.
            if (!BusinessUtil.isNewPopulation()) {
                Iterator formActionRowItr = appDetailsDO.getRows("FormAction",formRow);
                while(formActionRowItr.hasNext()){
                    Row formActionRow = (Row) formActionRowItr.next();
                    // A FormAction row with no matching template still yields an entry, holding
                    // only EVENT and WORKFLOW_ID.
                    Row workflowTempRow = appDetailsDO.getRow("Workflow_Templates", formActionRow);
                    Map<String, Object> formEventProps = new HashMap<>();
                    formEventProps.put("EVENT", (int) formActionRow.get("EVENT"));
                    formEventProps.put("WORKFLOW_ID", (Long) formActionRow.get("WORKFLOW_ID"));
                    if (workflowTempRow != null) {
                        formEventProps.put("WORKFLOW_TEMPLATE_ID", (Long) workflowTempRow.get("WORKFLOW_TEMPLATE_ID"));
                        formEventProps.put("PATH_ID", (Long) workflowTempRow.get("PATH_ID"));
                        formEventProps.put("WORKFLOW_NAME", (String) workflowTempRow.get("WORKFLOW_NAME"));
                        formEventProps.put("CREATED_BY", (String) workflowTempRow.get("CREATED_BY"));
                        formEventProps.put("HUMAN_IN_THE_LOOP", (Boolean) workflowTempRow.get("HUMAN_IN_THE_LOOP"));
                        formEventProps.put("PRINT_FLAG", (Boolean) workflowTempRow.get("PRINT_FLAG"));
                        formEventProps.put("ADMIN_STATUS", (int) workflowTempRow.get("ADMIN_STATUS"));
                        formEventProps.put("RETURN_TYPE", (String) workflowTempRow.get("RETURN_TYPE"));
                    }
                    formEventsList.add(formEventProps);
                }
            }
            else {
                formEventsList = filterWorkflowActions();
            }
        }

        // Each FormComponent gets this form as owner and is appended to the three lists in the
        // same order, which keeps their indexes aligned.
        Iterator formCompItr = appDetailsDO.getRows("Form_Component",formRow);
        while(formCompItr.hasNext()){
            Row formCompRow = (Row) formCompItr.next();
            FormComponent formCompObj = new FormComponent(appDetailsDO, formCompRow, this);
            formComponents.add(formCompObj);
            formComponentNames.add(formCompObj.labelName);
            formComponentIDs.add(formCompObj.formComponentID);
            // component type 34 is collected as an address field
            if (formCompObj.componentType == 34 && formCompObj.seqNo > 0) {
                addressFields.add(formCompObj);
            }
        }
    }

    public Form(Long pageCompID){

    }

    /**
     * Makes this form the component's owner and appends it to all three parallel lists, so lookups
     * by ID or label find it.
     */
    public void setFormComponent(FormComponent formComponent){
        formComponent.form = this;
        formComponents.add(formComponent);
        formComponentNames.add(formComponent.labelName);
        formComponentIDs.add(formComponent.formComponentID);
    }

    public void setAliasedFormComponents() throws Exception{
        // Overwrites the list with the aliased lookup fields reported for this formID.
        aliasedFormComponents = TableGenerationUtil.getAliasedLookupFields(formID);
    }

    public void setRefFormComponents(DataObject appDetailsDO) throws Exception{
        setRefFormComponents(appDetailsDO, true);
    }

    /**
     * Behaves exactly like the one-argument overload, resolving with setParentRefComps true.
     */
    public void setRefFormComponents(DataObject appDetailsDO, Long baseFormID) throws Exception{
        setRefFormComponents(appDetailsDO, true);
    }

    /**
     * For each unresolved lookup, reads the referenced component's row, its form row and its page
     * component row. It reuses a form from refFormsMap, then from the web application, and builds
     * a new Form only if both miss. setParentRefComps limits the depth: if A looks up B and B
     * looks up C, A's call resolves A to B and B to C, because B's call passes false, but C's own
     * lookups stay unresolved.
     */
    public void setRefFormComponents(DataObject appDetailsDO, boolean setParentRefComps) throws Exception{
        Iterator formCompItr = formComponents.iterator();
        while(formCompItr.hasNext()){
            FormComponent formComp = (FormComponent)formCompItr.next();
            // only lookup components (types 12 and 13) without a resolved reference
            if(formComp.componentType != 12 && formComp.componentType != 13 || formComp.refFormComponent != null){
                continue;
            }
            Row refFormCompRow = appDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComp.refFormComponentID, 0));
            // refFormCompRow and refFormRow are dereferenced below without checks, so the
            // referenced rows must be present in appDetailsDO.
            Row refFormRow = appDetailsDO.getRow("Form", refFormCompRow);
            Row refFormPCRow = appDetailsDO.getRow("Page_Component", refFormRow);
            Long refFormCompID = (Long) refFormCompRow.get("FORM_COMPONENT_ID");
            Long refFormID = (Long) refFormRow.get("FORM_ID");
            WebApplication webApplication = getWebApplication();
            Form refForm = refFormsMap.get(refFormID);
            if(refForm == null && webApplication != null) {
                // The result is cast to Form, so refFormID must name a form in the web
                // application.
                refForm = (Form) webApplication.getPageComponent(refFormID);
            }
            if(refForm == null) {
                refForm = new Form(appDetailsDO, refFormPCRow, refFormRow);
            }
            if(refForm != null) {
                refFormsMap.put(refFormID, refForm);
                FormComponent refFormComp = refForm.getFormComponent(refFormCompID);
                // A referenced component not yet held by its form is built from the row and
                // registered through setFormComponent, so later calls find it.
                if(refFormComp == null) {
                    refFormComp = new FormComponent(appDetailsDO, refFormCompRow, refForm);
                    refForm.setFormComponent(refFormComp);
                }
                // getFCForRefFormTableAlias matches on this alias, which is the referenced form's
                // table name.
                formComp.refFormTableAlias = refForm.tableName;
                formComp.refFormComponent = refFormComp;
                // A lookup into its own form is not recursed into. Otherwise the referenced form
                // resolves its own lookups once and loads its aliased lookup fields.
                if(!formComp.formID.equals(refFormID) && setParentRefComps) {
                    refForm.setRefFormComponents(appDetailsDO, false);
                    refForm.setAliasedFormComponents();
                }
            }
        }
    }

    public boolean hasLookupFields(){
        // True as soon as one type 12 or 13 component is not an integration field and has
        // selectType 4.
        List<FormComponent> lookupFormComps = getFCForComponentType(new int[]{12, 13});
        Iterator lookupFormCompItr = lookupFormComps.iterator();
        while(lookupFormCompItr.hasNext()) {
            FormComponent lookupFormComp = (FormComponent) lookupFormCompItr.next();
            if(!lookupFormComp.isIntegrationField() && lookupFormComp.selectType == 4) {
                return true;
            }
        }
        return false;
    }

    public boolean hasDSEvents() {
        // Any entry counts, whichever source filled the list.
        return !formEventsList.isEmpty();
    }

    public boolean hasEvent(int eventType) {
        Iterator formEventPropsItr = formEventsList.iterator();
        while(formEventPropsItr.hasNext()) {
            Map formEventProps = (Map) formEventPropsItr.next();
            // Entries without an EVENT key are skipped rather than unboxed.
            if(formEventProps.containsKey("EVENT") && ((int) formEventProps.get("EVENT")) == eventType) {
                return true;
            } else if (formEventProps.containsKey("EVENT") && ((int) formEventProps.get("EVENT")) == eventType) {
                    return true;
            }
        }
        return false;
    }

    public boolean hasSubFormComp() {
        Iterator formCompItr = formComponents.iterator();
        while (formCompItr.hasNext()) {
            FormComponent formComp = (FormComponent) formCompItr.next();
            if(formComp.isSubFormField()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry whose EVENT equals eventType, or null. EVENT is unboxed without a
     * presence check, so every entry needs that key.
     */
    public Map getFormEventProps(int eventType) {
        Iterator formEventPropsItr = formEventsList.iterator();
        while(formEventPropsItr.hasNext()) {
            Map formEventProps = (Map) formEventPropsItr.next();
            if ((int) formEventProps.get("EVENT") == eventType) {
                return formEventProps;
            } else if ((int) formEventProps.get("EVENT") == eventType) {
                return formEventProps;
            }
        }
        return null;
    }

    /**
     * Cached after the first call. Reads the primary key columns of tableName from metadata and
     * keeps the first, so a composite key yields only its first column name.
     */
    public String getPrimaryKey() throws Exception {
        if(primaryKey == null) {
            TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
            List pkColList = tableDef.getPrimaryKey().getColumnList();
            primaryKey = (String) pkColList.get(0);
        }
        return primaryKey;
    }

    public FormComponent getFormComponent(Long formCompID){
        FormComponent formCompObj = null;
        // The index found in the ID list selects the component. With duplicate IDs, the first
        // match wins.
        if(formComponentIDs.contains(formCompID)){
            formCompObj = (FormComponent) formComponents.get(formComponentIDs.indexOf(formCompID));
        }
        return formCompObj;
    }

    public FormComponent getFormComponent(String labelName){
        FormComponent formCompObj = null;
        // With duplicate labels, the first component carrying the label is returned.
        if(formComponentNames.contains(labelName)){
            formCompObj = (FormComponent) formComponents.get(formComponentNames.indexOf(labelName));
        }
        return formCompObj;
    }

    public FormComponent getRefFormComponent(Long refFormCompID){
        // Searches the cached referenced forms in HashMap iteration order and returns the first
        // match, or null if none holds that ID.
        Iterator refFormsItr = refFormsMap.keySet().iterator();
        while(refFormsItr.hasNext()) {
            Form refForm = refFormsMap.get((Long)refFormsItr.next());
            FormComponent refFormCompObj = refForm.getFormComponent(refFormCompID);
            if(refFormCompObj != null) {
                return refFormCompObj;
            }
        }
        return null;
    }

    public FormComponent getFCForRefFormTableAlias(String refFormTableAlias){
        Iterator formCompItr = formComponents.iterator();
        while (formCompItr.hasNext()){
            FormComponent formCompObj = (FormComponent) formCompItr.next();
            // Every lookup component needs refFormTableAlias set by setRefFormComponents before
            // this call, since equals is called on it.
            if((formCompObj.componentType == 12 || formCompObj.componentType == 13) && formCompObj.refFormTableAlias.equals(refFormTableAlias)){
                return formCompObj;
            }
        }
        return null;
    }

    public FormComponent getFCForRefColumnName(String refColumnName){
        Iterator formCompItr = formComponents.iterator();
        while (formCompItr.hasNext()){
            FormComponent formCompObj = (FormComponent) formCompItr.next();
            // Each lookup component's getRefFormComponent() result is dereferenced, so lookups
            // must be resolved first.
            if((formCompObj.componentType == 12 || formCompObj.componentType == 13) && formCompObj.getRefFormComponent().columnName.equals(refColumnName)){
                return formCompObj;
            }
        }
        return null;
    }

    public FormComponent getFCForSeqNo(int seqNo){
        Iterator formCompItr = formComponents.iterator();
        while (formCompItr.hasNext()){
            FormComponent formCompObj = (FormComponent) formCompItr.next();
            // Linear scan; when sequence numbers repeat, the first component wins.
            if(formCompObj.seqNo == seqNo){
                return formCompObj;
            }
        }
        return null;
    }

    public FormComponent getFCForColumnName(String columnName){
        Iterator formCompItr = formComponents.iterator();
        while (formCompItr.hasNext()){
            FormComponent formCompObj = (FormComponent) formCompItr.next();
            // equals is called on the argument, so a component with a null column is passed over,
            // while a null argument throws.
            if(columnName.equals(formCompObj.columnName)){
                return formCompObj;
            }
        }
        return null;
    }

    public List getFCForDisplayName(String displayName){
        // This local list shadows the field, so the source list is read through
        // this.formComponents. The result may be empty.
        List<FormComponent> formComponents = new ArrayList<FormComponent>();
        Iterator formCompItr = this.formComponents.iterator();
        while (formCompItr.hasNext()){
            FormComponent formCompObj = (FormComponent) formCompItr.next();
            if(displayName.equals(formCompObj.displayName)){
                formComponents.add(formCompObj);
            }
        }
        return formComponents;
    }

    public List getFCForComponentType(int fcType){
        return getFCForComponentType(new int[]{fcType});
    }

    public List getFCForComponentType(int[] fcTypes){
        List<FormComponent> formComponents = new ArrayList<FormComponent>();

        Iterator formCompItr = this.formComponents.iterator();
        while (formCompItr.hasNext()){
            FormComponent formCompObj = (FormComponent) formCompItr.next();
            for(int fcTypeCount = 0; fcTypeCount < fcTypes.length; fcTypeCount++){
                int fcType = fcTypes[fcTypeCount];
                // type 19 also matches type 5 components that have a decimal length
                if(formCompObj.componentType == fcType || (fcType == 19 && formCompObj.componentType == 5 && formCompObj.decimalLength > 0)){
                    formComponents.add(formCompObj);
                }
            }
        }
        return formComponents;
    }

    public List getEventsActions(int eventType){
        List<Map> eventActions = new ArrayList<>();
        Iterator<Map> actionIterator = formEventsList.iterator();
        while (actionIterator.hasNext()){
            Map actionMap = actionIterator.next();
            Integer actionEventType = (Integer) actionMap.get("EVENT");
            // Comparing the Integer with the int unboxes it, so every entry needs an EVENT value.
            // Matches are kept in list order.
            if(actionEventType == eventType)
                eventActions.add(actionMap);
        }
        return eventActions;
    }

    /**
     * Loads the form definition by formID through the meta manager and returns the event list of a
     * FileWorkflow built from it.
     */
    private List<Map> filterWorkflowActions() throws Exception {
        FileWorkflow fileWorkflow = new FileWorkflow((ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID));
        return fileWorkflow.getFileEventList();
    }
}
