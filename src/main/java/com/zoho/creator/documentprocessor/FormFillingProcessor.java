/*
 * Form-filling processor whose two overridden hooks have empty bodies, so it adds nothing beyond
 * the base-class constructor.
 */
package com.zoho.creator.documentprocessor;

import java.io.File;

class FormFillingProcessor extends DocumentProcessor
{

    public FormFillingProcessor(String scopeID, Long loginUserID, File file, String fileName) throws Exception
    {
        super(scopeID, loginUserID, file, fileName);
    }

    @Override
    protected void extractText()
    {
        
    }

    @Override
    protected void postProcess() throws Exception
    {
        
    }
    
    
}
