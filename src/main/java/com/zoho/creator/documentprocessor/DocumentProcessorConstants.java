/*
 * Holds the shared codes and limits for document processing: integer feature codes that the
 * factory switches on, extraction statuses that pair an integer code with a user-facing message,
 * two content kinds, and numeric limits for pages, concurrency and file size.
 */
package com.zoho.creator.documentprocessor;

public class DocumentProcessorConstants 
{
    /**
     * Each feature carries a fixed integer code from 1 to 5; DEFAULT and AI_ONLY_DEFAULT both
     * reach the factory's default branch.
     */
    public enum DocumentProcessorFeature
    {
        DEFAULT(1),
        AI_ONLY_DEFAULT(2),
        APP_CREATION(3),
        FORM_FILLING(4),
        QUERY_SEARCH(5),
        ;

        private final int feature;

        private DocumentProcessorFeature(int feature)
        {
            this.feature = feature;
        }
        public int getFeatureInt()
		{
			return this.feature;
		}
    }
    /**
     * Codes 1 to 4 each pair with a message that can be shown to the user as given.
     */
    public enum TextExtractionStatus
    {
        IN_PROGRESS(1, "Text extraction process going on. Please wait."),
        COMPLETED(2, "Text extraction completed."),
        FAILED(3, "Text extraction failed."),
        PERMISSION_DENIED(4, "Permission denied. Document owner Id mismatch."),
        ;

        private final int status;
        private final String statusString;

        TextExtractionStatus(int status, String statusString)
        {
            this.status = status;
            this.statusString = statusString;
        }
        public int getStatus()
        {
            return status;
        }

        public String getStatusString()
        {
            return statusString;
        }

        /**
         * Scans the values linearly and returns null for any code with no match, such as 0 or 5,
         * so callers must check for null.
         */
        public static TextExtractionStatus getTextExtractionStatus(int statusInt)
        {
            for(TextExtractionStatus status : TextExtractionStatus.values())
            {
                if(status.status==statusInt)
                {
                    return status;
                }
            }
            return null;
        }

    }
    public enum ContentType
    {
        NORMAL_TEXT,
        TABLE,
        ;
    }
    public static final Integer USER_THREAD_MAX_PAGE_THRESHOLD = 5;
    public static final Integer MAX_CONCURRENT_EXTRACTIONS = 3;
    public static final Double FILE_SIZE_LIMIT = 5d;
    public static final Integer FILE_PAGES_LIMIT = 50;
}
