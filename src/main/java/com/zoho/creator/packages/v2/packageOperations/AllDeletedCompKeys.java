/*
 * Collects the link names of deleted components for each component type, either as a flat set or
 * grouped under a parent form link name. It also turns both maps into JSON and back. The put
 * methods add names to lazily created sets, so duplicates collapse. toJSON writes both maps under
 * fixed keys; fromJSON reads them back with Gson and replaces a map only when its JSON section is
 * non-empty.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Holds the link names of all deleted components, grouped by component type
 */
public class AllDeletedCompKeys {

    /**
     * Component type mapped to the set of deleted link names that have no parent form.
     */
    private HashMap<PackageConstants.CreatorComponentType ,HashSet<String>> deletedCompsWithoutParent = new HashMap<>();
    /**
     * Component type mapped to parent form link name, then to the deleted link names under that
     * form.
     */
    private HashMap<PackageConstants.CreatorComponentType ,HashMap<String, Set<String>>> deletedCompsWithParent = new HashMap<>();

    public static final String DELETED_COMPS_WITHOUT_PARENT = "deletedCompsWithoutParent";
    public static final String DELETED_COMPS_WITH_PARENT = "deletedCompsWithParent";

    public HashMap<PackageConstants.CreatorComponentType, HashSet<String>> getDeletedCompsWithoutParent() {
        return deletedCompsWithoutParent;
    }

    public HashMap<PackageConstants.CreatorComponentType, HashMap<String, Set<String>>> getDeletedCompsWithParent() {
        return deletedCompsWithParent;
    }

    /**
     * putIfAbsent creates the set on first use; adding the same link name again has no effect.
     */
    public void putDeletedCompsWithoutParent(PackageConstants.CreatorComponentType ctype, String linkName) {
        deletedCompsWithoutParent.putIfAbsent(ctype, new HashSet<>());
        deletedCompsWithoutParent.get(ctype).add(linkName);
    }

    /**
     * For example, putDeletedCompsWithParent(T, "f1", "orders") followed by (T, "f2", "orders")
     * leaves T mapped to "orders" with both "f1" and "f2".
     */
    public void putDeletedCompsWithParent(PackageConstants.CreatorComponentType ctype,  String linkName, String formLinkName) {
        deletedCompsWithParent.putIfAbsent(ctype, new HashMap<>());
        deletedCompsWithParent.get(ctype).putIfAbsent(formLinkName,new HashSet<>());
        deletedCompsWithParent.get(ctype).get(formLinkName).add(linkName);
    }

    public JSONObject toJSON(){
        JSONObject resp = new JSONObject();
        // JSONObject turns the enum keys and nested collections into plain JSON, ready for
        // fromJSON to read back.
        resp.put(DELETED_COMPS_WITHOUT_PARENT,new JSONObject(deletedCompsWithoutParent));
        resp.put(DELETED_COMPS_WITH_PARENT,new JSONObject(deletedCompsWithParent));
        return resp;
    }

    /**
     * Mutates this object and returns it. Both keys must be present, because getJSONObject throws
     * when a section is missing.
     */
    public AllDeletedCompKeys fromJSON(JSONObject strJSON){

        if(!strJSON.getJSONObject(DELETED_COMPS_WITHOUT_PARENT).isEmpty()) {
            // The TypeToken keeps the generic key and value types, so Gson rebuilds enum-keyed
            // sets instead of untyped maps.
            Type type = new TypeToken<HashMap<PackageConstants.CreatorComponentType, HashSet<String>>>(){}.getType();
            // The whole map is replaced, not merged, so names added earlier through the put
            // methods are lost for this section.
            deletedCompsWithoutParent = new Gson().fromJson(String.valueOf(strJSON.get(DELETED_COMPS_WITHOUT_PARENT)), type);
        }
        if(!strJSON.getJSONObject(DELETED_COMPS_WITH_PARENT).isEmpty()) {
            Type type = new TypeToken<HashMap<PackageConstants.CreatorComponentType, HashMap<String, Set<String>>>>(){}.getType();
            deletedCompsWithParent =  new Gson().fromJson(String.valueOf(strJSON.get(DELETED_COMPS_WITH_PARENT)), type);
        }

        return this;
    }
}
