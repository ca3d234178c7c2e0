/*
 * Drives the app's user-behaviour service and checks what each analytics logger writes to the
 * Android log, which Robolectric's ShadowLog captures per tag. Each test fetches the service
 * through UserBehaviorsUtil and initialises it with keys. It then sends an event, either by
 * tapping a home-screen view or by calling onKVEvent directly. Loggers may write later than the
 * call, so waitLogged polls the captured log first and logged then makes the remaining checks as
 * substring matches.
 */
package com.elnerex.mobile.xyuserbehavior.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.fenvemex.video.R;
import com.fenvemex.video.home.HomeActivity;
import com.fenvemex.video.utils.UserBehaviorsUtil;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/** Events sent from the screens reach the analytics loggers. */
@RunWith(RobolectricTestRunner.class)
public class UserBehaviorEventTest {

    /**
     * Logger tags of the stand-ins: Firebase, Flurry, AppsFlyer. Aliyun MAN holds events until a
     * user account is set (below); Facebook (the real SDK) starts only with an app id.
     */
    private static final String[] LOGGERS = {"FA", "FlurryAgent", "AppsFlyer"};

    /** The init parameters RouterUserBehaviorMap passes when the manifest holds analytics keys. */
    private static void initWithKeys(XYUserBehaviorService service) {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("Flurry_API_key", "test-flurry-key");
        params.put("Appsflyer_Dev_Key", "test-appsflyer-key");
        params.put("Appsflyer_Sender_ID", "test-sender-id");
        service.setInitParam(app, app, params);
    }

    /**
     * True when any message captured under tag contains text. Because this is a substring match,
     * the event name and single parameters such as type=Funny can be checked separately.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean waitLogged(String tag, String text) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s in all, then checks once more so that a line
        // written during the last sleep still counts.
        for (int i = 0; i < 100 && !logged(tag, text); i++) {
            Thread.sleep(50);
        }
        return logged(tag, text);
    }

    @Test
    public void homeCategoryTapReachesEveryLoggerWithCommonParams() throws Exception {
        XYUserBehaviorService service = UserBehaviorsUtil.findXYUserBS();
        assertTrue(service instanceof XYUserBehaviorServiceImpl);
        initWithKeys(service);
        // Set before the event so it goes out with it; checked below on the FlurryAgent tag as
        // language=en.
        service.addCommonParam("language", "en");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work that HomeActivity's setup posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        // The window gets an explicit 1080 x 1920 measure and layout so the home views have sizes
        // before the tap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        root.findViewById(R.id.tv_funny).performClick();

        // Every logger in LOGGERS must report the category tap.
        for (String tag : LOGGERS) {
            assertTrue(tag, waitLogged(tag, "HomePage_Category_Click_V100"));
        }
        assertTrue(logged("FA", "type=Funny"));
        assertTrue(logged("FlurryAgent", "language=en"));
    }

    @Test
    public void aliyunManHoldsEventsUntilAUserAccountIsSet() throws Exception {
        XYUserBehaviorService service = UserBehaviorsUtil.findXYUserBS();
        initWithKeys(service);
        // Sent before any user account exists: FA logs it, but MAN must not yet.
        service.onKVEvent(RuntimeEnvironment.getApplication(), "Held_Event", new HashMap<String, String>());
        assertTrue(waitLogged("FA", "Held_Event"));
        assertFalse(logged("MAN", "Held_Event"));

        // Setting the account releases what MAN held. After Next_Event reaches MAN, Held_Event
        // must be there too, along with a log line for the account update.
        service.onAliyunUpdateUserAccount(RuntimeEnvironment.getApplication(), "nick", "user-1");
        service.onKVEvent(RuntimeEnvironment.getApplication(), "Next_Event", new HashMap<String, String>());
        assertTrue(waitLogged("MAN", "Next_Event"));
        assertTrue(logged("MAN", "Held_Event"));
        assertTrue(logged("MAN", "updateUserAccount: nick / user-1"));
    }

    @Test
    public void routedEventReachesOnlyTheNamedLogger() throws Exception {
        XYUserBehaviorService service = UserBehaviorsUtil.findXYUserBS();
        initWithKeys(service);
        HashMap<String, String> map = new HashMap<>();
        // KEY_UBA_ROUTE names one logger class, so the event reaches that logger only, and the
        // routing key is not passed on as a parameter.
        map.put(UserBehaviorLog.KEY_UBA_ROUTE, "FlurryUserBehaviorLog");
        service.onKVEvent(RuntimeEnvironment.getApplication(), "Routed_Event", map);

        assertTrue(waitLogged("FlurryAgent", "Routed_Event"));
        assertFalse(logged("FlurryAgent", UserBehaviorLog.KEY_UBA_ROUTE));
        assertFalse(logged("FA", "Routed_Event"));
        assertFalse(logged("AppsFlyer", "Routed_Event"));
    }
}
