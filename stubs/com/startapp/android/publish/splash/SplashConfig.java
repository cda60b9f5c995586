// Stand-in for the splash settings of the StartApp ad SDK, which is not rebuilt here: no splash
// is shown, so the settings are not kept.
package com.startapp.android.publish.splash;

public class SplashConfig {
    public enum Theme { SKY }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }
}
