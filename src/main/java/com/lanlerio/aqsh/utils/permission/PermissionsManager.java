/*
 * Runs runtime permission requests through one shared instance: each call sorts its permissions
 * into granted, missing and not declared, answers at once when it can, and otherwise stores a
 * pending Request before starting the system request. Pending requests sit in mRequests, guarded
 * by the manager's monitor, and the manager registers itself for lifecycle callbacks on the asking
 * activity's Application. A pause marks the activity's requests, the next resume re-checks every
 * permission and answers them, and a destroy drops them.
 */
package com.lanlerio.aqsh.utils.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.lanlerio.aqsh.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Asks for runtime permissions. No screen forwards onRequestPermissionsResult, so the manager
 * watches the asking activity instead: the system's permission dialog pauses it, and when it
 * resumes the permissions are checked again and the action is told the outcome.
 */
public class PermissionsManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Only passed to the system; the outcome comes from the check on resume, not from this code.
     */
    private static final int REQUEST_CODE = 0x5A;
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static PermissionsManager sInstance;

    /**
     * Pending requests in the order they were made; read and changed only while holding the
     * manager's monitor.
     */
    private final List<Request> mRequests = new ArrayList<>();
    /**
     * The Application this manager is registered with; null until the first request that has to
     * wait.
     */
    private Application mApplication;

    private static class Request {
        final Activity activity;
        final String[] permissions;
        final PermissionsResultAction action;
        /**
         * Set by onActivityPaused; only a resume after that pause completes the request.
         */
        boolean paused;

        Request(Activity activity, String[] permissions, PermissionsResultAction action) {
            this.activity = activity;
            this.permissions = permissions;
            this.action = action;
        }
    }

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    /**
     * True for an empty array; a permission that is not granted, including one the manifest does
     * not declare, makes it false.
     */
    public boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (getStatus(context, permission) != Permissions.GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for every permission the app's manifest requests.
     */
    public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        // Starts empty, so a failed lookup or a manifest with no permissions leads to an empty
        // request, which calls onGranted at once.
        String[] permissions = new String[0];
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                permissions = info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.log(e);
        }
        requestPermissionsIfNecessaryForResult(activity, permissions, action);
    }

    public void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions, PermissionsResultAction action) {
        // The fragment must be attached, since its activity is used both for the checks and for
        // the request.
        requestPermissionsIfNecessaryForResult(fragment.getActivity(), permissions, action);
    }

    /**
     * Calls onGranted at once when everything is granted; otherwise asks for the missing
     * permissions and reports when the activity comes back.
     */
    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            Permissions status = getStatus(activity, permission);
            // An undeclared permission cannot be asked for, so onDenied is called for it and
            // nothing is requested, even when others were missing; for {A, B} with A missing and B
            // undeclared, only onDenied(B) runs.
            if (status == Permissions.NOT_FOUND) {
                action.onDenied(permission);
                return;
            } else if (status == Permissions.DENIED) {
                missing.add(permission);
            }
        }
        // Everything granted: onGranted runs now and no callbacks are registered.
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        synchronized (this) {
            Application application = activity.getApplication();
            // If the Application changes, the callbacks move to the new one and requests stored
            // under the old one are dropped without an answer.
            if (mApplication != application) {
                if (mApplication != null) {
                    mApplication.unregisterActivityLifecycleCallbacks(this);
                }
                mRequests.clear();
                mApplication = application;
                application.registerActivityLifecycleCallbacks(this);
            }
            // The request keeps all its permissions, not just the missing ones, so the check on
            // resume covers them all.
            mRequests.add(new Request(activity, permissions, action));
        }
        // Called after the request is stored, so the pause that the dialog causes finds it; only
        // the missing permissions are asked for.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    private Permissions getStatus(Context context, String permission) {
        // Granted comes first; otherwise the manifest decides between DENIED (declared, so it can
        // be asked for) and NOT_FOUND.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return Permissions.GRANTED;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission)) {
                return Permissions.DENIED;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.log(e);
        }
        // Also the result when the package lookup fails.
        return Permissions.NOT_FOUND;
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        for (Request request : mRequests) {
            if (request.activity == activity) {
                request.paused = true;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Matching requests are taken out under the lock and answered after it is released, so the
        // actions run without holding the monitor.
        List<Request> done = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Request> it = mRequests.iterator(); it.hasNext(); ) {
                Request request = it.next();
                // A request that has not been paused stays pending.
                if (request.activity == activity && request.paused) {
                    done.add(request);
                    it.remove();
                }
            }
        }
        for (Request request : done) {
            String denied = null;
            // Permissions are re-checked in the order given and the first one not granted is
            // reported; for {CAMERA, RECORD_AUDIO} with only the camera granted, onDenied gets
            // RECORD_AUDIO.
            for (String permission : request.permissions) {
                if (getStatus(activity, permission) != Permissions.GRANTED) {
                    denied = permission;
                    break;
                }
            }
            if (denied == null) {
                request.action.onGranted();
            } else {
                request.action.onDenied(denied);
            }
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        for (Iterator<Request> it = mRequests.iterator(); it.hasNext(); ) {
            if (it.next().activity == activity) {
                it.remove();
            }
        }
    }

    /**
     * The remaining lifecycle events play no part in a request.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
