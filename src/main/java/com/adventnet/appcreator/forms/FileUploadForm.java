/*
 * Struts form bean holding one uploaded file, which binds through the bean property "uploadFile"
 * rather than the field name.
 */
package com.adventnet.appcreator.forms;

import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class FileUploadForm extends ActionForm {

	private static Logger out = Logger.getLogger(FileUploadForm.class.getName());

	private FormFile uploadedFile;

	public FormFile getUploadFile() {
		return uploadedFile;
	}

	public void setUploadFile(FormFile fileName) {
		uploadedFile = fileName;
	}
}
