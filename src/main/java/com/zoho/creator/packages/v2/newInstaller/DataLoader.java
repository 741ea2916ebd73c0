/*
 * Supplies file contents during installation for the scope id given at creation. If that scope
 * differs from the current space id, the file comes from the SandboxBeanST bean looked up by the
 * scope id; otherwise it is read from ZFS through PackageUtil.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.io.InputStream;
import java.util.logging.Logger;

public class DataLoader {

	private static final Logger LOGGER = Logger.getLogger(DataLoader.class.getName());

	private Long sourceScopeId;
	
	DataLoader(Long sourceScopeId) {
		
		this.sourceScopeId = sourceScopeId;
	}
	
	public static DataLoader getInstance(Long sourceScopeId) {
		
		return new DataLoader(sourceScopeId);
	}
	
	public InputStream loadFile(String filePath) throws Exception {
		
		
		// Files of another scope are loaded through that scope's sandbox bean
		if(!sourceScopeId.equals(AppCreatorUtil.getZohoSpaceId())) {
			
			 SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(sourceScopeId));
			 return sandboxBean.loadFile(filePath);
		}
		
		// Reached only when the source scope is the current space.
		return PackageUtil.readFileFromZFS(filePath);
	}
}
