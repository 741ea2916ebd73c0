/*
 * Helpers for importing and exporting application scripts. They read the "Generated on" stamp from
 * a script header as epoch milliseconds, make and URL-encode export file names, and build an ANTLR
 * parser over script text. They also get line numbers out of parser errors, copy workflow import
 * settings onto the app bean, and reach export storage and plan size limits. The methods share no
 * mutable state and work only on their arguments and the services they call. With the custom
 * adaptor, getParser and loadAppBeanProps both read the appBean and wfBean that the AppDSContext
 * must already hold.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.alias.CriteriaException;
import com.adventnet.appcreator.components.ComponentException;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.parser.AppCreatorParserException;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.adaptor.WorkEngineTreeAdaptor;
import com.zoho.creator.deluge.ds.api.backup.DSExportAPI;
import com.zoho.creator.deluge.ds.api.restore.DSImportAPI;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.commands.AppComponentDSProcessor;
import com.zoho.creator.deluge.dszip.transaction.bean.ZipDSActionBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.filestorage.DSExportStorage;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PatchDSUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.grammar.ExpressionLexer;
import com.zoho.workengine.parser.tool.ANTLRCaseInSensitiveStringStream;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.runtime.CommonTokenStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSUtil
{
	/**
	 * Set in the static block with the same name as LOGGER, and Logger.getLogger returns the same
	 * instance for the same name, so both fields refer to one logger.
	 */
	private static Logger logger;
	/**
	 * The character class allows letters, digits, spaces, hyphens, colons and any whitespace,
	 * including line breaks. A match can therefore run onto the next line, but
	 * SimpleDateFormat.parse reads from the start and ignores trailing text.
	 */
	public static final Pattern COMMNETS_PATTERN_IN_DS_GENERATEDON = Pattern.compile("Generated on : [a-z A-Z 0-9 \\- : \\s ]+");
    public static final Logger LOGGER = Logger.getLogger(DSUtil.class.getName());
	public static final String CONFIG_FILE_NAME = "config.properties";
    static
	{
		DSUtil.logger = Logger.getLogger(DSUtil.class.getName());
	}
    
    /**
     * Returns a table holding DS_DATE as epoch milliseconds (a Long) when the stamp is found and
     * parses as dd-MMM-yyyy HH:mm:ss, and an empty table otherwise. Parsing uses the JVM's default
     * time zone and locale, so month abbreviations must match that locale.
     */
    public static Hashtable<String, Object> parseDSComments(String dsComment)
    {
        Hashtable<String, Object> toRet = new Hashtable<String, Object>();
        Matcher match = COMMNETS_PATTERN_IN_DS_GENERATEDON.matcher(dsComment);
        if (match.find())
        {
            String dsExportedDate = "";
            try
            {
                // match.start() points at the literal prefix, so skipping its length leaves only
                // the date text, and trim drops the trailing whitespace the pattern may have taken
                // in.
                dsExportedDate = dsComment.substring(match.start() + "Generated on : ".length(), match.end()).trim();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                Date dateObj = dateFormat.parse(dsExportedDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateObj);
                toRet.put("DS_DATE", calendar.getTimeInMillis());
            }
            catch (Exception e)
            {
                // A parse failure is only logged, so callers see a table without DS_DATE instead
                // of an exception.
                LOGGER.log(Level.SEVERE, "ERROR WHILE PARSING DS COMMENTS{0}",new Object[]{dsExportedDate});
            }
        }
        return toRet;
    }
	/**
	 * Gets the name of the app file
	 * @param appLinkName Application link name
	 * @return a string value for filename
	 */
	public static String getFileName(String appLinkName)
	{
		String fname = "exported_Script";
		// A null link name throws here, and an empty one keeps the default "exported_Script".
		if(!appLinkName.equals(""))
		{
			fname = appLinkName;
		}
		// A single character class: every character listed, including comma and space, becomes an
		// underscore, so "My App(1)" becomes "My_App_1_".
		String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
		fname = fname.replaceAll(pattern, "_");
		return fname;
	}	
    /**
     * Spaces are swapped for a placeholder before encoding so that they come back as literal
     * spaces instead of '+'. For example, "a b&c" becomes "a b%26c". A null name is returned
     * unchanged, and if encoding fails the partly changed name is returned.
     */
    public static String encodeExportFileName(String fileName) 
    {
    	try 
    	{     		
    		if(fileName!=null)
    		{
    			fileName = fileName.replace(" ", "zc_fileName_space");
    			fileName = URLEncoder.encode(fileName,"UTF-8");
    			fileName = fileName.replace("zc_fileName_space", " ");
    		}
		} 
    	catch (UnsupportedEncodingException ioExcep)
		{
            LOGGER.log(Level.SEVERE, "ERROR WHILE GENERATING FILE NAME:::{0}", new Object[]{fileName});
		}
    	return fileName;
    }
    /**
     * Sets APP_TYPE on the WebApplication rows matched by the APPLICATION_ID criteria, and writes
     * at once through the population persistence layer.
     */
    public static void updateAppType(Long appID,int appType)throws Exception
	{
		UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
		updQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
		updQry.setUpdateColumn("APP_TYPE", appType);
		PopulationUtil.getPersistence().update(updQry);
	}
	
	/**
	 * Treats code as a bitmask and adds one entry per DSNames constant, true when that constant's
	 * bit is set. With code 5, a constant whose code is 4 gives 5&4=4, so true, and one whose code
	 * is 2 gives 0, so false.
	 */
	public static Hashtable<String,Boolean> convertDSCodeIntoHash(int code)throws Exception
	{
		Hashtable<String,Boolean> toRet = new Hashtable<String,Boolean>();
		for(AppDSOperations.DSNames each : AppDSOperations.DSNames.values())
		{
			toRet.put(each.dsName, (code&each.code)>0);
		}
		return toRet;
	}
	
	/**
	 * Only builds the lexer, token stream and parser; the caller must invoke a grammar rule to
	 * parse. mainContext is read only when enableCustomAdaptor is true, and then its appBean and
	 * wfBean go to the tree adaptor that shapes the parse tree.
	 */
	public static ApplicationParser getParser(String input, boolean enableCustomAdaptor, boolean isUserDefined, AppDSContext mainContext) throws Exception
	{
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(input));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		if(enableCustomAdaptor)
		{
			WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(mainContext.appBean, tokenStream,mainContext.wfBean,isUserDefined, true);
			expParser.setTreeAdaptor(workEngineTreeadap);
		}
		return expParser;
	}
    
    /**
     * Overloads are chosen by the static type of the argument. This one returns the line number of
     * a TokenMgrError from any of the four parser packages, and -1 for any other Error or null.
     */
    public static int getLineColNO(Error e)
	{
		int errLineNO = -1;
		int errColNO = -1;
		if(e instanceof com.adventnet.appcreator.parser.view.TokenMgrError)
		{
			com.adventnet.appcreator.parser.view.TokenMgrError te = (com.adventnet.appcreator.parser.view.TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.form.TokenMgrError)
		{
			com.adventnet.appcreator.parser.form.TokenMgrError te = (com.adventnet.appcreator.parser.form.TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.expression.TokenMgrError)
		{
			com.adventnet.appcreator.parser.expression.TokenMgrError te = (com.adventnet.appcreator.parser.expression.TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.application.TokenMgrError)
		{
			com.adventnet.appcreator.parser.application.TokenMgrError te = (com.adventnet.appcreator.parser.application.TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		return errLineNO;
	}
	
    /**
     * Branches are tested in order and the first match wins. Parser ParseExceptions come first,
     * then the other exception types that carry a line number. Any other exception, or null, gives
     * -1.
     */
    public static int getLineColNO(Exception e)
	{
		int errLineNO = -1;
		int errColNO = -1;
		if(e instanceof com.adventnet.appcreator.parser.view.ParseException)
		{
			com.adventnet.appcreator.parser.view.ParseException pre = (com.adventnet.appcreator.parser.view.ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.form.ParseException)
		{
			com.adventnet.appcreator.parser.form.ParseException pre = (com.adventnet.appcreator.parser.form.ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.expression.ParseException)
		{
			com.adventnet.appcreator.parser.expression.ParseException pre = (com.adventnet.appcreator.parser.expression.ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.application.ParseException)
		{
			com.adventnet.appcreator.parser.application.ParseException pre = (com.adventnet.appcreator.parser.application.ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}
		else if(e instanceof GenerationException)
		{
			errLineNO = ((GenerationException)e).getLineNumber();
		}
		else if(e instanceof CriteriaException)
		{
			errLineNO = ((CriteriaException)e).getLineNumber();
		}
		else if(e instanceof ComponentException)
		{
			errLineNO = ((ComponentException)e).getLineNumber();
		}
		else if(e instanceof PopulateException)
		{
			errLineNO = ((PopulateException)e).getLineNumber();
		}
		else if(e instanceof ApplicationException)
		{
			errLineNO = ((ApplicationException)e).getLineNumber();
		}
		else if(e instanceof WELParserException)
		{
			errLineNO = ((WELParserException)e).getLineNumber();
		}
		else if(e instanceof AppCreatorParserException)
		{
			errLineNO = ((AppCreatorParserException)e).getLineNumber();
		}
		return errLineNO;
	}
	
	/**
	 * The device icon style mapping is added to the theme config first. Then each custom theme
	 * entry that has an "icon" key is appended to the ICONS array, which getJSONArray returns by
	 * reference, so the config itself changes; a missing ICONS key throws JSONException.
	 */
	public static void loadAppThemeConfig(DelugeAppBean appBean) throws JSONException
	{
		appBean.addIconToThemeConfig(appBean.getDeviceIconStyleMapping());
		JSONArray icons = appBean.getCustomThemeConfig().getJSONArray("ICONS");
		appBean.getCustomThemeConfigMap().forEach((key, value) -> {
			if (value.has("icon")) {
				icons.put(value);
			}
		});
	}
	
	/**
	 * Looks up the bean registered as "Zip_DS_Bean" for the given scope and casts it; a bean of
	 * another type fails the cast.
	 */
	public static ZipDSActionBean getZipDSActionBean(String scopeID) throws Exception
	{
		return (ZipDSActionBean) BeanUtil.lookup("Zip_DS_Bean", scopeID);
	}
	
	public static String getDependentEnvironmentTag(String sandboxAppLinkName) throws Exception
	{
		return PatchDSUtil.getDependentEnvironmentTag(sandboxAppLinkName);
	}
	
	/**
	 * For example, "sales-app-2" becomes "sales_app_2"; a null link name throws.
	 */
	public static String getDelugeAppName(String linkname)
	{
		return linkname.replaceAll("-", "_");
	}
	
	/**
	 * Does nothing unless both beans are present. Settings flow from the workflow bean to the app
	 * bean, and only the application ID flows back.
	 */
	public static void loadAppBeanProps(AppDSContext mainContext)
	{
		DelugeAppBean appBean = mainContext.appBean;
		WorkflowBean wfBean = mainContext.wfBean;
		if(wfBean != null && appBean != null)
		{
			// The update flag is set only for these two import contexts; otherwise it keeps
			// whatever value it had.
			if(AppDSOperations.DSImportContext.UPDATE_THROUGH_DS.equals(wfBean.dsImportContext) || AppDSOperations.DSImportContext.DEFINITION_UPDATE.equals(wfBean.dsImportContext))
			{
				mainContext.appBean.setUpdate(true);
			}
			appBean.setIPAddress(wfBean.getIpAddress());
			appBean.setFromAppImportDs(wfBean.isFromAppImportDs());
			appBean.setZipDSImport(wfBean.isZipDSImport);
			appBean.setLoadFormCompDetails(wfBean.getLoadFormCompDetails());
			appBean.setCorpDataMigration(wfBean.isCorpDataMigration());
			appBean.setDsCompatibilityFlag(wfBean.getDsCompatiblityFlag());
			appBean.setIsUserAcceptedDSCompatibilityRestrictions(wfBean.IsDSCompatiblityUserAccepted());
			appBean.setAutoLinkNameRequired(wfBean.isAutoLinkNameRequired());
			appBean.setCurrentUserZUID(wfBean.getCurrentUserZUID());
			appBean.setRequestType(wfBean.getRequestType());
			// Stores the result of a feature check as an app property, so the bean holds the flag
			// for the current plan.
			appBean.addToAppProperties(520, FeatureUtil.isFeatureEnabled(300));
			appBean.setAdlmPublishMetaBean(mainContext.publishMetaBean);
			// Copied after the app bean is filled so that the workflow bean carries the same
			// application ID.
			wfBean.setAppID(appBean.getAppID());
			wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());
			if(wfBean.getWorkflowModifiedtimeInPatch() != null)
			{
				// A modified time from the patch overrides DS_DATE, the same key that
				// parseDSComments produces from a script header.
				appBean.getDsMeta().put("DS_DATE", wfBean.getWorkflowModifiedtimeInPatch());
			}
		}
	}
	
	/**
	 * Starts from the default limit and uses the plan's DS_SIZE_LIMIT usage property when the
	 * account has one. Any failure while reading the plan is logged and the default is returned.
	 */
	public static Long getAllowedMaxDSSize()
	{
		Long maxDSFileSizeInBytes = DataModelConstants.DS_SIZE_LIMIT_DEFAULT;
		try
		{
			ZCUsage_Properties zcUsageProp = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails()
					.getZCUsageProperty("DS_SIZE_LIMIT");
			if(zcUsageProp != null) 
			{
				maxDSFileSizeInBytes = zcUsageProp.getMaxLimit();
			}			
		}
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE OPTING ALLOWED DS SIZE", e);
		}
		return maxDSFileSizeInBytes;
	}
	
	public static String trimStratusFileKey(String sObjectKey)
	{
		// A null key throws at once, before a suffix is added.
		Objects.requireNonNull(sObjectKey);
		// The millisecond suffix makes repeated keys distinct, so "report" becomes "report_" plus
		// the current time.
		sObjectKey += "_"+ System.currentTimeMillis();
		// Runs after the suffix is added, so the excluded-character rule also covers the appended
		// part.
		sObjectKey = sObjectKey.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		return sObjectKey;
	}
	
	public static OutputStream putFileIntoStratus(String objectKey) throws Exception
	{
		// A new storage instance is made on each call, and the stream is returned open; this
		// method does not close it.
		return DSExportStorage.newInstance().storeDSFile(objectKey);
	}
	
	public static InputStream getFileFromStratus(String fileKey) throws Exception
	{
		// As with storing, the stream is returned open for the caller to read and close.
		return DSExportStorage.newInstance().getDSFile(fileKey);
	}
	
	public static DSImportAPI<InputStream> getDSImportAPIObj(DSImportAPI.DSFileType type,WorkflowBean dsObj)
	{
		DSImportAPI<InputStream> api = DSImportAPI.getInstance(type,dsObj);
		return api;
		
	}
	
	public static DSExportAPI getDSExportAPIObj(DSExportAPI.DSFileType type)
	{
		DSExportAPI api = DSExportAPI.getInstance(type);
		return api;
		
	}
		
	
	/**
	 * Writes the link and display names, then one META_SIZE_* key for each component type with a
	 * nonzero count, so a missing key means zero. Some keys differ from the type names: NEW_PAGE
	 * writes META_SIZE_PAGE, ROLES writes META_SIZE_ROLE and SHARING_RULE writes META_SIZE_DSRULE.
	 */
	public static void fillAppBeanStats(DelugeAppBean appBean, JSONObject metaDetails) 
	{
		int count = 0;
		metaDetails.put("META_APPLINK",appBean.getAppLinkName());
		metaDetails.put("META_APPDISP",appBean.getAppName());
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.DEVICE).intValue()) != 0)
		{
			metaDetails.put("META_SIZE_DEVICE",count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.SECTION).intValue()) != 0)
		{
			metaDetails.put("META_SIZE_SECTION",count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.FORM).intValue()) != 0)
		{
			metaDetails.put("META_SIZE_FORM",count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.VIEW).intValue()) != 0)
		{
			metaDetails.put("META_SIZE_VIEW",count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.REPORT).intValue()) != 0)
		{
			metaDetails.put("META_SIZE_REPORT",count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.NEW_PAGE).intValue()) != 0)
		{
			metaDetails.put("META_SIZE_PAGE",count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.FUNCTION).intValue()) != 0)
		{
			metaDetails.put("META_SIZE_FUNCTION",count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.APP_WORKFLOW).intValue()) != 0)
		{
			metaDetails.put("META_SIZE_APP_WF",count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.APPROVAL_WORKFOW).intValue()) != 0)
		{
			metaDetails.put("META_SIZE_APPROVAL_WF",count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.PROFILE).intValue()) != 0)
		{
			metaDetails.put("META_SIZE_PROFILE",count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.ROLES).intValue()) != 0)
		{
			metaDetails.put("META_SIZE_ROLE",count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.SHARING_RULE).intValue()) != 0)
		{
			metaDetails.put("META_SIZE_DSRULE",count);
		}
		
	}

	/**
	 * Returns true when the feature check is off. When it is on, only a logged-in user who is a
	 * super admin or account administrator gets true.
	 */
	public static boolean validateExportApplication() throws Exception 
	{
		Boolean validateAppExport = Boolean.TRUE;
		if (FeatureUtil.isFeatureEnabled(611)) 
		{
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			boolean isSuperAdminorAdminstator = zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId);
			if (isSuperAdminorAdminstator)
			{
				validateAppExport = Boolean.TRUE;
			} 
			else 
			{
				validateAppExport = Boolean.FALSE;
			}
		}
		return validateAppExport;
	}

}
