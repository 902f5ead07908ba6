package com.gc.android.market.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the unofficial Android Market API's message types, with the members that the app's
 * version check uses (see com.gc.android.market.api.MarketSession).
 */
public final class Market {

    private Market() {
    }

    public static class RequestContext {
        private String androidId;

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }
    }

    public static class ResponseContext {
    }

    public static class AppsRequest {
        public enum OrderType { NONE }

        private final Builder builder;

        private AppsRequest(Builder builder) {
            this.builder = builder;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getQuery() {
            return builder.query;
        }

        public int getStartIndex() {
            return builder.startIndex;
        }

        public int getEntriesCount() {
            return builder.entriesCount;
        }

        public static class Builder {
            private String query = "";
            private int startIndex;
            private int entriesCount = 10;

            public Builder setQuery(String query) {
                this.query = query;
                return this;
            }

            public Builder setStartIndex(int startIndex) {
                this.startIndex = startIndex;
                return this;
            }

            public Builder setEntriesCount(int entriesCount) {
                this.entriesCount = entriesCount;
                return this;
            }

            /**
             * Like setWithExtendedInfo below, this setter drops its argument, so a built request
             * carries only query, start index and entries count. In the library's
             * protobuf-generated Market classes, builder setters store their fields on the
             * request.
             */
            public Builder setOrderType(OrderType orderType) {
                return this;
            }

            public Builder setWithExtendedInfo(boolean withExtendedInfo) {
                return this;
            }

            public AppsRequest build() {
                return new AppsRequest(this);
            }
        }
    }

    public static class AppsResponse {
        private final List<App> apps;

        public AppsResponse(List<App> apps) {
            this.apps = new ArrayList<App>(apps);
        }

        public App getApp(int index) {
            return apps.get(index);
        }

        public int getAppCount() {
            return apps.size();
        }
    }

    public static class App {
        private final String packageName;
        private final String title;
        private final String creator;
        private final String version;
        private final int versionCode;

        public App(String packageName, String title, String creator, String version, int versionCode) {
            this.packageName = packageName;
            this.title = title;
            this.creator = creator;
            this.version = version;
            this.versionCode = versionCode;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getTitle() {
            return title;
        }

        public String getCreator() {
            return creator;
        }

        public String getVersion() {
            return version;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
