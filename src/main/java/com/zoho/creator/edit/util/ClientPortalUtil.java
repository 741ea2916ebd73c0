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
import com.zoho.creator.authz.internal.manager.PortalUserManagerImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.themes.CustomThemeUtil;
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
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import java.sql.Connection;
import java.util.Locale;
import org.json.JSONObject;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.util.CoreUtils;
import java.sql.Timestamp;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.live.util.LiveUtil;
import org.apache.commons.lang.StringUtils;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Range;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.accounts.AccountsProto.Account.User;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import java.util.Arrays;
import org.json.JSONArray;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import org.json.JSONException;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.resource.ResourceException;
import java.net.URLEncoder;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.UsageLimitNotificationUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import java.sql.SQLException;
import com.zoho.creator.authorization.migration.C5PreviewDAO;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;
import com.zoho.creator.metaobject.ZCUsers;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.VOMap;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.net.URL;
import com.adventnet.iam.PasswordPolicy;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.entitymodel.appcreator.Chat_Settings;
import com.zoho.creator.file.CreatorFileAPI;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts2.ServletActionContext;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.authz.internal.integrator.iam.constants.AccountsEnum;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.net.URI;
import java.net.URISyntaxException;
import com.zoho.creator.config.util.PropertiesUtil;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.zoho.creator.service.util.PlatformUtil;
import java.util.Objects;
import org.apache.commons.text.StringSubstitutor;
import com.google.common.base.Preconditions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.functionbean.util.FnBeanEnums;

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
	public static final String LOGIN_ACTION = "login";
	public static final String SIGNUP_ACTION = "signup";
	public static final String RESET_PWD_ACTION = "reset";
	public static final String CONFIRM_PWD_ACTION = "confirmPassword";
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
		return isZCRMContact(emailId, null);
	 }

	 public static boolean isZCRMContact(String emailId, Long appId) throws Exception {
		Function function=FunctionsConfig.getFunction(752);
		List params=new ArrayList();
		params.add("Contacts");
		// The email is escaped so that its brackets, commas and backslashes cannot change the
		// structure of the criteria.
		params.add("("+"Email"+":"+"equals"+":"+escapeCriteriaValue(emailId)+")");
		Map<String,Object> enabledProperties=new HashMap<String,Object>();
		enabledProperties.put("enableNestedMapFix", (Boolean)FeatureUtil.isFeatureEnabled(191));
		ClientInterface clientInterface=new ClientInterfaceImpl(appId,null,null);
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
	
	
	

    public static boolean isUserDomainExists(String domain) throws Exception {
        boolean isExists = false;
        domain = "@" + domain;
        Connection c = null;
        DataSet ds = null;
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
        // emails ending with the given domain
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), domain, 11));
        SelectQuery usersQry = new SelectQueryImpl(new Table("MyUsers"));
        usersQry.setCriteria(criteria);
        // The query returns one aggregate row; only the alias COUNT is read back below.
        Column col = new Column("MyUsers", "USER_ID").count();
        col.setColumnAlias("COUNT");
        usersQry.addSelectColumn(col);
        try {
            RelationalAPI relapi = RelationalAPI.getInstance();
            c = relapi.getConnection();
            ds = relapi.executeQuery(usersQry, c);
            if (ds.next()) {
                Integer count = (Integer) ds.getValue("COUNT");
                // Any matching user makes the domain count as existing; zero leaves the result
                // false.
                if (count != 0) {
                    isExists = true;
                }
            }
        } finally {
            // The data set is closed before the connection it was read from. Close failures are
            // only logged, so they never replace the query's own exception or the result.
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
            }
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
        return isExists;
    }

    /**
     * The response stays "success" when no address breaks the domain rule. The branches compare
     * against the caller's emailCount, not emailIds.length, so the two must agree. For example,
     * with emailCount 5 and 2 faults, isMultiple is true, validEmails joins the other 3 addresses,
     * and the message receives "2" and "5".
     */
    public static JSONObject customerRestriction(String[] emailIds, int emailCount) throws Exception {
        String response  = "success";
        List<String> domainRestrictedEmails = null;
        JSONObject resultObject = new JSONObject();
        resultObject.put("response", response);
        resultObject.put("restriction", "#CustomerRestriction#");
        resultObject.put("isMultiple", false);
        List<String> userDomains = ClientPortalUtil.getUserEmailDomainsList();
        domainRestrictedEmails = ClientPortalUtil.getDomainViolationEmails(emailIds, userDomains);
        Integer faultCount = domainRestrictedEmails.size();
        resultObject.put("faultCount", faultCount);
        resultObject.put("emailCount", emailCount);
        List<String> newEmailList = new ArrayList<>();
        for (String mail : emailIds) {
            // Every copy of a restricted address is dropped, so duplicates in emailIds are
            // filtered together.
            if (!(domainRestrictedEmails.contains(mail))) {
                newEmailList.add(mail);
            }
        }
        Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
        if (faultCount != 0) {
            // A single address that fails gets its own message; this check must stay before the
            // all-failed branch, which a 1-of-1 case would also match.
            if (emailCount == 1 && faultCount == 1) {
                response = AppCreatorUtil.getMessage(locale, "zc.settings.builder.customerportal.customerrestriction.singleuser");
            } else if (emailCount == faultCount) {
                response = AppCreatorUtil.getMessage(locale, "zc.settings.builder.customerportal.customerrestriction.allusers");
            } else {
                // Only the partial case sets validEmails; callers see it only when isMultiple is
                // true.
                resultObject.put("isMultiple", true);
                resultObject.put("validEmails", String.join(",", newEmailList));
                response = AppCreatorUtil.getMessage(locale, "zc.settings.builder.customerportal.customerrestriction.multipleusers", new String[]{faultCount.toString(), (Integer.valueOf(emailCount)).toString()});
            }
            resultObject.put("response", response);
        }
        return resultObject;
    }

    /**
     * 
     * @param type <ul><li>3 - login template</li><li>4 - signup template</li><li>any other - reset template</li></ul>
     */
    public static String getTemplates(int type) {
        // Types 3, 4 and everything else line up with TEMPLATE_TYPE 3, 4 and 5 in
        // getCustomTemplateDobj. Any number other than 3 or 4 yields the reset layout.
        String urlLink;
        if (type == 3) {
            urlLink = "${zc_cpLoginUrl}";
        } else if (type == 4) {
            urlLink = "${zc_cpSignupUrl}";
        } else {
            urlLink = "${zc_cpResetUrl}";
        }
        // The placeholder is left unresolved here. The layout uses single quotes, so it is not
        // strict JSON.
        return "{'layout':'1', 'resize':'default', 'isHeaderEnabled':true, 'isFooterEnabled':false, 'templateStyle':'margin:0px auto;text-align: left; width:100%;', 'mainLayout':[{'id':'1','elements':[{'element':{'content':'<div style=\"\"><p>" + urlLink + "</p></div>','fields':[],'id':'elem_14376197655'},'type':'text'}]}, {'id':'2','elements':[]},{'id':'3','elements':[]}]}";
    }

    /**
     * The ${zcp_...} placeholders inside each template are returned as-is. An unknown or null type
     * returns the empty string.
     */
    public static String getTemplates(String type) {
        if ("login".equals(type)) {
            return "<div style='text-align: left; margin: 0 auto; padding: 0px;' config='{}' class='zpcontent-wrapper' id='zppages'><div style='overflow: hidden;' class='recordSummarybuilder' id='elementsContainer'><div class='Layout elemContainment'><div class='zpelement-wrapper zpcol-layout' id='elem_1544cfc8244' elem-name='columnElem_c58f1bg79g' style='border-color: transparent; overflow: hidden;'><div class='zc-builder-container-fluid'><div class='zc-pb-row'><div class='zc-pb-col-md-4 zpwrapper col-space Layout zc-customer-portal-content'><div class='zpelement-wrapper text' eltype='h1' gptype='html' id='' elem-name='textElem_c58eaa7511'style='border-color: transparent; overflow: hidden;'><div><h2>Login</h2></div></div><div class='zpelement-wrapper embbed' eltype='' gptype='html' id='elem_1544dea85e9'><div class='zpAlignPos' config='{\"html\":\"<iframe height=290px width=100% frameborder=0 allowTransparency=true src=${zcp_signinframe}></iframe>\",\"type\":\"embed\"}'><div id='zc-pb-embedelem-placeholder' class='zc-pb-embed-placeholder'><img src='/appbuilder/edit/templates/images/zcpbembedplaceholder.png' size='NONE' class='zpImage'><div class='zc-pb-embed-placeholder-content'><span>Content will be loaded in Live</span></div></div></div></div><div class='zpelement-wrapper divider' eltype='divider' gptype='zcobject' id='' elem-name='dividerElem_c58ec2ga2d'style='border-color: transparent; overflow: hidden;'><div class='zpAlignPos'><div class='zcpage-divider-spaceElem'></div><hr class='zcpage-dividerElem'><div class='zcpage-divider-spaceElem'></div></div></div><div class='zpelement-wrapper text' eltype='h1' gptype='html' id='' elem-name='textElem_c58eaa7511'style='border-color: transparent; overflow: hidden;'><div class='zc-pb-txt-left zc-pb-t-mrg-1x'><a href='${zcp_reseturl}' class='zc-portal-link'>Forgot Password</a></div></div><div class='zpelement-wrapper text' eltype='h1' gptype='html' id='' elem-name='textElem_c58eaa7511' style='border-color: transparent; overflow: hidden;'><div class='zc-pb-txt-left zc-pb-t-mrg-1x'><a href='${zcp_signupurl}' class='zc-portal-link'>Sign Up</a></div></div></div></div></div></div></div></div></div>";
        }
        if ("signup".equals(type)) {
            return "<div style='text-align: left; margin: 0 auto; padding: 0px;' config='{}' class='zpcontent-wrapper' id='zppages'><div style='overflow: hidden;' class='recordSummarybuilder' id='elementsContainer'><div class='Layout elemContainment'><div class='zpelement-wrapper zpcol-layout' id='elem_1544cfc8244' elem-name='columnElem_c58f1bg79g' style='border-color: transparent; overflow: hidden;'><div class='zc-builder-container-fluid'><div class='zc-pb-row'><div class='zc-pb-col-md-4 zpwrapper col-space Layout'><div class='zpelement-wrapper embbed' eltype='' gptype='html' id='elem_1544dea85e9'><div class='zpAlignPos' config='{\"html\":\"<iframe height=560px width=100% frameborder=0 allowTransparency=true src=${zcp_signupframe}></iframe>\",\"type\":\"embed\"}'><div id='zc-pb-embedelem-placeholder' class='zc-pb-embed-placeholder'><img src='/appbuilder/edit/templates/images/zcpbembedplaceholder.png' size='NONE' class='zpImage'><div class='zc-pb-embed-placeholder-content'><span>Content will be loaded in Live</span></div></div></div></div></div></div></div></div></div></div></div>";
        }
        if ("reset".equals(type)) {
            return "<div style='text-align: left; margin: 0 auto; padding: 0px;' config='{}' class='zpcontent-wrapper' id='zppages'><div style='overflow: hidden;' class='recordSummarybuilder' id='elementsContainer'><div class='Layout elemContainment'><div class='zpelement-wrapper zpcol-layout' id='elem_1544cfc8244' elem-name='columnElem_c58f1bg79g' style='border-color: transparent; overflow: hidden;'><div class='zc-builder-container-fluid'><div class='zc-pb-row'><div class='zc-pb-col-md-4 zpwrapper col-space Layout zc-customer-portal-content'><div class='zpelement-wrapper text' eltype='h1' gptype='html' id='' elem-name='textElem_c58eaa7511'style='border-color: transparent; overflow: hidden;'><div><h2>Password Reset</h2></div></div><div class='zpelement-wrapper embbed' eltype='' gptype='html' id='elem_1544dea85e9'><div class='zpAlignPos' config='{\"html\":\"<iframe height=360px width=100% frameborder=0 allowTransparency=true src=${zcp_resetframe}></iframe>\",\"type\":\"embed\"}'><div id='zc-pb-embedelem-placeholder' class='zc-pb-embed-placeholder'><img src='/appbuilder/edit/templates/images/zcpbembedplaceholder.png' size='NONE' class='zpImage'><div class='zc-pb-embed-placeholder-content'><span>Content will be loaded in Live</span></div></div></div></div><div class='zpelement-wrapper divider' eltype='divider' gptype='zcobject' id='' elem-name='dividerElem_c58ec2ga2d'style='border-color: transparent; overflow: hidden;'><div class='zpAlignPos'><div class='zcpage-divider-spaceElem'></div><hr class='zcpage-dividerElem'><div class='zcpage-divider-spaceElem'></div></div></div><div class='zpelement-wrapper text' eltype='h1' gptype='html' id='' elem-name='textElem_c58eaa7511' style='border-color: transparent; overflow: hidden;'><div class='zc-pb-txt-left zc-pb-t-mrg-1x'><a href='${zcp_signinurl}' class='zc-portal-link'>Back to login page</a></div></div></div></div></div></div></div></div></div>";
        }
        return "";
    }

    public static DataObject getUserDobj(String zuid) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column(null, "*"));
        // zuid must be numeric, otherwise parseLong throws NumberFormatException. With no match,
        // an empty DataObject is returned.
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ZUID"), Long.parseLong(zuid), 0);
        criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0).and(criteria);
        criteria = ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0).and(criteria);
        query.setCriteria(criteria);
        return ZohoCreatorUtil.getPersistence().get(query);
    }

    public static DataObject getCustomerPortalDobj(String appLinkName, String sharedBy) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        query.addJoin(new Join("Customer_Portals", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
        query.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
        // A non-null sharedBy reads from that sharer's persistence; null falls back to the current
        // one. The other lookups here follow the same rule.
        if (sharedBy != null) {
            return ZohoCreatorUtil.getPersistence(sharedBy).get(query);
        }
        return ZohoCreatorUtil.getPersistence().get(query);
    }

    public static DataObject getCustomTemplateDobj(String appLinkName, String sharedBy, String action) {
        try {
            DataObject portalDOb = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
            // Null means either that no portal exists for the link name or that a lookup failed,
            // because every exception is swallowed below.
            if (portalDOb.size("Customer_Portals") <= 0) {
                return null;
            }
            // Only the first portal row is used if the join returns several.
            Long portalId = (Long) portalDOb.getRow("Customer_Portals").get("PORTAL_ID");
            SelectQuery query = new SelectQueryImpl(new Table("Portal_Templates"));
            query.addSelectColumn(new Column(null, "*"));
            Join join = new Join("Portal_Templates", "ZCTemplates", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 1);
            query.addJoin(join);
            Criteria crit = new Criteria(new Column("Portal_Templates", "PORTAL_ID"), portalId, 0);
            // An action other than login, signup or reset adds no type filter, so every template
            // of the portal is returned. A null action throws here and ends in null.
            if (action.equals("login")) {
                crit = crit.and(new Criteria(new Column("Portal_Templates", "TEMPLATE_TYPE"), 3, 0));
            } else if (action.equals("signup")) {
                crit = crit.and(new Criteria(new Column("Portal_Templates", "TEMPLATE_TYPE"), 4, 0));
            } else if (action.equals("reset")) {
                crit = crit.and(new Criteria(new Column("Portal_Templates", "TEMPLATE_TYPE"), 5, 0));
            }
            query.setCriteria(crit);
            if (sharedBy != null) {
                return ZohoCreatorUtil.getPersistence(sharedBy).get(query);
            }
            return ZohoCreatorUtil.getPersistence().get(query);
        } catch (Exception e) {
            return null;
        }
    }
    public static DataObject getCustomerPortalDobj(Long appId, String sharedBy) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));
        if (sharedBy != null) {
            return ZohoCreatorUtil.getPersistence(sharedBy).get(query);
        }
        return ZohoCreatorUtil.getPersistence().get(query);
    }

    /**
     * This returns the portals of all listed link names in one query.
     */
    public static DataObject getCustomerPortalDobj(String[] appLinkNames, String sharedBy) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        query.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkNames, 8));
        if (sharedBy != null) {
            return ZohoCreatorUtil.getPersistence(sharedBy).get(query);
        }
        return ZohoCreatorUtil.getPersistence().get(query);
    }

    public static String configureClientPortal(String subdomain, String sharedBy) throws Exception {
        return configureClientPortal(subdomain, sharedBy, null);
    }

    /**
     * The outcome is reported as a status string rather than an exception; callers must compare
     * against these exact texts.
     */
    public static String configureClientPortal(String subdomain, String sharedBy, String sharedByDisp) throws Exception {
        String accountName = subdomain;
        // The length rule counts trimmed characters, so " abcde " is rejected.
        if (accountName.trim().length() < 6) {
            return "less than 6 letters";
        }
        // The name is lowercased before both the clash lookup and the writes, so stored subdomains
        // and screen names are compared in one case.
        accountName = accountName.toLowerCase();
        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        SelectQuery selQuery = new SelectQueryImpl(new Table("Creator_Zids"));
        selQuery.addSelectColumn(new Column(null, "*"));
        Join join = new Join("Creator_Zids", "Creator_ScreenNames", new String[]{"SCREEN_NAME_ID"}, new String[]{"SCREEN_NAME_ID"}, 2);
        Join join2 = new Join("Creator_Zids", "Account_Properties", new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 2);
        selQuery.addJoin(join);
        selQuery.addJoin(join2);
        // A clash is either a screen name or a subdomain equal to the name within this account.
        // The last clause also ties the row to this account and to sharedBy.
        Criteria cc = ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), accountName, 0));
        cc = cc.or(ZCCriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), accountName, 0)));
        cc = cc.and(ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), sharedBy, 1)));
        selQuery.setCriteria(cc);
        DataObject domainDobj = AppCreatorUtil.getReadPersistence("Public").get(selQuery);
        // "public" is reserved even when no row matches.
        if (!(domainDobj.isEmpty()) || accountName.equalsIgnoreCase("public")) {
            return "subdomain already exists";
        }
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Info"));
        selectQuery.addSelectColumn(new Column("Account_Info", "*"));
        DataObject accountInfoDO = ZohoCreatorUtil.getPersistence().get(selectQuery);
        // Account_Info is treated as a single row: it is created on first use and updated
        // otherwise. Self-registration is switched off in both paths.
        Row infoRow = accountInfoDO.getRow("Account_Info");
        if (infoRow == null) {
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            ZCAccount account = mmbi.getAccount();
            infoRow = new Row("Account_Info");
            infoRow.set("ACCOUNT_ID", account.getAccountId());
            // sharedBy must be numeric here and again below.
            infoRow.set("SAS_LOGIN_ID", Long.parseLong(sharedBy));
            infoRow.set("SUBDOMAIN", accountName);
            infoRow.set("SELF_REGISTRATION", false);
            accountInfoDO.addRow(infoRow);
        } else {
            infoRow.set("SUBDOMAIN", accountName);
            infoRow.set("SELF_REGISTRATION", false);
            accountInfoDO.updateRow(infoRow);
        }
        // Account_Info is written before Account_Properties, and the two writes go to different
        // persistences.
        ZohoCreatorUtil.getPersistenceLite().update(accountInfoDO);
        Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
        // Without a creator user id, Account_Properties is left unchanged, yet "success" is still
        // returned.
        if (userId != null) {
            UpdateQuery query2 = new UpdateQueryImpl("Account_Properties");
            query2.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
            query2.setUpdateColumn("SUBDOMAIN", accountName);
            ZohoCreatorUtil.getPersistence("Public").update(query2);
            // Both caches keyed by the creator user id are cleared only after the update. Clearing
            // them earlier could let a reader cache the old subdomain again.
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(userId);
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(userId);
        }
        return "success";
    }

  public static String updateClientSettings(HttpServletRequest request) throws Exception
  {
    // Subdomain changes require a configured Account_Info row.
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Info"));
    selectQuery.addSelectColumn(new Column("Account_Info", "*"));
    DataObject data = ZohoCreatorUtil.getPersistence().get(selectQuery);
    if (data.isEmpty()) {
      return "account not configured";
    }
    String sharedBy = (String)request.getAttribute("sharedBy");
    String subDomain = request.getParameter("subDomainName");
    // The length check uses the trimmed value, but the character check below does not, so
    // surrounding spaces make the label invalid.
    if (subDomain.trim().length() < 6) {
      return "less than 6 letters";
    }
    // Lowercasing comes before validation because the label check accepts only lowercase letters.
    subDomain = subDomain.toLowerCase();
    if (!isValidSubdomainLabel(subDomain)) {
      return "invalid subdomain";
    }
    Row accountRow = data.getRow("Account_Info");
    if (subDomain != null)
    {
      Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
      SelectQuery selQuery = new SelectQueryImpl(new Table("Creator_Zids"));
      selQuery.addSelectColumn(new Column(null, "*"));
      Join join = new Join("Creator_Zids", "Creator_ScreenNames", new String[] { "SCREEN_NAME_ID" }, new String[] { "SCREEN_NAME_ID" }, 2);
      Join join2 = new Join("Creator_Zids", "Account_Properties", new String[] { "CREATOR_USER_ID" }, new String[] { "SPACE_ID_CREATOR_USER_ID" }, 2);
      selQuery.addJoin(join);
      selQuery.addJoin(join2);

      // The subdomain is taken if it matches another screen name or another user's subdomain in this account
      Criteria cc = ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), subDomain, 0));
      cc = cc.or(ZCCriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), subDomain, 0)));
      cc = cc.and(ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), sharedBy, 1)));
      selQuery.setCriteria(cc);

      DataObject domainDobj = AppCreatorUtil.getReadPersistence("Public").get(selQuery);
      // "public" is refused even when no row matches.
      if ((!domainDobj.isEmpty()) || (subDomain.equalsIgnoreCase("public"))) {
        return "subdomain already exists";
      }

      // Only the sharer's Account_Properties row is updated, and only if a creator user maps to
      // the ZID.
      Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
      if (userId != null) {
        UpdateQuery query2 = new UpdateQueryImpl("Account_Properties");
        query2.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
        query2.setUpdateColumn("SUBDOMAIN", subDomain);
        ZohoCreatorUtil.getPersistence("Public").update(query2);
        // Both caches keyed by this user are dropped so later reads see the new subdomain.
        PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(userId);
        PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(userId);
      }
      accountRow.set("SUBDOMAIN", subDomain);
    }
    data.updateRow(accountRow);
    ZohoCreatorUtil.getPersistenceLite().update(data);

    DataObject dobj = getAllPortalsDob();
    Iterator<Row> iterator = dobj.getRows("Customer_Portals");
    while (iterator.hasNext()) {
      Row row = iterator.next();
      Long clientZAID = (Long)row.get("IAM_PORTAL_ID");
      Long customDomain = (Long)row.get("CUSTOM_DOMAIN");
      // Portals with a custom domain keep their own domain. Only default-domain portals get new
      // rebrand keys and a new trusted domain.
      if (customDomain == null)
      {
        Long appId = (Long)row.get("APPLICATION_ID");
        Row appRow = dobj.getRow("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
        JSONObject rebrandValues = new JSONObject();
        String appLinkName = (String)appRow.get("LINK_NAME");
        String serverName = "https://" + subDomain + DEFAULT_PORTAL_DOMAIN;
        String portalUrl = serverName + "/portal/" + appLinkName;

        rebrandValues.put("SUBDOMAIN_NAME", subDomain);
        rebrandValues.put("DOMAIN_NAME", serverName);
        rebrandValues.put("PORTAL_URL", portalUrl);

        CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(), rebrandValues);
        CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), serverName);
      }
    }
    return "success";
  }

  public static String portalSetup(JSONObject portalConfig, String appLinkName, String sharedBy, String sharedByDisp, HttpServletRequest request)
  {
    try
    {
      DataObject portalDobj = getCustomerPortalDobj(appLinkName, sharedBy);
      // An existing portal for this app and sharer returns an empty string, not "success". Nothing
      // is created or changed in that case.
      if (!portalDobj.isEmpty()) {
        return "";
      }
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = mmb.getApplication(appLinkName);
      ZCAppResource resource = mmb.getResource(app.getApplicationId());

      boolean isUniqueSubdomainEnabled = FeatureUtil.isFeatureEnabled(228);

      String subdomain = null;

      if (portalConfig.has("subDomain"))
      {
        subdomain = String.valueOf(portalConfig.get("subDomain"));
        if (!isValidSubdomainLabel(subdomain.toLowerCase())) {
          return "invalid subdomain";
        }

        // With unique subdomains, each portal's subdomain must be free under its own domain
        // pattern. Otherwise one account-level subdomain is configured, and only if none exists
        // yet.
        if (isUniqueSubdomainEnabled)
        {
          String defaultPortalDomainName = subdomain.toLowerCase() + UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
          boolean isDomainAvailable = ClientPortalUtil.isDomainAvailable(defaultPortalDomainName);
          if (!isDomainAvailable)
            return "subdomain already exists";
        }
        else
        {
          if (!mmb.getAccount().getIsClientAccountConfigured())
          {
            String resp = configureClientPortal(subdomain, sharedBy, sharedByDisp);
            if (!resp.equals("success"))
              return resp;
          }
        }
      }

      // The custom domain is checked before createPortal, so a taken domain stops setup before any
      // portal exists.
      if (portalConfig.has("customDomain"))
      {
        String portalDomainName = String.valueOf(portalConfig.get("customDomain"));
        boolean isDomainAvailable = ClientPortalUtil.isDomainAvailable(portalDomainName);
        if (!isDomainAvailable) {
          return "Domain already taken";
        }
      }
      String permissionName = null;
      if (portalConfig.has("permissionName"))
      {
        permissionName = String.valueOf(portalConfig.get("permissionName"));
        // An empty or "Custom" name becomes null, so createPortal falls back to the "Customer"
        // profile.
        if ((permissionName == null) || (permissionName.equals("")) || (permissionName.equals("Custom")))
        {
          permissionName = null;
        }
      }
      portalDobj = createPortal(request, app, permissionName);

      Row portalRow = portalDobj.getRow("Customer_Portals");

      // PERMISSIONS is stored as a hex string, so it is parsed with radix 16. createPortal always
      // writes "0", so this starts at 0 and the flags below are ORed in.
      Integer permissions = Integer.valueOf(Integer.parseInt((String)portalRow.get("PERMISSIONS"), 16));

      if (portalConfig.has("portalType"))
      {
        String portalType = String.valueOf(portalConfig.get("portalType"));
        if ("Private".equals(portalType)) {
          portalRow.set("SELF_REGISTRATION", Boolean.valueOf(false));
        } else if ("Public".equals(portalType))
          portalRow.set("SELF_REGISTRATION", Boolean.valueOf(true));
        else if ("Restricted".equals(portalType)) {
          portalRow.set("SELF_REGISTRATION", Boolean.valueOf(true));
          permissions = Integer.valueOf(permissions.intValue() | PERMISSIONS_APPROVAL.intValue());
        }
      }
      if (portalConfig.has("portalStatus"))
      {
        portalRow.set("STATUS", portalConfig.getBoolean("portalStatus") ? "Active" : "InActive");
        portalRow.set("CURRENT_STATUS", Integer.valueOf(portalConfig.getBoolean("portalStatus") ? 1 : 0));
      }
      if ((portalConfig.has("sendApprovalStatus")) && 
        (portalConfig.getBoolean("sendApprovalStatus")))
      {
        permissions = Integer.valueOf(permissions.intValue() | PERMISSIONS_SENDAPPROVALSTATUS.intValue());
      }

      if ((portalConfig.has("notifySignup")) && 
        (portalConfig.getBoolean("notifySignup")))
      {
        permissions = Integer.valueOf(permissions.intValue() | PERMISSIONS_NOTIFYSIGNUP.intValue());
        if (portalConfig.has("signupNotifRecipient")) {
          Long signupNotifRecipient = Long.valueOf(portalConfig.getString("signupNotifRecipient"));
          // Only an administrator or developer of the app can receive signup notices. Anyone else
          // is logged, and the owner set by createPortal remains the recipient.
          if (resource.isAdministratorOrDeveloper(signupNotifRecipient)) {
            portalRow.set("NOTIFY_SIGNUP_TO", signupNotifRecipient);
          } else {
            LOGGER.log(Level.SEVERE, "NOTIFY_SIGN_UP - {0} isAdmin/Dev {1}  app-id {2}", new Object[] { signupNotifRecipient, Boolean.valueOf(resource.isAdministratorOrDeveloper(signupNotifRecipient)), resource.getApplicationId() });
          }
        }
      }

      if ((portalConfig.has("autoApproveForZCRM")) && 
        (portalConfig.getBoolean("autoApproveForZCRM")))
      {
        permissions = Integer.valueOf(permissions.intValue() | PERMISSIONS_AUTOAPPROVALFORZCRM.intValue());
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCAccount account = mmbi.getAccount();
        ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCRM);
        String ticket = systemConnection != null ? systemConnection.getAuthKey() : null;
        // The CRM system connection is created only when none exists or it has no auth key.
        if ((ticket == null) || ("".equals(ticket)))
        {
          ConnectionInfo connectionInfo = new ConnectionInfo();
          connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOCRM.getServiceLinkName()));
          connectionInfo.setSharedBy(account.getZohoSpaceId() != null ? account.getZohoSpaceId().toString() : "");
          ConnectionUtil.createIfNotExist(connectionInfo);
        }
      }

      if ((portalConfig.has("allowEmailChange")) && 
        (portalConfig.getBoolean("allowEmailChange")))
      {
        permissions = Integer.valueOf(permissions.intValue() | PERMISSIONS_EMAILCHANGE.intValue());
      }
      Boolean isInternal = Boolean.valueOf(false);
      // IS_INTERNAL is set only on-premise. Elsewhere isInternal stays false but is still passed
      // to the domain mappings.
      if (ZohoCreatorUtil.IS_ONPREMISE) {
        isInternal = portalConfig.has("isInternal") ? Boolean.valueOf(portalConfig.getBoolean("isInternal")) : Boolean.valueOf(false);
        portalRow.set("IS_INTERNAL", isInternal);
      }

      // Written back in hex. For example, Restricted (1) plus send-approval-status (4) plus email
      // change (64) gives 69, which is stored as "45".
      portalRow.set("PERMISSIONS", Integer.toHexString(permissions.intValue()));
      portalDobj.updateRow(portalRow);
      ZohoCreatorUtil.getPersistence().update(portalDobj);

      JSONObject templateJSON = getDefaultEmailTemplateJson(2, request);
      updatePortalEmailNotifications(appLinkName, 2, templateJSON.get("subject").toString(), templateJSON.get("message").toString(), sharedBy, (String)request.getAttribute("loginUser"));

      Long clientZAID = (Long)portalRow.get("IAM_PORTAL_ID");

      if (isUniqueSubdomainEnabled)
      {
        // A subdomain is suggested even when a requested one replaces it below.
        String domainName = CreatorIAMUtil.suggestUniqueSubDomain(sharedBy, sharedByDisp) + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
        if (subdomain != null) {
          domainName = subdomain.toLowerCase() + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
        }

        updateRebrandKeys((Long)portalRow.get("IAM_PORTAL_ID"), domainName, (String)request.getAttribute("sharedByDisp"), appLinkName);
        doPortalDomainMapping(appLinkName, domainName, sharedBy, Boolean.valueOf(true), isInternal);
      }
      else
      {
        String portalDomain;
        // The first portal on an unconfigured account configures it with a suggested subdomain.
        // The final subdomain is then read back from the account, and the return value of
        // configureClientPortal is ignored.
        if (!mmb.getAccount().getIsClientAccountConfigured())
        {
          String suggestedSubdomain = CreatorIAMUtil.suggestSubDomain(sharedBy, sharedByDisp);
          configureClientPortal(suggestedSubdomain, sharedBy, sharedByDisp);
          portalDomain = mmb.getAccount().getClientSubDomain() + DEFAULT_PORTAL_DOMAIN;

          updateRebrandKeys(clientZAID, portalDomain, (String)request.getAttribute("sharedByDisp"), appLinkName);

          CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), portalDomain);
        }
        else if (subdomain != null)
        {
           // The requested subdomain is not applied here. The account already has a client
           // subdomain, and that existing one is used for the rebrand keys.
           portalDomain = mmb.getAccount().getClientSubDomain() + DEFAULT_PORTAL_DOMAIN;

          updateRebrandKeys(clientZAID, portalDomain, (String)request.getAttribute("sharedByDisp"), appLinkName);

          CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), portalDomain);
        }
        else
        {
          // With no requested subdomain, the rebrand keys are left untouched and only the trusted
          // domain is added.
          portalDomain = mmb.getAccount().getClientSubDomain() + DEFAULT_PORTAL_DOMAIN;

          CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), portalDomain);
        }
      }

      if (portalConfig.has("customDomain"))
      {
        String domainName = String.valueOf(portalConfig.get("customDomain"));
        // Custom domains default to always-secure when the flag is absent.
        boolean isAlwaysSecure = portalConfig.has("isAlwaysSecure") ? portalConfig.getBoolean("isAlwaysSecure") : true;
        doPortalDomainMapping(appLinkName, domainName, sharedBy, Boolean.valueOf(isAlwaysSecure), isInternal);
      }

      return "success";
    } catch (Exception e) {
      // Any failure is logged and reported as "error". Rows and IAM changes already made before
      // the failure are not undone here.
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }return "error";
  }

  /**
   * A label may hold only a-z, 0-9 and hyphens, and may not start or end with a hyphen. No length
   * limit is applied here. "my-shop1" passes; "-shop", "Shop" and "" fail.
   */
  private static boolean isValidSubdomainLabel(String label)
  {
    if (label == null || label.isEmpty() || label.startsWith("-") || label.endsWith("-")) {
      return false;
    }
    for (int i = 0; i < label.length(); i++) {
      char c = label.charAt(i);
      if (!((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '-')) {
        return false;
      }
    }
    return true;
  }

  public static DataObject createPortal(HttpServletRequest request, ZCApplication app) throws Exception
  {
    return createPortal(request, app, null);
  }

  /**
   * Builds the registry, user and portal rows and persists them in one add. If IAM returns no
   * client ZAID, nothing is added and an empty data object is returned.
   */
  public static DataObject createPortal(HttpServletRequest request, ZCApplication app, String permissionName)
    throws Exception
  {
    // A null permission name means the "Customer" profile.
    if (permissionName == null) {
      permissionName = "Customer";
    }

    DataObject dobj = DataAccess.constructDataObject();

    String portalName = app.getApplicationName();
    String linkName = app.getApplicationLinkName();

    String description = "Customer Portal for " + app.getApplicationName();
    boolean registration = true;

    Long owner = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getApplicationOwner().getUserId();
    Long loginUserId = AppCreatorAuthUtil.getUserID(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());

    // A missing isOrg attribute counts as false.
    boolean isOrg = (Boolean)request.getAttribute("isOrg") == null ? false : ((Boolean)request.getAttribute("isOrg")).booleanValue();

    JSONObject jsonObject = CreatorIAMUtil.createZAID(portalName);
    Long clientZAID = (Long)jsonObject.get("CLIENTZAID");

    if (clientZAID != null)
    {
      String acpSecret = (String)jsonObject.get("ACPSECRET");

      Row registryRow = new Row("User_Registry");
      registryRow.set("TYPE", Integer.valueOf(2));
      // The registry name joins the link name and ZAID, e.g. "orders.1234".
      registryRow.set("NAME", app.getApplicationLinkName() + "." + clientZAID);
      registryRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
      dobj.addRow(registryRow);

      Row userRow = new Row("MyUsers");
      userRow.set("USER_NAME", portalName);
      userRow.set("EMAIL_ID", CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
      userRow.set("STATUS", "Active");
      userRow.set("ROLE", "5");
      userRow.set("ZUID", clientZAID);
      userRow.set("CURRENT_STATUS", Integer.valueOf(1));
      userRow.set("REGISTRY_ID", registryRow.get("REGISTRY_ID"));
      dobj.addRow(userRow);

      Row row = new Row("Customer_Portals");
      // The portal reuses the registry row's REGISTRY_ID as its PORTAL_ID, so both share one id.
      row.set("PORTAL_ID", registryRow.get("REGISTRY_ID"));
      row.set("IAM_PORTAL_ID", clientZAID);
      row.set("ACPSECRET", acpSecret);
      row.set("USER_ID", userRow.get("USER_ID"));
      row.set("NAME", portalName);
      row.set("LINK_NAME", linkName);
      row.set("DESCRIPTION", description);
      row.set("STATUS", "Active");
      row.set("SELF_REGISTRATION", Boolean.valueOf(registration));
      row.set("ADMINISTRATOR", owner);
      row.set("APPLICATION_ID", app.getApplicationId());
      row.set("CREATED_BY", loginUserId);
      row.set("MODIFIED_BY", loginUserId);
      row.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
      row.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
      // No permission bits are set at creation; portalSetup adds them.
      row.set("PERMISSIONS", Integer.toHexString(0));
      row.set("CURRENT_STATUS", Integer.valueOf(1));
      // The owner is the default signup recipient.
      row.set("NOTIFY_SIGNUP_TO", owner);

      if (isOrg) {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAppResource resource = mmb.getResource(app.getApplicationId());
        // Profile lookup order: the named profile, then the first customer profile of type 2, then
        // a newly created default. If all three fail, null is logged and stored.
        Long profileId = resource.getProfileEntity(permissionName) != null ? resource.getProfileEntity(permissionName).getProfileId() : null;
        if (profileId == null) {
          List<Profiles> profiles = resource.getCustomerProfileEntitiesList();
          String profileName = null;
          for (Profiles profileVal : profiles) {
            if (profileVal.getType().intValue() == 2) {
              profileName = profileVal.getName();
               break;
            }
          }
          profileId = resource.getProfileEntity(profileName) != null ? resource.getProfileEntity(profileName).getProfileId() : null;
        }

        if (profileId == null) {
          profileId = createDefaultProfile(app, request);
        }
        if (profileId == null) {
          LOGGER.log(Level.SEVERE, "DEFAULT_PROFILE_ID set null to CUSTOMER_PORTALS while portal creation: portalName - " + portalName + " & profileId - " + profileId);
        }
        row.set("DEFAULT_PROFILE_ID", profileId);
      }

      dobj.addRow(row);
      ZohoCreatorUtil.getPersistenceLite().add(dobj);

      // The client ZAID is registered as a service org only after the rows are persisted.
      IAMProxy.getInstance().getServiceOrgAPI().addServiceOrgZAID(
        AccountsConstants.ServiceOrgType.CREATOR.getType(),
        AppCreatorUtil.getZohoSpaceId(),
        clientZAID);

      LOGGER.log(Level.SEVERE, "SERVICEORGCUSTOMERPORTAL ServiceOrg has been added successfully for - portalId - {0} appId - {1}", new String[] { 
        clientZAID.toString(), 
        app.getApplicationId().toString() });
    }

    return dobj;
  }

    /**
     * Returns the new PROFILE_ID, or null after logging if any step throws.
     */
    public static Long createDefaultProfile(ZCApplication app) {
        return createDefaultProfile(app, null);
    }

    public static Long createDefaultProfile(ZCApplication app, HttpServletRequest request) {
        Long profileID;
        
        try {
            Long loginUserId = request != null ? AppCreatorAuthUtil.getUserID((String) request.getAttribute("loginUser")) : ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
            // Holds System.currentTimeMillis(), so both datetime columns get milliseconds.
            Long currentTimeSec = System.currentTimeMillis();
            DataObject dobj = DataAccess.constructDataObject();
            Row userRow = new Row("Profiles");
            userRow.set("APPLICATION_ID", app.getApplicationId());
            userRow.set("LINK_NAME", "customer");
            userRow.set("NAME", "Customer");
            userRow.set("DESCRIPTION", "This is the default profile having only add and view permission.");
            userRow.set("CREATED_BY", loginUserId);
            userRow.set("MODIFIED_BY", loginUserId);
            userRow.set("TYPE", 2);
            userRow.set("CREATED_DATETIME", currentTimeSec);
            userRow.set("MODIFIED_DATETIME", currentTimeSec);
            dobj.addRow(userRow);
            dobj = AppCreatorUtil.getPersistenceLite().add(dobj);
            // The key is read back from the same row object after the add, so the add must fill
            // PROFILE_ID in on it.
            profileID = (Long) userRow.get("PROFILE_ID");
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception while creating Portal Profile", ex);
            return null;
        }
        return profileID;
    }
    
    /**
     * A name is free only when no ZIDDetails is mapped to it; a failed lookup reports it as taken.
     */
    public static boolean isDomainAvailable(String domainName) {
        try {
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(domainName);
            return zidDetails == null;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while checking domain availability for "+domainName, e);
        }
        return false;
    }
    
    /**
     * Returns "success", "error" or a message when the app has no portal. Each persistence call
     * commits on its own, so an exception midway leaves the earlier deletions applied.
     */
    public static String deletePortalDomains(String appLinkName) {
        try {
            DataObject portalDobj = getCustomerPortalDobj(appLinkName, null);
            if (portalDobj.isEmpty()) {
                return "Customer Portal is not configured.";
            }
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            Row portalRow = portalDobj.getRow("Customer_Portals");
            Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
            Long customDomainId = (Long) portalRow.get("CUSTOM_DOMAIN");
            String customDomainName;
            if (customDomainId != null) {
                DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), customDomainId, 0));
                Row myDomainRow = myDomainDobj.getRow("My_Domains");
                customDomainName = (String) myDomainRow.get("DOMAIN_NAME");
                // The Public URL row is deleted before the My_Domains row, and the name cache is
                // invalidated only after both are gone.
                ZohoCreatorUtil.getPersistence("Public").delete(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, 0)));
                myDomainDobj.deleteRow(myDomainRow);
                ZohoCreatorUtil.getPersistence().update(myDomainDobj);
                // Names under UNIQ_SUBDOMAIN_PORTAL_DOMAIN skip the IAM org-domain removal; only
                // other names go there.
                if (!customDomainName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN)) {
                    IAMProxy.getInstance().getOrgAPI(zaid.toString()).deleteOrgDomain(zaid, customDomainName);
                }
                PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(customDomainName);
            }
            String defaultDomainName = (String) portalRow.get("DOMAIN");
            if (defaultDomainName != null) {
                DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "DOMAIN_NAME"), defaultDomainName, 0));
                // CUSTOM_DOMAIN may point at the default domain's own row, which the block above
                // has then already deleted, so an empty result is expected here.
                if (!myDomainDobj.isEmpty()) {
                    Row myDomainRow = myDomainDobj.getRow("My_Domains");
                    customDomainName = (String) myDomainRow.get("DOMAIN_NAME");
                    ZohoCreatorUtil.getPersistence("Public").delete(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, 0)));
                    myDomainDobj.deleteRow(myDomainRow);
                    ZohoCreatorUtil.getPersistence().update(myDomainDobj);
                    PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(customDomainName);
                }
            }
            // Both columns are cleared even when neither was set.
            portalRow.set("DOMAIN", null);
            portalRow.set("CUSTOM_DOMAIN", null);
            portalDobj.updateRow(portalRow);
            ZohoCreatorUtil.getPersistence().update(portalDobj);

            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            // The user caches are keyed by the creator user id of the account's space, not by the
            // portal.
            Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());

            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while deleting portal domains");
            return "error";
        }
        return "success";
    }
    
    /**
     * Drops the portal's current custom domain and falls back to the default subdomain when there
     * is one, otherwise to the account-wide portal URL.
     */
    public static String removePortalCustomDomain(String appLinkName) {
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Domains"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            // Reaches the My_Domains row through Customer_Portals.CUSTOM_DOMAIN, so the result
            // holds the domain the portal currently uses, filtered by app link name.
            selectQuery.addJoin(new Join("My_Domains", "Customer_Portals", new String[]{"MY_DOMAIN_ID"}, new String[]{"CUSTOM_DOMAIN"}, 1));
            selectQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            selectQuery.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
            DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
            DataObject portalDobj = getCustomerPortalDobj(appLinkName, null);
            Row portalRow = portalDobj.getRow("Customer_Portals");
            Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
            String defaultDomainName = (String) portalRow.get("DOMAIN");
            DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "DOMAIN_NAME"), defaultDomainName, 0));
            Row defaultDomainRow = myDomainDobj.getRow("My_Domains");
            Long defaultCustomDomainId = null;
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            if (defaultDomainRow != null) {
                defaultCustomDomainId = (Long) defaultDomainRow.get("MY_DOMAIN_ID");
            }
            Long customDomainId = (Long) portalRow.get("CUSTOM_DOMAIN");
            // The isEmpty test must come first: with no CUSTOM_DOMAIN the join yields nothing and
            // customDomainId is null. The default subdomain row is never removed here.
            if (!dobj.isEmpty() && dobj.containsTable("My_Domains") && !(customDomainId.equals(defaultCustomDomainId))) {
                Row domainRow = dobj.getRow("My_Domains");
                String portalDomainName = (String) domainRow.get("DOMAIN_NAME");
                ZohoCreatorUtil.getPersistence().delete(domainRow);
                ZohoCreatorUtil.getPersistence("Public").delete(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), portalDomainName, 0)));
                IAMProxy.getInstance().getOrgAPI(zaid.toString()).deleteOrgDomain(zaid, portalDomainName);
                JSONObject rebrandValues = new JSONObject();
                // Same portal row as portalRow, taken from the joined result.
                Long clientZAID = (Long) dobj.getRow("Customer_Portals").get("IAM_PORTAL_ID");
                // With a default subdomain the portal is pointed back at its row and IAM rebrand
                // keys use that host.
                if (defaultCustomDomainId != null) {
                    portalRow.set("CUSTOM_DOMAIN", defaultCustomDomainId);
                    portalDobj.updateRow(portalRow);
                    ZohoCreatorUtil.getPersistence().update(portalDobj);
                    rebrandValues.put("DOMAIN_NAME", "https://" + defaultDomainName);
                    rebrandValues.put("PORTAL_URL", "https://" + defaultDomainName);
                    rebrandValues.put("SUBDOMAIN_NAME", getSubDomainFromServerName(defaultDomainName));
                } else {
                    String serverName = "https://" + MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain() + DEFAULT_PORTAL_DOMAIN;
                    String portalUrl = serverName + "/portal/" + appLinkName;
                    rebrandValues.put("DOMAIN_NAME", serverName);
                    rebrandValues.put("PORTAL_URL", portalUrl);
                    rebrandValues.put("SUBDOMAIN_NAME", MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain());
                }
                CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(), rebrandValues);
                
                PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(portalDomainName);

                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();   
                Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());

                PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
                PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);

            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while removing portal custom domain", e);
            return "error";
        }
        return "success";
    }
    
    /**
     * Sets IS_VERIFIED to isInternal for one account and URL, then drops the caches that hold that
     * mapping.
     */
    private static void changeDomainVerifiedStatus(Long zcaidSurrogateKey, String portalDomainName, Boolean isInternal) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
        updateQuery.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), portalDomainName, 0)));
        updateQuery.setUpdateColumn("IS_VERIFIED", isInternal);
        ZohoCreatorUtil.getPersistenceLite("Public").update(updateQuery);

        PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(portalDomainName);

        PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());

        PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
        PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
    }
    
     /**
      * Maps portalDomainName to the portal, reusing existing My_Domains and URL rows by renaming
      * them where possible. A null name or a null isInternal reaching an unboxing throws and
      * yields "error".
      */
     public static String doPortalDomainMapping(String appLinkName, String portalDomainName, String sharedBy, Boolean isAlwaysSecure, Boolean isInternal) {
        try {
            // Stored names are compared with equals, so input is lowercased to match them.
            portalDomainName = portalDomainName.toLowerCase();
            DataObject dataObj = getCustomerPortalDobj(appLinkName, null);
            Row portalRow = dataObj.getRow("Customer_Portals");
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            String defaultDomainName = (String) portalRow.get("DOMAIN");
            Long defaultDomainId = null;
            if (defaultDomainName != null) {
                DataObject myDomainsDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "DOMAIN_NAME"), defaultDomainName, 0));
                Row domainRow = myDomainsDobj.getRow("My_Domains");
                defaultDomainId = (Long) domainRow.get("MY_DOMAIN_ID");
            }
            Long customDomainId = (Long) portalRow.get("CUSTOM_DOMAIN");
            String customDomainName = null;
            if (customDomainId != null) {
                DataObject myDomainsDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), customDomainId, 0));
                Row domainRow = myDomainsDobj.getRow("My_Domains");
                customDomainName = (String) domainRow.get("DOMAIN_NAME");
            }
            // Remapping the current name changes only the org policy and, on premise, the verified
            // flag when IS_INTERNAL differs.
            if (portalDomainName.equals(customDomainName)) {
                portalRow = setOrRemoveOrgPolicy(portalRow, isAlwaysSecure, portalDomainName);
                dataObj.updateRow(portalRow);
                if(ZohoCreatorUtil.IS_ONPREMISE && !Boolean.valueOf(portalRow.get("IS_INTERNAL").equals(isInternal)) ){
                    changeDomainVerifiedStatus(zcaidSurrogateKey, portalDomainName, isInternal);
                }
                ZohoCreatorUtil.getPersistenceLite().update(dataObj);
                return "success";
            }
            if(ZohoCreatorUtil.IS_ONPREMISE && isInternal){
                Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");
                CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), portalDomainName);
            }
            boolean isDefaultCustomDomain = portalDomainName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN);
            // Moving to a default-pattern name while an external domain is active first removes
            // the external one; its result string is ignored. If the name is the existing default,
            // nothing else is needed.
            if (isDefaultCustomDomain && defaultDomainId != null && !(defaultDomainId.equals(customDomainId))) {
                removePortalCustomDomain(appLinkName);
                if(portalDomainName.equals(defaultDomainName)){
                    return "success";
                }
            }
            if (isDomainAvailable(portalDomainName)) {
                // Internal mappings are always verified; otherwise only default-pattern names
                // start verified.
                boolean isVerified =  isInternal ? true : isDefaultCustomDomain; //for internal domain mapping, always verified.
                // Renames in place when a custom domain exists, except when a default-pattern name
                // has no default row to rename, or an external name would overwrite the default
                // subdomain row. Those cases insert new rows.
                if (customDomainName != null && (!isDefaultCustomDomain || defaultDomainId != null) && !(!isDefaultCustomDomain && customDomainId.equals(defaultDomainId))) {
                    // Default-pattern names rename the default row; external names rename the
                    // current custom row.
                    Long domainId = isDefaultCustomDomain ? defaultDomainId : customDomainId;
                    DataObject dataObject = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
                    Row domainRow = dataObject.getRow("My_Domains");
                    String oldCustomDomainName = (String) domainRow.get("DOMAIN_NAME");
                    UpdateQuery updateQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
                    updateQuery.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), oldCustomDomainName, 0)));
                    updateQuery.setUpdateColumn("CUSTOMDOMAIN_URL", portalDomainName);
                    updateQuery.setUpdateColumn("IS_VERIFIED", isVerified);
                    ZohoCreatorUtil.getPersistenceLite("Public").update(updateQuery);
                    
                    // The old name no longer resolves after the rename, so its cache entry must
                    // go.
                    PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(oldCustomDomainName);
                    
                    if (isDefaultCustomDomain) {
                        portalRow.set("DOMAIN", portalDomainName);
                    }
                    portalRow.set("CUSTOM_DOMAIN", domainId);
                    // Renaming keeps MY_DOMAIN_ID, so CUSTOM_DOMAIN and other references stay
                    // valid.
                    domainRow.set("DOMAIN_NAME", portalDomainName);
                    dataObject.updateRow(domainRow);
                    ZohoCreatorUtil.getPersistenceLite().update(dataObject);
                } else {
                    Row domainRow = new Row("My_Domains");
                    domainRow.set("DOMAIN_NAME", portalDomainName);
                    dataObj.addRow(domainRow);
                    if (isDefaultCustomDomain) {
                        portalRow.set("DOMAIN", portalDomainName);
                    }
                    // The new My_Domains row and the portal change are written together by the
                    // dataObj update below.
                    portalRow.set("CUSTOM_DOMAIN", domainRow.get("MY_DOMAIN_ID"));
                    
                    DataObject dataObject = DataAccess.constructDataObject();

                    // sharedBy must be a numeric id string; a parse failure returns "error" before
                    // this branch writes anything.
                    Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
                    Row row2 = new Row("ZCCustomDomain_Urls");
                    row2.set("SPACE_ID_CREATOR_USER_ID", userId);
                    row2.set("CUSTOMDOMAIN_URL", portalDomainName);
                    row2.set("IS_VERIFIED", isVerified);
                    row2.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
                    dataObject.addRow(row2);
                    
                    ZohoCreatorUtil.getPersistenceLite("Public").update(dataObject);
                }
                portalRow = setOrRemoveOrgPolicy(portalRow, isAlwaysSecure, portalDomainName);
                Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");
                // A failure to add the trusted domain is logged and the mapping is still saved.
                try {
                    if (isVerified) {
                        CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), portalDomainName);
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception while updating portal info", e);
                }
                dataObj.updateRow(portalRow);
                ZohoCreatorUtil.getPersistenceLite().update(dataObj);
                
                PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(portalDomainName);

                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());

                PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
                PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
                
            } else {
                // Taken names get a message that depends on whether they match the default
                // subdomain pattern.
                return isDefaultCustomDomain ? "subdomain already exists" : "domain already taken.";
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while updating portal info", e);
            return "error";
        }
        return "success";
    }

    public static Row setOrRemoveOrgPolicy(Row portalRow, boolean isAlwaysSecure,String portalDomainName) {
        try {
        	// On a development setup that is not on-premise, the secure flag is always cleared,
        	// but the URLs below still use https on port 9000.
        	if(LiveUtil.IS_DEVELOPMENT_SETUP && !ZohoCreatorUtil.IS_ONPREMISE){
        		isAlwaysSecure=false;
        	}
                // PERMISSIONS is stored as a hex string of bit flags. A null or non-hex value
                // throws here, so the exception is logged and the row comes back unchanged.
                Integer permissions = Integer.parseInt((String) portalRow.get("PERMISSIONS"), 16);
                if (isAlwaysSecure) {
                    permissions |= PERMISSIONS_ISALWAYSSECURE;
                    // The IAM org policy is changed before the rebrand keys. If a later step
                    // fails, the policy and the row's PERMISSIONS stay changed while the URLs keep
                    // their old scheme.
                    CreatorIAMUtil.setOrgPolicy(((Long) portalRow.get("IAM_PORTAL_ID")).toString(), "1");
                } else {
                    // Clears the flag bit, the same as permissions & ~FLAG. For example, "2d" (45
                    // = 32+8+4+1) becomes 37, stored as "25".
                    permissions = ~(~permissions | PERMISSIONS_ISALWAYSSECURE);
                    CreatorIAMUtil.setOrgPolicy(((Long) portalRow.get("IAM_PORTAL_ID")).toString(), "0");
                }
                portalRow.set("PERMISSIONS", Integer.toHexString(permissions));
                Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");
                String subdomain = getSubDomainFromServerName(portalDomainName);
                JSONObject rebrandValues = new JSONObject();
                
                if(LiveUtil.IS_DEVELOPMENT_SETUP && !ZohoCreatorUtil.IS_ONPREMISE)	{
            		rebrandValues.put("DOMAIN_NAME", "https"+"://"+portalDomainName+":9000");
            		rebrandValues.put("PORTAL_URL", "https"+"://"+portalDomainName+":9000");
            		rebrandValues.put("SUBDOMAIN_NAME", subdomain);
            	}
            	else {
            		rebrandValues.put("DOMAIN_NAME", (isAlwaysSecure ? "https" : "http")+"://"+portalDomainName);
                    rebrandValues.put("PORTAL_URL", (isAlwaysSecure ? "https" : "http")+"://"+portalDomainName);
                    rebrandValues.put("SUBDOMAIN_NAME",subdomain);
            	}
                CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(), rebrandValues);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while updating portal org policy", e);
        }
        // Returns the same row after changing it in place. Nothing is written to the database
        // here, so the caller has to persist it.
        return portalRow;
    }

    public static String verifyDomain(String appLinkName, String domainName,
            String verificationCode) {
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            Boolean isAutoVerified = Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("domainAutoVerified")) || LiveUtil.IS_DEVELOPMENT_SETUP;
            // Ownership is checked against the code only when auto-verification is off, either
            // through the rebrand key or on a development setup.
            boolean isVerifiedSuccessfully = isAutoVerified || DomainVerificationUtil.verifyDomainOwnership(domainName, verificationCode);
            if (!isVerifiedSuccessfully) 
            {
                return "error";
            }
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            // Property 605 is overwritten with a new value only after verification passes.
            ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 605,
                DomainVerificationUtil.getDomainVerificationCode(7)
            );

            UpdateQuery updateQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
            updateQuery.setCriteria(ZCCriteria.get(
                new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"),zcaidSurrogateKey, 0)
                .and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"),domainName, 0))
            );
            // Always true at this point, because a failed verification has already returned
            // "error".
            updateQuery.setUpdateColumn("IS_VERIFIED", isVerifiedSuccessfully);
            ZohoCreatorUtil.getPersistenceLite("Public").update(updateQuery);
            try {
                // Domains under the shared portal subdomain pattern are not added as trusted
                // domains. A failure in this block is logged and does not change the result.
                if ( !domainName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN)) {

                    Customer_Portals portalObj = app.getCustomerPortalEntity();
                    String clientZAID =(portalObj.getIamPortalId()).toString();
                    CoreUtils.getInstance().addTrustedDomain(clientZAID, domainName);

                }
            } catch (Exception e) {
                LOGGER.log( Level.SEVERE, "Exception while verifying domain", e);
            }
            // Caches are cleared after the database update, so lookups by domain and by user read
            // the new verified state.
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(domainName);
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();         
            Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
            return "success";
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while verifying domain", e);
            return "error";
        }
    }

    public static DataObject addAppCustomerRow() {
        return addAppCustomerRow(null);
    }

    /**
     * With sharedBy null, the current account's persistence and registry are used. If the app
     * customer user already exists, the fetched DataObject holding that row is returned unchanged.
     * Returns null on any failure.
     */
    public static DataObject addAppCustomerRow(String sharedBy) {
        try {
            Long zcAccountId = null ;
            Long registryId = null ;
            
            Persistence pers ;
            
            if ( sharedBy != null ) {
                    pers = AppCreatorUtil.getPersistence( sharedBy );
                    ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean( sharedBy );
                    zcAccountId = zohoCreatorBean.getAccountId();
                    registryId = zohoCreatorBean.getRegistryIdByName( "Internal Users" );
            } else {
                    pers = AppCreatorUtil.getPersistence();            
                    zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
                    registryId = ShareSettingsUtil.getRegistryIdByName( "Internal Users" );
            }
            
            Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.APP_CUSTOMER_MAILID, 0);
            DataObject dob = pers.get("MyUsers", crit);
            Row row = dob.getRow("MyUsers");

            if (row == null)
            {
                // The "Internal Users" registry is created and saved first, so its generated
                // REGISTRY_ID can be read and set on the new user row.
                if (registryId == null)
                {
                    Row appCustomerUserRegistryRow = new Row("User_Registry");
                    appCustomerUserRegistryRow.set("ZC_ACCOUNT_ID",
                        zcAccountId);
                    appCustomerUserRegistryRow.set("TYPE",
                        1);
                    appCustomerUserRegistryRow.set("NAME",
                        "Internal Users");
                    dob.addRow(appCustomerUserRegistryRow);
                    pers.update(dob);
                    registryId = appCustomerUserRegistryRow.getLong(
                        "REGISTRY_ID");
                }
                // A fresh DataObject keeps the registry row from being written a second time with
                // the user row.
                dob = new WritableDataObject();
                row = new Row("MyUsers");
                row.set("EMAIL_ID", DataModelConstants.APP_CUSTOMER_MAILID);
                row.set("ZUID",-103L);
				row.set("ROLE", "7");
                row.set("STATUS", "Active");
                row.set("CONFIRMATION_STATUS", "ACCEPTED");
                row.set("USER_NAME", "appcustomer");
                row.set("REGISTRY_ID", registryId);
                dob.addRow(row);
                pers.update(dob);
            }
            return dob;
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception while updating portal info", e);
        }
        return null;
    }

    public static boolean updatePortal(JSONObject paramObj, ZCApplication app) {
        try {
            // Any flag missing from paramObj counts as false, so its permission bit is cleared.
            boolean registration = paramObj.has("registration") ? paramObj.getBoolean("registration") : false;
			boolean notifySignup=paramObj.has("notifySignup") ? paramObj.getBoolean("notifySignup") : false;
			boolean allowEmailChange =paramObj.has("allowEmailChange") ? paramObj.getBoolean("allowEmailChange") : false;
            Long loginUserId = AppCreatorAuthUtil.getUserID(CreatorIAMUtil.getCurrentZuid().toString());

            DataObject data =  getCustomerPortalDobj(app.getApplicationLinkName(), null);
            Row portalRow = data.getRow("Customer_Portals");
            Integer permissions = Integer.parseInt((String) portalRow.get("PERMISSIONS"), 16);
            UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
            updateQuery.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0));
            updateQuery.setUpdateColumn("SELF_REGISTRATION", registration);
            updateQuery.setUpdateColumn("MODIFIED_BY", loginUserId);
            updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
            boolean approval = paramObj.has("approval") ? paramObj.getBoolean("approval") : false;
            boolean autoApproveForZCRM = paramObj.has("autoApproveForZCRM") ? paramObj.getBoolean("autoApproveForZCRM") : false;
            boolean sendApprovalStatus = paramObj.has("sendApprovalStatus") ? paramObj.getBoolean("sendApprovalStatus") : false;
            
            // gAnalyticsId must be present, because get throws when the key is missing and the
            // method then returns false. An empty string clears the stored ID.
            String googleAnalyticsId = (String) paramObj.get("gAnalyticsId");
            if (googleAnalyticsId != null && !"".equals(googleAnalyticsId)) {
                updateQuery.setUpdateColumn("GOOGLE_ANALYTICS_ID", googleAnalyticsId);
            } else {
                updateQuery.setUpdateColumn("GOOGLE_ANALYTICS_ID", null);
            }
            
            // STATUS and CURRENT_STATUS are only changed when portalStatus is sent, and they are
            // kept in step ("Active"/1, "InActive"/0).
            if (paramObj.has("portalStatus")) {
                updateQuery.setUpdateColumn("STATUS", paramObj.getBoolean("portalStatus") ? "Active":"InActive");
                updateQuery.setUpdateColumn("CURRENT_STATUS", paramObj.getBoolean("portalStatus") ? 1:0);
            }
            
            if (paramObj.has("isInternal")) {
                updateQuery.setUpdateColumn("IS_INTERNAL", paramObj.getBoolean("isInternal"));
            }
            String  defaultProfile = paramObj.has("defaultProfile") ? paramObj.getString("defaultProfile") : null;
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAppResource resource = mmb.getResource(app.getApplicationId());

            // The default profile is written in its own query, before the main update. If a later
            // step fails, this change stays even though the method returns false. A non-numeric ID
            // throws, and an unknown profile ID is ignored.
            if(defaultProfile != null) {
                Profiles profile = resource.getProfileEntity(Long.valueOf(Long.parseLong(defaultProfile)));
                if(profile != null) {
                    UpdateQuery s = new UpdateQueryImpl("Customer_Portals");
                    Criteria c = new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0);
                    s.setCriteria(c);
                    s.setUpdateColumn("DEFAULT_PROFILE_ID", profile.getProfileId());
                    ZohoCreatorUtil.getPersistence().update(s);
                }
            }
            if (registration && approval) {
                permissions |= PERMISSIONS_APPROVAL;

                if (autoApproveForZCRM) {
                    permissions |= PERMISSIONS_AUTOAPPROVALFORZCRM;

                    MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                    ZCAccount account = mmbi.getAccount();

                    ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCRM);
                    String ticket = systemConnection != null ? systemConnection.getAuthKey() : null;
                    // Creates the CRM system connection only when none exists or it has no auth
                    // key, so an existing connection is never replaced.
                    if (ticket == null || "".equals(ticket)) {
                        ConnectionInfo connectionInfo = new ConnectionInfo();
                        connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,Connections.SystemService.ZOHOCRM.getServiceLinkName()) );
                        connectionInfo.setSharedBy(account.getZohoSpaceId() != null ? account.getZohoSpaceId().toString() : "");
                        ConnectionUtil.createIfNotExist(connectionInfo);
                    }
                    
                } else {
                    permissions = ~(~permissions | PERMISSIONS_AUTOAPPROVALFORZCRM);
                }
                
                if (sendApprovalStatus) {
                    permissions |= PERMISSIONS_SENDAPPROVALSTATUS;
                    
                } else {
                    permissions = ~(~permissions | PERMISSIONS_SENDAPPROVALSTATUS);
                }
            } else {
                // Only the APPROVAL bit is cleared. The auto-approval and send-status bits keep
                // their earlier values until approval is turned on again.
                permissions = ~(~permissions | PERMISSIONS_APPROVAL);
            }
            // The NOTIFYSIGNUP bit also needs registration, but NOTIFY_SIGNUP_TO below follows
            // notifySignup alone.
            if (registration && notifySignup) {
                permissions |= PERMISSIONS_NOTIFYSIGNUP;
            } else {
                permissions = ~(~permissions | PERMISSIONS_NOTIFYSIGNUP);
            }
            if (allowEmailChange) {
                permissions |= PERMISSIONS_EMAILCHANGE;
            } else {
                permissions = ~(~permissions | PERMISSIONS_EMAILCHANGE);
            }

            updateQuery.setUpdateColumn("PERMISSIONS", Integer.toHexString(permissions));
            
            if (notifySignup) {
                Long signupNotifRecipient = (paramObj.has("signupNotifRecipient")) ? Long.valueOf(paramObj.getString("signupNotifRecipient")) : null;
                // If the recipient is not an administrator or developer, NOTIFY_SIGNUP_TO is left
                // as it was and only a log entry is written.
                if (resource.isAdministratorOrDeveloper(signupNotifRecipient)) {
                    updateQuery.setUpdateColumn("NOTIFY_SIGNUP_TO", signupNotifRecipient);
                } else {
                   LOGGER.log(Level.SEVERE, "NOTIFY_SIGN_UP - {0} isAdmin/Dev {1}  app-id {2}", new Object[]{signupNotifRecipient,resource.isAdministratorOrDeveloper(signupNotifRecipient),resource.getApplicationId()});
                }
            } else {
                // When signup notification is off, the recipient falls back to the application
                // owner.
                Long ownerId = resource.getApplicationOwner().getUserId();
                updateQuery.setUpdateColumn("NOTIFY_SIGNUP_TO", ownerId);
            }
            
            ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
            return true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while updating portal info", e);
        }
        return false;
    }

    /**
     * Changes only STATUS and leaves CURRENT_STATUS alone. A null status throws when it is
     * unboxed.
     */
    public static void portalStatusToggle(Long appId, Boolean status) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"),appId, 0));
		updateQuery.setUpdateColumn("STATUS",status ? "Active" : "InActive");
		AppCreatorUtil.getPersistence().update(updateQuery);
	}
    /**
     * Needs at least two dots. "app.example.com" gives "app", while "example.com", an empty value
     * or null gives "".
     */
    public static String getSubDomainFromServerName(String serverName) {
        String subDomain = "";
        int count = StringUtils.countMatches(serverName, ".");
        if (count > 1) {
            int index = serverName.indexOf(".");
            if (index != -1) {
                subDomain = serverName.substring(0, index);
            }
        }
        return subDomain;
    }

    /**
     * Returns the text between the first and last dot. "a.b.example.com" gives "b.example",
     * "app.example.com" gives "example", and fewer than two dots gives "".
     */
    public static String getDomainFromServerName(String serverName) {
        String domain = "";
        int count = StringUtils.countMatches(serverName, ".");
        if (count > 1) {
            int index = serverName.indexOf(".");
            if (index != -1) {
                domain = serverName.substring(index + 1, serverName.lastIndexOf("."));
            }
        }
        return domain;
    }
    /**
     * Returns an empty map when no portal uses the domain or the query fails. If a later cast or
     * unboxing throws, the keys added before it stay in the map.
     */
    public static HashMap<String, String> getDomainDetailsForPortalAccount(String domainName, String sharedBy) {
        HashMap<String, String> domainDetails = new HashMap<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("My_Domains"));
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domainName, 0));
            query.addJoin(new Join("My_Domains", "Customer_Portals", new String[]{"MY_DOMAIN_ID"}, new String[]{"CUSTOM_DOMAIN"}, 1));
            query.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            DataObject dobj = ZohoCreatorUtil.getCachedPer(sharedBy).get(query);
            if(!dobj.isEmpty()) {
                // Only the first matching portal row is used.
                Row row = dobj.getRow("Customer_Portals");
                if(row != null) {
                    Row appRow = dobj.getRow("WebApplication", row);
                    domainDetails.put("portalName", (String)appRow.get("LINK_NAME"));
                    domainDetails.put("appName", (String)appRow.get("APPLICATION_NAME"));
                    domainDetails.put("status", (String)row.get("STATUS"));
                    domainDetails.put("clientZAID", ((Long) row.get("IAM_PORTAL_ID")).toString());
                    domainDetails.put("portalUserId", ((Long) row.get("USER_ID")).toString());
                    domainDetails.put("registration", (Boolean)row.get("SELF_REGISTRATION") ? "Allowed":"Not Allowed");
                    domainDetails.put("Permissions",(String)row.get("PERMISSIONS"));
                    if(row.get("GOOGLE_ANALYTICS_ID") != null) {
                        domainDetails.put("gAnalyticsId", (String)row.get("GOOGLE_ANALYTICS_ID"));
                    }
                    
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception while getting userdetails from Domain", e);
        }
        return domainDetails;
    }

    /**
     * On a match, returns a two-element list: the ZID as a string, then the screen name. If there
     * is no match, or if any exception occurs, the list is empty.
     */
    public static List<String> getUserDetailsFromSubDomain(String domainName){
        List<String> userDetails = new ArrayList<String>();
        try{
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            SelectQuery query = new SelectQueryImpl(new Table("Account_Properties"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("Account_Properties","Creator_Zids",new String[]{"SPACE_ID_CREATOR_USER_ID"},new String[]{"CREATOR_USER_ID"},2));
            query.addJoin(new Join("Creator_Zids","Creator_ScreenNames",new String[]{"SCREEN_NAME_ID"},new String[]{"SCREEN_NAME_ID"},2));
            // Only the first matching row is fetched.
            query.setRange(new Range(1, 1));
            query.setCriteria(ZCCriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), domainName, 0)));
            DataObject dobj = ZohoCreatorUtil.getCachedPer("Public").get(query );
            if(!dobj.isEmpty()){
                Row accRow = dobj.getRow("Account_Properties");
                Row zidRow = dobj.getRow("Creator_Zids", accRow);
                Row screenRow = dobj.getRow("Creator_ScreenNames", zidRow);
                userDetails.add(((Long)zidRow.get("ZID")).toString());
                userDetails.add((String)screenRow.get("SCREEN_NAME"));
            }
        }catch(Exception e){
            LOGGER.log(Level.INFO, "Exception while getting userdetails from Domain", e);
        }
        return userDetails;
    }
    
    /*
     * This method is used to get the user details.
     */

    public static HashMap<String, String> getUserDetails(String sharedBy, Long zuid) throws DataAccessException {

        HashMap<String, String> userDetails = new HashMap<String, String>();
        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column("MyUsers", "USER_ID"));
        query.addSelectColumn(new Column("MyUsers", "USER_NAME"));
        query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        query.addSelectColumn(new Column("MyUsers", "ZUID"));
        query.addSelectColumn(new Column("MyUsers", "STATUS"));
        query.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));
        Criteria ct = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);
        query.setCriteria(ct);
        DataObject dobj = ZohoCreatorUtil.getCachedPer(sharedBy).get(query);
        // If no user matches the ZUID, the returned map is empty rather than null.
        if (dobj.containsTable("MyUsers")) {
            Row firstRow = dobj.getFirstRow("MyUsers");
            userDetails.put("userName", (String) firstRow.get("USER_NAME"));
            userDetails.put("emailId", (String) firstRow.get("EMAIL_ID"));
            userDetails.put("status", (String) firstRow.get("STATUS"));
            userDetails.put("confirmationStatus", (String) firstRow.get("CONFIRMATION_STATUS"));
        }
        return userDetails;
    }

    /*
     * This method is used to get the user name.
     */

    public static String getUserName(String sharedBy, Long zuid) throws DataAccessException {

        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column("MyUsers", "*"));
        Criteria ct = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);
        query.setCriteria(ct);
        DataObject dobj = ZohoCreatorUtil.getCachedPer(sharedBy).get(query);
        // Returns null when no MyUsers row matches the ZUID.
        if (dobj.containsTable("MyUsers")) {
            Row firstRow = dobj.getFirstRow("MyUsers");
            return (String) firstRow.get("USER_NAME");
        }
        return null;
    }

  
    public static DataObject getPortalUsersDobj(String[] emailIds) throws DataAccessException {

        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column("MyUsers", "*"));

        // Only rows with role "6" whose email is in emailIds are selected.
        query.setCriteria(new Criteria(new Column("MyUsers", "ROLE"), "6", 0).and(new Criteria(new Column("MyUsers", "EMAIL_ID"), emailIds, 8)));

        DataObject dobj = ZohoCreatorUtil.getCachedPer().get(query);
        return dobj;
    }
	 public static boolean isPortalUserFromZuid(Long zuid) throws Exception {
	        try {
	            // A null ZUID or -100 counts as not a portal user, and no lookup is made.
	            if (zuid == null || zuid == -100) {
	                return false;
	            }
	            MetaManagerBean meta = MetaManagerBeanImpl.getInstance();
	            meta.getAccount();
	            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	            if(zcAccountUsers == null){
	                return false;
	            }
	            Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
	            if(userId == null){
	                return false;
	            }
	            return zcAccountUsers.isPortalUser(userId);
	        } catch(MissingMetaObjectException mex) {
	            LOGGER.log(Level.SEVERE, "Exception while fetching portal user entity",mex);
	            return false;
	        }
	}
	    public static boolean isPortalUser(Long userId) throws MissingMetaObjectException, Exception {
	        return ZCAccountUsers.getInstance().isPortalUser(userId);
	    }
    public static JSONObject addPortalUsers(String appLinkName, String[] emailIds, Long profileId) throws Exception{
    	List<String> emailIdsList = List.of(emailIds);
    	ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
    	JSONObject resultJSON = PortalUserManagerImpl.getInstance(zcApplication.getApplicationId()).addUsers(emailIdsList, profileId, true).getUIResponseJSON();
    	return resultJSON;
    }
    public static JSONObject addPortalUsers(String[] appLinkNames,String[] emailIds,Long profileId ,Boolean isOrg, HttpServletRequest request) throws Exception {
    	// Invitations are sent by default.
    	return addPortalUsers(appLinkNames, emailIds, profileId, isOrg, true, request);
    }

    public static JSONObject addPortalUsers(String[] appLinkNames,String[] emailIds,Long profileId ,Boolean isOrg,Boolean sendInvitation, HttpServletRequest request) throws Exception {
        String response = "success";//$NON-NLS-National-1$
        JSONObject resultObject = new JSONObject();
        resultObject.put("response", response);//$NON-NLS-National-1$
        
        DataObject dob = getCustomerPortalDobj(appLinkNames, null);
        // A single DataObject is built once and shared by every application in the loop, so rows
        // added for earlier applications are still in it on later passes.
        DataObject dataObject = DataAccess.constructDataObject();
        
        int emailCount =  emailIds.length;
        
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        mmb.getAccount();
        Long clientZAID = null;
        String administrator;
        
        for(int j=0; j<appLinkNames.length; j++){
        	String appLinkName = appLinkNames[j];
        	 Row webRow = dob.getRow("WebApplication", new Criteria(new Column("WebApplication", "LINK_NAME"),appLinkName, 0));
         
            Row row = dob.getRow("Customer_Portals",webRow);
            // Applications with no Customer_Portals row are skipped without any error. clientZAID
            // and administrator keep whatever values the last matched application gave them.
            if(row != null){
                clientZAID = (Long) row.get("IAM_PORTAL_ID");
                String acpSecret = (String) row.get("ACPSECRET");
                Long portalId = (Long) row.get("PORTAL_ID");
                Long adminUserId = (Long)row.get("ADMINISTRATOR");
                administrator = AppCreatorAuthUtil.getUserName(adminUserId); 
                // Existing portal users are looked up from the list as it stood before validation,
                // so this has to run before emailIds is reassigned below.
                List<String> existingEmailIdList = existingPortalUsers(clientZAID,acpSecret,emailIds);
                String [] existingEmailIds = existingEmailIdList.toArray(new String[existingEmailIdList.size()]);
                // emailIds is replaced here by the validated subset, and later applications in the
                // loop see only that subset. emailCount still holds the original count taken
                // before the loop.
                emailIds =  CreatorIAMUtil.getValidEmails(clientZAID.toString(), acpSecret, emailIds);
                // New and existing addresses are counted together, and the limit is checked before
                // any client user is created. For example, 3 valid new addresses and 2 existing
                // ones give 5.
                long requestedEmailCount = emailIds.length+existingEmailIds.length;
                checkPortalUserLimit(requestedEmailCount);
                
                boolean isCustomerDomainRestrictionEnabled = FeatureUtil.isFeatureEnabled(521);
				// When the domain restriction applies and its response is not success, the method
				// returns that response at once. Applications handled earlier in the loop keep the
				// users already added for them.
				if (isCustomerDomainRestrictionEnabled && emailIds.length != 0) {
					resultObject = customerRestriction(emailIds, emailCount);
					if(resultObject.getString("response") != "success") {
						return resultObject;
					}
				}
                // If there are neither new nor existing addresses, nothing is queried, created or
                // stored for this application.
                if(requestedEmailCount >0){
                    SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
                    query.addSelectColumn(new Column("MyUsers", "USER_ID"));
                    query.addSelectColumn(new Column("MyUsers", "USER_NAME"));
                    DataObject usersDobj = ZohoCreatorUtil.getPersistence().get(query);
                    List<User> clientUsersList = new ArrayList<User>();
					List<Long> listOfAddedZuids = new ArrayList<Long>();
                    if(emailIds.length > 0){
                        User[] clientUsers = CreatorIAMUtil.createClientUsers(clientZAID.toString(), acpSecret,emailIds,usersDobj);
                        if(clientUsers != null) {
                            clientUsersList.addAll(Arrays.asList(clientUsers));
                        }
                    }
                    User[] existingUsersToBeAdded = CreatorIAMUtil.getClientUsers(clientZAID.toString(),acpSecret,existingEmailIds);
                    if(existingUsersToBeAdded != null) {
                        clientUsersList.addAll(Arrays.asList(existingUsersToBeAdded));
                    }
                    if (!clientUsersList.isEmpty()) {
                        for (User clientUser : clientUsersList) {
                            Row userRow = new Row("MyUsers");
                            userRow.set("USER_NAME", clientUser.getScreenName(0).getScreenName());
                            userRow.set("FIRST_NAME", clientUser.getFirstName());
                            userRow.set("LAST_NAME", clientUser.getLastName());
                            userRow.set("EMAIL_ID", clientUser.getUserEmail(0).getEmailId());
                            userRow.set("STATUS", "Active");
                            // Role "6" is the value getPortalUsersDobj filters on, so the two must
                            // stay the same.
                            userRow.set("ROLE", "6");
                            // The ZUID arrives as a string and is parsed. A non-numeric value
                            // throws NumberFormatException.
                            userRow.set("ZUID", Long.parseLong(clientUser.getZuid()));
                            userRow.set("REGISTRY_ID", portalId);
                            dataObject.addRow(userRow);
							listOfAddedZuids.add(Long.parseLong(clientUser.getZuid()));
                            //Set the values for MyAppUsers if it is an Organization account
                            if (isOrg) {
                                Row appUserRow = new Row("MyAppUsers");
                                // The MyAppUsers row takes its USER_ID from the MyUsers row just
                                // built. It is added only when isOrg is true, and a null isOrg
                                // throws on unboxing.
                                appUserRow.set("USER_ID", userRow.get("USER_ID"));
                                appUserRow.set("APPLICATION_ID", (Long) webRow.get("APPLICATION_ID"));
                                appUserRow.set("STATUS", "Active");
                                appUserRow.set("PROFILE_ID", profileId);
                                dataObject.addRow(appUserRow);
                            }
                        }
						/* Check if the user already exists. */
						SelectQuery myUsersQry = new SelectQueryImpl(new Table("MyUsers"));
                        myUsersQry.addSelectColumn(new Column("MyUsers", "USER_ID"));
                        myUsersQry.setCriteria(new Criteria(new Column("MyUsers","ZUID"), listOfAddedZuids.toArray(), 8));
                        DataObject myUsersdobj = ZohoCreatorUtil.getPersistence().get(myUsersQry);
						// The batch is stored, and invitations are sent, only when none of the
						// collected ZUIDs already has a MyUsers row. If even one exists, nothing
						// from this pass is added and no email goes out.
						if(!myUsersdobj.containsTable("MyUsers")) {
							ZohoCreatorUtil.getPersistenceLite().add(dataObject);
							if(sendInvitation) {
								String subdomain = getPortalSubdomain(appLinkName,AppCreatorUtil.getZohoSpaceId().toString());
								processAndSendEmail(subdomain, appLinkName, administrator, clientZAID, clientUsersList.toArray(new User[clientUsersList.size()]), TEMPLATE_INVITATION, request);
							}
						}
                    }
                }
            }
        }
        return resultObject;
    }

   /**
    * Keeps the input order and keeps duplicates. A mail is included when its domain is in
    * userDomains.
    */
   public static List<String> getDomainViolationEmails(String[] emailIds, List<String> userDomains) throws Exception {
       List<String> restrictedemails = new ArrayList<String>();
       for (String mail: emailIds) {
           if (userDomains.contains(ShareUtil.getDomainName(mail))) {
               restrictedemails.add(mail);
           }
       }
       return restrictedemails;
   }
   
   /**
    * Returns each distinct email domain once. Deleted users, the addresses in ZC_EMAIL_IDS and any
    * domain in publicDomains are left out. publicDomains must be set before this is called.
    */
   public static List<String> getUserEmailDomainsList() throws Exception {
       List<String> domains = new ArrayList<String>();
       
       Criteria criteria = ZCCriteria.get(new Column("MyUsers","ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
       criteria = criteria.and(ZCCriteria.get(new Column("MyUsers","STATUS"), "Deleted", 1));
       criteria = criteria.and(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
       SelectQuery usersQry = new SelectQueryImpl(new Table("MyUsers"));
       usersQry.setCriteria(criteria);
       usersQry.addSelectColumn(new Column("MyUsers", "USER_ID"));
       usersQry.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
       DataObject usersdobj = ZohoCreatorUtil.getPersistence().get(usersQry);
       Iterator rows = usersdobj.getRows("MyUsers");
       while (rows.hasNext()) {
           Row row = (Row) rows.next();
           String mail = (String) row.get("EMAIL_ID");
           String domain = ShareUtil.getDomainName(mail);
           if (!domains.contains(domain) && !publicDomains.contains(domain)) {
               domains.add(domain);
           }
       }
       return domains;
   }
    
   public static JSONObject getPortalUsers(Long appId,int selectType, int startIndex, int noOfRecords,String filterValue,String permission,boolean isTotalRecordsNeeded) throws Exception{
       return getPortalUsers(appId, selectType, startIndex, noOfRecords, filterValue, permission, isTotalRecordsNeeded, false);
   }
   
    public static JSONObject getPortalUsers(Long appId,int selectType, int startIndex, int noOfRecords,String filterValue,String permission,boolean isTotalRecordsNeeded, boolean isMigratingApp) throws Exception{
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
        Customer_Portals portalObj = app.getCustomerPortalEntity();
        portalObj.getIamPortalId();
        portalObj.getAcpsecret();

        User[] users = null;
        List<Map<String,String>> userDetailsList = new ArrayList<Map<String,String>>();
        // 1, 2 and 3 map to Active, InActive and INVITED. Any other value gives an empty status.
        // getTotalPortalUserRecordsCount repeats this mapping, so the two must change together.
        String status = selectType == 1 ? "Active" : selectType == 2 ? "InActive" : selectType == 3 ? "INVITED" : "";
        if(isMigratingApp) {
        	// filterValue must not be null. The list gets it lowercased, but the record count
        	// below receives it unchanged.
        	userDetailsList = getUserListPreviewC5(appId, status, permission, filterValue.toLowerCase(), startIndex,noOfRecords);
        }
        else {
        	userDetailsList = getUserList(appId, status, permission, filterValue.toLowerCase(), startIndex,noOfRecords);
        }
        
        JSONArray dataJson = new JSONArray();
        for (Map<String,String> userMap : userDetailsList) {
            JSONObject data= new JSONObject();
            data.put("customer_id", (String) userMap.get("userId"));
            data.put("DT_RowId", (String) userMap.get("userId"));
            data.put("zuid", (String) userMap.get("zuid"));
            data.put("name", (String) userMap.get("name"));
            data.put("emailId", (String) userMap.get("email"));
            // C6 accounts get the profile id, looked up by profile name. Other accounts get the
            // profile name, HTML-encoded for display.
            if (SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId())) {
                String profileName = userMap.get("profileName");
                Long profileId = resource.getProfileEntity(profileName).getProfileId();
                data.put("profileId", profileId.toString());
            } else {
                data.put("profileName", IAMEncoder.encodeHTML(userMap.get("profileName")));
               
            }
            dataJson.put(data);
        }
        
        JSONObject respJson = new JSONObject();

        if (isTotalRecordsNeeded) {
            // The total is computed only when the caller asks for it, which adds one more count
            // query.
            respJson.put("recordsTotal", getTotalPortalUserRecordsCount(appId, selectType, filterValue, permission));
        }

        // This count ignores selectType, the filter and the permission, so it always covers all
        // users of the application.
        respJson.put("totalUserCount", getUserCount(appId, null, "", ""));
        respJson.put("data", dataJson);

        return respJson;
    }

    /*
     * returns total portaluser records count
     */

    public static long getTotalPortalUserRecordsCount(Long appId,int selectType, String filterValue,String permission) throws Exception {
        long totalRecords = 0;
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        Customer_Portals portalObj = app.getCustomerPortalEntity();
        portalObj.getIamPortalId();
        portalObj.getAcpsecret();
        // Must match the status mapping in getPortalUsers so that the total agrees with the listed
        // rows.
        String status = selectType == 1 ? "Active" : selectType == 2 ? "InActive" : selectType == 3 ? "INVITED" : "";
        totalRecords = getUserCount(appId, status, permission, filterValue);
        return totalRecords;
    }

	public static List<JSONObject> getAllPortals(int startIndex, int perPageCnt, String filterValue, String filterType, String filterStatus) throws Exception {
		List<JSONObject> portalObjs = new ArrayList<>();

		SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "PERMISSIONS"));
		query.addSelectColumn(new Column("Customer_Portals", "SELF_REGISTRATION"));
		query.addSelectColumn(new Column("Customer_Portals", "CUSTOM_DOMAIN"));
		query.addSelectColumn(new Column("Customer_Portals", "STATUS"));
		query.addSelectColumn(new Column("Customer_Portals", "DEFAULT_PROFILE_ID"));
        
        query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        query.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        
		SortColumn sortcolumn = new SortColumn(new Column("Customer_Portals", "NAME"), true);
		
		Join join = new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
		query.addJoin(join);

		query.setCriteria(getAllPortalsCriteria(filterValue, filterType, filterStatus));

		// Results are sorted by portal NAME ascending, and the range gives paging from startIndex
		// with perPageCnt rows.
		query.addSortColumn(sortcolumn);
		query.setRange(new Range(startIndex, perPageCnt));
		DataObject dobj =AppCreatorUtil.getReadPersistence().get(query);
		Iterator<Row> usersItr = dobj.getRows("Customer_Portals");
		while(usersItr.hasNext()) {
			JSONObject eachPortalJson = new JSONObject();

			Row portalRow = usersItr.next();
			// PERMISSIONS is stored as a hex string, and the lowest bit (PERMISSIONS_APPROVAL)
			// marks approval; "b" parses to 11, which is odd, so approval is on.
			Integer permissions = Integer.parseInt(((String)portalRow.get("PERMISSIONS")),16);
			// Without self-registration the portal is Private; with it, the approval bit makes it
			// Restricted, and otherwise it is Public.
			String portalType = (Boolean)portalRow.get("SELF_REGISTRATION") ? (((permissions&PERMISSIONS_APPROVAL) == PERMISSIONS_APPROVAL) ? "Restricted" : "Public") : "Private";
			Boolean status = "Active".equals((String)portalRow.get("STATUS"));

			// Each portal row is paired with its joined WebApplication row.
			Row appRow = dobj.getRow("WebApplication", portalRow);
			String appName = (String)appRow.get("APPLICATION_NAME");
			String appLinkName = (String)appRow.get("LINK_NAME");
			Long appId = (Long)appRow.get("APPLICATION_ID");

			eachPortalJson.put("portal_id",appId.toString());
			eachPortalJson.put("portalName", appName);	
			eachPortalJson.put("appLinkName", appLinkName);	
			eachPortalJson.put("portalType", portalType);
			eachPortalJson.put("status", status);

			if(portalRow.get("CUSTOM_DOMAIN") != null) {
				Long domainId = (Long)portalRow.get("CUSTOM_DOMAIN");
				DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains",ZCCriteria.get(new Column("My_Domains","MY_DOMAIN_ID"),domainId,0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				String domain = (String)myDomainRow.get("DOMAIN_NAME");
				// Development setups serve portals on port 9000.
				eachPortalJson.put("portalUrl", "https://" + domain + (LiveUtil.IS_DEVELOPMENT_SETUP ? ":9000" : ""));	
				eachPortalJson.put("isVerifiedDomain", isVerifiedDomain(domain));
			}
			else {
				ZCAccount act = MetaManagerBeanImpl.getInstance().getAccount();
                String port = LiveUtil.IS_DEVELOPMENT_SETUP ? ":9000" : "";
				String portalUrl = "https://"+act.getClientSubDomain()+DEFAULT_PORTAL_DOMAIN+port+"/portal/"+appLinkName;
				eachPortalJson.put("portalUrl", portalUrl);
				eachPortalJson.put("isVerifiedDomain", true);
			}
			MetaManagerBeanImpl.getInstance().getResource(appId);
			Long profileId = (Long)portalRow.get("DEFAULT_PROFILE_ID");
			// DEFAULT_PROFILE_ID must be set on every portal row, or toString fails here.
			eachPortalJson.put("defaultPermission",profileId.toString());
			eachPortalJson.put("customerCount",getUserCount(appId, null, "", ""));
			eachPortalJson.put("isSAMLAuthEnabled", isPortalSAMLAuthEnable(AppCreatorUtil.getZohoSpaceId().toString(), appLinkName));

			String appIconType = ApplicationProperties.getAppProperty(null, appId, 15);
			String appIconName = ApplicationProperties.getAppProperty(null, appId, 16);
			String appIconTheme = ApplicationProperties.getAppProperty(null, appId, 17);

			appIconType = appIconType != null ? appIconType : "3";
			appIconName = appIconName != null ? appIconName : DashboardUtil.AppListingUtil.getAlphabetIcon(appName);
			// This runs after the name fallback so the default colour is derived from the resolved
			// icon name.
			appIconTheme = appIconTheme != null ? appIconTheme : DashboardUtil.AppListingUtil.getDefaultIconColor(appIconName);

			eachPortalJson.put("app_icon_type",appIconType);
			eachPortalJson.put("app_icon_name",appIconName);
			eachPortalJson.put("app_icon_theme",appIconTheme);
			portalObjs.add(eachPortalJson);
		}
		return portalObjs;
	}

	public static Criteria getAllPortalsCriteria(String filterValue, String filterType, String filterStatus) {
		// filterType is comma-separated, for example "Public,Restricted"; null or empty applies no
		// type filter.
		List<String> filterTypes = (filterType != null && !"".equals(filterType)) ? Arrays.asList(filterType.split(",")) : null;
		Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
		crit = crit.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"), Integer.valueOf(4), 1));
		if(filterValue != null) {
			crit = crit.and(ZCCriteria.get(new Column("WebApplication","APPLICATION_NAME"), filterValue, 12));
		}
		if(filterStatus != null) {
			crit = crit.and(ZCCriteria.get(new Column("Customer_Portals","STATUS"), filterStatus, 0));
		}
		if(filterTypes != null && !filterTypes.isEmpty()) {
			Criteria typeCrit = null;
			// Private maps to SELF_REGISTRATION false, and Public or Restricted to true with an even
			// or odd PERMISSIONS value. The types are joined with OR, and an unrecognised type adds
			// nothing.
			if(filterTypes.contains("Private")) {
				typeCrit = ZCCriteria.get(new Column("Customer_Portals","SELF_REGISTRATION"), false, 0);
			}
			if(filterTypes.contains("Public")) {
				Criteria publicCrit = ZCCriteria.get(new Column("Customer_Portals","SELF_REGISTRATION"), true, 0)
						.and(ZCCriteria.get(new Column("Customer_Portals","PERMISSIONS"), getPossiblePortalsPermissionValues(List.of("Public")).toArray(), 8));
				typeCrit = typeCrit == null ? publicCrit : typeCrit.or(publicCrit);
			}
			if(filterTypes.contains("Restricted")) {
				Criteria restrictedCrit = ZCCriteria.get(new Column("Customer_Portals","SELF_REGISTRATION"), true, 0)
						.and(ZCCriteria.get(new Column("Customer_Portals","PERMISSIONS"), getPossiblePortalsPermissionValues(List.of("Restricted")).toArray(), 8));
				typeCrit = typeCrit == null ? restrictedCrit : typeCrit.or(restrictedCrit);
			}
			if(typeCrit == null) {
				typeCrit = ZCCriteria.get(new Column("Customer_Portals","SELF_REGISTRATION"), new Object[0], 8);
			}
			crit = crit.and(typeCrit);
		}
		return crit;
	}

	public static List<String> getPossiblePortalsPermissionValues(List<String> filterTypes) {
		List<String> perm = new ArrayList<>();
		if(filterTypes.contains("Restricted")) {
			// Restricted portals have the approval bit set, so this lists every odd value from 1
			// to 255 in hex ("1", "3", ... "ff"). A stored value above 0xff is never listed.
			for(int i=1; i<=255; i=i+2) {
				perm.add(Integer.toHexString(i));
			}
		}
		if(filterTypes.contains("Private") || filterTypes.contains("Public")) {
			// The even values 0 to 254 ("0", "2", ... "fe") have the approval bit clear, which
			// covers Private and Public.
			for(int i=0; i<255; i=i+2) {
				perm.add(Integer.toHexString(i));
			}
		}
		return perm;
	}

	public static void setPortalPermissions(ZCApplication app, Long portalUserId,List<Long> sharedPageIds, List<Long> sharedComponentIds) throws DataAccessException {
		DataObject dataObject = DataAccess.constructDataObject();
		for(Long pageId : sharedPageIds) {
			Row row = new Row("My_Shared_Pages");
			row.set("PAGE_ID", pageId);
			row.set("USER_ID", portalUserId);
			dataObject.addRow(row);
		}
		for(Long componentId : sharedComponentIds) {
			Row row = new Row("My_Shared_Components");
			row.set("PAGE_COMPONENT_ID", componentId);
			row.set("USER_ID", portalUserId);
			dataObject.addRow(row);
		}
		// The user is linked to the application only when at least one page or component is
		// shared.
		if(!sharedPageIds.isEmpty() || !sharedComponentIds.isEmpty()) {
			Row row = new Row("User_Applications");
			row.set("APPLICATION_ID", app.getApplicationId());
			row.set("USER_ID", portalUserId);
			dataObject.addRow(row);
		}
		// Deleting first makes the new lists replace the user's earlier shares rather than add to
		// them. With both lists empty the user ends with no shared pages, components or
		// application link.
		ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("My_Shared_Pages","USER_ID"),portalUserId,0));
		ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("My_Shared_Components","USER_ID"),portalUserId,0));	
		ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("User_Applications","USER_ID"),portalUserId,0));
		ZohoCreatorUtil.getPersistenceLite().add(dataObject);
	}

	/**
	 * Every Active portal becomes InActive. A non-null sharedBy selects that user's persistence,
	 * and null selects the current one.
	 */
	public static void disableAllCustomerPortals(String sharedBy) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		updateQuery.setCriteria(new Criteria(new Column("Customer_Portals", "STATUS"), "Active", 0));
		updateQuery.setUpdateColumn("STATUS", "InActive");
		if(sharedBy != null) {
			ZohoCreatorUtil.getPersistence(sharedBy).update(updateQuery);
		}
		else {
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
	}

	/**
	 * Returns an empty object when appLinkName has no portal row. A template saved for the portal
	 * wins over the defaults.
	 */
	public static JSONObject getEmailTemplateJson(String appLinkName, Integer type, HttpServletRequest request) throws DataAccessException, JSONException,Exception {
		DataObject dob = getCustomerPortalDobj(appLinkName, null);
		Row row = dob.getRow("Customer_Portals");
		JSONObject contentJson = new JSONObject();
		if(row!=null) {
			Long portalId = (Long)row.get("PORTAL_ID");
			SelectQuery query = new SelectQueryImpl(new Table("Customer_Portal_Templates"));
			query.addJoin(new Join("Customer_Portal_Templates","Email_Templates",
					new String[]{"TEMPLATE_ID"},new String[]{"EMAIL_TEMPLATE_ID"},1));
			Criteria criteria = new Criteria(new Column("Customer_Portal_Templates", "PORTAL_ID"),portalId, 0);
			criteria = criteria.and(new Criteria(new Column("Customer_Portal_Templates","TEMPLATE_TYPE"),type,0));
			query.setCriteria(criteria);
			query.addSelectColumn(new Column(null, "*"));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
			if(dobj.isEmpty()) {
				if(AuthUtil.isPlatform()) {
					// In the platform branch, type 1 selects the invite template and any other
					// type selects reset-password.
					String templateType = (type.intValue() == 1) ? ServiceConstants.EmailTemplateType.PORTAL_INVITE.getStringValue() :ServiceConstants.EmailTemplateType.PORTAL_RESET_PASSWORD.getStringValue();
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getDeveloperScopeId().toString());
					ZCApplication developerApp = zohoCreatorBean.getApplication(appLinkName);
					ZCService zcservice = zohoCreatorBean.getService(developerApp.getApplicationId());
					contentJson = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(templateType), zcservice,AuthUtil.getDeveloperScopeId().toString()).generateContentJSON(false);
				}
				else {
					contentJson = getDefaultEmailTemplateJson(type, request);
				}
			}
			else {
				Row templateRow = dobj.getRow("Email_Templates");
				Long fileId = (Long)templateRow.get("EMAIL_CONTENT");
				TemplatesUtil temp = TemplatesUtil.getInstance();
		        String templatecontent = temp.getFileContent(fileId);
		        contentJson = new JSONObject(templatecontent);
			}
			
			Long adminUserId = (Long)row.get("ADMINISTRATOR");
			HashMap<String, String> adminDetails = getAdminDetails(adminUserId);
			// Sender and reply-to fall back to the portal administrator's email when the portal
			// sets none.
			contentJson.put("sender",row.get("FROM_EMAIL") != null ? (String)row.get("FROM_EMAIL") : adminDetails.get("email"));
			contentJson.put("replyto",row.get("REPLYTO_EMAIL") != null ? (String)row.get("REPLYTO_EMAIL") : adminDetails.get("email"));
		}
		return contentJson;
	}

  /**
   * For a known templateType, returns an object with the keys "subject" and "message". For any
   * other value, including zero or a negative one, it returns an empty object and never reads
   * request. The JSONException is declared because of put.
   */
  public static JSONObject getDefaultEmailTemplateJson(int templateType, HttpServletRequest request, Locale locale)
    throws JSONException
  {
    if (request == null && locale != null) {
      // The templates read the locale from the request, so without one a request that answers only getLocale stands in.
      request = (HttpServletRequest) java.lang.reflect.Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
        (proxy, method, args) -> "getLocale".equals(method.getName()) ? locale : null);
    }
    return getDefaultEmailTemplateJson(templateType, request);
  }

  public static JSONObject getDefaultEmailTemplateJson(int templateType, HttpServletRequest request)
    throws JSONException
  {
    // Stays empty unless a branch below fills it, so an unknown type gives {} instead of an error.
    JSONObject defaultTempJson = new JSONObject();
    if (templateType == TEMPLATE_INVITATION.intValue())
    {
      // Fixed wording comes from message keys looked up with the request, so the body follows the
      // reader's locale. When a marker sits in the middle of a sentence, it is passed as a message
      // argument through request.getLocale() instead of being concatenated, so each translation
      // can place it where its grammar needs it. In ${Link.PORTAL_URL::...} the text after :: is
      // localized here, while the link itself stays a marker.
      String mailInvitationTemplate = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class=\"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px;padding-top: 40px\"><div style=\"width: 590px; background: #fff; margin: 0 auto 0\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td valign=\"middle\" style=\"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif;font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.cp.invitation") + "</td><td align=\"right\"	style=\"padding:10px 30px; background:#f9f9f9;\"></td></tr></table><div style=\"color:#000; font: 14px   Arimo,sans-serif; line-height:18px; padding:20px 35px\" colspan=\"2\"><div style=\"margin-bottom: 15px;margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${User.FULL_NAME},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.live.cp.emailtemp.youareinvited", new String[] { "${Portal.SUBDOMAIN_NAME}" }) + " ${Link.PORTAL_URL::" + AppCreatorUtil.getMessage(request, "zc.cp.selfservice") + "}.</div><div style=\"font-size: 14px;margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.youremail") + "<a style=\"color: #0076FF;\"> ${User.EMAIL_ID}</a></div><div style=\"margin-bottom: 30px;\">" + AppCreatorUtil.getMessage(request, "zc.cp.please") + " <a style=\"color: #0076FF;\">${Link.ACCEPT_PORTAL_INVITATION::" + AppCreatorUtil.getMessage(request, "zc.cp.clickhere") + "}</a> " + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.completesignup") + "</div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ", </div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.cp.administrator") + " - ${Portal.ADMINISTRATOR}</div></div></div></div></body></html>";




      // The subject is the subdomain marker, the client-portal word, then the title. For example:
      // "${Portal.SUBDOMAIN_NAME} <cp> - <invitation>".
      defaultTempJson.put("subject", "${Portal.SUBDOMAIN_NAME} " + AppCreatorUtil.getMessage(request, "zc.cp.cp") + " - " + AppCreatorUtil.getMessage(request, "zc.cp.invitation"));
      defaultTempJson.put("message", mailInvitationTemplate);
    }
    else if (templateType == TEMPLATE_RESET_PASS.intValue())
    {
      // Same layout as the invitation. The only link is ${Link.RESET_PASSWORD_URL::...}, and
      // ${User.EMAIL_ID} appears in brackets to show which account the reset is for.
      String mailResetPasswordTemplate = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class=\"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px;padding-top: 40px\"><div style=\"width: 590px; background: #fff;margin: 0 auto 0\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td valign=\"middle\" style=\"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif;font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.cp.resetpassword") + "</td><td align=\"right\" style=\"padding:10px 35px; background:#f9f9f9;\"></td></tr></table><div style=\"color:#000; font: 14px   Arimo,sans-serif; line-height:18px; padding:20px 35px;\" colspan=\"2\"><div style=\"margin-bottom: 15px;margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${User.FULL_NAME},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.request") + " (<a style=\"color: #0076FF;\"> ${User.EMAIL_ID}</a>).</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.kindlyignore") + "</div><div style=\"margin-bottom: 30px;\"><a style=\"color: #0076FF;\">${Link.RESET_PASSWORD_URL::" + AppCreatorUtil.getMessage(request, "zc.cp.clickhere") + "}</a> " + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.toreset") + "</div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ", </div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.cp.administrator") + " - ${Portal.ADMINISTRATOR}</div></div></div></div></body></html>";




      defaultTempJson.put("subject", "${Portal.SUBDOMAIN_NAME} " + AppCreatorUtil.getMessage(request, "zc.cp.cp") + " - " + AppCreatorUtil.getMessage(request, "zc.cp.resetpassword"));
      defaultTempJson.put("message", mailResetPasswordTemplate);
    }
    else if (templateType == TEMPLATE_SEND_APPROVAL.intValue())
    {
      // Links to ${Link.PORTAL_URL} instead of an invitation link, because the user is already
      // approved and only needs to reach the portal.
      String mailSendApprovalTemplate = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv= \"Content-Type\" content= \"text/html; charset=utf-8 \" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class= \"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px; padding-top: 40px\"><div style=\"width: 590px; background: #fff; margin: 0 auto 0\"><table width= \"100%\" cellspacing= \"0\" cellpadding= \"0\" border=\"0\"><tr><td valign= \"middle\" style= \"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif; font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.cp.sendapprovalstatus") + "</td><td align= \"right\" style=\"padding: 10px 25px; background:#f9f9f9;\"></td></tr></table><div style= \"color:#000; font: 14px   Arimo, sans-serif; line-height: 18px; padding: 20px 35px;\" colspan=\"2\"\"><div style=\"margin-bottom: 15px; margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${User.FULL_NAME},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request, "zc.cp.approved") + " ${Portal.SUBDOMAIN_NAME}.</div><div style=\"margin-bottom: 18px;\"><a style=\"color: #0076FF;text-decoration: none;\"> ${Link.PORTAL_URL::" + AppCreatorUtil.getMessage(request, "zc.cp.clickhere") + "}</a> " + AppCreatorUtil.getMessage(request, "zc.cp.toaccessportal") + ".</div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ",</div><div style= \"font-weight:bold;\">" + AppCreatorUtil.getMessage(request, "zc.cp.administrator") + " - ${Portal.ADMINISTRATOR}</div></div></div></div></body></html>";





      defaultTempJson.put("subject", "${Portal.SUBDOMAIN_NAME} " + AppCreatorUtil.getMessage(request, "zc.cp.cp") + " - " + AppCreatorUtil.getMessage(request, "zc.cp.sendapprovalstatus"));
      defaultTempJson.put("message", mailSendApprovalTemplate);
    }
    else if (templateType == TEMPLATE_SIGNUP_NOTIF_PUBLIC.intValue())
    {
      // Unlike the user-facing templates, this one greets ${Portal.NOTIF_SIGNUP_TO} and signs off
      // with the creator message instead of ${Portal.ADMINISTRATOR). The new user appears only as
      // the ${User.FULL_NAME} argument of the usersignedup message.
      String mailPublicSignupNotifTemplate = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv= \"Content-Type\" content= \"text/html; charset=utf-8 \" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class= \"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px; padding-top: 40px\"><div style=\"width: 590px; background: #fff; margin: 0 auto 0\"><table width= \"100%\" cellspacing= \"0\" cellpadding= \"0\" border=\"0\"><tr><td valign= \"middle\" style= \"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif; font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.newsignup") + "</td><td align= \"right\" style=\"padding: 10px 25px; background:#f9f9f9;\"></td></tr></table><div style= \"color:#000; font: 14px   Arimo, sans-serif; line-height: 18px; padding: 20px 35px;\" colspan=\"2\"\"><div style=\"margin-bottom: 15px; margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${Portal.NOTIF_SIGNUP_TO},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.builder.portal.usersignedup", new String[] { "${User.FULL_NAME}" }) + " " + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.pleasevisit") + " ${Link.PORTAL_BUILDER_URL::here} " + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.moreinfo") + " </div> <div style=\"font-weight: bold;  margin-top: 15px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ",</div><div style= \"font-weight:bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.creator") + "</div></div></div></div></body></html>";





      // Notification subjects start with the localized title and end with the subdomain, the
      // reverse of the user-facing subjects. For example: "<newsignup> - ${Portal.SUBDOMAIN_NAME}
      // ".
      defaultTempJson.put("subject", AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.newsignup") + " - ${Portal.SUBDOMAIN_NAME} ");
      defaultTempJson.put("message", mailPublicSignupNotifTemplate);
    }
    else if (templateType == TEMPLATE_SIGNUP_NOTIF_RESTRICTED.intValue())
    {








      // Identical to the public signup notice except for the title key and the closing
      // approvereject sentence, which asks the recipient to act on the pending request.
      String mailRestrictedSignupNotifTemplate = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv= \"Content-Type\" content= \"text/html; charset=utf-8 \" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class= \"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px; padding-top: 40px\"><div style=\"width: 590px; background: #fff; margin: 0 auto 0\"><table width= \"100%\" cellspacing= \"0\" cellpadding= \"0\" border=\"0\"><tr><td valign= \"middle\" style= \"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif; font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.newsignuprequest") + "</td><td align= \"right\" style=\"padding: 10px 25px; background:#f9f9f9;\"></td></tr></table><div style= \"color:#000; font: 14px   Arimo, sans-serif; line-height: 18px; padding: 20px 35px;\" colspan=\"2\"\"><div style=\"margin-bottom: 15px; margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${Portal.NOTIF_SIGNUP_TO},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.builder.portal.usersigneduprequest", new String[] { "${User.FULL_NAME}" }) + " " + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.pleasevisit") + " ${Link.PORTAL_BUILDER_URL::here} " + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.approvereject") + "</div> <div style=\"font-weight: bold;  margin-top: 15px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ",</div><div style= \"font-weight:bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.creator") + "</div></div></div></div></body></html>";





      defaultTempJson.put("subject", AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.newsignuprequest") + " - ${Portal.SUBDOMAIN_NAME} ");
      defaultTempJson.put("message", mailRestrictedSignupNotifTemplate);
    }
    else if (templateType == TEMPLATE_CHANGEEMAIL_NOTIF.intValue())
    {
      // Three markers go into one message as arguments, in the order old email, new email,
      // ${DATETIME}. Their positions in the array must match the argument slots of the notify
      // message in every locale. This sign-off has no ${Portal.ADMINISTRATOR}; the reader is
      // pointed to ${Portal.ADMIN_EMAIL_ID} instead.
      String mailChangeEmailInf = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class=\"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px;padding-top: 40px\"><div style=\"width: 590px; background: #fff; margin: 0 auto 0\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td valign=\"middle\" style=\"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif;font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.users.changeemail.template.subject") + "</td><td align=\"right\"	style=\"padding:10px 30px; background:#f9f9f9;\"></td></tr></table><div style=\"color:#000; font: 14px   Arimo,sans-serif; line-height:18px; padding:20px 35px\" colspan=\"2\"><div style=\"margin-bottom: 15px;margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${User.FULL_NAME},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.users.changeemail.template.notify", new String[] { "${User.OLD_EMAIL}", "${User.NEW_EMAIL}", "${DATETIME}" }) + "</div><div style=\"font-size: 14px;margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.users.changeemail.template.comm", new String[] { "${User.NEW_EMAIL}" }) + "</div><div style=\"margin-bottom: 30px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.users.changeemail.template.contact", new String[] { "${Portal.ADMIN_EMAIL_ID}" }) + "</div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ", </div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.cp.administrator") + "</div></div></div></div></body></html>";

      defaultTempJson.put("subject", "${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.users.changeemail.template.subject"));
      defaultTempJson.put("message", mailChangeEmailInf);
    }
    else if (templateType == TEMPLATE_CHANGEEMAIL_INVITE.intValue())
    {
      // The caller must set the APPNAME request attribute, and it must be a String or the cast
      // throws ClassCastException. It becomes the text after :: in ${Link.PORTAL_URL::...}. If the
      // attribute is unset, concatenation writes the text null there.
      String appName = (String)request.getAttribute("APPNAME");
      // Built like the invitation, but the opening sentence takes ${Portal.ADMINISTRATOR} and the
      // app-named portal link as arguments, in that order. The acceptance link is still
      // ${Link.ACCEPT_PORTAL_INVITATION::...}.
      String mailChangeEmailInvitation = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class=\"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px;padding-top: 40px\"><div style=\"width: 590px; background: #fff; margin: 0 auto 0\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td valign=\"middle\" style=\"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif;font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.users.changeemail.invite.subject") + "</td><td align=\"right\"	style=\"padding:10px 30px; background:#f9f9f9;\"></td></tr></table><div style=\"color:#000; font: 14px   Arimo,sans-serif; line-height:18px; padding:20px 35px\" colspan=\"2\"><div style=\"margin-bottom: 15px;margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${User.FULL_NAME},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.users.changeemail.invite.message", new String[] { "${Portal.ADMINISTRATOR}", "${Link.PORTAL_URL::" + appName + "}" }) + "</div><div style=\"font-size: 14px;margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.youremail") + "<a style=\"color: #0076FF;\"> ${User.EMAIL_ID}</a></div><div style=\"margin-bottom: 30px;\">" + AppCreatorUtil.getMessage(request, "zc.cp.please") + " <a style=\"color: #0076FF;\">${Link.ACCEPT_PORTAL_INVITATION::" + AppCreatorUtil.getMessage(request, "zc.cp.clickhere") + "}</a> " + AppCreatorUtil.getMessage(request, "zc.settings.users.changeemail.invite.clickhere") + "</div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ", </div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.cp.administrator") + " </div></div></div></div></body></html>";

      defaultTempJson.put("subject", "${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.users.changeemail.invite.subject"));
      defaultTempJson.put("message", mailChangeEmailInvitation);
    }
    else if (templateType == TEMPLATE_CHANGEEMAIL_VERIFICATIONCODE.intValue())
    {
      // The argument here is a whole anchor element, so the processinitiated message receives
      // markup, not plain text, and ${User.EMAIL_ID} shows up styled as a link. ${VCODE} stays a
      // marker inside <b>, to be replaced with the code when the mail is sent.
      String mailChangeEmailVerificationCodeInfo = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class=\"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px;padding-top: 40px\"><div style=\"width: 590px; background: #fff; margin: 0 auto 0\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td valign=\"middle\" style=\"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif;font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.users.changeemail.verificationsubject") + "</td><td align=\"right\"	style=\"padding:10px 30px; background:#f9f9f9;\"></td></tr></table><div style=\"color:#000; font: 14px   Arimo,sans-serif; line-height:18px; padding:20px 35px\" colspan=\"2\"><div style=\"margin-bottom: 15px;margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${User.FULL_NAME},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.users.changeemail.processinitiated", new String[] { "<a style=\"color: #0076FF;\"> ${User.EMAIL_ID}</a>" }) + "</div><div style=\"font-size: 14px;margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.users.changeemail.useverificationcode") + "</div><div style=\"margin-bottom: 30px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.users.changeemail.verificationcode") + " :  <b>${VCODE}</b>" + "</div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ", </div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.cp.administrator") + "</div></div></div></div></body></html>";

      defaultTempJson.put("subject", "${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.users.changeemail.verificationsubject"));
      defaultTempJson.put("message", mailChangeEmailVerificationCodeInfo);
    }
    // A new object is built on every call, so a caller can change the returned object without
    // affecting later defaults.
    return defaultTempJson;
  }

	public static void updateRebrandKeys(Long clientAccountId,String serverName, String administrator, String appLinkName) throws JSONException {
		// The first DNS label becomes the subdomain. For example "shop.portal.test" gives "shop".
		String subdomain = serverName.split("\\.")[0];
		// On the unique-subdomain pattern the host alone is the portal URL. Otherwise the path
		// "/portal/<appLinkName>" is appended.
		String portalUrl = serverName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? serverName : serverName + "/portal/" + appLinkName;
		if(LiveUtil.IS_DEVELOPMENT_SETUP) {
			// In development setup, port 9000 goes between the host and the path.
			portalUrl = serverName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? serverName + ":9000" : serverName + ":9000" + "/portal/" + appLinkName;
		}
		JSONObject rebrandValues = new JSONObject();
		rebrandValues.put("ORGANIZATION_NAME", subdomain);
		rebrandValues.put("ADMINISTRATOR", administrator);
		rebrandValues.put("SUBDOMAIN_NAME", subdomain);
		rebrandValues.put("LINK_NAME", appLinkName);
		rebrandValues.put("DISPLAY_NAME", subdomain);
		// The development setup off premise is the only case where DOMAIN_NAME carries port 9000.
		// PORTAL_URL is the same in every branch.
		if(LiveUtil.IS_DEVELOPMENT_SETUP) {			
			if(!ZohoCreatorUtil.IS_ONPREMISE) {				
				rebrandValues.put("PORTAL_URL","https://"+portalUrl);
				rebrandValues.put("DOMAIN_NAME","https://"+serverName+":9000");
			}
			else {
				rebrandValues.put("PORTAL_URL","https://"+portalUrl);
				rebrandValues.put("DOMAIN_NAME","https://"+serverName);
			}
		}
		else{
			rebrandValues.put("PORTAL_URL","https://"+portalUrl);
			rebrandValues.put("DOMAIN_NAME","https://"+serverName);
		}
		CreatorIAMUtil.updateRebrandKeys(clientAccountId.toString(),rebrandValues);
	}

	public static void updateRebrandKeys(
		Long clientAccountId,
		String serverName,
		String administrator,
		String appLinkName,
		String appName
	) throws JSONException {
		// This is the first DNS label; "acme.example.com" gives "acme". A name with no dot is used
		// whole.
		String subdomain = serverName.split("\\.")[0];
		// On the unique portal subdomain the portal lives at the host root; on any other host it
		// lives under /portal/<appLinkName>.
		String portalUrl = serverName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? serverName : serverName + "/portal/" + appLinkName;

		portalUrl = "https://" + portalUrl;

		String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl).append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(appLinkName).append("/myProfile").toString();

		JSONObject rebrandValues = new JSONObject();

		rebrandValues.put("ORGANIZATION_NAME", subdomain);
		rebrandValues.put("ADMINISTRATOR", administrator);
		rebrandValues.put("SUBDOMAIN_NAME", subdomain);
		rebrandValues.put("LINK_NAME", appLinkName);
		rebrandValues.put("DISPLAY_NAME", subdomain);
		rebrandValues.put("APP_NAME", appName);
		rebrandValues.put("PORTAL_URL", portalUrl);
		rebrandValues.put("DOMAIN_NAME", "https://" + serverName);
		rebrandValues.put("ForgotPasswordURL", forgotPasswordRecoveryUrl);

		CreatorIAMUtil.updateRebrandKeys(clientAccountId.toString(), rebrandValues);
	}

	public static Map<String,Object> getFieldValueMap(Long clientZAID, String domainName,String appLinkName,String administrator,String emailId,String userName) throws ResourceException {
		try {
			String serverName = CreatorIAMUtil.getRebrandValue(clientZAID.toString(), "DOMAIN_NAME");
			String portalUrl =  CreatorIAMUtil.getRebrandValue(clientZAID.toString(), "PORTAL_URL");
			String serviceUrl = portalUrl;
			// ${Portal.LINK_NAME} and ${ztpl.DIGEST} are left as placeholders here. Only the email
			// id is URL-encoded.
			String invitationUrl = serverName + "/" + AppCreatorUtil.getZohoSpaceId() +  "/portal/${Portal.LINK_NAME}/confirmPassword?emailid="+URLEncoder.encode(emailId, "UTF-8")+"&serviceurl="+serviceUrl+"&digest=${ztpl.DIGEST}";
			Map<String,Object> valuesMap = new HashMap<>();
			valuesMap.put("Portal.ORGANIZATION_NAME", domainName);
			valuesMap.put("Portal.ADMINISTRATOR", administrator);
			valuesMap.put("Portal.SUBDOMAIN_NAME", domainName);
			valuesMap.put("Portal.DOMAIN_NAME", serverName);
			valuesMap.put("Portal.LINK_NAME", appLinkName);
			valuesMap.put("Portal.DISPLAY_NAME", domainName);
			valuesMap.put("Link.PORTAL_URL", portalUrl);
			valuesMap.put("Link.ACCEPT_PORTAL_INVITATION", invitationUrl);
			valuesMap.put("User.EMAIL_ID", emailId);
			valuesMap.put("User.FULL_NAME", userName);
			return valuesMap;
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, "Exception while getting field value map", ex);
			return new HashMap<>();
		} 
	}

	public static List<String> getLinkFields(){
		List<String> linkFields = new ArrayList<String>();
		linkFields.add("Link.PORTAL_URL");
		linkFields.add("Link.ACCEPT_PORTAL_INVITATION");
		linkFields.add("Link.RESET_PASSWORD_URL");
		linkFields.add("Link.PORTAL_BUILDER_URL");
		return linkFields;
	}

	// Turns "${Link.X::text}" into an HTML anchor whose href is "${Link.X}" and whose text is "text".
	public static String replaceLinkFieldValues(String message) {
		for(String linkField : getLinkFields()) {
			String linkFieldStr = "${"+linkField+"::";
			String linkFieldSyn = "${"+linkField+"}";
			int startIndex = message.indexOf(linkFieldStr);
			while(startIndex != -1) {
				// This index is relative to startIndex and points at the first "}" after the
				// marker. Add startIndex back before using it on the whole message.
				int endIndex = message.substring(startIndex).indexOf("}");
				String hyperLinkText = message.substring(startIndex + linkFieldStr.length(),startIndex + endIndex);
				// The output holds "${Link.X}", not "${Link.X::", so the loop can't match it
				// again. For example "${Link.PORTAL_URL::Open}" becomes an anchor with href
				// "${Link.PORTAL_URL}" and text "Open".
				message = message.replace(linkFieldStr+hyperLinkText+"}", "<a target=\"_blank\" href=\""+ linkFieldSyn + "\">" + hyperLinkText +"</a>");
				startIndex = message.indexOf(linkFieldStr);
			}
		}
		return message;
	}

	public static void sendApprovalEmail(String applinkName, String[] userIdArr, HttpServletRequest request) {
		try {
			String[] emails = new String[userIdArr.length];
			for (int k = 0; k < userIdArr.length; k++) {
				SelectQuery qry = new SelectQueryImpl(new Table("MyUsers"));
				qry.addSelectColumn(new Column(null, "*"));
				qry.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userIdArr[k], 0));
				DataObject myuserobj = ZohoCreatorUtil.getPersistence().get(qry);
				Row userrow = myuserobj.getRow("MyUsers");
				emails[k] = userrow.get("EMAIL_ID").toString();
			}
			DataObject dob = getCustomerPortalDobj(applinkName, null);
			Row row = dob.getRow("Customer_Portals");
			Long clientZAID =  (Long) row.get("IAM_PORTAL_ID");
			String acpSecret = (String) row.get("ACPSECRET");
			Long adminUserId = (Long) row.get("ADMINISTRATOR");
			String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAccount account = mmbi.getAccount();
			// The DOMAIN column on the portal row takes precedence over the account's client
			// subdomain.
			String subDomain = row.get("DOMAIN") != null ? getSubDomainFromServerName(row.get("DOMAIN").toString()) : account.getClientSubDomain();
			AccountsProto.Account.User[] clientUsers = CreatorIAMUtil.getClientUsers(clientZAID.toString(), acpSecret, emails);
			JSONObject mailParams = getEmailTemplateJson(applinkName, TEMPLATE_SEND_APPROVAL,  request);
			String sender = String.valueOf(mailParams.get("sender"));
			String replyto = String.valueOf(mailParams.get("replyto"));
			String subject = String.valueOf(mailParams.get("subject"));
			String message = String.valueOf(mailParams.get("message"));
			for(AccountsProto.Account.User clientUser :clientUsers) {
				// Only the first email of each client user is addressed.
				String emailId = clientUser.getUserEmail(0).getEmailId();
				String userName = clientUser.getDisplayName();
				Map<String, Object> valuesMap = getFieldValueMap(clientZAID, subDomain, applinkName, administrator, emailId,userName);				
				// The message is rebuilt from the template for each user, so one user's values
				// never carry into the next user's mail.
				message = replaceLinkFieldValues(String.valueOf(mailParams.get("message")));
				subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, String.valueOf(mailParams.get("subject")));
				message = ContentGenerationUtil.getInstance().getValueString(valuesMap, message);
				SendMailUtil.sendUserNotificationMails(sender, emailId, subject, message, null, replyto, "HTML", "Notification", SecurityUtil.getCurrentRequest(), userName, IAMUtil.getCurrentTicket(), false);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
	}	

	public static void notifySignUp(String subDomain, String appLinkName, boolean needApproval, Long signupNotifRecipient, Long clientZAID, String clientName,HttpServletRequest request, String sharedBy) throws Exception{
		ZCApplication app = null;
		String recipientName = "";
		String recipientEmail = "";
		// With sharedBy set, the application and recipient come from that owner's bean. Otherwise
		// they come from the current account.
		if(sharedBy!=null) {			
			ZohoCreatorBean zBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			app = zBean.getApplication(appLinkName);	
			recipientName = zBean.getUserName(signupNotifRecipient);
			recipientEmail = zBean.getEmailId(signupNotifRecipient);
		}else {
			app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			MetaManagerBeanImpl.getInstance().getAccount();
			recipientName = ZCAccountUsers.getInstance().getUserName(signupNotifRecipient);
			recipientEmail = ZCAccountUsers.getInstance().getEmailId(signupNotifRecipient);
		}
		// Portals that need approval get the restricted sign-up template. All others get the
		// public one.
		JSONObject mailParams = needApproval ? getDefaultEmailTemplateJson(TEMPLATE_SIGNUP_NOTIF_RESTRICTED, request):getDefaultEmailTemplateJson(TEMPLATE_SIGNUP_NOTIF_PUBLIC, request);
		String subject = String.valueOf(mailParams.get("subject"));
		String message = String.valueOf(mailParams.get("message"));
		String sender = DataModelConstants.MAILAPIEMAIL_KEY;
		String replyto = DataModelConstants.MAILAPIEMAIL_KEY;
		String portalSettingsUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/appbuilder/" + request.getAttribute("sharedByDisp") + "/" + appLinkName + "/customerportal/edit";
		// Later checks override earlier ones: C6 accounts win over permission-model apps, which
		// win over the default portal edit URL.
		if(app.isPermissionModelApp()) {
			portalSettingsUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/appbuilder/" + request.getAttribute("sharedByDisp") + "/" + appLinkName + "/settings/edit#portal";
		}
		if(SpaceUtil.isC6Account()) {
			portalSettingsUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/userhome/"+ request.getAttribute("sharedByDisp") + "/admindashboard#/portal/"+app.getApplicationId();
		}
		
		Map<String, Object> valuesMap = new HashMap<>();
		valuesMap.put("Portal.SUBDOMAIN_NAME", subDomain);
		valuesMap.put("Link.PORTAL_BUILDER_URL", portalSettingsUrl);
		valuesMap.put("Portal.NOTIF_SIGNUP_TO", recipientName);
		valuesMap.put("User.FULL_NAME", clientName);
		// Link expansion must run before substitution, because the anchor it emits holds a
		// "${Link.X}" placeholder that the next step fills in.
		message = replaceLinkFieldValues(message);
		subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, subject);
		message = ContentGenerationUtil.getInstance().getValueString(valuesMap, message);
		SendMailUtil.sendUserNotificationMails(sender, recipientEmail, subject, message, null, replyto, "HTML", "Notification", SecurityUtil.getCurrentRequest(), clientName, IAMUtil.getCurrentTicket(), false);
	}

	public static void processAndSendPortalEmail(String domainName, String appLinkName, String administrator, Long clientZAID, AccountsProto.Account.User[] clientUsers, int templateType,HttpServletRequest request) throws Exception {
		processAndSendEmail(domainName, appLinkName, administrator, clientZAID, clientUsers, templateType, request);
	}

	private static void processAndSendEmail(String domainName, String appLinkName, String administrator, Long clientZAID, AccountsProto.Account.User[] clientUsers, int templateType,HttpServletRequest request) throws Exception {
		try {
			JSONObject mailParams = getEmailTemplateJson(appLinkName, templateType,request);
			String subject;
			String message;
			// Link expansion is done once, outside the loop, and every user gets the same expanded
			// template.
			String templatemessage = replaceLinkFieldValues(mailParams.get("message").toString());
			for(AccountsProto.Account.User clientUser :clientUsers) {
				String emailId = clientUser.getUserEmail(0).getEmailId();
				String zuid = clientUser.getZuid();
				String userName = clientUser.getDisplayName();
				Map<String, Object> valuesMap = getFieldValueMap(clientZAID, domainName, appLinkName, administrator, emailId,userName);
				subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, mailParams.get("subject").toString());
				message = ContentGenerationUtil.getInstance().getValueString(valuesMap, templatemessage);
				// mailParams is overwritten for each user and passed to sendEmail, so it holds
				// only the current user's text.
				mailParams.put("subject", subject);
				mailParams.put("message", message);
				CreatorIAMUtil.sendEmail(clientZAID.toString(), zuid, emailId, mailParams,templateType);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, "Exception while processing and sending Portal User Invitation",ex);
			// The error is logged and then rethrown, so callers still see the failure.
			throw ex;
		}
	}

	public static String[] getValidEmails(String appLinkName, String[] emails) throws DataAccessException, ResourceException {
		DataObject dob = getCustomerPortalDobj(appLinkName, null);
		Row row = dob.getRow("Customer_Portals");
		// Without a portal row, the input emails are returned unchanged.
		if (row != null) {
			Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
			String acpSecret = (String) row.get("ACPSECRET");
			emails = CreatorIAMUtil.getValidEmails(clientZAID.toString(), acpSecret, emails);
			
		}
		return emails;
	}

	public static List<String> importPortalUsers(UploadedFileItem uploadedFileItem, String appLinkName) throws Exception {
		String fileName = uploadedFileItem.getFileName();
		String fileContentType = uploadedFileItem.getDetectedContentType();
		// With no dot, the whole file name is taken as the extension. The comparison ignores
		// case, so "CSV" is read as csv.
		String fileExtn = fileName.substring(fileName.lastIndexOf(".") + 1);
		List<String> emailList = new ArrayList<String>();
		// Spreadsheets are recognised by detected content type, and csv and tsv only by extension.
		// Any other file yields an empty list.
		if (fileContentType.equals("application/msoffice") || fileContentType.equals("application/zip")
				|| fileContentType.equals("application/ooxml") || fileContentType.equals("application/x-ooxml") || fileContentType.equals("application/x-msoffice")) {
			emailList = ShareUtil.importFileFromXls(uploadedFileItem.getUploadedFile(),
					uploadedFileItem.getFieldName());
		} else if (fileExtn.equalsIgnoreCase("csv")) {
			emailList = ShareUtil.importFileFromCsv(uploadedFileItem.getUploadedFile(), uploadedFileItem.getFieldName());
		} else if (fileExtn.equalsIgnoreCase("tsv")) {
			emailList = ShareUtil.importFileFromTsv(uploadedFileItem.getUploadedFile(), uploadedFileItem.getFieldName());
		}
		String[] emails = emailList.toArray(new String[emailList.size()]);
		List<String> emailsToAdded = new ArrayList<String>();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		// With no portal, nothing is returned. Otherwise the result is the existing portal users
		// followed by the valid emails, and duplicates are not removed here.
		if (portalObj != null) {
			Long clientZAID = portalObj.getIamPortalId();
			String acpSecret = portalObj.getAcpsecret();
			emailsToAdded = existingPortalUsers(clientZAID, acpSecret, emails);
			emails = getValidEmails(appLinkName, emails);
			for (String email : emails) {
				emailsToAdded.add(email);
			}
		}
		return emailsToAdded;
	}	

	public static boolean approvePortalUsers(String appLinkName, String[] userIds) throws Exception {
		try {
		Customer_Portals portalObj = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getCustomerPortalEntity() ; 
		// A missing portal is reported as false, not as an exception.
		if(portalObj == null)
			return false;
		UpdateQuery query = new UpdateQueryImpl("MyUsers");
		query.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userIds, 8));
		query.setUpdateColumn("STATUS", "Active");
		// Users are marked Active before any mail is sent, so a mail failure leaves them approved.
		ZohoCreatorUtil.getPersistence().update(query);
		String permissions = portalObj.getPermissions() ;
		// Permissions is a hex string, and bit 4 decides whether approved users are mailed. For
		// example "5" gives 5 & 4 = 4, so mail is sent, while "3" gives 0, so it is not. A non-hex
		// value throws and is reported by the catch below.
		Boolean sendApproval = (Integer.parseInt(permissions, 16) & PERMISSIONS_SENDAPPROVALSTATUS) == PERMISSIONS_SENDAPPROVALSTATUS ;
		if(sendApproval) {
			sendApprovalEmail(appLinkName,userIds,SecurityUtil.getCurrentRequest());
		}
		return true ; 
		}catch(Exception e) {
			throw new Exception("Error while approving users");
		}
	} 

	/**
	 * Portal users are marked deleted first, even when the app has no portal row. Any failure in
	 * the portal steps below is logged and swallowed, so this returns true unless the user step or
	 * the portal lookup throws.
	 */
	public static boolean deletePortalForAppDeletion(Long appID, String sharedBy) throws Exception {
		deletePortalUsersFromAppDeletion(appID);
		Persistence persistence = ZohoCreatorUtil.getPersistence(sharedBy);
		DataObject portalDobj = getCustomerPortalDobj(appID, sharedBy);
		if (!portalDobj.isEmpty()) {
			try {
				Row portalRow = portalDobj.getFirstRow("Customer_Portals");
				Long portalId = (Long) portalRow.get("PORTAL_ID");
				// Templates are found through the link tables by PORTAL_ID, which is read from the
				// portal row before that row is removed further down.
				DeleteQuery deleteQuery = new DeleteQueryImpl("ZCTemplates");
			    deleteQuery.addJoin(new Join("ZCTemplates", "Portal_Templates", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 2));		 
			    deleteQuery.setCriteria(ZCCriteria.get(new Column("Portal_Templates", "PORTAL_ID"), portalId, 0));
			    persistence.delete(deleteQuery);
	    
			    deleteQuery = new DeleteQueryImpl("Email_Templates");
			    deleteQuery.addJoin(new Join("Email_Templates", "Customer_Portal_Templates", new String[]{"EMAIL_TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 2));		 
			    deleteQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portal_Templates", "PORTAL_ID"), portalId, 0));
			    persistence.delete(deleteQuery);
		    
		    	// A null IAM_PORTAL_ID throws here. The catch below logs it and skips every later
		    	// step.
		    	Long zaid = ((Long) portalRow.get("IAM_PORTAL_ID")).longValue(); 
				ServiceOrgAPI serviceOrgAPI = IAMProxy.getInstance().getServiceOrgAPI();
				// The IAM service org and client portal are removed before the local rows. If
				// either call throws, the Customer_Portals row and User_Registry status stay
				// unchanged.
				serviceOrgAPI.deleteServiceOrgZAID(AccountsConstants.ServiceOrgType.CREATOR.getType(), AppCreatorUtil.getZohoSpaceId(), zaid);
				LOGGER.log(Level.SEVERE, "SERVICEORGCUSTOMERPORTAL ServiceOrg has been deleted for appID - {0} spaceId - {1} portalId - {2}", new String[]{appID.toString(), sharedBy, Long.toString(zaid.longValue())});
			    IAMProxy.getInstance().getClientPortalAPI(zaid.toString()).deleteClientPortal(zaid.toString());
			    Criteria delCriteria = new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appID, 0);
			    AppCreatorUtil.getPersistenceLite().delete(delCriteria);
			    UpdateQuery updateQuery = new UpdateQueryImpl("User_Registry");
			    // User_Registry is matched by REGISTRY_ID against the portal id.
			    updateQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "REGISTRY_ID"), portalId, 0));
			    updateQuery.setUpdateColumn("STATUS", Integer.valueOf(2));
			    persistence.update(updateQuery);
			}catch(Exception e1){
				LOGGER.log(Level.SEVERE,"Exception while deleting Customer Portal - appId -"+appID.toString()+" --"+e1.getMessage(),e1);
			}
		}
		return true;
	}
	
	/**
	 * Does nothing when the app has no portal row, and ids with no MyUsers row are skipped. For
	 * each user the IAM delete runs before the local changes. A ResourceException skips only that
	 * user's local changes and moves on; any other exception stops the loop and is rethrown after
	 * logging.
	 */
	public static void deletePortalUsers(String appLinkName, String[] userIds) throws Exception {
		try {
			Map<Long,JSONObject> userMap = new HashMap<Long,JSONObject>();
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			DataObject dob = getCustomerPortalDobj(appLinkName, null);
			Row row = dob.getRow("Customer_Portals");
			if(row != null){
				Long clientZAID =  (Long) row.get("IAM_PORTAL_ID");
				SelectQuery qry = new SelectQueryImpl(new Table("MyUsers"));
				qry.addSelectColumn(new Column("MyUsers", "USER_ID"));
				qry.addSelectColumn(new Column("MyUsers", "ZUID"));
				qry.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
				qry.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIds, 8));
				DataObject myuserobj = ZohoCreatorUtil.getPersistence().get(qry);
				if(!myuserobj.isEmpty()){
					Iterator<Row> rows = myuserobj.getRows("MyUsers");
					while(rows.hasNext()) {
						JSONObject obj = new JSONObject();
						Row userRow = rows.next();
						Long userId = (Long) userRow.get("USER_ID");
						Long zuid = (Long) userRow.get("ZUID");
						String emailId = (String) userRow.get("EMAIL_ID");
						obj.put("zuid", zuid);
						obj.put("emailId", emailId);
						userMap.put(userId, obj);
					}
				}
				for(Long userId: userMap.keySet()){
					JSONObject obj = userMap.get(userId);
					Long zuid = obj.getLong("zuid");
					String emailId = obj.getString("emailId");
					try {
						CreatorIAMUtil.deleteClientUsers(clientZAID.toString(), zuid);
						UpdateQuery updQry = new UpdateQueryImpl("MyUsers");
						updQry.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0));
						updQry.setUpdateColumn("STATUS", "Deleted");
						updQry.setUpdateColumn("EMAIL_ID", getDeletedPortalUserEmail(emailId, zuid));
						ZohoCreatorUtil.getPersistence().update(updQry);
						
						// The application id is looked up again for every user.
						Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), mmbi.getApplication(appLinkName).getApplicationId(), 0).and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0));
						ZohoCreatorUtil.getPersistence().delete(criteria); 
					} 
					catch(ResourceException e) {
						LOGGER.log(Level.SEVERE, "Error while deleting portal users in IAM", e);
					}
				}    
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error while deleting portal users", e);
			throw e;
		}
	}


	public static String getDeletedPortalUserEmail(String emailId) {
		// The current time stands in for the zuid, so each deletion gets its own address.
		return getDeletedPortalUserEmail(emailId, System.currentTimeMillis());
	}

	public static String getDeletedPortalUserEmail(String emailId,
			Long zuid) {
		return emailId.substring(0, emailId.indexOf("@"))+"_del_"+zuid+emailId.substring(emailId.indexOf("@"));
	}

	/**
	 * Only users with ROLE "6" who are linked to this app are affected. Their rows are changed in
	 * the fetched DataObject and written back in one update, and their MyAppUsers links are then
	 * removed. When nothing matches, neither step runs.
	 */
	public static void deletePortalUsersFromAppDeletion(Long appId) throws Exception {
		
		SelectQuery select = new SelectQueryImpl(new Table("MyUsers"));
		select.addSelectColumn(new Column("MyUsers","USER_ID"));
		select.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
		select.addSelectColumn(new Column("MyUsers","ZUID"));
		select.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"}, 2));
		Criteria appCri = new Criteria(new Column("MyAppUsers","APPLICATION_ID"), appId, 0);
		Criteria roleCri = new Criteria(new Column("MyUsers","ROLE"), "6", 0);
		select.setCriteria(appCri.and(roleCri));
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(select);
		List<Long> myusersList=new ArrayList<Long>();
		if(dobj.containsTable("MyUsers")) {
			Iterator<Row> myusersRow = dobj.getRows("MyUsers");
			while(myusersRow.hasNext()){
				Row currentrow = myusersRow.next();
				myusersList.add((Long)currentrow.get("USER_ID"));
				String emailId = (String) currentrow.get("EMAIL_ID");
				Long zuid = (Long) currentrow.get("ZUID");
			    currentrow.set("STATUS", "Deleted");
			    currentrow.set("EMAIL_ID", getDeletedPortalUserEmail(emailId, zuid));
			    dobj.updateRow(currentrow);
			}
			ZohoCreatorUtil.getPersistence().update(dobj);
			DeleteQuery deleteQuery=new DeleteQueryImpl("MyAppUsers");
			deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), myusersList.toArray(),8));
			ZohoCreatorUtil.getPersistence().delete(deleteQuery);
		}
	}
	
	/**
	 * Only the first matching row is handled. Every failure is rethrown as a new Exception
	 * carrying a fixed message, so the cause appears only in the log. A DataAccessException is
	 * reported as "No such application found".
	 */
	public static void deletePortalUsers(String appLinkName, String email) throws Exception {
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			Long userId = 0L;
			Long zuid = 0L;
			DataObject dob = getCustomerPortalDobj(appLinkName, null);
			Row row = dob.getRow("Customer_Portals");
			if(row != null){
				SelectQuery selectQuery = new SelectQueryImpl( new Table("MyUsers"));
				selectQuery.addJoin(new Join("MyUsers", "MyAppUsers",  new String[] { "USER_ID"}, new String[] { "USER_ID"},  2));
				Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), mmbi.getApplication(appLinkName).getApplicationId(), 0).and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), email, 0)).and(ZCCriteria.get(new Column("MyUsers", "ROLE"), Integer.valueOf(6), 0));
				selectQuery.setCriteria(criteria);
				selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
				selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
				selectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
				DataObject myuserobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
				if(!myuserobj.isEmpty()) {
					Row userRow = myuserobj.getRow("MyUsers");
					userId = (Long) userRow.get("USER_ID");
					zuid = (Long) userRow.get("ZUID");
					String userName = (String) userRow.get("USER_NAME");
					UpdateQuery updQry = new UpdateQueryImpl("MyUsers");
					updQry.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0));
				    updQry.setUpdateColumn("STATUS", "Deleted");
					updQry.setUpdateColumn("EMAIL_ID", getDeletedPortalUserEmail(email, zuid));
					ZohoCreatorUtil.getPersistence().update(updQry);
				    
					Criteria criteria2 = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), mmbi.getApplication(appLinkName).getApplicationId(), 0);
					criteria2 = criteria2.and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0));
					ZohoCreatorUtil.getPersistence().delete(criteria2); 
					LOGGER.log(Level.SEVERE,"UserName {0,e} Zuid {1} is deleted in DB", new String[] {userName, zuid.toString()});
				}
			}
		}catch(DataAccessException e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new Exception("No such application found");
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new Exception("Error while deleting users");
		}
	}
	
	/**
	 * Ids with no MyAppUsers row for this app are skipped, and all changes are written in one
	 * update. Only a DataAccessException reaches the caller. Anything else, including a
	 * NumberFormatException from a non-numeric id, is logged and swallowed.
	 */
	public static void changePortalUsersProfile(Long appId, String[] userids, Long profileId)  throws Exception{
		try {
			Long userId=null;
			SelectQuery query2 = new SelectQueryImpl( new Table("MyAppUsers"));
			query2 .addSelectColumn(new Column(null, "*"));
			query2.setCriteria(new Criteria(new Column("MyAppUsers", "USER_ID"), userids, 8).and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)));
			DataObject dbj2 = ZohoCreatorUtil.getPersistence().get(query2);
			Iterator<Row> appusers = dbj2.getRows("MyAppUsers");
			Row appuserRow = null;
			Long oldProfileId=null;
			List<Long>profileIds=new ArrayList<Long>();
			while(appusers.hasNext()){
				appuserRow = appusers.next();
				oldProfileId= (Long)appuserRow.get("PROFILE_ID");
				profileIds.add(oldProfileId);
			}
			Row appUserRow = null;
			for(int k=0; k < userids.length; k++) {
				userId = Long.parseLong(userids[k]);
				appUserRow = dbj2.getRow("MyAppUsers", new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0));
				if(appUserRow != null){
					appUserRow.set("PROFILE_ID", profileId);
					dbj2.updateRow(appUserRow);
				}
			}
			profileIds.add(profileId);
			ZohoCreatorUtil.getPersistence().update(dbj2);
		}catch(DataAccessException e) {
			throw new Exception("No such application found");
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception :: "+e.getMessage(),e);
		}
	}
	
	/**
	 * Runs one query per id to collect emails before the portal is checked. Every id must exist in
	 * MyUsers, since a missing row leaves userrow null. Returns false only when the app has no
	 * portal row.
	 */
	public static boolean reInvitePortalUsers(String appLinkName, String[] userIds, HttpServletRequest request) throws Exception {
		try {
			String[] emails = new String[userIds.length];
			for(int k=0; k < userIds.length; k++)  {
				SelectQuery qry = new SelectQueryImpl(new Table("MyUsers"));
				qry.addSelectColumn(new Column(null,"*"));
				qry.setCriteria(new Criteria(new Column("MyUsers","USER_ID"), userIds[k], 0));	
				DataObject myuserobj = ZohoCreatorUtil.getPersistence().get(qry);
				Row userrow = myuserobj.getRow("MyUsers");
				emails[k] = userrow.get("EMAIL_ID").toString();
			}
			DataObject dob = getCustomerPortalDobj(appLinkName, null);
			Row row = dob.getRow("Customer_Portals");
			if(row == null) return false;
	        Long clientZAID =  (Long) row.get("IAM_PORTAL_ID");
	        String acpSecret = (String) row.get("ACPSECRET");
	        Long adminUserId = (Long) row.get("ADMINISTRATOR");
	        String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
			// The portal's own DOMAIN wins when set; otherwise the account's client subdomain is
			// used.
			String subdomain = row.get("DOMAIN")!= null ? getSubDomainFromServerName(row.get("DOMAIN").toString()) : MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain();
			AccountsProto.Account.User[] clientUsers = CreatorIAMUtil.getClientUsers(clientZAID.toString(), acpSecret, emails);
			// Reinvited users get the same invitation template as first-time invites.
			processAndSendEmail(subdomain, appLinkName, administrator, clientZAID, clientUsers, ClientPortalUtil.TEMPLATE_INVITATION, request);
		}
		catch(DataAccessException e) {
			throw new Exception("No such application found");
		}
		catch(ResourceException e) {
			throw new Exception("Error while reinviting users");
		}
		return true;
    }
	
	
	/**
	 * CURRENT_STATUS is 1 only for an exact, case-sensitive "Active" and 0 for any other value. A
	 * null status throws, and the method then returns false.
	 */
	public static boolean changePortalStatus(Long appId, String status){
		try{
			UpdateQuery updQry = new UpdateQueryImpl("Customer_Portals");
			updQry.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));
		    updQry.setUpdateColumn("STATUS", status);
			updQry.setUpdateColumn("CURRENT_STATUS", status.equals("Active") ? 1:0);
			ZohoCreatorUtil.getPersistence().update(updQry);
			return true;
		}catch(Exception e) {
			LOGGER.log(Level.INFO,"Exception while updating status",e);
		}
		return false;
	}
	
	
	
	/**
	 * Both values come from the account user record for the given id.
	 */
	public static HashMap<String, String> getAdminDetails(Long userId) throws DataAccessException{
		ZCAccountUsers zcAccount = ZCAccountUsers.getInstance();
		HashMap<String, String> adminDetails = new HashMap<String, String>();
		adminDetails.put("name", zcAccount.getUserName(userId));
		adminDetails.put("email", zcAccount.getEmailId(userId));
		return adminDetails;
	}
	
	/**
	 * On any failure the map is returned with whatever was filled before it. Without a portal
	 * entity, only the subject entries are added.
	 */
	public static HashMap<String, String> getNotificationContentMap(String appLinkName, HttpServletRequest request){
		HashMap<String, String> notificationContentMap = new HashMap<String, String>();
		try{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			if(portalObj != null){
				Long adminUserId = portalObj.getAdministrator();
				HashMap<String, String> adminDetails = getAdminDetails(adminUserId);
				notificationContentMap.put("adminEmail", adminDetails.get("email"));
				// Sender and reply-to fall back to the administrator's email when the portal sets
				// none.
				notificationContentMap.put("sender",((portalObj.getFromEmail() != null)? portalObj.getFromEmail() : adminDetails.get("email")));
				notificationContentMap.put("replyto",((portalObj.getReplytoEmail() != null) ? portalObj.getReplytoEmail() : adminDetails.get("email")));
			}
			
			// All three templates must return JSON with a "subject" key. If one does not, the
			// later subjects are left out.
			JSONObject json1 = getEmailTemplateJson(appLinkName, ClientPortalUtil.TEMPLATE_INVITATION, request);
			JSONObject json2 = getEmailTemplateJson(appLinkName, ClientPortalUtil.TEMPLATE_RESET_PASS, request);
			JSONObject json3 = getEmailTemplateJson(appLinkName, ClientPortalUtil.TEMPLATE_SEND_APPROVAL, request);
			notificationContentMap.put("invitationSubject", json1.get("subject").toString());
			notificationContentMap.put("forgotPasswordSubject", json2.get("subject").toString());
			notificationContentMap.put("sendApprovalStatusSubject", json3.get("subject").toString());
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while getting notifications", e);
		}
		return notificationContentMap;
	}

    public static void updatePortalEmailNotifications(String appLinkName, int templateType, String subject, String message, String sharedBy, String loginUser) {
        try {
            DataObject dobj;
           
            dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, null);
            Row customerPortalRow = dobj.getRow("Customer_Portals");
            // If the app has no portal row, nothing is saved and no error is logged.
            if(customerPortalRow != null) { 
                SelectQuery templateQuery = new SelectQueryImpl(new Table("Customer_Portal_Templates"));
                templateQuery.addSelectColumn(new Column(null, "*"));
                Criteria criteria = new Criteria(new Column("Customer_Portal_Templates", "PORTAL_ID"), (Long)customerPortalRow.get("PORTAL_ID"), 0);      
                criteria = criteria.and(new Criteria(new Column("Customer_Portal_Templates", "TEMPLATE_TYPE"), templateType, 0));      
                templateQuery.addJoin(new Join("Customer_Portal_Templates", "Email_Templates", new String[] {"TEMPLATE_ID"}, new String[] {"EMAIL_TEMPLATE_ID"}, 1));
                templateQuery.setCriteria(criteria);
                dobj = ZohoCreatorUtil.getPersistence().get(templateQuery);
                JSONObject contentJson = new JSONObject();
                //Fetching from and replyto address of portal admins.
                Long adminUserId = (Long)customerPortalRow.get("ADMINISTRATOR");
                HashMap<String, String> adminDetails = ClientPortalUtil.getAdminDetails(adminUserId);

                // The sender and reply-to addresses fall back to the portal administrator's email
                // when the portal has none set.
                contentJson.put("sender", (customerPortalRow.get("FROM_EMAIL") != null)?customerPortalRow.get("FROM_EMAIL").toString():adminDetails.get("email"));
                contentJson.put("replyto", (customerPortalRow.get("REPLYTO_EMAIL") != null)?customerPortalRow.get("REPLYTO_EMAIL").toString():adminDetails.get("email"));
                contentJson.put("subject", subject);
                contentJson.put("message", message);
                // dobj now holds the template lookup. When it is empty, the new rows are added to
                // that same DataObject.
                if(dobj.isEmpty()){
                    //Creating new Email templates Row, Portal template Row and adding it to the database
                    Row row = new Row("Email_Templates");
                    if(templateType == ClientPortalUtil.TEMPLATE_INVITATION){                        
                        row.set("DISPLAY_NAME","Invitation");
                        row.set("LINK_NAME",customerPortalRow.get("PORTAL_ID")+"-"+"Invitation");
                    }else if(templateType == ClientPortalUtil.TEMPLATE_RESET_PASS){                        
                        row.set("DISPLAY_NAME","Reset Password");
                        row.set("LINK_NAME",customerPortalRow.get("PORTAL_ID")+"-"+"Reset_Password");
                    }else{
                        row.set("DISPLAY_NAME", "Send Approval");
                        row.set("LINK_NAME", customerPortalRow.get("PORTAL_ID")+"-"+"Send_Approval");
                    }
                    dobj.addRow(row);
                    
                    Row portalTemplate = new Row("Customer_Portal_Templates");
                    portalTemplate.set("PORTAL_ID", (Long)customerPortalRow.get("PORTAL_ID"));
                    portalTemplate.set("TEMPLATE_TYPE", templateType);
                    // The generated template id is read from the new row before anything is
                    // written, so the join row and the template row are saved together in one
                    // update.
                    portalTemplate.set("TEMPLATE_ID", row.get("EMAIL_TEMPLATE_ID"));
                    dobj.addRow(portalTemplate);
                    
                    //Inserting Template details in the database
                    ZohoCreatorUtil.getPersistence().update(dobj);                    
                    //Creating content for Email templates    
                    Long templateId=(Long)row.get("EMAIL_TEMPLATE_ID");
                    Long portalTemplateFileId = TemplatesUtil.getInstance().addPageContents(contentJson.toString(), sharedBy, sharedBy, templateId.toString());                    
                    //Setting Template content details in Email Tempate Row and saving it to the database
                    row.set("EMAIL_CONTENT", portalTemplateFileId);
                    dobj.updateRow(row);
                    ZohoCreatorUtil.getPersistence().update(dobj);
                }else {
                    Row templateRow = dobj.getRow("Email_Templates");
                    TemplatesUtil.getInstance().updatePageContents(contentJson.toString(), sharedBy, sharedBy, (Long) templateRow.get("EMAIL_CONTENT"));
                }
                // Only the reset-password template is pushed to IAM. Invitation and other
                // templates are stored locally only.
                if(templateType == ClientPortalUtil.TEMPLATE_RESET_PASS) {
                    String serviceLangParam=ClientPortalUtil.getServiceLanguageParam(appLinkName,sharedBy);
                    Long userId= (Long) customerPortalRow.get("IAM_PORTAL_ID");
                    
                    // The rewrite happens after the local template is saved, so the stored copy
                    // keeps the {Portal., {Link. and {User. placeholders. Only the copy sent to
                    // IAM uses {rebrand. and {ztpl., for example "{User.Name}" becomes
                    // "{ztpl.Name}".
                    subject=subject.replaceAll("\\{Portal.","\\{rebrand.");
                    subject=subject.replaceAll("\\{Link.","\\{rebrand.");
                    subject=subject.replaceAll("\\{User.","\\{ztpl.");
                    
                    //message
                    message = ClientPortalUtil.replaceLinkFieldValues(message);
                    HashMap<String,Object> valueMap = new HashMap<String,Object>();
                    valueMap.put("Link.RESET_PASSWORD_URL", "${rebrand.DOMAIN_NAME}" + DataModelConstants.IAM_PORTAL_URL_WITH_FRONT_SLASH +"/accounts/${ztpl.URI}&serviceurl=${rebrand.DOMAIN_NAME}/&_sh=false"+serviceLangParam);
                    
                    // The reset-password URL must be substituted before the prefix rewrite below.
                    // After the rewrite the message no longer carries the Link. name that valueMap
                    // uses.
                    message=ContentGenerationUtil.getInstance().getValueString(valueMap, message);
                    message=message.replaceAll("\\{Portal.","\\{rebrand.");
                    message=message.replaceAll("\\{Link.","\\{rebrand.");
                    message=message.replaceAll("\\{User.","\\{ztpl.");
                    // The subject and message overwrite the earlier values in contentJson, but
                    // only for the IAM template. The locally saved content has already been
                    // written.
                    contentJson.put("subject", subject);
                    contentJson.put("message", message);
                    CreatorIAMUtil.addTemplate(userId.toString(), "reset_password_mail", contentJson);
                }
            }
        } catch(Exception e) {
            // Every failure is only logged, so callers cannot tell whether the template was saved.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);            
        }
    }
        public static boolean resetPortalEmailNotifications(String appLinkName, int templateType, HttpServletRequest request){
            try{
                JSONObject templateJSON = ClientPortalUtil.getDefaultEmailTemplateJson(templateType, request);
                ClientPortalUtil.updatePortalEmailNotifications(appLinkName, templateType, templateJSON.get("subject").toString(), templateJSON.get("message").toString(),
                        AppCreatorUtil.getZohoSpaceId().toString(), CreatorIAMUtil.getCurrentZuid().toString());
                // This returns true even when the update failed, because
                // updatePortalEmailNotifications catches and logs its own errors.
                return true;
            } catch(Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
            return false;
        }
        
        public static boolean enableCustomerPortalTrial(){
            try{
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCAccount account = mmb.getAccount();
                boolean isCustomerPortalDisabled = !ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL);     
                // The trial is recorded only when the current plan includes the customer portal
                // feature; otherwise this returns false and writes nothing.
                if(isCustomerPortalDisabled){
                    return false;
                }
                DataObject dataObject = DataAccess.constructDataObject();
                Row usageRow = new Row("ZC_Feature_UsageMode");
                usageRow.set("FEATURE_ID",Feature.CUSTOMERPORTAL.getFeatureId());
                usageRow.set("ZC_ACCOUNT_ID", account.getAccountId());
                usageRow.set("USAGE_MODE", 2);
                dataObject.addRow(usageRow);
                
                Row row = new Row("ZC_Evaluation_Config");
                // The usage id is taken from the unsaved row, so both rows are inserted together
                // in the single add below.
                row.set("USAGE_ID", usageRow.get("USAGE_ID"));
                row.set("START_DATE", DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, DataModelConstants.DEFAULTTIMEZONE));
                row.set("NO_OF_DAYS", 15);// No I18N
                dataObject.addRow(row);
                ZohoCreatorUtil.getPersistence().add(dataObject);
                // 15 days in milliseconds is 15 * 24 * 60 * 60 * 1000 = 1,296,000,000. This must
                // stay in step with NO_OF_DAYS above.
                Long exectime = System.currentTimeMillis()+15L * 24L * 60L * 60L * 1000L;
                SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                // The feature id input is added before create, so the scheduled task is created
                // with it.
                zcSystemSchedule.addScheduleInput("FEATURE_ID", "LONG",""+Feature.CUSTOMERPORTAL.getFeatureId()); // No Il8N
                zcSystemSchedule.create("EvalTrialEndingTask", "com.zoho.creator.task.EvalTrialEndingTask", exectime); // No i18n
                return true;
            } catch(Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
            return false;
        }
     /*   
     * Method to return profile name for loggedin user
    */
    public static String getProfileName(String emailId,ZCApplication app){
        try {
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            SelectQuery query = null;
            Criteria criteria;
            DataObject dbj;
            Row row;
            Long userId=null;
            query = new SelectQueryImpl(new Table("MyUsers"));// Get user ID by emailID
            com.adventnet.ds.query.Column c1 = new com.adventnet.ds.query.Column(null, "*");
            query.addSelectColumn(c1);
            criteria = new Criteria(new com.adventnet.ds.query.Column("MyUsers", "EMAIL_ID"), emailId, 0);
            query.setCriteria(criteria);
            dbj = ZohoCreatorUtil.getPersistence().get(query);
            // null means no user has this email.
            if (dbj.isEmpty()) {
                return null;
            }
            row = dbj.getRow("MyUsers");
            userId=Long.parseLong(row.get("USER_ID").toString());
            
            query = new SelectQueryImpl(new Table("MyAppUsers"));
            c1 = new com.adventnet.ds.query.Column(null, "*");
            query.addSelectColumn(c1);
            criteria = (new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0)).and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), app.getApplicationId(), 0));
            query.setCriteria(criteria);
            dbj = ZohoCreatorUtil.getPersistence().get(query);
            // null means the user has no profile in this application.
            if (dbj.isEmpty()) {
               return null;
            }
               // When several rows match, the first one is used.
               row = dbj.getRow("MyAppUsers");
               Long profileId=(Long)row.get("PROFILE_ID");
               ZCAppResource zcresource=mmbi.getResource((Long)row.get("APPLICATION_ID"));
               return zcresource.getProfileEntity(profileId).getName();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Method to return data object for Portal_Pages based on the this params
     *
     * @param appLinkName
     * @param sharedBy
     * @param pageLinkName
     * @param pageComponentId
     * @return DataObject
     */
    public static DataObject getCustomPortalPagesDobj(String appLinkName, String sharedBy, String pageLinkName, Long pageComponentId) {
        try {
            DataObject portalDOb = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
            Long portalId = (Long) portalDOb.getRow("Customer_Portals").get("PORTAL_ID");
            SelectQuery templateQuery = new SelectQueryImpl(new Table("Portal_Pages"));//table name
            templateQuery.addSelectColumn(new Column(null, "*"));
            Criteria criteria = new Criteria(new Column("Portal_Pages", "PORTAL_ID"), portalId, 0);
            // A null pageLinkName or pageComponentId drops that filter. With both null, every page
            // of the portal is returned.
            if (pageLinkName != null) {
                criteria = criteria.and(new Criteria(new Column("Portal_Pages", "PAGE_LINK_NAME"), pageLinkName, 0));
            }
            if (pageComponentId != null) {
                criteria = criteria.and(new Criteria(new Column("Portal_Pages", "PAGE_COMPONENT_ID"), pageComponentId, 0));
            }
            templateQuery.addJoin(new Join("Portal_Pages", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
            templateQuery.addJoin(new Join("Page_Component", "ZCPages", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZCPAGES_ID"}, 1));//table name and column name
            templateQuery.setCriteria(criteria);
            //If shared by is not null, then query should be executed on shared by space's database
            if (sharedBy != null) {
                return ZohoCreatorUtil.getPersistence(sharedBy).get(templateQuery);
            } else {
                return ZohoCreatorUtil.getPersistence().get(templateQuery);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        // null is returned on any failure, so callers must check for it.
        return null;
    }
    
    /**
     * Method to get the Required domain(If domain is mapped) or subdomain(If No Domain is mapped)
     * for Mappings.
     *
     * @param appLinkName - Application LinkName
     * @param sharedBy - SharedBy
     * @return String representing domain or subdomain.
     */

   public static String getPortalURL(String appLinkName, String sharedBy) {
       String portalURL = "";
	   try {
           DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
           Row portalRow = dobj.getRow("Customer_Portals");
           Long domainId = (Long) portalRow.get("CUSTOM_DOMAIN");
           MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
           ZCAccount account = mmb.getAccount();            
           if(domainId != null) {
               DataObject dataObject = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));                       
               Row domainRow = dataObject.getRow("My_Domains");
               portalURL = (String) domainRow.get("DOMAIN_NAME");            
               // PERMISSIONS is stored as a hexadecimal string, so it is parsed in base 16. For
               // example, "C" becomes 12, and 12 & 0x8 = 8, so the URL gets https; "4" becomes 4,
               // and 4 & 0x8 = 0, so it gets http. If parsing throws, portalURL already holds the
               // bare domain, and that value is returned without a scheme.
               Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"), 16);
               boolean isAlwaysSecure = (permissions & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE;
               if(isAlwaysSecure)
                   portalURL = "https://"+portalURL;
               else
                   portalURL = "http://"+portalURL;
           }
           else {
               // Without a mapped custom domain the URL is always https, built as the client
               // subdomain followed by DEFAULT_PORTAL_DOMAIN.
               String subdomain = account.getClientSubDomain();
               portalURL = "https://"+subdomain+ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;                                    
           }

       } catch(Exception e) {
           LOGGER.log(Level.SEVERE, e.getMessage(), e);
       }
       // "" is returned when the portal or domain lookup fails.
       return portalURL;
   }
   
   /**
    * The given map is filled in place and returned. Keys are added only when UserSettings has a
    * row.
    */
   public static Map<String, String> getPortalProperties(String sharedBy, String serverUrl, Map<String, String> portalProps) {
       try {
           DataObject userSettingsDO = BusinessUtil.getUserSettings(sharedBy);
           Row userSettingsRow = userSettingsDO.getRow("UserSettings");
           if (userSettingsRow != null) {
	           String favIconSRC = "";
               String userLogo = (String) userSettingsRow.get("LOGO");
               String favIcon = (String) userSettingsRow.get("FAV_ICON");
               // String.valueOf turns a null IMAGE_URL into "null". That text is non-empty and
               // does not start with http, so logoImageURL is set to "".
               String logoImageUrl = (String.valueOf(userSettingsRow.get("IMAGE_URL")));

               if (userLogo != null && !("".equals(userLogo))) {
                   String logoSRC = serverUrl + "/DownloadLogo.do?sharedBy=" + sharedBy + "&filepath=/" + (String) userSettingsRow.get("LOGO");
                   portalProps.put("logohomeSRC", logoSRC);
                   portalProps.put("logohomeClass", "rebrandingLogo");
                   portalProps.put("logoliveSRC", logoSRC);
               }
		       if (favIcon != null && !("".equals(favIcon))) {
			       favIconSRC = serverUrl + "/DownloadLogo.do?sharedBy=" + sharedBy + "&filepath=/" + (String) userSettingsRow.get("FAV_ICON");
			       portalProps.put("favIcon", favIconSRC);
		       }
               if (!"".equals(logoImageUrl)) {
                   // Only http and https logo URLs are kept, and they are HTML-attribute encoded.
                   // Any other value clears logoImageURL.
                   if (logoImageUrl.startsWith("http://") || logoImageUrl.startsWith("https://")) {
                       portalProps.put("logoImageURL", IAMEncoder.encodeHTMLAttribute(logoImageUrl));
                   }
                   else {
                       portalProps.put("logoImageURL", "");
                   }
               }
               if (userSettingsRow.get("SIGNOUT_URL") != null && !"".equals(String.valueOf(userSettingsRow.get("SIGNOUT_URL")))) {
                   portalProps.put("signOutURL", String.valueOf(userSettingsRow.get("SIGNOUT_URL")));
               }
               portalProps.put("hideTopBar", String.valueOf(userSettingsRow.get("IS_TOPBAR")));
           }
       } catch (Exception e) {
           LOGGER.log(Level.SEVERE, e.getMessage(), e);
       }
       return portalProps;
   }

   
   /**
    * Unlike the other lookups, this lets DataAccessException reach the caller. A missing portal
    * row throws instead of returning null.
    */
   public static DataObject getAppDetailsForPageLinkName(String appLinkName, String pageLinkName,String sharedBy) throws DataAccessException
   {
       DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
       String[] baseTableColumns;
       String [] referencedTableColumns;
       Long portalId;
       Row portalRow = dobj.getRow("Customer_Portals");
       portalId = (Long)portalRow.get("PORTAL_ID");
       Table table = new Table("WebApplication");
       SelectQueryImpl selectQuery = new SelectQueryImpl(table);
       selectQuery.addSelectColumn(new Column(null, "*"));
       baseTableColumns   =  new String[]{"APPLICATION_ID"};
       referencedTableColumns    =  new String[]{"APPLICATION_ID"};
       Join join = new Join("WebApplication", "Customer_Portals", baseTableColumns, referencedTableColumns,2);
       selectQuery.addJoin(join);

       baseTableColumns   =  new String[]{"APPLICATION_ID"};
       referencedTableColumns    =  new String[]{"APPLICATION_ID"};
       join = new Join("WebApplication", "Application_Owner", baseTableColumns, referencedTableColumns,1);
       selectQuery.addJoin(join);

       baseTableColumns   =  new String[]{"USER_ID"};
       referencedTableColumns    =  new String[]{"USER_ID"};
       join = new Join("Application_Owner", "MyUsers", baseTableColumns, referencedTableColumns,1);
       selectQuery.addJoin(join);

       baseTableColumns   =  new String[]{"PORTAL_ID"};
       referencedTableColumns    =  new String[]{"PORTAL_ID"};
       join = new Join("Customer_Portals", "Portal_Pages", baseTableColumns, referencedTableColumns,2);
       selectQuery.addJoin(join);

       baseTableColumns   =  new String[]{"PAGE_COMPONENT_ID"};
       referencedTableColumns    =  new String[]{"PAGE_COMPONENT_ID"};
       join = new Join("Portal_Pages", "Page_Component", baseTableColumns, referencedTableColumns,2);
       selectQuery.addJoin(join);

       baseTableColumns   =  new String[]{"PAGE_COMPONENT_ID"};
       referencedTableColumns    =  new String[]{"ZCPAGES_ID"};
       join = new Join("Page_Component", "ZCPages", baseTableColumns, referencedTableColumns,1);
       selectQuery.addJoin(join);

       baseTableColumns   =  new String[]{"PAGE_COMPONENT_ID"};
       referencedTableColumns    =  new String[]{"VIEW_ID"};
       join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns,1);
       selectQuery.addJoin(join);

       baseTableColumns   =  new String[]{"VIEW_ID"};
       referencedTableColumns    =  new String[]{"VIEW_ID"};
       join = new Join("AppCreator_Views", "View_To_BaseCriteria", baseTableColumns, referencedTableColumns,1);
       selectQuery.addJoin(join);
       // The page is matched by link name within this portal only, so the same link name in other
       // portals is ignored.
       Criteria cri = new Criteria(new Column("Portal_Pages", "PAGE_LINK_NAME"), pageLinkName, 0);
       cri = cri.and(new Criteria(new Column("Portal_Pages", "PORTAL_ID"), portalId, 0));
       selectQuery.setCriteria(cri);
       // The query runs on the sharedBy space's database.
       return ZohoCreatorUtil.getPersistence(sharedBy).get(selectQuery);
   }

   
   public static List<Map<String, Object>> getCustomPages(String appLinkName, String sharedBy) {
        List<Map<String, Object>> customPagesList = new ArrayList<Map<String, Object>>();
        try {
            // A null DataObject from a failed lookup makes getRows throw. That is caught below and
            // an empty list is returned.
            DataObject portalPagesDobj = getCustomPortalPagesDobj(appLinkName, sharedBy, null, null);
            Iterator<Row> rows = portalPagesDobj.getRows("Portal_Pages");
            while (rows.hasNext()) {
                Map<String, Object> pageDetails = new HashMap<String, Object>();
                Row portalPageRow = rows.next();
                Row pageComponentRow = portalPagesDobj.getRow("Page_Component", portalPageRow);
                pageDetails.put("pageComponentId", (Long) portalPageRow.get("PAGE_COMPONENT_ID"));
                pageDetails.put("displayName", (String) pageComponentRow.get("DISPLAY_NAME"));
                pageDetails.put("pageLinkName", (String) portalPageRow.get("PAGE_LINK_NAME"));
                // A null IS_PUBLISH throws while unboxing. The pages already collected are still
                // returned.
                pageDetails.put("isPublished", ((Boolean) portalPageRow.get("IS_PUBLISH")).booleanValue());
                customPagesList.add(pageDetails);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return customPagesList;
    }

    public static Map<String, Object> getPortalVariables(String appLinkName,String sharedBy) 
    {
    	// Callers always get a map, never null. Any failure before the puts leaves it empty,
    	// because all the puts come last.
    	Map<String, Object> variables = new HashMap<>();
    	try
    	{
    		DataObject dobj = getCustomerPortalDobj(appLinkName,sharedBy);
    		Row portalRow=dobj.getRow("Customer_Portals");
            Long IAMPortalId = (Long) portalRow.get("IAM_PORTAL_ID");
            String portalUrl = getPortalURL(appLinkName,sharedBy);
            boolean isPortalCustomDomain = true;
            // A URL that ends with the default portal domain is a hosted portal, so its pages sit
            // under "/portal/<appLinkName>/...". Any other URL is a custom domain whose pages sit
            // at the root, for example "/signup" and "/reset".
            if (portalUrl.endsWith(DEFAULT_PORTAL_DOMAIN))
            {
            	isPortalCustomDomain = false;
            }
            String loginPermaUrl = portalUrl + "/portal-perma/" + appLinkName + "/login/";
            String signupPermaUrl = portalUrl + "/portal-perma/" + appLinkName + "/signup/";
            String signinUrl = portalUrl + ( isPortalCustomDomain ? "/" : "/portal/" + appLinkName + "/login/");
            String signupUrl = portalUrl + ( isPortalCustomDomain ? "/signup" : "/portal/" + appLinkName + "/signup/");
            String resetUrl = portalUrl + ( isPortalCustomDomain ? "/reset" : "/portal/" + appLinkName + "/reset/");
            String creatorServerName = "https" + portalUrl.substring(portalUrl.indexOf(":"));

            String loginFrameSrc = creatorServerName + "/accounts/signin?_sh=false&hideidp=false&portal=" + IAMPortalId + "&client_portal=true&servicename=ZohoCreator&serviceurl=" + loginPermaUrl;
            String signupFrameSrc = signupPermaUrl;
            String resetFrameSrc = creatorServerName + "/accounts/password/forgot?_hn=true&_sh=false&_embed=true&portal=" + IAMPortalId + "&client_portal=true&servicename=ZohoCreator&serviceurl=" + signinUrl;

            variables.put("zcp_signinframe", loginFrameSrc);
            variables.put("zcp_signupframe", signupFrameSrc);
            variables.put("zcp_resetframe", resetFrameSrc);
            
            variables.put("zcp_signupurl", signupUrl);
            variables.put("zcp_reseturl", resetUrl);
            variables.put("zcp_signinurl", signinUrl);
    	}
    	catch(Exception ex)
    	{
    		LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
    	}
    	return variables;
    }
    
    public static void addPortalUsersInCreator(String appLinkName, CreatorUser user, Boolean isOrg,String sharedBy) throws Exception{
        LOGGER.log(Level.SEVERE, "INSIDE ClientPortalUtil.addPortalUsersInCreator");
        DataObject dob = ClientPortalUtil.getCustomerPortalDobj(appLinkName,sharedBy);
        DataObject dataObject = DataAccess.constructDataObject();
        Row webRow = dob.getRow("WebApplication",new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
        // The portal row is reached through this application's WebApplication row. Without it no
        // user rows are built, and an empty DataObject is still added below.
        Row row =dob.getRow("Customer_Portals", webRow);
        if(row!=null){
            Long portalId = (Long)row.get("PORTAL_ID");
            String emailId = user.getPrimaryEmail();
            // The screen name is built from the part of the email before "@". An address without
            // "@" throws here and the exception reaches the caller.
            String screenName = CreatorIAMUtil.generateScreenName(emailId.substring(0, emailId.indexOf("@")));
            DataObject usersDobj = getMyUsersUserNameObj(screenName,sharedBy);
            screenName = CreatorIAMUtil.checkAndRenameUserName(screenName, usersDobj);
            Row userRow = new Row("MyUsers");
            userRow.set("USER_NAME", screenName);
            userRow.set("EMAIL_ID", emailId);
            userRow.set("STATUS", "Active");
            userRow.set("ROLE", "6");
            userRow.set("ZUID", user.getZUID());
            userRow.set("FIRST_NAME", user.getFirstName());
            userRow.set("LAST_NAME", user.getLastName());
            userRow.set("REGISTRY_ID", portalId);
            dataObject.addRow(userRow);
            if(isOrg){
                Long profileId= (Long)row.get("DEFAULT_PROFILE_ID");
                Row appUserRow = new Row("MyAppUsers");
                // USER_ID is read from the unsaved MyUsers row, so both rows must stay in one
                // DataObject and be added together.
                appUserRow.set("USER_ID", userRow.get("USER_ID"));
                appUserRow.set("APPLICATION_ID", (Long)webRow.get("APPLICATION_ID"));
                appUserRow.set("STATUS", "Active");
                appUserRow.set("PROFILE_ID", profileId);
                dataObject.addRow(appUserRow);
            }
        }

        ZohoCreatorUtil.getPersistenceLite(sharedBy).add(dataObject);
    }
    
    public static void addPortalUsersThroughFedLogin(String appLinkName, CreatorUser user, Boolean isOrg,String sharedBy) throws Exception{
        LOGGER.log(Level.INFO, "INSIDE ClientPortalUtil.addPortalUsersInCreator");
        // The quota is checked for one user before anything else, so a full quota rejects the
        // signup even when the application has no portal.
        checkPortalUserLimit(1l, sharedBy);
        DataObject dataObject = DataAccess.constructDataObject();
        ZohoCreatorBean zBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
        ZCApplication app = zBean.getApplication(appLinkName);
        Customer_Portals portalObj =app.getCustomerPortalEntity();
        String emailId = user.getPrimaryEmail();
        // While feature 521 is enabled, an email domain that is not in publicDomains and already
        // belongs to existing users is refused.
        if(zBean.getIsFeatureEnabled(521))
        {
               String domain=ShareUtil.getDomainName(emailId);
               if(!publicDomains.contains(domain) && isUserDomainExists(domain))
               {
                      throw new ZohoCreatorException("#CustomerRestriction#");
               }
        }
        if(portalObj!=null)
        {
            String screenName = CreatorIAMUtil.generateScreenName(emailId.substring(0, emailId.indexOf("@")));
            screenName = CreatorIAMUtil.checkAndRenameUserName(screenName, getMyUsersUserNameObj(screenName,sharedBy));

        // permissions are stored as a hexadecimal bit mask
        Integer permissions = Integer.parseInt(portalObj.getPermissions(),16);
        // The portal hex mask "21" is 0x21 = 33. That sets the approval bit (1) and the signup
        // notice bit (32), but not the CRM bit (2). Such a user is stored InActive and the notice
        // is sent.
        boolean needApproval = ( permissions & PERMISSIONS_APPROVAL ) == PERMISSIONS_APPROVAL;
        boolean autoApproveforCRM = (permissions & PERMISSIONS_AUTOAPPROVALFORZCRM) == PERMISSIONS_AUTOAPPROVALFORZCRM;
        boolean notifySignup = ( permissions & PERMISSIONS_NOTIFYSIGNUP ) == PERMISSIONS_NOTIFYSIGNUP;
        String confirmationStatus = user.isConfirmed() ? "ACCEPTED" : "INVITED";

        // Without approval every user is Active. With approval, only CRM contacts on a portal with
        // CRM auto-approval are Active, and everyone else waits as InActive.
        String status = "Active";
        if(needApproval){
            if(autoApproveforCRM){
                if(ClientPortalUtil.isZCRMContact(emailId)){
                    status = "Active";
                } else {
                    status = "InActive";
                }
            }else{
                status = "InActive";
            }}

            Row userRow = new Row("MyUsers");
            userRow.set("USER_NAME", screenName);
            userRow.set("EMAIL_ID", emailId);
            userRow.set("STATUS", status);
            userRow.set("CONFIRMATION_STATUS", confirmationStatus);
            userRow.set("ROLE", "6");
            userRow.set("ZUID", user.getZUID());
            userRow.set("FIRST_NAME", user.getFirstName());
            userRow.set("LAST_NAME", user.getLastName());
            userRow.set("REGISTRY_ID", portalObj.getPortalId());
            dataObject.addRow(userRow);
            if(isOrg){
                Long profileId= portalObj.getDefaultProfileId();
                Row appUserRow = new Row("MyAppUsers");
                appUserRow.set("USER_ID", userRow.get("USER_ID"));
                appUserRow.set("APPLICATION_ID", app.getApplicationId());
                appUserRow.set("STATUS", "Active");
                appUserRow.set("PROFILE_ID", profileId);
                dataObject.addRow(appUserRow);
            }
            // The user is persisted before the signup notice, so a failure while notifying
            // propagates after the user already exists.
            AppCreatorUtil.getPersistence(sharedBy).add(dataObject);
            
            Long signupNotifRecipient = portalObj.getNotifySignupTo();
            Long clientZAID = portalObj.getIamPortalId();
            String subDomain = getPortalSubdomain(appLinkName,sharedBy);
            if(notifySignup)
            {
                notifySignUp(subDomain, appLinkName, needApproval, signupNotifRecipient, clientZAID, user.getDisplayName(), SecurityUtil.getCurrentRequest(),sharedBy);
            }
        }
    }
    
    
    /**
     * Example with a limit of 200, 178 users and 5 requested: 22 more fit, usage goes from 89% to
     * 91.5%, and the notice reads "92% of". A request for 23 throws LimitationException before
     * anything is sent.
     */
    public static void checkPortalUserLimit(long requestedEmailCount,String sharedBy)
    		throws DataAccessException, MissingMetaObjectException, Exception 
    {
		ZohoCreatorBean zBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
		if(AccountProfile.isPortalUserLimitEnabled(zBean.getCurrentPlanNo())){
			long maxUserLimit = ClientPortalUtil.getMaxUserLimit(sharedBy);
			// An unlimited plan skips both the limit check and the usage notices.
			if(maxUserLimit != -1){
				long totalUserCount = ClientPortalUtil.getTotalUserCount(sharedBy);
				long  maxExpectedEmailCount = maxUserLimit - totalUserCount; 
				double beforeUsagePercent =  (totalUserCount*100.0) / maxUserLimit;
				double aftersageInPercent = (( totalUserCount+requestedEmailCount ) * 100.0) / maxUserLimit;

				// A request that exactly fills the remaining room is still allowed.
				if(requestedEmailCount > maxExpectedEmailCount){
					String errorMessage = "You have reached maximum limit for portal users. You can add upto "+maxUserLimit+" users."; 
					LOGGER.log(Level.SEVERE, errorMessage);
					throw new LimitationException(errorMessage);
				}
				// notify once when usage crosses 90% or 95%, and on every request at or above 100%
				if((beforeUsagePercent <90 && aftersageInPercent >= 90) || 
						(beforeUsagePercent <95 && aftersageInPercent >=95) ||
						(aftersageInPercent >=100)){

					UsageLimitNotificationUtil.notifyUsageLimitMail(Math.round(aftersageInPercent)+"% of", "Customer Portal User", FnBeanEnums.UsageBucket.ACCOUNT.getBucketName());
				}
			}
		}	
	}
    
    /**
     * Counts MyAppUsers rows with role "6" outside the excluded apps, so a user linked to two apps
     * counts twice. Any error is logged and gives 0.
     */
    public static int getTotalUserCount(String sharedBy) throws SQLException {
        int userCount =0;
        try{
            SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
            select.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
            select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
            select.addJoin(new Join("MyAppUsers", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
            Criteria roleCri = ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0);
            roleCri = roleCri.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
            select.setCriteria(roleCri);
            DataObject dobj = AppCreatorUtil.getCachedPer(sharedBy).get(select);
              if (dobj != null) {
                userCount = dobj.size(sharedBy);
            }
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Problem with getting count from DB ", e);
        }
    	return userCount;
    }
    
    public static boolean isUserDomainExists(String domain,String sharedBy) throws Exception{
        boolean isExists=false;
        domain= "@" + domain;
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"),"Deleted", 1));
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"),DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), domain, 11));
        SelectQuery usersQry = new SelectQueryImpl(new Table("MyUsers"));
                usersQry.setCriteria(criteria);
                Column col = new Column("MyUsers", "USER_ID");
                usersQry.addSelectColumn(col);
                try {
                    DataObject dobj = AppCreatorUtil.getCachedPer(sharedBy).get(usersQry);
                    if (dobj != null) {
                        // Any matching MyUsers row counts as the domain existing. A lookup error
                        // is logged and gives false.
                        isExists = dobj.containsTable("MyUsers");
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception while getting user domains ", e);
                }
            return isExists;
    }
    
    /**
     * Each entry holds userName, email, userId, zuid and profileName, in that order. The profile
     * name is null when resource is null, and no matching rows give an empty list.
     */
    public static List<List<String>> getUserList(Long appId,String status,ZCAppResource resource, String filterValue,Integer startIndex,Integer noOfRecords) throws DataAccessException {
		SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
		select.addSelectColumn(Column.getColumn("MyAppUsers", "*"));
		select.addSelectColumn(Column.getColumn("MyUsers", "*"));
		select.addJoin(new Join("MyAppUsers", "MyUsers",
				new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
		Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), "6", 0);
		// status must not be null. "INVITED" matches CONFIRMATION_STATUS, and every other value
		// matches STATUS.
		Criteria statusCri = status.equals("INVITED") ? new Criteria(new Column("MyUsers", "CONFIRMATION_STATUS"), status, 0) :  new Criteria(new Column("MyUsers", "STATUS"), status, 0);
		Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12);
		filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12));
		// Only the page from startIndex with up to noOfRecords users is returned.
		select.setRange(new Range(startIndex, noOfRecords));
		select.setCriteria(appCri.and(roleCri).and(statusCri).and(filterCri));
		List<List<String>> userList = new ArrayList<List<String>>();
		DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
		if (!userListDobj.isEmpty()) 
		{
			Iterator<Row> rows = userListDobj.getRows("MyUsers");
			while (rows.hasNext()) 
			{
				Row row = rows.next();
				List<String> user = new ArrayList<String>();
				// USER_NAME, EMAIL_ID, USER_ID and ZUID must be non-null, because toString() is
				// called on each of them.
				user.add(row.get("USER_NAME").toString());
				user.add(row.get("EMAIL_ID").toString());
				user.add(row.get("USER_ID").toString());
				user.add(row.get("ZUID").toString());
				String profileName = null;
				if(resource != null) {
				    profileName = resource.getProfileName(Long.parseLong(row.get("USER_ID").toString()));
				}
				user.add(profileName);
				userList.add(user);
			}
		}
		return userList;
	}
    
    /**
     * Applies the same filters as getUserList, without the range, so it gives the total that the
     * pages are drawn from. Errors are logged and give 0, and the data set and connection are
     * always closed.
     */
    public static int getUserCount(Long appId,String status,  String filterValue) throws SQLException {
        DataSet ds = null;
        Connection con = null;
        int userCount = 0;
        try {
            SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
            select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());
            select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
            Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), "6", 0);
    		Criteria statusCri = status.equals("INVITED") ? new Criteria(new Column("MyUsers", "CONFIRMATION_STATUS"), status, 0) :  new Criteria(new Column("MyUsers", "STATUS"), status, 0);
            Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12);
            filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12));
            select.setCriteria(appCri.and(roleCri).and(statusCri).and(filterCri));
            con = RelationalAPI.getInstance().getConnection();
            ds = RelationalAPI.getInstance().executeQuery(select, con);
            if (ds.next()) {
                userCount = (Integer) ds.getValue(1);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Problem with getting count from DB ", e);
        } finally {
            if (ds != null) {
                ds.close();
            }
            if (con != null) {
                con.close();
            }
        }
        return userCount;
    }
    
    /**
     * Counts portal users across every application with a direct connection, not through the
     * cached persistence used by getTotalUserCount(sharedBy).
     */
    public static int getTotalUserCount() throws SQLException {
        DataSet ds = null;
        Connection con = null;
        int userCount = 0;
        try {
            SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
            select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());
            select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
            select.addJoin(new Join("MyAppUsers", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
            Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), "6", 0);
            roleCri = roleCri.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
            select.setCriteria(roleCri);
            con = RelationalAPI.getInstance().getConnection();
            ds = RelationalAPI.getInstance().executeQuery(select, con);
            if (ds.next()) {
                userCount = (Integer) ds.getValue(1);
            }
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "Problem with getting count from DB ", e);
        } finally {
            if (ds != null) {
                ds.close();
            }
            if (con != null) {
                con.close();
            }
        }
        return userCount;
    }
    
    /**
     * Resolves the limit for the current account, without a sharedBy owner.
     */
    public static long getMaxUserLimit(){
    	return getMaxUserLimit(null); 	
    }
    
    /**
     * Example: a plan limit of 100 with 150 complementary customers gives 150. A plan limit of -1
     * stays unlimited whatever the complementary value is.
     */
    public static long getMaxUserLimit(String sharedBy) {
        long count = 0;
        long complementaryCount = 0;
        UpdatePlanBean updBean = null;
        ZCAccount account=null;
        try {
        	if(sharedBy != null){
        		updBean = UpdatePlanImpl.getInstance(sharedBy);
        		// This branch looks up "ZohoCreatorBeanST", not the "ZohoCreatorBean" used
        		// elsewhere in this class.
        		ZohoCreatorBean zBean =(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
        		account =zBean.getAccount();
        	}else{
        		updBean = UpdatePlanImpl.getInstance();
        		account = MetaManagerBeanImpl.getInstance().getAccount();
        	}
        	
            count = updBean.getMaxLimit(Limit.CUSTOMERS);
            ZCUsage_Properties zcUsagePropComplementary = account.getPlanDetails().getZCUsageProperty("COMPLEMENTARY_CUSTOMER");
    		if(zcUsagePropComplementary !=null){
    			complementaryCount = zcUsagePropComplementary.getMaxLimit();
    		}
           
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Problem with getting portal user Max-Lmit", e);
        }
        // -1 means unlimited
        return count == -1 ? -1 : Math.max(count, complementaryCount);
    }

  public static int getUserCount(Long applicationId,String status,String profileName,String filter) throws SQLException {

    DataSet ds=null;Connection con= null;
    int userCount=0;
    try
    {
      SelectQuery select =new SelectQueryImpl(new Table("MyAppUsers"));
      select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());
      select.addJoin(new Join("MyAppUsers","MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"},2));
      // Only users with ROLE "6" for this application are counted. getUserList and
      // getUserListPreviewC5 build the same criteria, so changes here must be mirrored there or
      // page counts will disagree with the lists.
      Criteria cri = ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),applicationId,0)
                .and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
      // "INVITED" is checked against CONFIRMATION_STATUS, and every other status against STATUS. A
      // null or empty status adds no condition.
      if(status!=null&&!"".equals(status))
      {
        if(status.equals("INVITED"))
        {
         cri = cri.and(ZCCriteria.get(new Column("MyUsers","CONFIRMATION_STATUS"),status,0));
        }
        else
        {
         cri = cri.and(ZCCriteria.get(new Column("MyUsers","STATUS"),status,0));
        }
      }
      ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(applicationId);
      Profiles profile = resource.getProfileEntity(profileName);
      // An unknown profileName adds no profile condition, so all profiles are counted.
      if (profile != null) {
             cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profile.getProfileId(), 0));
      }
      if (filter != null && !"".equals(filter))
      {
        // match user name or email starting with the filter
        Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filter, 10);
        filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filter, 10));
        cri = cri.and(filterCri);
      }
      select.setCriteria(cri);
      con = RelationalAPI.getInstance().getConnection();
      ds = RelationalAPI.getInstance().executeQuery(select, con);
      if(ds.next())
      {
        userCount=(Integer)ds.getValue(1);
      }
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE,"Problem with getting count from DB ",ex);
      // The finally block still runs after this return, so the data set and connection are closed
      // on failure too. A failure reports 0 users.
      return userCount;
    }
    finally
    {
      // The data set is closed before the connection it was read through.
      if (ds != null) {
        ds.close();
      }
      if (con != null) {
        con.close();
      }
    }
    return userCount;
  }

  /**
   * The criteria match getUserCount. start and racNo set the page passed to Range.
   */
  public static List<Map<String,String>> getUserList(Long appId,String status,String profileName,String filter,Integer start,Integer racNo) throws DataAccessException {

    List<Map<String, String>> userList = new ArrayList<Map<String, String>>();
    try
    {
      SelectQuery select =new SelectQueryImpl(new Table("MyAppUsers"));
      select.addSelectColumn(new Column("MyAppUsers","MYAPPUSER_ID"));
      select.addSelectColumn(new Column("MyAppUsers","USER_ID"));
      select.addSelectColumn(new Column("MyUsers","USER_ID"));
      select.addSelectColumn(new Column("MyUsers","ZUID"));
      select.addSelectColumn(new Column("MyUsers","USER_NAME"));
      select.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
      select.addSelectColumn(new Column("MyUsers","STATUS"));
      select.addJoin(new Join("MyAppUsers","MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"},2));
      Criteria cri = ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),appId,0)
                .and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
      if(status!=null&&!"".equals(status))
      {
        if(status.equals("INVITED"))
        {
         cri = cri.and(ZCCriteria.get(new Column("MyUsers","CONFIRMATION_STATUS"),status,0));
        }
        else
        {
         cri = cri.and(ZCCriteria.get(new Column("MyUsers","STATUS"),status,0));
        }
      }
      ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
      Profiles profile = resource.getProfileEntity(profileName);
      if (profile != null) {
             cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profile.getProfileId(), 0));
      }
      if (filter != null && !"".equals(filter)) 
      {
        Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filter, 10);
        filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filter, 10));
        cri = cri.and(filterCri);
      }
      select.setRange(new Range(start, racNo));
      select.setCriteria(cri);
      DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
      if(!userListDobj.isEmpty())
      {
        // Rows come from MyUsers. Any null column makes toString throw, and the users collected
        // before that row are returned.
        Iterator<Row> rows = userListDobj.getRows("MyUsers");
        while(rows.hasNext())
        {
        Row row = rows.next();
        Map<String, String> userMap = new HashMap<String, String>();
        userMap.put("userId", row.get("USER_ID").toString());
        userMap.put("zuid", row.get("ZUID").toString());
        userMap.put("name", row.get("USER_NAME").toString());
        userMap.put("email", row.get("EMAIL_ID").toString());
        // The profile name is resolved per user through the application resource, not from the
        // query.
        String profileNameObj= resource.getProfileName(Long.parseLong(row.get("USER_ID").toString()));
        userMap.put("profileName", profileNameObj);
        userMap.put("status", row.get("STATUS").toString());
        userList.add(userMap);
        }
      }
 }
    catch (Exception ex) {
      // Errors are logged and never rethrown, so the declared DataAccessException does not reach
      // callers from this body.
      LOGGER.log(Level.SEVERE, "Error in getting Customer list",ex);
      }
    return userList;
  }

    /**
     * Same query and paging as getUserList. Only the profile name lookup differs, going through
     * C5PreviewDAO.
     */
    public static List<Map<String,String>> getUserListPreviewC5(Long appId,String status,String profileName,String filter,Integer start,Integer racNo) throws DataAccessException {

    List<Map<String, String>> userList = new ArrayList<Map<String, String>>();
    try
    {
      SelectQuery select =new SelectQueryImpl(new Table("MyAppUsers"));
      select.addSelectColumn(new Column("MyAppUsers","MYAPPUSER_ID"));
      select.addSelectColumn(new Column("MyAppUsers","USER_ID"));
      select.addSelectColumn(new Column("MyUsers","USER_ID"));
      select.addSelectColumn(new Column("MyUsers","ZUID"));
      select.addSelectColumn(new Column("MyUsers","USER_NAME"));
      select.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
      select.addSelectColumn(new Column("MyUsers","STATUS"));
      select.addJoin(new Join("MyAppUsers","MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"},2));
      Criteria cri = ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),appId,0)
                .and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
      if(status!=null&&!"".equals(status))
      {
        if(status.equals("INVITED"))
        {
         cri = cri.and(ZCCriteria.get(new Column("MyUsers","CONFIRMATION_STATUS"),status,0));
        }
        else
        {
         cri = cri.and(ZCCriteria.get(new Column("MyUsers","STATUS"),status,0));
        }
      }
      ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
      Profiles profile = resource.getProfileEntity(profileName);
      if (profile != null) {
             cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profile.getProfileId(), 0));
      }
      if (filter != null && !"".equals(filter)) 
      {
        Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filter, 10);
        filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filter, 10));
        cri = cri.and(filterCri);
      }
      select.setRange(new Range(start, racNo));
      select.setCriteria(cri);
      DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
      if(!userListDobj.isEmpty())
      {
        Iterator<Row> rows = userListDobj.getRows("MyUsers");
        while(rows.hasNext())
        {
        Row row = rows.next();
        Map<String, String> userMap = new HashMap<String, String>();
        userMap.put("userId", row.get("USER_ID").toString());
        userMap.put("zuid", row.get("ZUID").toString());
        userMap.put("name", row.get("USER_NAME").toString());
        userMap.put("email", row.get("EMAIL_ID").toString());
        String profileNameObj= C5PreviewDAO.getProfileName(Long.parseLong(row.get("USER_ID").toString()));
        userMap.put("profileName", profileNameObj);
        userMap.put("status", row.get("STATUS").toString());
        userList.add(userMap);
        }
      }

      
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Error in getting Customer list",ex);
    }
    return userList;
  }

    /**
     * Finds the language in which the portal app is to be accessed.
     * @param request the current request
     * @return language code as string
     */
    public static String getAppAccessLanguage(HttpServletRequest request) {
        // The browser locale is the fallback. It is used when there is no portalName attribute,
        // when no application matches, or when lookup throws before a language is read.
        String language = request.getLocale().getLanguage();
        try {
            ZCApplication app = null;
            if (request.getAttribute("portalName") != null) {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                app = mmb.getApplication(request.getAttribute("portalName").toString());

                if (app != null) {
                    
                    language = app.getLangaugeWithLogin();
                    // These settings defer to the visitor's browser, so the locale language is
                    // used instead of the stored value.
                    if ("browser".equals(language) || "user".equals(language) || "userchoice".equals(language)) {
                    language = request.getLocale().getLanguage();
                }
            }
        }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return language;
    }
    
    public static String getTranslatedValue(String key,HttpServletRequest request, String defaultKey){
			
			// The default message is always looked up first and returned whenever the request's
			// "language" attribute is absent, unknown to TranslationUtil, or lacks this key.
			String defaultValue = AppCreatorUtil.getMessage(request,defaultKey);
			String language = request.getAttribute("language") != null?(String)request.getAttribute("language") : null ;
			if(language != null && TranslationUtil.getLanguageMap().containsKey(language))
			{
				Map<String, String> cassandraMap = Translations.getInstance().getLanguageMap(language);
				if(cassandraMap.containsKey(key))
				{
					return cassandraMap.get(key);
				}
			}
			
			return defaultValue;
	}
    
    public static String getTranslatedValue(String key,HttpServletRequest request, String defaultKey,String[] messageFormatParams){
        String message=getTranslatedValue(key, request, defaultKey);
        try
    	{
        for (int i = 0; i < messageFormatParams.length; i++) {
    		
			if(messageFormatParams[i]!=null){
                                // This is plain text replacement, not MessageFormat, so quotes and
                                // format types are not processed. "Page {0}" with ["5"] gives
                                // "Page 5". A null entry leaves its placeholder in place. A null
                                // array is caught and the unformatted message is returned.
                                message = message.replace("{" + i + "}", messageFormatParams[i]);
			}
		}
        }
        catch (Exception ex)
    	{
            LOGGER.log(Level.SEVERE, "Error in formating the message", ex);    		
    	}
    	return message;
    
    }
    
    
    /**
     * Only the exact string "true" in property 603 enables SAML. A null appLinkName, a missing
     * value or any exception yields false.
     */
    public static boolean isPortalSAMLAuthEnable(String shardBy,String appLinkName)
    {
    	ZCApplication app;
    	ZohoCreatorBean zohoCreatorBean;
    	boolean isSamlAuthEnabled = false;
    	try{
			if(appLinkName!=null)
			{
				zohoCreatorBean= (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", shardBy);
	  			app = zohoCreatorBean.getApplication(appLinkName);
	  			// 603: portal SAML auth enabled property
	  			String samlpro = app.getApplicationPropertyValue(603);
	  			isSamlAuthEnabled =  "true".equals(samlpro);
			}			
  		}
  		catch(Exception e)
  		{
  			LOGGER.log(Level.SEVERE,e.getMessage(),e);
  		}
    	return isSamlAuthEnabled;
    }

	public static String setupPortalSAML(String appLinkName, String samlLoginUrl, String samlLogoutUrl, String certificate,
			String samlType, String action, File certFile){
  	   try{
			// The plan check runs before any certificate work or IAM call, so portals without the
			// feature get "error" and nothing changes.
			if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PORTAL_SAML_AUTHENTICATION))
			{
				return "error";
			}	
			// A valid certificate string wins. The file is read only when the string fails, and
			// its content replaces the string entirely. Each line is kept with a trailing "\n".
			if(!ClientPortalUtil.isValidCertificate(certificate))
			{
				if(certFile!=null)
				{
					try (BufferedReader reader = new BufferedReader(new FileReader(certFile)))
					{
						String line;
						certificate = "";
						while ((line = reader.readLine()) != null)
						{
							certificate = certificate+line+"\n";
						}
					}         
				}
				if(!ClientPortalUtil.isValidCertificate(certificate))
				{
					return "INVALID_CERTIFICATE";
				}
			}
		   ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
	  	   Customer_Portals portalObj = app.getCustomerPortalEntity();
			// A missing portal entity or IAM portal id throws here. The catch below turns that
			// into "error".
			String clientZaid = (portalObj.getIamPortalId()).toString();
			if("add".equals(action)){
				// Property 603 stores whether the add succeeded, and isPortalSAMLAuthEnable reads
				// it. A failed add is recorded as "false" rather than skipped.
				boolean isAdded=IAMProxy.getInstance().getClientPortalAPI(clientZaid).addClientSAMLAuth(clientZaid, samlLoginUrl, samlLogoutUrl, samlLoginUrl, certificate, samlType);
				ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 603, String.valueOf(isAdded));
			}
			else {
				// Any action other than "add" updates the existing configuration and leaves
				// property 603 untouched.
				IAMProxy.getInstance().getClientPortalAPI(clientZaid).updateClientSAMLAuth(clientZaid, samlLoginUrl, samlLogoutUrl, samlLoginUrl, certificate, samlType);
			}
		   return "success";
	   }
	   catch(Exception e)
	   {
	       LOGGER.log(Level.SEVERE, "Error while configuring portal SAML configuration", e);
		   return "error";
	   }
    }

	/**
	 * Unlike setupPortalSAML, failures propagate to the caller. An application without a portal
	 * entity is left alone but still reports "success".
	 */
	public static String deletePortalSAML(String appLinkName) throws Exception {
    	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
        if (portalObj != null) {
           	String clientZaid = (portalObj.getIamPortalId()).toString();
			IAMProxy.getInstance().getClientPortalAPI(clientZaid).deleteClientSAMLAuth(clientZaid);
			// Property 603 is removed only after the IAM delete returns, so a failed IAM call
			// leaves the flag in place.
			ApplicationProperties.deleteAppPropertyRow(null,app.getApplicationId(),Arrays.asList(new Integer[]
                {603}));
		}
        return "success";
    }
	
	public static String getCustomDomainUrlFromDefaultDomain(String defaultDomain,String sharedBy) {
    	try {
			SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
			query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
			query.addSelectColumn(new Column("Customer_Portals", "CUSTOM_DOMAIN"));
			query.addSelectColumn(new Column("Customer_Portals", "PERMISSIONS"));
			
			query.setCriteria(new Criteria(new Column("Customer_Portals", "DOMAIN"), defaultDomain, 0));
			
			// getRow takes the first matching Customer_Portals row, so a domain shared by several
			// rows resolves to one of them.
			DataObject dobj = ZohoCreatorUtil.getPersistence(sharedBy).get(query);
			Row row = dobj.getRow("Customer_Portals");
			
			Long customDomainId =  (Long) row.get("CUSTOM_DOMAIN");
			// PERMISSIONS is a hex string of permission bits
			Boolean isAlwaysSecure=(((Integer.parseInt((String) row.get("PERMISSIONS"), 16) & ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE)==ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE)) ;
			
			DataObject dataObject = ZohoCreatorUtil.getPersistence(sharedBy).get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), customDomainId, 0)); 
			Row domainRow = dataObject.getRow("My_Domains");
			String customDomainUrl = (String) domainRow.get("DOMAIN_NAME");
			customDomainUrl = (isAlwaysSecure?"https://":"http://")+customDomainUrl;
			return customDomainUrl;
    	} catch (Exception e) {
    		LOGGER.log(Level.SEVERE, "Error in getting custom domain from default domain",e);
    	        return "";
    	}
    }

	public static String getPortalProfileCount(String scopeId) {
		try {
			
            Persistence profilePers = AppCreatorUtil.getPersistence(String.valueOf(scopeId));
			SelectQuery zcUsagePropQuery = new SelectQueryImpl(new Table("ZCUsage_Properties"));
			zcUsagePropQuery.addSelectColumn(new Column(null, "*"));
			zcUsagePropQuery.setCriteria(new Criteria(new Column("ZCUsage_Properties", "USAGE_KEY"), "MAX_CX_PORTAL_PROFILE_COUNT", 0));
			DataObject dobj = profilePers.get(zcUsagePropQuery);
			// A MAX_CX_PORTAL_PROFILE_COUNT usage row takes priority over counting profiles. Its
			// MAX_LIMIT is returned as is, so a null limit comes back as the text "null".
			if(dobj != null && dobj.containsTable("ZCUsage_Properties") && dobj.getFirstRow("ZCUsage_Properties") != null)
            {
                LOGGER.log(Level.SEVERE, "ClientPortalUtil :: getPortalProfileCount (from ZCUsage_Properties) :: scopeId - "+String.valueOf(scopeId) + " :: PortalProfileCount - "+String.valueOf(dobj.getFirstRow("ZCUsage_Properties").get("MAX_LIMIT")));
                return String.valueOf(dobj.getFirstRow("ZCUsage_Properties").get("MAX_LIMIT"));
            }
			SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
			Criteria criteria= new Criteria(new Column("Profiles", "TYPE"), 2, 0);
			query.setCriteria(criteria);
			query.addSelectColumn(new Column(null, "*"));
			dobj = profilePers.get(query);
			if (dobj.containsTable("Profiles")) {
				Iterator<Row> iterator = dobj.getRows("Profiles");
                List<Long> appIdList = new ArrayList<Long>();
				while (iterator.hasNext()) {
					Row profileRow = iterator.next();
                    appIdList.add((Long)profileRow.get("APPLICATION_ID"));
				}
                // highest number of portal profiles held by a single application
                int max = 0, curr = 0;
                Long currKey = 0L;
                Set<Long> unique = new HashSet<Long>(appIdList);
               for (Long key : unique) {
                   curr=Collections.frequency(appIdList, key);
                      if( max < curr){
                         max = curr;
                         currKey = key;
                       }
                  }
                LOGGER.log(Level.SEVERE, "ClientPortalUtil :: getPortalProfileCount (from DB) :: scopeId - "+String.valueOf(scopeId) + " :: PortalProfileCount - "+max);
				return String.valueOf(max);
			}
			// No profile rows of TYPE 2 yields "1", the same value returned on any exception, so
			// callers cannot tell these cases apart.
			LOGGER.log(Level.SEVERE, "ClientPortalUtil :: getPortalProfileCount (from DB) :: scopeId - "+String.valueOf(scopeId) + " (No Cx Portal Profiles available.) :: PortalProfileCount returned as 1");
			return "1";
		} catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception while getting PortalProfileCount :: "+e.getMessage(), e);
			return "1";
		}
	}

  /**
   * Builds portal HTML by type: 3 renders the sign-in iframe, 5 renders the reset-password iframe,
   * and any other value renders the signup form with a captcha.
   */
  public static String getClientRegisterSnippet(HttpServletRequest request, int portalType, String appLinkName, boolean isPortalCustomDomain, String clientZAID, String creatorServerName, boolean hasPortalRegistration)
    throws Exception
  {
    // One digest feeds both the captcha image URL and the hidden cdigest field, so the submitted
    // answer can be checked against the image shown.
    String cdigest = CreatorIAMUtil.generateCAPTCHA();
    String captchaUrl = IAMProxy.getClientServerURL() + "/static/showcaptcha?digest=" + cdigest;
    
    // Falls back to https only when the request reports no scheme.
    String scheme = "https";
    if (request.getScheme() != null)
    {
      scheme = request.getScheme();
    }
    String language = "en";
    if (request.getAttribute("language") != null)
    {
      language = (String)request.getAttribute("language");
    }
    String forgotPwdRedirectServiceUrl = scheme + "://" + creatorServerName + "/portal/" + appLinkName;
    String clientRedirectURL = (String)request.getAttribute("clientRedirectURL");
    String redirectServiceUrl = null;
    
    String signupThanksImageUrl = "/common/images/signup-thanks.png";
    
    String accountServerName = IAMProxy.getIAMServerURL();
    
    boolean isFedLoginEnabled = isFederatedLoginEnabled(clientZAID);
    boolean isLinkedInEnabled = isLinkedInLoginEnabled(clientZAID);
    
    String signinServerName = LiveUtil.isPortalMobileRequest(request) ? accountServerName : "https://" + creatorServerName;
    // Chooses the thanks-image path by whether the sharing user is on the new live experience. The
    // initial assignment above is always overwritten.
    if (LiveUtil.isNewLiveEnabledForSharedUsers((String)request.getAttribute("sharedBy"))) {
      signupThanksImageUrl = "/common/images/signup-thanks.png";
    } else {
      signupThanksImageUrl = "/appcreator/images/signup-thanks.png";
    }
    // Precedence: an explicit clientRedirectURL, then the custom-domain root, then
    // /portal/<appLinkName>/. Each ends with a slash.
    if (clientRedirectURL != null)
    {
      redirectServiceUrl = scheme + "://" + creatorServerName + clientRedirectURL + "/";
    }
    else if (isPortalCustomDomain)
    {
      redirectServiceUrl = scheme + "://" + creatorServerName + "/";
    }
    else
    {
      redirectServiceUrl = scheme + "://" + creatorServerName + "/portal/" + appLinkName + "/";
    }
    // Sign-up is hidden only for the exact value "true", though any present hideSignUp value is
    // still forwarded in oAuthParams.
    Boolean isHideSignUp = Boolean.valueOf((request.getParameter("hideSignUp") != null) && ("true".equals(request.getParameter("hideSignUp"))));
    

    String oAuthParams = "";
    if (request.getParameter("iframeUrl") != null) {
      oAuthParams = "?iframeUrl=" + IAMEncoder.encodeURL((String)request.getParameter("iframeUrl"));
    }
    if (request.getParameter("hideSignUp") != null)
    {
      // Starts the query with "?" only if iframeUrl did not already add one.
      String seperator = "".equals(oAuthParams) ? "?" : "&";
      
      oAuthParams = oAuthParams + seperator + "hideSignUp=" + IAMEncoder.encodeURL((String)request.getParameter("hideSignUp"));
    }
    


    String signinFrameUrl = signinServerName + "/accounts/signin?_sh=false&hideidp=true&portal=" + clientZAID + "&client_portal=true&dcc=true&servicename=ZohoCreator&service_language=" + language;
    

    String forgotPassUrl = "https://" + creatorServerName + "/accounts/password/forgot?_hn=true&_sh=false&_embed=true&portal=" + clientZAID + "&client_portal=true&dcc=true&servicename=ZohoCreator&serviceurl=" + forgotPwdRedirectServiceUrl + "&service_language=" + language;
    
    String signupUrl = isPortalCustomDomain ? "/signup" + oAuthParams : "/portal/" + appLinkName + "/signup" + oAuthParams;
    String loginUrl = isPortalCustomDomain ? "/" + oAuthParams : "/portal/" + appLinkName + "/login" + oAuthParams;
    String resetUrl = isPortalCustomDomain ? "/reset" + oAuthParams : "/portal/" + appLinkName + "/reset" + oAuthParams;
    // hideidp=false shows identity-provider sign-in buttons. Mobile requests keep them hidden.
    if ((isFedLoginEnabled) && (!LiveUtil.isPortalMobileRequest(request))) {
      signinFrameUrl = signinServerName + "/accounts/signin?_sh=false&hideidp=false&portal=" + clientZAID + "&client_portal=true&dcc=true&servicename=ZohoCreator&service_language=" + language;
    }
    // Development and on-premise setups replace both URLs wholesale. Sign-in there always shows
    // identity providers and also carries the encoded serviceurl.
    if ((LiveUtil.IS_DEVELOPMENT_SETUP) || (ZohoCreatorUtil.IS_ONPREMISE))
    {
      String iamUrl = ZohoCreatorUtil.IS_ONPREMISE ? "/iamportal/" : BusinessUtil.getRebrandValForKey("iamurl");
      signinFrameUrl = iamUrl + "accounts/signin?_sh=false&hideidp=false&portal=" + clientZAID + "&client_portal=true&dcc=true&servicename=ZohoCreator&service_language=" + language + "&serviceurl=" + IAMEncoder.encodeURL(redirectServiceUrl);
      
      forgotPassUrl = iamUrl + "accounts/password/forgot?_hn=true&_sh=false&_embed=true&portal=" + clientZAID + "&client_portal=true&dcc=true&servicename=ZohoCreator&serviceurl=" + forgotPwdRedirectServiceUrl + "&service_language=" + language;
    }
    
    // Appended after the setup-specific rewrite, so mobile scopes apply to whichever sign-in URL
    // was chosen.
    if (LiveUtil.isPortalMobileRequestFromAndroid(request))
    {
      signinFrameUrl = signinFrameUrl + "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&appname=ZohoCreator Android&hide_signup=true";
    }
    else if (LiveUtil.isPortalMobileRequestFromIOS(request))
    {
      signinFrameUrl = signinFrameUrl + "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&hidegooglesignin=true&appname=ZohoCreatorPortal-iOS&hide_signup=true";
    }
    String template = null;
    if (portalType == 3)
    {



      if (request.getParameter("iframeUrl") != null)
      {
        String frameURL = (String)request.getParameter("iframeUrl");
        
        // The caller-supplied iframeUrl replaces the sign-in frame only if
        // isAcceptablePortalIframeUrl accepts it. It is then attribute-encoded before going into
        // src.
        if (isAcceptablePortalIframeUrl(frameURL, request)) {
          signinFrameUrl = IAMEncoder.encodeHTMLAttribute(frameURL);
        }
      }
      // Height is 290px, or 360px with federated login. LinkedIn forces 105px regardless of
      // federated login.
      int iframeHeight = 290;
      String signinStyle = "";
      if (isFedLoginEnabled)
      {
        iframeHeight += 70;
      }
      if (isLinkedInEnabled)
      {
        iframeHeight = 105;
        signinStyle = "margin:50px 0 15px; font-size: 18px; padding-left: 30px;";
      }
      String iframeHeightStyle = "height : " + iframeHeight + "px;";
      template = "<div id=\"signinPage\" class=\"boxCSS\">";
      template = template + "<div><p class=\"portalheader\" style=\"" + signinStyle + "\">" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.signin", request, "zc.settings.live.cp.signin") + "</p></div>";
      

      template = template + "<div class=\"portaliframe\"><iframe class=\"siginiframe\" name=\"zohoiam\" frameborder=\"0\" src=\"" + signinFrameUrl + "\" style=\"" + iframeHeightStyle + "\" ></iframe></div>";
      


      template = template + "<div class=\"portalloginborder\"></div>";
      // With LinkedIn enabled, both the forgot-password link and the signup prompt are left out.
      if (!isLinkedInEnabled)
      {
        template = template + "<div class=\"btn-link\"><a href=\"" + IAMEncoder.encodeHTMLAttribute(resetUrl) + "\">";
        template = template + getTranslatedValue("Miscellaneous.zc.settings.live.cp.forgotpassword", request, "zc.settings.live.cp.forgotpassword") + "</a></div>";
      }
      // The signup prompt needs registration enabled, a non-iOS request, no LinkedIn and no
      // hideSignUp=true.
      if ((hasPortalRegistration) && (!LiveUtil.isPortalMobileRequestFromIOS(request)) && (!isLinkedInEnabled) && (!isHideSignUp.booleanValue()))
      {
        template = template + "<div class=\"btn-link\">" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.donthaveaccount", request, "zc.settings.live.cp.donthaveaccount") + " <a href=\"" + IAMEncoder.encodeHTMLAttribute(signupUrl) + "\">";
        template = template + getTranslatedValue("Miscellaneous.zc.cp.signup", request, "zc.cp.signup") + "</a></div>";
      }
      template = template + "</div>";
    }
    else
    {
      if (portalType == 5)
      {
        template = "<div id=\"resetpwPage\" class=\"boxCSS\">";
        template = template + "<div><p class=\"portalheader\" >" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.resetpass", request, "zc.settings.live.cp.resetpass") + "</p></div>";
        template = template + "<div class=\"portaliframe\"><iframe class=\"resetiframe\" name=\"zohoiam\" frameborder=\"0\" scrolling=\"no\" \" src=\"" + forgotPassUrl + "\"></iframe></div>";
        template = template + "<div class=\"portalloginurl\"><a href=\"" + IAMEncoder.encodeHTMLAttribute(loginUrl) + "\"";
        template = template + "class=\"portalbacktologin\">" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.backtosignin", request, "zc.settings.live.cp.backtosignin") + "</a></div>";
        template = template + "</div>";
      }
      else
      {
        template = "<div id=\"signupPage\" class=\"boxCSS\">";
        template = template + "<div><p class=\"portalheader\">" + getTranslatedValue("Miscellaneous.zc.cp.signup", request, "zc.cp.signup") + "</p></div>";
        template = template + "<div class=\"portalsignupmargin\">";
        template = template + "<form method=\"post\" onsubmit=\"return submitSignUpForm()\">";
        template = template + "<div><label>" + getTranslatedValue("Miscellaneous.zc.cp.name", request, "zc.cp.name") + "</label></div>";
        
        template = template + "<div class=\"input\"><input type=\"text\" placeholder=\"" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.nameplaceholder", request, "zc.settings.live.cp.nameplaceholder") + "\"" + "name=\"Name\" id=\"Name\" onkeyup=\"$('#nameErr').hide();$('.input').removeClass('field-error');\"></input>" + "<span id=\"nameErr\" class=\"errormsg\" style=\"display:none\"></span></div>";
        
        template = template + "<div><label>" + getTranslatedValue("Miscellaneous.zc.cp.emailaddress", request, "zc.cp.emailaddress") + "</label></div>";
        template = template + "<div class=\"input\"><input type=\"text\" placeholder=\"" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.emailplaceholder", request, "zc.settings.live.cp.emailplaceholder") + "\"" + "name=\"Email\" id=\"Email\" onkeyup=\"$('#emailErr').hide();$('.input').removeClass('field-error');\"></input>" + "<span id=\"emailErr\" class=\"errormsg\" style=\"display:none\"></span></div>";
        
        template = template + "<div><label>" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.captcha", request, "zc.settings.live.cp.captcha") + "</label></div>";
        template = template + "<div class=\"input\" align=\"left\"><img class=\"za-captcha\" src=\"" + captchaUrl + "\"" + "id=\"captchaImage\"/>" + "<span><a href=\"javascript:;\" class=\"link\" onclick=\"getNewCaptcha();\"></a></span>" + "</div>";
        
        template = template + "<div><label>" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.captchaabove", request, "zc.settings.live.cp.captchaabove") + "</label></div>" + "<div class=\"input\"> <input type=\"text\" name=\"imageText\" id=\"imageText\" autocomplete=\"off\" onkeyup=\"$('#captchaErr').hide();$('.input').removeClass('field-error');\"></input>" + "<span id=\"captchaErr\" class=\"errormsg\" style=\"display:none\"></span>" + "</div>";
        
        template = template + "<div class=\"input\"><input class=\"btn\" type=\"submit\" value=\"" + getTranslatedValue("Miscellaneous.zc.mobile.signup.signup", request, "zc.mobile.signup.signup") + "\"/></div>";
        template = template + "<div class=\"input btn-link\">" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.alreadyhaveaccount", request, "zc.settings.live.cp.alreadyhaveaccount") + " <a href=\"" + IAMEncoder.encodeHTMLAttribute(loginUrl) + "\">" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.signin", request, "zc.settings.live.cp.signin") + "</a></div>";
        
        template = template + "<input type=\"hidden\" name=\"cdigest\" id=\"cdigest\" value=\"" + cdigest + "\"/>";
        

        // The form submits the portal link name under the name portalLinkName, while the element
        // id is portalName.
        template = template + "<input type=\"hidden\" name=\"portalLinkName\" id=\"portalName\" value=\"" + IAMEncoder.encodeHTMLAttribute(appLinkName) + "\"/>";
        


        template = template + "</form></div></div>";
        

        template = template + "<div id=\"signupSuccessMsg\">";
        template = template + "<div class=\"success-msg-container\">";
        template = template + "<div class=\"welcome_txt_big\">" + getTranslatedValue("Miscellaneous.zc.cp.signupsuccess", request, "zc.cp.signupsuccess") + "</div>";
        template = template + "<img src=" + IAMEncoder.encodeHTMLAttribute(signupThanksImageUrl) + ">";
        template = template + "<div class=\"welcome_txt\">" + getTranslatedValue("Miscellaneous.zc.cp.sentmailmsg", request, "zc.cp.sentmailmsg", new String[] { "<span id=\"succEmailId\"></span>" });
        








        template = template + "</div></div></div>";
        
        template = template + "<div id=\"show_message_container\" class=\"show_message_container_portal\" style=\"display:none;\">";
        
        template = template + "<span id=\"show_success_message\" class=\"show_success_message_portal\"></span></div>";
      }
    }
    return template;
  }
  
  /**
   * Returns false for a null link name or any lookup failure. Application property 610 must equal
   * "true" exactly.
   */
  public static boolean isCustomerPortalSSO(String sharedBy, String appLinkName)
  {
    boolean isCustomerPortalSSOEnabled = false;
    try
    {
      if (appLinkName != null)
      {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        ZCApplication app = zohoCreatorBean.getApplication(appLinkName);
        String portalSSO = app.getApplicationPropertyValue(610);
        isCustomerPortalSSOEnabled = "true".equals(portalSSO);
      }
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return isCustomerPortalSSOEnabled;
  }
  
  /**
   * Returns true by default. It also returns true when the plan does not gate custom domains or
   * the lookup throws; only the plan's feature flag can turn it off.
   */
  public static boolean isCustomDomainFeatureEnabled(){
    boolean isEnabled = true;
    try{
      ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
      int zc_plan = planMeta.getCurrentPlanNo();
      if(AccountProfile.isCustomDomainEnabled(zc_plan)){
        isEnabled = planMeta.isFeatureEnabled(Feature.CUSTOM_DOMAIN);
      }
    }catch(Exception e){
       LOGGER.log(Level.SEVERE, "Exception in checking isCustomDomainFeatureEnabled", e);
    }
    return isEnabled;
  }
  
  public static void checkPortalUserLimit(long requestedEmailCount)throws Exception
  {
    ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
    ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(account.getZohoSpaceId());
    // Client accounts bypass the limit entirely, before the plan is even consulted.
    if (zcuser != null && zcuser.isServiceCreatorClientAccount())
    {
      LOGGER.log(Level.INFO, "Creator Platform client account - skipping portal user limit check.");
      return;
    }

    if (AccountProfile.isPortalUserLimitEnabled(ZCPlanMeta.getInstance().getCurrentPlanNo())){
      
      long maxUserLimit = getMaxUserLimit();
      // -1 means no limit, so neither the count check nor the notification runs.
      if (maxUserLimit != -1){
        long totalUserCount = getTotalUserCount();
        // Headroom left under the plan limit. With a limit of 100 and 95 existing users, a request
        // for 5 passes and a request for 6 throws.
        long maxExpectedEmailCount = maxUserLimit - totalUserCount;
        double beforeUsagePercent = (totalUserCount * 100.0)/maxUserLimit;
        double aftersageInPercent = ((totalUserCount + requestedEmailCount) * 100.0)/maxUserLimit;
        if (requestedEmailCount > maxExpectedEmailCount){
          final String errorMessage = "You have reached maximum limit for portal users. You can add upto "+maxUserLimit+" users.";
          LOGGER.log(Level.SEVERE, errorMessage);
          throw new LimitationException(errorMessage);
        }else{
          //send Notification Mail
          if ((beforeUsagePercent < 90 && aftersageInPercent >= 90) ||
              (beforeUsagePercent < 95 && aftersageInPercent >= 95) ||
              (aftersageInPercent >= 100)){
              UsageLimitNotificationUtil.notifyUsageLimitMail(Math.round(aftersageInPercent) + "% of" , "Customer Portal User", FnBeanEnums.UsageBucket.ACCOUNT.getBucketName());
          }
        }
      }
    }
  }

  public static JSONObject getPortalInfo(String sharedBy,String appLinkName) throws DataAccessException, MissingMetaObjectException, Exception
        {
          ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();  
        String subdomain =  account.getClientSubDomain();
        JSONObject portalObj = new JSONObject();
        
        portalObj.put("sharedBy", sharedBy);
        
        SelectQuery customerPortalQuery = new SelectQueryImpl(new Table("Customer_Portals"));
        customerPortalQuery.addSelectColumn(new Column(null, "*"));
        customerPortalQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID"}, new String[] { "APPLICATION_ID"}, 1));
        customerPortalQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[] { "CUSTOM_DOMAIN" }, new String[]{"MY_DOMAIN_ID"}, 1));    
        Criteria cri = new Criteria(new Column("WebApplication", "LINK_NAME"),appLinkName, 0);
        customerPortalQuery.setCriteria(cri);
        DataObject portalDobj = ZohoCreatorUtil.getPersistence().get(customerPortalQuery);
        // Only the first Customer_Portals row in the result is used. The WebApplication row is
        // fetched as the one related to it.
        Row portalRow = portalDobj.getRow("Customer_Portals");
        Row webAppRow = portalDobj.getRow("WebApplication", portalRow);

        portalObj.put("applicationId", webAppRow.get("APPLICATION_ID"));
        portalObj.put("appDisplayName", webAppRow.get("APPLICATION_NAME"));
        portalObj.put("appLinkName", webAppRow.get("LINK_NAME"));
        // A portal-level DOMAIN overrides the account's client subdomain when building the default
        // URL.
        subdomain = (portalRow.get("DOMAIN") != null) ? ClientPortalUtil.getSubDomainFromServerName(portalRow.get("DOMAIN").toString()) : subdomain;
        portalObj.put("subdomain", subdomain);
        String portalUrl = "https://" + subdomain + DEFAULT_PORTAL_DOMAIN;
        // The flag is true for the default portal domain and is switched to false only when a
        // custom domain is set.
        portalObj.put("appendLinkName", true);
        if (portalRow.get("CUSTOM_DOMAIN") != null) 
        {       
        	// My_Domains is read only when CUSTOM_DOMAIN is non-null, so the joined row is needed
        	// just in that case.
        	Row domainRow = portalDobj.getRow("My_Domains", portalRow);   
        	portalUrl = (String)domainRow.get("DOMAIN_NAME"); 
        	// PERMISSIONS is stored as a hex string and parsed with radix 16, so "C" becomes 12
        	// and "8" becomes 8. A null or non-hex value makes parseInt throw, and the exception
        	// leaves this method.
        	Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"),16);                
        	// Domains ending with the unique-subdomain pattern always get https, whatever the
        	// permission bit says. Other custom domains get https only when bit 8 is set.
        	boolean isAlwaysSecure = portalUrl.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? true : ((permissions & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE);
        	if(isAlwaysSecure) {
        		portalUrl = "https://" + portalUrl;
        	} else {
        		portalUrl = "http://" + portalUrl;
        	}
        	portalObj.put("appendLinkName", false);
        }
        portalObj.put("portalUrl", portalUrl);
        portalObj.put("IAMPortalId", portalRow.get("IAM_PORTAL_ID"));
        portalObj.put("selfSignup", portalRow.get("SELF_REGISTRATION"));
        
        
        return portalObj;
    }

	public static JSONObject getPortalInfoForApi(String sharedBy, String appLinkName, String subdomain)throws DataAccessException, MissingMetaObjectException,Exception{
		JSONObject portalObj = new JSONObject();
		portalObj.put("sharedBy", sharedBy);
		SelectQuery customerPortalQuery = new SelectQueryImpl(new Table("Customer_Portals"));
        customerPortalQuery.addSelectColumn(new Column(null, "*"));
        customerPortalQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        customerPortalQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[]{"CUSTOM_DOMAIN"}, new String[]{"MY_DOMAIN_ID"}, 1));
        Criteria cri = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        customerPortalQuery.setCriteria(cri);
        // The first Customer_Portals row for appLinkName is used, and the app is expected to have
        // a portal.
        DataObject portalDobj = ZohoCreatorUtil.getPersistence(sharedBy).get(customerPortalQuery);
        Row portalRow = portalDobj.getRow("Customer_Portals");
        Row webAppRow = portalDobj.getRow("WebApplication",portalRow);
        portalObj.put("applicationId", webAppRow.get("APPLICATION_ID"));
        portalObj.put("appDisplayName", webAppRow.get("APPLICATION_NAME"));
        portalObj.put("appLinkName", webAppRow.get("LINK_NAME"));
        // A DOMAIN stored on the portal row overrides the subdomain passed in. The argument is
        // used only when DOMAIN is null.
        subdomain = portalRow.get("DOMAIN") != null ? ClientPortalUtil.getSubDomainFromServerName(portalRow.get("DOMAIN").toString()) : subdomain;
        portalObj.put("subdomain", subdomain);
        String portalUrl = "https://" + subdomain+DEFAULT_PORTAL_DOMAIN;
        portalObj.put("appendLinkName", true);
        if(portalRow.get("CUSTOM_DOMAIN") != null){
			Row domainRow=portalDobj.getRow("My_Domains", portalRow);
        	portalUrl=(String) domainRow.get("DOMAIN_NAME");
        	// PERMISSIONS is stored as a hexadecimal bit mask
        	Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"),16);
        	// A URL on the unique-subdomain portal pattern is always https. Any other custom
        	// domain is https only when bit 8 of PERMISSIONS is set: "C" (12) gives 12 & 8 = 8, so
        	// https, while "4" gives 0, so http.
        	boolean isAlwaysSecure = portalUrl.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ?  true : (permissions & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE;
        	if(isAlwaysSecure){
        		portalUrl="https://"+portalUrl;
        	}else{
        		portalUrl="http://"+portalUrl;
        	}
        	// A custom domain already points at this one app, so callers must not append the app
        	// link name to portalUrl.
        	portalObj.put("appendLinkName", false);
        }
        portalObj.put("portalUrl", portalUrl);
        portalObj.put("IAMPortalId", portalRow.get("IAM_PORTAL_ID"));
        portalObj.put("selfSignup", portalRow.get("SELF_REGISTRATION"));
		return portalObj;
	}

	/**
	 * Returns null when no portal has this IAM portal id. A non-numeric portalZAID throws
	 * NumberFormatException.
	 */
	public static ZCApplication getApplicationFromPortalZAID(String portalZAID) throws Exception{
		ZCApplication app = null;
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Customer_Portals","IAM_PORTAL_ID"),Long.parseLong(portalZAID),0));
		DataObject dobj=ZohoCreatorUtil.getCachedPer().get(query);
		Row row = dobj.getRow("Customer_Portals");
		if(row != null){
			Long appID = (Long) row.get("APPLICATION_ID");
			app = mmbi.getApplication(appID);
		}
		return app;
	}
	
	/**
	 * An unrecognised csType leaves configName empty, and the lookup still runs with it. Any
	 * failure, or a missing config, returns an empty JSONObject.
	 */
	public static JSONObject getPortalClient(int csType, String zaid){
		ClientPortalAPI clientPortal = null;
		String configName = "";
		String clientConfig = "";
		JSONObject cDetails = new JSONObject();
		try {
			clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
			// A null zaid is sent to IAM as an empty string.
			zaid = zaid != null ? zaid : "";
			switch (csType) {
				case 2:
					configName = "ZOHOCREATOR_REBRANDED_MOBILE_APP_CLIENTID";
					break;
				case 3:
				case 4:
					configName = "ZOHOCREATOR_SDK_CLIENTID";
					break;
				case 11:
					configName = "ZOHOCREATOR_INDIVIDUAL_APP_CLIENTID";
					break;
				default:
					break;
			}
			clientConfig = clientPortal.getClientPortalConfiguration(zaid, configName);
			if (clientConfig != null){
				cDetails = new JSONObject(clientConfig);
			}else{
				LOGGER.log(Level.SEVERE,"Portal client not generated");
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting ClientPortalAPI", e);
		}
		return cDetails;
	}
	
	/**
	 * An existing stored config for this configName is returned as is. Otherwise a new OAuth
	 * client is created and stored. The result is an empty JSONObject unless storing the new
	 * client succeeded.
	 */
	public static JSONObject generatePortalClient(int csType, String clientName, String zaid, String domain, String redirectUrl) {
		ClientPortalAPI clientPortal = null;
		String configName = "";
		String clientConfig = "";
		String scope = "";
		int type = 10;
		JSONObject clientDetailsJSON = new JSONObject();
		JSONObject cDetails = new JSONObject();
		try {
			clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
			zaid = (zaid != null) ? zaid : "";
			domain = (domain != null) ? domain : "";
			redirectUrl = (redirectUrl != null) ? redirectUrl : "";
			switch (csType) {
				case 2:
					configName = "ZOHOCREATOR_REBRANDED_MOBILE_APP_CLIENTID";
					break;
				case 3:
				case 4:
					configName = "ZOHOCREATOR_SDK_CLIENTID";
					break;
				case 11:
					configName = "ZOHOCREATOR_INDIVIDUAL_APP_CLIENTID";
					break;
				default:
					break;
			}
			scope = "ZohoCreator.meta.READ,ZohoCreator.data.READ,ZohoCreator.meta.CREATE,ZohoCreator.data.CREATE,aaaserver.profile.READ,ZohoContacts.userphoto.READ,ZohoContacts.contactapi.READ";
			clientConfig = clientPortal.getClientPortalConfiguration(zaid, configName);
			if (clientConfig == null) {
				String[] scopes = scope.split(",");
				String[] redirectUrls = redirectUrl.split(",");
				// The owning scope comes from the subdomain's first user detail, or else from the
				// custom domain's SHAREDBY. It is 0 when neither is found.
				List<String> userDetails=   ClientPortalUtil.getUserDetailsFromSubDomain(domain);
				Long scopeid = 0L;
				if(userDetails.size() > 0)	{
					scopeid = userDetails.get(0) != null ? Long.parseLong(userDetails.get(0)) : 0L;
				}
				else	{
					HashMap<String, String> domainMap = DomainUtil.getCustomDomainDetailsFromURL(domain);
					scopeid = (domainMap.size() > 0 && domainMap.get("SHAREDBY") != null) ? Long.parseLong(domainMap.get("SHAREDBY")) : 0L;
				}
				// When the scope has no admin zuid, an empty string is passed to IAM.
				String adminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeid) != null ? Long.toString(SpaceUtil.getAdminZuidForSpaceId(scopeid)) : "";
				VOMap<String> clientDetails = clientPortal.addNewOAuthClient(zaid, adminZuid, clientName, domain, redirectUrls, scopes, type);
				if (clientDetails != null && clientDetails.size() > 0) {
					LOGGER.log(Level.SEVERE, "Client Detail map received, size : {0}", clientDetails.size());
					Map<String, ?> dataMap = clientDetails.getData();
					if (dataMap != null && dataMap.containsKey("DATA_MAP")) {
						String op = (String) dataMap.get("DATA_MAP");
						clientDetailsJSON = new JSONObject(op);
						// The redirect URLs are stored with the client config as the original
						// comma-separated string.
						clientDetailsJSON.put("redirect_uri", redirectUrl);
						boolean isClientIDRegistered = clientPortal.addClientPortalConfiguration(zaid, configName, clientDetailsJSON.toString());
						if (isClientIDRegistered){
							cDetails = new JSONObject(clientDetailsJSON.toString());
						}
						LOGGER.log(Level.SEVERE, "client id Added with the config name {0} ::: {1}", new Object[] { configName, isClientIDRegistered });
					}
				}
			}else{
				cDetails = new JSONObject(clientConfig);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting ClientPortalAPI", e);
		}
		return cDetails;
	}
	
	/**
	 * Returns the stored config string for the individual-app client, creating and storing a
	 * client first if none exists. If creation or storing fails it returns null, and an exception
	 * before the lookup returns "".
	 */
	public static String generatePortalClient(String zaid, String domain, String redirectUrl) {
		ClientPortalAPI clientPortal = null;
		String configName = "";
		String clientName = "";
		String clientId = "";
		String scope = "";
		int type = 10;
		try {
			clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
			zaid = (zaid != null) ? zaid : "";
			domain = (domain != null) ? domain : "";
			redirectUrl = (redirectUrl != null) ? redirectUrl : "";
			configName = "ZOHOCREATOR_INDIVIDUAL_APP_CLIENTID";
			clientName = "Zoho Creator Platform";
			scope = "ZohoCreator.meta.READ,ZohoCreator.data.READ,ZohoCreator.meta.CREATE,ZohoCreator.data.CREATE,aaaserver.profile.READ,ZohoContacts.userphoto.READ,ZohoContacts.contactapi.READ";
			clientId = clientPortal.getClientPortalConfiguration(zaid, configName);
			if (clientId == null) {
				String[] scopes = scope.split(",");
				String[] redirectUrls = redirectUrl.split(",");
				List<String> userDetails=   ClientPortalUtil.getUserDetailsFromSubDomain(domain);
				Long scopeid = 0L;
				if(userDetails.size() > 0)	{
					scopeid = userDetails.get(0) != null ? Long.parseLong(userDetails.get(0)) : 0L;
				}
				else	{
					HashMap<String, String> domainMap = DomainUtil.getCustomDomainDetailsFromURL(domain);
					scopeid = (domainMap.size() > 0 && domainMap.get("SHAREDBY") != null) ? Long.parseLong(domainMap.get("SHAREDBY")) : 0L;
				}
				String adminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeid) != null ? Long.toString(SpaceUtil.getAdminZuidForSpaceId(scopeid)) : "";
				VOMap<String> clientDetails = clientPortal.addNewOAuthClient(zaid, adminZuid, clientName, domain, redirectUrls, scopes, type);
				if (clientDetails != null && clientDetails.size() > 0) {
					LOGGER.log(Level.SEVERE, "Client Detail map received, size : {0}", clientDetails.size());
					Map<String, ?> dataMap = clientDetails.getData();
					if (dataMap != null && dataMap.containsKey("DATA_MAP")) {
						String op = (String) dataMap.get("DATA_MAP");
						// The raw DATA_MAP string is stored unchanged, with no redirect_uri added.
						boolean isClientIDRegistered = clientPortal.addClientPortalConfiguration(zaid, configName, op);
						if (isClientIDRegistered){
							clientId = op;
						}
						LOGGER.log(Level.SEVERE, "client id Added with the config name {0} ::: {1}", new Object[] { configName, isClientIDRegistered });
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting ClientPortalAPI", e);
		}
		return clientId;
	}
	
	/**
	 * Returns true only when the string is non-empty, passes the Base64 check and parses as an
	 * X.509 certificate. Any parse failure returns false.
	 */
	public static  boolean isValidCertificate(String publicKey) {
		if ( !IAMUtil.isValid(publicKey)) {return false;}
		// The key may arrive with literal backslash-n pairs, for example from JSON. These become
		// real newlines so the certificate text can be parsed.
		publicKey = publicKey.replaceAll("\\\\n", "\n");
		if (IAMUtil.checkIfBase64Encoded(publicKey)) {
			try (ByteArrayInputStream bis = new ByteArrayInputStream(publicKey.getBytes())) {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				cf.generateCertificate(bis);
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the emails of client users known to IAM that have no local MyUsers row. Only each
	 * user's first email is taken, and users repeating a zuid collapse to one entry. A null user
	 * array gives an empty list.
	 */
	public static List<String> existingPortalUsers (Long clientZAID,String acpSecret,String[] emailIds) throws ResourceException,DataAccessException  {
    	List<String> existingEmailIdList = new ArrayList<String>();
    	AccountsProto.Account.User[] existingUsers =  CreatorIAMUtil.getClientUsers(clientZAID.toString(), acpSecret,emailIds);
    	Map<Long,String> userDetails = new HashMap<Long,String>();
		if (existingUsers != null) {
            for (AccountsProto.Account.User existingUser : existingUsers) {
    			AccountsProto.Account.User.UserEmail userEmail = existingUser.getUserEmail(0);
                String emailId = userEmail.getEmailId();
                userDetails.put(Long.parseLong(existingUser.getZuid()),emailId);
            }
            Set<Long> keys = userDetails.keySet();
            SelectQuery myUsersQry = new SelectQueryImpl(new Table("MyUsers"));
            ArrayList<Column> columnList = new ArrayList<Column>();
            columnList.add(new Column("MyUsers","USER_ID" ));
            columnList.add(new Column("MyUsers","ZUID"));
            myUsersQry.addSelectColumns(columnList);
            // The criteria matches MyUsers.ZUID against the zuids returned by IAM.
            myUsersQry.setCriteria(new Criteria(new Column("MyUsers","ZUID"), (Object[])(keys.toArray()), 8));
            DataObject myUsersdobj = ZohoCreatorUtil.getPersistence().get(myUsersQry);
            // drop the users that are already known locally; the rest are returned
            if(myUsersdobj.containsTable("MyUsers")){
                Iterator rows = myUsersdobj.getRows("MyUsers");
                while(rows.hasNext()){
                    Row currentrow = (Row) rows.next();
                    Long zuid = (Long) currentrow.get("ZUID");
                    userDetails.remove(zuid);
                }
            }
            for(Map.Entry<Long, String> userDetailsValues:userDetails.entrySet()){
                existingEmailIdList.add(userDetailsValues.getValue());
            }
    	}
    	return existingEmailIdList;
    }
	
	public static void updateAdminEmailIdInCustomerPortal(String loginUserEmail, HttpServletRequest request, String scopeId,Long zuid){
		try{
		    SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		    query.addSelectColumn(new Column(null, "*"));
		    query.addJoin(new Join("Customer_Portals","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
		    query.addJoin(new Join("Customer_Portals","MyUsers",new String[]{"ADMINISTRATOR"},new String[]{"USER_ID"},2));
		    Criteria portalCri = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		    portalCri = portalCri.and(new Criteria(new Column("MyUsers", "ZUID"),zuid, 0));
		    query.setCriteria(portalCri);
		    DataObject dataObject = ZohoCreatorUtil.getPersistence(scopeId).get(query);
		    if(dataObject.isEmpty()==false){
		    	// Every portal that this zuid administers gets its reset-password template rebuilt
		    	// and re-registered with IAM. An exception stops the loop, and the remaining
		    	// portals keep their old template.
		    	Iterator portalIterator = dataObject.getRows("Customer_Portals");
	            while(portalIterator.hasNext()){
	                Row portalRow = (Row) portalIterator.next();
	                Long webapplicationId = (Long) portalRow.get("APPLICATION_ID");
	                Long portalId = (Long) portalRow.get("IAM_PORTAL_ID");
	                Row webappRow = dataObject.getRow("WebApplication",new Criteria(new Column("WebApplication", "APPLICATION_ID"), webapplicationId, 0));
	                String appLinkName = (String) webappRow.get("LINK_NAME");
	                String serviceLangParam = getServiceLanguageParam(appLinkName,scopeId);
	                JSONObject contentJson = getEmailTemplateJson(appLinkName,TEMPLATE_RESET_PASS,request);
	                // The sender and reply-to fall back to the logged-in user's email when the
	                // portal has none set.
	                contentJson.put("sender", portalRow.get("FROM_EMAIL")!=null?(String) portalRow.get("FROM_EMAIL"):loginUserEmail);
	        		contentJson.put("replyto", portalRow.get("REPLYTO_EMAIL")!=null?(String) portalRow.get("REPLYTO_EMAIL"):loginUserEmail);
	        		String message = contentJson.getString("message");
	        		String subject = contentJson.getString("subject");
	        		// map the template placeholders to the IAM template variables
	        		subject = subject.replaceAll("\\{Portal.", "\\{rebrand.");
	        		subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
	        		subject = subject.replaceAll("\\{User.", "\\{ztpl.");
	        		message = replaceLinkFieldValues(message);
	        		HashMap<String,Object> valueMap = new HashMap<>();
	        		valueMap.put("Link.RESET_PASSWORD_URL", "${rebrand.DOMAIN_NAME}/accounts/${ztpl.URI}&serviceurl=${rebrand.DOMAIN_NAME}/&_sh=false"+serviceLangParam);
	        		// Link.RESET_PASSWORD_URL must be filled in before the "{Link." rewrite below.
	        		// Once rewritten, the placeholder would read {rebrand.RESET_PASSWORD_URL} and
	        		// no longer match the valueMap key.
	        		message = ContentGenerationUtil.getInstance().getValueString(valueMap,message);
	        		message = message.replaceAll("\\{Portal.", "\\{rebrand.");
	        		message = message.replaceAll("\\{Link.", "\\{rebrand.");
	                message = message.replaceAll("\\{User.", "\\{ztpl.");
	                contentJson.put("subject", subject);
	                contentJson.put("message", message);
	                CreatorIAMUtil.addTemplate(portalId.toString(), "reset_password_mail", contentJson);
	            }
		    }
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Error while updating email id in IAM "+e.getMessage());
		}
	}

	    /**
	     * The favicon is chosen in this order: the app-level icon, then the account's FAV_ICON
	     * served through DownloadLogo.do, then the default favicon. The default is used only on
	     * portal domains matching either portal domain pattern.
	     */
	    public static String getFaviconUrl(HttpServletRequest request, String sharedBy, String appLinkName) throws Exception {
		// The scheme follows the incoming request, so an http request yields an http logo URL.
		String serverUrl= request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername");
		String favIconSRC = ClientPortalUtil.getFavIconPath(request,sharedBy,appLinkName);
		if(favIconSRC=="") {
			DataObject userSettingsDO = BusinessUtil.getUserSettings(sharedBy);
			Row userSettingsRow = userSettingsDO.getRow("UserSettings");
			if(userSettingsRow != null) {
				String favIcon =((String)userSettingsRow.get("FAV_ICON"));
				if(favIcon != null && !"".equals(favIcon)) {
			    	favIconSRC = serverUrl + "/DownloadLogo.do?sharedBy=" + sharedBy + "&filepath=/" + (String)userSettingsRow.get("FAV_ICON");
				}
			}
			if(favIconSRC=="" && DomainUtil.isPortalDomain(request.getServerName()) && ( request.getServerName().endsWith(DEFAULT_PORTAL_DOMAIN) || request.getServerName().endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ) ) {
		    	favIconSRC = ZohoCreatorUtil.getFavIconPath(request);
			}
		}
		return favIconSRC;
	}

  /**
   * The limit is checked against the number of addresses that pass validation plus the number
   * already registered on the portal. For example, 3 valid addresses of which 1 already exists
   * gives 4. The counts are widened to long before adding.
   */
  public static void isCustomersExceeded(String appLinkName,String[] emails) throws Exception {
    DataObject webDobj=getCustomerPortalDobj(appLinkName, null);
    Row webRow=webDobj.getRow("WebApplication",ZCCriteria.get(new Column("WebApplication","LINK_NAME"),appLinkName,0));
    Row row=webDobj.getRow("Customer_Portals", webRow);

    if(row!=null){
      Long clientZAID=(Long) row.get("IAM_PORTAL_ID");
      String acpSecret=(String) row.get("ACPSECRET");
      Long adminUserId=(Long) row.get("ADMINISTRATOR");
      // Existing users are looked up from the unfiltered input, before getValidEmails replaces the
      // array.
      List<String> existingEmailIdList=existingPortalUsers(clientZAID,acpSecret,emails);
      String[] existingEmailIds=new String[existingEmailIdList.size()];
      existingEmailIds=existingEmailIdList.toArray(existingEmailIds);
      // From here on, emails holds only the addresses the portal accepts, so its length can be
      // smaller than the input.
      emails=CreatorIAMUtil.getValidEmails(clientZAID.toString(),acpSecret, emails);
      long requestedEmailCount=((long)emails.length+(long)existingEmailIds.length);
      checkPortalUserLimit((long)requestedEmailCount);
    }
  }
  
  /**
   * Counts active users matching the role criterion whose email domain appears in
   * getUserEmailDomainsList. Any failure is logged and the count reached so far is returned, so a
   * query error yields 0 rather than an exception.
   */
  public static Integer restrictedCustomersCount(String scopeId) throws Exception {
    Integer count=0;
    SelectQuery select=new SelectQueryImpl(new Table("MyAppUsers"));
    select.addSelectColumn(new Column("MyUsers","USER_ID"));
    select.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
    select.addJoin(new Join("MyAppUsers","MyUsers",new String[]{"USER_ID"} , new String[]{"USER_ID"}, 2));
    select.addJoin(new Join("MyAppUsers","WebApplication",new String[]{"APPLICATION_ID"} , new String[]{"APPLICATION_ID"}, 2));
    Criteria roleCri= new Criteria(new Column("MyUsers","ROLE"),"6",0);
    roleCri=roleCri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0));
    roleCri=roleCri.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
    select.setCriteria(roleCri);
    try {
      List<String> userDomains=ClientPortalUtil.getUserEmailDomainsList();
      DataObject usersdobj=ZohoCreatorUtil.getPersistence(scopeId).get(select);
      Iterator rows=usersdobj.getRows("MyUsers");
      while (rows.hasNext()) {
        Row row=(Row)rows.next();
        String mail=(String) row.get("EMAIL_ID");
        String domain=ShareUtil.getDomainName(mail);
        if(userDomains.contains(domain)){
          count++;
        }
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return count;
  }
  
  /**
   * Returns false when the application has no portal. Otherwise it returns the stored
   * SELF_REGISTRATION value unchanged.
   */
  public static Boolean isPortalSelfSignupAllowed(String appLinkName,String sharedBy) throws Exception {
    Boolean isSelfSignupAllowed=false;
    DataObject portalDob=getCustomerPortalDobj(appLinkName,sharedBy);
    if(!portalDob.isEmpty()){
      Row row=portalDob.getRow("Customer_Portals");
      isSelfSignupAllowed=(Boolean)row.get("SELF_REGISTRATION");
    }
    return isSelfSignupAllowed;
  }
  
  /**
   * Only the admin's own address or an address whose verification row has STATUS 1 is accepted.
   * Both FROM_EMAIL and REPLYTO_EMAIL are set to it, whichever of the two types was requested.
   * Every failure, an unknown emailType included, ends in false, so callers cannot tell rejection
   * from error.
   */
  public static boolean changeFromAndReplyTo(String email, String emailType,String appLinkName, HttpServletRequest request) throws Exception {
    try {
      DataObject dobj=getCustomerPortalDobj(appLinkName,null);
      Row portalRow=dobj.getRow("Customer_Portals");
      Long adminUserId=(Long) portalRow.get("ADMINISTRATOR");
      String adminEmail=ZCAccountUsers.getInstance().getEmailId(adminUserId);
      
      Row verifiedEmailRow=AppCreatorUtil.getPersistence().get("Verified_Email_Address", new Criteria(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), email, 0)).getRow("Verified_Email_Address");
      
      if("fromEmail".equals(emailType) || "replytoEmail".equals(emailType)){
        if((adminEmail !=null && adminEmail.equals(email)) || (verifiedEmailRow != null && (1==((Integer) verifiedEmailRow.get("STATUS"))))){
          portalRow.set("FROM_EMAIL",email);
          portalRow.set("REPLYTO_EMAIL",email);
          dobj.updateRow(portalRow);
          ZohoCreatorUtil.getPersistence().update(dobj);
          // Template types 1 to 3 are regenerated after the save so that the stored notifications
          // pick up the new sender.
          for (int type = 1; type <= 3; type++) {
            JSONObject contentJson=ClientPortalUtil.getEmailTemplateJson(appLinkName,type, request);
            ClientPortalUtil.updatePortalEmailNotifications(appLinkName, type, (String)contentJson.get("subject"), (String) contentJson.get("message"),AppCreatorUtil.getZohoSpaceId().toString(),CreatorIAMUtil.getCurrentZuid().toString());
          }
          return true;
        }
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return false;
  }
  
  /**
   * Only the first portal row is used. Errors are logged and rethrown, unlike the other helpers
   * here.
   */
  public static void updateResetPasswordUrl(String appLinkName) throws Exception{
    try {
      String sharedBy=String.valueOf(AppCreatorUtil.getZohoSpaceId());
      String serviceLangParam = getServiceLanguageParam(appLinkName, sharedBy);
      DataObject dataObject = getCustomerPortalDobj(appLinkName, sharedBy);
      if(!dataObject.isEmpty()){
        Iterator<Row> portalIterator = dataObject.getRows("Customer_Portals");
        if(portalIterator.hasNext()){
          Row portalRow = portalIterator.next();
          Long portalId = (Long) portalRow.get("IAM_PORTAL_ID");
          JSONObject contentJson = getEmailTemplateJson(appLinkName, TEMPLATE_RESET_PASS, SecurityUtil.getCurrentRequest());
          String message = contentJson.getString("message");
          String subject = contentJson.getString("subject");
          subject = subject.replaceAll("\\{Portal.","\\{rebrand.");
          subject = subject.replaceAll("\\{Link.","\\{rebrand.");
          subject = subject.replaceAll("\\{User.","\\{ztpl.");
          // The RESET_PASSWORD_URL value must be substituted while the message still uses the
          // Link. prefix. After the rewrite below, the key in valueMap would no longer match.
          message = replaceLinkFieldValues(message);
          HashMap<String,Object> valueMap = new HashMap<>();
          // The ${rebrand...} and ${ztpl...} parts are left as placeholders in the stored
          // template. serviceLangParam is appended at the end and may be empty.
          valueMap.put("Link.RESET_PASSWORD_URL", "${rebrand.DOMAIN_NAME}/accounts/${ztpl.URI}&serviceurl=${rebrand.DOMAIN_NAME}/&_sh=false"+serviceLangParam);
          message = ContentGenerationUtil.getInstance().getValueString(valueMap, message);
          message = message.replaceAll("\\{Portal.","\\{rebrand.");
          message = message.replaceAll("\\{Link.","\\{rebrand.");
          message = message.replaceAll("\\{User.","\\{ztpl.");
          contentJson.put("subject", subject);
          contentJson.put("message", message);
          CreatorIAMUtil.addTemplate(portalId.toString(), "reset_password_mail", contentJson);
        }
      }
    } catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Error while updating reset password template url");
      throw e;
    }
  }

  /**
   * The values "browser", "user" and "userchoice" add no parameter, and any other value is
   * appended as is. Errors are logged and yield the empty string, so callers can always
   * concatenate the result.
   */
  public static String getServiceLanguageParam(String appLinkName, String sharedBy) {
    String param = "";
    try {
      String language = "";
      if(sharedBy != null){
        ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        language = zcBean.getApplication(appLinkName).getLangaugeWithLogin();
      }
      if(!"browser".equals(language) && !"user".equals(language) && !"userchoice".equals(language)){
        param = "&service_language="+language;
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return param;
  }
  
  /**
   * Returns null when the application has no portal or the column is unset.
   */
  public static Long getPortalSignupNotifRecipient(Long appId) throws Exception {
    Long signupNotifRecipient=null;
    DataObject portalDobj=getCustomerPortalDobj(appId,null);
    if (portalDobj!=null && !portalDobj.isEmpty()) {
      Row portalRow=portalDobj.getFirstRow("Customer_Portals");
      signupNotifRecipient=(Long) portalRow.get("NOTIFY_SIGNUP_TO");
    }
    return signupNotifRecipient;
  }
  
  /**
   * Points signup notifications back to the application owner, for example when the current
   * recipient can no longer receive them.
   */
  public static void resetPortalSignupNotifRecipient(Long appId) throws Exception {
    DataObject portalDobj=getCustomerPortalDobj(appId,null);
    if (portalDobj!=null && !portalDobj.isEmpty()) {
      LOGGER.log(Level.SEVERE, "Resetting Signup Notification recipient to App Admin");
      Row portalRow=portalDobj.getFirstRow("Customer_Portals");
      portalRow.set("NOTIFY_SIGNUP_TO",MetaManagerBeanImpl.getInstance().getResource(appId).getApplicationOwner().getUserId());
      portalDobj.updateRow(portalRow);
      AppCreatorUtil.getPersistence().update(portalDobj);
    }
  }
  
  /**
   * The early return avoids an IN criterion with no values. Matching portals are reset to their
   * application owner, and all changes are written in one update after the loop.
   */
  public static void resetIfPortalSignupNotifRecipient(List<Long> updatedUserIds) throws Exception {
    if(updatedUserIds.isEmpty()){
      return;
    }
    SelectQuery selectQuery=new SelectQueryImpl(new Table("Customer_Portals"));
    selectQuery.addSelectColumn(new Column("Customer_Portals","PORTAL_ID"));
    selectQuery.addSelectColumn(new Column("Customer_Portals","APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Customer_Portals","NOTIFY_SIGNUP_TO"));
    selectQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Application_Owner","APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Application_Owner","USER_ID"));
    
    Join join=new Join("Customer_Portals","WebApplication",new String[] { "APPLICATION_ID" },new String[] { "APPLICATION_ID" }, 1);
    selectQuery.addJoin(join);
    selectQuery.addJoin(new Join("WebApplication","Application_Owner",new String[] { "APPLICATION_ID" }, new String[] {"APPLICATION_ID" },1));
    Criteria crit=AppCreatorUtil.filterAllExcludableAppsCriteria();
    crit=crit.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"),Integer.valueOf(4), 1)).and(ZCCriteria.get(new Column("Customer_Portals","NOTIFY_SIGNUP_TO"),updatedUserIds.toArray(), 8));
    selectQuery.setCriteria(crit);
    DataObject portalDobj=AppCreatorUtil.getPersistence().get(selectQuery);
    if (portalDobj!=null && !portalDobj.isEmpty()) {
      Iterator<Row> rows=portalDobj.getRows("Customer_Portals");
      while (rows.hasNext()) {
        Row portalRow=rows.next();
        Long appId=(Long) portalRow.get("APPLICATION_ID");
        // The owner row comes from the same result set, matched by application id, so no query is
        // made per portal.
        Row appOwnerRow=portalDobj.getRow("Application_Owner",ZCCriteria.get(new Column("Application_Owner","APPLICATION_ID"),appId, 0));
        Long appOwnerId=(Long) appOwnerRow.get("USER_ID");
        portalRow.set("NOTIFY_SIGNUP_TO",appOwnerId);
        portalDobj.updateRow(portalRow);
        LOGGER.log(Level.SEVERE, "Resetting Signup Notification recipient to App Admin for appId: {0}",new Object[] { appId });
      }
      AppCreatorUtil.getPersistence().update(portalDobj);
    }
  }

  /**
   * Returns true only when the given domain equals the stored portal domain exactly
   * (case-sensitive) and that domain is verified. Without a stored domain, the account SUBDOMAIN
   * is joined to DEFAULT_PORTAL_DOMAIN with no separator added.
   */
  public static boolean isTrustedPortalDomain(String domain, String appLinkName) throws Exception {
    String dbDomainName = "";
    DataObject portalObj = getCustomerPortalDobj(appLinkName, null);
    if(portalObj != null && !portalObj.isEmpty()) {
      Row portalRow = portalObj.getRow("Customer_Portals");
      if(portalRow != null && portalRow.get("DOMAIN") != null) {
        Long domainId = (Long)portalRow.get("CUSTOM_DOMAIN");
        DataObject myDomainDobj = AppCreatorUtil.getCachedPer().get("My_Domains", ZCCriteria.get(new Column("My_Domains","MY_DOMAIN_ID"),domainId, 0));
        if(myDomainDobj != null && !myDomainDobj.isEmpty()) {
          Row myDomainRow = myDomainDobj.getRow("My_Domains");
          dbDomainName = (String)myDomainRow.get("DOMAIN_NAME");
        }
      }
      else {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Info"));
        selectQuery.addSelectColumn(new Column ("Account_Info","ACCOUNT_ID"));
        selectQuery.addSelectColumn(new Column ("Account_Info","SUBDOMAIN"));
        DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
        Row infoRow = dobj.getFirstRow("Account_Info");
        dbDomainName = (String)infoRow.get("SUBDOMAIN")+DEFAULT_PORTAL_DOMAIN;
      }
      return (domain.equals(dbDomainName) && isVerifiedDomain(dbDomainName));
    }
    return false;
  }
  
  /**
   * Domains under either platform portal pattern count as verified without a lookup. Any other
   * domain needs ZID details that report it as a verified custom domain, and otherwise yields
   * false.
   */
  public static boolean isVerifiedDomain(String domainName) throws Exception {
    if(!domainName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) && !domainName.endsWith(DEFAULT_PORTAL_DOMAIN)){
      ZIDDetails zidDetails=PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(domainName);
      if(zidDetails!=null){
        return zidDetails.isZCCustomDomainVerified(domainName);
      }
      return false;
    }
    return true;
  }

  /**
   * Accepts the iframe only when its host matches, ignoring case, the current server, the IAM
   * server or the portal accounts host. The accounts host is fixed on the "cn" setup. Malformed
   * URLs are logged and rejected.
   */
  public static boolean isAcceptablePortalIframeUrl(String iframeUrl, HttpServletRequest request) {
    try {
      String iframeDomain = new URL(iframeUrl).getHost();
      String accountsDomain = new URL(IAMProxy.getIAMServerURL()).getHost();
      String accountsPortalDomain = DataModelConstants.ZC_SETUPNAME.equals("cn") ? "accounts.zohoportal.com.cn" : new URL(IAMProxy.getClientServerURL()).getHost();
      if(iframeDomain.equalsIgnoreCase(request.getServerName()) || iframeDomain.equalsIgnoreCase(accountsDomain) || iframeDomain.equalsIgnoreCase(accountsPortalDomain)){
        return true;
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return false;
  }

  /**
   * federatedLoginIAMType must be assigned before this is called, or containsKey throws. Unknown
   * types are ignored silently. Enabling federation also turns on portal signup.
   */
  public static void enableFederatedLogin(String appLinkName, String clientId, String clientSecret, String type) throws Exception {
    Customer_Portals portalObj=MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getCustomerPortalEntity();
    if(portalObj!=null){
      String zaid=portalObj.getIamPortalId().toString();
      if(federatedLoginIAMType.containsKey(type)){
        Integer loginType=federatedLoginIAMType.get(type);
        ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(zaid);
        portalAPI.enableThirdPartyFederation(zaid,clientId, clientSecret, loginType);
        portalAPI.addClientPortalConfiguration(zaid, "allow.signup", "true");
      }
    }
  }

  /**
   * Unknown types are ignored. Signup configuration is not reverted here.
   */
  public static void disableFederatedLogin(String appLinkName, String type) throws Exception {
    Customer_Portals portalObj=MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getCustomerPortalEntity();
    if(portalObj!=null){
      String zaid=portalObj.getIamPortalId().toString();
      if(federatedLoginIAMType.containsKey(type)){
        Integer loginType=federatedLoginIAMType.get(type);
        ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(zaid);
        portalAPI.disableThirdPartyFederation(zaid, loginType);
      }
    }
  }

  public static boolean isFederatedLoginEnabled(long zaid, long workspaceId) throws Exception {
    com.zoho.creator.authz.iam.IAMClientPortal portalApi = com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl.getInstance().getClientPortal(zaid, workspaceId);
    List<?> enabledIDPs = portalApi.getEnabledFederatedIDPs();
    return enabledIDPs != null && !enabledIDPs.isEmpty();
  }

  /**
   * Federation counts as enabled when the key "client.<type>.clientId" exists, for example
   * "client.google.clientId". A null zaid yields false.
   */
  public static boolean isFederatedLoginEnabled(String zaid, String type) throws Exception {
    String clientIdKey = "client."+type+".clientId";
    if(zaid!=null){
      ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(zaid);
      return portalAPI.getClientPortalConfiguration(zaid, clientIdKey)!=null;
    }
    return false;
  }

  /**
   * Covers only google and facebook. LinkedIn is checked by isLinkedInLoginEnabled.
   */
  public static boolean isFederatedLoginEnabled(String zaid) throws Exception {
    return isFederatedLoginEnabled(zaid,"google") || isFederatedLoginEnabled(zaid,"facebook");
  }

  public static boolean isLinkedInLoginEnabled(String zaid ) throws Exception {
    if(zaid!=null){
      ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(zaid);
      return portalAPI.getClientPortalConfiguration(zaid, "client.linkedin.clientId")!=null;
      
    }
    return false;
  }
  
  /**
   * Keys whose value would be empty are left out, so callers must test for presence. On the
   * default portal domain the app link name is everything after the last '/', for example "orders"
   * from ".../orders". Other hosts are resolved through their custom-domain details.
   */
  public static Map<String,String> getAppDetailsFromPortalUrl(String portalUrl) throws Exception{
    Map<String, String> details=new HashMap<String, String>();
    URL url=new URL(portalUrl);
    String domain=url.getHost();
    String sharedBy="";
    String appLinkName="";
    String sharedByDisp="";
    String subdomain="";
    if (domain.endsWith(DEFAULT_PORTAL_DOMAIN)) {
      subdomain = getSubDomainFromServerName(domain);
      List<String> userDetails = getUserDetailsFromSubDomain(subdomain);
      if (!userDetails.isEmpty()) {
        // Index 0 holds the owner id and index 1 the display name.
        sharedBy = userDetails.get(0);
        sharedByDisp = userDetails.get(1);
      }
      int index=portalUrl.lastIndexOf('/');
      if(index!=-1){
        appLinkName=portalUrl.substring(index+1);
      }
    }
    else{ // Portal Acc or Custom Domain
      ZIDDetails zidDetails=PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(domain);
      if(zidDetails!=null){
        sharedBy=String.valueOf(zidDetails.getZid());
        sharedByDisp=zidDetails.getScreenName();
        subdomain=zidDetails.getSubDomain();
        HashMap<String, String> domainDetails=getDomainDetailsForPortalAccount(domain,sharedBy);
        if(!domainDetails.isEmpty()){
          appLinkName=domainDetails.get("portalName");
        }
      }
    }
    if(!"".equals(sharedBy)){
      details.put("sharedBy", sharedBy);
    }
    if(!"".equals(appLinkName)){
      details.put("appLinkName", appLinkName);
    }
    if(!"".equals(sharedByDisp)){
      details.put("sharedByDisp", sharedByDisp);
    }
    if(!"".equals(subdomain)){
      details.put("subdomain", subdomain);
    }
    return details;
  }
  
  /**
   * Writes directly, without loading rows, and affects every Customer_Portals row of the
   * application.
   */
  public static void updateDefaultProfile(Long appId,Long profileId) throws Exception {
    UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
    updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));
    updateQuery.setUpdateColumn("DEFAULT_PROFILE_ID", profileId);
    AppCreatorUtil.getPersistence().update(updateQuery); 
    
  }

	public static void updateFavIcon(ZCApplication zcApp, File file)throws Exception
	{
		CreatorFileAPI fileAPI=CreatorFileAPI.getInstance();
		try (InputStream istream=new FileInputStream(file))
		{
		Customer_Portals portalObj = zcApp.getCustomerPortalEntity();
		Long currentIconPath = portalObj.getFavIcon();
		Long iconFileId = 0l;
		// An existing favicon is overwritten under the same file id, so FAV_ICON needs no update.
		// Only a new file's id is written to the portal row.
		if(currentIconPath!=null)
		{
			fileAPI.updateFile(currentIconPath, istream, CreatorIAMUtil.getCurrentZuid());
		}
		else
		{
			iconFileId = fileAPI.addFile(istream, file.getName(), "Portal Favicon", "image/x-icon", "ico",CreatorIAMUtil.getCurrentZuid().longValue(),false);
			UpdateQuery iconUpdateQry = new UpdateQueryImpl("Customer_Portals");
			iconUpdateQry.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), zcApp.getApplicationId(), 0));
			iconUpdateQry.setUpdateColumn("FAV_ICON", iconFileId);
			AppCreatorUtil.getPersistence().update(iconUpdateQry);
		}
		}
	}


	/**
	 * Returns "" when the app has no portal or no favicon. The URL carries the favicon file id as
	 * its filePath parameter.
	 */
	public static String getFavIconPath(HttpServletRequest req, String appOwner, String appLinkName)throws Exception
	{
		String filePath = "";
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBeanST(appOwner);
		ZCApplication zcApp = zcBean.getApplication(appLinkName);
		Customer_Portals portalObj = zcApp.getCustomerPortalEntity();
		if(portalObj!=null)
		{
			Long currentIconPath = portalObj.getFavIcon();
			if(currentIconPath != null)
			{
				// Development setups serve on port 9000, so the port is added to the host.
				String ps=LiveUtil.IS_DEVELOPMENT_SETUP?":9000":"";
				filePath = req.getScheme()+"://"+req.getServerName()+ps+"/"+appOwner+"/"+appLinkName+"/downloadPortalFavIcon?filePath="+currentIconPath;
			}
		}
		return filePath;
	}
	
	public static void deleteFavIcon(ZCApplication zcApp) throws Exception
	{
		CreatorFileAPI fileAPI=CreatorFileAPI.getInstance();
		Customer_Portals portalObj = zcApp.getCustomerPortalEntity();
		Long currentIconPath = portalObj.getFavIcon();
		if(currentIconPath != null)
		{
			// The file is deleted before FAV_ICON is cleared, so the column is nulled only after
			// deleteFile returns without throwing.
			fileAPI.deleteFile(currentIconPath);
			UpdateQuery iconUpdateQry = new UpdateQueryImpl("Customer_Portals");
			iconUpdateQry.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), zcApp.getApplicationId(), 0));
			iconUpdateQry.setUpdateColumn("FAV_ICON", null);
			AppCreatorUtil.getPersistence().update(iconUpdateQry);
		}
	}
	
	/**
	 * Returns "" when the app has no portal. Otherwise the subdomain comes from the custom
	 * domain's name, or from the account's client subdomain when there is no custom domain.
	 */
	public static String getPortalSubdomain(String appLinkName, String sharedBy)throws Exception{
		String portalSubDomain = "";
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBeanST(sharedBy);
		ZCApplication zcApp = zcBean.getApplication(appLinkName);
		Customer_Portals portalObj = zcApp.getCustomerPortalEntity();
		if (portalObj != null) {
			if (portalObj.getCustomDomain() != null) {
				Long domainId = portalObj.getCustomDomain();
				DataObject myDomainsDobj = AppCreatorUtil.getReadPersistence(sharedBy).get("My_Domains",ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId,0));
				Row domainRow = myDomainsDobj.getRow("My_Domains");
				portalSubDomain = getSubDomainFromServerName((String)domainRow.get("DOMAIN_NAME"));
			} else {
				portalSubDomain = zcBean.getAccount().getClientSubDomain();
			}
		}
		return portalSubDomain;
	}
	public static String getPortalURL(Long appId)throws Exception{
                    
            String portalUrl="";
            String ps=LiveUtil.IS_DEVELOPMENT_SETUP?":9000":"";
            ZCApplication  zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
            Customer_Portals portalObj = zcApp.getCustomerPortalEntity();
    		
            if(portalObj != null){
            	String domain = "";
            	if(portalObj.getCustomDomain()!=null){
            		Long domainId = portalObj.getCustomDomain();
            		DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains",ZCCriteria.get(new Column("My_Domains","MY_DOMAIN_ID"),domainId,0));
            		Row myDomainRow = myDomainDobj.getRow("My_Domains");
            		domain = (String)myDomainRow.get("DOMAIN_NAME");
            		portalUrl = "https://"+domain+ps;
            	}else{
            		ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
            		portalUrl = "https://"+account.getClientSubDomain()+DEFAULT_PORTAL_DOMAIN+ps+"/portal/"+zcApp.getApplicationLinkName();
            	}
            }
            return portalUrl;            
   }
	
	 public static boolean isPageCustomisationEditRequest(HttpServletRequest request)throws Exception{
		 // The parameter only counts when it parses as "true", in any letter case. Any other
		 // value, or no value, falls back to the URI check.
		 return (request.getRequestURI().contains("customerportal/editHomePage") || (request.getParameter("isCustomerPortal") != null  && Boolean.parseBoolean(request.getParameter("isCustomerPortal"))));
	 }
	 
	 public static List<String> getSpacePortalUrls(Long[] spaceAppIds)throws Exception{
		 
	 
		 List<String> portalUrls = new ArrayList<String>();
		 ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();		 
		 String portaldomain = account.getClientSubDomain();
		 SelectQuery portalsqry = new SelectQueryImpl(new Table("Customer_Portals"));
		 portalsqry.addSelectColumn(new Column(null, "*"));
		 portalsqry.addJoin(new Join("Customer_Portals", "My_Domains", new String[] {"CUSTOM_DOMAIN"}, new String[] {"MY_DOMAIN_ID"}, 1));
		 portalsqry.setCriteria(ZCCriteria.get(new Column("Customer_Portals",
				 "APPLICATION_ID"), spaceAppIds,8));
		 DataObject dataObject = ZohoCreatorUtil.getPersistence().get(portalsqry);
		 Iterator portalRows = dataObject.getRows("Customer_Portals");
		 while(portalRows.hasNext())
		 {
			 Row row = ((Row)portalRows.next());
			 // A row with a DOMAIN value replaces the subdomain used to build this row's URL and
			 // every later row's.
			 portaldomain = row.get("DOMAIN")!=null?getSubDomainFromServerName(row.get("DOMAIN").toString()):portaldomain;
			 String portalDomainPattern =DEFAULT_PORTAL_DOMAIN;
			 String customDomainURL="https://"+portaldomain +portalDomainPattern;
			 // Only portals with a custom domain take their host from the joined My_Domains row
			 // and pick the scheme from the permission bits; the rest always get https on the
			 // default portal domain.
			 if(row.get("CUSTOM_DOMAIN")!=null)
			 {
				 Row domainrow = dataObject.getRow("My_Domains",row);
				 customDomainURL = (String)domainrow.get("DOMAIN_NAME");
				 // PERMISSIONS is stored as a hex string, so "9" parses to 9, which has the 0x8
				 // bit set and yields https, while "1" gives 1 and yields http.
				 Integer permissions =Integer.parseInt((String) row.get("PERMISSIONS"), 16);
				 // Domains ending in the unique-subdomain portal pattern always get https,
				 // whatever the permission bit says.
				 boolean alwaysSecure = customDomainURL.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN)?true:(permissions & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE;
				 if(alwaysSecure)
				 {
					 customDomainURL = "https://"+customDomainURL;
				 }
				 else
				 {
					 customDomainURL = "http://"+customDomainURL;
				 }
			 }
			 portalUrls.add(customDomainURL);
		 }
		 return portalUrls;
	 }
	 /**
	  * Returns false only after an error page has been forwarded, so callers must stop writing the
	  * response. It returns true when there is no portal, no current user, federated login is off,
	  * or the user already has a status.
	  */
	 public static boolean checkAndAddCurrentPortalUser(String _appLinkName,String appOwner,HttpServletRequest request)throws Exception{
		 String clientZaid = null;
		 CreatorUser user = CreatorIAMUtil.getCurrentUser();
		 ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", appOwner);
		 ZCApplication zcApplication = zcBean.getApplication(_appLinkName);
		 Customer_Portals portalObj = zcApplication.getCustomerPortalEntity();
		 if(portalObj != null)
		 {	  
			 clientZaid = portalObj.getIamPortalId().toString();
			 boolean isFederatedLoginEnabled = isFederatedLoginEnabled(clientZaid);  
			 boolean isPortalUserIAccAdded = true;
			 if(user!=null && isFederatedLoginEnabled){
				 HashMap<String, String> userAppession = getUserDetails(appOwner, user.getZUID());
				 // The user counts as already added only when the details map holds a non-null
				 // "status".
				 isPortalUserIAccAdded = userAppession.get("status")!=null;
				 if(!isPortalUserIAccAdded){
					 boolean isPortalSelfRegistration = isPortalSelfSignupAllowed(_appLinkName,appOwner);
					 if(!isPortalSelfRegistration){
						// When self-signup is off, the current user's client record under this
						// portal id is removed before the error page is shown.
						CreatorIAMUtil.deleteClientUsers(clientZaid, user.getZUID());
						request.setAttribute("ErrorMessage", getTranslatedValue("Miscellaneous.zc.settings.portal.authentication.signupunavailable", request, "zc.settings.portal.authentication.signupunavailable"));
						forwardToRespectivePage(clientZaid);
						return false;
					 }
					 // Reads the scope from the thread-bound authorization variables, so this only
					 // works inside a request that has them set.
					 boolean  isOrg = ((Variables)AuthUtil.variables.get()).getScope().isOrg();					 
					 try{
						 addPortalUsersThroughFedLogin(_appLinkName, user, isOrg,appOwner);
						}catch (LimitationException e)
						{
						 request.setAttribute("ErrorMessage", getTranslatedValue("Miscellaneous.zc.cp.commonerror", request, "zc.cp.commonerror")); 
						 forwardToRespectivePage(clientZaid);
						 return false;
					 }catch(ZohoCreatorException ze){
						 request.setAttribute("ErrorMessage", getTranslatedValue("Miscellaneous.zc.settings.portal.authentication.restricted", request, "zc.settings.portal.authentication.restricted")); // No I18N
						 forwardToRespectivePage(clientZaid);
						 return false;
					 }	
					 
					 
				 }
				 

			 }
		 }
		 return true;
	 }
	 
	 /**
	  * Takes the request, response, owner and application from thread-bound Struts and
	  * authorization context, so it can only run while an action request is being handled.
	  */
	 public static void forwardToRespectivePage(String clientZaid) throws Exception{
		 HttpServletRequest request = ServletActionContext.getRequest();
		 HttpServletResponse response = ServletActionContext.getResponse();
		 String action = "login";//$NON-NLS-1$
		 String appOwnerStr = AuthUtil.getScopeId().toString();    					 
		 String _appLinkName = ((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName();
		 ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",appOwnerStr);
		 boolean isGAnalyticsEnabled = false;
		 Customer_Portals portalObj = zcBean.getApplication(_appLinkName).getCustomerPortalEntity();
		 if (portalObj != null && portalObj.getGoogleAnalyticsId() != null) {
		     request.setAttribute("gAnalyticsId", portalObj.getGoogleAnalyticsId());
		     isGAnalyticsEnabled = true;
		 }
		 request.setAttribute("isGAnalyticsEnabled", isGAnalyticsEnabled);
		 boolean isSelfSignupAllowed = portalObj != null ? portalObj.getSelfRegistration() : false;
		 request.setAttribute("hasPortalRegistration", isSelfSignupAllowed);
		 Integer permissions = Integer.parseInt(portalObj.getPermissions(), 16);
		 boolean isRestrictedPortal = isSelfSignupAllowed && (Integer.parseInt(permissions.toString(), 16) & PERMISSIONS_APPROVAL.intValue()) == PERMISSIONS_APPROVAL.intValue();
		 request.setAttribute("isRestrictedPortal", isRestrictedPortal);
		 request.setAttribute("isChatEnabled", zcBean.isChatEnabled());
		 Chat_Settings setting = zcBean.getApplication(_appLinkName).getChatSettingsEntity();
		 request.setAttribute("isButtonEnabled", setting != null ? setting.getEmbedButton():false);
		 request.setAttribute("isFloatEnabled", setting != null ? setting.getEmbedFloat():false);
		 request.setAttribute("chatScreenName", zcBean.getApplication(_appLinkName).getChatScreenName());
		 request.setAttribute("showAction",action);
		 request.setAttribute("appName",zcBean.getApplication(_appLinkName).getApplicationName());
		 if(action!=null)
	     {
			 DataObject templateDOB = getCustomTemplateDobj(_appLinkName, appOwnerStr, action);
			 if(templateDOB.size("Portal_Templates")>0)
			 {
				 // String.valueOf before parsing accepts LAYOUT_TYPE whether it is stored as a
				 // number or as text.
				 int layoutType = Integer.parseInt(String.valueOf(templateDOB.getRow("ZCTemplates").get("LAYOUT_TYPE")));
				 Long fileId = (Long)templateDOB.getRow("ZCTemplates").get("FILE_ID");
				 request.setAttribute("layoutType", layoutType);
				 request.setAttribute("fileId",fileId);
				 request.setAttribute("variablesMap",getZohoVariables(request,appOwnerStr,_appLinkName));								
				 request.setAttribute("sharedByDisp", AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(appOwnerStr)));
				 RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/app/portal/jsp/customerPortalTemplate.jsp");
				 disp.forward(request,response);
			 }
	     }
		 PasswordPolicy policy= IAMProxy.getInstance().getClientPortalAPI(clientZaid).getPortalPasswordPolicy(clientZaid);
		 request.setAttribute("PasswordPolicy", policy);
		 RequestDispatcher disp = request.getServletContext().getRequestDispatcher("/app/portal/jsp/clientRegister.jsp");  // No I18N
		 disp.forward(request,response);					
	 }
	 
	 public static Map<String,Object> getZohoVariables(HttpServletRequest request, String appOwner, String linkName) throws Exception{
		Map<String,Object> contextMap = new HashMap<String,Object>();
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",appOwner);
		ZCApplication zcApp = zcBean.getApplication(linkName);
	    // Both formats use the app's time zone rather than the server's. The time format is the
	    // app's date format plus 24-hour time, e.g. "dd-MMM-yyyy" becomes "dd-MMM-yyyy HH:mm:ss".
	    SimpleDateFormat DateFormat = new SimpleDateFormat(zcApp.getDateFormat());
		DateFormat.setTimeZone(TimeZone.getTimeZone(zcApp.getTimeZone()));
		SimpleDateFormat TimeFormat = new SimpleDateFormat(zcApp.getDateFormat()+" HH:mm:ss");
		TimeFormat.setTimeZone(TimeZone.getTimeZone(zcApp.getTimeZone()));		 
		String sharedBy =  SpaceUtil.getScreenNameFromZid(appOwner); // No I18N
		// For an owner "acme" and link "crm" this gives "/acme/crm/".
		String appUri = "/"+sharedBy +"/"+linkName + "/"; // No I18N
		String adminUser =  OrgUtil.getOrgSuperAdminEmail(appOwner);
		contextMap.put("adminuserid", adminUser);
		contextMap.put("adminuser", sharedBy); // No I18N
		contextMap.put("ipaddress", request.getRemoteAddr()); // No I18N
		contextMap.put("appname", zcApp.getApplicationName());// No I18N
		contextMap.put("appuri", appUri); // No I18N
		contextMap.put("currentdate", DateFormat.format(new Date())); // No I18N
		contextMap.put("currenttime", TimeFormat.format(new Date()));// No I18N
		return contextMap;
	}
	 
	 /**
	  * Sets the status on every MyUsers row with this ZUID in the owner's persistence.
	  */
	 public static void updateConfirmationStatus(long affectedZuid, String appOwner, String confirmedStatus) throws Exception{
		 UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		 Criteria criteria = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(affectedZuid), 0 );
		 updateQuery.setCriteria(criteria);
		 updateQuery.setUpdateColumn("CONFIRMATION_STATUS", confirmedStatus);
		 AppCreatorUtil.getPersistence(appOwner).update(updateQuery);
	 }

    public static enum LIVE_PAGE_ACTION {
            LOGIN(LOGIN_ACTION, "app/css/portal_signin.css"),
            /**
             * SIGNUP carries an empty CSS path, so callers get "" rather than a stylesheet for it.
             */
            SIGNUP(SIGNUP_ACTION, ""),
            RESET_PWD(RESET_PWD_ACTION, "app/css/portal_forgetpwd.css"),
            CONFIRM_PWD(CONFIRM_PWD_ACTION, "app/css/portal_confirmpwd.css");

            private final String action;
            private final String cssPath;

            private LIVE_PAGE_ACTION(String action, String cssPath) {
                // Actions are stored in lower case, so CONFIRM_PWD's value is "confirmpassword".
                this.action = action.toLowerCase();
                this.cssPath = cssPath;
            }

            public String getValue() {
                return this.action;
            }
            
            public String getCssPath() {
                return this.cssPath;
            }
            
            public static LIVE_PAGE_ACTION get(String value) {
                for(LIVE_PAGE_ACTION instance: LIVE_PAGE_ACTION.values()) {
                    // Matching ignores case, so both "confirmPassword" and "confirmpassword"
                    // resolve. A null value matches nothing and throws.
                    if(instance.getValue().equalsIgnoreCase(value)) {
                        return instance;
                    }
                }
                throw new  IllegalArgumentException("Invalid LIVE_PAGE_ACTION. value:" + value);
            }
    }

    public static final Integer PAGE_TEMPLATE_CONFIRM_PASS = 6;

    public static final Integer PAGE_TEMPLATE_RESET_PASS = 5;

    public static final Integer PAGE_TEMPLATE_SIGNIN = 3;

    public static final Integer PAGE_TEMPLATE_SIGNUP = 4;

    public static Map<String, Integer> templateActionMap =  Map.of(LOGIN_ACTION, PAGE_TEMPLATE_SIGNIN, SIGNUP_ACTION, PAGE_TEMPLATE_SIGNUP, RESET_PWD_ACTION, PAGE_TEMPLATE_RESET_PASS, CONFIRM_PWD_ACTION, PAGE_TEMPLATE_CONFIRM_PASS);

    public static final Integer PERMISSIONS_NAMECHANGE = 128;

    public static final Integer SIGNUP_TYPE_EMAIL_AND_MOBILE = 2;

    public static final Integer SIGNUP_TYPE_EMAIL_ONLY = 1;

    public static final Integer SIGNUP_TYPE_MOBILE_ONLY = 3;

    public static final Integer TEMPLATE_ACCOUNT_VERIFICATION = 11;

    public static final Integer TEMPLATE_MFA_CONFIGURED_SUCCESS = 13;

    public static final Integer TEMPLATE_MFA_DISABLED = 14;

    public static final Integer TEMPLATE_SA_NOTIFY_ON_PORTAL_USER_EMAIL_CHANGE = 20;

    public static final Integer TEMPLATE_UPDATE_EMAIL_NOTIFY = 12;

	public static boolean checkIfPortalSubDomainIsTaken(String subDomain,String sharedBy) throws ZCLSQLException, DataAccessException {

		// "public" is reported as taken in any letter case, without querying.
		if (subDomain.equalsIgnoreCase("public")) {
			return true;
		}
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		Column creatorUserIdColumn = new Column("Creator_Zids", "CREATOR_USER_ID");
		SelectQuery screenNameSelQuery = new SelectQueryImpl(new Table("Creator_Zids"));
		screenNameSelQuery.addSelectColumn(creatorUserIdColumn.count());
		Join creatorScreenNameJoin = new Join("Creator_Zids", "Creator_ScreenNames", new String[] {"SCREEN_NAME_ID"}, new String []{"SCREEN_NAME_ID"}, Join.INNER_JOIN);
		screenNameSelQuery.addJoin(creatorScreenNameJoin);
		// First check: the subdomain matches a screen name of this account, with the sharedBy ZID
		// condition on the joined Creator_Zids row.
		Criteria screenNameCriteria=ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
				.and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), subDomain, 0));
		screenNameCriteria=screenNameCriteria.and(ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
				.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), sharedBy, 1)));
		screenNameSelQuery.setCriteria(screenNameCriteria);
		// A positive count returns at once, and the Account_Properties check is skipped.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(screenNameSelQuery)) {
			if (dataSet.next()) {
				// COUNT is read as an Integer from the first column.
				Integer rowCount = (Integer)dataSet.getValue(1);
				if (rowCount > 0) {
					return true;
				}
			}

		}
		
		// Second check: the subdomain matches Account_Properties.SUBDOMAIN, joined through
		// SPACE_ID_CREATOR_USER_ID.
		SelectQuery accountPropSelQuery = new SelectQueryImpl(new Table("Creator_Zids"));
		accountPropSelQuery.addSelectColumn(creatorUserIdColumn.count());
		Join accountPropJoin = new Join("Creator_Zids", "Account_Properties", new String[] {"CREATOR_USER_ID"}, new String []{"SPACE_ID_CREATOR_USER_ID"}, Join.INNER_JOIN);
		accountPropSelQuery.addJoin(accountPropJoin);
		Criteria accountPropCriteria=ZCCriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
										.and(ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), subDomain, 0));
		accountPropCriteria=accountPropCriteria.and(ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
								.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), sharedBy, 1)));
		accountPropSelQuery.setCriteria(accountPropCriteria);
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(accountPropSelQuery)) {
			if (dataSet.next()) {
				Integer rowCount = (Integer)dataSet.getValue(1);
				if (rowCount > 0) {
					return true;
				}
			}
		}
		return false;
	}

	public static void constructIframeURLsForSignInPage(HttpServletRequest request, String scopeId, String appLinkName) throws Exception {	
		// On-premise, sign-in and forgot-password both use the IAM portal context. Otherwise
		// mobile sign-in goes to the accounts server and web sign-in to the Creator server.
		String iamUrl = ZohoCreatorUtil.IS_ONPREMISE ? DataModelConstants.IAM_PORTAL_CONTEXT + '/' : IAMProxy.getClientServerURL() + "/";
		String accountServerName = IAMProxy.getIAMServerURL();
		
		String creatorServerName = AppCreatorUtil.getServerPrefix(request, false);
		String signinServerName = LiveUtil.isPortalMobileRequest(request) ? accountServerName : "https://"+ creatorServerName;
		
		String signInDomain = ZohoCreatorUtil.IS_ONPREMISE ? iamUrl : signinServerName + '/';
		// String.valueOf turns a missing attribute into the text "null".
		String clientZAID = String.valueOf(request.getAttribute("clientZAID"));
		String signInPath = "accounts/p/" +clientZAID+ "/signin";
		String language = (String) request.getAttribute("language");
		
		String forgotPasswordDomain = ZohoCreatorUtil.IS_ONPREMISE ? iamUrl : "https://"+ creatorServerName + "/";
		String forgotPassPath = "accounts/p/" +clientZAID+ "/password";
		
		String serviceURL = request.getParameter("serviceurl") != null ? String.valueOf(request.getParameter("serviceurl")) : null;
		String redirectServiceUrl = String.valueOf(request.getAttribute("redirectUrl"));
		
		// Custom CSS gets an absolute host only on dev setups that are not on-premise. Elsewhere
		// the path stays relative.
		String portalCssUrlDomain = PropertiesUtil.StaticResource.getIsDevSetup().booleanValue() && !ZohoCreatorUtil.IS_ONPREMISE ? "https://"+request.getServerName() : "";
		String zcp_clientsignincss =  portalCssUrlDomain + "/" +scopeId+ "/" +appLinkName+ "/downloadPortalCustomCss" + "/login";
		String zcp_clientfpcss =  portalCssUrlDomain + "/" +scopeId+ "/" +appLinkName+ "/downloadPortalCustomCss" + "/reset";
		
		String oAuthParams = getQueryParams(request);
		int orgType = SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType();
		String signinFrameUrl = signInDomain + signInPath + "?dcc=true&orgtype=" + orgType + "&hide_fp=true&service_language="+ language + "&css_url=" + zcp_clientsignincss;
		// The explicit serviceurl parameter wins. Otherwise redirectUrl plus the getQueryParams
		// string is encoded as one serviceurl value.
		String forgotPassUrl = forgotPasswordDomain + forgotPassPath + "?dcc=true&orgtype=" + orgType + "&serviceurl="+(serviceURL != null ? java.net.URLEncoder.encode(serviceURL) : java.net.URLEncoder.encode(redirectServiceUrl + oAuthParams))+ "&service_language="+ language + "&css_url=" + zcp_clientfpcss;
		String login_id = request.getParameter("login_id") != null ? String.valueOf(request.getParameter("login_id")) : null;
		String idpParam = request.getParameter("idp") != null ? String.valueOf(request.getParameter("idp")) : null;
		String digestParam = request.getParameter("digest") != null ? String.valueOf(request.getParameter("digest")) : null;
		if(login_id != null) {
			signinFrameUrl += "&LOGIN_ID=" + java.net.URLEncoder.encode(login_id);
			forgotPassUrl += "&LOGIN_ID=" + java.net.URLEncoder.encode(login_id);
		}
		if(serviceURL != null) {
			signinFrameUrl += "&serviceurl="+ java.net.URLEncoder.encode(serviceURL);
		}
		if(idpParam != null) {
			signinFrameUrl += "&idp="+ java.net.URLEncoder.encode(idpParam);
		}
		
		if(digestParam != null) {
			forgotPassUrl += "&digest="+ java.net.URLEncoder.encode(digestParam);
		}
		
		if (LiveUtil.isPortalMobileRequestFromAndroid(request)) {
			signinFrameUrl += "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&appname=ZohoCreator Android&hide_signup=true";
		}
		else if (LiveUtil.isPortalMobileRequestFromIOS(request)) {
			signinFrameUrl += "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&hidegooglesignin=true&appname=ZohoCreatorPortal-iOS&hide_signup=true";
		}
		
		// A recognised iframeUrl replaces the whole sign-in URL built above, dropping the
		// LOGIN_ID, serviceurl, idp and mobile scope parameters. Only LOGIN_ID is added back
		// below. Values are appended with "&", so the accepted frame URL must already carry a
		// query string.
		if (request.getParameter("iframeUrl") != null) {
			String frameURL = (String) request.getParameter("iframeUrl");
			String userAgent = ((String) request.getHeader("User-Agent")).toUpperCase(); // No I18N
			if (isAcceptablePortalIframeUrl(frameURL, request)) {
				signinFrameUrl = frameURL;
				signinFrameUrl = signinFrameUrl + "&hide_fp=true&css_url=" + zcp_clientsignincss;
				if (getURIParamValFromURL(signinFrameUrl, "servicename").isEmpty()) {
					signinFrameUrl += "&servicename="+SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getServiceName();
				}
				String accountsPortalDomain = new URL(IAMProxy.getClientServerURL()).getHost();						
				String frameUrlDomain = new URL(signinFrameUrl).getHost();						
				// When the frame points at the accounts portal host, its first occurrence is
				// swapped for this request's server name.
				if (accountsPortalDomain.equalsIgnoreCase(frameUrlDomain)) {//  No I18N
					signinFrameUrl = signinFrameUrl.replaceFirst(accountsPortalDomain, request.getServerName());
				}
				// Non-Firefox Android browsers get load_iframe=true, added only if absent. Firefox
				// has the exact "&load_iframe=true" text removed.
				if (userAgent.contains("ANDROID") && !userAgent.contains("FIREFOX")){
					if (getURIParamValFromURL(signinFrameUrl, "load_iframe").isEmpty()) {
						signinFrameUrl = signinFrameUrl + "&load_iframe=true";
					}
				}
				if (userAgent.contains("FIREFOX") && !getURIParamValFromURL(signinFrameUrl, "load_iframe").isEmpty()) { //No I18N
					signinFrameUrl = signinFrameUrl.replace("&load_iframe=true", "");
				}
				if (login_id != null) {
					signinFrameUrl += "&LOGIN_ID=" + java.net.URLEncoder.encode(login_id);
				}
			}
		}
		// Both URLs are stored HTML-attribute encoded, so the page must not encode them again.
		request.setAttribute("signinFrameUrl", IAMEncoder.encodeHTMLAttribute(signinFrameUrl));
		request.setAttribute("forgotPassUrl", IAMEncoder.encodeHTMLAttribute(forgotPassUrl));
	}

	/**
	 * An application without a portal falls back to email-only signup.
	 */
	public static Integer getAllowedUserType(ZCApplication app) throws Exception {
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		if (portalObj != null) {
			return portalObj.getAllowedSignupTypes();
		}
		return SIGNUP_TYPE_EMAIL_ONLY;
	}

	/**
	 * Returns 0 when both email and mobile are valid and 2 when only the mobile is valid. In every
	 * other case, including when neither is valid, it returns 1.
	 */
	public static Integer getAvailablePII(com.zoho.creator.authorization.user.CreatorUser user) {
		String emailId = user.getPrimaryEmail();
		String mobileNumber = user.getMobileNumber();
		if (CreatorIAMUtil.isValidEmail(emailId) && CreatorIAMUtil.isValidMobileNumber(mobileNumber)) {
			return 0;
		}
		else if (CreatorIAMUtil.isValidMobileNumber(mobileNumber)) {
			return 2;
		}
		return 1;
	}

	/**
	 * On the platform, a Zoho Bookings service gets its own template, and templateType is ignored
	 * there. Otherwise the stored template is filled in for a single recipient.
	 */
	public static TemplateMessageProto.TemplateMessage getEmailTemplate(String domainName, String appLinkName, String applicationName, String administrator, Long clientZAID, String emailId, String userName, int templateType, HttpServletRequest request) throws Exception {
		if (AuthUtil.isPlatform()) {
			String sharedBy = AuthUtil.getDeveloperScopeId().toString();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			ZCApplication developerApp = zohoCreatorBean.getApplication(appLinkName);
			ZCService zcservice = zohoCreatorBean.getService(developerApp.getApplicationId());
			if (zcservice.isZohoBookings()) {
				TemplateMessageProto.TemplateMessage tm = PlatformUtil.getEmailTemplateForBookings(zcservice, sharedBy, domainName, appLinkName, applicationName, administrator, clientZAID, emailId, userName, request);
				return tm;
			}
		}
		JSONObject mailParams = ClientPortalUtil.getEmailTemplateJson(appLinkName, templateType, request);
		StringBuilder templateMessage = ClientPortalUtil.replaceLinkFieldValues(new StringBuilder(mailParams.get("message").toString()));
		Map<String, Object> valuesMap = getFieldValueMap(clientZAID, domainName, appLinkName, applicationName, administrator, emailId, userName);
		String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, mailParams.get("subject").toString());
		String message = getValueStr(valuesMap, templateMessage);
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApplication = mmbi.getApplication(appLinkName);
		String portalUrl = getPortalURL(zcApplication.getApplicationId());

		// getString throws if the template JSON has no "sender" or "replyto".
		return TemplateMessageProto.TemplateMessage.newBuilder().setFrom(mailParams.getString("sender")).setReplyto(mailParams.getString("replyto")).setSubject(subject).setMessage(message).setServiceurl(portalUrl).build();
	}

	public static String getMobileNumber(Long zuid) throws DataAccessException {
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		MyUsers user = zcAccountUsers.getMyUserEntity(zcAccountUsers.getUserIdFromZuid(zuid));
		return user.getMobileNumber();
	}

	/**
	 * With a null country code the region is empty. The number must then start with "+" and its
	 * country code, or parse throws NumberParseException.
	 */
	public static Phonenumber.PhoneNumber getPhoneNumber(String mobileNumber, Integer defaultCountryCode) throws NumberParseException {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		String regionCode = defaultCountryCode != null ? phoneUtil.getRegionCodeForCountryCode(defaultCountryCode) : "";
		return phoneUtil.parse(mobileNumber, regionCode);
	}

	/**
	 * Returns a host name with no scheme, or an empty string when the application has no portal.
	 */
	public static String getPortalDomain(Long applicationId) throws Exception {
		String portalDomain = "";

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		if (portalObj != null) {
			String domain = "";
			if (portalObj.getCustomDomain() != null) {
				Long domainId = portalObj.getCustomDomain();
				DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				domain = (String) myDomainRow.get("DOMAIN_NAME");
				portalDomain = domain;
			}
			else {
				ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
				portalDomain = account.getClientSubDomain() + DEFAULT_PORTAL_DOMAIN;
			}
		}
		return portalDomain;
	}

	/**
	 * A value that is a valid mobile number is matched against MOBILE_NUMBER; anything else is
	 * matched as an email. Only users with ROLE "6" in the given application count. Returns the
	 * first match's USER_ID, or null when there is none.
	 */
	public static Long getPortalUserId(Long appId, String emailIdOrMobile) throws DataAccessException {
		Boolean isMobile = CreatorIAMUtil.isValidMobileNumber(emailIdOrMobile);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {
																			"USER_ID" },
																			new String[] {
																						"USER_ID" },
																			2));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));

		Column loginIdColumn = isMobile ? new Column("MyUsers", "MOBILE_NUMBER") : new Column("MyUsers", "EMAIL_ID");
		Criteria criteria = ZCCriteria.get(loginIdColumn, emailIdOrMobile, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));

		selectQuery.setCriteria(criteria);

		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dobj != null && !dobj.isEmpty()) {
			return dobj.getFirstRow("MyUsers").getLong("USER_ID");
		}
		return null;
	}

	/**
	 * The first present parameter gets "?" and later ones "&", in this fixed order. For example,
	 * hideSignUp=true and login_id=a@b give "?hideSignUp=true&login_id=a%40b". With none present
	 * the result is an empty string.
	 */
	public static String getQueryParams(HttpServletRequest request) throws Exception{
		String oAuthParams = "";
		if(request.getParameter("iframeUrl") != null) {
			oAuthParams += "?iframeUrl=" + IAMEncoder.encodeURL(request.getParameter("iframeUrl"));
		}
		if(request.getParameter("hideSignUp") != null) {
			String seperator = "".equals(oAuthParams) ? "?" : "&";
			oAuthParams += seperator + "hideSignUp=" + IAMEncoder.encodeURL(request.getParameter("hideSignUp"));
		}
		if(request.getParameter("serviceurl") != null) {
			String seperator = "".equals(oAuthParams) ? "?" : "&";
			oAuthParams += seperator + "serviceurl=" + IAMEncoder.encodeURL(request.getParameter("serviceurl"));
		}
		if(request.getParameter("login_id") != null) {
			String seperator = "".equals(oAuthParams) ? "?" : "&";
			oAuthParams += seperator + "login_id=" + IAMEncoder.encodeURL(request.getParameter("login_id"));
		}
		
		return oAuthParams;
	}

	/**
	 * For an unknown country code the library returns "ZZ".
	 */
	public static final String getRegionCode(Integer countryCode) {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		return phoneUtil.getRegionCodeForCountryCode(countryCode).toUpperCase();
	}

	public static String getURIParamValFromURL(String url, String parameterName) throws URISyntaxException {
		URI urlObject = new URI(url);
		// getQuery returns the decoded query, so an encoded & or = inside a value is split like a
		// literal one.
		String queryString = urlObject.getQuery();
		if (queryString != null && queryString.contains(parameterName)) {
			String[] args = queryString.split("&");
			for (String arg : args) {
				String[] params = arg.split("=");
				// The contains check above is only a substring test, so the exact name is compared
				// here. For example, in "ab=2&a=1", a search for "a" skips "ab" and returns "1".
				if (parameterName.equals(params[0])) {
					// Only the text up to the next "=" is returned, so "t=x=y" yields "x". A
					// parameter with no "=" yields "".
					return params.length > 1 ? params[1] : "";
				}
			}
		} else {
			LOGGER.log(Level.SEVERE, "Param {0} is not found in the QueryString", parameterName);
		}
		// A name that is present only as a substring, such as "a" in "ab=2", reaches here with no
		// log entry.
		return "";
	}

	/**
	 * Returns null on any error but an empty array when no user matches, so callers can tell the
	 * two apart.
	 */
	public static JSONArray getUsersList(List<Long> zuidList, Long appId){
		List<List<String>> userList =  new ArrayList<List<String>>();
		try{
			SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
			select.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
			select.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
			select.addSelectColumn(new Column("MyUsers", "USER_ID"));
			select.addSelectColumn(new Column("MyUsers", "ZUID"));
			select.addSelectColumn(new Column("MyUsers", "USER_NAME"));
			select.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			select.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));			
			select.addSelectColumn(new Column("MyUsers", "STATUS"));
			select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] { "USER_ID" }, Join.INNER_JOIN));

			Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId,0);			
			cri = cri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
			cri = cri.and(ZCCriteria.get(new Column("MyUsers", "ZUID"),zuidList.toArray(), 8));
			
			select.setCriteria(cri);
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
			DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
			JSONArray dataJson = new JSONArray();
			if (!userListDobj.isEmpty()) {
				Iterator<Row> rows = userListDobj.getRows("MyUsers");
				while (rows.hasNext()) {
					Row row = rows.next();
					String emailId = row.getString("EMAIL_ID");
					String mobileNumber = row.getString("MOBILE_NUMBER");

					JSONObject data = new JSONObject();						
					data.put("customer_id", row.get("USER_ID").toString());
					data.put("DT_RowId", row.get("USER_ID").toString());
					data.put("zuid",row.get("ZUID").toString());
					data.put("name", row.get("USER_NAME").toString());
					data.put("emailId", emailId);
					// A valid mobile number is preferred as the login id, and the email is used
					// otherwise.
					data.put("loginId", CreatorIAMUtil.isValidMobileNumber(mobileNumber) ? formatMobileNumber(mobileNumber): emailId );
					String profileName = resource.getProfileName(Long.parseLong(row.get("USER_ID").toString()));
					
					// One account type gets a profile id and the other a profile name, so
					// consumers must handle either key.
					if (SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId())) {
						Long profileId = resource.getProfileEntity(profileName, 2).getProfileId();
						data.put("profileId", profileId.toString());
					} else {
						data.put("profileName", profileName);
					}
					dataJson.put(data);
				}

			}
			return dataJson;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Error in getting Customer list", e);
		}
		return null;
	}

	/**
	 * Replaces ${key} placeholders from valuesMap. A key missing from the map is left in the text
	 * unchanged.
	 */
	public static String getValueStr(Map<String, Object> valuesMap, StringBuilder templateString) {
		StringSubstitutor sub = new StringSubstitutor(valuesMap);
		return sub.replace(templateString);
	}

	public static boolean isAnyPortalDomainUnverified() throws Exception {
		boolean portalUnverified=false;
		// The domain names of all portals are gathered first and then checked against the
		// custom-domain table.
		String[] portalDomains = getPortalDomains().toArray(new String[0]);
		SelectQuery selectQuery=new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));

		selectQuery.addSelectColumn(Column.getColumn("ZCCustomDomain_Urls","IS_VERIFIED"));

		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), portalDomains, 8)
				.and(ZCCriteria.get(Column.getColumn("ZCCustomDomain_Urls", "IS_VERIFIED")
						, Integer.valueOf(0), 0)));

		try(ZCDataSet zcDataSet=(ZCDataSet) MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow(()->CreatorDataAccess.getDBAccess().getDataSet(selectQuery)))){
			// One matching row is enough to report an unverified domain, so the rest of the result
			// set is not read.
			if(zcDataSet.next()){
				portalUnverified=true;
			}
		}
		return portalUnverified;
	}

    public static boolean isCurrentPortalCreatedInDSFlow(String appLinkName,String sharedBy) {
        /**
         * Returns true if the portal is created using the new flow.
         * Returns false if the portal is created using the old flow.
         */
        if(sharedBy==null){return false;}
        try{
            SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
            query.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "LINK_NAME"), appLinkName, 0));
            DataObject dataObject = ZohoCreatorUtil.getPersistence(sharedBy).get(query);
            if(dataObject ==null || dataObject.size("Customer_Portals")<=0){
                return false;
            }
            Iterator<Row> portalRows = dataObject.getRows("Customer_Portals");
            if(!portalRows.hasNext()){return false;}
            // Only the first Customer_Portals row is inspected. An unset BASE_TEMPLATE_NUMBER, or
            // any non-Integer value, counts as the old flow.
            Row data = portalRows.next();
            Object baseTemplateNumber = data.get("BASE_TEMPLATE_NUMBER");
            return baseTemplateNumber instanceof Integer;
        }
        catch(Exception ex){
            LOGGER.log(Level.SEVERE, "Exception while checking if the portal is created using new or old flow : ", ex);
            return false;
        }
    }

	/**
	 * A user counts as a mobile user whenever a mobile number is stored, even if an email exists
	 * too.
	 */
	public static Boolean isMobilePortalUser(Long zuid) throws DataAccessException {
		return getMobileNumber(zuid) != null;
	}

	public static boolean isPortalDomainTestingAccount() {
		// Dev setups and the "local" setup count as testing accounts regardless of the feature
		// flag.
		boolean isLocal = PropertiesUtil.StaticResource.getIsDevSetup() || DataModelConstants.ZC_SETUPNAME.equals("local");  //No I18N
		return isLocal || FeatureUtil.isFeatureEnabled(677);
	}

	public static boolean isUniqueSubdomainEnabled() {
		return(FeatureUtil.isFeatureEnabled(228));
	}

    public static List<String> linkFields = List.of("Link.PORTAL_URL", "Link.ACCEPT_PORTAL_INVITATION", "Link.RESET_PASSWORD_URL", "Link.PORTAL_BUILDER_URL", "Link.CHANGE_EMAIL_CONFIRM");

	/**
	 * Removes throttle rules tied to the portal or its users, then deletes resources that no
	 * remaining throttle key references.
	 */
	public static void portalThrottlingRulesCleanUp(Long iamPortalId) {
		try {
			LOGGER.log(Level.SEVERE, "#THROTTLING :: RULES DELETION FOR IAM_PORTAL_ID : {0}", new Object[] {iamPortalId});
			Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Throttle"));
			selectQuery.addSelectColumn(new Column(null, "*"));
		
			// LEFT joins let a throttle match through either the portal link or a portal-user
			// link. The INNER joins skip throttles that have no key or resource.
			selectQuery.addJoin(new Join("Throttle", "Portal_Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.LEFT_JOIN));
			selectQuery.addJoin(new Join("Throttle", "Portal_User_Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.LEFT_JOIN));
			selectQuery.addJoin(new Join("Throttle", "Throttle_Key", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.INNER_JOIN));
			selectQuery.addJoin(new Join("Throttle_Key", "Resource", new String[] {"RESOURCE_ID"}, new String[] {"RESOURCE_ID"}, Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Portal_Throttle", "IAM_PORTAL_ID"), iamPortalId, 0) //No I18N
									.or(ZCCriteria.get(new Column("Portal_User_Throttle", "IAM_PORTAL_ID"), iamPortalId, 0))); //No I18N
			DataObject throttleDataObject = persistence.get(selectQuery);
			
			// No matching throttle means nothing is deleted.
			if (throttleDataObject == null || throttleDataObject.isEmpty()) {
				return ;
			}
			Iterator<Row> throttleIter = throttleDataObject.getRows("Throttle");
			List<Long> throttleIds = new ArrayList<>();
			while (throttleIter.hasNext()) {
				throttleIds.add((Long) throttleIter.next().get("THROTTLE_ID")); //No I18N
			}
			
			Criteria throttleCriteria = new Criteria(new Column("Throttle", "THROTTLE_ID"), throttleIds.toArray(), //No I18N
					Criteria.IN);
			// Throttles are deleted before Throttle_Key is read. Only keys still present
			// afterwards keep a resource alive.
			persistence.delete(throttleCriteria);

			Iterator<Row> resourceIter = throttleDataObject.getRows("Resource");
			List<Long> resourceIds = new ArrayList<>();
			while (resourceIter.hasNext()) {
				resourceIds.add((Long) resourceIter.next().get("RESOURCE_ID")); //No I18N
			}
			
			SelectQuery query = new SelectQueryImpl(new Table("Throttle_Key"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("Throttle_Key", "RESOURCE_ID"), resourceIds.toArray(), //No I18N
					Criteria.IN));
			DataObject throttleKeyDataObject = persistence.get(query);
			
			// No remaining key points at any collected resource, so all of them are deleted in one
			// statement.
			if (throttleKeyDataObject.isEmpty()) {
				Criteria resourceCriteria = new Criteria(new Column("Resource", "RESOURCE_ID"), resourceIds.toArray(), //No I18N
						Criteria.IN);
				persistence.delete(resourceCriteria);
			}
			else {
				// Keys were fetched once above. getRow filters that DataObject in memory, so the
				// loop issues no further queries.
				List<Long> resourcesToBeDeleted = new ArrayList<>();
				for (Long resourceId: resourceIds) {
					Criteria resourceCriteria = new Criteria(new Column("Throttle_Key", "RESOURCE_ID"), resourceId, //No I18N
							Criteria.EQUAL);
					Row throttleKeyRow = throttleKeyDataObject.getRow("Throttle_Key", resourceCriteria);
					if (Objects.isNull(throttleKeyRow)) {
						resourcesToBeDeleted.add(resourceId);	
					}
				}
				
				Criteria resourcesToBeDeletedCriteria = new Criteria(new Column("Resource", "RESOURCE_ID"), //No I18N
						resourcesToBeDeleted.toArray(), Criteria.IN);
				persistence.delete(resourcesToBeDeletedCriteria);
			}
			LOGGER.log(Level.SEVERE, "#THROTTLING :: RULES DELETION COMPLETE FOR PORTAL ID : {0}", new Object[] {iamPortalId});
        } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - portalThrottlingRulesCleanUp :: {0}", exception); //No I18N
        }
}

	/**
	 * Removes the portal's custom domain from the local tables, the public URL table and IAM, then
	 * rewrites the portal's IAM rebrand URLs. Any exception is logged and "error" is returned.
	 */
	public static String removePortalCustomDomainForPlatform(String appLinkName) {
		try {
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Domains"));
			selectQuery.addSelectColumn(new Column( null, "*"));
			
			selectQuery.addJoin(new Join("My_Domains", "Customer_Portals", new String[] { "MY_DOMAIN_ID" },  new String[] { "CUSTOM_DOMAIN" }, 1));
			selectQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
			selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication","LINK_NAME"), appLinkName, 0));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			
			
			DataObject portalDobj = getCustomerPortalDobj(appLinkName, null);
			Row portalRow = portalDobj.getRow("Customer_Portals");
			Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
			String defaultDomainName = (String) portalRow.get("DOMAIN");
			DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", ZCCriteria.get(new Column("My_Domains", "DOMAIN_NAME"), defaultDomainName, 0)); 
			Row defaultDomainRow = myDomainDobj.getRow("My_Domains");
			
			Long defaultCustomDomainId = null;
			
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			if (defaultDomainRow != null) {
				defaultCustomDomainId = (Long) defaultDomainRow.get("MY_DOMAIN_ID");
				
			}
			
			Long customDomainId = (Long) portalRow.get("CUSTOM_DOMAIN");
			// Acts only when the join found a custom domain row and the portal does not already
			// point at the row for its default DOMAIN. Otherwise nothing is removed and "success"
			// is still returned.
			if (!dobj.isEmpty() && dobj.containsTable("My_Domains") && !customDomainId.equals(defaultCustomDomainId)) {
				
				Row domainRow = dobj.getRow("My_Domains");
				String portalDomainName = (String) domainRow.get("DOMAIN_NAME");
				
				// The local domain row is deleted first, then the public URL mapping, then the IAM
				// org domain. portalDomainName is read before the delete because every later step
				// needs it.
				ZohoCreatorUtil.getPersistence().delete(domainRow);
				
				// Both the account id and the domain name are matched, so only this account's
				// mapping for the domain is deleted.
				PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence(). delete(ZCCriteria.get(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"), portalDomainName, 0)));
				
				
				IAMProxy.getInstance().getClientPortalAPI(zaid.toString()).deletePortalOrgDomain(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), zaid.toString(), portalDomainName);
				
				JSONObject rebrandValues = new JSONObject();
				Long clientZAID = (Long) dobj.getRow("Customer_Portals").get("IAM_PORTAL_ID");
				// With a default domain row, the portal is pointed back at it and the URLs use
				// that host directly. Without one, CUSTOM_DOMAIN is left as it is and the URLs are
				// built from the client subdomain plus DEFAULT_PORTAL_DOMAIN.
				if(defaultCustomDomainId != null)
				{
					String portalUrl = "https://" + defaultDomainName;
					String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl).append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(appLinkName).append("/myProfile").toString();
					portalRow.set("CUSTOM_DOMAIN", defaultCustomDomainId);
					portalDobj.updateRow(portalRow);
					ZohoCreatorUtil.getPersistence().update(portalDobj);
					rebrandValues.put("DOMAIN_NAME", portalUrl);
					rebrandValues.put("PORTAL_URL", portalUrl);
					rebrandValues.put("SUBDOMAIN_NAME", getSubDomainFromServerName(defaultDomainName));
					rebrandValues.put("ForgotPasswordURL", forgotPasswordRecoveryUrl);
						 
				}
				else{
					
					String serverName = ("https://" + MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain() + DEFAULT_PORTAL_DOMAIN);
					String portalUrl = serverName + "/portal/" + appLinkName;
					String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl).append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(appLinkName).append("/myProfile").toString();
					
					rebrandValues.put("DOMAIN_NAME", serverName);
					rebrandValues.put("PORTAL_URL", portalUrl);
					rebrandValues.put("SUBDOMAIN_NAME", MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain());
					rebrandValues.put("ForgotPasswordURL", forgotPasswordRecoveryUrl);
					
				}
				CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(), rebrandValues);
				// Cached lookups keyed by the removed domain and by the space's creator user id
				// are dropped, so they no longer resolve to the old domain.
				PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(portalDomainName);
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
	            Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());	            
				PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(creator_Space_Surrogate_Key);				
				PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(creator_Space_Surrogate_Key);
			}
			
			return "success";
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while removing portal custom domain", e);
			
			return "error";
		}
	}

	public static void sendPortalInvite(String domainName, String administrator, Long clientZAID, String[] userIds, int templateType, HttpServletRequest request, ZCApplication app) throws Exception {
		JSONObject mailParams = ClientPortalUtil.getEmailTemplateJson(app.getApplicationLinkName(), templateType, request);
		StringBuilder templatemessage = ClientPortalUtil.replaceLinkFieldValues(new StringBuilder(mailParams.get("message").toString()));
		// Keep the unsubstituted subject, since mailParams is overwritten for each user
		String templateSubject = mailParams.get("subject").toString();
		for (String userId : userIds) {
			// Each id must parse as a Long. A bad id throws and stops the loop, but invites
			// already sent to earlier ids stay sent.
			MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(Long.valueOf(userId));
			String emailId = user.getEmailId();
			String zuid = user.getZuid().toString();
			String userName = user.getName();
			Map<String, Object> valuesMap = getFieldValueMap(clientZAID, domainName, app.getApplicationLinkName(), app.getApplicationName(), administrator, emailId, userName);
			String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, templateSubject);
			// StringSubstitutor.replace returns a new string and leaves the builder unaltered, so
			// the same template is reused for every user.
			String message = getValueStr(valuesMap, templatemessage);
			mailParams.put("subject", subject);
			mailParams.put("message", message);
			String portalUrl = getPortalURL(app.getApplicationId());

			CreatorIAMUtil.sendPortalInvite(clientZAID.toString(), zuid, emailId, mailParams, templateType, portalUrl);
		}
	}

	public static void updateAllowedUserType(ZCApplication app, Integer userType) throws Exception{
		
		// The database row is updated before the IAM call, so an IAM failure leaves the new signup
		// type saved.
		UpdateQuery query=new UpdateQueryImpl("Customer_Portals");
		query.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0));
		query.setUpdateColumn("ALLOWED_SIGNUP_TYPES",userType);
		AppCreatorUtil.getPersistence().update(query);
		// Any type other than SIGNUP_TYPE_EMAIL_ONLY turns on unconfirmed primary sign-in in IAM.
		// Email-only turns it off.
		if(userType!=ClientPortalUtil.SIGNUP_TYPE_EMAIL_ONLY){
			String zaid=app.getCustomerPortalEntity().getIamPortalId().toString();
			IAMProxy.getInstance().getClientPortalAPI(zaid).addClientPortalConfiguration(
					SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), zaid, "allow.unconfirmed.primary.signin.mode", "true");
		}else{
			String zaid=app.getCustomerPortalEntity().getIamPortalId().toString();
			IAMProxy.getInstance().getClientPortalAPI(zaid).addClientPortalConfiguration(
					SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), zaid, "allow.unconfirmed.primary.signin.mode", "false");
		}
		
	}

	/**
	 * Creates the My_Domains row when domainId is null and renames it otherwise. It then links the
	 * application's portal to that domain and adds a verified custom-domain URL row in the public
	 * store. The domain row has to exist first, because its id is written into Customer_Portals.
	 */
	public static void updateDefaultPortalDomain(Long workspaceId, Long applicationId, Long domainId, String portalDomain) throws DataAccessException {
		if (Objects.isNull(domainId)) {
			DataObject dataObject = DataAccess.constructDataObject();
			Row myDomainsRow = new Row("My_Domains");
			myDomainsRow.set("DOMAIN_NAME", portalDomain);
			dataObject.addRow(myDomainsRow);
			AppCreatorUtil.getPersistence().add(dataObject);
			// The new row's generated MY_DOMAIN_ID is read back after the insert. Customer_Portals
			// below is then pointed at it.
			domainId = (Long) myDomainsRow.get("MY_DOMAIN_ID");
		}
		else {
			UpdateQuery updateQuery = new UpdateQueryImpl("My_Domains");
			updateQuery.setUpdateColumn("DOMAIN_NAME", portalDomain);
			updateQuery.setCriteria(ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
			AppCreatorUtil.getPersistence().update(updateQuery);
		}

		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		updateQuery.setUpdateColumn("DOMAIN", portalDomain);
		updateQuery.setUpdateColumn("CUSTOM_DOMAIN", domainId);
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), applicationId, 0));
		AppCreatorUtil.getPersistence().update(updateQuery);

		PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
		Long spaceIdCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(workspaceId);
		DataObject dataObject = DataAccess.constructDataObject();
		Row zcCustomDomainUrlsRow = new Row("ZCCustomDomain_Urls");
		zcCustomDomainUrlsRow.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
		zcCustomDomainUrlsRow.set("CUSTOMDOMAIN_URL", portalDomain);
		zcCustomDomainUrlsRow.set("IS_VERIFIED", true);
		zcCustomDomainUrlsRow.set("ZC_ACCOUNT_ID", publicUserMetaManagerBean.getZCAccountID());
		dataObject.addRow(zcCustomDomainUrlsRow);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
	}

	/**
	 * The IAM side keeps one MFA_MAIL template that switches on ztpl.activated. Saving either the
	 * enabled or the disabled text therefore rebuilds that combined template, reading the other
	 * half from the stored template of the opposite type.
	 */
	public static void updatePortalMFAStatusEmail(String appLinkName, int templateType, String subject, String message,String sharedBy,HttpServletRequest request) throws Exception {
		String validateMessage ="";
		try {
			DataObject dob = getCustomerPortalDobj(appLinkName, null);
			Row row = dob.getRow("Customer_Portals");
			if(row != null) {
				Long portalId = (Long) row.get("PORTAL_ID");
				Long adminUserId = (Long) row.get("ADMINISTRATOR");
				JSONObject contentJson = new JSONObject();
				HashMap<String, String> adminDetails = getAdminDetails(adminUserId);
			    String mfaActivateMessage = null, mfaDeActivateMessage = null, mfaIAMTemplateSubject = null;
				// Sender and reply-to default to the administrator's email when the portal has
				// none, and each is then resolved separately with its own flag.
				String fromEmail = (row.get("FROM_EMAIL") != null)?row.getString("FROM_EMAIL"):adminDetails.get("email");
				boolean isFromEmail = true;
				fromEmail = resolvePortalSenderMail(fromEmail, isFromEmail);
				String replyToEmail = (row.get("REPLYTO_EMAIL") != null) ? row.get("REPLYTO_EMAIL").toString() : adminDetails.get("email");
				isFromEmail = false;
				replyToEmail = resolvePortalSenderMail(replyToEmail, isFromEmail);
				// templateType is an int, so these comparisons unbox the Integer constants and
				// compare values. Any other type leaves the MFA message and subject variables
				// null.
				if(templateType == TEMPLATE_MFA_CONFIGURED_SUCCESS) { 			   
					JSONObject DeActivationJSON = getEmailTemplateJson(appLinkName, TEMPLATE_MFA_DISABLED, request);			
					mfaActivateMessage = message;
					mfaDeActivateMessage = DeActivationJSON.get("message").toString();		
					mfaIAMTemplateSubject = "<#if ztpl.activated>" + subject  + "<#else>" + DeActivationJSON.get("subject").toString() + "</#if>" ;
				}else if (templateType == TEMPLATE_MFA_DISABLED) {
					JSONObject activationJSON = getEmailTemplateJson(appLinkName, TEMPLATE_MFA_CONFIGURED_SUCCESS, request);			   				
					mfaActivateMessage = activationJSON.get("message").toString();							
					mfaDeActivateMessage = message;
					mfaIAMTemplateSubject = "<#if ztpl.activated>" +activationJSON.get("subject").toString() + "<#else>" + subject + "</#if>" ;																	
				  }								
				contentJson.put("sender", fromEmail);
				contentJson.put("replyto", replyToEmail);
				contentJson.put("subject", subject);
				contentJson.put("message",  message);
				// Validation runs before any database or IAM write, so rejected content changes
				// nothing.
				validateMessage = validateRichText(message,templateType);
				if(!validateMessage.equals("")) {
					LOGGER.log(Level.SEVERE,"updatePortalEmailNotifications :: " + validateMessage);
					throw new Exception(validateMessage);
				}
				SelectQuery templateQuery = new SelectQueryImpl(new Table("Customer_Portal_Templates"));
				templateQuery.addSelectColumn(new Column(null, "*"));
				Criteria criteria = new Criteria(new Column("Customer_Portal_Templates", "PORTAL_ID"), portalId, 0);
				criteria = criteria.and(new Criteria(new Column("Customer_Portal_Templates", "TEMPLATE_TYPE"), templateType, 0));
				templateQuery.addJoin(new Join("Customer_Portal_Templates", "Email_Templates", new String[] { "TEMPLATE_ID" },
						new String[] { "EMAIL_TEMPLATE_ID" }, 1));
				templateQuery.setCriteria(criteria);
				DataObject dobj = ZohoCreatorUtil.getPersistence().get(templateQuery);
				// When no template exists yet, an Email_Templates row and its
				// Customer_Portal_Templates link are created. The content file is saved afterwards
				// because it is keyed by the template id.
				if(dobj.isEmpty()) {
					Row templateRow = new Row("Email_Templates");
					if(templateType == TEMPLATE_MFA_CONFIGURED_SUCCESS) {
						templateRow.set("DISPLAY_NAME", "MFA Configured");
						templateRow.set("LINK_NAME", portalId + "-" + "MFA_Configured");
					}else if (templateType == TEMPLATE_MFA_DISABLED) {
						templateRow.set("DISPLAY_NAME", "MFA Deleted");
						templateRow.set("LINK_NAME", portalId + "-" + "MFA_Deleted");
					}
					dobj.addRow(templateRow);
					Row newRow = new Row("Customer_Portal_Templates");
					newRow.set("PORTAL_ID", portalId);
					newRow.set("TEMPLATE_TYPE", templateType);
					newRow.set("TEMPLATE_ID", templateRow.get("EMAIL_TEMPLATE_ID"));
					dobj.addRow(newRow);
					ZohoCreatorUtil.getPersistence().update(dobj);
					// The template id is read only after the first update, then EMAIL_CONTENT is
					// set to the new file id and saved by a second update.
					Long templateId = (Long) templateRow.get("EMAIL_TEMPLATE_ID");
					Long portalTemplateFileId = TemplatesUtil.getInstance().addPageContents(contentJson.toString(), sharedBy, sharedBy, templateId.toString());		
					templateRow.set("EMAIL_CONTENT",portalTemplateFileId);
					dobj.updateRow(templateRow);
					ZohoCreatorUtil.getPersistence().update(dobj);
				} else {
					Row templateRow = dobj.getRow("Email_Templates");
					// An existing template keeps its content file, which is overwritten in place.
					TemplatesUtil.getInstance().updatePageContents(contentJson.toString(), sharedBy, sharedBy, (Long)templateRow.get("EMAIL_CONTENT"));
				}
				
				Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
				// Resolves to <context home>/classes/template/portal, where
				// client_mfa_status_mail.tpl is looked up.
				StringBuilder filePath = new StringBuilder(ConfigUtil.getContextHome()).append(File.separator).append("classes").append(File.separator)
						.append("template").append(File.separator).append("portal");
				Map<String,Object> valuesMap = new HashMap<>();
				// FreeMarker directives are passed in as plain values, so they appear literally in
				// the generated message and are evaluated later against ztpl when the IAM mail is
				// sent.
				valuesMap.put("activateIfCheck","<#if ztpl.activated>");
			    valuesMap.put("activateElseCheck","<#else>");
			    valuesMap.put("activateEndIfCheck","</#if>");
			    valuesMap.put("mfaType", "${ztpl.MFA_TYPE}");
			    valuesMap.put("mfaActivateMessage",mfaActivateMessage);
			    valuesMap.put("mfaDeActivateMessage",mfaDeActivateMessage);
				// The stored local content keeps the raw message; only the copy sent to IAM gets
				// the combined FreeMarker body and the conditional subject.
				contentJson.put("message", ContentGenerationUtil.processFreeMarkerTemplate(filePath.toString(),"client_mfa_status_mail.tpl",valuesMap));
				contentJson.put("subject", mfaIAMTemplateSubject);
				CreatorIAMUtil.addEmailTemplate(clientZAID, AccountsConstants.ClientPortalTemplate.MFA_MAIL, contentJson);
				// The portal's admin.emailid follows the resolved sender address.
				IAMIntegrator.getInstance().getClientPortal(clientZAID, AppCreatorUtil.getZohoSpaceId()).addClientPortalConfiguration(
							"admin.emailid", fromEmail);
			}
		} catch (Exception e) {
			// Only validation failures reach the caller, and they are rethrown with the message
			// alone. Every other failure is logged and swallowed, even if some writes have already
			// happened.
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			if(!validateMessage.equals("")) {
				LOGGER.log(Level.SEVERE,"updatePortalEmailNotifications :: " + validateMessage);
				throw new Exception(e.getMessage());
			}
		}
	}

	public static String resolvePortalSenderMail(String email, boolean isFromEmail) {
		 // Null or blank input throws IllegalArgumentException.
		 Preconditions.checkArgument(email != null && !email.isBlank(), "Email Address is invalid");
		 if(isFromEmail) {
		 	return email.equals("Default") ?  BusinessUtil.getRebrandValForKey("defaultPortalSenderEmailProperties").split(":")[0] : email;
		 }
		 else {
			 return email.equals("Default") ? "" : email;
		 }
	}

	/**
	 * A null region means the input must carry a leading "+". For example, "+91 98765 43210"
	 * becomes "+91 9876543210".
	 */
	public static final String formatMobileNumber(String mobileNumber) throws NumberParseException {
		PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(mobileNumber, null);

		return "+" + phoneNumber.getCountryCode() + " " + phoneNumber.getNationalNumber();
	}

	public static List<String> getPortalDomains() throws Exception {
		List<String> portalDomains=new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Domains"));

		selectQuery.addSelectColumn(Column.getColumn("My_Domains", "DOMAIN_NAME"));

		selectQuery.addJoin(new Join("My_Domains", "Customer_Portals", new String[]{"MY_DOMAIN_ID"}, new String[]{"CUSTOM_DOMAIN"}, 2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Customer_Portals", "CUSTOM_DOMAIN"), null, 1));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// String.valueOf turns a null domain into the text "null".
				portalDomains.add(String.valueOf((Object) zcDataSet.getValue("DOMAIN_NAME")));
			}
		}
		return portalDomains;
	}

	/**
	 * Returns "" when valid, otherwise an error text. Scanning stops at the first unknown merge
	 * field, and that error takes precedence over a missing mandatory one. A null content throws
	 * NullPointerException from the matcher.
	 */
	public static String validateRichText(String emailMessageContent,int templateType) throws Exception {
		String message = "";
		// Starts true for every type except 1, 9 and 12, so only those types are checked for a
		// required merge field.
		boolean isMandatoryPlaceHolderPresent = templateType != TEMPLATE_INVITATION && templateType != TEMPLATE_RESET_PASS && templateType != TEMPLATE_UPDATE_EMAIL_NOTIFY;
		List<String> validPlaceHolders = Stream.of(AccountsEnum.EmailTemplatePlaceHolders.values())
				.map(AccountsEnum.EmailTemplatePlaceHolders::getTemplateMergeField)
				.collect(Collectors.toList());
		// Captures the text between "${" and the first "}". Text written as "{...}" without "$" is
		// not checked.
		Pattern placeholderRegex = Pattern.compile("\\$\\{([^}]*)}");
		Matcher matcher = placeholderRegex.matcher(emailMessageContent);
		while (matcher.find()) {
			String placeholderContent = matcher.group(1);
			// Anything after "::" is ignored, for example "${A::B}" is checked as "A".
			String basePlaceholder = placeholderContent.split("::")[0];
			if (!validPlaceHolders.contains(basePlaceholder)) {
				message = "Invalid Merge Fields Found";
				break;
			}
			if(!isMandatoryPlaceHolderPresent) {
					if (templateType == TEMPLATE_INVITATION && basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.ACCEPT_PORTAL_INVITATION.getTemplateMergeField())) {
						isMandatoryPlaceHolderPresent = true;
					}
					else if(templateType == TEMPLATE_RESET_PASS && (basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.RESET_PASSWORD_URL.getTemplateMergeField()) || basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.VERIFICATION_CODE.getTemplateMergeField()))) {
						isMandatoryPlaceHolderPresent = true;
					}
					else if(templateType == TEMPLATE_UPDATE_EMAIL_NOTIFY && basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.CHANGE_EMAIL_CONFIRM.getTemplateMergeField())) {
						isMandatoryPlaceHolderPresent = true;
					}
					else if(templateType == TEMPLATE_ACCOUNT_VERIFICATION && basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.VERIFICATION_CODE.getTemplateMergeField())) {
						isMandatoryPlaceHolderPresent = true;
					}
			}
		}
		if (message.equals("") && !isMandatoryPlaceHolderPresent) {
			if(templateType == TEMPLATE_INVITATION) {
				message = AccountsEnum.EmailTemplatePlaceHolders.ACCEPT_PORTAL_INVITATION +" Merge Field is mandatory";
			}
			else if(templateType == TEMPLATE_RESET_PASS) {
				message = "Either " + AccountsEnum.EmailTemplatePlaceHolders.RESET_PASSWORD_URL + " or "+  AccountsEnum.EmailTemplatePlaceHolders.VERIFICATION_CODE + " Merge Field is mandatory";
			}
			else if(templateType == TEMPLATE_UPDATE_EMAIL_NOTIFY) {
				message = AccountsEnum.EmailTemplatePlaceHolders.CHANGE_EMAIL_CONFIRM +" Merge Field is mandatory";
			}
		}
		return message;
	}

    private static final ServiceConfigSupplier SERVICE_CONFIG_SUPPLIER = ServiceConfigSupplier.getInstance();

	/**
	 * Rewrites each "${Link.X::label}" into an anchor whose href is the bare placeholder. For
	 * example, "${Link.PORTAL_URL::Open}" becomes "<a ... href="${Link.PORTAL_URL}">Open</a>".
	 * Every marker needs a later "::" and "}"; otherwise an index of -1 reaches replace and it
	 * throws StringIndexOutOfBoundsException.
	 */
	public static StringBuilder replaceLinkFieldValues(StringBuilder message) {
		for (String linkField : linkFields) {
			StringBuilder linkFieldBuilder = new StringBuilder("${").append(linkField).append("::");
			StringBuilder linkFieldSyn = new StringBuilder("${").append(linkField).append("}");
			String linkFieldStr = linkFieldBuilder.toString();
			int startIndex = message.indexOf(linkFieldStr);
			while (startIndex != -1) {
				int endIndex = message.indexOf("::", startIndex);
				message = message.replace(startIndex, endIndex + 2, new StringBuilder("<a target=\"_blank\" style=\"text-decoration: none; color: #295BF9;\" href=\"").append(linkFieldSyn).append("\">").toString());
				// The search starts from the old position of "::", which now falls inside the
				// inserted opening tag. That tag has no ">" before its end, so this finds the
				// tag's own ">". Searching for "}" from there skips the brace of the href
				// placeholder and lands on the brace closing the label.
				int closeBraceIndex = message.indexOf(">", endIndex);
				int closingTagIndex = message.indexOf("}", closeBraceIndex);
				message = message.replace(closingTagIndex, closingTagIndex + 1, "</a>");
				// The rewritten anchor holds "${Link.X}" without "::", so searching again from the
				// start cannot match it twice, and the loop ends.
				startIndex = message.indexOf(linkFieldStr);
			}
		}
		return message;
	}

	/**
	 * Any failure is logged and an empty map is returned, so callers go on with unfilled
	 * placeholders instead of failing.
	 */
	public static Map<String, Object> getFieldValueMap(Long clientZAID, String domainName, String appLinkName, String applicationName, String administrator, String emailId, String userName) throws ResourceException {
		try {
			String serverName = CreatorIAMUtil.getRebrandValue(clientZAID.toString(), "DOMAIN_NAME");
			String portalUrl = CreatorIAMUtil.getRebrandValue(clientZAID.toString(), "PORTAL_URL");
			String serviceUrl = portalUrl;
			String invitationUrl = serverName + "/" + AppCreatorUtil.getZohoSpaceId() + "/portal/${Portal.LINK_NAME}/confirmPassword?serviceurl=" + serviceUrl + "&digest=${ztpl.DIGEST}";
			Map<String, Object> valuesMap = new HashMap<>();
			valuesMap.put("Portal.ORGANIZATION_NAME", domainName);
			valuesMap.put("Portal.ADMINISTRATOR", administrator);
			valuesMap.put("Portal.SUBDOMAIN_NAME", domainName);
			valuesMap.put("Portal.DOMAIN_NAME", serverName);
			valuesMap.put("Portal.LINK_NAME", appLinkName);
			valuesMap.put("Portal.DISPLAY_NAME", domainName);
			valuesMap.put("Portal.APP_NAME", applicationName);
			valuesMap.put("Link.PORTAL_URL", portalUrl);
			// This maps to another placeholder, which passes through unfilled by this map.
			valuesMap.put("Link.CHANGE_EMAIL_CONFIRM", "${ztpl.URL}");
			valuesMap.put("Link.ACCEPT_PORTAL_INVITATION", invitationUrl);
			valuesMap.put("User.EMAIL_ID", emailId);
			valuesMap.put("User.FULL_NAME", userName);
			return valuesMap;
		}catch (Exception ex){
			LOGGER.log(Level.INFO, "Exception while getting field value map",ex);
		}
		return new HashMap<>();
	}
	public static JSONObject getAppLogoDetails(ZCApplication app)  throws Exception{
		JSONObject applicationJSON = new JSONObject();
		applicationJSON.put("APPLINKNAME", app.getApplicationLinkName());
		applicationJSON.put("APPDISPLAYNAME", app.getApplicationName());
		JSONObject layoutAndColor = CustomThemeUtil.getLayoutAndColorDataForDevice(app.getApplicationId(), 1);
		if (layoutAndColor.length() != 0) {
			applicationJSON.put("APPTHEME", layoutAndColor.get("layoutType"));
			// colorType 2 sends customColors. Any other value sends presetColor, which is 0 when
			// absent.
			if (layoutAndColor.getInt("colorType") == 2) {
				applicationJSON.put("CUSTOMCOLORS", layoutAndColor.get("customColors"));
			} else {
				applicationJSON.put("APPTHEMECOLOR", layoutAndColor.optInt("presetColor"));
			}
		}
		applicationJSON.put("CUSTOMFONTNAME", CustomThemeUtil.getCustomFonts(app, 1));
		JSONObject logoData = CustomThemeUtil.getAppLogoDetails(app, 1);
		if(logoData.length() != 0) {
			applicationJSON.put("LOGOPREFERENCE", logoData.get("logoPreference"));
			applicationJSON.put("LOGOPLACEMENT", logoData.get("logoPlacement"));
		}
		// True whenever the application has a used theme entity, regardless of the layout data
		// above.
		applicationJSON.put("CUSTOMTHEME", app.getUsedThemeEntity() != null);
		return applicationJSON;
	}

	public static Long getPortalUserZuid(Long appId, String emailId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[] { "USER_ID" }, Join.INNER_JOIN));
		query.addSelectColumn(new Column("MyUsers", "USER_ID"));
		query.addSelectColumn(new Column("MyUsers", "ZUID"));
		Criteria ct = 
			ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailId, 0).
			and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)).
			and(ZCCriteria.get(new Column("MyUsers", "ROLE"), PortalConstants.ROLE_PORTAL_USERS, 0));
		query.setCriteria(ct);
		// Reads through the cached persistence. Only portal-user role rows of this application
		// count. Returns the first row's ZUID, or null when none matches.
		DataObject dobj = ZohoCreatorUtil.getCachedPer().get(query);
		if(dobj.containsTable("MyUsers")) {
			Row firstRow = dobj.getFirstRow("MyUsers");
			return (Long)firstRow.getLong("ZUID");
		}
		return null;
	}
}
