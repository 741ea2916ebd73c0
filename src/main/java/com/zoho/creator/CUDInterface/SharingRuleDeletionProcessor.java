/*
 * Deletes the data sharing rules listed under DATASHARINGRULE in one app's deletion input. It logs
 * each deletion and calls ShareSettingsUtil.deleteSharingRule with the rule's link name, its
 * parent link name and the target app id. It always returns null.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SharingRuleDeletionProcessor implements DeletionProcessor{

	private static final Logger LOGGER = Logger.getLogger(SharingRuleDeletionProcessor.class.getName());

    public SharingRuleDeletionProcessor() {
    }

	
	@Override
	public Object delete(AppLevelDeletionData delComps) throws Exception {
		
		HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents = delComps.getInputComponents();
		List<DeletedComponent> deletedComponentList = deletedComponents.get(PackageConstants.CreatorComponentType.DATASHARINGRULE);
		DeletedComponent deletedSharingRule;
		for(DeletedComponent defaultSharingRule : deletedComponentList)
		{
			deletedSharingRule = defaultSharingRule;
			LOGGER.log(Level.INFO, "SharingRuleDeletionProcessor :: Data Sharing Rule Deletion");
			// Each rule is identified by its own link name together with its parent's link name
			// within the target app. An exception here stops the loop, and earlier rules stay
			// deleted.
			ShareSettingsUtil.deleteSharingRule(deletedSharingRule.getComponentLinkName(), deletedSharingRule.getParentLinkName(), delComps.getTargetAppId());
		}
		
		return null;
	}

}
