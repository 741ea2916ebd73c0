/*
 * Holds one process-wide instance of a subclass chosen by class name when this class is
 * initialized, and exposes abstract hooks for record link ids, data sources, cipher column types,
 * column typing, sorting and deferred field computations. Callers reach every hook through
 * getInstance.
 */
package com.zoho.creator.cpa.varianthandler;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SetupVariantHandler {

    private static final Logger LOGGER = Logger.getLogger(SetupVariantHandler.class.getName());
    private static final SetupVariantHandler INSTANCE;
    // The implementation is loaded reflectively so this module does not depend on it at compile time
    static {
        try {
            // Needs a no-argument constructor and a subclass of this type; a wrong class surfaces
            // as a ClassCastException caught below.
            INSTANCE = (SetupVariantHandler) Class.forName("com.zoho.creator.cpaimpl.variation.SetupVariantHandlerImpl").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
            // A static initializer cannot throw checked exceptions, so the failure is rethrown
            // unchecked, and the class then fails to initialize for every later caller.
            throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, "SetupVariantHandler");
        }
    }

    public static SetupVariantHandler getInstance() {
        // Never null, because the initializer either assigns the field or throws.
        return INSTANCE;
    }

    public abstract Set<String> getTrivialValues();

    public abstract Long generateRecordLinkId(Long workflowId,Long taskId) throws Exception;
    
    public abstract DataSource getDataSource(DataSource pgDataSource);

    public abstract String getCipherColumnType();

    public abstract void setColumnType(Column column, ColumnDataType columnDataType);

    public abstract SortColumn getSortColumn(Column column, boolean isAscending);

    public abstract void dispatchDeferredFieldComputations(CPAEnums.DeferredFieldComputationType computationType, DeferredFieldComputationInputProto.DeferredFieldComputationInput input, Long id) throws Exception;
}
