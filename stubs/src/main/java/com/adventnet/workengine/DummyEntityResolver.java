// Stand-in for the script/workflow engine: DummyEntityResolver (plain replacement written from its callers).
package com.adventnet.workengine;


public class DummyEntityResolver {

}
