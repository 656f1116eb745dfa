package com.quanebex.quizz.animal;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.quanebex.quizz.butterfly";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "butterfly";
    public static final String VERSION_NAME = "0.12";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final int VERSION_CODE = Integer.parseInt("12");
}
