package com.lorvivan.busi.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import backend.BackendServer;

import com.lorvivan.busi.client.application.GlobalVars;
import com.lorvivan.busi.client.user.CurrentUserManager;
import com.lorvivan.busi.client.user.UserInfo;

import java.io.File;
import java.net.URI;
import java.util.function.BooleanSupplier;

/** What the tests share: the backend stand-in, a signed-in store, and waiting for answers. */
public class TestSupport {
    /** Starts the backend stand-in on the port of the app's own setting; stop it after the test. */
    public static BackendServer startBackend() throws Exception {
        BackendServer server = new BackendServer(new File("stubs/backend/data"), URI.create(GlobalVars.getAppServerUrl()).getPort());
        server.start();
        return server;
    }

    /** Store01 as LoginActivity stores it after signing in. */
    public static UserInfo signIn() {
        UserInfo user = new UserInfo();
        user.setUserId("store01");
        user.setSessionId("session01");
        user.setName("示例商铺");
        user.setAvator("avatar01");
        user.setStoreId("1001");
        user.setAuthenticate(true);
        return CurrentUserManager.setCurrentUser(user);
    }

    /** Runs the main looper until the condition holds: the server's answers come from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
