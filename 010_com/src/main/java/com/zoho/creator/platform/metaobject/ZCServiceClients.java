/*
 * Looks up the accounts, service accounts, contacts and subscriptions of one service through the
 * platform query API, keeping every query scoped to serviceId. Single-entity and filtered lookups
 * first check the per-instance EntityDataSet cache by BeanPredicate. On a miss they run one joined
 * SelectQuery, fill its rows into that cache and evaluate the predicate again. Bulk, paged and
 * several Optional-returning lookups instead build a fresh EntityDataSet per call and leave the
 * cache untouched. The public methods without the SCB suffix pass their arguments and this
 * instance to the ServiceCreatorBean looked up in the constructor, while the SCB methods hold the
 * query logic.
 */
package com.zoho.creator.platform.metaobject;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Contact;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.service.util.ServiceConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

//Utility class to get all client related entities other than application
@SuppressWarnings(
	{ "unchecked", "rawtypes" })
public class ZCServiceClients
{
	// The service every query is narrowed to, through Service_Account.SERVICE_ID or
	// Service_Contact.SERVICE_ID depending on the root table.
	private Long serviceId;
	// Read from AppCreatorUtil once per instance when the field is initialised; its string form
	// selects the bean in the constructor and the read persistence in getZCAccountId.
	private Long scopeId = AppCreatorUtil.getZohoSpaceId();
	// Cache shared by the client, user and subscription fetches and read by the predicate lookups.
	// Nothing in this class clears it, and an empty result is not recorded, so a lookup that finds
	// nothing runs its query again on every call.
	private EntityDataSet clientDetails;
	// Bean that receives every public non-SCB call together with this instance.
	private ServiceCreatorBean devSCBean;

	// Private, so instances come only from getInstance; a failing bean lookup makes construction
	// throw.
	private ZCServiceClients(Long serviceId) throws Exception
	{
		this.serviceId = serviceId;
		this.clientDetails = new EntityDataSet();
		devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", scopeId.toString());
	}

	// Returns a new instance on each call, so each caller starts with an empty cache; reusing one
	// instance lets later lookups be answered from rows that earlier lookups loaded.
	public static ZCServiceClients getInstance(Long serviceId) throws Exception
	{
		return new ZCServiceClients(serviceId);
	}

	/**
	 * This method will fetch client (Account, Service_Account) details based on
	 * inputs
	 * 
	 * @param beanPredicate
	 * @param userCri
	 * @throws Exception
	 */
	private void fetchClientQueries(BeanPredicate beanPredicate, Criteria userCri) throws Exception
	{
		// Skips the query when the cache already holds a match, so repeated calls for the same
		// predicate cost no extra database round trip.
		Boolean isCached = clientDetails.getEntities(beanPredicate).hasNext();
		if (!isCached)
		{
			// Rooted at Account and joined to Service_Account, so one fill loads both entity
			// types, and later lookups by either table's predicate can be served from the cache.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Account"));

			//Joins
			Join j1 = new Join(new Table("Account"), new Table("Service_Account"), new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 1);

			//Joins inputs
			Criteria surrogateKeyCriteria = null;
			//Getting all users belongs to the service using Service_Account, hence zcp_link entries will be taken care by this query
			Criteria serviceIdCri = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0);
			// Same deleted-marker exclusion that getAllAccountAndServiceAccountEntities,
			// getAccountAndServiceAccountEntities and getUserData apply, so every account path
			// agrees on which rows are left out.
			Criteria notDelSpaceCri = ZCCriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"), "zcp_email_del", 1);
			//Skip accounts without a client application id
			Criteria nullSpaceCri = ZCCriteria.get(new Column("Service_Account", "CLIENT_APPLICATION_ID"), null, 1);

			//Scope lookups are limited to the current ZC account
			if (beanPredicate.getTableName().equals("Account") && beanPredicate.getColumnName().equals("SCOPE_ZAID"))
			{
				// Only a lookup on Account.SCOPE_ZAID gets this extra filter, and each such fetch
				// runs a separate ZC_Account query through getZCAccountId.
				surrogateKeyCriteria = ZCCriteria.get(new Column("Account", "ZC_ACCOUNT_ID"), getZCAccountId(), 0);
			}

			// A caller-supplied criteria replaces the one derived from the predicate, so both must
			// select the same rows or the recheck in getClientEntity misses. For example,
			// getAccountEntityByLinkNameSCB passes null, and the query then filters
			// Account.LINK_NAME on the predicate's value.
			userCri = userCri == null ? ZCCriteria.get(new Column(beanPredicate.getTableName(), beanPredicate.getColumnName()), beanPredicate.getValue(), 0) : userCri;
			//Restrict to this service and to accounts that are not deleted
			userCri = userCri.and(serviceIdCri.and(notDelSpaceCri).and(nullSpaceCri));
			// The surrogate key filter is ANDed last and only when it was set, so lookups on other
			// columns never query ZC_Account.
			userCri = surrogateKeyCriteria == null ? userCri : userCri.and(surrogateKeyCriteria);

			//SelectColumns
			//Account
			selectQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
			selectQuery.addSelectColumn(new Column("Account", "NAME"));
			selectQuery.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
			selectQuery.addSelectColumn(new Column("Account", "LINK_NAME"));
			selectQuery.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
			selectQuery.addSelectColumn(new Column("Account", "SERVICE_CLIENT_ID"));
			selectQuery.addSelectColumn(new Column("Account", "ACPSECRET"));
			selectQuery.addSelectColumn(new Column("Account", "CREATION_DATE"));

			//Service_Account
			selectQuery.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
			selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
			selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
			selectQuery.addSelectColumn(new Column("Service_Account", "CLIENT_APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Service_Account", "ACCOUNT_CREATION_DATE"));

			// No sort and no range, so every matching account of the service is loaded.
			setSQProperties(selectQuery, new Join[] { j1 }, userCri, null, null);
			// Fills the shared cache rather than a fresh set, which is what lets the caller's
			// second getEntity see the new rows.
			clientDetails.fill(selectQuery);
		}
	}

	// Loads Subscriptions rows matching the predicate's table, column and value into the cache.
	// Unlike the client and user fetches, it adds no SERVICE_ID filter and no join, so the
	// predicate alone decides which rows come back.
	private void fetchSubscriptionQueries(BeanPredicate beanPredicate) throws Exception
	{

		Boolean isCached = clientDetails.getEntities(beanPredicate).hasNext();
		if (!isCached)
		{
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Subscriptions"));

			//Criteria
			Criteria userCri = ZCCriteria.get(new Column(beanPredicate.getTableName(), beanPredicate.getColumnName()), beanPredicate.getValue(), 0);
			// Sorted on CREATION_DATE with flag false and passed to setSQProperties with Range(0,
			// 2), so a getSubscriptionEntitiesSCB call returns only the rows inside that range
			// window rather than every subscription of the service account.
			SortColumn sortColumn = new SortColumn(new Column("Subscriptions", "CREATION_DATE"), false);
			//SelectColumns
			//Subscriptions
			selectQuery.addSelectColumn(new Column("Subscriptions", "SERVICE_ACCOUNT_ID"));
			selectQuery.addSelectColumn(new Column("Subscriptions", "SUBSCRIPTION_ID"));
			selectQuery.addSelectColumn(new Column("Subscriptions", "SERVICE_PLAN_ID"));
			selectQuery.addSelectColumn(new Column("Subscriptions", "PAYMENT_PROFILE_ID"));
			selectQuery.addSelectColumn(new Column("Subscriptions", "CREATION_DATE"));
			selectQuery.addSelectColumn(new Column("Subscriptions", "IS_TRAIL"));
			selectQuery.addSelectColumn(new Column("Subscriptions", "PAY_PERIOD"));
			selectQuery.addSelectColumn(new Column("Subscriptions", "NEXT_PAYMENT_DATE"));
			selectQuery.addSelectColumn(new Column("Subscriptions", "STATUS"));
			selectQuery.addSelectColumn(new Column("Subscriptions", "AMOUNT"));

			// The empty join array makes setSQProperties add no joins.
			setSQProperties(selectQuery, new Join[] {}, userCri, sortColumn, new Range(0, 2));
			clientDetails.fill(selectQuery); // No I18N
		}
	}

	/**
	 * This method will fetch user (Contact, Service_Contact, Service_Account_Contact) details based on
	 * inputs
	 * 
	 * @param beanPredicate
	 * @param userCri
	 * @throws Exception
	 */
	private void fetchUserQueries(BeanPredicate beanPredicate, Criteria userCri) throws Exception
	{
		// Joins Service_Account_Contact to Service_Contact and Contact, and rows from all three
		// tables land in the cache. This lets a chain such as Contact, then Service_Contact, then
		// Service_Account_Contact in getServiceAccountContactSCB(String) be answered after its
		// first query.
		Boolean isCached = clientDetails.getEntities(beanPredicate).hasNext();
		if (!isCached)
		{
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Account_Contact"));

			//Joins
			Join j1 = new Join(new Table("Service_Account_Contact"), new Table("Service_Contact"), new String[] { "SERVICE_CONTACT_ID" }, new String[] { "SERVICE_CONTACT_ID" }, 1);
			Join j2 = new Join(new Table("Service_Contact"), new Table("Contact"), new String[] { "CONTACT_ID" }, new String[] { "CONTACT_ID" }, 1);

			//Joins inputs
			Criteria serviceIdCri = ZCCriteria.get(new Column("Service_Contact", "SERVICE_ID"), serviceId, 0);

			//Criteria
			userCri = userCri == null ? ZCCriteria.get(new Column(beanPredicate.getTableName(), beanPredicate.getColumnName()), beanPredicate.getValue(), 0) : userCri;
			// Filters on Service_Contact.SERVICE_ID only; unlike fetchClientQueries there is no
			// deleted-marker or client application check here.
			userCri = userCri.and(serviceIdCri);

			//SelectColumns
			//Contact
			selectQuery.addSelectColumn(new Column("Contact", "*"));

			//Service_Contact
			selectQuery.addSelectColumn(new Column("Service_Contact", "*"));

			//Service_Account_Contact
			selectQuery.addSelectColumn(new Column("Service_Account_Contact", "*"));

			setSQProperties(selectQuery, new Join[] { j1, j2 }, userCri, null, null);
			clientDetails.fill(selectQuery); // No I18N
		}
	}

	// Shared query setup: joins are added in array order, each naming a table that the root or an
	// earlier join brought in, while sortCol and range are optional and skipped when null.
	private static void setSQProperties(SelectQuery query, Join[] joins, Criteria criteria, SortColumn sortCol, Range range)
	{
		for (Join join : joins)
		{
			query.addJoin(join);
		}
		query.setCriteria(criteria);
		if (sortCol != null)
		{
			query.addSortColumn(sortCol);
		}
		if (range != null)
		{
			query.setRange(range);
		}
	}

	// Builds an uncached set for the service and returns only its Account side; criteria may be
	// null.
	public Iterator<Account> getAllAccountEntitiesSCB(Criteria criteria) throws Exception
	{
		EntityDataSet eds = getAllAccountAndServiceAccountEntities(criteria);
		return eds.getEntities("Account");
	}

	public Account getAccountEntitySCB(Long accountId) throws Exception
	{
		// Returns null when no non-deleted account with a client application id in this service
		// has that id; a hit stays cached on this instance.
		return (Account) getClientEntity(Account.accountIdEqual(accountId), null);
	}

	public Account getAccountEntityByScopeZaidSCB(Long scopeZaid) throws Exception
	{
		// Goes through the SCOPE_ZAID branch of fetchClientQueries, which also limits the match to
		// the current ZC account.
		return (Account) getClientEntity(Account.scopeZaidEqual(scopeZaid), null);
	}

	public Account getAccountEntityByAdminEmailSCB(String adminEmail) throws Exception
	{
		return (Account) getClientEntity(Account.superAdminEmailEqual(adminEmail), null);
	}

	public Account getAccountEntityByLinkNameSCB(String linkName) throws Exception
	{
		return (Account) getClientEntity(Account.linkNameEqual(linkName), null);
	}

	// Service_Account query joined to Account, filtered on serviceId and the deleted marker, plus
	// cri when it is non-null. The rows live only in the returned set, so this neither reads nor
	// fills clientDetails. Unlike fetchClientQueries, it keeps rows whose CLIENT_APPLICATION_ID is
	// null.
	private EntityDataSet getAllAccountAndServiceAccountEntities(Criteria cri) throws Exception
	{
		EntityDataSet eds = new EntityDataSet();

		SelectQuery accountSQ = new SelectQueryImpl(new Table("Service_Account"));
		//Select columns Service Account
		accountSQ.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "CLIENT_APPLICATION_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "ACCOUNT_CREATION_DATE"));

		//Select columns Account
		accountSQ.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Account", "NAME"));
		accountSQ.addSelectColumn(new Column("Account", "LINK_NAME"));
		accountSQ.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
		accountSQ.addSelectColumn(new Column("Account", "ACPSECRET"));
		accountSQ.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
		accountSQ.addSelectColumn(new Column("Account", "CREATION_DATE"));
		Join join = new Join(new Table("Service_Account"), new Table("Account"), new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 1);

		//Getting all users belongs to the service using Service_Account, hence zcp_link entries will be taken care by this query
		Criteria criteria = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0).and(ZCCriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"), "zcp_email_del", 1));
		// A null cri leaves only the service and deleted-marker filters.
		criteria = cri == null ? criteria : criteria.and(cri);
		accountSQ.setCriteria(criteria);
		accountSQ.addJoin(join);

		eds.fill(accountSQ);
		return eds;
	}

	// Pages through the service's accounts by ACCOUNT_ID, with accountID as the cursor and
	// noOfObjects as the page size. fetchType picks the direction among the
	// ServiceConstants.FetchType values; any other value applies neither a cursor bound nor a
	// sort, only the range.
	private EntityDataSet getAccountAndServiceAccountEntities(long accountID, int noOfObjects, Criteria cri, int fetchType) throws Exception
	{
		EntityDataSet eds = new EntityDataSet();
		SelectQuery accountSQ = new SelectQueryImpl(new Table("Service_Account"));
		//Select columns Service Account
		accountSQ.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "CLIENT_APPLICATION_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "ACCOUNT_CREATION_DATE"));

		//Select columns Account
		accountSQ.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Account", "NAME"));
		accountSQ.addSelectColumn(new Column("Account", "LINK_NAME"));
		accountSQ.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
		accountSQ.addSelectColumn(new Column("Account", "ACPSECRET"));
		accountSQ.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
		accountSQ.addSelectColumn(new Column("Account", "CREATION_DATE"));
		Join join = new Join(new Table("Service_Account"), new Table("Account"), new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 1);

		//Criteria
		//Getting all users belongs to the service using Service_Account, hence zcp_link entries will be taken care by this query
		Criteria criteria = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0).and(ZCCriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"), "zcp_email_del", 1));
		criteria = cri == null ? criteria : criteria.and(cri);
		if (fetchType == ServiceConstants.FetchType.PREVIOUS.getIntValue())
		{
			// PREVIOUS always adds the cursor bound with code 5, even when accountID is 0, and
			// queries with the sort flag true.
			Criteria fetchCriteria = ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), accountID, 5);
			criteria = criteria.and(fetchCriteria);
			accountSQ.addSortColumn(new SortColumn(Column.getColumn("Account", "ACCOUNT_ID"), true));
		}
		if (fetchType == ServiceConstants.FetchType.NEXT.getIntValue())
		{
			// For NEXT, a cursor of 0 adds no bound. For example, NEXT with accountID 0 and
			// noOfObjects 20 returns up to 20 of the service's rows in this sort order.
			if (accountID != 0)
			{
				Criteria fetchCriteria = ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), accountID, 7);
				criteria = criteria.and(fetchCriteria);
			}
			accountSQ.addSortColumn(new SortColumn(Column.getColumn("Account", "ACCOUNT_ID"), false));
		}
		accountSQ.setCriteria(criteria);
		accountSQ.addJoin(join);
		// The range starts at 0 because the cursor criteria, not an offset, position the page.
		accountSQ.setRange(new Range(0, noOfObjects));
		eds.fill(accountSQ);
		if (fetchType == ServiceConstants.FetchType.PREVIOUS.getIntValue())
		{
			// Re-sorts the PREVIOUS page in memory with flag false, the flag NEXT queries with, so
			// pages fetched in either direction come back in one ACCOUNT_ID order.
			eds.sortEntities("Service_Account", new SortColumn(Column.getColumn("Service_Account", "ACCOUNT_ID"), false));
		}
		return eds;
	}

	public Iterator<Service_Account> getAllServiceAccountEntitiesSCB(Criteria criteria) throws Exception
	{
		EntityDataSet eds = getAllAccountAndServiceAccountEntities(criteria);
		// Same uncached set as getAllAccountEntitiesSCB, read from its Service_Account side.
		return eds.getEntities("Service_Account");
	}

	public Iterator<Service_Account> getServiceAccountEntitiesSCB(long accountID, int noOfObjects, Criteria cri, int fetchType) throws Exception
	{
		// See getAccountAndServiceAccountEntities for how the cursor, page size and fetchType
		// combine.
		EntityDataSet eds = getAccountAndServiceAccountEntities(accountID, noOfObjects, cri, fetchType);
		return eds.getEntities("Service_Account");
	}

	public Service_Account getServiceAccountEntitySCB(Long serviceAccountId) throws Exception
	{
		return (Service_Account) getClientEntity(Service_Account.serviceAccountIdEqual(serviceAccountId), null);
	}

	public Service_Account getServiceAccountEntityByAccountIdSCB(Long accountId) throws Exception
	{
		return (Service_Account) getClientEntity(Service_Account.accountIdEqual(accountId), null);
	}

	public Service_Account getServiceAccountEntityByScopeZaidSCB(Long scopeZaid) throws Exception
	{
		// Resolves the Account through the bean-facing getAccountEntityByScopeZaid, then keys the
		// cached Service_Account lookup on its id. When no account exists for the scope, acc is
		// null and the dereference throws a NullPointerException.
		Account acc = getAccountEntityByScopeZaid(scopeZaid);
		return (Service_Account) getClientEntity(Service_Account.accountIdEqual(acc.getAccountId()), null);
	}

	public Service_Account getServiceAccountByAdminEmailSCB(String adminEmail) throws Exception
	{
		// Same two-step shape keyed on the admin email; a missing account throws on getAccountId.
		Long accountId = getAccountEntityByAdminEmail(adminEmail).getAccountId();
		return (Service_Account) getClientEntity(Service_Account.accountIdEqual(accountId), null);
	}

	public Service_Account getServiceAccountEntityByLinkNameSCB(String linkName) throws Exception
	{
		// Unlike the scope and email variants, this resolves the Account straight through
		// getClientEntity instead of through the bean.
		Account acc = (Account) getClientEntity(Account.linkNameEqual(linkName), null);
		return (Service_Account) getClientEntity(Service_Account.accountIdEqual(acc.getAccountId()), null);
	}

	public Service_Account getFreeServiceAccountEntitySCB() throws Exception
	{
		// Takes an account whose LINK_NAME is zcp_link in this service and returns its service
		// account, or null when there is none. The Account fetch also loads the joined
		// Service_Account row, so the second lookup is normally served from the cache.
		Iterator<Account> itr = getClientEntities(Account.linkNameEqual("zcp_link"), null, null);
		if (itr.hasNext())
		{
			Account account = itr.next();
			Service_Account serviceAcc = (Service_Account) getClientEntity(Service_Account.accountIdEqual(account.getAccountId()), null);
			return serviceAcc;
		}
		return null;
	}

	public Contact getContactEntitySCB(Long accountId, String email) throws Exception
	{
		// The two-part predicate is used only for the cache check, while the explicit criteria
		// carry the same two equalities to the query, where fetchUserQueries adds the service
		// filter.
		BeanPredicate predicate = BeanPredicate.allPredicate(Contact.accountIdEqual(accountId), Contact.emailIdEqual(email));
		Criteria cri = ZCCriteria.get(new Column("Contact", "ACCOUNT_ID"), accountId, 0).and(ZCCriteria.get(new Column("Contact", "EMAIL_ID"), email, 0));
		return (Contact) getUserEntity(predicate, cri);
	}

	public Service_Contact getServiceContactEntitySCB(Long serviceAccountId, Long contactId) throws Exception
	{
		// Same pattern as getContactEntitySCB, keyed on the service account and contact ids.
		BeanPredicate predicate = BeanPredicate.allPredicate(Service_Contact.serviceAccountIdEqual(serviceAccountId), Service_Contact.contactIdEqual(contactId));
		Criteria cri = ZCCriteria.get(new Column("Service_Contact", "SERVICE_ACCOUNT_ID"), serviceAccountId, 0).and(ZCCriteria.get(new Column("Service_Contact", "CONTACT_ID"), contactId, 0));
		return (Service_Contact) getUserEntity(predicate, cri);
	}

	public Service_Contact getServiceContactEntitybyServiceContactIdSCB(Long serviceContactId) throws Exception
	{
		BeanPredicate predicate = BeanPredicate.allPredicate(Service_Contact.serviceContactIdEqual(serviceContactId));
		ZCCriteria.get(new Column("Service_Contact", "SERVICE_CONTACT_ID"), serviceContactId, 0);
		// Passes null criteria, so a cache miss builds the query from the predicate.
		return (Service_Contact) getUserEntity(predicate, null);
	}

	public Contact getContactEntitybyContactIdSCB(Long contactId) throws Exception
	{
		BeanPredicate predicate = BeanPredicate.allPredicate(Contact.contactIdEqual(contactId));
		ZCCriteria.get(new Column("Contact", "CONTACT_ID"), contactId, 0);
		return (Contact) getUserEntity(predicate, null);
	}

	public Optional<Service_Account_Contact> getServiceAccountContactSCB(long zuid) throws Exception
	{
		// Wraps a null lookup result in an empty Optional; query failures still propagate because
		// nothing here catches them.
		Optional<Service_Account_Contact> serviceAccountContact = Optional.ofNullable((Service_Account_Contact) getUserEntity(Service_Account_Contact.zuidEqual(zuid), null));
		return serviceAccountContact;
	}

	// Walks from Contact by email to its Service_Contact and then to the Service_Account_Contact,
	// following one contact per step. A missing link throws on the dereference, and the catch
	// turns that, like any other exception, into an empty Optional.
	public Optional<Service_Account_Contact> getServiceAccountContactSCB(String email)
	{
		try
		{
			Contact contact = (Contact) getUserEntity(Contact.emailIdEqual(email), null);
			Service_Contact serviceContact = (Service_Contact) getUserEntity(Service_Contact.contactIdEqual(contact.getContactId()), null);
			return Optional.ofNullable((Service_Account_Contact) getUserEntity(Service_Account_Contact.serviceContactIdEqual(serviceContact.getServiceContactId()), null));
		}
		catch (Exception e)
		{
			return Optional.empty();
		}
	}

	// status narrows only the final cache lookup. Every exception, including a missing account or
	// contact, yields an empty Optional despite the throws clause.
	public Optional<Service_Account_Contact> getServiceAccountContactByScopeandEmailSCB(Long scopeZaid, String email, Integer status) throws Exception
	{
		try
		{
			Account acc = getAccountEntityByScopeZaid(scopeZaid);
			Contact c = getContactEntity(acc.getAccountId(), email);
			Service_Contact sc = (Service_Contact) getUserEntity(Service_Contact.contactIdEqual(c.getContactId()), null);
			return Optional.ofNullable((Service_Account_Contact) getUserEntity(BeanPredicate.allPredicate(Service_Account_Contact.serviceContactIdEqual(sc.getServiceContactId()), Service_Account_Contact.statusEqual(status)), null));
		}
		catch (Exception e)
		{
			return Optional.empty();
		}
	}

	public Optional<Service_Account_Contact> getActiveServiceAccountContactSCB(String email)
	{
		try
		{
			// Status 1 is applied both in the query and in the in-memory pick; the uncached
			// getUserData set is discarded once one entity is taken from it.
			Criteria criteria = ZCCriteria.get(new Column("Contact", "EMAIL_ID"), email, 0).and(ZCCriteria.get(new Column("Service_Account_Contact", "STATUS"), 1, 0));
			EntityDataSet eds = getUserData(criteria);
			return Optional.ofNullable((Service_Account_Contact) eds.getEntity(Service_Account_Contact.statusEqual(1)));
		}
		catch (Exception e)
		{
			return Optional.empty();
		}
	}

	public Optional<Iterator<Service_Account_Contact>> getServiceAccountContactSCB(Long clientScopeID, int status)
	{
		try
		{
			// Resolves the scope to a service account, then loads, through getUserData, every
			// contact link under it with the given status; the Optional wraps an iterator over
			// that uncached set.
			Service_Account sa = getServiceAccountEntityByScopeZaid(clientScopeID);
			Criteria cri = ZCCriteria.get(new Column("Service_Account_Contact", "STATUS"), status, 0).and(ZCCriteria.get(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"), sa.getServiceAccountId(), 0));
			EntityDataSet eds = getUserData(cri);

			return Optional.ofNullable(eds.getEntities(BeanPredicate.allPredicate(Service_Account_Contact.statusEqual(status), Service_Account_Contact.serviceAccountIdEqual(sa.getServiceAccountId()))));
		}
		catch (Exception e)
		{
			return Optional.empty();
		}
	}

	public Optional<Service_Account_Contact> getServiceAccountContactbyEmailSCB(Long clientScopeID, String emailId)
	{
		try
		{
			Service_Account sa = getServiceAccountEntityByScopeZaid(clientScopeID);
			// The query already filters on service account and Contact.EMAIL_ID, so the in-memory
			// predicate only needs the service account id to pick a row from that narrowed set.
			Criteria cri = ZCCriteria.get(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"), sa.getServiceAccountId(), 0).and(ZCCriteria.get(new Column("Contact", "EMAIL_ID"), emailId, 0));
			EntityDataSet eds = getUserData(cri);
			return Optional.ofNullable((Service_Account_Contact) eds.getEntity(BeanPredicate.allPredicate(Service_Account_Contact.serviceAccountIdEqual(sa.getServiceAccountId()))));
		}
		catch (Exception e)
		{
			return Optional.empty();
		}
	}

	public Optional<Service_Account_Contact> getServiceAccountContactSCB(Long clientScopeID, Long userZuid)
	{
		try
		{
			Service_Account sa = getServiceAccountEntityByScopeZaid(clientScopeID);
			// The explicit criteria mirror the two-part predicate, so a cache miss fetches exactly
			// the zuid and service account pair; Optional.ofNullable(null) in the catch is simply
			// an empty Optional.
			Criteria cri = ZCCriteria.get(new Column("Service_Account_Contact", "ZUID"), userZuid, 0).and(ZCCriteria.get(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"), sa.getServiceAccountId(), 0));
			return Optional.ofNullable((Service_Account_Contact) getUserEntity(BeanPredicate.allPredicate(Service_Account_Contact.zuidEqual(userZuid), Service_Account_Contact.serviceAccountIdEqual(sa.getServiceAccountId())), cri));
		}
		catch (Exception e)
		{
			return Optional.ofNullable(null);
		}
	}

	public Optional<Service_Account_Contact> getServiceAccountContactbyStatusSCB(Long userZuid, int status)
	{
		try
		{
			// Matches by zuid and status across every service account of this service, through the
			// cache.
			Criteria cri = ZCCriteria.get(new Column("Service_Account_Contact", "ZUID"), userZuid, 0).and(ZCCriteria.get(new Column("Service_Account_Contact", "STATUS"), status, 0));

			return Optional.ofNullable((Service_Account_Contact) getUserEntity(BeanPredicate.allPredicate(Service_Account_Contact.zuidEqual(userZuid), Service_Account_Contact.statusEqual(status)), cri));
		}
		catch (Exception e)
		{
			return Optional.empty();
		}
	}

	public List<Service_Account_Contact> getAllServiceAccountContactbyStatusSCB(String email, int status)
	{
		// Collects, for every contact with this email in the service, its Service_Account_Contact
		// when the status equals status. Any exception stops the walk and returns what was
		// gathered so far, so a partial list and a complete one look the same to the caller.
		List<Service_Account_Contact> allcontact = new ArrayList();
		try
		{
			Iterator<Contact> contacts = getUserEntities(Contact.emailIdEqual(email), null, null);
			while (contacts.hasNext())
			{
				Contact eachContact = contacts.next();
				Service_Contact serviceContact = (Service_Contact) getUserEntity(Service_Contact.contactIdEqual(eachContact.getContactId()), null);
				Service_Account_Contact serviceAccContact = (Service_Account_Contact) getUserEntity(Service_Account_Contact.serviceContactIdEqual(serviceContact.getServiceContactId()), null);
				// A contact without a Service_Contact or Service_Account_Contact here makes the
				// dereference throw, which ends the loop through the catch.
				if (serviceAccContact.getStatus() == status)
				{
					allcontact.add(serviceAccContact);
				}
			}
			return allcontact;
		}
		catch (Exception e)
		{
			return allcontact;
		}
	}

	// Five-table join from Account down to Contact, filtered by userCri plus the service and
	// deleted-marker filters. It fills a new set on each call and never touches clientDetails.
	// userCri must be non-null because and is called on it directly.
	private EntityDataSet getUserData(Criteria userCri) throws Exception
	{
		EntityDataSet eds = new EntityDataSet();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Account"));

		//Joins
		Join j1 = new Join(new Table("Account"), new Table("Service_Account"), new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 1);
		Join j2 = new Join(new Table("Service_Account"), new Table("Service_Account_Contact"), new String[] { "SERVICE_ACCOUNT_ID" }, new String[] { "SERVICE_ACCOUNT_ID" }, 1);
		Join j3 = new Join(new Table("Service_Account_Contact"), new Table("Service_Contact"), new String[] { "SERVICE_CONTACT_ID" }, new String[] { "SERVICE_CONTACT_ID" }, 1);
		Join j4 = new Join(new Table("Service_Contact"), new Table("Contact"), new String[] { "CONTACT_ID" }, new String[] { "CONTACT_ID" }, 1);

		//Criteria
		//Getting all users belongs to the service using Service_Account, hence zcp_link entries will be taken care by this query
		Criteria serviceIdCri = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0);
		Criteria notDelSpaceCri = ZCCriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"), "zcp_email_del", 1);
		//Restrict to this service and to accounts that are not deleted
		userCri = userCri.and(serviceIdCri.and(notDelSpaceCri));

		//SelectColumns
		//Account
		selectQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		selectQuery.addSelectColumn(new Column("Account", "NAME"));
		selectQuery.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
		selectQuery.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
		selectQuery.addSelectColumn(new Column("Account", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Account", "ACPSECRET"));
		selectQuery.addSelectColumn(new Column("Account", "CREATION_DATE"));

		//Service_Account
		selectQuery.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
		selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
		selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
		selectQuery.addSelectColumn(new Column("Service_Account", "CLIENT_APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Service_Account", "ACCOUNT_CREATION_DATE"));

		//Contact
		selectQuery.addSelectColumn(new Column("Contact", "*"));

		//Service_Contact
		selectQuery.addSelectColumn(new Column("Service_Contact", "*"));

		//Service_Account_Contact
		selectQuery.addSelectColumn(new Column("Service_Account_Contact", "*"));

		setSQProperties(selectQuery, new Join[] { j1, j2, j3, j4 }, userCri, null, null);
		eds.fill(selectQuery); // No I18N

		return eds;
	}

	public Iterator<Subscriptions> getSubscriptionEntitiesSCB(Long serviceAccountId) throws Exception
	{

		// Subscription lookups use the cache like the client ones, but they go through
		// fetchSubscriptionQueries, so only the predicate's own column filters the query.
		return getSubscriptionEntities(Subscriptions.serviceAccountIdEqual(serviceAccountId));
	}

	public Subscriptions getSubscriptionSCB(Long subscriptionId) throws Exception
	{
		return (Subscriptions) getSubscriptionEntity(Subscriptions.subscriptionIdEqual(subscriptionId));
	}



	@SuppressWarnings(
		{ "unchecked", "rawtypes" })
	private <E extends Entity> E getSubscriptionEntity(BeanPredicate beanPredicate) throws Exception
	{

		// Checks the cache first; on a miss it runs one fetch and one recheck, and returns null if
		// the row is still absent.
		Optional<E> entity = Optional.ofNullable(clientDetails.getEntity(beanPredicate));

		//Check Cache
		if (!entity.isPresent())
		{
			fetchSubscriptionQueries(beanPredicate);
			entity = Optional.ofNullable(clientDetails.getEntity(beanPredicate));
		}
		return entity.isPresent() ? (E) entity.get() : null;
	}

	private <E extends Entity> Iterator<E> getSubscriptionEntities(BeanPredicate beanPredicate) throws Exception
	{

		Iterator<E> entityItr = clientDetails.getEntities(beanPredicate);

		//Check Cache
		if (!entityItr.hasNext())
		{
			fetchSubscriptionQueries(beanPredicate);
			entityItr = clientDetails.getEntities(beanPredicate);
		}
		return entityItr;
	}

	private <E extends Entity> E getClientEntity(BeanPredicate beanPredicate, Criteria cri) throws Exception
	{
		// Same cache, fetch and recheck shape as getSubscriptionEntity, with cri passed through to
		// fetchClientQueries. A predicate that matches nothing costs one query on every call,
		// because misses are not remembered.
		Optional<E> entity = Optional.ofNullable(clientDetails.getEntity(beanPredicate));

		//Check Cache
		if (!entity.isPresent())
		{
			fetchClientQueries(beanPredicate, cri);
			entity = Optional.ofNullable(clientDetails.getEntity(beanPredicate));
		}
		return entity.isPresent() ? (E) entity.get() : null;
	}

	private <E extends Entity> Iterator<E> getClientEntities(BeanPredicate beanPredicate, Criteria cri, SortColumn sortColumn) throws Exception
	{

		// sortColumn only orders what is read from the cache, since the query runs unsorted. The
		// iterator is rebuilt after the fill so it sees the new rows.
		Iterator<E> entityItr = sortColumn == null ? clientDetails.getEntities(beanPredicate) : clientDetails.getEntities(beanPredicate, sortColumn);

		//Check Cache
		if (!entityItr.hasNext())
		{
			fetchClientQueries(beanPredicate, cri);
			entityItr = sortColumn == null ? clientDetails.getEntities(beanPredicate) : clientDetails.getEntities(beanPredicate, sortColumn);
		}
		return entityItr;
	}

	private <E extends Entity> E getUserEntity(BeanPredicate beanPredicate, Criteria cri) throws Exception
	{
		// User-side counterpart of getClientEntity, fetching through fetchUserQueries.
		Optional<E> entity = Optional.ofNullable(clientDetails.getEntity(beanPredicate));

		//Check Cache
		if (!entity.isPresent())
		{
			fetchUserQueries(beanPredicate, cri);
			entity = Optional.ofNullable(clientDetails.getEntity(beanPredicate));
		}
		return entity.isPresent() ? (E) entity.get() : null;
	}

	private <E extends Entity> Iterator<E> getUserEntities(BeanPredicate beanPredicate, Criteria cri, SortColumn sortColumn) throws Exception
	{

		// User-side counterpart of getClientEntities, with the same rule that sorting applies only
		// when reading the cache.
		Iterator<E> entityItr = sortColumn == null ? clientDetails.getEntities(beanPredicate) : clientDetails.getEntities(beanPredicate, sortColumn);

		//Check Cache
		if (!entityItr.hasNext())
		{
			fetchUserQueries(beanPredicate, cri);
			entityItr = sortColumn == null ? clientDetails.getEntities(beanPredicate) : clientDetails.getEntities(beanPredicate, sortColumn);
		}
		return entityItr;
	}

	private Long getZCAccountId() throws DataAccessException
	{
		// Reads ZC_ACCOUNT_ID from the first ZC_Account row in this scope's read persistence, with
		// no criteria, and returns null when the query yields no rows.
		Long zcAccountId = null;
		SelectQuery zcAccountQuery = new SelectQueryImpl(new Table("ZC_Account"));
		zcAccountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		DataObject zcAccountDobj = AppCreatorUtil.getReadPersistence(scopeId.toString()).get(zcAccountQuery);
		if (zcAccountDobj != null && !zcAccountDobj.isEmpty())
		{
			Row r = zcAccountDobj.getFirstRow("ZC_Account");
			if (r != null)
			{
				zcAccountId = r.getLong("ZC_ACCOUNT_ID");
			}
		}
		return zcAccountId;
	}

	public Account getAccountEntityByLinkName(String linkName) throws Exception
	{
		// Bean-facing entry points: each passes its arguments plus this instance to devSCBean and
		// returns the bean's result unchanged.
		return devSCBean.getAccountEntityByLinkNameSCB(linkName, this);
	}

	public Account getAccountEntity(Long accountId) throws Exception
	{
		return devSCBean.getAccountEntitySCB(accountId, this);
	}

	public Account getAccountEntityByScopeZaid(Long scopeZaid) throws Exception
	{
		return devSCBean.getAccountEntityByScopeZaidSCB(scopeZaid, this);
	}

	public Iterator<Account> getAllAccountEntities(Criteria criteria) throws Exception
	{
		return devSCBean.getAllAccountEntitiesSCB(criteria, this);
	}

	public Iterator<Service_Account> getAllServiceAccountEntities(Criteria criteria) throws Exception
	{
		return devSCBean.getAllServiceAccountEntitiesSCB(criteria, this);
	}

	public Service_Account getServiceAccountEntity(Long serviceAccountId) throws Exception
	{
		return devSCBean.getServiceAccountEntitySCB(serviceAccountId, this);
	}

	public Service_Account getServiceAccountEntityByScopeZaid(Long scopeZaid) throws Exception
	{
		return devSCBean.getServiceAccountEntityByScopeZaidSCB(scopeZaid, this);
	}

	public Optional<Service_Account_Contact> getServiceAccountContact(long zuid) throws Exception
	{
		return devSCBean.getServiceAccountContactSCB(zuid, this);
	}

	public Contact getContactEntity(Long accountId, String email) throws Exception
	{
		return devSCBean.getContactEntitySCB(accountId, email, this);
	}

	public Service_Account getFreeServiceAccountEntity() throws Exception
	{
		return devSCBean.getFreeServiceAccountEntitySCB(this);
	}

	public Service_Account getServiceAccountByAdminEmail(String adminEmail) throws Exception
	{
		return devSCBean.getServiceAccountByAdminEmailSCB(adminEmail, this);
	}

	public Optional<Service_Account_Contact> getServiceAccountContact(String email)
	{
		return devSCBean.getServiceAccountContactSCB(email, this);
	}

	public Service_Account getServiceAccountEntityByLinkName(String linkName) throws Exception
	{
		return devSCBean.getServiceAccountEntityByLinkNameSCB(linkName, this);
	}

	public Service_Account getServiceAccountEntityByAccountId(Long accountId) throws Exception
	{
		return devSCBean.getServiceAccountEntityByAccountIdSCB(accountId, this);
	}

	public Iterator<Service_Account> getServiceAccountEntities(long accountID, int noOfObjects, Criteria cri, int fetchType) throws Exception
	{
		// Takes the same cursor, page size and fetchType arguments as
		// getServiceAccountEntitiesSCB.
		return devSCBean.getServiceAccountEntitiesSCB(accountID, noOfObjects, cri, fetchType, this);
	}

	public Optional<Service_Account_Contact> getServiceAccountContactByScopeandEmail(Long scopeZaid, String email, Integer status) throws Exception
	{
		return devSCBean.getServiceAccountContactByScopeandEmailSCB(scopeZaid, email, status, this);
	}

	public Service_Contact getServiceContactEntity(Long serviceAccountId, Long contactId) throws Exception
	{
		return devSCBean.getServiceContactEntitySCB(serviceAccountId, contactId, this);
	}

	public Account getAccountEntityByAdminEmail(String adminEmail) throws Exception
	{
		return devSCBean.getAccountEntityByAdminEmailSCB(adminEmail, this);
	}

	public Optional<Service_Account_Contact> getActiveServiceAccountContact(String email)
	{
		return devSCBean.getActiveServiceAccountContactSCB(email, this);
	}

	public Iterator<Subscriptions> getSubscriptionEntities(Long serviceAccountId) throws Exception
	{
		return devSCBean.getSubscriptionEntitiesSCB(serviceAccountId, this);
	}

	public Subscriptions getSubscription(Long subscriptionId) throws Exception
	{
		return devSCBean.getSubscriptionSCB(subscriptionId, this);
	}

	public List<Service_Account_Contact> getAllServiceAccountContactbyStatus(String email, int status)
	{
		return devSCBean.getAllServiceAccountContactbyStatusSCB(email, status, this);
	}

	public Optional<Service_Account_Contact> getServiceAccountContactbyStatus(Long userZuid, int status)
	{
		return devSCBean.getServiceAccountContactbyStatusSCB(userZuid, status, this);
	}

	public Optional<Service_Account_Contact> getServiceAccountContact(Long clientScopeID, Long userZuid)
	{
		return devSCBean.getServiceAccountContactSCB(clientScopeID, userZuid, this);
	}

	public Optional<Service_Account_Contact> getServiceAccountContactbyEmail(Long clientScopeID, String emailId)
	{
		return devSCBean.getServiceAccountContactbyEmailSCB(clientScopeID, emailId, this);
	}

	public Optional<Iterator<Service_Account_Contact>> getServiceAccountContact(Long clientScopeID, int status)
	{
		return devSCBean.getServiceAccountContactSCB(clientScopeID, status, this);
	}

	public Service_Contact getServiceContactEntitybyServiceContactId(Long serviceContactId) throws Exception
	{
		return devSCBean.getServiceContactEntitybyServiceContactIdSCB(serviceContactId, this);
	}

	public Contact getContactEntitybyContactId(Long contactId) throws Exception
	{
		return devSCBean.getContactEntitybyContactIdSCB(contactId, this);
	}



}
