/*
 * Checks the welcome page between the launch screen and home. After a login, the launch screen
 * opens the welcome page, and its enter button opens home with flagss 1 and the university name.
 * When no user is stored, the same button opens login instead.
 */
package com.talbetec.main.activity.modular.home;

import android.content.Intent;

import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.home.activity.IndexActivity;
import com.talbetec.main.activity.modular.home.activity.LoginActivity;
import com.talbetec.main.activity.modular.home.activity.WelcomePageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WelcomePageTest extends AppTestBase {

    @Test
    public void splashSendsReturningUserToWelcomeWhichOpensHome() {
        login("13800000001", "123456");
        start(IndexActivity.class, null);
        Intent next = waitForNextStarted();
        assertEquals(WelcomePageActivity.class.getName(), next.getComponent().getClassName());
        WelcomePageActivity w = start(WelcomePageActivity.class, next);
        // The welcome text is located by its content anywhere in the window.
        assertTrue(find(w.getWindow().getDecorView(), "欢迎回来") != null);
        click(w, R.id.but_enter);
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // These are the same extras that a stored user's launch in SplashTest passes to home.
        assertEquals(1, home.getIntExtra("flagss", -1));
        assertEquals("Talbe Enterprise University", home.getStringExtra("qiyename"));
        assertTrue(w.isFinishing());
    }

    @Test
    public void welcomeWithoutStoredUserOpensLogin() {
        WelcomePageActivity w = start(WelcomePageActivity.class, null);
        click(w, R.id.but_enter);
        // With nothing stored, the enter button leads to login.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
