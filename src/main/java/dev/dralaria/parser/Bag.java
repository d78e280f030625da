package dev.dralaria.parser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a parse reads: one unnamed value and any number of named ones. A name never set gives null.
 */
public class Bag {

    private Object value;

    private Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public String toString() {
        return "[Bag value:" + value + ", values:" + values + "]";
    }

    public <T> T get() {
        return (T) this.value;
    }

    public void set(Object value) {
        this.value = value;
    }

    public <T> T get(String name) {
        return (T) this.values.get(name);
    }

    public void set(String name, Object value) {
        this.values.put(name, value);
    }

}
