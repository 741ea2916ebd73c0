/*
 * Loads two XML resource files from the conf directory under the configured app.home: the
 * access-log resources first, then the default feature properties. It throws FileNotFoundException
 * as soon as either file is missing.
 */
package com.zoho.creator.urlgoverning.resource;

import com.zoho.conf.Configuration;
import com.zoho.creator.urlgoverning.resource.accesslogresource.AccessLogResourcesHolder;
import com.zoho.creator.urlgoverning.resource.micse.helper.MicsFeaturePropertyParser;

import java.io.File;
import java.io.FileNotFoundException;

public class URLResourcesLoader {

    public static void load() throws Exception {
        File inputFile = new File(Configuration.getString("app.home") + "/conf/access-log-resources.xml");
        if(!inputFile.exists()) throw new FileNotFoundException(inputFile+" not found");
        AccessLogResourcesHolder.loadLogsResource(inputFile);

        // Runs only after the access-log file has parsed without throwing, so if only this file is
        // missing, the access-log maps are already filled when the exception is raised.
        File propertyFile = new File(Configuration.getString("app.home") + "/conf/mics-feature-property.xml");
        if(!propertyFile.exists()) throw new FileNotFoundException(propertyFile+" not found");
        MicsFeaturePropertyParser.loadDefaultProperties(propertyFile);
    }
}
