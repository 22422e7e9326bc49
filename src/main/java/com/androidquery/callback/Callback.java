package com.androidquery.callback;

/**
 * A callback a CallbackHandler runs; T is the result type, K the handler's.
 */
public class Callback<T, K> {
}
