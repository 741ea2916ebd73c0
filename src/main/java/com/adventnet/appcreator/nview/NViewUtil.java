/*
 * Creates, updates and deletes the nview configuration that stands for each form, together with
 * the personality built on the form's table and the tables of its lookup fields. Creation runs in
 * two passes: a first pass that adds the nview, its Form_To_SuperDO link and its dominant
 * ConstituentPersonality, and an optional second pass that links each lookup field to the
 * referenced form's nview through ConstituentView rows or alias paths. Updating reloads a form's
 * existing nview, refreshes its personality and prunes paths and constituent views that are no
 * longer backed by a field. It then wires only the component IDs it is given. Nviews and
 * personalities are both named by the form ID's decimal string, and forms whose FORM_TYPE equals 2
 * are skipped everywhere with a warning.
 */
package com.adventnet.appcreator.nview;

import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stateless helper; every method is static and keeps no state between calls other than the logger.
 */
public class NViewUtil {

    private static final Logger LOGGER = Logger.getLogger(NViewUtil.class.getName());

    /**
     * For the specified list of formID creates nview and corresponding personality.
     * If already nview / personality exists with the formID this will result in 
     * <code>MetaDataException</code>
     * @param formIDs
     * @throws DataAccessException
     * @throws MetaDataException 
     */
    public static void createFormNview(Set<Long> formIDs) throws DataAccessException, MetaDataException {
        // Delegates with processFields true, so lookup fields feed the personality and get
        // ConstituentView rows or alias paths.
        createFormNview(formIDs, true);
    }
    
    /**
     * For the specified list of formID creates nview and corresponding personality.
     * If already nview / personality exists with the formID this will result in 
     * <code>MetaDataException</code>
     * @param formIDs
     * @param processFields
     * @throws DataAccessException
     * @throws MetaDataException 
     */
    public static void createFormNview(Set<Long> formIDs, boolean processFields) throws DataAccessException, MetaDataException {
        // Runs before anything is written, so a single clashing name aborts the whole batch with
        // no rows added.
        validateNViewAndPersName(formIDs);
        
        // One indexed load supplies Form, Form_Component, Form_Select_Option, REF_Form and
        // REF_Form_Component rows for both passes below.
        IndexedDO formIDO = QueryUtil.getFormDetailsIDO(formIDs);
        
        DataObject updateDO = new WritableDataObject();
        // First pass: builds one nview per non-stateless form and collects all of them in updateDO
        // so they are added together.
        Iterator<Row> iter = formIDO.getRows("Form");
        while(iter.hasNext()) {
            Row formRow = iter.next();
            Long formID = (Long)formRow.get("FORM_ID");
            // A form whose FORM_TYPE equals 2 gets no nview, personality or links, and is skipped
            // again in the second pass.
            if(formRow.get("FORM_TYPE").equals(2)) {
                LOGGER.log(Level.WARNING, "Trying to create nview for stateless form : {0}", formRow);
                continue;
            }
            List<String> tableNameList = new ArrayList<>();
            // Without processFields, tableNameList stays empty and the personality covers only the
            // form's own table.
            if(processFields) {
                Iterator<Row> formCompIter = formIDO.getRows("Form_Component",
                        "FORM_ID", formID);
                while (formCompIter.hasNext()) {
                    Row formSelOptRow = formIDO.getRow("Form_Select_Option",
                            "FORM_COMPONENT_ID", formCompIter.next().get("FORM_COMPONENT_ID"));
                    if (formSelOptRow != null) {
                        tableNameList.add((String) formSelOptRow.get("TABLE_NAME"));
                    }
                }

            }
            
            String dominantTable = (String) formRow.get("TABLE_NAME");
            // The personality is named by the form ID string, the same name
            // validateNViewAndPersName checked, and its returned ID becomes the nview's dominant
            // personality.
            Long dominantPersonalityID = PersonalityUtil.createAndReturnPersonality(formID.toString(), dominantTable, tableNameList);
            
            Row nviewRow = new Row("NviewConfiguration");
            nviewRow.set("DOMINANT_PERSONALITY_ID", dominantPersonalityID);
            nviewRow.set("VIEWNAME", formID.toString());
            updateDO.addRow(nviewRow);
            
            Row formToSuperDo = new Row("Form_To_SuperDO");
            formToSuperDo.set("FORM_ID", formID);
            // VIEWID is read from the new row without being set here; the same value links this
            // Form_To_SuperDO row and the ConstituentPersonality row to the nview.
            formToSuperDo.set("NVIEW_ID", nviewRow.get("VIEWID"));
            updateDO.addRow(formToSuperDo);
            
            Row constituentDomPersonalityRow = new Row("ConstituentPersonality");
            constituentDomPersonalityRow.set("CONSTITUENT_PERSONALITY_ID", dominantPersonalityID);
            constituentDomPersonalityRow.set("VIEWID", nviewRow.get("VIEWID"));
            updateDO.addRow(constituentDomPersonalityRow);
        }
        
        // All first-pass rows are added in one call; the second pass reads its nview rows from
        // this same updateDO.
        AppCreatorUtil.getPersistenceLite().add(updateDO);
        
        // With processFields false the call ends after the add, so no ConstituentView rows or
        // alias paths are created.
        if(processFields == false) {
            return;
        }
        
        // Indexes the rows just added so the second pass can find each form's Form_To_SuperDO and
        // nview by FORM_ID and VIEWID.
        IndexedDO indexedNViewDO = new IndexedDO(updateDO);

        updateDO = new WritableDataObject();
        Set<Long> refFormIDs = new HashSet<>();
        Iterator<Row> iter1 = formIDO.getRows("REF_Form");
        while (iter1.hasNext()) {
            refFormIDs.add((Long) iter1.next().get("FORM_ID"));
        }

        // Runs after the add above, so a referenced form whose nview was created in this same
        // batch can be among the results.
        IndexedDO indexedRefNViewDO = QueryUtil.getRefNViewConfIDO(refFormIDs);

        Iterator<Row> iter2 = formIDO.getRows("Form");
        while (iter2.hasNext()) {
            Row formRow = iter2.next();
            Long formID = (Long) formRow.get("FORM_ID");

            if (formRow.get("FORM_TYPE").equals(2)) {
                continue;
            }

            // Every non-stateless form got these rows in the first pass, so they are found for
            // each form reached here.
            Row formToSuperDORow = indexedNViewDO.getRow("Form_To_SuperDO", "FORM_ID", formID);
            Row nviewRow = indexedNViewDO.getRow("NviewConfiguration", "VIEWID", formToSuperDORow.get("NVIEW_ID"));

            Iterator<Row> formCompIter = formIDO.getRows("Form_Component", "FORM_ID", formID);
            while (formCompIter.hasNext()) {
                Row formCompRow = formCompIter.next();
                Row formSelOptRow = formIDO.getRow("Form_Select_Option",
                        "FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
                if (formSelOptRow != null) {
                    Row refFormCompRow = formIDO.getRow("REF_Form_Component",
                            "FORM_COMPONENT_ID", formSelOptRow.get("REF_FORM_COMPONENT_ID"));
                    // Each referenced form must already have an nview; otherwise
                    // refFormToSuperDORow is null and the next lookup cannot proceed.
                    Row refFormRow = formIDO.getRow("REF_Form", "FORM_ID", refFormCompRow.get("FORM_ID"));

                    Row refFormToSuperDORow = indexedRefNViewDO.getRow("Form_To_SuperDO", "FORM_ID", refFormRow.get("FORM_ID"));

                    Row refNViewRow = indexedRefNViewDO.getRow("NviewConfiguration", "VIEWID", refFormToSuperDORow.get("NVIEW_ID"));

                    // One ConstituentView links this form's nview to the referenced form's nview;
                    // findRow on the row's values detects a link already added in this pass.
                    Row constituentViewRow = new Row("ConstituentView");
                    constituentViewRow.set("VIEWID", nviewRow.get("VIEWID"));
                    constituentViewRow.set("CONSTITUENT_VIEW_ID", refNViewRow.get("VIEWID"));
                    // The first lookup field to a given referenced form adds the ConstituentView
                    // row. Any later field to the same form finds that row already present and
                    // gets alias paths named by its component ID instead. For example, two lookups
                    // from form A to form B give one A-to-B ConstituentView and one set of paths
                    // for the second field only. A lookup to its own form always gets the alias
                    // paths, and the row too when it is the first.
                    boolean isSelfLookup = FormUtil.isFormSameAsReferredForm(formID.longValue(), ((Long) refFormCompRow.get("FORM_ID")).longValue());
                    if (updateDO.findRow(constituentViewRow) == null && !isSelfLookup) {
                        updateDO.addRow(constituentViewRow);
                    } else {
                        if (isSelfLookup && updateDO.findRow(constituentViewRow) == null) {
                            updateDO.addRow(constituentViewRow);
                        }
                        String baseTableName = (String) formRow.get("TABLE_NAME");
                        String relTableName = (String) formSelOptRow.get("TABLE_NAME");
                        String refTableName = (String) refFormRow.get("TABLE_NAME");
                        TableGenerationUtil.addPathsInSuperDO((Long) nviewRow.get("VIEWID"), formCompRow.get("FORM_COMPONENT_ID").toString(), baseTableName, relTableName, refTableName);
                    }
                }
            }
        }

        // Second-pass rows are persisted with update, a separate write from the add of the first
        // pass.
        AppCreatorUtil.getPersistenceLite().update(updateDO);
    }
    
    /**
     * For the specified formID creates nview and corresponding personality.
     * If already nview / personality exists with the formID this will result in 
     * <code>MetaDataException</code>
     * @param formID
     * @throws DataAccessException
     * @throws MetaDataException 
     */
    public static void createFormNview(Long formID) throws DataAccessException, MetaDataException {
        // Wraps the ID in a one-element set and uses the set overload, so processFields is true.
        Set<Long> formIDs = new HashSet<>();
        formIDs.add(formID);
        createFormNview(formIDs);
    }
    
    private static void validateNViewAndPersName(Set<Long> formIDs) throws MetaDataException, DataAccessException {
        // Form IDs become the candidate names for both the nview and the personality; duplicates
        // collapse because a set is used.
        Set<String> nViewORPersNames = new HashSet<>();
        Iterator<Long> iter = formIDs.iterator();
        while(iter.hasNext()) {
            nViewORPersNames.add(iter.next().toString());
        }
        // The query matches VIEWNAME against every candidate name at once; one returned row is
        // enough to fail.
        SelectQuery query = new SelectQueryImpl(Table.getTable("NviewConfiguration"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("NviewConfiguration", "VIEWNAME"),
                nViewORPersNames.toArray(new String[nViewORPersNames.size()]), 8));
        DataObject dataObj = AppCreatorUtil.getPersistenceLite().get(query);
        // Only the first matching row is reported in the exception message, even when several
        // names clash.
        Row row = dataObj.getRow("NviewConfiguration");
        if(row != null) {
            throw new MetaDataException("NView "+row.get("VIEWNAME")+" already defined.");
        }
        // The personality table is checked only when no nview clashed, so an nview clash is
        // reported first.
        query = new SelectQueryImpl(Table.getTable("PersonalityConfiguration"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("PersonalityConfiguration", "PERSONALITYNAME"),
                nViewORPersNames.toArray(new String[nViewORPersNames.size()]), 8));
        dataObj = AppCreatorUtil.getPersistenceLite().get(query);
        row = dataObj.getRow("PersonalityConfiguration");
        if(row != null) {
            throw new MetaDataException("Personality "+row.get("PERSONALITYNAME")+" already defined.");
        }
    }
    
    /**
     * For the specified formID updates the already existing nview.
     * @param formID
     * @param newlyAddedFormSelFieldIDs
     * @throws DataAccessException
     * @throws MetaDataException 
     */
    public static void updateFormNView(Long formID, Set<Long> newlyAddedFormSelFieldIDs) throws DataAccessException, MetaDataException {
        // Loads the details of this single form, so every Form_Select_Option row below belongs to
        // it.
        IndexedDO formIDO = QueryUtil.getFormDetailsIDO(formID);
        Row formRow = formIDO.getRow("Form");
        // Stateless forms are returned from before any nview is loaded or changed.
        if(formRow.get("FORM_TYPE").equals(2)) {
            LOGGER.log(Level.WARNING, "Trying to update nview for stateless form : {0}", formRow);
            return;
        }
        
        DataObject nviewDO = QueryUtil.getNViewConfDOForFormID(formID);
        Row nviewRow = nviewDO.getRow("NviewConfiguration");
        // Counts lookup fields per referenced form ID; the count decides whether a new field to an
        // already linked form gets alias paths. For example, two fields to form B give B a count
        // of 2.
        Map<Long, AtomicInteger> refFormIDVsFormSelFldCnt = new HashMap<>();
        List<String> relTables = new ArrayList<>();
        Set<Long> aliasedFormComps = new HashSet<>();
        
        // Every current lookup field contributes its relation table, so the personality is rebuilt
        // from the full present set, not just new fields.
        Iterator<Row> iter = formIDO.getRows("Form_Select_Option");
        while (iter.hasNext()) {
            Row formSelOptRow = iter.next();
            relTables.add((String) formSelOptRow.get("TABLE_NAME"));
            Long refFormCompID = (Long) formSelOptRow.get("REF_FORM_COMPONENT_ID");
            Row refFormCompRow = formIDO.getRow("REF_Form_Component", "FORM_COMPONENT_ID", refFormCompID);
            Row refFormRow = formIDO.getRow("REF_Form", "FORM_ID", refFormCompRow.get("FORM_ID"));
            AtomicInteger formSelFldCnt = refFormIDVsFormSelFldCnt.get((Long)refFormRow.get("FORM_ID"));
            if(formSelFldCnt == null) {
                formSelFldCnt = new AtomicInteger(0);
                refFormIDVsFormSelFldCnt.put((Long)refFormRow.get("FORM_ID"), formSelFldCnt);
            }
            formSelFldCnt.incrementAndGet();
        }
        
        PersonalityUtil.updatePersonality((Long)nviewRow.get("DOMINANT_PERSONALITY_ID"), 
                (String)formRow.get("TABLE_NAME"), relTables);
        
        // Link-field rows let the path loop keep paths that belong to link fields rather than
        // lookup fields.
        DataObject formLinkFieldDO = QueryUtil.getFormLinkFieldDO(formID);
        List<Row> untangledPaths = new ArrayList<>();
        Iterator<Row> iter1 = nviewDO.getRows("Path_Definition");
        while(iter1.hasNext()) {
            Row pathDefRow = iter1.next();
            // Each PATH_NAME is expected to be a component ID in decimal text; a non-numeric name
            // makes this constructor throw NumberFormatException.
            Long formCompID = new Long((String)pathDefRow.get("PATH_NAME"));
            
            // A path owned by a link field is kept and marked aliased, so it is never re-created
            // below.
            Row linkFieldRow = formLinkFieldDO.getRow("Form_Link_Field", CDACriteria.get(Column.getColumn("Form_Link_Field", "FORM_COMPONENT_ID"),formCompID, 0));
            if(linkFieldRow != null) {
                aliasedFormComps.add(formCompID);
                continue;
            }
            
            // A path whose component no longer has a select option is stale and is deleted; one
            // that still has a select option is kept and marked aliased.
            if(formIDO.getRow("Form_Select_Option", "FORM_COMPONENT_ID", formCompID) == null) {
                untangledPaths.add(pathDefRow);
            }
            else {
                aliasedFormComps.add(formCompID);
            }
        }
        // Deletion happens after the iteration over Path_Definition rows ends, so the DataObject
        // is not changed while it is being iterated.
        Iterator<Row> iter2 = untangledPaths.iterator();
        while(iter2.hasNext()) {
            nviewDO.deleteRow(iter2.next());
        }
        
        // Only forms still referenced by a lookup field are fetched, so a ConstituentView to any
        // other form fails the check below.
        IndexedDO refNViewIDO = QueryUtil.getRefNViewConfIDO(refFormIDVsFormSelFldCnt.keySet());
        
        List<Row> untangledConsNViewRows = new ArrayList<>();
        Iterator<Row> iter3 = nviewDO.getRows("ConstituentView");
        while(iter3.hasNext()) {
            Row consViewRow = iter3.next();
            // A ConstituentView whose target nview is not among the still-referenced forms is
            // collected for deletion.
            if(refNViewIDO.getRow("NviewConfiguration", "VIEWID", consViewRow.get("CONSTITUENT_VIEW_ID")) == null) {
                untangledConsNViewRows.add(consViewRow);
            }
        }
        
        Iterator<Row> iter4 = untangledConsNViewRows.iterator();
        while(iter4.hasNext()) {
            nviewDO.deleteRow(iter4.next());
        }
        
        // Only the given component IDs are wired; each must belong to this form, since its
        // Form_Component row is read directly.
        Iterator<Long> iter5 = newlyAddedFormSelFieldIDs.iterator();
        while(iter5.hasNext()) {
            Long formCompID = iter5.next();
            Row formCompRow = formIDO.getRow("Form_Component", "FORM_COMPONENT_ID", formCompID);
            Row formSelOptRow = formIDO.getRow("Form_Select_Option", "FORM_COMPONENT_ID", formCompID);
            if(formSelOptRow != null) {
                Row refFormCompRow = formIDO.getRow("REF_Form_Component", "FORM_COMPONENT_ID", formSelOptRow.get("REF_FORM_COMPONENT_ID"));
                Row refFormRow = formIDO.getRow("REF_Form", "FORM_ID", refFormCompRow.get("FORM_ID"));
                Row refFormToSuperDoRow = refNViewIDO.getRow("Form_To_SuperDO", "FORM_ID", refFormRow.get("FORM_ID"));
                Row refNViewRow = refNViewIDO.getRow("NviewConfiguration", "VIEWID", refFormToSuperDoRow.get("NVIEW_ID"));
                Row constituentViewRow = new Row("ConstituentView");
                constituentViewRow.set("VIEWID", nviewRow.get("VIEWID"));
                constituentViewRow.set("CONSTITUENT_VIEW_ID", refNViewRow.get("VIEWID"));

                boolean isSelfLookup = FormUtil.isFormSameAsReferredForm(((Long)formCompRow.get("FORM_ID")).longValue(), ((Long)refFormCompRow.get("FORM_ID")).longValue());
                // A first link to a referenced form only adds the ConstituentView. For example, a
                // new field alone to form B adds the A-to-B row and no paths.
                if (nviewDO.findRow(constituentViewRow) == null && !isSelfLookup) {
                    nviewDO.addRow(constituentViewRow);
                }
                else if(refFormIDVsFormSelFldCnt.get((Long)refFormRow.get("FORM_ID")).intValue() > 1 || isSelfLookup) {
                    if(isSelfLookup && nviewDO.findRow(constituentViewRow) == null) {
                        nviewDO.addRow(constituentViewRow);
                    }
                    // A component whose path was kept by the pruning loop already has its alias
                    // paths, so they are not added twice.
                    if(aliasedFormComps.contains(formCompID) == false) {
                        String baseTableName = (String) formRow.get("TABLE_NAME");
                        String relTableName = (String) formSelOptRow.get("TABLE_NAME");
                        String refTableName = (String) refFormRow.get("TABLE_NAME");
                        TableGenerationUtil.addPathsInSuperDO((Long) nviewRow.get("VIEWID"), formCompID.toString(), baseTableName, relTableName, refTableName);
                    }
                    else {
                        LOGGER.log(Level.WARNING, "Creating alias for the formComponent : {0} failed [Already aliased : {1}, Form select field cnt to the form {2} is {3}]",
                                new Object[] {formCompRow, aliasedFormComps.contains(formCompID), refFormRow.get("FORM_ID").toString(), refFormIDVsFormSelFldCnt.get((Long)refFormRow.get("FORM_ID")).toString()});
                    }
                }
            }
            else {
                // A component with no select option is treated as a link field; if no link-field
                // row is found for it, nothing is done.
                Row formLinkFieldRow = formLinkFieldDO.getRow("Form_Link_Field", formCompRow);
                // Link-field paths need the form's table name, so a form without TABLE_NAME gets
                // none.
                if(formLinkFieldRow != null && formRow.get("TABLE_NAME") != null) {
                    if(aliasedFormComps.contains(formCompID) == false) {
                        String metaTableName = ZohoCreatorUtil.getLinkFieldMetaTableNameFormModule(formLinkFieldRow.get("ZC_MODULE_NAME").toString());
                        TableGenerationUtil.addLinkFieldPathsInSuperDO((Long) nviewRow.get("VIEWID"), formCompID.toString(), 
                                formRow.get("TABLE_NAME").toString(), metaTableName);
                    }
                    else {
                        LOGGER.log(Level.WARNING, "Creating alias for the formComponent : {0} failed [Already aliased]", new Object[] {formCompRow});
                    }
                }
            }
        }
        // One update writes the pruned paths and views together with the new ConstituentView rows.
        AppCreatorUtil.getPersistenceLite().update(nviewDO);
    }
    
    /**
     * For the specified formID updates the already existing nview.
     * @param formID
     * @param formCompID
     * @throws DataAccessException
     * @throws MetaDataException 
     */
    public static void updateFormNView(Long formID, Long formCompID) throws DataAccessException, MetaDataException {
        // Wraps the single component ID in a set and uses the set overload.
        Set<Long> formCompIDs = new HashSet<>();
        formCompIDs.add(formCompID);
        updateFormNView(formID, formCompIDs);
    }
    
    /**
     * For the specified formID updates the already existing nview.
     * @param formID
     * @throws DataAccessException
     * @throws MetaDataException 
     */
    public static void updateFormNView(Long formID) throws DataAccessException, MetaDataException {
        // An empty set means only the personality is refreshed and stale paths and constituent
        // views are pruned; nothing new is wired.
        updateFormNView(formID, new HashSet());
    }
    
    /**
     * Deletes the specified NView and corresponding PersonalityConfiguration.
     * If no such nview exists this will log and continue.
     * @param nViewName
     * @throws DataAccessException
     * @throws MetaDataException 
     */
    public static void deleteNView(String nViewName) throws DataAccessException, MetaDataException {
        // A name with no nview only logs a warning; no exception is raised.
        DataObject nviewDO = QueryUtil.getNViewConfDOForNViewName(nViewName);
        Row nviewRow = nviewDO.getRow("NviewConfiguration");
        if(nviewRow != null) {
            deleteNView(nviewDO);
        }
        else {
            LOGGER.log(Level.WARNING,"No such NView : {0} exists", nViewName);
        }
    }
    
    /**
     * Deletes the specified NView and corresponding PersonalityConfiguration.
     * If no such nview exists this will log and continue.
     * @param nViewID
     * @throws DataAccessException
     * @throws MetaDataException 
     */
    public static void deleteNView(Long nViewID) throws DataAccessException, MetaDataException {
        DataObject nviewDO = QueryUtil.getNViewConfDOForNViewID(nViewID);
        Row nviewRow = nviewDO.getRow("NviewConfiguration");
        if(nviewRow != null) {
           deleteNView(nviewDO);
        }
        else {
           LOGGER.log(Level.WARNING, "No such NView with ViewID : {0} exists",nViewID.toString());
        }
    }
    
    /**
     * Requires nviewDO to hold an NviewConfiguration row; both public overloads check this before
     * calling.
     */
    private static void deleteNView(DataObject nviewDO) throws DataAccessException, MetaDataException {
        Row nviewRow = nviewDO.getRow("NviewConfiguration");
        // The personality ID is read before the nview row is deleted, because it is needed after
        // the update.
        Long persID = (Long)nviewRow.get("DOMINANT_PERSONALITY_ID");
        nviewDO.deleteRow(nviewRow);
        // Path_Definition rows are copied to a list first so deleting them does not change the
        // DataObject being iterated.
        List<Row> pathDefRows = new ArrayList<>();
        Iterator<Row> iter = nviewDO.getRows("Path_Definition");
        while(iter.hasNext()) {
            pathDefRows.add(iter.next());
        }
        Iterator<Row> iter1 = pathDefRows.iterator();
        while(iter1.hasNext()) {
            nviewDO.deleteRow(iter1.next());
        }
        // The nview and its path deletions are persisted before the personality is removed, so the
        // nview row that refers to the personality through DOMINANT_PERSONALITY_ID is gone first.
        AppCreatorUtil.getPersistenceLite().update(nviewDO);
        // An nview without a dominant personality is still deleted; only the personality removal
        // is skipped, with a warning.
        if(persID != null) {
            PersonalityUtil.deletePersonality(persID);
        }
        else {
            LOGGER.log(Level.WARNING, "No personality exist for nview {0}", nviewRow);
        }
    }
}
