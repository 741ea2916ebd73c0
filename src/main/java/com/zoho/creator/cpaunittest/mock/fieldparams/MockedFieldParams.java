/*
 * Read and write access to a first-phase and a next-phase limit.
 */
package com.zoho.creator.cpaunittest.mock.fieldparams;

public interface MockedFieldParams {
  void setFirstPhaseLimit(int limit);
  void setNextPhaseLimit(int limit);
  int getFirstPhaseLimit();
  int getNextPhaseLimit();
}
