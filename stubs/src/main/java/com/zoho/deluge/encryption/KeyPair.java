// Stand-in for the script/workflow engine: KeyPair (plain replacement written from its callers).
package com.zoho.deluge.encryption;


public class KeyPair {

}
