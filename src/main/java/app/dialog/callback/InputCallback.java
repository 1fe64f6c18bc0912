/*
 * Callback for a name-entry dialog: a confirmed name, or cancellation.
 */
package app.dialog.callback;

public interface InputCallback {
    void onConfirm(String name);

    void onCancel();
}
