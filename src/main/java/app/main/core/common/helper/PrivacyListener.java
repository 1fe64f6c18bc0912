/*
 * PermissionUtils.checkPrivacyPolicy calls one of these when a dialog button dismisses the dialog.
 */
package app.main.core.common.helper;

/**
 * 隐私政策弹窗的三个选择
 */
public interface PrivacyListener {
    void onAgree();

    void onRefuse();

    void onOnlyWatch();
}
