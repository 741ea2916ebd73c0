/*
 * Groups the template enums of four modules so that a template can be found by its file name
 * alone.
 */
package com.zoho.creator.designstudio.registry;

import com.zoho.creator.designstudio.face.common.DSEditorTemplate;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.modules.page.face.PageTemplate;
import com.zoho.creator.designstudio.modules.portal.face.PortalTemplate;
import com.zoho.creator.designstudio.modules.themes.face.LiveTemplate;

import java.util.Arrays;

public enum FaceModuleRegistry {

    DSEDITOR(
            DSEditorTemplate.values()
    ),
    PORTAL(
        	PortalTemplate.values()
    	),
    PAGE(
    		PageTemplate.values()
    	),
    LIVE(
    		LiveTemplate.values()
    		);

    private final FaceTemplate[] templates;

    FaceModuleRegistry(FaceTemplate[] templates) {
        this.templates = templates;
    }

    public FaceTemplate[] getTemplates() {
        return templates;
    }

    /**
     * Scans modules in declaration order (DSEDITOR, PORTAL, PAGE, then LIVE) and each module's
     * templates in their own order, returning the first whose file name equals fileName. For
     * example, BaseTemplate.face resolves to LiveTemplate.APP_WEBVIEW unless an earlier module
     * uses the same name. A name that matches nothing throws IllegalArgumentException.
     */
    public static FaceTemplate resolve(String fileName) {
        return Arrays.stream(values())
                     .flatMap(m -> Arrays.stream(m.getTemplates()))
                     .filter(t -> t.getFileName().equals(fileName))
                     .findFirst()
                     .orElseThrow(() ->
                         new IllegalArgumentException("No template for: " + fileName)
                     );
    }
}
