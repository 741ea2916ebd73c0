/*
 * Holds the default JSON fragments for component constraints, style and events, built once with
 * Jackson when the class loads. The static block runs the three builders, then logs and rethrows
 * any failure, so the class fails to initialise instead of holding nulls. Public getters hand out
 * deep copies, so callers may edit what they get without touching the shared defaults. The
 * field-name getters instead iterate the shared nodes directly.
 */
package com.zoho.creator.designstudio.registry;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zoho.creator.designstudio.constants.DSJsonKeys;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultRegistry {

	private static final Logger LOGGER = Logger.getLogger(DefaultRegistry.class.getName());

    public static final String DEFAULT_FONT_FAMILY  = "'Montserrat',sans-serif";
    public static final String DEFAULT_FONT_COLOR   = "#000000";
    public static final String DEFAULT_FLEX_GAP     = "10";


    private static ObjectNode defaultConstraints;
    private static ObjectNode defaultStyle;
    private static ObjectNode defaultEvents;

    static {
        try {
            defaultConstraints = getConstraints();
            defaultStyle = getStyle();
            defaultEvents = getEvents();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to initialize DefaultRegistry defaults", e);
            // Rethrowing from a static initialiser surfaces as ExceptionInInitializerError, and
            // later uses of the class then fail with NoClassDefFoundError.
            throw e;
        }
    }

    /**
     * Iterates the keys of the shared node, the four axis keys and position, not a copy.
     */
    public static Iterator<String> getConstraintFields() {
        return defaultConstraints.fieldNames();
    }

    /**
     * axis must be a key that holds an object, such as one of the four axis keys; a missing key
     * throws IllegalArgumentException. The copy matters because all four axes share one node.
     */
    public static ObjectNode getConstraints(String axis) {
        ObjectNode node = (ObjectNode) defaultConstraints.get(axis);
        if (node == null) {
            throw new IllegalArgumentException("Unknown constraint axis: " + axis);
        }
        return node.deepCopy();
    }

    public static ObjectNode getDefaultConstraints() {
        return defaultConstraints.deepCopy();
    }

    public static Iterator<String> getStyleFields() {
        return defaultStyle.fieldNames();
    }

    /**
     * Same lookup as getConstraints(axis), run against style groups such as font or padding.
     */
    public static ObjectNode getStyle(String axis) {
        ObjectNode node = (ObjectNode) defaultStyle.get(axis);
        if (node == null) {
            throw new IllegalArgumentException("Unknown style axis: " + axis);
        }
        return node.deepCopy();
    }

    public static ObjectNode getDefaultStyle() {
        return defaultStyle.deepCopy();
    }

    public static ObjectNode getDefaultEvents() {
        return defaultEvents.deepCopy();
    }

    /* ---------- Builders ---------- */

    private static ObjectNode getConstraints() {
        // Assigns the static field directly as well as returning it, so the static block's
        // assignment stores the same node.
        defaultConstraints = JsonNodeFactory.instance.objectNode();

        // One node is set under all four axes, so inside the registry they share it; only the deep
        // copies returned by the getters are independent. Each axis starts disabled, in pixels,
        // with an empty value.
        ObjectNode constraintObject = JsonNodeFactory.instance.objectNode();
        constraintObject.put("is_enabled", false);
        constraintObject.put("unit", DSJsonKeys.Unit.PX.getValue());
        constraintObject.put("value", "");

        defaultConstraints.set(DSJsonKeys.Axis.TOP.getValue(), constraintObject);
        defaultConstraints.set(DSJsonKeys.Axis.LEFT.getValue(), constraintObject);
        defaultConstraints.set(DSJsonKeys.Axis.BOTTOM.getValue(), constraintObject);
        defaultConstraints.set(DSJsonKeys.Axis.RIGHT.getValue(), constraintObject);

        // position is a plain string field beside the four axis objects.
        defaultConstraints.put("position", DSJsonKeys.Layout.Position.RELATIVE.getValue());

        return defaultConstraints;
    }

    private static ObjectNode getEvents() {
        defaultEvents = JsonNodeFactory.instance.objectNode();

        ObjectNode defaultEvent = JsonNodeFactory.instance.objectNode();
        defaultEvent.put("action", "");
        defaultEvent.put("params", "");

        // Both arrays hold the same event node, one entry each with an empty action and params.
        ArrayNode onclickArray = JsonNodeFactory.instance.arrayNode().add(defaultEvent);
        ArrayNode ondblclickArray = JsonNodeFactory.instance.arrayNode().add(defaultEvent);

        defaultEvents.set("onclick", onclickArray);
        defaultEvents.set("ondblclick", ondblclickArray);
        return defaultEvents;
    }

    private static ObjectNode getStyle() {
        defaultStyle = JsonNodeFactory.instance.objectNode();

        // Most style values start as empty strings. The exceptions are the image size and
        // percentage, padding unit and is_even, the corner preset, opacity and is_active.
        ObjectNode fontNode = JsonNodeFactory.instance.objectNode();
        fontNode.put("family", "");
        fontNode.put("weight", "");

        ObjectNode sizeNode = JsonNodeFactory.instance.objectNode();
        sizeNode.put("value", "");

        fontNode.set("size", sizeNode);
        fontNode.put("color", "");
        fontNode.put("awesome", "");
        defaultStyle.set("font", fontNode);

        ObjectNode alignNode = JsonNodeFactory.instance.objectNode();
        alignNode.put("horizontal", "");
        alignNode.put("vertical", "");
        defaultStyle.set("align", alignNode);

        ObjectNode flexNode = JsonNodeFactory.instance.objectNode();
        flexNode.put("align_items", "");
        flexNode.put("gap", "");
        flexNode.put("wrap", "");
        flexNode.put("direction", "");
        defaultStyle.set("flex", flexNode);

        ObjectNode backgroundNode = JsonNodeFactory.instance.objectNode();
        backgroundNode.put("color", "");
        ObjectNode imageNode = JsonNodeFactory.instance.objectNode();
        imageNode.put("builder_src", "");
        imageNode.put("src", "");
        imageNode.put("position", "");
        imageNode.put("size", "fit");
        imageNode.put("percentage", "100%");

        backgroundNode.set("image", imageNode);
        defaultStyle.set("background", backgroundNode);

        ObjectNode paddingNode = JsonNodeFactory.instance.objectNode();
        paddingNode.put("value", "");
        paddingNode.put("unit", DSJsonKeys.Unit.PX.getValue());
        paddingNode.put("is_even", true);
        defaultStyle.set("padding", paddingNode);

        ObjectNode cornerNode = JsonNodeFactory.instance.objectNode();
        cornerNode.put("preset", "preset1");
        cornerNode.put("value", "");
        defaultStyle.set("corner_radius", cornerNode);

        ObjectNode borderNode = JsonNodeFactory.instance.objectNode();
        borderNode.put("color", "");
        borderNode.put("thickness", "");
        defaultStyle.set("border", borderNode);

        ObjectNode shadowNode = JsonNodeFactory.instance.objectNode();
        shadowNode.put("color", "");
        shadowNode.put("x_offset", "");
        shadowNode.put("y_offset", "");
        shadowNode.put("blur", "");
        shadowNode.put("scale", "");
        shadowNode.put("preset", "");
        defaultStyle.set("shadow", shadowNode);

        // Opacity is stored as the string 100, not as a number.
        defaultStyle.put("opacity", "100");

        // hover and active start as empty objects, and is_active starts false.
        defaultStyle.set("hover", JsonNodeFactory.instance.objectNode());
        defaultStyle.set("active", JsonNodeFactory.instance.objectNode());

        defaultStyle.put("is_active", false);
        return defaultStyle;
    }
}
