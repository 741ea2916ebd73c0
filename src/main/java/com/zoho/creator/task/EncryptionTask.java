/*
 * Hands a form's field encryption or decryption job to EARHandler as a scheduled package task.
 * Key/value input rows supply the form id, a comma-separated list of field component ids, the
 * direction, an app status and the acting user id; keys it does not know are ignored. The ids are
 * resolved to form fields, bundled into an EARAssist and passed to scheduleThreadHandling. Status
 * 3 means the work was handed off, 4 means any step failed, and the status is reported with FORM
 * post-processing in every case.
 */
package com.zoho.creator.task;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.EARAssist;
import com.zoho.creator.cpaimpl.tmodel.process.EARHandler;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EncryptionTask extends ADLMScheduleTask {

    private static final Logger LOGGER = Logger.getLogger(EncryptionTask.class.getName());
    @Override
    public void executeTask(SystemScheduler zcSystemSchedule) {
        Long formId = 0L;
        String formCompIds = null;
        boolean needToEncrypt = false;
        Integer appStatus = null;
        Long loginUserId =0L; 
        int scheduleStatus=2;
        try{
            Iterator<Map<String,String>> taskInputs = zcSystemSchedule.getTaskInput();
            while(taskInputs.hasNext()){
                Map<String,String> taskInput = taskInputs.next();
                String varName = taskInput.get("KEY");
                String varValue = taskInput.get("VALUE");
                // A row with a null KEY makes the switch throw, which the catch turns into status
                // 4.
                switch (varName) {
                    case "FORM_ID":
                        formId = new Long(varValue);
                        break;
                    case "FORM_COMP_IDS":
                        formCompIds = varValue;
                        break;
                    case "NEED_ENCRYPTION":
                        needToEncrypt=Boolean.valueOf(varValue);
                        break;
                    case "APP_STATUS":
                        appStatus=Integer.parseInt(varValue);
                        break;
                    case "LOGIN_USER_ID":
                        loginUserId = new Long(varValue);
                        break;
                }
            }
            EARAssist earAssist = new EARAssist(formId,getFormFields(formCompIds),needToEncrypt);
            earAssist.setAppStatus(appStatus);
            earAssist.setLoginUserId(loginUserId);
            // Status 3 is set once this call returns, not when the encryption work itself
            // finishes.
            EARHandler.getInstance().scheduleThreadHandling(earAssist);
         scheduleStatus = 3;
        }catch(Exception ex)
        {
            scheduleStatus=4;
            LOGGER.log(Level.SEVERE," EAR Encryption/Decryption Error in EncryptionTask, Form Id : {0}, FormComponentIds : {1}, isEncryption : {2}, appStatus : {3}, {4} {5}",new Object[]{formId,formCompIds,needToEncrypt,appStatus,ex,CPAUtil.getStackTraces(ex.getStackTrace())});
        }
        finally{
            try{
                // Runs after success or failure; an error while reporting is only logged.
                zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
                zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.ADLMPostProcessModules.FORM);
                }catch(Exception e)
                {
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
        }
    }
    
    /**
     * Each comma-separated id is parsed as it stands, so spaces such as "1, 2" or a null list
     * throw, and the caller records status 4.
     */
    private List<ZCFormField> getFormFields(String formCompIds) throws DataAccessException, MissingMetaObjectException
    {
        List<ZCFormField> fromFields = new ArrayList<>();
        for(String s : formCompIds.split(","))
            fromFields.add((ZCFormField)CPAImplUtil.MMB.getFormField(Long.parseLong(s)));
        return fromFields;
    }
    
    @Override
    public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception{
        return NewPackageModelConstants.ADLMPostProcessModules.FORM;
    }

}
