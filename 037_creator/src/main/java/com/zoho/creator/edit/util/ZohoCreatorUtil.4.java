package com.zoho.creator.edit.util;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.db.adapter.SQLGenerator;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class ZohoCreatorUtil
{
	private static Logger out = Logger.getLogger(ZohoCreatorUtil.class.getName());

	private static final Logger LOGGER = ZohoCreatorUtil.out;

	/**
	 * Fills the caller's map in place and overwrites any existing entries with the same keys.
	 * Codes repeat across groups (SINGLE_LINE and GRID_SUBFORM are both 1, EMAIL_ADDRESS and
	 * AR_LINK_FIELD are both 4), so the map only works from name to code, never from code back to
	 * name.
	 */
	public static void createFieldConstants(HashMap<String, Integer> fieldTypes) {

		fieldTypes.put("SINGLE_LINE", 1);
		fieldTypes.put("PASSWORD", 2);
		fieldTypes.put("MULTI_LINE", 3);
		fieldTypes.put("EMAIL_ADDRESS", 4);
		fieldTypes.put("NUMBER", 5);
		fieldTypes.put("CURRENCY", 6);
		fieldTypes.put("PERCENTAGE", 7);
		fieldTypes.put("PHONE_NUMBER", 8);
		fieldTypes.put("CHECK_BOX", 9);
		fieldTypes.put("DATE", 10);
		fieldTypes.put("TIME", 11);
		fieldTypes.put("SINGLE_SELECT", 12);
		fieldTypes.put("INLINE_SINGLE_SELECT", 29);
		fieldTypes.put("MULTI_SELECT", 13);
		fieldTypes.put("PLAIN_TEXT", 14);
		fieldTypes.put("SCRIPT", 15);
		fieldTypes.put("FILE_UPLOAD", 18);
		fieldTypes.put("AUDIO", 137);
		fieldTypes.put("VIDEO", 138);
		fieldTypes.put("DECIMAL", 19);
		fieldTypes.put("IMAGE", 20);
		fieldTypes.put("URL", 21);
		fieldTypes.put("DATE_TIME", 22);
		fieldTypes.put("RICH_TEXT_AREA", 24);
		fieldTypes.put("EXTERNAL_FIELD", 25);
		fieldTypes.put("EXTERNAL_LINK_FIELD", 26);
		fieldTypes.put("SIGNATURE", 36);
		fieldTypes.put("INTEGRATION", 37);
		fieldTypes.put("ENCRYPTION", 38);

		fieldTypes.put("SYSTEM_LOOKUP", 30);
		fieldTypes.put("LOOKUP", 32);
		fieldTypes.put("AUTO_NUMBER", 31);

		fieldTypes.put("POPUP_SINGLE", 95);

		fieldTypes.put("PICK_LIST", 100);
		fieldTypes.put("RADIO", 101);
		fieldTypes.put("LIST", 102);
		fieldTypes.put("CHECK_BOXES", 103);

		fieldTypes.put("INLINE_PICK_LIST", 1100);
		fieldTypes.put("INLINE_RADIO", 1101);
		
		fieldTypes.put("NAME", 33);
		fieldTypes.put("ADDRESS",34);
		fieldTypes.put("SECTION", 35);
		// Subform codes 1 to 3 share values with the field-type codes above, so only compare them
		// with other subform codes.
		fieldTypes.put("GRID_SUBFORM", 1);
		fieldTypes.put("POPUP_SUBFORM", 2);
		fieldTypes.put("INLINE_SUBFORM", 3);

		fieldTypes.put("PREDICTION", 201);
		fieldTypes.put("KEYWORD_EXTRACTOR", 202);
		fieldTypes.put("SENTIMENT_ANALYSER", 203);
		fieldTypes.put("OCR", 204);
		fieldTypes.put("OBJECT_DETECTION", 205);

	// For Link Field
		
		fieldTypes.put("LINK_FIELD", 39);
		fieldTypes.put("AR_LINK_FIELD", 4);
		fieldTypes.put("AR", 221);


		
		// External service codes start again at 1, and so do the CRM module codes and the SDP_OD
		// codes below, so each group is only meaningful on its own.
		fieldTypes.put("EXTERNAL_SERVICE_ZOHO_CRM", 1);
		fieldTypes.put("EXTERNAL_SERVICE_GOOGLE_APPS", 2);
		fieldTypes.put("EXTERNAL_SERVICE_SDP_OD", 3);
		
		// For external data
		fieldTypes.put("ZOHO_CRM_LEADS", 1);
		fieldTypes.put("ZOHO_CRM_ACCOUNTS", 2);
		fieldTypes.put("ZOHO_CRM_POTENTIALS", 3);
		fieldTypes.put("ZOHO_CRM_CONTACTS", 4);
		fieldTypes.put("ZOHO_CRM_CAMPAIGNS", 5);
		fieldTypes.put("ZOHO_CRM_TASKS", 6);
		fieldTypes.put("ZOHO_CRM_EVENTS", 7);
		fieldTypes.put("ZOHO_CRM_CASES", 8);
		fieldTypes.put("ZOHO_CRM_SOLUTIONS", 9);
		fieldTypes.put("ZOHO_CRM_PRODUCTS", 10);
		fieldTypes.put("ZOHO_CRM_PRICEBOOKS", 11);
		fieldTypes.put("ZOHO_CRM_QUOTES", 12);
		fieldTypes.put("ZOHO_CRM_VENDORS", 13);
		fieldTypes.put("ZOHO_CRM_PURCHASEORDERS", 14);
		fieldTypes.put("ZOHO_CRM_SALESORDERS", 15);
		fieldTypes.put("ZOHO_CRM_INVOICES", 16);
		fieldTypes.put("ZOHO_CRM_NOTES", 17);
		fieldTypes.put("ZOHO_CRM_USERS", 18);
		fieldTypes.put("GAPPS_FIELD", 19);
		
		fieldTypes.put("SDP_OD_TECHNICIANS", 1);
		fieldTypes.put("SDP_OD_CATEGORY", 2);
		fieldTypes.put("SDP_OD_STATUS", 3);
		fieldTypes.put("SDP_OD_LEVEL", 4);
		fieldTypes.put("SDP_OD_PRIORITY", 5);
		fieldTypes.put("SDP_OD_REQUEST_TYPE", 6);
		fieldTypes.put("SDP_OD_SITES", 7);
		fieldTypes.put("SDP_OD_DEPARTMENTS", 8);
		fieldTypes.put("SDP_OD_ASSETS", 9);
		fieldTypes.put("SDP_OD_USERS", 10);
		
		fieldTypes.put("SUB_FORM_INLINE", 97);
		fieldTypes.put("SUB_FORM_POPUP", 98);
		fieldTypes.put("SUB_FORM_GRID", 99);

		fieldTypes.put("SUBMIT_TYPE",62);
		fieldTypes.put("RESET_TYPE",63);
		fieldTypes.put("BUTTON_TYPE",61);
		fieldTypes.put("CANCEL_TYPE",64);
		
	}

	/**
	 * Formats the context name by plain concatenation, for example 123 gives "ZC_SQGEN_123" and a
	 * null id gives "ZC_SQGEN_null".
	 */
	public static String getAutoNumberContext(Long formComponentID) {
		return "ZC_SQGEN_" + formComponentID;
	}

	/**
	 * Returns the value of the first cookie whose name matches exactly, with case counting.
	 * Returns null when the request has no cookies or none match.
	 */
	public static String getCookieValue(HttpServletRequest request, String cookieName) {
		Cookie[] cookies = request.getCookies();
		Cookie myCookie = null;
		String cookieVal = null;
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if (cookies[i].getName().equals(cookieName)) {
					myCookie = cookies[i];
					cookieVal = myCookie.getValue();
					break;
				}
			}
		}
		return cookieVal;
	}

	/**
	 * Compares with cookieName.equals, so cookieName must not be null. The first match wins and
	 * null means no match.
	 */
	public static Cookie getCookie(HttpServletRequest request, String cookieName) {
		Cookie[] cookies = request.getCookies();
		Cookie myCookie = null;
		if (cookies != null) {
			for (Cookie c : cookies) {
				if (cookieName.equals(c.getName())) {
					myCookie = c;
					break;
				}
			}
		}
		return myCookie;
	}

	/**
	 * Secure is only written together with SameSite. For example ("a", "b", 60, "/", "None") gives
	 * "a=b; Max-Age=60; Path=/; Secure; SameSite=None;". With only a name and value it gives
	 * "a=b;".
	 */
	public static String createCookieHeader(String name, String value, Integer maxAge, String path, String sameSite) {
		StringBuffer header = new StringBuffer();
		header.append(name + "=" + value);
		if (maxAge != null) {
			header.append("; Max-Age=" + maxAge);
		}
		if (path != null) {
			header.append("; Path=" + path);
		}
		if (sameSite != null) {
			header.append("; Secure; SameSite=" + sameSite);
		}
		header.append(";");
		return header.toString();
	}

	public static String detectAndFilterXSS(HttpServletRequest request, String detectStr) {
		// This overload uses the "htmlfilter" filter by default.
		return detectAndFilterXSS(request, detectStr, "htmlfilter");
	}

	public static String detectAndFilterXSS(HttpServletRequest request, String detectStr, String filterName) {
		return AppCreatorUtil.detectAndFilterXSS(request, detectStr, filterName);
	}

	/**
	 * Builds a select over all non-primary-key, non-foreign-key columns of the
	 * query's tables and generates its SQL; the result is not used.
	 *
	 * @param formComponentQuery
	 * @throws DataAccessException
	 */
	public static void printMetaData(SelectQuery formComponentQuery) throws DataAccessException {
		try {
			SelectQuery metaQuery = (SelectQueryImpl) formComponentQuery.clone();
			// Drops the wildcard so that only the explicitly added columns below are selected.
			metaQuery.removeSelectColumn(new Column(null, "*"));
			Iterator<Table> tables = metaQuery.getTableList().iterator();

			while (tables.hasNext()) {
				Table table = tables.next();
				TableDefinition tableDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(table.getTableName());
				Iterator<ColumnDefinition> columns = tableDef.getColumnList().iterator();

				while (columns.hasNext()) {
					ColumnDefinition col = columns.next();
					// Primary key columns are left out of the select list.
					if (!tableDef.getPrimaryKey().getColumnList().contains(col.getColumnName())) {
						metaQuery.addSelectColumn(new Column(tableDef.getTableName(), col.getColumnName()));
					}

				}
			}

			// Foreign key columns are removed in a second pass, after every table's columns have
			// been added, so they stay excluded even though the first pass added them.
			Iterator<Table> tables1 = metaQuery.getTableList().iterator();

			while (tables1.hasNext()) {
				Table table = tables1.next();
				TableDefinition tableDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(table.getTableName());
				Iterator<ForeignKeyDefinition> fkKeys = tableDef.getForeignKeyList().iterator();

				while (fkKeys.hasNext()) {
					Iterator<String> fkColNames = fkKeys.next().getFkColumns().iterator();
					while (fkColNames.hasNext()) {
						metaQuery.removeSelectColumn(new Column(tableDef.getTableName(), fkColNames.next()));
					}
				}
			}

			try {
				SQLGenerator sqlGen = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator();
				new StringBuffer(sqlGen.getSQLForSelect(metaQuery));
			} catch (Exception e) {
				out.log(Level.SEVERE, "Exception", e);
			}
		} catch (Exception e) {
			// Every failure is logged here and never reaches the caller, despite the throws
			// clause.
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	/**
	 * A null request marks a scheduled run. Returns "Success" or "Failed".
	 */
	public static String migrateWorkspace(HttpServletRequest request, String emailId) {

		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.MIGRATEFROMADMIN);

		String resultContent = "Success";
		String resultExcep = "";
		HashMap<Long, String> exceptionMap = new HashMap<>();
		HashMap<String, String> commonExceptionsMap = new HashMap<>();

		try {

			mainContext.setRequest(request);

			CreatorUser user = CreatorUser.getUserByEmail(emailId);
			mainContext.setIAMUser(user);
			mainContext.setSpaceId(String.valueOf(user.getZUID()));

			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers zcuser = pMmbi.getZCUsersByZuid(user.getZUID());
			mainContext.setScreenName(zcuser.getScreenName());

			if (request == null) {
				mainContext.setIsSchedule(true);
			}

			WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
			processor.process();

			// These maps are only read when process() returns normally. After an exception they
			// stay empty, and only the stack trace appears in the report.
			exceptionMap = mainContext.getExceptionMap();

			commonExceptionsMap = mainContext.getCommonExceptionsMap();

		} catch (Exception ex) {
			resultContent = "Failed";
			resultExcep = AppCreatorUtil.getPrintStackTrace(ex);
			out.log(Level.SEVERE, ex.getMessage(), ex);
		}

		String requestUri = request != null ? request.getRequestURI() : "";
		Long currentTimeMillis = System.currentTimeMillis();
		Timestamp ts = new Timestamp(currentTimeMillis);
		// Uses a 12-hour clock with an AM/PM marker. If formatting fails, the time is left blank
		// instead of aborting the report.
		String format = "dd-MM-yyyy : hh:mm:ss a";
		String currentDateTime = "";
		try {
			currentDateTime = DateTimeUtil.getDateString(ts, format);
		} catch (Exception ex1) {
			out.log(Level.SEVERE, ex1.getMessage(), ex1);
		}
		String mail_subject = "[Admin operation] - Personal to Org Migration";
		String mailContent = "Admin operation details.\n\n";
		mailContent += "Invoked by : " + getLoginUserName() + " -- " + getLoginUserEmail() + "\n";
		mailContent += "Invoked at : " + currentDateTime + "\n";
		mailContent += "Server host : "
				+ (request != null ? AppCreatorUtil.getServerPrefix(request)
						: "SCHEDULED MIGRATION FOR :: " + emailId)
				+ "\n\n";
		mailContent += "URL : " + requestUri + "\n";
		mailContent += "Params :\n";
		if (request != null) {
			Enumeration paramNames = request != null ? request.getParameterNames() : null;
			while (paramNames.hasMoreElements()) {
				String paramName = (String) paramNames.nextElement();
				String vals[] = request.getParameterValues(paramName);
				mailContent += "\t" + paramName;
				int len = vals.length;
				// Each value is written as " : value" followed by a newline. A parameter with
				// values v1 and v2 therefore gives "\tname : v1\n : v2\n".
				for (int i = 0; i <= len - 1; i++) {
					mailContent += " : " + vals[i] + "\n";
				}
			}
		} else {
			mailContent += "\tEMAIL :: ";
			mailContent += " : " + emailId + "\n";
		}
		mailContent += "\n\n\nResult    :    " + resultContent + "\n" + resultExcep;
		if (!exceptionMap.isEmpty()) {
			mailContent += "\n\n\nExceptions    :    \n";
			Iterator<Long> excepIterator = exceptionMap.keySet().iterator();
			while (excepIterator.hasNext()) {
				Long formId = excepIterator.next();
				mailContent += "\n\n\n FormId    :    \n" + formId;
				mailContent += "\n\n\n Trace    :    \n" + exceptionMap.get(formId);
			}
		}
		if (!commonExceptionsMap.isEmpty()) {
			mailContent += "\n\n\nCommon Exceptions    :    \n";
			Iterator<String> excepIterator = commonExceptionsMap.keySet().iterator();
			while (excepIterator.hasNext()) {
				String key = excepIterator.next();
				mailContent += "\n\n\n" + key;
				mailContent += "\n\n\n Trace    :    \n" + commonExceptionsMap.get(key);
			}
		}
	
		// Both outcomes are logged at SEVERE. Only failures carry the ACCOUNT_MIGRATION_ERROR
		// marker that tells them apart in the log.
		if(!"Success".equals(resultContent))
		{
			 out.log(Level.SEVERE, 
			 " ACCOUNT_MIGRATION_ERROR migrateWorkspace :: emailId - {0,e} & resultContent - {1} - mailContent - {2}",new Object[]{emailId,resultContent,mailContent});
		}
		else
		{
			 out.log(Level.SEVERE, "migrateWorkspace :: emailId - {0,e} & resultContent - {1} - mailContent - {2}",new Object[]{emailId,resultContent,mailContent});
		}
		
		return resultContent;
	}

	/**
	 * Always returns "Success". A failure in lookup or processing only shows up in the log.
	 */
	public static String revertWorkspaceMigration(HttpServletRequest request, String emailId) {
		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.REVERTWORKSPACEMIGRATIONFROMADMIN);
		try {
			mainContext.setRequest(request);

			CreatorUser user = CreatorUser.getUserByEmail(emailId);
			mainContext.setIAMUser(user);
			mainContext.setSpaceId(String.valueOf(user.getZUID()));

			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers zcuser = pMmbi.getZCUsersByZuid(user.getZUID());
			mainContext.setScreenName(zcuser.getScreenName());

			WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
			processor.process();
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception", ex);
		}
		return "Success";
	}

	/**
	 * Always returns "Success". Errors only appear in the log.
	 */
	public static String formAddedUserIdMigration(HttpServletRequest request, String formId, String emailId) {
		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.FORMADDEDUSERIDMIGRATION);
		try {
			mainContext.setRequest(request);

			CreatorUser user = CreatorUser.getUserByEmail(emailId);
			mainContext.setIAMUser(user);
			mainContext.setSpaceId(String.valueOf(user.getZUID()));

			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers zcuser = pMmbi.getZCUsersByZuid(user.getZUID());
			mainContext.setScreenName(zcuser.getScreenName());

			WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
			processor.process();
		} catch (Exception ex) {
			out.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return "Success";
	}

	/**
	 * Always returns "Success". Errors only appear in the log.
	 */
	public static String customerPortalMigration(HttpServletRequest request, String appId, String emailId) {
		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CUSTOMERPORTALMIGRATION);
		try {
			mainContext.setRequest(request);

			CreatorUser user = CreatorUser.getUserByEmail(emailId);
			mainContext.setIAMUser(user);
			mainContext.setSpaceId(String.valueOf(user.getZUID()));

			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers zcuser = pMmbi.getZCUsersByZuid(user.getZUID());
			mainContext.setScreenName(zcuser.getScreenName());

			WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
			processor.process();
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception", ex);
		}
		return "Success";
	}
	
	
	public static String createWorkspace(HttpServletRequest request, CreatorUser user, boolean isGUser,
			boolean fromAdmin) {

	    WorkspaceContext mainContext = null;      
	    // Off-premise installs use the CREATEFROMEXTERNAL action and on-premise installs use
	    // ON_PREMISE_USER_DB.
	    if(!PropertiesUtil.ZCProperties.isOnPremiseVersion())
			{
	      mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATEFROMEXTERNAL);
			}else{
				 mainContext= new WorkspaceContext(WorkspaceContext.Action.ON_PREMISE_USER_DB);
			}	    
	    // Returns "Domain Exist", the screen name, or null on any exception. Callers must tell the
	    // first of these apart from a screen name.
	    try {

		String emailId = user.getPrimaryEmail();
		if (isGUser) {

			int index = emailId.lastIndexOf("@");
			String domainName = emailId.substring(index + 1);

			if (GAppsIntegrationUtil.isGAppsDomainExist(domainName)) {
				return "Domain Exist";
			} else {
				mainContext.setDomainName(domainName);
			}
		}

		mainContext.setRequest(request);

		ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(user.getZUID());
		out.log(Level.SEVERE, "Cache Debug ScreenName {0,e}", zuidVsPlanNew.getSpaceName());
		mainContext.setScreenName(zuidVsPlanNew.getSpaceName());

		mainContext.setIAMUser(user);

			mainContext.setGUser(isGUser);

		mainContext.setFromAdmin(fromAdmin);

		String zaid=user.getZAID();
		
		AccountsProto.Account account= Accounts.getAccountURI(zaid).GET();
		
		// The account fetched for the user's ZAID is set before process() runs.
		CreatorIAMUtil.setCurrentAccount(account);
		mainContext.setSpaceId(zuidVsPlanNew.getSpaceId());
			WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
			processor.process();
			// The screen name is read back from the context after process() runs.
			return mainContext.getScreenName();

		} catch (Exception ex) {
			// mainContext is assigned before the try, so it is never null here.
			out.log(Level.SEVERE, "CREATE WORKSPACE ERROR USER - " + user + " SCREENAME -" + mainContext.getScreenName()
					+ "EXCEPTION MSG " + ex.getMessage(), ex);
			return null;
		}
	}
	
	@Deprecated
	public static Long saveContentAsFileInZFS(String content, String ownerZUID, String authorZUID, String fileName)
			throws Exception {
		InputStream inputStream = null;
		Long fileId = null;
		try {
		// The content is stored as UTF-8 bytes. authorZUID must parse as a long, or Long.valueOf
		// throws and the exception reaches the caller.
		inputStream = new ByteArrayInputStream(content.getBytes("UTF8"));
		// ownerZUID is passed straight to getInstance. The delete and read helpers below first
		// route their ZUID through SpaceUtil.zfsToConnect.
		CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(ownerZUID);
		fileId = fileAPI.addFile(inputStream, fileName, "", "text", "json", Long.valueOf(authorZUID), false);
		}finally {
			// The stream is closed even when addFile throws.
			AppCreatorUtil.closeResource(new Closeable[]{inputStream});
		}
		return fileId;
	}

	@Deprecated
	public static void deleteFileFromZFS(Long fileID) throws Exception {
		try {
			String zid = SpaceUtil.zfsToConnect(String.valueOf(AppCreatorUtil.getOwnerZuid()));
			CreatorFileAPI.getInstance(zid).deleteFile(fileID);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in deleting file :: " + e.getMessage(), e);
		}
	}
	
	@Deprecated
	private static InputStream getZFSFileStream(String ownerZUID, Long fileId) {
		String zid = SpaceUtil.zfsToConnect(ownerZUID);
		CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(zid);
		try {
			return fileAPI.getFile(fileId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getting file : " + e.getMessage(), e);
		}
		return null;
	}
	
}
