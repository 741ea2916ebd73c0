/*
 * Struts action that sends the builder from a production app to its sandbox's edit page by putting
 * the app and a redirect link on the value stack; any exception makes it return error.
 */
package com.zoho.creator.edit.action;

import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.logging.Level;

public class PackageManagement extends ApplicationEditBean {
	
	public String showSandbox() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmb.getApplication(getAppLinkName());
			String productionAppLinkName = zcapp.getApplicationLinkName();
			Long sandboxAppId = SandboxUtil.getSandboxAppId(zcapp.getApplicationId());
			String sandboxAppLinkName = MetaManagerBeanImpl.getInstance().getApplication(sandboxAppId).getApplicationLinkName();
			String link = "";
			// A sandbox whose name is the production link name plus -sandbox is reached through
			// the sandbox route, e.g. crm and crm-sandbox give /appbuilder/sandbox/, then
			// getSharedByDisp, then /crm/edit; a sandbox with any other name is edited directly
			// under its own link name.
			if (sandboxAppLinkName.equals(productionAppLinkName + "-sandbox")) {
				link = "/appbuilder/sandbox/"+getSharedByDisp()+"/"+productionAppLinkName+"/edit";
			}
			else {
				link = "/appbuilder/"+getSharedByDisp()+"/"+sandboxAppLinkName+"/edit";
			}
			addToValueStack("ZCAPP", zcapp);
			addToValueStack("REDIRECT_LINK", link);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		return "success";
	}

}
