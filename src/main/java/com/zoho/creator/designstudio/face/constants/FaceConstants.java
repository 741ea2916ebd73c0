package com.zoho.creator.designstudio.face.constants;

import com.zoho.conf.Configuration;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

/**
 * FaceConstants defines static constants used across the DesignStudio Face module.
 * This class centralizes Face-related paths, packages, and environment-specific
 * configurations.
 */
public class FaceConstants {
    /**
     * Root directory of the application.
     * Depends on whether the environment is on-premise or not.
     */
    public static final String APP_ROOT = ZohoCreatorUtil.IS_ONPREMISE ? PropertiesUtil.getRootDir() : Configuration.getString("app.home") + "/../";

    /**
     * Application home directory.
     */
    public static final String APP_HOME = ZohoCreatorUtil.IS_ONPREMISE ? PropertiesUtil.getRootDir() : Configuration.getString("app.home");

    /**
     * Default path separator used in Face templates.
     */
    public static final String PATH_SEPARATOR = "/";

    /**
     * DesignStudio assets home path.
     */
    public static final String DS_ASSETS_HOME = "/designstudio/core/assets/v1";

    /**
     * Face path for Portal templates.
     */
    public static final String PORTAL_FACE_PATH = "/designstudio/modules/portal/face";

    /**
     * Face path for Page templates.
     */
    public static final String PAGE_FACE_PATH = "/designstudio/modules/page/face";

    /**
     * Face path for Form templates.
     */
    public static final String FORM_FACE_PATH = "/designstudio/modules/form/face";

    /**
     * Live Face template path.
     */
    public static final String LIVE_TEMPLATE_PATH = "/designstudio/themes/face";

    /**
     * Path to the DesignStudio core Face jar.
     */
    public static final String FACE_CORE_JAR = APP_HOME + "/lib/DesignStudio-core.jar";

    /**
     * Template package names mirror the directory paths built from FACE_PATH below. For example,
     * LIVE_TEMPLATE_PACKAGE ends in ".templates.live" and LIVE_TEMPLATE_PACKAGAEPATH ends in
     * "/templates/live", so the two must be changed together.
     */
    public static final String FACE_TEMPLATE_PACKAGE = "com.zoho.creator.designstudio.face.templates";
    /**
     * Fully qualified package names for different template types.
     */
    public static final String LIVE_TEMPLATE_PACKAGE = FACE_TEMPLATE_PACKAGE + ".live";
    public static final String DSEDITOR_PACKAGE = FACE_TEMPLATE_PACKAGE + ".editor";
    /**
     * Portal, page and form packages nest under the editor package, e.g. PORTAL_PACKAGE is
     * "com.zoho.creator.designstudio.face.templates.editor.portal".
     */
    public static final String PORTAL_PACKAGE = DSEDITOR_PACKAGE + ".portal";
    public static final String PAGE_PACKAGE = DSEDITOR_PACKAGE + ".page";
    public static final String FORM_PACKAGE = DSEDITOR_PACKAGE + ".form";

    /**
     * Path to Face classes directory.
     */
    public static final String FACE_PATH = "/designstudio/classes/com/zoho/creator/designstudio/face";

    /**
     * Package-level paths for different template types.
     */
    public static final String LIVE_TEMPLATE_PACKAGAEPATH = FACE_PATH + "/templates/live";
    public static final String DSEDITOR_PACKAGAEPATH = FACE_PATH + "/templates/editor";
    /**
     * Editor paths nest the same way as the editor packages, e.g. FACE_PATH +
     * "/templates/editor/portal".
     */
    public static final String PORTAL_PACKAGAEPATH = DSEDITOR_PACKAGAEPATH + "/portal";
    public static final String PAGE_PACKAGAEPATH = DSEDITOR_PACKAGAEPATH + "/page";

}
