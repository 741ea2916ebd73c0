/*
 * Supplies static helpers for DS script import and export, and shares no mutable state beyond the
 * loggers. parseDSComments reads the "Generated on" timestamp from a script header into a DS_DATE
 * entry in milliseconds. loadAppBeanProps uses the same key when it overwrites the app bean's DS
 * meta with a patch time. getFileName and encodeExportFileName turn an application link name into
 * a download-ready file name. trimStratusFileKey builds storage keys, and the stream helpers open
 * files through DSExportStorage. The getLineColNO overloads pull a line number out of parser and
 * generation failures, and getParser builds the expression parser that runs over script text.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.alias.CriteriaException;
import com.adventnet.appcreator.components.ComponentException;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.parser.AppCreatorParserException;
import com.adventnet.appcreator.parser.view.ParseException;
import com.adventnet.appcreator.parser.view.TokenMgrError;
import com.adventnet.appcreator.populate.PopulateException;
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
import com.zoho.creator.filestorage.accountlevel.DSExportStorage;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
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
	 * Logger.getLogger returns one instance per name, so this field and LOGGER below refer to the
	 * same logger.
	 */
	private static Logger logger = Logger.getLogger(DSUtil.class.getName());
	/**
	 * Matches the literal "Generated on : " followed by one or more letters, digits, spaces,
	 * hyphens, colons or other whitespace; because whitespace includes line breaks, a match can
	 * run past the end of the header line.
	 */
	static public final Pattern COMMNETS_PATTERN_IN_DS_GENERATEDON = Pattern.compile("Generated on : [a-z A-Z 0-9 \\- : \\s ]+");
	public static final Logger LOGGER = Logger.getLogger(DSUtil.class.getName());
	public static final String CONFIG_FILE_NAME = "config.properties";
	/**
	 * 
	 * @param dsComment
	 * @return Hashtable with keys ["DS_DATE"]. Date will be in milliseconds time.
	 */
	public static Hashtable<String, Object> parseDSComments(String dsComment)
	{
		// An empty table, never null, is returned when no timestamp is found or it fails to parse,
		// so callers must check for the DS_DATE key.
		Hashtable<String,Object> toRet = new Hashtable<String,Object>();

		// dsComment must be non-null, since Pattern.matcher throws NullPointerException on null
		// input.
		Matcher match = COMMNETS_PATTERN_IN_DS_GENERATEDON.matcher(dsComment);

		// Only the first "Generated on" occurrence is considered.
		if(match.find())
		{
			String dsExportedDate = "";
			try
			{
				// Skips the literal prefix and trims whitespace the character class also took in;
				// DateFormat.parse reads from the start and ignores trailing text, so extra
				// letters captured after the seconds do not cause a failure.
				dsExportedDate = dsComment.substring(match.start() + "Generated on : ".length(), match.end()).trim();
				// A new formatter is made per call; it uses the default locale for month
				// abbreviations and the default time zone for the resulting instant.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
				Date dateObj = dateFormat.parse(dsExportedDate);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dateObj);
				// Stored as a boxed long of epoch milliseconds.
				toRet.put("DS_DATE", calendar.getTimeInMillis());
			}
			catch(Exception e)
			{
				// A malformed date lands here, and the table is returned without DS_DATE.
				LOGGER.log(Level.SEVERE, "ERROR WHILE PARSING DS COMMENTS{0}",new Object[]{dsExportedDate});
			}
		}

		return toRet;
	}

	public static String getFileName(String appLinkName)
	{
		// The default is used only when appLinkName is exactly empty; a null argument throws
		// NullPointerException on the equals call below.
		String fname = "exported_Script";
		if(!appLinkName.equals(""))
		{
			fname = appLinkName;
		}
		// This is a regex character class, so the separating commas are replaced too; each space,
		// comma, bracket, quote, slash, backslash or listed symbol becomes one underscore, e.g.
		// "my app(v2)" becomes "my_app_v2_".
		String pattern   = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",\']";
		fname = fname.replaceAll(pattern, "_");

		return fname;
	}

	public static String encodeExportFileName(String fileName)
	{
		try {
			// A null fileName is returned as null.
			if(fileName != null) {
				// Spaces are swapped for a placeholder first because URLEncoder would turn them
				// into '+'; restoring them afterwards keeps real spaces, so "a b&c.txt" comes out
				// as "a b%26c.txt". A name that already contains the placeholder text also gets
				// spaces there.
				fileName = fileName.replace(" ", "zc_fileName_space");
				fileName = URLEncoder.encode(fileName,"UTF-8");
				fileName = fileName.replace("zc_fileName_space", " ");
			}
		} catch (UnsupportedEncodingException ioExcep) {
			// The name is returned in whatever state it had reached when encoding failed.
			LOGGER.log(Level.SEVERE,"ERROR WHILE GENERATING FILE NAME:::{0}",new Object[]{fileName});
		}
		
		return fileName;
	}

	public static void updateAppType(Long appID,int appType) throws Exception
	{	
		// Sets APP_TYPE on the WebApplication row selected by its APPLICATION_ID against appID;
		// persistence errors propagate to the caller.
		UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
		updQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"),appID,0));
		updQry.setUpdateColumn("APP_TYPE", appType);
		PopulationUtil.getPersistence().update(updQry);
	}

	public static Hashtable<String, Boolean> convertDSCodeIntoHash(int code) throws Exception
	{
		Hashtable<String, Boolean> toRet = new Hashtable<String, Boolean>();
		// Every DSNames constant gets a key, and its flag is true when code shares at least one
		// bit with that constant's code. For example, code 5 against a constant coded 4 gives 5 &
		// 4 = 4, so true, and against one coded 2 gives 0, so false. If two constants share a
		// dsName, the later one in declaration order wins.
		for(AppDSOperations.DSNames each : AppDSOperations.DSNames.values())
			toRet.put(each.dsName, (code & each.code) > 0);

		return toRet;

	}

	public static ApplicationParser getParser(String input, boolean enableCustomAdaptor, boolean isUserDefined,AppDSContext mainContext) throws Exception {
		// Lexer, token stream and parser all work over the same input; the parser is returned
		// before any rule runs, so the caller chooses the start rule.
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(input));

		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		// mainContext is read only when the custom adaptor is enabled, so it may be null
		// otherwise; the adaptor is given the parser's own token stream.
		if(enableCustomAdaptor){
			WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(mainContext.appBean,tokenStream,mainContext.wfBean, isUserDefined, true);
			expParser.setTreeAdaptor(workEngineTreeadap);
		}
		return expParser;

	}
	
	public static int getLineColNO(Error e)
	{
		 // Checks the TokenMgrError type of each parser package in turn and returns its line
		 // number; any other Error, or null, yields -1.
		 int errLineNO = -1;
	     int errColNO = -1;
		if(e instanceof TokenMgrError){
			TokenMgrError te = (TokenMgrError) e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.page.TokenMgrError){
			com.adventnet.appcreator.parser.page.TokenMgrError te = (com.adventnet.appcreator.parser.page.TokenMgrError) e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.form.TokenMgrError){
			com.adventnet.appcreator.parser.form.TokenMgrError te = (com.adventnet.appcreator.parser.form.TokenMgrError) e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.expression.TokenMgrError){
			com.adventnet.appcreator.parser.expression.TokenMgrError te = (com.adventnet.appcreator.parser.expression.TokenMgrError) e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.application.TokenMgrError){
			com.adventnet.appcreator.parser.application.TokenMgrError te = (com.adventnet.appcreator.parser.application.TokenMgrError) e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		
		return errLineNO;
	}
	
	public static int getLineColNO(Exception e){
		
		// Returns the line number carried by a recognised parse, generation, criteria, component,
		// populate, application, WEL or parser exception; the types after the parse exceptions
		// expose only a line, and any unrecognised or null exception yields -1.
		int errLineNO = -1;
	    int errColNO = -1;
	    if(e instanceof ParseException){
			ParseException pre = (ParseException) e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}
	    else if(e instanceof com.adventnet.appcreator.parser.page.ParseException){
			com.adventnet.appcreator.parser.page.ParseException pre = (com.adventnet.appcreator.parser.page.ParseException) e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}
	    else if(e instanceof com.adventnet.appcreator.parser.form.ParseException){
			com.adventnet.appcreator.parser.form.ParseException pre = (com.adventnet.appcreator.parser.form.ParseException) e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}
	    else if(e instanceof com.adventnet.appcreator.parser.expression.ParseException){
			com.adventnet.appcreator.parser.expression.ParseException pre = (com.adventnet.appcreator.parser.expression.ParseException) e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}
	    else if(e instanceof com.adventnet.appcreator.parser.application.ParseException){
			com.adventnet.appcreator.parser.application.ParseException pre = (com.adventnet.appcreator.parser.application.ParseException) e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}
	    else if(e instanceof GenerationException){
	    	GenerationException ge = (GenerationException) e;
	    	errLineNO = ge.getLineNumber();
	    }
	    else if(e instanceof CriteriaException){
	    	CriteriaException ce = (CriteriaException) e;
	    	errLineNO = ce.getLineNumber();
	    }
	    else if(e instanceof ComponentException){
	    	ComponentException ce = (ComponentException) e;
	    	errLineNO = ce.getLineNumber();
	    }
	    else if(e instanceof PopulateException){
	    	PopulateException pe = (PopulateException) e;
	    	errLineNO = pe.getLineNumber();
	    }
	    else if(e instanceof ApplicationException){
	    	ApplicationException ae = (ApplicationException) e;
	    	errLineNO = ae.getLineNumber();
	    }
	    else if(e instanceof WELParserException){
	    	WELParserException we = (WELParserException) e;
	    	errLineNO = we.getLineNumber();
	    }
	    else if(e instanceof AppCreatorParserException){
	    	AppCreatorParserException we = (AppCreatorParserException) e;
	    	errLineNO = we.getLineNumber();
	    }
	
		return errLineNO;
	}

	public static void loadAppThemeConfig(DelugeAppBean appBean) throws JSONException
	{
		// addIconToThemeConfig runs before ICONS is read; getJSONArray throws JSONException if
		// ICONS is missing or is not an array, and that exception propagates.
		appBean.addIconToThemeConfig(appBean.getDeviceIconStyleMapping());
		JSONArray icons = appBean.getCustomThemeConfig().getJSONArray("ICONS");
		// custom theme entries that carry an icon are added to the ICONS list
		appBean.getCustomThemeConfigMap().forEach((key, value) -> {
			if(value.has("icon")) {
				// Entries are appended to the array object held inside the theme config, in the
				// map's iteration order, so nothing has to be put back.
				icons.put(value);
			}
		});
	}

	public static ZipDSActionBean getZipDSActionBean(String scopeID) throws Exception
	{
		// Looks the bean up by name within scopeID and casts it, so a bean of another type raises
		// ClassCastException.
		return (ZipDSActionBean) BeanUtil.lookup("Zip_DS_Bean",scopeID);
	}

	public static String getDependentEnvironmentTag(String sandboxAppLinkName) throws Exception {
		return PatchDSUtil.getDependentEnvironmentTag(sandboxAppLinkName);
	}
	public static String getDelugeAppName(String linkname) {	
		// Replaces each hyphen with an underscore, e.g. "sales-app-2" becomes "sales_app_2".
		return linkname.replaceAll("-", "_");
	}
	public static void loadAppBeanProps(AppDSContext mainContext){
		DelugeAppBean appBean = mainContext.appBean;
		WorkflowBean wfBean = mainContext.wfBean;
		// Nothing is copied unless both beans are present.
		if(wfBean!=null && appBean!=null) {
			// The update flag is set only for these two import contexts and is never cleared here,
			// so an earlier true value survives other contexts.
			if(AppDSOperations.DSImportContext.UPDATE_THROUGH_DS.equals(wfBean.dsImportContext) || 
				AppDSOperations.DSImportContext.DEFINITION_UPDATE.equals(wfBean.dsImportContext)) {
				mainContext.appBean.setUpdate(true);

			}
			appBean.setIPAddress(wfBean.getIpAddress());
			appBean.setFromAppImportDs(wfBean.isFromAppImportDs());
			appBean.setZipDSImport(wfBean.isZipDSImport);
			appBean.setLoadFormCompDetails(wfBean.getLoadFormCompDetails());
			appBean.setCorpDataMigration(wfBean.isCorpDataMigration());
			appBean.setDsCompatiblityFlag(wfBean.getDsCompatiblityFlag());
			appBean.setIsUserAcceptedDSCompatiblityRestrictions(wfBean.IsDSCompatiblityUserAccepted());
			appBean.setAutoLinkNameRequired(wfBean.isAutoLinkNameRequired());
			appBean.setCurrentUserZUID(wfBean.getCurrentUserZUID());
			appBean.setRequestType(wfBean.getRequestType());
			appBean.addToAppProperties(520, FeatureUtil.isFeatureEnabled(300));
			appBean.setAdlmPublishMetaBean(mainContext.publishMetaBean);
			// Data also flows the other way: the workflow bean receives the app bean's current ID.
			wfBean.setAppID(appBean.getAppID());
			wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());
			// A patch modification time overrides DS_DATE in the app's DS meta, the same key
			// parseDSComments produces.
			if(wfBean.getWorkflowModifiedtimeInPatch() != null) {
				appBean.getDsMeta().put("DS_DATE", wfBean.getWorkflowModifiedtimeInPatch());
			}
		}
	}
	public static Long getAllowedMaxDSSize(){
		// Starts from the default limit, which the account plan's DS_SIZE_LIMIT property replaces
		// when present; any lookup failure is logged and the default stays in place.
		Long maxDSFileSizeInBytes = DataModelConstants.DS_SIZE_LIMIT_DEFAULT;
		try{
			ZCUsage_Properties zcUsageProp =  MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCUsageProperty("DS_SIZE_LIMIT");
			if(zcUsageProp!=null) {
				maxDSFileSizeInBytes = zcUsageProp.getMaxLimit();
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE,"ERROR WHILE OPTING ALLOWED DS SIZE",e);
		}
		return maxDSFileSizeInBytes;
	}
	/**
	 * Throws NullPointerException for a null key before anything else. Appending the current time
	 * in milliseconds keeps keys built from one name at different moments distinct. The replaceAll
	 * then turns every match of zfsExcludedParamList into an underscore, including any match in
	 * the appended part.
	 */
	public static String trimStratusFileKey(String sObjectKey){ Objects.requireNonNull(sObjectKey);
		sObjectKey = sObjectKey + "_" +System.currentTimeMillis();
		sObjectKey = sObjectKey.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		return  sObjectKey;
	}
	
	public static OutputStream  putFileIntoStratus(String objectKey) throws  Exception{
		// The stream is returned open, and closing it is left to the caller.
		return DSExportStorage.getInstance().storeDSFile(objectKey);
	}
	
	public static InputStream getFileFromStratus(String fileKey) throws Exception
	{
		// As with storing, the caller owns the returned stream and must close it.
		return DSExportStorage.getInstance().getDSFile(fileKey);
	}
	
	public static DSImportAPI<InputStream> getDSImportAPIObj(DSImportAPI.DSFileType type,WorkflowBean dsObj)
	{
		// Delegates to the factory for the given file type; the returned API reads DS content as
		// an InputStream.
		DSImportAPI<InputStream> api = DSImportAPI.getInstance(type, dsObj);
		return api;
	}
	
	public static DSExportAPI getDSExportAPIObj(DSExportAPI.DSFileType type)
	{
		DSExportAPI api = DSExportAPI.getInstance(type);
		return api;
	}
	
	public static void fillAppBeanStats(DelugeAppBean appBean, JSONObject metaDetails){
		// META_APPLINK and META_APPDISP are always written, but each component count is written
		// only when non-zero, so a missing META_SIZE_ key means zero of that type.
		int count = 0;
		metaDetails.put("META_APPLINK", appBean.getAppLinkName());
		metaDetails.put("META_APPDISP", appBean.getAppName());
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.DEVICE).intValue()) != 0){
			metaDetails.put("META_SIZE_DEVICE", count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.SECTION).intValue()) != 0){
			metaDetails.put("META_SIZE_SECTION", count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.FORM).intValue()) != 0){
			metaDetails.put("META_SIZE_FORM", count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.VIEW).intValue()) != 0){
			metaDetails.put("META_SIZE_VIEW", count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.REPORT).intValue()) != 0){
			metaDetails.put("META_SIZE_REPORT", count);
		}
		// Key names do not always follow the enum: NEW_PAGE is stored as META_SIZE_PAGE and
		// SHARING_RULE below as META_SIZE_DSRULE.
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.NEW_PAGE).intValue()) != 0){
			metaDetails.put("META_SIZE_PAGE", count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.FUNCTION).intValue()) != 0){
			metaDetails.put("META_SIZE_FUNCTION", count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.APP_WORKFLOW).intValue()) != 0){
			metaDetails.put("META_SIZE_APP_WF", count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.APPROVAL_WORKFOW).intValue()) != 0){
			metaDetails.put("META_SIZE_APPROVAL_WF", count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.PROFILE).intValue()) != 0){
			metaDetails.put("META_SIZE_PROFILE", count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.ROLES).intValue()) != 0){
			metaDetails.put("META_SIZE_ROLE", count);
		}
		if((count = appBean.getCompSize(AppComponentDSProcessor.DSComponentType.SHARING_RULE).intValue()) != 0){
			metaDetails.put("META_SIZE_DSRULE", count);
		}
	}
}
