// Stand-in for the splash settings of the StartApp ad SDK, which is not rebuilt here: it only
// keeps what it is given.
package com.startapp.android.publish.splash;

public class SplashConfig {
    public enum Theme { SKY }

    private Theme theme;
    private int logo;
    private String appName;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setLogo(int logo) {
        this.logo = logo;
        return this;
    }

    public SplashConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }
}
