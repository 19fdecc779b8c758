package com.lz.localgamehnt.interfac;

/**
 * Reports how the scene was unlocked, as the unlock type that LockUtil.unLockScene passes.
 */
public interface IUnlockSuccess {
    void onSuccess(int unLockType);
}
