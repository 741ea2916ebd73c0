/*
 * For each application in the privilege map marked as application admin, records the context's
 * user as an application admin, passing the login user's zuid along. When environments are enabled
 * for the app, a single call makes the grant across all its environment app ids plus the
 * production id. The command only inserts and never revokes.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers;

import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.processor.ApplicationAdminProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * <b>Used to update application admins in the Application admins table
 * </b>
 */
public class UpdateApplicationAdmins implements Command {

	private final Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges;
	private final ApplicationAdminProcessor applicationAdminProcessor = ApplicationAdminProcessorImpl.getInstance();
	private MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	private Long loginUserZuid = null;
	
	public UpdateApplicationAdmins(Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges, Long loginUserZuid) {
		this.creatorAppPrivileges = creatorAppPrivileges;
		this.loginUserZuid = loginUserZuid;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		
		OrgUserContext orgUserContext = (OrgUserContext) context;
		
		Long userId = orgUserContext.getUserId();
		for(Map.Entry<Long, OrgUser.Creator.AppPrivilege> entry : creatorAppPrivileges.entrySet()) {
			Long productionApplicationId = entry.getKey();
			OrgUser.Creator.AppPrivilege appPrivilege = entry.getValue();
			// Entries not marked as application admin are skipped.
			if(!appPrivilege.isApplicationAdmin() ) {
				continue;
			}
			if(EnvironmentUtil.isEnvironmentEnabledForApp(productionApplicationId)) {
				List<Long> appEnvironmentIds = mmb.getAppEnvironmentsMeta(productionApplicationId).getEnvironmentAppIds();
				// The production id is appended to the environment list so that one insert covers
				// all of them; for example, environments [21,22] with production 20 become
				// [21,22,20].
				appEnvironmentIds.add(productionApplicationId);
				applicationAdminProcessor.insertApplicationAdmin(appEnvironmentIds, userId, loginUserZuid);
			}else {
				applicationAdminProcessor.insertApplicationAdmin(productionApplicationId, userId, loginUserZuid);
			}
		}
		// Returning false keeps the chain running.
		return false;
	}

}
