/*
 * Looks up the accounts, service accounts, contacts and subscriptions linked to one service ID,
 * reading through the read persistence of the space captured at construction. Most public getters
 * build a BeanPredicate and pass it to getClientEntity, getUserEntity or a subscription getter.
 * Each of these searches the per-instance clientDetails cache first and calls the matching fetch
 * method only on a miss. The fetch method queries the needed tables, fills the rows into
 * clientDetails, and the getter searches again. The paged account queries and getUserData skip the
 * cache and return a fresh data set on each call.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;

/**
 * Each instance is bound to one service ID and owns its own cache. getInstance always builds a new
 * object, so cached rows are shared only among calls on the same instance. Nothing in the class
 * removes or refreshes an entry once it has been filled.
 */
public class ZCServiceClients {
    private static final Logger LOGGER = Logger.getLogger(ZCServiceClients.class.getName());

    private Long serviceId;
    /**
     * Read once when the object is built. Its string form selects the read persistence for every
     * query in this class, including getZCAccountId.
     */
    private Long scopeId = AppCreatorUtil.getZohoSpaceId();
    /**
     * Holds every row the fetch methods load. Rows from joined tables are stored here too, so a
     * single fetch can answer later lookups on other tables.
     */
    private EntityDataSet clientDetails;

    private ZCServiceClients(Long serviceId) {
        this.serviceId = serviceId;
        this.clientDetails = new EntityDataSet();
    }

    public static ZCServiceClients getInstance(Long serviceId) throws Exception {
        return new ZCServiceClients(serviceId);
    }

    /**
     * The query runs only when no cached entity matches the predicate, so even a partial cache hit
     * prevents it. The predicate drives the cache check. A non-null userCri replaces the predicate
     * as the query filter, so the two must select the same rows or the lookup after the fill can
     * miss.
     */
    private void fetchClientQueries(BeanPredicate beanPredicate, Criteria userCri) throws DataAccessException {
        Iterator<Entity> it = clientDetails.getEntities(beanPredicate);
        if (!it.hasNext()) {
            Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId.toString());
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Account"));

            Join j1 = new Join(new Table("Account"), new Table("Service_Account"),
                    new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 1);

            Criteria surrogateKeyCriteria = null;
            // These three criteria (service ID, SUPER_ADMIN_EMAIL against the literal,
            // CLIENT_APPLICATION_ID against null) are ANDed onto the filter of every client query
            // below.
            Criteria serviceIdCri = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0);
            Criteria notDelSpaceCri = ZCCriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"), "zcp_email_del", 1);
            Criteria nullSpaceCri = ZCCriteria.get(new Column("Service_Account", "CLIENT_APPLICATION_ID"), null, 1);

            // SCOPE_ZAID lookups also tie Account.ZC_ACCOUNT_ID to the value from getZCAccountId.
            // This costs one extra query per cache miss. When that method returns null, the
            // criterion is built with a null value.
            if(beanPredicate.getTableName().equals("Account") && beanPredicate.getColumnName().equals("SCOPE_ZAID")) {
                surrogateKeyCriteria = ZCCriteria.get(new Column("Account", "ZC_ACCOUNT_ID"), getZCAccountId(), 0);
            }

            // When the caller gave no filter, one is built from the predicate's table, column and
            // value. For example, Account.linkNameEqual("x") becomes a criterion on
            // Account.LINK_NAME with the value x.
            userCri = userCri == null ? ZCCriteria.get(new Column(beanPredicate.getTableName(), beanPredicate.getColumnName()), beanPredicate.getValue(), 0) : userCri;
            userCri = userCri.and(serviceIdCri.and(notDelSpaceCri).and(nullSpaceCri));
            userCri = surrogateKeyCriteria == null ? userCri : userCri.and(surrogateKeyCriteria);

            // The key columns of both joined tables are selected so that fill can build Account
            // and Service_Account entities that later predicates on ACCOUNT_ID or
            // SERVICE_ACCOUNT_ID can match.
            selectQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
            selectQuery.addSelectColumn(new Column("Account", "NAME"));
            selectQuery.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
            selectQuery.addSelectColumn(new Column("Account", "LINK_NAME"));
            selectQuery.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
            selectQuery.addSelectColumn(new Column("Account", "SERVICE_CLIENT_ID"));
            selectQuery.addSelectColumn(new Column("Account", "ACPSECRET"));
            selectQuery.addSelectColumn(new Column("Account", "CREATION_DATE"));

            selectQuery.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
            selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
            selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
            selectQuery.addSelectColumn(new Column("Service_Account", "CLIENT_APPLICATION_ID"));
            selectQuery.addSelectColumn(new Column("Service_Account", "ACCOUNT_CREATION_DATE"));

            setSQProperties(selectQuery, new Join[]{j1}, userCri, null, null);

            DataObject tempDobj = persistence.get(selectQuery);
            // An empty result leaves the cache unchanged. The caller's second lookup then returns
            // null, and the next call with the same predicate queries again.
            if (!tempDobj.isEmpty()) {
                clientDetails.fill(tempDobj);
            }
        }
    }

    /**
     * Unlike the client and user fetches, this query has no joins and no service ID criterion. It
     * filters Subscriptions only by the predicate's own column and value.
     */
    private void fetchSubscriptionQueries(BeanPredicate beanPredicate) throws DataAccessException {
        Iterator<Entity> it = clientDetails.getEntities(beanPredicate);
        if (!it.hasNext()) {
            Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId.toString());
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Subscriptions"));

            Criteria userCri = ZCCriteria.get(new Column(beanPredicate.getTableName(), beanPredicate.getColumnName()), beanPredicate.getValue(), 0);

            // The sort uses CREATION_DATE with the flag false. Together with the range below, this
            // decides which subscriptions are loaded.
            SortColumn sortColumn = new SortColumn(new Column("Subscriptions", "CREATION_DATE"), false);

            selectQuery.addSelectColumn(new Column("Subscriptions", "SERVICE_ACCOUNT_ID"));
            selectQuery.addSelectColumn(new Column("Subscriptions", "SUBSCRIPTION_ID"));
            selectQuery.addSelectColumn(new Column("Subscriptions", "SERVICE_PLAN_ID"));
            selectQuery.addSelectColumn(new Column("Subscriptions", "PAYMENT_PROFILE_ID"));
            selectQuery.addSelectColumn(new Column("Subscriptions", "CREATION_DATE"));
            selectQuery.addSelectColumn(new Column("Subscriptions", "IS_TRAIL"));
            selectQuery.addSelectColumn(new Column("Subscriptions", "PAY_PERIOD"));
            selectQuery.addSelectColumn(new Column("Subscriptions", "NEXT_PAYMENT_DATE"));
            selectQuery.addSelectColumn(new Column("Subscriptions", "USERS"));
            selectQuery.addSelectColumn(new Column("Subscriptions", "STATUS"));
            selectQuery.addSelectColumn(new Column("Subscriptions", "AMOUNT"));

            // Range(0, 2) uses the start-and-count order that getAccountAndServiceAccountEntities
            // passes, so at most two sorted rows reach the cache per miss. Once any subscription
            // matching the predicate is cached, no further query runs for it.
            setSQProperties(selectQuery, new Join[]{}, userCri, sortColumn, new com.adventnet.ds.query.Range(0, 2));

            DataObject tempDobj = persistence.get(selectQuery);
            if (!tempDobj.isEmpty()) {
                clientDetails.fill(tempDobj);
            }
        }
    }

    /**
     * Starts at Service_Account_Contact and joins Service_Contact, then Contact, selecting every
     * column of the three tables. A lookup by a Contact email therefore also caches the linked
     * Service_Contact and Service_Account_Contact rows. Here the service ID criterion sits on
     * Service_Contact, not on Service_Account.
     */
    private void fetchUserQueries(BeanPredicate beanPredicate,Criteria userCri) throws DataAccessException{
        Iterator<Entity> it = clientDetails.getEntities(beanPredicate);
        if (!it.hasNext()) {
            Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId.toString());
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Account_Contact"));

            Join j1 = new Join(new Table("Service_Account_Contact"), new Table("Service_Contact"),
                    new String[]{"SERVICE_CONTACT_ID"}, new String[]{"SERVICE_CONTACT_ID"}, 1);
            Join j2 = new Join(new Table("Service_Contact"), new Table("Contact"),
                    new String[]{"CONTACT_ID"}, new String[]{"CONTACT_ID"}, 1);

            Criteria serviceIdCri = ZCCriteria.get(new Column("Service_Contact", "SERVICE_ID"), serviceId, 0);

            // Same fallback as the client fetch. The caller's criteria win. Otherwise the filter
            // is built from the predicate, whose table must be one of the three joined ones.
            userCri = userCri == null ? ZCCriteria.get(new Column(beanPredicate.getTableName(), beanPredicate.getColumnName()), beanPredicate.getValue(), 0) : userCri;

            userCri = userCri.and(serviceIdCri);


            selectQuery.addSelectColumn(new Column("Contact", "*"));
            selectQuery.addSelectColumn(new Column("Service_Contact", "*"));
            selectQuery.addSelectColumn(new Column("Service_Account_Contact", "*"));

            setSQProperties(selectQuery, new Join[]{j1,j2}, userCri, null, null);

            DataObject tempDobj = persistence.get(selectQuery);
            if (!tempDobj.isEmpty()) {
                clientDetails.fill(tempDobj);
            }
        }
    }

    /**
     * Joins are added in array order. The callers list them so each join starts from the table the
     * previous one reached. An empty array adds no join. A null sort column or range leaves the
     * query unsorted or unbounded.
     */
    private static void setSQProperties(SelectQuery query, Join[] joins, Criteria criteria, SortColumn sortCol, Range range) {
        for (Join join : joins) {
            query.addJoin(join);
        }

        query.setCriteria(criteria);

        if (sortCol != null) {
            query.addSortColumn(sortCol);
        }

        if (range != null) {
            query.setRange(range);
        }
    }
    
    /**
     * Runs the paged query on every call without touching clientDetails and returns only the
     * Account entities. getServiceAccountEntities runs the same query again for the
     * Service_Account side.
     */
    public Iterator<Account> getAccountEntities(int startIndx, int noOfObjects, Criteria cri) throws DataAccessException {
        EntityDataSet eds = getAccountAndServiceAccountEntities(startIndx, noOfObjects, cri);
        return eds.getEntities("Account");
    }

    /**
     * Like the other single-row getters, returns null when neither the cache nor the query finds a
     * match.
     */
    public Account getAccountEntity(Long accountId) throws DataAccessException {
        return getClientEntity(Account.accountIdEqual(accountId), null);
    }

    public Account getAccountEntityByScopeZaid(Long scopeZaid) throws DataAccessException {
        return getClientEntity(Account.scopeZaidEqual(scopeZaid), null);
    }

    public Account getAccountEntityByAdminEmail(String adminEmail) throws DataAccessException {
        return getClientEntity(Account.superAdminEmailEqual(adminEmail), null);
    }

    public Account getAccountEntityByLinkName(String linkName) throws DataAccessException {
        return getClientEntity(Account.linkNameEqual(linkName), null);
    }

    /**
     * This query is never cached. It omits the CLIENT_APPLICATION_ID criterion that
     * fetchClientQueries adds, so it can return service accounts that the cached lookups do not
     * load. A null cri leaves only the service ID and admin email criteria.
     */
    private EntityDataSet getAccountAndServiceAccountEntities(int startIndx, int noOfObjects, Criteria cri) throws DataAccessException {
        Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId.toString());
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
                new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 1);

        Criteria criteria = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0)
                .and(ZCCriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"), "zcp_email_del", 1));
        criteria = cri == null ? criteria : criteria.and(cri);

        accountSQ.setCriteria(criteria);
        accountSQ.addJoin(join);
        // startIndx and noOfObjects go straight into the range. For example, (20, 10) asks for a
        // window of ten rows starting at index 20.
        accountSQ.setRange(new com.adventnet.ds.query.Range(startIndx, noOfObjects));
        // fill is called even when nothing matches, so callers receive an empty data set, never
        // null.
        eds.fill(persistence.get(accountSQ));
        return eds;
    }

    public Iterator<Service_Account> getServiceAccountEntities(int startIndx, int noOfObjects, Criteria cri) throws DataAccessException{
        EntityDataSet eds = getAccountAndServiceAccountEntities(startIndx, noOfObjects, cri);
        return eds.getEntities("Service_Account");
    }

    public Service_Account getServiceAccountEntity(Long serviceAccountId) throws DataAccessException{
        return getClientEntity(Service_Account.serviceAccountIdEqual(serviceAccountId), null);
    }

    public Service_Account getServiceAccountEntityByAccountId(Long accountId) throws DataAccessException{
        return getClientEntity(Service_Account.accountIdEqual(accountId), null);
    }

    /**
     * Two steps. The Account lookup loads the joined Service_Account rows as well, so the second
     * lookup by ACCOUNT_ID can be answered from the cache. This method needs the Account to exist,
     * because its ID is read directly.
     */
    public Service_Account getServiceAccountEntityByScopeZaid(Long scopeZaid) throws DataAccessException{
        Account acc = getAccountEntityByScopeZaid(scopeZaid);
        return getClientEntity(Service_Account.accountIdEqual(acc.getAccountId()), null);
    }

    public Service_Account getServiceAccountByAdminEmail(String adminEmail) throws DataAccessException{
        // Needs a matching Account. The ID is read from the result without a check.
        Long accountId = getAccountEntityByAdminEmail(adminEmail).getAccountId();
        return getClientEntity(Service_Account.accountIdEqual(accountId), null);
    }

    public Service_Account getServiceAccountEntityByLinkName(String linkName) throws DataAccessException{
        // Uses getClientEntity directly rather than getAccountEntityByLinkName, with the same
        // effect. The second lookup can hit the rows the first one cached.
        Account acc = getClientEntity(Account.linkNameEqual(linkName), null);
        return getClientEntity(Service_Account.accountIdEqual(acc.getAccountId()), null);
    }

    /**
     * Looks up accounts whose LINK_NAME equals the literal "zcp_link". Returns the Service_Account
     * of the first one the iterator yields, or null when there is none.
     */
    public Service_Account getFreeServiceAccountEntity() throws DataAccessException {
        Iterator<Account> itr = getClientEntities(Account.linkNameEqual("zcp_link"), null, null);
        if (itr.hasNext()) {
            Account account = itr.next();
            Service_Account serviceAcc = getClientEntity(Service_Account.accountIdEqual(account.getAccountId()), null);
            return serviceAcc;
        }
        return null;
    }

    /*************************************** Credential User Model Entities ************************************************/

    public Contact getContactEntity(Long accountId, String email) throws DataAccessException {
        // The predicate finds a cached Contact, and the criteria drive the query on a miss. Both
        // name the same ACCOUNT_ID and EMAIL_ID values, so the lookup after the fill finds what
        // the query loaded.
        BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Contact.accountIdEqual(accountId), Contact.emailIdEqual(email)});
        Criteria cri = ZCCriteria.get(new Column("Contact", "ACCOUNT_ID"), accountId, 0).and(ZCCriteria.get(new Column("Contact", "EMAIL_ID"), email, 0));
        return getUserEntity(predicate, cri);
    }

    public Service_Contact getServiceContactEntity(Long serviceAccountId, Long contactId) throws DataAccessException {
        BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Service_Contact.serviceAccountIdEqual(serviceAccountId), Service_Contact.contactIdEqual(contactId)});
        Criteria cri = ZCCriteria.get(new Column("Service_Contact", "SERVICE_ACCOUNT_ID"), serviceAccountId, 0).and(ZCCriteria.get(new Column("Service_Contact", "CONTACT_ID"), contactId, 0));
        return getUserEntity(predicate, cri);
    }

    public Optional<Service_Account_Contact> getServiceAccountContact(long zuid) throws DataAccessException {
        // Only a predicate is given, so fetchUserQueries builds the ZUID filter from it.
        // ofNullable turns a miss into an empty Optional.
        Optional<Service_Account_Contact> serviceAccountContact = Optional.ofNullable(getUserEntity(Service_Account_Contact.zuidEqual(zuid), null));
        return serviceAccountContact;
    }

    /**
     * Follows Contact, then Service_Contact, then Service_Account_Contact through three cached
     * lookups. The first query already loads all three joined tables, so the later two can hit the
     * cache. The Contact is whichever one the cache yields for this email, across all accounts. A
     * failed step or a DataAccessException ends in the catch below and returns empty.
     */
    public Optional<Service_Account_Contact> getServiceAccountContact(String email){
        try{
            Contact contact = getUserEntity(Contact.emailIdEqual(email), null);
            Service_Contact serviceContact = getUserEntity(Service_Contact.contactIdEqual(contact.getContactId()), null);
            return Optional.ofNullable(getUserEntity(Service_Account_Contact.serviceContactIdEqual(serviceContact.getServiceContactId()), null));
        }catch(Exception e){
            return Optional.empty();
        }
    }

    public Service_Account_Contact getServiceAccountContactByScopeandEmail(Long scopeZaid, String email, Integer status) throws DataAccessException{
        // Each step feeds the next. The Contact is looked up within the account for scopeZaid, and
        // the last lookup also requires the given status. Every step must find a row, because its
        // ID is read without a check.
        Account acc = getAccountEntityByScopeZaid(scopeZaid);
        Contact c = getContactEntity(acc.getAccountId(), email);
        Service_Contact sc = getUserEntity(Service_Contact.contactIdEqual(c.getContactId()), null);
        Criteria cri = ZCCriteria.get(new Column("Service_Account_Contact", "SERVICE_CONTACT_ID"), sc.getServiceContactId(), 0).and(ZCCriteria.get(new Column("Service_Account_Contact", "STATUS"), status, 0));
        return getUserEntity(BeanPredicate.allPredicate(new BeanPredicate[]{Service_Account_Contact.serviceContactIdEqual(sc.getServiceContactId()), Service_Account_Contact.statusEqual(status)}), cri);
    }

    /**
     * Uses the uncached getUserData, filtered by email and STATUS 1. It then picks one
     * Service_Account_Contact with status 1 from that fresh data set. When several match,
     * EntityDataSet.getEntity decides which one is returned.
     */
    public Optional<Service_Account_Contact> getActiveServiceAccountContact(String email){
        try{
            Criteria criteria = ZCCriteria.get(new Column("Contact", "EMAIL_ID"), email, 0).and(ZCCriteria.get(new Column("Service_Account_Contact", "STATUS"),1,0));
            EntityDataSet eds = getUserData(criteria);
            return Optional.ofNullable(eds.getEntity(Service_Account_Contact.statusEqual(1)));
        }catch(Exception e){
            return Optional.empty();
        }
    }

    /**
     * Resolves the Service_Account from the client's SCOPE_ZAID, then loads its contacts with the
     * given status through getUserData. The Optional wraps an iterator over that fresh data set,
     * not over clientDetails. Any failure on the way returns empty.
     */
    public Optional<Iterator<Service_Account_Contact>> getServiceAccountContact(Long clientScopeID, int status){
        try{
            Service_Account sa = getServiceAccountEntityByScopeZaid(clientScopeID);
            Criteria cri = ZCCriteria.get(new Column("Service_Account_Contact", "STATUS"),status,0).and(ZCCriteria.get(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"),sa.getServiceAccountId(),0));
            EntityDataSet eds = getUserData(cri);
            return Optional.ofNullable(eds.getEntities(BeanPredicate.allPredicate(new BeanPredicate[]{Service_Account_Contact.statusEqual(status), Service_Account_Contact.serviceAccountIdEqual(sa.getServiceAccountId())})));
        }catch(Exception e){
            return Optional.empty();
        }
    }

    /**
     * The in-memory check tests only the service account. This is enough because getUserData has
     * already limited the rows to emailId.
     */
    public Optional<Service_Account_Contact> getServiceAccountContactbyEmail(Long clientScopeID,String emailId){
        try {
            Service_Account sa = getServiceAccountEntityByScopeZaid(clientScopeID);
            Criteria cri = ZCCriteria.get(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"), sa.getServiceAccountId(), 0).and(ZCCriteria.get(new Column("Contact", "EMAIL_ID"), emailId, 0));
            EntityDataSet eds = getUserData(cri);
            return Optional.ofNullable(eds.getEntity(BeanPredicate.allPredicate(new BeanPredicate[]{Service_Account_Contact.serviceAccountIdEqual(sa.getServiceAccountId())})));
        }
        catch(Exception e){
            return Optional.empty();
        }
    }

    /**
     * Both the criteria and the predicate require the ZUID and the service account. The query and
     * the cache lookup therefore agree, and a cached match from another service account is not
     * returned.
     */
    public Optional<Service_Account_Contact> getServiceAccountContact(Long clientScopeID,Long userZuid){
        try{
            Service_Account sa = getServiceAccountEntityByScopeZaid(clientScopeID);
            Criteria cri = ZCCriteria.get(new Column("Service_Account_Contact", "ZUID"),userZuid,0).and(ZCCriteria.get(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"),sa.getServiceAccountId(),0));
            return Optional.ofNullable(getUserEntity(BeanPredicate.allPredicate(new BeanPredicate[]{Service_Account_Contact.zuidEqual(userZuid), Service_Account_Contact.serviceAccountIdEqual(sa.getServiceAccountId())}),cri));
        }catch (Exception e){
            // Optional.ofNullable(null) is an empty Optional, the same result as in the other
            // catch blocks.
            return Optional.ofNullable(null);
        }
    }

    /**
     * Not limited to a service account. The only scope is the service ID that fetchUserQueries
     * adds, so the match can come from any client of this service.
     */
    public Optional<Service_Account_Contact> getServiceAccountContactbyStatus(Long userZuid,int status){
        try{
            Criteria cri = ZCCriteria.get(new Column("Service_Account_Contact", "ZUID"),userZuid,0).and(ZCCriteria.get(new Column("Service_Account_Contact", "STATUS"),status,0));
            return Optional.ofNullable(getUserEntity(BeanPredicate.allPredicate(new BeanPredicate[]{Service_Account_Contact.zuidEqual(userZuid),Service_Account_Contact.statusEqual(status)}),cri));
        }catch(Exception e){
            return Optional.empty();
        }
    }

    /**
     * If any Contact with this email is already cached, no query runs and only the cached contacts
     * are visited. For each Contact, the loop takes its first Service_Contact and that contact's
     * Service_Account_Contact, and keeps the latter when its status equals status. An exception
     * stops the loop and returns the contacts gathered so far. With no match, the list is empty,
     * never null.
     */
    public List<Service_Account_Contact> getAllServiceAccountContactbyStatus(String email,int status){
        List<Service_Account_Contact> allcontact = new ArrayList<Service_Account_Contact>();
        try{
            Iterator<Contact> contacts = getUserEntities(Contact.emailIdEqual(email), null, null);
            while(contacts.hasNext()){
                Contact eachContact = contacts.next();
                Service_Contact serviceContact = getUserEntity(Service_Contact.contactIdEqual(eachContact.getContactId()), null);
                Service_Account_Contact serviceAccContact = getUserEntity(Service_Account_Contact.serviceContactIdEqual(serviceContact.getServiceContactId()), null);
                if(serviceAccContact.getStatus() == status){
                    allcontact.add(serviceAccContact);
                }
            }
            return allcontact;
        }catch(Exception e){
            return allcontact;
        }
    }

    /**
     * Uncached query chaining Account, Service_Account, Service_Account_Contact, Service_Contact
     * and Contact, so callers may filter on any of these tables. userCri must not be null, because
     * .and is called on it directly. The service ID and admin email criteria are always added, but
     * the CLIENT_APPLICATION_ID one is not.
     */
    private EntityDataSet getUserData(Criteria userCri) throws DataAccessException {
        Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId.toString());
        EntityDataSet eds = new EntityDataSet();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Account"));

        Join j1 = new Join(new Table("Account"), new Table("Service_Account"),
                new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 1);
        Join j2 = new Join(new Table("Service_Account"), new Table("Service_Account_Contact"),
                new String[]{"SERVICE_ACCOUNT_ID"}, new String[]{"SERVICE_ACCOUNT_ID"}, 1);
        Join j3 = new Join(new Table("Service_Account_Contact"), new Table("Service_Contact"),
                new String[]{"SERVICE_CONTACT_ID"}, new String[]{"SERVICE_CONTACT_ID"}, 1);
        Join j4 = new Join(new Table("Service_Contact"), new Table("Contact"),
                new String[]{"CONTACT_ID"}, new String[]{"CONTACT_ID"}, 1);

        Criteria serviceIdCri = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0);
        Criteria notDelSpaceCri = ZCCriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"), "zcp_email_del", 1);
        userCri = userCri.and(serviceIdCri.and(notDelSpaceCri));

        selectQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
        selectQuery.addSelectColumn(new Column("Account", "NAME"));
        selectQuery.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
        selectQuery.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
        selectQuery.addSelectColumn(new Column("Account", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("Account", "ACPSECRET"));
        selectQuery.addSelectColumn(new Column("Account", "CREATION_DATE"));

        selectQuery.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
        selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
        selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
        selectQuery.addSelectColumn(new Column("Service_Account", "CLIENT_APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Service_Account", "ACCOUNT_CREATION_DATE"));

        selectQuery.addSelectColumn(new Column("Contact", "*"));
        selectQuery.addSelectColumn(new Column("Service_Contact", "*"));
        selectQuery.addSelectColumn(new Column("Service_Account_Contact", "*"));

        setSQProperties(selectQuery, new Join[]{j1, j2, j3, j4}, userCri, null, null);

        DataObject tempDobj = persistence.get(selectQuery);
        // Every call fills a new data set, so results never reach clientDetails and repeated calls
        // query again.
        eds.fill(tempDobj);
        return eds;
    }

    public Iterator<Subscriptions> getSubscriptionEntities(Long serviceAccountId) throws Exception {
        // Returns the cached subscriptions of the service account when any exist. Otherwise it
        // queries them, with the two-row cap set in fetchSubscriptionQueries.
        return getSubscriptionEntities(Subscriptions.serviceAccountIdEqual(serviceAccountId));
    }

    public Subscriptions getSubscription(Long subscriptionId) throws Exception {
        return getSubscriptionEntity(Subscriptions.subscriptionIdEqual(subscriptionId));
    }

    /**
     * Same check, fetch and re-check pattern as getClientEntity, but a miss runs the subscription
     * query.
     */
    private <E extends Entity> E getSubscriptionEntity(BeanPredicate beanPredicate) throws DataAccessException {
        Optional<E> entity = Optional.ofNullable(clientDetails.getEntity(beanPredicate));
        if (!entity.isPresent()) {
            fetchSubscriptionQueries(beanPredicate);
            entity = Optional.ofNullable(clientDetails.getEntity(beanPredicate));
        }

        return entity.isPresent() ? entity.get() : null;
    }

    private <E extends Entity> Iterator<E> getSubscriptionEntities(BeanPredicate beanPredicate) throws DataAccessException {
        Iterator<E> entityItr = clientDetails.getEntities(beanPredicate);
        if (!entityItr.hasNext()) {
            fetchSubscriptionQueries(beanPredicate);
            entityItr = clientDetails.getEntities(beanPredicate);
        }

        return entityItr;
    }

    /**
     * A miss costs one fetch and a second cache lookup. If that still finds nothing, the result is
     * null. E is inferred from the call site, so it must match the predicate's table or the
     * assignment fails with ClassCastException.
     */
    private <E extends Entity> E getClientEntity(BeanPredicate beanPredicate, Criteria cri) throws DataAccessException {
        Optional<E> entity = Optional.ofNullable(clientDetails.getEntity(beanPredicate));
        if (!entity.isPresent()) {
            fetchClientQueries(beanPredicate, cri);
            entity = Optional.ofNullable(clientDetails.getEntity(beanPredicate));
        }

        return entity.isPresent() ? entity.get() : null;
    }

    private <E extends Entity> Iterator<E> getClientEntities(BeanPredicate beanPredicate, Criteria cri, SortColumn sortColumn) throws DataAccessException {
        // sortColumn orders only the results read from the cache. The fetch on a miss is never
        // sorted.
        Iterator<E> entityItr = sortColumn == null ? clientDetails.getEntities(beanPredicate) : clientDetails.getEntities(beanPredicate, sortColumn);
        if (!entityItr.hasNext()) {
            fetchClientQueries(beanPredicate, cri);
            entityItr = sortColumn == null ? clientDetails.getEntities(beanPredicate) : clientDetails.getEntities(beanPredicate, sortColumn);
        }

        return entityItr;
    }

    /**
     * Same pattern as getClientEntity, but a miss runs the three-table contact query in
     * fetchUserQueries.
     */
    private <E extends Entity> E getUserEntity(BeanPredicate beanPredicate,Criteria cri) throws DataAccessException {
        Optional<E> entity = Optional.ofNullable(clientDetails.getEntity(beanPredicate));
        if (!entity.isPresent()) {
            fetchUserQueries(beanPredicate, cri);
            entity = Optional.ofNullable(clientDetails.getEntity(beanPredicate));
        }

        return entity.isPresent() ? entity.get() : null;
    }

    /**
     * Callers pass a null sortColumn, so the unsorted branch applies. An empty cache result
     * triggers the fetch exactly once per call.
     */
    private <E extends Entity> Iterator<E> getUserEntities(BeanPredicate beanPredicate, Criteria cri, SortColumn sortColumn) throws DataAccessException {
        Iterator<E> entityItr = sortColumn == null ? clientDetails.getEntities(beanPredicate) : clientDetails.getEntities(beanPredicate, sortColumn);
        if (!entityItr.hasNext()) {
            fetchUserQueries(beanPredicate, cri);
            entityItr = sortColumn == null ? clientDetails.getEntities(beanPredicate) : clientDetails.getEntities(beanPredicate, sortColumn);
        }

        return entityItr;
    }

    /**
     * Reads ZC_Account with no criteria and returns ZC_ACCOUNT_ID from the first row getFirstRow
     * yields. Returns null when the table is empty or no row comes back.
     */
    private Long getZCAccountId() throws DataAccessException {
        Long zcAccountId = null;
        SelectQuery zcAccountQuery = new SelectQueryImpl(new Table("ZC_Account"));
        zcAccountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));

        DataObject zcAccountDobj = AppCreatorUtil.getReadPersistence(scopeId.toString()).get(zcAccountQuery);
        if (zcAccountDobj != null && !zcAccountDobj.isEmpty()) {
            Row r = zcAccountDobj.getFirstRow("ZC_Account");
            if (r != null) {
                zcAccountId = r.getLong("ZC_ACCOUNT_ID");
            }
        }

        return zcAccountId;
    }
}
