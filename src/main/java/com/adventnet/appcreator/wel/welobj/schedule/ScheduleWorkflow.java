/*
 * Groups several Schedule objects under one named schedule tied to a workflow and an application,
 * along with its type, action and composite type. Schedules are appended in call order to a single
 * list. Until the setters replace them, the defaults mark the schedule as PERIODIC, CREATE and
 * UNION.
 */
package com.adventnet.appcreator.wel.welobj.schedule;

import java.util.ArrayList;

public class ScheduleWorkflow{

        String scheduleName                     = "";
        String type                             = "PERIODIC";
        String action                           = "CREATE";
        String compositeType                    = "UNION";
        /**
         * Raw ArrayList: only addToScheduleList limits entries to Schedule, and a schedule added
         * twice is kept as two entries.
         */
        ArrayList scheduleList                  = new ArrayList();
        String workflowName                     = "";
        boolean createNewSchedule               = false;
        /**
         * Unlike the other strings, the application name starts as null rather than empty.
         */
        String appName                          = null;
        public ScheduleWorkflow(){
        }
        
        public void setApplicationName(String appName){
            this.appName = appName;
        }
        
        public String getApplicationName(){
            return appName;
        }
        public void setWorkflowName( String workflowName ){
                this.workflowName = workflowName;
        }

        public String getWorkflowName(){
                return ( this.workflowName );
        }

        public void setCreateNewSchedule( boolean createNewSchedule ){
                this.createNewSchedule = createNewSchedule;
        }

        public boolean getCreateNewSchedule(){
                return ( this.createNewSchedule );
        }

        public void setScheduleName( String scheduleName ){
                this.scheduleName = scheduleName;
        }

        public String getScheduleName(){
                return ( this.scheduleName );
        }

        public void setType( String type ){
                this.type = type;
        }

        public String getType(){
                return ( this.type );
        }

        public void setCompositeType( String compositeType ){
                this.compositeType = compositeType;
        }

        public String getCompositeType(){
                return ( this.compositeType );
        }

        public void setAction( String action ){
                this.action = action;
        }

        public String getAction(){
                return ( this.action );
        }

        public void addToScheduleList( Schedule schedule ){
                this.scheduleList.add( schedule );
        }

        public ArrayList getScheduleList(){
                // Returns the list field itself, not a copy, so changes made through this
                // reference alter this object's state.
                return ( this.scheduleList );
        }

}
