/*
 * Resolves four persistence beans by name once, during class initialization, and returns them
 * through plain getters or by transaction type. If any lookup fails, the RuntimeException makes
 * class initialization fail. Every later use of this class then fails as well.
 */
package com.zoho.creator.functionbean.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Persistence;
import com.zoho.commons.db.rdbms.enums.TransactionType;

public class FnBeanPersistenceUtil {

	private static Persistence fnBeanPersistenceRQ = null;
	private static Persistence fnBeanPersistenceNT = null;
	private static Persistence fnBeanPersistenceSP = null;
	private static Persistence fnBeanPersistenceNSP = null;
	
	static {
		try {
			fnBeanPersistenceRQ = (Persistence) BeanUtil.lookup(FnBeanConstants.FN_BEAN_PERSISTENCE_RQ);
			fnBeanPersistenceNT = (Persistence) BeanUtil.lookup(FnBeanConstants.FN_BEAN_PERSISTENCE_NT);
			fnBeanPersistenceSP = (Persistence) BeanUtil.lookup(FnBeanConstants.FN_BEAN_PERSISTENCE_SP);
			fnBeanPersistenceNSP = (Persistence) BeanUtil.lookup(FnBeanConstants.FN_BEAN_PERSISTENCE_NSP);
		} catch (Exception ex) {
			throw new RuntimeException("FnBeanLogger ::: Exception while initialization");
		}
	}
	
	public static Persistence getRQPersistence() {
		return fnBeanPersistenceRQ;
	}

	public static Persistence getNTPersistence() {
		return fnBeanPersistenceNT;
	}
	
	public static Persistence getSPPersistence() {
		return fnBeanPersistenceSP;
	}
	
	public static Persistence getNSPPersistence() {
		return fnBeanPersistenceNSP;
	}
	
	/**
	 * _REQUIRES maps to RQ, _REQUIRES_NEW to NT, _SUPPORTS to SP and _NO_SUPPORT to NSP. Any other
	 * constant throws IllegalArgumentException, and a null argument fails with
	 * NullPointerException at the switch.
	 */
	public static Persistence getPersistence(TransactionType transactionType) {
	    switch (transactionType) {
	        case _REQUIRES:
		    return fnBeanPersistenceRQ;
	        case _REQUIRES_NEW:
		    return fnBeanPersistenceNT;
	        case _SUPPORTS:
		    return fnBeanPersistenceSP;
	        case _NO_SUPPORT:
		    return fnBeanPersistenceNSP;
	        default:
		    throw new IllegalArgumentException("Unsupported transactionType : " + transactionType);
	    }
	}
}
