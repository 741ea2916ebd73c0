/*
 * Given a relation table name, collects the tables of the forms on both sides of a select-option
 * relation. The constructor runs two queries on Form_Select_Option rows whose TABLE_NAME is
 * matched against that name. The first follows the option's own form component to its form and
 * collects base table names. The second follows the referenced form component and collects ref
 * table names. Results are read once at construction, and the getters only return them.
 */
package com.zoho.creator.cpa.ddl.meta;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FormSelectOptionMeta {
    private String relTableName;
    private List<String> baseTableNames;
    private List<String> refTableNames;

    /**
     * Runs both queries immediately; a database failure surfaces as ZCLSQLException and leaves no
     * usable object.
     */
    public FormSelectOptionMeta(String relTableName)throws ZCLSQLException{
        this.relTableName = relTableName;
        baseTableNames = new ArrayList<>();
        refTableNames = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
        selectQuery.addSelectColumn(new Column("Form","TABLE_NAME"));

        String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
        String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
        // Joins each option row to its own Form_Component on FORM_COMPONENT_ID; the next join
        // reaches that component's Form for its TABLE_NAME.
        Join join = new Join("Form_Select_Option", "Form_Component", baseColumns, refColumns, 1);
        selectQuery.addJoin(join);
        selectQuery.addJoin(Form_Component.getReversedFormIdJoin(1));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Option","TABLE_NAME"),relTableName, 0));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // Every matching row adds one name in data-set order, and duplicates are kept.
                baseTableNames.add((String)zcDataSet.getValue("TABLE_NAME"));
            }
        }

        selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
        selectQuery.addSelectColumn(new Column("Form","TABLE_NAME"));
        // Second query: same filter, but joined through the referenced form component, so the
        // names collected are those of the forms on the other side.
        selectQuery.addJoin(Form_Select_Option.getReversedRefFormComponentIdJoin(1));
        selectQuery.addJoin(Form_Component.getReversedFormIdJoin(1));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Option","TABLE_NAME"),relTableName, 0));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                refTableNames.add((String)zcDataSet.getValue("TABLE_NAME"));
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by a caller are visible to this object.
     */
    public List<String> getBaseTableNames() {
        return baseTableNames;
    }

    public List<String> getRefTableNames() {
        return refTableNames;
    }
}
