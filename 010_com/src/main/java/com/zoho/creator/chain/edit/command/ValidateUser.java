/*
 * For ADD and ADDFROMDELUGE actions, checks whether the user in a UserContext already has a
 * MyUsers row. It picks the DataObject the same way UserPersist does, using the account-keyed one
 * for Zoho One. It looks the user up by email, then by ZUID, and records a match in the flag
 * UserPersist reads to choose between inserting a new row and reviving an existing one.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ValidateUser
        implements Filter {
    
    private static Logger logger = Logger.getLogger(ValidateUser.class.getName());
    
    public boolean execute(Context context)
        throws Exception {
        logger.log(Level.INFO, "executing " + this.getClass().getName());
        
        UserContext usContext = (UserContext) context;
        UsersUpdateContext mainContext = usContext.getMainContext();
        switch (mainContext.getAction()) {
            
            case ADDFROMDELUGE:
            case ADD:
                DataObject dataObject = null;
                if (mainContext.isZohoOne()) {
                    dataObject = mainContext.getDataObject(String.valueOf(mainContext
                        .getAccount().getAccountId()));
                }
                else {
                    dataObject = mainContext.getDataObject();
                }
                // The email match is tried first. The ZUID lookup runs only when there is no email
                // match and the ZUID is non-zero, so a ZUID of 0 is never searched.
                Row userRow = dataObject.getRow("MyUsers", ZCCriteria.get(new Column(
                    "MyUsers", "EMAIL_ID"), usContext.getEmailString(), 0));
                if (userRow == null && usContext.getZuid() != 0) {
                    userRow = dataObject.getRow("MyUsers", ZCCriteria.get(new Column(
                        "MyUsers", "ZUID"), usContext.getZuid(), 0));
                }
                // The flag is only ever set to true here. When no row is found, the flag keeps
                // whatever value the context already held.
                if (userRow != null) {
                    usContext.setIsUserExistsInWorkspace(true);
                }
                break;
            default:
                break;
        }
        // Always returns false, so the chain goes on to the next command whatever the lookup
        // found.
        return false;
    }
    
    public boolean postprocess(Context context, Exception exception) {
        logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
        return false;
    }
}
