/*
 * Stand-in for the PersistentCookieJar library, which no registry here serves: written from this
 * app's callers, with only the members they use.
 */
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * The app's cookie jar type, as OkHttp takes it.
 */
public interface ClearableCookieJar extends CookieJar {
}
