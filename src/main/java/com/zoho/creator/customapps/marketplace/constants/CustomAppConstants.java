/*
 * Holds shared keys, a date pattern and two enums that map marketplace review and update states to
 * integer codes; C6ReviewHandler writes ReviewStatus codes into version rows.
 */
package com.zoho.creator.customapps.marketplace.constants;

import java.util.Arrays;

public class CustomAppConstants 
{
    public static final String APP_DISTRIBUTION_TYPE = "app_distribution_type";
    public static final String IS_SUBMITTED_TO_MP = "is_submitted_to_mp";

    /**
     * Day, short month name and year, then a 12-hour time with an AM/PM marker.
     */
    public static final String DATETIME_FORMAT = "dd-MMM-yyyy hh:mm a";

    public static final String SCOPE_ID = "scope_id";
    public static final String VERSION_NO = "version_no";

    public enum ReviewStatus 
    {
        INCOMPLETE (0),
        UNDER_REVIEW (1),
        APPROVED (2),
        LIVE (3),
        RETEST (4);

        final int status;

        ReviewStatus(int status) 
        {
            this.status = status;
        }
        
        public static ReviewStatus find(int status)
		{
            // Scans the constants for a matching code; a code with no constant, such as 7, makes
            // get() throw NoSuchElementException.
            return Arrays.stream(ReviewStatus.values()).filter(s->s.getInt()==status).findFirst().get();
        }

        /**
         * Codes 0 and 1: the states before approval.
         */
        public static ReviewStatus[] unapprovedValues()
        {
            return new ReviewStatus[]{INCOMPLETE,UNDER_REVIEW};
        }

        /**
         * Codes 0 and 4: INCOMPLETE and RETEST, not UNDER_REVIEW.
         */
        public static ReviewStatus[] draftValues()
        {
            return new ReviewStatus[]{INCOMPLETE, RETEST};
        }

        public static int[] asInt(ReviewStatus... statuses)
        {
            // Keeps argument order, so asInt(UNDER_REVIEW, LIVE) gives [1, 3]; no arguments give
            // an empty array.
            return Arrays.stream(statuses).mapToInt(ReviewStatus::getInt).toArray();
        }

        public int getInt() 
        {
            return this.status;
        }

    }

    public enum UpdateStatus
	{
		NO_UPDATE(0),
		HAS_UPDATE(1),
		HAS_MANDATORY_UPDATE(2);
		
		final int status;

		UpdateStatus(int status) 
		{
			this.status = status;
		}
		
		public static UpdateStatus find(int status)
		{
			// Same lookup as ReviewStatus.find; codes outside 0 to 2 throw NoSuchElementException.
			return Arrays.stream(UpdateStatus.values()).filter(s->s.getInt()==status).findFirst().get();
		}
		
		public int getInt() 
		{
			return this.status;
		}
	}
}
