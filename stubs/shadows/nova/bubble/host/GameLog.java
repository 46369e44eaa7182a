package nova.bubble.host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the C++ game's state and memory of the calls it received: the shadows record each
 * native callback here as "Class.method(arg, arg)", and answer the game's values from here.
 */
public class GameLog {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public static volatile int currentLevel = 1;
    public static volatile int maxLevel = 1;
    public static volatile int coins = 0;

    public static void record(String call, Object... args) {
        StringBuilder sb = new StringBuilder(call).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(args[i] instanceof Object[] ? Arrays.toString((Object[]) args[i]) : String.valueOf(args[i]));
        }
        calls.add(sb.append(')').toString());
    }

    /** Tells whether a call was received, e.g. has("AdsCppManager.callBackAdFinished()"). */
    public static boolean has(String call) {
        return calls.contains(call);
    }

    public static void reset() {
        calls.clear();
        currentLevel = 1;
        maxLevel = 1;
        coins = 0;
    }
}
