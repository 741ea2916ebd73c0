/*
 * Gives mocked field params a settable limit for the first phase and one for the phases after it.
 */
package com.zoho.creator.cpamock.fieldparams;

public interface MockedFieldParams {

	public int getFirstPhaseLimit();

	public void setFirstPhaseLimit(int firstPhaseLimit);

	public int getNextPhaseLimit();

	public void setNextPhaseLimit(int nextPhaseLimit);
}
