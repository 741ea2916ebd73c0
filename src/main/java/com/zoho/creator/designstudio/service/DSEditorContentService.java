/*
 * Contract for editor content services typed by a DSEditorContentBean subtype. A bean is supplied
 * through setContentBean, and the add, update, get and delete operations take no bean argument.
 * getContent picks its output by rendering mode.
 */
package com.zoho.creator.designstudio.service;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.model.DSEditorContentBean;

import java.io.IOException;

public interface DSEditorContentService<T extends DSEditorContentBean> {
	public void setContentBean(T contentBean);

	// method to add the content
	public boolean addContent() throws IOException;

	// Updating the content
	public boolean updateContent() throws DataAccessException;

	// get content
	public String getContent(DSConstants.RenderingMode renderingMode) throws Exception;

	// delete content
	public boolean deleteContent() throws DataAccessException, FileAccessException;

}
