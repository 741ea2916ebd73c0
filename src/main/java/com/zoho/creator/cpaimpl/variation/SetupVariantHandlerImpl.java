/*
 * Supplies fixed setup-specific answers to the SetupVariantHandler hooks: the master data source,
 * the cipher column type, column data types and sort columns for queries, record link id
 * generation, a Redis configuration check and the dispatch of deferred field computations.
 * Dispatch goes to a bean looked up once when the class loads. If that lookup fails, the failure
 * is logged and class initialization aborts, so the class cannot be used afterwards.
 */
package com.zoho.creator.cpaimpl.variation;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.configuration.handler.redis.RedisConfigurer;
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
	 * Set.of gives an unmodifiable set, so callers cannot alter the instance returned by
	 * getTrivialValues.
	 */
	private static final Set<String> TRIVIAL_VALUES = Set.of("-1", "0");
	private static final DeferredFieldComputationBean DEFERRED_FIELD_COMPUTATION_RNT_BEAN;
	static {
		try	{
			DEFERRED_FIELD_COMPUTATION_RNT_BEAN = (DeferredFieldComputationBean) BeanUtil.lookup("DeferredFieldComputationBean-RNT");
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failure during static initialization of SetupVariantHandlerImpl", e);
			// Throwing from the static initializer surfaces as ExceptionInInitializerError on
			// first use and as NoClassDefFoundError on later attempts.
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, new Object[] {"SetupVariantHandlerImpl"});
		}
	}

	public Set<String> getTrivialValues()	{ return TRIVIAL_VALUES; }

	@Override
	public Long generateRecordLinkId(Long formId, Long pk) throws Exception	{
		// The link id is a value generated as unique for the RECORD_LINK_ID column of the form's
		// own table, which is found through the form's table name.
		TableDefinition tabledef = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getForm(formId).getTableName());
		return (Long) CPAUtil.generateUniqueValue(tabledef, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
	}

	/**
	 * Ignores the requested source and always answers with the master.
	 */
	public DataSource getDataSource(DataSource dataSource) { return DataSource._MASTER; }

	@Override
	public String getCipherColumnType() { return "SEARCHABLE_CTEXT"; }

	@Override
	public void setColumnType(Column col, ColumnDataType colDataType) { col.setDataType(colDataType.name()); }

	@Override
	public SortColumn getSortColumn(Column column, boolean isAscending) { return new SortColumn (column, isAscending, false, isAscending); }

	@Override
	public void dispatchDeferredFieldComputations(CPAEnums.DeferredFieldComputationType deferredFieldComputationType,
			DeferredFieldComputationInputProto.DeferredFieldComputationInput deferredFCInputProto, Long partitionKey) throws Exception {
		DEFERRED_FIELD_COMPUTATION_RNT_BEAN.dispatchDeferredFieldComputations(deferredFieldComputationType, deferredFCInputProto); 
		
	}

	@Override
	public boolean isRedisConfigured() { return (new RedisConfigurer()).isConfigured(); }


}
