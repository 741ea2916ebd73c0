// Stand-in for the maker's org-id source of the database encryption agent, implemented by the program.
package com.zoho.ear.dbencryptagent;

public interface EAROrgIdInterface {
}
