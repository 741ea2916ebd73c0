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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

/**
 * QueryUtil manages all utility queries
 */
public class QueryUtil {

    private static final Logger LOGGER = Logger.getLogger(QueryUtil.class.getName());
    /**
     * Prefix for table aliases, so a second copy of Form_Component or Form in one query gets a
     * distinct name.
     */
    public static final String REF = "REF_";

    /**
     * <pre>
     * Returns Indexed DataObject with the following rows
    --> Form_Component( REF_Form_Component = REF_Form)
    --> Form_Select( Form_Component)
    --> Form_Select_Option( Form_Component, REF_Form_Component = REF_Form)
    --> Form
     * </pre>
     * @param formID Form id
     */
    public static IndexedDO getFormDetailsIDO(Long formID) throws DataAccessException, MetaDataException {
        return new IndexedDO(getFormDetailsDO(formID));
    }

    /** 
     * <pre>
     *  Returns Indexed DataObject with the following rows for given formid set
     --> Form_Component( REF_Form_Component = REF_Form)
     --> Form_Select( Form_Component)
     --> Form_Select_Option( Form_Component, REF_Form_Component = REF_Form)
     --> Form
     * </pre>
     * @param formIDs Set of Form id
     */
    public static IndexedDO getFormDetailsIDO(Set<Long> formIDs) throws DataAccessException, MetaDataException {
        return new IndexedDO(getFormDetailsDO(formIDs));
    }

    /**
     * <pre>
     * Returns DataObject with the following rows
    --> Form_Component( REF_Form_Component = REF_Form)
    --> Form_Select( Form_Component)
    --> Form_Select_Option( Form_Component, REF_Form_Component = REF_Form)
    --> Form
     * </pre>
     * @param formID Form id
     */
    public static DataObject getFormDetailsDO(Long formID) throws DataAccessException, MetaDataException {
        // A single ID goes through the set version, which then uses the scalar criteria form.
        Set<Long> formIDs = new HashSet<Long>();
        formIDs.add(formID);
        return getFormDetailsDO(formIDs);
    }

    /**
     * <pre>
     *  Returns DataObject with the following rows for given formid set
     --> Form_Component( REF_Form_Component = REF_Form)
     --> Form_Select( Form_Component)
             --> Form_Select_Option( Form_Component, REF_Form_Component = REF_Form)
     --> Form
     * </pre>
     * @param formIDs Set of Form id
     */
    public static DataObject getFormDetailsDO(Set<Long> formIDs) throws DataAccessException, MetaDataException {

        //Get All Forms
        SelectQuery query = new SelectQueryImpl(new Table("Form"));
        query.addSelectColumn(new Column(null, "*"));
        // One ID is passed as a scalar with comparator 0, several as an array with comparator 8.
        // The value form and the comparator come from the same size test and must change together.
        // An empty set takes the array branch.
        query.setCriteria(new Criteria(new Column("Form", "FORM_ID"), //column
                formIDs.size() == 1 ? formIDs.iterator().next() : formIDs.toArray(new Long[formIDs.size()]), //value
                formIDs.size() == 1 ? 0 : 8));
        // Forms come from their own query, so the Form rows in the result do not depend on the
        // component joins below.
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);

        //Get All Components
        query = new SelectQueryImpl(new Table("Form_Component"));

        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("Form_Component", "FORM_ID"), //column
                formIDs.size() == 1 ? formIDs.iterator().next() : formIDs.toArray(new Long[formIDs.size()]), //value
                formIDs.size() == 1 ? 0 : 8));

        query.addJoin(getJoin("Form_Component", "Form_Select", "FORM_COMPONENT_ID", "FORM_COMPONENT_ID", 1));
        query.addJoin(getJoin("Form_Select", "Form_Select_Option", "FORM_COMPONENT_ID", "FORM_COMPONENT_ID", 1));
        // An option's REF_FORM_COMPONENT_ID points at another component, possibly on another form.
        // That component and its form are joined under REF_ aliases because Form_Component is
        // already the base table of this query.
        query.addJoin(getJoin("Form_Select_Option", "Form_Select_Option", "Form_Component", REF + "Form_Component", "REF_FORM_COMPONENT_ID", "FORM_COMPONENT_ID", 1));
        query.addJoin(getJoin("Form_Component", REF + "Form_Component", "Form", REF + "Form", "FORM_ID", "FORM_ID", 1));
        // Component, select and option rows are merged into the Form DataObject, so callers get
        // one result.
        dataObj.merge(AppCreatorUtil.getPersistence().get(query));

        return dataObj;

    }

    public static DataObject getFormLinkFieldDO(Long formId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
        query.addSelectColumn(Column.getColumn(null, "*"));
        // Takes a single form ID and reads through getReadPersistence, unlike the other methods
        // here, which use getPersistence.
        query.setCriteria(ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), formId, 0));
        query.addJoin(getJoin("Form_Component", "Form_Link_Field", "FORM_COMPONENT_ID", "FORM_COMPONENT_ID", 2));
        query.addJoin(getJoin("Form_Component", "Form", "FORM_ID", "FORM_ID", 2));
        return AppCreatorUtil.getReadPersistence().get(query);
    }

    /**
     * <pre>
     * Returns N-View DataObject
     *
     * #Paths_In_SuperDO ------ #Path_Definition
     * |
     * |
     * #NviewConfiguration ------ #ConstituentView
     * |
     * |
     * #Form_To_SuperDO ------ #Form
     * 
     * </pre>
     *
     * @param formID Form id
     */
    public static DataObject getNViewConfDOForFormID(Long formID) throws DataAccessException, MetaDataException {
        Set<Long> formIDs = new HashSet<Long>();
        formIDs.add(formID);
        return getNViewConfDOForFormID(formIDs);
    }

    /**
     * <pre>
     * Returns nview dataobject for given formid set.
     *
     * #Paths_In_SuperDO ------ #Path_Definition
     * |
     * |
     * #NviewConfiguration ------ #ConstituentView
     * |
     * |
     * #Form_To_SuperDO ------ #Form
     * 
     * </pre>
     *
     * @param formIDs Set of Form id
     */
    public static DataObject getNViewConfDOForFormID(Set<Long> formIDs) throws DataAccessException, MetaDataException {

        // The criteria is on Form.FORM_ID, so it depends on getNViewConfDOForCriteria joining Form
        // into its first query.
        Criteria criteria = new Criteria(new Column("Form", "FORM_ID"), //column
                formIDs.size() == 1 ? formIDs.iterator().next() : formIDs.toArray(new Long[formIDs.size()]), //value
                formIDs.size() == 1 ? 0 : 8);
        return getNViewConfDOForCriteria(criteria);
    }

    /**
     * <pre>
     * Returns nview dataobject for given nview name
     *
     * #Paths_In_SuperDO ------ #Path_Definition
     * |
     * |
     * #NviewConfiguration ------ #ConstituentView
     * |
     * |
     * #Form_To_SuperDO ------ #Form
     *
     * </pre>
     *
     * @param nViewName NView name
     */
    public static DataObject getNViewConfDOForNViewName(String nViewName) throws DataAccessException, MetaDataException {

        Criteria criteria = new Criteria(new Column("NviewConfiguration", "VIEWNAME"), nViewName, 0);
        return getNViewConfDOForCriteria(criteria);

    }

    /**
     * <pre>
     * Returns nview dataobject for given nview ID
     *
     * #Paths_In_SuperDO ------ #Path_Definition
     * |
     * |
     * #NviewConfiguration ------ #ConstituentView
     * |
     * |
     * #Form_To_SuperDO ------ #Form
     *
     * </pre>
     *
     * @param nViewID NView id
     */
    public static DataObject getNViewConfDOForNViewID(Long nViewID) throws DataAccessException, MetaDataException {

        Criteria criteria = new Criteria(new Column("NviewConfiguration", "VIEWID"), nViewID, 0);
        return getNViewConfDOForCriteria(criteria);
    }

    /**
     * Loads the views matching criteria, with their Form_To_SuperDO and Form rows, and then their
     * paths and constituent views. Criteria may use any column of NviewConfiguration,
     * Form_To_SuperDO or Form.
     */
    private static DataObject getNViewConfDOForCriteria(Criteria criteria) throws DataAccessException {
        // form To Nview
        SelectQuery query = new SelectQueryImpl(Table.getTable("NviewConfiguration"));
        query.addSelectColumn(new Column(null, "*"));

        query.setCriteria(criteria);
        query.addJoin(getJoin("NviewConfiguration", "Form_To_SuperDO", "VIEWID", "NVIEW_ID", 1));
        query.addJoin(getJoin("Form_To_SuperDO", "Form", "FORM_ID", "FORM_ID", 1));

        DataObject nViewDO = AppCreatorUtil.getPersistence().get(query);
        Set<Long> nviewIDs = new HashSet<Long>();
        Iterator<Row> iter = nViewDO.getRows("NviewConfiguration");
        while (iter.hasNext()) {
            // Reads the value at column index 1, not a named column, and casts it to Long. These
            // IDs drive the two queries below.
            nviewIDs.add((Long) iter.next().get(1));
        }

        query = new SelectQueryImpl(Table.getTable("Paths_In_SuperDO"));
        query.addSelectColumn(new Column(null, "*"));
        // The collected view IDs, not the original criteria, select paths and constituent views,
        // so both cover exactly the views found. If no view matched, the set is empty and goes in
        // as a zero-length array.
        query.setCriteria(new Criteria(new Column("Paths_In_SuperDO", "NVIEW_ID"), //column
                nviewIDs.size() == 1 ? nviewIDs.iterator().next() : nviewIDs.toArray(new Long[nviewIDs.size()]), //value
                nviewIDs.size() == 1 ? 0 : 8));

        query.addJoin(getJoin("Paths_In_SuperDO", "Path_Definition", "PATH_ID", "PATH_ID", 2));

        nViewDO.merge(AppCreatorUtil.getPersistence().get(query));

        query = new SelectQueryImpl(Table.getTable("ConstituentView"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("ConstituentView", "VIEWID"), //column
                nviewIDs.size() == 1 ? nviewIDs.iterator().next() : nviewIDs.toArray(new Long[nviewIDs.size()]), //value
                nviewIDs.size() == 1 ? 0 : 8));
        nViewDO.merge(AppCreatorUtil.getPersistence().get(query));

        return nViewDO;
    }

    /**
     * <pre>
     * Returns Indexed DO  with the following rows
    --> Form
    --> Form_To_Superdo
    --> NviewConfiguration
     * </pre>
     * @param formIDs Set of form id
     */
    public static IndexedDO getRefNViewConfIDO(Set<Long> formIDs) throws DataAccessException, MetaDataException {
        SelectQuery query = new SelectQueryImpl(new Table("Form"));
        query.addSelectColumn(new Column(null, "*"));
        // Always uses the array form with comparator 8, even for a single ID.
        query.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formIDs.toArray(new Long[formIDs.size()]), 8));

        query.addJoin(getJoin("Form", "Form_To_SuperDO", "FORM_ID", "FORM_ID", 2));
        query.addJoin(getJoin("Form_To_SuperDO", "NviewConfiguration", "NVIEW_ID", "VIEWID", 2));
        return new IndexedDO(AppCreatorUtil.getPersistence().get(query));
    }

    /**
     * Returns Indexed DO for Personality
     *
     * @param persID  Personality id
     */
    public static IndexedDO getPersonalityIDO(Long persID) throws DataAccessException, MetaDataException {
        return new IndexedDO(getPersonalityDO(persID));
    }

    /**
     * <pre>
     * Returns DataObject for Personality
     *
     * DominantTableConfig
     * |
     * |
     * PersonalityConfiguration---ConstituentTable(TableDetails)
     * 
     * </pre>
     * @param persID  Personality id
     */
    public static DataObject getPersonalityDO(Long persID) throws DataAccessException, MetaDataException {
        SelectQuery query = new SelectQueryImpl(Table.getTable("PersonalityConfiguration"));

        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("PersonalityConfiguration", "PERSONALITYID"), //column
                persID, 0));

        query.addJoin(getJoin("PersonalityConfiguration", "DominantTableConfig", "DOMINANTTABLEID", "DOMINANTTABLEID", 1));

        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);

        Set<Long> tableIDs = new HashSet<Long>();

        // The dominant table's ID is added so TableDetails below covers it as well as the
        // constituent tables. The set drops the duplicate when the dominant table is also a
        // constituent.
        tableIDs.add((Long) dataObj.getRow("DominantTableConfig").get("DOMINANTTABLEID"));

        query = new SelectQueryImpl(Table.getTable("ConstituentTable"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("ConstituentTable", "PERSONALITYID"), //column
                persID, 0));
        dataObj.merge(AppCreatorUtil.getPersistence().get(query));
        Iterator<Row> iter = dataObj.getRows("ConstituentTable");
        while (iter.hasNext()) {
            tableIDs.add((Long) iter.next().get("TABLEID"));
        }

        query = new SelectQueryImpl(Table.getTable("TableDetails"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("TableDetails", "TABLE_ID"), //column
                tableIDs.toArray(new Long[tableIDs.size()]), 8));
        dataObj.merge(AppCreatorUtil.getPersistence().get(query));
        return dataObj;
    }

    /**
     * Single-column join without aliases.
     */
    private static Join getJoin(String baseTable, String refTable, String baseCol, String refCol, int joinType) {
        return new Join(baseTable, refTable, new String[]{baseCol}, new String[]{refCol}, joinType);
    }

    /**
     * Parameters come as base table, base alias, ref table, ref alias, but Join receives both
     * table names first and both aliases after the columns.
     */
    private static Join getJoin(String baseTable, String baseTableAlias, String refTable, String refTableAlias, String baseCol, String refCol, int joinType) {
        return new Join(baseTable, refTable, new String[]{baseCol}, new String[]{refCol}, baseTableAlias, refTableAlias, joinType);
    }
}
