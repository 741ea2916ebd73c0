/*
 * Holds the parameters of an access-log query: a time window, a query string and a sort order. A
 * nested builder fills in a single instance and then hands it out. The sort order keeps its
 * descending default because nothing assigns it.
 */
package com.zoho.creator.zlquery.entity.accesslog;

import com.zoho.commons.logquery.internal.LQConstants;

import java.time.LocalDateTime;

public class AccessLogQueryString {

  private LocalDateTime fromDateTime;
  private LocalDateTime toDateTime;
  private String queryString;
  private LQConstants.QuerySortOrder sortOrder = LQConstants.QuerySortOrder.DESC;
  
  public static final int MAX_COUNT_PER_PAGE = 20;

  private AccessLogQueryString() {
    // restrict direct instantiation
  }

  public LocalDateTime getFromDateTime() {
    return fromDateTime;
  }

  public LocalDateTime getToDateTime() {
    return toDateTime;
  }

  public String getQueryString() {
    return queryString;
  }
  
  public LQConstants.QuerySortOrder getSortOrder() {
    return sortOrder;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static class Builder {

    /**
     * The setters write straight into this one instance, so a later setter call also changes any
     * query already returned by build.
     */
    private final AccessLogQueryString query;

    public Builder() {
      query = new AccessLogQueryString();
    }

    public Builder setFromDateTime(LocalDateTime fromDateTime) {
      query.fromDateTime = fromDateTime;
      return this;
    }

    public Builder setToDateTime(LocalDateTime toDateTime) {
      query.toDateTime = toDateTime;
      return this;
    }

    public Builder setQueryString(String queryString) {
      query.queryString = queryString;
      return this;
    }

    /**
     * Each call returns the same object. Fields that were never set stay null.
     */
    public AccessLogQueryString build() {
      return query;
    }
  }

}
