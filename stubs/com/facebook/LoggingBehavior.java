// Stand-in for the Facebook SDK: the logging behaviours its callers switch on.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
