// Stand-in for the maker's MICSConf (com.zoho.instrument.ma).
package com.zoho.instrument.ma;

public class MICSConf {
}
