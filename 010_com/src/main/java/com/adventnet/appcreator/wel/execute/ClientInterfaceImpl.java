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

@SuppressWarnings({"rawtypes","unchecked"})
public class ClientInterfaceImpl implements ClientInterface
{
	private static final Logger out = Logger.getLogger(ClientInterfaceImpl.class.getName());
	
	private Long appid = null;//No I18N
	private Long formid = null;//No I18N
	private Long adminZUID = null;//No I18N
	private DataObject appDO = null;
	private DataObject formDO = null;


	private static final String CUSTOM_OP_SCRIPTS_FOLDER_PATH = ConfigUtil.getContextHome()+File.separator+"custom_scripts"+File.separator;//No I18N
	private static final String CHECK_PATH_REGEX_PATTERN = "^[A-Za-z0-9_.@\\-:/\\\\]+$"; //No I18N
	// Read once at class load; defaults to 10000 ms when the setting is absent.
	private static final int CUSTOM_OP_SCRIPTS_TIMEOUT_MILLISECONDS = Configuration.getInteger("com.zoho.dre.statement.executeshellscript.maxTimeout.millis",10000);

	private String dateFormat = "dd-MMM-yyyy";//No I18N
	private String dateFormatInTable = "dd-MMM-yyyy";//No I18N
	private String timeZoneInTable = DataModelConstants.DEFAULTTIMEZONE;
	private JSONObject currentLocation = null;
	private Map<String,Object> integrationObjects = new HashMap<String,Object>(); 
	private Long viewid = null;
	private boolean isView = false;
	private Locale userLocale = null;
	private String userTimeZone = null;
	private Integer actionScriptType = null;
	private Long formComponentId = null;
	private String invokedBy = null;
	private Long htmlViewID = null;
	private List formFieldList = null;
	private String nViewName = null;
	private HttpServletRequest requestObj = null;
	private boolean editRecord = false;
	private Long pkIDValue;


	// Only the execution limit is cleared; cached application, form and component data stay for
	// reuse.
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
	public ClientInterfaceImpl(Long appid,Long formid,Long adminZUID,SystemProperties systemProps)
	{
		this.appid=appid;
		this.formid=formid;
		this.adminZUID = adminZUID;
		this.systemProps = systemProps;
	}


	private HashMap<Object, String> newNViewRecIDKeyMap = new HashMap<Object, String>();
	private HashMap<String, Integer> newNViewDisplayTypeMap = new HashMap<String, Integer>();
	private HashMap<String, DataObject> newNViewFormDO = new HashMap<String, DataObject>();
	private HashMap<Long, DataObject> refFormDoMap = new HashMap<Long, DataObject>();
	private HashMap<Long, DataObject> formDoMap = new HashMap<Long, DataObject>();
	private Integer responseType = -1;
	private ClientTaskHolder clientTaskHolder = null;
	private boolean newCRMWF = false;
	UserExecutionDetails userExecutionDetails = null;
	private ExecutionLimit executionLimit = null;
	private FileSizeLimit fileSizeLimit = new FileSizeLimit();
	SystemProperties systemProps;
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

	// Returns the first RECORD_LINK_ID whose mapped key equals recID, or null when no row matches.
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
		// cmpName must have been added through addNewNViewDisplayType; a missing entry unboxes
		// null and throws NullPointerException.
		return this.newNViewDisplayTypeMap.get( cmpName );
	}

	public void addClientActionForNewNView( WorkFlowContext wfContext, int actionType, String formName, String cmpName, String subFormCmpCmpName, Object recLinkID, Object value ) throws Exception
	{
		NewNViewClient.addClientActionForNewNView( wfContext, actionType, formName, cmpName, subFormCmpCmpName, recLinkID, value, this );
	}

	public void setViewDetails(boolean isView,Long viewid)
	{
		this.isView = isView;
		this.viewid = viewid;
	}

	WorkFlowMessage wfmessage = null;
	DataObject formComponent = null;


	/**
	 * Returns the client call that sets the value of fieldName in formName to the given value.
	 */
	public String getFunctionString(WorkFlowContext wfContext,String formName,String fieldName,Object fieldVal,boolean isMultiSelect) throws Exception
	{
		String functionStr ="";
		// Dates are formatted through the client interface; other values use toString, so fieldVal
		// must not be null.
		String fieldValue = fieldVal instanceof Date ? WorkEngineUtil.getDateString((Date)fieldVal,wfContext.getMessage().getClientInterfaceObject()) : fieldVal.toString();
		String formName1="\""+formName+"\"";
		String fieldName1="\""+fieldName+"\"";
		String fieldValueStr=null;
		wfContext.getMessage();
		Integer clientFormat=wfContext.getMessage().getClientInterfaceObject().clientResponseType();
		String combinedValue = "";
		// Form components are loaded once per instance and reused for every later field of the
		// same formid.
		if(formComponent==null)
		{
			formComponent = PersistenceUtil.getFormDetails( formid, false, true );
		}
		// fieldName must be a LABEL_NAME in this form, since the row's COMPONENT_TYPE is read and
		// unboxed directly.
		Row formcompRow=formComponent.getRow("Form_Component",new Criteria(new Column("Form_Component","LABEL_NAME"),fieldName,0));
		int type = (Integer) formcompRow.get("COMPONENT_TYPE");
		// A plain Date, not a Timestamp, on a type 22 field is reformatted with the application's
		// date format plus " HH:mm:ss", e.g. "dd-MMM-yyyy HH:mm:ss".
		if(type==22 && !(fieldVal instanceof Timestamp) && fieldVal instanceof Date){
			getDateFormat();
			SimpleDateFormat df = new SimpleDateFormat(dateFormatInTable+" HH:mm:ss");
			df.setLenient(false);
			fieldValue = df.format(fieldVal);
		}
		// Filtering runs before the quote and line-break markers are added, so the markers reach
		// the client as produced here.
		fieldValue = this.detectAndFilterXSS(fieldValue, false); //*XSS*//
		if(isMultiSelect)
		{
			// For multi-select, fieldVal must be a List; the filtered string is replaced by the
			// converted array.
			fieldValue = TaskManagerImpl.convertToJsArray((List)fieldVal,wfContext);
			fieldValueStr=fieldValue;
		}
		else
		{
			//To handle " and cr lf characters, line breaks are replaced with @@@NL@@@ and double quotes with @@@DQ@@@
			fieldValue=fieldValue.replaceAll("\"","\\\"");
			// The "\n\r" pair is replaced first so it becomes one marker; any remaining "\r" is
			// then dropped, so "a\r\nb" also ends up as "a@@@NL@@@b".
			fieldValue=fieldValue.replaceAll("\n\r","@@@NL@@@");
			fieldValue=fieldValue.replaceAll("\r","");
			fieldValue=fieldValue.replaceAll("\n","@@@NL@@@");//No I18n
			if(type != 20 && type != 21)
			{	
				// Types 20 and 21 keep their double quotes; all other types get the @@@DQ@@@
				// marker.
				fieldValue=fieldValue.replaceAll("\"","@@@DQ@@@");
			}
			// Numeric values of types 5, 6 and 7 are rounded half-up to DECIMAL_LENGTH places when
			// that is above zero: with 2, "2.345" becomes "2.35" and "7" becomes "7.00". A value
			// BigDecimal cannot parse throws NumberFormatException.
			if((type == 5 || type == 6 || type == 7) && !"".equals(fieldValue))
			{
				Row formNumberFileRow  = formComponent.getRow("Form_Number_Field",formcompRow);
				Integer decimalPlace = (Integer) formNumberFileRow.get("DECIMAL_LENGTH");
				if(decimalPlace>0){
					BigDecimal value = new BigDecimal(fieldValue);
					value = value.setScale(decimalPlace,BigDecimal.ROUND_HALF_UP);
					fieldValue = value.toString();
				}
			}
			fieldValueStr="\""+fieldValue+"\"";
		}

		// Types 12 and 13 with a non-empty value also send a display value as an extra setValue
		// argument.
		if(!"".equals(fieldVal) && (type == 12 || type == 13)) {
			combinedValue = (String)getCombinedLookupDisplayValue( fieldName , null, false, fieldVal, wfContext );
			if( !(fieldVal instanceof List) ) {
				// A single lookup value is placed inside a quoted client string, so its quotes
				// become \"; List values are passed through as built.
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
			// When the helper returns no splitHash, the whole value is sent as one string.
			if(hash.get("splitHash") != null)
			{
				Hashtable splitHash = (Hashtable)hash.get("splitHash");
				Enumeration enu = splitHash.keys();
				if(clientFormat==WorkEngineUtil.XML_RESPONSE)
				{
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
						// Each split entry adds a quoted key and value, so {"a":"b","c":"d"} gives
						// new makeArray("a","b","c","d"), in Hashtable enumeration order.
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
				// A List display value is already an array expression; any other value is wrapped
				// in quotes.
				combinedValue = (fieldVal instanceof List)?combinedValue:"\""+combinedValue+"\"";
				if(clientFormat==WorkEngineUtil.XML_RESPONSE)
				{
					functionStr = ClientXMLResponse.setVariableTask(formName, fieldName,fieldValue);
				}
				else
				{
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
		String thisDate = null;
		int comp_type =0;
		Date dateVal = null;
		String dateFormatVal = "dd-MMM-yyyy";//No I18N
		try{
			// A failed lookup is only logged; comp_type then stays 0 and dataVal is returned
			// unchanged.
			getAppDetails();
			getFormDetails();
			if(appDO!=null)
			{
				dateFormat = (String)appDO.getRow("WebApplication").get("DATE_FORMAT");//No I18N
			}
			if(formDO!=null)
			{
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
		// For type 22 both the application format and the fallback format get " HH:mm:ss"
		// appended.
		if(comp_type == 10 || comp_type ==22){

			if(comp_type == 22){ 
				dateFormat =dateFormat+" HH:mm:ss";//No I18N
				dateFormatVal = dateFormatVal+" HH:mm:ss";//No I18N
			}
				try{
					// Date(String) throws IllegalArgumentException for unparseable text, and
					// SimpleDateFormat throws the same for an invalid pattern. The second attempt
					// retries with the default pattern, and null is returned if both fail.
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
		// A cached appDO is kept only if it holds the WebApplication row for this appid; otherwise
		// it is reloaded.
		if(appDO!=null)
		{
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
	private void getFormDetails() throws Exception{
		// A cached formDO is kept only if it holds the Form row for this formid; otherwise it is
		// reloaded.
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
	public String getAppURI() throws Exception{
		getAppDetails();
		if(appDO!=null){
			PublicUserMetaManagerBean pMmbi	 =	PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = pMmbi.getZCUsersBySpaceId(adminZUID);
			String owner = "";
			// Org accounts use the screen name. Otherwise owner is the USER_NAME of the last
			// MyUsers row with ROLE "1", and stays "" if there is none.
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
			// Demo owners get "/demo/<published owner>/<link name>/<owner>/", where the published
			// owner is the OWNERNAME of the last matching APPLICATION_INFO row.
			if(DataModelConstants.ALL_DEMO_ACC_NAMES.contains(owner))
			{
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
			// With owner "owner1" and link name "crm" this gives "/owner1/crm/".
			return "/"+owner+"/"+(String)appDO.getRow("WebApplication").get("LINK_NAME")+"/";//No I18N
		}
		return null;
	}

	// Updates dateFormatInTable rather than returning it; callers read that field afterwards.
	public void getDateFormat() throws Exception{
		getAppDetails();
		if(appDO!=null){
			dateFormatInTable = (String)appDO.getRow("WebApplication").get("DATE_FORMAT");//No I18N
		}
	}
	public void getTimeZone() throws Exception{
		getAppDetails();
		if(appDO!=null){
			timeZoneInTable = (String)appDO.getRow("WebApplication").get("TIME_ZONE");//No I18N 
		}
	}
	// With isToDefault, the time is converted from the application's TIME_ZONE to DEFAULTTIMEZONE;
	// without it, the other way. Returns null when the application cannot be loaded or conversion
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
	// True when the application is public, or when the component (the view id if isView, else the
	// form id) is shared with the public user's email. Errors are logged and give false.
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

}
