/*
 * Implements the workflow engine's ClientInterface for one application, form and admin account,
 * giving script execution access to application metadata, records, users, mail, attachments and
 * shell scripts. Application and form rows are loaded lazily into appDO, formDO and formComponent
 * and reused by the date, time-zone and field helpers, while lookup display work caches referenced
 * form details in formDoMap and refFormDoMap. Callers set per-run state through setters (view
 * details, locale, time zone, holder, response type, request) before calling the methods that read
 * it. The two add-record paths collect field metadata, fill system and default columns, link
 * lookup values through relation tables, enforce mandatory fields, persist, run formula fields and
 * queue the new record for report sync. Many remaining methods are thin delegations to platform
 * utilities.
 */
package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.FileSizeLimit;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.task.internal.TaskManagerImpl;
import com.adventnet.workengine.util.ClientXMLResponse;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.conf.Configuration;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.deluge.limitation.UserExecutionDetails;
import com.zoho.deluge.livedata.SystemProperties;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;
import com.adventnet.appcreator.wel.util.WELUtil;
import java.text.ParseException;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import java.util.ArrayList;
import java.util.SortedMap;
import org.apache.commons.lang.StringUtils;
import com.adventnet.appcreator.util.CassandraUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.adventnet.appcreator.action.ExportLiveData;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AttachmentUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorCacheUtil;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Range;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.LinkedHashMap;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.IAMProxy;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.monitor.PredictUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.util.HashSet;
import java.util.Set;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.AddAppUsersProcessor;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.pricing.AccountProfile;
import java.util.Vector;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.creator.service.util.GeneralSettingsUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.util.CoreUtils;
import com.zoho.deluge.collectionobject.TSHashMap;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"rawtypes","unchecked"})
public class ClientInterfaceImpl implements ClientInterface
{
	// Many lookup helpers log failures here at SEVERE and then swallow them, so their callers see
	// null, false or an empty string instead of an exception.
	private static final Logger out = Logger.getLogger(ClientInterfaceImpl.class.getName());
	
	// Fixed at construction: appid selects the WebApplication row used by every application-level
	// getter, and formid is the default form for field lookups unless formComponentId or
	// htmlViewID override it.
	private Long appid = null;//No I18N
	private Long formid = null;//No I18N
	// Owner account id, used for ISC zuid resolution, the owner time zone handed to formula
	// evaluation, and the mail address checks.
	private Long adminZUID = null;//No I18N
	// Filled lazily by getAppDetails and reused by the date format, time zone, link name, public
	// flag and script flag getters; it is reloaded only when it no longer holds the WebApplication
	// row for appid.
	private DataObject appDO = null;
	// Filled lazily by getFormDetails with the component details of formid; only
	// getStringforDateObject reads it.
	private DataObject formDO = null;


	// Default script folder, the context home plus custom_scripts with a trailing separator;
	// getFilePath returns it when the configured folder is empty.
	private static final String CUSTOM_OP_SCRIPTS_FOLDER_PATH = ConfigUtil.getContextHome()+File.separator+"custom_scripts"+File.separator;//No I18N
	private static final String CHECK_PATH_REGEX_PATTERN = "^[A-Za-z0-9_.@\\-:/\\\\]+$"; //No I18N
	// Read once at class load from configuration with a 10000 ms default; readStream aborts and
	// destroys the process once reading one stream has taken longer than this.
	private static final int CUSTOM_OP_SCRIPTS_TIMEOUT_MILLISECONDS = Configuration.getInteger("com.zoho.dre.statement.executeshellscript.maxTimeout.millis",10000);

	// Working copy of the application date format, overwritten by getStringforDateObject on each
	// call; it is separate from dateFormatInTable, which getDateFormat fills.
	private String dateFormat = "dd-MMM-yyyy";//No I18N
	// Holds the built-in pattern until getDateFormat copies the application's DATE_FORMAT into it,
	// so callers run getDateFormat before reading it.
	private String dateFormatInTable = "dd-MMM-yyyy";//No I18N
	// Starts as the platform default zone and becomes the application TIME_ZONE only after
	// getTimeZone runs.
	private String timeZoneInTable = DataModelConstants.DEFAULTTIMEZONE;
	private JSONObject currentLocation = null;
	// Returned by reference from getIntegrationObjects, so every caller shares and mutates this
	// one map for the life of the instance.
	private Map<String,Object> integrationObjects = new HashMap<String,Object>(); 
	// Set together with isView by setViewDetails; isPublicApporPageComp checks sharing of viewid
	// when isView is true and of formid otherwise.
	private Long viewid = null;
	private boolean isView = false;
	private Locale userLocale = null;
	private String userTimeZone = null;
	private Integer actionScriptType = null;
	// When set, getPageComponentId returns it in place of formid, and getFormFieldsList,
	// getNViewName and getFormLinkName resolve its owning form through
	// AppScriptUtil.getFormIdFromFC instead of using their argument or formid.
	private Long formComponentId = null;
	private String invokedBy = null;
	// Highest-priority id in getPageComponentId: when set it wins over both formComponentId and
	// formid.
	private Long htmlViewID = null;
	// Filled once by getFormFieldsList and never cleared, so later calls and isFormField keep
	// using the labels of the first form loaded, whatever form id they pass.
	private List formFieldList = null;
	// Cached by getNViewName on its first call; later calls and getSymbolName reuse it regardless
	// of the form id they pass.
	private String nViewName = null;
	// Stored by setRequestObj; getExternalParameter reads request parameters from it for parameter
	// values marked [request].
	private HttpServletRequest requestObj = null;
	// Edit context supplied through setEditRecordDetails and only read back through isEditRecord
	// and getPKIDValue.
	private boolean editRecord = false;
	private Long pkIDValue;


	// Clears only the execution limit so the next getExecutionLimit call builds a fresh
	// ExecutionLimit; every cached DataObject, map and setter value stays as it was.
	public void reinit(){
		executionLimit = null;
	}
	public void setEditRecordDetails(boolean editRecord, Long pkIDValue ) {
		this.editRecord = editRecord;
		this.pkIDValue = pkIDValue;
	}

	public void setCurrentLocation(JSONObject systemLocation) {
		this.currentLocation = systemLocation;
	}
	public boolean isEditRecord() {
		return editRecord;
	}

	public Long getPKIDValue() {
		return pkIDValue;
	}
	/** For callers that have no system properties of a run (getSystemProperties() then returns null). */
	public ClientInterfaceImpl(Long appid,Long formid,Long adminZUID)
	{
		// Delegates with null system properties, so getSystemProperties returns null and
		// getIntegDownloadSize fails with a NullPointerException on such an instance.
		this(appid, formid, adminZUID, null);
	}

	// Only stores the ids and properties; application and form rows are fetched lazily by the
	// first method that needs them.
	public ClientInterfaceImpl(Long appid,Long formid,Long adminZUID,SystemProperties systemProps)
	{
		this.appid=appid;
		this.formid=formid;
		this.adminZUID = adminZUID;
		this.systemProps = systemProps;
	}


	// Maps a record link id to its row key for the current run; addToNewNViewRecIDKeyMap fills it,
	// getNewNViewRowID reads it forward and getNewNViewKey searches it in reverse.
	private HashMap<Object, String> newNViewRecIDKeyMap = new HashMap<Object, String>();
	// Display type per component name; getNewNViewDisplayType unboxes the stored Integer, so a
	// name must be added before it is read or a NullPointerException follows.
	private HashMap<String, Integer> newNViewDisplayTypeMap = new HashMap<String, Integer>();
	// Form details per component name, registered with addNewNViewFormDO;
	// getCombinedLookupDisplayValue reads the entry named by fieldName when it resolves a subform
	// lookup.
	private HashMap<String, DataObject> newNViewFormDO = new HashMap<String, DataObject>();
	// Cache of referenced form details keyed by referenced form id, filled by getReferenceFormDO
	// and consulted before that method is called again.
	private HashMap<Long, DataObject> refFormDoMap = new HashMap<Long, DataObject>();
	// Cache of referenced Form_Component rows keyed by the form that owns the lookup, filled by
	// getCompleteRefFormDO.
	private HashMap<Long, DataObject> formDoMap = new HashMap<Long, DataObject>();
	// -1 until setClientResponseType stores a type; clientResponseType returns it, and
	// getFunctionString compares that result with WorkEngineUtil.XML_RESPONSE.
	private Integer responseType = -1;
	// When a holder is set, getCombinedLookupDisplayValue returns null instead of an empty string
	// for fields without display settings, and returns plain lists instead of a script array.
	private ClientTaskHolder clientTaskHolder = null;
	private boolean newCRMWF = false;
	// Filled lazily by getUserExecutionDetails from CreatorUserExecutionDetailsImpl.getInstance
	// and kept for later calls.
	UserExecutionDetails userExecutionDetails = null;
	// Created on the first getExecutionLimit call and dropped again by reinit.
	private ExecutionLimit executionLimit = null;
	// addRecord adds the size and path of each stored file upload (type 18) here; setFileSizeLimit
	// can swap in another tracker.
	private FileSizeLimit fileSizeLimit = new FileSizeLimit();
	// Null when built with the three-argument constructor; getSystemProperties returns it as is.
	SystemProperties systemProps;
	// Built on the first getDelugeDataSource call from the current run's files map and reused
	// afterwards.
	private DelugeFileSource delugeDataSource;


	public void addNewNViewDisplayType( String cmpName, int displayType ){
		this.newNViewDisplayTypeMap.put( cmpName, displayType );
	}

	public void  addNewNViewFormDO( String cmpName, DataObject formDO ){
		newNViewFormDO.put( cmpName, formDO );
	}
	public DataObject getNewNViewFormDO(String cmpName)
	{
		return newNViewFormDO.get(cmpName);
	}

	public void addToNewNViewRecIDKeyMap( Object recID, String key ){
		newNViewRecIDKeyMap.put(recID, key);
	}

	// Reverse lookup: walks tableName's rows and returns the first RECORD_LINK_ID whose mapped key
	// equals the recID argument, or null when no row matches. Every scanned link id must already
	// be in newNViewRecIDKeyMap, because equals is called on the value that get returns.
	public Object getNewNViewKey( DataObject dataObject, String tableName, Object recID ) throws DataAccessException
	{
		Iterator<Row> iter = dataObject.getRows( tableName );
		while( iter.hasNext() )
		{
			Object key = iter.next().get("RECORD_LINK_ID");
			if( newNViewRecIDKeyMap.get( key ).equals( recID ) )
				return key;
		}
		return null;
	}

	public JSONObject getCurrentLocation(){
		return currentLocation;
	}

	public String getNewNViewRowID( Object recLinkID ){
		return newNViewRecIDKeyMap.get(recLinkID);
	}
	public Map<Object, String> getNViewRecIDKeyMap()
	{
		return this.newNViewRecIDKeyMap;
	}

	public int getNewNViewDisplayType( String cmpName ){
		return this.newNViewDisplayTypeMap.get( cmpName );
	}

	// Passes this instance along so the NewNView client code can read and fill the display-type,
	// form and key maps held here.
	public void addClientActionForNewNView( WorkFlowContext wfContext, int actionType, String formName, String cmpName, String subFormCmpCmpName, Object recLinkID, Object value ) throws Exception
	{
		NewNViewClient.addClientActionForNewNView( wfContext, actionType, formName, cmpName, subFormCmpCmpName, recLinkID, value, this );
	}

	// Must run before isPublicApporPageComp when the workflow belongs to a view; otherwise formid
	// is checked instead of viewid.
	public void setViewDetails(boolean isView,Long viewid)
	{
		this.isView = isView;
		this.viewid = viewid;
	}

	WorkFlowMessage wfmessage = null;
	// Form details for formid, loaded on first use by getFunctionString or
	// getCombinedLookupDisplayValue and then shared by both for the life of the instance.
	DataObject formComponent = null;


	/**
	 * Returns the client call that sets the value of fieldName in formName to the given value.
	 */
	public String getFunctionString(WorkFlowContext wfContext,String formName,String fieldName,Object fieldVal,boolean isMultiSelect) throws Exception
	{
		// Returns a script line such as setValue("form","field","value",recType); or, for XML
		// responses, an XML set-variable task; values are filtered, escaped and rounded by
		// component type on the way.
		String functionStr ="";
		// Dates are rendered by WorkEngineUtil using the message's client interface object; every
		// other value uses toString, so fieldVal must not be null.
		String fieldValue = fieldVal instanceof Date ? WorkEngineUtil.getDateString((Date)fieldVal,wfContext.getMessage().getClientInterfaceObject()) : fieldVal.toString();
		// Quoted forms of the names, embedded as string literals in the generated script call.
		String formName1="\""+formName+"\"";
		String fieldName1="\""+fieldName+"\"";
		String fieldValueStr=null;
		wfContext.getMessage();
		// The response type of the message's client interface decides between an XML task
		// (XML_RESPONSE) and a script string.
		Integer clientFormat=wfContext.getMessage().getClientInterfaceObject().clientResponseType();
		String combinedValue = "";
		if(formComponent==null)
		{
			// Loaded once for formid and kept in formComponent for later calls.
			formComponent = PersistenceUtil.getFormDetails( formid, false, true );
		}
		// fieldName must be a label of a component in formid; no match leaves a null row and the
		// cast on the next line fails.
		Row formcompRow=formComponent.getRow("Form_Component",new Criteria(new Column("Form_Component","LABEL_NAME"),fieldName,0));
		int type = (Integer) formcompRow.get("COMPONENT_TYPE");
		// Only a plain Date on component type 22 is re-rendered here: the application format is
		// refreshed and a time part added, so with dd-MMM-yyyy the pattern becomes dd-MMM-yyyy
		// HH:mm:ss. Timestamps keep the string built above.
		if(type==22 && !(fieldVal instanceof Timestamp) && fieldVal instanceof Date){
			getDateFormat();
			SimpleDateFormat df = new SimpleDateFormat(dateFormatInTable+" HH:mm:ss");
			df.setLenient(false);
			fieldValue = df.format(fieldVal);
		}
		// XSS filtering runs before any escaping; with the second argument false it is skipped
		// entirely when the application has scripts enabled.
		fieldValue = this.detectAndFilterXSS(fieldValue, false); //*XSS*//
		if(isMultiSelect)
		{
			// For multi-select fields fieldVal must be a List; the value becomes a script array
			// literal built from that list and is embedded without surrounding quotes.
			fieldValue = TaskManagerImpl.convertToJsArray((List)fieldVal,wfContext);
			fieldValueStr=fieldValue;
		}
		else
		{
			//To handle " and cr lf characters, line breaks are replaced with @@@NL@@@ and double quotes with @@@DQ@@@
			fieldValue=fieldValue.replaceAll("\"","\\\"");
			// Order matters: a line feed followed by carriage return becomes one marker first,
			// then lone carriage returns are dropped, then remaining line feeds become markers.
			// For "a", CR, LF, "b" the pair step does not match, the CR is dropped and the LF
			// becomes the marker, giving a@@@NL@@@b.
			fieldValue=fieldValue.replaceAll("\n\r","@@@NL@@@");
			fieldValue=fieldValue.replaceAll("\r","");
			fieldValue=fieldValue.replaceAll("\n","@@@NL@@@");//No I18n
			// Image and URL values keep their quotes because setImageValueInOrder and
			// setUrlValueInOrder parse the raw value further down.
			if(type != 20 && type != 21)
			{	
				fieldValue=fieldValue.replaceAll("\"","@@@DQ@@@");
			}
			// Number types 5, 6 and 7 are rounded half-up to the field's DECIMAL_LENGTH when it is
			// above zero, e.g. 2.345 with two places becomes 2.35; an empty string is left alone,
			// and a non-numeric one makes BigDecimal throw NumberFormatException.
			if((type == 5 || type == 6 || type == 7) && !"".equals(fieldValue))
			{
				// The number-field row is reached through the component row, so every type 5, 6 or
				// 7 component needs a Form_Number_Field row here.
				Row formNumberFileRow  = formComponent.getRow("Form_Number_Field",formcompRow);
				Integer decimalPlace = (Integer) formNumberFileRow.get("DECIMAL_LENGTH");
				if(decimalPlace>0){
					BigDecimal value = new BigDecimal(fieldValue);
					value = value.setScale(decimalPlace,BigDecimal.ROUND_HALF_UP);
					fieldValue = value.toString();
				}
			}
			// Non-list values are wrapped in double quotes so they form one string argument of the
			// script call.
			fieldValueStr="\""+fieldValue+"\"";
		}

		// Lookup types 12 and 13 also get a display text built from the referenced form's display
		// fields; an empty value skips this and leaves combinedValue empty, which selects the
		// plain setValue form below.
		if(!"".equals(fieldVal) && (type == 12 || type == 13)) {
			combinedValue = (String)getCombinedLookupDisplayValue( fieldName , null, false, fieldVal, wfContext );
			if( !(fieldVal instanceof List) ) {
				// Scalar display text gets its double quotes backslash-escaped so it can sit
				// inside a double-quoted script argument; list results are already a script array
				// and are left as they are.
				combinedValue = combinedValue.replaceAll("\"","\\\\\"");//For handling double quote in display values  
			}
		}

		if(type == 20 || type ==21)//image upload/URL
		{
			int c=0;
			String fnCall = "new makeArray(";
			Hashtable hash = new Hashtable();
			if(type ==20)
			hash=(Hashtable)AppScriptUtil.setImageValueInOrder(fieldValue); //*XSS*//
			else
			hash=(Hashtable)AppScriptUtil.setUrlValueInOrder(fieldValue);
			if(hash.get("splitHash") != null)
			{
				Hashtable splitHash = (Hashtable)hash.get("splitHash");
				Enumeration enu = splitHash.keys();
				if(clientFormat==WorkEngineUtil.XML_RESPONSE)
				{
					// XML responses carry the parts as a dictionary in the set-variable task; the
					// makeArray text only ends up in the script branch.
					HashMap<String,String> fieldDict = new HashMap<String,String>();
					while(enu.hasMoreElements()){
						if(c!=0)
						{
							fnCall = fnCall +",";
						}
						String key = (String)enu.nextElement();
						String value = (String)splitHash.get(key);
						fieldDict.put(key,value);
						c++;
					}
					functionStr = ClientXMLResponse.setVariableTask(formName,fieldName,fieldDict);
				}
				else
				{
					while(enu.hasMoreElements()){
						if(c!=0)
						{
							fnCall = fnCall +",";
						}
						String key = (String)enu.nextElement();
						String value = (String)splitHash.get(key);
						// Each part becomes a pair of string literals, so a part src with value
						// a.png yields new makeArray("src","a.png"); pairs follow the Hashtable's
						// enumeration order.
						fnCall = fnCall +"\""+key+"\",\""+value+"\"";
						c++;
					}
					fnCall = fnCall +")";
					functionStr = "setImageUrlValue("+formName1+","+fieldName1+","+fnCall +",recType);\n";
				}
			}
			else
			{
 				if(clientFormat==WorkEngineUtil.XML_RESPONSE)
				{
					functionStr = ClientXMLResponse.setVariableTask(formName,fieldName,fieldValue);
				}
				else
				{
					functionStr = "setImageUrlValue("+formName1+","+fieldName1+","+fieldValueStr+",recType);\n";
				}
			}
		}
		else{
			// Without a display text the plain setValue form is used; lookups with display text
			// use the longer form further down.
			if("".equals(combinedValue)) {
				if(clientFormat==WorkEngineUtil.XML_RESPONSE)
				{
					functionStr = ClientXMLResponse.setVariableTask(formName, fieldName,fieldValue);
				}
				else
				{
					functionStr="setValue("+formName1+","+fieldName1+","+fieldValueStr+",recType);\n";
				}
			}
			else {
				// A list of display texts is already a script array; a single text is quoted here.
				combinedValue = (fieldVal instanceof List)?combinedValue:"\""+combinedValue+"\"";
				if(clientFormat==WorkEngineUtil.XML_RESPONSE)
				{
					// The XML form carries only the stored value; the display text is not part of
					// the XML task.
					functionStr = ClientXMLResponse.setVariableTask(formName, fieldName,fieldValue);
				}
				else
				{
					// The extra arguments false and null are followed by the display text as the
					// last argument of setValue.
					functionStr="setValue("+formName1+","+fieldName1+","+fieldValueStr+",recType,false,null,"+combinedValue+");\n";
				}
			}
		}
		return functionStr;
	}

	/**
	 * Returns the date string value in the date format set in the application.
	 * Values of fields that are not date or date-time fields are returned unchanged.
	 * @param dataVal date string value
	 * @param labelName label name of the field
	 * @return date string value in the application's date format
	*/
	public String getStringforDateObject(String dataVal,String labelName)
	{
		// Result is null when neither pattern can format the value, and dataVal itself for
		// components that are not types 10 or 22.
		String thisDate = null;
		int comp_type =0;
		Date dateVal = null;
		String dateFormatVal = "dd-MMM-yyyy";//No I18N
		try{
			// Both loads are lazy; a failure here is logged and leaves comp_type at 0, which
			// returns dataVal unchanged.
			getAppDetails();
			getFormDetails();
			if(appDO!=null)
			{
				// Overwrites the dateFormat field with the application format on every call that
				// finds the application.
				dateFormat = (String)appDO.getRow("WebApplication").get("DATE_FORMAT");//No I18N
			}
			if(formDO!=null)
			{
				// The component is matched by both formid and labelName; an unknown label leaves
				// comp_type at 0.
				Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"),formid,0);//No I18N
				cr = cr.and(new Criteria(new Column("Form_Component","LABEL_NAME"),labelName,0));//No I18N
				Row fcRow = formDO.getRow("Form_Component",cr);//No I18N
				if(fcRow!=null)
				{
					comp_type = (Integer)fcRow.get("COMPONENT_TYPE");//No I18N
				}
			}
		}catch(Exception e){
			out.log( Level.SEVERE,"Exception",e);//No I18N
		}
		// Only component types 10 and 22 are reformatted, and 22 also gets a time part in both
		// patterns.
		if(comp_type == 10 || comp_type ==22){

			if(comp_type == 22){ 
				dateFormat =dateFormat+" HH:mm:ss";//No I18N
				dateFormatVal = dateFormatVal+" HH:mm:ss";//No I18N
			}
				try{
					// new Date(String) accepts the legacy Date.parse formats and throws
					// IllegalArgumentException otherwise. The fallback retries with the built-in
					// dd-MMM-yyyy pattern, which helps when the application pattern itself is
					// rejected; an unparseable dataVal fails again there and null is returned.
					dateVal=new Date(dataVal);
					SimpleDateFormat df = new SimpleDateFormat(dateFormat);
					df.setLenient(false);
					thisDate= df.format(dateVal);
				}catch(IllegalArgumentException ie){
					try{
						dateVal=new Date(dataVal);
						SimpleDateFormat df = new SimpleDateFormat(dateFormatVal);
						df.setLenient(false);
						thisDate= df.format(dateVal);
					}catch(IllegalArgumentException e){
						//Date could not be formatted, null is returned
					}
				}
				return thisDate;
		}else{ 
			return dataVal;
		}
	}
	/**
	 *  Loads the application details unless they are already loaded for this application.
	 */
	private void getAppDetails() throws Exception
	{
		if(appDO!=null)
		{
			// The cached DO is reused only while it still holds the WebApplication row for appid;
			// otherwise the application is fetched again, and a null fetch leaves appDO null,
			// which callers treat as no application data.
			Criteria cr = new Criteria(new Column("WebApplication","APPLICATION_ID"),appid,0);//No I18N
			Row appRow = appDO.getRow("WebApplication",cr);//No I18N
			if(appRow==null)
			{
				appDO = AppCreatorUtil.getApplicationDetails(appid);
			}
		}
		else
		{
			appDO = AppCreatorUtil.getApplicationDetails(appid);
		}
	}
	// Same caching rule as getAppDetails, applied to formDO: reused while it holds the Form row
	// for formid, otherwise the form's component details are fetched again.
	private void getFormDetails() throws Exception{
		if(formDO!=null)
		{
			Criteria cr = new Criteria(new Column("Form","FORM_ID"),formid,0);//No I18N
			Row formRow = formDO.getRow("Form",cr);//No I18N
			if(formRow==null)
			{
				formDO = PersistenceUtil.getFormComponentDetailsForFormId(formid,false);
			}
		}
		else
		{
			formDO = PersistenceUtil.getFormComponentDetailsForFormId(formid,false);
		}
	}
	/**
	 *  Returns the link name of the application from which this workflow is invoked.
	 */
	public String getAppLinkName() throws Exception
	{
		getAppDetails();
		if(appDO!=null)
		{
			return (String)appDO.getRow("WebApplication").get("LINK_NAME");//No I18N
		}
		return null;
	}
	// Builds the application path /<owner>/<link name>/, or /demo/<published owner>/<link
	// name>/<owner>/ when the owner is one of the demo account names. Returns null when the
	// application cannot be loaded.
	public String getAppURI() throws Exception{
		getAppDetails();
		if(appDO!=null){
			PublicUserMetaManagerBean pMmbi	 =	PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = pMmbi.getZCUsersBySpaceId(adminZUID);
			String owner = "";
			// Org accounts use the space's screen name; otherwise the owner is USER_NAME from
			// MyUsers with ROLE "1", and when several rows match the last one read wins.
			if(users != null && users.getIsOrg()){
				owner = users.getScreenName();
			}else{
				SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));//No I18N
				Column c = new Column(null,"*");//No I18N
				sq.addSelectColumn(c);
				Criteria ct = new Criteria(new Column("MyUsers","ROLE"),"1", 0);//No I18N
				sq.setCriteria(ct);
				DataObject dobj = AppCreatorUtil.getCachedPer().get(sq);
				Iterator iter = dobj.getRows("MyUsers");
				while(iter.hasNext())
				{
					Row row = (Row)iter.next();
					owner = (String)row.get("USER_NAME");
				}
			}
			if(DataModelConstants.ALL_DEMO_ACC_NAMES.contains(owner))
			{
				// For demo owners the published owner is OWNERNAME of the APPLICATION_INFO row
				// whose CALLBACK_URL equals the link name; with no matching row it stays an empty
				// string.
				SelectQuery sq1 = new SelectQueryImpl(new Table("APPLICATION_INFO"));
				Column c1 = new Column(null,"*");
				sq1.addSelectColumn(c1);
				Criteria ct1 = new Criteria(new Column("APPLICATION_INFO","CALLBACK_URL"),appDO.getRow("WebApplication").get("LINK_NAME"), 0);// No I18N
				sq1.setCriteria(ct1);
				DataObject dobj1 = AppCreatorUtil.getCachedPer().get(sq1);
				Iterator iter1 = dobj1.getRows("APPLICATION_INFO");
				String publishedOwner = "";
				while(iter1.hasNext())
				{
					Row row1 = (Row)iter1.next();
					publishedOwner = (String)row1.get("OWNERNAME");
				}
				return "/demo/"+publishedOwner+"/"+appDO.getRow("WebApplication").get("LINK_NAME")+"/"+owner+"/";
			}
			return "/"+owner+"/"+(String)appDO.getRow("WebApplication").get("LINK_NAME")+"/";//No I18N
		}
		return null;
	}

	// Copies the application's DATE_FORMAT into dateFormatInTable; a missing application leaves
	// the previous value in place.
	public void getDateFormat() throws Exception{
		getAppDetails();
		if(appDO!=null){
			dateFormatInTable = (String)appDO.getRow("WebApplication").get("DATE_FORMAT");//No I18N
		}
	}
	// Copies the application's TIME_ZONE into timeZoneInTable; a missing application leaves the
	// previous value in place.
	public void getTimeZone() throws Exception{
		getAppDetails();
		if(appDO!=null){
			timeZoneInTable = (String)appDO.getRow("WebApplication").get("TIME_ZONE");//No I18N 
		}
	}
	// isToDefault true converts from the application zone to the platform default zone, false
	// converts the other way. Returns null when the application cannot be loaded or the conversion
	// fails.
	public Object getConvertedTimeZone(Timestamp currentTime , boolean isToDefault)
	{
		try{
			getAppDetails();
			if(appDO==null){
				return null;
			}
			String frmTimeZone = "";//No I18N
			String toTimeZone = "";//No I18N
			if(isToDefault){
				frmTimeZone = (String)appDO.getRow("WebApplication").get("TIME_ZONE");//No I18N
				toTimeZone = DataModelConstants.DEFAULTTIMEZONE;
			} else{
				frmTimeZone = DataModelConstants.DEFAULTTIMEZONE;
				toTimeZone = (String)appDO.getRow("WebApplication").get("TIME_ZONE"); //No I18N
			}
			return DateTimeUtil.convertTimeZone(currentTime, frmTimeZone, toTimeZone);
		}catch(Exception e){
			out.log( Level.SEVERE,"Exception",e);//No I18N
		}
		return null;
	}
	// True when the application is public, or when the public user's email appears among users the
	// view (if setViewDetails marked a view) or the form is shared with. Any exception is logged
	// and gives false.
	public boolean isPublicApporPageComp(){
		try{
			getAppDetails();
			if(appDO!=null){
				boolean isPublic = (Boolean) appDO.getRow("WebApplication").get("IS_PUBLIC");//No I18N
				if(isPublic){
					return true;
				}
			}
			SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));//No I18N
			Column c = new Column(null,"*");//No I18N
			sq.addSelectColumn(c);
			String baseTableColumns[] = {"USER_ID"};//No I18N
			String refTableColumns[] = {"USER_ID"};//No I18N
			// MyUsers is joined to My_Shared_Components on USER_ID and filtered to the component
			// id chosen below, so only users sharing that component are scanned.
			Join j = new Join("MyUsers","My_Shared_Components",baseTableColumns,refTableColumns,2);//No I18N
			sq.addJoin(j);
			Criteria ct = null;
			if(isView){
				ct = new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"),viewid, 0);//No I18N
			}else{
				ct = new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"),formid, 0);//No I18N
			}
			sq.setCriteria(ct);
			DataObject dobj = AppCreatorUtil.getCachedPer().get(sq);
			Iterator iter = dobj.getRows("MyUsers");//No I18N
			while(iter.hasNext())
			{
				Row row = (Row)iter.next();
				String mailId = (String)row.get("EMAIL_ID");//No I18N
				if(mailId.equals(DataModelConstants.PUBLIC_USER_EMAILID)){
					return true;
				}
			}
			return false;
		}catch(Exception e){
			out.log( Level.SEVERE,"Exception",e);//No I18N
		}
		return false;
	}
	public void setUserLocale(Locale userLocale) {
		this.userLocale = userLocale;
	}

	// Null until setUserLocale has run.
	public  Locale getUserLocale()  throws Exception{
			return this.userLocale;
		
	}
	public void setUserTimeZone(String userTimeZone) {
		this.userTimeZone = userTimeZone;
	}

	public  String getUserTimeZone() {
		return this.userTimeZone;
	}

	@Override
	public Long getAppId() {
		return this.appid;
	}

	// Priority is htmlViewID, then formComponentId, then formid; e.g. with htmlViewID unset and
	// formComponentId set, formComponentId is returned.
	public Long getPageComponentId() {
		if (htmlViewID != null) {
			return htmlViewID;
		}
		if (formComponentId == null) {
			return formid;
		}
		return formComponentId;
	}

	public void setActionScriptType(Integer scriptType) {
		actionScriptType = scriptType;
	}

	public Integer getActionScriptType() {
		return actionScriptType;
	}

	public void setFormComponentId(Long compId) {
		formComponentId = compId;
	}

	public void setInvokedBy(String invokedBy) {
		this.invokedBy = invokedBy;
	}

	public String getInvokedBy() {
		return invokedBy;
	}



	// A given format is recorded in returnDetails and used directly, so its ParseException reaches
	// the caller. Otherwise any failure with the application format is logged and retried once
	// with WELUtil.processDateString's string and format, and only that retry's ParseException
	// propagates.
	public Timestamp getDateObject(String dateStr, String usrDateFormat, HashMap returnDetails) throws ParseException {
		Timestamp returnDate = null;

		if (usrDateFormat != null && !usrDateFormat.equals("")) {
			returnDetails.put("dateformat", "" + usrDateFormat);
			returnDate = DateTimeUtil.getTimestamp(dateStr, usrDateFormat);
		} else {
			// no format given: fall back to the application's date format
			usrDateFormat = getApplicationDateFormat();

			try {
				returnDate = DateTimeUtil.getTimestamp(dateStr, usrDateFormat);
			} catch (final Exception e) {
				out.log(Level.INFO, "DateFormat mismatch error \tApplication owner : "+AppCreatorUtil.getOwnerZuid(), new Exception("DateFormat mismatch error"));

				// retry with the date string and format derived from the input itself
				final String [] dTimeStrANDFmt = WELUtil.processDateString(dateStr);

				returnDate = DateTimeUtil.getTimestamp(dTimeStrANDFmt[0], dTimeStrANDFmt[1]);
			}
			// returnDetails records the application format even when the retry parsed with the
			// derived one.
			returnDetails.put("dateformat", usrDateFormat);
		}
		return returnDate;
	}


	// Like getDateObject, but without a format the string is lowercased and a time pattern
	// appended when it contains a colon: am or pm selects hh:mm:ss a, otherwise HH:mm:ss. With an
	// application format of dd-MMM-yyyy, a value ending in 02:30:00 pm is parsed with dd-MMM-yyyy
	// hh:mm:ss a.
	public Timestamp getTimeObject(String timeStr,String usrTimeFormat,HashMap returnDetails) throws ParseException
    {
        Timestamp returnDate = null;

        if(usrTimeFormat != null && !usrTimeFormat.equals(""))
        {
            returnDetails.put("dateformat", ""+usrTimeFormat);
            returnDate = DateTimeUtil.getTimestamp(timeStr, usrTimeFormat);
        }
        else
        {
            // no format given: fall back to the application's date format
            usrTimeFormat = getApplicationDateFormat();
            // Lowercasing lets the am/pm test below match upper-case markers too; month names in
            // the string are lowercased as well.
            timeStr = timeStr.toLowerCase();

            // append a 12-hour or 24-hour time pattern when the string carries a time part
            if( timeStr.contains(":") ){

                if(timeStr.contains("am") || timeStr.contains("pm")) {
                    usrTimeFormat = usrTimeFormat+" hh:mm:ss a";
                } else {
                    usrTimeFormat = usrTimeFormat+" HH:mm:ss";
                }
            }
            try{
                // The extended pattern is recorded before parsing, so returnDetails shows it even
                // when the retry takes over; only a ParseException triggers that retry here,
                // unlike getDateObject, which retries on any exception.
                returnDetails.put("dateformat", ""+usrTimeFormat);
                returnDate = DateTimeUtil.getTimestamp(timeStr,usrTimeFormat);
            }
            catch (ParseException exp){
                out.log(Level.SEVERE, "DateFormat mismatch error \tApplication owner : "+AppCreatorUtil.getOwnerZuid(), new Exception("DateFormat mismatch error"));

                // retry with the date string and format derived from the input itself
                String [] dTimeStrANDFmt = WELUtil.processDateString(timeStr);

                returnDate = DateTimeUtil.getTimestamp(dTimeStrANDFmt[0], dTimeStrANDFmt[1]);

            }
        }
        return returnDate;
    }

	// Converts from the application time zone to timeZone; any failure, including an unloaded
	// application, is logged and returns null.
	public Timestamp convertTimeZone(Timestamp time,String timeZone){
		try {
			getAppDetails();
			String frmTimeZone = (String) appDO.getRow("WebApplication").get("TIME_ZONE");
			return DateTimeUtil.convertTimeZone(time, frmTimeZone, timeZone);
		} catch (Exception e) {
			out.log(Level.SEVERE,"Exception",e);
		}
		return null;
    }

	// Plain conversion between two named zones; null after logging when it fails.
	public Timestamp convertTimeZone(Timestamp time,String fromTimeZone, String toTimeZone){
		try {
			return DateTimeUtil.convertTimeZone(time, fromTimeZone,toTimeZone);
		}
		catch (Exception e) {
			out.log(Level.INFO,"Error while converting timezone", e);
		}
		return null;
    }

	//Add Row
	
	public Long addRecord(WorkFlowStructure wfStruct, Row insertRowTask, SortedMap insertRowSortedMap, HashMap evaluvateValueMap, Hashtable workflowTemplateVars ) throws Exception {
		// Inserts one record into the form behind the task's NView from evaluated statement
		// values: collects per-field metadata, fills system columns, applies values and defaults,
		// links lookup values through relation tables (creating options for user-defined
		// picklists), checks mandatory fields, persists, runs formula fields and writes back their
		// changes, then bumps the record count, schedules and queues report sync. Returns the new
		// RECORD_LINK_ID; every failure is rethrown wrapped with the errorCode and params set
		// where it happened.
		out.log(Level.SEVERE, "RECORDCOUNTVARIATIONDEBUGLOG ::  ADDRECORDTASK EXECUTION");
		String owner = null;
		String adminMailID = null;
		String loginUser = null;
		String emailID = null;
		String ipAddress = null;
		// errorCode and params are set right before each deliberate throw and in the storage-error
		// mapping, so the outer catch can wrap the failure with the matching EvalError; other
		// failures keep ErrorCode.NONE.
		ErrorCode errorCode = ErrorCode.NONE;
		Object[] params = new Object[0];
		Object valueStr= null;
		DataObject addRowDO = DataAccess.constructDataObject();
		List rowList = new ArrayList();
		HashMap columnProperty = new HashMap();
		HashMap referencecolumnProperty = new HashMap();
		HashMap pickListDefaultValueMap = new HashMap();
		// Fills dateFormatInTable for parsing date defaults and timeZoneInTable for converting
		// values handed to formulas.
		getDateFormat();
		getTimeZone();
		String appTimeZone = timeZoneInTable ;
		String NVName = (String)insertRowTask.get("NVIEW_NAME");
		// The dominant table receives the record row; values addressed to other tables become rows
		// in the relation table that links them to it.
		String dominantTable = com.adventnet.workengine.util.PersistenceUtil.getDominantTableofView(NVName);	
		Long formId = AppCreatorUtil.getFormIDForNView(NVName);
		Criteria formCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);

		DataObject formComp = FormUtil.getFormDetails(formId, true, false, true, true, false, false);
		String taskFormName = (String)formComp.getFirstRow("Page_Component").get("DISPLAY_NAME");
		String errorFieldName = (String)formComp.getFirstRow("Form_Component").get("DISPLAY_NAME");
		Hashtable metaInfo = new Hashtable();
		metaInfo.put("taskFormName", taskFormName);		
		Iterator formCompRows = formComp.getRows("Form_Component", formCompCri);
		HashMap mantoryFieldMap = new HashMap();
		boolean referedComponent = false;
		boolean isNewForm = FormUtil.isNewForm(formId);
		Long loginUserId = null;

		List thisSystemFieldsList = new ArrayList();
		Hashtable formulaWorkflowTemplateVars = new Hashtable();
		// Formula evaluation gets its own copy of the workflow variables, extended below with
		// field values and system columns.
		formulaWorkflowTemplateVars.putAll(workflowTemplateVars);
		// Missing keys leave the user fields null; those nulls are then written to the user
		// columns and passed to the formula call.
		if(workflowTemplateVars.containsKey("MICKEY_ADMIN") ){
			owner = (String)workflowTemplateVars.get("MICKEY_ADMIN");
		}
		if(workflowTemplateVars.containsKey("MICKEY_ADMINMAILID") ){
			adminMailID = (String)workflowTemplateVars.get("MICKEY_ADMINMAILID");
		}
		if(workflowTemplateVars.containsKey("MICKEY_USER") ){
			loginUser = (String)workflowTemplateVars.get("MICKEY_USER");
		}
		if(workflowTemplateVars.containsKey("MICKEY_USERMAILID") ){
			emailID = (String)workflowTemplateVars.get("MICKEY_USERMAILID");
		}
		if(workflowTemplateVars.containsKey("CURRENT_IP_ADDRESS") ){
			ipAddress = (String)workflowTemplateVars.get("CURRENT_IP_ADDRESS");
		}
		List workflowIDList = new ArrayList();
		List formulaColumnNamesList = new ArrayList();
		List formulaLabelNamesList = new ArrayList();
		List formulaFormComponentList = new ArrayList();
		String autoNumberLabelName = null;
		String autoNumberColName = null;
		while(formCompRows.hasNext()){
			referedComponent = false;
			Row formCompRow = (Row)formCompRows.next();
			Long formCompID = (Long)formCompRow.get("FORM_COMPONENT_ID");
			Integer componentType = (Integer)formCompRow.get("COMPONENT_TYPE");
			Boolean isMantory = (Boolean)formCompRow.get("IS_MANDATORY");
			String componentColName = (String)formCompRow.get("COLUMN_NAME");
			String componentLabelName = (String)formCompRow.get("LABEL_NAME");
			SymbolAliasImpl symbolAlias = null; 
			String referedSymbolName = null ;
			// These five system fields are filled directly further down, so no metadata is
			// collected for them.
			if(componentLabelName.equals("Added_Time") || componentLabelName.equals("Modified_Time") || componentLabelName.equals("ID") || componentLabelName.equals("Added_User_IP_Address") || componentLabelName.equals("Modified_User_IP_Address") ){
				continue;
			}
			HashMap filedProMap = new HashMap();
			filedProMap.put("columnName", componentColName);
			filedProMap.put("labelName", componentLabelName);
			filedProMap.put("fieldType", componentType);
			filedProMap.put("isMantory", isMantory);
			// Mandatory fields are tracked in mantoryFieldMap, keyed by column name, or for
			// lookups 12 and 13 by the table.column symbol from the NView, each mapping to {key:
			// label}. Entries are removed as values or defaults are applied; any left over cause
			// ERR_NULL_FOR_MANDATORY.
			if(isMantory){
				HashMap tempMap = new HashMap();
				if ( componentType != 12 && componentType != 13){
					tempMap.put(componentColName, componentLabelName);
					mantoryFieldMap.put(componentColName, tempMap);
				}
				else{
					DataObject rootPath = DataAccess.constructDataObject();
					symbolAlias = new SymbolAliasImpl();
					symbolAlias.setFormDetails(formId, null);
					referedSymbolName = symbolAlias.getTableColFromNView(NVName, componentLabelName, rootPath, 1, new Hashtable());
					tempMap.put(referedSymbolName, componentLabelName);
					mantoryFieldMap.put(referedSymbolName, tempMap);
				}
			}
			switch (componentType) {
				// Text-like types all record width and maximum length; type 1 takes its default
				// from Form_Simple_Field and type 4 from Form_Email_Field, while 20 and 21 get no
				// default here.
				case 1: case 4: case 20: case 21: {
					Row formTxtFieldRow = formComp.getRow("Form_Text_Field", formCompRow);
					out.log(Level.INFO, "componentLabelName while insert record ::: "+componentLabelName + "     formCompRow ::: "+formCompRow+"   formTxtFieldRow ::: "+formTxtFieldRow);
					filedProMap.put("textWidth", formTxtFieldRow.get("TEXT_WIDTH"));
					filedProMap.put("maxLength", formTxtFieldRow.get("MAX_LENGTH"));
					if(componentType == 21){
						break;
					}
					if(componentType == 1){
						Row formSimpleFieldRow = formComp.getRow("Form_Simple_Field", formTxtFieldRow);
						String defaultValue = (String)formSimpleFieldRow.get("INITIAL_VALUE");
						filedProMap.put("defaultValue", defaultValue);
					}else if(componentType != 20){
						Row formEmailFieldRow = formComp.getRow("Form_Email_Field", formTxtFieldRow);
						String defaultValue = (String)formEmailFieldRow.get("INITIAL_VALUE");
						filedProMap.put("defaultValue", defaultValue);
					}
					
					break;
				}
				case 3:{
					Row formTXTAreaRow = formComp.getRow("Form_Text_Area", formCompRow);
					filedProMap.put("textRows", formTXTAreaRow.get("TEXT_ROWS"));
					filedProMap.put("textColumns", formTXTAreaRow.get("TEXT_COLUMNS"));
					break;
				}
				// DISPLAY_TYPE is kept as fieldSubType because the default is later parsed by it:
				// NUMBER into a Long, PERCENTAGE, CURRENCY or DECIMAL into a Double.
				case 5: case 6: case 7:{
					Row formNumFieldRow = formComp.getRow("Form_Number_Field", formCompRow);
					String defaultValue = (String)formNumFieldRow.get("INITIAL_VALUE");
					String fieldSubType = (String)formNumFieldRow.get("DISPLAY_TYPE");
					filedProMap.put("fieldSubType", fieldSubType);
					filedProMap.put("defaultValue", defaultValue);
					if(componentType == 5){
						break;
					}else if(componentType == 7){
						formComp.getRow("Form_Percentage", formNumFieldRow);
					}else if(componentType == 6){
						formComp.getRow("Form_Currency", formNumFieldRow);					
					}	
					break;
				}
				case 9:{
					Row formCheckBoxRow = formComp.getRow("Form_Check_Box", formCompRow);
					Boolean isChecked = (Boolean)formCheckBoxRow.get("IS_CHECKED");
					filedProMap.put("defaultValue", isChecked);
					break;
				}
					
				// A non-blank default is parsed with the application date format into a Timestamp;
				// blank defaults are ignored.
				case 10: case 22:{
					Row formDateFieldRow = formComp.getRow("Form_Date_Field", formCompRow);
					filedProMap.put("dateFormat", formDateFieldRow.get("FORMAT"));
					String defaultValue = (String)formDateFieldRow.get("DEFAULT_VALUE");
					if(StringUtils.isNotBlank(defaultValue)){
						Timestamp defaultTime = DateTimeUtil.getDateObject(defaultValue, dateFormatInTable);
						filedProMap.put("defaultValue", defaultTime);
					}
					break;
				}
				// Lookup types switch the column key to the NView table.column symbol and set
				// referedComponent, so their metadata lands in referencecolumnProperty. For
				// SELECT_TYPE 1 the field is marked userDefined, which later allows creating a
				// missing option row, and a non-empty default is queued in
				// pickListDefaultValueMap.
				case 12: case 13:{
					Row formSelectRow = formComp.getRow("Form_Select", formCompRow);
					Integer selectType = (Integer)formSelectRow.get("SELECT_TYPE");
					Row formSingleSelect = formComp.getRow("Form_Single_Select", formSelectRow);
					if(formSingleSelect == null){
						formSingleSelect = formComp.getRow("Form_Single_Select", formSelectRow);
					}
					// The symbol may already be resolved by the mandatory branch above; it is only
					// computed here when it was not.
					if(symbolAlias == null){
						DataObject rootPath = DataAccess.constructDataObject();
						symbolAlias = new SymbolAliasImpl();
						symbolAlias.setFormDetails(formId, null);
						referedSymbolName = symbolAlias.getTableColFromNView(NVName, componentLabelName, rootPath, 1, new Hashtable());
					}
					componentColName = referedSymbolName;
					if (selectType == 1){
						String defaultValue = (String)formSelectRow.get("DEFAULT_VALUE");
						filedProMap.put("userDefined", "true");
						if(defaultValue != null && !defaultValue.equals("")){
							filedProMap.put("defaultValue", defaultValue);
							pickListDefaultValueMap.put(componentColName, defaultValue);
						}
						componentColName = referedSymbolName;
					}
					referedComponent = true;
					break;
				}	
				// Formula fields append to four parallel lists at the same index (workflow id,
				// column, label, component id), which calculateFormula consumes after the insert.
				case 15:{
					Row scriptFieldRow = formComp.getRow("Form_Script_Field", formCompRow);
					Long workflowid = (Long)scriptFieldRow.get("WORKFLOW_ID");
					workflowIDList.add(workflowid);
					formulaColumnNamesList.add(componentColName);
					formulaLabelNamesList.add(componentLabelName);
					formulaFormComponentList.add(formCompID);
					break;
				}
				case 30:{
					thisSystemFieldsList.add(componentColName);
					break;
				}
				// The auto-number column is only remembered so its generated value can be copied
				// into the formula variables after the insert.
				case 31:
					autoNumberColName = componentColName;
					autoNumberLabelName = componentLabelName;
				break;
				default :
					break;
			}
			// Direct fields are keyed by column name and lookups by table.column; the value loop
			// below looks them up the same way.
			if(!referedComponent){
				columnProperty.put(componentColName, filedProMap);
			}else{
				referencecolumnProperty.put(componentColName, filedProMap);
			}
		}
		Row dominantTableRow = new Row(dominantTable);
		Hashtable defaultValueHash = new Hashtable();
		// Collects defaults for direct fields only; null and empty defaults are skipped, e.g. an
		// INITIAL_VALUE of "" gives no entry.
		Iterator defaultValueIterator = columnProperty.keySet().iterator();
		while(defaultValueIterator.hasNext()){
			String colName = (String)defaultValueIterator.next();
			HashMap colPro = (HashMap)columnProperty.get(colName);
			if(colPro.containsKey("defaultValue")){
				Object val = colPro.get("defaultValue");
				if(val != null && !val.equals("")){
					defaultValueHash.put(colName, val);
				}
			}
			// Types 18 and 20 always get an empty default, so their columns are written even when
			// no value is supplied; an explicit value later removes the entry.
			if((Integer)colPro.get("fieldType") == 18 || (Integer)colPro.get("fieldType") == 20){
				defaultValueHash.put(colName, "");
			}
		}
		Timestamp addedTime = new Timestamp(System.currentTimeMillis());
		// User columns depend on the form kind: migrated forms get both ids and names, older forms
		// only names, new forms only ids. A user name that cannot be resolved falls back to the
		// public user's id.
		if(FormUtil.isMigratedForm(formId)) {
			loginUserId = getUserId(loginUser);
			if(loginUserId == null){
				loginUserId = getPublicUserId();
			}
			dominantTableRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID, loginUserId);
			dominantTableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, loginUserId);
			dominantTableRow.set(DataModelConstants.COLUMN_ADDEDUSER, loginUser);
			dominantTableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER, loginUser);
		}
		else if(!isNewForm){
			dominantTableRow.set(DataModelConstants.COLUMN_ADDEDUSER, loginUser);
			dominantTableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER, loginUser);
		}
		else{
			loginUserId = getUserId(loginUser); 
			if(loginUserId == null){
				loginUserId=getPublicUserId();
			}
			dominantTableRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID, loginUserId);
			dominantTableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, loginUserId);
		}
		// Added and modified times share one Timestamp, so a new record starts with equal values.
		dominantTableRow.set(DataModelConstants.COLUMN_ADDEDTIME, addedTime);
		dominantTableRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, addedTime);
		// IP columns are looked up through the form wrapper because their column names are per
		// form.
		if(ZohoCreatorUtil.hasIPAddressColumns(formId)) {
			HashMap<String, ZCFormField> ipFieldsMap = ZCFormWrapper.getInstance(formId).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
			dominantTableRow.set(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), ipAddress);
			dominantTableRow.set(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), ipAddress);
		}
		
		// Formula variables get the added/modified user and times so formula fields can refer to
		// them.
		if(!isNewForm){
			formulaWorkflowTemplateVars.put(DataModelConstants.LABEL_ADDEDUSER, (String)dominantTableRow.get("ADDED_USER"));
			formulaWorkflowTemplateVars.put(DataModelConstants.LABEL_MODIFIEDUSER, (String)dominantTableRow.get("MODIFIED_USER"));
		}else{
			formulaWorkflowTemplateVars.put(DataModelConstants.LABEL_ADDEDUSER, loginUser);
			formulaWorkflowTemplateVars.put(DataModelConstants.LABEL_MODIFIEDUSER, loginUser);
 			}
		formulaWorkflowTemplateVars.put(DataModelConstants.LABEL_ADDEDTIME, (Timestamp)dominantTableRow.get("ADDED_TIME"));
		formulaWorkflowTemplateVars.put(DataModelConstants.LABEL_MODIFIEDTIME, (Timestamp)dominantTableRow.get("MODIFIED_TIME"));
		
		try {
			// Keys are walked in the SortedMap's order and evaluvateValueMap is read with the same
			// sequence key, so both maps must use identical keys.
			Iterator sequence = insertRowSortedMap.keySet().iterator();
			while(sequence.hasNext()){	
				Integer seq = (Integer)sequence.next();	
				Row insRowExprRow = (Row)insertRowSortedMap.get(seq);
				String addTableName = (String)insRowExprRow.get("TABLE_NAME");
				String columnName = (String)insRowExprRow.get("COLUMN_NAME");
				// User id columns are skipped because they were set from the login user above.
				if (columnName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)){
					continue;
				}
				Long pathID = (Long)insRowExprRow.get("PATH_ID");
				DataObject pathObject = null;
				if(pathID != null){
					pathObject = wfStruct.getSpecificPathObject(pathID);
				}
				String relTable = null;
				Object value = evaluvateValueMap.get(seq);
				// Any explicit assignment, even of a null value, removes the default for that
				// column.
				defaultValueHash.remove(columnName);
				if(dominantTable.equals(addTableName)){
					HashMap colPro = (HashMap)columnProperty.get(columnName);
					// Image (20) and file (18) values are temporary paths; uploadTempFileToZFS
					// swaps in the stored path when the run holds that file, otherwise the value
					// is kept.
					if(colPro != null && ((Integer)colPro.get("fieldType") == 20 || (Integer)colPro.get("fieldType") == 18)){
						value = uploadTempFileToZFS((String)value , (Integer)colPro.get("fieldType"));
					}
					// Each stored file adds its size and path to the run's FileSizeLimit.
					if(colPro != null && (Integer)colPro.get("fieldType") == 18){
						Long fileSize = ClientServiceFactory.getInstance().getFileSize(getAdminZUID().toString(), "/" + value);
						getFileSizeLimit().updateFileSize(fileSize, true);
						getFileSizeLimit().addFilePath((String)value);
					}
					// Type 24 values pass through the script XSS filter before storage.
					if(colPro != null && (Integer)colPro.get("fieldType") == 24){
						value = AppScriptUtil.filterXssInValAddedViaScript(24,(String)value);
					}
					// Type 30 accepts a numeric user id; anything else is treated as a user name
					// and resolved, giving null when unknown.
					if(colPro != null && (Integer)colPro.get("fieldType") == 30){
						try{
							value = Long.parseLong(value.toString());
						}catch(Exception e){
							value = getUserId(String.valueOf(value));
						}
					}
					dominantTableRow.set(columnName, value);
					mantoryFieldMap.remove(columnName);
					HashMap tempFiledPro = (HashMap)columnProperty.get(columnName);
					if(tempFiledPro != null && value != null){
						// Formula variables receive the value under the field's label; Timestamps
						// are shifted from the platform default zone to the application zone
						// first.
						formulaWorkflowTemplateVars.put((String)tempFiledPro.get("labelName"), getConvertedValue(value,appTimeZone));
					}
				}else{
					// Values for other tables are linked through relation rows; null, empty and
					// "-Select-" mean no value and are skipped, so a mandatory lookup set that way
					// stays unmet.
					if(value != null && !value.equals("") && !value.equals("-Select-")) {
						String referedColKeySring = addTableName+"."+columnName;
						HashMap referedColPro = (HashMap)referencecolumnProperty.get(referedColKeySring);
						// relTable joins the dominant table and addTableName along the configured
						// path; col1 points at the dominant row and col2 at the referenced row.
						relTable = WorkEngineUtil.getConnectingTable(dominantTable,addTableName,pathObject);
						String col1 = WorkEngineUtil.getConnectingColumn(relTable,dominantTable);
						String col2 = WorkEngineUtil.getConnectingColumn(relTable,addTableName);
						// Existing rows of addTableName whose columnName matches the value or
						// values.
						DataObject nViewDataObj = com.adventnet.workengine.util.PersistenceUtil.getNViewTableData(addTableName, columnName, value);
						Long formCompID = AppCreatorUtil.getFormCompIDFromRelTable(relTable, formId);
						// The component id comes from the relation table, or from the field label
						// when that yields nothing.
						formCompID = formCompID != null ? formCompID : AppScriptUtil.getFormCompID(formId, (String)referedColPro.get("labelName")) ;
						// When the lookup is bidirectional and the other side is single-select,
						// relation rows already pointing to the referenced records are deleted
						// first, so each referenced record ends with only the new link.
						if(getIsBidirectAndSingleSelect(formCompID)){
							//Need to remove existing relation
							List pkList = new ArrayList();
							Iterator it = nViewDataObj.getRows(addTableName);
							while(it.hasNext()){
								Row nViewRow = (Row)it.next();
								pkList.add(nViewRow.get(col2));
							}
							Criteria cr = new Criteria(new Column(relTable,col2), pkList.toArray(), 8);
							AppCreatorUtil.getPersistence().delete(cr);
						}
						if(value != null){
							formulaWorkflowTemplateVars.put((String)referedColPro.get("labelName"), getConvertedValue(value,appTimeZone));
						}
						// Multi-value input: each element is linked to an existing row, or for
						// user-defined picklists created as a new option and linked, or else
						// ERR_LOOKUP_NOT_HAVE_VALUE is raised with the label and that element.
						if(value instanceof List){
							java.util.List arrayList = (java.util.ArrayList)value;
							for(int index = 0; index < arrayList.size(); index++){
								Row nViewDataRow;
								Criteria cri = new Criteria(new Column(addTableName, columnName), arrayList.get(index), 0);
								nViewDataRow = nViewDataObj.getRow(addTableName, cri);
								if(nViewDataRow != null){
									Row referenceRow = new Row(relTable);
									referenceRow.set(col1, dominantTableRow.get(col1));
									referenceRow.set(col2, nViewDataRow.get(col2));
									rowList.add(referenceRow);
								}else{
									if(referedColPro.containsKey("userDefined")){
										Row addNewValueRef = new Row(addTableName);
										addNewValueRef.set(columnName, arrayList.get(index));
										// New options take SEQUENCE_NUMBER from the table's
										// current maximum via getMaximumValue.
										addNewValueRef.set("SEQUENCE_NUMBER", WorkEngineUtil.getMaximumValue(addTableName, "SEQUENCE_NUMBER"));
										addRowDO.addRow(addNewValueRef);
										Row referenceRow = new Row(relTable);
										referenceRow.set(col1, dominantTableRow.get(col1));
										referenceRow.set(col2, addNewValueRef.get(col2));
										rowList.add(referenceRow);
									}else{
										HashMap tempMap = (HashMap)referencecolumnProperty.get(referedColKeySring);
										errorCode = ErrorCode.ERR_LOOKUP_NOT_HAVE_VALUE;
										params = new Object[]{tempMap.get("labelName"), arrayList.get(index)};
										WorkFlowExecException exception = new WorkFlowExecException();
										throw exception;
									}
								}
							}	
						}else{
							// Single value: the first matching row is linked; the missing-value
							// rules match the list case.
							Row nViewDataRow = nViewDataObj.getRow(addTableName);
							if(nViewDataRow != null){
								Row referenceRow = new Row(relTable);
								referenceRow.set(col1, dominantTableRow.get(col1));
								referenceRow.set(col2, nViewDataRow.get(col2));
								rowList.add(referenceRow);
							}else{
								if(referedColPro.containsKey("userDefined")){
									Row addNewValueRef = new Row(addTableName);
									addNewValueRef.set(columnName, value);
									addNewValueRef.set("SEQUENCE_NUMBER", WorkEngineUtil.getMaximumValue(addTableName, "SEQUENCE_NUMBER"));
									addRowDO.addRow(addNewValueRef);
									Row referenceRow = new Row(relTable);
									referenceRow.set(col1, dominantTableRow.get(col1));
									referenceRow.set(col2, addNewValueRef.get(col2));
									rowList.add(referenceRow);
								}else{
									HashMap tempMap = (HashMap)referencecolumnProperty.get(referedColKeySring);
									errorCode = ErrorCode.ERR_LOOKUP_NOT_HAVE_VALUE;
									params = new Object[]{tempMap.get("labelName"), value};
									WorkFlowExecException exception = new WorkFlowExecException();
									throw exception;
								}
							}
						}
						// An applied lookup value satisfies its mandatory entry and overrides any
						// picklist default for that field.
						mantoryFieldMap.remove(referedColKeySring);
						pickListDefaultValueMap.remove(referedColKeySring);
					}
				}
			}
			// Remaining defaults fill the row and the formula variables. Number defaults are
			// parsed by subtype, e.g. "5" for NUMBER becomes 5L and "2.5" for DECIMAL becomes 2.5;
			// other subtypes of these types add no variable.
			Iterator defaultValColItr = defaultValueHash.keySet().iterator();
			while(defaultValColItr.hasNext()){
				String colName = (String)defaultValColItr.next();
				dominantTableRow.set(colName,defaultValueHash.get(colName));
				HashMap fieldProperty = (HashMap)columnProperty.get(colName);
				String defaultValLabelName = (String)fieldProperty.get("labelName");
				Integer fieldType = (Integer)fieldProperty.get("fieldType");
				String fieldSubType = (String)fieldProperty.get("fieldSubType");
				if(fieldType == 5 || fieldType == 7 || fieldType == 6){
					if(fieldSubType.equalsIgnoreCase("NUMBER")){
						Long defaultVal = Long.parseLong((String)defaultValueHash.get(colName));
						formulaWorkflowTemplateVars.put(defaultValLabelName, defaultVal);
					}else if(fieldSubType.equalsIgnoreCase("PERCENTAGE") || fieldSubType.equalsIgnoreCase("CURRENCY") || fieldSubType.equalsIgnoreCase("DECIMAL")){
						Double defaultVal = Double.parseDouble((String)defaultValueHash.get(colName));
						formulaWorkflowTemplateVars.put(defaultValLabelName, defaultVal);
					}
				}else{
					formulaWorkflowTemplateVars.put(defaultValLabelName, defaultValueHash.get(colName));
				}	
				mantoryFieldMap.remove(colName);
			}
			
			
			// Picklist defaults not replaced by an explicit value are linked to an existing option
			// or created as one; no path object is used, so the default connection between the
			// tables applies.
			Iterator picklistDefIterator = pickListDefaultValueMap.keySet().iterator();
			while(picklistDefIterator.hasNext()){
				DataObject pathObject = null;
				String tempTableColName = (String)picklistDefIterator.next();
				Object value = pickListDefaultValueMap.get(tempTableColName);
				mantoryFieldMap.remove(tempTableColName);
				int tabIndex = tempTableColName.indexOf(".");
				String addTableName = tempTableColName.substring(0, tabIndex);
				String columnName = tempTableColName.substring(tabIndex + 1);
				String relTable = null;
				String referedColKeySring = addTableName+"."+columnName;
				HashMap referedColPro = (HashMap)referencecolumnProperty.get(referedColKeySring);
				relTable = WorkEngineUtil.getConnectingTable(dominantTable,addTableName,pathObject);
				String col1 = WorkEngineUtil.getConnectingColumn(relTable,dominantTable);
				String col2 = WorkEngineUtil.getConnectingColumn(relTable,addTableName);
				DataObject nViewDataObj = com.adventnet.workengine.util.PersistenceUtil.getNViewTableData(addTableName, columnName, value);
				Row nViewDataRow = nViewDataObj.getRow(addTableName);
				if(value != null){
					formulaWorkflowTemplateVars.put((String)referedColPro.get("labelName"), value);
				}
				if(nViewDataRow != null){
					Row referenceRow = new Row(relTable);
					referenceRow.set(col1, dominantTableRow.get(col1));
					referenceRow.set(col2, nViewDataRow.get(col2));
					rowList.add(referenceRow);
				}else{
					Row addNewValueRef = new Row(addTableName);
					addNewValueRef.set(columnName, value);
					addNewValueRef.set("SEQUENCE_NUMBER", WorkEngineUtil.getMaximumValue(addTableName, "SEQUENCE_NUMBER"));
					addRowDO.addRow(addNewValueRef);
					Row referenceRow = new Row(relTable);
					referenceRow.set(col1, dominantTableRow.get(col1));
					referenceRow.set(col2, addNewValueRef.get(col2));
					rowList.add(referenceRow);
				}
			}
			
			
			// Any mandatory entry still present fails the insert, listing every missing label in
			// params.
			if(mantoryFieldMap.size() != 0){
				Iterator mantoryFieldIterator = mantoryFieldMap.keySet().iterator();
				errorCode = ErrorCode.ERR_NULL_FOR_MANDATORY ;
				List mandatoryLabelNames = new ArrayList();
				while(mantoryFieldIterator.hasNext()){
					String tempColName = (String)mantoryFieldIterator.next();
					HashMap tempMap = (HashMap)mantoryFieldMap.get(tempColName);
					String tempLabelName = (String)tempMap.get(tempColName);
					mandatoryLabelNames.add(tempLabelName);
				}
				params = new Object[]{mandatoryLabelNames};
				WorkFlowExecException exception = new WorkFlowExecException();
				throw exception;
			}
			// The record row is added before its relation rows in the same DataObject and all are
			// persisted in one update call.
			addRowDO.addRow(dominantTableRow);
			for(int index = 0; index < rowList.size(); index++){
				addRowDO.addRow((Row)rowList.get(index));
			}
			try{
				// A separate client object carrying the owner's time zone is passed to formula
				// evaluation.
				com.adventnet.appcreator.wel.execute.ClientInterfaceImpl clientObject = new com.adventnet.appcreator.wel.execute.ClientInterfaceImpl(getAppId(),formId,adminZUID, systemProps);
				String ownerZuidStr = adminZUID.toString();
				clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(ownerZuidStr));
				// The first update inserts; formulas then run against the stored row, and a second
				// update happens only when they changed columns.
				AppCreatorUtil.getPersistence().update(addRowDO);
				if(autoNumberColName != null)
				{
					formulaWorkflowTemplateVars.put(autoNumberLabelName,  dominantTableRow.get(autoNumberColName));
				}
                		formulaWorkflowTemplateVars.put("ID", (Long)dominantTableRow.get("RECORD_LINK_ID"));
				AppScriptUtil.calculateFormula(getAppId(),dominantTableRow, formulaWorkflowTemplateVars, 
																			workflowIDList, formulaColumnNamesList, formulaLabelNamesList, formulaFormComponentList
																			, owner, adminMailID, loginUser, emailID, ipAddress, clientObject, ownerZuidStr);
				if(dominantTableRow.getChangedColumnIndices()!= null){
					addRowDO.updateRow(dominantTableRow);
					AppCreatorUtil.getPersistence().update(addRowDO);
				}
			} catch(DataAccessException de) {
				out.log(Level.INFO, "Error", de);
				// Storage errors are mapped before rethrowing: 1001 becomes ERR_UNIGUE_VALUE;
				// -9999 becomes ERR_ADD_VAL with the offending value and the label of the first
				// column named in the exception.
				Integer errorCodeInt = de.getErrorCode();
				switch(errorCodeInt){
					case 1001: 
						errorCode = ErrorCode.ERR_UNIGUE_VALUE;
						break;
					case -9999: 
						errorCode = ErrorCode.ERR_ADD_VAL;
						String displayColumnName=null;
						String errorColumn = de.getColumnNames()[0];
						// The statement map is read here with int keys 0 to size-1, and the value
						// at the same key in evaluvateValueMap is taken.
						for(int i=0;i<insertRowSortedMap.size();i++){
							Row r = (Row)insertRowSortedMap.get(i);
							if(r.get("COLUMN_NAME").equals(errorColumn)){
								valueStr = evaluvateValueMap.get(i);
							}
						}
						Iterator it = formComp.getRows("Form_Component");
						while(it.hasNext()){
							Row  r = (Row)it.next();
							String columnName = (String)r.get("COLUMN_NAME");
							if(errorColumn.equals(columnName)){
								displayColumnName=(String)r.get("LABEL_NAME");
							}
						}
						params = new Object[]{valueStr, displayColumnName};
						break;
					default:
						break;
				}
				throw de;	
			}
			// Count, schedule and report-sync updates run only after a successful insert.
			RecordCountUtil.increaseCountForForm(formId.longValue(), 1);
			ScheduleIntegrationUtil.addType3DataSchedule(formId, formComp, addRowDO);
			addRecordIdtoReportHash("ADDRECORD", formId, (Long)dominantTableRow.get("RECORD_LINK_ID"),AppScriptUtil.getPkValue(dominantTableRow),workflowTemplateVars);
			 return (Long)dominantTableRow.get("RECORD_LINK_ID");
		} catch (Exception e) {
			// Every failure leaves through this wrap, carrying whatever errorCode and params were
			// set when it happened.
			EvalError error = new EvalError(errorCode, params);
			throw ErrorUtil.getWorkFlowExecException(e, error);   
		} 
	} 

    /**
     * Shares the application, page or page component of the task template with the given users,
     * or removes that sharing.
     *
     * @param emailList List - contains email address and contact name list.
     * @param shareAction int - 1 to share, any other value to remove the sharing.
     * @param wfStruct
     * @param taskTemplateID
     * @param adminUser
     * @return
     * @throws Exception
     */
    public List executeShareTask(List emailList, int shareAction, WorkFlowStructure wfStruct, Long taskTemplateID, String adminUser) throws Exception {
        List returnList = new ArrayList();
        DataObject taskTemplate_PersDataObject = wfStruct.getTaskTemplateDataObject();
        // The task template is matched against the application, page and page-component share
        // tables in that order; the first table holding a row for taskTemplateID decides the
        // target.
        if (taskTemplate_PersDataObject.getRow("ShareAppImpl_Task", new Criteria(new Column("ShareAppImpl_Task", "TASK_TEMPLATE_ID"), taskTemplateID, 0)) != null) { //No I18N
            Row shareAppImplTaskRow = wfStruct.getSpecificShareCompImplTaskRow(taskTemplateID, "ShareAppImpl_Task"); //No I18N
            Long appId = (Long) shareAppImplTaskRow.get("APPLICATION_ID");
            if (appId != null) {
                if (shareAction == 1) {
                    try {
                        // Sharing errors are collected as messages in returnList rather than
                        // thrown; removal replaces returnList with the list
                        // ShareUtil.removeSharing returns.
                        ShareUtil.shareUsers(emailList, appId, 1, adminUser);
                    } catch (ZohoCreatorException ze) {
                        returnList.add(ze.getMessage());
                    }
                } else {
                    returnList = ShareUtil.removeSharing(emailList, appId.longValue(), 1, adminUser);
                }
            }
        } else if (taskTemplate_PersDataObject.getRow("SharePageImpl_Task", new Criteria(new Column("SharePageImpl_Task", "TASK_TEMPLATE_ID"), taskTemplateID, 0)) != null) { //No I18N
            Row sharePageImplTaskRow = wfStruct.getSpecificShareCompImplTaskRow(taskTemplateID, "SharePageImpl_Task"); //No I18N
            Long pageId = (Long) sharePageImplTaskRow.get("PAGE_ID");
            if (pageId != null) {
                if (shareAction == 1) {
                    try {
                        ShareUtil.shareUsers(emailList, pageId, 2, adminUser);
                    } catch (ZohoCreatorException ze) {
                        returnList.add(ze.getMessage());
                    }
                } else {
                    returnList = ShareUtil.removeSharing(emailList, pageId.longValue(), 2, adminUser);
                }
            }
        } else if (taskTemplate_PersDataObject.getRow("SharePageCompImpl_Task", new Criteria(new Column("SharePageCompImpl_Task", "TASK_TEMPLATE_ID"), taskTemplateID, 0)) != null) { //No I18N
            Row sharePageCompImplTaskRow = wfStruct.getSpecificShareCompImplTaskRow(taskTemplateID, "SharePageCompImpl_Task"); //No I18N
            Long pageCompId = (Long) sharePageCompImplTaskRow.get("PAGE_COMPONENT_ID");
            if (pageCompId != null) {
                // Page components are shared as type 3, or type 4 when COMPONENT_TYPE is 2;
                // applications use 1 and pages 2.
                int comType = 3;
                if (((Integer) sharePageCompImplTaskRow.get("COMPONENT_TYPE")).intValue() == 2) {
                    comType = 4;
                }

                if (shareAction == 1) {
                    try {
                        ShareUtil.shareUsers(emailList, pageCompId, comType, adminUser);
                    } catch (ZohoCreatorException ze) {
                        returnList.add(ze.getMessage());
                    }
                } else {
                    returnList = ShareUtil.removeSharing(emailList, pageCompId.longValue(), comType, adminUser);
                }
            }
        }
        return returnList;
    }

    /**
     * This method will check whether the given input is a valid Email address or not.
     *
     * @param emailStr
     * @return
     */
    public boolean isValidEmailString(String emailStr) {
        return Validation.isValidEmailAddress(emailStr);
    }

    /**
     * this method will provide the form name for the nview name given.
     *
     * @param nvName
     * @return
     * @param returnHash
     */
    public String getFormNameForNView(String nvName, Hashtable returnHash) {
        // Returns null after logging any failure.
        try {
            return AppCreatorUtil.getFormNameForNView(nvName, returnHash);
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
            return null;
        }
    }

    /**
     * this method will provide the error message for the given task type.
     *
     * @param taskType
     * @param taskProperty
     * @return
     * @throws Exception
     */
    public String getErrorMessage(int taskType, HashMap taskProperty) throws Exception {
        String errorMessage = "";
        // Only task type 287 yields a message, the form name of the NView in NViewName; any other
        // type returns an empty string.
        switch (taskType) {
            case 287:
                String NVName = (String) taskProperty.get("NViewName");
                errorMessage = AppCreatorUtil.getFormNameForNView(NVName, new Hashtable());
                break;
        }
        return errorMessage;
    }

    /**
     * @param htmlViewID the htmlViewID to set
     */
    public void setHtmlViewID(Long htmlViewID) {
        this.htmlViewID = htmlViewID;
    }

    /**
     * This method returns date formatted with the user defined date format
     *
     * @param dateVal
     * @param isDate false to append the time to the format
     * @return --> the formatted data string
     */
    @Override
    public String getDateStringWithAppDateFormat(Date dateVal, boolean isDate) {
        String returnDateStr = null;
        // These locals shadow the dateFormat field, so the method changes no instance format apart
        // from dateFormatInTable.
        String dateFormatVal = "dd-MMM-yyyy";
        String dateFormat = "dd-MMM-yyyy";
        try {
            getDateFormat(); //to get the user defined date format 
            dateFormat = dateFormatInTable;
            if (!isDate) {
                dateFormat = dateFormat + " HH:mm:ss";
                dateFormatVal = dateFormatVal + " HH:mm:ss";
            }
            SimpleDateFormat df = new SimpleDateFormat(dateFormat);
            df.setLenient(false);
            returnDateStr = df.format(dateVal);
        } catch (Exception ie) {
            // Any failure retries with dateFormatVal, which carries the time part only if the
            // failure came after it was extended; a failing retry returns null.
            try {
                SimpleDateFormat df = new SimpleDateFormat(dateFormatVal);
                df.setLenient(false);
                returnDateStr = df.format(dateVal);
            } catch (IllegalArgumentException e) {
            }
        }
        return returnDateStr;

    }

    /**
     * this method will provide the form fields (i.e. label names) for a given
     * Form ID.
     *
     * @param formId
     * @return
     * @throws Exception
     */
    public List getFormFieldsList(Long formId) throws Exception {
        // Computed once and cached in formFieldList; formComponentId, when set, replaces the
        // formId argument with its owning form.
        if (formFieldList == null) {
            if (formComponentId != null) {
                formId = AppScriptUtil.getFormIdFromFC(formComponentId);
            }
            Criteria formCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);
            DataObject formComp = FormUtil.getFormDetails(formId, true, false, true, true, false, false);
            Iterator formCompRows = formComp.getRows("Form_Component", formCompCri);
            formFieldList = new ArrayList();
            ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            while (formCompRows.hasNext()) {
                Row formCompRow = (Row) formCompRows.next();
                Integer componentType = (Integer) formCompRow.get("COMPONENT_TYPE");
                Integer seqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");
                Long formCompId = (Long) formCompRow.get("FORM_COMPONENT_ID");
                // Keeps every component except type 14 and sequence -2104; fields in the form's
                // excluded system list are kept only with a positive sequence or sequence -10. For
                // example an excluded field with sequence 0 is dropped, one with sequence 3 is
                // kept.
                if (componentType != 14 && seqNo != -2104 && (!zcform.getExcludedSystemFieldIds().contains(formCompId) || seqNo > 0 || seqNo == -10)) {
                    String componentLabelName = (String) formCompRow.get("LABEL_NAME");
                    formFieldList.add(componentLabelName);
                }
            }
        }
        return formFieldList;
    }

    /**
     * this method will return if a given string is a form field (i.e. label
     * name) for a given Form ID.
     *
     * @param formId
     * @param fieldName
     * @return
     * @throws Exception
     */
    public boolean isFormField(Long formId, String fieldName) throws Exception {
        // Uses the cached list, so after the first call fieldName is checked against the first
        // form loaded.
        if (formFieldList == null) {
            formFieldList = getFormFieldsList(formId);
        }
        if (formFieldList.contains(fieldName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * this method will return the NView Name for a Given Form ID.
     *
     * @param formID
     * @throws Exception
     */
    public String getNViewName(Long formID) throws Exception {
        // Computed once; formComponentId, when set, replaces the formID argument with its owning
        // form.
        if (nViewName == null) {
            if (formComponentId != null) {
                formID = AppScriptUtil.getFormIdFromFC(formComponentId);
            }
            nViewName = AppCreatorUtil.getNViewName(formID);
        }
        return nViewName;
    }

    /**
     * this method will get the table and column of the symbol given the form id and label name.
     *
     * @param formID
     * @param labelName
     * @throws Exception
     */
    public HashMap getSymbolName(Long formID, String labelName) throws Exception {
        // Resolves labelName to table.column through the NView; the map holds tableName,
        // columnName and the path DataObject when a dot is present, and is empty otherwise.
        if (nViewName == null) {
            nViewName = getNViewName(formID);
        }
        SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
        symbolAlias.setFormDetails(formID, null);
        DataObject rootPath = DataAccess.constructDataObject();
        String symbolName = symbolAlias.getTableColFromNView(nViewName, labelName, rootPath, 0, new Hashtable());
        int dotindex = symbolName.indexOf(".");
        HashMap map = new HashMap();
        if (dotindex != -1) {
            map.put("tableName", symbolName.substring(0, dotindex));
            map.put("columnName", symbolName.substring(dotindex + 1));
            map.put("pathObject", rootPath);
        }
        return map;

    }

    /**
     * this method will return the form link name of the current form.
     *
     * @throws Exception
     */
    public String getFormLinkName() throws Exception {
        // formComponentId wins over formid; with neither set null is returned.
        Row formRow = null;
        Long formID = null;
        if (formComponentId != null) {
            formID = AppScriptUtil.getFormIdFromFC(formComponentId);
        } else if (formid == null) {
            return null;
        } else {
            formID = formid;
        }
        return AppScriptUtil.getFormLinkName(formID);
    }


    /**
     * This method is used to get the XSS detected and Filter free String. isOpenUrlTask == true -> If the string is open url task, detect "javascript:" and filter.
     *
     * @param detectStr -> String to filter if xss entry found
     * @param isOpenUrlTask -> If the string is open url task, detect "javascript:" and filter
     * @return
     */
    public String detectAndFilterXSS(String detectStr, boolean isOpenUrlTask) {
        String filteredStr = detectStr;
        // Only applies when the application has scripts disabled; with scripts enabled the input
        // is returned unchanged.
        if (!this.isEnableScript()) {
            Long time = System.currentTimeMillis();
            Boolean isXSSValnerable = AppScriptUtil.workengineXSSUtil.detectXSS(detectStr);
            time = System.currentTimeMillis() - time;
            // Detection time is logged together with the input when it exceeds
            // AppCreatorUtil.xssFilterLogTime.
            if (time > AppCreatorUtil.xssFilterLogTime) {
                out.log(Level.SEVERE, "detectXSS High CPU Log  Time : {0}, String : {1}", new Object[]{time, detectStr});
            }
            if (isXSSValnerable) {
                filteredStr = AppScriptUtil.workengineXSSUtil.filterXSS(detectStr);
            }
            // For open-URL tasks any remaining "javascript:" substring blanks the whole value.
            if (isOpenUrlTask && filteredStr.indexOf("javascript:") != -1) {
                filteredStr = "";
            }
        }
        return filteredStr;
    }

    /**
     * this method will check whether the string is having any xss entries. if found, it returns the filtered string.
     *
     * @param detectStr
     * @return
     */
    public String detectAndFilterXSS(String detectStr) {
        // Unlike the two-argument form, filtering here does not depend on the application's script
        // setting.
        Long time = System.currentTimeMillis();
        String filteredStr = detectStr;
        Boolean isXSSValnerable = AppScriptUtil.workengineXSSUtil.detectXSS(detectStr);
        time = System.currentTimeMillis() - time;
        if (time > AppCreatorUtil.xssFilterLogTime) {
            out.log(Level.SEVERE, "detectXSS High CPU Log  Time : {0}, String : {1}", new Object[]{time, detectStr});
        }
        if (isXSSValnerable) {
            filteredStr = AppScriptUtil.workengineXSSUtil.filterXSS(detectStr);
        }
        return filteredStr;
    }


    /**
     * This method will decrease the Record Count
     *
     * @param noOfRows no. of rows to decrease
     * @param formID FormID for which count should be decreased
     */
    public void deleteRowCounter(int noOfRows, Long formID) throws Exception {
        updateRecordCount(noOfRows, false, formID);
    }

    /**
     * This is method to check whether the current record count is >= max count allowed. This Method will throw an exception if current count >= max count, unless the max count is -1.
     *
     * @throws Exception
     */
    public void isRecordAddOnRequired(String adminUser) throws Exception {
        Hashtable recCountHash = CassandraUtil.getRecordCount();
        long curRecVal = ((Long) recCountHash.get("currentCount")).longValue();
        long recMaxVal = ((Long) recCountHash.get("maximumCount")).longValue();
        // A maximum of -1 means no limit; otherwise reaching it fails, e.g. current 100 and
        // maximum 100 throws ERR_LIMIT_REACHED_ADD_RECORD with both counts.
        if (curRecVal >= recMaxVal && recMaxVal != -1) {
            Object params[] = {recMaxVal, curRecVal};
            throw ErrorUtil.getWorkFlowExecException(new WorkFlowExecException(), new EvalError(ErrorCode.ERR_LIMIT_REACHED_ADD_RECORD, params));
        }
    }

    /**
     * to update the record count of the form based on the added and deleted records
     *
     * @param noOfRecords
     * @param increment
     * @param formID
     */
    public void updateRecordCount(int noOfRecords, Boolean increment, Long formID) throws DataAccessException {
        // increment is unboxed, so it must not be null.
        if (increment) {
            com.zoho.creator.pricing.usagelimit.RecordCountUtil.increaseCountForForm(formID.longValue(), noOfRecords);
        } else {
            com.zoho.creator.pricing.usagelimit.RecordCountUtil.decreaseCountForForm(formID.longValue(), noOfRecords);
        }
    }

    /**
     * This method will provide the property value defined in the server settings.
     *
     * @param propName
     * @return
     */
    public String getPropertyValue(String propName) {
        return ServerSettings.getProperty(propName);
    }

    /**
     * This method will tell whether the property defined in the server settings is enabled.
     *
     * @param propName
     * @return
     */
    public boolean isPropertyEnabled(String propName) {
        return ServerSettings.isPropertyEnable(propName);
    }

    /**
     * Method to get if scripts are enabled for the application.
     *
     * @return
     */
    public boolean isEnableScript() {
        try {
            getAppDetails();
            // A missing application or any error counts as scripts disabled, which makes
            // detectAndFilterXSS(String, boolean) filter.
            if (appDO == null) {
                return false;
            }
            return (Boolean) appDO.getRow("WebApplication").get("ENABLE_SCRIPT");
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
            return false;
        }
    }


    /**
     * This method is used to add the added/updated records to reportHash.
     *
     * @param zcAction -> Action to be performed in ZohoReports
     * @param formId -> FormId
     * @param record_Link_Id -> recordId to be added/updated/deleted in zohoReports
     * @param pkValue -> pkValue of the table for which rows are added/updated/deleted
     * @param workflowTemplateVars Hashtable
     */
    public void addRecordIdtoReportHash(String zcAction, Long formId, Long record_Link_Id, Long pkValue, Hashtable workflowTemplateVars) {
        List<Long> idList = new ArrayList(1);
        idList.add(record_Link_Id);
        List<Long> pkValueList = new ArrayList(1);
        pkValueList.add(pkValue);
        addRecordstoReportHash(zcAction, formId, idList, pkValueList, workflowTemplateVars);
    }


    /**
     * This method is used to add the added/updated records to reportHash.
     *
     * @param zcAction -> Action to be performed in ZohoReports
     * @param formId -> FormId
     * @param idList -> List of record to be added/updated/deleted in zohoReports
     * @param pkValueList -> List of pkValue of the table for which rows are added/updated/deleted
     * @param workflowTemplateVars Hashtable
     */
    public void addRecordstoReportHash(String zcAction, Long formId, List<Long> idList, List<Long> pkValueList, Hashtable workflowTemplateVars) {
        // The report hash from AppScriptUtil.reportHash is nested as form id, then action, then
        // {RECORD_LINK_ID: ids, RECORD_ID: primary keys}; missing levels are created on demand.
        Hashtable repHash = (Hashtable) AppScriptUtil.reportHash.get();
        HashMap<String, HashMap> actionVsRecordList = (HashMap) repHash.get(formId);
        if (actionVsRecordList == null) {
            actionVsRecordList = new HashMap();
            repHash.put(formId, actionVsRecordList);
        }

        // Extra before/after logging happens only for this one fixed form id.
        if (formId.equals(959724000000279013L)) {
            out.log(Level.SEVERE, "addRecordstoReportHash before adding  - Form:" + formId + ",Action:" + zcAction + ",actionVsRecordList:" + actionVsRecordList + ",idList:" + idList + ",pkValueList:" + pkValueList);
        }

        HashMap params = actionVsRecordList.get(zcAction);
        if (params == null) {
            params = new HashMap();
            actionVsRecordList.put(zcAction, params);
        }

        List<Long> recList = (List) params.get("RECORD_LINK_ID");
        if (recList == null) {
            recList = new ArrayList();
            params.put("RECORD_LINK_ID", recList);
        }
        // Ids already listed are skipped, so adding record 7 twice for the same form and action
        // keeps one entry; each check scans the list.
        for (int i = 0; i < idList.size(); i++) {
            Long recId = idList.get(i);
            if (!recList.contains(recId)) {
                recList.add(recId);
            }
        }

        recList = (List) params.get("RECORD_ID");
        if (recList == null) {
            recList = new ArrayList();
            params.put("RECORD_ID", recList);
        }
        for (int i = 0; i < pkValueList.size(); i++) {
            Long recId = pkValueList.get(i);
            if (!recList.contains(recId)) {
                recList.add(recId);
            }
        }
        if (formId.equals(959724000000279013L)) {
            out.log(Level.SEVERE, "addRecordstoReportHash after adding  - Form:" + formId + ",Action:" + zcAction + ",actionVsRecordList:" + actionVsRecordList);
        }
    }


    /**
     * This method is used to add the added/updated records of the form of the given nview to reportHash.
     *
     * @param zcAction -> Action to be performed in ZohoReports
     * @param idList -> List of record to be added/updated/deleted in zohoReports
     * @param pkValueList -> List of pkValue of the table for which rows are added/updated/deleted
     * @param workflowTemplateVars Hashtable
     */
    public void syncRecordsInZohoReports(String zcAction, List<Long> idList, List<Long> pkValueList, String nvName, Hashtable workflowTemplateVars) throws DataAccessException {
        // Resolves the form of the NView, then queues the ids exactly like addRecordstoReportHash.
        Long formId = AppCreatorUtil.getFormIDForNView(nvName);
        this.addRecordstoReportHash(zcAction, formId, idList, pkValueList, workflowTemplateVars);
    }


    /**
     * This method is to get the application date Format
     *
     * @return string
     */
    public String getApplicationDateFormat() {
        // Returns an empty string when the application cannot be loaded; errors are logged.
        String AppDateFormat = "";
        try {
            getAppDetails();
            if (appDO != null) {
                AppDateFormat = (String) appDO.getRow("WebApplication").get("DATE_FORMAT");
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        return AppDateFormat;
    }

    /**
     * This method is to get the application time Zone
     *
     * @return string
     */
    public String getApplicationTimeZone() {
        String AppTimeZone = "";
        try {
            getAppDetails();
            if (appDO != null) {
                AppTimeZone = (String) appDO.getRow("WebApplication").get("TIME_ZONE");
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        return AppTimeZone;
    }

    /**
     * This method is to Convert Date to String {without time zone}
     *
     * @param dateConst
     * @param userDateFormat
     * @return string
     */
    public String ConvertDateToString(Date dateConst, String userDateFormat) {
        // No zone conversion; the date is formatted as given.
        return ConvertDateToString(dateConst, userDateFormat, null);
    }

    /**
     * This method is to Convert Date to String {with the specific time zone}
     *
     * @param dateConst
     * @param userDateFormat
     * @return string
     */
    public String ConvertDateToString(Date dateConst, String userDateFormat, String timeZone) {
        String dateFormat = null;
        // With a zone, the date is first moved from the application zone to timeZone; if the
        // application cannot be loaded it is formatted unconverted. The pattern is applied as
        // given, so an invalid userDateFormat throws IllegalArgumentException.
        if (timeZone != null) {
            try {
                getAppDetails();
            } catch (Exception e) {
                out.log(Level.SEVERE, "Exception", e);
            }

            if (appDO != null) {
                String frmTimeZone = "";
                try {
                    frmTimeZone = (String) appDO.getRow("WebApplication").get("TIME_ZONE");
                } catch (Exception e) {
                    out.log(Level.SEVERE, "Exception", e);
                }
                Timestamp tim = new Timestamp(dateConst.getTime());
                dateConst = DateTimeUtil.convertTimeZone(tim, frmTimeZone, timeZone);
            }
        }
        SimpleDateFormat sdf;

        sdf = new SimpleDateFormat(userDateFormat);

        dateFormat = sdf.format(dateConst);
        return dateFormat;
    }

    /**
     * This method is to Convert Date to String
     *
     * @param dateConst
     * @param userDateFormat
     * @return string
     */
    public String newConvertDateToString(Date dateConst, String userDateFormat) {
        // Formats without zone conversion; getCombinedValueForDisplay uses it after converting
        // Timestamps itself.
        String dateFormat = null;
        SimpleDateFormat sdf = new SimpleDateFormat(userDateFormat);
        dateFormat = sdf.format(dateConst);
        return dateFormat;
    }

    // For Email_Attachment, fetches the rows with the given attachment ids together with their
    // view, report and template attachment rows joined on ATTACHMENT_ID.
    public DataObject getExternalDO(Long[] criteriaVal, String tableName) throws DataAccessException {
        Long[] attachmentIDList = null;
        Table table = new Table("Email_Attachment");
        SelectQuery query = new SelectQueryImpl(table);
        if (tableName.equals("Email_Attachment")) {
            Join join = new Join("Email_Attachment", "View_Attachment", new String[]{"ATTACHMENT_ID"}, new String[]{"ATTACHMENT_ID"}, 1);
            Join join2 = new Join("Email_Attachment", "Report_Attachment", new String[]{"ATTACHMENT_ID"}, new String[]{"ATTACHMENT_ID"}, 1);
            Join join3 = new Join("Email_Attachment", "Template_Attachment", new String[]{"ATTACHMENT_ID"}, new String[]{"ATTACHMENT_ID"}, 1);
            Criteria ct = new Criteria(new Column("Email_Attachment", "ATTACHMENT_ID"), criteriaVal, 8);
            Column column = new Column(null, "*");
            query.addJoin(join);
            query.addJoin(join2);
            query.addJoin(join3);
            query.addSelectColumn(column);
            query.setCriteria(ct);
        }
        return AppCreatorUtil.getPersistence().get(query);
    }

    public Long[] getAttachmentExpr(DataObject dataObject) throws DataAccessException {
        return WorkEngineUtil.makeLongArrayFromTable(dataObject, "View_Attachment", "CRITERIA_EXPRESSION_ID");
    }

    public Long[] getReportAttachmentExpr(DataObject dataObject) throws DataAccessException {
        return WorkEngineUtil.makeLongArrayFromTable(dataObject, "Report_Attachment", "CRITERIA_EXPRESSION_ID");
    }

    // Returns the criteria expression id of the attachment's View_Attachment row; that row must
    // exist.
    public Long getViewCriteriaExprID(DataObject dataObject, Long attachmentID) throws DataAccessException {
        Row attachmentRow = dataObject.getRow("View_Attachment", new Criteria(new Column("View_Attachment", "ATTACHMENT_ID"), attachmentID, 0));
        return (Long) attachmentRow.get("CRITERIA_EXPRESSION_ID");
    }

    // Returns REPORT_ID and CRITERIA_EXPRESSION_ID of the matching Report_Attachment row under
    // reportId and criExprId.
    public HashMap getReportDetails(DataObject dataObject, Long attachmentID) throws DataAccessException {
        Row attachmentRow = dataObject.getRow("Report_Attachment", new Criteria(new Column("Report_Attachment", "ATTACHMENT_ID"), attachmentID, 0));
        HashMap returnMap = new HashMap();
        Long reportId = (Long) attachmentRow.get("REPORT_ID");
        Long criExprId = (Long) attachmentRow.get("CRITERIA_EXPRESSION_ID");
        returnMap.put("reportId", reportId);
        returnMap.put("criExprId", criExprId);
        return returnMap;
    }

    /*
     * Builds the attachment content for the view linked to the given attachment:
     * new live users (and all non-PDF types) go through the new live attachment table,
     * otherwise the view data is written as XLS, CSV/TSV or PDF into the returned map.
     */
     public Hashtable getAttachmentFilePaths(Long attachmentID, Criteria viewCriteria, DataObject dataObject, String adminUser, String loginUser, Long booleanExprID) throws Exception{
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCAccount account = mmbi.getAccount();
        
        Long adminUserZuid=account.getZohoSpaceId();
        Hashtable returnMap=new Hashtable();
        Row viewRow=dataObject.getRow("View_Attachment", new Criteria(new Column("View_Attachment", "ATTACHMENT_ID"), attachmentID,0));
        Long viewFileType = viewRow != null ? (Long)viewRow.get("FILE_TYPE") : null;
        // The new-live flag is read for the account owner's space id, not for the login user.
        boolean isNewLiveUser = FeatureStatusUtil.isNewLiveEnabled(adminUserZuid.toString());
        Long loginUserID = null;
        // The login user id is resolved by user name inside org accounts and through the user's
        // zuid otherwise; it stays null when no login user is given.
        if(loginUser != null){
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            ZCUsers users = pMmbi.getZCUsersBySpaceId(adminUserZuid);
            if(users != null && users.getIsOrg()){
                loginUserID =  ZCAccountUsers.getInstance().getUserIdFromUserName(loginUser);
            }else{
                Long loginUserZuid = AppCreatorUtil.getZuidFromScreenName(loginUser);
                loginUserID =  AppCreatorAuthUtil.getUserID(loginUserZuid.toString());
            }
        }
        // Failures in this branch are logged and return the still-empty returnMap; without a view
        // row both branches are skipped and an empty map is returned too.
        if(viewRow != null && (isNewLiveUser || viewFileType != 5)){
            try{
                out.log(Level.INFO, "--- OLD POPULATION ATTACHMENT - IS_NEWLIVE_USER {0} :: " ,isNewLiveUser);
                Long viewID=(Long)viewRow.get("VIEW_ID");
                String type = WELUtil.getViewAttachmentType(((Long)viewRow.get("FILE_TYPE")).intValue());
                ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
                ZCView view = mmbi.getView(viewID);
                ZCApplication app = view.getApplication();
                // Public variables are initialised from the application, view and login user, plus
                // the portal flag of the current request when present, before the table is built.
                LinkedHashMap<String,String> variablesInfo = ReportsUtil.getVariablesInfo(app,view,zcAccountUser, loginUserID);
                HttpServletRequest currentReq = SecurityUtil.getCurrentRequest();
                if(currentReq != null && currentReq.getAttribute("isPortal") != null){
                    JSONObject reqDetails = new JSONObject();
                    reqDetails.put("isCustomerPortal", currentReq.getAttribute("isPortal"));
                    variablesInfo.put("reqDetails", reqDetails.toString());
                }
                AuthUtil.initPublicVariables(variablesInfo);
                return AttachmentUtil.getNewLiveAttachmentTable(zcAccountUser,viewID, type,viewCriteria);
            }catch(Exception e){
                out.log(Level.SEVERE, "OLD POP- NEW LIVE ATTACHMENT EXCEPTION :::{0}", e);
            }
            return returnMap;
        }
        byte[] bytes = null ;
        String fileName="";
        String fileContent = "";
        if(viewRow!=null){
            Long recLinkID=null;            
            Long filterCritExprID = null;
            Hashtable workflowTempHash=null;
            
            Criteria viewCrit = viewCriteria;
            
            String table = "t_1000000000170";
            Long criteriaExpressionID = null;
            AppCreatorUtil.getScreenNameFromZuid(adminUserZuid);
            
            // Time zone, locale and date format come from the application and owner account and
            // are used for every batch and for the rendered file.
            getTimeZone();
            String timeZone = timeZoneInTable;
            Locale locale = GeneralUtil.getLocale(String.valueOf(adminUserZuid));
            getDateFormat();
            String dateFormat = dateFormatInTable;
            Long sharedByID = AppCreatorAuthUtil.getUserID(adminUserZuid.toString());
            
            Range range = new Range(1, 0);
           
            Long viewID=(Long)viewRow.get("VIEW_ID");
            DataObject viewObject = AppScriptUtil.getViewDetails(viewID);
            Long viewLinkID=(Long)viewObject.getFirstRow("AppCreator_Views").get("VIEW_LINK_ID");
            Row pageComponentRow=viewObject.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID,0));
            String viewLinkName = (String)pageComponentRow.get("COMPONENT_NAME");
            String viewDisplayName = (String)pageComponentRow.get("DISPLAY_NAME");
            
            Row appcreatorViewRow= viewObject.getRow("AppCreator_Views",new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewID,0));
            Integer viewType=(Integer)appcreatorViewRow.get("VIEW_TYPE");
            Long formID = (Long)viewObject.getFirstRow("Sub_View").get("FORM_ID");
            Row baseCriteriaRow = viewObject.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria", "VIEW_ID"), viewID,0));
         
            // A base criteria expression on the view, when present, is passed on to the view query
            // builders.
            if(baseCriteriaRow!=null){
                criteriaExpressionID= (Long)baseCriteriaRow.get("CRITERIA_EXPRESSION_ID");
            }
            
            // The form's own table replaces the initial table name before any query is built.
            table= (String)viewObject.getFirstRow("Form").get("TABLE_NAME");

            // Carries the sharing, user and view context read by AttachmentUtil and ViewManager;
            // showColumns and appLinkName are added further down.
            HashMap request=new HashMap();
            request.put("sharedByID", sharedByID);
            request.put("loginUserID", loginUserID);
            request.put("appOwner", adminUser);
            request.put("sharedBy", adminUser);
            request.put("loginUser", loginUser);
            request.put("secLevel", Integer.valueOf(1));
            request.put("viewID", viewID);
            request.put("adminUserZuid",""+adminUserZuid);

            DataObject viewDetails = CreatorCacheUtil.getActualViewComponents(viewID);
            DataObject formDetailsDO = FormUtil.getFormDetails(formID, false, true, true, true, true, false);
            List svcIDList=new ArrayList();
            List dispNameList=new ArrayList();
            List formCompIDList=new ArrayList();
            List formCompTypeList=new ArrayList();
            List groupByColIndices=new ArrayList();
            List groupByIDs=new ArrayList();
            HashMap autoFilterOptionMap=new HashMap();
            LinkedHashMap autoFilterFieldsMap=new LinkedHashMap();
            HashMap hiddenColsMap=new HashMap();
           
            DataObject appDetails = AppCreatorUtil.getAppDetailsForViewLinkId(viewLinkID);
            HashMap formActionMap = FormUtil.getFormActionsInMap(formDetailsDO, formID);
            HashMap viewSpecificPropertyMap = ViewUtil.getViewPropertiesMap(viewID);
            HashMap viewPropsMap = AttachmentUtil.getViewPropsMap(request, adminUser, loginUser, adminUser, appDetails, formActionMap, viewSpecificPropertyMap); 
            viewPropsMap.put("viewID", viewID);
            viewPropsMap.put("nViewName",AppCreatorUtil.getNViewName(formID));
		
            HashMap mergeCompHashMap = new HashMap();

            SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components")); 
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.addJoin(new Join("SubView_Components", "User_View_Comps", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));
            selectQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
            // Visible columns are the labels of components listed in User_View_Comps for this
            // view, joined with semicolons, e.g. Name;Email; a failed query leaves the string
            // empty.
            Criteria hasUserViewCompsCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"), viewID, 0);
            viewDetails.getRows("User_View_Comps", hasUserViewCompsCri);
            DataObject newDobj;
            String visibleColumns = "";
            selectQuery.setCriteria(hasUserViewCompsCri);
            try{
                newDobj = AppCreatorUtil.getPersistence().get(selectQuery);
                Iterator<Row> formCompItr = newDobj.getRows("Form_Component");
                while(formCompItr.hasNext()){
                    Row formCompRow = formCompItr.next();
                    String delugeName = (String) formCompRow.get("LABEL_NAME");
                    if(visibleColumns != ""){
                        visibleColumns += ";"+delugeName;
                    }else{
                    visibleColumns = delugeName;
                }
                }
            }catch(Exception e){
                out.log(Level.SEVERE, "Exception Occurred in fetching rows"+e);
            }
            request.put("showColumns", visibleColumns);
            List viewCompPropsList = AttachmentUtil.getViewCompPropsList(request, viewDetails,viewID, formDetailsDO,  formID,dispNameList,  formCompIDList, formCompTypeList, svcIDList, hiddenColsMap, groupByIDs, groupByColIndices, autoFilterFieldsMap, autoFilterOptionMap, viewPropsMap, mergeCompHashMap);
            List orderByList = AttachmentUtil.getOrderByList(viewDetails,viewID);
            String appLinkName=" ";
            if(appDetails != null){
                Row webAppRow = appDetails.getRow("WebApplication");
                if(webAppRow != null){
                    appLinkName=(String)webAppRow.get("LINK_NAME");
                    request.put("appLinkName",appLinkName);
                }
            }
            String fileExtn="";
            boolean isLimitReached = false;
            Hashtable relationTableList = new Hashtable();
            List viewMetaData = new ArrayList();
            List refCompList=new ArrayList();
		
            SelectQuery viewQuery  = null;
            // A feature flag picks between the report query builder and the page query builder;
            // both take the view details, criteria and order-by list built above.
            if(FeatureUtil.isFeatureEnabled(53)) {
                viewQuery  = ViewManager.getActualQueryForReport(null, false, viewDetails, appDetails, criteriaExpressionID, filterCritExprID, viewCrit, orderByList, viewMetaData, viewCompPropsList, request);
            } else {
                viewQuery = ViewManager.getActualQueryForPage(viewDetails, appDetails, viewID,criteriaExpressionID, filterCritExprID,workflowTempHash, viewCrit,null, orderByList, table, ""+adminUserZuid, relationTableList, viewMetaData, refCompList, new HashMap(), new HashMap());
            }

            // Summary entries for the caller; a failure while gathering them is logged and the
            // attachment is still built.
            try {
                String iamticket = IAMUtil.getCurrentTicket();
                boolean isnewgenerationpdf = FeatureUtil.isFeatureEnabled(34);
                Integer totalrec = ViewManager.getTotalRecordsInView(viewQuery, table);
                returnMap.put("reccount",totalrec);
                returnMap.put("planname",PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo().intValue()));
                returnMap.put("adminUserZuid",adminUserZuid);
                returnMap.put("appLinkName",request.get("appLinkName"));
                returnMap.put("viewLinkName",viewLinkName);
                returnMap.put("creatorservername",BusinessUtil.getRebrandValForKey("creatorservername"));
                returnMap.put("isnewgenerationpdf",isnewgenerationpdf);
                returnMap.put("iamticket",iamticket);
            } catch(Exception e ) {
            	out.log( Level.INFO,"Error while setting returnMap info",e); 
            }
            ExportLiveData.addCrmFieldPro(viewCompPropsList, null, false);
            
            // fetchedRecCount is the offset of the next batch and fetchLimit its size; when pkList
            // is null a single batch is still fetched.
            List pkList = ViewManager.getPKListForView(viewQuery, range, table);
            int pkListSize = pkList != null ? pkList.size() : 0;
            int fetchedRecCount = 0;
            int fetchLimit = 10000;
            int countedBytes = 0;
            boolean needToGenerate = (pkList != null) ? pkListSize > fetchedRecCount : true;
            // each type fetches the records in batches and stops once the content exceeds 15 MB
            switch (viewFileType.intValue()) {
                case 1:
                {
                    fileExtn="xls";
                    WorkbookSettings workbookSettings = new WorkbookSettings();
                    workbookSettings.setLocale(locale); 
                    workbookSettings.setEncoding("UTF-8");    
                    File file = new File(viewLinkName+".xls");
                    WritableWorkbook workbook = Workbook.createWorkbook(file, workbookSettings);
                    int sheetIndex = 0;
                    WritableSheet sheet = workbook.createSheet(viewLinkName, sheetIndex);
                    while (needToGenerate){
                        List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData, refCompList, viewID, table, pkList, dateFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, fetchLimit);
                        fetchedRecCount += fetchedRecCount == 0 ? masterList.size() - 1 : masterList.size();
                        HashMap<String, List<Object>> exportDataMap = new HashMap<>();
                        List<Object> dataList = new ArrayList<>();
                        dataList.add(viewCompPropsList);
                        dataList.add(masterList);
                        dataList.add(false);
                        exportDataMap.put(viewLinkName, dataList);
                        AttachmentUtil.constructXLS(sheet, exportDataMap, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, dateFormat, returnMap);
                        countedBytes = returnMap.containsKey("countedBytes") ? (countedBytes + Integer.parseInt(returnMap.get("countedBytes").toString())) : countedBytes;
                        if(countedBytes > 0 &&  (countedBytes/(1024 * 1024)) > 15) {
                            isLimitReached = true;
                            break;
                        }
                        needToGenerate = pkListSize > fetchedRecCount;
                    }
                    workbook.write();
                    workbook.close();
                    if(!isLimitReached) {
                        FileInputStream fileInputStream=null;
                        fileInputStream = new FileInputStream(file);
                        ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
						int bytecontent;
                        try{

                            while((bytecontent=fileInputStream.read())!=-1){
                                byteArrOutputStream.write(bytecontent);
                            }
                            bytes = byteArrOutputStream.toByteArray();
                        } finally{
                            fileInputStream.close();
                            fileInputStream = null;
                        }
                    }
                    returnMap.put("filecontent",bytes);
                    returnMap.put("filetype","xls");
                    returnMap.put("filename",viewDisplayName+".xls");

                    break;
                }
                case 2:
                case 3:
                {
                    String separator = (viewFileType == 2) ? "," : "\t";
                    fileExtn = (viewFileType == 2) ? "csv" : "tsv";
                    StringBuilder fileStr = new StringBuilder();
                    while (needToGenerate){
                        List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData, refCompList, viewID, table, pkList, dateFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, fetchLimit);
                        fetchedRecCount += fetchedRecCount == 0 ? masterList.size() - 1 : masterList.size();
                        AttachmentUtil.constructCSV(fileStr, masterList, viewCompPropsList, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, separator, returnMap, null);
                        bytes=fileStr.toString().getBytes();
                        countedBytes =  bytes.length;
                        if(countedBytes > 0 &&  (countedBytes/(1024 * 1024)) > 15) {
                            isLimitReached = true;
                            break;
                        }
                        needToGenerate = pkListSize > fetchedRecCount;
                    }
                    returnMap.put("filecontent",bytes);
                    returnMap.put("filetype",fileExtn);
                    returnMap.put("filename",viewDisplayName+"."+fileExtn);
                    break;
                }
                case 5:
                {
                    out.log(Level.SEVERE, " JASPER_REPORT : Send Mail PDF Attachment");
                    fileExtn = "pdf";
                    List pdfDataList = new ArrayList();
                    List richTextList = new ArrayList();
                    List headerList = new ArrayList();
                    while (needToGenerate){
                        List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData, refCompList, viewID, table, pkList, dateFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, fetchLimit);
                        // The first batch starts with a header row, so one is subtracted: a first
                        // batch of 10001 entries counts as 10000 records.
                        fetchedRecCount += fetchedRecCount == 0 ? masterList.size() - 1 : masterList.size();
                        // The header row of the first batch is reused for every later batch.
                        headerList = (headerList.size() == 0) ? (List) masterList.get(0) : headerList;
                        AttachmentUtil.constructPDF(headerList, masterList, viewCompPropsList, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, timeZone, pdfDataList, richTextList, returnMap);
                        // countedBytes accumulates the size that constructPDF reports in returnMap
                        // after each batch.
                        countedBytes = returnMap.containsKey("countedBytes") ? (countedBytes + Integer.parseInt(returnMap.get("countedBytes").toString())) : countedBytes;
                        // Integer division means the limit trips only at 16 MiB: 16,777,216 bytes
                        // gives 16, which is above 15, while 16,777,215 bytes gives 15.
                        if(countedBytes > 0 &&  (countedBytes/(1024 * 1024)) > 15) {
                            isLimitReached = true;
                            break;
                        }
                        needToGenerate = pkListSize > fetchedRecCount;
                    }
                    // The PDF is rendered only when under the limit; otherwise bytes stay null and
                    // status ends up true.
                    if(!isLimitReached) {
                        HashMap pdfDataMap = new HashMap();
                        pdfDataMap.put("resultList", pdfDataList);
                        pdfDataMap.put("rtfList", richTextList);
                        bytes = AttachmentUtil.generatePDF(pdfDataMap, viewLinkName, appLinkName, adminUserZuid.toString(), locale, timeZone);
                    }
                    break;
                }
            }
            // filecontent is only written when bytes exist; status reports whether the size limit
            // stopped generation.
            if(bytes!=null){
                returnMap.put("filecontent",bytes);
            }
            returnMap.put("filetype",fileExtn);
            returnMap.put("filename",viewDisplayName+"."+fileExtn);
            returnMap.put("status", isLimitReached);
        }
        
        return returnMap;
    }

	// Driven by a single feature flag.
	public boolean isCollectionObjectSizeSkipNeeded() {
		return FeatureUtil.isFeatureEnabled(350);
	}

	// Exports the report as PDF into memory; status is true only above 15 MiB by integer division,
	// i.e. 16 MiB or more, and false for an empty export.
	public java.util.Hashtable getReportContent(Long reportId, Criteria viewCriteria) throws Exception {
		ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		Hashtable workFlowHash = new Hashtable();
		Hashtable returnHash = new Hashtable();
		com.adventnet.appcreator.util.ReportsUtil.exportAsPDF(outputstream, reportId, workFlowHash);
		byte[] bytes = null;
		bytes = outputstream.toByteArray();
		String fileName = AppCreatorUtil.getPageCompDisplayName(reportId);
		returnHash.put("status", (bytes.length > 0 ? (bytes.length / (1024 * 1024) > 15) : false));
		returnHash.put("filecontent", bytes);
		returnHash.put("filename", fileName + ".pdf");
		returnHash.put("filetype", "pdf");
		return returnHash;
	}


	// Returns null when the attachment has no template row. File type 6 returns the template
	// content as text, with inline images when any; other types render a PDF and return only a
	// status entry when it exceeds the limit. The filename ends in .pdf in both cases.
	public Hashtable getTemplateDetails(Row attachRow, Long recordID, DataObject attachObj) throws Exception {
		Row templateRow = attachObj.getRow("Template_Attachment", attachRow);
		if (templateRow != null) {
			Long templateID = (Long) templateRow.get("TEMPLATE_ID");
			Integer fileType = Integer.parseInt(String.valueOf(templateRow.get("FILE_TYPE")));
			String templateName = BeanCreationUtil.getTemplateName(templateID) + ".pdf";
			if (fileType.intValue() != 6) {
				Hashtable returnHash = new Hashtable();
				Map<String, Object> pdfRespMap = BeanCreationUtil.getTemplateASPDF(templateID, recordID, templateName);
				boolean limitExceedStatus = SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(pdfRespMap.get("status"));
				if (limitExceedStatus) {
					returnHash.put("status", limitExceedStatus);
					return returnHash;
				}
				// A response without pdfBytes yields an empty byte array rather than null.
				byte[] bytes = pdfRespMap.containsKey("pdfBytes") ? (byte[]) pdfRespMap.get("pdfBytes") : new byte[0];
				returnHash.put("fileType", fileType);
				returnHash.put("filecontent", bytes);
				returnHash.put("filename", templateName);
				return returnHash;
			} else {
				HashMap templateHash = BeanCreationUtil.getTemplateContent(templateID, recordID);
				String content = String.valueOf(templateHash.get("content"));
				Hashtable returnHash = new Hashtable();
				returnHash.put("fileType", fileType);
				returnHash.put("filecontent", content);
				returnHash.put("filename", templateName);
				Hashtable attachmentHash = (Hashtable) templateHash.get("attachmentTable");
				if (attachmentHash.size() > 0) {
					returnHash.put("inlineImagesHash", attachmentHash);
				}
				return returnHash;
			}
		}
		return null;
	}

	// 1 for view, 3 for report, 4 for template attachments, checked in that order; null when none
	// matches.
	public Integer getAttachpersonality(DataObject attachmentDob, Long attachmentID) throws DataAccessException {
		Row viewAttachRow = attachmentDob.getRow("View_Attachment",
				new Criteria(new Column("View_Attachment", "ATTACHMENT_ID"), attachmentID, 0));
		Row reportAttachRow = attachmentDob.getRow("Report_Attachment",
				new Criteria(new Column("Report_Attachment", "ATTACHMENT_ID"), attachmentID, 0));
		Row templateAttachRow = attachmentDob.getRow("Template_Attachment",
				new Criteria(new Column("Template_Attachment", "ATTACHMENT_ID"), attachmentID, 0));
		if (viewAttachRow != null) {
			return 1;
		} else if (reportAttachRow != null) {
			return 3;
		} else if (templateAttachRow != null) {
			return 4;
		}
		return null;
	}

	// Builds one DataObject from the per-attachment slices of the four attachment tables, merging
	// each later slice into the first; null when the iterator is empty.
	public DataObject getAttachmentDO(DataObject attachmentDO, Iterator emailAttachRows) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("Email_Attachment");
		tableList.add("View_Attachment");
		tableList.add("Report_Attachment");
		tableList.add("Template_Attachment");
		DataObject returnDO = null;
		while (emailAttachRows.hasNext()) {
			if (returnDO != null) {
				returnDO.merge(attachmentDO.getDataObject(tableList, (Row) emailAttachRows.next()));
			} else {
				returnDO = attachmentDO.getDataObject(tableList, (Row) emailAttachRows.next());
			}
		}
		return returnDO;
	}
	public Hashtable getAttachmentFilePaths(Long attachmentId, Criteria criteria, DataObject dataObject, String directory) throws Exception {
		return null;
	}

	public String getISCTicket(String userName, int serviceOperator) {
		return CommonUtil.getISCTicket(serviceOperator);
	}

	public String getServiceAPIUrl(int serviceName) {
		String serviceNameStr = String.valueOf(serviceName);
		return com.adventnet.appcreator.wel.util.WorkEngineUtil.getServiceAPIUrl(serviceNameStr);
	}

	public String getAPIKey() {
		return null;
	}

	public String getCurrentServiceName() {
		return IAMProxy.getInstance().getCurrentServiceName();
	}

	public Long getAdminZUID() {
		return adminZUID;
	}

	// Org accounts use the ISC zuid from CreatorIAMUtil; personal accounts, or any lookup failure,
	// fall back to adminZUID.
	public Long getIscZuid() {
		Long iscZuid = adminZUID;
		try {
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = pMmbi.getZCUsersBySpaceId(adminZUID);
			if (users.getIsOrg()) {
				iscZuid = CreatorIAMUtil.getIscZuid();
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "Error while getting isc zuid", e);
		}
		return iscZuid;
	}

	// Checks one evaluated value against its component type and throws a WorkFlowExecException
	// carrying a CUSTOM message on failure; the system labels ID, Added_Time, Modified_User and
	// Modified_Time are skipped.
	public void validateDataType(DataObject formObj, Row formCompRow, String labelName, HashMap evaluvateValueMap, int componentType) throws Exception {

		if (labelName.equalsIgnoreCase("ID") || labelName.equalsIgnoreCase("Added_Time") || labelName.equalsIgnoreCase("Modified_User") || labelName.equalsIgnoreCase("Modified_Time"))
			return;

		// Number-type fields: decimals allowed only when the field defines a decimal length
		if (componentType == 5 || componentType == 6 || componentType == 7) {
			Object val = evaluvateValueMap.get(labelName);
			String value = val.toString();
			Row numberFieldRow = formObj.getRow("Form_Number_Field", formCompRow);
			int decimalLength = (int) numberFieldRow.get("DECIMAL_LENGTH");
			// Decimals are allowed only when the field has DECIMAL_LENGTH above zero and the value
			// contains a dot; otherwise it must parse as a Long. For example "2.5" with a length
			// of 0 fails Long.valueOf and reports "Enter a valid number for" the label.
			if ((decimalLength > 0) && (value.indexOf('.') != -1)) {
				try {
					Double.valueOf(value);
				} catch (NumberFormatException nfe) {
					out.log(Level.INFO, "Error", nfe);
					String errorMessage = "Enter a valid number for " + labelName;
					EvalError error = new EvalError(ErrorCode.CUSTOM, new Object[]{errorMessage});
					WorkFlowExecException exception = new WorkFlowExecException();
					exception.pushtoErrorStack(error);
					throw exception;
				}
			} else {
				try {
					Long.valueOf(value);
				} catch (NumberFormatException nfe) {
					out.log(Level.INFO, "Error", nfe);
					String errorMessage = "Enter a valid number for " + labelName;
					EvalError error = new EvalError(ErrorCode.CUSTOM, new Object[]{errorMessage});
					WorkFlowExecException exception = new WorkFlowExecException();
					exception.pushtoErrorStack(error);
					throw exception;
				}
			}
		} else if (componentType == 10 || componentType == 22) {
			// these field types are not checked
		} else if (componentType == 18) {
			// File upload (18) and formula (15) fields can never be set through this path,
			// whatever the value.
			String value = (String) evaluvateValueMap.get(labelName);
			String errorMessage = "File Upload field " + labelName + " cannot be inserted";
			EvalError error = new EvalError(ErrorCode.CUSTOM, new Object[]{errorMessage});
			WorkFlowExecException exception = new WorkFlowExecException();
			exception.pushtoErrorStack(error);
			throw exception;
		} else if (componentType == 4) {
			String value = (String) evaluvateValueMap.get(labelName);
			// Type 4 values must pass Validation.isValidEmailAddress.
			Boolean isValidEmailAddress = Validation.isValidEmailAddress(value);
			if (!isValidEmailAddress) {
				String errorMessage = "Enter a valid email address for " + labelName;
				EvalError error = new EvalError(ErrorCode.CUSTOM, new Object[]{errorMessage});
				WorkFlowExecException exception = new WorkFlowExecException();
				exception.pushtoErrorStack(error);
				throw exception;
			}
		} else if (componentType == 15) {
			String value = (String) evaluvateValueMap.get(labelName);
			String errorMessage = "Formula field " + labelName + " cannot be inserted";
			EvalError error = new EvalError(ErrorCode.CUSTOM, new Object[]{errorMessage});
			WorkFlowExecException exception = new WorkFlowExecException();
			exception.pushtoErrorStack(error);
			throw exception;
		} else if (componentType == 13) {
			// For type 13 the value must be a List and for the remaining types a String; these
			// casts throw ClassCastException otherwise.
			List list = (List) evaluvateValueMap.get(labelName);
		} else {
			String s = (String) evaluvateValueMap.get(labelName);
		}
	}

    // Adds a record to the form named formName from a label-to-value map. Labels and values are
    // validated first, then the same metadata, defaults, lookup linking and mandatory steps as
    // addRecord run, but errors carry CUSTOM messages, user columns are always set by name, files
    // are not re-uploaded and formula variables are not time-zone converted.
    public Long addRecordFunction(WorkFlowStructure wfStruct, String formName, HashMap evaluvateValueMap, Hashtable workflowTemplateVars) throws Exception {
        
        String owner = null;
        String adminMailID = null;
        String loginUser = null;
        String emailID = null;
        String ipAddress = null;
        String errorMessage = null;
        String viewName = null;
        String baseTableName = null;
        Long formId = null;

        DataObject addRowDO = DataAccess.constructDataObject();

        List rowList = new ArrayList();
        HashMap columnProperty = new HashMap();
        HashMap referencecolumnProperty = new HashMap();
        HashMap pickListDefaultValueMap = new HashMap();
                
        getDateFormat();
        // Loads the form by name within this application; a name without a Form row ends in the
        // "invalid form name" exception at the bottom.
        DataObject formObject = FormUtil.getFormDetailsByName(getAppId(), formName, true, false, true, true, false, false, false);
        Row formRow = formObject.getRow("Form");
        if(formRow != null)
            {
                String tableName  = "";
                String columnName = "";

                DataObject rootPath = DataAccess.constructDataObject();
                DataObject superDOObj = DataAccess.constructDataObject();;
                baseTableName = (String)formRow.get("TABLE_NAME");
                Criteria cri = new Criteria(new Column("Form_To_SuperDO","FORM_ID"), formRow.get("FORM_ID"), 0);
                Row superDO = formObject.getRow("Form_To_SuperDO", cri);
                
                // The NView name is reached through Form_To_SuperDO and NviewConfiguration, so
                // these rows must exist for the form.
                cri = new Criteria(new Column("NviewConfiguration","VIEWID"), superDO.get("NVIEW_ID"), 0);
                Row nviewConfRow = formObject.getRow("NviewConfiguration",cri); 
                viewName = (String)nviewConfRow.get("VIEWNAME");
                SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
                formId = (Long)formRow.get("FORM_ID");
                symbolAlias.setFormDetails(formId,null);
                
                Iterator columnList = evaluvateValueMap.keySet().iterator();
                
                // Labels are checked against the form's component types; an unknown label fails
                // with "Invalid Field Name" before anything is written.
                HashMap varHash =  AppScriptUtil.getFormComponentTypesAsHash(formObject, formRow, true,new ArrayList());
                HashMap<String,List> columnListMap = new HashMap();
                while(columnList.hasNext())
                    {
                        String labelName = (String)columnList.next();
                        if(varHash.containsKey(labelName))
                            {
                                String dataType = (String)varHash.get(labelName);
                                String symbolName =  symbolAlias.getTableColFromNView(viewName,labelName,rootPath, 1,new Hashtable());
                                
                                Criteria colCriteria = new Criteria(new Column("Form_Component","LABEL_NAME"), labelName, 0);
                                Row componentRow = formObject.getRow("Form_Component",colCriteria);
                               
                                if(componentRow != null){
                                    Integer componentType = (Integer)componentRow.get("COMPONENT_TYPE");
                                    // Each supplied value is type-checked by validateDataType
                                    // before it is used.
                                    validateDataType(formObject, componentRow, labelName, evaluvateValueMap, componentType.intValue());
                                }
                                Object pathID = null;
                                if(symbolName != null)
                                    {
                                        int dotindex = symbolName.indexOf(".");
                                        
                                        if(dotindex !=-1)
                                            {
                                                // Stores [table, column, path id]; the path id is
                                                // null here, so later lookups use the default
                                                // connection between the tables.
                                                List tempList = new ArrayList();
                                                tempList.add(symbolName.substring(0,dotindex));
                                                tempList.add(symbolName.substring(dotindex+1));
                                                tempList.add(pathID);
                                                columnListMap.put(labelName,tempList);
                                            }

                                    }

                            }
                        else
                            {
                                String   erMessage = "Invalid Field Name "+labelName;
                                EvalError error = new EvalError( ErrorCode.CUSTOM, new Object [] {erMessage} );
                                WorkFlowExecException exception = new WorkFlowExecException();
                                exception.pushtoErrorStack( error );
                                throw exception;
                        
                            }

                    }
            
                String dominantTable =  com.adventnet.workengine.util.PersistenceUtil.getDominantTableofView(viewName);
                HashMap mantoryFieldMap = new HashMap();
                boolean referedComponent = false;
                Hashtable formulaWorkflowTemplateVars = new Hashtable();
                formulaWorkflowTemplateVars.putAll(workflowTemplateVars);
                if(workflowTemplateVars.containsKey("MICKEY_ADMIN"))
                    owner = (String)workflowTemplateVars.get("MICKEY_ADMIN");
                if(workflowTemplateVars.containsKey("MICKEY_ADMINMAILID"))
                    adminMailID  = (String)workflowTemplateVars.get("MICKEY_ADMINMAILID");
                if(workflowTemplateVars.containsKey("MICKEY_USER"))
                    loginUser = (String)workflowTemplateVars.get("MICKEY_USER");
                if(workflowTemplateVars.containsKey("MICKEY_USERMAILID"))
                    emailID = (String)workflowTemplateVars.get("MICKEY_USERMAILID");
                if(workflowTemplateVars.containsKey("CURRENT_IP_ADDRESS"))
                	ipAddress = (String)workflowTemplateVars.get("CURRENT_IP_ADDRESS");

                List workflowIDList = new ArrayList();
                List formulaColumnNamesList = new ArrayList();
                List formulaLabelNamesList = new ArrayList();
                List formulaFormComponentList = new ArrayList();

                Iterator formCompRows =formObject.getRows("Form_Component",formRow);
                while(formCompRows.hasNext())
                    {
                        referedComponent = false;
                        Row formCompRow = (Row)formCompRows.next();
                        Long formCompID = (Long)formCompRow.get("FORM_COMPONENT_ID"); 
                        Integer componentType = (Integer)formCompRow.get("COMPONENT_TYPE");
                        Boolean isMantory = (Boolean)formCompRow.get("IS_MANDATORY");
                        String componentColName = (String)formCompRow.get("COLUMN_NAME");
                        String componentLabelName = (String)formCompRow.get("LABEL_NAME");
                        String referedSymbolName = null;
                        // System fields, including Added_User and Modified_User, are skipped
                        // because they are set directly further down.
                        if(componentLabelName.equals("Added_User") || componentLabelName.equals("Added_Time") || componentLabelName.equals("Modified_User") || componentLabelName.equals("Modified_Time") || componentLabelName.equals("ID") || componentLabelName.equals("Added_User_IP_Address") || componentLabelName.equals("Modified_User_IP_Address"))
                            {
                                continue;
                            }
                        else
                            {
                                HashMap filedProMap = new HashMap();
                                filedProMap.put("columnName",componentColName);
                                filedProMap.put("labelName",componentLabelName);
                                filedProMap.put("fieldType",componentType);
                                filedProMap.put("isMantory",isMantory);
                                // Mandatory bookkeeping as in addRecord: direct fields keyed by
                                // column, lookups by the table.column symbol.
                                if(isMantory.booleanValue())
                                    {
                                        HashMap tempMap = new HashMap();
                                        if(componentType.intValue() != 12 && componentType.intValue() != 13)
                                            {
                                                tempMap.put(componentColName,componentLabelName);
                                                mantoryFieldMap.put(componentColName,tempMap);

                                            }
                                        else
                                            {
                                                DataObject rootPath1 = DataAccess.constructDataObject();
                                                SymbolAliasImpl symbolAlias1 = new SymbolAliasImpl();
                                                symbolAlias1.setFormDetails(formId,null);
                                                referedSymbolName =  symbolAlias1.getTableColFromNView(viewName,componentLabelName,rootPath1, 1,new Hashtable());
                                                tempMap.put(referedSymbolName,componentLabelName);
                                                mantoryFieldMap.put(referedSymbolName,tempMap);

                                            }

                                    }
                                switch(componentType.intValue())
                                    {
                                    case 1 : 
                                    case 4  : 
                                    case 20 :
                                    case 21 :

                                        Row formTxtFieldRow =  formObject.getRow("Form_Text_Field",formCompRow);
                                        filedProMap.put("textWidth",formTxtFieldRow.get("TEXT_WIDTH"));
                                        filedProMap.put("maxLength",formTxtFieldRow.get("MAX_LENGTH"));
                                        if(componentType.intValue() == 1)
                                            {
                                                Row formSimpleFieldRow =  formObject.getRow("Form_Simple_Field",formTxtFieldRow);

                                                String defaultValue = (String)formSimpleFieldRow.get("INITIAL_VALUE");
                                                filedProMap.put("defaultValue",defaultValue);
                                            }
                                        else if(componentType ==4)
                                            {
                                                Row formEmailFieldRow =  formObject.getRow("Form_Email_Field",formTxtFieldRow);
                                                String defaultValue = (String)formEmailFieldRow.get("INITIAL_VALUE");
                                                filedProMap.put("defaultValue",defaultValue);

                                            }
                                        break;
                                    case 3 :
                                        Row formTXTAreaRow =  formObject.getRow("Form_Text_Area", formCompRow);
                                        filedProMap.put("textRows",formTXTAreaRow.get("TEXT_ROWS"));
                                        filedProMap.put("textColumns",formTXTAreaRow.get("TEXT_COLUMNS"));

                                        break;
                                    case 5  :
                                    case 6  :
                                    case 7  :  

                                        Row formNumFieldRow =  formObject.getRow("Form_Number_Field", formCompRow);
                                        String defaultValue = (String)formNumFieldRow.get("INITIAL_VALUE");
                                        String fieldSubType = (String)formNumFieldRow.get("DISPLAY_TYPE");
                                        filedProMap.put("fieldSubType",fieldSubType);
                                        filedProMap.put("defaultValue",defaultValue);

                                        if(componentType.intValue() == 5)
                                            {
                                                int i = 10; 
                                            }
                                        else if(componentType.intValue() == 7)
                                            {
                                                Row formPercentRow =  formObject.getRow("Form_Percentage", formNumFieldRow);

                                            }
                                        else if(componentType.intValue() == 6)
                                            {
                                                Row formCurrencyRow =  formObject.getRow("Form_Currency", formNumFieldRow);
                                            }

                                        break;
                                    case 9  :
                                        Row formCheckBoxRow = formObject.getRow("Form_Check_Box",formCompRow);
                                        Boolean isChecked = (Boolean)formCheckBoxRow.get("IS_CHECKED");
                                        filedProMap.put("defaultValue",isChecked);
                                        break;
                                    case 10  :

                                    case 22  :
                                        Row formDateFieldRow =  formObject.getRow("Form_Date_Field",formCompRow);
                                        filedProMap.put("dateFormat", formDateFieldRow.get("FORMAT"));
                                        defaultValue = (String)formDateFieldRow.get("DEFAULT_VALUE");
                                        if(defaultValue != null)
                                            {
                                                Timestamp defaultTime = DateTimeUtil.getDateObject(defaultValue,dateFormatInTable);
                                                filedProMap.put("defaultValue",defaultTime);
                                            }
                                        break;
                                    case 12 :
                                    case 13 :
                                        Row formSelectRow = formObject.getRow("Form_Select",formCompRow);
                                        Integer selectType = (Integer)formSelectRow.get("SELECT_TYPE");
                                    
                                        Row formSingleSelect =  formObject.getRow("Form_Single_Select",formSelectRow);
                                        if(formSingleSelect == null)
                                            {

                                                Row formMultiSelect =  formObject.getRow("Form_Single_Select",formSelectRow);

                                            }
                                        rootPath = DataAccess.constructDataObject();
                                        symbolAlias = new SymbolAliasImpl();
                                        symbolAlias.setFormDetails(formId,null);
                                        referedSymbolName = symbolAlias.getTableColFromNView(viewName,componentLabelName,rootPath, 1,new Hashtable());
                                        componentColName = referedSymbolName;
                                        // For SELECT_TYPE 1 the field is marked userDefined and a
                                        // non-empty default is queued, as in addRecord.
                                        if(selectType.intValue() == 1)
                                            {
                                                defaultValue = (String)formSelectRow.get("DEFAULT_VALUE");
                                                filedProMap.put("userDefined","true");
                                                if(defaultValue != null && !defaultValue.equals(""))
                                                    {
                                                        filedProMap.put("defaultValue",defaultValue);
                                                        pickListDefaultValueMap.put(componentColName,defaultValue);
                                                    }
                                            }
                                        referedComponent = true;

                                        break;
                                    case 15 :
                                        Row scriptFieldRow = formObject.getRow("Form_Script_Field",formCompRow); 
                                        Long workflowid = (Long)scriptFieldRow.get("WORKFLOW_ID");
                               
                                        workflowIDList.add(workflowid);
                                        formulaColumnNamesList.add(componentColName);
                                        formulaLabelNamesList.add(componentLabelName);
                                        formulaFormComponentList.add(formCompID);                             
                                        break;
                                    }
                                if(!referedComponent)
                                    columnProperty.put(componentColName,filedProMap);
                                else
                                    referencecolumnProperty.put(componentColName,filedProMap);
                            }

                    }
            
                Row dominantTableRow = new Row(dominantTable);
                Hashtable defaultValueHash = new Hashtable();
                Iterator defaultValueIterator = columnProperty.keySet().iterator();
                while(defaultValueIterator.hasNext())
                    {
                        String colName = (String) defaultValueIterator.next();
                        HashMap colPro = (HashMap)columnProperty.get(colName);
                        if(colPro.containsKey("defaultValue"))
                            {
                                Object val = colPro.get("defaultValue");
                                if(val != null && !val.equals(""))
                                    defaultValueHash.put(colName,val);
                            }
                    }
                Timestamp addedTime = new Timestamp(System.currentTimeMillis());
                // User columns are always the name columns here, whatever the form kind, and both
                // times share one Timestamp.
                dominantTableRow.set(com.adventnet.appcreator.util.DataModelConstants.COLUMN_ADDEDUSER,loginUser);
                dominantTableRow.set(com.adventnet.appcreator.util.DataModelConstants.COLUMN_ADDEDTIME,addedTime);
                dominantTableRow.set(com.adventnet.appcreator.util.DataModelConstants.COLUMN_MODIFIEDUSER,loginUser);
                dominantTableRow.set(com.adventnet.appcreator.util.DataModelConstants.COLUMN_MODIFIEDTIME,addedTime);
                if(ZohoCreatorUtil.hasIPAddressColumns(baseTableName)) {
        			HashMap<String, ZCFormField> ipFieldsMap = ZCFormWrapper.getInstance(formId).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
        			dominantTableRow.set(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), ipAddress);
        			dominantTableRow.set(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), ipAddress);
        		}
                formulaWorkflowTemplateVars.put(com.adventnet.appcreator.util.DataModelConstants.LABEL_ADDEDUSER,(String)dominantTableRow.get("ADDED_USER"));
                formulaWorkflowTemplateVars.put(com.adventnet.appcreator.util.DataModelConstants.LABEL_ADDEDTIME,(java.sql.Timestamp)dominantTableRow.get("ADDED_TIME"));
                formulaWorkflowTemplateVars.put(com.adventnet.appcreator.util.DataModelConstants.LABEL_MODIFIEDUSER,(String)dominantTableRow.get("MODIFIED_USER"));
                formulaWorkflowTemplateVars.put(com.adventnet.appcreator.util.DataModelConstants.LABEL_MODIFIEDTIME,(java.sql.Timestamp)dominantTableRow.get("MODIFIED_TIME"));
               
                
                    
                Iterator sequence = columnListMap.keySet().iterator();
                while(sequence.hasNext())
                    {
                        String tempLabelName = (String) sequence.next();
                        List tempColProList = columnListMap.get(tempLabelName);
                        String addTableName = (String)tempColProList.get(0);
                        String addColumnName = (String)tempColProList.get(1);
                        String strPathID = (String)tempColProList.get(2);
                        DataObject pathObject =null;
                        if(strPathID != null)
                            {
                                pathObject = wfStruct.getSpecificPathObject(Long.parseLong(strPathID));
                            }
                        // A supplied value replaces the column's default, even when it is null.
                        Object value = evaluvateValueMap.get(tempLabelName);
                        defaultValueHash.remove(addColumnName);
                        if(dominantTable.equals(addTableName))
                            {
                                dominantTableRow.set(addColumnName,value);
                                mantoryFieldMap.remove(addColumnName);

                                HashMap tempFiledPro = (HashMap)columnProperty.get(addColumnName);
                                if(tempFiledPro != null && value != null)
                                    formulaWorkflowTemplateVars.put((String)tempFiledPro.get("labelName"),value);
                                continue;
                            }
                        else
                            {
                                // Empty, null and "-Select-" lookup values are skipped, so a
                                // mandatory lookup left this way remains unmet.
                                if(value == null  || value.equals("") || value.equals("-Select-"))
                                    {
                                       
                                        continue;
                                    }
                                String referedColKeySring = addTableName+"."+addColumnName;
                                HashMap referedColPro = (HashMap)referencecolumnProperty.get(referedColKeySring);
                                String relTable = WorkEngineUtil.getConnectingTable(dominantTable, addTableName, pathObject);
                                String col1 = WorkEngineUtil.getConnectingColumn(relTable, dominantTable);
                                String col2 = WorkEngineUtil.getConnectingColumn(relTable, addTableName);
                                DataObject nViewDataObj = com.adventnet.workengine.util.PersistenceUtil.getNViewTableData(addTableName,addColumnName,value);
                                if(value != null)
                                    formulaWorkflowTemplateVars.put((String)referedColPro.get("labelName"),value);
                                if(value instanceof java.util.List)
                                    {
                                        List arrayList =  (ArrayList)value;
                                        for(int index = 0;index<arrayList.size();index++)
                                            {
                                                Criteria cri1 = new Criteria(new Column(addTableName,addColumnName),arrayList.get(index) , 0);
                                                Row nViewDataRow = nViewDataObj.getRow(addTableName,cri1);
                                                if(nViewDataRow != null)
                                                    {
                                                        Row referenceRow = new Row(relTable);
                                                        referenceRow.set(col1, dominantTableRow.get(col1));
                                                        referenceRow.set(col2, nViewDataRow.get(col2));
                                                        rowList.add(referenceRow);
                                                    }
                                                else
                                                    {
                                                        // Unknown values are added as new options only for
                                                        // user-defined picklists; otherwise the message
                                                        // names the field and the missing value.
                                                        if(!referedColPro.containsKey("userDefined"))
                                                            {
                                                                HashMap tempMap = (HashMap)referencecolumnProperty.get(referedColKeySring);
                                                                String   erMessage = "Reference Field '"+tempMap.get("labelName") +"' not having the value '"+arrayList.get(index)+"'";

                                                                EvalError error = new EvalError( ErrorCode.CUSTOM, new Object [] {erMessage} );
                                                                WorkFlowExecException exception = new WorkFlowExecException();
                                                                exception.pushtoErrorStack( error );
                                                                throw exception;

                                                            }
                                                        Row addNewValueRef = new Row(addTableName);
                                                        addNewValueRef.set(addColumnName,arrayList.get(index));
                                                        addNewValueRef.set("SEQUENCE_NUMBER",WorkEngineUtil.getMaximumValue(addTableName,"SEQUENCE_NUMBER"));
                                                        addRowDO.addRow(addNewValueRef);
                                                        Row referenceRow = new Row(relTable);
                                                        referenceRow.set(col1, dominantTableRow.get(col1));
                                                        referenceRow.set(col2,addNewValueRef.get(col2));
                                                        rowList.add(referenceRow);
                                                    }
                                            }

                                    }
                                else
                                    {
                                        Row nViewDataRow = nViewDataObj.getRow(addTableName);
                                        if(nViewDataRow != null)
                                            {
                                                Row referenceRow = new Row(relTable);
                                                referenceRow.set(col1, dominantTableRow.get(col1));
                                                referenceRow.set(col2, nViewDataRow.get(col2));
                                                rowList.add(referenceRow);
                                            }
                                        else
                                            {
                                                if(!referedColPro.containsKey("userDefined"))
                                                    {
                                                        HashMap tempMap = (HashMap)referencecolumnProperty.get(referedColKeySring);
                                                        String   erMessage = "Reference Field  '"+tempMap.get("labelName") +"' not having the value '"+value+"'";
                                                                    
                                                        EvalError error = new EvalError( ErrorCode.CUSTOM, new Object [] {erMessage} );
                                                        WorkFlowExecException exception = new WorkFlowExecException();
                                                        exception.pushtoErrorStack( error );
                                                        throw exception;
                                                    }
  
                                                Row addNewValueRef = new Row(addTableName);
                                                addNewValueRef.set(addColumnName,value);
                                                addNewValueRef.set("SEQUENCE_NUMBER",WorkEngineUtil.getMaximumValue(addTableName,"SEQUENCE_NUMBER"));
                                                addRowDO.addRow(addNewValueRef);
                                                Row referenceRow = new Row(relTable);
                                                referenceRow.set(col1, dominantTableRow.get(col1));
                                                referenceRow.set(col2,addNewValueRef.get(col2));
                                                rowList.add(referenceRow);
                                            }


                                    }
                                mantoryFieldMap.remove(referedColKeySring);
                                pickListDefaultValueMap.remove(referedColKeySring);
                            

                            }
                   

                    }
                // Defaults and number parsing work as in addRecord, e.g. a NUMBER default "5"
                // becomes 5L in the formula variables.
                Iterator defaultValColItr = defaultValueHash.keySet().iterator();
                while(defaultValColItr.hasNext())
                    {
                        String colName = (String)defaultValColItr.next();
                        dominantTableRow.set(colName, defaultValueHash.get(colName));
                        HashMap fieldProperty = (HashMap)columnProperty.get(colName);
                        String defaultValLabelName = (String)fieldProperty.get("labelName");
                        Integer fieldType  = (Integer)fieldProperty.get("fieldType");
                        String fieldSubType  = (String)fieldProperty.get("fieldSubType");
                        if(fieldType.intValue() == 5 || fieldType.intValue() == 7|| fieldType.intValue() ==6)
                            {
                                if(fieldSubType.equalsIgnoreCase("NUMBER"))
                                    {
                                        Long defaultVal = Long.parseLong((String)defaultValueHash.get(colName));
                                        formulaWorkflowTemplateVars.put(defaultValLabelName,defaultVal);
                                    }
                                else if(fieldSubType.equalsIgnoreCase("PERCENTAGE") || fieldSubType.equalsIgnoreCase("CURRENCY") || fieldSubType.equalsIgnoreCase("DECIMAL"))
                                    {
                                        Double defaultVal = Double.parseDouble((String)defaultValueHash.get(colName));
                                        formulaWorkflowTemplateVars.put(defaultValLabelName,defaultVal);
                                    }
                            }
                        else
                            {
                                formulaWorkflowTemplateVars.put(defaultValLabelName,defaultValueHash.get(colName));
                            }
                        mantoryFieldMap.remove(colName);
                    }
            
                // Picklist defaults not overridden are linked or created exactly as in addRecord.
                Iterator picklistDefIterator = pickListDefaultValueMap.keySet().iterator();
            
                while(picklistDefIterator.hasNext())
                    {
                        DataObject pathObject = null;
                        String tempTableColName = (String)picklistDefIterator.next();
                        Object value = pickListDefaultValueMap.get(tempTableColName);
                        mantoryFieldMap.remove(tempTableColName);
                        int tabIndex = tempTableColName.indexOf(".");
                        String addTableName = tempTableColName.substring(0,tabIndex);
                        String columnName1 = tempTableColName.substring(tabIndex+1);
                        String referedColKeySring = addTableName+"."+columnName1;
                        HashMap referedColPro = (HashMap)referencecolumnProperty.get(referedColKeySring);
                        String relTable = WorkEngineUtil.getConnectingTable(dominantTable, addTableName, pathObject);
                        String col1 = WorkEngineUtil.getConnectingColumn(relTable, dominantTable);
                        String col2 = WorkEngineUtil.getConnectingColumn(relTable, addTableName);
                        DataObject nViewDataObj = com.adventnet.workengine.util.PersistenceUtil.getNViewTableData(addTableName,columnName1,value);
                        Row nViewDataRow = nViewDataObj.getRow(addTableName);
                        if(value != null)
                            formulaWorkflowTemplateVars.put((String)referedColPro.get("labelName"),value);                                                                                    
                        if(nViewDataRow != null)
                            {
                                Row referenceRow = new Row(relTable);
                                referenceRow.set(col1, dominantTableRow.get(col1));
                                referenceRow.set(col2, nViewDataRow.get(col2));
                                rowList.add(referenceRow);    
                            }
                        else
                            {
                                Row addNewValueRef = new Row(addTableName);
                                addNewValueRef.set(columnName1,value);
                                addNewValueRef.set("SEQUENCE_NUMBER",WorkEngineUtil.getMaximumValue(addTableName,"SEQUENCE_NUMBER"));
                                addRowDO.addRow(addNewValueRef);
                                Row referenceRow = new Row(relTable);
                                referenceRow.set(col1, dominantTableRow.get(col1));
                                referenceRow.set(col2,addNewValueRef.get(col2));
                                rowList.add(referenceRow);
                            }
                    
                    }

                // The insert runs only when every mandatory field was covered; otherwise the else
                // branch lists the missing labels.
                if(mantoryFieldMap.size() == 0)
                    {
                        addRowDO.addRow(dominantTableRow);
                        for(int index = 0;index<rowList.size();index++)
                            {
                                addRowDO.addRow((Row)rowList.get(index));

                            }
                        try
                            {
                                ClientInterfaceImpl clientObject = new ClientInterfaceImpl(getAppId(), formId, adminZUID, systemProps);
                                String ownerZuidStr = adminZUID.toString();
                                clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(ownerZuidStr));
                                // Insert, run formulas, then write back changed columns in a
                                // second update, as in addRecord.
                                AppCreatorUtil.getPersistence().update(addRowDO);
                                formulaWorkflowTemplateVars.put("ID", (Long) dominantTableRow.get("RECORD_LINK_ID"));
                                AppScriptUtil.calculateFormula(getAppId(), dominantTableRow, formulaWorkflowTemplateVars, workflowIDList, formulaColumnNamesList, formulaLabelNamesList, formulaFormComponentList, owner, adminMailID, loginUser, emailID, ipAddress, clientObject, owner);
                                if(dominantTableRow.getChangedColumnIndices() != null)
                                    {
                                        addRowDO.updateRow(dominantTableRow);
                                        AppCreatorUtil.getPersistence().update(addRowDO);
                                       		
                                    }
                            }
                        catch(DataAccessException de)
                            {
                                // Any storage error is reported with the fixed "The following
                                // field is unique " message, with the original exception as cause.
                                out.log(Level.INFO, "Error",de);
                                Iterator iterator1 = mantoryFieldMap.keySet().iterator();
                                errorMessage = "The following field is unique ";
                                EvalError error = new EvalError( ErrorCode.CUSTOM, new Object[]{errorMessage});
                                WorkFlowExecException Te = new WorkFlowExecException(de);
                                Te.pushtoErrorStack( error );
                                throw Te;
                            
                            }
                        RecordCountUtil.increaseCountForForm(formId, 1);
                        ScheduleIntegrationUtil.addType3DataSchedule(formId, formObject, addRowDO);
                        addRecordIdtoReportHash("ADDRECORD", formId, (Long)dominantTableRow.get("RECORD_LINK_ID"), AppScriptUtil.getPkValue(dominantTableRow), workflowTemplateVars);
                        return (Long)dominantTableRow.get("RECORD_LINK_ID");
               
                    }
                else
                    {
                        Iterator mantoryFieldIterator = mantoryFieldMap.keySet().iterator();
                        errorMessage = "The following  mandatory field should not be left blank ";
                    
                        while(mantoryFieldIterator.hasNext())
                            {
                                String tempColName = (String)mantoryFieldIterator.next();
                                HashMap tempMap = (HashMap)mantoryFieldMap.get(tempColName);
                                String tempLabelName = (String)tempMap.get(tempColName);
                                errorMessage += tempLabelName+",";
                            }
                        // Drops the trailing comma, e.g. "...blank Name,Email," becomes "...blank
                        // Name,Email".
                        errorMessage = errorMessage.substring(0,errorMessage.length()-1);
                                   
                        EvalError error = new EvalError( ErrorCode.CUSTOM, new Object[]{errorMessage});
                        WorkFlowExecException exception = new WorkFlowExecException();
                        exception.pushtoErrorStack( error );
                        throw exception;
                    }
            
                
            }
        else
            throw new Exception("invalid form name");
      
    }

    @Override
    public HashMap executeMapExternalTask(int operator, List parameterList) throws Exception {
        // Operator 1 returns the external parameters for the current page component, 2 the
        // referenced field's name and display name for formComponentId, and 4 the label-to-display
        // map of the form whose component name is the first parameter; other operators throw.
        switch (operator) {
            case 1:
                return getExternalParameter(getPageComponentId(), getRequestObj());
            case 2:
                return getFieldProperty(formComponentId);
            case 4:
                return getFormFieldsMap(getPageComponentId((String) parameterList.get(0)));
            default:
                throw new Exception("invalid operator");
        }
    }
    
    @Override
    public List executeListExternalTask(int operator, List parameterList) throws Exception {
        // No operator is handled, so every call throws.
        switch (operator) {
        	default:
                throw new Exception("invalid operator");
        }
    }

    public void setRequestObj(Object requestObj) {
        // The object must be an HttpServletRequest; anything else fails the cast.
        this.requestObj = (HttpServletRequest) requestObj;
    }

    private HttpServletRequest getRequestObj() {
        return requestObj;
    }

    private HashMap<String, String> getExternalParameter(Long formCompID, HttpServletRequest request) throws DataAccessException {

        // Follows the lookup from its option row to the referenced component, form, page component
        // and application, then reads that application's External_Parameter rows; system page
        // components are excluded.
        Table table = new Table("Form_Select_Option");
        SelectQuery query = new SelectQueryImpl(table);
        Join join0=new Join("Form_Select_Option","Form_Component",new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
        Join join1=new Join("Form_Component","Form",new String[]{"FORM_ID"},new String[]{"FORM_ID"},1);
        Join join2=new Join("Form","Page_Component",new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},1);
        Join join3=new Join("Page_Component","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1);
        Join join4=new Join("WebApplication","External_Parameter",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1);
        query.addJoin(join0);
        query.addJoin(join1);
        query.addJoin(join2);
        query.addJoin(join3);
        query.addJoin(join4);
        query.addSelectColumn(new Column(null, "*"));
        Criteria criteria = ZCCriteria.get(new Column("Form_Select_Option","FORM_COMPONENT_ID"), formCompID, 0);
        criteria=criteria.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"), Boolean.valueOf(false), 0));
        
        query.setCriteria(criteria);
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
        HashMap<String, String> returnMap = new HashMap<String, String>();
        Iterator itr = dataObj.getRows("External_Parameter");
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            String paramName = (String) row.get("PARAMETER_NAME");
            String paramValue = (String) row.get("PARAMETER_VALUE");
            // A value of [request] is replaced by the request parameter of the same name, e.g. a
            // parameter named region with value [request] takes request.getParameter("region"),
            // which may be null.
            if (paramValue.equals("[request]")) {
                paramValue = request.getParameter(paramName);
            }


            returnMap.put(paramName, paramValue);
        }
        return returnMap;
    }

    private HashMap<String, Object> getFieldProperty(Long fcId) throws Exception {
        // Returns an empty map when the component has no referenced Form_Component row.
        Table table = new Table("Form_Select_Option");
        SelectQuery query = new SelectQueryImpl(table);
        query.addSelectColumn(new Column(null, "*"));
        Join join=new Join("Form_Select_Option","Form_Component",new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
        query.addJoin(join);
        query.setCriteria(new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"), fcId, 0));
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
        HashMap<String, Object> returnMap = new HashMap<String, Object>();
        if (dataObj.containsTable("Form_Component")) {
            Row row = dataObj.getRow("Form_Component");
            returnMap.put("name", row.get("LABEL_NAME"));
            returnMap.put("commName", row.get("DISPLAY_NAME"));
        }
        return returnMap;
    }

    public Long getInitWorkflow() throws Exception {
        // Finds the FUNCTION_TYPE 1 workflow of the form referenced by the current page
        // component's lookup; when none exists a fixed fallback workflow id is returned.
        Table table = new Table("Form_Select_Option");
        SelectQuery query = new SelectQueryImpl(table);
        query.addSelectColumn(new Column(null, "*"));
        Join join0=new Join("Form_Select_Option","Form_Component",new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
        Join join1 = new Join("Form_Component","Form_Default_Function", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
        Criteria cri=new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), getPageComponentId(), 0);
        cri=cri.and(new Criteria(new Column("Form_Default_Function", "FUNCTION_TYPE"), Integer.valueOf(1), 0));
        query.setCriteria(cri);
        query.addJoin(join0);
        query.addJoin(join1);
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
        if (dataObj.containsTable("Form_Default_Function")) {
            Row row = dataObj.getRow("Form_Default_Function");
            return (Long) row.get("WORKFLOW_ID");
        }
        return new Long("4000000002139");
    }

    public Long getPageComponentId(String nViewName) throws DataAccessException {


        // Looks up a page component by COMPONENT_NAME; null when nothing matches.
        Table table = new Table("Page_Component");
        SelectQuery query = new SelectQueryImpl(table);
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), nViewName, 0));
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
        if (dataObj.containsTable("Page_Component")) {
            return (Long) dataObj.getRow("Page_Component").get("PAGE_COMPONENT_ID");
        }
        return null;
    }

    public HashMap<String, String> getFormFieldsMap(Long formId) throws Exception {
        // Label-to-display-name map for the form, leaving out type 14 components and the seven
        // system labels removed below.
        Criteria formCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);
        DataObject formComp = FormUtil.getFormDetails(formId, true, false, true, true, false, false);
        Iterator formCompRows = formComp.getRows("Form_Component", formCompCri);
        HashMap<String, String> fieldMap = new HashMap();
        while (formCompRows.hasNext()) {
            Row formCompRow = (Row) formCompRows.next();
            Integer componentType = (Integer) formCompRow.get("COMPONENT_TYPE");
            if (componentType.intValue() == 14) {
                continue;
            }
            String componentLabelName = (String) formCompRow.get("LABEL_NAME");
            String displayName = (String) formCompRow.get("DISPLAY_NAME");
            fieldMap.put(componentLabelName, displayName);
        }
        fieldMap.remove("Added_User");
        fieldMap.remove("Added_Time");
        fieldMap.remove("Modified_User");
        fieldMap.remove("Modified_Time");
        fieldMap.remove("Added_User_IP_Address");
        fieldMap.remove("Modified_User_IP_Address");
        fieldMap.remove("ID");
        return fieldMap;
    }

    public String getMailServerDomain(String mailServer) {
        return BusinessUtil.getRebrandValForKey(mailServer);
    }
    
    public boolean isMultiSelect(Long formID, String labelName) {
        // True only for component type 13; a missing row or any error is logged and gives false.
        try {
            Criteria ct1 = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
            Criteria ct2 = new Criteria(new Column("Form_Component", "LABEL_NAME"), labelName, 0);
            SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
            sq.addSelectColumn(new Column(null, "*"));
            sq.setCriteria(ct1.and(ct2));
            DataObject formCmpDO = AppCreatorUtil.getPersistence().get(sq);
            Row row = formCmpDO.getRow("Form_Component");
            Object typeObj = row.get("COMPONENT_TYPE");
            int typeValue = ((Integer) typeObj).intValue();
            if (typeValue != 13) {
                return false;
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
            return false;
        }
        return true;
    }
    
    public  boolean isGAppUser(Long zuid){
        return GAppsIntegrationUtil.isGappsDomainExistForZuid(zuid);
    }

    public Object getCombinedLookupDisplayValue(String fieldName, String subformfieldName, Boolean isSubForm, Object value, WorkFlowContext wfContext) throws Exception {
        // Builds the display text of a lookup value from the referenced form's display fields.
        // Subform lookups read the form details registered under fieldName and find
        // subformfieldName in them; main-form lookups use formComponent. When the field has no
        // display fields the result is an empty string, or null on the main-form path when a
        // holder is set.
        Object combinedValue = "";
        List combinedValList = new ArrayList();
        List formSelFieldsCompList = new ArrayList();
        DataObject subformDO = null;
        // Refreshes dateFormatInTable so dates in display fields use the application format.
        getDateFormat();
        String dateFormat = dateFormatInTable;
        String refColumnName = null;
        String tableName = null;
        Long refFormID = null;
        Row formSelOptRow = null;
        DataObject formCompDO = null;
        DataObject refFormCompDO = null;
        DataObject referenceFormCompDO = null;
        if (formComponent == null) {
            formComponent = PersistenceUtil.getFormDetails(formid, false, true);
        }
        if (isSubForm) {
            subformDO = getNewNViewFormDO(fieldName);
            Criteria cr = new Criteria(new Column("Form_Component", "LABEL_NAME"), subformfieldName, 0);
            Row formCompRow = subformDO.getRow("Form_Component", cr);
            Long compId = (Long) formCompRow.get("FORM_COMPONENT_ID");
            Long formId = (Long) formCompRow.get("FORM_ID");
             Criteria crit1 = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), compId, 0);
            formSelOptRow = subformDO.getRow("Form_Select_Option", crit1);
            Long refFormCompID = (Long) formSelOptRow.get("REF_FORM_COMPONENT_ID");
            Long optionID = (Long) formSelOptRow.get("OPTION_ID");
            Criteria crit2 = new Criteria(new Column("Form_Select_Fields", "OPTION_ID"), optionID, 0);
             Row formSelFieldsRow = subformDO.getRow("Form_Select_Fields", crit2);
            if (formSelFieldsRow == null) {
                return "";
            }
            Iterator it = subformDO.getRows("Form_Select_Fields", crit2);
            while (it.hasNext()) {
                Row compRow = (Row) it.next();
                Long formCompId = (Long) compRow.get("FORM_COMPONENT_ID");
                formSelFieldsCompList.add(formCompId);
            }
            // Referenced component rows are cached per owning form and referenced form details per
            // referenced form, so repeated lookups reuse them instead of querying again.
            referenceFormCompDO = formDoMap.get(formId);
            if (referenceFormCompDO == null) {
                referenceFormCompDO = getCompleteRefFormDO(subformDO, formId);
            }
            Criteria crit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0);
            Row refFormCompRow = referenceFormCompDO.getRow("Form_Component", crit);
            refColumnName = (String) refFormCompRow.get("COLUMN_NAME");
            refFormID = (Long) refFormCompRow.get("FORM_ID");
            refFormCompDO = refFormDoMap.get(refFormID);
            if (refFormCompDO == null) {
                refFormCompDO = getReferenceFormDO(refFormID);
            }
            Criteria cri = new Criteria(new Column("Form", "FORM_ID"), refFormID, 0);
            tableName = (String) refFormCompDO.getRow("Form", cri).get("TABLE_NAME");
            formCompDO = subformDO;
        } else {
            Criteria cr = new Criteria(new Column("Form_Component", "LABEL_NAME"), fieldName, 0);
            Row formCompRow = formComponent.getRow("Form_Component", cr);
            Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
            Long formId = (Long) formCompRow.get("FORM_ID");
            Criteria crit1 = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompID, 0);
            formSelOptRow = formComponent.getRow("Form_Select_Option", crit1);
            if (formSelOptRow == null) {
                if (getHolderClass() != null) {
                    return null;
                }
                return "";
            }
            Long refFormCompID = (Long) formSelOptRow.get("REF_FORM_COMPONENT_ID");
            Long optionID = (Long) formSelOptRow.get("OPTION_ID");
            Criteria crit2 = new Criteria(new Column("Form_Select_Fields", "OPTION_ID"), optionID, 0);
            Row formSelFieldsRow = formComponent.getRow("Form_Select_Fields", crit2);
            if (formSelFieldsRow == null) {
                if (getHolderClass() != null) {
                    return null;
                }
                return "";
            }
              Iterator it = formComponent.getRows("Form_Select_Fields", crit2);
            while (it.hasNext()) {
                Row compRow = (Row) it.next();
                Long formCompId = (Long) compRow.get("FORM_COMPONENT_ID");
                formSelFieldsCompList.add(formCompId);
            }
            referenceFormCompDO = formDoMap.get(formId);
            if (referenceFormCompDO == null) {
                referenceFormCompDO = getCompleteRefFormDO(formComponent, formId);
            }
            Criteria cri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0);
            Row refFormCompRow = referenceFormCompDO.getRow("Form_Component", cri);
            refFormID = (Long) refFormCompRow.get("FORM_ID");
            refColumnName = (String) refFormCompRow.get("COLUMN_NAME");
            refFormCompDO = refFormDoMap.get(refFormID);
            if (refFormCompDO == null) {
                refFormCompDO = getReferenceFormDO(refFormID);
            }
            Criteria crit = new Criteria(new Column("Form", "FORM_ID"), refFormID, 0);
            tableName = (String) refFormCompDO.getRow("Form", crit).get("TABLE_NAME");
            formCompDO = formComponent;
         }
        IndexedDO valueIDO = getActualDataObjectForDisplay(refFormCompDO, tableName, refColumnName, value, formSelFieldsCompList);
        if (value instanceof List) {
            List valList = (List) value;
            try {
                // Lists of 25000 or more values raise the TOO_MANY_OPTION_FETCH_FOR_REL_FIELD
                // predict event asynchronously; any failure in raising it is only logged.
                if (valList.size() >= 25000) {
                    Map<Object, Object> map = PredictUtil.getCommentMap();
                    map.put("SIZE", valList.size());
                    PredictUtil.risePredictEventViaAsyncSchedule("TOO_MANY_OPTION_FETCH_FOR_REL_FIELD", map);
                }
            }catch (Throwable t) {
                out.log(Level.SEVERE,"Error",t);
            }

            // Each value maps to its display text, or to the raw value when the referenced row is
            // missing. The list is returned as is when a holder is set, otherwise converted to a
            // script array.
            for (int j = 0; j < valList.size(); j++) {
                Row refTableRow = valueIDO.getRow(tableName, refColumnName, valList.get(j));
                if (refTableRow == null) {
                    combinedValue = valList.get(j);
                }
                else{
                combinedValue = getCombinedValueForDisplay(refFormID, formCompDO, formSelOptRow, refTableRow, dateFormat, refFormCompDO,valueIDO);
                }
                combinedValList.add(combinedValue);
            }
            if (getHolderClass() != null) {
                return combinedValList;
            }
            combinedValue = TaskManagerImpl.convertToJsArray(combinedValList, wfContext);
        } else {
            // Scalar value: a missing referenced row returns value.toString().
            Row refTableRow = valueIDO.getRow(tableName, refColumnName, value);
            if (refTableRow == null) {
                combinedValue = value.toString();
            }
            else{
            combinedValue = getCombinedValueForDisplay(refFormID, formCompDO, formSelOptRow, refTableRow, dateFormat, refFormCompDO,valueIDO);
        }
        }
        return combinedValue;
    }
    
   private IndexedDO getActualDataObjectForDisplay(DataObject refFormCompDO, String tableName, String refColumnName, Object value, List formSelFieldsCompList) throws DataAccessException, MetaDataException {
        // Builds one query on the referenced table that selects its primary key, the referenced
        // column and a column for each display field, and returns the result indexed on
        // refColumnName so callers can fetch rows by value.
        int compType = 0;
        String columnName = null;

        SelectQuery query = new SelectQueryImpl(new Table(tableName));
        query.addSelectColumn(new Column(tableName, tableName + "_PK"));
        query.addSelectColumn(new Column(tableName, refColumnName));
       Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(formSelFieldsCompList), 8);
        Iterator iter = refFormCompDO.getRows("Form_Component", cr);
        while (iter.hasNext()) {
            Row formcompRow = (Row) iter.next();
            Long fcid = (Long) formcompRow.get("FORM_COMPONENT_ID");
            compType = (Integer) formcompRow.get("COMPONENT_TYPE");
            if (compType == 12 || compType == 13) {
                // Related fields are joined through their relation table to the referenced form's table
                Criteria cri = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), fcid, 0);
                Row row = refFormCompDO.getRow("Form_Select_Option", cri);
                String relTableName = (String) row.get("TABLE_NAME");
                query.addSelectColumn(new Column(relTableName, tableName + "_PK"));
                Long refFCid = (Long) row.get("REF_FORM_COMPONENT_ID");
                Criteria crit = new Criteria(new Column("FORM_COMPONENT_ALIAS", "FORM_COMPONENT_ID"), refFCid, 0);
                Row fRow = refFormCompDO.getRow("FORM_COMPONENT_ALIAS", crit);
                // Target tables are named t_<form id> and aliased per display field, e.g. display
                // component 55 pointing at form 9 gives alias 55_t_9, so two lookups to the same
                // form get distinct aliases.
                String refTableName = "t_" + (Long) fRow.get("FORM_ID");
                columnName = (String) fRow.get("COLUMN_NAME");
                String refTableAlias = fcid + "_" + refTableName;
                query.addSelectColumn(new Column(refTableAlias, refTableName + "_PK"));
                query.addSelectColumn(new Column(refTableAlias, columnName));
                query.addSelectColumn(new Column(relTableName, "*"));
                Join j1 = new Join(tableName, relTableName, new String[]{tableName + "_PK"}, new String[]{tableName + "_PK"}, tableName, relTableName, 1);
                Join j2 = new Join(relTableName, refTableName, new String[]{refTableName + "_PK"}, new String[]{refTableName + "_PK"}, relTableName, refTableAlias, 1);
                query.addJoin(j1);
                query.addJoin(j2);
            } else {
                columnName = (String) formcompRow.get("COLUMN_NAME");
                query.addSelectColumn(new Column(tableName, columnName));
            }
        }
        // An empty list returns an empty IndexedDO without querying; one element uses equality
        // with a one-row range; several use an array criteria; a scalar uses equality with a
        // one-row range.
        if (value instanceof List) {
            List listVal = (List)value;
            if(listVal.size()==0){
                return new IndexedDO(new WritableDataObject());
            }
            else if (listVal.size()==1) {
                query.setCriteria(new Criteria(new Column(tableName, refColumnName), listVal.get(0), 0));
                query.setRange(new Range(0, 1));
            }
             else {
            query.setCriteria(new Criteria(new Column(tableName, refColumnName), listVal.toArray(new Object[listVal.size()]), 8));
            }
        } else {
            query.setCriteria(new Criteria(new Column(tableName, refColumnName), value, 0));
            query.setRange(new Range(0, 1));
        }
         DataObject dObj = AppCreatorUtil.getPersistence().get(query);
        Map<String, Set<String>> indexMap = new HashMap<String, Set<String>>();
        Set<String> indexCols = new HashSet<String>();
        indexCols.add(refColumnName);
         indexMap.put(tableName, indexCols);
         return new IndexedDO(dObj, indexMap);
    }

    public String getCombinedValueForDisplay(Long refFromID, DataObject formDetailsDO, Row formSelOptRow, Row valueRow, String dateFormat, DataObject refFormCompsDO, IndexedDO valueIDO) throws DataAccessException {
        // Concatenates display fields in Form_Select_Fields order: for each, its SEPARATOR if any,
        // then TRAILING_SPACE spaces, then its value. For example values A and B, where B's row
        // has separator "-" and one space, give "A- B". Errors are logged and return what was
        // built so far.
        String combinedVal = "";
        Object currFieldValue = null;
        try {
            Iterator formSelFldsRowItr = formDetailsDO.getRows("Form_Select_Fields", formSelOptRow);
            while (formSelFldsRowItr.hasNext()) {
                Row currFormSelFldsRow = (Row) formSelFldsRowItr.next();
                String fldSeperator = (String) currFormSelFldsRow.get("SEPARATOR");
                int trailingSpaceCount = ((Integer) currFormSelFldsRow.get("TRAILING_SPACE")).intValue();
                Long formCompId = (Long) currFormSelFldsRow.get("FORM_COMPONENT_ID");
                if (fldSeperator != null) {
                    combinedVal = new StringBuilder().append(combinedVal).append(fldSeperator).toString();
                }
                for (int i = 0; i < trailingSpaceCount; i++) {
                    combinedVal = new StringBuilder().append(combinedVal).append(" ").toString();
                }
                Row formCompRow = refFormCompsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0));
                int formCompType = ((Integer) formCompRow.get("COMPONENT_TYPE")).intValue();
                // Direct fields read their column from the referenced row; lookup display fields
                // follow the relation row and then the aliased target row fetched by
                // getActualDataObjectForDisplay.
                if (!(formCompType == 12 || formCompType == 13)) {
                    currFieldValue = valueRow.get((String) formCompRow.get("COLUMN_NAME"));
                } else {
                    Criteria cr1 = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0);
                    Row refFormCompRow = refFormCompsDO.getRow("Form_Select_Option", cr1);
                    Long refCompID = (Long) refFormCompRow.get("REF_FORM_COMPONENT_ID");
                    Criteria cr = new Criteria(new Column("FORM_COMPONENT_ALIAS", "FORM_COMPONENT_ID"), refCompID, 0);
                    Row refFCRow = refFormCompsDO.getRow("FORM_COMPONENT_ALIAS", cr);
                    Row refFormRow = refFormCompsDO.getRow("FORM_ALIAS", refFCRow);
                    // Rebuilds the same t_<form id> and <component>_t_<table> names used when the
                    // query was built, so the IndexedDO lookups hit those rows.
                    String baseTblName = new StringBuilder().append("t_").append(refFromID).toString();
                    String baseTblPkCol = new StringBuilder().append(baseTblName).append("_PK").toString();
                    String relTblName = (String) refFormCompRow.get("TABLE_NAME");
                    String refTblName = (String) refFormRow.get("TABLE_NAME");
                    String refTblPkCol = new StringBuilder().append(refTblName).append("_PK").toString();
                    String refTblAlias = new StringBuilder().append(formCompId).append("_").append(refTblName).toString();
                    Row relTblRow = valueIDO.getRow(relTblName, baseTblPkCol, valueRow.get(baseTblPkCol));
                    if (relTblRow != null) {
                        Row refTblRow = valueIDO.getRow(refTblAlias, refTblPkCol, relTblRow.get(refTblPkCol));
                        currFieldValue = refTblRow.get((String) refFCRow.get("COLUMN_NAME"));
                    }
                }
                if (currFieldValue == null) {
                    currFieldValue = "";
                }
                if (!(currFieldValue == null || "".equals(currFieldValue.toString().trim()))) {
                    // Timestamps are moved to the application zone and printed with a time part,
                    // Dates use the plain date format, and number types are rounded to their
                    // decimal length; blank values are appended as empty strings.
                    if (currFieldValue instanceof Timestamp) {
                        String dateFormatStr = new StringBuilder().append(dateFormat).append(" HH:mm:ss").toString();
                        currFieldValue = getConvertedTimeZone((Timestamp) currFieldValue, false);
                        currFieldValue = newConvertDateToString((Date) currFieldValue, dateFormatStr);
                    } else if (currFieldValue instanceof Date) {
                        currFieldValue = newConvertDateToString((Date) currFieldValue, dateFormat);
                    } else if (formCompType == 5 || formCompType == 6 || formCompType == 7) {
                        Row tempRow = new Row("Form_Number_Field");
                        tempRow.set("FORM_COMPONENT_ID", formCompId);
                        Row numRow = refFormCompsDO.getRow("Form_Number_Field", tempRow);
                        if (numRow != null) {
                            int decimalLength = ((Integer) numRow.get("DECIMAL_LENGTH")).intValue();
                            currFieldValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(currFieldValue, decimalLength);
                        }
                    }
                }
                combinedVal = new StringBuilder().append(combinedVal).append(currFieldValue).toString();
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        return combinedVal;
    }

    public DataObject getCompleteRefFormDO(DataObject dataObject, Long formId) throws DataAccessException {
        // Collects REF_FORM_COMPONENT_ID from every select option in the DataObject, not only the
        // current field's, loads those Form_Component rows in one query and caches them under
        // formId.
        List refFormCompsList = new ArrayList();
        Iterator iter = dataObject.getRows("Form_Select_Option");
        while (iter.hasNext()) {
            Row refCompRow = (Row) iter.next();
            Long refCompId = (Long) refCompRow.get("REF_FORM_COMPONENT_ID");
            refFormCompsList.add(refCompId);
        }
        Table table = new Table("Form_Component");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column((String) null, "*"));
        Criteria c = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(refFormCompsList), 8);
        selectQuery.setCriteria(c);
        DataObject dObj = AppCreatorUtil.getPersistence().get(selectQuery);
        this.formDoMap.put(formId, dObj);
        return dObj;
    }

    public DataObject getReferenceFormDO(Long refFormID) throws DataAccessException {
        // Loads the referenced form with its components, number and select settings, plus aliased
        // rows (FORM_COMPONENT_ALIAS, FORM_ALIAS) for the components its own lookups point at; the
        // display helpers read those aliases. The result is cached under refFormID.
        Table table = new Table("Form");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column((String) null, "*"));
        Join join1 = new Join("Form", "Form_Component", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2);
        selectQuery.addJoin(join1);
        Join join2 = new Join("Form_Component", "Form_Number_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1);
        selectQuery.addJoin(join2);
        Join join3 = new Join("Form_Component", "Form_Select", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1);
        selectQuery.addJoin(join3);
        Join join4 = new Join("Form_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1);
        selectQuery.addJoin(join4);
        Join join5 = new Join("Form_Select_Option", "Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, "Form_Select_Option", "FORM_COMPONENT_ALIAS", 1);
        selectQuery.addJoin(join5);
        Join join6 = new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, "FORM_COMPONENT_ALIAS", "FORM_ALIAS", 1);
        selectQuery.addJoin(join6);
        Criteria c = new Criteria(new Column("Form", "FORM_ID"), refFormID, 0);
        selectQuery.setCriteria(c);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        this.refFormDoMap.put(refFormID, dataObject);
        return dataObject;
    }

    public Object getConvertedValue(Object value, String appTimeZone) throws DataAccessException {
        // Timestamps are shifted from the platform default zone to appTimeZone; any other value is
        // returned unchanged.
        if (value instanceof Timestamp) {
            return DateTimeUtil.convertTimeZone(new Timestamp(((Date) value).getTime()), DataModelConstants.DEFAULTTIMEZONE, appTimeZone);
        }
        return value;
    }

    public String getScreenName(Long userId) throws Exception {
        return AppCreatorAuthUtil.getUserName(userId);
    }

    public Long getUserId(String screenName) {
        // Null when the name cannot be resolved; the error is logged.
        try {
            return AppCreatorAuthUtil.getUserIdForUserName(screenName);
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
            return null;
        }
    }

    public Long getUserIdFromMailID(String mailId) {
        try {
            return AppCreatorAuthUtil.getUserIdForEmail(mailId);
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
            return null;
        }
    }

    public String getUserName(Long userId) throws Exception {
        return AppCreatorAuthUtil.getUserName(userId);
    }

    public Long getPublicUserId() throws Exception {
        return AppCreatorAuthUtil.getPublicUserID();
    }

    public Long[] getUserIds(String value, int operator) throws Exception {
        return AppCreatorAuthUtil.getUserIds(value, operator);
    }

    public List<Long> getUserIdsBySortOrder(boolean isAsc) throws Exception {
        return AppCreatorAuthUtil.getUserIdsBySortOrder(isAsc);
    }

    public void setClientResponseType(int resType) {
        this.responseType = Integer.valueOf(resType);
    }

    @Override
    public Integer clientResponseType() {
        return this.responseType;
    }

    public String getZohoPropsValue(String propertyName) {
        // Uses the rebrand value only when it contains a dot after the first character, e.g. a
        // value like host.example; otherwise the qualified domain name for the key is returned.
        if (BusinessUtil.getRebrandValForKey(propertyName).indexOf(".") > 0) {
            return BusinessUtil.getRebrandValForKey(propertyName);
        }
        return PropertiesUtil.ZCProperties.getQualifiedDomainName(propertyName);
    }

    public String getQualifiedDomainName(String serviceKey) {
        return PropertiesUtil.ZCProperties.getQualifiedDomainName(serviceKey);
    }

    public boolean isNewLiveEnabled(String zuid) {
        return FeatureStatusUtil.isNewLiveEnabled(zuid);
    }

    public boolean isFeatureEnabled(int featureId, String zuid) throws DataAccessException {
        return FeatureUtil.isFeatureEnabled(featureId);
    }

    public HashMap addUserInOrg(String emailId, String ipAddress) throws Exception {
        // Adds emailId to this application with the User profile and Employee role through
        // AddAppUsersProcessor; returns the user details, or null after logging any failure.
        Long sharedBy = getAdminZUID();
        AppCreatorUtil.getScreenNameFromZuid(sharedBy);
        UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADDFROMDELUGE);
        mainContext.setEmailIds(emailId);
        mainContext.setAppId(getAppId());
        mainContext.setProfileName("User");
        mainContext.setRoleName("Employee");
        AddAppUsersProcessor processor = new AddAppUsersProcessor(mainContext);
        try {
            processor.processContextForDeluge(mainContext);
            processor.process();
            HashMap userDetails = mainContext.getUserDetails();
            return userDetails;
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
            return null;
        }
    }

    public String getScreenNameFromZUID(Long zuid) {
        return AppCreatorUtil.getScreenNameFromZuid(zuid);
    }

    public ClientTaskHolder getHolderClass() {
        return this.clientTaskHolder;
    }

    public void setHolderClass(ClientTaskHolder clientTaskHolder) {
        this.clientTaskHolder = clientTaskHolder;
    }

    public ExecutionLimit getExecutionLimit() throws DataAccessException {
        // Created lazily; reinit drops it so the next call starts a fresh limit.
        if (this.executionLimit == null) {
            this.executionLimit = new ExecutionLimit();
        }
        return this.executionLimit;
    }

    public FileSizeLimit getFileSizeLimit() {
        return this.fileSizeLimit;
    }

    @Override
    public void setFileSizeLimit(FileSizeLimit fileSizeLimit) {
        this.fileSizeLimit = fileSizeLimit;
    }

    public Long getFormId() {
        return this.formid;
    }

    public boolean isNewForm(String tableName) {
        return FormUtil.isNewForm(tableName);
    }

    public boolean isNewPricingEnabled(String zuid) {
        // Decided from the current space's plan number.
        int planNo = BusinessUtil.getPlan(AppCreatorUtil.getZohoSpaceId().toString());
        return AccountProfile.isNewPricing(planNo);
    }

    public boolean isMigratedForm(String tableName) {
        return FormUtil.isMigratedForm(tableName);
    }

    public String getISCScope(int serviceId) {
        return com.adventnet.appcreator.wel.util.WorkEngineUtil.getISCScope(serviceId);
    }

    public boolean isGroupComponent(String formID, String columnName) throws DataAccessException {
        return false;
    }

    public List<List<String>> getGroupColumnList(String formID, String columnName) throws DataAccessException {
        List<List<String>> columnList = new ArrayList();
        return columnList;
    }

    public String getFormCompName(Long fcId) throws Exception {
        Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), fcId, 0);
        DataObject dataObject = AppCreatorUtil.getPersistence().get("Form_Component", cr);
        Row formComponentRow = dataObject.getRow("Form_Component");
        if (formComponentRow == null) {
            return null;
        }
        return (String) formComponentRow.get("LABEL_NAME");
    }

    public boolean isGroupTable(String tableName) throws DataAccessException {
        return false;
    }

    public String getColumnName(String nViewId, String labelName) throws DataAccessException {
        return null;
    }

    public boolean getNewCRMWF() {
        return this.newCRMWF;
    }

    public void setNewCRMWF(boolean newCRMWF) {
        this.newCRMWF = newCRMWF;
    }

    public void deleteType3DataSchedule(Long formID, DataObject formObject, List<Long> recordLinkIDs) throws ScheduleConfigureException {
        ScheduleIntegrationUtil.deleteType3DataSchedule(formID, null, recordLinkIDs);
    }

    public String getISCSignature() throws Exception {
        return SecurityUtil.sign();
    }

    public boolean isVerifiedEmailAddress(String emailId) throws Exception {
        return SenderEmailProcessor.getInstance().isVerifiedSenderEmail(emailId);
    }

    public boolean needsEmailReplacement(String emailId) {
        // True on an unpaid plan when the sender's domain is not authenticated; lookup errors are
        // logged and rethrown as RuntimeException.
        try {
            return !AccountProfile.isPaidPlan() && !SenderEmailProcessor.getInstance().isEmailDomainAuthenticated(emailId);
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Email Domain Verification Failed", ex);
            throw new RuntimeException(ex);
        }
    }

    public boolean validateMailAddressAndPlan(String fromAddress, Vector toAdd) throws Exception {
        // A user property can bypass every check. Otherwise the from address must contain the
        // admin's, the app admin's or the login user's email, or be verified when email
        // verification is on; failing that, every to address must contain an admin email or be
        // verified, or a WorkFlowExecException is thrown. Matching uses contains, so a display
        // form like Name <admin email> matches.
        boolean allowMail = AppCreatorUtil.hasUserProp("IgnoreFromAddrValidation");
        if (!allowMail) {
            boolean allowVerifiedMail = FeatureStatusUtil.isEmailVerificationEnabled();
            String adminEmail = AppCreatorUtil.getEmailFromZuid(this.adminZUID);
            String appAdminEmail = AppCreatorUtil.getEmailFromZuid(this.adminZUID);
            String loginEmail = AppCreatorUtil.getLoginUserEmail();
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            ZCUsers users = pMmbi.getZCUsersBySpaceId(this.adminZUID);
            ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
            boolean isOrg = users.getIsOrg().booleanValue();
            if (isOrg) {
                // In org accounts the app admin is the production owner of this application's link
                // name, when one is found.
                Long adminUserId = (Long) zcAccount.getProductionAppsOwnerMap().get(getAppLinkName());
                String orgAppAdmin = ZCAccountUsers.getInstance().getEmailId(adminUserId);
                if (orgAppAdmin != null) {
                    appAdminEmail = orgAppAdmin;
                }
            }
            if (fromAddress.contains(adminEmail) || fromAddress.contains(appAdminEmail) || fromAddress.contains(loginEmail) || (allowVerifiedMail && isVerifiedEmailAddress(fromAddress))) {
                allowMail = true;
            } else {
                // With an empty to list allowMail stays false and nothing is thrown.
                for (int i = 0; i < toAdd.size(); i++) {
                    String toEmail = (String) toAdd.get(i);
                    allowMail = false;
                    if (toEmail.contains(adminEmail) || toEmail.contains(appAdminEmail) || (allowVerifiedMail && isVerifiedEmailAddress(toEmail))) {
                        allowMail = true;
                    } else {
                        throw new WorkFlowExecException(new Throwable("In cases where From: address is not a zoho.adminuserid or zoho.loginuserid, the To: address can only be zoho.adminuserid and the sendmail task cannot have any CC: or BCC: address."));
                    }
                }
            }
        }
        return allowMail;
    }

    public String sha(String url) {
        return IAMUtil.sha512Hex(new String[]{url});
    }

    public String md5(String originalText) {
        return IAMUtil.MD5(originalText);
    }

    public boolean isNestedMapEnabled() {
        return FeatureUtil.isFeatureEnabled(191);
    }

    public boolean getIsBidirectAndSingleSelect(Long formCompID) throws Exception {
        // True when the field is a related, bidirectional lookup whose other side is
        // single-select; addRecord then clears old links before adding the new one.
        ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
        return formField.isRelatedField() && formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSingleSelectField();
    }

    public String replaceWithCreatorAppDomain(String content) throws Exception {
        return LiveUtil.replaceWithCreatorAppDomain(content);
    }

    public String getModifiedIPColumnName(Long formId) {
        // Null when the form has no Modified_User_IP_Address field or the lookup fails.
        try {
            ZCFormField modifiedIPField = MetaManagerBeanImpl.getInstance().getForm(formId).getFormField("Modified_User_IP_Address");
            if (modifiedIPField == null) {
                return null;
            }
            return modifiedIPField.getColumnName();
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception while getting ModifiedIP ColumnName", ex);
            return null;
        }
    }

    public Map<String, Object> getIntegrationObjects() {
        return this.integrationObjects;
    }

    public Long getLoginZUID() {
        return Long.valueOf(0);
    }

	public Long  getAdminScope() {
		return 0L;
	}

	public Map<String, String> getIntegrationExtraDetails() {
		Map<String, String> authorizationDetail = new HashMap<>();
		return authorizationDetail;
	}

	public Map<String, HashMap<String, HashMap<String, Map>>> getIntegrationActionDetails() {
		return null;
	}

	
	public String getRemoteUserIP() {
		return null;
	}

	public String getRemoteServiceIP() {
		return null;
	}
	
	public List<Map<String, String>> getWhitelistedURLs() throws ExecutionException
	{
		return null;
	}
	
	public Map<String, Map> getServiceTeamIntegrationDetails(){
		return null;
		
	}

	public SystemProperties getSystemProperties() {

		return systemProps;

	}

	public String getUserEmailId() {

		return null;

	}

	public boolean isInvokeUrlPostFormDataEnabled() {
		return false;
	}

	public boolean isNewLinePropertyEnabled() {
		return ExecutionUtil.isNewLinePropertyEnabled();
	}

	public boolean isTryCatchMapEnabled() {
		return false;
	}

	public Boolean isMapToStrConversionEnabled() {
		return false;
	}

	public boolean isParseEscapeCharactersPropertyEnabled() {
		return ExecutionUtil.isParseEscapeCharactersPropertyEnabled();
	}

	public boolean isInsertResetBehaviorEnabled() {
		return false;
	}

    public String getFilePath() {
		// A relative configured folder is resolved against the context home and normalized, e.g.
		// scripts/../bin becomes <context home>/bin; absolute paths are only normalized, and an
		// empty value falls back to the default folder.
		String filePath = Configuration.getString("com.zoho.dre.statement.executeshellscript.folder", CUSTOM_OP_SCRIPTS_FOLDER_PATH);
		if (StringUtils.isEmpty(filePath)) {
			return CUSTOM_OP_SCRIPTS_FOLDER_PATH;
		} else {
			return (!Paths.get(filePath).isAbsolute()) ? Paths.get(ConfigUtil.getContextHome()).resolve(filePath).normalize().toString() : Paths.get(filePath).normalize().toString();
		}
    }

	public DelugeFileSource getDelugeDataSource() {
		// Built once from the current run's OLD_POPULATION_FILES map.
		if(delugeDataSource==null) {
			Map<String, JSONObject> fileDetailsMap = AppScriptUtil.OLD_POPULATION_FILES.get();
			delugeDataSource = CreatorDelugeFileSource.getInstance(fileDetailsMap);
		}
		return delugeDataSource;
	}

	public String uploadTempFileToZFS(String filePath, int compType) throws Exception {
		// Image values (20) are reduced to their file name first. If the run's temporary files map
		// holds that name, the file is uploaded and the new path returned; otherwise the input
		// path comes back unchanged.
		String oldFilePath = filePath;
		if(compType==20)
			oldFilePath = FormFieldElementUtil.getImageName(oldFilePath);
		filePath =  AppScriptUtil.OLD_POPULATION_FILES.get().containsKey(oldFilePath) ? AppCreatorUtil.uploadFile(AppScriptUtil.OLD_POPULATION_FILES.get().get(oldFilePath)) : filePath;
		return filePath;
	}

	public String getSignedRemoteUserIP() throws Exception {
		return IAMUtil.generateRemoteUserIPSignature(IAMUtil.getCurrentRequest());
	}

	public Map<String, String> getServiceAuthorization(int serviceId) {
		return null;
	}

	public HashMap getAuthorizationDetails(int serviceOperator) {
		return null;
	}

	public Map<String, String> getAuthorizationDetailsFromServiceID(int serviceId) {
		return null;
	}

	public boolean isBlueprintV2Enabled(SymbolTable appBean) throws Exception {
		return BlueprintUtil.isBlueprintV2Enabled((DelugeAppBean)appBean);
	}
	
	public boolean isValidFormName(SymbolTable appBean, String formLinkName) throws Exception {
		return BlueprintUtil.isValidFormName((DelugeAppBean)appBean, formLinkName);
	}

	public boolean isValidBlueprintWfName(SymbolTable appBean, String formLinkName, String blueprintLinkName) throws Exception {
		return BlueprintUtil.isValidBlueprintWfName((DelugeAppBean) appBean, formLinkName, blueprintLinkName);
	}

	public boolean isValidStageName(SymbolTable appBean, String formLinkName, String blueprintLinkName, String stageName) throws Exception {
		return BlueprintUtil.isValidStageName((DelugeAppBean) appBean, formLinkName, blueprintLinkName, stageName);
	}

	public boolean isValidTransitionName(SymbolTable appBean, String formLinkName, String blueprintLinkName, String transitionName) throws Exception {
		return BlueprintUtil.isValidTransitionName((DelugeAppBean) appBean, formLinkName, blueprintLinkName, transitionName);
	}

	public Long getBlueprintID(SymbolTable appBean, String formLinkName, String blueprintLinkName) throws Exception {
		return BlueprintUtil.getBlueprintID((DelugeAppBean)appBean, formLinkName, blueprintLinkName);
	}

	public Long getStageID(SymbolTable appBean, String formLinkName, String blueprintLinkName, String stageName) throws Exception {
		return BlueprintUtil.getStageID((DelugeAppBean)appBean, formLinkName, blueprintLinkName, stageName);
	}

	public Long getTransitionID(SymbolTable appBean, String formLinkName, String blueprintLinkName, String transitionLinkName) throws Exception {
		return BlueprintUtil.getTransitionID((DelugeAppBean)appBean, formLinkName, blueprintLinkName, transitionLinkName);
	}

    public UserExecutionDetails getUserExecutionDetails() {
	userExecutionDetails = (userExecutionDetails == null) ? CreatorUserExecutionDetailsImpl.getInstance() : userExecutionDetails;
	return userExecutionDetails;
    }

	public String getUserEmailId(Long zuid) {
		return null;
	}

	public JSONObject getServiceTeamHeaders() {
		return null;
	}

	public Hashtable getFileContent(String filePath, String adminUser) throws Exception {
        return null;
	}

    public boolean isZeptomailEnabled() {
	// Errors are logged and rethrown as ExecutionException 119.
	try {
	    return ZeptoMailProcessor.getInstance().isZemIntegrated();
	} catch (Exception ex) {
	    out.log(Level.SEVERE, "Error while checking ZemIntegrated case <-> " + ex.getMessage(), ex);
	    throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", new String[]{""}, -1, ex);
	}
    }
    
    public int getIntegDownloadSize() {
    	// Requires non-null system properties, so the instance must come from the four-argument
    	// constructor with a value.
    	return systemProps.getUserExecutionDetails().getIntegDownloadSize();
    }

	public boolean isVerifiedFromAddress(String emailId) throws Exception {
		// For the two account kinds checked through PlatformUtil, the application's notification
		// mail id is accepted as well as any address SendMailUtil accepts.
		if (PlatformUtil.isPlatformDeveloperAccount(adminZUID) || PlatformUtil.isBookingsClient(adminZUID)) {
            String notificationMailId = GeneralSettingsUtil.getNotificationMailId(adminZUID, appid);
            return emailId.equals(notificationMailId) || SendMailUtil.isValidFromEmailAddress(emailId);
        }
		
        return SendMailUtil.isValidFromEmailAddress(emailId);
	}

	public boolean checkPath(String arg) {
		// Allows only letters, digits and the characters _ . @ - : / and backslash; an empty
		// string, a space or shell characters such as ; | & fail, e.g. run.sh passes and "a b"
		// fails.
		Pattern ps = Pattern.compile("^[A-Za-z0-9_.@\\-:/\\\\]+$");
		Matcher m = ps.matcher(arg);
		return m.matches();
	}

	public String checkShellScriptFileArguments(List<String> fileArguments, List<String> argumentsList, String cmd) {
		// On Windows each accepted argument is added to argumentsList and cmd comes back
		// unchanged; elsewhere it is appended to the command string followed by a space. Rejected
		// arguments are logged, reported through ErrorConstants.fileError and not added.
		StringBuilder cmdBuilder = new StringBuilder(cmd);
		Consumer<String> argumentConsumer = CoreUtils.getInstance().isWindowsOS() ? argumentsList::add : argument -> cmdBuilder.append(argument).append(" ");

		for (String fileArgument : fileArguments) {
			if (checkPath(fileArgument)) {
				argumentConsumer.accept(fileArgument);
			} else {
				out.log(Level.SEVERE, "ShellScriptExecution fileArgument check failed::{0}", fileArgument);
				ErrorConstants.fileError(102, "No symbols allowed", "No special symbols allowed", -1);
			}
		}
		return cmdBuilder.toString();
	}

	private boolean isWithinScriptsFolder(String folderPath, String fileName) {
		// True only when fileName resolves inside the folder: ../x normalizes outside it and
		// fails, and an empty name or . resolves to the folder itself and fails. Any path error
		// gives false.
		try {
			Path basePath = Paths.get(folderPath).toAbsolutePath().normalize();
			Path scriptPath = basePath.resolve(fileName).normalize();
			return scriptPath.startsWith(basePath) && !scriptPath.equals(basePath);
		} catch (Exception e) {
			return false;
		}
	}

	private StringBuilder readStream(InputStream stream, Process process) throws IOException {
		// Reads 8192-byte chunks into a string; after each chunk the elapsed time is compared with
		// the timeout, and on overrun the process is destroyed and a limit notice is returned in
		// place of the output.
		byte[] buffer = new byte[8192];
		int bytesRead;
		StringBuilder output = new StringBuilder();
		long startTime = System.currentTimeMillis();
		try (BufferedInputStream bis = new BufferedInputStream(stream)) {
			while ((bytesRead = stream.read(buffer)) != -1) {
				output.append(new String(buffer, 0, bytesRead, StandardCharsets.UTF_8));
				if (System.currentTimeMillis() - startTime > CUSTOM_OP_SCRIPTS_TIMEOUT_MILLISECONDS) {
					out.log(Level.SEVERE, "ShellScriptExecution Aborted due to Output Time Limit MilliSeconds Exceeded::{0}", CUSTOM_OP_SCRIPTS_TIMEOUT_MILLISECONDS);
					process.destroy();  // Destroy process if time limit is exceeded
					return new StringBuilder("[SHELL SCRIPT EXECUTION OUTPUT LIMIT EXCEEDED - Max Time Allowed: ").append(CUSTOM_OP_SCRIPTS_TIMEOUT_MILLISECONDS).append(" MilliSeconds]");
				}
			}
		}
		return output;
	}

    public Map<String, Object> executeScript(String fileName, List<String> fileArguments) {
		// Returns null unless script execution is enabled in configuration. The name is checked
		// and resolved under the scripts folder, a command is built for Windows (cmd /c) or others
		// (bash -c with an sh command string), and output, errors and timing are returned as
		// responseText, outputLog, errorLog and executionTime.
		if (Configuration.getBoolean("com.zoho.dre.statement.executeshellscript.enable")) {
			List<String> argumentsList = new ArrayList<>();
			String filePath = getFilePath();

			if (checkPath(fileName) && isWithinScriptsFolder(filePath, fileName)) {
				filePath = Paths.get(filePath, fileName).toString();
			} else {
				out.log(Level.SEVERE, "ShellScriptExecution fileName check failed::{0}", fileName);
				ErrorConstants.fileError(102, "No symbols allowed", "No special symbols allowed", -1);
			}

			if (CoreUtils.getInstance().isWindowsOS()) {
				argumentsList.add("cmd");
				argumentsList.add("/c");
				argumentsList.add(filePath);
				checkShellScriptFileArguments(fileArguments, argumentsList, "");
			} else {
				String username = Configuration.getString("com.zoho.dre.statement.executeshellscript.userName");
				String password = Configuration.getString("com.zoho.dre.statement.executeshellscript.password");

				String cmd = "sh " + filePath + " ";

				if (StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(password) && AppScriptUtil.isCLIScriptPasswordEncrypted(password)) {
					try {
						password = AppScriptUtil.decryptCLIScriptPassword(password);
						cmd = "echo " + password + " | sudo -u " + username + " -S  sh " + filePath + " ";
					} catch (Exception e) {
						out.log(Level.SEVERE, "Exception Occurred while Decrypting User Password for ShellScriptExecution from Configuration.Properties: ", e);
					}
				}

				argumentsList.add("bash");
				argumentsList.add("-c");
				cmd = checkShellScriptFileArguments(fileArguments, argumentsList, cmd);
				argumentsList.add(cmd);
			}

			Map responseMap = new TSHashMap();
			StringBuilder execLogs = new StringBuilder();
            StringBuilder errLogs = new StringBuilder();

            StringBuilder cleanedErrLog = new StringBuilder();
            String executionTime = null;

			try {
				ProcessBuilder processBuilder = new ProcessBuilder(argumentsList);
				long startTime = System.currentTimeMillis();
				Process process = processBuilder.start();

				out.log(Level.INFO, "ShellScriptExecution Started!");

				// Standard output is read to its end first; standard error is read only if the
				// process is still alive after that.
				execLogs = readStream(process.getInputStream(), process);

				// Read error stream only if the process is still alive
				if (process.isAlive()) {
					errLogs = readStream(process.getErrorStream(), process);
				}

				// After the streams, the process gets one more second to exit before it is killed
				// forcibly.
				boolean finished = process.waitFor(1, TimeUnit.SECONDS);
				if (!finished) {
					process.destroyForcibly();
					out.log(Level.SEVERE, "ShellScriptExecution Process shutdown forcibly.");
				}

				// Measured from process start, so it includes stream reading and the final wait.
				executionTime = String.valueOf(System.currentTimeMillis() - startTime) + "ms";
				out.log(Level.INFO, "ShellScriptExecution Completed with execution time of {0}", executionTime);

				StringBuilder response = new StringBuilder();

				if (execLogs.length() > 0) {
					response.append("OUTPUT LOGS:\n").append(execLogs).append("\n");
				}

				if (errLogs.length() > 0) {
					String[] lines = errLogs.toString().split("\\r?\\n");

                    // Drop the sudo password prompt from the error output
                    for (String line:lines)
                    {
                        if (!line.trim().equalsIgnoreCase("Password:")) {
                            cleanedErrLog.append(line).append(System.lineSeparator());
                        }
                    }

					response.append("ERROR LOGS:\n").append(cleanedErrLog).append("\n");
				}

				response.append("EXECUTION TIME: ").append(executionTime);
				responseMap.put("responseText", response.toString());

				responseMap.put("outputLog", execLogs.toString());
				responseMap.put("errorLog", cleanedErrLog.toString());
				responseMap.put("executionTime", executionTime);
			} catch (Exception ex) {
				// On failure only responseText is set, holding the exception text.
				out.log(Level.SEVERE, "Exception occurred during ShellScriptExecution::", ex);
				responseMap.put("responseText", ex.toString());
			}
			return responseMap;
		} else {
			return null;
		}
	}


	
	public Map<String, Object> getZiaPortalInfo() throws Exception{
		// Requires an active AI service whose feature properties allow this task, reporting error
		// 143 otherwise. Service ids 1, 3 and 4 each select one vendor system connection; other
		// ids leave it null. The map holds vendorId, plus portalId and authToken when the platform
		// connection exists, and tokenId when the vendor connection has a token reference.
		JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
		int activeAIServiceId = activeAIConfig.optInt("activeAIService");
    	if (activeAIServiceId == 0) {
    		ErrorConstants.fileError(143, "ziaTaskNotEnabled", -1);
    	}
    	Integer featurePropertyValue = AIConnectionUtil.getFeaturePropertyForService(activeAIServiceId);
    	JSONObject featureProperties = AIConnectionUtil.getFeatureProperties(featurePropertyValue);
    	if (!featureProperties.optBoolean(AIServiceAccountProperty.DELUGE_ZIA_TASK_PROPERTY.toString())) {
    		ErrorConstants.fileError(143, "ziaTaskNotEnabled", -1);
    	}
	    ZCConnection vendorConnection = null;
	    switch (activeAIServiceId) {
	    case 1:
	        vendorConnection = ZCConnection.getInstance(Connections.SystemService.OPENAI);
	        break;
	    case 3:
	        vendorConnection = ZCConnection.getInstance(Connections.SystemService.GOOGLE);
	        break;
	    case 4:
	        vendorConnection = ZCConnection.getInstance(Connections.SystemService.ANTHROPIC);
	        break;
	    default:
	        break;
	    }
	    Map<String, Object> platformAIInfo = new HashMap<>();
	    platformAIInfo.put("vendorId", activeAIServiceId);
	    ZCConnection platformAIConnection = ZCConnection.getInstance(Connections.SystemService.PLATFORM_AI);
	    if (platformAIConnection != null) {
	    	platformAIInfo.put("portalId", Long.parseLong(platformAIConnection.getConfigParam(ConnectionConstants.ConfigParam.PORTAL_ID)));
	    	platformAIInfo.put("authToken", platformAIConnection.getAuthKey());
	    }
	    if (vendorConnection != null && vendorConnection.getConfigParam(ConnectionConstants.ConfigParam.TOKEN_REF_ID) != null) {
	    	platformAIInfo.put("tokenId", Long.parseLong(vendorConnection.getConfigParam(ConnectionConstants.ConfigParam.TOKEN_REF_ID)));
	    }
	    return platformAIInfo;
	}
		
	public int getServiceConstant() throws Exception{
		return AccountsConstants.OrgType.CREATOR.getType();
	}

	@Override
	public Long getScopeId() throws Exception {
		return AppCreatorUtil.getZohoSpaceId();
	}

	public boolean isDebugDetail() {
		return FeatureUtil.isFeatureEnabled(630);
	}
}
