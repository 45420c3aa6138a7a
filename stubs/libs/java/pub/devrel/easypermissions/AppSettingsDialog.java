// Stand-in for EasyPermissions 1.x AppSettingsDialog: asks the user to open this app's system settings page to grant permissions.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * Unlike the library, the Builder cannot set a title, rationale, button texts or a request code.
 * Cancel only closes the dialog, so the host gets no onActivityResult for 16061, as it would from
 * the library's own dialog activity.
 */
public class AppSettingsDialog {
    private static final int DEFAULT_SETTINGS_REQ_CODE = 16061;
    private final Object host;
    private final Activity activity;

    private AppSettingsDialog(Object host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("Permissions Required")
                .setMessage("This app may not work correctly without the requested permissions. Open the app settings screen to modify app permissions.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        if (host instanceof Fragment) {
                            ((Fragment) host).startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                        } else {
                            activity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Object host;
        private final Activity activity;

        public Builder(Activity activity) {
            this.host = activity;
            this.activity = activity;
        }

        public Builder(Fragment fragment) {
            this.host = fragment;
            this.activity = fragment.getActivity();
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(host, activity);
        }
    }
}
