/*
 * Supplies this setup's answers to the hooks declared by SetupVariantHandler. These cover trivial
 * values, record link id generation, the data source, the cipher column type, column typing, sort
 * columns and dispatch of deferred field computations. The bean used for dispatch is looked up
 * once, when the class loads, and shared by every instance.
 */
package com.zoho.creator.cpaimpl.variation;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;
import com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.bean.DeferredFieldComputationBean;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SetupVariantHandlerImpl extends SetupVariantHandler {
	private static final Logger LOGGER = Logger.getLogger(SetupVariantHandlerImpl.class.getName());

	/**
	 * Immutable two-element set, returned by reference on each call.
	 */
	private static final Set<String> TRIVIAL_VALUES = Set.of("-1", "0");

	// to get access to Deferred Field Computation realiser.
	private static final DeferredFieldComputationBean DEFERRED_FIELD_COMPUTATION_RNT_BEAN;

	static {
		// If the bean lookup fails, the error is logged and rethrown, so the class fails to
		// initialize and cannot be used.
		try {
			DEFERRED_FIELD_COMPUTATION_RNT_BEAN = (DeferredFieldComputationBean) BeanUtil.lookup("DeferredFieldComputationBean-RNT");

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failure during static initialization of " + SetupVariantHandlerImpl.class.getSimpleName(), e);
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, new Object[] {SetupVariantHandlerImpl.class.getSimpleName()});
		}
	}

	public Set<String> getTrivialValues() {
		return TRIVIAL_VALUES;
	}

	@Override
	public Long generateRecordLinkId(Long formId, Long pk) throws Exception {
		// Resolves the form by id, then its table definition by table name, and generates a unique
		// value for that table's record link id column.
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getForm(formId).getTableName());
		return (Long) (CPAUtil.generateUniqueValue(tableDefinition, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()));
	}

	public DataSource getDataSource(DataSource dataSource) {
		// The argument is ignored; the master source is always returned.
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
		// The ascending flag is passed twice, as the second and fourth argument, with false
		// between them.
		return new SortColumn(column, isAscending, false, (boolean) isAscending);
	}

	@Override
	public void dispatchDeferredFieldComputations(CPAEnums.DeferredFieldComputationType deferredFieldComputationType, DeferredFieldComputationInputProto.DeferredFieldComputationInput deferredFCInputProto, Long superAdminZohoSpaceId) throws Exception {
		// Only the type and input reach the bean; the third argument is not forwarded.
		DEFERRED_FIELD_COMPUTATION_RNT_BEAN.dispatchDeferredFieldComputations(deferredFieldComputationType, deferredFCInputProto);
	}
}
