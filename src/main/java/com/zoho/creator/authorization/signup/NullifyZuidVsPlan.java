/*
 * Clears the stored ZUID_VS_PLAN value in the public Account_Properties table for the creator user
 * that owns a workspace, for a fixed set of workspace-creation and migration actions. The space ID
 * is mapped to a creator user ID, the row keyed by that ID gets ZUID_VS_PLAN set to null, and two
 * lookups for that user are invalidated. For CREATOR and ON_PREMISE_SIGNUP this happens only when
 * SpaceUtil.isStandAloneC6 reports true for the space. Every other action leaves data untouched.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class NullifyZuidVsPlan implements Filter {
	
	private static Logger logger = Logger.getLogger(NullifyZuidVsPlan.class.getName());

	@Override
	public boolean execute(Context c) throws Exception {

		try {
			logger.log(Level.INFO, "executing {0}",this.getClass().getName());		
			WorkspaceContext mainContext=(WorkspaceContext)c;
			PublicUserMetaManagerBean publicUserMetaManager = PublicUserMetaManagerBeanImpl.getInstance();
			switch (mainContext.getAction()) {
				case ON_PREMISE_USER_DB:	case CREATE_SERVICE_CLIENT_WORKSPACE:
				case DC_MIGRATION_WORKSPACE:
				case CREATOR_DC_MIGRATION_2_0:	case MOCK_DC_MIGRATION_WORKSPACE:	
				case CREATOR_MOCK_DC_MIGRATION_2_0:	case SERVICECREATORDEVWORKSPACE:	case CREATEDEVELOPERWORKSPACE:
				case CREATEZOHOONEWORKSPACE:	case CREATE_CREATOR_SOLUTIONS_CLIENT_WORKSPACE:	case CREATEFROMEXTERNAL:
					Long spaceId = Long.parseLong(mainContext.getSpaceId());
					if (spaceId != null) {
						// No update is issued when the space ID maps to no creator user.
						Long userId = publicUserMetaManager.getCreatorUserIdByZid(spaceId);
						if (userId != null) {
							UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
							updateQuery.setCriteria(
									ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
							updateQuery.setUpdateColumn("ZUID_VS_PLAN", null);
							PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(updateQuery);
							// Both invalidation calls run only if the update returns without
							// throwing; otherwise the exception goes to the catch below.
							publicUserMetaManager.invalidateZCUserForCreatorUserId(userId);
							publicUserMetaManager.invalidateZidDetailsForCreatorUserId(userId);
							logger.log(Level.SEVERE, "ZuidVsPlan updated as NULL for Space ID {0}", spaceId);
						}
					}
				break;
				case CREATOR:	case ON_PREMISE_SIGNUP: 
					// spaceId here is the variable declared in the first case group, because all
					// case groups share one switch block, so it is reassigned rather than
					// redeclared.
					spaceId = Long.parseLong(mainContext.getSpaceId());
					if (spaceId != null && SpaceUtil.isStandAloneC6(spaceId)) {
						Long userId = publicUserMetaManager.getCreatorUserIdByZid(spaceId);
						if (userId != null) {
							UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
							updateQuery.setCriteria(
									ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
							updateQuery.setUpdateColumn("ZUID_VS_PLAN", null);
							PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(updateQuery);
							publicUserMetaManager.invalidateZCUserForCreatorUserId(userId);
							publicUserMetaManager.invalidateZidDetailsForCreatorUserId(userId);
							logger.log(Level.SEVERE, "ZuidVsPlan updated as NULL for Space ID {0}", spaceId);
						}
					}
				break;
				default:
					break;
			}
		} catch (Exception e) {
			// The exception is logged and then rethrown, so the chain still sees the failure.
			logger.log(Level.SEVERE, " Exception while nullifying ZuidVsPlan",e);
			throw e;
		}
		return false;		
	}
	

	
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
