package com.zoho.creator.designstudio.aiservice.validator;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;

import org.json.simple.parser.ParseException;

/**
 * Contract for validating and transforming a single portion of a Design Studio
 * element's JSON (style / layout / data).
 *
 * <p>Each concrete validator (style, layout, data) produces an {@link ObjectNode}
 * representing only its own section (the "style" block, "layout" block, or
 * "data" block). Validators map raw keys to framework keys,
 * validate values, and apply defaults.</p>
 */
public interface DSJsonSchemaValidator
{

    /**
     * Map raw input keys into the framework's internal key naming.
     *
     * @param elementType    the type of the element
     * @param element        the element JSON to read the section from
     * @param elementMeta    context such as "parentJson" and "hasFormAsChild"
     * @return the {@link ObjectNode} with keys mapped as framework expects
     */
    ObjectNode mapToFrameworkKeys(String elementType,ObjectNode element, HashMap elementMeta) throws ParseException;

    /**
     * Validate the mapped section node and return the validated node.
     *
     * @param node the mapped node to validate
     * @return the validated {@link ObjectNode}
     */
    ObjectNode validate(ObjectNode node);

    /**
     * Apply framework defaults to the validated node.
     *
     * @param node the validated node
     */
    void applyDefaults(ObjectNode node);
}
