// Stand-in for the vendor's ad-id SDK, which no registry serves: only what MiitHelper uses.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
