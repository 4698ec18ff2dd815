/*
 * Registers a device alias and a fixed tag set with JPush, and retries after a minute when JPush
 * reports result code 6002. setAlias and setTags validate their input, then send a handler
 * message: 1001 for the alias, 1002 for the tags. The handler calls JPushInterface.setAliasAndTags
 * with the other argument set to null, and the matching callback re-queues the same message on
 * code 6002. Any other result code ends the attempt without logging.
 */
package com.soldania.shop.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.util.AppLogger;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：推送管理器，设置别名和标签
 */
public class PushTagManager {

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this manager; every setAliasAndTags call happens on that thread.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    JPushInterface.setAliasAndTags(context, (String) msg.obj, null, aliasCallback);
                    break;
                case 1002:
                    JPushInterface.setAliasAndTags(context, null, (Set<String>) msg.obj, tagCallback);
                    break;
                default:
                    AppLogger.logMessage("Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    // Retries with the alias echoed back by the callback after 60000 ms, and keeps
                    // retrying for as long as 6002 comes back.
                    handler.sendMessageDelayed(handler.obtainMessage(1001, alias), 1000 * 60);
                    break;
                default:
            }
        }
    };

    private final TagAliasCallback tagCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    // Same minute-long retry for tags, reusing the set echoed back by the
                    // callback.
                    handler.sendMessageDelayed(handler.obtainMessage(1002, tags), 1000 * 60);
                    break;
                default:
            }

        }
    };

    private Context context;

    private String firstTag;
    private String secondTag;

    public PushTagManager(Context context, String firstTag, String secondTag) {
        // Keeps only the application context, so delayed retries do not hold on to an activity.
        this.context = context.getApplicationContext();

        this.firstTag = firstTag;
        this.secondTag = secondTag;
    }

    public void setAlias() {
        // The alias is the device id from CmppApp; an empty id is rejected before the format
        // check.
        String alias = CmppApp.getInstance().getDeviceId2();
        if (TextUtils.isEmpty(alias)) {
            AppLogger.logMessage("alias不能为空");
            return;
        }
        if (!isValid(alias)) {
            AppLogger.logMessage("alias格式不对");
            return;
        }
        handler.sendMessage(handler.obtainMessage(1001, alias));
    }

    public void setTags() {
        // LinkedHashSet keeps insertion order and drops duplicates, so if firstTag equals
        // secondTag only two tags are sent.
        Set<String> tagSet = new LinkedHashSet<>();
        tagSet.add("shops");
        tagSet.add(firstTag);
        tagSet.add(secondTag);

        // A single invalid tag rejects the whole set, and nothing is sent.
        for (String tag : tagSet) {
            if (!isValid(tag)) {
                AppLogger.logMessage("tags格式不对");
                return;
            }
        }
        handler.sendMessage(handler.obtainMessage(1002, tagSet));
    }

    public boolean isValid(String s) {
        // Accepts one or more characters from the CJK range, digits, ASCII letters, underscore and
        // !@#$&*+=.|. For example, "shop_01" matches, "a b" fails on the space, and an empty
        // string fails the +.
        String regex = "^[\u4e00-\u9fa50-9a-zA-Z_!@#$&*+=.|]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(s);
        return matcher.matches();
    }
}
