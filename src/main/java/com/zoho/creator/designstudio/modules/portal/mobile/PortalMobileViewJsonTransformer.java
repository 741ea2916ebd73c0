package com.zoho.creator.designstudio.modules.portal.mobile;

import com.zoho.creator.designstudio.mobile.MobileViewJsonTransformer;

import org.json.simple.JSONObject;

/**
 * Portal-specific mobile view JSON transformer implementation.
 *
 * <p>Extends the abstract {@link MobileViewJsonTransformer}, delegating to the
 * base class for standardized mobile layout optimization.</p>
 *
 * @see MobileViewJsonTransformer
 */
public class PortalMobileViewJsonTransformer extends MobileViewJsonTransformer {

    /**
     * Applies the shared mobile optimized layout transformation for portal JSON.
     *
     * <p>This method delegates to the protected
     * {@code applyMobileOptimizedLayout} method defined in the base class.
     * No {@code null} check is performed before invoking the transformation.</p>
     *
     * @param contentJson complete portal content JSON
     * @return transformed JSON object
     */
    @Override
    protected JSONObject transformForMobile(JSONObject contentJson) {
        // The argument is passed straight through and the base class's result is returned
        // unchanged. Any handling of a null or partial content JSON is left to
        // applyMobileOptimizedLayout.
        return applyMobileOptimizedLayout(contentJson);
    }
}
