package com.zoho.face.runtime;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the template runtime's class loader: defines compiled template classes from their bytes.
public class NewClassLoader extends ClassLoader {

    private final Map<String, Class<?>> defined = new HashMap<>();

    public NewClassLoader() {
        super(NewClassLoader.class.getClassLoader());
    }

    public synchronized Class<?> zloadClass(String name, byte[] classBytes) {
        Class<?> c = defined.get(name);
        if (c == null) {
            c = defineClass(name, classBytes, 0, classBytes.length);
            defined.put(name, c);
        }
        return c;
    }

    @Override
    protected synchronized Class<?> findClass(String name) throws ClassNotFoundException {
        Class<?> c = defined.get(name);
        if (c != null) {
            return c;
        }
        return super.findClass(name);
    }
}
