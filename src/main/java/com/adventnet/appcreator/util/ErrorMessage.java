/*
 * Turns workflow errors and script print-log output into HTML fragments or maps for form pages.
 * For errors, it decides from the login user, the app owner and the app permissions whether to
 * show the detailed error list or a generic contact-the-owner notice. The detailed list becomes an
 * indented table that passes through an XSS filter, falling back to per-item encoding. For
 * print-log output, it picks the entries of one task type, either from an in-memory PRINT_LOG_EXPR
 * list or from a Print_Log query for one workflow instance. It renders them as an HTML table or as
 * a map holding a header and a JSON array. A shared resource bundle supplies the localized header
 * labels, and wfType chooses which label applies.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.iam.xss.XSSUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public class ErrorMessage 
{
	private static final Logger LOGGER = Logger.getLogger(ErrorMessage.class.getName());
	/**
	 * Loaded once at class initialisation; every header label below reads from it, and getString
	 * throws MissingResourceException for an absent key, which the message builders' try blocks
	 * turn into an empty result.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("AppMessageResources");
	private static String value = new String("");
	
	/**
	 * Returns the detailed error list for the app owner, for users who may edit the app, and for
	 * apps whose owner account carries one of four internal-usage flags; everyone else gets a
	 * fixed generic notice. Failed permission lookups are logged and leave the flags at their
	 * current values, so the owner still sees details. appOwnerZuid must be non-null because of
	 * the equals check below.
	 */
	public static String getErrorMessage(WorkEngineException exception,String appOwnerZuid,String loginUserZuid,Long appId)
	{
		boolean isAdminUser = true;
		boolean isDeveloper = false;
		boolean editPermission = false;
		boolean fromInternal = false;
		try
		{
			// A DataAccessException from either check skips the rest of the block, leaving
			// isDeveloper and editPermission false unless already set.
			isDeveloper = AppCreatorUtil.isAllowedToEditApp(loginUserZuid,appId,true);
			editPermission = AppCreatorUtil.checkEditModePermission(loginUserZuid,appId,true);
			// The owner lookup runs only when the edit check said no, so fromInternal stays false
			// for developers; they still reach the detailed list through isAdminUser.
			if(!isDeveloper){
			    try{
					ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(appOwnerZuid));
					// Any one of the four account-usage flags on the owner marks the app as
					// internal.
					fromInternal = (zcuser != null && (zcuser.isAccountUsedByCRM() || zcuser.isAccountUsedBySupport() || zcuser.isAccountUsedByCRMSandBox() || zcuser.isAccountUsedByCRMPlatform())) ? true : false;
					// For an organisation owner, the login user's administrator or developer role
					// on this app's resource can still grant the detailed view.
					if(zcuser!=null && zcuser.getIsOrg()) {
				    	Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUserZuid));	
			    		ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
			    		isDeveloper = zcresource.isAdministrator(loginUserId) || zcresource.isDeveloper(loginUserId);
			    	}
			    }catch (Exception ex) {
		    		LOGGER.log(Level.INFO, "Exception while getting error messages "+ex.getMessage(),ex);
				}
			}
		}
		catch (DataAccessException de) {
			LOGGER.log(Level.SEVERE,"Exception",de);
		}
		// Example: owner 100, login 200, no developer role and no edit mode make isAdminUser
		// false, so the generic notice is returned unless the owner is internal. Login 100 stays
		// admin regardless of the other checks.
		if(!appOwnerZuid.equals(loginUserZuid) && !isDeveloper && !editPermission)
		{
			isAdminUser=false;
		}
		// Internal apps get the detailed list before the admin check is consulted.
		if(fromInternal){
			return getAlignedErrorMessage(ErrorUtil.getErrorMessage(exception), true);
		}
		if(!isAdminUser)
		{
			return "<table border = 0><tbody><tr><td valign=\"middle\" class = \"zoho-black-small-text\" ><I>Error occurred please contact application owner.</I></td></tr></tbody></table>";
		}
		else
		{
			return getAlignedErrorMessage(ErrorUtil.getErrorMessage(exception),isAdminUser);
		}
	}
	
	/**
	 * Same permission decision as the WorkEngineException variant, but the detailed text is one
	 * localized message looked up by locale and errorType rather than the list taken from the
	 * exception.
	 */
	public static String getErrorMessage(Exception exception,String appOwnerZuid,String loginUserZuid,Long appId,Locale locale, String errorType)
	{
		boolean isAdminUser = true;
		boolean isDeveloper = false;
		boolean editPermission = false;
		boolean fromInternal = false;
		List errorMsg=new ArrayList();
		
		// Filled before the permission checks so the list holds exactly one entry when it reaches
		// getAlignedErrorMessage.
		errorMsg.add(AppCreatorUtil.getMessage(locale,errorType));
		
		try
		{
			isDeveloper = AppCreatorUtil.isAllowedToEditApp(loginUserZuid,appId,true);
			editPermission = AppCreatorUtil.checkEditModePermission(loginUserZuid,appId,true);
			if(!isDeveloper){
			    try{
					ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(appOwnerZuid));
					fromInternal = (zcuser != null && (zcuser.isAccountUsedByCRM() || zcuser.isAccountUsedBySupport() || zcuser.isAccountUsedByCRMSandBox() || zcuser.isAccountUsedByCRMPlatform())) ? true : false;
					if(zcuser!=null && zcuser.getIsOrg()) {
				    	Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUserZuid));	
			    		ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
			    		isDeveloper = zcresource.isAdministrator(loginUserId) || zcresource.isDeveloper(loginUserId);
			    	}
			    }catch (Exception ex) {
		    		LOGGER.log(Level.INFO, "Exception while getting error messages "+ex.getMessage(),ex);
				}
			}
		}
		catch (DataAccessException de) {
			LOGGER.log(Level.SEVERE,"Exception",de);
		}
		if(!appOwnerZuid.equals(loginUserZuid) && !isDeveloper && !editPermission)
		{
			isAdminUser=false;
		}
		if(fromInternal){
			return getAlignedErrorMessage(errorMsg, true);
		}
		if(!isAdminUser)
		{
			return "<table border = 0><tbody><tr><td valign=\"middle\" class = \"zoho-black-small-text\" ><I>Error occurred please contact application owner.</I></td></tr></tbody></table>";
		}
		else
		{
			return getAlignedErrorMessage(errorMsg,isAdminUser);
		}
	}
	
	/**
	 * Builds the raw markup first and runs it through the named XSS filter profile. If obtaining
	 * or applying the filter throws, the markup is rebuilt with each item's text HTML-encoded, so
	 * the generated table and italic tags remain while characters in the item text are encoded.
	 * errList is iterated as Strings.
	 */
	public static String getAlignedErrorMessage(List errList,boolean isAdminUser)
	{
		String errorMsg = buildAlignedErrorMessage(errList, isAdminUser, false);
		try {
			XSSUtil xssUtil = CommonUtil.getXSSUtil("antisamyfilter_creator");
			errorMsg = xssUtil.filterXSS(errorMsg);
		}
		catch (Exception e) {
			// fall back to the message with its text encoded
			LOGGER.log(Level.WARNING, "Unable to filter error message", e);
			// Rebuilding from errList rather than encoding the already built string keeps the
			// generated tags intact.
			errorMsg = buildAlignedErrorMessage(errList, isAdminUser, true);
		}
		return errorMsg;
	}

	/**
	 * Italicises the text between the first two double quotes. Example: Field "Age" is required
	 * becomes Field <I>Age</I> is required. With a single quote, only the opening tag is inserted,
	 * on both paths.
	 */
	private static String formatErrorItem(String item, boolean encode)
	{
		if(!encode)
		{
			return item.replaceFirst("\"", "<I>").replaceFirst("\"", "</I>");
		}
		// Limit 3 splits at the first two quotes only, so later quotes stay in parts[2] and are
		// encoded with it; a "b" c "d" yields a, b and c "d".
		String[] parts = item.split("\"", 3);
		StringBuilder sb = new StringBuilder(IAMEncoder.encodeHTML(parts[0]));
		if(parts.length > 1)
		{
			sb.append("<I>").append(IAMEncoder.encodeHTML(parts[1]));
		}
		if(parts.length > 2)
		{
			sb.append("</I>").append(IAMEncoder.encodeHTML(parts[2]));
		}
		return sb.toString();
	}

	/**
	 * Builds a single-table fragment by concatenation; an empty list yields only the opening and
	 * closing table tags, and the errordetails header row is added only when the admin view has at
	 * least one item.
	 */
	private static String buildAlignedErrorMessage(List errList,boolean isAdminUser,boolean encode)
	{
		String errorMsg = "";
		Iterator<String> it = errList.iterator();
		
		int n = 0;
		errorMsg += "<table border = 0><tbody>";
		// The admin view draws each item as a tree node indented 15 pixels per position through
		// the spacer width: items one, two and three get widths 0, 15 and 30.
		if(isAdminUser)
		{
			if(it.hasNext()) {
				errorMsg +=  rb.getString("zc.formlive.errordetails");
			}
			while(it.hasNext())
			{
				errorMsg +=  "<tr><td valign=\"middle\" class = \"zoho-black-small-text\" >";
				errorMsg += "<img src=\"/appcreator/images/common/spacer.gif\" align=\"middle\" border=\"0\" height=\"1\" width=\""+(n*15)+"\">";
				errorMsg +=  "<img src=\"/appcreator/images/web/tree.gif\" align=\"middle\" border=\"0\" height=\"20\" width=\"20\">";
				errorMsg +=  formatErrorItem(it.next(), encode);
				errorMsg +=  "</td></tr>";
				n = n+1;
			}
		}
		else
		{
			// The non-admin view lists items flat, with no header row or tree images.
			while(it.hasNext())
			{
				errorMsg +=  "<tr><td valign=\"middle\" class = \"zoho-black-small-text\" >"+formatErrorItem(it.next(), encode)+"</td></tr>";
			}
		}
		errorMsg +=  "</tbody></table>";
		return errorMsg;
	}

	
	/**
	 * Renders print-log entries of task type mtype from a PRINT_LOG_EXPR list as an HTML block for
	 * one column, followed by errorMsg and an optional separator. Each list entry is a map whose
	 * Integer key 0 holds TASK_TYPE and EXPRESSION_DATA; other keys are ignored. Returns an empty
	 * string when nothing matches and errorMsg is empty, or when rendering throws.
	 */
	public static String getUserMessages(HashMap map,int mtype,int wfType,String colName,String errorMsg,boolean hasNext)
	{
		List printLogExprList = (List)map.get("PRINT_LOG_EXPR");
		List msgList = new ArrayList();
		int count=0;
		HashMap userMsgMap= null;
		HashMap msgMap = null;
		// Filtering runs outside the try, so a missing PRINT_LOG_EXPR list, an entry without key 0
		// or a null TASK_TYPE throws to the caller instead of yielding an empty string.
		for(int i=0;i<printLogExprList.size();i++)
		{
			userMsgMap = (HashMap)printLogExprList.get(i) ; 			 
			msgMap =(HashMap) userMsgMap.get(new Integer(0));
			Integer msgtype=(Integer)msgMap.get("TASK_TYPE");
			if(msgtype.intValue()==mtype)
			{
				msgList.add( msgMap);
			}
		}
		String msg = "";
		try
		{
			// errorMsg must be non-null; a null throws inside the try and the method returns an
			// empty string.
			if(msgList.size()>0 || !(errorMsg.equals("")))
			{
				msg +="<table border = \"0\" width = \"100%\"><tbody>";
				msg +="<tr><td colspan = 2 valign=\"middle\" class = \"zoho-black-small-text\"><strong>";
				switch(wfType)
				{
					// Only wfType 10 adds a prefix; any other value leaves the header as just the
					// bracketed column name.
					case 10:
						msg +="On update - ";
						break;	
				}
				msg += "[ <i>"+colName+" </i> ]</strong></td></tr>";
				String textType = "zoho-black-small-text";
				switch(mtype)
				{
					// mtype 2 adds a log-message label row, 3 only switches the row style, and 4
					// returns the first matching text alone, dropping the header and errorMsg;
					// other values render plain rows.
					case 2:
					{
						msg +="<tr><td colspan = 2 valign=\"middle\" class = \"zoho-black-small-text\"><strong>";
						msg +=  rb.getString("zc.formlive.logmessage")+" :</strong></td></tr>";
						break;
					}
					case 3:
					{
						textType = "zoho-statustext";
						break;
					}
					case 4:
					{
						// With no matching entries, which can only happen here when errorMsg is
						// non-empty, mtype 4 falls through to the normal layout that shows
						// errorMsg.
						if(msgList.isEmpty())
						{
							break;
						}
						msgMap = (HashMap)msgList.get(count++);
						msg = ""+msgMap.get("EXPRESSION_DATA");
						return msg;
					}
				}
				while(count <msgList.size())
				{
					msg +=  "<tr><td width = \"8\"></td><td valign=\"middle\" class = \""+textType+"\" >";
					msgMap = (HashMap)msgList.get(count++);
					// Only types 2 and 3 are HTML-encoded; other types, and errorMsg below, are
					// inserted as given.
					if(mtype != 2 && mtype != 3) {
						msg +=  msgMap.get("EXPRESSION_DATA");
					}
					else {
						msg +=  IAMEncoder.encodeHTML(""+msgMap.get("EXPRESSION_DATA"));
					}
					msg +=  "</td></tr>";	
				}
				if(!(errorMsg.equals("")))
				{
					msg +=  "<tr><td colspan = 2 ><table border = 0 ><tbody><tr><td>";
					msg +=  errorMsg;
					msg +=  "</td></tr></tbody></table></td></tr>";
				}
				// The dotted separator row visually splits consecutive column blocks.
				if(hasNext)
				{
					msg += "<tr align=\"left\"  width=\"100%\"><td colspan = 2 height=\"1px\" valign=\"center\" align=\"left\"  style=\"background-image: url(/appcreator/images/app/dot.gif);background-repeat: repeat-x;\"><img src=\"/appcreator/images/spacer.gif\" width=\"9\" height=\"4\"></td></tr>";
				}
				msg +=  "</td></tr></tbody></table>";
			}
		}
		catch(Exception e)
		{
	    	LOGGER.log(Level.SEVERE,"Exception",e);
			msg = "";
		}
		return msg;
	}
	
	/**
	 * Map form of the column block. HeaderMsg holds the optional On update prefix, the column name
	 * and, for mtype 2, the log label after two line breaks. UserMsgs is a JSONArray of the
	 * matching texts after AppCreatorUtil.replaceAmpersand. errorMsg only decides whether anything
	 * is built.
	 */
	public static HashMap getUserMsgsMap(HashMap map,int mtype,int wfType,String colName,String errorMsg,boolean hasNext)
	{
		List printLogExprList = (List)map.get("PRINT_LOG_EXPR");
		List msgList = new ArrayList();
		int count=0;
		HashMap userMsgMap= new HashMap();
		HashMap msgMap = null;
		for(int i=0;i<printLogExprList.size();i++)
		{
			 msgMap = (HashMap)printLogExprList.get(i) ; 			 
			 msgMap =(HashMap) msgMap.get(new Integer(0));
			Integer msgtype=(Integer)msgMap.get("TASK_TYPE");

			if(msgtype.intValue()==mtype)
			{
				msgList.add( msgMap);
			}
		}
		String headerMsg = "";
		JSONArray userMsgsList = new JSONArray();
		try
		{
			if(msgList.size()>0 || !(errorMsg.equals("")))
			{
				switch(wfType)
				{
					case 10:
						headerMsg +="On update - ";
						break;	
				}
				headerMsg +=  colName;
				switch(mtype)
				{
					case 2:
					{
						headerMsg +=  "<br><br>"+rb.getString("zc.formlive.logmessage");
						break;
					}
					// mtype 4 returns at once, with the first text under the key UserMsg rather
					// than UserMsgs and with no HeaderMsg. If nothing matched but errorMsg is
					// non-empty, get(0) throws and the catch leaves UserMsgs holding one empty
					// string.
					case 4:
					{
						msgMap = (HashMap)msgList.get(count++);
						String userMsg = ""+msgMap.get("EXPRESSION_DATA");
						userMsg = AppCreatorUtil.replaceAmpersand(userMsg);
						userMsgsList.put(userMsg);
						userMsgMap.put("UserMsg", userMsgsList);
						return userMsgMap;
					}
				}
				userMsgMap.put("HeaderMsg", headerMsg);
				while(count <msgList.size())
				{
					 	msgMap = (HashMap)msgList.get(count++);
					 	String userMsg = ""+msgMap.get("EXPRESSION_DATA");
					 	userMsg = AppCreatorUtil.replaceAmpersand(userMsg);
						userMsgsList.put(userMsg);
				}
			}
		}
		catch(Exception e)
		{
	    	LOGGER.log(Level.SEVERE,"Exception",e);
        	// After a failure, an empty string is appended so callers still receive a UserMsgs
        	// key; texts collected before the failure stay ahead of it.
        	userMsgsList.put("");
		}
		// UserMsgs is omitted when no texts were collected, for example when nothing matched and
		// errorMsg was empty.
		if(userMsgsList.length() > 0) {
			userMsgMap.put("UserMsgs", userMsgsList);
		}
		return userMsgMap;
	}
	
	/**
	 * Database counterpart of the map-based column renderer. It joins Print_Log to Print_Log_Expr
	 * on PRINT_ID and to Print_Task on TASK_TEMPLATE_ID, then filters on WORKFLOW_INSTANCE_ID and
	 * on Print_Task TYPE as mtype, so no in-memory type check is needed. Any exception is logged
	 * and gives an empty string.
	 */
	public static String getUserMessages(Long wfInstanceID,int mtype,int wfType,String colName , String errorMsg , boolean hasNext)
	{
		SelectQuery sq;
		Table tb = new Table("Print_Log");
		sq= new SelectQueryImpl(tb);
		Join j0 = new Join("Print_Log","Print_Log_Expr",new String[] {"PRINT_ID"},new String[] {"PRINT_ID"},2);
		Join j1 = new Join("Print_Log","Print_Task",new String[] {"TASK_TEMPLATE_ID"},new String[] {"TASK_TEMPLATE_ID"},2);
		sq.addSelectColumn(new Column("Print_Log","*"));
		sq.addSelectColumn(new Column("Print_Log_Expr","*"));
		sq.addSelectColumn(new Column("Print_Task","*"));
		sq.addJoin(j0);
		sq.addJoin(j1);
		String msg = "";
		Criteria cr = new Criteria(new Column("Print_Log","WORKFLOW_INSTANCE_ID"),wfInstanceID,0);
		cr = cr.and(new Criteria(new Column("Print_Task","TYPE"), Integer.valueOf(mtype), 0));
		sq.setCriteria(cr);
		DataObject dataObject ;
		try
		{
			dataObject = AppCreatorUtil.getPersistence().get(sq);
			// The iterator is read only once. EXPRESSION_DATA comes back as a ByteArrayInputStream
			// and is decoded with AppScriptUtil.byteToStringUTFSupport.
			Iterator<Row> msgList = dataObject.getRows("Print_Log_Expr");
			if(msgList.hasNext() || !(errorMsg.equals("")))
			{
                		msg +="<table border = \"0\" width = \"100%\"><tbody>";
				msg +="<tr><td colspan = 2 valign=\"middle\" class = \"zoho-black-small-text\"><strong>";
				switch(wfType)
				{
					case 10:
						msg +="On update - ";
						break;	
				}
				msg +=  "[ <i>"+colName+" </i> ]</strong></td></tr>";
				// Unlike the map version, the type-specific label and rows are skipped entirely
				// when only errorMsg is present, so mtype 4 never calls next() on an empty
				// iterator.
				if(msgList.hasNext())
				{
					String textType = "zoho-black-small-text";
					switch(mtype)
					{
						case 2:
						{
							msg +="<tr><td colspan = 2 valign=\"middle\" class = \"zoho-black-small-text\"><strong>";
							msg +=  rb.getString("zc.formlive.logmessage")+" :</strong></td></tr>";
							break;
						}
						case 3:
						{
							textType = "zoho-statustext";
							break;
						}
						case 4:
						{
							Row r = msgList.next();
							ByteArrayInputStream bStr = (ByteArrayInputStream)r.get("EXPRESSION_DATA");
							msg = AppScriptUtil.byteToStringUTFSupport(bStr);
							return msg;
						}
					}
					while(msgList.hasNext())
					{
						msg +=  "<tr><td width = \"8\"></td><td valign=\"middle\" class = \""+textType+"\" >";
						Row r = msgList.next();
						ByteArrayInputStream bStr = (ByteArrayInputStream)r.get("EXPRESSION_DATA");
						if(mtype != 2 && mtype != 3) {
							msg +=  AppScriptUtil.byteToStringUTFSupport(bStr);
						}
						else {
							msg +=  IAMEncoder.encodeHTML(AppScriptUtil.byteToStringUTFSupport(bStr));
						}
						msg +=  "</td></tr>";	
					}
				}
				if(!(errorMsg.equals("")))
				{
					msg +=  "<tr><td colspan = 2 ><table border = 0 ><tbody><tr><td>";
					msg +=  errorMsg;
					msg +=  "</td></tr></tbody></table></td></tr>";
				}
				if(hasNext)
				{
					msg += "<tr align=\"left\"  width=\"100%\"><td colspan = 2 height=\"1px\" valign=\"center\" align=\"left\"  style=\"background-image: url(/appcreator/images/app/dot.gif);background-repeat: repeat-x;\"><img src=\"/appcreator/images/spacer.gif\" width=\"9\" height=\"4\"></td></tr>";
				}
	            		msg +=  "</td></tr></tbody></table>";
			}
		}
		catch(Exception e)
		{
	    	LOGGER.log(Level.SEVERE,"Exception",e);
			msg = "";
		}
		return msg;
	}
	
	/**
	 * Collects the EXPRESSION_DATA strings of type mtype from every PRINT_LOG_EXPR entry into a
	 * map keyed by position inside the entry. Only keys 0 through size minus one are probed, with
	 * int j boxed to Integer, so an entry with keys 0 and 2 is read at 0 and 1 only. Entries
	 * sharing a position overwrite each other: two entries matching at 0 leave the second one's
	 * text.
	 */
	public  static HashMap getUserSuccessMessage(HashMap map,int mtype)
	{
		List printLogExprList = (List)map.get("PRINT_LOG_EXPR");
		HashMap msgMap = new HashMap();
		HashMap successMap = new HashMap();
		HashMap succMsgMap = new HashMap();
		String msg = "";
		for(int i=0;i<printLogExprList.size();i++)
		{
			 msgMap = (HashMap)printLogExprList.get(i) ; 	
			 for(int j=0;j<msgMap.size();j++ )
			 {
				 successMap = (HashMap)msgMap.get(j);
				 if(successMap != null)
				 {
					Integer msgtype = (Integer)successMap.get("TASK_TYPE");
					if(msgtype.intValue()==mtype)
					{
						// The cast needs EXPRESSION_DATA to be a String or null, whereas the other
						// map readers convert it by string concatenation.
						msg = (String)successMap.get("EXPRESSION_DATA");
						succMsgMap.put(new Integer(j), msg);
					}
				 }
			}
		}		 			 
		return succMsgMap;
	}

	/**
	 * Form-level renderer with no column header and no errorMsg: builds a full-width table of the
	 * matching texts only when at least one entry of type mtype exists, and otherwise returns an
	 * empty string.
	 */
	public static String getUserMessages(HashMap map,int mtype,int wfType)
	{
		List printLogExprList = (List)map.get("PRINT_LOG_EXPR");
		List msgList = new ArrayList();
		int count=0;
		HashMap msgMap = new HashMap();
		HashMap userMsgMap = new HashMap();
		for(int i=0;i<printLogExprList.size();i++)
		{
			 msgMap = (HashMap)printLogExprList.get(i) ; 			 
			 userMsgMap=(HashMap)msgMap.get(new Integer(0));
			 Integer msgtype=(Integer)userMsgMap.get("TASK_TYPE");
			 if(msgtype.intValue()==mtype)
			 {
				 msgList.add(userMsgMap);
			 }
		}
		StringBuffer msg = new StringBuffer("");
		try
		{
			if(msgList.size()>0)
			{
				msg.append("<table style='width:100%;' elname='errortable' border ='0' cellpadding='0' cellspacing='0'><tbody>");
				String textType = "zoho-black-small-text";
				switch(mtype)
				{
					case 2:
					{
						msg.append("<tr><td valign=\"middle\" class = \"zoho-black-small-text\"><strong>");
						// wfType picks the label: 0 gives the plain log label; 1, 12 and 15 give
						// on-validate; 2, 13 and 16 give on-success; 51 gives on-click; any other
						// value leaves only the colon.
						switch(wfType)
						{
							case 0:
								msg.append(rb.getString("zc.formlive.logmessage"));
								break;	
							case 1:
								msg.append(rb.getString("zc.formlive.onvalidatelogmessage"));
								break;	
							case 2:
								msg.append(rb.getString("zc.formlive.onsuccesslogmessage"));
								break;
							case 12:	
								msg.append(rb.getString("zc.formlive.onvalidatelogmessage"));
								break;
							case 13:	
								msg.append(rb.getString("zc.formlive.onsuccesslogmessage"));
								break;	
							case 15:	
								msg.append(rb.getString("zc.formlive.onvalidatelogmessage"));
								break;	
							case 16:	
								msg.append(rb.getString("zc.formlive.onsuccesslogmessage"));
								break;	
							case 51:	
								msg.append(rb.getString("zc.formlive.onclicklogmessage"));
								break;	
							default:
								break;	
						}
						msg.append(":</strong></td></tr>");
						break;
					}
					case 3:
					{
						textType = "zoho-statustext";
						break;
					}
					case 4:
					{
						msgMap = (HashMap)msgList.get(count++);
						msg.append(""+msgMap.get("EXPRESSION_DATA"));
						// mtype 4 returns the first text with no table; feature 201 decides
						// whether that text is HTML-encoded first.
						if(FeatureUtil.isFeatureEnabled(201)){
							return IAMEncoder.encodeHTML(msg.toString());
						}
						return msg.toString();
					}
				}
				while(count <msgList.size())
				{
					// The pre-line style keeps line breaks in the message text visible.
					msg.append("<tr><td valign=\"middle\" class = \""+textType+"\" style=\"white-space: pre-line\">");
                    msgMap = (HashMap)msgList.get(count++);
                    if(mtype != 2 && mtype != 3) {
	                    	msg.append(""+msgMap.get("EXPRESSION_DATA"));
                    }
                    else {
                           msg.append(IAMEncoder.encodeHTML(""+msgMap.get("EXPRESSION_DATA")));
                    }
					msg.append("</td></tr>");	
                }
				msg.append("</tbody></table>");
			}
		}
		catch(Exception e)
		{
	    	LOGGER.log(Level.SEVERE,"Exception",e);
			msg = new StringBuffer("");
		}
		return msg.toString();
	}
	
	/**
	 * Map form of the form-level renderer. HeaderMsg is set only for mtype 2 with matches, using
	 * the same wfType labels as getHeaderMsg but without its Log Messages default. UserMsgs lists
	 * every matching text after ampersand replacement, mtype 4 included.
	 */
	public static HashMap getUserMsgsMap(HashMap map,int mtype,int wfType)
	{
		HashMap userMsgMap = new HashMap();
		List printLogExprList = (List)map.get("PRINT_LOG_EXPR");
		List msgList = new ArrayList();
		int count=0;
		HashMap msgMap = null;
		for(int i=0;i<printLogExprList.size();i++)
		{
			 msgMap = (HashMap)printLogExprList.get(i) ; 			 
			 msgMap =(HashMap) msgMap.get(new Integer(0));
			Integer msgtype=(Integer)msgMap.get("TASK_TYPE");

			if(msgtype.intValue()==mtype)
			{
				msgList.add( msgMap);
			}
		}
		String headerMsg = "";
		JSONArray userMsgsList = new JSONArray();
		try
		{
			if(msgList.size()>0 && 2 == mtype)
			{
				switch(wfType){
					case 0:
					headerMsg = (rb.getString("zc.formlive.logmessage"));
						break;	
					case 1:
					headerMsg = (rb.getString("zc.formlive.onvalidatelogmessage"));
						break;	
					case 2:
					headerMsg = (rb.getString("zc.formlive.onsuccesslogmessage"));
						break;
					case 12:
					headerMsg = (rb.getString("zc.formlive.onvalidatelogmessage"));
						break;
					case 13:	
					headerMsg = (rb.getString("zc.formlive.onsuccesslogmessage"));
						break;	
					case 15:	
					headerMsg = (rb.getString("zc.formlive.onvalidatelogmessage"));
						break;	
					case 16:	
					headerMsg = (rb.getString("zc.formlive.onsuccesslogmessage"));
						break;	
					case 51:	
					headerMsg = (rb.getString("zc.formlive.onclicklogmessage"));
						break;	
					default:
						break;	
				}
				userMsgMap.put("HeaderMsg", headerMsg);
			}
			while(count <msgList.size())
			{
				 	msgMap = (HashMap)msgList.get(count++);
				 	String userMsg = ""+msgMap.get("EXPRESSION_DATA");
					userMsg = AppCreatorUtil.replaceAmpersand(userMsg);
					userMsgsList.put(userMsg);
			}
		}
		catch(Exception e)
		{
	    	LOGGER.log(Level.SEVERE,"Exception",e);
        	userMsgsList.put("");
		}
		if(userMsgsList.length() > 0) {
			userMsgMap.put("UserMsgs", userMsgsList);
		}
		return userMsgMap;
	}
	
	/**
	 * Database counterpart of the form-level renderer, using the same Print_Log join and filter as
	 * the column version; for mtype 4 it returns the first decoded text with no feature check or
	 * encoding.
	 */
	public static String getUserMessages(Long wfInstanceID,int mtype,int wfType)
	{
		SelectQuery sq;
		Table tb = new Table("Print_Log");
		sq= new SelectQueryImpl(tb);
		Join j0 = new Join("Print_Log","Print_Log_Expr",new String[] {"PRINT_ID"},new String[] {"PRINT_ID"},2);
		Join j1 = new Join("Print_Log","Print_Task",new String[] {"TASK_TEMPLATE_ID"},new String[] {"TASK_TEMPLATE_ID"},2);
		sq.addSelectColumn(new Column("Print_Log","*"));
		sq.addSelectColumn(new Column("Print_Log_Expr","*"));
		sq.addSelectColumn(new Column("Print_Task","*"));
		sq.addJoin(j0);
		sq.addJoin(j1);
		String msg = "";
		Criteria cr = new Criteria(new Column("Print_Log","WORKFLOW_INSTANCE_ID"),wfInstanceID,0);
		cr=cr.and(new Criteria(new Column("Print_Task","TYPE"),Integer.valueOf(mtype),0));
		sq.setCriteria(cr);
		DataObject dataObject =null;
		try
		{
			dataObject = AppCreatorUtil.getPersistence().get(sq);
			Iterator<Row> msgList = dataObject.getRows("Print_Log_Expr");
			if(msgList.hasNext())
			{
				msg +="<table style='width:100%;' elname='errortable' border ='0' cellpadding='0' cellspacing='0'><tbody>";
				String textType = "zoho-black-small-text";
				switch(mtype)
				{
					case 2:
					{
						msg +="<tr><td valign=\"middle\" class = \"zoho-black-small-text\"><strong>";
						switch(wfType)
						{
							case 0:
								msg +=  rb.getString("zc.formlive.logmessage");
								break;	
							case 1:
								msg +=  rb.getString("zc.formlive.onvalidatelogmessage");
								break;	
							case 2:
								msg +=  rb.getString("zc.formlive.onsuccesslogmessage");
								break;
							case 12:	
								msg +=  rb.getString("zc.formlive.onvalidatelogmessage");
								break;
							case 13:	
								msg +=  rb.getString("zc.formlive.onsuccesslogmessage");
								break;	
							case 15:	
								msg +=  rb.getString("zc.formlive.onvalidatelogmessage");
								break;	
							case 16:	
								msg +=  rb.getString("zc.formlive.onsuccesslogmessage");
								break;	
							case 51:	
								msg +=  rb.getString("zc.formlive.onclicklogmessage");
								break;	
							default:
								break;	
						}
						msg +=  ":</strong></td></tr>";
						break;
					}
					case 3:
					{
						textType = "zoho-statustext";
						break;
					}
					case 4:
					{
						Row r = msgList.next();
						ByteArrayInputStream bStr = (ByteArrayInputStream)r.get("EXPRESSION_DATA");
						msg = AppScriptUtil.byteToStringUTFSupport(bStr);
						return msg;
					}
				}
				while(msgList.hasNext())
				{
					msg +=  "<tr><td valign=\"middle\" class = \""+textType+"\" >";
					Row r = msgList.next();
					ByteArrayInputStream bStr = (ByteArrayInputStream)r.get("EXPRESSION_DATA");
					if(mtype != 2 && mtype != 3) {
						msg +=  AppScriptUtil.byteToStringUTFSupport(bStr);
					}
					else {
						msg +=  IAMEncoder.encodeHTML(AppScriptUtil.byteToStringUTFSupport(bStr));
					}
					msg +=  "</td></tr>";	
				}
				msg +=  "</tbody></table>";
			}
		}
		catch(Exception e)
		{
	    	LOGGER.log(Level.SEVERE,"Exception",e);
			msg = "";
		}
		return msg;
	}
	/**
	 * Fills numbered placeholders from the list in index order: Field {0} must be below {1} with
	 * Age and 100 gives Field Age must be below 100. Every occurrence is replaced, null entries
	 * become empty text, and placeholders past the list size stay as written. A replacement
	 * containing {1} is itself substituted on the next pass.
	 */
	public static String findAndReplace(String key,List replace) 
	{
		String str =key; 
		int occurence = replace.size(); 
		for(int i=0;i<occurence;i++) 
		{
			String replaceStr= "{"+i+"}";
        	String toreplace = (String)replace.get(i) != null ? (String)replace.get(i) : "";
			str = str.replace(replaceStr, toreplace);
		}
		return str;
	}
	/**
	 * Returns the buffer's current contents as a string.
	 */
	public static String getUserMessages(StringBuffer buff,String type,String actType)
	{
		String msg="";
		String textType = "zoho-black-small-text";
		msg = buff.toString();
		return msg;
	}

	/**
	 * Maps wfType to a localized log header using the same grouping as the renderers above;
	 * unlisted values, such as 10, return the fixed text Log Messages.
	 */
	public static String getHeaderMsg(int wfType)
	{
		String headerMsg="Log Messages";
				switch(wfType)
				{
					case 0:
					headerMsg =(rb.getString("zc.formlive.logmessage"));
						break;	
					case 1:
					headerMsg =(rb.getString("zc.formlive.onvalidatelogmessage"));
						break;	
					case 2:
					headerMsg =(rb.getString("zc.formlive.onsuccesslogmessage"));
						break;
					case 12:
					headerMsg =(rb.getString("zc.formlive.onvalidatelogmessage"));
						break;
					case 13:	
					headerMsg =(rb.getString("zc.formlive.onsuccesslogmessage"));
						break;	
					case 15:	
					headerMsg =(rb.getString("zc.formlive.onvalidatelogmessage"));
						break;	
					case 16:	
					headerMsg =(rb.getString("zc.formlive.onsuccesslogmessage"));
						break;	
					case 51:	
					headerMsg =(rb.getString("zc.formlive.onclicklogmessage"));
						break;	
					default:
						break;	
				}
				return headerMsg;
	}
}
