package com.zoho.creator.edit.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.services.config.Function;
import com.zoho.workengine.services.config.FunctionsConfig;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class ClientPortalUtil {
	private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
	

	/**
	 * The rebrand values are read once, when the class loads, so a later change to them is not
	 * seen until the class reloads.
	 */
	public static final String CNAME = BusinessUtil.getRebrandValForKey("cnameVerificationDomainName");
	public static final String CNAME_FOR_CREATOR_PLATFORM = BusinessUtil.getRebrandValForKey("cnameCreatorPlatformDomainName");
	
	public static final String TYPE_PUBLIC = "Public";
	public static final String TYPE_PRIVATE = "Private";
	public static final String TYPE_RESTRICTED = "Restricted";
	
	/**
	 * These bit flags are tested against the portal's permissions string after it is parsed as
	 * hexadecimal, as in signUpUser.
	 */
	public static final Integer PERMISSIONS_APPROVAL = 1; //00001
	public static final Integer PERMISSIONS_AUTOAPPROVALFORZCRM = 2; // 00010
	public static final Integer PERMISSIONS_SENDAPPROVALSTATUS = 4; // 00100
	public static final Integer PERMISSIONS_ISALWAYSSECURE = 8; // 01000
	public static final Integer PERMISSIONS_NOTIFYSIGNUP = 32;//(00100000)
	public static final Integer PERMISSIONS_EMAILCHANGE = 64;//(01000000)
	
	public static final Integer TEMPLATE_INVITATION = 1;
	public static final Integer TEMPLATE_RESET_PASS = 2;
	public static final Integer TEMPLATE_SEND_APPROVAL = 3;
	public static final Integer TEMPLATE_SIGNUP_NOTIF_PUBLIC = 4;
	public static final Integer TEMPLATE_SIGNUP_NOTIF_RESTRICTED = 5;
	public static final Integer TEMPLATE_CHANGEEMAIL_NOTIF = 6;
	public static final Integer TEMPLATE_CHANGEEMAIL_INVITE = 7;
	public static final Integer TEMPLATE_CHANGEEMAIL_VERIFICATIONCODE = 8;

	public static final String SECURE = "1";
	public static final String NON_SECURE = "0";
	
	public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");

	public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");

	
	public static final String CN_ACCOUNTS_PORTAL_DOMAIN = "accounts.zohoportal.com.cn";
	
	public static final String GOOGLE = "google";
	public static final String FACEBOOK = "facebook";

	/**
	 * publicDomains is filled first and then replaced by an unmodifiable view, so callers can
	 * check it but cannot add to it.
	 */
	public static List<String> publicDomains = new ArrayList<String>();
	public static Map<String, Integer> federatedLoginIAMType = new HashMap<String, Integer>();
	static {
		publicDomains.add("zoho.com");
		publicDomains.add("gmail.com");
		publicDomains.add("yahoo.com");
		publicDomains.add("aol.com");
		publicDomains.add("hotmail.com");
		publicDomains.add("rediffmail.com");
		publicDomains.add("msn.com");
		publicDomains.add("comcast.net");
		publicDomains.add("live.com");
		publicDomains.add("yahoo.fr");
		publicDomains.add("hotmail.fr");
		publicDomains.add("live.fr");
		publicDomains.add("orange.fr");
		publicDomains.add("wanadoo.fr");
		publicDomains.add("qq.com");
		publicDomains.add("laposte.net");
		publicDomains.add("ymail.com");
		publicDomains.add("me.com");
		publicDomains.add("hotmail.co.uk");
		publicDomains.add("verizon.net");
		publicDomains.add("att.net");
		publicDomains.add("yahoo.co.uk");
		publicDomains.add("free.fr");
		publicDomains.add("bellsouth.net");
		publicDomains.add("mail.ru");
		publicDomains.add("gmx.de");
		publicDomains.add("web.de");
		publicDomains.add("mac.com");
		publicDomains.add("rocketmail.com");
		publicDomains.add("icloud.com");
		publicDomains.add("outlook.com");
		publicDomains.add("hotmail.es");
		publicDomains.add("hotmail.it");
		publicDomains.add("hotmail.de");
		publicDomains.add("yandex.ru");
		publicDomains.add("mail.ru");
		publicDomains.add("rambler.ru");
		publicDomains.add("sky.com");
		publicDomains.add("yahoo.co.in");
		publicDomains.add("yahoo.in");
		publicDomains.add("cox.net");
		publicDomains.add("yahoo.com.mx");
		publicDomains.add("btinternet.com");

		// From here on, any add to publicDomains throws UnsupportedOperationException.
		publicDomains =  Collections.unmodifiableList(publicDomains); 
		
		federatedLoginIAMType.put(GOOGLE,AccountsConstants.IdentityProvider.GOOGLE.dbValue());
		federatedLoginIAMType.put(FACEBOOK,AccountsConstants.IdentityProvider.FACEBOOK.dbValue());

		// federatedLoginIAMType is read-only after this point. It maps the provider keys above to
		// the IAM identity-provider database values.
		federatedLoginIAMType = Collections.unmodifiableMap(federatedLoginIAMType);
	}

	/**
	 * Returns the page ids that are shared with the portal user and also belong to this
	 * application. If no rows match, the list is empty.
	 */
	public static List<Long> getSharedPages(ZCApplication app,Long portalUserId) throws DataAccessException {
		List<Long> sharedPages = new ArrayList<Long>();
		
		SelectQuery query = new SelectQueryImpl(new Table("My_Shared_Pages"));
		query.addSelectColumn(new Column(null, "*"));
		
		// The app's page ids bound the result to this application. The user filter below is ANDed
		// with this one.
		Criteria criteria = new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), app.getPageIds().toArray(), 8);
		criteria = new Criteria(new Column("My_Shared_Pages", "USER_ID"), portalUserId, 0).and(criteria);
		query.setCriteria(criteria);
		
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		Iterator itr = dobj.getRows("My_Shared_Pages");
		
		while(itr.hasNext())
		{
			Row row = (Row)itr.next();
			sharedPages.add((Long)row.get("PAGE_ID"));
			
		}
		return sharedPages;
	}
	
	/**
	 * Works the same way as getSharedPages, but for page components of the application.
	 */
	public static List<Long> getSharedComponents(ZCApplication app, Long portalUserId) throws DataAccessException {
		List<Long> sharedComponents = new ArrayList<Long>();
		
		SelectQuery query = new SelectQueryImpl(new Table("My_Shared_Components"));
		query.addSelectColumn(new Column(null, "*"));

		Criteria criteria = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), app.getPageComponentIds().toArray(), 8);
		criteria = new Criteria(new Column("My_Shared_Components", "USER_ID"), portalUserId, 0).and(criteria);
		query.setCriteria(criteria);
		
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		Iterator itr = dobj.getRows("My_Shared_Components");
		
		while(itr.hasNext())
		{
			Row row = (Row)itr.next();
			sharedComponents.add((Long)row.get("PAGE_COMPONENT_ID"));
		}
		return sharedComponents;
	}
	/**
	 * Returns the portals, sorted by NAME ascending, from the cached persistence. The left join
	 * keeps the WebApplication columns available to the exclusion and APP_TYPE filters.
	 */
	public static DataObject getAllPortalsDob() throws DataAccessException{
		
		SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		query.addSelectColumn(new Column(null, "*"));
	
		SortColumn sortcolumn = new SortColumn(new Column("Customer_Portals", "NAME"), true);
		Join join = new Join("Customer_Portals","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.LEFT_JOIN);
		query.addJoin(join);
		Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
		crit = crit.and(new Criteria(new Column("WebApplication","APP_TYPE"),Integer.valueOf(4),1));
		query.setCriteria(crit);
		query.addSortColumn(sortcolumn);
		
		return ZohoCreatorUtil.getCachedPer().get(query);
	}
	/**
	 * Each entry is [LINK_NAME, NAME, "Allowed" or "Not Allowed"], in the NAME order of
	 * getAllPortalsDob. Only portals whose STATUS is "Active" are included.
	 */
	public static List<List<String>> getPublicPortals() throws DataAccessException {
		
		List<List<String>> publicPortals = new ArrayList<List<String>>();
		
		DataObject dobj = getAllPortalsDob();
		Iterator itr = dobj.getRows("Customer_Portals");

		while(itr.hasNext()) {
			Row row = (Row)itr.next();
						
			// SELF_REGISTRATION is unboxed and STATUS is dereferenced, so every portal row must
			// have non-null values for both.
			boolean registration = (Boolean)row.get("SELF_REGISTRATION");
			String loginStatus = (String)row.get("STATUS");

			if(loginStatus.equals("Active")) {
				String screenName = (String)row.get("LINK_NAME");
				String displayName = (String)row.get("NAME");
				
				List<String> portal = new ArrayList<String>();
				portal.add(screenName);
				portal.add(displayName);
				String signUpStatus = "Allowed";
				
				if(registration == false) {
					signUpStatus = "Not Allowed";
				}
				
				portal.add(signUpStatus);
				publicPortals.add(portal);
			}			
		}

		return publicPortals;
	}
	
	public static DataObject getSharedAppDetails(String appLinkName,Long portalUserId) throws DataAccessException{
		return getSharedAppDetails(appLinkName, portalUserId,null);
	}
	
	/**
	 * The inner joins drop pages that have no layout or tab. The left joins keep pages that have
	 * no components. Rows come back ordered by tab sequence, then by component sequence.
	 */
	public static DataObject getSharedAppDetails(String appLinkName,Long portalUserId,String sharedBy) throws DataAccessException{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"),true));
		selectQuery.addSortColumn(new SortColumn("Page_Component", "SEQUENCE_NUMBER", true));

		
		String[] baseTableColumns = {"LAYOUT_ID"};
			String[] referencedTableColumns = { "LAYOUT_ID" };
			Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns,
					Join.INNER_JOIN);
			selectQuery.addJoin(join);
			
			baseTableColumns = new String[] {"LAYOUT_ID"};
			referencedTableColumns = new String[] { "LAYOUT_ID" };
			join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns,
					Join.INNER_JOIN);
			selectQuery.addJoin(join);
						
			baseTableColumns = new String[] { "PAGE_ID" };
			referencedTableColumns = new String[] { "PAGE_ID" };
			join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns,
					Join.INNER_JOIN);
			selectQuery.addJoin(join);
		
			baseTableColumns = new String[] { "PAGE_ID" };
			referencedTableColumns = new String[] { "PAGE_ID" };
			join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns,
					Join.LEFT_JOIN);
			selectQuery.addJoin(join);

			baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
			referencedTableColumns = new String[] { "FORM_ID" };
			join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns,
					Join.LEFT_JOIN);
			selectQuery.addJoin(join);

			baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
			referencedTableColumns = new String[] { "VIEW_ID" };
			join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns,
					Join.LEFT_JOIN);
			selectQuery.addJoin(join);

			baseTableColumns = new String[] { "VIEW_ID" };
			referencedTableColumns = new String[] { "VIEW_ID" };
			join = new Join("AppCreator_Views", "Sub_View", baseTableColumns, referencedTableColumns,
					Join.LEFT_JOIN);
			selectQuery.addJoin(join);
			
			baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
			referencedTableColumns = new String[] { "HTML_PAGE_ID" };
			join = new Join("Page_Component", "Html_Page", baseTableColumns, referencedTableColumns,
					Join.LEFT_JOIN);
			selectQuery.addJoin(join);

			baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
			referencedTableColumns = new String[] { "ZCPAGES_ID" };
			join = new Join("Page_Component", "ZCPages", baseTableColumns, referencedTableColumns,
					Join.LEFT_JOIN);
			selectQuery.addJoin(join);

			baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
			referencedTableColumns = new String[] { "ZC_REPORT_ID" };
			join = new Join("Page_Component", "AppCreator_Reports", baseTableColumns, referencedTableColumns,
					Join.LEFT_JOIN);
			selectQuery.addJoin(join);
			
			
			
			baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
			referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
			join = new Join("Page_Component", "My_Shared_Components", baseTableColumns, referencedTableColumns,
					Join.LEFT_JOIN);
			selectQuery.addJoin(join);
			
			baseTableColumns = new String[] { "USER_ID" };
			referencedTableColumns = new String[] { "USER_ID" };
			join = new Join("My_Shared_Components", "MyUsers", baseTableColumns, referencedTableColumns,
					Join.LEFT_JOIN);			
			selectQuery.addJoin(join);
		
		Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		// This WHERE condition on the left-joined MyUsers removes rows that have no matching
		// share. As a result, only components shared with this portal user are returned.
		c = c.and(new Criteria(new Column("MyUsers", "USER_ID"), portalUserId, 0));
		selectQuery.setCriteria(c);
		// When sharedBy is given, the cached persistence for that user is queried. Otherwise the
		// default one is used.
		if(sharedBy != null){
			return ZohoCreatorUtil.getCachedPer(sharedBy).get(selectQuery);
		}
		return ZohoCreatorUtil.getCachedPer().get(selectQuery);
	}
	
	public static String signUpUser(String name, String emailId,String appLinkName, Boolean isOrg,HttpServletRequest request) throws Exception {
		return signUpUser(name, emailId, appLinkName, isOrg, request, true);
	}

	/**
	 * The user limit is checked first, so a full portal throws before any IAM or database work is
	 * done. If the application has no portal entity, the method returns "success" and creates
	 * nothing.
	 */
	public static String signUpUser(String name, String emailId,String appLinkName, Boolean isOrg,HttpServletRequest request, boolean sendMail) throws Exception {
		// make sure the portal can take one more user
		checkPortalUserLimit(1L);
		// When feature 521 is on, an address on a domain outside publicDomains is rejected if
		// isUserDomainExists reports that domain.
		if(FeatureUtil.isFeatureEnabled(521)) {
			String domain = ShareUtil.getDomainName(emailId);
			if(!publicDomains.contains(domain) && isUserDomainExists(domain)) {
				throw new ZohoCreatorException("#CustomerRestriction#");
			}
		}
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		if(portalObj== null) {
			return "success";
		}
		Long portalId = portalObj.getPortalId();
		Long clientZAID = portalObj.getIamPortalId();
		Long appId = app.getApplicationId();
		Long adminUserId = portalObj.getAdministrator();
		String acpSecret = portalObj.getAcpsecret();
		String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
		Long signupNotifRecipient = portalObj.getNotifySignupTo();
		// This looks up an existing IAM user with this email inside the portal's IAM organisation.
		AccountsProto.Account.User clientUser = CreatorIAMUtil.getClientUser(clientZAID.toString(), acpSecret, emailId);

		if(clientUser != null){
			// An IAM user that is already mapped to a local user id is reported as "Email Already
			// Exists", and no rows are written.
			if(ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(clientUser.getZuid())) != null){
				return "Email Already Exists";
			}
		}			
		
		String permissions = portalObj.getPermissions();
		// The permissions string is parsed as base 16 before each flag is tested. For example,
		// "21" is 0x21 = 33 = 32 | 1, so both signup notification and approval are on, and
		// auto-approval (2) is off.
		boolean notifySignup = (((Integer.parseInt(permissions,16) & PERMISSIONS_NOTIFYSIGNUP) == PERMISSIONS_NOTIFYSIGNUP) ? true : false);
		
		boolean needApproval = (((Integer.parseInt(permissions,16) & PERMISSIONS_APPROVAL) == PERMISSIONS_APPROVAL) ? true : false);
		// Status is "Active" unless approval is required. With approval required, the user is
		// still "Active" only when CRM auto-approval is set and the email matches a CRM contact.
		String status = "Active";
		if(needApproval) {
			boolean autoApproveForZCRM = (((Integer.parseInt(permissions,16) & PERMISSIONS_AUTOAPPROVALFORZCRM) == PERMISSIONS_AUTOAPPROVALFORZCRM) ? true : false);
			if(autoApproveForZCRM) {
				if(isZCRMContact(emailId)) {
					status = "Active";
				}
				else {
					status = "InActive";
				}
			}
			else {
				status = "InActive";
			}
		}

		if(clientUser == null) {
			// On the ZIAddCustomer.do path, the password comes from the request and the invitation
			// mail is turned off.
			if(request != null && request.getRequestURI().endsWith("/ZIAddCustomer.do")){
				clientUser = CreatorIAMUtil.createClientUser(clientZAID.toString(), acpSecret, emailId, name,request.getParameter("password"),1 ,null);
				sendMail = false;				
			}
			else {
				clientUser = CreatorIAMUtil.createClientUser(clientZAID.toString(), acpSecret, emailId, name, 1 ,null);
			}			
		}
		
		// If no IAM user could be found or created, no rows are written, and the method still
		// returns "success".
		if(clientUser != null){
		Long zuid = Long.valueOf(clientUser.getZuid());
		DataObject dataObject = new WritableDataObject();
		Row userRow = new Row("MyUsers");
		userRow.set("USER_NAME", clientUser.getScreenName(0).getScreenName());
		userRow.set("FIRST_NAME", clientUser.getFirstName());
		userRow.set("LAST_NAME", clientUser.getLastName());
		userRow.set("EMAIL_ID", clientUser.getUserEmail(0).getEmailId());
		userRow.set("STATUS", status);
		userRow.set("ROLE", "6");// customer role
		userRow.set("ZUID", zuid);
		userRow.set("REGISTRY_ID", portalId);
		dataObject.addRow(userRow);
		
		if(isOrg) {
			// When the portal has no default profile, the application's "Customer" profile is
			// used.
			Long profileId = portalObj.getDefaultProfileId() == null ? OrgUtil.getProfileId("Customer", appId) : portalObj.getDefaultProfileId();
			Row appUserRow = new Row("MyAppUsers");
			appUserRow.set("USER_ID", userRow.get("USER_ID"));
			appUserRow.set("APPLICATION_ID", appId);
			appUserRow.set("STATUS", "Active");
			appUserRow.set("PROFILE_ID", profileId);
			dataObject.addRow(appUserRow);
		}
		// The MyUsers row and the optional MyAppUsers row are stored in a single add call.
		ZohoCreatorUtil.getPersistenceLite().add(dataObject);

		String subDomain = ClientPortalUtil.getPortalSubdomain(appLinkName,AppCreatorUtil.getZohoSpaceId().toString());
		// Mail is sent only after the rows are stored, so a failed add sends no invitation and no
		// signup notice.
		if(sendMail) {
			processAndSendEmail(subDomain, appLinkName, administrator, clientZAID, new AccountsProto.Account.User[]{clientUser}, TEMPLATE_INVITATION, request);
		}
		if (notifySignup) {
			notifySignUp(subDomain, appLinkName, needApproval, signupNotifRecipient, clientZAID, clientUser.getDisplayName(), request,null);
		}
		}
		return "success";
	}
	
	 /**
	  * Matches an email against CRM Contacts using the criteria form "(Email:equals:value)". The
	  * comparison is trimmed and case-insensitive.
	  */
	 public static boolean isZCRMContact(String emailId) throws Exception {
		Function function=FunctionsConfig.getFunction(752);
		List params=new ArrayList();
		params.add("Contacts");
		// The email is escaped so that its brackets, commas and backslashes cannot change the
		// structure of the criteria.
		params.add("("+"Email"+":"+"equals"+":"+escapeCriteriaValue(emailId)+")");
		Map<String,Object> enabledProperties=new HashMap<String,Object>();
		enabledProperties.put("enableNestedMapFix", (Boolean)FeatureUtil.isFeatureEnabled(191));
		ClientInterface clientInterface=new ClientInterfaceImpl(null,null,null);
		Object resMap=function.execute(params, Collections.emptyMap(), clientInterface,Collections.emptyMap(), enabledProperties,  new ConnectionInterfaceImpl(clientInterface.getAppId()));
		if(resMap!=null){
	        try {
	            List respVal = (List) resMap;
	            // If the first record has no Email key, the whole response is treated as "no
	            // contact".
	            if(respVal == null || respVal.isEmpty() || !((HashMap) respVal.get(0)).containsKey("Email")){
	                return false;
	            }
	            for(Object record : respVal) {
	                if(record instanceof Map) {
	                    Object contactEmail = ((Map) record).get("Email");
	                    if(contactEmail != null && contactEmail.toString().trim().equalsIgnoreCase(emailId.trim())) {
	                        return true;
	                    }
	                }
	            }
	            return false;
	        } catch (Exception ex) {
	            LOGGER.log(Level.SEVERE, "EXCEPTION IN AUTO APPROVE : " + resMap.toString(), ex);
	        }
	    }
	    return false;
	}

	/**
	 * Prefixes \ ( ) and , with a backslash. For example, a,b(c) becomes a\,b\(c\). A null input
	 * returns null.
	 */
	private static String escapeCriteriaValue(String value) {
		if(value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for(char ch : value.toCharArray()) {
			if(ch == '\\' || ch == '(' || ch == ')' || ch == ',') {
				sb.append('\\');
			}
			sb.append(ch);
		}
		return sb.toString();
	}
	
	/**
	 * Only USER_ID and USER_NAME are selected. When sharedBy is given, the read persistence for
	 * that user is queried.
	 */
	public static DataObject getMyUsersUserNameObj(String name,String sharedBy) throws DataAccessException{
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers", "USER_ID"));
		query.addSelectColumn(new Column("MyUsers", "USER_NAME"));
		query.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_NAME"), name, 10));
		if(sharedBy != null){
			return AppCreatorUtil.getReadPersistence(sharedBy).get(query);
		}
		return AppCreatorUtil.getReadPersistence().get(query);
	}
	
	
	

}
