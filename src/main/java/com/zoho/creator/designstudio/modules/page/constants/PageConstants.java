/*
 * Lists the page element kinds by their lowercase string values and exposes those values as a set
 * for membership checks.
 */
package com.zoho.creator.designstudio.modules.page.constants;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

public class PageConstants {

  public enum ElementType {
    CHART("chart"),
    SEARCH("search"),
    GAUGE("gauge");

    private final String type;
    private ElementType(String type) {
      this.type = type;
    }

    public String getValue() {
      return type;
    }

    /**
     * Built once from values() when the enum initializes, and unmodifiable, so every caller of
     * getAvailableElements shares it and cannot change it.
     */
    private static final Set<String> ELEMENT_LIST = Arrays.stream(ElementType.values())
        .map(ElementType::getValue)
        .collect(Collectors.toUnmodifiableSet());
    
    public static Set<String> getAvailableElements() {
      return ELEMENT_LIST;
    }

  }
}
