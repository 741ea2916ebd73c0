/*
 * Gives a client user the client-scope profile whose name matches the default profile configured
 * for the dev application's service. It first reads that profile's name from default persistence
 * by joining Service_Setting to Profiles, Platform_Service and WebApplication, filtered by the dev
 * app id. It then finds the profile with the same name in the client scope's persistence and
 * resolves the client app by its prod link name. It passes the resulting ids to
 * ShareSettingsUtil.updateProfileForUser.
 */
package com.zoho.creator.verticals.space.signup;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Assigns the service's default profile to the client user.
 */
public class UpdatePreference implements Command {

	@Override
	public boolean execute(Context dataSpaceContext) throws Exception {
		
		ClientSpaceContext spaceContext=(ClientSpaceContext)dataSpaceContext;
		DataSpaceInfo spaceInfo=spaceContext.getSpaceInfo();
		
		SelectQuery selDefaultProfileQuery = new SelectQueryImpl(new Table("Service_Setting"));
		selDefaultProfileQuery.addJoin(new Join("Service_Setting", "Profiles", new String[] { "DEFAULT_PROFILE_ID" },
				new String[] { "PROFILE_ID" }, 2));
		selDefaultProfileQuery.addJoin(new Join("Service_Setting", "Platform_Service", new String[] { "SERVICE_ID" },
				new String[] { "SERVICE_ID" }, 2));
		selDefaultProfileQuery.addJoin(new Join("Platform_Service", "WebApplication", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2));
		Criteria appCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), spaceInfo.getDevAppId(),
				0);
		selDefaultProfileQuery.setCriteria(appCriteria);
		selDefaultProfileQuery.addSelectColumn(new Column("Service_Setting", "DEFAULT_PROFILE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Service_Setting", "SERVICE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Profiles", "NAME"));
		selDefaultProfileQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Platform_Service", "APPLICATION_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Platform_Service", "SERVICE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));			

		DataObject dobj = ZohoCreatorUtil.getPersistence().get(selDefaultProfileQuery);

		// Only the profile name is carried from this lookup. The client-side id is looked up again
		// by name below, so profiles are matched across scopes by name alone.
		String defaultProfileName=dobj.getRow("Profiles").get("NAME").toString();
		SelectQuery profileQuery=new SelectQueryImpl(new Table("Profiles"));
		profileQuery.addSelectColumn(new Column("Profiles","NAME"));
		profileQuery.addSelectColumn(new Column("Profiles","PROFILE_ID"));
		profileQuery.setCriteria(ZCCriteria.get(new Column("Profiles","NAME"), defaultProfileName, 0));
		
		// The persistence is selected by the client scope id converted to a string, so this query
		// runs against the client's data rather than the dev side.
		DataObject profileDobj = ZohoCreatorUtil.getPersistence(String.valueOf(spaceInfo.getClientScopeId())).get(profileQuery);
		Long defaultProfileId=(Long)profileDobj.getRow("Profiles").get("PROFILE_ID");
		
		
		// The bean is looked up for the client scope, so getApplication resolves the prod link
		// name to the client's copy of the app.
		ServiceCreatorBean scBean=(ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBeanST", String.valueOf(spaceInfo.getClientScopeId()));
		Long clientAppId=scBean.getApplication(spaceInfo.getProdAppLinkName()).getApplicationId();

		ShareSettingsUtil.updateProfileForUser(spaceInfo.getClientZuid(), clientAppId, defaultProfileId, spaceInfo.getClientScopeId());

		// Returning false lets commons-chain go on to the next command.
		return false;
	}
}
