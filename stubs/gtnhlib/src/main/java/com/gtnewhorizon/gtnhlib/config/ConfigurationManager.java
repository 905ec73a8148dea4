// Stand-in for GTNHLib's config files (com.gtnewhorizon.gtnhlib.config), written from its callers.
package com.gtnewhorizon.gtnhlib.config;

import cpw.mods.fml.common.Loader;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the public static fields of {@link Config} classes in Forge-like .cfg files: one
 * "category { ... }" block per class, each setting with its comment, its default and its range, as
 * "B:name=true", "I:name=5", "S:name=text", or a list "I:name <" with one item a line up to "&gt;".
 * A missing or unreadable value gives the default. Several classes may share one file.
 */
public final class ConfigurationManager {
    private static final Map<Class<?>, Map<Field, Object>> DEFAULTS = new HashMap<>();

    private ConfigurationManager() {
    }

    /** Reads every setting of the class from its file (defaults where missing) and writes the file back. */
    public static void registerConfig(Class<?> configClass) throws ConfigException {
        if (configClass.getAnnotation(Config.class) == null) {
            throw new ConfigException(configClass.getName() + " has no @Config", null);
        }
        Map<Field, Object> defaults = new LinkedHashMap<>();
        for (Field field : configClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                continue;
            }
            Class<?> type = field.getType();
            // GTNHLib also maps float, double and enum fields; this stub rejects every type except
            // boolean, int, String, int[] and String[] with a ConfigException.
            if (type != boolean.class && type != int.class && type != String.class && type != int[].class
                    && type != String[].class) {
                throw new ConfigException("Unsupported type of config setting " + field, null);
            }
            defaults.put(field, defaultOf(field));
        }
        DEFAULTS.put(configClass, defaults);
        try {
            load(configClass, null);
            write(configClass);
        } catch (IOException e) {
            throw new ConfigException("Could not read or write " + file(configClass), e);
        }
    }

    /** Reads again, from the file, only the settings marked {@link Config.Reloadable} with this group. */
    public static void reloadConfig(Class<?> configClass, String group) {
        try {
            load(configClass, group);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the current values of the classes' settings to their files. */
    public static void save(Class<?>... configClasses) {
        try {
            for (Class<?> configClass : configClasses) {
                write(configClass);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Object defaultOf(Field field) {
        if (field.isAnnotationPresent(Config.DefaultBoolean.class)) {
            return field.getAnnotation(Config.DefaultBoolean.class).value();
        } else if (field.isAnnotationPresent(Config.DefaultInt.class)) {
            return field.getAnnotation(Config.DefaultInt.class).value();
        } else if (field.isAnnotationPresent(Config.DefaultString.class)) {
            return field.getAnnotation(Config.DefaultString.class).value();
        } else if (field.isAnnotationPresent(Config.DefaultStringList.class)) {
            return field.getAnnotation(Config.DefaultStringList.class).value();
        }
        // Without a default annotation the field's starting value is the default.
        return get(field);
    }

    private static File file(Class<?> configClass) {
        Config config = configClass.getAnnotation(Config.class);
        String name = config.filename().isEmpty() ? config.modid() : config.filename();
        return new File(new File(Loader.instance().getConfigDir(), config.configSubDirectory()), name + ".cfg");
    }

    private static Map<Field, Object> defaults(Class<?> configClass) {
        Map<Field, Object> defaults = DEFAULTS.get(configClass);
        if (defaults == null) {
            throw new IllegalStateException(configClass.getName() + " is not registered");
        }
        return defaults;
    }

    /** Sets the fields of the group (all when null) from the file. */
    private static void load(Class<?> configClass, String group) throws IOException {
        List<String> block = readBlocks(file(configClass)).get(configClass.getAnnotation(Config.class).category());
        Map<String, Object> values = block == null ? Collections.emptyMap() : values(block);
        for (Map.Entry<Field, Object> entry : defaults(configClass).entrySet()) {
            Field field = entry.getKey();
            Config.Reloadable reloadable = field.getAnnotation(Config.Reloadable.class);
            if (group == null || reloadable != null && reloadable.value().equals(group)) {
                set(field, parse(field, values.get(field.getName()), entry.getValue()));
            }
        }
    }

    private static Object parse(Field field, Object raw, Object fallback) {
        Class<?> type = field.getType();
        if (raw instanceof List) {
            List<?> items = (List<?>) raw;
            if (type == String[].class) {
                return items.toArray(new String[0]);
            } else if (type == int[].class) {
                // Items that are not numbers are left out.
                List<Integer> ids = new ArrayList<>();
                for (Object item : items) {
                    try {
                        ids.add(Integer.parseInt((String) item));
                    } catch (NumberFormatException ignored) {
                        // skipped
                    }
                }
                return ids.stream().mapToInt(Integer::intValue).toArray();
            }
        } else if (raw != null) {
            String text = (String) raw;
            if (type == String.class) {
                return text;
            } else if (type == boolean.class && (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false"))) {
                return Boolean.parseBoolean(text);
            } else if (type == int.class) {
                try {
                    int value = Integer.parseInt(text.trim());
                    Config.RangeInt range = field.getAnnotation(Config.RangeInt.class);
                    return range == null ? value : Math.max(range.min(), Math.min(range.max(), value));
                } catch (NumberFormatException ignored) {
                    // the default below
                }
            }
        }
        return fallback instanceof int[] ? ((int[]) fallback).clone()
                : fallback instanceof String[] ? ((String[]) fallback).clone() : fallback;
    }

    /** Rewrites the class's category in its file, keeping the file's other categories as they are. */
    private static void write(Class<?> configClass) throws IOException {
        File file = file(configClass);
        Map<String, List<String>> blocks = readBlocks(file);
        blocks.put(configClass.getAnnotation(Config.class).category(), render(configClass));
        StringBuilder out = new StringBuilder("# Configuration file\n");
        for (List<String> block : blocks.values()) {
            out.append('\n');
            for (String line : block) {
                out.append(line).append('\n');
            }
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> render(Class<?> configClass) {
        List<String> lines = new ArrayList<>();
        lines.add(configClass.getAnnotation(Config.class).category() + " {");
        for (Map.Entry<Field, Object> entry : defaults(configClass).entrySet()) {
            Field field = entry.getKey();
            if (lines.size() > 1) {
                lines.add("");
            }
            Config.Comment comment = field.getAnnotation(Config.Comment.class);
            if (comment != null) {
                for (String line : comment.value()) {
                    lines.add("    # " + line);
                }
            }
            Config.RangeInt range = field.getAnnotation(Config.RangeInt.class);
            lines.add("    # [" + (range == null ? "" : "range: " + range.min() + " ~ " + range.max() + ", ")
                    + "default: " + show(entry.getValue()) + "]");
            Object value = get(field);
            String head = "    " + (value instanceof Boolean ? "B" : value instanceof String || value instanceof String[] ? "S" : "I")
                    + ":" + field.getName();
            if (value instanceof int[] || value instanceof String[]) {
                lines.add(head + " <");
                for (String item : items(value)) {
                    lines.add("        " + item);
                }
                lines.add("     >");
            } else {
                lines.add(head + "=" + value);
            }
        }
        lines.add("}");
        return lines;
    }

    private static String show(Object value) {
        return value instanceof int[] || value instanceof String[] ? items(value).toString() : String.valueOf(value);
    }

    private static List<String> items(Object list) {
        List<String> items = new ArrayList<>();
        if (list instanceof int[]) {
            for (int item : (int[]) list) {
                items.add(String.valueOf(item));
            }
        } else {
            items.addAll(Arrays.asList((String[]) list));
        }
        return items;
    }

    /** Each "name {" ... "}" block of the file, by category, in file order. */
    private static Map<String, List<String>> readBlocks(File file) throws IOException {
        Map<String, List<String>> blocks = new LinkedHashMap<>();
        if (!file.isFile()) {
            return blocks;
        }
        List<String> block = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String trimmed = line.trim();
            if (block == null && trimmed.endsWith("{")) {
                block = new ArrayList<>();
                blocks.put(trimmed.substring(0, trimmed.length() - 1).trim(), block);
            }
            if (block != null) {
                block.add(line);
                if (trimmed.equals("}")) {
                    block = null;
                }
            }
        }
        return blocks;
    }

    /** The values of a block by name: a String, or a List of Strings for a list. */
    private static Map<String, Object> values(List<String> block) {
        Map<String, Object> values = new HashMap<>();
        List<String> list = null;
        for (String line : block.subList(1, block.size())) {
            String trimmed = line.trim();
            if (list != null) {
                if (trimmed.equals(">")) {
                    list = null;
                } else {
                    list.add(trimmed);
                }
            } else if (!trimmed.startsWith("#") && trimmed.indexOf(':') > 0) {
                String entry = trimmed.substring(trimmed.indexOf(':') + 1);
                int equals = entry.indexOf('=');
                if (equals >= 0) {
                    values.put(entry.substring(0, equals).trim(), entry.substring(equals + 1));
                } else if (entry.endsWith("<")) {
                    list = new ArrayList<>();
                    values.put(entry.substring(0, entry.length() - 1).trim(), list);
                }
            }
        }
        return values;
    }

    private static Object get(Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object value) {
        try {
            field.set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
