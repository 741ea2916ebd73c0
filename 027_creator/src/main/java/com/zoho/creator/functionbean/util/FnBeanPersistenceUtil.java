/*
 * Holds four Persistence beans, each looked up once by name when the class loads, and hands out
 * the one matching a TransactionType. If any lookup throws, the static initializer throws a
 * RuntimeException, so the class fails to initialise and none of its getters can be reached.
 */
package com.zoho.creator.functionbean.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Persistence;
import com.zoho.commons.db.rdbms.util.TransactionType;

public class FnBeanPersistenceUtil {
	
	private static Persistence fnBeanPersistenceRQ = null;
	private static Persistence fnBeanPersistenceNT = null;
	private static Persistence fnBeanPersistenceSP = null;
	private static Persistence fnBeanPersistenceNSP = null;

	static{
		try{
			fnBeanPersistenceRQ = (Persistence)BeanUtil.lookup("FnBeanPersistence-RQ");
			fnBeanPersistenceNT = (Persistence)BeanUtil.lookup("FnBeanPersistence-NT");
			fnBeanPersistenceSP = (Persistence)BeanUtil.lookup("FnBeanPersistence-SP");
			fnBeanPersistenceNSP = (Persistence)BeanUtil.lookup("FnBeanPersistence-NSP");
		}
		catch(Exception ex){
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
	 * Each of the four supported transaction types maps to its own bean; a null argument fails at
	 * the switch with NullPointerException, and any other constant reaches the default branch.
	 */
	public static Persistence getPersistence(TransactionType transactionType) {
		switch(transactionType) {
			case _REQUIRES:
				return fnBeanPersistenceRQ;
			case _REQUIRES_NEW:
				return fnBeanPersistenceNT;
			case _SUPPORTS:
				return fnBeanPersistenceSP;
			case _NO_SUPPORT:
				return fnBeanPersistenceNSP;
			default:
				throw new IllegalArgumentException("Unsupported transactionType : "+transactionType);
		}
	}
}
