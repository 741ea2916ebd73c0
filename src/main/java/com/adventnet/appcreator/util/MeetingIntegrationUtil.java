/*
 * Sets up a meeting-service licence for a user by calling two HTTP endpoints under
 * DataModelConstants.INTEGRATIONMEETINGSURL, and signs each request through SecurityUtil.sign().
 * doMeetingIntegration first asks checkAndCreateZSOID for an org id. That method calls getZSOID to
 * look the org up, and creates the org with a POST when the lookup gives no positive id. The
 * licence POST is sent only when a non-null id comes back. Failures are logged rather than thrown,
 * and any status of 300 or above counts as an error.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MeetingIntegrationUtil
{

	private static Logger logger = java.util.logging.Logger.getLogger(MeetingIntegrationUtil.class.getName());
	public static final String SERVICENAME = "ZohoMeeting";
	/**
	 * Both endpoints share this base. The org URL serves both the GET lookup and the POST
	 * creation, while the licence URL serves only the licence POST.
	 */
	private static final String ORG_URL                       = DataModelConstants.INTEGRATIONMEETINGSURL+"/meeting/api/v0/org";
	private static final String LICENSE_URL                       = DataModelConstants.INTEGRATIONMEETINGSURL+"/meeting/api/v0/licence";
	private static final String PARAM_ZUID                    = "zuid";
	private static final String PARAM_ORGNAME                 = "orgName";
	private static final String PARAM_ZSOID                   = "zsoid";
	
	private static final String PARAM_COUNT                     = "count";
	private static final String PARAM_PLAN                   = "plan";
	private static final String PARAM_EXPIRYTIME                   = "expiryTime";
	private static final String PARAM_PAYMENTTYPE                   = "paymentType";
	private static final String PARAM_ISCTICKET               = "iscsignature";
	private static final String PLAN_NAME = "MEETING_100_PARTICIPANTS";
	/**
	 * Always returns true, whether the licence call succeeded, failed, was skipped or threw, so
	 * the outcome shows only in the log. count and expiryDate are sent as decimal strings.
	 */
	public static boolean doMeetingIntegration(long zuid, int count, String pymtType,long expiryDate)
	{
	HttpClientResponse response = null;
		try
		{
				logger.log(Level.SEVERE, " Meetings URL : {0} ", ORG_URL);
			   	Map<String, String> params = new HashMap<>();
				String zsoid = checkAndCreateZSOID(zuid);
				// A null id means the org already existed, the lookup or creation failed, or an
				// exception was caught; in each case no licence request is sent.
				if(zsoid != null)
				{
					params.put(PARAM_ZSOID, zsoid);
					params.put(PARAM_PLAN, PLAN_NAME);
					params.put(PARAM_PAYMENTTYPE, pymtType);
					params.put(PARAM_COUNT, String.valueOf(count));
					params.put(PARAM_EXPIRYTIME, String.valueOf(expiryDate));
					params.put(PARAM_ISCTICKET, com.adventnet.iam.security.SecurityUtil.sign());
					HttpClientFactory doRequest = HttpClientFactory.getInstance( LICENSE_URL, HttpClientFactory.HttpMethod.POST, params );
					response = doRequest.execute();
						if ( response != null )
						{
							String meetingResponse = response.getResponse( "UTF-8" );
							if(response.getStatusCode()>=300){
								logger.log(Level.SEVERE," Received Error from Meeting for License Updation Call - {0,e} ",meetingResponse);
								
							} else {
								logger.log(Level.SEVERE,"Response from Meeting for License Updation Call - {0,e}",meetingResponse);
								
							}
						}
						else
						{
				 				logger.log(Level.SEVERE," Meeting License Updation API Failed ");
						}
	   			}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in Meeting for License Updation Call - {0}",e);
			}
		return true;
}
	/**
	 * Returns an id only when this call creates the org, and an org found by getZSOID yields null.
	 * Example: if getZSOID returns "4521", it parses to 4521, which is greater than 0, so null
	 * comes back. If it returns "-1" after a failed lookup, -1 is not positive, so creation is
	 * attempted.
	 */
	private static String checkAndCreateZSOID(long zuid){
		HttpClientResponse response = null;
		try
		{
			// A lookup result that is not a number makes parseLong throw, and the catch turns that
			// into null.
			long zsoid = Long.parseLong(getZSOID(zuid));
			if(zsoid > 0)
			return null;
			    
			    Map<String, String> params = new HashMap<>();
           		params.put(PARAM_ZUID, String.valueOf(zuid));
           		String orgName = SpaceUtil.getScreenNameFromZid(Long.valueOf(zuid));
				params.put(PARAM_ORGNAME, orgName);
				params.put(PARAM_ISCTICKET, com.adventnet.iam.security.SecurityUtil.sign());
				HttpClientFactory doRequest = HttpClientFactory.getInstance( ORG_URL, HttpClientFactory.HttpMethod.POST, params );
				response = doRequest.execute();
				if ( response == null )
				{
				    logger.log(Level.SEVERE," Meeting Org Creation API Failed ");
					return null;
				}
				String meetingResponse = response.getResponse( "UTF-8" );
				if(response.getStatusCode()>=300)
				{
					logger.log(Level.SEVERE," Received Error from Meeting for Org Creation Call : {0,e} ",meetingResponse);
				    return null;
				}
				JSONObject orgObj = new JSONObject(meetingResponse);
				logger.log(Level.SEVERE,"Response from Meeting for Org Creation Call - {0,e}",meetingResponse);
				// Expects a body shaped like {"org":{"zsoid":...}}. A missing key throws
				// JSONException, which ends in the catch and returns null.
				return orgObj.getJSONObject("org").getString("zsoid");
		}
		catch(Exception e)
		{
				logger.log(Level.SEVERE,"Exception in Meeting for Org Creation Call - {0}",e);
		}
		return null;
	}
	
	
	/**
	 * Returns the org id as text, or the string "-1" when there is no response, the status is 300
	 * or above, or anything throws, including a body without org.zsoid.
	 */
	public static String getZSOID(long zuid){
		HttpClientResponse response = null;
		try
		{
			   	Map<String, String> params = new HashMap<>();
           		params.put(PARAM_ZUID, String.valueOf(zuid));
           		params.put(PARAM_ISCTICKET, com.adventnet.iam.security.SecurityUtil.sign());
					HttpClientFactory doRequest = HttpClientFactory.getInstance( ORG_URL, HttpClientFactory.HttpMethod.GET, params );
					response = doRequest.execute();
					if ( response == null )
					{
							logger.log(Level.INFO," Meeting Org GET API Failed ");
							return "-1";
				    }
					String meetingResponse = response.getResponse( "UTF-8" );
					if(response.getStatusCode()>=300)
					{
							logger.log(Level.SEVERE," Received Error from Meeting for Org Get Call : {0,e} ",meetingResponse);
							return "-1";
					}
					JSONObject orgObj = new JSONObject(meetingResponse);
					logger.log(Level.SEVERE,"Response from Meeting for Org Get Call - {0,e}",meetingResponse);
					return orgObj.getJSONObject("org").getString("zsoid");
		}
		catch(Exception e)
		{
				 logger.log(Level.SEVERE,"Exception in Meeting for Org Get Call - {0}",e);
		}
		return "-1";
	}
}
