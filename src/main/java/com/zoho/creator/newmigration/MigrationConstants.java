/*
 * Enum constants shared by the migration action and its scheduled job: schedule input names,
 * status strings and integer modes compared with FeatureUtil usage modes.
 */
package com.zoho.creator.newmigration;

public class MigrationConstants {
  
  public static enum ScheduleVarNames{
    BUNDLE_ORG_ID,
    MIGRATION_REQUEST_ID,
    MIGRATION_STATUS,
    }
    
    public static enum MigrationStatus {
      	COMPLETED("completed"),
      	IN_PROGRESS("in_progress"),
    	  PENDING("pending"),
    	  FAILED("failed");
    	   
    	  private String status;
    	  MigrationStatus(String status) {
       		this.status = status;
    	  }
    	  public String getStatus() {
        		return this.status;
    	  }
    	  	
    	}
    /**
     * isMigrationCompleted maps each of these ints to a response, and any value outside 1 to 3 is
     * reported as error.
     */
    public static enum MigrationFeatureConstantsMode {
      IN_PROGRESS(1),
      FAILURE(2),
      SUCCESS(3);
  
     private int mode;
  
      MigrationFeatureConstantsMode(int mode) {
          this.mode = mode;
      }
      
      public int getMode() {
          return this.mode;
      }
  }
}
