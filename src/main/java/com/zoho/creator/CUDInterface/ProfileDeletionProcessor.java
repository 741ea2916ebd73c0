/*
 * Deletes the user profiles listed under USER_PROFILE in one app's deletion input. Each profile's
 * link name, and the name of its optional transfer target, are turned into profile ids through the
 * app's resource. The ids are handed to an AppUserProcessor running the DELETEPROFILE action, one
 * profile at a time, and the method then returns null.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProfileDeletionProcessor implements DeletionProcessor {

	private static final Logger LOGGER = Logger.getLogger(ProfileDeletionProcessor.class.getName());
	
	@SuppressWarnings("unchecked")
	@Override
	public Object delete(AppLevelDeletionData delComps) throws Exception {
		HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents = delComps.getInputComponents(); 
		List<DeletedComponent> deletedComponentList = deletedComponents.get(PackageConstants.CreatorComponentType.USER_PROFILE);
		for(DeletedComponent deletedProfile : deletedComponentList)
		{
			LOGGER.log(Level.INFO, "ProfileDeletionProcessor :: User Profile Deletion");
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			// Both names are resolved through the same app resource, so the transfer target must
			// be a profile of the app being changed.
			Long profileToDelete = mmb.getResource(delComps.getTargetAppId()).getProfileEntity(deletedProfile.getComponentLinkName(), 1).getProfileId(); 
			// With no transfer name the target id stays null, and the context is built with a null
			// profile id.
			Long transferToProfile = deletedProfile.getTransferToName() != null ? mmb.getResource(delComps.getTargetAppId()).getProfileEntity(deletedProfile.getTransferToName(), 1).getProfileId() : null;
			AppUserContext context=new AppUserContext(AppUserContext.UserAction.DELETEPROFILE);
			context.setAppId(delComps.getTargetAppId());
			context.setProfileId(transferToProfile);
			context.setOldProfileId(profileToDelete);
			AppUserProcessor processor =new AppUserProcessor(context);
			// Profiles are processed in list order. An exception here ends the loop and leaves the
			// later profiles untouched.
			processor.process();
		}
		return null;
	}
}
