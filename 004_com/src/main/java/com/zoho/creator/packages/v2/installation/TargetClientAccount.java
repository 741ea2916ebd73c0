/*
 * Maps developer app ids to the ids of the apps installed from them in a client account, using the
 * Installed_Application table, and reads the link names of those installed apps from
 * WebApplication. Both methods share the inherited master_devAppId_vs_targetAppId cache. The
 * set-taking lookup adds to it, while the no-argument getter and the link-name method only read
 * it, so they see nothing until a lookup has run.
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TargetClientAccount extends TargetHost {

    private TargetClientAccount(Long targetScopeId) {
        super(targetScopeId);
    }

    public static TargetClientAccount getInstance(long scopeId) {
        return new TargetClientAccount(scopeId);
    }

    /*
     * Fills the master cache and returns the whole cache rather than only the requested apps.*/
    @Override
    public LinkedHashMap<Long, Long> getSourceAppIdsVsTargetAppIds
    (Set<Long> sourceAppIds) throws Exception {
        // Example: asked for {10, 11} when Installed_Application holds only the row
        // (APPLICATION_ID 200, DEVELOPER_APPLICATION_ID 10), the cache gains 10=200 and 11 is
        // simply absent. No error is raised for developer apps that are not installed.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application",
                "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application",
                "DEVELOPER_APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(
                new Column("Installed_Application","DEVELOPER_APPLICATION_ID"),
                sourceAppIds.toArray(new Long[0]),8));
        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> iaRows = dataObject.getRows("Installed_Application");
        while (iaRows.hasNext()) {
            Row iaRow = iaRows.next();
            long targetAppId = (Long) iaRow.get("APPLICATION_ID");
            long devAppId = (Long) iaRow.get("DEVELOPER_APPLICATION_ID");
            // Entries from earlier calls stay in the cache, and a later row for the same developer
            // id replaces the earlier value.
            master_devAppId_vs_targetAppId.put(devAppId, targetAppId);
        }
        return master_devAppId_vs_targetAppId;
    }

    @Override
    public Map<Long, Long> getSourceAppIdsVsTargetAppIds() throws DataAccessException {
        return master_devAppId_vs_targetAppId;
    }

    @Override
    public Map<Long, String> getSourceAppIdsVsTargetAppLinkNames() throws Exception {
        Map<Long, String> sourceAppIdsVsTargetLinkNames = new HashMap<>();
        Column appIdColumn = new Column("WebApplication", "APPLICATION_ID");
        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(appIdColumn);
        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        // One query fetches the rows for all cached target ids; the loop below then picks each
        // app's row out of that result in memory.
        selectQuery.setCriteria(ZCCriteria.get(appIdColumn,
                master_devAppId_vs_targetAppId.values().toArray(new Long[0]), 8));
        DataObject dataObject= DataAccess.get(selectQuery);
        for (Map.Entry<Long, Long> devAppId_Vs_targetAppId :
                master_devAppId_vs_targetAppId.entrySet()) {
            Row row = dataObject.getRow("WebApplication", ZCCriteria.get(appIdColumn,
                    devAppId_Vs_targetAppId.getValue(), 0));
            // The result is keyed by developer app id, not target id. It relies on every cached
            // target id having a WebApplication row.
            sourceAppIdsVsTargetLinkNames.put(devAppId_Vs_targetAppId.getKey(), (String)
                    row.get("LINK_NAME"));
        }
        return sourceAppIdsVsTargetLinkNames;
    }
}
