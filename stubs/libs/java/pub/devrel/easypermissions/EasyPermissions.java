// Stand-in for EasyPermissions 1.x: runtime permission requests (with a rationale dialog when Android advises one) whose results go to the callbacks.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike the library, onRequestPermissionsResult only calls the two callback methods and never
 * runs methods annotated with AfterPermissionGranted, so code relying on that annotation does not
 * run here. The rationale is a plain non-cancelable AlertDialog rather than the library's dialog
 * fragment, so it is not restored if the activity is recreated.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    public interface RationaleCallbacks {
        void onRationaleAccepted(int requestCode);

        void onRationaleDenied(int requestCode);
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        request(host, host, rationale, requestCode, perms);
    }

    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        request(host, host.getActivity(), rationale, requestCode, perms);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    // A denied permission is permanently denied when Android no longer advises showing a rationale for it.
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> deniedPermissions) {
        for (String perm : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    private static void request(final Object host, Activity activity, String rationale, final int requestCode, final String[] perms) {
        boolean granted = true;
        boolean showRationale = false;
        for (String perm : perms) {
            granted &= ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED;
            showRationale |= host instanceof Fragment ? ((Fragment) host).shouldShowRequestPermissionRationale(perm)
                    : ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (granted) {
            onRequestPermissionsResult(requestCode, perms, new int[perms.length], host);
        } else if (!showRationale) {
            ask(host, requestCode, perms);
        } else {
            new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (host instanceof RationaleCallbacks) {
                                ((RationaleCallbacks) host).onRationaleAccepted(requestCode);
                            }
                            ask(host, requestCode, perms);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (host instanceof RationaleCallbacks) {
                                ((RationaleCallbacks) host).onRationaleDenied(requestCode);
                            }
                            if (host instanceof PermissionCallbacks) {
                                ((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
                            }
                        }
                    }).show();
        }
    }

    private static void ask(Object host, int requestCode, String[] perms) {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }
}
