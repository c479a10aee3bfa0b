/*
 * Stand-in for the push SDK's popup activity (no registry serves the SDK).
 * Its own intent format: the extra "push" holds the notice as a JSON object
 * {"title": "...", "summary": "...", "ext": {"key": "value", ...}}; "ext" may be left out.
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String push = intent.getStringExtra("push");
        if (push == null) {
            onNotPushData(intent);
            return;
        }
        String title, summary;
        Map<String, String> extMap = new LinkedHashMap<>();
        try {
            JSONObject notice = new JSONObject(push);
            title = notice.getString("title");
            summary = notice.getString("summary");
            JSONObject ext = notice.optJSONObject("ext");
            if (ext != null) {
                for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extMap.put(key, ext.getString(key));
                }
            }
        } catch (JSONException e) {
            onParseFailed(intent);
            return;
        }
        onSysNoticeOpened(title, summary, extMap);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);

    protected void onNotPushData(Intent intent) {
    }

    protected void onParseFailed(Intent intent) {
    }
}
