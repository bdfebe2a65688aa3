/*
 * Each step builds the next activity from the intent the app itself issued, through AppRun, then
 * checks the screen's type and saves a picture of it.
 */
package com.lanlerio.aqsh;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.ui.fun.guide.GuideActivity;
import com.lanlerio.aqsh.ui.fun.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/**
 * The app's start, as Android runs it: the launcher intent of the manifest, the welcome screen,
 * the guide on a first launch, then login. README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherShowsWelcomeThenGuideThenLogin() throws Exception {
        AppRun.server();
        Application app = RuntimeEnvironment.getApplication();
        // The activity the manifest marks as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        Activity welcome = AppRun.start(launch);
        assertTrue(welcome instanceof WelcomeActivity);
        AppRun.shot(welcome, "01-welcome");
        // The services the welcome screen asked for are created before going on, as the system
        // would do.
        AppRun.services();

        // The guide is expected because the sandbox starts with no saved state, so this counts as
        // a first launch.
        Activity guide = AppRun.next();
        assertTrue(guide instanceof GuideActivity);
        AppRun.shot(guide, "02-guide");

        // Tapping next on the guide is what makes the app ask for the login screen.
        guide.findViewById(R.id.guide_next).performClick();
        Activity login = AppRun.next();
        assertTrue(login instanceof LoginActivity);
        AppRun.shot(login, "03-login");
    }
}
