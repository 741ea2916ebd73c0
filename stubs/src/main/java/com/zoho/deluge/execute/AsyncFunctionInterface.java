// Stand-in for the script/workflow engine: AsyncFunctionInterface (plain replacement written from its callers).
package com.zoho.deluge.execute;


public interface AsyncFunctionInterface {

}
