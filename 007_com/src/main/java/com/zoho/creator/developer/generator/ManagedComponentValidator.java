/*
 * JSP body tag that buffers its body and, in doEndTag, prints it or drops it. The body is withheld
 * only when the current app has installed packages, the viewer is not the developer account's
 * super admin or app property 604 is not true, and the managed-components map marks
 * componentId_componentType as true. The developer super admin zuid is cached per application id
 * in the tag's own value map.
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

public class ManagedComponentValidator extends BodyTagSupport
{
	protected static Logger logger = Logger.getLogger(ManagedComponentValidator.class.getName());
	protected BodyContent bodyContent;	
	
	public int doStartTag() throws JspException
	{
		// Buffering the body lets doEndTag inspect it before deciding to print or drop it.
		return EVAL_BODY_BUFFERED;
	}
	
	public int doEndTag()
	{		
		try
		{
			bodyContent = getBodyContent();
			JspWriter out = bodyContent.getEnclosingWriter();
			
			Long applicationId = null;
			// With no current app id on this thread, the body is printed unchanged.
			if((applicationId = AppScriptUtil.currentAppId.get())!= null)
			{
				ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(applicationId);
				if(zcclientapp != null && zcclientapp.getInstalledPackages().hasNext())
				{
					Long devAccZuid = null;
					// The TagSupport value map caches the zuid under a key such as
					// "devAccZuid#42", so the bean lookup runs once per app id on this tag
					// instance.
					if(getValue("devAccZuid#"+applicationId) == null)
					{
						Long devAcc = ((Installed_Packages)zcclientapp.getInstalledPackages().next()).getDeveloperAccount();
						ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devAcc.toString());
						devAccZuid = zcBean.getSuperAdminZuid();
						setValue("devAccZuid#"+applicationId, devAccZuid);
					}
					else
					{
						devAccZuid = (Long) (getValue("devAccZuid#"+applicationId));
					}
					Long curentZuid = CreatorIAMUtil.getCurrentUser().getZuid();
					
					String isAppDevEditAllowed = ApplicationProperties.getAppProperty(null, applicationId, 604); 
					// A missing property counts as false, so developer edit is off by default.
					Boolean isAppDeveloperEditAllowed = isAppDevEditAllowed!=null?Boolean.parseBoolean(isAppDevEditAllowed):false;
					logger.log(Level.INFO, "isAppDevEditAllowed -- "+isAppDevEditAllowed);
					logger.log(Level.INFO, "isAppDeveloperEditAllowed -- "+isAppDeveloperEditAllowed);
					logger.log(Level.INFO, "devAccZuid -- "+devAccZuid);
					logger.log(Level.INFO, "curentZuid -- "+curentZuid);
					// Hiding is considered unless the viewer is the developer super admin and the
					// flag is true.
					if(!devAccZuid.equals(curentZuid) || !isAppDeveloperEditAllowed)
					{
						// For componentId 7 and componentType 2 the key is "7_2".
						String key = this.componentId+"_"+this.componentType;
						
						if(MetaManagerBeanImpl.getInstance().getUniqueComponents(applicationId) != null)
						{
							HashMap<String, Boolean> managedAppCompsMap = MetaManagerBeanImpl.getInstance().getUniqueComponents(applicationId).getManagedComponentsMap();
						
							// The null check comes first so a missing entry is not unboxed; only
							// an explicit true hides the body.
							if(managedAppCompsMap.get(key) != null && managedAppCompsMap.get(key) == true)
							{
								return SKIP_BODY;
							}
						}
					}
				}
			}	
			out.print(bodyContent.getString());
		}
		catch (Exception e)
		{
			// Any failure is logged, and the body is then not written.
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return SKIP_BODY;
	}
	
	private Long componentId;
	private int componentType;
	
	public void setComponentId(Long componentId)
	{
		this.componentId = componentId;
	}
	
	public Long getComponentId()
	{
		return this.componentId;
	}
	
	public void setComponentType(int componentType)
	{
		this.componentType = componentType;
	}
	
	public int getComponentType()
	{
		return this.componentType;
	}
}
