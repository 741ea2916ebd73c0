/*
 * Declares the form-specific object bound into templates: the binding named "formMeta", whose
 * value is represented as a Map, as reported through getName and getRepClass.
 */
package com.zoho.creator.designstudio.modules.form.face;

import com.zoho.creator.designstudio.face.common.TemplateObjectBinding;

import java.util.Map;

public enum FormObjectBinding implements TemplateObjectBinding {

    FORM_META("formMeta", Map.class);

    private final String name;
    private final Class<?> representationClass;

    <T> FormObjectBinding(String name, Class<T> representationClass) {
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
