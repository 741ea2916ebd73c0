/*
 * Builds the upload rule for a form file field. A file item that is not yet validated gets a rule
 * keyed by its field name, with any content type allowed and a size limit taken as the larger of
 * 102400 KB and the scope's custom file size. The rule also carries a file-name rule and has virus
 * checking turned on. An item that is already validated yields null.
 */
package com.zoho.creator.live.security;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.UploadFileRule;
import com.adventnet.iam.security.UploadedFileItem;

import java.util.logging.Level;
import java.util.logging.Logger;

class FormFileUpload extends LiveDynamicUpload {

    private static final long DEFAULT_FILEUPLOAD_LIMIT_IN_KBS = 50*1024;
	/**
	 * Scope zuid as a string, used to look up the creator bean for the custom size; it stays null
	 * when the one-argument constructor is used.
	 */
	private String entityId;

	public FormFileUpload(UploadedFileItem fileItem) {
        super(fileItem);
    }

    public FormFileUpload(UploadedFileItem fileItem, String entityId) {
    	super(fileItem);
		this.entityId = entityId;
    }

    @Override
    public UploadFileRule getRule() {
        UploadFileRule fileRule = null;
        
        // File names must match the "zcfilename" regex and are limited to 170 characters.
        ParameterRule fileNameRule = new ParameterRule();
		fileNameRule.setAllowedValueRegex("zcfilename");
		fileNameRule.setMaxLength(170);
        
		if (!fileItem.isValidated()) {
            String fieldName = fileItem.getFieldName();
            String contentTypeName = "all";
            // The custom size can only raise this base limit. For example, a custom size of 51200
            // keeps 102400, while 204800 replaces it.
            long maxSizeInKB = 1024 * 100;
			try {
				long customfileSize = AppCreatorUtil.getZohoCreatorBean(entityId).getCustomFileSize();
				maxSizeInKB = customfileSize > maxSizeInKB ? customfileSize  : maxSizeInKB;
			} catch (Exception e) {
				Logger.getLogger(FormFileUpload.class.getName()).log(Level.SEVERE, e.getMessage(), e);
			}
			fileRule = new UploadFileRule(fieldName, contentTypeName, maxSizeInKB);
			fileRule.setFileNameRule(fileNameRule);
        }
        if(fileRule != null){
        	fileRule.checkForVirus(true);
        }
        // Null when the file item is already validated.
        return fileRule;
    }
    
}
