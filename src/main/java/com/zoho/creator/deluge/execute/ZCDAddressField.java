/*
 * Address form field for Deluge execution, treated as a group field. Its reference table name
 * comes from AppCreatorUtil.getALTableName(34), and its primary key name, group form ID and
 * reference view ID are all derived from that table name.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDAddressField extends ZCDGroupField{

	private ZCDAddressField(ZCFormField field) {
		super(field);
	}
	public static ZCDAddressField create(ZCFormField field) {
		return new ZCDAddressField(field);
	}
	@Override
	public boolean isAddressComponent() {
		return true;
	}
	
	@Override
	public String getRefNViewTableName() {
		try {
			// The checked DataAccessException is wrapped in a RuntimeException because the
			// overridden method declares no checked exceptions.
			return AppCreatorUtil.getALTableName(34);
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public String getRefNViewPK() {
		// The primary key name is the table name with "_PK" appended.
		return getRefNViewTableName()+"_PK";
	}
	
	@Override
	public Long getGroupFormId() {
		// The form ID is derived from the table name rather than stored, so each call repeats the
		// table lookup.
		return DelugeUtil.getFormIDFromALTableName(getRefNViewTableName());
	}
	
	@Override
	public Long getRefNViewID() {
		return getGroupFormId();
	}
	
	@Override
	public String getSeparator() {
		// Address parts are joined with a comma.
		return ",";
	}
}
