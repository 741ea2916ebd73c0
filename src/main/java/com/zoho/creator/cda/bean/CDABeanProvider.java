/*
 * Looks up named beans through BeanUtil.lookup, optionally on behalf of a user, and maps
 * persistence and transaction choices onto fixed persistence bean names. Lookup exceptions are
 * logged at SEVERE and turned into null, and unmapped combinations also yield null, so callers
 * must null-check the result rather than rely on an exception.
 */
package com.zoho.creator.cda.bean;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.creator.cda.access.db.TransactionType;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CDABeanProvider {
    private final static Logger LOGGER = Logger.getLogger(CDABeanProvider.class.getName());

    public enum PersistenceType {
        PERSISTENCE,
        PERSISTENCELITE
    }

    /**
     * Returns an untyped Object; the public overloads cast it to Persistence or
     * ReadOnlyPersistence.
     */
    private static Object getPersistenceBean(String beanName, String user){
        try {
            return BeanUtil.lookup(beanName, user);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting beanName : " + beanName + " user : " + user + " :: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Passes a null user, leaving it to BeanUtil.lookup how that is treated.
     */
    public static <T extends CDABean<T>> T get(CDABean.Bean bean) {
        return get(bean, null);
    }

    public static <T extends CDABean<T>> T get(CDABean.Bean bean, String user) {
        try {
            // The cast is unchecked: with erasure, a bean of the wrong type is not caught here but
            // fails with ClassCastException where the caller assigns it.
            return (T) BeanUtil.lookup(bean.getName(), user);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting beanName : " + bean.getName() + " user : " + user + " :: " + e.getMessage(), e);
            return null;
        }
    }

    public static Persistence getPersistenceBean(PersistenceType persistenceType, TransactionType transactionType) {
        return getPersistenceBean(persistenceType, transactionType, null);
    }

    /**
     * For example, (PERSISTENCE, _NO_SUPPORT) gives CreatorNoTransactionPersistence, but
     * PERSISTENCELITE has no no-transaction bean, so (PERSISTENCELITE, _NO_SUPPORT) breaks out of
     * the switch and returns null; a null persistenceType throws NullPointerException at the
     * switch.
     */
    public static Persistence getPersistenceBean(PersistenceType persistenceType, TransactionType transactionType, String user){
        switch (persistenceType) {
            case PERSISTENCE: {
                if(transactionType == TransactionType._REQUIRES) {
                    return (Persistence) getPersistenceBean("CreatorPersistence", user);
                } else if (transactionType == TransactionType._REQUIRES_NEW) {
                    return (Persistence) getPersistenceBean("CreatorPersistence-NT", user);
                } else if(transactionType == TransactionType._NO_SUPPORT) {
                    return (Persistence) getPersistenceBean("CreatorNoTransactionPersistence", user);
                }
                break;
            }
            case PERSISTENCELITE: {
                if(transactionType == TransactionType._REQUIRES) {
                    return (Persistence) getPersistenceBean("CreatorPersistenceLite", user);
                } else if (transactionType == TransactionType._REQUIRES_NEW) {
                    return (Persistence) getPersistenceBean("CreatorPersistenceLite-NT", user);
                }
                break;
            }
        }
        return null;
    }

    public static ReadOnlyPersistence getReadOnlyPersistenceBean(boolean isCached){
        return getReadOnlyPersistenceBean(isCached, null);
    }

    /**
     * true looks up CreatorCachedPersistence and false CreatorPer-SupportTrans-ReadOnly; a failed
     * lookup for either also yields null.
     */
    public static ReadOnlyPersistence getReadOnlyPersistenceBean(boolean isCached, String user){
        return isCached ? (ReadOnlyPersistence) getPersistenceBean("CreatorCachedPersistence", user) : (ReadOnlyPersistence) getPersistenceBean("CreatorPer-SupportTrans-ReadOnly", user);
    }

}
