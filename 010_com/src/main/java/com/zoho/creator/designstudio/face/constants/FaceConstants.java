/*
 * Holds the fixed paths and package names the face template code uses to find template sources,
 * compiled template classes and the core library file. The dotted package names and the
 * slash-separated class paths describe the same three template groups: live, editor and portal.
 */
package com.zoho.creator.designstudio.face.constants;

import com.zoho.conf.Configuration;

public class FaceConstants {

    /**
     * Read once when the class is initialised, so every path below that starts with it, and every
     * path other classes build from it, uses the value the configuration held at that moment.
     */
    public static final String APP_HOME = Configuration.getString("app.home");
    public static final String PATH_SEPARATOR = "/";
    public static final String DS_ASSETS_HOME = PATH_SEPARATOR + "designstudio/core/assets/v1";
    public static final String FACE_HOME = DS_ASSETS_HOME + "/face";
    public static final String LIVE_TEMPLATE_PATH = "/designstudio/themes/face";

    public static final String FACE_CORE_JAR = APP_HOME + "/lib/DesignStudio-core.jar";
    public static final String FACE_TEMPLATE_PACKAGE = "com.zoho.creator.designstudio.face.templates";

    public static final String LIVE_TEMPLATE_PACKAGE = FACE_TEMPLATE_PACKAGE + ".live";
    public static final String DSEDITOR_PACKAGE = FACE_TEMPLATE_PACKAGE + ".editor";
    public static final String PORTAL_PACKAGE = FACE_TEMPLATE_PACKAGE + ".editor.portal";

    /**
     * Paths ending in PACKAGAEPATH mirror the dotted *_PACKAGE names. For example, the live path
     * is FACE_PATH plus "/templates/live", matching LIVE_TEMPLATE_PACKAGE.
     */
    public static final String FACE_PATH = "/designstudio/classes/com/zoho/creator/designstudio/face";
    public static final String LIVE_TEMPLATE_PACKAGAEPATH = FACE_PATH + "/templates/live";
    public static final String DSEDITOR_PACKAGAEPATH = FACE_PATH + "/templates/editor";
    public static final String PORTAL_PACKAGAEPATH = DSEDITOR_PACKAGAEPATH + "/portal";

}
