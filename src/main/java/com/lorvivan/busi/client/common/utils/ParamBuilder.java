/*
 * Starts a fresh RequestParam for a chain of append calls.
 */
package com.lorvivan.busi.client.common.utils;

import com.lorvivan.busi.client.common.network.RequestParam;

public class ParamBuilder {
    public static RequestParam buildParam() {
        return new RequestParam();
    }
}
