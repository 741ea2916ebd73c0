/*
 * Describes the live-view templates of the themes module. Each constant names a .face file, the
 * resource folder and Java package it belongs to, and the object and function bindings it
 * receives. Callers read these through the FaceTemplate getters. The enum holds no mutable state,
 * and every binding list is built with List.of, so it cannot be altered.
 */
package com.zoho.creator.designstudio.modules.themes.face;

import com.zoho.creator.designstudio.face.common.DSObjectBinding;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.common.TemplateFunctionBinding;
import com.zoho.creator.designstudio.face.common.TemplateObjectBinding;

import java.util.List;

public enum LiveTemplate implements FaceTemplate {

    /**
     * This is the only template bound to the theme, both CSS strings and the rendering mode.
     * RENDERING_MODE comes from the shared DSObjectBinding set, so this list mixes both enums
     * under the TemplateObjectBinding type.
     */
    APP_WEBVIEW(
            "BaseTemplate.face",
            "/designstudio/themes/face",
            "com.zoho.creator.designstudio.face.templates.live",
            List.of(LiveObjectBinding.APPLICATION, LiveObjectBinding.THEME,LiveObjectBinding.COMPONENT_CSS,LiveObjectBinding.WRAPPER_CSS, LiveObjectBinding.I18N_TRANSLATE, DSObjectBinding.RENDERING_MODE),
            List.of()
    ),

    /**
     * The admin bar, mobile and tablet templates receive only the application map and
     * translations. Like the web view, they bind no functions.
     */
    APP_ADMINBAR(
            "appadminbar.face",
            "/designstudio/themes/face",
            "com.zoho.creator.designstudio.face.templates.live",
            List.of(LiveObjectBinding.APPLICATION, LiveObjectBinding.I18N_TRANSLATE),
            List.of()
    ),

    APP_MOBILEVIEW(
            "appmobileview.face",
            "/designstudio/themes/face",
            "com.zoho.creator.designstudio.face.templates.live",
            List.of(LiveObjectBinding.APPLICATION, LiveObjectBinding.I18N_TRANSLATE),
            List.of()
    ),

    APP_TABLETVIEW(
            "apptabletview.face",
            "/designstudio/themes/face",
            "com.zoho.creator.designstudio.face.templates.live",
            List.of(LiveObjectBinding.APPLICATION, LiveObjectBinding.I18N_TRANSLATE),
            List.of()
    );

    private final String fileName;
    private final String filePath;
    private final String packagePath;


    /**
     * The order follows the List.of arguments given to each constant.
     */
    private final List<TemplateObjectBinding> objectKeysTemplate;
    private final List<TemplateFunctionBinding> functionTemplate;

    LiveTemplate(
            String fileName,
            String filePath,
            String packagePath,
            List<TemplateObjectBinding> objects,
            List<TemplateFunctionBinding> functions
    ) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.packagePath = packagePath;
        this.objectKeysTemplate = objects;
        this.functionTemplate = functions;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getPackagePath() {
        return packagePath;
    }

    @Override
    public List<TemplateObjectBinding> objectEntities() {
        return objectKeysTemplate;
    }

    @Override
    public List<TemplateFunctionBinding> functionEntities() {
        return functionTemplate;
    }
}
