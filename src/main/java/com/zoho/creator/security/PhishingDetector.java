/*
 * Public entry point that hands field names to AntispamUtil and returns the names it flags.
 */
package com.zoho.creator.security;

import java.util.Collection;
import java.util.Set;

public class PhishingDetector {

  public static Set<String> detectPhishingFilelds(Collection<String> fieldNames) throws Exception {
    return AntispamUtil.phishingFieldDetector(fieldNames);
  }
}
