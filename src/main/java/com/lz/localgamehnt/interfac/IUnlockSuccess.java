package com.lz.localgamehnt.interfac;

/**
 * Reports to the caller the index of the item that was unlocked.
 */
public interface IUnlockSuccess {
    void onSuccess(int index);
}
