/*
 * Supplies setup-time choices: which values count as trivial, how record link ids are generated,
 * and which data source, cipher column type and sort column to use.
 */
package com.zoho.creator.cpaimpl.variation;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.Set;

public class SetupVariantHandlerImpl extends SetupVariantHandler {

	/**
	 * Built with Set.of, so the set is immutable and callers of getTrivialValues cannot change it.
	 */
	private static final Set<String> TRIVIAL_VALUES = Set.of("-1", "0");

	public Set<String> getTrivialValues() {
        return TRIVIAL_VALUES;
	}

	@Override
	public Long generateRecordLinkId(Long formId, Long pk) throws Exception {
		// Resolves the form's backing table from its id, then asks CPAUtil for a value unique
		// within that table's record-link-id column. The result is cast to Long.
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getForm(formId).getTableName());
		return (Long) CPAUtil.generateUniqueValue(tableDefinition, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
	}

	public DataSource getDataSource(DataSource dataSource) {

		// The argument is ignored; every call returns the master data source.
		return DataSource._MASTER;
	}


	@Override
	public String getCipherColumnType() {
		return "SEARCHABLE_CTEXT";
	}


	@Override
	public void setColumnType(Column column, ColumnDataType dataType) {
		column.setDataType(dataType.name());
	}


	@Override
	public SortColumn getSortColumn(Column column, boolean isAscending) {
		// The ascending flag is passed twice: once as a primitive and once boxed as the last
		// argument.
		return new SortColumn(column, isAscending, false, Boolean.valueOf(isAscending));
	}

}
