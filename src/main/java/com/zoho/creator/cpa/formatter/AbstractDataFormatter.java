/*
 * Base formatter that resolves user ids to a user name, email id, first name or last name, using
 * three caller-supplied maps as caches in front of MetaDataProvider. The set methods install a map
 * and the putAll methods merge entries into it, so each map must be set before any lookup or merge
 * uses it. Each lookup returns an empty string for a null id or for a value the provider cannot
 * supply.
 */
package com.zoho.creator.cpa.formatter;

import com.zoho.creator.metaobject.formfield.FormFieldMeta;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.Map;

abstract public class AbstractDataFormatter implements DataFormatter {

	private Map<Long, String> userNamesMap;

	private Map<Long, String> emailIdsMap;

	/**
	 * Values are name arrays whose element 0 is read as the first name and element 1 as the last
	 * name, so one fetch serves both getters.
	 */
	private Map<Long, String[]> namesMap;

	@Override
	abstract public Object getFormattedValue(Object value, FormFieldMeta formFieldMeta) throws Exception;

	public void setUserNamesMap(Map<Long, String> userNamesMap) {
		this.userNamesMap = userNamesMap;
	}

	public void putAllUserNames(Map<Long, String> userNamesMap) {
		this.userNamesMap.putAll(userNamesMap);
	}

	private Map<Long, String> getUserNamesMap() {
		return userNamesMap;
	}

	public void setEmailIdsMap(Map<Long, String> emailIdsMap) {
		this.emailIdsMap = emailIdsMap;
	}

	public void putAllEmailIds(Map<Long, String> emailIdsMap) {
		this.emailIdsMap.putAll(emailIdsMap);
	}

	private Map<Long, String> getEmailIdsMap() {
		return emailIdsMap;
	}

	public void setNamesMap(Map<Long, String[]> namesMap) {
		this.namesMap = namesMap;
	}

	public void putAllNames(Map<Long, String[]> namesMap) {
		this.namesMap.putAll(namesMap);
	}

	private Map<Long, String[]> getNamesMap() {
		return namesMap;
	}

	protected String getUserName(Long userId) throws Exception {
		if (userId != null) {
			String userName = getUserNamesMap().get(userId);
			if (userName == null) {
				userName = MetaDataProvider.getInstance().getUserName(userId);
				// Storing "" for a missing name means the provider is asked only once per id, and
				// later calls hit the cache.
				userName = userName == null ? "" : userName;
				getUserNamesMap().put(userId, userName);
			}
			return userName;
		}
		return "";
	}

	protected String getEmailId(Long userId) throws Exception {
		if (userId != null) {
			String emailId = getEmailIdsMap().get(userId);
			if (emailId == null) {
				emailId = MetaDataProvider.getInstance().getEmailId(userId);
				emailId = emailId == null ? "" : emailId;
				getEmailIdsMap().put(userId, emailId);
			}
			return emailId;
		}
		return "";
	}

	protected String getFirstName(Long userId) throws Exception {
		String firstName = null;
		if (userId != null) {
			String[] name = getNamesMap().get(userId);
			// Unlike user names and email ids, a null name array is not cached, so each call for
			// that id queries the provider again.
			if (name == null) {
				name = MetaDataProvider.getInstance().getName(userId);
				if (name != null) {
					firstName = name[0];
					getNamesMap().put(userId, name);
				}
			}
			else {
				firstName = name[0];
			}
		}
		return firstName == null ? "" : firstName;
	}

	protected String getLastName(Long userId) throws Exception {
		String lastName = null;
		if (userId != null) {
			String[] name = getNamesMap().get(userId);
			if (name == null) {
				name = MetaDataProvider.getInstance().getName(userId);
				if (name != null) {
					lastName = name[1];
					getNamesMap().put(userId, name);
				}
			}
			else {
				lastName = name[1];
			}
		}
		return lastName == null ? "" : lastName;
	}
}
