// Stand-in: Facebook's share SDK can't be had here; the host app brings the real one.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
