/*
 * Wraps the accounts REST resources, the IAM proxy APIs and the public persistence tables for work
 * on users, app accounts, client portals, groups and screen names. Per-request identity lives in
 * shared slots on AppScriptUtil (user, account, app account). getCurrentUser, getZaid and getZaaid
 * read those slots, and many account-scoped calls build their URIs from them, so the slots must be
 * filled before such calls. Portal (client) user calls instead take an explicit client zaid and
 * ACP secret, set on a fresh AuthHeader for each request. Name and subdomain helpers normalise a
 * candidate, then append a growing counter until neither the loaded rows nor the remote checks
 * report a clash. Many lookups log and swallow failures, returning empty, null or false defaults.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.AppAccountAPI;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.User;
import com.adventnet.iam.UserEmail;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AccountsProto.Account.AccountConfiguration;
import com.zoho.accounts.AccountsProto.Account.AppAccount;
import com.zoho.accounts.AccountsProto.Account.AppAccount.AccountAttribute;
import com.zoho.accounts.AccountsProto.Account.AppAccount.AppAccountService.AccountMember;
import com.zoho.accounts.AccountsProto.Account.AppAccount.Rebrand;
import com.zoho.accounts.AccountsProto.Account.AppAccount.Template;
import com.zoho.accounts.AccountsProto.Account.Group;
import com.zoho.accounts.AccountsProto.Account.Group.GroupMember;
import com.zoho.accounts.AppResource;
import com.zoho.accounts.AppResourceProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.protobuf.Message;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.Criteria;
import com.zoho.resource.RepresentationProto;
import com.zoho.resource.ResourceException;
import com.zoho.resource.URI;
import com.zoho.resource.util.RESTConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatorIAMUtil
{
    
    private static final Logger LOGGER = Logger.getLogger(CreatorIAMUtil.class.getName());

    /**
     * Used as the app name of the app accounts created here and passed to each app-account API
     * call. getAppAccounts filters on it, so app accounts under another app name are not listed.
     */
    private static final String IAM_SERVICE_NAME = "ZohoCreator";
    public static final String DEFAULT_APP_ACCOUNT_ID = "default_app_account_id";
    public static final String ACPSECRET = "ACPSECRET";
    public static final String CLIENTZAID = "CLIENTZAID";    
    public static final String DEFAULT_APP_ACCOUNT_NAME = "default_app_account_name";
    /**
     * Same value as the ZUID that setCurrentUser(long) turns into the public user.
     */
    public static final Long PUBLIC_USER_ZUID = -100L;
    /**
     * Bit flags: 1, 2, 4 and 8 each take one bit, so they combine with |. IS_USED_BY_SUPPORT is
     * 2|4|16 = 22, so it also carries the bits of IS_ORG_ACCOUNT and IS_USED_BY_CRM.
     */
    public static final Integer EMPTY = 0;
    public static final Integer IS_PERSONAL_ACCOUNT = 1;
    public static final Integer IS_ORG_ACCOUNT = 1 << 1;
    public static final Integer IS_USED_BY_CRM = 1 << 2;
    public static final Integer IS_MIGRATED_ACCOUNT = 1 << 3;
    public static final Integer IS_USED_BY_SUPPORT = (1 << 1) | (1 << 2) | (1 << 4);
    
     
    /**
     * If the request carries loginUser "-104", the slot is first filled with the synthetic -104
     * user. After that, a filled slot wins; otherwise the IAM current user is wrapped. Each call
     * builds a fresh CreatorUser from the slot, so changes made to the returned object are not
     * kept.
     */
    public static CreatorUser getCurrentUser(){
        HttpServletRequest request = getCurrentRequest();
        // With no current request, the attribute check is skipped and only the slot or the IAM
        // user is used.
        String loginUser = (request != null) ? (String) request.getAttribute("loginUser") : null;
        if (loginUser != null && loginUser.equals(String.valueOf(-104L))) {
            setCurrentUser(Long.valueOf(loginUser));
        }
        return (AppScriptUtil.currentUser.get() != null) ? fromThreadUser(AppScriptUtil.currentUser.get()) : CreatorUser.getUser(IAMUtil.getCurrentUser());
    }

    public static void setCurrentUser(CreatorUser user) {
        AppScriptUtil.currentUser.set(toThreadUser(user));
    }

    /**
     * Only -104 and -100 have an effect; any other value leaves the slot untouched. The -104 user
     * gets status 1 and a rebranded display name, while the -100 user gets the public email and no
     * status.
     */
    public static void setCurrentUser(long editSupportZuid) {
        if (editSupportZuid == -104L) {
            CreatorUser creatorUser = new CreatorUser();
            creatorUser.setZUID(-104L);
            creatorUser.setDisplayName(BusinessUtil.getRebrandValForKey("editSupportUserName"));
            creatorUser.setEmail(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
            creatorUser.setUserStatus(1);
            AppScriptUtil.currentUser.set(toThreadUser(creatorUser));
        }
        else if(editSupportZuid == -100L){
            CreatorUser creatorUser = new CreatorUser();
            creatorUser.setZUID(-100L);
            creatorUser.setDisplayName(BusinessUtil.getRebrandValForKey("Public"));
            creatorUser.setEmail(DataModelConstants.PUBLIC_USER_EMAILID);
            AppScriptUtil.currentUser.set(toThreadUser(creatorUser));
        }
    }

    // The thread's user slot holds the authorization user type; these two carry a user across.
    private static com.zoho.creator.authorization.user.CreatorUser toThreadUser(CreatorUser user) {
        // A null user stores null, which empties the slot for getCurrentUser.
        if (user == null) {
            return null;
        }
        return com.zoho.creator.authorization.user.CreatorUser.getProxyInstance(user.getZUID(), user.getPrimaryEmail(), user.getDisplayName());
    }

    /**
     * Copies only ZUID, display name, primary email and status; every other CreatorUser field
     * keeps its default.
     */
    private static CreatorUser fromThreadUser(com.zoho.creator.authorization.user.CreatorUser threadUser) {
        CreatorUser user = new CreatorUser();
        user.setZUID(threadUser.getZuid());
        user.setDisplayName(threadUser.getDisplayName());
        user.setEmail(threadUser.getPrimaryEmail());
        user.setUserStatus(threadUser.getUserStatus());
        return user;
    }
    
    
    /**
     * Throws NullPointerException if getCurrentUser yields null.
     */
    public static Long getCurrentZuid(){
        return getCurrentUser().getZUID();
    }
    
    /**
     * Reads the account slot, not the user, and returns null until setCurrentAccount has stored an
     * account.
     */
    public static String getZaid(){
        if(getCurrentAccount() != null){
            return getCurrentAccount().getZaid();
        }
        return null;
    }

    /**
     * Takes the zaid from the current user rather than from the account slot that getZaid reads,
     * so the two come from different sources.
     */
    public static String getCurrentZaid() {
        return (getCurrentUser() != null) ?  getCurrentUser().getZAID() : null; 
    }
    
    public static AccountsProto.Account getCurrentAccount(){
        return AppScriptUtil.iamAccount.get();
    }
    
    public static void setCurrentAccount(AccountsProto.Account account){
    	AppScriptUtil.iamAccount.set(account);
    }
    
    public static String getZaaid(){
        return (getCurrentAppAccount() != null) ? getCurrentAppAccount().getZaaid() : null;
    }

    public static void setCurrentAppAccount(AppAccount appAccount){
        AppScriptUtil.iamAppAccount.set(appAccount);
    }

    public static AppAccount getCurrentAppAccount(){
        return AppScriptUtil.iamAppAccount.get();
    }

    /**
     * Replaces rather than updates: any stored name for this zid is deleted through a config-name
     * criteria, then a fresh configuration is posted. The existence check reads under
     * getCurrentZaid, while the delete and the post use getZaid.
     */
    public static void setDefaultPortalName(String zid, String portalName) throws ResourceException{
        if(CreatorIAMUtil.getDefaultWorkspaceName(zid)!=null && CreatorIAMUtil.getDefaultWorkspaceName(zid)!=""){
            Accounts.getAccountConfigurationURI(CreatorIAMUtil.getZaid()).getQueryString().setCriteria(new Criteria(Accounts.RESOURCE.ACCOUNTCONFIGURATION.CONFIG_NAME, "zohocreator.default_app_account_name_"+zid)).build().DELETE();
        }
        Accounts.getAccountConfigurationURI(CreatorIAMUtil.getZaid()).POST(AccountConfiguration.newBuilder()
                .setConfigName("zohocreator.default_app_account_name_"+zid)
                .setConfigValue(portalName)
                .build());
    }

    /**
     * Returns the stored per-zid configuration value when present. Otherwise it returns the screen
     * name of the first app account the zid belongs to, in the order getAppAccounts returns, or
     * null if there is none.
     */
    public static String getDefaultWorkspaceName(String zid) throws ResourceException{
        AccountConfiguration configuration = Accounts.getAccountConfigurationURI(CreatorIAMUtil.getCurrentZaid()).getQueryString().setCriteria(new Criteria(Accounts.RESOURCE.ACCOUNTCONFIGURATION.CONFIG_NAME, "zohocreator.default_app_account_name_"+zid)).build().GET();
        if(configuration != null){
            return configuration.getConfigValue();
        }else{
            AppAccount[] appAccArr = CreatorIAMUtil.getAppAccounts(CreatorIAMUtil.getCurrentZaid(), zid);
            return (appAccArr != null && appAccArr.length > 0) ? appAccArr[0].getScreenName() : null;
        }
    }

    /**
     * The app account id comes from the request attribute sharedBy, so a current request is
     * required. An existing portalDateFormat attribute is updated with PUT and a missing one is
     * created with POST; resource errors are logged, not thrown.
     */
    public static void setDateFormat(String dateFormat) {
        try{
            String zaaid = (String)getCurrentRequest().getAttribute("sharedBy");
            AccountAttribute accAttr = com.zoho.accounts.Accounts.getAccountAttributeURI(CreatorIAMUtil.getCurrentZaid(), zaaid, "portalDateFormat").GET();
            if( accAttr != null){
                com.zoho.accounts.Accounts.getAccountAttributeURI(CreatorIAMUtil.getCurrentZaid(), zaaid, "portalDateFormat").PUT(AccountAttribute.newBuilder()
                .setAttributeValue(dateFormat)
                .build());
            } else {
                Accounts.getAccountAttributeURI(CreatorIAMUtil.getCurrentZaid(), zaaid).POST(AccountAttribute.newBuilder()
                        .setAttributeKey("portalDateFormat")
                        .setAttributeValue(dateFormat)
                        .build());
            }
            
        } catch(ResourceException e){
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
    }

    /**
     * Returns the stored portalDateFormat, or dd-MMM-yyyy when none exists, or an empty string if
     * the accounts call fails. When the attribute exists it is fetched twice: once to test for it
     * and once to read it.
     */
    public static String getDateFormat(){
        String dateFormat = "";
        try {
           AccountAttribute accAttr = com.zoho.accounts.Accounts.getAccountAttributeURI(CreatorIAMUtil.getCurrentZaid(), getCurrentRequest().getAttribute("sharedBy"), "portalDateFormat").GET();
            if(accAttr != null){
                dateFormat = com.zoho.accounts.Accounts.getAccountAttributeURI(CreatorIAMUtil.getCurrentZaid(), getCurrentRequest().getAttribute("sharedBy"), "portalDateFormat").GET().getAttributeValue();
            }
            else{
                dateFormat = "dd-MMM-yyyy";
            }
        } catch (ResourceException e){
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return dateFormat;
    }

    /**
     * Mirrors setDateFormat for the portalTimeZone attribute, again keyed by the sharedBy request
     * attribute.
     */
    public static void setTimeZone(String timeZone) {
        try{
            String zaaid = (String)getCurrentRequest().getAttribute("sharedBy");
            AccountAttribute accAttr = com.zoho.accounts.Accounts.getAccountAttributeURI(CreatorIAMUtil.getCurrentZaid(), zaaid, "portalTimeZone").GET();
            if(accAttr != null){
                com.zoho.accounts.Accounts.getAccountAttributeURI(CreatorIAMUtil.getCurrentZaid(), zaaid, "portalTimeZone").PUT(AccountAttribute.newBuilder()
                    .setAttributeValue(timeZone)
                    .build());
            }
            else{
                Accounts.getAccountAttributeURI(CreatorIAMUtil.getCurrentZaid(), zaaid).POST(AccountAttribute.newBuilder()
                    .setAttributeKey("portalTimeZone")
                    .setAttributeValue(timeZone)
                    .build());
            }
        } catch(ResourceException e){
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
    }

    /**
     * Returns the stored portalTimeZone, or DataModelConstants.DEFAULTTIMEZONE when absent, or an
     * empty string after a resource error.
     */
    public static String getTimeZone() {
        String timeZone = "";
        try {
            AccountAttribute accAttr = com.zoho.accounts.Accounts.getAccountAttributeURI(CreatorIAMUtil.getCurrentZaid(), getCurrentRequest().getAttribute("sharedBy"), "portalTimeZone").GET();
            if(accAttr != null){
                timeZone = com.zoho.accounts.Accounts.getAccountAttributeURI(CreatorIAMUtil.getCurrentZaid(), getCurrentRequest().getAttribute("sharedBy"), "portalTimeZone").GET().getAttributeValue();
            }
            else{
                timeZone = DataModelConstants.DEFAULTTIMEZONE;
            }
        } catch (ResourceException e){
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return timeZone;
    }

    public static AppAccount getAppAccount(String zaid, String zaaid) throws ResourceException{
        return Accounts.getAppAccountURI(zaid, zaaid).GET();
    }
    
    /**
     * Looks in the account from getZaid, so setCurrentAccount must have run first.
     */
    public static AppAccount getAppAccount(String zaaid) throws ResourceException{
        return Accounts.getAppAccountURI(getZaid(), zaaid).GET();
    }

    /**
     * Existence means the screen-name query returned an app account. The two-argument form
     * searches a given zaid instead of the current one.
     */
    public static boolean getIsAppAccountExist(String screenName) throws ResourceException{
        return Accounts.getAppAccountURI(getZaid()).getQueryString().setCriteria(new Criteria(Accounts.RESOURCE.APPACCOUNT.SCREEN_NAME, screenName)).build().GET() != null;
    }
    
    public static boolean getIsAppAccountExist(String zaid, String screenName) throws ResourceException{
        return Accounts.getAppAccountURI(zaid).getQueryString().setCriteria(new Criteria(Accounts.RESOURCE.APPACCOUNT.SCREEN_NAME, screenName)).build().GET() != null;
    }
    
    /**
     * Filters on the member zid twice. The main criteria keep this service's app accounts that
     * have that member, and the sub-resource criteria limits the attached member rows to that zid.
     * Results are ordered by screen name.
     */
    public static AppAccount[] getAppAccounts(String zaid, String zid) throws ResourceException{
        Criteria criteria = new Criteria(Accounts.RESOURCE.APPACCOUNT.APP_NAME, IAM_SERVICE_NAME);
        criteria = criteria.and(new Criteria(Accounts.RESOURCE.APPACCOUNTMEMBER.ZID, zid));
        return Accounts.getAppAccountURI(zaid).addSubResource(Accounts.RESOURCE.APPACCOUNTMEMBER.table(), new Criteria(Accounts.RESOURCE.APPACCOUNTMEMBER.ZID, zid)).getQueryString()
                .setCriteria(criteria).setOrderBy(Accounts.RESOURCE.APPACCOUNT.SCREEN_NAME.column(), true).build().GETS();
    }
    
    /**
     * Gives 0 when the query returns null.
     */
    public static int getAppAccountsCount(String zaid, String zid) throws ResourceException{
        AppAccount[] owAccArr = getAppAccounts(zaid, zid);
        if(owAccArr != null){
            return owAccArr.length;
        }
        return 0;
    }
    
    /**
     * Each inner list holds the screen name twice, as a name and value pair. The zaid comes from
     * the account slot.
     */
    public static List<List<String>> getAppAccountsList(String zid) throws ResourceException{
        List<List<String>> appAccList = new ArrayList<>();
        AppAccount[] owAccArr = getAppAccounts(CreatorIAMUtil.getZaid(), zid);
        for(int i=0; i < owAccArr.length; i++){
            List<String> namesarr = new ArrayList<>();
            namesarr.add(owAccArr[i].getScreenName());
            namesarr.add(owAccArr[i].getScreenName());
            appAccList.add(namesarr);
        }
        return appAccList;
    }
    
    /**
     * Fetches the current app account's attributes whose keys appear in attrs, through an IN
     * criteria; returns null on a resource error.
     */
    public static AppAccount.AccountAttribute[] getAccountAttributeList(String[] attrs){
        Criteria criteria = new Criteria(Accounts.RESOURCE.ACCOUNTATTRIBUTE.ATTRIBUTE_KEY, Criteria.Comparator.IN, attrs);
        try {
            return Accounts.getAccountAttributeURI(getZaid(), getZaaid()).getQueryString().setCriteria(criteria).build().GETS();
        } catch (ResourceException e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return null;
    }
    
    /**
     * Builds the same pairs as the single-argument form but for a given zaid, and returns an empty
     * list when no accounts come back.
     */
    public static List<List<String>> getAppAccountsList(String zaid, String zid) throws ResourceException{
        List<List<String>> appAccList = new ArrayList<>();
        AppAccount[] owAccArr = getAppAccounts(zaid, zid);
        if(owAccArr != null){
            for(int i=0; i < owAccArr.length; i++){
                List<String> namesarr = new ArrayList<>();
                namesarr.add(owAccArr[i].getScreenName());
                namesarr.add(owAccArr[i].getScreenName());
                appAccList.add(namesarr);
            }
        }
        return appAccList;
    }
    
	/**
	 * Screen names only, in query order.
	 */
	public static List<String> getAppAccountNames(String zaid, String zid) throws ResourceException{
        List<String> appAccNamesList = new ArrayList<>();
        AppAccount[] owAccArr = getAppAccounts(zaid, zid);
        for(int i=0; i < owAccArr.length; i++){
            appAccNamesList.add(owAccArr[i].getScreenName());
        }
        return appAccNamesList;
    }
    
    @Deprecated
    public static AppAccount createAppAccount(String displayName, String linkName, String description, String zuid, String zaid) throws ResourceException{
        // Creates an app account whose only member is the given user, with zid type user and role
        // creator_user, then reads it back through the URI that the POST returns.
        AppAccount.Builder b = AppAccount.newBuilder()
                .setAppName(IAM_SERVICE_NAME)
                .setDisplayName(displayName)
                .setScreenName(linkName)
                .setDescription(description)
                .setZuid(zuid.toString())
                .addAppAccountMember(AccountsProto.Account.AppAccount.AppAccountMember.newBuilder()
                        .setZid(zuid.toString())
                        .setZidType("user")
                        .setZarid("creator_user")
                        .build());
        return Accounts.getAppAccountURI(zaid).POST(b.build()).GET();
    }
    
    public static AppAccount updateAppAccount(String displayName, String linkName, String description, String zaid, String zaaid) throws ResourceException{
        // Only display name, screen name and description are sent, and the app account is read
        // back after the PUT.
        AppAccount.Builder b = AppAccount.newBuilder()
            .setDisplayName(displayName)
            .setScreenName(linkName)
            .setDescription(description);
        return Accounts.getAppAccountURI(zaid, zaaid).PUT(b.build()).GET();
    }
    
    public static boolean deleteAppAccount(String zaid, String zaaid) throws Exception{
        return Accounts.getAppAccountURI(zaid, zaaid).DELETE();
    }

    public static List<AccountMember> addAppAccountMembers(String zaid, String zaaid, Long[] zids, String zidType, String zarid) throws Exception{
        AccountMember[] appAccountMembers = new AccountMember[zids.length];
        for(int i=0; i<appAccountMembers.length; i++) { 
        	Long zid = zids[i];
            appAccountMembers[i] = AppAccount.AppAccountService.AccountMember.newBuilder().setZid(zid.toString()).setZidType(zidType).setZarid(zarid).build();
        }
        AppAccountAPI app = IAMProxy.getInstance().getAppAccountAPI();
        // The returned list comes from the app-account API's member lookup for these zids. zaaid
        // must parse as a long, or NumberFormatException is thrown.
        return app._getAccountMembers(34, Long.parseLong(zaaid), IAM_SERVICE_NAME, zids);
    }
        
    /**
     * Changes the status of one member of the current app account from getZaaid. A null or
     * non-numeric zaaid or zid throws.
     */
    public static boolean updateAppAccountMemberStatus(String zid,int status) throws Exception {
        AppAccountAPI app = IAMProxy.getInstance().getAppAccountAPI();
	return app.changeAccountMemberStatus(34, Long.parseLong(getZaaid()), Long.parseLong(zid), IAM_SERVICE_NAME, status);
    }
    
    /**
     * Returns the members of the current app account among zids, as the app-account API reports
     * them.
     */
    public static List<AccountMember> getAppAccountMembers(Long[] zids) throws ResourceException, NumberFormatException, IAMException {
        AppAccountAPI app = IAMProxy.getInstance().getAppAccountAPI();
        return app._getAccountMembers(34, Long.parseLong(getZaaid()), IAM_SERVICE_NAME, zids);
    }

    /**
     * Returns the zids, as strings, that are not yet members of the current app account.
     * List.remove drops one occurrence for each member found, so a zid listed twice stays once.
     * Example: zids 11, 12, 12 with member 12 gives [11, 12].
     */
    public static List<String> removeExistsAppAccountMembers(Long[] zids) throws ResourceException, NumberFormatException, IAMException {
        List<String> zidsList = new ArrayList<>();
        for (Long zid : zids) {
            zidsList.add(String.valueOf(zid));
        }
        List<AccountMember> appAccountMembers = getAppAccountMembers(zids);
        if(appAccountMembers != null) {
            for(int i=0; i < appAccountMembers.size(); i++) {
                AccountMember appAccountMember = appAccountMembers.get(i);
                if(appAccountMember != null) {
                	zidsList.remove(appAccountMember.getZid());
                }
            }
        }
        return zidsList;
    }

    /**
     * Returns users of the current account whose ZUID is in zids, each with its email rows
     * attached.
     */
    public static AccountsProto.Account.User[] getUsers(String[] zids) throws ResourceException{
        Criteria criteria = new Criteria(Accounts.RESOURCE.USER.ZUID, Criteria.Comparator.IN, zids);
        return Accounts.getUserURI(getZaid()).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).getQueryString().setCriteria(criteria).build().GETS();
    }

    public static AccountsProto.Account.User[] getUsersByEmail(String[] emailIds) throws ResourceException {
        Criteria criteria = new Criteria(Accounts.RESOURCE.USEREMAIL.EMAIL_ID, Criteria.Comparator.IN, emailIds);
        return Accounts.getUserURI(getZaid()).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).getQueryString().setCriteria(criteria).build().GETS();
    }
    
    /**
     * Same email lookup as the single-argument form, but in a given account instead of the one
     * from getZaid.
     */
    public static AccountsProto.Account.User[] getUsersByEmail(String zaid, String[] emailIds) throws ResourceException {
        Criteria criteria = new Criteria(Accounts.RESOURCE.USEREMAIL.EMAIL_ID, Criteria.Comparator.IN, emailIds);
        return Accounts.getUserURI(zaid).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).getQueryString().setCriteria(criteria).build().GETS();
    }
    
    public static AccountsProto.Account.User[] getUsers(String zaid, String[] zids) throws ResourceException{
        Criteria criteria = new Criteria(Accounts.RESOURCE.USER.ZUID, Criteria.Comparator.IN, zids);
        return Accounts.getUserURI(zaid).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).getQueryString().setCriteria(criteria).build().GETS();
    }

    /**
     * Returns all users of zaid, with email rows, from a single GETS.
     */
    public static AccountsProto.Account.User[] getUsers(String zaid) throws ResourceException {
        return Accounts.getUserURI(zaid).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).GETS();
    }

    public static List<String> removeExistingClientUsers(String clientZAID, String acpSecret, String[] emailIds) throws ResourceException {
        List<String> emailList = new ArrayList<>(Arrays.asList(emailIds));
        AccountsProto.Account.User[] users = getClientUsers(clientZAID, acpSecret, emailIds);
        if(users != null){
            for(int i=0; i < users.length; i++) {
                AccountsProto.Account.User user = users[i];
                AccountsProto.Account.User.UserEmail userEmail = user.getUserEmail(0);
                String emailId = userEmail.getEmailId();
                if(emailList.contains(emailId)) {
                    emailList.remove(emailId);
                }
            }
        }
        return emailList;
    }

    /**
     * Works like removeExistingClientUsers but against the current account, and it compares every
     * email row of each found user, not only the first.
     */
    public static List<String> removeExistsUsers(List<String> emailIds) throws ResourceException {
        List<String> emailList = new ArrayList<>(emailIds);
        AccountsProto.Account.User[] users = getUsersByEmail(emailList.toArray(new String[emailList.size()]));
        if(users != null){
            for(int i=0; i < users.length; i++) {
                AccountsProto.Account.User user = users[i];
                List<AccountsProto.Account.User.UserEmail> userEmails = user.getUserEmailList();
                for (Iterator<AccountsProto.Account.User.UserEmail> iterator = userEmails.iterator(); iterator.hasNext();) {
                    AccountsProto.Account.User.UserEmail userEmail = iterator.next();
                    String emailId = userEmail.getEmailId();
                    if(emailList.contains(emailId)) {
                        emailList.remove(emailId);
                    }
                }
            }
        }
        return emailList;
    }

    /**
     * Changes nothing remotely. It resolves the owner's zaid from appOwnerAccount, parsed as a
     * ZUID, and returns the input addresses that belong to users of that account. Each address
     * appears once, in the order the users come back.
     */
    public static List<String> addAppUsers(List<String> emailIds, String appOwnerAccount) throws ResourceException, IAMException {
        List<String> emailList = new ArrayList<>(emailIds);
        CreatorUser iamUser = CreatorUser.getUserByZuid(Long.parseLong(appOwnerAccount));
        String zaid = iamUser.getZAID();
        List<String> orgEmailUsers = new ArrayList<>();
        AccountsProto.Account.User[] users = getUsersByEmail(zaid, emailIds.toArray(new String[emailIds.size()]));
        if(users != null){
            for(int i=0; i < users.length; i++) {
                AccountsProto.Account.User user = users[i];
                List<AccountsProto.Account.User.UserEmail> userEmails = user.getUserEmailList();
                for (Iterator<AccountsProto.Account.User.UserEmail> iterator = userEmails.iterator(); iterator.hasNext();) {
                    AccountsProto.Account.User.UserEmail userEmail = iterator.next();
                    String emailId = userEmail.getEmailId();
                    if(emailList.contains(emailId)) {
                        if(!orgEmailUsers.contains(emailId)) orgEmailUsers.add(emailId);
                    }
                }
            }
        }
        return orgEmailUsers;
    }

    /**
     * Builds the local URI string of the user's email resource and posts an accounts operation on
     * it. The invitation and change-email templates post the invitation-with-reset-link operation
     * as a remote request, and reset-password posts the reset mail operation. Any other template
     * type sends nothing, and failures are logged, not thrown.
     */
    public static void sendEmail(String clientZAID, String zuid, String email, JSONObject mailParams, int templateType)
    {
        try {
            String str = Accounts.getUserEmailURI(clientZAID, zuid, email).toLocalString();
            if(templateType == ClientPortalUtil.TEMPLATE_INVITATION || templateType == ClientPortalUtil.TEMPLATE_CHANGEEMAIL_INVITE)
            {
                AppResource.getOperationURI().setRemoteRequest(IAM_SERVICE_NAME+"#RR#")
                        .POST(AppResourceProto.Operation.newBuilder().setOperationName(AccountsConstants.Operation.INVITATION_CUM_REST_PASSWORD_LINK.toString())
                                .setOperationParams(mailParams.toString())
                                .setResourceUri(str)
                                .build());
            }
            else if(templateType == ClientPortalUtil.TEMPLATE_RESET_PASS)
            {
                AppResource.getOperationURI().POST(AppResourceProto.Operation.newBuilder().setOperationName(AccountsConstants.Operation.SEND_RESET_PASSWORD_MAIL.toString())
                        .setOperationParams(mailParams.toString())
                        .setResourceUri(str)
                        .build());
            }
		} catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while getting Portal User Password digest", ex.getMessage());
		}
    }

    public static String getPrimaryEmailId(String zuid) throws ResourceException{
        // Fetches the user in the current account with email rows attached, then picks the primary
        // address.
        AccountsProto.Account.User user = Accounts.getUserURI(getZaid(), zuid).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).GET();
        return getPrimaryEmailId(user);
    }
    
    /**
     * Returns the first email flagged primary, or null for a null user or when none is flagged.
     */
    public static String getPrimaryEmailId(AccountsProto.Account.User user){
    	if(user != null){
            List<AccountsProto.Account.User.UserEmail> emails = user.getUserEmailList();
            for(AccountsProto.Account.User.UserEmail email: emails){
                if(email.getIsPrimary()){
                    return email.getEmailId();
                }
            }
    	}
        return null;
    }

    /**
     * Returns the id of the group matched by name in the current account, or an empty string when
     * none is found or the call fails. addGroup relies on that empty value to choose create over
     * update.
     */
    public static String getGroupId(String groupName){
        String groupId = "";
        try
        {
            String zaid = getZaid();
            Accounts.GroupURI gURI = Accounts.getGroupURI(zaid).addSubResource(Accounts.RESOURCE.GROUPMEMBER.table());
            Accounts.GroupURI.GroupURIQueryString qryStr = gURI.getQueryString();
            Criteria crit = new Criteria(Accounts.RESOURCE.GROUP.GROUP_NAME, groupName);
            gURI = qryStr.setCriteria(crit).build();
            Group group = gURI.GET();
            if (group != null)
            {
                groupId = group.getZgid();
            }
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Exception", ex);
        }
        return groupId;
    }
    
    /**
     * Ids are joined with commas through OrgUtil.getArrayAsString for the IN criteria, and member
     * rows are attached. Returns an empty list when the query yields null.
     */
    public static List<Group> getGroups(String[] zgids) throws Exception{
        List<Group> groupList = new ArrayList<>();
        Accounts.GroupURI groupURI = Accounts.getGroupURI(getZaid());
        groupURI = (Accounts.GroupURI) groupURI.addSubResource(Accounts.RESOURCE.GROUPMEMBER.table());
        groupURI.getQueryString().setCriteria(new Criteria(Accounts.RESOURCE.GROUP.ZGID, Criteria.Comparator.IN, OrgUtil.getArrayAsString(zgids, ","))).build();
        Group[] groups = groupURI.GETS();
        if (groups != null) {
            groupList.addAll(Arrays.asList(groups));
        }
        return groupList;
    }
    
    public static Group getGroup(String zgid) throws Exception{
        // Loads the group with its properties and members both attached.
        return Accounts.getGroupURI(getZaid(), zgid).addSubResource(Accounts.RESOURCE.GROUPPROPERTIES.table()).addSubResource(Accounts.RESOURCE.GROUPMEMBER.table()).GET();
    }
    
    /**
     * Returns a new array with the same strings in the same order. No lookup is made, so callers
     * in this class pass their input values through unchanged.
     */
    public static String[] getZuidFromEmail(String[] emailids){
        ArrayList<String> zuidList = new ArrayList<>();
        for(int i=0; i<emailids.length; i++){
        	zuidList.add(emailids[i]);
        }
        String[] zuids = zuidList.toArray(new String[zuidList.size()]);
        return zuids;
    }

	public static JSONObject createZAID(String accountName) throws ResourceException, JSONException {

			// Creates a client account with the ACP-required header. The new zaid is the resource
			// instance of the returned URI, and the access secret is the value of the first
			// response header named acpsecret.
			URI accountURI = Accounts.getAccountURI()
					.addHeader(RESTConstants.HTTPHeader.ACP_REQUIRED, "true")
					.POST(AccountsProto.Account.newBuilder()
							.setAccountName(accountName)
							.setAccountType(AccountsConstants.AccountType.CLIENT.name())
							.build());

			Long zaid = Long.parseLong(accountURI.getResourceInstance());
			String accessSecret = null;
			// On-premise builds read the headers from the representation builder; other builds
			// read them from the built representation.
			List<RepresentationProto.PBRepresentation.ResponseHeader> listheader = ZohoCreatorUtil.IS_ONPREMISE ? accountURI.getRepresentation().getPbrBuilder().getResponseHeaderList() :
			        accountURI.getRepresentation().getPbr().getResponseHeaderList();
			for (RepresentationProto.PBRepresentation.ResponseHeader rh : listheader){
				if(rh.getHeaderName() != null && AuthHeader.Scheme.acpsecret.name().equals(rh.getHeaderName())){
					  accessSecret = rh.getHeaderValue();
					  break;
				}
			}
			// The secret is null if no acpsecret header came back, and a non-numeric resource
			// instance throws NumberFormatException at parseLong above.
			return new JSONObject().put(CLIENTZAID,zaid).put(ACPSECRET,accessSecret);
	}

    public static AppAccount createAppAccount(String zaid, String screenName) throws ResourceException {
    	// A minimal app account of this service, carrying only a screen name; it is read back
    	// after the POST.
    	AppAccount.Builder b = AppAccount.newBuilder().setAppName(IAM_SERVICE_NAME).setScreenName(screenName);
        return Accounts.getAppAccountURI(zaid).POST(b.build()).GET();
    }


    /**
     * Get-or-create: returns the app account named referenceaccount and creates it on first use,
     * so a zaid's templates share one holder account.
     */
    public static AppAccount getTemplateAppAccount(String zaid) throws ResourceException {
            AppAccount appAccount = Accounts.getAppAccountURI(zaid).getQueryString()
                    .setCriteria(new Criteria(Accounts.RESOURCE.APPACCOUNT.SCREEN_NAME, "referenceaccount"))
                    .build().GET();
            if(appAccount==null) {
                appAccount = createAppAccount(zaid, "referenceaccount");
            }
            return appAccount;
    }

    /**
     * templateJSON must carry sender, replyto, subject and message, or JSONObject.get throws
     * JSONException; each value is turned into a string with String.valueOf. The template type is
     * fixed at 1, and the template is keyed by templateName under the reference account.
     */
    public static void addTemplate(String zaid, String templateName, JSONObject templateJSON) throws ResourceException, JSONException {
        AppAccount appAccount = getTemplateAppAccount(zaid);
        Template template = AppAccount.Template.newBuilder()
                .setTemplateName(templateName)
                .setFromAddress(String.valueOf(templateJSON.get("sender")))
                .setReplyToAddress(String.valueOf(templateJSON.get("replyto")))
                .setSubject(String.valueOf(templateJSON.get("subject")))
                .setTemplateHtml(String.valueOf(templateJSON.get("message")))
                .setTemplateType(1)
                .build();
        Accounts.getTemplateURI(zaid, appAccount.getZaaid(), templateName).POSTONPUT(template);
    }

    /**
     * Get-or-create of the app account named rebrand, which holds the rebrand keys.
     */
    public static AppAccount getRebrandAppAccount(String zaid) throws ResourceException {
        AppAccount appAccount = Accounts.getAppAccountURI(zaid).getQueryString()
                .setCriteria(new Criteria(Accounts.RESOURCE.APPACCOUNT.SCREEN_NAME, "rebrand"))
                .build().GET();
        if(appAccount==null) {
            appAccount = createAppAccount(zaid, "rebrand");
        }
        return appAccount;
    }

    /**
     * Writes one rebrand entry per JSON key, each as its own request, and makes no call for an
     * empty object. The first failure is logged and stops the remaining keys.
     */
    public static void updateRebrandKeys(String zaid, JSONObject rebrandValues) {
        try{
            if(rebrandValues.length()>0){
                AppAccount appAccount = getRebrandAppAccount(zaid);
                String zaaid = appAccount.getZaaid();
                Iterator<String> itr = rebrandValues.keys();
                while(itr.hasNext()){
                    String key = itr.next();
                    Rebrand rebrand = AppAccount.Rebrand.newBuilder()
                            .setRebrandAttributeKey(key)
                            .setRebrandAttributeValue(String.valueOf(rebrandValues.get(key)))
                            .build();
                    Accounts.getRebrandURI(zaid, zaaid, key).POSTONPUT(rebrand);
                }
            }
        }catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while updating Rebrand keys in Accounts", e.getMessage());
        }
    }

    /**
     * Reads a single rebrand value. getRebrandAppAccount creates the holder account if needed, so
     * that account exists after this call.
     */
    public static String getRebrandValue(String zaid, String key) throws ResourceException {
        AppAccount appAccount = getRebrandAppAccount(zaid);
        if(appAccount!=null){
            return Accounts.getRebrandURI(zaid, appAccount.getZaaid(), key).GET().getRebrandAttributeValue();
        }
        return null;
    }

    /**
     * Stores status under ALWAYS_SECURE_ACCESS in the client portal configuration of zaid.
     */
    public static void setOrgPolicy(String zaid, String status) throws ResourceException {
        ClientPortalAPI cpApi = IAMProxy.getInstance().getClientPortalAPI(zaid);
        cpApi.addClientPortalConfiguration(zaid, "ALWAYS_SECURE_ACCESS", status);
    }

	public static AccountsProto.Account.User createClientUser(String zaid, String accessSecret,	String emailId, String name, int status, DataObject usersDobj) throws ResourceException, DataAccessException {
            // Derives a login screen name from the display name and makes it unique against the
            // MyUsers rows, which are loaded by name when usersDobj is null. On the platform it is
            // also made unique against existing portal users. Example: name Ann Lee becomes
            // annlee, or annlee1 if annlee is taken.
            String screenName = name;
            screenName = generateScreenName(screenName);
            if(usersDobj == null) {
                usersDobj = ClientPortalUtil.getMyUsersUserNameObj(screenName, null);
            }
            screenName = checkAndRenameUserName(screenName, usersDobj);
            if(AuthUtil.isPlatform()) {
                screenName = checkAndRenameUserNameForPortal(screenName, accessSecret, zaid);
            }
            AuthHeader ah= new AuthHeader();
            ah.setAcpSecret(accessSecret);
            // The ACP secret authorises the request against the client account, and the
            // DISABLE_MAIL header set to true accompanies the creation request.
            Accounts.getUserURI(zaid).setAuthHeader(ah).addHeader(RESTConstants.HTTPHeader.DISABLE_MAIL, "true").POST(AccountsProto.Account.User.newBuilder()
                    .setAuthType("PORTAL")
                    .addUserEmail(AccountsProto.Account.User.UserEmail.newBuilder()
                            .setEmailId(emailId))
                    .setUserStatus(status)
                    .addScreenName(AccountsProto.Account.User.ScreenName.newBuilder()
                        .setScreenName(screenName.trim())
                        .setIsLoginName(true))
                    .setDisplayName(name)
                    .build()
            );
            // Returns the user as re-read by email, with email and screen-name rows, not the POST
            // response.
            return getClientUser(zaid, accessSecret, emailId);
	}
	
    /**
     * Follows the same flow as the other overload, but sets a password and marks the email
     * verified, and skips the portal-wide screen-name check.
     */
    public static AccountsProto.Account.User createClientUser(String zaid, String accessSecret, String emailId, String name, String password, int status, DataObject usersDobj) throws ResourceException, DataAccessException {
            String screenName = name;
            screenName = generateScreenName(screenName);
            if(usersDobj == null) {
                usersDobj = ClientPortalUtil.getMyUsersUserNameObj(screenName, null);
            }
            screenName = checkAndRenameUserName(screenName, usersDobj);
            AuthHeader ah= new AuthHeader();
            ah.setAcpSecret(accessSecret);
            Accounts.getUserURI(zaid).setAuthHeader(ah).addHeader(RESTConstants.HTTPHeader.DISABLE_MAIL, "true").POST(AccountsProto.Account.User.newBuilder()
                    .setAuthType("PORTAL")
                    .addUserEmail(AccountsProto.Account.User.UserEmail.newBuilder()
                            .setEmailId(emailId).setIsVerified(true))
                    .setUserStatus(status)
                    .setPassword(AccountsProto.Account.User.Password.newBuilder().setPassword(password))
                    .addScreenName(AccountsProto.Account.User.ScreenName.newBuilder()
                        .setScreenName(screenName.trim())
                        .setIsLoginName(true))
                    .setDisplayName(name)
                    .build()
            );
            return getClientUser(zaid, accessSecret, emailId);
	}

	/**
	 * Uses the given screen name as is, only trimmed: there is no uniqueness check and no display
	 * name.
	 */
	public static AccountsProto.Account.User createClientUser(String zaid, String accessSecret, String emailId, int status, String screenName) throws ResourceException {
		AuthHeader ah= new AuthHeader();
		ah.setAcpSecret(accessSecret);
		Accounts.getUserURI(zaid).setAuthHeader(ah).addHeader(RESTConstants.HTTPHeader.DISABLE_MAIL, "true").POST(AccountsProto.Account.User.newBuilder()
				.setAuthType("PORTAL")
				.addUserEmail(AccountsProto.Account.User.UserEmail.newBuilder()
						.setEmailId(emailId))
				.setUserStatus(status)
				.addScreenName(AccountsProto.Account.User.ScreenName.newBuilder()
					.setScreenName(screenName.trim())
					.setIsLoginName(true))
				.build()
		);
		return getClientUser(zaid, accessSecret, emailId);
	}

	public static AccountsProto.Account.User[] createClientUsers(String zaid, String accessSecret, String[] emails, DataObject usersDobj) throws ResourceException {
            AccountsProto.Account.User[] users = new AccountsProto.Account.User[emails.length];
            ArrayList<String> screenNames = new ArrayList<>();
            for(int i = 0; i < users.length; i++) {
                String email = emails[i];
                String screenName = generateScreenName(email.substring(0, email.indexOf("@")));
                int count = 1;
                String generatedName = screenName;
                // In-batch clash check: the counter is appended to the first generated name, so
                // the candidates run name1, name2 and so on.
                while(screenNames.contains(screenName)){
                    screenName = generatedName + count;
                    count ++;
                }
                screenNames.add(screenName);
                screenName = checkAndRenameUserName(screenName, usersDobj);
                // Both the pre-rename and the post-rename names are recorded, so later emails in
                // the batch avoid either one.
                screenNames.add(screenName);
                users[i] = AccountsProto.Account.User.newBuilder()
                    .setAuthType("PORTAL")
                    .addUserEmail(AccountsProto.Account.User.UserEmail.newBuilder().setEmailId(email).setIsPrimary(true))
                    .addScreenName(AccountsProto.Account.User.ScreenName.newBuilder().setScreenName(screenName.trim()).setIsLoginName(true))
                    .build();
            }
            AuthHeader ah= new AuthHeader();
            ah.setAcpSecret(accessSecret);
            Accounts.getUserURI(zaid).setAuthHeader(ah).addHeader(RESTConstants.HTTPHeader.DISABLE_MAIL, "true").POST(users);
            return getClientUsers(zaid, accessSecret, emails);
	}
	
        /**
         * Keeps names already made only of a-z, 0-9, underscore and dot. Otherwise it lowercases
         * and strips every non-word character, which also removes dots. Names under six characters
         * get the portal_ prefix. Example: Jo.D becomes jod, then portal_jod.
         */
        public static String generateScreenName(String name) {
            String screenName = name;
            if(!screenName.matches("^[a-z0-9_.]+$")) {
                screenName = screenName.toLowerCase().replaceAll("\\W", "");
            }
            if(screenName.length() < 6) {
                screenName = "portal_"+screenName;
                if(screenName.length() < 6) {
                    screenName = "portal_user";
                }
            }
            return screenName;
        }
        /**
         * Returns generatedName when usersDobj has no rows. Otherwise it tries generatedName, then
         * generatedName1, generatedName2 and so on until no MyUsers row has that USER_NAME. The
         * counter is never stacked: the sequence is annlee, annlee1, annlee2. On a
         * DataAccessException the last name tried is returned.
         */
        public static String checkAndRenameUserName(String generatedName, DataObject usersDobj) {
            String screenName = generatedName;
            try{
                if(!usersDobj.isEmpty())
                {
                    int count = 1;
                    while(true) {
                        Row row = usersDobj.getRow("MyUsers",new com.adventnet.ds.query.Criteria(new Column("MyUsers", "USER_NAME"), screenName, 0));
                        if(row!=null) {
                            screenName = generatedName + count;
                            count++;
                        }else {
                            break;
                        }
                    }
                }
            }catch(DataAccessException ex) {
                LOGGER.log(Level.SEVERE, "Exception while validating client username", ex);
            }
            return screenName;
	}
        
        /**
         * Queries the client account by screen name until a name is free. screenName keeps the
         * name just queried, so the loop returns the first free one. Example: with annlee taken
         * and annlee1 free, the first pass queries annlee and finds a user, and the second queries
         * annlee1, finds none and returns annlee1.
         */
        private static String checkAndRenameUserNameForPortal(String generatedName, String acpSecret, String zaid) throws ResourceException {
            AuthHeader ah= new AuthHeader();
            ah.setAcpSecret(acpSecret);
            AccountsProto.Account.User user = null;
            String tempScreenName = generatedName;
            String screenName = "";
            int count = 1;
            
            do {
                Criteria criteria = new Criteria(Accounts.RESOURCE.SCREENNAME.SCREEN_NAME, Criteria.Comparator.EQUALS, tempScreenName);
                user = Accounts.getUserURI(zaid).setAuthHeader(ah).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).
                            addSubResource(Accounts.RESOURCE.SCREENNAME.table()).getQueryString().setCriteria(criteria).build().GET();
                screenName = tempScreenName;
                tempScreenName = generatedName + count;
                count ++;
            } while(user != null);
            
            return screenName;
        }

        public static boolean getIsClientUserExists(String clientZAID, String acpSecret, String emailId) throws ResourceException {
            AccountsProto.Account.User user = getClientUser(clientZAID, acpSecret, emailId);
            return ((user != null));
	}

	/**
	 * Sets the status on every portal user whose email is in emailIds in one PUT, and returns the
	 * users from the response.
	 */
	public static AccountsProto.Account.User[] updateClientUsers(String clientZAID, String acpSecret, String[] emailIds, int status) throws ResourceException {
		AuthHeader ah= new AuthHeader();
		ah.setAcpSecret(acpSecret);
                Criteria criteria = new Criteria(Accounts.RESOURCE.USEREMAIL.EMAIL_ID, Criteria.Comparator.IN, emailIds);
		return Accounts.getUserURI(clientZAID).setAuthHeader(ah).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).getQueryString().
                    setCriteria(criteria).build().PUT(AccountsProto.Account.User.newBuilder().setUserStatus(status).build()).GETS();
	}
        
        /**
         * Updates the language, country and time zone of the user matched by emailId, using an IN
         * criteria with a single value, and returns the updated user.
         */
        public static AccountsProto.Account.User updateClientUserLocale(String clientZAID, String acpSecret, String emailId, String languageCode, String countryCode, String timeZone) throws ResourceException {
		AuthHeader ah = new AuthHeader();
		ah.setAcpSecret(acpSecret);
                Criteria criteria = new Criteria(Accounts.RESOURCE.USEREMAIL.EMAIL_ID, Criteria.Comparator.IN, emailId);
		return Accounts.getUserURI(clientZAID).setAuthHeader(ah).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).getQueryString().
                    setCriteria(criteria).build().PUT(AccountsProto.Account.User.newBuilder()
                        .setLanguageCode(languageCode)
                        .setCountryCode(countryCode)
                        .setTimezone(timeZone)
                        .build()).GET();
	}
        
        /**
         * Replaces the email resource addressed by zuid and the old emailId with newEmail, and
         * returns the new email row.
         */
        public static AccountsProto.Account.User.UserEmail updateClientUserEmail(String clientZAID, String acpSecret, String emailId, String zuid, String newEmail) throws ResourceException {
		AuthHeader ah= new AuthHeader();
		ah.setAcpSecret(acpSecret);
		return Accounts.getUserEmailURI(clientZAID, zuid, emailId).setAuthHeader(ah).PUT(AccountsProto.Account.User.UserEmail.newBuilder().setEmailId(newEmail).build()).GET();
	}

	/**
	 * Deletes through the client portal API rather than through the accounts REST resource.
	 */
	public static boolean deleteClientUsers(String clientZAID, Long zuid) throws ResourceException {
		return IAMProxy.getInstance().getClientPortalAPI(clientZAID).deleteUser(clientZAID, zuid.toString());
	}

    public static void deleteClientUserScreenName(String clientZAID, String zuid) throws ResourceException {
        Accounts.getScreenNameURI(clientZAID, zuid).DELETE();
    }

	/**
	 * Maps each application link name to the emails to remove from its portal. Applications
	 * without a portal entity are skipped. A failure on one user is logged and the loop moves on;
	 * a failure loading an application or its users skips only that application.
	 */
	public static void deleteClientUsersFromDeluge(HashMap<String, List<String>> emailDetails) {
        for(Map.Entry<String, List<String>> entry : emailDetails.entrySet()) {
            String appLinkName = entry.getKey();
            List<String> emailList = entry.getValue();
            LOGGER.log(Level.SEVERE, "Deleting portal users in appLinkName {0}", new String[]{appLinkName});
            try{
                Customer_Portals portalObj = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getCustomerPortalEntity();
                if (portalObj != null) {
                    Long clientZAID = portalObj.getIamPortalId();
                    ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(clientZAID.toString());
                    List<User> users = portalAPI.getUsers(clientZAID.toString(), emailList.toArray(new String[emailList.size()]));
                    for(User user : users){
                        try{
                            // The screen name is deleted first; if that throws, the user deletion
                            // in the same try is skipped for this user.
                            CreatorIAMUtil.deleteClientUserScreenName(clientZAID.toString(), String.valueOf(user.getZuid()));
                            portalAPI.deleteUser(clientZAID.toString(), user.getZuid());
                        }catch(Exception e) {
                            LOGGER.log(Level.SEVERE, "Exception while deleting portal users in appLinkName {0,e} :: zuid : {1}", new String[]{appLinkName, String.valueOf(user.getZuid())});
                        }
                    }
                }
            }catch(Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while deleting portal users in appLinkName {0} ", new String[]{appLinkName});
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

	/**
	 * Returns the single user matched by email, with email and screen-name rows attached.
	 */
	public static AccountsProto.Account.User getClientUser(String clientZAID, String acpSecret, String emailId) throws ResourceException {
		AuthHeader ah= new AuthHeader();
		ah.setAcpSecret(acpSecret);
                Criteria criteria = new Criteria(Accounts.RESOURCE.USEREMAIL.EMAIL_ID, Criteria.Comparator.EQUALS, emailId);
		return Accounts.getUserURI(clientZAID).setAuthHeader(ah).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).addSubResource(Accounts.RESOURCE.SCREENNAME.table()).getQueryString().setCriteria(criteria).build().GET();
	}

	/**
	 * Pages through all portal users: each next() returns one page, and the loop ends on a null
	 * page or when hasNext is false. It never returns null; an empty portal gives an empty array.
	 */
	public static AccountsProto.Account.User[] getClientUsers(String clientZAID, String acpSecret) throws ResourceException {
		AuthHeader ah= new AuthHeader();
		ah.setAcpSecret(acpSecret);
                URI uri = Accounts.getUserURI(clientZAID).setAuthHeader(ah).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).addSubResource(Accounts.RESOURCE.SCREENNAME.table());
                List<AccountsProto.Account.User> list = new ArrayList<AccountsProto.Account.User>();
                while (uri.hasNext()) {
                    AccountsProto.Account.User[] users = (AccountsProto.Account.User[]) uri.next();
                    if (users == null) {
                        break;
                    }
                    CollectionUtils.addAll(list, users);
                }
                return list.toArray(new AccountsProto.Account.User[list.size()]);
	}
	
        /**
         * Uses the same paging, limited to users with an unverified email.
         */
        public static AccountsProto.Account.User[] getUnconfirmedClientUsers(String clientZAID, String acpSecret) throws ResourceException {
		AuthHeader ah= new AuthHeader();
		ah.setAcpSecret(acpSecret);
                Criteria criteria = new Criteria(Accounts.RESOURCE.USEREMAIL.IS_VERIFIED, Criteria.Comparator.EQUALS, false);
                URI uri = Accounts.getUserURI(clientZAID).setAuthHeader(ah).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).addSubResource(Accounts.RESOURCE.SCREENNAME.table()).getQueryString().setCriteria(criteria).build();
                List<AccountsProto.Account.User> list = new ArrayList<AccountsProto.Account.User>();
                while (uri.hasNext()) {
                    AccountsProto.Account.User[] users = (AccountsProto.Account.User[]) uri.next();
                    if (users == null) {
                        break;
                    }
                    CollectionUtils.addAll(list, users);
                }
                return list.toArray(new AccountsProto.Account.User[list.size()]);
	}

	/**
	 * Makes one GETS without paging, for the given emails only.
	 */
	public static AccountsProto.Account.User[] getClientUsers(String clientZAID, String acpSecret, String[] emailIds) throws ResourceException {
		AuthHeader ah= new AuthHeader();
		ah.setAcpSecret(acpSecret);
                Criteria criteria = new Criteria(Accounts.RESOURCE.USEREMAIL.EMAIL_ID, Criteria.Comparator.IN, emailIds);
		return Accounts.getUserURI(clientZAID).setAuthHeader(ah).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).addSubResource(Accounts.RESOURCE.SCREENNAME.table()).getQueryString().setCriteria(criteria).build().GETS();
	}

    /**
     * Returns one page of unverified users whose email contains filterValue, starting at
     * startIndex and holding up to noOfResults entries.
     */
    public static AccountsProto.Account.User[] getUnconfirmedClientUsers(String clientZAID, String acpSecret, String filterValue, int startIndex, int noOfResults) throws ResourceException {
		AuthHeader ah= new AuthHeader();
		ah.setAcpSecret(acpSecret);
        Criteria criteria = new Criteria(Accounts.RESOURCE.USEREMAIL.IS_VERIFIED, Criteria.Comparator.EQUALS, false);
        criteria = criteria.and(new Criteria(Accounts.RESOURCE.USEREMAIL.EMAIL_ID, Criteria.Comparator.CONTAINS, filterValue));
		return Accounts.getUserURI(clientZAID).setAuthHeader(ah).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).addSubResource(Accounts.RESOURCE.SCREENNAME.table()).getQueryString().setCriteria(criteria).setLimit(startIndex, noOfResults).build().GETS();
	}
    
    /**
     * Counts under the same criteria as the paged unverified query, so it can size that
     * pagination.
     */
    public static long getUnconfirmedClientUserCount(String clientZAID, String acpSecret, String filterValue) throws ResourceException {
		AuthHeader ah= new AuthHeader();
		ah.setAcpSecret(acpSecret);
        Criteria criteria = new Criteria(Accounts.RESOURCE.USEREMAIL.IS_VERIFIED, Criteria.Comparator.EQUALS, false);
        criteria = criteria.and(new Criteria(Accounts.RESOURCE.USEREMAIL.EMAIL_ID, Criteria.Comparator.CONTAINS, filterValue));
		return Accounts.getUserURI(clientZAID).setAuthHeader(ah).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).addSubResource(Accounts.RESOURCE.SCREENNAME.table()).getQueryString().setCriteria(criteria).build().COUNT();
	}

	public static String[] getValidEmails(String clientZAID, String acpSecret, String[] emails) throws ResourceException {
            List<String> emailIds = new ArrayList<String>();
            for (String emailId : emails){
                emailId = emailId.toLowerCase();
                if(isValidEmail(emailId) && !emailIds.contains(emailId)){
                    emailIds.add(emailId);
                }
            }

            emailIds = removeExistingClientUsers(clientZAID, acpSecret, emailIds.toArray(new String[emailIds.size()]));
            return (String[]) emailIds.toArray(new String[emailIds.size()]);
	}

        public static boolean isValidEmail(String emailId) {
            // An empty string returns false before the address check runs.
            return (!"".equals(emailId)) && (CommonUtil.isValidEmailAddress(emailId));
	}

	/**
	 * Returns the ZUIDs of the portal users that match emailIds, in response order.
	 */
	public static List<String> getClientZids(String zaid, String accessSecret, String[] emailIds) throws ResourceException {
            List<String> zuidList = new ArrayList<String>();
            AccountsProto.Account.User[] users = getClientUsers(zaid, accessSecret, emailIds);
            for(int i=0; i < users.length; i++){
                AccountsProto.Account.User user = users[i];
                zuidList.add(user.getZuid());
            }
            return zuidList;
	}

	public static String generateCAPTCHA() throws IAMException {
		return IAMProxy.getInstance().getAuthAPI().generateCAPTCHA();
	}
	
	public static boolean verifyCAPTCHA(String digest,String captcha) throws IAMException {
		return IAMProxy.getInstance().getAuthAPI().verifyCAPTCHA(digest, captcha);
	}

    public static String getIAMServerURL() {
        return IAMProxy.getIAMServerURL();
    }
    
    /**
     * The methods here that read request attributes dereference this value, so they need a current
     * request.
     */
    public static HttpServletRequest getCurrentRequest() {
        return com.adventnet.iam.security.SecurityUtil.getCurrentRequest();        
    }
    
    /**
     * Creates the group when getGroupId finds none (an empty string) and otherwise updates its
     * name and description. The strings in emailIdList go through getZuidFromEmail unchanged and
     * are added as members with role 0. Returns null if a failure happens before a group is set.
     */
    public static Group addGroup(String groupName, String desc, String[] emailIdList) {
        Group group = null;
        try {
            String zgid = getGroupId(groupName);
            if(zgid == null || zgid.equals("")) {
                group = Accounts.getGroupURI(getZaid()).POST(Group.newBuilder().setGroupName(groupName).setGroupDescription(desc).build()).GET();
            }
            else {
                group = Accounts.getGroupURI(getZaid(), zgid).PUT(Group.newBuilder().setGroupName(groupName).setGroupDescription(desc).build()).GET();
            }
            String groupId = group.getZgid();
            String[] zuids = getZuidFromEmail(emailIdList);
            zgid = group.getZgid();
            if (zgid != null && zuids != null && associateUsersToGroup(groupId, zuids, 0)) {
                Accounts.getGroupURI(getZaid(), zgid).addSubResource(Accounts.RESOURCE.GROUPMEMBER.table()).GET();
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Problem adding group with screenName " + groupName + " and type ", e);
        }
        return group;
    }
    
    /**
     * Does nothing for a null zgid. It adds the listed members first and then deletes every member
     * not in the list, so when both steps succeed the membership equals the listed ids. Errors are
     * logged, and the group from the PUT, or null, is returned.
     */
    public static Group updateGroup(String zgid, String groupName, String groupDesc, String[] emailIdList) {
        Group group = null;
        try {
            if(zgid != null){
                group = Accounts.getGroupURI(getZaid(), zgid).PUT(Group.newBuilder().setGroupName(groupName).setGroupDescription(groupDesc).build()).GET();
                String[] zuids = getZuidFromEmail(emailIdList);
                associateUsersToGroup(zgid, zuids, 0);
                updateGroupMembers(zgid, emailIdList);
            }
        } catch(Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception", ex);
        }
        return group;
    }
    
    /**
     * Checks each zuid with a GET on its member resource, then posts, in one request, only the
     * ones not already members, with placeholder names built from the zuid. Returns true even when
     * nothing was posted. Returns false for null or empty input and on any exception. Example:
     * zuids 5 and 6, with 5 already a member, posts only 6.
     */
    public static boolean associateUsersToGroup(String zgid, String[] zuids, int role) {
        if (zuids != null && zuids.length > 0) {
            ArrayList<GroupMember> members = new ArrayList<GroupMember>();
            try {
                String loginZuid = "";
                for (String zuid : zuids){

                    URI uri = Accounts.setPath(Accounts.RESOURCE.ACCOUNT.table(), getZaid(), Accounts.RESOURCE.GROUP.table(), zgid, Accounts.RESOURCE.GROUPMEMBER.table(), zuid);

                    GroupMember gm = (GroupMember) uri.GET();

                    if (gm == null) {
                        if (zuid.equals(loginZuid)) {
                            role = 0;
                        }
                        members.add(GroupMember.newBuilder().setZuid(zuid).setIsModerator(role).setFullName("user"+zuid).setLoginName(zuid).setDisplayName(zuid).build());
                    }
                }

	        LOGGER.log(Level.INFO, "Associating users {0} to group {1}", new Object[] {Arrays.toString(zuids), zgid});

                if (members.size() > 0){
                    URI uri = Accounts.setPath(Accounts.RESOURCE.ACCOUNT.table(), getZaid(), Accounts.RESOURCE.GROUP.table(), zgid, Accounts.RESOURCE.GROUPMEMBER.table());
                    GroupMember[] memberArr = new GroupMember[members.size()];
                    memberArr = members.toArray(memberArr);
                    uri.POST((Message[]) memberArr);
                }
                return true;
            }

            catch (Exception e) {
                LOGGER.log(Level.WARNING, "Exception associating "+Arrays.toString(zuids)+" to group "+zgid, e);
                return false;
            }
        }
        return false;
    }
    
    /**
     * Deletes every member whose ZUID is not in groupMembers, joined with commas for the NOT_IN
     * criteria, then returns the group re-read with its properties and members.
     */
    public static Group updateGroupMembers(String zgid, String[] groupMembers) throws Exception{
        Accounts.GroupMemberURI groupMemberURI = Accounts.getGroupMemberURI(getZaid(), zgid);
        groupMemberURI.getQueryString().setCriteria(new Criteria(Accounts.RESOURCE.GROUPMEMBER.ZUID, Criteria.Comparator.NOT_IN, OrgUtil.getArrayAsString(groupMembers, ","))).build().DELETE();
        return getGroup(zgid);
    }

    /**
     * Any exception becomes false, with nothing logged.
     */
    public static boolean deleteGroup(String zgid){
        try {
            Accounts.getGroupURI(getZaid(), zgid).DELETE();
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }
    
    public static boolean isValidUserName(CreatorUser user){
        // Returns true only when the first id read from the user is non-null and equals the login
        // name.
        if((user.getZohoID() != null) && ((user.getZohoID() == null) || (user.getZohoID().equals(user.getLoginName())))){
            return true;
        }
        return false;
    }
    
    /**
     * Prefers the screen name stored for the user's ZUID and falls back to the email when there is
     * no user or no screen name.
     */
    public static String getUserName(CreatorUser user, String email){
        String userName = email;
        String screenName = (user != null) ? getScreenName(user.getZUID()) : null;

        if(screenName != null) {
            userName = screenName;
            LOGGER.log(Level.SEVERE, "SCREEN_NAME :: {0},ZUID :: {1}", new Object[]{userName,user.getZUID() });
        }
        return userName;
    }
    
    public static String generateUserName(CreatorUser user){
        return generateUserName(user, false);
    }
    
    public static String generateUserName(CreatorUser user, boolean checkAppAccount) {
        return generateUserName(user, checkAppAccount, false);
    }

    /**
     * Starts from the email local part, so the primary email must contain @. Addresses whose
     * domain is customer.example get a _customer suffix. When the service-org feature is on, the
     * app-account check is turned off and the service-org check is turned on, whatever the flags
     * passed in say.
     */
    public static String generateUserName(CreatorUser user, boolean checkAppAccount, boolean checkSoidAccount) {
        
        String email = user.getPrimaryEmail();
        String screenName = email.substring(0, email.indexOf("@"));

        if (email != null && IAMUtil.isValidEmailId(email) && "customer.example".equals(AuthUtil.getDomainName(email))) {
            screenName = email.substring(0, email.indexOf("@")) + "_customer";
        }
        
        boolean isSoid = BusinessUtil.isZsoidEnabled();
        return generateUserName(screenName, user, isSoid ? false : checkAppAccount, isSoid);
    }

    /**
     * For a bare name with no user: with the service-org feature on, service orgs are checked;
     * otherwise app accounts are checked.
     */
    public static String generateUserName(String generatedName){
        boolean isSoid = BusinessUtil.isZsoidEnabled();
        return generateUserName(generatedName, null, !isSoid, isSoid);
    }

    /**
     * Normalises the name like generateScreenName, then appends _ and the domain label for users
     * outside the public-domain list. If the result is under six characters, all digits or
     * reserved, it prefixes the servicename rebrand value. checkAndRenameScreenName then makes it
     * unique. Example: if the domain string is acme.com, ann becomes ann_acme.
     */
    public static String generateUserName(String generatedName, CreatorUser user, boolean checkAppAccount, boolean checkSoidAccount) {
        String screenName = generatedName;
        if (!screenName.matches("^[a-z0-9_.]+$")) {
            screenName = screenName.toLowerCase().replaceAll("\\W", "");
        }

        if (user != null) {
            String email = user.getPrimaryEmail();
            String domain = com.zoho.creator.edit.util.ShareUtil.getDomainName(email);
            if(!ClientPortalUtil.publicDomains.contains(domain)){
                String domainName = getDomainFromEmail(domain);
                if(!domainName.matches("^[a-z0-9_.]+$")) {
                	domainName = domainName.toLowerCase().replaceAll("\\W", "");
                }
                screenName += "_" + domainName;
            }
        }
        
        if (screenName.length() < 6 || NumberUtils.isDigits(screenName) || Arrays.asList(DataModelConstants.RESERVED_SPACENAMES).contains(screenName)) {
            String service = BusinessUtil.getRebrandValForKey("servicename");
            screenName = service + "_" + screenName;
            // Falls back to the service value followed by _user when even the prefixed name is
            // under six characters.
            if (screenName.length() < 6) {
                screenName = service + "_user";
            }
        }
        
        screenName = checkAndRenameScreenName(screenName, user, checkAppAccount, checkSoidAccount);
        return screenName;
    }

    /**
     * Single-name form with no user; the flags are chosen as in generateUserName(String).
     */
    public static String checkAndRenameScreenName(String generatedName) {
        boolean isSoid = BusinessUtil.isZsoidEnabled();
        return checkAndRenameScreenName(generatedName, null, !isSoid, isSoid);
    }
    
    public static String getDomainFromEmail(String email){
    	int atIndex = email.indexOf("@");
        return email.substring(atIndex+1,email.indexOf(".", atIndex));
    }

    
    /**
     * Loads this account's Creator_ScreenNames rows matched against generatedName, then looks for
     * a free suffix. If rows exist, it counts up from 1 until generatedName plus the count has no
     * exact row and passes the enabled remote check. With no rows, a free unsuffixed name is
     * returned as is; otherwise only the remote search runs. Example: rows ann and ann1 give ann2.
     */
    public static String checkAndRenameScreenName(String generatedName, CreatorUser user, boolean checkAppAccount, boolean checkSoidAccount) {
        String screenName = generatedName;
        int count = 1;
        try{
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            
            SelectQuery query = new SelectQueryImpl(new Table("Creator_ScreenNames"));
            query.addSelectColumn(new Column("Creator_ScreenNames", "*"));
            query.setCriteria(ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).
                and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), generatedName, 10)));
            
    	    Persistence publicPersistence = AppCreatorUtil.getReadPersistence("Public");
		    DataObject dataobject = publicPersistence.get(query);

            if(!dataobject.isEmpty()) {
                while(true) {
                    // The plain name is not retested here; suffixes start at 1.
                    Row row = dataobject.getRow("Creator_ScreenNames",ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), screenName + count, 0));
                    if(row!=null) {
                        count++;
                    }else if(checkAppAccount) {
                    	if(getIsAppAccountExist(user.getZAID(), screenName + count)) {
                    		count++;
                    	}else {
                            break;
                    	}
                    }else if(checkSoidAccount) {
                        ServiceOrg soidAccount = SpaceUtil.getServiceOrgByDomainName(screenName + count);
                        if(soidAccount == null) {
                            break;
                        }else {
                            count++;
                        }
                    }
                    else {
                        break;
                    }
                }
            }else if(checkAppAccount) {
        		// With no local rows, the plain name is returned when no app account uses it.
        		if(!getIsAppAccountExist(user.getZAID(), screenName)) {
        			return screenName;
        		}
        		while(getIsAppAccountExist(user.getZAID(), screenName + count)) {
        			count++;
        		}
        	}
            else if(checkSoidAccount && !(AuthUtil.isPlatform() && screenName.startsWith("zcp_"))) {
                ServiceOrg soidAccount = SpaceUtil.getServiceOrgByDomainName(screenName);
                if(soidAccount == null) {
                    return screenName;
                }else {
                    while(SpaceUtil.getServiceOrgByDomainName(screenName + count) != null) {
                        count++;
                    }
                }
            }
        } 
        catch(Exception ex){
            LOGGER.log(Level.SEVERE, "{0} :: Exception - Generating Username - Generated Name = {1,e} ScreenName = {2,e} Exception {3}" , new Object[]{CreatorExceptionTag.USERNAME_GENERATION_ISSUE.toString(), generatedName, screenName, ex});
        }
        // Reached with the first free count after the loops. It is also reached with count 1 when
        // no rows came back and no remote check ran, which gives the name with suffix 1. On an
        // exception, the count reached so far is used.
        return screenName+count;
    }
    
    /**
     * With the service-org feature on, the service-org check replaces the app-account check.
     */
    public static boolean checkIsScreenNamePresent(String screenName, CreatorUser user, boolean checkAppAccount) {
    	try {
            boolean isSoid = BusinessUtil.isZsoidEnabled();
            
            return checkIsScreenNamePresent(screenName, user, isSoid ? false : checkAppAccount, isSoid);
    	}
    	catch(Exception ex) {
    		LOGGER.log(Level.SEVERE, "CreatorIAMUtil :: checkIsScreenNamePresent :: Exception while checking public DB! screenName - {0} & user - {1} & checkAppAccount - {2} " + ex.getMessage(),
    			new Object[] {screenName,user,checkAppAccount}); 
    	}
    	return  false;
    }
    
    /**
     * A name is present if any of these holds: an exact Creator_ScreenNames row exists in this
     * account, a creator user owns it, the app-account check (or else the service-org check) finds
     * it, or it is reserved. The reserved-name test runs last and also runs after a logged
     * exception.
     */
    public static boolean checkIsScreenNamePresent(String screenName,CreatorUser user, boolean checkAppAccount, boolean checkSoidAccount) {
        try{
        	PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            Long screenNameId = null;
            Persistence pers = AppCreatorUtil.getPersistence("Public");

            Row row = pers.get("Creator_ScreenNames", 
                    ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"),
                                    pmmb.getZCAccountID(), 0)
                    .and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"),
                                    screenName, 0)))
                    .getRow("Creator_ScreenNames");
            if(row != null) {
                screenNameId = (Long) row.get("SCREEN_NAME_ID");
                if(screenNameId != null) {
                    return true;
                }
            }
            Long creatorUserId = pmmb.getCreatorUserIdByScreenName(screenName);
            if(creatorUserId != null){
                return true;
            }
            else if(checkAppAccount) {
            	boolean isAppAccountExist = CreatorIAMUtil.getIsAppAccountExist(user.getZAID(),screenName);
                LOGGER.log(Level.SEVERE, "Checking IsScreenNamePresent - isAppAccountExist " + isAppAccountExist);
                if(isAppAccountExist) {
                    return true;
                }
            } 
            else if(checkSoidAccount) {
            	ServiceOrg soidAccount = SpaceUtil.getServiceOrgByDomainName(screenName);
            	LOGGER.log(Level.SEVERE, "Checking IsScreenNamePresent - isSoidAccountExist " + soidAccount);
            	if(soidAccount != null) {
            		return true;
            	}
            }
        }
        catch(Exception ex){
            String msg = "\n     ********************************************";
            msg += "\n ScreenName= " + screenName;
            LOGGER.log(Level.SEVERE, CreatorExceptionTag.USERNAME_CHECKING_ISSUE.toString() + " :: Exception - Checking IsScreenNamePresent " + msg, ex);
        }
        
        if(Arrays.asList(DataModelConstants.RESERVED_SPACENAMES).contains(screenName)){
            return true;
        }
        
        return false;
    }

	/**
	 * Strips non-alphanumerics from sharedByDisp and loads the subdomain and screen-name rows
	 * matched against it in this account. It then appends 1, 2 and so on until no loaded row has
	 * the candidate as subdomain or screen name together with the ZID condition on sharedBy.
	 * Example: Ann-Lee becomes AnnLee, then AnnLee1 if AnnLee is taken. Errors are logged, and the
	 * last candidate is returned.
	 */
	public static String suggestSubDomain(String sharedBy, String sharedByDisp) {
		sharedByDisp = sharedByDisp.replaceAll("[^a-zA-Z0-9]", "");
		String name = sharedByDisp;
		try{
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		 	SelectQuery query = new SelectQueryImpl(new Table("Account_Properties"));
	        query.addSelectColumn(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"));
	        query.addSelectColumn(new Column("Account_Properties", "SUBDOMAIN"));
	        query.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
	        query.addSelectColumn(new Column("Creator_Zids", "SCREEN_NAME_ID"));
	        query.addSelectColumn(new Column("Creator_Zids", "ZID"));
	        query.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"));
	        query.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME"));

	        com.adventnet.ds.query.Criteria cc = ZCCriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).
	        		and(ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), sharedByDisp, 10));
	        cc = cc.and(ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).
	        		and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), sharedByDisp, 10)));
	        query.setCriteria(cc);
	        // The two joins tie each subdomain row to its owner's screen name, so a clash on
	        // either one can be tested in memory.
	        query.addJoin(new Join("Account_Properties", "Creator_Zids",new String[]{"SPACE_ID_CREATOR_USER_ID"},new String[]{"CREATOR_USER_ID"},2));
	        query.addJoin(new Join("Creator_Zids", "Creator_ScreenNames",new String[]{"SCREEN_NAME_ID"},new String[]{"SCREEN_NAME_ID"},2));
	        
    	    Persistence publicPersistence = AppCreatorUtil.getReadPersistence("Public");
		    DataObject dataobject = publicPersistence.get(query);

            if(!dataobject.isEmpty()) {
            	int count = 1;
            	while(Boolean.TRUE){
            		com.adventnet.ds.query.Criteria cri = ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), name, 0);
                    cri = cri.or(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), name, 0));
                    cri = cri.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), sharedBy, 1));
					Row row = dataobject.getRow("Account_Properties", cri);
					if (row != null) {
						name = sharedByDisp + count;
						count++;
					} else {
						break;
					}
            	}
            }
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while checking subdomain", ex);
		}
		return name;
	}

	/**
	 * Runs the same counter search over custom-domain URLs, testing each candidate as the name
	 * followed by the portaldomainpattern rebrand value. Example: AnnLee plus the pattern is tried
	 * first, then AnnLee1 plus the pattern, and so on.
	 */
	public static String suggestUniqueSubDomain(String sharedBy, String sharedByDisp) {
		sharedByDisp = sharedByDisp.replaceAll("[^a-zA-Z0-9]", "");
		String name = sharedByDisp;
		try{
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		 	SelectQuery query = new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));
	        query.addSelectColumn(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"));
	        query.addSelectColumn(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"));

	        com.adventnet.ds.query.Criteria cc = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).
	        		and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), sharedByDisp, 10));
	        cc = cc.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), BusinessUtil.getRebrandValForKey("portaldomainpattern"), 11));
	        query.setCriteria(cc);
	        
    	    Persistence publicPersistence = AppCreatorUtil.getReadPersistence("public");
		    DataObject dataobject = publicPersistence.get(query);

            if(!dataobject.isEmpty()) {
				int count = 1;
				while (true) {
					com.adventnet.ds.query.Criteria cri = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), name + BusinessUtil.getRebrandValForKey("portaldomainpattern"), 0);
					Row row = dataobject.getRow("ZCCustomDomain_Urls", cri);
					if (row != null) {
						name = sharedByDisp + count;
						count++;
					} else {
						break;
					}
				}
            }
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while checking for unique subdomain", ex);
		}
		return name;
	}
	
        /**
         * Returns an empty string on an exception; otherwise whatever SpaceUtil returns, which may
         * be null.
         */
        public static String getScreenName(Long zuid) {
        String screenName = "";
        try {
            screenName =  SpaceUtil.getScreenNameFromZid(zuid);
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while getting username in CreatorIAMUtil for ZID: " + zuid, ex);
        }
        return screenName;
    }
    
    /**
     * Maps each user's ZUID to its screen name; users with no name or a failed lookup are left
     * out. If the loop itself fails, for example when users is null, the map is cleared and
     * returned empty.
     */
    public static HashMap<Long, String> getScreenNames(List<CreatorUser> users) {
        HashMap<Long, String> screenNames = new HashMap<Long, String>();
        try {
            for (CreatorUser user : users) {
                Long zuid = user.getZUID();
                try {
                    String screenName = SpaceUtil.getScreenNameFromZid(zuid);
                    if (screenName != null) {
                        screenNames.put(zuid, screenName);
                    }
                }
                catch (Exception e) {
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
     * Returns false unless a creator user exists for the zid and its ZID details supply the flag;
     * errors are logged.
     */
    public static Boolean getIsOrg(Long sharedBy){
    	Boolean isOrg = false;
    	try{
    		Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(sharedBy);
	    	if(userId != null){
	    		ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
	    		if(zidDetails != null){
	    			isOrg = zidDetails.getIsOrg();
	    		}
	    	}
    	}
    	catch(Exception ex){
    		LOGGER.log(Level.SEVERE, "Exception while getting isOrg from screenname", ex);
    	}
		return isOrg;
    }
    
    /**
     * Same as the ZID form, but resolves the creator user by screen name.
     */
    public static Boolean getIsOrg(String sharedByDisp){
    	Boolean isOrg = false;
    	try{
    		Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByScreenName(sharedByDisp);
	    	if(userId != null){
	    		ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
	    		if(zidDetails != null){
	    			isOrg = zidDetails.getIsOrg();
	    		}
	    	}
    	}
    	catch(Exception ex){
    		LOGGER.log(Level.SEVERE, "Exception while getting isOrg from screenname", ex);
    	}
		return isOrg;
    }
    
    /**
     * Returns the ZUID from the first row that getRow yields among MyUsers rows with ROLE 1;
     * returns null when there is none or on error.
     */
    public static Long getIscZuid() {
    	try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers")); 
            query.addSelectColumn(new Column("MyUsers","USER_ID"));
            query.addSelectColumn(new Column("MyUsers","ZUID"));
            com.adventnet.ds.query.Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), 1, 0);
            
            query.setCriteria(userCriteria);
            Persistence pers = AppCreatorUtil.getPersistence();                
            DataObject dobj = pers.get(query);
            if(dobj == null || dobj.isEmpty()){
                return null;
            }
            Row row = dobj.getRow("MyUsers");
            if (row == null) {
                return null;
            }
            LOGGER.log(Level.INFO, "Admin Zuid :: {0}", new Object[] {  row.get("ZUID") });
            return (Long)row.get("ZUID");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while getting Isczuid", ex);
		}
		return null;
    }

        /**
         * Returns the current user directly when the ZUIDs match. Otherwise it reads the IamCache
         * entry keyed USER_ZUID_ plus the zuid, and on a miss fetches the user and caches it.
         * Unknown ZUIDs are logged and not cached, so each call retries the fetch.
         */
        public static CreatorUser getIAMUserObject(Long zuid) throws Exception {
        CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
        if(currentUser != null && currentUser.getZUID() == zuid.longValue()){
            return currentUser;
        }
        String key = "USER_ZUID_"+zuid;
        CreatorUser user = (CreatorUser)PublicUserMetaManagerBeanImpl.getInstance().getFromCGCache("IamCache", key); 
        if(user == null){
            user = CreatorUser.getUserByZuid(zuid);
            if(user != null){
                PublicUserMetaManagerBeanImpl.getInstance().putToCGCache("IamCache", key, user);
            }else{
                LOGGER.log(Level.SEVERE, "getIAMUserObject INVALID ZUID ::: "+zuid);
            }
        }
        return user;
    }

    /**
     * Caches an Iterator, which is used up once read, so an empty or exhausted cached iterator
     * counts as a miss and the list is fetched and cached again. Callers between refreshes get the
     * same iterator object, so one caller's reading advances it for the others.
     */
    public static Iterator<CreatorUser> getOrgUsers(Long zoid) throws Exception {
        String key = "ORG_USERS_"+zoid;
        Iterator<CreatorUser> creatorUsers = (Iterator<CreatorUser>)PublicUserMetaManagerBeanImpl.getInstance().getFromCGCache("IamCache", key);
        if(creatorUsers == null || !creatorUsers.hasNext()){
            creatorUsers = CreatorUser.getOrgUsers(zoid);
            if(creatorUsers != null){
                PublicUserMetaManagerBeanImpl.getInstance().putToCGCache("IamCache", key, creatorUsers);
            }else{
                LOGGER.log(Level.SEVERE, "getOrgUsers INVALID ZAID ::: "+zoid);
            }
        }
        return creatorUsers;
    }

    /**
     * Email variant of the lookup. A null emailId throws at equals, and misses are not logged.
     */
    public static CreatorUser getIAMUserObject(String emailId) throws Exception {
        CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
        if(currentUser != null && emailId.equals(currentUser.getPrimaryEmail())){
            return currentUser;
        }
        String key = "USER_EMAILID_"+emailId;
        CreatorUser user = (CreatorUser)PublicUserMetaManagerBeanImpl.getInstance().getFromCGCache("IamCache", key); 
        if(user == null){
            user = CreatorUser.getUserByEmail(emailId);
            if(user != null){
                PublicUserMetaManagerBeanImpl.getInstance().putToCGCache("IamCache", key, user);
            }
        }
        return user;
    }
    
    /**
     * Returns the ZUIDs of users in zaid whose USER_ROLE is 2 or 1, or an empty list on error.
     */
    public static List<String> getOrgAdmins(String zaid){
    	List<String> orgAdmins = new ArrayList<String>();
        Criteria c = new Criteria(Accounts.RESOURCE.USER.USER_ROLE, Criteria.Comparator.IN, new Object[]{2, 1});
        
        URI uURI = Accounts.getUserURI(zaid).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).getQueryString().setCriteria(c).build();
        try{
            AccountsProto.Account.User[] u = (AccountsProto.Account.User[]) uURI.GETS();
            for( int i=0; i<u.length; i++) {
                orgAdmins.add(u[i].getZuid());
            }
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Problem while querying org admin list", e);
        }
    	
    	return orgAdmins;
    }
    
    /**
     * Fetches the full admin list on every call.
     */
    public static boolean isOrgAdmin(String zaid, String zuid){
    	List<String> orgAdmins = getOrgAdmins(zaid);
    	if(orgAdmins.contains(zuid)){
    		return true;
    	}
    	return false;
    }
    
    public static boolean isOAuthIAMTicket()
    {
    	// True only when the current IAM token type is OAUTHTOKEN.
    	return (IAMUtil.TokenType.OAUTHTOKEN.equals(IAMUtil.getCurrentTokenType()) ? Boolean.TRUE : Boolean.FALSE);
    }
    
    public static String getCurrentTicket() {
        return IAMUtil.getCurrentTicket();
    }
    
	public static boolean isEmailConfirmed(String emailId) {
		try { // No I18N
			// On the platform, non-service clients and the literal zcp_email count as confirmed.
			// Otherwise the result is true only when one of the user's verified emails equals
			// emailId. It is false for an unknown user, when no verified email matches, or on any
			// exception.
			if (AuthUtil.isPlatform() && (AuthUtil.isNonZohoServiceClient() || "zcp_email".equals(emailId))) {
				return true;
			}
			CreatorUser user = CreatorUser.getUserByEmail(emailId);
			if (user == null) {
				return false;
			}
			List<UserEmail> verifiedEmailIds = user.getVerifiedEmailIds();
			if (verifiedEmailIds != null & !verifiedEmailIds.isEmpty()) {
				return verifiedEmailIds.stream().anyMatch(userEmail -> userEmail.getEmailId().equals(emailId));
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in isEmailConfirmed method - ", ex);
		}
		return false;
	}
    
    /**
     * ZUID variant: compares the user's primary email against the verified list.
     */
    public static boolean isEmailConfirmed(Long zuid) {
        try { // No I18N
            if (AuthUtil.isPlatform() && AuthUtil.isNonZohoServiceClient()) {
                return true;
            }
            CreatorUser user = CreatorUser.getUserByZuid(zuid);
            if (user == null) {
                return false;
            }
            String emailId = user.getPrimaryEmail();
            List<UserEmail> verifiedEmailIds = user.getVerifiedEmailIds();
            if (verifiedEmailIds != null & !verifiedEmailIds.isEmpty()) {
                return verifiedEmailIds.stream().anyMatch(userEmail -> userEmail.getEmailId().equals(emailId));
            }
        } 
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in isEmailConfirmed method - ", ex);
        }
        return false;
    }
    
    public static Boolean isCreatorServiceOrgPresentWithDomainName(String domainName) throws Exception {
    	Boolean isPresent = false;
        // Looks up a service org of the creator org type by domainName; exceptions propagate to
        // the caller.
        ServiceOrg SOId = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.OrgType.CREATOR.getType(), domainName);
        if (SOId != null) {
        	isPresent = true;
        }
    	return isPresent;
    }
    

	/**
	 * The checks below are done by the authorization package's CreatorIAMUtil.
	 */
	public static boolean isValidMobileNumber(String mobileNumber) {
		return com.zoho.creator.authorization.util.CreatorIAMUtil.isValidMobileNumber(mobileNumber);
	}

	public static void sendPortalInvite(String clientZAID, String zuid, String email, JSONObject mailParams, int templateType, String portalUrl) throws Exception {
		com.zoho.creator.authorization.util.CreatorIAMUtil.sendPortalInvite(clientZAID, zuid, email, mailParams, templateType, portalUrl);
	}

	public static void addEmailTemplate(Long zaaid, AccountsConstants.ClientPortalTemplate template, JSONObject templateJSON) throws ResourceException, org.json.JSONException, IllegalAccessException {
		com.zoho.creator.authorization.util.CreatorIAMUtil.addEmailTemplate(zaaid, template, templateJSON);
	}
}
