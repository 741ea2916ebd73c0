/*
 * Abstract singleton for setup behaviour that differs by deployment variant: data source
 * selection, cipher and column types, sort columns, trivial values, record link ids, deferred
 * field computation dispatch and Redis detection. Its one instance is created when the class is
 * initialized and handed out by getInstance, so callers never construct it themselves.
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

public abstract class SetupVariantHandler{
    private static final Logger LOGGER = Logger.getLogger(SetupVariantHandler.class.getName());
    /**
     * Assigned exactly once in the static block; if creation fails, class initialization fails, so
     * getInstance never returns null.
     */
    private static final SetupVariantHandler INSTANCE;

    public SetupVariantHandler() {
    }

    public static SetupVariantHandler getInstance() {
        return INSTANCE;
    }

    public abstract Set<String> getTrivialValues();

    public abstract Long generateRecordLinkId(Long firstId, Long secondId) throws Exception;

    public abstract DataSource getDataSource(DataSource dataSource);

    public abstract String getCipherColumnType();

    public abstract void setColumnType(Column column, ColumnDataType dataType);

    public abstract SortColumn getSortColumn(Column column, boolean ascending);

    public abstract void dispatchDeferredFieldComputations(CPAEnums.DeferredFieldComputationType computationType, DeferredFieldComputationInputProto.DeferredFieldComputationInput computationInput, Long id) throws Exception;

    public abstract boolean isRedisConfigured();

    // The concrete implementation is loaded reflectively from the variant-specific module.
    static {
        SetupVariantHandler temp = null;

        try {
            // The implementation needs an accessible no-arg constructor; a class that is not a
            // subclass fails the cast and is caught below.
            temp = (SetupVariantHandler)Class.forName("com.zoho.creator.cpaimpl.variation.SetupVariantHandlerImpl").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
            // Throwing from a static initializer fails the first use with
            // ExceptionInInitializerError and every later use with NoClassDefFoundError.
            throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, new Object[]{"SetupVariantHandler"});
        }

        INSTANCE = temp;
    }
}
