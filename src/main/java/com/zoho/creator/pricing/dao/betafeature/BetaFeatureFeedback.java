/*
 * Holds one piece of beta feature feedback whose fields are final and set only through the nested
 * Builder. Both constructors are private, so build is the only way to create an instance. build
 * requires a non-zero time, a type and non-blank content; featureId, scopeId and zuid default to 0
 * when never set. Type pairs each kind with the int that is stored in the database.
 */
package com.zoho.creator.pricing.dao.betafeature;

import org.apache.commons.lang3.StringUtils;

public class BetaFeatureFeedback {

  public enum Type {
    SUGGESTION(0),
    BUG(1),
    OTHER(2);

    private final int intValue;

    public int getIntValue() {
      return intValue;
    }

    Type(int intValue) {
      this.intValue = intValue;
    }

    /**
     * Scans values in order, so 1 gives BUG, while 3 or -1 throws IllegalArgumentException.
     */
    public static Type fromInt(int intValue) {
      for (Type type : values()) {
        if (type.getIntValue() == intValue) {
          return type;
        }
      }

      throw new IllegalArgumentException(String.format("Invalid Type int value: %s", intValue));
    }
  }

  private final int featureId;
  private final long scopeId;
  private final long zuid;
  private final Type type;
  private final String content;
  private final long time;

  public int getFeatureId() {
    return featureId;
  }

  public long getScopeId() {
    return scopeId;
  }

  public long getZuid() {
    return zuid;
  }

  public Type getType() {
    return type;
  }

  public String getContent() {
    return content;
  }

  public long getTime() {
    return time;
  }

  /**
   * Copies each builder field, so later with calls on the same builder do not change an instance
   * already built.
   */
  private BetaFeatureFeedback(final Builder builder) {
    this.featureId = builder.featureId;
    this.scopeId = builder.scopeId;
    this.zuid = builder.zuid;
    this.type = builder.type;
    this.content = builder.content;
    this.time = builder.time;
  }

  public static Builder getBuilder() {
    return new Builder();
  }

  public static class Builder {

    private Builder() {
    }

    private int featureId;
    private long scopeId;
    private long zuid;
    private Type type;
    private String content;
    private long time;

    public Builder withFeatureId(int featureId) {
      this.featureId = featureId;
      return this;
    }

    public Builder withScopeId(long scopeId) {
      this.scopeId = scopeId;
      return this;
    }

    public Builder withZuid(long zuid) {
      this.zuid = zuid;
      return this;
    }

    public Builder withType(Type type) {
      this.type = type;
      return this;
    }

    public Builder withContent(String content) {
      this.content = content;
      return this;
    }

    public Builder withTime(long time) {
      this.time = time;
      return this;
    }

    private boolean validate() {
      // isNotBlank rejects null, the empty string and whitespace-only content.
      return time != 0 && type != null && StringUtils.isNotBlank(content);
    }

    public BetaFeatureFeedback build() throws Exception {
      // Fails with a plain Exception and does not say which of the three properties is missing.
      if(!validate()) throw new Exception("content, type and time are mandatory properties");

      return new BetaFeatureFeedback(this);
    }
  }
}
