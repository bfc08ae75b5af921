/*
 * Maps nine named permission groups to one representative runtime permission each, and checks or
 * requests that permission for an Activity, support Fragment or framework Fragment. Callers pass
 * one of the group constants. checkPermission resolves it through permission_group and then
 * permissions. If the permission is already granted it calls getPermissionSuccess at once;
 * otherwise it starts a platform request under the caller's request code. The static
 * hasSelfPermissions is separate: it tests any list of permission strings and skips those that a
 * lookup table says do not exist on the running API level.
 */
package com.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.util.SimpleArrayMap;

import java.util.HashMap;

public class PermissionHelper {
    /**
     * TAG's hash code is the base for all nine group constants, so changing this string shifts
     * every one of their values.
     */
    public static final String TAG = "P";

    /**
     * checkPermission calls only getPermissionSuccess on this callback. It does so only when the
     * permission is already held, or for a framework Fragment below API 23.
     */
    public interface PermissionHelperListener {
        public void getPermissionSuccess(int requestCode);

        public void getPermissionFail(int requestCode);
    }

    /**
     * Consecutive offsets from one base keep the nine group keys distinct from each other. They
     * are keys into permission_group, not the request codes handed to the platform.
     */
    public final static Integer STORAGE = TAG.hashCode() + 1, LOCATION = TAG.hashCode() + 2, CAMERA = TAG.hashCode() + 3, CONTACTS = TAG.hashCode() + 4,
            MICROPHONE = TAG.hashCode() + 5, PHONE = TAG.hashCode() + 6, SENSORS = TAG.hashCode() + 7, SMS = TAG.hashCode() + 8,
            CALENDAR = TAG.hashCode() + 9;

    /**
     * Group constant to platform group name, the first step of the lookup in checkPermission.
     */
    public static HashMap<Integer, String> permission_group = new HashMap<>();

    /**
     * Group name to the single permission checked for it; for example, STORAGE resolves to
     * WRITE_EXTERNAL_STORAGE, and checkPermission asks for only that one name.
     */
    public static HashMap<String, String> permissions = new HashMap<>();

    static {
        permission_group.put(STORAGE, Manifest.permission_group.STORAGE);
        permission_group.put(LOCATION, Manifest.permission_group.LOCATION);
        permission_group.put(CAMERA, Manifest.permission_group.CAMERA);
        permission_group.put(CONTACTS, Manifest.permission_group.CONTACTS);
        permission_group.put(MICROPHONE, Manifest.permission_group.MICROPHONE);
        permission_group.put(PHONE, Manifest.permission_group.PHONE);
        permission_group.put(SENSORS, Manifest.permission_group.SENSORS);
        permission_group.put(SMS, Manifest.permission_group.SMS);
        permission_group.put(CALENDAR, Manifest.permission_group.CALENDAR);
    }

    static {
        permissions.put(Manifest.permission_group.STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.put(Manifest.permission_group.LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.put(Manifest.permission_group.CAMERA, Manifest.permission.CAMERA);
        permissions.put(Manifest.permission_group.CONTACTS, Manifest.permission.READ_CONTACTS);
        permissions.put(Manifest.permission_group.MICROPHONE, Manifest.permission.RECORD_AUDIO);
        permissions.put(Manifest.permission_group.PHONE, Manifest.permission.READ_PHONE_STATE);
        permissions.put(Manifest.permission_group.SENSORS, Manifest.permission.BODY_SENSORS);
        permissions.put(Manifest.permission_group.SMS, Manifest.permission.READ_SMS);
        permissions.put(Manifest.permission_group.CALENDAR, Manifest.permission.READ_CALENDAR);
    }

    /**
     * permission_groups must be one of the constants above, since any other value finds no group
     * and so no permission name. optionRequestCode is passed unchanged to requestPermissions and
     * to getPermissionSuccess so the caller can match the outcome. A started request reports to
     * the caller's own permission-result callback, not to this class. Objects of any other type
     * are ignored.
     */
    public void checkPermission(Object object, int permission_groups, int optionRequestCode) {
        Activity mContext;

        // Checked before the Fragment cases, so a FragmentActivity also takes this branch.
        if (object instanceof Activity) {
            mContext = (Activity) object;
            int permissionCheck = ActivityCompat.checkSelfPermission(mContext, permissions.get(permission_group.get(permission_groups)));
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext, new String[]{permissions.get(permission_group.get(permission_groups))}, optionRequestCode);
            } else if (object instanceof PermissionHelperListener) {
                ((PermissionHelperListener) object).getPermissionSuccess(optionRequestCode);
            }
        } else if (object instanceof android.support.v4.app.Fragment) {

            // The host Activity is used for the check, but the request goes through the support
            // Fragment itself so the result is delivered to that Fragment.
            mContext = ((android.support.v4.app.Fragment) object).getActivity();

            int permissionCheck = ActivityCompat.checkSelfPermission(mContext, permissions.get(permission_group.get(permission_groups)));

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ((android.support.v4.app.Fragment) object).requestPermissions(new String[]{permissions.get(permission_group.get(permission_groups))}, optionRequestCode);
            } else if (object instanceof PermissionHelperListener) {
                ((PermissionHelperListener) object).getPermissionSuccess(optionRequestCode);
            }
        } else if (object instanceof android.app.Fragment) {

            mContext = ((android.app.Fragment) object).getActivity();

            // Runtime permissions exist only from API 23, so below that a framework Fragment is
            // reported as successful without any check.
            if (Build.VERSION.SDK_INT >= 23) {
                int permissionCheck = ContextCompat.checkSelfPermission(mContext, permissions.get(permission_group.get(permission_groups)));
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ((android.app.Fragment) object).requestPermissions(new String[]{permissions.get(permission_group.get(permission_groups))}, optionRequestCode);
                } else if (object instanceof PermissionHelperListener) {
                    ((PermissionHelperListener) object).getPermissionSuccess(optionRequestCode);
                }
            } else if (object instanceof PermissionHelperListener) {
                ((PermissionHelperListener) object).getPermissionSuccess(optionRequestCode);
            }
        }
    }

    /**
     * Permissions that exist only from a given API level; any name absent from this map is assumed
     * to exist on every level.
     */
    private static final SimpleArrayMap<String, Integer> MIN_SDK_PERMISSIONS;

    static {
        MIN_SDK_PERMISSIONS = new SimpleArrayMap<>(8);
        MIN_SDK_PERMISSIONS.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
        MIN_SDK_PERMISSIONS.put("android.permission.BODY_SENSORS", 20);
        MIN_SDK_PERMISSIONS.put("android.permission.READ_CALL_LOG", 16);
        MIN_SDK_PERMISSIONS.put("android.permission.READ_EXTERNAL_STORAGE", 16);
        MIN_SDK_PERMISSIONS.put("android.permission.USE_SIP", 9);
        MIN_SDK_PERMISSIONS.put("android.permission.WRITE_CALL_LOG", 16);
        MIN_SDK_PERMISSIONS.put("android.permission.SYSTEM_ALERT_WINDOW", 23);
        MIN_SDK_PERMISSIONS.put("android.permission.WRITE_SETTINGS", 23);
    }

    /**
     * Example: BODY_SENSORS maps to 20, so on API 19 this returns false and hasSelfPermissions
     * skips it; an unlisted name gives null and returns true.
     */
    private static boolean permissionExists(String permission) {
        Integer minVersion = MIN_SDK_PERMISSIONS.get(permission);

        return minVersion == null || Build.VERSION.SDK_INT >= minVersion;
    }

    /**
     * Returns false at the first permission that exists on this device and is not granted.
     * Permissions that do not exist here count as held, and an empty argument list returns true.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (permissionExists(permission) && !hasSelfPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any RuntimeException thrown by the check is reported as not granted rather than propagated.
     */
    private static boolean hasSelfPermission(Context context, String permission) {
        try {
            return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        } catch (RuntimeException t) {
            return false;
        }
    }
}
