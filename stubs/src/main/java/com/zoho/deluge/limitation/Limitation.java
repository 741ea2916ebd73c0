// Stand-in for the script/workflow engine: Limitation (plain replacement written from its callers).
package com.zoho.deluge.limitation;


public class Limitation {

}
