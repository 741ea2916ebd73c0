package com.zoho.creator.designstudio.modules.portal.face;

import com.zoho.creator.designstudio.face.common.TemplateObjectBinding;

import java.util.Map;

/**
 * Portal-specific template object bindings for the Face templating system.
 *
 * <p>Extends the base {@code TemplateObjectBinding} interface to define
 * portal-specific template object names. These objects are available
 * to portal templates during rendering.
 *
 * <h2>CSS Generation Objects</h2>
 * <p>These objects support the CSS compilation process:
 * <ul>
 *     <li><b>ELEMENT:</b> The portal element for which CSS is generated</li>
 *     <li><b>ELEMENT_ID:</b> Identifier of the element</li>
 * </ul>
 *
 * @see TemplateObjectBinding for the base interface
 * @see PortalTemplate for template enumeration
 */
public enum PortalObjectBinding implements TemplateObjectBinding {

    /**
     * Portal element data for CSS generation.
     * Contains the element's styling properties for template processing.
     */
    ELEMENT("element", Map.class),

    /**
     * Identifier of the portal element.
     */
    ELEMENT_ID("elementId", Map.class);

    /**
     * The name is the key a template uses to read the object. Changing a constant's string changes
     * what every template listing that binding must reference.
     */
    private final String name;
    private final Class<?> representationClass;

    <T> PortalObjectBinding(String name, Class<T> clazz) {
        this.name = name;
        // Both bindings declare Map as their representation class.
        this.representationClass = clazz;
    }

    /**
     * Returns the name of this portal object binding.
     *
     * @return the template object name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the Java class representation for this portal object binding.
     *
     * @return the representation class (Map)
     */
    @Override
    public Class<?> getRepClass() {
        return representationClass;
    }
}
