// Stand-in for the script/workflow engine: Collection (plain replacement written from its callers).
package com.zoho.deluge.v2.collectionobject;


public class Collection {

}
