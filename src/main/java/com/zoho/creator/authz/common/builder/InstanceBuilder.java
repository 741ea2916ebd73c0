package com.zoho.creator.authz.common.builder;

/**
 * Abstract Class that provides the scaffolding of a builder that can construct instance of a
 * desired class
 *
 * @param <B> {@link Class} of the instance that needs to be constructed
 * @param <IT> Generic {@link Class} of self type that would be implementing this class
 */
public abstract class InstanceBuilder<B, IT extends InstanceBuilder<B, IT>> {

  /**
   * Final, so validate always runs before _build and subclasses cannot skip it.
   */
  public final B build() {
    validate();
    return _build();
  }

  protected final IT self() {
    // Unchecked cast. It holds only when the subclass passes itself as IT.
    return (IT) this;
  }

  protected abstract B _build();

  protected abstract void validate();
}
