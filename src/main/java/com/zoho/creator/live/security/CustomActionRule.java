/*
 * Reads an optional "data-space" attribute from an action rule's XML element and, when it holds a
 * usable value, builds a DataSpaceExtractor that callers fetch via the getter; any construction
 * failure is logged and leaves no extractor.
 */
package com.zoho.creator.live.security;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.zoho.creator.urlgoverning.extractor.DataSpaceExtractor;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

public class CustomActionRule extends ActionRule {

    private static final Logger LOGGER = Logger.getLogger(DynamicParamHandler.class.getName());

    /**
     * Stays null when the attribute is unusable or the extractor constructor throws, so getter
     * callers must handle null.
     */
    private DataSpaceExtractor dataSpaceExtractor = null;
    public CustomActionRule(SecurityFilterProperties securityFilterProperties, Element el) {
        super(securityFilterProperties, el);
        try {
            String dataSpace = el.getAttribute("data-space");
            if (isValueValid(dataSpace)) {
                dataSpaceExtractor = new DataSpaceExtractor(dataSpace);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                    "THROTTLING::Exception while fetching dataSpace for :: {0} ", getPath());
        }
    }

    public DataSpaceExtractor getDataSpaceExtractor() {
        return dataSpaceExtractor;
    }

    private boolean isValueValid(Object value) {
        // DOM getAttribute returns "" for an absent attribute, so the empty check also covers a
        // missing "data-space".
        return value != null && !value.equals("null") && !value.equals("");
    }
}
