// Stand-in for the HiPermission library (not served by a registry): checks the app's granted
// permissions and asks for one through the activity, reporting the answer to the callback once.
package me.weyye.hipermission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class HiPermission {
    private static final int REQUEST_CODE = 0x4850;
    private final Context context;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permission; the callback hears once, when the answer is known. */
    public void checkSinglePermission(final String permission, final PermissionCallback callback) {
        if (checkPermission(context, permission)) {
            callback.onGuarantee(permission, 0);
            return;
        }
        final Activity activity = (Activity) context;
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // The system's permission screen pauses the activity; its answer is read on resume.
            @Override
            public void onActivityResumed(Activity a) {
                if (a != activity) {
                    return;
                }
                app.unregisterActivityLifecycleCallbacks(this);
                if (checkPermission(activity, permission)) {
                    callback.onGuarantee(permission, 0);
                } else {
                    callback.onDeny(permission, 0);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
    }
}
