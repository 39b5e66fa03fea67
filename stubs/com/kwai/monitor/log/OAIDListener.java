// Stand-in for the Kuaishou Turbo tracker's OAID callback (not available here).
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String value);
}
