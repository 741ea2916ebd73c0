/*
 * Deletes the roles listed under ROLE in one app's deletion input. For each role it resolves that
 * role's id and the id of the role named by its transfer-to name from the app's resource metadata.
 * It then runs an EditRolesProcessor on a DELETE context that carries the app id and both ids. The
 * method always returns null.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.chain.edit.processor.EditRolesProcessor;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RoleDeletionProcessor implements DeletionProcessor {

	private static final Logger LOGGER = Logger.getLogger(RoleDeletionProcessor.class.getName());

	public RoleDeletionProcessor() {
	}

	@Override
	public Object delete(AppLevelDeletionData delComps) throws Exception {

		HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents = delComps.getInputComponents();
		List<DeletedComponent> deletedComponentList = deletedComponents.get(PackageConstants.CreatorComponentType.ROLE);
		DeletedComponent deletedProfile;
		for (DeletedComponent defaultRole : deletedComponentList) {
			
			deletedProfile = defaultRole;
			
			LOGGER.log(Level.INFO,"RoleDeletionProcessor :: Role Deletion");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			// Both link names are looked up in the same app's resources, so the transfer-to role
			// must exist in the target app for the lookup to return its id.
			Long roleId = mmb.getResource(delComps.getTargetAppId()).getRoleEntity(deletedProfile.getComponentLinkName()).getRoleId();
			Long transferToRoleId = mmb.getResource(delComps.getTargetAppId()).getRoleEntity(deletedProfile.getTransferToName()).getRoleId();
			
			RolesUpdateContext mainContext = new RolesUpdateContext(RolesUpdateContext.RoleAction.DELETE);
			mainContext.setAppId(delComps.getTargetAppId());
			mainContext.setRoleId(roleId);
			mainContext.setTransferToRoleId(transferToRoleId);
			
			EditRolesProcessor processor = new EditRolesProcessor(mainContext);
			
			// processContextType is called first, with the same context passed to the constructor,
			// and process runs only after it.
			processor.processContextType(mainContext);
			processor.process();
		}
		return null;
	}
}
