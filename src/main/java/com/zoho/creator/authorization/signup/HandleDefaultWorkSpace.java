/*
 * Records a default workspace for the signing-up user when none exists yet. It reads the user's
 * default workspace by ZUID and acts only when that is null. It then resolves the creator user ID
 * for the space ID and fetches its ZID details. If their type is 1, it writes a Default_Workspace
 * row linking the user's creator user ID to the space's, and then invalidates the meta manager's
 * ZC user and ZID details for the user's creator user ID. Every path returns false, so the chain
 * continues.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class HandleDefaultWorkSpace implements Filter {
	
	private static Logger logger = Logger.getLogger(HandlePublicDB.class.getName());

	@Override
	public boolean execute(Context paramContext) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
        WorkspaceContext mainContext = (WorkspaceContext)paramContext;
        Long defaultWorkspaceId = SpaceUtil.getDefaultWorkspace(mainContext.getIAMUser().getZuid());
        logger.log(Level.SEVERE, "INSERT_DEFAULT_WORKSPACE :: zuid - {0} & workSpaceName - {1,e} & defaultWorkspaceId - {2}",new Object[]{mainContext.getIAMUser().getZuid(),mainContext.getScreenName(), defaultWorkspaceId});
        if(defaultWorkspaceId == null) {
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            // The space ID must parse as a long; a non-numeric value throws NumberFormatException
            // out of execute.
            Long spaceId=Long.valueOf(mainContext.getSpaceId());
            logger.log(Level.INFO, "HandleDefaultWorkSpace {0}",pMmbi.getCreatorUserIdByZid(spaceId));
            ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(spaceId));
            // Null ZID details or any type other than 1 only logs an error; no row is written and
            // execution still returns false.
            if(zidDetails!=null && zidDetails.getType().intValue() == 1){
                DataObject dataObject =new WritableDataObject();
                Long creator_User_surrogate_Key=pMmbi.getCreatorUserIdByZid(mainContext.getIAMUser().getZuid());
                Row defaultWorkspace = new Row("Default_Workspace");
                defaultWorkspace.set("ZUID_CREATOR_USER_ID", creator_User_surrogate_Key);
                defaultWorkspace.set("SPACE_ID_CREATOR_USER_ID", pMmbi.getCreatorUserIdByZid(spaceId));
                dataObject.addRow(defaultWorkspace);
                PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(dataObject);
                // The invalidations come after the add, so a failed add throws before either runs.
                pMmbi.invalidateZCUserForCreatorUserId(creator_User_surrogate_Key);
                pMmbi.invalidateZidDetailsForCreatorUserId(creator_User_surrogate_Key);
            } else {
                logger.log(Level.SEVERE,"ERROR_INSERT_DEFAULT_WORKSPACE");
            }
        }
		return false;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		return false;
	}

}
