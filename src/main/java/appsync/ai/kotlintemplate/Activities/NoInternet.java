/*
 * Holds the user on an offline screen until a network connection is found, then clears the task
 * and starts SplashScreen again. Connection checks run at creation, on the retry button and on
 * back press, and each goes through checkConnection, which does the restart itself when online and
 * shows an error popup only for the retry. When still offline, back press opens a close-app dialog
 * whose four controls dismiss it, quit or restart from the splash screen. Every call relies on
 * appContext being set first in onCreate.
 */
package appsync.ai.kotlintemplate.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncInternet;
import com.teamup.app_sync.AppSyncToast;

import app.billing.AppHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import rappid.in.hotel.billing.R;

public final class NoInternet extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate and read through getAppContext, which throws until
     * then.
     */
    public Context appContext;
    /**
     * Views found by id, kept so repeat lookups skip findViewById.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private void bindRetryButton() {
        final NoInternet noInternet = NoInternet.this;
        // The retry button asks for the popup message, so a failed retry tells the user, while a
        // successful one restarts the app from the splash screen.
        noInternet.getCachedView(R.id.try_again_btn).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onRetryClicked(noInternet, it);
            }
        });
    }

    private static final void onRetryClicked(NoInternet noInternet, View it) {
        noInternet.checkConnection(true);
    }

    private void showNoInternetDialog() {
        // A silent check comes first: if the connection has come back, back press restarts from
        // the splash screen instead of opening the dialog.
        if (!checkConnection(false)) {
            AppSyncCustomDialog.showDialog(getAppContext(), R.layout.dialog_close_app, R.color.BlackTransparent, true);
            // The dialog's content view is read from the library's static field right after
            // showDialog, so this read must follow that call.
            View dialogView = AppSyncCustomDialog.view2;
            final NoInternet noInternet = NoInternet.this;
            // Both the close icon and the no option only close the dialog and leave the user on
            // this screen.
            dialogView.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    onDismissClicked(noInternet, it);
                }
            });
            dialogView.findViewById(R.id.no_txt).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    onDismissWaitClicked(noInternet, it);
                }
            });
            // Yes ends this activity and the task's activities below it, then applies the fade.
            dialogView.findViewById(R.id.yes_txt).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    onExitAppClicked(noInternet, it);
                }
            });
            // Restart ends the task and opens SplashScreen afresh, whether or not a connection is
            // back.
            dialogView.findViewById(R.id.restart_txt).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    onGoToSplashClicked(noInternet, it);
                }
            });
        }
    }

    private static final void onDismissClicked(NoInternet noInternet, View it) {
        AppSyncCustomDialog.stopPleaseWaitDialog(noInternet.getAppContext());
    }

    private static final void onDismissWaitClicked(NoInternet noInternet, View it) {
        AppSyncCustomDialog.stopPleaseWaitDialog(noInternet.getAppContext());
    }

    private static final void onExitAppClicked(NoInternet noInternet, View it) {
        AppSyncCustomDialog.stopPleaseWaitDialog(noInternet.getAppContext());
        noInternet.finishAffinity();
        AppHelper.applyFadeTransition(noInternet.getAppContext());
    }

    private static final void onGoToSplashClicked(NoInternet noInternet, View it) {
        AppSyncCustomDialog.stopPleaseWaitDialog(noInternet.getAppContext());
        noInternet.finishAffinity();
        AppHelper.Companion.startActivity2(noInternet.getAppContext(), SplashScreen.class);
    }

    // Restarts from the splash screen once a connection is back; otherwise optionally tells the user.
    private boolean checkConnection(boolean showMsg) {
        // When online, the whole task is finished before SplashScreen starts, so going back cannot
        // return to this screen.
        if (AppSyncInternet.isConnectionAvailable(getAppContext())) {
            finishAffinity();
            AppHelper.Companion.startActivity2(getAppContext(), SplashScreen.class);
            AppHelper.applyFadeTransition(getAppContext());
        } else if (showMsg) {
            AppSyncToast.showPopup(
                    getAppContext(),
                    "No internet connection",
                    "Please check your internet connection and try again",
                    AppSyncToast.ERROR_DANGER,
                    AppSyncToast.SHORT
            );
        }
        // The result is a second, fresh check rather than the one used above; onCreate and the
        // retry button ignore it and rely only on the side effects.
        return AppSyncInternet.isConnectionAvailable(getAppContext());
    }

    @Override
    public void onBackPressed() {
        // Back press never leaves the screen directly; it opens the dialog when offline or
        // restarts when online.
        showNoInternetDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        // Must run before checkConnection, since getAppContext throws until the context is set.
        setAppContext(this);
        // A quiet first check: no popup when offline, and an immediate restart when already
        // online.
        checkConnection(false);
        bindRetryButton();
    }

    // Finds a view by id and keeps it for later lookups.
    public View getCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        // A miss falls back to findViewById; a null result is not stored, so the next call for
        // that id searches again.
        if (view == null) {
            View v = findViewById(id);
            if (v != null) {
                map.put(id, v);
                return v;
            }
            return null;
        }
        return view;
    }

    /**
     * Throws IllegalStateException when called before onCreate has set the context.
     */
    public final Context getAppContext() {
        Context context = this.appContext;
        if (context != null) {
            return context;
        }
        throw new IllegalStateException("appContext has not been initialized");
    }

    public final void setAppContext(Context context) {
        this.appContext = context;
    }
}
