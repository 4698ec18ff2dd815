/*
 * Stand-in for the JPush client SDK (cn.jpush.android.api), a vendor push service that no
 * registry serves. Called members only, plus what stands for the push server: it keeps the tags
 * that were set, and deliver sends a push to the app's own receiver (jpush/JpushReceiver)
 * as the SDK's broadcast does, unless push is stopped.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import terminal.standin.Paper;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static volatile boolean initialized;
    private static volatile boolean stopped;
    private static volatile Set<String> tags = Collections.emptySet();

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /** Null tags leave the kept ones as they are; the result comes later. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        if (tags != null) {
            JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        }
        if (callback != null) {
            Paper.later(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    public static Set<String> getTags() {
        return tags;
    }

    /** Broadcasts a custom message to the app; false when push is not running. */
    public static boolean deliverMessage(Context context, String message) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_MESSAGE, message);
        return deliver(context, ACTION_MESSAGE_RECEIVED, extras);
    }

    /** Broadcasts any JPush action with its extras to the app's package. */
    public static boolean deliver(Context context, String action, Bundle extras) {
        if (!initialized || stopped) {
            return false;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
        return true;
    }
}
