/*
 * Base for services bound to a BioSession: attach stores the session before calling onAttach, and
 * detach calls onDetach before clearing it, so both hooks can read bioSession.
 */
package com.drabelio.zeta.base;

public abstract class BioService {
    private static final String BIO_SERVICE_TAG = "BioService";
    public BioSession bioSession;

    public static String getServiceName() {
        return "";
    }

    public final void attach(BioSession mBioSession) {
        bioSession = mBioSession;
        onAttach(mBioSession);
    }

    public void onAttach(BioSession mBioSession) {
    }

    public final void detach() {
        onDetach();
        bioSession = null;
    }

    public void onDetach() {
    }
}
