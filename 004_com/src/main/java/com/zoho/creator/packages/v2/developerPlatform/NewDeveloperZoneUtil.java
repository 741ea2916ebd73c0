/*
 * Imports one application into a client's scope, using the full app DS bytes held by the
 * development scope's sandbox bean and a ZIP-type DS import, and checks a scope's space type.
 */
package com.zoho.creator.packages.v2.developerPlatform;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.ds.api.restore.DSImportAPI;
import com.zoho.creator.packages.v2.bean.SandboxBean;

import java.util.logging.Logger;

public class NewDeveloperZoneUtil {
	private static Logger logger = Logger.getLogger(NewDeveloperZoneUtil.class.getName());
	public static void importAppForClient(Long clientScopeId, Long devScopeId, String prodAppLinkName, Long targetEnvId, Long loginuserZuid) throws Throwable {
			SandboxBean sdxBean = (SandboxBean) BeanUtil.lookup("SandboxBean", devScopeId);
			// The bytes belong to the given production app link name in the target environment and
			// go to the import unchanged.
			byte[] fullAppDs = sdxBean.getFullAppDs(prodAppLinkName, targetEnvId);
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setLoginZUID(loginuserZuid);
			// The client scope id is used as the owner ZUID, so the imported app is created under
			// the client.
			wfBean.setOwnerZUID(clientScopeId);
			wfBean.setDsCompatiblityFlag(true);
			wfBean.setFromAppImportDs(true);
			wfBean.setAutoLinkNameRequired(true);
			DSImportAPI<byte[]> api = DSImportAPI.getInstance(DSImportAPI.DSFileType.ZIP_FILE, wfBean);
			api.execute(fullAppDs);
		
	}
	
	public static boolean isDeveloperPlatform(Long scopeId) throws Exception {
		// True only when the space type is exactly 8.
		return SpaceUtil.getSpaceType(scopeId) == 8;
	}
	
}
