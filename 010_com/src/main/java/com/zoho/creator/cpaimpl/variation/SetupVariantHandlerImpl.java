/*
 * Supplies this variant's setup answers: the values treated as trivial, new record link ids, the
 * data source, the cipher column type, column types and sort columns. It also forwards deferred
 * field computations to a bean. That bean and the trivial-value set are built once when the class
 * loads, and every call shares them. If the bean lookup throws, the class fails to initialize, so
 * no method here can run without it.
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
	 * Immutable set from Set.of, so callers of getTrivialValues cannot change it.
	 */
	private static final Set<String> TRIVIAL_VALUES;
	private static final DeferredFieldComputationBean DEFERRED_FIELD_COMPUTATION_RNT_BEAN;

	static {

		try {
			TRIVIAL_VALUES = Set.of("-1", "0");
			DEFERRED_FIELD_COMPUTATION_RNT_BEAN = (DeferredFieldComputationBean) BeanUtil.lookup("DeferredFieldComputationBean-RNT");
		} catch (Exception e) {

			// The failure is logged here because the rethrown exception surfaces wrapped in an
			// ExceptionInInitializerError on first use of the class.
			LOGGER.log(Level.SEVERE, "Failure during static initialization of SetupVariantHandlerImpl", e);
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, SetupVariantHandlerImpl.class.getSimpleName());
		}
	}
	
	public Set<String> getTrivialValues() {
		
		return TRIVIAL_VALUES;
	}
	
	@Override
	public Long generateRecordLinkId(Long formId, Long pk) throws Exception {
		
		// The form's table name is resolved through the shared metadata holder, and its table
		// definition is passed on so the unique value fits that table's record link id column; pk
		// plays no part.
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getForm(formId).getTableName());
		return (Long) CPAUtil.generateUniqueValue(tableDefinition, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
	}
	
	public DataSource getDataSource(DataSource dataSource) {
		
		// The argument is ignored; every caller gets the master source.
		return DataSource._MASTER;
	}
	
	@Override
	public String getCipherColumnType() {
		
		return "SEARCHABLE_CTEXT";
	}
	
	@Override
	public void setColumnType(Column column, ColumnDataType dataType) {
		
		// The enum constant's name is used as the type string, so the constant names must match
		// what Column accepts.
		column.setDataType(dataType.name());
	}

	@Override
	public SortColumn getSortColumn(Column column, boolean isAscending) {

		// The same flag sets the direction and, boxed, the fourth argument, so the two always
		// agree.
		return new SortColumn(column, isAscending, false, Boolean.valueOf(isAscending));
	}
	
	@Override
	public void dispatchDeferredFieldComputations(CPAEnums.DeferredFieldComputationType deferredFieldComputationType,
			DeferredFieldComputationInputProto.DeferredFieldComputationInput deferredFieldComputationInputProto, Long partitionKey) throws Exception {
		
		// Only the type and the input are passed on; partitionKey is not forwarded.
		DEFERRED_FIELD_COMPUTATION_RNT_BEAN.dispatchDeferredFieldComputations(deferredFieldComputationType, deferredFieldComputationInputProto);
	}
}
