/*
 * Receives the outcome of each RequestHelper request, on the main thread.
 */
package com.lorvivan.busi.client.common.network;

public interface RequestCallback {
    void onSuccess(ResponseEntity response);

    void onFailure(Exception e);
}
