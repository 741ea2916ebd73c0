/*
 * Holds one organization's LDAP directory settings and its configured groups. It loads them either
 * from an "LDAP_Directory" row plus group rows or from a Bean, and writes them back with an insert
 * that updates on a duplicate key. Sync connects to the domain controller and works through each
 * group in turn: it pulls the matching LDAP users, creates or reattaches them in the IAM org, adds
 * them to the group's IAM group, and drops members that were not fetched. New users are passed on
 * in batches of at most 100. Org users found in no group are moved to the super admin's org and
 * marked deleted. Status and last sync time are saved and pushed after every run.
 */
package com.zoho.creator.onpremise.ldap;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.iam.GroupMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.LDAPAuthentication;
import com.adventnet.iam.OnpremiseIAMProxy;
import com.adventnet.iam.User;
import com.adventnet.persistence.Row;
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class Directory {
	private static final Logger LOGGER = Logger.getLogger(Directory.class.getName());
	/**
	 * Keyed by GROUP_ID; a TreeMap makes sync visit groups in ascending id order.
	 */
	private TreeMap<Long,Group> groupMap = new TreeMap<>();
	/**
	 * SimpleDateFormat is not thread-safe and this instance is shared by all directories, so
	 * getLastSync formats under a lock on it; hh with a gives a 12-hour clock with an AM/PM
	 * marker.
	 */
	private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd/MM/yyyy; hh:mma");
	/**
	 * Batch size both for handing new users to Util.addCreatorUser and for slicing the users
	 * passed to Util.markAsDeleted.
	 */
	private static final int MAX_NUMBER_OF_USERS = 100;
	public enum AuthenticationType { LOCAL, LDAP, SAML};
	/**
	 * Saved as the ordinal and read back through Status.values(), so reordering or inserting
	 * constants would misread stored rows.
	 */
	public enum Status { IDLE, PROCESSING, DELETED };
	
	private long orgId; 
	private int directoryType;
	private String mailAttribute;
	private String logonAttribute;
	private String imageAttribute;
	private String password;
	private Status status = Status.IDLE;
	/**
	 * Epoch milliseconds; 0 means never synced, and getLastSync then returns an empty string.
	 */
	private long lastSync = 0;
	private long scheduleJobId;
		
	/**
	 * Any exception is logged and swallowed, so a bad row leaves the fields after the failing one
	 * at their defaults. A null groupIterator yields an empty group map.
	 */
	public Directory(Row row, Iterator<Row> groupIterator){
		try {
			orgId = row.getLong("ORG_ID");
			directoryType = row.getInt("TYPE");
			mailAttribute = row.getString("MAIL_ATTRIBUTE");
			logonAttribute = row.getString("DISTINGUISHED_ATTRIBUTE");
			imageAttribute = StringUtils.defaultString(row.getString("IMAGE_ATTRIBUTE"));
			// Stored encrypted with the SERVERPROPERTY key; save encrypts with the same key, so
			// the field always holds plain text.
			password = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,row.getString("PASSWORD"));
			// A stored int outside the constants' range throws here, which skips loading the
			// schedule id, last sync time and groups.
			status =Status.values()[row.getInt("STATUS")];
			scheduleJobId = row.getLong("SCHEDULE_ID");
			lastSync = row.getLong("LAST_SYNCED_TIME");			
			while(groupIterator != null && groupIterator.hasNext()) {
				Row groupRow = groupIterator.next();
				 groupMap.put(groupRow.getLong("GROUP_ID"), new Group(groupRow));
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"ERROR IN POPULATING LDAP DIRECTORY",e);
		}
	}
	
	/**
	 * Leaves status IDLE, lastSync 0, scheduleJobId 0 and no groups. A non-numeric org id throws
	 * NumberFormatException to the caller, because this constructor has no catch.
	 */
	public Directory(Bean bean) {
		orgId = Long.parseLong(bean.getOrgId());
		mailAttribute = bean.getMailAttribute();
		logonAttribute = bean.getLogonAttribute();
		imageAttribute = bean.getImageAttribute();
		directoryType = bean.getDirectoryType();
		password = bean.getPassword();
	}

	/**
	 * Returns null when IAM throws; getDomainController maps that null to an empty string.
	 */
	public LDAPAuthentication getLdapAuthentication() {
		try {
			return OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().getLDAPAuthentication(String.valueOf(orgId));
		}catch (IAMException e) {
			LOGGER.log(Level.SEVERE,"ERROR IN Getting LDAP AUTHENTICATION OBJECT FROM IAM",e);
		}
		return null;
	}

	public String getDirectoryName() {
		return Util.getOrgDisplayName(orgId);
	}
	
	public String getLastSync() {
		if (lastSync == 0) return "";
		synchronized (DATE_FORMATTER) { return DATE_FORMATTER.format(new Date(lastSync)); }
	}
	
	public long getScheduleJobId() { return scheduleJobId; }
	public void setScheduleJobId(long scheduleJobId) { this.scheduleJobId = scheduleJobId; }
	
	public String getMailAttribute() { return mailAttribute;  }	
	public String getLogonAttribute() { return logonAttribute; }
	public int getDirectoryType() { return directoryType; }
	
	public void setMailAttribute(String mailAttribute) { this.mailAttribute = mailAttribute; }	
	public void setLogonAttribute(String logonAttribute) {  this.logonAttribute = logonAttribute;  }	
	public String getImageAttribute() { return imageAttribute; }
	public void setImageAttribute(String imageAttribute) { this.imageAttribute = imageAttribute; }
	public void setPassword(String password) { this.password = password; };
	public void setDirectoryType(int directoryType) { this.directoryType = directoryType;	}
	public void setStatus(Status status) { this.status = status; };
	
	public String getPassword() {
		return password;
	}

	/**
	 * Precedence is SAML if enabled, then LDAP if AD sign-in is on, else LOCAL. The result is null
	 * when IAM fails or no LDAP authentication object is returned.
	 */
	public AuthenticationType getAuthenticationType()  { 
		try {
			AccountsProto.Account.AuthDomain.Saml saml = IAMProxy.getInstance().getOrgAPI().getSaml(String.valueOf(orgId));
			if(saml != null && saml.getIsSamlEnabled()) {
				return AuthenticationType.SAML;
			}
			LDAPAuthentication ldapAuthentication = getLdapAuthentication();
			if(ldapAuthentication == null) {
				return null;
			}else if(ldapAuthentication.isADSigninEnabled()) {
				return AuthenticationType.LDAP;
			}else {
				return AuthenticationType.LOCAL;
			}
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE,"Error retrieving the Auth Policy for Domain Controller ",e);
		} 
		return null;
	}
	
	public String getDomainController() { LDAPAuthentication ldapAuthentication = getLdapAuthentication(); return ldapAuthentication == null ? "" : ldapAuthentication.getDomainController();	}
	public Long getOrgId() { return orgId; }
	/**
	 * Both PROCESSING and DELETED count as processing.
	 */
	public boolean getIsProcessing() { return status != Status.IDLE; };
	public Status getStatus() { return status; }
	public TreeMap<Long, Group> getGroupMap() {  return groupMap; }
	
	/**
	 * Returns the org contact's ZUID, or 0 on any failure.
	 */
	public long getAdminZUID() {
		try {
				return IAMProxy.getInstance().getOrgAPI().getOrg(orgId).getOrgContact();
		} catch (Exception e) { LOGGER.log(Level.SEVERE,"ERROR Getting domain Controller Admin ZUID",e); }
        return 0;
	}
	
	public void save() {	
		try {
			Row row = new Row("LDAP_Directory");
			row.set("ORG_ID", orgId);
			row.set("TYPE", directoryType);
			row.set("MAIL_ATTRIBUTE", mailAttribute);
			row.set("DISTINGUISHED_ATTRIBUTE", logonAttribute);
			// An empty attribute is stored as null; the row constructor reads null back as ""
			// through defaultString, so the value round-trips.
			row.set("IMAGE_ATTRIBUTE",imageAttribute.isEmpty() ? null : imageAttribute);
			row.set("PASSWORD", CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, password));
			row.set("STATUS", status.ordinal());
			row.set("LAST_SYNCED_TIME",lastSync);
			row.set("SCHEDULE_ID", scheduleJobId);
			
			// ON_DUPLICATE_PK_UPDATE lets the same call create a new directory row or overwrite an
			// existing one.
			InsertQueryImpl insertQuery = new InsertQueryImpl("LDAP_Directory", 1,InsertQueryImpl.Condition.ON_DUPLICATE_PK_UPDATE);
			insertQuery.addRow(row);
			AppCreatorUtil.getPersistence().add(insertQuery);  		    
		} catch (Exception e) {
			  LOGGER.log(Level.SEVERE,"ERROR SAVING THE LDAP Directory",e);
		}
	}
	
	public void delete() {
		try {
			AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("LDAP_Directory", "ORG_ID"), orgId, 0));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"ERROR DELETING THE Directory",e);
		}	
	}
	
	/**
	 * Synchronized per Directory, so two syncs of the same object never interleave. When every group
	 * syncs, users left in orgUsers were found in no group. They are moved to the parent
	 * org and marked deleted.
	 */
	public synchronized void sync(){
		CreatorIAMProxy proxy = CreatorIAMProxy.getSchedulerInstance();
		// Set before connecting, so even a failed run records its attempt time, which the finally
		// block saves.
		lastSync = System.currentTimeMillis();
		Util.ldapSyncInfo("\n\n\nSYNCING STARTED FOR {0} DIRECTORY  :: {1} ::",getDirectoryName(),getLastSync());
		// Pushes whatever status the caller set before calling sync.
		sendStatus();
		// The try-with-resources closes the LDAP connection however the block exits; a connection
		// failure surfaces as DirectoryException below.
		try(DirectoryContext directoryContext = new DirectoryContext(getDomainController(), getLdapAuthentication().getUserName(), password, getLdapAuthentication().isSSLConnection())) {
			// Users removed from this org are reassigned to the org of the super admin account.
			final long parentOrgId = proxy.getUser(String.valueOf(ZCAccountUsers.getInstance().getSuperAdminEmail())).getZOID();
			// Starts as every user in the org; each user matched in any group is removed, so what
			// is left at the end belongs to no group.
			Map<Long,String> orgUsers = Streams.stream(proxy.getOrgUsersIterator(orgId)).collect(Collectors.toMap(User::getZUID, User::getVerifiedPrimaryEmail));
			// The org contact is never treated as unmatched, so it is never removed.
			orgUsers.remove(getAdminZUID());
			StringJoiner usersToBeAdded = new StringJoiner(",");
			int newUserCount = 0;
			boolean groupSyncFailed = false;
			for(Group ldapGroup: groupMap.values()){
				try {
					// Current IAM members of the group; whatever remains after the user loop is
					// deleted from the group.
					List<Long> groupUsers = Streams.stream(proxy.getGroupMembersIterator(ldapGroup.getZGID())).map(GroupMember::getZUID).collect(Collectors.toList());
					groupUsers.remove(ZCAccountUsers.getInstance().getSuperAdminZuid());
					// An empty group filter falls back to matching entries whose objectClass is
					// user or person.
					Map<String,DirectoryUser> userDetails = directoryContext.getLDAPUsers(ldapGroup.getSearchFilter().isEmpty() ? "(|(objectClass=user)(objectClass=person))":ldapGroup.getSearchFilter(),ldapGroup.getBaseSearchDomain(),mailAttribute,logonAttribute,imageAttribute,ldapGroup.getScope());
					// An empty result still runs the rest of the loop, so every existing group
					// member is removed at the end.
					if(userDetails.isEmpty()) {
						Util.ldapSyncInfo("NO USERS HAS BEEN FETCHED FOR GROUP {0} PLEASE CHECK IF A VALID FILTER OR BASE DOMAIN IS CONFIGURED. NOTE THAT :- ANY USERS SYNCED BEFORE, WOULD BE REMOVED", ldapGroup.getGroupName());
					} 
					Util.ldapSyncInfo("NUMBER OF USERS FETCHED FOR {0} GROUP :: {1} :: ",ldapGroup.getGroupName(),userDetails.size());
					for(DirectoryUser user: userDetails.values()) {
						long userZuid = 0;
						try {
							User iamUser = proxy.getUser(user.getEmail());
							if(iamUser != null) {
								userZuid = iamUser.getZUID();
								// An existing account is counted as new only when it is not an org
								// super admin and Creator has it as deleted; it is first moved
								// into this org if it sits in another.
								if(!iamUser.isOrgSuperAdmin() && Util.isUserDeleted(user.getEmail())){
									 if(iamUser.getZOID() != orgId)	proxy.moveUserAcrossOrg(iamUser,orgId,0);
									 usersToBeAdded.add(user.getEmail()); newUserCount++;
								}
								Util.uploadUserPhoto(userZuid, user.getProfilePhoto());
								proxy.addUserProperty(userZuid, user.getIamLoginName());
							}else if (user.isValidUser()) {
								userZuid = proxy.addUserToOrg(user.getEmail(), String.valueOf(orgId), user.getIamLoginName());
								proxy.addUserProperty(userZuid, user.getIamLoginName());
								Util.uploadUserPhoto(userZuid, user.getProfilePhoto());
								usersToBeAdded.add(user.getEmail()); newUserCount++;
							}else {
								Util.ldapSyncInfo(String.format("%-50s %-50s", user.getEmail(),"EMAIL ID CONTAINS INVALID CHARACTERS"));
							}
							// A zuid of 0 means no account was found or created, so group
							// membership is skipped.
							if (userZuid!=0 && !groupUsers.contains(userZuid)) {
								proxy.addMemberInGroup(ldapGroup.getZGID(),userZuid);
								Util.ldapSyncInfo(String.format("%-50s %-50s", user.getEmail(),"USER HAS BEEN ADDED SUCCESSFULLY"));
							}
							// userZuid is a primitive long, so it boxes to Long and removes by
							// value, not by index, keeping the user in the group and the org.
							groupUsers.remove(userZuid);
							orgUsers.remove(userZuid);
							if(newUserCount >= MAX_NUMBER_OF_USERS) {
								// Create the pending batch of new users in Creator
								Util.addCreatorUser(usersToBeAdded.toString());
								usersToBeAdded = new StringJoiner(",");
								newUserCount = 0;
							}
						}catch (Exception e) { 
							Util.ldapSyncInfo(String.format("%-50s %-50s", user.getEmail(),"SOME ERROR OCCURRED"));
							LOGGER.log(Level.SEVERE,"ERROR IN PROCCESSING USER ",e); 
						}
					}
					if(!groupUsers.isEmpty()) proxy.deleteMembersFromGroup(ldapGroup.getZGID(), groupUsers.toArray(new Long[groupUsers.size()]));
				}catch (Exception e) { groupSyncFailed = true; LOGGER.log(Level.SEVERE,"ERROR IN SYNCING Group",e); }
			}
			// Flushes the last partial batch, for example the final 30 users after two full
			// batches of 100.
			if(usersToBeAdded.length() > 0) {
				Util.addCreatorUser(usersToBeAdded.toString());
			}
			if (!orgUsers.isEmpty() && !groupSyncFailed) {
				List<Long> toDeleteZuids =  new ArrayList<>();
				List<String> toDeleteEmails = new ArrayList<>();
				// If removal fails for a user, that user stays in the org and is left out of both
				// lists, so it is not marked deleted.
				orgUsers.forEach((zuid,email)->  {
					 try {
						proxy.removeUserFromOrg(zuid, orgId);
						toDeleteZuids.add(zuid);
						toDeleteEmails.add(email);
						// Runs only after removal from this org succeeds.
						proxy.assignUserToOrg(zuid, parentOrgId, 0);
						Util.ldapSyncInfo(String.format("%-50s %-50s", ZCAccountUsers.getInstance().getEmailFromZuid(zuid),"USER HAS BEEN REMOVED"));
					 }catch (Exception e) { 
						 Util.ldapSyncInfo(String.format("%-50s %-50s", email,"ERROR IN REMOVING USER"));
						 LOGGER.log(Level.SEVERE,"Error in moving user with zuid {0} to parent org :: {1}",new Object[]{zuid,e});
						} 
					});
				// Emails and zuids are sliced at the same indices. Only users removed from the org
				// are listed.
				int size = toDeleteZuids.size();
				// With 250 users the slices are 0 to 100, 100 to 200 and 200 to 250, because the
				// end index is capped at size.
				for (int i = 0; i < size; i+=MAX_NUMBER_OF_USERS) {
					int subListSize = Math.min(size, i+MAX_NUMBER_OF_USERS);
					Util.markAsDeleted(toDeleteEmails.subList(i, subListSize), toDeleteZuids.subList(i, subListSize));
				}
			}
		}catch (DirectoryException e) {
			Util.ldapSyncInfo("CANNOT CONNECT TO DIRECTORY: {0} . PLEASE CHECK IF SERVER IS REACHABLE AND CREDENTIALS ARE CORRECT", getDirectoryName());
			LOGGER.log(Level.INFO,"ERROR WHILE TRYING TO SYNC USERS FROM DIRECTORY: {0} :: {1}",new Object[]{getDirectoryName(),e});
		}catch (Exception e) {
			Util.ldapSyncInfo("SOMETHING WENT WRONG WHILE TRYING TO SYNC {0} DIRECTORY",getDirectoryName());
			LOGGER.log(Level.SEVERE,"ERROR IN DIRECTORY SYNC ",e);
		} finally {setStatus(Status.IDLE);	save(); sendStatus();	}
		Util.ldapSyncInfo("SYNCING COMPLETED FOR {0} DIRECTORY",getDirectoryName());
	}
	
	/**
	 * Sends the org id and status to the super admin through PushNotifier; failures are logged
	 * only.
	 */
	private void sendStatus() { 
		try {
			JSONObject jsonMessage = new JSONObject();
			jsonMessage.put("orgId", orgId);
			jsonMessage.put("status", status.toString());
			PushNotifier.getInstance().sendCustomMessage(String.valueOf(ZCAccountUsers.getInstance().getSuperAdminZuid()), jsonMessage);
		}catch (Exception e) { LOGGER.log(Level.SEVERE,"ERROR IN SENDING SYNC STATUS TO BOWSER",e); }
	}
	
	public boolean hasMatchingCriteria(String queryFilter, String queryOption) {
		// An empty filter matches everything; the name match is a case-insensitive prefix, while
		// the domain controller match is a case-sensitive substring.
		boolean filterMatches = queryFilter.isEmpty() || getDirectoryName().toLowerCase().startsWith(queryFilter.toLowerCase()) || getDomainController().contains(queryFilter);
		// A null authentication type becomes the string "null", so it matches only "ALL" or a
		// literal "null".
		boolean optionMatches = "ALL".equals(queryOption) || queryOption.equals(String.valueOf(getAuthenticationType()));
		return filterMatches && optionMatches;
	}
}
