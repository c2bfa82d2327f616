/*
 * Turns runtime permission checks into Observables. requestEach defers to requestNow at subscribe
 * time. requestNow answers already-granted names at once; for the rest it registers a
 * ReplaySubject per name in a retained headless fragment and asks the system in one call. The
 * fragment's onRequestPermissionsResult later gives each subject one Permission and completes it,
 * and request() folds that per-name stream into a single Boolean. The fragment's subjects map is
 * the shared state, so a name that is already pending is joined rather than asked again.
 */
package app.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.ReplaySubject;

/**
 * Runtime permissions as Observables (RxPermissions style): request() emits one Boolean (all granted),
 * requestEach() one {@link Permission} per name. The system dialog is driven by a headless fragment added to
 * the activity. Subscribe on the main thread.
 */
public class PermissionRequester {

    /**
     * The tag finds the fragment again, so repeated requests and a recreated activity share one
     * fragment and its pending subjects.
     */
    static final String FRAGMENT_TAG = "app.permission.PermissionRequester";
    /**
     * The fragment handles only results that carry this code and ignores any other request made
     * through it.
     */
    static final int REQUEST_CODE = 42;

    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true without checking.
     */
    public boolean hasPermission(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true once when every permission is granted, false otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> list) {
                // An empty list, which comes from passing no names, counts as not granted rather
                // than as vacuously true.
                if (list.isEmpty()) {
                    return false;
                }
                for (Permission p : list) {
                    if (!p.granted) {
                        return false;
                    }
                }
                return true;
            }
        }).toObservable();
    }

    /** Emits the result of each permission, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        // defer makes each subscription check and ask anew, so an Observable built early reflects
        // the state at subscribe time.
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return requestNow(permissions);
            }
        });
    }

    private Observable<Permission> requestNow(String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return Observable.empty();
        }
        List<Observable<Permission>> results = new ArrayList<>(permissions.length);
        List<String> toAsk = new ArrayList<>();
        PermissionFragment fragment = null;
        for (String permission : permissions) {
            if (hasPermission(permission)) {
                results.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (fragment == null) {
                fragment = getFragment();
            }
            // A subject already in the map means a request for this name is still pending, so this
            // caller reuses it and the name is not asked twice. For example, two CAMERA requests
            // made before the dialog answers both get the same result from one prompt.
            ReplaySubject<Permission> subject = fragment.subjects.get(permission);
            if (subject == null) {
                subject = ReplaySubject.create();
                fragment.subjects.put(permission, subject);
                toAsk.add(permission);
            }
            results.add(subject);
        }
        if (!toAsk.isEmpty()) {
            // fragment is non-null here, because toAsk is filled only after getFragment has run.
            fragment.requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
        }
        // concat subscribes to the results in order, so Permissions come out in the order the
        // names were given, each waiting for its subject to complete.
        return Observable.concat(results);
    }

    private PermissionFragment getFragment() {
        FragmentManager fm = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // Runs the add at once, so the fragment is attached before requestPermissions is
            // called on it.
            fm.executePendingTransactions();
        }
        return fragment;
    }

    /** Headless fragment that asks the system and hands the answers to the waiting subjects. */
    public static class PermissionFragment extends Fragment {

        final Map<String, ReplaySubject<Permission>> subjects = new HashMap<>();

        public PermissionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fragment is retained across configuration changes, so the subjects map survives
            // a rotation while the dialog is up.
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                // remove, not get, so a later call can ask for this name again once it has been
                // answered.
                ReplaySubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                // A name with no matching entry in grantResults is treated as denied.
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                boolean rationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && shouldShowRequestPermissionRationale(permissions[i]);
                subject.onNext(new Permission(permissions[i], granted, rationale));
                subject.onComplete();
            }
        }
    }
}
