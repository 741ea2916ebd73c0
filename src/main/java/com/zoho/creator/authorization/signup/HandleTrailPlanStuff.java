/*
 * Stores the signed-up space's plan and licence details as JSON in the ZUID_VS_PLAN column of its
 * Account_Properties row. It starts from the plan's expiry date and an empty profile ID. On an
 * on-premise setup with a trial plan, it asks the store to enable the trial: on success it takes
 * the expiry date and profile ID from the response, and otherwise it drops the context's plan to
 * the free plan. It then puts the plan number, next payment date, a one-entry licence array and,
 * when CRM tracking has a lead, the lead source into the context's JSON object, and writes that
 * whole object. Any failure becomes a HandleTrailPlanException.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.Persistence;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.creator.signup.exception.HandleTrailPlanException;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class HandleTrailPlanStuff implements Filter
{    

    private static Logger logger = Logger.getLogger(HandleTrailPlanStuff.class.getName());

    @Override
    public boolean execute(Context paramContext) throws Exception
    {
        try
        {
            Persistence pers = PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();		
            logger.log(Level.INFO, "executing "+this.getClass().getName());
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            WorkspaceContext mainContext = (WorkspaceContext)paramContext;
            String spaceId = mainContext.getSpaceId();
            // The creator user ID resolved from the space ID is the key of the Account_Properties
            // update below.
            Long creatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(spaceId));

            Long time = System.currentTimeMillis();
            // The last payment date is now. The next payment date defaults to the plan's expiry
            // date and is replaced only by a successful trial response.
            Timestamp lastPaymentDate = new java.sql.Timestamp(System.currentTimeMillis());
            Timestamp nextPaymentDate=PricingUtil.getExpiryDate(mainContext.getPlanNo());
            String profileId = "";
            boolean isPlanUpdated = false;
            if(PricingUtil.isTrialPlan(mainContext.getPlanNo()) && ZohoCreatorUtil.IS_ONPREMISE) {
                try{
                    // Start of the current day plus 15 days
                    mainContext.getJsonobject().put("TrailEndDate", time-(time % (24 * 60 * 60 * 1000L)) + (15L * 24 * 60 * 60 * 1000));
                    Long storePlanNo = PricingUtil.getStorePlanID(mainContext.getPlanNo());
                    JSONObject trialDetails = new JSONObject();											
                    trialDetails.put("serviceid", 901);
                    trialDetails.put("planid", String.valueOf(storePlanNo));
                    trialDetails.put("zId", spaceId);
                    trialDetails.put("emailid", mainContext.getIAMUser().getPrimaryEmail());
                    trialDetails.put("remoteuserip", mainContext.getRemoteAddr());
                    JSONObject response = ZCStore.getInstance().enableTrial(trialDetails);
                    logger.log (Level.SEVERE,"ENABLETRIALPLAN :: "+spaceId+" ::: "+response);
                    // Only a result of exactly "success" counts; any other result leaves
                    // isPlanUpdated false, and so does an exception caught below.
                    if(response.has("result") && "success".equals(String.valueOf(response.get("result")))) {
                        String exprDate = String.valueOf(response.get("expirydate"));
                        nextPaymentDate = new Timestamp(Long.parseLong(exprDate));
                        profileId = String.valueOf(response.get("profileid"));
                        isPlanUpdated = true;
                    }
                }catch(Exception e){
                    // A store failure is mailed and swallowed so signup goes on, ending in the
                    // free-plan fallback below.
                    String errMsg = "";
                    errMsg = "Server Name : " + DomainUtil.getRebrandDomainForKey("creatorservername") + "\n\n";
                    errMsg += "Problem in HandleTrailPlanStuff ZUID : " + mainContext.getIAMUser().getZuid() + " Exception " + AppCreatorUtil.getPrintStackTrace(e);
                    SendMailUtil.sendErrorMails("Payments", "[Payments] Exception while Creator Signup  : 948 : ", errMsg, null);
                }
                // When enabling the trial failed, the context's plan becomes the free plan, so the
                // licence and Plan entries written below carry the free plan number.
                if(!isPlanUpdated && PricingUtil.isTrialPlan(mainContext.getPlanNo())) {
                    mainContext.setPlanNo(ZCPlanMeta.getInstance().getFreePlan());
                }
            }
            JSONArray licenseArr =new JSONArray();		        
            // The licence uses the possibly downgraded plan number with a Monthly cycle.
            JSONObject licenseObj = SpaceUtil.createLicenseObj(lastPaymentDate, nextPaymentDate, profileId, mainContext.getPlanNo(),  "", "Monthly","");
            licenseArr.put(licenseObj);
            mainContext.getJsonobject().put("Plan", String.valueOf(mainContext.getPlanNo()));
            mainContext.getJsonobject().put("nextPayDate", nextPaymentDate);
            mainContext.getJsonobject().put("licensedetails",licenseArr);
            if(mainContext.isZohoCRMTracking() && mainContext.getLead() != null){
                mainContext.getJsonobject().put("leadSource", mainContext.getLead().getLeadSource());
                logger.log(Level.SEVERE,"ZuidVsPlan Lead source added {0}",mainContext.getLead().getLeadSource());
            }
            UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
            updateQuery.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"),creatorUserId,0));
            // The whole context JSON object is written, including TrailEndDate when it was set and
            // any entries put there before this command.
            updateQuery.setUpdateColumn("ZUID_VS_PLAN", mainContext.getJsonobject().toString());
            pers.update(updateQuery);  
            logger.log(Level.SEVERE,"ZuidVsPlan updated for Space ID {0} as {1,e}",new Object[]{mainContext.getSpaceId(),mainContext.getJsonobject().toString()});
        }
        catch(Exception e)
        {
            // The original exception survives only as text appended to the message.
            throw new HandleTrailPlanException("Exception in Hadnling Trail Related Stuff "+e);
        }
        return false;
    }

    @Override
    public boolean postprocess(Context paramContext, Exception paramException)
    {
        return false;
    }
}
