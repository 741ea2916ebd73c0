/*
 * Describes the single face template that renders a page. It gives the template's file name, its
 * resource directory and its package path. It also declares the object and function bindings that
 * the template uses.
 */
package com.zoho.creator.designstudio.modules.page.face;

import com.zoho.creator.designstudio.face.common.DSFunctionBinding;
import com.zoho.creator.designstudio.face.common.DSObjectBinding;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.common.TemplateFunctionBinding;
import com.zoho.creator.designstudio.face.common.TemplateObjectBinding;

import java.util.List;

public enum PageTemplate  implements FaceTemplate {
  /**
   * The object bindings supply the content, the page metadata and the rendering mode, and the only
   * function binding is I18N. Both lists come from List.of, so they cannot be modified.
   */
  CONTENT(
      "page_container.face",
      "/designstudio/modules/page/face",
      "com.zoho.creator.designstudio.face.templates.editor.page",
      List.of(
          DSObjectBinding.CONTENT,
          PageObjectBinding.PAGE_META,
          DSObjectBinding.RENDERING_MODE
          ),
      List.of(
          DSFunctionBinding.I18N
          )
  );

  private final String fileName;
  private final String filePath;
  private final String packagePath;
  /**
   * Typed as the interface so that shared DSObjectBinding entries and the page-specific
   * PageObjectBinding can share one list.
   */
  private final List<TemplateObjectBinding> objectKeysTemplate;
  private final List<TemplateFunctionBinding> functionTemplate;

  PageTemplate(
      String fileName, String filePath,
      String packagePath,
      List<TemplateObjectBinding> objectKeysTemplate,
      List<TemplateFunctionBinding> functionTemplate
      ) {
    this.fileName = fileName;
    this.filePath = filePath;
    this.packagePath = packagePath;
    this.objectKeysTemplate = objectKeysTemplate;
    this.functionTemplate = functionTemplate;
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
