/*
 * Connects application code to the identity service. It resolves the current user and account from
 * thread-local holders, looks up users by id or email through a shared cache, and manages
 * client-portal users, invitations, email templates, rebrand keys and idle-session policy. Screen
 * names are built from names or emails by forcing them into a lowercase pattern. Each candidate is
 * then checked against the local user table, the public screen-name store, app accounts or service
 * orgs, and a counter or random suffix is added until the name is free. Most lookups log failures
 * and return null, false, empty or default values, while the creation, invite and policy methods
 * pass exceptions on. The reserved ids -104 and -100 become proxy users built locally instead of
 * being fetched.
 */
package com.zoho.creator.authorization.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.User;
import com.adventnet.iam.VOMap;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.i18n.phonenumbers.Phonenumber;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.resource.ResourceException;
import com.zoho.resource.URI;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatorIAMUtil {        
    private static final Logger LOGGER = Logger.getLogger(CreatorIAMUtil.class.getName());
    /**
     * Name of the request attribute that holds the logged-in user's zuid as a string;
     * getCurrentUser compares it with the string "-104".
     */
    private static final String LOGIN_USER = "loginUser";
    public static final String IAM_SERVICE_NAME = "ZohoCreator";
    /**
     * Fixed creator org type, used for app-account and service-org lookups. IAM_ORG_TYPE below is
     * read once from the service config at class load and is used when portal users are created,
     * so the two can differ.
     */
    public static final Integer CREATOR_ORG_TYPE_IAM = AccountsConstants.OrgType.CREATOR.getType();
    private static final ServiceConfigSupplier CONFIG_SUPPLIER = ServiceConfigSupplier.getInstance();
    public static final Integer IAM_ORG_TYPE = CONFIG_SUPPLIER.getIAMOrgType().getType();

    /**
     * The thread-local user takes priority over the request's IAM user. If the request names the
     * edit-support zuid, the thread-local user is first replaced with that proxy, so it is the
     * user returned. Outside a request, the request is null and the proxy check is skipped.
     */
    public static CreatorUser getCurrentUser() {
        HttpServletRequest request = getCurrentRequest();
        String loginUserZuid = request != null ? (String) request.getAttribute(LOGIN_USER) : null;
        // -104 is the reserved zuid of the edit support proxy user
        if(loginUserZuid != null && loginUserZuid.equals(String.valueOf(-104L))){
            LOGGER.log(Level.SEVERE, "Edit Support Proxy User - getCurrentUser - ZUID :: {0}", loginUserZuid);
            switchCurrentUser(Long.valueOf(loginUserZuid));
        }
        return AppScriptUtil.currentUser.get() != null ? AppScriptUtil.currentUser.get() : CreatorUser.getIAMInstance(IAMUtil.getCurrentUser());
    }

    /**
     * Stores the user in the thread-local holder shared with AppScriptUtil. Every later
     * getCurrentUser on this thread returns it until it is replaced.
     */
    public static void setCurrentUser(CreatorUser user) {
        AppScriptUtil.currentUser.set(user);
    }

    /**
     * Accepts only the two reserved ids. -104 builds the edit-support proxy and -100 builds the
     * public-user proxy, each with a rebranded display name. Any other zuid throws
     * IllegalArgumentException, so real users can never be installed through this path.
     */
    public static void switchCurrentUser(long zuid) {
        if (zuid == -104L) {
            CreatorUser creatorUser = CreatorUser.getProxyInstance(zuid, DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, BusinessUtil.getRebrandValForKey("editSupportUserName"));
            setCurrentUser(creatorUser);
        } else if (zuid == -100L) {
            CreatorUser creatorUser = CreatorUser.getProxyInstance(zuid, DataModelConstants.PUBLIC_USER_EMAILID, BusinessUtil.getRebrandValForKey("Public"));
            setCurrentUser(creatorUser);
        } else {
            throw new IllegalArgumentException("Invalid Reserved User Zuid : " + zuid);
        }
    }

    /**
     * Only -104 is turned into a proxy here; -100 goes to IAM like any other id. Every exception
     * is caught, including the NullPointerException from a null zuid, so a null result means
     * either not found or a failed lookup.
     */
    public static CreatorUser getUserByZuid(Long zuid) {
        CreatorUser creatorUser = null;
        try { 
            if(zuid.longValue() == -104L) {
                creatorUser = CreatorUser.getProxyInstance(zuid, DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, BusinessUtil.getRebrandValForKey("editSupportUserName"));
                LOGGER.log(Level.SEVERE, "Edit Support Proxy User - getUserByZuid - ZUID :: {0}", zuid);
            } else {
                User user = IAMProxy.getInstance().getUserAPI().getUserFromZUID(String.valueOf(zuid));
                creatorUser = user != null ? CreatorUser.getIAMInstance(user) : null;
            }
        }catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "IAMException occurred while fetching user from IAM - zuid :: {0}, exception :: {1}", new Object[]{zuid,exception});
        }
        return creatorUser;
    }

    /**
     * Users come back in the order of the returned map's values, not the input set. Zuids that IAM
     * does not return are simply absent, and an IAMException yields an empty list.
     */
    public static List<CreatorUser> getUsersByZuid(HashSet<String> zuidSet) {
        List<CreatorUser> creatorUsers = new ArrayList();
        try {
            Map<String, User> users = IAMProxy.getInstance().getBulkUserAPI().getUsers(zuidSet);
            if (Objects.nonNull(users) && !users.isEmpty()) {
                for (User user : users.values()) {
                    creatorUsers.add(CreatorUser.getIAMInstance(user));
                }
            }
        } catch (com.adventnet.iam.IAMException exception) {
            LOGGER.log(Level.SEVERE, "IAMException occurred while fetching users from IAM - getUsersByZuid", exception);
        }
        return creatorUsers;
    }

    /**
     * The edit-support email is answered with a -104 proxy without calling IAM. Only IAMException
     * is caught, so a null emailId throws NullPointerException from equals.
     */
    public static CreatorUser getUserByEmailId(String emailId) {
        CreatorUser creatorUser = null;
        try {
            if(emailId.equals(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID)) {
                creatorUser = CreatorUser.getProxyInstance(-104L, emailId, BusinessUtil.getRebrandValForKey("editSupportUserName"));
                LOGGER.log(Level.SEVERE, "Edit Support Proxy User - getUserByEmailId - EMAILID :: {0}", emailId);
            } else {
                User user = IAMProxy.getInstance().getUserAPI().getUser(emailId);
                creatorUser = user != null ? CreatorUser.getIAMInstance(user) : null;
            }
        } catch (IAMException exception) {
            LOGGER.log(Level.SEVERE, "IAMException occurred while fetching user from IAM - emailId :: {0}, exception :: {1}", new Object[]{emailId,exception});
        }
        return creatorUser;
    }

    /**
     * The result keeps the order of the list IAM returns. A null list or an IAMException gives an
     * empty list.
     */
    public static List<CreatorUser> getUsersByEmailId(String[] emailIds) {
        List<CreatorUser> creatorUsers = new ArrayList();
        try {
            List<User> users = IAMProxy.getInstance().getUserAPI().getUsers(emailIds);
            if (users !=null) {
                for (User user : users) {
                    creatorUsers.add(CreatorUser.getIAMInstance(user));
                }
            }
        } catch (com.adventnet.iam.IAMException exception) {
            LOGGER.log(Level.SEVERE, "IAMException occurred while fetching users from IAM - getUsersByEmailId", exception);
        }
        return creatorUsers;
    }

    public static void addUserProperty(Long zuid, String key, String value) throws IAMException {
        IAMProxy.getInstance().getUserAPI().addUserProperty(zuid, key, value);
    }

    /**
     * Returns null when there is no current user; otherwise the zuid of the user getCurrentUser
     * resolves, which may be a proxy.
     */
    public static Long getCurrentZuid() {
        CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
        return creatorUser != null ? CreatorIAMUtil.getCurrentUser().getZuid() : null;
    }

    /**
     * Reads the zaid from the thread-local account proto. getCurrentZaid below reads it from the
     * current user instead, and the two sources can differ.
     */
    public static String getZaid() {
        if (CreatorIAMUtil.getCurrentAccount() != null) {
            return CreatorIAMUtil.getCurrentAccount().getZaid();
        } else {
            return null;
        }
    }

    public static String getCurrentZaid() {
        return CreatorIAMUtil.getCurrentUser() != null ? CreatorIAMUtil.getCurrentUser().getZaid() : null;
    }

    /**
     * Returns null unless setCurrentAccount has already run on this thread.
     */
    public static AccountsProto.Account getCurrentAccount() {
        return AppScriptUtil.iamAccount.get();
    }

    public static void setCurrentAccount(AccountsProto.Account account) {
        AppScriptUtil.iamAccount.set(account);
    }

    public static String getZaaid() {
        return getCurrentAppAccount() != null ? getCurrentAppAccount().getZaaid() : null;
    }

    /**
     * Thread-local app account; getZaaid returns null until it has been filled on this thread.
     */
    public static AccountsProto.Account.AppAccount getCurrentAppAccount() {
        return AppScriptUtil.iamAppAccount.get();
    }

    /**
     * zaid must be numeric, or Long.parseLong throws NumberFormatException. The lookup always uses
     * the fixed creator org type.
     */
    public static boolean getIsAppAccountExist(String zaid, String screenName) throws ResourceException {
        AppAccount appAccount = IAMProxy.getInstance().getAppAccountVOAPI().getAppAccountByScreenName(CreatorIAMUtil.CREATOR_ORG_TYPE_IAM, Long.parseLong(zaid), screenName);
        return appAccount != null;
    }

    /**
     * Same as the four-argument form, with the scope taken from AppCreatorUtil.getZohoSpaceId.
     */
    public static void addEmailTemplate(Long zaaid, AccountsConstants.ClientPortalTemplate template, JSONObject templateJSON) throws ResourceException, JSONException, IllegalAccessException {
        addEmailTemplate(zaaid, template, templateJSON, AppCreatorUtil.getZohoSpaceId());
    }

    /**
     * Builds the template from the JSON keys sender, replyto, subject and message, with the
     * template type fixed at 1. A missing key throws JSONException. Only IAMException from the
     * update is logged and swallowed; other exceptions reach the caller.
     */
    public static void addEmailTemplate(Long zaaid, AccountsConstants.ClientPortalTemplate template, JSONObject templateJSON, Long scopeId) throws ResourceException, JSONException, IllegalAccessException {
        try {
            AccountsProto.Account.AppAccount.Template templateObj = AccountsProto.Account.AppAccount.Template.newBuilder().setTemplateName(template.getDbName()).setFromAddress(String.valueOf(templateJSON.get("sender")))
                    .setReplyToAddress(String.valueOf(templateJSON.get("replyto"))).setSubject(String.valueOf(templateJSON.get("subject"))).setTemplateHtml(String.valueOf(templateJSON.get("message")))
                    .setTemplateType(1).build();
            IAMIntegrator.getInstance().getClientPortal(zaaid, scopeId).updateEmailTemplate(template, templateObj);
        } catch(com.adventnet.iam.IAMException e){
            LOGGER.log(Level.SEVERE, "Exceptio while updating template", e);
        }
    }

    
    /**
     * An empty JSON object makes no remote call. Every value is read with getString, and every
     * failure, such as a non-string value or a non-numeric zaid, is logged and swallowed, so
     * callers cannot tell whether the update happened.
     */
    public static void updateRebrandKeys(String zaid, JSONObject rebrandValues) {
    	try{
    		if(rebrandValues.length() > 0) {
    			VOMap<String> rebrandMap = new VOMap();
    			Iterator<String> itr = rebrandValues.keys();
    			while(itr.hasNext()) {
    				String key = itr.next();
    				rebrandMap.put(key, rebrandValues.getString(key));
    			}
    			IAMIntegrator.getInstance().getClientPortal(Long.parseLong(zaid), AppCreatorUtil.getZohoSpaceId()).updateRebrandKeys(rebrandMap);
    		}
    	}catch(Exception e) {
    		LOGGER.log(Level.SEVERE, "Exception while updating Rebrand keys in Accounts", e.getMessage());
    	}
    }
    
    /**
     * Reads one rebrand attribute under the configured org type. ResourceException reaches the
     * caller.
     */
    public static String getRebrandValue(String zaid, String key) throws ResourceException{
    	return IAMProxy.getInstance().getClientPortalAPI(zaid).getRebrandAttributeValue(CONFIG_SUPPLIER.getIAMOrgType().getType(),
                zaid, key);
    }

    /**
     * A name that already matches the lowercase pattern is kept as it is, dots included. Otherwise
     * it is lowercased and every non-word character is removed, so "John.Doe" becomes "johndoe".
     * Results shorter than 6 characters get a "portal_" prefix, so "Ann" becomes "portal_ann".
     */
    public static String generateScreenName(String name) {
        String screenName = name;
        if (!screenName.matches("^[a-z0-9_.]+$")) {
            screenName = screenName.toLowerCase().replaceAll("\\W", "");
        }
        if (screenName.length() < 6) {
            screenName = "portal_" + screenName;
        }
        return screenName;
    }

    /**
     * Counts MyUsers rows with this USER_NAME. While the count is positive, it tries the original
     * name plus 1, 2 and so on. Each suffix is added to the original name, not to the last try, so
     * if "portal_ann" and "portal_ann1" are taken, the result is "portal_ann2".
     */
    public static String checkAndRenameUserName(String generatedName) throws ZCLSQLException {
        String screenName = generatedName;
        int count = 1;
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), screenName, 0);
        while (true) {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column("MyUsers", "USER_ID").count());
            query.setCriteria(criteria);
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
                if (!dataSet.next()) {
                    continue;
                }
                // The count column comes back as an Integer, and any value above zero means the
                // candidate is taken.
                if (((Integer) dataSet.getValue(1)).intValue() > 0) {
                    screenName = generatedName + count;
                    criteria = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), screenName, 0);
                    count++;
                } else {
                    break;
                }
            }
        }
        return screenName;
    }

    /**
     * Returns whatever the client portal reports for removing this zuid from the client account
     * under the given scope.
     */
    public static boolean deleteClientUsers(String clientZAID, Long zuid, Long scopeId) throws IllegalAccessException, ResourceException, IAMException {
        return IAMIntegrator.getInstance().getClientPortal(Long.parseLong(clientZAID), scopeId).deletePortalUser(zuid);
    }

    /**
     * The empty string is rejected before the shared email-format check runs.
     */
    public static boolean isValidEmail(String emailId) {
        return !"".equals(emailId) && CommonUtil.isValidEmailAddress(emailId);
    }

    public static String generateCAPTCHA() throws IAMException {
        return IAMProxy.getInstance().getAuthAPI().generateCAPTCHA();
    }

    public static boolean verifyCAPTCHA(String digest, String captcha) throws IAMException {
        return IAMProxy.getInstance().getAuthAPI().verifyCAPTCHA(digest, captcha);
    }

    public static String getIAMServerURL() {
        return IAMProxy.getIAMServerURL();
    }

    public static HttpServletRequest getCurrentRequest() {
        return SecurityUtil.getCurrentRequest();
    }

    /**
     * True only when the user's zoho id is non-null and equal to the login name.
     */
    public static boolean isValidUserName(CreatorUser user) {
        if(user.getZohoId() != null && (user.getZohoId() == null || user.getZohoId().equals(user.getLoginName()))) {
           return true; 
        }
        return false;
    }
    
    /**
     * Falls back to the email when the user is null or the screen name is null or empty.
     */
    public static String getUserName(CreatorUser user,String email) {
        // getScreenName returns an empty string when its lookup throws, so a failed lookup also
        // falls back to the email.
        String userName = email;
        String screenName = user != null ? getScreenName(user.getZuid()) : null;
        if(screenName != null && !screenName.isEmpty()) {
            userName = screenName;
            LOGGER.log(Level.SEVERE,"SCREEN_NAME :: {0},ZUID :: {1}",new Object[]{userName,user.getZuid()});
        }
        return userName;
    }
    
    
    /**
     * Same as the two-argument form with the app-account check off.
     */
    public static String generateUserName(CreatorUser user) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
        return generateUserName(user,false);
    }

    public static String generateUserName(CreatorUser user,boolean checkAppAccount) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
        return generateUserName(user,checkAppAccount,false);
    }

    public static String generateUserName(CreatorUser user,boolean checkAppAccount,boolean checkSoidAccount) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
        String email = user.getPrimaryEmail();
        String screenName = email.substring(0, email.indexOf("@"));
        if (email != null && IAMUtil.isValidEmailId(email) && "customer.example".equals(AuthUtil.getDomainName(email))) {
            screenName = email.substring(0, email.indexOf("@")) + "_customer";
        }
        boolean isSoid = BusinessUtil.isZsoidEnabled();
        return generateUserName(screenName, user, isSoid ? false : checkAppAccount, isSoid);
    }

    /**
     * With no user, the app-account check is on only when service-org mode is off, and the
     * service-org check only when it is on.
     */
    public static String generateUserName(String generatedName) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
        boolean isSoid = BusinessUtil.isZsoidEnabled();
        return generateUserName(generatedName, null, !isSoid, isSoid);
    }

    /**
     * Normalises, shortens and then makes the name unique. Trace: user email local part
     * "anna_lee_" at a public domain. It fails the pattern because it ends in '_', and lowercasing
     * and stripping change nothing. It is 9 characters, starts with a letter and is not reserved,
     * so no prefix is added. It is within 25 characters, still fails the pattern, and the last
     * character is replaced to give "anna_lee1". The result then goes to the uniqueness check.
     */
    public static String generateUserName(String generatedName, CreatorUser user, boolean checkAppAccount, boolean checkSoidAccount) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
        if (user != null) {
            String email = user.getPrimaryEmail();
            String domain = ShareUtil.getDomainName(email);
            // Only non-public email domains add a company part, for example "_acme" for an
            // acme.example address, so two people with the same local part at different companies
            // start from different names.
            if (!ClientPortalUtil.publicDomains.contains(domain)) {
                generatedName = generatedName + "_" + getDomainFromEmail(domain);
            }
        }
        // The pattern means: a lowercase first letter, 4 to 28 characters from lowercase letters,
        // digits, '-', '_' or '.', and a letter or digit at the end, so 6 to 30 characters in all.
        if (!generatedName.matches("^[a-z][a-z0-9-_.]{4,28}[a-z0-9]$")) {
            generatedName = generatedName.toLowerCase().replaceAll("[^a-z0-9-_.]", "");
        }

        // Names that are too short, start with a digit or symbol, or equal a reserved space name
        // get the rebranded service name and "_" as a prefix. With a service name "svc", "9lives"
        // becomes "svc_9lives". If the result is still under 6 characters, "_user" is added.
        if ((generatedName.length() < 6) || !generatedName.matches("^[a-z].*")
                || Arrays.asList(DataModelConstants.RESERVED_SPACENAMES).contains(generatedName)) {
            String service = BusinessUtil.getRebrandValForKey("servicename");
            generatedName = service + "_" + generatedName;

            if (generatedName.length() < 6) {
                generatedName = generatedName + "_user";
            }
        }

        // The name is cut to 25 characters, which leaves room for the random numeric suffix added
        // in checkAndRenameScreenName.
        if (generatedName.length() > 25) {
            generatedName = generatedName.substring(0, 25);
        }
        // Replacing the last character with "1" fixes a name that ends in '-', '_' or '.' after
        // cutting or stripping, for example "anna_lee_" becomes "anna_lee1".
        if (!generatedName.matches("^[a-z][a-z0-9-_.]{4,28}[a-z0-9]$")) {
            generatedName = generatedName.substring(0, generatedName.length() - 1) + "1";
        }
        generatedName = checkAndRenameScreenName(generatedName, user, checkAppAccount, checkSoidAccount);
        return generatedName;
    }

    /**
     * Checks names with no user. The app-account check is on only outside service-org mode.
     */
    public static String checkAndRenameScreenName(String generatedName) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
        boolean isSoid = BusinessUtil.isZsoidEnabled();
        return checkAndRenameScreenName(generatedName, null, !isSoid, isSoid);
    }

    /**
     * Returns the text from just after the first '@' up to the next dot. When there is no '@',
     * indexOf gives -1, so a bare domain such as "acme.example" gives "acme". A string with no dot
     * after that point makes substring throw.
     */
    public static String getDomainFromEmail(String email) {
        int atIndex = email.indexOf("@");
        return email.substring(atIndex + 1, email.indexOf(".", atIndex));
    }

    /**
     * Retries while the candidate is taken in the public screen-name store for this account. If
     * checkAppAccount is set, it also retries while an app account under the user's zaid holds the
     * name; otherwise, if checkSoidAccount is set, while a service org has that domain name. The
     * app-account check takes priority, so the two checks never both run.
     */
    public static String checkAndRenameScreenName(String generatedName, CreatorUser user, boolean checkAppAccount, boolean checkSoidAccount) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
        String screenName = generatedName;
        int count = 1;
        int bound = 100;
        SecureRandom random = new SecureRandom();
        ZohoCreatorBean zcBean;
        try {
            // A failed bean lookup is rethrown as IllegalStateException carrying only the original
            // message.
            zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction", "public");
        } catch (Exception ex) {
            throw new IllegalStateException(ex.getMessage());
        }
        try {
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            while (zcBean.isScreenNameExist(screenName, zcaidSurrogateKey) || 
                    (checkAppAccount ? getIsAppAccountExist(user.getZaid(), screenName) : 
                        (checkSoidAccount && (SpaceUtil.getServiceOrgByDomainName(screenName) != null)))) {
                // Each retry adds a fresh random number below bound to the original name, not to
                // the last candidate, so the same suffix can come up again.
                screenName = generatedName + random.nextInt(bound);
                count++;
                // widen the random suffix range once most of the current range has been tried
                if (count > (0.8 * bound)) {
                    count = 1;
                    bound *= 10;
                    LOGGER.log(Level.SEVERE, "The bound increased to {0}. Screen name : {1}", new Object[]{bound, screenName});
                }
            }
        } catch (DataAccessException | ZCLSQLException | ResourceException ex) {
            LOGGER.log(Level.SEVERE, "{0} :: Exception - Generating Username - Generated Name = {1,e} ScreenName = {2,e} Exception {3}", new Object[]{CreatorExceptionTag.USERNAME_GENERATION_ISSUE.toString(), generatedName, screenName, ex});
            throw ex;
        }
        return screenName;
    }
    
    /**
     * In service-org mode, the service-org check replaces the app-account check. Any exception,
     * including one from reading the mode, gives false, so the name is treated as free.
     */
    public static boolean checkIsScreenNamePresent(String screenName, CreatorUser user, boolean checkAppAccount) {
        try {
            boolean isSoid = BusinessUtil.isZsoidEnabled();
            return checkIsScreenNamePresent(screenName, user, isSoid ? false : checkAppAccount, isSoid);
        } catch(Exception ex) {
            LOGGER.log(Level.SEVERE, "CreatorIAMUtil :: checkIsScreenNamePresent :: Exception while checking public DB! screenName - {0} & user - {1} & checkAppAccount - {2} " + ex.getMessage(), new Object[]{screenName,user,checkAppAccount});
            return false;
        }
    }
    
    /**
     * Checks in this order: the public screen-name table for this account, a creator user holding
     * the name, then an app account or a service org. Any exception in these steps is logged and
     * skipped, so a failed lookup reports the name as absent unless it is reserved. Reserved space
     * names give true whenever no earlier check has already returned true.
     */
    public static boolean checkIsScreenNamePresent(String screenName, CreatorUser user, boolean checkAppAccount, boolean checkSoidAccount) {
        try {
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            Long screenNameId = null;
            // Reads the row that matches both this account's id and the exact screen name; a row
            // with a non-null SCREEN_NAME_ID means the name is taken.
            Row row = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get("Creator_ScreenNames", ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), pmmb.getZCAccountID(), 0).and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), screenName, 0))).getRow("Creator_ScreenNames");
            if (row != null) {
                screenNameId = (Long) row.get("SCREEN_NAME_ID");
                if (screenNameId != null) {
                    return true;
                }
            }
            Long creatorUserId = pmmb.getCreatorUserIdByScreenName(screenName);
            if (creatorUserId != null) {
                return true;
            }
            if (checkAppAccount) {
                boolean isAppAccountExist = getIsAppAccountExist(user.getZaid(), screenName);
                LOGGER.log(Level.SEVERE, "Checking IsScreenNamePresent - isAppAccountExist "+isAppAccountExist);
                if(isAppAccountExist) {
                    return true;
                }
            }
            else if(checkSoidAccount) {
                ServiceOrg soidAccount = SpaceUtil.getServiceOrgByDomainName(screenName); 
                LOGGER.log(Level.SEVERE, "Checking IsScreenNamePresent - isSoidAccountExist "+soidAccount);
                if(soidAccount!=null) {
                    return true;
                }
            }
        }
        catch(Exception ex)
        {
            String msg ="\n     ********************************************";
            msg+="\n ScreenName= "+screenName;
            LOGGER.log(Level.SEVERE, CreatorExceptionTag.USERNAME_CHECKING_ISSUE.toString() + " :: Exception - Checking IsScreenNamePresent "+msg,ex);
        }
        
        if(Arrays.asList(DataModelConstants.RESERVED_SPACENAMES).contains(screenName)) {
            return true;
        }
        return false;
    }
    
    /**
     * Defaults to the empty string when the lookup throws, so callers such as getUserName must
     * treat empty and missing the same way.
     */
    public static String getScreenName(Long zuid) {
        String screenName = "";
        try{
            screenName = SpaceUtil.getScreenNameFromZid(zuid);
        }
        catch(Exception ex) {
            LOGGER.log(Level.SEVERE,"Exception while getting username in CreatorIAMUtil for ZID: "+zuid,ex);
        }
        return screenName;
    }
    
    /**
     * Builds a map from zuid to screen name. A lookup that throws or returns null leaves that zuid
     * out and the loop goes on.
     */
    public static HashMap<Long,String> getScreenNames(List<CreatorUser> users) {
        HashMap<Long,String> screenNames = new HashMap<Long,String>();
        try {
            for (CreatorUser user : users) {
                Long zuid = user.getZuid();
                try {
                    String screenName = SpaceUtil.getScreenNameFromZid(zuid);
                    if (screenName != null) {
                        screenNames.put(zuid, screenName);
                    }
                }catch(Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception - Getting ScreenName", e);
                    LOGGER.log(Level.SEVERE, "Exception - Getting ScreenName For Zuid {0}", zuid);
                }
            }
        } 
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception - Getting ScreenNames From CreatorUser ZUIDs ", e);
            screenNames.clear();
        }
        return screenNames;
    }
    
    /**
     * Selects MyUsers rows with ROLE 1 and returns the ZUID of the row getRow gives back, so if
     * several rows match, only that one is used. No match or any exception gives null.
     */
    public static Long getIscZuid() {
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column("MyUsers", "USER_ID"));
            query.addSelectColumn(new Column("MyUsers", "ZUID"));
            Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), 1, 0);
            query.setCriteria(userCriteria);
            Persistence pers = AppCreatorUtil.getPersistence();
            DataObject dobj = pers.get(query);
            if ((dobj == null) || dobj.isEmpty()) {
                return null;
            }else {
                Row row = dobj.getRow("MyUsers");
                if(row == null) {
                    return null;
                }
                else {
                    LOGGER.log(Level.INFO, "Admin Zuid :: {0}", new Object[]{row.get("ZUID")});
                    return (Long) row.get("ZUID");
                }
            }
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Exception while getting Isczuid", ex);
        }
        return null;
    }

    /**
     * Checks in order: the current user when the zuids match, which skips the cache; the cluster
     * cache "IamCache" under a key such as "USER_ZUID_42"; then IAM. Only non-null users are
     * cached, so an unknown zuid reaches IAM again on every call.
     */
    public static CreatorUser getIAMUserObject(Long zuid) throws Exception{
        CreatorUser currentUser = getCurrentUser();

        if (currentUser != null && currentUser.getZuid() == zuid.longValue()) {
            return currentUser;
        }
        String key = "USER_ZUID_" + zuid;
        CreatorUser user = (CreatorUser) CacheUtil.getFromCGCache("IamCache", key);
        if (user == null) {
            user = getUserByZuid(zuid);
            if (user != null) {
                CacheUtil.putToCGCache("IamCache", key, user);
            }
            else {
                LOGGER.log(Level.SEVERE,"getIAMUserObject INVALID ZUID ::: "+zuid);
            }
        }
        return user;
    }
        
    /**
     * Matches the current user by exact, case-sensitive comparison with the primary email. Other
     * users are cached under "USER_EMAILID_" followed by the email; null results are not cached.
     */
    public static CreatorUser getIAMUserObject(String emailId) throws Exception {
        CreatorUser currentUser = getCurrentUser();

        if (currentUser != null && emailId.equals(currentUser.getPrimaryEmail())) {
            return currentUser;
        }
        String key = "USER_EMAILID_" + emailId;
        CreatorUser user = (CreatorUser) CacheUtil.getFromCGCache("IamCache", key);
        if (user == null) {
            user = getUserByEmailId(emailId);
            if (user != null) {
                CacheUtil.putToCGCache("IamCache", key, user);
            }
        }
        return user;
    }
    
    /**
     * Asks the accounts resource for users of this account whose role is 2 or 1 and collects their
     * zuids as strings. A failed query is logged and the list built so far is returned, which is
     * empty when the request itself fails.
     */
    public static List<String> getOrgAdmins(String zaid) {
        LOGGER.log(Level.SEVERE,"[getOrgAdmins] - zaid :: {0}",new Object[]{zaid});
        List<String> orgAdmins = new ArrayList<>();
        com.zoho.resource.Criteria c = new com.zoho.resource.Criteria(Accounts.RESOURCE.USER.USER_ROLE, com.zoho.resource.Criteria.Comparator.IN, new Object[]{Integer.valueOf(2), Integer.valueOf(1)});
        URI uURI = Accounts.getUserURI(zaid).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).getQueryString().setCriteria(c).build();
        try {
            AccountsProto.Account.User[] u = (AccountsProto.Account.User[]) uURI.GETS();
            for (int i = 0; i < u.length; i++) {
                orgAdmins.add(u[i].getZuid());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Problem while querying org admin list", e);
        }
        return orgAdmins;
    }

    /**
     * zuid must be in the same string form the accounts resource returns. A failed admin query
     * yields an empty list and so false.
     */
    public static boolean isOrgAdmin(String zaid, String zuid) {
        List<String> orgAdmins = getOrgAdmins(zaid);
        LOGGER.log(Level.SEVERE,"[isOrgAdmin] - zaid :: {0}, size :: {1}, isOrgAdmin :: {2}",new Object[]{zaid,orgAdmins.size(),orgAdmins.contains(zuid)});
        if(orgAdmins.contains(zuid)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the current request's token type is OAuth.
     */
    public static boolean isOAuthIAMTicket(){
        return IAMUtil.TokenType.OAUTHTOKEN.equals(IAMUtil.getCurrentTokenType()) ? Boolean.TRUE : Boolean.FALSE;
    }

    public static String getCurrentTicket(){
        return IAMUtil.getCurrentTicket(); 
    }
    
    /**
     * On the platform, a non-service client or the literal "zcp_email" counts as confirmed without
     * any IAM call. Otherwise an unknown user or any exception gives false.
     */
    public static boolean isEmailConfirmed(String emailId) {
        try {
            if (AuthUtil.isPlatform() && (AuthUtil.isNonZohoServiceClient() || "zcp_email".equals(emailId))) {
                return true;
            } else {
                CreatorUser user = getUserByEmailId(emailId);
                if (user == null) {
                    return false;
                }
                return user.isConfirmed();
            }
        }
        catch(Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in isEmailConfirmed method - ", ex);
            return false;
        }
    }

    /**
     * Same as the email form, except there is no literal-email shortcut; a failed lookup returns a
     * null user and so false.
     */
    public static boolean isEmailConfirmed(Long zuid) {
        try {
            if (AuthUtil.isPlatform() && AuthUtil.isNonZohoServiceClient()) {
                return true;
            } else {
                CreatorUser user = getUserByZuid(zuid);
                if (user == null) {
                    return false;
                }
                return user.isConfirmed();
            }
        }
        catch(Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in isEmailConfirmed method - ", ex);
            return false;
        }
    }
    
    /**
     * Uses the primary email's verified flag, which is separate from isConfirmed. An unknown zuid
     * or a failed lookup gives false.
     */
    public static boolean isUserVerified(long zohoUserId) {
        CreatorUser creatorUser = getUserByZuid(zohoUserId);
        if(Objects.nonNull(creatorUser)) {
            return creatorUser.isPrimaryEmailVerified();
        }
        return false;
    }

    /**
     * Looks up service orgs under the fixed creator org type. Exceptions reach the caller.
     */
    public static Boolean isCreatorServiceOrgPresentWithDomainName(String domainName) throws Exception{
        return IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.OrgType.CREATOR.getType(), domainName) != null;
    }

    /**
     * Zero deletes the policy instead of storing "0". getIdleSessionTimeout then finds no key and
     * returns 0, so the value is the same after a save and a read.
     */
    public static void updateIdleSessionTimeout(int idleSessionTimeout, String zaid) throws Exception {
        IAMClientPortal iamClientPortal = IAMIntegrator.getInstance().getClientPortal(Long.parseLong(zaid), AppCreatorUtil.getZohoSpaceId());
        if(0 == idleSessionTimeout) {
            iamClientPortal.deleteAuthDomainPolicy(AccountsConstants.AuthDomainPolicy.TICKET_IDLE_TIME_IN_MIN);
        } else {
            iamClientPortal.updateAuthDomainPolicy(AccountsConstants.AuthDomainPolicy.TICKET_IDLE_TIME_IN_MIN, Integer.toString(idleSessionTimeout));
        }
    }

    /**
     * Returns 0 when no policy is stored. A stored value that is not an integer makes parseInt
     * throw NumberFormatException.
     */
    public static int getIdleSessionTimeout(String zaid) throws Exception{
        int idleSessionTimeout =0;
        IAMClientPortal iamClientPortal = IAMIntegrator.getInstance().getClientPortal(Long.parseLong(zaid), AppCreatorUtil.getZohoSpaceId());
        Map<String, String> result = iamClientPortal.getAuthDomainPolicies();
        if(result!=null && result.containsKey(AccountsConstants.AuthDomainPolicy.TICKET_IDLE_TIME_IN_MIN.getPolicyName())){
            idleSessionTimeout =  Integer.parseInt(result.get(AccountsConstants.AuthDomainPolicy.TICKET_IDLE_TIME_IN_MIN.getPolicyName()));   
        }
        return idleSessionTimeout;
    }

    /**
     * Creation and lookup methods test this before the email check, so input that passes both
     * checks is handled as a phone number.
     */
    public static boolean isValidMobileNumber(String mobileNumber) {
        return mobileNumber != null && !"".equals(mobileNumber) && IAMUtil.isValidPhoneNumber(mobileNumber);
    }
    
    public static CreatorUser createPortalUser(String zaid, String name, String emailIdOrMobile) throws Exception {
        return createPortalUser(zaid, name, emailIdOrMobile, null);
    } 

    public static CreatorUser createPortalUser(String zaid, String name, String emailIdOrMobile, String portalUrl) throws Exception {
        return createPortalUser(zaid, name, emailIdOrMobile, portalUrl, Boolean.TRUE);
    } 

    /**
     * Phone input is parsed into a country code and a national number. The national number is sent
     * as plain digits with the region code for that country, and the language is fixed to "en".
     * Email input uses adduser with the name as both first and display name. Input that is neither
     * leaves zuid null, and Long.parseLong then throws NumberFormatException. The new user is read
     * back through the client portal under the default scope.
     */
    public static CreatorUser createPortalUser(String zaid, String name, String emailIdOrMobile, String portalUrl, Boolean sendSMS) throws Exception {
        String zuid = null;
        ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(zaid);
        if (isValidMobileNumber(emailIdOrMobile)) {
            Phonenumber.PhoneNumber phNumber = ClientPortalUtil.getPhoneNumber(emailIdOrMobile, null);
            Integer countryCode = phNumber.getCountryCode();
            String phoneNumber = String.valueOf(Long.valueOf(phNumber.getNationalNumber())).toString();
            LOGGER.log(Level.SEVERE, "addUserWithMobileNumber params {0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}", new Object[]{CONFIG_SUPPLIER.getIAMOrgType().getType(), zaid, name, name, phoneNumber, ClientPortalUtil.getRegionCode(countryCode), "en", "", portalUrl});
            zuid = portalAPI.addUserWithMobileNumber(IAM_ORG_TYPE, zaid , name , name, phoneNumber, ClientPortalUtil.getRegionCode(countryCode), "en", "", portalUrl, sendSMS);
        } else if (isValidEmail(emailIdOrMobile)) {
            zuid = portalAPI.adduser(IAM_ORG_TYPE, zaid, "" , emailIdOrMobile, null, name, null, name, null, null, null, null, null, null, null,false);
        }
        return IAMIntegrator.getInstance().getClientPortal(Long.parseLong(zaid), AppCreatorUtil.getZohoSpaceId()).getPortalUserByZuid(Long.parseLong(zuid));
    }
    
    public static CreatorUser addPortalUser(String zaid, String name, String emailIdOrMobile, TemplateMessageProto.TemplateMessage templateMessage, Boolean sendEmail) throws Exception {
        return addPortalUser(zaid,name,emailIdOrMobile, (String)null, templateMessage,sendEmail);
    }
    
    public static CreatorUser addPortalUser(String zaid, String name, String emailIdOrMobile,String portalUrl, TemplateMessageProto.TemplateMessage templateMessage, Boolean sendEmail) throws Exception {
        return addPortalUser(zaid, name, emailIdOrMobile, portalUrl, Boolean.TRUE, templateMessage, sendEmail);        
    }
    
    /**
     * Goes through the client-portal integrator instead of the direct API. sendSMS applies only to
     * phone input, and templateMessage and sendEmail only to email input; a null sendEmail throws
     * when unboxed. If the input is neither, a null zuid makes parseLong throw.
     */
    public static CreatorUser addPortalUser(String zaid, String name, String emailIdOrMobile,String portalUrl, Boolean sendSMS, TemplateMessageProto.TemplateMessage templateMessage, Boolean sendEmail) throws Exception {
        String zuid = null;
        IAMClientPortal iamClientPortal = IAMIntegrator.getInstance().getClientPortal(Long.parseLong(zaid), AppCreatorUtil.getZohoSpaceId());
        if (isValidMobileNumber(emailIdOrMobile)) {
            Phonenumber.PhoneNumber phNumber = ClientPortalUtil.getPhoneNumber(emailIdOrMobile, null);
            Integer countryCode = phNumber.getCountryCode();
            String phoneNumber = String.valueOf(Long.valueOf(phNumber.getNationalNumber())).toString();
            LOGGER.log(Level.SEVERE, "addUserWithMobileNumber params {0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}", new Object[]{IAM_ORG_TYPE, zaid, name, name, phoneNumber, ClientPortalUtil.getRegionCode(countryCode), "en", "", portalUrl});
            zuid = iamClientPortal.addPortalUserByMobileNumber(name, phoneNumber, ClientPortalUtil.getRegionCode(countryCode),portalUrl, sendSMS);
        } else if (isValidEmail(emailIdOrMobile)) {
            zuid = iamClientPortal.addPortalUserByEmailId(name, emailIdOrMobile, templateMessage, sendEmail.booleanValue());
        }
        return iamClientPortal.getPortalUserByZuid(Long.parseLong(zuid));
    }

    /**
     * Phone numbers are looked up through getUserByEmail in the form country code, '-', national
     * digits, for example "91-9876543210". Input that is neither a valid phone nor a valid email
     * returns null without a remote call.
     */
    public static CreatorUser getPortalUser(String clientZAID, String emailIdOrMobile) throws Exception {
        ClientPortalAPI cpApi = IAMProxy.getInstance().getClientPortalAPI(clientZAID);
        if(isValidMobileNumber(emailIdOrMobile)) {
            Phonenumber.PhoneNumber phNumber = ClientPortalUtil.getPhoneNumber(emailIdOrMobile, null);
            Integer countryCode = phNumber.getCountryCode();	
            String phoneNumber = countryCode + "-" + String.valueOf(Long.valueOf(phNumber.getNationalNumber())).toString();
            LOGGER.log(Level.SEVERE, "getUserByEmail: {0}, {1}, {2}", new Object[]{CONFIG_SUPPLIER.getIAMOrgType().getType(), clientZAID, phoneNumber.toString()});
            return CreatorUser.getIAMInstance(cpApi.getUserByEmail(CONFIG_SUPPLIER.getIAMOrgType().getType(), clientZAID,phoneNumber.toString()));
        } else if(isValidEmail(emailIdOrMobile)) {
            LOGGER.log(Level.SEVERE, "getUserByEmail: {0}, {1}, {2}", new Object[]{CONFIG_SUPPLIER.getIAMOrgType().getType(), clientZAID, emailIdOrMobile});
            return CreatorUser.getIAMInstance(cpApi.getUserByEmail(CONFIG_SUPPLIER.getIAMOrgType().getType(), clientZAID,emailIdOrMobile));
        }
        return null;
    }
    
    /**
     * Builds the message from the mailParams keys sender, replyto, subject and message, with
     * portalUrl as the service URL; a missing key throws JSONException. It then resends the
     * invitation to the given email under the default scope.
     */
    public static void sendPortalInvite(String clientZAID, String zuid, String email, JSONObject mailParams, int templateType ,String portalUrl) throws Exception{
        TemplateMessageProto.TemplateMessage tm = TemplateMessageProto.TemplateMessage.newBuilder()
                .setFrom(mailParams.getString("sender"))
                .setReplyto(mailParams.getString("replyto"))
                .setSubject(mailParams.getString("subject"))
                .setMessage(mailParams.getString("message"))
                .setServiceurl(portalUrl)
                .build();               
        IAMIntegrator.getInstance().getClientPortal(Long.parseLong(clientZAID), AppCreatorUtil.getZohoSpaceId()).resendInvitationEmail(email, tm);
    }
    
    /**
     * Re-parses the number so the SMS is sent with national digits and a region code, with the
     * language fixed to "en".
     */
    public static void resendInviteSMS(Long zaaid, String mobileNumber, String zuid, String portalUrl) throws Exception {
        Phonenumber.PhoneNumber phNumber = ClientPortalUtil.getPhoneNumber(mobileNumber, null);
        Integer countryCode = phNumber.getCountryCode();	
        String phoneNumber = String.valueOf(Long.valueOf(phNumber.getNationalNumber())).toString();
        IAMIntegrator.getInstance().getClientPortal(zaaid, AppCreatorUtil.getZohoSpaceId()).resendInviteSMS(zuid, phoneNumber, ClientPortalUtil.getRegionCode(countryCode),"en", portalUrl);
    }
    
    /**
     * Turns the stored "country-national" form into a display form, for example "91-9876543210"
     * becomes "+91 9876543210". Only numbers that pass validation are returned; anything else
     * gives null.
     */
    public static String getMobileNumber(CreatorUser user) {
        if(user.getMobileNumber() != null && isValidMobileNumber(user.getMobileNumber())) {
            return "+" + user.getMobileNumber().replace("-", " ");
        }
        return null;
    }

    /**
     * Passes the call straight to the service-org API; IAMException reaches the caller.
     */
    public static List<ServiceOrgMember> getOrgMembers(int orgType, String spaceId ,List<String> zuidList) throws IAMException {
        return IAMProxy.getInstance().getServiceOrgAPI().getMembers(orgType, spaceId, zuidList);
    }

    /**
     * Users of the client account, looked up by the appcreator package's CreatorIAMUtil.
     */
    public static AccountsProto.Account.User[] getClientUsers(String clientZAID, String acpSecret) throws ResourceException {
        // acpSecret is passed through unchanged, and ResourceException reaches the caller.
        return com.adventnet.appcreator.util.CreatorIAMUtil.getClientUsers(clientZAID, acpSecret);
    }
}
