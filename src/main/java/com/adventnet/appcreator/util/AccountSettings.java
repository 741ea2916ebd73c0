/*
 * Sets or removes public access entries for chosen applications in the given user's persistence.
 * Rows of Public_Application_Access are selected by application id and owner. "Allowed" sets
 * STATUS to 1 and "Denied" sets it to 0, both saved in one update. "Delete" deletes by the same
 * criteria. The method returns "success", or "failure" after printing the stack trace of any
 * exception.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.List;

public class AccountSettings
{
   public static String changeSelectedAppstatus(String zuid, List appIdsList, List appOwnersList, String status)
    {
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("Public_Application_Access"));
            query.addSelectColumn(new Column("Public_Application_Access", "*"));
            // Both lists are IN filters joined by AND, narrowed further so that each app only
            // matches together with the owner at the same position.
            Criteria c = new Criteria(new Column("Public_Application_Access", "APPLICATION_ID"), AppCreatorUtil.getPrimitiveStringArray(appIdsList), 8);  
            c = c.and(new Criteria(new Column("Public_Application_Access", "OWNER_NAME"), AppCreatorUtil.getPrimitiveStringArray(appOwnersList), 8));
            Criteria pairs = null;
            // Pairs are formed by position up to the shorter list. For example, ids [10, 11] and
            // owners [a, b] allow (10, a) or (11, b) but not (10, b). With no pairs, only the two
            // list filters apply.
            for(int i = 0; i < appIdsList.size() && i < appOwnersList.size(); i++)
            {
                Criteria pair = new Criteria(new Column("Public_Application_Access", "APPLICATION_ID"), String.valueOf(appIdsList.get(i)), QueryConstants.EQUAL);
                pair = pair.and(new Criteria(new Column("Public_Application_Access", "OWNER_NAME"), String.valueOf(appOwnersList.get(i)), QueryConstants.EQUAL));
                pairs = (pairs == null) ? pair : pairs.or(pair);
            }
            if(pairs != null)
            {
                c = c.and(pairs);
            }
            
            Persistence per = AppCreatorUtil.getPersistence(zuid);
            
            query.setCriteria(c);

            DataObject dobj = per.get(query);
            Iterator iter = dobj.getRows("Public_Application_Access");

            while(iter.hasNext())
            {
                Row row = (Row)iter.next();
                // The status is compared ignoring case; any other value changes no row, yet
                // per.update still runs. A null status throws inside the try and yields "failure".
                if(status.equalsIgnoreCase("Allowed"))
                {
                    row.set("STATUS", 1);
                    dobj.updateRow(row);
                }
                else if(status.equalsIgnoreCase("Denied"))
                {
                    row.set("STATUS", 0);
                    dobj.updateRow(row);
                }
                else if(status.equalsIgnoreCase("Delete"))
                {
                    // The delete uses the whole selection criteria and is issued once for each
                    // fetched row.
                    per.delete(c);
                }
            }

            // Persists the STATUS changes marked with updateRow; rows that were not marked are
            // left as they are.
            per.update(dobj);
            return "success";
        }
        catch(Exception changeSelectedAppStatusExp)
        {
            changeSelectedAppStatusExp.printStackTrace(); 
        }
        return "failure";
    }

}
