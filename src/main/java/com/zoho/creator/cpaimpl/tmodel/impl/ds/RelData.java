package com.zoho.creator.cpaimpl.tmodel.impl.ds;

import java.util.Iterator;

/**
 * <p>
 *   A record-to-record relation data contract.
 * </p>
 */
public interface RelData {

  Iterator<Long> getParentPks(Long childPk);

  /**
   * Implementations may build the parent-to-child index lazily on the first call to this method.
   */
  Iterator<Long> getChildPks(Long parentPk);

  void add(Long childPk, Long parentPk);

  void remove(Long childPk);

}
