/*
 * Deletes one app's portal profiles by running the profile chain processor once per profile. For
 * each PORTAL_PROFILE component, the profile id is resolved from its link name with profile type
 * 2. An optional transfer target is resolved the same way from getTransferToName. Both ids go into
 * a DELETE ProfilesUpdateContext bound to a base context for the current space, which a new
 * ProfilesProcessor then handles. Always returns null.
 */
package com.zoho.creator.CUDInterface;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PortalProfileDeletionProcessor implements DeletionProcessor {

	private static final Logger LOGGER = Logger.getLogger(PortalProfileDeletionProcessor.class.getName());

	@Override
	public Object delete(AppLevelDeletionData delComps) throws Exception {
		HashMap<CreatorComponentType, List<DeletedComponent>> deletedComponents = delComps.getInputComponents();
		List<DeletedComponent> deletedComponentList = deletedComponents.get(PackageConstants.CreatorComponentType.PORTAL_PROFILE);
		for (DeletedComponent deletedProfile : deletedComponentList) {
			LOGGER.log(Level.INFO, "PortalProfileDeletionProcessor :: Portal Profile Deletion");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			// The profile type 2 used for the lookup is the same type later set on the context.
			Long profileId = mmb.getResource(delComps.getTargetAppId()).getProfileEntity(deletedProfile.getComponentLinkName(), 2).getProfileId();
			// With no transfer-to name, a null transfer id is both set and added to the context.
			Long transferToProfileId = (deletedProfile.getTransferToName() != null) ? 
					mmb.getResource(delComps.getTargetAppId()).getProfileEntity(deletedProfile.getTransferToName(), 2).getProfileId()
					: null;
			ProfilesUpdateContext mainContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.DELETE);
			BaseContext baseContext = CommonUtil.getBaseContext(String.valueOf(AppCreatorUtil.getZohoSpaceId()));
			mainContext.setBaseContext(baseContext);
			mainContext.setAppId(delComps.getTargetAppId());
			mainContext.setProfileId(profileId);
			// The id is both set as the single profile id and added to the context's id
			// collection; the transfer id gets the same treatment below.
			mainContext.addProfileId(profileId);
			mainContext.setTransferToProfileId(transferToProfileId);
			mainContext.addTransferToProfileId(transferToProfileId);
			mainContext.setProfileType(2);
			ProfilesProcessor processor = new ProfilesProcessor(mainContext);
			// processContext is called with the same context the processor was built with, before
			// process runs.
			processor.processContext(mainContext);
			processor.process();
		}
		return null;
	}
}
