/*
 * Loads the build.prop file under the system root directory into a Properties object when opened,
 * and answers key, value and size queries from that in-memory copy. Each open call reads the file
 * again, and an existing instance does not see later changes to the file.
 */
package com.calbedor.rom;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProp {
    private final Properties properties;

    /**
     * A missing or unreadable file ends construction with IOException, and the stream is closed on
     * both paths.
     */
    private BuildProp() throws IOException {
        properties = new Properties();
        // may throw exception
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }
    }
    
    public static BuildProp open() throws IOException {
        return new BuildProp();
    }
    
    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    /**
     * Returns defaultValue when the key is absent; RomDetector passes null here.
     */
    public String getPropertyOrDefault(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    /**
     * Entries, keys and values are live views of the loaded Properties, so changing them changes
     * later lookups.
     */
    public Set<Map.Entry<Object, Object>> getEntries() {
        return properties.entrySet();
    }

    public boolean hasKey(Object key) {
        return properties.containsKey(key);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    public boolean hasValue(Object value) {
        return properties.containsValue(value);
    }

    public Enumeration<Object> getKeys() {
        return properties.keys();
    }

    public Set<Object> getKeySet() {
        return properties.keySet();
    }

    public int size() {
        return properties.size();
    }

    public Collection<Object> getValues() {
        return properties.values();
    }
}
