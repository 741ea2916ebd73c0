package com.zoho.creator.mlengine.vertical.algo;

import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.vertical.query.OCRQuery;
import com.zoho.creator.mlengine.vertical.result.OCRResult;

import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * OCR service with a fixed OCRType. Every query this instance builds carries the type given to the
 * constructor.
 */
public class OCRService implements MLService<OCRQuery, OCRResult> {

    public enum OCRType {
        /**
         * Default ocr version.
         */
        OCR,
        /**
         * Useful if the input has regions(Crops) where OCR should be performed.
         */
        CROP,
        /**
         * Strict version, any other characters will be discarded.
         */
        STRICT,
        /**
         * Assumes that image provided as input is a single word.
         */
        WORD,
        /**
         * Optimised for detecting columns/rows in line OCR.
         */
        LINE,
        /**
         * Assumes that image provided as input contains a(n) machine-writtable character
         */
        CHARACTER,
        /**
         * Assumes that document layout is like a question paper. (Qn ---- Ans)
         */
        DEFAULT,
        /**
         * It finds as much text as possible in no particular order. 
         */
        SPARSE,
        /**
         * Assumes that image is well-segmented and treats as a single uniform block of text.
         */
        UNIFORM,
        /**
         * Assumes that document is written vertically.
         */
        VERTICAL,
        /**
         * Performs OCR on a document
         */
        DOCUMENT,
        /**
         * Optimised for single lineled variable-sized (height and width) image.
         */
        VARIABLE,
        /**
         * Optimised for single lineled image, which are in rotated state by 90 degree when compared to original.
         */
        ROTATE,
        DOCUMENT_ROTATE
        
    }

    private static final Logger LOGGER = Logger.getLogger(OCRService.class.getName());

    private OCRType type;

    private OCRResult result;
    
    private JSONObject responseObject;

    /**
     * The type is stored as given. A null here reaches OCRQuery unchecked.
     */
    public OCRService(OCRType type) {
        this.type = type;
    }

    /**
     * Builds a new query on each call, so settings made on one query do not carry over to the
     * next.
     */
    @Override
    public OCRQuery getQueryInstance() {
        OCRQuery query = new OCRQuery(type);
        return query;
    }

    /**
     * Nothing is thrown. A null or non-JSON reply, or a failing OCRResult, is logged and this
     * returns null for that query.
     */
    @Override
    public OCRResult getResult(OCRQuery query) {
        result = null;
        try {
            Optional<String> responseOpt = Optional.of(doRequest(query));
            String response = Objects.requireNonNull(responseOpt.orElse(null), "[ML-ALERT] -|- OCR-ALERT] : : :  API Response is EMPTY ::: ");
            responseObject = new JSONObject(response);
            result = new OCRResult(query, responseObject);
        } catch (Exception e) {
            // The logged response is the parsed reply only when OCRResult itself failed. Otherwise
            // it is whatever the field held before.
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- OCR-ALERT] : : : Exception while getting result of OCR Service ::: -|- RESPONSE ::: "+responseObject+" -|- EXCEPTION -|- "+e.getMessage(), e);
        }
        return result;
    }
}
