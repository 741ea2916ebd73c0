/*
 * Holds one system-scheduler task, with its task name, class name and a list of KEY/TYPE/VALUE
 * inputs, and treats a non-null schedule id as the mark that those inputs are saved. Inputs may be
 * added only before persistScheduleInputs assigns the id, so setNextScheduleData must be called
 * before persisting. createJob persists first if needed and then schedules the job to start about
 * one second later.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ScheduleData {

  private static final Logger LOGGER = Logger.getLogger(ScheduleData.class.getName());
  
  /**
   * Null until persistScheduleInputs assigns it; the three-argument constructor sets it at once,
   * so such an instance counts as already persisted.
   */
  private Long scheduleId;
  private final String taskName;
  private final String className;
  private final List<Map<String,String>> scheduleParamList = new ArrayList<>();

  public ScheduleData(long scheduleId, String taskName, String className) {
    this.scheduleId = scheduleId;
    this.taskName = taskName;
    this.className = className;
  }

  public ScheduleData(String taskName, String className) {
    this.taskName = taskName;
    this.className = className;
  }

  public Long getScheduleId() {
    return scheduleId;
  }

  public String getTaskName() {
    return taskName;
  }

  public String getClassName() {
    return className;
  }

  public void addScheduleInput(String key, String type, String value) {
     	
       if(areScheduleInputsPersisted()) {
         throw new IllegalStateException("Can not add schedule inputs. Schedule inputs have already been persisted");		//No need to translate
       }
        Map<String, String> valueMap = new HashMap<>();
      
       valueMap.put("KEY", key);		//No need to translate
       valueMap.put("TYPE", type); 		//No need to translate
       valueMap.put("VALUE", value);		//No need to translate

       scheduleParamList.add(valueMap);      
  }

  /**
   * Appends three reserved $_NEXT_SCHEDULE_ inputs naming the successor task; the successor must
   * already have an id, and this task must not, or addScheduleInput throws.
   */
  public void setNextScheduleData(ScheduleData nextScheduleData) {
    if(!nextScheduleData.areScheduleInputsPersisted()) {
      throw new IllegalArgumentException("Schedule inputs have not yet been persisted for the provided nextScheduleData");    //No need to translate
    }
    
    addScheduleInput("$_NEXT_SCHEDULE_ID","LONG", nextScheduleData.getScheduleId().toString()); //NO I18N
    addScheduleInput("$_NEXT_SCHEDULE_TASK","STRING", nextScheduleData.getTaskName()); //NO I18N
    addScheduleInput("$_NEXT_SCHEDULE_CLASS","STRING", nextScheduleData.getClassName()); //NO I18N
  }

  public boolean areScheduleInputsPersisted() {
    return scheduleId !=null;
  }
  
  public void persistScheduleInputs() throws Exception {
    if(areScheduleInputsPersisted()) {
      throw new IllegalStateException("Schedule inputs already persisted. Can not re-persist");	//No need to translate
    }
    
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();

    // The param list is set on the scheduler singleton just before the task input is created, and
    // the returned id marks this object persisted.
    zcSystemSchedule.setScheduleParamList(scheduleParamList);
    
    scheduleId = zcSystemSchedule.createScheduleTaskInput(taskName, System.currentTimeMillis() + 1000);
    
  }
  
  public void createJob() throws Exception {
    
      if(!areScheduleInputsPersisted()) {
        persistScheduleInputs();
      }
      
      
      SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();    
      zcSystemSchedule.setTxnTimeOut(1800);
      // Uses the id from persistScheduleInputs and starts the job one second from now, after
      // setting a transaction timeout of 1800 on the scheduler.
      zcSystemSchedule.createJob(scheduleId, taskName, className, System.currentTimeMillis() + 1000);
  }
}
