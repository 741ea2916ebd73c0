/*
 * Chooses which DocumentProcessor subclass handles an uploaded file, either from a hybrid-mode
 * flag alone or from a requested feature. Every overload passes the same scope, user, file and
 * name straight through to the new processor.
 */
package com.zoho.creator.documentprocessor;

import java.io.File;

public class DocumentProcessorFactory 
{

    /**
     * Always builds the default text extractor; only the hybrid flag varies.
     */
    public static DocumentProcessor getProcessor(String scopeID, Long loginUserID, File file, String fileName, Boolean isHybridMode) throws Exception
    {
        return new DefaultTextExtractionProcessor(scopeID, loginUserID, file, fileName, isHybridMode);
    }

    public static DocumentProcessor getProcessor(String scopeID, Long loginUserID, File file, String fileName, DocumentProcessorConstants.DocumentProcessorFeature feature) throws Exception
    {
        // A null feature makes this switch throw NullPointerException before any processor is
        // built.
        return switch (feature) {
            case APP_CREATION -> new AppCreationProcessor(scopeID, loginUserID, file, fileName);
            case FORM_FILLING -> new FormFillingProcessor(scopeID, loginUserID, file, fileName);
            case QUERY_SEARCH -> new QueryAnsweringProcessor(scopeID, loginUserID, file, fileName);
            case AI_ONLY_DEFAULT -> new DefaultTextExtractionProcessor(scopeID, loginUserID, file, fileName, false);
            // DEFAULT and any constant added later land here, always with hybrid
            // mode on.
            default -> new DefaultTextExtractionProcessor(scopeID, loginUserID, file, fileName, true);
        };

    }
    
}
