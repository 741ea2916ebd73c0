package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientPortalUtil {
	private static final String TABLE_CUSTOMER_PORTALS = "Customer_Portals";
	private static final String TABLE_CUSTOMER_PORTAL_TEMPLATES = "Customer_Portal_Templates";

	/**
	 * Replaces all page and component shares of the portal user with the given lists. Both lists
	 * must be non-null. Two empty lists remove every existing share and add nothing. All new rows
	 * are built before any delete runs.
	 */
	public static void setPortalPermissions(ZCApplication app, Long portalUserId, List<Long> sharedPageIds, List<Long> sharedComponentIds) throws DataAccessException {
		DataObject entryTemp = DataAccess.constructDataObject();
		for (Long pageId : sharedPageIds) {
			Row row = new Row("My_Shared_Pages");
			row.set("PAGE_ID", pageId);
			row.set("USER_ID", portalUserId);
			entryTemp.addRow(row);
		}
		for (Long pageComponentId : sharedComponentIds) {
			Row row = new Row("My_Shared_Components");
			row.set("PAGE_COMPONENT_ID", pageComponentId);
			row.set("USER_ID", portalUserId);
			entryTemp.addRow(row);
		}
		// The application link is written only when at least one page or component is shared, so a
		// user with no shares keeps no User_Applications row.
		if (!sharedPageIds.isEmpty() || !sharedComponentIds.isEmpty()) {
			Row row = new Row("User_Applications");
			row.set("APPLICATION_ID", app.getApplicationId());
			row.set("USER_ID", portalUserId);
			entryTemp.addRow(row);
		}
		// Replace the user's existing shares with the given ones
		ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("My_Shared_Pages", "USER_ID"), portalUserId, 0));
		ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("My_Shared_Components", "USER_ID"), portalUserId, 0));
		// Matches on USER_ID alone, so this removes the user's rows for every application, not
		// only this one.
		ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("User_Applications", "USER_ID"), portalUserId, 0));
		ZohoCreatorUtil.getPersistenceLite().add(entryTemp);
	}

	/**
	 * Moves every Active portal to InActive; portals in other states are left as they are. A null
	 * sharedBy uses the default persistence.
	 */
	public static void disableAllCustomerPortals(String sharedBy) throws DataAccessException {
		UpdateQuery uq = new UpdateQueryImpl(TABLE_CUSTOMER_PORTALS);
		uq.setCriteria(new Criteria(new Column(TABLE_CUSTOMER_PORTALS, "STATUS"), "Active", 0));
		uq.setUpdateColumn("STATUS", "InActive");
		if (sharedBy != null) {
			ZohoCreatorUtil.getPersistence(sharedBy).update(uq);
		} else {
			ZohoCreatorUtil.getPersistence().update(uq);
		}
	}

	/**
	 * Returns an empty JSON when the application has no portal row. Otherwise the result always
	 * carries sender and replyto.
	 */
	public static JSONObject getEmailTemplateJson(String appLinkName, Integer type, HttpServletRequest request) throws DataAccessException, JSONException, Exception {
		DataObject dob = getCustomerPortalDobj(appLinkName, null);
		Row row = dob.getRow("Customer_Portals");
		JSONObject contentJson = new JSONObject();
		if (row != null) {
			Long portalId = (Long) row.get("PORTAL_ID");
			SelectQuery sq = new SelectQueryImpl(new Table(TABLE_CUSTOMER_PORTAL_TEMPLATES));
			sq.addJoin(new Join(TABLE_CUSTOMER_PORTAL_TEMPLATES, "Email_Templates", new String[] { "TEMPLATE_ID" }, new String[] { "EMAIL_TEMPLATE_ID" }, 1));
			Criteria criteria = new Criteria(new Column(TABLE_CUSTOMER_PORTAL_TEMPLATES, "PORTAL_ID"), portalId, 0);
			criteria = criteria.and(new Criteria(new Column(TABLE_CUSTOMER_PORTAL_TEMPLATES, "TEMPLATE_TYPE"), type, 0));
			sq.setCriteria(criteria);
			Column wildColumn = new Column(null, "*");
			sq.addSelectColumn(wildColumn);
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(sq);
			// With no stored template for this portal and type, a default is generated instead.
			if (dobj.isEmpty()) {
				if (AuthUtil.isPlatform()) {
					// Type 1 means invite; any other value is treated as reset password.
					String messageForTemplateType = type.intValue() == 1 ? ServiceConstants.EmailTemplateType.PORTAL_INVITE.getStringValue() : ServiceConstants.EmailTemplateType.PORTAL_RESET_PASSWORD.getStringValue();
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getDeveloperScopeId().toString());
					ZCApplication developerApp = zohoCreatorBean.getApplication(appLinkName);
					ZCService zcservice = zohoCreatorBean.getService(developerApp.getApplicationId());
					contentJson = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(messageForTemplateType), zcservice, AuthUtil.getDeveloperScopeId().toString()).generateContentJSON(false);
				} else {
					Locale superAdminLocale = CreatorIAMUtil.getUserByZuid(ZCAccountUsers.getInstance().getSuperAdminZuid()).getUserLocale();
					contentJson = getDefaultEmailTemplateJson(type.intValue(), request, superAdminLocale);
				}
			} else {
				// Only the first joined Email_Templates row is used.
				Row templateRow = dobj.getRow("Email_Templates");
				Long fileId = (Long) templateRow.get("EMAIL_CONTENT");
				TemplatesUtil temp = TemplatesUtil.getInstance();
				String templatecontent = temp.getFileContent(fileId);
				contentJson = new JSONObject(templatecontent);
			}
			Long adminUserId = (Long) row.get("ADMINISTRATOR");
			HashMap<String, String> adminDetails = getAdminDetails(adminUserId);
			// A missing FROM_EMAIL or REPLYTO_EMAIL falls back to the portal administrator's
			// email.
			String fromEmail = row.get("FROM_EMAIL") != null ? (String) row.get("FROM_EMAIL") : adminDetails.get("email");
			boolean isFromEmail = true;
			fromEmail = resolvePortalSenderMail(fromEmail, isFromEmail);
			String replyToEmail = row.get("REPLYTO_EMAIL") != null ? (String) row.get("REPLYTO_EMAIL") : adminDetails.get("email");
			isFromEmail = false;
			replyToEmail = resolvePortalSenderMail(replyToEmail, isFromEmail);
			// These overwrite any sender or replyto already present in the template content.
			contentJson.put("sender", fromEmail);
			contentJson.put("replyto", replyToEmail);
		}
		return contentJson;
	}

	/**
	 * Without a super admin locale, the request locale is used, or English when the request is
	 * null.
	 */
	public static JSONObject getDefaultEmailTemplateJson(int type, HttpServletRequest request) throws Exception {
		return getDefaultEmailTemplateJson(type, request, null);
	}

	// Locale preference: request, then super admin's locale, then English
	public static JSONObject getDefaultEmailTemplateJson(int type, HttpServletRequest request, Locale superAdminLocale) throws Exception {
		Locale locale = request != null ? request.getLocale() : superAdminLocale != null ? superAdminLocale : Locale.ENGLISH;
		return getDefaultEmailTemplateJson(type, locale);
	}

}
