/*
 * Carries the state of a request that changes org users' permissions: the servlet request with its
 * locale and IP address, a delegate context for user identity, the target email ids, a permission
 * string and the submitted form. All identity getters forward to the delegate. Email ids and
 * permissions fall back to the form when they are not set directly. The email ids drive a cached
 * database lookup of the matching users together with their permission rows.
 */
package com.zoho.creator.chain.edit.context;

import com.adventnet.appcreator.forms.OrgAccountForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.chain.context.BaseContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;

public class UsersPermissionContext extends BaseContext{

	private HttpServletRequest request;
	 private Locale locale ;
	 private String ipAddress;
	 /**
	  * Delegate for every identity getter below; while it is null each of them returns null.
	  */
	 private BaseContext baseContext;
	 private List<UserContext> userContexts =new ArrayList<UserContext>();
	 /**
	  * Filled by the first getDataObject call; later changes to the email ids do not refresh it.
	  */
	 private DataObject dataObject = null;
	 private String emailIds = null;
	 private String permissions = null;
	 private OrgAccountForm actionForm = null;
	 
	/**
	 * The locale and IP address are derived here, so they keep the values of the request passed to
	 * the most recent call.
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
		this.locale = AppCreatorUtil.getLocale( request );
		this.ipAddress = AppCreatorUtil.getIPAddress( request );
	}
	public HttpServletRequest getRequest() {
		return this.request ;
	}
	
	public void setBaseContext( BaseContext baseContext) 
	{
		this.baseContext = baseContext;
	}
	
	@Override
	public String getAdminUserMailId() 
	{
		if(this.baseContext != null)
			return baseContext.getAdminUserMailId();
		else
			return null;
	}
	
	@Override
	public String getLoginUserMailId()
	{
		if(this.baseContext != null)
			return baseContext.getLoginUserMailId();
		else
			return null;
	}
	
	@Override
	public String getLoginUserName()
	{
		if(this.baseContext != null)
			return baseContext.getLoginUserName();
		else
			return null;
	}
	
	@Override
	public  String getSharedBy()
	{
		if(this.baseContext != null)
			return baseContext.getSharedBy();
		else
			return null;
	}
	
	@Override
	public String getSharedByDisp()
	{
		if(this.baseContext != null)
			return baseContext.getSharedByDisp();
		else
			return null;
	}
	
	@Override
	public String getLoginUserZuid() 
	{
		if(this.baseContext != null)
			return baseContext.getLoginUserZuid();
		else
			return null;
	}
	
	
	@Override
	public BaseContext.ZCUser getLoginUser()
	{
		if(this.baseContext != null)
			return baseContext.getLoginUser();
		else
			return null;
	}
	@Override
	public BaseContext.ZCUser getAdminUser()
	{
		if(this.baseContext != null)
			return baseContext.getAdminUser();
		else
			return null;
	}
	
	/**
	 * Builds the query only once. It selects every column of MyUsers joined to User_Permissions on
	 * USER_ID, filters EMAIL_ID against the email ids, and runs in the persistence of the admin
	 * user's ZUID. Before the first call a base context with an admin user is needed, plus either
	 * email ids or an action form.
	 */
	public DataObject getDataObject() throws Exception {
		if (dataObject == null) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addJoin(new Join("MyUsers", "User_Permissions",
					new String[] { "USER_ID" }, new String[] { "USER_ID" },
					1));
			Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"),
					(this.getEmailIds().split(",")), 8);
			selectQuery.setCriteria(cri);
			DataObject result = AppCreatorUtil.getPersistence(
					this.getAdminUser().getZuidAsString()).get(selectQuery);
			this.dataObject = result;
		}
		return this.dataObject;
	}

	public void setEmailIds(String emailIds) {
		this.emailIds = emailIds;

	}

	public String getEmailIds() {

		// Falls back to the form's email ids and stores them, so later calls no longer read the
		// form.
		if (this.emailIds == null) {
			this.emailIds = getActionForm().getEmailIds();
		}
		return this.emailIds;
	}

	public void setPermissions(String permissions) {
		this.permissions = permissions;

	}

	public String getPermissions() throws JSONException {

		// When nothing was set, the value is rebuilt from the form on every call and never stored.
		if (this.permissions == null) {
			// bit flags: 1 = create app, 2 = manage users, 4 = subscription
			Integer permission = 0;
			if (getActionForm().getIsCreateApp()) {
				permission = permission | 1;
			}
			if (getActionForm().getIsManageUsers()) {
				permission = permission | 2;
			}
			if (getActionForm().getIsSubscription()) {
				permission = permission | 4;
			}

			// Hex of the ORed bits: for example, create app plus subscription gives 1|4 = 5, which
			// is "5". With no flag set the result is "0".
			return Integer.toHexString(permission);
		} else {
			return this.permissions;
		}

	}
	
	public OrgAccountForm getActionForm() {
		return actionForm;
	}

	public void setActionForm(OrgAccountForm actionForm) {
		this.actionForm = actionForm;

	}
}
