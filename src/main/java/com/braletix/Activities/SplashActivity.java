/*
 * Decides what happens at launch. It first fetches the app configuration. If an update is offered,
 * it installs an APK saved on an earlier run or asks through a confirm dialog. A confirmed update
 * passes permission checks, then downloads through DownloadManager, watched by a polling thread
 * and a completion receiver, and ends in the system installer. With no update, or an optional
 * update declined, it trims the cache, waits two seconds if online and routes by login type to
 * LoginActivity or to fetching the user and the events list.
 */
package com.braletix.Activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.braletix.Managers.AccountManager;
import com.braletix.Managers.EventManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolUser;
import com.braletix.R;

import androidx.activity.result.contract.ActivityResultContracts;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.MessageDialogFragment;
import app.media.CacheUtils;
import app.media.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    private ConstraintLayout progressContainer;
    private ProgressBar      downloadProgress;
    private LottieAnimationView loadingAnimation;
    private ActivityResultLauncher permissionLauncher;
    private ActivityResultLauncher installSettingsLauncher;

    private void requestInstallPermission() {
        // Opens the system screen for this package's install-unknown-apps setting. Whatever the
        // user does there, control returns to onInstallPermissionResult.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
            .setData(Uri.parse(String.format("package:%s", getPackageName())));
        installSettingsLauncher.launch(intent);
    }

    private void onInstallPermissionResult(ActivityResult result) {
        // Back from the settings screen: download if installs are now allowed, else as if declined
        if (getPackageManager().canRequestPackageInstalls()) {
            startApkDownload();
        } else {
            // Passing the activity's own requestCode means the decline path matches: a forced
            // update closes the app, and an optional one continues startup.
            onUpdateDialogResult(requestCode, false);
        }
    }

    private void fetchUserData() {
        AccountManager.getAccount(getUid(), this::onUserDataFetched);
    }

    private void proceedIfOnline() {
        if (isNetworkAvailable()) {
            int duration = 2000; // Display for 2 seconds before proceeding
            // A Handler built this way uses the calling thread's looper, here the main thread, so
            // routeByLoginType runs on the UI thread after the delay.
            Handler handler = new Handler();
            handler.postDelayed(this::routeByLoginType, duration);
        } else {
            // When offline, routing is never scheduled and only the error dialog is shown.
            FragmentManager fragmentManager = getSupportFragmentManager();
            DialogFragment dialog = MessageDialogFragment.newInstance(DIALOG_FAIL, getString(R.string.error),
                                                                      getString(R.string.no_internet_connection));
            dialog.show(fragmentManager, null);
        }
    }

    private void checkPhoneSession() {
        String phone = userPrefs.getString("phone_number", null);
        if (phone != null) {
            fetchUserData();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void checkFacebookSession() {
        // An existing session counts only if the Facebook SDK holds a token that has not expired.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            fetchUserData();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void checkGoogleSession() {
        // Any account remembered by Google Sign-In counts as a session, with no expiry check here.
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            fetchUserData();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Update state shared by the config response, the dialog answer, the download and the
     * receiver. downloadId is set by enqueue and read by both the receiver and the polling thread.
     * requestCode tags the update dialog so onUpdateDialogResult recognises its answers.
     */
    private String      updateFileName;
    private long        downloadId;
    private Uri         apkUri;
    private final int   requestCode = 119;
    private boolean     forceUpdate = false;

    /**
     * Results with any other code are ignored. Confirming starts the permission chain toward the
     * download. Declining exits when forceUpdate is set, and otherwise takes the same path as when
     * no update is offered.
     */
    public void onUpdateDialogResult(int code, boolean isConfirmed) {
        if (code == requestCode) {
            if (isConfirmed) {
                checkPermissionsAndInstall();
            } else if (forceUpdate) {
                finishAndRemoveTask();
            } else {
                CacheUtils.clearCacheIfLarge(getApplicationContext());
                proceedIfOnline();
            }
        }
    }

    private void startApkDownload() {
        String fileName = getString(R.string.update_apk_file_name, updateFileName);
        String fileUrl = String.format("%s%s", "https://downloads.example/download/", fileName);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(fileUrl));
        downloadRequest.setMimeType("application/vnd.android.package-archive");
        // If the public Downloads directory cannot be used, this throws IllegalStateException and
        // the request keeps DownloadManager's default location.
        try {
            downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        } catch (IllegalStateException ignore) {
            // Keep the default destination
        }
        downloadId = manager.enqueue(downloadRequest);

        progressContainer.setVisibility(View.VISIBLE);
        downloadProgress.setProgress(0);
        new Thread(() -> pollDownloadProgress(manager)).start();

        // The receiver hears every download-complete broadcast and queries only downloadId. It
        // unregisters itself after the first such broadcast, whatever the outcome.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null && action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = manager.query(query);
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {
                            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                            filePath = filePath.replace("file://", "");

                            // Saving the path lets onAppConfigLoaded install this file on a later
                            // launch instead of downloading it again.
                            Utils.saveSessionString("install_file_path", filePath);
                            apkUri = Uri.parse(filePath);
                            // From Android N on, file URIs may not be passed to another app, so
                            // the file is wrapped in a content URI from the FileProvider with
                            // authority com.braletix.provider.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                File file = new File(filePath);
                                apkUri = FileProvider.getUriForFile(SplashActivity.this,
                                                                          "com.braletix.provider", file);
                            }
                            cursor.close();
                            installApk(apkUri);
                        } else {
                            cursor.close();
                            try {
                                unregisterReceiver(this);
                            } catch (IllegalArgumentException ignore) {
                                // Already unregistered
                            }
                        }
                    }
                    cursor.close();
                    try {
                        unregisterReceiver(this);
                    } catch (IllegalArgumentException ignore) {
                        // Already unregistered
                    }
                }
            }
        };
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void fetchAppConfig() {
        AccountManager.checkForUpdate(this::onAppConfigLoaded);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressContainer = findViewById(R.id.progressContainer);
        downloadProgress = findViewById(R.id.updateProgress);
        loadingAnimation = findViewById(R.id.loadingAnimation);
        fetchAppConfig();

        // Dialog answers arrive as fragment results. Anything under "alert_dialog" ends the task,
        // and "confirm_dialog" carries the code and choice of the update dialog.
        getSupportFragmentManager().setFragmentResultListener("alert_dialog", this,
                                                              this::onAlertDismissed);
        getSupportFragmentManager().setFragmentResultListener("confirm_dialog", this,
                                                              this::onConfirmResult);
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                                                       this::onPermissionsResult);
        installSettingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onInstallPermissionResult);
    }

    private void onAlertDismissed(String s, Bundle bundle) {
        finishAndRemoveTask();
    }

    private void onConfirmResult(String s, Bundle bundle) {
        // Missing keys read as 0 and false, so a result without "code" never matches requestCode
        // and is ignored.
        int code = bundle.getInt("code");
        boolean isConfirmed = bundle.getBoolean("is_confirm");
        onUpdateDialogResult(code, isConfirmed);
    }

    private void checkPermissionsAndInstall() {
        // Up to Android Q, only the missing storage permissions are requested first, because the
        // file goes to public Downloads. Then, on O and later, the install-unknown-apps permission
        // is checked; below O the download starts directly. Above Q only the install permission
        // matters.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!listPermissionsNeeded.isEmpty()) {
                permissionLauncher.launch(listPermissionsNeeded.toArray(new String[0]));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                       && !getPackageManager().canRequestPackageInstalls()) {
                requestInstallPermission();
            } else {
                startApkDownload();
            }
        } else if (!getPackageManager().canRequestPackageInstalls()) {
            requestInstallPermission();
        } else {
            startApkDownload();
        }
    }

    private void installApk(Uri apkUri) {
        Intent promptInstall = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the installer open the FileProvider content URI. Finishing the
        // splash means leaving the installer does not return here.
        promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        promptInstall.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        promptInstall.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
        promptInstall.setData(apkUri);
        startActivity(promptInstall);
        finish();
    }

    /**
     * Empty or non-numeric input gives false, so the update stays optional. For example "90" gives
     * true, while "83" and "1.2" give false.
     */
    private boolean isVersionNewer(String versionCode) {
        boolean isVersionNewer = false;
        if (!TextUtils.isEmpty(versionCode)) {
            try {
                int code = Integer.parseInt(versionCode);
                // A version above 83 makes the update mandatory
                if (83 < code) {
                    isVersionNewer = true;
                }
            } catch (NumberFormatException ignore) {
            }
        }
        return isVersionNewer;
    }

    private void onAppConfigLoaded(ApiResponse r) {
        if (r.getCode() == 1) {
            if (AccountManager.isDataNonZero(r)) {
                // A path saved by an earlier completed download skips the dialog and goes straight
                // to the installer. The content URI is rebuilt with the package name plus
                // ".provider" as authority.
                if (!TextUtils.isEmpty(Utils.getSessionString("install_file_path"))) {
                    File file = new File(Utils.getSessionString("install_file_path"));
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                                                           getPackageName() + ".provider", file);
                    installApk(uri);
                } else {
                    loadingAnimation.setVisibility(View.GONE);
                    updateFileName = AccountManager.getDataString(r);

                    forceUpdate = isVersionNewer(r.getMessage());
                    String message = getString(forceUpdate ? R.string.new_version_required : R.string.new_version_available);
                    String negativeBtnTitle = getString(forceUpdate ? R.string.new_version_exit :
                                                                R.string.new_version_later);

                    // The dialog carries requestCode so onUpdateDialogResult can match its answer.
                    // Because it is not cancelable, only its two buttons answer.
                    ConfirmDialogFragment dialog = ConfirmDialogFragment.newTwoButtonInstance(requestCode,
                                                                                              R.drawable.ic_update,
                                                                                              message,
                                                                                              getString(R.string.new_version_update),
                                                                                              negativeBtnTitle);
                    dialog.setCancelable(false);
                    dialog.show(getSupportFragmentManager(), null);
                }
            } else {
                // With no update offered, any APK left from an earlier download is deleted and its
                // stored path cleared, so later launches do not try to install it.
                if (!TextUtils.isEmpty(Utils.getSessionString("install_file_path"))) {
                    CacheUtils.deleteFile(Utils.getSessionString("install_file_path"));
                    Utils.saveSessionString("install_file_path", "");
                }
                CacheUtils.clearCacheIfLarge(getApplicationContext());
                proceedIfOnline();
            }
        } else {
            showResponseError(r);
        }
    }

    private void onUserDataFetched(ApiResponse r, CoolUser user) {
        if (r.getCode() == 1) {
            // The token and credit are stored before the events request goes out.
            saveTokenAndCredit(user.getToken(), user.getSmsLeft());
            EventManager.getEventsList(getUid(), new SplashEventListener(this));
        } else {
            showResponseError(r);
        }
    }

    private void routeByLoginType() {
        // 0: phone, 1: Google, 2: Facebook, 3: not logged in
        int loginType = userPrefs.getInt("login_type", LOGGED_OUT);
        switch (loginType) {
            case LOGIN_APP: checkPhoneSession(); break;
            case LOGIN_FB: checkFacebookSession(); break;
            case LOGIN_GOOGLE: checkGoogleSession(); break;
            case LOGGED_OUT: {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    private void onPermissionsResult(Map result) {
        // The map pairs each requested permission with whether it was granted. A single denial
        // shows a notice, and the update goes no further.
        if (result.containsValue(false)) {
            showMessageDialog(DIALOG_FAIL, getString(R.string.dialog_title_notice),
                              getString(R.string.update_storage_permission_denied));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                requestInstallPermission();
            } else {
                startApkDownload();
            }
        } else {
            startApkDownload();
        }
    }

    private void showDownloadError() {
        showMessageDialog(DIALOG_FAIL, getString(R.string.dialog_title_notice),
                          getString(R.string.update_download_failed));
    }

    private void updateDownloadProgress(int progress) {
        downloadProgress.setProgress(progress);
    }

    private void hideDownloadProgress() {
        progressContainer.setVisibility(View.GONE);
    }

    private void pollDownloadProgress(DownloadManager downloadManager) {
        // Runs on a worker thread and touches views only through runOnUiThread. The loop ends when
        // the row is gone, on success, or on failure or lack of space, and the progress panel is
        // hidden in every case.
        boolean downloading = true;
        while (downloading) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);

            Cursor cursor = downloadManager.query(query);
            if (!cursor.moveToFirst()) {
                cursor.close();
                break;
            }

            int bytes_downloaded = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int bytes_total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

            int downloadStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            if ((downloadStatus == DownloadManager.STATUS_SUCCESSFUL)) {
                downloading = false;
            }

            int failureReason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));
            if ((failureReason == DownloadManager.ERROR_INSUFFICIENT_SPACE) || downloadStatus == DownloadManager.STATUS_FAILED) {
                downloading = false;
                runOnUiThread(this::showDownloadError);
            }

            // The multiplication is done in long so large files do not overflow int. For example,
            // 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50, while
            // 30,000,000 * 100 would overflow int.
            final int progress = (int) ((bytes_downloaded * 100L) / bytes_total);
            runOnUiThread(() -> updateDownloadProgress(progress));
            cursor.close();
        }
        runOnUiThread(this::hideDownloadProgress);
    }

}
