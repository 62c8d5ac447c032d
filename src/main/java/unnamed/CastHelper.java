/*
 * Wraps the shared CastContext in a lazily created singleton: getInstance builds it once from the
 * application context, and the constructor registers a session listener that reports start, resume
 * and end to the SessionCallback. The status Listener is wired separately, by setListener, onto
 * the remote media client of whatever session is current at that moment. Each callback has a
 * single slot, so setting one replaces the previous one. The getters look up the current session
 * on every call and do not keep it.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * The app's access to Google Cast: the current session, its media client and the route button.
 * getInstance gives null where Cast can't start, for example without Play services.
 */
public class CastHelper {
    private static CastHelper instance;
    private final Context context;
    private final CastContext castContext;
    /**
     * One fixed object, so setListener can unregister exactly what it registered before; it
     * forwards to whichever listener is set when the status changes.
     */
    private final RemoteMediaClient.Callback statusCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            if (listener != null) {
                listener.onStatusUpdated();
            }
        }
    };
    private Listener listener;
    private SessionCallback sessionCallback;

    private CastHelper(Context context, CastContext castContext) {
        this.context = context;
        this.castContext = castContext;
        // Only the started, resumed and ended events reach the callback; failures, suspension and
        // the starting and ending phases are ignored. This listener is never removed.
        castContext.getSessionManager().addSessionManagerListener(new SessionManagerListener<CastSession>() {
            @Override public void onSessionStarting(CastSession session) { }
            @Override public void onSessionStarted(CastSession session, String sessionId) { onSessionChanged(true); }
            @Override public void onSessionStartFailed(CastSession session, int error) { }
            @Override public void onSessionEnding(CastSession session) { }
            @Override public void onSessionEnded(CastSession session, int error) { onSessionChanged(false); }
            @Override public void onSessionResuming(CastSession session, String sessionId) { }
            @Override public void onSessionResumed(CastSession session, boolean wasSuspended) { onSessionChanged(true); }
            @Override public void onSessionResumeFailed(CastSession session, int error) { }
            @Override public void onSessionSuspended(CastSession session, int reason) { }
        }, CastSession.class);
    }

    private void onSessionChanged(boolean connected) {
        if (sessionCallback != null) {
            sessionCallback.onCastSessionChanged(connected);
        }
    }

    public static synchronized CastHelper getInstance(Context context) {
        if (instance == null) {
            // If creation throws, instance stays null, so a later call tries again.
            try {
                // The singleton keeps the application context, not the context passed in, such as
                // an activity.
                Context app = context.getApplicationContext();
                instance = new CastHelper(app, CastContext.getSharedInstance(app));
            } catch (Exception e) {
                AppLogger.log("DCM", "=====>Cast is not available: " + e);
            }
        }
        return instance;
    }

    public CastSession getSession() {
        return castContext.getSessionManager().getCurrentCastSession();
    }

    public boolean isConnected() {
        CastSession session = getSession();
        // A session object can exist without being connected, so both conditions are checked.
        return session != null && session.isConnected();
    }

    public RemoteMediaClient getRemoteMediaClient() {
        CastSession session = getSession();
        return session != null ? session.getRemoteMediaClient() : null;
    }

    /** Hears about the remote player's status while a session plays; null stops it. */
    public void setListener(Listener listener) {
        this.listener = listener;
        RemoteMediaClient client = getRemoteMediaClient();
        if (client != null) {
            // Unregistering first keeps a repeated call from registering the callback twice. With
            // no current session nothing is registered, so a listener set before a session starts
            // gets no status updates until setListener is called again.
            client.unregisterCallback(statusCallback);
            if (listener != null) {
                client.registerCallback(statusCallback);
            }
        }
    }

    /** Hears when a session starts or resumes (true) and when it ends (false); null stops it. */
    public void setSessionCallback(SessionCallback callback) {
        sessionCallback = callback;
    }

    public void setUpRouteButton(Menu menu, int menuItemId) {
        CastButtonFactory.setUpMediaRouteButton(context, menu, menuItemId);
    }

    public interface Listener {
        void onStatusUpdated();
    }

    public interface SessionCallback {
        void onCastSessionChanged(boolean connected);
    }
}
