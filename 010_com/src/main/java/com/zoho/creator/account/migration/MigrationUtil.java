/*
 * Returns a new DataObject holding the form data that BackupUtil gives for an app id, by merging
 * that data into a newly constructed empty one.
 */
package com.zoho.creator.account.migration;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.dmo.util.BackupUtil;

public class MigrationUtil {

	public static DataObject getFormDAO(Long tempAppId) throws Exception {
		DataObject formDetailDobj = DataAccess.constructDataObject();
		formDetailDobj.merge(BackupUtil.getFormDataObjectForAppId(tempAppId));
		return formDetailDobj;
	}
}
