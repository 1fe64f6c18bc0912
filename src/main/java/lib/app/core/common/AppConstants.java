package lib.app.core.common;

/**
 * 应用常量
 */
public class AppConstants {
    /** 所依赖的 SDK 版本，关于页与应用版本号一起显示 */
    public static final String RELY_VERSION = "1.0.0";
}
