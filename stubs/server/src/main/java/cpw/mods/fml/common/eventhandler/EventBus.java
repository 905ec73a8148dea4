// Stands in for FML's event bus: objects register their @SubscribeEvent methods, and each posted
// event goes to the listeners of its type in the order they were registered.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private final Map<Object, List<Method>> listeners = new LinkedHashMap<>();

    /** A target already registered stays registered once. */
    public void register(Object target) {
        if (listeners.containsKey(target)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1) {
                methods.add(method);
            }
        }
        listeners.put(target, methods);
    }

    public void unregister(Object target) {
        listeners.remove(target);
    }

    /** Returns whether the event was canceled. Listeners may (un)register while it is posted. */
    public boolean post(Event event) {
        for (Map.Entry<Object, List<Method>> entry : new ArrayList<>(listeners.entrySet())) {
            for (Method method : entry.getValue()) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(entry.getKey(), event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return event.isCanceled();
    }
}
