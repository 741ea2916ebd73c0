/*
 * Builds image folder path fragments from four top-level sections, shared sub-folders and industry
 * categories. The nested enums prefix their own folder with the SHARED section string. The results
 * are relative fragments that begin with a slash; no base URL or host is joined here.
 */
package com.zoho.creator.designstudio.constants;

/**
 * Enum representing predefined image paths within the DesignStudio application.
 * Provides a safe and centralized way to manage paths for different categories.
 */
public enum DSImagePaths {

    COMMON("/com"),
    COMPONENTS("/cmp"),
    MODULES("/m_"),
    SHARED("/sd");

    private final String value;

    DSImagePaths(String value) {
        this.value = value;
    }

    public String getSection() {
        return value;
    }

    /**
     * Shared folder configurations
     */
    public enum SharedFolder {

        DESIGN_ELEMENTS(""),
        DEFAULT("/default");

        private final String folder;

        SharedFolder(String folder) {
            this.folder = folder;
        }

        public String getFolder() {
            return folder;
        }

        public String getFullPath() {
            // DESIGN_ELEMENTS has an empty folder, so its full path is just "/sd", while DEFAULT
            // gives "/sd/default".
            return SHARED.getSection() + folder;
        }
        
        public enum Category {
        	CONSTRUCTION("/c1", "construction"),
	        EDUCATION("/c2", "education"),
	        HOSPITAL("/c3", "hospital"),
	        INSURANCE("/c4", "insurance"),
	        ORGANIC("/c5", "organic"),
	        RESTAURANT("/c6", "restaurant"),
	        TRAVEL("/c7", "travel"),
	        UNIVERSITY("/c8", "university"),
	        DELIVERY("/c9", "delivery"),
	        PHARMACY("/c10", "pharmacy");

		    /**
		     * Each category pairs a short CDN folder name with a readable build folder name.
		     */
		    private final String cdnFolderName;
		    private final String buildFolderName;

		    Category(String cdnFolderName, String buildFolderName) {
		        this.cdnFolderName = cdnFolderName;
		        this.buildFolderName = buildFolderName;
		    }

		    public String getCdnPath() {
		        // Only the CDN name gets the shared prefix; for example, PHARMACY gives "/sd/c10".
		        // getBuildFolderName returns its name bare, without any prefix.
		        return SHARED.getSection() + cdnFolderName;
		    }

		    public String getCdnFolderName() {
		        return cdnFolderName;
		    }

		    public String getBuildFolderName() {
		        return buildFolderName;
		    }
		}

    }

}
