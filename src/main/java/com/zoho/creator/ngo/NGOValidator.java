/*
 * Abstract contract for checking an organisation by id, by pin and handle, or by agent token,
 * either as a yes/no answer or as the raw JSON from the lookup.
 */
package com.zoho.creator.ngo;

import org.json.JSONObject;

public abstract class NGOValidator {

    /**
     * Returns a new TechsoupValidator on each call; callers hold no shared instance.
     */
    public static NGOValidator getInstance() {
        return new TechsoupValidator();
    }

    
    public abstract boolean validate(String orgId);
    
    public abstract boolean validate(String pin, String handle);
    
    public abstract boolean validateAgentToken(String token);

    public abstract JSONObject getNGOData(String orgId);
    
    public abstract JSONObject getNGOData(String pin, String handle);
    
    public abstract JSONObject getNGODataWithAgentToken(String token);
    
}
