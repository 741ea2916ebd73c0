/*
 * Extracts text from images with an OCR service of the given type. The service and a single query
 * object are built once per instance and reused by every call. Uploads must pass a type and size
 * check before reaching the service, while streams go to it directly and are closed afterwards.
 */
package com.zoho.creator.ml.consumer.vertical;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.factory.MLServiceFactory;
import com.zoho.creator.mlengine.vertical.algo.OCRService;
import com.zoho.creator.mlengine.vertical.query.OCRQuery;
import com.zoho.creator.mlengine.vertical.result.OCRResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * resultString outlives each call. A rejected upload returns null.
 */
public class OCRTool {

    private static final Logger LOGGER = Logger.getLogger(OCRTool.class.getName());

    private MLService<OCRQuery, OCRResult> mlService;

    private OCRQuery query;

    private static final List<String> OCR_INPUT_TYPES = new ArrayList<>(Arrays.asList("png", "jpg", "jpeg"));

    private String resultString;

    OCRTool(OCRService.OCRType type) {

        mlService = MLServiceFactory.getOCRTool(type);
        query = mlService.getQueryInstance();
    }

    public String getTextFromImage(UploadedFileItem uploadedFileItem) {
        // The reset makes a rejected upload return null. Service errors are not caught on this
        // path and reach the caller.
        resultString = null;
        if (getImage(uploadedFileItem)) {
            query.addImage(uploadedFileItem.getUploadedFile());
            resultString = mlService.getResult(query).getParsedResult();
        }

        return resultString;
    }

    public String getTextFromImage(InputStream imageStream) {

        // Only IOException is caught and logged here; other failures from the service propagate.
        try (InputStream image = imageStream) {
            query.addImage(image);
            resultString = mlService.getResult(query).getParsedResult();
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE,
                    "[ML-ALERT] -|-  [OCR-ALERT] : : : Exception during image from Input Stream of OCR Tool ::: "
                            + e.getMessage(),
                    e);
        }

        return resultString;
    }

    private Boolean getImage(UploadedFileItem fileItem) {
        // Takes the subtype after the slash, so image/jpeg passes as jpeg and image/gif fails, and
        // a type with no slash throws. The size must be under 2 * 1024 * 1024 = 2097152 bytes, so
        // a file of exactly that size is rejected.
        return (OCR_INPUT_TYPES.contains(fileItem.getDetectedContentType().split("/")[1])
                && (fileItem.getFileSize() < (2 * 1024 * 1024)));

    }

}
