/*
 * Base for data-access classes that work on one editor content bean, which subclasses reach
 * through the protected contentBean field.
 */
package com.zoho.creator.designstudio.dao;

import com.zoho.creator.designstudio.model.DSEditorContentBean;

import java.util.Objects;

public class DSEditorContentDAO {

    protected DSEditorContentBean contentBean;

    protected DSEditorContentDAO() {

    }

    /**
     * Fails at once with NullPointerException on a null bean; the no-argument constructor leaves
     * the field null for subclasses to set.
     */
    public DSEditorContentDAO(DSEditorContentBean dsEditorContentBean) {
        Objects.requireNonNull(dsEditorContentBean, "DSEditorContentBean must not be null");
        this.contentBean = dsEditorContentBean;
    }
}
