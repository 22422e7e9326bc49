// Stand-in for the MoPub SDK: the log levels start-up is given.
package com.mopub.common.logging;

public class MoPubLog {

    public enum LogLevel {
        DEBUG
    }
}
