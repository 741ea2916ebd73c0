/*
 * Struts form for managing app users: holds the invited email ids, an invite type and a default
 * profile, and turns the profiles into label/value Properties for selection lists. getProfilesList
 * builds that list lazily from getProfiles and caches it, getDefaultProfileId falls back to its
 * last entry, and validate normalizes the email list but returns no errors.
 */
package com.adventnet.appcreator.forms;

import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Users management form implementation
 */
public class AppUsersForm extends ActionForm {
	private HashMap<String, MyAppUsers> appUsersMap;
	private List<Profiles> profiles;
	private ArrayList<Properties> profilesList;
	private Long defaultProfileId;
	private String inviteType;
	private String emailIds;

	public AppUsersForm() {
		profilesList = new ArrayList<Properties>();
		defaultProfileId = null;
		inviteType = null;
		emailIds = null;
		appUsersMap = new HashMap<String, MyAppUsers>();
	}

	public HashMap<String, MyAppUsers> getAppUsersMap()
	{
		return appUsersMap;
	}
	public Iterator<Profiles> getProfiles() {
		// An unset list yields an empty iterator, so callers need no null check.
		if (profiles != null) {
			return profiles.iterator();
		}
		return IteratorUtils.emptyIterator();
	}

	public ArrayList<Properties> getProfilesList() {
		// Filled only while empty, so later calls reuse the cached entries; with no profiles it
		// stays empty and is rebuilt on every call.
		if (profilesList.isEmpty()) {
			Iterator<Profiles> profiles = getProfiles();
			while (profiles.hasNext()) {
				Profiles profile = profiles.next();

				Properties properties = new Properties();
				properties.setProperty("label", profile.getName());
				properties.setProperty("value", profile.getProfileId()
						.toString());

				profilesList.add(properties);
			}
		}
		return profilesList;
	}

	public Long getDefaultProfileId() {
		// Falls back to the last listed profile: for ids 3 then 7 it becomes 7; it stays null when
		// there are no profiles.
		if (defaultProfileId == null && !getProfilesList().isEmpty()) {
			defaultProfileId = Long.parseLong(getProfilesList().get(
					getProfilesList().size() - 1).getProperty("value"));
		}
		return defaultProfileId;
	}

	public void setDefaultProfileId(Long defaultProfileId) {
		this.defaultProfileId = defaultProfileId;
	}

	public String getEmailIds() {
		return emailIds;
	}

	public void setEmailIds(String emailIds) {
		this.emailIds = emailIds;
	}

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Runs before request values are populated, putting inviteType back to "Selected".
		inviteType = "Selected";
	}

	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		ActionErrors errors = new ActionErrors();
		if (emailIds != null) {
			emailIds = emailIds.replaceAll("\n", ",");
			emailIds = emailIds.replaceAll(" , ", ",");
			emailIds = emailIds.replaceAll(", ", ",");
			emailIds = emailIds.replaceAll(" ,", ",");
		}
		return errors;
	}
}
