// Stand-in: Facebook's share SDK can't be had here; the host app brings the real one.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
