/*
 * Trims the DKIM_Configuration rows to the domain-authentication limit by switching row STATUS
 * values, following the limits and `zid` inherited from `LimitHandler`. `disable` and
 * `systemDisable` move the surplus rows out of status 2, and `systemDisable` uses 8 so that
 * `systemEnable` can later re-sort exactly those rows through `checkEnableValidity`. All three
 * methods load their rows through `getDkimObject` and save them with one `per.update`.
 */
package com.zoho.creator.pricing.upgrade.limits;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.upgrade.LimitHandler;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DomainAuthentication extends LimitHandler
{
    private static Logger logger = Logger.getLogger(DomainAuthentication.class.getName());
    
    public DomainAuthentication() throws Exception
    {
        setLimits(Limit.DOMAIN_AUTHENTICATION);
    }

    /**
     * Always returns false without touching any rows.
     */
    public boolean enable() throws Exception
    {
        return false;
    }

    /**
     * Sets the first `currentLimit - maxLimit` rows with STATUS 2 to 3. For example, 5 and 3 give
     * 2 rows. The count is tested before each row, so a difference of zero or less changes
     * nothing.
     */
    public boolean disable() throws Exception
    {
        logger.log(Level.SEVERE,"DISABLE DOMAIN_AUTHENTICATION : ZID :: {0}",new Object[]{zid});
        if(checkDisableValidity())
        {   
            long remDomains = this.currentLimit - this.maxLimit;
            long count = 0;
            Criteria statusCri = CDACriteria.get(new Column("DKIM_Configuration","STATUS"),2,0);
            DataObject domainObj = getDkimObject(statusCri);
            Persistence per = (Persistence)ZohoCreatorUtil.getPersistence();
            java.util.Iterator iter = domainObj.getRows("DKIM_Configuration");
            while(iter.hasNext() && count < remDomains)
            {
                count++;
                Row dkimRow = (Row)iter.next();
                dkimRow.set("STATUS",3);
                domainObj.updateRow(dkimRow);
            }
            per.update(domainObj);
        }
        return true;
    }

    /**
     * Selects the rows with STATUS 8 and passes each one's 1-based position to
     * `checkEnableValidity`. Accepted rows go back to 2 and the rest go to 3.
     */
    public boolean systemEnable() throws Exception
    {   
        logger.log(Level.SEVERE,"SYSTEM_ENABLE DOMAIN_AUTHENTICATION : ZID :: {0}",new Object[]{zid});
        int count = 1;
        Criteria statusCri = CDACriteria.get(new Column("DKIM_Configuration","STATUS"),8,0);
        DataObject dkimObj = getDkimObject(statusCri);
        Persistence per = (Persistence)ZohoCreatorUtil.getPersistence();
        java.util.Iterator iter = dkimObj.getRows("DKIM_Configuration");
        while(iter.hasNext())
        {
            Row dkimRow=(Row)iter.next();
            if(checkEnableValidity(count))
            {
                dkimRow.set("STATUS",2);
            }
            else
            {
                dkimRow.set("STATUS",3);
            }
            dkimObj.updateRow(dkimRow);
            count++;
        }
        per.update(dkimObj);
        return true;
    }

    /**
     * Uses the same selection and cap as `disable`, but writes 8 so that these rows become the
     * ones `systemEnable` looks for. When the validity check fails, nothing is logged or changed.
     */
    public boolean systemDisable() throws Exception
    {
        if(checkDisableValidity())
        {
            logger.log(Level.SEVERE,"SYSTEM_DISABLE DOMAIN_AUTHENTICATION : ZID :: {0}",new Object[]{zid});
            Criteria statusCri = CDACriteria.get(new Column("DKIM_Configuration","STATUS"),2,0);
            DataObject dkimObj = getDkimObject(statusCri);
            Persistence per = (Persistence)ZohoCreatorUtil.getPersistence();
            long count = 0;
            java.util.Iterator iter = dkimObj.getRows("DKIM_Configuration");
            long remDomains = this.currentLimit - this.maxLimit;
            while(iter.hasNext() && count < remDomains)
            {
                count++;
                Row dkimRow = (Row)iter.next();
                dkimRow.set("STATUS",8);
                dkimObj.updateRow(dkimRow);
            }
            per.update(dkimObj);
        }
        return true;
    }
    /**
     * Filters only on the caller's criterion and asks for ascending DOMAIN_ID, which is the order
     * the disable loops cap against.
     */
    private static DataObject getDkimObject(Criteria statusCriteria) throws DataAccessException
    {
        SelectQuery dkimQry = new SelectQueryImpl(new Table("DKIM_Configuration"));
        dkimQry.addSelectColumn(new Column("DKIM_Configuration","*"));
        dkimQry.addSortColumn(new SortColumn(new Column("DKIM_Configuration","DOMAIN_ID"), true));
        dkimQry.setCriteria(statusCriteria);
        DataObject dkimObj = ZohoCreatorUtil.getPersistence().get(dkimQry);
        return dkimObj;
    }
}
