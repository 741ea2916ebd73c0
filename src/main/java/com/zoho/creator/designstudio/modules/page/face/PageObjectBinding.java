/*
 * Names the template object binding that exposes page metadata to the page template as pageMeta,
 * and declares that its value is a Map.
 */
package com.zoho.creator.designstudio.modules.page.face;

import com.zoho.creator.designstudio.face.common.TemplateObjectBinding;

import java.util.Map;

public enum PageObjectBinding implements TemplateObjectBinding {
  PAGE_META("pageMeta", Map.class);

  private final String name;
  private final Class<?> representationClass;

  <T> PageObjectBinding(String name, Class<T> paramType) {
    this.name = name;
    this.representationClass = paramType;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Class<?> getRepClass() {
    return representationClass;
  }

}
