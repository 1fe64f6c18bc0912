/*
 * Shows two AnyLayer dialogs over an Activity, neither of which closes with the back key.
 * showInputDialog pre-fills an editable name and rejects blank input with a toast. On a valid
 * entry it hides the soft keyboard and hands the trimmed name to an InputCallback; its cancel
 * button reports onCancel instead. showUpdateDialog sends the user to this app's page in the
 * system settings.
 */
package app.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.i5j9.glh.rr1.R;

import app.dialog.callback.InputCallback;

import per.goweii.anylayer.AnyLayer;

public class DialogUtils {

    /**
     * recordName fills the field and the cursor is placed after its last character, so it must not
     * be null. When isUnSaveStatus is false, confirming an unchanged name just closes the dialog
     * without a callback. When it is true, onConfirm is called even for the same name.
     */
    public static void showInputDialog(Activity context, boolean isUnSaveStatus, String recordName, InputCallback callback){
        AnyLayer.with(context)
                .contentView(R.layout.dialog_record_name)
                .cancelableOnClickKeyBack(false) // 返回键不取消
                .backgroundColorInt(ContextCompat.getColor(context, R.color.color_000000_80))
                .bindData(layer -> {
                    EditText etFileTitle = layer.getView(R.id.etFileTitle);
                    TextView tv_sure = layer.getView(R.id.tv_sure);
                    etFileTitle.setFocusable(true);
                    etFileTitle.setFocusableInTouchMode(true);
                    // The field takes focus as soon as the layout is bound, so typing can start at
                    // once.
                    etFileTitle.requestFocus();
                    etFileTitle.setText(recordName);
                    etFileTitle.setSelection(recordName.length());

                    etFileTitle.addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        public void afterTextChanged(Editable s) {

                        }
                    });

                    tv_sure.setOnClickListener(v -> {
                        // Whitespace-only text counts as empty: the toast is shown and the dialog
                        // stays open.
                        if (TextUtils.isEmpty(etFileTitle.getText().toString().trim())){
                            ToastUtils.showShort(R.string.toast_input_title);
                            return;
                        }else {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden through the Activity window's token before
                            // the dialog is dismissed.
                            imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
                            // The comparison uses the untrimmed text. With recordName "Memo", an
                            // entry of "Memo " counts as different, and onConfirm receives "Memo".
                            if (!isUnSaveStatus && etFileTitle.getText().toString().equals(recordName)){
                                layer.dismiss();
                            }else {
                                if (callback != null){
                                    callback.onConfirm(etFileTitle.getText().toString().trim());
                                }
                                layer.dismiss();
                            }
                        }
                    });

                })
                .onClick(R.id.tv_cancle, (layer, v) -> {
                    // Cancel always notifies the callback, then closes the dialog.
                    callback.onCancel();
                    layer.dismiss();
                })
                .show();
    }

    /**
     * Prompt to turn notifications on that ignores the back key. Its button opens the app's
     * settings page, where notifications are switched on; it closes from there or the close icon.
     */
    public static void showUpdateDialog(Activity context){
        AnyLayer.with(context)
                .contentView(R.layout.dialog_jupsh_layout)
                .cancelableOnClickKeyBack(false) // 返回键不取消
                .backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000))
                .onClick(R.id.btn_update, (layer, v) -> {
                    context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null)));
                    layer.dismiss();
                })
                .onClick(R.id.iv_data_error_close, (layer, v) -> {
                    layer.dismiss();
                })
                .show();
    }
}
