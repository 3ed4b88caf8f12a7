// Stand-in for com.alipay.mobile.nebula.process.H5IpcServer (Nebula main-process IPC server): the calls the
// mini-program process makes into the main process.
package com.alipay.mobile.nebula.process;

public interface H5IpcServer {
    String decodeToPath(String localId);

    String encodeToLocalId(String path);
}
