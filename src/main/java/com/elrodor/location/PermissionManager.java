package com.elrodor.location;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.elrodor.OneCoApp;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Requests runtime permissions and lets other parts of the app wait until a request has finished.
 */
public class PermissionManager {

    public enum PermissionType {
        LOCATION,
        CAMERA
    }

    /**
     * Signalled after each request finishes; check() waits for this signal before reading the
     * permission state.
     */
    private io.a.k.a_2<Object> resultSubject = io.a.k.a_2.a();

    public static PermissionManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {

        static PermissionManager instance = new PermissionManager();
    }

    /**
     * Anything that is not CAMERA falls back to fine location.
     */
    private String permissionName(PermissionType permission) {
        String permissionName;
        switch (permission) {
            case CAMERA:
                permissionName = "android.permission.CAMERA";
                break;
            case LOCATION:
            default:
                permissionName = "android.permission.ACCESS_FINE_LOCATION";
        }
        return permissionName;
    }

    /**
     * Cancel and dismissal both cancel the request and OK continues it; dismissing the dialog
     * after a button press can reach the token a second time.
     */
    private void showRationale(Context context, String title, String msg, PermissionToken token) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    token.b();
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    token.a();
                })
                .setOnDismissListener(dialogInterface -> token.b())
                .show();
    }

    public Single<Boolean> request(Activity activity,
                              PermissionRequest permissionRequest) {
        return Single.just(permissionName(permissionRequest.getPermission()))
                .a((Function<String, SingleSource<Boolean>>) permission ->
                        Single.<Boolean>create(emitter ->
                                Dexter.a(activity)
                                        .a(permission)
                                        .a(new com.karumi.dexter.a.b.a_2() {
                                            @Override
                                            public void a(PermissionGrantedResponse response) {
                                                emitter.a(true);
                                            }

                                            @Override
                                            public void a(PermissionDeniedResponse response) {
                                                emitter.a(false);
                                            }

                                            @Override
                                            public void a(com.elrodor.location.PermissionRequest permission,
                                                          PermissionToken token) {
                                                // Without both texts the request continues straight
                                                // away with no rationale dialog.
                                                if (permissionRequest.getRationaleTitle().b() &&
                                                        permissionRequest.getRationaleMsg().b()) {
                                                    showRationale(activity,
                                                            permissionRequest.getRationaleTitle().c(),
                                                            permissionRequest.getRationaleMsg().c(),
                                                            token);
                                                } else {
                                                    token.a();
                                                }
                                            }
                                        })
                                        .a()
                        )
                )
                .a(disposable -> {
                    d.a.a_2.a("requesting permission");
                })
                .b(permitted -> {
                    d.a.a_2.a("permission check done %b", permitted);
                })
                .b(permitted -> {
                    resultSubject.onNext(new Object());
                });
    }

    /**
     * Does not finish until some request() completes, and then reports only whether fine location
     * is granted.
     */
    public Single<Boolean> check() {
        return resultSubject.firstOrError()
                .b(ignore ->
                        android.support.v4.a.b_2.checkSelfPermission(OneCoApp.getInstance(),
                                "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                )
                .a(disposable -> {
                    d.a.a_2.a("checking permission");
                })
                .b(permitted -> {
                    d.a.a_2.a("permission check done %b", permitted);
                });
    }
}
