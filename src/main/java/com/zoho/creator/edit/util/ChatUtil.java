/*
 * Wraps the remote live-chat service's HTTP API for one application: creating its chat portal,
 * managing agents and departments, setting embed options, and building embed scripts. Each remote
 * call builds a URL on the configured service base, appends the current ticket and a SecurityUtil
 * signature, sends a POST with a 5000 ms connect timeout, and reads the reply as text. Agent
 * membership is mirrored in the Cassandra table livedesk_agents, keyed by the sharedBy scope
 * parsed as a long, the application id and an email. createPortal, addPortalUser and
 * changeAgentStatus write that table, deletePortalUser removes rows from it, and isChatAgent and
 * isAgentTabVisible read it. Screen names are normalized by validateScreenName and
 * isScreenNameAvailable before the portal exists; later calls put the stored screen name into the
 * URL path.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.site24x7.cassandra.query.Consistency;
import com.site24x7.cassandra.query.DeleteQuery;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.framework.cassandra.CassandraResultSet;
import com.site24x7.framework.cassandra.QueryWrapper;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Chat_Settings;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatUtil
{
	private static Logger logger = Logger.getLogger(ChatUtil.class.getName());

	/**
	 * Converts the value with String.valueOf, so null becomes the text "null", then URL-encodes it
	 * as UTF-8; for example "a b&c" becomes "a+b%26c".
	 */
	private static String encodeParam(Object value) throws UnsupportedEncodingException
	{
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Creates the remote chat portal for an application and records the logged-in user as its
	 * Administrator agent. It returns an unsaved Chat_Settings row built from the service reply,
	 * so the caller must persist it. An HttpClientException is logged and rethrown before any
	 * agent row is written.
	 */
	public static Row createPortal(String appLinkName, String sharedBy, HttpServletRequest request) throws Exception
	{
		// The character class removes every '-', '+', '.', '^', ':' and ',' from the link name, so
		// "my-app.v2" becomes "myappv2".
		String screenName = appLinkName.replaceAll("[-+.^:,]", "");
		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";
		
		// Validation runs before the availability check, so the name that is checked remotely is
		// already trimmed or padded to the lengths the portal accepts.
		screenName = validateScreenName(screenName);

		screenName = isScreenNameAvailable(screenName, sharedBy);

		// The same normalized name is sent as screen name, portal name and company, and
		// autounique=true is passed as well.
		String Url = livedeskUrl + "addscreen.api?screenname=" + encodeParam(screenName) + "&portalname=" + encodeParam(screenName) + "&service=ZCreator&autounique=true&company=" + encodeParam(screenName) + "&ticket=" + IAMUtil.getCurrentTicket() + "&iscsignature="+SecurityUtil.sign();

		HttpClientFactory httpClient = null;
		HttpClientResponse httpResp = null;
		StringBuilder strBuilder = new StringBuilder();
		InputStream inputStream = null;

		try
		{
			httpClient = HttpClientFactory.getInstance(Url, HttpClientFactory.HttpMethod.POST);
			Map<String,String> requestHeader = new HashMap<String, String>();
			// The remote service receives a signature of the caller's IP that is built from the
			// current servlet request, so this method needs a live request.
			requestHeader.put("Z-SIGNED_REMOTE_USER_IP",IAMUtil.generateRemoteUserIPSignature(request));
			httpClient.setHeaders(requestHeader);
			httpClient.setConnectionTimeOut(5000);
			httpResp = httpClient.execute();

			inputStream = httpResp.getResponseStream();
			String line = "";
			// Lines are joined with "\n" only so the whole reply can be parsed as one JSON text
			// afterwards.
			BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			while ((line = r1.readLine()) != null)
			{
				strBuilder.append(line).append("\n");
			}

		}
		catch (HttpClientException hce)
		{
			// Only HttpClientException is caught here; it is logged and rethrown, so no agent row
			// is written for a failed request.
			logger.log(Level.SEVERE,hce.getMessage(),hce);
			throw hce;
		}
		finally
		{
			if (inputStream != null)
			{
				inputStream.close();
			}
			if (httpResp != null)
			{
				httpResp.close();
			}
		}

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);

		String loginUserEmail = AppCreatorUtil.getLoginUserEmail();

		// The agent row is written before the reply is parsed, so a reply without RESPONSE,
		// embedid or screenname still leaves this Administrator row stored.
		InsertQuery cqlinsert = new InsertQuery("zcreator_r2", "livedesk_agents");
		String[] columnname =
		{"scopeid", "application_id", "email_id", "agent_role", "status"};
		Object[] valueObject =
		{Long.parseLong(sharedBy), app.getApplicationId(), loginUserEmail, "Administrator", true};
		cqlinsert.setNames(columnname);
		cqlinsert.setConsistency(Consistency.LOCAL_ONE);
		cqlinsert.setValues(valueObject);
		QueryWrapper queryWraper = new QueryWrapper("zcreator_r2");
		queryWraper.execute(cqlinsert);

		JSONObject jsonobj = new JSONObject(strBuilder.toString());
		// RESPONSE is read as a string and parsed again, which handles both a nested object and an
		// object sent as JSON text.
		JSONObject jsonobj2 = new JSONObject(jsonobj.get("RESPONSE").toString());
		
		Row row = new Row("Chat_Settings");
		
		row.set("APPLICATION_ID", app.getApplicationId());
		row.set("EMBED_ID", jsonobj2.get("embedid").toString());
		// The screen name comes from the service reply, not from the local value that was sent.
		row.set("SCREENNAME", jsonobj2.get("screenname").toString());
		
		return row;
	}

	/**
	 * Asks the service whether a name is free and, if it is taken, retries with a numeric suffix
	 * added to the original name. It makes at most 49 checks and returns the last name it
	 * produced.
	 */
	public static String isScreenNameAvailable(String screenName, String sharedBy)
	{
		String orgScreenName = screenName;

		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";
		
		// Trace: "acmeapp" is checked and reported taken, so the next name is "acmeapp1"; if that
		// check returns status "true" the loop breaks and "acmeapp1" is returned. If all 49 checks
		// say taken, the result is the original name followed by 49.
		for (int suffix = 1; suffix < 50; suffix++)
		{
			HttpClientFactory httpClient = null;
			HttpClientResponse httpResp = null;

			try
			{

				String Url = livedeskUrl + "checkscreenname.api?screenname=" + encodeParam(screenName) + "&service=ZCreator&opruser=" + encodeParam(sharedBy) + "&ticket=" + IAMUtil.getCurrentTicket()+"&iscsignature="+SecurityUtil.sign();
				httpClient = HttpClientFactory.getInstance(Url, HttpClientFactory.HttpMethod.POST);
				httpClient.setConnectionTimeOut(5000);

				httpResp = httpClient.execute();

				String response = httpResp.getResponse();

				JSONObject jsonobj = new JSONObject(response);
				JSONObject jsonobj2 = new JSONObject(jsonobj.get("RESPONSE").toString());

				// The status is compared as text, so a boolean true and the string "true" are both
				// accepted.
				if("true".equals(jsonobj2.get("status").toString()))
				{
				break;					
				}
			}
			catch (HttpClientException hce)
			{
				// A transport failure is logged and treated like a taken name: the loop moves on
				// to the next suffix.
				logger.log(Level.SEVERE,hce.getMessage(), hce);
			}
			catch (Exception e)
			{
				// Any other failure, such as an unparsable reply, ends the search and returns the
				// name that was being checked.
				logger.log(Level.SEVERE, e.getMessage(), e);
				break;
			}
			screenName = orgScreenName + suffix;
		}
		return screenName;
	}

	/**
	 * Adds an agent, given as a ZUID, to the portal's default department with the given role, then
	 * stores the agent in livedesk_agents. A "400" STATUS in the reply aborts with "Agent Limit
	 * Reached" before anything is stored.
	 */
	public static void addPortalUser(String screenName, String agentZuid, String role, String sharedBy, String appLinkName) throws Exception
	{

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);

		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";

		String defaultDeptName = screenName;
		// The default department name is the screen name without a leading "support." (8
		// characters), so "support.acme" gives the department "acme".
		if(screenName.startsWith("support."))
		{
			defaultDeptName = screenName.substring(8);
		}
		
		// The encoded department name is wrapped in literal square brackets, so the dept parameter
		// reads as a one-item list.
		String Url = livedeskUrl + encodeParam(screenName) + "/adduser.api?uname=" + encodeParam(agentZuid) + "&dept=[" + encodeParam(defaultDeptName) + "]&role=" + encodeParam(role) + "&ticket=" + IAMUtil.getCurrentTicket()+"&iscsignature="+SecurityUtil.sign();

		StringBuilder strBuilder = new StringBuilder();

		URL url = new URL(Url);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setConnectTimeout(5000);

		InputStream inputStream = con.getInputStream();

		String line = "";
		try
		{
			BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			while ((line = r1.readLine()) != null)
			{
				strBuilder.append(line).append("\n");
			}
		}
		finally
		{
			inputStream.close();
		}

		JSONObject responseJson = new JSONObject(strBuilder.toString());
		// STATUS is cast to String, so the reply must carry STATUS as a string; a missing key
		// makes org.json throw, and the agent is not stored.
		String statusCode = (String) responseJson.get("STATUS");

		if(statusCode != null && statusCode.equals("400"))
		{
			throw new Exception("Agent Limit Reached");
		}
		// The email is looked up from the ZUID because livedesk_agents stores agents by email, not
		// by ZUID.
		String emailid = ZCAccountUsers.getInstance().getEmailFromZuid(Long.parseLong(agentZuid)); 
		
		Long appid = app.getApplicationId();
		Long sharedby = Long.parseLong(sharedBy);

		InsertQuery cqlinsert = new InsertQuery("zcreator_r2", "livedesk_agents");
		String[] columnname =
		{"scopeid", "application_id", "email_id", "agent_role", "status"};
		Object[] valueObject =
		{sharedby, appid, emailid, role, true};
		cqlinsert.setNames(columnname);
		cqlinsert.setConsistency(Consistency.LOCAL_ONE);
		cqlinsert.setValues(valueObject);
		QueryWrapper queryWraper = new QueryWrapper("zcreator_r2");
		queryWraper.execute(cqlinsert);
	}

	/**
	 * Switches an agent on or off at the service by lsuid and then updates the stored status for
	 * that agent's email. The reply is read in full but never inspected, so the stored status is
	 * written whatever the service answered.
	 */
	public static void changeAgentStatus(String appLinkName, String sharedBy, String screenName, Long lsuid, String agentstatus, String agentEmailId) throws Exception
	{

		Boolean status = false;
		// Only the exact string "Active" enables the agent; null, "active" or any other text
		// disables it.
		if("Active".equals(agentstatus))
		{
			status = true;
		}
		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";

		// The status appears as "true" or "false", and lsuid is added unencoded, so a null lsuid
		// is sent as the text "null".
		String Url = livedeskUrl + encodeParam(screenName) + "/upuserstatus.api?status=" + status + "&lsuid=" + lsuid + "&ticket=" + IAMUtil.getCurrentTicket()+"&iscsignature="+SecurityUtil.sign();

		StringBuilder strBuilder = new StringBuilder();

		URL url = new URL(Url);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setConnectTimeout(5000);

		InputStream inputStream = con.getInputStream();

		String line = "";
		try
		{
			BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			while ((line = r1.readLine()) != null)
			{
				strBuilder.append(line).append("\n");
			}
		}
		finally
		{
			inputStream.close();
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);

		
		// agent_role is not among the columns written, so this insert sets only the status for the
		// scope, application and email.
		InsertQuery cqlinsert = new InsertQuery("zcreator_r2", "livedesk_agents");
		String[] columnname =
		{"scopeid", "application_id", "email_id", "status"};
		Object[] valueObject =
		{Long.parseLong(sharedBy), app.getApplicationId(), agentEmailId, status};
		cqlinsert.setNames(columnname);
		cqlinsert.setConsistency(Consistency.LOCAL_ONE);
		cqlinsert.setValues(valueObject);
		QueryWrapper queryWraper = new QueryWrapper("zcreator_r2");
		queryWraper.execute(cqlinsert);
	}

	/**
	 * Every exception is logged and rethrown to the caller. The remote delete runs first, so a
	 * later Cassandra failure leaves the local row in place.
	 */
	public static void deletePortalUser(String screenName, String agentZuid, String sharedBy, String appLinkName) throws Exception
	{
		try
		{

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);

			String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";

			String Url = livedeskUrl + encodeParam(screenName) + "/deleteuser.api?uname=" + encodeParam(agentZuid) + "&ticket=" + IAMUtil.getCurrentTicket()+"&iscsignature="+SecurityUtil.sign();

			StringBuilder strBuilder = new StringBuilder();

			URL url = new URL(Url);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setConnectTimeout(5000);

			InputStream inputStream = con.getInputStream();

			String line = "";
			try
			{
				BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				while ((line = r1.readLine()) != null)
				{
					strBuilder.append(line).append("\n");
				}
			}
			finally
			{
				inputStream.close();
			}

			String emailid = ZCAccountUsers.getInstance().getEmailFromZuid(Long.parseLong(agentZuid));
			Long application_id = app.getApplicationId();

			// The three conditions match the columns written by the insert methods, so only the
			// row for this scope, application and agent email is removed.
			DeleteQuery cqldelete = new DeleteQuery("zcreator_r2", "livedesk_agents");
			cqldelete.addCondition("scopeid", Long.parseLong(sharedBy), SelectQuery.ComparisonConstants.EQUAL_TO);
			cqldelete.addCondition("application_id", application_id, SelectQuery.ComparisonConstants.EQUAL_TO);
			cqldelete.addCondition("email_id", emailid, SelectQuery.ComparisonConstants.EQUAL_TO);

			QueryWrapper queryWraper = new QueryWrapper("zcreator_r2");
			queryWraper.execute(cqldelete);

		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Creates a department on the portal and discards the reply, so a rejection by the service
	 * does not surface here. departmentName is sent as both department and dname.
	 */
	public static void createDepartment(String screenName, String departmentName, Boolean isPublic, String description, String sharedBy) throws Exception
	{
		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";
		// The description is encoded here and then appended directly; isPublic is appended as
		// "true", "false" or "null".
		description = URLEncoder.encode(description, "UTF-8");

		String Url = livedeskUrl + encodeParam(screenName) + "/adddepartment.api?department=" + encodeParam(departmentName) + "&ispublic=" + isPublic + "&dname=" + encodeParam(departmentName) + "&desc=" + description + "&uname=" + encodeParam(sharedBy) + "&ticket=" + IAMUtil.getCurrentTicket()+"&iscsignature="+SecurityUtil.sign();

		StringBuilder strBuilder = new StringBuilder();

		URL url = new URL(Url);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setConnectTimeout(5000);

		InputStream inputStream = con.getInputStream();

		String line = "";
		try
		{
			BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			while ((line = r1.readLine()) != null)
			{
				strBuilder.append(line).append("\n");
			}
		}
		finally
		{
			inputStream.close();
		}

	}

	/**
	 * Renames or updates the department currently called oldDeptName and replaces its agent list
	 * with the given agent emails, resolved to ZUIDs. As with createDepartment, the reply is read
	 * and discarded.
	 */
	public static void updateDepartment(String screenName, String departmentName, Boolean isPublic, String description, String oldDeptName, String[] agents) throws Exception
	{
		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";

		String[] agentZuids = new String[agents.length];

		// Each email causes its own MyUsers query, and each must have a matching row because its
		// ZUID is read from it; otherwise the method fails before the request is sent.
		for (int i = 0; i < agents.length; i++)
		{
			String agentId = agents[i];
			Persistence persistence = ZohoCreatorUtil.getPersistence();
			com.adventnet.ds.query.SelectQuery wsQuery = new SelectQueryImpl(new Table("MyUsers"));
			wsQuery.addSelectColumn(new Column("MyUsers", "*"));
			// The criteria filter MyUsers on EMAIL_ID equal to the agent's email; only the first
			// matching row is used.
			wsQuery.setCriteria(new Criteria(new Column("MyUsers", "EMAIL_ID"), agentId, 0));

			DataObject MYUsersDO = persistence.get(wsQuery);
			Row myUserRow = MYUsersDO.getRow("MyUsers");
			String agentZuid = myUserRow.get("ZUID").toString();
			agentZuids[i] = agentZuid;
		}

		description = URLEncoder.encode(description, "UTF-8");
		// The ZUIDs are joined with commas, encoded, and wrapped in brackets. For example, emails
		// resolving to 11 and 22 give uname=[11%2C22], and an empty agents array gives uname=[].
		// The new name is sent as both dname and name.
		String Url = livedeskUrl + encodeParam(screenName) + "/updatedepartment.api?department=" + encodeParam(oldDeptName) + "&ispublic=" + isPublic + "&uname=[" + encodeParam(String.join(",", agentZuids)) + "]" + "&dname=" + encodeParam(departmentName) + "&desc=" + description + "&name=" + encodeParam(departmentName) + "&ticket=" + IAMUtil.getCurrentTicket()+"&iscsignature="+SecurityUtil.sign();

		StringBuilder strBuilder = new StringBuilder();

		URL url = new URL(Url);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setConnectTimeout(5000);

		InputStream inputStream = con.getInputStream();

		String line = "";
		try
		{
			BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			while ((line = r1.readLine()) != null)
			{
				strBuilder.append(line).append("\n");
			}
		}
		finally
		{
			inputStream.close();
		}
	}

	/**
	 * Enables a department and passes the given zuid as its user list. The dept parameter is a
	 * JSON array holding one object with department and ulist, and the reply is discarded.
	 */
	public static void enableDepartment(String screenName, String departmentName, Long zuid) throws Exception
	{
		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";

		JSONArray json = new JSONArray();
		json.put(new JSONObject().put("department", departmentName).put("ulist", zuid));  

		// encodeParam turns the JSONArray into its JSON text before encoding it, so the service
		// receives the array as a URL-encoded JSON string.
		String Url = livedeskUrl + encodeParam(screenName) + "/enabledepartment.api?dept=" + encodeParam(json) + "&ticket=" + IAMUtil.getCurrentTicket()+"&iscsignature="+SecurityUtil.sign();

		StringBuilder strBuilder = new StringBuilder();

		URL url = new URL(Url);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setConnectTimeout(5000);

		InputStream inputStream = con.getInputStream();

		String line = "";
		try
		{
			BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			while ((line = r1.readLine()) != null)
			{
				strBuilder.append(line).append("\n");
			}
		}
		finally
		{
			inputStream.close();
		}
	}

	/**
	 * Disables a department by sending a JSON array that holds only the department name; the reply
	 * is discarded.
	 */
	public static void disableDepartment(String screenName, String departmentName, Long zuid) throws Exception
	{
		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";

		JSONArray json = new JSONArray();
		json.put(departmentName);
		String Url = livedeskUrl + encodeParam(screenName) + "/disabledepartment.api?dept=" + encodeParam(json) + "&ticket=" + IAMUtil.getCurrentTicket()+"&iscsignature="+SecurityUtil.sign();

		StringBuilder strBuilder = new StringBuilder();

		URL url = new URL(Url);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setConnectTimeout(5000);

		InputStream inputStream = con.getInputStream();

		String line = "";
		try
		{
			BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			while ((line = r1.readLine()) != null)
			{
				strBuilder.append(line).append("\n");
			}
		}
		finally
		{
			inputStream.close();
		}
	}

	/**
	 * Returns the application's stored chat screen name. If the application cannot be loaded, the
	 * failure is logged and "" is returned.
	 */
	public static String getScreenName(String appLinkName)
	{
		String screenName = "";
		try
		{

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication application = mmb.getApplication(appLinkName);

			screenName = application.getChatScreenName();

		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Application does not exists", e);
		}

		return screenName;
	}

	/**
	 * Returns the part of the screen name after its first dot, or the whole name if it has no dot.
	 * For example, "support.acme" gives "acme", and "acme" gives "acme".
	 */
	public static String getEmbedName(String appLinkName)
	{
		String embedName = "";
		try
		{
			String screenName = getScreenName(appLinkName);

			// A null screen name fails here, the exception is caught, and the method returns "".
			if(screenName.indexOf(".") != -1)
			{
				embedName = screenName.substring(screenName.indexOf(".") + 1);
			}
			else
			{
				embedName = screenName;
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Application does not exists", e);
		}
		return embedName;
	}

	/**
	 * Reports chat as enabled only when the current plan includes LIVE_DESK and the application's
	 * chat flag is set. Any failure, such as an unknown link name, yields false.
	 */
	public static Boolean isChatEnabled(String appLinkName)
	{
		Boolean isChatEnable = false;
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                        // The plan is checked first, so without LIVE_DESK the application is never
                        // loaded and the result stays false.
                        if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.LIVE_DESK)) {
                                ZCApplication app = mmb.getApplication(appLinkName);
                                isChatEnable = app.getIsChatEnable();
                        }
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Application does not exists", e);

		}
		return isChatEnable;
	}

	/**
	 * Same rule as the link-name overload, for an application already loaded; a null application
	 * is caught and yields false.
	 */
	public static Boolean isChatEnabled(ZCApplication zcApplication)
	{
		Boolean isChatEnable = false;
		try
		{
                        if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.LIVE_DESK)) {
    		            isChatEnable = zcApplication.getIsChatEnable();
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Application does not exists", e);

		}
		return isChatEnable;
	}

	

	/**
	 * Decides whether the logged-in user is an active chat agent of the application, seeding
	 * livedesk_agents from the service the first time it is asked. The result is true only if a
	 * record with the user's email has status true. Any failure yields false.
	 */
	public static Boolean isChatAgent(String sharedBy, String appLinkName)
	{
		String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
		Boolean chatTabVisible = false;
		try
		{
			Long sharedby = Long.parseLong(sharedBy);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			Long appid = app.getApplicationId();

			SelectQuery cqlselect = new SelectQuery("zcreator_r2", "livedesk_agents");
			cqlselect.addCondition("scopeid", sharedby, SelectQuery.ComparisonConstants.EQUAL_TO);
			cqlselect.addCondition("application_id", appid, SelectQuery.ComparisonConstants.EQUAL_TO);
			QueryWrapper cqlQueryWrapper = new QueryWrapper("zcreator_r2");
			CassandraResultSet cqlResult = cqlQueryWrapper.execute(cqlselect);

			// Having no stored rows for this scope and application is taken to mean the table has
			// not yet been filled; the remote agent list is copied into it once.
			if (cqlResult.getData().isEmpty())
			{				
				// The list is fetched as the logged-in user's ZUID; if the application has no
				// screen name, getAgentsList returns an empty list, nothing is inserted, and the
				// result is false.
				List agentsList = getAgentsList(getScreenName(appLinkName), AppCreatorUtil.getLoginUserZuid());
				List agentsList2 = new ArrayList();

				InsertQuery cqlinsert = new InsertQuery("zcreator_r2", "livedesk_agents");
				String[] columnname =
				{"scopeid", "application_id", "email_id", "agent_role", "status"};
				for (int agentIndex = 0; agentIndex < agentsList.size(); agentIndex++)
				{
					HashMap<String, Object> mmap = (HashMap) agentsList.get(agentIndex);
					String emailId = (String) mmap.get("email");
					Boolean status = (Boolean) mmap.get("status");
					String agentRole = (String) mmap.get("roleName");

					Object[] valueObject =
					{sharedby, appid, emailId, agentRole, status};
					// One InsertQuery object is reused and its values are replaced on each pass,
					// so each execute writes one agent. Roles are stored as getAgentsList maps
					// them, with "Agent" stored as "Associate".
					cqlinsert.setNames(columnname);
					cqlinsert.setConsistency(Consistency.LOCAL_ONE);
					cqlinsert.setValues(valueObject);
					QueryWrapper queryWraper = new QueryWrapper("zcreator_r2");
					queryWraper.execute(cqlinsert);

					// The visibility check runs while seeding, so the first call can already
					// return true without reading the table again.
					if(loginUserEmail.equals(emailId))
					{
						if(status)
						{
							chatTabVisible = true;
						}
					}
				}
			}
			else
			{
				// Once the table is filled, the remote service is no longer consulted; stored rows
				// are scanned for the user's email.
				Iterator<com.datastax.oss.driver.api.core.cql.Row> agentsList = cqlResult.getData().iterator();

				while (agentsList.hasNext())
				{
					com.datastax.oss.driver.api.core.cql.Row r = agentsList.next();
					String email = r.getString("email_id");
					if(loginUserEmail.equals(email))
					{
						Boolean status = r.getBool("status");
						if(status)
						{
							chatTabVisible = true;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return chatTabVisible;
	}

	/**
	 * Appends a Chat page entry to both given lists when the application's chat flag is set,
	 * changing the caller's lists in place. It returns the same pageDetails list, and failures are
	 * logged, leaving the lists unchanged.
	 */
	public static List addChatSection(List pageDetails, String appLinkName, String sharedBy, List pageLinkNames, HttpServletRequest request)
	{
		try
		{
			// This reads the application flag directly and does not apply the LIVE_DESK plan check
			// that isChatEnabled applies.
			if (MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getIsChatEnable())
			{
				HashMap appPageMap = new HashMap();
				appPageMap.put("pageName", TranslationUtil.getValue("Miscellaneous.zc.home.chat", request, "zc.home.chat"));
				appPageMap.put("pageDesc", "No Description");
				appPageMap.put("isHidden", false);
				appPageMap.put("pageLinkName", "Chat_LinkName");

				pageDetails.add(appPageMap);
				pageLinkNames.add("Chat_LinkName");
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Application does not exists", e);

		}
		return pageDetails;

	}

	/**
	 * Fetches the portal's departments as maps with depName, depDesc, isEnabled and visibility. It
	 * returns null on any failure, unlike getAgentsList, which returns an empty list.
	 */
	public static List getDepartmentList(String screenName)
	{
		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";

		try
		{
			String Url = livedeskUrl + encodeParam(screenName) + "/getdepts.api?ticket=" + IAMUtil.getCurrentTicket()+"&iscsignature="+SecurityUtil.sign();

			StringBuilder strBuilder = new StringBuilder();

			URL url = new URL(Url);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setConnectTimeout(5000);

			InputStream inputStream = con.getInputStream();

			String line = "";
			try
			{
				BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				while ((line = r1.readLine()) != null)
				{
					strBuilder.append(line).append("\n");
				}

				List<HashMap<String, Object>> depList = new ArrayList<>();

				// The reply must be a JSON array whose first element holds "objString", an object
				// mapping each key to one department's details array.
				JSONArray jsonArray = new JSONArray(strBuilder.toString());

				JSONObject jsonobj = new JSONObject(jsonArray.get(0).toString());

				JSONObject jsonobj2 = new JSONObject(jsonobj.get("objString").toString());
				
				Iterator keys = jsonobj2.keys();

				while (keys.hasNext())
				{
					HashMap<String, Object> mMap = new HashMap<>();
					String key = keys.next().toString();

					String depdetails = String.valueOf(jsonobj2.get(key));

					JSONArray jsonArray2 = new JSONArray(depdetails);

					// Positions 0, 1, 3 and 4 of the details array are used; position 2 is
					// skipped. The list follows the iteration order of JSONObject keys, not the
					// order of the reply text.
					mMap.put("depName", jsonArray2.get(0));
					mMap.put("depDesc", jsonArray2.get(1));
					mMap.put("isEnabled", jsonArray2.get(3));
					mMap.put("visibility", jsonArray2.get(4));

					depList.add(mMap);
				}

				return depList;
			}
			finally
			{
				inputStream.close();
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Exception", e);
		}

		return null;
	}

	/**
	 * Lists the portal's agents as maps with roleName, agentName, email, isOwner, status and
	 * lsuid. A null or empty screen name returns an empty list without any request, and any
	 * failure also gives an empty list.
	 */
	public static List getAgentsList(String screenName, String zuid)
	{
		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";

		List<HashMap<String, Object>> agentsList = new ArrayList<>();
		
		if(screenName == null || "".equals(screenName))
		{
			return agentsList;
		}
		
		try
		{

			String Url = livedeskUrl + encodeParam(screenName) + "/getallportalusers.api?service=ZCreator&opruser=" + encodeParam(zuid) + "&ticket=" + IAMUtil.getCurrentTicket()+"&iscsignature="+SecurityUtil.sign();

			StringBuilder strBuilder = new StringBuilder();

			URL url = new URL(Url);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setConnectTimeout(5000);

			InputStream inputStream = con.getInputStream();

			String line = "";
			try
			{
				BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				while ((line = r1.readLine()) != null)
				{
					strBuilder.append(line).append("\n");
				}

				

				JSONObject jsonobj = new JSONObject(strBuilder.toString());

				// RESPONSE maps each key to one agent object; the keys themselves are not kept.
				JSONObject jsonobj2 = new JSONObject(String.valueOf(jsonobj.get("RESPONSE")));
				
				logger.log(Level.SEVERE, " ChatUtil getAgentsList response "+jsonobj2.toString());

				Iterator keys = jsonobj2.keys();

				while (keys.hasNext())
				{
					HashMap<String, Object> mMap = new HashMap<>();
					String key = keys.next().toString();

					String agentDetails = String.valueOf(jsonobj2.get(key));

					JSONObject agentDetailsobj = new JSONObject(agentDetails);
					
					
					String roleName = String.valueOf(agentDetailsobj.get("rolename"));

					// The service's "Agent" role is renamed "Associate"; every other role name
					// passes through unchanged.
					if(roleName.equals("Agent"))
					{
						roleName = "Associate";
					}

					mMap.put("roleName", roleName);
					mMap.put("agentName", String.valueOf(agentDetailsobj.get("dname")));
					mMap.put("email", String.valueOf(agentDetailsobj.get("email")));
					// isowner and status are ints in the reply; only the value 1 counts as true,
					// so 0 or 2 both become false.
					mMap.put("isOwner", agentDetailsobj.getInt("isowner") == 1);
					mMap.put("status", agentDetailsobj.getInt("status") == 1);
					mMap.put("lsuid", String.valueOf(agentDetailsobj.get("lsuid")));

					agentsList.add(mMap);
				}

				return agentsList;
			}
			finally
			{
				inputStream.close();
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Exception", e);
		}

		return new ArrayList<>();
	}

	/**
	 * Sends the welcome message and waiting time for the application's chat embed, identified by
	 * the embed id stored on the application. The reply is read and discarded.
	 */
	public static void updateMsgAndTime(Long appId, String screenName, String welcomeMsg, String waitingTime) throws Exception
	{
		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appId);
		Long embedId = app.getEmbedId(); 
		
		// A null message is sent as empty text, because URLEncoder.encode throws on null; a null
		// waitingTime instead goes through encodeParam and is sent as "null".
		if(welcomeMsg == null)
		{
			welcomeMsg = "";
		}

		String Url = livedeskUrl + encodeParam(screenName) + "/setembedchatconfig.api?lsid=" + embedId + "&greet=" + URLEncoder.encode(welcomeMsg,"UTF-8") + "&wtime=" + encodeParam(waitingTime) + "&ticket=" + IAMUtil.getCurrentTicket()+"&iscsignature="+SecurityUtil.sign();

		StringBuilder strBuilder = new StringBuilder();

		URL url = new URL(Url);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setConnectTimeout(5000);

		InputStream inputStream = con.getInputStream();

		String line = "";
		try
		{
			BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			while ((line = r1.readLine()) != null)
			{
				strBuilder.append(line).append("\n");
			}
		}
		finally
		{
			inputStream.close();
		}
	}

	/**
	 * Chooses the embed script by exact, case-sensitive type; null or any other type returns "",
	 * because the literal is the receiver of equals.
	 */
	public static String getEmbedChatContent(String type, String screenName) throws Exception
	{
		if ("button".equals(type))
		{
			return getLiveChatButtonScript(screenName);
		}
		else if ("float".equals(type))
		{
			return getLiveChatFloatScript(screenName);
		}
		else if ("ajaxbutton".equals(type))
		{
			return getLiveChatAjaxButtonScript(screenName);
		}
		else if ("ajaxfloat".equals(type))
		{
			return getLiveChatAjaxFloatScript(screenName);
		}
		else
		{
			return "";
		}
	}

	/**
	 * Builds a script that adds the float widget loader to the page. embedname is the part of the
	 * screen name after its first dot, so "support.acme" loads
	 * ".../support.acme/float.ls?embedname=acme". The screen name is not URL-encoded.
	 */
	public static String getLiveChatFloatScript(String screenName)
	{
		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";
		String embedName = screenName;

		if (screenName.indexOf(".") != -1)
		{
			embedName = screenName.substring(screenName.indexOf(".") + 1);
		}

		String embedChatUrl = livedeskUrl + screenName + "/float.ls?embedname=" + embedName;
		String chatUrl = "<script type=\"text/javascript\">var $zoho= $zoho || {livedesk:{values:{},ready:function(){}}};var d=document;s=d.createElement(\"script\");s.type=\"text/javascript\";s.defer=true;s.src=\"" + embedChatUrl + "\";t=d.getElementsByTagName(\"script\")[0];t.parentNode.insertBefore(s,t);</script>";
		return chatUrl;
	}

	/**
	 * Unlike the plain float script, embedname is the full screen name, and ZloadFiles is called
	 * 500 ms after insertion inside a try block, so a page without that function does not raise an
	 * error.
	 */
	public static String getLiveChatAjaxFloatScript(String screenName)
	{
		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";
		String embedChatUrl = livedeskUrl + screenName + "/float.ls?embedname=" + screenName;
		String chatUrl = "<script type=\"text/javascript\">var $zoho= $zoho || {livedesk:{values:{},ready:function(){}}};var d=document;s=d.createElement(\"script\");s.type=\"text/javascript\";s.defer=true;s.src=\"" + embedChatUrl + "\";t=d.getElementsByTagName(\"script\")[0];t.parentNode.insertBefore(s,t);try{setTimeout(function(){ZloadFiles();},500);}catch(e){}</script>";
		return chatUrl;
	}

	/**
	 * Same loader as the float script but for button.ls, with the same rule for taking embedname
	 * after the first dot.
	 */
	public static String getLiveChatButtonScript(String screenName)
	{
		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";
		String embedName = screenName;

		if (screenName.indexOf(".") != -1)
		{
			embedName = screenName.substring(screenName.indexOf(".") + 1);
		}

		String embedChatUrl = livedeskUrl + screenName + "/button.ls?embedname=" + embedName;
		// The button frame div is written with document.write, so this script only works when it
		// runs while the page is still being parsed.
		String chatUrl = "<script type=\"text/javascript\">var $zoho= $zoho || {livedesk:{values:{},ready:function(){}}};var d=document;s=d.createElement(\"script\");s.type=\"text/javascript\";s.defer=true;s.src=\"" + embedChatUrl + "\";t=d.getElementsByTagName(\"script\")[0];t.parentNode.insertBefore(s,t);document.write(\"<div id='zldbtnframe'></div>\");</script>";
		return chatUrl;
	}

	/**
	 * The frame div comes before the script instead of being written by it, which suits content
	 * inserted after load, and ZloadButton is called 500 ms later without a try block.
	 */
	public static String getLiveChatAjaxButtonScript(String screenName)
	{
		String livedeskUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/";
		String embedChatUrl = livedeskUrl + screenName + "/button.ls?embedname=" + screenName;
		String chatUrl = "<div id='zldbtnframe'></div><script type=\"text/javascript\">var $zoho= $zoho || {livedesk:{values:{},ready:function(){}}};var d=document;s=d.createElement(\"script\");s.type=\"text/javascript\";s.defer=true;s.src=\"" + embedChatUrl + "\";t=d.getElementsByTagName(\"script\")[0];t.parentNode.insertBefore(s,t);setTimeout(function(){ZloadButton();},500);</script>";
		return chatUrl;
	}

	/**
	 * Reads one embed option from the application's chat settings: exactly "Button" selects the
	 * button flag, and any other widget value selects the float flag. Missing settings or any
	 * failure, such as a null widget, yields false.
	 */
	public static Boolean isEnabled(String appLinkName, String widget)
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			Chat_Settings chat_Settings = app.getChatSettingsEntity();
			if (chat_Settings != null)
			{
				return widget.equals("Button") ? chat_Settings.getEmbedButton() : chat_Settings.getEmbedFloat();
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Exception", e);
		}
		return false;
	}
	
	/**
	 * Turns off chat for every Chat_Settings row that has it enabled, in one update. It uses the
	 * persistence for sharedBy when given, otherwise the default persistence, and failures are
	 * only logged.
	 */
	public static void disableAllLiveDesk(String sharedBy) 
	{
		try 
		{
			UpdateQuery updateQuery = new UpdateQueryImpl("Chat_Settings");
			updateQuery.setCriteria(new Criteria(new Column("Chat_Settings", "ENABLE_CHAT"),true, 0));
			updateQuery.setUpdateColumn("ENABLE_CHAT", false);
			if(sharedBy != null) 
			{
				ZohoCreatorUtil.getPersistence(sharedBy).update(updateQuery);
			}
			else 
			{
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "Exception :::: "+e);
		}	
	}

	/**
	 * Normalizes a screen name in order: strips leading digits, drops a leading "support.", then
	 * fixes the length. For example, "123abc" becomes "abc" and then "abclivedesk", while a
	 * 30-character name is cut to its first 25 characters.
	 */
	public static String validateScreenName(String screenName) 
	{		
		// The isEmpty test stops the loop on an all-digit name, which becomes "" and then
		// "livedesk".
		while(!screenName.isEmpty() && Character.isDigit(screenName.charAt(0)))
		{
			screenName = screenName.substring(1, screenName.length());
		}
		
		// The prefix is checked after the digits are removed, so "9support.acme" also loses its
		// "support.".
		if(screenName.startsWith("support."))
		{
			screenName = screenName.substring(8);
		}
		
		// Names of 26 to 28 characters are kept as they are; only 29 or more are cut, and to 25
		// characters.
		if(screenName.length() < 6)
		{
			screenName = screenName + "livedesk";
		} 
		else if (screenName.length() >= 29) 
		{
			screenName = screenName.substring(0, 25);
		}
		return screenName;
	}
	
	/**
	 * Shows the agent tab only when the stored role for this scope, application and email is
	 * Administrator or Supervisor; "Associate" and any other role give false.
	 */
	public static Boolean isAgentTabVisible(String sharedBy, Long appId, String agentEmail) 
	{
		Boolean visibility = false;
		try {
			SelectQuery cqlSelect = new SelectQuery("zcreator_r2", "livedesk_agents");
			cqlSelect.addCondition("scopeid", Long.parseLong(sharedBy), SelectQuery.ComparisonConstants.EQUAL_TO);
			cqlSelect.addCondition("application_id", appId, SelectQuery.ComparisonConstants.EQUAL_TO);
			cqlSelect.addCondition("email_id", agentEmail, SelectQuery.ComparisonConstants.EQUAL_TO);
			QueryWrapper cqlQueryWrapper = new QueryWrapper("zcreator_r2");
			CassandraResultSet cqlResult = cqlQueryWrapper.execute(cqlSelect);
			// With no matching row, get(0) throws, the exception is caught and logged, and the
			// result stays false.
			com.datastax.oss.driver.api.core.cql.Row r = (com.datastax.oss.driver.api.core.cql.Row) cqlResult.getData().get(0);
			String agentRole = r.getString("agent_role");
			if(agentRole.equals("Administrator") || agentRole.equals("Supervisor"))
			{
				visibility = true;
			}
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "Exception :::: "+e);
		}
		return visibility;	
	}
}
