package com.gc.android.market.api;

import com.gc.android.market.api.model.Market;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the unofficial Android Market API client's session (the store cannot be reached from
 * here). It lists no app until a test's call to publish() puts one on it; an appended apps request is
 * answered from those listings when flush() runs, through the request's callback.
 */
public class MarketSession {

    public interface Callback<T> {
        void onResult(Market.ResponseContext context, T response);
    }

    private static final Map<String, Market.App> listings = new LinkedHashMap<String, Market.App>();

    private final Market.RequestContext context = new Market.RequestContext();
    private final List<Runnable> pending = new ArrayList<Runnable>();

    /**
     * Puts an app on the store, or replaces its listing: for tests only.
     */
    public static synchronized void publish(String packageName, String title, String creator, String version, int versionCode) {
        listings.put(packageName, new Market.App(packageName, title, creator, version, versionCode));
    }

    public void login(String email, String password) {
    }

    public Market.RequestContext getContext() {
        return context;
    }

    /**
     * Queues the request; its callback gets the listed apps whose package name or title holds the
     * query, from the start index, at most the entries count of them.
     */
    public void append(final Market.AppsRequest request, final Callback<Market.AppsResponse> callback) {
        pending.add(new Runnable() {
            @Override
            public void run() {
                List<Market.App> found = new ArrayList<Market.App>();
                synchronized (MarketSession.class) {
                    for (Market.App app : listings.values()) {
                        if (app.getPackageName().contains(request.getQuery()) || app.getTitle().contains(request.getQuery())) {
                            found.add(app);
                        }
                    }
                }
                int from = Math.min(request.getStartIndex(), found.size());
                int to = Math.min(from + request.getEntriesCount(), found.size());
                callback.onResult(new Market.ResponseContext(), new Market.AppsResponse(found.subList(from, to)));
            }
        });
    }

    /**
     * Sends the queued requests, each answer going to its callback.
     */
    public void flush() {
        for (Runnable request : pending) {
            request.run();
        }
        pending.clear();
    }
}
