/*
 * Single no-argument callback used to report a completed payment.
 */
package com.lz.localgamehnt.interfac;

public interface IOnPaySuccess {
    void onSuccess();
}
