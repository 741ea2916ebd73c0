package com.zoho.creator.designstudio.modules.portal.face;

import com.zoho.creator.designstudio.face.common.DSFunctionBinding;
import com.zoho.creator.designstudio.face.common.DSObjectBinding;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.common.TemplateFunctionBinding;
import com.zoho.creator.designstudio.face.common.TemplateObjectBinding;

import java.util.List;

/**
 * Enumeration of portal template files for the Face templating system.
 *
 * <p>Defines the templates used for portal pages, specifying their
 * locations and required data bindings.
 *
 * <h2>Template Categories</h2>
 * <ul>
 *     <li><b>Container Templates:</b> Main portal structure (portal_container.face)</li>
 *     <li><b>Page CSS Templates:</b> Authentication page styling (SIGNIN_CSS, etc.)</li>
 * </ul>
 *
 * <h2>Template Location</h2>
 * <p>All templates reside in {@code /designstudio/modules/portal/face/}.
 *
 * @see FaceTemplate for template interface contract
 * @see PortalObjectBinding for template placeholder definitions
 */
public enum PortalTemplate implements FaceTemplate {

    /**
     * Main portal container HTML template.
     */
    CONTENT(
            "portal_container.face",
            "/designstudio/modules/portal/face",
            "com.zoho.creator.designstudio.face.templates.editor.portal",
            List.of(
                    DSObjectBinding.CONTENT,
                    DSObjectBinding.RENDERING_MODE,
                    DSObjectBinding.MOBILE_VIEW
            ),
            List.of(
                    DSFunctionBinding.I18N
            )
    ),

    /**
     * CSS template for the sign-in page.
     * <p>Generates page-specific CSS based on element styling data.
     */
    SIGNIN_CSS(
            "contentsignincss.face",
            "/designstudio/modules/portal/face",
            "com.zoho.creator.designstudio.face.templates.editor.portal",
            List.of(
                    PortalObjectBinding.ELEMENT,
                    PortalObjectBinding.ELEMENT_ID,
                    DSObjectBinding.RENDERING_MODE,
                    DSObjectBinding.MOBILE_VIEW
            ),
            List.of()
    ),

    /**
     * CSS template for the forgot password page.
     * <p>Generates page-specific CSS based on element styling data.
     */
    FORGOT_PASSWORD_CSS(
            "contentforgotpasswordcss.face",
            "/designstudio/modules/portal/face",
            "com.zoho.creator.designstudio.face.templates.editor.portal",
            List.of(
                    PortalObjectBinding.ELEMENT,
                    PortalObjectBinding.ELEMENT_ID,
                    DSObjectBinding.RENDERING_MODE,
                    DSObjectBinding.MOBILE_VIEW
            ),
            List.of()
    ),

    /**
     * CSS template for the create password page.
     * <p>Generates page-specific CSS based on element styling data.
     */
    CREATE_PASSWORD_CSS(
            "contentcreatepasswordcss.face",
            "/designstudio/modules/portal/face",
            "com.zoho.creator.designstudio.face.templates.editor.portal",
            List.of(
                    PortalObjectBinding.ELEMENT,
                    PortalObjectBinding.ELEMENT_ID,
                    DSObjectBinding.RENDERING_MODE,
                    DSObjectBinding.MOBILE_VIEW
            ),
            List.of()
    ),
    /**
     * The trailing comma before this semicolon is legal Java and lets a new constant be appended
     * without editing the previous entry.
     */
    ;

    private final String fileName;
    private final String filePath;
    private final String packagePath;

    /**
     * Built with List.of, so the list is immutable and holds no nulls. objectEntities returns this
     * same list, and callers cannot add or remove bindings through it.
     */
    private final List<TemplateObjectBinding> objectKeysTemplate;
    /**
     * The three CSS templates pass an empty list, so only CONTENT has the I18N function available
     * while rendering.
     */
    private final List<TemplateFunctionBinding> functionTemplate;

    PortalTemplate(
            String fileName,
            String filePath,
            String packagePath,
            List<TemplateObjectBinding> objectKeysTemplate,
            List<TemplateFunctionBinding> functionTemplate
    ) {
        // All four templates share one file path and one package path, so only the file name
        // distinguishes them.
        this.fileName = fileName;
        this.filePath = filePath;
        this.packagePath = packagePath;
        // The three CSS templates bind the same four objects: element, element ID, rendering mode
        // and mobile view. CONTENT instead binds content, rendering mode and mobile view.
        this.objectKeysTemplate = objectKeysTemplate;
        this.functionTemplate = functionTemplate;
    }

    /**
     * Returns the template filename.
     *
     * @return the .face filename
     */
    @Override
    public String getFileName() {
        return fileName;
    }

    /**
     * Returns the directory path of the template.
     *
     * @return the file path
     */
    @Override
    public String getFilePath() {
        return filePath;
    }

    /**
     * Returns the Java package path for the compiled template class.
     *
     * @return the package path
     */
    @Override
    public String getPackagePath() {
        return packagePath;
    }

    /**
     * Returns the list of object bindings required by this template.
     * <p>Objects include data models like content, rendering mode and element.
     *
     * @return list of required object bindings
     */
    @Override
    public List<TemplateObjectBinding> objectEntities() {
        return objectKeysTemplate;
    }

    /**
     * Returns the list of function bindings required by this template.
     * <p>Functions include utilities like i18n for localization.
     *
     * @return list of required function bindings
     */
    @Override
    public List<TemplateFunctionBinding> functionEntities() {
        return functionTemplate;
    }
}
