/*
 * Pairs each module from FaceModuleRegistry with a fixed path string, so one constant gives both
 * the module's templates and that path. getTemplateList wraps what the module returns in a new
 * unmodifiable list on each call. List.of rejects nulls, so a null from getTemplates or a null
 * template throws NullPointerException.
 */
package com.zoho.creator.designstudio.face.common;

import com.zoho.creator.designstudio.registry.FaceModuleRegistry;

import java.util.List;

public enum FaceCompilerConfig {
    LIVE(FaceModuleRegistry.LIVE,"/designstudio/classes/com/zoho/creator/designstudio/face/templates/live"),
    DSEDITOR(FaceModuleRegistry.DSEDITOR,"/designstudio/classes/com/zoho/creator/designstudio/face/templates/editor"),
    PORTAL(FaceModuleRegistry.PORTAL,"/designstudio/classes/com/zoho/creator/designstudio/face/templates/editor/portal"),
    PAGE(FaceModuleRegistry.PAGE,"/designstudio/classes/com/zoho/creator/designstudio/face/templates/editor/page");

    private final FaceModuleRegistry module;
    private final String jarPath;

    FaceCompilerConfig(FaceModuleRegistry module,String jarPath) {
        this.module = module;
        this.jarPath = jarPath;
    }

    public List<FaceTemplate> getTemplateList() {
        return List.of(module.getTemplates());
    }

    public FaceModuleRegistry getModule() {
        return module;
    }

    public String getJarPath() {return jarPath;}

}
