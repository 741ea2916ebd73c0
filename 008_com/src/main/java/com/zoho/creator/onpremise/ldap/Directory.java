/*
 * Holds one organization's LDAP directory settings and its group mappings, loads them from and
 * writes them back to the LDAP_Directory table, and reconciles IAM organization and group
 * membership against the users the directory returns. An instance is built either from a stored
 * row plus its group rows or from a Bean; save encrypts the password and upserts by primary key,
 * while the row constructor decrypts it. sync walks each Group in groupMap, adds or re-adds
 * matching users, drops group members no longer returned, then moves any organization user not
 * matched by any group to the super admin's organization. Status is pushed to the super admin
 * before and after a sync, and the finally block resets status to IDLE and saves.
 */
package com.zoho.creator.onpremise.ldap;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.iam.GroupMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LDAPAuthentication;
import com.adventnet.iam.OnpremiseIAMProxy;
import com.adventnet.iam.User;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.google.common.collect.Streams;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pushnotification.PushNotifier;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

import org.json.JSONObject;

public class Directory {

	private static final Logger LOGGER = Logger.getLogger(Directory.class.getName());

	/**
	 * The ordinal of these constants is what save writes to STATUS and what the row constructor
	 * indexes back, so reordering or inserting constants would remap stored rows.
	 */
	public static enum Status {IDLE, PROCESSING, DELETED}
	public static enum AuthenticationType {LOCAL, LDAP, SAML}
	/**
	 * Keyed by GROUP_ID; being a TreeMap, sync visits groups in ascending id order, and a
	 * duplicate id in the group rows keeps only the last row.
	 */
	private TreeMap<Long, Group> groupMap = new TreeMap<>();
	/**
	 * SimpleDateFormat is not thread-safe and this one is shared by all instances, so getLastSync
	 * locks on it; the pattern is day/month/year with a 12-hour clock and an AM/PM marker.
	 */
	private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd/MM/yyyy; hh:mma");
	private long orgId;
	private int directoryType;
	private String mailAttribute;
	private String logonAttribute;
	private String password;
	private Status status = Status.IDLE;
	/**
	 * Zero means never synced, which getLastSync renders as an empty string.
	 */
	private long lastSync = 0L;
	private long scheduleJobId;


	/**
	 * All fields and groups load inside one try, so a failure such as a decrypt error or an
	 * out-of-range STATUS index is only logged and leaves later fields at their defaults and no
	 * groups; a null groupIterator simply yields no groups.
	 */
	public Directory(Row row, Iterator<Row> groupIterator) {
		try {
			this.orgId = row.getLong("ORG_ID");
			this.directoryType = row.getInt("TYPE");
			this.mailAttribute = row.getString("MAIL_ATTRIBUTE");
			this.logonAttribute = row.getString("DISTINGUISHED_ATTRIBUTE");
			this.password = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, row.getString("PASSWORD"));
			this.status = Status.values()[row.getInt("STATUS")];
			this.scheduleJobId = row.getLong("SCHEDULE_ID");
			this.lastSync = row.getLong("LAST_SYNCED_TIME");

			while(groupIterator != null && groupIterator.hasNext()) {
				Row groupRow = groupIterator.next();
				groupMap.put(groupRow.getLong("GROUP_ID"), new Group(groupRow));
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR IN POPULATING LDAP DIRECTORY", e);
		}
	}

	/**
	 * Status stays IDLE, lastSync 0 and groupMap empty; the password is kept as given and
	 * encrypted only by save, and a non-numeric org id makes Long.parseLong throw.
	 */
	public Directory(Bean bean) {
		this.orgId = Long.parseLong(bean.getOrgId());
		this.mailAttribute = bean.getMailAttribute();
		this.logonAttribute = bean.getLogonAttribute();
		this.directoryType = bean.getDirectoryType();
		this.password = bean.getPassword();
	}

	/**
	 * Fetched from IAM on every call with no caching; returns null on IAMException, which
	 * getDomainController and getAuthenticationType check for.
	 */
	public LDAPAuthentication getLdapAuthentication() {
		try {
			return OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().getLDAPAuthentication(String.valueOf(orgId));
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "ERROR IN Getting LDAP AUTHENTICATION OBJECT", e);
			return null;
		}
	}

	public String getDirectoryName() {
		return Util.getOrgDisplayName(this.orgId);
	}

	public String getLastSync() {
		synchronized (DATE_FORMATTER) {
			return this.lastSync == 0L ? "" : DATE_FORMATTER.format(new Date(this.lastSync));
		}
	}

	public long getScheduleJobId() {
		return scheduleJobId;
	}

	public void setScheduleJobId(long scheduleJobId) {
		this.scheduleJobId = scheduleJobId;
	}

	public String getMailAttribute() {
		return mailAttribute;
	}

	public String getLogonAttribute() {
		return logonAttribute;
	}

	public int getDirectoryType() {
		return directoryType;
	}

	public void setMailAttribute(String mailAttribute) {
		this.mailAttribute = mailAttribute;
	}

	public void setLogonAttribute(String logonAttribute) {
		this.logonAttribute = logonAttribute;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDirectoryType(int directoryType) {
		this.directoryType = directoryType;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * SAML takes precedence over LDAP sign-in, and LOCAL is the fallback; null comes back when the
	 * LDAP object is unavailable or IAM fails, which hasMatchingCriteria turns into the string
	 * "null".
	 */
	public AuthenticationType getAuthenticationType() {
		try {
			AccountsProto.Account.AuthDomain.Saml saml = IAMProxy.getInstance().getOrgAPI().getSaml(String.valueOf(orgId));
			if(saml != null && saml.getIsSamlEnabled()) {
				return AuthenticationType.SAML;
			}
			LDAPAuthentication ldapAuthentication = getLdapAuthentication();
			if(ldapAuthentication == null) {
				return null;
			}
			if(ldapAuthentication.isADSigninEnabled()) {
				return AuthenticationType.LDAP;
			}
			return AuthenticationType.LOCAL;
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "error retrieving the domain Controller", e);
			return null;
		}

	}

	public String getDomainController() {
		LDAPAuthentication ldapAuthentication = getLdapAuthentication();
		return ldapAuthentication == null ? "" : ldapAuthentication.getDomainController();
	}

	public Long getOrgId() {
		return orgId;
	}

	/**
	 * True for both PROCESSING and DELETED, not only while a sync runs.
	 */
	public boolean getIsProcessing() {
		return status != Status.IDLE;
	}

	public Status getStatus() {
		return status;
	}

	/**
	 * Returns the live map, so changes made through it are what sync iterates.
	 */
	public TreeMap<Long, Group> getGroupMap() {
		return groupMap;
	}

	/**
	 * Returns 0 on any failure, in which case sync's removal of the admin from orgUsers removes
	 * nothing.
	 */
	public long getAdminZUID() {
		try {
			return IAMProxy.getInstance().getOrgAPI().getOrg(orgId).getOrgContact();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR IN Getting Admin ZUID", e);
		}
		return 0L;
	}

	/**
	 * ON_DUPLICATE_PK_UPDATE makes this an insert-or-update of the row for this org; groups are
	 * not written here, and errors are logged, not thrown.
	 */
	public void save() {
		try {
			Row row = new Row("LDAP_Directory");
			row.set("ORG_ID", orgId);
			row.set("TYPE", directoryType);
			row.set("MAIL_ATTRIBUTE",mailAttribute);
			row.set("DISTINGUISHED_ATTRIBUTE",logonAttribute);
			row.set("PASSWORD", CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, password));
			row.set("STATUS", status.ordinal());
			row.set("LAST_SYNCED_TIME", lastSync);
			row.set("SCHEDULE_ID", scheduleJobId);
			InsertQueryImpl query = new InsertQueryImpl("LDAP_Directory",1, InsertQueryImpl.Condition.ON_DUPLICATE_PK_UPDATE);
			query.addRow(row);
			AppCreatorUtil.getPersistence().add(query);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR SAVING THE LDAP Directory", e);
		}
	}

	public void delete() {
		try {
			AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("LDAP_Directory", "ORG_ID"), orgId, 0));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR DELETING THE Directory", e);
		}
	}

	/**
	 * synchronized keeps two syncs of the same instance from interleaving; lastSync is stamped
	 * before work begins, so it records the start time even when the sync fails.
	 */
	public synchronized void sync() {
		var syncLogger = Logger.getLogger("ldap");
		var iamAPI = new IamAPIExecutor(true);
		this.lastSync = System.currentTimeMillis();
		syncLogger.log(Level.INFO, "\n\n\nSYNCING STARTED FOR {0} DIRECTORY  :: {1} ::", new Object[] {getDirectoryName(),getLastSync()});
		sendStatus();
		LdapContext ldapContext = null;
		// try-with-resources closes the directory connection however the block exits; a connection
		// failure surfaces as the DirectoryException handled below.
		try(var directoryContext = new DirectoryContext(getDomainController(), getLdapAuthentication().getUserName(), password, getLdapAuthentication().isSSLConnection())) {
			// Organization of the super admin, where users removed from this org are reassigned.
			long parentOrgId = iamAPI.getUser(String.valueOf(ZCAccountUsers.getInstance().getSuperAdminEmail())).getZOID();
			// Starts as every user of this org; each user matched in any group is removed, and
			// whatever remains after all groups is taken out of the org, so the admin is removed
			// first to keep them.
			Map<Long, String> orgUsers = Streams.stream(iamAPI.getOrgUsersIterator(orgId)).collect(Collectors.toMap(User::getZUID, User::getVerifiedPrimaryEmail));
			orgUsers.remove(getAdminZUID());
			// Emails of users newly added or re-added, sent to Util.addCreatorUser in batches of
			// up to 100.
			var usersToBeAdded = new StringJoiner(",");
			int newUserCount = 0;



			for(Group ldapGroup: groupMap.values()) {
				try {
					// Moderators are left out, so they never end up in groupUsers and are never
					// deleted from the group by this sync.
					Iterator<GroupMember> groupMembersIterator = Iterators.filter(iamAPI.getGroupMembersIterator(ldapGroup.getZGID()), member -> member.isModerator() == false);
					List<Long> groupUsers = Lists.newArrayList(Iterators.transform(groupMembersIterator, member -> member.getZUID()));

					// An empty group filter falls back to matching any user or person object.
					Map<String, String> userDetails = directoryContext.getLDAPUsers(ldapGroup.getSearchFilter().isEmpty() ? "(|(objectClass=user)(objectClass=person))" : ldapGroup.getSearchFilter(), ldapGroup.getBaseSearchDomain(), mailAttribute, logonAttribute, ldapGroup.getScope());
					// Nothing is skipped here: with no users, every non-moderator member stays in
					// groupUsers and is deleted from the group below.
					if(userDetails.isEmpty()) {
						syncLogger.log(Level.INFO, "NO USERS HAS BEEN FETCHED FOR GROUP {0} PLEASE CHECK IF A VALID FILTER OR BASE DOMAIN IS CONFIGURED. NOTE THAT :- ANY USERS SYNCED BEFORE, WOULD BE REMOVED", new Object[] {ldapGroup.getGroupName()});
					}
					syncLogger.log(Level.INFO, "NUMBER OF USERS FETCHED FOR {0} GROUP :: {1} :: ", new Object[] {ldapGroup.getGroupName(), userDetails.size()});
					for (Map.Entry<String, String> user : userDetails.entrySet()) {

						long userZuid = 0L;
						// Keys are emails, lowercased before lookup; values are logon names,
						// stored as a user property.
						String userMail = user.getKey().toLowerCase();
						String logonName = user.getValue();
						User iamUser = null;

						try {
							// Any lookup error is treated as user not found and falls to the
							// create-or-reject branch.
							try {
								iamUser = iamAPI.getUser(userMail);
							} catch (Exception e) {
								LOGGER.log(Level.INFO, "User Not Found in IAM", e);
							}

							if (iamUser != null) {
								userZuid = iamUser.getZUID();
								// Only a non-super-admin user marked deleted is re-added to the
								// batch, and moved into this org first if they belong to another;
								// other existing users only get their logon property refreshed.
								if(iamUser.isOrgSuperAdmin() == false && Util.isUserDeleted(userMail)) {
									if (iamUser.getZOID() != orgId) {
										iamAPI.moveUserAcrossOrg(iamUser, orgId, 0);
									}
									usersToBeAdded.add(userMail);
									newUserCount++;
								}
								iamAPI.addUserProperty(userZuid, logonName);
							} else if (IAMUtil.isValidEmailId(userMail)) {
								userZuid = iamAPI.addUserToOrg(userMail, String.valueOf(orgId), logonName);
								iamAPI.addUserProperty(userZuid, logonName);
								usersToBeAdded.add(userMail);
								newUserCount++;
							} else {
								syncLogger.log(Level.INFO, String.format("%-50s %-50s", userMail, "EMAIL ID CONTAINS INVALID CHARACTERS"));
							}

							// userZuid stays 0 for a rejected email; otherwise the user joins the
							// group only if not already a member.
							if ((userZuid != 0L) && (!groupUsers.contains(userZuid))) {
								iamAPI.addMemberInGroup(ldapGroup.getZGID(), userZuid);
								syncLogger.log(Level.INFO, String.format("%-50s %-50s", userMail, "USER HAS BEEN ADDED SUCCESSFULLY"));
							}
							// userZuid boxes to Long, so List.remove(Object) drops the value
							// rather than an index; what remains in groupUsers afterwards is
							// members no longer in the directory.
							groupUsers.remove(userZuid);
							orgUsers.remove(userZuid);
							// Flushes every 100 new users; for 250 this sends two batches of 100
							// here and the last 50 after the loop.
							if(newUserCount >= 100) {
								Util.addCreatorUser(usersToBeAdded.toString());
								usersToBeAdded = new StringJoiner(",");
								newUserCount = 0;
							}
						} catch (Exception e) {
							syncLogger.log(Level.INFO, String.format("%-50s %-50s", userMail, "SOME ERROR OCCURRED"));
							LOGGER.log(Level.SEVERE, "ERROR IN PROCCESSING USER " + userMail, e);
						}
					}
					if(groupUsers.isEmpty() == false) {
						iamAPI.deleteMembersFromGroup(ldapGroup.getZGID(), groupUsers.toArray(new Long[groupUsers.size()]));
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "ERROR IN SYNCING Group", e);
				}
			} // for groupMap.

			if(usersToBeAdded.length() > 0) {
				Util.addCreatorUser(usersToBeAdded.toString());
			}
			if(orgUsers.isEmpty() == false) {
                var toDeleteZuids = new ArrayList<Long>();
                var toDeleteEmails = new ArrayList<String>();
				// Only users whose removal from the org succeeds are collected, so a failure
				// leaves that user out of markAsDeleted.
				orgUsers.forEach((zuid, email) -> {
					try {
						iamAPI.removeUserFromOrg(zuid, orgId);
						toDeleteZuids.add(zuid);
						toDeleteEmails.add(email);
						iamAPI.assignUserToOrg(zuid, parentOrgId, 0);
						syncLogger.log(Level.INFO, String.format("%-50s %-50s", ZCAccountUsers.getInstance().getEmailFromZuid(zuid), "USER HAS BEEN REMOVED"));
					} catch(Exception e) {
						syncLogger.log(Level.INFO, String.format("%-50s %-50s", email, "ERROR IN REMOVING USER"));
						LOGGER.log(Level.SEVERE, "Error in moving this to parent org :: " + email, e);
					}
				});
                var size = toDeleteZuids.size();
                // Marks deletions in slices of 100; with 250 users the slices are 0 to 100, 100 to
                // 200 and 200 to 250.
                for(int i = 0;i < size;i += 100) {
                    int subListSize = Math.min(size, i+100);
                    Util.markAsDeleted(toDeleteEmails.subList(i, subListSize), toDeleteZuids.subList(i, subListSize));
                }
			}
		} catch(DirectoryException e) {
			syncLogger.log(Level.INFO, "CANNOT CONNECT TO {0} PLEASE CHECK IF SERVER IS REACHABLE AND CREDENTIALS ARE CORRECT", new Object[] {getDirectoryName()});
			LOGGER.log(Level.INFO, "Error in LDAP sync for " + getDirectoryName(), e);
		} catch (Exception e) {
			syncLogger.log(Level.INFO, "SOMETHING WENT WRONG WILL TRY TO SYNC {0} DIRECTORY", new Object[] {getDirectoryName()});
			LOGGER.log(Level.SEVERE, "ERROR IN SYNCING LDAP DIRECTORY", e);
		} finally {
			if(ldapContext != null) {
				try {
					ldapContext.close();
				} catch (NamingException e) {}
			}
			setStatus(Status.IDLE);
			save();
			sendStatus();
		}
		
		syncLogger.log(Level.INFO, "SYNCING COMPLETED FOR {0} DIRECTORY ", new Object[] {getDirectoryName()});
	} //Sync mehtod.

	/**
	 * Sends orgId and the status name to the super admin; failures are only logged.
	 */
	private void sendStatus() {
		try {
			JSONObject jsonMessage = new JSONObject();
			jsonMessage.put("orgId", orgId);
			jsonMessage.put("status", status.toString());

			PushNotifier.getInstance().sendCustomMessage(String.valueOf(ZCAccountUsers.getInstance().getSuperAdminZuid()), jsonMessage);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR IN SENDING STATUS", e);
		}
	}

	/**
	 * The filter matches a case-insensitive prefix of the display name or a case-sensitive
	 * substring of the domain controller, and an empty filter matches everything; the option
	 * matches "ALL" or the exact type name such as "LDAP".
	 */
	public boolean hasMatchingCriteria(String queryFilter, String queryOption) {

		boolean filterMatches = queryFilter.isEmpty() || getDirectoryName().toLowerCase().startsWith(queryFilter.toLowerCase()) ||
				getDomainController().contains(queryFilter);
		boolean optionMatches = queryOption.equals("ALL") || queryOption.equals(String.valueOf(getAuthenticationType()));

		return filterMatches && optionMatches;
	}
}
