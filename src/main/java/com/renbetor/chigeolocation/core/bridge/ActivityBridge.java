package com.renbetor.chigeolocation.core.bridge;

import com.renbetor.chigeolocation.core.FragmentLauncher;
import com.renbetor.chigeolocation.core.NetManager;

/**
 * What the fragments need from their host activity.
 */
public interface ActivityBridge {
    void showToolbarBackButton(boolean show);

    NetManager getNetManager();

    FragmentLauncher getFragmentLauncher();
}
