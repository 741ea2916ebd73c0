/*
 * Stores and reads per-account settings in the ZCP_Account_Properties table, keyed by an integer
 * property code. Keys pairs each known code with a label, and the int constants mirror those codes
 * for callers. Each method resolves its Persistence and account from scopeId. When scopeId is
 * null, it falls back to the no-argument persistence and to MetaManagerBeanImpl's account.
 */
package com.zoho.creator.service.account;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Arrays;

public class PlatformAccountProperties {
	
	/**
	 * Each key has an integer code, from 101 to 105, and a readable label.
	 */
	public enum Keys {

		TERMS_AND_CONDITIONS(101, "Terms and Conditions"),
		IS_C6_CUSTOMAPP_ENABLED(102, "Is C6 custom app enabled"),
		IS_SETTINGS_ENABLED(103, "Is settings enabled"),
		IS_PUBLIC_SHARE_ENABLED(104, "Is Public share enabled"),
		Z1_GALLERY_APP_DEVELOPER(105, "Is Z1 gallery app developer"),
		;

		private int intVal;
		private String strVal;

		private Keys(int intVal, String strVal)
		{
			this.intVal = intVal;
			this.strVal = strVal;
		}

		public int intVal()
		{
			return this.intVal;
		}

		public String strVal()
		{
			return this.strVal;
		}
		
		/**
		 * Scans every key in a linear pass. For example, isValid(103) is true and isValid(106) is
		 * false.
		 */
		public static boolean isValid(int key)
		{
			return Arrays.stream(Keys.values()).anyMatch(entry -> entry.intVal() == key);
		}
	}
	
    /**
     * Plain int copies of the enum codes; for example, TERMS_AND_CONDITIONS is 101.
     */
    public static final int TERMS_AND_CONDITIONS = Keys.TERMS_AND_CONDITIONS.intVal();
    
    public static final int IS_C6_CUSTOMAPP_ENABLED = Keys.IS_C6_CUSTOMAPP_ENABLED.intVal();
    
    public static final int IS_SETTINGS_ENABLED = Keys.IS_SETTINGS_ENABLED.intVal();
    
    public static final int IS_PUBLIC_SHARE_ENABLED = Keys.IS_PUBLIC_SHARE_ENABLED.intVal();
    
    public static final int Z1_GALLERY_APP_DEVELOPER = Keys.Z1_GALLERY_APP_DEVELOPER.intVal();
    
	public static Persistence getPersistance(String scopeId) {
		Persistence pers = null;
		if(scopeId == null) {
			pers = AppCreatorUtil.getPersistence();
		}
		else {
			pers = AppCreatorUtil.getPersistence(scopeId);
		}
		return pers;
	}
	
	/**
	 * Uses the same null-scope fallback as getPersistance, reading the account from
	 * MetaManagerBeanImpl instead of the scope's bean.
	 */
	public static long getAccountId(String scopeId) throws MissingMetaObjectException, Exception {
		return scopeId != null ? AppCreatorUtil.getZohoCreatorBeanST(scopeId).getAccountId() : MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
	}
	
	public static void addOrUpdateAccountProperty(String scopeId, int propName, String propValue) throws Exception {
		Persistence pers = getPersistance(scopeId);
		
		// The lookup matches on PROPERTY only. If no row comes back, a new row is built with the
		// account id, code and value; otherwise only VALUE changes. In both cases pers.update
		// writes the DataObject.
		Criteria criteria = ZCCriteria.get(new Column("ZCP_Account_Properties", "PROPERTY"), propName, 0);
		DataObject dobj = pers.get("ZCP_Account_Properties", criteria);
		Row propsRow = dobj.getRow("ZCP_Account_Properties");
		if(propsRow == null) {
			propsRow = new Row("ZCP_Account_Properties");
			// The account id is resolved only when a new row is created.
			propsRow.set("ZC_ACCOUNT_ID", getAccountId(scopeId));
			propsRow.set("PROPERTY", propName);
			propsRow.set("VALUE", propValue);
			dobj.addRow(propsRow);
		}
		else {
			propsRow.set("VALUE", propValue);
			dobj.updateRow(propsRow);
		}
		pers.update(dobj);
	}
	
	public static String getAccountProperty(String scopeId, int propName) throws Exception {
		Persistence pers = getPersistance(scopeId);
		Criteria criteria = ZCCriteria.get(new Column("ZCP_Account_Properties", "PROPERTY"), propName, 0);
		DataObject dobj = pers.get("ZCP_Account_Properties", criteria);
		Row propsRow = dobj.getRow("ZCP_Account_Properties");
		if (propsRow == null) {
			return null;
		}
		// A missing row returns null, but a row whose VALUE is null comes back as the text "null"
		// through String.valueOf.
		return String.valueOf(propsRow.get("VALUE"));
	}
}
