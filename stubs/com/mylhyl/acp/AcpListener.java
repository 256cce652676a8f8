// Stands in for com.mylhyl:acp, not served here: told whether the asked permissions are granted.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
