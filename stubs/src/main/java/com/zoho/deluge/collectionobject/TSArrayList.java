// Stand-in for the script/workflow engine: TSArrayList (plain replacement written from its callers).
package com.zoho.deluge.collectionobject;


public class TSArrayList {

}
