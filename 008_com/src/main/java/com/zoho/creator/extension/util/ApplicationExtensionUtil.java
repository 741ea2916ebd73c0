/*
 * Deletes an application's links to extensions it no longer uses, and can also drop the widget
 * references tied to those extensions. The map-based method splits its map into extension ids
 * (keys) and widget ids (values). It removes the Application_Extensions rows first and then passes
 * the widget ids to WidgetsUtil.
 */
package com.zoho.creator.extension.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.WidgetsUtil;

import java.util.Map;
import java.util.logging.Logger;

public class ApplicationExtensionUtil
{
	private static final Logger LOGGER = Logger.getLogger(ApplicationExtensionUtil.class.getName());
	
	public static void removeExtensionReference(Long pAppId, Object[] pUnusedExtnIds) throws DataAccessException 
	{
		// 8 = IN, 0 = EQUAL comparators
		Criteria extensionCri = ZCCriteria.get(Column.getColumn("Application_Extensions","EXTENSION_ID"), pUnusedExtnIds,8);
		// The two criteria are joined with and, so only rows of this application whose extension
		// id is in the given array are deleted.
		Criteria cri = ZCCriteria.get(Column.getColumn("Application_Extensions","APPLICATION_ID"), pAppId,0);
		AppCreatorUtil.getPersistenceLite().delete(extensionCri.and(cri));
	}
	
	public static void removeExtensionAndWidgetReference(Long pAppId,Map<Long, Long> pUnusedExtnWithoutWidgetIds) throws DataAccessException 
	{
		// Map keys are the extension ids whose Application_Extensions rows are to be removed.
		Object[] unusedExtensionIds = pUnusedExtnWithoutWidgetIds.keySet().toArray();
		removeExtensionReference(pAppId, unusedExtensionIds);
		
		// Map values are widget ids; this step runs only after the row deletion returns, so if
		// that deletion throws, the widget references stay.
		Object[] staleProxyWidgetsOfExt = pUnusedExtnWithoutWidgetIds.values().toArray();
		WidgetsUtil.removeWidgetReference(staleProxyWidgetsOfExt);
	}

}
