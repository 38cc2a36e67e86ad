/*
 * Replays a text script against QuickSdk under Robolectric and prints each step, each script-side
 * event and each new toast. A stack of activities tracks the visible screen, and every step acts
 * on its top. A provider sign-in request is held until a later signin step answers it for the
 * screen that asked.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.account.login.ProviderLoginHelper;
import com.android.billingclient.api.ProductDetails;
import com.cocos.lib.JsbBridgeWrapper;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The hosts' part for QuickSdk, read from the script file named by -Dscript: the Cocos engine (a
 * plain game activity, init and the lifecycle, script events both ways), the player, the store's
 * console and the sign-in provider. Prints every event the script receives and each toast.
 *
 * Steps, one a line: "event NAME [ARG]", "click VIEW_ID", "type VIEW_ID TEXT",
 * "product ID [CURRENCY MICROS]" (no price: a subscription), "signin ok UID NAME TOKEN",
 * "signin cancel".
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
    /**
     * The top is the screen that steps act on, and the game activity stays at the bottom.
     */
    private final Deque<Activity> activities = new ArrayDeque<>();
    /**
     * The latest provider sign-in request and the screen that made it, answered by the next signin
     * step.
     */
    private ShadowActivity.IntentForResult pendingSignIn;
    private Activity signInRequester;
    /**
     * How many toasts have already been printed, so each settle prints only the new ones.
     */
    private int toastsShown;

    @Test
    public void run() throws Exception {
        JsbBridgeWrapper.getInstance().addScriptReceiver((event, arg) -> System.out.println("script <- " + event + " " + arg));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        activities.push(game);
        QuickSdk sdk = new QuickSdk();
        sdk.init(game);
        sdk.onStart();
        sdk.onResume();
        // Settling once after start-up handles any screen or request that init raised before the
        // first step.
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                System.out.println("> " + line);
                // Split into at most three words, so the last one keeps its spaces, as typed text
                // needs.
                step(line.trim().split("\\s+", 3));
                settle();
            }
        }
    }

    private void step(String[] words) throws Exception {
        // The third word, or empty when the line has fewer words.
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "event":
                JsbBridgeWrapper.getInstance().dispatchEventToNative(words[1], rest);
                break;
            case "click":
                activities.peek().findViewById(viewId(words[1])).performClick();
                break;
            case "type":
                ((EditText) activities.peek().findViewById(viewId(words[1]))).setText(rest);
                break;
            case "product":
                // For "product gem_100 EUR 990000" the rest splits into currency and micros; with
                // no rest, the details carry no one-time price.
                String[] price = rest.split("\\s+");
                QuickGameManager.getInstance().addStoreProduct(new ProductDetails(words[1], rest.isEmpty() ? null
                        : new ProductDetails.OneTimePurchaseOfferDetails(price[0], Long.parseLong(price[1]))));
                break;
            case "signin":
                boolean ok = words[1].equals("ok");
                String[] answer = rest.split("\\s+");
                // A cancel sends no data, while ok needs all three words: UID, NAME and TOKEN.
                Intent data = ok ? new Intent().putExtra(ProviderLoginHelper.EXTRA_UID, answer[0])
                        .putExtra(ProviderLoginHelper.EXTRA_USER_NAME, answer[1])
                        .putExtra(ProviderLoginHelper.EXTRA_ACCESS_TOKEN, answer[2]) : null;
                // The result goes to the screen that asked, which may no longer be the top one.
                shadowOf(signInRequester).receiveResult(pendingSignIn.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                break;
            default:
                throw new IllegalArgumentException("Unknown step: " + words[0]);
        }
    }

    /** Runs what was posted, drops closed screens, opens the SDK's screens that were started. */
    private void settle() throws Exception {
        ShadowLooper.idleMainLooper();
        // Never pops the game itself, so steps always have a screen to act on.
        while (activities.size() > 1 && activities.peek().isFinishing()) {
            activities.pop();
        }
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activities.peek()).getNextStartedActivityForResult()) != null) {
            if (ProviderLoginHelper.ACTION_SIGN_IN.equals(started.intent.getAction())) {
                pendingSignIn = started;
                signInRequester = activities.peek();
                System.out.println("sign-in requested: " + started.intent.getStringExtra(ProviderLoginHelper.EXTRA_OPEN_TYPE));
            } else if (started.intent.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
                activities.push(Robolectric.buildActivity(screen, started.intent).setup().get());
                System.out.println("screen: " + screen.getSimpleName());
            } else {
                System.out.println("started: " + started.intent);
            }
        }
        // ShadowToast exposes only the latest text, so several toasts in one step print that same
        // text repeatedly.
        for (; toastsShown < ShadowToast.shownToastCount(); toastsShown++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static int viewId(String name) throws ReflectiveOperationException {
        // Resolves a VIEW_ID by reflection over the SDK's R.id, so an unknown name throws.
        return R.id.class.getField(name).getInt(null);
    }
}
