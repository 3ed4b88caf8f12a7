// Stand-in for com.alibaba.ariver.integration.ipc.server.RVAppRecord (mini-program container): the container's
// record of one started app; the stand-in's callers read nothing from it.
package com.alibaba.ariver.integration.ipc.server;

public class RVAppRecord {
}
