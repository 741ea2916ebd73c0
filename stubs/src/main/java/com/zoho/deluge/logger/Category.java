// Stand-in for the script/workflow engine: Category (plain replacement written from its callers).
package com.zoho.deluge.logger;


public class Category {

}
