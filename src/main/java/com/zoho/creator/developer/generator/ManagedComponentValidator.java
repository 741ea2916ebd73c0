/*
 * A JSP body tag buffers its body and at the end tag either writes it to the page or drops it. The
 * body is dropped only when the current application has an installed package, the component named
 * by componentId and componentType is flagged as managed for that application, and the current
 * user either is not the package developer's super admin or the application property 604 does not
 * allow developer edits. The developer ZUID is cached with setValue under a key per application.
 * Any exception is logged and the body is then not written.
 */
package com.zoho.creator.developer.generator;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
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

public class ManagedComponentValidator extends BodyTagSupport{

	protected static Logger logger=Logger.getLogger(ManagedComponentValidator.class.getName());
	protected BodyContent bodyContent;
	private Long componentId;
	private int componentType;
	/**
	 * Starts processing the tag.
	 * 
	 * @return status of the traversal of subnodes
	 */
	public int doStartTag() throws JspException {
		// Buffering the body is what lets doEndTag decide later whether to emit it.
		return BodyTagSupport.EVAL_BODY_BUFFERED;
	}

	public int doEndTag() {
		try {
			bodyContent = getBodyContent();
			JspWriter out = bodyContent.getEnclosingWriter();
			Long applicationId = AppScriptUtil.currentAppId.get();
			if (applicationId != null) {
				ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(applicationId);
				if (zcclientapp != null && zcclientapp.getInstalledPackages().hasNext() ) {
					Long devAccZuid;
					// On the first call the first installed package's developer account is
					// resolved to its super admin ZUID and stored; later calls read the stored
					// value back.
					if (getValue("devAccZuid#" + applicationId) == null) {
						Long devAcc = ((Installed_Packages) zcclientapp.getInstalledPackages().next()).getDeveloperAccount();
						ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", devAcc.toString());
						devAccZuid = zcBean.getSuperAdminZuid();
						setValue("devAccZuid#" + applicationId, devAccZuid);
					} else {
						devAccZuid = (Long) getValue("devAccZuid#" + applicationId);
					}
					Long curentZuid = CreatorIAMUtil.getCurrentUser().getZUID();
					String isAppDevEditAllowed = ApplicationProperties.getAppProperty(null, applicationId, 604);
					// A missing property counts as false; only a value like "true" or "TRUE"
					// enables edits, while "yes" gives false.
					Boolean isAppDeveloperEditAllowed = isAppDevEditAllowed != null ? Boolean.parseBoolean(isAppDevEditAllowed): false;
					logger.log(Level.INFO, "isAppDevEditAllowed -- " + isAppDevEditAllowed);
					logger.log(Level.INFO, "isAppDeveloperEditAllowed -- " + isAppDeveloperEditAllowed);
					logger.log(Level.INFO, "devAccZuid -- " + devAccZuid);
					logger.log(Level.INFO, "curentZuid -- " + curentZuid);
					// The managed check is skipped only for the matching developer with edits
					// allowed; the same ZUID with the property false is still checked.
					if (!devAccZuid.equals(curentZuid) || !isAppDeveloperEditAllowed) {
						// For componentId 123 and componentType 5 the key is "123_5".
						String key = componentId + "_" + componentType;
						if (MetaManagerBeanImpl.getInstance().getUniqueComponents(applicationId) != null) {
							HashMap<String,Boolean> managedAppCompsMap = MetaManagerBeanImpl.getInstance().getUniqueComponents(applicationId).getManagedComponentsMap();
							// managed components are hidden from everyone except the developer allowed to edit them
							if (managedAppCompsMap.get(key) != null && managedAppCompsMap.get(key)) {
								// Returning before the print drops the body while the rest of the
								// page still renders.
								return EVAL_PAGE;
							}
						}
					}
				}
			}
			// Reached when there is no current app, no installed package, or the component is not
			// managed.
			out.print(bodyContent.getString());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return EVAL_PAGE;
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
		return this.componentType;
	}
	
}
