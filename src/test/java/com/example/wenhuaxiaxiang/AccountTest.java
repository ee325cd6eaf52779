/*
 * Drives the fifth tab of MainActivity against a local HTTP server, started by
 * AccountServer.start() before each test and stopped after it. The screen answers either in
 * tv_user_info or with a toast. So request and toast clear the old answer, click, then poll up to
 * 200 times at 25 ms, about five seconds. They sleep so the network thread can run, and idle the
 * main looper so posted updates reach the views. One test walks through registration, login,
 * logout and password change in order; the other checks that a refused or cut-off connection gives
 * the same toast.
 */
package com.example.wenhuaxiaxiang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;

import stub.AccountServer;

/** Job 14: register, log in and out, change the password, against the account service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private HttpServer server;
    private MainActivity activity;
    private TextView info;

    @Before
    public void start() throws Exception {
        server = AccountServer.start();
        activity = Robolectric.setupActivity(MainActivity.class);
        // tab5 opens the account page whose views the helpers below look up.
        activity.findViewById(R.id.tab5).performClick();
        info = (TextView) activity.findViewById(R.id.tv_user_info);
    }

    @After
    public void stop() {
        // Stops whichever server is current, including the one failedRequestSaysSo puts in its
        // place.
        server.stop(0);
    }

    private void type(String account, String password, String again) {
        ((EditText) activity.findViewById(R.id.edt_account)).setText(account);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        ((EditText) activity.findViewById(R.id.edt_againpassword)).setText(again);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks the button and waits for the service's answer to show. */
    private String request(int button) throws InterruptedException {
        // Cleared first, so an earlier answer with the same text cannot pass for the new one.
        info.setText("");
        click(button);
        // Ends as soon as any text appears, or after about five seconds; on a timeout the empty
        // string is returned.
        for (int i = 0; i < 200 && info.getText().length() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return info.getText().toString();
    }

    @Test
    public void registerLogInOutAndChangePassword() throws Exception {
        click(R.id.regist_user);
        type("li", "a1", "b2");
        click(R.id.btn_regist);
        // A fixed wait, since no answer is expected: passwords that differ must produce no reply,
        // so the text stays empty.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", info.getText().toString());
        type("li", "a1", "a1");
        assertEquals("注册成功", request(R.id.btn_regist));
        // regist_user is clicked before each registration and once more before logging in; the
        // test relies on each click switching the form's mode.
        click(R.id.regist_user);
        assertEquals("用户已注册", request(R.id.btn_regist));
        click(R.id.regist_user);

        // The third field matters only when registering or changing the password, so logins leave
        // it empty.
        type("li", "wrong", "");
        assertEquals("登录失败", request(R.id.btn_login));
        type("li", "a1", "");
        assertEquals("li", request(R.id.btn_login));
        Button login = (Button) activity.findViewById(R.id.btn_login);
        assertEquals("退出", login.getText().toString());
        // While logged in, the same button logs out, and its label returns to "登录".
        click(R.id.btn_login);
        assertEquals("登录", login.getText().toString());

        click(R.id.update_user_password);
        // For a change of password, the old password goes in the second field and the new one in
        // the third.
        type("li", "wrong", "c3");
        assertEquals("密码错误", request(R.id.btn_update));
        type("li", "a1", "c3");
        assertEquals("修改成功", request(R.id.btn_update));
        // Logging in with the new password shows that the change took effect.
        type("li", "c3", "");
        assertEquals("li", request(R.id.btn_login));

        // A name and a password reach the service whole, whatever they hold.
        click(R.id.btn_login);
        click(R.id.regist_user);
        // A space, a comma and an ampersand, which carry meaning in URL and form encoding.
        type("李 四", "a,&b", "a,&b");
        assertEquals("注册成功", request(R.id.btn_regist));
        type("李 四", "a,&b", "");
        assertEquals("李 四", request(R.id.btn_login));
    }

    /** Clicks the button and waits for a toast. */
    private String toast(int button) throws InterruptedException {
        // Reset, so getLatestToast stays null until this click raises a toast.
        ShadowToast.reset();
        click(button);
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void failedRequestSaysSo() throws Exception {
        type("li", "a1", "");
        // With the server stopped, the connection is refused.
        server.stop(0);
        assertEquals("联网失败", toast(R.id.btn_login));
        // An answer that breaks off partway.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8081), 0);
        server.createContext("/", exchange -> {
            // A length of 0 makes the body chunked, so the client cannot tell from the headers
            // that it is incomplete.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write('{');
            exchange.getResponseBody().flush();
            // Throwing from the handler closes the exchange after one byte of JSON.
            throw new IOException("cut off");
        });
        server.start();
        assertEquals("联网失败", toast(R.id.btn_login));
    }
}
