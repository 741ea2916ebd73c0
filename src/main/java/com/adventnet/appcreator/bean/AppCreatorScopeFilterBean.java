package com.adventnet.appcreator.bean;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Hook called from a servlet filter. Implementations decide whether and how the request continues
 * down the chain.
 */
public interface AppCreatorScopeFilterBean {
  public void connectScope(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException;

  /**
   * Track Feature Usage in Creator
   * 
   * @param request    - Request Object
   * @param featureURL - FeatureURL of the tracked feature
   * @param sharedBy   - Sharing details of the current access
   */
  public void trackFeature(ServletRequest request, String featureURL, String sharedBy);
}
