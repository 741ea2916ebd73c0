/*
 * Validates an uploaded file against a form field: getInstance picks the validator class from the
 * field's component type, and validateFile throws a CreatorCustomException carrying a localized
 * "errorMsg" when a check fails. FileValidator checks only the size; ImageValidator and
 * MediaValidator call this check first and then add their own.
 */
package com.zoho.creator.zcfilehandler.validator;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcfilehandler.wrapper.FileWrapper;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class FileValidator {
    protected ZCFormField field;
    protected FileWrapper fileWrapper;

    /**
     * FILE_UPLOAD, IMAGE, AUDIO and VIDEO fields are accepted, and any other type throws
     * IllegalArgumentException. For IMAGE the wrapper must be an ImageWrapper, or the cast throws
     * ClassCastException.
     */
    public static FileValidator getInstance(ZCFormField field, FileWrapper fileWrapper) {
        switch (field.getComponentType()) {
            case FILE_UPLOAD:
                return new FileValidator(field, fileWrapper);
            case IMAGE:
                return new ImageValidator(field, (ImageWrapper) fileWrapper);
            case AUDIO:
            case VIDEO:
                return new MediaValidator(field, fileWrapper);
            default:
                throw new IllegalArgumentException("Form field should be File type field");
        }
    }

    public static FileValidator getInstance(ZCFormField field, BufferedInputStream inputStream) throws IOException {
        return getInstance(field, new FileWrapper(inputStream));
    }

    public FileValidator(ZCFormField field, FileWrapper fileWrapper) {
        this.field = field;
        this.fileWrapper = fileWrapper;
    }

    public void validateFile() throws Exception {
        if (!isValidFileSize()) {
            HashMap hashMap = new HashMap();
            // The message text is taken in the locale of the current request, with a separate key
            // for image fields.
            Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
            String errorMsg;
            if (field.getComponentType() == ZCDBFormField.ComponentType.IMAGE) {
                errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.imagesizelimit");
            } else {
                errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.fileuploadsizelimit");
            }
            hashMap.put("errorMsg", errorMsg);
            throw new CreatorCustomException("invalid_file_size", hashMap);
        }
    }

    public boolean isValidFileSize() throws IOException {
        long fileSize = fileWrapper.getFileSize();
        long maxFileSize = FileUsageOperation.getInstance().getMaxFileSize(field.getComponentType());
        // Both bounds matter: an empty file (size 0) is rejected, and a file exactly at the limit
        // for the field's component type passes.
        return fileSize > 0 && fileSize <= maxFileSize;
    }
}
