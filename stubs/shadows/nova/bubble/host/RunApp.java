package nova.bubble.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nova.bubble.main.BubbleShooterOriginal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does, then plays the C++ game's part: each line of the file named by
 * -Dcalls is one call as JNI would make it, a static method or a chain through static fields, e.g.
 * "nova.bubble.outsource.InAppPurchases.Buy 22" (arguments are parsed by the parameter types, "..."
 * quotes one with spaces, and a Context or Activity parameter gets the running activity). After
 * each call it runs the main looper, answers each screen started for a result (RESULT_CANCELED, or
 * RESULT_OK with an empty data intent under -Danswer=ok; the Play Store's purchase screen ends
 * unpaid), and prints the return value and the native callbacks the game received. Run:
 * mvn -q test -Dtest=RunApp -Dcalls=FILE (no Test suffix, so a plain mvn test skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    private final Set<Object> mAnswered = Collections.newSetFromMap(new IdentityHashMap<>());
    private int mCallbacksShown;
    private BubbleShooterOriginal mActivity;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        mActivity = GameHost.start();
        System.out.println("started: " + mActivity.getComponentName().flattenToShortString());
        settle();
        String file = System.getProperty("calls");
        if (file == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(file))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                Object result = call(line);
                if (result != Void.TYPE) {
                    System.out.println("= " + result);
                }
            } catch (Throwable t) {
                System.out.println("! " + t);
            }
            settle();
        }
    }

    /**
     * Lets the app's threads and its UI thread (with 1 s of its clock, for delayed posts) run,
     * answers the screens started for a result until none is left, and prints the callbacks. The
     * Play Store's purchase screen is answered by the store's stand-in.
     */
    private void settle() throws Exception {
        ShadowActivity shadow = shadowOf(mActivity);
        boolean ok = "ok".equals(System.getProperty("answer"));
        boolean answered = true;
        while (answered) {
            for (int i = 0; i < 3; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            answered = PlayStore.answerPurchaseScreen(mActivity);
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            if (forResult != null) {
                mAnswered.add(forResult.intent);
                if (!PlayStore.PURCHASE_SCREEN.equals(forResult.intent.getAction())) {
                    System.out.println("  screen for result " + forResult.requestCode + ": " + forResult.intent + (ok ? " -> RESULT_OK" : " -> RESULT_CANCELED"));
                    shadow.receiveResult(forResult.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? new Intent() : null);
                }
                answered = true;
            }
        }
        for (Intent started = shadow.getNextStartedActivity(); started != null; started = shadow.getNextStartedActivity()) {
            if (!mAnswered.contains(started)) {
                System.out.println("  screen started: " + started);
            }
        }
        List<String> calls = new ArrayList<>(GameLog.calls);
        for (; mCallbacksShown < calls.size(); mCallbacksShown++) {
            System.out.println("  <- " + calls.get(mCallbacksShown));
        }
    }

    private Object call(String line) throws Exception {
        List<String> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(line);
        while (matcher.find()) {
            tokens.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        String[] path = tokens.get(0).split("\\.");
        List<String> args = tokens.subList(1, tokens.size());

        // The longest prefix that names a class; the rest are static/instance fields, then the method.
        int at = path.length - 1;
        Class<?> cls = null;
        while (cls == null && at > 0) {
            try {
                cls = Class.forName(String.join(".", Arrays.copyOfRange(path, 0, at)));
            } catch (ClassNotFoundException e) {
                at--;
            }
        }
        if (cls == null) {
            throw new ClassNotFoundException(tokens.get(0));
        }
        Object target = null;
        for (; at < path.length - 1; at++) {
            Field field = findField(cls, path[at]);
            target = field.get(target);
            cls = target.getClass();
        }
        String name = path[path.length - 1];
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // This takes the first method with this name and count of non-Context parameters.
                // JNI picks a method by its exact signature, so overloads with equal counts may
                // resolve differently here.
                if (method.getName().equals(name) && consumed(method.getParameterTypes()) == args.size()
                        && (target != null || Modifier.isStatic(method.getModifiers()))) {
                    method.setAccessible(true);
                    Object result = method.invoke(target, parse(method.getParameterTypes(), args));
                    return method.getReturnType() == void.class ? Void.TYPE : result;
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.size() + " arguments");
    }

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(cls.getName() + "." + name);
    }

    private static int consumed(Class<?>[] types) {
        int count = 0;
        for (Class<?> type : types) {
            if (!Context.class.isAssignableFrom(type)) {
                count++;
            }
        }
        return count;
    }

    private Object[] parse(Class<?>[] types, List<String> args) {
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (Context.class.isAssignableFrom(type)) {
                values[i] = mActivity;
                continue;
            }
            String arg = args.get(next++);
            if (type == int.class || type == Integer.class) {
                values[i] = Integer.parseInt(arg);
            } else if (type == long.class || type == Long.class) {
                values[i] = Long.parseLong(arg);
            } else if (type == boolean.class || type == Boolean.class) {
                values[i] = Boolean.parseBoolean(arg);
            } else if (type == double.class || type == Double.class) {
                values[i] = Double.parseDouble(arg);
            } else if (type == float.class || type == Float.class) {
                values[i] = Float.parseFloat(arg);
            } else {
                values[i] = "null".equals(arg) ? null : arg;
            }
        }
        return values;
    }
}
