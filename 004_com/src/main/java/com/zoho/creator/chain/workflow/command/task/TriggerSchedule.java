/*
 * Schedules up to two background jobs from the outcome of a workflow run: one for records
 * collected against non-push-notification workflow actions, and one for push notifications.
 * execute reads the context's map of workflow action id to record ids.
 * addWorkflowActionIntegration writes per-action inputs onto one scheduler, and shared inputs plus
 * the job follow only if at least one action was written. addPushNotification and
 * addPushNotifyTask then fill a second scheduler, whose job is created only when something was
 * added and push notifications are enabled for the app. Any exception is logged and swallowed.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONException;
import org.json.JSONObject;

public class TriggerSchedule implements Filter {

    private static Logger logger = Logger.getLogger(TriggerSchedule.class.getName());

    /**
     * Builds the integration job first and then the push-notification job. Returns false so the
     * chain goes on to later commands. Because one catch wraps both halves, an exception while
     * setting up the first job also skips the second.
     */
    @Override
    public boolean execute(Context paramContext) throws Exception {
        try {
            logger.log(Level.SEVERE, "Executing Trigger Schedule");
            WorkflowContext mainContext = (WorkflowContext) paramContext;
            // The ACTION input sent to both jobs is always the ADD value. The context's own action
            // is read only to decide whether per-record push notifications are added.
            FormRecordContext.Action action = FormRecordContext.Action.ADD;

            // Both jobs share this run time, the current milliseconds plus 5000, so each is
            // scheduled five seconds from now.
            Long execTime = (System.currentTimeMillis() + (1000 * 5));
            /*
             * Taking Instance for SystemSchedule
             */
            SystemScheduler integSystemSchedule = SystemScheduler.getInstance();
            // Each action id in this map is taken by at most one helper. The integration helper
            // skips push-notification actions, and addPushNotifyTask keeps only those.
            Map<Long, List<Long>> integrationRecordMap = mainContext.getIntegrationRecords();
            /*
             * Enter the Task Details for workflow Insert task.
             */
            int wfActionCnt = addWorkflowActionIntegration(integrationRecordMap, integSystemSchedule, mainContext);
            // The helper has already added the per-action inputs. Shared inputs and the job are
            // added only when it kept at least one action, so a map of only push-notification or
            // unresolved action ids creates no integration job.
            if (wfActionCnt > 0) {
                integSystemSchedule.addScheduleInput("APP_ID", "LONG", String.valueOf(mainContext.getApplicationId()));
                integSystemSchedule.addScheduleInput("FORM_ID", "LONG", String.valueOf(mainContext.getFormId()));
                integSystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", String.valueOf(AppCreatorUtil.getOwnerZuid()));
                integSystemSchedule.addScheduleInput("LOGIN_USER_ZUID", "STRING", mainContext.getBaseContext().getLoginUserZuid());
                integSystemSchedule.addScheduleInput("ADMIN_USER_EMAIL", "STRING", mainContext.getBaseContext().getAdminUserMailId());
                integSystemSchedule.addScheduleInput("LOGIN_USER_EMAIL", "STRING", mainContext.getBaseContext().getLoginUserMailId());
                integSystemSchedule.addScheduleInput("ACTION", "INT", String.valueOf(action.getIntValue()));
                integSystemSchedule.addScheduleInput("WF_ACTION_COUNT", "INT", String.valueOf(wfActionCnt));             
                integSystemSchedule.addScheduleInput("SHAREDBY_DISP", "STRING", mainContext.getBaseContext().getSharedByDisp());
                integSystemSchedule.addScheduleInput("LOGIN_USER_DISP", "STRING", mainContext.getBaseContext().getLoginUserName());
                // The IP address input is always passed as null.
                integSystemSchedule.addScheduleInput("CURRENT_IP_ADDRESS", "STRING",null);

                // A missing workflow id only leaves out WORKFLOW_ID and logs. The integration job
                // is still created.
                if (mainContext.getWorkflow().getWorkflowId() == null) {
                    logger.log(Level.SEVERE, "Null for workflow id");
                } else {
                    integSystemSchedule.addScheduleInput("WORKFLOW_ID", "LONG", String.valueOf(mainContext.getWorkflow().getWorkflowId()));
                }
                integSystemSchedule.create("TriggerIntegrationTask", "com.zoho.creator.task.TriggerWorkflowTask", execTime);
            }

            // This second scheduler collects the push-notification inputs, separate from the
            // integration job's inputs.
            SystemScheduler pushNotifySystemSchedule = SystemScheduler.getInstance();
            int pushNotificationCount = 0;
            // On delete, per-record notifications from the record link ids are skipped.
            // Push-notification actions in the integration map are still collected below.
            if (mainContext.getAction() != FormRecordContext.Action.DELETE) {
                pushNotificationCount = addPushNotification(pushNotifySystemSchedule, mainContext);
            }
            int pushNotifyTaskCnt = addPushNotifyTask(integrationRecordMap, pushNotifySystemSchedule,mainContext);
            boolean isNotificationEnabled = WorkflowUtil.isNotificationEnabled(mainContext.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION);
            // Either count being positive is enough, but only if the app has push notifications
            // enabled. A disabled app logs its id whatever the counts; otherwise the final branch
            // means both counts are zero.
            if ((pushNotificationCount > 0 || pushNotifyTaskCnt > 0) && isNotificationEnabled) {
                pushNotifySystemSchedule.addScheduleInput("FORM_ID", "LONG", String.valueOf(mainContext.getFormId()));
                // The owner here comes from getSharedBy, whereas the integration job's owner comes
                // from AppCreatorUtil.getOwnerZuid.
                pushNotifySystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", mainContext.getSharedBy());
                pushNotifySystemSchedule.addScheduleInput("ADMIN_USER_EMAIL", "STRING", mainContext.getAdminUserMailId());
                pushNotifySystemSchedule.addScheduleInput("LOGIN_USER_EMAIL", "STRING", mainContext.getLoginUserMailId());
                pushNotifySystemSchedule.addScheduleInput("ACTION", "INT", String.valueOf(action.getIntValue()));
                pushNotifySystemSchedule.addScheduleInput("FORM_TASK_COUNT", "INT", String.valueOf(pushNotifyTaskCnt));
                pushNotifySystemSchedule.addScheduleInput("SHAREDBY_DISP", "STRING", mainContext.getSharedByDisp());
                pushNotifySystemSchedule.addScheduleInput("LOGIN_USER_DISP", "STRING", mainContext.getLoginUserName());
                pushNotifySystemSchedule.addScheduleInput("CURRENT_IP_ADDRESS", "STRING", null);
                pushNotifySystemSchedule.addScheduleInput("PUSH_NOTIFICATION_COUNT", "INT", String.valueOf(pushNotificationCount));

                pushNotifySystemSchedule.create("PushNotificationTask", "com.zoho.creator.task.PushNotificationTask", execTime);
            }else if(!isNotificationEnabled){
                logger.log(Level.SEVERE, "Notifications Disabled for the application :: {0}",mainContext.getApplicationId() );
            }
            else {
                logger.log(Level.SEVERE, "Notifications count is 0");
            }
           
        } catch (Exception ex) {
            // The exception is logged and not rethrown, so the chain continues as if this step
            // succeeded.
            logger.log(Level.SEVERE, ex.getMessage(),ex);
        }
        return false;
    }

    /**
     * Walks the map in its key order and skips ids that resolve to no action, as well as
     * push-notification actions. Example: {101:[5,6], 102:[7]}, both kept, gives WF_ACTION_0 with
     * WF_ACTION_ID "101" and RECORD_COUNT 2, then REC_101_0=5, REC_101_1=6, WF_ACTION_1 for 102
     * with REC_102_0=7, and returns 2.
     */
    private int addWorkflowActionIntegration(Map<Long, List<Long>> integrationRecordMap, SystemScheduler zcSystemSchedule, WorkflowContext mainContext)
            throws MissingMetaObjectException, Exception {
        Iterator<Long> integIter = integrationRecordMap.keySet().iterator();
        int actionCnt = 0;
        while (integIter.hasNext()) {
            Long wfActionId = integIter.next();
            List<Long> recordList = integrationRecordMap.get(wfActionId);
            ZCWorkflows workflow = mainContext.getWorkflow();
            App_Workflow_Actions action = workflow.getActionEntity(wfActionId);
            if (action != null) {
                int actionType = action.getType();
                // Push-notification actions are left for addPushNotifyTask so that no action lands
                // in both jobs.
                if (actionType == ZCDBForm.TaskType.PUSH_NOTIFICATION.getIntValue()) {
                    continue;
                }
                JSONObject taskDetailObj = new JSONObject();
                taskDetailObj.put("WF_ACTION_ID",  wfActionId.toString());
                taskDetailObj.put("RECORD_COUNT", recordList.size());
                // The suffix counts only kept actions, so the keys run WF_ACTION_0 up to count
                // minus 1, matching the WF_ACTION_COUNT input added by execute.
                zcSystemSchedule.addScheduleInput("WF_ACTION_" + actionCnt, "STRING", taskDetailObj.toString());
                for (int i = 0; i < recordList.size(); i++) {
                    Long recordId = recordList.get(i);
                    zcSystemSchedule.addScheduleInput("REC_" + wfActionId + "_" + i, "STRING", String.valueOf(recordId));
                }
                actionCnt++;
            }
        }
        return actionCnt;
    }

    /**
     * Adds one REC_PUSH_NOTIFICATION_<i> input per record link id and returns how many were added.
     * It returns 0 when the workflow has no actions from getActions(15) or the record link id list
     * is null. Having at least one such action is enough; their number does not change the inputs.
     */
    private int addPushNotification(SystemScheduler zcSystemSchedule, WorkflowContext workflowContext) throws DataAccessException, JSONException {
        int notificationCount = 0;
        List<Long> recordIdsList = workflowContext.getRecordLinkIds();
        ZCWorkflows workflow = workflowContext.getWorkflow();
        Iterator<App_Workflow_Actions> pushNotificationItr = workflow.getActions(15);
        if (pushNotificationItr.hasNext() && recordIdsList != null) {
            for (int i = 0; i < recordIdsList.size(); i++) {
                Long recordId = recordIdsList.get(i);
                zcSystemSchedule.addScheduleInput("REC_PUSH_NOTIFICATION_" + i, "STRING", String.valueOf(recordId));
            }
            notificationCount = recordIdsList.size();
        }

        return notificationCount;
    }

    /**
     * Mirror of addWorkflowActionIntegration that keeps only push-notification actions. It writes
     * FORM_TASK_<n> JSON with FORM_TASK_ID and RECORD_COUNT, then one REC_<actionId>_<i> input per
     * record. The returned count becomes FORM_TASK_COUNT.
     */
    private int addPushNotifyTask(Map<Long, List<Long>> integrationRecordMap, SystemScheduler zcSystemSchedule, WorkflowContext workflowContext) throws MissingMetaObjectException, Exception {
        Iterator<Long> integIter = integrationRecordMap.keySet().iterator();
        int taskCount = 0;
        while (integIter.hasNext()) {
            Long wfActionId = integIter.next();

            ZCWorkflows workflow = workflowContext.getWorkflow();
            App_Workflow_Actions action = workflow.getActionEntity(wfActionId);
            if (action == null) {
                continue;
            }
            int actionType = action.getType();
            if (actionType != ZCDBForm.TaskType.PUSH_NOTIFICATION.getIntValue()) {
                continue;
            }

            JSONObject taskDetailObj = new JSONObject();
            List<Long> recordList = integrationRecordMap.get(wfActionId);
            taskDetailObj.put("RECORD_COUNT", recordList.size());
            taskDetailObj.put("FORM_TASK_ID", wfActionId.toString());

            zcSystemSchedule.addScheduleInput("FORM_TASK_" + taskCount, "STRING", taskDetailObj.toString());
            for (int i = 0; i < recordList.size(); i++) {
                Long recordId = recordList.get(i);
                zcSystemSchedule.addScheduleInput("REC_" + wfActionId + "_" + i, "STRING", String.valueOf(recordId));
            }
            // Counts only kept actions, so the FORM_TASK keys stay contiguous from 0.
            taskCount++;
        }
        return taskCount;
    }

    /**
     * Returning false tells the chain this filter did not handle any exception passed in.
     */
    @Override
    public boolean postprocess(Context paramContext, Exception paramException) {
        return false;
    }
}
