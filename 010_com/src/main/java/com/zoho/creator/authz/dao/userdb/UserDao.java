/*
 * Defines a data access object for moving an organization to its proposed owner; each instance is
 * bound to one transfer context. getInstance() builds the concrete implementation; subclasses
 * supply the insert, delete, shared-workspace and service-org steps. The base class holds the
 * proposed owner's IAM user and a screen name and id that callers set before those steps use them.
 */
package com.zoho.creator.authz.dao.userdb;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.User;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.dao.userdb.UserDaoImpl;

public abstract class UserDao implements Singleton {

    /**
     * The flags are distinct powers of two, so each takes its own bit; for example, USER_ADDED
     * plus SERVICE_ORG_ADDED gives 5, and the two can be told apart again.
     */
    public static class TransactionStatus {
        public static final Integer USER_ADDED = 1;
        public static final Integer PUBLIC_DB_ADDED = 2;
        public static final Integer SERVICE_ORG_ADDED = 4;
        public static final Integer SHARED_WORKSPACE_ADDED = 8;
    }

    private static final SingletonEncapsulate<UserDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    /**
     * This state lives on the instance, so it belongs to one transfer. user stays null until
     * setUserFromZuid() runs.
     */
    protected User user;
    protected String screenName;
    protected Long screenNameId;
    protected final OrgOwnerTransferContext orgOwnerTransferContext;
    protected final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
    protected final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();

    /**
     * Each call returns a new instance bound to the given context.
     */
    public static UserDao getInstance(OrgOwnerTransferContext orgOwnerTransferContext){
        return new UserDaoImpl(orgOwnerTransferContext);
    }

    protected UserDao(OrgOwnerTransferContext orgOwnerTransferContext) {
        this.orgOwnerTransferContext = orgOwnerTransferContext;
    }

    public abstract void insert() throws DataAccessException;
    public abstract void delete() throws DataAccessException;
    public abstract void addSharedWorkspaces() throws Exception;
    public abstract void removeSharedWorkspaces() throws Exception;
    public abstract void addUserToServiceOrg(long userId) throws IAMException, IllegalAccessException;
    public abstract void removeUserFromServiceOrg(long userId) throws IAMException, IllegalAccessException;

    /**
     * Converts the proposed owner's zuid to a string and asks IAM for that user. An IAMException
     * is rethrown wrapped in an unchecked RuntimeException, so callers need no checked handling,
     * and user keeps its earlier value.
     */
    protected void setUserFromZuid() {
        try {
            this.user = IAMProxy.getInstance().getUserAPI().getUserFromZUID(String.valueOf(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId()));
        } catch (IAMException e) {
            throw new RuntimeException(e);
        }
    }

    public User getUser() {
        return user;
    }

    public void setScreenName(String name) {
        screenName = name;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * The screen name and its id are stored as given, with no check that they match, and stay null
     * until set.
     */
    public void setScreenNameId(Long nameId) {
        screenNameId = nameId;
    }

    public Long getScreenNameId() {
        return screenNameId;
    }
}
