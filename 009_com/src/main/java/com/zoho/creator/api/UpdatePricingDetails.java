/*
 * Applies a plan change, sent as a JSON string in the newPlanDetails request parameter, to a user
 * or to that user's default workspace, then writes a plain-text result. execute reads and
 * validates the plan fields. For a new reseller account it first sets up a workspace through
 * createSpace. It then builds limit and feature maps from the chosen plan, overlays any limits
 * given in the request, and hands a ZCTransObject to the plan update bean. On success a summary
 * mail goes to the team; on an exception an exception mail is sent and nothing is written to the
 * response.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.zoho.creator.cassandra.metadata.CassandraDataObj;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.FeatureDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.ZCTransObject;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.meta.TransType;
import com.zoho.creator.pricing.meta.entity.ServicePlanEntity;
import com.zoho.creator.pricing.processor.PlanEntityGenerator;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.pricing.util.PricingUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class UpdatePricingDetails extends Action {

	private static Logger logger=Logger.getLogger(UpdatePricingDetails.class.getName());
	
	/**
	 * Maps the JSON keys a caller may send to the internal limit names they override; it is
	 * wrapped unmodifiable once filled, and as a HashMap its iteration order is unspecified,
	 * though the keys are distinct so the order does not change the result.
	 */
	private static Map<String, String> supportedLimit=new HashMap<String, String>();
	
	static{
		supportedLimit.put("apps", Limit.APPS.getLimitName());
		supportedLimit.put("users", Limit.USERS.getLimitName());
		supportedLimit.put("records", Limit.RECORDS.getLimitName());
		supportedLimit.put("fileAttachment", Limit.FILE_ATTACHMENTS.getLimitName());
		supportedLimit=Collections.unmodifiableMap(supportedLimit);
	}
	
	/**
	 * Returns null on every path, so Struts forwards nowhere and the text written here is the
	 * whole response. Text fields are cast to String, so a non-string profileId, payPeriod, date
	 * or customerType throws ClassCastException and ends in the catch block; ZUID goes through
	 * String.valueOf, so it may be sent as a number or a string.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException,
			ServletException, Exception {
		JSONObject updatePlanProperties=null;
		String profileId=null;
		String payPeriod=null;
		String planEffectiveFrom=null;
		String planEffectiveTill=null;
		String output=null;
		String customerType=null;
		boolean result=false;
		String mail_subject="";
		String mailContent="";
		String zuidStr=null;
		Boolean isReseller=false;
		Boolean createNewAccount=false;
		try {
			String newPlanDetails = request.getParameter("newPlanDetails");
			updatePlanProperties = new JSONObject(newPlanDetails);
			if(updatePlanProperties!=null){
				profileId=updatePlanProperties.has("profileId") ?  (String) updatePlanProperties.get("profileId"):profileId;
	  			payPeriod=updatePlanProperties.has("payPeriod") ?  (String) updatePlanProperties.get("payPeriod"): payPeriod;
	  			planEffectiveFrom=updatePlanProperties.has("planEffectiveFrom") ?  (String) updatePlanProperties.get("planEffectiveFrom"): planEffectiveFrom; 
	  			planEffectiveTill=updatePlanProperties.has("planEffectiveTill") ? (String) updatePlanProperties.get("planEffectiveTill"):planEffectiveTill;
				zuidStr=updatePlanProperties.has("ZUID") ? String.valueOf(updatePlanProperties.get("ZUID")):zuidStr;
				// The reseller flags come from plain request parameters, not from the JSON; any
				// value other than a case-insensitive "true" becomes false.
				isReseller=request.getParameter("isReseller")!=null?Boolean.valueOf(request.getParameter("isReseller")):isReseller;
				createNewAccount=request.getParameter("createNewAccount")!=null?Boolean.valueOf(request.getParameter("createNewAccount")):createNewAccount;
				// sharedBy is only a fallback for when the JSON has no ZUID.
				if(zuidStr==null){
					zuidStr=request.getParameter("sharedBy")!=null?request.getParameter("sharedBy"):zuidStr;
				}
				customerType=updatePlanProperties.has("customerType") ? (String) updatePlanProperties.get("customerType"):customerType;
			String userName=null;			
			// Every required field must be present and the profile id must not start with DP;
			// otherwise the else branch reports the first missing item.
			if(profileId !=null && !profileId.startsWith("DP") && updatePlanProperties.has("planNo") && zuidStr!=null && planEffectiveFrom!=null && planEffectiveTill!=null && payPeriod!=null && customerType!=null ){
				// planNo must be a JSON integer, since it is cast to Integer.
				int planNo = (Integer)updatePlanProperties.get("planNo");
				String planName="";
				double amount=0D;
				// For a new reseller account the workspace is created first, so the
				// default-workspace lookup below can find it; createSpace logs and swallows its
				// own failures.
				if(isReseller  && createNewAccount){
					CreatorUser user=CreatorUser.getUserByZuid(Long.valueOf(zuidStr)); //No I18N
					createSpace(user, request);
					userName=AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(zuidStr)); 
				}
				// When a default workspace exists, its id replaces the user's ZUID, so the plan,
				// the update bean and the mail all target the workspace rather than the personal
				// account.
				Long  defaultWorkspace=SpaceUtil.getDefaultWorkspace(zuidStr);
				if(defaultWorkspace!=null){
					zuidStr=String.valueOf(defaultWorkspace);
					userName=SpaceUtil.getScreenNameFromZid(zuidStr);
				}
				else{
					userName=AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(zuidStr)); 
				}
				// A null screen name means the id matched neither a workspace nor a user, and it
				// is reported as an invalid ZUID.
				if(userName!=null){
					ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(zuidStr));
					boolean isConnectAccount = (zcuser != null && zcuser.isAccountUsedByConnect());
					logger.log(Level.SEVERE, "UPDATEPRICINGDETAILS :: UPDATE PLAN :: {0} ::: {1}", new Object[]{zuidStr, String.valueOf(isConnectAccount)});
					String zcaction = request.getParameter("zcaction") != null ? request.getParameter("zcaction") : "";
					// For accounts used by Connect, zcaction picks the plan: upgrade gives the
					// Connect paid plan, downgrade the free plan, and any other value keeps the
					// requested planNo.
					if(isConnectAccount) {
						planNo = "upgrade".equals(zcaction) ? PlanConfig.CONNECT_PAID.getCreatorPlanId() : "downgrade".equals(zcaction) ? PlanConfig.FREE.getCreatorPlanId() : planNo;
					}
					ServicePlanEntity spe = ServicePlanEntity.getServiceEntity(PricingConstants.Service.CREATOR, planNo);
					// The generator always uses the monthly duration here, whatever payPeriod
					// says; payPeriod is only stored on the transaction.
					PlanEntityGenerator planEntityGenerator = new PlanEntityGenerator(spe,PricingUtil.PlanDuration.MONTHLY_PAYMENT,null);
					Map<String,Long> limitMap=planEntityGenerator.getLimitMap();
					Map<Integer,FeatureDetails> features=planEntityGenerator.getFeatureMap();
					// A Connect downgrade keeps the free plan but overrides these limits and
					// enables the scheduler and record comments features on top of the plan
					// defaults.
					if(isConnectAccount && "downgrade".equals(zcaction)) {
						limitMap.put(Limit.USERS.getLimitName(), 25L);
						limitMap.put(Limit.FILE_ATTACHMENTS.getLimitName(), 7168L);
						limitMap.put(Limit.PROFILES.getLimitName(), 5L);
						limitMap.put(Limit.WEBHOOKS.getLimitName(), 50L);
						limitMap.put(Limit.ROLES.getLimitName(), 5L);
						limitMap.put(Limit.SCHEDULES.getLimitName(), 50L);
						limitMap.put(Limit.PORTAL_PROFILES.getLimitName(), 0L);
						limitMap.put(Limit.PREDICTION_FIELDS.getLimitName(), 0L);
						features.put(Feature.SCHEDULER_FEATURE.getFeatureId(), new FeatureDetails(Feature.SCHEDULER_FEATURE, 1));
						features.put(Feature.RECORD_COMMENTS.getFeatureId(), new FeatureDetails(Feature.RECORD_COMMENTS, 1));
					}
					Iterator<String> paramItr=supportedLimit.keySet().iterator();
					while(paramItr.hasNext()){
						String paramKey=paramItr.next();
						// Only keys present in the JSON are applied. A value of zero is skipped so
						// the plan default stays; a non-numeric value makes parseLong throw and
						// ends in the catch block.
						if(updatePlanProperties.has(paramKey)){
							String limitName = supportedLimit.get(paramKey);
							String strValue=updatePlanProperties.get(paramKey).toString();
							Long value=Long.parseLong(strValue);
							if(value!=0){
								// file attachment limit is given in GB
								if(limitName.equals(Limit.FILE_ATTACHMENTS.getLimitName()) && value>0){
									value=(value*1073741824L);
								}
								limitMap.put(limitName, value);
							}
						}
					}
					// The summary lists the limits after the request and Connect overrides, so the
					// mail shows the values actually handed to the update.
					Iterator<String> limitKeyItr = limitMap.keySet().iterator();
					while (limitKeyItr.hasNext()) {
						String key = limitKeyItr.next();
						Long limitValue = limitMap.get(key);
						mailContent=mailContent+key + " :[" + limitValue + "]\n";
					}
					Iterator<FeatureDetails> featureItr=features.values().iterator();
					while (featureItr.hasNext()) {
						FeatureDetails fea = featureItr.next();
						mailContent=mailContent+fea.getFeature() +" :["+fea.getUsageMode()+"]\n";
					}
					String dateformStr="MMddyyyyHH:mm:ss";
					SimpleDateFormat hmsFormatter=new SimpleDateFormat(dateformStr);
					SimpleDateFormat formatter =new SimpleDateFormat("dd-MMM-yyyy");
					String hostTimezone = BusinessUtil.getHostTimezone();
			    	// Both dates are parsed as day, abbreviated month name and year; formatting
			    	// and reparsing through the hour-minute-second pattern keeps the same day at
			    	// midnight in the JVM default zone before the host timezone conversion. A date
			    	// that does not fit the pattern throws ParseException.
			    	Timestamp nextPayDate=BusinessUtil.convertDate(new Date(hmsFormatter.parse(hmsFormatter.format(formatter.parse(planEffectiveTill))).getTime()), hostTimezone, hostTimezone);
			    	Timestamp lastPayDate =BusinessUtil.convertDate(new Date(hmsFormatter.parse(hmsFormatter.format(formatter.parse(planEffectiveFrom))).getTime()), hostTimezone, hostTimezone);
					// A paid plan number is recorded as an upgrade, any other plan as cancelled.
					PricingConstants.SubscriptionMode mode= AccountProfile.isPaidPlan(planNo) ? PricingConstants.SubscriptionMode.UPGRADE:  PricingConstants.SubscriptionMode.CANCELLED;
					// The users count on the transaction is the USERS limit after any override,
					// and is null if the map has no such entry.
					Long totalUsersCount=limitMap.get(Limit.USERS.getLimitName());
					ZCTransObject planDetails = new ZCTransObject(Long.valueOf(zuidStr), planNo);
					planDetails.setProfileId(profileId);
					planDetails.setPlanPeriod(payPeriod);
					planDetails.setLastpaymentDate(lastPayDate);
					planDetails.setNextTransactionDate(nextPayDate);
					planDetails.setMode(mode);
					planDetails.setAmount(amount);
					planDetails.setUsersCount(totalUsersCount);
					planDetails.setFeatureMap(features);
					planDetails.setLimitMap(limitMap);
					// The transaction type is set only for upgrade or downgrade actions; for any
					// other zcaction it is left unset.
					if("upgrade".equals(zcaction)){
						planDetails.setTransType(TransType.SYSTEM_ENABLE);
					}else if("downgrade".equals(zcaction)){
						planDetails.setTransType(TransType.SYSTEM_DISABLE);
					}
					// The update bean is fetched for zuidStr after any workspace replacement
					// above.
					UpdatePlanBean planBean=UpdatePlanImpl.getInstance(zuidStr);
					result=planBean.updateProcess(planDetails);
					// The summary mail is sent only when the update succeeds; a failed update just
					// yields FAILURE.
					if (result) {
						String requestUri = request.getRequestURI();
						Long currentTimeMillis = System.currentTimeMillis();
						Timestamp ts = new Timestamp(currentTimeMillis);
						String format = "dd-MM-yyyy : hh:mm:ss a";
						String currentDateTime=DateTimeUtil.getDateString(ts, format);
						// reason is optional but is cast to String, so a non-string reason throws.
						String reason=(String)(updatePlanProperties.has("reason") ?  updatePlanProperties.get("reason"): "");
						mail_subject="[API PlanUpgrade] - "+userName+" - "+planName+" - "+payPeriod+" - "+amount+" - "+customerType+"\n";
						String mailContent1 = "Plan Upgrade details.\n\n";
						mailContent1 += "Invoked at : "+ currentDateTime +"\n";
						mailContent1 += "Server host : "+AppCreatorUtil.getServerPrefix(request)+"\n\n";
						mailContent1 += "URL : "+requestUri+"\n";
						mailContent1 += "Result : Params : New Values \n";
						mailContent1 += "Profile Id : ["+profileId+"]\n";
						mailContent1 += "Plan Name : ["+planName+"]\n";
						mailContent1 += "Plan period : ["+payPeriod+"]\n";
						mailContent1 += "Plan Effective From : ["+planEffectiveFrom+"]\n";
						mailContent1 += "Plan Effective Till : ["+planEffectiveTill+"]\n";
						mailContent1 += mailContent;
						mailContent1 += "Reason For update : ["+reason+"]\n\n";
						mailContent1 += "Customet Type :  " + customerType;
						SendMailUtil.sendCreatorTeamMails(DataModelConstants.MAILAPIEMAIL_KEY,
								           DataModelConstants.EXCEPTION_MAILID,null, mail_subject,mailContent1, null, "Subscription", request); //No I18N
					}
				}
				else{
					output="Invalid ZUId"; //No I18N
				}
			}
			else{
				// Checks run in the same order as the combined condition above, so only the first
				// missing item is reported.
				if(zuidStr==null){
					output="ZUID is not provided"; //No I18N
				}
				else if(profileId==null){
					output="Profile Id is not provided"; //No I18N
				}
				else if(profileId.startsWith("DP")){
					output="Invalid Profile"; //No I18N
				}				
				else if(!updatePlanProperties.has("planNo")){
					output="PlanNo is not provided";
				}
				else if(planEffectiveFrom==null){
					output="Plan start date is not provided"; //No I18N
				}
				else if(planEffectiveTill==null){
					output="Plan expire date is not provided";  //No I18N
				}
				else if(payPeriod==null){
					output="Plan period is not provided"; //No I18N
				}
				else if(customerType==null){
					output="Customer Type is not provided";  //No I18N
				}
			}
			
		} 
		else{
			output="newPlanDetails object cannot be empty";
		}
			PrintWriter out = response.getWriter();
			// A validation message takes precedence; otherwise the update result decides between
			// SUCCESS and FAILURE.
			if(output==null){
				if(result){
					output="SUCCESS";
				}
				else{
					output="FAILURE";
				}
			}
			out.println(output);
					
		}catch(Exception e) {
			// Any failure, including parse errors, bad casts or a failing update call, lands here:
			// the response body stays empty and the exception mail carries the profile id and ZUID
			// read so far.
			logger.log(Level.INFO, e.getMessage(), e);
			String subj = "[Pricing API] Problem while Upgrading/Downgrading ZohoCreator Using pricing api";
			AppCreatorUtil.sendExcepMail(subj, subj, DataModelConstants.EXCEPTION_MAILID, profileId, zuidStr, e,null);
		}
		return null;
	}

	/**
	 * Sets up a default workspace for a user: if the invited-user record for the user's email
	 * lists an organisation space, that space becomes the default and is removed from the record;
	 * otherwise a new workspace is created. Trial setup runs first when the user has no plan
	 * entry.
	 */
	private void createSpace(CreatorUser user, HttpServletRequest request) {
		String userEmail = user.getPrimaryEmail();
		String zuid = ""+user.getZUID();
		try {
			CassandraDataObj invitedUserCassObj = new CassandraDataObj("Invited_User", userEmail);
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			boolean hasOrg = false; 
			String wsName =null;
			// Stops at the first organisation space, so only that one entry is removed.
			for( String spaceId : invitedUserCassObj.getValues()){
				ZCUsers zcuser = pMmbi.getZCUsersByZuid(Long.parseLong(spaceId));
				if(zcuser.getIsOrg()){
					hasOrg=true;wsName=zcuser.getScreenName();
					invitedUserCassObj.removeValue(spaceId);
					break;
				}
			}
			ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(Long.valueOf(user.getZUID()));
			// Users without a plan entry get the trial setup, with CRM tracking switched off
			// through a request attribute.
			if(!zuidVsPlanNew.isPresent()) {
				request.setAttribute("isZohoCRMTracking", false);
				SpaceUtil.doTrailUsersRealtedStuff(user, request);
			}
			if(hasOrg) {
				SpaceUtil.insertDefaultWorkspace(Long.parseLong(zuid), wsName);
			}
			else{
				String workspaceName = ZohoCreatorUtil.createWorkspace(request, user, false, false);
				SpaceUtil.insertDefaultWorkspace(Long.parseLong(zuid), workspaceName);
			}
			// Runs after the default workspace is stored, and only if no earlier step threw, since
			// any exception skips to the log below.
			AppCreatorUtil.newUpdateInvitedDetailsfromPublicDb(userEmail, zuid);	
		} catch (Exception e) {
			// Failures are logged and not rethrown, so execute carries on and uses the user's own
			// ZUID when no workspace was stored.
			logger.log(Level.SEVERE, "Exception", e);
		}
	}
}
