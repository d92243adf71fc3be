/*
 * Full-screen splash that shows its layout for about two seconds on a background thread, then
 * starts InfoActivity and finishes itself. The launch sits in a finally block, so an interrupted
 * wait still moves on. Any exception from startActivity is swallowed, and finish is called either
 * way.
 */
package com.alvemex.national500appsstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends Activity {
    /**
     * Delay in milliseconds before InfoActivity is started.
     */
    protected int _splashTime = 2000;
    private Thread splashThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        final Splash splash = this;
        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        // wait must hold the monitor of the object it is called on, here the
                        // thread itself, hence the synchronized block.
                        wait(_splashTime);
                    }
                } catch (InterruptedException e) {
                } finally {
                    try {
                        Intent i = new Intent();
                        i.setClass(splash, InfoActivity.class);
                        startActivity(i);
                    } catch (Exception e) {

                    }

                    finish();
                }
            }
        };

        splashThread.start();
    }
}
