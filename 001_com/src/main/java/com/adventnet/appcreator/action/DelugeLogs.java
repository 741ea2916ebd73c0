/*
 * Lists a user's web applications as a list of small maps. Both methods query WebApplication
 * sorted by LINK_NAME and combine the shared exclusion criteria with an APP_TYPE filter and two
 * fixed link names. Each row becomes a map of name, ID and time zone. getWorkSpaceAppList adds
 * owner joins so that only apps owned by one ZUID come back. Both methods end the list with one
 * extra map that holds the IDs of the myfunctions and myschedules apps.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts.actions.DispatchAction;

public class DelugeLogs extends DispatchAction
{
    private static final Logger LOGGER = Logger.getLogger(DelugeLogs.class.getName());

    /**
     * Reads from the persistence of zuid with no owner filter. On success the last element is a
     * map whose only key is homeAppIDsList, so callers must not treat it as an app. If a
     * DataAccessException is thrown, it is logged and the list is returned without that trailing
     * map.
     */
    public static List<HashMap<String,Object>> getAppList(String zuid)
    {
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addSortColumn(new SortColumn("WebApplication", "LINK_NAME", true));
        Criteria cri = AppCreatorUtil.filterAllExcludableAppsCriteria();
        // The APP_TYPE filter is AND-ed first and the link-name clauses are OR-ed on afterwards,
        // so myfunctions and myschedules come in as alternatives to the whole filtered set.
        cri = cri.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"), new Integer []{Integer.valueOf(4), Integer.valueOf(6)}, 9));
        cri = cri.or(new Criteria(new Column("WebApplication","LINK_NAME"), "myfunctions", 0));
        cri = cri.or(new Criteria(new Column("WebApplication","LINK_NAME"), "myschedules", 0));
        selectQuery.setCriteria(cri);
        List<HashMap<String,Object>> rowList = new ArrayList<HashMap<String,Object>>();
        try
        {
            DataObject dobj = AppCreatorUtil.getPersistence(zuid).get(selectQuery);
            Iterator<Row> iter = dobj.getRows("WebApplication");
            List<String> returnList = new ArrayList<String>();
            while(iter.hasNext())
            {
                Row row = iter.next();
                HashMap<String,Object> appMap = new HashMap<String, Object>();
                String appName = (String)row.get("APPLICATION_NAME");
                String appID = ((Long)row.get("APPLICATION_ID")).toString();
                String appTimeZone = (String)row.get("TIME_ZONE");
                appMap.put("appName", appName);
                appMap.put("appID", appID);
                appMap.put("appTimeZone", appTimeZone);
                rowList.add(appMap);
                // This test compares APPLICATION_NAME, while the query picked the extra apps by
                // LINK_NAME. An ID goes into homeAppIDsList only when the name is exactly one of
                // these strings.
                if(appName.equals("myfunctions") || appName.equals("myschedules"))
                {
                    returnList.add(appID);
                }
            }
            HashMap<String,Object> homeAppIDsMap = new HashMap<String, Object>();
            homeAppIDsMap.put("homeAppIDsList",returnList);
            rowList.add(homeAppIDsMap);
        }
        catch (DataAccessException dae)
        {
            LOGGER.log(Level.SEVERE,"Exception",dae);
        }
        return rowList;
    }
    
    /**
     * Gives the same result shape as getAppList, but runs against workSpaceOwner's persistence.
     * zuid must parse as a long; a NumberFormatException is not caught here and reaches the
     * caller.
     */
    public static List<HashMap<String,Object>> getWorkSpaceAppList(String workSpaceOwner, String zuid)
	{
    	List<HashMap<String,Object>> rowList = new ArrayList<HashMap<String,Object>>();
    	try
		{
    		Table table = new Table("WebApplication");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addSortColumn(new SortColumn("WebApplication", "LINK_NAME", true));

			String[] baseTableColumns = new String[] {"APPLICATION_ID"};
			String[] referencedTableColumns = new String[]{"APPLICATION_ID"};
			// Links each application to its owner rows by APPLICATION_ID, then links those rows to
			// MyUsers by USER_ID, so that ZUID can be filtered below.
			Join join = new Join("WebApplication","Application_Owner", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin(join);

			baseTableColumns = new String[] {"USER_ID"};
			referencedTableColumns = new String[]{"USER_ID"};
			join = new Join("Application_Owner", "MyUsers", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin(join);
			
			Criteria cri = AppCreatorUtil.filterAllExcludableAppsCriteria();
			cri = cri.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"), new Integer []{Integer.valueOf(4), Integer.valueOf(6)}, 9));
			cri = cri.or(new Criteria(new Column("WebApplication","LINK_NAME"), "myfunctions", 0));
			cri = cri.or(new Criteria(new Column("WebApplication","LINK_NAME"), "myschedules", 0));
			// The ZUID test is AND-ed in front of the whole earlier chain, so it also limits the
			// myfunctions and myschedules alternatives to that user.
			cri = new Criteria(new Column("MyUsers", "ZUID"), Long.parseLong(zuid), 0).and(cri);
			selectQuery.setCriteria(cri);
					
			DataObject dobj = AppCreatorUtil.getPersistence(workSpaceOwner).get(selectQuery);
			Iterator<Row> iter = dobj.getRows("WebApplication");
			List<String> returnList = new ArrayList<String>();
			while(iter.hasNext())
			{
				Row row = iter.next();
				HashMap<String,Object> appMap = new HashMap<String, Object>();
				String appName = (String)row.get("APPLICATION_NAME");
				String appID = ((Long)row.get("APPLICATION_ID")).toString();
				String appTimeZone = (String)row.get("TIME_ZONE");
				appMap.put("appName", appName);
				appMap.put("appID", appID);
				appMap.put("appTimeZone", appTimeZone);
				rowList.add(appMap);
				if(appName.equals("myfunctions") || appName.equals("myschedules"))
				{
					returnList.add(appID);
				}
			}
	        HashMap<String,Object> homeAppIDsMap = new HashMap<String, Object>();
	        homeAppIDsMap.put("homeAppIDsList",returnList);
	    	rowList.add(homeAppIDsMap);
 		}
		catch (DataAccessException dae)
		{
			LOGGER.log(Level.SEVERE,"Exception",dae);
		}
		return rowList;
	}
}
