/*
 * Drives DialogController through two stubs: a WorkspaceHost that records each call as a string,
 * and a DialogCallback that remembers the dialog type and countdown flag it was asked to create.
 * One test walks a single controller through a network-error retry, a back dialog, a countdown
 * timeout and then the retry limit of 2. The steps build on one another, because attempts counted
 * earlier decide which dialogs appear later.
 */
package com.alipay.zoloz.toyger.workspace.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import com.alipay.mobile.security.bio.config.BioConfig;
import com.alipay.mobile.security.bio.constants.SubCodes;
import com.alipay.mobile.security.config.ReservedWords;
import com.alipay.zoloz.toyger.dialog.DialogType;
import com.alipay.zoloz.toyger.ui.CountdownListener;
import com.alipay.zoloz.toyger.ui.DialogCallback;
import com.alipay.zoloz.toyger.workspace.Workspace;
import com.alipay.zoloz.toyger.workspace.WorkspaceHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogControllerTest {

    /**
     * Host calls are appended in order, and the test reads only the last entry.
     */
    private final List<String> calls = new ArrayList<>();
    private DialogType shownType;
    private boolean shownCountdown;

    /**
     * Only pause, stopTimer, finish, restart and retryRemote leave a trace; the other methods are
     * left empty.
     */
    private final WorkspaceHost host = new WorkspaceHost() {
        public void pauseDetection() { calls.add("pause"); }
        public void stopTimer() { calls.add("stopTimer"); }
        public void onAlertShown(String title) { }
        public void finishWithResult(int errorCode, String subCode) { calls.add("finish " + errorCode + " " + subCode); }
        public void logButtonClick(String buttonText, String title) { }
        public void restart() { calls.add("restart"); }
        public void retryRemote() { calls.add("retryRemote"); }
        public void setConfirmed(boolean confirmed) { }
    };

    private final DialogCallback view = new DialogCallback() {
        // Workspace.Config(2) sets the attempt limit that the last steps reach; the tips and the
        // third argument are null.
        final Workspace workspace = new Workspace(new Workspace.Config(2), null, null);
        public boolean isAutoRetry() { return false; }
        public Workspace getController() { return workspace; }
        public ReservedWords getSecurityConfig() { return null; }
        public BioConfig getBioConfig() { return null; }
        public Dialog createDialog(DialogType type, String header, String title, String message, String left,
                                   DialogInterface.OnClickListener leftListener, String right,
                                   DialogInterface.OnClickListener rightListener, boolean cancelable,
                                   boolean showCountdown, CountdownListener callback) {
            shownType = type;
            shownCountdown = showCountdown;
            // A real Dialog is returned so the controller has an object to hold. Its buttons are
            // never pressed, because the test calls controller.onClick itself.
            return new Dialog(RuntimeEnvironment.getApplication());
        }
        public void updateProgress(int current) { }
        public void setLoading(boolean loading) { }
        public void showMessage(int errCode, String dialogType, String sdk) { }
        public void setPreviewVisible(boolean visible) { }
        public void finishActivity() { }
        public void showErrorDialog(int errorCode, String subCode) { }
        public int getErrorCount() { return 0; }
        // Returns the type created last, so the controller sees the dialog it has just asked for.
        public DialogType getDialogType() { return shownType; }
    };

    @Test
    public void retryTimeoutAndExit() {
        DialogController controller = new DialogController(RuntimeEnvironment.getApplication(), host, view);

        // network error: the primary button retries the request and uses no attempt
        controller.showAlert(AlertType.ALERT_REMOTE_NETWORK_ERROR, "net");
        assertEquals(DialogType.DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR, shownType);
        assertTrue(controller.isDialogShowing());
        // onClick receives a null DialogInterface, so handling a button must not depend on the
        // dialog argument.
        controller.onClick((DialogInterface) null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("retryRemote", calls.get(calls.size() - 1));
        assertFalse(controller.isDialogShowing());

        // back: "继续验证" (negative) restarts, and counts an attempt
        controller.showAlert(AlertType.ALERT_BACK, SubCodes.USER_BACK);
        assertEquals(DialogType.DIALOG_TYPE_INDEX_EXIT_FACE, shownType);
        controller.onClick((DialogInterface) null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("restart", calls.get(calls.size() - 1));

        // a counting-down dialog left unanswered ends the check with 203
        controller.showAlert(AlertType.ALERT_REMOTE_NETWORK_ERROR, "net");
        // The network-error dialog is created with a countdown, and onCountdownTimeout is called
        // directly, as if the countdown had run out.
        assertTrue(shownCountdown);
        controller.onCountdownTimeout();
        assertEquals("finish 203 net", calls.get(calls.size() - 1));

        // second counted attempt reaches the limit of 2: any alert becomes the max-retry failure
        controller.showAlert(AlertType.ALERT_BACK, SubCodes.USER_BACK);
        // On the back dialog the positive button ends the check with 300 and the given subcode,
        // whereas the negative button restarted it earlier.
        controller.onClick((DialogInterface) null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("finish 300 " + SubCodes.USER_BACK, calls.get(calls.size() - 1));
        // Once the limit is reached, the back alert opens the max-retry dialog instead of the exit
        // dialog. Its positive button finishes with 210 and that dialog's own subcode.
        controller.showAlert(AlertType.ALERT_BACK, SubCodes.USER_BACK);
        assertEquals(DialogType.DIALOG_TYPE_INDEX_FACE_FAIL_MAX_RETRY, shownType);
        controller.onClick((DialogInterface) null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("finish 210 " + SubCodes.FACE_FAIL_MAX_RETRY, calls.get(calls.size() - 1));
    }
}
