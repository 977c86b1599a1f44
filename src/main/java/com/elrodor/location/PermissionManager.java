/*
 * Asks the user for a runtime permission through Dexter and lets other code wait for the outcome.
 * request maps the permission type to its Android name and runs the Dexter check. It shows a
 * rationale dialog when Dexter asks for one and both texts are given, then completes with true or
 * false. Each successful request pushes a signal into resultSubject; check waits for that signal
 * and then reads the fine location permission state directly. So check holds back until at least
 * one request has finished, and answers at once afterwards.
 */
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

public class PermissionManager {

    public enum PermissionType {
        LOCATION,
        CAMERA
    }

    /**
     * Carries no data, only the fact that a request has finished; as a BehaviorSubject it replays
     * the latest signal to later subscribers.
     */
    private io.reactivex.subjects.BehaviorSubject<Object> resultSubject = io.reactivex.subjects.BehaviorSubject.create();

    public static PermissionManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {

        static PermissionManager instance = new PermissionManager();
    }

    /**
     * CAMERA maps to the camera permission; LOCATION and any other value map to fine location.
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
     * OK continues Dexter's request so the system prompt can appear; Cancel stops the request.
     */
    private void showRationale(Context context, String title, String msg, PermissionToken token) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    token.cancelPermissionRequest();
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    token.continuePermissionRequest();
                })
                .setOnDismissListener(dialogInterface -> token.cancelPermissionRequest())
                .show();
    }

    public Single<Boolean> request(Activity activity,
                              PermissionRequest permissionRequest) {
        return Single.just(permissionName(permissionRequest.getPermission()))
                .flatMap((Function<String, SingleSource<Boolean>>) permission ->
                        Single.<Boolean>create(emitter ->
                                Dexter.withActivity(activity)
                                        .withPermission(permission)
                                        .withListener(new com.karumi.dexter.listener.single.PermissionListener() {
                                            @Override
                                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                                emitter.onSuccess(true);
                                            }

                                            @Override
                                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                                emitter.onSuccess(false);
                                            }

                                            @Override
                                            public void onPermissionRationaleShouldBeShown(com.karumi.dexter.listener.PermissionRequest permission,
                                                          PermissionToken token) {
                                                // Without both a title and a message, no dialog is
                                                // shown and the request goes straight on.
                                                if (permissionRequest.getRationaleTitle().isPresent() &&
                                                        permissionRequest.getRationaleMsg().isPresent()) {
                                                    showRationale(activity,
                                                            permissionRequest.getRationaleTitle().get(),
                                                            permissionRequest.getRationaleMsg().get(),
                                                            token);
                                                } else {
                                                    token.continuePermissionRequest();
                                                }
                                            }
                                        })
                                        .check()
                        )
                )
                .doOnSubscribe(disposable -> {
                    timber.log.Timber.d("requesting permission");
                })
                .doOnSuccess(permitted -> {
                    timber.log.Timber.d("permission check done %b", permitted);
                })
                .doOnSuccess(permitted -> {
                    // Runs only after a result is known, which releases any check() waiting on
                    // resultSubject; a request that ends in an error sends no signal.
                    resultSubject.onNext(new Object());
                });
    }

    /**
     * Takes the first signal from resultSubject, waiting if none has been sent yet, then checks
     * ACCESS_FINE_LOCATION with the application context, whatever permission the last request was
     * for. Example: before any request this Single stays pending, and after a camera request it
     * still reports the location permission.
     */
    public Single<Boolean> check() {
        return resultSubject.firstOrError()
                .map(ignore ->
                        android.support.v4.content.ContextCompat.checkSelfPermission(OneCoApp.getInstance(),
                                "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                )
                .doOnSubscribe(disposable -> {
                    timber.log.Timber.d("checking permission");
                })
                .doOnSuccess(permitted -> {
                    timber.log.Timber.d("permission check done %b", permitted);
                });
    }
}
