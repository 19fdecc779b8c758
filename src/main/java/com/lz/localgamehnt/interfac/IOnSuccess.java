/*
 * No-argument callback for reporting that an operation completed successfully.
 */
package com.lz.localgamehnt.interfac;

public interface IOnSuccess {
    void onSuccess();
}
