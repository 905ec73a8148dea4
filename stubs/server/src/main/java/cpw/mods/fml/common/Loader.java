// Stands in for FML's mod loader: finds the @Mod classes of a jar or class folder, makes one
// object of each and sends them the loader's events.
package cpw.mods.fml.common;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class Loader {
    /** How a class file names the @Mod annotation. */
    private static final String MOD_DESCRIPTOR = "L" + Mod.class.getName().replace('.', '/') + ";";
    private static Loader instance;
    private final File configDir;
    private final List<Object> mods = new ArrayList<>();

    public Loader(File configDir) {
        this.configDir = configDir;
        instance = this;
    }

    /** The loader of the latest server. */
    public static Loader instance() {
        return instance;
    }

    public File getConfigDir() {
        return configDir;
    }

    /** Makes the object of each @Mod class found and sets its @Mod.Instance fields. */
    public void load(File jarOrDir) throws IOException, ReflectiveOperationException {
        ClassLoader classLoader = new URLClassLoader(new URL[] {jarOrDir.toURI().toURL()},
                Loader.class.getClassLoader());
        for (String name : modClasses(jarOrDir)) {
            Class<?> type = Class.forName(name, true, classLoader);
            if (!type.isAnnotationPresent(Mod.class)) {
                continue;
            }
            Object mod = type.getConstructor().newInstance();
            for (Field field : type.getFields()) {
                if (field.isAnnotationPresent(Mod.Instance.class)) {
                    field.set(Modifier.isStatic(field.getModifiers()) ? null : mod, mod);
                }
            }
            mods.add(mod);
        }
    }

    /** Calls every mod's @Mod.EventHandler methods that take this event's type. */
    public void post(Object event) {
        for (Object mod : mods) {
            for (Method method : mod.getClass().getMethods()) {
                if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0] == event.getClass()) {
                    try {
                        method.invoke(mod, event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** The classes whose class file names @Mod; the others are not loaded. */
    private static List<String> modClasses(File jarOrDir) throws IOException {
        try (FileSystem jar = jarOrDir.isDirectory() ? null : FileSystems.newFileSystem(jarOrDir.toPath())) {
            Path root = jar == null ? jarOrDir.toPath() : jar.getPath("/");
            try (Stream<Path> files = Files.walk(root)) {
                return files.filter(file -> file.toString().endsWith(".class") && namesMod(file)).map(file -> {
                    String path = root.relativize(file).toString();
                    return path.substring(0, path.length() - 6).replace(root.getFileSystem().getSeparator(), ".");
                }).toList();
            }
        }
    }

    private static boolean namesMod(Path classFile) {
        try {
            return new String(Files.readAllBytes(classFile), StandardCharsets.ISO_8859_1).contains(MOD_DESCRIPTOR);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
