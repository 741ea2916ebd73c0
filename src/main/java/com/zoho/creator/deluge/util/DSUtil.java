/*
 * Static helpers for importing and exporting Deluge scripts (DS) and their applications. They read
 * the export stamp in a DS comment, build safe file names and storage keys, and turn parser and
 * generator exceptions into line numbers. They also copy import flags from the WorkflowBean onto
 * the DelugeAppBean held by an AppDSContext, and build a stub DelugeAppBean for cyclic app
 * prerequisites. The class keeps no mutable state: the loggers, the regex pattern and the
 * AppUserHelper are set once and only read, and each method works from its arguments and platform
 * lookups.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.alias.CriteriaException;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.parser.AppCreatorParserException;
import com.adventnet.appcreator.parser.view.ParseException;
import com.adventnet.appcreator.parser.view.TokenMgrError;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.cframework.micse.internal.impl.MICSManagerImpl;
import com.zoho.creator.deluge.adaptor.WorkEngineTreeAdaptor;
import com.zoho.creator.deluge.ds.api.backup.DSExportAPI;
import com.zoho.creator.deluge.ds.api.restore.DSImportAPI;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.commands.AppComponentDSProcessor;
import com.zoho.creator.deluge.dszip.transaction.bean.ZipDSActionBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.DelugeFunctionBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.filestorage.DSExportStorage;
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.function.Parameter;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.mics.api.MICSManager;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.packages.v2.util.CyclicAppPreReqCompHolder;
import com.zoho.creator.packages.v2.util.PatchDSUtil;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.settings.aiservice.AppMenuBeanHandler;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.grammar.ExpressionLexer;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.tool.ANTLRCaseInSensitiveStringStream;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.runtime.CommonTokenStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSUtil {
	/**
	 * Holds the same logger as LOGGER because both use this class's name;
	 * generateAppBeanForCyclicAppPreReq writes to this one.
	 */
	private static Logger logger = Logger.getLogger(DSUtil.class.getName());

	/**
	 * Matches the "Generated on : " prefix and then a run of letters, digits, spaces, hyphens,
	 * colons and other whitespace. The run stops at the first character outside that set, so the
	 * match covers the date text only when the characters that follow it are not in the set.
	 */
	public static final Pattern COMMNETS_PATTERN_IN_DS_GENERATEDON = Pattern.compile("Generated on : [a-z A-Z 0-9 \\- : \\s ]+");
	public static final Logger LOGGER = Logger.getLogger(  DSUtil.class.getName() );
	public static final String CONFIG_FILE_NAME = "config.properties";
	/**
	 * Fetched once when the class loads and shared by every call to validateExportApplication.
	 */
	private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();

	/**
	 * Returns a table that holds at most one entry, DS_DATE, as epoch milliseconds; it is empty
	 * when the stamp is absent or cannot be parsed.
	 */
	public static Hashtable<String, Object> parseDSComments(String dsComment){
		Hashtable<String, Object> toRet = new Hashtable<String, Object>();
		Matcher match = COMMNETS_PATTERN_IN_DS_GENERATEDON.matcher(dsComment);
		if(match.find()){
			String dsExportedDate = "";
			try{
				// Skips the fixed prefix and trims the rest, so only the text that should read as
				// day-month-year hours:minutes:seconds is passed to the parser.
				dsExportedDate = dsComment.substring(match.start()+ "Generated on : ".length(), match.end()).trim();
				// The parse reads from the start of the text and ignores any trailing characters
				// the regex also captured; the month abbreviation is matched in the JVM's default
				// locale.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
				Date dateObj = dateFormat.parse(dsExportedDate);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime( dateObj );
				toRet.put("DS_DATE", calendar.getTimeInMillis());
			}catch(Exception e){
				LOGGER.log(Level.SEVERE, "ERROR WHILE PARSING DS COMMENTS{0}",new Object[]{dsExportedDate});
			}
		}
		return toRet;
	}

	/**
	 * This method will return the build file name of the deluge script.
	 * @param appLinkName is the application name
	 * @return returns the exported script file name.
	 */
	public static String getFileName(String appLinkName){
		// Used only when appLinkName is the empty string; a null appLinkName throws
		// NullPointerException on the next check.
		String fname = "exported_Script";
		if(!appLinkName.equals("")){
			fname = appLinkName;
		}
		// The brackets form one regex character class: every comma, space, *, &, %, +,
		// parenthesis, ^, $, #, @, !, <, >, ?, colon, semicolon, slash, backslash, square bracket
		// and quote becomes "_". For example, "My App:v2" becomes "My_App_v2".
		String pattern= "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
		fname=fname.replaceAll(pattern, "_");
		return fname;
	}


	public static String encodeExportFileName(String fileName){
		try {
			if(fileName != null){
				// Spaces are hidden behind a placeholder before URL-encoding, because URLEncoder
				// would turn them into "+", and are restored afterwards. For example, "My File&1"
				// becomes "My File%261".
				fileName = fileName.replace(" ", "zc_fileName_space");
				fileName =	URLEncoder.encode(fileName,"UTF-8");
				fileName = fileName.replace("zc_fileName_space", " ");
			}
		} catch (UnsupportedEncodingException ioExcep){
			// UTF-8 is always supported, so this branch is not expected to run; if it did, the
			// name would keep the placeholder text in place of its spaces.
			LOGGER.log(Level.SEVERE, "ERROR WHILE GENERATING FILE NAME:::{0}",new Object[]{fileName});
		}
		// A null fileName is returned as null.
		return fileName;
	}


	/**
	 * Writes the new APP_TYPE into the WebApplication row whose APPLICATION_ID is appID, through
	 * the shared persistence layer.
	 */
	public static void updateAppType(Long appID, int appType) throws Exception{
		UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
		updQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
		updQry.setUpdateColumn("APP_TYPE", appType);
		PopulationUtil.getPersistence().update(updQry);
	}

	/**
	 * Expands a bit mask into one Boolean per DSNames entry, keyed by its dsName. An entry is true
	 * when any of its code bits are set in code, so if an entry's code were 4, a code of 5 would
	 * make it true and a code of 2 would make it false. A code of 0 makes every entry false.
	 */
	public static Hashtable<String, Boolean> convertDSCodeIntoHash(int code) throws Exception{
		Hashtable<String, Boolean> toRet = new Hashtable<String, Boolean>();
		for(AppDSOperations.DSNames each : AppDSOperations.DSNames.values()){
			toRet.put(each.dsName, (code & each.code)>0);
		}
		return toRet;
	}

	/**
	 * Returns a parser over a case-insensitive stream, without parsing anything; the caller then
	 * invokes the grammar rule it needs. When enableCustomAdaptor is true, mainContext must not be
	 * null, because its appBean and wfBean are handed to the tree adaptor.
	 */
	public static ApplicationParser getParser(String input, boolean enableCustomAdaptor,boolean isUserDefined,AppDSContext mainContext)throws Exception{
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(input));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		if(enableCustomAdaptor){
			// The adaptor is given the same token stream the parser reads, so the tree nodes it
			// builds line up with those tokens.
			WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(mainContext.appBean, tokenStream,mainContext.wfBean,isUserDefined,true);
			expParser.setTreeAdaptor(workEngineTreeadap);
		}
		return expParser ;
	}

	/**
	 * Reads the line number from any of the four TokenMgrError variants and returns -1 for any
	 * other Error.
	 */
	public static int getLineColNO(Error e) {
		int errLineNO=-1,errColNO=-1;
		if(e instanceof TokenMgrError)
		{
			TokenMgrError te=(TokenMgrError)e; 
			errLineNO=te.getLineNumber();
			errColNO=te.getColNO(); 
		}
		else if(e instanceof com.adventnet.appcreator.parser.form.TokenMgrError)
		{
			com.adventnet.appcreator.parser.form.TokenMgrError te=(com.adventnet.appcreator.parser.form.TokenMgrError)e; 
			errLineNO=te.getLineNumber();
			errColNO=te.getColNO(); 
		}
		else if(e instanceof com.adventnet.appcreator.parser.expression.TokenMgrError)
		{
			com.adventnet.appcreator.parser.expression.TokenMgrError te=(com.adventnet.appcreator.parser.expression.TokenMgrError)e; 
			errLineNO=te.getLineNumber();
			errColNO=te.getColNO(); 
		}
		else if(e instanceof com.adventnet.appcreator.parser.application.TokenMgrError)
		{
			com.adventnet.appcreator.parser.application.TokenMgrError te=(com.adventnet.appcreator.parser.application.TokenMgrError)e; 
			errLineNO=te.getLineNumber();
			errColNO=te.getColNO(); 
		}
		return errLineNO;
	}


	/**
	 * The first matching branch supplies the line number; any exception type not listed here gives
	 * -1. The four ParseException variants and the types after them are handled in this order.
	 */
	public static int getLineColNO(Exception e) {
		int errLineNO=-1,errColNO=-1;
		if(e instanceof ParseException)
		{
			ParseException pre=(ParseException)e; 
			errLineNO=pre.getLineNumber();
			errColNO=pre.getColNO(); 
		}
		else if(e instanceof com.adventnet.appcreator.parser.form.ParseException)
		{
			com.adventnet.appcreator.parser.form.ParseException pre=(com.adventnet.appcreator.parser.form.ParseException)e; 
			errLineNO=pre.getLineNumber();
			errColNO=pre.getColNO(); 
		}
		else if(e instanceof com.adventnet.appcreator.parser.expression.ParseException)
		{
			com.adventnet.appcreator.parser.expression.ParseException pre=(com.adventnet.appcreator.parser.expression.ParseException)e; 
			errLineNO=pre.getLineNumber();
			errColNO=pre.getColNO(); 
		}
		else if(e instanceof com.adventnet.appcreator.parser.application.ParseException)
		{
			com.adventnet.appcreator.parser.application.ParseException pre=(com.adventnet.appcreator.parser.application.ParseException)e; 
			errLineNO=pre.getLineNumber();
			errColNO=pre.getColNO(); 
		}
		else if(e instanceof GenerationException)
		{
			errLineNO=((GenerationException)e).getLineNumber();
		}
		else if(e instanceof CriteriaException)
		{
			errLineNO=((CriteriaException) e).getLineNumber();
		}
		else if(e instanceof com.adventnet.appcreator.components.ComponentException)
		{
			errLineNO=((com.adventnet.appcreator.components.ComponentException) e).getLineNumber();
		}
		else if(e instanceof PopulateException)
		{
			errLineNO=((PopulateException) e).getLineNumber();
		}
		else if(e instanceof ApplicationException)
		{
			errLineNO=((ApplicationException) e).getLineNumber();
		}else if(e instanceof WELParserException)
		{
			errLineNO=((WELParserException) e).getLineNumber();
		}else if(e instanceof AppCreatorParserException)
		{
			errLineNO=((AppCreatorParserException) e).getLineNumber();
		}
		return errLineNO;
	}

	/**
	 * First merges the device icon style mapping into the theme config, then reads the ICONS
	 * array. getJSONArray throws JSONException when ICONS is absent or is not an array.
	 */
	public static void loadAppThemeConfig(DelugeAppBean appBean) throws JSONException {
		appBean.addIconToThemeConfig(appBean.getDeviceIconStyleMapping());

		JSONArray icons = appBean.getCustomThemeConfig().getJSONArray("ICONS");
		// org.json hands back the stored array itself, so appending here adds every custom theme
		// entry that has an "icon" key directly into the theme config.
		appBean.getCustomThemeConfigMap().forEach((key, value) -> {
			if (value.has("icon")) {
				icons.put(value);
			}
		});
	}

	public static ZipDSActionBean getZipDSActionBean(String scopeID) throws Exception {
		// Looks up the bean registered as Zip_DS_Bean for the given scope; the cast fails if a
		// different type is registered under that name.
		return (ZipDSActionBean)BeanUtil.lookup("Zip_DS_Bean", scopeID);
	}

	public static String getDependentEnvironmentTag(String sandboxAppLinkName) throws Exception {
		return PatchDSUtil.getDependentEnvironmentTag(sandboxAppLinkName);
	}

	public static String getDependentEnvironmentTag(Long appId) {
		return PatchDSUtil.getDependentEnvironmentTag(appId);
	}

	public static String getDelugeAppName(String linkname)
	{
		// Every hyphen becomes an underscore, for example "my-app-1" becomes "my_app_1". A null
		// linkname throws NullPointerException.
		return linkname.replaceAll("-", "_");
	}

	/**
	 * Does nothing unless both appBean and wfBean are set on the context. Call it before the parse
	 * that reads these flags from the app bean.
	 */
	public static void loadAppBeanProps(AppDSContext mainContext) {
		DelugeAppBean appBean = mainContext.appBean;
		WorkflowBean wfBean = mainContext.wfBean;
		if (wfBean != null && appBean != null) {
			// The update flag is only ever switched on, and only for the two DS-based update
			// contexts. A bean that is already marked for update stays marked.
			if (AppDSOperations.DSImportContext.UPDATE_THROUGH_DS.equals(wfBean.dsImportContext) || AppDSOperations.DSImportContext.DEFINITION_UPDATE.equals(wfBean.dsImportContext)) {
				mainContext.appBean.setUpdate(true);
			}
			appBean.setFromAppImportDs(wfBean.isFromAppImportDs());
			appBean.setZipDSImport(wfBean.isZipDSImport);
			appBean.setLoadFormCompDetails(wfBean.getLoadFormCompDetails());
			appBean.setCorpDataMigration(wfBean.isCorpDataMigration());
			appBean.setDsCompatibilityFlag(wfBean.getDsCompatiblityFlag());
			appBean.setIsUserAcceptedDSCompatibilityRestrictions(wfBean.IsDSCompatiblityUserAccepted());
			appBean.setAutoLinkNameRequired(wfBean.isAutoLinkNameRequired());
			appBean.setCurrentUserZUID(wfBean.getCurrentUserZUID());
			appBean.setRequestType(wfBean.getRequestType());
			appBean.addToAppProperties(520, FeatureUtil.isFeatureEnabled(300));
			appBean.setAdlmPublishMetaBean(mainContext.publishMetaBean);
			// Copies the ID back into the workflow bean, so after this call both beans report the
			// same app ID.
			wfBean.setAppID(appBean.getAppID());
			// When a patch supplies a workflow modified time, it replaces any DS_DATE in the app's
			// DS metadata; this is the same key that parseDSComments produces.
			if (wfBean.getWorkflowModifiedtimeInPatch() != null) {
				appBean.getDsMeta().put("DS_DATE", wfBean.getWorkflowModifiedtimeInPatch());
			}
		}
	}

	/**
	 * Starts from the default limit and switches to the plan's DS_SIZE_LIMIT usage property when
	 * there is one. Any failure while looking up the account or plan is logged and the default is
	 * returned.
	 */
	public static Long getAllowedMaxDSSize() {
		Long maxDSFileSizeInBytes = DataModelConstants.DS_SIZE_LIMIT_DEFAULT;
		try {
			ZCUsage_Properties zcUsageProp = 
					MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCUsageProperty("DS_SIZE_LIMIT");
			if (zcUsageProp != null) {
				maxDSFileSizeInBytes = zcUsageProp.getMaxLimit(); 
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR WHILE OPTING ALLOWED DS SIZE", e);
		}
		return maxDSFileSizeInBytes;
	}

	/**
	 * A null key throws NullPointerException at once. Otherwise the current time in milliseconds
	 * is appended after "_", and every match of the excluded-character pattern, suffix included,
	 * is replaced with "_". Two calls within the same millisecond with the same input give the
	 * same key.
	 */
	public static String trimStratusFileKey(String sObjectKey) {
		Objects.requireNonNull(sObjectKey);
		sObjectKey += "_"+System.currentTimeMillis();
		sObjectKey = sObjectKey.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		return sObjectKey;
	}

	public static OutputStream putFileIntoStratus(String objectKey) throws Exception {
		// A new storage instance is created for each call; the caller owns the returned stream and
		// must close it to finish the write.
		return DSExportStorage.newInstance().storeDSFile(objectKey);
	}

	public static InputStream getFileFromStratus(String fileKey) throws Exception {
		// Creates a new storage instance and returns the stored file's stream; the caller is
		// responsible for closing it.
		return DSExportStorage.newInstance().getDSFile(fileKey);
	}

	public static DSImportAPI<InputStream> getDSImportAPIObj(DSImportAPI.DSFileType type, WorkflowBean dsObj) {
		DSImportAPI<InputStream> api = DSImportAPI.getInstance(type, dsObj);
		return api;
	}

	public static DSExportAPI getDSExportAPIObj(DSExportAPI.DSFileType type) {
		DSExportAPI api = DSExportAPI.getInstance(type);
		return api;
	}

	/**
	 * A count key is written only when its count is nonzero, so readers must treat a missing
	 * META_SIZE_ key as zero. The link and display names are always written.
	 */
	public static void fillAppBeanStats(DelugeAppBean appBean, JSONObject metaDetails) {
		int count = 0;
		metaDetails.put("META_APPLINK", appBean.getAppLinkName());
		metaDetails.put("META_APPDISP", appBean.getAppName());	
		if ((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.DEVICE).intValue()) != 0) {
			metaDetails.put("META_SIZE_DEVICE", count);
		}
		if ((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.SECTION).intValue()) != 0) {
			metaDetails.put("META_SIZE_SECTION", count);
		}
		if ((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.FORM).intValue()) != 0) {
			metaDetails.put("META_SIZE_FORM", count);
		}
		if ((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.VIEW).intValue()) != 0) {
			metaDetails.put("META_SIZE_VIEW", count);
		}
		if ((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.REPORT).intValue()) != 0) {
			metaDetails.put("META_SIZE_REPORT", count);
		}
		if ((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.NEW_PAGE).intValue()) != 0) {
			metaDetails.put("META_SIZE_PAGE", count);
		}
		if ((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.FUNCTION).intValue()) != 0) {
			metaDetails.put("META_SIZE_FUNCTION", count);
		}
		if ((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.APP_WORKFLOW).intValue()) != 0) {
			metaDetails.put("META_SIZE_APP_WF", count);
		}
		if ((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.APPROVAL_WORKFOW).intValue()) != 0) {
			metaDetails.put("META_SIZE_APPROVAL_WF", count);
		}
		if ((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.PROFILE).intValue()) != 0) {
			metaDetails.put("META_SIZE_PROFILE", count);
		}
		if ((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.ROLES).intValue()) != 0) {
			metaDetails.put("META_SIZE_ROLE", count);
		}
		if ((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.SHARING_RULE).intValue()) != 0) {
			metaDetails.put("META_SIZE_DSRULE", count);
		}

	}

	/**
	 * Export is allowed by default. When the feature check passes, it is allowed only for a super
	 * admin, an account administrator, or an app maintainer with the APP_ADMIN permission.
	 */
	public static boolean validateExportApplication(Long appID) throws Exception{
		boolean validateAppExport = Boolean.TRUE;
		Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();	
		if(FeatureUtil.isFeatureEnabled(611)){
			validateAppExport = zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId) || appUserHelper.isAppMaintainer(appID, loginUserId, List.of(AppUser.AppMaintainerPermission.APP_ADMIN));
		}
		// For an OP hybrid app, this result replaces the one above: only a super admin, or an
		// administrator or developer of the app's resource, may export. An account administrator
		// who is not one of these is therefore refused.
		if(ZipInstallationUtil.isOPHybridApp(appID)){
			validateAppExport = zcAccountUsers.isSuperAdmin(loginUserId) ||  MetaManagerBeanImpl.getInstance().getApplication(appID).getResource().isAdministratorOrDeveloper(loginUserId);
		}
		return validateAppExport;
	}

	public static void updateComponentsToMICS(DelugeAppBean appBean) throws Exception {
		// The manager is built before the tracking check; when tracking is disabled, no feature is
		// sent.
		MICSManager micsManager =  new MICSManagerImpl(appBean.getAppID());
		if(MICSUtil.isMicsTrackingEnabled(appBean.getAppID())){
			for(FormBean formBean : appBean.getFormsList().values()){
				MICSFeatureEntity formEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.FORM,formBean.getFormID());
				formEntity.setFeatureName(formBean.getFormDisplayName());
				micsManager.updateFeature(formEntity);

			}
			for(PageDSBean pageDSBean : appBean.getNewPagesList().values()){
				MICSFeatureEntity pageEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.PAGE,pageDSBean.getPageID());
				pageEntity.setFeatureName(pageDSBean.getDisplayName());
				micsManager.updateFeature(pageEntity);
			}
			// Classic views and reports are both sent with the REPORT feature type, each keyed by
			// its own ID and labelled with its display name.
			for(ViewBean viewBean : appBean.getViewsLists().values()){
				MICSFeatureEntity viewEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.REPORT,viewBean.getViewID());
				viewEntity.setFeatureName(viewBean.getViewDisplayName());
				micsManager.updateFeature(viewEntity);
			}
			for(ReportBean reportBean : appBean.getReports().values()){
				MICSFeatureEntity viewEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.REPORT,(Long)reportBean.getReportID());
				viewEntity.setFeatureName(reportBean.getReportDisplayName());
				micsManager.updateFeature(viewEntity);
			}
		}
	}

	/**
	 * Resolves the app link name for the given environment: the production link name
	 * of currentLinkName combined with the target environment's link name.
	 * Returns currentLinkName unchanged when env is not a known environment type.
	 *
	 * @param currentLinkName The app link name that may contain environment suffixes
	 * @return Resolved link name for the target environment
	 * @throws Exception if environment validation fails
	 */
	public static String getResolvedAppLinkName(int env, String currentLinkName) throws Exception {
		EnvironmentUtil.EnvironmentType targetType = EnvironmentUtil.EnvironmentType.getEnvironmentType(env);
		if (targetType != null) {
			String prodName = EnvironmentUtil.getProductionAppLinkName(currentLinkName);
			return EnvironmentUtil.getEnvironmentAppLinkName(prodName, targetType.getEnvLinkName());
		}
		return currentLinkName;
	}

	/**
	 * Checks if resolved link name matches current app. If not, fetches and returns
	 * the app instance matching the resolved link name.
	 *
	 * @param currentApp The current ZCApplication instance
	 * @param resolvedLinkName The resolved link name (may be null if no conversion was needed)
	 * @return ZCApplication instance that matches the resolved link name, or currentApp
	 *         if none is found
	 * @throws Exception if metadata lookup fails
	 */
	public static ZCApplication getUpdatedAppInstance(ZCApplication currentApp, String resolvedLinkName) throws Exception {
		if (resolvedLinkName != null && !currentApp.getApplicationLinkName().equals(resolvedLinkName)) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication newApp = mmb.getApplication(resolvedLinkName);
			if (newApp != null) {
				return newApp;
			}
		}
		return currentApp;
	}

	/**
	 * Builds a stub app bean for a cyclic prerequisite. It copies the app's name, menu flag, ID
	 * and date/time settings, then adds each prerequisite form with only its listed fields and its
	 * buttons. It also adds every page of the app, places those forms and pages under unused
	 * components in a fresh menu, and adds every custom function as an empty body with its
	 * signature.
	 */
	public static DelugeAppBean generateAppBeanForCyclicAppPreReq(Long scopeID,  Long appID, CyclicAppPreReqCompHolder cyclicAppPreReqCompHolder) throws Exception {
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appID);
		String appLinkName = zcApplication.getWebApplicationEntity().getLinkName();
		DelugeAppBean exportAppBean = new DelugeAppBean(scopeID);		
		exportAppBean.setAppLinkName(appLinkName);
		JSONObject responseObj = new JSONObject();
		JSONArray userComponentsArray = new JSONArray();
		DelugeAppBean currentAppBean = BeanCreationUtil.getAppBean(String.valueOf(scopeID), zcApplication);
		exportAppBean.setAppName(currentAppBean.getAppName());
		exportAppBean.setAppMenuEnabledForApp(AppMenuCommonUtil.isMenuEnabledForApp(currentAppBean));
		exportAppBean.setAppID(currentAppBean.getAppID());
		exportAppBean.setDateFormat(currentAppBean.getDateFormat());
		exportAppBean.setTimeZone(currentAppBean.getTimeZone()); 
		exportAppBean.setIs24HrFormat(currentAppBean.is24HrFormat());
		// When the holder has no prerequisite forms, no forms are added, but pages, the menu and
		// functions are still built.
		if (cyclicAppPreReqCompHolder.getPreReqFormsVsFields() != null && !cyclicAppPreReqCompHolder.getPreReqFormsVsFields().isEmpty()) {
			cyclicAppPreReqCompHolder.getPreReqFormsVsFields().forEach((form, fields) -> {
				// A failure on one form, including an unknown form name that yields a null bean,
				// is logged and the loop moves on. Any menu entry or bean already added for that
				// form stays in place.
				try {
					DelugeFormBean currentFormBean = (DelugeFormBean)currentAppBean.getFormBean(form);
					currentFormBean.loadButtonCompDetails();
					JSONObject userComponentObj1 = new JSONObject();
					userComponentObj1.put("link_name", currentFormBean.getFormLinkName());
					userComponentObj1.put("display_name", IAMEncoder.encodeHTML(currentFormBean.getFormDisplayName()));
					userComponentObj1.put("type", "form");
					userComponentObj1.put("icon_name", "tech-desktop");
					userComponentsArray.put(userComponentObj1);
					// The new bean takes the map key as its link name and copies only the display
					// and behaviour settings listed below, not the original's fields.
					DelugeFormBean formBean = new DelugeFormBean(form);
					formBean.setEnableCaptcha(currentFormBean.isCaptchaEnabled());
					formBean.setIsStatelessForm(currentFormBean.isStatelessForm());
					formBean.setSuccessMsg(currentFormBean.getSuccessMsg());
					formBean.setFormDisplayName(currentFormBean.getFormDisplayName());
					formBean.setFormEditTitle(currentFormBean.getFormEditTitle());
					formBean.setFormAddTitle(currentFormBean.getFormAddTitle());
					formBean.setSystemComponent(currentFormBean.isSystemComponent());
					formBean.setComponentStatus(ComponentMetadataConstants.ComponentStatus.ADDED);
					// Stateless forms get no buttons; the others get every ButtonComponentBean
					// from the current form.
					if(!currentFormBean.isStatelessForm()) {
						for (FormComponentBean component : currentFormBean.getFormComponents().values()) {
							if (component instanceof ButtonComponentBean) {
								formBean.addButtonComp((ButtonComponentBean) component);	
							}
						}
					}
					formBean.setAppBean(exportAppBean);
					exportAppBean.addNView(formBean);
					fields.forEach(field -> {
						FormComponentBean fieldComp = currentFormBean.getFormComponentBean(field);
						// A field name that resolves to null also fails this check, so unknown
						// fields are logged and skipped rather than failing the form.
						if (fieldComp instanceof NViewComponent) {
							formBean.addField((NViewComponent)fieldComp);
						} else {
							logger.log(Level.SEVERE, "SKIPPING FIELD FOR CYCLIC APP PRE-REQ, NOT A NViewComponent:::{0}:::{1}", new Object[] {form, field});				
						}
					});
				} catch (Exception e) {
					logger.log(Level.SEVERE, "ERROR WHILE LOADING FORM BEAN FOR CYCLIC APP PRE-REQ:::{0}:::{1}", new Object[] {form, e});
				}
			});
		}
		// Every page of the application is copied as an ADDED stub with only its display name,
		// link name and parameters, whatever the prerequisites list.
		Iterator<ZCPages> pageList = zcApplication.getZCPageEntitiesList().iterator();
		while (pageList.hasNext()) {
			ZCPages page = pageList.next();
			PageDSBean currentPageBean = BeanCreationUtil.getPageDSBean(appLinkName, page.getZcpagesIdBean().getComponentName());
			JSONObject userComponentObj = new JSONObject();
			userComponentObj.put("link_name", currentPageBean.getPageLinkName());
			userComponentObj.put("display_name", IAMEncoder.encodeHTML(currentPageBean.getDisplayName()));
			userComponentObj.put("type", "page");
			userComponentObj.put("icon_name", "tech-desktop");
			userComponentsArray.put(userComponentObj);
			PageDSBean pageBean = new PageDSBean();
			pageBean.setDisplayName(currentPageBean.getDisplayName());
			pageBean.setPageLinkName(page.getZcpagesIdBean().getComponentName());
			pageBean.setPageParams(currentPageBean.getPageParams());
			pageBean.setComponentStatus(ComponentMetadataConstants.ComponentStatus.ADDED);
			exportAppBean.addNewPages(pageBean);
		}
		responseObj.put("appLinkName", appLinkName);		
		// responseObj is replaced by the new menu structure, so appLinkName has to be put again on
		// the returned object.
		responseObj = AppMenuCommonUtil.buildMenuStructureForCyclicPublish(Boolean.TRUE);
		responseObj.put("appLinkName", appLinkName);
		// Throws JSONException if the structure has no appMenuStructure.unusedComponents object.
		// Otherwise the collected forms and pages become its user_components.
		responseObj.getJSONObject("appMenuStructure").getJSONObject("unusedComponents").put("user_components", userComponentsArray);
		AppMenuBeanHandler.fillAppMenuBean(exportAppBean, responseObj);		
		DataObject dataObject = DelugeUtil.getCustomFunctionsInApp(zcApplication.getApplicationId());
		// With no function data for the app, the bean is returned without any function stubs.
		if(dataObject == null){
			return exportAppBean;
		}
		Iterator<Row> iterator = dataObject.getRows("Custom_Workflow");
		while(iterator.hasNext()){
			Row row = iterator.next();
			// Each row's FUNCTION_ID is resolved through the meta manager to read the function's
			// signature.
			CustomFunctionMeta customFunctionMeta = MetaManagerBeanImpl.getInstance().getCustomFunction((Long)row.get("FUNCTION_ID"));
			DelugeFunctionBean delugeFunctionBean = new DelugeFunctionBean();
			delugeFunctionBean.setFunctionName(customFunctionMeta.getFunctionName());
			delugeFunctionBean.setFunctionID(customFunctionMeta.getFunctionId());
			// VOID leaves the return type unset. Any other type is mapped by its name, and valueOf
			// throws IllegalArgumentException if DelugeUtil.ReturnType has no entry of that name,
			// which aborts the whole method.
			if(!customFunctionMeta.getReturnType().equals(CustomFunctionMeta.ReturnType.VOID)){
				delugeFunctionBean.setReturnType(DelugeUtil.ReturnType.valueOf(customFunctionMeta.getReturnType().toString()));
			}
			delugeFunctionBean.setLanguage(customFunctionMeta.getFunctionLanguage().getIntValue());
			delugeFunctionBean.setAppId(customFunctionMeta.getApplicationId());
			delugeFunctionBean.setAppLinkName(appLinkName);
			if(customFunctionMeta.getNameSpace()!=null){
				delugeFunctionBean.setNameSpace(customFunctionMeta.getNameSpace().getName());
			}
			if(customFunctionMeta.getParameterList() != null) {
				for(Parameter parameter : customFunctionMeta.getParameterList().getAllParameters()){
					// Each parameter is stored under its sequence number with its type's display
					// name and its name. Math.toIntExact throws ArithmeticException when a
					// sequence number does not fit in an int.
					delugeFunctionBean.addParams(Math.toIntExact(parameter.getSequenceNumber()),delugeFunctionBean.setParamDetails(DelugeUtil.ParameterType.valueOf(parameter.getType().getValue()).getDisplayName(),parameter.getName()));
				}
			}
			// Only the signature is kept; the function body is not copied, so the stub is flagged
			// as empty.
			delugeFunctionBean.setEmptyFunction(Boolean.TRUE);
			exportAppBean.addFunctionBean(delugeFunctionBean);
		}
		return exportAppBean;
	}
}
