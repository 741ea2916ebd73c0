/*
 * Base class for factories that build metadata objects from one or two keys. Subclasses implement
 * generateInstance, and the final getInstance methods call it and narrow whatever it throws. The
 * result is one of the two declared checked exceptions or an unchecked one.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;

public abstract class MetaFactory {
    
    public final Object getInstance(final Object key) throws MissingMetaObjectException, DataAccessException {
        try {
            return this.generateInstance(key);
        }
        catch (final Exception ex) {
            // MissingMetaObjectException and DataAccessException are rethrown as they are, and
            // runtime exceptions pass unchanged. Any other checked exception, such as an
            // IOException, is wrapped in a RuntimeException with it as the cause.
            if (ex instanceof MissingMetaObjectException) {
                throw (MissingMetaObjectException)ex;
            }
            if (ex instanceof DataAccessException) {
                throw (DataAccessException)ex;
            }
            if (ex instanceof RuntimeException) {
                throw (RuntimeException)ex;
            }
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * The two-key form applies the same narrowing and delegates to the two-argument
     * generateInstance.
     */
    public final Object getInstance(final Object key, final Object key1) throws MissingMetaObjectException, DataAccessException {
        try {
            return this.generateInstance(key, key1);
        }
        catch (final Exception ex) {
            if (ex instanceof MissingMetaObjectException) {
                throw (MissingMetaObjectException)ex;
            }
            if (ex instanceof DataAccessException) {
                throw (DataAccessException)ex;
            }
            if (ex instanceof RuntimeException) {
                throw (RuntimeException)ex;
            }
            throw new RuntimeException(ex);
        }
    }

    private void wrapException(final Exception ex) {
    }
    
    public abstract Object generateInstance(final Object p0) throws Exception;
    
    public abstract Object generateInstance(final Object p0, final Object p1) throws Exception;
}
