/*
 * Turns a view's request parameters into database query criteria plus the joins those criteria
 * need. The constructor stores the view and a parameter table, and both public methods read them
 * without changing them. getCriteriaFromFilters decodes one packed "filterVal" string and ORs the
 * per-value matches. getCriteriaFromParams walks the view's fields, looks up a parameter per field
 * and ANDs one operator-based criterion per match. Each method returns a Hashtable holding
 * "criteria" (only when at least one was built), "joinList" and "tablesList", where the alias list
 * keeps each table's joins from being added twice.
 */
package com.zoho.creator.recordsummary.query;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds the view whose base form and application settings resolve fields and date handling, and
 * the parameter table both methods read.
 */
public class CriteriaGenerator {
    ZCView baseView = null;
    Hashtable criteriaParams = null;

    public CriteriaGenerator(ZCView baseView, Hashtable criteriaParams) {

        this.baseView = baseView;
        this.criteriaParams = criteriaParams;
    }

    /**
     * parses the filter criteria params and returns criteria, joins and addedAliasTables
     * 
     * @param addedTablesList existing alias tables
     * @return criteria, joins and addedAliasTables, or null if no filter is given
     * @throws Exception
     */
    public Hashtable getCriteriaFromFilters(List addedTablesList) throws Exception {
        // The date format and time zone come from the view's application and are passed on to the
        // date-criteria helpers.
        ZCForm baseForm = baseView.getBaseForm();
        ZCFormField field = null;
        Criteria filterCriteria = null;
        Criteria tempCriteria = null;
        Hashtable valHashTable = new Hashtable();
        List<Join> joinList = new ArrayList();
        String dataFormat = baseView.getApplication().getDateFormat();
        String timeZone = baseView.getApplication().getTimeZone();

        // Without a "filterVal" key the method returns null rather than an empty table, so callers
        // must tell "no filter" apart from "filter with no criteria".
        if (criteriaParams.containsKey("filterVal")) {
            String filterVal = String.valueOf(criteriaParams.get("filterVal"));

            // Segments are separated by ";" and each holds a name, a colon and a value; for
            // "Name:abc;Age:xyz" the loop sees delugeName "Name" with critVal "abc", then "Age"
            // with "xyz".
            String[] filterValues = filterVal.split(";");

            for (String filterStr : filterValues) {
                // Only the first colon splits name from value, so a raw colon later in the value
                // is kept. A segment with no colon makes indexOf return -1, and substring then
                // throws.
                int colonIDX = filterStr.indexOf(":");
                String critVal = null;
                String delugeName = filterStr.substring(0, colonIDX);
                critVal = filterStr.substring(colonIDX + 1);
                // Escaped separators are decoded only after splitting on ";" and ":", so encoded
                // colons, semicolons, quotes and slashes inside a value do not break the split.
                // replaceAll treats each constant as a regular expression.
                critVal = critVal.replaceAll(DataModelConstants.FILTER_COLON_CONSTANT, ":");
                critVal = critVal.replaceAll(DataModelConstants.FILTER_SEMICOLON_CONSTANT, ";");
                critVal = critVal.replaceAll(DataModelConstants.FILTER_QUOTS_CONSTANT, "\"");
                critVal = critVal.replaceAll(DataModelConstants.FILTER_SLASH_CONSTANT, "/");
                // The "CustomFilter" name, matched in any letter case, adds no criterion; its
                // value is returned under "filterId" for the caller.
                if(delugeName.equalsIgnoreCase("CustomFilter")){
                    valHashTable.put("filterId", critVal);
                }else{
                    field = baseForm.getFormField(delugeName);
                    // One segment can carry several values separated by FILTER_COMMA_CONSTANT, and
                    // each value becomes its own criterion.
                    String[] filterMulArr = critVal.split(DataModelConstants.FILTER_COMMA_CONSTANT);
                    int compType = field.getComponentType().getIntValue();

                    // component types 12 and 13 filter on the referenced form's column
                    if ((compType == 12)
                        || (compType == 13)) {
                        String tableName = field.getRefFormTableAlias();
                        String columnName = field.getRefFieldColumnName();

                        for (String criVal : filterMulArr) {
                            tempCriteria = new Criteria(new Column(tableName, columnName), criVal, 0);

                            // filterCriteria is shared by every segment, so values of different
                            // fields are ORed together too; "Name:abc;Age:xyz" matches rows where
                            // either condition holds.
                            filterCriteria = (filterCriteria == null) ? tempCriteria : filterCriteria.or(tempCriteria);
                        }
                        // The caller's list is changed in place and also returned, so a table
                        // alias joined here is never joined again, even by a later call that gets
                        // the same list.
                        if (!addedTablesList.contains(tableName)) {
                            addedTablesList.add(tableName);
                            ZCFormField refLookupField = field.getRefFormField();
                            String refFormTableAlias = baseForm.getRefFormTableAlias(field.getFormComponentId(), null);

                            // Two joins bring in the referenced table: the base table joins the
                            // mapping table on the base primary key, then the mapping table joins
                            // the referenced form's table on that form's primary key.
                            joinList.add(new Join(
                                new Table(baseForm.getTableName(), baseForm.getTableAlias(field.getFormComponentId(), null)),
                                new Table(field.getMappingTableName(), baseForm.getMappingTableAlias(field.getFormComponentId(), null)),
                                new String[] { baseForm.getPKColumnName() }, new String[] { baseForm.getPKColumnName() }, 1));
                            joinList.add(new Join(new Table(field.getMappingTableName(), baseForm.getMappingTableAlias(field.getFormComponentId(), null)),
                                new Table(field.getRefFormTableName(), refFormTableAlias), new String[] { field.getRefFormPKColumnName() },
                                new String[] { field.getRefFormPKColumnName() }, 1));
                        }
                    // component types 10 and 22 use date criteria
                    } else if ((compType == 10)
                        || (compType == 22)) {
                        String tableName = field.getTableAlias();
                        String columnName = field.getColumnName();
                        for (String criVal : filterMulArr) {
                            tempCriteria = AppCreatorUtil.getCriteriaForDateCrit(field.getFormComponentId(), criVal, timeZone, dataFormat);
                            filterCriteria = (filterCriteria == null) ? tempCriteria : filterCriteria.or(tempCriteria);
                        }
                    } else {
                        String tableName = field.getTableAlias();
                        String columnName = field.getColumnName();
                        for (String criVal : filterMulArr) {
                            tempCriteria = new Criteria(new Column(tableName, columnName), criVal, 0);
                            filterCriteria = (filterCriteria == null) ? tempCriteria : filterCriteria.or(tempCriteria);
                        }
                    }
                }
            }
            // The "criteria" key is set only when some criterion was built, for example when the
            // string held only a CustomFilter segment it is left out.
            if (filterCriteria != null) {
                valHashTable.put("criteria", filterCriteria);
            }
            valHashTable.put("joinList", joinList);
            valHashTable.put("tablesList", addedTablesList);
            return valHashTable;
        }     
        return null;
    }
    
    /**
     * parses the open search criteria params and returns criteria, joins and addedAliasTables
     * 
     * @return criteria, joins and addedAliasTables
     * @throws Exception
     */
    public Hashtable getCriteriaFromParams() throws Exception {

        // The view's field collection is copied into a new list before the loop.
        List<ZCViewField> viewFields = new ArrayList(baseView.getViewFields());
        Hashtable componentsTable = new Hashtable();
        List<Join> joinList = new ArrayList();
        List addedAliasedTables = new ArrayList();
        ZCForm baseForm = baseView.getBaseForm();
        ZCFormField formField = null;
        Criteria requiredCriteria = null;
        Criteria tempCri = null;
        String delugeName = null;
        String tableName = null;
        String columnName = null;
        String criteriaVal = null;
        int operatorVal = -1;
        String dataFormat = baseView.getApplication().getDateFormat();
        String timeZone = baseView.getApplication().getTimeZone();

        for (ZCViewField viewField : viewFields) {
            formField = viewField.getFormField();
            int formCompType = formField.getComponentType().getIntValue();
            // Fields outside the local subview are looked up under "selectLabel.fieldLabel", the
            // label of their mapping select field plus the field's own label. Local fields use
            // their label alone.
            if (!viewField.isInLocalSubView()) {
                ZCFormField mappingSelectFieldObj = viewField.getMappingSelectField();
                delugeName = mappingSelectFieldObj.getLabelName() + "." + formField.getLabelName();
            } else {
                delugeName = formField.getLabelName();
            }
            if (criteriaParams.containsKey(delugeName)) {
                if (!viewField.isInLocalSubView()) {
                    // For a field outside the local subview, its table is joined through the
                    // mapping select field's mapping table, once per table alias.
                    if (!addedAliasedTables.contains(viewField.getTableAlias())) {
                        ZCFormField mappingSelectField = viewField.getMappingSelectField();
                        if (mappingSelectField != null) {
                            joinList.add(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(),
                                new String[] { baseForm.getPKColumnName() }, new String[] { baseForm.getPKColumnName() }, 1));
                            joinList.add(new Join(new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(), viewField.getTableAlias()),
                                new String[] { viewField.getFormPKColumnName() }, new String[] { viewField.getFormPKColumnName() }, 1));
                        }
                        addedAliasedTables.add(viewField.getTableAlias());
                    }
                }
                // Select fields also need their mapping table and referenced form table joined,
                // which is tracked by the referenced alias so repeated fields add these joins
                // once.
                if (viewField.isSelectField()) {
                    String refFormTableAlias = viewField.getRefFormTableAlias();
                    if (!addedAliasedTables.contains(refFormTableAlias)) {
                        joinList.add(new Join(new Table(viewField.getTableName(), viewField.getTableAlias()),
                                     new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), 
                                     new String[] { viewField.getFormPKColumnName() }, new String[] { viewField.getFormPKColumnName() }, 
                                     1));
                        joinList.add(new Join(new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), 
                                          new Table(viewField.getRefFormTableName(), viewField.getRefFormTableAlias()),
                                          new String[] { viewField.getRefFormPKColumnName() }, 
                                          new String[] { viewField.getRefFormPKColumnName() }, 1));
                        addedAliasedTables.add(refFormTableAlias);
                    }
                }
                // component types 12 and 13 are matched on the referenced form's table
                if ((formCompType == 12)
                    || (formCompType == 13)) {
                    tableName = viewField.getRefFormTableAlias();
                } else {
                    tableName = viewField.getTableAlias();
                }
                columnName = viewField.getColumnName();
                criteriaVal = String.valueOf(criteriaParams.get(delugeName));
                // The comparison operator comes from a companion key with suffix "_op", such as
                // "Name_op" for "Name"; when it is absent operator 18 is used. A present value
                // must parse as an integer or Integer.valueOf throws.
                Object criOperVal = criteriaParams.get(delugeName + "_op");
                if (criOperVal == null) {
                    operatorVal = 18;
                } else {
                    operatorVal = Integer.valueOf(String.valueOf(criOperVal));
                }

                // A one-entry table keyed by the field's component id carries the search text to
                // ViewUtil alongside the explicit arguments.
                Hashtable searchTextHashtable = new Hashtable();
                searchTextHashtable.put(formField.getFormComponentId(), criteriaVal);
                tempCri = ViewUtil.getCriteriaForOperator(tableName, columnName, criteriaVal, operatorVal, formCompType, searchTextHashtable,
                    formField.getFormComponentId(), dataFormat, timeZone);
                // Unlike the filter method, criteria from different fields are ANDed, so every
                // parameter given must match.
                requiredCriteria = (requiredCriteria == null) ? (requiredCriteria = tempCri) : requiredCriteria.and(tempCri);
            }
        }
        // A table is always returned here: with no matching parameters it holds empty join and
        // alias lists and no "criteria" key.
        if (requiredCriteria != null) {
            componentsTable.put("criteria", requiredCriteria);
        }
        componentsTable.put("tablesList", addedAliasedTables);
        componentsTable.put("joinList", joinList);
        return componentsTable;
    }
}
