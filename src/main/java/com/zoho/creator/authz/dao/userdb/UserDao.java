/*
 * Abstract base for a data-access object that works on behalf of one proposed org owner during an
 * ownership transfer. The static factory binds a transfer context to the concrete implementation.
 * Subclasses implement user insert and delete, shared-workspace changes and service-org
 * membership, using the inherited helper beans. Shared fields hold the looked-up IAM user plus a
 * screen name and its id, which callers set and read through accessors.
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

/**
 * This class is used for user table crud operation
 *
 */
public abstract class UserDao implements Singleton {

    /**
     * Shared holder; getInstance creates a separate UserDao per call instead.
     */
    private static final SingletonEncapsulate<UserDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    /**
     * Mutable per-transfer state, kept on an instance created for each getInstance call.
     */
    protected User user;
    protected String screenName;
    protected Long screenNameId;
    protected final OrgOwnerTransferContext orgOwnerTransferContext;
    protected final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
    protected final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();


    /**
     * The status codes are distinct powers of two (1, 2, 4, 8), so each takes its own bit; for
     * example USER_ADDED with SERVICE_ORG_ADDED set gives 5.
     */
    public static class TransactionStatus{
        public static final Integer USER_ADDED = 1;
        public static final Integer PUBLIC_DB_ADDED = 2;
        public static final Integer SERVICE_ORG_ADDED = 4;
        public static final Integer SHARED_WORKSPACE_ADDED = 8;
    }

    /**
     * Each call creates a new instance bound to the given context.
     */
    public static UserDao getInstance(OrgOwnerTransferContext orgOwnerTransferContext) {
        return new UserDaoImpl(orgOwnerTransferContext);
    }

    /**
     * The context is final, so an instance stays tied to the one transfer it was created for.
     */
    protected UserDao(OrgOwnerTransferContext orgOwnerTransferContext) {
        this.orgOwnerTransferContext = orgOwnerTransferContext;
    }

    public abstract long insert() throws DataAccessException;
    public abstract void delete() throws DataAccessException;
    public abstract void addSharedWorkspaces() throws Exception;
    public abstract void removeSharedWorkspaces() throws Exception;
    public abstract void addUserToServiceOrg(long userId) throws IAMException, IllegalAccessException;
    public abstract void removeUserFromServiceOrg(long userId) throws IAMException, IllegalAccessException;

    /**
     * Turns the context's proposed owner id into a string for the IAM lookup. It wraps
     * IAMException in an unchecked RuntimeException, so callers need not declare it.
     */
    protected void setUserFromZuid(){
        try {
            user = IAMProxy.getInstance().getUserAPI().getUserFromZUID(String.valueOf(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId()));
        } catch (IAMException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Holds null until setUserFromZuid or a subclass assigns the user.
     */
    public User getUser() {
        return user;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenNameId(Long screenNameId) {
        this.screenNameId = screenNameId;
    }

    public Long getScreenNameId() {
        return screenNameId;
    }
}
