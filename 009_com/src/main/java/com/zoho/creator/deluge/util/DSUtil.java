/*
 * Static helpers for importing and exporting DS text and its files. They turn the "Generated on"
 * stamp in a DS header into epoch milliseconds, build export file names, unpack a bit-coded DS
 * operation value into a name-to-flag table, and build an ANTLR parser over script text. They also
 * pull line numbers out of many parser and generation throwables, copy import settings from a
 * workflow bean onto an app bean, and write or read files in the account-level Stratus bucket. The
 * methods share no state apart from the loggers.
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
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.commons.file.stratus.ObjectParams;
import com.zoho.commons.file.stratus.StratusAccessApi;
import com.zoho.creator.deluge.adaptor.WorkEngineTreeAdaptor;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.transaction.bean.ZipDSActionBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PatchDSUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.grammar.ExpressionLexer;
import com.zoho.workengine.parser.tool.ANTLRCaseInSensitiveStringStream;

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

public class DSUtil {
	private static Logger logger = Logger.getLogger(DSUtil.class.getName());
	/**
	 * The run after the prefix allows letters, digits, hyphens, colons and any whitespace, line
	 * breaks included. It therefore ends at the first other character, which is why
	 * parseDSComments trims what it captures.
	 */
	public static final Pattern COMMNETS_PATTERN_IN_DS_GENERATEDON = Pattern.compile("Generated on : [a-z A-Z 0-9 \\- : \\s ]+"); //NO I18N
	public static final Logger LOGGER = Logger.getLogger(DSUtil.class.getName());
	
	/**
	 * Returns a table holding DS_DATE as a Long of epoch milliseconds when the stamp is found and
	 * parses. If no stamp matches or parsing fails, the table is empty, so callers must treat
	 * DS_DATE as optional. Parsing uses the default locale for month names and the default time
	 * zone.
	 */
	public static Hashtable<String, Object> parseDSComments(String dsComment) {
        Hashtable<String, Object> toRet = new Hashtable<>();
        Matcher match = DSUtil.COMMNETS_PATTERN_IN_DS_GENERATEDON.matcher(dsComment);
        if (match.find()) {
            String dsExportedDate = "";
            try {
            	// Skips the fixed prefix and keeps everything up to the regex end, which can
            	// include text after the time when that text uses only allowed characters.
            	dsExportedDate = dsComment.substring(match.start() + "Generated on : ".length(), match.end()).trim(); //NO I18N
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss"); //NO I18N
                // DateFormat.parse reads only a leading date and ignores trailing characters, so
                // extra words captured after the seconds do not cause a failure.
                Date dateObj = dateFormat.parse(dsExportedDate);
                Calendar calendar = Calendar.getInstance();
				calendar.setTime(dateObj);
                toRet.put("DS_DATE", calendar.getTimeInMillis()); //NO I18N
            } catch (Exception e) {
                // Logs the extracted text, which stays empty if the substring step itself failed.
                LOGGER.log(Level.SEVERE,"ERROR WHILE PARSING DS COMMENTS{0}",new Object[]{dsExportedDate}); //NO I18N
            }
        }
        return toRet;
    }
    
    /**
     * An empty link name falls back to the default name, and a null one throws from equals.
     */
    public static String getFileName(String appLinkName) {
		String fname = "exported_Script";
		if(!appLinkName.equals("")) {
			fname = appLinkName;
		}
		// The commas inside the class are literal, so commas are replaced too. Hyphens and dots
		// are not listed and survive: "my app(v2)" becomes "my_app_v2_", while "a-b.c" is
		// unchanged.
		String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']"; //NO I18N
		fname = fname.replaceAll(pattern, "_"); //NO I18N
		return fname;
	}
    
    public static String encodeExportFileName(String fileName) {
    	try {
		    if (fileName != null) {
		    	//URL encoding replaces spaces with +. Spaces should stay as is in fileName.
				fileName = fileName.replace(" ", "zc_fileName_space");
		    	// Spaces are swapped out before encoding and restored afterwards, so "Sales
		    	// Report+1" comes out as "Sales Report%2B1" rather than with a plus sign for the
		    	// space.
		    	fileName = java.net.URLEncoder.encode(fileName, "UTF-8");
		    	fileName = fileName.replace("zc_fileName_space", " ");
		    }
		}
		catch(java.io.UnsupportedEncodingException ioExcep) {
			// UTF-8 is a charset every Java platform must provide, so this branch is not reached
			// in practice. If it were, fileName would be returned still holding the placeholders.
			LOGGER.log(Level.SEVERE,"ERROR WHILE GENERATING FILE NAME:::{0}", new Object[]{fileName});
		}
		return fileName;
    }
    
    /**
     * Writes appType into APP_TYPE on WebApplication rows selected by matching APPLICATION_ID
     * against appID. Any persistence failure propagates to the caller.
     */
    public static void updateAppType(Long appID, int appType) throws Exception {
		UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
		updQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
		updQry.setUpdateColumn("APP_TYPE", appType);
		PopulationUtil.getPersistence().update(updQry);
	}

    /**
     * Each DSNames constant carries a bit mask. Its name maps to true when code shares any of
     * those bits: for code 5, a constant with mask 4 is true and one with mask 2 is false. Every
     * constant contributes a key, and a repeated dsName keeps the last value.
     */
    public static Hashtable<String, Boolean> convertDSCodeIntoHash(int code) throws Exception {
		Hashtable<String, Boolean> toRet = new Hashtable<>();
		for(AppDSOperations.DSNames each: AppDSOperations.DSNames.values()) {
			toRet.put(each.dsName, (code & each.code) > 0);
		}
		return toRet;
	}
    
    /**
     * Only sets up the lexer, token stream and parser; nothing is parsed until the caller invokes
     * a grammar rule. The input is read case-insensitively.
     */
    public static ApplicationParser getParser(String input,boolean enableCustomAdaptor,boolean isUserDefined,AppDSContext mainContext) throws Exception {
		ExpressionLexer expLex=new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(input));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);				
		// mainContext is read only in this branch, so it may be null when the custom adaptor is
		// off. The adaptor shares the parser's token stream and gets the context's app and
		// workflow beans.
		if(enableCustomAdaptor) {
			WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(mainContext.appBean,tokenStream,mainContext.wfBean,isUserDefined,true);
			expParser.setTreeAdaptor(workEngineTreeadap);
		}
		return expParser;
	}
    
    /**
     * Returns just the line number of a TokenMgrError from any of the five parser packages, or -1
     * for any other Error. The column is read but not returned.
     */
    public static int getLineColNO(Error e) {
    	int errLineNO=-1,errColNO=-1;
		if(e instanceof TokenMgrError) {
			TokenMgrError te=(TokenMgrError)e;
			errLineNO=te.getLineNumber();
			errColNO=te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.page.TokenMgrError) {
			com.adventnet.appcreator.parser.page.TokenMgrError te=(com.adventnet.appcreator.parser.page.TokenMgrError)e;
			errLineNO=te.getLineNumber();
			errColNO=te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.form.TokenMgrError) {
			com.adventnet.appcreator.parser.form.TokenMgrError te=(com.adventnet.appcreator.parser.form.TokenMgrError)e;
			errLineNO=te.getLineNumber();
			errColNO=te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.expression.TokenMgrError) {
			com.adventnet.appcreator.parser.expression.TokenMgrError te=(com.adventnet.appcreator.parser.expression.TokenMgrError)e;
			errLineNO=te.getLineNumber();
			errColNO=te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.application.TokenMgrError) {
			com.adventnet.appcreator.parser.application.TokenMgrError te=(com.adventnet.appcreator.parser.application.TokenMgrError)e;
			errLineNO=te.getLineNumber();
			errColNO=te.getColNO();
		}
		return errLineNO;
	}
    
    /**
     * Parser ParseExceptions give line and column, though only the line is returned; the other
     * listed types expose only a line. The first matching instanceof branch wins, and any
     * exception not listed yields -1.
     */
    public static int getLineColNO(Exception e) {
    	int errLineNO=-1,errColNO=-1;
		if(e instanceof ParseException) {
			ParseException pre=(ParseException)e;
			errLineNO=pre.getLineNumber();
			errColNO=pre.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.page.ParseException) {
			com.adventnet.appcreator.parser.page.ParseException pre=(com.adventnet.appcreator.parser.page.ParseException)e;
			errLineNO=pre.getLineNumber();
			errColNO=pre.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.form.ParseException) {
			com.adventnet.appcreator.parser.form.ParseException pre=(com.adventnet.appcreator.parser.form.ParseException)e;
			errLineNO=pre.getLineNumber();
			errColNO=pre.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.expression.ParseException) {
			com.adventnet.appcreator.parser.expression.ParseException pre=(com.adventnet.appcreator.parser.expression.ParseException)e;
			errLineNO=pre.getLineNumber();
			errColNO=pre.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.application.ParseException) {
			com.adventnet.appcreator.parser.application.ParseException pre=(com.adventnet.appcreator.parser.application.ParseException)e;
			errLineNO=pre.getLineNumber();
			errColNO=pre.getColNO();
		}
		else if(e instanceof GenerationException) {
			errLineNO=((GenerationException)e).getLineNumber();
		}
		else if(e instanceof CriteriaException) {
			errLineNO=((CriteriaException)e).getLineNumber();
		}
		else if(e instanceof ComponentException) {
			errLineNO=((ComponentException)e).getLineNumber();
		}
		else if(e instanceof PopulateException) {
			errLineNO=((PopulateException)e).getLineNumber();
		}
		else if(e instanceof ApplicationException) {
			errLineNO=((ApplicationException)e).getLineNumber();
		}
		else if(e instanceof WELParserException) {
			errLineNO=((WELParserException)e).getLineNumber();
		}
		else if(e instanceof AppCreatorParserException) {
			errLineNO=((AppCreatorParserException)e).getLineNumber();
		}
		return errLineNO;
	}

    /**
     * Merges the icon style mapping into the theme config first, so the following getJSONArray can
     * find ICONS; a missing or non-array ICONS throws JSONException.
     */
    public static void loadAppThemeConfig(DelugeAppBean appBean) throws JSONException {
		
    	appBean.addIconToThemeConfig(appBean.getDeviceIconStyleMapping());
		JSONArray icons = appBean.getCustomThemeConfig().getJSONArray("ICONS");

		// Entries are appended to the ICONS array object itself, so the custom theme config is
		// changed in place and nothing needs to be returned.
		appBean.getCustomThemeConfigMap().forEach((key, value) -> {
		   if (value.has("icon")) {
			   icons.put(value);
		   }
		});
	}
  
  public static ZipDSActionBean getZipDSActionBean(String scopeID) throws Exception {
	  // Looks up the bean registered as Zip_DS_Bean for the given scope; a bean of another type
	  // fails the cast.
	  return (ZipDSActionBean) (ZipDSActionBean) BeanUtil.lookup("Zip_DS_Bean", scopeID); //NO I18N
  }
  
  public static String getDependentEnvironmentTag(String sandboxAppLinkName) throws Exception {
	  return PatchDSUtil.getDependentEnvironmentTag(sandboxAppLinkName);
  }
  
  /**
   * Maps hyphens to underscores, so "my-app" gives "my_app". A null link name throws.
   */
  public static String getDelugeAppName(String linkname) {
	  String delugeAppName = linkname.replaceAll("-", "_"); //NO I18N
	  return delugeAppName;
  }
  
  /**
   * Does nothing unless both beans are present. It copies workflow import settings onto the app
   * bean and writes the app ID back, so the app bean's ID must already be set.
   */
  public static void loadAppBeanProps(AppDSContext mainContext) {
		DelugeAppBean appBean = mainContext.appBean;
		WorkflowBean wfBean = mainContext.wfBean;
		if(wfBean != null && appBean != null) {
			// Only these two import contexts turn the update flag on; this method never turns it
			// off.
			if(AppDSOperations.DSImportContext.UPDATE_THROUGH_DS.equals(wfBean.dsImportContext) || AppDSOperations.DSImportContext.DEFINITION_UPDATE.equals(wfBean.dsImportContext)) {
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
			wfBean.setAppID(appBean.getAppID());
			wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());

			// A patch modification time replaces any DS_DATE already in the DS meta, the same key
			// parseDSComments writes.
			if (wfBean.getWorkflowModifiedtimeInPatch() != null) {
				appBean.getDsMeta().put("DS_DATE",wfBean.getWorkflowModifiedtimeInPatch()); //NO I18N
			}
		}
	}
  
  /**
   * Starts from the default limit and uses the plan's DS_SIZE_LIMIT usage maximum when one exists.
   * Any failure along the account lookup chain is logged and the default is kept.
   */
  public static Long getAllowedMaxDSSize() {
		Long maxDSFileSizeInBytes = DataModelConstants.DS_SIZE_LIMIT_DEFAULT;
		try {
			ZCUsage_Properties zcUsageProp = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCUsageProperty("DS_SIZE_LIMIT"); //No I18n
			if (zcUsageProp != null) {
				maxDSFileSizeInBytes = zcUsageProp.getMaxLimit();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR WHILE OPTING ALLOWED DS SIZE", e);
		}
		return maxDSFileSizeInBytes;
	}
  
  /**
   * Builds "context/key_T", where T is the current time in milliseconds, then replaces every match
   * of the excluded pattern with an underscore. Calls with the same inputs give distinct keys
   * unless they land in the same millisecond.
   */
  public static String trimStratusFileKey(String context, String sObjectKey) {
		Objects.requireNonNull(sObjectKey);
		Objects.requireNonNull(context);
		sObjectKey = context + "/" + sObjectKey + "_" + System.currentTimeMillis(); // NO I18N
		sObjectKey = sObjectKey.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		return sObjectKey;
	}
  
  /**
   * Creates the account-level bucket on first use and fetches it again so a usable handle is held.
   * The object is created with a TTL of 3600, and the caller owns and must close the returned
   * stream.
   */
  public static java.io.OutputStream putFileIntoStratus(String objectKey) throws Exception {
		Bucket bucket = StratusAccessApi.getBucket(StratusApi.Type.ACCOUNTLEVEL.getStringValue());
		if (bucket == null) {
			StratusAccessApi.createBucket(StratusApi.Type.ACCOUNTLEVEL.getStringValue(), false, true);
			bucket = StratusAccessApi.getBucket(StratusApi.Type.ACCOUNTLEVEL.getStringValue());
		}
		ObjectParams objParams = ObjectParams.instance().setTTL(3600l);
		return bucket.createObject(objectKey,objParams); 
	}
  
  /**
   * Unlike the write path, a missing bucket is an error here rather than being created. The caller
   * must close the returned content stream.
   */
  public static java.io.InputStream getFileFromStratus(String fileKey)  throws Exception{
		Bucket bucket = StratusAccessApi.getBucket(StratusApi.Type.ACCOUNTLEVEL.getStringValue());
		if (bucket == null) {
			throw new Exception("FILE/BUCKET NOT FOUND"); //No I18N
		}
		return bucket.getObjectInfoWithContent(fileKey).getContentStream();
	}
  
}
