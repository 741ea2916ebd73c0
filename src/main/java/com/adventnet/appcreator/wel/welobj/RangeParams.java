/*
 * Holds the start and end bounds of a range as untyped objects, null until set; the two-argument
 * constructor sets both through the setters.
 */
package com.adventnet.appcreator.wel.welobj;

public class RangeParams {
	Object start = null;
	Object end = null;
	public RangeParams(){

	}

	public RangeParams(Object start, Object end) {
		this.setStartRange(start);
		this.setEndRange(end);
	}

	public void setStartRange(Object start) {
		this.start = start;
	}

	public Object getStartRange() {
		return this.start;
	}

	public void setEndRange(Object end) {
		this.end = end;
	}

	public Object getEndRange () {
		return this.end;
	}

}
