/*
 * Names the objects a live theme template can be bound to. Each one pairs the key the template
 * uses with the Java type its value is expected to have.
 */
package com.zoho.creator.designstudio.modules.themes.face;

import com.zoho.creator.designstudio.face.common.TemplateObjectBinding;

import java.util.Map;

public enum LiveObjectBinding implements TemplateObjectBinding {
    APPLICATION("application", Map.class),
    I18N_TRANSLATE("I18NTranslate", Map.class),
    THEME("theme", Map.class),
    /**
     * The two CSS bindings carry plain strings, while the other three carry maps.
     */
    COMPONENT_CSS("component_css", String.class),
    WRAPPER_CSS("wrapper_css",String.class);

    private final String name;
    private final Class<?> representationClass;

    <T> LiveObjectBinding(String name, Class<T> representationClass) {
        this.name = name;
        this.representationClass = representationClass;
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
