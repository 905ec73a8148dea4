// Stands in for Minecraft's map keyed by long, used for the loaded chunks.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

public class LongHashMap {
    private final Map<Long, Object> map = new HashMap<>();

    /** add */
    public void func_76163_a(long key, Object value) {
        map.put(key, value);
    }

    /** getValueByKey */
    public Object func_76164_a(long key) {
        return map.get(key);
    }

    /** remove */
    public Object func_76159_d(long key) {
        return map.remove(key);
    }
}
