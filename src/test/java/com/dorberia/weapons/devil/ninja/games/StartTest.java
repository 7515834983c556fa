/*
 * Finds the single launcher activity in the manifest, starts it with the launcher intent, and
 * advances the main looper clock to check the splash's timing. The splash must start nothing
 * within 1400 ms but open the menu by 1600 ms, finishing itself with the alpha_in enter
 * transition. The menu is then built from the intent the splash sent, its buttons are listed in
 * view-tree order and printed, and a Play button must be among them.
 */
package com.dorberia.weapons.devil.ninja.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Starts the app from the manifest's launcher activity and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSplashOpensTheMenu() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Exactly one activity may answer the launcher intent, or the activity to start would be
        // ambiguous.
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, main).setup().get();

        // Together with the next 200 ms step, this places the splash delay after 1400 ms and no
        // later than 1600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(R.anim.alpha_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());

        // Built from the intent the splash sent, so any extras it carried reach the menu.
        Activity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        StringBuilder screen = new StringBuilder(menu.getClass().getSimpleName()).append(':');
        listButtons(menu.getWindow().getDecorView(), screen);
        System.out.println("Screen reached: " + screen);
        assertTrue(screen.toString().contains("[Play]"));
    }

    /**
     * Depth-first walk in child order; a Button's own text is appended as "[text]" and its
     * children are not visited. CheckBox is a Button subclass, so its label is listed too.
     */
    private static void listButtons(View view, StringBuilder out) {
        if (view instanceof android.widget.Button) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) listButtons(group.getChildAt(i), out);
        }
    }
}
