/*
 * Saves white-label settings for the current user's space: the top and bottom bar flags, the
 * sign-out URL, the image URL, and an uploaded logo and favicon. When the custom domain feature
 * applies, it also saves custom domain properties. The request first yields the space id and any
 * uploaded files keyed by form field. The rebranding settings row is then written, followed by the
 * domain properties. Paths of replaced files gather in one shared list and are removed from the
 * file store last.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Because execute is overridden, every request mapped here runs the same save and redirect, and no
 * method dispatch by parameter takes place.
 */
public class SaveCustomDomainSettings extends DispatchAction {

	private static Logger logger = Logger.getLogger(SaveCustomDomainSettings.class.getName());

	/**
	 * Any exception from lookup, upload or persistence is logged and rethrown as a
	 * ServletException, so the redirect is returned only after a complete run.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		String loginUser = null;
		CreatorUser user = CreatorIAMUtil.getCurrentUser();

		try {

			if (user != null) {
				// The space id of the admin ZUID is the key passed to the persistence, bean and
				// domain helpers. Without a current user it stays null, nothing is saved, and the
				// redirect still happens.
				loginUser = Long.toString(SpaceUtil.getSpaceIdForAdminZuid(Long.valueOf(user.getZUID())));
			}
			String loginUserDisp = (String) request.getAttribute("loginUserDisp");

			if (loginUser != null) {

				// Holds "/"-prefixed store paths of files replaced in this request. They are
				// deleted only at the end, after the database writes have succeeded, because an
				// exception skips that step.
				List oldLogo = new ArrayList();
				boolean isCustomDomainEnabled = false;
				boolean isRebrandingFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.REBRANDING);

				// feature id 11: custom domain
				if (FeatureUtil.isFeatureEnabled(11)) {
					HashMap domainMap = (HashMap) request.getAttribute("domainMap");
					// Custom domain applies only when domainMap marks the user as admin and STATUS
					// equals INSTALLED. A null IS_ADMIN short-circuits before STATUS is unboxed.
					if ((domainMap.get("IS_ADMIN") != null) && ((Boolean) domainMap.get("IS_ADMIN")) && (((Integer) domainMap.get("STATUS")).intValue() == GAppsIntegrationUtil.INSTALLED)) {
						isCustomDomainEnabled = true;
					}
				}

				Persistence persis = AppCreatorUtil.getPersistence(loginUser);
				ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(loginUser);
				HashMap fileMap = new HashMap();
				// Uploaded items are indexed by form field name. If two items share a field name,
				// the later one replaces the earlier one in fileMap.
				if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
					List<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
					Iterator fileListItr = filesList.iterator();
					while (fileListItr.hasNext()) {
						UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
						String labelName = fileItem.getFieldName();
						fileMap.put(labelName, fileItem);
					}
				}
				if (isRebrandingFeatureEnabled || isCustomDomainEnabled) {

					// Boolean.valueOf yields false for an absent parameter or for any value other
					// than "true", ignoring case.
					Boolean bottomBar = Boolean.valueOf(request.getParameter("bottomBar"));
					Boolean topBar = Boolean.valueOf(request.getParameter("topBar"));
					String url = request.getParameter("url");
					String imgUrl = request.getParameter("imgUrl");

					String logo = null;
					String favIcon = null;

					// Each upload returns the stored path that the settings row keeps. The path
					// stays null when that field had no file, which leaves the existing value
					// untouched below.
					if (fileMap.get("uploadFile") != null) {

						UploadedFileItem fileItem = (UploadedFileItem) fileMap.get("uploadFile");
						logo = bean.UploadFileToStore(loginUserDisp, fileItem.getUploadedFile(), fileItem.getFieldName());

					}
					if (fileMap.get("uploadFavIcon") != null) {

						UploadedFileItem fileItem = (UploadedFileItem) fileMap.get("uploadFavIcon");
						favIcon = bean.UploadFileToStore(loginUserDisp, fileItem.getUploadedFile(), fileItem.getFieldName());

					}

					DataObject userSetDObj = persis.get("UserSettings", new Criteria(new Column("UserSettings", "USER_ID"), "-1", 1));
					// getRow returns the first matching row, so at most one settings row is
					// edited. When there is none, a new row is added.
					Row userRow = userSetDObj.getRow("UserSettings");
					if (userRow != null) {

						userRow.set("IS_BOTTOMBAR", bottomBar);
						userRow.set("IS_TOPBAR", topBar);
						userRow.set("SIGNOUT_URL", url.trim());
						userRow.set("IMAGE_URL", imgUrl.trim());
						if (logo != null) {

							// The previous logo path is recorded before it is overwritten so its
							// file can be removed from the store afterwards.
							if (userRow.get("LOGO") != null) {
								oldLogo.add("/" + (String) userRow.get("LOGO"));
							}
							userRow.set("LOGO", logo);

						}
						if (favIcon != null) {

							if (userRow.get("FAV_ICON") != null) {
								oldLogo.add("/" + (String) userRow.get("FAV_ICON"));
							}
							userRow.set("FAV_ICON", favIcon);

						}

						userSetDObj.updateRow(userRow);

					} else {

						userRow = new Row("UserSettings");
						userRow.set("IS_BOTTOMBAR", bottomBar);
						userRow.set("IS_TOPBAR", topBar);
						userRow.set("SIGNOUT_URL", url);
						userRow.set("IMAGE_URL", imgUrl);
						if (logo != null) {
							userRow.set("LOGO", logo);
						}
						if (favIcon != null) {
							userRow.set("FAV_ICON", favIcon);
						}
						userSetDObj.addRow(userRow);

					}
					// One update call writes either the modified row or the newly added row.
					persis.update(userSetDObj);

				}
				if (isCustomDomainEnabled) {
					String domain = request.getParameter("domain");
					// The domain passed to DomainUtil comes from the login user's email through
					// ShareUtil.
					domain = ShareUtil.getDomainName((String) request.getAttribute("loginUserEmail"));
					String subDomain = request.getParameter("subDomain");
					HashMap props = new HashMap();
					// Every configured property key is copied from the request, so a parameter
					// that was not sent is stored as a null value.
					for (String key : DataModelConstants.CUSTOM_DOMAIN_PROPERTIES) {

						String param = request.getParameter(key);

						props.put(key, param);

					}

					if (fileMap.get("uploadFavIcon") != null) {

						String icon = null;
						UploadedFileItem fileItem = (UploadedFileItem) fileMap.get("uploadFavIcon");
						icon = bean.UploadFileToStore(loginUserDisp, fileItem.getUploadedFile(), fileItem.getFieldName());

						if (icon != null) {
							props.put("favIcon", icon);
							// The currently stored favicon is read before the update so that its
							// file joins the deletion list.
							String storedIcon = DomainUtil.getCustomDomainProperties(loginUser, subDomain, domain).get("favIcon");
							if (storedIcon != null) {
								oldLogo.add("/" + storedIcon);
							}
						}

					}
					DomainUtil.updateCustomDomainProperties(loginUser, domain, subDomain, props);

				}
				// The file count is updated for the replaced paths before those files are deleted
				// from the store.
				if (oldLogo.size() > 0) {

					BusinessUtil.updateFileCnt(loginUser, oldLogo, false);
					bean.DeleteFilesFromStore(loginUser, oldLogo);

				}

			}

		} catch (Exception ex) {

			logger.log(Level.SEVERE, "Error", ex);
			throw new ServletException(ex);
		}

		// The second argument makes this a client redirect to the rebranding section of the
		// dashboard.
		return new ActionForward(AppCreatorUtil.getServerPrefix(request) + "/userhome/dashboard#rebranding", true);

	}

}
