/*
 * Provides the scope filter bean with no scope logic of its own: requests pass straight down the
 * chain, and feature tracking is handed to FeatureTrackingFilter.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.util.FeatureTrackingFilter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class AppCreatorScopeFilterBeanImpl implements AppCreatorScopeFilterBean {
  @Override
  public void connectScope(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
    chain.doFilter(request, response);
  }

  @Override
  public void trackFeature(ServletRequest request, String featureURL, String sharedBy) {
    // Because of the cast, a ServletRequest that isn't an HttpServletRequest fails with
    // ClassCastException.
    FeatureTrackingFilter.trackFeature((HttpServletRequest) request, featureURL, sharedBy, false);
  }
}
