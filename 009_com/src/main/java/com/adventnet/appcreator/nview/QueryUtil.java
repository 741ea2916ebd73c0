package com.adventnet.appcreator.nview;

import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Loads form, NView and personality configuration into DataObjects by running several select
 * queries and merging their results into one object.
 */
public class QueryUtil {
	private static final Logger LOGGER = Logger.getLogger(QueryUtil.class.getName());

	public static final String REF = "REF_";

	/**
	 * Returns a IndexedDO containing the data from Form, Form_Component, Form_Select,
	 * Form_Select_Option, Form_Select_Option & Form_Component tables for the given formID
	 */
	public static IndexedDO getFormDetailsIDO(Long formID) throws DataAccessException, MetaDataException {
		return new IndexedDO(getFormDetailsDO(formID));
	}

	/**
	 * Returns a IndexedDO containing the data from Form, Form_Component, Form_Select,
	 * Form_Select_Option, Form_Select_Option & Form_Component tables for the given formIDs
	 */
	public static IndexedDO getFormDetailsIDO(Set<Long> formIDs) throws DataAccessException, MetaDataException {
		return new IndexedDO(getFormDetailsDO(formIDs));
	}

	/**
	 * Returns a DataObject containing the data from Form, Form_Component, Form_Select,
	 * Form_Select_Option, Form_Select_Option & Form_Component tables for the given formID
	 */
	public static DataObject getFormDetailsDO(Long formID) throws DataAccessException, MetaDataException {
		// A one-element set makes the shared loader take its single-value branch with comparator
		// 0.
		Set<Long> formIDs = new HashSet<Long>();
		formIDs.add(formID);
		return getFormDetailsDO(formIDs);
	}

	/**
	 * Returns a DataObject containing the data from Form, Form_Component, Form_Select,
	 * Form_Select_Option, Form_Select_Option & Form_Component tables for the given formIDs
	 */
	public static DataObject getFormDetailsDO(Set<Long> formIDs) throws DataAccessException, MetaDataException {
		//Fetch data for Form table; comparator 0 for a single ID, 8 for a list of IDs
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		// A null table with "*" selects every column of every table in the query, so joined tables
		// come back too.
		query.addSelectColumn(new Column(null, "*"));
		// An empty set has size 0, so it takes the list branch with a zero-length array and
		// comparator 8.
		query.setCriteria(new Criteria(new Column("Form", "FORM_ID"),
				(formIDs.size() == 1 ? formIDs.iterator().next() : formIDs.toArray(new Long[formIDs.size()])),
				(formIDs.size() == 1 ? 0 : 8)));
		// Form rows are loaded by themselves first, and the component query below is merged into
		// this same object.
		DataObject dataObj = AppCreatorUtil.getPersistence().get(query);

		// The component query repeats the FORM_ID filter against Form_Component, because it runs
		// separately from the Form query.
		query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(new Criteria(new Column("Form_Component", "FORM_ID"),
				(formIDs.size() == 1 ? formIDs.iterator().next() : formIDs.toArray(new Long[formIDs.size()])),
				(formIDs.size() == 1 ? 0 : 8)));

		//Join tables related to Form_Select
		query.addJoin(getJoin("Form_Component", "Form_Select", "FORM_COMPONENT_ID", "FORM_COMPONENT_ID", 2));
		query.addJoin(getJoin("Form_Select", "Form_Select_Option", "FORM_COMPONENT_ID", "FORM_COMPONENT_ID", 2));

		//Join tables related to reference field
		query.addJoin(getJoin("Form_Select_Option", "Form_Select_Option", "Form_Component", "REF_Form_Component", "REF_FORM_COMPONENT_ID", "FORM_COMPONENT_ID", 2));
		// This join starts from the REF_Form_Component alias that the previous join introduces, so
		// it must stay after that join. The REF_Form alias keeps the referenced form apart from
		// the Form rows loaded above.
		query.addJoin(getJoin("Form_Component", "REF_Form_Component", "Form", "REF_Form", "FORM_ID", "FORM_ID", 2));

		// Merging adds the rows from both queries to one DataObject, so callers see forms and
		// components together.
		dataObj.merge(AppCreatorUtil.getPersistence().get(query));
		return dataObj;
	}

	/**
	 * Loads one form's components with their Form_Link_Field and Form rows. It reads through
	 * getReadPersistence, while the other loaders use getPersistence.
	 */
	public static DataObject getFormLinkFieldDO(Long formId) throws DataAccessException{
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(Column.getColumn(null, "*"));
		query.setCriteria(CDACriteria.get(Column.getColumn("Form_Component","FORM_ID"), formId, 0));
		query.addJoin(QueryUtil.getJoin("Form_Component", "Form_Link_Field", "FORM_COMPONENT_ID", "FORM_COMPONENT_ID", 2));
		query.addJoin(QueryUtil.getJoin("Form_Component", "Form", "FORM_ID", "FORM_ID", 2));
		return AppCreatorUtil.getReadPersistence().get(query);
	}

	/**
	 * Returns a DataObject containing the data from NViewConfiguration, Form_To_SuperDO,
	 * Paths_In_SuperDO, Path_Definition, ConstituentView tables for NViews of the given formID
	 */
	public static DataObject getNViewConfDOForFormID(Long formID) throws DataAccessException, MetaDataException {
		Set<Long> formIDs = new HashSet<Long>();
		formIDs.add(formID);
		return getNViewConfDOForFormID(formIDs);
	}

	/**
	 * Returns a DataObject containing the data from NViewConfiguration, Form_To_SuperDO,
	 * Paths_In_SuperDO, Path_Definition, ConstituentView tables for NViews of the given formIDs
	 */
	public static DataObject getNViewConfDOForFormID(Set<Long> formIDs) throws DataAccessException, MetaDataException {
		// The filter is on Form.FORM_ID, which the shared loader reaches only through its
		// Form_To_SuperDO to Form joins.
		Criteria criteria = new Criteria(new Column("Form", "FORM_ID"), (formIDs.size() == 1 ? formIDs.iterator().next() : formIDs.toArray(new Long[formIDs.size()])),
				(formIDs.size() == 1 ? 0 : 8));
		return getNViewConfDOForCriteria(criteria);
	}

	/**
	 * Returns a DataObject containing the data from NViewConfiguration, Form_To_SuperDO,
	 * Paths_In_SuperDO, Path_Definition, ConstituentView tables for NViews of the given viewname
	 */
	public static DataObject getNViewConfDOForNViewName(String nViewName) throws DataAccessException, MetaDataException {
		Criteria criteria = new Criteria(new Column("NviewConfiguration", "VIEWNAME"), nViewName, 0);
		return getNViewConfDOForCriteria(criteria);
	}

	/**
	 * Returns a DataObject containing the data from NViewConfiguration, Form_To_SuperDO,
	 * Paths_In_SuperDO, Path_Definition, ConstituentView tables for NViews of the given NViewID
	 */
	public static DataObject getNViewConfDOForNViewID(Long nViewID) throws DataAccessException, MetaDataException {
		Criteria criteria = new Criteria(new Column("NviewConfiguration", "VIEWID"), nViewID, 0);
		return getNViewConfDOForCriteria(criteria);
	}

	/**
	 * Runs three queries. The first fixes the set of view IDs, and the other two filter on that
	 * set, so the order must stay.
	 */
	private static DataObject getNViewConfDOForCriteria(Criteria criteria) throws DataAccessException {
		/*Query to fetch details of a particular NView*/
		SelectQuery query = new SelectQueryImpl(Table.getTable("NviewConfiguration"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(criteria);
		query.addJoin(QueryUtil.getJoin("NviewConfiguration", "Form_To_SuperDO",
				"VIEWID", "NVIEW_ID", 1));
		query.addJoin(QueryUtil.getJoin("Form_To_SuperDO", "Form",
				"FORM_ID", "FORM_ID", 1));
		DataObject nViewDO = AppCreatorUtil.getPersistence().get(query);

		Set<Long> nviewIDs = new HashSet<Long>();
		Iterator<Row> iter = nViewDO.getRows("NviewConfiguration");
		while(iter.hasNext()) {
			// The value at index 1 of each NviewConfiguration row is taken as the view ID; the
			// cast fails if that value is not a Long.
			nviewIDs.add((Long) iter.next().get(1));
		}

		//Query to fetch details of the fields of the particular NView
		query = new SelectQueryImpl(Table.getTable("Paths_In_SuperDO"));
		query.addSelectColumn(new Column(null, "*"));
		// If the first query matched no views, the set is empty and this takes the list branch
		// with a zero-length array.
		query.setCriteria(new Criteria(new Column("Paths_In_SuperDO", "NVIEW_ID"),(nviewIDs.size() == 1 ? nviewIDs.iterator().next() : nviewIDs.toArray(new Long[nviewIDs.size()])),
				(nviewIDs.size() == 1 ? 0 : 8)));
		query.addJoin(QueryUtil.getJoin("Paths_In_SuperDO", "Path_Definition", "PATH_ID", "PATH_ID", 2));
		nViewDO.merge(AppCreatorUtil.getPersistence().get(query));

		//Query to fetch the details of the separate lists generated
		query = new SelectQueryImpl(Table.getTable("ConstituentView"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(new Criteria(new Column("ConstituentView", "VIEWID"),nviewIDs.size() == 1 ? nviewIDs.iterator().next() : nviewIDs.toArray(new Long[nviewIDs.size()]),
				(nviewIDs.size() == 1 ? 0 : 8)));
		nViewDO.merge(AppCreatorUtil.getPersistence().get(query));
		return nViewDO;
	}

	/**
	 * Always uses comparator 8 with an array, even for a single ID. Each form is joined through
	 * Form_To_SuperDO to its NView configuration.
	 */
	public static IndexedDO getRefNViewConfIDO(Set<Long> formIDs) throws DataAccessException, MetaDataException {
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formIDs.toArray(new Long[formIDs.size()]), 8));
		query.addJoin(QueryUtil.getJoin("Form", "Form_To_SuperDO",
				"FORM_ID", "FORM_ID", 2));
		query.addJoin(QueryUtil.getJoin("Form_To_SuperDO", "NviewConfiguration",
				"NVIEW_ID", "VIEWID", 2));
		return new IndexedDO(AppCreatorUtil.getPersistence().get(query));
	}

	/**
	 * Returns a IndexedDO containing the data from PersonalityConfiguration, DominantTableConfig,
	 * ConstituentTable, TableDetails tables for the given PersonalityID
	 */
	public static IndexedDO getPersonalityIDO(Long persID) throws DataAccessException, MetaDataException {
		return new IndexedDO(getPersonalityDO(persID));
	}

	/**
	 * Returns a DataObject containing the data from PersonalityConfiguration, DominantTableConfig,
	 * ConstituentTable, TableDetails tables for the given PersonalityID
	 */
	public static DataObject getPersonalityDO(Long persID) throws DataAccessException, MetaDataException {
		/*Query to get the details of the PersonalityConfiguration table*/
		SelectQuery query = new SelectQueryImpl(Table.getTable("PersonalityConfiguration"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(new Criteria(new Column("PersonalityConfiguration", "PERSONALITYID"), persID, 0));
		query.addJoin(QueryUtil.getJoin("PersonalityConfiguration", "DominantTableConfig",
				"DOMINANTTABLEID", "DOMINANTTABLEID", 1));
		DataObject dataObj = AppCreatorUtil.getPersistence().get(query);

		/*Collect the dominant table ID*/
		Set<Long> tableIDs = new HashSet<Long>();
		// The dominant table ID goes in first, then each constituent TABLEID. Together they scope
		// the TableDetails query, and the set collapses duplicates.
		tableIDs.add((Long) dataObj.getRow("DominantTableConfig").get("DOMINANTTABLEID"));

		/*Query to get the details of the ConstituentTable table*/
		query = new SelectQueryImpl(Table.getTable("ConstituentTable"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(new Criteria(new Column("ConstituentTable", "PERSONALITYID"), persID, 0));
		dataObj.merge(AppCreatorUtil.getPersistence().get(query));
		Iterator<Row> iter = dataObj.getRows("ConstituentTable");
		while(iter.hasNext()) {
			tableIDs.add((Long) iter.next().get("TABLEID"));
		}

		/*Query to get the details of the TableDetails table*/
		query = new SelectQueryImpl(Table.getTable("TableDetails"));
		query.addSelectColumn(new Column(null, "*"));
		// The set holds at least the dominant table entry, so the array is never empty here.
		query.setCriteria(new Criteria(new Column("TableDetails", "TABLE_ID"), tableIDs.toArray(new Long[tableIDs.size()]), 8));
		dataObj.merge(AppCreatorUtil.getPersistence().get(query));
		return dataObj;
	}

	/**
	 * Wraps a join on one column pair without aliases.
	 */
	private static Join getJoin(String baseTable, String refTable, String baseCol, String refCol, int joinType) {
		return new Join(baseTable, refTable, new String[]{baseCol}, new String[]{refCol}, joinType);
	}

	/**
	 * The aliases come before the columns here, but after them in the Join constructor; this
	 * helper reorders them.
	 */
	private static Join getJoin(String baseTable, String baseTableAlias, String refTable, String refTableAlias, String baseCol, String refCol, int joinType) {
		return new Join(baseTable, refTable, new String[]{baseCol}, new String[]{refCol}, baseTableAlias, refTableAlias, joinType);
	}
}
