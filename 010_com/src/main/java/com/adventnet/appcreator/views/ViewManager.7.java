package com.adventnet.appcreator.views;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ViewManager {

    private static Logger out = Logger.getLogger(ViewManager.class.getName());

    public static void addRadiusSort(SelectQuery viewQuery, DataObject viewDetailsDO, HttpServletRequest request, ZCView view) throws Exception {
        final String zcLocation = request != null ? request.getParameter("zcLocation") : null;
        if (view.getType() == 20 && zcLocation != null) {
            HashMap viewPropsMap = request.getAttribute("viewPropsMap") != null ? (HashMap) request.getAttribute("viewPropsMap") : new HashMap();
            // zcLocation is read as "latitude,longitude" in degrees. Each part goes into RADIANS
            // as a literal value.
            final String[] latLong = zcLocation.split(",");
            final String currentLatitude = latLong[0] != null ? latLong[0] : "0.0";
            final String currentLongitude = latLong[1] != null ? latLong[1] : "0.0";
            final String sortByRadius = request.getParameter("sortByRadius") != null ? request.getParameter("sortByRadius") : "true";
            Row mvc = viewDetailsDO.getRow("Maps_View_Conf");
            ZCForm form = view.getBaseForm();
            ZCFormField addressField = form.getFormField(Long.valueOf(Long.parseLong(mvc.get("MAPPING_COMPONENT_ID").toString())));
            addressField.getPrimaryField();
            // "1" selects 6371, the mean Earth radius in kilometres. Any other value gives 3959,
            // the radius in miles, so the distance and the radius limit are both in that unit.
            final Integer units = mvc.get("UNITS").equals("1") ? 6371 : 3959;
            // A radiusLimit request parameter overrides the RADIUS stored with the map view.
            // Either one is compared against the computed distance in the unit chosen above.
            Object radius = request.getParameter("radiusLimit") != null ? request.getParameter("radiusLimit") : mvc.get("RADIUS");
            final String alTableName = AppCreatorUtil.getALTableName(addressField.getComponentType().toValue());
            // The alias "<formComponentId>_<alTableName>" is what the latitude and longitude
            // columns refer to and what the join check below matches.
            final String alTableAlias = addressField.getFormComponentId() + "_" + alTableName;
            Column latitude, longitude;
            Column varLatitude, constLatitude, varLongitude, constLongitude;
            ZCFormField altLatitude = null, altLongitude = null;
            SortedMap<Integer, ZCFormField> grpFields = addressField.getEntireGroupFields();
            Iterator<Map.Entry<Integer, ZCFormField>> grpComps = grpFields.entrySet().iterator();
            while (grpComps.hasNext()) {
                Map.Entry<Integer, ZCFormField> grpComp = grpComps.next();
                if ("latitude".equals(grpComp.getValue().getColumnName())) {
                    altLatitude = grpComp.getValue();
                }
                if ("longitude".equals(grpComp.getValue().getColumnName())) {
                    altLongitude = grpComp.getValue();
                }
            }
            latitude = new Column(alTableAlias, "latitude");
            varLatitude = Column.createFunction("RADIANS", new Object[]{latitude});
            constLatitude = Column.createFunction("RADIANS", new Object[]{currentLatitude});
            longitude = new Column(alTableAlias, "longitude");
            varLongitude = Column.createFunction("RADIANS", new Object[]{longitude});
            constLongitude = Column.createFunction("RADIANS", new Object[]{currentLongitude});
            // Spherical law of cosines: distance = R * acos(sin(lat0)sin(lat) +
            // cos(lat0)cos(lat)cos(long - long0)), with every angle in radians. The same point
            // gives acos(1) = 0. Two points one degree of latitude apart on one meridian give
            // 0.01745 * 6371, about 111.2.
            Column cosConstLatitude = Column.createFunction("COS", new Object[]{constLatitude});
            Column cosVariLatitude = Column.createFunction("COS", new Object[]{varLatitude});
            Column diffOfLongitude = Column.createOperation(Operation.operationType.SUBTRACT, varLongitude, constLongitude);
            Column cosDiffOfLongitude = Column.createFunction("COS", new Object[]{diffOfLongitude});
            Column multiplyCOSLatitude = Column.createOperation(Operation.operationType.MULTIPLY, cosConstLatitude, cosVariLatitude);
            Column multiplyCOSLatiudeAndLongitude = Column.createOperation(Operation.operationType.MULTIPLY, multiplyCOSLatitude, cosDiffOfLongitude);
            Column sinConstLatitude = Column.createFunction("SIN", new Object[]{constLatitude});
            Column sinVariLatitude = Column.createFunction("SIN", new Object[]{varLatitude});
            Column multiplySINLatitude = Column.createOperation(Operation.operationType.MULTIPLY, sinConstLatitude, sinVariLatitude);
            Column sumOfSINAndCOS = Column.createOperation(Operation.operationType.ADD, multiplySINLatitude, multiplyCOSLatiudeAndLongitude);
            Column arcCosine = Column.createFunction("ACOS", new Object[]{sumOfSINAndCOS});
            Column multiplyACOSANDUNIT = Column.createOperation(Operation.operationType.MULTIPLY, arcCosine, units);
            multiplyACOSANDUNIT.setColumnAlias("distance");
            viewQuery.addSelectColumn(multiplyACOSANDUNIT);
            List<Table> tableList = viewQuery.getTableList();
            boolean joinAdded = false;
            // The address table may already be joined under this alias. A second join would repeat
            // the alias in the query.
            for (int i = 0; i < tableList.size(); i++) {
                Table tableName = tableList.get(i);
                if (tableName.getTableAlias().equals(alTableAlias)) {
                    joinAdded = true;
                }
            }
            if(!joinAdded){
                String altTablePK = alTableName + "_PK";
                Join alTableJoin = new Join(new Table(form.getTableName()), new Table(alTableName,alTableAlias) , new String[]{addressField.getColumnName()}, new String[]{altTablePK}, 1);
                viewQuery.addJoin(alTableJoin);
            }
            if (sortByRadius != null) {
                // remove from the end so that no sort column is skipped while the list shrinks
                for (int i = viewQuery.getSortColumns().size() - 1; i >= 0; i--) {
                    viewQuery.removeSortColumn(i);
                }
                // After the loop above clears the list, the distance is the only sort column and
                // goes in at index 0. Boolean.parseBoolean makes any value other than "true", in
                // any letter case, false.
                viewQuery.addSortColumn(new SortColumn(multiplyACOSANDUNIT, Boolean.parseBoolean(sortByRadius)), viewQuery.getSortColumns().size());
            }
            Criteria radiusCriteria = new Criteria(multiplyACOSANDUNIT,radius,6);
            // The radius condition is ANDed onto any existing criteria, so the view's own filters
            // still apply.
            Criteria viewCriteria = viewQuery.getCriteria() != null ? viewQuery.getCriteria().and(radiusCriteria) : radiusCriteria;
            viewPropsMap.put("viewCrit", viewCriteria);
            viewQuery.setCriteria(viewCriteria);
            out.log(Level.INFO, "\n\n\nView Query After Adding column  " + viewQuery);
        }
    }

    /**
     * Fills the user name and email into every User listed under its user id. Ids with no MyUsers
     * row leave their User objects untouched. A DataAccessException is logged and swallowed, so
     * callers cannot tell missing users from a failed read.
     */
    public static void setUserDetails(Map<Long, List<User>> userIdsMap) {
        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        Criteria cri = new Criteria(new Column("MyUsers", "USER_ID"), userIdsMap.keySet().toArray(), 8);
        query.setCriteria(cri);
        query.addSelectColumn(new Column("MyUsers", "*"));
        try {
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            Iterator<Row> rowIterator = dobj.getRows("MyUsers");
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();
                Long userId = (Long) row.get("USER_ID");
                // The criteria limit rows to the map's keys, so every row finds its list as long
                // as no value is null.
                List<User> users = userIdsMap.get(userId);
                for (User userObj : users) {
                    userObj.setUserName((String) row.get("USER_NAME"));
                    userObj.setEmailId((String) row.get("EMAIL_ID"));
                }
            }
        } catch (DataAccessException e) {
            out.log(Level.SEVERE, "Exception", e);
        }
    }

    /**
     * Groups the relation table's rows by base-table key. Rows (1, 10), (1, 11), (2, 10) give
     * {1=[10, 11], 2=[10]}. Lists follow row order and keep duplicates. Key columns are named
     * "<table>_PK".
     */
    public static HashMap<Long, List<Long>> createRelTableReplicate(DataObject viewDobj, String relTableName, String baseTablName, String refTableName) throws Exception {
        HashMap<Long, List<Long>> relTableReplicate = new HashMap();
        Iterator relTableRowItr = viewDobj.getRows(relTableName);
        while (relTableRowItr.hasNext()) {
            Row relTableRow = (Row) relTableRowItr.next();
            Long baseTablePk = (Long) relTableRow.get(//NO I18N
                    baseTablName + "_PK");
            Long refTablePk = (Long) relTableRow.get(//NO I18N
                    refTableName + "_PK");
            List<Long> refPkList = relTableReplicate.containsKey(baseTablePk) ? relTableReplicate.get(baseTablePk) : new ArrayList<Long>();
            refPkList.add(refTablePk);
            relTableReplicate.put(baseTablePk, refPkList);
        }
        return relTableReplicate;
    }
    /**
     * Loads the rows of tableName that match criteria, together with the rows of every lookup of
     * form formid, through the relation table and the referenced form's table. When criteria is
     * null the main query is not filtered.
     */
    public static DataObject getActualDataObjectForPage(Long formid,
            String tableName,
            Criteria criteria,
            String sharedBy) throws DataAccessException,
            Exception {
        List dbObjList = new ArrayList();
        // Fetches the components of formid. For lookups it also fetches the select option, the
        // referenced component (alias FORM_COMPONENT_REFERENCE) and that component's form.
        Table table = new Table("Form_Component"); // NO I18N
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*")); // NO I18N
        Join join1 = new Join("Form_Component", "Form_Select",
                                new String[]{
                            "FORM_COMPONENT_ID"
                        }, new String[]{
                            "FORM_COMPONENT_ID"
                        }, 1);
        selectQuery.addJoin(join1);
        Join join2 = new Join("Form_Select", "Form_Select_Option",
                                new String[]{
                            "FORM_COMPONENT_ID"
                        }, new String[]{
                            "FORM_COMPONENT_ID"
                        }, 1);
        selectQuery.addJoin(join2);
        Join join3 = new Join("Form_Select_Option", "Form_Component",
                                new String[]{// NO I18N
                            "REF_FORM_COMPONENT_ID"
                        }, new String[]{
                            "FORM_COMPONENT_ID"
                        }, "Form_Select_Option",//NO I18N
                                "FORM_COMPONENT_REFERENCE",//NO I18N
                                1);
        selectQuery.addJoin(join3);
        Join join4 = new Join("Form_Component", "Form",
                                new String[]{
                            "FORM_ID"
                        }, new String[]{// NO I18N
                            "FORM_ID"
                        }, "FORM_COMPONENT_REFERENCE",//NO I18N
                                "Form",//NO I18N
                                1);
        selectQuery.addJoin(join4);
        Criteria c = new Criteria(new Column("Form_Component", "FORM_ID"), formid, 0); // NO I18N
        selectQuery.setCriteria(c);
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
        Iterator iter = dataObject.getRows("Form_Component");
        Table viewTable = new Table(tableName);
        SelectQuery query = new SelectQueryImpl(viewTable);
        query.addSelectColumn(new Column(null, "*")); // NO I18N
        int picklistCount = 0;
        int compType = 0;
        List aliasList = TableGenerationUtil.getAliasedLookupFields(formid);
        List tempList = new ArrayList();
        List refTableAliasList = new ArrayList();
        Hashtable aliasMapping = new Hashtable();
        new ArrayList();
        while (iter.hasNext()) {
            Row formcompRow = (Row) iter.next();
            Long fcid = (Long) formcompRow.get("FORM_COMPONENT_ID"); // NO I18N
            compType = (Integer) formcompRow.get("COMPONENT_TYPE");//NO I18N
            Row row = GetRow.formSelect(dataObject, fcid);
            if (row != null && compType != 29) {
                // picklistCount includes the current lookup. So for type 12 the first 30 lookups
                // are joined into the main query, and from the 31st on each one runs as its own
                // query.
                picklistCount++;
                Row relTableRow = dataObject.getRow("Form_Select_Option", row); // NO I18N
                Row fcRow = dataObject.getRow("FORM_COMPONENT_REFERENCE", relTableRow); // NO I18N
                String relTableName = (String) relTableRow.get("TABLE_NAME"); // NO I18N
                Row fRow = GetRow.form(dataObject, fcRow);
                String refTableName = (String) fRow.get("TABLE_NAME"); // NO I18N
                String relTableNameAlias = relTableName;
                if (tempList.contains(relTableName)) {
                    continue;
                }
                String refTableAlias = fcid + "_" + refTableName;
                // Only lookups in aliasList get the table alias "<fcid>_<refTableName>", so one
                // form can be joined twice side by side. The rest use the bare table name.
                if (!aliasList.contains(fcid)) {
                    refTableAlias = refTableName;
                } else {
                    refTableAliasList.add(refTableAlias);
                    aliasMapping.put(refTableAlias, refTableName);
                }
                Join j1 = new Join(tableName, relTableName,
                                    new String[]{
                            tableName + "_PK"
                        }, // NO I18N
                                    new String[]{
                            tableName + "_PK"
                        }, // NO I18N
                                    tableName,
                                    relTableNameAlias,
                                    1);
                Join j2 = new Join(relTableName, refTableName, // NO I18N
                        new String[]{
                            refTableName + "_PK"
                        },
                                    new String[]{
                            refTableName + "_PK"
                        }, // NO I18N
					relTableNameAlias,
					refTableAlias,
					1);
                // these lookups are fetched by a separate query and merged in afterwards
                if (compType == 13 || (compType == 12 && picklistCount > 30)) {
                    SelectQuery mergeViewQuery = new SelectQueryImpl(new Table(tableName)); // NO I18N
                    mergeViewQuery.addSelectColumn(new Column(null, "*")); // NO I18N
                    mergeViewQuery.addJoin(j1);
                    mergeViewQuery.addJoin(j2);
                    mergeViewQuery.setCriteria(criteria);
                    DataObject mergeDobj = AppCreatorUtil.getCachedPer().get(mergeViewQuery);
                    if (mergeDobj != null) {
                        dbObjList.add(mergeDobj);
                    }
                } else {
                    query.addJoin(j1);
                    query.addJoin(j2);
                }
            }
        }
         
        if (criteria != null) {
            query.setCriteria(criteria);
        }
        // returnDobj holds the main result plus every separate lookup result, and aliased rows are
        // read from it. tempDobj starts with only the separate results and is the one returned.
        DataObject returnDobj1 = AppCreatorUtil.getCachedPer().get(query);
        DataObject returnDobj = DataAccess.constructDataObject();
        DataObject tempDobj = DataAccess.constructDataObject();
        returnDobj.merge(returnDobj1);
        if (dbObjList != null) {
            for (int i = 0; i < dbObjList.size(); i++) {
                returnDobj.merge((DataObject) dbObjList.get(i));
                tempDobj.merge((DataObject) dbObjList.get(i));
            }
        }

        // Rows fetched under an alias "<fcid>_<table>" are copied into rows under the real table
        // name, taken from aliasMapping, so readers can find them by table name. findRow keeps a
        // record from being added twice when several aliases or queries return it.
        Iterator it = refTableAliasList.iterator();
        while (it.hasNext()) {
            String tempTableAlias = (String) it.next();
            Iterator tempRowItr = returnDobj.getRows(tempTableAlias);
            while (tempRowItr.hasNext()) {
                Row tempRow = (Row) tempRowItr.next();
                List cols = tempRow.getColumns();
                Iterator it1 = cols.iterator();
                Row newRow = new Row((String) aliasMapping.get(tempTableAlias));
                while (it1.hasNext()) {
                    String colName = (String) it1.next();
                    Object val = (Object) tempRow.get(colName);
                    newRow.set(colName, val);
                }
                if (returnDobj.findRow(newRow) == null) {
                    returnDobj.addRow(newRow);
                }
                if (tempDobj.findRow(newRow) == null) {
                    tempDobj.addRow(newRow);
                }
            }
        }
        // The main query's rows are merged last, after the copied alias rows, so the returned
        // object holds all three sets.
        tempDobj.merge(returnDobj1);
        return tempDobj;
    }

    /**
     * For each grouped component in FSCForm_Component whose parent exists in REF_Form_Component,
     * joins from refTableAlias to the table getALTableName gives for the parent's type, under the
     * alias "<fcid>_<parentId>_<alTableName>". The caller's alTableAliasList is updated here, so
     * each alias is joined only once across calls.
     */
    private static void getCombinedCompositeData(DataObject dataObject, Long fcid, List<String> alTableAliasList, String refTableName, String refTableAlias, SelectQuery query) throws DataAccessException {
        Iterator<Row> formSelFieldsItr = dataObject.getRows("FSCForm_Component");
        while (formSelFieldsItr.hasNext()) {
            Row formCompRow = formSelFieldsItr.next();
            Row formCompGroupRow = dataObject.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0));
            if (formCompGroupRow != null) {
                Row refFormCompRow = dataObject.getRow("REF_Form_Component", new Criteria(new Column("REF_Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
                if (refFormCompRow != null) {
                    String alTableName = AppCreatorUtil.getALTableName((Integer) refFormCompRow.get("COMPONENT_TYPE"));
                    String alTableAlias = fcid + "_" + refFormCompRow.get("FORM_COMPONENT_ID") + "_" + alTableName;
                    if (!alTableAliasList.contains(alTableAlias)) {
                        Join compositeJoin = new Join(refTableName, alTableName, new String[]{(String) refFormCompRow.get("COLUMN_NAME")}, new String[]{alTableName + "_PK"}, refTableAlias, alTableAlias, 1);
                        query.addJoin(compositeJoin);
                        alTableAliasList.add(alTableAlias);
                    }
                }
            }
        }
    }

    /**
     * For each lookup on baseTableName, stores in entry the target table mapped to [baseTableName,
     * relation table]. Lookups in aliasList are keyed "<fcid>_<table>" and also added to
     * aliasTableMap. entry must hold an Integer "level". At 1 the search goes one step further
     * from every target; at 2 it stops, so paths are at most two lookups long.
     */
    public static Boolean getRelationships(String baseTableName, String endTableName, Hashtable entry, List aliasList, HashMap aliasTableMap) throws DataAccessException {
        Integer level = (Integer) entry.get("level");
        if (baseTableName == null || endTableName == null || entry == null) {
            return false;
        }
        Table tab = new Table("Form_Select_Option");
        SelectQueryImpl query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null, "*")); //NO I18N
        Join j1 = new Join("Form_Select_Option", "Form_Component",//NO I18N
                new String[]{
                    "REF_FORM_COMPONENT_ID"
                },
                new String[]{
                    "FORM_COMPONENT_ID"
                },
                1);
        query.addJoin(j1);
        Join j2 = new Join("Form_Select_Option", "Form_Component",//NO I18N
                new String[]{
                    "FORM_COMPONENT_ID"
                },
                new String[]{
                    "FORM_COMPONENT_ID"
                },
                "Form_Select_Option",
                "FORM_COMPONENT_ALIAS",
                1);
        query.addJoin(j2);
        Join j3 = new Join("Form_Component", "Form",//NO I18N
                new String[]{
                    "FORM_ID"
                },
                new String[]{
                    "FORM_ID"
                },
                1);
        query.addJoin(j3);
        Join j4 = new Join("Form_Component", "Form",//NO I18N
                new String[]{
                    "FORM_ID"
                },
                new String[]{
                    "FORM_ID"
                },
                "FORM_COMPONENT_ALIAS",
                "FORM_TABLE_ALIAS",
                1);
        query.addJoin(j4);
        Column col = new Column("FORM_TABLE_ALIAS", "TABLE_NAME");//NO I18N
        Criteria c = new Criteria(col, baseTableName, 0);
        query.setCriteria(c);
        // Selects lookup options whose owning component (FORM_COMPONENT_ALIAS) belongs to the form
        // of baseTableName. The unaliased Form_Component and Form rows are the referenced side
        // that GetRow reads.
        DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
        Iterator it = dobj.getRows("Form_Select_Option");
        List<String> tables = new ArrayList<String>();
        while (it.hasNext()) {
            Row row = (Row) it.next();
            if (row != null) {
                String relTableName = (String) row.get("TABLE_NAME");//NO I18N
                String tableName = "";
                Row row1 = GetRow.formComponent(dobj, row);
                if (row1 != null) {
                    Row row2 = GetRow.form(dobj, row1);
                    if (row2 != null) {
                        tableName = (String) row2.get("TABLE_NAME");//NO I18N
                        if (aliasList.contains(row.get("FORM_COMPONENT_ID"))) {
                            aliasTableMap.put(row.get("FORM_COMPONENT_ID") + "_" + tableName, tableName);
                            tableName = row.get("FORM_COMPONENT_ID") + "_" + tableName;
                        }
                        tables.add(tableName);
                        List l = new ArrayList();
                        l.add(baseTableName);
                        l.add(relTableName);
                        entry.put(tableName, l);
                    }
                }
            }
        }
        for (int i = 0; i < tables.size(); i++) {
            if (endTableName.equals(tables.get(i))) {
                return true;
            }
        }
        if (level == 2) {
            return false;
        }
        // Setting level to 2 before recursing stops the nested calls. It also tells
        // getRelTableBetweenTables that a two-step path was searched. The nested results are not
        // used, because entry carries what they found. This call returns true whether or not
        // endTableName was reached.
        entry.put("level", 2);
        for (int j = 0; j < tables.size(); j++) {
            getRelationships(tables.get(j), endTableName, entry, aliasList, aliasTableMap);
        }
        return true;
    }

    /**
     * Puts the path from baseTableName to tableName at the front of tableList, which must be an
     * ArrayList. A one-step path is [base, rel, table]; a two-step path is [base, rel1, middle,
     * rel2, table]. Returns the relation table next to baseTableName, or null with tableList
     * unchanged when no path was recorded.
     */
    public static String getRelTableBetweenTables(List tableList, String baseTableName, String tableName, List aliasList, HashMap aliasTableMap) throws DataAccessException {
        Hashtable entry = new Hashtable();
        String relTableName = null;
        entry.put("level", 1);//NO I18N
        getRelationships(baseTableName, tableName, entry, aliasList, aliasTableMap);
        Integer level = (Integer) entry.get("level");//NO I18N
        switch (level) {
            case 1:
                List l = (ArrayList) entry.get(tableName);
                if (l != null) {
                    relTableName = (String) l.get(1);
                    ((ArrayList) tableList).ensureCapacity(3);
                    tableList.add(0, baseTableName);
                    tableList.add(1, relTableName);
                    tableList.add(2, tableName);
                }
                break;
            case 2:
                ((ArrayList) tableList).ensureCapacity(5);
                // entry[tableName] is [middle table, second relation table], and entry[middle] is
                // [baseTableName, first relation table].
                List l1 = (ArrayList) entry.get(tableName);
                String baseTable = null;
                if (l1 != null) {
                    String relTableName1 = (String) l1.get(1);
                    baseTable = (String) l1.get(0);
                    List l2 = (ArrayList) entry.get(baseTable);
                    if (l2 != null) {
                        relTableName = (String) l2.get(1);
                        tableList.add(0, baseTableName);
                        tableList.add(1, relTableName);
                        tableList.add(2, baseTable);
                        tableList.add(3, relTableName1);
                        tableList.add(4, tableName);
                    }
                }
                break;
        }
        return relTableName;
    }

    /**
     * Same as the three-argument form with its flag set to false.
     */
    public static void getTableListInCriteria(Criteria ct, List tableList) {
        getTableListInCriteria(ct, tableList, Boolean.FALSE);
    }

}
