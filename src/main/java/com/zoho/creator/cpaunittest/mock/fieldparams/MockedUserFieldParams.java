/*
 * User field params that also carry two plain limit values set and read through MockedFieldParams;
 * nothing here validates them, so any int, including zero or negative, is stored as given. The
 * form component id goes straight to the UserFieldParams constructor.
 */
package com.zoho.creator.cpaunittest.mock.fieldparams;

import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;

public class MockedUserFieldParams extends UserFieldParams implements MockedFieldParams {
  private int limitedOptionsFirstPhaseLimit;
  /**
   * Backs the next-phase accessors, despite its name.
   */
  private int limitedOptionsSecondPhaseLimit;
  
  public MockedUserFieldParams(Long formCompId) {
    super(formCompId);
  }
  
  @Override
  public void setFirstPhaseLimit(int limit) {
    limitedOptionsFirstPhaseLimit = limit;
  }
  
  @Override
  public void setNextPhaseLimit(int limit) {
    limitedOptionsSecondPhaseLimit = limit;
  }
  
  @Override
  public int getFirstPhaseLimit() {
    return limitedOptionsFirstPhaseLimit;
  }
  
  @Override
  public int getNextPhaseLimit() {
    return limitedOptionsSecondPhaseLimit;
  }
  
  @Override
  public String toString() {
    // Lists the inherited formCompId, searchTerm, prevOptionsDigest and range fields along with
    // both limits, for readable test output.
    return "MockedUserFieldParams{" +
           "formCompId=" + formCompId +
           ", searchTerm='" + searchTerm + '\'' +
           ", prevOptionsDigest='" + prevOptionsDigest + '\'' +
           ", range=+" + range +
           ", limitedOptionsFirstPhaseLimit=" + limitedOptionsFirstPhaseLimit +
           ", limitedOptionsSecondPhaseLimit=" + limitedOptionsSecondPhaseLimit +
           '}';
  }
}
