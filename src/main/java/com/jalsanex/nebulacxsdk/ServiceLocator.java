/*
 * Holds shared objects in one static map keyed by string; get returns null for an unknown key.
 */
package com.jalsanex.nebulacxsdk;

import java.util.HashMap;
import java.util.Map;

class ServiceLocator {
    private static Map<String, Object> store = new HashMap<>();

    static void put(String key, Object value){
        store.put(key, value);
    }

    static Object get(String key){
        return  store.get(key);
    }
}
