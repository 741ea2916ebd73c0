/*
 * Carries out a scheduled plan downgrade for one account. ZUID, SCOPEID and an optional PLANNO are
 * read from the task input. When ZuidVsPlanNew has no entry for the ZUID, the free-edition
 * downgrade runs with the plan number; otherwise the account is downgraded as a non-space user. A
 * flag tracks success, the task input is deleted in the finally block, and an error mail is sent
 * afterwards if the flag is still false.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PlanDowngradeTask extends ZCSystemTask
{
    static protected Logger logger = Logger.getLogger(PlanDowngradeTask.class.getName());

    public void execute( SystemScheduler zcSystemSchedule)
    {
        Long zuid = null;
        Long scopeid = null;
        // Default target plan, used whenever no PLANNO entry is supplied.
        int planNo=ZCPlanMeta.getInstance().getFreePlan();
        String errorMailMsg = "";
        boolean flag=false;
        try
        {
                for (Iterator<Map<String,String>> ite = zcSystemSchedule.getTaskInput(); ite.hasNext();)
                {
                        Map<String,String> inputRow = ite.next();
                        // Prefixing "" turns a null key into the text "null", so the equals checks
                        // below never dereference null.
                        String argName = "" + inputRow.get("KEY");
                        String value = inputRow.get("VALUE");
                        if (argName.equals("ZUID"))
                        {
                            // new Long throws NumberFormatException, a RuntimeException, on a
                            // missing or non-numeric value, which lands in the first catch and
                            // leaves flag false.
                            zuid = new Long(value);
                        }
                        else if (argName.equals("SCOPEID"))
                        {
                            scopeid = new Long(value);
                        }
                        else if (argName.equals("PLANNO"))
                        {
                             planNo = Integer.parseInt(value);
                        }
                }
            ZuidVsPlanNew zuidVsPlanNew=ZuidVsPlanNew.getInstance(zuid);
            if (!zuidVsPlanNew.isPresent())
            {
                UpdatePlanBean updatePlan=UpdatePlanImpl.getInstance(scopeid.toString());
                // flag takes the downgrade's boolean result. The mail body is prepared now, so a
                // false result mails this scope id and result.
                flag = updatePlan.downgradeFreeEditions(scopeid, planNo);
                errorMailMsg = "\n Error occurred for free edition scheduled downgrade : 78  " + scopeid + " :: " + flag;
            }
            else
            {
                AccountProfile.downgradeForNonSpaceUser(scopeid);
                // The non-space path counts as success whenever it returns without throwing.
                flag=true;
            }
        }
        catch (RuntimeException ex)
        {   errorMailMsg = "\nCREATOR HOST : " + DataModelConstants.ZC_SETUPNAME;
            errorMailMsg += "\nSCOPEID : " + scopeid;
            errorMailMsg += "\n\nError Message : " + ex.getMessage();
            errorMailMsg += "\n\nStackTrace : \n\n" + AppCreatorUtil.getPrintStackTrace(ex);
            logger.log(Level.SEVERE, "Exception while performing downgrade for free edition user : " + ex.getMessage(), ex);
            if(ex.getMessage() != null && ex.getMessage().contains("Upgrade is going on for the account")){
                flag=true;
            }
        }
        catch (Exception ex)
        {   errorMailMsg = "\nCREATOR HOST : " + DataModelConstants.ZC_SETUPNAME;
            errorMailMsg += "\nSCOPEID : " + scopeid;
            errorMailMsg += "\n\nError Message : " + ex.getMessage();
            errorMailMsg += "\n\nStackTrace : \n\n" + AppCreatorUtil.getPrintStackTrace(ex);
            logger.log(Level.SEVERE, "Exception while performing downgrade for free edition user : " + ex.getMessage(), ex);
        }
        finally{
               try
                {
                        zcSystemSchedule.deleteTaskInput();
                }
                catch (Exception ex)
                {
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                }
        }
        // Runs after the finally block, so the input is already gone when the mail goes out.
        // Example: downgradeFreeEditions returns false, and the body is the single line built in
        // the try block.
        if(!flag){
            String subject = "Exception while performing downgrade for free edition user";
            SendMailUtil.sendErrorMails("Subscription", "[Subscription] [" + DataModelConstants.ZC_SETUPNAME.toUpperCase() + "] " + subject, errorMailMsg, null);
        }
    }
}
