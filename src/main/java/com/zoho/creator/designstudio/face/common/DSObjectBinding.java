/*
 * Names the objects a Face template may receive and the Java type each must have, such as
 * rendering_mode as a String or content as a Map.
 */
package com.zoho.creator.designstudio.face.common;

import java.util.Map;

public enum DSObjectBinding implements TemplateObjectBinding {
    RENDERING_MODE("rendering_mode",String.class),
    MOBILE_VIEW("mobile_view",Boolean.class),
    CONTENT("content", Map.class),
    CONTENT_WRAPPER("content_wrapper", Map.class);

    private final String name;
    private final Class<?> representationClass;

    <T> DSObjectBinding(String name, Class<T> representationClass) {
        this.name = name;
        this.representationClass = representationClass;
    }

    /**
     * Linear, case-insensitive search by binding name, so RENDERING_MODE finds rendering_mode. It
     * returns null when nothing matches, and a null objectName never matches because
     * equalsIgnoreCase(null) is false.
     */
    public static DSObjectBinding get(String objectName)
    {
        for (DSObjectBinding binding : DSObjectBinding.values()) {
            if (binding.getName().equalsIgnoreCase(objectName))
            {
                return binding;
            }
        }

        return null;
    }

    @Override
    public Class<?> getRepClass() {
        return this.representationClass;
    }

    @Override
    public String getName() {
        return null != this.name ? this.name : this.name().toLowerCase();
    }
}
