package com.lanlerio.aqsh.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 50-52: the FAQ, About and Help pages of the home screen's "more" menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InfoPagesTest {

    @Test
    public void faqShowsTheQuestions() throws Exception {
        Activity page = open(R.string.question, "account-faq");
        assertTrue(page instanceof QuestionActivity);
        assertTrue(AccountRun.row((ViewGroup) page.findViewById(android.R.id.content), page.getString(R.string.question_text)).isShown());
    }

    @Test
    public void aboutShowsTheApp() throws Exception {
        Activity page = open(R.string.about, "account-about");
        assertTrue(page instanceof AboutActivity);
        assertTrue(AccountRun.row((ViewGroup) page.findViewById(android.R.id.content), page.getString(R.string.about_text)).isShown());
    }

    @Test
    public void helpShowsTheStepsOnTheDashedPath() throws Exception {
        Activity page = open(R.string.help, "account-help");
        assertTrue(page instanceof HelpActivity);
        HelpScrollView scroll = find(page.getWindow().getDecorView());
        int[] steps = {R.string.help_step_01, R.string.help_step_02, R.string.help_step_03};
        for (int i = 0; i < steps.length; i++) {
            View item = scroll.mChildLayout.getChildAt(i);
            assertTrue(item instanceof HelpItemView);
            assertEquals(page.getString(steps[i]), ((TextView) ((ViewGroup) item).getChildAt(0)).getText().toString());
            assertTrue(item.isShown());
        }
    }

    /** Opens the page from the "more" menu, checks its title and writes a PNG of it. */
    private static Activity open(int label, String shot) throws Exception {
        Activity home = AppRun.home("g36");
        AccountRun.more(home, label);
        Activity page = AppRun.next();
        assertEquals(page.getString(label), ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        AppRun.shot(page, shot);
        return page;
    }

    private static HelpScrollView find(View view) {
        if (view instanceof HelpScrollView) {
            return (HelpScrollView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HelpScrollView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
