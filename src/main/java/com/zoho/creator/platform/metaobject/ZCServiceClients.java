/*
 * Reads the accounts, service accounts, subscriptions and contacts that belong to one service id,
 * and keeps single-key lookups in a per-instance EntityDataSet. Key lookups go through
 * getClientEntity/getClientEntities or getUserEntity/getUserEntities. These answer from the cached
 * set and, on a miss, run one of two synchronized queries, account side or contact side, which
 * fill the set before it is searched again. Paged, fetch-type, whole-list and getUserData reads
 * build a fresh query each call into a separate EntityDataSet and leave the cache untouched. Every
 * query is restricted to this.serviceId and read through the persistence chosen by the scope id
 * taken at construction. The methods ending in SCB delegate to the others.
 */
package com.zoho.creator.platform.metaobject;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.cda.access.db.CDACriteria;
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
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;

/**<p>This class contains the complete details of the clients under a service.
 * Like.. Account,ServiceClient,Contact,Service Account Contact, related subscriptions.</p>
 *  An instance of this class loads the client information on demand by using {@link BeanPredicate} for particular service ID.
 * **/
public class ZCServiceClients {
	private static final Logger LOGGER = Logger.getLogger(ZCServiceClients.class.getName());
	/**
	 * Service whose rows every query here is restricted to; it is fixed for the life of the
	 * instance.
	 */
	private Long serviceId;
	/**
	 * Read once when the instance is created; its string form picks the read persistence for every
	 * query, so an instance keeps using the scope current at construction.
	 */
	private Long scopeId = AppCreatorUtil.getZohoSpaceId();
	/**
	 * Cache shared by all key lookups: fetchClientQueries and fetchUserQueries fill it and nothing
	 * here clears it, so a key answered once is served from memory for the life of the instance.
	 */
	private EntityDataSet clientDetails;

	private ZCServiceClients(Long serviceId){
		this.serviceId =serviceId;
		this.clientDetails = new EntityDataSet();
	}
	
	/**
	 * Returns a new instance on every call, each with its own empty cache, so cached rows are not
	 * shared between callers.
	 */
	public static ZCServiceClients getInstance(Long serviceId) throws Exception{
		return new ZCServiceClients(serviceId);
	}
	
	/**
	 * Account-side loader used on a cache miss: reads accounts of this service with their
	 * Service_Client, Service_Account and Subscriptions rows, filtered by the caller's criterion,
	 * and puts them into clientDetails.
	 */
	private synchronized void fetchClientQueries(BeanPredicate beanPredicate, Criteria userCri) throws DataAccessException {
		// Checked again under the lock because callers test the cache without it; a thread that
		// waited on the lock finds the rows already filled and skips the query.
		if(clientDetails.getEntities(beanPredicate).hasNext() == false){
			Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId.toString());//No I18N
			
			// Account is the base table and the other three are joined onto it, so one query
			// brings a client, its service account and its subscriptions into the cache together.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Account"));
			Join j1 = new Join(new Table("Account"), new Table("Service_Client"), new String[] {"SERVICE_CLIENT_ID"}, new String[] {"SERVICE_CLIENT_ID"}, 1);
			Join j2 = new Join(new Table("Account"), new Table("Service_Account"), new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, 1);
			Join j3 = new Join(new Table("Service_Account"), new Table("Subscriptions"), new String[] {"SERVICE_ACCOUNT_ID"}, new String[] {"SERVICE_ACCOUNT_ID"}, 1);
			// These three filters keep this service only, leave out accounts whose
			// SUPER_ADMIN_EMAIL carries the zcp_email_del marker, and add a condition on
			// CLIENT_APPLICATION_ID against null.
			Criteria serviceIdCri = CDACriteria.get(new Column("Service_Account","SERVICE_ID"), this.serviceId, 0);
			Criteria notDelSpaceCri = CDACriteria.get(new Column("Account","SUPER_ADMIN_EMAIL"), "zcp_email_del", 1);
			Criteria nullSpaceCri = CDACriteria.get(new Column("Service_Account","CLIENT_APPLICATION_ID"), null, 1);
			
			// Without a caller criterion, the predicate's own table, column and value become the
			// query condition. Callers that combine predicates with allPredicate therefore pass a
			// matching criterion themselves, as getContactEntity does.
			userCri = userCri == null ? CDACriteria.get(new Column(beanPredicate.getTableName(),beanPredicate.getColumnName()), beanPredicate.getValue(), 0) : userCri;
			// The caller's condition is ANDed with the service and account filters, so a key
			// lookup cannot load rows of another service.
			userCri = userCri.and(serviceIdCri.and(notDelSpaceCri).and(nullSpaceCri));
			SortColumn sortColumn = new SortColumn(new Column("Subscriptions","CREATION_DATE"),false);
			
			selectQuery.addSelectColumn(new Column("Service_Client","*"));
			selectQuery.addSelectColumn(new Column("Account","ACCOUNT_ID"));
			selectQuery.addSelectColumn(new Column("Account","NAME"));
			selectQuery.addSelectColumn(new Column("Account","SCOPE_ZAID"));
			selectQuery.addSelectColumn(new Column("Account","LINK_NAME"));
			selectQuery.addSelectColumn(new Column("Account","SUPER_ADMIN_EMAIL"));
			selectQuery.addSelectColumn(new Column("Account","SERVICE_CLIENT_ID"));
			selectQuery.addSelectColumn(new Column("Account","ACPSECRET"));
			selectQuery.addSelectColumn(new Column("Account","CREATION_DATE"));
			selectQuery.addSelectColumn(new Column("Service_Account","ACCOUNT_ID"));
			selectQuery.addSelectColumn(new Column("Service_Account","SERVICE_ACCOUNT_ID"));
			selectQuery.addSelectColumn(new Column("Service_Account","SERVICE_ID"));
			selectQuery.addSelectColumn(new Column("Service_Account","CLIENT_APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Service_Account","ACCOUNT_CREATION_DATE"));
			
			selectQuery.addSelectColumn(new Column("Subscriptions","SERVICE_ACCOUNT_ID"));
			selectQuery.addSelectColumn(new Column("Subscriptions","SUBSCRIPTION_ID"));
			selectQuery.addSelectColumn(new Column("Subscriptions","SERVICE_PLAN_ID"));
			selectQuery.addSelectColumn(new Column("Subscriptions","PAYMENT_PROFILE_ID"));
			selectQuery.addSelectColumn(new Column("Subscriptions","CREATION_DATE"));
			selectQuery.addSelectColumn(new Column("Subscriptions","IS_TRAIL"));
			selectQuery.addSelectColumn(new Column("Subscriptions","PAY_PERIOD"));
			selectQuery.addSelectColumn(new Column("Subscriptions","NEXT_PAYMENT_DATE"));
			selectQuery.addSelectColumn(new Column("Subscriptions","USERS"));
			selectQuery.addSelectColumn(new Column("Subscriptions","STATUS"));
			selectQuery.addSelectColumn(new Column("Subscriptions","AMOUNT"));
			
			// The sort puts the newest subscription first, and Range(0, 2) reads two rows from
			// index 0, as new Range(startIndx, noOfObjects) is used elsewhere. Because the range
			// counts joined rows, an account with five subscriptions has only its two newest
			// cached.
			setSQProperties(selectQuery,new Join[] {j1,j2,j3},userCri,sortColumn,new Range(0,2));
			DataObject tempDobj = persistence.get(selectQuery);
			// Only a non-empty result goes into the cache; an empty one leaves it unchanged, so a
			// later lookup for the same key queries again.
			if(!tempDobj.isEmpty()) {
				clientDetails.fill(persistence.get(selectQuery));
			}
		}
	}

	/**
	 * Contact-side counterpart of fetchClientQueries: on a miss it loads every column of the
	 * matching Service_Account_Contact, Service_Contact and Contact rows of this service, with no
	 * sort or range.
	 */
	private synchronized void fetchUserQueries(BeanPredicate beanPredicate, Criteria userCri) throws DataAccessException {
		if(clientDetails.getEntities(beanPredicate).hasNext() == false){
			Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId.toString());//No I18N
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Account_Contact"));
			Join j1 = new Join(new Table("Service_Account_Contact"), new Table("Service_Contact"), new String[] {"SERVICE_CONTACT_ID"}, new String[] {"SERVICE_CONTACT_ID"}, 1);
			Join j2 = new Join(new Table("Service_Contact"), new Table("Contact"), new String[] {"CONTACT_ID"}, new String[] {"CONTACT_ID"}, 1);
			
			// The service filter sits on Service_Contact here; Account is not joined, so the
			// zcp_email_del filter of the account queries does not apply.
			Criteria serviceIdCri = CDACriteria.get(new Column("Service_Contact","SERVICE_ID"), this.serviceId, 0);
			
			// Same fallback as in the account loader: a null criterion is rebuilt from a single
			// predicate's table, column and value.
			userCri = userCri == null ? CDACriteria.get(new Column(beanPredicate.getTableName(),beanPredicate.getColumnName()), beanPredicate.getValue(), 0) : userCri;
			userCri = userCri.and(serviceIdCri);
			
			selectQuery.addSelectColumn(new Column("Contact","*"));
			selectQuery.addSelectColumn(new Column("Service_Contact","*"));
			selectQuery.addSelectColumn(new Column("Service_Account_Contact","*"));
			
			setSQProperties(selectQuery,new Join[] {j1,j2},userCri,null,null);
			DataObject tempDobj = persistence.get(selectQuery);
			if(!tempDobj.isEmpty()) {
				clientDetails.fill(persistence.get(selectQuery));
			}
		}
	}
	
	/**
	 * Adds the joins in array order, then the criterion; a null sort column or range is skipped,
	 * which is how fetchUserQueries asks for an unsorted, unlimited read.
	 */
	private static void setSQProperties(SelectQuery query,Join[] joins,Criteria criteria,SortColumn sortCol,Range range){
		for(Join join : joins){
			query.addJoin(join);
		}
		query.setCriteria(criteria);
		if(sortCol != null){
			query.addSortColumn(sortCol);
		}
		if(range != null){
			query.setRange(range);
		}
	}
	
	/**<p>This method returns the accounts of this service from DB using Persistence, limited to the given range.</p>
	 * @param startIndx - the start index we want to get data
	 * @param noOfObjects - how much data we want to get
	 * @param cri - any additional conditions that needs to be added
	 * @return Iterator<Account> - iterator of the fetched accounts 
	 * @throws DataAccessException - any error occurred while reading from DB**/
	public Iterator<Account> getAccountEntities(int startIndx,int noOfObjects, Criteria cri) throws DataAccessException{
		// Runs a fresh ranged query on each call; its rows are not added to the cache, so later
		// key lookups still go to the database.
		EntityDataSet eds = getAccountAndServiceAccountEntities(startIndx,noOfObjects, cri);
		return eds.getEntities("Account");
	}

	/**<p>This method returns account details by taking accountId using {@link BeanPredicate}</p>
	 * @param accountId - id(ROWID) of the account to fetch account details.
	 * @return account - entity containing all the values of the row from the account table with a particular ROWID</p>
	 * @throws DataAccessException - any error occurred while reading from DB**/
	public Account getAccountEntity(Long accountId) throws DataAccessException{
		// Served from the cache when an Account with this id is already loaded, otherwise through
		// fetchClientQueries; null when the service has no such account.
		return getClientEntity(Account.accountIdEqual(accountId),null);
	}
	
	/**<p>This method returns account details by taking scopeZaid using {@link BeanPredicate}</p>
	 * @param scopeZaid - scopeZaid of the account to fetch account details.
	 * @return account - entity containing all the values of the row from the account table with a particular scopeZaid</p>
	 * @throws DataAccessException - any error occurred while reading from DB**/
	public Account getAccountEntityByScopeZaid(Long scopeZaid) throws DataAccessException{
		// Same cache-then-query path keyed on SCOPE_ZAID; the admin email and link name lookups
		// below follow it too.
		return getClientEntity(Account.scopeZaidEqual(scopeZaid),null);
	}
	
	/**<p>This method returns account details by taking Admin email using {@link BeanPredicate}</p>
	 * @param adminEmail - adminEmail of the account to fetch account details.
	 * @return account - entity containing all the values of the row from the account table with a particular adminEmail</p>
	 * @throws DataAccessException - any error occurred while reading from DB**/
	public Account getAccountEntityByAdminEmail(String adminEmail) throws DataAccessException{
		return getClientEntity(Account.superAdminEmailEqual(adminEmail),null);
	}
	
	/**<p>This method returns account details by taking link name using {@link BeanPredicate}</p>
	 * <code>account = getAccountEntityByLinkName("zylker");</code>
	 * @param linkName - linkName of the account to fetch account details.
	 * @return account - entity containing all the values of the row from the account table with a particular linkName</p>
	 * @throws DataAccessException - any error occurred while reading from DB**/
	public Account getAccountEntityByLinkName(String linkName) throws DataAccessException{
		return (Account) getClientEntity(Account.linkNameEqual(linkName),null);
	}
	
	/**
	 * Builds the same columns, join and filters as getAccountAndServiceAccountQuery but adds a
	 * start-and-count range, so a change to the selected columns or filters has to be made in
	 * both.
	 */
	private EntityDataSet getAccountAndServiceAccountEntities(int startIndx,int noOfObjects, Criteria cri) throws DataAccessException{
		Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId.toString());//No I18N
		EntityDataSet eds = new EntityDataSet();
		
		SelectQuery accountSQ = new SelectQueryImpl(new Table("Service_Account"));
		accountSQ.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "CLIENT_APPLICATION_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "ACCOUNT_CREATION_DATE"));
		accountSQ.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Account", "NAME"));
		accountSQ.addSelectColumn(new Column("Account", "LINK_NAME"));
		accountSQ.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
		accountSQ.addSelectColumn(new Column("Account", "ACPSECRET"));
		accountSQ.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
		accountSQ.addSelectColumn(new Column("Account", "CREATION_DATE"));

		Join join = new Join(new Table("Service_Account"), new Table("Account"),
				new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 1);

		Criteria criteria = CDACriteria.get(new Column("Service_Account","SERVICE_ID"), this.serviceId, 0);
		// Leaves out accounts carrying the zcp_email_del marker, as the other account queries do.
		criteria= criteria.and(CDACriteria.get(new Column("Account","SUPER_ADMIN_EMAIL"), "zcp_email_del", 1));
		// The caller's criterion can only narrow the service and deletion filters, never widen
		// them.
		criteria = cri == null ? criteria : criteria.and(cri);
		accountSQ.setCriteria(criteria);
		accountSQ.addJoin(join);
		// For example, startIndx 20 and noOfObjects 10 read ten rows starting at index 20. No sort
		// column is set, so the database order decides which rows those are.
		accountSQ.setRange(new Range(startIndx, noOfObjects));
		eds.fill(persistence.get(accountSQ));
		return eds;
	}
	
	public Iterator<Service_Account> getServiceAccountEntities(int startIndx,int noOfObjects, Criteria cri) throws DataAccessException{
		EntityDataSet eds = getAccountAndServiceAccountEntities(startIndx,noOfObjects, cri);
		// The double cast through Iterator<?> only changes the static type of the Service_Account
		// rows of this page.
		return (Iterator<Service_Account>) (Iterator<?>) eds.getEntities("Service_Account");
	}

	/**
	 * A page of service accounts read from the given account id onwards, fetchType picking the direction (as getServiceAccountEntitiesSCB).
	 */
	public Iterator<Service_Account> getServiceAccountEntities(long accountID, int noOfObjects, Criteria cri, int fetchType) throws DataAccessException{
		return getServiceAccountEntitiesSCB(accountID, noOfObjects, cri, fetchType);
	}
	
	public Service_Account getServiceAccountEntity(Long serviceAccountId) throws DataAccessException{
		// A miss runs the joined account query with this SERVICE_ACCOUNT_ID, which also caches the
		// matching Account and up to two subscription rows.
		return getClientEntity(Service_Account.serviceAccountIdEqual(serviceAccountId),null);
	}
	
	public Service_Account getServiceAccountEntityByAccountId(Long accountId) throws DataAccessException{
		return getClientEntity(Service_Account.accountIdEqual(accountId),null);
	}
	
	public Service_Account getServiceAccountEntityByScopeZaid(Long scopeZaid) throws DataAccessException{
		// Two cached lookups: the account by scope, then its service account. An unknown scopeZaid
		// gives a null account, and the next line throws NullPointerException.
		Account acc = getAccountEntityByScopeZaid(scopeZaid);
		return getClientEntity(Service_Account.accountIdEqual(acc.getAccountId()),null);
	}
	
	public Service_Account getServiceAccountByAdminEmail(String adminEmail) throws DataAccessException{
		// A missing admin email also ends in NullPointerException here, before the service account
		// lookup runs.
		Long accountId = getAccountEntityByAdminEmail(adminEmail).getAccountId();
		return getClientEntity(Service_Account.accountIdEqual(accountId),null);
	}
	
	public Service_Account getServiceAccountEntityByLinkName(String linkName) throws DataAccessException{
		 // Calls getClientEntity directly rather than getAccountEntityByLinkName; both take the
		 // same cached lookup.
		 Account acc =getClientEntity(Account.linkNameEqual(linkName),null);
		 return getClientEntity(Service_Account.accountIdEqual(acc.getAccountId()),null);
	}
	
	public Service_Account getFreeServiceAccountEntity() throws DataAccessException{
		// Looks for accounts whose LINK_NAME is zcp_link, the free-account marker named in the
		// comment on getUsedServiceAccountEntities. The first one found decides the result, and
		// null means none was cached or found in the database.
		Iterator<Account>  itr = getClientEntities(Account.linkNameEqual("zcp_link"), null, null);
		if(itr.hasNext()) {
			Account account=itr.next();
			Service_Account serviceAcc =getClientEntity( Service_Account.accountIdEqual(account.getAccountId()),null);
			return serviceAcc;
		}
		return null;
	}
	
	public Contact getContactEntity(Long accountId,String email) throws DataAccessException{
		// The combined predicate searches the cache, while the parallel ACCOUNT_ID and EMAIL_ID
		// criterion drives the query on a miss. Both must describe the same rows, or freshly
		// loaded rows would not be found by the second cache search.
		BeanPredicate predicate = BeanPredicate.allPredicate(Contact.accountIdEqual(accountId),Contact.emailIdEqual(email));

		Criteria cri = CDACriteria.get(new Column("Contact", "ACCOUNT_ID"), accountId, 0);
		cri = cri.and(CDACriteria.get(new Column("Contact", "EMAIL_ID"), email, 0));

		return getUserEntity(predicate,cri);
	}
	
	public Service_Contact getServiceContactEntity(Long serviceAccountId,Long contactId) throws DataAccessException{
		// Same predicate-plus-criterion pairing as getContactEntity, on SERVICE_ACCOUNT_ID and
		// CONTACT_ID.
		BeanPredicate predicate = BeanPredicate.allPredicate(Service_Contact.serviceAccountIdEqual(serviceAccountId),Service_Contact.contactIdEqual(contactId));
		Criteria cri = CDACriteria.get(new Column("Service_Contact", "SERVICE_ACCOUNT_ID"), serviceAccountId, 0);
		cri = cri.and(CDACriteria.get(new Column("Service_Contact", "CONTACT_ID"), contactId, 0));
		return getUserEntity(predicate,cri);
	}
	
	public Optional<Service_Account_Contact> getServiceAccountContact(long zuid) throws DataAccessException{
		// No criterion is passed, so a miss queries on the predicate's ZUID condition; a missing
		// row gives an empty Optional rather than null.
		Optional<Service_Account_Contact> serviceAccountContact = Optional.ofNullable(getUserEntity(Service_Account_Contact.zuidEqual(zuid),null));
			return serviceAccountContact;
	}
	public Optional<Service_Account_Contact> getServiceAccountContact(String email) {
		try {
			// Walks contact, service contact, then service-account contact through three cached
			// lookups. A missing link makes the next getter throw, and the catch turns that, like
			// any database error, into an empty Optional.
			Contact contact = (Contact) getUserEntity(Contact.emailIdEqual(email),null);
			Service_Contact serviceContact=(Service_Contact) getUserEntity(Service_Contact.contactIdEqual(contact.getContactId()),null);
			return Optional.ofNullable((Service_Account_Contact) getUserEntity(Service_Account_Contact.serviceContactIdEqual(serviceContact.getServiceContactId()),null));
		} catch (Exception e) {
			return Optional.empty();
		}
	}
	public Service_Account_Contact getServiceAccountContactByScopeandEmail(Long scopeZaid,String email,Integer status) throws DataAccessException{
		// Chains scope to account, account plus email to contact, and contact to service contact.
		// A missing step throws NullPointerException, which this method, unlike the Optional
		// variants, does not catch.
		Account acc = getAccountEntityByScopeZaid(scopeZaid);
		Contact c = getContactEntity(acc.getAccountId(), email);
		Service_Contact sc = (Service_Contact) getUserEntity(Service_Contact.contactIdEqual(c.getContactId()),null);
		// The status is matched as part of the predicate together with the service contact id.
		return getUserEntity(BeanPredicate.allPredicate(Service_Account_Contact.serviceContactIdEqual(sc.getServiceContactId()),Service_Account_Contact.statusEqual(status)),null);
	}
	
	public Optional<Service_Account_Contact> getActiveServiceAccountContact(String email){
		try {
			// Both conditions go into one getUserData query, which bypasses the cache; the
			// predicate below then picks a row with STATUS 1 from that fresh set.
			Criteria criteria=CDACriteria.get(new Column("Contact","EMAIL_ID"), email, 0)
			.and(CDACriteria.get(new Column("Service_Account_Contact","STATUS"),Integer.valueOf(1), 0));
			EntityDataSet eds = getUserData(criteria);
			return Optional.ofNullable(eds.getEntity(Service_Account_Contact.statusEqual(Integer.valueOf(1))));
		} catch (Exception e) {
			return Optional.empty();
		}
		
	}
	
	public Optional<Iterator<Service_Account_Contact>> getServiceAccountContact(Long clientScopeID,int status){
		try {
			// An unknown scope id throws inside getServiceAccountEntityByScopeZaid and comes back
			// from the catch as an empty Optional.
			Service_Account sa=getServiceAccountEntityByScopeZaid(clientScopeID);
			Criteria cri=CDACriteria.get(new Column("Service_Account_Contact","STATUS"),status, 0)
			.and(CDACriteria.get(new Column("Service_Account_Contact","SERVICE_ACCOUNT_ID"),sa.getServiceAccountId(),0));
			EntityDataSet eds = getUserData(cri);
			// The status and service-account conditions are applied again as a predicate to take
			// the Service_Account_Contact rows out of the joined result.
			return Optional.ofNullable(eds.getEntities(BeanPredicate.allPredicate(Service_Account_Contact.statusEqual(status),Service_Account_Contact.serviceAccountIdEqual(sa.getServiceAccountId()))));
		} catch (Exception e) {
			return Optional.empty();
		}
		
	}
public Optional<Iterator<Service_Account_Contact>> getServiceAccountContactbyClientScope(Long clientScopeID){
		
		try {
			Service_Account sa=getServiceAccountEntityByScopeZaid(clientScopeID);
			// Every contact row of the client's service account, whatever its status, from a fresh
			// uncached query.
			Criteria cri=CDACriteria.get(new Column("Service_Account_Contact","SERVICE_ACCOUNT_ID"),sa.getServiceAccountId(),0);
			EntityDataSet eds = getUserData(cri);
			return Optional.ofNullable(eds.getEntities(BeanPredicate.allPredicate(Service_Account_Contact.serviceAccountIdEqual(sa.getServiceAccountId()))));
		} catch (Exception e) {
			return Optional.empty();
		}
		
	}
    
	public Optional<Service_Account_Contact> getServiceAccountContactbyEmail(Long clientScopeID, String emailId){
		try {
			Service_Account sa=getServiceAccountEntityByScopeZaid(clientScopeID);
			// The email is filtered in the query through the Contact join, so the predicate below
			// only needs the service account id to pick a row from the fetched set.
			Criteria cri=CDACriteria.get(new Column("Service_Account_Contact","SERVICE_ACCOUNT_ID"),sa.getServiceAccountId(),0)
			.and(CDACriteria.get(new Column("Contact","EMAIL_ID"),emailId,0));
			EntityDataSet eds = getUserData(cri);
			return Optional.ofNullable(eds.getEntity(BeanPredicate.allPredicate(Service_Account_Contact.serviceAccountIdEqual(sa.getServiceAccountId()))));
		} catch (Exception e) {
			return Optional.empty();
		}
		
	}
	
	public Optional<Service_Account_Contact> getServiceAccountContact(Long clientScopeID,Long userZuid){
		try {
			Service_Account sa=getServiceAccountEntityByScopeZaid(clientScopeID);
			// Unlike the other scope-based contact reads, this one goes through getUserEntity: a
			// hit is served from the cache, and a miss runs fetchUserQueries with this criterion.
			Criteria cri=CDACriteria.get(new Column("Service_Account_Contact","ZUID"),userZuid, 0)
			.and(CDACriteria.get(new Column("Service_Account_Contact","SERVICE_ACCOUNT_ID"),sa.getServiceAccountId(),0));
			return Optional.ofNullable(getUserEntity(BeanPredicate.allPredicate(Service_Account_Contact.zuidEqual(userZuid),Service_Account_Contact.serviceAccountIdEqual(sa.getServiceAccountId())),cri));
		} catch (Exception e) {
			// Optional.ofNullable(null) is an empty Optional, the same result the other catch
			// blocks give.
			return Optional.ofNullable(null);
		}
		
	}
	
	public Optional<Service_Account_Contact> getServiceAccountContactbyStatus(Long userZuid, int status) {
		try {
			// Not limited to one client account: any Service_Account_Contact of this service with
			// this ZUID and status can match.
			Criteria cri=CDACriteria.get(new Column("Service_Account_Contact","ZUID"),userZuid, 0)
			.and(CDACriteria.get(new Column("Service_Account_Contact","STATUS"),Integer.valueOf(status),0));
			return Optional.ofNullable(getUserEntity(BeanPredicate.allPredicate(Service_Account_Contact.zuidEqual(userZuid),Service_Account_Contact.statusEqual(status)),cri));
		} catch (Exception e) {
			return Optional.empty();
		}
		
	}
	public List<Service_Account_Contact> getAllServiceAccountContactbyStatus(String email,int status){
		List<Service_Account_Contact> allcontact =new ArrayList<>();
		try {
			// If any contact with this email is already cached, no query runs and only the cached
			// ones are visited; otherwise all contacts of this service with the email are loaded.
			Iterator<Contact> contacts = getUserEntities(Contact.emailIdEqual(email),null,null);
			while(contacts.hasNext()) {
				Contact eachContact=contacts.next();
				 Service_Contact serviceContact=(Service_Contact) getUserEntity(Service_Contact.contactIdEqual(eachContact.getContactId()),null);
					// Each contact needs both link rows. A missing one makes the next getter
					// throw, ending the loop.
					Service_Account_Contact serviceAccContact =(Service_Account_Contact) getUserEntity(Service_Account_Contact.serviceContactIdEqual(serviceContact.getServiceContactId()),null);
					// The status is compared numerically. Example: with status 1 and three
					// contacts whose rows hold 1, 0 and 1, the list gets two entries.
					if(serviceAccContact.getStatus() == status) {
						allcontact.add(serviceAccContact);
					}

			}
			return allcontact; 
			
		} catch (Exception e) {
			// the contacts collected so far are returned
		}
		return allcontact;
		
	}
	/**
	 * Reads the whole Account-to-Contact chain for this service with the deleted-account filter,
	 * into a new set that the cache never sees. userCri must not be null because and() is called
	 * on it.
	 */
	private EntityDataSet getUserData(Criteria userCri) throws DataAccessException{
		Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId.toString());//No I18N
		EntityDataSet eds = new EntityDataSet();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Account"));
		
		// The five tables are joined in a chain, so a criterion may name a column of any of them,
		// as callers mix Contact.EMAIL_ID with Service_Account_Contact.STATUS.
		Join j1 = new Join(new Table("Account"), new Table("Service_Account"), new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, 1);
		Join j2 = new Join(new Table("Service_Account"), new Table("Service_Account_Contact"), new String[] {"SERVICE_ACCOUNT_ID"}, new String[] {"SERVICE_ACCOUNT_ID"}, 1);
		Join j3 = new Join(new Table("Service_Account_Contact"), new Table("Service_Contact"), new String[] {"SERVICE_CONTACT_ID"}, new String[] {"SERVICE_CONTACT_ID"}, 1);
		Join j4 = new Join(new Table("Service_Contact"), new Table("Contact"), new String[] {"CONTACT_ID"}, new String[] {"CONTACT_ID"}, 1);
		
		Criteria serviceIdCri = CDACriteria.get(new Column("Service_Account","SERVICE_ID"), this.serviceId, 0);
		Criteria notDelSpaceCri = CDACriteria.get(new Column("Account","SUPER_ADMIN_EMAIL"), "zcp_email_del", 1);
		
		userCri = userCri.and(serviceIdCri.and(notDelSpaceCri));
		
		selectQuery.addSelectColumn(new Column("Account","ACCOUNT_ID"));
		selectQuery.addSelectColumn(new Column("Account","NAME"));
		selectQuery.addSelectColumn(new Column("Account","SCOPE_ZAID"));
		selectQuery.addSelectColumn(new Column("Account","SUPER_ADMIN_EMAIL"));
		selectQuery.addSelectColumn(new Column("Account","LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Account","ACPSECRET"));
		selectQuery.addSelectColumn(new Column("Account","CREATION_DATE"));
		selectQuery.addSelectColumn(new Column("Service_Account","ACCOUNT_ID"));
		selectQuery.addSelectColumn(new Column("Service_Account","SERVICE_ACCOUNT_ID"));
		selectQuery.addSelectColumn(new Column("Service_Account","SERVICE_ID"));
		selectQuery.addSelectColumn(new Column("Service_Account","CLIENT_APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Service_Account","ACCOUNT_CREATION_DATE"));
		selectQuery.addSelectColumn(new Column("Contact","*"));
		selectQuery.addSelectColumn(new Column("Service_Contact","*"));
		selectQuery.addSelectColumn(new Column("Service_Account_Contact","*"));

		
		setSQProperties(selectQuery,new Join[] {j1,j2,j3,j4},userCri,null,null);
		DataObject tempDobj = persistence.get(selectQuery);
		
		// The set is filled even from an empty result, so callers always get a set back, possibly
		// empty.
		eds.fill(tempDobj);
		return eds;
	}
	
	public Iterator<Subscriptions> getSubscriptionEntities(Long serviceAccountId) throws Exception{
		// Goes through the account-side loader, so for a service account not yet cached at most
		// the two newest subscriptions are fetched, because of the Range(0, 2) there.
		return getClientEntities(Subscriptions.serviceAccountIdEqual(serviceAccountId),null,null);
	}
	public Subscriptions getSubscription(Long subscriptionId) throws Exception {
		return getClientEntity(Subscriptions.subscriptionIdEqual(subscriptionId),null);
	}
	
	/**
	 * Account-side lookup: it searches the cache, runs fetchClientQueries on a miss, then searches
	 * once more, returning null if the entity is still absent. The caller's declared type fixes E.
	 */
	private <E extends Entity> E getClientEntity(BeanPredicate beanPredicate, Criteria cri) throws DataAccessException{
		Optional<E> entity = Optional.ofNullable(this.clientDetails.getEntity(beanPredicate));
		if(!entity.isPresent()){
			fetchClientQueries(beanPredicate,cri);
			entity = Optional.ofNullable(this.clientDetails.getEntity(beanPredicate));
		}
		return entity.isPresent() ? entity.get() : null;
	}
	
	/**
	 * The database is consulted only when nothing in the cache matches; if some matching rows are
	 * already cached, only those are returned.
	 */
	private <E extends Entity> Iterator<E> getClientEntities(BeanPredicate beanPredicate, Criteria cri, SortColumn sortColumn) throws DataAccessException{
		Iterator<E> entityItr = (sortColumn == null) ? this.clientDetails.getEntities(beanPredicate) : this.clientDetails.getEntities(beanPredicate, sortColumn);
		if(!entityItr.hasNext()){
			fetchClientQueries(beanPredicate,cri);
			entityItr = (sortColumn == null) ? this.clientDetails.getEntities(beanPredicate) : this.clientDetails.getEntities(beanPredicate, sortColumn);
		}
		return entityItr;
	}
	
	/**
	 * Contact-side counterpart of getClientEntity, which calls fetchUserQueries on a miss.
	 */
	private <E extends Entity> E getUserEntity(BeanPredicate beanPredicate, Criteria cri) throws DataAccessException{
		Optional<E> entity = Optional.ofNullable(this.clientDetails.getEntity(beanPredicate));
		if(!entity.isPresent()){
			fetchUserQueries(beanPredicate, cri);
			entity = Optional.ofNullable(this.clientDetails.getEntity(beanPredicate));
		}
		return entity.isPresent() ? entity.get() : null;
	}
	
	/**
	 * Same rule as getClientEntities: a partial cache match is returned without querying.
	 */
	private <E extends Entity> Iterator<E> getUserEntities(BeanPredicate beanPredicate, Criteria cri, SortColumn sortColumn) throws DataAccessException{
		Iterator<E> entityItr = (sortColumn == null) ? this.clientDetails.getEntities(beanPredicate) : this.clientDetails.getEntities(beanPredicate, sortColumn);
		if(!entityItr.hasNext()){
			fetchUserQueries(beanPredicate, cri); 
			entityItr = (sortColumn == null) ? this.clientDetails.getEntities(beanPredicate) : this.clientDetails.getEntities(beanPredicate, sortColumn);
		}
		return entityItr;
	}

	/**
	 * Every account of this service not marked deleted, read in one query (no range); cri, when
	 * given, only narrows the result.
	 */
	private EntityDataSet getAllAccountAndServiceAccountEntities(Criteria cri) throws DataAccessException{
		Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId.toString());//No I18N
		EntityDataSet eds = new EntityDataSet();
		// Uses the same query as the fetch-type read but sets no sort or range, so every matching
		// account is loaded at once.
		SelectQuery accountSQ = getAccountAndServiceAccountQuery(cri);
		eds.fill(persistence.get(accountSQ));
		return eds;
	}

	/**
	 * One page of noOfObjects accounts of this service by ACCOUNT_ID, after (NEXT, accountID 0 for
	 * the first page) or before (PREVIOUS) accountID; both directions come back in descending
	 * ACCOUNT_ID order.
	 */
	private EntityDataSet getAccountAndServiceAccountEntities(long accountID, int noOfObjects, Criteria cri, int fetchType) throws DataAccessException{
		Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId.toString());//No I18N
		EntityDataSet eds = new EntityDataSet();
		Criteria fetchCriteria = null;
		SortColumn sortColumn = null;
		// Example with accounts 1 to 10, a page of 3, and the page 7, 6, 5 on screen. PREVIOUS
		// from 7 reads the ids above 7 in ascending order, 8, 9, 10, and the re-sort below returns
		// them as 10, 9, 8. NEXT from 5 reads 4, 3, 2.
		if(fetchType == ServiceConstants.FetchType.PREVIOUS.getIntValue()){
			fetchCriteria = CDACriteria.get(new Column("Account","ACCOUNT_ID"), accountID, 5);
			sortColumn = new SortColumn(Column.getColumn("Account","ACCOUNT_ID"), true);
		}
		else if(fetchType == ServiceConstants.FetchType.NEXT.getIntValue()){
			// An accountID of 0 adds no bound, so NEXT returns the first page of the descending
			// order.
			if(accountID != 0){
				fetchCriteria = CDACriteria.get(new Column("Account","ACCOUNT_ID"), accountID, 7);
			}
			sortColumn = new SortColumn(Column.getColumn("Account","ACCOUNT_ID"), false);
		}
		// Any other fetchType adds neither a bound nor a sort, so it reads the first noOfObjects
		// rows in database order.
		Criteria criteria = cri;
		if(fetchCriteria != null){
			criteria = criteria == null ? fetchCriteria : criteria.and(fetchCriteria);
		}
		SelectQuery accountSQ = getAccountAndServiceAccountQuery(criteria);
		if(sortColumn != null){
			accountSQ.addSortColumn(sortColumn);
		}
		// The page always starts at row 0; the accountID bound, not an offset, moves the page.
		accountSQ.setRange(new Range(0, noOfObjects));
		eds.fill(persistence.get(accountSQ));
		if(fetchType == ServiceConstants.FetchType.PREVIOUS.getIntValue()){
			// Only the Service_Account entities are re-sorted, and those are what
			// getServiceAccountEntitiesSCB returns.
			eds.sortEntities("Service_Account", new SortColumn(Column.getColumn("Service_Account","ACCOUNT_ID"), false));
		}
		return eds;
	}

	/**
	 * Shared builder: Service_Account joined to Account, restricted to this service and to
	 * accounts without the zcp_email_del marker, with cri ANDed on when given. Callers add any
	 * sort and range.
	 */
	private SelectQuery getAccountAndServiceAccountQuery(Criteria cri){
		SelectQuery accountSQ = new SelectQueryImpl(new Table("Service_Account"));
		accountSQ.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "CLIENT_APPLICATION_ID"));
		accountSQ.addSelectColumn(new Column("Service_Account", "ACCOUNT_CREATION_DATE"));
		accountSQ.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Account", "NAME"));
		accountSQ.addSelectColumn(new Column("Account", "LINK_NAME"));
		accountSQ.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
		accountSQ.addSelectColumn(new Column("Account", "ACPSECRET"));
		accountSQ.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
		accountSQ.addSelectColumn(new Column("Account", "CREATION_DATE"));
		Join join = new Join(new Table("Service_Account"), new Table("Account"),
				new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 1);
		Criteria criteria = CDACriteria.get(new Column("Service_Account","SERVICE_ID"), this.serviceId, 0);
		criteria = criteria.and(CDACriteria.get(new Column("Account","SUPER_ADMIN_EMAIL"), "zcp_email_del", 1));
		criteria = cri == null ? criteria : criteria.and(cri);
		accountSQ.setCriteria(criteria);
		accountSQ.addJoin(join);
		return accountSQ;
	}

	public Iterator<Service_Account> getAllServiceAccountEntities(Criteria criteria) throws DataAccessException{
		// Reads every matching service account in one unranged query.
		return getAllServiceAccountEntitiesSCB(criteria);
	}

	/**
	 * One page of the accounts in use: those other than the free (zcp_link) and deleted
	 * (zcp_link_del) accounts and the review account, the same set getUsedServiceAccountCount counts.
	 */
	public Iterator<Service_Account> getUsedServiceAccountEntities(int startIndx, int noOfObjects, Criteria cri) throws DataAccessException{
		// The array holds both link names, so one criterion covers the free and deleted markers;
		// the next line leaves out the account whose admin email is the review address.
		Criteria usedCri = CDACriteria.get(new Column("Account","LINK_NAME"), new String[]{"zcp_link","zcp_link_del"}, 9);
		usedCri = usedCri.and(CDACriteria.get(new Column("Account","SUPER_ADMIN_EMAIL"), ServiceCreatorUtils.getReviewEmailId(), 1));
		// The caller's criterion is ANDed onto these filters, and paging is by start index through
		// the uncached ranged query.
		return getServiceAccountEntities(startIndx, noOfObjects, cri == null ? usedCri : usedCri.and(cri));
	}

	// The methods ending in SCB are the reads the service creator bean makes for this instance.
	public Iterator<Account> getAllAccountEntitiesSCB(Criteria criteria) throws DataAccessException{
		return getAllAccountAndServiceAccountEntities(criteria).getEntities("Account");
	}

	public Iterator<Service_Account> getAllServiceAccountEntitiesSCB(Criteria criteria) throws DataAccessException{
		return getAllAccountAndServiceAccountEntities(criteria).getEntities("Service_Account");
	}

	public Iterator<Service_Account> getServiceAccountEntitiesSCB(long accountID, int noOfObjects, Criteria cri, int fetchType) throws DataAccessException{
		// Same paging rules as the fetch-type read: both directions come back in descending
		// ACCOUNT_ID order.
		return getAccountAndServiceAccountEntities(accountID, noOfObjects, cri, fetchType).getEntities("Service_Account");
	}

	public Account getAccountEntitySCB(Long accountId) throws DataAccessException{
		return getAccountEntity(accountId);
	}

	public Account getAccountEntityByScopeZaidSCB(Long scopeZaid) throws DataAccessException{
		return getAccountEntityByScopeZaid(scopeZaid);
	}

	public Account getAccountEntityByAdminEmailSCB(String adminEmail) throws DataAccessException{
		return getAccountEntityByAdminEmail(adminEmail);
	}

	public Account getAccountEntityByLinkNameSCB(String linkName) throws DataAccessException{
		return getAccountEntityByLinkName(linkName);
	}

	public Service_Account getServiceAccountEntitySCB(Long serviceAccountId) throws DataAccessException{
		return getServiceAccountEntity(serviceAccountId);
	}

	public Service_Account getServiceAccountEntityByAccountIdSCB(Long accountId) throws DataAccessException{
		return getServiceAccountEntityByAccountId(accountId);
	}

	public Service_Account getServiceAccountEntityByScopeZaidSCB(Long scopeZaid) throws DataAccessException{
		return getServiceAccountEntityByScopeZaid(scopeZaid);
	}

	public Service_Account getServiceAccountByAdminEmailSCB(String adminEmail) throws DataAccessException{
		return getServiceAccountByAdminEmail(adminEmail);
	}

	public Service_Account getServiceAccountEntityByLinkNameSCB(String linkName) throws DataAccessException{
		return getServiceAccountEntityByLinkName(linkName);
	}

	public Service_Account getFreeServiceAccountEntitySCB() throws DataAccessException{
		return getFreeServiceAccountEntity();
	}

	public Contact getContactEntitySCB(Long accountId, String email) throws DataAccessException{
		return getContactEntity(accountId, email);
	}

	public Service_Contact getServiceContactEntitySCB(Long serviceAccountId, Long contactId) throws DataAccessException{
		return getServiceContactEntity(serviceAccountId, contactId);
	}

	public Optional<Service_Account_Contact> getServiceAccountContactSCB(long zuid) throws DataAccessException{
		return getServiceAccountContact(zuid);
	}

	public Optional<Service_Account_Contact> getServiceAccountContactSCB(String email){
		return getServiceAccountContact(email);
	}

	public Optional<Service_Account_Contact> getServiceAccountContactByScopeandEmailSCB(Long scopeZaid, String email, Integer status) throws DataAccessException{
		// Only the result is wrapped; a missing account or contact still reaches the caller as a
		// NullPointerException.
		return Optional.ofNullable(getServiceAccountContactByScopeandEmail(scopeZaid, email, status));
	}

	public Optional<Service_Account_Contact> getActiveServiceAccountContactSCB(String email){
		// Errors and a missing match both come back as an empty Optional, as in the wrapped
		// method.
		return getActiveServiceAccountContact(email);
	}

	public Optional<Iterator<Service_Account_Contact>> getServiceAccountContactSCB(Long clientScopeID, int status){
		return getServiceAccountContact(clientScopeID, status);
	}

	public Optional<Service_Account_Contact> getServiceAccountContactbyEmailSCB(Long clientScopeID, String emailId){
		return getServiceAccountContactbyEmail(clientScopeID, emailId);
	}

	public Optional<Service_Account_Contact> getServiceAccountContactSCB(Long clientScopeID, Long userZuid){
		return getServiceAccountContact(clientScopeID, userZuid);
	}

	public Optional<Service_Account_Contact> getServiceAccountContactbyStatusSCB(Long userZuid, int status){
		return getServiceAccountContactbyStatus(userZuid, status);
	}

	public List<Service_Account_Contact> getAllServiceAccountContactbyStatusSCB(String email, int status){
		// The list may be partial if a contact's link rows are missing, as the wrapped method
		// stops at the first failure.
		return getAllServiceAccountContactbyStatus(email, status);
	}

	public Iterator<Subscriptions> getSubscriptionEntitiesSCB(Long serviceAccountId) throws Exception{
		// Bound by the same two-row limit of the account query as getSubscriptionEntities.
		return getSubscriptionEntities(serviceAccountId);
	}

	public Subscriptions getSubscriptionSCB(Long subscriptionId) throws Exception{
		// Cached lookup by subscription id; null when this service has no such subscription.
		return getSubscription(subscriptionId);
	}
}
