/*
 * A JSP body tag that buffers its body and, when the tag ends, either writes it to the enclosing
 * writer or drops it. The body is dropped only when the current application (taken from the
 * thread-local AppScriptUtil.currentAppId) has installed packages, and the component key built
 * from componentId and componentType is flagged true in that application's managed-components map,
 * and either the user is not the package developer's super admin or the edit property is off. The
 * container must call the componentId and componentType setters before doEndTag.
 */
package com.zoho.creator.developer.generator;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCClientApplication;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ManagedComponentValidator extends BodyTagSupport {
	
	protected static Logger logger = Logger.getLogger(ManagedComponentValidator.class.getName());
	
	protected BodyContent bodyContent;
	
	private Long componentId;

	private int componentType;

	public int doStartTag() throws JspException {
		// EVAL_BODY_BUFFERED collects the body in a BodyContent instead of writing it directly, so
		// doEndTag can still decide whether to print it.
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() {
		try {
			bodyContent = getBodyContent();
			JspWriter out = bodyContent.getEnclosingWriter();
			Long applicationId = AppScriptUtil.currentAppId.get();
			if (applicationId != null) {
				ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(applicationId);
				if (zcclientapp != null) {
					if (zcclientapp.getInstalledPackages().hasNext()) {
						Long devAccZuid;
						// The developer's super-admin zuid is stored in the tag's own TagSupport
						// value map under "devAccZuid#" plus the app id, so later runs of this
						// handler instance for the same app skip the bean lookup.
						if (getValue("devAccZuid#" + applicationId) == null) {
							// Only the first installed package's developer account is consulted,
							// even if there are several.
							Long devAcc = ((Installed_Packages) zcclientapp.getInstalledPackages().next()).getDeveloperAccount();
							ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devAcc.toString());
							devAccZuid = zcBean.getSuperAdminZuid();
							setValue("devAccZuid#" + applicationId, devAccZuid);
						}else {
							devAccZuid = (Long) getValue("devAccZuid#" + applicationId);
						}
						Long curentZuid = CreatorIAMUtil.getCurrentUser().getZuid();
						// 604: app property telling whether the app developer may edit
						String isAppDevEditAllowed = ApplicationProperties.getAppProperty(null, applicationId, 604);
						// A missing property counts as false, so the managed check below runs for
						// every user.
						Boolean isAppDeveloperEditAllowed = isAppDevEditAllowed != null ? Boolean.parseBoolean(isAppDevEditAllowed) : false;
						logger.log(Level.INFO, "isAppDevEditAllowed -- " + isAppDevEditAllowed);
						logger.log(Level.INFO, "isAppDeveloperEditAllowed -- " + isAppDeveloperEditAllowed);
						logger.log(Level.INFO, "devAccZuid -- " + devAccZuid);
						logger.log(Level.INFO, "curentZuid -- " + curentZuid);
						// Example: devAccZuid 100, current zuid 100 and the property "true" make
						// both operands false, so the body is printed with no managed check; any
						// other user, or the property absent, falls into the check.
						if (!devAccZuid.equals(curentZuid) || !isAppDeveloperEditAllowed) {
							// Example: componentId 55 and componentType 3 give the key "55_3"; a
							// null componentId gives "null_3".
							String key = componentId + "_" + componentType;
							if (MetaManagerBeanImpl.getInstance().getUniqueComponents(applicationId) != null) {
								HashMap<String, Boolean> managedAppCompsMap = MetaManagerBeanImpl.getInstance().getUniqueComponents(applicationId).getManagedComponentsMap();
								// Only an entry of Boolean true suppresses the body; a missing or
								// false entry falls through to printing.
								if (managedAppCompsMap.get(key) != null && managedAppCompsMap.get(key)) {
									return SKIP_BODY;
								}
							}
						}
					}
				}
			}
			out.print(bodyContent.getString());
		} catch (Exception e) {
			// Any exception is logged and the print line is not reached, so the body is not
			// output.
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return SKIP_BODY;
	}

	public void setComponentId(Long componentId) {
		this.componentId = componentId;
	}
	
	public Long getComponentId() {
		return this.componentId;
	}

	public void setComponentType(int componentType) {
		this.componentType = componentType;
	}

	public int getComponentType() {
		return componentType;
	}
}
