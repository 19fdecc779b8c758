package com.lz.localgamehnt.bean;

/**
 * A lock point of the app config: the mode (mtype), its lock type ("1" video, other VIP) and
 * whether it is unlocked.
 */
public class LockPointBean {
    private String mtype;
    private String locktype;
    private boolean unlock;

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getLocktype() {
        return locktype;
    }

    public void setLocktype(String locktype) {
        this.locktype = locktype;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }
}
