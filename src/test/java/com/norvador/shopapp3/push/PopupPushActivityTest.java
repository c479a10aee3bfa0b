/*
 * Opens PopupPushActivity with a notice in the "push" extra and checks the events that JS
 * receives, as TestHost records them. A notice opened while no activity is started must give
 * onNotificationOpened, start MainActivity as a new task and finish the activity. A notice opened
 * while another activity is started must give onNotification instead. A missing notice, or one
 * that can't be parsed, must finish the activity with no event.
 */
package com.norvador.shopapp3.push;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static android.content.Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.TestHost;
import com.norvador.shopapp3.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PopupPushActivityTest {

    /**
     * Building TestHost hands its context to AliyunPushEventSender, so events the activity sends
     * land in host.events.
     */
    private final TestHost host = new TestHost(RuntimeEnvironment.getApplication());

    private static PopupPushActivity open(String push) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupPushActivity.class).putExtra("push", push);
        return Robolectric.buildActivity(PopupPushActivity.class, intent).create().get();
    }

    @Test
    public void noticeOpenedInTheBackgroundStartsTheAppSendsOnNotificationOpenedAndCloses() {
        PopupPushActivity activity = open("{\"title\":\"Order shipped\",\"summary\":\"On its way\","
                + "\"ext\":{\"orderId\":\"42\",\"type\":\"order\"}}");
        // The payload prints as ShadowWritableNativeMap's TreeMap, so the keys appear sorted:
        // extra, summary, title. extra holds the ext object as JSON text.
        assertEquals(Collections.singletonList("onNotificationOpened {extra={\"orderId\":\"42\",\"type\":\"order\"}, "
                + "summary=On its way, title=Order shipped}"), host.events);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, started.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noticeOpenedInTheForegroundSendsOnNotificationAndNoExtraWhenItHasNone() {
        // The started Activity makes MainApplication.isForeground true while the notice opens. The
        // stop afterwards sets the flag back to false.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create().start();
        open("{\"title\":\"Sale\",\"summary\":\"Today only\"}");
        screen.stop();
        // With no ext in the notice, the map has no extra key at all.
        assertEquals(Collections.singletonList("onNotification {summary=Today only, title=Sale}"), host.events);
    }

    @Test
    public void noPushDataOrDataThatCantBeParsedClosesWithNoEvent() {
        assertTrue(open(null).isFinishing());
        // With no title, JSONObject.getString throws JSONException, so this notice counts as
        // unparsable.
        assertTrue(open("{\"summary\":\"no title\"}").isFinishing());
        assertEquals(Collections.emptyList(), host.events);
    }
}
