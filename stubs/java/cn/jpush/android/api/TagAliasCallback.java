/*
 * Stand-in for the JPush client's alias/tag result callback (cn.jpush.android.api), a vendor
 * push SDK that no registry serves.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
