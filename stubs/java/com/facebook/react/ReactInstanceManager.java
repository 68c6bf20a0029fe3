// Stand-in for React Native's ReactInstanceManager. There is no JavaScript engine here: the pages'
// JavaScript is not part of the project. It keeps the registered modules and view managers, the
// current Activity, and lets a caller invoke a module's @ReactMethod methods and set a view's
// @ReactProp properties as JavaScript would.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final ReactApplicationContext context;
    private final List<NativeModule> modules = new ArrayList<>();
    private final List<SimpleViewManager<?>> viewManagers = new ArrayList<>();

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        this.context = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(this.context));
            viewManagers.addAll(reactPackage.createViewManagers(this.context));
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return context;
    }

    public void onHostResume(Activity activity) {
        context.onHostResume(activity);
    }

    public void onHostDestroy(Activity activity) {
        if (context.getCurrentActivity() == activity) {
            context.onHostResume(null);
        }
    }

    /** Calls module.method(args) as the JavaScript bridge would; its exception is rethrown. */
    public Object callNativeMethod(String moduleName, String methodName, Object... args) throws Exception {
        for (NativeModule module : modules) {
            if (!module.getName().equals(moduleName)) {
                continue;
            }
            for (Method method : module.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                        && method.getParameterTypes().length == args.length) {
                    try {
                        // Runs the method at once on the caller's thread, unlike React Native,
                        // where a JavaScript call runs later on the native modules thread.
                        return method.invoke(module, args);
                    } catch (InvocationTargetException e) {
                        throw (Exception) e.getCause();
                    }
                }
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    /** Makes the named native view and sets its properties as a JavaScript page would. */
    @SuppressWarnings("unchecked")
    public View createView(String viewName, Context base, Map<String, Object> props) throws Exception {
        for (SimpleViewManager<?> manager : viewManagers) {
            if (!manager.getName().equals(viewName)) {
                continue;
            }
            View view = manager.createViewInstance(new ThemedReactContext(context, base));
            for (Method method : manager.getClass().getMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop != null && props.containsKey(prop.name())) {
                    method.invoke(manager, view, props.get(prop.name()));
                }
            }
            return view;
        }
        throw new IllegalArgumentException(viewName);
    }
}
