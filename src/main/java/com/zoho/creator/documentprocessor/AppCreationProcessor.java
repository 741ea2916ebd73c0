/*
 * A document processor whose text extraction and post-processing steps do nothing; its constructor
 * only runs the base PDF loading.
 */
package com.zoho.creator.documentprocessor;

import java.io.File;

class AppCreationProcessor extends DocumentProcessor {

    public AppCreationProcessor(String scopeID, Long loginUserID, File file, String fileName) throws Exception {
        super(scopeID, loginUserID, file, fileName);
    }

    @Override
    protected void extractText() {

    }

    @Override
    protected void postProcess() throws Exception {

    }
}
