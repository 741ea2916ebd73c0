/*
 * Moves every application whose owner is not the super admin to the super admin's ownership. The
 * previous owner is first recorded as an application admin and removed from the application's user
 * list. The public entry point runs the work inside a MangoBean biter for the given workspace.
 * process reads all matching owner rows, changes them in memory and writes them back in one
 * update.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.manager.Version6MigrationManager;
import com.zoho.creator.authz.processor.ApplicationAdminProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;

import java.util.Iterator;

public class Version6MigrationManagerImpl implements Version6MigrationManager {
    UserHelper userHelper = UserHelperImpl.getInstance();
    ApplicationAdminProcessor applicationAdminProcessor = ApplicationAdminProcessorImpl.getInstance();
    MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
    
    /**
     * Creates a fresh instance on every call, so callers share no state; the three helpers are
     * resolved through their own getInstance methods when the instance is constructed.
     */
    public static Version6MigrationManagerImpl getInstance() {
        return new Version6MigrationManagerImpl();
    }
    
    @Override
    public void updateV5AppOwnersToAppAdmins(long workspaceId) throws Exception {
        // The workspace id is passed to the biter as a string, with the _REQUIRES_NEW transaction
        // type; LuckyLambdas.rethrow wraps the lambda so the checked exceptions declared by
        // process can leave it.
        MangoBean.newBiter(String.valueOf(workspaceId), TransactionType._REQUIRES_NEW).bite(LuckyLambdas.rethrow(() -> {
        	process();
        }));
    }
    
    private void process() throws DataAccessException, ZCLSQLException {
    	// Fetched once and used twice: to leave existing super admin ownerships out of the query
    	// and as the new owner written into each row.
    	long superAdminUserId = userHelper.getSuperAdminUserId();
    	SelectQuery applicationOwnerSelectQuery = new SelectQueryImpl(new Table("Application_Owner"));
    	applicationOwnerSelectQuery.addSelectColumn(Column.getColumn("Application_Owner", "USER_ID"));
    	applicationOwnerSelectQuery.addSelectColumn(Column.getColumn("Application_Owner", "APPLICATION_ID"));
    	// Owners other than the super admin (comparator 1)
    	applicationOwnerSelectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), superAdminUserId, 1));
    	DataObject dataObject = AppCreatorUtil.getPersistence().get(applicationOwnerSelectQuery);
    	Iterator<Row> rowIterator = dataObject.getRows("Application_Owner");
    	
    	while(rowIterator.hasNext()) {
			Row row = rowIterator.next();
			long applicationId = (long) row.getLong("APPLICATION_ID");
			long userId = (long) row.getLong("USER_ID");
			// Each row is handled in this order: the old owner becomes an application admin, with
			// the super admin's zuid as the third argument, then is removed from the app users,
			// and only then is the owner row reassigned. Example: with super admin user 1, a row
			// for application 42 owned by user 7 adds admin (42, 7), removes user 7 from
			// application 42's users and sets USER_ID to 1.
			applicationAdminProcessor.insertApplicationAdmin(applicationId, userId, userHelper.getSuperAdminZuid());
			myAppUsersProcessor.deleteUser(userId, applicationId);
			row.set("USER_ID", superAdminUserId);
			dataObject.updateRow(row);
    	}
    	// Row changes made in the loop live only in the data object until this single update
    	// writes them all; when no owners match, the loop is skipped and the unchanged data object
    	// is passed.
    	AppCreatorUtil.getPersistence().update(dataObject);
    }
}
