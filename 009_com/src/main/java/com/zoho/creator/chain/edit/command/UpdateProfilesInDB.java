/*
 * Applies profile changes from a ProfilesUpdateContext to the persistence store of the admin
 * user's zuid. Create and update write the context's DataObject and copy the stored PROFILE_IDs
 * back into the action form, each ProfileContext and the main context. Delete removes a profile by
 * id, or by name for external deletes. After any action, every page component of the application
 * is marked as modified. Nothing runs when the context already holds errors.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UpdateProfilesInDB implements Filter {

	private static Logger logger = Logger.getLogger(UpdateProfilesInDB.class.getName());

	public boolean execute(Context paramContext) throws Exception {
		logger.log(Level.INFO, new StringBuilder().append("executing ").append(getClass()
				.getName()).toString());

		ProfilesUpdateContext mainContext = (ProfilesUpdateContext) paramContext;
		// With errors present, even the page-component timestamp refresh is skipped, yet the
		// method still returns false, so the chain continues.
		if (mainContext.getErrors().isEmpty()) {
			String zoidAsString = mainContext.getAdminUser().getZuidAsString();
			switch (mainContext.getAction()) {
				case CREATE :
				case UPDATE :
				case UPDATEFROMEXTERNAL :
				{
					// The DataObject returned by update is used because it carries the PROFILE_ID
					// values assigned on write.
					DataObject dob = AppCreatorUtil.getPersistence(zoidAsString).update(mainContext.getDataObject());
					if (mainContext.getActionForm() != null) {
						mainContext.getActionForm().setProfileId((Long) dob.getFirstValue("Profiles", "PROFILE_ID"));
					}
					Iterator<ProfileContext> profileContextsIterator = mainContext.getProfileContextsIterator();
					while (profileContextsIterator.hasNext()) {
						ProfileContext context = profileContextsIterator.next();
						// Each ProfileContext is matched to its written row by both NAME and TYPE;
						// a context with no match keeps its previous id.
						Row profilesRow = dob.getRow("Profiles",
								CDACriteria.get(new Column("Profiles", "NAME"), context.getName(), 0).and(
										new Column("Profiles", "TYPE"), context.getType(), 0));
						if (profilesRow != null) {
							context.setProfileId((Long) profilesRow.get("PROFILE_ID"));
						}
					}
					mainContext.setProfileId((Long) dob.getFirstValue("Profiles", "PROFILE_ID"));
					break;
				}
				case DELETE :
				{
					Long profileId = mainContext.getProfileId();
					AppCreatorUtil.getPersistence(zoidAsString).delete(new Criteria(new Column("Profiles", "PROFILE_ID"),
							profileId, 0));
					Long appId=mainContext.getAppId();
					Properties applicationProperties =ApplicationProperties.getAppProperties(null, appId);
					// Only connect accounts keep a default profile id in the app properties, so
					// only they need it moved off the deleted profile.
					if(SpaceUtil.isConnectAccount()) {
						// 1205: the application's default profile
						String defaultProfileIdValue=(String)applicationProperties.get(1205);
						Long defaultProfileId=defaultProfileIdValue!=null ? Long.valueOf(defaultProfileIdValue) : null;
						// Example: property 1205 is "42" and profile 42 is deleted, so the
						// property becomes the transfer-to profile id as a string.
						if(defaultProfileId!=null && defaultProfileId.equals(profileId)) {
							ApplicationProperties.addOrUpdateAppProperty(null, appId, 1205, String.valueOf(mainContext.getTransferToProfileId()));
						}
					}
					break;
				}
				case DELETEFROMEXTERNAL :
					// Rows are matched by NAME from the action form alone, so every Profiles row
					// with that name in this persistence is removed.
					AppCreatorUtil.getPersistence(zoidAsString).delete(new Criteria(new Column("Profiles", "NAME"),
							mainContext.getActionForm().getName(), 0));
					break;
			}
			// The application is loaded through the zuid-scoped bean, and each of its page
			// component ids gets its modified time updated through TableUpdateManager.
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", zoidAsString);
			ZCApplication app = zohoCreatorBean.getApplication(mainContext.getAppId());
			List<Long> pageCompIds = app.getPageComponentIds();
			for (int i = 0; i < pageCompIds.size(); i++) {
				TableUpdateManager.getInstance().updateModifiedTime(pageCompIds.get(i));
			}
		}
		return false;
	}

	public boolean postprocess(Context paramContext, Exception paramException) {
		logger.log(Level.INFO, new StringBuilder().append("executing postprocess in ").append(getClass()
				.getName()).toString());
		return false;
	}

}
