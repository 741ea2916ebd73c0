/*
 * Maps developer application ids to the applications installed from them, for a client account
 * scope. The set-based lookup queries Installed_Application for rows whose developer id is among
 * the inputs. It stores each developer-id-to-installed-id pair in the map inherited from
 * TargetHost, which the no-argument overload returns as is. Link names come from a PackageUtil
 * call that takes no arguments.
 */
package com.zoho.creator.packages.v2.installation;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TargetClientAccount extends TargetHost {
	
    private TargetClientAccount(Long targetScopeId)
    {
      super(targetScopeId);
    }

    public static TargetClientAccount getInstance(long scopeId)
    {
      return new TargetClientAccount(scopeId);
    }
    

    /**
     * Results accumulate: pairs from earlier calls stay, a repeated developer id is overwritten by
     * the latest row, and ids with no installed row are absent.
     */
    @Override
    public LinkedHashMap<Long, Long> getSourceAppIdsVsTargetAppIds(Set<Long> sourceAppIds) throws Exception {
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), sourceAppIds.toArray(new Long[0]), 8));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> iaRows = dataObject.getRows("Installed_Application");
		while (iaRows.hasNext()) {
			Row iaRow = iaRows.next();
			// Both casts assume non-null columns; a null value would throw on unboxing.
			long targetAppId = (Long) iaRow.get("APPLICATION_ID");
			long devAppId = (Long) iaRow.get("DEVELOPER_APPLICATION_ID");
			master_devAppId_vs_targetAppId.put(devAppId, targetAppId);
		}
		
    
		return master_devAppId_vs_targetAppId;
	 }
    
     /**
      * Reflects only what earlier set-based calls have stored.
      */
     @Override
     public Map<Long, Long> getSourceAppIdsVsTargetAppIds() throws DataAccessException {
		return master_devAppId_vs_targetAppId;
	}

     @Override
     public Map<Long, String> getSourceAppIdsVsTargetAppLinkNames() throws Exception {
		return PackageUtil.getDeveloperAppIdsVsLinkNameForInstalledApps(); 
	 }
}
