/*
 * Finds, for one relation table name, the form tables on both sides of the select-option fields
 * stored against it. The constructor runs two queries over Form_Select_Option rows whose
 * TABLE_NAME matches the given name. One follows each row's own form component to its form and the
 * other follows the referenced form component to its form. The Form.TABLE_NAME values are
 * appended, one per row and with duplicates kept, to baseTableNames or refTableNames, and the
 * getters return those same lists.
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

public class FormSelectOptionMeta {

	private String relTableName;
	private List<String> baseTableNames;
	private List<String> refTableNames;
	public FormSelectOptionMeta(String relTableName) throws ZCLSQLException {
		this.relTableName = relTableName;
		this.baseTableNames = new ArrayList<String>();
		this.refTableNames = new ArrayList<String>();

		// First query: Form_Select_Option is joined to Form_Component on FORM_COMPONENT_ID and
		// then on to Form, so each row yields the owning form's table.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
		String[] refColumns= { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		Join join = new Join("Form_Select_Option", "Form_Component", baseColumns, refColumns, 1);
		selectQuery.addJoin(join);
		selectQuery.addJoin(Form_Component.getReversedFormIdJoin(1));
		selectQuery.addSelectColumn(new Column("Form", "TABLE_NAME"));
		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Form_Select_Option", "TABLE_NAME"), relTableName, 0)
		);

		// try-with-resources closes the data set even when reading a row throws; a ZCLSQLException
		// then leaves the constructor, so no half-filled object is handed out.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while (zcDataSet.next()) {
				baseTableNames.add((String)zcDataSet.getValue("TABLE_NAME"));
			}
		}
		
		
		// Uses the same criteria as the first query, but reaches Form through the referenced form
		// component instead of the owning one.
		selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
		selectQuery.addJoin(Form_Select_Option.getReversedRefFormComponentIdJoin(1));
		selectQuery.addJoin(Form_Component.getReversedFormIdJoin(1));
		selectQuery.addSelectColumn(new Column("Form", "TABLE_NAME"));
		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Form_Select_Option", "TABLE_NAME"), relTableName, 0)
		);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while (zcDataSet.next()) {
				refTableNames.add((String)zcDataSet.getValue("TABLE_NAME"));
			}
		}
		
	}
	
	public List<String> getBaseTableNames() {
		return baseTableNames;
	}

	public List<String> getRefTableNames() {
		return refTableNames;
	}

	
	
}
