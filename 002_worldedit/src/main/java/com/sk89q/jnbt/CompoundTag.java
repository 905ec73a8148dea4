package com.sk89q.jnbt;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A map of named tags.
 */
public final class CompoundTag extends Tag {

    private final Map<String, Tag> value;

    public CompoundTag(Map<String, Tag> value) {
        this.value = Collections.unmodifiableMap(value);
    }

    @Override
    public Map<String, Tag> getValue() {
        return value;
    }

    /**
     * @return the string under the key, or "" when there is no string tag under it
     */
    public String getString(String key) {
        Tag tag = value.get(key);
        return tag instanceof StringTag ? ((StringTag) tag).getValue() : "";
    }

    /**
     * @return the list under the key if it holds tags of the given type, else an empty list
     */
    @SuppressWarnings("unchecked")
    public <T extends Tag> List<T> getList(String key, Class<T> type) {
        Tag tag = value.get(key);
        if (tag instanceof ListTag && ((ListTag) tag).getType() == type) {
            return (List<T>) ((ListTag) tag).getValue();
        }
        return Collections.emptyList();
    }

}
