/*
 * Supplies the UserDataSearch that every SARRequestResponseGenerator installs in its constructor,
 * and receives that generator as the request.
 */
package com.zoho.creator.sarrequest;

import java.util.logging.Logger;

import org.json.JSONArray;

public class Search360DataSearchImpl implements UserDataSearch{
    private static final Logger LOGGER = Logger.getLogger(Search360DataSearchImpl.class.getName());
    @Override
    public JSONArray searchInApps(SARRequestResponseGenerator sarRequestResponseGenerator) throws Exception {
        return null;
    }
}
