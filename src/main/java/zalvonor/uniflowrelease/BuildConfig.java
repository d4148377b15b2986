package zalvonor.uniflowrelease;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
