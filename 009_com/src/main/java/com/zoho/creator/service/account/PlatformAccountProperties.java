/*
 * Stores and reads account-level settings as rows of the ZCP_Account_Properties table, each keyed
 * by an integer property code and holding a VALUE. Both accessors resolve a Persistence for the
 * given scope, fetch the rows whose PROPERTY equals the code and work on the first row returned.
 * The writer inserts a new row stamped with the current account id when none matches, and
 * otherwise overwrites VALUE in place.
 */
package com.zoho.creator.service.account;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

public class PlatformAccountProperties {
	public static final int TERMS_AND_CONDITIONS=101;
	

	/**
	 * A null scopeId falls back to the default persistence from AppCreatorUtil; any other value
	 * selects the persistence bound to that scope.
	 */
	public static Persistence getPersistance(String scopeId) {
		Persistence pers = null;
		if (scopeId == null) {
			pers = AppCreatorUtil.getPersistence();
		} else {
			pers = AppCreatorUtil.getPersistence(scopeId);
		}
		return pers;
	}
	public static long getAccountId() throws MissingMetaObjectException, Exception {
		return MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
	}
	
	public static void addOrUpdateAccountProperty(String scopeId, int propName , String propValue)throws Exception {
		Persistence pers=getPersistance(scopeId);
		
		Criteria criteria = CDACriteria.get(new Column("ZCP_Account_Properties","PROPERTY"), propName,0);
		DataObject dobj = pers.get("ZCP_Account_Properties", criteria);
		// getRow yields the first matching row, or null when nothing matched, and that null
		// decides insert versus update below.
		Row propsRow = dobj.getRow("ZCP_Account_Properties");
		
		if(propsRow == null) {
			propsRow=new Row("ZCP_Account_Properties");
			// The account id is looked up only on insert, so existing rows keep whatever account
			// id they already hold.
			propsRow.set("ZC_ACCOUNT_ID", getAccountId());
			propsRow.set("PROPERTY", propName);
			propsRow.set("VALUE",propValue);
			dobj.addRow(propsRow);
		}
		else {
			propsRow.set("VALUE",propValue);
			dobj.updateRow(propsRow);
		}
		
		// The add or update above is only staged in dobj; this call writes it to the store.
		pers.update(dobj);
		
	}
	public static String getAccountProperty(String scopeId, int propName) throws Exception {
		Persistence pers=getPersistance(scopeId);
		
		Criteria criteria = CDACriteria.get(new Column("ZCP_Account_Properties","PROPERTY"), propName,0);
		DataObject dobj = pers.get("ZCP_Account_Properties", criteria);
		Row propsRow = dobj.getRow("ZCP_Account_Properties");
		
		
		if(propsRow == null) {
			return null;
		}
		else {
			Object value = propsRow.get("VALUE");
			// Stored values are turned into text with String.valueOf, and a stored null returns
			// null just like a missing row, so callers cannot tell the two apart.
			return value == null ? null : String.valueOf(value);
		}
	}
}
