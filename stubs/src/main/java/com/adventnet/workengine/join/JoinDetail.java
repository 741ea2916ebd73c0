// Stand-in for the script/workflow engine: JoinDetail (plain replacement written from its callers).
package com.adventnet.workengine.join;


public class JoinDetail {

}
