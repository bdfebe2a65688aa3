/*
 * Opens the FAQ, About and Help pages from the "more" menu of a g36 home screen, checks each
 * page's type and title, saves a screenshot and finds the page's text in the window. For Help,
 * each of the three step texts must sit in a HelpItemView that lies three parents below a
 * HelpScrollView.
 */
package com.lanlerio.aqsh.account;

import android.app.Activity;
import android.view.View;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.view.HelpItemView;
import com.lanlerio.aqsh.ui.common.view.HelpScrollView;
import com.lanlerio.aqsh.ui.fun.about.impl.AboutActivity;
import com.lanlerio.aqsh.ui.fun.help.impl.HelpActivity;
import com.lanlerio.aqsh.ui.fun.question.view.QuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The FAQ, About and Help pages of the home screen's "more" menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InfoPagesTest {

    @Test
    public void faqShowsTheQuestions() throws Exception {
        Activity page = open(R.string.question, "account-faq");
        assertTrue(page instanceof QuestionActivity);
        shown(page, R.string.question_text);
    }

    @Test
    public void aboutShowsTheApp() throws Exception {
        Activity page = open(R.string.about, "account-about");
        assertTrue(page instanceof AboutActivity);
        shown(page, R.string.about_text);
    }

    @Test
    public void helpShowsTheStepsOnTheDashedPath() throws Exception {
        Activity page = open(R.string.help, "account-help");
        assertTrue(page instanceof HelpActivity);
        for (int step : new int[]{R.string.help_step_01, R.string.help_step_02, R.string.help_step_03}) {
            View text = shown(page, step);
            assertTrue(text.getParent() instanceof HelpItemView);
            // Walking exactly three parents up must reach the HelpScrollView, so this check is
            // tied to the help layout's nesting depth.
            assertTrue(text.getParent().getParent().getParent() instanceof HelpScrollView);
        }
    }

    /** Opens the page from the "more" menu, checks its title and writes a PNG of it. */
    private static Activity open(int label, String shot) throws Exception {
        Activity home = AppRun.home("g36");
        AccountRun.more(home, label);
        Activity page = AppRun.next();
        // The page's title bar must show the same string as the menu row that opened it.
        assertEquals(page.getString(label), AppRun.text(page, R.id.title_bar_title));
        AppRun.shot(page, shot);
        return page;
    }

    /** The view on the page that shows the text, checked to be on screen. */
    private static View shown(Activity page, int text) {
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, page.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText gathers every view whose text contains the string, ignoring case, so a
        // count of exactly one also rules out the text showing twice.
        assertEquals(1, found.size());
        // isShown is true only when the view and all its ancestors are visible and it is attached
        // to a window.
        assertTrue(found.get(0).isShown());
        return found.get(0);
    }
}
