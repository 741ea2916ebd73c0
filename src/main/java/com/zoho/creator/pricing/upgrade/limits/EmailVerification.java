/*
 * Trims the Verified_Email_Address rows to the email-verification limit by rewriting their STATUS,
 * following the `zid` and limits inherited from `LimitHandler`. `disable` moves surplus rows from
 * status 1 to 3, and `systemDisable` moves them to 8. `systemEnable` then takes the rows with
 * status 8 and uses `checkEnableValidity` to choose between 1 and 3. Every path reads through
 * `getEmailObject` and saves with one `per.update`.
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

public class EmailVerification extends LimitHandler
{
    private static Logger logger = Logger.getLogger(EmailVerification.class.getName());
    
    public EmailVerification() throws Exception{
        setLimits(Limit.EMAIL_VERIFICATION);
    }

    /**
     * Always returns false without changing any rows.
     */
    public boolean enable() throws Exception
    {
        return false;
    }

    public boolean disable() throws Exception
    {   
        // The log includes both limits so the size of the trim can be checked afterwards.
        logger.log(Level.SEVERE,"DISABLE EMAIL_VERIFICATION : ZID :: {0}, maxLimit :: {1}, currentLimit :: {2}",new Object[]{zid,this.maxLimit,this.currentLimit});
        if(checkDisableValidity())
        {   
            // The cap is tested before each row, so with currentLimit 7 and maxLimit 4 exactly
            // three rows with STATUS 1 become 3. A difference of zero or less leaves every row
            // unchanged.
            long remEmails = this.currentLimit - this.maxLimit;
            long count = 0;
            Criteria statusCri = CDACriteria.get(new Column("Verified_Email_Address","STATUS"),1,0);
            DataObject emailObj = getEmailObject(statusCri);
            Persistence per = (Persistence)ZohoCreatorUtil.getPersistence();
            java.util.Iterator iter = emailObj.getRows("Verified_Email_Address");
            while(iter.hasNext() && count < remEmails)
            {
                count++;
                Row emailRow = (Row)iter.next();
                emailRow.set("STATUS",3);
                emailObj.updateRow(emailRow);
            }
            per.update(emailObj);
        }
        return true;
    }

    /**
     * Restores the rows with STATUS 8. Each row's position goes to `checkEnableValidity`, and
     * accepted rows get 1 while the others get 3.
     */
    public boolean systemEnable() throws Exception
    {   
        logger.log(Level.SEVERE,"SYSTEM_ENABLE EMAIL_VERIFICATION : ZID :: {0}",new Object[]{zid});
        // Counting starts at 0 here, so the first row is checked with 0, unlike the DKIM and user
        // handlers, which start at 1.
        int count = 0;
        Criteria statusCri = CDACriteria.get(new Column("Verified_Email_Address","STATUS"),8,0);
        DataObject emailObj = getEmailObject(statusCri);
        Persistence per = (Persistence)ZohoCreatorUtil.getPersistence();
        java.util.Iterator iter = emailObj.getRows("Verified_Email_Address");
        while(iter.hasNext()){
            Row emailRow = (Row)iter.next();
            if(checkEnableValidity(count))
            {
                emailRow.set("STATUS",1);
            }
            else
            {
                emailRow.set("STATUS",3);
            }
            emailObj.updateRow(emailRow);
            count++;
        }
        per.update(emailObj);
        return true;
    }

    /**
     * Uses the same cap and selection as `disable`, but tags rows with 8 so that `systemEnable`
     * can find them. It returns true whether or not `checkDisableValidity` passes.
     */
    public boolean systemDisable() throws Exception
    {
        if(checkDisableValidity())
        {
            logger.log(Level.SEVERE,"SYSTEM_DISABLE EMAIL_VERIFICATION : ZID :: {0}",new Object[]{zid});
            Criteria statusCri = CDACriteria.get(new Column("Verified_Email_Address","STATUS"),1,0);
            DataObject emailObj = getEmailObject(statusCri);
            Persistence per = (Persistence)ZohoCreatorUtil.getPersistence();
            long count = 0;
            java.util.Iterator iter = emailObj.getRows("Verified_Email_Address");
            long remEmails = this.currentLimit - this.maxLimit;
            while(iter.hasNext() && count < remEmails)
            {
                count++;
                Row emailRow = (Row)iter.next();
                emailRow.set("STATUS",8);
                emailObj.updateRow(emailRow);
            }
            per.update(emailObj);
        }
        return true;
    }

    /**
     * Applies only the caller's status criterion and orders the rows by ascending
     * VERIFIED_EMAIL_ADDRESS_ID, which decides which rows fall inside the cap.
     */
    private static DataObject getEmailObject(Criteria statusCriteria) throws DataAccessException
    {
        SelectQuery emailQry = new SelectQueryImpl(new Table("Verified_Email_Address"));
        emailQry.addSelectColumn(new Column("Verified_Email_Address","*"));
        emailQry.addSortColumn(new SortColumn(new Column("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID"), true));
        emailQry.setCriteria(statusCriteria);
        DataObject emailObj = ZohoCreatorUtil.getPersistence().get(emailQry);
        return emailObj;
    }
}
