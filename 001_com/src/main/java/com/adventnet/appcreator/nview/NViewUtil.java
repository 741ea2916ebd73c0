/*
 * Builds, updates and deletes the view rows that tie each form to a dominant personality and to
 * the views of the forms its select fields refer to. These rows live in NviewConfiguration,
 * Form_To_SuperDO, ConstituentPersonality, ConstituentView and Path_Definition. Creation first
 * checks that no view or personality already uses the form ID as its name. It then stores the
 * view, link and personality rows in one add, and only afterwards adds ConstituentView rows, which
 * need those views' VIEWIDs. Updating refreshes the personality's related tables, prunes path and
 * constituent rows that no longer match a field, then handles newly added fields. Deleting removes
 * the view and its paths before its dominant personality.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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

public class NViewUtil
{
	private static final Logger LOGGER = Logger.getLogger(NViewUtil.class.getName());
	/**
	 * Field processing is on, so ConstituentView rows and extra paths for select fields are built
	 * too.
	 */
	public static void createFormNview(Set<Long> formIDs) throws DataAccessException, MetaDataException
	{
		createFormNview(formIDs, true);
	}
	
	/**
	 * With processFields false, each personality gets no related tables and the method returns
	 * after the first add, so no ConstituentView rows or paths are written; if any form ID is
	 * already a view or personality name, this throws before anything is written.
	 */
	public static void createFormNview(Set<Long> formIDs, boolean processFields) throws DataAccessException, MetaDataException
	{
		validateNViewAndPersName(formIDs);

		IndexedDO formIDO = QueryUtil.getFormDetailsIDO(formIDs);

		DataObject updateDO = new WritableDataObject();

		Iterator<Row> iter  = formIDO.getRows("Form");
		while (iter.hasNext()) {
			Row formRow = iter.next();
			Long formID = (Long) formRow.get("FORM_ID");
			// form type 2 is a stateless form
			if (formRow.get("FORM_TYPE").equals(2)) {
				LOGGER.log(Level.WARNING, "Trying to create nview for stateless form : {0}", formRow);
				continue;
			}
			// One entry per select field in component order; two fields on the same table add that
			// name twice.
			List<String> tableNameList = new ArrayList<>();

			if (processFields) {
				Iterator<Row> formCompIter = formIDO.getRows("Form_Component", "FORM_ID", formID);
				while (formCompIter.hasNext()) {
					Row formSelOptRow = formIDO.getRow("Form_Select_Option", "FORM_COMPONENT_ID", formCompIter.next().get("FORM_COMPONENT_ID"));
					if (formSelOptRow != null) {
						tableNameList.add((String) formSelOptRow.get("TABLE_NAME"));
					}
				}
			}

			String dominantTable = (String) formRow.get("TABLE_NAME");
			// The personality is named by the form ID, the same string used as VIEWNAME below,
			// which is why validateNViewAndPersName checks both tables for it.
			Long dominantPersonalityID = PersonalityUtil.createAndReturnPersonality(formID.toString(), dominantTable, tableNameList);
			
			Row nviewRow = new Row("NviewConfiguration");
			nviewRow.set("DOMINANT_PERSONALITY_ID", dominantPersonalityID);
			nviewRow.set("VIEWNAME", formID.toString());
			updateDO.addRow(nviewRow);
			
			Row formToSuperDo = new Row("Form_To_SuperDO");
			formToSuperDo.set("FORM_ID", formID);
			// The link and constituent rows take VIEWID from the same unsaved nviewRow, so all
			// three rows carry one value when added together.
			formToSuperDo.set("NVIEW_ID", nviewRow.get("VIEWID"));
			updateDO.addRow(formToSuperDo);

			Row constituentDomPersonalityRow = new Row("ConstituentPersonality");
			constituentDomPersonalityRow.set("CONSTITUENT_PERSONALITY_ID", dominantPersonalityID);
			constituentDomPersonalityRow.set("VIEWID", nviewRow.get("VIEWID"));
			updateDO.addRow(constituentDomPersonalityRow);
		}
		// One add stores the rows for every form; indexedNViewDO is then built from this same
		// updateDO so the second pass can find each form's view by its link row.
		AppCreatorUtil.getPersistenceLite().add(updateDO);

		if (!processFields) {
			return;
		}

		IndexedDO indexedNViewDO = new IndexedDO(updateDO);

		// A fresh DO, so the second write holds only ConstituentView rows and does not resend the
		// rows already added.
		updateDO = new WritableDataObject();

		Set<Long> refFormIDs = new HashSet<>();
		Iterator<Row> iter1 = formIDO.getRows("REF_Form");
		while (iter1.hasNext()) {
			refFormIDs.add((Long) iter1.next().get("FORM_ID"));
		}

		// Every form referred to by a select field is expected to already have a view and link
		// row, since the lookups below read them without a null check.
		IndexedDO indexedRefNViewDO = QueryUtil.getRefNViewConfIDO(refFormIDs);

		Iterator<Row> iter2 = formIDO.getRows("Form");
		while (iter2.hasNext()) {
			Row formRow = iter2.next();
			Long formID = (Long) formRow.get("FORM_ID");
			if (formRow.get("FORM_TYPE").equals(2)) {
				continue;
			}

			Row formToSuperDORow = indexedNViewDO.getRow("Form_To_SuperDO", "FORM_ID", formID);
			Row nviewRow = indexedNViewDO.getRow("NviewConfiguration", "VIEWID", formToSuperDORow.get("NVIEW_ID"));

			Iterator<Row>  formCompIter = formIDO.getRows("Form_Component", "FORM_ID", formID);
			while (formCompIter.hasNext()) {
				Row formCompRow = formCompIter.next();
				Row formSelOptRow = formIDO.getRow("Form_Select_Option", "FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
				if (formSelOptRow != null) {
					Row refFormCompRow = formIDO.getRow("REF_Form_Component", "FORM_COMPONENT_ID", formSelOptRow.get("REF_FORM_COMPONENT_ID"));
					Row refFormRow = formIDO.getRow("REF_Form", "FORM_ID", refFormCompRow.get("FORM_ID"));
					Row refFormToSuperDORow = indexedRefNViewDO.getRow("Form_To_SuperDO", "FORM_ID", refFormRow.get("FORM_ID"));
					Row refNViewRow = indexedRefNViewDO.getRow("NviewConfiguration", "VIEWID", refFormToSuperDORow.get("NVIEW_ID"));

					Row constituentViewRow = new Row("ConstituentView");
					constituentViewRow.set("VIEWID", nviewRow.get("VIEWID"));
					constituentViewRow.set("CONSTITUENT_VIEW_ID", refNViewRow.get("VIEWID"));
					
					// The first select field pointing at a given referred view adds the
					// ConstituentView row; each later field to the same view gets its own path
					// keyed by its component ID instead. Example: fields A and B both refer to
					// form R, A adds the row to R's view, B finds it and adds paths named by B's
					// ID, while A gets no path.
					if (updateDO.findRow(constituentViewRow) == null) {
						updateDO.addRow(constituentViewRow);
					} else {
						String baseTableName = (String) formRow.get("TABLE_NAME");
						String relTableName = (String) formSelOptRow.get("TABLE_NAME");
						String refTableName = (String) refFormRow.get("TABLE_NAME");
						TableGenerationUtil.addPathsInSuperDO((Long) nviewRow.get("VIEWID"), formCompRow.get("FORM_COMPONENT_ID").toString(), baseTableName, relTableName, refTableName);
					}
				}
			}
		}
		AppCreatorUtil.getPersistenceLite().update(updateDO);
	}

	public static void createFormNview(Long formID) throws DataAccessException, MetaDataException
	{
		Set<Long> formIDs = new HashSet<>();
		formIDs.add(formID);
		createFormNview(formIDs);
	}

	/**
	 * The names checked are the form IDs as strings; views are checked before personalities, and
	 * the first matching row found is named in the exception.
	 */
	private static void validateNViewAndPersName(Set<Long> formIDs) throws MetaDataException, DataAccessException
	{
		Set<String> nViewORPersNames = new HashSet<>();
		Iterator<Long> iter = formIDs.iterator();
		while (iter.hasNext()) {
			nViewORPersNames.add(iter.next().toString());
		}

		// comparator 8 is an IN match
		SelectQuery query = new SelectQueryImpl(Table.getTable("NviewConfiguration"));
		query.addSelectColumn(new Column(null, "*")); 
		query.setCriteria(new Criteria(new Column("NviewConfiguration", "VIEWNAME"), nViewORPersNames.toArray(new String[nViewORPersNames.size()]), 8));

		DataObject dataObj = AppCreatorUtil.getPersistenceLite().get(query);
		Row row = dataObj.getRow("NviewConfiguration");
		if (row != null) {
			throw new MetaDataException("NView "+row.get("VIEWNAME")+" already defined.");
		}
		query = new SelectQueryImpl(Table.getTable("PersonalityConfiguration"));
		query.addSelectColumn(new Column(null, "*")); 
		query.setCriteria(new Criteria(new Column("PersonalityConfiguration", "PERSONALITYNAME"), nViewORPersNames.toArray(new String[nViewORPersNames.size()]), 8));

		dataObj = AppCreatorUtil.getPersistenceLite().get(query);
		row = dataObj.getRow("PersonalityConfiguration");
		if (row != null) {
			throw new MetaDataException("Personality "+row.get("PERSONALITYNAME")+" already defined.");
		}
	}

	/**
	 * The new IDs are form component IDs and may be select fields or link fields; fields whose
	 * component is already covered by a kept path are logged, not given a second path.
	 */
	public static void updateFormNView(Long formID, Set<Long> newlyAddedFormSelFieldIDs) throws DataAccessException, MetaDataException
	{
		IndexedDO formIDO = QueryUtil.getFormDetailsIDO(formID);
		Row formRow = formIDO.getRow("Form");
		if (formRow.get("FORM_TYPE").equals(2)) {
			LOGGER.log(Level.WARNING, "Trying to update nview for stateless form : {0}", formRow);
			return;
		}
		DataObject nviewDO = QueryUtil.getNViewConfDOForFormID(formID);
		Row nviewRow = nviewDO.getRow("NviewConfiguration");

		// The counts cover every select option on the form, not only the new ones, so a new field
		// is counted with the old fields that share its referred form.
		Map<Long, AtomicInteger> refFormIDVsFormSelFldCnt = new HashMap<>();
		List<String> relTables = new ArrayList<>();
		Set<Long> aliasedFormComps = new HashSet<>();
		Iterator<Row> iter = formIDO.getRows("Form_Select_Option");
		while (iter.hasNext()) {
			Row formSelOptRow = iter.next();
			relTables.add((String) formSelOptRow.get("TABLE_NAME"));
			
			Long refFormCompID = (Long) formSelOptRow.get("REF_FORM_COMPONENT_ID");
			Row refFormCompRow = formIDO.getRow("REF_Form_Component", "FORM_COMPONENT_ID", refFormCompID);
			Row refFormRow = formIDO.getRow("REF_Form", "FORM_ID", refFormCompRow.get("FORM_ID"));

			AtomicInteger formSelFldCnt = refFormIDVsFormSelFldCnt.get(refFormRow.get("FORM_ID"));
			if (formSelFldCnt == null) {
				formSelFldCnt = new AtomicInteger(0);
				refFormIDVsFormSelFldCnt.put((Long) refFormRow.get("FORM_ID"), formSelFldCnt);
			}
			formSelFldCnt.incrementAndGet();
		}
		
		// The personality gets the table list from all current select options, so removed fields
		// drop out and new ones are included.
		PersonalityUtil.updatePersonality((Long) nviewRow.get("DOMINANT_PERSONALITY_ID"), (String) formRow.get("TABLE_NAME"), relTables);
		
		DataObject formLinkFieldDO = QueryUtil.getFormLinkFieldDO(formID);
		
		List<Row> untangledPaths = new ArrayList<>();
		Iterator<Row> iter1 = nviewDO.getRows("Path_Definition");
		while (iter1.hasNext()) {
			Row pathDefRow = iter1.next();

			// PATH_NAME holds the component ID as text, matching the formCompID.toString() names
			// this class passes when adding paths; a non-numeric name throws
			// NumberFormatException.
			Long formCompID = new Long((String) pathDefRow.get("PATH_NAME"));
			
			// comparator 0 is an equality match
			Row linkFieldRow = formLinkFieldDO.getRow("Form_Link_Field", ZCCriteria.get(Column.getColumn("Form_Link_Field", "FORM_COMPONENT_ID"), formCompID, 0));
			// A path for a link field or a still-present select field is kept and its component
			// marked as aliased; a path whose component is neither is collected for removal.
			if (linkFieldRow != null) {
				aliasedFormComps.add(formCompID);
				continue;
			}
			if (formIDO.getRow("Form_Select_Option", "FORM_COMPONENT_ID", formCompID) == null) {
				untangledPaths.add(pathDefRow);
			} else {
				aliasedFormComps.add(formCompID);
			}
		}
		// Rows are deleted after the scan, so the row iterator is never changed while in use.
		Iterator<Row> iter2 = untangledPaths.iterator();
		while (iter2.hasNext()) {
			nviewDO.deleteRow(iter2.next());
		}

		// refNViewIDO holds only the views of forms currently referred to, so any ConstituentView
		// pointing elsewhere is pruned.
		IndexedDO refNViewIDO = QueryUtil.getRefNViewConfIDO(refFormIDVsFormSelFldCnt.keySet());
		List<Row> untangledConsNViewRows = new ArrayList<>();
		Iterator<Row> iter3 = nviewDO.getRows("ConstituentView");
		while (iter3.hasNext()) {
			Row consViewRow = iter3.next();
			if (refNViewIDO.getRow("NviewConfiguration", "VIEWID", consViewRow.get("CONSTITUENT_VIEW_ID")) == null) {
				untangledConsNViewRows.add(consViewRow);
			}
		}
		Iterator<Row> iter4 = untangledConsNViewRows.iterator();
		while (iter4.hasNext()) {
			nviewDO.deleteRow(iter4.next());
		}
		
		Iterator<Long> iter5 = newlyAddedFormSelFieldIDs.iterator();
		while (iter5.hasNext()) {
			Long formCompID = iter5.next();
			Row formCompRow = formIDO.getRow("Form_Component", "FORM_COMPONENT_ID", formCompID);
			Row formSelOptRow = formIDO.getRow("Form_Select_Option", "FORM_COMPONENT_ID", formCompID);
			if (formSelOptRow != null) {
				Row refFormCompRow = formIDO.getRow("REF_Form_Component", "FORM_COMPONENT_ID", formSelOptRow.get("REF_FORM_COMPONENT_ID"));
				Row refFormRow = formIDO.getRow("REF_Form", "FORM_ID", refFormCompRow.get("FORM_ID"));
				Row refFormToSuperDoRow = refNViewIDO.getRow("Form_To_SuperDO", "FORM_ID", refFormRow.get("FORM_ID"));
				Row refNViewRow = refNViewIDO.getRow("NviewConfiguration", "VIEWID", refFormToSuperDoRow.get("NVIEW_ID"));

				Row constituentViewRow = new Row("ConstituentView");
				constituentViewRow.set("VIEWID", nviewRow.get("VIEWID"));
				constituentViewRow.set("CONSTITUENT_VIEW_ID", refNViewRow.get("VIEWID"));
				
				// True when the field refers back to its own form.
				boolean isSelfLookup = FormUtil.isFormSameAsReferredForm(((Long)formCompRow.get("FORM_ID")).longValue(), ((Long)refFormCompRow.get("FORM_ID")).longValue());
				
				// Non-self field with no row to that view yet: only the row is added. Otherwise a
				// path is added when more than one field refers to that form or it is a self
				// lookup, and a self lookup also gets the row if missing. Example: count 1 with
				// the row already present does nothing; count 2 adds a path named by this
				// component unless it is already aliased.
				if (nviewDO.findRow(constituentViewRow) == null && !isSelfLookup) {
					nviewDO.addRow(constituentViewRow);
				} else if (refFormIDVsFormSelFldCnt.get((Long) refFormRow.get("FORM_ID")).intValue() > 1 || isSelfLookup) { 
					if(isSelfLookup && nviewDO.findRow(constituentViewRow) == null){
						nviewDO.addRow(constituentViewRow);
					}
					if (!aliasedFormComps.contains(formCompID)) {
						String baseTableName = (String) formRow.get("TABLE_NAME");
						String relTableName = (String) formSelOptRow.get("TABLE_NAME");
						String refTableName = (String) refFormRow.get("TABLE_NAME");
						TableGenerationUtil.addPathsInSuperDO((Long) nviewRow.get("VIEWID"), formCompID.toString(), baseTableName, relTableName, refTableName);
					} else {
						LOGGER.log(Level.WARNING, "Creating alias for the formComponent : {0} failed [Already aliased : {1}, Form select field cnt to the form {2} is {3}]", new Object[] {formCompRow, aliasedFormComps.contains(formCompID), refFormRow.get("FORM_ID").toString(), refFormIDVsFormSelFldCnt.get((Long) refFormRow.get("FORM_ID")).toString()});
					}
				}
			} else {
				// A component with no select option is treated as a link field; a path to its
				// module's meta table is added only when the form has a table name and the
				// component is not already aliased.
				Row formLinkFieldRow = formLinkFieldDO.getRow("Form_Link_Field", formCompRow);
				if (formLinkFieldRow != null) {
					if (formRow.get("TABLE_NAME") != null) {
						if (!aliasedFormComps.contains(formCompID)) {
							String metaTableName = ZohoCreatorUtil.getLinkFieldMetaTableNameFormModule(formLinkFieldRow.get("ZC_MODULE_NAME").toString());
							TableGenerationUtil.addLinkFieldPathsInSuperDO((Long) nviewRow.get("VIEWID"), formCompID.toString(), (formRow.get("TABLE_NAME")).toString(), metaTableName);

						} else {
							LOGGER.log(Level.WARNING, "Creating alias for the formComponent : {0} failed [Already aliased]", new Object[] {formCompRow});
						}
					}
				}
			}
		}
		// One update stores both the prunings and the additions made to nviewDO.
		AppCreatorUtil.getPersistenceLite().update(nviewDO);
	}

	public static void updateFormNView(Long formID, Long formCompID) throws DataAccessException, MetaDataException
	{
		Set<Long> formCompIDs = new HashSet<>();
		formCompIDs.add(formCompID);
		updateFormNView(formID, formCompIDs);
	}

	/**
	 * An empty set still refreshes the personality and prunes stale paths and constituent views.
	 */
	public static void updateFormNView(Long formID) throws DataAccessException, MetaDataException
	{
		updateFormNView(formID, new HashSet<>());
	}

	/**
	 * An unknown name only logs a warning; nothing is deleted.
	 */
	public static void deleteNView(String nViewName) throws DataAccessException, MetaDataException
	{
		DataObject nviewDO = QueryUtil.getNViewConfDOForNViewName(nViewName);	
		Row nviewRow = nviewDO.getRow("NviewConfiguration");
		if (nviewRow != null) {
			deleteNView(nviewDO);
		} else {
			LOGGER.log(Level.WARNING, "No such NView : {0} exists", nViewName);
		}
	}

	public static void deleteNView(Long nViewID) throws DataAccessException, MetaDataException
	{
		DataObject nviewDO = QueryUtil.getNViewConfDOForNViewID(nViewID);	
		Row nviewRow = nviewDO.getRow("NviewConfiguration");
		if (nviewRow != null) {
			deleteNView(nviewDO);
		} else {
			LOGGER.log(Level.WARNING, "No such NView with ViewID : {0} exists", nViewID.toString());
		}
	}

	private static void deleteNView(DataObject nviewDO) throws DataAccessException, MetaDataException
	{
		Row nviewRow = nviewDO.getRow("NviewConfiguration");
		// The personality ID is read before the view row is deleted, since it is needed after the
		// update.
		Long persID = (Long)nviewRow.get("DOMINANT_PERSONALITY_ID");
		nviewDO.deleteRow(nviewRow);

		// Path rows are copied to a list first so deletion does not change the row iterator in
		// use.
		List<Row> pathDefRows = new ArrayList<>();
		Iterator<Row> iter = nviewDO.getRows("Path_Definition");
		while (iter.hasNext()) {
			pathDefRows.add(iter.next());
		}
		
		Iterator<Row> iter1 = pathDefRows.iterator();
		while (iter1.hasNext()) {
			nviewDO.deleteRow(iter1.next());
		}
		AppCreatorUtil.getPersistenceLite().update(nviewDO);

		// The personality is deleted only after the view update returns; a view with no
		// personality is just logged.
		if (persID != null) {
			PersonalityUtil.deletePersonality(persID);
		} else {
			LOGGER.log(Level.WARNING, "No personality exist for nview {0}", nviewRow);
		}
	}
}
