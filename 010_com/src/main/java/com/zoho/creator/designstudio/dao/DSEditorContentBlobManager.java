/*
 * Empty abstract base type for editor content blob managers.
 */
package com.zoho.creator.designstudio.dao;

public abstract class DSEditorContentBlobManager {
}
