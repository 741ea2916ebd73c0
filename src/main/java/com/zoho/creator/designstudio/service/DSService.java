/*
 * Static facade whose one method only forwards to DSEditorAIManager.initializeImageGalleryJson.
 */
package com.zoho.creator.designstudio.service;

import com.zoho.creator.designstudio.service.manager.DSEditorAIManager;

public class DSService {

    public static void initializeImageGalleryJson() {
        DSEditorAIManager.initializeImageGalleryJson();
    }
}
