/*
 * Holds the editor content bean given at construction in a protected field for subclasses to read.
 * The protected no-argument constructor leaves that field null.
 */
package com.zoho.creator.designstudio.dao;

import com.zoho.creator.designstudio.model.DSEditorContentBean;

public class DSEditorContentDAO {
	
	protected DSEditorContentBean contentBean;
	
	protected DSEditorContentDAO() {}
	
	public DSEditorContentDAO(DSEditorContentBean dsEditorContentBean) {
		this.contentBean = dsEditorContentBean;
	}
}
