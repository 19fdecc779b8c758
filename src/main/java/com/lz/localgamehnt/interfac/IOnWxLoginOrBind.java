/*
 * Passes the UserAccountBean from a login or bind result to the listener.
 */
package com.lz.localgamehnt.interfac;

import com.lz.localgamehnt.bean.UserAccountBean;

public interface IOnWxLoginOrBind {
    void onBindOrLoginResult(UserAccountBean userAccountBean);
}
