/*
 * Marker interface with no methods, implemented by FormIndex and FormConstraint.
 */
package com.zoho.creator.cpa.keyconstraint;

public interface FormIndexConstraint {

}
