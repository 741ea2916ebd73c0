/*
 * Holds one group's directory-search settings: organisation id, group id, base search domain,
 * search filter and scope. It can be built from a Bean of strings or from a LDAP_Group database
 * row, and save writes it back to that table. Name, description and member count are not stored
 * here; each getter fetches them live through the IAM group API using groupId.
 */
package com.zoho.creator.onpremise.ldap;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Group {
	public static final Logger LOGGER = Logger.getLogger(Group.class.getName());
	/**
	 * LDAP filter syntax that matches entries whose objectClass is either user or person.
	 */
	public static final String DEFAULT_FILTER="(|(objectClass=user)(objectClass=person))";

	/**
	 * Scope travels as its ordinal (OBJECT=0, ONE_LEVEL=1, SUBTREE=2) in rows, beans and setters,
	 * so reordering these constants would change the meaning of stored values.
	 */
	public static enum Scope { OBJECT, ONE_LEVEL, SUBTREE };
	private long orgId;
	private long groupId;
	private String baseSearchDomain;
	private String searchFilter = "";
	private Scope scope;

	public long getZGID() {
		return groupId;
	}
	public String getBaseSearchDomain() {
		return baseSearchDomain;
	}
	public String getSearchFilter() {
		return searchFilter;
	}

	/**
	 * Unlike the name and description getters, an IAMException propagates here instead of being
	 * logged.
	 */
	public String getUserCount() throws IAMException {	
		return String.valueOf(IAMProxy.getInstance().getGroupAPI().getGroup(groupId).getMemberCount());
	}

	public int getScope() {
		return scope.ordinal();
	}

	/**
	 * Logs and returns null on IAMException, so callers must handle a null name.
	 */
	public String getGroupName() {
		try {
			return IAMProxy.getInstance().getGroupAPI().getGroup(groupId).getGroupName();
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE,"ERROR FETCHING GROUP NAME",e);
		}
		return null;
	}


	public String getGroupDescription() {
		try {
			return IAMProxy.getInstance().getGroupAPI().getGroup(groupId).getDescription();
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE,"ERROR FETCHING GROUP DESCRIPTION",e);
		}
		return null;
	}

	public boolean getIsProcessing() {
		return DirectoryManager.getInstance().get(orgId).getIsProcessing();
	}

	public long getOrgId(){
		return orgId;
	}

	public String getDirectoryName() {
		return Util.getOrgDisplayName(orgId);
	}

	public void setSearchFilter(String searchFilter) {
		this.searchFilter = searchFilter;
	}

	public void setBaseSearchDomain(String baseSearchDomain) {
		this.baseSearchDomain = baseSearchDomain;
	}

	
	public void setScope(int scope) {
		// An out-of-range index such as 3 throws ArrayIndexOutOfBoundsException.
		this.scope = Scope.values()[scope];
	}

	/**
	 * Every bean value is a string, so a non-numeric id or scope throws NumberFormatException.
	 */
	public Group(Bean bean){
		this.groupId = Long.parseLong(bean.getGroupId());
		this.searchFilter = bean.getFilter();
		this.baseSearchDomain = bean.getBaseDomain();
		this.orgId = Long.parseLong(bean.getOrgId());
		this.scope = Scope.values()[Integer.parseInt(bean.getScope())];
	}

	public Group(Row row) {
		this.orgId = row.getLong("ORG_ID");
		this.groupId = row.getLong("GROUP_ID");
		this.baseSearchDomain = row.getString("BASE_DOMAIN");
		this.searchFilter = row.getString("FILTER");
		this.scope = Scope.values()[row.getInt("SCOPE")];
	}

	/**
	 * Failures are logged and swallowed, so the caller gets no signal that nothing was stored.
	 */
	public void save() {
		try {
			Row row = new Row("LDAP_Group");
			row.set("GROUP_ID", this.groupId);
			row.set("ORG_ID",this.orgId);
			row.set("FILTER", this.searchFilter);
			row.set("BASE_DOMAIN", this.baseSearchDomain);
			row.set("SCOPE", this.scope.ordinal());
			// Updating on a duplicate primary key lets the same call both create and edit a group.
			InsertQueryImpl insertQuery = new InsertQueryImpl("LDAP_Group", 1, InsertQueryImpl.Condition.ON_DUPLICATE_PK_UPDATE);
			insertQuery.addRow(row);
			AppCreatorUtil.getPersistence().add(insertQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR SAVING THE LDAP GROUP ",e);
		}
	}

	public void delete() {
		try {
			AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("LDAP_Group","GROUP_ID"), this.groupId, 0));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"ERROR DELETING THE LDAP GROUP",e);
		}
	}

    /**
     * Case-insensitive prefix match, so "sal" matches "Sales Team". An empty filter matches any
     * group whose name could be fetched, and a null name gives false.
     */
    public boolean hasMatchingCriteria(String queryFilter) {
        String groupName = this.getGroupName();
        return groupName != null && groupName.toLowerCase().startsWith(queryFilter.toLowerCase());
    }
}
