package com.welrivel.os.sdk.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.welrivel.os.qx_os_sdk.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Test helpers. Robolectric keeps one class loader for all tests, so the SDK's singletons and the
 * stand-ins' state live on from test to test: reset() puts every static field of the project and
 * stub classes back to its start value after each test.
 */
final class SdkTestSupport {
    private SdkTestSupport() {
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The demo with its permissions granted (as a device grants INTERNET), so that the login
     * button is ready.
     */
    static MainActivity startMainReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET);
        return startMain();
    }

    /**
     * The next activity that the given one started of that class, built and resumed.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                throw new AssertionError("no " + type.getSimpleName() + " started");
            }
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Taps login and lets the login screen finish its work (or show its retry dialog).
     */
    static LoginActivity login(MainActivity main) {
        main.bt_login.performClick();
        LoginActivity login = next(main, LoginActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> login.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        return login;
    }

    static String logOf(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return ((TextView) activity.findViewById(R.id.tv_log)).getText().toString();
    }

    /**
     * The manifest's meta-data, which a test may change before the SDK reads it.
     */
    static Bundle metaData() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /**
     * Runs the main looper until the condition holds; server answers arrive from other threads.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void reset() throws Exception {
        Path classes = Paths.get("target/classes");
        List<String> names;
        try (Stream<Path> files = Files.walk(classes)) {
            names = files.map(p -> classes.relativize(p).toString())
                    .filter(n -> n.endsWith(".class") && n.matches("com/(welrivel|applovin|ironsource|huawei|appsflyer)/.*")
                            && !n.matches(".*/R(\\$.*)?\\.class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.'))
                    .collect(Collectors.toList());
        }
        ClassLoader loader = SdkTestSupport.class.getClassLoader();
        for (String name : names) {
            for (Field field : Class.forName(name, false, loader).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = Modifier.isFinal(modifiers) ? null : field.get(null);
                if (Modifier.isFinal(modifiers)) {
                    Object constant = field.get(null);
                    if (constant instanceof Map) {
                        ((Map<?, ?>) constant).clear();
                    } else if (constant instanceof Collection) {
                        ((Collection<?>) constant).clear();
                    }
                } else if (value instanceof WeakReference) {
                    field.set(null, new WeakReference<>(null));
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else if (!field.getType().isPrimitive()) {
                    field.set(null, null);
                }
            }
        }
        com.welrivel.os.qx_os_sdk.util.Logger.setDebuggable(true);
        com.welrivel.os.qx_os_base_sdk.common.components.KSMode.ON_LINE = true;
        com.welrivel.os.qx_os_sdk.ReleasePro.ON_LINE = true;
    }
}
