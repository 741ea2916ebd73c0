/*
 * Schedules deferred drop tasks for form and relation tables through the SystemScheduler
 * singleton. invokeDeleteAppSchedule adds each table name and form-component detail string as a
 * numbered schedule input. It then either creates a FormTableDropTask due after getScheduleTiming
 * days plus two minutes, or hands the built task input to a FormDSHolder.
 * invokeDeleteRelTableSchedule does the same for relation tables with a one-minute delay, and logs
 * failures instead of throwing them.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormDeletionUtil {

  private static Logger out = Logger.getLogger(FormDeletionUtil.class.getName());
  
  public static void invokeDeleteAppSchedule(String taskName, Set<String> relTableName, Set<String> mainFormTableName, ArrayList<String> formCompDetList, FormDSHolder formDSHolder ) throws Exception
  {
    int delay = getScheduleTiming();
    // The 24L makes the arithmetic long, so large day counts cannot overflow int; with the default
    // 7 days this adds 604,800,000 ms plus 120,000 ms.
    long execTime = System.currentTimeMillis()+(delay*24L*60*60*1000)+120000;
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    zcSystemSchedule.setTxnTimeOut(-1);
    Iterator<String> itr=null;
    int i=0;
    itr=mainFormTableName.iterator();
    while(itr.hasNext()){
      zcSystemSchedule.addScheduleInput("Main Form Table"+i++, "3", itr.next());
    }
    // Each category restarts its counter at 0, so keys stay unique only through their differing
    // prefixes.
    i=0;
    itr=relTableName.iterator();
    while(itr.hasNext()){
      zcSystemSchedule.addScheduleInput("Rel_Table_Name"+i++, "2", itr.next());
    }
    i=0;
    while(i < formCompDetList.size())
    {
      zcSystemSchedule.addScheduleInput("formId-columnName-compType-"+i, "4", formCompDetList.get(i));
      i++;
    }
    // With no holder the task is created at once; otherwise only its input is built and passed to
    // the holder.
    if(formDSHolder==null)
      zcSystemSchedule.create(taskName, "com.zoho.creator.task.FormTableDropTask", execTime);
    else
      formDSHolder.addFormDelSchedule(zcSystemSchedule.createScheduleTaskInput(taskName, execTime));
    
  }
  
  public static void invokeDeleteAppSchedule(String taskName, Set<String> relTableName, Set<String> mainFormTableName, FormDSHolder formDSHolder) throws Exception
  {
    // The empty list means no form-component inputs are added to the schedule.
    invokeDeleteAppSchedule(taskName, relTableName, mainFormTableName, new ArrayList<>(), formDSHolder);
  }
  
  
  
  public static void invokeDeleteRelTableSchedule(String taskName, Iterator relTableName)
  {
    try{
      long execTime = System.currentTimeMillis()+60000;
      SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
      int i=0;
      while(relTableName.hasNext()){
        zcSystemSchedule.addScheduleInput("Rel_Table_Name"+i++, "2", relTableName.next().toString());
      }
      zcSystemSchedule.create(taskName, "com.zoho.creator.task.RelTableDropTask", execTime);
    }catch(Exception e){
      out.log(Level.SEVERE, "Error in the rel table deletion jobcreation ",e);
    }
  }

  public static int getScheduleTiming()
  {
    int formDeletionTime = -1;
    // The rebranding value is read as whole days. A non-numeric value throws
    // NumberFormatException, and a missing value or an explicit -1 falls back to 7.
    String deleteTime = BusinessUtil.getRebrandValForKey("formDeletionTime");

    if(deleteTime != null)
      formDeletionTime = Integer.parseInt(deleteTime);

    if(formDeletionTime != -1)
      return(formDeletionTime);

    return new Integer(7); // returns days
  }
  
  public static void dropCPAIndexConstraint(Long formId) throws Exception
  {
      UtilityManagerImpl.getInstance().dropIndexConstraintMeta(formId);
  }
}
