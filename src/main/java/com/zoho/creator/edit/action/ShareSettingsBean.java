/*
 * Serves as a Struts action base that receives the servlet request and response and exposes
 * request attributes about the logged-in user and the sharer. It also holds form fields that
 * Struts fills through setters. The add, edit and delete flags are folded into a hex permission
 * string as they are set, so the order of setter calls decides the final value. addToValueStack
 * shares values with the view through a single map pushed onto the value stack.
 */
package com.zoho.creator.edit.action;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class ShareSettingsBean extends ActionSupport implements ServletRequestAware, ServletResponseAware
{
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	protected static Logger logger = Logger.getLogger(ShareSettingsBean.class.getName());
		
	/**
	 * Bit values OR-ed into the permissions mask. DELETE_RECORD is 48, which is 0x30, so it sets
	 * both the 16 and 32 bits.
	 */
	public static final Integer EDIT_RECORD = 32;
	public static final Integer ADD_RECORD = 16;
	public static final Integer DELETE_RECORD = 48;
	
	public String getLoginUser()
	{	
		return (String)request.getAttribute("loginUser");
	}
	/**
	 * new Long(String) throws NumberFormatException when the "loginUser" attribute is missing or
	 * not numeric.
	 */
	public Long getLoginUserZuid() 
	{
		return new Long(getLoginUser());
	}

	public String getLoginUserDisp()
	{
		return (String)request.getAttribute("loginUserDisp");
	}

	public String getSharedBy()
	{
		return (String)request.getAttribute("sharedBy");
	}
	
	/**
	 * Fails the same way as getLoginUserZuid when the "sharedBy" attribute is absent or not
	 * numeric.
	 */
	public Long getSharedByZUID()
	{
		return new Long(getSharedBy());
	}

	public String getSharedByDisp()
	{
		return (String)request.getAttribute("sharedByDisp");
	}
	
	private String appLinkName;
	
	public String getAppLinkName() 
	{
		return appLinkName;
	}
	public void setAppLinkName(String appLinkName) 
	{
		this.appLinkName = appLinkName;
	}

	private String jsonString;
	
	public String getJsonString() 
	{
		return jsonString;
	}
	public void setJsonString(String jsonString)
	{
		this.jsonString = jsonString;
	}	
	
	private String componentIds;
	
	public String getComponentIds() 
	{
		return componentIds;
	}
	public void setComponentIds(String componentIds) 
	{
		this.componentIds = componentIds;
	}

	private String emailIds;
	
	public String getEmailIds() 
	{
		return emailIds;
	}
	public void setEmailIds(String emailIds) 
	{
		this.emailIds = emailIds;
	}

	private String userIds;
	
	public String getUserIds() 
	{
		return userIds;
	}
	public void setUserIds(String userIds) 
	{
		this.userIds = userIds;
	}
	
	private String groupIds;
	
	public String getGroupIds() 
	{
		return groupIds;
	}
	public void setGroupIds(String groupIds) 
	{
		this.groupIds = groupIds;
	}

	private int type = 0;
	
	public int getType() 
	{
		return type;
	}
	public void setType(int type) 
	{
		this.type = type;
	}
	
	private String switchType;
	
	public String getSwitchType() 
	{
		return switchType;
	}
	public void setSwitchType(String switchType) 
	{
		this.switchType = switchType;
	}

	private boolean ajax = false;
	public void setAjax(boolean ajax)
	{
		this.ajax = ajax;
	}
	public boolean getAjax()
	{
		return ajax;
	}

	private Long userId;
	
	public Long getUserId() 
	{
		return userId;
	}
	public void setUserId(Long userId) 
	{
		this.userId = userId;
	}

	private Long groupId;
	
	public Long getGroupId() 
	{
		return groupId;
	}
	public void setGroupId(Long groupId) 
	{
		this.groupId = groupId;
	}

	private Long compId;
	
	public Long getCompId() 
	{
		return compId;
	}
	public void setCompId(Long compId) 
	{
		this.compId = compId;
	}
	
	private String permission;
	
	public String getPermission() 
	{
		return permission;
	}
	public void setPermission(String permission) 
	{
		this.permission = permission;
	}

	private boolean isSendEmailEnabled = false;
	
	public boolean getIsSendEmailEnabled() 
	{
		return isSendEmailEnabled;
	}
	public void setIsSendEmailEnabled(boolean isSendEmailEnabled) 
	{
		this.isSendEmailEnabled = isSendEmailEnabled;
	}

	private boolean isAddPermitted;
	
	public boolean getIsAddPermitted() 
	{
		return isAddPermitted;
	}
	/**
	 * Parses the current permissions as hex, ORs in the bit and stores the result back as hex.
	 * Starting from "0" gives "10". Passing false leaves the mask as it is, and a null permissions
	 * string makes parseInt throw.
	 */
	public void setIsAddPermitted(boolean isAddPermitted) 
	{
		if(isAddPermitted) this.permissions = Integer.toHexString((Integer.parseInt(this.permissions,16) | ADD_RECORD));
		this.isAddPermitted = isAddPermitted;
	}
	
	private boolean isEditPermitted;
	
	public boolean getIsEditPermitted() 
	{
		return isEditPermitted;
	}
	/**
	 * From "10", setting edit gives 0x10 | 32 = 48, stored as "30".
	 */
	public void setIsEditPermitted(boolean isEditPermitted) 
	{
		if(isEditPermitted) this.permissions = Integer.toHexString((Integer.parseInt(this.permissions,16) | EDIT_RECORD));
		this.isEditPermitted = isEditPermitted;
	}
	
	private boolean isDeletePermitted;
	
	public boolean getIsDeletePermitted() 
	{
		return isDeletePermitted;
	}
	/**
	 * Because 48 covers both other bits, starting from "0" gives "30", the same mask that add plus
	 * edit produce.
	 */
	public void setIsDeletePermitted(boolean isDeletePermitted) 
	{
		if(isDeletePermitted) this.permissions = Integer.toHexString((Integer.parseInt(this.permissions,16)) | DELETE_RECORD);
		this.isDeletePermitted = isDeletePermitted;
	}

	/**
	 * Hex string of the permission bits. It starts as "0" so the flag setters always have a
	 * parseable value to OR into.
	 */
	private String permissions;
	
	public ShareSettingsBean()
	{
		this.permissions = "0";
	}

	public String getPermissions() 
	{
		return permissions;
	}
	/**
	 * Replaces the whole mask. Bits set earlier by the flag setters are lost if this runs after
	 * them.
	 */
	public void setPermissions(String permissions) 
	{
		this.permissions = permissions;
	}
	
	private ValueStack stack = null;
	private HashMap<String,Object> context = null;
	/**
	 * The first call looks up the value stack and pushes one new map. Later calls add to that same
	 * map, so a repeated key overwrites the earlier value.
	 */
	protected void addToValueStack(String key, Object value)
	{
		stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
		if(context == null)
		{
			context = new HashMap<String,Object>();
			stack.push(context);
		}
		context.put(key, value);
	}

	public HttpServletRequest getServletRequest() 
	{
		return request;
	}
	public void setServletRequest(HttpServletRequest request) 
	{
		this.request = request;
	}
	public HttpServletResponse getServletResponse() 
	{
		return response;
	}
	public void setServletResponse(HttpServletResponse response)
	{
		this.response = response;
	}	
}
