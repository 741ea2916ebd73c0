/*
 * Validates audio and video field uploads: the base extension and size checks run first, then the
 * MIME type must contain audio or video to match the field. The type comes from the upload's
 * declared MIME type, or from Tika's sniff of the stream when none is declared.
 */
package com.zoho.creator.filehandler.validator;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.twelvemonkeys.lang.StringUtil;
import com.zoho.creator.filehandler.validator.extended.type.DummyValidator;
import com.zoho.creator.filehandler.wrapper.FileWrapper;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.tika.Tika;

public class MediaValidator extends FileValidator {
    private static Logger logger = Logger.getLogger(MediaValidator.class.getName());

    public MediaValidator(ZCFormField field, FileWrapper fileWrapper) {
        // DummyValidator replaces the label-based extended validator that the two-argument base
        // constructor would look up.
        super(field, fileWrapper, DummyValidator.getInstance());
    }

    @Override
    public void validateFile() throws Exception {
        super.validateFile();
        if (!isMediaFile()) {
            HashMap hashMap = new HashMap();
            Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
            String errorMsg;
            if (field.getComponentType() == ZCDBFormField.ComponentType.AUDIO) {
                errorMsg = AppCreatorUtil.getMessage(locale, "zc.viewlive.nosupportaudio");
            }
            else {
                errorMsg = AppCreatorUtil.getMessage(locale, "zc.viewlive.nosupportvideo");
            }
            // The file name is prefixed to the localized no-support message for the field's type.
            hashMap.put("errorMsg", fileWrapper.getFileName() + " " + errorMsg);
            throw new CreatorCustomException("invalid_media_type", hashMap);
        }
    }

    public boolean isMediaFile() throws IOException {
        String mimeType = getMimeType();
        // An empty type is accepted, which happens only when both the declared type and the Tika
        // result are empty.
        if (StringUtil.isEmpty(mimeType)) {
            return true;
        }
        else if (field.getComponentType().equals(ZCDBFormField.ComponentType.AUDIO)) {
            // Substring match: audio/mpeg passes for an audio field, and video/mp4 fails.
            return mimeType.indexOf("audio") != -1;
        }
        if (field.getComponentType().equals(ZCDBFormField.ComponentType.VIDEO)) {
            return mimeType.indexOf("video") != -1;
        }
        // Reached only for component types other than audio and video.
        return false;
    }

    private String getMimeType() throws IOException {
        String mimeType = fileWrapper.getMimeType();
        if (StringUtil.isEmpty(mimeType)) {
            Tika tika = new Tika();
            String tikaMimeType = tika.detect(fileWrapper.getInputStream());
            // isMedia is only logged here; isMediaFile makes the decision again from the returned
            // type.
            boolean isMedia = false;
            if (field.getComponentType().equals(ZCDBFormField.ComponentType.AUDIO)) {
                isMedia = tikaMimeType.indexOf("audio") != -1;
            }
            else if (field.getComponentType().equals(ZCDBFormField.ComponentType.VIDEO)) {
                isMedia = tikaMimeType.indexOf("video") != -1;
            }
            logger.log(Level.SEVERE, "Detected media type for the media file {0} is {1} :: isMedia : {2}", new String[] {fileWrapper.getFileName(), tikaMimeType, String.valueOf(isMedia)});
            mimeType = tikaMimeType;
        }
        return mimeType;
    }
}
