package com.zoho.dashboard.proxy;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface WidgetProxy {

}
