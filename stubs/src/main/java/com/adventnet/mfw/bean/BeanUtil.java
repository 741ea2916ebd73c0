package com.adventnet.mfw.bean;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the maker's bean look-up: named beans resolved to the project's classes.
// Names map to class names in the file named by system property beans.settings (default conf/beans.properties,
// lines "Name=fully.qualified.Class"); beans can also be registered in code. "Persistence" defaults to PersistenceBean.
public final class BeanUtil {
    private static final Map<String, Object> BEANS = new ConcurrentHashMap<>();
    private static final Properties NAMES = new Properties();

    static {
        NAMES.setProperty("Persistence", "com.adventnet.persistence.PersistenceBean");
        NAMES.setProperty("PureJDBCPersistence", "com.adventnet.persistence.PersistenceBean");
        try (InputStream in = new FileInputStream(System.getProperty("beans.settings", "conf/beans.properties"))) {
            NAMES.load(in);
        } catch (IOException e) {
            // no bean file: only registered beans and the defaults resolve
        }
    }

    private BeanUtil() {
    }

    public static void register(String name, Object bean) {
        BEANS.put(name, bean);
    }

    public static Object lookup(String name) throws Exception {
        Object b = BEANS.get(name);
        if (b != null) {
            return b;
        }
        String cls = NAMES.getProperty(name);
        if (cls == null) {
            throw new IllegalArgumentException("No bean named " + name);
        }
        Object created = Class.forName(cls).getDeclaredConstructor().newInstance();
        if (created instanceof Initializable) {
            ((Initializable) created).initialize();
        }
        Object prev = BEANS.putIfAbsent(name, created);
        return prev != null ? prev : created;
    }

    /** The scope (space / user id) does not change which bean serves here: one database serves all. */
    @SuppressWarnings("unchecked")
    public static <T> T lookup(String name, Object scope) throws Exception {
        return (T) lookup(name);
    }
}
