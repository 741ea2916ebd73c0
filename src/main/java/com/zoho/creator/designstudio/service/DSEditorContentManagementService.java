/*
 * Declares the lifecycle an editor content implementation provides: adding content, updating it,
 * rendering it to a string for a given rendering mode, and deleting it.
 */
package com.zoho.creator.designstudio.service;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.model.DSEditorContentBean;
import com.zoho.creator.designstudio.model.DSResponseCode;

import java.io.IOException;

public interface DSEditorContentManagementService<T extends DSEditorContentBean> {

    /**
     * Add reports its outcome as a response code, while update and delete return a boolean.
     */
    public DSResponseCode addContent() throws IOException;

    public boolean updateContent() throws DataAccessException;

    public String getContent(DSConstants.RenderingMode renderingMode) throws Exception;

    public boolean deleteContent() throws DataAccessException, FileAccessException;
}
