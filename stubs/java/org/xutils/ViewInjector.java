// Stand-in for the xUtils3 library (org.xutils): fills @ViewInject fields by reflection.
package org.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ViewInjector {

    /** Sets every @ViewInject field of the activity (and its own superclasses) to findViewById(id). */
    public void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                View v = activity.findViewById(vi.value());
                // A missing or mismatched view is only logged and the field keeps its value,
                // whereas xUtils3 throws a RuntimeException when a @ViewInject id finds no view.
                if (v == null || !f.getType().isInstance(v)) {
                    Log.e("ViewInjector", "no view for " + c.getSimpleName() + "." + f.getName());
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(activity, v);
                } catch (IllegalAccessException e) {
                    Log.e("ViewInjector", f.getName(), e);
                }
            }
        }
    }
}
