/*
 * Contract for per-key accumulators: SetValue is called once per reported value, and toString
 * gives the flattened form.
 */
package com.zoho.creator.postmaster;

//Shared interface
interface TrackUnit {
    public String getName();
    public Object getValue();
    public void SetValue(String value);
    public String toString();
}
