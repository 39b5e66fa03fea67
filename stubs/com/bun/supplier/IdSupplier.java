// Stand-in for the MSA device-id service's supplier (not available here).
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
