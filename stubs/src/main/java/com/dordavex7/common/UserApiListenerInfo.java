/*
 * Stand-in for the rh channel framework (a host that loads channel adapters), not to be had here.
 */
package com.dordavex7.common;

public interface UserApiListenerInfo {
    void onLogout(Object message);
}
