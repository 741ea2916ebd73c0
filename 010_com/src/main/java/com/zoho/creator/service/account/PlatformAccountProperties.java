/*
 * Stores and reads integer-keyed account settings as rows of ZCP_Account_Properties, one row per
 * PROPERTY code. Keys lists the known codes. Both methods resolve a Persistence for the scope and
 * fetch rows matching the code: the writer inserts a row tagged with the account id or overwrites
 * VALUE, and the reader returns VALUE as text or null when no row exists.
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

import java.util.Arrays;

public class PlatformAccountProperties {
	@Deprecated
	public static final int TERMS_AND_CONDITIONS = Keys.TERMS_AND_CONDITIONS.intVal();
	public static final int IS_SETTINGS_ENABLED = Keys.IS_SETTINGS_ENABLED.intVal();
	public static final int IS_PUBLIC_SHARE_ENABLED = Keys.IS_PUBLIC_SHARE_ENABLED.intVal();
	
	/**
	 * Each constant pairs the numeric code stored in the PROPERTY column with a readable label;
	 * 102 is not among the codes.
	 */
	public enum Keys {
		TERMS_AND_CONDITIONS(101, "Terms and Conditions"),
		IS_SETTINGS_ENABLED(103,"Is settings enabled"), 
		IS_PUBLIC_SHARE_ENABLED(104,"Is Public share enabled");
		
		private int intVal;
		private String strVal;
		
		
		Keys(int intVal, String strVal) {
			this.intVal = intVal;
			this.strVal = strVal;
		}
		
		public int intVal() {
			return this.intVal;
		}
		
		public String strVal()  {
			return this.strVal;
		}
		
		/**
		 * Scans every constant, so isValid(103) is true and isValid(102) is false.
		 */
		public static boolean isValid(int key) {
			return Arrays.stream(values()).anyMatch(entry -> entry.intVal() == key);
		}
	}
	
	public static Persistence getPersistance(String scopeId) {
		return AppCreatorUtil.getPersistence(scopeId);
	}

	/**
	 * A non-null scope resolves the account through that scope's creator bean; a null scope falls
	 * back to the account held by the metadata manager instance.
	 */
	public static long getZCAccountId(String scopeId) throws Exception {
		return (scopeId != null)? AppCreatorUtil.getZohoCreatorBeanST(scopeId).getAccountId() : MetaManagerBeanImpl.getInstance().getAccount().getAccountId() ;
	}

	public static void addOrUpdateAccountProperty (final String scopeId, int propName, String propValue) throws Exception {
		final Persistence pers = PlatformAccountProperties.getPersistance(scopeId) ;
		final Criteria criteria = ZCCriteria.get( new Column("ZCP_Account_Properties", "PROPERTY"), propName, 0);
		final DataObject dobj = pers.get("ZCP_Account_Properties", criteria) ;
		// getRow yields null when the property has never been stored, which selects the insert
		// branch.
		Row propsRow = (Row)dobj.getRow("ZCP_Account_Properties") ;
		// A new row needs ZC_ACCOUNT_ID besides code and value; an existing row only has VALUE
		// replaced.
		if(propsRow == null) {
			propsRow = new Row("ZCP_Account_Properties") ;
			propsRow.set("ZC_ACCOUNT_ID", getZCAccountId(scopeId)) ;
			propsRow.set("PROPERTY", propName) ;
			propsRow.set("VALUE", propValue) ;
			dobj.addRow(propsRow) ;
		} else {
			propsRow.set("VALUE", propValue) ;
			dobj.updateRow(propsRow) ;
		}

	    // Nothing is persisted until this call commits the add or update marked on the data
	    // object.
	    pers.update(dobj) ;
	}

	public static String getAccountProperty(final String scopeId, int propName) throws Exception {
		final Persistence pers = PlatformAccountProperties.getPersistance(scopeId) ;
		final Criteria criteria = ZCCriteria.get( new Column("ZCP_Account_Properties", "PROPERTY"), propName, 0);
		final DataObject dobj = pers.get("ZCP_Account_Properties", criteria) ;
		Row propsRow = (Row)dobj.getRow("ZCP_Account_Properties") ;
		if(propsRow == null) {
			return null ;
		}

		return String.valueOf(propsRow.get("VALUE")) ;
	}
}
