package com.zoho.creator.filehandler.validator.extended;

//Defines the provider contract for supplying file validators.
interface FileValidatorProvider {
    /**
     * File and image lookups use separate rule sections, so one link name can map to different
     * rules.
     */
    ExtendedFileValidator getFileUploadFieldTypeValidator(String fieldLinkName);
    ExtendedFileValidator getImageUploadFieldTypeValidator(String fieldLinkName);
}
