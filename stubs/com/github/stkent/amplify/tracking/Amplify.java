// Stand-in for the rating-prompt library com.github.stkent:amplify, which no served repository
// has. Own small replacement of the members the app calls: the shared instance, two cooldown
// rules, shouldPrompt and promptIfReady. It does not open a store listing or an e-mail itself.
package com.github.stkent.amplify.tracking;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.github.stkent.amplify.prompt.DefaultLayoutPromptView;

import java.util.concurrent.TimeUnit;

/**
 * Decides when to ask the user for an opinion: not before the cooldowns since install and since
 * the last update have passed, and never again once the user has answered.
 */
public final class Amplify {
    private static final String PREFERENCES = "amplify_stand_in";
    private static final String KEY_ANSWERED = "answered";

    private static Amplify sharedInstance;

    private final Application application;
    private final SharedPreferences preferences;
    private int installTimeCooldownDays;
    private int lastUpdateTimeCooldownDays;

    private Amplify(Application application) {
        this.application = application;
        this.preferences = application.getSharedPreferences(PREFERENCES, Application.MODE_PRIVATE);
    }

    public static synchronized Amplify initSharedInstance(Application application) {
        sharedInstance = new Amplify(application);
        return sharedInstance;
    }

    public static synchronized Amplify getSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("Amplify.initSharedInstance was not called");
        }
        return sharedInstance;
    }

    public Amplify setInstallTimeCooldownDays(int days) {
        installTimeCooldownDays = days;
        return this;
    }

    public Amplify setLastUpdateTimeCooldownDays(int days) {
        lastUpdateTimeCooldownDays = days;
        return this;
    }

    public boolean shouldPrompt() {
        if (preferences.getBoolean(KEY_ANSWERED, false)) {
            return false;
        }
        PackageInfo info;
        try {
            info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        long now = System.currentTimeMillis();
        return now - info.firstInstallTime >= TimeUnit.DAYS.toMillis(installTimeCooldownDays)
                && now - info.lastUpdateTime >= TimeUnit.DAYS.toMillis(lastUpdateTimeCooldownDays);
    }

    public void promptIfReady(DefaultLayoutPromptView promptView) {
        if (shouldPrompt()) {
            promptView.show(this);
        }
    }

    /**
     * Called by the prompt view once the user gave an opinion.
     */
    public void onUserAnswered() {
        preferences.edit().putBoolean(KEY_ANSWERED, true).apply();
    }
}
