package com.soldenor.passwordarc;

import static com.soldenor.passwordarc.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void signUpFlow() {
        MainActivity main = start(MainActivity.class, new Intent());
        idle(600);
        SignupActivity signup = next(main, SignupActivity.class);
        type(signup, R.id.username, USER);
        type(signup, R.id.password, PASSWORD);
        type(signup, R.id.retypepass, PASSWORD);
        click(signup, R.id.sign_in_button);
        PatternActivity pattern = next(signup, PatternActivity.class);
        draw(pattern, PATTERN);
        System.out.println("seq=" + pattern.sequence);
        click(pattern, R.id.button1);
        Intent confirmIntent = nextIntent(pattern);
        ConformPatternActivity confirm = start(ConformPatternActivity.class, confirmIntent);
        draw(confirm, PATTERN);
        click(confirm, R.id.button1);
        assertTrue(confirm.isFinishing());
        shadowOf(pattern).receiveResult(confirmIntent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        QuesActivity ques = next(pattern, QuesActivity.class);
        type(ques, R.id.ques1, "q1"); type(ques, R.id.ans1, "a1");
        type(ques, R.id.ques2, "q2"); type(ques, R.id.ans2, "a2");
        type(ques, R.id.ques3, "q3"); type(ques, R.id.ans3, "a3");
        click(ques, R.id.signUp);
        HelpSignUp help = next(ques, HelpSignUp.class);
        for (int i = 0; i < 9; i++) click(help, R.id.forward);
        DashActivity dash = next(help, DashActivity.class);
        System.out.println("dash " + dash.findViewById(R.id.s13));
        SqliteHelper h = new SqliteHelper(dash);
        System.out.println("pattern=" + h.getPattern(1) + " name=" + h.getName(10646) + " pw=" + h.getPassword(10646));
    }
}
