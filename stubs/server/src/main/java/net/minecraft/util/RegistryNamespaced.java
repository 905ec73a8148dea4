// Stands in for Minecraft's namespaced registry: objects under numeric ids and names such as
// "minecraft:stone". Unknown ids give the default object (air for blocks).
package net.minecraft.util;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class RegistryNamespaced {
    private final Map<Integer, Object> byId = new HashMap<>();
    private final Map<String, Object> byName = new HashMap<>();
    private final Map<Object, Integer> ids = new IdentityHashMap<>();
    private final Map<Object, String> names = new IdentityHashMap<>();
    private final String defaultName;

    public RegistryNamespaced(String defaultName) {
        this.defaultName = defaultName;
    }

    /** addObject */
    public void func_148756_a(int id, String name, Object object) {
        byId.put(id, object);
        byName.put(name, object);
        ids.put(object, id);
        names.put(object, name);
    }

    /** getNameForObject */
    public String func_148750_c(Object object) {
        return names.get(object);
    }

    /** getObject */
    public Object func_82594_a(String name) {
        return byName.get(name);
    }

    /** getObjectById */
    public Object func_148754_a(int id) {
        Object found = byId.get(id);
        return found != null || defaultName == null ? found : byName.get(defaultName);
    }

    /** getIDForObject */
    public int func_148757_b(Object object) {
        Integer id = ids.get(object);
        return id != null ? id : -1;
    }
}
